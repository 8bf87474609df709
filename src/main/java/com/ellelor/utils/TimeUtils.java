package com.ellelor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Readable times for the logs of the sync and list code.
 */
public class TimeUtils {

    private static final TimeUtils INSTANCE = new TimeUtils();

    public static TimeUtils getInstance() {
        return INSTANCE;
    }

    /** A timestamp in seconds (as TimeUtil.getTS gives) as "yyyy-MM-dd HH:mm:ss". */
    public String tsFormat(long ts) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ts * 1000));
    }
}
