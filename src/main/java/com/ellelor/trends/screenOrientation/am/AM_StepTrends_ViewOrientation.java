/*
 * Draws a horizontally scrollable bar chart of daily step counts on a 1280-by-720 design grid that
 * is scaled to the screen, with a title band, a step scale on the left, and date and year labels
 * under the bars. setValue keeps only entries with positive steps, takes the scale maximum from
 * the database helper and sizes the per-bar position arrays. onDraw then draws the background,
 * bars, side masks with the scale, dates and year, in that order, because the date and year passes
 * read bar positions and timestamps stored by earlier passes. Touch handling turns horizontal
 * drags into offsets through repaintView, which repaintStation applies and clamps during the next
 * draw, and turns a short tap into a value tag over the nearby bar.
 */
package com.ellelor.trends.screenOrientation.am;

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
import android.view.MotionEvent;
import android.view.View;

import com.ellelor.db.bean.Data_TB_AM3S;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.utils.TrendsBG;
import com.ellelor.utils.AMOrientationTrendsTools;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AM_StepTrends_ViewOrientation extends View implements View.OnTouchListener {
    private final String TAG = "AM_StepTrends_ViewOrientation";
    /**
     * Design reference sizes in portrait terms; onMeasure divides the screen height by
     * mBackgroundHeight for mRatioX and the screen width by mBackgroundWidth for mRatioY, so every
     * drawing call below works on a 1280-wide, 720-tall landscape grid.
     */
    private float mBackgroundWidth = 720;
    private float mBackgroundHeight = 1280;

    private float mRatioX = 1;
    private float mRatioY = 1;

    private Paint paint;
    /**
     * Visibility bounds for bar x positions, computed once when the view is built from the
     * AppsDeviceParameters values scaled by screen width over 720, so those values must already be
     * set at construction; a bar or date label is drawn only strictly between them.
     */
    private float mTagLeft = 0, rangRight = (AppsDeviceParameters.view_right * AdaptationUtils.getScreenWidth()) / mBackgroundWidth,
            rangLeft = -(AppsDeviceParameters.view_left * AdaptationUtils.getScreenWidth()) / mBackgroundWidth;// 图线最远处
    private int[] mColorBG = {Color.parseColor("#333333"), // 标题栏颜色
            Color.parseColor("#f9f9f9"), // 背景颜色
            Color.parseColor("#cccccc"), // 边框颜色
            Color.parseColor("#999999")}; // 刻度线颜色
    private String[] mTitle = {this.getResources().getString(R.string.trends_sport), // 标题
            this.getResources().getString(R.string.AMTrends_steps)};
    private String mTextNoData = this.getResources().getString(R.string.trends_nodata);
    private int[] mColorText = {
            Color.parseColor("#8098b4"), // 坐标上数字
            Color.parseColor("#6591fc"), // text
            Color.parseColor("#47b749"), // 数据标签
            Color.parseColor("#ccdafa"), // 标签边界
            Color.parseColor("#c6ebc6"), // 标签内容
            Color.parseColor("#dedede"), // 灰色小字
            Color.parseColor("#50b7f8")}; // 竖柱颜色
    private RectF mWRealRect = null, mTimeRect = null; // 柱状图位置和时间文本显示的位置
    private Context mContext = null;
    private int[] mStation_Title = {28, 64}; // 标题 x y
    private int[] mStationLine_Top = {0, 96, 1280, 96}; // 上面直线
    private int[] mStationLine_Down = {0, 614, 1280,
            614}; // 下面直线
    private int[] mStation_max = {132, 222}; // 第一个刻度线Y
    private int[] mStation_min = {132, 596}; // 最后一个刻度线
    private int[] mStation_Unit = {132, 144}; // 小计量单位的位置
    /**
     * Horizontal distance between neighbouring bars in design units; six bars starting at x 247
     * end at 1122, inside the bar area's right edge of 1202.
     */
    private float mNodeInterval = 175;
    private float move_startx = 0, move_starty = 0, move_stopx = 0, move_stopy = 0;// 拖动起始点
    private int movelength = 0;
    /**
     * repaintView copies the current end positions here at each scroll step; while both stay zero,
     * repaintStation treats the chart as not yet scrolled and lays it out right-aligned.
     */
    private float mFirstNumOrg = 0; // 第一个节点的坐标原始
    private float mLastNumOrg = 0; // 最后一个节点的坐标原始
    /**
     * Positions of bar 0 and the last bar after repaintStation's clamping, read back by
     * repaintView to decide which drag direction is blocked.
     */
    private float mFirstNumCrr = 0; // 第一个节点的坐标当前
    private float mLastNumCrr = 0; // 最后一个节点的坐标当前
    /**
     * Per-bar x positions in design units: mStopXOrg keeps the last computed value as the base for
     * the next drag, mStopXCur the value used in the current draw, which drawDate and drawYear
     * also read.
     */
    private float[] mStopXOrg, mStopXCur;
    /**
     * Clamp targets for bar 0 and the last bar, recomputed on each repaintStation call from
     * whether the chart was left-aligned at the last scroll step.
     */
    private float mTheFirstNum, mTheLastNum;
    /**
     * mMapAM holds the caller's list, mArr_AM_Temp its entries with positive steps, and
     * mArr_AM_date those entries in drawing order, where index i is bar i.
     */
    private ArrayList<Data_TB_AM3S> mMapAM = null, mArr_AM_Temp = null, mArr_AM_date = null;
    private String mUnitText = "";
    /**
     * mArrAMSize is the bar count and stays 0 when setValue finds nothing to draw; mAMStepMax and
     * mAMStepMin label the top and bottom of the scale.
     */
    private int mArrAMSize = 0, mMapAMSize = 0, mAMStepMax = 0, mAMStepMin = 0;

    float unitY = 0;

    private boolean isNoData = false, isShowTag = false;

    /**
     * Index 0 holds the icon decoded once by initBitmap, index 1 the value tag decoded each time a
     * tag is drawn; the src and dst rects at the same index map each bitmap into design units.
     */
    private Bitmap[] bp_icon = new Bitmap[2];
    private Rect[] bitMapRect_src = new Rect[2];
    private Rect[] bitMapRect_dst = new Rect[2];// 标签,实现特定图片大小

    public AM_StepTrends_ViewOrientation(Context context) {
        this(context, null);
    }

    /**
     * Allocates the three lists so setValue can clear them, fixes the bar area at x 152 to 1202
     * and y 222 to 614, and registers this view as its own touch listener.
     */
    public AM_StepTrends_ViewOrientation(Context context, AttributeSet ats) {
        super(context, ats);
        mContext = context;
        initBitmap();
        mMapAM = new ArrayList<Data_TB_AM3S>();
        mArr_AM_Temp = new ArrayList<Data_TB_AM3S>();
        mArr_AM_date = new ArrayList<Data_TB_AM3S>();
        mWRealRect = new RectF(152, 222, 1202, 614);
        mTimeRect = new RectF(152, 614, 1202, 720);
        setOnTouchListener(this);
    }

    /**
     * Repeats the two-argument setup instead of delegating, so any change to that setup has to be
     * made in both constructors.
     */
    public AM_StepTrends_ViewOrientation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initBitmap();
        mMapAM = new ArrayList<Data_TB_AM3S>();
        mArr_AM_Temp = new ArrayList<Data_TB_AM3S>();
        mArr_AM_date = new ArrayList<Data_TB_AM3S>();
        mWRealRect = new RectF(152, 222, 1202, 614);
        mTimeRect = new RectF(152, 614, 1202, 720);
        setOnTouchListener(this);
    }

    private void initBitmap() {
        // Decoded once here; its destination is a fixed 110-unit square in design coordinates.
        bp_icon[0] = BitmapFactory.decodeResource(getResources(), prireVel.V2.R.drawable.trendscrow_orientation);
        bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(), bp_icon[0].getHeight());
        bitMapRect_dst[0] = new Rect(
                1194,
                17,
                1304,
                127);
    }

    /**
     * Places the tag above a bar top at (x, y): 186 units wide centred on x and 99 units tall with
     * its bottom edge on y, so the step text drawn at y minus 50 falls inside it. The bitmap is
     * decoded again on every call.
     */
    private void initTagBitmap(float x, float y) {
        bp_icon[1] = BitmapFactory.decodeResource(getResources(), prireVel.V2.R.drawable.trendsstep_orientation);
        bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(), bp_icon[1].getHeight());
        bitMapRect_dst[1] = new Rect(
                (int) (x - 93),
                (int) (y - 99),
                (int) (x + 93),
                (int) y);
    }

    /**
     * Returns true only when at least one entry has positive steps; on false the bar count is left
     * at 0, so the next draw shows the no-data text. mapAm must not be null, since its size is
     * read directly.
     */
    public boolean setValue(ArrayList<Data_TB_AM3S> mapAm) {
        boolean isSetValueSucceed = false;
        // Cleared before any check so that a rejected list leaves no bars from an earlier call.
        mArr_AM_Temp.clear();
        mArr_AM_date.clear();
        mArrAMSize = 0;
        if (mapAm.size() != 0) {
            isSetValueSucceed = true;
            // The caller's list is kept by reference, not copied.
            this.mMapAM = mapAm;
            mMapAMSize = mMapAM.size();
            Log.i(TAG, "mMapAMSize = " + mMapAMSize);

            // The scale top comes from the database helper, not from this list, so bars are sized
            // against that stored maximum.
            mAMStepMax = AMOrientationTrendsTools.ScanDBGetMaxStep(mContext);
            mAMStepMin = 0;

            if (mMapAMSize > 0) {
                for (int i = 0; i < mMapAMSize; i++) {
                    Data_TB_AM3S dt = mMapAM.get(i);
                    // Entries with zero or negative steps are dropped here, so every bar index
                    // later has a positive count.
                    if (dt.getSteps() > 0) {
                        mArr_AM_Temp.add(dt);
                    } else {
                        continue;
                    }
                }
            }
            if (mArr_AM_Temp.size() == 0) {
                isSetValueSucceed = false;
            } else {
                // More than 6 entries keep their order and scroll, with index 0 starting at the
                // right end; up to 6 are reversed and laid out left to right from x 247. Either
                // way the first supplied entry is the rightmost bar, for example with 3 entries it
                // lands at 247 + 2 * 175 = 597.
                if (mArr_AM_Temp.size() > 6) {
                    for (int j = 0; j < mArr_AM_Temp.size(); j++) {
                        Data_TB_AM3S d11 = mArr_AM_Temp.get(j);
                        mArr_AM_date.add(d11);
                    }
                } else {
                    for (int index = mArr_AM_Temp.size() - 1; index >= 0; index--) {
                        Data_TB_AM3S dt = mArr_AM_Temp.get(index);
                        mArr_AM_date.add(dt);
                    }
                }
                mArrAMSize = mArr_AM_date.size();
                initValue();
            }
        } else {
            isSetValueSucceed = false;
        }
        return isSetValueSucceed;
    }

    /**
     * Allocates fresh position arrays for the new bar count and derives the bar scale from the
     * 392-unit-tall bar area; with a maximum of 10000 steps unitY is 0.0392, so a 5000-step bar
     * rises 196 units, from y 614 to 418.
     */
    private void initValue() {
        mStopXOrg = new float[mArrAMSize];
        mStopXCur = new float[mArrAMSize];
        Log.i(TAG, "mAMStepMax = " + mAMStepMax);
        unitY = (mWRealRect.height() / mAMStepMax);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = AppsDeviceParameters.screenWidth;
        int height = AppsDeviceParameters.screenHeigh;
        // On a 720x1184 screen the reference height becomes 1184, so mRatioX is exactly 1.
        if (width == 720 && height == 1184) {
            mBackgroundHeight = 1184;
        }
        // For a 1080 by 1920 screen, mRatioX is 1920 / 1280 = 1.5 and mRatioY is 1080 / 720 = 1.5.
        mRatioX = (float) height / mBackgroundHeight;
        mRatioY = (float) width / mBackgroundWidth;
        // Passed swapped: the stored screen height becomes the measured width and the stored width
        // the measured height.
        setMeasuredDimension(height, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The field paint is recreated on each draw; drawWaveNewV2 draws the tag bitmap and its
        // text with it, so it must be set before that call.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawTitleAndBackground(canvas);
        // Must run before drawDate and drawYear, because it fills mStopXCur, the positions those
        // passes use.
        drawWaveNewV2(canvas); // 柱状图
        // The drag offset is now stored in mStopXOrg, so it must not be applied again.
        mTagLeft = 0;
        // Runs after the bars so its filled side strips cover bars that have been scrolled past
        // the bar area's left or right edge.
        drawRang(canvas); // 设置刻度
        // drawDate builds arrList_TS, which drawYear reads, so this order is required.
        drawDate(canvas); // 设置时间
        drawYear(canvas);
    }

    /**
     * 标题 背景图
     */
    private void drawTitleAndBackground(Canvas canvas) {
        // Each pass saves, scales the canvas from design units to pixels and restores, so the
        // scale does not stack across passes.
        canvas.save();
        canvas.scale(mRatioX, mRatioY);
        // 标题、背景颜色
        TrendsBG bg = new TrendsBG();
        bg.setTitle(mTitle);
        bg.setStation_Title(mStation_Title);
        bg.setMyVitals(false);
        bg.setColor(mColorBG);
        bg.setStationLineTop(mStationLine_Top);
        bg.setStationLineBottom(mStationLine_Down);
        bg.setIsbp(true);
        bg.drawBG_Orientation(canvas);
        canvas.restore();
    }

    /**
     * 绘制设置刻度线左右值和 刻度线
     */
    private void drawRang(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatioX, mRatioY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        paint.setColor(Color.parseColor("#ffffff"));
        // A white strip left of x 152 and a background-coloured strip right of x 1202, between the
        // two horizontal lines, hide bar parts outside the bar area before the scale text is drawn
        // on top.
        canvas.drawRect(0, mStationLine_Top[1] + 1,
                152, mStationLine_Down[1], paint);
        paint.setColor(mColorBG[1]);
        canvas.drawRect(
                1202,
                mStationLine_Top[1] + 1, 1280, mStationLine_Down[1],
                paint);
        // 设置刻度线左右值
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(36);
        paint.setColor(mColorBG[0]);
        // Both limits are 0 before any data is set or when the stored maximum is 0; the scale then
        // shows a fixed 60000 and 0.
        if (mAMStepMax == 0 && mAMStepMin == 0) {
            canvas.drawText("" + 60000, // 画左边文字 最大值数据
                    mStation_max[0],
                    mStation_max[1], paint);
            canvas.drawText("" + 0, // 画左边文字 最小值数据
                    mStation_min[0],
                    mStation_min[1], paint);
        } else {
            canvas.drawText("" + mAMStepMax, // 画左边文字 最大值数据
                    mStation_max[0],
                    mStation_max[1], paint);
            canvas.drawText("" + mAMStepMin, // 画左边文字 最小值数据
                    mStation_min[0],
                    mStation_min[1], paint);
        }
        // 小计量单位
        paint.setTextSize(33);
        // The unit label reuses the second title string at the unit position.
        canvas.drawText(mTitle[1], mStation_Unit[0],
                mStation_Unit[1], paint);

        // 设置底部直线
        paint.setColor(mColorBG[2]);
        canvas.drawLine(mStationLine_Down[0],
                mStationLine_Down[1],
                mStationLine_Down[2],
                mStationLine_Down[3], paint);
        canvas.restore();
    }

    /**
     * Draws one 18-unit-wide bar per entry from its top down to y 614 at the x from
     * repaintStation, skipping bars outside the visibility bounds. After a tap near a bar, the
     * value tag is drawn above it; if no bar ends up visible, the no-data text is shown instead.
     */
    private void drawWaveNewV2(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatioX, mRatioY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        paint.setTextSize(32);
        paint.setColor(mColorText[6]);
        if (mArrAMSize > 0) {
            int drawSize = 0;
            for (int i = 0; i < mArrAMSize; i++) {
                Data_TB_AM3S dt = mArr_AM_date.get(i);
                int amstep = dt.getSteps();
                if (amstep > 0) {
                    float stopY = mWRealRect.bottom - amstep * unitY;
                    // Called for every bar, visible or not, so the stored positions of all bars
                    // follow the current drag.
                    mStopXCur[i] = repaintStation(i);
                    if (mStopXCur[i] < rangRight && mStopXCur[i] > rangLeft) {
                        // Tag hit test: the tapped point in design units must be within 45 units
                        // of the bar centre horizontally and lie between 45 units above the bar
                        // top and the bar bottom; for a bar at x 597 with top 418, a tap at (620,
                        // 500) matches.
                        if (isShowTag
                                && (move_stopx / mRatioX >= mStopXCur[i] - 45)
                                && (move_stopx / mRatioX <= mStopXCur[i] + 45)
                                && (move_stopy / mRatioY >= stopY - 45)
                                && (move_stopy / mRatioY <= mWRealRect.bottom)
                                ) {
                            initTagBitmap(mStopXCur[i], stopY);
                            canvas.drawBitmap(bp_icon[1], bitMapRect_src[1], bitMapRect_dst[1], this.paint);
                            // 标签内写入数据
                            this.paint.setAlpha(255);
                            this.paint.setTextSize(38);
                            this.paint.setColor(Color.WHITE);
                            this.paint.setTextAlign(Paint.Align.CENTER);
                            canvas.drawText("" + amstep, mStopXCur[i], stopY - 50, this.paint); // 写入步数
                        }
                        canvas.drawRect(new RectF(
                                        (mStopXCur[i] - 9),
                                        stopY,
                                        (mStopXCur[i] + 9),
                                        mWRealRect.bottom
                                ), paint
                        );
                        drawSize++;
                    }
                }
            }
            // Entries exist but none fell inside the visibility bounds, so the same no-data text
            // as for an empty set is drawn.
            if (drawSize == 0) {
                paint.setTextSize(54);
                paint.setColor(mColorText[5]);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mTextNoData, 638,
                        375, paint);
            }
        } else {
            paint.setTextSize(54);
            paint.setColor(mColorText[5]);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mTextNoData, 638,
                    375, paint);
        }
        canvas.restore();
    }

    /**
     * 绘制时间
     */
    private void drawDate(Canvas canvas) {
        // Writes an MM-dd label under each visible bar at y 656; arrList_TS is rebuilt from the
        // drawn entries on every draw and is later read by drawYear.
        canvas.save();
        canvas.scale(mRatioX, mRatioY);
        arrList_TS = new ArrayList<Long>();
        for (int i = 0; i < mArrAMSize; i++) {
            Data_TB_AM3S dt = mArr_AM_date.get(i);
            arrList_TS.add(dt.getDate());
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(22);
        paint.setColor(mColorBG[0]);
        paint.setStrokeWidth(2);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        paint.setTextSize(32);
        if (arrList_TS != null && arrList_TS.size() > 0) {
            for (int i = 0; i < arrList_TS.size(); i++) {
                paint.setColor(mColorBG[0]);
                paint.setTextAlign(Paint.Align.CENTER);
                if (arrList_TS.get(i) != 0) {
                    // Same bounds test as the bars, so a label appears only under a bar that was
                    // drawn.
                    if (mStopXCur[i] < rangRight
                            && mStopXCur[i] > rangLeft) {
                        String s = PublicMethod.getDefaultTimerStr(mContext,
                                PublicMethod.TS2String(arrList_TS.get(i)), 1); // 获取时间
                        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
                        // Timestamps are in seconds and are multiplied by 1000 for Date; this
                        // SimpleDateFormat uses the default time zone and locale.
                        canvas.drawText(
                                sdf.format(new Date(arrList_TS.get(i) * 1000)),
                                mStopXCur[i],
                                656,
                                paint); // 绘制时间
                    }
                }
            }
        }
        canvas.restore();
    }

    /**
     * Timestamps of the current bars in seconds, index-aligned with mArr_AM_date; null until the
     * first drawDate call.
     */
    ArrayList<Long> arrList_TS;

    //绘制年份
    private void drawYear(Canvas canvas) {
        // Writes a year right-aligned at x 132 beside the date row. With 6 or more entries only a
        // bar in the first slot, x 152 up to 327, sets it, and a year differing from the one last
        // drawn replaces it; with fewer, the year of the last list entry is used. arrList_TS must
        // already exist, so this runs after drawDate.
        canvas.save();
        canvas.scale(mRatioX, mRatioY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(22);
        paint.setColor(mColorBG[0]);
        paint.setStrokeWidth(2);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        paint.setTextSize(32);
        int lastYear = 0;
        for (int i = 0; i < arrList_TS.size(); i++) {
            if (arrList_TS.get(i) == 0)
                continue;
            if (arrList_TS.size() >= 6) {
                if (mStopXCur[i] >= 152
                        && mStopXCur[i] < 327) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(arrList_TS.get(i) * 1000);
                    int c_year = calendar.get(Calendar.YEAR);
                    // The white rectangle over x 0 to 152, y 614 to 700 erases any year text drawn
                    // earlier in this pass before the new one is written.
                    if (c_year != lastYear) {
                        paint.setColor(Color.parseColor("#ffffff"));
                        canvas.drawRect(
                                0,
                                614,
                                152,
                                700, paint);
                        paint.setColor(mColorBG[0]);
                        paint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText(c_year + "", // 画左边文字 年份
                                mStation_Unit[0],
                                656, paint);
                        lastYear = c_year;
                    }

                }
            } else {
                // The same year text is redrawn in the same place once for each nonzero timestamp.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(arrList_TS.get(arrList_TS.size() - 1) * 1000);
                int c_year = calendar.get(Calendar.YEAR);
                paint.setColor(mColorBG[0]);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(c_year + "", // 画左边文字 年份
                        mStation_Unit[0],
                        656, paint);
            }
        }
        canvas.restore();
    }

    // 计算每个柱图的横坐标
    private float repaintStation(int j) {
        // Returns bar j's x position in design units and stores it in mStopXOrg[j]. The next draw
        // adds mTagLeft to that stored value once, and onDraw then clears it.
        float drawX = 0;
        // Only more than 6 bars scroll; fewer use the fixed layout at the end of this method.
        if (mArrAMSize > 6) {
            // 给第一个和最后一个点初始化位置
            if (mLastNumOrg >= (mWRealRect.left
                    + 95)) {
                mTheFirstNum = (mWRealRect.left
                        + 95 + ((mArrAMSize - 1) * mNodeInterval));
                mTheLastNum = (mWRealRect.left
                        + 95);
            } else {
                mTheFirstNum = (mWRealRect.right - 95);
                mTheLastNum = (mWRealRect.right
                        - 95 - ((mArrAMSize - 1) * mNodeInterval));
            }
            // 初始化前一组左右两个点的位置
            if (mFirstNumOrg == 0 && mLastNumOrg == 0) {
                mFirstNumCrr = mTagLeft + mTheFirstNum;// 第一个点的位置
                mLastNumCrr = mTagLeft + mTheLastNum;// 最后一个点的位置
                mStopXOrg[j] = (mWRealRect.right - 95) - j * mNodeInterval;
            } else {
                mFirstNumCrr = mStopXOrg[0] + mTagLeft;// 第一个点的位置
                mLastNumCrr = mStopXOrg[mArrAMSize - 1]
                        + mTagLeft;// 最后一个点的位置
            }

            // In every case below, a layout whose bar 0 would end at or left of 1107 snaps
            // right-aligned, one whose last bar would end at or right of 247 snaps left-aligned,
            // and only a layout with neither keeps the shifted stored position; the branches
            // differ only in which test comes first.
            if (mLastNumOrg >= (mWRealRect.left
                    + 95)) {
                if (mLastNumCrr >= (mWRealRect.left
                        + 95)) {
                    drawX = (mWRealRect.left
                            + 95 + ((mArrAMSize
                            - 1 - j) * mNodeInterval));
                    // Recording the snapped ends makes repaintView ignore further drags past this
                    // edge.
                    mFirstNumCrr = mTheFirstNum;
                    mLastNumCrr = mTheLastNum;
                } else {
                    if (mFirstNumCrr <= (mWRealRect.right - 95)) {
                        drawX = (mWRealRect.right - 95) - j
                                * mNodeInterval;
                        // With bar 0 recorded at 1107 and the last bar left of 247, repaintView
                        // then ignores further leftward drags.
                        mFirstNumCrr = mWRealRect.right
                                - 95;
                        mLastNumCrr = mWRealRect.right
                                - 95
                                - (mArrAMSize - 1) * mNodeInterval;
                    } else {
                        drawX = mTagLeft + mStopXOrg[j];
                    }
                }
            } else {
                if (mFirstNumOrg <= (mWRealRect.right - 95)) {
                    if (mFirstNumCrr <= (mWRealRect.right - 95)) {
                        drawX = (mWRealRect.right - 95) - j
                                * mNodeInterval;
                        mFirstNumCrr = mWRealRect.right
                                - 95;
                        mLastNumCrr = mWRealRect.right
                                - 95
                                - (mArrAMSize - 1) * mNodeInterval;
                    } else {
                        if (mLastNumCrr >= (mWRealRect.left
                                + 95)) {
                            drawX = (mWRealRect.left
                                    + 95 + ((mArrAMSize
                                    - 1 - j) * mNodeInterval));
                            mFirstNumCrr = (mWRealRect.left
                                    + 95 + ((mArrAMSize
                                    - 1) * mNodeInterval));
                            mLastNumCrr = mWRealRect.left
                                    + 95;
                        } else {
                            // For 10 right-aligned bars, a rightward offset of 100 puts bar 0 at
                            // 1207 and the last bar at -368, so every bar shifts by 100; the
                            // offset can reach 715 before the last bar touches 247 and the layout
                            // snaps left-aligned.
                            drawX = mTagLeft + mStopXOrg[j];
                        }
                    }
                } else {
                    if (mFirstNumCrr <= (mWRealRect.right - 95)) {
                        drawX = (mWRealRect.right - 95) - j
                                * mNodeInterval;
                        mFirstNumCrr = mWRealRect.right
                                - 95;
                        mLastNumCrr = mWRealRect.right
                                - 95
                                - (mArrAMSize - 1) * mNodeInterval;
                    } else {
                        if (mLastNumCrr >= (mWRealRect.left
                                + 95)) {
                            drawX = (mWRealRect.left
                                    + 95 + ((mArrAMSize
                                    - 1 - j) * mNodeInterval));
                            mFirstNumCrr = (mWRealRect.left
                                    + 95 + ((mArrAMSize
                                    - 1) * mNodeInterval));
                            mLastNumCrr = mWRealRect.left
                                    + 95;
                        } else {
                            drawX = mTagLeft + mStopXOrg[j];
                        }
                    }
                }
            }
        } else {
            // Bar j sits at 247 + 175 * j, so 6 bars cover 247 to 1122 and dragging has no effect.
            drawX = mWRealRect.left + 95 + (mNodeInterval) * j;
        }
        // Stored on every call, so the next drag step starts from where this draw placed the bar.
        mStopXOrg[j] = drawX;
        return drawX;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Turns a drag into scroll steps and a short tap into showing the value tag; returning
        // true for every event keeps the following move and up events coming to this listener.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                move_startx = event.getX();
                move_starty = event.getY();
                // A new gesture starts with tag_falg set and any shown tag hidden.
                tag_falg = true;
                isShowTag = false;
                // falls through so the touch-down point is also recorded as the stop position
            case MotionEvent.ACTION_MOVE:
                move_stopx = event.getX();
                // This is the change since the last scroll step, in design units, because
                // move_startx is set to the latest x only after a step, so moves under 5 add up.
                movelength = (int) ((move_stopx - move_startx) / mRatioX);
                // stay holds the last handled delta, so a move event with the same delta is
                // skipped.
                if (stay != movelength) {
                    // Scrolling applies only when there are more than 6 bars. Moves shorter than 5
                    // units wait until they add up to 5.
                    if (mArrAMSize > 6) {
                        if (Math.abs(movelength) >= 5) {
                            repaintView(movelength);
                            // Once a gesture has scrolled, its release is no longer treated as a
                            // tap.
                            tag_falg = false;
                            move_startx = move_stopx;
                        }
                    }
                    stay = movelength;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only the release y is recorded; the tag hit test in drawWaveNewV2 pairs it with
                // the x of the last move.
                move_stopy = event.getY();
                // A tap must start within the bar area's x range and move less than 40 design
                // units on each axis; with a ratio of 1.5, a 50-pixel wobble is 33 units and still
                // counts.
                if (move_startx / mRatioX >= mWRealRect.left && move_startx / mRatioX <= mWRealRect.right
                        && move_stopy / mRatioY >= mWRealRect.left && move_stopy / mRatioY <= mWRealRect.right
                        && (Math.abs(move_stopx / mRatioX - move_startx / mRatioX) < 40)
                        && (Math.abs(move_stopy / mRatioY - move_starty / mRatioY) < 40)) {
                    Log.i(TAG, "显示内容标签------");
                    if (tag_falg) {
                        isShowTag = true;
                        // Any drag offset still pending is dropped before the redraw that shows
                        // the tag.
                        mTagLeft = 0;
                        invalidate();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * True until a scroll step is applied in the current gesture; a tap shows the tag only while
     * it is still true.
     */
    boolean tag_falg = true;
    int stay = 0;

    /**
     * Turns a drag of stopxx design units into the offset mTagLeft for the next draw, ignoring a
     * drag that would push an aligned end further out: rightward at the left-aligned end, leftward
     * at the right-aligned end.
     */
    public void repaintView(float stopxx) {
        float stopx = 0;
        stopx = stopxx;
        // An offset not yet used by a draw is added back at the end, so several steps before one
        // redraw add up; steps of -8 and -6 give -14.
        float pending = mTagLeft;
        mTagLeft = 0;
        // The ends recorded by the last draw become the reference for the blocked direction here
        // and for repaintStation's clamp targets.
        mFirstNumOrg = mFirstNumCrr; // 第一个节点的坐标原始
        mLastNumOrg = mLastNumCrr; // 最后一个节点的坐标原始
        if (mLastNumOrg >= (mWRealRect.left
                + 95)) {
            if (stopx > 0) {
                mTagLeft = 0;
            } else {
                mTagLeft += stopx;
            }
        } else {
            if (mFirstNumOrg <= ((mWRealRect.right)
                    - 95)) {
                if (stopx < 0) {
                    mTagLeft = 0;
                } else {
                    mTagLeft += stopx;
                }
            } else {
                mTagLeft += stopx;
            }
        }
        mTagLeft += pending;
        invalidate();
    }

    @Override
    public void destroyDrawingCache() {
        // Besides the framework cleanup, recycles the tag bitmap and hides the tag; the icon at
        // index 0 is kept, and since initTagBitmap decodes the tag again on each use, a later tag
        // draw still has a bitmap.
        super.destroyDrawingCache();
        if (bp_icon[1] != null && !bp_icon[1].isRecycled()) {
            bp_icon[1].recycle();
            bp_icon[1] = null;
        }
        isNoData = false;
        isShowTag = false;
    }
}
