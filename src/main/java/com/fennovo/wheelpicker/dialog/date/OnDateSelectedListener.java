package com.fennovo.wheelpicker.dialog.date;

/**
 * The name some callers give {@link OnDateSelectListener}.
 */
public interface OnDateSelectedListener extends OnDateSelectListener {
}
