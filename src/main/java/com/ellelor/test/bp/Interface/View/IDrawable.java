/*
 * The contract for objects that paint themselves onto a supplied Canvas.
 */
package com.ellelor.test.bp.Interface.View;

import android.graphics.Canvas;

/**
 * 可绘制到画布上的接口
 */
public interface IDrawable {
	public void draw(Canvas canvas);
}
