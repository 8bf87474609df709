package com.bravevik;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bravevik.listener.OnRefreshListener;

/**
 * Pull-to-refresh frame around one list: pulling the list down from its top past a threshold
 * shows a spinner and calls the listener; {@link #refreshComplete()} puts the list back. With
 * distance verification on, only a pull that is mostly vertical counts, so sideways swipes stay
 * with the rows.
 */
public class RefreshLayout extends FrameLayout {
    private final ProgressBar header;
    private final int threshold;
    private OnRefreshListener listener;
    private boolean verifyDistance;
    private boolean refreshing;
    private boolean pulling;
    private float downX, downY;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = (int) (64 * getResources().getDisplayMetrics().density);
        header = new ProgressBar(context);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(threshold / 2, threshold / 2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnPtrListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setEnableDisVerification(boolean enable) {
        this.verifyDistance = enable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends the refresh: hides the spinner and moves the list back to the top. */
    public void refreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        View content = content();
        if (content != null) {
            content.animate().translationY(0).setDuration(200).start();
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    /** Follows a gesture until it turns into a pull; true once it has. */
    private boolean track(MotionEvent ev) {
        View content = content();
        if (content == null || refreshing || listener == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float dx = Math.abs(ev.getX() - downX);
                if (dy > 10 && !content.canScrollVertically(-1) && (!verifyDistance || dy > 2 * dx)) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (!pulling) {
            // the list did not take the gesture: follow it here until it turns into a pull
            track(ev);
            return content != null && listener != null && !refreshing;
        }
        float dy = Math.max(0, ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (dy >= threshold) {
                    refreshing = true;
                    header.setVisibility(VISIBLE);
                    header.bringToFront();
                    content.animate().translationY(threshold).setDuration(150).start();
                    listener.onRefresh(this);
                } else {
                    content.animate().translationY(0).setDuration(150).start();
                }
                return true;
            default:
                return true;
        }
    }
}
