/*
 * Draws a full-screen distance trend chart, with the user's length unit chosen once at
 * construction. setValue takes a non-empty map and picks a step maximum by trend type. initValue
 * converts that maximum to kilometres or miles for the axis scale, then a redraw is requested.
 * onDraw paints background, range labels with unit and icon, bars via TrendsRectF, and the time
 * axis, each in a 720x1280 design space scaled by ratios from onMeasure. The axis always starts at
 * 0. Its top label is recomputed in drawRang from the step maximum rather than reused from
 * initValue.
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
import com.ellelor.setting.SomeMethods;
import com.ellelor.trends.utils.TrendsBG;
import com.ellelor.trends.utils.TrendsDate;
import com.ellelor.trends.utils.TrendsRectF;
import com.ellelor.utils.AMTrendsTools;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.LinkedHashMap;

public class AM_DistanceTrends_View extends View {
    private final String TAG = "AM_DistanceTrends_View";
    private float mBackgroundWidth = 720f;
    private float mBackgroundHeight = 1280f;
    private float mRatio_x = 1f;
    private float mRatio_y = 1f;
    /**
     * Read once in the constructor: 1 selects kilometres, any other value miles; a later change of
     * the user's unit is not seen by this instance.
     */
    private int unitAM = 0;// 单位label

    private Context context;

    private int[] mColorText = { 0xfff8b551, 0xffdedede };// 柱状图的颜色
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

    private int mAMDistanceMax;// 最大值
    private int mAMMapSize;// size
    private int mTRENDS_TYPE;// type
    /**
     * mAMDistanceMax holds the raw step maximum, used for the labels; mAMDistanceMaxF holds the
     * converted distance, used for the bar scale.
     */
    private float mAMDistanceMaxF;// 显示最大值
    /**
     * Index 0 is the title and index 2 the kilometre label; indices 1 and 3 are the two mile
     * labels, picked in drawRang from the size of the converted maximum.
     */
    private String[] mTitle = {
            getResources().getString(R.string.trends_distance),
            getResources().getString(R.string.am_unit_distance_miles),
            getResources().getString(R.string.am_unit_distance_km),
            getResources().getString(R.string.distance_mile_unit) };
    private String[] mTextNoData = { getResources().getString(R.string.today_nodate),
            getResources().getString(R.string.week_nodate),
            getResources().getString(R.string.month_nodate),
            getResources().getString(R.string.year_nodate),
            getResources().getString(R.string.trends_nodata) };// 无数据文本

    private Bitmap[] bp_icon = new Bitmap[2];// 图标图片数据
    private Rect[] bitMapRect_src = new Rect[2];// 原Rect对象
    private Rect[] bitMapRect_dst = new Rect[2];// 用于改变缩放使用的Rect对象

    float unitY = 0;

    public boolean mBallIsShow = false;
    private RectF mTimeRect = new RectF(78, 284, 666, 328);

    private LinkedHashMap<Integer, AMTrendsTools.AMTrends> mMapAM = null;

    public AM_DistanceTrends_View(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // AppsDeviceParameters.currentUserBean must already be set when this view is inflated,
        // since its unit is read here.
        unitAM = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getLengthUnit();
        initBitmap();
        mWRealRect = new RectF(78, 90, 666, 284);
        mMapAM = new LinkedHashMap<Integer, AMTrendsTools.AMTrends>();
    }

    /**
     * An empty map returns false and keeps the previous data without a redraw; otherwise the map
     * is stored by reference, initValue recomputes the scale and a redraw is requested.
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
     * Type 0 takes stepMaxRecent and other types stepMaxValue. Either one goes through
     * getDistanceFromUserInfo and is divided by 100000. Miles also pass through kmToMile. The
     * result is formatted by ChangeFloat with 4 and parsed back by stringToFloat. The scale
     * therefore uses the formatted value, not the raw float.
     */
    private void initValue() {
        mAMMapSize = mMapAM.size();
        if (mTRENDS_TYPE == 0) {
            mAMDistanceMax = AMTrendsTools.stepMaxRecent;
            if (1 == unitAM) {// unit km
                Log.i(TAG, "最近---单位为km");
                mAMDistanceMaxF = Method.stringToFloat(PublicMethod.ChangeFloat(SomeMethods
                        .getDistanceFromUserInfo(AMTrendsTools.stepMaxRecent) / (float) 100000, 4));
            } else {// unit miles
                Log.i(TAG, "最近---单位为miles");
                mAMDistanceMaxF = Method.stringToFloat(PublicMethod.ChangeFloat(Method
                        .kmToMile((SomeMethods.getDistanceFromUserInfo(AMTrendsTools.stepMaxRecent) / (float) 100000)),
                        4));
            }
        } else {
            mAMDistanceMax = AMTrendsTools.stepMaxValue;
            if (1 == unitAM) {
                Log.i(TAG, "周月年---单位为km");
                mAMDistanceMaxF = Method.stringToFloat(PublicMethod.ChangeFloat(SomeMethods
                        .getDistanceFromUserInfo(AMTrendsTools.stepMaxValue) / (float) 100000, 4));
            } else {
                Log.i(TAG, "周月年---单位为miles");
                mAMDistanceMaxF = Method.stringToFloat(PublicMethod.ChangeFloat(Method
                        .kmToMile((SomeMethods.getDistanceFromUserInfo(AMTrendsTools.stepMaxValue) / (float) 100000)),
                        4));
            }
        }

        Log.i(TAG, "mAMDistanceMax = " + mAMDistanceMax);
        Log.i(TAG, "mAMDistanceMaxF = " + mAMDistanceMaxF);
        // Height 194 over the converted maximum; for example, a maximum of 3.88 gives 50 design
        // pixels per distance unit.
        unitY = mWRealRect.height() / mAMDistanceMaxF;
        Log.i(TAG, "unitY = " + unitY);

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
     * Only slot 0 of the icon arrays is used; the whole image is drawn into a 40x40 design square
     * at the top right.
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
     * TrendsRectF takes the float maximum, and the minimum is fixed at 0, so bars always grow from
     * the baseline.
     */
    private void drawStepRect(Canvas canvas) {

        canvas.save();
        canvas.scale(mRatio_x, mRatio_y);
        TrendsRectF tRect = new TrendsRectF(context);
        tRect.setmTextNoData(mTextNoData);
        tRect.setTRENDS_TYPE(mTRENDS_TYPE);
        tRect.setAMMapSize(mAMMapSize);
        tRect.setMax(mAMDistanceMaxF);
        tRect.setMin(0);
        tRect.setColor(mColorText);
        tRect.setmMap_AM_date(mMapAM);
        tRect.setUnitY(unitY);
        tRect.setWRealRect(mWRealRect);
        tRect.drawRect(canvas);
        canvas.restore();

    }

    /**
     * Max and min labels are rebuilt here from step values with the same conversion chain as
     * initValue; the min label is the conversion of 0 steps.
     */
    private void drawRang(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatio_x, mRatio_y);
        // 画max/min
        Paint pRang = new Paint(Paint.ANTI_ALIAS_FLAG);
        pRang.setTypeface(AppsDeviceParameters.typeFace);
        pRang.setTextAlign(Paint.Align.RIGHT);
        pRang.setTextSize(22.0f);
        pRang.setColor(mColorBG[0]);
        // A NumberFormatException from the conversions skips the labels not yet drawn, while the
        // unit text and icon below still draw.
        try {
            // A zero maximum labels the top with the conversion of 60000 steps instead, while the
            // scale from initValue is left unchanged.
            if (mAMDistanceMax == 0) {
                // 无数据时按默认60000显示最大值
                if (1 == unitAM) {
                    canvas.drawText(
                            PublicMethod
                                    .ChangeFloat(SomeMethods.getDistanceFromUserInfo(60000) / (float) 100000, 4),
                            mStation_max[0], mStation_max[1], pRang);
                    canvas.drawText(
                            PublicMethod
                                    .ChangeFloat(SomeMethods.getDistanceFromUserInfo(0) / (float) 100000, 4),
                            mStation_min[0], mStation_min[1], pRang);
                } else {

                    canvas.drawText(PublicMethod.ChangeFloat((Method.kmToMile(SomeMethods
                            .getDistanceFromUserInfo(60000) / (float) 100000)), 4),
                            mStation_max[0], mStation_max[1], pRang);
                    canvas.drawText(PublicMethod.ChangeFloat((Method.kmToMile(SomeMethods
                            .getDistanceFromUserInfo(0) / (float) 100000)), 4),
                            mStation_min[0], mStation_min[1], pRang);

                }

            } else {
                if (1 == unitAM) {
                    canvas.drawText(
                            PublicMethod.ChangeFloat(
                                    SomeMethods.getDistanceFromUserInfo(mAMDistanceMax) / (float) 100000,
                                    4), mStation_max[0], mStation_max[1], pRang);
                    canvas.drawText(
                            PublicMethod.ChangeFloat(
                                    SomeMethods.getDistanceFromUserInfo(0) / (float) 100000,
                                    4), mStation_min[0], mStation_min[1], pRang);

                } else {
                    Log.i(TAG, "mAMDistanceMax====" + mAMDistanceMax);
                    float _mDistance_value = Method
                            .kmToMile(SomeMethods.getDistanceFromUserInfo(mAMDistanceMax) / (float) 100000);
                    Log.i(TAG, "_mDistance_value====" + _mDistance_value);
                    canvas.drawText(PublicMethod.ChangeFloat(_mDistance_value, 4), mStation_max[0], mStation_max[1],
                            pRang);
                    canvas.drawText(PublicMethod.ChangeFloat(
                            Method.kmToMile(SomeMethods.getDistanceFromUserInfo(0) / (float) 100000), 4),
                            mStation_min[0], mStation_min[1], pRang);

                }
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // 画单位

        if (unitAM == 1) {
            // KM
            if (mTitle[2].length() >= 6) {
                pRang.setTextSize(18);
            } else {
                pRang.setTextSize(22.0f);
            }
            // The kilometre label drops to size 18 when it has six or more characters and is drawn
            // 20 design pixels below the max label.
            canvas.drawText(mTitle[2], mStation_max[0], mStation_max[1] + 20, pRang);
        } else {
            // MILES
            if ((mTitle[1].length() >= 6) || (mTitle[3].length() >= 6)) {
                // Both mile labels are checked, so the text size is the same whichever of the two
                // is drawn.
                pRang.setTextSize(18);
            } else {
                pRang.setTextSize(22.0f);
            }

            // A converted maximum above 1, or exactly 0, is labelled with mTitle[1]. Any other
            // value, such as 0.5 or exactly 1, uses mTitle[3].
            if (((Method.kmToMile(SomeMethods.getDistanceFromUserInfo(mAMDistanceMax) / (float) 100000)) > 1)
                    || (Method
                            .kmToMile(SomeMethods.getDistanceFromUserInfo(mAMDistanceMax) / (float) 100000) == 0)) {
                canvas.drawText(mTitle[1], mStation_max[0], mStation_max[1] + 20, pRang);
            } else {
                canvas.drawText(mTitle[3], mStation_max[0], mStation_max[1] + 20, pRang);
            }
        }
        // Drawn inside the same scaled block, so the icon's 40x40 design square scales with the
        // rest of the chart.
        canvas.drawBitmap(bp_icon[0], bitMapRect_src[0], bitMapRect_dst[0], null);
        canvas.restore();
    }

    /**
     * Time labels go in the strip from the baseline at y 284 down to y 328, with text at y 294;
     * the map size is passed along for their layout.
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

}
