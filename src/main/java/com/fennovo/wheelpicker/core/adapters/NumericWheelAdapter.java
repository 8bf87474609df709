package com.fennovo.wheelpicker.core.adapters;

import android.content.Context;

/**
 * The whole numbers from min to max for an {@link com.fennovo.wheelpicker.core.AbstractWheel},
 * each written with the given format.
 */
public class NumericWheelAdapter extends com.ellelor.WheelView.NumericWheelAdapter {
    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(minValue, maxValue);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(minValue, maxValue, format);
    }
}
