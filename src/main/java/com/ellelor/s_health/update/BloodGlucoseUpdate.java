/*
 * Sends an asynchronous update to the Samsung Health blood glucose type that sets the comment
 * field of records matching a start time to a fixed text. updateBG builds the data and the filter
 * and enqueues the request. mResultListener later logs the status code that the store reports.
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
 * Rewrites the comment of the blood glucose record whose start_time equals a given time.
 */
public class BloodGlucoseUpdate {

    private Context mContext;
    private final HealthDataStore mStore;

    public BloodGlucoseUpdate(Context context, HealthDataStore store) {
        mContext = context;
        mStore = store;
    }

    /**
     * time must equal start_time exactly, so later records are left as they are.
     */
    public void updateBG(long time) {
        HealthDataResolver resolver = new HealthDataResolver(mStore, null);
        // Any exception while building or enqueueing the request is caught and dropped. A failure
        // here leaves no log, and the listener is never called.
        try {
            HealthData data = new HealthData();
            // The update data is marked as coming from this phone's local device, which is looked
            // up again on each call.
            data.setSourceDevice(new HealthDeviceManager(mStore).getLocalDevice().getUuid());
            data.putString("comment", "I am the update data");
            HealthDataResolver.Filter filter = HealthDataResolver.Filter.and(HealthDataResolver.Filter.eq("start_time", time));
            HealthDataResolver.UpdateRequest request = new HealthDataResolver.UpdateRequest.Builder().
                    setDataType("com.samsung.health.blood_glucose").setFilter(filter).setHealthData(data).build();
            HealthResultHolder<HealthResultHolder.BaseResult> holder = resolver.update(request);
            holder.setResultListener(mResultListener);

        } catch (Exception e) {

        }
    }

    /**
     * Assigned during construction, like any field initializer, so it is set before updateBG can
     * run even though it is declared below that method.
     */
    private final HealthResultHolder.ResultListener<HealthResultHolder.BaseResult> mResultListener =
            new HealthResultHolder.ResultListener<HealthResultHolder.BaseResult>() {
                @Override
                public void onResult(HealthResultHolder.BaseResult results) {
                    Log.i("S_Health", "更新 BG 状态-->" + results.getStatus());
                }
            };
}
