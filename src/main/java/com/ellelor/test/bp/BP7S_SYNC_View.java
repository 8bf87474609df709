/*
 * Draws a fixed blue pie wedge, scaled from a 720x1280 design space to the device's screen size.
 * The two-argument constructor records the display width and height, onMeasure turns them into
 * per-axis scale ratios, and onDraw applies those ratios before drawing a wedge that starts at 12
 * o'clock and sweeps 162 degrees clockwise.
 */
package com.ellelor.test.bp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BP7S_SYNC_View extends View
{
	/**
	 * Design-space size that all drawing coordinates are expressed in; only its width and height
	 * are used.
	 */
	private Rect rRect = new Rect(0, 0, 720, 1280);

	private float ratiox = 0.0f;
	private float ratioy = 0.0f;

	public float screenWidth = 0;
	public float screenHeigh = 0;

	private Context mContext;

	private float center_X = 245;
	private float center_Y = 245;
	private float center_r = 250;

	public BP7S_SYNC_View(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public BP7S_SYNC_View(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		// Only this constructor reads the display size, so the scale ratios are nonzero only for
		// views built through it.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeigh = getResources().getDisplayMetrics().heightPixels;
	}

	public BP7S_SYNC_View(Context context)
	{
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Example: a 1080x1920 screen gives ratiox 1080/720 = 1.5 and ratioy 1920/1280 = 1.5.
		ratiox = screenWidth / rRect.width();
		ratioy = screenHeigh / rRect.height();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// The save/restore pair keeps the scale from leaking into later drawing on this canvas.
		canvas.save();

		canvas.scale(ratiox, ratioy);

		// 画进度
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.parseColor("#48a0dc"));
		RectF r = new RectF(15, 15, 505, 505);
		canvas.drawArc(r, -90f, 162, true, p);

		canvas.restore();
	}
}
