/*
 * A custom text view that plots one per-period average from Map_date, with ValueType 0 to 2
 * choosing the Po, Pr or Pi average, as a translucent area-and-line chart with dots, or draws a
 * localised no-data message instead. All inputs arrive through setters, and drawChart should run
 * only after they are set. The first pass fills and strokes segments between consecutive positive
 * values, and the second pass draws the dots on top. The size of the no-data text comes from the
 * inherited setStretchTextView helper.
 */
package com.ellelor.trends.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.POTrendsToolsV2;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.stretchtextview;

import prireVel.V2.R;

import java.util.LinkedHashMap;

public class TrendsChartPO extends stretchtextview {
	private String TAG = "TrendsChartPO";
	/**
	 * Index 1 colours the no-data text and index 2 the inner dot; series colours come from
	 * ValueType.
	 */
	private int[] paintColor;// 颜色
	private int MapSize;
	/**
	 * Series colour picked from ValueType inside both loops; it keeps its last value between
	 * passes and between calls.
	 */
	private int ColorType;
	/**
	 * Keyed by point index; drawChart reads keys 0 to MapSize-1.
	 */
	private LinkedHashMap<Integer, POTrendsToolsV2.POTrends> Map_date;
	private RectF WRealRect;
	private float UnitY;
	private String TextNoData;
    private boolean isMyVitals;

    /**
     * Values 0 to 3 pick mTextNoData entries 0 to 3, and any other value picks entry 4.
     */
    private int TRENDS_TYPE;
    /**
     * When this is true and MapSize is above zero, only the no-data message is drawn.
     */
    private boolean IsNodata;
    private float Max; //坐标轴最大值
    private float Min; // 坐标轴最小值
    public int getTRENDS_TYPE() {
        return TRENDS_TYPE;
    }

    public void setTRENDS_TYPE(int TRENDS_TYPE) {
        this.TRENDS_TYPE = TRENDS_TYPE;
    }

    public boolean isIsNodata() {
        return IsNodata;
    }

    public void setIsNodata(boolean IsNodata) {
        this.IsNodata = IsNodata;
    }

    public float getMax() {
        return Max;
    }

    public void setMax(float Max) {
        this.Max = Max;
    }

    public float getMin() {
        return Min;
    }

    public void setMin(float Min) {
        this.Min = Min;
    }
    /**
     * Needs five entries to cover every TRENDS_TYPE branch in drawChart.
     */
    private String[] mTextNoData;
    /**
     * drawChart handles 0 to 2; any other value leaves value and ColorType unchanged for that
     * point.
     */
    private int ValueType;

    public int getValueType() {
        return ValueType;
    }

    public void setValueType(int valueType) {
        ValueType = valueType;
    }

    public boolean isMyVitals() {
        return isMyVitals;
    }

    public void setMyVitals(boolean myVitals) {
        isMyVitals = myVitals;
    }

    public TrendsChartPO(Context context) {
        this(context, null);
    }

    public TrendsChartPO(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendsChartPO(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String[] getmTextNoData() {
        return mTextNoData;
    }

    public void setmTextNoData(String[] mTextNoData) {
        this.mTextNoData = mTextNoData;
    }

    public int[] getPaintColor() {
        return paintColor;
    }

    public void setPaintColor(int[] paintColor) {
        this.paintColor = paintColor;
    }

    public int getMapSize() {
        return MapSize;
    }

    public void setMapSize(int mapSize) {
        MapSize = mapSize;
    }

    public LinkedHashMap<Integer, POTrendsToolsV2.POTrends> getMap_date() {
        return Map_date;
    }

    public void setMap_date(LinkedHashMap<Integer, POTrendsToolsV2.POTrends> map_date) {
        Map_date = map_date;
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

    /**
     * Nothing is drawn when MapSize is zero or less; otherwise IsNodata decides whether the
     * message or the chart is drawn.
     */
    public void drawChart(Canvas canvas) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        float y1, y2, x1, x2;
        paint.setTextSize(32);

        // Min is replaced by Method.getFloat(Min) on every draw, before either pass, so both
        // passes and later getMin calls see that result.
        Min = Method.getFloat(Min);
        // The previous point starts 5 pixels above the bottom, which fails the bottom - 10 test,
        // so no segment leads into the first positive point.
        y1 = WRealRect.bottom - 5;
        y2 = WRealRect.bottom - 5;
        x1 = 78;
        if (TRENDS_TYPE == 0) {
            TextNoData = mTextNoData[0];
        } else if (TRENDS_TYPE == 1) {
            TextNoData = mTextNoData[1];
        } else if (TRENDS_TYPE == 2) {
            TextNoData = mTextNoData[2];
        } else if (TRENDS_TYPE == 3) {
            TextNoData = mTextNoData[3];
        } else {
            TextNoData = mTextNoData[4];
        }
        if (MapSize > 0) {
            float value;
            if (IsNodata) {

                // These five languages start from text size 20, and all others start from 40.
                if (AdaptationUtils.equal2L("fr")
                        || AdaptationUtils.equal2L("de")
                        || AdaptationUtils.equal2L("el")
                        || AdaptationUtils.equal2L("pt")|| AdaptationUtils.equal2L("nl")) {
                    paint.setTextSize(20);
                } else {
                    paint.setTextSize(40);
                }
                paint.setColor(paintColor[1]);

                paint.setTextAlign(Paint.Align.CENTER);
                // The paint, at that starting size, goes to setStretchTextView with the x400 and
                // y100 dimension resources, and the float it returns becomes the final text size.
                float value2 = setStretchTextView(TextNoData, UIUtils.getDimens(R.dimen.x400), UIUtils.getDimens(R.dimen.y100), paint, Layout.Alignment.ALIGN_CENTER, null);
                Log.e(TAG, "drawChart: "+value2+isMyVitals);
                paint.setTextSize(value2);
                // The message is drawn 50 pixels lower when isMyVitals is set.
                if(isMyVitals){
                    canvas.drawText(TextNoData, 360, 250, paint);
                }else {
                    canvas.drawText(TextNoData, 360, 200, paint);
                }
            } else {
                value=0;
                for (int i = 0; i < MapSize; i++) {
                    POTrendsToolsV2.POTrends poTrends = Map_date.get(i);
                    switch (ValueType) {
                        case 0:
                            value = poTrends.getPo_Average();
                            ColorType = Color.parseColor("#6cda39");
                            break;
                        case 1:
                            value = poTrends.getPr_Average();
                            ColorType = Color.parseColor("#97cb70");
                            break;
                        case 2:
                            // Only the Pi average is passed through Method.getFloat before it is
                            // used.
                            value = Method.getFloat(poTrends.getPi_Average());
                            ColorType = Color.parseColor("#22ac38");
                            break;

                    }
                    // Values are measured up from Min with a 10-pixel margin: bottom 400, Min 90,
                    // UnitY 10 and value 97 give 400 - 10 - 70 = 320.
                    y2 = WRealRect.bottom - 10 - (value - Min) * (UnitY);
                    // Dividing into MapSize - 1 gaps places the first point at 78 and the last at
                    // 78 plus the width; a single point sits at 78.
                    if (MapSize > 1) {
                        x2 = 78 + i * (WRealRect.right - WRealRect.left)
                                / (MapSize - 1);
                    } else {
                        x2 = 78 + i * (WRealRect.right - WRealRect.left)
                                / 2;
                    }

                    // A segment needs both ends at least 10 pixels above the bottom and a positive
                    // current value; the area under it is filled at low alpha and then stroked
                    // opaque.
                    if (y1 <= WRealRect.bottom - 10.0 && y2 <= WRealRect.bottom - 10.0 && value > 0) {
                        Path p2 = new Path();
                        paint.setColor(ColorType);
                        paint.setAlpha(22);
                        p2.moveTo(x1, y1);
                        p2.lineTo(x1, WRealRect.bottom);
                        p2.lineTo(x2, WRealRect.bottom);
                        p2.lineTo(x2, y2);
                        p2.close();
                        canvas.drawPath(p2, paint);
                        p2.reset();
                        paint.setAlpha(255); // 把透明度重新设回去
                        paint.setStrokeWidth((float) 3.0);
                        canvas.drawLine(x1, y1, x2, y2, paint);
                    }
                    // Non-positive values leave the previous point in place, so the line bridges
                    // across them to the next positive value.
                    if (value > 0) {
                        y1 = y2;
                        x1 = x2;
                    }
                }
                // This second pass recomputes the same positions so the dots sit on the line ends
                // and are drawn over every segment.
                for (int i = 0; i < MapSize; i++) {

                    POTrendsToolsV2.POTrends poTrends = Map_date.get(i);
                    switch (ValueType) {
                        case 0:
                            value = poTrends.getPo_Average();
                            ColorType = Color.parseColor("#6cda39");
                            break;
                        case 1:
                            value = poTrends.getPr_Average();
                            ColorType = Color.parseColor("#97cb70");
                            break;
                        case 2:
                            value = Method.getFloat(poTrends.getPi_Average());
                            ColorType = Color.parseColor("#22ac38");
                            break;

                    }
                    Log.i(TAG, "Min = " + Min);
                    y2 = WRealRect.bottom - 10 - (value - Min) * (UnitY);
                    if (MapSize > 1) {
                        x2 = 78 + i * (WRealRect.right - WRealRect.left)
                                / (MapSize - 1);
                    } else {
                        x2 = 78 + i * (WRealRect.right - WRealRect.left)
                                / 2;
                    }
                    // Only positive values get a dot: a radius-5 circle in the series colour with
                    // a radius-3 circle in paintColor[2] on top.
                    if (value > 0) {
                        paint.setColor(ColorType);
                        canvas.drawCircle(x2, y2, 5, paint);
                        paint.setColor(paintColor[2]);
                        canvas.drawCircle(x2, y2, 3, paint);
                    }
                }
            }
        }
    }
}
