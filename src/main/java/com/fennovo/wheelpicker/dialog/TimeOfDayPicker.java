/*
 * Builds three wheels of equal width side by side in a LinearLayout and turns their indexes into a
 * time of day. Each wheel's index is used directly as a value: hour index 0 shows 12, the minute
 * index is the minute, and AM/PM index 0 is AM.
 */
package com.fennovo.wheelpicker.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.fennovo.wheelpicker.core.AbstractWheel;
import com.fennovo.wheelpicker.core.adapters.ArrayWheelAdapter;
import com.fennovo.wheelpicker.core.adapters.NumericWheelAdapter;

import java.text.DateFormatSymbols;

/**
 * Three wheels for a time of day: hour (12, 1 ... 11), minute and AM/PM. The caller places
 * {@link #getView()} in its layout and reads {@link #getTimeOfDay()}.
 */
public class TimeOfDayPicker {
    private static final long HOUR_MS = 3600000L;
    private final LinearLayout view;
    private final AbstractWheel hourWheel;
    private final AbstractWheel minuteWheel;
    private final AbstractWheel amPmWheel;

    /** hour: 0 to 11 as Calendar.HOUR gives it. */
    public TimeOfDayPicker(Context context, int hour, int minute, boolean isAm) {
        view = new LinearLayout(context);
        view.setGravity(Gravity.CENTER);
        hourWheel = new AbstractWheel(context);
        hourWheel.setViewAdapter(new ArrayWheelAdapter<String>(context,
                new String[]{"12", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"}));
        hourWheel.setCyclic(true);
        hourWheel.setCurrentItem(hour);
        minuteWheel = new AbstractWheel(context);
        minuteWheel.setViewAdapter(new NumericWheelAdapter(context, 0, 59, "%02d"));
        minuteWheel.setCyclic(true);
        minuteWheel.setCurrentItem(minute);
        amPmWheel = new AbstractWheel(context);
        // DateFormatSymbols gives the locale's AM and PM texts in that order, matching isAm ? 0 :
        // 1.
        amPmWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, new DateFormatSymbols().getAmPmStrings()));
        amPmWheel.setCurrentItem(isAm ? 0 : 1);
        // Width 0 with weight 1 splits the row evenly; each wheel gets its own copy of the params.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        view.addView(hourWheel, params);
        view.addView(minuteWheel, new LinearLayout.LayoutParams(params));
        view.addView(amPmWheel, new LinearLayout.LayoutParams(params));
    }

    public View getView() {
        return view;
    }

    /** The picked time in milliseconds since midnight. */
    public long getTimeOfDay() {
        // PM adds 12: index 3 with PM gives hour 15, and with 20 minutes the result is 15 ×
        // 3600000 + 20 × 60000 = 55200000 ms.
        int hour = hourWheel.getCurrentItem() + (amPmWheel.getCurrentItem() == 1 ? 12 : 0);
        return hour * HOUR_MS + minuteWheel.getCurrentItem() * 60000L;
    }
}
