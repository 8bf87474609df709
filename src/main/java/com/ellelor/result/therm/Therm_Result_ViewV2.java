/*
 * Shows a temperature reading as large centered text inside a white ring, drawn in a 720 x 1280
 * design frame scaled to the screen width. setResult stores the reading and requests layout and a
 * redraw. The text is built by ThermUtils from the stored value plus a unit string taken from the
 * context.
 */
package com.ellelor.result.therm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.ellelor.db.ormlite.ormbean.therm.TBTS28BResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.ThermUtils;

public class Therm_Result_ViewV2 extends View {
	/**
	 * Both dimensions are used: the width sets the scale and the height sets the measured height.
	 * For example, 1080 px wide gives a ratio of 1.5 and a height of 1920.
	 */
	private Rect rRect = new Rect(0, 0, 720, 1280);
	private float ratiox = 0, ratioy = 0;
	public float screenWidth = 0, screenHeigh = 0;

	private float mThermValue = 0;
	

	/**
	 * Half of the 720 design width. The ring's bounds, 142 to 580, have their center at 361, so
	 * the text and the ring line up horizontally.
	 */
	private float center_X = 360;

	private int[] mColor = new int[] { Color.parseColor("#59b548"), // green
			Color.parseColor("#999999"), // gray subtitle
			Color.parseColor("#dadada"), // gray line
			Color.parseColor("#cccccc"), Color.parseColor("#ffffff"), // white
			Color.parseColor("#ffa36c"), Color.parseColor("#ec6941"), Color.parseColor("#48a0dc") };
	
	/**
	 * Moves the text baseline and the ring up by 38 design units. The baseline lands at 322 and
	 * the ring spans y 60 to 500, centered at 280.
	 */
	private float difference=38;

	public Therm_Result_ViewV2(Context context) {
		super(context);
	}

	public Therm_Result_ViewV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics dm;
		dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeigh = dm.heightPixels;

	}
	
	public Therm_Result_ViewV2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setResult(TBTS28BResult mTbts28bResutl) {
		mThermValue = mTbts28bResutl.getResult();
		requestLayout();
		invalidate();
	}
	
	/**
	 * Always reports full screen width and the full scaled design height, ignoring the parent's
	 * specs.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width, height;
		ratiox = screenWidth / rRect.width();
		ratioy = ratiox;
		width = (int) screenWidth;
		height = (int) (rRect.height() * ratiox);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawResultViewV2(canvas);
	}

	private void drawResultViewV2(Canvas canvas){
		canvas.save();
		canvas.scale(ratiox, ratioy);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(mColor[4]);
		paint.setTextSize(26);

		paint.setColor(mColor[4]);
		paint.setTextSize(125);
		paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
		paint.setTextAlign(Paint.Align.CENTER);
		// Center alignment makes x = 360 the middle of the combined value-and-unit string.
		canvas.drawText(ThermUtils.getThermByUnit(mThermValue)
					+ ThermUtils.getThermUnitString(getContext()), center_X,
					360-difference, paint);
		
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
		// The bounding box is 438 wide and 440 tall, so the stroked ring is very slightly taller
		// than it is wide.
		RectF r = new RectF(142, 98 - difference, 580, 538-difference);
		mPaint.setStrokeWidth(23);
		mPaint.setColor(Color.parseColor("#ffffff"));

		// A 360-degree sweep with useCenter false draws a closed ring outline, 23 units thick,
		// with no wedge fill.
		canvas.drawArc(r, 90, 360, false, mPaint);
		
		canvas.restore();
	}
}
