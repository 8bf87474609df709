package com.ellelor.test.bp.baseRectMath;

/**
 * 点: an x, y position in the measure views' drawing space.
 */
public class Point {
	private final int mX;
	private final int mY;

	public Point(int x, int y) {
		mX = x;
		mY = y;
	}

	public int getX() {
		return mX;
	}

	public int getY() {
		return mY;
	}
}
