/*
 * Holds one clamped percentage set through setPercentage. onDraw works the ring's size out from
 * the current view bounds on every draw. It paints a grey full track, then a blue arc on top, then
 * the number.
 */
package com.ellelor.test.bp.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as its percentage (0 to 100) grows, with the
 * percentage written in its middle.
 */
public class CirclePercentView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percentage;

    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#5b5b5b"));
    }

    /** Sets how full the ring is, kept within 0 to 100, and redraws it. */
    public void setPercentage(float percentage) {
        // Clamping means 120 draws a full ring and -5 an empty one.
        this.percentage = Math.max(0f, Math.min(100f, percentage));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // The stroke is one twelfth of the smaller side, at least 2 px, and r subtracts a whole
        // stroke so the ring stays inside the view. For example, 240 px gives a stroke of 20 and r
        // of 100.
        float stroke = Math.max(2f, size / 12f);
        float r = size / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.parseColor("#e0e0e0"));
        canvas.drawCircle(cx, cy, r, ringPaint);
        ringPaint.setColor(Color.parseColor("#33b5e5"));
        // The sweep is 3.6 degrees per percent, starting from the top. For example, 25 gives a
        // quarter ring ending at 3 o'clock.
        canvas.drawArc(oval, -90, 360 * percentage / 100f, false, ringPaint);
        textPaint.setTextSize(size / 5f);
        // The text is cut to a whole number, so 99.9 reads 99%. Shifting by half of ascent plus
        // descent centres the glyphs vertically on cy.
        canvas.drawText((int) percentage + "%", cx, cy - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
    }
}
