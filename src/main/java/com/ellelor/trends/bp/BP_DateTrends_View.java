/*
 * Draws a blood-pressure trend chart in a fixed 720 by 1280 design space, which is scaled to the
 * full screen size in onMeasure. setValue stores the per-point trend map, goals, unit and trend
 * type, and picks one of two layouts. initValue then derives the vertical axis from the last map
 * entry's aggregate values and the goals, and invalidate triggers onDraw. onDraw paints in a fixed
 * order: background, axis labels, optional goal lines, the wave, per-point range bars for trend
 * type 0, the MyVitals header and the time axis, each inside its own save, scale and restore. The
 * axis bounds and unitY from initValue are shared by every drawing step and by the helper
 * renderers.
 */
package com.ellelor.trends.bp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.utils.TrendsBG;
import com.ellelor.trends.utils.TrendsBPWave;
import com.ellelor.trends.utils.TrendsDate;
import com.ellelor.utils.BPTrendsToolsV2;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

public class BP_DateTrends_View extends View {

    private final String TAG = "BP_DateTrends_View";

    /**
     * Static, so every instance and the static getBPColor see the value read by the most recent
     * initValue call in any instance. It chooses between the JNC and the level-based color
     * schemes.
     */
    private static boolean mISwho = false;
    /**
     * Colors for JNC ranges 1 to 4, indexed by range minus one in getBPColor.
     */
    private static String[] m_jncColor = { "#e55959", "#ef9057", "#f6c660", "#97cb70"};

    private Paint paint;

    /////////////////////////////////////////////////////////////
    //背景大小，以px为单位
    private float mBackgroundWidth = 720f;
    /**
     * Every coordinate array and rectangle below is in this 720 by 1280 design space. onMeasure
     * divides the screen size by these two values to get the scale factors.
     */
    private float mBackgroundHeight = 1280f;
    // 屏幕适配的定义
    private float mRatio_x = 1;
    /**
     * Set in onMeasure. Each draw method scales the canvas by these before drawing at design
     * coordinates.
     */
    private float mRatio_y = 1;
    //////////////////////////////////////////////////////////////
    
    private Context mContext;

    // Paint的字体的颜色
    private int[] mColorText = { Color.parseColor("#8098b4"),
    							 Color.parseColor("#6591fc"),
    							 Color.parseColor("#47b749"),
    							 Color.parseColor("#ccdafa"), 
    							 Color.parseColor("#c6ebc6"),
    							 Color.parseColor("#dedede"), };

    // Paint的背景颜色，外框的颜色
    private int[] mColorBG = { 	Color.parseColor("#666666"),
								Color.parseColor("#f9f9f9"),
							    Color.parseColor("#cccccc"),
							    Color.parseColor("#999999"), };
    
    // 标题，曲线图标题的位置
    private int[] mStation_Title = { 24, 44 };
    // 顶部、底部横线的坐标
    private int[] mStationLine_Top = { 14, 127, 690, 127 };
    private int[] mStationLine_Down = { 14, 350, 690, 350 };
    // 最大值的位置
    private int[] mStation_max = { 58, 89 };
    // 最小值的位置
    private int[] mStation_min = { 58, 276 };
    // 曲线的范围，左上的坐标和右下的坐标
    private RectF mWRealRect = null;
    // 时间的范围的坐标，左上和右下
    private RectF mTimeRect = null;
    // 时间刻度之间的距离
    private float mNodeInterval = 98;
    // 数据的间隔，一共24，12小时，占距离
    private float mNodeData = 294;
    // 时间刻度值
    private String[] mDataText = { "0", "12", "24" };
    // 标题
    private String[] mTitle = {	getResources().getString(R.string.bptrends_date),
    							getResources().getString(R.string.input_bp_sys_unit),
    							getResources().getString(R.string.input_bp_sys_unit2),
    							getResources().getString(R.string.input_bp_sys),
    							getResources().getString(R.string.input_bp_dia),
    							getResources().getString(R.string.BPTrends_minmax),
    							getResources().getString(R.string.BPTrends_LastTest),
    							getResources().getString(R.string.myvitals_Bloodpressure)};

    // 提示的文字
    private String[] mTextNoData = {getResources().getString(R.string.today_nodate),
    								getResources().getString(R.string.week_nodate),
    								getResources().getString(R.string.month_nodate),
    								getResources().getString(R.string.year_nodate),
    								getResources().getString(R.string.trends_nodata) };
    
    ////////////////////////////////////////////////
    // 数据显示
    // 单位的位置
    private int[] mStation_Unit = { 58, 110 };
    /**
     * Number of points. The code looks up keys 0 to mBPMapSize - 1, so the map is expected to use
     * consecutive indices from 0, with the last key holding the aggregate values.
     */
    private int mBPMapSize;
    // 最大值
    private int mBPSysMax;
    // 最小值
    private int mBPSysMin;
    private int mBPDiaMax;
    private int mBPDiaMin;
    private int mLastSys;
    private int mLastDia;
    /**
     * Design pixels per mmHg on the vertical axis: the height of mWRealRect divided by mBPSysMax -
     * mBPDiaMin. Goal lines, dots and the wave renderer all use it.
     */
    float unitY = 0;
    
    //z整个界面的标题位置
    private int[] mTCoord = { 24, 39 };
    // 数据的集合
    private LinkedHashMap<Integer,BPTrendsToolsV2.Trends> mMap_BP_date = null;
    // 目标,sys,dia
    int[] mGoalBP = new int[2];

    /**
     * Vertical design coordinates of the goal lines, computed in initValue with the same formula
     * that places the data points.
     */
    private float mSysGoalCoords = 0;
    private float mDiaGoalCoords = 0;
    
    /**
     * Set when the aggregates are all zero. It suppresses the goal lines and makes the header show
     * dashes.
     */
    private boolean isNoData = false;
    /**
     * Only cleared in destroyDrawingCache, so once set it stays true across later setValue calls
     * on the same view.
     */
    private boolean isHaveGoal = false;
    
    private boolean mBallIsShow = false;
    
    // 判断是否是myvitals界面调用
    private boolean mIsMyVitals;
    
    // 单位
    private int mUnitBP = 0;
    // 趋势类型
    private int mTRENDS_TYPE = 0;
    // 单位文字
    private String mUnitText = "";
    
    /** 时间 */
    private ArrayList<Long> arrList_TS;
    
    /**
     * initBitmap fills only slot 0 of these arrays, and drawRang draws that slot. The destination
     * rect is in design coordinates.
     */
    private Bitmap[] bp_icon = new Bitmap[2];
    private Rect[] bitMapRect_src = new Rect[2];
    private Rect[] bitMapRect_dst = new Rect[2];
    
    public boolean ismBallIsShow() {
        return this.mBallIsShow;
    }

    public void setmBallIsShow(boolean mBallIsShow) {
        this.mBallIsShow = mBallIsShow;
    }

    /**
     * The rectangles set here are defaults. setValue replaces them with one of its two layouts.
     */
    public BP_DateTrends_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initBitmap();
        mMap_BP_date = new LinkedHashMap<Integer, BPTrendsToolsV2.Trends>();
        mWRealRect = new RectF(78, 127, 666, 350);
        mTimeRect = new RectF(78, 350, 666, 398);
    }

    /**
     * An empty map returns false and leaves all previous state untouched, so the view keeps
     * showing the earlier data. Otherwise the layout is chosen before initValue runs, because
     * unitY and the goal coordinates depend on the height of mWRealRect.
     */
    public boolean setValue(LinkedHashMap<Integer,BPTrendsToolsV2.Trends> mMap_BP_date, int[] mGoalBP, int u, int type, boolean isMyVitals) {
        if (mMap_BP_date.size() == 0) {
            return false;
        }
        this.mMap_BP_date = mMap_BP_date;
        this.mGoalBP = mGoalBP;
        this.mUnitBP = u;
        this.mTRENDS_TYPE = type;
        mIsMyVitals = isMyVitals;
        // MyVitals layout: the chart starts at y 157, leaving the upper strip for drawTitleOther's
        // legend and last reading, and the unit label moves to the top right.
        if(mIsMyVitals) {
        	mWRealRect = new RectF(78, 157, 666, 350);
        	mStationLine_Top = new int[] { 14, 127, 690, 127 };
        	mStationLine_Down =new int[] { 14, 350, 690, 350 };
        	mTimeRect = new RectF(78, 350, 666, 398);
        	mStation_Title = new int[] { 24, 65 };
        	mStation_max = new int[] { 58, 156 };
        	mStation_min = new int[] { 58, 342 };
        	mStation_Unit = new int[] { 678, 72 };
        }else{
        	// Standalone layout: the chart rect spans y 90 to 274, a height of 184, and the unit
        	// label sits under the max label at the left.
        	mWRealRect = new RectF(78, 90, 666, 274);
        	mStationLine_Top = new int[] { 14, 60, 690, 60 };
        	mStationLine_Down =new int[] { 14, 284, 690, 284 };
        	mTimeRect = new RectF(78, 284, 666, 328);
        	mStation_Title = new int[] { 24, 44 };
        	mStation_max = new int[] { 58, 89 };
        	mStation_min = new int[] { 58, 276 };
        	mStation_Unit = new int[] { 58, 110 };
        }
        initValue();

        invalidate();
        return true;
    }
    
	
	/**
	 * Derives the vertical axis from the aggregate values stored on the last entry, folds in the
	 * goals, then converts the goals into coordinates.
	 */
	private void initValue() 
    {
    	isNoData = false;
    	mISwho = PublicMethod.isWHO();
        mBPMapSize = mMap_BP_date.size();
        mBPSysMax = (int) mMap_BP_date.get(mBPMapSize - 1).getSys_max_all();
        mBPDiaMin = (int) mMap_BP_date.get(mBPMapSize - 1).getDia_min_all();

        //加上没有数据时候的避错
        if (mBPSysMax == mBPDiaMin) {
            // Equal extremes that are both zero mean no data, so a default 40 to 260 axis is used.
            // Equal nonzero extremes drop the lower bound to 0 so the range is not zero.
            if (mBPSysMax == 0) {
                mBPSysMax = 260;
                mBPDiaMin = 40;
                isNoData = true;
            }else {
                mBPDiaMin = 0;
            }
        } else {
            // In the normal case, a lower bound between 1 and 40 is raised to 40, and the upper
            // bound is capped at 260; a zero lower bound stays 0. Example: 35 and 300 become 40
            // and 260.
            if (mBPSysMax > mBPDiaMin){
                if (mBPDiaMin != 0 && mBPDiaMin <= 40){
                    mBPDiaMin = 40;
                }
                if (mBPSysMax >= 260){
                    mBPSysMax = 260;
                }
            } else {
                    // When the lower bound is above the upper bound, the axis falls back to 0 to
                    // 260.
                    mBPSysMax = 260;
                    mBPDiaMin = 0;
            }
        }

        //加上目标值的判断
        if (mGoalBP[0] != 0 && mGoalBP[1] != 0)
        {
            // The goals can only widen the axis, never narrow it. Example: an axis of 80 to 150
            // with goals 140 and 90 stays 80 to 150, while a systolic goal of 170 would raise the
            // top to 170.
            if (mBPSysMax < mGoalBP[0]){
                mBPSysMax = mGoalBP[0];
            }

            if (mBPDiaMin > mGoalBP[1]){
                mBPDiaMin = mGoalBP[1];
            }
            isHaveGoal = true;

        } else if (mGoalBP[0] != 0 || mGoalBP[0] != 0) {
            isHaveGoal = true;
        }

        // These extremes and the last reading are taken unclamped and are used only for the header
        // text in drawTitleOther.
        mBPSysMin = (int) mMap_BP_date.get(mBPMapSize - 1).getSys_min_all();
        mBPDiaMax = (int) mMap_BP_date.get(mBPMapSize - 1).getDia_max_all();
        mLastSys = (int) mMap_BP_date.get(mBPMapSize -1).getLast_sys();
        mLastDia = (int) mMap_BP_date.get(mBPMapSize -1).getLast_dia();

        //曲线占整个图的比例
        unitY = mWRealRect.height() / (mBPSysMax - mBPDiaMin);

        //目标的值
        mSysGoalCoords = mWRealRect.bottom - 10 - (mGoalBP[0]-mBPDiaMin)*unitY;
        // A value maps to y = bottom - 10 - (value - mBPDiaMin) * unitY, so the axis minimum sits
        // 10 above the rect bottom and the maximum 10 above its top. Example in the standalone
        // layout: an axis of 60 to 160 gives unitY = 184/100 = 1.84, and a goal of 140 lands at
        // 264 - 80*1.84 = 116.8.
        mDiaGoalCoords = mWRealRect.bottom - 10 - (mGoalBP[1]-mBPDiaMin)*unitY;

    }
	
	@Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the view always takes the full screen size from
        // AppsDeviceParameters. Example: a 1080 by 1920 screen gives both ratios 1.5.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidthSize = AppsDeviceParameters.screenWidth;
        int parentHeightSize = AppsDeviceParameters.screenHeigh;
        mRatio_x = parentWidthSize / mBackgroundWidth;
        mRatio_y = parentHeightSize / mBackgroundHeight;
        // 控件的大小
        setMeasuredDimension(parentWidthSize, parentHeightSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A fresh paint is made each frame. drawDotes draws with this field, so it relies on
        // onDraw having created it.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 背景
        drawTitleAndBackground(canvas);
        // Order matters because later steps paint over earlier ones: the background comes first,
        // and the goal lines sit under the wave and the dots.
        drawRang(canvas);
        if (!isNoData && isHaveGoal){
            // 目标值 sys和dia
            drawGoal(canvas);
        }
        //采用新的画法
        drawWaveNewV2(canvas);

        // Per-point range bars are drawn only for trend type 0.
        if(mTRENDS_TYPE==0)
        {
        	drawDotes(canvas);
        }

        if(mIsMyVitals)
        {
            // 画上面的其他
            drawTitleOther(canvas);
        }
        // 时间
        drawDate(canvas);

    }
    
    
    
    //初始化图片
    private void initBitmap(){
    	// The icon's destination is a 40 by 40 square at the top right of the design space.
    	bp_icon[0] = BitmapFactory.decodeResource(getResources(), R.drawable.trendscrow);
    	bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(), bp_icon[0].getHeight());
    	bitMapRect_dst[0] = new Rect(652, 10, 652 + 40, 10 +40);
    }
    
    // 画背景
    private void drawTitleAndBackground(Canvas mCanvas) {
        // Each draw step saves, scales to the design space and restores, so the scale does not
        // accumulate across steps.
        mCanvas.save();
        mCanvas.scale(mRatio_x, mRatio_y);
        TrendsBG mTrendsBg = new TrendsBG();
        mTrendsBg.setTitle(mTitle);
        mTrendsBg.setStation_Title(mStation_Title);
        mTrendsBg.setMyVitals(mIsMyVitals);
        mTrendsBg.setColor(mColorBG);
        mTrendsBg.setStationLineTop(mStationLine_Top);
        mTrendsBg.setStationLineBottom(mStationLine_Down);
        mTrendsBg.setIsbp(true);
        mTrendsBg.drawBG(mCanvas);
        mCanvas.restore();
    }
    

    
    // 画数据
    private void drawTitleOther(Canvas mCanvas) {

        mCanvas.save();
        mCanvas.scale(mRatio_x, mRatio_y);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTypeface(AppsDeviceParameters.typeFace);
        p.setColor(Color.parseColor("#8199b3"));
        // Legend markers: a solid dot for systolic and, at x 323, a ring made by a white inner
        // circle for diastolic. These match the dot styles drawDotes uses.
        mCanvas.drawCircle(35, 95, 10, p);
        mCanvas.drawCircle(323, 95, 10, p);
        p.setColor(Color.parseColor("#ffffff"));
        mCanvas.drawCircle(323, 95, 6, p);
        p.setColor(mColorBG[3]);
        p.setTextSize(22);
        // This overwrites mBPSysMax and mBPDiaMin with the clamped aggregates, without the goal
        // widening. It runs after drawRang and drawWaveNewV2 in onDraw, and the axis values are
        // put back at the end so later frames still match unitY. unitY is not recomputed here.
        int mAxisSysMax = mBPSysMax;
        int mAxisDiaMin = mBPDiaMin;
        mBPSysMax = (int) mMap_BP_date.get(mBPMapSize - 1).getSys_max_all();
        mBPDiaMin = (int) mMap_BP_date.get(mBPMapSize - 1).getDia_min_all();
        if (mBPSysMax == mBPDiaMin) {
            if (mBPSysMax == 0) {
                mBPSysMax = 260;
                mBPDiaMin = 40;
                isNoData = true;
            }
            else {
                mBPDiaMin = 0;
            }
        }
        else {
            if (mBPSysMax > mBPDiaMin) {
                if (mBPDiaMin != 0 && mBPDiaMin <= 40) {
                    mBPDiaMin = 40;
                }
                if (mBPSysMax >= 260) {
                    mBPSysMax = 260;
                }
            }
            else {
                mBPSysMax = 260;
                mBPDiaMin = 0;
            }
        }
        
        // 画上面的最大和最小值
        String mText_Max = "";
        String mText_Dia_Max = "";
        String mText_Min = "";
        String mText_Dia_Min = "";
        
        Log.i(TAG, "mBPSysMax = "+mBPSysMax);
        Log.i(TAG, "mBPSysMin = "+mBPSysMin);
        Log.i(TAG, "mBPDiaMax = "+mBPDiaMax);
        Log.i(TAG, "mBPDiaMin = "+mBPDiaMin);

        // The header shows the raw minimum and the clamped maximum for systolic, and the raw
        // maximum and the clamped minimum for diastolic. Unit 1 converts to kPa, and any other
        // unit value leaves the strings empty.
        switch (mUnitBP) {
            case 0:
                //mmhg
                mText_Max = ""+mBPSysMax;
                mText_Min = ""+mBPSysMin;
                mText_Dia_Max = ""+mBPDiaMax;
                mText_Dia_Min = ""+mBPDiaMin;
                break;

            case 1:
                //kpa
                mText_Max = ""+Method.MmghToKpa(mBPSysMax);
                mText_Min = ""+Method.MmghToKpa(mBPSysMin);
                mText_Dia_Max = ""+Method.MmghToKpa(mBPDiaMax);
                mText_Dia_Min = ""+Method.MmghToKpa(mBPDiaMin);
                break;
            default:
                break;
        }
        // Label size depends on the language code; any code that merely contains the checked
        // letters also matches.
        if (Locale.getDefault().getLanguage().contains("en")) {
            p.setTextSize(22);
        } else if (Locale.getDefault().getLanguage().contains("ar")) {
            p.setTextSize(12);
        }else if (Locale.getDefault().getLanguage().contains("el")) {
        	p.setTextSize(15);
        } else {
            p.setTextSize(22);
        }
        mCanvas.drawText(mTitle[3], 54, 104, p);
        mCanvas.drawText(mTitle[4], 345, 104, p);

        if (Locale.getDefault().getLanguage().contains("ar") ||
                Locale.getDefault().getLanguage().contains("fa")) {
            p.setTextSize(10);
        }
        
        p.setTextSize(12);
        mCanvas.drawText(mTitle[5], 104, 104, p);
        mCanvas.drawText(mTitle[5], 395, 104, p);
        
        p.setTextSize(22);
        
        // isNoData may also have been set just above, in which case dashes replace both ranges.
        if(isNoData)
        {
        	mCanvas.drawText("        -          ", 194, 104, p);
        	mCanvas.drawText("        -          ", 485, 104, p);
        }
        else
        {
        	mCanvas.drawText(mText_Min + " - " + mText_Max, 194, 104, p);
        	mCanvas.drawText(mText_Dia_Min+" - " + mText_Dia_Max, 485, 104, p);
        }
        
        
        p.setTextAlign(Paint.Align.RIGHT);
        Log.e(TAG, "mTitle[6].length()="+mTitle[6].length());
        Log.e(TAG, "mTitle[6]="+mTitle[6]);
        // Longer last-test labels are drawn smaller: more than 11 characters uses size 12, 10 or
        // 11 characters uses 16, and anything shorter uses 22. The label is right-aligned at x
        // 678.
        if(mTitle[6].length()>9)
        {
        	if(mTitle[6].length()>11){
        		p.setTextSize(12);
        	}else{
        		p.setTextSize(16);
        	}
        }
        else
        	p.setTextSize(22);
        mCanvas.drawText(mTitle[6], 678, 104, p);
        
        p.setTextSize(54);
        p.setColor(mColorBG[0]);
        // When both last values are zero there is no reading, so a placeholder is shown. Otherwise
        // sys/dia is drawn at size 54, converted to kPa when the unit is 1.
        if(mLastSys == 0 && mLastDia == 0)
        {
        	mCanvas.drawText("- -/- -", 590, 72, p);
        }else{

            StringBuffer mText_Last_Sys = new StringBuffer();
            StringBuffer mText_Last_Dia = new StringBuffer();
            switch (mUnitBP) {
                case 0:
                    mText_Last_Sys.append(mLastSys);
                    mText_Last_Dia.append(mLastDia);
                    break;

                case 1:
                    mText_Last_Sys.append(Method.MmghToKpa(mLastSys));
                    mText_Last_Dia.append(Method.MmghToKpa(mLastDia));
                    break;
                default:
                    break;
            }
            mCanvas.drawText(mText_Last_Sys+"/"+mText_Last_Dia, 610, 72, p);
        }
        mBPSysMax = mAxisSysMax;
        mBPDiaMin = mAxisDiaMin;
        mCanvas.restore();
    }

    // 画单位
    private void drawRang(Canvas mCanvas) {
        // Labels the axis ends with the bounds actually used for scaling, so they include any goal
        // widening, and records the unit caption in mUnitText. For a unit other than 0 or 1, the
        // labels are empty and mUnitText keeps its previous value.
        mCanvas.save();
        mCanvas.scale(mRatio_x, mRatio_y);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTypeface(AppsDeviceParameters.typeFace);
        p.setTextAlign(Paint.Align.RIGHT);
        p.setTextSize(22);
        p.setColor(mColorBG[0]);//字体颜色

        StringBuffer mText_Max = new StringBuffer();
        StringBuffer mText_Min = new StringBuffer();
        
        switch (mUnitBP) {
            case 0:
                //mmhg
                mText_Max.append(mBPSysMax);
                mText_Min.append(mBPDiaMin);
                mUnitText = mTitle[1];
                break;

            case 1:
                //kpa
                mText_Max.append(Method.MmghToKpa(mBPSysMax));
                mText_Min.append(Method.MmghToKpa(mBPDiaMin));
                mUnitText = mTitle[2];
                break;
            default:
                break;
        }
        mCanvas.drawText(""+mText_Max, mStation_max[0], mStation_max[1], p);
        mCanvas.drawText(""+mText_Min, mStation_min[0], mStation_min[1], p);

        // The icon appears only in the standalone layout, where the top right is free of the
        // MyVitals header.
        if(!mIsMyVitals){
        	mCanvas.drawBitmap(bp_icon[0], bitMapRect_src[0], bitMapRect_dst[0], null);
        }
        // 单位
        p.setTextSize(17);
        mCanvas.drawText(mUnitText, mStation_Unit[0], mStation_Unit[1], p);

        mCanvas.restore();
    }

    /**
     * Each goal is a line from the chart's left edge at x 78 to x 690, plus a small right-pointing
     * triangle 7.2 wide and 10 tall at the left end. Colors 3 and 4 of mColorText tell systolic
     * from diastolic.
     */
    private void drawGoal(Canvas mCanvas) {
        mCanvas.save();
        mCanvas.scale(mRatio_x, mRatio_y);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTypeface(AppsDeviceParameters.typeFace);
        p.setAlpha(100);
        p.setColor(mColorText[3]);
        mCanvas.drawLine(78, mSysGoalCoords,
                690, mSysGoalCoords, p);
        Path mpath = new Path();
        p.setColor(mColorText[3]);
        p.setStyle(Paint.Style.FILL);
        mpath.moveTo(78, mSysGoalCoords-5);
        mpath.lineTo(85.2f,mSysGoalCoords);
        mpath.lineTo(78, mSysGoalCoords+5);
        mpath.close();
        mCanvas.drawPath(mpath, p);
        Path mDiapath = new Path();
        p.setColor(mColorText[4]);
        mCanvas.drawLine(78, mDiaGoalCoords,
                690, mDiaGoalCoords, p);

        mDiapath.moveTo(78, mDiaGoalCoords-5);
        mDiapath.lineTo(85.2f,mDiaGoalCoords);
        mDiapath.lineTo(78, mDiaGoalCoords+5);
        mDiapath.close();
        mCanvas.drawPath(mDiapath, p);

        p.setTextAlign(Paint.Align.RIGHT);
        p.setTextSize(22);
        p.setTypeface(AppsDeviceParameters.typeFace_number);
        mCanvas.restore();
    }
    

    // 新画法
	private void drawWaveNewV2(Canvas mCanvas){
		mCanvas.save();
		mCanvas.scale(mRatio_x,  mRatio_y);
		// A new renderer is built each frame and given the same axis bounds, unitY and rect, so
		// its curve lines up with the goal lines and the dots.
		TrendsBPWave mBPWaveV2 = new TrendsBPWave(mContext);
		mBPWaveV2.setmColorBG(mColorBG);
		mBPWaveV2.setmWRealRect(mWRealRect);
		mBPWaveV2.setmMap_BP_date(mMap_BP_date);
		mBPWaveV2.setmBPMapSize(mBPMapSize);
		mBPWaveV2.setmBPSysMax(mBPSysMax);
		mBPWaveV2.setmBPDiaMin(mBPDiaMin);
		mBPWaveV2.setNoData(isNoData);
		mBPWaveV2.setmColorText(mColorText);
		mBPWaveV2.setmTRENDS_TYPE(mTRENDS_TYPE);
		mBPWaveV2.setUnitY(unitY);
		mBPWaveV2.setMyVitals(mIsMyVitals);
		mBPWaveV2.setContext(mContext);
		mBPWaveV2.setmTextNoData(mTextNoData);
		mBPWaveV2.bPWaveV2(mCanvas);
		mCanvas.restore();
	}

    // 画均衡线的点
    private void drawDotes(Canvas mCanvas) {
        mCanvas.save();
        mCanvas.scale(mRatio_x, mRatio_y);
        // Each point draws a dashed bar from its systolic maximum down to its diastolic minimum.
        // The bar is skipped when either value is zero or below.
        for (int i = 0; i < mBPMapSize; i++) {
            BPTrendsToolsV2.Trends mTrends = mMap_BP_date.get(i);
            int mSys = (int) mTrends.getSys_max();
            int mDia = (int) mTrends.getDia_min();
            if(mSys>0&&mDia>0)
            {
                // Clamping keeps markers inside the plotted band: systolic 60 to 260, diastolic 40
                // to 199. The color is chosen from the clamped values.
                if(mSys>260)
                    mSys = 260;
                if(mSys<60)
                    mSys = 60;
                if(mDia>199)
                    mDia = 199;
                if(mDia<40)
                    mDia = 40;
	            float mSysCoords = mWRealRect.bottom - 10 - (mSys - mBPDiaMin) * unitY;
	            float mDiaCoords = mWRealRect.bottom - 10 - (mDia - mBPDiaMin) * unitY;
	            // Points spread evenly across the 588-wide rect. Example: 7 points give a spacing
	            // of 98, so index 3 sits at 78 + 294 = 372.
	            float mXCoords = 78 + i * (mWRealRect.right - mWRealRect.left) / (mBPMapSize - 1);
	            int colorLevel = getBPColor(mTrends.getBPLevel(),mSys,mDia);
	            paint.setColor(colorLevel);
	            paint.setStrokeWidth(2);
	            // Dashes 7 long, repeating every 10, run from the systolic y down to the diastolic
	            // y. When systolic is not above diastolic, the loop draws nothing.
	            for (float j = mSysCoords; j < mDiaCoords; j += 10) {
	                mCanvas.drawLine(mXCoords, j, mXCoords, j + 7, paint);
	            }
	            paint.setColor(colorLevel);
	            // Systolic gets a solid dot, and diastolic gets a ring from the white inner
	            // circle.
	            mCanvas.drawCircle(mXCoords, mSysCoords, 5, paint);
	            mCanvas.drawCircle(mXCoords, mDiaCoords, 5, paint);
	            paint.setColor(Color.parseColor("#ffffff"));
	            mCanvas.drawCircle(mXCoords, mDiaCoords, 3, paint);
            }
        }
        mCanvas.restore();
    }

    private void drawDate(Canvas mCanvas) {
        mCanvas.save();
        mCanvas.scale(mRatio_x, mRatio_y);

        //分时间
        arrList_TS = new ArrayList<Long>();
        // Timestamps are collected in index order so the date renderer pairs them with the points.
        for (int i = 0; i < mBPMapSize; i++) {
            arrList_TS.add(mMap_BP_date.get(i).getTS());
        }

        TrendsDate mDate = new TrendsDate(mContext);
        mDate.setColorBG(mColorBG[0]);
        mDate.setDataText(mDataText);
        mDate.setMapSize(mBPMapSize);
        mDate.setNodeData(mNodeData);
        mDate.setTimeRect(mTimeRect);
        mDate.setTRENDS_TYPE(mTRENDS_TYPE);
        mDate.setTS(arrList_TS);
        mDate.setContext(mContext);
        mDate.drawDate(mCanvas);
        mCanvas.restore();
    }

	// 按照血压等级取颜色
    public static int getBPColor(int level,int sys, int dia ){
		int color = 0;
		// Without WHO, the color comes from the JNC range of sys and dia, and level is ignored.
		// With WHO, levels 1 to 6 pick the color, and any other level takes the level 6 color.
		if(!mISwho){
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

                // A JNC range outside 1 to 4 leaves color 0, which is fully transparent.
                default:
                    break;
            }
		}else{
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
        // Clearing isHaveGoal here hides the goal lines until the next initValue sets it again.
        super.destroyDrawingCache();
        isHaveGoal = false;
    }
    
}
