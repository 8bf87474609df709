/*
 * Stores offline PO readings queued for upload and removes them by data ID. getNewObject gives a
 * TBSpo2OfflineResultUp filled with defaults and the current context from AppsDeviceParameters.
 * insertPoLiveResultUpload overwrites the reading's fields on that object and passes it to the
 * inherited insert. deleteByDataId deletes rows with a given PhoneDataID.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.po;

import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2OfflineResultUp;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

/**
 * 
 * PO血氧离线数据上传的数据库
 *
 */
public class PoOfflineResultUpDao extends BaseDao<TBSpo2OfflineResultUp> {
	private String TAG = getClass().getSimpleName();
	
	public PoOfflineResultUpDao() {
		super(TBSpo2OfflineResultUp.class);
	}
	
	/**
	 * Lazy holder: class initialization creates the single shared instance on the first getDefault
	 * call.
	 */
	static class Nested {
		private static PoOfflineResultUpDao mDefaultInstance = new PoOfflineResultUpDao();
	}
	
	public static PoOfflineResultUpDao getDefault() {
		return Nested.mDefaultInstance;
	}

	public boolean insertPoLiveResultUpload(String phoneDataID, long measureTime, long timelong, String Wave, int PR, int Result,
			String machineType, String machineDeviceID, float PI) {

		TBSpo2OfflineResultUp poloru = getNewObject();
		// 测量时间
		poloru.setMeasureTime(measureTime);
		// 数据更新的时间
		poloru.setLastChangeTime(timelong);
		// MeasureTime takes measureTime, while LastChangeTime and PhoneCreateTime both take
		// timelong, replacing the getTS() defaults.
		poloru.setPhoneCreateTime(timelong);
		// 数据的ID
		poloru.setPhoneDataID(phoneDataID);
		// 波形
		poloru.setWave(Wave);
		// 脉率
		poloru.setPR(PR);
		// 结果
		poloru.setResult(Result);
		// 设备的类型
		poloru.setMechineType(machineType);
		// 设备的mac
		poloru.setMechineDeviceID(machineDeviceID);
		// PI(浮点型)
		poloru.setPI(PI);
		return insert(poloru);
	}

	@Override
	public TBSpo2OfflineResultUp getNewObject() {
		TBSpo2OfflineResultUp blod = new TBSpo2OfflineResultUp();
		Long getTS = Method.getTS();

		// ChangeType STORE and the zero or empty fields are defaults; user and environment values
		// come from AppsDeviceParameters when this runs.
		blod.setChangeType(ChangeType.STORE);
		blod.setLastChangeTime(getTS);
		blod.setPhoneDataID("");
		blod.setPhoneCreateTime(getTS);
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
	
	public void deleteByDataId(String phoneDataID){
		try {
			DeleteBuilder<TBSpo2OfflineResultUp, Integer> deleteBuilder = getDeleteBuilder();
			// Matches on PhoneDataID alone, so rows of every user with that ID are removed; SQL
			// errors are printed and not reported to the caller.
			deleteBuilder.where().eq("PhoneDataID", phoneDataID);
			delete(deleteBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
