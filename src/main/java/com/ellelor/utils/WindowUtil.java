package com.ellelor.utils;

import android.app.Activity;
import android.view.WindowManager;

public class WindowUtil {

    /** Dims (alpha below 1) or restores the activity's window behind a popup. */
    public void backgroundAlpha(float alpha, Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
