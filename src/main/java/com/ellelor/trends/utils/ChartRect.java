/*
 * Holds one sleep bar of a chart as plain int fields: its color, total sleep, height and
 * horizontal start and end positions. Each field is read and written through a getter and setter
 * with no range checks.
 */
package com.ellelor.trends.utils;

public class ChartRect {

	public static final int START = 0;
	public static final int END = 1;

	private int sleepColor;
	private int totalSleep;
	private int sleephHeight;
	/**
	 * startX and endX stay 0 until set, so a rect whose ends were never set has zero width.
	 */
	private int startX = 0;
	private int endX = 0;

	public int getTotalSleep() {
		return totalSleep;
	}

	public void setTotalSleep(int totalSleep) {
		this.totalSleep = totalSleep;
	}

	public int getSleepColor() {
		return sleepColor;
	}

	public void setSleepColor(int sleepColor) {
		this.sleepColor = sleepColor;
	}

	public int getSleephHeight() {
		return sleephHeight;
	}

	public void setSleephHeight(int sleephHeight) {
		this.sleephHeight = sleephHeight;
	}

	public void setStartX(int startX) {
		this.startX = startX;
	}

	public int getStartX() {
		return startX;
	}

	public void setEndX(int endX) {
		this.endX = endX;
	}

	public int getEndX() {
		return endX;
	}

}
