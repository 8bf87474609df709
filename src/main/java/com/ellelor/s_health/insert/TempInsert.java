/*
 * Saves body-temperature readings from TempData to Samsung Health as
 * com.samsung.health.body_temperature records through a resolver on the HealthDataStore passed in.
 * insertTemp submits one reading per request, and insertTempArr fills one record per reading and
 * submits them all at once. Each record carries create and start time, the time-zone offset, the
 * temperature value and a comment, but no end time. Records are tagged with the local device, and
 * the asynchronous result is only logged.
 */
package com.ellelor.s_health.insert;

import android.content.Context;
import android.util.Log;

import com.ellelor.s_health.dataClass.TempData;
import com.ellelor.s_health.tools.Method;
import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthDeviceManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.util.ArrayList;

/**
 * 插入体温数据类
 */
public class TempInsert {

    // 插入Shealth 结果监听器
    private final HealthResultHolder.ResultListener<HealthResultHolder.BaseResult> mResultListener = new HealthResultHolder.ResultListener<HealthResultHolder.BaseResult>() {

        // Runs when the SDK finishes a temperature insert; it logs the status and passes nothing
        // back.
        @Override
        public void onResult(
                com.samsung.android.sdk.healthdata.HealthResultHolder.BaseResult result) {
            Log.i("aa","Temp Instert result --->" + result.getStatus());
        }
    };

    // 数据存储HealthDataStore
    private final HealthDataStore mStore;
    // 上下文
    private Context mContext;


    // 传入HealthDataStore 一个参数
    public TempInsert(HealthDataStore mStore) {
        super();
        // This constructor leaves mContext null.
        this.mStore = mStore;
    }

    // 传入HealthDataStore 以及上下文参数
    public TempInsert(Context mContext, HealthDataStore mStore) {
        super();
        this.mContext = mContext;
        this.mStore = mStore;
    }


    /**
     * 插入单条体温数据
     * 
     * @param tempData 体温数据
     */
    public void insertTemp(TempData tempData) {
    	// A resolver is built per call on mStore; a null tempData throws at the next field,
    	// outside the try.
    	HealthDataResolver resolver = new HealthDataResolver(mStore, null); 
    	HealthData healthData = new HealthData();
    	
        // Only create and start time are set; no end_time is written for temperature records.
        healthData.putLong("create_time", tempData.getCreateTime());
        healthData.putLong("start_time", tempData.getStartTime());
        healthData.putLong("time_offset", 
        		Method.FromTimeZoneToOffent(tempData.getTimeZone(), tempData.getStartTime()));
        // The float from getValue is stored unchanged as the temperature.
        healthData.putFloat("temperature", tempData.getValue());
        healthData.putString("comment", tempData.getComment());

        // 数据插入设备名
        HealthDeviceManager healthDeviceMgr = new HealthDeviceManager(mStore);
        // The source is the phone's own device, looked up through a new manager each call.
        healthData.setSourceDevice(healthDeviceMgr.getLocalDevice().getUuid());
        // 数据插入类型
    	HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder()
    			.setDataType("com.samsung.health.body_temperature").build();  
        // An exception from adding or submitting is printed and swallowed, so the log line below
        // always runs.
        try {    
        	request.addHealthData(healthData);
            // 发起请求,插入Shealth
        	resolver.insert(request).setResultListener(mResultListener);  
        } catch (Exception e) {    
          e.printStackTrace();  
        }  
        // This runs before the asynchronous result arrives, so it is not a success signal.
        Log.e("aa", " has intert TEMP Data");
    }

    /**
     * 批量插入体温数据
     * @param tempDataArr 体温数据集合
     */
    public void insertTempArr(ArrayList<TempData> tempDataArr) {
    	HealthDataResolver resolver = new HealthDataResolver(mStore, null); 
    	ArrayList<HealthData> list = new ArrayList<HealthData>();
    	// A null list throws here before the try; an empty one produces a request with no records.
    	int len = tempDataArr.size();
    	for(int i = 0;i <len; i++){
    		HealthData healthData = new HealthData();
            healthData.putLong("create_time", tempDataArr.get(i).getCreateTime());
            healthData.putLong("start_time", tempDataArr.get(i).getStartTime());
            healthData.putLong("time_offset", 
            		Method.FromTimeZoneToOffent(tempDataArr.get(i).getTimeZone(),tempDataArr.get(i).getStartTime()));
            healthData.putFloat("temperature", tempDataArr.get(i).getValue());
            healthData.putString("comment", tempDataArr.get(i).getComment());
            
            // 数据插入设备名
            HealthDeviceManager healthDeviceMgr = new HealthDeviceManager(mStore);
            // The same local device UUID is fetched again for every reading through a new manager.
            healthData.setSourceDevice(healthDeviceMgr.getLocalDevice().getUuid());
            list.add(healthData);
    	}
        // 数据插入类型
    	HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder()
    			.setDataType("com.samsung.health.body_temperature").build();  
        try {    
        	// The full list is submitted in one request, so the listener is called once for the
        	// whole batch.
        	request.addHealthData(list);  
            // 发起请求,插入Shealth
        	resolver.insert(request).setResultListener(mResultListener);  
        } catch (Exception e) {    
          e.printStackTrace();  
        }  
        Log.e("aa", " has intert TEMP Data");
    }


}
