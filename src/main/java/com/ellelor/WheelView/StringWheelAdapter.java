/*
 * Builds an array adapter over strings whose maximum length is measured from the items instead of
 * being passed in.
 */
package com.ellelor.WheelView;

/**
 * The strings of an array.
 */
public class StringWheelAdapter extends ArrayWheelAdapter<String> {
    public StringWheelAdapter(String[] items) {
        super(items, maxLength(items));
    }

    private static int maxLength(String[] items) {
        int max = 0;
        for (String item : items) {
            // A null entry counts as length 0, so it never raises the maximum.
            max = Math.max(max, item == null ? 0 : item.length());
        }
        return max;
    }
}
