/*
 * Draws a muscle-mass trend chart as a custom View, laying everything out in a fixed 720×1280
 * reference space that each draw step scales to the screen size taken in onMeasure. setValue must
 * be called with a non-empty map before real data can be drawn. It stores the data and settings,
 * picks one of two layouts depending on whether the chart sits in the MyVitals screen, derives the
 * axis range through initValue and requests a redraw. onDraw hands the background, line chart and
 * date axis to the TrendsBG, TrendsChartHS and TrendsDate helpers, and itself paints the axis
 * labels, unit, icon and, in MyVitals, the highest/lowest/average header. Map entries are read by
 * integer keys 0 to size − 1, and the entry at size − 1 supplies the range maximum and minimum.
 */
package com.ellelor.trends.hs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.utils.TrendsBG;
import com.ellelor.trends.utils.TrendsChartHS;
import com.ellelor.trends.utils.TrendsDate;
import com.ellelor.utils.HSTrendsToolsV2;
import com.ellelor.utils.Method;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HS_MuscleMassTrends_View extends View {
    private final String TAG = HS_MuscleMassTrends_View.class.getSimpleName();
    /**
     * Rectangles and positions here are in the 720×1280 reference space. The constructor and
     * setValue replace this initial chart rectangle, so it only matters to the initializer of
     * mNodeData.
     */
    private RectF mWRealRect = new RectF(78f, 90f, 666f, 284f);
    private float mBackgroundWidth = 720f;
    private float mBackgroundHeight = 1280f;
    /**
     * Scale factors from reference space to screen pixels, set in onMeasure. With a
     * 1080-pixel-wide screen, mRatio_x is 1080 / 720 = 1.5. They stay 1 until the first measure.
     */
    private float mRatio_x = 1f;
    private float mRatio_y = 1f;

    private LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends> mMap_HS_date = null;
    private ArrayList<Long> arrList_TS = null;
    private int mHSMapSize = 0;
    private int mTRENDS_TYPE = 0;       //DAY WEEK MONTH YEAR
    private boolean mIsMyVitals = false; //MyVitals中的显示不同
    private int mUnitHS = 0;
    private float mHSGoal = 0.0f;

    //Charts
    private float unitY = 0.0f;
    /**
     * Axis range in the map's stored unit. initValue overwrites both, and after it the minimum is
     * always 0.
     */
    private float mMuscleMax = 80.0f;
    private float mMuscleMin = 10.0f;
    /**
     * Raised by initValue when the range entry's maximum and minimum are both 0. It suppresses
     * drawDate and is passed to TrendsChartHS.
     */
    private boolean isNoData = false;
    /**
     * Evaluated once from the initial chart rectangle, giving (666 − 78) / 2 = 294. Later
     * rectangle changes do not update it.
     */
    private float mNodeData = (mWRealRect.right - mWRealRect.left) / 2;
    private float mWeightGoalCoords = 0.0f;
    public boolean mBallIsShow = false;

    /**
     * Each array is an x,y pair, or x1,y1,x2,y2 for the separator lines. setValue overwrites them
     * for the chosen layout.
     */
    private int[] mStation_Title = new int[]{24, 44};
    private int[] mStationLine_Top = new int[]{14, 60, 690, 60};
    private int[] mStationLine_Down = new int[]{14, 284, 690, 284};
    private int[] mStation_max = new int[]{58, 89};
    private int[] mStation_min = new int[]{58, 276};
    private int[] mStation_Unit = new int[]{666, 44};
    private String[] mDataText = new String[]{"00:00", "06:00", "12:00", "18:00", "24:00"};

    private RectF mTimeRect = null;
    private int[] mColorText = new int[]{Color.parseColor("#5bb6a4"), Color.parseColor("#dedede"),
            Color.parseColor("#ffffff"), Color.parseColor("#facccc")};//绿色，灰色(+/数据信息背景描边)，白色(数据球)，背景条状色(浅红色)
    private int[] mColorBG = new int[]{Color.parseColor("#666666"), Color.parseColor("#f9f9f9"),
            Color.parseColor("#cccccc"), Color.parseColor("#999999")};//深灰色(字体)，浅灰色(背景)，中灰色(y轴标注背景线条)，b[3]（日期点背景与描边）
    /**
     * Index order matters. 0 is the title, and 1 to 3 are the unit labels that drawRang picks for
     * mUnitHS 0, 1 and 2. In drawTitleOther, 4 and 5 head the highest and lowest values, 6 the
     * average and 7 the last test.
     */
    private String[] mText = new String[]{getResources().getString(R.string.input_hs_musclemass),
            getResources().getString(R.string.input_hs_weight_unit_kg), getResources().getString(
            R.string.input_hs_weight_unit_lbs),//  UNIT  KG  LB  ST
            getResources().getString(R.string.input_hs_weight_unit_st), getResources().getString(
            R.string.HSTrends_Highest), getResources().getString(R.string.HSTrends_Lowest),//highest/lowest
            getResources().getString(R.string.HSTrends_Average), //Average
            getResources().getString(R.string.BPTrends_LastTest)};//Last Test
    /**
     * Order follows the resource names: day, week, month, year, then a general message.
     * TrendsChartHS receives the whole array.
     */
    private String[] mTextNoData = new String[]{getResources().getString(R.string.today_nodate),
            getResources().getString(R.string.week_nodate), getResources().getString(
            R.string.month_nodate), getResources().getString(R.string.year_nodate),
            getResources().getString(R.string.trends_nodata)};

    private int mValueType = 0;


    private Bitmap[] bp_icon = new Bitmap[2];
    private Rect[] bitMapRect_src = new Rect[2];
    private Rect[] bitMapRect_dst = new Rect[2];
    private Context mContext;

    /**
     * Loads the icon first, then sets the MyVitals-sized chart rectangle with the date strip
     * directly below it. setValue later replaces both.
     */
    public HS_MuscleMassTrends_View(Context context, AttributeSet attr) {
        super(context, attr);
        initBitmap();
        mContext = context;

        mWRealRect = new RectF(78f, 127f, 666f, 350f);
        mTimeRect = new RectF(78f, 350f, 666f, 398f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = AppsDeviceParameters.screenWidth;
        int height = AppsDeviceParameters.screenHeigh;
        mRatio_x = (float) width / mBackgroundWidth;
        mRatio_y = (float) height / mBackgroundHeight;
        setMeasuredDimension(width, height);
    }

    /**
     * Stores the icon's full source rectangle and a 40×40 destination box near the top right of
     * reference space, both used by drawRang.
     */
    private void initBitmap() {
        bp_icon[0] = BitmapFactory.decodeResource(getResources(), R.drawable.trendscrow);
        bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(), bp_icon[0].getHeight());
        bitMapRect_dst[0] = new Rect(652, 10, 692, 50);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTitleAndBackground(canvas);
        //MyVitals中额外显示最高/最低值和平均值
        if (mIsMyVitals == true) {
            drawTitleOther(canvas);
        }
        drawWeight(canvas);
        if (!isNoData) {
            drawDate(canvas);
        }
        drawRang(canvas);
    }

    /**
     * 设置数据
     *
     * @param map
     * @param goal          目标值
     * @param unit          单位
     * @param trendsFlag    区别不同的类别(Year/Month/week/Day)
     * @param mIsMyVitals_m :是否为myvitals界面
     * @param valueType
     * @return
     */
    public boolean setValue(LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends> map, float goal, int
            unit, int trendsFlag, boolean mIsMyVitals_m, int valueType) {
        // Null or empty input returns before any field is changed, so the view keeps its previous
        // data and layout.
        if (map == null || map.size() == 0) {
            return false;
        }
        mIsMyVitals = mIsMyVitals_m;
        mMap_HS_date = map;
        mUnitHS = unit;
        mHSGoal = goal;
        mTRENDS_TYPE = trendsFlag;
        mValueType = valueType;

        // The MyVitals layout moves the chart down to leave room for the header that
        // drawTitleOther paints at y = 72 and 104. Both layouts share the same x extents, 78 to
        // 666.
        if (mIsMyVitals == true) {
            mWRealRect = new RectF(78f, 157f, 666f, 350f);// 画表区域的四个点
            mStationLine_Top = new int[]{14, 127, 690, 127};// 上分割线起始点
            mStationLine_Down = new int[]{14, 350, 690, 350};// 下分割线起始点
            mTimeRect = new RectF(78f, 350f, 666f, 398f);// 画日期区域的四个点
            mStation_Title = new int[]{24, 65};// 标题位置
            mStation_max = new int[]{58, 156};// 最高值和最小值Y轴
            mStation_min = new int[]{58, 342};
            mStation_Unit = new int[]{678, 72};// 右顶点显示
        } else {
            mWRealRect = new RectF(78f, 90f, 666f, 284f);
            mStationLine_Top = new int[]{14, 60, 690, 60};
            mStationLine_Down = new int[]{14, 284, 690, 284};
            mTimeRect = new RectF(78f, 284f, 666f, 328f);
            mStation_Title = new int[]{24, 44};
            mStation_max = new int[]{58, 89};
            mStation_min = new int[]{58, 276};
            mStation_Unit = new int[]{678, 44};
        }

        // Must follow the layout choice, because initValue derives unitY from the height of the
        // mWRealRect chosen above.
        initValue();
        invalidate();
        return true;

    }

    /**
     * Reads the range from the entry keyed size − 1 and forces the axis to start at 0. If that
     * entry's maximum and minimum are both 0, it counts as no data: the axis becomes 0 to 450 and
     * isNoData is raised.
     */
    private void initValue() {
        isNoData = false;
        mHSMapSize = mMap_HS_date.size();
        mMuscleMax = mMap_HS_date.get(mHSMapSize - 1).getMuscleMass_Max();
        mMuscleMin = mMap_HS_date.get(mHSMapSize - 1).getMuscleMass_Min();

        if (mMuscleMax == mMuscleMin) {
            if (mMuscleMax == 0) {
                mMuscleMax = 450;
                mMuscleMin = 0;
                isNoData = true;
            } else {
                mMuscleMin = 0;
            }
        } else {
            mMuscleMin = 0;
        }

        // unitY is reference pixels per unit. With the non-MyVitals rectangle of height 284 − 90 =
        // 194 and a maximum of 60, unitY = 194 / 60 ≈ 3.23. The /100 branch runs only when the
        // maximum is not above zero.
        if (mMuscleMax > mMuscleMin) {
            unitY = mWRealRect.height() / (mMuscleMax - mMuscleMin);
        } else {
            unitY = mWRealRect.height() / 100;
        }
    }

    /**
     * 画界面
     *
     * @param canvas
     */
    private void drawTitleAndBackground(Canvas canvas) {
        // Each draw step wraps its work in save/scale/restore, so reference coordinates map to the
        // screen and the scale does not carry into the next step.
        canvas.save();
        canvas.scale(mRatio_x, mRatio_y);
        TrendsBG bg = new TrendsBG();
        bg.setTitle(mText);
        bg.setStation_Title(mStation_Title);
        bg.setColor(mColorBG);
        bg.setStationLineTop(mStationLine_Top);
        bg.setStationLineBottom(mStationLine_Down);
        bg.setMyVitals(mIsMyVitals);
        bg.drawBG(canvas);

        canvas.restore();
    }

    /**
     * 画title以外的部分
     *
     * @param canvas
     */
    private void drawTitleOther(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatio_x, mRatio_y);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        paint.setColor(mColorBG[3]);
        paint.setTextSize(22);
        // Highest uses the axis maximum. Lowest reads the entry's own minimum, because initValue
        // has set mMuscleMin to 0 for the axis.
        canvas.drawText(mText[4] + " " + Method.getFloat(mMuscleMax), 30, 104, paint);
        canvas.drawText(mText[5] + " " + Method.getFloat(mMap_HS_date.get(mHSMapSize - 1).getMuscleMass_Min()), 205, 104, paint);

        paint.setTextAlign(Paint.Align.RIGHT);
        // Type 0 is the day view: the large number is the last entry's average, labelled with the
        // last-test text. An average of 0 counts as missing and shows dashes.
        if (mTRENDS_TYPE == 0) {// 日类型时显示最后一条数据
            canvas.drawText(mText[7], 678, 104, paint);
            paint.setTextSize(54);
            paint.setColor(mColorBG[0]);
            float weight_Average = mMap_HS_date.get(mMap_HS_date.size() - 1).getMuscleMass_Average();
            if (weight_Average == 0.0f) {
                canvas.drawText("- -", 615, 72, paint);
            } else {
                canvas.drawText("" + Method.getFloat(weight_Average), 615, 72, paint);
            }
        } else { // 非日类型时显示平均值
            canvas.drawText(mText[6], 678, 104, paint);
            paint.setTextSize(54);
            paint.setColor(mColorBG[0]);
            // Other periods take the average from getWeightAverage, which loads records again. A
            // result of 0 shows dashes.
            if (getWeightAverage() == 0) {
                canvas.drawText("- -", 615, 72, paint);
            } else {
                canvas.drawText("" + Method.getFloat(getWeightAverage()), 615, 72, paint);
            }

        }
        canvas.restore();
    }

    /**
     * 画折线图
     *
     * @param canvas
     */
    private void drawWeight(Canvas canvas) {
        // A new TrendsChartHS gets all chart state on every draw. The min, max and unitY from
        // initValue must match mWRealRect for points to land in the chart area.
        canvas.save();
        canvas.scale(mRatio_x, mRatio_y);

        TrendsChartHS hs = new TrendsChartHS(mContext);
        hs.setmTextNoData(mTextNoData);
        hs.setNoData(isNoData);
        hs.setMap_date(mMap_HS_date);
        hs.setMapSize(mHSMapSize);
        hs.setWRealRect(mWRealRect);
        hs.setMin(mMuscleMin);
        hs.setMax(mMuscleMax);
        hs.setUnitY(unitY);
        hs.setPainColor(mColorText);
        hs.setMyVitals(mIsMyVitals);
        hs.setTRENDS_TYPE(mTRENDS_TYPE);
        hs.setValueType(mValueType);

        hs.drawChart(canvas);
        canvas.restore();
    }

    /**
     * 画 最大值 最小值以及单位转换
     *
     * @param canvas
     */
    private void drawRang(Canvas canvas) {
        // Axis end labels are right-aligned at x = 58, so they end left of the chart, which starts
        // at x = 78. The unit name sits 20 reference pixels below the top label.
        canvas.save();
        canvas.scale(mRatio_x, mRatio_y); // 按比率等比例缩放画布
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(mColorBG[0]);

        String tempMax = "";
        String tempMin = "";
        String strUnit = "";
        // Each unit case converts the same stored values with Method.weightConvert3 and differs
        // only in the label. An unmatched unit leaves all three strings empty.
        switch (mUnitHS) {
            case 0: // KG
                tempMax = Method.weightConvert3("" + mMuscleMax, mUnitHS);
                tempMin = Method.weightConvert3("" + mMuscleMin, mUnitHS);
                strUnit = mText[1];
                break;
            case 1: // LBS
                tempMax = Method.weightConvert3("" + mMuscleMax, mUnitHS);
                tempMin = Method.weightConvert3("" + mMuscleMin, mUnitHS);
                strUnit = mText[2];
                break;
            case 2: // ST
                tempMax = Method.weightConvert3("" + mMuscleMax, mUnitHS);
                tempMin = Method.weightConvert3("" + mMuscleMin, mUnitHS);
                strUnit = mText[3];
                break;

            default:
                break;
        }
        if (mUnitHS == 2) {//若单位为st，字体小
            paint.setTextSize(18f);
        } else {
            paint.setTextSize(22f);
        }
        canvas.drawText(tempMax, mStation_max[0], mStation_max[1], paint);
        canvas.drawText(tempMin, mStation_min[0], mStation_min[1], paint);
        canvas.drawText(strUnit, mStation_max[0], mStation_max[1] + 20, paint);

        // The icon uses the box set in initBitmap, which is in reference space, so it scales with
        // everything else.
        canvas.drawBitmap(bp_icon[0], bitMapRect_src[0], bitMapRect_dst[0], null);
        canvas.restore();
    }

    /**
     * 画数据日期
     *
     * @param canvas
     */
    private void drawDate(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatio_x, mRatio_y); // 按比率等比例缩放画布

        // Timestamps are collected in key order 0 to size − 1, so TrendsDate receives them in the
        // map's index order. The list is rebuilt on every draw.
        arrList_TS = new ArrayList<Long>();
        for (int j = 0; j < mHSMapSize; j++) {
            arrList_TS.add(mMap_HS_date.get(j).getTS());
        }

        TrendsDate date = new TrendsDate(mContext);
        date.setColorBG(mColorBG[0]);
        date.setDataText(mDataText);
        date.setMapSize(mHSMapSize);
        date.setNodeData(mNodeData);
        date.setTimeRect(mTimeRect);
        date.setTS(arrList_TS);
        date.setTRENDS_TYPE(mTRENDS_TYPE);
        date.setContext(mContext);
        date.drawDate(canvas);
        canvas.restore();

    }

    /**
     * 获得平均值
     *
     * @return
     */
    private float getWeightAverage() {
        // Loads the records for the current period type through HSTrendsToolsV2 and reduces them
        // to an average there. The map held by the view plays no part.
        ArrayList<Data_TB_WeightonLineResult> arr = HSTrendsToolsV2.getHSTrendsDate(mContext,
                mTRENDS_TYPE);

        float dealWeight = HSTrendsToolsV2.dealWithForAverage(mContext, mTRENDS_TYPE, arr);

        return dealWeight;
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
    }
}
