/*
 * Draws a weight trend chart as a custom Android View: a background with a title and dashed lines,
 * Y-axis range labels, an optional goal line, the weight series and time labels on the X axis.
 * Every coordinate is given for a 720 by 1280 design canvas, and each draw step scales it to the
 * screen size taken in onMeasure. setValue stores the data and picks one of two layouts by the
 * MyVitals flag. It then calls initValue to derive the axis range, pixels per unit and goal
 * position, and asks for a redraw. onDraw passes these shared fields to the TrendsBG,
 * TrendsChartHS and TrendsDate helpers, which draw each part.
 */
package com.ellelor.trends.hs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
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

public class HS_WeightTrends_View extends View
{
	private final String TAG = "HS_WeightTrends_View";

	private Context mContext;
	/** 此View背景的矩形框 */
	private RectF mWRealRect = new RectF(78, 90, 666, 284);
	/** 背景的宽高比例 ,写该值是为了下面计算宽、高像素所用 */
	private float mBackgroundWidth = 720f, mBackgroundHeight = 1280f;
	/** 宽和高的缩放比例 */
	private float mRatio_x = 1.0f, mRatio_y = 1.0f;
	/** 体重数据Map */
	private LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends> mMap_HS_date = null;
	/** 单位号 */
	private int mUnitHS = 0;
	/** 体重目标 */
	private float mHSGoal = 0f;

	/**
	 * Pixels per weight unit on the Y axis, set by initValue as plot height divided by the axis
	 * range; for example a plot 194 high (90 to 284) over 60 to 80 kg gives 9.7.
	 */
	private float unitY = 0.0f;
	/** 最高体重 */
	private float mWeightMax = 80f;
	/** 最低体重 */
	private float mWeightMin = 10f;
	/** Y轴最低点 */
	private float DRAWVALUE_MIN = mWRealRect.bottom - 10;

	/**
	 * Set by initValue when the last entry's max and min are both 0; it forces a 0 to 450 axis,
	 * dashes in the header and the no-data text in the chart.
	 */
	private boolean isNoData = false;

	/** 是否设置目标 */
	private boolean isHaveGoal = false;

	/** 体重 Map的大小 */
	private int mHSMapSize;

	/** 每一个节点的数值 */
	private float mNodeData = (mWRealRect.right - mWRealRect.left) / 2;
	/**
	 * Y position in design pixels of the goal line, computed by initValue from the goal, the axis
	 * minimum and unitY.
	 */
	private float mWeightGoalCoords = 0f;
	/** 是否显示 水珠 */
	public boolean mBallIsShow = false;

	/** 标题 『体重』的xy 坐标 */
	private int[] mStation_Title =
	{ 24, 44 };
	/** 虚线左右的xy 坐标 */
	private int[] mStationLine_Top =
	{ 14, 60, 690, 60 };
	/**
	 * Lower dashed line as x1, y1, x2, y2; in both layouts chosen by setValue its y equals the
	 * bottom of the plot rectangle.
	 */
	private int[] mStationLine_Down =
	{ 14, 284, 690, 284 };
	/** 最高体重 */
	private int[] mStation_max =
	{ 58, 89 };
	/** 最低体重 */
	private int[] mStation_min =
	{ 58, 276 };
	/** 单位 */
	private int[] mStation_Unit =
	{ 666, 44 };

	/** 应该显示的时间 */
	private String[] mDataText =
	{ "00:00", "06:00", "12:00", "18:00", "24:00" };

	/**
	 * Strip below the plot where TrendsDate draws time labels; the constructor and setValue always
	 * place it directly under mWRealRect.
	 */
	private RectF mTimeRect = null;

	/** 显示的颜色 */
	private int[] mColorText =
	{ Color.parseColor("#5bb6a4"), Color.parseColor("#dedede"), Color.parseColor("#ffffff"), Color.parseColor("#facccc") };

	/**
	 * Index 0 colours axis numbers, the large header value and the date text; index 3 colours the
	 * header labels.
	 */
	private int[] mColorBG =
	{ Color.parseColor("#666666"), Color.parseColor("#f9f9f9"), Color.parseColor("#cccccc"), Color.parseColor("#999999") };

	/** 显示文字 */
	private String[] mText =
	{ getResources().getString(R.string.input_hs_weight), getResources().getString(R.string.input_hs_weight_unit_kg),
			getResources().getString(R.string.input_hs_weight_unit_lbs), getResources().getString(R.string.input_hs_weight_unit_st),
			getResources().getString(R.string.HSTrends_Highest), getResources().getString(R.string.HSTrends_Lowest),
			getResources().getString(R.string.HSTrends_Average), getResources().getString(R.string.BPTrends_LastTest) };

	/** 没有数据 */
	private String[] mTextNoData =
	{ getResources().getString(R.string.today_nodate), getResources().getString(R.string.week_nodate), getResources().getString(R.string.month_nodate),
			getResources().getString(R.string.year_nodate), getResources().getString(R.string.trends_nodata) };

	/** 趋势类型 */
	private int mTRENDS_TYPE;

	/** 是否从MyVitals进来 */
	private boolean mIsMyVitals;

	/** 数值类型 */
	private int mValueType = 0;

	/** 秤图片 */
	private Bitmap[] bp_icon = new Bitmap[2];
	/**
	 * Only index 0 of these arrays is filled, by initBitmap; the source rect covers the whole
	 * bitmap and the destination is a fixed 40 by 40 box in design coordinates.
	 */
	private Rect[] bitMapRect_src = new Rect[2];
	private Rect[] bitMapRect_dst = new Rect[2];

	/** 单位文字 */
	private String mUnitText = "";

	/** 初始化图片 */
	private void initBitmap()
	{
		/** 秤图片 */
		bp_icon[0] = BitmapFactory.decodeResource(this.getResources(), R.drawable.trendscrow);
		bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(), bp_icon[0].getHeight());
		bitMapRect_dst[0] = new Rect(652, 10, 692, 50);
	}

	/**
	 * Decodes the icon at once, so drawRang can use it on the first draw; the rectangles set here
	 * are replaced by setValue.
	 */
	public HS_WeightTrends_View(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initBitmap();
		this.mContext = context;
		mWRealRect = new RectF(78, 127, 666, 350);
		mTimeRect = new RectF(78, 350, 666, 398);
	}

	/**
	 * Ignores the sizes in the measure specs and takes the full screen size, so the view is always
	 * measured as large as the screen.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = AppsDeviceParameters.screenWidth;
		int height = AppsDeviceParameters.screenHeigh;

		// Ratios turn design coordinates into screen pixels; a 1080 wide screen gives 1080 / 720 =
		// 1.5.
		mRatio_x = (float) width / mBackgroundWidth;
		mRatio_y = (float) height / mBackgroundHeight;

		setMeasuredDimension(width, height);
	}

	/**
	 * Order sets the layering: background and axis labels first, the goal line before the weight
	 * series so the series is drawn over it, then the header only in MyVitals mode, then the
	 * dates.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		drawTitleAndBackground(canvas); // 绘制图表的背景
		drawRang(canvas); // 绘制X 、Y 数字
		if (!isNoData && isHaveGoal)
		{
			drawGoal(canvas); // 绘制目标参考线
		}
		drawWeight(canvas); // 绘制体重
		if (mIsMyVitals)
		{
			drawTitleOther(canvas);
		}
		drawDate(canvas); // 绘制X轴的数值
	}

	/***
	 * Top 和 Down 必须进来的值 <br>
	 * mHSGoal = 0 不写 <br>
	 * mUnitHS = 0 为KG
	 * **/
	public boolean setValue(LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends> mMap_HS_date, float mHSGoal, int mUnitHS, int mTRENDS_TYPE, boolean mIsMyVitals, int mValueType)
	{
		// Empty or null input returns false and leaves every field as it was, so the view keeps
		// drawing its previous data.
		if (mMap_HS_date == null || mMap_HS_date.size() == 0)
		{
			return false;
		}

		this.mIsMyVitals = mIsMyVitals;
		this.mMap_HS_date = mMap_HS_date;
		this.mUnitHS = mUnitHS;
		this.mHSGoal = mHSGoal;
		this.mTRENDS_TYPE = mTRENDS_TYPE;
		this.mValueType = mValueType;

		// Both layouts keep the dashed lines on the plot edges and the time strip just below,
		// while MyVitals moves the plot down to leave room for the header that drawTitleOther
		// draws.
		if (mIsMyVitals)
		{
			mWRealRect = new RectF(78, 157, 666, 350);
			mStationLine_Top = new int[]
			{ 14, 127, 690, 127 };
			mStationLine_Down = new int[]
			{ 14, 350, 690, 350 };
			mTimeRect = new RectF(78, 350, 666, 398);

			mStation_Title = new int[]
			{ 24, 65 };
			mStation_max = new int[]
			{ 58, 156 };
			mStation_min = new int[]
			{ 58, 342 };

			mStation_Unit = new int[]
			{ 678, 72 };
		}
		else
		{
			mWRealRect = new RectF(78, 90, 666, 284);
			mStationLine_Top = new int[]
			{ 14, 60, 690, 60 };
			mStationLine_Down = new int[]
			{ 14, 284, 690, 284 };
			mTimeRect = new RectF(78, 284, 666, 328);

			mStation_Title = new int[]
			{ 24, 44 };
			mStation_max = new int[]
			{ 58, 89 };
			mStation_min = new int[]
			{ 58, 276 };

			mStation_Unit = new int[]
			{ 678, 44 };
		}
		// Derived again because mWRealRect was just replaced; the lowest value sits 10 design
		// pixels above the plot bottom.
		DRAWVALUE_MIN = mWRealRect.bottom - 10;
		// initValue reads mWRealRect and DRAWVALUE_MIN, so it has to run after the layout is
		// chosen above.
		initValue();
		invalidate();
		return true;
	}

	/** 给变量赋值 */
	private void initValue()
	{
		isNoData = false;
		// The map is read by Integer keys 0 to size-1, here and in drawDate, so keys must run from
		// 0 without gaps; the entry with the last key supplies the max and min.
		mHSMapSize = mMap_HS_date.size();
		mWeightMax = mMap_HS_date.get(mHSMapSize - 1).getWeight_Max();
		mWeightMin = mMap_HS_date.get(mHSMapSize - 1).getWeight_Min();

		Log.i(TAG, "mWeightMax =" + mWeightMax);
		Log.i(TAG, "mWeightMin =" + mWeightMin);
		Log.i(TAG, "mHSGoal =" + mHSGoal);

		// A flat series gets a range: both 0 means no data and a 0 to 450 axis, while a single
		// value such as 70 becomes a 0 to 70 axis so it plots at the top.
		if (mWeightMax == mWeightMin)
		{
			if (mWeightMax == 0)
			{
				mWeightMax = 450;
				mWeightMin = 0;
				isNoData = true;
			}
			else
			{
				mWeightMin = 0;
			}
		}

		// A positive goal widens the range to include it; a range of 60 to 70 with goal 75 becomes
		// 60 to 75, so the goal line stays inside the plot.
		if (mHSGoal > 0)
		{
			if (mWeightMax < mHSGoal)
			{
				mWeightMax = mHSGoal;
			}
			if (mWeightMin > mHSGoal)
			{
				mWeightMin = mHSGoal;
			}
		}

		/*** 算出每KG 对应多少像素 ***/
		if (mWeightMax > mWeightMin)
		{
			unitY = mWRealRect.height() / (mWeightMax - mWeightMin);
		}
		else
		{
			// When max is not above min, a fixed divisor of 100 keeps unitY finite instead of
			// dividing by zero or a negative range.
			unitY = mWRealRect.height() / 100;
		}

		// Example in the default layout: DRAWVALUE_MIN 274, range 60 to 80, unitY 9.7 and goal 70
		// give 274 - 10 × 9.7 = 177. A goal at or below the minimum sits on DRAWVALUE_MIN.
		if (mHSGoal > mWeightMin)
		{
			mWeightGoalCoords = DRAWVALUE_MIN - (mHSGoal - mWeightMin) * unitY;

			Log.i(TAG, "mHSGoal > mWeightMin ----- mWeightGoalCoords = " + mWeightGoalCoords);
		}
		else
		{
			mWeightGoalCoords = DRAWVALUE_MIN;
		}

		// Only switched on here; only destroyDrawingCache switches it off.
		if (mHSGoal != 0)
		{
			isHaveGoal = true;
		}

	}

	/**
	 * 绘制背景
	 * **/
	private void drawTitleAndBackground(Canvas canvas)
	{
		// Each draw step saves, scales by the two ratios and restores, so helpers work in design
		// coordinates and the scale never builds up across steps.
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

	/** 绘制最高、最低值以及最近一次或平均值 **/
	private void drawTitleOther(Canvas canvas)
	{
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setColor(mColorBG[3]);
		// Labels longer than 10 characters get smaller text so the highest and lowest labels fit
		// side by side.
		if (mText[4].length() > 10 || mText[5].length() > 10)
		{
			paint.setTextSize(13);
		}
		else
		{
			paint.setTextSize(22);
		}

		// 最大&最小值
		float mWeightMax = this.mWeightMax, mWeightMin = this.mWeightMin;
		if (mHSMapSize > 0)
		{
			// These locals take the raw last-entry range, without the goal widening or the drop
			// to 0, for the header only. The axis fields keep the values initValue set.
			mWeightMax = mMap_HS_date.get(mHSMapSize - 1).getWeight_Max();
			mWeightMin = mMap_HS_date.get(mHSMapSize - 1).getWeight_Min();
		}

		// Matches initValue's no-data case so the header falls back to the same 0 to 450 range.
		if (mWeightMax == mWeightMin && mWeightMax == 0)
		{
			mWeightMax = 450;
			mWeightMin = 0;
		}
		// 单位 ；
		String mWeightMax_str = "";
		String mWeightMin_str = "";
		// Unit values outside 0 to 2 leave both strings empty.
		switch (mUnitHS)
		{
			case 0:
				mWeightMax_str = Method.weightConvert3(mWeightMax + "", mUnitHS);
				mWeightMin_str = Method.weightConvert3(mWeightMin + "", mUnitHS);
				break;
			case 1:
				mWeightMax_str = Method.weightConvert3(mWeightMax + "", mUnitHS);
				mWeightMin_str = Method.weightConvert3(mWeightMin + "", mUnitHS);
				break;
			case 2:
				mWeightMax_str = Method.weightConvert3(mWeightMax + "", mUnitHS);
				mWeightMin_str = Method.weightConvert3(mWeightMin + "", mUnitHS);
				break;
		}
		if(isNoData){
			mWeightMax_str = "- - ";
			mWeightMin_str = "- - ";
		}
		/** 设置区间 */

		canvas.drawText(mText[4] + " " + mWeightMax_str + "", 30, 104, paint);

		canvas.drawText(mText[5] + " " + mWeightMin_str + "", 205, 104, paint);
		/** 最近一次测量 */
		paint.setTextAlign(Paint.Align.RIGHT);
		// Trend type 0 shows the last reading from the last map entry; any other type shows an
		// average.
		if (mTRENDS_TYPE == 0)
		{
			canvas.drawText(mText[7], 678, 104, paint);

			paint.setTextSize(54);
			paint.setColor(mColorBG[0]);
			float mWeightLast = mMap_HS_date.get(mMap_HS_date.size() - 1).getWeight_last();

			String mWeightLast_str = "";

			switch (mUnitHS)
			{
				case 0:
					mWeightLast_str = Method.weightConvert3(mWeightLast + "", mUnitHS);
					mUnitText = mText[1];
					break;
				case 1:
					mWeightLast_str = Method.weightConvert3(mWeightLast + "", mUnitHS);
					mUnitText = mText[2];
					break;
				case 2:
					mWeightLast_str = Method.weightConvert3(mWeightLast + "", mUnitHS);
					mUnitText = mText[3];
					break;
			}
			Log.i(TAG, "mWeightLast_str =" + mWeightLast_str);
			// A value of 0 is shown as dashes rather than a converted zero.
			if (mWeightLast == 0)
			{
				canvas.drawText("- -", 615, 72, paint);
			}
			else
			{
				canvas.drawText("" + mWeightLast_str, 615, 72, paint);
			}
			paint.setTextSize(26);
			canvas.drawText(mUnitText, 678, 72, paint);
		}
		else
		{

			/** 平均 */
			canvas.drawText(mText[6], 678, 104, paint);

			paint.setTextSize(54);
			paint.setColor(mColorBG[0]);
			// The average comes from records that HSTrendsToolsV2 loads again for the trend type,
			// not from the map passed to setValue.
			float mWeight_Ave = getWeightAverage();
			String mWeight_Ave_str = "";

			switch (mUnitHS)
			{
				case 0:
					mWeight_Ave_str = Method.weightConvert3(mWeight_Ave + "", mUnitHS);
					mUnitText = mText[1];
					break;
				case 1:
					mWeight_Ave_str = Method.weightConvert3(mWeight_Ave + "", mUnitHS);
					mUnitText = mText[2];
					break;
				case 2:
					mWeight_Ave_str = Method.weightConvert3(mWeight_Ave + "", mUnitHS);
					mUnitText = mText[3];
					break;

			}

			if (mWeight_Ave == 0)
			{
				canvas.drawText("- -", 615, 72, paint);
			}
			else
			{
				canvas.drawText(mWeight_Ave_str, 615, 72, paint);
			}
			paint.setTextSize(26);
			canvas.drawText(mUnitText, 678, 72, paint);
		}

		canvas.restore();
	}

	/**
	 * 绘制目标线
	 **/
	private void drawGoal(Canvas canvas)
	{
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		/** 目标线 ***/
		paint.setAlpha(100);
		paint.setColor(mColorText[3]);
		// The line runs from the plot's left edge to the right end of the dashed lines, at the Y
		// set by initValue.
		canvas.drawLine(78, mWeightGoalCoords, 690, mWeightGoalCoords, paint);
		/** 尖角 ***/
		Path path = new Path();
		// Filled marker 10 design pixels tall, pointing right 7.2 pixels from the left edge of the
		// plot.
		path.moveTo(78, mWeightGoalCoords - 5);
		path.lineTo(85.2f, mWeightGoalCoords);
		path.lineTo(78, mWeightGoalCoords + 5);
		path.close();
		paint.setColor(mColorText[3]);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, paint);
		/** 目标文字 ***/
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTextSize(22);
		paint.setTypeface(AppsDeviceParameters.typeFace_number);

		paint.setColor(mColorText[3]);

		switch (mUnitHS)
		{
			case 0:
				Method.weightConvert3(mHSGoal + "", mUnitHS);
				break;
			case 1:
				Method.weightConvert3(mHSGoal + "", mUnitHS);
				break;
			case 2:
				Method.weightConvert3(mHSGoal + "", mUnitHS);
				break;
		}
		canvas.restore();

	}

	/** 绘制体重 */
	private void drawWeight(Canvas canvas)
	{
		// The chart gets the same min, max and unitY as the goal line, so the series and the goal
		// share one scale.
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		TrendsChartHS mRateChart = new TrendsChartHS(mContext);
		mRateChart.setmTextNoData(mTextNoData);
		mRateChart.setNoData(isNoData);
		mRateChart.setMap_date(mMap_HS_date);
		mRateChart.setMapSize(mHSMapSize);
		mRateChart.setWRealRect(mWRealRect);
		mRateChart.setMin(mWeightMin);
		mRateChart.setMax(mWeightMax);
		mRateChart.setUnitY(unitY);
		mRateChart.setPainColor(mColorText);
		mRateChart.setMyVitals(mIsMyVitals);
		mRateChart.setTRENDS_TYPE(mTRENDS_TYPE);
		mRateChart.setValueType(mValueType);
		mRateChart.drawChart(canvas);
		canvas.restore();

	}

	/*** 绘制X 、Y 数字 **/
	private void drawRang(Canvas canvas)
	{
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setColor(mColorBG[0]);
		String mTop_string = "";
		String mDown_String = "";
		String mUnit_string = "";
		// 单位
		switch (mUnitHS)
		{
			case 0:
				mTop_string = Method.weightConvert3(mWeightMax + "", mUnitHS);
				mDown_String = Method.weightConvert3(mWeightMin + "", mUnitHS);
				mUnit_string = mText[1];
				break;
			case 1:
				mTop_string = Method.weightConvert3(mWeightMax + "", mUnitHS);
				mDown_String = Method.weightConvert3(mWeightMin + "", mUnitHS);
				mUnit_string = mText[2];
				break;
			case 2:
				mTop_string = Method.weightConvert3(mWeightMax + "", mUnitHS);
				mDown_String = Method.weightConvert3(mWeightMin + "", mUnitHS);
				mUnit_string = mText[3];
				break;
		}
		// Stone values get smaller text than kg and lbs.
		if (mUnitHS == 2)
		{
			paint.setTextSize(18);
		}
		else
		{
			paint.setTextSize(22);
		}
		// 最大值
		canvas.drawText(mTop_string, mStation_max[0], mStation_max[1], paint);
		// 最小值
		canvas.drawText(mDown_String, mStation_min[0], mStation_min[1], paint);
		// 单位
		canvas.drawText(mUnit_string, mStation_min[0], mStation_max[1] + 20, paint);

		// The scale icon appears only outside MyVitals mode, top right next to the unit text.
		if (!mIsMyVitals)
		{
			canvas.drawBitmap(bp_icon[0], bitMapRect_src[0], bitMapRect_dst[0], null);
		}
		canvas.restore();
	}

	/**** 绘制X 轴的时间数据 **/
	private ArrayList<Long> arrList_TS;

	private void drawDate(Canvas canvas)
	{
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		// The timestamp list is built again on each draw, in key order 0 to size-1, to match the
		// order of the plotted points.
		arrList_TS = new ArrayList<Long>();
		for (int i = 0; i < mHSMapSize; i++)
		{
			arrList_TS.add(mMap_HS_date.get(i).getTS());
		}

		TrendsDate tDate = new TrendsDate(mContext);
		tDate.setColorBG(mColorBG[0]);
		tDate.setDataText(mDataText);
		tDate.setMapSize(mHSMapSize);
		tDate.setNodeData(mNodeData);
		tDate.setTimeRect(mTimeRect);
		tDate.setTS(arrList_TS);
		tDate.setTRENDS_TYPE(mTRENDS_TYPE);
		tDate.setContext(mContext);

		tDate.drawDate(canvas);
		canvas.restore();
	}

	@Override
	public void destroyDrawingCache()
	{
		super.destroyDrawingCache();
		// This resets the goal flag set by initValue, so the next draw shows no goal until setValue
		// is called again.
		isHaveGoal = false;
	}

	/** 求平均体重 **/
	private float getWeightAverage()
	{
		// Loads the records for the current trend type and averages them; the map given to
		// setValue is not used here.
		ArrayList<Data_TB_WeightonLineResult> mList_Weight = HSTrendsToolsV2.getHSTrendsDate(mContext, mTRENDS_TYPE);
		return HSTrendsToolsV2.dealWithForAverage(mContext, mTRENDS_TYPE, mList_Weight);
	}

}
