/*
 * Extends ViewPager so that finger swiping between pages works only after setCanTouchMove(true);
 * the flag starts false.
 */
package com.ellelor.widget_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class TouchDisableViewPager extends ViewPager {
    private boolean isCanTouchMove = false;
    public TouchDisableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When swiping is off, both methods return false without calling super, so the pager
        // neither intercepts nor consumes touches and its children still receive them.
        if(isCanTouchMove()){
        return super.onTouchEvent(event);
        }
        return false;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
    	if(isCanTouchMove()){
        return super.onInterceptTouchEvent(event);
    	}
    	return false;
    }
    
    public boolean isCanTouchMove() {
        return isCanTouchMove;
    }

    public void setCanTouchMove(boolean isCanTouchMove) {
        this.isCanTouchMove = isCanTouchMove;
    }
   
}
