package com.fennovo.wheelpicker.core.adapters;

import android.content.Context;

/**
 * The items of an array for an {@link com.fennovo.wheelpicker.core.AbstractWheel}.
 */
public class ArrayWheelAdapter<T> extends com.ellelor.WheelView.ArrayWheelAdapter<T> {
    public ArrayWheelAdapter(Context context, T[] items) {
        super(items);
    }
}
