package com.ellelor.test.bp.baseView;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ellelor.test.bp.Interface.View.IDrawable;
import com.ellelor.test.bp.Interface.View.ILinesEditable;

/**
 * ====== 波形: the pressure wave, drawn as line segments (four floats each, see
 * ILinesEditable), moved by the offset set with setRect and kept inside its rect.
 */
public class LinesDrawable implements IDrawable, ILinesEditable {

	private final Paint mPaint;
	private float[] mPoints;
	private Rect mRect = new Rect();
	private int mOffsetX;
	private int mOffsetY;

	public LinesDrawable() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(3);
		mPaint.setStyle(Paint.Style.STROKE);
	}

	/** The area the lines stay in, and how far they are moved right and down. */
	public void setRect(Rect rect, int offsetX, int offsetY) {
		mRect = rect;
		mOffsetX = offsetX;
		mOffsetY = offsetY;
	}

	/** pts may be null (fewer than two samples): nothing is drawn then. */
	public void setLines(float[] pts) {
		mPoints = pts;
	}

	public void draw(Canvas canvas) {
		float[] points = mPoints;
		if (points == null || points.length < 4) {
			return;
		}
		canvas.save();
		canvas.translate(mOffsetX, mOffsetY);
		canvas.clipRect(mRect);
		canvas.drawLines(points, mPaint);
		canvas.restore();
	}
}
