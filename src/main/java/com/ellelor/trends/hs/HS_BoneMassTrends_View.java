/*
 * Draws a bone-mass trend chart laid out on a 720x1280 design grid and scaled to the screen.
 * setValue stores a map of HSTrends entries keyed by position, picks one of two layouts from the
 * myVitals flag, works out the vertical range in initValue and asks for a redraw. onDraw then
 * scales each layer by the screen ratios and hands the shared fields to helper drawers, in this
 * order: the background, the summary header for myVitals only, the chart, the date axis when there
 * is data, and the range labels with an icon.
 */
package com.ellelor.trends.hs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.utils.TrendsBG;
import com.ellelor.trends.utils.TrendsChartHS;
import com.ellelor.trends.utils.TrendsDate;
import com.ellelor.utils.HSTrendsToolsV2;
import com.ellelor.utils.HSTrendsToolsV2.HSTrends;
import com.ellelor.utils.Method;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HS_BoneMassTrends_View extends View {
	private final String TAG = HS_BoneMassTrends_View.class.getSimpleName();
	private Context mContext;
	/** 是否是myVitals */
	private boolean mIsMyVitals;
	/** 实际区域 */
	private RectF mWRealRect = new RectF(78, 90, 666, 284);
	/** 背景的宽度和高度 */
	private float mBackgroundWidth = 720;
	/**
	 * All coordinates in this class are in this 720x1280 design space, and onMeasure divides the
	 * screen size by these values to get the scale factors.
	 */
	private float mBackgroundHeight = 1280;
	/** 屏幕与背景的比例 */
	private float mRatio_x = 1, mRatio_y = 1;
	/** HS数据 */
	private LinkedHashMap<Integer, HSTrends> mMap_HS_date = null;
	/** 单位 */
	private int mUnitHS = 0;
	/** HS目标 */
	private float mHSGoal = 0;
	/** 一个骨量能代表的高度 */
	private float unitY = 0;
	/** 骨量最大值 */
	private float mBoneMax = 80;
	/** 骨量最小值 */
	private float mBoneMin = 10;
	/** 数据的长度 */
	private int mHSMapSize;
	/** 是否无数据 */
	private boolean isNoData = false;
	/** 每个点的间距 */
	private float mNodeData = (mWRealRect.right - mWRealRect.left) / 2;
	/** 目标线的纵坐标 */
	private float mWeightGoalCoords = 0;
	/** 数据是否显示 */
	public boolean mBallIsShow = false;
	/** 标题的坐标 */
	private int[] mStation_Title = { 24, 44 };
	/** 上面的线的坐标 */
	private int[] mStationLine_Top = { 14, 60, 690, 60 };
	/** 下面的线的坐标 */
	private int[] mStationLine_Down = { 14, 284, 690, 284 };
	/** 最大值显示数字的坐标 */
	private int[] mStation_max = { 58, 89 };
	/** 最小值显示数字的坐标 */
	private int[] mStation_min = { 58, 276 };
	/** 单位kg的坐标 */
	private int[] mStation_Unit = { 666, 44 };
	/** 时间显示的文字 */
	private String[] mDataText = { "00:00", "06:00", "12:00", "18:00", "24:00" };
	/** 时间显示的区域 */
	private RectF mTimeRect = null;
	/** 显示字体的颜色 */
	private int[] mColorText = { Color.parseColor("#5bb6a4"), Color.parseColor("#dedede"), Color.parseColor("#ffffff"), Color.parseColor("#facccc") };
	/** 显示背景的颜色 */
	private int[] mColorBG = { Color.parseColor("#666666"), Color.parseColor("#f9f9f9"), Color.parseColor("#cccccc"), Color.parseColor("#999999") };
	/** 要显示的内容 */
	private String[] mText = { getResources().getString(R.string.input_hs_bodymass), getResources().getString(R.string.input_hs_weight_unit_kg),
			getResources().getString(R.string.input_hs_weight_unit_lbs), getResources().getString(R.string.input_hs_weight_unit_st),
			getResources().getString(R.string.HSTrends_Highest), getResources().getString(R.string.HSTrends_Lowest), getResources().getString(R.string.HSTrends_Average),
			getResources().getString(R.string.BPTrends_LastTest), };
	/** 数据为空的文字 */
	private String[] mTextNoData = { getResources().getString(R.string.today_nodate), getResources().getString(R.string.week_nodate), getResources().getString(R.string.month_nodate),
			getResources().getString(R.string.year_nodate), getResources().getString(R.string.trends_nodata) };
	/** 趋势图的类型 */
	private int mTRENDS_TYPE;
	/** 数值的类型 */
	private int mValueType = 0;
	/**
	 * Only slot 0 is loaded and drawn, and its source and destination rects share the same index.
	 */
	private Bitmap[] bp_icon = new Bitmap[2];
	private Rect[] bitMapRect_src = new Rect[bp_icon.length];
	private Rect[] bitMapRect_dst = new Rect[bp_icon.length];

	/**
	 * @param context
	 *            接收Context对象
	 * @param attrs
	 *            接收AttributeSet对象
	 */
	public HS_BoneMassTrends_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBitmap();
		this.mContext = context;
		// This layout holds only until setValue replaces both rects with the layout chosen for
		// myVitals or the plain layout.
		mWRealRect = new RectF(78, 127, 666, 350);
		mTimeRect = new RectF(78, 350, 666, 398);
	}

	/**
	 * 测量自己
	 * 
	 * @param widthMeasureSpec
	 *            不需要用户管
	 * @param heightMeasureSpec
	 *            不需要用户管
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The incoming measure specs are overridden. The view always reports the full screen size,
		// and the ratios scale design pixels to it. For example, a 1080x1920 screen gives 1.5 on
		// both axes.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = AppsDeviceParameters.screenWidth;
		int h = AppsDeviceParameters.screenHeigh;
		mRatio_x = w / mBackgroundWidth;
		mRatio_y = h / mBackgroundHeight;
		setMeasuredDimension(w, h);
	}

	/******************************************************************************/

	/** 初始化图片 */
	private void initBitmap() {
		bp_icon[0] = BitmapFactory.decodeResource(getResources(), R.drawable.trendscrow);
		bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(), bp_icon[0].getHeight());
		// The destination is a 40x40 box at the top right in design pixels, and the canvas scale
		// in drawRang maps it to the screen.
		bitMapRect_dst[0] = new Rect(652, 10, 652 + 40, 10 + 40);
	}

	/**
	 * 画自己的函数
	 * 
	 * @param canvas
	 *            画布
	 */

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawTitleAndBackground(canvas);
		if (mIsMyVitals) {
			drawTitleOther(canvas);
		}
		drawWeight(canvas);
		if (!isNoData) {
			drawDate(canvas);
		}
		drawRang(canvas);
	}

	/**
	 * 设置数据
	 * 
	 * @param map
	 *            数据集合
	 * @param hsgoal
	 *            目标
	 * @param unit
	 *            单位
	 * @param trends_type
	 *            趋势图的类型
	 * @param isMyVitals
	 *            是否myVitals
	 * @param mValueType
	 *            数值的类型
	 */
	public boolean setValue(LinkedHashMap<Integer, HSTrends> map, float hsgoal, int unit, int trends_type, boolean isMyVitals, int mValueType) {
		// An empty or null map returns false and leaves every field untouched, so the previously
		// shown data stays on screen.
		if ((map == null) || (map.size() == 0)) {
			return false;
		} else {
			mIsMyVitals = isMyVitals;
			mMap_HS_date = map;
			mUnitHS = unit;
			mHSGoal = hsgoal;
			this.mTRENDS_TYPE = trends_type;
			this.mValueType = mValueType;
			// The myVitals layout pushes the plot down to 157 and the top line to 127, which
			// leaves room for the header that drawTitleOther draws at y 72 and 104.
			if (this.mIsMyVitals) {
				mWRealRect = new RectF(78, 157, 666, 350);
				mStationLine_Top = new int[] { 14, 157 - 30, 690, 157 - 30 };
				mStationLine_Down = new int[] { 14, 350, 690, 350 };
				mTimeRect = new RectF(78, 350, 666, 398);
				mStation_Title = new int[] { 24, 65 };
				mStation_max = new int[] { 58, 156 };
				mStation_min = new int[] { 58, 342 };
				mStation_Unit = new int[] { 666 + 12, 72 };
			} else {
				mWRealRect = new RectF(78, 90, 666, 284);
				mStationLine_Top = new int[] { 14, 60, 690, 60 };
				mStationLine_Down = new int[] { 14, 284, 690, 284 };
				mTimeRect = new RectF(78, 284, 666, 328);
				mStation_Title = new int[] { 24, 44 };
				mStation_max = new int[] { 58, 89 };
				mStation_min = new int[] { 58, 276 };
				mStation_Unit = new int[] { 666 + 12, 44 };
			}
			// initValue must run after mWRealRect is set, because unitY depends on the plot height
			// of the chosen layout.
			initValue();
			invalidate();
		}
		return true;
	}

	/** 初始化数据 */
	private void initValue() {
		isNoData = false;
		mHSMapSize = mMap_HS_date.size();
		// Only the entry under key size-1 supplies the range, so the keys must be positions
		// 0..size-1 and the last entry must carry the max and min.
		mBoneMax = mMap_HS_date.get(mHSMapSize - 1).getBoneMass_Max();
		mBoneMin = mMap_HS_date.get(mHSMapSize - 1).getBoneMass_Min();
		// When max and min are both 0, the chart falls back to a 0..450 axis and flags no data. In
		// every other case the min is forced to 0 so the axis starts at zero.
		if (mBoneMax == mBoneMin) {
			if (mBoneMax == 0) {
				mBoneMax = 450;
				mBoneMin = 0;
				isNoData = true;
			} else {
				mBoneMin = 0;
			}
		} else {
			mBoneMin = 0;
		}

		if (mBoneMax > mBoneMin) {
			// For example, the plain layout's height of 284 - 90 = 194 with a max of 3.2 gives 194
			// / 3.2 = 60.625 design pixels per unit.
			unitY = mWRealRect.height() / (mBoneMax - mBoneMin);
		} else {
			// This covers a span that is not positive, such as a negative max, by assuming 100
			// units instead of dividing by zero or a negative number.
			unitY = mWRealRect.height() / 100;
		}
	}

	/** 画标题和背景 */
	private void drawTitleAndBackground(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		TrendsBG trendsBG = new TrendsBG();
		trendsBG.setTitle(mText);
		trendsBG.setStation_Title(mStation_Title);
		trendsBG.setColor(mColorBG);
		trendsBG.setStationLineTop(mStationLine_Top);
		trendsBG.setStationLineBottom(mStationLine_Down);
		trendsBG.setMyVitals(mIsMyVitals);
		trendsBG.drawBG(canvas);
		canvas.restore();
	}

	/** 画最高、最低值以及最后一次或平均值 */
	private void drawTitleOther(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setColor(mColorBG[3]);
		paint.setTextSize(22);
		canvas.drawText(mText[4] + " " + Method.getFloat(mBoneMax), 30, 127 - 23, paint);
		// The lowest value is read from the last entry directly, because mBoneMin has already been
		// forced to 0 for the axis.
		canvas.drawText(mText[5] + " " + Method.getFloat(mMap_HS_date.get(mHSMapSize - 1).getBoneMass_Min()), 205, 127 - 23, paint);
		paint.setTextAlign(Align.RIGHT);
		// Trend type 0 shows the last test, taken as the last entry's average. Other types show an
		// average recomputed from HSTrendsToolsV2. A value of 0 is shown as "- -".
		if (mTRENDS_TYPE == 0) {
			canvas.drawText(mText[7], 666 + 12, 127 - 23, paint);
			paint.setTextSize(54);
			paint.setColor(mColorBG[0]);
			float lastTime = mMap_HS_date.get(mMap_HS_date.size() - 1).getBoneMass_Average();
			if (lastTime == 0) {
				canvas.drawText("- -", 615, 127 - 55, paint);
			} else {
				canvas.drawText("" + Method.getFloat(lastTime), 615, 127 - 55, paint);
			}
		} else {
			canvas.drawText(mText[6], 666 + 12, 127 - 23, paint);
			paint.setTextSize(54);
			paint.setColor(mColorBG[0]);
			// getWeightAverage queries the data again on every call, so a nonzero average runs the
			// query twice in each draw.
			if (getWeightAverage() == 0) {
				canvas.drawText("- -", 615, 127 - 55, paint);
			} else {
				canvas.drawText("" + Method.getFloat(getWeightAverage()), 615, 127 - 55, paint);
			}
		}
		canvas.restore();
	}

	/** 画数据 */
	private void drawWeight(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		TrendsChartHS draw = new TrendsChartHS(mContext);
		draw.setmTextNoData(mTextNoData);
		// The chart helper receives the no-data flag and the texts for it, so it decides what to
		// draw when initValue has set the 0..450 fallback.
		draw.setNoData(isNoData);
		draw.setMap_date(mMap_HS_date);
		draw.setMapSize(mHSMapSize);
		draw.setWRealRect(mWRealRect);
		draw.setMin(mBoneMin);
		draw.setMax(mBoneMax);
		draw.setUnitY(unitY);
		draw.setPainColor(mColorText);
		draw.setMyVitals(mIsMyVitals);
		draw.setTRENDS_TYPE(mTRENDS_TYPE);
		draw.setValueType(mValueType);
		draw.drawChart(canvas);
		canvas.restore();
	}

	/** 画最大最小值 */
	private void drawRang(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setTextAlign(Align.RIGHT);
		paint.setColor(mColorBG[0]);
		String max = "";
		String min = "";
		String unit = "";
		// Units 0, 1 and 2 pick the kg, lbs and st labels from mText[1..3]. Any other unit value
		// leaves all three strings empty, so nothing shows.
		switch (mUnitHS) {
		case 0:
			max = Method.weightConvert3(mBoneMax + "", mUnitHS);
			min = Method.weightConvert3(mBoneMin + "", mUnitHS);
			unit = mText[1];
			break;
		case 1:
			max = Method.weightConvert3(mBoneMax + "", mUnitHS);
			min = Method.weightConvert3(mBoneMin + "", mUnitHS);
			unit = mText[2];
			break;
		case 2:
			max = Method.weightConvert3(mBoneMax + "", mUnitHS);
			min = Method.weightConvert3(mBoneMin + "", mUnitHS);
			unit = mText[3];
			break;
		}
		// The st label gets a smaller 18 px text size.
		if (mUnitHS == 2) {
			paint.setTextSize(18);
		} else {
			paint.setTextSize(22);
		}
		canvas.drawText(max, mStation_max[0], mStation_max[1], paint);
		canvas.drawText(min, mStation_min[0], mStation_min[1], paint);
		// The labels are right-aligned at x 58, and the unit label sits 20 design pixels below the
		// max label.
		canvas.drawText(unit, mStation_max[0], mStation_max[1] + 20, paint);

		canvas.drawBitmap(bp_icon[0], bitMapRect_src[0], bitMapRect_dst[0], null);
		canvas.restore();
	}

	/** 日期的时间戳列表 */
	private ArrayList<Long> arrList_TS;

	/**
	 * Runs only when there is data. It collects the timestamps for keys 0..size-1 in order and
	 * passes them with the fixed 294 spacing to TrendsDate.
	 */
	private void drawDate(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		// The list is rebuilt on every draw, so it always matches the current map.
		arrList_TS = new ArrayList<Long>();
		for (int i = 0; i < mHSMapSize; i++) {
			arrList_TS.add(mMap_HS_date.get(i).getTS());
		}
		TrendsDate drawDate = new TrendsDate(mContext);
		drawDate.setColorBG(mColorBG[0]);
		drawDate.setDataText(mDataText);
		drawDate.setMapSize(mHSMapSize);
		drawDate.setNodeData(mNodeData);
		drawDate.setTimeRect(mTimeRect);
		drawDate.setTS(arrList_TS);
		drawDate.setTRENDS_TYPE(mTRENDS_TYPE);
		drawDate.setContext(mContext);
		drawDate.drawDate(canvas);
		canvas.restore();
	}

	/** 获取平均值 */
	private float getWeightAverage() {
		// Loads the records for the current trend type and averages them each time it is called.
		// Nothing is cached.
		ArrayList<Data_TB_WeightonLineResult> list = HSTrendsToolsV2.getHSTrendsDate(mContext, mTRENDS_TYPE);
		return HSTrendsToolsV2.dealWithForAverage(mContext, mTRENDS_TYPE, list);
	}

	/**
	 * Adds nothing beyond the superclass behaviour.
	 */
	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
	}

}
