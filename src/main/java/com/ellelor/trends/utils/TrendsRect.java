/*
 * Draws a bar chart for the trend, or a centred no-data message, onto a Canvas that the caller
 * passes in. The caller fills the fields through setters first. There is one bar per entry of
 * mMap_AM_date, keyed 0 to AMMapSize-1, and each bar rises from WRealRect.bottom by value*UnitY.
 * drawRect plots steps and treats Max == 0 as no data. drawRectCalories plots calories and uses
 * the isNoData flag instead. Both pick the message from mTextNoData by TRENDS_TYPE.
 */
package com.ellelor.trends.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AMTrendsTools;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.stretchtextview;

import prireVel.V2.R;

import java.util.LinkedHashMap;

public class TrendsRect extends stretchtextview {
	private String TAG = "TrendsRect";

	// 趋势类型
	private int TRENDS_TYPE;
	// 和多数不同的设备区分开来
	private boolean isMyVitals;
	// 设置与无数据时相关信息
	private String TextNoData;
	/**
	 * Needs five entries: indices 0 to 3 for trend types 0 to 3, and index 4 for any other type.
	 */
	private String[] mTextNoData;
	/**
	 * Index 0 colours the bars and index 1 colours the no-data message.
	 */
	private int[] Color;
	// 真实屏幕大小
	private RectF WRealRect;

	// AM属性
	private int AMMapSize;

	/**
	 * Read by get(i) for i from 0 to AMMapSize-1, so every key in that range must be present.
	 */
	private LinkedHashMap<Integer, AMTrendsTools.AMTrends> mMap_AM_date;

	/**
	 * Pixels per unit of value, used to turn a step or calorie count into bar height.
	 */
	private float UnitY;
	private int Max, Min;
	/**
	 * Decides whether drawRectCalories shows the message instead of bars.
	 */
	private boolean isNoData;

	public TrendsRect(Context context) {
		// Both shorter constructors chain to the three-argument one with null attrs and style 0.
		this(context, null);
	}

	public TrendsRect(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TrendsRect(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public int getTRENDS_TYPE() {
		return TRENDS_TYPE;
	}

	public void setTRENDS_TYPE(int tRENDS_TYPE) {
		TRENDS_TYPE = tRENDS_TYPE;
	}

	public boolean isMyVitals() {
		return isMyVitals;
	}

	public void setMyVitals(boolean isMyVitals) {
		this.isMyVitals = isMyVitals;
	}

	public String getTextNoData() {
		return TextNoData;
	}

	public void setTextNoData(String textNoData) {
		TextNoData = textNoData;
	}

	public String[] getmTextNoData() {
		return mTextNoData;
	}

	public void setmTextNoData(String[] mTextNoData) {
		this.mTextNoData = mTextNoData;
	}

	public int[] getColor() {
		return Color;
	}

	public void setColor(int[] Color) {
		this.Color = Color;
	}

	public RectF getWRealRect() {
		return WRealRect;
	}

	public void setWRealRect(RectF wRealRect) {
		WRealRect = wRealRect;
	}

	public int getAMMapSize() {
		return AMMapSize;
	}

	public void setAMMapSize(int AMMapSize) {
		this.AMMapSize = AMMapSize;
	}

	public LinkedHashMap<Integer, AMTrendsTools.AMTrends> getmMap_AM_date() {
		return mMap_AM_date;
	}

	public void setmMap_AM_date(
			LinkedHashMap<Integer, AMTrendsTools.AMTrends> mMap_AM_date) {
		this.mMap_AM_date = mMap_AM_date;
	}

	public float getUnitY() {
		return UnitY;
	}

	public void setUnitY(float unitY) {
		UnitY = unitY;
	}

	public int getMax() {
		return Max;
	}

	public void setMax(int max) {
		Max = max;
	}

	public int getMin() {
		return Min;
	}

	public void setMin(int min) {
		Min = min;
	}

	public boolean isNoData() {
		return isNoData;
	}

	public void setNoData(boolean isNoData) {
		this.isNoData = isNoData;
	}

	public void drawRect(Canvas canvas) {
		TextPaint mPaint_defLine = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		mPaint_defLine.setTypeface(AppsDeviceParameters.typeFace);
		mPaint_defLine.setTextSize(32);
		mPaint_defLine.setColor(Color[0]);

		// TextNoData is reassigned on every draw, even when bars are drawn, so any value from
		// setTextNoData is overwritten.
		if (TRENDS_TYPE == 0) {
			TextNoData = mTextNoData[0];
		} else if (TRENDS_TYPE == 1) {
			TextNoData = mTextNoData[1];
		} else if (TRENDS_TYPE == 2) {
			TextNoData = mTextNoData[2];
		} else if (TRENDS_TYPE == 3) {
			TextNoData = mTextNoData[3];
		} else {
			TextNoData = mTextNoData[4];// 横屏趋势图
		}
		Log.i(TAG, "AMMapSize = " + AMMapSize);
		// An AMMapSize of zero or less draws nothing at all.
		if (AMMapSize > 0) {

			Log.i(TAG, "Max = " + Max);
			Log.i(TAG, "AMTrendsTools.isNodata = "
					+ AMTrendsTools.isNodata);

			if (Max == 0) {
				// fr, de, el, pt and nl get 20-px message text; other languages get 40.
				if (AdaptationUtils.equal2L("fr")
						|| AdaptationUtils.equal2L("de")
						|| AdaptationUtils.equal2L("el")
						|| AdaptationUtils.equal2L("pt")
						|| AdaptationUtils.equal2L("nl")) {
					mPaint_defLine.setTextSize(20);
				}else{
					mPaint_defLine.setTextSize(40);
				}
				mPaint_defLine.setColor(Color[1]);
				mPaint_defLine.setTextAlign(Paint.Align.CENTER);// 把图画在中间
				// The fitted size from the superclass is only logged, and the paint keeps the size
				// chosen above.
				float textSize = setStretchTextView(TextNoData , UIUtils.getDimens(R.dimen.x400), UIUtils.getDimens(R.dimen.y100), mPaint_defLine, Layout.Alignment.ALIGN_CENTER, null);
				Log.e(TAG, "TrendsChartHS: "+textSize+isMyVitals );
				if (isMyVitals) {
					canvas.drawText(TextNoData, 360, 250, mPaint_defLine);
				} else {
					canvas.drawText(TextNoData, 360, 200, mPaint_defLine);
				}
			}else{

				// The 12-entry view plots getStep_aver; every other size plots getStep.
				if (AMMapSize == 12) {
					for (int i = 0; i < AMMapSize; i++) {
						int step = mMap_AM_date.get(i).getStep_aver();
						Log.i(TAG, "step = " + step);
						// Bar top = bottom - value*UnitY. For example, bottom 500, step 100 and
						// UnitY 2 give 300, which the next step lifts to 297. A zero step leaves
						// the top at bottom with no lift, so the bar has no height.
						float mSysCoords_max = (WRealRect.bottom - (step)
								* UnitY);
						if (mSysCoords_max < WRealRect.bottom) {
							mSysCoords_max -= 3;
						}
						Log.i(TAG, "mSysCoords_max = " + mSysCoords_max);
						float left;
						if(AMMapSize>1){
							 // Bars spread evenly from an offset of 78. For example, a width of
							 // 600 with 12 entries gives steps of about 54.5, so i=11 lands at
							 // 678. The single-entry case avoids dividing by zero.
							 left = i * (WRealRect.right - WRealRect.left) / (AMMapSize - 1) + 78;
						}else{
							 left =  78;
						}


						// Each bar is 10 px wide, starting at left.
						canvas.drawRect(new RectF(left, mSysCoords_max , left + 10, WRealRect.bottom), mPaint_defLine);
					}
				}else{
					for (int i = 0; i < AMMapSize; i++) {
						int step = mMap_AM_date.get(i).getStep();
						Log.e(TAG, "step_other = " + step);
						float mSysCoords_max_other = (WRealRect.bottom - (step)
								* UnitY);
						if (mSysCoords_max_other < WRealRect.bottom) {
							mSysCoords_max_other -= 3;
						}
						Log.i(TAG, "mSysCoords_max_other = " + mSysCoords_max_other);
						float left;
						if(AMMapSize>1){
							 left = i * (WRealRect.right - WRealRect.left) / (AMMapSize - 1) + 78;
						}else{
							 left =  78;
						}


						canvas.drawRect(new RectF(left, mSysCoords_max_other, left + 10, WRealRect.bottom), mPaint_defLine);
					}
				}
			}
		}

	}

	/**
	 * Works like drawRect but plots calorie values, decides no-data from isNoData rather than Max,
	 * and always draws the message at (360, 200).
	 */
	public void drawRectCalories(Canvas canvas) {

		TextPaint mPaint_defLine = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		mPaint_defLine.setTypeface(AppsDeviceParameters.typeFace);
		mPaint_defLine.setTextSize(32);
		mPaint_defLine.setColor(Color[0]);

		if (TRENDS_TYPE == 0) {
			TextNoData = mTextNoData[0];
		} else if (TRENDS_TYPE == 1) {
			TextNoData = mTextNoData[1];
		} else if (TRENDS_TYPE == 2) {
			TextNoData = mTextNoData[2];
		} else if (TRENDS_TYPE == 3) {
			TextNoData = mTextNoData[3];
		} else {
			TextNoData = mTextNoData[4];// 横屏趋势图
		}

		if (AMMapSize > 0) {


			if (isNoData) {
				if (AdaptationUtils.equal2L("fr")
						|| AdaptationUtils.equal2L("de")
						|| AdaptationUtils.equal2L("el")
						|| AdaptationUtils.equal2L("pt")
						|| AdaptationUtils.equal2L("nl")) {
					mPaint_defLine.setTextSize(20);
				}else{
					mPaint_defLine.setTextSize(40);
				}
				mPaint_defLine.setColor(Color[1]);
				mPaint_defLine.setTextAlign(Paint.Align.CENTER);// 把图画在中间
				float textSize = setStretchTextView(TextNoData , UIUtils.getDimens(R.dimen.x400), UIUtils.getDimens(R.dimen.y100), mPaint_defLine, Layout.Alignment.ALIGN_CENTER, null);
				Log.e(TAG, "TrendsChartHS: "+textSize+isMyVitals );
				canvas.drawText(TextNoData, 360, 200, mPaint_defLine);
			} else {

				if (AMMapSize == 12) {
					for (int i = 0; i < AMMapSize; i++) {
						// The cast truncates fractional calories before scaling, so 99.9 plots as
						// 99.
						int step = (int) mMap_AM_date.get(i).getCalories_aver();
						float mSysCoords_max = (WRealRect.bottom - (step)
								* UnitY);
						if (mSysCoords_max < WRealRect.bottom) {
							mSysCoords_max -= 3;
						}
						Log.i(TAG, "mSysCoords_max = " + mSysCoords_max);
						float left;
						if(AMMapSize>1){
							 left = i * (WRealRect.right - WRealRect.left) / (AMMapSize - 1) + 78;
						}else{
							 left =  78;
						}


						canvas.drawRect(new RectF(left, mSysCoords_max , left + 10, WRealRect.bottom), mPaint_defLine);
					}
				}else{
					for (int i = 0; i < AMMapSize; i++) {
						int step = (int) mMap_AM_date.get(i).getCalories();
						float mSysCoords_max_other = (WRealRect.bottom - (step)
								* UnitY);
						if (mSysCoords_max_other < WRealRect.bottom) {
							mSysCoords_max_other -= 3;
						}
						Log.i(TAG, "mSysCoords_max_other = " + mSysCoords_max_other);
						float left;
						if(AMMapSize>1){
							 left = i * (WRealRect.right - WRealRect.left) / (AMMapSize - 1) + 78;
						}else{
							 left =  78;
						}


						canvas.drawRect(new RectF(left, mSysCoords_max_other, left + 10, WRealRect.bottom), mPaint_defLine);
					}
				}

			}

		}

	}

}
