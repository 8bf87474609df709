/*
 * Draws the fixed background of a trends chart on an Android Canvas: a title, four shaded bands
 * between a top and a bottom line, and the lines themselves. Callers must fill the title,
 * position, line and color arrays through the setters before either draw method runs, because both
 * methods index into them without checks. drawBG lays out the portrait chart and picks the title
 * text and size from the flags. drawBG_Orientation lays out the landscape chart with a fixed title
 * size and draws only the top line.
 */
package com.ellelor.trends.utils;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ellelor.main.AppsDeviceParameters;

public class TrendsBG {

	/**
	 * Only indexes 0, 2 and 7 are read: 0 by default, 2 for steps and 7 for bp in the vitals view.
	 */
	private String[] Title;
	private int[] Station_Title;
	/**
	 * Used as drawLine arguments: startX, startY, stopX, stopY; index 1 also gives the top edge of
	 * every band.
	 */
	private int[] StationLineTop;
	private int[] StationLineBottom;
	/**
	 * Index 0 colors the title, 1 the bands and 2 the lines.
	 */
	private int[] Color;
	private boolean isStep;
	private boolean isMyVitals;
	private String TAG = "TrendsBG";
	private boolean isbp;

	public TrendsBG() {}
	
	public void drawBG(Canvas canvas){
		// Create paint
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		// Title
		if(isMyVitals){
			paint.setTextSize(54);
			paint.setColor(Color[0]);
			// isStep is checked before isbp, so when both are set the steps title at index 2 is
			// drawn.
			if(isStep){
				canvas.drawText(Title[2], Station_Title[0], Station_Title[1], paint);
			}else if(isbp){
				// A bp title longer than 14 characters drops from 54 to 35, e.g. 15 characters
				// draw at 35 and 14 at 54.
				if(Title[7].length()>14){
					paint.setTextSize(35);
				}else
					paint.setTextSize(54);
				canvas.drawText(Title[7], Station_Title[0], Station_Title[1], paint);
				
			}else{
				canvas.drawText(Title[0], Station_Title[0], Station_Title[1], paint);
			}
			
		}else{
			// Outside the vitals view, a title of 13 or more characters draws at 24 and a shorter
			// one at 32.
			if (Title[0].length()>=13) {
				paint.setTextSize(24);
			}else
				paint.setTextSize(32);
			paint.setColor(Color[0]);
			canvas.drawText(Title[0], Station_Title[0], Station_Title[1], paint);
		}
		
		// Draw rect
		paint.setColor(Color[1]);
		// Bands run from the top line's y to the bottom line's y. Their x edges are fixed pixels:
		// each of the first three is 98 wide and starts 196 after the previous one, and the last
		// is only 24 wide.
		canvas.drawRect(78, StationLineTop[1], 176, StationLineBottom[1], paint);
		canvas.drawRect(274, StationLineTop[1], 372, StationLineBottom[1], paint);
		canvas.drawRect(470, StationLineTop[1], 568, StationLineBottom[1], paint);
		canvas.drawRect(666, StationLineTop[1], 690, StationLineBottom[1], paint);

		// Draw Line
		paint.setColor(Color[2]);
		// The top line and the bottom line share Color[2].
		canvas.drawLine(StationLineTop[0], StationLineTop[1], StationLineTop[2], StationLineTop[3], paint);
		canvas.drawLine(StationLineBottom[0], StationLineBottom[1], StationLineBottom[2], StationLineBottom[3], paint);
	}
	//Draw landscape background views
	public void drawBG_Orientation(Canvas	canvas){
		// Ignores isMyVitals, isStep and isbp and always draws Title[0] at size 36.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setTextSize(36);
		paint.setColor(Color[0]);
		//Draw title
		canvas.drawText(Title[0], Station_Title[0], Station_Title[1], paint);

		// Draw rect
		paint.setColor(Color[1]);
		// Bands are 175 wide and start 350 apart, the last only 78 wide. Their bottoms still come
		// from StationLineBottom[1], even though that line is not drawn here.
		canvas.drawRect(152, StationLineTop[1], 327, StationLineBottom[1], paint);
		canvas.drawRect(502, StationLineTop[1], 677, StationLineBottom[1], paint);
		canvas.drawRect(852, StationLineTop[1], 1027, StationLineBottom[1], paint);
		canvas.drawRect(1202, StationLineTop[1], 1280, StationLineBottom[1], paint);

		// Draw Line
		paint.setColor(Color[2]);
		canvas.drawLine(StationLineTop[0], StationLineTop[1], StationLineTop[2], StationLineTop[3], paint);
	}

	// getter setter
	public String[] getTitle() {
		// The getters return the stored arrays themselves, so a caller that changes an element
		// changes what the next draw uses.
		return Title;
	}
	public boolean isStep() {
		return isStep;
	}

	public void setStep(boolean isStep) {
		this.isStep = isStep;
	}
	public void setTitle(String[] title) {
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

	public boolean isMyVitals() {
		return isMyVitals;
	}

	public void setMyVitals(boolean isMyVitals) {
		this.isMyVitals = isMyVitals;
	}

	public boolean isIsbp() {
		return isbp;
	}

	public void setIsbp(boolean isbp) {
		this.isbp = isbp;
	}

}
