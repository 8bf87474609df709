package com.ellelor.communication.offline;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Puts the time a PO3 stored a reading with on the phone's clock: the PO3's clock runs on its
 * own, so the difference to the phone's clock, taken when the phone last set it (saved by
 * Po3Control under the device's mac), is added to the stored time.
 */
public class POMethod {

    public static final String PREFS = "po3_clock_offset";

    /** offlineDate and the result are "yyyy-MM-dd HH:mm:ss"; firmware is kept for the callers' form. */
    public static String changeOfflineData(Context context, String mac, String firmware, String offlineDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long offset = context.getSharedPreferences(PREFS, 0).getLong(mac, 0);
        try {
            return format.format(new Date(format.parse(offlineDate).getTime() + offset * 1000));
        } catch (ParseException e) {
            return offlineDate;
        }
    }
}
