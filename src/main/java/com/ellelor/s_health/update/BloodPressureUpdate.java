/*
 * Sends an asynchronous update that writes a caller-given comment onto blood pressure records
 * matched by start time in the Samsung Health store. updateBP logs the filter values before it
 * sends the request. The status code is logged when the store answers, and the exception text is
 * logged if building or enqueueing fails.
 */
package com.ellelor.s_health.update;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthDeviceManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

/**
 * Sets the comment of the blood pressure record whose start_time equals a given time.
 */
public class BloodPressureUpdate {

    private Context mContext;
    private final HealthDataStore mStore;

    /**
     * Leaves mContext null; only the store is needed to build and send the update.
     */
    public BloodPressureUpdate(HealthDataStore store) {

        mStore = store;
    }

    public BloodPressureUpdate(Context context, HealthDataStore store) {
        mContext = context;
        mStore = store;
    }

    /**
     * s overwrites the comment of the record whose start_time equals time; later records keep
     * their own.
     */
    public void updateBP(long time, String s) {
        HealthDataResolver resolver = new HealthDataResolver(mStore, null);
        try {
            HealthData data = new HealthData();
            // The local device of this phone is set as the source of the update data, and it is
            // looked up on every call.
            data.setSourceDevice(new HealthDeviceManager(mStore).getLocalDevice().getUuid());
            data.putString("comment", s);
            HealthDataResolver.Filter filter = HealthDataResolver.Filter.and(HealthDataResolver.Filter.eq("start_time", time));
            // Logs the property name and the time used in the filter, so that an update matching
            // nothing can be checked against the stored start_time values.
            Log.i("S_Health", "HealthConstants.BloodPressure.START_TIME-->" + "start_time");
            Log.i("S_Health", "startTime-->" + time);
            HealthDataResolver.UpdateRequest request = new HealthDataResolver.UpdateRequest.Builder().
                    setDataType("com.samsung.health.blood_pressure").setFilter(filter).setHealthData(data).build();
            HealthResultHolder<HealthResultHolder.BaseResult> holder = resolver.update(request);
            // Only the status code is logged when the store answers; no caller is notified of the
            // result.
            holder.setResultListener(mResultListener);
        } catch (Exception e) {
            // Reached when the device lookup, the request building or the enqueueing throws; the
            // result listener is not called in that case.
            Log.i("S_Health", "更新 BP 状态-->" + e.toString());
        }
    }

    private final HealthResultHolder.ResultListener<HealthResultHolder.BaseResult> mResultListener =
            new HealthResultHolder.ResultListener<HealthResultHolder.BaseResult>() {
                @Override
                public void onResult(HealthResultHolder.BaseResult results) {
                    Log.i("S_Health", "更新 BP 状态--=============>" + results.getStatus());
                }
            };
}
