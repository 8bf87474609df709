/*
 * A custom Android view that draws one day of activity on a fixed 720 by 1280 design canvas scaled
 * to the screen. It shows a date header, 24 hour ticks, purple sleep spans along the chart bottom,
 * one calorie bar per period (swim, activity or both stacked) and a time axis. A caller passes in
 * the day record, the per-period maps and the sleep list through getDataId_result, which derives
 * the scale and sleep positions that onDraw then uses. onTouch converts finger positions into
 * design units and sets tag flags. drawStepRect and drawSleepRect read those flags to draw a label
 * over the touched bar or sleep span.
 */
package com.ellelor.result.am;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ellelor.db.bean.Data_TB_AM3S;
import com.ellelor.db.bean.Data_TB_SleepDetailReport;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.setting.SomeMethods;
import com.ellelor.test.am.GetAM3SData;
import com.ellelor.trends.utils.ChartRect;
import com.ellelor.utils.AMResultSwimTools;
import com.ellelor.utils.AMResultTools;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class AM_Result_TopUtil extends View implements View.OnTouchListener {

    private String TAG = "AM_Result_TopUtil";

    private Paint paintLine, paintDate, paintRect, paintSleepValue;
    /**
     * Reference design size: every drawing method scales the canvas by screen size divided by this
     * rect, so all hard-coded coordinates below are in these 720 by 1280 units.
     */
    private Rect rRect = new Rect(0, 0, 720, 1280);

    /**
     * Set in onMeasure; drawing multiplies by them through canvas.scale and onTouch divides by
     * them, so both sides share one coordinate space.
     */
    private float ratiox = 0, ratioy = 0;
    /**
     * Taken from the display metrics in the two-argument constructor and used as the measured
     * size, so the view always claims the full screen.
     */
    public float mScreenWidth = 0, mScreenHeigh = 0;

    private Context mContext;
    /**
     * Slots 0 to 3, 5 and 6 are decoded in initBitmap; slot 4 is re-decoded each time a tag is
     * drawn; slots 7 and 8 are not assigned in this class.
     */
    private Bitmap[] circle_icon = new Bitmap[9];
    /**
     * Source and destination rects share indexes with circle_icon; the src rects cover the whole
     * bitmap and the dst rects are rebuilt while drawing.
     */
    private Rect[] bitMapRect_src = new Rect[circle_icon.length]; // icon 位置
    private Rect[] bitMapRect_dst = new Rect[circle_icon.length]; // icon 位置

    // 国际化适配
    private String mActiveText[] = { getResources().getString(R.string.amresults_Active),
            getResources().getString(R.string.AM4Result_Mins),
            getResources().getString(R.string.AM4Result_s),
            getResources().getString(R.string.amresults_kacl),
            getResources().getString(R.string.amresults_h),
            getResources().getString(R.string.am_unit_steps),
            getResources().getString(R.string.amresults_mile),
            getResources().getString(R.string.amresult_TotalStep),
            getResources().getString(R.string.AM4Result_H),
            getResources().getString(R.string.AM4Result_Mins),
            getResources().getString(R.string.am_unit_step) };
    /**
     * Index 0 swim icon and tag text, 1 date text, 2 sleep bars and sleep tag text, 3 axis labels,
     * 4 white axis background, 5 dashed guide lines.
     */
    private int[] mColor = { Color.parseColor("#4DA1DA"), Color.parseColor("#666666"),
            Color.parseColor("#A089C7"), Color.parseColor("#999999"), Color.parseColor("#ffffff"),
            Color.parseColor("#bcbdbd") };

    // bitmap图片
    private Bitmap path9_step, path9_standard;

    // ImageData
    private int mAmresult_step = 8800, mTotalSleep = 0, mAmresult_calorie = 500;
    private String mDate;// 时间
    private String mAmresult_distance;

    private String mStr_date = "";
    /**
     * Filled in getDataId_result, falling back to 10000 when the stored goal is 0.
     */
    private int mGoalActive = 0;// 目标运动

    /**
     * Chart area in design units: bars grow upward from its bottom at y 353, and its height of 172
     * is the full scale that the largest period reaches.
     */
    private RectF rRect_trends = new RectF(0, 181, 720, 353);
    // 绘制矩形的范围
    private Rect mHistogramRect = new Rect(0, 181, 720, 353);

    // 长度单位
    private int unitAM = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getLengthUnit();
    // 矩形在Y轴上的比例
    float unitY = 0;
    // 九宫格
    private NinePatch np_step;
    /**
     * Shared by every bar in a frame; each bar branch sets it before the nine-patch draws into it.
     */
    public RectF rectf_9path = new RectF();

    // 存储记录的集合
    private ArrayList<ChartRect> mAsleepRect = new ArrayList<ChartRect>();
    /**
     * Replaced by getDataId_result; initSleepData and getNoData call size() on it, so it must not
     * be null once data is set.
     */
    private ArrayList<GetAM3SData.GetSleepData> mArrList_sleep = new ArrayList<GetAM3SData.GetSleepData>();
    /**
     * Start and end of the shown day, in the same units as the sleep times divided by 60, used as
     * the span for mapping sleep times to x.
     */
    private int mEndTime_int, mStartTime_int;

    // 标签界面是否显示
    private boolean showActivityTag = false, showSleepTag = false, showZeroActiveFlag = false;
    // 触摸
    private int RawX = 0, RawY = 0;
    // 每个时段的活动与游泳数据
    private LinkedHashMap<Integer, AMResultTools.AMTrends> mStepMap;
    /**
     * Both maps are looked up with the keys 0 to mAMMapSize - 1, so every index must be present in
     * each map.
     */
    private LinkedHashMap<Integer, AMResultSwimTools.AMSwimTrends> mSwimCaloriesMap;
    /**
     * Count of periods taken from the step map; 0 leaves the bar loop and touch-position arrays
     * unbuilt.
     */
    private int mAMMapSize;
    private int mAMCaloriesMax;
    // 矩形所对应的坐标位置
    private float[] stepRectStation;
    // 柱子是否有数据（是否可点击）
    private boolean[] flagStepRectStation;

    /**
     * Only calls super: no bitmaps, screen size, context or touch listener are set up by this
     * constructor.
     */
    public AM_Result_TopUtil(Context context) {
        super(context);
    }

    /**
     * The only constructor that loads the icons and nine-patch and registers this view as its own
     * touch listener, which onDraw and onTouch depend on.
     */
    public AM_Result_TopUtil(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeigh = getResources().getDisplayMetrics().heightPixels;
        initBitmap();
        initDotNine();
        setOnTouchListener(this);
    }

    public AM_Result_TopUtil(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Ignores the measure specs and reports the full screen size. For a 1080 by 1920 screen,
     * ratiox and ratioy are both 1.5.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        ratiox = mScreenWidth / rRect.width();
        ratioy = mScreenHeigh / rRect.height();

        setMeasuredDimension((int) mScreenWidth, (int) mScreenHeigh);
    }

    /**
     * Smallest bar height and width in design units, so a period with a few calories still shows a
     * visible mark.
     */
    private final int STANDARD_HEIGHT = 10, STANDARD_WEIDTH = 15;// 九宫格小圆的高度
    /*
        * 功能：初始化 icon，计算icon在屏幕的位位置
        */
    private void initBitmap() {
        // Slot 4 is skipped here because each tag kind decodes its own bitmap into it when drawn.
        circle_icon[0] = BitmapFactory.decodeResource(getResources(), R.drawable.swim_cor);
        circle_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.swim_rect);
        circle_icon[2] = BitmapFactory.decodeResource(getResources(), R.drawable.step_cor);
        circle_icon[3] = BitmapFactory.decodeResource(getResources(), R.drawable.am4result_people);

        // 标签
        circle_icon[5] = BitmapFactory.decodeResource(getResources(), R.drawable.tag_sleep);

        // 无数据图片
        circle_icon[6] = BitmapFactory.decodeResource(getResources(), R.drawable.nodata_face);

        // Full-bitmap source rects, so drawBitmap stretches each whole icon into whatever
        // destination rect a bar computes.
        bitMapRect_src[0] = new Rect(0, 0, circle_icon[0].getWidth(), circle_icon[0].getHeight());
        bitMapRect_src[1] = new Rect(0, 0, circle_icon[1].getWidth(), circle_icon[1].getHeight());
        bitMapRect_src[2] = new Rect(0, 0, circle_icon[2].getWidth(), circle_icon[2].getHeight());
        bitMapRect_src[3] = new Rect(0, 0, circle_icon[3].getWidth(), circle_icon[3].getHeight());

        // 标签
        bitMapRect_src[5] = new Rect(0, 0, circle_icon[5].getWidth(), circle_icon[5].getHeight());

        // 无图
        bitMapRect_src[6] = new Rect(0, 0, circle_icon[6].getWidth(), circle_icon[6].getHeight());

    }

    // 九宫格
    private void initDotNine() {
        path9_step = BitmapFactory.decodeResource(getResources(), R.drawable.step_cor9);
        // Builds a stretchable nine-patch from the drawable's chunk; np_step.draw later scales it
        // to the height of each activity bar.
        np_step = new NinePatch(path9_step, path9_step.getNinePatchChunk(), null);

        path9_standard = BitmapFactory.decodeResource(getResources(), R.drawable.clo_standard);
    }

    /*
        * 功能：设置当天的数据，计算卡路里最大值及睡眠数据。
        */
    public void getDataId_result(Data_TB_AM3S mTB_listData,
            LinkedHashMap<Integer, AMResultTools.AMTrends> map_step,
            LinkedHashMap<Integer, AMResultSwimTools.AMSwimTrends> map_cal,
            ArrayList<GetAM3SData.GetSleepData> mArrList_sleep,
            ArrayList<Data_TB_SleepDetailReport> mArrList_sleeps) {
        // Must run before the first draw: the drawing methods read these maps, unitY and the sleep
        // rects, and getNoData reads the sleep list.
        mStepMap = map_step;
        mSwimCaloriesMap = map_cal;
        // 判断传进来的AMMap是否有值
        mAMMapSize = mStepMap.size();
        // 计算最大值
        mAMCaloriesMax = getMaxCalories();
        // Design units per calorie. With a largest period of 86 calories, unitY is 172 / 86 = 2,
        // so a 43-calorie bar is 86 units tall. A zero maximum makes this float division give
        // Infinity rather than throw.
        unitY = (float) rRect_trends.height() / mAMCaloriesMax;

        mDate = PublicMethod.TS2String(mTB_listData.getDate());
        mAmresult_step = (int) mTB_listData.getSteps();

        try {
            // A length unit of 1 keeps the converted distance as is; any other unit passes it
            // through kmToMile. If parsing fails, the catch leaves mAmresult_distance at its
            // previous value, which is null on first use.
            if (unitAM == 1) {
                mAmresult_distance = PublicMethod.ChangeFloat(
                        (SomeMethods.getDistance(mContext, mAmresult_step, mTB_listData.getDate())) / (float) ((100000.0)), 4);
            } else {
                mAmresult_distance = PublicMethod.ChangeFloat(Method.kmToMile(
                        (SomeMethods.getDistance(mContext, mAmresult_step, mTB_listData.getDate())) / (float) ((100000.0))),
                        4);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        mAmresult_calorie = (int) mTB_listData.getCalories();
        // A goal of 0 is replaced by a default of 10000; otherwise the stored goal is read a
        // second time and kept.
        if (GetAM3SData.getGoalActiveValues(mContext, mTB_listData.getDate()) == 0) {
            mGoalActive = 10000;
        } else {
            mGoalActive = GetAM3SData.getGoalActiveValues(mContext,
                    mTB_listData.getDate());
        }

        this.mArrList_sleep = mArrList_sleep;
        // 当天的起止时间（分钟）
        String mStr_oneDay = PublicMethod.TS2DateString(mTB_listData.getDate());// 当天
        // The date part of the day string is joined with the first and last clock times and parsed
        // back. This gives the day bounds used to position sleep spans.
        long mStrartDate_long = PublicMethod.String2TS(mStr_oneDay.split(" ")[0] + " " + "00:00:00");
        long mEndDate_long = PublicMethod.String2TS(mStr_oneDay.split(" ")[0] + " " + "23:59:59");
        // The bounds are divided by 60 like the sleep times in initSleepData, so both sides
        // compare in the same unit. With an empty list the old bounds remain, but initSleepData
        // then adds no spans.
        if (mArrList_sleep != null && mArrList_sleep.size() > 0) {
            mStartTime_int = Long.valueOf(mStrartDate_long / 60).intValue();
            mEndTime_int = Long.valueOf(mEndDate_long / 60).intValue();
        }

        // 数据初始化
        initSleepData();
    }

    /**
     * 获取燃烧的卡路里最大值
     * 
     * @return
     */
    private int getMaxCalories() {
        // Adds the activity and swim calories of each period and keeps the largest sum; starting
        // from 0 means negative sums never become the maximum. Sums of 30, 86 and 50 give 86.
        int cal_Max = 0;// 初始化卡路里最大值
        int cal_temp = 0;
        for (int i = 0; i < mAMMapSize; i++) {
            int calories_actvity = (int) mStepMap.get(i).getCalories();
            int calories_swim = (int) mSwimCaloriesMap.get(i).getCalories();
            cal_temp = calories_actvity + calories_swim;
            if (cal_Max <= cal_temp) {
                cal_Max = cal_temp;
            }
        }
        return cal_Max;
    }

    /**
     * 判断是否所有卡路里都为0
     * 
     * @return
     */
    private boolean isSwimAndActivityCal0() {
        // Sums only non-negative calorie values across all periods; the day counts as empty when
        // that total is 0, which getNoData combines with an empty sleep list.
        boolean isTrue = false;
        int cal_all = 0;
        for (int i = 0; i < mAMMapSize; i++) {
            int calories_actvity = (int) mStepMap.get(i).getCalories();
            int calories_swim = (int) mSwimCaloriesMap.get(i).getCalories();
            Log.i(TAG, "yw:::calories_actvity:" + calories_actvity + ",calories_swim:" + calories_swim);
            if (calories_actvity >= 0) {
                cal_all += calories_actvity;
            }
            if (calories_swim >= 0) {
                cal_all += calories_swim;
            }
        }
        if (cal_all == 0) {
            isTrue = true;
        }
        return isTrue;
    }

    /**
     * 记录每天的睡眠
     */
    private void initSleepData() {
        // Cleared first so that calling getDataId_result again replaces the spans rather than
        // adding to them.
        mAsleepRect.clear();
        for (int i = 0; i < mArrList_sleep.size(); i++) {
            ChartRect mChartRect = new ChartRect();
            int startTime = Long.valueOf(mArrList_sleep.get(i).getStartTime() / 60).intValue();
            int endTime = Long.valueOf(mArrList_sleep.get(i).getEndTime() / 60).intValue();

            mChartRect.setSleepColor(mColor[2]);
            mChartRect.setSleephHeight(8);

            // 睡眠开始早于当天时从最左端开始
            int startX = 0;
            // Maps a time linearly onto the chart width: x = (t - start) * 720 / (end - start) +
            // 0. With a span of 1439, a start 360 after the day's start gives 259200 / 1439 = 180
            // after integer division. Sleep starting before the day keeps x at 0.
            if (startTime > mStartTime_int) {
                startX = ((startTime - mStartTime_int) * (mHistogramRect.right - mHistogramRect.left)
                        / (mEndTime_int - mStartTime_int)) + mHistogramRect.left;
            }
            // The end x is not clamped, so a span running past the day end can exceed 720;
            // drawSleepRect checks the range before drawing.
            int endX = ((endTime - mStartTime_int) * (mHistogramRect.right - mHistogramRect.left)
                    / (mEndTime_int - mStartTime_int)) + mHistogramRect.left;

            mChartRect.setStartX(startX);
            mChartRect.setEndX(endX);
            // Stored duration is what the sleep tag later splits into hours and minutes.
            mChartRect.setTotalSleep(endTime - startTime);
            mAsleepRect.add(mChartRect);
        }
    }

    /**
     * Draw order matters: the sleep strip goes under the bars. The axis strip is painted last in
     * white from y 353 to 600, which hides the parts of the bar bitmaps stretched below the chart
     * bottom.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reloads the icons after destroyDrawingCache recycled them. The np_step check limits this
        // to views built with the constructor that loads bitmaps.
        if (circle_icon[0] == null && np_step != null) {
            initBitmap();
        }
        drawAMUtil(canvas);
        // 基础线条
        drawBasicStubs(canvas);
        drawSleepRect(canvas);
        drawStepRect(canvas);
        // 时间轴
        drawTime(canvas);
    }

    /**
     * 绘制AM顶部信息
     * 
     * @param canvas
     */
    private void drawAMUtil(Canvas canvas) {
        // Each draw method saves, scales to design units and restores, so coordinates here are in
        // the 720 by 1280 space.
        canvas.save();
        canvas.scale(ratiox, ratioy);
        // 时间
        Paint targetText = new Paint(Paint.ANTI_ALIAS_FLAG);
        targetText.setColor(mColor[1]);
        targetText.setTextSize(28);
        targetText.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(PublicMethod.getDefaultTimerStr(mContext, mDate, 1), 61, 59, targetText);
        // 日历圈
        targetText.setColor(mColor[0]);
        targetText.setStrokeWidth(4);
        targetText.setStyle(Paint.Style.STROKE);
        // Outlined circle left of the date text, drawn with the same paint switched to a stroke.
        canvas.drawCircle(43, 50, 9, targetText);

        canvas.restore();
    }

    /**
     * 功能：画底层的游动的条纹
     * 
     * @param canvas
     */
    private void drawBasicStubs(Canvas canvas) {
        // Draws 24 tick marks, one per hour, 30 units apart across the 720-unit width.
        canvas.save();
        canvas.scale(ratiox, ratioy);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#C7DEF2"));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(15);

        int unitX = 30;
        for (int i = 0; i < 24; i++) {
            // Each tick is offset by a quarter step: i = 2 gives x = 2 * 30 + 7.5 = 67.5, with y
            // running from 350.5 to 358 and round caps.
            canvas.drawLine(0 + i * unitX + unitX / 4f, 312 + 38.5f, 0 + i * unitX + unitX / 4f, 312
                    + 38.5f + 7.5f, paint);
        }

        canvas.restore();
    }

    // 矩形条
    private void drawStepRect(Canvas canvas) {
        // The paints are created once and reused across frames; their size and colour are set
        // again inside the loop because tag text changes them.
        canvas.save();
        canvas.scale(ratiox, ratioy);

        // 条纹，标签的画笔
        if (paintRect == null) {
            paintRect = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        paintRect.setTypeface(AppsDeviceParameters.typeFace);
        paintRect.setTextSize(32);
        paintRect.setStrokeCap(Paint.Cap.ROUND);

        // 标签条纹
        if (paintLine == null) {
            paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        paintLine.setTypeface(AppsDeviceParameters.typeFace);

        // The position and has-data arrays are rebuilt on every draw; onTouch reads them, so
        // before the first draw it finds them null and ignores moves.
        if (mAMMapSize > 0) {
            // 一天的柱的坐标
            stepRectStation = new float[mAMMapSize];
            // 柱子是否有数据（是否可点击）
            flagStepRectStation = new boolean[mAMMapSize];

            for (int i = 0; i < mAMMapSize; i++) {
                float mBarX;
                // 获取游泳对象
                AMResultSwimTools.AMSwimTrends mHaveSwimTrends = mSwimCaloriesMap.get(i);
                int caloriesSwim = (int) mHaveSwimTrends.getCalories();
                float rectHeight = caloriesSwim * unitY;// 游泳柱形高度
                float bottomY = (rRect_trends.bottom - rectHeight);// 游泳柱子底部的倒三角最顶点Y轴坐标
                // 获取非游泳对象
                AMResultTools.AMTrends mHaveActivityTrends = mStepMap.get(i);
                int caloriesActivity = (int) mHaveActivityTrends.getCalories();// 卡路里值
                int mStep_7rect = (int) mHaveActivityTrends.getStep();// 步数值

                // This local shadows the field of the same name, so the sleep duration that
                // onTouch stores for the sleep tag is not touched here.
                int mTotalSleep = (int) mHaveActivityTrends.getSpend5MinuteSum() * 5;// 活动时长
                int mTotalActivityTimes = (int) mHaveSwimTrends.getSpendTime();// 运动时间


                // 记录所有条纹的坐标位置
                if (mAMMapSize > 1) {
                    // Bars share the width evenly: with 48 periods each step is 720 / 48 = 15, so
                    // bar 10 starts at x 150. A single period sits at the left edge.
                    mBarX = rRect_trends.left + i * (rRect_trends.right-rRect_trends.left)/mAMMapSize;
                } else {
                    mBarX = rRect_trends.left;
                }
                paintRect.setColor(mColor[0]);
                // Reset on every bar because a time label longer than an hour shrinks the text to
                // 16.
                paintRect.setTextSize(18);

                paintLine.setColor(mColor[5]);
                paintLine.setStrokeWidth(1);
                // 判断出点击的那个图片，在相应位置增添标签
                if (RawX >= mBarX && RawX <= mBarX + 15) {

                    // 获取步数, 无运动标签
                    if (showZeroActiveFlag && !showSleepTag && !showActivityTag) {
                        // Dashed guide from the tag bottom at y 149 down to the chart bottom:
                        // dashes of 7 every 10 units, centred at mBarX + 7, since 15 / 2 is
                        // integer division.
                        for (int y = 149; y < mHistogramRect.bottom - 8; y += 10) {
                            canvas.drawLine(15 / 2 + mBarX, y, 15 / 2 + mBarX, y + 7, paintLine);
                        }
                        // Decoded on each frame that shows a tag and kept in slot 4, which
                        // destroyDrawingCache later recycles.
                        circle_icon[4] = BitmapFactory.decodeResource(getResources(),
                                R.drawable.tag_activity);
                        // Centres a 67-wide tag on the bar: for mBarX 150, tagLeft is 150 + 7 - 33
                        // = 124, so the tag spans x 124 to 191 and y 66 to 149.
                        int offSet_zero = 67 / 2;
                        float tagLeft = mBarX + 15 / 2 - offSet_zero;
                        bitMapRect_dst[4] = new Rect((int) tagLeft, 66, (int) tagLeft + 67, 149);
                        canvas.drawText("0" + " " + mActiveText[3], tagLeft, 143, paintRect);
                        canvas.drawText("0" + " " + mActiveText[10], tagLeft, 124, paintRect);
                        // 无数据
                        bitMapRect_src[4] = new Rect(0, 0, circle_icon[4].getWidth(),
                                circle_icon[4].getHeight());
                        canvas.drawBitmap(circle_icon[4], bitMapRect_src[4], bitMapRect_dst[4],
                                paintRect);
                    }

                    // Three tag layouts: a 125-wide tag with swim and activity columns when both
                    // are positive, otherwise a 67-wide tag for whichever value is positive.
                    if (showActivityTag) {

                        if (caloriesSwim > 0 && caloriesActivity > 0) {
                            for (int y = 149; y < mHistogramRect.bottom - 8; y += 10) {
                                canvas.drawLine(15 / 2 + mBarX, y, 15 / 2 + mBarX, y + 7, paintLine);
                            }

                            circle_icon[4] = BitmapFactory.decodeResource(getResources(),
                                    R.drawable.tag_swim_activity);
                            int offSet = 125 / 2;
                            float tagLeft = mBarX + 15 / 2 - offSet;
                            bitMapRect_dst[4] = new Rect((int) tagLeft, 66, (int) tagLeft + 125, 149);

                            // The swim time is split into hours and minutes only above 60, in
                            // smaller text: 75 shows 1, the Mins label, 15 and the s label.
                            // Exactly 60 shows as a single value.
                            int t_hour = mTotalActivityTimes / 60;
                            int t_min = mTotalActivityTimes % 60;
                            if (mTotalActivityTimes > 60) {
                                paintRect.setTextSize(16);
                                canvas.drawText(t_hour + mActiveText[1] + t_min + mActiveText[2],
                                        tagLeft - 5, 124, paintRect);
                            } else {
                                canvas.drawText(mTotalActivityTimes + " " + mActiveText[2],
                                        tagLeft - 5, 124, paintRect);
                            }

                            canvas.drawText(caloriesSwim + " " + mActiveText[3], tagLeft - 5, 143, paintRect);
                            canvas.drawText(mStep_7rect + " " + mActiveText[5], tagLeft + 72, 124, paintRect);
                            canvas.drawText(caloriesActivity + mActiveText[3], tagLeft + 72, 143, paintRect);
                            bitMapRect_src[4] = new Rect(0, 0, circle_icon[4].getWidth(),
                                    circle_icon[4].getHeight());
                            canvas.drawBitmap(circle_icon[4], bitMapRect_src[4], bitMapRect_dst[4],
                                    paintRect);
                        } else if (caloriesActivity > 0) {
                            for (int y = 149; y < mHistogramRect.bottom - 8; y += 10) {
                                canvas.drawLine(15 / 2 + mBarX, y, 15 / 2 + mBarX, y + 7, paintLine);
                            }
                            circle_icon[4] = BitmapFactory.decodeResource(getResources(),
                                    R.drawable.tag_activity);
                            int offSet_zero = 67 / 2;
                            float tagLeft = mBarX + 15 / 2 - offSet_zero;
                            bitMapRect_dst[4] = new Rect((int) tagLeft, 66, (int) tagLeft + 67, 149);
                            canvas.drawText(caloriesActivity + " " + mActiveText[3], tagLeft,
                                    143, paintRect);
                            canvas.drawText(String.valueOf(mStep_7rect) + " " + mActiveText[5], tagLeft,
                                    124, paintRect);

                            bitMapRect_src[4] = new Rect(0, 0, circle_icon[4].getWidth(),
                                    circle_icon[4].getHeight());
                            canvas.drawBitmap(circle_icon[4], bitMapRect_src[4], bitMapRect_dst[4],
                                    paintRect);
                        } else if (caloriesSwim > 0) {
                            for (int y = 149; y < mHistogramRect.bottom - 8; y += 10) {
                                canvas.drawLine(15 / 2 + mBarX, y, 15 / 2 + mBarX, y + 7, paintLine);
                            }
                            circle_icon[4] = BitmapFactory.decodeResource(getResources(),
                                    R.drawable.tag_swim);

                            int offSet_zero = 67 / 2;
                            float tagLeft = mBarX + 15 / 2 - offSet_zero;
                            bitMapRect_dst[4] = new Rect((int) tagLeft, 66, (int) tagLeft + 67, 149);

                            canvas.drawText(caloriesSwim + " " + mActiveText[3], tagLeft, 143, paintRect);

                            int t_hour1 = mTotalActivityTimes / 60;
                            int t_min1 = mTotalActivityTimes % 60;
                            if (mTotalActivityTimes > 60) {
                                paintRect.setTextSize(16);
                                canvas.drawText(t_hour1 + mActiveText[1] + t_min1 + mActiveText[2],
                                        tagLeft, 124, paintRect);
                            } else {
                                canvas.drawText(mTotalActivityTimes + " " + mActiveText[2], tagLeft,
                                        124, paintRect);
                            }

                            bitMapRect_src[4] = new Rect(0, 0, circle_icon[4].getWidth(),
                                    circle_icon[4].getHeight());
                            canvas.drawBitmap(circle_icon[4], bitMapRect_src[4], bitMapRect_dst[4],
                                    paintRect);
                        }

                    }

                }

                // 画柱子
                float rectHeight2 = 0;// 活动柱形高度
                // Activity bar height at the shared scale, used for the stacked and activity-only
                // bars below.
                rectHeight2 = caloriesActivity * unitY;

                // When both are positive, the swim icon sits on top and the activity nine-patch
                // fills the space beneath it, down toward the chart bottom.
                if (caloriesSwim > 0 && caloriesActivity > 0) {//有游泳数据，也有活动数据
                    //状态1.游泳和运动都存在时且游泳+运动柱形高度小于10，游泳、运动柱子按比例分配10的高度 由上到下 游泳+运动  比如：游泳2  运动1第一个小方格100% 第二个小方格50%
                    if (rectHeight + rectHeight2 <= STANDARD_HEIGHT) {//总高度不超过一个小方格的高度
                        // Combined heights of 10 or less are shared out over the minimum height.
                        // With swim 2 and activity 1, each calorie gets 10 / 3 = 3.33, the swim
                        // icon top is at 353 - 6.67 and the activity patch spans 343 to 346.33.
                        float avag = (float) STANDARD_HEIGHT / (caloriesSwim + caloriesActivity);//小方格平均每份高度
                        float caloriesSwimAndHeight = caloriesSwim * avag;//游泳对应小方格高度(注:非该柱子上面游泳对应的柱子高度，是该游泳占据抽屉高度)
                        float caloriesActivityAndHeight = caloriesActivity * avag;//活动对应小方格高度
                        //只画游泳小圆点
                        bitMapRect_dst[1] = new Rect((int) mBarX,
                                (int) (rRect_trends.bottom - caloriesSwimAndHeight),
                                (int) mBarX + 14,
                                (int) (rRect_trends.bottom - caloriesSwimAndHeight) + 166);

                        //再在游泳的下面画九宫格  left, top, right, bottom
                        float top = rRect_trends.bottom - caloriesSwimAndHeight - caloriesActivityAndHeight;//知道游泳高度可以计算出游泳的Y轴坐标
                        float buttom = rRect_trends.bottom - caloriesSwimAndHeight;
                        rectf_9path.set(mBarX, top, mBarX + 14, buttom);
                    } else {

                        // Otherwise the swim icon top is at its true height, and the activity
                        // patch is stacked directly above, from bottomY minus the activity height
                        // up to bottomY.
                        bitMapRect_dst[1] = new Rect((int) mBarX, (int) bottomY, (int) mBarX + 15,
                                (int) bottomY + 166); // left, top, right, bottom

                        // 再在游泳的下面画九宫格  left, top, right, bottom
                        float top = bottomY - rectHeight2;//知道游泳高度可以计算出游泳的Y轴坐标
                        float buttom = bottomY;
                        rectf_9path.set(mBarX, top, mBarX + 15, buttom);
                    }
                    // 游泳图标
                    paintRect.setColor(mColor[0]);
                    canvas.drawBitmap(circle_icon[1], bitMapRect_src[1], bitMapRect_dst[1], paintRect);
                    // 运动图标
                    np_step.draw(canvas, rectf_9path);

                    // Records the bar position and marks it as having data, so a touch on it opens
                    // the activity tag rather than the zero tag.
                    stepRectStation[i] = mBarX;
                    flagStepRectStation[i] = true;

                } else if (caloriesActivity > 0) {// 有活动数据，没有游泳数据
                    // 画九宫格
                    float bottomY2 = rRect_trends.bottom - rectHeight2;//活动柱形顶部Y坐标，最矮的柱形也保持最小高度
                    // Activity-only bars shorter than the minimum are drawn as a 15 by 10 block on
                    // the chart bottom.
                    if (rectHeight2 <= STANDARD_HEIGHT) {
                        rectf_9path.set(mBarX, rRect_trends.bottom - STANDARD_HEIGHT, mBarX
                                + STANDARD_WEIDTH, rRect_trends.bottom);
                    }else{
                        rectf_9path.set(mBarX, bottomY2, mBarX + 15, rRect_trends.bottom);
                    }
                    // 画九宫格区域

                    np_step.draw(canvas, rectf_9path);

                    stepRectStation[i] = mBarX;
                    flagStepRectStation[i] = true;

                } else if (caloriesSwim > 0) {// 有游泳数据，没有活动数据
                    //游泳数据强制显示最底部10的高度圆点
                    if (rectHeight <= STANDARD_HEIGHT) {
                        bitMapRect_dst[0] = new Rect((int) mBarX, (int) (rRect_trends.bottom
                                - STANDARD_HEIGHT), (int) mBarX + 15, (int) (rRect_trends.bottom
                                - STANDARD_HEIGHT + 172));
                    } else {//游泳数据为真实高度

                        bitMapRect_dst[0] = new Rect((int) mBarX, (int) bottomY, (int) mBarX + 15,
                                (int) bottomY + 172); // left, top, right, bottom
                    }
                    paintRect.setColor(mColor[0]);
                    canvas.drawBitmap(circle_icon[0], bitMapRect_src[0], bitMapRect_dst[0],
                            paintRect);

                    stepRectStation[i] = mBarX;
                    flagStepRectStation[i] = true;

                } else {
                    // 空数据，无柱子显示
                    stepRectStation[i] = mBarX;
                    flagStepRectStation[i] = false; // 该条柱子没有数据
                }
            }
        }
        
        // The empty-day face is 120 units wide and centred on x 360, the middle of the design
        // width.
        if (getNoData()) {
            bitMapRect_dst[6] = new Rect(300, 140, 420, 260); // left, top, right,
                                                              // bottom
            canvas.drawBitmap(circle_icon[6], bitMapRect_src[6], bitMapRect_dst[6], null);
        }

        // Cleared after every frame, so an activity tag stays only while ACTION_MOVE events keep
        // setting it and redrawing.
        showActivityTag = false;
        canvas.restore();
    }

    /**
     * 功能：画睡眠X坐标轴的矩形
     * 
     * @param canvas
     */
    private void drawSleepRect(Canvas canvas) {
        // Paints each sleep span as a 10-unit strip on the chart bottom, from its start x to 15
        // units past its end x.
        canvas.save();
        canvas.scale(ratiox, ratioy);

        // 睡眠时间点XY轴的画笔
        if (paintSleepValue == null) {
            paintSleepValue = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        for (int i = 0; i < mAsleepRect.size(); i++) {
            paintSleepValue.setColor(mAsleepRect.get(i).getSleepColor());

            // 只在合理范围内画矩形
            if (mAsleepRect.get(mAsleepRect.size() - 1).getStartX() >= mHistogramRect.left
                    && mAsleepRect.get(0).getEndX() <= mHistogramRect.right) {
                Rect sleepRect = new Rect(mAsleepRect.get(i).getStartX(), mHistogramRect.bottom - 10, mAsleepRect
                        .get(i).getEndX() + 15, mHistogramRect.bottom);
                canvas.drawRect(sleepRect, paintSleepValue);
            }
        }

        // The sleep tag needs both the sleep flag and the zero-activity flag, so it appears only
        // when the finger is over a sleep span and over a bar with no data.
        if (showSleepTag && !showActivityTag && showZeroActiveFlag) {

            int imageWidth = 100;
            // Centres the 100-wide sleep tag on the touch x, shifted by 7 like the bar tags, with
            // a dashed guide below it starting at y 163.
            float bitMapLeft = RawX + 15 / 2 - imageWidth / 2;

            paintSleepValue.setColor(mColor[5]);
            paintSleepValue.setStrokeWidth(1);
            for (int y = 163; y < mHistogramRect.bottom - 8; y += 10) {
                canvas.drawLine(RawX, y, RawX, y + 7, paintSleepValue);
            }

            bitMapRect_dst[5] = new Rect((int) bitMapLeft, 80, (int) (bitMapLeft + 100), 163); // left, top, right, bottom
            canvas.drawBitmap(circle_icon[5], bitMapRect_src[5], bitMapRect_dst[5], null);

            // The stored sleep duration is split into hours and minutes for the tag text, using
            // the hour and minute labels at indexes 8 and 9.
            int hour = mTotalSleep / 60;
            int min = mTotalSleep % 60;

            paintSleepValue.setColor(mColor[2]);
            paintSleepValue.setTextSize(25);
            paintSleepValue.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(hour + mActiveText[8] + min + mActiveText[9], RawX, 152,
                    paintSleepValue);
        }
        canvas.restore();
    }

    /**
     * 功能：画时间轴
     * 
     * @param canvas
     */
    private void drawTime(Canvas canvas) {
        canvas.save();
        canvas.scale(ratiox, ratioy);

        if (paintDate == null)
            paintDate = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintDate.setColor(mColor[4]);
        // White strip over the axis area; because it is drawn last it also covers anything drawn
        // below the chart bottom.
        canvas.drawRect(0, 353f, rRect.width(), 600f, paintDate);
        paintDate.setColor(mColor[3]);
        paintDate.setTypeface(AppsDeviceParameters.typeFace);
        paintDate.setTextSize(20);
        paintDate.setTextAlign(Paint.Align.LEFT);
        // Labels at 0, 6, 12, 18 and 24 hours sit near the quarter points of the 720-unit width,
        // all on baseline y 379.
        canvas.drawText("0", 0, 160 + 164 + 55, paintDate);
        paintDate.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("6:00", 187, 160 + 164 + 55, paintDate);
        canvas.drawText("12:00", 366, 160 + 164 + 55, paintDate);
        canvas.drawText("18:00", 546, 160 + 164 + 55, paintDate);
        paintDate.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("24:00", 715, 160 + 164 + 55, paintDate);
    }

    /**
     * 判断是否没有数据, true:没有数据，false:有数据
     * 
     * @return
     */
    private boolean getNoData() {
        // The day is empty only when there is no sleep record and all calories total 0; both touch
        // handling and the empty-day face depend on this.
        boolean noData = false;
        if (mArrList_sleep.size() == 0 && isSwimAndActivityCal0()) {
            noData = true;
        } else {
            noData = false;
        }
        return noData;
    }

    /**
     * Recycles and nulls icon slots 0 to 6. onDraw reloads them through initBitmap when slot 0 is
     * null, and slot 4 is re-decoded when a tag is drawn.
     */
    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
        // 回收首页Bitmap
        if (circle_icon[0] != null && !circle_icon[0].isRecycled()) {
            circle_icon[0].recycle();
            circle_icon[0] = null;
        }
        if (circle_icon[1] != null && !circle_icon[1].isRecycled()) {
            circle_icon[1].recycle();
            circle_icon[1] = null;
        }
        if (circle_icon[2] != null && !circle_icon[2].isRecycled()) {
            circle_icon[2].recycle();
            circle_icon[2] = null;
        }
        if (circle_icon[3] != null && !circle_icon[3].isRecycled()) {
            circle_icon[3].recycle();
            circle_icon[3] = null;
        }
        if (circle_icon[4] != null && !circle_icon[4].isRecycled()) {
            circle_icon[4].recycle();
            circle_icon[4] = null;
        }
        if (circle_icon[5] != null && !circle_icon[5].isRecycled()) {
            circle_icon[5].recycle();
            circle_icon[5] = null;
        }

        if (circle_icon[6] != null && !circle_icon[6].isRecycled()) {
            circle_icon[6].recycle();
            circle_icon[6] = null;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        // Converts the view-relative touch position into design units so it can be compared with
        // bar and sleep x values.
        RawX = (int) (event.getX() / ratiox);
        RawY = (int) (event.getY() / ratioy);

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:

            break;
        // Tags react only to ACTION_MOVE: a tap without movement changes no flag, and ACTION_DOWN
        // does nothing.
        case MotionEvent.ACTION_MOVE:
            if (!getNoData()) {
                if (stepRectStation != null) {
                    // 判断条柱区域
                    if (stepRectStation.length > 0) {
                        for (int i = 0; i < stepRectStation.length; i++) {

                            // 判断条柱的触摸事件，创建标签
                            if (RawX >= stepRectStation[i] && RawX <= stepRectStation[i] + 14) {
                                if (flagStepRectStation[i]) {// 判断是否记录了步数与卡路里
                                    showActivityTag = true;
                                    showZeroActiveFlag = false;
                                } else {// 若没有记录，则显示无运动标签
                                    showActivityTag = false;
                                    showZeroActiveFlag = true;
                                }

                                showSleepTag = false;
                            }
                        }
                    }

                    // 判断睡眠区域
                    if (mAsleepRect.size() > 0) {
                        for (int i = 0; i < mAsleepRect.size(); i++) {
                            if (RawX >= mAsleepRect.get(i).getStartX()
                                    && RawX <= mAsleepRect.get(i).getEndX()) {
                                showSleepTag = true;
                                mTotalSleep = mAsleepRect.get(i).getTotalSleep();
                            }
                        }
                    }

                    invalidate();
                }
            }
            break;

        // Lifting the finger clears every tag flag and redraws, except when the day has no data.
        case MotionEvent.ACTION_UP:
            if (!getNoData()) {
                showActivityTag = false;
                showSleepTag = false;
                showZeroActiveFlag = false;
                invalidate();
            }
            break;

        default:
            break;
        }

        // Consuming every event keeps the MOVE and UP events for the whole gesture coming to this
        // listener.
        return true;
    }

}
