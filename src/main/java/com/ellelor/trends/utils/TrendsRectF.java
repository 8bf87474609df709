/*
 * Draws a vertical bar chart of distances onto a canvas the caller supplies, or a centred no-data
 * message when the configured maximum is zero. Callers first set the bar count, the value map, the
 * plot rectangle, the scale, the colours and the message array through the setters, then call
 * drawRect from their own drawing code. Each bar's height comes from a step count converted to a
 * distance through user info. The distance is in kilometres or miles, depending on the length unit
 * read from the current user when the view is constructed.
 */
package com.ellelor.trends.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.setting.SomeMethods;
import com.ellelor.utils.AMTrendsTools;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.stretchtextview;

import prireVel.V2.R;

import java.util.LinkedHashMap;
import java.util.Locale;

public class TrendsRectF extends stretchtextview {

    /**
     * Number of bars to draw. Keys 0 to AMMapSize-1 must exist in mMap_AM_date, and a value of
     * zero or less makes drawRect draw nothing.
     */
    private int AMMapSize;
    /**
     * Plot area: bars rise from its bottom edge and are spread across its width.
     */
    private RectF WRealRect;
    private int TRENDS_TYPE;
    private boolean isMyVitals;
    /**
     * Vertical pixels per distance unit. For example, a distance of 2 with UnitY 50 gives a bar
     * 100 pixels tall, before the extra 3-pixel lift.
     */
    private float UnitY;
    /**
     * Index 0 paints the bars and index 1 paints the no-data message, so at least two entries are
     * needed.
     */
    private int[] Color;

    /**
     * Overwritten from mTextNoData on every drawRect call, so a value set through the setter is
     * replaced before drawing.
     */
    private String TextNoData;
    private LinkedHashMap<Integer, AMTrendsTools.AMTrends> mMap_AM_date;
    /**
     * Length unit captured once in the constructor. A value of 1 selects kilometres and any other
     * value selects miles; later changes to the user's unit do not reach this instance.
     */
    private int unitAM;
    /**
     * A value of exactly zero makes drawRect show the no-data message instead of bars.
     */
    private float MaxF;
    private int Min;
    private String TAG = "TrendsRectF";
    private boolean isNoData;
    /**
     * Messages indexed by TRENDS_TYPE. At least five entries are needed, because types outside 0
     * to 3 read index 4.
     */
    private String[] mTextNoData;

    public TrendsRectF(Context context) {
        this(context, null);
    }

    public TrendsRectF(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendsRectF(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Requires AppsDeviceParameters.currentUserBean to be set by the time this view is
        // created.
        unitAM = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getLengthUnit();
    }

    public int getTRENDS_TYPE() {
        return TRENDS_TYPE;
    }

    public void setTRENDS_TYPE(int TRENDS_TYPE) {
        this.TRENDS_TYPE = TRENDS_TYPE;
    }

    public boolean isMyVitals() {
        return isMyVitals;
    }

    public void setMyVitals(boolean myVitals) {
        isMyVitals = myVitals;
    }

    public String getTextNoData() {
        return TextNoData;
    }

    public void setTextNoData(String textNoData) {
        TextNoData = textNoData;
    }

    public String[] getmTextNoData() {
        return mTextNoData;
    }

    public void setmTextNoData(String[] mTextNoData) {
        this.mTextNoData = mTextNoData;
    }

    public int[] getColor() {
        return Color;
    }

    public void setColor(int[] color) {
        Color = color;
    }

    public RectF getWRealRect() {
        return WRealRect;
    }

    public void setWRealRect(RectF WRealRect) {
        this.WRealRect = WRealRect;
    }

    public int getAMMapSize() {
        return AMMapSize;
    }

    public void setAMMapSize(int AMMapSize) {
        this.AMMapSize = AMMapSize;
    }

    public LinkedHashMap<Integer, AMTrendsTools.AMTrends> getmMap_AM_date() {
        return mMap_AM_date;
    }

    public void setmMap_AM_date(LinkedHashMap<Integer, AMTrendsTools.AMTrends> mMap_AM_date) {
        this.mMap_AM_date = mMap_AM_date;
    }

    public float getUnitY() {
        return UnitY;
    }

    public void setUnitY(float unitY) {
        UnitY = unitY;
    }

    public float getMax() {
        return MaxF;
    }

    public void setMax(float max) {
        MaxF = max;
    }

    public int getMin() {
        return Min;
    }

    public void setMin(int min) {
        Min = min;
    }

    public boolean isNoData() {
        return isNoData;
    }

    public void setNoData(boolean noData) {
        isNoData = noData;
    }


    /**
     * The paint starts at text size 32 in Color[0], which is the state the bars are drawn with;
     * only the no-data branch changes its size and colour.
     */
    public void drawRect(Canvas canvas) {
        TextPaint mTempPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTempPaint.setTypeface(AppsDeviceParameters.typeFace);
        mTempPaint.setTextSize(32);
        mTempPaint.setColor(Color[0]);
        // TRENDS_TYPE 0 to 3 pick the matching message; any other value, negative ones included,
        // picks index 4.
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
        Log.i(TAG, "AMMapSize = " + AMMapSize);
        if (AMMapSize > 0) {
            Log.i(TAG, "MaxF = " + MaxF);
            Log.i(TAG, "AMTrendsTools.isNodata = " + AMTrendsTools.isNodata);
            // An exact zero maximum means there is nothing to plot, so the message is drawn
            // centred at x 360 instead of bars.
            if (MaxF == 0) {
                // The languages matched here get text size 20 instead of 40.
                if (AdaptationUtils.equal2L("fr") || AdaptationUtils.equal2L("de") || AdaptationUtils
                        .equal2L("el") || AdaptationUtils.equal2L("pt") || AdaptationUtils.equal2L("nl")) {
                    mTempPaint.setTextSize(20);
                } else {
                    mTempPaint.setTextSize(40);
                }
                mTempPaint.setColor(Color[1]);
                mTempPaint.setTextAlign(Paint.Align.CENTER);
                float h = setStretchTextView(TextNoData, UIUtils.getDimens(R.dimen.x400), UIUtils
                        .getDimens(R.dimen.y100), mTempPaint, Layout.Alignment.ALIGN_CENTER, null);

                Log.e(TAG, "TrendsChartHS: " + h + isMyVitals);
                // Vitals screens draw the message 50 pixels lower, at y 250 instead of 200.
                if (isMyVitals) {
                    canvas.drawText(TextNoData, 360, 250, mTempPaint);
                } else {
                    canvas.drawText(TextNoData, 360, 200, mTempPaint);
                }
            } else {
                float mSysCoords_max;
                int step_date;
                float mX0;
                String distanceS;
                float distanceF;
                // With exactly twelve entries each entry's step average is read; any other size
                // reads each entry's raw step count.
                if (AMMapSize == 12) {
                    for (int j = 0; j < AMMapSize; j++) {
                        step_date = mMap_AM_date.get(j).getStep_aver();
                        Log.i(TAG, "step = " + step_date);
                        float distance = 0;
                        if (unitAM == 1) {
                            // The distance from user info is divided by 100000, passed through
                            // ChangeFloat with 4, and parsed back to a float.
                            distance = Method.stringToFloat(PublicMethod.ChangeFloat(SomeMethods.getDistanceFromUserInfo(step_date) / 100000, 4));
                            Log.i(TAG, "年--单位为km时 distance=" + distance);
                        } else {
                            distanceF = Method.kmToMile(SomeMethods.getDistanceFromUserInfo(step_date) / 100000);
                            Log.i(TAG, "年--单位为mile时 distanceF=" + distanceF);
                            // Below 0.01 the mile value is formatted to two decimals with
                            // Locale.US, so the separator is a dot. For example, 0.004 becomes
                            // "0.00" and draws a zero-height bar.
                            if (distanceF < 0.01) {
                                distanceS = String.format(Locale.US, "%.2f", distanceF);
                            } else {
                                distanceS = PublicMethod.ChangeFloat(distanceF, 4);
                            }
                            Log.i(TAG, "年--单位为mile时 distanceS=" + distanceS);
                            distance = Method.stringToFloat(distanceS);
                            Log.i(TAG, "年--单位为mile时 distance=" + distance);

                        }

                        Log.e(TAG, "distance = " + distance);
                        // Canvas y grows downward, so a larger distance moves the bar's top
                        // further up from the bottom edge.
                        mSysCoords_max = WRealRect.bottom - distance * UnitY;
                        // Only a bar with positive height is lifted 3 more pixels. A zero distance
                        // keeps the top on the bottom edge, so the rectangle has no height.
                        if (mSysCoords_max < WRealRect.bottom) {
                            mSysCoords_max -= 3f;
                        }
                        Log.i(TAG, "mSysCoords_max = " + mSysCoords_max);
                        if (AMMapSize > 1) {
                            // Spaces the bars evenly after a left offset of 78. With a width of
                            // 660 and 12 entries, j=3 gives 660*3/11 + 78 = 258.
                            mX0 = ((WRealRect.right - WRealRect.left) * j / (AMMapSize - 1)) + 78;
                        } else {
                            // A single entry would divide by zero in the formula above, so it is
                            // placed at x 78.
                            mX0 = 78;
                        }

                        // Each bar is 10 pixels wide and runs from its top down to the plot's
                        // bottom edge.
                        canvas.drawRect(new RectF(mX0, mSysCoords_max, mX0 + 10f,
                                WRealRect.bottom), mTempPaint);

                    }

                } else {
                    for (int j = 0; j < AMMapSize; j++) {
                        step_date = mMap_AM_date.get(j).getStep();
                        Log.e(TAG, "step = " + step_date);
                        distanceF = 0;
                        if (unitAM == 1) {
                            distanceF = Method.stringToFloat(PublicMethod.ChangeFloat(SomeMethods.getDistanceFromUserInfo(step_date) / 100000, 4));
                            Log.i(TAG, "周月--单位为km时 distance=" + distanceF);
                        } else {
                            // Miles are rounded through ChangeFloat directly here, without the
                            // two-decimal case used for twelve entries.
                            distanceF = Method.stringToFloat(PublicMethod.ChangeFloat(Method.kmToMile(SomeMethods.getDistanceFromUserInfo(step_date) / 100000), 4));
                            Log.i(TAG, "周月--单位为mile时 distance=" + distanceF);
                        }

                        Log.e(TAG, "distance = " + distanceF);
                        mSysCoords_max = WRealRect.bottom - distanceF * UnitY;
                        if (mSysCoords_max < WRealRect.bottom) {
                            mSysCoords_max -= 3f;
                        }
                        Log.i(TAG, "mSysCoords_max_other = " + mSysCoords_max);
                        if (AMMapSize > 1) {
                            mX0 = ((WRealRect.right - WRealRect.left) * j / (AMMapSize - 1)) + 78;
                        } else {
                            mX0 = 78;
                        }

                        canvas.drawRect(new RectF(mX0, mSysCoords_max, mX0 + 10f,
                                WRealRect.bottom), mTempPaint);

                    }
                }
            }
        }
    }
}
