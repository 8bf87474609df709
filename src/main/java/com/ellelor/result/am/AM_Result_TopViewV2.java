/*
 * Draws a full-screen daily activity summary: a step count with a goal or record badge, distance
 * and calories with their units, and a bar chart of step trends over a 00:00 to 24:00 axis.
 * Everything is laid out in a fixed 720x1280 design space and scaled to the screen through ratiox
 * and ratioy, which onMeasure sets. onDraw reads the fields that getDataId_result fills, and
 * initValue derives the bar scale unitY from the step map. Until that call the fields hold their
 * defaults (8800 steps, 500 calories) and no bars are drawn. Icons are decoded by the attribute
 * constructor, recycled by destroyDrawingCache and decoded again by onDraw once the first icon is
 * gone.
 */
package com.ellelor.result.am;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_AM3S;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.setting.SomeMethods;
import com.ellelor.test.am.GetAM3SData;
import com.ellelor.utils.AMResultTools;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.LinkedHashMap;

public class AM_Result_TopViewV2 extends View{
	private String TAG = AM_Result_TopViewV2.class.getSimpleName();
	/**
	 * Design canvas of 720x1280; every coordinate drawn below is in this space and is scaled to
	 * the real screen.
	 */
	private Rect rRect = new Rect(0, 0, 720, 1280);
	
	private Context mContext;
	/**
	 * Screen-to-design scale factors set in onMeasure; they stay 0 until the first measure.
	 */
	private float ratiox = 0;
	private float ratioy = 0;
	private DataBaseTools db;

	public float mScreenWidth = 0;
	public float mScreenHeigh = 0;
	/**
	 * Six icons with matching source rects covering the whole bitmap and destination rects in
	 * design coordinates, all built by initBitmap; indices 3 and 4 are drawn only by
	 * drawSportResult.
	 */
	private Bitmap[] circle_icon = new Bitmap[6];
	private Rect[] bitMapRect_src = new Rect[6];
	private Rect[] bitMapRect_dst = new Rect[6];
	/**
	 * Centre and radius of the step ring used by drawSportResult.
	 */
	private float center_X = 360,center_Y = 330, center_r = 252;
	
	/**
	 * Indices used below: 2 the kilometre unit, 3 calories, 5 steps, 6 and 8 the two mile labels
	 * chosen by distance, and 7 the total-step caption.
	 */
	private String[] mActiveText = { getResources().getString(R.string.amresults_Active)
			, getResources().getString(R.string.amresults_Nonactive)
			, getResources().getString(R.string.amresults_km)
			, getResources().getString(R.string.amresults_kacl)
			, getResources().getString(R.string.amresults_h)
			, getResources().getString(R.string.amresults_steps)
			, getResources().getString(R.string.amresults_mile)
			, getResources().getString(R.string.amresult_TotalStep)
			, getResources().getString(R.string.distance_mile_unit)};
	/**
	 * Five tick labels placed mRectNode apart, starting at rRect_trends.left.
	 */
	private String[] mTimeText = {"00:00","06:00","12:00","18:00","24:00"};

	/**
	 * Index 5 colours both the trend background and the bars, which stay visible because the bars
	 * end at y 716, where the background starts.
	 */
	private int[] mColor = { Color.parseColor("#50b7f8"), Color.parseColor("#999999") 
			, Color.parseColor("#dadada"), Color.parseColor("#cccccc")
			, Color.parseColor("#ffffff"), Color.parseColor("#3b83b4")
			, Color.parseColor("#48a0dc")};

	/**
	 * Defaults shown until getDataId_result replaces them.
	 */
	private int mAmresult_step = 8800, mAmresult_calorie = 500;
	private String mStr_date = "", mAmresult_distance,mDate;
	private int mGoalActive = 0, mAMMapSize, mAMStepMax, mAMStepMin;
	/**
	 * Read once at construction; 1 selects kilometres and any other value miles, for both the
	 * stored distance and its unit label.
	 */
	private int unitAM = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getLengthUnit();

	private LinkedHashMap<Integer, AMResultTools.AMTrends> mStepMap;

	public AM_Result_TopViewV2(Context context) {
		super(context);
	}

	/**
	 * Only this constructor sets the context, the screen size and the icons.
	 */
	public AM_Result_TopViewV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		db = new DataBaseTools(context);
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		mScreenHeigh = getResources().getDisplayMetrics().heightPixels;
		initBitmap();
	}

	public AM_Result_TopViewV2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Loads one day's steps, distance, calories and goal, plus the chart scale from StepMap; it
	 * does not request a redraw itself.
	 */
	public void getDataId_result(Data_TB_AM3S contentValues, LinkedHashMap<Integer, AMResultTools.AMTrends> StepMap){
		mStepMap = StepMap;
		initValue();
		mDate = PublicMethod.TS2String(contentValues.getDate());
		mAmresult_step = contentValues.getSteps();
        // The result of SomeMethods.getDistance is divided by 100000, converted to miles when
        // unitAM is not 1, and rounded to 4 places as text; on NumberFormatException the previous
        // string is kept, which is null on the first call.
        try {
			if(unitAM==1){
				mAmresult_distance = PublicMethod.ChangeFloat(SomeMethods.getDistance(mContext, mAmresult_step, contentValues.getDate())/100000.0F, 4);
			}else{
				mAmresult_distance = PublicMethod.ChangeFloat(Method.kmToMile(SomeMethods.getDistance(mContext, mAmresult_step, contentValues.getDate())/100000.0F),4);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		mAmresult_calorie = (int) contentValues.getCalories();
		// A stored goal of 0 is replaced by 10000 steps; the goal decides whether the goal badge
		// is drawn.
		if (GetAM3SData.getGoalActiveValues(mContext, contentValues.getDate()) == 0) {
			mGoalActive = 10000;
		} else {
			mGoalActive = GetAM3SData.getGoalActiveValues(mContext, contentValues.getDate());
		}
		Log.i(TAG, "mGoalActive======"+mGoalActive);

		// spacing between time labels on the trend axis
		mRectNode = (int) ((rRect_trends.right - rRect_trends.left)/4);
		Log.i(TAG, "mRectNode = "+mRectNode);
	}
	
	/**
	 * Reads the map size and the getStep_max of the entry keyed size - 1, then sets unitY so that
	 * this step value fills the 179-unit chart height.
	 */
	private void initValue(){
		mAMMapSize = mStepMap.size();
		Log.i(TAG, "mAMMapSize = "+mAMMapSize);
		
		mAMStepMax = mStepMap.get(mAMMapSize-1).getStep_max();
		Log.i(TAG, "mAMStepMax = "+mAMStepMax);
		
		// pixels per step on the trend chart
		Log.i(TAG, "unitY = "+unitY);
		// For example, a maximum of 10000 gives 179 / 10000 = 0.0179 per step; the division is
		// done in float, so a maximum of 0 does not throw.
		unitY = rRect_trends.height()/mAMStepMax;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// For example, a 1080x1920 screen gives 1.5 on both axes; the view always measures to the
		// full screen size, whatever specs are passed in.
		ratiox = mScreenWidth / rRect.width();
		ratioy = mScreenHeigh / rRect.height();
		setMeasuredDimension((int) mScreenWidth, (int) mScreenHeigh);
	}


	/**
	 * Indices 0 and 1 share one destination because only one of the goal and record badges is
	 * drawn at a time.
	 */
	private void initBitmap() {
		circle_icon[0] = BitmapFactory.decodeResource(getResources(), R.drawable.amresult_getgoal);
		circle_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.amresult_max);
		circle_icon[2] = BitmapFactory.decodeResource(getResources(),R.drawable.amicon_distance);
		circle_icon[3] = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_logo);
		circle_icon[4] = BitmapFactory.decodeResource(getResources(),R.drawable.potimer_logo);
		circle_icon[5] = BitmapFactory.decodeResource(getResources(),R.drawable.amicon_calorie);

		bitMapRect_src[0] = new Rect(0, 0, circle_icon[0].getWidth(),circle_icon[0].getHeight());
		bitMapRect_src[1] = new Rect(0, 0, circle_icon[1].getWidth(),circle_icon[1].getHeight());
		bitMapRect_src[2] = new Rect(0, 0, circle_icon[2].getWidth(),circle_icon[2].getHeight());
		bitMapRect_src[3] = new Rect(0, 0, circle_icon[3].getWidth(),circle_icon[3].getHeight());
		bitMapRect_src[4] = new Rect(0, 0, circle_icon[4].getWidth(),circle_icon[4].getHeight());
		bitMapRect_src[5] = new Rect(0, 0, circle_icon[5].getWidth(),circle_icon[5].getHeight());

		bitMapRect_dst[0] = new Rect(237, 384, 237 + 249, 384 + 137);
		bitMapRect_dst[1] = new Rect(237, 384, 237 + 249, 384 + 137);
		bitMapRect_dst[2] = new Rect(89, 333, 89 + 69, 333 + 69);
		bitMapRect_dst[3] = new Rect(330, 18, 330 + 25, 18 + 25);
		bitMapRect_dst[4] = new Rect(550, 18, 550 + 25, 18 + 25);
		bitMapRect_dst[5] = new Rect(558, 333, 558 + 69, 333 + 69);
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// destroyDrawingCache recycles and nulls the icons, so a later draw decodes them again;
		// only icon 0 is checked, but initBitmap reloads all six.
		if (circle_icon[0] == null || circle_icon[0].isRecycled()) {
			initBitmap();
		}
		drawSportResultV2(canvas);
		drawStepRect(canvas);
	}


	/**
	 * Draws the header date, the badge, the large step count, distance and calories with units,
	 * and the trend background with its time labels.
	 */
	private void drawSportResultV2(Canvas canvas) {
		canvas.save();
		canvas.scale(ratiox, ratioy);

		boolean isMaxStep = AMResultTools.ScanDataBaseGetMaxStep(mContext, mAmresult_step);
		Log.i(TAG, "\u6b65\u6570\u662f\u4e0d\u662f\u6700\u5927\u503c==="+isMaxStep);
		// Reaching the goal takes priority; the record badge is shown only for a below-goal day
		// that AMResultTools.ScanDataBaseGetMaxStep reports as a maximum.
		if(mAmresult_step>=mGoalActive){
			canvas.drawBitmap(circle_icon[0], bitMapRect_src[0], bitMapRect_dst[0], null);
		}else if(isMaxStep){
			canvas.drawBitmap(circle_icon[1], bitMapRect_src[1], bitMapRect_dst[1], null);
		}
		canvas.drawBitmap(circle_icon[2], bitMapRect_src[2], bitMapRect_dst[2], null);
		canvas.drawBitmap(circle_icon[5], bitMapRect_src[5], bitMapRect_dst[5], null);
		String defaultTimerStr = PublicMethod.getDefaultTimerStr(mContext, mDate, 3);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(mColor[4]);
		paint.setTextSize(28);
		// Two white rules at y 30 frame the centred date, one from x 0 to 130 and one from 590 to
		// 720.
		canvas.drawLine(0, 30, 130, 30, paint);
		canvas.drawLine(rRect.right-130, 30, rRect.right, 30, paint);

		paint.setTextAlign(Paint.Align.CENTER);
		// smaller date text on 1080x1776 screens for other languages
		if(	AdaptationUtils.is1080_1776()){
			if(!AdaptationUtils.equal2L("en") && !AdaptationUtils.equal2L("tw") && !AdaptationUtils.equal2L("hk") && !AdaptationUtils.equal2L("zh")){
				paint.setTextSize(13);
			}
		}
		canvas.drawText(defaultTimerStr, 360, 35, paint);
		
		paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
		paint.setTextSize(270);
		canvas.drawText("" + mAmresult_step, 360, 278, paint);
		paint.setTextSize(40);
		canvas.drawText("" + mActiveText[7], 360, 353, paint);
		
		// Values are right-aligned to end at x 147 and 603, and their units are left-aligned from
		// 163 and 611, leaving gaps of 16 and 8.
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTextSize(67);
		canvas.drawText("" + mAmresult_distance, 147, 478, paint);
		canvas.drawText("" + mAmresult_calorie, 603, 478, paint);
		// 单位
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(40);
		if (unitAM == 1) {
			canvas.drawText(mActiveText[2], 163, 478, paint);
		} else {
			// In miles, a distance of at most 1 takes the label at index 8 and anything larger
			// takes the one at index 6.
			if (Method.stringToFloat(mAmresult_distance) <= 1) {
				canvas.drawText(mActiveText[8], 163, 478, paint);
			} else {
				canvas.drawText(mActiveText[6], 163, 478, paint);
			}
		}
		// shrink long calorie unit text
		if(getResources().getString(R.string.amresults_kacl).length()>=8){
			paint.setTextSize(20);
		}else{
			paint.setTextSize(40);
		}
		canvas.drawText(mActiveText[3], 611, 478, paint);

		// trend area background and time labels
		Paint paint_trend = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint_trend.setColor(mColor[5]);
		
		// Fills from y 716, the bottom of the bar area, down to the design bottom of 1280; the
		// tick labels sit inside it at y 755.
		canvas.drawRect(rRect.left,716,rRect.right,rRect.bottom,paint_trend);
		
		paint_trend.setColor(mColor[6]);
		paint_trend.setTextAlign(Paint.Align.CENTER);
		paint_trend.setTextSize(27);
		for (int i = 0; i < mTimeText.length; i++) {
			Log.i(TAG, "\u7ed8\u5236\u65f6\u95f4\u6a2a\u5750\u6807 = "+(rRect_trends.left+mRectNode*i));
			canvas.drawText(mTimeText[i],rRect_trends.left+mRectNode*i,755,paint_trend);
		}
		canvas.restore();
	}
	
	private float unitY = 0;
	/**
	 * Bar chart area in design coordinates: x 68 to 654 and y 537 to 716, a height of 179.
	 */
	private RectF rRect_trends = new RectF(68,537,654,716);
	private int mRectNode = 0;
	
	/**
	 * Draws one bar 10 units wide per map entry, rising from y 716 by step * unitY; nothing is
	 * drawn while mAMMapSize is still 0.
	 */
	private void drawStepRect(Canvas canvas){
		canvas.save();
		canvas.scale(ratiox, ratioy);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setTextSize(32);
		paint.setColor(mColor[5]);
		float mSysCoords_ori = rRect_trends.bottom;
		float mSysCoords_max = 0;
		// draw bars only when there is at least one entry
		if(mAMMapSize>0){
			// Twelve entries are read with getStep_month, and any other count with getStep.
			if(mAMMapSize==12){
				for (int i = 0; i < mAMMapSize; i++) {
					int step = mStepMap.get(i).getStep_month();
					Log.i(TAG, "step = "+step);
					// For example, with unitY at 0.0179 a 5000-step entry tops out at 716 - 89.5 =
					// 626.5.
					mSysCoords_max = mSysCoords_ori-step*unitY;
					Log.i(TAG, "mSysCoords_max = "+mSysCoords_max);
				
					float mX = 78;
					if(mAMMapSize>1){
						// Bars are spread evenly over the 586-unit width starting at x 78: with 12
						// entries, i = 11 gives 586 + 78 = 664. A single entry keeps x 78, so the
						// size - 1 divisor is never zero.
						mX = (rRect_trends.right-rRect_trends.left)*i/(mAMMapSize-1) + 78;
					}
					
					canvas.drawRect(new RectF(mX, mSysCoords_max, mX + 10, mSysCoords_ori), paint);
				}
			}else{
				for (int i = 0; i < mAMMapSize; i++) {
					int step = mStepMap.get(i).getStep();
					Log.i(TAG, "step_other = "+step);
					mSysCoords_max = mSysCoords_ori-step*unitY;
					Log.i(TAG, "mSysCoords_max_other = "+mSysCoords_max);
				
					float mX = 78 ;
					if(mAMMapSize>1){
						mX = (rRect_trends.right-rRect_trends.left)*i/(mAMMapSize-1) + 78;
					}
					
					canvas.drawRect(new RectF(mX, mSysCoords_max, mX + 10, mSysCoords_ori), paint);
				}
			}
		}
		
		
		canvas.restore();
	}
	
	
	
	/**
	 * Draws a ring layout: calendar and timer icons with two date strings, a filled ring partly
	 * covered by a wedge for the unreached part of the goal, then the step count and the distance
	 * and calorie lines.
	 */
	private void drawSportResult(Canvas canvas) {
		canvas.save();
		canvas.scale(ratiox, ratioy);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(mColor[3]);
		paint.setTextSize(26);
		paint.setTypeface(AppsDeviceParameters.typeFace);

		canvas.drawBitmap(circle_icon[3], bitMapRect_src[3], bitMapRect_dst[3],null);
		canvas.drawBitmap(circle_icon[4], bitMapRect_src[4], bitMapRect_dst[4],null);
		String defaultTimerStr = PublicMethod.getDefaultTimerStr(mContext, mDate, 1);
		canvas.drawText(defaultTimerStr, 366, 40, paint);
		defaultTimerStr = PublicMethod.getDefaultTimerStr(mContext, mDate, 2);
		canvas.drawText(defaultTimerStr, 580, 40, paint);

		// draw step ring
		paint.setColor(mColor[0]);
		paint.setTextSize(26);
		canvas.drawCircle(center_X, center_Y, center_r, paint);

		Paint paint_yell = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint_yell.setColor(mColor[2]);

		// Oval centred on the ring centre (360, 330) with a radius of 254, 2 units wider than the
		// ring, so the cover hides the ring's edge.
		RectF oval_sleep = new RectF(106, 76, 614, 584);

		int mActiveAngle = 0;
		if (mGoalActive > 0) {
			// For example, 5000 of 10000 steps gives 180 degrees, so the cover sweeps 180
			// anticlockwise from the bottom at 90; at 360 or more the sweep is 0 and the whole
			// ring shows.
			mActiveAngle = (int) ((float) (mAmresult_step * 360) / mGoalActive);
		}

		// cover the part of the ring not yet reached
		if (mActiveAngle >= 360) {
			canvas.drawArc(oval_sleep, 0, 0, true, paint_yell);
		} else {
			canvas.drawArc(oval_sleep, 90, -(360 - mActiveAngle), true,
					paint_yell);
		}
			
		canvas.drawBitmap(circle_icon[2], bitMapRect_src[2], bitMapRect_dst[2],null);
		canvas.drawBitmap(circle_icon[5], bitMapRect_src[5], bitMapRect_dst[5],null);
		
		Paint paint_text = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint_text.setColor(mColor[0]);
		paint_text.setTextAlign(Paint.Align.CENTER);
		paint_text.setTypeface(AppsDeviceParameters.typeFace_number);
		paint_text.setTextSize(120);
		String str_step = "" + mAmresult_step;
		// The font shrinks with the digit count: 120 for up to 3 digits, 95 for 4, and 75 for 5 or
		// more.
		if(str_step.length()>3){
			paint_text.setTextSize(95);
			if(str_step.length()>4){
				paint_text.setTextSize(75);
			}
		}
		canvas.drawText(str_step, 360, 354, paint_text);

		paint_text.setTextAlign(Paint.Align.RIGHT);
		paint_text.setColor(mColor[1]);
		paint_text.setTextSize(45);
		paint_text.setTypeface(AppsDeviceParameters.typeFace);
		canvas.drawText(mActiveText[5], 553, 354, paint_text);

		Paint paint_text2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint_text2.setColor(mColor[1]);
		paint_text2.setTextAlign(Paint.Align.LEFT);
		paint_text2.setTextSize(40);
		paint_text2.setTypeface(AppsDeviceParameters.typeFace_number);
		
		String distance = mAmresult_calorie+mActiveText[3];
		// Shrinks to 35 when the calorie text exceeds 7 characters; the same paint also draws the
		// distance line.
		if(distance.length()>7){
			paint_text2.setTextSize(35);
		}
		if (unitAM == 1) {
			canvas.drawText(mAmresult_distance + mActiveText[2], 356, 422,paint_text2);
		} else {
			if (Method.stringToFloat(mAmresult_distance) <= 1) {
				canvas.drawText(mActiveText[8], 163, 478, paint_text);
			} else {
				canvas.drawText(mAmresult_distance + mActiveText[6], 356, 422,paint_text2);
			}
		}
		canvas.drawText(distance, 356, 482,paint_text2);
		canvas.restore();
	}
	
	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
		if(circle_icon[0]!=null && !circle_icon[0].isRecycled()){
			circle_icon[0].recycle();
			circle_icon[0] = null;
		}
		if(circle_icon[1]!=null && !circle_icon[1].isRecycled()){
			circle_icon[1].recycle();
			circle_icon[1] = null;
		}
		if(circle_icon[2]!=null && !circle_icon[2].isRecycled()){
			circle_icon[2].recycle();
			circle_icon[2] = null;
		}
		if(circle_icon[3]!=null && !circle_icon[3].isRecycled()){
			circle_icon[3].recycle();
			circle_icon[3] = null;
		}
		if(circle_icon[4]!=null && !circle_icon[4].isRecycled()){
			circle_icon[4].recycle();
			circle_icon[4] = null;
		}
	}

}
