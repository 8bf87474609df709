package com.ellelor.WheelView;

/**
 * Items of a {@link WheelView}.
 */
public interface WheelAdapter {
    int getItemsCount();

    /** The text of the item at index, or null outside the items. */
    String getItem(int index);

    /** The longest item's length in characters, or -1 when unknown. */
    int getMaximumLength();
}
