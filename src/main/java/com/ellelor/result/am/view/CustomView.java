/*
 * Abstract base view that measures itself from its layout spec and keeps the result in
 * mScreenWidth and mScreenHeight for subclasses to draw with; subclasses supply the fallback size
 * through getDefaultWidth and getDefaultHeight.
 */
package com.ellelor.result.am.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public abstract class CustomView extends View {

    protected int mScreenWidth;
    protected int mScreenHeight;

    public CustomView(Context context) {
        this(context, null);
    }

    public CustomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //get the screen size
        mScreenWidth = getSize(getDefaultWidth(), widthMeasureSpec);
        mScreenHeight = getSize(getDefaultHeight(), heightMeasureSpec);

        //support specific the view's size
        setMeasuredDimension(mScreenWidth, mScreenHeight);
    }


    /**
     * EXACTLY and AT_MOST both take the spec size, so wrap_content fills the space the parent
     * offers; only UNSPECIFIED falls back to default_size.
     */
    private int getSize(int default_size, int measureSpec) {
        int result = default_size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = default_size;
        }
        return result;
    }


    protected abstract int getDefaultWidth();

    protected abstract int getDefaultHeight();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
