package com.ellelor.WheelView;

/**
 * Hears a wheel start and finish scrolling.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
