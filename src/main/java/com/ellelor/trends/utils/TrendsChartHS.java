/*
 * A custom text view that plots one per-period average from Map_date as a translucent
 * area-and-line chart with dots, or draws a localised no-data message instead. Setters supply the
 * data map, point count, plot rectangle, pixels per unit, axis minimum, palette, message array,
 * period type and ValueType, and drawChart should run only after these are set. Drawing makes two
 * passes over the same points. The first fills and strokes segments between consecutive positive
 * values, and the second draws each positive point's dot on top. The size of the no-data text
 * comes from the inherited setStretchTextView helper.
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
import com.ellelor.utils.HSTrendsToolsV2;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.stretchtextview;

import prireVel.V2.R;

import java.util.LinkedHashMap;

public class TrendsChartHS extends stretchtextview {
    private String TAG = "TrendsChartHS";

    /**
     * Any value outside 0 to 3 makes drawChart show mTextNoData[4].
     */
    private int TRENDS_TYPE;//分为日 周 月 年   0,1,2,3;
    /**
     * When this is true and MapSize is above zero, drawChart draws only the no-data message
     * instead of the chart.
     */
    private boolean isNoData;
    private String TextNoData;
    private boolean isMyVitals;
    private float Max; //坐标轴最大值
    private float Min; // 坐标轴最小值
    /**
     * Index 1 colours the no-data text and index 2 the inner dot, while each series colour comes
     * from ValueType.
     */
    private int[] PainColor;//画笔颜色
    private int MapSize;
    /**
     * Series colour picked inside both loops from ValueType; because it is a field, it keeps its
     * last value between passes and between calls.
     */
    private int ColorType;
    /**
     * Needs five entries: one for each TRENDS_TYPE from 0 to 3, plus a fallback at index 4.
     */
    private String[] mTextNoData;
    /**
     * drawChart handles 0 to 5; any other value leaves value and ColorType as they were before
     * that point.
     */
    private int ValueType;//请参考 HSTrendsToolsV2中的 变量 0~5

    public boolean isMyVitals() {
        return isMyVitals;
    }

    public void setMyVitals(boolean myVitals) {
        isMyVitals = myVitals;
    }

    public int getTRENDS_TYPE() {
        return TRENDS_TYPE;
    }

    public void setTRENDS_TYPE(int TRENDS_TYPE) {
        this.TRENDS_TYPE = TRENDS_TYPE;
    }

    public TrendsChartHS(Context context) {
        this(context, null);
    }

    public TrendsChartHS(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public TrendsChartHS(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Nothing is drawn when MapSize is zero or less; otherwise isNoData decides whether the
     * message or the chart is drawn.
     */
    public void drawChart(Canvas canvas) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        paint.setTextSize(32);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        float x1, x2, y1, y2;
        // The previous point starts on the bottom edge, which fails the segment test of bottom -
        // 10, so no segment is drawn into the first positive point.
        y1 = WRealRect.bottom;
        y2 = WRealRect.bottom;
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
            if (isNoData) {

                // These five languages start from text size 20, and all others start from 40.
                if (AdaptationUtils.equal2L("fr")
                        || AdaptationUtils.equal2L("de")
                        || AdaptationUtils.equal2L("el")
                        || AdaptationUtils.equal2L("pt")|| AdaptationUtils.equal2L("nl")) {
                    paint.setTextSize(20);
                } else {
                    paint.setTextSize(40);
                }
                paint.setColor(PainColor[1]);
                paint.setTextAlign(Paint.Align.CENTER);
                // The paint, at that starting size, goes to setStretchTextView with the x400 and
                // y100 dimension resources, and the float it returns becomes the final text size.
                float value2 = setStretchTextView(TextNoData, UIUtils.getDimens(R.dimen.x400), UIUtils.getDimens(R.dimen.y100), paint, Layout.Alignment.ALIGN_CENTER, null);
                Log.e(TAG, "TrendsChartHS: "+value2+isMyVitals);
                paint.setTextSize(value2);
                // The message is drawn 50 pixels lower when isMyVitals is set.
                if(isMyVitals){
                    canvas.drawText(TextNoData, 360, 250, paint);
                }else {
                    canvas.drawText(TextNoData, 360, 200, paint);
                }
            } else {
                value = 0;
                // x1 and y1 hold the last point that had a positive value, and each segment starts
                // from it.
                x1 = 78;
                for (int i = 0; i < MapSize; i++) {
                    HSTrendsToolsV2.HSTrends hSTrends = Map_date.get(i);

                    switch (ValueType) {
                        case 0:
                            value = hSTrends.getWeight_Average();
                            ColorType = Color.parseColor("#5bb6a4");
                            break;
                        case 1:
                            value = hSTrends.getBMI_Average();
                            Log.i(TAG, "weight_current = " + value);
                            ColorType = Color.parseColor("#8c6efb");
                            break;
                        case 2:
                            value = hSTrends.getBodyFat_Average();
                            ColorType = Color.parseColor("#fccd36");
                            break;
                        case 3:
                            value = hSTrends.getBodyWater_Average();
                            ColorType = Color.parseColor("#84a7e1");
                            break;
                        case 4:
                            value = hSTrends.getMuscleMass_Average();
                            ColorType = Color.parseColor("#f99f41");
                            break;
                        case 5:
                            value = hSTrends.getBoneMass_Average();
                            ColorType = Color.parseColor("#cfa972");
                            break;
                    }
                    // Values are measured up from Min with a 10-pixel margin: bottom 500, Min 50,
                    // UnitY 4 and value 60 give 500 - 10 - 40 = 450.
                    y2 = WRealRect.bottom - 10 - (value - getMin()) * (UnitY);
                    // a single point would divide by zero
                    if (MapSize > 1) {
                        // Dividing into MapSize - 1 gaps puts the first point at 78 and the last
                        // at 78 plus the full width, so width 600 and 4 points give 78, 278, 478
                        // and 678.
                        x2 = 78 + i * (WRealRect.right - WRealRect.left)
                                / (MapSize - 1);
                    } else {
                        // With a single point, i is 0, so the point sits at x 78.
                        x2 = 78 + i * (WRealRect.right - WRealRect.left)
                                / 2;
                    }

                    // A segment is drawn only when both ends are at least 10 pixels above the
                    // bottom, which means the value is not below Min for a positive UnitY, and the
                    // current value is positive.
                    if (y1 <= WRealRect.bottom - 10   && y2 <= WRealRect.bottom - 10 && value > 0) {
                        Path p2 = new Path();
                        p2.moveTo(x1, y1);
                        p2.lineTo(x1, WRealRect.bottom);
                        p2.lineTo(x2, WRealRect.bottom);
                        p2.lineTo(x2, y2);
                        p2.close();
                        paint.setColor(ColorType);
                        // The area under the segment is filled at low alpha before the opaque line
                        // is stroked over it.
                        paint.setAlpha(22);
                        canvas.drawPath(p2, paint);
                        p2.reset();
                        paint.setAlpha(255); // 把透明度重新设回去

                        paint.setStrokeWidth((float) 3.0);
                        canvas.drawLine(x1, y1, x2, y2, paint);
                    }
                    // Zero or negative values are skipped without moving the previous point, so
                    // values 60, 0, 62 join point 0 directly to point 2 across the gap.
                    if (value > 0) {
                        y1 = y2;
                        x1 = x2;
                    }
                }

                // This second pass repeats the same value and position maths, so the dots land on
                // the line ends and are drawn over every segment.
                for (int i = 0; i < MapSize; i++) {

                    HSTrendsToolsV2.HSTrends hSTrends = Map_date.get(i);

                    switch (ValueType) {
                        case 0:
                            value = hSTrends.getWeight_Average();
                            ColorType = Color.parseColor("#5bb6a4");
                            break;
                        case 1:
                            value = hSTrends.getBMI_Average();
                            ColorType = Color.parseColor("#8c6efb");
                            break;
                        case 2:
                            value = hSTrends.getBodyFat_Average();
                            ColorType = Color.parseColor("#fccd36");
                            break;
                        case 3:
                            value = hSTrends.getBodyWater_Average();
                            ColorType = Color.parseColor("#84a7e1");
                            break;
                        case 4:
                            value = hSTrends.getMuscleMass_Average();
                            ColorType = Color.parseColor("#f99f41");
                            break;
                        case 5:
                            value = hSTrends.getBoneMass_Average();
                            ColorType = Color.parseColor("#cfa972");
                            break;
                    }
                    y2 = WRealRect.bottom - 10 - (value - Min) * (UnitY);
                    if (MapSize > 1) {
                        x2 = i * (WRealRect.right - WRealRect.left) / (MapSize - 1) + 78;
                    } else {
                        x2 = i * (WRealRect.right - WRealRect.left) / 2 + 78;
                    }

                    // Only positive values get a dot: a radius-5 circle in the series colour with
                    // a radius-3 circle in PainColor[2] on top.
                    if (value > 0) {
                        paint.setColor(ColorType);
                        canvas.drawCircle(x2, y2, 5, paint);
                        paint.setColor(PainColor[2]);
                        canvas.drawCircle(x2, y2, 3, paint);
                    }
                }
            }
        }
    }

    public boolean isNoData() {
        return isNoData;
    }

    public void setNoData(boolean noData) {
        isNoData = noData;
    }

    public float getMax() {
        return Max;
    }

    public void setMax(float max) {
        Max = max;
    }

    public float getMin() {
        return Min;
    }

    public void setMin(float min) {
        Min = min;
    }

    public String[] getmTextNoData() {
        return mTextNoData;
    }

    public void setmTextNoData(String[] mTextNoData) {
        this.mTextNoData = mTextNoData;
    }

    public int[] getPainColor() {
        return PainColor;
    }

    public void setPainColor(int[] PainColor) {
        this.PainColor = PainColor;
    }

    public int getMapSize() {
        return MapSize;
    }

    public void setMapSize(int MapSize) {
        this.MapSize = MapSize;
    }

    public LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends> getMap_date() {
        return Map_date;
    }

    public void setMap_date(
            LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends> Map_date) {
        this.Map_date = Map_date;
    }

    /**
     * Keyed by point index; drawChart reads keys 0 to MapSize-1.
     */
    private LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends> Map_date;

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
     * Plot area; drawChart reads only its bottom, left and right.
     */
    private RectF WRealRect;
    /**
     * Pixels per value unit, applied after Min is subtracted.
     */
    private float UnitY;

    public int getValueType() {
        return ValueType;
    }

    public void setValueType(int valueType) {
        ValueType = valueType;
    }
}
