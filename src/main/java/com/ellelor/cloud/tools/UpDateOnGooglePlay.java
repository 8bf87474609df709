package com.ellelor.cloud.tools;

import android.app.Activity;
import android.os.AsyncTask;

import com.ellelor.cloud.dao.UpgradeData;

/**
 * Asks the cloud whether a newer app is out, off the main thread, and hands afterExecute 0 (none),
 * 1 (optional update) or 2 (update at once). The update itself opens IntentUri, the store page.
 */
public abstract class UpDateOnGooglePlay extends AsyncTask<Void, Void, Integer> {

    public static final String IntentUri = "market://details?id=prireVel.V2";

    protected final Activity activity;

    public UpDateOnGooglePlay(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        UpgradeData data = new CommCloudUserV5(activity).upgrade();
        if (data == null || !data.isUpgrade()) {
            return 0;
        }
        return data.getUpgradeType() == 1 ? 2 : 1;
    }

    @Override
    protected void onPostExecute(Integer num) {
        if (activity != null && !activity.isFinishing()) {
            afterExecute(num);
        }
    }

    protected abstract void afterExecute(int num);
}
