package com.fennovo.wheelpicker.core;

/**
 * Hears an {@link AbstractWheel} start and finish scrolling.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(AbstractWheel wheel);

    void onScrollingFinished(AbstractWheel wheel);
}
