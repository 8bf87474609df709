/*
 * Draws a sleep-state histogram: a header with total sleep time and efficiency, a band of coloured
 * blocks with one per five-minute detail sample, and the session's start and end times.
 * getDataId_result takes the records and samples, derives the time span and the total, then calls
 * initData, which turns each sample into a block with x positions and a height chosen by its
 * level. onDraw runs drawHistogram before drawScene, so the guide lines and time labels are
 * painted over the background and the blocks. Coordinates are in a 720 by 1280 design space that
 * onMeasure scales to the screen.
 */
package com.ellelor.result.am;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ellelor.db.bean.Data_TB_AM3S;
import com.ellelor.db.bean.Data_TB_SleepDetailReport;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.am.GetAM3SData;
import com.ellelor.trends.utils.ChartRect;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.ArrayList;

/**
 * 睡眠曲线的绘制
 * 
 */
@SuppressLint("UseValueOf")
public class AM_Result_CenterView extends View {

	private final String TAG = "AM_Result_CenterView";

	private float mScreenWidth = 0;
	private float mScreenHeigh = 0;
	private Rect rRect = new Rect(0, 0, 720, 1280);
	private float mRatiox = 1;
	private float mRatioy = 1;
	private Context mContext;
	private Paint paint;
	private PaintFlagsDrawFilter drawFilter;
	/**
	 * Blocks built by initData and painted by drawHistogram.
	 */
	private ArrayList<ChartRect> mAsleepRect = new ArrayList<ChartRect>();
	private ArrayList<GetAM3SData.GetSleepData> mArrList_sleep = new ArrayList<GetAM3SData.GetSleepData>();
	private ArrayList<Data_TB_SleepDetailReport> mArrList_sleepDetail = new ArrayList<Data_TB_SleepDetailReport>();

	// 不变长数据
	// 字符
	private String mStartTime = " ";
	private String mEndTime = "  ";
	// 坐标
	private int[] mSleepX = new int[] { 37, 239, 422, 590 };
	/**
	 * Label row at y 60, value row at y 63.
	 */
	private int[] mSleepY = new int[] { 60, 63 };
	private int[] mTimeX = new int[] { 10, 710 };
	private int[] mTimeY = new int[] { 147 };
	private String[] mSleepText = { getResources().getString(R.string.amresults_Asleep), getResources().getString(R.string.amresults_DeepSleep),
			getResources().getString(R.string.amresults_Awaken), getResources().getString(R.string.amresults_SleepStatus),
			getResources().getString(R.string.amresults_Totalsleep), getResources().getString(R.string.AMResult_h), getResources().getString(R.string.AMResult_min) };
	// 颜色
	private int[] mColor = new int[] { Color.parseColor("#c2ceef"), Color.parseColor("#99ade4"), Color.parseColor("#697fbd"), Color.parseColor("#999999"), Color.parseColor("#f8f8f8"),
			Color.parseColor("#666666") };
	// 直方图坐标
	private Rect mHistogramRect = new Rect(30, 167, 690, 369);
	// 睡眠时间总数
	private float mTotalSleepValues = 0;
	/**
	 * Session bounds in seconds and in whole minutes; the minute values drive the x mapping in
	 * initData.
	 */
	private Long mStartTime_ts;
	private Long mEndTime_ts;
	private int mStartTime_int;
	private int mEndTime_int;

	public AM_Result_CenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		mContext = context;
		// 获取屏幕长宽
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;// px
		mScreenHeigh = getResources().getDisplayMetrics().heightPixels;// px
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	@SuppressLint("UseValueOf")
	public void getDataId_result(Data_TB_AM3S rEntity, ArrayList<GetAM3SData.GetSleepData> rArrList_sleepTmp, ArrayList<Data_TB_SleepDetailReport> rArrList_sleepDetail) {

		this.mArrList_sleep = rArrList_sleepTmp;
		this.mArrList_sleepDetail = rArrList_sleepDetail;
		// Divides the total by 60 and keeps one decimal: 450 gives round(75) / 10.0 = 7.5, shown
		// with the hour label in drawHistogram.
		mTotalSleepValues = (float) (Math.round(rEntity.getTotalSleep() / 6) / 10.0);

		// When the list is null or empty, both minute bounds stay 0, and initData then builds no
		// blocks, since it skips a zero span.
		if (mArrList_sleep != null && mArrList_sleep.size() > 0) {
			// The start comes from the last element and the end from the first, so the list is
			// read as latest first.
			mStartTime_ts = mArrList_sleep.get(mArrList_sleep.size() - 1).getStartTime();
			mEndTime_ts = mArrList_sleep.get(0).getEndTime();
			mStartTime_int = (new Long(mStartTime_ts / 60L)).intValue();
			mEndTime_int = (new Long(mEndTime_ts / 60L)).intValue();
			mStartTime = PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(mStartTime_ts), 2);
			// 300 seconds are added so the end label covers the final five-minute sample.
			mEndTime = PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(mEndTime_ts + 300), 2);
		}

		// 计算直方图各段坐标
		initData();
	}

	int efficiencyAll = 0;

	public void getSleepEfficiency(float efficiency) {

		// Fraction to a whole percent: 0.873 gives 87.
		this.efficiencyAll = Math.round(efficiency * 100);

	}

	private void initData() {
		// mAsleepRect is cleared first, so every call of getDataId_result replaces the
		// previous set of blocks.
		mAsleepRect.clear();
		if (mEndTime_int == mStartTime_int) {
			return;
		}
		for (int i = 0; i < mArrList_sleepDetail.size(); i++) {
			ChartRect detailRect = new ChartRect();
			// 状态
			int status = mArrList_sleepDetail.get(i).getAmsSleepLevel();
			// Sample time in whole minutes, on the same scale as the session bounds.
			int minut = new Long(mArrList_sleepDetail.get(i).getAmsMeasureTime() / 60).intValue();

			// Heights 201, 134 and 67 step by the 67-unit spacing of the dashed guides in
			// drawScene; any other level leaves colour and height unset here.
			switch (status) {
			// 睡眠
			case 0:
				detailRect.setSleepColor(mColor[0]);
				detailRect.setSleephHeight(201);
				break;
			// 深睡
			case 1:
				detailRect.setSleepColor(mColor[1]);
				detailRect.setSleephHeight(134);
				break;
			// 觉醒
			case 2:
				detailRect.setSleepColor(mColor[2]);
				detailRect.setSleephHeight(67);
				break;
			}
			// 起始坐标
			int startX = (minut - mStartTime_int) * (mHistogramRect.right - mHistogramRect.left) / (mEndTime_int - mStartTime_int) + mHistogramRect.left;
			// 结束坐标
			int endX = (minut + 5 - mStartTime_int) * (mHistogramRect.right - mHistogramRect.left) / (mEndTime_int - mStartTime_int) + mHistogramRect.left;
			// The minute is mapped onto the 660-unit width starting at x 30: with a 480-minute
			// span, a sample at minute 240 gives 240 * 660 / 480 + 30 = 360, and its end at 245
			// gives 366 after integer division.
			detailRect.setStartX(startX);
			detailRect.setEndX(endX);
			mAsleepRect.add(detailRect);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ratios from design units to pixels; the view claims the whole screen size.
		mRatiox = mScreenWidth / rRect.width();
		mRatioy = mScreenHeigh / rRect.height();
		setMeasuredDimension((int) mScreenWidth, (int) mScreenHeigh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 消除锯齿
		canvas.setDrawFilter(drawFilter);// 防锯齿

		drawHistogram(canvas);

		drawScene(canvas);

	}

	/** 绘制直方图 */
	private void drawHistogram(Canvas canvas) {
		Log.i(TAG, "drawHistogram");
		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		paint.setColor(mColor[3]);
		// 字体大小
		paint.setTextSize(26);
		// 字体对齐方式
		paint.setTextAlign(Paint.Align.LEFT);
		// 字体
		paint.setTypeface(AppsDeviceParameters.typeFace_number);
		// A zero total shows placeholders for both the hours and the percentage.
		if (mTotalSleepValues == 0) {
			// 无数据
			canvas.drawText("-- " + getResources().getString(R.string.amresults_h), mSleepX[1], mSleepY[1], paint);
			canvas.drawText("-- %", mSleepX[3], mSleepY[1], paint);
		} else {
			// 时长
			canvas.drawText(mTotalSleepValues + getResources().getString(R.string.amresults_h), mSleepX[1], mSleepY[1], paint);
			// 比例
			canvas.drawText(efficiencyAll + "%", mSleepX[3], mSleepY[1], paint);
		}
		// 恢复字体
		paint.setTypeface(AppsDeviceParameters.typeFace);

		// 睡眠总时长
		canvas.drawText(mSleepText[4], mSleepX[0], mSleepY[0], paint);
		// 睡眠状态
		canvas.drawText(mSleepText[3], mSleepX[2], mSleepY[0], paint);
		// 背景
		paint.setColor(mColor[4]);
		// The background covers the header values and the full histogram, from y 100 down to its
		// bottom.
		canvas.drawRect(0, 100, 720, 369, paint);
		// 画状态块
		for (ChartRect rectTmp : mAsleepRect) {
			// 设置画笔
			paint.setColor(rectTmp.getSleepColor());
			// 画图
			if (rectTmp.getStartX() >= mHistogramRect.left && rectTmp.getEndX() <= mHistogramRect.right) {

				canvas.drawRect(new Rect(rectTmp.getStartX(), mHistogramRect.bottom - rectTmp.getSleephHeight(), rectTmp.getEndX(), mHistogramRect.bottom), paint);

			}

		}
		canvas.restore();
	}

	/** 绘制场景 */
	private void drawScene(Canvas canvas) {
		Log.i(TAG, "drawScene");
		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		// 线
		paint.setColor(mColor[3]);
		paint.setStrokeWidth(1);
		// Dashes 3 units long, one every 7 units from x 10 to 710, drawn at the histogram top and
		// at 67 and 134 below it.
		for (int i = mTimeX[0]; i < rRect.width() - mTimeX[0]; i += 7) {
			canvas.drawLine(i, mHistogramRect.top, i + 3, mHistogramRect.top, paint);
			canvas.drawLine(i, mHistogramRect.top + 67, i + 3, mHistogramRect.top + 67, paint);
			canvas.drawLine(i, mHistogramRect.top + 134, i + 3, mHistogramRect.top + 134, paint);
		}
		canvas.drawLine(0, mHistogramRect.bottom, 720, mHistogramRect.bottom, paint);
		// 时间
		paint.setTextSize(26);
		paint.setColor(mColor[3]);
		// 字体对齐方式
		paint.setTextAlign(Paint.Align.LEFT);
		// The start time is left-aligned at x 10 and the end time is right-aligned to finish at x
		// 710, both on the same row.
		canvas.drawText(mStartTime, mTimeX[0], mTimeY[0], paint);
		// 字体对齐方式
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(mEndTime, mTimeX[1], mTimeY[0], paint);
		canvas.restore();
	}

}
