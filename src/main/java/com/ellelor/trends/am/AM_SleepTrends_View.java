/*
 * Draws a sleep trends chart in a fixed 720x1280 design space, which each draw step scales to the
 * screen size taken in onMeasure. setValue stores a map of sleep entries, read by the integer keys
 * 0 to size-1, and picks one of two layouts. It then calls initValue, which derives the maximum,
 * minimum, average, last total and pixels per unit that onDraw reads. onDraw paints the background
 * and axis labels, then either a timeline of sleep-level slots (maps of 288 or more entries) or
 * one stacked deep/light/awake bar per entry. When mIsMyVitals is set it adds a
 * highest/lowest/average or last-test header.
 */
package com.ellelor.trends.am;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.utils.TrendsBG;
import com.ellelor.trends.utils.TrendsDate;
import com.ellelor.utils.AMSleepTrendsTools;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.stretchtextview;

import prireVel.V2.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * UseValueOf lint is suppressed for the new Long(...) conversions in drawSleepRect.
 */
@SuppressLint("UseValueOf")
public class AM_SleepTrends_View extends stretchtextview {
	private final String TAG="AM_SleepTrends_View";
	/**
	 * Design-space width and height; every coordinate in the draw methods is in these units and is
	 * scaled by mRatio_x and mRatio_y.
	 */
	private float mBackgroundWidth = 720;
	private float mBackgroundHeight = 1280;
	/**
	 * Screen-to-design scale factors set in onMeasure, e.g. a 1080-pixel-wide screen gives 1080 /
	 * 720 = 1.5.
	 */
	private float mRatio_x = 1;// 比率
	private float mRatio_y = 1;// 比率
	private Context mContext;

	/**
	 * Sleep entries read with get(i) for i from 0 to size-1; setValue replaces the whole map.
	 */
	private LinkedHashMap<Integer, AMSleepTrendsTools.AMSleepTrends> mMap_Sleep_data;
	/**
	 * Fill colours: index 0 for level 0 slots and awake segments, 1 for level 1 slots and light
	 * sleep, 2 for level 2 slots and deep sleep, 3 for the no-data message.
	 */
	private int[] mColorRect = { Color.parseColor("#e7d9fd"), Color.parseColor("#cfbaf5"),
			Color.parseColor("#9a78c5"), Color.parseColor("#dedede") };
	/**
	 * Background and text colours: index 0 for main values and time labels, 3 for the
	 * highest/lowest labels; the whole array goes to TrendsBG.
	 */
	private int[] mColorBG = { Color.parseColor("#666666"), Color.parseColor("#f9f9f9"), Color.parseColor("#cccccc"), Color.parseColor("#999999") };
	/**
	 * Each mStation_* array is an x, y position in design units; setValue overwrites them for the
	 * chosen layout.
	 */
	private int[] mStation_Title = new int[] { 24, 44 };
	/**
	 * Line arrays hold x1, y1, x2, y2 of the top and bottom divider lines handed to TrendsBG.
	 */
	private int[] mStationLine_Top = new int[] { 14, 60, 690, 60 };
	private int[] mStationLine_Down = new int[] { 14, 284, 690, 284 };
	private int[] mStation_max = new int[] { 58, 89 };
	private int[] mStation_min = new int[] { 58, 276 };
	private int[] mStation_Unit = new int[] { 666, 44 };
	/**
	 * Plot area for the bars; its height over mSleepMax gives unitY, and its bottom is the base of
	 * every bar.
	 */
	private RectF mWRealRect = null;

	/**
	 * int mTRENDS_TYPE = 0;//AM 显示的类型 0：天 1：周 2：月 3：年 4:历史
	 */
	private int mTRENDS_TYPE;
	/**
	 * Derived in initValue; drawTitleOther splits each into hours (value / 60) and minutes (value
	 * % 60).
	 */
	private float mSleepMax, mSleepMin, mSleepAverage;
	/**
	 * Last-section total read from the final entry, shown split into hours and minutes for
	 * 288-entry maps.
	 */
	private int mSleepLast;

	private int[] mTCoord = new int[] { 24, 39 };
	public boolean mBallIsShow = false;
	/**
	 * Area under the plot that holds the start/end time labels; it stays null until setValue runs
	 * with data.
	 */
	private RectF mTimeRect = null;
	/**
	 * Selects the shifted layout with the summary header drawn by drawTitleOther.
	 */
	private boolean mIsMyVitals;
	/**
	 * Axis labels passed to TrendsDate together with mNodeData and mTimeRect.
	 */
	private String[] mDataText = new String[] { "00:00", "06:00", "12:00", "18:00", "24:00" };
	private float mNodeData = 294;
	private float mNodeInterval = 98;
	/**
	 * Strings used by index: 2 highest, 3 lowest, 4 average, 5 minutes unit, 6 hours unit, 7 last
	 * test; the full array also goes to TrendsBG.
	 */
	private String[] mTitle;
	/**
	 * No-data messages chosen by mTRENDS_TYPE 0 to 3, with index 4 for any other type.
	 */
	private String[] mTextNoData;
	/**
	 * Cached entry count; 288 or more selects the timeline drawing, and exactly 288 hides the
	 * range labels and date row and shows the last-test value.
	 */
	private int mSleepMapSize;
	/**
	 * Set false while timeline slots are drawn so the time labels appear, then reset to true once
	 * they are drawn.
	 */
	private boolean mNoData = true;
	/**
	 * Icon bitmap with its full source rectangle and a fixed 40x40 target at 652,10 in design
	 * units.
	 */
	private Bitmap[] bp_icon;
	private Rect[] bitMapRect_src;
	private Rect[] bitMapRect_dst;

	/**
	 * Loads every label string once, decodes the icon and allocates the reusable text-bound
	 * rectangles that drawTitleOther fills; the default plot area matches the layout used when
	 * mIsMyVitals is false.
	 */
	public AM_SleepTrends_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTitle = new String[] { getResources().getString(R.string.am_trends_sleep),
				getResources().getString(R.string.am_trends_hour),
				getResources().getString(R.string.HSTrends_Highest),
				getResources().getString(R.string.HSTrends_Lowest),
				getResources().getString(R.string.HSTrends_Average),
				getResources().getString(R.string.AMTrends_mins), getResources().getString(R.string.AMTrends_h),
				getResources().getString(R.string.BPTrends_LastTest) };
		mTextNoData = new String[] { getResources().getString(R.string.today_nodate),
				getResources().getString(R.string.week_nodate),
				getResources().getString(R.string.month_nodate),
				getResources().getString(R.string.year_nodate),
				getResources().getString(R.string.trends_nodata) };
		mContext = context;
		initBitmap();
		mWRealRect = new RectF(78, 90, 666, 284);
		mRectTextBoundHourValue = new Rect();
		mRectTextBoundHourUnit = new Rect();
		mRectTextBoundMinuteValue = new Rect();
		mRectTextBoundMinuteUnit = new Rect();
		mMap_Sleep_data = new LinkedHashMap<Integer, AMSleepTrendsTools.AMSleepTrends>();
	}

	/**
	 * Pixels per unit of the vertical value, or 0 when the maximum is 0 so every bar collapses to
	 * the baseline; e.g. 194 / 485 = 0.4.
	 */
	float unitY = 0;

	/**
	 * After setValue this points to the same map as mMap_Sleep_data; the timeline reads its last
	 * entry for the start and end times.
	 */
	private LinkedHashMap<Integer, AMSleepTrendsTools.AMSleepTrends> mDaySleepData;
	/**
	 * @param mMap_Sleep
	 * @param TRends
	 *            mTRENDS_TYPE = 0:天 1：周 2：月 3：年
	 * @param mIsMyVitals
	 */
	public boolean setValue(LinkedHashMap<Integer, AMSleepTrendsTools.AMSleepTrends> mMap_Sleep,
							int TRends, boolean mIsMyVitals) {

		// Null or empty input clears both maps and returns false without calling initValue or
		// invalidate.
		if (null == mMap_Sleep || mMap_Sleep.size() == 0) {
			this.mMap_Sleep_data = new LinkedHashMap<Integer, AMSleepTrendsTools.AMSleepTrends>();
			mDaySleepData = new LinkedHashMap<Integer, AMSleepTrendsTools.AMSleepTrends>();
			return false;
		}  else {
			this.mMap_Sleep_data = mMap_Sleep;
			mDaySleepData = mMap_Sleep;
			mTRENDS_TYPE = TRends;
			this.mIsMyVitals = mIsMyVitals;
			// The mIsMyVitals layout moves the plot, divider lines and labels about 66-67 units
			// down to make room for the header, e.g. the plot spans y 157 to 350 instead of 90 to
			// 284.
			if (mIsMyVitals) {
				mWRealRect = new RectF(78, 157, 666, 350);
				mHistogramRect = new Rect(78, 157, 666, 350);
				mStationLine_Top = new int[] { 14, 60+67, 690, 60+67 };
				mStationLine_Down = new int[] { 14, 284+66, 690, 284+66 };
				mTimeRect = new RectF(78, 284 + 66, 666, 328 + 70);
				mStation_Title = new int[] { 24, 44 + 21 };
				mStation_max = new int[] { 58, 89 + 67 };
				mStation_min = new int[] { 58, 276 + 66 };
				mStation_Unit = new int[] { 678, 44 + 28 };
			} else {
				mWRealRect = new RectF(78, 90, 666, 284);
				mStationLine_Top = new int[] { 14, 60, 690, 60 };
				mStationLine_Down = new int[] { 14, 284, 690, 284 };
				mTimeRect = new RectF(78, 284, 666, 328);
				mStation_Title = new int[] { 24, 44 };
				mStation_max = new int[] { 58, 89 };
				mStation_min = new int[] { 58, 276 };
				mStation_Unit = new int[] { 678, 44 };
			}
			// Statistics must be recomputed before invalidate because onDraw reads them.
			initValue();
			invalidate();
			return true;

		}
	}

	/**
	 * Requires a non-empty map whose last key is size-1, since the last total is fetched with
	 * get(size-1).
	 */
	private void initValue() {

		mSleepMapSize = this.mMap_Sleep_data.size();
		Log.i(TAG, "mSleepMapSize="+mSleepMapSize);
		mSleepMax = AMSleepTrendsTools.getVerticalTrendsMaxValue(mMap_Sleep_data);
		mSleepMin = AMSleepTrendsTools.getVerticalTrendsMinValue(mMap_Sleep_data);
		mSleepLast = this.mMap_Sleep_data.get(mSleepMapSize-1).getSleepLastSectionTotal();
		Log.i(TAG, "mSleepLast="+mSleepLast);
		// Type 3 uses the year averaging helper; every other type uses the week/month helper.
		if (mTRENDS_TYPE != 3) {
			mSleepAverage = AMSleepTrendsTools.getVertialTrendsAverageValueForWeekMonthView(mMap_Sleep_data);
		}else {
			mSleepAverage=AMSleepTrendsTools.getVertialTrendsAverageValueForYearView(mMap_Sleep_data);
		}
		Log.i(TAG, "mSleepAverage="+mSleepAverage);
		// Guards against division by zero; e.g. plot height 194 and a maximum of 485 give unitY =
		// 0.4.
		if (mSleepMax!=0) {
			unitY = mWRealRect.height() / mSleepMax;
		}else {
			unitY = 0;
		}
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The measure specs are not consulted; the view always takes the full screen size, e.g.
		// 1080x1920 gives a ratio of 1.5 on both axes.
		int screenWid = AppsDeviceParameters.screenWidth;
		int screenHeight = AppsDeviceParameters.screenHeigh;
		mRatio_x = screenWid / mBackgroundWidth;
		mRatio_y = screenHeight / mBackgroundHeight;
		setMeasuredDimension(screenWid, screenHeight);
	}

	private void initBitmap() {
		bp_icon = new Bitmap[2];
		bitMapRect_src = new Rect[2];
		bitMapRect_dst = new Rect[2];

		bp_icon[0] = BitmapFactory.decodeResource(getResources(), R.drawable.trendscrow);
		// The source rectangle spans the whole decoded bitmap, so drawBitmap scales it into the
		// fixed target.
		bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(), bp_icon[0].getHeight());
		bitMapRect_dst[0] = new Rect(652, 10, 692, 50);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Background goes first so bars and text paint over it; for a 288-entry map the date row
		// is skipped because the timeline draws its own start/end labels.
		drawTitleAndBackground(canvas);
		drawRang(canvas);
		drawSleepRect(canvas);
		if (mIsMyVitals) {
			drawTitleOther(canvas);
		}
		if (mSleepMapSize!=288) {
			drawDate(canvas);
		}
	}

	//绘制标题背景
	private void drawTitleAndBackground(Canvas canvas) {
		// Each draw method wraps its work in save/scale/restore so it can use design units without
		// the scale carrying into the next method.
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		// TrendsBG is built anew on each draw with the current layout arrays, so a layout change
		// made by setValue shows on the next frame.
		TrendsBG trendsBG = new TrendsBG();
		trendsBG.setTitle(mTitle);
		trendsBG.setStation_Title(mStation_Title);
		trendsBG.setColor(mColorBG);
		trendsBG.setStationLineTop(mStationLine_Top);
		trendsBG.setStationLineBottom(mStationLine_Down);
		trendsBG.setMyVitals(mIsMyVitals);
		trendsBG.drawBG(canvas);
		canvas.restore();
	}


	/**
	 * Draws the highest and lowest values as hours and minutes, then on the right either the
	 * last-test value (288 entries) or the average; the listed locales get smaller text sizes.
	 */
	private void drawTitleOther(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTypeface(AppsDeviceParameters.typeFace);
		textPaint.setColor(mColorBG[3]);
		int max_min_text_y=104;
		Locale locale = Locale.getDefault();
		if (locale.getCountry().equals("BR")||locale.getCountry().equals("ES")||
				locale.getLanguage().equals("ro")||locale.getCountry().equals("IT")) {
			textPaint.setTextSize(16);
		}else {
			textPaint.setTextSize(22);
		}

		if (mSleepMax > 0) {
			// The int cast binds before the division; e.g. mSleepMax 450 gives maxHour 7 and
			// maxMinute 30, with Math.round applied to the float remainder.
			int maxHour = (int) mSleepMax / 60;
			int maxMinute = Math.round(mSleepMax % 60);
			int minHour = (int) mSleepMin / 60;
			int minMinute = Math.round(mSleepMin % 60);
			if (Locale.getDefault().getLanguage().contains("nl")||Locale.getDefault().getLanguage().contains("el")||Locale.getDefault().getLanguage().contains("pt")) {
				textPaint.setTextSize(16);
			}

			// With at least one hour the label's size comes from setStretchTextView with a 100x40
			// box; under an hour only the minutes are drawn at the current size.
			if (maxHour > 0) {
				float textSize = setStretchTextView(mTitle[2]+"  "+maxHour+mTitle[6]+maxMinute+" "+mTitle[5], 100, 40, textPaint, Layout.Alignment.ALIGN_CENTER, null);
				Log.e(TAG, "drawTitleOther: "+textSize );
				textPaint.setTextSize(textSize);
				canvas.drawText(mTitle[2]+"  "+maxHour+mTitle[6]+maxMinute+" "+mTitle[5], 30, max_min_text_y, textPaint);
			}else {
				canvas.drawText(mTitle[2]+" "+maxMinute+" "+mTitle[5], 30, max_min_text_y, textPaint);
			}
			Log.i(TAG, "Country() == "+Locale.getDefault().getCountry());
			// The listed languages move the lowest label from x 250 to x 290.
			if (Locale.getDefault().getLanguage().contains("nl")||Locale.getDefault().getLanguage().contains("el")||Locale.getDefault().getLanguage().contains("pt")) {
				if (minHour > 0) {
					canvas.drawText(mTitle[3]+" "+minHour+mTitle[6]+minMinute+" "+mTitle[5], 290, max_min_text_y, textPaint);
				}else {
					canvas.drawText(mTitle[3]+" "+minMinute+" "+mTitle[5], 290, max_min_text_y, textPaint);
				}
			}else {
				if (minHour > 0) {
					canvas.drawText(mTitle[3]+" "+minHour+mTitle[6]+minMinute+" "+mTitle[5], 250, max_min_text_y, textPaint);
				}else {
					canvas.drawText(mTitle[3]+" "+minMinute+" "+mTitle[5], 250, max_min_text_y, textPaint);
				}
			}
		}

		// Right alignment makes x 678 the right edge of the label texts that follow.
		textPaint.setTextAlign(Paint.Align.RIGHT);
		//在主界面时绘制平均值或者上次值
		if(mSleepMapSize==288){
			canvas.drawText(mTitle[7], 678, max_min_text_y, textPaint);
			textPaint.setTextSize(54);
			textPaint.setColor(mColorBG[0]);
			if (mSleepLast>0) {
				// e.g. mSleepLast 135 gives 2 and 15, drawn as two numbers with gaps; the unit
				// strings are drawn separately at mStation_Unit to fill those gaps.
				int hour = mSleepLast / 60;
				int minute = mSleepLast%60;

				if (hour>0) {
					Log.i(TAG, "---------------------绘制"+Locale.getDefault().getLanguage());

					if (Locale.getDefault().getLanguage().equals("ar")) {
						canvas.drawText(""+hour+"     "+minute, 640, 72, textPaint);
					}else if(Locale.getDefault().getLanguage().equals("zh")){
						canvas.drawText(""+hour+"    "+minute, 640, 72, textPaint);
					}else {
						canvas.drawText(""+hour+"     "+minute, 620, 72, textPaint);
					}
					// Minute units longer than 4 characters use size 16 and a wider spacer between
					// the two units.
					if (mTitle[5].length()>4) {
						textPaint.setTextSize(16);
						canvas.drawText(mTitle[6]+"                  "+mTitle[5], mStation_Unit[0], mStation_Unit[1], textPaint);
					}else {
						textPaint.setTextSize(26);
						canvas.drawText(mTitle[6]+"            "+mTitle[5], mStation_Unit[0], mStation_Unit[1], textPaint);
					}

				}else {
					canvas.drawText(""+minute, 640, 72, textPaint);
					if (mTitle[5].length()>=4) {
						textPaint.setTextSize(16);
					}else {
						textPaint.setTextSize(26);
					}
					canvas.drawText(""+mTitle[5], mStation_Unit[0], mStation_Unit[1], textPaint);
				}
			}else {
				// No last value: a dash placeholder followed by the hours unit.
				canvas.drawText(" - - ", 650, 72, textPaint);
				textPaint.setTextSize(26);
				canvas.drawText(mTitle[6], mStation_Unit[0], 72, textPaint);
			}

		}else {
			canvas.drawText(mTitle[4], 678, max_min_text_y, textPaint);
			textPaint.setTextSize(54);
			textPaint.setColor(mColorBG[0]);
			TextPaint paint_big = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			paint_big.setAntiAlias(true);
			paint_big.setTypeface(AppsDeviceParameters.typeFace);
			paint_big.setColor(mColorBG[0]);
			// Each piece is measured with getTextBounds and the next one starts 10 units past its
			// width; e.g. hour "7" 30 units wide at StartX 500 puts the hour unit at 540.
			if (mSleepAverage > 0) {
				int hour = (int) mSleepAverage  / 60;
				int minute = Math.round(mSleepAverage % 60);

				if (hour>0) {
					int StartX;
					// Starts further left at 450 when the hour unit is longer than 1 character or
					// the minute unit longer than 3.
					if(!(mTitle[6].length() <= 1 && mTitle[5].length() <= 3 )){
						StartX=450;
					}else{
						StartX=500;
					}
					paint_big.setTextSize(54);
					paint_big.getTextBounds(String.valueOf(hour), 0, String.valueOf(hour).length(), mRectTextBoundHourValue);
					canvas.drawText(String.valueOf(hour), StartX, 72, paint_big);
					paint_big.setTextSize(24);
					paint_big.getTextBounds(mTitle[6], 0, mTitle[6].length(), mRectTextBoundHourUnit);
					canvas.drawText(mTitle[6], StartX + mRectTextBoundHourValue.width() + 10, 72, paint_big);
					paint_big.setTextSize(54);
					paint_big.getTextBounds(String.valueOf(minute), 0, String.valueOf(minute).length(), mRectTextBoundMinuteValue);
					canvas.drawText(String.valueOf(minute), StartX + mRectTextBoundHourValue.width() + 10+ mRectTextBoundHourUnit.width() +10, 72, paint_big);
					paint_big.setTextSize(24);
					paint_big.getTextBounds(mTitle[5], 0, mTitle[5].length(), mRectTextBoundMinuteUnit);

					canvas.drawText(mTitle[5], StartX +  mRectTextBoundHourValue.width() + 10+ mRectTextBoundHourUnit.width() +10 + mRectTextBoundMinuteValue.width() + 10, 72, paint_big);

				}else {
					paint_big.setTextSize(54);
					paint_big.getTextBounds(String.valueOf(minute), 0, String.valueOf(minute).length(), mRectTextBoundMinuteValue);
					canvas.drawText(String.valueOf(minute), 500, 72, paint_big);
					paint_big.setTextSize(24);
					paint_big.getTextBounds(mTitle[5], 0, mTitle[5].length(), mRectTextBoundMinuteUnit);
					canvas.drawText(mTitle[5], 500 + mRectTextBoundMinuteValue.width()+10, 72, paint_big);

				}

			}else {
				// No average: marks no data and shows the dash placeholder with the hours unit.
				mNoData = true;
				canvas.drawText(" - - ", 650, 72, textPaint);
				textPaint.setTextSize(26);
				canvas.drawText(mTitle[6], mStation_Unit[0], 72, textPaint);
			}
		}
		canvas.restore();

	}

	/**
	 * Timeline area in whole design units; slot x positions and the horizontal bounds test use it.
	 */
	private Rect mHistogramRect = new Rect(78, 90, 666, 284);

	private Rect mRectTextBoundHourValue;
	private Rect mRectTextBoundHourUnit;
	private Rect mRectTextBoundMinuteValue;
	private Rect mRectTextBoundMinuteUnit;
	/**
	 * Draws either the timeline of sleep-level slots or a stacked bar per entry, and falls back to
	 * a centred no-data message when there is nothing to plot.
	 */
	private void drawSleepRect(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTypeface(AppsDeviceParameters.typeFace);
		textPaint.setTextSize(32);

		if (mSleepMapSize >= 288 && mDaySleepData.size() > 0) {
			// Start and end come from the last entry in seconds; dividing by 60 gives minutes, the
			// same unit as each slot's measure time below.
			long startAM_tz = mDaySleepData.get(mDaySleepData.size()-1).getSleepStartTime();
			long endAM_tz = mDaySleepData.get(mDaySleepData.size()-1).getSleepEndTime();
			Log.e(TAG, "startAM_ts=="+PublicMethod.TS2String(startAM_tz));
			Log.e(TAG, "endAM_ts=="+PublicMethod.TS2String(endAM_tz));
			int mStartTime_int = new Long(startAM_tz/60).intValue();
			int  mEndTime_int = new Long(endAM_tz/60).intValue();
			String txt = mTextNoData[0];
			int h = 0;
			// Picks the no-data message for the period type; types outside 0 to 3 use the generic
			// message.
			if (mTRENDS_TYPE == 0) {
				txt = mTextNoData[0];
			}else if (mTRENDS_TYPE == 1) {
				txt = mTextNoData[1];
			}else if (mTRENDS_TYPE == 2) {
				txt = mTextNoData[2];
			}else if (mTRENDS_TYPE == 3) {
				txt = mTextNoData[3];
			}else {
				txt = mTextNoData[4];
			}
			Log.e(TAG, "mSleepLast=="+mSleepLast);
			Log.e(TAG, "mMap_Sleep_data.size()=="+mMap_Sleep_data.size());
			// Slots are drawn only when the last-section total is positive, and only those inside
			// the start-end window with a non-null data ID.
			if (mSleepLast > 0) {
				for (int i = 0; i < mMap_Sleep_data.size(); i++) {
					mNoData = false;
					int sleepLevel=mMap_Sleep_data.get(i).getSleepLevel();
					int sleepMT=(int)(mMap_Sleep_data.get(i).getFiveminMeasureTime()/60);
					Log.i(TAG, "mMap_Sleep_data.get(i).getFiveminMeasureTime()="+
							PublicMethod.TS2String(mMap_Sleep_data.get(i).getFiveminMeasureTime()));
					Log.e(TAG, "sleepMT=="+sleepMT );
					Log.e(TAG, "mStartTime_int=="+mStartTime_int );
					Log.e(TAG, "mEndTime_int=="+mEndTime_int );
					if (sleepMT>=mStartTime_int&&sleepMT<=mEndTime_int) {
						if (mMap_Sleep_data.get(i).getSleepDataID()!=null) {
							Log.i(TAG, "trends--------sleepLevel =" + sleepLevel);
							// Levels 0, 1 and 2 rise 60, 120 and 180 units above the plot bottom;
							// any other level is painted fully transparent and keeps the previous
							// h.
							switch (sleepLevel) {
								case 0:
									textPaint.setColor(mColorRect[0]);
									textPaint.setAlpha(255);
									h = (int) (mWRealRect.bottom - 60);
									break;
								case 1:
									textPaint.setColor(mColorRect[1]);
									textPaint.setAlpha(255);
									h = (int) (mWRealRect.bottom - 120);
									break;
								case 2:
									textPaint.setColor(mColorRect[2]);
									textPaint.setAlpha(255);
									h = (int) (mWRealRect.bottom - 180);
									break;
								default:
									textPaint.setColor(Color.parseColor("#ffffff"));
									textPaint.setAlpha(0);
									Log.i(TAG, "trends---------------default 导致画黑色");
									break;
							}


							final int left;
							final int right;
							//绘制睡眠段时间长度
							//如果数据发生变化或者睡眠切换的时候，添加判断
							if (mEndTime_int != mStartTime_int) {
								// Maps minutes linearly across the 588-unit width; e.g. start 0,
								// end 480, slot at 120 gives left 78 + 120*588/480 = 225 and right
								// 78 + 125*588/480 = 231 with integer division. Equal start and
								// end would divide by zero, so both edges go to the left edge.
								left = mHistogramRect.left + (sleepMT - mStartTime_int) * (mHistogramRect.right - mHistogramRect.left) / (mEndTime_int - mStartTime_int);
								right = mHistogramRect.left + (sleepMT + 5 - mStartTime_int) * (mHistogramRect.right - mHistogramRect.left) / (mEndTime_int - mStartTime_int);
							} else {
								left = mHistogramRect.left;
								right = mHistogramRect.left;
							}

							// Slots whose edges fall outside the plot horizontally are not drawn.
							if(left >= mHistogramRect.left && right<= mHistogramRect.right)
							canvas.drawRect(new Rect(left, h, right, mHistogramRect.bottom), textPaint);

						}
					}
				}
			}else {

				// The listed languages use the smaller message size; the message is centred at x
				// 360, lower in the mIsMyVitals layout.
				if (AdaptationUtils.equal2L("fr")|| AdaptationUtils.equal2L("de")||
						AdaptationUtils.equal2L("el")||AdaptationUtils.equal2L("pt")||
						AdaptationUtils.equal2L("nl")) {
					textPaint.setTextSize(20);
				}else {
					textPaint.setTextSize(40);
				}
				textPaint.setColor(mColorRect[3]);

				textPaint.setTypeface(AppsDeviceParameters.typeFace_light);
				textPaint.setTextAlign(Paint.Align.CENTER);
				float stretchTextView = setStretchTextView(txt, UIUtils.getDimens(R.dimen.x400), UIUtils.getDimens(R.dimen.y100),
						textPaint, Layout.Alignment.ALIGN_CENTER, null);
				Log.e(TAG, "AM_SleepTrends_View: "+stretchTextView+mIsMyVitals );
				if(mIsMyVitals) {
					Log.i(TAG, "paintRect-----Typeface =="+textPaint.getTypeface());
					canvas.drawText(txt, 360, 250, textPaint);
				}else {
					Log.i(TAG, "paintRect-----Typeface =="+textPaint.getTypeface());
					canvas.drawText(txt, 360, 200, textPaint);
				}

			}

			// Time labels appear only after the slot loop ran; the flag is reset afterwards so the
			// next frame starts from no data.
			if (!mNoData) {
				Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint2.setTextSize(22);
				// On the 1080x1776 adaptation, languages other than those listed use size 13.
				if (AdaptationUtils.is1080_1776()) {
					if (!AdaptationUtils.equal2L("en") && !AdaptationUtils.equal2L("tw") && !AdaptationUtils.equal2L("hk") && !AdaptationUtils.equal2L("zh")) {
						paint2.setTextSize(13);
					}
				}

				paint2.setColor(mColorBG[0]);
				paint2.setStrokeWidth(2);
				paint2.setTextAlign(Paint.Align.CENTER);
				paint2.setTypeface(AppsDeviceParameters.typeFace);

				// Times are formatted by the PublicMethod helpers; dates use MM-dd, with seconds
				// multiplied by 1000 because Date takes milliseconds. Times sit 23 units above the
				// area bottom and dates 5 units above it.
				String dataStart = PublicMethod.TS2String(startAM_tz);
				String dataEnd = PublicMethod.TS2String(endAM_tz);
				dataStart = PublicMethod.getDefaultTimerStr(mContext, dataStart, 2);
				dataEnd = PublicMethod.getDefaultTimerStr(mContext, dataEnd, 2);
				canvas.drawText("" + dataStart, mTimeRect.left, mTimeRect.bottom - 23, paint2);
				// End times longer than 6 characters are drawn 15 units in from the right edge
				// instead of 5.
				if(dataEnd.length() > 6){
					canvas.drawText("" + dataEnd, mTimeRect.right - 15, mTimeRect.bottom - 23, paint2);
				}else {
					canvas.drawText("" + dataEnd, mTimeRect.right - 5, mTimeRect.bottom - 23, paint2);
				}

				SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
				String amDataStart = dateFormat.format(new Date(startAM_tz * 1000));
				String amDataEnd = dateFormat.format(new Date(endAM_tz * 1000));
				canvas.drawText("" + amDataStart, mTimeRect.left, mTimeRect.bottom - 5, paint2);
				canvas.drawText("" + amDataEnd, mTimeRect.right - 5, mTimeRect.bottom - 5, paint2);

				mNoData = true;
			}

		}else {
			// Bars are drawn only when the last entry's sleep count is positive.
			int sleepNum=0;
			if(mMap_Sleep_data.size()>0)
				sleepNum=mMap_Sleep_data.get(mSleepMapSize-1).getSleepNum();
			String txt = mTextNoData[0];
			if (mTRENDS_TYPE == 0) {
				txt = mTextNoData[0];
			}else if (mTRENDS_TYPE == 1) {
				txt = mTextNoData[1];
			}else if (mTRENDS_TYPE == 2) {
				txt = mTextNoData[2];
			}else if (mTRENDS_TYPE == 3) {
				txt = mTextNoData[3];
			}else {
				txt = mTextNoData[4];
			}
			if (sleepNum > 0) {

				// Each entry stacks deep, light and awake segments up from the plot bottom. x
				// steps evenly, e.g. 7 entries are 588/6 = 98 units apart, so entry 3 starts at 78
				// + 294 = 372; a single entry sits at 78.
				for (int i = 0; i < mSleepMapSize; i++) {
					AMSleepTrendsTools.AMSleepTrends sleep = mMap_Sleep_data.get(i);
					float gapw = 10;
					// The cast applies before multiplying by 5, so fractional values are truncated
					// first.
					int deep = (int) sleep.getDeepSleep() * 5;
					textPaint.setColor(mColorRect[2]);
					float srty = 0;
					float srtx = 0;

					if (0 != deep) {
						// e.g. deep 12 gives 60, times unitY 0.4 = 24 units tall, so the top is at
						// 284 - 24 = 260 on the default plot.
						srty = mWRealRect.bottom - deep * unitY;
					} else {
						srty = mWRealRect.bottom;
					}

					if (mSleepMapSize > 1) {
						srtx = 78 + i * (mWRealRect.right - mWRealRect.left) / (mSleepMapSize - 1);
					} else {
						srtx = 78 + i * (mWRealRect.right - mWRealRect.left);
					}
					canvas.drawRect(new RectF(srtx, srty, srtx + gapw, mWRealRect.bottom), textPaint);

					int sleep_ = (int) sleep.getSleep() * 5;
					float srty1;
					textPaint.setColor(mColorRect[1]);
					if (0 != sleep_) {
						// Light sleep starts at the top edge of the deep segment.
						srty1 = srty - sleep_ * unitY;
					} else {
						srty1 = srty;
					}

					if (mSleepMapSize > 1) {

						srtx = 78 + i * (mWRealRect.right - mWRealRect.left) / (mSleepMapSize - 1);

					} else {
						srtx = 78 + i * (mWRealRect.right - mWRealRect.left);
					}
					canvas.drawRect(new RectF(srtx, srty1, srtx + gapw, srty), textPaint);

					int awake = (int) sleep.getAwake() * 5;

					textPaint.setColor(mColorRect[0]);
					float srty2;
					if (0 != awake) {
						// Awake sits above the light segment's top edge.
						srty2 = srty1 - awake * unitY;
					} else {
						srty2 = srty1;
					}

					if (mSleepMapSize > 1) {
						srtx = 78 + i * (mWRealRect.right - mWRealRect.left) / (mSleepMapSize - 1);
					} else {
						srtx = 78 + i * (mWRealRect.right - mWRealRect.left);
					}

					canvas.drawRect(new RectF(srtx, srty2, srtx + gapw, srty1), textPaint);
				}
			}else {
				if (AdaptationUtils.equal2L("fr")|| AdaptationUtils.equal2L("de")||
						AdaptationUtils.equal2L("el")||AdaptationUtils.equal2L("pt")||
						AdaptationUtils.equal2L("nl")) {
					textPaint.setTextSize(20);
				}else {
					textPaint.setTextSize(40);
				}
				textPaint.setColor(mColorRect[3]);
				textPaint.setTextAlign(Paint.Align.CENTER);
				textPaint.setTypeface(AppsDeviceParameters.typeFace);
				float stretchTextView = setStretchTextView(txt, UIUtils.getDimens(R.dimen.x400), UIUtils.getDimens(R.dimen.y100),
						textPaint, Layout.Alignment.ALIGN_CENTER, null);
				Log.e(TAG, "AM_SleepTrends_View: "+stretchTextView+mIsMyVitals );
				if(mIsMyVitals) {
					canvas.drawText(txt, 360, 250, textPaint);
				}else {
					canvas.drawText(txt, 360, 200, textPaint);
				}
			}
		}
		canvas.restore();
	}

	/**
	 * Draws the vertical range labels except for 288-entry maps, and the icon only when
	 * mIsMyVitals is false. A zero maximum shows a fixed 24 to 0 range; otherwise the top label is
	 * mSleepMax / 60 formatted by Method.getFloat and the bottom is 0.
	 */
	private void drawRang(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTextSize(22);
		paint.setColor(mColorBG[0]);
		if (mSleepMapSize != 288) {
			if (mSleepMax == 0) {
				if (mSleepMax == 0) {
					canvas.drawText("24", mStation_max[0], mStation_max[1], paint);
					canvas.drawText("0", mStation_min[0], mStation_min[1], paint);
				} else {
					canvas.drawText("" + Method.getFloat(mSleepMax / 60), mStation_max[0], mStation_max[1], paint);
					canvas.drawText("" + Method.getFloat(0f), mStation_min[0], mStation_min[1], paint);
				}
			} else {
				canvas.drawText("" + Method.getFloat(mSleepMax / 60), mStation_max[0], mStation_max[1], paint);
				canvas.drawText("" + Method.getFloat(0f), mStation_min[0], mStation_min[1], paint);
			}
		}
		if(!mIsMyVitals){
			canvas.drawBitmap(bp_icon[0], bitMapRect_src[0], bitMapRect_dst[0], null);
		}
		canvas.restore();
	}

	private void drawDate(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		// The date row is left to TrendsDate.drawAMDate, configured with the entry count, axis
		// labels and the time area.
		TrendsDate trendsDate = new TrendsDate(mContext);
		trendsDate.setColorBG(mColorBG[0]);
		trendsDate.setDataText(mDataText);
		trendsDate.setMapSize(mSleepMapSize);
		trendsDate.setNodeData(mNodeData);
		trendsDate.setTimeRect(mTimeRect);
		trendsDate.drawAMDate(canvas);
		canvas.restore();
	}
}
