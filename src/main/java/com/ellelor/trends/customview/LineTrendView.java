/*
 * Draws a TrendBean as a line chart on top of the background bitmap, unit and axes supplied by
 * BaseTrendView. setValue stores the bean and requests a redraw. onDraw then either shows a
 * no-data hint or plots the series, and always ends with the date labels. Plotting makes three
 * passes over the same values, computing the same coordinates each time: segments, then ring
 * markers, then a faint filled area under the curve.
 */
package com.ellelor.trends.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.hs.common.TrendPeriod;
import com.ellelor.trends.utils.TrendBean;
import com.ellelor.utils.AdaptationUtils;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

public class LineTrendView extends BaseTrendView {

	private boolean isHaveData = false;
	private TrendBean trendBean;
	/**
	 * Series colour, read from the first BaseTrendView styleable attribute; white when unset.
	 */
	private int lineColor;

	public LineTrendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray t = context
				.obtainStyledAttributes(attrs, R.styleable.BaseTrendView);
		lineColor = t.getColor(0, Color.WHITE);
		t.recycle();
	}

	public LineTrendView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LineTrendView(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int w, int h) {
		super.onMeasure(w, h);
	}

	@Override
	public void setValue(TrendBean bean) {
		this.trendBean = bean;
		super.setValue(bean);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Reset on every frame so that replacing the bean with one holding no positive values
		// brings the hint back.
		isHaveData = false;

		canvas.drawBitmap(bitmap, bitMapRect_src, bitMapRect_dst, null);

		if (trendBean != null) {
			drawUnit(canvas, generateSize(R.dimen.x17));
			List<float[]> values = trendBean.getValues();

			for (int i = 0; i < values.size(); i++) {
				float[] value = values.get(i);
				for (int j = 0; j < value.length; j++) {
					// Any positive element in any array counts as data, so zeros and negatives
					// alone leave the chart empty. The break only leaves the inner loop.
					if (value[j] > 0) {
						isHaveData = true;
						break;
					}
				}
			}
			drawData(canvas);
		}

	}

	private void drawData(Canvas canvas) {
		TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		paint.setTextSize((generateSize(R.dimen.x32)));
		paint.setColor(Color.parseColor("#666666"));
		paint.setTypeface(AppsDeviceParameters.typeFace);

		paint.setStrokeWidth(generateSize(R.dimen.x2));
		// 如果没有数据绘图，显示无数据提示文字
		if (!isHaveData) {
			if (AdaptationUtils.equal2L("fr")
					|| AdaptationUtils.equal2L("de")
					|| AdaptationUtils.equal2L("el")
					|| AdaptationUtils.equal2L("pt")
					|| AdaptationUtils.equal2L("nl")
					|| AdaptationUtils.equal2L("it")) {
				paint.setTextSize((generateSize(R.dimen.x20)));
			}else{
				paint.setTextSize((generateSize(R.dimen.x40)));
			}
			paint.setColor(Color.parseColor("#dedede"));
			paint.setTextAlign(Paint.Align.CENTER);
			// The hint text is chosen by trend type. Adding half the text size lowers the baseline
			// so the text sits about centred on noDataY.
			canvas.drawText(mTextNoData[trendBean.getTrendType()], noDataX,
					noDataY + paint.getTextSize() / 2, paint);
		} else {
			drawLineAndPoints(canvas);
		}
		drawDate(canvas);
	}

	private void drawLineAndPoints(Canvas canvas) {

		float[] maxAndMinValues = trendBean.getMaxminValue();
		// Pixels per value unit. For example, with mStation_min[1]=400, mStation_max[1]=100 and
		// values spanning 50..100, the ratio is 300/50=6.
		final float ratio = (mStation_min[1] - mStation_max[1])
				/ (maxAndMinValues[0] - maxAndMinValues[1]);
		float lastX = 0;
		float lastY = 0;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		List<float[]> values = trendBean.getValues();
		// 绘制折线
		int size = values.size();
		for (int i = 0; i < size; i++) {
			float value = Float.valueOf(values.get(i)[0]);
			// Zero readings are gaps, and the line joins the nearest non-zero points across them.
			// Only the first element of each array is plotted.
			if (value == 0) {
				continue;
			}

			float pointX = 0;
			if (trendBean.getTrendType() == TrendPeriod.TREND_RECENT.ordinal()
					|| trendBean.getTrendType() == TrendPeriod.TREND_WEEK
							.ordinal()) {
				// Recent and week charts give each entry one column width, with index 0 rightmost.
				// Other periods spread the entries over six widths, from startX+6w for index 0
				// down to startX for the last.
				pointX = startX + grayBackgroundWidth * (size - 1 - i);
			}else{
				pointX = startX + grayBackgroundWidth * 6 - grayBackgroundWidth * 6 / (size - 1) * i;
			}
			// The minimum value sits x10 above the mStation_min line. With the example ratio, the
			// value 75 lands at 400-x10-25*6=250-x10.
			float pointY = mStation_min[1] - generateSize(R.dimen.x10)
					- (value - maxAndMinValues[1]) * ratio;

			Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint2.setStrokeWidth(generateSize(R.dimen.x3));
			// lastX stays 0 until the first point is placed, so that point only starts the line.
			if (lastX > 0) {
				paint2.setColor(lineColor);
				canvas.drawLine(lastX, lastY, pointX, pointY, paint2);
			}
			lastX = pointX;
			lastY = pointY;

		}

		// Markers are drawn after all segments so that each ring covers the line ends: a lineColor
		// disc of radius x5 with a white disc of radius x3 inside.
		for (int i = 0; i < size; i++) {
			float value = Float.valueOf(values.get(i)[0]);
			if (value == 0) {
				continue;
			}
			float pointX=0;
			if (trendBean.getTrendType() == TrendPeriod.TREND_RECENT.ordinal()
					|| trendBean.getTrendType() == TrendPeriod.TREND_WEEK
					.ordinal()) {
				pointX=startX+(size - 1 - i)
						* grayBackgroundWidth;
			}else{
				pointX = startX + grayBackgroundWidth * 6 - grayBackgroundWidth * 6 / (size - 1) * i;
			}
			float pointY = mStation_min[1] - generateSize(R.dimen.x10)
					- (value - maxAndMinValues[1]) * ratio;

			paint.setColor(lineColor);
			paint.setStrokeWidth(generateSize(R.dimen.x2));
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(pointX, pointY, generateSize(R.dimen.x5), paint);
			paint.setColor(Color.WHITE);
			canvas.drawCircle(pointX, pointY, generateSize(R.dimen.x3), paint);
		}

		List<float[]> bgPoint = new ArrayList<float[]>();

		for (int i = 0; i < size; i++) {
			float value = Float.valueOf(values.get(i)[0]);
			if (value == 0) {
				continue;
			}
			float pointX = 0;
			if (trendBean.getTrendType() == TrendPeriod.TREND_RECENT.ordinal()
					|| trendBean.getTrendType() == TrendPeriod.TREND_WEEK
							.ordinal()) {
				pointX = startX + grayBackgroundWidth * (size - 1 - i);
			}else{
				pointX = startX + grayBackgroundWidth * 6 - grayBackgroundWidth * 6 / (size - 1) * i;
			}
			float pointY = mStation_min[1] - generateSize(R.dimen.x10)
					- (value - maxAndMinValues[1]) * ratio;
			bgPoint.add(new float[] { pointX, pointY });
		}
		// At least two points are needed to enclose an area.
		if (bgPoint.size() < 2) {
			return;
		}
		float startPointX = 0;
		float lastPointX = 0;
		Path drawPath = new Path();
		for (int i = 0; i < bgPoint.size(); i++) {
			if (i == 0) {
				startPointX = (bgPoint.get(i)[0]);
				drawPath.moveTo(startPointX, bgPoint.get(i)[1]);
			}
			if (i == bgPoint.size() - 1) {
				lastPointX = (bgPoint.get(i)[0]);
			}

			drawPath.lineTo(bgPoint.get(i)[0], bgPoint.get(i)[1]);
		}
		// Drops from the last point to the bottom line, then runs back to the first point's x to
		// close the region under the curve.
		drawPath.lineTo(lastPointX, mStationLine_Down[1]);
		drawPath.lineTo(startPointX, mStationLine_Down[1]);
		drawPath.close();
        // setColor replaces alpha, so alpha is set afterwards; 22 of 255 keeps the fill faint. The
        // style is still FILL from the marker pass.
        paint.setColor(lineColor);
        paint.setAlpha(22);
		canvas.drawPath(drawPath, paint);
	}

	private void drawDate(Canvas canvas) {
		List<Long> dates = trendBean.getTimes();
		// The times are reversed to mirror the values, which are laid out with index 0 furthest
		// right.
		List<Long> revertDate=new ArrayList<Long>();
		for (int i = 0; i < dates.size(); i++) {
			revertDate.add(dates.get(dates.size()-1-i));
		}
		drawDate(canvas,trendBean.getTrendType(),revertDate);
	}

}
