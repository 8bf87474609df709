/*
 * Draws a bar trend chart for a MyVitalsTrendBean, using the same inherited layout fields as the
 * line view. setValue stores the bean and requests a redraw. onDraw draws the best-day and
 * goal-reached captions (skipped for the recent period) and the average or total-steps caption and
 * value. It then draws either a no-data message or one bar per nonzero value, and finally date
 * labels through drawAmDate. Bar tops use the same linear value-to-pixel mapping from the bean's
 * max and min, and the time list is reversed to match the right-to-left order of the bars.
 */
package com.ellelor.myvitals.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.myvitals.utils.MyVitalsTrendBean;
import com.ellelor.trends.hs.common.TrendPeriod;
import com.ellelor.utils.AdaptationUtils;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyVitalsRectTrendView extends BaseMyVitalsTrendView {

	/**
	 * Bar color, read from index 0 of the BaseTrendView styleable, opaque white when unset.
	 */
	private int lineColor;

	/**
	 * Null until setValue is called; onDraw draws nothing of its own while it is null.
	 */
	private MyVitalsTrendBean myVitalsTrendBean;

	/**
	 * Recomputed on every onDraw; true when any element of any value array is above zero, and
	 * drawData reads it to choose bars or the no-data text.
	 */
	private boolean isHaveData = false;


	public MyVitalsRectTrendView(Context context) {
    	this(context, null);

	}

	public MyVitalsRectTrendView(Context context, AttributeSet attrs) {
    	this(context, attrs,0);
	}


    public MyVitalsRectTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs,defStyleAttr);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseTrendView);
		lineColor = a.getColor(0,0xFFFFFFFF);

		a.recycle();
	}
	@Override
	public void setValue(MyVitalsTrendBean myVitalsTrendBean) {
		this.myVitalsTrendBean = myVitalsTrendBean;
		super.setValue(myVitalsTrendBean);
		invalidate();
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);


		if (myVitalsTrendBean!=null){
			drawOtherTitle(canvas);
		}

		// Reset before scanning so a bean with no positive values does not keep the previous
		// result.
		isHaveData = false;
		if (myVitalsTrendBean!=null) {
            List<float[]> values = myVitalsTrendBean.getValues();
            for (int i = 0; i < values.size(); i++) {
                float[] tempValues = values.get(i);
                for (int j = 0; j < tempValues.length; j++) {
                    if (tempValues[j] > 0) {
                        isHaveData = true;
                        break;
                    }
                }
            }

            drawData(canvas);

		}
	}

	/**
	 * 画best day，goal reached，average及其数值
	 * @param canvas
	 */
	private void drawOtherTitle(Canvas canvas) {
		Paint paintTitle = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintTitle.setTypeface(AppsDeviceParameters.typeFace);
		paintTitle.setColor(Color.parseColor("#999999"));
		//english
		if (Locale.getDefault().getLanguage().contains("en")){
			paintTitle.setTextSize(generateSize(R.dimen.x22));
		}else if (Locale.getDefault().getLanguage().contains("ar")){
			paintTitle.setTextSize(generateSize(R.dimen.x12));
		}else if (Locale.getDefault().getLanguage().contains("el")){
			paintTitle.setTextSize(generateSize(R.dimen.x15));
		}else{
			paintTitle.setTextSize(generateSize(R.dimen.x22));
		}
		Paint.FontMetrics fontMetrics1 = paintTitle.getFontMetrics();
		float fontTotalHeight1 = fontMetrics1.descent + fontMetrics1.ascent;

		paintTitle.setColor(Color.parseColor("#999999"));

		// The recent period shows no best-day or goal-reached line; other periods show it only
		// when the bean's max range value is nonempty.
		if (myVitalsTrendBean.getTrendType()== TrendPeriod.TREND_RECENT.ordinal()){
		}else {
			if (!myVitalsTrendBean.getMaxRangeValue().equals("")) {
				String strHighest = getResources().getString(R.string.AMTrends_BestDay);
				String strLowest = getResources().getString(R.string.AMTrends_GoalReached);
				// If either label exceeds 12 characters both lines use the smaller x13 size, so
				// the two lines keep the same size.
				if (strHighest.length() > 12 || strLowest.length() > 12) {
					paintTitle.setTextSize(generateSize(R.dimen.x13));
				} else {
					paintTitle.setTextSize(generateSize(R.dimen.x22));
				}
				Paint.FontMetrics fontMetrics = paintTitle.getFontMetrics();
				float fontTotalHeight = fontMetrics.descent + fontMetrics.ascent;

				// Each line joins label, value and unit with spaces: the best-day label, the max
				// range value and the steps unit.
				String needShowStrHighest = strHighest + " " + myVitalsTrendBean
						.getMaxRangeValue() + " "
						+ getResources().getString(R.string.AMTrends_steps);
				canvas.drawText(needShowStrHighest, mStation_Title[0], subTitlePositionY - fontTotalHeight / 2,
						paintTitle);

				String needShowStrLowest = strLowest + " " + myVitalsTrendBean
						.getMinRangeValue() + " "
						+ getResources().getString(R.string.AMTrends_day);
				// The goal-reached line starts two and a half column widths right of startX.
				canvas.drawText(needShowStrLowest, startX + grayBackgroundWidth*2
						+ (grayBackgroundWidth / 2), subTitlePositionY
												- fontTotalHeight / 2,
						paintTitle);
			}
		}


		//画average_title
		paintTitle.setTextAlign(Paint.Align.RIGHT);

		String strNeedDrawTitle = getResources().getString(R.string.HSTrends_Average);
		if (myVitalsTrendBean.getTrendType()==TrendPeriod.TREND_RECENT.ordinal()){
			strNeedDrawTitle = getContext().getResources().getString(R.string.AMTrends_totalSteps);
		}
		// 9 characters or fewer use x22, 10 or 11 use x16, and 12 or more use x12.
		if (strNeedDrawTitle.length()>9){
			if (strNeedDrawTitle.length()>11){
				paintTitle.setTextSize(generateSize(R.dimen.x12));
			}else{
				paintTitle.setTextSize(generateSize(R.dimen.x16));
			}

		}else{
			paintTitle.setTextSize(generateSize(R.dimen.x22));
		}
		Paint.FontMetrics fontMetrics2 = paintTitle.getFontMetrics();
		float fontTotalHeight2 = fontMetrics2.descent + fontMetrics2.ascent;
		canvas.drawText(strNeedDrawTitle, lastOrAvgPosition[0],
				lastOrAvgPosition[1] - fontTotalHeight2 / 2, paintTitle);

		//画average_value
		paintTitle.setTextSize(generateSize(R.dimen.x54));
		paintTitle.setColor(Color.parseColor("#666666"));
		Paint.FontMetrics fontMetricAverage = paintTitle.getFontMetrics();
		float fontTotalHeightAve = fontMetricAverage.descent + fontMetricAverage.ascent;
		// Right edge of the large value, since alignment is still RIGHT: 5.7 column widths past
		// startX by default, 5.3 for Japanese and 5.5 for the listed languages.
		float average_value = startX + grayBackgroundWidth*5+(grayBackgroundWidth*7/10);

		if (AdaptationUtils.equal2L("ja")){
			average_value = startX + grayBackgroundWidth*5+(grayBackgroundWidth*3/10);
		}else if (AdaptationUtils.equal2L("de")||AdaptationUtils.equal2L("it")||
        		AdaptationUtils.equal2L("es")||AdaptationUtils.equal2L("nl")||AdaptationUtils.equal2L("el")
				||AdaptationUtils.equal2L("pt")||AdaptationUtils.equal2L("sk")){
			average_value = startX + grayBackgroundWidth*5+(grayBackgroundWidth*5/10);
		}
		canvas.drawText(myVitalsTrendBean.getLastOrAvgValue(), average_value,
				mStation_Title[1] - fontTotalHeightAve / 2, paintTitle);

	}

	private void drawData(Canvas canvas) {
		TextPaint paintData = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paintData.setTextSize(generateSize(R.dimen.x32));
		paintData.setColor(Color.parseColor("#666666"));
		paintData.setTypeface(AppsDeviceParameters.typeFace);
		paintData.setStrokeWidth(generateSize(R.dimen.x2));

		if (!isHaveData) {
			if (AdaptationUtils.equal2L("es")||AdaptationUtils.equal2L("fr")||AdaptationUtils.equal2L("de")||AdaptationUtils.equal2L("el")||AdaptationUtils.equal2L("pt")||AdaptationUtils.equal2L("nl")||AdaptationUtils.equal2L("it")){
				paintData.setTextSize(generateSize(R.dimen.x20));
			}else{
				paintData.setTextSize(generateSize(R.dimen.x40));
			}

			paintData.setColor(Color.parseColor("#dedede"));
			paintData.setTextAlign(Paint.Align.CENTER);
			// The message is chosen by the trend type's ordinal, centered horizontally on noDataX
			// and lowered by half the text size.
			canvas.drawText(mTextNoData[myVitalsTrendBean.getTrendType()], noDataX, noDataY + paintData.getTextSize() / 2, paintData);
		} else {
			drawRect(canvas);
		}
		drawDate(canvas);


	}

	/**
	 * 绘制柱形
	 */
	private void drawRect(Canvas canvas) {
		float[] maxminValue = myVitalsTrendBean.getMaxminValue();
		// Pixels per value unit, as in the line view: the min-to-max station span over the value
		// range.
		float ration1 = ((mStation_min[1] - mStation_max[1]) / (maxminValue[0] - maxminValue[1]));

		final Paint paintPointCenter = new Paint(Paint.ANTI_ALIAS_FLAG);

		List<float[]> values = myVitalsTrendBean.getValues();
		float x2;
		float y2;
		float y3;
		float height = generateSize(R.dimen.x5);

		//绘制柱形
		int size = values.size();
		for (int i = 0; i < size; i++) {
			float[] tempValues = values.get(i);
			// Only the first element of each array is charted, and a zero value gets no bar.
			float value = Float.valueOf(tempValues[0]);
			if (value!=0f) {
				if (myVitalsTrendBean.getTrendType()==TrendPeriod.TREND_RECENT.ordinal() || myVitalsTrendBean.getTrendType()==TrendPeriod
						.TREND_WEEK
						.ordinal()){
					// Both branches give the same position: bars spread over six column widths
					// from right to left, shifted right by x5. With grayBackgroundWidth 30 and
					// size 7 the step is 30, so i = 0 centers at startX + x5 + 180 and i = 6 at
					// startX + x5.
					x2 = startX + generateSize(R.dimen.x5) + grayBackgroundWidth * 6 - grayBackgroundWidth * 6
							/ (size-1) * i;
				}else {
					x2 = startX + generateSize(R.dimen.x5)+ grayBackgroundWidth * 6 - grayBackgroundWidth * 6
							/ (size-1) * i;
				}
				// The top is the mapped value raised by x10 and lowered by x5, a net rise of x5;
				// the bottom is the baseline mStationLine_Down[1].
				y2 = mStation_min[1] - generateSize(R.dimen.x10) - (value - maxminValue[1]) * ration1 + height;
				y3 = mStationLine_Down[1];
				paintPointCenter.setColor(lineColor);
				// height serves as the half-width, so each bar is 2 * x5 wide and centered on x2.
				canvas.drawRect(x2 - height, y2, x2 + height, y3, paintPointCenter);
			}
		}
	}

	private void drawDate(Canvas canvas) {
		List<Long> times = myVitalsTrendBean.getTimes();

		// Times are copied in reverse order, so realTimes starts with the last time, matching
		// index 0 being drawn at the right.
		List<Long> realTimes = new ArrayList<>();
		for (int i = 0; i < times.size(); i++) {
			realTimes.add(times.get(times.size()-1-i));
		}

		drawAmDate(canvas, myVitalsTrendBean.getTrendType(), realTimes);

	}



}
