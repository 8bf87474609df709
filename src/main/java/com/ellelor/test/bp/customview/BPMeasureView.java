/*
 * Draws a blood-pressure measuring screen on a SurfaceView: a mercury-style tube whose column and
 * teardrop marker rise with a pressure from 0 to 300, a gridded box holding a scrolling pulse
 * trace, and a heart that switches between two sizes. onMeasure turns the view size into every
 * layout field, so it has to run before any drawing; surfaceCreated then draws an idle frame, and
 * drawSelf redraws the whole picture for each reading. Each frame locks the holder's canvas into
 * the shared canvas field, rebuilds all paints, calls the draw helpers back to front and posts the
 * result. Pulse samples pass through generateHeartValue, which keeps a rolling queue of the latest
 * 96 values that getLinesPoints2 turns into line segments.
 */
package com.ellelor.test.bp.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import prireVel.V2.R;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;

public class BPMeasureView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Holds a canvas only between lockCanvas and unlockCanvasAndPost in init and drawSelf; every
	 * private draw helper paints onto it, so they may only run inside that window.
	 */
	private Canvas canvas;

	/**
	 * View size in pixels taken from the measure specs; all geometry below is a percentage of
	 * these two values.
	 */
	private float width;
	private float height;
	/** 灰色外框水银管的起始位置：(距离左边8%，距离顶部10%) **/
	private float startX;
	private float startY;
	/** 灰色外框水银管内部水银管距离灰色外框水银管边缘的距离 **/
	private float pad_bank_inner_offset = 8;
	/** 灰色外框水银管的宽高 **/
	private float pad_bank_width;
	private float pad_bank_height;
	/** 带刻的方框距离水银管的距离 **/
	private float interval;
	/** 水银球的闪动范围 **/
	private float glasspad_width;// high=width*sqrt(2)/2.0+width/2.0
	private float glasspad_height;
	/** 脉搏背景框的宽度 **/
	private float plusebackgroundwidth;
	/** 脉搏背景框方格的宽高 **/
	private float squarewidth;
	private float squareheight;
	/** 心跳动画半径与贝塞尔曲线画法需要的参数 **/
	private float radius;
	/**
	 * Well-known factor for approximating a quarter circle with one cubic Bézier: each control
	 * point sits C times the radius from its on-curve point, along the tangent.
	 */
	private static final float C = 0.55191505f;
	private float mDifference;
	/**
	 * Full scale: a pressure equal to this fills the inner tube to its top, and drawGlassPad draws
	 * nothing above it.
	 */
	private static final int MAXPRESSURE = 300;
	/**
	 * Capacity of pointsQueue and also the number of equal horizontal slots across the pulse box.
	 */
	private static final int MAXSIZE = 96;

	/**
	 * Gradients are rebuilt on every frame because they are built from absolute screen positions.
	 */
	private LinearGradient padInnerLinearGradient, padTubeLinearGradient;
	private LinearGradient heartLinearGradient;
	private LinearGradient glassPadLinearGradient1, glassPadLinearGradient2;

	private Paint padPaint, padInnerPaint, padTubePaint, glassPadPaint1, glassPadPaint2;
	private Paint pluseBackgroundPaint, pluseBackgroundFramePaint, pluseSquarePaint;
	private Paint heartPaint, linePaint;
	private Paint textPaint;

	private int[] padInnerColors = { Color.parseColor("#f5f5f6"), Color.parseColor("#f3f4f5"), Color.parseColor("#f2f2f3"), Color.parseColor("#f0f0f2"), Color.parseColor("#eeeff1"),
			Color.parseColor("#ececef"), Color.parseColor("#eaeaed"), Color.parseColor("#e7e8eb"), Color.parseColor("#e4e5e8"), Color.parseColor("#dfe0e5"),
			Color.parseColor("#dddde1"), Color.parseColor("#dbdce1"), Color.parseColor("#dcdde1"), Color.parseColor("#dddde2"), Color.parseColor("#dddee2"),
			Color.parseColor("#dedfe3"), Color.parseColor("#e0e0e4"), Color.parseColor("#e2e2e6") };
	private int[] padTubeColors = { Color.parseColor("#7ba0f4"), Color.parseColor("#6596e7"), Color.parseColor("#4e8bda"), Color.parseColor("#3b82ce"), Color.parseColor("#317fc8"),
			Color.parseColor("#3383ca"), Color.parseColor("#3f8cd3"), Color.parseColor("#5199df"), Color.parseColor("#64a6ec"), Color.parseColor("#77b2f6"),
			Color.parseColor("#85bbfc"), Color.parseColor("#93c3fd"), Color.parseColor("#a0c8fd"), Color.parseColor("#aaccfd"), Color.parseColor("#b3cffd"),
			Color.parseColor("#b4d0fd") };
	int[] glassPadColors1 = { Color.parseColor("#48b6e6"), Color.parseColor("#48b5e6"), Color.parseColor("#49b5e5"), Color.parseColor("#49b4e5"), Color.parseColor("#49b3e5"),
			Color.parseColor("#49b3e4"), Color.parseColor("#4ab2e4"), Color.parseColor("#4ab1e3"), Color.parseColor("#4bb1e3"), Color.parseColor("#4bb0e3"),
			Color.parseColor("#4cb0e3"), Color.parseColor("#4cafe2"), Color.parseColor("#4daee2"), Color.parseColor("#4cade1"), Color.parseColor("#4dade1"),
			Color.parseColor("#4dace1"), Color.parseColor("#4dabe0"), Color.parseColor("#4daae0"), Color.parseColor("#4daadf"), Color.parseColor("#4da9df"),
			Color.parseColor("#4da9df"), Color.parseColor("#4da8df"), Color.parseColor("#4da8de"), Color.parseColor("#4da7de"), Color.parseColor("#4da6dd"),
			Color.parseColor("#4da5dd"), Color.parseColor("#4da5dc"), Color.parseColor("#4da4dc"), Color.parseColor("#4da3dc"), Color.parseColor("#4da3db"),
			Color.parseColor("#4da2db"), Color.parseColor("#4da1da"), Color.parseColor("#4da0da"), Color.parseColor("#4c9fd9"), Color.parseColor("#4b9ed8"),
			Color.parseColor("#4a9dd7"), Color.parseColor("#489cd7"), Color.parseColor("#479bd6"), Color.parseColor("#469ad5"), Color.parseColor("#4499d4"),
			Color.parseColor("#4297d3") };
	private int[] glassPadColors2 = { Color.parseColor("#4da1da"), Color.parseColor("#4da0da"), Color.parseColor("#4c9fd9"), Color.parseColor("#4b9ed8"), Color.parseColor("#4a9dd7"),
			Color.parseColor("#489cd7"), Color.parseColor("#479bd6"), Color.parseColor("#469ad5"), Color.parseColor("#4499d4"), Color.parseColor("#4297d3"),
			Color.parseColor("#4196d2"), Color.parseColor("#3f95d1"), Color.parseColor("#3d94d0"), Color.parseColor("#3b92cf"), Color.parseColor("#3a91ce"),
			Color.parseColor("#3990cd"), Color.parseColor("#378ecc"), Color.parseColor("#358dcb"), Color.parseColor("#338ccb"), Color.parseColor("#318bca"),
			Color.parseColor("#308ac9"), Color.parseColor("#2e89c8"), Color.parseColor("#2d87c7"), Color.parseColor("#2b86c6"), Color.parseColor("#2a85c5"),
			Color.parseColor("#2984c5"), Color.parseColor("#2884c4"), Color.parseColor("#2783c3") };
	private int[] heartColors = { Color.parseColor("#e66a43"), Color.parseColor("#e76842"), Color.parseColor("#e76741"), Color.parseColor("#e76540"), Color.parseColor("#e76440"),
			Color.parseColor("#e76340"), Color.parseColor("#e7613f"), Color.parseColor("#e8603e"), Color.parseColor("#e85e3d"), Color.parseColor("#e85c3c"),
			Color.parseColor("#e85a3a"), Color.parseColor("#e85839"), Color.parseColor("#e85638"), Color.parseColor("#e95438"), Color.parseColor("#e95237"),
			Color.parseColor("#e95036"), Color.parseColor("#e94e35"), Color.parseColor("#e94c34"), Color.parseColor("#ea4932"), Color.parseColor("#e94732"),
			Color.parseColor("#e94531"), Color.parseColor("#e94430"), Color.parseColor("#ea422f"), Color.parseColor("#ea402e"), Color.parseColor("#ea3e2e"),
			Color.parseColor("#ea3c2c"), Color.parseColor("#ea3a2b"), Color.parseColor("#ea382a"), Color.parseColor("#eb372a"), Color.parseColor("#eb3529"),
			Color.parseColor("#eb3329"), Color.parseColor("#eb3328"), Color.parseColor("#eb3128"), Color.parseColor("#eb3027"), Color.parseColor("#ec2e26"),
			Color.parseColor("#ec2d26"), Color.parseColor("#ec2c26"), Color.parseColor("#ed2e28") };

	private Context context;
	private static final String TAG = "BPMeasureView";
	/**
	 * mData holds the heart's four on-curve points as x,y pairs (top, right, bottom, left) and
	 * mCtrl the eight control points, two per cubic segment; both arrays are reused for every
	 * frame.
	 */
	private float[] mData = new float[8];
	private float[] mCtrl = new float[16];

	/**
	 * Rolling window of clamped pulse samples, oldest at the head; initialize clears it and seeds
	 * one 0, generateHeartValue appends to it.
	 */
	private Queue<Integer> pointsQueue = new LinkedList<Integer>();

	/**
	 * All three constructors register the view as its own SurfaceHolder callback so that
	 * surfaceCreated can draw the first frame.
	 */
	public BPMeasureView(Context context) {
		super(context);
		this.context = context;
		getHolder().addCallback(this);
	}

	public BPMeasureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		getHolder().addCallback(this);
	}

	public BPMeasureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		getHolder().addCallback(this);
	}

	/**
	 * Example: a 1000 x 800 spec gives startX 80, startY 80, interval 100, a 40 x 480 tube, bulb
	 * width 88, a 700-wide pulse box and squares 46 wide and about 21.6 high.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);

		this.width = width;
		this.height = height;

		this.startX = 8f * width / 100;
		this.startY = 10f * height / 100;
		this.interval = 10f * width / 100;
		this.pad_bank_width = 4f * width / 100;
		this.pad_bank_height = 60f * height / 100;
		// The bulb is 2.2 times the tube width, so the marker sticks out on both sides of the
		// tube.
		this.glasspad_width = 22 * pad_bank_width / 10;
		this.plusebackgroundwidth = 70f * width / 100;
		// Subtracting before dividing keeps the last grid lines (15 vertical, 22 horizontal) 10 px
		// and 5 px inside the box's right and bottom edges.
		this.squarewidth = (plusebackgroundwidth - 10) / 15;
		this.squareheight = (pad_bank_height - 5) / 22;

		// Layout fields come from the raw spec sizes, set before the superclass records the
		// measured dimension.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Draws the idle frame as soon as the surface exists; layout fields must already be set by
	 * onMeasure.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder arg0) {

		init();
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

	}

	/**
	 * Unlike drawSelf, this skips the mercury column and the pulse trace, showing only the frame,
	 * a bulb reading 0 and a randomly sized heart.
	 */
	private void init() {
		// 获得canvas对象
		canvas = getHolder().lockCanvas();
		// lockCanvas returns null when the surface is not available; the frame is then skipped.
		if (canvas == null) {
			return;
		}
		initObjects();
		// 绘制背景
		canvas.drawColor(Color.WHITE);
		drawBackground();
		drawGlassPad(0);
		drawHeart(0, false);
		// 解锁
		getHolder().unlockCanvasAndPost(canvas);
	}

	/**
	 * With a single sample getLinesPoints2 yields no segments, so the trace area starts blank
	 * while the rest is drawn at pressure 0.
	 */
	public void initialize() {
		pointsQueue.clear();
		pointsQueue.offer(0);

		drawSelf(0, null, false);
	}

	/**
	 * pressure drives the column, bulb and heart size; pulselines are new samples appended to the
	 * trace (null adds none); isIncrease picks alternating rather than random heart sizes. Later
	 * layers cover earlier ones, so the order background, column, bulb, trace, heart matters.
	 */
	public void drawSelf(int pressure, int[] pulselines, boolean isIncrease) {

		// 获得canvas对象
		canvas = getHolder().lockCanvas();
		if (canvas == null) {
			return;
		}
		// Paints are recreated every frame because their gradients depend on the current layout
		// and pressure.
		initObjects();
		// 绘制背景
		canvas.drawColor(Color.WHITE);
		drawBackground();
		drawMercury(pressure);
		drawGlassPad(pressure);
		drawLines(pulselines);
		drawHeart(pressure, isIncrease);
		// 解锁
		getHolder().unlockCanvasAndPost(canvas);
		// Also schedules a normal View redraw; the surface content itself was already posted
		// above.
		invalidate();

	}

	/** 初始化画笔和矩形边界 **/
	private void initObjects() {
		// 初始化灰色外框水银管的画笔
		padPaint = new Paint();
		padPaint.setAntiAlias(true);
		padPaint.setStyle(Paint.Style.STROKE);// 让画出的图形是空心
		padPaint.setStrokeWidth(2);
		padPaint.setColor(Color.LTGRAY);
		// 初始化水银管内部水银管的画笔及边界
		padInnerPaint = new Paint();
		// Null positions spread the color stops evenly between start and end points, and CLAMP
		// repeats the end colors beyond them.
		padInnerLinearGradient = new LinearGradient(startX + pad_bank_inner_offset, startY + pad_bank_inner_offset, startX + pad_bank_width - pad_bank_inner_offset, startX
				+ pad_bank_inner_offset, padInnerColors, null, Shader.TileMode.CLAMP);
		padInnerPaint.setShader(padInnerLinearGradient);

		padInnerPaint.setAntiAlias(true);
		padInnerPaint.setStrokeWidth(2);
		// 初始化脉搏背景框的画笔
		pluseBackgroundPaint = new Paint();
		pluseBackgroundPaint.setAntiAlias(true);
		pluseBackgroundPaint.setStyle(Paint.Style.STROKE);
		pluseBackgroundPaint.setStrokeWidth(2);
		pluseBackgroundPaint.setColor(Color.parseColor("#cbcbcb"));

		pluseBackgroundFramePaint = new Paint();
		pluseBackgroundFramePaint.setAntiAlias(true);
		pluseBackgroundFramePaint.setColor(Color.parseColor("#fafafa"));

		pluseSquarePaint = new Paint();
		pluseSquarePaint.setAntiAlias(true);
		pluseSquarePaint.setColor(Color.parseColor("#f3f4ed"));
		pluseSquarePaint.setStrokeWidth(5);

		// 初始化水银管内水银柱的画笔及边界
		padTubePaint = new Paint();
		padTubeLinearGradient = new LinearGradient(startX + pad_bank_inner_offset, startX + pad_bank_inner_offset, startX + pad_bank_width - pad_bank_inner_offset, startX
				+ pad_bank_inner_offset, padTubeColors, null, Shader.TileMode.CLAMP);
		padTubePaint.setShader(padTubeLinearGradient);

		glassPadPaint1 = new Paint();
		glassPadPaint1.setAntiAlias(true);

		glassPadPaint2 = new Paint();
		glassPadPaint2.setAntiAlias(true);

		textPaint = new Paint();
		textPaint.setColor(Color.parseColor("#ffffff"));
		textPaint.setAntiAlias(true);
		// Text size comes from a dimension resource, so it scales with the screen, unlike the
		// hard-coded pixel sizes elsewhere.
		textPaint.setTextSize(context.getResources().getDimension(R.dimen.x30));
		textPaint.setTextAlign(Paint.Align.CENTER);

		heartPaint = new Paint();
		heartPaint.setAntiAlias(true);
		heartPaint.setStrokeWidth(2);
		heartPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(Color.parseColor("#dd5428"));
		linePaint.setStrokeWidth(3);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setStyle(Paint.Style.FILL_AND_STROKE);

	}

	/** 绘制背景 **/
	private void drawBackground() {
		// Outer outline uses 20 px corners; the inner tube below is inset by pad_bank_inner_offset
		// on every side.
		RectF padRect = new RectF(startX, startY, startX + pad_bank_width, startY + pad_bank_height);
		// 绘制灰色外框水银管
		canvas.drawRoundRect(padRect, 20, 20, padPaint);
		// 绘制内部水银管
		padRect = new RectF(startX + pad_bank_inner_offset, startY + pad_bank_inner_offset, startX + pad_bank_width - pad_bank_inner_offset, startY + pad_bank_height
				- pad_bank_inner_offset);
		canvas.drawRoundRect(padRect, 20, 20, padInnerPaint);
		// 绘制脉搏背景框
		padRect = new RectF(startX + interval, startY, startX + interval + plusebackgroundwidth, startY + pad_bank_height);
		canvas.drawRect(padRect, pluseBackgroundPaint);
		// The light fill is inset 2 px so the grey border stroke drawn just before stays visible.
		padRect = new RectF(startX + interval + 2, startY + 2, startX + interval + plusebackgroundwidth - 2, startY + pad_bank_height - 2);
		canvas.drawRect(padRect, pluseBackgroundFramePaint);

		// Starting at 1 keeps the left box edge free of a grid line; only interior lines are
		// drawn.
		for (int i = 1; i <= 15; i++) {// 画竖线
			canvas.drawLine(startX + interval + i * squarewidth, startY + 2, startX + interval + i * squarewidth, startY + pad_bank_height - 2, pluseSquarePaint);

		}
		for (int i = 1; i <= 22; i++) {// 横线
			canvas.drawLine(startX + interval + 2, startY + i * squareheight, startX + interval + plusebackgroundwidth - 2, startY + i * squareheight, pluseSquarePaint);
		}

	}

	/** 绘制水银可视区 **/
	private void drawMercury(int pressure) {
		// The column's bottom stays at the inner tube bottom and its top rises pressure * (inner
		// height / 300). Example: a 480 px tube has 464 px inside, about 1.547 px per unit, so
		// pressure 120 raises the top 185.6 px, to y 366.4 when startY is 80.
		canvas.drawRoundRect(new RectF(startX + pad_bank_inner_offset, startY + pad_bank_height - pad_bank_inner_offset - pressure
				* ((pad_bank_height - 2f * pad_bank_inner_offset) / MAXPRESSURE), startX + pad_bank_width - pad_bank_inner_offset, startY + pad_bank_height
				- pad_bank_inner_offset), 20, 20, padTubePaint);

	}

	/** 绘制水银球**/
	private void drawGlassPad(int pressure) {

		// Readings above full scale draw no bulb and no number.
		if (pressure > MAXPRESSURE) {
			return;
		}

		// Distance from the top of the bulb circle to the teardrop tip: radius w/2 plus the tip's
		// w*sqrt(2)/2 below the centre. Subtracting it below puts the tip exactly on the mercury
		// level; with w 88 it is 44 + 62.2 = 106.2.
		glasspad_height = (float) (glasspad_width * Math.sqrt(2) / 2.0 + glasspad_width / 2.0);

		float offset = glasspad_width / 2;
		// Every y in this method repeats base - glasspad_height - scale*pressure, the top of the
		// circle's bounding box, so circle, triangle, gradients and text move together.
		glassPadLinearGradient1 = new LinearGradient(startX + pad_bank_width / 2, startY + pad_bank_height - pad_bank_inner_offset - glasspad_height - (pad_bank_height - 2f
				* pad_bank_inner_offset) / MAXPRESSURE * pressure, startX + pad_bank_width / 2, startY + pad_bank_height - pad_bank_inner_offset - glasspad_height
				- (pad_bank_height - 2f * pad_bank_inner_offset) / MAXPRESSURE * pressure + glasspad_width, glassPadColors1, null, Shader.TileMode.CLAMP);
		glassPadPaint1.setShader(glassPadLinearGradient1);
		// A 360-degree sweep draws the whole circle.
		canvas.drawArc(new RectF(startX + pad_bank_width / 2 - glasspad_width / 2, startY + pad_bank_height - pad_bank_inner_offset - glasspad_height - (pad_bank_height - 2f
				* pad_bank_inner_offset) / MAXPRESSURE * pressure, startX + pad_bank_width / 2 + glasspad_width / 2, startY + pad_bank_height - pad_bank_inner_offset
				- glasspad_height - (pad_bank_height - 2f * pad_bank_inner_offset) / MAXPRESSURE * pressure + glasspad_width), 135, 360, true, glassPadPaint1);

		// Triangle from the circle points 45 degrees below right and below left of the centre down
		// to the tip; seen from a tip r*sqrt(2) from the centre, those points are exactly where
		// its sides touch the circle, so the two shapes join into a smooth teardrop.
		Path path = new Path();
		path.moveTo((float) (startX + pad_bank_width / 2 - glasspad_width / 2 + offset + offset / Math.sqrt(2)), (float) (startY + pad_bank_height - pad_bank_inner_offset
				- glasspad_height - (pad_bank_height - 2f * pad_bank_inner_offset) / MAXPRESSURE * pressure + offset + offset / Math.sqrt(2)));
		path.lineTo(startX + pad_bank_width / 2, (float) (startY + pad_bank_height - pad_bank_inner_offset - glasspad_height - (pad_bank_height - 2f * pad_bank_inner_offset)
				/ MAXPRESSURE * pressure + offset + offset * Math.sqrt(2)));
		path.lineTo((float) (startX + pad_bank_width / 2 - offset / Math.sqrt(2)), (float) (startY + pad_bank_height - pad_bank_inner_offset - glasspad_height
				- (pad_bank_height - 2f * pad_bank_inner_offset) / MAXPRESSURE * pressure + offset + offset / Math.sqrt(2)));
		path.close();

		// This gradient spans only the triangle's height, from the touching points to the tip,
		// with darker blue stops.
		glassPadLinearGradient2 = new LinearGradient(startX + pad_bank_width / 2, (float) (startY + pad_bank_height - pad_bank_inner_offset - glasspad_height
				- (pad_bank_height - 2f * pad_bank_inner_offset) / MAXPRESSURE * pressure + offset + offset / Math.sqrt(2)), startX + pad_bank_width / 2,
				(float) (startY + pad_bank_height - pad_bank_inner_offset - glasspad_height - (pad_bank_height - 2f * pad_bank_inner_offset) / MAXPRESSURE * pressure + offset
						+ offset * Math.sqrt(2)), glassPadColors2, null, Shader.TileMode.CLAMP);
		glassPadPaint2.setShader(glassPadLinearGradient2);
		canvas.drawPath(path, glassPadPaint2);

		// A baseline at the circle centre plus half the text size roughly centres the number
		// vertically in the bulb; Align.CENTER centres it horizontally.
		canvas.drawText(pressure + "", startX + pad_bank_width / 2, startY + pad_bank_height - pad_bank_inner_offset - glasspad_height
				- (pad_bank_height - 2f * pad_bank_inner_offset) / MAXPRESSURE * pressure + offset + textPaint.getTextSize() / 2, textPaint);
	}

	/**
	 * 画心跳
	 **/
	private void drawHeart(int pressure, boolean isIncrease) {
		// Example: squares 46 x 21.6 give a radius of about 17.3 at 80% and 15.1 at 70%.
		radius = Math.min(squarewidth, squareheight) * 80 / 100;
		// With isIncrease, each one-unit pressure step flips size (even 80%, odd 70%), so the
		// heart appears to beat as pressure climbs; otherwise a random pick decides each frame.
		if (isIncrease) {
			if (pressure % 2 == 0) {
				radius = Math.min(squarewidth, squareheight) * 80 / 100;
			} else {
				radius = Math.min(squarewidth, squareheight) * 70 / 100;
			}
		} else {
			int i = new Random().nextInt(2);
			if (i % 2 == 1) {
				radius = Math.min(squarewidth, squareheight) * 80 / 100;
			} else {
				radius = Math.min(squarewidth, squareheight) * 70 / 100;
			}
		}
		// Example: radius 17.3 gives control offsets of about 9.5 px.
		mDifference = C * radius;
		// Circle centred on the grid point 13 squares right of the box edge and 2 squares down.
		RectF rectF = new RectF(startX + interval + 13 * squarewidth - radius, startY + 2 * squareheight - radius, startX + interval + 13 * squarewidth + radius, startY + 2
				* squareheight + radius);
		// These twelve points first describe a plain circle traced clockwise from the top.
		mData[0] = startX + interval + 13 * squarewidth;
		mData[1] = rectF.top;
		mData[2] = rectF.right;
		mData[3] = startY + 2 * squareheight;
		mData[4] = startX + interval + 13 * squarewidth;
		mData[5] = rectF.bottom;
		mData[6] = rectF.left;
		mData[7] = startY + 2 * squareheight;

		mCtrl[0] = startX + interval + 13 * squarewidth + mDifference;
		mCtrl[1] = mData[1];
		mCtrl[2] = rectF.right;
		mCtrl[3] = startY + 2 * squareheight - mDifference;
		mCtrl[4] = rectF.right;
		mCtrl[5] = startY + 2 * squareheight + mDifference;
		mCtrl[6] = startX + interval + 13 * squarewidth + mDifference;
		mCtrl[7] = rectF.bottom;
		mCtrl[8] = startX + interval + 13 * squarewidth - mDifference;
		mCtrl[9] = rectF.bottom;
		mCtrl[10] = rectF.left;
		mCtrl[11] = startY + 2 * squareheight + mDifference;
		mCtrl[12] = rectF.left;
		mCtrl[13] = startY + 2 * squareheight - mDifference;
		mCtrl[14] = startX + interval + 13 * squarewidth - mDifference;
		mCtrl[15] = mData[1];

		// Then it is bent into a heart: pushing the top point down 0.6r forms the notch between
		// the lobes, raising the two controls beside the bottom point 0.4r sharpens the bottom
		// tip, and moving the lower side controls 0.1r inwards narrows the lower half.
		mData[1] += 6 * radius / 10;
		mCtrl[7] -= 4.0 * radius / 10;
		mCtrl[9] -= 4.0 * radius / 10;
		mCtrl[4] -= radius * 1 / 10.0;
		mCtrl[10] += radius * 1 / 10.0;

		// Vertical gradient from the circle's top down to the heart's bottom tip.
		heartLinearGradient = new LinearGradient(startX + interval + 13 * squarewidth, startY + 2 * squareheight - radius, mData[4], mData[5], heartColors, null,
				Shader.TileMode.CLAMP);
		heartPaint.setShader(heartLinearGradient);

		Path path = new Path();
		path.moveTo(mData[0], mData[1]);
		path.cubicTo(mCtrl[0], mCtrl[1], mCtrl[2], mCtrl[3], mData[2], mData[3]);
		path.cubicTo(mCtrl[4], mCtrl[5], mCtrl[6], mCtrl[7], mData[4], mData[5]);
		path.cubicTo(mCtrl[8], mCtrl[9], mCtrl[10], mCtrl[11], mData[6], mData[7]);
		path.cubicTo(mCtrl[12], mCtrl[13], mCtrl[14], mCtrl[15], mData[0], mData[1]);

		canvas.drawPath(path, heartPaint);

	}

	/** 画线 **/
	private void drawLines(int[] s) {
		// save, clipRect and restore confine the trace to the band from 4.5 to 21 squares down,
		// cutting off points outside it, and leave the heart drawn afterwards unclipped.
		canvas.save();
		RectF padRect = new RectF(startX + interval + 2, startY + 4 * squareheight + squareheight / 2, startX + interval + plusebackgroundwidth - 2, startY + 21 * squareheight);
		canvas.clipRect(padRect);

		// Null means fewer than two samples, so there is nothing to draw.
		float[] lines = generateHeartValue(s);
		if (lines != null) {
			canvas.drawLines(lines, linePaint);
		}
		canvas.restore();
	}

	/**
	 * Clamps each new sample to 0..95 in place, so the caller's array is changed, and appends it;
	 * once 96 samples are held the oldest is dropped before each add. A null array adds nothing
	 * but still returns points for the current queue.
	 */
	public float[] generateHeartValue(int[] s) {
		if (s != null) {
			for (int i = 0; i < s.length; i++) {
				if (s[i] > 95) {
					s[i] = 95;
				} else if (s[i] < 0) {
					s[i] = 0;
				}
				if (pointsQueue.size() < MAXSIZE) {
					pointsQueue.offer(s[i]);
				} else {
					pointsQueue.poll();
					pointsQueue.offer(s[i]);
				}
			}
		}
		return getLinesPoints2(pointsQueue);
	}

	/**
	 * Returns one x0,y0,x1,y1 group per pair of neighbouring samples, the layout Canvas.drawLines
	 * expects, or null with fewer than two samples.
	 */
	public float[] getLinesPoints2(Queue<Integer> points2) {
		int list_size = points2.size() - 1;
		if (list_size <= 0)
			return null;
		// toArray keeps head-to-tail order, so values[0] is the oldest sample.
		Object[] values = points2.toArray();
		float[] points = new float[list_size * 4];

		for (int i = 0; i < list_size; i++) {
			// m right-aligns the trace so its newest segment always ends at slot 96, the box's
			// inner right edge. Example: 96 samples give 95 segments with m 1..95; 2 samples give
			// one segment from slot 95 to 96. Each slot is (box width - 4) / 96 wide.
			int m = MAXSIZE - list_size + i;

			// 每个脉搏单位对应 80/19 像素
			points[i * 4] = startX + interval + 2 + (plusebackgroundwidth - 4) / MAXSIZE * m;
			// A value of 0 sits 17.5 squares down and the maximum 95 sits 95 * 80/19 = 400 px
			// higher, whatever the view size; anything past the clip band is cut off.
			points[i * 4 + 1] = (float) (startY + 17.5 * squareheight - (Integer) values[i] * 4.2105265f);

			points[i * 4 + 2] = startX + interval + 2 + (plusebackgroundwidth - 4) / MAXSIZE * (m + 1);
			points[i * 4 + 3] = (float) (startY + 17.5 * squareheight - (Integer) values[i + 1] * 4.2105265f);
		}

		return points;
	}

}
