/*
 * Draws a horizontal range bar for a temperature reading: a title, a scale bitmap picked by the
 * current user's temperature unit setting, and a marker bitmap with a label placed along the bar
 * by the reading's level. All drawing uses a 720-wide design space that is scaled to the screen
 * width, and the measured height is 265 design units scaled the same way. setResult stores the
 * value and level and then asks for layout and a redraw. The scale bitmap is decoded in the
 * two-argument constructor, or later in onDraw if it is missing, and destroyDrawingCache recycles
 * it.
 */
package com.ellelor.result.therm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.ellelor.db.ormlite.ormbean.therm.TBTS28BResult;
import com.ellelor.db.tools.Result_ReadData;
import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

public class Therm_Rang_ViewV2 extends View {
	/**
	 * Design frame. Only its width of 720 is used here, as the divisor for the screen scale.
	 */
	private Rect rRect = new Rect(0, 0, 720, 1280);
	/**
	 * Set in onMeasure to screen width / 720. ratioy copies ratiox so the scaling is uniform. Both
	 * stay 0 until the first measure pass.
	 */
	private float ratiox = 0, ratioy = 0;
	/**
	 * Filled only by the two-argument constructor. With the other constructors they stay 0, so the
	 * view measures to zero width and height.
	 */
	public float screenWidth = 0, screenHeigh = 0;

	/**
	 * Only slot 3 (the scale bitmap) and slot 4 (the marker for the current level) are used. The
	 * same holds for the two rect arrays below.
	 */
	private Bitmap[] circleProgress = new Bitmap[6];
	private Rect[] bitMapRect_src = new Rect[6];
	private Rect[] bitMapRect_dst = new Rect[6];

	private float mThermValue = 0;
	/**
	 * Selects the marker branch in drawResultRang. Only 0, 1 and 2 draw a marker; any other value
	 * draws the title and the scale alone.
	 */
	private int mThermLevel = 0;

	/**
	 * This view reads only index 7 (the title color) and index 4 (the marker label color).
	 */
	private int[] mColor = new int[] { Color.parseColor("#59b548"), // green
			Color.parseColor("#999999"), // gray subtitle
			Color.parseColor("#dadada"), // gray line
			Color.parseColor("#cccccc"), Color.parseColor("#ffffff"), // white
			Color.parseColor("#ffa36c"), Color.parseColor("#ec6941"), Color.parseColor("#666666"), Color.parseColor("#f6474e") };

	public Therm_Rang_ViewV2(Context context) {
		super(context);
	}

	public Therm_Rang_ViewV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics dm;
		dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeigh = dm.heightPixels;

		initBitmap();

	}
	
	public Therm_Rang_ViewV2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * A null result throws before any field changes. requestLayout comes before invalidate so that
	 * a pending measure pass can refresh the scale ratio before the redraw.
	 */
	public void setResult(TBTS28BResult mTbts28bResutl) {
		mThermValue = mTbts28bResutl.getResult();
		mThermLevel = Result_ReadData.getThermLevel(mThermValue);
		requestLayout();
		invalidate();
	}
	
	/**
	 * Ignores the parent's specs and always reports full screen width by 265 design units. For
	 * example, a 1080 px wide screen gives a ratio of 1.5 and a height of (int) 397.5 = 397.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width, height;
		ratiox = screenWidth / rRect.width();
		ratioy = ratiox;
		width = (int) screenWidth;
		height = (int) (265 * ratiox);
		setMeasuredDimension(width, height);
	}

	/**
	 * Reads the unit from AppsDeviceParameters.currentUserBean, so that bean must already be set
	 * when this runs. The source rect covers the whole bitmap and the destination is a fixed 720 x
	 * 140 band at y 103 to 243, so the bitmap is stretched whatever its pixel size.
	 */
	private void initBitmap() {
		int mTempUnit=AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getTempUnit();
		if(mTempUnit==0){
			circleProgress[3] = BitmapFactory.decodeResource(getResources(), R.drawable.therm_rang_c);
		}else{
			circleProgress[3] = BitmapFactory.decodeResource(getResources(), R.drawable.therm_rang_f);
		}
		bitMapRect_src[3] = new Rect(0, 0, circleProgress[3].getWidth(), circleProgress[3].getHeight());
		bitMapRect_dst[3] = new Rect(0, 103, 720, 243);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Re-decodes the scale bitmap after destroyDrawingCache has nulled it, or when a
		// constructor that skips initBitmap was used.
		if (circleProgress[3] == null) {
			initBitmap();
		}
		drawResultRang(canvas);
	}

	private void drawResultRang(Canvas canvas){
		// The save/restore pair keeps the design-space scale from leaking into anything drawn on
		// this canvas afterwards.
		canvas.save();
		canvas.scale(ratiox, ratioy);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(mColor[7]);
		paint.setTextSize(40);
		// Title baseline at y 90 sits just above the scale band, which starts at y 103.
		canvas.drawText(getResources().getString(R.string.therm_Range), 45, 90,paint);

		canvas.drawBitmap(circleProgress[3], bitMapRect_src[3], bitMapRect_dst[3], null);

		paint.setColor(mColor[4]);
		// The label is centered on the marker's x position. Each case below picks a size from the
		// label length so that it fits the 113-unit-wide marker.
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(24);
		
		switch (mThermLevel) {
		case 0:
			// 12 or more characters gives size 15, 9 to 11 gives 18, and anything shorter gives
			// 24.
			if(getResources().getString(R.string.POResult_unnormal).length()>=12){
				paint.setTextSize(15);
			}else if(getResources().getString(R.string.POResult_unnormal).length()>=9){
				paint.setTextSize(18);
			}else{
				paint.setTextSize(24);
			}
			// The marker bitmap is decoded on every draw for the current level.
			circleProgress[4] = BitmapFactory.decodeResource(getResources(), R.drawable.po_rang0);
			bitMapRect_src[4] = new Rect(0, 0, circleProgress[4].getWidth(), circleProgress[4].getHeight());
			// Linear mapping of 423 design units per 94 value units. For example, 47 gives (int)
			// 211.5 = 211, and 94 gives 423, just left of where case 1 starts.
			int state_x0 = (int) (423 * mThermValue / (float) 94);
			Log.i("wj", "--0---state_x0:    "+state_x0+"   mThermValue:  "+mThermValue);
			// The marker is 113 by 51 units. Shifting it left by 58 puts its middle close to
			// state_x0, where the label is also centered at baseline 165, inside the band at 139
			// to 190.
			bitMapRect_dst[4] = new Rect(state_x0 + 0 - 58, 139, state_x0 + 113 - 58, 190);
			
			Log.i("wj", "--0---new Rect   (state_x0 - 58):     "+(state_x0 - 58)+"     113 + state_x0 - 58:  "+(113 + state_x0 - 58));
			canvas.drawBitmap(circleProgress[4], bitMapRect_src[4], bitMapRect_dst[4], null);
			canvas.drawText(getResources().getString(R.string.POResult_unnormal), state_x0, 165,paint);
			break;
		case 1:// normal
			if(getResources().getString(R.string.POResult_normal).length()>=9){
				paint.setTextSize(18);
			}else{
				paint.setTextSize(24);
			}
			circleProgress[4] = BitmapFactory.decodeResource(getResources(),
					R.drawable.po_rang1);
			bitMapRect_src[4] = new Rect(0, 0, circleProgress[4].getWidth(),
					circleProgress[4].getHeight());
			// Starts at 430 for value 94 and adds 169 units per 5 value units. For example, 96.5
			// gives 430 + 84.5 = 514.5, truncated to 514; 99 gives 599.
			int state_x1 = (int) ((float) 430 + (float) (169 * (mThermValue - 94) / ((float) 5)));
			Log.i("wj", "--1---state_x1:    "+state_x1+"   mThermValue:  "+mThermValue);
			bitMapRect_dst[4] = new Rect(state_x1 + 0 - 58, 139, state_x1 + 113 - 58, 190);
			
			Log.i("wj", "--1---new Rect   (state_x1 - 58):     "+(state_x1 - 58)+"     113 + state_x1 - 58:  "+(113 + state_x1 - 58));
			canvas.drawBitmap(circleProgress[4], bitMapRect_src[4], bitMapRect_dst[4], null);
			canvas.drawText(getResources().getString(R.string.POResult_normal), state_x1, 165,paint);
			break;
		case 2:
			if(getResources().getString(R.string.POResult_unnormal).length()>=12){
				paint.setTextSize(15);
			}else if(getResources().getString(R.string.POResult_unnormal).length()>=9){
				paint.setTextSize(18);
			}else{
				paint.setTextSize(24);
			}
			circleProgress[4] = BitmapFactory.decodeResource(getResources(), R.drawable.po_rang2);
			bitMapRect_src[4] = new Rect(0, 0, circleProgress[4].getWidth(), circleProgress[4].getHeight());
			// Fixed at the right end of the bar, 598 to 712 wide, with the label centered at 656
			// whatever the value.
			bitMapRect_dst[4] = new Rect(598, 139, 712, 190);
			Log.i("wj", "--2---0 + 656 - 58:    "+(0 + 656 - 58)+"   113 + 657 - 58:  "+(113 + 657 - 58));
			canvas.drawBitmap(circleProgress[4], bitMapRect_src[4], bitMapRect_dst[4], null);
			canvas.drawText(getResources().getString(R.string.POResult_unnormal), 656, 165,paint);
			break;
		default:
			break;
		}

		canvas.restore();
	}

	/**
	 * Besides the framework cleanup, recycles the scale bitmap and nulls it so that the next
	 * onDraw decodes it again.
	 */
	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
		if (circleProgress[3] != null) {
			if (circleProgress[3] != null
					&& !circleProgress[3].isRecycled()) {
				circleProgress[3].recycle();
			}
			circleProgress[3] = null;
		}
	}
}
