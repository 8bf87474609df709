/*
 * Sends weight measurements from WeightData to Samsung Health as com.samsung.health.weight records
 * through a resolver on the HealthDataStore given at construction. insertWt submits one
 * measurement per request, and insertWtArr builds all records and submits them in one request.
 * Each record stores weight, height and comment with create and start times and the zone offset,
 * with no end time. Records are attributed to the local device, and results reach only the shared
 * logging listener.
 */
package com.ellelor.s_health.insert;

import android.content.Context;
import android.util.Log;

import com.ellelor.s_health.dataClass.WeightData;
import com.ellelor.s_health.tools.Method;
import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthDeviceManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.util.ArrayList;

/**
 * 插入体重数据类
 */
public class WeightInsert {

    // 插入Shealth 结果监听器
    private final HealthResultHolder.ResultListener<HealthResultHolder.BaseResult> mResultListener = new HealthResultHolder.ResultListener<HealthResultHolder.BaseResult>() {

        // Logs the status of each finished weight insert; callers get no notice of the outcome.
        @Override
        public void onResult(com.samsung.android.sdk.healthdata.HealthResultHolder.BaseResult result) {
            Log.i("aa","Weight Insert result --->" + result.getStatus());
        }
    };

    // 数据存储HealthDataStore
    private final HealthDataStore mStore;
    // 上下文
    private Context mContext;


    // 传入HealthDataStore 一个参数
    public WeightInsert(HealthDataStore mStore) {
        super();
        // mContext remains null with this constructor.
        this.mStore = mStore;
    }

    // 传入HealthDataStore 以及上下文参数
    public WeightInsert(Context mContext, HealthDataStore mStore) {
        super();
        this.mContext = mContext;
        this.mStore = mStore;
    }


    /**
     * 插入单条体重数据
     *
     * @param wtData 体重数据
     */
    public void insertWt(WeightData wtData) {
        // A new resolver on mStore is made per call; a null wtData throws at the first field
        // below, before the try.
        HealthDataResolver resolver = new HealthDataResolver(mStore, null);
        HealthData healthData = new HealthData();

        // Only create and start times are written; weight records get no end_time.
        healthData.putLong("create_time", wtData.getCreateTime());
        healthData.putLong("start_time", wtData.getStartTime());
        healthData.putLong("time_offset",
                Method.FromTimeZoneToOffent(wtData.getTimeZone(), wtData.getStartTime()));
        // Weight and height are both stored on the same record, so one measurement sets both
        // fields.
        healthData.putFloat("weight", wtData.getWeight());
        healthData.putFloat("height", wtData.getHeight());
        healthData.putString("comment", wtData.getComment());

        // 数据插入设备名
        HealthDeviceManager healthDeviceMgr = new HealthDeviceManager(mStore);
        // The record is attributed to the phone's own device UUID via a fresh manager.
        healthData.setSourceDevice(healthDeviceMgr.getLocalDevice().getUuid());

        // 数据插入类型
        HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder().
                setDataType("com.samsung.health.weight").build();
        // Exceptions while adding or submitting are printed and swallowed, and no log follows, so
        // the method gives no sign of what happened.
        try {
            request.addHealthData(healthData);
            // 发起请求,插入Shealth
            resolver.insert(request).setResultListener(mResultListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量插入体重数据
     *
     * @param wtDataArr 体重数据集合
     */
    public void insertWtArr(ArrayList<WeightData> wtDataArr) {
        HealthDataResolver resolver = new HealthDataResolver(mStore, null);
        ArrayList<HealthData> list = new ArrayList<HealthData>();
        // A null list throws here outside the try; an empty list yields an empty request.
        int len = wtDataArr.size();
        for (int i = 0; i < len; i++) {
            HealthData healthData = new HealthData();
            healthData.putLong("create_time", wtDataArr.get(i).getCreateTime());
            healthData.putLong("start_time", wtDataArr.get(i).getStartTime());
            // Offsets are computed per measurement from its own zone and start time.
            healthData.putLong("time_offset",
                    Method.FromTimeZoneToOffent(wtDataArr.get(i).getTimeZone(), wtDataArr.get(i).getStartTime()));
            healthData.putFloat("weight", wtDataArr.get(i).getWeight());
            healthData.putFloat("height", wtDataArr.get(i).getHeight());
            healthData.putString("comment", wtDataArr.get(i).getComment());

            // 数据插入设备名
            HealthDeviceManager healthDeviceMgr = new HealthDeviceManager(mStore);
            // Every measurement repeats the device lookup, though all get the same local UUID.
            healthData.setSourceDevice(healthDeviceMgr.getLocalDevice().getUuid());
            list.add(healthData);
        }

        // 数据插入类型
        HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder().
                setDataType("com.samsung.health.weight").build();
        try {
            // The whole list goes in one request, and one listener callback reports the batch.
            request.addHealthData(list);
            // 发起请求,插入Shealth
            resolver.insert(request).setResultListener(mResultListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
