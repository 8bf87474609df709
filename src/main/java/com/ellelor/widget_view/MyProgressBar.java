package com.ellelor.widget_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning wait indicator of the BPM1 Wi-Fi screens; callers only show and hide it.
 */
public class MyProgressBar extends ProgressBar {
    public MyProgressBar(Context context) {
        this(context, null);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
