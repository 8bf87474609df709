/*
 * Draws a column of adapter items around currentItem and turns it by touch. A drag adds up pixels
 * in scrollOffset. Each time the offset passes half a row, the current item steps by one and the
 * offset moves back by a full row, so onDraw only needs currentItem and a small offset. Every
 * index change goes through setCurrentItem, which notifies the change listeners. Scroll listeners
 * hear the start on the first move and the finish on release. Row height comes from the value
 * paint's font spacing and sets both drawing and the measured height.
 */
package com.ellelor.WheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: the adapter's items in a column, the current one in the middle band with the
 * label beside it. Dragging turns the wheel; on release it settles on the nearest item. A cyclic
 * wheel goes round from the last item to the first.
 */
public class WheelView extends View {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    /**
     * This is an index into the adapter. setAdapter pulls it back below a smaller count, and
     * setCurrentItem wraps or rejects out-of-range values.
     */
    private int currentItem;
    /**
     * This sets the measured height in rows. onDraw also draws one extra row on each side.
     */
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic;
    private String label;

    /**
     * itemPaint draws the other rows, valuePaint draws the middle row and the label, and bandPaint
     * fills the middle band.
     */
    protected final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint bandPaint = new Paint();

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private float lastY;
    /**
     * This is the part of the drag, in pixels, that has not yet become a whole item; it is
     * positive when dragged down. During a move it stays within half a row, except at a non-cyclic
     * end.
     */
    private float scrollOffset;
    /**
     * It is set on the first ACTION_MOVE and cleared on release, so onScrollingStarted fires once
     * per drag.
     */
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().scaledDensity;
        itemPaint.setTextSize(18 * density);
        itemPaint.setColor(Color.GRAY);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(20 * density);
        valuePaint.setColor(Color.BLACK);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        bandPaint.setColor(0x2233B5E5);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A new adapter starts with no drag offset. A current index past the new count moves to
        // the last item: 7 with 5 items becomes 4, and an empty adapter gives 0.
        scrollOffset = 0;
        if (adapter != null && currentItem >= adapter.getItemsCount()) {
            currentItem = Math.max(0, adapter.getItemsCount() - 1);
        }
        // The measured width depends on the adapter's maximum length, so a new layout is needed.
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        // An out-of-range index is ignored unless the wheel is cyclic. Then it wraps with a
        // non-negative modulo: with 12 items, -1 gives ((-1 % 12) + 12) % 12 = 11, and 13 gives 1.
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        // Listeners hear only real changes, given the old and the new index.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // Only the measured height uses this count, so a relayout is requested but no redraw.
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    protected float itemHeight() {
        // Row height is 1.6 times the value paint's line spacing.
        return valuePaint.getFontSpacing() * 1.6f;
    }

    /** The text of the item at index, wrapping round on a cyclic wheel; null where there is none. */
    protected String textAt(int index) {
        int count = itemsCount();
        if (count == 0) {
            return null;
        }
        if (cyclic) {
            // On a non-cyclic wheel the index passes through unchanged, so the adapter returns
            // null outside the items and onDraw skips those rows.
            index = ((index % count) + count) % count;
        }
        return adapter.getItem(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is counted in digit widths. It takes the maximum length (at least 2, or 4 with
        // no adapter), adds 2 for padding, and then adds twice the label width so that the centred
        // text still leaves room for the label. For example, maxLength 3 with a 10 px digit and no
        // label gives 50 px.
        int maxLength = adapter == null ? 4 : Math.max(adapter.getMaximumLength(), 2);
        float labelWidth = label == null ? 0 : valuePaint.measureText(label) + 8;
        int width = (int) (valuePaint.measureText("0") * (maxLength + 2) + labelWidth * 2);
        int height = (int) (itemHeight() * visibleItems);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The band is one row high and centred vertically.
        canvas.drawRect(0, centerY - h / 2, getWidth(), centerY + h / 2, bandPaint);
        // One row beyond half the visible count is drawn on each side, so rows sliding in during a
        // drag already appear. With 5 visible rows, i runs from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            String text = textAt(currentItem + i);
            if (text == null) {
                continue;
            }
            float y = centerY + i * h + scrollOffset;
            // The middle row uses the larger, black value paint only while the drag is less than
            // half a row away from it.
            Paint paint = (i == 0 && Math.abs(scrollOffset) < h / 2) ? valuePaint : itemPaint;
            // Ascent is negative, so subtracting half of ascent plus descent centres the glyphs
            // vertically on y.
            canvas.drawText(text, centerX, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
        if (label != null) {
            String current = textAt(currentItem);
            // The label starts 8 px to the right of the current item's right edge.
            float x = centerX + (current == null ? 0 : valuePaint.measureText(current) / 2) + 8;
            // The shared value paint is left-aligned here and then restored, because item drawing
            // relies on centre alignment.
            Paint.Align align = valuePaint.getTextAlign();
            valuePaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(label, x, centerY - (valuePaint.ascent() + valuePaint.descent()) / 2, valuePaint);
            valuePaint.setTextAlign(align);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        float h = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // The parents are asked not to intercept the rest of this gesture, so the wheel
                // keeps the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                // The offset grows by the finger's movement since the last event.
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // move the current item by whole rows as the drag passes them
                while (scrollOffset > h / 2 && (cyclic || currentItem > 0)) {
                    // Dragging down shows earlier items, so the index falls. For example, with 60
                    // px rows an offset of 70 becomes 10 and item 3 becomes 2. On a non-cyclic
                    // wheel this stops at index 0 and the offset is left as it is.
                    scrollOffset -= h;
                    setCurrentItem(currentItem - 1);
                }
                while (scrollOffset < -h / 2 && (cyclic || currentItem < itemsCount() - 1)) {
                    // This mirrors the loop above for an upward drag. It stops at the last item
                    // unless the wheel is cyclic.
                    scrollOffset += h;
                    setCurrentItem(currentItem + 1);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dropping the leftover offset, which is under half a row, settles the wheel on
                // the current item.
                scrollOffset = 0;
                invalidate();
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // a tap above or below the middle band turns the wheel one item that way
                    float dy = event.getY() - getHeight() / 2f;
                    if (Math.abs(dy) > h / 2) {
                        // The tap distance is rounded to whole rows. With 60 px rows, a tap 130 px
                        // below the centre gives round(2.17) = 2, which asks setCurrentItem for
                        // currentItem + 2. A non-cyclic wheel ignores that request when it would
                        // go past the end.
                        setCurrentItem(currentItem + (int) Math.signum(dy) * Math.round(Math.abs(dy) / h));
                        for (OnWheelScrollListener listener : scrollingListeners) {
                            listener.onScrollingFinished(this);
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
