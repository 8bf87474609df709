/*
 * Converts blood-oxygen readings held in PoData objects into Samsung Health records of type
 * com.samsung.health.oxygen_saturation and submits them through a HealthDataResolver built on the
 * HealthDataStore given to the constructor. insertPo sends one record per request, and insertPoArr
 * gathers every reading into one request. Both fill the same fields in the same way and tag each
 * record with the local device. Results arrive asynchronously at the one shared listener, which
 * only logs the status.
 */
package com.ellelor.s_health.insert;

import android.content.Context;
import android.util.Log;

import com.ellelor.s_health.dataClass.PoData;
import com.ellelor.s_health.tools.Method;
import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthDeviceManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.util.ArrayList;

/**
 * 插入血氧数据类
 */
public class PoInsert {

    // 插入Shealth 结果监听器
    private final HealthResultHolder.ResultListener<HealthResultHolder.BaseResult> mResultListener
            = new HealthResultHolder.ResultListener<HealthResultHolder.BaseResult>() {

        // Called by the SDK when an insert from either method finishes; it only logs the status,
        // so callers of this class never learn of success or failure.
        @Override
        public void onResult(HealthResultHolder.BaseResult result) {
            Log.i("aa", "Po Insert result --->" + result.getStatus());
        }
    };

    // 数据存储HealthDataStore
    private final HealthDataStore mStore;
    // 上下文
    private Context mContext;


    // 传入HealthDataStore 一个参数
    public PoInsert(HealthDataStore mStore) {
        super();
        // With this constructor mContext stays null.
        this.mStore = mStore;
    }

    // 传入HealthDataStore 以及上下文参数
    public PoInsert(Context mContext, HealthDataStore mStore) {
        super();
        this.mContext = mContext;
        this.mStore = mStore;
    }

    /**
     * 插入单条血氧数据
     *
     * @param poData 血氧数据
     */
    public void insertPo(PoData poData) {
        // A fresh resolver is built on every call, so mStore must already be set; the record is
        // fully filled before the request that carries it is built.
        HealthDataResolver resolver = new HealthDataResolver(mStore, null);
        HealthData healthData = new HealthData();
        Log.i("ShealthHandler", "---------------------");
        Log.i("ShealthHandler", "上传到SHealth" + poData.toString());

        // The reading's start time is written as create, start and end time, so the stored record
        // has no duration: a reading at 1,000,000 ms gets 1,000,000 in all three fields.
        healthData.putLong("create_time", poData.getStartTime());
        healthData.putLong("start_time", poData.getStartTime());
        healthData.putLong("end_time", poData.getStartTime());
        // The offset is computed from the reading's own time zone at its start time, so each
        // record carries the offset in force at that instant rather than the phone's current one.
        healthData.putLong("time_offset",
                Method.FromTimeZoneToOffent(poData.getTimeZone(), poData.getStartTime()));
        healthData.putFloat("spo2", poData.getSpo2());
        healthData.putFloat("heart_rate", poData.getHeartRate());
        healthData.putString("comment", poData.getComment());

        // 数据插入设备名
        HealthDeviceManager healthDeviceMgr = new HealthDeviceManager(mStore);
        // Tags the record with the UUID of the phone itself, as reported by HealthDeviceManager,
        // not with the measuring device; a new manager is made on each call.
        healthData.setSourceDevice(healthDeviceMgr.getLocalDevice().getUuid());
        // 数据插入类型
        HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder().
                setDataType("com.samsung.health.oxygen_saturation").build();
        // Only adding and submitting are guarded: an exception here is printed and the method
        // returns normally, while a null poData already fails at the log line above and
        // propagates.
        try {
            request.addHealthData(healthData);
            // 发起请求,插入Shealth
            resolver.insert(request).setResultListener(mResultListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs right after submission, before the listener reports, so it does not mean the insert
        // succeeded.
        Log.e("aa", " has intert PO Data");
    }

    /**
     * 批量插入血氧数据
     *
     * @param poDataArrList 数据集合
     */
    public void insertPoArr(ArrayList<PoData> poDataArrList) {
        HealthDataResolver resolver = new HealthDataResolver(mStore, null);
        ArrayList<HealthData> insertList = new ArrayList<HealthData>();
        // A null list throws here, outside the try; an empty list builds no records and still
        // reaches addHealthData below.
        int len = poDataArrList.size();
        for (int i = 0; i < len; i++) {
            HealthData healthData = new HealthData();
            // Each record mirrors insertPo, with the start time filling create, start and end
            // time.
            healthData.putLong("create_time", poDataArrList.get(i).getStartTime());
            healthData.putLong("start_time", poDataArrList.get(i).getStartTime());
            healthData.putLong("end_time", poDataArrList.get(i).getStartTime());
            healthData.putLong("time_offset",
                    Method.FromTimeZoneToOffent(poDataArrList.get(i).getTimeZone(), poDataArrList.get(i).getStartTime()));
            healthData.putFloat("spo2", poDataArrList.get(i).getSpo2());
            healthData.putFloat("heart_rate", poDataArrList.get(i).getHeartRate());
            healthData.putString("comment", poDataArrList.get(i).getComment());

            // 数据插入设备名
            HealthDeviceManager healthDeviceMgr = new HealthDeviceManager(mStore);
            // The lookup is repeated per record, so N readings create N managers for the same
            // local device.
            healthData.setSourceDevice(healthDeviceMgr.getLocalDevice().getUuid());
            insertList.add(healthData);
        }
        // 数据插入类型
        HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder().
                setDataType("com.samsung.health.oxygen_saturation").build();
        try {
            // All records travel in one request, so the listener is called once for the whole
            // batch.
            request.addHealthData(insertList);
            // 发起请求,插入Shealth
            resolver.insert(request).setResultListener(mResultListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("aa", " has intert PO Data");
    }

}
