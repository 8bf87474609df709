/*
 * Draws a line trend chart for a MyVitalsTrendBean on top of what the base trend view paints.
 * setValue stores the bean and requests a redraw. onDraw then draws the highest, lowest and
 * average or last-test captions and checks whether any value is positive. It draws the goal line
 * only in that case, then either a no-data message or the polyline with its ring-shaped points and
 * a faint filled area beneath it, followed by the date labels. Layout positions such as startX,
 * grayBackgroundWidth and the mStation arrays are inherited fields, and every pixel y comes from
 * the bean's max and min through one linear mapping.
 */
package com.ellelor.myvitals.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.myvitals.utils.MyVitalsTrendBean;
import com.ellelor.trends.hs.common.TrendPeriod;
import com.ellelor.utils.AdaptationUtils;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MyVitalsLineTrendView extends BaseMyVitalsTrendView {

	/**
	 * Color used for the line, the points and the shaded area; taken from the constructor's styled
	 * attributes, opaque white when unset.
	 */
	private int lineColor;

	/**
	 * Kept here as well as in the base class so the draw helpers can reach it; null until setValue
	 * is called, and onDraw draws nothing of its own while it is null.
	 */
	private MyVitalsTrendBean myVitalsTrendBean;

	/**
	 * Recomputed on every onDraw; true when at least one element of any value array is above zero,
	 * and drawData reads it to choose between the chart and the no-data text.
	 */
	private boolean isHaveData = false;


	public MyVitalsLineTrendView(Context context) {
    	this(context, null);

	}

	public MyVitalsLineTrendView(Context context, AttributeSet attrs) {
    	this(context, attrs,0);
	}


    public MyVitalsLineTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs,defStyleAttr);

		// Only index 0 of the styleable is read, so lineColor comes from the first attribute
		// declared in it; recycle below releases the TypedArray once the color has been copied
		// out.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseMyVitalsTrendView);
		lineColor = a.getColor(0,0xFFFFFFFF);

		a.recycle();
	}



	@Override
	public void setValue(MyVitalsTrendBean myVitalsTrendBean) {
		// The reference is stored before invalidate so the scheduled onDraw sees the new bean.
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

		// Reset before the scan so a bean with no positive values does not keep the previous
		// result; the break leaves only the inner loop, but the flag still ends true once any
		// positive element is found.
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

            // Drawn before drawData, so the line and points paint over the goal line.
            if (isHaveData) {
                drawGoal(canvas);
            }

            drawData(canvas);

		}
	}

	/**
	 * 画average，average_value，highest，lowest，highest_value，lowest_value
	 * @param canvas
	 */
	private void drawOtherTitle(Canvas canvas) {
		//画average，average_value，highest，lowest，highest_value，lowest_value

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
		}else if (Locale.getDefault().getLanguage().contains("ru")){
			paintTitle.setTextSize(generateSize(R.dimen.x16));
		}else{
			paintTitle.setTextSize(generateSize(R.dimen.x22));
		}
		Paint.FontMetrics fontMetrics1 = paintTitle.getFontMetrics();
		// ascent is negative, so this sum is minus the glyph body height, and subtracting half of
		// it below moves the baseline down to center the text on subTitlePositionY; for example
		// ascent -20 and descent 5 give -15, so a y of 100 becomes 107.5.
		float fontTotalHeight1 = fontMetrics1.descent + fontMetrics1.ascent;

		paintTitle.setColor(Color.parseColor("#999999"));
		String strHighest = getResources().getString(R.string.HSTrends_Highest);
		String strLowest = getResources().getString(R.string.HSTrends_Lowest);
		canvas.drawText(strHighest, mStation_Title[0], subTitlePositionY - fontTotalHeight1 / 2,
				paintTitle);
		// The lowest caption starts one and a half column widths right of startX, on the same row
		// as the highest caption.
		canvas.drawText(strLowest, startX + grayBackgroundWidth
								   + (grayBackgroundWidth / 2), subTitlePositionY
																- fontTotalHeight1 / 2,
				paintTitle);


		if (Locale.getDefault().getLanguage().contains("en")){
			paintTitle.setTextSize(generateSize(R.dimen.x22));
		}else if (Locale.getDefault().getLanguage().contains("ar")){
			paintTitle.setTextSize(generateSize(R.dimen.x12));
		}else if (Locale.getDefault().getLanguage().contains("el")){
			paintTitle.setTextSize(generateSize(R.dimen.x15));
		}else if (Locale.getDefault().getLanguage().contains("ru")){
			paintTitle.setTextSize(generateSize(R.dimen.x16));
		}else{
			paintTitle.setTextSize(generateSize(R.dimen.x22));
		}
		Paint.FontMetrics fontMetrics = paintTitle.getFontMetrics();
		float fontTotalHeight = fontMetrics.descent + fontMetrics.ascent;

		String highestValue = myVitalsTrendBean.getMaxRangeValue();
		// Each value sits right after its caption: caption x plus the caption's measured width
		// plus an x10 gap.
		canvas.drawText(highestValue,
				mStation_Title[0] + paintTitle.measureText
						(strHighest) + generateSize(R.dimen.x10),
				subTitlePositionY - fontTotalHeight / 2,
				paintTitle);

		String lowestValue = myVitalsTrendBean.getMinRangeValue();
		canvas.drawText(lowestValue, startX + grayBackgroundWidth + (grayBackgroundWidth /
				2) + paintTitle.measureText
				(strLowest)
				+ generateSize(R.dimen.x10), subTitlePositionY
				- fontTotalHeight / 2, paintTitle);



		//画average_title
		paintTitle.setTextAlign(Paint.Align.RIGHT);

		String strNeedDrawTitle = getResources().getString(R.string.HSTrends_Average);
		// For the recent period the right-hand caption reads last test instead of average.
		if (myVitalsTrendBean.getTrendType()==TrendPeriod.TREND_RECENT.ordinal()){
			strNeedDrawTitle = getContext().getResources().getString(R.string.BPTrends_LastTest);
		}
		// Longer captions shrink to fit: 9 characters or fewer use x22, 10 or 11 use x16, and 12
		// or more use x12.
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
		// Alignment is still RIGHT, so the large value ends at startX plus 5.7 column widths.
		canvas.drawText(myVitalsTrendBean.getLastOrAvgValue(), startX + grayBackgroundWidth*5+
				(grayBackgroundWidth*7/10),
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
			// The message is picked by the trend type's ordinal and centered on noDataX; adding
			// half the text size lowers the baseline so the text sits roughly centered on noDataY,
			// and the listed languages get the smaller x20 size.
			canvas.drawText(mTextNoData[myVitalsTrendBean.getTrendType()], noDataX, noDataY + paintData.getTextSize() / 2, paintData);
		} else {
			drawLineAndPoints(canvas);
		}
		// Dates are drawn in both branches, so the axis labels show even when there is no data.
		drawDate(canvas);


	}

	/**
	 * 绘制曲线和点
	 */
	private void drawLineAndPoints(Canvas canvas) {
		float[] maxminValue = myVitalsTrendBean.getMaxminValue();
		// Pixels per value unit: the pixel span between the min and max stations over the value
		// range. With mStation_min[1] 400, mStation_max[1] 100, max 200 and min 50 this is 2, so a
		// value of 125 maps to y 400 - 75 * 2 = 250.
		float ration1 = ((mStation_min[1] - mStation_max[1]) / (maxminValue[0] - maxminValue[1]));

		final Paint paintPointCenter = new Paint(Paint.ANTI_ALIAS_FLAG);

		List<float[]> values = myVitalsTrendBean.getValues();
		float x1 = 0;
		float y1 = 0;
		float x2;
		float y2;

		//绘制线条
		int size = values.size();
		for (int i = 0; i < size; i++) {
			float[] tempValues = values.get(i);
			// Only the first element of each array is plotted, and a zero is skipped, so the line
			// joins the neighbouring nonzero points across the gap.
			float value = Float.valueOf(tempValues[0]);
			if (value!=0f) {
				if (myVitalsTrendBean.getTrendType()==TrendPeriod.TREND_RECENT.ordinal() || myVitalsTrendBean.getTrendType()==TrendPeriod
						.TREND_WEEK
						.ordinal()){
					// Recent and week charts place one point per column with index 0 at the right:
					// with size 7, i = 0 sits at startX + 6 columns and i = 6 at startX.
					x2 = startX + (size - 1 - i)* grayBackgroundWidth;
				}else {
					// Other periods spread the points over six column widths whatever their count;
					// with grayBackgroundWidth 30 and size 31 the step is 180 / 30 = 6 pixels,
					// from startX + 180 down to startX.
					x2 = startX+ grayBackgroundWidth * 6 - grayBackgroundWidth * 6
							/ (size - 1) * i;
				}


				y2 = mStation_min[1] - (value - maxminValue[1]) * ration1;

				final Paint paintLines = new Paint(Paint.ANTI_ALIAS_FLAG);
				paintLines.setStrokeWidth(generateSize(R.dimen.x3));

				// x1 is still 0 at the first plotted point, so no segment is drawn until a
				// previous point exists; this relies on plotted x values being above 0.
				if (x1>0) {
					paintLines.setColor(lineColor);
					canvas.drawLine(x1, y1, x2, y2, paintLines);
				}

				x1 = x2;
				y1 = y2;
			}
		}


		//绘制圆点
		for (int i = 0; i < size; i++) {
			float[] tempValues = values.get(i);
			float value = Float.valueOf(tempValues[0]);
			if (value!=0f) {
				if (myVitalsTrendBean.getTrendType()==TrendPeriod.TREND_RECENT.ordinal() || myVitalsTrendBean.getTrendType()==TrendPeriod
						.TREND_WEEK
						.ordinal()){
					x2 = startX + (size - 1 - i)* grayBackgroundWidth;
				}else {
					x2 = startX+ grayBackgroundWidth * 6 - grayBackgroundWidth * 6
							/ (size - 1) * i;
				}
				y2 = mStation_min[1] - (value - maxminValue[1]) * ration1;
				paintPointCenter.setColor(lineColor);
				paintPointCenter.setStrokeWidth(generateSize(R.dimen.x2));
				paintPointCenter.setStyle(Paint.Style.FILL);
				canvas.drawCircle(x2, y2, generateSize(R.dimen.x5), paintPointCenter);
				paintPointCenter.setColor(0xFFFFFFFF);
				canvas.drawCircle(x2, y2, generateSize(R.dimen.x3), paintPointCenter);
			}
		}

		//拼接Path
		List<float[]> xyList = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			float[] tempValues = values.get(i);
			float value = Float.valueOf(tempValues[0]);
			if (value!=0f) {
				if (myVitalsTrendBean.getTrendType()==TrendPeriod.TREND_RECENT.ordinal() || myVitalsTrendBean.getTrendType()==TrendPeriod
						.TREND_WEEK
						.ordinal()){
					x2 = startX + (size - 1 - i)* grayBackgroundWidth;
				}else {
					x2 = startX+ grayBackgroundWidth * 6 - grayBackgroundWidth * 6
							/ (size - 1) * i;
				}
				y2 = mStation_min[1] - (value - maxminValue[1]) * ration1;
				xyList.add(new float[]{x2, y2});
			}
		}
		//画阴影
		if (xyList.size()<2) {
			return;
		}
		// These locals shadow the inherited startX from here on and hold the x of the first and
		// last plotted points.
		float startX = 0;
		float endX = 0;
		Path path = new Path();
		for (int i = 0; i < xyList.size(); i++) {
			if (i==0){
				startX = xyList.get(i)[0];
				path.moveTo(startX,xyList.get(i)[1]);
			}

			if (i==xyList.size()-1){
				endX = xyList.get(i)[0];
			}

			path.lineTo(xyList.get(i)[0],xyList.get(i)[1]);
		}
		// The path runs along the points, drops to the baseline mStationLine_Down[1] under the
		// last point, runs back under the first point, and close joins it to the start.
		path.lineTo(endX, mStationLine_Down[1]);
		path.lineTo(startX, mStationLine_Down[1]);

		path.close();

		paintPointCenter.setColor(lineColor);
		// Alpha is set after setColor because setColor also sets the alpha; 22 out of 255 leaves a
		// faint tint.
		paintPointCenter.setAlpha(22);
		canvas.drawPath(path,paintPointCenter);
	}

	/**
	 * 画目标线和三角形
	 */
	private void drawGoal(Canvas canvas) {

		String[] targets2=myVitalsTrendBean.getGoals();
		// No goal line when the first goal is null or not above zero.
		if (targets2[0]==null||Float.valueOf(targets2[0])<=0){
			return;
		}

		float[] maxminValue = myVitalsTrendBean.getMaxminValue();
		float ration = (mStation_min[1] - mStation_max[1]) / (maxminValue[0] - maxminValue[1]);
		// The goal y uses the same value-to-pixel mapping as the data points, so the line matches
		// the plotted scale.
		float y1 = mStation_min[1] - (Float.valueOf(myVitalsTrendBean.getGoals()[0]) - maxminValue[1]) * ration;
		float x1 = startX;
		float y2 = y1;
		float x2 = mStationLine_Top[2];
		Paint paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintLine.setTypeface(AppsDeviceParameters.typeFace);
		paintLine.setAlpha(100);
		paintLine.setColor(Color.parseColor("#facccc"));
		canvas.drawLine(x1, y1, x2, y2, paintLine);

		//画出三角形
		Path triangle = new Path();
		paintLine.setColor(Color.parseColor("#facccc"));
		paintLine.setStyle(Paint.Style.FILL);
		// A small right-pointing triangle at startX marks the goal: x5 above and below the goal y,
		// with its tip 1.44 times x5 to the right.
		triangle.moveTo(startX, y1 - generateSize(R.dimen.x5));
		triangle.lineTo((float) (startX + generateSize(R.dimen.x5) * 1.44), y1);
		triangle.lineTo(startX, y1 + generateSize(R.dimen.x5));
		triangle.close();
		canvas.drawPath(triangle, paintLine);

	}


	private void drawDate(Canvas canvas) {
		List<Long> times = new ArrayList<Long>(myVitalsTrendBean.getTimes());
		// Index 0 of the values is plotted rightmost, so a copy of the times is reversed before
		// drawDate.
		Collections.reverse(times);

		drawDate(canvas, myVitalsTrendBean.getTrendType(), times);

	}
}
