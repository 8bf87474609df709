/*
 * Tracks whether any activity is visible by counting starts minus stops, and records the activity
 * created or resumed last. All of this lives in one shared instance, while the foreground flag is
 * static.
 */
package com.ellelor.main;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the activities' life cycle (registered by AppsDeviceParameters): whether the app is in
 * the foreground and which activity was resumed last.
 */
public class AppStatusTracker implements Application.ActivityLifecycleCallbacks {

    private static final AppStatusTracker INSTANCE = new AppStatusTracker();
    /**
     * True while at least one activity is between onStart and onStop. If A opens B, the count goes
     * 1, then 2, then 1 when A stops, so the flag stays true.
     */
    public static boolean isForground = false;
    private int startedCount = 0;
    private Activity activity;

    public static AppStatusTracker getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Set on creation as well, so an activity is recorded before its first resume.
        this.activity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        isForground = true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        isForground = startedCount > 0;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the one recorded, so a newer activity stays
        // recorded.
        if (this.activity == activity) {
            this.activity = null;
        }
    }
}
