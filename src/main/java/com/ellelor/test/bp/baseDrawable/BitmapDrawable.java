/*
 * Pairs a Bitmap with a position so it can be painted onto a Canvas. The constructor that is used
 * decides which of three draw modes applies: a fixed offset from the point when the magnifier flag
 * is set, src-to-dst rect scaling when rects are given, or plain drawing at the point otherwise.
 * The Rectangle constructor and setRectangle replace the bitmap with a scaled copy sized to the
 * rectangle's width and height. Draw skips a recycled bitmap, so recycle() can be called while the
 * object is still in a layer.
 */
package com.ellelor.test.bp.baseDrawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.ellelor.test.bp.Interface.View.IBitmapEditable;
import com.ellelor.test.bp.Interface.View.IDrawable;
import com.ellelor.test.bp.baseRectMath.Point;
import com.ellelor.test.bp.baseRectMath.Rectangle;

/**
 * Bitmap 对象可绘制到画布上
 */
public class BitmapDrawable implements IBitmapEditable,IDrawable{
	private Bitmap mBitmap;
	private Point mPoint;

	private Rect mBitMapRect_src;
	private Rect mBitMapRect_dst;

	/**
	 * When true, draw ignores any rects and paints at the point shifted by (20, 253).
	 */
	private boolean mIsFangDaJing;
	public BitmapDrawable(Bitmap bitmap,Point point) {
		mBitmap = bitmap;
		mPoint = point;
	}

	/**
	 * 血压计专用
	 * @param bitmap
	 * @param point
	 * @param rect_src
	 * @param rect_dst
	 */
	public BitmapDrawable(Bitmap bitmap,Point point,Rect rect_src,Rect rect_dst) {
		mBitmap = bitmap;
		mPoint = point;

		mBitMapRect_src = rect_src;
		mBitMapRect_dst = rect_dst;

	}

	/**
	 * 血压计专用的放大镜模块
	 * @param bitmap
	 * @param point
	 * @param isFangDaJing
	 */
	public BitmapDrawable(Bitmap bitmap,Point point,boolean isFangDaJing) {
		mBitmap = bitmap;
		mPoint = point;

		mIsFangDaJing = isFangDaJing;
	}

	public BitmapDrawable(Bitmap bitmap,Rectangle rectangle,Point point) {
		mBitmap = Bitmap.createScaledBitmap(bitmap,rectangle.getWidth(), rectangle.getHeight(), false);
		mPoint = point;
	}

	@Override
	public void draw(Canvas canvas) {
		// Drawing a recycled bitmap throws, so after recycle() this object draws nothing.
		if (!mBitmap.isRecycled()) {
			if (mIsFangDaJing) {
				canvas.drawBitmap(mBitmap, mPoint.getX() + 20, mPoint.getY() + 253, null);
			} else if (mBitMapRect_dst == null) {
				canvas.drawBitmap(mBitmap, mPoint.getX(), mPoint.getY(), null);
			} else {
				canvas.drawBitmap(mBitmap, mBitMapRect_src, mBitMapRect_dst, null);
			}
		}
	}
	
	public void setRectangle(Rectangle rectangle){
		// Scales from the current bitmap without filtering, so repeated calls compound any quality
		// loss.
		mBitmap = Bitmap.createScaledBitmap(mBitmap, rectangle.getWidth(), rectangle.getHeight(), false);
	}
	
	public void setPoint(Point point){
		mPoint = point;
	}
	
	public Point getPoint(){
		return mPoint;
	}

	@Override
	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	public void recycle(){
		mBitmap.recycle();
	}
}
