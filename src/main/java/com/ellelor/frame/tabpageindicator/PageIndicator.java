/*
 * Contract for an indicator bound to a ViewPager: it receives page changes, selects items and
 * passes events on to another listener.
 */
package com.ellelor.frame.tabpageindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);
    void setViewPager(ViewPager view, int initialPosition);
    void setCurrentItem(int item);
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    void notifyDataSetChanged();
}
