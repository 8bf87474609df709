/*
 * Converts app-side blood pressure records into health data SDK entries for the blood pressure
 * data type and submits them through a HealthDataResolver over the shared HealthDataStore.
 * insertBP sends one record, and insertBPArr sends a list in one request. Both copy the comment,
 * times, systolic, diastolic, pulse and mean unchanged, derive time_offset from the record's time
 * zone and start time, and stamp the local device UUID. Results arrive asynchronously at a
 * listener that only logs their status.
 */
package com.ellelor.s_health.insert;

import android.content.Context;
import android.util.Log;

import com.ellelor.s_health.dataClass.BloodPressureData;
import com.ellelor.s_health.tools.Method;
import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthDeviceManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.util.ArrayList;

public class BloodPressureInstert {
    private static final String TAG = BloodPressureInstert.class.getSimpleName();
    /**
     * Set only by the two-argument constructor; the one-argument constructor leaves it null.
     */
    private Context mContext;
    private final HealthDataStore mStore;

    public BloodPressureInstert(HealthDataStore store) {
        mStore = store;
    }

    public BloodPressureInstert(Context context,HealthDataStore store) {
        mContext = context;
        mStore = store;
    }

    /**
     * Both insert methods share this listener. It logs the result status and gives nothing back to
     * the caller.
     */
    private final HealthResultHolder.ResultListener<HealthResultHolder.BaseResult> mResultListener = new HealthResultHolder.ResultListener<HealthResultHolder.BaseResult>() {
        @Override
        public void onResult(HealthResultHolder.BaseResult result) {
            Log.i("aa", " BP Insert result --->" + result.getStatus());
        }
    };

    /**
     * Unlike insertBPArr, nothing here is wrapped in try/catch, so any exception from getting the
     * device or submitting the request propagates to the caller.
     */
    public void insertBP(BloodPressureData data) {
        HealthDataResolver resolver = new HealthDataResolver(mStore, null);
        HealthData bpData = new HealthData();
        bpData.putString("comment",data.getComment());
        bpData.putLong("create_time",data.getCreateTime());
        bpData.putLong("start_time",data.getStartTime());
        // The offset is computed by Method.FromTimeZoneToOffent from the record's own time zone
        // and its start time.
        bpData.putLong("time_offset",Method.FromTimeZoneToOffent(data.getTimeZone(),data.getStartTime()));
        bpData.putFloat("systolic",data.getSys());
        bpData.putFloat("diastolic",data.getDia());
        bpData.putInt("pulse",data.getPulse());
        bpData.putFloat("mean",data.getMean());
        bpData.setSourceDevice(new HealthDeviceManager(mStore).getLocalDevice().getUuid());
        HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder().setDataType("com.samsung.health.blood_pressure").build();
        request.addHealthData(bpData);
        resolver.insert(request).setResultListener(mResultListener);
        // Logged right after submission and before the listener fires, so it does not confirm
        // success.
        Log.e(TAG, " has intert BP Data");
    }

    /**
     * Builds one entry per record and submits them together. Exceptions during submission are
     * printed and swallowed, but a failure inside the loop, such as getting the local device, is
     * outside the try and reaches the caller.
     */
    public void insertBPArr(ArrayList<BloodPressureData> arr) {
        HealthDataResolver resolver = new HealthDataResolver(mStore, null);
        ArrayList<HealthData> bpArr = new ArrayList<HealthData>();
        HealthData bpData;
        for (int i = 0; i < arr.size(); i++) {
            bpData = new HealthData();
            // Each entry keeps the record's own comment.
            bpData.putString("comment",arr.get(i).getComment());
            bpData.putLong("create_time",arr.get(i).getCreateTime());
            bpData.putLong("start_time",arr.get(i).getStartTime());
            bpData.putLong("time_offset",Method.FromTimeZoneToOffent(arr.get(i).getTimeZone(),arr.get(i).getStartTime()));
            bpData.putFloat("systolic",arr.get(i).getSys());
            bpData.putFloat("diastolic",arr.get(i).getDia());
            bpData.putInt("pulse",arr.get(i).getPulse());
            bpData.putFloat("mean",arr.get(i).getMean());
            bpData.setSourceDevice(new HealthDeviceManager(mStore).getLocalDevice().getUuid());
            bpArr.add(bpData);
        }
        HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder().setDataType("com.samsung.health.blood_pressure").build();
        try {
            // A single request carries every entry, so the whole list is inserted in one call.
            request.addHealthData(bpArr);
            resolver.insert(request).setResultListener(mResultListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, " has insert BP Data");
    }

}
