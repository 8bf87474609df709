/*
 * Fills the whole view with a rounded rectangle in one colour, grey until setColor changes it and
 * redraws.
 */
package com.ellelor.widget_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar with round ends filling the view, in the colour of the reading's range.
 */
public class HorizontalRoundCornerBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public HorizontalRoundCornerBar(Context context) {
        this(context, null);
    }

    public HorizontalRoundCornerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        // A radius of half the shorter side turns the short ends into half circles, so a 200 x 20
        // px view gets radius 10. A square view draws as a circle.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
