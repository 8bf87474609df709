/*
 * Draws a full-screen body-water trend chart on a 720x1280 design canvas, scaled to the device
 * screen. setValue stores the trend map and settings, resets the layout coordinates, calls
 * initValue to work out the vertical scale and range, then requests a redraw. onDraw layers the
 * background and title, an optional header, the chart, the time axis (only when there is data),
 * and the range labels with an icon. Each draw step scales the canvas by mRatio_x and mRatio_y
 * inside save/restore, so every coordinate in this class is in design units.
 */
package com.ellelor.trends.hs;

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

import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.utils.TrendsBG;
import com.ellelor.trends.utils.TrendsChartHS;
import com.ellelor.trends.utils.TrendsDate;
import com.ellelor.utils.HSTrendsToolsV2;
import com.ellelor.utils.Method;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * HS 体水分趋势图
 */
public class HS_BodyWaterTrends_View extends View {

	private final String TAG = HS_BodyWaterTrends_View.class.getSimpleName();
	private Context mContext;
	/**
	 * Plot area in design units; the constructor replaces it and setValue replaces it again, and
	 * initValue derives unitY from its height.
	 */
	private RectF mWRealRect = new RectF(78, 90, 666, 284);
	/**
	 * Design canvas size; onMeasure divides the screen size by these to get the scale ratios.
	 */
	private float mBackgroundWidth = 720;
	private float mBackgroundHeight = 1280;
	// View和背景的缩放比例
	private float mRatio_x = 1;
	private float mRatio_y = 1;
	private int mTRENDS_TYPE;
	/**
	 * Keys are read as positions 0 to size-1: initValue and drawTitleOther read key size-1, and
	 * drawDate reads every key from 0 upward, so the map must be keyed that way.
	 */
	private LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends> mMap_HS_date = null;
	private int mHSMapSize;
	private int mUnitHS = 0;
	/**
	 * Design pixels per percentage point on the Y axis, computed in initValue.
	 */
	private float unitY = 0;
	private float mBodyWaterMax = 80;
	private float mBodyWaterMin = 10;
	private boolean isNoData = false;
	private ArrayList<Long> arrList_TS;
	/**
	 * Half the plot width, (666-78)/2 = 294, taken from the field's initial rect; the later rects
	 * keep the same left and right, so the value still matches.
	 */
	private float mNodeData = (mWRealRect.right - mWRealRect.left) / 2;
	public boolean mBallIsShow = false;
	// 设置标题栏
	private int[] mStation_Title = { 24, 44 };
	// 设置水平线
	private int[] mStationLine_Top = { 14, 60, 690, 60 };
	private int[] mStationLine_Down = { 14, 284, 690, 284 };
	// 设置体水分趋势的最大值
	private int[] mStation_max = { 70, 89 };
	// 设置体水分趋势的最小值
	private int[] mStation_min = { 70, 276 };
	// 设置体水分趋势的单位
	private int[] mStation_Unit = { 666, 44 };
	// 趋势趋势图的时间点
	private String[] mDataText = { "00:00", "06:00", "12:00", "18:00", "24:00" };
	// 时间线位置
	private RectF mTimeRect = null;
	// 确定颜色
	private int[] mColorText = { Color.parseColor("#5bb6a4"), Color.parseColor("#dedede"), Color.parseColor("#ffffff"), Color.parseColor("#facccc") };
	/**
	 * Index 0 colours values and labels and index 3 colours the header text; mColorText goes to
	 * the chart instead.
	 */
	private int[] mColorBG = { Color.parseColor("#666666"), Color.parseColor("#f9f9f9"), Color.parseColor("#cccccc"), Color.parseColor("#999999") };
	/**
	 * Indices used here: 0 title, 4 highest, 5 lowest, 6 average, 7 last test.
	 */
	private String[] mText = { getResources().getString(R.string.HSResult_bodywater), getResources().getString(R.string.input_hs_weight_unit_kg),
			getResources().getString(R.string.input_hs_weight_unit_lbs), getResources().getString(R.string.input_hs_weight_unit_st), getResources().getString(R.string.HSTrends_Highest),
			getResources().getString(R.string.HSTrends_Lowest), getResources().getString(R.string.HSTrends_Average), getResources().getString(R.string.BPTrends_LastTest) };
	private String[] mTextNoData = { getResources().getString(R.string.today_nodate), getResources().getString(R.string.week_nodate), getResources().getString(R.string.month_nodate),
			getResources().getString(R.string.year_nodate), getResources().getString(R.string.trends_nodata) };
	private int mValueType = 0;
	/**
	 * Two slots, but initBitmap fills only index 0, and only index 0 is drawn.
	 */
	private Bitmap[] bp_icon = new Bitmap[2];
	private Rect[] bitMapRect_src = new Rect[2];
	private Rect[] bitMapRect_dst = new Rect[2];

	private boolean mIsMyVitals;

	public HS_BodyWaterTrends_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBitmap();
		this.mContext = context;
		mWRealRect = new RectF(78, 127, 666, 350);
		mTimeRect = new RectF(78, 350, 666, 398);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Takes the stored device screen size instead of the measure specs, so the view always
		// reports that size.
		int screenWidth = AppsDeviceParameters.screenWidth;
		int screenHeigh = AppsDeviceParameters.screenHeigh;
		// Example: a 1080-pixel-wide screen gives 1080 / 720 = 1.5.
		mRatio_x = screenWidth / mBackgroundWidth;
		mRatio_y = screenHeigh / mBackgroundHeight;
		setMeasuredDimension(screenWidth, screenHeigh);
	}

	// 初始化图标
	private void initBitmap() {
		bp_icon[0] = BitmapFactory.decodeResource(getResources(), R.drawable.trendscrow);
		bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(), bp_icon[0].getHeight());
		// Target is a 40x40 square at the top right, in design units.
		bitMapRect_dst[0] = new Rect(652, 10, 692, 50);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawTitleAndBackground(canvas);
		if (mIsMyVitals) {
			drawTitleOther(canvas);
		}
		drawFat(canvas);
		// isNoData is set by initValue when the latest max and min are both zero.
		if (!isNoData) {
			drawDate(canvas);
		}
		drawRang(canvas);
	}

	/**
	 * 给View填充数据的
	 **/
	public boolean setValue(LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends> mMap_date, float BaseLine_f, int unit, int trendstype, boolean isMyVitals, int value_Type) {
		// Null or empty input returns false and keeps the previous state and drawing; otherwise
		// the method returns true after invalidate.
		if (mMap_date == null || mMap_date.size() == 0) {
			return false;
		} else {
			mIsMyVitals = isMyVitals;
			mMap_HS_date = mMap_date;
			mUnitHS = unit;
			mTRENDS_TYPE = trendstype;
			mValueType = value_Type;
			// Layout is reset on every call, overriding the constructor values; the time strip
			// starts at the plot's bottom edge, 284.
			mWRealRect = new RectF(78, 90, 666, 284);
			mStationLine_Top = new int[] { 14, 60, 690, 60 };
			mStationLine_Down = new int[] { 14, 284, 690, 284 };
			mTimeRect = new RectF(78, 284, 666, 328);

			// 设置标题栏
			mStation_Title = new int[] { 24, 44 };
			// 设置体水分趋势的最大值
			mStation_max = new int[] { 70, 89 };
			// 设置体水分趋势的最小值
			mStation_min = new int[] { 70, 276 };
			// 设置体水分趋势的单位
			mStation_Unit = new int[] { 678, 44 };
			// Must run after mMap_HS_date and mWRealRect are assigned, because it reads both.
			initValue();
			invalidate();
			return true;
		}
	}

	private void initValue() {
		this.isNoData = false;
		mHSMapSize = mMap_HS_date.size();
		// Range comes from the entry keyed size-1 only, not from a scan of all entries.
		mBodyWaterMax = mMap_HS_date.get(mHSMapSize - 1).getBodyWater_Max();
		mBodyWaterMin = mMap_HS_date.get(mHSMapSize - 1).getBodyWater_Min();
		Log.i(TAG, "mBodyWaterMax = " + mBodyWaterMax);
		Log.i(TAG, "mFatMin = " + mBodyWaterMin);
		// Equal and zero means no data and a fixed 0 to 100 axis; in every other case the minimum
		// is forced to 0, so the axis runs from 0 to max.
		if (mBodyWaterMax == mBodyWaterMin) {
			if (mBodyWaterMax == 0) {
				mBodyWaterMax = 100;
				mBodyWaterMin = 0;
				this.isNoData = true;
			} else {
				mBodyWaterMin = 0;
			}
		} else {
			mBodyWaterMin = 0;
		}
		// Example: max 60 gives unitY = 194 / 60 ≈ 3.23. The else branch is reached only when max
		// is negative.
		if (mBodyWaterMax > mBodyWaterMin) {
			unitY = mWRealRect.height() / (mBodyWaterMax - mBodyWaterMin);
		} else {
			unitY = mWRealRect.height() / 100;
		}
	}

	// 绘制标题栏和背景
	private void drawTitleAndBackground(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		TrendsBG bg = new TrendsBG();
		bg.setTitle(mText);
		bg.setStation_Title(mStation_Title);
		bg.setColor(mColorBG);
		bg.setStationLineTop(mStationLine_Top);
		bg.setStationLineBottom(mStationLine_Down);
		bg.setMyVitals(mIsMyVitals);
		bg.drawBG(canvas);
		canvas.restore();
	}

	private void drawTitleOther(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setColor(mColorBG[3]);
		paint.setTextSize(22);
		// The lowest label rereads the map's minimum because initValue has already reset
		// mBodyWaterMin to 0.
		canvas.drawText(mText[4] + " " + Method.getFloat(mBodyWaterMax), 30, 104, paint);
		canvas.drawText(mText[5] + " " + Method.getFloat(mMap_HS_date.get(mHSMapSize - 1).getBodyWater_Min()), 205, 104, paint);

		paint.setTextAlign(Paint.Align.RIGHT);
		// Type 0 labels the value "last test" and shows the last entry's stored average; other
		// types show an average recomputed from stored records.
		if (mTRENDS_TYPE == 0) {
			canvas.drawText(mText[7], 678, 104, paint);
			paint.setTextSize(54);
			paint.setColor(mColorBG[0]);
			float weightValue = mMap_HS_date.get(mMap_HS_date.size() - 1).getBodyWater_Average();
			// A zero value is drawn as "- -" instead of a number.
			if (weightValue == 0) {
				canvas.drawText("- -", 615, 72, paint);
			} else {
				canvas.drawText(Method.getFloat(weightValue) + "", 615, 72, paint);
			}
		} else {
			canvas.drawText(mText[6], 678, 104, paint);
			paint.setTextSize(54);
			paint.setColor(mColorBG[0]);
			// getWeightAverage runs once for this check and again to produce the text.
			if (getWeightAverage() == 0) {
				canvas.drawText("- -", 615, 72, paint);
			} else {
				canvas.drawText(Method.getFloat(getWeightAverage()) + "", 615, 72, paint);
			}
		}
		canvas.restore();
	}

	/**
	 * 绘制趋势图
	 **/
	private void drawFat(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		// A new chart helper is built on every draw and gets the current range, scale, rect and
		// flags.
		TrendsChartHS chart = new TrendsChartHS(mContext);
		chart.setmTextNoData(mTextNoData);
		chart.setNoData(isNoData);
		chart.setMap_date(mMap_HS_date);
		chart.setMapSize(mHSMapSize);
		chart.setWRealRect(mWRealRect);
		chart.setMin(mBodyWaterMin);
		chart.setMax(mBodyWaterMax);
		chart.setUnitY(unitY);
		chart.setPainColor(mColorText);
		chart.setMyVitals(mIsMyVitals);
		chart.setTRENDS_TYPE(mTRENDS_TYPE);
		chart.setValueType(mValueType);
		chart.drawChart(canvas);
		canvas.restore();
	}

	/**
	 * 绘制体水分的最大和最小值
	 **/
	private void drawRang(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setColor(mColorBG[0]);
		paint.setTextSize(22);
		// Right-aligned at x = 70, with the maximum near the plot top and the minimum, 0 after
		// initValue, near the bottom.
		canvas.drawText(Method.getFloat(mBodyWaterMax) + "%", mStation_max[0], mStation_max[1], paint);
		canvas.drawText(Method.getFloat(mBodyWaterMin) + "%", mStation_min[0], mStation_min[1], paint);

		canvas.drawBitmap(bp_icon[0], bitMapRect_src[0], bitMapRect_dst[0], null);
		canvas.restore();
	}

	/**
	 * 绘制最下面的时间
	 **/
	private void drawDate(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		// Timestamps are rebuilt on every draw, in key order 0 to size-1.
		arrList_TS = new ArrayList<Long>();
		for (int i = 0; i < mHSMapSize; i++) {
			arrList_TS.add(mMap_HS_date.get(i).getTS());
		}
		TrendsDate date = new TrendsDate(mContext);
		date.setColorBG(mColorBG[0]);
		date.setDataText(mDataText);
		date.setMapSize(mHSMapSize);
		date.setNodeData(mNodeData);
		date.setTimeRect(mTimeRect);
		date.setTS(arrList_TS);
		date.setTRENDS_TYPE(mTRENDS_TYPE);
		date.setContext(mContext);
		date.drawDate(canvas);
		canvas.restore();
	}

	// 得到平均值
	private float getWeightAverage() {
		// Fetches records for the current trend type and averages them through the helper class,
		// independent of mMap_HS_date.
		ArrayList<Data_TB_WeightonLineResult> hsTrendsDate = HSTrendsToolsV2.getHSTrendsDate(mContext, mTRENDS_TYPE);
		return HSTrendsToolsV2.dealWithForAverage(mContext, mTRENDS_TYPE, hsTrendsDate);
	}

	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
	}
}
