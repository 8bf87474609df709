package com.ellelor.utils;

import android.app.Activity;

import com.ellelor.main.AppStatusTracker;

public class PackageUtils {

    /** True when the activity on top (the one resumed last) has this class name. */
    public static boolean isTopActivity(String className) {
        Activity top = AppStatusTracker.getInstance().getActivity();
        return top != null && className != null && top.getClass().getName().endsWith(className);
    }
}
