/*
 * Draws a full-screen calorie trend chart. A caller hands setValue a non-empty map. setValue
 * derives the axis maximum, minimum and bar scale, then requests a redraw. onDraw paints four
 * layers in a 720x1280 design space, scaled to the screen by the ratios onMeasure sets: background
 * and title via TrendsBG, the max/min labels with unit and icon, bars via TrendsRect, and the time
 * axis via TrendsDate. Every draw helper reads only fields that initValue fills. Until the first
 * successful setValue, they therefore see zero defaults and an empty map.
 */
package com.ellelor.trends.am;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.utils.TrendsBG;
import com.ellelor.trends.utils.TrendsDate;
import com.ellelor.trends.utils.TrendsRect;
import com.ellelor.utils.AMTrendsTools;

import prireVel.V2.R;

import java.util.LinkedHashMap;

public class AM_CaloriesTrends_View extends View {
    private final String TAG = "AM_CaloriesTrends_View";
    /**
     * Design canvas size; every coordinate in the fields below is in this 720x1280 space, and
     * onMeasure turns it into per-axis scale ratios.
     */
    private float mBackgroundWidth = 720f;
    private float mBackgroundHeight = 1280f;
    private float mRatio_x = 1f;
    private float mRatio_y = 1f;

    private final Context context;

    private int[] mColorText = { 0xff26d8a8, 0xffdedede };// 柱状图的颜色
    private int[] mColorBG = { 0xff666666, 0xfff9f9f9, 0xffcccccc };// 三种字体颜色。第一个是深的，第二个是浅的，第三个是横线的颜色

    private int[] mStation_Title = { 24, 44 };// 标题的坐标
    private int[] mStationLine_Top = { 14, 60, 690, 60 };// 每天.......标记线的坐标
    private int[] mStationLine_Down = { 14, 284, 690, 284 };// 横线的坐标
    private int[] mStation_max = { 58, 89 };// max的坐标
    private int[] mStation_min = { 58, 276 };// min的坐标
    private int[] mStation_Unit = { 666, 44 };// 右侧单位的坐标

    private RectF mWRealRect = null;
    private float mNodeData = 294;// 标记文本的Y坐标
    private String[] mDataText = { "00:00", "06:00", "12:00", "18:00", "24:00" };// 坐标轴四个时间段的文本

    private int mAMCaloriesMax;// 最大值
    private int mAMCaloriesMin;// 最小值
    private int mAMMapSize;// size
    private int mTRENDS_TYPE;// type
    /**
     * Field initializers run after super(context, attrs), so getResources() already works here;
     * index 0 is the chart title and index 1 the unit text drawn under the max label.
     */
    private String[] mTitle = { getResources().getString(R.string.trends_calories),
            getResources().getString(R.string.trends_calories_unit) };
    private String[] mTextNoData = { getResources().getString(R.string.today_nodate),
            getResources().getString(R.string.week_nodate), getResources().getString(R.string.month_nodate),
            getResources().getString(R.string.year_nodate), getResources().getString(R.string.trends_nodata) };// 无数据文本

    private Bitmap[] bp_icon = new Bitmap[2];// 图标图片数据
    private Rect[] bitMapRect_src = new Rect[2];// 原Rect对象
    private Rect[] bitMapRect_dst = new Rect[2];// 用于改变缩放使用的Rect对象

    /**
     * Design pixels per calorie, rect height divided by the axis maximum; set by initValue and
     * handed to TrendsRect for bar heights.
     */
    float unitY = 0;

    public boolean mBallIsShow = false;
    private RectF mTimeRect = new RectF(78, 284, 666, 328);
    /**
     * Set only when both max and min come out as zero, telling TrendsRect to draw the no-data
     * text.
     */
    private boolean isNoData = false;

    private LinkedHashMap<Integer, AMTrendsTools.AMTrends> mMapAM = null;

    public AM_CaloriesTrends_View(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initBitmap();
        // Plot area spans x 78..666 and y 90..284, a height of 194; its bottom edge sits on the
        // baseline drawn at y 284.
        mWRealRect = new RectF(78, 90, 666, 284);
        mMapAM = new LinkedHashMap<Integer, AMTrendsTools.AMTrends>();
    }

    /**
     * An empty map returns false and leaves the previous data and picture untouched; otherwise the
     * map is kept by reference, the derived values are recomputed and a redraw is requested.
     */
    public boolean setValue(LinkedHashMap<Integer, AMTrendsTools.AMTrends> map, int TYPE) {
        if (map.size() == 0) {
            return false;
        } else {
            mMapAM = map;
            mTRENDS_TYPE = TYPE;
            initValue();
            invalidate();
            return true;
        }

    }

    /**
     * Type 0 reads caloriesMaxRecent and any other type reads caloriesMaxValue; both are static
     * fields of AMTrendsTools, read as they stand when setValue runs.
     */
    private void initValue() {
        isNoData = false;
        mAMMapSize = mMapAM.size();
        if (mTRENDS_TYPE == 0) {
            mAMCaloriesMax = (int) AMTrendsTools.caloriesMaxRecent;
        } else {
            mAMCaloriesMax = (int) AMTrendsTools.caloriesMaxValue;
        }
        // The minimum comes from the entry whose key equals size minus one, so the map needs that
        // key; a negative value is clamped to 0.
        mAMCaloriesMin = (int) mMapAM.get(mAMMapSize - 1).getCalories_min();
        if (mAMCaloriesMin < 0) {
            mAMCaloriesMin = 0;
        }
        Log.i(TAG, "mAMCaloriesMin = " + mAMCaloriesMin);
        // Equal bounds would give a flat axis: both zero becomes 0..10000 with isNoData set,
        // keeping unitY finite (194/10000 = 0.0194); both 500 drops min to 0, so the axis spans
        // 0..500.
        if (mAMCaloriesMax == mAMCaloriesMin) {
            if (mAMCaloriesMax == 0) {
                mAMCaloriesMax = 10000;
                mAMCaloriesMin = 0;
                isNoData = true;
            } else {
                mAMCaloriesMin = 0;
            }
        }
        Log.i(TAG, "mAMDistanceMax = " + mAMCaloriesMax);
        // Only the maximum sets the scale; for example, max 970 gives 194/970 = 0.2 design pixels
        // per calorie.
        unitY = mWRealRect.height() / ((float) mAMCaloriesMax);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = AppsDeviceParameters.screenWidth;
        int parentHeight = AppsDeviceParameters.screenHeigh;
        mRatio_x = (float) parentWidth / mBackgroundWidth;
        mRatio_y = (float) parentHeight / mBackgroundHeight;
        setMeasuredDimension(parentWidth, parentHeight);
    }

    /**
     * Only slot 0 of the two-slot icon arrays is filled; the source rect covers the whole decoded
     * image and the destination is a 40x40 square at the top right in design coordinates.
     */
    private void initBitmap() {
        bp_icon[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.trendscrow);
        bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(), bp_icon[0].getHeight());
        bitMapRect_dst[0] = new Rect(652, 10, 692, 50);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTitleAndBackground(canvas);// 加载背景顶部text
        drawRang(canvas);
        drawStepRect(canvas);
        drawDate(canvas);
    }

    private void drawTitleAndBackground(Canvas canvas) {
        // Each helper saves, scales and restores on its own, so the scale is applied exactly once
        // per layer and never compounds.
        canvas.save();
        canvas.scale(mRatio_x, mRatio_y);
        TrendsBG tBG = new TrendsBG();
        tBG.setTitle(mTitle);
        tBG.setStation_Title(mStation_Title);
        tBG.setColor(mColorBG);
        tBG.setStationLineTop(mStationLine_Top);
        tBG.setStationLineBottom(mStationLine_Down);
        tBG.drawBG(canvas);
        canvas.restore();
    }

    /**
     * All derived state from initValue is passed through; TrendsRect draws either the bars or the
     * no-data text depending on isNoData.
     */
    private void drawStepRect(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatio_x, mRatio_y);
        TrendsRect tRect = new TrendsRect(context);
        tRect.setmTextNoData(mTextNoData);
        tRect.setAMMapSize(mAMMapSize);
        tRect.setTRENDS_TYPE(mTRENDS_TYPE);
        tRect.setMax(mAMCaloriesMax);
        tRect.setMin(mAMCaloriesMin);
        tRect.setNoData(isNoData);
        tRect.setColor(mColorText);
        tRect.setmMap_AM_date(mMapAM);
        tRect.setUnitY(unitY);
        tRect.setWRealRect(mWRealRect);

        tRect.drawRectCalories(canvas);
        canvas.restore();

    }

    private void drawRang(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatio_x, mRatio_y);
        // 画max/min
        Paint pRang = new Paint(Paint.ANTI_ALIAS_FLAG);
        pRang.setTypeface(AppsDeviceParameters.typeFace);
        pRang.setTextAlign(Paint.Align.RIGHT);
        pRang.setTextSize(22.0f);
        pRang.setColor(mColorBG[0]);
        // Right-aligned at x 58, the numbers end just left of the plot area that starts at x 78.
        String max = mAMCaloriesMax + "";
        canvas.drawText(max, mStation_max[0], mStation_max[1], pRang);
        String min = mAMCaloriesMin + "";
        canvas.drawText(min, mStation_min[0], mStation_min[1], pRang);

        // 画单位
        if (mTitle[1].length() > 4) {
            pRang.setTextSize(12);
        } else {
            pRang.setTextSize(22.0f);
        }
        // The unit sits 20 design pixels below the max label, at y 109; units longer than four
        // characters were shrunk to size 12 to fit that narrow column.
        canvas.drawText(mTitle[1], mStation_max[0], mStation_max[1] + 20, pRang);
        canvas.drawBitmap(bp_icon[0], bitMapRect_src[0], bitMapRect_dst[0], null);
        canvas.restore();
    }

    /**
     * Time labels are laid out in the strip between the baseline at y 284 and y 328, with their
     * text at y 294.
     */
    private void drawDate(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatio_x, mRatio_y);

        TrendsDate tDate = new TrendsDate(context);

        tDate.setColorBG(mColorBG[0]);
        tDate.setDataText(mDataText);
        tDate.setMapSize(mAMMapSize);
        tDate.setNodeData(mNodeData);
        tDate.setTimeRect(mTimeRect);
        tDate.drawAMDate(canvas);
        canvas.restore();
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
    }

}
