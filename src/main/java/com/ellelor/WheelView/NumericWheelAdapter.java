/*
 * Lists consecutive integers as wheel items. Index i stands for minValue + i. The item is written
 * with the optional String.format pattern, or as a plain decimal when there is none.
 */
package com.ellelor.WheelView;

/**
 * The whole numbers from minValue to maxValue, each written with the given format.
 */
public class NumericWheelAdapter implements WheelAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter() {
        this(0, 9);
    }

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public String getItem(int index) {
        // The bound comes from the item count, so with 0..9 only indices 0 to 9 give text and any
        // other index gives null.
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Both ends count, so the range 0..9 gives 10 items.
        return maxValue - minValue + 1;
    }

    @Override
    public int getMaximumLength() {
        // The width comes from the larger magnitude, plus one place for the minus sign when
        // negatives occur. For -5..120 the larger magnitude is 120, which has 3 digits, and the
        // minus sign makes it 4.
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int length = Integer.toString(max).length();
        return minValue < 0 ? length + 1 : length;
    }
}
