/*
 * Draws a Wi-Fi style fan: a filled wedge and three bands in gray, with 0 to 4 of these parts
 * overlaid in blue. The blue count advances each frame on a 500 ms redraw loop. Size is taken only
 * from exact measure specs.
 */
package com.ellelor.widget_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class WifiAnimationView extends View {
	private Paint grayPaint;
	private Paint bluePaint;
	private int width;
	private int height;
	/** 动画帧计数 */
	private int count = -1;

	public WifiAnimationView(Context context) {
		super(context);
		init();
	}

	public WifiAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WifiAnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		grayPaint = new Paint();
		grayPaint.setAntiAlias(true);
		grayPaint.setColor(Color.parseColor("#c3c4c4"));

		bluePaint = new Paint();
		bluePaint.setAntiAlias(true);
		bluePaint.setColor(Color.parseColor("#4da1da"));
	}

	/**
	 * onMeasure测量出当前view的大小 EXACTLY: 确切值. 比如说你输入的是100dp，那实际上view的大小就是
	 * 100dp. MATCH_PARENT, FILL_PARENT: 填充父容器. view大小和父容器一样大 WRAP_CONTENT:
	 * 这种情况下view就是根据自己的内容（比如 text 字数）而改变.
	 * */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 获取widthMeasureSpec
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// 获取heightMeasureSpec
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// 获取widthMode
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// 获取heightMode
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		// Width and height change only under EXACTLY. Otherwise they keep their last value, which
		// starts at 0, so wrap_content with no earlier exact pass measures 0.
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		}

		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * onDraw生命周期 用来绘制view的。就是说你通过画笔，在画板上绘制出自己想要显示的东西。当然前提是你要知道你的画笔，画板是什么样的。
	 * 画笔，画板：Canvas画板。Paint画笔。我们要在自己的View里面，通过Canvas和Paint画出自己想要的东东。
	 * */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The counter grows each frame, and temp cycles 0–4: 0 shows all gray, 1 the blue wedge,
		// and 4 the wedge plus all three bands.
		int temp = (++count);
		temp = temp % 5;

		// Radii are 2, 4, 7 and 10 tenths of 90% of the height, with integer division first. For
		// height 100: 90, giving 18, 36, 63 and 90.
		float width_50 = 2.0f * (height * 9 / 10) / 10.0f;
		float width_90 = 4.0f * (height * 9 / 10) / 10.0f;
		float width_140 = 7.0f * (height * 9 / 10) / 10.0f;

		float width_200 = 10.0f * (height * 9 / 10) / 10.0f;

		// Each rectangle is centered on the bottom middle (width / 2, height). Start −45 with
		// sweep −90 covers −45° to −135°, the upward quarter.
		RectF rectf = new RectF(width / 2 - width_50, height
				- width_50, width / 2 + width_50, height + width_50);
		RectF rectf1 = new RectF(width / 2 - width_90,
				height - width_90, width / 2 + width_90, height + width_90);
		RectF rectf2 = new RectF(
				width / 2 - width_140, height - width_140, width / 2
						+ width_140, height + width_140);
		RectF rectf3 = new RectF(
				width / 2 - width_200, height - width_200, width / 2
						+ width_200, height + width_200);

		RectF[] rectfs = { rectf, rectf1, rectf2, rectf3 };

		grayPaint.setStyle(Paint.Style.FILL);
		grayPaint.setStrokeWidth(1f);
		canvas.drawArc(rectf, -45, -90, true, grayPaint);
		grayPaint.setStyle(Paint.Style.STROKE);
		// Each band's stroke equals the wedge radius (18 in the example) and is centered on its
		// radius.
		grayPaint.setStrokeWidth(width_50);
		canvas.drawArc(rectf1, -45, -90, false, grayPaint);
		canvas.drawArc(rectf2, -45, -90, false, grayPaint);
		canvas.drawArc(rectf3, -45, -90, false, grayPaint);

		if (temp > 0) {
			for (int i = 1; i <= temp; i++) {
				if (i == 1) {
					bluePaint.setStyle(Paint.Style.FILL);
					bluePaint.setStrokeWidth(1f);
					canvas.drawArc(rectf, -45, -90, true, bluePaint);
				} else {
					bluePaint.setStyle(Paint.Style.STROKE);
					bluePaint.setStrokeWidth(width_50);
					// i = 2 maps to rectf1, the first band, through i = 4 and the outer band.
					canvas.drawArc(rectfs[i - 1], -45, -90, false, bluePaint);
				}
			}
		}
		// Five states at 500 ms each make a 2.5 s cycle.
		postInvalidateDelayed(500);
	}
}
