/*
 * Draws an animated completion mark: a pale full ring, then a blue arc that sweeps
 * counterclockwise from the top, then a check mark whose two strokes grow three pixels per frame.
 * Each onDraw advances the counters and posts another redraw after 1 ms, so frames keep coming
 * even after the mark is complete. All geometry comes from the view width, with the ring centred
 * at (width/2, width/2).
 */
package com.ellelor.device.add;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class HookView extends View {
	
	private String TAG = "HookView";
	private float screenWidth = 0;
	private float screenHeigh = 0;
	
	private int progress = 0;
	/**
	 * Degrees of arc per frame. With 4, the ring phase lasts 91 frames, and the check begins once
	 * progress reaches 91, because 91*4=364 exceeds 360.
	 */
	private float speed = 4.0f;
	
	/**
	 * Stroke offsets in pixels. line1_x keeps counting during the second stroke and decides when
	 * that stroke stops.
	 */
	private int line1_x=0;
	private int line1_y=0;
	private int line2_x=0;
	private int line2_y=0;

	public HookView(Context context) {
		super(context);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeigh = getResources().getDisplayMetrics().heightPixels;
	}
	
	public HookView(Context context, AttributeSet attrs) {
		super(context, attrs);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeigh = getResources().getDisplayMetrics().heightPixels;
	}
	
	public HookView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeigh = getResources().getDisplayMetrics().heightPixels;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Paint paint = new Paint();
		paint.setStrokeWidth(12);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
//		中心点位置
		int snap_x = getWidth()/2;
		int snap_y = snap_x;
		int xInitial = snap_x-getWidth()/5;
		int yInitial = snap_y;
		// Pulls the radius in by the stroke width so the ring stays inside the view. Example:
		// width 300 gives centre 150, r 138, and a check that starts at x 90.
		int r=getWidth()/2-(int)paint.getStrokeWidth();
		RectF cycle = new RectF(snap_x-r-1, snap_y-r-1, snap_x+r+1, snap_y+r+1);
		
		paint.setColor(Color.parseColor("#D1ECF9"));
		canvas.drawArc(cycle, 270, 360, false, paint);
		
		paint.setColor(Color.parseColor("#48a0dc"));
		// A negative sweep draws counterclockwise from 270 degrees, the top of the ring.
		canvas.drawArc(cycle, 270, progress*-1*speed, false, paint);
		
		if (360>=progress*speed) {// 打对号时长
			progress++;
		} else {
			paint.setStrokeWidth(8);
			// Example r=138: the first stroke grows until line1_x reaches 48, just past r/3=46.
			// The second grows until line1_x reaches 132, passing r*20/21=131. After that both
			// strokes are drawn at full length.
			if (line1_x<r/3) {
				line1_x=line1_x+3;
				line1_y=line1_y+3;
				canvas.drawLine(xInitial, yInitial, xInitial+line1_x+paint.getStrokeWidth()-2, yInitial+line1_y+paint.getStrokeWidth()-2, paint);
			} else {
				if (line1_x<r*20/21) {
					line2_x=line2_x+3;
					line2_y=line2_y-3;
					canvas.drawLine(xInitial, yInitial, xInitial+r/3+paint.getStrokeWidth(), yInitial+r/3+paint.getStrokeWidth(), paint);
					line1_x=line1_x+3;
					canvas.drawLine(xInitial+r/3+paint.getStrokeWidth()-1, yInitial+r/3+paint.getStrokeWidth()-1, xInitial+r/3+paint.getStrokeWidth()-1+line2_x, yInitial+r/3+paint.getStrokeWidth()-1+line2_y, paint);
					
				}else {
					canvas.drawLine(xInitial, yInitial, xInitial+r/3+paint.getStrokeWidth(), yInitial+r/3+paint.getStrokeWidth(), paint);
					canvas.drawLine(xInitial+r/3+paint.getStrokeWidth()-1, yInitial+r/3+paint.getStrokeWidth()-1, xInitial+r*20/21+paint.getStrokeWidth()-1, yInitial-r*6/21+paint.getStrokeWidth()-1, paint);
				}
				
			}
		}
		this.postInvalidateDelayed(1);
	}
	
}
