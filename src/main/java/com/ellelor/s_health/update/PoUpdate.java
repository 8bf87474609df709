/*
 * Sends an asynchronous update that puts a caller-given comment onto oxygen saturation records in
 * the Samsung Health store whose start_time equals a given time. updatePO builds the data and an
 * equality filter and enqueues the request. The shared listener logs the status code once the
 * store replies.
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
 * Overwrites the comment of the oxygen saturation record whose start_time equals a given time.
 */
public class PoUpdate {

    private Context mContext;
    private final HealthDataStore mStore;

    /**
     * This constructor leaves mContext null; the store alone is enough for updatePO.
     */
    public PoUpdate(HealthDataStore store) {
        mStore = store;
    }

    public PoUpdate(Context context, HealthDataStore store) {
        mContext = context;
        mStore = store;
    }

    /**
     * Only the record at time receives s as its comment; later records keep their own.
     */
    public void updatePO(long time, String s) {
        HealthDataResolver resolver = new HealthDataResolver(mStore, null);
        // Exceptions from the device lookup, the request building or the enqueueing are caught and
        // discarded, with nothing logged and no listener call.
        try {
            HealthData data = new HealthData();
            // Marks the data with this phone's local device as its source, and looks the device up
            // on each call.
            data.setSourceDevice(new HealthDeviceManager(mStore).getLocalDevice().getUuid());
            data.putString("comment", s);
            HealthDataResolver.Filter filter = HealthDataResolver.Filter.and(HealthDataResolver.Filter.eq("start_time", time));
            HealthDataResolver.UpdateRequest request = new HealthDataResolver.UpdateRequest.Builder().
                    setDataType("com.samsung.health.oxygen_saturation").setFilter(filter).setHealthData(data).build();
            HealthResultHolder<HealthResultHolder.BaseResult> holder = resolver.update(request);
            holder.setResultListener(mResultListener);
        } catch (Exception e) {

        }
    }

    /**
     * A field initializer, so it is already assigned when any constructor returns, before updatePO
     * can use it.
     */
    private final HealthResultHolder.ResultListener<HealthResultHolder.BaseResult> mResultListener =
            new HealthResultHolder.ResultListener<HealthResultHolder.BaseResult>() {
                @Override
                public void onResult(HealthResultHolder.BaseResult results) {
                    Log.i("S_Health", "更新 PO 状态-->" + results.getStatus());
                }
            };
}
