/*
 * Deletes step count records whose start time equals a given value from the Samsung Health store
 * passed at construction. Every call builds a new resolver and submits an asynchronous delete
 * request through it, and a shared listener logs the status the store reports.
 */
package com.ellelor.s_health.delete;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

public class StepCountDelete {
    private final HealthDataStore mStore;
    private Context mContext;
    private final HealthResultHolder.ResultListener<HealthResultHolder.BaseResult> mResultListener = new HealthResultHolder.ResultListener<HealthResultHolder.BaseResult>() {
        @Override
        public void onResult(HealthResultHolder.BaseResult result) {
            // Fires after the store processes each delete request and logs the status it reports
            // for that request.
            Log.i("S_Health", "STEPCOUNT 删除状态 ----> " + result.getStatus());
        }
    };

    public StepCountDelete(HealthDataStore store) {
        mStore = store;
    }

    public StepCountDelete(Context context, HealthDataStore store) {
        mContext = context;
        mStore = store;
    }

    public void deleteStepCount(long startTime) {
        HealthDataResolver resolver = new HealthDataResolver(mStore, null);
        try {
            // The filter holds one equality test on start_time, so only exact matches are deleted;
            // with startTime 7000, a record at 6999 stays.
            HealthDataResolver.Filter filter = HealthDataResolver.Filter.and(HealthDataResolver.Filter.eq("start_time"
                    , startTime));
            HealthDataResolver.DeleteRequest request = new HealthDataResolver.DeleteRequest.Builder()
                    .setDataType("com.samsung.health.step_count")
                    .setFilter(filter)
                    .build();
            // Deletion completes asynchronously, and its status is reported to mResultListener,
            // not returned here.
            resolver.delete(request).setResultListener(mResultListener);
        } catch (Exception e) {
        }
    }
}
