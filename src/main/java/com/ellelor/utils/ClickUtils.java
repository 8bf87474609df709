/*
 * Rejects clicks that come too soon after the previous one, timed from a static field shared by
 * every caller.
 */
package com.ellelor.utils;

public class ClickUtils {
    private static long lastClickTime;
    private static int spaceTime=1000;

    public static boolean isFastClick() {
        return isFastClick(spaceTime);
    }

    public static boolean isFastClick(int time) {
        long currentTime = System.currentTimeMillis();
        boolean isClick;
        if (currentTime - lastClickTime > time) {
            isClick = false;
        } else {
            isClick = true;
        }
        // Updated even for rejected clicks, so with the 1000 ms default, calls at 0, 700 and 1400
        // ms give false, true, true.
        lastClickTime = currentTime;
        return isClick;
    }

}
