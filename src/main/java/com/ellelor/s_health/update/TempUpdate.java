/*
 * Sends an asynchronous update that sets a fixed comment on body temperature records in the
 * Samsung Health store whose start_time equals a given time. updateTemp builds the data and an
 * equality filter and enqueues the request. mResultListener logs the status code when the store
 * answers, and nothing is returned to the caller.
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
 * Writes a fixed comment onto the body temperature record whose start_time equals a given time.
 */
public class TempUpdate {

    private Context mContext;
    private final HealthDataStore mStore;

    /**
     * Builds the updater from the store alone and leaves mContext null.
     */
    public TempUpdate(HealthDataStore store) {
        mStore = store;
    }

    public TempUpdate(Context context, HealthDataStore store) {
        mContext = context;
        mStore = store;
    }

    /**
     * Only body temperature records whose start_time equals time receive the comment; later ones
     * keep theirs.
     */
    public void updateTemp(long time) {
        HealthDataResolver resolver = new HealthDataResolver(mStore, null);
        // Every exception in this block is caught and ignored without a log, so a failure sends no
        // update and the listener never fires.
        try {
            HealthData data = new HealthData();
            // The local device of this phone is looked up on each call and recorded as the source
            // of the changed data.
            data.setSourceDevice(new HealthDeviceManager(mStore).getLocalDevice().getUuid());
            data.putString("comment", "I am the update data");
            HealthDataResolver.Filter filter = HealthDataResolver.Filter.and(HealthDataResolver.Filter.eq("start_time", time));
            HealthDataResolver.UpdateRequest request = new HealthDataResolver.UpdateRequest.Builder().
                    setDataType("com.samsung.health.body_temperature").setFilter(filter).setHealthData(data).build();
            HealthResultHolder<HealthResultHolder.BaseResult> holder = resolver.update(request);
            holder.setResultListener(mResultListener);

        } catch (Exception e) {

        }
    }

    /**
     * As a field initializer, it is assigned while the object is constructed, so updateTemp can
     * always attach it.
     */
    private final HealthResultHolder.ResultListener<HealthResultHolder.BaseResult> mResultListener =
            new HealthResultHolder.ResultListener<HealthResultHolder.BaseResult>() {
                @Override
                public void onResult(HealthResultHolder.BaseResult results) {
                    Log.i("S_Health", "更新 Temp 状态-->" + results.getStatus());
                }
            };
}
