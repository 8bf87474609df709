/*
 * Converts app-side blood glucose records into health data SDK entries and submits them to the
 * blood glucose data type through a HealthDataResolver built on the shared HealthDataStore.
 * insertBG builds and submits one entry. insertBGArr builds one entry per record and submits them
 * all in a single request. Both copy the times, value and comment, translate the measure, source
 * and meal type codes into the SDK's integer codes, derive time_offset from the record's time
 * zone, and tag each entry with the local device's UUID. Submission is asynchronous, and results
 * go to one shared listener that only logs the status.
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

public class BloodGlucoseInstert {
    /**
     * Set by the two-argument constructor; the one-argument constructor leaves it null.
     */
    private Context mContext;
    /**
     * Every resolver and HealthDeviceManager created in this class is built from this store, and
     * both constructors must set it because it is final.
     */
    private final HealthDataStore mStore;

    public BloodGlucoseInstert(HealthDataStore store) {
        mStore = store;
    }

    public BloodGlucoseInstert(Context context,HealthDataStore store) {
        mContext = context;
        mStore = store;
    }

    /**
     * Both insert methods share this listener, so single and batch results arrive at the same
     * callback; it only logs the status and reports nothing back to the caller.
     */
    private final HealthResultHolder.ResultListener<HealthResultHolder.BaseResult> mResultListener = new HealthResultHolder.ResultListener<HealthResultHolder.BaseResult>() {
        @Override
        public void onResult(HealthResultHolder.BaseResult baseResult) {
            Log.i("aa", "Bg Insert result --->" + baseResult.getStatus());
       }
    };

    /**
     * Builds one blood glucose entry from data and submits it without waiting for the outcome.
     */
    public void insertBG(BloodGlucoseData data) {
        HealthDataResolver resolver = new HealthDataResolver(mStore, null);
        HealthData bgData = new HealthData();
        bgData.putLong("create_time", data.getCreateTime());
        bgData.putLong("start_time", data.getStartTime());
        bgData.putFloat("glucose", data.getValue());

        // Only measure type 1 maps to 90002, and every other value, including 0, is written as -1,
        // so measurement_type is always present.
        if (data.getMeasureType() != 1) {
            bgData.putInt("measurement_type", -1);
        }else {
            bgData.putInt("measurement_type", 90002);
        }
        bgData.putString("comment",data.getComment());
        // sample_source_type is written only when the source type is nonzero. Its value follows
        // the source type, with the same mapping: 1 gives 90002 and anything else gives -1.
        if (data.getSourceType() != 0) {
            if (data.getSourceType() != 1) {
                bgData.putInt("sample_source_type", -1);
            }else {
                bgData.putInt("sample_source_type", 90002);
            }
        }
        // Meal types 1 to 8 map to 80003 to 80010 (type + 80002), so type 3 gives 80005; 0, or any
        // value outside 1 to 8, leaves meal_type unset because the switch has no default.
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
        bgData.putLong("time_offset",Method.FromTimeZoneToOffent(data.getTimeZone(),data.getStartTime()));
        // This line is outside the try block, so a failure getting the local device here reaches
        // the caller instead of being printed.
        bgData.setSourceDevice(new HealthDeviceManager(mStore).getLocalDevice().getUuid());

        HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder().setDataType("com.samsung.health.blood_glucose").build();

        // Exceptions while adding or submitting are printed and swallowed, so the method returns
        // normally on failure and the caller sees the outcome only in the listener's log.
        try {
            bgData.setSourceDevice(new HealthDeviceManager(mStore).getLocalDevice().getUuid());
            request.addHealthData(bgData);
            resolver.insert(request).setResultListener(mResultListener);
        }  catch (Exception e) {
            e.printStackTrace();
        }

        // Runs as soon as the request is handed off, before the listener reports, so it does not
        // mean the insert succeeded.
        Log.e("aa", " has intert BG Data");
    }

    /**
     * Applies the same field mapping as insertBG to every record in arr, then sends all entries in
     * one insert request rather than one request per record.
     */
    public void insertBGArr(ArrayList<BloodGlucoseData> arr) {
        HealthDataResolver resolver = new HealthDataResolver(mStore, null);
        ArrayList<HealthData> bpArr = new ArrayList<HealthData>();
        HealthData bgData ;
        // Each record gets a fresh HealthData. Reusing one object would add the same entry to the
        // list again and again.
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
            bgData.putLong("time_offset",Method.FromTimeZoneToOffent(arr.get(i).getTimeZone(), arr.get(i).getStartTime()));
            // A new HealthDeviceManager is made for each record. This call is outside the try, so
            // a failure stops the loop and reaches the caller before anything is submitted.
            bgData.setSourceDevice(new HealthDeviceManager(mStore).getLocalDevice().getUuid());
            bpArr.add(bgData);
        }
        HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder().setDataType("com.samsung.health.blood_glucose").build();
        try {
            // All entries ride in one request, so the whole list goes out in a single insert call.
            request.addHealthData(bpArr);
            resolver.insert(request).setResultListener(mResultListener);
        }  catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("aa", " has intert BG Data");
    }
}
