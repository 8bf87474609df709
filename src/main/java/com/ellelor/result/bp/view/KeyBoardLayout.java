/*
 * The first layout's bottom edge is kept as the full height, and each later layout raises it if
 * the bottom grows. A bottom below that height means the keyboard has taken space, so SHOW is sent
 * and a flag is set. When the bottom climbs back to the full height with the flag set, HIDE is
 * sent once and the flag is cleared. INIT goes out on the first layout, and only if a listener is
 * already set by then.
 */
package com.ellelor.result.bp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The result screen's root: tells its listener when the soft keyboard opens (KEYBOARD_STATE_SHOW,
 * -3) or closes (KEYBOARD_STATE_HIDE, -2), seen as the layout's height shrinking or growing back.
 */
public class KeyBoardLayout extends RelativeLayout {

    public static final int KEYBOARD_STATE_SHOW = -3;
    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_INIT = -1;

    private boolean mHasInit;
    private boolean mHasKeyboard;
    private int mHeight;
    private onKybdsChangeListener mListener;

    public KeyBoardLayout(Context context) {
        super(context);
    }

    public KeyBoardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBoardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnkbdStateListener(onKybdsChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!mHasInit) {
            mHasInit = true;
            // b is the bottom edge relative to the parent and serves as the height.
            mHeight = b;
            if (mListener != null) {
                mListener.onKeyBoardStateChange(KEYBOARD_STATE_INIT);
            }
        } else {
            // The reference height only ever grows, never shrinks.
            mHeight = mHeight < b ? b : mHeight;
        }
        // SHOW is sent on every layout pass while the layout stays shorter, not only on the first.
        if (mHasInit && mHeight > b) {
            mHasKeyboard = true;
            if (mListener != null) {
                mListener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
            }
        }
        // HIDE needs the flag, so a layout at full height with no earlier SHOW sends nothing.
        if (mHasInit && mHasKeyboard && mHeight == b) {
            mHasKeyboard = false;
            if (mListener != null) {
                mListener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
            }
        }
    }

    public interface onKybdsChangeListener {
        void onKeyBoardStateChange(int state);
    }
}
