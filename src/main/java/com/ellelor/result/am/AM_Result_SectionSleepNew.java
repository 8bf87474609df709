/*
 * Draws a sleep report as a custom view in a fixed 720-by-1280 reference space, which each draw
 * step scales to the screen. getDataId_result stores the sleep segments and their 5-minute detail
 * samples, takes the overall start and end from the segment list, and builds one histogram bar per
 * sample. getSleepEfficiency stores the value shown on the closing efficiency line. On each draw,
 * segment blocks are laid out 240 units apart below a 190-unit histogram and a time-axis band;
 * each block shows its time range, its total duration and its light, deep and awake durations.
 * onMeasure sizes the view from the segment count so that every block fits.
 */
package com.ellelor.result.am;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ellelor.db.bean.Data_TB_AM3S;
import com.ellelor.db.bean.Data_TB_SleepDetailReport;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.am.GetAM3SData;
import com.ellelor.trends.utils.ChartRect;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("UseValueOf")
public class AM_Result_SectionSleepNew extends View{	
	private final String TAG = "AM_Result_TotalSleep";
	private Context mContext;
	private TextPaint paintText;
	private Paint paintRound;
	private Paint paintBG;
	private Paint paint = new Paint();
	private PaintFlagsDrawFilter drawFilter;
	/**
	 * Raw screen size in pixels; used for the scale ratios and, in onMeasure, as the measured
	 * width.
	 */
	private float mScreenWidth = 0;
	private float mScreenHeigh = 0;
	/**
	 * Screen-to-reference scale factors, set in onMeasure; every draw method scales the canvas by
	 * them and then draws in 720x1280 units.
	 */
	private float mRatiox = 1;
	private float mRatioy = 1;
	/**
	 * Widths of the pieces already drawn on a duration line, so each next piece is placed to their
	 * right; resetAllValues zeroes them between calls.
	 */
	private float boundWidthH = 0;
	private float boundWidthHU = 0;
	private float boundWidthM = 0;
	private float efficiencyAll = 0;
	/**
	 * One bar per detail sample, rebuilt by initData and drawn by drawHistogram.
	 */
	private ArrayList<ChartRect> mAsleepRect = new ArrayList<ChartRect>();
	private ArrayList<GetAM3SData.GetSleepData> mArrList_sleep = new ArrayList<GetAM3SData.GetSleepData>();
	private ArrayList<Data_TB_SleepDetailReport> mArrList_sleepDetail = new ArrayList<Data_TB_SleepDetailReport>();
	private String mStartTime =" ";
	private String mEndTime ="  ";
	private Rect rRect = new Rect(0, 0, 720, 1280);//基准坐标系
	/**
	 * Histogram occupies the top 190 reference units, spanning the full 720 width, with bars
	 * rising from its bottom edge.
	 */
	private Rect mHistogramRect = new Rect(0, 0, 720, 190);//柱形图区域
	private Rect mTextBound = new Rect();
	private Bitmap iconSleepEfficiencyBitmap;
	private Rect mIconBoundDst;
	private Rect mIconBoundSrc;
	/**
	 * Indexes 0 to 2 are the light, deep and awake labels, 3 is the status heading, 4 the hour
	 * unit and 5 the minute unit.
	 */
	private String [] mSleepText;
	/**
	 * Same light, deep, awake order as mSleepText, so index i colors the legend entry with label
	 * i.
	 */
	private int [] sleepColors;
	private int [] utilColors;
	/**
	 * Overall start and end in minutes, used as the histogram's horizontal range.
	 */
	private int mStartTime_int;
	private int mEndTime_int;
	private Long mStartTime_ts;
	private Long mEndTime_ts;
	public AM_Result_SectionSleepNew(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.mContext = context;
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		mScreenHeigh = getResources().getDisplayMetrics().heightPixels;
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		
		mSleepText = new String [] {
				getResources().getString(R.string.AM4Result_Light),
				getResources().getString(R.string.AM4Result_Deep),
				getResources().getString(R.string.AM4Result_Awake),
				getResources().getString(R.string.amresults_SleepStatus),
				getResources().getString(R.string.AM4Result_H),
				getResources().getString(R.string.AM4Result_Mins),
		};
		
		sleepColors = new int [] {
				Color.parseColor("#C8B2EE"),//浅睡
				Color.parseColor("#9C75CA"),//深度
				Color.parseColor("#E6D7FF")//清醒
		};
		
		utilColors = new int[] {
				Color.parseColor("#6D6D72"),
				Color.parseColor("#666666"),
				Color.parseColor("#FFFFFF"),
				Color.parseColor("#F2E8F9"),
				Color.parseColor("#9A74D6")
		};
		
		
	}
	@SuppressLint("UseValueOf")
	public void getDataId_result(Data_TB_AM3S am3sData,ArrayList<GetAM3SData.GetSleepData> m,ArrayList<Data_TB_SleepDetailReport> mD){
		// Both lists are kept by reference; the detail list must be non-null whenever start and
		// end differ, because initData iterates it.
		mArrList_sleep = m;
		mArrList_sleepDetail = mD;
		
		if (mArrList_sleep!=null && mArrList_sleep.size()>0) {
			// The last segment supplies the overall start and the first supplies the overall end.
			// When the list is null or empty, the start and end fields keep their earlier values.
			mStartTime_ts = mArrList_sleep.get(mArrList_sleep.size()-1).getStartTime();
			mEndTime_ts  = mArrList_sleep.get(0).getEndTime();
			// Timestamps are divided by 60 here, and getMD multiplies them by 1000 for Date, so
			// they are in seconds and these values are minutes.
			mStartTime_int = new Long(mStartTime_ts/60).intValue();//以分钟
			mEndTime_int = new Long(mEndTime_ts/60).intValue();//分钟
			mStartTime =PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(mStartTime_ts), 2);
			mEndTime =PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(mEndTime_ts), 2);
		}
		initData();
	}
	public void getSleepEfficiency(float x){
		efficiencyAll = x;
	}
	/**
	 * Each detail sample covers 5 minutes. Each call replaces the bars in mAsleepRect; with no
	 * span between start and end there are none.
	 */
	private void initData() {
		mAsleepRect.clear();
		// The span check keeps the pixel mapping below from dividing by zero; when start equals
		// end, no bars are built.
		for (int i = 0; mEndTime_int != mStartTime_int && i < mArrList_sleepDetail.size(); i++) {
			ChartRect sRect = new ChartRect(); 
			int sleepMD = mArrList_sleepDetail.get(i).getAmsSleepLevel();
			int sleepMT = (int) (mArrList_sleepDetail.get(i).getAmsMeasureTime()/ (60));
			Log.i(TAG, "sleepMT="+PublicMethod.TS2String(mArrList_sleepDetail.get(i).getAmsMeasureTime()));
			// Level 0 is awake, 1 is light and 2 is deep. Any other level sets neither color nor
			// height on the bar, which is still added.
			switch (sleepMD) {
			case 0://清醒
				sRect.setSleepColor(sleepColors[2]);
				sRect.setSleephHeight(190);
				break;
			case 1://浅睡
				sRect.setSleepColor(sleepColors[0]);
				sRect.setSleephHeight(190);
				break;
			case 2://深睡
				sRect.setSleepColor(sleepColors[1]);
				sRect.setSleephHeight(190);
				break;
			}
			// Maps a sample's minute linearly onto the histogram width with integer division. For
			// example, with a 480-minute span, a sample 60 minutes after the start gives
			// 60*720/480 = 90.
			int startX = (sleepMT-mStartTime_int)*(mHistogramRect.right-mHistogramRect.left)/(mEndTime_int-mStartTime_int)+mHistogramRect.left;
			// The bar ends 5 minutes later: 65*720/480 = 46800/480, which truncates to 97. A
			// sample starting at the end minute maps past 720, and drawHistogram skips it.
			int endX = (sleepMT+5-mStartTime_int)*(mHistogramRect.right-mHistogramRect.left)/(mEndTime_int-mStartTime_int)+mHistogramRect.left;
			sRect.setStartX(startX);
			sRect.setEndX(endX);
			mAsleepRect.add(sRect);
		}
		// drawSleepEff draws this icon with this source rectangle, so getDataId_result has to run
		// before the view is first drawn.
		iconSleepEfficiencyBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.am_list_sleep);
		mIconBoundSrc = new Rect(0, 0, 46, 31);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mRatiox = mScreenWidth/(float)rRect.width();
		mRatioy = mScreenHeigh/(float)rRect.height();
		// Height is one 240-unit block per segment, plus 230 for the histogram and axis band, plus
		// 100 for the efficiency line, all scaled vertically. For example, with 2 segments and a
		// ratio of 1.5, (480+230+100)*1.5 = 1215 pixels. The incoming measure specs do not limit
		// it.
		setMeasuredDimension((int)mScreenWidth, (int)(((mArrList_sleep.size()*240)+230+100)*mRatioy));
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (paint==null) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		if (paintRound==null) {
			paintRound = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		if (paintBG==null) {
			paintBG = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		if (paintText==null) {
			paintText = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		}
		
		// Enables anti-aliasing and bitmap filtering for all the scaled drawing that follows.
		canvas.setDrawFilter(drawFilter);
		
		//画睡眠状态和效率
		drawSleepDetail(canvas);
		// The histogram and the axis band occupy 0 to 230, which the segment blocks start below,
		// so the draw order does not cause overlap.
		drawSleepEff(canvas);
		//画柱形图
		drawHistogram(canvas);
		drawScene(canvas);
	}
	private void drawSleepDetail(Canvas canvas) {
		Log.i(TAG, "drawSleepTime");
		canvas.save();
		canvas.scale(mRatiox,mRatioy);
		int length = mArrList_sleep.size();
		for (int i = 0; i < length; i++) {
			// Reads the list from its end, so block 0 is the segment that supplied the overall
			// start in getDataId_result.
			int sleepMD = mArrList_sleep.get(length-1-i).getSleep();
			int sleepDD = mArrList_sleep.get(length-1-i).getDeepSleep();
			int awake = mArrList_sleep.get(length-1-i).getAwake();
			long sTime =  mArrList_sleep.get(length-1-i).getStartTime();
			long eTime =  mArrList_sleep.get(length-1-i).getEndTime();
			// Duration in minutes from the second timestamps, snapped to a multiple of 5 when the
			// floor or the ceiling is one. For example, 239.6 rounds up to 240, which is 4 h 0
			// min, while 237.4 truncates to 237.
			float sleepTime = (eTime-sTime)/60.0F;
			int dataTime = 0;
			if (Math.floor(sleepTime)%5==0.0) {
				dataTime = (int)Math.floor(sleepTime);
			}else if (Math.ceil(sleepTime)%5==0.0) {
				dataTime = (int)Math.ceil(sleepTime);
			}else {
				dataTime = (int)sleepTime;
			}
			
			// hour and minutes split the rounded total, for example 135 becomes 2 and 15.
			int hour = dataTime/60;
			int minutes = dataTime%60;
			
			paintRound.setColor(utilColors[3]);
			paintRound.setStrokeCap(Paint.Cap.ROUND);
			paintRound.setStrokeWidth(10);
			paintText.setTypeface(AppsDeviceParameters.typeFace);
			// The first block sits at base 230, directly under the axis band, with its pill at 280
			// to 320 and its duration circle centered at 420. Later blocks use different offsets
			// from their own base.
			if (i==0) {//第一段睡眠
				/*画竖线*/
				canvas.drawLine(58, 230, 58, 230+30, paintRound);
				canvas.drawLine(58, 230+110, 58, 230+225, paintRound);
				
				/*画矩形*/
				paintBG.setColor(utilColors[2]);
				canvas.drawRect(53, 280, 360, 320, paintBG);
				canvas.drawCircle(360, 300, 20, paintBG);
				
				/*画时间段*/
				paintText.setColor(utilColors[1]);
				paintText.setTypeface(AppsDeviceParameters.typeFace);
				paintText.setTextSize(30);
				canvas.drawText(PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(sTime),2)+"—"+PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(eTime),2), (float)(58+19), 311, paintText);
				
				/*画圆心*/
				paintBG.setColor(utilColors[3]);
				canvas.drawCircle(57,(230+190), 40, paintBG);
				
				/*画睡眠时长*/
				paintText.setColor(utilColors[4]);
				paintText.setTypeface(AppsDeviceParameters.typeFace);
				if (dataTime>=60) {
					if (minutes==0) {//整时间段且仅小时部分存在
						
						paintText.setTextSize(40);
						Rect rect = new Rect();
						paintText.getTextBounds(hour+"", 0, (hour+"").length(), rect);
						//画时
						canvas.drawText(hour+"", 57-rect.width()/2, 230+190+6, paintText);
						paintText.setTextSize(18);
						paintText.getTextBounds(mSleepText[4], 0, mSleepText[4].length(), rect);
						//画单位
						canvas.drawText(""+mSleepText[4], 57-rect.width()/2, 230+190+24, paintText);
					}else {
						
						paintText.setTextSize(24);
						Rect rect = new Rect();
						paintText.getTextBounds(hour+mSleepText[4], 0, (hour+mSleepText[4]).length(), rect);
						//画时
						canvas.drawText(hour+mSleepText[4], 57-rect.width()/2, 230+190-6, paintText);
						paintText.getTextBounds(minutes+mSleepText[5], 0, (minutes+mSleepText[5]).length(), rect);
						//画分钟
						canvas.drawText(minutes+mSleepText[5], 57-rect.width()/2, 230+190+20, paintText);
					}
				}else {//仅分钟部分存在
					
					paintText.setTextSize(40);
					Rect rect = new Rect();
					paintText.getTextBounds(minutes+"", 0, (minutes+"").length(), rect);
					//画分钟
					canvas.drawText(minutes+"", 57-rect.width()/2, 230+190+6, paintText);
					paintText.setTextSize(18);
					paintText.getTextBounds(mSleepText[5], 0, mSleepText[5].length(), rect);
					//画单位
					canvas.drawText(""+mSleepText[5], 57-rect.width()/2, 230+190+22, paintText);
				}
				/*画标注*/
				//浅睡
				paintBG.setColor(sleepColors[0]);
				paintText.setColor(sleepColors[0]);
				paintText.setTextSize(30);
				canvas.drawCircle(150, 230+(150)+10, 10.5f, paintBG);
				canvas.drawText(mSleepText[0], 169, 230+(150)+10+10, paintText);
				//深睡
				paintBG.setColor(sleepColors[1]);
				paintText.setColor(sleepColors[1]);
				paintText.setTextSize(30);
				canvas.drawCircle(360, 230+(150)+10, 10.5f, paintBG);
				canvas.drawText(mSleepText[1], 379, 230+(150)+10+10, paintText);
				//清醒
				paintBG.setColor(sleepColors[2]);
				paintText.setColor(sleepColors[2]);
				paintText.setTextSize(30);
				canvas.drawCircle(557, 230+(150)+10, 10.5f, paintBG);
				canvas.drawText(mSleepText[2], 575, 230+(150)+10+10, paintText);
				
			}else {//之后每段睡眠
				// Block i (i of at least 1) has its base at (i-1)*240+460, so block 1 starts at
				// 460. The pill is 60 units below the base, the duration circle 200 below it, and
				// the connecting line runs to just before the next block's base.
				canvas.drawLine(58, (i-1)*240+460, 58, (i-1)*240+460+40, paintRound);
				canvas.drawLine(58, (i-1)*240+460+120, 58, (i-1)*240+455+240, paintRound);
				
				paintBG.setColor(utilColors[2]);
				canvas.drawRect(53, (i-1)*240+520, 360, (i-1)*240+560, paintBG);
				canvas.drawCircle(360, (i-1)*240+540, 20, paintBG);
				
				paintText.setColor(utilColors[1]);
				paintText.setTypeface(AppsDeviceParameters.typeFace);
				paintText.setTextSize(30);
				canvas.drawText(PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(sTime),2)+" — "+PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(eTime),2), (float)(58+19), (i-1)*240+460+90, paintText);
				
				paintBG.setColor(utilColors[3]);
				canvas.drawCircle(57, (i-1)*240+660, 40, paintBG);
				
				paintText.setColor(utilColors[4]);
				paintText.setTypeface(AppsDeviceParameters.typeFace);
				if (dataTime>=60) {
					if (minutes==0) {//整时间段且仅小时部分存在
						
						paintText.setTextSize(40);
						Rect rect = new Rect();
						paintText.getTextBounds(hour+"", 0, (hour+"").length(), rect);
						//画时
						canvas.drawText(hour+"", 57-rect.width()/2, (i-1)*240+460+174+30, paintText);
						paintText.setTextSize(18);
						paintText.getTextBounds(mSleepText[4], 0, mSleepText[4].length(), rect);
						//画单位
						canvas.drawText(""+mSleepText[4], 57-rect.width()/2, (i-1)*240+460+192+30, paintText);
					}else {
						
						paintText.setTextSize(24);
						Rect rect = new Rect();
						paintText.getTextBounds(hour+mSleepText[4], 0, (hour+mSleepText[4]).length(), rect);
						//画时
						canvas.drawText(hour+mSleepText[4], 57-rect.width()/2, (i-1)*240+460+170+20, paintText);
						paintText.getTextBounds(minutes+mSleepText[5], 0, (minutes+mSleepText[5]).length(), rect);
						//画分钟
						canvas.drawText(minutes+mSleepText[5], 57-rect.width()/2, (i-1)*240+460+196+20, paintText);
					}
				}else {//仅分钟部分存在
					
					paintText.setTextSize(40);
					Rect rect = new Rect();
					paintText.getTextBounds(minutes+"", 0, (minutes+"").length(), rect);
					//画分钟
					canvas.drawText(minutes+"", 57-rect.width()/2, (i-1)*240+460+174+30, paintText);
					paintText.setTextSize(18);
					paintText.getTextBounds(mSleepText[5], 0, mSleepText[5].length(), rect);
					//画单位
					canvas.drawText(""+mSleepText[5], 57-rect.width()/2, (i-1)*240+460+190+30, paintText);
				}
				//浅睡
				paintBG.setColor(sleepColors[0]);
				paintText.setColor(sleepColors[0]);
				paintText.setTextSize(30);
				// The legend row of block i is at 230+i*240+160. For i = 1 that is 630, between
				// this block's pill and its duration circle.
				canvas.drawCircle(150, 230+(i*240)+160, 10.5f, paintBG);
				canvas.drawText(mSleepText[0], 169, 230+(i*240)+170, paintText);
				//深睡
				paintBG.setColor(sleepColors[1]);
				paintText.setColor(sleepColors[1]);
				paintText.setTextSize(30);
				canvas.drawCircle(360, 230+(i*240)+160, 10.5f, paintBG);
				canvas.drawText(mSleepText[1], 379, 230+(i*240)+170, paintText);
				//清醒
				paintBG.setColor(sleepColors[2]);
				paintText.setColor(sleepColors[2]);
				paintText.setTextSize(30);
				canvas.drawCircle(557, 230+(i*240)+160, 10.5f, paintBG);
				canvas.drawText(mSleepText[2], 575, 230+(i*240)+170, paintText);
			}
			
			//===画三个时间段===//
			drawHourAndMinute(canvas, getHour(sleepMD), getMinutes(sleepMD), i, 0);
			// Clears the carried widths so the next column does not inherit offsets from this one.
			resetAllValues();
			drawHourAndMinute(canvas, getHour(sleepDD), getMinutes(sleepDD), i, 1);
			resetAllValues();
			drawHourAndMinute(canvas, getHour(awake), getMinutes(awake), i, 2);
			resetAllValues();
		}
		
		canvas.restore();
	}
	private void drawSleepEff(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		int length = mArrList_sleep.size();
		paintText.setTypeface(AppsDeviceParameters.typeFace);
		paintText.setTextSize(30);
		paintText.getTextBounds(mSleepText[3], 0, mSleepText[3].length(), mTextBound);
		
		// A single segment puts the efficiency line at a fixed 547. Otherwise its y follows the
		// last block's base: for 3 segments, 2*240+460+87 = 1027. An empty list takes the else
		// branch, giving y 307.
		if (length==1) {
			//画睡眠效率
			paintText.setColor(utilColors[1]);
			paintText.setTextSize(30);
			canvas.drawText(mSleepText[3], 51, 547, paintText);
			// Places the 36x26 icon 15 units right of the status heading, scaling it down from the
			// 46x31 source.
			mIconBoundDst = new Rect(66+mTextBound.width(), 525, 102+mTextBound.width(), 551);
			canvas.drawBitmap(iconSleepEfficiencyBitmap, mIconBoundSrc, mIconBoundDst, null);
			paintText.setColor(utilColors[1]);
			paintText.setTextSize(36);
			paintText.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
			// Converts the stored efficiency and shows it as a whole percentage; if the conversion
			// returns 0.876, the value becomes (int)87.6 and is shown as "87%".
			canvas.drawText(String.valueOf((int)(Method.Conversion2Points(efficiencyAll)*100))+"%", 127+mTextBound.width(), 548, paintText);
		}else {
			//画睡眠效率
			paintText.setColor(utilColors[1]);
			paintText.setTextSize(30);
			canvas.drawText(mSleepText[3], 51, (length-1)*240+460+87, paintText);
			mIconBoundDst = new Rect(66+mTextBound.width(), (length-1)*240+460+65, 102+mTextBound.width(), (length-1)*240+460+65+26);
			canvas.drawBitmap(iconSleepEfficiencyBitmap, mIconBoundSrc, mIconBoundDst, null);
			paintText.setColor(utilColors[1]);
			paintText.setTextSize(36);
			paintText.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
			canvas.drawText(String.valueOf((int)(Method.Conversion2Points(efficiencyAll)*100))+"%", 127+mTextBound.width(), (length-1)*240+460+60+28, paintText);
		}
		canvas.restore();
	}
	
	/**
	 * 画柱形图
	 * @param canvas
	 */
	private void drawHistogram(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		
		paint.setColor(utilColors[2]);
		paint.setTextSize(40);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
		//绘制可睡眠区域
		for (ChartRect rect : mAsleepRect) {
			paint.setColor(rect.getSleepColor());
			Log.i(TAG, "getSleepColor = "+rect.getSleepColor());
			// Bars whose span falls outside 0 to 720 are not drawn, for example a sample that
			// starts before the overall start or ends after the overall end.
			if (rect.getStartX()>=mHistogramRect.left && rect.getEndX()<=mHistogramRect.right) {
				// Every built bar has height 190, so each one fills the histogram from its top to
				// its bottom edge.
				canvas.drawRect(new Rect(rect.getStartX(), mHistogramRect.bottom-rect.getSleephHeight(), rect.getEndX(), mHistogramRect.bottom), paint);
			}
		}
		canvas.restore();
	}
	
	private void drawScene(Canvas canvas) {
		Log.i(TAG, "drawScene");
		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		paint.setColor(utilColors[2]);
		// The axis band between the histogram and the first block, 40 units high, with the time
		// labels drawn on it at baseline 220.
		canvas.drawRect(0, 190, 720, 230, paint);
		
		paint.setTextSize(20);
		paint.setColor(utilColors[0]);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		//左侧时间标注
		canvas.drawText(mStartTime, 10, 220, paint);
		// The end time is right-aligned against x 710, so it stays 10 units from the right edge
		// whatever its length.
		paint.setTextAlign(Paint.Align.RIGHT);
		//右侧时间标注
		canvas.drawText(mEndTime, 710, 220, paint);
		canvas.restore();
	}
	
	/**
	 * Draws one duration under a legend column; times is the block index and state picks the
	 * column. The two paints are created on each call.
	 */
	public void drawHourAndMinute(Canvas canvas,String hour,String minute,int times,int state) 
	{
		Paint paintH = new Paint();
		paintH.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
		paintH.setTextSize(36);
		paintH.setColor(utilColors[1]);
		
		Paint paintU = new Paint();
		paintU.setTypeface(AppsDeviceParameters.typeFace);
		paintU.setTextSize(30);
		paintU.setColor(utilColors[1]);
		// The column x positions 140, 350 and 550 sit just left of the legend dots at 150, 360 and
		// 557. For times 0, the else branch would give the same y, since its only extra term is
		// times*240.
		if (times==0) {//第一次睡眠
			int left = 0;
			switch (state) {
			case 0://浅睡
				left = 140;
				break;
			case 1://深睡
				left = 140+210;
				break;
			case 2://清醒
				left = (540+10);
				break;
			default:
				break;
			}
			// The hour and minute strings are compared as text to "0", giving four layouts: both
			// parts, hour only, minute only, or a dash when both are zero.
			if (!hour.equals("0") && !minute.equals("0")) {
				//画小时
				paintH.getTextBounds(hour, 0, hour.length(), mTextBound);
				canvas.drawText(hour, left, 230+196+30, paintH);
				boundWidthH = mTextBound.width();
				
				//画H
				paintU.getTextBounds(mSleepText[4], 0, mSleepText[4].length(), mTextBound);
				canvas.drawText(mSleepText[4], left + boundWidthH+10, 230+196+30, paintU);
				boundWidthHU = mTextBound.width();
				
				//画分钟
				paintH.getTextBounds(minute, 0, minute.length(), mTextBound);
				// Pieces are laid out left to right with gaps of 10 after the number, 15 after the
				// hour unit and 10 before the minute unit. Each gap is added to the measured width
				// of the piece before it.
				canvas.drawText(minute, left + boundWidthH+10 + boundWidthHU+15, 230+196+30, paintH);
				boundWidthM = mTextBound.width();
				
				//画m
				paintU.getTextBounds(mSleepText[5], 0, mSleepText[5].length(), mTextBound);
				canvas.drawText(mSleepText[5], left + boundWidthH+10 + boundWidthHU+15 + boundWidthM+10, 230+196+30, paintU);
				
			}else if (!hour.equals("0") && minute.equals("0")) {
				//画小时
				paintH.getTextBounds(hour, 0, hour.length(), mTextBound);
				// A single part is shifted 20 units right to sit nearer the column's dot than the
				// wider two-part line does.
				canvas.drawText(hour, left+20, 230+196+30, paintH);
				boundWidthH = mTextBound.width();
				
				//画H
				paintU.getTextBounds(mSleepText[4], 0, mSleepText[4].length(), mTextBound);
				canvas.drawText(mSleepText[4], left+20+ boundWidthH+10, 230+196+30, paintU);
				
			}else if (hour.equals("0") && !minute.equals("0")) {
				//画分钟
				paintH.getTextBounds(minute, 0, minute.length(), mTextBound);
				canvas.drawText(minute, left+20, 230+196+30, paintH);
				boundWidthM = mTextBound.width();
				
				//画m
				paintU.getTextBounds(mSleepText[5], 0, mSleepText[5].length(), mTextBound);
				canvas.drawText(mSleepText[5], left+20+ boundWidthM+10, 230+196+30, paintU);
			}else if (hour.equals("0") && minute.equals("0")) {
				// A zero duration shows as a dash in the unit paint instead of "0".
				canvas.drawText("——", left+20, 230+196+30, paintU);
			}
		}else {//第二次及以后绘制
			int left = 0;
			switch (state) {
			case 0://浅睡
				left = 140;
				break;
			case 1://深睡
				left = 140+210;
				break;
			case 2://清醒
				left = (540+10);
				break;
			default:
				break;
			}
			if (!hour.equals("0") && !minute.equals("0")) {
				//画小时
				paintH.getTextBounds(hour, 0, hour.length(), mTextBound);
				// Block i's duration line is at 456+i*240; for example, block 2 is at 936.
				canvas.drawText(hour, left, 230+196+30+times*240, paintH);
				boundWidthH = mTextBound.width();
				
				//画H
				paintU.getTextBounds(mSleepText[4], 0, mSleepText[4].length(), mTextBound);
				canvas.drawText(mSleepText[4], left + boundWidthH+10, 230+196+30+times*240, paintU);
				boundWidthHU = mTextBound.width();
				
				//画分钟
				paintH.getTextBounds(minute, 0, minute.length(), mTextBound);
				canvas.drawText(minute, left + boundWidthH+10 + boundWidthHU+15, 230+196+30+times*240, paintH);
				boundWidthM = mTextBound.width();
				
				//画m
				paintU.getTextBounds(mSleepText[5], 0, mSleepText[5].length(), mTextBound);
				canvas.drawText(mSleepText[5], left + boundWidthH+10 + boundWidthHU+15 + boundWidthM+10, 230+196+30+times*240, paintU);
				
			}else if (!hour.equals("0") && minute.equals("0")) {
				//画小时
				paintH.getTextBounds(hour, 0, hour.length(), mTextBound);
				canvas.drawText(hour, left+20, 230+196+30+times*240, paintH);
				boundWidthH = mTextBound.width();
				
				//画H
				paintU.getTextBounds(mSleepText[4], 0, mSleepText[4].length(), mTextBound);
				canvas.drawText(mSleepText[4], left+20+ boundWidthH+10, 230+196+30+times*240, paintU);
			}else if (hour.equals("0") && !minute.equals("0")) {
				//画分钟
				paintH.getTextBounds(minute, 0, minute.length(), mTextBound);
				canvas.drawText(minute, left+20, 230+196+30+times*240, paintH);
				boundWidthM = mTextBound.width();
				
				//画m
				paintU.getTextBounds(mSleepText[5], 0, mSleepText[5].length(), mTextBound);
				canvas.drawText(mSleepText[5], left+20+ boundWidthM+10, 230+196+30+times*240, paintU);
			}else if (hour.equals("0") && minute.equals("0")) {
				canvas.drawText("——", left+20, 230+196+30+times*240, paintU);
			}
		}
	}

	/**
	 * Called after each drawHourAndMinute, so the widths from one column never shift the next.
	 */
	public void resetAllValues(){
		boundWidthH = 0;
		boundWidthHU = 0;
		boundWidthM = 0;
	}
	
	public String getHour(int timerSpace)
	{
		// timerSpace counts 5-minute units: 27 gives 135 minutes, so this returns "2" and
		// getMinutes returns "15".
		int m = timerSpace*5;
		int h = m/60;
		return String.valueOf(h);
	}
	public String getMinutes(int timerSpace)
	{
		int m = timerSpace*5;
		int s = m%60;
		return String.valueOf(s);
	}

	private String getMD(long time)
	{
		// Takes a time in seconds and formats it as month-day in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		Date d = new Date(time*1000);
		return sdf.format(d);
	}
}
