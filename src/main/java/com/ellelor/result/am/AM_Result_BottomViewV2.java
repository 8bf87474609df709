/*
 * Draws one block per sleep record, showing the record's date and time span and how long it spent
 * in deep sleep, sleep and awake state. getDataId_result stores the record list, and both
 * onMeasure and onDraw read it, so it must be called before the view is laid out. All drawing uses
 * a fixed 720 by 1280 design space, and the ratios from onMeasure scale that space to the screen's
 * pixel size. drawSectionData walks the list from its end, so the last record is drawn at the top,
 * and getMD adds the month and day to each time label.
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
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.am.GetAM3SData;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 睡眠数据的呈现
 * 
 */
public class AM_Result_BottomViewV2 extends View {

	private final String TAG = "AM_Result_BottomViewV2";
	private float mScreenWidth = 0;
	private float mScreenHeigh = 0;
	/**
	 * Design-space size; every coordinate and text size in drawSectionData is in these units, not
	 * in pixels.
	 */
	private Rect rRect = new Rect(0, 0, 720, 1280);
	private float mRatiox = 1;
	private float mRatioy = 1;
	private Context mContext;
	private Paint paint;
	private PaintFlagsDrawFilter drawFilter;
	/**
	 * Sleep records set by getDataId_result; onMeasure and drawSectionData read it without a null
	 * check, so it must be set first.
	 */
	private ArrayList<GetAM3SData.GetSleepData> mArrList_sleep;
	// 不变长数据
	// 字符
	private String[] mSleepText = { getResources().getString(R.string.amresults_Asleep), getResources().getString(R.string.amresults_DeepSleep),
			getResources().getString(R.string.amresults_Awaken), getResources().getString(R.string.amresults_SleepStatus),
			getResources().getString(R.string.amresults_Totalsleep), getResources().getString(R.string.AMResult_hours), getResources().getString(R.string.AMResult_mins), getResources().getString(R.string.AMResult_hour), getResources().getString(R.string.AMResult_min) };
	// 颜色
	private int[] mColor = new int[] { Color.parseColor("#84a6cc"), Color.parseColor("#647d9a"), Color.parseColor("#ffd758"), Color.parseColor("#999999"), Color.parseColor("#eeeeee"),
			Color.parseColor("#666666") };

	/**
	 * Plain holder for a start and an end x position, both 0 until set.
	 */
	class Interval {
		public static final int START = 0;
		public static final int END = 1;

		private int startX = 0;
		private int endX = 0;

		public void setStartX(int rIntStartPos) {
			this.startX = rIntStartPos;
		}

		public int getStartX() {
			return this.startX;
		}

		public void setEndX(int rIntEndPos) {
			this.endX = rIntEndPos;
		}

		public int getEndX() {
			return this.endX;
		}
	}

	public AM_Result_BottomViewV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		mContext = context;
		// 获取屏幕长宽
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;// px
		// Screen pixel size is read once here; onMeasure divides it by the design rectangle to get
		// the scale ratios.
		mScreenHeigh = getResources().getDisplayMetrics().heightPixels;// px
		// The filter turns on anti-aliasing and bitmap filtering for the canvas in onDraw and
		// clears no flags.
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	/**
	 * 获得睡眠数据
	 */
	public void getDataId_result(Data_TB_AM3S rEntity, ArrayList<GetAM3SData.GetSleepData> rArrList_sleepTmp) {

		// Keeps the caller's list itself, so later changes to that list show on the next measure
		// or draw.
		this.mArrList_sleep = rArrList_sleepTmp;
	}

	/** 睡眠效率 */
	float efficiencyAll = 0;

	public void getSleepEfficiency(float efficiency) {

		this.efficiencyAll = efficiency;

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ratios map design units to pixels; on a 1080 by 1920 screen both are 1.5.
		mRatiox = mScreenWidth / rRect.width();
		mRatioy = mScreenHeigh / rRect.height();
		// Height is 230 design units per record, scaled by mRatioy, so three records on that
		// screen give 3 * 230 * 1.5 = 1035 px. The width is the full screen width, whatever the
		// parent allows.
		setMeasuredDimension((int) mScreenWidth, (int) (mArrList_sleep.size() * 230 * mRatioy));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 消除锯齿
		canvas.setDrawFilter(drawFilter);// 防锯齿
		drawSectionData(canvas);

	}

	/** 睡眠数据 */
	private void drawSectionData(Canvas canvas) {
		canvas.save();
		// Scaling once here lets every following coordinate be written in the 720 by 1280 design
		// space.
		canvas.scale(mRatiox, mRatioy);
		Log.i(TAG, "mArrList_sleep.size() = " + mArrList_sleep.size());
		// Reversed loop: the last record gets offset 0 and is drawn topmost.
		for (int i = mArrList_sleep.size() - 1; i >= 0; i--) {

			// Each row is 240 design units tall; for 3 records, i = 2, 1, 0 get offsets 0, 240 and
			// 480.
			int rIntOffY = (mArrList_sleep.size() - 1 - i) * 240;

			// 时间
			paint.setStrokeWidth(1);
			paint.setTextSize(26);
			// 字体对齐方式
			paint.setTextAlign(Paint.Align.LEFT);
			// 字体
			paint.setTypeface(AppsDeviceParameters.typeFace_number);
			paint.setColor(mColor[4]);
			// Light header band, 54 units tall, behind the date and time line.
			canvas.drawRect(0, rIntOffY, 720, rIntOffY + 54, paint);
			paint.setColor(mColor[3]);
			// PublicMethod formats each time from the record's timestamp, and getMD puts the month
			// and day in front of it.
			String mStartTime = PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(mArrList_sleep.get(i).getStartTime()),
					2);
			String mEndTime = PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(mArrList_sleep.get(i).getEndTime()), 2);
			canvas.drawText(getMD(mArrList_sleep.get(i).getStartTime()) + " " + mStartTime + "  -  " + getMD(mArrList_sleep.get(i).getEndTime()) + " " + mEndTime, 38, rIntOffY + 38, paint);
			// 字体颜色
			paint.setColor(mColor[3]);
			// 恢复字体
			paint.setTypeface(AppsDeviceParameters.typeFace);
			// 深度睡眠
			if (mSleepText[1].length() >= 12) {
				// Long deep-sleep labels are shrunk to 22, and the paint keeps that size for the
				// rest of the row until the next row sets 26 again.
				paint.setTextSize(22);
				canvas.drawText(mSleepText[1], 76, rIntOffY + 120, paint);
			} else {
				canvas.drawText(mSleepText[1], 76, rIntOffY + 120, paint);
			}
			// 睡眠
			canvas.drawText(mSleepText[0], 293, rIntOffY + 120, paint);
			// 觉醒
			canvas.drawText(mSleepText[2], 524, rIntOffY + 120, paint);
			// 画点
			paint.setColor(mColor[1]);
			// A colour dot sits left of each label; x 50, 257 and 498 are also the x positions
			// used for durations that include hours.
			canvas.drawCircle(50, rIntOffY + 110, 10, paint);
			paint.setColor(mColor[0]);
			canvas.drawCircle(257, rIntOffY + 110, 10, paint);
			paint.setColor(mColor[2]);
			canvas.drawCircle(498, rIntOffY + 110, 10, paint);
			// 睡眠时间
			int awakeData = mArrList_sleep.get(i).getAwake() * 5;// 觉醒时间
			// Counts are multiplied by 5 to give minutes, so every minute value below is a
			// multiple of 5; a count of 25 gives 125 minutes.
			int sleepData = mArrList_sleep.get(i).getSleep() * 5;// 睡眠时间
			int deepSleepData = mArrList_sleep.get(i).getDeepSleep() * 5;// 深睡时间

			paint.setColor(mColor[5]);
			paint.setTypeface(AppsDeviceParameters.typeFace_number);
			// 深度睡眠的时长
			int DeepsleepHour = deepSleepData / 60;
			// Whole hours and leftover minutes for each state: 125 minutes gives 2 hours and 5
			// minutes.
			int DeepsleepHour_SH = sleepData / 60;
			int DeepsleepHour_JX = awakeData / 60;
			// 深度睡眠的分钟
			int DeepsleepMins = deepSleepData % 60;
			int DeepsleepMins_SH = sleepData % 60;
			int DeepsleepMins_JX = awakeData % 60;
			// Unit words by index: 7 for exactly one hour and 5 for more; 6 when minutes exceed 1,
			// otherwise 8, and with multiples of 5 that means only 0 minutes. A count of 12 gives
			// 60 minutes, drawn as 1, word 7, 0, word 8. Text with hours starts at the dot's x,
			// text without hours at the label's x.
			if (DeepsleepHour > 0) {

				if (DeepsleepHour == 1) {

					if (DeepsleepMins > 1) {

						canvas.drawText(DeepsleepHour + " " + mSleepText[7] + " " + DeepsleepMins + " " + mSleepText[6], 50, rIntOffY + 185, paint);

					} else {
						canvas.drawText(DeepsleepHour + " " + mSleepText[7] + " " + DeepsleepMins + " " + mSleepText[8], 50, rIntOffY + 185, paint);
					}
				} else {
					if (DeepsleepMins > 1) {

						canvas.drawText(DeepsleepHour + " " + mSleepText[5] + " " + deepSleepData % 60 + " " + mSleepText[6], 50, rIntOffY + 185, paint);

					} else {
						canvas.drawText(DeepsleepHour + " " + mSleepText[5] + " " + deepSleepData % 60 + " " + mSleepText[8], 50, rIntOffY + 185, paint);
					}
				}

			} else {

				if (DeepsleepMins > 1) {

					canvas.drawText(deepSleepData % 60 + " " + mSleepText[6], 76, rIntOffY + 185, paint);

				} else {
					canvas.drawText(deepSleepData % 60 + " " + mSleepText[8], 76, rIntOffY + 185, paint);
				}
			}

			// 睡眠
			if (DeepsleepHour_SH > 0) {

				// Same hour and minute wording as deep sleep, placed in the sleep column at x 257
				// or 293.
				if (DeepsleepHour_SH == 1) {

					if (DeepsleepMins_SH > 1) {

						canvas.drawText(DeepsleepHour_SH + " " + mSleepText[7] + " " + sleepData % 60 + " " + mSleepText[6], 257, rIntOffY + 185, paint);

					} else {
						canvas.drawText(DeepsleepHour_SH + " " + mSleepText[7] + " " + sleepData % 60 + " " + mSleepText[8], 257, rIntOffY + 185, paint);
					}

				} else {
					if (DeepsleepMins_SH > 1) {

						canvas.drawText(DeepsleepHour_SH + " " + mSleepText[5] + " " + sleepData % 60 + " " + mSleepText[6], 257, rIntOffY + 185, paint);

					} else {
						canvas.drawText(DeepsleepHour_SH + " " + mSleepText[5] + " " + sleepData % 60 + " " + mSleepText[8], 257, rIntOffY + 185, paint);
					}
				}

			} else {

				if (DeepsleepMins_SH > 1) {
					canvas.drawText(sleepData % 60 + " " + mSleepText[6], 293, rIntOffY + 185, paint);

				} else {
					canvas.drawText((sleepData % 60) + " " + mSleepText[8], 293, rIntOffY + 185, paint);
				}

			}
			// 觉醒时间
			if (DeepsleepHour_JX > 0) {

				// Same wording for awake time, placed in the third column at x 498 or 524.
				if (DeepsleepHour_JX == 1) {

					if (DeepsleepMins_JX > 1) {

						canvas.drawText(DeepsleepHour_JX + " " + mSleepText[7] + " " + awakeData % 60 + " " + mSleepText[6], 498, rIntOffY + 185, paint);

					} else {
						canvas.drawText(DeepsleepHour_JX + " " + mSleepText[7] + " " + awakeData % 60 + " " + mSleepText[8], 498, rIntOffY + 185, paint);
					}

				} else {
					if (DeepsleepMins_JX > 1) {

						canvas.drawText(DeepsleepHour_JX + " " + mSleepText[5] + " " + awakeData % 60 + " " + mSleepText[6], 498, rIntOffY + 185, paint);

					} else {
						canvas.drawText(DeepsleepHour_JX + " " + mSleepText[5] + " " + awakeData % 60 + " " + mSleepText[8], 498, rIntOffY + 185, paint);
					}
				}

			} else {

				if (DeepsleepMins_JX > 1) {
					canvas.drawText(awakeData % 60 + " " + mSleepText[6], 524, rIntOffY + 185, paint);

				} else {
					canvas.drawText((awakeData % 60) + " " + mSleepText[8], 524, rIntOffY + 185, paint);
				}

			}

		}
		// Undoes the scale applied at the start of this method.
		canvas.restore();

	}

	@SuppressLint("SimpleDateFormat")
	private String getMD(long timeStamp) {
		// Timestamps are in seconds, so they are multiplied by 1000 to get milliseconds; the
		// result is a two-digit month, a dash and a two-digit day in the device's default time
		// zone.
		Date mDate = new Date(timeStamp * 1000);
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		return sdf.format(mDate);
	}
}
