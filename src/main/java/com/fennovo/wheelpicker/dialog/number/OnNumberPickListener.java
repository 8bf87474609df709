package com.fennovo.wheelpicker.dialog.number;

import android.content.DialogInterface;

/**
 * Hears a button of a {@link NumberPickerDialog}: which is DialogInterface.BUTTON_POSITIVE or
 * BUTTON_NEGATIVE, value the picked number as text.
 */
public interface OnNumberPickListener {
    void onClick(DialogInterface dialog, int which, String value);
}
