/*
 * Routes a message to the Android Log method that matches a numeric level. The helpers fix the
 * level, and for errors they take the tag from the caller object's class.
 */
package com.evbetec.kit.core;

import android.util.Log;

public class LogUtils2 {

    public static void log(int lv, String tag, String msg) {
        if (Log.ASSERT > lv) // every level below ASSERT (7) is suppressed
            return;
        // Each Android level constant picks its Log method; a level with no case falls through the
        // switch and logs nothing.
        switch (lv) {
            case Log.VERBOSE: {//2
                Log.v(tag, msg);
                break;
            }
            case Log.DEBUG: {//3
                Log.d(tag, msg);
                break;
            }
            case Log.INFO: {//4
                Log.i(tag, msg);
                break;
            }
            case Log.WARN: {//5
                Log.w(tag, msg);
                break;
            }
            case Log.ERROR: {//6
                Log.e(tag, msg);
                break;
            }
        }
    }

    public static void logInfo(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    /**
     * The tag is the runtime class's simple name, for example "BatteryReceiver"; a null thiz
     * throws NullPointerException.
     */
    public static void logError(Object thiz, String msg) {
        log(Log.ERROR, thiz.getClass().getSimpleName(), msg);
    }
}
