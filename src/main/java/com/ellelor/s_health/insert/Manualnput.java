/*
 * Inserts manually entered readings into the health data SDK, with one method per data type: body
 * temperature, blood pressure, weight, heart rate, blood glucose, oxygen saturation, sleep and
 * step count. Each method builds a HealthData entry from its arguments, stamps it with the local
 * device UUID, wraps it in an insert request for its data type and submits it through a
 * HealthDataResolver over the shared HealthDataStore. Most methods take time_offset from the
 * caller and create_time from Method.getTs(). The glucose and pulse methods take the offset from
 * Method.getTimeOffent() instead. Results come back asynchronously to one listener that only logs
 * the status, and exceptions inside the try blocks are printed and swallowed.
 */
package com.ellelor.s_health.insert;

import android.content.Context;
import android.util.Log;

import com.ellelor.s_health.dataClass.BloodGlucoseData;
import com.ellelor.s_health.tools.Method;
import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthDeviceManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.util.ArrayList;

public class Manualnput {
    private Context mContext;
    private final HealthDataStore mStore;

    public Manualnput(Context context,HealthDataStore store) {
        mContext = context;
        mStore = store;
    }
    /**
     * Every method shares this listener, and its log line does not name the data type, so results
     * from different inserts look alike.
     */
    private final HealthResultHolder.ResultListener<HealthResultHolder.BaseResult> mResultListener = new HealthResultHolder.ResultListener<HealthResultHolder.BaseResult>() {
        @Override
        public void onResult(HealthResultHolder.BaseResult result) {
            Log.i("aa", " result --->" + result.getStatus());
        }
    };

    //体温
    public void insertTemp(long stt,long ttm,float temp) {
        // Builds one body temperature entry. stt is the start time, ttm is written as time_offset
        // as given, and create_time comes from Method.getTs().
        HealthDataResolver resolver = new HealthDataResolver(mStore, null);
        HealthData tempData = new HealthData();
        tempData.putLong("create_time",Method.getTs());
        tempData.putLong("start_time",stt);
        tempData.putLong("time_offset",ttm);
        tempData.putFloat("temperature",temp);
        HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder().setDataType("com.samsung.health.body_temperature").build();
        try {

            tempData.setSourceDevice(new HealthDeviceManager(mStore).getLocalDevice().getUuid());
            request.addHealthData(tempData);
            resolver.insert(request).setResultListener(mResultListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs the calling thread's id. The insert result is delivered later to mResultListener,
        // not on this line.
        Log.e("aa","intert " + Thread.currentThread().getId() );

        Log.e("aa", " has intert TEMP Data");
    }

    //体温
    public void insertTempArr(long stt,long ttm,float temp) {
        // Writes the same single body temperature entry as insertTemp and also times its steps.
        // two - one covers building the entry, and three - two covers getting the device UUID and
        // submitting the request.
        long one = System.currentTimeMillis();
        HealthDataResolver resolver = new HealthDataResolver(mStore, null);
        HealthData tempData = new HealthData();
        tempData.putLong("create_time",Method.getTs());
        tempData.putLong("start_time",stt);
        tempData.putLong("time_offset",ttm);
        tempData.putFloat("temperature",temp);
        long two =System.currentTimeMillis();
        HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder().setDataType("com.samsung.health.body_temperature").build();
        try {
            tempData.setSourceDevice(new HealthDeviceManager(mStore).getLocalDevice().getUuid());
            request.addHealthData(tempData);
            resolver.insert(request).setResultListener(mResultListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long three = System.currentTimeMillis();
        // For example, one=1000, two=1003 and three=1010 log "7    3": the submission time comes
        // first and the build time second.
        Log.e("aa",three - two + "    " + (two - one ));
        Log.e("aa","intert " + Thread.currentThread().getId() );

        Log.e("aa", " has intert TEMP Data");
    }

    //血压
    public void insertBP(long startTime, long timeOffset, float sys, float dia, int pulse, float mean) {
        HealthDataResolver resolver = new HealthDataResolver(mStore, null);
        HealthData bpData = new HealthData();
        bpData.putString("comment","I am Comment");
        bpData.putLong("create_time",Method.getTs());
        bpData.putLong("start_time",startTime);
        bpData.putLong("time_offset",timeOffset);
        bpData.putFloat("systolic",sys);
        bpData.putFloat("diastolic",dia);
        bpData.putInt("pulse",pulse);
        bpData.putFloat("mean",mean);
        HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder().setDataType("com.samsung.health.blood_pressure").build();
        try {
            bpData.setSourceDevice(new HealthDeviceManager(mStore).getLocalDevice().getUuid());
            request.addHealthData(bpData);
            resolver.insert(request).setResultListener(mResultListener);
        }  catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("aa", " has intert BP Data");
    }

    /**
     * Data Type : com.samsung.health.weight
     */
    //体重
    public void insertWt(long stt,long ttm,float weight,float height) {
        // Puts weight and height into one weight entry. This method logs nothing after submitting,
        // so only the listener's log shows that it ran.
        HealthDataResolver resolver = new HealthDataResolver(mStore, null);
        HealthData wtData = new HealthData();
        wtData.putLong("create_time",Method.getTs());
        wtData.putLong("start_time",stt);
        wtData.putLong("time_offset",ttm);
        wtData.putFloat("weight",weight);
        wtData.putFloat("height",height);
        HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder().setDataType("com.samsung.health.weight").build();
        try {
            wtData.setSourceDevice(new HealthDeviceManager(mStore).getLocalDevice().getUuid());
            request.addHealthData(wtData);
            resolver.insert(request).setResultListener(mResultListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*** Data Type : com.samsung.health.heart_rate*/
    //心率
    public void insertPulse(long stt,int pulse) {
        // The reading gets a fixed one-minute span: end_time = stt + 60000 ms. heart_beat_count
        // and heart_rate both take pulse unchanged, so pulse 72 gives 72 and 72.0. No
        // create_time is set, and time_offset comes from Method.getTimeOffent() rather than from
        // an argument.
        HealthDataResolver resolver = new HealthDataResolver(mStore, null);
        HealthData pulseData = new HealthData();
        pulseData.putLong("start_time",stt);
        pulseData.putLong("end_time",stt + 1000*60);
        pulseData.putLong("time_offset",Method.getTimeOffent());
        pulseData.putInt("heart_beat_count",pulse);
        pulseData.putFloat("heart_rate",pulse);
        HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder().setDataType("com.samsung.health.heart_rate").build();
        try {
            pulseData.setSourceDevice(new HealthDeviceManager(mStore).getLocalDevice().getUuid());
            request.addHealthData(pulseData);
            resolver.insert(request).setResultListener(mResultListener);
        }  catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("aa", " has intert Pulse Data");
    }

    //血糖
    public void insertBG(BloodGlucoseData data) {
        // Uses the same glucose field mapping as BloodGlucoseInstert.insertBG, except that
        // time_offset comes from Method.getTimeOffent(), so data.getTimeZone() is not read here.
        HealthDataResolver resolver = new HealthDataResolver(mStore, null);
        HealthData bgData = new HealthData();
        bgData.putLong("create_time", data.getCreateTime());
        bgData.putLong("start_time", data.getStartTime());
        bgData.putFloat("glucose", data.getValue());

        // Measure type 1 gives 90002 and any other value gives -1, so measurement_type is always
        // written.
        if (data.getMeasureType() != 1) {
            bgData.putInt("measurement_type", -1);
        }else {
            bgData.putInt("measurement_type", 90002);
        }
        bgData.putString("comment",data.getComment());
        // Written only for a nonzero source type, with the same mapping: 1 gives 90002, others -1.
        if (data.getSourceType() != 0) {
            if (data.getSourceType() != 1) {
                bgData.putInt("sample_source_type", -1);
            }else {
                bgData.putInt("sample_source_type", 90002);
            }
        }
        // Meal types 1 to 8 give 80003 to 80010 (type + 80002), so type 8 gives 80010; 0 or an
        // out-of-range type writes no meal_type.
        if (data.getMealType() != 0) {
            switch (data.getMealType()) {
                case 1:
                    bgData.putInt("meal_type",80003);
                    break;
                case 2:
                    bgData.putInt("meal_type",80004);
                    break;
                case 3:
                    bgData.putInt("meal_type",80005);
                    break;
                case 4:
                    bgData.putInt("meal_type",80006);
                    break;
                case 5:
                    bgData.putInt("meal_type",80007);
                    break;
                case 6:
                    bgData.putInt("meal_type",80008);
                    break;
                case 7:
                    bgData.putInt("meal_type",80009);
                    break;
                case 8:
                    bgData.putInt("meal_type",80010);
                    break;
            }
        }
        // TimeOffest
        bgData.putLong("time_offset", Method.getTimeOffent());
        // This call is outside the try block, so a failure getting the local device propagates to
        // the caller instead of being printed.
        bgData.setSourceDevice(new HealthDeviceManager(mStore).getLocalDevice().getUuid());

        HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder().setDataType("com.samsung.health.blood_glucose").build();

        try {
            bgData.setSourceDevice(new HealthDeviceManager(mStore).getLocalDevice().getUuid());
            request.addHealthData(bgData);
            resolver.insert(request).setResultListener(mResultListener);
        }  catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("aa", " has intert BG Data");
    }

    /**
     * Maps every record the same way as insertBG and sends all entries in one request. Each
     * entry's offset comes from Method.getTimeOffent(), and the records' time zones are not read.
     */
    public void insertBGArr(ArrayList<BloodGlucoseData> arr) {
        HealthDataResolver resolver = new HealthDataResolver(mStore, null);
        ArrayList<HealthData> bpArr = new ArrayList<HealthData>();
        HealthData bgData ;
        for (int i = 0; i < arr.size(); i++) {
            bgData = new HealthData();
            bgData.putLong("create_time", arr.get(i).getCreateTime());
            bgData.putLong("start_time", arr.get(i).getStartTime());
            bgData.putFloat("glucose", arr.get(i).getValue());


            if (arr.get(i).getMeasureType() != 1) {
                bgData.putInt("measurement_type", -1);
            }else {
                bgData.putInt("measurement_type", 90002);
            }
            bgData.putString("comment",arr.get(i).getComment());

            if (arr.get(i).getSourceType() != 0) {
                if (arr.get(i).getSourceType() != 1) {
                    bgData.putInt("sample_source_type", -1);
                }else {
                    bgData.putInt("sample_source_type", 90002);
                }
            }
            if (arr.get(i).getMealType() != 0) {
                switch (arr.get(i).getMealType()) {
                    case 1:
                        bgData.putInt("meal_type",80003);
                        break;
                    case 2:
                        bgData.putInt("meal_type",80004);
                        break;
                    case 3:
                        bgData.putInt("meal_type",80005);
                        break;
                    case 4:
                        bgData.putInt("meal_type",80006);
                        break;
                    case 5:
                        bgData.putInt("meal_type",80007);
                        break;
                    case 6:
                        bgData.putInt("meal_type",80008);
                        break;
                    case 7:
                        bgData.putInt("meal_type",80009);
                        break;
                    case 8:
                        bgData.putInt("meal_type",80010);
                        break;
                }
            }
            // TimeOffest
            bgData.putLong("time_offset",Method.getTimeOffent());
            // A failure here is outside the try, so it stops the loop and reaches the caller
            // before any entry is submitted.
            bgData.setSourceDevice(new HealthDeviceManager(mStore).getLocalDevice().getUuid());
            bpArr.add(bgData);
        }
        HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder().setDataType("com.samsung.health.blood_glucose").build();
        try {
            request.addHealthData(bpArr);
            resolver.insert(request).setResultListener(mResultListener);
        }  catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("aa", " has intert BG Data");
    }

    //血氧
    public void insertPO(long stat,long edt,long ttm,float spo2,float pulse) {
        // The pulse argument is stored under heart_rate. stat and edt become start_time and
        // end_time, and ttm becomes time_offset, all written as given.
        HealthDataResolver resolver = new HealthDataResolver(mStore, null);
        HealthData poData = new HealthData();
        poData.putLong("create_time",Method.getTs());
        poData.putLong("start_time",stat);
        poData.putLong("end_time",edt);
        poData.putLong("time_offset",ttm);
        poData.putFloat("spo2",spo2);
        poData.putFloat("heart_rate",pulse);
        HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder().setDataType("com.samsung.health.oxygen_saturation").build();
        try {
            poData.setSourceDevice(new HealthDeviceManager(mStore).getLocalDevice().getUuid());
            request.addHealthData(poData);
            resolver.insert(request).setResultListener(mResultListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("aa", " has intert PO Data");
    }

    //睡眠
    public void insertSleep(long startTime, long endTime, long timeOffset) {
        // A sleep entry gets only its start, end and offset from the arguments, plus create_time
        // from Method.getTs(); no other sleep field is set.
        HealthDataResolver resolver = new HealthDataResolver(mStore, null);
        HealthData sleepData = new HealthData();
        sleepData.putLong("create_time", Method.getTs());
        sleepData.putLong("start_time", startTime);
        sleepData.putLong("end_time", endTime);
        sleepData.putLong("time_offset", timeOffset);
        HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder().setDataType("com.samsung.health.sleep").build();
        try {
            sleepData.setSourceDevice(new HealthDeviceManager(mStore).getLocalDevice().getUuid());
            request.addHealthData(sleepData);
            resolver.insert(request).setResultListener(mResultListener);
        }  catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("aa", " has intert SLEEP Data");
    }

    //步数
    public void insertStepCount(long startTime, long endTime, long timeOffset, int count, float calorie, float distance) {
        // count, calorie and distance come from the caller, while speed is always 3 and
        // sample_position_type is always 230003, put as a long, whatever the arguments.
        HealthDataResolver resolver = new HealthDataResolver(mStore, null);
        HealthData stepCountData = new HealthData();
        stepCountData.putLong("create_time", Method.getTs());
        stepCountData.putLong("start_time", startTime);
        stepCountData.putLong("end_time", endTime);
        stepCountData.putLong("time_offset", timeOffset);
        stepCountData.putInt("count", count);
        stepCountData.putFloat("calorie", calorie);
        stepCountData.putFloat("distance", distance);
        stepCountData.putFloat("speed", 3);
        stepCountData.putLong("sample_position_type", 230003);
        HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder().setDataType("com.samsung.health.step_count").build();
        try {
            stepCountData.setSourceDevice(new HealthDeviceManager(mStore).getLocalDevice().getUuid());
            request.addHealthData(stepCountData);
            resolver.insert(request).setResultListener(mResultListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("aa", " has intert StepCount Data");
    }


}
