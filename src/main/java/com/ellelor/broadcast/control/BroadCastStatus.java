/*
 * Process-wide static state: the MAC of the measuring device, starting as an empty string, and an
 * animation flag.
 */
package com.ellelor.broadcast.control;

import com.ellelor.log.LogUtils;

public class BroadCastStatus {
    public static String measure_Mac = "";
    public static boolean isAnimation = false;
    public static String TAG = "BroadCastStatus";

    public static boolean isAnimation() {
        return isAnimation;
    }

    public static void setAnimation(boolean animation) {
        isAnimation = animation;
    }

    public static String getMeasure_Mac() {
        return measure_Mac;
    }

    /**
     * Only this setter logs; writing the public field directly skips the log.
     */
    public static void setMeasure_Mac(String mac) {
        LogUtils.i(TAG, "measure_Mac==" + mac);
        measure_Mac = mac;
    }

}
