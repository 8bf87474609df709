/*
 * Draws a pulse-rate trend chart on a fixed 720x1280 design canvas that is scaled to the screen
 * size. setValue stores a map of Trends keyed 0..n-1, a goal pair, the unit and the trend type,
 * resets the layout coordinates and calls initValue. initValue reads the pulse range and the last
 * readings from the final map entry and derives the pixels-per-unit scale. onDraw then scales the
 * canvas and draws the title and lines through TrendsBG, draws the range labels itself, and hands
 * the curve to TrendsBPWave and the time axis to TrendsDate.
 */
package com.ellelor.trends.bp;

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

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.utils.TrendsBG;
import com.ellelor.trends.utils.TrendsBPWave;
import com.ellelor.trends.utils.TrendsDate;
import com.ellelor.utils.BPTrendsToolsV2;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class BP_PulseTrends_ViewV2 extends View {
    private final String TAG = "BP_DateTrends_View";
    private Paint paint;

    /**
     * Design-space size that every coordinate in this class is written in; onMeasure divides the
     * screen size by it, so a 1080-wide screen gives mRatio_x = 1080 / 720 = 1.5.
     */
    private float mBackgroundWidth = 720f;
    private float mBackgroundHeight = 1280f;

    /**
     * Applied through canvas.scale inside each draw helper, between save and restore, so the
     * design coordinates map onto the real screen.
     */
    private float mRatio_x = 1.0f;
    private float mRatio_y = 1.0f;



    /**
     * 字体颜色
     */
    private int[] mColorText = new int[]{Color.parseColor("#8098b4"),
            Color.parseColor("#6591fc"), Color.parseColor("#47b749"), Color.parseColor("#ccdafa"),
            Color.parseColor("#c6ebc6"), Color.parseColor("#dedede")};

    /**
     * JNC7画笔颜色
     */
    private String[] m_jncColor = new String[]{"#e55959", "#ef9057",
            "#f6c660", "#97cb70"};

    /**
     * 背景颜色数组
     */
    private int[] mColorBG = new int[]{Color.parseColor("#666666"),
            Color.parseColor("#f9f9f9"), Color.parseColor("#cccccc"),
            Color.parseColor("#999999")};


    /**
     * 左侧统计文字坐标
     */
    private int[] mStation_Title = new int[]{24, 44};
    /**
     * 直线坐标
     */
    private int[] mStationLine_Top = new int[]{14, 127, 690, 127};
    /**
     * Each line array is {x1, y1, x2, y2} in design units; setValue replaces both with lines at y
     * = 60 and y = 284.
     */
    private int[] mStationLine_Down = new int[]{14, 350, 690, 350};

    /**
     * 最大值坐标
     */
    private int[] mStation_max = new int[]{58, 89};
    /**
     * 最小值坐标
     */
    private int[] mStation_min = new int[]{58, 276};



    /**
     * 工作区域
     */
    private RectF mWRealRect = null;
    /**
     * Strip below the plot that TrendsDate draws the time labels into; the constructor and
     * setValue give it different heights.
     */
    private RectF mTimeRect = null;

    /**
     * 坐标图线间的间隔
     */
    private float mNodeInterval = 98f;
    /**
     * Evaluated once at field initialisation as 98 * 3 = 294, so a later change to mNodeInterval
     * does not update it.
     */
    private float mNodeData = mNodeInterval * 3;//3 是mDataText 的length

    /**
     * 下方文字数组
     */
    private String[] mDataText = new String[]{"0", "12", "24"};


    /**
     * 左侧统计文字数组
     */
    private String[] mTitle = new String[]{
            getResources().getString(R.string.input_bp_pulse),
            getResources().getString(R.string.input_bp_sys_unit),
            getResources().getString(R.string.input_bp_sys_unit2),
            getResources().getString(R.string.input_bp_sys),
            getResources().getString(R.string.input_bp_dia),
            getResources().getString(R.string.BPTrends_minmax),
            getResources().getString(R.string.BPTrends_LastTest)};

    /**
     * Passed unchanged to TrendsBPWave along with the isNoData flag.
     */
    private String[] mTextNoData = new String[]{
            getResources().getString(R.string.today_nodate),
            getResources().getString(R.string.week_nodate),
            getResources().getString(R.string.month_nodate),
            getResources().getString(R.string.year_nodate),
            getResources().getString(R.string.trends_nodata)};

    /**
     * 左侧单位坐标
     */
    private int[] mStation_Unit = new int[]{58, 110};

    /**
     * Pixels per pulse unit, equal to the plot height divided by (max - min); initValue sets it
     * and it is shared with TrendsBPWave and drawDotes.
     */
    float unitY = 0;
    /**
     * 趋势类型坐标
     */
    private int[] mTCoord = new int[]{24, 39};

    /**
     * Read with get(i) and get(size - 1), so the keys must run 0..size-1; a missing key returns
     * null and the following getter call throws.
     */
    private LinkedHashMap<Integer, BPTrendsToolsV2.Trends> mMap_BP_date = null;

    /**
     * Index 0 is the systolic goal and index 1 the diastolic goal; only initValue reads them, to
     * place the goal lines.
     */
    int[] mGoalBP = new int[2];
    private float mSysGoalCoords = 0;
    private float mDiaGoalCoords = 0;

    private boolean isNoData = false;
    private boolean isHaveGoal = false;
    private boolean mBallIsShow = false;

    private int mBPMapSize;

    private int mBPPulseMax;
    private int mBPPulseMin;

    private int mLastSys;
    private int mLastDia;

    private int mUnitBP = 0;
    private int mTRENDS_TYPE = 0;
    private boolean mIsMyVitals;
    /**
     * Refreshed from PublicMethod.isWHO in initValue; it selects which palette getBPColor uses.
     */
    private boolean mISwho = false;

    /**
     * 主体main上显示的单位
     */
    private String mUnitText = getResources().getString(R.string.HSTrends_bmp);

    /**
     * 主体顶部图标
     */
    private Bitmap[] bp_icon = new Bitmap[2];

    /**
     * The source rect covers the whole icon and the destination is a fixed 40x40 design-unit box
     * at the top right; only index 0 is filled.
     */
    private Rect[] bitMapRect_src = new Rect[2];
    private Rect[] bitMapRect_dst = new Rect[2];
    private Context mContext;

    public boolean ismBallIsShow() {
        return mBallIsShow;
    }

    public void setmBallIsShow(boolean is) {
        this.mBallIsShow = is;
    }

    /**
     * For an empty map this returns false and changes no state, so the view keeps its previous
     * data. Otherwise it keeps the caller's map and goal array by reference, switches to the
     * tighter plot layout, recomputes the scale and requests a redraw.
     */
    public boolean setValue(LinkedHashMap<Integer, BPTrendsToolsV2.Trends> bP_date,
                            int[] mStandardBP, int mUnitBP, int mTRENDS_TYPE, boolean isMyVitals) {
        if (bP_date.size() == 0) {
            return false;
        }
        this.mMap_BP_date = bP_date;
        this.mGoalBP = mStandardBP;
        this.mUnitBP = mUnitBP;
        this.mTRENDS_TYPE = mTRENDS_TYPE;
        this.mIsMyVitals = isMyVitals;

        // The plot is 588 x 194 design units; with a pulse range of 60..100, unitY = 194 / 40 =
        // 4.85.
        mWRealRect = new RectF(78, 90, 666, 284);
        mStationLine_Top = new int[]{14, 60, 690, 60};
        mStationLine_Down = new int[]{14, 284, 690, 284};

        mTimeRect = new RectF(78, 284, 666, 328);
        mStation_Title = new int[]{24, 44};

        mStation_max = new int[]{58, 89};
        mStation_min = new int[]{58, 276};

        mStation_Unit = new int[]{58, 110};

        initValue();
        invalidate();
        return true;
    }

    /**
     * The range and the last readings come only from the final map entry; the earlier entries are
     * read later, while drawing.
     */
    private void initValue() {
        isNoData = false;

        mISwho = PublicMethod.isWHO();

        mBPMapSize = mMap_BP_date.size();
        mBPPulseMax = (int) mMap_BP_date.get(mBPMapSize - 1).getPr_Max();
        mBPPulseMin = (int) mMap_BP_date.get(mBPMapSize - 1).getPr_Min();

        // When max equals min, the divisor below would be zero. If both are 0 the axis falls back
        // to 0..100 and the chart is marked as having no data; otherwise min drops to 0, so a flat
        // 72 gives the range 0..72.
        if (mBPPulseMax == mBPPulseMin) {
            if (mBPPulseMax == 0) {
                mBPPulseMax = 100;
                mBPPulseMin = 0;
                isNoData = true;
            } else {
                mBPPulseMin = 0;
            }
        }

        mLastSys = (int) mMap_BP_date.get(mBPMapSize - 1).getLast_sys();
        mLastDia = (int) mMap_BP_date.get(mBPMapSize - 1).getLast_dia();


        // The divisor cannot be zero after the check above. In the goal positions, screen y grows
        // downward, so a larger value sits higher, 10 units above the plot bottom at the minimum;
        // for example, bottom 284, min 60, unitY 4.85 and goal 80 give 284 - 10 - 97 = 177.
        unitY = mWRealRect.height() / (mBPPulseMax - mBPPulseMin);

        // 目标值坐标
        mSysGoalCoords = mWRealRect.bottom
                - 10
                - ((mGoalBP[0] - mBPPulseMin))
                * unitY;
        mDiaGoalCoords = mWRealRect.bottom
                - 10
                - ((mGoalBP[1] - mBPPulseMin))
                * unitY;
    }


    /**
     * The measure specs are ignored; the view always claims the full screen size from
     * AppsDeviceParameters, and the scale ratios are derived here.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = AppsDeviceParameters.screenWidth;
        int heigh = AppsDeviceParameters.screenHeigh;

        mRatio_x = width / mBackgroundWidth;
        mRatio_y = heigh / mBackgroundHeight;
        setMeasuredDimension(width, heigh);
    }

    /**
     * Starts with an empty map and a taller default plot. Until setValue runs, mBPMapSize and
     * unitY stay 0, so onDraw passes an empty data set to the helpers.
     */
    public BP_PulseTrends_ViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        initBitmap();
        mMap_BP_date = new LinkedHashMap<Integer, BPTrendsToolsV2.Trends>();
        mWRealRect = new RectF(78f, 127f, 666f, 350f);
        mTimeRect = new RectF(78f, 350f, 666f, 398f);
    }

    /**
     * 载入bitmap
     */
    private void initBitmap() {
        bp_icon[0] = BitmapFactory.decodeResource(getResources(), R.drawable.trendscrow);

        bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(),
                bp_icon[0].getHeight());
        bitMapRect_dst[0] = new Rect(652, 10, 692, 50);

    }

    /**
     * The order sets the layering: background first, range labels and icon next, the curve over
     * them, and the dates last; the paint field created here is the one drawDotes draws with.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        drawTitleAndBackground(canvas);// 标题和背景
        drawRang(canvas);// 画左边的范围
        drawWaveNewV2(canvas);//画曲线

        drawDate(canvas);//画日期
    }

    /**
     * 画上方文字和背景
     *
     * @param canvas
     */
    private void drawTitleAndBackground(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatio_x, mRatio_y);
        TrendsBG bg = new TrendsBG();
        bg.setTitle(mTitle);
        bg.setStation_Title(mStation_Title);
        bg.setMyVitals(mIsMyVitals);
        bg.setColor(mColorBG);
        bg.setStationLineTop(mStationLine_Top);
        bg.setStationLineBottom(mStationLine_Down);
        bg.drawBG(canvas);

        canvas.restore();
    }

    /**
     * 画左侧范围
     *
     * @param canvas
     */
    private void drawRang(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatio_x, mRatio_y);
        // This local paint shadows the field, so the styling below does not affect drawDotes.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(22);

        paint.setColor(mColorBG[0]);
        // Right alignment makes the max and min labels end at x = 58, the left edge of the plot
        // area.
        canvas.drawText("" + mBPPulseMax, mStation_max[0], mStation_max[1],
                paint);
        canvas.drawText("" + mBPPulseMin, mStation_min[0], mStation_min[1],
                paint);


        canvas.drawBitmap(bp_icon[0], bitMapRect_src[0], bitMapRect_dst[0],
                null);

        // Unit text longer than five characters drops to size 10 so it fits the narrow left
        // margin.
        if (mUnitText.length() > 5) {
            paint.setTextSize(10);
        } else {
            paint.setTextSize(17);
        }
        canvas.drawText(mUnitText, mStation_Unit[0], mStation_Unit[1], paint);


        canvas.restore();
    }

    /**
     * 画曲线
     *
     * @param canvas
     */
    private void drawWaveNewV2(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatio_x, mRatio_y);
        // The pulse max and min are passed through the systolic-max and diastolic-min setters, and
        // pulseChart draws the curve from those.
        TrendsBPWave w = new TrendsBPWave(mContext);
        w.setmColorBG(mColorBG);
        w.setmWRealRect(mWRealRect);
        w.setmMap_BP_date(mMap_BP_date);
        w.setmBPMapSize(mBPMapSize);
        w.setmBPSysMax(mBPPulseMax);
        w.setmBPDiaMin(mBPPulseMin);
        w.setNoData(isNoData);
        w.setmColorText(mColorText);
        w.setmTRENDS_TYPE(mTRENDS_TYPE);
        w.setUnitY(unitY);
        w.setMyVitals(mIsMyVitals);
        w.setmTextNoData(mTextNoData);
        w.pulseChart(canvas);

        canvas.restore();
    }

    /**
     * 画点
     *
     * @param canvas
     */
    private void drawDotes(Canvas canvas) {
        // Spaces the points evenly as left + i * width / (size - 1); with 5 entries and a width of
        // 588 the step is 147. Between the systolic and diastolic y it draws 7-unit dashes every
        // 10 units. The circles appear only when both values are positive, and the diastolic one
        // is a ring with a white centre.
        canvas.save();
        canvas.scale(mRatio_x, mRatio_y);


        for (int i = 0; i < mBPMapSize; i++) {
            BPTrendsToolsV2.Trends t = mMap_BP_date.get(i);
            int sys = (int) t.getSys_max();
            int dia = (int) t.getDia_min();

            float unitCoordSys = mWRealRect.bottom - 10 - (sys - mBPPulseMin)
                    * unitY;
            float unitCoordDia = mWRealRect.bottom - 10 - (dia - mBPPulseMin)
                    * unitY;

            float unitCoordDate = mWRealRect.left + i
                    * (mWRealRect.right - mWRealRect.left) / ((mBPMapSize - 1));

            int color = getBPColor(t.getBPLevel(), sys, dia);

            paint.setColor(color);
            paint.setStrokeWidth(2);

            // This local shadows the unitY field and serves only as the dash cursor.
            float unitY = unitCoordSys;
            while (unitY < unitCoordDia) {
                canvas.drawLine(unitCoordDate, unitY, unitCoordDate,
                        unitY + 7, paint);
                unitY += 10;
            }


            if (sys > 0 && dia > 0) {
                paint.setColor(color);
                canvas.drawCircle(unitCoordDate, unitCoordSys, 5, paint);
                canvas.drawCircle(unitCoordDate, unitCoordDia, 5, paint);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(unitCoordDate, unitCoordDia, 3, paint);
            }


        }


        canvas.restore();
    }

    private ArrayList<Long> arrList_TS = null;

    /**
     * 画日期
     *
     * @param canvas
     */
    private void drawDate(Canvas canvas) {
        // The timestamps are collected in key order 0..size-1, so the axis labels follow the same
        // order as the plotted points.
        canvas.save();
        canvas.scale(mRatio_x, mRatio_y);
        arrList_TS = new ArrayList<Long>();
        for (int i = 0; i < mBPMapSize; i++) {
            arrList_TS.add(mMap_BP_date.get(i).getTS());
        }

        TrendsDate d = new TrendsDate(mContext);
        d.setColorBG(mColorBG[0]);
        d.setDataText(mDataText);
        d.setMapSize(mBPMapSize);
        d.setNodeData(mNodeData);
        d.setTimeRect(mTimeRect);
        d.setTRENDS_TYPE(mTRENDS_TYPE);
        d.setTS(arrList_TS);
        d.setContext(mContext);
        d.drawDate(canvas);


        canvas.restore();
    }

    /**
     * Without WHO mode, the JNC range 1..4 selects from m_jncColor and any other result returns 0,
     * a fully transparent colour. In WHO mode, levels 1..6 each have a colour and any other level
     * takes the colour of level 6.
     */
    private int getBPColor(int level, int sysMax, int diaMin) {
        int color = 0;
        if (!mISwho) {
            int jnc = PublicMethod.getJNCrang(sysMax, diaMin);

            switch (jnc) {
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
                default:
                    break;
            }
        } else {
            switch (level) {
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
                    break;
            }
        }
        return color;
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();

        // Clears the goal flag so the next initValue or draw starts from the default no-goal state.
        isHaveGoal = false;
    }
}
