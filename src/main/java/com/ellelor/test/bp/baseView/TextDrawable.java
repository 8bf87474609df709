/*
 * Draws one line of text on a Canvas at a stored Point, through a Paint that callers can restyle,
 * and measures a string's first character with that Paint. A Point must be set through
 * setText(text, point) or a constructor that takes one before draw runs, because the no-argument
 * constructor leaves it null.
 */
package com.ellelor.test.bp.baseView;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ellelor.test.bp.Interface.View.IDrawable;
import com.ellelor.test.bp.Interface.View.ITextEditable;
import com.ellelor.test.bp.baseRectMath.Point;

/**
 * ====== 用于content 的 text
 * 
 */
public class TextDrawable implements IDrawable, ITextEditable{

	/** 要画的 文字 */
	private String mText;

	private Paint mPaint;

	private Paint prePaint;

	private Point mPoint;
	
	
	public TextDrawable() {
		mText = "";
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(40);
		mPaint.setColor(Color.BLACK);
		prePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public TextDrawable(String text, Paint paint, Point port0) {
		mText = "";
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		prePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The caller's Paint replaces the one just built, so later setText, color and size calls
		// change that shared Paint.
		mPaint = paint;
		setText(text, port0);
		
	}
	public TextDrawable(String text, Point port0, int size) {
		mText = "";
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		prePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextSize(size);
		mPaint.setColor(Color.parseColor("#5b5b5b"));
		mPaint.setTextAlign(Paint.Align.CENTER);
		setText(text, port0);
		
	}
	/**
	 * draw
	 */
	public void draw(Canvas canvas) {
		// mPoint is read on every call and fixed offsets are added to it; the text stays centred
		// unless setAnchor changes the alignment.
		canvas.drawText(mText, mPoint.getX()+12, mPoint.getY()+213, mPaint);
	}
	
	
	
	
	/**
	 * 设置 textsize colr
	 * 
	 * @param textsize
	 * @param textColr
	 */
	public void setTextSizeAndColor(int textsize, int textColr) {
		mPaint.setTextSize(textsize);// 字体大小
		mPaint.setColor(textColr);// 字体颜色
	}

	public void setPaint(Paint paint) {
		mPaint = paint;
	}

	public void setText(String text) {
		mText = text;
	}
	
	

	public void setText(String text, Point port0) {
		mText = text;
		mPoint = port0;

		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * 设置颜色
	 * mPaint.setColor(color);// 字体颜色
	 */

	public void setColor(int color) {
		mPaint.setColor(color);
	}


	public void setAnchor(Paint.Align align) {
		mPaint.setTextAlign(align);
	}

	public void setTextSize(int size) {
		mPaint.setTextSize(size);
	}


	/** obj 根据字体属性获取首个文字所占宽度 */
	public int getFontWidth(String s) {
		Rect bounds = new Rect();
		// Only the first character is measured, so s must not be empty or getTextBounds throws.
		mPaint.getTextBounds(s, 0, 1, bounds);
		int width = bounds.width();
		int h = bounds.height();
		return width;
	}

	
}
