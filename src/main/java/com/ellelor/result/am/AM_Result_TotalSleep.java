/*
 * Draws one night's sleep result on a fixed 720x1280 design grid that is scaled to the screen. The
 * result has four parts: a strip of sleep-stage bars, start and end time labels, hour/minute
 * totals for three stages, and a half-ring efficiency gauge. getDataId_result stores the sleep
 * lists and totals, derives the time window and rebuilds the bar list through initData, and
 * getSleepEfficiency sets the gauge value. onMeasure turns screen size into scale ratios. onDraw
 * creates a Paint and runs four passes, each inside save/scale/restore, then drops the Paint, so
 * the passes can only run from onDraw.
 */
package com.ellelor.result.am;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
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

import java.util.ArrayList;

@SuppressLint("UseValueOf")
public class AM_Result_TotalSleep extends View{

	private final String TAG = "AM_Result_TotalSleep";

	private Context mContext;
	/** 屏幕宽、高*/
	private float mScreenWidth = 0, mScreenHeigh = 0;
	/** 画布*/
	private Rect rRect = new Rect(0, 0, 720, 1280);

	/**
	 * Bars built by initData from the detail records and painted by drawHistogramV2.
	 */
	private ArrayList<ChartRect> mAsleepRect = new ArrayList<>();

	/**
	 * The window is taken from the last element's start time and the first element's end time.
	 */
	private ArrayList<GetAM3SData.GetSleepData> mArrList_sleep = new ArrayList<GetAM3SData.GetSleepData>();
	private ArrayList<Data_TB_SleepDetailReport> mArrList_sleepDetail = new ArrayList<>();

	/** 睡眠日期开始、结束时间*/
	private String mStartTime = " ", mEndTime = "  ";
	/** 水平方向时间*/
	private int[] mTimeX = new int[]{10, 720 - 10};
	/** 垂直方向时间*/
	private int[] mTimeY = new int[]{208};
	/** 睡眠文字*/
	private String mSleepText[] = new String[]{getResources().getString(R.string.amresults_Asleep),getResources().getString(R.string.amresults_DeepSleep),getResources().getString(R.string.amresults_Awaken),getResources().getString(R.string.amresults_SleepStatus),getResources().getString(R.string.amresults_Totalsleep),getResources().getString(R.string.AMResult_hours),getResources().getString(R.string.AMResult_mins),getResources().getString(R.string.AMResult_hour),getResources().getString(R.string.AMResult_min)};
	
	/**
	 * Window bounds as timestamp/60, the same unit as each record's measure time in initData, so
	 * they form the x-axis range.
	 */
	private int mStartTime_int, mEndTime_int;
	private Long mStartTime_ts, mEndTime_ts;
	
	/**
	 * Palette indexed by the draw methods: 0-2 stage bars, 5 grey text, 6 white, 9-11
	 * awake/light/deep text, 12 vertical stripe, 13 gauge track, 14-17 gauge gradient stops.
	 */
	private int mColor[] = new int[]{Color.parseColor("#e7d9fd"),Color.parseColor("#cfbaf5"),Color.parseColor("#9a78c5"),Color.parseColor("#999999"),Color.parseColor("#f8f8f8"),Color.parseColor("#666666"),Color.parseColor("#ffffff"),Color.parseColor("#50647b"),Color.parseColor("#647d9a"),Color.parseColor("#A699BD"),Color.parseColor("#9A77D3"),Color.parseColor("#624399"),Color.parseColor("#EBD5FD"),Color.parseColor("#dcdddd"),Color.parseColor("#bba8e0"),Color.parseColor("#9e7cc6"),Color.parseColor("#a17dbb"),Color.parseColor("#a57fbc")};

	/** 睡眠直方图矩形*/
	private Rect mHistogramRect = new Rect(0, 0, 720, 190);
	/** paint画笔*/
	private Paint paint;
	/** flag 画布*/
	private PaintFlagsDrawFilter drawFilter;

	
	/**
	 * Totals in minutes, produced by getDataId_result and split into hours and minutes by
	 * drawSleepValue.
	 */
	private int mTotalLight = 0, mTotalDeep = 0, mTotalAwake = 0;
	
	
	private float mRatiox = 1f, mRatioy = 1f;
	private Shader mShader;
	
	/**
	 * Treated as a fraction by drawDegree: 0.75 sweeps 135 of the gauge's 180 degrees.
	 */
	float efficiencyAll = 0;
	
	public AM_Result_TotalSleep(Context context, AttributeSet attr) {
		super(context, attr);

		mContext = context;

		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		mScreenHeigh = getResources().getDisplayMetrics().heightPixels;

		// Turns on anti-aliasing and bitmap filtering for the whole canvas in onDraw, including
		// scaled text.
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	@SuppressLint("UseValueOf")
	public void getDataId_result(Data_TB_AM3S data, ArrayList<GetAM3SData.GetSleepData> arrList_sleep,ArrayList<Data_TB_SleepDetailReport> arrList_sleepDetail, int hours_light, int hours_deep, int hours_wake){
		mArrList_sleep = arrList_sleep;
		mArrList_sleepDetail = arrList_sleepDetail;
		
		Log.i(TAG, "light="+hours_light);
		Log.i(TAG, "deep="+hours_deep);
		Log.i(TAG, "awake="+hours_wake);
		
		// Each input count is worth 5 minutes: hours_light = 20 gives 100, which is drawn as 1 H
		// 40 Mins.
		mTotalLight = hours_light * 5;
		mTotalDeep = hours_deep * 5;
		mTotalAwake = hours_wake * 5;
		
		Log.i(TAG, "mArrList_sleep.size()="+(mArrList_sleep == null ? 0 : mArrList_sleep.size()));
		// With a null or empty list the previous window stays, and with the initial 0/0 bounds
		// initData draws no bars.
		if(mArrList_sleep != null && mArrList_sleep.size() > 0){
			mStartTime_ts = mArrList_sleep.get(mArrList_sleep.size()-1).getStartTime();
			mEndTime_ts = mArrList_sleep.get(0).getEndTime();
			
			// Truncated to int after dividing by 60, so the x mapping in initData works in whole
			// units.
			mStartTime_int = new Long(mStartTime_ts/60).intValue();
			mEndTime_int = new Long(mEndTime_ts/60).intValue();
			
			mStartTime = PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(mStartTime_ts), 2);
			mEndTime = PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(mEndTime_ts), 2);
		}
		
		// initData only appends to mAsleepRect, so the bars of any earlier call are removed first.
		mAsleepRect.clear();
		initData();
	}
	
	public void getSleepEfficiency(float sleepEfficiency){
		this.efficiencyAll = sleepEfficiency;
	}

	private void initData() {
		Log.i(TAG, "mArrList_sleepDetail.size()="+mArrList_sleepDetail.size());
		// Equal bounds, including the default 0/0, would make the divisor in the x mapping zero.
		if (mEndTime_int == mStartTime_int) {
			return;
		}
		// mArrList_sleepDetail must be non-null here because size() is called on it directly.
		for (int i = 0; i < mArrList_sleepDetail.size(); i++) {
			ChartRect chartRect = new ChartRect();
			
			int sleepStatus = mArrList_sleepDetail.get(i).getAmsSleepLevel();
			int sleepMT = (int) (mArrList_sleepDetail.get(i).getAmsMeasureTime()/60);
			
			Log.i(TAG, "sleepMT="+PublicMethod.TS2String(mArrList_sleepDetail.get(i).getAmsMeasureTime()));
			
			// Levels 0-2 get their palette colour and full strip height; any other level leaves
			// the ChartRect's colour and height as they were.
			switch (sleepStatus) {
			case 0:
				chartRect.setSleepColor(mColor[0]);
				chartRect.setSleephHeight(190);
				break;
			case 1:
				chartRect.setSleepColor(mColor[1]);
				chartRect.setSleephHeight(190);
				break;
			case 2:
				chartRect.setSleepColor(mColor[2]);
				chartRect.setSleephHeight(190);
				break;
            default:
				break;
			}
			
			
			int startX = 0;
			int endX = 0;


			// Linear map of the time window onto the strip width in integer arithmetic. With start
			// 1000, end 1480 and sleepMT 1120: startX = 120*720/480 = 180 and endX = 125*720/480 =
			// 187, since 187.5 truncates.
			startX = (sleepMT-mStartTime_int)*(mHistogramRect.right-mHistogramRect.left)/(mEndTime_int-mStartTime_int)+mHistogramRect.left;
			endX = (sleepMT+5-mStartTime_int)*(mHistogramRect.right-mHistogramRect.left)/(mEndTime_int-mStartTime_int)+mHistogramRect.left;

			
			chartRect.setStartX(startX);
			chartRect.setEndX(endX);
			mAsleepRect.add(chartRect);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Both ratios scale design units to pixels, and each draw pass applies them with
		// canvas.scale.
		mRatiox = mScreenWidth / rRect.width();
		mRatioy = mScreenHeigh / rRect.height();
		
		// The requested specs are overridden, so the view always reports the full screen size.
		setMeasuredDimension((int) mScreenWidth, (int) mScreenHeigh);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if(paint == null){
			paint = new Paint();
		}
		
		canvas.setDrawFilter(drawFilter);
		
		// Order matters: drawScene's white band is painted over the bottom of the bars. A fresh
		// Paint each frame keeps the stroke style and shader set in drawDegree from reaching the
		// next frame's bars.
		drawHistogramV2(canvas);
		
		drawScene(canvas);
		
		drawSleepTime(canvas);

		drawDegree(canvas);

		
		if(paint != null){
			paint = null;
		}

	}
	
    /**
     * 绘制睡眠直方图
     * @param canvas
     */
	private void drawHistogramV2(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatiox, mRatioy);


        paint.setColor(mColor[6]);
		paint.setTextSize(40);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
		
		for(ChartRect rect : mAsleepRect){
			paint.setColor(rect.getSleepColor());
			
			Log.i(TAG, "getSleepColor = "+rect.getSleepColor());
			
			// A bar that reaches outside the strip is skipped, not clipped; a record earlier than
			// the window start gives a negative startX.
			if(rect.getStartX() >= mHistogramRect.left && rect.getEndX() <= mHistogramRect.right){
				canvas.drawRect(new Rect(rect.getStartX(), mHistogramRect.bottom - rect.getSleephHeight(), rect.getEndX(), mHistogramRect.bottom), paint);
			}
		}


		canvas.restore();
	}	

	/**
     * 绘制直方图底部数值
     * @param canvas
     */
	private void drawScene(Canvas canvas) {

		Log.i(TAG, "drawScene");
		
		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		
		paint.setColor(mColor[6]);
		// White band over rows 180-220 hides the lowest 10 units of each bar and backs the time
		// labels at baseline 208.
		canvas.drawRect(0.0f, 180, 720, 220, paint);
		
		paint.setTextSize(20);
		paint.setColor(mColor[5]);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		canvas.drawText(mStartTime, mTimeX[0], mTimeY[0], paint);
		
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(mEndTime, mTimeX[1], mTimeY[0], paint);
		
		canvas.restore();
	}
    
    /**
     * 绘制三项睡眠时间
     * @param canvas
     */
	private void drawSleepTime(Canvas canvas) {
        Log.i(TAG, "drawSleepTime");
		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		
        paint.setColor(mColor[12]);
        // Vertical stripe linking the three stage rows from below the band down to the last row.
        canvas.drawRect(54, 220, 64, 552, paint);

		paint.setColor(mColor[6]);

        // A round cap on a 46-wide stroke turns each line into a pill, and the circle at its left
        // end holds the stage label.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(46);
		//浅睡
        canvas.drawLine(88, 311, 322, 311, paint);
        canvas.drawCircle(58, 311, 41, paint);
		//深睡
        canvas.drawLine(88, 423, 322, 423, paint);
        canvas.drawCircle(59, 423, 41, paint);
		//清醒
        canvas.drawLine(88, 541, 322, 541, paint);
        canvas.drawCircle(59, 541, 41, paint);

        paint.setStrokeWidth(1);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(24);
        paint.setColor(mColor[10]);
        // Baselines sit 10 units under each circle centre so the 24-size label looks vertically
        // centred.
        canvas.drawText(getResources().getString(R.string.AM4Result_Light), 59, 321, paint);
        paint.setColor(mColor[11]);
        canvas.drawText(getResources().getString(R.string.AM4Result_Deep), 59, 433, paint);
        paint.setColor(mColor[9]);
        canvas.drawText(getResources().getString(R.string.AM4Result_Awake), 59, 551, paint);


        Log.i(TAG, "mTotalLight="+mTotalLight);
        Log.i(TAG, "mTotalDeep="+mTotalDeep);
        Log.i(TAG, "mTotalAwake="+mTotalAwake);
        drawSleepValue(canvas, mTotalLight,mTotalDeep,mTotalAwake);
		canvas.restore();
	}

	/**
	 * Splits minute totals into hours and minutes. Numbers are right-aligned to end at x 142
	 * (hours) and 203 (minutes), with units left-aligned just after them at 145 and 206. Hours
	 * show only when above zero, so 45 shows "45 Mins" and 120 shows "2 H 0 Mins". A zero total
	 * shows a dash pair at 165 instead.
	 */
	private void drawSleepValue(Canvas canvas, int light, int deep, int awake){
        int hoursLight = light / 60;
        int minLight = light % 60;
        int hoursDeep = deep / 60;
        int minDeep = deep % 60;
        int hoursWake = awake / 60;
        int minWake = awake % 60;

        paint.setTextSize(40);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        paint.setColor(mColor[10]);
        if(light > 0){
            if(hoursLight > 0){
                canvas.drawText(hoursLight+"", 142, 325, paint);
            }
            canvas.drawText(minLight+"", 203, 325, paint);
        }

        paint.setColor(mColor[11]);
        if(deep > 0){
            if(hoursDeep > 0){
                canvas.drawText(hoursDeep+"", 142, 440, paint);
            }
            canvas.drawText(minDeep+"", 203, 440, paint);
        }

        paint.setColor(mColor[9]);
        if(awake > 0) {
            if (hoursWake > 0) {
                canvas.drawText(hoursWake + "", 142, 556, paint);
            }
            canvas.drawText(minWake + "", 203, 556, paint);
        }

        paint.setTextSize(30);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        String H = getResources().getString(R.string.AM4Result_H);
        String Mins = getResources().getString(R.string.AM4Result_Mins);

        paint.setColor(mColor[10]);
        if(hoursLight == 0 && minLight == 0){
            canvas.drawText("— —", 165, 325, paint);
        }else{
            if(hoursLight > 0){
                canvas.drawText(H, 145, 325, paint);
            }
            canvas.drawText(Mins, 206, 325, paint);
        }

        paint.setColor(mColor[11]);
        if(hoursDeep == 0 && minDeep == 0){
            canvas.drawText("— —", 165, 440, paint);
        }else {
            if(hoursDeep > 0){
                canvas.drawText(H, 145, 440, paint);
            }
            canvas.drawText(Mins, 206, 440, paint);
        }

        paint.setColor(mColor[9]);
        if(hoursWake == 0 && minWake == 0){
            canvas.drawText("— —", 165, 556, paint);
        }else {
            if(hoursWake > 0){
                canvas.drawText(H, 145, 556, paint);
            }
            canvas.drawText(Mins, 206, 556, paint);
        }
    }

    /**
     * Draws the efficiency gauge centred at (360, 797) with radius 175, with "0" and "100%" labels
     * at its two ends. The centre number is Method.Conversion2Points(efficiencyAll) times 100,
     * truncated to int.
     */
    private void drawDegree(Canvas canvas) {

        Log.i(TAG, "drawDegree");

        canvas.save();
        canvas.scale(mRatiox, mRatioy);

        paint.setStrokeWidth(1);
        paint.setColor(mColor[5]);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(24);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        canvas.drawText("0", 160, 800, paint);

        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("100%", 556, 800, paint);


        paint.setColor(Color.parseColor("#8251c5"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        paint.setTextSize(60);
        int degree = (int) (Method.Conversion2Points(efficiencyAll)*100f);
        canvas.drawText(degree+"%", 369, 797, paint);



        //焦点
        setFocusable(true);
        //触摸模式
        setFocusableInTouchMode(true);

        //画笔风格为空心
        paint.setStyle(Paint.Style.STROKE);
        //画笔要大
        paint.setStrokeWidth(15f);
        paint.setColor(mColor[13]);
        // Grey track from 180 to 360 degrees, which on Android's clockwise angles is the upper
        // half, from left over the top to right.
        getArc(canvas, 360f, 797f, 175f, 180f, 360f, paint);


        //渐变色
        mShader = new SweepGradient(360f, 797f, new int[]{mColor[14], mColor[15], mColor[16], mColor[17], mColor[17], mColor[16], mColor[15], mColor[14], mColor[14], mColor[15], mColor[16], mColor[17], mColor[17], mColor[16], mColor[15], mColor[14]}, null);
        paint.setShader(mShader);

        // Progress arc from the left end: efficiency 0.6 gives a sweep of 108 degrees.
        getArc(canvas, 360f, 797f, 175f, 180f, 180+efficiencyAll*180, paint);
    }

	/**
	 * Draws an arc of the circle at (x, y) with radius r, sweeping EndAngle - StartAngle degrees
	 * clockwise. It also sets a round cap on the passed Paint, which stays set for the caller.
	 */
	public void getArc(Canvas canvas,float x,float y ,float r,float StartAngle,float EndAngle,Paint p){

		// 以 (x, y) 为圆心、r 为半径的外接矩形
		RectF ovel = new RectF(x-r, y-r, x+r, y+r);
		Path mPath = new Path();
		p.setStrokeCap(Paint.Cap.ROUND);
		canvas.drawArc(ovel, StartAngle, EndAngle - StartAngle, false, p);
	}

}
