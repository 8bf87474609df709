/*
 * The size is recomputed after each layout and, once the view has a width, after each text change.
 * Each pass measures the whole text as a single line with a copy of the view's paint and steps
 * down one pixel at a time from maxSize. maxSize follows every outside setTextSize call, but fit
 * sets the size through the parent's method, so its own shrinking never lowers that ceiling.
 */
package com.ellelor.widget_view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;


/**
 * Text view that shrinks its font until one line of text fits its width (and, with match height
 * set, its height), never growing past the size it was given.
 */
public class AutoFontSizeTextView extends stretchtextview {
    /**
     * The loop stops once the size reaches this, even if the text still overflows.
     */
    private static final float MIN_SIZE_PX = 8;
    private float maxSize;
    private boolean matchHeight;

    public AutoFontSizeTextView(Context context) {
        this(context, null);
    }

    public AutoFontSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoFontSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxSize = getTextSize();
    }

    public void setMatch_height(boolean matchHeight) {
        this.matchHeight = matchHeight;
        requestLayout();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        maxSize = getTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fit();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Before the first layout the width is 0; onLayout fits the text then.
        if (getWidth() > 0) {
            fit();
        }
    }

    private void fit() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (width <= 0 || maxSize <= 0) {
            return;
        }
        String text = getText().toString();
        // Trial sizes are set on a copy, so the view's own paint changes only through the final
        // setTextSize.
        Paint paint = new Paint(getPaint());
        float size = maxSize;
        paint.setTextSize(size);
        // Example: with maxSize 40 and the text first fitting at 27 px, the loop runs 13 times.
        while (size > MIN_SIZE_PX && (paint.measureText(text) > width
                || (matchHeight && height > 0 && paint.getFontSpacing() > height))) {
            size -= 1;
            paint.setTextSize(size);
        }
        // An unchanged size is not set again, so a layout pass that changes nothing triggers no
        // resize.
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
