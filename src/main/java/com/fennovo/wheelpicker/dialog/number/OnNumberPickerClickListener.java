package com.fennovo.wheelpicker.dialog.number;

/**
 * The name some callers give {@link OnNumberPickListener}.
 */
public interface OnNumberPickerClickListener extends OnNumberPickListener {
}
