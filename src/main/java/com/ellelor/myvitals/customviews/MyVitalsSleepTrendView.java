/*
 * Draws a sleep trend chart on top of what the base trend view draws: heading labels and values
 * first, then either a "no data" message or stacked purple bars. setValue keeps the bean, hands it
 * to the base class and asks for a redraw. onDraw draws the headings, scans the values to set
 * isHaveData, and then calls drawData, which reads that flag. The recent period gets per-entry
 * level bars plus start and end time labels; other periods get three-segment stacked bars plus
 * date labels. All layout coordinates (startX, grayBackgroundWidth, the mStation arrays) are
 * inherited fields that this class only reads.
 */
package com.ellelor.myvitals.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.myvitals.utils.MyVitalsTrendBean;
import com.ellelor.trends.hs.common.TrendPeriod;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyVitalsSleepTrendView extends BaseMyVitalsTrendView
{

	/**
	 * Three purples from darkest to lightest. In drawRect index 0 is the bottom segment; in
	 * drawRectDay a level v picks colors[2 - v], so level 0 is the lightest and level 2 the
	 * darkest.
	 */
	private int[] colors = new int[] { Color.parseColor("#9a78c5"), Color.parseColor("#cfbaf5"), Color.parseColor("#e7d9fd") };

	@Override
	public void setValue(MyVitalsTrendBean tb)
	{
		// Kept in this class because onDraw and every drawing helper read this reference.
		myVitalsTrendBean = tb;

		super.setValue(tb);
		invalidate();
	}

	private MyVitalsTrendBean myVitalsTrendBean;

	/**
	 * Recomputed on every onDraw before drawData reads it; true only when some value is strictly
	 * greater than zero.
	 */
	private boolean isHaveData = false;

	public MyVitalsSleepTrendView(Context context)
	{
		this(context, null);
	}

	public MyVitalsSleepTrendView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public MyVitalsSleepTrendView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		if (myVitalsTrendBean != null)
		{
			drawOtherTitle(canvas);
		}

		isHaveData = false;

		isHaveData = false;
		if (myVitalsTrendBean != null)
		{
			List<float[]> values = myVitalsTrendBean.getValues();

			for (int i = 0; i < values.size(); i++)
			{
				float[] valuesTemp = values.get(i);

				for (int j = 0; j < valuesTemp.length; j++)
				{
					// The break leaves only the inner loop, but once the flag is true nothing
					// resets it, so one positive value anywhere is enough.
					if (valuesTemp[j] > 0)
					{
						isHaveData = true;
						break;
					}
				}
			}

			drawData(canvas);
		}
	}

	private void drawOtherTitle(Canvas canvas)
	{
		int mTrendType = myVitalsTrendBean.getTrendType();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(AppsDeviceParameters.typeFace); // 字体

		paint.setColor(Color.parseColor("#999999"));
		// The language is matched with contains on the default locale's language code; any
		// language not listed, like English, gets x22.
		if (Locale.getDefault().getLanguage().contains("en"))
		{
			paint.setTextSize(generateSize(R.dimen.x22));
		} else if (Locale.getDefault().getLanguage().contains("ar"))
		{
			paint.setTextSize(generateSize(R.dimen.x12));
		} else if (Locale.getDefault().getLanguage().contains("el"))
		{
			paint.setTextSize(generateSize(R.dimen.x15));
		} else if (Locale.getDefault().getLanguage().contains("ru"))
		{
			paint.setTextSize(generateSize(R.dimen.x16));
		} else if (Locale.getDefault().getLanguage().contains("hu"))
		{
			paint.setTextSize(generateSize(R.dimen.x20));
		} else
		{
			paint.setTextSize(generateSize(R.dimen.x22));
		}
		FontMetrics mFontMetrics1 = paint.getFontMetrics();
		// Ascent is negative, so this sum is negative. Subtracting half of it moves the baseline
		// down. With ascent -20 and descent 5 the sum is -15, so the baseline lands 7.5 below y
		// and the glyphs sit roughly centred on y.
		float recordsTitle1_H = mFontMetrics1.descent + mFontMetrics1.ascent;
		// 画标题--最大值
		paint.setColor(Color.parseColor("#999999"));

		String hst_highest = getResources().getString(R.string.HSTrends_Highest);
		String hst_lowest = getResources().getString(R.string.HSTrends_Lowest);

		// The recent period shows no highest or lowest range labels.
		if (mTrendType != TrendPeriod.TREND_RECENT.ordinal())
		{
			canvas.drawText(hst_highest, mStation_Title[0], subTitlePositionY - recordsTitle1_H / 2, paint);
			// The lowest label starts 1.75 background widths to the right of startX.
			canvas.drawText(hst_lowest, startX + grayBackgroundWidth + grayBackgroundWidth * 3 / 4.0f, subTitlePositionY - recordsTitle1_H / 2,
					paint);
		}
		// x21 is the gap between each label and its value. Languages not given their own gap keep
		// x20. For "sk" the text size is not reset, so it keeps the size set in the first block.
		float x21 = generateSize(R.dimen.x20);
		if (Locale.getDefault().getLanguage().contains("en"))
		{
			paint.setTextSize(generateSize(R.dimen.x22));
		} else if (Locale.getDefault().getLanguage().contains("ar"))
		{
			paint.setTextSize(generateSize(R.dimen.x12));
		} else if (Locale.getDefault().getLanguage().contains("el"))
		{
			paint.setTextSize(generateSize(R.dimen.x15));
		} else if (Locale.getDefault().getLanguage().contains("fr"))
		{
			paint.setTextSize(generateSize(R.dimen.x16));
			x21 = generateSize(R.dimen.x42);
		} else if (Locale.getDefault().getLanguage().contains("ru"))
		{
			paint.setTextSize(generateSize(R.dimen.x16));
		} else if (Locale.getDefault().getLanguage().contains("it"))
		{
			paint.setTextSize(generateSize(R.dimen.x18));
			x21 = generateSize(R.dimen.x30);
		} else if (Locale.getDefault().getLanguage().contains("de"))
		{
			paint.setTextSize(generateSize(R.dimen.x18));
			x21 = generateSize(R.dimen.x30);
		} else if (Locale.getDefault().getLanguage().contains("nl"))
		{
			paint.setTextSize(generateSize(R.dimen.x18));
			x21 = generateSize(R.dimen.x30);
		} else if (Locale.getDefault().getLanguage().contains("hu"))
		{
			paint.setTextSize(generateSize(R.dimen.x20));
			x21 = generateSize(R.dimen.x10);
		} else if (Locale.getDefault().getLanguage().contains("sk"))
		{
			x21 = generateSize(R.dimen.x8);
		} else
		{
			paint.setTextSize(generateSize(R.dimen.x22));
		}
		FontMetrics mFontMetrics = paint.getFontMetrics();
		float recordsTitle_H = mFontMetrics.descent + mFontMetrics.ascent;
		// 画标题--最大值数值
		if (mTrendType != TrendPeriod.TREND_RECENT.ordinal())
		{
			// The value's x is the label x plus the label width, measured at this second text
			// size, plus the gap.
			canvas.drawText(myVitalsTrendBean.getMaxRangeValue(), mStation_Title[0] + paint.measureText(hst_highest) + x21, subTitlePositionY
					- recordsTitle_H / 2, paint);
			// 最小值数值
			canvas.drawText(myVitalsTrendBean.getMinRangeValue(), startX + grayBackgroundWidth + grayBackgroundWidth * 3 / 4.0f
					+ paint.measureText(hst_lowest) + x21, subTitlePositionY - recordsTitle_H / 2, paint);
			// 画单位--小时
			paint.setTextAlign(Align.RIGHT);
			// Right alignment makes the unit text end at mStation_UnitVertical[0].
			canvas.drawText(getResources().getString(R.string.am_trends_hour), mStation_UnitVertical[0], mStation_UnitVertical[1]
					- recordsTitle_H / 2, paint);
		}

		// 本次、平均
		paint.setTextAlign(Align.RIGHT);
		String title = null;
		if (myVitalsTrendBean.getTrendType() == TrendPeriod.TREND_RECENT.ordinal())
		{
			title = getContext().getResources().getString(R.string.BPTrends_LastTest);
		} else
		{
			title = getResources().getString(R.string.HSTrends_Average);
		}
		// Titles over 11 characters get x12, 10 to 11 characters get x16, and shorter titles get
		// x22.
		if (title.length() > 9)
		{
			if (title.length() > 11)
			{
				paint.setTextSize(generateSize(R.dimen.x12));
			} else
			{
				paint.setTextSize(generateSize(R.dimen.x16));
			}
		} else
		{
			paint.setTextSize(generateSize(R.dimen.x22));
		}

		mFontMetrics = paint.getFontMetrics();
		recordsTitle_H = mFontMetrics.descent + mFontMetrics.ascent;
		canvas.drawText(title, lastOrAvgPosition[0], lastOrAvgPosition[1] - recordsTitle_H / 2, paint);

		// 本次值或平均值
		paint.setTextSize(generateSize(R.dimen.x54));
		paint.setColor(Color.parseColor("#666666"));
		mFontMetrics = paint.getFontMetrics();
		recordsTitle_H = mFontMetrics.descent + mFontMetrics.ascent;
		String s = myVitalsTrendBean.getLastOrAvgValue();
		// The value string is split on commas. Four parts are drawn as two number and unit pairs,
		// two parts as one pair, and any other count draws nothing. For example "7,h,30,m" puts
		// "m" at the anchor, then "30", "h" and "7" further to the left.
		String[] strings = s.split(",");
		if (strings != null && strings.length != 0)
		{

			if (strings.length == 4)
			{
				paint.setTextSize(generateSize(R.dimen.x22));
				if (strings[3].length() > 3 || strings[3].length() > 3)
				{
					paint.setTextSize(generateSize(R.dimen.x18));
				}
				float plus = 0;

				// plus holds the widths drawn so far plus 10 pixels each, so every piece is placed
				// to the left of the pieces already drawn.
				plus = plus + (paint.measureText(strings[3]) + 10);

				// The anchor is startX plus 6.1 background widths. recordsTitle_H comes from the
				// x54 metrics, so the small unit and the large number share one baseline.
				canvas.drawText(strings[3], startX + grayBackgroundWidth * 6 + grayBackgroundWidth / 10.0f, mStation_Title[1] - recordsTitle_H / 2, paint);

				paint.setTextSize(generateSize(R.dimen.x54));
				canvas.drawText(strings[2], startX + grayBackgroundWidth * 6 + grayBackgroundWidth / 10.0f - plus, mStation_Title[1] - recordsTitle_H
						/ 2, paint);

				plus = plus + (paint.measureText(strings[2]) + 10);

				paint.setTextSize(generateSize(R.dimen.x22));
				if (strings[1].length() > 3 || strings[1].length() > 3)
				{
					paint.setTextSize(generateSize(R.dimen.x18));
				}
				canvas.drawText(strings[1], startX + grayBackgroundWidth * 6 + grayBackgroundWidth / 10.0f - plus, mStation_Title[1] - recordsTitle_H
						/ 2, paint);

				plus = plus + (paint.measureText(strings[1]) + 10);

				paint.setTextSize(generateSize(R.dimen.x54));
				canvas.drawText(strings[0], startX + grayBackgroundWidth * 6 + grayBackgroundWidth / 10.0f - plus, mStation_Title[1] - recordsTitle_H
						/ 2, paint);
			} else if (strings.length == 2)
			{
				paint.setTextSize(generateSize(R.dimen.x22));
				if (strings[1].length() > 3 || strings[1].length() > 3)
				{
					paint.setTextSize(generateSize(R.dimen.x18));
				}
				float plus = 0;

				plus = plus + (paint.measureText(strings[1]) + 10);

				canvas.drawText(strings[1], startX + grayBackgroundWidth * 6 + grayBackgroundWidth / 10.0f, mStation_Title[1] - recordsTitle_H / 2, paint);

				paint.setTextSize(generateSize(R.dimen.x54));
				canvas.drawText(strings[0], startX + grayBackgroundWidth * 6 + grayBackgroundWidth / 10.0f - plus, mStation_Title[1] - recordsTitle_H
						/ 2, paint);

			}

		}

	}

	private void drawData(Canvas canvas)
	{
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(generateSize(R.dimen.x32));
		paint.setColor(Color.parseColor("#666666"));
		paint.setTypeface(AppsDeviceParameters.typeFace); // 字体
		paint.setStrokeWidth(generateSize(R.dimen.x2));
		int mTrendType = myVitalsTrendBean.getTrendType();

		// The no-data message is picked from mTextNoData using the trend type ordinal and centred
		// on noDataX.
		if (!isHaveData)
		{

			// These languages use a smaller no-data font.
			if (AdaptationUtils.equal2L("es") || AdaptationUtils.equal2L("fr") || AdaptationUtils.equal2L("de") || AdaptationUtils.equal2L("el")
					|| AdaptationUtils.equal2L("pt") || AdaptationUtils.equal2L("nl") || AdaptationUtils.equal2L("it"))
			{
				paint.setTextSize(generateSize(R.dimen.x20));
			} else
			{
				paint.setTextSize(generateSize(R.dimen.x40));
			}

			paint.setColor(Color.parseColor("#dedede"));
			paint.setTextAlign(Align.CENTER);

			canvas.drawText(mTextNoData[myVitalsTrendBean.getTrendType()], noDataX, noDataY + paint.getTextSize() / 2, paint);

		} else
		{

			if (mTrendType == TrendPeriod.TREND_RECENT.ordinal())
			{
				drawRectDay(canvas);

				drawSleepTime(canvas);
			} else
			{
				drawRect(canvas);
			}

		}

		// Date labels are drawn for non-recent periods whether or not there is data.
		if (mTrendType != TrendPeriod.TREND_RECENT.ordinal())
		{
			drawDate(canvas);
		}

	}

	private void drawRectDay(Canvas canvas)
	{
		// The chart height is split into three levels; an entry of level v gets a bar (v + 1)
		// thirds tall, measured up from mStationLine_Down[1].
		float imgH = (mStation_min[1] - mStation_max[1]) / 3.0f;

		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(colors[0]);

		List<float[]> values = myVitalsTrendBean.getValues();

		int valuesSize = values.size();

		// Six background widths are shared equally among the entries, so with 12 entries each bar
		// is half a width wide.
		float width = grayBackgroundWidth * 6 / valuesSize;// 宽度

		float startX_ = startX;
		// The loop runs backwards, so the last list entry is drawn leftmost and entry 0 at the
		// right.
		for (int i = valuesSize - 1; i >= 0; i--)
		{
			float[] curValues = values.get(i);

			// The absolute value of the first element is the level; the colour index below stays
			// in range only for levels 0 to 2.
			int curValuesInt = (int) Math.abs(curValues[0]);

			mPaint.setColor(colors[colors.length - 1 - curValuesInt]);

			canvas.drawRect(startX_, mStationLine_Down[1] - imgH * (curValuesInt + 1), startX_ + width, mStationLine_Down[1], mPaint);

			startX_ = startX_ + width;
		}

	}

	private void drawRect(Canvas canvas)
	{
		float[] maxminValue = myVitalsTrendBean.getMaxminValue();
		// Converts one unit of value into pixels: the chart height divided by getMaxminValue()[0]
		// minus [1].
		float imgH = (mStation_min[1] - mStation_max[1]) / (maxminValue[0] - maxminValue[1]);// 把值转化为实际画布中的Y轴矩离值

		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		List<float[]> values;
		values = myVitalsTrendBean.getValues();
		int count = values.size();

		for (int i = 0; i < count; i++)
		{

			// Element 2 is stacked at the bottom, element 1 on top of it, and element 0 on top of
			// both.
			float valuesTemp = Float.valueOf(values.get(i)[2]);

			float valuesTemp1 = Float.valueOf(values.get(i)[1]);

			float valuesTemp2 = Float.valueOf(values.get(i)[0]);

			// Entries whose three elements sum to zero are skipped, which leaves their slot empty.
			if (valuesTemp2 + valuesTemp1 + valuesTemp == 0)
			{
				continue;
			}

			// Slots run from right to left. Entry 0 sits at startX + x5 + 6 widths and the last
			// entry at startX + x5. With 7 entries the step is one width, so entry 3 sits at
			// startX + x5 + 3 widths.
			float i_X = startX + generateSize(R.dimen.x5) + (grayBackgroundWidth * 6f) - (grayBackgroundWidth * 6f / (count - 1)) * i;
			// Each top edge is the cumulative sum above the minimum, scaled by imgH. The bars are
			// later shifted by mStationLine_Down[3] - mStation_min[1] into the line area.
			float i_Y = mStation_min[1] - generateSize(R.dimen.x10) - (valuesTemp - maxminValue[1]) * imgH + generateSize(R.dimen.x5);

			float i_Y1 = mStation_min[1] - generateSize(R.dimen.x10) - (valuesTemp + valuesTemp1 - maxminValue[1]) * imgH + generateSize(R.dimen.x5);

			float i_Y2 = mStation_min[1] - generateSize(R.dimen.x10) - (valuesTemp + valuesTemp1 + valuesTemp2 - maxminValue[1]) * imgH
					+ generateSize(R.dimen.x5);

			mPaint.setColor(colors[0]);

			// The bottom segment is 2 × x5 wide, centred on i_X, and extends down to
			// mStationLine_Down[1].
			canvas.drawRect(i_X - generateSize(R.dimen.x5), i_Y + (mStationLine_Down[3] - mStation_min[1]),

			i_X + generateSize(R.dimen.x5), (mStationLine_Down[1]), mPaint);

			mPaint.setColor(colors[1]);

			// The middle segment's top is shifted by the [3] offset and its bottom by the [1]
			// offset.
			canvas.drawRect(i_X - generateSize(R.dimen.x5),

			i_Y1 + (mStationLine_Down[3] - mStation_min[1]),

			i_X + generateSize(R.dimen.x5), i_Y + (mStationLine_Down[1] - mStation_min[1]),

			mPaint);

			mPaint.setColor(colors[2]);

			canvas.drawRect(i_X - generateSize(R.dimen.x5),

			i_Y2 + (mStationLine_Down[3] - mStation_min[1]),

			i_X + generateSize(R.dimen.x5),

			i_Y1 + (mStationLine_Down[3] - mStation_min[1]),

			mPaint);

		}
	}

	/**
	 * Passes the times to drawAmDate in reverse order, so the last entry comes first.
	 */
	private void drawDate(Canvas canvas)
	{
		List<Long> times = myVitalsTrendBean.getTimes();
		List<Long> timesNew = new ArrayList<Long>();

		for (int i = 0; i < times.size(); i++)
		{
			timesNew.add(times.get(times.size() - 1 - i));
		}

		drawAmDate(canvas, myVitalsTrendBean.getTrendType(), timesNew);
	}

	private void drawSleepTime(Canvas canvas)
	{
		List<Long> times = myVitalsTrendBean.getTimes();
		// 时 间
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(generateSize(R.dimen.x22));
		paint.setColor(Color.parseColor("#666666"));
		paint.setStrokeWidth(generateSize(R.dimen.x2));
		paint.setTextAlign(Align.CENTER);
		paint.setTypeface(AppsDeviceParameters.typeFace); // 字体

		// The last entry's time is drawn at the left and entry 0's time six background widths to
		// the right, matching drawRectDay, where the last entry is drawn leftmost.
		String begin = PublicMethod.TS2String(times.get(times.size() - 1));
		begin = PublicMethod.getDefaultDateTimerString(getContext(), begin, 2);

		canvas.drawText(begin, mTimePosition[0], mTimePosition[1], paint);

		String end = PublicMethod.TS2String(times.get(0));
		end = PublicMethod.getDefaultDateTimerString(getContext(), end, 2);

		canvas.drawText(end, mTimePosition[0] + grayBackgroundWidth * 6f, mTimePosition[1], paint);

		////////////////////// 日期
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
		// Times are multiplied by 1000 before building a Date, so they are stored in seconds. The
		// formatter uses the default locale.
		String string = simpleDateFormat.format(new Date(times.get(times.size() - 1) * 1000L));
		canvas.drawText(string + "", mDatePosition[0], mDatePosition[1], paint);

		string = simpleDateFormat.format(new Date(times.get(0) * 1000L));
		canvas.drawText(string + "", mDatePosition[0] + grayBackgroundWidth * 6f, mDatePosition[1], paint);
	}

}
