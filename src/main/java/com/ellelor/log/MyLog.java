package com.ellelor.log;

import android.util.Log;

import com.ellelor.main.AppsDeviceParameters;

/**
 * Log calls of the device and data code, written while AppsDeviceParameters.isLog is set.
 */
public class MyLog {

    public static void i(String tag, String msg) {
        if (AppsDeviceParameters.isLog) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (AppsDeviceParameters.isLog) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (AppsDeviceParameters.isLog) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
