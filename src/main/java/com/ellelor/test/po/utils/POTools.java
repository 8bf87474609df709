/*
 * Converts one combined online/offline SpO2 record, TBSpo2OnlineOfflineResult, into each of four
 * other table beans: the upload result, the offline upload result, the offline result and the
 * plain result. Each converter builds a new target with its no-arg constructor. It then copies the
 * same 26 fields, in the same order, through matching getter and setter pairs, and returns the new
 * object. The methods share no state, so they can be called in any order. Any field a target has
 * beyond these 26 keeps whatever its constructor gave it.
 */
package com.ellelor.test.po.utils;

import com.ellelor.db.ormlite.ormbean.po.TBSpo2OfflineResult;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2OfflineResultUp;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2OnlineOfflineResult;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2Result;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2ResultUp;

/**
 * Static helpers only. The four converters must stay in step, so a field added to the source bean
 * has to be copied in every one of them, or that target will silently go without it.
 */
public class POTools {
    private static final String TAG = "POTools";
    private static final String TAG1 = "po3:";

    /**
     * 将上下线结果表转换为上线结果数据表
     */
    public static TBSpo2ResultUp convertPoLiveResultToUpload(TBSpo2OnlineOfflineResult spo2Result) {
        // Builds the upload bean. A null source throws NullPointerException on the first getter
        // call, before any object is returned.
        TBSpo2ResultUp poLiveResult = new TBSpo2ResultUp();
        // Change type and last change time are carried over, not reset, so the upload copy keeps
        // the sync state the combined record had.
        poLiveResult.setChangeType(spo2Result.getChangeType());
        poLiveResult.setLastChangeTime(spo2Result.getLastChangeTime());

        // The phone-side data ID is copied as is, so the upload row and its source carry the same
        // identifier.
        poLiveResult.setPhoneDataID(spo2Result.getPhoneDataID());
        poLiveResult.setPhoneCreateTime(spo2Result.getPhoneCreateTime());
        poLiveResult.setLat(spo2Result.getLat());
        poLiveResult.setLon(spo2Result.getLon());
        poLiveResult.setTimeZone(spo2Result.getTimeZone());
        poLiveResult.setActivity(spo2Result.getActivity());

        poLiveResult.setWave(spo2Result.getWave());
        poLiveResult.setPR(spo2Result.getPR());
        poLiveResult.setResult(spo2Result.getResult());
        poLiveResult.setFlowRate(spo2Result.getFlowRate());
        poLiveResult.setResultSource(spo2Result.getResultSource());
        poLiveResult.setNote(spo2Result.getNote());
        poLiveResult.setNoteTS(spo2Result.getNoteTS());

        // Device, user and environment fields come last, ending with PI; every converter follows
        // this exact order, which makes the four easy to compare line by line.
        poLiveResult.setMeasureTime(spo2Result.getMeasureTime());
        poLiveResult.setMechineType(spo2Result.getMechineType());
        poLiveResult.setMechineDeviceID(spo2Result.getMechineDeviceID());
        poLiveResult.setMood(spo2Result.getMood());
        poLiveResult.setiHealthID(spo2Result.getiHealthID());
        poLiveResult.setTemp(spo2Result.getTemp());
        poLiveResult.setHumidity(spo2Result.getHumidity());
        poLiveResult.setPressure(spo2Result.getPressure());
        poLiveResult.setCode(spo2Result.getCode());
        poLiveResult.setUsedUserid(spo2Result.getUsedUserid());
        poLiveResult.setPI(spo2Result.getPI());
        // The caller gets a fresh object on each call, so two calls on one source give two
        // distinct beans.
        return poLiveResult;
    }

    /**
     * 将上下线结果表转换为下线
     */
    public static TBSpo2OfflineResultUp convertPoOfflineResultToOfflineUpload(TBSpo2OnlineOfflineResult spo2Result) {
        // Same 26-field copy as convertPoLiveResultToUpload, but into the offline upload bean;
        // only the target type differs.
        TBSpo2OfflineResultUp offlineResultUp = new TBSpo2OfflineResultUp();

        offlineResultUp.setChangeType(spo2Result.getChangeType());
        offlineResultUp.setLastChangeTime(spo2Result.getLastChangeTime());

        offlineResultUp.setPhoneDataID(spo2Result.getPhoneDataID());
        offlineResultUp.setPhoneCreateTime(spo2Result.getPhoneCreateTime());
        offlineResultUp.setLat(spo2Result.getLat());
        offlineResultUp.setLon(spo2Result.getLon());
        offlineResultUp.setTimeZone(spo2Result.getTimeZone());
        offlineResultUp.setActivity(spo2Result.getActivity());

        offlineResultUp.setWave(spo2Result.getWave());
        offlineResultUp.setPR(spo2Result.getPR());
        offlineResultUp.setResult(spo2Result.getResult());
        offlineResultUp.setFlowRate(spo2Result.getFlowRate());
        offlineResultUp.setResultSource(spo2Result.getResultSource());
        offlineResultUp.setNote(spo2Result.getNote());
        offlineResultUp.setNoteTS(spo2Result.getNoteTS());

        offlineResultUp.setMeasureTime(spo2Result.getMeasureTime());
        offlineResultUp.setMechineType(spo2Result.getMechineType());
        offlineResultUp.setMechineDeviceID(spo2Result.getMechineDeviceID());
        offlineResultUp.setMood(spo2Result.getMood());
        offlineResultUp.setiHealthID(spo2Result.getiHealthID());
        offlineResultUp.setTemp(spo2Result.getTemp());
        offlineResultUp.setHumidity(spo2Result.getHumidity());
        offlineResultUp.setPressure(spo2Result.getPressure());
        offlineResultUp.setCode(spo2Result.getCode());
        offlineResultUp.setUsedUserid(spo2Result.getUsedUserid());
        offlineResultUp.setPI(spo2Result.getPI());

        return offlineResultUp;
    }

    /**
     * 将上下线数据转下线表
     */
    public static TBSpo2OfflineResult convertPoLiveResultToOffline(TBSpo2OnlineOfflineResult spo2Result) {
        // Produces the offline table bean rather than an upload bean, with the identical field set
        // and order.
        TBSpo2OfflineResult poLiveResult = new TBSpo2OfflineResult();
        poLiveResult.setChangeType(spo2Result.getChangeType());
        poLiveResult.setLastChangeTime(spo2Result.getLastChangeTime());

        poLiveResult.setPhoneDataID(spo2Result.getPhoneDataID());
        poLiveResult.setPhoneCreateTime(spo2Result.getPhoneCreateTime());
        poLiveResult.setLat(spo2Result.getLat());
        poLiveResult.setLon(spo2Result.getLon());
        poLiveResult.setTimeZone(spo2Result.getTimeZone());
        poLiveResult.setActivity(spo2Result.getActivity());

        poLiveResult.setWave(spo2Result.getWave());
        poLiveResult.setPR(spo2Result.getPR());
        poLiveResult.setResult(spo2Result.getResult());
        poLiveResult.setFlowRate(spo2Result.getFlowRate());
        poLiveResult.setResultSource(spo2Result.getResultSource());
        poLiveResult.setNote(spo2Result.getNote());
        poLiveResult.setNoteTS(spo2Result.getNoteTS());

        poLiveResult.setMeasureTime(spo2Result.getMeasureTime());
        poLiveResult.setMechineType(spo2Result.getMechineType());
        poLiveResult.setMechineDeviceID(spo2Result.getMechineDeviceID());
        poLiveResult.setMood(spo2Result.getMood());
        poLiveResult.setiHealthID(spo2Result.getiHealthID());
        poLiveResult.setTemp(spo2Result.getTemp());
        poLiveResult.setHumidity(spo2Result.getHumidity());
        poLiveResult.setPressure(spo2Result.getPressure());
        poLiveResult.setCode(spo2Result.getCode());
        poLiveResult.setUsedUserid(spo2Result.getUsedUserid());
        poLiveResult.setPI(spo2Result.getPI());

        return poLiveResult;
    }

    /**
     * 将上下线表中的数据转换为原始数据Po表
     */
    public static TBSpo2Result convertPoResultToOnline(TBSpo2OnlineOfflineResult bpOnlineOfflineResult) {
        // Rebuilds the plain TBSpo2Result from the combined record with the same 26 fields as the
        // other three converters.
        TBSpo2Result spo2Result = new TBSpo2Result();

        // Sync fields are copied rather than reset here too, so the rebuilt record keeps the
        // combined record's change state.
        spo2Result.setChangeType(bpOnlineOfflineResult.getChangeType());
        spo2Result.setLastChangeTime(bpOnlineOfflineResult.getLastChangeTime());

        spo2Result.setPhoneDataID(bpOnlineOfflineResult.getPhoneDataID());
        spo2Result.setPhoneCreateTime(bpOnlineOfflineResult.getPhoneCreateTime());
        spo2Result.setLat(bpOnlineOfflineResult.getLat());
        spo2Result.setLon(bpOnlineOfflineResult.getLon());
        spo2Result.setTimeZone(bpOnlineOfflineResult.getTimeZone());
        spo2Result.setActivity(bpOnlineOfflineResult.getActivity());

        spo2Result.setWave(bpOnlineOfflineResult.getWave());
        spo2Result.setPR(bpOnlineOfflineResult.getPR());
        spo2Result.setResult(bpOnlineOfflineResult.getResult());
        spo2Result.setFlowRate(bpOnlineOfflineResult.getFlowRate());
        spo2Result.setResultSource(bpOnlineOfflineResult.getResultSource());
        spo2Result.setNote(bpOnlineOfflineResult.getNote());
        spo2Result.setNoteTS(bpOnlineOfflineResult.getNoteTS());

        spo2Result.setMeasureTime(bpOnlineOfflineResult.getMeasureTime());
        spo2Result.setMechineType(bpOnlineOfflineResult.getMechineType());
        spo2Result.setMechineDeviceID(bpOnlineOfflineResult.getMechineDeviceID());
        spo2Result.setMood(bpOnlineOfflineResult.getMood());
        spo2Result.setiHealthID(bpOnlineOfflineResult.getiHealthID());
        spo2Result.setTemp(bpOnlineOfflineResult.getTemp());
        spo2Result.setHumidity(bpOnlineOfflineResult.getHumidity());
        spo2Result.setPressure(bpOnlineOfflineResult.getPressure());
        spo2Result.setCode(bpOnlineOfflineResult.getCode());
        spo2Result.setUsedUserid(bpOnlineOfflineResult.getUsedUserid());
        spo2Result.setPI(bpOnlineOfflineResult.getPI());

        return spo2Result;
    }
}
