package com.ellelor.widget_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Side drawer of the main screen: the first child is the menu, the second the content. Opening
 * slides the content to the right to show the menu; while ENABLE_TOUCH is set, a horizontal drag
 * opens or closes it too. The listener hears {@link #STATUS_OPEN} or {@link #STATUS_CLOSE}.
 */
public class SlidingDrawLayout extends FrameLayout {
    public static final int STATUS_OPEN = 0;
    public static final int STATUS_CLOSE = 1;
    /** Whether a drag may open the menu; the main screen clears it on pages that scroll sideways. */
    public static boolean ENABLE_TOUCH = true;

    public interface OnStatusListener {
        void onStatus(int status);
    }

    private OnStatusListener onStatusListener;
    private boolean menuShow;
    private float downX, downY;
    private boolean dragging;

    public SlidingDrawLayout(Context context) {
        this(context, null);
    }

    public SlidingDrawLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStatusListener(OnStatusListener listener) {
        this.onStatusListener = listener;
    }

    public boolean isMenuShow() {
        return menuShow;
    }

    private View content() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int menuWidth() {
        return getChildCount() > 0 && getChildAt(0).getWidth() > 0 ? getChildAt(0).getWidth() : getWidth() * 4 / 5;
    }

    public void open() {
        slide(true);
    }

    public void close() {
        slide(false);
    }

    public void toggle() {
        slide(!menuShow);
    }

    private void slide(boolean show) {
        View content = content();
        if (content != null) {
            content.animate().translationX(show ? menuWidth() : 0).setDuration(250).start();
        }
        if (show != menuShow) {
            menuShow = show;
            if (onStatusListener != null) {
                onStatusListener.onStatus(show ? STATUS_OPEN : STATUS_CLOSE);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // a touch on the uncovered content closes the open menu
                return menuShow && content() != null && downX > content().getTranslationX();
            case MotionEvent.ACTION_MOVE:
                return track(ev);
            default:
                return false;
        }
    }

    /** Follows a move until it turns into a sideways drag that opens or closes the menu. */
    private boolean track(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if ((ENABLE_TOUCH || menuShow) && Math.abs(dx) > 30 && Math.abs(dx) > 2 * Math.abs(ev.getY() - downY)
                && (dx > 0) != menuShow) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging || track(ev)) {
                    float x = (menuShow ? menuWidth() : 0) + dx;
                    content.setTranslationX(Math.max(0, Math.min(menuWidth(), x)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    slide(content.getTranslationX() > menuWidth() / 2f);
                } else if (menuShow) {
                    close();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
