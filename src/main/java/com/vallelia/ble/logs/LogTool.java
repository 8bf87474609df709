/*
 * Static forwarders to android.util.Log at debug and error level; logDebug and logError go through
 * d and e, so changing those two changes all four.
 */
package com.vallelia.ble.logs;

import android.util.Log;

/**
 * Log output of the wristband library.
 */
public class LogTool {

    private LogTool() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }
}
