/*
 * Draws a landscape bar chart of daily calorie totals, each bar being an entry's stored calories
 * plus the swim calories looked up for its date, with date labels, a year label and max/min axis
 * labels. setValue filters and orders the entries and sets the vertical scale. onDraw then paints
 * the background, bars, edge masks, dates and year, in that order, inside a 1280×720 base space
 * scaled to the screen. With more than six bars, touch drags feed offsets into repaintView, which
 * repaintStation turns into clamped bar positions on the next draw. A short tap with no scroll
 * shows a value tag over the bar under the finger.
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
import android.view.MotionEvent;
import android.view.View;

import com.ellelor.db.bean.Data_TB_AM3S;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.am.Am4_SwimSectionReport;
import com.ellelor.trends.utils.TrendsBG;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own touch listener, so drag and tap state lives in the same fields the drawing code
 * reads; all layout numbers below are base units, x 0–1280 and y 0–720.
 */
public class AM_CalTrends_ViewOrientation extends View implements View.OnTouchListener{

	private final String TAG = "AM_StepTrends_ViewOrientation";
	
	private Paint paint;
	
	// 底版设计的大坐标大小
	private float mBackgroundWidth = 720;
	/**
	 * The base size is stored portrait, 720 by 1280, while drawing is landscape, so onMeasure
	 * divides the screen height by mBackgroundHeight for the X ratio and the screen width by
	 * mBackgroundWidth for the Y ratio.
	 */
	private float mBackgroundHeight = 1280;
	// 底版坐标与各机型坐标的比例
	private float mRatioX = 1;
	private float mRatioY = 1;
	
	/* 移动界限 */
	private float mTagLeft = 0;	// 移动变量
	/**
	 * Bounds on bar X, outside which a bar, its tag and its date are not drawn; they come from the
	 * device view margins scaled by screen width over the 720 base width.
	 */
	private float rangRight = AppsDeviceParameters.view_right * AdaptationUtils.getScreenWidth() / mBackgroundWidth;
	private float rangLeft = -AppsDeviceParameters.view_left * AdaptationUtils.getScreenWidth() / mBackgroundWidth;
	
	/* 第一层 标题、背景 */
	private int[] mColorBG = {Color.parseColor("#333333"),
			Color.parseColor("#f9f9f9"),
			Color.parseColor("#cccccc"),
			Color.parseColor("#999999")};
	/**
	 * Index 0 is the chart title handed to TrendsBG; index 1 is the unit text that drawRang draws
	 * at mStation_Unit.
	 */
	private String[] mTitle = {
			getResources().getString(R.string.trends_calories),
			getResources().getString(R.string.trends_calories_unit)	};
	private String mTextNoData = getResources().getString(R.string.trends_nodata);  // "暂无数据";
	private int[] mColorText = {Color.parseColor("#8098b4"),	// 0、文本主颜色
			Color.parseColor("#6591fc"),	// 1、交换界面或云同步颜色
			Color.parseColor("#47b749"),	// 2、切换单位颜色
			Color.parseColor("#ccdafa"),	// 3、交换界面或云同步背景色
			Color.parseColor("#c6ebc6"),	// 4、切换单位背景色
			Color.parseColor("#dedede"),	// 5、该天无数据颜色
			Color.parseColor("#50b7f8")};	// 6、标签文本颜色
	
	/* 第二层 真实波浪的四框 */
	private RectF mWRealRect = null;	// 背景真实白框
	private RectF mTimeRect = null;		// 年月条
	private int[] mStation_Title = {28, 64};	// 标题
	/*
	 * 1、水平起点X
	 * 2、水平起点Y
	 * 3、水平终点X
	 * 4、水平终点Y
	 */
	private int[] mStationLine_Top = {0, 96, 1280, 96};  // 顶部黑线
	/**
	 * Y 614 is also the bottom of mWRealRect, so bars stand on this line.
	 */
	private int[] mStationLine_Down = {0, 614, 1280, 614};  // 底部灰线	
    /*
     * 最大值最小值参考线
     * 0、X坐标
     * 1、Y坐标
     */
    private int[] mStation_max = {132, 222};  // 最大值
    /**
     * X is the right edge of the right-aligned axis numbers; the max label sits at the plot top
     * (222) and the min label just above the plot bottom.
     */
    private int[] mStation_min = {132, 596};  // 最小值
    // 两个柱之间的距离
    private float mNodeInterval = 25 * 7 * 1;
    /**
     * Equals the 175-unit bar spacing that repaintStation hard-codes.
     */
    private int[] mStation_Unit = {132, 144};  // 单位
	
    /* 第三层W线 */
    // 移动记录
    private float move_startx = 0;
    private float move_starty = 0;
    private float move_stopx = 0;
    private float move_stopy = 0;
    private int movelength = 0;
    // 滑动变量
    private float mFirstNumOrg = 0;	// 左侧最首次
    private float mLastNumOrg = 0;	// 右侧最首次
    private float mFirstNumCrr = 0;	// 左侧当前位置
    private float mLastNumCrr = 0;	// 右侧当前位置
    /**
     * Bar-0 and last-bar X of the current pinned layout: left-pinned once the last bar has reached
     * 247, right-pinned otherwise.
     */
    private float mTheFirstNum = 0;	// 最初左侧
    private float mTheLastNum = 0;	// 最初右侧
	private ArrayList<Data_TB_AM3S> mMapAM = null;
	private ArrayList<Data_TB_AM3S> mArr_AM_Temp = null;
	private ArrayList<Data_TB_AM3S> mArr_AM_date = null;
	private String mUnitText = "";
	private int mArrAMSize = 0;
	/**
	 * Largest positive daily total seen by setValue; it only grows, because setValue compares
	 * against the previous value without resetting it.
	 */
	private int mAMCalMax = 0;
	private int mAMCalMin = 0;
	private float mSwimCalories = 0;
	// 据坐标轴
	private float mStopXOrg[];
	// 据坐标轴
	private float mStopXCur[];
    /**
     * Base units per calorie: plot height 392 divided by mAMCalMax; e.g. a max of 784 gives 0.5,
     * so a 400-calorie bar rises 200 units, from y 614 to 414.
     */
    float unitY = 0.00f;
    // 无数据
    private boolean isNoData = false;
    /**
     * Set by a qualifying tap in onTouch and cleared on the next touch down, so a tag stays until
     * the finger goes down again.
     */
    private boolean isShowTag = false;  // 标签是否加载
	
    private Bitmap[] bp_icon = new Bitmap[2];
    private Rect[] bitMapRect_src = new Rect[2];  // 原图Rect： (0,0)
    /**
     * Index 0 holds the icon decoded in the constructor; index 1 holds the tag image, which is
     * decoded each time a tag is drawn.
     */
    private Rect[] bitMapRect_dst = new Rect[2];  // 底板坐标中显示Rect
    
    /* 非抬起的标记状态 */
    boolean tag_falg = true;
    /**
     * tag_falg goes false once a drag has scrolled, which stops the following touch up from
     * showing a tag; stay holds the last movelength, so MOVE events repeating the same length do
     * nothing.
     */
    int stay = 0;
    
    private Context mContext;
    public AM_CalTrends_ViewOrientation(Context context) {
        this(context, null);
    }
    public AM_CalTrends_ViewOrientation(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // initBitmap reads resources through mContext, so it must run after mContext is assigned.
        initBitmap();
        mMapAM = new ArrayList<Data_TB_AM3S>();
        mArr_AM_Temp = new ArrayList<Data_TB_AM3S>();
        mArr_AM_date = new ArrayList<Data_TB_AM3S>();
        // Plot area x 152–1202, y 222–614; the date strip below it runs down to y 720.
        mWRealRect = new RectF(152, 222, 1202, 614);
        mTimeRect = new RectF(152, 614, 1202, 720);
        setOnTouchListener(this);
    }
    public AM_CalTrends_ViewOrientation(Context context, AttributeSet attrs, int defStyle) {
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
    private void initBitmap(){
    	bp_icon[0] = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.trendscrow_orientation);
    	bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(), bp_icon[0].getHeight());
    	// Destination is fixed in base units and scales with the canvas.
    	bitMapRect_dst[0] = new Rect(1194, 17, 1304, 127);
    }
    private void initTagBitmap(float left, float bottom){
    	bp_icon[1] = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.trenddistance_orientation);
    	bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(), bp_icon[1].getHeight());
    	// Centres a 164-wide, 99-tall tag on the bar X with its bottom at the bar top; e.g. a bar
    	// at x 500 with top 414 gets the rect 418,315 to 582,414.
    	bitMapRect_dst[1] = new Rect((int)(left - 82), (int)(bottom - 99), (int)(left + 82), (int)(bottom));
    }
    
    /**
     * 数据填充，更新ArrayList
     */
	public boolean setValue(ArrayList<Data_TB_AM3S> xx) {
		/* 初始化 */
		boolean fvalue = false;
		mMapAM = xx;
		mArr_AM_Temp.clear();
		for (int i = 0; i < mMapAM.size(); i++) {
			Data_TB_AM3S mAMItem = mMapAM.get(i);
			// Each total is the stored calories plus the swim calories for that date, both
			// truncated to int before adding; e.g. 120.9 and 30.7 give 120 + 30 = 150.
			int cal = (int) mAMItem.getCalories();
			// 游泳卡路里
			mSwimCalories = (int) (new Am4_SwimSectionReport().getAm4SwimCalories(mContext, mAMItem.getDate()));
			// 最大卡路里
			cal = (int) (cal + mSwimCalories);
			mAMCalMax = mAMCalMax > cal ? mAMCalMax : cal;
			// 所有筛选数据
			if (cal > 0)
				mArr_AM_Temp.add(mAMItem);
		}
		// 有值的数据
		if (mArr_AM_Temp.size() != 0) {
			// The list is rebuilt only when some entry has a positive total; otherwise
			// mArr_AM_date and mArrAMSize keep the previous data and false is returned.
			mArr_AM_date.clear();
			// More than six entries keep their order, and repaintStation puts position 0 at the
			// right; six or fewer are reversed, because that layout starts position 0 at the left,
			// so in both cases the list's first entry ends up rightmost.
			if (mArr_AM_Temp.size() > 6) {				
				for (int i = 0; i < mArr_AM_Temp.size(); i++) {			
					Data_TB_AM3S mAMDate_Temp = mArr_AM_Temp.get(i);
					mArr_AM_date.add(mAMDate_Temp);
				}
			}else {
				for (int i = mArr_AM_Temp.size()-1; i >= 0; i--) {
					Data_TB_AM3S mAMDate_Temp = mArr_AM_Temp.get(i);
					mArr_AM_date.add(mAMDate_Temp);
				}
			}
			mArrAMSize = mArr_AM_date.size();
			// initValue needs the final mArrAMSize and mAMCalMax, so it runs last.
			initValue();
			fvalue = true;
		}
		return fvalue;
	}
	/**
	 * 各计算值
	 */
	private void initValue() {
		// One slot per shown bar: mStopXOrg holds the stored positions that repaintStation scrolls
		// from, and mStopXCur holds this frame's positions, which the date and year labels read.
		mStopXOrg = new float[mArrAMSize];
		mStopXCur = new float[mArrAMSize];
		unitY = mWRealRect.height() / mAMCalMax;
	}
	
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int screenWidth = AppsDeviceParameters.screenWidth;
        int screenHeigh = AppsDeviceParameters.screenHeigh;
    	// A 720 by 1184 screen switches the base height to 1184, which makes both ratios exactly
    	// 1; any other size keeps the base height at 1280.
    	if (AppsDeviceParameters.screenWidth == 720 && AppsDeviceParameters.screenHeigh == 1184) {
			mBackgroundWidth = 720;
			mBackgroundHeight = 1184;
		}
        // 各机型坐标与底坐标的比例
		mRatioX = screenHeigh / mBackgroundHeight;
		mRatioY = screenWidth / mBackgroundWidth;
        // Ignores the measure specs and reports the device height by width, which is the landscape
        // size.
        setMeasuredDimension(screenHeigh,screenWidth);
    }
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// This shared paint is used by the tag drawing in drawWaveNewV2.
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		/* onDraw */
		drawTitleAndBackground(canvas);
		// Bars must come before drawRang, whose strips cover any bar past x 152 or 1202. They must
		// also come before drawDate and drawYear, which read the mStopXCur values this call fills.
		drawWaveNewV2(canvas);
		// The drag offset is now stored in mStopXOrg, so it must not be applied again.
		mTagLeft = 0;
		drawRang(canvas);
		// 年份
		drawDate(canvas);
		// drawYear reads arrList_TS, which only drawDate builds.
		drawYear(canvas);
	}
	/** drawTitleAndBackground */
	private void drawTitleAndBackground(Canvas canvas) {
		// 保存画布状态
		canvas.save();
		/* 横屏 */
		canvas.scale(mRatioX, mRatioY);
		/* 标题、背景 */
		TrendsBG mTrendsBG = new TrendsBG();
		mTrendsBG.setTitle(mTitle);
		mTrendsBG.setStation_Title(mStation_Title);
		mTrendsBG.setMyVitals(false);
		mTrendsBG.setColor(mColorBG);
		mTrendsBG.setStationLineTop(mStationLine_Top);
		mTrendsBG.setStationLineBottom(mStationLine_Down);
		mTrendsBG.setIsbp(true);
		mTrendsBG.drawBG_Orientation(canvas);
		// 恢复画布状态
		canvas.restore();
	}
	/**
	 * Description 曲线左边界范围
	 */
    private void drawRang(Canvas canvas){
    	canvas.save();
		canvas.scale(mRatioX, mRatioY);
		/* Paint：放数据部分 */
		Paint paint0 = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint0.setTypeface(AppsDeviceParameters.typeFace);
		/* 放平躺数 */
		paint0.setColor(Color.parseColor("#ffffff"));
		// Masks bars scrolled left of the plot (x 0–152) in white and bars right of it (x
		// 1202–1280) in the light background colour, between the top and bottom lines.
		canvas.drawRect(0, mStationLine_Top[1] + 1, 152, mStationLine_Down[1], paint0);
		paint0.setColor(mColorBG[1]);
		canvas.drawRect(1202, mStationLine_Top[1] + 1, 1280, mStationLine_Down[1], paint0);
		// 单位和num
		paint0.setTextAlign(Paint.Align.RIGHT);
		paint0.setTextSize(36);
		paint0.setColor(mColorBG[0]);
		// With equal max and min, the labels fall back: both 0 shows 10000 over 0, otherwise the
		// max over 0.
		if (mAMCalMax == mAMCalMin) {
			if (mAMCalMax == 0 && mAMCalMin == 0) {
				canvas.drawText("10000", mStation_max[0], mStation_max[1], paint0);
				canvas.drawText("0", mStation_min[0], mStation_min[1], paint0);
			}else {
				canvas.drawText(mAMCalMax + "", mStation_max[0], mStation_max[1], paint0);
				canvas.drawText("0", mStation_min[0], mStation_min[1], paint0);
			}
		}else {
			canvas.drawText(mAMCalMax + "", mStation_max[0], mStation_max[1], paint0);
			canvas.drawText(mAMCalMin + "", mStation_min[0], mStation_min[1], paint0);
		}
		paint0.setTextSize(33);
		canvas.drawText(mTitle[1], mStation_Unit[0], mStation_Unit[1], paint0);
		// 底部线
		paint0.setColor(mColorBG[2]);
		// The bottom line is drawn after the masks so it stays on top of them.
		canvas.drawLine(mStationLine_Down[0], mStationLine_Down[1], mStationLine_Down[2], mStationLine_Down[3], paint0);
		
		// 恢复画布状态
		canvas.restore();
    }
	private void drawWaveNewV2(Canvas canvas){
		// 保存画布状态
		canvas.save();
		// 定位
        canvas.scale(mRatioX, mRatioY);
        /* Paint：放数据部分 */
        Paint paint0 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint0.setTypeface(AppsDeviceParameters.typeFace);  // 设置字体
        paint0.setTextSize(32);
        paint0.setColor(Color.parseColor("#26d8a8"));
        // Bars exist only after setValue has succeeded; otherwise the no-data text is drawn.
        if (mArrAMSize > 0) {
        	/* 绘制柱状图 */
            int b = 0;
            for (int i = 0; i < mArrAMSize; i++) {
            	// Swim calories are looked up again for every bar on every frame, and here they
            	// are rounded, not truncated as in setValue.
            	float swimCalories1 = new Am4_SwimSectionReport().getAm4SwimCalories(mContext, mArr_AM_date.get(i).getDate());
            	int cal = (int) mArr_AM_date.get(i).getCalories() + Math.round(Method.stringToFloat(String.valueOf(swimCalories1)));
            	if (cal > 0) {
            		float top = mWRealRect.bottom - (cal * unitY);
            		// repaintStation also writes this X back into mStopXOrg for the next frame.
            		mStopXCur[i] = repaintStation(i);
            		// 绘制
            		if (mStopXCur[i] < rangRight && mStopXCur[i] > rangLeft) {
            			// 显示标签
            			if (isShowTag) {
            				// The last touch point is divided by the ratios to bring it into base
            				// units. It is then tested against a box 45 units either side of the
            				// bar, reaching from 45 units above the bar top down to the plot
            				// bottom.
            				if ((move_stopx / mRatioX) >= (mStopXCur[i] - 45) && (move_stopx / mRatioX) <= (mStopXCur[i] + 45)
                    				&& (move_stopy / mRatioY) >= (top - 45) && (move_stopy / mRatioY) <= (mWRealRect.bottom)) {
                    			initTagBitmap(mStopXCur[i], top);
                    			canvas.drawBitmap(bp_icon[1], bitMapRect_src[1], bitMapRect_dst[1], paint);
                    			paint.setAlpha(255);
                    			paint.setTextSize(38);
                    			paint.setColor(Color.WHITE);
                    			paint.setTextAlign(Paint.Align.CENTER);
                    			// Value text sits 50 units above the bar top, inside the tag
                    			// image.
                    			canvas.drawText(cal + "", mStopXCur[i], top - 50, paint);
                			}
            			}
            			// Bars are 18 units wide, centred on their X.
            			RectF rectF = new RectF(mStopXCur[i] - 9, top, mStopXCur[i] + 9, mWRealRect.bottom);
            			canvas.drawRect(rectF, paint0);
                		b++;
            		}
            	}
            }
        	// b counts bars inside the visible X range; if scrolling leaves none visible, the same
        	// no-data text as for an empty data set is shown.
        	if (b == 0) {  // 无与当前显示范围
        		paint0.setTextSize(54);
    			paint0.setColor(mColorText[5]);
    			paint0.setTextAlign(Paint.Align.CENTER);
    			canvas.drawText(mTextNoData, 638, 375, paint0);
    		}
		}else {
			paint0.setTextSize(54);
			paint0.setColor(mColorText[5]);
			paint0.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(mTextNoData, 638, 375, paint0);
		}
		// 结束显示
		canvas.restore();
	}
	/** 日期区域*/
	private ArrayList<Long> arrList_TS;
	private void drawDate(Canvas canvas){
		// 保存画布状态
		canvas.save();
		// 定位
        canvas.scale(mRatioX, mRatioY);
        
        // Rebuilt every frame from mArr_AM_date; the values are Unix seconds, hence the
        // multiplication by 1000 below.
        arrList_TS = new ArrayList<Long>();
        for (int i = 0; i < mArrAMSize; i++) {
			arrList_TS.add(mArr_AM_date.get(i).getDate());
		}
        
        /* Paint：放数据部分 */
		Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint1.setTextSize(22);  // 设置了坐标点的字体大小
		paint1.setColor(mColorBG[0]);
		paint1.setStrokeWidth(2);  // 设置画笔宽度
		paint1.setTextAlign(Paint.Align.CENTER);
		paint1.setTypeface(AppsDeviceParameters.typeFace);  // 设置字体
		paint1.setTextSize(32);
		/* 绘制时间轴、文字 */
		if (arrList_TS != null && arrList_TS.size() > 0) {
			for (int i = 0; i < arrList_TS.size(); i++) {
				// Indexes match mStopXCur, so each date follows its bar and uses the same
				// visibility bounds.
				if (mStopXCur[i] < rangRight && mStopXCur[i] > rangLeft) {
					// 显示：时间
					paint1.setColor(mColorBG[0]);
					paint1.setTextAlign(Paint.Align.CENTER);
					// A zero timestamp leaves its slot unlabelled.
					if (arrList_TS.get(i) != 0) {
						PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(arrList_TS.get(i)), 1);
						// Draws the date as month-day under its bar at y 656, in the default
						// locale and time zone.
						canvas.drawText(new SimpleDateFormat("MM-dd").format(new Date(arrList_TS.get(i) * 1000L)) + "", mStopXCur[i], 656, paint1);
					}
				}
			}
		}
		// 结束显示
		canvas.restore();
	}
	/** 日期区域年份*/
	private void drawYear(Canvas canvas){
		// 保存画布状态
		canvas.save();
		// 定位
        canvas.scale(mRatioX, mRatioY);
        /* Paint：放数据部分 */
		Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint1.setTextSize(22);  // 设置了坐标点的字体大小
		paint1.setColor(mColorBG[0]);
		paint1.setStrokeWidth(2);  // 设置画笔宽度
		paint1.setTextAlign(Paint.Align.CENTER);
		paint1.setTypeface(AppsDeviceParameters.typeFace);  // 设置字体
		paint1.setTextSize(32);
		/* 绘制时间轴、文字 */
		int lastYear = 0;
		for (int i = 0; i < arrList_TS.size(); i++) {
			if (arrList_TS.get(i) != 0) {
				// With six or more entries the year follows scrolling. Only a bar whose X lies in
				// the leftmost 175-unit slot (152 up to 327) sets it, and each new year paints a
				// white box over the old label first.
				if (arrList_TS.size() >= 6) {
					// 最条的X：152 + 175
					if (mStopXCur[i] >= 152 && mStopXCur[i] < 327) {
						// 显示：年份处理
						Calendar calendar = Calendar.getInstance();
						calendar.setTimeInMillis(arrList_TS.get(i) * 1000L);
						int year = calendar.get(Calendar.YEAR);
						if (year != lastYear) { 
							lastYear = year;
							// 显示：年份
							paint1.setColor(Color.parseColor("#ffffff"));
							canvas.drawRect(0, mStationLine_Down[1], 152, 700, paint1);
							paint1.setColor(mColorBG[0]);
							paint1.setTextAlign(Paint.Align.RIGHT);
							canvas.drawText(year + "", mStation_Unit[0], 656, paint1);
						}
					}
				}else {
					// With fewer entries, the year of the last list entry is drawn at the same
					// spot, once for each nonzero timestamp.
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(arrList_TS.get(arrList_TS.size() - 1) * 1000L);
					int year = calendar.get(Calendar.YEAR);
					// 显示：年份
					paint1.setColor(mColorBG[0]);
					paint1.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(year + "", mStation_Unit[0], 656, paint1);
				}
			}
		}
		// 结束显示
		canvas.restore();
	}
	// 计算第position个柱的X坐标
	private float repaintStation(int position){
		// Returns the X for position and stores it in mStopXOrg. Six or fewer bars sit at 247 +
		// position × 175, e.g. 247, 422 … 1122. With more bars, position 0 starts at 1107 and
		// later positions step 175 to the left. The offset mTagLeft moves them until one end meets
		// its anchor: the last bar never goes right of 247, and bar 0 never goes left of 1107.
		float px = 0;
		// theNum 1107 is the right anchor (plot right 1202 minus 95); the literals 1107 and 247
		// (plot left 152 plus 95) below are the same two anchors.
		float theNum = mWRealRect.right - 95;
		/* 重新定位 */
		if (mArrAMSize > 6) {
			// 重修：应该显示的起始点
			if (mLastNumOrg >= 247) {
				// E.g. with ten bars, the left-pinned layout puts bar 0 at 247 + 9 × 175 = 1822
				// and the last bar at 247; the right-pinned layout puts bar 0 at 1107 and the last
				// bar at 1107 − 1575 = −468.
				mTheFirstNum = mWRealRect.left + 95 + (mArrAMSize - 1) * 175;
				mTheLastNum = mWRealRect.left + 95;
			}else {
				mTheFirstNum = mWRealRect.right - 95;
				mTheLastNum = mWRealRect.right - 95 - (mArrAMSize - 1) * 175;
			}
			// Both Org values are 0 only before the first scroll step, so the default right-pinned
			// slots are seeded here.
			if(mFirstNumOrg == 0 && mLastNumOrg == 0){
				mFirstNumCrr = mTagLeft + mTheFirstNum;
				mLastNumCrr = mTagLeft + mTheLastNum;
				mStopXOrg[position] = mWRealRect.right - 95 - position * 175 ;
			}
			else{
				mFirstNumCrr = mStopXOrg[0] + mTagLeft;
				mLastNumCrr = mStopXOrg[mArrAMSize - 1] + mTagLeft;
			}
			// Each branch checks where the ends were at the last step and where they land now. A
			// last bar at or past 247 snaps to the left-pinned layout, bar 0 at or below 1107
			// snaps to the right-pinned one, and anything between moves by mTagLeft.
			if (mLastNumOrg >= 247) {  // 已左移
				if (mLastNumCrr >= 247) {  // 已左移，现左移，修定向
					px = mWRealRect.left + 95 + (mArrAMSize - 1 - position) * 175;
					mFirstNumCrr = mTheFirstNum;
					mLastNumCrr = mTheLastNum;
				}else {  // 已左移，现右移，对情况分析
					if (mFirstNumCrr <= 1107) {  // 用居中显示
						px = theNum - position * 175;
						mFirstNumCrr = theNum;
						mLastNumCrr = theNum - (mArrAMSize - 1) * 175;
					}else {  // 继续右移
						px = mStopXOrg[position] + mTagLeft;
					}
				}							
			}else if (mFirstNumOrg <= 1107) {  // 未左移，已右移
				if (mFirstNumCrr <= 1107) {  // 现右移，始终用居中显示
					px = theNum - position * 175;
					mFirstNumCrr = theNum;
					mLastNumCrr = theNum - (mArrAMSize - 1) * 175;
				}else if (mLastNumCrr >= 247) {  // 现左移，修定向
					px = mWRealRect.left + 95 + (mArrAMSize - 1 - position) * 175;
					mFirstNumCrr = mWRealRect.left + 95 + (mArrAMSize - 1) * 175;
					mLastNumCrr = mWRealRect.left + 95;
				}else {
					// E.g. a stored X of 600 with mTagLeft 30 gives 630.
					px = mStopXOrg[position] + mTagLeft;
				}
			}else{  // 未左移
				if (mFirstNumCrr <= 1107) {  // 未左移，现右移，始终用居中显示
					px = theNum - position * 175;
					mFirstNumCrr = theNum;
					mLastNumCrr = theNum - (mArrAMSize - 1) * 175;
				}else {  // 情况另论，现左移
					if (mLastNumCrr >= 247) {  // 未左移，现左移，修定向
						px = mWRealRect.left + 95 + (mArrAMSize - 1 - position) * 175;
						mFirstNumCrr = mWRealRect.left + 95 + (mArrAMSize - 1) * 175;
						mLastNumCrr = mWRealRect.left + 95;
					}else {  // 未左移，继续左移
						px = mStopXOrg[position] + mTagLeft;
					}
				}
			}	
		}else{  // 靠左显示
			px = mWRealRect.left + 95 + position * 175;
		}
		// 据坐标轴
		mStopXOrg[position] = px;
		return px;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// ACTION_DOWN has no break and falls into ACTION_MOVE, so the down point also sets
		// move_stopx and runs the move logic with a length of 0, which never scrolls.
		case MotionEvent.ACTION_DOWN:
			move_startx = event.getX();
			move_starty = event.getY();
			tag_falg = true;
			isShowTag = false;
			// 抬起不执行，非抬起执行
		case MotionEvent.ACTION_MOVE:
			// Only X is tracked while moving; move_stopy is set on touch up.
			move_stopx = event.getX();
			// move_startx advances only after a scroll step, so movelength is the drag since the
			// last step in base units, not since the touch began, and moves under 5 add up.
			movelength = (int) ((move_stopx - move_startx) / mRatioX);
			if (stay != movelength) {
				if (mArrAMSize > 6) {  // 数据分析
					// A scroll step needs at least 5 base units and more than six bars, because
					// six or fewer keep fixed left-aligned slots.
					if (Math.abs(movelength) >= 5) {
						repaintView(movelength);
						tag_falg = false;
						move_startx = move_stopx;
					}
				}
				stay = movelength;
			}
			break;
		case MotionEvent.ACTION_UP:
			move_stopy = event.getY();
			// A tap needs its start X within 152–1202 and its up Y within 152–1202, both in base
			// units. It must also have moved under 40 units on both axes and made no scroll step.
			if ((move_startx / mRatioX) >= mWRealRect.left && (move_startx / mRatioX) <= mWRealRect.right
					&& (move_stopy / mRatioY) >= mWRealRect.left && (move_stopy / mRatioY) <= mWRealRect.right) {
				if (Math.abs((move_stopx / mRatioX) - (move_startx / mRatioX)) < 40 && Math.abs((move_stopy / mRatioY) - (move_starty / mRatioY)) < 40) {
					if (tag_falg) {
						isShowTag = true;
						mTagLeft = 0;
						invalidate();
					}	
				}
			}
			break;
		default:
			break;
		}
		// Returning true for every action keeps the MOVE and UP events of the gesture coming to
		// this listener.
		return true;
	}
	/**
	 * mTagLeft holds the steps not drawn yet; onDraw clears it once they are stored in mStopXOrg.
	 * A step toward an edge the bars have already reached is dropped as 0.
	 */
	public void repaintView(float sMoveLength) {
		// E.g. with bars pinned right (bar 0 at 1107), a drag of −20 leaves only the pending
		// value, while +20 becomes +20 and the next frame adds it to every stored X.
		float pending = mTagLeft;
		mTagLeft = 0;
		// The ends found by the last draw become the reference that both this method and the next
		// repaintStation test against 247 and 1107.
		mFirstNumOrg = mFirstNumCrr;
		mLastNumOrg = mLastNumCrr;
		// 滑动处理
		if (mLastNumOrg >= 247) {  // 已右移到最右
			if (sMoveLength > 0) {
				mTagLeft = 0;
			}else {
				mTagLeft += sMoveLength;
			}
		}else if (mFirstNumOrg <= 1107) {  // 已左移到最左
			if (sMoveLength < 0) {
				mTagLeft = 0;
			}else {
				mTagLeft += sMoveLength;
			}
		}else {  // 已在中间
			mTagLeft += sMoveLength;
		}
		// Adding the pending value back keeps steps that arrived before a redraw, so two free
		// steps of 10 before one frame move the bars 20.
		mTagLeft += pending;
		// 更新
		invalidate();
	}
	// 回收
	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
		// 回收过度利用的资源
		if (bp_icon[1] != null && !bp_icon[1].isRecycled()) {
			// Only the tag image is recycled; initTagBitmap decodes a new one whenever a tag is
			// next drawn.
			bp_icon[1].recycle();
			bp_icon[1] = null;
		}
		// Clearing isShowTag hides any tag on the next draw.
		isNoData = false;
		isShowTag = false;
	}
}
