/*
 * Draws a pale full ring with a blue arc on top. The arc grows and shrinks while the canvas
 * rotation advances each frame. Each onDraw moves the state fields one step and schedules the next
 * redraw, so the animation runs for as long as the view is drawn.
 */
package com.ellelor.widget_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

public class UpgradeLoadingView extends View {

	private Paint circlePaint;
	private RectF circleRectF;

	private Paint arcPaint;
	private RectF arcRecF;

	private int radius = 0;
	int arcSweep = 1;
	int arcOffset = 0;
	float rotateAngle = 0.0f;
	int limite = 0;

	public UpgradeLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public UpgradeLoadingView(Context context) {
		this(context, null);
	}

	public UpgradeLoadingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init() {
		// 初始化圆的画笔
		circlePaint = new Paint();
		circlePaint.setStrokeWidth(14);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setAntiAlias(true);

		arcPaint = new Paint();
		arcPaint.setStrokeWidth(14);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setAntiAlias(true);
		arcPaint.setColor(UIUtils.getColor(R.color.blue));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawCircle(canvas);
		drawAnimation(canvas);
		// A redraw is requested about 1 ms after each frame, so the speed depends on the frame
		// rate.
		postInvalidateDelayed(1);
	}

	private void drawCircle(Canvas canvas) {
		int centerX = getWidth() / 2;
		// The radius is inset by half the stroke so the 14 px stroke stays inside; a width of 200
		// gives radius 93.
		radius = getWidth() / 2 - (int) circlePaint.getStrokeWidth() / 2;
		// Both axes are derived from the width, so the ring sits in the top width-by-width square.
		circleRectF = new RectF(centerX - radius - 1, centerX - radius - 1,
				centerX + radius - 1, centerX + radius - 1);
		circlePaint.setColor(Color.parseColor("#D1ECF9"));
		canvas.drawArc(circleRectF, 270, 360, false, circlePaint);
	}

	private void drawAnimation(Canvas canvas) {

		// From 0 the sweep grows 6° per frame (1, 7, 13 …) until it would reach 295. Then the
		// start advances 6° per frame while the sweep shrinks 6°, so the end stays at limite + 295
		// and the tail catches up. At offset 294 with sweep 1, limite moves there and growth
		// starts again.
		if (arcOffset == limite) {
			arcSweep += 6;
		}
		if ((arcSweep >= 295 - 5) ||  arcOffset > limite ) {
			arcOffset += 6;
			arcSweep -= 6;
		}
		if (arcOffset > 290 + limite) {
			limite= arcOffset;
			arcOffset = limite;
			arcSweep = 1;
		}

		// The rotation adds 4° per frame about the center and is never wrapped.
		this.rotateAngle += 4.0;
		canvas.rotate(rotateAngle, getWidth() / 2, getHeight() / 2);
		int offset = (int) arcPaint.getStrokeWidth() / 2;
		arcRecF = new RectF(offset - 1, offset - 1, getWidth() - offset - 1,
				getWidth() - offset - 1);
		canvas.drawArc(arcRecF, arcOffset, arcSweep, false, arcPaint);
	}
}
