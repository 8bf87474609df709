package com.fennovo.wheelpicker.core;

import android.content.Context;
import android.util.AttributeSet;

import com.ellelor.WheelView.WheelAdapter;
import com.ellelor.WheelView.WheelView;

/**
 * The wheel of the picker dialogs and the profile's height and weight choosers: an adapter's
 * items, the current one in the middle, turned by dragging (drawing and touch are
 * {@link WheelView}'s).
 */
public class AbstractWheel extends WheelView {
    public AbstractWheel(Context context) {
        this(context, null);
    }

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(WheelAdapter adapter) {
        setAdapter(adapter);
    }

    public WheelAdapter getViewAdapter() {
        return getAdapter();
    }

    public void addScrollingListener(final OnWheelScrollListener listener) {
        addScrollingListener(new com.ellelor.WheelView.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                listener.onScrollingStarted(AbstractWheel.this);
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                listener.onScrollingFinished(AbstractWheel.this);
            }
        });
    }
}
