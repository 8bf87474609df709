/*
 * Draws a scrollable trend chart in which each value becomes a point on a polyline, laid out right
 * to left one grey column apart. setValue caches the bean's value range and goals. onMeasure
 * anchors the first point, and the position methods shift that anchor before the next draw.
 * drawChart places each value, links the points, draws the dots, the selected point's tag and a
 * translucent fill, then passes the point counts and coordinates to the base class. drawGoal draws
 * a horizontal goal line with a triangle marker at the left edge.
 */
package com.ellelor.trends.screenOrientation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.screenOrientation.util.OrientationTrendBean;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LineOrientationTrendView extends BaseOrientationTrendView {
	/**
	 * Colour of the line, the dots, the halo and the fill, read from styled attribute index 1;
	 * goal_color comes from index 0. Both default to white.
	 */
	private int line_color;
	private int goal_color;
	/**
	 * X of the value at index 0, the rightmost point, before padding is subtracted. onMeasure sets
	 * it, and setStartPosition, isLeft and resetStartPosition move it.
	 */
	private float startDrawX;
	private Bitmap bitmap;
	private Rect bitMapRect_src, bitMapRect_dst;
	private float maxValue;
	private float minValue;
	/**
	 * Count of points found right of lineTop[2] and left of grayBackgroundstartX during the last
	 * drawChart. The fill uses them to trim points that lie off screen.
	 */
	private int leftNumber, rightNumber;
	private String[] goals;
	private OrientationTrendBean orientationTrendBean;

	/**
	 * Index 0 of getMaxminValue is used as the top of the scale and index 1 as the bottom;
	 * drawGoal and drawChart turn the pair into a pixels-per-unit factor.
	 */
	@Override
	public void setValue(OrientationTrendBean orientationTrendBean) {
		this.orientationTrendBean = orientationTrendBean;
		this.maxValue = this.orientationTrendBean.getMaxminValue()[0];
		this.minValue = this.orientationTrendBean.getMaxminValue()[1];
		this.goals = this.orientationTrendBean.getGoals();
		super.setValue(this.orientationTrendBean);
	}

	public LineOrientationTrendView(Context context) {
		this(context, null);
	}

	public LineOrientationTrendView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LineOrientationTrendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineOrientationTrendView);
		line_color = typedArray.getColor(1, Color.WHITE);
		goal_color = typedArray.getColor(0, Color.WHITE);
		typedArray.recycle();
	}

	/**
	 * Puts the first point at the centre of the sixth column: with grayBackgroundstartX 0 and
	 * width 100, startDrawX = 0 + 500 + 50 = 550. Each measure recomputes it, so any earlier shift
	 * is dropped.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		startDrawX = grayBackgroundstartX + grayBackgroundWidth * 5f + grayBackgroundWidth / 2f;
	}

	/**
	 * A positive baseX moves every point left by that many pixels.
	 */
	@Override
	public void setStartPosition(float baseX) {
		this.startDrawX -= baseX;
	}

	/**
	 * Moves the whole series by six columns, the width of the six-column layout, and clears
	 * isLock.
	 */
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
	 * Nothing is drawn when the first goal is null or not above zero; a goal string that is not a
	 * number makes Float.valueOf throw.
	 */
	@Override
	public void drawGoal(Canvas mycanvas) {
		if (goals[0] == null) {
			return;
		}
		if (Float.valueOf(goals[0]) <= 0) {
			return;
		}
		// Pixels per unit, e.g. min Y 500, max Y 100, range 0..10 gives 40; a goal of 5 then sits
		// at 500 - x10 - 200.
		float heightDraw = (minValuePosition[1] - maxValuePosition[1]) / (maxValue - minValue);
		float second = minValuePosition[1] - generateSize(R.dimen.x10) - (Float.valueOf(goals[0]) - minValue) * heightDraw;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setAlpha(100);
		paint.setStrokeWidth(generateSize(R.dimen.x2));
		paint.setColor(goal_color);
		mycanvas.drawLine(grayBackgroundstartX, second, lineTop[2], second, paint);

		// Filled triangle pointing right, 2 × x10 tall and 1.44 × x10 wide, with its flat side on
		// the chart's left edge at the goal's height.
		Path path = new Path();
		paint.setStyle(Paint.Style.FILL);
		path.moveTo(grayBackgroundstartX, second - generateSize(R.dimen.x10));// 此点为多边形的起点
		path.lineTo((float) (grayBackgroundstartX + generateSize(R.dimen.x10) * 1.44), second);
		path.lineTo(grayBackgroundstartX, second + generateSize(R.dimen.x10));
		path.close();
		mycanvas.drawPath(path, paint);
	}

	/**
	 * positon is the index of the value that gets the tag bitmap, the label and the halo; an index
	 * out of range selects nothing.
	 */
	@Override
	public void drawChart(Canvas mycanvas, float paddingleftX_Right, int positon) {

		leftNumber = 0;
		rightNumber = 0;
		List<Float> noDrawTextDate = new ArrayList<Float>();
		float heightDraw = (minValuePosition[1] - maxValuePosition[1]) / (maxValue - minValue);
		List<float[]> value = orientationTrendBean.getValues();

		// Equals the first point's X once padding is subtracted, so the first segment starts
		// exactly at point 0.
		float startPointXDraw = (value.size() > 6) ? startDrawX : startDrawX - (6 - value.size()) * grayBackgroundWidth;
		float startPointYDraw = 0;

		startPointXDraw = startPointXDraw - paddingleftX_Right;

		List<float[]> coordinate = new ArrayList<float[]>();
		if (value.size() > 0) { // 有数据
			// 绘制直线
			for (int i = 0; i < value.size(); i++) {
				float timeDraw_Daily = Float.valueOf(value.get(i)[0]);
				float positionForPiont_Y = minValuePosition[1] - generateSize(R.dimen.x10) - (timeDraw_Daily - minValue) * heightDraw;
				// Index 0 is rightmost and each later value sits one column further left; with
				// fewer than seven values the set shifts left. For 4 values, startDrawX 550 and
				// width 100, the X values are 350, 250, 150 and 50.
				float positionForPiont_X = (value.size() > 6) ? startDrawX - i * grayBackgroundWidth - paddingleftX_Right : startDrawX - (6 - value.size()) * grayBackgroundWidth - i * grayBackgroundWidth - paddingleftX_Right;

				if (positionForPiont_X > lineTop[2]) {// 如果这个点在框右边
					rightNumber++;
				}
				if (positionForPiont_X < grayBackgroundstartX) {// 如果这个点在框左边
					leftNumber++;
				}
				// Every point's X is collected, whether or not it lies inside the frame, and
				// drawDate receives the list.
				noDrawTextDate.add(positionForPiont_X);// 存不需要绘制X轴日期的点
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setStrokeWidth(generateSize(R.dimen.x3));

				// A Y of zero stands for "no previous point", so the first pass only records Y,
				// and each later pass draws a segment from the previous point to the current one.
				if (startPointYDraw > 0) {
					paint.setColor(line_color);
					mycanvas.drawLine(startPointXDraw, startPointYDraw, positionForPiont_X, positionForPiont_Y, paint);
					startPointXDraw = positionForPiont_X;
				}
				startPointYDraw = positionForPiont_Y;
			}
			for (int i = 0; i < value.size(); i++) {// 只是写了画点
				float[] pointForPosition = new float[2];
				float timeDraw_Daily = Float.valueOf(value.get(i)[0]);
				float positionForPiont_Y = minValuePosition[1] - generateSize(R.dimen.x10) - (timeDraw_Daily - minValue) * heightDraw;

				float positionForPiont_X = (value.size() > 6) ? startDrawX - i * grayBackgroundWidth - paddingleftX_Right : startDrawX - (6 - value.size()) * grayBackgroundWidth - i * grayBackgroundWidth - paddingleftX_Right;
				pointForPosition[0] = positionForPiont_X;
				pointForPosition[1] = positionForPiont_Y;

				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setStrokeWidth(generateSize(R.dimen.x3));
				// The tag is drawn before the dots so that the dots stay on top of it.
				if (i == positon) {
					initTagBitmap(positionForPiont_X, positionForPiont_Y);
					mycanvas.drawBitmap(bitmap, bitMapRect_src, bitMapRect_dst, paint);
					paint.setAlpha(255);
					paint.setTextSize(generateSize(R.dimen.x38));
					paint.setColor(Color.WHITE);
					paint.setTextAlign(Paint.Align.CENTER);
					Paint.FontMetrics fontMetrics = paint.getFontMetrics();
					// ascent is negative, so subtracting half of descent + ascent centres the text
					// vertically on the target Y.
					float baseline = fontMetrics.descent + fontMetrics.ascent;
					float maxOffset = paint.getTextSize();
					// Shrinks the text one pixel at a time until the label is narrower than 60% of
					// the tag's width.
					while (paint.measureText(orientationTrendBean.getValuesDisplay().get(i)) >= bitMapRect_dst.width() * 6 / 10) {
						maxOffset -= 1;
						paint.setTextSize(maxOffset);
					}
					mycanvas.drawText(orientationTrendBean.getValuesDisplay().get(i), positionForPiont_X, positionForPiont_Y - (bitMapRect_dst.bottom - bitMapRect_dst.top) * 2 / 3 - baseline / 2, paint);

					// setColor replaces the alpha, so the halo sets 102 after it, and the dot
					// below is opaque again once setColor runs.
					paint.setColor(line_color);
					paint.setAlpha(102);
					mycanvas.drawCircle(positionForPiont_X, positionForPiont_Y, generateSize(R.dimen.x20), paint);
				}
				// Each point is drawn as a line-coloured disc of radius x9 with a white centre of
				// radius x5.
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(line_color);
				mycanvas.drawCircle(positionForPiont_X, positionForPiont_Y, generateSize(R.dimen.x9), paint);
				paint.setColor(Color.WHITE);
				mycanvas.drawCircle(positionForPiont_X, positionForPiont_Y, generateSize(R.dimen.x5), paint);
				coordinate.add(pointForPosition);
			}

			// --------------------------------------------------绘制阴影
			if (coordinate.size() > 1) {
				// The fill needs at least two points, at alpha 22 so that the line stays visible
				// through it.
				Path path = new Path();
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setStyle(Paint.Style.FILL);
				paint.setStrokeWidth(generateSize(R.dimen.x3));
				paint.setColor(line_color);
				paint.setAlpha(22);
				int startPiont = 0;
				// When more than one point lies right of the frame, the polygon starts at the last
				// of them, index rightNumber - 1, so that only one off-screen point is kept.
				if (rightNumber <= 1) {
					path.moveTo(coordinate.get(0)[0], coordinate.get(0)[1]);// 此点为多边形的起点
					startPiont = 1;
				} else {
					path.moveTo(coordinate.get(rightNumber - 1)[0], coordinate.get(rightNumber - 1)[1]);// 此点为多边形的起点
					startPiont = rightNumber;
				}
				List<Integer> points = new ArrayList<Integer>();
				// The end index is exclusive and keeps one off-screen point on the left. With 10
				// points, rightNumber 3 and leftNumber 4, the path starts at index 2 and runs to
				// index 6.
				for (int j = startPiont; j < ((leftNumber <= 1) ? coordinate.size() : (coordinate.size() - leftNumber + 1)); j++) {
					points.add(j);
					path.lineTo(coordinate.get(j)[0], coordinate.get(j)[1]);
				}

				// Walking back in reverse drops each X to the bottom line lineDown[3], which
				// closes the area under the curve.
				Collections.reverse(points);
				for (int j = 0; j < points.size(); j++) {
					path.lineTo(coordinate.get(points.get(j))[0], lineDown[3]);
				}
				// The last drop is below the start point, so close() only has to rise back to it.
				if (rightNumber <= 1) {
					path.lineTo(coordinate.get(0)[0], lineDown[3]);
				} else {
					path.lineTo(coordinate.get(rightNumber - 1)[0], lineDown[3]);
				}

				path.close();// 封闭
				mycanvas.drawPath(path, paint);
			}

			// Hands the off-screen counts, the on-screen coordinates and the X positions to the
			// base class after the drawing.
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

	/**
	 * Decodes the tag bitmap on every call and sizes its target rect with its bottom centre at the
	 * point.
	 */
	private void initTagBitmap(float positionForPiont_X, float positionForPiont_Y) {
		this.bitmap = BitmapFactory.decodeResource(getResources(), orientationTrendBean.getTagRes());
		bitMapRect_src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The tag height is the generateSize result for the bitmap's height. If the tag would rise
		// above lineTop[1], the height becomes 90% of the gap between the point and that line.
		float hBTop = (positionForPiont_Y - generateSize("x" + bitmap.getHeight()) < lineTop[1]) ? (positionForPiont_Y - lineTop[1]) * 9f / 10f : generateSize("x" + bitmap.getHeight());
		// The half width uses integer division of the bitmap width before generateSize scales it.
		bitMapRect_dst = new Rect((int) (positionForPiont_X - generateSize("x" + bitmap.getWidth() / 2)), (int) (positionForPiont_Y - hBTop), (int) (positionForPiont_X + generateSize("x" + bitmap.getWidth() / 2)), (int) (positionForPiont_Y));
	}
}
