/*
 * Builds and stores live pulse-oximeter (PO) upload records, and deletes them per user.
 * getNewObject fills a new TBSpo2ResultUp with defaults and the current user and device context
 * from AppsDeviceParameters. insertPoLiveResultUpload then overwrites the measurement fields on
 * that object and passes it to the inherited insert. deleteByiHealthId removes every row of one
 * iHealthID through an ORMLite DeleteBuilder.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.po;

import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2ResultUp;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;
import com.j256.ormlite.stmt.DeleteBuilder;

/**
 * 
 * PO血氧实时测量上传数据的DAO
 * @功能 1.PO实时测量数据的插入
 *
 */
public class PoLiveResultUpDao extends BaseDao<TBSpo2ResultUp>{
	private String TAG = getClass().getSimpleName();

	public PoLiveResultUpDao(){
		super(TBSpo2ResultUp.class);
	}
	
	/**
	 * Holder class: the JVM initializes it only when getDefault first reads it, so the shared
	 * instance is created once and lazily, even with concurrent callers.
	 */
	static class Nested {
		private static PoLiveResultUpDao mDefaultInstance = new PoLiveResultUpDao();
	}
	
	public static PoLiveResultUpDao getDefault() {
		return Nested.mDefaultInstance;
	}
	
	/**
	 * 插入数据
	 * 
	 * @param phoneDataID
	 * @param phoneCreateTime
	 * @param Wave
	 * @param PR
	 * @param Result
	 * @param machineType
	 * @param machineDeviceID
	 * @param PI
	 *            (PI值 数据是浮点型)
	 * @return
	 */
	public boolean insertPoLiveResultUpload(String phoneDataID, long phoneCreateTime, String Wave, int PR, int Result,
			String machineType, String machineDeviceID, float PI) {
		TBSpo2ResultUp spol = getNewObject();
		// 测量时间
		spol.setMeasureTime(phoneCreateTime);
		// 数据更新的时间
		spol.setLastChangeTime(phoneCreateTime);
		// The caller's phoneCreateTime replaces all three timestamps that getNewObject set from
		// Method.getTS(), so measure, change and create times end up equal.
		spol.setPhoneCreateTime(phoneCreateTime);
		// 数据的ID
		spol.setPhoneDataID(phoneDataID);
		// 波形
		spol.setWave(Wave);
		// 脉率
		spol.setPR(PR);
		// 结果
		spol.setResult(Result);
		// 设备的类型
		spol.setMechineType(machineType);
		// 设备的mac
		spol.setMechineDeviceID(machineDeviceID);
		// PI(浮点型)
		spol.setPI(PI);
		return insert(spol);
	}

	@Override
	public TBSpo2ResultUp getNewObject() {
		TBSpo2ResultUp blod = new TBSpo2ResultUp();
		Long getTS = Method.getTS();

		blod.setChangeType(ChangeType.STORE);
		blod.setLastChangeTime(getTS);
		blod.setPhoneDataID("");
		blod.setPhoneCreateTime(getTS);
		// Latitude, longitude, user name, temperature, humidity, pressure and code are read from
		// the static AppsDeviceParameters fields at call time, so each object carries whatever was
		// stored there last.
		blod.setLat(AppsDeviceParameters.lat);
		blod.setLon(AppsDeviceParameters.lon);
		blod.setTimeZone((int) Method.getTimeZone());
		blod.setActivity(0);
		blod.setWave("");
		blod.setPR(0);
		blod.setResult(0);
		blod.setFlowRate(0);
		blod.setResultSource(0);
		blod.setNote("");;
		blod.setNoteTS(0L);
		blod.setMeasureTime(getTS);
		blod.setMechineType("");
		blod.setMechineDeviceID("");
		blod.setMood(0);
		blod.setiHealthID(AppsDeviceParameters.CurrentUser_Name);
		blod.setTemp(AppsDeviceParameters.temp);
		blod.setHumidity(AppsDeviceParameters.humidity);
		blod.setPressure(AppsDeviceParameters.pressure);
		blod.setCode(AppsDeviceParameters.code);
		blod.setUsedUserid("0");
		blod.setPI(0.0F);

		return blod;
	}
	
	/**
	 * 批量删除实时测量数据
	 * @param newName
	 */
	public Boolean deleteByiHealthId(String newName){
		// Stays false when building or running the delete throws; otherwise it holds what the
		// inherited delete reports.
		boolean f = false;
		try {
			DeleteBuilder<TBSpo2ResultUp, Integer> db = getDao().deleteBuilder();
			db.where().eq("iHealthID", newName);
			f = delete(db);
		} catch (Exception e) {
			e.printStackTrace();
		}
		 return f;
	}
}
