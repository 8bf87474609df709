/*
 * Draws one weight-measurement row of a timeline: the weight in the user's unit, the BMI value
 * beside a coloured bar, the body-fat percentage and their labels, all placed in a fixed 720×1280
 * design space. getHSData copies the values out of a result record and picks the BMI colour and
 * unit. onMeasure turns the screen size into x and y scale factors, and onDraw scales the canvas
 * by them so every hard-coded coordinate lands proportionally. The online layout adds a
 * measurement-source icon on the left, and the offline layout shifts the same items left instead.
 * Icon bitmaps are decoded up front, released in destroyDrawingCache and reloaded on the next
 * draw.
 */
package com.ellelor.timeline.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;

public class TimeLine_Weight_View extends View
{

	/**
	 * Reference design size; onMeasure divides the screen size by its width and height to get the
	 * drawing scale.
	 */
	private Rect rRect = new Rect(0, 0, 720, 1280);
	private float ratiox = 0, ratioy = 0;

	public float screenWidth = 0;
	public float screenHeigh = 0;

	private Bitmap[] weight_icon = new Bitmap[5];
	private String TAG = "TimeLine_Weight_View";
	private Rect[] bitMapRect_src = new Rect[5];
	private Rect[] bitMapRect_dst = new Rect[5];

	private Data_TB_WeightonLineResult mHSResult;

	/**
	 * Placeholder values that are drawn until getHSData replaces them.
	 */
	private float mWeight = 134.5f, mBMI = 26.7f, BodyFat_value = 18.5f;
	/**
	 * Stays 0 until getHSData runs, so the BMI bar and number use colour 0 until then.
	 */
	private int mBMI_color;
	/**
	 * Selects the source icon in the online layout: 1, 2, 4 and 5 map to icons 1 to 4, and any
	 * other value draws no icon.
	 */
	private int mResultSource;
	
	/**
	 * A bar 4 units wide and 48 tall, just left of the BMI text at x 385; the offline bar sits 80
	 * units further left, matching the offline BMI text at 305.
	 */
	private Rect rRect_BMI = new Rect(356, 51, 360, 99);
	private Rect rRect_BMIOff = new Rect(276, 51, 280, 99);

	private int mUnit = 0;
	/**
	 * Field initializers run after View's constructor returns, so getResources is already usable
	 * here. Indexes 0 to 2 match the unit codes handled in the draw switch.
	 */
	private String[] mUnits = new String[] { this.getResources().getString(prireVel.V2.R.string.weight_unit_kg), 
			this.getResources().getString(prireVel.V2.R.string.weight_unit_lb), 
			this.getResources().getString(prireVel.V2.R.string.weight_unit_st) };
	private int[] mUnitSite = new int[] { 277, 98 };
	private int[] mUnitSite_offline = new int[] { 214, 98 };

	/**
	 * Colours for the four BMI bands chosen in getHSData, from lowest to highest.
	 */
	private int[] mcolor_rang = new int[] { Color.parseColor("#ffdf81"), Color.parseColor("#5bb6a4"),
			Color.parseColor("#ffa64d"), Color.parseColor("#ec6941") };
	
	private boolean mIsOnLine = false;
 
	public TimeLine_Weight_View(Context context)
	{
		super(context);
	}

	/**
	 * Only this constructor records the display size that onMeasure scales by and decodes the
	 * icons.
	 */
	public TimeLine_Weight_View(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		screenHeigh = this.getResources().getDisplayMetrics().heightPixels;

		initBitmap();

	}

	public TimeLine_Weight_View(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
	}


	/***
	 * 设置体重显示数据
	 * @param mResult
	 * @param isOnLine
	 */
	public void getHSData( Data_TB_WeightonLineResult mResult, boolean isOnLine){
		
		mIsOnLine = isOnLine;
		
		mHSResult = mResult;

		// A null result throws NullPointerException here. The view does not invalidate itself, so
		// new values show on the next draw.
		mWeight = mHSResult.getWeightValue();
		mBMI = Method.getFloat(mHSResult.getBMI());
		BodyFat_value = mHSResult.getFatValue();
		mResultSource = mHSResult.getMeasureType();
		// Bands: [0, 18.5) gives colour 0, [18.5, 24.9) colour 1, [24.9, 29.9] colour 2, and
		// anything else, including negatives, colour 3. For example, a BMI of 26.7 falls in the
		// third band and gets colour 2.
		if (mBMI >= 0 && mBMI < 18.5)
		{ 
			mBMI_color = mcolor_rang[0];
		}
		else if (mBMI >= 18.5 && mBMI < 24.9f)
		{
			mBMI_color = mcolor_rang[1];
		}
		else if (mBMI >= 24.9f && mBMI <= 29.9)
		{
			mBMI_color = mcolor_rang[2];
		}
		else
		{
			mBMI_color = mcolor_rang[3];
		}
 
		mUnit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getWeightUnit();
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// For a 1080×1920 screen both ratios are 1080/720 = 1920/1280 = 1.5, so a point drawn at
		// design x 96 ends up at pixel 144.
		ratiox = screenWidth / rRect.width();
		ratioy = screenHeigh / rRect.height();
		 
		 
		 
		// Replaces whatever super.onMeasure chose, so the view always reports the full screen size
		// whatever the parent's measure specs.
		this.setMeasuredDimension((int) screenWidth, (int) screenHeigh);
	}


	/**
	 * 初始化图片
	 */
	private void initBitmap()
	{

		weight_icon[0] = BitmapFactory.decodeResource(this.getResources(), prireVel.V2.R.drawable.hslist_hslogo);
		weight_icon[1] = BitmapFactory.decodeResource(this.getResources(), prireVel.V2.R.drawable.list_input);
		weight_icon[2] = BitmapFactory.decodeResource(this.getResources(), prireVel.V2.R.drawable.list_update);
		weight_icon[3] = BitmapFactory.decodeResource(this.getResources(), prireVel.V2.R.drawable.list_healthkits);
		weight_icon[4] = BitmapFactory.decodeResource(this.getResources(), prireVel.V2.R.drawable.list_shealth);

		// Source rects cover each whole bitmap, so drawBitmap scales the full icon into its
		// destination rect.
		bitMapRect_src[0] = new Rect(0, 0, weight_icon[0].getWidth(), weight_icon[0].getHeight());
		bitMapRect_src[1] = new Rect(0, 0, weight_icon[1].getWidth(), weight_icon[1].getHeight());
		bitMapRect_src[2] = new Rect(0, 0, weight_icon[2].getWidth(), weight_icon[2].getHeight());
		bitMapRect_src[3] = new Rect(0, 0, weight_icon[3].getWidth(), weight_icon[3].getHeight());
		bitMapRect_src[4] = new Rect(0, 0, weight_icon[4].getWidth(), weight_icon[4].getHeight());

		/** 
		 * 创建目标区域 
		 */
		bitMapRect_dst[1] = new Rect(10, 50, 10 + 72, 112);
		// Icons 1 to 4 share one slot, which is fine because at most one of them is drawn per row.
		bitMapRect_dst[2] = new Rect(10, 50, 10 + 72, 112);
		bitMapRect_dst[3] = new Rect(10, 50, 10 + 72, 112);
		bitMapRect_dst[4] = new Rect(10, 50, 10 + 72, 112);
	}
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas); 
      
		drawTimeLine_weight(canvas);
		
        
	}

	

	
	/**
	 * 绘制 体重界面
	 * @param canvas
	 */
	private void drawTimeLine_weight(Canvas canvas)
	{ 
		// destroyDrawingCache nulls every icon, so checking icon 0 is enough to know that all five
		// need decoding again.
		if (weight_icon[0] == null)
		{
			initBitmap();
		}
		if(mIsOnLine){
			// Scaling happens inside save/restore, so the design-space scale does not leak into
			// later drawing on the same canvas.
			canvas.save();
			canvas.scale(ratiox, ratioy);
			// Set on every draw because the logo sits at x 275 online and at x 212 offline.
			bitMapRect_dst[0] = new Rect(275, 50, 298, 78);
			canvas.drawBitmap(weight_icon[0], bitMapRect_src[0], bitMapRect_dst[0], null);
			if(mResultSource==1){
				canvas.drawBitmap(weight_icon[1], bitMapRect_src[1], bitMapRect_dst[1], null);
			}else if(mResultSource==2){
				canvas.drawBitmap(weight_icon[2], bitMapRect_src[2], bitMapRect_dst[2], null);
			}else if(mResultSource==4){
				canvas.drawBitmap(weight_icon[3], bitMapRect_src[3], bitMapRect_dst[3], null);
			}else if(mResultSource==5){
				canvas.drawBitmap(weight_icon[4], bitMapRect_src[4], bitMapRect_dst[4], null);
			}
			
			Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setColor(Color.parseColor("#666666"));
			mPaint.setTypeface(AppsDeviceParameters.typeFace_number); 

			mPaint.setTextSize(24);
			// Zero or negative body fat is shown as a dashed placeholder instead of a number.
			if(BodyFat_value>0){
				canvas.drawText(BodyFat_value + "%", 472, 70, mPaint);
			}else{ 
				canvas.drawText("- - %", 472, 70, mPaint);
			}
			
			
			mPaint.setTextSize(26);
			mPaint.setColor(mBMI_color);
			canvas.drawRect(rRect_BMI, mPaint);
			canvas.drawText(mBMI + "", 385, 70, mPaint);

			mPaint.setColor(Color.parseColor("#999999"));
			mPaint.setTextSize(22);
			mPaint.setTypeface(AppsDeviceParameters.typeFace); 

			String w="";
			// Unit codes 0 to 2 pick both the label and the conversion; any other code falls back
			// to unit 0.
			switch (mUnit)
			{
				case 0:
					canvas.drawText(mUnits[0], mUnitSite[0], mUnitSite[1], mPaint);
					w = Method.weightConvert3("" + mWeight, 0);
					break;
				case 1:
					canvas.drawText(mUnits[1], mUnitSite[0], mUnitSite[1], mPaint);
					w = Method.weightConvert3("" + mWeight, 1);
					break;
				case 2:
					canvas.drawText(mUnits[2], mUnitSite[0], mUnitSite[1], mPaint);

					w = Method.weightConvert3("" + mWeight, 2);
					break;
				default:
					canvas.drawText(mUnits[0], mUnitSite[0], mUnitSite[1], mPaint);
					w = Method.weightConvert3("" + mWeight, 0);
					break;
			} 
			 
			Log.e(TAG, "在线List BMI长度："+this.getResources().getString(prireVel.V2.R.string.HSResult_BMI).length());
			// Longer localized labels get smaller text so they fit: 15 or more characters get size
			// 12, 11 to 14 get 15, and shorter ones get 26. A 12-character label is drawn at 15.
			if(this.getResources().getString(prireVel.V2.R.string.HSResult_BMI).length()>=11){
				if(this.getResources().getString(prireVel.V2.R.string.HSResult_BMI).length()>=15){
					mPaint.setTextSize(12);
				}else{ 
					mPaint.setTextSize(15);
				}
			}else{
				mPaint.setTextSize(26);
			}
			canvas.drawText(this.getResources().getString(prireVel.V2.R.string.HSResult_BMI), 385, 98, mPaint);
			Log.e(TAG, "在线List Body Fat长度："+this.getResources().getString(prireVel.V2.R.string.HSResult_bodyfat).length());
			// The body-fat label uses its own thresholds: 14 or more characters get size 12, 11 to
			// 13 get 14, and shorter ones get 22.
			if(this.getResources().getString(prireVel.V2.R.string.HSResult_bodyfat).length()>=11){
				if(this.getResources().getString(prireVel.V2.R.string.HSResult_bodyfat).length()>=14){
					mPaint.setTextSize(12);
				}else{ 
					mPaint.setTextSize(14);
				}
			}else{
				mPaint.setTextSize(22);
			}
			canvas.drawText(this.getResources().getString(prireVel.V2.R.string.HSResult_bodyfat), 472, 98, mPaint);
			
			

			mPaint.setColor(Color.parseColor("#666666"));
			mPaint.setTypeface(AppsDeviceParameters.typeFace_number); 
			 
			// A converted weight longer than six characters drops from size 65 to 54; "134.5" has
			// five characters, so it is drawn at 65.
			if(w.length()>6){
				mPaint.setTextSize(54);
			}else{
				mPaint.setTextSize(65);
			}
			
			// The weight starts at x 96, to the right of the source icon, which ends at x 82.
			canvas.drawText(w, 96, 100, mPaint); 
			
			canvas.restore(); 
		}else{
			// The offline layout repeats the online one with no source icon: the weight and unit
			// move 63 units left, and the BMI and body-fat columns move 80 units left.
			canvas.save();
			canvas.scale(ratiox, ratioy);
			bitMapRect_dst[0] = new Rect(212, 50, 235, 78);
			canvas.drawBitmap(weight_icon[0], bitMapRect_src[0], bitMapRect_dst[0], null);
			
			Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setColor(Color.parseColor("#666666"));
			mPaint.setTypeface(AppsDeviceParameters.typeFace_number); 

			mPaint.setTextSize(24);
			if(BodyFat_value>0){
				canvas.drawText(BodyFat_value + "%", 392, 70, mPaint);
			}else{ 
				canvas.drawText("- - %", 392, 70, mPaint);
			}
			
			
			mPaint.setTextSize(26);
			mPaint.setColor(mBMI_color);
			canvas.drawRect(rRect_BMIOff, mPaint);
			canvas.drawText(mBMI + "", 305, 70, mPaint);

			mPaint.setColor(Color.parseColor("#999999"));
			mPaint.setTextSize(22);
			mPaint.setTypeface(AppsDeviceParameters.typeFace); 

			String w = "";
			switch (mUnit)
			{
				case 0:
					canvas.drawText(mUnits[0], mUnitSite_offline[0], mUnitSite_offline[1], mPaint);
					w = Method.weightConvert3("" + mWeight, 0);
					break;
				case 1:
					canvas.drawText(mUnits[1], mUnitSite_offline[0], mUnitSite_offline[1], mPaint);
					w = Method.weightConvert3("" + mWeight, 1);
					break;
				case 2:
					canvas.drawText(mUnits[2], mUnitSite_offline[0], mUnitSite_offline[1], mPaint);

					w = Method.weightConvert3("" + mWeight, 2);
					break;
				default:
					canvas.drawText(mUnits[0], mUnitSite_offline[0], mUnitSite_offline[1], mPaint);
					w = Method.weightConvert3("" + mWeight, 0);
					break;
			} 
			 
			if(this.getResources().getString(prireVel.V2.R.string.HSResult_BMI).length()>=11){
				if(this.getResources().getString(prireVel.V2.R.string.HSResult_BMI).length()>=15){
					mPaint.setTextSize(12);
				}else{ 
					mPaint.setTextSize(15);
				}
			}else{
				mPaint.setTextSize(26);
			}
			canvas.drawText(this.getResources().getString(prireVel.V2.R.string.HSResult_BMI), 305, 98, mPaint);
			if(this.getResources().getString(prireVel.V2.R.string.HSResult_bodyfat).length()>=11){
				if(this.getResources().getString(prireVel.V2.R.string.HSResult_bodyfat).length()>=14){
					mPaint.setTextSize(12);
				}else{ 
					mPaint.setTextSize(14);
				}
			}else{
				mPaint.setTextSize(22);
			}
			canvas.drawText(this.getResources().getString(prireVel.V2.R.string.HSResult_bodyfat), 392, 98, mPaint);
			
			

			mPaint.setColor(Color.parseColor("#666666"));
			mPaint.setTypeface(AppsDeviceParameters.typeFace_number); 
			 
			if(w.length()>6){
				mPaint.setTextSize(54);
			}else{
				mPaint.setTextSize(65);
			}
			
			// x 33 is the online weight position 96 shifted 63 units left, the same shift applied
			// to the logo and the unit label.
			canvas.drawText(w, 33, 100, mPaint); 
			
			canvas.restore(); 
		}
		
		
	}

	

	@Override
	public void destroyDrawingCache()
	{
		// The null and recycled checks make repeated calls harmless. Drawing reloads the icons
		// once they have been released.
		if (weight_icon[0] != null && !weight_icon[0].isRecycled())
		{
			// Nulling after recycle makes the next draw's null check on icon 0 reload the set, and
			// stops later draws from using recycled bitmaps.
			weight_icon[0].recycle();
			weight_icon[0] = null;
		}
		if (weight_icon[1] != null && !weight_icon[1].isRecycled())
		{
			weight_icon[1].recycle();
			weight_icon[1] = null;
		}
		if (weight_icon[2] != null && !weight_icon[2].isRecycled())
		{
			weight_icon[2].recycle();
			weight_icon[2] = null;
		}
		if (weight_icon[3] != null && !weight_icon[3].isRecycled())
		{
			weight_icon[3].recycle();
			weight_icon[3] = null;
		}
		if (weight_icon[4] != null && !weight_icon[4].isRecycled())
		{
			weight_icon[4].recycle();
			weight_icon[4] = null;
		}
	}

}
