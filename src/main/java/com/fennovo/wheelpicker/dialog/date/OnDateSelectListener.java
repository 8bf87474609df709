package com.fennovo.wheelpicker.dialog.date;

import android.content.DialogInterface;

import java.util.Calendar;

/**
 * Hears the date picked in a {@link DatePickerDialog}, or its cancel. The dialog stays open after
 * onSelected until the listener dismisses it.
 */
public interface OnDateSelectListener {
    void onSelected(DialogInterface dialog, Calendar calendar);

    void onCancel(DialogInterface dialog);
}
