/*
 * Builds step-count records of type com.samsung.health.step_count from StepCountData and submits
 * them through a resolver on the HealthDataStore given at construction. insertStepCount sends one
 * record per request, and insertStepCountArr sends a whole list in one request. Start and create
 * time come from the data, but the end time is taken from Method.getTs() when each record is
 * built. Only the batch path maps the data's position type to a sample_position_type code. Insert
 * results are only logged by the shared listener.
 */
package com.ellelor.s_health.insert;

import android.content.Context;
import android.util.Log;

import com.ellelor.s_health.dataClass.StepCountData;
import com.ellelor.s_health.tools.Method;
import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthDeviceManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.util.ArrayList;

/**
 *  插入计步数据类
 */
public class StepCountInsert {

    // 插入Shealth 结果监听器
    private final HealthResultHolder.ResultListener<HealthResultHolder.BaseResult> mResultListener = new HealthResultHolder.ResultListener<HealthResultHolder.BaseResult>() {

        // Receives each step-count insert result asynchronously and only logs its status.
        @Override
        public void onResult(com.samsung.android.sdk.healthdata.HealthResultHolder.BaseResult result) {
            Log.i("aa","StepCount Insert result --->" + result.getStatus());
        }
    };

    // 数据存储HealthDataStore
    private final HealthDataStore mStore;
    // 上下文
    private Context mContext;


    // 传入HealthDataStore 一个参数
    public StepCountInsert(HealthDataStore mStore) {
        super();
        // mContext is null when this constructor is used.
        this.mStore = mStore;
    }

    // 传入HealthDataStore 以及上下文参数
    public StepCountInsert(Context mContext, HealthDataStore mStore) {
        super();
        this.mContext = mContext;
        this.mStore = mStore;
    }

    /**
     * 插入单条计步数据
     * @param stepCountData 计步数据
     */
    public void insertStepCount(StepCountData stepCountData) {
    	// A resolver is made fresh per call; a null stepCountData throws at the first field below,
    	// before the try.
    	HealthDataResolver resolver = new HealthDataResolver(mStore, null); 
    	HealthData healthData = new HealthData();
    	
        healthData.putLong("create_time",stepCountData.getCreateTime());
        healthData.putLong("start_time", stepCountData.getStartTime());
        // End time does not come from the data: it is Method.getTs() multiplied by 1000, so a
        // value of 1,700,000,000 becomes 1,700,000,000,000, fixed when the record is built.
        healthData.putLong("end_time", Method.getTs() * 1000L);
        // The offset uses the data's time zone at its start time, not at the end time set above.
        healthData.putLong("time_offset", 
        		Method.FromTimeZoneToOffent(stepCountData.getTimeZone(), stepCountData.getStartTime()));
        // Count is stored as an int, and calorie and distance as floats, taken unchanged from the
        // data.
        healthData.putInt("count", stepCountData.getCount());
        healthData.putFloat("calorie", stepCountData.getCalorie());
        healthData.putFloat("distance", stepCountData.getDistance());

        // 数据插入设备名
        HealthDeviceManager healthDeviceMgr = new HealthDeviceManager(mStore);
        // The record is attributed to the phone's own device UUID.
        healthData.setSourceDevice(healthDeviceMgr.getLocalDevice().getUuid());
        // 数据插入类型
    	HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder()
    			.setDataType("com.samsung.health.step_count").build();  
        try {    
        	// No sample_position_type is set on this single-record path.
        	request.addHealthData(healthData);
        	// 发起请求,插入Shealth
        	resolver.insert(request).setResultListener(mResultListener);  
        } catch (Exception e) {    
          e.printStackTrace();  
        }  
        // Printed whether or not the try above threw, and before the listener hears the result.
        Log.e("aa", " has intert StepCount Data");
    }

    /**
     * 批量插入计步数据
     * @param stepCountDataArr 数据集合
     */
    public void insertStepCountArr(ArrayList<StepCountData> stepCountDataArr) {
    	HealthDataResolver resolver = new HealthDataResolver(mStore, null); 
        ArrayList<HealthData> list = new ArrayList<HealthData>();
    	// A null list throws here; an empty list reaches addHealthData with no records.
    	int len = stepCountDataArr.size();
    	for(int i = 0;i <len; i++){
    		HealthData healthData = new HealthData();
            healthData.putLong("create_time",stepCountDataArr.get(i).getCreateTime());
            healthData.putLong("start_time", stepCountDataArr.get(i).getStartTime());
            // Computed inside the loop, so in a long batch each record may get a slightly later
            // end time than the one before.
            healthData.putLong("end_time", Method.getTs() * 1000L);
            healthData.putLong("time_offset", 
            		Method.FromTimeZoneToOffent(stepCountDataArr.get(i).getTimeZone(), stepCountDataArr.get(i).getStartTime()));
            healthData.putInt("count", stepCountDataArr.get(i).getCount());
            healthData.putFloat("calorie", stepCountDataArr.get(i).getCalorie());
            healthData.putFloat("distance", stepCountDataArr.get(i).getDistance());
            // 将设备佩戴位置映射为 SHealth 的采样位置代码
            switch (stepCountDataArr.get(i).getSamplePositionType()) {
    		// Type 1 maps to 230002.
    		case 1:
    	        healthData.putInt("sample_position_type",230002);
    	        break;
            // Type 2 maps to 230004, so the codes do not follow the type order: 2 gives 230004 and
            // 3 gives 230003.
            case 2:
    	        healthData.putInt("sample_position_type",230004);
    	        break;
            // Type 3 maps to 230003.
            case 3:
    	        healthData.putInt("sample_position_type",230003);
    	        break;
    	        // Any other type, including 0 or negative values, falls back to 230001, so every
    	        // record gets some code.
    	        default:
    	        healthData.putInt("sample_position_type",230001);
			    break;
    		}
            // 数据插入设备名
            HealthDeviceManager healthDeviceMgr = new HealthDeviceManager(mStore);
            // A separate manager is made per record, but all records get the same local device
            // UUID.
            healthData.setSourceDevice(healthDeviceMgr.getLocalDevice().getUuid());
            list.add(healthData);
    	}
        // 数据插入类型
    	HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder()
    			.setDataType("com.samsung.health.step_count").build();  
        try {    
        	// The whole batch goes into one request and is submitted once; any exception is
        	// printed and the method still returns normally.
        	request.addHealthData(list);  
            // 发起请求,插入Shealth
        	resolver.insert(request).setResultListener(mResultListener);  
        } catch (Exception e) {    
          e.printStackTrace();  
        }   
        Log.e("aa", " has intert StepCount Data");
    }

}
