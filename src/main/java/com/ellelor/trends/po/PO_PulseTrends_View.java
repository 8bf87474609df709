/*
 * Draws a pulse-rate trend card: a background and title, a value range on the Y axis, the trend
 * curve, optional summary figures and a time axis. Layout is written in a 720x1280 design space
 * and scaled to the screen. setValue stores the trend map and the chart settings, and resets every
 * layout coordinate. It then calls initValue, which derives the axis range and pixels per unit
 * from the newest entry, and requests a redraw. onDraw hands the shared fields to the helpers
 * TrendsBG, TrendsChartPO and TrendsDate, one after another; later layers paint over earlier ones.
 */
package com.ellelor.trends.po;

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

import com.ellelor.db.bean.Data_TB_Spo2Result;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.utils.TrendsBG;
import com.ellelor.trends.utils.TrendsChartPO;
import com.ellelor.trends.utils.TrendsDate;
import com.ellelor.utils.Method;
import com.ellelor.utils.POTrendsToolsV2;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PO_PulseTrends_View extends View {
	private final String TAG = "PO_PulseTrends_View";

	/************
	 * 设计稿 宽度*高度
	 *************/
	private float mBackgroundWidth = 720;
	/**
	 * Every hard-coded coordinate in this class is in this 720x1280 design space, not in device
	 * pixels.
	 */
	private float mBackgroundHeight = 1280;
	/************
	 * 缩放比例
	 *************/
	private float mRatio_x = 1;
	/**
	 * Set in onMeasure as screen size divided by design size; every draw method scales the canvas
	 * by these before drawing.
	 */
	private float mRatio_y = 1;

	/*****************
	 * 曲线 颜色
	 ********************/
	private int[] mColorText = { Color.parseColor("#97cb70"),
			Color.parseColor("#dedede"), Color.parseColor("#ffffff") };
	/*********** 背景，字体，参考线 颜色 ************/
	private int[] mColorBG = { Color.parseColor("#666666"),
			Color.parseColor("#f9f9f9"), Color.parseColor("#cccccc"),
			Color.parseColor("#999999") };
	/********** 标题 起始坐标 ************/
	private int[] mStation_Title = { 24, 44 };
	/******** 上下标线 起止点 坐标 ************/
	private int[] mStationLine_Top = { 14, 60, 690, 60 };
	private int[] mStationLine_Down = { 14, 284, 690, 284 };
	/************ 最大值 坐标 ************/
	private int[] mStation_max = { 58, 89 };
	/** 最小值 坐标 */
	private int[] mStation_min = { 58, 276 };
	private RectF mWRealRect = null;// 显示曲线范围矩形
	private float mNodeInterval = 98;
	/******************** 数据 最大值 最小值 ***********************/
	private int mPulseMax = 99;
	private int mPulseMin = 90;

	/***************
	 * 标题信息
	 ****************/
	private String[] mTitle = new String[] {
			getResources().getString(R.string.input_bp_pulse),
			getResources().getString(R.string.HSTrends_Highest),
			getResources().getString(R.string.HSTrends_Lowest),
			getResources().getString(R.string.HSTrends_Average),
			getResources().getString(R.string.BPTrends_LastTest),
			getResources().getString(R.string.HSTrends_bmp)};
	/***** 坐标系无数据显示 *******/
	private String[] mTextNoData = new String[] {
			getResources().getString(R.string.today_nodate),
			getResources().getString(R.string.week_nodate),
			getResources().getString(R.string.month_nodate),
			getResources().getString(R.string.year_nodate),
			getResources().getString(R.string.trends_nodata) };
	/**
	 * Vertical pixels per pulse unit inside mWRealRect, computed in initValue and passed to the
	 * chart helper.
	 */
	float unitY = 0;
	/** 趋势 数据 */
	private LinkedHashMap<Integer, POTrendsToolsV2.POTrends> mMap_PO_date = null;
	/********* 数据个数 **************/
	private int mPOMapSize;
	/** 直线上的点 是否显示 */
	public boolean mBallIsShow = false;

	/******************** 时间 ***********************/
	private String[] mDataText = new String[] { "00:00", "06:00", "12:00",
			"18:00", "24:00" };
	/*************** 时间 节点间隔 *****************/
	private float mNodeData = 294;
	/***************** 判断是否为没数据 ***********************/
	private boolean isNoData = false;
	/** 时间显示 range 矩形 */
	private RectF mTimeRect;
	
	/** 各数据的 时间戳 */
	private ArrayList<Long> arrList_TS;
	private int[] mStation_Unit = {666,44};
	private Context mContext;
	
	/** 数值类型 */
	private int mValueType = 0;

	private int mTRENDS_TYPE;
	private boolean mIsMyVitals;

	/**
	 * The trend map starts empty and mPOMapSize stays 0, so a draw before setValue walks no
	 * entries in drawDate.
	 */
	public PO_PulseTrends_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBitmap();
		mWRealRect = new RectF(78, 90, 666, 284);// 显示曲线范围矩形
		mMap_PO_date = new LinkedHashMap<Integer, POTrendsToolsV2.POTrends>();
		this.mContext = context;
	}
	
	/**
	 * Returns false and keeps all previous state, without a redraw, when the map is empty;
	 * otherwise returns true after scheduling a redraw.
	 */
	public boolean setValue(LinkedHashMap<Integer, POTrendsToolsV2.POTrends> map, int TYPE, boolean isMyVitals, int valueType) {
		if (map.size() == 0) {
			return false;
		}
		this.mMap_PO_date = map;
		this.mTRENDS_TYPE = TYPE;
		this.mIsMyVitals = isMyVitals;
		this.mValueType = valueType;
		mWRealRect = new RectF(78, 90, 666, 284);// 显示曲线范围矩形
		mStationLine_Top = new int[] { 14, 60, 690, 60 };
		mStationLine_Down = new int[] { 14, 284, 690, 284 };
		// 矩形区域内 显示时间
		mTimeRect = new RectF(78, 284, 666, 328);
		mStation_Title = new int[] { 24, 44 };
		mStation_max = new int[] { 58, 89 };
		mStation_min = new int[] { 58, 276 };
		mStation_Unit = new int[]{678,44};
		
		// initValue must run after mWRealRect is rebuilt above, because unitY is derived from its
		// height.
		initValue();
		invalidate();
		return true;
	}
	
	private void initValue() {
		isNoData = false;
		mPOMapSize = mMap_PO_date.size();
		
		// The newest entry is looked up by the key size-1, so keys are expected to run 0..size-1;
		// its Pr_Max and Pr_Min set the whole axis range.
		mPulseMax = (int) mMap_PO_date.get(mPOMapSize - 1).getPr_Max();
		mPulseMin = (int) mMap_PO_date.get(mPOMapSize - 1).getPr_Min();
		Log.i(TAG, "mPulseMax = " + mPulseMax);
		Log.i(TAG, "mPulseMin = " + mPulseMin);
		/** max和min 相等时: 都为0 则无数据, 否则最小值取0 */
		if (mPulseMax == mPulseMin) {
			// A 0/0 pair means no readings: the axis is forced to 0..180 and isNoData switches the
			// labels and chart to their no-data form.
			if (mPulseMax == 0 && mPulseMin == 0) {
				mPulseMax = 180;
				mPulseMin = 0;
				isNoData = true;
			} else{
				// Equal nonzero values would leave a zero-height range, so the axis is widened to
				// start at 0; e.g. 72/72 becomes 72/0.
				mPulseMin = 0;
			}
		} 

		// mWRealRect is 194 high (90 to 284), so 184 units of height are spread over the range;
		// e.g. max 99, min 90 gives 184/9 ≈ 20.4 px per unit.
		if (mPulseMax > mPulseMin) {
			unitY = (mWRealRect.height() - 10)
					/ (mPulseMax - mPulseMin);
		} else {
			// Reached only when min is above max; the full 0..180 scale is used instead.
			unitY = (mWRealRect.height() - 10) / 180;
		}
	}

	/**
	 * The measure specs are ignored: the view always takes the full screen size, e.g. a 1080-wide
	 * screen gives mRatio_x = 1080/720 = 1.5.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = AppsDeviceParameters.screenWidth;
		int height = AppsDeviceParameters.screenHeigh;

		mRatio_x = (float) width / mBackgroundWidth;
		mRatio_y = (float) height / mBackgroundHeight;

		setMeasuredDimension(width, height);
	}

	/*****************
	 * 图标
	 ********************/
	private Bitmap[] bp_icon = new Bitmap[2];
	/** 图标 源区域 */
	private Rect[] bitMapRect_src = new Rect[2];
	/** 图标 目标区域 */
	private Rect[] bitMapRect_dst = new Rect[2];

	/**
	 * Only slot 0 of the icon arrays is filled; the source rect covers the whole bitmap, so it is
	 * scaled into the destination square.
	 */
	private void initBitmap() {
		bp_icon[0] = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.trendscrow);
		bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(),
				bp_icon[0].getHeight());

		// A 40x40 square whose top-left corner is at design point (652, 10), near the top-right of
		// the title bar.
		int left = 652;
		int top = 10;
		int size = 40;
		bitMapRect_dst[0] = new Rect(left, top, left + size, top + size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		/********* 标题栏 背景 **********/
		drawTitleAndBackground(canvas);
		/************ 绘制 最大值 最小值 单位 图标 ***********/
		drawRang(canvas);

		/**************** 上方曲线值 绘制 ******************/
		drawSpo2(canvas);

		/*************** 个人记录 下方 趋势 标题 绘制 **************/
		if (mIsMyVitals) {
			drawTitleOther(canvas);
		}
		/******************* 时间轴上 ************/
		drawDate(canvas);
	}

	/**
	 * <p>Description:绘制标题  和 背景</p>
	 */
	private void drawTitleAndBackground(Canvas canvas) {
		// Each draw method does its own save, scale and restore, so the scaling never adds up
		// across layers.
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		TrendsBG titleBG = new TrendsBG();
		titleBG.setTitle(mTitle);
		titleBG.setStation_Title(mStation_Title);
		titleBG.setColor(mColorBG);
		titleBG.setStationLineTop(mStationLine_Top);
		titleBG.setStationLineBottom(mStationLine_Down);
		titleBG.setMyVitals(mIsMyVitals);
		titleBG.drawBG(canvas);
		canvas.restore();
	}

	/*****************************
	 * 个人记录 下方 趋势 标题 绘制
	 * @param canvas
	 ******************************/
	private void drawTitleOther(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		Paint paintTitle = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintTitle.setTypeface(AppsDeviceParameters.typeFace);
		paintTitle.setColor(mColorBG[3]);
		paintTitle.setTextSize(22);
		// The highest label reuses mPulseMax. The lowest label reads the real minimum from the
		// latest entry, because initValue may have lowered mPulseMin to 0 for the axis.
		if (isNoData) {
			// With no data both figures show dashes in place of numbers.
			canvas.drawText(mTitle[1] + " " + "- - %", 30, 104, paintTitle);
			canvas.drawText(mTitle[2] + " " + "- - %", 205, 104, paintTitle);
		} else {
			canvas.drawText(mTitle[1] + " " + mPulseMax + " %", 30, 104,
					paintTitle);
			canvas.drawText(mTitle[2] + " " + (int) mMap_PO_date.get(mPOMapSize - 1).getPr_Min() + " %", 205, 104,
					paintTitle);
		}
		
		paintTitle.setTextAlign(Paint.Align.RIGHT);
		// Type 0 shows the newest entry's average under the last-test label; any other type shows
		// an average computed freshly from stored results under the average label.
		if (mTRENDS_TYPE == 0) {
			canvas.drawText(mTitle[4], 678, 104, paintTitle);
			paintTitle.setTextSize(54);
			paintTitle.setColor(mColorBG[0]);
			float po_Average = mMap_PO_date.get(
					mMap_PO_date.size() - 1).getPr_Average();

			if (po_Average == 0) {
				canvas.drawText("- - %", 678, 72, paintTitle);
			} else {
				canvas.drawText(Method.getFloat(po_Average) + " %", 678, 72,
						paintTitle);
			}
		} else {
			canvas.drawText(mTitle[3], 678, 104, paintTitle);
			paintTitle.setTextSize(54);
			paintTitle.setColor(mColorBG[0]);
			// Queries and averages the stored results on every draw; a result of 0 is shown as
			// dashes.
			float poAverage = getPOAverage();
			if (poAverage == 0) {
				canvas.drawText("- - %", 678, 72, paintTitle);
			} else {
				canvas.drawText(
						Method.getFloat(poAverage) + " %", 678, 72, paintTitle);
			}
		}
		canvas.restore();
	}

	/**
	 * <p>
	 * Description:绘制 趋势 曲线
	 * </p>
	 * 
	 * @param canvas
	 */
	private void drawSpo2(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		// A new chart helper is built on each draw and given the range, unitY and no-data flag
		// from initValue, so setValue must have run for these to match the map.
		TrendsChartPO trendsChart = new TrendsChartPO(mContext);
		trendsChart.setmTextNoData(mTextNoData);
		trendsChart.setTRENDS_TYPE(mTRENDS_TYPE);
		trendsChart.setMapSize(mPOMapSize);
		trendsChart.setMap_date(mMap_PO_date);
		trendsChart.setPaintColor(mColorText);
		trendsChart.setUnitY(unitY);
		trendsChart.setWRealRect(mWRealRect);
		trendsChart.setMin(mPulseMin);
		trendsChart.setMax(mPulseMax);
		trendsChart.setMyVitals(mIsMyVitals);
		trendsChart.setIsNodata(isNoData);
		trendsChart.setValueType(mValueType);
		trendsChart.drawChart(canvas);
		canvas.restore();
	}

	/**
	 * <p>
	 * Description:绘制 最大值 最小值 单位 图标
	 * </p>
	 * 
	 * @param canvas
	 */
	private void drawRang(Canvas canvas) {
		canvas.save();
		/** 缩放 */
		canvas.scale(mRatio_x, mRatio_y);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTextSize(22);
		paint.setColor(mColorBG[0]);

		if (mPulseMax == 0 && mPulseMin == 0) {
			canvas.drawText("100", mStation_max[0], mStation_max[1], paint);
			canvas.drawText("0", mStation_min[0], mStation_min[1], paint);
		} else {
			canvas.drawText(mPulseMax + "", mStation_max[0], mStation_max[1],
					paint);
			canvas.drawText(mPulseMin + "", mStation_min[0], mStation_min[1],
					paint);
		}
		// Unit texts longer than five characters drop to size 10 to fit beside the axis.
		if (mTitle[5].length() > 5) {
			paint.setTextSize(10);
		} else {
			paint.setTextSize(22);
		}
		// Right-aligned at the same x as the range labels, 20 units below the maximum label (y 89
		// + 20 = 109).
		canvas.drawText(mTitle[5] + "", mStation_min[0],mStation_max[1]+20 , paint);
		/** 图标 */
		canvas.drawBitmap(bp_icon[0], bitMapRect_src[0], bitMapRect_dst[0],
				null);
		canvas.restore();
	}
	
	/********************************  时间轨道 数据点 ******************************/
	private void drawDate(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		// Timestamps are gathered by key 0..size-1, which puts them in the same order the chart
		// uses for its points.
		arrList_TS = new ArrayList<Long>();
		
		for (int i = 0; i < mPOMapSize; i++) {
			arrList_TS.add(mMap_PO_date.get(i).getTS());
		}
		TrendsDate date = new TrendsDate(mContext);
		date.setColorBG(mColorBG[0]);
		date.setDataText(mDataText);
		date.setMapSize(mPOMapSize);
		date.setNodeData(mNodeData);
		date.setTimeRect(mTimeRect);
		date.setTS(arrList_TS);
		date.setTRENDS_TYPE(mTRENDS_TYPE);
		date.setContext(mContext);
		date.drawDate(canvas);
		canvas.restore();
	}

	/**
	 * 
	 * <p>
	 * Description: 求xue yang 的平均值
	 * </p>
	 * 
	 * @return
	 */
	private float getPOAverage() {
		// Reads results through POTrendsToolsV2 using only the trend type, not the map given to
		// setValue.
		ArrayList<Data_TB_Spo2Result> arrList = POTrendsToolsV2
				.getPOTrendsDate(mContext, mTRENDS_TYPE);
		return POTrendsToolsV2.dealWithForAverage(mContext,mTRENDS_TYPE, arrList);
	}

	@Override
	public void destroyDrawingCache() {
		// isNoData is kept here; the next setValue decides it afresh in initValue.
		super.destroyDrawingCache();
	}
}
