package com.fennovo.wheelpicker.dialog.time;

import android.content.DialogInterface;

import java.util.Calendar;

/**
 * Hears the time picked in a {@link TimePickerDialog}, or its cancel. The dialog stays open after
 * onSelected until the listener dismisses it.
 */
public interface OnTimeSelectListener {
    void onSelected(DialogInterface dialog, Calendar calendar);

    void onCancel(DialogInterface dialog);
}
