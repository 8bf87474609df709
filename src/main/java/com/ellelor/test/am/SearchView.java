/*
 * Draws a spinning loader: a pale full ring plus a darker arc band that grows, shrinks from its
 * tail and rotates. onDraw runs drawCircle before drawAnimation because drawCircle sets the radius
 * field used to cut the band's hole. It then asks for another frame after 1 ms, so the animation
 * redraws continuously. Arc state lives in arcO, arcD, limite and rotateAngle and advances once
 * per frame.
 */
package com.ellelor.test.am;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 自定义动画view  在浅色圆环上绘制旋转的圆弧
 */
public class SearchView extends View {

	private String TAG = SearchView.class.getSimpleName();

	public SearchView(Context context) {
		super(context);
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private int radius = 0;
	int arcD = 1;
	int arcO = 0;
	float rotateAngle = 0;
	int limite = 0;


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawCircle(canvas);
		drawAnimation(canvas);
		postInvalidateDelayed(1);
	}

	/**
	 * 画一个浅色的圆
	 */
	private void drawCircle(Canvas canvas) {
		Paint paint = new Paint();
		paint.setStrokeWidth(18);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		int cx = getWidth() / 2;
		// Half the width minus half the 18 px stroke keeps the stroke inside the view; the rect
		// uses cx for both axes, so the ring is centered vertically only when height equals width.
		radius = getWidth() / 2 - (int) paint.getStrokeWidth() / 2;
		RectF rectf = new RectF(cx - radius - 1, cx - radius - 1, radius + cx + 1, radius + cx + 1);
		paint.setColor(Color.parseColor("#D1ECF9"));
		canvas.drawArc(rectf, 270, 360, false, paint);

	}

	private void drawAnimation(Canvas canvas) {

		// Example from the start values: arcD grows 1, 7, … to 295 in 49 frames. Then arcO and
		// arcD move by +6 and -6, so the arc end stays at 295 while its tail catches up. When arcO
		// reaches 294, arcD is 1, limite becomes 294 and growth starts again from there.
		if (arcO == limite) {
			arcD = arcD + 6;
		}
		if (arcD >= 290 || arcO > limite) {
			arcO = arcO + 6;
			arcD = arcD - 6;
		}
		if (arcO > limite + 290) {
			limite = arcO;
			arcO = limite;
			arcD = 1;
		}
		rotateAngle += 4;

		canvas.rotate(rotateAngle, getWidth() / 2, getHeight() / 2);
		Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas2 = new Canvas(bitmap);

		Paint paint1 = new Paint();
		paint1.setStrokeWidth(20);
		paint1.setAntiAlias(true);
		paint1.setColor(Color.parseColor("#48a0dc"));
		canvas2.drawArc(new RectF(0, 0, getWidth(), getHeight()), arcO, arcD, true, paint1);

		Paint eraser = new Paint();
		eraser.setAntiAlias(true);
		eraser.setColor(getResources().getColor(android.R.color.transparent));
		eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		// Clearing a circle 2 dp inside radius turns the filled pie into a band at the rim.
		canvas2.drawCircle(this.getWidth() / 2, this.getHeight() / 2, radius - dpToPx(2, getResources()), eraser);
		canvas.drawBitmap(bitmap, 0, 0, new Paint());

	}

	public int dpToPx(float dp, Resources resource) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resource.getDisplayMetrics());
	}
}
