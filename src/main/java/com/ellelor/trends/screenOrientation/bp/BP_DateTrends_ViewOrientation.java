/*
 * Draws a landscape blood-pressure chart of daily entries. Each entry is a dashed vertical bar
 * from its systolic to its diastolic value, coloured through BP_DateTrends_View.getBPColor, and
 * neighbouring points are joined by grey lines. Optional goal lines, a value scale, and time, date
 * and year labels are drawn with it. setValue loads a map of entries and derives the clamped value
 * scale and pixels-per-unit factor. onDraw then lays out x positions through repaintStation before
 * the later passes read them, all in a 1280-wide design space scaled by the ratios from onMeasure.
 * With more than six entries the chart can be dragged sideways: onTouch turns movement into
 * offsets through repaintView, and a short tap inside the plot shows a value bubble above the
 * touched systolic dot.
 */
package com.ellelor.trends.screenOrientation.bp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.bp.BP_DateTrends_View;
import com.ellelor.trends.utils.TrendsBG;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.BPTrendsToolsV2;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * 血压每日 横屏
 */
public class BP_DateTrends_ViewOrientation extends View implements View.OnTouchListener {

    private final String TAG = "BP_DateTrends_ViewOrientation";

    private Context mContext;

    /**
     * Design size of the portrait screen: mBackgroundHeight is the design width of the landscape
     * chart and divides the screen height in onMeasure, which lowers it to 1184 when the screen is
     * 720 by 1184.
     */
    private float mBackgroundWidth = 720f;
    private float mBackgroundHeight = 1280f;
    /**
     * Design-to-pixel scale factors, 1 until onMeasure runs; every draw pass scales the canvas by
     * them, and onTouch divides touch coordinates by them to compare in design units.
     */
    private float mRatioX = 1;
    private float mRatioY = 1;
    /**
     * Visible x bounds: a point whose x is not strictly between rangLeft and rangRight gets no
     * link, label or dot. They are computed once from AppsDeviceParameters.view_right and
     * view_left scaled by screen height over 1280, since mBackgroundHeight still holds its initial
     * value when these initializers run.
     */
    private float rangRight = AppsDeviceParameters.view_right * AdaptationUtils.getScreenHeigh() / mBackgroundHeight;
    private float rangLeft = -AppsDeviceParameters.view_left * AdaptationUtils.getScreenHeigh() / mBackgroundHeight;
    /**
     * Drag offset in design units not yet applied to point positions; repaintView adds to it,
     * repaintStation reads it, and onDraw resets it to 0 once the positions are laid out.
     */
    private float mTagLeft = 0;

    /**
     * Shared paint, recreated at the start of each onDraw; the no-data text in drawWaveNewV2 and
     * all of drawDotes use it, while the other passes make their own.
     */
    private Paint paint;

    /**
     * Index 0 is label text, 1 the right margin fill and 2 the bottom rule; the whole array also
     * goes to TrendsBG.
     */
    private int[] mColorBG = new int[] { Color.parseColor("#333333"), Color.parseColor("#f9f9f9"),
            Color.parseColor("#cccccc"), Color.parseColor("#999999") };
    /**
     * Handed whole to TrendsBG; drawRang shows entry 1 as the unit label for unit 0 and entry 2
     * for unit 1.
     */
    private String[] mTitle = new String[] { getResources().getString(R.string.bptrends_date),
            getResources().getString(R.string.input_bp_sys_unit), getResources().getString(R.string.input_bp_sys_unit2),
            getResources().getString(R.string.input_bp_sys), getResources().getString(R.string.input_bp_dia),
            getResources().getString(R.string.BPTrends_minmax), getResources().getString(R.string.BPTrends_LastTest),
            getResources().getString(R.string.myvitals_Bloodpressure), }; // 血压
    private String mTextNoData = getResources().getString(R.string.trends_nodata);
     // 没有数据标题
    private int[] mColorText = new int[] { Color.parseColor("#8098b4"), Color.parseColor("#6591fc"),
            Color.parseColor("#47b749"), Color.parseColor("#ccdafa"), Color.parseColor("#c6ebc6"),
            Color.parseColor("#dedede"), Color.parseColor("#333333") };
    /**
     * Plot area in design units, set by the constructors to x 152..1202 and y 222..614; values map
     * onto its 392-unit height and points are anchored 95 in from either side.
     */
    private RectF mWRealRect = null;
    private RectF mTimeRect = null;

    /**
     * Label anchors are {x, y} in design units; the line arrays are {x1, y1, x2, y2}, with y 96
     * and 614 bounding the band that drawRang masks at the sides.
     */
    private int[] mStation_Title = new int[] { 28, 64 };
    private int[] mStationLine_Top = new int[] { 0, 96, 1280, 96 };
    private int[] mStationLine_Down = new int[] { 0, 614, 1280, 614 };
    private int[] mStation_max = new int[] { 132, 222 };
    private int[] mStation_min = new int[] { 132, 596 };
    private int[] mStation_Unit = new int[] { 132, 144 };

    private float mNodeInterval = 175;

    private float move_startx = 0, move_starty = 0, move_stopx = 0, move_stopy = 0;
    private int movelength = 0;

    /**
     * Gap between neighbouring points in design units; drawYear uses the same 175 as the width of
     * the first slot.
     */
    private final float mSpace_Between_dot = 175;
    /**
     * mFirstNumOrg and mLastNumOrg are snapshots of the extents taken by repaintView before each
     * drag step; both 0 means no drag has happened yet, which makes repaintStation seed the
     * default layout.
     */
    private float mFirstNumOrg = 0;// 最前面的点的位置
    private float mLastNumOrg = 0;// 最后面的点的位置
    /**
     * The Crr extents are rewritten by repaintStation for each point and become the next Org
     * snapshot.
     */
    private float mFirstNumCrr = 0;// 移动后最前面的点的位置
    private float mLastNumCrr = 0;// 移动后最后面的点的位置
    /**
     * Extents of the layout repaintStation snaps to: first at 247 + (n-1) × 175 and last at 247
     * once the last point reached 247, otherwise first at 1107 and last at 1107 - (n-1) × 175.
     */
    private float mTheFirstNum;
    private float mTheLastNum;// 数据多的时候移动，第一个点和最后一个点的位置
    /**
     * Both are sized to the entry count by initValue and indexed like mArr_BP_date; mStopXCur is
     * filled in drawWaveNewV2 and read by the later passes, so that pass must run first in onDraw.
     */
    private float[] mStopXOrg;// 保存每个点的位置
    private float[] mStopXCur;// 移动后每个点的位置；

    /**
     * Entries keyed 0 to size-1; setValue reads them with get(i), and the entry at key size-1 also
     * supplies the overall maximum and minimum.
     */
    private LinkedHashMap<Integer, BPTrendsToolsV2.Trends> mMap_BP_date = null;
    /**
     * Draw order of the entries: key order with more than six, reversed key order otherwise.
     */
    private ArrayList<BPTrendsToolsV2.Trends> mArr_BP_date = null;
    /**
     * Index 0 is the systolic goal and 1 the diastolic goal, 0 meaning not set; getRang widens the
     * scale to include them only when both are set.
     */
    private int[] mGoalBP = new int[2];// 目标血压,SYS,DIA;
    /**
     * Top and bottom of the value scale; they start as the overall values from setValue and are
     * then clamped by getRang.
     */
    private int mBPSysMax;// 全部数据血压高值；
    private int mBPDiaMin;// 全部数据血压低值；
    private int mBPArrSize;
    private int mBPMapSize;
    /**
     * 0 draws raw values, 1 converts them with Method.MmghToKpa; any other value leaves the labels
     * empty.
     */
    private int mUnitBP = 0;// 单位
    private String mUnitText = "";
    private boolean mISwho = false;

    /**
     * Timestamps in seconds (multiplied by 1000 for Date and Calendar), rebuilt by drawDate and
     * read by drawYear, so drawYear must run after drawDate.
     */
    private ArrayList<Long> arrList_TS;

    /**
     * Design pixels per value unit: a value v is drawn at y = 614 - 10 - (v - mBPDiaMin) × unitY.
     */
    float unitY = 0;
    private float mSysGoalCoords = 0;
    private float mDiaGoalCoords = 0;
    /**
     * isNoData is set only when both scale bounds are 0; isShowTag is set by a tap and cleared on
     * the next touch down.
     */
    private boolean isNoData = false;
    private boolean isHaveGoal = false;
    private boolean isShowTag = false;

    /**
     * Slot 0 is decoded once at construction with a fixed target rectangle; slot 1 holds the
     * bubble image picked in initTagBitmap for the tapped point.
     */
    private Bitmap bp_icon[] = new Bitmap[2];
    private Rect[] bitMapRect_src = new Rect[2];
    private Rect[] bitMapRect_dst = new Rect[2];
    /**
     * tag_falg is cleared when a gesture causes a scroll step, so its lift shows no bubble; stay
     * holds the last movelength acted on, so move events repeating the same offset are skipped.
     */
    boolean tag_falg = true;
    int stay = 0;

    public BP_DateTrends_ViewOrientation(Context context) {
        this(context, null);
    }

    /**
     * Sets up empty data holders and the plot rectangles in design units, and registers the view
     * as its own touch listener so onTouch receives every gesture.
     */
    public BP_DateTrends_ViewOrientation(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        initBitmap();

        mMap_BP_date = new LinkedHashMap<Integer, BPTrendsToolsV2.Trends>();
        mArr_BP_date = new ArrayList<BPTrendsToolsV2.Trends>();

        mWRealRect = new RectF(152, 222, 1202, 614);
        mTimeRect = new RectF(152, 614, 1202, 720);
        setOnTouchListener(this);
    };

    /**
     * Same setup as the two-argument constructor, also passing defStyle to View.
     */
    public BP_DateTrends_ViewOrientation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initBitmap();
        mMap_BP_date = new LinkedHashMap<Integer, BPTrendsToolsV2.Trends>();
        mArr_BP_date = new ArrayList<BPTrendsToolsV2.Trends>();
        mWRealRect = new RectF(152, 222, 1202, 614);
        mTimeRect = new RectF(152, 614, 1202, 720);
        setOnTouchListener(this);
    }

    /**
     * The source rect covers the whole image; the target is a fixed 110 by 110 square near the top
     * right of the design canvas.
     */
    private void initBitmap() {
        bp_icon[0] = BitmapFactory.decodeResource(getResources(), R.drawable.trendscrow_orientation);
        bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(), bp_icon[0].getHeight());
        bitMapRect_dst[0] = new Rect(1194, 17, 1304, 127);
    }

    /**
     * Without WHO grading, the class from PublicMethod.getJNCrang(sys, dia) picks one of four
     * images, and any other class keeps whatever slot 1 held. With WHO grading, the level picks
     * one of six, and any other level uses the sixth.
     */
    private void initTagBitmap(float cx, float cy, int level, int sys, int dia) {

        if (!mISwho) {
            switch (PublicMethod.getJNCrang(sys, dia)) {
            case 1:
                bp_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.trendtag_orientation4_1);
                break;
            case 2:
                bp_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.trendtag_orientation4_2);
                break;
            case 3:
                bp_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.trendtag_orientation4_3);
                break;
            case 4:
                bp_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.trendtag_orientation4_4);
                break;
            default:
                break;
            }

        } else {
            switch (level) {
            case 1:
                bp_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.trendtag_orientation6_1);
                break;
            case 2:
                bp_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.trendtag_orientation6_2);
                break;
            case 3:
                bp_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.trendtag_orientation6_3);
                break;
            case 4:
                bp_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.trendtag_orientation6_4);
                break;
            case 5:
                bp_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.trendtag_orientation6_5);
                break;
            case 6:
                bp_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.trendtag_orientation6_6);
                break;

            default:
                bp_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.trendtag_orientation6_6);
                break;
            }
        }

        bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(), bp_icon[1].getHeight());
        // The bubble is 184 wide and 100 tall, centred on cx, with its bottom edge 9 above the
        // dot; for a dot at (600, 400) it spans x 508..692 and y 291..391.
        bitMapRect_dst[1] = new Rect((int) (cx - 92), (int) (cy - 9 - 100), (int) (cx + 92), (int) (cy - 9));
    }

    /**
     * Returns false and keeps all previous state when the map is empty; otherwise stores data,
     * goal and unit, rebuilds the draw list and recomputes the scale. Nothing here requests a
     * redraw.
     */
    public boolean setValue(LinkedHashMap<Integer, BPTrendsToolsV2.Trends> arrDataMap, int[] goal, int unit) {
        boolean flag = false;
        if (arrDataMap.size() != 0) {
            mMap_BP_date = arrDataMap;
            mGoalBP = goal;
            mUnitBP = unit;

            // Read on each load; it selects which image set initTagBitmap uses.
            mISwho = PublicMethod.isWHO();

            mBPMapSize = mMap_BP_date.size();

            // The overall maximum and minimum come from the entry at key size-1, so that key must
            // be present.
            mBPSysMax = (int) mMap_BP_date.get(mBPMapSize - 1).getSys_max_all();
            mBPDiaMin = (int) mMap_BP_date.get(mBPMapSize - 1).getDia_min_all();

            if (mBPMapSize > 0) {
                mArr_BP_date.clear();
                // Above six entries points are laid out from the right with index 0 rightmost, so
                // key order is kept. With six or fewer they go left to right from index 0, so the
                // keys are reversed and key 0 still ends up rightmost.
                if (mBPMapSize > 6) {
                    for (int i = 0; i < mBPMapSize; i++) {
                        BPTrendsToolsV2.Trends trends = mMap_BP_date.get(i);
                        mArr_BP_date.add(trends);
                    }
                } else {
                    for (int i = mBPMapSize - 1; i >= 0; i--) {
                        BPTrendsToolsV2.Trends trends = mMap_BP_date.get(i);
                        Log.i(TAG, "trends.SYS = " + mMap_BP_date.get(i).getSys_max());
                        mArr_BP_date.add(trends);
                    }
                }
            }
            initValue();
            flag = true;
        }

        return flag;
    }

    /**
     * Sizes the position arrays, clamps the scale, then derives unitY and the goal heights from
     * the clamped bounds. Example: bounds 60..180 and goal 140/90 give unitY = 392/120 ≈ 3.27, a
     * systolic goal y ≈ 604 - 80 × 3.27 ≈ 342.7 and a diastolic goal y ≈ 506.
     */
    private void initValue() {
        mBPArrSize = mArr_BP_date.size();

        mStopXOrg = new float[mBPArrSize];// 保存x的站位位置
        mStopXCur = new float[mBPArrSize];// 保存x的站位位置

        getRang();
        // getRang has run just before, so the bounds used here are the clamped ones.
        unitY = mWRealRect.height() / (mBPSysMax - mBPDiaMin);
        mSysGoalCoords = mWRealRect.bottom - 10 - (mGoalBP[0] - mBPDiaMin) * unitY;
        mDiaGoalCoords = mWRealRect.bottom - 10 - (mGoalBP[1] - mBPDiaMin) * unitY;
    }

    /**
     * Equal bounds of 0 mean no data and give 40..260, while equal nonzero bounds drop the bottom
     * to 0 (120 and 120 give 0..120). A bottom at or under 40 but not 0 is raised to 40, a top at
     * or over 260 is lowered to 260, and an inverted pair gives 0..260. A goal with both parts set
     * then widens the range to include it, while a goal with one part set only turns on goal
     * drawing.
     */
    private void getRang() {// 获取标尺最大值和最小值
        Log.i(TAG, "mBPSysMax = " + mBPSysMax);
        Log.i(TAG, "mBPDiaMin = " + mBPDiaMin);
        if (mBPSysMax == mBPDiaMin) {
            if (mBPSysMax == 0) {
                mBPSysMax = 260;
                mBPDiaMin = 40;
                isNoData = true;
            } else {
                mBPDiaMin = 0;
            }
        } else if (mBPSysMax > mBPDiaMin) {

            if (mBPDiaMin != 0 && mBPDiaMin <= 40) {
                mBPDiaMin = 40;
            }
            if (mBPSysMax >= 260) {
                mBPSysMax = 260;
            }
        } else {
            mBPSysMax = 260;
            mBPDiaMin = 0;
        }
        if (mGoalBP[0] != 0 && mGoalBP[1] != 0) {// 高低压都存在的时候
            if (mBPSysMax < mGoalBP[0]) {
                mBPSysMax = mGoalBP[0];
            }
            if (mBPDiaMin > mGoalBP[1]) {
                mBPDiaMin = mGoalBP[1];
            }
            isHaveGoal = true;
        } else if (mGoalBP[0] != 0 || mGoalBP[1] != 0) {
            isHaveGoal = true;
        }

    }

    /**
     * Measures as screen height by screen width, so the view takes the landscape size of the
     * portrait-reported screen.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = AppsDeviceParameters.screenWidth;
        int h = AppsDeviceParameters.screenHeigh;

        if (w == 720 && h == 1184) {
            mBackgroundWidth = 720f;
            mBackgroundHeight = 1184f;
        }

        // For a 1080 by 1920 screen, mRatioX = 1920/1280 = 1.5 and mRatioY = 1080/720 = 1.5.
        mRatioX = (float) h / mBackgroundHeight;
        mRatioY = (float) (w) / (mBackgroundWidth);
        setMeasuredDimension(h, w);
    }

    /**
     * Pass order matters: drawWaveNewV2 computes the x positions that the dot, date and year
     * passes read. drawRang comes after the dots so its side fills cover points scrolled into the
     * margins, and drawYear reads the timestamp list drawDate builds.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawTitleAndBackground(canvas);

        // Goal lines are skipped when the scale was filled in for empty data or when no goal is
        // set.
        if (!isNoData && isHaveGoal) {
            drawGoal(canvas);
        }
        LogUtils.i("w:" + AdaptationUtils.getScreenWidth() + "--h:" + AdaptationUtils.getScreenHeigh() + "--rangRight:"
                + rangRight);

        drawWaveNewV2(canvas);
        // The drag offset is now stored in mStopXOrg, so it must not be applied again.
        mTagLeft = 0;
        drawDotes(canvas);
        drawRang(canvas);
        drawDate(canvas);
        drawYear(canvas);
    }

    private void drawTitleAndBackground(Canvas canvas) {
        // Every pass saves, scales to design units and restores, so the scaling never compounds
        // across passes.
        canvas.save();
        canvas.scale(mRatioX, mRatioY);
        TrendsBG mBG = new TrendsBG();
        mBG.setTitle(mTitle);
        mBG.setStation_Title(mStation_Title);
        mBG.setMyVitals(false);
        mBG.setColor(mColorBG);
        mBG.setStationLineTop(mStationLine_Top);
        mBG.setStationLineBottom(mStationLine_Down);
        mBG.setIsbp(true);
        mBG.drawBG_Orientation(canvas);
        canvas.restore();
    }

    /**
     * Each goal is a horizontal line across the 1050-wide plot with a right-pointing triangle 14.4
     * long and 20 tall at the left edge; systolic uses mColorText[3] and diastolic mColorText[4].
     */
    private void drawGoal(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatioX, mRatioY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        paint.setAlpha(100);
        paint.setStrokeWidth(2);
        paint.setColor(mColorText[3]);

        canvas.drawLine(152, mSysGoalCoords, 152 + 1050, mSysGoalCoords, paint);

        Path path = new Path();
        paint.setColor(mColorText[3]);
        paint.setStyle(Style.FILL);
        path.moveTo(152, mSysGoalCoords - 10);
        path.lineTo(166.4f, mSysGoalCoords);
        path.lineTo(152, mSysGoalCoords + 10);
        path.close();

        canvas.drawPath(path, paint);

        Path path2 = new Path();
        paint.setColor(mColorText[4]);
        canvas.drawLine(152, mDiaGoalCoords, 152 + 1050, mDiaGoalCoords, paint);
        path2.moveTo(152, mDiaGoalCoords - 10);
        path2.lineTo(166.4f, mDiaGoalCoords);
        path2.lineTo(152, mDiaGoalCoords + 10);
        path2.close();
        canvas.drawPath(path2, paint);
        canvas.restore();
    }

    private void drawRang(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatioX, mRatioY);
        // Runs getRang again so the printed top and bottom are the clamped values; unitY is not
        // recomputed here.
        getRang();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        paint.setColor(Color.parseColor("#ffffff"));
        // Fills the left label column and the right margin between the two rules, hiding links and
        // dots scrolled past the plot edges before the scale labels go on top.
        canvas.drawRect(0f, mStationLine_Top[1] + 1, 152, mStationLine_Down[1] - 1, paint);
        paint.setColor(mColorBG[1]);
        canvas.drawRect(1202f, mStationLine_Top[1] + 1, 1280f, mStationLine_Down[1] - 1, paint);
        paint.setTextAlign(Align.RIGHT);
        paint.setTextSize(36f);
        paint.setColor(mColorBG[0]);
        String sysUnit = "";
        String diaUnit = "";
        switch (mUnitBP) {
        case 0:
            sysUnit = "" + mBPSysMax;
            diaUnit = "" + mBPDiaMin;
            mUnitText = mTitle[1];
            break;
        case 1:
            sysUnit = "" + Method.MmghToKpa(mBPSysMax);
            diaUnit = "" + Method.MmghToKpa(mBPDiaMin);
            mUnitText = mTitle[2];
            break;

        default:
            break;
        }
        // Labels are right-aligned at x 132, just left of the plot's left edge at 152.
        canvas.drawText("" + sysUnit, mStation_max[0], mStation_max[1], paint);
        canvas.drawText("" + diaUnit, mStation_min[0], mStation_min[1], paint);
        paint.setTextSize(33f);
        canvas.drawText(mUnitText, mStation_Unit[0], mStation_Unit[1], paint);

        // 标尺下
        paint.setColor(mColorBG[2]);
        // Redraws the bottom rule over anything the data passes drew across it.
        canvas.drawLine(mStationLine_Down[0], mStationLine_Down[1], mStationLine_Down[2], mStationLine_Down[3], paint);
        canvas.restore();
    }

    /**
     * Lays out x for each point with positive readings via repaintStation and joins it to the
     * previous such point at both heights. A point with a zero reading keeps its old x and is not
     * linked, and the next valid point links back to the last valid one.
     */
    private void drawWaveNewV2(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatioX, mRatioY);
        int sysMax;
        int diaMin;
        float sysMaxLast = 0;
        float diaMinLast = 0;
        float sysY = 0;
        float diaY = 0;
        // Only read after a valid point has replaced it, because a link needs sysMaxLast and
        // diaMinLast above 0.
        float lastPointX = mWRealRect.right;
        if (mBPArrSize > 0) {
            for (int i = 0; i < mBPArrSize; i++) {
                BPTrendsToolsV2.Trends trends = mArr_BP_date.get(i);
                sysMax = (int) trends.getSys_max();
                diaMin = (int) trends.getDia_min();

                // With bounds 60..180 (unitY ≈ 3.27), a systolic of 120 lands at 604 - 60 × 3.27 ≈
                // 408.
                sysY = mWRealRect.bottom - 10 - (sysMax - mBPDiaMin) * unitY;
                diaY = mWRealRect.bottom - 10 - (diaMin - mBPDiaMin) * unitY;
                if (sysMax > 0 && diaMin > 0) {
                    // The position must be computed before the link test that uses it; a link is
                    // drawn only when the current point lies strictly inside the visible bounds,
                    // even if the previous one does not.
                    mStopXCur[i] = repaintStation(i);
                    // 绘制两点之间的连接线
                    if (sysMaxLast > 0 && diaMinLast > 0 && mStopXCur[i] < rangRight && mStopXCur[i] > rangLeft) {
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setColor(Color.parseColor("#dcdcdc"));
                        paint.setStrokeWidth(3);
                        canvas.drawLine(lastPointX, sysMaxLast, mStopXCur[i], sysY, paint);
                        canvas.drawLine(lastPointX, diaMinLast, mStopXCur[i], diaY, paint);
                    }
                    sysMaxLast = sysY;
                    diaMinLast = diaY;
                    lastPointX = mStopXCur[i];
                }
            }
        } else {
            // Empty draw list: shows the no-data text centred at x 638, y 375 in design units.
            paint.setTextSize(54.0f);
            paint.setColor(mColorText[5]);
            paint.setTextAlign(Align.CENTER);
            // 画字
            canvas.drawText(mTextNoData, 638, 750 / 2, paint);
        }
        canvas.restore();
    }

    /**
     * When a tap is shown, draws the bubble, faded halos and value text for the point under it.
     * For every point it then draws the dashed bar between its two heights and the solid dots.
     * Relies on mStopXCur from drawWaveNewV2 in the same frame.
     */
    private void drawDotes(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatioX, mRatioY);
        int sysMax;
        int diaMin;
        float sysY = 0;
        float diaY = 0;

        for (int i = 0; i < mBPArrSize; i++) {
            BPTrendsToolsV2.Trends trends = mArr_BP_date.get(i);
            sysMax = (int) trends.getSys_max();
            diaMin = (int) trends.getDia_min();

            sysY = mWRealRect.bottom - 10 - (sysMax - mBPDiaMin) * unitY;
            diaY = mWRealRect.bottom - 10 - (diaMin - mBPDiaMin) * unitY;

            int BPLevel = trends.getBPLevel();

            // 绘制气泡背景和内容
            if (isShowTag
                    && move_stopx / mRatioX >= mStopXCur[i] - 45
                    && move_stopx / mRatioX <= mStopXCur[i] + 45
                    && move_stopy / mRatioY >= sysY - 45
                    && move_stopy / mRatioY <= sysY + 45
            ) {// 区间内显示气泡

                // Reached only for a point whose systolic dot is within 45 design units of the tap
                // on both axes, after the touch position is divided by the ratios.
                initTagBitmap(mStopXCur[i], sysY, BPLevel, sysMax, diaMin);

                canvas.drawBitmap(bp_icon[1], bitMapRect_src[1], bitMapRect_dst[1], paint); // 通过绘制bitmap画底色（圆角矩形）

                // The halo uses the point's level colour at alpha 102 of 255, about 40%.
                paint.setColor(BP_DateTrends_View.getBPColor(BPLevel, sysMax, diaMin));

                paint.setAlpha(102);
                if (sysMax > 0 && diaMin > 0) {
                    canvas.drawCircle(mStopXCur[i], sysY, 20, paint);
                    canvas.drawCircle(mStopXCur[i], diaY, 20, paint);
                }

                paint.setAlpha(255);
                paint.setTextSize(38.0f);
                paint.setColor(Color.WHITE);
                paint.setTextAlign(Align.CENTER);
                String sys = "";
                String dia = "";

                switch (mUnitBP) {
                case 0:
                    sys = "" + sysMax;
                    dia = "" + diaMin;
                    break;
                case 1:
                    sys = "" + Method.MmghToKpa(sysMax);
                    dia = "" + Method.MmghToKpa(diaMin);
                    break;
                default:
                    break;
                }

                // The value text sits 60 above the systolic dot and is drawn only for a visible
                // point.
                if (mStopXCur[i] < rangRight && mStopXCur[i] > rangLeft) {
                    canvas.drawText(sys + "/" + dia, mStopXCur[i], sysY - 60, paint);
                }
            }

            paint.setColor(BP_DateTrends_View.getBPColor(BPLevel, sysMax, diaMin));
            // 画竖线
            paint.setStrokeWidth(4);
            // Dashes 7 long every 10 units from the systolic y down to the diastolic y; a 400 to
            // 500 span gives 10 dashes, and none are drawn when diastolic y is not below systolic
            // y.
            for (float j = sysY; j < diaY; j = j + 10) {
                if (mStopXCur[i] < rangRight && mStopXCur[i] > rangLeft) {
                    canvas.drawLine(mStopXCur[i], j, mStopXCur[i], j + 7, paint);
                }
            }

            // Level-coloured dots of radius 9 at both heights, with a white radius-5 centre on the
            // diastolic dot.
            if (sysMax > 0 && diaMin > 0 && mStopXCur[i] < rangRight && mStopXCur[i] > rangLeft) {
                paint.setColor(BP_DateTrends_View.getBPColor(BPLevel, sysMax, diaMin));
                canvas.drawCircle(mStopXCur[i], sysY, 9, paint);
                canvas.drawCircle(mStopXCur[i], diaY, 9, paint);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(mStopXCur[i], diaY, 4 + 1, paint);
            }
        }
        canvas.restore();
    }

    /**
     * Rebuilds the timestamp list, then, for each visible point with a nonzero timestamp, writes
     * its time at y 656. When the day string from getDefaultTimerStr (format 1) differs from the
     * last one handled, it also writes an MM-dd date at y 694.
     */
    private void drawDate(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatioX, mRatioY);
        arrList_TS = new ArrayList<Long>();
        for (int i = 0; i < mBPArrSize; i++) {
            arrList_TS.add(mArr_BP_date.get(i).getTS());
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(22f);
        paint.setColor(mColorBG[0]);
        paint.setStrokeWidth(2);
        paint.setTextAlign(Align.CENTER);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        paint.setTextSize(32f);

        String lastDateTmp = "";

        if (arrList_TS != null && arrList_TS.size() > 0) {
            for (int i = 0; i < arrList_TS.size(); i++) {
                paint.setColor(mColorBG[0]);
                paint.setTextAlign(Align.CENTER);

                if (arrList_TS.get(i) != 0) {
                    if (mStopXCur[i] < rangRight && mStopXCur[i] > rangLeft) {
                        canvas.drawText("" + PublicMethod.getDefaultTimerStr(mContext,
                                PublicMethod.TS2String(arrList_TS.get(i)), 2), mStopXCur[i], 610 + 46, paint);// 画时间

                        String tmpStr = PublicMethod.getDefaultTimerStr(mContext,
                                PublicMethod.TS2String(arrList_TS.get(i)), 1);
                        // With more than six points, a change of day string writes the previous
                        // entry's date at that entry's x. The final entry also always gets its own
                        // date, and for it the previous entry's date is written only when that
                        // index is above 0.
                        if (arrList_TS.size() > 6) {

                            if (i == arrList_TS.size() - 1) {
                                // SimpleDateFormat uses the default locale and time zone.
                                canvas.drawText(
                                        ""
                                                + new SimpleDateFormat("MM-dd").format(new Date(arrList_TS.get(i) * 1000)),
                                        mStopXCur[i], 610 + 84, paint);
                                
                                if (null != tmpStr && !tmpStr.equals(lastDateTmp)) {
                                   
                                    if (i - 1 > 0) {
                                        canvas.drawText("" + new SimpleDateFormat("MM-dd").format(new Date(arrList_TS.get(i - 1) * 1000)),
                                                mStopXCur[i - 1], 610 + 84, paint);
                                    }
                                    
                                    lastDateTmp = tmpStr;
                                }
                                
                            } else {

                                if (null != tmpStr && !tmpStr.equals(lastDateTmp)) {

                                    if (i - 1 >= 0) {
                                        canvas.drawText("" + new SimpleDateFormat("MM-dd").format(new Date(arrList_TS.get(i - 1) * 1000)),
                                                mStopXCur[i - 1], 610 + 84, paint);
                                    }
                                    
                                    lastDateTmp = tmpStr;
                                }
                            }
                            

                        } else {

                            // With six or fewer points, the date goes under the point whose day
                            // string first differs from the last one handled.
                            if (null != tmpStr && !tmpStr.equals(lastDateTmp)) {

                                canvas.drawText("" + new SimpleDateFormat("MM-dd").format(new Date(arrList_TS.get(i) * 1000)),
                                        mStopXCur[i], 610 + 84, paint);

                                lastDateTmp = tmpStr;

                            }
                        }

                    }
                }
            }
        }
        canvas.restore();
    }

    /**
     * Writes a year into the label column, right-aligned at x 132 and y 656.
     */
    private void drawYear(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatioX, mRatioY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(22f);
        paint.setColor(mColorBG[0]);
        paint.setStrokeWidth(2);
        paint.setTextAlign(Align.CENTER);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        paint.setTextSize(32f);
        int lastDateTmp = 0;
        for (int i = 0; i < arrList_TS.size(); i++) {
            if (arrList_TS.get(i) != 0) {
                // 年代
                if (arrList_TS.size() >= 6) {
                    if (mStopXCur[i] >= 152 && mStopXCur[i] < 152 + 175f) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(arrList_TS.get(i) * 1000);
                        int tmpDate = calendar.get(Calendar.YEAR);
                        if (tmpDate != lastDateTmp) {
                            paint.setColor(Color.parseColor("#ffffff"));
                            canvas.drawRect(0, 614, mStation_Unit[0], 690 + 4, paint);
                            paint.setColor(mColorBG[0]);
                            paint.setTextAlign(Align.RIGHT);
                            canvas.drawText("" + tmpDate, mStation_Unit[0], 610 + 46, paint);
                            lastDateTmp = tmpDate;
                        }
                    }
                } else {

                    // With fewer than six, the year of the last timestamp in the list is written
                    // at the same spot once per nonzero timestamp.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(arrList_TS.get(arrList_TS.size() - 1) * 1000);
                    int tmpDate = calendar.get(Calendar.YEAR);
                    paint.setColor(mColorBG[0]);
                    paint.setTextAlign(Align.RIGHT);
                    canvas.drawText("" + tmpDate, mStation_Unit[0], 610 + 46, paint);
                }
            }
        }
        canvas.restore();
    }

    /**
     * Returns and stores the x of point i. With six or fewer points they stay at 247 + i × 175, so
     * i = 5 is at 1122. With more, points start at 1107 - i × 175 and after a drag move to their
     * stored x plus mTagLeft, unless the first point reaches 1107 or less (snap to the default
     * layout) or the last reaches 247 or more (snap to the layout with the last point at 247).
     */
    private float repaintStation(int i) {

        float x = 0;

        // 1107 is the right anchor, 95 in from the plot's right edge; 247 is the matching left
        // anchor.
        float end = mWRealRect.right - 95;

        if (mBPArrSize > 6) {

            if (mLastNumOrg >= 247) {

                mTheFirstNum = mWRealRect.left + 95 + (mBPArrSize - 1) * mSpace_Between_dot;
                mTheLastNum = mWRealRect.left + 95;

            } else {
                mTheFirstNum = end;
                mTheLastNum = mWRealRect.right - 95 - (mBPArrSize - 1) * mSpace_Between_dot;
            }

            // No snapshot yet, so no drag has happened: the stored positions are seeded with the
            // default right-anchored layout.
            if (mFirstNumOrg == 0 && mLastNumOrg == 0) {

                mFirstNumCrr = mTagLeft + mTheFirstNum;
                mLastNumCrr = mTagLeft + mTheLastNum;
                mStopXOrg[i] = end - i * mSpace_Between_dot;

            } else {

                // After a drag the extents are the stored first and last positions shifted by the
                // pending offset; mStopXOrg[0] is rewritten while i = 0 is handled, so later
                // points in the same pass see the updated first position.
                mFirstNumCrr = mStopXOrg[0] + mTagLeft;
                mLastNumCrr = mStopXOrg[mBPArrSize - 1] + mTagLeft;
            }

            if (mLastNumOrg >= 247) {
                if (mLastNumCrr >= 247) {
                    // With 10 points this layout puts i = 9 at 247 and i = 0 at 247 + 9 × 175 =
                    // 1822.
                    x = mWRealRect.left + 95 + (mBPArrSize - 1 - i) * mSpace_Between_dot;
                    mFirstNumCrr = mTheFirstNum;
                    mLastNumCrr = mTheLastNum;
                } else if (mFirstNumCrr <= 1107) {
                    x = end - i * mSpace_Between_dot;
                    mFirstNumCrr = end;
                    mLastNumCrr = end - (mBPArrSize - 1) * mSpace_Between_dot;
                } else {
                    // Within both limits the point just follows the drag: a stored x of 1107 plus
                    // an offset of 100 gives 1207.
                    x = mStopXOrg[i] + mTagLeft;
                }
            } else {
                if (mFirstNumOrg <= 1107) {
                    if (mFirstNumCrr <= 1107) {
                        x = end - i * mSpace_Between_dot;
                        mFirstNumCrr = end;
                        mLastNumCrr = end - (mBPArrSize - 1) * mSpace_Between_dot;

                    } else if (mLastNumCrr >= 247) {
                        x = mWRealRect.left + 95 + (mBPArrSize - 1 - i) * mSpace_Between_dot;
                        mFirstNumCrr = mWRealRect.left + 95 + (mBPArrSize - 1) * mSpace_Between_dot;
                        mLastNumCrr = mWRealRect.left + 95;
                    } else {
                        x = mStopXOrg[i] + mTagLeft;
                    }

                } else {

                    if (mFirstNumCrr <= 1107) {
                        x = end - i * mSpace_Between_dot;
                        mFirstNumCrr = end;
                        mLastNumCrr = end - (mBPArrSize - 1) * mSpace_Between_dot;
                    } else if (mLastNumCrr >= 247) {
                        x = mWRealRect.left + 95 + (mBPArrSize - 1 - i) * mSpace_Between_dot;
                        mFirstNumCrr = mWRealRect.left + 95 + (mBPArrSize - 1) * mSpace_Between_dot;
                        mLastNumCrr = mWRealRect.left + 95;
                    } else {
                        x = mStopXOrg[i] + mTagLeft;
                    }
                }
            }

        } else {
            // Six or fewer points never scroll.
            x = mWRealRect.left + 95 + i * mSpace_Between_dot;
        }

        // Stored so the next pass after a drag starts from this position.
        mStopXOrg[i] = x;
        return x;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            move_startx = event.getX();
            move_starty = event.getY();
            tag_falg = true;
            isShowTag = false;

        case MotionEvent.ACTION_MOVE:
            move_stopx = event.getX();
            // Offset since the last scroll step in design units, because move_startx is advanced
            // only after a step, so moves under 5 add up.
            movelength = (int) ((move_stopx - move_startx) / mRatioX);
            if (stay != movelength) {

                // Scrolls only with more than six points and once the offset reaches 5 design
                // units; a step marks the gesture as a drag and restarts the offset from the
                // current position.
                if (mBPArrSize > 6 && Math.abs(movelength) >= 5) {
                    repaintView(movelength);
                    tag_falg = false;
                    move_startx = move_stopx;
                }
                stay = movelength;
            }

            break;

        case MotionEvent.ACTION_UP:
            // Only y is read on lift; move_stopx still holds the last move position, which for a
            // tap with no move events is the down position.
            move_stopy = event.getY();

            /***************** 判断是否显示标签 ***********************/
            if (move_startx / mRatioX >= mWRealRect.left
                    && move_startx / mRatioX <= mWRealRect.right
                    && move_stopy / mRatioY >= mWRealRect.left
                    && move_stopy / mRatioY <= mWRealRect.right
                    && Math.abs(move_stopx / mRatioX - move_startx / mRatioX) < 40
                    && Math.abs(move_stopy / mRatioY - move_starty / mRatioY) < 40) {

                // Counts as a tap when the start x is within the plot's horizontal span,
                // move_stopy is between the plot's left and right values, and the finger moved
                // under 40 design units on each axis.
                Log.i(TAG, "显示内容标签------");
                if (tag_falg) {// 不滚动才显示标签
                    // drawDotes then picks the point whose systolic dot lies near move_stopx and
                    // move_stopy.
                    isShowTag = true;

                    mTagLeft = 0;
                    invalidate();
                }

            }

            break;

        default:
            // Other actions, such as a cancel, just redraw.
            invalidate();
            break;
        }
        return true;
    }

    /**
     * Turns a drag offset into mTagLeft for the next repaintStation pass, added to any offset not
     * drawn yet. Drags are refused in the direction that would pull a clamped end further inward:
     * rightward once the last point is at or right of 247, leftward once the first point is at or
     * left of 1107.
     */
    public void repaintView(float offest) {
        // Offset already queued but not yet drawn; it is re-added at the end whether or not this
        // step is accepted.
        float pending = mTagLeft;
        mTagLeft = 0;
        // Extents from the last layout pick the limit that applies. With 10 points in the default
        // layout (first 1107, last -468), a leftward step is refused, and a rightward step of 100
        // gives mTagLeft = 100.
        mFirstNumOrg = mFirstNumCrr;
        mLastNumOrg = mLastNumCrr;

        if (mLastNumOrg >= 247) {
            if (offest > 0) {
                mTagLeft = 0;
            } else {
                mTagLeft += offest;
            }
        } else {

            if (mFirstNumOrg <= 1107) {
                if (offest < 0) {
                    mTagLeft = 0;
                } else {
                    mTagLeft += offest;
                }
            } else {
                mTagLeft += offest;
            }
        }
        mTagLeft += pending;
        invalidate();
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();

        if (bp_icon[1] != null && !bp_icon[1].isRecycled()) {
            bp_icon[1].recycle();
            bp_icon[1] = null;
        }
        isHaveGoal = false;
        isNoData = false;
    }
}
