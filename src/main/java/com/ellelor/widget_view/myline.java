/*
 * Draws one straight line through the middle of the view along its longer side, grey until
 * setColor changes it.
 */
package com.ellelor.widget_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The coloured line of a history row, across the view's longer side, in the colour of the
 * reading's range.
 */
public class myline extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public myline(Context context) {
        this(context, null);
    }

    public myline(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // The stroke is as thick as the short side, so the line fills the view: a 300 x 4 px view
        // gets a 4 px stroke along y 2. A square view draws horizontally.
        if (w >= h) {
            paint.setStrokeWidth(h);
            canvas.drawLine(0, h / 2, w, h / 2, paint);
        } else {
            paint.setStrokeWidth(w);
            canvas.drawLine(w / 2, 0, w / 2, h, paint);
        }
    }
}
