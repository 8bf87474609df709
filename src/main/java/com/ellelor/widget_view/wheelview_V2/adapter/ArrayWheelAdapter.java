/*
 * Holds its own copy of a list and serves it to the wheel by index: getItemAt gives the element,
 * getItem its toString text, and getMaximumLength the widest text. An index outside the list
 * yields null rather than an exception.
 */
package com.ellelor.widget_view.wheelview_V2.adapter;

import android.content.Context;

import com.ellelor.WheelView.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a list, shown as their text, for a wheelview_V2 {@link
 * com.ellelor.widget_view.wheelview_V2.widget.WheelView}.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
    protected final Context context;
    private List<T> data = new ArrayList<T>();

    public ArrayWheelAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> data) {
        // Copies the list, so later changes to the caller's list do not reach the wheel; null
        // gives an empty wheel.
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    public T getItemAt(int index) {
        return index >= 0 && index < data.size() ? data.get(index) : null;
    }

    @Override
    public int getItemsCount() {
        return data.size();
    }

    @Override
    public String getItem(int index) {
        T item = getItemAt(index);
        return item == null ? null : item.toString();
    }

    @Override
    public int getMaximumLength() {
        int max = 0;
        for (T item : data) {
            max = Math.max(max, String.valueOf(item).length());
        }
        return max;
    }
}
