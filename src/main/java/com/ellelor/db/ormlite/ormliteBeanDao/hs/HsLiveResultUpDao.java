/*
 * Stores copies of online scale measurements as TBHsOnlineResultUp rows keyed by PhoneDataID.
 * getResultUp converts a TBHsOnlineResult into this form, and getNewObject builds a default-filled
 * instance. insertOrUpdateByDataId writes a row by deleting any row with the same PhoneDataID and
 * then inserting, inside one transaction. The shared instance comes from getDefault through a
 * lazily loaded holder class.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.hs;

import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.AsyncTransaction;
import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResultUp;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.concurrent.Callable;

public class HsLiveResultUpDao extends BaseDao<TBHsOnlineResultUp> {

    public HsLiveResultUpDao() {
        super(TBHsOnlineResultUp.class);
    }

    public static HsLiveResultUpDao getDefault() {
        return Nested.mDefaultInstance;
    }

    static class Nested {
        private static HsLiveResultUpDao mDefaultInstance = new HsLiveResultUpDao();
    }

    /**
     * 插入或更新bean by PhoneDataID
     *
     * @param result bean
     * @return true,插入或更新成功;false,插入或更新失败.
     */
    public boolean insertOrUpdateByDataId(final TBHsOnlineResultUp result) {
        // A new AsyncTransaction object is made on every call.
        AsyncTransaction transaction = new AsyncTransaction();
        boolean flag = transaction.callInTransaction(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    DeleteBuilder<TBHsOnlineResultUp, Integer> builder = getDeleteBuilder();
                    // The delete runs first so the insert replaces rather than duplicates. For an
                    // existing PhoneDataID X, the old row is removed and the new one added, both
                    // inside the transaction. If no row has X, the delete removes nothing and this
                    // acts as a plain insert.
                    builder.where().eq("PhoneDataID", result.getPhoneDataID());
                    delete(builder);
                    // The callable's result is the insert's own boolean; a SQLException while
                    // building the delete yields false instead.
                    return insert(result);
                } catch (SQLException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        });

        return flag;
    }

    /**
     * 由TBHsOnlineResult生成TBHsOnlineResultUp
     *
     * @param bean
     * @return
     */
    public TBHsOnlineResultUp getResultUp(TBHsOnlineResult bean) {
        // Copies field by field. A field added to both bean types reaches the result only if a
        // matching setter call is added here; anything not copied keeps the new object's defaults.
        TBHsOnlineResultUp result = new TBHsOnlineResultUp();
        result.setBMI(bean.getBMI());
        result.setMeasureTime(bean.getMeasureTime());
        result.setMeasureType(bean.getMeasureType());
        result.setBoneValue(bean.getBoneValue());
        result.setChangeType(bean.getChangeType());
        result.setDCI(bean.getDCI());
        result.setMood(bean.getMood());
        result.setFatValue(bean.getFatValue());
        result.setiHealthID(bean.getiHealthID());
        result.setLastChangeTime(bean.getLastChangeTime());
        result.setLat(bean.getLat());
        result.setLon(bean.getLon());
        result.setMachineDeviceID(bean.getMachineDeviceID());
        result.setMachineType(bean.getMachineType());
        result.setMuscleValue(bean.getMuscleValue());
        result.setNote(bean.getNote());
        result.setNoteTS(bean.getNoteTS());
        result.setPhoneCreateTime(bean.getPhoneCreateTime());
        result.setPhoneDataID(bean.getPhoneDataID());
        result.setTimeZone(bean.getTimeZone());
        result.setVisceraFatLevel(bean.getVisceraFatLevel());
        result.setWaterValue(bean.getWaterValue());
        result.setWeightValue(bean.getWeightValue());
        result.setActivity(bean.getActivity());
        result.setHumidity(bean.getHumidity());
        result.setTemp(bean.getTemp());
        result.setAtmosphere(bean.getAtmosphere());
        result.setWeather(bean.getWeather());
        result.setUsedUserId(bean.getUsedUserId());

        return result;
    }

    @Override
    public TBHsOnlineResultUp getNewObject() {
        // Change type is STORE, usedUserId is "0" and the time zone comes from Method.getTimeZone.
        // Location and weather are read from AppsDeviceParameters' static fields at call time.
        // Every measured value and timestamp starts at 0.
        TBHsOnlineResultUp result = new TBHsOnlineResultUp();
        result.setBMI(0);
        result.setMeasureTime(0);
        result.setMeasureType(0);
        result.setBoneValue(0);
        result.setChangeType(ChangeType.STORE);
        result.setDCI(0);
        result.setMood(0);
        result.setFatValue(0);
        result.setiHealthID("");
        result.setLastChangeTime(0);
        result.setLat(AppsDeviceParameters.lat);
        result.setLon(AppsDeviceParameters.lon);
        result.setMachineDeviceID("");
        result.setMachineType("");
        result.setMuscleValue(0);
        result.setNote("");
        result.setNoteTS(0);
        result.setPhoneCreateTime(0);
        result.setPhoneDataID("");
        result.setTimeZone(Method.getTimeZone());
        result.setVisceraFatLevel(0);
        result.setWaterValue(0);
        result.setWeightValue(0);
        result.setActivity(0);
        result.setHumidity(AppsDeviceParameters.humidity);
        result.setTemp(AppsDeviceParameters.temp);
        result.setAtmosphere(AppsDeviceParameters.pressure);
        result.setWeather(AppsDeviceParameters.code);
        result.setUsedUserId("0");

        return result;
    }

    public void deleteByiHealthId(String iHealthId) {
        DeleteBuilder<TBHsOnlineResultUp, Integer> builder = getDeleteBuilder();
        try {
            // The argument is matched against the PhoneDataID column, so this removes rows whose
            // PhoneDataID equals the value passed in.
            builder.where().eq("PhoneDataID", iHealthId);
            delete(builder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
