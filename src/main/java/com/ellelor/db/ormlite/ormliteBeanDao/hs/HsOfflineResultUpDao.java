/*
 * Persists TBHsOfflineResultUp records through the shared BaseDao. It offers a lazily built shared
 * instance, removal of rows by PhoneDataID, and a factory that gives every field of a new record a
 * default before callers set the measured values.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.hs;

import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOfflineResultUp;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.TimeUtil;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

public class HsOfflineResultUpDao extends BaseDao<TBHsOfflineResultUp> {

	/**
	 * The JVM initialises the Nested holder on the first call, so the shared instance is built
	 * once on first use; the public constructor still lets callers create separate instances.
	 */
	public static HsOfflineResultUpDao getDefault() {
		return Nested.mDefaultInstance;
	}

	static class Nested {
		private static HsOfflineResultUpDao mDefaultInstance = new HsOfflineResultUpDao();
	}

	public HsOfflineResultUpDao() {
		super(TBHsOfflineResultUp.class);
	}


	/**
	 * 根据数据ID删除离线结果
	 * 
	 * @param PhoneDataID
	 *            离线数据的唯一ID
	 */
	public void deleteByDataId(String PhoneDataID) {
		try {
			DeleteBuilder<TBHsOfflineResultUp, Integer> deleteBuilder = getDeleteBuilder();
			// Every row whose PhoneDataID equals the argument is removed, so duplicates go
			// together; a SQLException is printed and swallowed, so callers get no signal of
			// failure.
			deleteBuilder.where().eq("PhoneDataID", PhoneDataID);
			delete(deleteBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.ellelor.db.ormlite.BaseDao#getNewObject()
	 */
	@Override
	public TBHsOfflineResultUp getNewObject() {
		// Numeric readings start at 0 and strings as empty, MeasureType is fixed at 2, and the two
		// timestamps come from separate TimeUtil.getTS() calls. Location and weather fields copy
		// the static AppsDeviceParameters values as they are at the moment of the call.
		TBHsOfflineResultUp offline = new TBHsOfflineResultUp();
		offline.setiHealthID("");
		offline.setBMI(0);
		offline.setMeasureTime(0L);
		offline.setMeasureType(2);
		offline.setBoneValue(0);
		offline.setChangeType(ChangeType.STORE);
		offline.setDCI(0);
		offline.setMood(0);
		offline.setFatValue(0);
		offline.setLastChangeTime(TimeUtil.getTS());
		offline.setLat(AppsDeviceParameters.lat);
		offline.setLon(AppsDeviceParameters.lon);
		offline.setMachineDeviceID("");
		offline.setMachineType("");
		offline.setMuscleValue(0);
		offline.setNote("");
		offline.setNoteTS(0L);
		offline.setPhoneCreateTime(TimeUtil.getTS());
		offline.setPhoneDataID("");
		offline.setTimeZone(TimeUtil.getTimeZone());
		offline.setVisceraFatLevel(0);
		offline.setWaterValue(0);
		offline.setWeightValue(0);
		offline.setActivity(0);
		offline.setHumidity(AppsDeviceParameters.humidity);
		offline.setTemp(AppsDeviceParameters.temp);
		offline.setAtmosphere(AppsDeviceParameters.pressure);
		offline.setWeather(AppsDeviceParameters.code);
		offline.setUsedUserId("0");
		return offline;
	}
	
	
}
