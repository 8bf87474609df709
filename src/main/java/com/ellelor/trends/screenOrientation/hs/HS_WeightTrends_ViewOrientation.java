/*
 * Draws a landscape weight trend chart that scrolls sideways. It shows a curve of average weights
 * with a shaded area under it, dots on the nodes, an optional goal line, min and max labels in the
 * chosen unit, and date and year labels under the nodes. setValue loads the data and works out the
 * value range and the vertical scale. onDraw then scales a fixed 1280 by 720 design space to the
 * screen and draws its layers in a fixed order. Drags in onTouch go to repaintView, which collects
 * an offset in mTagLeft; repaintStation turns that offset into node x positions held between a
 * right-aligned layout and a left-pinned one. A tap with no drag shows a value tag on the touched
 * node, and node positions are shared between passes through mStopXOrg and mStopXCur.
 */
package com.ellelor.trends.screenOrientation.hs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.utils.TrendsBG;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.HSTrendsToolsV2;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * All drawing uses design coordinates 1280 wide and 720 tall, in which the curve area spans x 152
 * to 1202 and y 222 to 614. Each draw pass scales the canvas by mRatioX and mRatioY to map these
 * onto the measured size.
 */
public class HS_WeightTrends_ViewOrientation extends View implements View.OnTouchListener {
    private final String TAG = "HS_WeightTrends_ViewOrientation";

    // 背景宽度和高度
    private float mBackgroundWidth;
    private float mBackgroundHeight;

    /**
     * Set in onMeasure: mRatioX is screen height / 1280 and mRatioY is screen width / 720, because
     * the view is laid out with the two screen sides swapped. Touch coordinates are divided by
     * them to get design units.
     */
    private float mRatioX, mRatioY;// 屏幕宽度/720背景 和 屏幕高度/1280背景 缩放比
    /**
     * Drag offset in design units not yet folded into mStopXOrg; repaintView adds to it and onDraw
     * clears it right after the curve pass.
     */
    private float mTagLeft;
    // 可见范围的左右边界
    private float rangRight;
    /**
     * Only nodes whose x lies strictly between rangLeft and rangRight get fill, dots, tags and
     * date labels. Both bounds are computed once in the constructor and are not updated on
     * remeasure.
     */
    private float rangLeft;

    // 取值范围
    private float mWeightMax;
    /**
     * Taken from the last map entry in setValue, then widened by getRang to include a positive
     * goal, or replaced with 0 to 450 when both are zero.
     */
    private float mWeightMin;

    // 背景颜色
    private int[] mColorBG;
    // 背景文字
    private String[] mTitle;
    // ----暂无数据
    private String mTextNoData;
    // 字体颜色
    private int[] mColorText;

    // 单位
    private int mUnitHS;// 0==kg,1==lbs,2==st
    // 主曲线绘制位置
    private RectF mWRealRect;// 曲线区域
    private RectF mTimeRect;// 时间区域
    // 前景字体位置

    // --标题
    private int[] mStation_Title;
    // --上线
    private int[] mStationLine_Top;
    // --下线
    private int[] mStationLine_Down;
    // --最大值
    private int[] mStation_max;
    // --最小值
    private int[] mStation_min;
    // ---单位
    private int[] mStation_Unit;

    /**
     * Horizontal spacing between neighbouring nodes in design units. With 8 nodes the row spans 7
     * * 175 = 1225, wider than the 1050-unit curve area, which is why more than 6 nodes have to
     * scroll.
     */
    private float mNodeInterval;// 节点 movement interval、moving
    // 触摸坐标
    private float move_startx;
    private float move_starty;
    private float move_stopx;
    private float move_stopy;

    private int movelength;// start和stop之间的距离

    private float mFirstNumOrg;
    /**
     * Node x of the first and last array entries, copied from the Crr values at the start of each
     * repaintView. While both are still 0, repaintStation treats the layout as the initial
     * right-aligned one.
     */
    private float mLastNumOrg;

    private float mFirstNumCrr;
    /**
     * First and last node x as settled by the latest repaintStation call, clamped to the scroll
     * limits; repaintView reads them to decide which drag direction is blocked.
     */
    private float mLastNumCrr;

    // 第一个和最后一个节点的停靠位置
    private float mTheFirstNum;
    /**
     * Resting x of the first and last node for the layout repaintStation chose: either the last
     * node pinned at 247 or the first node pinned at 1107.
     */
    private float mTheLastNum;

    // 目标将值位置
    private float mWeightGoalCoords;
    // 标签画笔
    private Paint paint;
    /**
     * Keyed by position 0..size-1; setValue copies it into mArr_HS_date, and that list's order is
     * the one drawn.
     */
    private LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends> mMap_HS_date; // 体重数据
    private ArrayList<HSTrendsToolsV2.HSTrends> mArr_HS_date; // 体重数据

    private int mHSMapSize;// 当前天数内数据数量
    /**
     * Zero means no goal; only a positive value widens the range in getRang.
     */
    private float mHSGoal; // 目标体重
    /**
     * Design pixels per weight unit, derived in initValue from the 392-unit height of the curve
     * area.
     */
    float unitY;
    private boolean isNoData;// 是否为无数据
    /**
     * Set only by a tap in onTouch and cleared on the next ACTION_DOWN, so a tag stays visible
     * until the next touch.
     */
    private boolean isShowTag = false;// 是否显示轨迹点标签
    /**
     * Set when a nonzero goal is loaded and cleared only by destroyDrawingCache.
     */
    private boolean isHaveGoal = false; // 是否显示目标线
    /**
     * Index 0 holds the corner icon decoded once in the constructor; index 1 holds the tag bubble,
     * decoded again each time a tag is drawn.
     */
    private Bitmap[] bp_icon = new Bitmap[2]; // bitmap Arr
    private Rect[] bitMapRect_src = new Rect[2]; // bitmap Arr src
    private Rect[] bitMapRect_dst = new Rect[2]; // bitmap Arr dst
    /**
     * Reset to true on ACTION_DOWN and cleared once a scroll step is applied, so a drag that
     * scrolled never ends in a tag.
     */
    boolean tag_falg = true;// 未发生滑动时才允许显示标签
    /**
     * Last movelength seen in ACTION_MOVE; further events with the same value are ignored.
     */
    int stay;// 上一次的滑动距离

    /**
     * Timestamps in seconds, rebuilt from mArr_HS_date by drawDate on every draw and then read by
     * drawYear.
     */
    private ArrayList<Long> arrList_TS;
    /**
     * mStopXOrg holds the x each node was drawn at last time, and the next draw adds mTagLeft to
     * it once.
     */
    private float[] mStopXOrg;// 原始点（未移动时）
    /**
     * x positions computed for this draw by the curve pass and reused by the tag, date and year
     * passes.
     */
    private float[] mStopXCur;// 移动后的当前点

    /**
     * Number of nodes drawn; set in initValue and 0 until data is loaded, which selects the
     * no-data text.
     */
    private int mHSArrSize;// 当前天数内数据数量
    private Context mContext;

    /**
     * Delegates to the two-argument constructor, so it gets the same setup.
     */
    public HS_WeightTrends_ViewOrientation(Context context) {
        this(context, null);
    }

    public HS_WeightTrends_ViewOrientation(Context context, AttributeSet attrs) {
        super(context, attrs);

        mBackgroundWidth = 720;
        mBackgroundHeight = 1280;

        mRatioX = 1;
        mRatioY = 1;
        mTagLeft = 0;

        // Both bounds scale stored device values by screen height / 1280, the same factor that
        // onMeasure later stores in mRatioX.
        rangRight = (AppsDeviceParameters.view_right * AdaptationUtils.getScreenHeigh()) / mBackgroundHeight;
        rangLeft = (-AppsDeviceParameters.view_left * AdaptationUtils.getScreenHeigh()) / mBackgroundHeight;
        // 背景颜色
        mColorBG = new int[]{
                Color.parseColor("#333333"),
                Color.parseColor("#f9f9f9"),
                Color.parseColor("#cccccc"),
                Color.parseColor("#999999")
        };

        // 背景文字
        // weight，kg
        // lb,st
        mTitle = new String[]{
                getResources().getString(R.string.input_hs_weight),
                getResources().getString(R.string.input_hs_weight_unit_kg),
                getResources().getString(R.string.input_hs_weight_unit_lbs),
                getResources().getString(R.string.input_hs_weight_unit_st)
        };
        // 无数据文字
        mTextNoData = getResources().getString(R.string.trends_nodata);
        // 字体颜色
        mColorText = new int[]{
                Color.parseColor("#8098b4"),
                Color.parseColor("#6591fc"),
                Color.parseColor("#47b749"),
                Color.parseColor("#ccdafa"),
                Color.parseColor("#c6ebc6"),
                Color.parseColor("#dedede"),// 5: 无数据
                Color.parseColor("#facccc"),// 6: 目标线
        };
        // Read only here, so 0 selects the kg label, 1 lbs and 2 st for the life of the view.
        mUnitHS = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getWeightUnit();
        // 曲线
        mWRealRect = null;
        // 时间
        mTimeRect = null;
        // 台阶
        // --标题
        mStation_Title = new int[]{28, 64};
        // --上线
        mStationLine_Top = new int[]{0, 96, 1280, 96};
        // --下线
        mStationLine_Down = new int[]{0, 614, 1280, 614};
        // --最大值
        mStation_max = new int[]{132, 222};
        // --最小值
        mStation_min = new int[]{132, 596};
        // ---趋势图单位
        mStation_Unit = new int[]{132, 144};
        // 节点 movement interval、moving
        mNodeInterval = 175;
        move_startx = 0;
        move_starty = 0;
        move_stopx = 0;
        move_stopy = 0;
        movelength = 0;

        mFirstNumOrg = 0;
        mLastNumOrg = 0;
        mFirstNumCrr = 0;
        mLastNumCrr = 0;

        // 目标将值位置
        mWeightGoalCoords = 0;

        mMap_HS_date = null;
        mArr_HS_date = null;

        mHSGoal = 0;
        unitY = 0;

        this.mContext = context;

        // Decodes the corner icon now; the tag bubble is decoded later, and only when a tag is
        // drawn.
        initBitmap();
        // 体重数据
        mMap_HS_date = new LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends>();
        mArr_HS_date = new ArrayList<HSTrendsToolsV2.HSTrends>();
        // 计算轨迹点坐标 属性
        mWRealRect = new RectF(152, 222, 1202, 614);
        // 计算 时间中心点 属性
        mTimeRect = new RectF(152, 614, 1202, 720);

        // The view is its own touch listener, and onTouch returns true for every event, so it
        // receives the whole gesture.
        setOnTouchListener(this);

    }

    /**
     * Like the two-argument constructor, this one creates the data map and list, the drawing rects
     * and bitmaps, and registers the touch listener.
     */
    public HS_WeightTrends_ViewOrientation(Context context, AttributeSet mAttrs, int mDefStyle) {
        super(context, mAttrs, mDefStyle);

        mBackgroundWidth = 720;
        mBackgroundHeight = 1280;

        mRatioX = 1;
        mRatioY = 1;
        mTagLeft = 0;

        rangRight = (AppsDeviceParameters.view_right * AdaptationUtils.getScreenHeigh()) / mBackgroundHeight;
        rangLeft = (-AppsDeviceParameters.view_left * AdaptationUtils.getScreenHeigh()) / mBackgroundHeight;
        // 背景颜色
        mColorBG = new int[]{
                Color.parseColor("#333333"),
                Color.parseColor("#f9f9f9"),
                Color.parseColor("#cccccc"),
                Color.parseColor("#999999")
        };

        // 背景文字
        // weight，kg
        // lb,st
        mTitle = new String[]{
                getResources().getString(R.string.input_hs_weight),
                getResources().getString(R.string.input_hs_weight_unit_kg),
                getResources().getString(R.string.input_hs_weight_unit_lbs),
                getResources().getString(R.string.input_hs_weight_unit_st)
        };
        // 无数据文字
        mTextNoData = getResources().getString(R.string.trends_nodata);
        // 字体颜色
        mColorText = new int[]{
                Color.parseColor("#8098b4"),
                Color.parseColor("#6591fc"),
                Color.parseColor("#47b749"),
                Color.parseColor("#ccdafa"),
                Color.parseColor("#c6ebc6"),
                Color.parseColor("#dedede"),// 5: 无数据
                Color.parseColor("#facccc"),// 6: 目标线
        };
        mUnitHS = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getWeightUnit();
        // 曲线
        mWRealRect = null;
        // 时间
        mTimeRect = null;
        // 台阶
        // --标题
        mStation_Title = new int[]{28, 64};
        // --上线
        mStationLine_Top = new int[]{0, 96, 1280, 96};
        // --下线
        mStationLine_Down = new int[]{0, 614, 1280, 614};
        // --最大值
        mStation_max = new int[]{132, 222};
        // --最小值
        mStation_min = new int[]{132, 596};
        // ---趋势图单位
        mStation_Unit = new int[]{132, 144};
        // 节点 movement interval、moving
        mNodeInterval = 175;
        move_startx = 0;
        move_starty = 0;
        move_stopx = 0;
        move_stopy = 0;
        movelength = 0;

        mFirstNumOrg = 0;
        mLastNumOrg = 0;
        mFirstNumCrr = 0;
        mLastNumCrr = 0;

        // 目标将值位置
        mWeightGoalCoords = 0;

        mMap_HS_date = null;
        mArr_HS_date = null;

        mHSGoal = 0;
        unitY = 0;

        this.mContext = context;

        initBitmap();
        // 体重数据
        mMap_HS_date = new LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends>();
        mArr_HS_date = new ArrayList<HSTrendsToolsV2.HSTrends>();
        // 计算轨迹点坐标 属性
        mWRealRect = new RectF(152, 222, 1202, 614);
        // 计算 时间中心点 属性
        mTimeRect = new RectF(152, 614, 1202, 720);

        setOnTouchListener(this);
    }

    private void initBitmap() {
        bp_icon[0] = BitmapFactory.decodeResource(getResources(), R.drawable.trendscrow_orientation);
        bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(), bp_icon[0].getHeight());
        // Fixes the icon to a 110-unit square at the top right, x 1194 to 1304 and y 17 to 127 in
        // design units.
        bitMapRect_dst[0] = new Rect(1304 - 110, 17, 1304, 17 + 110);
    }

    /**
     * 初始化轨迹点图标和数据标签框
     */
    private void initTagBitmap(float x, float y) {

        // 轨迹点标签
        bp_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.trendweight_orientation);
        bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(), bp_icon[1].getHeight());
        // Places the 100-unit square bubble centred on x and ending 9 units above the node. For a
        // node at (500, 400) it spans x 450 to 550 and y 291 to 391.
        bitMapRect_dst[1] = new Rect((int) (x - 50), (int) (y - 9 - 100), (int) (x + 50), (int) (y - 9));

    }

    /**
     * Returns false for an empty map and then changes nothing. Entries are read by keys 0..size-1
     * and replace the contents of mArr_HS_date.
     */
    public boolean setValue(LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends> mDataMap, float mHSGoal) {
        boolean flag = false;

        if (mDataMap.size() == 0) {
            flag = false;
        } else {
            flag = true;
            this.mMap_HS_date = mDataMap;
            this.mHSGoal = mHSGoal;

            mHSMapSize = mMap_HS_date.size();
            // Max and min are read from the entry with the highest key alone, not computed over
            // all entries.
            mWeightMax = mMap_HS_date.get(mHSMapSize - 1).getWeight_Max();
            mWeightMin = mMap_HS_date.get(mHSMapSize - 1).getWeight_Min();

            // Clearing first makes repeated setValue calls replace the data rather than append to
            // it.
            mArr_HS_date.clear();
            // 根据天数来判断递减顺序
            if (mHSMapSize > 0) {
                // With more than 6 entries, key order is kept and repaintStation lays them out
                // right to left from x 1107. With 6 or fewer they are reversed and laid out left
                // to right from x 247, so in both cases key 0 ends at the right end.
                if (mHSMapSize > 6) {
                    for (int i = 0; i < mHSMapSize; i++) {
                        HSTrendsToolsV2.HSTrends mHS = mMap_HS_date.get(i);
                        mArr_HS_date.add(mHS);
                    }
                } else {
                    for (int i = mHSMapSize - 1; i >= 0; i--) {
                        HSTrendsToolsV2.HSTrends mHS = mMap_HS_date.get(i);
                        mArr_HS_date.add(mHS);
                    }
                }
            }
            // Must run after the list is filled, since it sizes the position arrays from it.
            initValue();
        }

        return flag;
    }

    /**
     * 初始化数据
     */
    private void initValue() {

        // Both position arrays are reallocated at the new size, which also drops any positions
        // stored for the previous data.
        mHSArrSize = mArr_HS_date.size();
        mStopXOrg = new float[mHSArrSize];
        mStopXCur = new float[mHSArrSize];

        // 取值范围
        getRang();

        // Example: max 80 and min 60 give unitY = 392 / 20 = 19.6. A range that is not positive
        // falls back to 392 / 100 = 3.92 per unit.
        if (mWeightMax > mWeightMin) {
            unitY = mWRealRect.height() / (mWeightMax - mWeightMin);
        } else {
            unitY = mWRealRect.height() / 100;
        }

        // 目标将值位置
        if (mHSGoal > mWeightMin) {
            // The 10-unit offset matches the bottom margin used for curve points, so the goal line
            // meets a point of equal weight: goal 70 with min 60 and unitY 19.6 gives 614 - 10 -
            // 196 = 408.
            mWeightGoalCoords = mWRealRect.bottom - 10 - (mHSGoal - mWeightMin) * unitY;
            Log.i(TAG, "mHSGoal > mWeightMin ----- mWeightGoalCoords = " + mWeightGoalCoords);
        } else {
            mWeightGoalCoords = mWRealRect.bottom - 10;
        }

        // Any nonzero goal, negative included, enables the line; this method never sets the flag
        // back to false.
        if (mHSGoal != 0) {
            isHaveGoal = true;
        }
    }

    /**
     * Adjusts the range in place. It is also called from drawRang on every draw, after initValue
     * has already used the result for unitY.
     */
    private void getRang() {
        Log.i(TAG, "mWeightMax = " + mWeightMax);
        Log.i(TAG, "mWeightMin = " + mWeightMin);
        // 灰色，无数据
        if (mWeightMax == mWeightMin) {
            // Both bounds 0 counts as no data: the axis shows 0 to 450 and isNoData hides the goal
            // line. Equal nonzero bounds instead start the axis at 0, so 70 and 70 become 0 to 70.
            if (mWeightMax == 0) {
                mWeightMax = 450;

                mWeightMin = 0;
                isNoData = true;
            } else {
                mWeightMin = 0;
            }
        }

        // Widens the range to take in a positive goal; for example, 60 to 80 with goal 55 becomes
        // 55 to 80, so the goal line stays inside the curve area.
        if (mHSGoal > 0) {
            if (mWeightMax < mHSGoal) {
                mWeightMax = mHSGoal;
            }

            if (mWeightMin > mHSGoal) {
                mWeightMin = mHSGoal;
            }
        }
    }

    @Override
    protected void onMeasure(int mWidthMeasureSpec, int mHeightMeasureSpec) {
        super.onMeasure(mWidthMeasureSpec, mHeightMeasureSpec);

        int mWidth = AppsDeviceParameters.screenWidth;
        int mHeigh = AppsDeviceParameters.screenHeigh;

        // The view is measured as screen height wide and screen width tall, and the ratios map the
        // 1280 by 720 design space onto that size; the incoming measure specs do not affect the
        // result.
        mRatioX = (float) mHeigh / mBackgroundHeight;
        mRatioY = (float) mWidth / mBackgroundWidth;

        int measuredWidth = mHeigh;
        int measuredHeight = mWidth;

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters here. The curve pass computes mStopXCur and uses up mTagLeft, and drawRang
        // then paints over the side margins to hide curve parts drawn past the plot. drawDate
        // reads mStopXCur and builds arrList_TS, and drawYear needs that list, so it comes last.
        super.onDraw(canvas);

        // This field paint is used only by the tag drawing in drawWaveNewV2; the other passes
        // create their own.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // ------背景、标题、台阶线、右下角按钮
        drawTitleAndBackground(canvas);

        // 目标
        if (!isNoData) {
            // Skipped in the no-data state even when a goal is set, since the range there is the
            // placeholder 0 to 450.
            if (isHaveGoal) {
                drawGoal(canvas);
            }
        }

        // ------画体重曲线
        drawWaveNewV2(canvas);
        // The drag offset is now stored in mStopXOrg, so it must not be applied again.
        mTagLeft = 0;

        // ------左下 范围
        drawRang(canvas);

        // ------列表日期
        drawDate(canvas);

        // ------列表 年份
        drawYear(canvas);
    }

    /**
     * 背景、标题、台阶线、右下角按钮
     */
    private void drawTitleAndBackground(Canvas canvas) {

        // TrendsBG draws in design units, hence the scale before it; the restore after it lets
        // later passes apply their own scale.
        canvas.save();
        canvas.scale(mRatioX, mRatioY);

        TrendsBG mTrendBG = new TrendsBG();

        // 背景_标题
        mTrendBG.setTitle(mTitle);
        // 台阶_标题
        mTrendBG.setStation_Title(mStation_Title);
        mTrendBG.setMyVitals(false);
        // 背景_颜色
        mTrendBG.setColor(mColorBG);
        // --上线
        mTrendBG.setStationLineTop(mStationLine_Top);
        // --下线
        mTrendBG.setStationLineBottom(mStationLine_Down);
        // --是否绘制右下角按钮
        mTrendBG.setIsbp(true);

        // 横版绘制背景、标题、右下角icon
        mTrendBG.drawBG_Orientation(canvas);

        canvas.restore();
    }

    /**
     * 画目标值标签
     */
    private void drawGoal(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatioX, mRatioY);

        // ------目标标签-------
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(AppsDeviceParameters.typeFace);

        paint.setAlpha(100);
        paint.setStrokeWidth(2);
        paint.setColor(mColorText[6]);

        // Spans the curve area at the goal y; a filled triangle 20 units tall then marks its left
        // end at x 152.
        canvas.drawLine(152, mWeightGoalCoords, 1202, mWeightGoalCoords, paint);
        Path path = new Path();

        path.moveTo(152, mWeightGoalCoords - 10);
        path.lineTo(166.4f, mWeightGoalCoords);
        path.lineTo(152, mWeightGoalCoords + 10);

        path.close();

        paint.setColor(mColorText[6]);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);

        canvas.restore();
    }

    /**
     * 范围 ---左下 范围
     */
    private void drawRang(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatioX, mRatioY);

        // Recomputes the range on each draw before the labels are formatted.
        getRang();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        // ---画布
        paint.setColor(Color.parseColor("#ffffff"));
        // A white panel over the left margin and a background-coloured panel over the right
        // margin, both between the two horizontal lines, cover curve fill and lines that scrolled
        // past x 152 or 1202.
        canvas.drawRect(0, mStationLine_Top[1] + 1, 152, mStationLine_Down[1] - 1, paint);
        paint.setColor(mColorBG[1]);
        canvas.drawRect(1280 - 78, mStationLine_Top[1] + 1, 1280, mStationLine_Down[1] - 1, paint);

        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(36);
        paint.setColor(mColorBG[0]);
        String mStationMax = "";
        String mStationMin = "";
        String mStationUnit = "";
        // Only units 0, 1 and 2 set labels; any other value leaves all three strings empty.
        // weightConvert3 receives the float's string form, such as "80.0".
        switch (mUnitHS) {
            case 0:
                mStationMax = Method.weightConvert3(mWeightMax + "", mUnitHS);
                mStationMin = Method.weightConvert3(mWeightMin + "", mUnitHS);
                mStationUnit = mTitle[1];
                break;
            case 1:
                mStationMax = Method.weightConvert3(mWeightMax + "", mUnitHS);
                mStationMin = Method.weightConvert3(mWeightMin + "", mUnitHS);
                mStationUnit = mTitle[2];
                break;
            case 2:
                mStationMax = Method.weightConvert3(mWeightMax + "", mUnitHS);
                mStationMin = Method.weightConvert3(mWeightMin + "", mUnitHS);
                mStationUnit = mTitle[3];
                break;
        }
        // Right-aligned at x 132, so labels end left of the curve area at 152. Max sits at the top
        // of the curve area (y 222) and min near its bottom (y 596).
        canvas.drawText(mStationMax, mStation_max[0], mStation_max[1], paint);
        canvas.drawText(mStationMin, mStation_min[0], mStation_min[1], paint);

        // ---单位
        paint.setTextSize(33);
        canvas.drawText(mStationUnit, mStation_Unit[0], mStation_Unit[1], paint);

        // 添加线
        paint.setColor(mColorBG[2]);
        // Redraws the lower line at y 614 on top of the margin panels just painted.
        canvas.drawLine(mStationLine_Down[0], mStationLine_Down[1], mStationLine_Down[2], mStationLine_Down[3], paint);

        canvas.restore();
    }

    /**
     * 画趋势图
     */
    private void drawWaveNewV2(Canvas canvas) {
        // 保存现场
        canvas.save();
        // 按屏幕比例缩放画布
        canvas.scale(mRatioX, mRatioY); // 对整个画布进行缩放

        // Draws the curve in two loops. The first computes every node x through repaintStation and
        // draws fill and segments; the second draws tags and dots over them, so the dots end up on
        // top.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        // 消除波形图尖角
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        paint.setTextSize(32);

        // ---上一个绘制点的坐标
        float lastX = 78;// 152 - 74
        // The start point (78, 609) fails the check below, since 609 is not <= 604. So the first
        // visible positive node draws no segment and only becomes the start of the next one.
        float lastY = mWRealRect.bottom - 5;
        float stationnum = 10; // 曲线区域底部留白
        float sx = 0;// X轴点的坐标位置
        float hp_diastolic_Y = 0;

        // 表格技术变量
        int ii = 0;

        // 画体重曲线
        if (mHSArrSize > 0) {
            for (ii = 0; ii < mHSArrSize; ii++) {
                // 平均体重
                float mShengGaoAverage = mArr_HS_date.get(ii).getWeight_Average();

                // 曲线颜色
                int mColor;

                mColor = Color.parseColor("#5bb6a4");

                // Maps a weight to y with a 10-unit bottom margin: 70 with min 60 and unitY 19.6
                // gives 614 - 10 - 196 = 408. Weights below min fall lower than 604 and are not
                // connected.
                hp_diastolic_Y = mWRealRect.bottom - stationnum - (mShengGaoAverage - mWeightMin) * unitY;

                // Called for every node in index order, visible or not, because repaintStation
                // also updates the shared first and last positions and stores each x in mStopXOrg.
                mStopXCur[ii] = repaintStation(ii);
                sx = mStopXCur[ii];

                /***
                 * 趋势图填充色
                 */
                if (sx < rangRight && sx > rangLeft) {
                    // A segment, and its shaded trapezoid down to the bottom edge, is drawn only
                    // when both ends are at or above the bottom margin and the current weight is
                    // positive.
                    if ((lastY <= mWRealRect.bottom - stationnum) && (hp_diastolic_Y <= mWRealRect.bottom - stationnum)) {
                        if (mShengGaoAverage > 0) {
                            Path path = new Path();
                            paint.setColor(mColor);
                            paint.setAlpha(22);
                            path.moveTo(lastX, lastY);
                            path.lineTo(lastX, mWRealRect.bottom);
                            path.lineTo(sx, mWRealRect.bottom);
                            path.lineTo(sx, hp_diastolic_Y);
                            path.close();

                            canvas.drawPath(path, paint);
                            paint.setAlpha(255);
                            paint.setStrokeWidth(3);
                            canvas.drawLine(lastX, lastY, sx, hp_diastolic_Y, paint);
                        }
                    }

                    // Neither non-positive weights nor hidden nodes move the start point, so the
                    // curve bridges gaps up to the next positive visible node.
                    if (mShengGaoAverage > 0) {
                        lastX = sx;
                        lastY = hp_diastolic_Y;
                    }
                }
            }
        }
        if (mHSArrSize > 0) {
            for (int i = 0; i < mHSArrSize; i++) {
                if (mStopXCur[i] < rangRight && mStopXCur[i] > rangLeft) {
                    // 平均体重
                    float mShengGaoAverage = mArr_HS_date.get(i).getWeight_Average();

                    // 曲线颜色
                    int mColor;

                    mColor = Color.parseColor("#5bb6a4");

                    hp_diastolic_Y = mWRealRect.bottom - stationnum - (mShengGaoAverage - mWeightMin) * unitY;

                    // 点击标签
                    if (isShowTag) {
                        // Hit test in design units: the touch point, divided by the ratios, must
                        // lie within 45 units of the node on both axes. move_stopy is set only on
                        // ACTION_UP, so it is the lift point.
                        if (((move_stopx) / mRatioX >= mStopXCur[i] - 45) && ((move_stopx) / mRatioX <= mStopXCur[i] + 45) && ((move_stopy) / mRatioY >= hp_diastolic_Y - 45)
                                && ((move_stopy) / mRatioY <= hp_diastolic_Y + 45)) {
                            initTagBitmap(mStopXCur[i], hp_diastolic_Y);
                            canvas.drawBitmap(bp_icon[1], bitMapRect_src[1], bitMapRect_dst[1], this.paint);
                            this.paint.setColor(Color.parseColor("#5bb6a4"));
                            this.paint.setAlpha(102);
                            if (mShengGaoAverage > 0) {
                                // A translucent 20-unit halo marks the selected node under its
                                // regular dot.
                                canvas.drawCircle(mStopXCur[i], hp_diastolic_Y, 20, this.paint);
                            }
                            this.paint.setAlpha(255);
                            this.paint.setColor(Color.WHITE);
                            this.paint.setTextAlign(Paint.Align.CENTER);

                            String mShengGao = "";

                            switch (mUnitHS) {
                                case 0:
                                    mShengGao = Method.weightConvert3(mShengGaoAverage + "", mUnitHS);
                                    break;
                                case 1:
                                    mShengGao = Method.weightConvert3(mShengGaoAverage + "", mUnitHS);
                                    break;
                                case 2:
                                    mShengGao = Method.weightConvert3(mShengGaoAverage + "", mUnitHS);
                                    break;
                            }

                            // Text of 6 or more characters is drawn at size 30 and shorter text at
                            // 38, centred 60 units above the node and so inside the bubble.
                            if (mShengGao.length() >= 6) {
                                this.paint.setTextSize(30);
                            } else {
                                this.paint.setTextSize(38);
                            }

                            canvas.drawText(mShengGao, mStopXCur[i], hp_diastolic_Y - 60, this.paint);
                        }
                    }

                    // Each dot is a 9-unit coloured circle with a 5-unit white centre; nodes with
                    // weight 0 or less get no dot.
                    if (mShengGaoAverage > 0) {
                        paint.setColor(mColor);
                        canvas.drawCircle(mStopXCur[i], hp_diastolic_Y, 9, paint);
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(mStopXCur[i], hp_diastolic_Y, 5, paint);
                    }

                }

            }
        } else {
            // ---------没有数据---------
            paint.setTextSize(54);
            // No-data text is centred at (638, 375) in design units. This branch runs only while
            // nothing is loaded, since a successful setValue yields at least one entry.
            paint.setColor(mColorText[5]);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mTextNoData, 638, 750 / 2, paint);
        }
        // 恢复现场
        canvas.restore();
    }

    /**
     * 日期
     */
    private void drawDate(Canvas canvas) {
        // 保存现场
        canvas.save();
        // 按屏幕比例缩放画布
        canvas.scale(mRatioX, mRatioY); // 对整个画布进行缩放

        // Rebuilt on every draw from the current data; drawYear depends on this list.
        arrList_TS = new ArrayList<Long>();
        for (int i = 0; i < mHSArrSize; i++) {
            arrList_TS.add(mArr_HS_date.get(i).getTS());
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(22);
        paint.setColor(mColorBG[0]);
        paint.setStrokeWidth(2);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        paint.setTextSize(32);

        // 画X坐标日期
        String mDate = "";
        String oldMdate = "";
        // Each visible node gets up to two lines: at y 656 the type-2 string from PublicMethod,
        // and at y 694 an MM-dd label that appears only where the type-1 string changes between
        // visible nodes.
        if (arrList_TS != null && arrList_TS.size() > 0) {
            for (int i = 0; i < arrList_TS.size(); i++) {
                if (mStopXCur[i] < rangRight && mStopXCur[i] > rangLeft) {
                    // 绘制日月、日的颜色
                    paint.setColor(mColorBG[0]);
                    paint.setTextAlign(Paint.Align.CENTER);

                    // A timestamp of 0 gets no labels.
                    if (arrList_TS.get(i) != 0) {
                        mDate = PublicMethod.getDefaultTimerStr(mContext,
                                PublicMethod.TS2String(arrList_TS.get(i)), 2);
                        canvas.drawText(mDate + "", mStopXCur[i], 1280 / 2 + 16f, paint);
                        mDate = PublicMethod.getDefaultTimerStr(mContext,
                                PublicMethod.TS2String(arrList_TS.get(i)), 1);

                        // With more than 6 nodes the MM-dd label goes on the node before a change,
                        // and a visible last node gets its own. Example: visible nodes 3 to 7,
                        // with 7 last and type-1 strings A, A, B, B, B: i=3 labels node 2, i=5
                        // labels node 4, and i=7 labels node 7.
                        if (arrList_TS.size() > 6) {// 大于六条则换日期显示类型
                            if (i == arrList_TS.size() - 1) {// 最后一条强制写入
                                canvas.drawText(new SimpleDateFormat("MM-dd").format(new Date(arrList_TS.get(i) * 1000)) + "", mStopXCur[i], 1280 / 2 + 54f, paint);
                                if (mDate != null && !mDate.equals(oldMdate)) {
                                    if ((i - 1) > 0)// 倒数第二条开始写入
                                        canvas.drawText(new SimpleDateFormat("MM-dd").format(new Date(arrList_TS.get(i - 1) * 1000)) + "", mStopXCur[i - 1], 1280 / 2 + 54f, paint);
                                    oldMdate = mDate;
                                }
                            } else {
                                if (mDate != null && !mDate.equals(oldMdate)) {
                                    if ((i - 1) >= 0)// 日期变化时写入前一条的日期
                                        canvas.drawText(new SimpleDateFormat("MM-dd").format(new Date(arrList_TS.get(i - 1) * 1000)) + "", mStopXCur[i - 1], 1280 / 2 + 54f, paint);
                                    oldMdate = mDate;
                                }
                            }
                        } else {
                            // With 6 or fewer nodes, each node whose type-1 string differs from
                            // the previous visible node's gets its own MM-dd label.
                            if (mDate != null && !mDate.equals(oldMdate)) {
                                canvas.drawText(new SimpleDateFormat("MM-dd").format(new Date(arrList_TS.get(i) * 1000)) + "", mStopXCur[i], 1280 / 2 + 54f, paint);
                                oldMdate = mDate;
                            }
                        }
                    }
                }
            }
        }
        // 恢复现场
        canvas.restore();
    }

    /**
     * 年份
     */
    private void drawYear(Canvas canvas) {

        // 保存现场
        canvas.save();
        // 按屏幕比例缩放画布
        canvas.scale(mRatioX, mRatioY); // 对整个画布进行缩放

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(22);
        paint.setColor(mColorBG[0]);
        paint.setStrokeWidth(2);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        paint.setTextSize(32);
        // 画X坐标年份
        int mYear = 0;
        int oldYear = 0;
        // arrList_TS is built by drawDate, so this pass must follow it.
        for (int i = 0; i < arrList_TS.size(); i++) {
            if (arrList_TS.get(i) != 0) {
                // With 6 or more entries, the year comes from whichever node sits in the first
                // 175-unit slot, x 152 to 327, and a white block first covers the old year text;
                // with exactly 6, node 0 at 247 falls in that slot. With fewer, the last entry's
                // year is drawn at the same spot once per nonzero timestamp.
                if (arrList_TS.size() >= 6) {
                    if (mStopXCur[i] >= 152f && mStopXCur[i] < 152 + 175f) {
                        Calendar calendar = Calendar.getInstance();
                        // Timestamps are in seconds, hence the multiplication by 1000; the year
                        // uses the default time zone.
                        calendar.setTimeInMillis(arrList_TS.get(i) * 1000);
                        mYear = calendar.get(Calendar.YEAR);

                        if (mYear != oldYear) {
                            paint.setColor(Color.parseColor("#ffffff"));
                            canvas.drawRect(0, mStationLine_Down[1], 152, mStationLine_Down[1] + 86, paint);
                            paint.setColor(mColorBG[0]);
                            paint.setTextAlign(Paint.Align.RIGHT);
                            canvas.drawText(mYear + "", mStation_Unit[0], 656, paint);
                            oldYear = mYear;
                        }
                    }
                } else {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(arrList_TS.get(arrList_TS.size() - 1) * 1000);
                    mYear = calendar.get(Calendar.YEAR);
                    paint.setColor(mColorBG[0]);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(mYear + "", mStation_Unit[0], 656, paint);
                }
            }
        }

        // 恢复现场
        canvas.restore();
    }

    /**
     * repaint Station重绘刻度 ---台阶 重绘
     */
    private float repaintStation(int i) {
        float x;

        // Limits in design units: 1107 is where the first node rests when right-aligned, and 247
        // is where the last node rests when left-pinned, each 95 units inside the curve area.
        float mStationMax = 1280 - 78 - 95;// 刻度线的最大右边距
        float mStationMin = 152 + 95;// 刻度线的最大左边距

        // With more than 6 nodes the row scrolls, and the branches below keep it between two
        // layouts, first node at 1107 or last node at 247. With 8 nodes, right-aligned runs from
        // 1107 down to 1107 - 7*175 = -118, and left-pinned runs from 1472 down to 247.
        if (mHSArrSize > 6) {
            // The resting layout follows the previous state: left-pinned if the last node was
            // already at or right of 247, otherwise right-aligned.
            if (mLastNumOrg >= mStationMin + 0f) {
                mTheFirstNum = mWRealRect.left + 95 + (mHSArrSize - 1) * mNodeInterval;
                mTheLastNum = mWRealRect.left + 95;
            } else {
                mTheFirstNum = mWRealRect.right - 95;
                mTheLastNum = mWRealRect.right - 95 - (mHSArrSize - 1) * mNodeInterval;
            }

            // 第一次加载页面时，整体平移
            if (mFirstNumOrg == 0 && mLastNumOrg == 0) {
                // Before any drag, mTagLeft is added to the resting layout, and the base positions
                // are reset to the right-aligned layout with index 0 at 1107.
                mFirstNumCrr = mTagLeft + mTheFirstNum;// mTagLeft为页面滑动中修改
                mLastNumCrr = mTagLeft + mTheLastNum;
                mStopXOrg[i] = mWRealRect.right - 95 - i * mNodeInterval;
            } else {
                mFirstNumCrr = mStopXOrg[0] + mTagLeft;// 实际起点的移动距离
                mLastNumCrr = mStopXOrg[mHSArrSize - 1] + mTagLeft;// 实际终点的移动距离
            }

            // 最后一个台阶的右边距移动时：向左移动范围
            if (mLastNumOrg >= mStationMin + 0f) {
                // Previously at the left limit: the row stays pinned while the last node would
                // still be at or right of 247. If instead the first node would be at 1107 or less,
                // it snaps to right-aligned; otherwise it follows the drag.
                if (mLastNumCrr >= mStationMin + 0f) {
                    x = mWRealRect.left + 95 + (mHSArrSize - 1 - i) * mNodeInterval;
                    // x不移动，重置
                    mFirstNumCrr = mTheFirstNum;
                    mLastNumCrr = mTheLastNum;
                } else if (mFirstNumCrr <= mStationMax - 0f) {
                    x = mWRealRect.right - 95 - i * mNodeInterval;
                    mFirstNumCrr = mWRealRect.right - 95;
                    mLastNumCrr = mWRealRect.right - 95 - (mHSArrSize - 1) * mNodeInterval;
                } else {
                    x = mStopXOrg[i] + mTagLeft;
                }

            } else if (mFirstNumOrg <= mStationMax - 0f) {
                // Previously right-aligned: the row stays so while the first node would be at 1107
                // or less, and pins to the left layout if the last node would reach 247. Otherwise
                // it follows the drag.
                if (mFirstNumCrr <= mStationMax - 0f) {
                    x = mWRealRect.right - 95 - i * mNodeInterval;
                    mFirstNumCrr = mWRealRect.right - 95;
                    mLastNumCrr = mWRealRect.right - 95 - (mHSArrSize - 1) * mNodeInterval;
                } else {
                    if (mLastNumCrr >= mStationMin + 0f) {
                        x = mWRealRect.left + 95 + (mHSArrSize - 1 - i) * mNodeInterval;
                        mFirstNumCrr = mWRealRect.left + 95 + (mHSArrSize - 1) * mNodeInterval;
                        mLastNumCrr = mWRealRect.left + 95;
                    } else {
                        x = mStopXOrg[i] + mTagLeft;
                    }
                }

            } else {
                // Neither end was at a limit before this drag: the row snaps to whichever limit
                // the drag reaches, checking the right-aligned one first.
                if (mFirstNumCrr <= mStationMax - 0f) {
                    x = mWRealRect.right - 95 - i * mNodeInterval;
                    mFirstNumCrr = mWRealRect.right - 95;
                    mLastNumCrr = mWRealRect.right - 95 - (mHSArrSize - 1) * mNodeInterval;
                } else if (mLastNumCrr >= mStationMin + 0f) {
                    x = mWRealRect.left + 95 + (mHSArrSize - 1 - i) * mNodeInterval;
                    mFirstNumCrr = mWRealRect.left + 95 + (mHSArrSize - 1) * mNodeInterval;
                    mLastNumCrr = mWRealRect.left + 95;
                } else {
                    x = mStopXOrg[i] + mTagLeft;
                }

            }
        } else {
            // Six or fewer nodes fit without scrolling and sit at fixed x 247, 422, 597, 772, 947
            // and 1122, ignoring mTagLeft.
            x = mWRealRect.left + 95 + i * mNodeInterval;
        }

        // The stored x becomes the base for the next frame, and onDraw then clears mTagLeft, so
        // each drag delta is applied once.
        mStopXOrg[i] = x;
        return x;
    }

    /**
     * 移动触摸事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN resets the gesture and then falls into ACTION_MOVE, so the press point is
        // also handled as a zero-length move.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                move_startx = event.getX();
                isShowTag = false;
                move_starty = event.getY();
                tag_falg = true;
                // 继续执行 ACTION_MOVE 的逻辑，记录按下位置
            case MotionEvent.ACTION_MOVE:
                move_stopx = event.getX();
                // This is the drag delta in design units since the last applied scroll step, not
                // since ACTION_DOWN.
                movelength = (int) ((move_stopx - move_startx) / mRatioX);
                if (stay != movelength) {
                    // Only the scrolling layout reacts to drags; with 6 or fewer nodes, moves are
                    // tracked but nothing scrolls.
                    if (mHSArrSize > 6) {
                        // Moves under 5 design units do not scroll yet; they add up until the
                        // total reaches 5, because move_startx is only reset after a step.
                        if (Math.abs(movelength) >= 5.0) {
                            repaintView(movelength);
                            tag_falg = false;
                            move_startx = move_stopx;
                        }
                    }
                    stay = movelength;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tag needs the lift point inside the checked box, a movement under 40 design
                // units on both axes, and no scroll step during the gesture (tag_falg). The x
                // checked is move_startx, which after a scroll step equals the last move point.
                move_stopy = event.getY();
                // 当前视图范围内判定
                if ((move_startx / mRatioX >= mWRealRect.left) && (move_startx / mRatioX <= mWRealRect.right)
                        && (move_stopy / mRatioY >= mWRealRect.left) && (move_stopy / mRatioY <= mWRealRect.right)) {
                    // 非滑动状态（抬起时距离小于x）
                    if (Math.abs((move_stopx / mRatioX) - (move_startx / mRatioX)) < 40 && (Math.abs((move_stopy / mRatioY) - (move_starty / mRatioY)) < 40)) {
                        Log.i(TAG, "显示内容标签------");
                        if (tag_falg) {
                            // Clearing mTagLeft before the redraw discards any drag offset still
                            // pending, so the tap redraw does not shift the nodes.
                            isShowTag = true;
                            mTagLeft = 0;
                            invalidate();
                        }
                    }
                }
                break;
        }
        // Returning true consumes every event, including those outside the chart.
        return true;
    }

    /**
     * repaint View重绘波图 ---View 重画
     */

    public void repaintView(float movelength) {
        // mTagLeft keeps any delta not drawn yet. Each call adds this event's movement, or
        // nothing when blocked.
        float pending = mTagLeft;
        mTagLeft = 0;

        // Snapshot of the ends from the last draw. Positive movelength means the finger moved
        // right: with the last node at or right of 247, a rightward move is dropped, and with the
        // first node at or left of 1107, a leftward move is dropped.
        mFirstNumOrg = mFirstNumCrr;
        mLastNumOrg = mLastNumCrr;

        // 最后一个台阶已到左边界：只允许向左移动
        if (mLastNumOrg >= 152 + 95) {
            if (movelength > 0) {
                // Example: last node at 247 and a +12 move leave mTagLeft at 0 plus any pending
                // offset, so the row stays put.
                mTagLeft = 0;
            } else {
                mTagLeft += movelength;
            }
        } else if (mFirstNumOrg <= 1280 - 78 - 95) {
            // 第一个台阶已到右边界：只允许向右移动
            if (movelength < 0) {
                mTagLeft = 0;
            } else {
                mTagLeft += movelength;
            }
        } else {
            mTagLeft += movelength;
        }
        // Any offset not yet drawn is kept, even when this move is blocked.
        mTagLeft += pending;

        // invalidate only schedules a redraw, so several moves before the next onDraw add up in
        // mTagLeft.
        invalidate();
    }

    /**
     * Besides the cache, this releases the tag bubble bitmap and clears the no-data and goal
     * flags; the corner icon in bp_icon[0] is kept.
     */
    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();

        if (bp_icon[1] != null && !bp_icon[1].isRecycled()) {
            bp_icon[1].recycle();
            bp_icon[1] = null;
        }
        isNoData = false;
        isHaveGoal = false;
    }
}
