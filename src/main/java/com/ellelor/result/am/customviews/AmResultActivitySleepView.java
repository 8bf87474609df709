/*
 * Draws a sleep summary on one View: a strip of 5-minute sleep-stage bars, a band with the overall
 * start and end times, one 240-unit row per sleep session with its time range, total-duration
 * badge, stage legend and per-stage durations, and a closing sleep-efficiency line. Callers pass
 * data through getDataId_result, which stores both lists, derives the overall span and rebuilds
 * the bars via initData, and through getSleepEfficiency; neither requests a redraw itself. All
 * geometry is written in a fixed 720x1280 design space that onMeasure turns into x and y scale
 * factors, and each draw helper applies them inside its own canvas save/restore pair.
 */
package com.ellelor.result.am.customviews;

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
import android.view.View;

import com.ellelor.db.ormlite.ormbean.am.TBAMSLResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMSResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.am.bean.AmDetailBean;
import com.ellelor.trends.utils.ChartRect;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AmResultActivitySleepView extends View {

	private final String TAG = "AM_Result_TotalSleep";
	private List<TBAMSLResult> mArrList_sleep = new ArrayList<>();
	private List<TBAMSResult> mArrList_sleepDetail = new ArrayList<>();
	private List<ChartRect> mAsleepRect = new ArrayList<>();
	private String mStartTime = " ";
	private String mEndTime = "  ";
	private Long mStartTime_ts, mEndTime_ts;
	private int mStartTime_int, mEndTime_int;
	/**
	 * Design space that every hard-coded coordinate refers to; onMeasure divides the screen size
	 * by its width and height to get the scale factors.
	 */
	private Rect rRect = new Rect(0, 0, 720, 1280);
	/**
	 * Bars are mapped across the full 720-unit width and stand on the bottom edge at 190, so the
	 * strip spans design y 0 to 190.
	 */
	private Rect mHistogramRect = new Rect(0, 0, 720, 190); // 生成活动图范围
	/**
	 * Scratch bounds shared by drawSleepEff and drawHourAndMinute; each fills it with
	 * getTextBounds right before reading it, so no value carries over between calls.
	 */
	private Rect mTextBound = new Rect();
	/**
	 * Source covers the 46x31 bitmap area set in initData; the destination is rebuilt in
	 * drawSleepEff because it depends on the measured label width.
	 */
	private Rect mIconBoundSrc, mIconBoundDst;
	private Paint paint;
	private Paint paintRound, paintBG;
	private TextPaint paintText;
	private PaintFlagsDrawFilter drawFilter;
	private Context mContext;
	private Bitmap iconSleepEfficiencyBitmap;
	private float mScreenWidth = 0, mScreenHeigh = 0;
	/**
	 * Screen-to-design scale factors, left at 1 until onMeasure runs.
	 */
	private float mRatiox = 1, mRatioy = 1;
	/**
	 * Measured widths of the hour number, hour unit and minute number, used by drawHourAndMinute
	 * to place each piece after the one before it.
	 */
	private float boundWidthH = 0.f, boundWidthHU = 0.f, boundWidthM = 0.f;
	/**
	 * Only stored here; drawSleepEff passes it through Method.Conversion2Points and prints it as a
	 * truncated percentage.
	 */
	private float efficiencyAll = 0.0f;

	/**
	 * 睡眠类型及单位文字
	 */
	private String[] mSleepText = { getResources().getString(R.string.AM4Result_Light),
			getResources().getString(R.string.AM4Result_Deep), getResources().getString(R.string.AM4Result_Awake),
			getResources().getString(R.string.amresults_SleepStatus), getResources().getString(R.string.AM4Result_H),
			getResources().getString(R.string.AM4Result_Mins), };

	/**
	 * Index 0 pairs with the light label, 1 with deep and 2 with awake, both in the legend and in
	 * the bar colors chosen by initData.
	 */
	private int[] sleepColors = { Color.parseColor("#C8B2EE"), Color.parseColor("#9C75CA"),
			Color.parseColor("#E6D7FF") };

	/**
	 * By use: 0 is the start/end time text, 1 the grey row text, 2 the white backgrounds and
	 * histogram band, 3 the timeline and badge fill, 4 the badge text.
	 */
	private int[] utilColors = { Color.parseColor("#6D6D72"), Color.parseColor("#666666"), Color.parseColor("#FFFFFF"),
			Color.parseColor("#F2E8F9"), Color.parseColor("#9A74D6") };

	public AmResultActivitySleepView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		mContext = context;
		// Sizes come from the display metrics rather than the measure specs, so the view always
		// takes the whole screen width.
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		mScreenHeigh = getResources().getDisplayMetrics().heightPixels;
		// Clears no flags and adds anti-aliasing and bitmap filtering to every paint used on the
		// canvas once onDraw installs it.
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	/**
	 * Replaces both lists by reference; the overall span and its labels are updated only when the
	 * session list is non-empty, otherwise the previous span and text stay in place.
	 */
	public void getDataId_result(AmDetailBean datas, List<TBAMSLResult> arrayList_sleep,
			List<TBAMSResult> arrayList_sleepDetail) {
		mArrList_sleep = arrayList_sleep;
		mArrList_sleepDetail = arrayList_sleepDetail;
		if (mArrList_sleep != null && mArrList_sleep.size() > 0) {
			// The span opens at the last session's start and closes at the first session's end,
			// which matches drawSleepDetail drawing the list from the last element up.
			mStartTime_ts = mArrList_sleep.get(mArrList_sleep.size() - 1).getAmslSleepStartTime();
			mEndTime_ts = mArrList_sleep.get(0).getAmslSleepEndTime();
			// Dividing by 60 puts the span in the same units as the detail records' measure times
			// in initData, so bar positions are computed on whole-minute steps.
			mStartTime_int = new Long(mStartTime_ts / 60).intValue();
			mEndTime_int = new Long(mEndTime_ts / 60).intValue();
			mStartTime = PublicMethod.getDefaultDateTimerString(mContext, PublicMethod.TS2String(mStartTime_ts), 2);
			mEndTime = PublicMethod.getDefaultDateTimerString(mContext, PublicMethod.TS2String(mEndTime_ts), 2);
		}
		// initData clears mAsleepRect before adding, so each call replaces the previous set of
		// bars.
		initData();
	}

	/**
	 * Only stores the value; it appears on the next draw of the efficiency line.
	 */
	public void getSleepEfficiency(float efficiencyAll_) {
		efficiencyAll = efficiencyAll_;
	}

	/**
	 * Turns each detail record into one bar: its color and height come from the stage level, and
	 * its x range from the record time mapped linearly onto the histogram width.
	 */
	private void initData() {
		int mInterval = 0;
		mAsleepRect.clear();
		for (int i = 0; i < mArrList_sleepDetail.size(); i++) {
			ChartRect sunRect = new ChartRect();
			// Level 0 takes the awake color, 1 light and 2 deep; any other level leaves the
			// ChartRect's color and height as constructed.
			int level = mArrList_sleepDetail.get(i).getAmsSleepLevel();
			int startTime = (int) (mArrList_sleepDetail.get(i).getAmsMeasureTime() / 60);
			switch (level) {
			case 0:
				sunRect.setSleepColor(sleepColors[2]);
				// A height of 190 fills the whole strip, so stages differ only by color.
				sunRect.setSleephHeight(190);
				break;
			case 1:
				sunRect.setSleepColor(sleepColors[0]);
				sunRect.setSleephHeight(190);
				break;
			case 2:
				sunRect.setSleepColor(sleepColors[1]);
				sunRect.setSleephHeight(190);
				break;
			default:
				break;
			}
			// Example with a span from minute 1000 to 1480 (480 minutes) and a record at minute
			// 1120: startX = 120*720/480 = 180 and endX = 125*720/480 = 187, as integer division
			// drops the half.
			if (mEndTime_int - mStartTime_int != 0) {
				sunRect.setStartX((startTime - mStartTime_int) * (mHistogramRect.right - mHistogramRect.left)
						/ (mEndTime_int - mStartTime_int) + mHistogramRect.left);
				// Each record is drawn as a 5-minute-wide bar starting at its own measure time.
				mInterval = startTime + 5;
				sunRect.setEndX((mInterval - mStartTime_int) * (mHistogramRect.right - mHistogramRect.left)
						/ (mEndTime_int - mStartTime_int) + mHistogramRect.left);
			} else {
				// With a zero-length span the division is skipped and every bar collapses to a
				// zero-width bar at x 0.
				sunRect.setStartX(0);
				sunRect.setEndX(0);
			}
			mAsleepRect.add(sunRect);
		}
		// Decoded again on every data update; drawSleepEff draws it next to the efficiency label.
		iconSleepEfficiencyBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.am_list_sleep);
		// Source rectangle 46x31 is drawn into a 36x26 destination in drawSleepEff, scaling the
		// icon down.
		mIconBoundSrc = new Rect(0, 0, 46, 31);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// On a 1080x1920 screen both factors become 1.5, so a design point (720, 190) lands at
		// (1080, 285) pixels.
		mRatiox = mScreenWidth / rRect.width();
		mRatioy = mScreenHeigh / rRect.height();
		// Height grows 240 design units per session plus 330 for the histogram, time band and
		// efficiency line; with 2 sessions that is 810 units, or 1215 pixels at a y factor of 1.5.
		setMeasuredDimension((int) mScreenWidth, (int) (((mArrList_sleep.size()*240+230+100)) * mRatioy));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Paints are created on first draw if still missing and reused afterwards, so onDraw does
		// not allocate them each frame.
		if (null == paint) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		if (null == paintRound) {
			paintRound = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		if (null == paintBG) {
			paintBG = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		if (null == paintText) {
			paintText = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		}
		canvas.setDrawFilter(drawFilter);
		// The helpers cover separate vertical bands, rows and the efficiency line from 230
		// downward, bars in 0 to 190 and the time band in 190 to 230, so none paints over another.
		drawSleepDetail(canvas);
		drawSleepEff(canvas);
		drawHistogram(canvas);
		drawScene(canvas);
	}

	private void drawSleepDetail(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		// Rows are filled from the end of the list, so row 0 shows the last session, matching the
		// span's start.
		int size = mArrList_sleep.size();
		for (int i = 0; i < size; i++) {
			int lightSleepTimes = mArrList_sleep.get(size - 1 - i).getAmslSleep();
			int deepSleepTimes = mArrList_sleep.get(size - 1 - i).getAmslDeepSleep();
			int awakeTimes = mArrList_sleep.get(size - 1 - i).getAmslAwake();

			// ---计算hour，minutes---
			int lightAwaSleepTimes = lightSleepTimes + deepSleepTimes + awakeTimes;
			// Counts are 5-minute segments: light 60, deep 24 and awake 6 give 90 segments, 450
			// minutes, so 7 hours and 30 minutes.
			int sleepHours = lightAwaSleepTimes * 5 / 60;
			int sleepMinutes = lightAwaSleepTimes * 5 % 60;

			long startTime = mArrList_sleep.get(size - 1 - i).getAmslSleepStartTime();
			long endTime = mArrList_sleep.get(size - 1 - i).getAmslSleepEndTime();
			paintRound.setColor(utilColors[3]);
			paintRound.setStrokeCap(Paint.Cap.ROUND);
			paintRound.setStrokeWidth(10);
			paintText.setTypeface(AppsDeviceParameters.typeFace);
			// Row 0 uses fixed offsets from 230; later rows use the same layout moved down by 240
			// units per row, with a few offsets a few units apart from row 0.
			if (i == 0) {
				// 绘制时间轴
				canvas.drawLine(58, 230, 58, 230 + 30, paintRound);
				canvas.drawLine(58, 230 + 110, 58, 230 + 225, paintRound);
				// 绘制时间背景和文字
				paintBG.setColor(utilColors[2]);
				canvas.drawRect(53, 230 + 50, 360, 230 + 90, paintBG);
				canvas.drawCircle(360, 230 + 70, 20, paintBG);
				paintText.setColor(utilColors[1]);
				paintText.setTypeface(AppsDeviceParameters.typeFace);
				paintText.setTextSize(30);
				canvas.drawText(PublicMethod.getDefaultDateTimerString(mContext,
						PublicMethod.TS2String(startTime), 2)
						+ "—" + PublicMethod.getDefaultDateTimerString(mContext,
								PublicMethod.TS2String(endTime), 2), 77, 230 + 81, paintText);

				// 绘制Sleep小时
				paintBG.setColor(utilColors[3]);
				canvas.drawCircle(57, 230 + 190, 40, paintBG);
				paintText.setColor(utilColors[4]);
				paintText.setTypeface(AppsDeviceParameters.typeFace);
				// The badge shows a large hour count with a small unit when the total is whole
				// hours, hours and minutes stacked at size 24 when it is not, and a large minute
				// count with a small unit under an hour.
				if (lightAwaSleepTimes * 5 >= 60) {
					if (sleepMinutes == 0) {
						paintText.setTextSize(40);
						Rect rectSleepHour = new Rect();
						paintText.getTextBounds(sleepHours+"", 0, (sleepHours+"").length(), rectSleepHour);
						// Subtracting half the measured text width from the badge center x 57
						// centers each line horizontally in the circle.
						canvas.drawText(sleepHours+"", 57 - rectSleepHour.width() / 2, 230 + 190 + 6, paintText);

						paintText.setTextSize(18);
						Rect rectSleepMinute = new Rect();
						paintText.getTextBounds(mSleepText[4], 0, mSleepText[4].length(), rectSleepMinute);
						canvas.drawText(mSleepText[4]+"", 57 - rectSleepMinute.width() / 2, 230 + 190 + 24, paintText);
					} else {
						paintText.setTextSize(24);
						Rect rectSleepHour = new Rect();
						paintText.getTextBounds(sleepHours + mSleepText[4], 0, (sleepHours + mSleepText[4]).length(),
								rectSleepHour);
						canvas.drawText(sleepHours + mSleepText[4], 57 - rectSleepHour.width() / 2, 230 + 190
								- 6, paintText);

						Rect textRect2 = new Rect();
						paintText.getTextBounds(sleepMinutes + mSleepText[5], 0, (sleepMinutes + mSleepText[5]).length(),
								textRect2);
						canvas.drawText(sleepMinutes + mSleepText[5], 57 - textRect2.width() / 2, 230 + 190
								+ 20, paintText);
					}
				} else {
					paintText.setTextSize(40);
					Rect rectSleepMinute = new Rect();
					paintText.getTextBounds(sleepMinutes+"", 0, (sleepMinutes+"").length(), rectSleepMinute);
					canvas.drawText(sleepMinutes+"", 57 - rectSleepMinute.width() / 2, 230 + 190 + 6, paintText);

					paintText.setTextSize(18);
					Rect rectSleepHour = new Rect();
					paintText.getTextBounds(mSleepText[5], 0, mSleepText[5].length(), rectSleepHour);
					canvas.drawText(mSleepText[5]+"", 57 - rectSleepHour.width() / 2, 230 + 190 + 22, paintText);
				}

				// The light dot stays at x 150 in all three branches; only the deep and awake dots
				// and labels shift, to 330 and 572 for "cs"/"sk", 325 and 522 for "ru"/"ja", and
				// 360 and 557 otherwise.
				if (AdaptationUtils.equal2L("cs") || AdaptationUtils.equal2L("sk")) {
					// 绘制Light Sleep
					paintBG.setColor(sleepColors[0]);
					paintText.setColor(sleepColors[0]);
					paintText.setTextSize(30);
					canvas.drawCircle(150, 230 + 160, 10.5f, paintBG);
					canvas.drawText(mSleepText[0], 169, 230 + 170, paintText);

					// 绘制Deep Sleep
					paintBG.setColor(sleepColors[1]);
					paintText.setColor(sleepColors[1]);
					paintText.setTextSize(30);
					canvas.drawCircle(330, 230 + 160, 10.5f, paintBG);
					canvas.drawText(mSleepText[1], 349, 230 + 170, paintText);

					// 绘制Awake
					paintBG.setColor(sleepColors[2]);
					paintText.setColor(sleepColors[2]);
					paintText.setTextSize(30);
					canvas.drawCircle(572, 230 + 160, 10.5f, paintBG);
					canvas.drawText(mSleepText[2], 590, 230 + 170, paintText);
				} else if (AdaptationUtils.equal2L("ru") || AdaptationUtils.equal2L("ja")) {
					// 绘制Light Sleep
					paintBG.setColor(sleepColors[0]);
					paintText.setColor(sleepColors[0]);
					paintText.setTextSize(30);
					canvas.drawCircle(150, 230 + 160, 10.5f, paintBG);
					canvas.drawText(mSleepText[0], 169, 230 + 170, paintText);

					// 绘制Deep Sleep
					paintBG.setColor(sleepColors[1]);
					paintText.setColor(sleepColors[1]);
					paintText.setTextSize(30);
					canvas.drawCircle(325, 230 + 160, 10.5f, paintBG);
					canvas.drawText(mSleepText[1], 344, 230 + 170, paintText);

					// 绘制Awake
					paintBG.setColor(sleepColors[2]);
					paintText.setColor(sleepColors[2]);
					paintText.setTextSize(30);
					canvas.drawCircle(522, 230 + 160, 10.5f, paintBG);
					canvas.drawText(mSleepText[2], 540, 230 + 170, paintText);
				} else {
					// 绘制Light Sleep
					paintBG.setColor(sleepColors[0]);
					paintText.setColor(sleepColors[0]);
					paintText.setTextSize(30);
					canvas.drawCircle(150, 230 + 160, 10.5f, paintBG);
					canvas.drawText(mSleepText[0], 169, 230 + 170, paintText);

					// 绘制Deep Sleep
					paintBG.setColor(sleepColors[1]);
					paintText.setColor(sleepColors[1]);
					paintText.setTextSize(30);
					canvas.drawCircle(360, 230 + 160, 10.5f, paintBG);
					canvas.drawText(mSleepText[1], 379, 230 + 170, paintText);

					// 绘制Awake
					paintBG.setColor(sleepColors[2]);
					paintText.setColor(sleepColors[2]);
					paintText.setTextSize(30);
					canvas.drawCircle(557, 230 + 160, 10.5f, paintBG);
					canvas.drawText(mSleepText[2], 575, 230 + 170, paintText);
				}
			} else {
				// 绘制时间轴
				canvas.drawLine(58, 230 + (i - 1) * 240 + 230, 58, 230 + (i - 1) * 240 + 230 + 40, paintRound);
				canvas.drawLine(58, 230 + (i - 1) * 240 + 230 + 120, 58, 230 + (i - 1) * 240 + 225 + 240,
						paintRound);

				// 绘制时间背景和文字
				paintBG.setColor(utilColors[2]);
				canvas.drawRect(53, 230 + (i - 1) * 240 + 50 + 240, 360, 230 + (i - 1) * 240 + 50 + 240
						+ 40, paintBG);
				canvas.drawCircle(360, 230 + (i - 1) * 240 + 70 + 240, 20, paintBG);
				paintText.setColor(utilColors[1]);
				paintText.setTypeface(AppsDeviceParameters.typeFace);
				paintText.setTextSize(30);
				canvas.drawText(PublicMethod.getDefaultDateTimerString(mContext, PublicMethod.TS2String(startTime), 2)
						+ " — " +PublicMethod.getDefaultDateTimerString(mContext, PublicMethod.TS2String(endTime), 2),
						77, 230 + (i - 1) * 240 + 230 + 90, paintText);

				// 绘制Sleep小时
				paintBG.setColor(utilColors[3]);
				canvas.drawCircle(57, 230 + (i - 1) * 240 + 190 + 240, 40, paintBG);
				paintText.setColor(utilColors[4]);
				paintText.setTypeface(AppsDeviceParameters.typeFace);
				if (lightAwaSleepTimes * 5 >= 60) {
					if (sleepMinutes == 0) {
						paintText.setTextSize(40);
						Rect rectSleepHour = new Rect();
						paintText.getTextBounds(sleepHours + "", 0, (sleepHours+"").length(), rectSleepHour);
						canvas.drawText(sleepHours + "", 57 - rectSleepHour.width() / 2, 230 + (i - 1) * 240 + 230
								+ 174 + 30, paintText);

						paintText.setTextSize(18);
						Rect rectSleepMinute = new Rect();
						paintText.getTextBounds(mSleepText[4], 0, mSleepText[4].length(), rectSleepMinute);
						canvas.drawText(mSleepText[4] + "", 57 - rectSleepMinute.width() / 2, 230 + (i - 1) * 240
								+ 230 + 192 + 30, paintText);
					} else {
						paintText.setTextSize(24);
						Rect rectSleepHour = new Rect();
						paintText.getTextBounds(sleepHours + mSleepText[4], 0, (sleepHours + mSleepText[4]).length(),
								rectSleepHour);
						canvas.drawText(sleepHours + mSleepText[4], 57 - rectSleepHour.width() / 2, 230 + (i - 1)
								* 240 + 230 + 170 + 20, paintText);

						Rect textRect2 = new Rect();
						paintText.getTextBounds(sleepMinutes + mSleepText[5], 0, (sleepMinutes + mSleepText[5])
								.length(), textRect2);
						canvas.drawText(sleepMinutes + mSleepText[5], 57 - textRect2.width() / 2, 230 + (i - 1) * 240
								+ 230 + 196 + 20, paintText);
					}
				} else {
					paintText.setTextSize(40);
					Rect rectSleepMinute = new Rect();
					paintText.getTextBounds(sleepMinutes + "", 0, (sleepMinutes+"").length(), rectSleepMinute);
					canvas.drawText(sleepMinutes + "", 57 - rectSleepMinute.width() / 2, 230 + (i - 1) * 240 + 230
							+ 174 + 30, paintText);

					paintText.setTextSize(18);
					Rect rectSleepHour = new Rect();
					paintText.getTextBounds(mSleepText[5], 0, mSleepText[5].length(), rectSleepHour);
					canvas.drawText(mSleepText[5] + "", 57 - rectSleepHour.width() / 2, 230 + (i - 1) * 240 + 230
							+ 190 + 30, paintText);
				}
				if (AdaptationUtils.equal2L("cs") || AdaptationUtils.equal2L("sk")) {
					// 绘制Light Sleep
					paintBG.setColor(sleepColors[0]);
					paintText.setColor(sleepColors[0]);
					paintText.setTextSize(30);
					canvas.drawCircle(150, 230 + i * 240 + 160, 10.5f, paintBG);
					canvas.drawText(mSleepText[0], 169, 230 + i * 240 + 170, paintText);

					// 绘制Deep Sleep
					paintBG.setColor(sleepColors[1]);
					paintText.setColor(sleepColors[1]);
					paintText.setTextSize(30);
					canvas.drawCircle(330, 230 + i * 240 + 160, 10.5f, paintBG);
					canvas.drawText(mSleepText[1], 349, 230 + i * 240 + 170, paintText);

					// 绘制Awake
					paintBG.setColor(sleepColors[2]);
					paintText.setColor(sleepColors[2]);
					paintText.setTextSize(30);
					canvas.drawCircle(572, 230 + i * 240 + 160, 10.5f, paintBG);
					canvas.drawText(mSleepText[2], 590, 230 + i * 240 + 170, paintText);
				} else if (AdaptationUtils.equal2L("ru") || AdaptationUtils.equal2L("ja")) {
					// 绘制Light Sleep
					paintBG.setColor(sleepColors[0]);
					paintText.setColor(sleepColors[0]);
					paintText.setTextSize(30);
					canvas.drawCircle(150, 230 + i * 240 + 160, 10.5f, paintBG);
					canvas.drawText(mSleepText[0], 169, 230 + i * 240 + 170, paintText);

					// 绘制Deep Sleep
					paintBG.setColor(sleepColors[1]);
					paintText.setColor(sleepColors[1]);
					paintText.setTextSize(30);
					canvas.drawCircle(325, 230 + i * 240 + 160, 10.5f, paintBG);
					canvas.drawText(mSleepText[1], 344, 230 + i * 240 + 170, paintText);

					// 绘制Awake
					paintBG.setColor(sleepColors[2]);
					paintText.setColor(sleepColors[2]);
					paintText.setTextSize(30);
					canvas.drawCircle(522, 230 + i * 240 + 160, 10.5f, paintBG);
					canvas.drawText(mSleepText[2], 540, 230 + i * 240 + 170, paintText);
				} else {
					// 绘制Light Sleep
					paintBG.setColor(sleepColors[0]);
					paintText.setColor(sleepColors[0]);
					paintText.setTextSize(30);
					canvas.drawCircle(150, 230 + i * 240 + 160, 10.5f, paintBG);
					canvas.drawText(mSleepText[0], 169, 230 + i * 240 + 170, paintText);

					// 绘制Deep Sleep
					paintBG.setColor(sleepColors[1]);
					paintText.setColor(sleepColors[1]);
					paintText.setTextSize(30);
					canvas.drawCircle(360, 230 + i * 240 + 160, 10.5f, paintBG);
					canvas.drawText(mSleepText[1], 379, 230 + i * 240 + 170, paintText);
					
					// 绘制Awake
					paintBG.setColor(sleepColors[2]);
					paintText.setColor(sleepColors[2]);
					paintText.setTextSize(30);
					canvas.drawCircle(557, 230 + i * 240 + 160, 10.5f, paintBG);
					canvas.drawText(mSleepText[2], 575, 230 + i * 240 + 170, paintText);
				}
			}

			// 绘制每段sleep小时+分钟
			drawHourAndMinute(canvas, getHour(lightSleepTimes), getMinutes(lightSleepTimes), i, 0);
			// Zeroes the shared width fields after each column before the next column is laid out.
			resetAllValues();
			drawHourAndMinute(canvas, getHour(deepSleepTimes), getMinutes(deepSleepTimes), i, 1);
			resetAllValues();
			drawHourAndMinute(canvas, getHour(awakeTimes), getMinutes(awakeTimes), i, 2);
			resetAllValues();
		}
		canvas.restore();
	}

	/**
	 * 绘制睡眠效率模块
	 * 
	 * @param canvas
	 */
	private void drawSleepEff(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		// The efficiency line sits directly below the last session row; its y depends only on the
		// session count.
		int size = mArrList_sleep.size();
		paintText.setTypeface(AppsDeviceParameters.typeFace);
		// 获取画笔当前文字渲染的范围
		paintText.setTextSize(30);
		// The label width must be measured before anything else on the line, because the icon and
		// the percentage are placed after it.
		paintText.getTextBounds(mSleepText[3], 0, mSleepText[3].length(), mTextBound);
		// At size 1 the general branch gives the same positions, 547 for the label and 525 for the
		// icon top, so both branches draw identically for one session.
		if (size == 1) {
			// 绘制睡眠效率文字
			paintText.setColor(utilColors[1]);
			paintText.setTextSize(30);
			canvas.drawText(mSleepText[3], 51, 230 + 317, paintText);

			// 绘制睡眠效果图标
			mIconBoundDst = new Rect(66 + mTextBound.width(), 230 + 295, 66 + mTextBound.width() + 36, 230 + 295 + 26);
			canvas.drawBitmap(iconSleepEfficiencyBitmap, mIconBoundSrc, mIconBoundDst, null);

			// 绘制睡眠效率数字
			paintText.setColor(utilColors[1]);
			paintText.setTextSize(36);
			paintText.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
			// The cast truncates, so a converted value of 0.876 prints as 87%; the text starts 25
			// units past the icon's right edge.
			canvas.drawText(String.valueOf((int) (Method.Conversion2Points(efficiencyAll) * 100)) + "%", 62
					+ mTextBound.width() + 65, 230 + 318, paintText);
		} else {
			// 绘制睡眠效率文字
			paintText.setColor(utilColors[1]);
			paintText.setTextSize(30);
			canvas.drawText(mSleepText[3], 51, 230 + (size - 1) * 240 + 230 + 87, paintText);

			// 绘制睡眠效果图标
			mIconBoundDst = new Rect(66 + mTextBound.width(), 230 + (size - 1) * 240 + 230 + 65, 66 + mTextBound.width()
					+ 36, 230 + (size - 1) * 240 + 230 + 65 + 26);
			canvas.drawBitmap(iconSleepEfficiencyBitmap, mIconBoundSrc, mIconBoundDst, null);

			// 绘制睡眠效率数字
			paintText.setColor(utilColors[1]);
			paintText.setTextSize(36);
			paintText.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
			canvas.drawText(String.valueOf((int) (Method.Conversion2Points(efficiencyAll) * 100)) + "%", 62
					+ mTextBound.width() + 65, 230 + (size - 1) * 240 + 230 + 60 + 28, paintText);
		}
		canvas.restore();
	}

	/**
	 * 绘制直方图
	 * 
	 * @param canvas
	 */
	private void drawHistogram(Canvas canvas) {
		// Bars whose x range leaves 0 to 720 are skipped, so records outside the span computed in
		// getDataId_result are not drawn.
		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		paint.setColor(utilColors[2]);
		paint.setTextSize(40);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
		for (ChartRect rect : mAsleepRect) {
			paint.setColor(rect.getSleepColor());
			if (rect.getStartX() >= mHistogramRect.left && rect.getEndX() <= mHistogramRect.right) {
				// Each bar reaches from the strip's bottom edge up by its stored height.
				canvas.drawRect(
						new Rect(rect.getStartX(), mHistogramRect.bottom - rect.getSleephHeight(), rect.getEndX(),
								mHistogramRect.bottom), paint);
			}
		}
		canvas.restore();
	}

	/**
	 * 绘制直方图下方的起止时间
	 * 
	 * @param canvas
	 */
	private void drawScene(Canvas canvas) {
		// Fills the white band between the histogram and the first row, with the span's start
		// left-aligned at x 10 and its end right-aligned at x 710.
		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		paint.setColor(utilColors[2]);
		// Before any data arrives, the labels drawn here are the blank default strings.
		canvas.drawRect(0, 190, 720, 190 + 40, paint);
		paint.setTextSize(20);
		paint.setColor(utilColors[0]);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		canvas.drawText(mStartTime, 10, 190 + 30, paint);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(mEndTime, 710, 190 + 30, paint);
		canvas.restore();
	}

	/**
	 * 绘制sleep小时＋分钟
	 * 
	 * @param canvas
	 * @param hours
	 * @param minutes
	 * @param i表示index行
	 * @param j表示TextAlign
	 */
	public void drawHourAndMinute(Canvas canvas, String hours, String minutes, int i, final int j) {

		// Space between a number and its unit; one extra 5 units goes before the minute number.
		int gap = 10;

		// New Paint objects are built on every call, once per column per row per draw.
		Paint pHour = new Paint();
		pHour.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
		pHour.setTextSize(36);
		pHour.setColor(utilColors[1]);

		Paint pHU = new Paint();
		pHU.setTypeface(AppsDeviceParameters.typeFace);
		pHU.setTextSize(30);
		pHU.setColor(utilColors[1]);

		// Any j outside 0 to 2 puts the column at x 0.
		int dx = 140;
		if (i == 0) {
			switch (j) {
			case 0:
				dx = 140;
				break;
			case 1:
				dx = 140 + 210;
				break;
			case 2:
				dx = 140 + 410;
				break;
			default:
				dx = 0;
				break;
			}
			// Four cases: both parts shown, hours only, minutes only, and a dash placeholder when
			// both are zero; the single-part cases start 20 units further right.
			if (!hours.equals("0") && !minutes.equals("0")) {
				pHour.getTextBounds(hours, 0, hours.length(), mTextBound);
				canvas.drawText(hours, dx, 230 + 226, pHour);
				boundWidthH = mTextBound.width();
				pHU.getTextBounds(mSleepText[4], 0, mSleepText[4].length(), mTextBound);
				canvas.drawText(mSleepText[4], boundWidthH + dx + gap, 230 + 226, pHU);
				boundWidthHU = mTextBound.width();

				pHour.getTextBounds(minutes, 0, minutes.length(), mTextBound);
				// Example at dx 140 with an hour number 14 units wide and a unit 18 wide: the hour
				// is at 140, the unit at 164 and the minutes at 197.
				canvas.drawText(minutes, boundWidthH + dx + gap + boundWidthHU + gap + 5, 230 + 226, pHour);
				boundWidthM = mTextBound.width();
				pHU.getTextBounds(mSleepText[5], 0, mSleepText[5].length(), mTextBound);
				canvas.drawText(mSleepText[5], dx + boundWidthH + gap + boundWidthHU + gap + 5 + boundWidthM + gap,
						230 + 226, pHU);
			} else if (!hours.equals("0") && minutes.equals("0")) {
				pHour.getTextBounds(hours, 0, hours.length(), mTextBound);
				canvas.drawText(hours, dx + 20, 230 + 226, pHour);
				boundWidthH = mTextBound.width();
				pHU.getTextBounds(mSleepText[4], 0, mSleepText[4].length(), mTextBound);
				canvas.drawText(mSleepText[4], dx + 20 + boundWidthH + gap, 230 + 226, pHU);
			} else if (hours.equals("0") && !minutes.equals("0")) {
				pHour.getTextBounds(minutes, 0, minutes.length(), mTextBound);
				canvas.drawText(minutes, dx + 20, 230 + 226, pHour);
				boundWidthM = mTextBound.width();
				pHU.getTextBounds(mSleepText[5], 0, mSleepText[5].length(), mTextBound);
				canvas.drawText(mSleepText[5], dx + 20 + boundWidthM + gap, 230 + 226, pHU);
			} else if (hours.equals("0") && minutes.equals("0")) {
				// A zero duration for this stage shows as a dash in the unit font.
				canvas.drawText("——", dx + 20, 230 + 226, pHU);
			}
		} else {
			switch (j) {
			case 0:
				dx = 140;
				break;
			case 1:
				dx = 140 + 210;
				break;
			case 2:
				dx = 140 + 410;
				break;
			default:
				dx = 0;
				break;
			}
			if (!hours.equals("0") && !minutes.equals("0")) {
				pHour.getTextBounds(hours, 0, hours.length(), mTextBound);
				// The text baseline is i*240 + 456, which at i = 0 equals the 230 + 226 used in
				// the row-0 branch.
				canvas.drawText(hours, dx, i * 240 + 230 + 196 + 30, pHour);
				boundWidthH = mTextBound.width();
				pHU.getTextBounds(mSleepText[4], 0, mSleepText[4].length(), mTextBound);
				canvas.drawText(mSleepText[4], boundWidthH + dx + gap, i * 240 + 230 + 196 + 30, pHU);
				boundWidthHU = mTextBound.width();

				pHour.getTextBounds(minutes, 0, minutes.length(), mTextBound);
				canvas.drawText(minutes, boundWidthH + dx + gap + boundWidthHU + gap + 5, i * 240 + 230 + 196
						+ 30, pHour);
				boundWidthM = mTextBound.width();
				pHU.getTextBounds(mSleepText[5], 0, mSleepText[5].length(), mTextBound);
				canvas.drawText(mSleepText[5], dx + boundWidthH + gap + boundWidthHU + gap + 5 + boundWidthM + gap,
						i * 240 + 230 + 196 + 30, pHU);
			} else if (!hours.equals("0") && minutes.equals("0")) {
				pHour.getTextBounds(hours, 0, hours.length(), mTextBound);
				canvas.drawText(hours, dx + 20, i * 240 + 230 + 196 + 30, pHour);
				boundWidthH = mTextBound.width();
				pHU.getTextBounds(mSleepText[4], 0, mSleepText[4].length(), mTextBound);
				canvas.drawText(mSleepText[4], dx + 20 + boundWidthH + gap, i * 240 + 230 + 196 + 30, pHU);
			} else if (hours.equals("0") && !minutes.equals("0")) {
				pHour.getTextBounds(minutes, 0, minutes.length(), mTextBound);
				canvas.drawText(minutes, dx + 20, i * 240 + 230 + 196 + 30, pHour);
				boundWidthM = mTextBound.width();
				pHU.getTextBounds(mSleepText[5], 0, mSleepText[5].length(), mTextBound);
				canvas.drawText(mSleepText[5], dx + 20 + boundWidthM + gap, i * 240 + 230 + 196 + 30, pHU);
			} else if (hours.equals("0") && minutes.equals("0")) {
				canvas.drawText("——", dx + 20, i * 240 + 230 + 196 + 30, pHU);
			}
		}
	}

	/**
	 * 每次绘制后重置文字宽度
	 */
	public void resetAllValues() {
		// Puts all three width fields back to zero; drawSleepDetail calls it after each column.
		boundWidthH = 0.f;
		boundWidthHU = 0.f;
		boundWidthM = 0.f;
	}

	/**
	 * 
	 * <p>
	 * 5分钟段数转小时
	 * </p>
	 * 
	 * @param min
	 * @return
	 */
	public String getHour(int min) {
		// Converts a 5-minute segment count to whole hours: 17 segments are 85 minutes, giving
		// "1".
		return String.valueOf(min * 5 / 60);
	}

	/**
	 * 
	 * <p>
	 * 5分钟段数计算剩余分钟数
	 * </p>
	 * 
	 * @param min
	 * @return
	 */
	public String getMinutes(int min) {
		// Minutes left after whole hours: 17 segments are 85 minutes, giving "25".
		return String.valueOf(min * 5 % 60);
	}
	
	/**
	 * Treats the value as seconds, multiplies by 1000 for Date, and formats month and day with the
	 * default locale and time zone.
	 */
	private String getMD(long time) {
        String mDate = "";
        SimpleDateFormat formatter;
        Date d;
        formatter = new SimpleDateFormat("MM-dd");
        d = new Date(time * 1000);
        mDate = formatter.format(d);
        return mDate;
    }


}
