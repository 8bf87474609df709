/*
 * Draws blood-pressure and pulse trend charts onto a Canvas supplied by the caller, from a text
 * view subclass whose state is filled in through setters before drawing. bPWaveV2 plots systolic
 * and diastolic ranges, either as a grey polyline joining readings or as dashed vertical bars with
 * end dots; pulseChart plots the average pulse as a shaded polyline with dots. Both map a value to
 * y with bottom - 10 - (value - mBPDiaMin) * unitY, and both space readings evenly from x = 78,
 * while getXStation can place a reading by its time of day instead. The plot rectangle is static
 * and shared by every instance, so it must be set before any drawing or getXStation call.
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
import com.ellelor.utils.BPTrendsToolsV2;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.stretchtextview;

import prireVel.V2.R;

import java.util.Calendar;
import java.util.LinkedHashMap;

public class TrendsBPWave extends stretchtextview {

    private static String TAG = TrendsBPWave.class.getSimpleName();
    /**
     * Static, so setmWRealRect on one chart changes the area that every instance and getXStation
     * use. Its bottom gives the baseline and its left/right give the horizontal span.
     */
    private static RectF mWRealRect;
    private Context context;
    private boolean isMyVitals;
    private int mTRENDS_TYPE;
    /**
     * Pixels per unit of reading on the y axis. With bottom 500, mBPDiaMin 40 and unitY 2, a value
     * of 120 lands at 500 - 10 - 80 * 2 = 330.
     */
    private float unitY;
    private boolean isDay;
    /**
     * Only index 0 is read, as the starting colour of the text paint in bPWaveV2.
     */
    private int[] mColorBG;
    /**
     * Index 0 colours the bars and dots in bPWaveV2 and index 5 colours the no-data message, so
     * the array needs at least six entries.
     */
    private int[] mColorText;
    private boolean isNoData;
    private String mTVNoData;
    private LinkedHashMap<Integer, BPTrendsToolsV2.Trends> mMap_BP_date;
    /**
     * Number of readings to draw. The map is read with keys 0 to mBPMapSize - 1, so its keys must
     * follow that sequence without gaps.
     */
    private int mBPMapSize;
    private int mBPSysMax;
    /**
     * Reading value placed 10 px above the rect bottom. Every y in both charts, pulse included, is
     * measured from it.
     */
    private int mBPDiaMin;
    private int ColorType;
    /**
     * Indices 0 to 4 are read depending on mTRENDS_TYPE, so five messages are required.
     */
    private String[] mTextNoData;

    public TrendsBPWave(Context context) {
        this(context, null);
    }

    public TrendsBPWave(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendsBPWave(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isMyVitals() {
        return isMyVitals;
    }

    public void setMyVitals(boolean myVitals) {
        isMyVitals = myVitals;
    }

    public int[] getmColorBG() {
        return mColorBG;
    }

    public void setmColorBG(int[] mColorBG) {
        this.mColorBG = mColorBG;
    }

    public RectF getmWRealRect() {
        return mWRealRect;
    }

    public void setmWRealRect(RectF mWRealRect) {
        TrendsBPWave.mWRealRect = mWRealRect;
    }

    public LinkedHashMap<Integer, BPTrendsToolsV2.Trends> getmMap_BP_date() {
        return mMap_BP_date;
    }

    public void setmMap_BP_date(LinkedHashMap<Integer, BPTrendsToolsV2.Trends> mMap_BP_date) {
        this.mMap_BP_date = mMap_BP_date;
    }

    public int getmBPMapSize() {
        return mBPMapSize;
    }

    public void setmBPMapSize(int mBPMapSize) {
        this.mBPMapSize = mBPMapSize;
    }

    public int getmBPSysMax() {
        return mBPSysMax;
    }

    public void setmBPSysMax(int mBPSysMax) {
        this.mBPSysMax = mBPSysMax;
    }

    public int getmBPDiaMin() {
        return mBPDiaMin;
    }

    public void setmBPDiaMin(int mBPDiaMin) {
        this.mBPDiaMin = mBPDiaMin;
    }

    public boolean isNoData() {
        return isNoData;
    }

    public void setNoData(boolean noData) {
        isNoData = noData;
    }

    public int[] getmColorText() {
        return mColorText;
    }

    public void setmColorText(int[] mColorText) {
        this.mColorText = mColorText;
    }

    public int getmTRENDS_TYPE() {
        return mTRENDS_TYPE;
    }

    public void setmTRENDS_TYPE(int mTRENDS_TYPE) {
        this.mTRENDS_TYPE = mTRENDS_TYPE;
    }

    public float getUnitY() {
        return unitY;
    }

    public void setUnitY(float unitY) {
        this.unitY = unitY;
    }

    public String[] getmTextNoData() {
        return mTextNoData;
    }

    public void setmTextNoData(String[] mTextNoData) {
        this.mTextNoData = mTextNoData;
    }

    public boolean isDay() {
        return isDay;
    }

    public void setDay(boolean day) {
        isDay = day;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 画血压点和线
     *
     * @param canvas 要画的图表
     */
    public void bPWaveV2(Canvas canvas) {
        TextPaint mTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(32);
        mTextPaint.setColor(mColorBG[0]);
        mTextPaint.setTypeface(AppsDeviceParameters.typeFace);
        mTextPaint.setStrokeWidth(2);

        float startX = 78;
        float startY_max = 0;
        float startY_min = 0;

        // 根据类型显示文字
        if (mTRENDS_TYPE == 0) {
            // Types 0 to 3 each pick their own message; any other value, negative ones included,
            // falls back to index 4.
            mTVNoData = mTextNoData[0];
        } else if (mTRENDS_TYPE == 1) {
            mTVNoData = mTextNoData[1];
        } else if (mTRENDS_TYPE == 2) {
            mTVNoData = mTextNoData[2];
        } else if (mTRENDS_TYPE == 3) {
            mTVNoData = mTextNoData[3];
        } else {
            mTVNoData = mTextNoData[4];
        }

        // With no readings not even the message appears; the message is shown only when readings
        // exist but isNoData is set.
        if (mBPMapSize > 0) {
            if (isNoData) {
                // 部分语言文字较长, 使用较小字号
                if (AdaptationUtils.equal2L("fr") || AdaptationUtils.equal2L("de") || AdaptationUtils
                        .equal2L("el") || AdaptationUtils.equal2L("pt") || AdaptationUtils.equal2L("nl")) {
                    mTextPaint.setTextSize(20);
                } else {
                    mTextPaint.setTextSize(40);
                }
                mTextPaint.setColor(mColorText[5]);
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                // Measures the message within an x400 by y100 area using the parent's stretch
                // helper; the returned width is only logged.
                @SuppressWarnings("deprecation")
                float aw_x = setStretchTextView(mTVNoData, UIUtils.getDimens(R.dimen.x400), UIUtils
                        .getDimens(R.dimen.y100), mTextPaint, Layout.Alignment.ALIGN_CENTER, null);
                Log.e(TAG, "TrendsChartHS: " + aw_x + isMyVitals);

                // With isMyVitals the message sits lower, at y 250 instead of 200. The CENTER
                // alignment set above centres it on x 360.
                if (isMyVitals) {
                    canvas.drawText(mTVNoData, 360, 250, mTextPaint);
                } else {
                    canvas.drawText(mTVNoData, 360, 200, mTextPaint);
                }

            } else {
                for (int i = 0; i < mBPMapSize; i++) {
                    BPTrendsToolsV2.Trends trends = mMap_BP_date.get(i);

                    long xTS = trends.getTS();
                    int sys_max = (int) trends.getSys_max();
                    int sys_min = (int) trends.getSys_min();
                    int dia_max = (int) trends.getDia_max();
                    int dia_min = (int) trends.getDia_min();

                    if (mTRENDS_TYPE == 0) {

                        if (sys_max > 0 && sys_min > 0) {
                            // Only readings whose two systolic values are both above zero are
                            // drawn. Systolic values are clamped to 60..260 and diastolic to
                            // 40..199, so a systolic max of 300 is plotted at 260.
                            if (sys_max > 260) {
                                sys_max = 260;
                            }
                            if (sys_max < 60) {
                                sys_max = 60;
                            }
                            if (sys_min < 60) {
                                sys_min = 60;
                            }
                            if (sys_min > 260) {
                                sys_min = 260;
                            }

                            if (dia_max > 199) {
                                dia_max = 199;
                            }

                            if (dia_max < 40) {
                                dia_max = 40;
                            }

                            if (dia_min < 40) {
                                dia_min = 40;
                            }

                            if (dia_min > 199) {
                                dia_min = 199;
                            }

                            // Larger values give smaller y, so the systolic max marks the top of
                            // its range and the diastolic min the bottom of its range.
                            float startY_sys_min = mWRealRect.bottom - 10 - (sys_max - mBPDiaMin) * unitY;
                            float endY_sys_max = mWRealRect.bottom - 10 - (sys_min - mBPDiaMin) * unitY;
                            float startY_dia_min = mWRealRect.bottom - 10 - (dia_max - mBPDiaMin) * unitY;
                            float endY_dia_max = mWRealRect.bottom - 10 - (dia_min - mBPDiaMin) * unitY;
                            // Even spacing: with a 600 px wide rect and 4 readings, reading 2 sits
                            // at 78 + 600 * 2 / 3 = 478.
                            float endX = 78 + (mWRealRect.right - mWRealRect.left) * (i)
                                    / (mBPMapSize - 1);

                            // Both previous y values start at 0, so the first drawn reading only
                            // seeds the start point. Each later reading joins it with two grey
                            // lines, one to the systolic max and one to the diastolic min. Skipped
                            // readings leave the previous point in place.
                            if (startY_max > 0 && startY_min > 0) {
                                Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                mPaint.setColor(Color.parseColor("#dcdcdc"));
                                mPaint.setStrokeWidth(3);
                                canvas.drawLine(startX, startY_max, endX, startY_sys_min, mPaint);
                                canvas.drawLine(startX, startY_min, endX, endY_dia_max, mPaint);
                            }
                            // Carries this reading's upper and lower points forward as the start
                            // of the next segment.
                            startY_max = startY_sys_min;
                            startY_min = endY_dia_max;
                            startX = endX;
                        }
                    } else {

                        if (sys_max > 0 && sys_min > 0) {
                            if (sys_max > 260) {
                                sys_max = 260;
                            }

                            if (sys_max < 60) {
                                sys_max = 60;
                            }

                            if (sys_min < 60) {
                                sys_min = 60;
                            }

                            if (sys_min > 260) {
                                sys_min = 260;
                            }

                            if (dia_max > 199) {
                                dia_max = 199;
                            }

                            if (dia_max < 40) {
                                dia_max = 40;
                            }

                            if (dia_min < 40) {
                                dia_min = 40;
                            }

                            if (dia_min > 199) {
                                dia_min = 199;
                            }

                            float startY_sys_min = mWRealRect.bottom - 10 - (sys_max - mBPDiaMin) * unitY;
                            float endY_sys_max = mWRealRect.bottom - 10 - (sys_min - mBPDiaMin) * unitY;
                            float startY_dia_min = mWRealRect.bottom - 10 - (dia_max - mBPDiaMin) * unitY;
                            float endY_dia_max = mWRealRect.bottom - 10 - (dia_min - mBPDiaMin) * unitY;
                            // With isDay the x comes from the reading's time of day; otherwise
                            // readings are spaced evenly, and a lone reading sits at 78.
                            if (isDay) {
                                startX = getXStation(xTS);
                            } else if (mBPMapSize > 1) {
                                startX = 78 + (mWRealRect.right - mWRealRect.left) * (i)
                                        / (mBPMapSize - 1);
                            } else {
                                startX = 78 + (mWRealRect.right - mWRealRect.left) * (i) / 2;
                            }

                            mTextPaint.setColor(mColorText[0]);

                            // Each dashed bar is drawn as a 7 px dash every 10 px from the higher
                            // point down to the lower one. If the max is below the min, the loop
                            // draws nothing.
                            for (float j = startY_sys_min; j < endY_sys_max; j += 10) {
                                canvas.drawLine(startX, j, startX, j + 7, mTextPaint);
                            }
                            for (float j = startY_dia_min; j < endY_dia_max; j += 10) {
                                canvas.drawLine(startX, j, startX, j + 7, mTextPaint);
                            }

                            // Each end of both ranges gets a radius 5 dot in mColorText[0].
                            if (sys_max > 0) {
                                canvas.drawCircle(startX, startY_sys_min, 5, mTextPaint);
                            }

                            if (sys_min > 0) {
                                canvas.drawCircle(startX, endY_sys_max, 5, mTextPaint);
                            }

                            if (dia_max > 0) {
                                canvas.drawCircle(startX, startY_dia_min, 5, mTextPaint);
                            }

                            if (dia_min > 0) {
                                canvas.drawCircle(startX, endY_dia_max, 5, mTextPaint);
                            }

                            // White radius 3 dots over the diastolic ends turn them into rings,
                            // while the systolic ends stay solid.
                            mTextPaint.setColor(Color.WHITE);
                            if (dia_max > 0) {
                                canvas.drawCircle(startX, startY_dia_min, 3, mTextPaint);
                            }
                            if (dia_min > 0) {
                                canvas.drawCircle(startX, endY_dia_max, 3, mTextPaint);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 绘制 线
     *
     * @param canvas
     */
    public void pulseChart(Canvas canvas) {
        Paint line_pulse_ll = new Paint(Paint.ANTI_ALIAS_FLAG);
        line_pulse_ll.setTypeface(AppsDeviceParameters.typeFace);
        // Sets anti-aliasing and bitmap filtering on the canvas itself, so the filter stays in
        // effect after this method returns.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        line_pulse_ll.setTextSize(32);

        // The previous point starts on the rect bottom, which the segment test rejects, so the
        // first valid reading only becomes the start point.
        float startY = mWRealRect.bottom;

        float startX = 78;
        float endY = mWRealRect.bottom;

        // 根据类型显示文字
        if (mTRENDS_TYPE == 0) {
            mTVNoData = mTextNoData[0];
        } else if (mTRENDS_TYPE == 1) {
            mTVNoData = mTextNoData[1];
        } else if (mTRENDS_TYPE == 2) {
            mTVNoData = mTextNoData[2];
        } else if (mTRENDS_TYPE == 3) {
            mTVNoData = mTextNoData[3];
        } else {
            mTVNoData = mTextNoData[4];
        }

        if (mBPMapSize > 0) {
            if (isNoData) {
                // 部分语言文字较长, 使用较小字号
                if (AdaptationUtils.equal2L("fr") || AdaptationUtils.equal2L("de") || AdaptationUtils
                        .equal2L("el") || AdaptationUtils.equal2L("pt") || AdaptationUtils.equal2L("nl")) {
                    line_pulse_ll.setTextSize(20);
                } else {
                    line_pulse_ll.setTextSize(40);
                }
                line_pulse_ll.setColor(mColorText[5]);
                line_pulse_ll.setTextAlign(Paint.Align.CENTER);

                if (isMyVitals) {
                    canvas.drawText(mTVNoData, 360, 250, line_pulse_ll);
                } else {
                    canvas.drawText(mTVNoData, 360, 200, line_pulse_ll);
                }

            } else {
                for (int i = 0; i < mBPMapSize; i++) {

                    int pRate = (int) mMap_BP_date.get(i).getPr_Average();
                    ColorType = Color.parseColor("#97cb70");

                    // Uses the same y scale as blood pressure: a pulse of 80 with mBPDiaMin 40 and
                    // unitY 2 sits 10 + 40 * 2 = 90 px above the bottom.
                    float startY_pulse = mWRealRect.bottom - 10 - (pRate - mBPDiaMin) * unitY;
                    float endX;

                    if (mBPMapSize > 1) {
                        endX = 78 + (mWRealRect.right - mWRealRect.left)
                                * (i) / (mBPMapSize - 1);
                    } else {
                        endX = 78 + (mWRealRect.right - mWRealRect.left)
                                * (i) / 2;
                    }

                    // A segment needs both ends above the rect bottom and a positive pulse.
                    // Readings with pulse 0 or less do not move the start point, so the line runs
                    // straight past them to the next valid reading.
                    if (startY < mWRealRect.bottom && startY_pulse < mWRealRect.bottom && pRate > 0) {
                        Path mPath = new Path();
                        line_pulse_ll.setColor(ColorType);
                        // The area between the segment and the bottom is filled at alpha 22; alpha
                        // then returns to 255 for the 3 px line drawn over it.
                        line_pulse_ll.setAlpha(22);

                        mPath.moveTo(startX, startY);
                        mPath.lineTo(startX, mWRealRect.bottom);
                        mPath.lineTo(endX, mWRealRect.bottom);
                        mPath.lineTo(endX, startY_pulse);
                        mPath.close();

                        canvas.drawPath(mPath, line_pulse_ll);
                        mPath.reset();
                        line_pulse_ll.setAlpha(255);
                        line_pulse_ll.setStrokeWidth(3);

                        canvas.drawLine(startX, startY, endX, startY_pulse, line_pulse_ll);
                    }
                    if (pRate > 0) {
                        startY = startY_pulse;
                        startX = endX;
                    }
                }

                // A second pass draws the dots after every line and fill, so no later segment's
                // shading covers them.
                for (int i = 0; i < mBPMapSize; i++) {
                    int pRate = (int) mMap_BP_date.get(i).getPr_Average();
                    ColorType = Color.parseColor("#97cb70");

                    float startY_pulse = mWRealRect.bottom - 10 - (pRate - mBPDiaMin) * unitY;
                    float endX;

                    if (mBPMapSize > 1) {
                        endX = 78 + (mWRealRect.right - mWRealRect.left)
                                * (i) / (mBPMapSize - 1);
                    } else {
                        endX = 78 + (mWRealRect.right - mWRealRect.left)
                                * (i) / 2;
                    }

                    if (pRate > 0) {
                        line_pulse_ll.setColor(ColorType);
                        // A green radius 5 dot with a white radius 3 centre leaves a ring.
                        canvas.drawCircle(endX, startY_pulse, 5, line_pulse_ll);
                        line_pulse_ll.setColor(Color.parseColor("#ffffff"));
                        canvas.drawCircle(endX, startY_pulse, 3, line_pulse_ll);
                    }
                }
            }
        }

    }

    /**
     * 得到X轴的位置
     *
     * @param ts
     * @return x 那个位置
     */

    public static int getXStation(long ts) {
        Calendar mCalendar = Calendar.getInstance();
        String m_LocalTime = PublicMethod.TS2String(ts);

        Log.i(TAG, "MeasureDate = " + m_LocalTime);
        // The timestamp is in seconds and Calendar takes milliseconds, hence the factor of 1000.
        mCalendar.setTimeInMillis(ts * 1000);
        int hours = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);
        int second = mCalendar.get(Calendar.SECOND);
        Log.i(TAG, "hour ==" + hours + "-------minute ==" + minute + "-------second ==" + second + "-------");

        int xOfXRegion = hours * 60 + minute;
        // Dividing by the float 86400 keeps the fraction of the day; the int cast then truncates
        // the final pixel.
        int x = (int) ((xOfXRegion * 60 + second) / (24 * 60 * 60f) * (mWRealRect.width()) + mWRealRect.left);
        Log.i(TAG, "getXStation ---- x = " + x);
        return x;
    }
}
