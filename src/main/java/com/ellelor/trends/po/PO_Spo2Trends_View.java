/*
 * Draws a blood-oxygen (SpO2) trend chart as a custom view from a map of per-period POTrends
 * entries that setValue supplies. setValue stores the map, picks one of two fixed layouts in a
 * 720x1280 design space, loads the Y bounds from the last entry and requests a redraw. onMeasure
 * derives the scale ratios from the global screen size, and every draw helper scales the canvas by
 * them, so all coordinates here are design-space pixels. onDraw then layers the background, an
 * optional summary header, the axis labels, the chart through TrendsChartPO and the time axis
 * through TrendsDate. Shared state (bounds, unitY, isNoData) flows between these steps in that
 * order.
 */
package com.ellelor.trends.po;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ellelor.db.bean.Data_TB_Spo2Result;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.utils.TrendsChartPO;
import com.ellelor.trends.utils.TrendsDate;
import com.ellelor.utils.POTrendsToolsV2;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PO_Spo2Trends_View extends View {
    private final String TAG = "PO_Spo2Trends_View";
    private String[] mTitle;
    private String[] mTextNoData;
    /**
     * Each line array is {startX, startY, endX, endY}; the mStation_* point arrays are {x, y} text
     * anchors in design pixels.
     */
    private int [] mStationLine_Down;
    private int[] mStation_max;
    private int[] mStation_min;
    private int[] mColorText;
    private int[] mColorBG;
    private int[] mStation_Title;
    private int[] mStationLine_Top;
    private int[] mStation_Unit;
    /**
     * Trend period selector passed to the chart and date helpers; in the header, 0 selects the
     * last-test value and any other value the average.
     */
    private int mTRENDS_TYPE;
    /**
     * Entry count cached by initValue; it stays 0 until setValue succeeds, which keeps onDraw from
     * reloading bounds from an empty map.
     */
    private int mPOMapSize;
    private int mPOMax,mPOMin;
    private int mValueType;
    private boolean isNoData;
    /**
     * Design canvas size that the screen size is divided by, e.g. a 1080-pixel-wide screen gives
     * mRatio_x = 1080 / 720 = 1.5.
     */
    private float mBackgroundWidth = 720.0f;
    private float mBackgroundHeight = 1280.0f;
    private float mRatio_x = 1.0f;
    private float mRatio_y = 1.0f;
    private float mNodeInterval;
    private boolean mIsMyVitals;
    /**
     * Keys must be the positions 0..size-1, because entries are looked up by index: the last one
     * by size-1 and the timestamps by 0..n-1.
     */
    private LinkedHashMap<Integer, POTrendsToolsV2.POTrends> mMap_PO_date = null;
    private Context mContext;
    /**
     * mWRealRect is the plotting area whose height sets unitY; mTimeRect is the band under it that
     * holds the time labels.
     */
    private RectF mTimeRect, mWRealRect = null;
    /**
     * Slot 0 holds the crown drawable, which is drawn from its full source rect into a fixed
     * destination rect.
     */
    private Bitmap[] bp_icon;
    private Rect[] bitMapRect_src;
    private Rect[] bitMapRect_dst;
    public boolean mBallIsShow;
    private float mNodeData;
    /**
     * Time-of-day labels at six-hour steps, handed to TrendsDate together with mNodeData.
     */
    private String[] mDataText;
    private ArrayList<Long> arrList_TS;

    /**
     * Returns false and leaves the view unchanged when the map is empty; otherwise it stores the
     * inputs, switches layout and invalidates. The vitals layout moves the chart down to make room
     * for the summary header, e.g. the top line goes from y 60 to 127 and the plot top from 90 to
     * 157, so its plot is 193 high instead of 194.
     */
    public boolean setValue(LinkedHashMap<Integer, POTrendsToolsV2.POTrends> mMap_po, int TRENDS_TYPE, boolean isVitals, int mValueType) {
        if (mMap_po.size() == 0) {
            return false;
        } else {
            mMap_PO_date = mMap_po;
            mTRENDS_TYPE = TRENDS_TYPE;
            mIsMyVitals = isVitals;
            this.mValueType = mValueType;
            if (mIsMyVitals) {
                mWRealRect = new RectF(78.0f, 157.0f, 666.0f, 350.0f);
                mStationLine_Top = new int[]{14, 127, 690, 127};
                mStationLine_Down = new int[]{14, 350 , 690, 350};
                mTimeRect = new RectF(78.0f , 350.0f , 666.0f, 398.0f);
                mStation_Title = new int[]{24, 65};
                mStation_max = new int[]{58, 156};
                mStation_min = new int[]{58, 342};
                mStation_Unit = new int[]{678, 72};
            } else {
                mWRealRect = new RectF(78.0f, 90.0f, 666.0f, 284.0f);
                mStationLine_Top = new int[]{14, 60, 690, 60};
                mStationLine_Down = new int[]{14, 284 , 690, 284};
                mTimeRect = new RectF(78.0f , 284.0f , 666.0f, 328.0f);
                mStation_Title = new int[]{24, 44};
                mStation_max = new int[]{58, 89};
                mStation_min = new int[]{58, 276};
                mStation_Unit = new int[]{678, 44};
            }
            // initValue must follow the map assignment, since it reads the new last entry.
            initValue();
            invalidate();
            return true;
        }
    }

    /**
     * Sets up the non-vitals layout and placeholder bounds 90..99 so the view can be inflated
     * before setValue; the map starts empty, so mPOMapSize stays 0 and onDraw skips initValue
     * until data arrives.
     */
    public PO_Spo2Trends_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPOMax = 99;
        mPOMin = 90;
        // In this view, mColorBG index 0 colours the range, value and date text and index 3 the
        // header labels; the whole array goes to the background helper.
        mColorText = new int[]{Color.parseColor("#97cb70"),Color.parseColor("#dedede"),Color.parseColor("#ffffff")};
        mColorBG = new int[]{Color.parseColor("#666666"),Color.parseColor("#f9f9f9"),Color.parseColor("#cccccc"),Color.parseColor("#999999")};
        mStation_Title = new int[]{24, 44};
        mStationLine_Top = new int[]{14, 60, 690, 60};
        mStationLine_Down = new int[]{14, 284 , 690, 284};
        mStation_max = new int[]{58, 89};
        mStation_min = new int[]{58, 276};
        // Order matters: drawTitleOther uses indices 1 and 2 for the max and min labels, 3 for the
        // average header and 4 for the last-test header.
        mTitle = new String[]{getResources().getString(R.string.SPO2), getResources().getString(R.string.HSTrends_Highest), getResources().getString(R.string.HSTrends_Lowest), getResources().getString(R.string.HSTrends_Average), getResources().getString(R.string.BPTrends_LastTest)};
        // No-data messages, one per period in order, passed whole to the chart helper.
        mTextNoData = new String[]{getResources().getString(R.string.today_nodate),getResources().getString(R.string.week_nodate), getResources().getString(R.string.month_nodate), getResources().getString(R.string.year_nodate), getResources().getString(R.string.trends_nodata)};
        mDataText = new String[]{"00:00", "06:00", "12:00", "18:00", "24:00"};
        // 294 is three 98-pixel intervals.
        mNodeData = 294.0f;
        mNodeInterval = 98.0f;
        bp_icon = new Bitmap[2];
        bitMapRect_src = new Rect[2];
        bitMapRect_dst = new Rect[2];
        mStation_Unit = new int[]{666,44};
        mValueType = 0;
        initBitmap();
        mWRealRect = new RectF(78.0f, 90f, 666.0f, 284f);
        mMap_PO_date = new LinkedHashMap<>();
        this.mContext = context;
    }

    /**
     * Takes the bounds from the last entry (key size-1), not from a scan of all entries, and
     * clears isNoData so getRange can set it again. Float values are truncated, e.g. 97.8 becomes
     * 97.
     */
    private void initValue(){
        isNoData = false;
        mPOMapSize = mMap_PO_date.size();
        mPOMax = (int) mMap_PO_date.get(mPOMapSize - 1).getPo_Max();
        mPOMin = (int) mMap_PO_date.get(mPOMapSize - 1).getPo_Min();
        Log.i(TAG, "mPOMax = " + mPOMax);
        Log.i(TAG, "mPOMin = " + mPOMin );
    }

    /**
     * Pixels per percentage point, written by getRange and read by drawSpo2.
     */
    float unitY = 0;
    /**
     * Changes mPOMax/mPOMin in place, so the later steps of a draw see the adjusted range. Equal bounds are
     * widened: 0/0 becomes 0..100 and is marked as no data, 70/70 becomes 0..70, and any other
     * equal pair gets a lower bound of 70. onDraw reloads the bounds before each draw. unitY is pixels per percent, keeping 10 units of
     * headroom. For example, the default layout height is 194, so a range of 90..99 gives 184/9 ≈
     * 20.4. When max is not above min, as with equal bounds below 70, it falls back to 100 steps.
     */
    private void getRange() {
        if (mPOMax == mPOMin) {
            if (mPOMax == 0 && mPOMin == 0) {
                mPOMax = 100;
                mPOMin = 0;
                isNoData = true;
            } else if (mPOMax == 70) {
                mPOMin = 0;
            } else {
                mPOMin = 70;
            }
        }
        if (mPOMax > mPOMin) {
            unitY = (mWRealRect.height()-10) / (mPOMax - mPOMin);
        } else {
            unitY = (mWRealRect.height()-10) / (100);
        }
    }

    /**
     * Ignores the measure specs and always takes the full screen size from AppsDeviceParameters;
     * the two ratios stretch the 720x1280 layout to that size, with X and Y scaled independently.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wScreen = AppsDeviceParameters.screenWidth;
        int hScreen = AppsDeviceParameters.screenHeigh;
        mRatio_x = wScreen / mBackgroundWidth;
        mRatio_y = hScreen / mBackgroundHeight;
        setMeasuredDimension(wScreen, hScreen);
    }

    /**
     * The source rect covers the whole decoded bitmap, so drawBitmap scales it into the 40x40 box
     * at the top right.
     */
    private void initBitmap(){
        bp_icon[0] = BitmapFactory.decodeResource(getResources(), R.drawable.trendscrow);
        bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(),  bp_icon[0].getHeight());
        bitMapRect_dst[0] = new Rect(652, 10, 692, 50);
    }

    /**
     * Order matters here. drawRang runs getRange, which sets unitY and may rewrite the bounds and
     * isNoData that drawSpo2 reads. drawTitleOther runs before it, so it sees the unadjusted
     * bounds.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPOMapSize > 0) {
            // getRange may have rewritten the bounds on an earlier draw, so reload them.
            initValue();
        }
        // 绘制背景
        drawTitleAndBackground(canvas);
        // The summary header is drawn only in the vitals layout, which reserves space for it above
        // the chart.
        if (mIsMyVitals) {
            drawTitleOther(canvas);
        }
        // 绘制范围文字
        drawRang(canvas);
        // 绘制SPO2
        drawSpo2(canvas);
        // 绘制日期
        drawDate(canvas);
    }

    /**
     * The background helper from the utils package draws the title, bands and guide lines from the
     * layout arrays chosen by setValue.
     */
    private void drawTitleAndBackground(Canvas canvas){
        canvas.save();
        canvas.scale(mRatio_x, mRatio_y); // 横向的比率  纵向的比率
        com.ellelor.trends.utils.TrendsBG bg = new com.ellelor.trends.utils.TrendsBG();
        // 设置数据
        bg.setTitle(mTitle);
        bg.setStation_Title(mStation_Title);
        bg.setColor(mColorBG);
        bg.setStationLineTop(mStationLine_Top);
        bg.setStationLineBottom(mStationLine_Down);
        bg.setMyVitals(mIsMyVitals);
        bg.drawBG(canvas);
        canvas.restore();
    }

    private void drawTitleOther(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatio_x, mRatio_y); // 横向的比率  纵向的比率
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        paint.setColor(mColorBG[3]);
        // If either label is longer than 10 characters, the text size drops to 13 so both labels
        // fit on the header row.
        if (mTitle[1].length() > 10 || mTitle[2].length() > 10) {
            paint.setTextSize(13);
        } else {
            paint.setTextSize(22);
        }
        // Bounds of 0/0 or 100/0 mean there is no usable range, so dashes replace the numbers.
        if ((mPOMax == 0 && mPOMin == 0) || (mPOMax == 100 && mPOMin == 0)) {
            canvas.drawText(mTitle[1] + " " + "- -" + " " + "%", 30, 35 + 69, paint);
            canvas.drawText(mTitle[2] + " " + "- -" + " " + "%", 205, 35 + 69, paint);
        } else {
            canvas.drawText(mTitle[1] + " " + mPOMax + " " + "%", 30, 35 + 69, paint);
            canvas.drawText(mTitle[2] + " " + mPOMin + " " + "%", 205, 35 + 69, paint);
        }
        // Right alignment anchors the header text at mStation_Unit[0]; the large value ends 38
        // pixels to the left of that point so the small " %" fits in the gap.
        paint.setTextAlign(Paint.Align.RIGHT);
        if (mTRENDS_TYPE == 0) {
            canvas.drawText(mTitle[4], mStation_Unit[0], 35 + 69, paint);
            paint.setTextSize(54);
            paint.setColor(mColorBG[0]);
            // The last-test value comes from the last map entry, like the bounds.
            float mLast = mMap_PO_date.get(mMap_PO_date.size() - 1).getPo_Last();
            // A zero reading is shown as dashes.
            if (mLast == 0) {
                canvas.drawText("- - ", mStation_Unit[0] - 38, 72, paint);
                paint.setTextSize(26);
                canvas.drawText(" %", mStation_Unit[0], 72, paint);
            } else{
                canvas.drawText((int) mLast + "", mStation_Unit[0] - 38, 72, paint);
                paint.setTextSize(26);
                canvas.drawText(" %", mStation_Unit[0], 72, paint);
            }
        } else {
            canvas.drawText(mTitle[3], mStation_Unit[0], 35 + 69, paint);
            paint.setTextSize(54);
            paint.setColor(mColorBG[0]);
            // The average is recomputed through POTrendsToolsV2 on each draw rather than taken
            // from the map.
            float mAvg = getPOAverage();
            if (mAvg == 0) {
                canvas.drawText("- -", mStation_Unit[0] - 38, 72, paint);
                paint.setTextSize(26);
                canvas.drawText(" %", mStation_Unit[0], 72, paint);
            } else{
                canvas.drawText((int) mAvg + "", mStation_Unit[0] - 38, 72, paint);
                paint.setTextSize(26);
                canvas.drawText(" %", mStation_Unit[0], 72, paint);
            }
        }
        canvas.restore();
    }

    /**
     * Builds a fresh TrendsChartPO on each draw and hands it the bounds, unitY and isNoData as
     * getRange left them, so it must run after drawRang.
     */
    private void drawSpo2(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatio_x, mRatio_y); // 横向的比率  纵向的比率
        TrendsChartPO mChartPO = new TrendsChartPO(mContext);
        mChartPO.setmTextNoData(mTextNoData);
        mChartPO.setTRENDS_TYPE(mTRENDS_TYPE);
        mChartPO.setMapSize(mPOMapSize);
        mChartPO.setMap_date(mMap_PO_date);
        mChartPO.setPaintColor(mColorText);
        mChartPO.setUnitY(unitY);
        mChartPO.setWRealRect(mWRealRect);
        mChartPO.setMin(mPOMin);
        mChartPO.setMax(mPOMax);
        mChartPO.setMyVitals(mIsMyVitals);
        mChartPO.setIsNodata(isNoData);
        mChartPO.setValueType(mValueType);
        mChartPO.drawChart(canvas);
        canvas.restore();
    }

    /**
     * Calls getRange first, so the labels show the adjusted bounds, e.g. equal bounds 95/95 are
     * labelled 95% and 70%.
     */
    private void drawRang(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatio_x, mRatio_y); // 横向的比率  纵向的比率
        getRange();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(22);
        paint.setColor(mColorBG[0]);
        if((mPOMax== 0 && mPOMin == 0)) {
            canvas.drawText("100" + "%", mStation_max[0], mStation_max[1], paint);
            canvas.drawText("0" + "%", mStation_min[0], mStation_min[1], paint);
        } else{
            canvas.drawText(mPOMax + "%", mStation_max[0], mStation_max[1], paint);
            // A lower bound of 10 is labelled 0%.
            if (mPOMin == 10) {
                canvas.drawText("0%", mStation_min[0], mStation_min[1], paint);
            } else {
                canvas.drawText(mPOMin + "%", mStation_min[0], mStation_min[1], paint);
            }
        }
        // The crown icon is drawn only in the non-vitals layout, in its 40x40 box at 652..692 by
        // 10..50.
        if (!mIsMyVitals) {
            canvas.drawBitmap(bp_icon[0], bitMapRect_src[0], bitMapRect_dst[0], null);
        }
        canvas.restore();
    }

    /**
     * Collects timestamps in key order 0..n-1, so the list follows the node order of the chart;
     * with an empty map the list is empty.
     */
    private void drawDate(Canvas canvas){
        canvas.save();
        canvas.scale(mRatio_x, mRatio_y); // 横向的比率  纵向的比率
        arrList_TS = new ArrayList<Long>();
        for (int i = 0; i < mPOMapSize; i++) {
            arrList_TS.add(mMap_PO_date.get(i).getTS());
        }
        TrendsDate drawDate = new TrendsDate(mContext);
        drawDate.setColorBG(mColorBG[0]);
        drawDate.setDataText(mDataText);
        drawDate.setMapSize(mPOMapSize);
        drawDate.setNodeData(mNodeData);
        drawDate.setTimeRect(mTimeRect);
        drawDate.setTS(arrList_TS);
        drawDate.setTRENDS_TYPE(mTRENDS_TYPE);
        drawDate.setContext(mContext);
        drawDate.drawDate(canvas);
        canvas.restore();
    }

    /**
     * Queries the stored results for the current period and averages them through the same tool
     * class.
     */
    private float getPOAverage() {
        ArrayList<Data_TB_Spo2Result> arrLists = POTrendsToolsV2.getPOTrendsDate(mContext, mTRENDS_TYPE);
        return POTrendsToolsV2.dealWithForAverage(mContext, mTRENDS_TYPE, arrLists);
    }

    /**
     * Also clears isNoData; the next initValue and getRange calls recompute it.
     */
    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
        isNoData = false;
    }
}
