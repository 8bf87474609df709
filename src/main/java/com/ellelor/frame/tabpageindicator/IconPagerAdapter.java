/*
 * Gives a page count and an int icon resource id for each page index.
 */
package com.ellelor.frame.tabpageindicator;

public interface IconPagerAdapter {

    int getIconResId(int index);

    int getCount();
}
