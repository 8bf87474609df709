package com.fennovo.wheelpicker.dialog.time;

/**
 * The name some callers give {@link OnTimeSelectListener}.
 */
public interface OnTimeSelectedListener extends OnTimeSelectListener {
}
