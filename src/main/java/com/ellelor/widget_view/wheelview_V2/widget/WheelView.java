/*
 * Wraps the base wheel with a typed list adapter, a skin and a style. setWheelData or
 * setWheelAdapter fills wheelAdapter. getSelectionItem and the selection listener read that
 * adapter at the base wheel's current index. setStyle pushes colors and sizes into the inherited
 * paints, and onDraw uses the stored style for the Holo frame.
 */
package com.ellelor.widget_view.wheelview_V2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.ellelor.WheelView.OnWheelChangedListener;
import com.ellelor.widget_view.wheelview_V2.adapter.ArrayWheelAdapter;

import java.util.List;

/**
 * A wheel over a list of items, styled by a {@link WheelViewStyle} and a {@link Skin}; the
 * listener hears the position and item each time the selection changes.
 */
public class WheelView<T> extends com.ellelor.WheelView.WheelView {
    public enum Skin {
        Common, Holo, None
    }

    /**
     * A value of -1 in any field keeps the base wheel's value; as an ARGB int, -1 is also opaque
     * white, so white cannot be set through these fields.
     */
    public static class WheelViewStyle {
        public int backgroundColor = -1;
        public int holoBorderColor = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
        /** In sp; -1 keeps the default. */
        public int textSize = -1;
        public int selectedTextSize = -1;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private ArrayWheelAdapter<T> wheelAdapter;
    private Skin skin = Skin.None;
    private WheelViewStyle style = new WheelViewStyle();
    private final Paint borderPaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        this.wheelAdapter = adapter;
        setAdapter(adapter);
    }

    /** Puts the items on the wheel, keeping the selected position where it still exists. */
    public void setWheelData(List<T> data) {
        // The adapter is created on first use with the view's context and reused afterwards with
        // its data replaced. It is then handed to the base wheel again so the wheel reads the new
        // items.
        if (wheelAdapter == null) {
            wheelAdapter = new ArrayWheelAdapter<T>(getContext());
        }
        wheelAdapter.setData(data);
        setAdapter(wheelAdapter);
    }

    public void setWheelSize(int wheelSize) {
        setVisibleItems(wheelSize);
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        // Sizes are given in sp and scaled to pixels: textSize 16 at a scaledDensity of 2 sets 32
        // px on the item paint.
        float sp = getResources().getDisplayMetrics().scaledDensity;
        if (style.backgroundColor != -1) {
            setBackgroundColor(style.backgroundColor);
        }
        if (style.textColor != -1) {
            itemPaint.setColor(style.textColor);
        }
        if (style.selectedTextColor != -1) {
            valuePaint.setColor(style.selectedTextColor);
        }
        if (style.textSize != -1) {
            itemPaint.setTextSize(style.textSize * sp);
        }
        if (style.selectedTextSize != -1) {
            valuePaint.setTextSize(style.selectedTextSize * sp);
        }
        requestLayout();
        invalidate();
    }

    public void setSelection(int position) {
        setCurrentItem(position);
    }

    public int getCurrentPosition() {
        return getCurrentItem();
    }

    public T getSelectionItem() {
        // Null when no adapter has been set or the current index is outside the data.
        return wheelAdapter == null ? null : wheelAdapter.getItemAt(getCurrentItem());
    }

    /** The listener also hears the selection the wheel settles on first, once the view has run. */
    public void setOnWheelItemSelectedListener(final OnWheelItemSelectedListener<T> listener) {
        addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(com.ellelor.WheelView.WheelView wheel, int oldValue, int newValue) {
                listener.onItemSelected(newValue, getSelectionItem());
            }
        });
        // Posted to the view's queue, so it reports the selection in place once the current code
        // has run; no report is made while the wheel has no item at that position.
        post(new Runnable() {
            @Override
            public void run() {
                if (getSelectionItem() != null) {
                    listener.onItemSelected(getCurrentItem(), getSelectionItem());
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (skin == Skin.Holo) {
            borderPaint.setColor(style.holoBorderColor != -1 ? style.holoBorderColor : 0xFFD6D6D6);
            borderPaint.setStrokeWidth(2);
            // The two lines frame the middle row: with a view height of 300 and an item height of
            // 60 they lie at y 120 and y 180.
            float h = itemHeight(), centerY = getHeight() / 2f;
            canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, borderPaint);
            canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, borderPaint);
        }
    }
}
