/*
 * Rewrites the comment field of a Samsung Health weight record that is found by its start time.
 * updateHS builds a HealthData holding only the new comment and the local device UUID. It limits
 * an UpdateRequest on the weight data type to records with that exact start_time and sends it
 * through a resolver on the shared store. The outcome arrives later at mResultListener, which only
 * logs the status.
 */
package com.ellelor.s_health.update;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthDeviceManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

public class WeightUpdate {
    private Context mContext;

    private final HealthDataStore mStore;

    /**
     * Receives the update result asynchronously; it only logs the status code, so callers of
     * updateHS get no success or failure signal.
     */
    private final HealthResultHolder.ResultListener<HealthResultHolder.BaseResult>
            mResultListener =
                    new HealthResultHolder.ResultListener<HealthResultHolder.BaseResult>() {

                        @Override
                        public void onResult(HealthResultHolder.BaseResult result) {
                            Log.i("S_Health", "更新 WT 状态-->" + result.getStatus());
                        }
                    };

    public WeightUpdate(HealthDataStore store){
        mStore = store;
    }

    public WeightUpdate(Context context, HealthDataStore Store){
        mContext = context;
        mStore = Store;
    }

    /**
     * 更新
     */
    public void updateHS(long start,String comments) {
        // A null handler is passed here; the result reaches mResultListener through
        // setResultListener instead.
        HealthDataResolver resolver = new HealthDataResolver(mStore, null);

        try {
            HealthData healthData = new HealthData();

            // Marks the written data as coming from this phone's own device entry, as reported by
            // HealthDeviceManager.
            healthData.setSourceDevice(new HealthDeviceManager(mStore).getLocalDevice().getUuid());

            healthData.putString("comment",comments);

            // Matches only the weight record whose start_time equals start, so later records keep
            // their own comments.
            HealthDataResolver.Filter filter = HealthDataResolver.Filter.and(
                    HealthDataResolver.Filter.eq("start_time",start));
                Log.i("S_Health","HealthConstants.Weight.START_TIME-->start_time");
                Log.i("S_Health","startTime-->"+start);

            HealthDataResolver.UpdateRequest request;
            request = new HealthDataResolver.UpdateRequest.Builder().setDataType("com.samsung.health.weight")
                    .setFilter(filter).setHealthData(healthData).build();

            // update returns at once, before the store has applied the change; attaching the
            // listener afterwards is how the status gets collected.
            HealthResultHolder<HealthResultHolder.BaseResult> baseResult = resolver.update(request);
            baseResult.setResultListener(mResultListener);
        } catch (Exception e) {

        }
    }
}
