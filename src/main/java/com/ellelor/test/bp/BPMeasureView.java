/*
 * Renders a blood-pressure screen onto a SurfaceView: a vertical tube whose filled column and
 * teardrop bubble rise with a pressure value from 0 to 300, a gridded panel with a scrolling pulse
 * trace, and a heart icon. onMeasure derives every position and size from the measured width and
 * height. surfaceCreated draws an empty first frame, and callers then push frames through
 * initialize and drawSelf. Each frame locks the holder's canvas, rebuilds the paints, redraws
 * everything in a fixed order and posts it. The pulse trace comes from pointsQueue, which keeps up
 * to 96 clamped samples between calls and is drawn as line segments aligned to the right edge.
 */
package com.ellelor.test.bp;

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

public class BPMeasureView extends SurfaceView implements
		SurfaceHolder.Callback {

	private static final String TAG = "BPMeasureView";

	/**
	 * Set to the canvas locked by init or drawSelf; every draw helper paints into this field, so
	 * they may only run between a lockCanvas and its unlockCanvasAndPost.
	 */
	private Canvas canvas;

	private float height = 0f;
	private float width = 0f;
	
	/**
	 * pad背景的宽度和高度
	 */
	private float pad_bank_width = 0f;
	private float pad_bank_height = 0f;
	/**
	 * pad背景填充物的宽度和高度
	 */
	private float glasspad_width = 0f;
	private float glasspad_height = 0f;
	/**
	 * 脉象背景板的宽和高
	 */
	private float plusebackgroundwidth = 0f;
	/**
	 * 脉象背景板格子的宽和高
	 */
	private float squarewidth = 0f;
	private float squareheight = 0f;
	private float startX = 0f;
	private float startY = 0f;
	private float interval = 0f;
	/**
	 * Both values are recomputed by drawHeart on every call; they keep no meaning between frames.
	 */
	private float mDifference;
	private float radius;
	/**
	 * The usual ratio for placing cubic Bézier control points so that four curves approximate a
	 * circle; mDifference is this ratio times radius.
	 */
	private static final float bezierKappa = 0.55191505f;
	
	private Paint pluseBackgroundPaint;
	private Paint pluseBackgroundFramePaint;
	private Paint pluseSquarePaint;
	private Paint padPaint;
	private Paint padInnerPaint;
	private Paint padTubePaint;
	private Paint glassPadPaint1;
	private Paint glassPadPaint2;
	private Paint heartPaint;
	private Paint textPaint;
	private Paint linePaint;
	/**
	 * 渐变器
	 */
	private LinearGradient padInnerLinearGradient;
	private LinearGradient padTubeLinearGradient;
	private LinearGradient glassPadLinearGradient1;
	private LinearGradient glassPadLinearGradient2;
	private LinearGradient heartLinearGradient;
	/**
	 * 内框相对外框的偏移量
	 */
	private float pad_bank_inner_offset = 8.0f;
	private Context context;

	/**
	 * 脉象曲线最多保留的点数
	 */
	private static final int MAXSIZE = 96;
	/**
	 * Persists across frames: generateHeartValue appends to it and trims the oldest entries, and
	 * initialize resets it to a single 0 sample.
	 */
	private Queue<Integer> pointsQueue = new LinkedList<Integer>();

	/**
	 * 心形的数据点和控制点
	 */
	private float[] mData = new float[8];
	/**
	 * mData holds the x,y pairs of the heart's top, right, bottom and left anchor points; mCtrl
	 * holds two control points per curve, for the four cubic curves drawn in that order.
	 */
	private float[] mCtrl = new float[16];
	
	/**
	 * 血压的值域范围，最高为300
	 */
	private static final int MAXPRESSURE = 300;

	/**
	 * 背景板内页填充的渐变色
	 */
	private int padInnerColors[] = { Color.parseColor("#f5f5f6"),
			Color.parseColor("#f3f4f5"), Color.parseColor("#f2f2f3"),
			Color.parseColor("#f0f0f2"), Color.parseColor("#eeeff1"),
			Color.parseColor("#ececef"), Color.parseColor("#eaeaed"),
			Color.parseColor("#e7e8eb"), Color.parseColor("#e4e5e8"),
			Color.parseColor("#dfe0e5"), Color.parseColor("#dddde1"),
			Color.parseColor("#dbdce1"), Color.parseColor("#dcdde1"),
			Color.parseColor("#dddde2"), Color.parseColor("#dddee2"),
			Color.parseColor("#dedfe3"), Color.parseColor("#e0e0e4"),
			Color.parseColor("#e2e2e6") };

	/**
	 * 血压中心线颜色
	 */
	private int padTubeColors[] = { Color.parseColor("#7ba0f4"),
			Color.parseColor("#6596e7"), Color.parseColor("#4e8bda"),
			Color.parseColor("#3b82ce"), 
			Color.parseColor("#317fc8"),
			Color.parseColor("#3383ca"), Color.parseColor("#3f8cd3"),
			Color.parseColor("#5199df"), Color.parseColor("#64a6ec"),
			Color.parseColor("#77b2f6"), 
			Color.parseColor("#85bbfc"),
			Color.parseColor("#93c3fd"), Color.parseColor("#a0c8fd"),
			Color.parseColor("#aaccfd"), Color.parseColor("#b3cffd"), Color.parseColor("#b4d0fd")};

	// 颜色控制
	int glassPadColors1[] = { Color.parseColor("#48b6e6"),
			Color.parseColor("#48b5e6"), Color.parseColor("#49b5e5"),
			Color.parseColor("#49b4e5"), Color.parseColor("#49b3e5"),
			Color.parseColor("#49b3e4"), Color.parseColor("#4ab2e4"),
			Color.parseColor("#4ab1e3"), Color.parseColor("#4bb1e3"),
			Color.parseColor("#4bb0e3"), Color.parseColor("#4cb0e3"),
			Color.parseColor("#4cafe2"), Color.parseColor("#4daee2"),
			Color.parseColor("#4cade1"), Color.parseColor("#4dade1"),
			Color.parseColor("#4dace1"), Color.parseColor("#4dabe0"),
			Color.parseColor("#4daae0"), Color.parseColor("#4daadf"),
			Color.parseColor("#4da9df"),
			Color.parseColor("#4da9df"), Color.parseColor("#4da8df"),
			Color.parseColor("#4da8de"), Color.parseColor("#4da7de"),
			Color.parseColor("#4da6dd"), Color.parseColor("#4da5dd"),
			Color.parseColor("#4da5dc"), Color.parseColor("#4da4dc"),
			Color.parseColor("#4da3dc"), Color.parseColor("#4da3db"),
			Color.parseColor("#4da2db"), Color.parseColor("#4da1da"),
			Color.parseColor("#4da0da"), Color.parseColor("#4c9fd9"),
			Color.parseColor("#4b9ed8"), Color.parseColor("#4a9dd7"),
			Color.parseColor("#489cd7"), Color.parseColor("#479bd6"),
			Color.parseColor("#469ad5"), Color.parseColor("#4499d4"),
			Color.parseColor("#4297d3") };

	/** 底部没有到50%的部分 **/
	private int glassPadColors2[] = { Color.parseColor("#4da1da"),
			Color.parseColor("#4da0da"), Color.parseColor("#4c9fd9"),
			Color.parseColor("#4b9ed8"), Color.parseColor("#4a9dd7"),
			Color.parseColor("#489cd7"), Color.parseColor("#479bd6"),
			Color.parseColor("#469ad5"), Color.parseColor("#4499d4"),
			Color.parseColor("#4297d3"), Color.parseColor("#4196d2"),
			Color.parseColor("#3f95d1"), Color.parseColor("#3d94d0"),
			Color.parseColor("#3b92cf"), Color.parseColor("#3a91ce"),
			Color.parseColor("#3990cd"), Color.parseColor("#378ecc"),
			Color.parseColor("#358dcb"), Color.parseColor("#338ccb"),
			Color.parseColor("#318bca"), Color.parseColor("#308ac9"),
			Color.parseColor("#2e89c8"), Color.parseColor("#2d87c7"),
			Color.parseColor("#2b86c6"), Color.parseColor("#2a85c5"),
			Color.parseColor("#2984c5"), Color.parseColor("#2884c4"),
			Color.parseColor("#2783c3") };



	// 爱心颜色
	private int heartColors[] = { Color.parseColor("#e66a43"),
			Color.parseColor("#e76842"), Color.parseColor("#e76741"),
			Color.parseColor("#e76540"), Color.parseColor("#e76440"),
			Color.parseColor("#e76340"), Color.parseColor("#e7613f"),
			Color.parseColor("#e8603e"), Color.parseColor("#e85e3d"),
			Color.parseColor("#e85c3c"), Color.parseColor("#e85a3a"),
			Color.parseColor("#e85839"), Color.parseColor("#e85638"),
			Color.parseColor("#e95438"), Color.parseColor("#e95237"),
			Color.parseColor("#e95036"), Color.parseColor("#e94e35"),
			Color.parseColor("#e94c34"), Color.parseColor("#ea4932"),
			Color.parseColor("#e94732"), Color.parseColor("#e94531"),
			Color.parseColor("#e94430"), Color.parseColor("#ea422f"),
			Color.parseColor("#ea402e"), Color.parseColor("#ea3e2e"),
			Color.parseColor("#ea3c2c"), Color.parseColor("#ea3a2b"),
			Color.parseColor("#ea382a"), Color.parseColor("#eb372a"),
			Color.parseColor("#eb3529"), Color.parseColor("#eb3329"),
			Color.parseColor("#eb3328"), Color.parseColor("#eb3128"),
			Color.parseColor("#eb3027"), Color.parseColor("#ec2e26"),
			Color.parseColor("#ec2d26"), Color.parseColor("#ec2c26"),
			Color.parseColor("#ed2e28") };

	public BPMeasureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Registers this view for surface lifecycle events, so surfaceCreated can draw the first
		// frame.
		getHolder().addCallback(this); // 回调接口
		this.context = context;
	}

	public BPMeasureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		this.context = context;
	}

	public BPMeasureView(Context context) {
		super(context);
		getHolder().addCallback(this);
		this.context = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// These are the spec sizes, despite the names; the mode is ignored, so the layout below
		// always scales to whatever size the parent offers.
		int widthMode = View.MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = View.MeasureSpec.getSize(heightMeasureSpec);
		width = widthMode;
		height = heightMode;

		// Worked example at 1000×1000: startX 80, startY 100, interval 100, tube 40 wide and 600
		// tall, bubble 88 wide, pulse panel 700 wide.
		startX=width*8f/100f;
		startY=height*10f/100f;
		interval=width*10f/100f;
		pad_bank_width = width*4f/100f;
		pad_bank_height = height*60f/100f;
		glasspad_width = pad_bank_width * 22f / 10f;
		plusebackgroundwidth=width*70f/100f;
		// The 10 and 5 pixel margins keep the last grid line inside the panel: at width 1000 a
		// cell is 46 px, so the 15th vertical line sits at 690 of 700.
		squarewidth=(plusebackgroundwidth-10f)/15f;
		squareheight=(pad_bank_height-5f)/22f;
		// Called last so the parent's measured dimension is still set in the usual way after the
		// fields are filled.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// 初始化
		init();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

	}

	/**
	 * 初始化背景
	 */
	private void init() {

		// When the surface is not ready, lockCanvas returns null and the frame is skipped
		// entirely; the same guard is used in drawSelf.
		canvas = getHolder().lockCanvas(); // 锁定画布
		if (null != canvas) {
			initObjects();
			canvas.drawColor(Color.WHITE);
			drawBackground();
			drawGlassPad(0);
			drawHeart(0, false);
			getHolder().unlockCanvasAndPost(canvas); // 解锁画布
		}
	}

	public void initialize() {
		pointsQueue.clear();
		pointsQueue.offer(0);
		// Seeding one 0 sample means getLinesPoints2 finds no segment to draw, so this frame shows
		// an empty trace with the tube and bubble at zero.
		drawSelf(0, null, false);
	}

	/**
	 * 绘制
	 * 
	 * @param mValue
	 */
	public void drawSelf(final int mValue, final int[] mPluseData, boolean isPluse) {
		// Order matters: background first, then the column, then the bubble on top of the column,
		// then the trace, then the heart.
		canvas = getHolder().lockCanvas(); // 锁定画布
		if (null != canvas) {
			initObjects();
			canvas.drawColor(Color.WHITE);
			drawBackground();
			drawMercury(mValue);
			drawGlassPad(mValue);
			drawLines(mPluseData);
			drawHeart(mValue, isPluse);
			getHolder().unlockCanvasAndPost(canvas); // 解锁画布
			// Posting the canvas has already shown the frame; this only asks the View system for
			// its own redraw as well.
			invalidate();
		}
	}

	/**
	 * 初始化所用对象
	 */
	private void initObjects() {
		/** 管子边缘 */
		padPaint = new Paint();
		// All paints and gradients are created again on every frame from the current layout
		// fields, so any new sizes from onMeasure are picked up on the next draw.
		padPaint.setAntiAlias(true);
		padPaint.setStyle(Paint.Style.STROKE);
		padPaint.setStrokeWidth(2.0f);
		padPaint.setColor(Color.LTGRAY);
		/** 管子内部背景 */
		padInnerPaint = new Paint();
		padInnerLinearGradient = new LinearGradient(
				startX+ pad_bank_inner_offset,
				startY+ pad_bank_inner_offset,
				(startX + pad_bank_width - pad_bank_inner_offset),
				(startX+ pad_bank_inner_offset), padInnerColors, null,
				Shader.TileMode.CLAMP);
		padInnerPaint.setShader(padInnerLinearGradient);
		padInnerPaint.setAntiAlias(true);
		padInnerPaint.setStrokeWidth(2.0f);

		/** 脉象背景框描线 */
		pluseBackgroundPaint = new Paint();
		pluseBackgroundPaint.setAntiAlias(true);
		pluseBackgroundPaint.setStyle(Paint.Style.STROKE);
		pluseBackgroundPaint.setStrokeWidth(2.0f);
		pluseBackgroundPaint.setColor(Color.parseColor("#cbcbcb"));
		/** 脉象背景框 */
		pluseBackgroundFramePaint = new Paint();
		pluseBackgroundFramePaint.setAntiAlias(true);
		pluseBackgroundFramePaint.setColor(Color.parseColor("#fafafa"));
		/** 脉象背景框格子 */
		pluseSquarePaint = new Paint();
		pluseSquarePaint.setAntiAlias(true);
		pluseSquarePaint.setColor(Color.parseColor("#f3f4ed"));
		pluseSquarePaint.setStrokeWidth(5.0f);

		/** 血压中心线 */
		padTubePaint = new Paint();
		padTubePaint.setAntiAlias(true);
		padTubeLinearGradient = new LinearGradient(
				startX + pad_bank_inner_offset,
				(startX+ pad_bank_inner_offset),
				startX + pad_bank_width - pad_bank_inner_offset,
				(startX+ pad_bank_inner_offset), padTubeColors, null,
				Shader.TileMode.CLAMP);
		padTubePaint.setShader(padTubeLinearGradient);

		/** 血压的气泡画笔 */
		glassPadPaint1 = new Paint();
		glassPadPaint1.setAntiAlias(true);

		glassPadPaint2 = new Paint();
		glassPadPaint2.setAntiAlias(true);

		textPaint = new Paint();
		textPaint.setColor(Color.parseColor("#ffffff"));
		textPaint.setAntiAlias(true);
		// Text is centered horizontally on the x passed to drawText, which drawGlassPad sets to
		// the tube's center line.
		textPaint.setTextSize(context.getResources().getDimension(
				R.dimen.x30));
		textPaint.setTextAlign(Paint.Align.CENTER);

		// 脉搏心画笔
		heartPaint = new Paint();
		heartPaint.setAntiAlias(true);
		heartPaint.setStrokeWidth(2.0f);
		heartPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		// 脉象线条画笔
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(Color.parseColor("#dd5428"));
		linePaint.setStrokeWidth(3);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	/**
	 * 绘制背景
	 */
	private void drawBackground() {
		// The outer tube outline; the inner rounded rect is inset by pad_bank_inner_offset on
		// every side, and the column and bubble use the same inset.
		canvas.drawRoundRect(new RectF(startX , startY, startX + pad_bank_width, startY + pad_bank_height), 20, 20, padPaint); 						// 外圆
		canvas.drawRoundRect(new RectF(
				startX+ pad_bank_inner_offset,
				(startY+ pad_bank_inner_offset),
				(startX + pad_bank_width - pad_bank_inner_offset),
				(startY + pad_bank_height - pad_bank_inner_offset)), 20, 20, padInnerPaint); 											// 内圆

		canvas.drawRect(new RectF(startX + interval, startY, startX
						+ interval + plusebackgroundwidth, startY + pad_bank_height),
				pluseBackgroundPaint); // 脉象背景框
		canvas.drawRect(new RectF(startX + interval+2.0f, startY+2.0f, startX
								+ interval + plusebackgroundwidth-2.0f, startY + pad_bank_height-2.0f),
				pluseBackgroundFramePaint); // 脉象背景框1
		// Draws 15 vertical grid lines spaced squarewidth apart, starting one cell to the right of
		// the panel's left edge.
		for (int i = 1; i <= 15; i++) {
			canvas.drawLine(startX+interval+i*squarewidth, startY+2.0f, startX+interval+i*squarewidth, startY + pad_bank_height-2.0f, pluseSquarePaint);
		}
		// Draws 22 horizontal lines spaced squareheight apart; drawHeart and drawLines place their
		// content by these row indices.
		for (int i = 1; i <= 22; i++) {
			canvas.drawLine(startX+interval+2.0f, startY+i*squareheight, startX + interval + plusebackgroundwidth-2.0f, startY+i*squareheight, pluseSquarePaint);
		}
	}

	/**
	 * 绘制中心线
	 */
	private void drawMercury(int mValue) {
		// The column's top is the inner bottom minus value times the inner height over 300. For
		// example, with a 600 px tube and an 8 px inset, the inner height is 584, so a value of
		// 150 rises 292 px.
		canvas.drawRoundRect(
				new RectF(
						startX + pad_bank_inner_offset,
						(startY
								+ pad_bank_height
								- pad_bank_inner_offset
								- mValue
								* ((pad_bank_height - pad_bank_inner_offset * 2.0f) / (float) MAXPRESSURE)),
						startX + pad_bank_width - pad_bank_inner_offset, 
						startY + pad_bank_height - pad_bank_inner_offset), 20, 20,
				padTubePaint);
	}

	/**
	 * 绘制气泡
	 */
	private void drawGlassPad(int value) {

		// 画气泡
		if (value <= MAXPRESSURE) {
			// The square root of aa appears several times below; a full-circle bubble plus a
			// triangle make one teardrop.
			double aa = 2;
			// The total drop height is r + r·√2 with r = glasspad_width/2, about 1.207 times the
			// width. Subtracting it below puts the teardrop's point exactly at the column's top.
			glasspad_height = (float) (glasspad_width / 2.0f
					+ glasspad_width * Math.sqrt(aa) / 2.0);
			// A square of side glasspad_width centered on the tube's axis, whose top edge is
			// glasspad_height above the column's top; the circle is inscribed in it.
			RectF rectF = new RectF(
					startX
							+ pad_bank_width
							/ 2.0f
							- glasspad_width
							/ 2.0f,
					startY
							+ pad_bank_height
							- pad_bank_inner_offset
							- glasspad_height
							- ((pad_bank_height - pad_bank_inner_offset * 2.0f) / (float) MAXPRESSURE)
							* value,
					startX + pad_bank_width / 2.0f + glasspad_width
							/ 2.0f,
					startY
							+ pad_bank_height
							- pad_bank_inner_offset
							- glasspad_height
							- ((pad_bank_height - pad_bank_inner_offset * 2.0f) / (float) MAXPRESSURE)
							* value + glasspad_width);

			/** 填充色最高到50% **/
			glassPadLinearGradient1 = new LinearGradient(
					startX + pad_bank_width / 2.0f,

					startY
							+ pad_bank_height
							- pad_bank_inner_offset
							- glasspad_height
							- ((pad_bank_height - pad_bank_inner_offset * 2.0f) / (float) MAXPRESSURE)
							* value,
					startX + pad_bank_width / 2.0f,

					startY + pad_bank_height - pad_bank_inner_offset
							- glasspad_height
							- ((pad_bank_height - pad_bank_inner_offset * 2.0f) / (float) MAXPRESSURE)
							* value + glasspad_width, glassPadColors1,
					null, Shader.TileMode.CLAMP);

			glassPadPaint1.setShader(glassPadLinearGradient1);
			// A sweep of 360 degrees draws the whole circle, so the start angle has no visible
			// effect; the vertical gradient runs from the square's top to its bottom.
			canvas.drawArc(rectF, 135, 360, true, glassPadPaint1);

			// 画气泡50%位置到底部的3角形
			Path glasspad2 = new Path();

			// Equal to the circle's radius; at 45 degrees each tangent point lies r/√2 right or
			// left of the center and r/√2 below it.
			final float difference = glasspad_width / 2.0f;

			// Starts at the circle's lower-right 45° point; lines tangent there and at the
			// lower-left point meet r·√2 below the center.
			glasspad2.moveTo(
					(float) (startX + pad_bank_width / 2.0f - glasspad_width
							/ 2.0f + glasspad_width / 2 + difference / Math.sqrt(aa)),
					(float) (startY
							+ pad_bank_height
							- pad_bank_inner_offset
							- glasspad_height
							- ((pad_bank_height - pad_bank_inner_offset * 2.0f) / (float) MAXPRESSURE)
							* value + glasspad_width / 2 + difference
							/ Math.sqrt(aa)));
			// This tip lies r + r·√2 below the square's top, that is, at the column's top, so the
			// bubble points at the current value.
			glasspad2.lineTo(
					startX + pad_bank_width / 2.0f,
					(float) (startY
							+ pad_bank_height
							- pad_bank_inner_offset
							- glasspad_height
							- ((pad_bank_height - pad_bank_inner_offset * 2.0f) / (float) MAXPRESSURE)
							* value + glasspad_width / 2 + difference
							* Math.sqrt(aa)));
			glasspad2.lineTo(
					(float) (startX + pad_bank_width / 2.0f - difference
							/ Math.sqrt(aa)),
					(float) (startY
							+ pad_bank_height
							- pad_bank_inner_offset
							- glasspad_height
							- ((pad_bank_height - pad_bank_inner_offset * 2.0f) / (float) MAXPRESSURE)
							* value + glasspad_width / 2 + difference
							/ Math.sqrt(aa)));
			glasspad2.close(); // 封闭
			glassPadLinearGradient2 = new LinearGradient(
					startX + pad_bank_width / 2.0f,
					(float) (startY
							+ pad_bank_height
							- pad_bank_inner_offset
							- glasspad_height
							- ((pad_bank_height - pad_bank_inner_offset * 2.0f) / (float) MAXPRESSURE)
							* value + glasspad_width / 2 + difference
							/ Math.sqrt(aa)),
					startX + pad_bank_width / 2.0f,
					(float) (startY
							+ pad_bank_height
							- pad_bank_inner_offset
							- glasspad_height
							- ((pad_bank_height - pad_bank_inner_offset * 2.0f) / (float) MAXPRESSURE)
							* value + glasspad_width / 2 + difference
							* Math.sqrt(aa)), glassPadColors2, null,
					Shader.TileMode.CLAMP);
			glassPadPaint2.setShader(glassPadLinearGradient2);
			canvas.drawPath(glasspad2, glassPadPaint2);

			// The baseline is set half a text size below the circle's center, which roughly
			// centers the number vertically inside the bubble.
			canvas.drawText(value+"",
					startX + pad_bank_width / 2.0f,
					startY
							+ pad_bank_height
							- pad_bank_inner_offset
							- glasspad_height
							- ((pad_bank_height - pad_bank_inner_offset * 2.0f) / (float) MAXPRESSURE)
							* value + glasspad_width / 2 + textPaint.getTextSize()/2.0f, textPaint);

		}
	}

	/**
	 * 画心形
	 */
	private void drawHeart(int heartRateVal, boolean beat) {
		// The heart's size is 70% or 80% of the smaller grid cell dimension, so it always fits
		// within one cell.
		radius = Math.min(squarewidth, squareheight) * 80f / 100f;
		if (beat) {
			// With a live pulse, alternating odd and even values make the heart swell and shrink
			// from frame to frame.
			if (heartRateVal % 2 == 0) {
				radius = Math.min(squarewidth, squareheight) * 80f / 100f;
			} else {
				radius = Math.min(squarewidth, squareheight) * 70f / 100f;
			}
		} else { 
			// Without a pulse flag, the size is picked by a random coin flip, so idle frames still
			// flicker between the two sizes.
			if (new Random().nextInt(2)%2 == 1) {
				radius = Math.min(squarewidth, squareheight) * 80f / 100f;
			} else {
				radius = Math.min(squarewidth, squareheight) * 70f / 100f;
			}
		}
		

		mDifference = bezierKappa * radius;
		// 先确定移动初始点，即圆的顶部点
		RectF mArcRect = new RectF(startX+interval+squarewidth*13.0f-radius, startY+squareheight+squareheight-radius, startX+interval+squarewidth*13.0f+radius, startY+squareheight+squareheight+radius);
		// The heart's center is fixed at grid column 13, row 2. The four anchors start as the top,
		// right, bottom and left points of a circle of this radius.
		mData[0] = startX+interval+squarewidth*13.0f;
		mData[1] = mArcRect.top;
		mData[2] = mArcRect.right;
		mData[3] = startY+squareheight+squareheight;
		mData[4] = startX+interval+squarewidth*13.0f;
		mData[5] = mArcRect.bottom;
		mData[6] = mArcRect.left;
		mData[7] = startY+squareheight+squareheight;

		// Each anchor gets controls offset by mDifference along its tangent, so before the
		// adjustments below the path is a near-perfect circle.
		mCtrl[0] = startX+interval+squarewidth*13.0f+mDifference;
		mCtrl[1] = mData[1];
		mCtrl[2] = mArcRect.right;
		mCtrl[3] = startY+squareheight+squareheight-mDifference;

		mCtrl[4] = mArcRect.right;
		mCtrl[5] = startY+squareheight+squareheight+mDifference;
		mCtrl[6] = startX+interval+squarewidth*13.0f+mDifference;
		mCtrl[7] = mArcRect.bottom;

		mCtrl[8] = startX+interval+squarewidth*13.0f-mDifference;
		mCtrl[9] = mArcRect.bottom;
		mCtrl[10] = mArcRect.left;
		mCtrl[11] = startY+squareheight+squareheight+mDifference;
		mCtrl[12] = mArcRect.left;
		mCtrl[13] = startY+squareheight+squareheight-mDifference;
		mCtrl[14] = startX+interval+squarewidth*13.0f-mDifference;
		mCtrl[15] = mData[1];

		// 进行特别修整一下，调整控制点位置
		mData[1] += 60f * radius / 100f;

		// Moving the bottom curve's inner controls up by 40% of the radius sharpens the bottom
		// into a point, and moving the top anchor down by 60% made the notch.
		mCtrl[7] -= 40f * radius / 100f;
		mCtrl[9] -= 40f * radius / 100f;

		// Pulls the lower sides inward by 10% of the radius, narrowing the heart toward its tip.
		mCtrl[4] -= 10f * radius / 100f;
		mCtrl[10] += 10f * radius / 100f;

		// The gradient runs from the circle's top to the bottom tip, across the whole heart's
		// height.
		heartLinearGradient = new LinearGradient(
				startX+interval+squarewidth*13.0f,
				startY+squareheight+squareheight-radius,
				mData[4],
				mData[5],
				heartColors, null, Shader.TileMode.CLAMP);
		heartPaint.setShader(heartLinearGradient);

		// 对路径进行封闭，并绘制
		Path heartPath = new Path();
		// The four curves go top → right → bottom → left → top, closing back on the moved top
		// anchor.
		heartPath.moveTo(mData[0], mData[1]);
		heartPath.cubicTo(mCtrl[0], mCtrl[1], mCtrl[2], mCtrl[3], mData[2],
				mData[3]);
		heartPath.cubicTo(mCtrl[4], mCtrl[5], mCtrl[6], mCtrl[7], mData[4],
				mData[5]);
		heartPath.cubicTo(mCtrl[8], mCtrl[9], mCtrl[10], mCtrl[11], mData[6],
				mData[7]);
		heartPath.cubicTo(mCtrl[12], mCtrl[13], mCtrl[14], mCtrl[15], mData[0],
				mData[1]);
		canvas.drawPath(heartPath, heartPaint);
	}

	/**
	 * 画脉象中跳动线
	 * 
	 * @param mPulseValues
	 *            脉象值
	 */
	private void drawLines(int[] mPulseValues) {
		canvas.save();
		// Clips from row 4.5 down to row 21 inside the panel, so trace peaks that go too high are
		// cut off instead of covering the heart or the frame.
		canvas.clipRect(new RectF(startX + interval + 2.0f, startY + 4.0f
				* squareheight + ( squareheight / 2.0f), startX + interval
				+ plusebackgroundwidth - 2.0f, startY + 21.0f * squareheight));
		float[] linePoints = generateHeartValue(mPulseValues);
		// 只有一个点时没有线段可画
		if (linePoints != null) {
			canvas.drawLines(linePoints, linePaint);
		}
		canvas.restore();
	}

	/**
	 * 生成心电图数据
	 * 
	 * @param mPulseValues
	 *            脉象值
	 */
	public float[] generateHeartValue(int[] mPulseValues) {

		if (mPulseValues != null) {
			for (int i = 0; i < mPulseValues.length; i++) {
				// Clamping writes back into the caller's array, so the caller sees values limited
				// to 0..95 after this call.
				if (mPulseValues[i] > 95) {
					mPulseValues[i] = 95;
				} else if (mPulseValues[i] < 0) {
					mPulseValues[i] = 0;
				}
				pointsQueue.offer(mPulseValues[i]);
			}
		}

		// Keeps only the newest 96 samples; older ones are dropped from the front.
		while (pointsQueue.size() > MAXSIZE) {
			pointsQueue.poll();
		}
		return getLinesPoints2(pointsQueue);
	}

	public float[] getLinesPoints2(Queue<Integer> points) {
		float[] drawPoints; // 每个线点需要四个变量，所以采用4倍个数组来存放坐标
		// Segment count is one less than the sample count; a single sample gives no segment and
		// null is returned.
		int size = points.size() - 1;
		if (size == 0) {
			return null;
		}
		Object poi[] = points.toArray();
		drawPoints = new float[4 * size];
		for (int i = 0; i < size; i++) {
			int dex = i * 4;
			// The slot index places the trace so it ends at slot 96, the right inner edge. For
			// example, 3 samples give segments at slots 94–95 and 95–96, and the trace grows
			// leftward from there.
			float beishu = (MAXSIZE - size + i);
			drawPoints[dex] =  startX + interval+2.0f+((plusebackgroundwidth-4.0f)/MAXSIZE)*beishu;
			// Samples are drawn upward from row 17.5. A clamped maximum of 95 rises about 400 px,
			// which the clip rect may cut off on small screens.
			drawPoints[dex + 1] = (float) (startY + squareheight * 17.5
					- ((Integer) poi[i]) * 4.2105265f);
			drawPoints[dex + 2] = startX + interval+2.0f+((plusebackgroundwidth-4.0f)/MAXSIZE)*(beishu+1);
			drawPoints[dex + 3] = (float) (startY + squareheight * 17.5
					- ((Integer) poi[i + 1]) * 4.2105265f);
		}

		return drawPoints;
	}
}
