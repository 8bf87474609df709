/*
 * Draws the date and time labels along the bottom of a trends chart onto a Canvas that the caller
 * passes in. The caller sets the colour, TimeRect, MapSize, DataText, TRENDS_TYPE, TS, isDay,
 * context and isNodata through the setters before calling a draw method, and the branch taken
 * reads only some of those fields. Labels are spread evenly across TimeRect's width. Each draw
 * overwrites the shared NodeData field with the spacing it uses. Relative dates come from the
 * current epoch seconds minus whole days of 86400 seconds.
 */
package com.ellelor.trends.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.PublicMethod;
import com.ellelor.widget_view.stretchtextview;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TrendsDate extends stretchtextview {

	private String TAG = "TrendsDate";

	// 颜色
	private int ColorBG;

	// 数据数量
	private int MapSize;

	// 日期范围
	private RectF TimeRect;
	// 单个数据段距离
	private float NodeData;
	// 确定坐标轴数据数组
	private String[] DataText;
	// 趋势类型
	private int TRENDS_TYPE;
	/**
	 * Epoch timestamps in seconds, one per label slot. Zero entries are skipped but still keep
	 * their slot position.
	 */
	private ArrayList<Long> TS;
	private boolean isDay = false;
	private Context context;

	/**
	 * When true, the type-0 timestamp row of drawDate draws nothing.
	 */
	private boolean isNodata;// 是否是假数据
	
	public TrendsDate(Context context) {
		super(context);
	}

	public TrendsDate(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TrendsDate(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	// AM 图日期
	public void drawAMDate(Canvas canvas) {

		// Picks the layout by MapSize. Sizes 24 and 288 draw DataText, 7 draws the last seven
		// days, and 30 and 12 go to drawData_MD. Any other size draws nothing.
		Paint mPaint_defCurve = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint_defCurve.setTextSize(22);
		mPaint_defCurve.setColor(ColorBG);
		mPaint_defCurve.setStrokeWidth(2);
		mPaint_defCurve.setTextAlign(Paint.Align.CENTER);// 把图画在中间
		mPaint_defCurve.setTypeface(AppsDeviceParameters.typeFace);

		// 获取当前的ts
		Long ts = System.currentTimeMillis() / 1000;

		if (MapSize == 24 || MapSize == 288) {
			for (int i = 0; i < DataText.length; i++) {
				// The spacing is a quarter of the width, so DataText entries 0 to 4 span left to
				// right, and any entry past index 4 lands beyond the right edge.
				NodeData = (TimeRect.right - TimeRect.left) / 4;
				canvas.drawText("" + DataText[i], TimeRect.left + NodeData * i,
						TimeRect.bottom - 16, mPaint_defCurve);
			}
		} else if (MapSize == 7) {
			// Runs i from 6 down to 0 with x = left + spacing*(6-i). So i=6 (518400 s, six days
			// ago) sits at the left edge and i=0 (today) at the right edge. The oldest label uses
			// format 4 and the rest use format 3.
			for (int i = MapSize - 1; i >= 0; i--) {
				NodeData = (TimeRect.right - TimeRect.left) / (MapSize - 1);

				if (i == (MapSize - 1)) {
					canvas.drawText(
							""
									+ PublicMethod.TS2StringYMD(
											(ts - 518400L), 4), TimeRect.left
									+ NodeData * (MapSize - i - 1),
							TimeRect.bottom - 16, mPaint_defCurve);
				} else {
					canvas.drawText("" + PublicMethod.TS2StringYMD(ts - 86400
							* i, 3), TimeRect.left + NodeData
							* (MapSize - i - 1), TimeRect.bottom - 16,
							mPaint_defCurve);
				}
			}
		} else if (MapSize == 30) {
			drawData_MD(canvas, ts, MapSize, mPaint_defCurve);

		} else if (MapSize == 12) {
			drawData_MD(canvas, ts, MapSize, mPaint_defCurve);

		}

	}

	// 画趋势图日期
	public void drawDate(Canvas canvas) {

		// TRENDS_TYPE chooses the branch. Type 0 uses 18-px text; types 1 to 3 use 22. Other types
		// draw nothing.
		TextPaint mPaint_defCurve = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		mPaint_defCurve.setTextSize(22);
		mPaint_defCurve.setColor(ColorBG);
		mPaint_defCurve.setStrokeWidth(2);
		mPaint_defCurve.setTextAlign(Paint.Align.CENTER);// 把图画在中间
		mPaint_defCurve.setTypeface(AppsDeviceParameters.typeFace);

		// 获取当前的ts
		Long ts = System.currentTimeMillis() / 1000;

		if (TRENDS_TYPE == 0) {

			mPaint_defCurve.setTextSize(18);
			// On layouts where is1080_1776() holds, languages other than en, tw, hk and zh shrink
			// the text to 12 so the labels fit.
			if (AdaptationUtils.is1080_1776()) {

				if (!(AdaptationUtils.equal2L("en")
						|| AdaptationUtils.equal2L("tw")
						|| AdaptationUtils.equal2L("hk")
						|| AdaptationUtils.equal2L("zh"))) {

					mPaint_defCurve.setTextSize(12);
				}

			}
			if (isDay) {
				for (int i = 0; i < DataText.length; i++) {
					// The spacing is width/(count-1), so the first and last labels sit on the
					// edges; for example, 5 entries give quarter steps.
					NodeData = (TimeRect.right - TimeRect.left)
							/ (DataText.length - 1);
					canvas.drawText("" + DataText[i], TimeRect.left + NodeData
							* i, TimeRect.bottom - 16, mPaint_defCurve);
				}


			} else {

				String str = "";
				Log.i(TAG, "TS.size() = " + TS.size());
				if(!isNodata){
					// Seven slots span the width (width/6), and entry i goes to slot i. The upper
					// row shows the time in format 2. The lower row shows MM-dd only when the
					// format-1 day string differs from the last one drawn, so each day's date
					// appears once.
					for (int i = 0; i < TS.size(); i++) {
						if (TS.get(i) == 0) {
							continue;
						}
						Log.i(TAG, "TS.get(" + i + ")=" + String.valueOf(TS.get(i)));
						NodeData = (TimeRect.right - TimeRect.left) / 6;
						canvas.drawText("" + PublicMethod.getDefaultTimerStr(context, PublicMethod.TS2String(TS.get(i)), 2), TimeRect.left + NodeData * i, TimeRect.bottom - 23, mPaint_defCurve);
						String dayStr = PublicMethod.getDefaultTimerStr(context, PublicMethod.TS2String(TS.get(i)), 1);
						// 日期变化时才画月-日
						if (dayStr != null && !dayStr.equals(str)) {
							str = dayStr;
							// TS holds seconds, so it is multiplied by 1000 for Date. MM-dd uses
							// the default locale and time zone.
							canvas.drawText("" + new SimpleDateFormat("MM-dd").format(new Date(TS.get(i) * 1000)), TimeRect.left + NodeData * i, TimeRect.bottom - 5, mPaint_defCurve);
						}
					}
				}
			}
		}else if (TRENDS_TYPE == 1) {
			mPaint_defCurve.setTextSize(22);
			if (isDay) {
				// The text size is fitted to DataText[1] in a 500 by 100 box, so this branch needs
				// at least two entries. All labels then use that size.
				float textSize = setStretchTextView("" + DataText[1], 500, 100, mPaint_defCurve, Layout.Alignment.ALIGN_CENTER, null);
				Log.e(TAG, "drawDate: " + textSize);
				mPaint_defCurve.setTextSize(textSize);
				for (int i = 0; i < DataText.length; i++) {
					NodeData = (TimeRect.right - TimeRect.left) / (DataText.length - 1);
					canvas.drawText("" + DataText[i], TimeRect.left + NodeData * i, TimeRect.bottom - 16, mPaint_defCurve);
				}
			} else {
				Log.e(TAG, "drawDate: else");
				// Uses the same right-to-left day layout as drawAMDate's seven-day case, but the
				// count comes from MapSize. The leftmost label is always six days back, whatever
				// MapSize is.
				for (int i = MapSize - 1; i >= 0; i--) {
					NodeData = (TimeRect.right - TimeRect.left) / (MapSize - 1);

					if (i == (MapSize - 1)) {
						canvas.drawText(
								""
										+ PublicMethod.TS2StringYMD(
										(ts - 518400L), 4), TimeRect.left
										+ NodeData * (MapSize - i - 1),
								TimeRect.bottom - 16, mPaint_defCurve);
					} else {
						canvas.drawText("" + PublicMethod.TS2StringYMD(ts - 86400
										* i, 3), TimeRect.left + NodeData
										* (MapSize - i - 1), TimeRect.bottom - 16,
								mPaint_defCurve);
					}
				}
			}
		}else if (TRENDS_TYPE == 2) {
			mPaint_defCurve.setTextSize(22);
			if (isDay) {
				for (int i = 0; i < DataText.length; i++) {
					NodeData = (TimeRect.right - TimeRect.left) / (DataText.length - 1);
					canvas.drawText("" + DataText[i], TimeRect.left + NodeData * i, TimeRect.bottom - 16, mPaint_defCurve);
				}
			} else {
				drawData_MD(canvas, ts, MapSize, mPaint_defCurve);
			}
		}else if (TRENDS_TYPE == 3) {
			mPaint_defCurve.setTextSize(22);
			if (isDay) {
				for (int i = 0; i < DataText.length; i++) {
					NodeData = (TimeRect.right - TimeRect.left)
							/ (DataText.length - 1);
					canvas.drawText("" + DataText[i], TimeRect.left + NodeData
							* i, TimeRect.bottom - 16, mPaint_defCurve);
				}
			} else {
				drawData_MD(canvas, ts, MapSize, mPaint_defCurve);
			}
		}
	}

	/**
	 * 画横屏日期
	 * @param canvas
	 */
	public void drawDateOrientation(Canvas canvas){
		// Draws landscape labels from the right edge leftwards, at the fixed baselines 656 and 694
		// rather than relative to TimeRect.
		Paint mPaint_defCurve = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint_defCurve.setTextSize(22);
		mPaint_defCurve.setColor(ColorBG);
		mPaint_defCurve.setStrokeWidth(2);
		mPaint_defCurve.setTextAlign(Paint.Align.CENTER);// 把图画在中间
		mPaint_defCurve.setTypeface(AppsDeviceParameters.typeFace);

		// Replaces the 22-px size set above with 32.
		mPaint_defCurve.setTextSize(32);
		String str = "";
		Log.i(TAG, "TS.size() = " + (TS != null ? TS.size() : 0));
		if (TS != null && TS.size() > 0) {
			for (int i = 0; i < TS.size(); i++) {
				if (TS.get(i) == 0) {
					continue;
				}
				Log.i(TAG, "TS.get(" + i + ")=" + String.valueOf(TS.get(i)));
				NodeData = (TimeRect.right - TimeRect.left) / 6;
				// With x = right - spacing*i, TS[0] sits at the right edge. Any i above 6 falls
				// left of TimeRect and is skipped, so at most seven labels are drawn.
				float coord = TimeRect.right - NodeData * i;
				if(coord < TimeRect.left || coord > TimeRect.right){
					continue;
				}
				canvas.drawText("" + PublicMethod.getDefaultTimerStr(context, PublicMethod.TS2String(TS.get(i)), 2), TimeRect.right - NodeData * i, 656, mPaint_defCurve);
				String dayStr = PublicMethod.getDefaultTimerStr(context, PublicMethod.TS2String(TS.get(i)), 1);
				if (dayStr != null && !dayStr.equals(str)) {
					str = dayStr;
					canvas.drawText("" + new SimpleDateFormat("MM-dd").format(new Date(TS.get(i) * 1000)), TimeRect.right - NodeData * i, 694, mPaint_defCurve);
				}
			}
		}
	}

	/*
	 * 画天和月日期
	 */
	private void drawData_MD(Canvas canvas, Long ts, int size, Paint mPaint) {
		// The 12-entry (year) case draws three labels at the left edge, centre and right edge.
		// Each has a format-2 top row, and only the two ends get a format-1 second row.
		if (size == 12) {
			/* 一年365天的信息 */
			String[] My_Date = null;
			int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			int leap = 29;
			// leap is 28 on day 31, 29 on day 30, 31 on day 1, and 29 otherwise. For example, on
			// the 15th the left label is 365-29 = 336 days back.
			switch (day) {
				case 31:
					leap = 28;
					break;
				case 30:
					leap = 29;
					break;
				case 1:
					leap = 31;
					break;
			}

			String string2 = PublicMethod.TS2StringYMD(ts - 86400 * (365 - leap),
					2);

			// 15811200 seconds is 183 days, which is about the middle of the year.
			String string1 = PublicMethod.TS2StringYMD(ts - 15811200L, 2);

			String string0 = PublicMethod.TS2StringYMD(ts, 2);

			String string6 = PublicMethod.TS2StringYMD(
					ts - (365 - leap) * 86400, 1);
			String string5 = PublicMethod.TS2StringYMD(ts - 15811200L, 1);
			String string4 = PublicMethod.TS2StringYMD(ts, 1);

			My_Date = new String[] { string2, string1, string0 };
			String[] my_Date = { string6, string5, string4 };

			mPaint.setTextSize(19);
			for (int i = 0; i < 3; i++) {
				NodeData = (TimeRect.right - TimeRect.left) / (2);
				canvas.drawText("" + My_Date[i], TimeRect.left + NodeData
								* (i), TimeRect.bottom - 25,
						mPaint);
				if (i != 1) {
					canvas.drawText("" + my_Date[i],
							TimeRect.left + NodeData * (i), TimeRect.bottom - 7, mPaint);
				}
			}
		} else {
			// Other sizes label size-1 days ago, size/2 days ago, and today. For example, size 30
			// gives 29 days, 15 days and today.
			String[] My_Date = null;
			String string2 = PublicMethod.TS2StringYMD(ts - 86400
							* (size - 1), 4);
			String string1 = PublicMethod.TS2StringYMD(ts - 86400 * (size / 2),
					4);
			String string0 = PublicMethod.TS2StringYMD(ts,
					4);

			My_Date = new String[] { string2, string1, string0 };

			for (int i = 0; i < 3; i++) {
				NodeData = (TimeRect.right - TimeRect.left) / (2);
				canvas.drawText("" + My_Date[i], TimeRect.left + NodeData
								* (i), TimeRect.bottom - 16,
						mPaint);
			}
		}
	}
	
	

	public int getColorBG() {
		return ColorBG;
	}

	public void setColorBG(int colorBG) {
		ColorBG = colorBG;
	}

	public int getMapSize() {
		return MapSize;
	}

	public void setMapSize(int mapSize) {
		MapSize = mapSize;
	}

	public RectF getTimeRect() {
		return TimeRect;
	}

	public void setTimeRect(RectF timeRect) {
		TimeRect = timeRect;
	}

	public float getNodeData() {
		return NodeData;
	}

	/**
	 * Any value set here is replaced by the next draw call, because every branch recomputes
	 * NodeData.
	 */
	public void setNodeData(float nodeData) {
		NodeData = nodeData;
	}

	public String[] getDataText() {
		return DataText;
	}

	public void setDataText(String[] dataText) {
		DataText = dataText;
	}

	public int getTRENDS_TYPE() {
		return TRENDS_TYPE;
	}

	public void setTRENDS_TYPE(int tRENDS_TYPE) {
		TRENDS_TYPE = tRENDS_TYPE;
	}

	public ArrayList<Long> getTS() {
		return TS;
	}

	public void setTS(ArrayList<Long> tS) {
		TS = tS;
	}
	
	public void setContext(Context context){
		this.context=context;
	}

	/**
	 * 是否是日数据
	 * @return
     */
	public boolean isDay() {
		return isDay;
	}

	/**
	 * Switches drawDate between the DataText labels (true) and the timestamp or relative-day
	 * labels (false).
	 */
	public void setDay(boolean isDay) {
		this.isDay = isDay;
	}

	public boolean isNodata() {
		return isNodata;
	}

	public void setNodata(boolean nodata) {
		isNodata = nodata;
	}
}
