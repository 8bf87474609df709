/*
 * Draws the same trend data as a bar chart, one bar per value, laid out and moved like the line
 * chart. setValue caches the range and goals, calls setAm(true), then passes the bean to the base
 * class. drawChart draws each bar up from the bottom line, tags the selected bar, and reports the
 * off-screen counts, the coordinates and the X positions to the base class. No goal line is drawn.
 */
package com.ellelor.trends.screenOrientation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.screenOrientation.util.OrientationTrendBean;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

public class RectOrientationTrendView extends BaseOrientationTrendView {
	private int line_color;
	private int goal_color;
	private float startDrawX;
	private Bitmap bitmap;
	private Rect bitMapRect_src, bitMapRect_dst;
	private float maxValue;
	private float minValue;
	private int leftNumber, rightNumber;
	private String[] goals;
	private OrientationTrendBean orientationTrendBean;

	@Override
	public void setValue(OrientationTrendBean orientationTrendBean) {
		this.orientationTrendBean = orientationTrendBean;
		this.maxValue = this.orientationTrendBean.getMaxminValue()[0];
		this.minValue = this.orientationTrendBean.getMaxminValue()[1];
		this.goals = this.orientationTrendBean.getGoals();
		// This call comes before super.setValue, so the flag is already set when the base class
		// receives the bean.
		setAm(true);
		super.setValue(this.orientationTrendBean);
	}

	public RectOrientationTrendView(Context context) {
		this(context, null);
	}

	public RectOrientationTrendView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RectOrientationTrendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Uses the LineOrientationTrendView styleable, with index 1 for the bar colour and index 0
		// for the goal colour, both defaulting to white.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineOrientationTrendView);
		line_color = typedArray.getColor(1, Color.WHITE);
		goal_color = typedArray.getColor(0, Color.WHITE);
		typedArray.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Anchors the first bar at the centre of the sixth column, as in the line chart.
		startDrawX = grayBackgroundstartX + grayBackgroundWidth * 5f + grayBackgroundWidth / 2f;
	}

	@Override
	public void setStartPosition(float baseX) {
		this.startDrawX -= baseX;
	}

	public void isLeft(boolean isLeft) {
		isLock = false;
		if (isLeft) {
			startDrawX -= 6 * grayBackgroundWidth;
		} else {
			startDrawX += 6 * grayBackgroundWidth;
		}

	}

	public void resetLock() {
		this.isLock = false;
	}

	@Override
	public void resetStartPosition(float startDrawX) {
		this.startDrawX = startDrawX;
	}

	/**
	 * Left empty, so no goal line appears on bar charts even when goals are set.
	 */
	@Override
	public void drawGoal(Canvas mycanvas) {
	}

	@Override
	public void drawChart(Canvas mycanvas, float paddingleftX_Right, int positon) {

		leftNumber = 0;
		rightNumber = 0;
		List<Float> noDrawTextDate = new ArrayList<Float>();
		float heightDraw = (minValuePosition[1] - maxValuePosition[1]) / (maxValue - minValue);
		List<float[]> value = orientationTrendBean.getValues();

		float startPointXDraw = (value.size() > 6) ? startDrawX : startDrawX - (6 - value.size()) * grayBackgroundWidth;

		List<float[]> coordinate = new ArrayList<float[]>();
		if (value.size() > 0) {
			for (int i = 0; i < value.size(); i++) {
				float timeDraw_Daily = Float.valueOf(value.get(i)[0]);
				// The same scale as the line chart, shifted down by x5.
				float positionForPiont_Y = minValuePosition[1] - generateSize(R.dimen.x10) - (timeDraw_Daily - minValue) * heightDraw + generateSize(R.dimen.x5);

				float positionForPiont_X = (value.size() > 6) ? startDrawX - i * grayBackgroundWidth - paddingleftX_Right : startDrawX - (6 - value.size()) * grayBackgroundWidth - i * grayBackgroundWidth - paddingleftX_Right;
				if (positionForPiont_X > lineTop[2]) {// 如果这个点在框右边
					rightNumber++;
				}
				if (positionForPiont_X < grayBackgroundstartX) {// 如果这个点在框左边
					leftNumber++;
				}
				noDrawTextDate.add(positionForPiont_X);// 存不需要绘制X轴日期的点

				float[] pointForPosition = new float[2];
				pointForPosition[0] = positionForPiont_X;
				pointForPosition[1] = positionForPiont_Y;
				coordinate.add(pointForPosition);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setStrokeWidth(generateSize(R.dimen.x3));
				paint.setColor(line_color);
				// The bar is shifted so that the scale's bottom lands on lineDown[3]. With min Y
				// 500, point Y 300 and lineDown[3] 520, the bar runs from 320 to 520, is 200 high
				// and 2 × x9 wide.
				mycanvas.drawRect(positionForPiont_X - generateSize(R.dimen.x9), lineDown[3] - minValuePosition[1] + positionForPiont_Y, positionForPiont_X + generateSize(R.dimen.x9), lineDown[3], paint);
				if (i == positon) {
					initTagBitmap(positionForPiont_X, positionForPiont_Y);
					mycanvas.drawBitmap(bitmap, bitMapRect_src, bitMapRect_dst, paint);
					paint.setAlpha(255);
					paint.setTextSize(generateSize(R.dimen.x38));
					paint.setColor(Color.WHITE);
					paint.setTextAlign(Paint.Align.CENTER);
					Paint.FontMetrics fontMetrics = paint.getFontMetrics();
					float baseline = fontMetrics.descent + fontMetrics.ascent;
					float maxOffset = paint.getTextSize();
					// Shrinks the text two pixels per step until the label is narrower than 60% of
					// the tag's width.
					while (paint.measureText(orientationTrendBean.getValuesDisplay().get(i)) >= bitMapRect_dst.width() * 6 / 10) {
						maxOffset -= 2;
						paint.setTextSize(maxOffset);
					}
					// The label gets the bar's vertical shift so that it sits inside the tag above
					// the bar top.
					mycanvas.drawText(orientationTrendBean.getValuesDisplay().get(i), positionForPiont_X, lineDown[3] - minValuePosition[1] + positionForPiont_Y - (bitMapRect_dst.bottom - bitMapRect_dst.top) * 2 / 3 - baseline / 2, paint);

				}

			}

			// Reports the counts, the coordinates and the X positions. The coordinates hold the
			// unshifted Y values, not the bar tops.
			setLeftAndRightNUmber(leftNumber, rightNumber);
			setCoordinate(coordinate);
			drawDate(mycanvas, noDrawTextDate);

		} else {
			// With no values, only mTextNoData is drawn, centred on noDataX/noDataY.
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTypeface(AppsDeviceParameters.typeFace);
			paint.setTextSize(generateSize(R.dimen.x54));
			paint.setColor(Color.parseColor("#dedede"));
			paint.setTextAlign(Paint.Align.CENTER);
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			float baseline = fontMetrics.descent + fontMetrics.ascent;
			mycanvas.drawText(mTextNoData, noDataX, noDataY - baseline / 2, paint);
		}
	}

	private void initTagBitmap(float positionForPiont_X, float positionForPiont_Y) {
		this.bitmap = BitmapFactory.decodeResource(getResources(), orientationTrendBean.getTagRes());
		bitMapRect_src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The height check compares the unshifted Y with lineTop[1], and the shift is added only
		// to the rect below.
		float hBTop = (positionForPiont_Y - generateSize("x" + bitmap.getHeight()) < lineTop[1]) ? (positionForPiont_Y - lineTop[1]) * 9f / 10f : generateSize("x" + bitmap.getHeight());
		// The rect is moved down by lineDown[3] - minValuePosition[1], so the tag's bottom sits on
		// the bar top.
		bitMapRect_dst = new Rect((int) (positionForPiont_X - generateSize("x" + bitmap.getWidth() / 2)), (int) (lineDown[3] - minValuePosition[1] + positionForPiont_Y - hBTop), (int) (positionForPiont_X + generateSize("x" + bitmap.getWidth() / 2)), (int) (positionForPiont_Y + (lineDown[3] - minValuePosition[1])));
	}
}
