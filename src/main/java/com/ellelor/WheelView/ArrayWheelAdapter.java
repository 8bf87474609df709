package com.ellelor.WheelView;

/**
 * The items of an array, as their text.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
    private final T[] items;
    private final int length;

    public ArrayWheelAdapter(T[] items) {
        this(items, -1);
    }

    /** length: the longest item's length in characters. */
    public ArrayWheelAdapter(T[] items, int length) {
        this.items = items;
        this.length = length;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < items.length) {
            return String.valueOf(items[index]);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public int getMaximumLength() {
        return length;
    }
}
