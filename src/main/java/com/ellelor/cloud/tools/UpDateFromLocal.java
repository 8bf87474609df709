package com.ellelor.cloud.tools;

import android.app.Activity;

/**
 * The update check of the build that is not on Google Play: the same cloud question, the update
 * is then taken from the vendor's own download (MainActivity's updateOfChina).
 */
public abstract class UpDateFromLocal extends UpDateOnGooglePlay {

    public UpDateFromLocal(Activity activity) {
        super(activity);
    }
}
