/*
 * Converts between the device's default time zone and offsets in hours or milliseconds, reads the
 * current time in seconds, and formats timestamps as text.
 */
package com.ellelor.s_health.tools;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Method {

    private static final String TAG = "Method";
    private Context mContext;

    public Method(Context context) {
        this.mContext = context;
    }

    /**
     * Offset in hours, including daylight saving when it applies now: a raw offset of -18000000 ms
     * gives -5.0, and with 3600000 ms of DST in effect it gives -4.0.
     */
    public static float getTimeZone() {
        float daylight = TimeZone.getDefault().getDSTSavings() / (60 * 60 * 1000f);
        if (TimeZone.getDefault().inDaylightTime(new Date())) {
            return TimeZone.getDefault().getRawOffset() / (60 * 60 * 1000f) + daylight;
        }
        return TimeZone.getDefault().getRawOffset() / (60 * 60 * 1000f);
    }

    public static long getTimeOffent() {
        return TimeZone.getDefault().getRawOffset();
    }

    public static long getTs() {
        return (System.currentTimeMillis() / 1000);
    }

    /**
     * timestamp is in milliseconds, unlike the seconds returned by getTs.
     */
    public static String Ts2String(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = new Date(timestamp);
        return format.format(d);
    }

    /**
     * Reverses getTimeZone: time_ts is in seconds. For -4.0 in daylight time with 3600000 ms of
     * DST, -14400000 - 3600000 gives -18000000, the raw offset.
     */
    public static long FromTimeZoneToOffent(float timezone, long time_ts) {
        long off = TimeZone.getDefault().getDSTSavings();
        if (TimeZone.getDefault().inDaylightTime(new Date(time_ts * 1000))) {
            return (long) (timezone * (60 * 60 * 1000f)) - off;
        }
        return (long) (timezone * (60 * 60 * 1000f));
    }
}
