/*
 * Holds an integer rectangle as left, top, right and bottom edges, deriving width and height as
 * differences and converting to an android Rect. The setScale and setMatrix methods keep the
 * top-left corner fixed and move only the right and bottom edges, truncating to int.
 * toRect(Matrix) instead multiplies all four edges by the matrix's first value, which scales them
 * about the origin.
 */
package com.ellelor.test.bp.baseRectMath;

import android.graphics.Matrix;
import android.graphics.Rect;

@Deprecated
public class Rectangle {
	//左侧x坐标
	private int mLeft = 0;
	//顶部y坐标
	private int mTop = 0;
	//右侧x坐标
	private int mRight = 0;
	//底部y坐标
	private int mBottom = 0;
	
	/**
	 * 构造函数,左上角为(0,0)
	 * @param right
	 * @param bottom
	 */
	public Rectangle(int right,int bottom){
		mRight = right;
		mBottom = bottom;
	}
	
	/**
	 * 构造函数
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public Rectangle(int left,int top,int right,int bottom){
		mLeft = left;
		mTop = top;
		mRight = right;
		mBottom = bottom;
	}

	/**
	 * 获取右侧x坐标
	 * @return
	 */
	public int getRight() {
		return mRight;
	}

	/**
	 * 获取底部y坐标
	 * @return
	 */
	public int getBottom() {
		return mBottom;
	}

	/**
	 * 获取左侧x坐标
	 * @return
	 */
	public int getLeft() {
		return mLeft;
	}

	/**
	 * 获取顶部y坐标
	 * @return
	 */
	public int getTop() {
		return mTop;
	}
	
	/**
	 * 获取矩形宽度
	 * @return
	 */
	public int getWidth(){
		// There is no ordering check, so a right edge left of the left edge gives a negative
		// width.
		return mRight - mLeft;
	}
	
	/**
	 * 获取矩形高度
	 * @return
	 */
	public int getHeight(){
		return mBottom - mTop;
	}
	
	public Point getFirstPoint(){
		return new Point(mLeft, mTop);
	}
	
	/**
	 * 转换为可在画布中使用的Rect对象
	 * @return
	 */
	public Rect toRect(){
		return new Rect(mLeft, mTop, mRight, mBottom);
	}
	
	public  Rect toRect(Matrix matrix){
		float[] f = new float[9];
		matrix.getValues(f);
		int left,top,right,bottom;
		// Only f[0] (MSCALE_X) is read and translation is ignored; for example, scale 2 turns
		// (10,10,20,20) into (20,20,40,40).
		left = (int) (mLeft * f[0]);
		top = (int) (mTop * f[0]);
		right = (int) (mRight * f[0]);
		bottom = (int) (mBottom * f[0]);
		return new Rect(left,top,right,bottom);
	}
	
	public void postMatrix(Matrix matrix){
		
	}
	
	/**
	 * 矩形自身的变形操作
	 * @param scale
	 */
	public void setScale(float scale){
		// The top-left corner stays put. Scale 1.5 on (10,10,30,20) gives right 10+30=40 and
		// bottom 10+15=25.
		mRight = (int)(scale * (mRight - mLeft)) + mLeft;
		mBottom = (int)(scale * (mBottom - mTop)) + mTop;
	}
	
	public void setScale(float scaleX,float scaleY){
		mRight = (int)(scaleX * (mRight - mLeft)) + mLeft;
		mBottom = (int)(scaleY * (mBottom - mTop)) + mTop;
	}
	
	public void setMatrix(Matrix matrix){
		float[] f = new float[9];
		matrix.getValues(f);
		// Only the scale entries f[0] and f[4] are used; translation, skew and perspective are
		// ignored.
		mRight = (int)(f[0] * (mRight - mLeft)) + mLeft;
		mBottom = (int)(f[4] * (mBottom - mTop)) + mTop;
	}
}
