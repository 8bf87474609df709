/*
 * Draws a landscape stacked bar chart of sleep records that can be scrolled sideways, and shows a
 * tooltip with a bar's total sleep when the bar is tapped. setValue filters and orders the records
 * and sizes the position arrays. onDraw then draws on a fixed design space, normally 1280 by 720,
 * scaled by mRatioX and mRatioY. repaintStation computes each bar's x, and later drawing steps
 * read those positions and the timestamp list built in drawDate. Touch handling passes the drag
 * distance to repaintView, which stores a pending offset in mTagLeft; the next draw adds it to
 * mStopXOrg and then clears it. Scrolling applies only with more than six records; six or fewer
 * sit in fixed slots.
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
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ellelor.db.bean.Data_TB_AM3S;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.utils.TrendsBG;
import com.ellelor.utils.AMOrientationTrendsTools;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.stretchtextview;

import prireVel.V2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AM_SleepTrends_ViewOrientation extends stretchtextview implements View.OnTouchListener {
    private final String TAG = "AM_SleepTrends_Ori";
    /**
     * View建议宽度
     */
    private float mBackgroundWidth = 720;
    /**
     * View建议高度
     */
    private float mBackgroundHeight = 1280;
    /**
     * X轴缩放比例
     */
    private float mRatioX = 1;
    /**
     * Y轴缩放比例
     */
    private float mRatioY = 1;

    private float mTagLeft = 0;
    /**
     * 可见范围的左右边界
     */
    private float rangRight = AppsDeviceParameters.view_right * AdaptationUtils.getScreenWidth() / mBackgroundWidth;
    /**
     * Both bounds are computed once, at construction, from the initial design width of 720. A bar
     * or date label is drawn only when its x lies strictly between them.
     */
    private float rangLeft = -AppsDeviceParameters.view_left * AdaptationUtils.getScreenWidth() / mBackgroundWidth;
    /**
     * 背景的颜色
     * 0:黑色 1:灰白色 2:浅灰色 3:深灰色
     */
    private int[] mColorBG = new int[]{Color.parseColor("#333333"), Color.parseColor("#f9f9f9"), Color.parseColor("#cccccc"), Color.parseColor("#999999")};
    /**
     * 矩形颜色
     */
    private int[] mColorRect = new int[]{Color.parseColor("#e7d9fd"), Color.parseColor("#cfbaf5"), Color.parseColor("#9a78c5"), Color.parseColor("#dedede")};
    /**
     * Indexes used here: 0 goes to the background title, 1 to 4 build the tooltip text, 5 to 7
     * label the legend, and 8 is the unit drawn near the vertical axis.
     */
    private String[] mTitle = new String[]{getResources().getString(R.string.am_trends_sleep), getResources().getString(R.string.AM4Result_H), getResources().getString(R.string.AM4Result_Mins), getResources().getString(R.string.am_trends_hour), getResources().getString(R.string.AM4Result_H), getResources().getString(R.string.amresults_DeepSleep), getResources().getString(R.string.amresults_Asleep), getResources().getString(R.string.amresults_Awaken), getResources().getString(R.string.AM4Result_H)};
    private String mTextNoData = getResources().getString(R.string.trends_nodata);
    /**
     * 文字颜色 可变数组
     * 0:深蓝色 1:浅蓝色 2:绿色
     */
    private int[] mColorText = new int[]{Color.parseColor("#8098b4"), Color.parseColor("#6591fc"), Color.parseColor("#47b749"), Color.parseColor("#ccdafa"), Color.parseColor("#c6ebc6"), Color.parseColor("#dedede"), Color.parseColor("#50b7f8")};
    /**
     * 虚线矩形
     */
    private RectF mWRealRect = null;
    private RectF mTimeRect = null;
    /**
     * 标题坐标
     */
    private int[] mStation_Title = new int[]{28, 64};// x,y
    /**
     * 虚线起位置
     */
    private int[] mStationLine_Top = new int[]{0, 96, 1280, 96};// startX,startY,stopX,stopY
    /**
     * 实线起位置
     */
    private int[] mStationLine_Down = new int[]{0, 614, 1280, 614};// startX,startY,stopX,stopY
    /**
     * Design-space anchors for the right-aligned axis text at x 132: the top value at the plot's
     * top edge (222), the bottom value just above the baseline at 614, and the unit above both.
     */
    private int[] mStation_max = new int[]{132, 222};// x,y
    private int[] mStation_min = new int[]{132, 596};// x,y
    private int[] mStation_Unit = new int[]{132, 144};// x,y
    /**
     * 节点间距
     */
    private float mNodeInterval = 175;
    /**
     * 移动参数
     */
    private float move_startx = 0;
    private float move_starty = 0;
    /**
     * Latest finger x in screen pixels. drawWaveNewV2's tooltip hit test divides it by mRatioX.
     */
    private float move_stopx = 0;
    /**
     * Set only on ACTION_UP, so the tooltip hit test uses the y where the finger lifted.
     */
    private float move_stopy = 0;
    /**
     * Drag distance in design units from move_startx to move_stopx.
     */
    private int movelength = 0;
    /**
     * Snapshots of the first and last bar positions, taken in repaintView. Both being zero means
     * no scroll step has happened yet, which repaintStation treats as the initial layout.
     */
    private float mFirstNumOrg = 0;
    private float mLastNumOrg = 0;
    /**
     * First and last bar positions after the pending offset. repaintStation rewrites them and the
     * next repaintView snapshots them.
     */
    private float mFirstNumCrr = 0;
    private float mLastNumCrr = 0;
    /**
     * 所有AM数据
     */
    private ArrayList<Data_TB_AM3S> mMapAM = null;
    /**
     * 取有睡眠时间的AM数据
     */
    private ArrayList<Data_TB_AM3S> mArr_AM_Temp = null;
    /**
     * 最后实际显示的AM数据
     */
    private ArrayList<Data_TB_AM3S> mArr_AM_date = null;
    private String mUnitText = "";
    /**
     * Count of records passed in, including those without sleep.
     */
    private int mMapAMSize;
    /**
     * 实际数据量
     */
    private int mArrAMSize;
    /**
     * 最大睡眠
     */
    private int maxTotalSleep = 0;
    /**
     * 单位y值
     */
    float unitY = 0;
    /**
     * Scaled maximum from AMOrientationTrendsTools. drawRang only compares it with mAMSleepMin,
     * which is 0, to choose which axis labels to draw.
     */
    private float mAMSleepMax;
    private float mAMSleepMin;
    /**
     * 无数据
     */
    private boolean isNoData = false;
    /**
     * 显示信息提示图
     */
    private boolean isShowTag = false;
    /**
     * <p>背景图 index:0</p>
     * <p>信息提示: index:1</p>
     */
    private Bitmap[] bp_icon = new Bitmap[2];
    /**
     * 图片原始范围
     */
    private Rect[] bitMapRect_src = new Rect[2];
    /**
     * 图片显示范围
     */
    private Rect[] bitMapRect_dst = new Rect[2];
    /**
     * Per-bar x positions in design units that persist between draws and carry the accumulated
     * scroll. They are sized in initValue.
     */
    private float[] mStopXOrg;
    /**
     * Positions used in the current draw. drawWaveNewV2 writes them and drawDate and drawYear read
     * them, so those two must run after it.
     */
    private float[] mStopXCur;
    /**
     * Position the first bar would take at the active scroll limit, and the last bar's. With 10
     * records and the last bar at the left limit they are 269 + 9 × 175 = 1844 and 269.
     */
    private float mTheFirstNum;
    private float mTheLastNum;
    /**
     * Cleared once a drag scrolls, so lifting the finger after a scroll does not show the tooltip.
     */
    boolean tag_falg = true;
    /**
     * movelength from the previous move event; an unchanged value skips the scroll step.
     */
    int stay = 0;
    private Context mContext;
    /**
     * Recreated at the start of each onDraw. It is used for the tooltip bitmap and its text, whose
     * size setNewSize changes.
     */
    private TextPaint paint;

    /**
     * Timestamps in seconds of the displayed records, rebuilt in each drawDate. drawYear reads
     * this list, so it is null until the first drawDate.
     */
    private ArrayList<Long> arrList_TS;

    public AM_SleepTrends_ViewOrientation(Context context) {
        this(context, null);
    }

    /**
     * Plot area in design units: bars stand on y 614 and may reach y 222, between x 152 and 1202,
     * so the full bar height maps to 392 units.
     */
    public AM_SleepTrends_ViewOrientation(Context context, AttributeSet attrs) {
        super(context, attrs);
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
     * Same setup as the two-argument constructor; each constructor creates its own lists, rects
     * and listener.
     */
    public AM_SleepTrends_ViewOrientation(Context context, AttributeSet attrs, int defStyle) {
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

    /**
     * Decodes the background icon once and fixes its source and destination rects in design units.
     */
    private void initBitmap() {
        bp_icon[0] = BitmapFactory.decodeResource(getResources(), R.drawable.trendscrow_orientation);
        bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(), bp_icon[0].getHeight());
        bitMapRect_dst[0] = new Rect(1194, 17, 1304, 127);
    }

    /**
     * Decodes the tooltip image on every call and places it 230 units wide and 99 tall, centred on
     * material_x with its bottom at material_y. A bar at x 1085 whose top is at y 300 gets the
     * rect 970, 201, 1200, 300.
     */
    private void initTagBitmap(float material_x, float material_y) {
        bp_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.trendsleep_orientation);
        bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(), bp_icon[1].getHeight());
        bitMapRect_dst[1] = new Rect((int) (material_x - 115), (int) (material_y - 99), (int) (material_x + 115), (int) material_y);
    }

    /**
     * 如果没有数据，返回false
     */
    public boolean setValue(ArrayList<Data_TB_AM3S> map) {
        // Returns false for an empty map or when no record has totalSleep above 0. Records with 0
        // or less are dropped. Results replace the lists already held.
        boolean isTrue = false;
        // The caller's list is stored by reference, the two derived lists are cleared and
        // refilled, and the view is not invalidated here.
        if (map.size() != 0) {
            mMapAM = map;
            mArr_AM_Temp.clear();
            mArr_AM_date.clear();
            mMapAMSize = mMapAM.size();
            Log.i(TAG, "mMapAMSize = " + mMapAMSize);
            // mAMSleepMin is fixed at 0, so drawRang's choice of axis labels depends on whether
            // this value is 0.
            mAMSleepMax = AMOrientationTrendsTools.ScanDBGetMaxSleep(mContext) * 5;
            mAMSleepMin = 0;
            //获取时间有数据值
            if (mMapAMSize > 0) {
                for (int j = 0; j < mMapAMSize; j++) {
                    Data_TB_AM3S dbAM = mMapAM.get(j);
                    // Only records with some total sleep are kept; the others would have no bar.
                    if (dbAM.getTotalSleep() > 0) {
                        mArr_AM_Temp.add(dbAM);
                    }
                }
            }
            if (mArr_AM_Temp.size() != 0) {
                // More than six records keep their order and scroll, with index 0 starting at the
                // right. Six or fewer are reversed and placed left to right from x 247. In both
                // cases the first input record ends up rightmost.
                if (mArr_AM_Temp.size() > 6) {
                    for (int i = 0; i < mArr_AM_Temp.size(); i++) {
                        Data_TB_AM3S dbAM = mArr_AM_Temp.get(i);
                        mArr_AM_date.add(dbAM);
                    }
                } else {
                    for (int i = mArr_AM_Temp.size() - 1; i >= 0; i--) {
                        Data_TB_AM3S dbAM = mArr_AM_Temp.get(i);
                        mArr_AM_date.add(dbAM);
                    }
                }
                mArrAMSize = mArr_AM_date.size();
                // The position arrays sized here must exist before drawing, since drawWaveNewV2
                // indexes them by record.
                initValue();
                isTrue = true;
            }
        }
        return isTrue;
    }

    private void initValue() {
        mStopXOrg = new float[mArrAMSize];
        mStopXCur = new float[mArrAMSize];
        Log.i(TAG, "mAMSleepMax = " + mAMSleepMax);
    }

    /**
     * Measures as landscape by swapping the device's width and height, and sets the ratios that
     * map the design space to the screen.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int deviceWidth = AppsDeviceParameters.screenWidth;
        int deviceHeigh = AppsDeviceParameters.screenHeigh;
        // Only this exact screen changes the design size, which makes both ratios 1. A 1080 by
        // 1920 device keeps 720 by 1280 and gets 1920 / 1280 = 1.5 and 1080 / 720 = 1.5.
        if ((deviceWidth == 720) && (deviceHeigh == 1184))
        {
            mBackgroundWidth = deviceWidth;
            mBackgroundHeight = deviceHeigh;
        }
        mRatioX = deviceHeigh / mBackgroundHeight;
        mRatioY = deviceWidth / mBackgroundWidth;
        // 横竖屏替换宽高
        setMeasuredDimension(deviceHeigh, deviceWidth);
    }

    /**
     * Order matters. The bars set maxTotalSleep and mStopXCur, the masks then hide bars scrolled
     * outside the plot, drawDate labels by mStopXCur and builds arrList_TS, and drawYear reads
     * that list.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // 绘制背景title
        drawTitleAndBackground(canvas);
        // 绘制睡眠柱状图
        drawWaveNewV2(canvas);
        // Clearing the offset after the bars are drawn means each pending scroll is added to
        // mStopXOrg exactly once.
        mTagLeft = 0;
        // 绘制左右遮挡、纵轴刻度和图例
        drawRang(canvas);
        //绘制日期
        drawDate(canvas);
        //绘制年份
        drawYear(canvas);
    }

    /**
     * 绘制顶部背景和title
     */
    private void drawTitleAndBackground(Canvas canvas) {
        // Scaling first lets TrendsBG and every later drawing step use design coordinates.
        canvas.save();
        canvas.scale(mRatioX, mRatioY);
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
     * 左右遮挡、纵轴刻度和图例
     */
    private void drawRang(Canvas canvas) {
        // Runs after the bars so its opaque strips at x 0 to 152 and 1202 to 1280 cover bars
        // scrolled beyond the plot.
        canvas.save();
        canvas.scale(mRatioX,mRatioY);
        Paint mpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mpaint.setTypeface(AppsDeviceParameters.typeFace);
        mpaint.setColor(Color.parseColor("#ffffff"));
        canvas.drawRect(0, 97, 152, 614, mpaint);
        //写死
        mpaint.setColor(mColorBG[1]);
        canvas.drawRect(1202,97,1280,614,mpaint);

        mpaint.setTextAlign(Paint.Align.RIGHT);
        mpaint.setTextSize(36);
        mpaint.setColor(mColorBG[0]);
        // mAMSleepMax can equal mAMSleepMin only when it is 0, which gives the fixed labels 24 and
        // 0. Otherwise the top label is the largest total divided by 60; for example, 450 gives
        // 7.5, formatted by Method.getFloat.
        if (mAMSleepMax == mAMSleepMin) {
            if (mAMSleepMax == 0) {
                canvas.drawText("24", mStation_max[0], mStation_max[1], mpaint);
                canvas.drawText("0", mStation_min[0], mStation_min[1], mpaint);
            } else {
                canvas.drawText("" + Method.getFloat((float) maxTotalSleep / 60.0f), mStation_max[0], mStation_max[1], mpaint);
                canvas.drawText("" + Method.getFloat((float) 0), mStation_min[0], mStation_min[1], mpaint);
            }
        } else {
            canvas.drawText("" + Method.getFloat((float) maxTotalSleep / 60.0f), mStation_max[0], mStation_max[1], mpaint);
            canvas.drawText("" + Method.getFloat(mAMSleepMin / 60.0f), mStation_min[0], mStation_min[1], mpaint);
        }

        mpaint.setTextSize(33);
        canvas.drawText(mTitle[8], mStation_Unit[0], mStation_Unit[1], mpaint);
        mpaint.setColor(mColorBG[2]);
        canvas.drawLine(mStationLine_Down[0], mStationLine_Down[1], mStationLine_Down[2], mStationLine_Down[3], mpaint);

        // Legend dots reuse the bar segment colours: index 2 for the bottom segment, 1 for the
        // middle and 0 for the top, each beside titles 5, 6 and 7.
        mpaint.setColor(mColorRect[2]);
        canvas.drawCircle(293, 67, 11, mpaint);
        mpaint.setColor(mColorRect[1]);
        canvas.drawCircle(580, 67, 11, mpaint);
        mpaint.setColor(mColorRect[0]);
        canvas.drawCircle(866, 67, 11, mpaint);

        mpaint.setColor(Color.parseColor("#666666"));
        mpaint.setTextSize(34);
        mpaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(mTitle[5], 310, 78, mpaint);
        canvas.drawText(mTitle[6], 596, 78, mpaint);
        canvas.drawText(mTitle[7], 884, 78, mpaint);

        canvas.restore();
    }

    /**
     * 绘制睡眠柱状图
     */
    private void drawWaveNewV2(Canvas canvas) {

        // Draws one stacked bar per record at the x from repaintStation and, if a tap landed on a
        // bar, its tooltip.
        canvas.save();
        canvas.scale(mRatioX, mRatioY);
        Paint mpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mpaint.setTypeface(AppsDeviceParameters.typeFace);

        mpaint.setTextSize(32);
        // maxTotalSleep is a field compared against its own earlier value, so the scale uses the
        // largest total seen so far, not only the largest in the current list.
        for (Data_TB_AM3S dbAM : mArr_AM_date) {
            maxTotalSleep = maxTotalSleep > dbAM.getTotalSleep() ? maxTotalSleep : dbAM.getTotalSleep();
        }
        // With a largest total of 480, unitY is 392 / 480 ≈ 0.817 design units per unit of sleep.
        unitY = mWRealRect.height() / maxTotalSleep;
        if (mArr_AM_date.size() > 0) {
            int isPaint = 0;
            for (int i = 0; i < mArr_AM_date.size(); i++) {
                Data_TB_AM3S dbAM = mArr_AM_date.get(i);
                int totalSleep = dbAM.getTotalSleep();
                String cur_day = "";
                Log.i(TAG, "totalSleep = " + totalSleep);
                cur_day = PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(dbAM.getDate()), 1);
                Log.i(TAG, "cur_day = " + cur_day);

                if (totalSleep <= 0) {
                    continue;
                }
                mpaint.setColor(mColorRect[2]);
                // Each segment count is multiplied by 5 and drawn on the same unitY scale as
                // totalSleep. With the numbers above, deepSleep 24 gives 120, about 98 units, so
                // the bottom segment spans y 516 to 614. A zero segment collapses to its base.
                int deep = dbAM.getDeepSleep() * 5;
                Log.i(TAG, "deepSleep = " + deep);
                float startY = deep != 0 ? mWRealRect.bottom - deep * unitY : mWRealRect.bottom;
                // Runs before the visibility test, so hidden bars also get current positions,
                // which drawDate and drawYear read.
                mStopXCur[i] = repaintStation(i);

                // Bars outside the visible bounds are skipped and not counted in isPaint.
                if ((mStopXCur[i] < rangRight && mStopXCur[i] > rangLeft)) {
                    // Segments are 18 units wide, centred on the x position, and stacked upward:
                    // the bottom from mWRealRect.bottom, the middle on top of it and the top
                    // segment on the middle.
                    canvas.drawRect(new RectF(mStopXCur[i] - 9, startY, mStopXCur[i] + 9, mWRealRect.bottom), mpaint);
                    mpaint.setColor(mColorRect[1]);
                    int sleep = dbAM.getLightSleep() * 5;
                    Log.i(TAG, "sleep = " + sleep);
                    float startYL = sleep != 0 ? startY - sleep * unitY : startY;
                    canvas.drawRect(new RectF(mStopXCur[i] - 9, startYL, mStopXCur[i] + 9, startY), mpaint);
                    mpaint.setColor(mColorRect[0]);
                    int awaken = dbAM.getAwake() * 5;
                    Log.i(TAG, "awake = " + awaken);
                    float startYA = awaken != 0 ? startYL - awaken * unitY : startYL;
                    canvas.drawRect(new RectF(mStopXCur[i] - 9, startYA, mStopXCur[i] + 9, startYL), mpaint);

                    // Hit test in design units: the lift point must be within 45 of the bar's
                    // centre horizontally and lie between 45 above the bar top and the baseline.
                    // The 175 spacing keeps two bars from matching the same point.
                    if (isShowTag
                            && ((move_stopx / mRatioX >= (mStopXCur[i] - 45) && move_stopx / mRatioX <= (mStopXCur[i] + 45))
                            && ((move_stopy / mRatioY >= (startYA - 45)) && (move_stopy / mRatioY <= mWRealRect.bottom)))
                            ) {
                        initTagBitmap(mStopXCur[i], startYA);

                        canvas.drawBitmap(bp_icon[1], bitMapRect_src[1], bitMapRect_dst[1], paint);
                        paint.setAlpha(255);
                        paint.setTextSize(38f);
                        paint.setColor(Color.WHITE);
                        paint.setTextAlign(Paint.Align.CENTER);
                        // Splits the total into hours and minutes. For example, 125 gives h 2 and
                        // m 5, drawn as 2, title 1, 5, title 2 through the inner else branches.
                        int h = totalSleep / 60;
                        int m = totalSleep % 60;
                        // Exactly one hour with zero minutes, and anything under one hour, are
                        // both shown as plain minutes; 60 becomes 60 followed by title 2. Other
                        // cases pick titles by whether h or m is 1.
                        if (h > 0) {
                            if (m > 0) {
                                if (h == 1) {
                                    if (m == 1) {
                                        // setNewSize first resizes the text so the label fits the
                                        // x150 by x80 dimension box.
                                        setNewSize((h + mTitle[3] + m + mTitle[2]), UIUtils.getDimens(R.dimen.x150), UIUtils.getDimens(R.dimen.x80), paint);
                                        canvas.drawText(
                                                "" + h + mTitle[3] + m + mTitle[2],
                                                mStopXCur[i],
                                                startYA - 50, paint);
                                    } else {
                                        setNewSize((h + mTitle[1] + m + mTitle[2]), UIUtils.getDimens(R.dimen.x150), UIUtils.getDimens(R.dimen.x80), paint);
                                        canvas.drawText(
                                                "" + h + mTitle[1] + m + mTitle[2],
                                                mStopXCur[i],
                                                startYA - 50, paint);
                                    }
                                } else {
                                    if (m == 1) {
                                        setNewSize((h + mTitle[1] + m + mTitle[4]), UIUtils.getDimens(R.dimen.x150), UIUtils.getDimens(R.dimen.x80), paint);
                                        canvas.drawText(
                                                "" + h + mTitle[1] + m + mTitle[4],
                                                mStopXCur[i],
                                                startYA - 50, paint);
                                    } else {
                                        setNewSize((h + mTitle[1] + m + mTitle[2]), UIUtils.getDimens(R.dimen.x150), UIUtils.getDimens(R.dimen.x80), paint);
                                        canvas.drawText(
                                                "" + h + mTitle[1] + m + mTitle[2],
                                                mStopXCur[i],
                                                startYA - 50, paint);
                                    }
                                }
                            } else {
                                if (h == 1) {
                                    setNewSize((totalSleep + mTitle[2]), UIUtils.getDimens(R.dimen.x150), UIUtils.getDimens(R.dimen.x80), paint);
                                    canvas.drawText(
                                            "" + totalSleep + mTitle[2],
                                            mStopXCur[i],
                                            startYA - 50, paint);
                                } else {
                                    setNewSize((h + mTitle[1] + m + mTitle[2]), UIUtils.getDimens(R.dimen.x150), UIUtils.getDimens(R.dimen.x80), paint);
                                    canvas.drawText(
                                            "" + h + mTitle[1] + m + mTitle[2],
                                            mStopXCur[i],
                                            startYA - 50, paint);
                                }
                            }
                        } else {
                            setNewSize((totalSleep + mTitle[2]), UIUtils.getDimens(R.dimen.x150), UIUtils.getDimens(R.dimen.x80), paint);
                            canvas.drawText(
                                    "" + totalSleep + mTitle[2],
                                    mStopXCur[i],
                                    startYA - 50, paint);
                        }
                    }
                    isPaint++;
                }
            }
            // When no bar fell inside the visible bounds, the no-data text replaces the chart,
            // centred in the plot.
            if (isPaint == 0) {
                mpaint.setTextSize(40);
                mpaint.setColor(mColorRect[3]);
                mpaint.setTextAlign(Paint.Align.CENTER);
                mpaint.setTypeface(AppsDeviceParameters.typeFace);
                canvas.drawText(mTextNoData, 638, 375, mpaint);
            }
        } else {
            mpaint.setTextSize(40);
            mpaint.setColor(mColorRect[3]);
            mpaint.setTextAlign(Paint.Align.CENTER);
            mpaint.setTypeface(AppsDeviceParameters.typeFace);
            canvas.drawText(mTextNoData, 638, 375, mpaint);
        }

        canvas.restore();

    }

    /**
     * Delegates to the parent's setStretchTextView to find a text size that fits the label in the
     * given box, then applies it to the shared paint.
     */
    private void setNewSize(String strLable, int width, int height, TextPaint paint) {
        int textSize = setStretchTextView(strLable, width, height, paint, Layout.Alignment.ALIGN_CENTER, null);
        paint.setTextSize(textSize);
    }

    /**
     * 绘制时间轴
     */
    private void drawDate(Canvas canvas) {
        // Draws an MM-dd label under each visible bar. A bar whose formatted day matches the last
        // label drawn is skipped, so records on the same day share one label.
        canvas.save();
        canvas.scale(mRatioX, mRatioY);
        arrList_TS = new ArrayList<>();
        for (int i = 0; i < mArr_AM_date.size(); i++) {
            arrList_TS.add(mArr_AM_date.get(i).getDate());
        }

        Paint mpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mpaint.setTextSize(22);
        mpaint.setColor(mColorBG[0]);
        mpaint.setStrokeWidth(2);
        mpaint.setTextAlign(Paint.Align.CENTER);
        mpaint.setTypeface(AppsDeviceParameters.typeFace);
        mpaint.setTextSize(32);

        String day_old = "";
        String cur_day;

        if (arrList_TS != null && arrList_TS.size() > 0) {
            for (int i = 0; i < arrList_TS.size(); i++) {
                mpaint.setColor(mColorBG[0]);
                mpaint.setTextAlign(Paint.Align.CENTER);

                // Zero timestamps and bars outside the visible bounds get no label. mStopXCur must
                // already hold this draw's positions.
                if (arrList_TS.get(i) != 0 && mStopXCur[i]<rangRight && mStopXCur[i]>rangLeft) {
                        cur_day = PublicMethod.getDefaultTimerStr(mContext,
                                PublicMethod.TS2String(arrList_TS.get(i)), 1);

                        if (cur_day != null && !cur_day.equals(day_old)) {
                            // Timestamps are in seconds, hence the × 1000. SimpleDateFormat uses
                            // the default time zone and locale.
                            canvas.drawText(
                                    "" + new SimpleDateFormat("MM-dd").format(new Date(arrList_TS.get(i) * 1000)), mStopXCur[i], 656, mpaint);
                            day_old = cur_day;
                        }
                }
            }
        }
        canvas.restore();
    }

    /**
     * Writes the year in the left margin under the axis, right-aligned at x 132, y 656.
     */
    private void drawYear(Canvas canvas) {
        canvas.save();
        int year_cur=0;
        canvas.scale(mRatioX, mRatioY);
        Paint mpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mpaint.setTextSize(22);
        mpaint.setColor(mColorBG[0]);
        mpaint.setStrokeWidth(2);
        mpaint.setTextAlign(Paint.Align.CENTER);
        mpaint.setTypeface(AppsDeviceParameters.typeFace);
        mpaint.setTextSize(32);
        for (int i = 0; i < arrList_TS.size(); i++) {
            if (arrList_TS.get(i)!=0){
                // With six or more records, only a bar inside the first slot (x 152 to 327, one
                // 175 spacing) sets the year. A change of year paints a white patch over the
                // margin first, so the year follows whichever bar scrolls into that slot.
                if (arrList_TS.size()>=6) {
                    if (mStopXCur[i] >= 152 && mStopXCur[i] < 327) {
                        Calendar mCal = Calendar.getInstance();
                        mCal.setTimeInMillis(arrList_TS.get(i)*1000);
                        int year = mCal.get(Calendar.YEAR);
                        if (year != year_cur) {
                            mpaint.setColor(Color.parseColor("#ffffff"));
                            canvas.drawRect(0,614,152,700,mpaint);
                            mpaint.setColor(mColorBG[0]);
                            mpaint.setTextAlign(Paint.Align.RIGHT);
                            canvas.drawText("" + year, mStation_Unit[0], 656, mpaint);
                            year_cur=year;
                        }
                    }
                }else {
                    // With fewer records the year of the last record is drawn, once per nonzero
                    // timestamp, at the same spot.
                    Calendar mCal = Calendar.getInstance();
                    mCal.setTimeInMillis(arrList_TS.get(arrList_TS.size()-1)*1000);
                    int year = mCal.get(Calendar.YEAR);
                    mpaint.setColor(mColorBG[0]);
                    mpaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText("" + year, mStation_Unit[0], 656, mpaint);
                }

            }
        }
        canvas.restore();

    }

    /**
     * 重新定位坐标轴
     */
    private float repaintStation(int i) {
        // Returns bar i's x in design units and stores it in mStopXOrg[i]. With more than six
        // records the layout is clamped between two limits. At the start limit bar 0 is at 1085
        // (plot right less 117) and the rest step left; at the end limit the last bar is at 269
        // (plot left plus 117). With 10 records the start limit puts the last bar at 1085 − 9 ×
        // 175 = −490.
        float mStopXOrgTmp = mWRealRect.right - 117;
        if (mArrAMSize > 6) {
            /**
             * 超过六个日期点，判定向左还是向右滑动
			 * 向左：第一个数大于总长
			 * 向右：最后一个数小于原点
			 */
            if (mLastNumOrg >= 269) {
                // mLastNumOrg at or above 269 means the last scroll step began at the end limit,
                // so the limit values describe that layout; otherwise they describe the start
                // layout.
                mTheFirstNum = mWRealRect.left + 117 + (mArrAMSize - 1) * 175;
                mTheLastNum = mWRealRect.left + 117;
            } else {
                mTheFirstNum = mWRealRect.right - 117;
                mTheLastNum = mWRealRect.right - 117 - (mArrAMSize - 1) * 175;
            }
            /**
             * 当点在起始位置，给初始坐标轴的值
             */
            if (mFirstNumOrg == 0 && mLastNumOrg == 0) {
                // No scroll step yet, so positions start from the start layout plus the pending
                // offset.
                mFirstNumCrr = mTagLeft + mTheFirstNum;
                mLastNumCrr = mTagLeft + mTheLastNum;
                mStopXOrg[i] = mWRealRect.right - 117 - i * 175;
            } else {
                // After the first scroll step, the first and last bars are found from the stored
                // positions plus the pending offset.
                mFirstNumCrr = mStopXOrg[0] + mTagLeft;
                mLastNumCrr = mStopXOrg[mArrAMSize - 1] + mTagLeft;
            }
			/*
			 * 滑动到边界时停住
			 * 向左：最后一个坐标值大于等于269
			 * 向右：第一个坐标值小于等于1085
			 */
            if (mLastNumOrg >= 269) {
                // Reaching either limit snaps every bar to that limit's layout instead of moving
                // past it. Between the limits, each bar moves by mTagLeft from its stored
                // position.
                if (mLastNumCrr >= 269) {
                    mStopXOrgTmp = mWRealRect.left + 117 + (mArrAMSize - 1 - i) * 175;
                    mFirstNumCrr = mTheFirstNum;
                    mLastNumCrr = mTheLastNum;
                } else if (mFirstNumCrr <= 1085) {
                    // A drag that pushes the first bar to 1085 or less restores the start layout.
                    // For example, the first bar at 1085 dragged by −20 reaches 1065 and snaps
                    // back.
                    mStopXOrgTmp = mWRealRect.right - 117 - i * 175;
                    mFirstNumCrr = mWRealRect.right - 117;
                    mLastNumCrr = mWRealRect.right - 117 - (mArrAMSize - 1) * 175;
                } else {
                    mStopXOrgTmp = mStopXOrg[i] + mTagLeft;
                }
            } else {
                // Away from the end limit, the start limit is checked before the end limit, so
                // when both are reached the start layout wins.
                if (mFirstNumOrg <= 1085) {
                    if (mFirstNumCrr <= 1085) {
                        mStopXOrgTmp = mWRealRect.right - 117 - i * 175;
                        mFirstNumCrr = mWRealRect.right - 117;
                        mLastNumCrr = mWRealRect.right - 117 - (mArrAMSize - 1) * 175;
                    } else if (mLastNumCrr >= 269) {
                        mStopXOrgTmp = mWRealRect.left + 117 + (mArrAMSize - 1 - i) * 175;
                        mFirstNumCrr = mWRealRect.left + 117 + (mArrAMSize - 1) * 175;
                        mLastNumCrr = mWRealRect.left + 117;
                    } else {
                        mStopXOrgTmp = mStopXOrg[i] + mTagLeft;
                    }
                } else {
                    if (mFirstNumCrr <= 1085) {
                        mStopXOrgTmp = mWRealRect.right - 117 - i * 175;
                        mFirstNumCrr = mWRealRect.right - 117;
                        mLastNumCrr = mWRealRect.right - 117 - (mArrAMSize - 1) * 175;
                    } else if (mLastNumCrr >= 269) {
                        mStopXOrgTmp = mWRealRect.left + 117 + (mArrAMSize - 1 - i) * 175;
                        mFirstNumCrr = mWRealRect.left + 117 + (mArrAMSize - 1) * 175;
                        mLastNumCrr = mWRealRect.left + 117;
                    } else {
                        mStopXOrgTmp = mStopXOrg[i] + mTagLeft;
                    }
                }
            }
        } else {
            // Six or fewer records use fixed slots; six records sit at 247, 422, 597, 772, 947 and
            // 1122.
            mStopXOrgTmp = mWRealRect.left + 95 + i * 175;
        }
        mStopXOrg[i] = mStopXOrgTmp;
        return mStopXOrgTmp;
    }

    /**
     * 触摸事件，移动效果
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true for every event, so the view receives the whole gesture.
        int action = event.getAction();
        switch (action) {
            // ACTION_DOWN has no break and falls through to ACTION_MOVE, which sets move_stopx to
            // the down point and movelength to 0, so touch-down never scrolls.
            case MotionEvent.ACTION_DOWN:
				/*
				 * 获取手指的位置
				 */
                move_startx = event.getX();
                move_starty = event.getY();
                // A new gesture hides any tooltip and allows one to appear on lift.
                tag_falg = true;
                isShowTag = false;
            case MotionEvent.ACTION_MOVE:
                move_stopx = event.getX();
                // Drag delta in design units since the last scroll step, because move_startx is
                // moved forward only after a step, so deltas under 5 add up. Scrolling happens
                // only with more than six records, and a delta equal to the last one triggers no
                // repaint.
                movelength = ((int) ((move_stopx - move_startx) / mRatioX));
                if (stay != movelength) {
                    // A step of at least 5 units calls repaintView, and move_startx moves to the
                    // current point. Moves of 3 and then 6 therefore scroll once, by 6.
                    if (mArrAMSize > 6 && Math.abs(movelength) >= 5) {
                        repaintView(movelength);
                        tag_falg = false;
                        move_startx = move_stopx;
                    }
                }
                stay = movelength;
                break;

            case MotionEvent.ACTION_UP:
                // move_stopy is set only here, so the tooltip hit test uses the lift point's y
                // together with the last move x.
                move_stopy = event.getY();
                // A tap needs movement under 40 design units on each axis between touch-down and
                // lift.
                if (move_startx / mRatioX >= mWRealRect.left && move_startx / mRatioX <= mWRealRect.right
                        && move_stopy / mRatioY >= mWRealRect.left && move_stopy / mRatioY <= mWRealRect.right
                        && Math.abs(move_stopx / mRatioX - move_startx / mRatioX) < 40
                        && Math.abs(move_stopy / mRatioY - move_starty / mRatioY) < 40) {
                    Log.i(TAG, "显示内容标签------");
                    // The tooltip appears only if no scroll step happened in this gesture.
                    // mTagLeft is cleared so the redraw does not shift the bars.
                    if (tag_falg) {
                        isShowTag = true;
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
     * 重绘图
     */
    public void repaintView(float h) {
        // mTagLeft is the offset not yet drawn, summed over events since the last draw. The
        // accumulated scroll lives in mStopXOrg; each draw adds mTagLeft to it once and clears it.
        float pending = mTagLeft;
        mTagLeft = 0;
        // The first and last positions from the last draw decide which limit is active.
        mFirstNumOrg = mFirstNumCrr;
        mLastNumOrg = mLastNumCrr;
        /**
		 * 到达边界时不再向外滑动
		 * 向左：最后一个坐标值大于等于269
		 * 向右：第一个坐标值小于等于1085
		 */
        if (mLastNumOrg >= 269) {
            // At the end limit further drags to the right (h > 0) are dropped, and at the start
            // limit drags to the left are. For example, at the start layout h = 20 gives mTagLeft
            // 20 and every bar moves 20 right on the next draw, while h = −20 gives 0.
            if (h > 0) {
                mTagLeft = 0;
            } else {
                mTagLeft += h;
            }
        } else {
            if (mFirstNumOrg <= 1085) {
                if (h < 0) {
                    mTagLeft = 0;
                } else {
                    mTagLeft += h;
                }
            } else {
                mTagLeft += h;
            }
        }
        mTagLeft += pending;
        invalidate();
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
        // Recycles only the tooltip image. initTagBitmap decodes a new one each time a tooltip is
        // drawn, and isShowTag is cleared so none is drawn until the next tap.
        if (bp_icon[1] != null && !bp_icon[1].isRecycled()) {
            bp_icon[1].recycle();
            bp_icon[1] = null;
        }

        isNoData = false;
        isShowTag = false;
    }

}
