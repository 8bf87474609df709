/*
 * Draws a filled line chart of per-period maximum values onto a Canvas the caller passes in, or a
 * centred no-data message when there are no points. drawChart only reads state, so Map_date,
 * MapSize, WRealRect, UnitY, Color and TextNoData must all be set through the setters before it
 * runs.
 */
package com.ellelor.trends.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.BPTrendsToolsV2;

import java.util.LinkedHashMap;

public class TrendsChart {
    /**
     * drawChart reads indexes 0, 1 and 2: index 0 for the fill, line and outer dot, index 1 for
     * the no-data text, and index 2 for the inner dot.
     */
    private int[] Color;//颜色
    /**
     * drawChart looks up keys 0 to MapSize-1 in Map_date, so each of those keys must be present.
     */
    private int MapSize;
    private LinkedHashMap<Integer, BPTrendsToolsV2.Trends> Map_date;
    private RectF WRealRect;
    private float UnitY;
    private String TextNoData;
    public String getTextNoData() {
        return TextNoData;
    }
    public void setTextNoData(String TextNoData) {
        this.TextNoData = TextNoData;
    }
    public int[] getColor() {
        return Color;
    }
    public void setColor(int[] Color) {
        this.Color = Color;
    }
    public int getMapSize() {
        return MapSize;
    }
    public void setMapSize(int MapSize) {
        this.MapSize = MapSize;
    }
    public LinkedHashMap<Integer, BPTrendsToolsV2.Trends> getMap_date() {
        return Map_date;
    }
    public void setMap_date(
            LinkedHashMap<Integer, BPTrendsToolsV2.Trends> Map_date) {
        this.Map_date = Map_date;
    }
    public RectF getWRealRect() {
        return WRealRect;
    }
    public void setWRealRect(RectF WRealRect) {
        this.WRealRect = WRealRect;
    }
    public float getUnitY() {
        return UnitY;
    }
    public void setUnitY(float UnitY) {
        this.UnitY = UnitY;
    }
    public void drawChart(Canvas canvas){
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        float y1, y2, x1, x2;
        paint.setTextSize(32);
        if (MapSize > 0) {
            for (int i = 0; i < MapSize; i++) {
                int data = (int) Map_date.get(i)
                        .getSys_max(); // 去最大值绘制大圆
                // Sys_max is truncated to an int before scaling, so with bottom 500, UnitY 2 and
                // Sys_max 120.7 the point lands at y 500 - 120*2 = 260.
                y1 = WRealRect.bottom -  (data + 0) * UnitY;
                // Points are spaced width/MapSize apart starting at x 78, so width 600 and 4
                // points give x 78, 228, 378 and 528, and the last point stops one step short of
                // the right edge.
                x1 = 78 + i * (WRealRect.right - WRealRect.left) / MapSize;
                if (i + 1 < MapSize) {
                    x2 = 78 + (i + 1) * (WRealRect.right - WRealRect.left)
                            / MapSize;
                    data = (int) Map_date.get(i + 1)
                            .getSys_max();
                    y2 = WRealRect.bottom -  (data + 0) * UnitY;
                } else {
                    // The last point has no next point, so its segment has zero width and only its
                    // dot is drawn.
                    x2 = x1;
                    y2 = y1;
                }
                Path p3 = new Path();
                // The colour is set again on each pass because the dot step below leaves the paint
                // on Color[2].
                paint.setColor(Color[0]);
                // The area between this segment and the bottom edge is filled at low alpha, and
                // then the opaque line is drawn over it.
                paint.setAlpha(80);
                p3.moveTo(x1, y1);
                p3.lineTo(x1, WRealRect.bottom);
                p3.lineTo(x2, WRealRect.bottom);
                p3.lineTo(x2, y2);
                p3.close();
                canvas.drawPath(p3, paint);
                p3.reset();
                paint.setAlpha(255); // 把透明度重新设回去
                paint.setStrokeWidth((float) 3.0);
                canvas.drawLine(x1, y1, x2, y2, paint);
                // A dot is drawn only when data*UnitY is positive, so a point sitting on the
                // bottom edge gets no dot.
                if (y1<WRealRect.bottom) {
                    paint.setColor(Color[0]);
                    canvas.drawCircle(x1, y1, 5, paint);
                    paint.setColor(Color[2]);
                    canvas.drawCircle(x1, y1, 3, paint);
                }
            }
        } else { // 如果点为0点，则显示没数据
            paint.setTextSize(40);
            paint.setColor(Color[1]);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(TextNoData, 360, 200, paint);
        }
    }
}
