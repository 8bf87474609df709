/*
 * The contract for objects that draw without being handed a canvas.
 */
package com.ellelor.test.bp.Interface.View;

/**
 * 能执行draw()方法的接口
 */
public interface IJustDraw {
	public void draw();
}
