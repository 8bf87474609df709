/*
 * Draws a sleep result panel: total sleep time, a sleep-efficiency number and ring, a status icon
 * and a histogram of sleep stages. Callers hand over a sleep record and two lists through
 * getDataId_result, which splits the total into hours and minutes, finds the time span and builds
 * one bar per detail entry; getSleepEfficiency stores the efficiency fraction separately.
 * onMeasure turns the screen size into scale factors from a 720x1280 layout. onDraw scales the
 * canvas by them, so every coordinate below is in that 720x1280 space.
 */
package com.ellelor.result.am;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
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

/**
 * Custom view whose drawing state is filled by getDataId_result and getSleepEfficiency and painted
 * by onDraw; neither setter calls invalidate, so new values appear at the next draw.
 */
@SuppressLint("UseValueOf")
public class AM_Result_CenterViewV2 extends View {

	private final String TAG = "AM_Result_CenterViewV2";
	private Context mContext;
	private PaintFlagsDrawFilter drawFilter;

	// screen parameter
	private float mScreenWidth = 0;
	/**
	 * Full display size in pixels, read once in the constructor; onMeasure makes the view exactly
	 * this size.
	 */
	private float mScreenHeigh = 0;
	// the size of original picture
	private Rect rRect = new Rect(0, 0, 720, 1280);
	// scale x,y
	private float mRatiox = 1.0f;
	/**
	 * Screen size divided by rRect, e.g. a 1080x1920 display gives 1.5 and 1.5.
	 */
	private float mRatioy = 1.0f;

	// sleep histogram bars
	private ArrayList<ChartRect> mAsleepRect = new ArrayList<ChartRect>();

	/**
	 * Only the first and last entries are read, to get the end and start of the time axis.
	 */
	private ArrayList<GetAM3SData.GetSleepData> mArrList_sleep = new ArrayList<GetAM3SData.GetSleepData>();
	/**
	 * One histogram bar is built per entry in initData.
	 */
	private ArrayList<Data_TB_SleepDetailReport> mArrList_sleepDetail = new ArrayList<Data_TB_SleepDetailReport>();
	
	
	private String mStartTime = " ";
	private String mEndTime = "  ";
	/**
	 * Set only when the sleep list is non-empty; the int copies below are these values divided by
	 * 60.
	 */
	private Long mStartTime_ts;
	private Long mEndTime_ts;
	private int mStartTime_int;
	private int mEndTime_int;
	
	// X coordinate of Sleep Time
	private int[] mSleepX = { 69, 119, 186, 251, 579, 620 };
	// Y coordinate of Sleep Time
	private int[] mSleepY = { 136 };
	// a X coordinate of StartTime EndTime
	private int[] mTimeX = { 10, 710 };
	// icon
	private Bitmap iCon[] = new Bitmap[2];
	private Rect[] bitMapRect_src = new Rect[2];
	private Rect[] bitMapRect_dst = new Rect[2];
	// sleeping text
	private String[] mSleepText = { getResources().getString(R.string.amresults_Asleep), getResources().getString(R.string.amresults_DeepSleep),
			getResources().getString(R.string.amresults_Awaken), getResources().getString(R.string.amresults_SleepStatus), 
			getResources().getString(R.string.amresults_Totalsleep), 
			getResources().getString(R.string.AMResult_hours),
			getResources().getString(R.string.AMResult_mins),
			getResources().getString(R.string.AMResult_hour),
			getResources().getString(R.string.AMResult_min)};

	// PieChart Color
	private int[] mColor = { Color.parseColor("#ffd758"), Color.parseColor("#84a6cc"), Color.parseColor("#647d9a"), 
			Color.parseColor("#999999"), Color.parseColor("#f8f8f8"), Color.parseColor("#666666"),
			Color.parseColor("#ffffff"), Color.parseColor("#50647b"), Color.parseColor("#647d9a") ,Color.parseColor("#4DA1DA")};

	// data rectangle
	private Rect mHistogramRect = new Rect(30, 218, 690, 398);

	/**
	 * Total sleep from the record; split below into hours (value / 60) and minutes (value % 60),
	 * e.g. 430 gives 7 and 10.
	 */
	private int mTotalSleepValues = 0;
	private int mTotalSleepHour = 0;
	private int mTotalSleepMin = 0;
	/**
	 * Used as a fraction: times 100 for the percent text and times 360 for the ring angle.
	 */
	float efficiencyAll = 0;
	
	//the center circle
	private float center_X = 720/2;
	/**
	 * Ring centre (360, 132) with outer radius 56 matches the 304..416 by 76..188 box used for the
	 * arc and icon.
	 */
	private float center_Y = 132;
	private float center_R = 56;
	
	/**
	 * Inner radius; the inner disc covers the ring's middle, leaving an 11-unit band.
	 */
	private float center_r = 45;
	
	/**
	 * One Paint is shared by every drawing step, so each step sets the colour, size and alignment
	 * it needs before drawing.
	 */
	private Paint paint = new Paint();

	/**
	 * Reads the display size once; the draw filter turns on anti-aliasing and bitmap filtering for
	 * every draw on the canvas.
	 */
	public AM_Result_CenterViewV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		mScreenHeigh = getResources().getDisplayMetrics().heightPixels;
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	/**
	 * Takes the new data, computes the hours/minutes split and the time axis, then rebuilds the
	 * bars from scratch. The axis start comes from the last sleep entry's start time and its end
	 * from the first entry's end time. When the sleep list is empty the previous start and end
	 * minutes are kept; on first use both are 0, so initData adds no bars.
	 */
	@SuppressLint("UseValueOf")
	public void getDataId_result(Data_TB_AM3S mTb_am3s, ArrayList<GetAM3SData.GetSleepData> mArrList_sleep, 
							     ArrayList<Data_TB_SleepDetailReport> mArrList_sleepDetail) {
		this.mArrList_sleep = mArrList_sleep;
		this.mArrList_sleepDetail = mArrList_sleepDetail;
		
		mTotalSleepValues = mTb_am3s.getTotalSleep();
		mTotalSleepHour = mTotalSleepValues / 60;
		mTotalSleepMin = mTotalSleepValues % 60;
		
		Log.i(TAG, "mArrList_sleep.size()=" + mArrList_sleep.size());
		
		if (null != mArrList_sleep && mArrList_sleep.size() > 0) {
			mStartTime_ts = this.mArrList_sleep.get(mArrList_sleep.size() - 1).getStartTime();
			mEndTime_ts = this.mArrList_sleep.get(0).getEndTime();
			
			mStartTime_int = new Long((mStartTime_ts / 60)).intValue();
			mEndTime_int = new Long((mEndTime_ts / 60)).intValue();
			
			mStartTime = PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(mStartTime_ts), 2);
			mEndTime = PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(mEndTime_ts), 2);
			
			Log.i(TAG, "mStartTime_int=" + mStartTime_int);
			Log.i(TAG, "mEndTime_int=" + mEndTime_int);

		}
		
		// Clearing first keeps bars from a previous call from being drawn again.
		mAsleepRect.clear();
		initData();
	}
	
	/**
	 * Stores the efficiency fraction used by the percent text and the ring; it does not trigger a
	 * redraw.
	 */
	public void getSleepEfficiency(float sleepEfficiencyALL){
		
		efficiencyAll = sleepEfficiencyALL;
	}

	/**
	 * Maps each detail entry to a bar on the x axis of mHistogramRect, which is 660 units wide
	 * starting at 30. It returns early when start and end are equal, which also prevents a
	 * division by zero below.
	 */
	private void initData() {
		if (mEndTime_int == mStartTime_int) {
			return;
		}
		for (int i = 0; i < mArrList_sleepDetail.size(); i++) {
			ChartRect chartRect = new ChartRect();
			// Level 0, 1 and 2 get heights 60, 120 and 180, the last filling the 180-unit
			// histogram; any other level sets neither colour nor height here.
			int sleepStage = mArrList_sleepDetail.get(i).getAmsSleepLevel();
			int startTime = (int) (mArrList_sleepDetail.get(i).getAmsMeasureTime() / 60);

			// set color
			switch (sleepStage) {
			case 0:
				chartRect.setSleepColor(mColor[0]);
				chartRect.setSleephHeight(60);
				break;
			case 1:
				chartRect.setSleepColor(mColor[1]);
				chartRect.setSleephHeight(120);
				break;
			case 2:
				chartRect.setSleepColor(mColor[2]);
				chartRect.setSleephHeight(180);
				break;
			}
			// Integer scaling of minutes to x. Example: span 1000..1480 (480) and a detail at 1240
			// give 240*660/480 + 30 = 360; the end uses 1245, so 245*660/480 = 336 after
			// truncation, plus 30 gives 366. Each bar is therefore 5 minutes wide.
			int sleepStartX = ((startTime - mStartTime_int) * (mHistogramRect.right - mHistogramRect.left) / (mEndTime_int - mStartTime_int))
					+ mHistogramRect.left;
			int sleepEndX = (((startTime + 5) - mStartTime_int) * (mHistogramRect.right - mHistogramRect.left) / (mEndTime_int - mStartTime_int))
					+ mHistogramRect.left;

			chartRect.setStartX(sleepStartX);
			chartRect.setEndX(sleepEndX);

			mAsleepRect.add(chartRect);
		}

	}

	/**
	 * Ignores the incoming measure specs and always takes the full screen size, computing the
	 * scale factors that drawHistogramV2 applies.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mRatiox = mScreenWidth / rRect.width();
		mRatioy = mScreenHeigh / rRect.height();

		setMeasuredDimension((int) mScreenWidth, (int) mScreenHeigh);
	}

	/**
	 * The draw filter is set on every draw, before any painting.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.setDrawFilter(drawFilter);
		drawHistogramV2(canvas);
	}
	
	/**
	 * Paints in fixed 720x1280 coordinates inside save/scale/restore, so the scale does not leak
	 * to later drawing on the canvas.
	 */
	private void drawHistogramV2(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		paint.setColor(mColor[6]);
		paint.setTextSize(40);
		paint.setTextAlign(Align.CENTER);
		paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
		//draw the first title text
		if(mSleepText[4].length()>=15){
			if((AppsDeviceParameters.screenWidth == 480) && (AppsDeviceParameters.screenHeigh == 800)){
				paint.setTextSize(24);
			}
			else if(Build.MODEL.equals("GT-I9200")){
				//GT-I9200
				paint.setTextSize(24);
			}
			else{
				paint.setTextSize(28);
			}
		}
		else{
			paint.setTextSize(40);
		}
		canvas.drawText(mSleepText[4], 121, 190, paint);
		//draw the second title text
		if(mSleepText[3].length()>16){
			paint.setTextSize(22);
		}
		else{
			paint.setTextSize(40);
		}
		canvas.drawText(mSleepText[3], 567, 190, paint);
				
		// Without a total, both values are shown as centred dashes and the hour/minute labels are
		// skipped.
		if (mTotalSleepValues == 0) {
			paint.setTextAlign(Align.CENTER);
			paint.setTextSize(80);
			canvas.drawText("-- ", 121, mSleepY[0], paint);
			canvas.drawText("--", 567, mSleepY[0], paint);
			
		} else {
			// Right alignment makes each x the right edge of its text: hour number ends at 79,
			// hour label at 119, minutes at 186, minute label at 251, efficiency at 579 and "%" at
			// 620.
			paint.setTextAlign(Align.RIGHT);
			if((getResources().getString(R.string.AMResult_hours).length()<4) && getResources().getString(R.string.AMResult_mins).length()<4){
				paint.setTextSize(40);
			}
			else{
				paint.setTextSize(22);
			}
			
			// Labels are drawn at size 40 or 22 first, then the size switches to 80 for the
			// numbers. Singular minute is used when minutes are 0 or 1, plural above 1.
			if (mTotalSleepHour > 0) {
				if (mTotalSleepHour == 1) {
					if (mTotalSleepMin > 1) {//1h 10mins
						canvas.drawText(mSleepText[7], mSleepX[1], mSleepY[0], paint);
						canvas.drawText(mSleepText[6], mSleepX[3], mSleepY[0], paint);
						}
					else {//1h 1min
						canvas.drawText(mSleepText[7], mSleepX[1], mSleepY[0], paint);
						canvas.drawText(mSleepText[8], mSleepX[3], mSleepY[0], paint);
						}
				} 
				else {
					if (mTotalSleepMin > 1) {//4hs 10mins
						canvas.drawText(mSleepText[5], mSleepX[1], mSleepY[0], paint);
						canvas.drawText(mSleepText[6], mSleepX[3], mSleepY[0], paint);
						}
					else {//4hs 1min
						canvas.drawText(mSleepText[5], mSleepX[1], mSleepY[0], paint);
						canvas.drawText(mSleepText[8], mSleepX[3], mSleepY[0], paint);
						}
				}
				canvas.drawText("%", mSleepX[5], mSleepY[0], paint);
				paint.setTextSize(80);
				canvas.drawText(mTotalSleepHour + "", mSleepX[0] +10, mSleepY[0], paint);
				canvas.drawText(mTotalSleepMin + "", mSleepX[2], mSleepY[0], paint);
				
			} else {
				// With no whole hours, the minute number and label move 70 units left to fill the
				// space.
				if (mTotalSleepMin > 1) {//10mins 
					canvas.drawText(mSleepText[6], mSleepX[3] - 70, mSleepY[0], paint);
					}
				else {//1min
					canvas.drawText(mSleepText[8], mSleepX[3]  - 70, mSleepY[0], paint);
					}
				canvas.drawText("%", mSleepX[5], mSleepY[0], paint);
				paint.setTextSize(80);
				canvas.drawText(mTotalSleepMin + "", mSleepX[2] - 70, mSleepY[0], paint);
			}
			
			
			// The efficiency is passed through Method.Conversion2Points, multiplied by 100 and
			// truncated to an int.
			canvas.drawText((int) (Method.Conversion2Points(efficiencyAll) * 100.0f)+ "", mSleepX[4], mSleepY[0], paint);
			
		}
		
		// Drawn in whichever colour the paint still holds from the text above.
		canvas.drawCircle(center_X, center_Y, center_R, paint);
		
		paint.setColor(mColor[8]);
		RectF rectf=new RectF(304, 76, 416, 188);
		// The arc covers the part beyond the efficiency. Example: 0.75 gives 270, so a 90-degree
		// wedge is painted from 360 degrees; the remaining 270 degrees keep the circle's colour.
		float startAngle = efficiencyAll*100.0f*360/100.0f;
		canvas.drawArc(rectf,90 + startAngle, 360 - startAngle, true, paint);
		
		paint.setColor(mColor[7]);
		canvas.drawCircle(center_X, center_Y, center_r, paint);
		
		// The icon is decoded on every draw and stretched into the same 112x112 box as the ring.
		iCon[0] = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.amresult_sleepstatus);
		bitMapRect_src[0] = new Rect(0, 0, iCon[0].getWidth(), iCon[0].getHeight());
		
		bitMapRect_dst[0] = new Rect(304, 76, 416, 188);
		canvas.drawBitmap(iCon[0], bitMapRect_src[0], bitMapRect_dst[0], null);
		for(ChartRect rectBean:mAsleepRect){
			paint.setColor(rectBean.getSleepColor());
			Log.i(TAG, "getSleepColor = " + rectBean.getSleepColor());
			// Only bars that lie fully inside the histogram's left and right edges are drawn;
			// entries outside the start/end span are skipped. Each bar grows up from the bottom
			// edge at 398.
			if (rectBean.getStartX() >= mHistogramRect.left && rectBean.getEndX() <= mHistogramRect.right) {
				canvas.drawRect(new Rect(rectBean.getStartX(), mHistogramRect.bottom - rectBean.getSleephHeight(),
						rectBean.getEndX(), mHistogramRect.bottom), paint);
			}
		}
		
		canvas.restore();
	}
	
	private void drawHistogram(Canvas canvas) {
		Log.i(TAG, "drawHistogram");
		
		canvas.save();
		canvas.scale(mRatiox, mRatioy);

		paint.setColor(mColor[3]);
		paint.setTextSize(26);
		paint.setTextAlign(Align.LEFT);
		paint.setTypeface(AppsDeviceParameters.typeFace_number);
		if (mTotalSleepValues == 0) {
			canvas.drawText("-- "+ getResources().getString(R.string.amresults_h), mSleepX[1], mSleepY[1], paint);
			canvas.drawText("-- %", mSleepX[3], mSleepY[1], paint);
		} 
		else {
			//set total sleep and efficiency
			canvas.drawText(mTotalSleepValues + getResources().getString(R.string.amresults_h), mSleepX[1], mSleepY[1], paint);
			canvas.drawText(efficiencyAll*100 + "%", mSleepX[3], mSleepY[1], paint);
		}
		
				
		paint.setTypeface(AppsDeviceParameters.typeFace);
		canvas.drawText(mSleepText[4], mSleepX[0], mSleepY[0], paint);
		canvas.drawText(mSleepText[3], mSleepX[2], mSleepY[0], paint);

		paint.setColor(mColor[4]);
		canvas.drawRect(0, 100, 720, 369, paint);

		for(ChartRect rectBean:mAsleepRect){
			paint.setColor(rectBean.getSleepColor());
			if (rectBean.getStartX() >= mHistogramRect.left && rectBean.getEndX() <= mHistogramRect.right) {
				canvas.drawRect(new Rect(rectBean.getStartX(), mHistogramRect.bottom - rectBean.getSleephHeight(),
						rectBean.getEndX(), mHistogramRect.bottom), paint);
			}
		}

		canvas.restore();
	}
}
