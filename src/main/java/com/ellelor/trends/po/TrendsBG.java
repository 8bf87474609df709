/*
 * Holds a title, its text anchor, two guide lines and a colour set, and drawSelf paints them in a
 * fixed design space: the title first, then shaded vertical bands, then the top and bottom lines.
 * Every setter must be called before drawSelf, which reads all five fields.
 */
package com.ellelor.trends.po;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ellelor.main.AppsDeviceParameters;

/**历史数据的背景
 * 
 * 
 */
public class TrendsBG {
	// title
	private String Title;
	/**
	 * The {x, y} baseline anchor of the title.
	 */
	private int[] Station_Title;
	// 上线
	private int[] StationLineTop;
	// 下线
	private int[] StationLineBottom;
	
	/**
	 * Index 0 colours the title, 1 the bands and 2 the guide lines, so at least three entries are
	 * required.
	 */
	private int [] Color;

	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public int[] getStation_Title() {
		return Station_Title;
	}
	public void setStation_Title(int[] station_Title) {
		Station_Title = station_Title;
	}
	public int[] getStationLineTop() {
		return StationLineTop;
	}
	public void setStationLineTop(int[] stationLineTop) {
		StationLineTop = stationLineTop;
	}
	public int[] getStationLineBottom() {
		return StationLineBottom;
	}
	public int[] getColor() {
		return Color;
	}
	public void setColor(int[] color) {
		Color = color;
	}

	public void setStationLineBottom(int[] stationLineBottom) {
		StationLineBottom = stationLineBottom;
	}

	public void drawSelf(Canvas canvas){
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setTextSize(32);
		paint.setColor(Color[0]);
		canvas.drawText(Title, Station_Title[0], Station_Title[1],paint);
		paint.setColor(Color[1]);
		// Bands are 98 wide with 98-pixel gaps starting at x 78, so they alternate across the
		// 78..666 span of six 98-pixel steps, and a narrow band fills 666..690 up to the line
		// ends. Their 60..284 height is fixed and does not follow the line arrays.
		canvas.drawRect(78, 60, 176, 284, paint);
		canvas.drawRect(274, 60, 372, 284, paint);
		canvas.drawRect(470, 60, 568, 284, paint);
		canvas.drawRect(666, 60, 690, 284, paint);
		paint.setColor(Color[2]);
		canvas.drawLine(StationLineTop[0], StationLineTop[1], StationLineTop[2], StationLineTop[3], paint);
		canvas.drawLine(StationLineBottom[0], StationLineBottom[1], StationLineBottom[2], StationLineBottom[3], paint);
	}
}
