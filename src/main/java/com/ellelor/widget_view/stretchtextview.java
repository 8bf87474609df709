package com.ellelor.widget_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that the trend and result charts, and some plain labels, are built on.
 */
public class stretchtextview extends AppCompatTextView {
    public stretchtextview(Context context) {
        this(context, null);
    }

    public stretchtextview(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public stretchtextview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
