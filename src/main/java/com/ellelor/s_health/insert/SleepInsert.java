/*
 * Writes sleep periods from SleepData into Samsung Health as com.samsung.health.sleep records
 * through a resolver on the HealthDataStore passed in. Unlike the point readings, each record
 * keeps distinct create, start and end times taken from the data. insertSleep submits one period
 * per request and leaves out the comment, while insertSleepArr also stores each period's comment
 * and submits all periods in one request. Every record is tagged with the local device, and
 * results only reach the shared logging listener.
 */
package com.ellelor.s_health.insert;

import android.content.Context;
import android.util.Log;

import com.ellelor.s_health.dataClass.SleepData;
import com.ellelor.s_health.tools.Method;
import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthDeviceManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.util.ArrayList;

/**
 * 插入睡眠数据类
 */

public class SleepInsert {

    // 插入Shealth 结果监听器
    private final HealthResultHolder.ResultListener<HealthResultHolder.BaseResult> mResultListener = new HealthResultHolder.ResultListener<HealthResultHolder.BaseResult>() {

        // Logs the status of each finished sleep insert; nothing is returned to the caller.
        @Override
        public void onResult(com.samsung.android.sdk.healthdata.HealthResultHolder.BaseResult result) {
            Log.i("aa","Sleep Insert result --->" + result.getStatus());
        }
    };

    // 数据存储HealthDataStore
    private final HealthDataStore mStore;
    // 上下文
    private Context mContext;

    // 传入HealthDataStore 一个参数
    public SleepInsert(HealthDataStore mStore) {
        super();
        // This constructor leaves mContext null.
        this.mStore = mStore;
    }

    // 传入HealthDataStore 以及上下文参数
    public SleepInsert(Context mContext, HealthDataStore mStore) {
        super();
        this.mContext = mContext;
        this.mStore = mStore;
    }

    /**
     * 插入单条睡眠数据
     * 
     * @param sleepData 睡眠数据
     */
    public void insertSleep(SleepData sleepData) {
        // A new resolver on mStore is made for each call.
        HealthDataResolver resolver = new HealthDataResolver(mStore, null);
        HealthData healthData = new HealthData();

        // Create, start and end times come straight from the data, so the record spans start to
        // end; e.g. start 1,000 and end 8,000 give a 7,000 ms sleep period.
        healthData.putLong("create_time", sleepData.getCreateTime());
        healthData.putLong("start_time", sleepData.getStartTime());
        healthData.putLong("end_time", sleepData.getEndTime());
        // The offset is computed at the start time only, so a period crossing a zone change still
        // gets a single offset.
        healthData.putLong("time_offset",
                Method.FromTimeZoneToOffent(sleepData.getTimeZone(), sleepData.getStartTime()));

        // 数据插入设备名
        HealthDeviceManager healthDeviceMgr = new HealthDeviceManager(mStore);
        // Records are attributed to the phone's own device, looked up through a new manager on
        // each call.
        healthData.setSourceDevice(healthDeviceMgr.getLocalDevice().getUuid());
        // 数据插入类型
        HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder().
                setDataType("com.samsung.health.sleep").build();
        // Exceptions while adding or submitting are printed and not rethrown, so the log line
        // below runs either way.
        try {
            request.addHealthData(healthData);
            // 发起请求,插入Shealth
            resolver.insert(request).setResultListener(mResultListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logged before the asynchronous result is known, so it only shows that submission was
        // attempted.
        Log.e("aa", " has intert SLEEP Data");
    }

    /**
     * 批量插入睡眠数据
     * @param sleepDataArr 数据集合
     */
    public void insertSleepArr(ArrayList<SleepData> sleepDataArr) {
    	HealthDataResolver resolver = new HealthDataResolver(mStore, null); 
        ArrayList<HealthData> list = new ArrayList<HealthData>();
    	// A null list throws here outside the try; an empty list still produces an empty request.
    	int len = sleepDataArr.size();
    	for(int i = 0;i <len; i++){
    		HealthData healthData = new HealthData();
    		healthData.putLong("create_time",sleepDataArr.get(i).getCreateTime());
            healthData.putLong("start_time", sleepDataArr.get(i).getStartTime());
            healthData.putLong("end_time", sleepDataArr.get(i).getEndTime());
            healthData.putLong("time_offset", 
            		Method.FromTimeZoneToOffent(sleepDataArr.get(i).getTimeZone(), sleepDataArr.get(i).getStartTime()));
            // The batch path stores the comment, which insertSleep does not.
            healthData.putString("comment", sleepDataArr.get(i).getComment());
            
            // 数据插入设备名
            HealthDeviceManager healthDeviceMgr = new HealthDeviceManager(mStore);
            healthData.setSourceDevice(healthDeviceMgr.getLocalDevice().getUuid());
            // Each record is fully filled and tagged before it joins the list.
            list.add(healthData);
    	}
        // 数据插入类型
    	HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder()
    			.setDataType("com.samsung.health.sleep").build();  
        try {    
        	// All periods go into one request and are reported through one listener callback.
        	request.addHealthData(list);  
        	resolver.insert(request).setResultListener(mResultListener);  
        } catch (Exception e) {    
          e.printStackTrace();  
        }  
        Log.e("aa", "Sleep has intert  Data");
    }



}
