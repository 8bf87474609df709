/*
 * Draws a blood-pressure chart for a single day. It plots each reading against its time of day for
 * the recent period, or against one of 24 index slots for other periods, and shows a placeholder
 * message when no value is positive. setValue stores the TrendBean and requests a redraw. onDraw
 * then checks for data and hands off to drawData, which picks between drawLines and drawPoints and
 * always finishes with the hour labels. Positions come from layout fields that BaseTrendView fills
 * in: startX, grayBackgroundWidth, mStation_min and mStation_max.
 */
package com.ellelor.trends.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.hs.common.TrendPeriod;
import com.ellelor.trends.utils.TrendBean;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 血压日趋势
 */
public class BPDayTrendView extends BaseTrendView {

	/**
	 * Recomputed at the start of every onDraw, so a value left over from an earlier TrendBean
	 * never carries into the next draw.
	 */
	private boolean isHaveData = false;
	/**
	 * Colors for JNC ranges 1 to 4; getBPColor reads entry range minus one.
	 */
	private String m_jncColor[] = { "#e55959", "#ef9057", "#f6c660", "#97cb70" };
	/**
	 * Axis labels at the start, middle and end of the day; drawHour places them three gray widths
	 * apart.
	 */
	private String[] mDataText = { "00:00", "12:00", "23:59" };
	private TrendBean trendBean;

	public BPDayTrendView(Context context) {
		this(context, null);
	}

	public BPDayTrendView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BPDayTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The unit label sits at 97% of the measured width, on the same baseline as the title.
		mStation_Unit[0] = width * 97 / 100;
		mStation_Unit[1] = mStation_Title[1];
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A single positive value in any array is enough to switch from the placeholder to the
		// chart. The inner break only leaves the current array.
		isHaveData = false;
		if (null != trendBean) {
			drawUnit(canvas, generateSize(R.dimen.x26));

			List<float[]> valuesList = trendBean.getValues();
			for (int j = 0; j < valuesList.size(); j++) {
				float[] fs = valuesList.get(j);
				for (int i = 0; i < fs.length; i++) {
					if (fs[i] > 0) {
						isHaveData = true;
						break;
					}
				}
			}
			drawData(canvas);
		}
	}

	/**
	 * 绘制数据区域方法（选择不同的绘制方法）
	 *
	 * @param canvas
	 */
	private void drawData(Canvas canvas) {
		TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextSize(generateSize(R.dimen.x32));
		mPaint.setColor(Color.parseColor("#666666"));
		mPaint.setTypeface(AppsDeviceParameters.typeFace);
		mPaint.setStrokeWidth(generateSize(R.dimen.x2));
		if (!isHaveData) {
			// These languages get the smaller text size, presumably so their longer no-data
			// messages fit.
			if (AdaptationUtils.equal2L("fr") || AdaptationUtils.equal2L("de") || AdaptationUtils.equal2L("el")
					|| AdaptationUtils.equal2L("pt") || AdaptationUtils.equal2L("nl") || AdaptationUtils.equal2L("it")) {
				mPaint.setTextSize(generateSize(R.dimen.x20));
			} else {
				mPaint.setTextSize(generateSize(R.dimen.x40));
			}
			mPaint.setColor(Color.parseColor("#dedede"));
			mPaint.setTextAlign(Paint.Align.CENTER);
			// The message is picked by trend type and centered on noDataX; half the text size is
			// added to noDataY to push the baseline down toward the vertical center.
			canvas.drawText(mTextNoData[trendBean.getTrendType()], noDataX, noDataY + mPaint.getTextSize() / 2, mPaint);
		} else {

			// Only the recent period places readings by timestamp. Every other period uses
			// drawPoints with index slots.
			if (trendBean.getTrendType() == TrendPeriod.TREND_RECENT.ordinal()) {
				drawLines(canvas);
			} else {
				drawPoints(canvas);
			}
		}
		drawHour(canvas);
	}

	/**
	 * 绘制每天数据（线条的形式）
	 *
	 * @param canvas
	 */
	private void drawLines(Canvas canvas) {
		// 数据的最大值和最小值
		float[] maxminValue = trendBean.getMaxminValue();
		// 数据分区区域
		float pixelCell = (mStation_min[1] - mStation_max[1]) / (maxminValue[0] - maxminValue[1]);

		// Times, levels and values are matched by the same index i. The time list is reversed
		// first, before that pairing happens.
		List<Long> listTimes = trendBean.getTimes();
		List<Integer> listLevel = trendBean.getLevels();
		Collections.reverse(listTimes);
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		List<float[]> valuesList = trendBean.getValues();
		for (int i = 0; i < valuesList.size(); i++) {
			float a = Float.valueOf(valuesList.get(i)[0]);
			float b = Float.valueOf(valuesList.get(i)[1]);
			// Worked example: with max 180, min 60 and a 240 px plot height, pixelCell is 2. A
			// reading of 120 then sits 120 px above the baseline, which is mStation_min[1] minus
			// the x10 margin. The reading is truncated to an int first.
			float y = mStation_min[1] - generateSize(R.dimen.x10) - pixelCell * ((int) a - maxminValue[1]);
			float y1 = mStation_min[1] - generateSize(R.dimen.x10) - pixelCell * ((int) b - maxminValue[1]);
			float x = getXStation(listTimes.get(i).longValue());

			// The color depends on the stored level under WHO rules, or on the systolic and
			// diastolic pair otherwise.
			int colorBP = getBPColor(listLevel.get(i), (int) a, (int) b);

			mPaint.setColor(colorBP);
			mPaint.setStrokeWidth(generateSize(R.dimen.x2));
			int interval1 = (int) generateSize(R.dimen.x7);
			int interval2 = (int) generateSize(R.dimen.x3);
			float[] arr = new float[] { interval1, interval2 };
			DashPathEffect effect = new DashPathEffect(arr, 0);
			mPaint.setPathEffect(effect);
			Path mPath = new Path();
			mPath.moveTo(x, y);
			mPath.lineTo(x, y1);

			mPaint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(mPath, mPaint);

			mPaint.setColor(colorBP);
			mPaint.setStyle(Paint.Style.FILL);
			// Both ends get a filled dot. Drawing a smaller white dot over the second end leaves
			// only a ring, which tells the two values apart.
			canvas.drawCircle(x, y, generateSize(R.dimen.x5), mPaint);
			canvas.drawCircle(x, y1, generateSize(R.dimen.x5), mPaint);
			mPaint.setColor(Color.WHITE);
			canvas.drawCircle(x, y1, generateSize(R.dimen.x3), mPaint);
		}
	}

	/**
	 * 绘制每天数据（点的形式）
	 *
	 * @param canvas
	 */
	@SuppressWarnings("unused")
	private void drawPoints(Canvas canvas) {

		float[] maxminValue = trendBean.getMaxminValue();
		float pixelCell = (mStation_min[1] - mStation_max[1]) / (maxminValue[0] - maxminValue[1]);

		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStrokeWidth(generateSize(R.dimen.x2));
		List<float[]> valuesList = trendBean.getValues();
		List<Long> listTimes = trendBean.getTimes();
		int interval1 = (int) generateSize(R.dimen.x7);
		int interval2 = (int) generateSize(R.dimen.x3);
		float[] arr = new float[] { interval1, interval2 };

		for (int i = 0; i < valuesList.size(); i++) {
			// The x position comes from the slot index, not a timestamp, so listTimes is not read
			// here.
			float x = getXStation(i);
			float a = valuesList.get(i)[0];
			float b = valuesList.get(i)[1];
			float y = mStation_min[1] - generateSize(R.dimen.x10) - pixelCell * (a - maxminValue[1]);
			float y2 = mStation_min[1] - generateSize(R.dimen.x10) - pixelCell * (b - maxminValue[1]);
			mPaint.setColor(Color.parseColor("#8098b4"));
			mPaint.setStyle(Paint.Style.FILL);
			// A value of zero or less gets no dot. This pass draws the first two values of each
			// array as solid dots.
			if (a > 0) {
				canvas.drawCircle(x, y, generateSize(R.dimen.x5), mPaint);
			}
			if (b > 0) {
				canvas.drawCircle(x, y2, generateSize(R.dimen.x5), mPaint);
			}
			mPaint.setPathEffect(new DashPathEffect(arr, 0));
			Path mPath = new Path();
			if (y != y2) {
				mPath.moveTo(x, y);
				mPath.lineTo(x, y2);
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setColor(Color.parseColor("#8098b4"));
				canvas.drawPath(mPath, mPaint);
			}

		}

		// The second pass draws the third and fourth values as hollow rings.
		for (int i = 0; i < valuesList.size(); i++) {
			float x = getXStation(i);
			float c = valuesList.get(i)[2];
			float d = valuesList.get(i)[3];
			float z1 = mStation_min[1] - generateSize(R.dimen.x10) - pixelCell * (c - maxminValue[1]);
			float z2 = mStation_min[1] - generateSize(R.dimen.x10) - pixelCell * (d - maxminValue[1]);
			mPaint.setPathEffect(new DashPathEffect(arr, 0));
			Path mPath = new Path();
			if (z1 != z2) {
				// The dashed segment is pulled in by the dot radius at each end, so it stops at
				// the ring edges. This assumes z1 lies below z2 on screen.
				mPath.moveTo(x, z1 + generateSize(R.dimen.x5));
				mPath.lineTo(x, z2 - generateSize(R.dimen.x5));
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setColor(Color.parseColor("#8098b4"));
				canvas.drawPath(mPath, mPaint);
			}
			mPaint.setColor(Color.parseColor("#8098b4"));
			mPaint.setStyle(Paint.Style.FILL);
			if (c > 0) {
				canvas.drawCircle(x, z1, generateSize(R.dimen.x5), mPaint);
				mPaint.setColor(Color.WHITE);
				canvas.drawCircle(x, z1, generateSize(R.dimen.x3), mPaint);
			}
			mPaint.setColor(Color.parseColor("#8098b4"));
			mPaint.setStyle(Paint.Style.FILL);
			if (d > 0) {
				canvas.drawCircle(x, z2, generateSize(R.dimen.x5), mPaint);
				mPaint.setColor(Color.WHITE);
				canvas.drawCircle(x, z2, generateSize(R.dimen.x3), mPaint);
			}
		}

	}

	/**
	 * 画下方的小时数字
	 *
	 * @param canvas
	 */
	public void drawHour(Canvas canvas) {
		TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextSize(generateSize(R.dimen.x22));
		mPaint.setColor(Color.parseColor("#666666"));
		mPaint.setStrokeWidth(generateSize(R.dimen.x2));
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTypeface(AppsDeviceParameters.typeFace);
		for (int j = 0; j < mDataText.length; j++) {
			// Label j is drawn at j × 3 gray widths: 0, 3 and 6. These match midnight, noon and
			// end of day on the six-width time axis.
			canvas.drawText("" + mDataText[j], mMonthPosition[0] + j * 3 * grayBackgroundWidth, mMonthPosition[1],
					mPaint);
		}
	}

	/**
	 * 返回颜色
	 *
	 * @param lv
	 * @param sys
	 * @param dia
	 * @return 颜色的rgb值
	 */
	public int getBPColor(int lv, int sys, int dia) {
		int colorBP = 0;
		// The WHO branch colors by levels 1 to 6, and any other level gets the level-6 color. The
		// other branch colors by the JNC range. A range outside 1 to 4 returns 0, which is fully
		// transparent in ARGB.
		if (PublicMethod.isWHO()) {
			switch (lv) {
			case 1:
				colorBP = Color.parseColor("#e55959");
				break;
			case 2:
				colorBP = Color.parseColor("#ef9057");
				break;
			case 3:
				colorBP = Color.parseColor("#f6c660");
				break;
			case 4:
				colorBP = Color.parseColor("#d3db70");
				break;
			case 5:
				colorBP = Color.parseColor("#97cb70");
				break;
			case 6:
				colorBP = Color.parseColor("#5c9875");
				break;
			default:
				colorBP = Color.parseColor("#5c9875");
				break;
			}
		} else {
			switch (PublicMethod.getJNCrang(sys, dia)) {
			case 1:
				colorBP = Color.parseColor(m_jncColor[0]);
				break;
			case 2:
				colorBP = Color.parseColor(m_jncColor[1]);
				break;
			case 3:
				colorBP = Color.parseColor(m_jncColor[2]);
				break;
			case 4:
				colorBP = Color.parseColor(m_jncColor[3]);
				break;
			}
		}
		return colorBP;
	}

	/**
	 * 获取血压数据的横坐标
	 *
	 * @param time
	 * @return
	 */
	private float getXStation(long time) {
		Calendar clender = Calendar.getInstance();
		// Timestamps are in seconds, so they are multiplied by 1000 before being read as
		// local-time milliseconds.
		clender.setTimeInMillis(time * 1000l);
		int h = clender.get(Calendar.HOUR_OF_DAY);
		int m = clender.get(Calendar.MINUTE);
		int s = clender.get(Calendar.SECOND);
		float PXs = (h * 3600 + m * 60 + s);
		// 一天共 86400 秒
		return startX + PXs / 86400.0F * 6 * grayBackgroundWidth;
	}

	/**
	 * 获取血压数据的横坐标
	 *
	 * @param index
	 * @return
	 */
	private float getXStation(int index) {
		// Slots fill the axis from right to left. Index 0 lands at 23/24 of six widths, and index
		// 23 lands at startX.
		return startX + (24 - index - 1) / 24.0F * 6 * grayBackgroundWidth;
	}

	@Override
	public void setValue(TrendBean trendBean) {
		// The bean is stored before the base class sees it and before invalidate, so the next
		// onDraw reads the new data.
		this.trendBean = trendBean;
		super.setValue(trendBean);
		invalidate();
	}

}
