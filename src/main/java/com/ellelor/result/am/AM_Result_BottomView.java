/*
 * A custom view that lists sleep sessions. Each session gets a 240-unit block holding its start
 * and end times, a white band, three labelled dots for awake, asleep and deep sleep, and the time
 * spent in each as hours and minutes. The list from getDataId_result drives both the measured
 * height and the drawing, so it must be set before layout. Drawing uses a 720x1280 design space,
 * scaled to the screen by the ratios computed in onMeasure.
 */
package com.ellelor.result.am;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ellelor.db.bean.Data_TB_AM3S;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.am.GetAM3SData;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.ArrayList;

/**
 *  睡眠时的下半部分结果展示
 */
public class AM_Result_BottomView extends View {

	private final String TAG  = "AM_Result_BottomView";
	
	/**
	 * Set by getDataId_result; both onMeasure and drawSectionData call size() on it.
	 */
	private ArrayList<GetAM3SData.GetSleepData> mArrList_sleep;
	
	private Context mContext;
	
	private Paint paint = new Paint();
	
	 //屏幕大小
    private float mScreenWidth = 0;
    private float mScreenHeigh = 0;
    private Rect rRect = new Rect(0, 0, 720, 1280);
	// 当前比例
	private float mRatiox = 1, mRatioy = 1;

	/**
	 * Index 0 labels asleep, 1 deep sleep, 2 awake, 5 the hour unit and 6 the minute unit; indexes
	 * 3 and 4 are not drawn here.
	 */
	private String[] mSleepText = { getResources().getString(R.string.amresults_Asleep),
			getResources().getString(R.string.amresults_DeepSleep), 
			getResources().getString(R.string.amresults_Awaken),
			getResources().getString(R.string.amresults_SleepStatus),
			getResources().getString(R.string.amresults_Totalsleep), 
			getResources().getString(R.string.AMResult_h),
			getResources().getString(R.string.AMResult_min) 
	};
	/*
	 0, 深蓝
	 1, 蓝色 
	 2, 浅蓝
	 3, 灰色
	 4, 白色
	 5，深灰*/
	private int[] mColor = { Color.parseColor("#697fbd"),
	                         Color.parseColor("#99ade4"), 
			                 Color.parseColor("#c2ceef"),
			                 Color.parseColor("#999999"),
			                 Color.parseColor("#f8f8f8"),
			                 Color.parseColor("#666666") };
	
	/**
	 * Applied in onDraw to turn on anti-aliasing and bitmap filtering for everything drawn on the
	 * canvas.
	 */
	private PaintFlagsDrawFilter drawFilter;
	
	public AM_Result_BottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
	    mScreenHeigh = getResources().getDisplayMetrics().heightPixels;
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	/**
	 * Only the list is kept from these arguments.
	 */
	public void getDataId_result(Data_TB_AM3S data, ArrayList<GetAM3SData.GetSleepData> mArrList_sleep) {
		this.mArrList_sleep = mArrList_sleep;
	}

	float efficiencyAll = 0;
	public void getSleepEfficiency(float eff){
		efficiencyAll = eff;
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mRatiox = mScreenWidth / rRect.width();
        mRatioy = mScreenHeigh / rRect.height();
        // The height is in raw pixels, unscaled: 260 per session plus one extra; for example, 3
        // sessions give 1040.
        setMeasuredDimension((int) mScreenWidth, (mArrList_sleep.size() + 1) * 260);
    }
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.setDrawFilter(drawFilter);
		drawSectionData(canvas);
	}
	
	//睡眠区域的总体展示
	private void drawSectionData(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatiox, mRatioy);

		// Walks the list from the last entry to the first, so the last session is drawn at the
		// top; with 3 entries, i=2 sits at posy 0, i=1 at 240 and i=0 at 480.
		int count = mArrList_sleep.size() - 1;
		for (int i = count; i >= 0; i--) {
			int posy = (count - i) * 240;
			paint.setColor(mColor[3]);
			paint.setStrokeWidth(1);
			// 绘制进入、退出睡眠的时间
			paint.setTextSize(26);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setTypeface(AppsDeviceParameters.typeFace_number);
			// 5*60 is added to the end timestamp before it is formatted.
			canvas.drawText(PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(mArrList_sleep.get(i).getStartTime()), 2)+"---"
					+PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(mArrList_sleep.get(i).getEndTime()+5*60), 2), 40, posy + 50, paint);

			// 画矩形
			paint.setColor(mColor[4]);
			// The white band spans the full design width, from 70 to 230 below the block's top.
			canvas.drawRect(0, 70 + posy, 720, 230 + posy, paint);

			//标题栏
			paint.setColor(mColor[3]);
			paint.setTypeface(AppsDeviceParameters.typeFace);
			canvas.drawText(mSleepText[2], 76, 120 + posy, paint);
			canvas.drawText(mSleepText[0], 293, 120 + posy, paint);
			canvas.drawText(mSleepText[1], 524, 120 + posy, paint);
			
			//圆圈
			paint.setColor(mColor[2]);
			canvas.drawCircle(50, 110 + posy, 10, paint);
			paint.setColor(mColor[1]);
			canvas.drawCircle(257, 110 + posy, 10, paint);
			paint.setColor(mColor[0]);
			canvas.drawCircle(498, 110 + posy, 10, paint);
			
			//时间
			int awakeTime = mArrList_sleep.get(i).getAwake() * 5;
			int sleepTime = mArrList_sleep.get(i).getSleep() * 5;
			int deepSleepTime = mArrList_sleep.get(i).getDeepSleep() * 5;
			paint.setColor(mColor[5]);
			paint.setTypeface(AppsDeviceParameters.typeFace_number);
			canvas.drawText((awakeTime / 60)+" "+mSleepText[5]+" "+(awakeTime % 60)+" "+mSleepText[6], 38, 185 + posy, paint);
			canvas.drawText((sleepTime / 60)+" "+mSleepText[5]+" "+(sleepTime % 60)+" "+mSleepText[6], 260, 185 + posy, paint);
			canvas.drawText((deepSleepTime /60)+" "+mSleepText[5]+" "+(deepSleepTime % 60)+" "+mSleepText[6], 487, 185 + posy, paint);
			
		}
		canvas.restore();
	}
	
	/**
	 * Mutable pair of start and end x positions, both 0 at first; START and END are index
	 * constants.
	 */
	class Interval{
		public static final int START=0;
		public static final int END=1;
		private int startX=0;
		private int endX=0;
		public Interval() {}
		public void setStartX(int startX) {
			this.startX = startX;
		}
		public int getStartX() {
			return startX;
		}
		public void setEndX(int endX) {
			this.endX = endX;
		}
		public int getEndX() {
			return endX;
		}
	}
	
}
