/*
 * Sends an asynchronous update to sleep records in the Samsung Health store that replaces the
 * comment with a fixed text on records whose start_time equals a given time. updateSleep builds
 * the data and filter and enqueues the request. The listener logs only the returned status code,
 * and callers receive no result.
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
 * Writes a fixed comment onto the sleep record whose start_time equals a given time.
 */
public class SleepUpdate {

    private Context mContext;
    private final HealthDataStore mStore;

    /**
     * This constructor sets only the store and leaves mContext null.
     */
    public SleepUpdate(HealthDataStore store) {
        mStore = store;
    }

    public SleepUpdate(Context context, HealthDataStore store) {
        mContext = context;
        mStore = store;
    }

    /**
     * Only the sleep record whose start_time equals time is changed; later ones are not.
     */
    public void updateSleep(long time) {
        HealthDataResolver resolver = new HealthDataResolver(mStore, null);
        // Exceptions raised anywhere in this block are caught and discarded without logging, and
        // the listener then never runs.
        try {
            HealthData data = new HealthData();
            // The source device of the update is this phone's local device, which is looked up on
            // every call.
            data.setSourceDevice(new HealthDeviceManager(mStore).getLocalDevice().getUuid());
            data.putString("comment", "I am the update data");
            HealthDataResolver.Filter filter = HealthDataResolver.Filter.and(HealthDataResolver.Filter.eq("start_time", time));
            HealthDataResolver.UpdateRequest request = new HealthDataResolver.UpdateRequest.Builder().
                    setDataType("com.samsung.health.sleep").setFilter(filter).setHealthData(data).build();
            HealthResultHolder<HealthResultHolder.BaseResult> holder = resolver.update(request);
            holder.setResultListener(mResultListener);

        } catch (Exception e) {

        }
    }

    /**
     * Initialized with the object, so it is ready before updateSleep runs, even though it is
     * declared after that method.
     */
    private final HealthResultHolder.ResultListener<HealthResultHolder.BaseResult> mResultListener =
            new HealthResultHolder.ResultListener<HealthResultHolder.BaseResult>() {
                @Override
                public void onResult(HealthResultHolder.BaseResult results) {
                    Log.i("S_Health", "更新 Sleep 状态-->" + results.getStatus());
                }
            };
}
