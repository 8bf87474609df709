/*
 * Draws a body-fat trend card whose layout is written in a fixed 720 by 1280 design space and
 * scaled to the screen size that onMeasure reads from AppsDeviceParameters. A caller hands in the
 * trend map through setValue, which resets the layout coordinates, derives the vertical range and
 * pixels-per-percent scale in initValue, and requests a redraw. onDraw then delegates in order:
 * TrendsBG draws the background and title, optional highest, lowest and average text follows,
 * TrendsChartHS plots the values, TrendsDate labels the time axis unless there is no data, and the
 * range labels and icon come last. The helper objects are built fresh on each draw and filled from
 * the fields that setValue and initValue set.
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

public class HS_BodyFatTrends_View extends View {

	private final String TAG = "HS_BodyFatTrends_View";
	private int mTRENDS_TYPE;
	private boolean mIsMyVitals;// 为 true 时绘制标题的其他文字

	/**
	 * Plot area in design coordinates. The constructor and setValue each replace it, and initValue
	 * divides its height by the value span to get unitY.
	 */
	private RectF mWRealRect = new RectF(78, 90, 666, 284);

	private float mBackgroundWidth = 720;
	private float mBackgroundHeight = 1280;
	private float mRatio_x = 1.0f, mRatio_y = 1.0f;
	private Context mContext;
	private LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends> mMap_HS_date = null;
	private int mHSMapSize;
	private int mUnitHS = 0;
	/**
	 * Pixels per percentage point of body fat, set in initValue. With the 194-pixel plot height
	 * that setValue gives and a maximum of 40, it is 194 / 40 = 4.85.
	 */
	private float unitY = 0;
	/**
	 * Axis top and bottom. These defaults only show before setValue; after that, initValue
	 * overwrites both and always leaves the bottom at 0.
	 */
	private float mFatMax = 80;
	private float mFatMin = 10;
	/**
	 * True only when the last entry's maximum and minimum are both 0. The date row is then
	 * skipped, and the chart helper receives the flag.
	 */
	private boolean isNoData = false;

	/**
	 * Computed once at field initialisation from the first plot rectangle, giving 588 / 2 = 294.
	 * The later rectangles keep the same left and right edges of 78 and 666.
	 */
	private float mNodeData = (mWRealRect.right - mWRealRect.left) / 2f;// 节点在背景中的位置

	public boolean mBallIsShow = false;

	// ===整个背景的参数===重要==============
	// ----标题
	private int[] mStation_Title = { 24, 44 };// idx=0 标题的X坐标 ,idx=1 标题的Y坐标
	// ----标题分层线
	private int[] mStationLine_Top = { 14, 60, 690, 60 };
	private int[] mStationLine_Down = { 14, 284, 690, 284 };
	/**
	 * These x values are right edges, because drawRang draws the labels right-aligned, so the
	 * labels end just left of the plot's left edge at 78.
	 */
	private int[] mStation_max = { 70, 89 };// 最大值的位置
	private int[] mStation_min = { 70, 276 };// 最小值的位置

	private int[] mStation_Unit = { 666, 44 };// 单位

	// ===整个背景的参数===------------------------------------------------------------

	// ===时间的参数===重要=============================================
	private String[] mDataText = new String[] { "00:00", "06:00", "12:00",
			"18:00", "24:00" };
	// 每个时间项能显示的矩形区域的位置
	private RectF mTimeRect = null;
	// ===时间的参数===-------------------------------------------------

	// ===整个背景的颜色==============================================
	// 图表的颜色
	private int[] mColorText = new int[] { Color.parseColor("#5bb6a4"),
			Color.parseColor("#dedede"), Color.parseColor("#ffffff"),
			Color.parseColor("#facccc") };
	// 背景及文本的颜色
	private int[] mColorBG = new int[] { Color.parseColor("#666666"),
			Color.parseColor("#f9f9f9"), Color.parseColor("#cccccc"),
			Color.parseColor("#999999") };

	// ===整个背景的颜色===------------------------------------------------------------

	// ===整个背景的文本===重要==============================================
	// mText[0] 标题的文本
	// mText[1..3] 单位的文本, mText[4..7] 最高、最低、平均、最近一次的文本
	private String[] mText;
	/**
	 * No-data messages for today, week, month, year and a generic case, handed unchanged to
	 * TrendsChartHS in drawFat.
	 */
	private String[] mTextNoData;
	// ===整个背景的文本===-------------------------------------------------------------
	private int mValueType = 0;

	public HS_BodyFatTrends_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		mText = new String[] {
				getResources().getString(R.string.HSResult_bodyfat),
				getResources().getString(R.string.input_hs_weight_unit_kg),
				getResources().getString(R.string.input_hs_weight_unit_lbs),
				getResources().getString(R.string.input_hs_weight_unit_st),
				getResources().getString(R.string.HSTrends_Highest),
				getResources().getString(R.string.HSTrends_Lowest),
				getResources().getString(R.string.HSTrends_Average),
				getResources().getString(R.string.BPTrends_LastTest) };

		mTextNoData = new String[] {
				getResources().getString(R.string.today_nodate),
				getResources().getString(R.string.week_nodate),
				getResources().getString(R.string.month_nodate),
				getResources().getString(R.string.year_nodate),
				getResources().getString(R.string.trends_nodata) };

		// Loads the icon that drawRang draws. It needs only resources, so it can run before
		// mContext is set.
		initBitmap();
		this.mContext = context;
		// This taller layout stays in force until setValue succeeds, which swaps in a smaller plot
		// and time row.
		mWRealRect = new RectF(78, 127, 666, 350);
		mTimeRect = new RectF(78, 350, 666, 398);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = AppsDeviceParameters.screenWidth;
		int height = AppsDeviceParameters.screenHeigh;
		// Design-to-screen scale factors. On a 1080-pixel-wide screen, mRatio_x is 1080 / 720 =
		// 1.5, so the plot's right edge at 666 lands at 999 pixels.
		mRatio_x = width / mBackgroundWidth;
		mRatio_y = height / mBackgroundHeight;
		// The parent's measure specs are overridden, so the view always reports the full screen
		// size.
		setMeasuredDimension(width, height);
	}

	// ********************************************BitMap
	private Bitmap bp_icon[] = new Bitmap[2];
	private Rect bitMapRect_src[] = new Rect[2];
	private Rect bitMapRect_dst[] = new Rect[2];

	private void initBitmap() {
		bp_icon[0] = BitmapFactory.decodeResource(getResources(),
				R.drawable.trendscrow);
		bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(),
				bp_icon[0].getHeight());
		// A 40 by 40 box near the top-right corner in design coordinates, scaled with the canvas
		// in drawRang.
		bitMapRect_dst[0] = new Rect(652, 10, 692, 50);
	}

	// ********************************************绘画工作

	@Override
	protected void onDraw(Canvas canvas) {
		// Each later layer paints over the earlier ones: background, optional headline figures,
		// chart, time axis, then range labels and icon.
		super.onDraw(canvas);
		// * 画背景和标题和重要文本
		drawTitleAndBackground(canvas);
		if (mIsMyVitals) {
			drawTitleOther(canvas);
		}
		drawFat(canvas);
		if (!isNoData) {
			drawDate(canvas);
		}
		drawRang(canvas);
	}

	public boolean setValue(LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends> mMap_HS_date,
                            float mWeightGoalValue, int mUnitHS, int mTRENDS_TYPE, boolean mIsMyVitals, int mValueType) {
		// A null or empty map returns false and leaves every field, and so the current picture,
		// unchanged.
		if (mMap_HS_date != null && mMap_HS_date.size() != 0) {

			this.mIsMyVitals = mIsMyVitals;
			this.mMap_HS_date = mMap_HS_date;
			this.mUnitHS = mUnitHS;
			this.mTRENDS_TYPE = mTRENDS_TYPE;
			this.mValueType = mValueType;

			// The arrays and rectangles are rebuilt on each call, so repeated calls always give
			// this same compact layout whatever the constructor set.
			mWRealRect = new RectF(78, 90, 666, 284);
			mStationLine_Top = new int[] { 14, 60, 690, 60 };
			mStationLine_Down = new int[] { 14, 284, 690, 284 };
			mTimeRect = new RectF(78, 284, 666, 328);
			mStation_Title = new int[] { 24, 44 };
			mStation_max = new int[] { 70, 89 };
			mStation_min = new int[] { 70, 276 };
			mStation_Unit = new int[] { 678, 44 };
			// initValue must run after the map and mWRealRect are assigned, because it reads the
			// map and divides the new plot height.
			initValue();
			invalidate();
			return true;
		} else {
			return false;
		}

	}

	private void initValue() {
		mHSMapSize = mMap_HS_date.size();
		isNoData = false;// 重置上一次的无数据状态
		// The extremes come from the entry keyed size-1, so the map is expected to use keys 0 to
		// size-1 with the last one holding the range. drawDate walks the same keys.
		mFatMax = mMap_HS_date.get(mHSMapSize - 1).getBodyFat_Max();
		mFatMin = mMap_HS_date.get(mHSMapSize - 1).getBodyFat_Min();
		Log.i("HS_BodyFatTrends_View", "mFatMax = " + mFatMax);
		Log.i("HS_BodyFatTrends_View", "mFatMin = " + mFatMin);
		// Every branch sets the bottom to 0, so the axis always starts at zero. For example, max
		// 32 and min 18 become an axis of 0 to 32, while max and min both 0 become 0 to 100 with
		// isNoData set.
		if (mFatMax != mFatMin) {
			mFatMin = 0;
		} else if (mFatMax == mFatMin) {// 全部相同的时候
			if (mFatMax == 0) {// 0的时候作为特殊处理
				mFatMax = 100;
				mFatMin = 0;
				isNoData = true;
			} else {
				mFatMin = 0;
			}
		}
		// With the minimum now 0, this test fails only when the maximum is not above 0. The
		// fallback then treats the axis as spanning 100 points.
		if (mFatMax > mFatMin) {
			unitY = (mWRealRect.height()) / (mFatMax - mFatMin);
		} else {
			unitY = mWRealRect.height() / 100.0f;
		}
	}

	/**
	 * 背景的绘画
	 * 
	 * @param canvas
	 */
	private void drawTitleAndBackground(Canvas canvas) {
		canvas.save();
		// Every draw step saves, scales by the design ratios and restores. This keeps coordinates
		// in the 720 by 1280 space, and one step's scaling never stacks on another's.
		canvas.scale(mRatio_x, mRatio_y);
		// /////// 背景的绘画
		TrendsBG mBG = new TrendsBG();
		// 背景的文本
		mBG.setTitle(mText);
		// 背景的空间的位置
		mBG.setStation_Title(mStation_Title);
		// 背景的颜色
		mBG.setColor(mColorBG);
		// 背景的横排分层线的位置
		mBG.setStationLineTop(mStationLine_Top);
		mBG.setStationLineBottom(mStationLine_Down);
		mBG.setMyVitals(mIsMyVitals);

		// 画背景和标题和重要文本
		mBG.drawBG(canvas);
		// /////// 背景的绘画
		canvas.restore();
	}

	/**
	 * 标题的其他文字
	 * 
	 * @param canvas
	 */
	private void drawTitleOther(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setColor(mColorBG[3]);
		paint.setTextSize(22);
		// Highest shows mFatMax, which is the raw maximum unless the range was all zero, in which
		// case it reads 100.
		canvas.drawText(mText[4] + " " + Method.getFloat(mFatMax), 30, 104,
				paint);
		// Lowest reads the raw minimum from the map instead of mFatMin, because initValue forced
		// mFatMin to 0 for the axis.
		canvas.drawText(mText[5] + " " + Method.getFloat(mMap_HS_date.get(mHSMapSize - 1).getBodyFat_Min()), 205, 104,
				paint);

		paint.setTextAlign(Paint.Align.RIGHT);
		// Type 0 shows the last-test caption with the average from the map's last entry. Other
		// types show the average caption with a value recomputed by getWeightAverage. A zero in
		// either case prints as "- -".
		if (mTRENDS_TYPE == 0) {
			canvas.drawText(mText[7], 678, 104, paint);
			paint.setTextSize(54);
			paint.setColor(mColorBG[0]);
			float mWeight_Average = mMap_HS_date.get(mMap_HS_date.size() - 1)
					.getBodyFat_Average();
			if (mWeight_Average == 0) {
				canvas.drawText("- -", 615, 72, paint);
			} else {
				canvas.drawText("" + Method.getFloat(mWeight_Average), 615, 72,
						paint);
			}
		} else {
			canvas.drawText(mText[6], 678, 104, paint);
			paint.setTextSize(54);
			paint.setColor(mColorBG[0]);
			float mWeight_Average = getWeightAverage();
			if (mWeight_Average == 0) {
				canvas.drawText("- -", 615, 72, paint);
			} else {
				canvas.drawText("" + Method.getFloat(mWeight_Average), 615, 72,
						paint);
			}
		}
		canvas.restore();
	}

	private void drawFat(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		TrendsChartHS mTC = new TrendsChartHS(mContext);
		mTC.setmTextNoData(mTextNoData);
		mTC.setNoData(isNoData);

		mTC.setMap_date(mMap_HS_date);
		mTC.setMapSize(mHSMapSize);
		mTC.setWRealRect(mWRealRect);
		mTC.setMin(mFatMin);
		mTC.setMax(mFatMax);
		mTC.setUnitY(unitY);
		mTC.setPainColor(mColorText);
		mTC.setMyVitals(mIsMyVitals);
		mTC.setTRENDS_TYPE(mTRENDS_TYPE);
		mTC.setValueType(mValueType);
		// 图表的绘制
		mTC.drawChart(canvas);
		canvas.restore();
	}

	private void drawRang(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setColor(mColorBG[0]);
		paint.setTextSize(22);
		// Top and bottom axis labels as percentages. The bottom one is 0 after any successful
		// setValue.
		canvas.drawText(Method.getFloat(mFatMax) + "%", mStation_max[0],
				mStation_max[1], paint);
		canvas.drawText(Method.getFloat(mFatMin) + "%", mStation_min[0],
				mStation_min[1], paint);
		canvas.drawBitmap(bp_icon[0], bitMapRect_src[0], bitMapRect_dst[0],
				null);

		canvas.restore();
	}

	// 时间的绘画
	private ArrayList<Long> arrList_TS;

	private void drawDate(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		arrList_TS = new ArrayList<Long>();
		// Collects one timestamp per key from 0 to size-1, in key order, matching the keys
		// initValue relies on.
		for (int i = 0; i < mHSMapSize; i++) {
			arrList_TS.add(mMap_HS_date.get(i).getTS());
		}
		TrendsDate mTD = new TrendsDate(mContext);
		mTD.setColorBG(mColorBG[0]);
		mTD.setDataText(mDataText);
		mTD.setMapSize(mHSMapSize);
		mTD.setNodeData(mNodeData);
		mTD.setTimeRect(mTimeRect);
		mTD.setTS(arrList_TS);
		mTD.setTRENDS_TYPE(mTRENDS_TYPE);
		mTD.setContext(mContext);
		// 绘制时间层
		mTD.drawDate(canvas);
		canvas.restore();
	}

	/*
	 * 平均值的获取
	 */
	private float getWeightAverage() {
		// Unlike the type-0 path, this fetches records for the current trend type through
		// HSTrendsToolsV2 and averages them on every redraw that shows the headline figures.
		ArrayList<Data_TB_WeightonLineResult> list = HSTrendsToolsV2
				.getHSTrendsDate(mContext, mTRENDS_TYPE);
		return HSTrendsToolsV2.dealWithForAverage(mContext,
				mTRENDS_TYPE, list);
	}

	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
	}

}
