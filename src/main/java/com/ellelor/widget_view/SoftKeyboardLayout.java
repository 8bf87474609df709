package com.ellelor.widget_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout that tells when the soft keyboard comes up or goes away: the window resizes this
 * layout, and a shrink of more than a quarter of its height is taken as the keyboard.
 */
public class SoftKeyboardLayout extends RelativeLayout {
    public interface OnSoftKeyboardListener {
        void onShown();

        void onHidden();
    }

    private OnSoftKeyboardListener listener;
    private boolean keyboardShown;

    public SoftKeyboardLayout(Context context) {
        this(context, null);
    }

    public SoftKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh == 0 || listener == null) {
            return;
        }
        if (!keyboardShown && oldh - h > oldh / 4) {
            keyboardShown = true;
            listener.onShown();
        } else if (keyboardShown && h - oldh > h / 4) {
            keyboardShown = false;
            listener.onHidden();
        }
    }
}
