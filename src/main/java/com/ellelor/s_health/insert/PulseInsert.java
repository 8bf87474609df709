/*
 * Turns PulseData readings into Samsung Health records of type com.samsung.health.heart_rate and
 * submits them through a resolver on the HealthDataStore given to the constructor. insertPulse
 * submits one reading per request, and insertPulseArr builds every record first and sends them all
 * in one request. Each record stores the beat count and rate, uses the reading's start time for
 * all three time fields, and is tagged with the local device. The outcome is only logged by the
 * shared listener once the SDK reports it.
 */
package com.ellelor.s_health.insert;

import android.content.Context;
import android.util.Log;

import com.ellelor.s_health.dataClass.PulseData;
import com.ellelor.s_health.tools.Method;
import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthDeviceManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.util.ArrayList;

/**
 * 插入脉率数据类
 */
public class PulseInsert {

    // 插入Shealth 结果监听器
    private final HealthResultHolder.ResultListener<HealthResultHolder.BaseResult> mResultListener = new HealthResultHolder.ResultListener<HealthResultHolder.BaseResult>() {

        // Receives the asynchronous outcome of every insert made by this instance; it logs the
        // status and does nothing else, so failures are not passed on.
        @Override
        public void onResult(com.samsung.android.sdk.healthdata.HealthResultHolder.BaseResult result) {
            Log.i("aa"," Pulse Insert result --->" + result.getStatus());
        }
    };
    // 数据存储HealthDataStore
    private final HealthDataStore mStore;
    // 上下文
    private Context mContext;


    // 传入HealthDataStore 一个参数
    public PulseInsert(HealthDataStore mStore) {
        super();
        // mContext is left null by this constructor.
        this.mStore = mStore;
    }

    // 传入HealthDataStore 以及上下文参数
    public PulseInsert(Context mContext, HealthDataStore mStore) {
        super();
        this.mContext = mContext;
        this.mStore = mStore;
    }

    /**
     * 插入单条脉率数据
     * @param pulseData 脉率数据
     */
    public void insertPulse(PulseData pulseData) {
        // A resolver is created per call on mStore; a null pulseData throws at the first field
        // below, outside the try.
        HealthDataResolver resolver = new HealthDataResolver(mStore, null);
        HealthData healthData = new HealthData();

        // Create, start and end time all take getStartTime, so each pulse record is a single
        // instant.
        healthData.putLong("create_time", pulseData.getStartTime());
        healthData.putLong("start_time", pulseData.getStartTime());
        healthData.putLong("end_time", pulseData.getStartTime());
        healthData.putLong("time_offset",
                Method.FromTimeZoneToOffent(pulseData.getTimeZone(), pulseData.getStartTime()));
        // heart_beat_count is stored as an int and heart_rate as a float, matching the getter
        // types.
        healthData.putInt("heart_beat_count", pulseData.getHeartBeatCount());
        healthData.putFloat("heart_rate", pulseData.getHeartRate());

        // 数据插入设备名
        HealthDeviceManager healthDeviceMgr = new HealthDeviceManager(mStore);
        // The source device is the phone's own device entry, fetched through a new
        // HealthDeviceManager each time.
        healthData.setSourceDevice(healthDeviceMgr.getLocalDevice().getUuid());
        // 数据插入类型
        HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder().
                setDataType("com.samsung.health.heart_rate").build();
        // Any exception from adding or submitting is printed and swallowed, and this method logs
        // nothing afterwards, so a caller cannot tell whether anything was sent.
        try {
            request.addHealthData(healthData);
            // 发起请求,插入Shealth
            resolver.insert(request).setResultListener(mResultListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量插入脉率数据
     * @param pulseDataArr 数据集合
     */
    public void insertPulseArr(ArrayList<PulseData> pulseDataArr) {
        HealthDataResolver resolver = new HealthDataResolver(mStore, null);

        ArrayList<HealthData> list = new ArrayList<HealthData>();
        // A null list fails here before anything is built; an empty one yields an empty request.
        int len = pulseDataArr.size();
        for (int i = 0; i < len; i++) {
            HealthData healthData = new HealthData();

            healthData.putLong("create_time", pulseDataArr.get(i).getStartTime());
            healthData.putLong("start_time", pulseDataArr.get(i).getStartTime());
            healthData.putLong("end_time", pulseDataArr.get(i).getStartTime());
            healthData.putLong("time_offset",
                    Method.FromTimeZoneToOffent(pulseDataArr.get(i).getTimeZone(), pulseDataArr.get(i).getStartTime()));
            healthData.putInt("heart_beat_count", pulseDataArr.get(i).getHeartBeatCount());
            healthData.putFloat("heart_rate", pulseDataArr.get(i).getHeartRate());

            // 数据插入设备名
            HealthDeviceManager healthDeviceMgr = new HealthDeviceManager(mStore);
            // One manager per reading is created, though every record gets the same local device
            // UUID.
            healthData.setSourceDevice(healthDeviceMgr.getLocalDevice().getUuid());
            list.add(healthData);
        }
        // 数据插入类型
        HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder().
                setDataType("com.samsung.health.heart_rate").build();
        try {
            // The whole list is added to a single request, so all readings are submitted in one
            // call and reported by one callback.
            request.addHealthData(list);
            resolver.insert(request).setResultListener(mResultListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("aa", " has intert Pulse Data");
    }


}
