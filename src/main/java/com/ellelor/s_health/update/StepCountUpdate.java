/*
 * Sends an asynchronous update that sets the count field of step count records in the Samsung
 * Health store to the fixed value 999 where start_time equals a given time. updateStepCount builds
 * the data and filter and enqueues the request. The listener logs the status code returned by the
 * store.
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
 * Sets the count of the step count record whose start_time equals a given time.
 */
public class StepCountUpdate {

    private Context mContext;
    private final HealthDataStore mStore;

    /**
     * Only the store is set; mContext stays null with this constructor.
     */
    public StepCountUpdate(HealthDataStore store) {
        mStore = store;
    }

    public StepCountUpdate(Context context, HealthDataStore store) {
        mContext = context;
        mStore = store;
    }

    /**
     * Only records whose start_time equals time get their count replaced; later ones are not.
     */
    public void updateStepCount(long time) {
        HealthDataResolver resolver = new HealthDataResolver(mStore, null);
        // A failed device lookup, request build or enqueue prints its stack trace; no request is
        // sent and the listener is not called.
        try {
            HealthData data = new HealthData();
            // Each call looks up this phone's local device and marks it as the source of the
            // update.
            data.setSourceDevice(new HealthDeviceManager(mStore).getLocalDevice().getUuid());
            // The count written is always 999, whatever the record held before.
            data.putInt("count", 999);
            HealthDataResolver.Filter filter = HealthDataResolver.Filter.and(HealthDataResolver.Filter.eq("start_time", time));
            HealthDataResolver.UpdateRequest request = new HealthDataResolver.UpdateRequest.Builder().
                    setDataType("com.samsung.health.step_count").setFilter(filter).setHealthData(data).build();
            HealthResultHolder<HealthResultHolder.BaseResult> holder = resolver.update(request);
            holder.setResultListener(mResultListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A field initializer, so it is assigned during construction and is available to every
     * updateStepCount call.
     */
    private final HealthResultHolder.ResultListener<HealthResultHolder.BaseResult> mResultListener =
            new HealthResultHolder.ResultListener<HealthResultHolder.BaseResult>() {
                @Override
                public void onResult(HealthResultHolder.BaseResult results) {
                    Log.i("S_Health", "更新 StepCount 状态-->" + results.getStatus());
                }
            };
}
