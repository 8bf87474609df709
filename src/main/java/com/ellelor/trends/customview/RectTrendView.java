/*
 * Draws a TrendBean as a bar chart, following the same flow as the line variant. setValue stores
 * the bean and invalidates. onDraw paints the background and unit, checks for any positive value,
 * and then draws either the no-data hint or one filled bar per non-zero reading. Date labels
 * always follow, drawn through drawAmDate.
 */
package com.ellelor.trends.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.hs.common.TrendPeriod;
import com.ellelor.trends.utils.TrendBean;
import com.ellelor.utils.AdaptationUtils;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

public class RectTrendView extends BaseTrendView {
	private boolean isHaveData = false;
	private TrendBean trendBean;
	private int lineColor;

	public RectTrendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray t = context
				.obtainStyledAttributes(attrs, R.styleable.BaseTrendView);
		lineColor = t.getColor(0, Color.WHITE);
		t.recycle();
	}

	public RectTrendView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RectTrendView(Context context) {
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
		isHaveData = false;

		canvas.drawBitmap(bitmap, bitMapRect_src, bitMapRect_dst, null);

		if (trendBean != null) {
			drawUnit(canvas, generateSize(R.dimen.x17));
			List<float[]> values = trendBean.getValues();

			for (int i = 0; i < values.size(); i++) {
				float[] value = values.get(i);
				for (int j = 0; j < value.length; j++) {
					// A positive element anywhere marks data as present; without one, the hint
					// replaces the bars.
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
			canvas.drawText(mTextNoData[trendBean.getTrendType()], noDataX,
					noDataY + paint.getTextSize() / 2, paint);
		} else {
			drawRect(canvas);
		}

		drawDate(canvas);
	}

	private void drawRect(Canvas canvas) {
		float[] maxAndMinValues = trendBean.getMaxminValue();
		// Maps the value range onto the vertical span between mStation_max[1] and mStation_min[1].
		final float ratio = (mStation_min[1] - mStation_max[1])
				/ (maxAndMinValues[0] - maxAndMinValues[1]);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		List<float[]> values = trendBean.getValues();
		int size = values.size();
		for (int i = 0; i < size; i++) {
			float value = Float.valueOf(values.get(i)[0]);
			// Zero readings get no bar. Only the first element of each array is used.
			if (value == 0) {
				continue;
			}

			float pointX = 0;
			// Both branches compute the same x, so every trend type spreads the bars over six
			// column widths, with index 0 rightmost. The extra x5 is half the bar width, which
			// puts the bar's left edge on the column position.
			if (trendBean.getTrendType() == TrendPeriod.TREND_RECENT.ordinal()
					|| trendBean.getTrendType() == TrendPeriod.TREND_WEEK
							.ordinal()) {
				pointX = startX + generateSize(R.dimen.x5)+ grayBackgroundWidth * 6
						- grayBackgroundWidth * 6 / (size - 1) * i;
			}else{
				pointX =startX + generateSize(R.dimen.x5)+ grayBackgroundWidth * 6
						- grayBackgroundWidth * 6 / (size - 1) * i;
			}
			// Uses the line chart's height mapping plus x5. The bar top is further shifted by the
			// gap between mStationLine_Down[3] and mStation_min[1].
			float pointY = mStation_min[1] - generateSize(R.dimen.x10)
					- (value - maxAndMinValues[1]) * ratio+ generateSize(R.dimen.x5);
			
			paint.setColor(lineColor);
			// A new Paint defaults to FILL, so each bar is a solid rectangle 2*x5 wide that
			// reaches down to the mStationLine_Down line.
			canvas.drawRect(pointX-generateSize(R.dimen.x5), pointY+(mStationLine_Down[3]-mStation_min[1]), pointX+generateSize(R.dimen.x5), mStationLine_Down[1], paint);
		}
	}

	private void drawDate(Canvas canvas) {
		List<Long> dates = trendBean.getTimes();
		// The times are reversed to match the bars, which are laid out with index 0 furthest
		// right.
		List<Long> revertDate=new ArrayList<Long>();
		for (int i = 0; i < dates.size(); i++) {
			revertDate.add(dates.get(dates.size()-1-i));
		}
		drawAmDate(canvas,trendBean.getTrendType(),revertDate);
	}
}
