/*
 * Runs a three-state drawing. start swaps in a new ValueAnimator and sets mode, each frame writes
 * progress and invalidates, and onDraw chooses what to draw from mode and progress. Only one
 * animator runs at a time, because start cancels the previous one first. destroyView returns the
 * view to the empty state. Detaching from the window only cancels the animator, leaving mode as it
 * was.
 */
package com.ellelor.test.am.customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The round animation the measure and pairing screens show: a turning arc while a device is
 * being connected, and a circle that closes around a check mark once pairing has succeeded.
 */
public class CircularView extends View {

    private static final int MODE_NONE = 0;
    private static final int MODE_CONNECTING = 1;
    private static final int MODE_SUCCEEDED = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path check = new Path();
    private ValueAnimator animator;
    private int mode = MODE_NONE;
    /** Connecting: the arc's start angle. Succeeded: progress from 0 to 1. */
    private float progress;

    public CircularView(Context context) {
        this(context, null);
    }

    public CircularView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#33b5e5"));
    }

    /** Turns an arc round the circle until the view is destroyed or another animation starts. */
    public void drawDeviceConnectingAnimation() {
        // The animation goes from 0 to 360 over 1200 ms with infinite repeats, giving one full
        // turn every 1.2 s. The linear interpolator keeps the speed even.
        start(MODE_CONNECTING, 0f, 360f, 1200, ValueAnimator.INFINITE);
    }

    /** Closes the circle, then draws the check mark inside it, once. */
    public void drawDevicePairingSucceededAnimation() {
        // A repeat count of 0 plays the animation once, so progress ends at 1 and the finished
        // check mark stays on screen.
        start(MODE_SUCCEEDED, 0f, 1f, 800, 0);
    }

    /** Stops any running animation. */
    public void destroyView() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // With mode back to none, onDraw returns before drawing anything, so this invalidate
        // clears the view.
        mode = MODE_NONE;
        invalidate();
    }

    private void start(int newMode, float from, float to, long duration, int repeat) {
        // Canceling first stops the old listener from writing progress, which means an angle in
        // one mode and a fraction in the other.
        if (animator != null) {
            animator.cancel();
        }
        mode = newMode;
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.setRepeatCount(repeat);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // Canceling here stops frames from invalidating a view that is no longer attached.
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mode == MODE_NONE) {
            return;
        }
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // The stroke is one twentieth of the smaller padded side, at least 2 px. For example, a
        // 200 px area gives a 10 px stroke.
        float stroke = Math.max(2f, size / 20f);
        paint.setStrokeWidth(stroke);
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Subtracting a whole stroke keeps the ring inside the padded area. With size 200 and
        // stroke 10, r is 90, and the stroke's outer edge reaches 95.
        float r = size / 2f - stroke;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        if (mode == MODE_CONNECTING) {
            paint.setAlpha(60);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setAlpha(255);
            // Canvas angles start at 3 o'clock and grow clockwise, so at progress 0 the 90-degree
            // arc starts at the top and the arc then rotates with progress.
            canvas.drawArc(oval, progress - 90, 90, false, paint);
            return;
        }
        // Succeeded: the first 60% closes the circle, the rest draws the check mark.
        float circle = Math.min(1f, progress / 0.6f);
        // At progress 0.3 the circle value is 0.5, so a half arc is drawn clockwise from the top.
        // From progress 0.6 on, the circle is complete.
        canvas.drawArc(oval, -90, 360 * circle, false, paint);
        if (progress > 0.6f) {
            // t rescales the last 40% of progress to the range 0 to 1. For example, progress 0.8
            // gives t 0.5.
            float t = (progress - 0.6f) / 0.4f;
            // Relative to r, these three points are the check's left end, its bottom corner and
            // its upper right end.
            float x0 = cx - r * 0.45f, y0 = cy;
            float x1 = cx - r * 0.1f, y1 = cy + r * 0.35f;
            float x2 = cx + r * 0.5f, y2 = cy - r * 0.3f;
            check.reset();
            check.moveTo(x0, y0);
            // The first 40% of t draws the short stroke toward the corner, and the rest draws the
            // long stroke. For example, t 0.7 gives k 0.5, halfway from the corner to the upper
            // right end.
            if (t < 0.4f) {
                float k = t / 0.4f;
                check.lineTo(x0 + (x1 - x0) * k, y0 + (y1 - y0) * k);
            } else {
                float k = (t - 0.4f) / 0.6f;
                check.lineTo(x1, y1);
                check.lineTo(x1 + (x2 - x1) * k, y1 + (y2 - y1) * k);
            }
            canvas.drawPath(check, paint);
        }
    }
}
