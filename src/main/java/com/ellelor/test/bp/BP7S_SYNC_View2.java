/*
 * Draws a circular progress dial onto a SurfaceView on demand rather than from onDraw. A caller
 * passes a percentage to drawSelf, which stores it and calls draw. draw locks the surface canvas,
 * scales from the 720x1280 design space, paints a pale full disc and a blue wedge starting at the
 * top, and then posts the canvas. The scale ratios come from onMeasure, which uses the screen size
 * captured in the two-argument constructor, so a draw before measuring uses zero scale. The
 * SurfaceHolder callbacks are empty, and draw simply returns when lockCanvas yields no canvas.
 */
package com.ellelor.test.bp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ellelor.test.bp.Interface.View.IJustDraw;

public class BP7S_SYNC_View2 extends SurfaceView implements SurfaceHolder.Callback, IJustDraw
{
	private String TAG = "BP7S_SYNC_View2";
	private Rect rRect = new Rect(0, 0, 720, 1280);

	private float ratiox = 0.0f;
	private float ratioy = 0.0f;

	public float screenWidth = 0;
	public float screenHeigh = 0;

	private Context mContext;

	private float center_X = 245;
	private float center_Y = 245;
	private float center_r = 250;

	/**
	 * Percentage of the dial to fill, with 0 meaning empty and 100 meaning a full circle.
	 */
	private int sync_progress = 0;

	public BP7S_SYNC_View2(Context context)
	{
		super(context);
	}

	public BP7S_SYNC_View2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeigh = getResources().getDisplayMetrics().heightPixels;
	}

	public BP7S_SYNC_View2(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		ratiox = screenWidth / rRect.width();
		ratioy = screenHeigh / rRect.height();
	}

	/**
	 * Redraws immediately on the calling thread, because nothing in this class redraws the surface
	 * on its own.
	 */
	public void drawSelf(int sync_progress)
	{
		this.sync_progress = sync_progress;
		Log.i(TAG, "sync_progress= " + this.sync_progress);

		draw();
	}

	@Override
	public void draw()
	{
		Canvas mCanvas = getHolder().lockCanvas();
		// lockCanvas gives null when the surface is not available, for example before it has been
		// created, so nothing is drawn.
		if (mCanvas == null)
		{
			return;
		}

		mCanvas.save();

		mCanvas.scale(ratiox, ratioy);

		// 画圆盘外围
		Paint p_cycle = new Paint(Paint.ANTI_ALIAS_FLAG);
		p_cycle.setColor(Color.parseColor("#e4f1fa"));
		// Background disc centred at (245, 245) with radius 250 in design units, drawn first so
		// the progress wedge sits on top of it.
		mCanvas.drawCircle(center_X, center_Y, center_r, p_cycle);

		// 画进度
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.parseColor("#48a0dc"));
		RectF r = new RectF(15, 15, 505, 505);
		// The sweep is 360 * progress / 100, so progress 45 gives 162 degrees. The start angle of
		// -90 is 12 o'clock, and useCenter=true fills a pie slice rather than an outline.
		mCanvas.drawArc(r, -90f, (360 * sync_progress) / 100.0f, true, p);

		mCanvas.restore();

		// Every successful lockCanvas must be matched by this post; the early return above only
		// happens when no canvas was locked.
		getHolder().unlockCanvasAndPost(mCanvas);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}
}
