/*
 * A LineTrendView under its own class name with no changes, so it draws exactly like
 * LineTrendView.
 */
package com.ellelor.trends.hs.view;

import android.content.Context;
import android.util.AttributeSet;

public class MyVitalsWeightTrendView extends LineTrendView
{

    public MyVitalsWeightTrendView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
