/*
 * Drawable that paints line segments clipped to a rectangle placed at an offset. setLines supplies
 * the flat segment array and setRect supplies the clip area, and draw uses whatever both last
 * held.
 */
package com.ellelor.test.po;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.ellelor.test.bp.Interface.View.IDrawable;
import com.ellelor.test.bp.Interface.View.ILinesEditable;

public class LinesDrawablePO implements IDrawable, ILinesEditable {
	private Paint mPaint;
	/**
	 * Two floats hold no complete segment, so nothing shows until setLines is called.
	 */
	private float[] mPoints = new float[2];
	private String TAG = "LinesDrawable";
	private int WaveMax = 0;
	private Rect rect = new Rect();
	private int x = 0;
	private int y = 0;

	public LinesDrawablePO() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.parseColor("#a1d397"));
		mPaint.setStrokeWidth(4.0f);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	@Override
	public void draw(Canvas canvas) {
		// Passing null to setLines turns drawing off.
		if (mPoints != null) {
			// Save and restore keep the clip from affecting anything drawn after this layer.
			canvas.save();
			// rect.right and rect.bottom act as width and height: a rect of 500 by 300 at x=20,
			// y=40 clips to 20..520 by 40..340.
			canvas.clipRect(x, y, x + rect.right, y
					+ rect.bottom);

			Log.i(TAG, "x==" + x);
			Log.i(TAG, "y==" + y);

			Log.i(TAG, "rect.right==" + rect.right);
			Log.i(TAG, "rect.bottom==" + rect.bottom);

			canvas.drawLines(mPoints, mPaint);

			canvas.restore();
		}
	}

	public void setRect(Rect rect, int x, int y) {
		this.rect = rect;
		this.x = x;
		this.y = y;
	}

	@Override
	public void setLines(float[] postion) {
		this.mPoints = postion;
	}
}
