/*
 * Draws a step-count trend chart as a custom Android View, laid out on a 720x1280 reference canvas
 * and scaled to the screen. setValue stores the trend map, picks one of two coordinate layouts,
 * then calls initValue to derive the max, min, goal count and vertical scale before invalidating.
 * onDraw then draws the background, axis labels, bars (through TrendsRect), an optional summary
 * header and the time axis (through TrendsDate). Each draw helper saves the canvas, scales it by
 * mRatio_x and mRatio_y, and restores it, so every coordinate here is in reference units.
 */
package com.ellelor.trends.am;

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

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.utils.TrendsBG;
import com.ellelor.trends.utils.TrendsDate;
import com.ellelor.trends.utils.TrendsRect;
import com.ellelor.utils.AMTrendsTools;

import prireVel.V2.R;

import java.util.LinkedHashMap;
import java.util.Locale;

public class AM_StepTrends_View extends View {
	private final String TAG = "AM_StepTrends_View";

	/**
	 * Reference design size; onMeasure divides the screen size by these to get the scale factors.
	 */
	private float mBackgroundWidth = 720;
	private float mBackgroundHeight = 1280;
	
	/**
	 * Set in onMeasure; for example, a 1080x1920 screen gives 1.5 on both axes.
	 */
	private float mRatio_x = 1;
	private float mRatio_y = 1;

	private int mColorText[] = { Color.parseColor("#50b7f8"), Color.parseColor("#dedede")};

	/**
	 * Index 0 colours the large numbers, axis labels and dates, and index 3 colours the summary
	 * text; the whole array also goes to TrendsBG.
	 */
	private int mColorBG[] = { Color.parseColor("#666666"),(Color.parseColor("#f9f9f9")),Color.parseColor("#cccccc"), Color.parseColor("#999999"), };
	private int[] mColorRect = { Color.parseColor("#50b7f8") };

	private int[] mStation_Title = { 24, 44 };// 左上角标题位置

	private int[] mStationLine_Top = { 14, 60, 690, 60 };// 上横线坐标
	private int[] mStationLine_Down = { 14, 284, 690, 284 };// 下横线坐标

	private int[] mStation_max = { 58, 89 }; // 最大值数字坐标
	private int[] mStation_min = { 58, 276 }; // 最小值数字坐标
	
	private int[] mStation_Unit = { 666, 44};// 刻度 单位位置

	/**
	 * The max comes from static AMTrendsTools fields and the min from the last map entry, both in
	 * initValue.
	 */
	private int mAMStepMax;
	private int mAMStepMin;

	private int mAMMapSize;

	private int mReachGoal;// 达标天数

	private int mTRENDS_TYPE;
	private boolean mIsMyVitals;
	private RectF mWRealRect = null;
	private float mNodeInterval = 98;
	private float mNodeData = 294;
	private String[] mDataText = { "00:00", "06:00", "12:00", "18:00", "24:00" };
	/**
	 * Index 1 is the unit shown for values above 1 and index 8 the unit for values of 1 or less;
	 * indices 3 to 7 label the header texts.
	 */
	private String[] mTitle = {
			getResources().getString(R.string.trends_sport),
			getResources().getString(R.string.AMTrends_steps),
			getResources().getString(R.string.AMTrends_Activity),
			getResources().getString(R.string.AMTrends_BestDay),
			getResources().getString(R.string.AMTrends_GoalReached),
			getResources().getString(R.string.AMTrends_day),
			getResources().getString(R.string.HSTrends_Average),
			getResources().getString(R.string.AMTrends_totalSteps),
			getResources().getString(R.string.amresults_steps) };

	private String[] mTextNoData = {
			getResources().getString(R.string.today_nodate),
			getResources().getString(R.string.week_nodate),
			getResources().getString(R.string.month_nodate),
			getResources().getString(R.string.year_nodate),
			getResources().getString(R.string.trends_nodata)};

	
	private LinkedHashMap<Integer, AMTrendsTools.AMTrends> mMapAM;
	/**
	 * Pixels per step on the Y axis, recomputed in initValue from the plot height and the max.
	 */
	float unitY = 0 ;
	public boolean mBallIsShow = false;
	private Context mContext;
	private RectF mTimeRect = null;
//  小图标处理
	private Bitmap[] bp_icon = new Bitmap[2];
	private Rect[] bitMapRect_src = new Rect[2];
	private Rect[] bitMapRect_dst = new Rect[2];
//  小图标处理结束
	
	private int stepTotal = 0 ;
	
	/**
	 * Returns false on an empty map and leaves all state as it was; otherwise it keeps a reference
	 * to the caller's map, so later changes to that map show up on the next draw.
	 */
	public boolean setValue(LinkedHashMap<Integer, AMTrendsTools.AMTrends> mMap, int trends_Type, boolean isMyVitals) {
		if (mMap.size() == 0) {
			return false;
		}
		mMapAM = mMap;
		mIsMyVitals = isMyVitals;
		mTRENDS_TYPE = trends_Type;
		
		if (mIsMyVitals) {
			// 坐标系大小
			mWRealRect = new RectF(78, 90 + 67, 666, 284 + 66);
			mStationLine_Top = new int[] { 14, 60 + 67, 690, 60 + 67 };// 上横线坐标
			mStationLine_Down = new int[] { 14, 284 + 66, 690, 284 + 66 };// 下横线坐标
			mTimeRect = new RectF(78, 284 + 66, 666, 328 + 70);// 坐标系 下横线 到  时间标记 线的距离
			mStation_Title = new int[] { 24, 44 + 21 };// 左上角标题坐标
			mStation_max = new int[] { 58, 89 + 67 };// 上面的数字坐标
			mStation_min = new int[] { 58, 276 + 66 };// 下面的数字坐标
			mStation_Unit = new int[] { 666+12, 44 +28}; // 刻度 单位坐标（右上角）
		} else {
			mWRealRect = new RectF(78, 90, 666, 284);
			mStationLine_Top = new int[] { 14, 60, 690, 60 };
			mStationLine_Down = new int[] { 14, 284, 690, 284 };
			mTimeRect = new RectF(78, 284, 666, 328);
			mStation_Title = new int[] { 24, 44 };
			mStation_max = new int[] { 58, 89 };
			mStation_min = new int[] { 58, 276 };
			mStation_Unit = new int[] { 666+12, 44 };
		}
		// Must run after mWRealRect is set, since unitY uses its height.
		initValue();
		this.invalidate();
		return true;
	}

	private void initValue() {
		mAMMapSize = mMapAM.size();
		Log.i(TAG, "mAMMapSize===" + mAMMapSize);
		// Type 0 takes the recent max; every other type takes the overall max.
		if(mTRENDS_TYPE == 0){
			mAMStepMax = AMTrendsTools.stepMaxRecent;
		}else{
			mAMStepMax = AMTrendsTools.stepMaxValue;
		}
		Log.i(TAG, "mAMStepMax===" + mAMStepMax);

		// Reads the entry keyed size-1, so the keys are expected to run from 0 to make this the
		// newest entry.
		mAMStepMin = mMapAM.get(mAMMapSize - 1).getStep_min();
		mReachGoal = AMTrendsTools.numOverGoal;
		// Example: the non-vitals plot is 194 high; with a max of 9700 this gives 0.02 units per
		// step.
		unitY = mWRealRect.height() / mAMStepMax;
	}
	/**
	 * The default rect matches the non-vitals layout, so the view has a plot area before setValue
	 * runs.
	 */
	public AM_StepTrends_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initBitmap();
		mWRealRect = new RectF(78, 90, 666, 284);
		mMapAM = new LinkedHashMap<Integer, AMTrendsTools.AMTrends>();
	}

	/**
	 * Ignores the measure specs and always takes the full screen size from AppsDeviceParameters.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = AppsDeviceParameters.screenWidth;
		int height = AppsDeviceParameters.screenHeigh;

		mRatio_x = width / mBackgroundWidth;
		mRatio_y = height / mBackgroundHeight;

		setMeasuredDimension(width, height);
	}

	/**
	 * The whole bitmap is scaled into a fixed 40x40 box in the top-right corner of the reference
	 * canvas.
	 */
	private void initBitmap() {
		bp_icon[0] = BitmapFactory.decodeResource(getResources(),R.drawable.trendscrow);
		bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(), bp_icon[0].getHeight());
		bitMapRect_dst[0] = new Rect(652, 10, 692, 50);
	}
	
	/**
	 * The background goes first so that the bars and labels paint over it; the header is drawn
	 * only in the vitals layout.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawTitleAndBackground(canvas);
		drawRang(canvas);
		drawStepRect(canvas);
		if(mIsMyVitals){
			drawTitleOther(canvas);
		}
		drawDate(canvas);
	}
	
	
	private void drawTitleAndBackground(Canvas canvas) {
		// 绘制坐标系与标题
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		// 初始化画布背景
		TrendsBG mTrendbg = new TrendsBG();
		mTrendbg.setTitle(mTitle);
		mTrendbg.setStation_Title(mStation_Title);
		mTrendbg.setColor(mColorBG);
		mTrendbg.setStationLineTop(mStationLine_Top);
		mTrendbg.setStationLineBottom(mStationLine_Down);
		mTrendbg.setMyVitals(mIsMyVitals);
		mTrendbg.setStep(true);
		mTrendbg.drawBG(canvas);
		canvas.restore();
	}
	
	/**
	 * Text is right-aligned from the first header item on. Type 0 shows the recent step total; the
	 * other types show an average.
	 */
	private void drawTitleOther(Canvas canvas){
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTypeface(AppsDeviceParameters.typeFace);
		p.setColor(mColorBG[3]);
		p.setTextSize(22);
		// 绘制上面的总结数据
		if (mAMStepMax > 0 && mTRENDS_TYPE != 0) {
			// If either label is longer than 12 characters, both shrink to size 13 so they still
			// fit side by side on y 104.
			if(mTitle[3].length() > 12 || mTitle[4].length() > 12){
				p.setTextSize(13);
			}else{
				p.setTextSize(22);
			}
			canvas.drawText(mTitle[3] + " " + mAMStepMax+ " " + mTitle[1],30 , 104, p);
			canvas.drawText(mTitle[4] + " " + mReachGoal+ " " + mTitle[5], 300, 104, p);
		}
		
		p.setTextAlign(Paint.Align.RIGHT);
		
		// 绘制标题的右边上角的大字号字体
		if(mTRENDS_TYPE == 0){
			// Recomputed on every draw from storage reached through the context.
			stepTotal = AMTrendsTools.getRecentTotalStep(mContext);
			canvas.drawText(mTitle[7],678, 104, p); // 总步数
			p.setTextSize(54);
			p.setColor(mColorBG[0]);
			// A zero total is shown as "- -" instead of a number.
			if (stepTotal == 0) {
				canvas.drawText("- -", 615, 72, p);
			}else{
				canvas.drawText(stepTotal+"", 615, 72, p);
			}
			
			// 绘制单位
			if(Locale.getDefault().getLanguage().equals("en") || Locale.getDefault().getLanguage().equals("fr") 
					|| Locale.getDefault().getLanguage().equals("cn") || Locale.getDefault().getLanguage().equals("ro") ){
				p.setTextSize(26);
			}else{
				if(mTitle[1].length() > 5){
					p.setTextSize(14);
				}else{
					p.setTextSize(18);
				}
			}
			
			// The singular unit label is used for totals of 0 or 1.
			if(stepTotal<=1){
				canvas.drawText(mTitle[8], 678, 72, p);
			}else{
				canvas.drawText(mTitle[1], 678, 72, p);
			}
			
			canvas.restore();
		}else{ // day week month year
			canvas.drawText(mTitle[6], 678, 104, p);// step average 字符串 
			p.setTextSize(54);
			p.setColor(mColorBG[0]);
			int stepAverage = 0 ;
			// Type 3 averages over the whole map through AMTrendsTools and rounds; other types
			// read the average stored on the last entry.
			if(mTRENDS_TYPE == 3){
				stepAverage = Math.round(AMTrendsTools.getVertialTrendsStepAverageValueForYearView(mMapAM));
				Log.e(TAG, "年stepAverage=" + stepAverage);
			}else{
				stepAverage = mMapAM.get(mMapAM.size()-1).getStep_average();
				Log.e(TAG, "周、月 stepAverage=" + stepAverage);
			}
			// step average 数字值
			if (stepAverage == 0) {
				canvas.drawText("- -",615, 72, p);
			}else{
				canvas.drawText(stepAverage+"",615, 72, p);
			}
			
			if(Locale.getDefault().getLanguage().equals("en") || Locale.getDefault().getLanguage().equals("fr") 
					|| Locale.getDefault().getLanguage().equals("cn") || Locale.getDefault().getLanguage().equals("ro") ){
				p.setTextSize(26);
			}else{
				if(mTitle[1].length() > 5){
					p.setTextSize(14);
				}else{
					p.setTextSize(18);
				}
			}
			
			if(stepAverage <=1){
				canvas.drawText(mTitle[8], 678, 72, p);
			}else{
				canvas.drawText(mTitle[1], 678, 72, p);
			}
			canvas.restore();
		}
	}
	
	/**
	 * Hands all derived state to a new TrendsRect on each draw; that class draws the bars and the
	 * no-data texts.
	 */
	private void drawStepRect(Canvas canvas){
		// 绘制动态矩形
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		TrendsRect mTrendsRect = new TrendsRect(mContext);
		mTrendsRect.setmTextNoData(mTextNoData);
		mTrendsRect.setAMMapSize(mAMMapSize);
		mTrendsRect.setTRENDS_TYPE(mTRENDS_TYPE);
		mTrendsRect.setMax(mAMStepMax);
		mTrendsRect.setMin(mAMStepMin);
		mTrendsRect.setColor(mColorText);
		mTrendsRect.setmMap_AM_date(mMapAM);
		mTrendsRect.setUnitY(unitY);
		mTrendsRect.setWRealRect(mWRealRect);
		mTrendsRect.setMyVitals(mIsMyVitals);
		mTrendsRect.drawRect(canvas);
		canvas.restore();	
	}
	
	/**
	 * The labels are right-aligned at x 58. With a max of 0, a placeholder top value is drawn 5
	 * units further right.
	 */
	private void drawRang(Canvas canvas){
		// 绘制数字或者图片
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTypeface(AppsDeviceParameters.typeFace);
		p.setTextAlign(Paint.Align.RIGHT);
		p.setTextSize(22);
		p.setColor(mColorBG[0]);
		if(mAMStepMax == 0){
			canvas.drawText("60000",mStation_max[0]+5, mStation_max[1], p);
		}else{
			canvas.drawText("" + mAMStepMax,mStation_max[0], mStation_max[1], p);
		}

		canvas.drawText("" + mAMStepMin, mStation_min[0], mStation_min[1], p);
		
		// Here the unit label shrinks at 5 characters or more, one character sooner than in the
		// header.
		if(mTitle[1].length() >= 5){
			p.setTextSize(14);
		}else{
			p.setTextSize(22);
		}
		canvas.drawText(mTitle[1], mStation_max[0], mStation_max[1]+20, p);
		
		// The icon appears only in the non-vitals layout, where the header area is empty.
		if (!mIsMyVitals) { // 更多数据中的图标
			canvas.drawBitmap(bp_icon[0], bitMapRect_src[0],bitMapRect_dst[0], null);
		}
		
		canvas.restore();
	}
	
	/**
	 * TrendsDate places the five time labels within mTimeRect, the band just below the plot's
	 * bottom line.
	 */
	private void drawDate(Canvas canvas){
		// 绘制时间、日期
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		TrendsDate mTrendsDate = new TrendsDate(mContext);
		mTrendsDate.setColorBG(mColorBG[0]);
		mTrendsDate.setDataText(mDataText);
		mTrendsDate.setMapSize(mAMMapSize);
		mTrendsDate.setNodeData(mNodeData);
		mTrendsDate.setTimeRect(mTimeRect);
		mTrendsDate.drawAMDate(canvas);
		canvas.restore();
	}
	
}
