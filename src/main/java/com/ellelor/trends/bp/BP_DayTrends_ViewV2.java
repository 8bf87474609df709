/*
 * Draws a blood-pressure trend chart for a day, week, month or year in fixed 720 by 1280 design
 * coordinates that are scaled to the screen. setValue stores the trend map, goals, unit and mode,
 * and picks one of two layouts. initValue then derives the vertical axis range and the pixels per
 * mmHg, and invalidate triggers onDraw. onDraw paints the background and axis labels, then either
 * a wave (non-day modes) or one dashed bar per reading (day mode), then the MyVitals header, and
 * finally the time axis. Entries are read by integer keys 0 to size minus one, and the axis and
 * header figures come from the entry with the highest key.
 */
package com.ellelor.trends.bp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.utils.TrendsBG;
import com.ellelor.trends.utils.TrendsBPWave;
import com.ellelor.trends.utils.TrendsDate;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.BPTrendsToolsV2;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class BP_DayTrends_ViewV2 extends View {
    private final String TAG = "BP_DayTrends_ViewV2";

    // 背景图 宽
    private float mBackgroundWidth = 720f;
    // 背景图 高
    private float mBackgroundHeight = 1280f;
    // 坐标系缩放比例 Ｘ轴
    private float mRatio_x = 1;
    // 坐标系缩放比例 Ｙ轴
    private float mRatio_y = 1;


    // 文字颜色

    private int[] mColorText = {Color.parseColor("#8098b4"), Color.parseColor("#6591fc"), Color.parseColor("#47b749"), Color.parseColor("#ccdafa"), Color.parseColor("#c6ebc6"), Color.parseColor("#dedede")};
    //颜色string
    private String[] m_jncColor = {"#e55959", "#ef9057", "#f6c660", "#97cb70"};

    // 背景颜色，规整线颜色，标题颜色，数字颜色
    private int[] mColorBG = {Color.parseColor("#666666"), Color.parseColor("#f9f9f9"), Color.parseColor("#cccccc"), Color.parseColor("#999999")};
    // 头部标题Title
    private int[] mStation_Title = {24, 44};
    // 图表上部线段up
    private int[] mStationLine_Top = {14, 127, 690, 127};
    // 图表下部线段
    private int[] mStationLine_Down = {14, 350, 690, 350};
    // 图表横向最大值显示
    private int[] mStation_max = {58, 89};
    // 图表横向最小值显示
    private int[] mStation_min = {58, 276};
    // 画框W RectF
    private RectF mWRealRect = null;
    // 时间轴 RectF
    private RectF mTimeRect = null;
    // 每一个横轴点间隔距离(趋势图拐点横轴坐标间隔)
    private float mNodeInterval = 98f;
    // 底部时间轴坐标与时间的间隔
    private float mNodeData = 35 * 8.4f;
    // 时间轴上的显示vvv
    private String[] mDataText = {"00:00", "12:00", "23:59"};
    // 头部标题Title 日/单位/单位2/收缩压/舒张压/最小最大/上一次测量
    private String[] mTitle = {getResources().getString(R.string.bptrends_day), getResources().getString(R.string.input_bp_sys_unit), getResources().getString(R.string.input_bp_sys_unit2), getResources().getString(R.string.input_bp_sys), getResources().getString(R.string.input_bp_dia), getResources().getString(R.string.BPTrends_minmax), getResources().getString(R.string.BPTrends_LastTest)};
    // 无数据时显示文字vvv
    private String[] mTextNoData = {getResources().getString(R.string.today_nodate), getResources().getString(R.string.week_nodate), getResources().getString(R.string.month_nodate), getResources().getString(R.string.year_nodate), getResources().getString(R.string.trends_nodata)};
    // 显示Unit坐标vvv
    private int[] mStation_Unit = {678, 44};
    float unitY = 0;
    // 显示Title坐标vvv
    private int[] mTCoord = {24, 39};
    // 当前日趋势bp数据vvv
    private LinkedHashMap<Integer, BPTrendsToolsV2.Trends> mMap_BP_date = null;
    // BP目标值vvv
    int[] mGoalBP = new int[2];
    // 收缩压目标线坐标vvv
    private float mSysGoalCoords = 0;
    // 舒张压目标线坐标vvv
    private float mDiaGoalCoords = 0;
    // 该日期是否无数据vvv
    private boolean isNoData = false;
    // 该日期是否设置目标值vvv
    private boolean isHaveGoal = false;
    // WHO
    private boolean mISwho;
    private boolean mBallIsShow = false;

    public boolean ismBallIsShow() {
        return mBallIsShow;
    }

    public void setmBallIsShow(boolean mBallIsShow) {
        this.mBallIsShow = mBallIsShow;
    }

    // 单位 bp单位，只用于控制显示 0,1
    private int mUnitBP = 0;
    // 传过来的值，判断是 哪一种时间 月／年／周／日mode,0,1,2
    private int mTRENDS_TYPE = 0;
    // 用于判断，单位
    private String mUnitText = "";
    // 所有点的时间戳
    private ArrayList<Long> arrList_TS;
    //myvitals
    private boolean mIsMyVitals;
    // 最近一次测量值
    private int mLastSys;
    private int mLastDia;
    // 画笔
    private Paint paint;
    // 上下文
    private Context mContext;

    /**
     * Returns false and keeps all previous state when the map is empty. Otherwise every layout
     * array is replaced, so coordinates from an earlier call do not carry over. GoalBP needs at
     * least two slots: index 0 is the systolic goal and index 1 the diastolic goal, and 0 means
     * unset.
     */
    public boolean setValue(LinkedHashMap<Integer, BPTrendsToolsV2.Trends> map, int[] GoalBP, int type, int TRENDS_TYPE, boolean isMyVitals) {
        if (0 == map.size()) {
            return false;
        }
        mMap_BP_date = map;
        mGoalBP = GoalBP;
        mUnitBP = type;
        mTRENDS_TYPE = TRENDS_TYPE;
        mIsMyVitals = isMyVitals;
        // The MyVitals layout moves the plot box down (top 157 instead of 90) to leave room for
        // the min/max and last-reading header that drawTitleOther paints.
        if (mIsMyVitals) {
            mWRealRect = new RectF(78f, 157f, 666f, 350f);// 画框W
            mStationLine_Top = new int[]{14, 127, 690, 127};
            mStationLine_Down = new int[]{14, 350, 690, 350};
            mTimeRect = new RectF(78f, 350f, 666f, 398f);// 时间轴
            // 头部标题Title
            mStation_Title = new int[]{24, 65};
            // 图表横向最大值显示
            mStation_max = new int[]{58, 156};
            // 图表横向最小值显示
            mStation_min = new int[]{58, 342};
            // 显示Unit坐标vvv
            mStation_Unit = new int[]{678, 72};
        } else {
            mWRealRect = new RectF(78f, 90f, 666f, 274f);// 画框W
            mStationLine_Top = new int[]{14, 60, 690, 60};
            mStationLine_Down = new int[]{14, 284, 690, 284};
            mTimeRect = new RectF(78f, 284f, 666f, 328f);// 时间轴
            // 头部标题Title
            mStation_Title = new int[]{24, 44};
            // 图表横向最大值显示
            mStation_max = new int[]{58, 89};
            // 图表横向最小值显示
            mStation_min = new int[]{58, 276};
            // 显示Unit坐标vvv
            mStation_Unit = new int[]{678, 44};
        }
        // initValue must run before invalidate because onDraw reads the axis range, unitY and the
        // flags it computes.
        initValue();
        invalidate();
        return true;
    }

    /**
     * Turns the aggregate values into an axis range mBPDiaMin..mBPSysMax and a scale unitY = box
     * height / range. For example, the non-MyVitals box is 274 - 90 = 184 high, so a 40–260 axis
     * gives 184 / 220 ≈ 0.836 px per mmHg. The goal lines use the same mapping: bottom - 10 -
     * (goal - mBPDiaMin) * unitY.
     */
    private void initValue() {
        isNoData = false;
        mISwho = PublicMethod.isWHO();
        mBPMapSize = mMap_BP_date.size();
        Log.i(TAG, "mBPMapSize = " + mBPMapSize);

        // Aggregates are taken from key size minus one. The keys are expected to run 0..size-1,
        // which drawDotes and drawDate also rely on.
        mBPSysMax = (int) mMap_BP_date.get(mBPMapSize - 1).getSys_max_all();
        mBPDiaMin = (int) mMap_BP_date.get(mBPMapSize - 1).getDia_min_all();
        Log.i(TAG, "mBPSysMax = " + mBPSysMax);
        Log.i(TAG, "mBPDiaMin = " + mBPDiaMin);

        // When both values are equal and zero there are no readings, so a fixed 40–260 axis is
        // used and isNoData is set. When they are equal and nonzero the bottom drops to 0 so the
        // range is not empty.
        if (mBPSysMax == mBPDiaMin) {
            if (mBPSysMax == 0) {
                mBPSysMax = 260;
                mBPDiaMin = 40;
                isNoData = true;
            } else {
                mBPDiaMin = 0;
            }
        } else if (mBPSysMax > mBPDiaMin) {
            // A nonzero bottom is raised to at least 40: 35 becomes 40, while 72 stays 72. A zero
            // bottom stays at 0. The top is capped at 260 in both cases.
            if (mBPDiaMin != 0)
                if (mBPDiaMin > 40) {

                } else {
                    mBPDiaMin = 40;
                }
            if (mBPSysMax >= 260) {
                mBPSysMax = 260;
            }
        } else {
            // If the minimum is above the maximum, the chart falls back to a 0–260 axis.
            mBPSysMax = 260;
            mBPDiaMin = 0;
        }

        // When both goals are set, the axis widens to include them. For example, a top of 150 with
        // a systolic goal of 160 becomes 160. A single goal only sets isHaveGoal. This method
        // never clears isHaveGoal; destroyDrawingCache does.
        if (0 != mGoalBP[0] && 0 != mGoalBP[1]) {
            if (mBPSysMax < mGoalBP[0]) {
                mBPSysMax = mGoalBP[0];
            }
            if (mBPDiaMin > mGoalBP[1]) {
                mBPDiaMin = mGoalBP[1];
            }
            isHaveGoal = true;
        } else if (0 != mGoalBP[0] || 0 != mGoalBP[1]) {
            isHaveGoal = true;
        }
        // These header values are read raw and do not pass through the clamping applied to the
        // axis fields above.
        mBPSysMin = (int) mMap_BP_date.get(mBPMapSize - 1).getSys_min();
        mBPDiaMax = (int) mMap_BP_date.get(mBPMapSize - 1).getDia_max();
        mLastSys = (int) mMap_BP_date.get(mBPMapSize - 1).getLast_sys();
        mLastDia = (int) mMap_BP_date.get(mBPMapSize - 1).getLast_dia();

        // 每单位血压值对应的像素高度
        unitY = mWRealRect.height() / (mBPSysMax - mBPDiaMin);
        // 收缩压目标线坐标vvv
        mSysGoalCoords = mWRealRect.bottom - 10 - (mGoalBP[0] - mBPDiaMin) * unitY;
        // 舒张压目标线坐标vvv
        mDiaGoalCoords = mWRealRect.bottom - 10 - (mGoalBP[1] - mBPDiaMin) * unitY;

    }

    private int mBPMapSize;// bp数组的长度，bp点的个数
    /**
     * After initValue this holds the top of the vertical axis (clamped and possibly raised to the
     * goal), not the raw maximum.
     */
    private int mBPSysMax;// 收缩压最大值
    private int mBPSysMin;// 收缩压最小值
    private int mBPDiaMax;// 舒张压最大值
    /**
     * After initValue this holds the bottom of the vertical axis (floored at 40 or set to 0,
     * possibly lowered to the goal), not the raw minimum.
     */
    private int mBPDiaMin;// 舒张压最小值

    /**
     * Starts with an empty map and default rectangles, so mBPMapSize stays 0 until setValue
     * succeeds.
     */
    public BP_DayTrends_ViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mMap_BP_date = new LinkedHashMap<Integer, BPTrendsToolsV2.Trends>();
        mWRealRect = new RectF(78f, 127f, 666f, 350f);// 画框W
        mTimeRect = new RectF(78f, 350f, 666f, 398f);// 时间轴

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are overridden: the view always takes the full screen size stored in
        // AppsDeviceParameters.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int WW;
        int HH;
        WW = AppsDeviceParameters.screenWidth;

        HH = AppsDeviceParameters.screenHeigh;

        // The ratios map design coordinates to pixels. For example, a screen 1080 wide gives 1080
        // / 720 = 1.5.
        mRatio_x = WW / mBackgroundWidth;
        mRatio_y = HH / mBackgroundHeight;

        setMeasuredDimension(WW, HH);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The shared paint field is recreated on every draw. drawDotes uses this field rather than
        // its own paint, so it depends on this line running first.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        drawTitleAndBackground(canvas);
        drawRang(canvas);
        // 0 为日趋势
        if (mTRENDS_TYPE != 0) {
            // Only mode 0 draws individual readings; every other mode draws the wave from
            // TrendsBPWave.
            drawWaveNewV2(canvas);
        }
        if (mTRENDS_TYPE == 0) {
            drawDotes(canvas);
        }
        // The extra header is drawn only in the MyVitals layout, whose plot box was moved down to
        // make room for it.
        if (mIsMyVitals) {
            drawTitleOther(canvas);
        }
        // The time axis is painted last, so it lies over earlier drawing where the two overlap.
        drawDate(canvas);

    }

    /**
     * 动态绘制背景图
     *
     * @param canvas
     */
    private void drawTitleAndBackground(Canvas canvas) {
        // Each draw helper saves, scales to design coordinates and restores, so the scale never
        // compounds across helpers.
        canvas.save();
        canvas.scale(mRatio_x, mRatio_y);
        TrendsBG trendBG = new TrendsBG();
        // 动态设置标题
        trendBG.setTitle(mTitle);
        // 动态设置字体坐标
        trendBG.setStation_Title(mStation_Title);
        trendBG.setMyVitals(mIsMyVitals);
        trendBG.setColor(mColorBG);
        trendBG.setStationLineTop(mStationLine_Top);
        trendBG.setStationLineBottom(mStationLine_Down);
        trendBG.drawBG(canvas);
        canvas.restore();
    }

    /**
     * 绘制最小/最大值和最近一次测量值
     *
     * @param canvas
     */
    private void drawTitleOther(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatio_x, mRatio_y);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        paint.setColor(Color.parseColor("#8199b3"));
        // Two legend markers: a filled circle for systolic at x 35, and a ring (white inner
        // circle) for diastolic at x 323. They match the dot and ring drawn for each reading in
        // drawDotes.
        canvas.drawCircle(34 + 1, 85 + 10, 10, paint);
        canvas.drawCircle(322 + 1, 85 + 10, 10, paint);
        paint.setColor(Color.parseColor("#ffffff"));
        canvas.drawCircle(322 + 1, 85 + 10, 7 - 1, paint);
        paint.setColor(mColorBG[3]);
        // The upper bound uses the raw getSys_max_all rather than mBPSysMax, which may have been
        // capped or raised to a goal. The diastolic line below likewise uses the raw
        // getDia_min_all.
        canvas.drawText(mTitle[3] + " " + mTitle[5] + " " + mBPSysMin + " - " + (int) mMap_BP_date.get(mBPMapSize - 1).getSys_max_all(),
                54f,
                94 + 10, paint);
        canvas.drawText(mTitle[4] + " " + mTitle[5] + " " + (int) mMap_BP_date.get(mBPMapSize - 1).getDia_min_all() + " - " + mBPDiaMax,
                345f,
                94 + 10, paint);
        paint.setTextAlign(Align.RIGHT);
        Log.e(TAG, "mTitle[6].length()=" + mTitle[6].length());
        // Titles of 10 or more characters get a 17 px font so the right-aligned text ending at x
        // 678 fits. Shorter titles keep the paint's default size.
        if (mTitle[6].length() >= 10) {
            paint.setTextSize(17f);
        }
        canvas.drawText(mTitle[6],
                678,
                94 + 10, paint);
        paint.setTextSize(54f);
        paint.setColor(mColorBG[0]);
        // When both last values are zero, no last reading exists, so a placeholder is shown.
        if (mLastSys == 0 && mLastDia == 0){
            canvas.drawText("- -/- -", 590, 34 + 38, paint);
        } else {
            canvas.drawText(mLastSys + "/" + mLastDia, 590, 34 + 38, paint);
        }
        canvas.restore();
    }

    /**
     * 绘制纵轴最大/最小值和单位
     *
     * @param canvas
     */
    private void drawRang(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatio_x, mRatio_y);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        paint.setTextAlign(Align.RIGHT);
        paint.setTextSize(22f);
        paint.setColor(mColorBG[0]);
        String m_s_max = "";
        String m_s_min = "";
        // Unit 0 prints the axis bounds in mmHg, and unit 1 converts them with Method.MmghToKpa.
        // Any other value leaves both labels empty and keeps mUnitText from the previous draw.
        switch (mUnitBP) {

            case 0:
                m_s_max = "" + mBPSysMax;
                m_s_min = "" + mBPDiaMin;
                mUnitText = mTitle[1];
                break;
            case 1:
                m_s_max = "" + Method.MmghToKpa(mBPSysMax);
                m_s_min = "" + Method.MmghToKpa(mBPDiaMin);
                mUnitText = mTitle[2];
                break;

            default:
                break;
        }
        // Both labels are right-aligned at x 58: the top of the axis beside the box top, the
        // bottom beside the box bottom.
        canvas.drawText("" + m_s_max, mStation_max[0], mStation_max[1], paint);
        canvas.drawText("" + m_s_min, mStation_min[0], mStation_min[1], paint);
        paint.setTextSize(26f);
        canvas.drawText(mUnitText, mStation_Unit[0], mStation_Unit[1], paint);
        canvas.restore();
    }

    /**
     * 画每一天每一周每一月的波,V2
     */
    private void drawWaveNewV2(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatio_x, mRatio_y);
        // A new TrendsBPWave is built on each draw. It gets the same box, range and unitY as
        // drawDotes, so both map a pressure to the same Y.
        TrendsBPWave bpTrend = new TrendsBPWave(mContext);
        bpTrend.setmColorBG(mColorBG);
        // 画框W RectF
        bpTrend.setmWRealRect(mWRealRect);
        // 要画的数据点
        bpTrend.setmMap_BP_date(mMap_BP_date);
        // mMap_BP_date的长度bp点的个数
        bpTrend.setmBPMapSize(mBPMapSize);
        // bp最大值
        bpTrend.setmBPSysMax(mBPSysMax);
        // 舒张压最小值
        bpTrend.setmBPDiaMin(mBPDiaMin);
        // 无数据Boolean
        bpTrend.setNoData(isNoData);
        // 文字颜色
        bpTrend.setmColorText(mColorText);
        // mode 周／月／年
        bpTrend.setmTRENDS_TYPE(mTRENDS_TYPE);
        // 每单位血压值对应的像素高度
        bpTrend.setUnitY(unitY);
        //是否myvitals
        bpTrend.setMyVitals(mIsMyVitals);
        // 无数据文字
        bpTrend.setmTextNoData(mTextNoData);
        // 日趋势
        bpTrend.setDay(true);

        // Must run between save and restore so the wave is drawn in the scaled design space.
        bpTrend.bPWaveV2(canvas);
        canvas.restore();
    }

    /**
     * 画每一天每一周每一月的点
     */
    private void drawDotes(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatio_x, mRatio_y);
        // With no readings, the day message is centred at (360, 200) in design coordinates instead
        // of any bars.
        if (isNoData) {
            // Smaller text is used when equal2L matches any of these three codes.
            if (AdaptationUtils.equal2L("fr") || AdaptationUtils.equal2L("de") || AdaptationUtils.equal2L("el")) {
                paint.setTextSize(20f);
            } else {
                paint.setTextSize(40f);
            }
            paint.setColor(mColorText[5]);
            paint.setTextAlign(Align.CENTER);
            canvas.drawText(mTextNoData[0], (720 / 2), 400 / 2, paint);
        } else {
            for (int i = 0; i < mBPMapSize; i++) {
                BPTrendsToolsV2.Trends trendsV2 = mMap_BP_date.get(i);
                // 收缩压
                int sys = (int) trendsV2.getSys_max();
                // 舒张压
                int dia = (int) trendsV2.getDia_min();

                // Values are clamped before conversion: systolic to 60–260 and diastolic to
                // 40–199. For example, a systolic of 275 is plotted at 260.
                if (sys > 260) {
                    sys = 260;
                }
                if (sys < 60) {
                    sys = 60;
                }

                if (dia > 199) {
                    dia = 199;
                }
                if (dia < 40) {
                    dia = 40;
                }
                // 转换成屏幕坐标Y
                float systemp = mWRealRect.bottom - 10 - (sys - mBPDiaMin) * unitY;
                // Y grows downward, so a higher pressure gives a smaller Y. With bottom 274,
                // mBPDiaMin 40 and unitY 0.836, sys 140 maps to 264 - 100 * 0.836 ≈ 180.4 and dia
                // 80 maps to ≈ 230.6.
                float diatemp = mWRealRect.bottom - 10 - (dia - mBPDiaMin) * unitY;
                // 赋值X坐标
                float x = 0;
                // Mode 0 places each reading by its timestamp. Otherwise entries are spread evenly
                // from x 78 across the box: for example, 5 entries over a width of 588 are 147
                // apart.
                if (mTRENDS_TYPE == 0) {
                    x = TrendsBPWave.getXStation(trendsV2.getTS());
                } else {
                    x = 78 + i * (mWRealRect.right - mWRealRect.left) / (mBPMapSize - 1);
                }
                // 判断是不是无效值
                if (sys < mBPDiaMin || dia < mBPDiaMin) {

                } else {
                    // This point is reached only when neither clamped value is below the axis
                    // bottom; such readings are not drawn at all.
                    int BPLever = trendsV2.getBPLevel();
                    int colorCir = getBPColor(BPLever,sys,dia);
                    paint.setColor(colorCir);
                    paint.setStrokeWidth(2f);
                    // Draws a dashed vertical bar from the systolic point down to the diastolic
                    // point, with 7 px dashes every 10 px. From 180.4 to 230.6 the dashes start at
                    // 180.4, 190.4 … 230.4. When systemp is not above diatemp, no dashes are
                    // drawn.
                    for (float j = systemp; j < diatemp; j = j + 10f) {
                        canvas.drawLine(x, j, x, j + 7, paint);
                    }
                    paint.setColor(colorCir);
                    // The filled 5 px circle marks systolic. The white 3 px centre turns the
                    // diastolic circle into a ring, matching the header legend.
                    canvas.drawCircle(x, systemp, 5f, paint);
                    canvas.drawCircle(x, diatemp, 5f, paint);
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, diatemp, 3f, paint);
                }

            }
        }
        canvas.restore();
    }

    // 设置时间轴
    private void drawDate(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatio_x, mRatio_y);
        // Timestamps are collected in key order 0..size-1 into a fresh list on each draw, for
        // TrendsDate to lay out the axis text.
        arrList_TS = new ArrayList<Long>();
        for (int i = 0; i < mBPMapSize; i++) {
            arrList_TS.add(mMap_BP_date.get(i).getTS());
        }

        TrendsDate trendsDate = new TrendsDate(mContext);
        trendsDate.setColorBG(mColorBG[0]);
        trendsDate.setDataText(mDataText);
        trendsDate.setMapSize(mBPMapSize);
        trendsDate.setNodeData(mNodeData);
        trendsDate.setTimeRect(mTimeRect);
        trendsDate.setTRENDS_TYPE(mTRENDS_TYPE);
        trendsDate.setTS(arrList_TS);
        trendsDate.setContext(mContext);
        trendsDate.setDay(true);
        // drawDate runs inside the scaled design space like the other helpers.
        trendsDate.drawDate(canvas);
        canvas.restore();
    }

    // 判断是 Lever颜色，同时判断合理范围
    private int getBPColor(int BPLevel, int sys, int dia) {
        int color = 0;
        if (!mISwho) {

            // getJNCrang results 1–4 pick m_jncColor entries in order. Any other result leaves
            // color at 0, which is fully transparent.
            switch (PublicMethod.getJNCrang(sys, dia)) {
                case 1:
                    color = Color.parseColor(m_jncColor[0]);
                    break;
                case 2:
                    color = Color.parseColor(m_jncColor[1]);
                    break;
                case 3:
                    color = Color.parseColor(m_jncColor[2]);
                    break;
                case 4:
                    color = Color.parseColor(m_jncColor[3]);
                    break;
            }
        } else {
            // Stored levels 1–6 pick a color from red to green. Any other level reuses the level-6
            // color.
            switch (BPLevel) {
                case 1:
                    color = Color.parseColor("#e55959");
                    break;
                case 2:
                    color = Color.parseColor("#ef9057");
                    break;
                case 3:
                    color = Color.parseColor("#f6c660");
                    break;
                case 4:
                    color = Color.parseColor("#d3db70");
                    break;
                case 5:
                    color = Color.parseColor("#97cb70");
                    break;
                case 6:
                    color = Color.parseColor("#5c9875");
                    break;
                default:
                    color = Color.parseColor("#5c9875");
            }
        }
        return color;
    }

    @Override
    public void destroyDrawingCache() {
        // Clears the goal flag. It is set again by the next setValue.
        super.destroyDrawingCache();
        isHaveGoal = false;
    }
}
