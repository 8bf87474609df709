/*
 * Draws a horizontally scrollable weight trend chart in a fixed 1280 by 720 design coordinate
 * space, scaled to the screen by the ratios set in onMeasure and applied at the start of every
 * draw helper. setValue takes items keyed 0 to size-1, copies them into a list and derives the
 * weight range, the pixels per weight unit and the goal line position. onDraw then paints the
 * background, goal line, filled line chart, weight range labels, date labels and year label, in
 * that order. Node x positions come from repaintStation during the chart pass and are stored in
 * mStopXCur, which the date and year passes reuse, so the chart pass must run first. With more
 * than six items, touch drags feed repaintView, which sets the offset mTagLeft that the next draw
 * folds into mStopXOrg; a short tap shows a value tag over the node under the finger.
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
import android.view.MotionEvent;
import android.view.View;

import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.test.hs.em.HsUnit;
import com.ellelor.test.hs.utils.HsTools;
import com.ellelor.trends.utils.TrendsBG;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.HsTrendTools;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

public class HsWeightTrendLandscapeView extends View implements View.OnTouchListener {
    private final String TAG = "HS_WeightTrends_ViewOrientation";
    /**
     * Design canvas size given as portrait values; onMeasure divides screen width by 720 and
     * screen height by 1280 to get the scale factors.
     */
    private float mBackgroundWidth = 720.0F;
    private float mBackgroundHeight = 1280.0F;
    
    /**
     * Scale from design units to pixels; after onMeasure mRatioX holds the larger ratio and
     * mRatioY the smaller, and touch coordinates are divided by them to get design units.
     */
    private float mRatioX = 1.0F;
    private float mRatioY = 1.0F;

    /**
     * Horizontal drag offset in design units, set by repaintView, added to node positions by
     * repaintStation on the next draw and reset to zero by onDraw after the chart pass.
     */
    private float mTagLeft = 0;
    /**
     * Visible x limits: a node whose design x is at or above rangRight, or at or below rangLeft,
     * is skipped by the chart, tag and date passes. Both limits are scaled by screen height over
     * 1280.
     */
    private float rangRight = AppsDeviceParameters.view_right * AdaptationUtils.getInstance().getScreenHeigh(getContext()) / this.mBackgroundHeight;
    private float rangLeft = -AppsDeviceParameters.view_left * AdaptationUtils.getInstance().getScreenHeigh(getContext()) / this.mBackgroundHeight;
    /**
     * Passed whole to TrendsBG; drawRang and the date passes use index 0 for text and index 2 for
     * the bottom divider.
     */
    private int[] mColorBG = new int[]{
        Color.parseColor("#333333"),
        Color.parseColor("#f9f9f9"),
        Color.parseColor("#cccccc"),
        Color.parseColor("#999999")};
    /**
     * The whole array goes to TrendsBG; indexes 1 to 3 are the unit labels drawRang picks for KG,
     * LB and ST.
     */
    private String[] mTitle = new String[]{
        getResources().getString(R.string.input_hs_weight),
        getResources().getString(R.string.input_hs_weight_unit_kg),
        getResources().getString(R.string.input_hs_weight_unit_lbs),
        getResources().getString(R.string.input_hs_weight_unit_st),
    };
    private String mTextNoData = this.getResources().getString(R.string.trends_nodata);
    private Paint paint;
    /**
     * Only index 5 (no-data text) and index 6 (goal line and marker) are read in this view.
     */
    private int[] mColorText= new int[]{
        Color.parseColor("#8098b4"), 
        Color.parseColor("#6591fc"),
        Color.parseColor("#47b749"), 
        Color.parseColor("#ccdafa"),
        Color.parseColor("#c6ebc6"), 
        Color.parseColor("#dedede"),
        Color.parseColor("#facccc")
        };
    private UserController userController;
    
    /**
     * Read from the current user once in the constructor; selects the unit conversion for the
     * range labels and the tag.
     */
    private HsUnit mUnitHS = HsUnit.KG;
    private Context mContext;
    private RectF mWRealRect = null;
    private RectF mTimeRect = null;
    /**
     * Design-unit coordinates: x,y pairs for the title, max label, min label and unit label, and
     * x1,y1,x2,y2 for the top and bottom dividers.
     */
    private int[] mStation_Title = new int[]{
        28, 64};
    private int[] mStationLine_Top = new int[]{
        0, 96, 1280, 96};
    private int[] mStationLine_Down = new int[]{
        0, 614, 1280, 614};
    private int[] mStation_max = new int[]{
        132, 222};
    private int[] mStation_min = new int[]{
        132, 596};
    private int[] mStation_Unit = new int[]{
        132, 144};
    /**
     * Node spacing; repaintStation uses the same 175 as a literal, and drawYear uses this field as
     * the width of the first slot right of the plot's left edge.
     */
    private float mNodeInterval = 175;
    /**
     * Touch positions in raw view pixels; move_startx advances to move_stopx after each applied
     * scroll step.
     */
    private float move_startx = 0;
    private float move_starty = 0;
    private float move_stopx = 0;
    private float move_stopy = 0;
    /**
     * Last drag delta in design units, compared with stay so an unchanged delta does not trigger
     * another scroll step.
     */
    private int movelength = 0;
    
    /**
     * Weight range after getRang has adjusted it; also printed as the range labels.
     */
    private float mWeightMax;
    private float mWeightMin;

    /**
     * Snapshots of the first and last node x, taken from mFirstNumCrr and mLastNumCrr by
     * repaintView at the start of each scroll step. Both being zero means no drag has happened
     * yet, and repaintStation then uses the initial right-aligned layout.
     */
    private float mFirstNumOrg= 0;
    private float mLastNumOrg= 0;
    /**
     * Current x of node 0 and of the last node, recomputed by repaintStation; node 0 is rightmost
     * and later indexes lie further left.
     */
    private float mFirstNumCrr= 0;
    private float mLastNumCrr= 0;
    /**
     * Design y of the goal line, computed in initValue.
     */
    private float mWeightGoalCoords= 0;
    private LinkedHashMap<Integer, HsTrendTools.TrendItem> mMap_HS_date = null;
    private ArrayList<HsTrendTools.TrendItem> mArr_HS_date = null;
    private float mHSGoal= 0;
    /**
     * mStopXOrg keeps each node's x across frames, so a drag offset is applied once and then
     * remembered; mStopXCur is this frame's x, read by the tag, date and year passes. initValue
     * sizes both to the list.
     */
    private float[] mStopXOrg;
    private float[] mStopXCur;

    /* 第一个条状最右端的 X 坐标 */
    private float mTheFirstNum;
    /* 最后一个条状最右端的 X 坐标 */
    private float mTheLastNum;
    private int mHSArrSize;
    private int mHSMapSize;
    /**
     * Design pixels per weight unit across the plot height; see initValue.
     */
    float unitY= 0;
    /**
     * isNoData is set only by getRang when max and min are both zero, and it suppresses the goal
     * line. isShowTag is set by a tap and cleared on each ACTION_DOWN. isHaveGoal is set for any
     * nonzero goal and cleared only in destroyDrawingCache.
     */
    private boolean isNoData = false;
    private boolean isShowTag = false;
    private boolean isHaveGoal = false;
    /**
     * Slot 0 holds an icon decoded once; slot 1 holds the tag background, decoded again each time
     * a tag is drawn.
     */
    private Bitmap[] bp_icon = new Bitmap[2];
    private Rect[] bitMapRect_src = new Rect[2];
    private Rect[] bitMapRect_dst = new Rect[2];
    /**
     * tag_falg is cleared once a drag applies a scroll step, so lifting the finger after a drag
     * shows no tag; stay is the last drag delta seen.
     */
    boolean tag_falg = true;
    int stay = 0;

    public HsWeightTrendLandscapeView(Context context) {
        this(context, (AttributeSet) null);
    }

    public HsWeightTrendLandscapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HsWeightTrendLandscapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        initBitmap();

        this.mMap_HS_date = new LinkedHashMap<Integer, HsTrendTools.TrendItem>();
        this.mArr_HS_date = new ArrayList<HsTrendTools.TrendItem>();
        // Plot area is x 152 to 1202 and y 222 to 614 in design units; the time strip below it
        // runs down to 720 and holds the dates.
        this.mWRealRect = new RectF(152, 222, 1280 - 78, 614);
        this.mTimeRect = new RectF(152, 614, 1280 - 78, 720);
        this.setOnTouchListener(this);
        // 获取当前用户的体重单位
        userController = new UserController(getContext());
        // The unit is read only here, so this instance keeps the unit it was built with.
        mUnitHS = userController.getCurrentUserWeightUnit();
    }

    private void initBitmap() {
        bp_icon[0] = BitmapFactory.decodeResource(this.getResources(), R.drawable.trendscrow_orientation);
        bitMapRect_src[0] = new Rect(0,0,bp_icon[0].getWidth(),bp_icon[0].getHeight());
        // Destination is a 110 by 110 square in design units.
        bitMapRect_dst[0] = new Rect(1194, 17, 1194 + 110, 17 + 110);
    }

    private void initTagBitmap(final float stop_stopx, final float stop_stopy) {
        bp_icon[1] = BitmapFactory.decodeResource(this.getResources(), R.drawable.trendweight_orientation);//内容标签的背景
        bitMapRect_src[1] = new Rect(0,0,bp_icon[1].getWidth(),bp_icon[1].getHeight());
        // Tag box is 100 by 100 design units, centred on the node's x and ending 9 units above its
        // y.
        bitMapRect_dst[1] = new Rect((int)(stop_stopx - 50), (int)(stop_stopy - 9 - 100), (int)(stop_stopx + 50), (int)(stop_stopy - 9));
    }

    /**
     * Returns false and keeps the old data for an empty map. Keys are looked up as the integers 0
     * to size-1, and the range is taken from getWeight_Max and getWeight_Min of the item at the
     * last key.
     */
    public boolean setValue(LinkedHashMap<Integer, HsTrendTools.TrendItem> mMap_HS_date, float hsGoal) {
        if (mMap_HS_date.size() == 0) {
            return false;
        }
        
        this.mMap_HS_date = mMap_HS_date;
        this.mHSGoal = hsGoal;
        this.mHSMapSize = mMap_HS_date.size(); 
        this.mWeightMax = this.mMap_HS_date.get(mHSMapSize-1).getWeight_Max();
        this.mWeightMin = this.mMap_HS_date.get(mHSMapSize-1).getWeight_Min();
        // Rebuilt from scratch; mArr_HS_date is the list every draw pass reads.
        this.mArr_HS_date.clear();
         
        if(mHSMapSize > 0){
        	
        	// More than six items keep key order and are laid out right to left from x 1107, so
        	// key 0 is rightmost. Six or fewer are reversed and laid out left to right from x 247,
        	// which again puts key 0 rightmost.
        	if(mHSMapSize > 6){
	            for (int i = 0; i < this.mHSMapSize; i++) {
	            	HsTrendTools.TrendItem tolTrends = this.mMap_HS_date.get(i);
	            	this.mArr_HS_date.add(tolTrends);
	            }
        	}else{
        		for (int i = mHSMapSize - 1; i >=0 ; i--) {
	            	HsTrendTools.TrendItem tolTrends = this.mMap_HS_date.get(i);
	            	this.mArr_HS_date.add(tolTrends);
	            }
        	}
        }
        // Recomputes array sizes, range and scale, so it must follow the list rebuild.
        initValue();
        return true;
    }
    
    private void initValue() {
    	this.mHSArrSize = this.mArr_HS_date.size();
    	this.mStopXOrg = new float[this.mHSArrSize];
    	this.mStopXCur = new float[this.mHSArrSize];
    	getRang();
    	// The plot is 614 - 222 = 392 units high, so max 80 and min 60 give unitY = 392 / 20 =
    	// 19.6; if max does not exceed min, 100 weight units span the height.
    	if (this.mWeightMax > this.mWeightMin) {
			unitY = mWRealRect.height() / (this.mWeightMax - this.mWeightMin);
		} else {
			unitY = mWRealRect.height() / 100;
		}
    	// The baseline is bottom - 10 = 604, which leaves a gap above the date strip. With the
    	// numbers above, a goal of 70 lands at 604 - 10 x 19.6 = 408; a goal at or below min sits
    	// on the baseline.
    	if (this.mHSGoal > this.mWeightMin) {
			 this.mWeightGoalCoords = (this.mWRealRect.bottom-10) - (this.mHSGoal - this.mWeightMin)*unitY;//不超过最上面
			 LogUtils.i(TAG, "mHSGoal > mWeightMin ----- mWeightGoalCoords = "+this.mWeightGoalCoords);
		} else {
			this.mWeightGoalCoords = (this.mWRealRect.bottom-10);//不超过最下边
		}
    	if (this.mHSGoal != 0) {
			this.isHaveGoal = true;
		}
    }

    /**
     * Widens the range for drawing. If max and min are both zero, the range becomes 0 to 255 and
     * is marked as no data; any other equal pair keeps max and drops min to 0, so 70..70 becomes
     * 0..70. A positive goal outside the range then becomes the new max or min, so the range
     * covers the goal. drawRang calls this again each frame; once max and min differ and bracket a
     * positive goal, the repeat changes nothing.
     */
    private void getRang() {
        LogUtils.i(this.TAG, "mWeightMax = "+this.mWeightMax);
        LogUtils.i(this.TAG, "mWeightMin = "+this.mWeightMin);
		if (this.mWeightMax == this.mWeightMin) {
			if (this.mWeightMax == 0) {
				this.mWeightMax = 255;
				this.mWeightMin = 0;
				this.isNoData = true;
			} else {
				this.mWeightMin = 0;
			}
		}
		/* 测量到的最大，最小值 都要和 Goal 比较，避免 测量到的数据 全部大于/全部小于 goal 的情况 */
        if(this.mHSGoal > 0) {
        	if(this.mWeightMax < this.mHSGoal) {
        		this.mWeightMax = this.mHSGoal;
        	}
        	if(this.mWeightMin > this.mHSGoal) {
        		this.mWeightMin = this.mHSGoal;
        	}
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// The sizes from the measure specs are replaced: the view reports the device's screen
    	// height as its width and the screen width as its height. On a 1080 by 1920 screen both
    	// ratios come out as 1.5.
    	super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        //get Current Width and Height
        int currentWidth = AppsDeviceParameters.screenWidth;
        int currentHeight = AppsDeviceParameters.screenHeigh;
        mRatioX = (float)currentWidth / mBackgroundWidth;
        mRatioY = (float)currentHeight / mBackgroundHeight;
        float maxR = Math.max(mRatioX, mRatioY);
        float minR = Math.min(mRatioX, mRatioY);
        mRatioX = maxR;
        mRatioY = minR;

        setMeasuredDimension(currentHeight, currentWidth);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A fresh Paint each frame; the tag code in drawWaveNewV2 draws with this field.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        drawTitleAndBackground(canvas);
        // The goal line is drawn before the chart so nodes paint over it, and it is skipped when
        // getRang marked no data.
        if (!isNoData) {
        	if(isHaveGoal){
        		drawGoal(canvas);
        	}
		}

        drawWaveNewV2(canvas);
        // The drag offset is now stored in mStopXOrg, so it must not be applied again.
        mTagLeft = 0;
        // Range labels come after the chart because drawRang first fills the strip left of x 152
        // with white, hiding nodes scrolled past the plot's left edge.
        drawRang(canvas);
        // drawYear reads the timestamp list that drawDate builds, so this order must hold.
        drawDate(canvas);
        drawYear(canvas);
    }

	/* Draw the Head and Background */
    private void drawTitleAndBackground(Canvas canvas) {

        canvas.save();
        canvas.scale(mRatioX, mRatioY);
        TrendsBG tbg = new TrendsBG();
        tbg.setTitle(mTitle);
        tbg.setStation_Title(mStation_Title);
        tbg.setMyVitals(false);
        tbg.setColor(mColorBG);

        tbg.setStationLineTop(mStationLine_Top);
        tbg.setStationLineBottom(mStationLine_Down);
        tbg.setIsbp(true);
        tbg.drawBG_Orientation(canvas);
        canvas.restore();
    }

	/**
	 * Draws the goal as a line from x 152 to the right edge, plus a 20 unit high triangle at the
	 * plot's left edge that points right.
	 */
	private void drawGoal(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatioX, mRatioY);
        Paint paintGoal = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintGoal.setTypeface(AppsDeviceParameters.typeFace);
        paintGoal.setAlpha(100);
        paintGoal.setStrokeWidth(2);
        paintGoal.setColor(mColorText[6]);

        canvas.drawLine(152, this.mWeightGoalCoords, 1280, this.mWeightGoalCoords, paintGoal);

        Path path = new Path();
        path.moveTo(152, this.mWeightGoalCoords - 10);
        path.lineTo(152 + 14.4F, this.mWeightGoalCoords);
        path.lineTo(152, this.mWeightGoalCoords + 10);
        path.close();
        paintGoal.setColor(mColorText[6]);
        paintGoal.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paintGoal);
        canvas.restore();

    }
 
    /**
     * Right-aligned at x 132, it draws max at y 222, min at y 596 and the unit label at y 144.
     * Stored weights are converted to the user's unit; ST goes through a separate chart formatter,
     * and any other unit leaves the strings empty.
     */
    private void drawRang(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatioX, mRatioY);
        getRang();

        Paint paintRang = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintRang.setTypeface(AppsDeviceParameters.typeFace);
        paintRang.setColor(Color.parseColor("#ffffff"));
        // Clears x 0 to 152 between the dividers, one unit inside each, so nodes scrolled left of
        // the plot do not show under the labels.
        canvas.drawRect(0, mStationLine_Top[1] + 1, 0 + 152, mStationLine_Down[1] - 1, paintRang);

        paintRang.setColor(mColorBG[1]);
        paintRang.setTextAlign(Paint.Align.RIGHT);
        paintRang.setTextSize(36);
        paintRang.setColor(mColorBG[0]);
        String vmax = "";
        String vmin = "";
        String unit = "";

        switch (mUnitHS) {
		case KG:
			vmax = HsTools.convertKgWeightToUserByUnit("" + mWeightMax, mUnitHS);
	        vmin = HsTools.convertKgWeightToUserByUnit("" + mWeightMin, mUnitHS);
	        unit = mTitle[1];
			break;
		case LB:
			vmax = HsTools.convertKgWeightToUserByUnit("" + mWeightMax, mUnitHS);
	        vmin = HsTools.convertKgWeightToUserByUnit("" + mWeightMin, mUnitHS);
	        unit = mTitle[2];
			break;
		case ST:
			vmax = HsTools.convertKgWeightToStForChart(mWeightMax);
	        vmin = HsTools.convertKgWeightToStForChart(mWeightMin);
	        unit = mTitle[3];
			break;
		default:
			
			break;
		}

        canvas.drawText(vmax, mStation_max[0] , mStation_max[1], paintRang);
        canvas.drawText(vmin , mStation_min[0] , mStation_min[1], paintRang);

        paintRang.setTextSize(33 );
        canvas.drawText(unit, mStation_Unit[0] , mStation_Unit[1], paintRang);

        paintRang.setColor(mColorBG[2]);
        // Drawn again on top of the chart's filled area, which reaches down to y 614.
        canvas.drawLine(mStationLine_Down[0], mStationLine_Down[1], mStationLine_Down[2], mStationLine_Down[3], paintRang);

        canvas.restore();
    }

    /**
     * Makes two passes over the list. The first places every node through repaintStation and draws
     * the translucent area and line between consecutive visible nonzero values. The second draws
     * the node dots and the tap tag on top, so no segment covers a dot.
     */
    private void drawWaveNewV2(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatioX, mRatioY);
        Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setTypeface(AppsDeviceParameters.typeFace);
        PaintFlagsDrawFilter setFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(setFilter);

        rectPaint.setTextSize(32);
        float stop_stopx = 78;
        // The previous point starts at x 78 and y 609, below the 604 baseline, so the first
        // visible nonzero value only becomes the start of the line and gets no segment.
        float stop_stopy = this.mWRealRect.bottom - 5;

		if (this.mHSArrSize > 0) {
			float bottom = mWRealRect.bottom;
			for (int i = 0; i < mHSArrSize; ++i) {
			    float value = mArr_HS_date.get(i).getWeight_Average();
			    int lineColor = Color.parseColor("#5bb6a4");
			    // y = 604 - (value - min) x unitY, so a value equal to min lands on the baseline.
			    float vY = (mWRealRect.bottom-10) - (value - mWeightMin) * unitY; // (v1-v2)min=0,显示不完整，会压到日期
			    // Called for every index in order, off-screen ones included, because it also
			    // updates mStopXOrg and the bound fields that later indexes read.
			    this.mStopXCur[i] = repaintStation(i);

                 if (this.mStopXCur[i]>=rangRight||this.mStopXCur[i]<=rangLeft) {
                    // 超出可见范围，不绘制
                }else {
                	// A zero value draws nothing and does not become the previous point, so the
                	// line runs straight over zero entries to the next nonzero value.
                	if (stop_stopy <= mWRealRect.bottom-10 && vY <= mWRealRect.bottom-10&&value>0) {
                        Path path = new Path();
                        rectPaint.setColor(lineColor);
                        // The area under the segment down to the plot bottom is drawn at alpha 22,
                        // then the segment itself is drawn opaque.
                        rectPaint.setAlpha(22);
                        path.moveTo(stop_stopx, stop_stopy);//折线起点
                        path.lineTo(stop_stopx, mWRealRect.bottom);
                        path.lineTo(this.mStopXCur[i], mWRealRect.bottom);
                        path.lineTo(this.mStopXCur[i], vY);
                        path.close();
                        canvas.drawPath(path, rectPaint);
                        rectPaint.setAlpha(255);
                        rectPaint.setStrokeWidth(3);
                        canvas.drawLine(stop_stopx, stop_stopy, this.mStopXCur[i], vY, rectPaint);
                    }
                	if (value > 0 ) {
                		stop_stopx = this.mStopXCur[i];
                        stop_stopy = vY;
                    }
                }
       
            }

			for (int i = 0; i < mHSArrSize; ++i) {
				if (this.mStopXCur[i] >= rangRight || this.mStopXCur[i] <= rangLeft) {
					// 超出可见范围，不绘制
				} else {
					float value = mArr_HS_date.get(i).getWeight_Average();
					int lineColor = Color.parseColor("#5bb6a4");
					float vY = (mWRealRect.bottom-10) - (value - mWeightMin) * unitY;// 纵坐标
					if (isShowTag) {
						// Hit test in design units: the last touch point must lie within 45 units
						// of the node in both x and y.
						if (move_stopx/mRatioX >= mStopXCur[i] - 45 && move_stopx/mRatioX <= this.mStopXCur[i] + 45) {
							
							if (move_stopy/mRatioY >= vY - 45 && move_stopy/mRatioY <= vY + 45) {
								initTagBitmap(this.mStopXCur[i], vY);
								canvas.drawBitmap(bp_icon[1], this.bitMapRect_src[1], this.bitMapRect_dst[1],paint);
								paint.setColor(Color.parseColor("#5bb6a4"));
								paint.setAlpha(102);
								
								if (value > 0) {
									canvas.drawCircle(this.mStopXCur[i], vY, 20, paint);
								}

								paint.setAlpha(255);
								paint.setColor(0xFFFFFFFF);
								paint.setTextAlign(Paint.Align.CENTER);
								String tag_weight_avg = "";
								switch (mUnitHS) {
								case KG:
									tag_weight_avg  = HsTools.convertKgWeightToUserByUnit(""+value, mUnitHS);
									break;
								case LB:
									tag_weight_avg  = HsTools.convertKgWeightToUserByUnit(""+value, mUnitHS);
									break;
								case ST:
									tag_weight_avg  = HsTools.convertKgWeightToUserByUnit(""+ value, mUnitHS);
									break;
								default:									
									break;
								}
								// Strings of six or more characters get smaller text to fit inside
								// the 100 unit wide tag.
								if (tag_weight_avg.length()>=6) {
									paint.setTextSize(30);
								}else {
									paint.setTextSize(38);
								}
								canvas.drawText(tag_weight_avg, this.mStopXCur[i], vY - 60, paint);
							}
						}
					}
					// The dot is a 9 unit disc in the line colour with a 5 unit white centre; zero
					// values get no dot.
					if (value > 0) {
						rectPaint.setColor(lineColor);
						canvas.drawCircle(this.mStopXCur[i], vY, 9, rectPaint);
						rectPaint.setColor(0xFFFFFFFF);
						canvas.drawCircle(this.mStopXCur[i], vY, 5, rectPaint);
					} 
				}
			}       
        } else {
       	 //there is no data
           rectPaint.setTextSize(54);
           // With no items, a centred message is drawn inside the plot area.
           rectPaint.setColor(mColorText[5]);
           rectPaint.setTextAlign(Paint.Align.CENTER);
           canvas.drawText(mTextNoData, 638, 375, rectPaint);
       }

        canvas.restore();
    }
    
    /**
     * Timestamps in seconds for the current list, rebuilt by each drawDate call and read by
     * drawYear.
     */
    private ArrayList<Long> arrList_TS;
    /**
     * Under each visible node with a nonzero timestamp, it draws a format 2 label at y 656. At y
     * 694 it draws an MM-dd date where the format 1 string differs from the last one seen. oldDate
     * starts empty, so the first visible node always counts as a change, and only visible nodes
     * update it.
     */
    private void drawDate(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatioX, mRatioY);

        this.arrList_TS = new ArrayList<Long>();
        for(int j = 0;j < this.mHSArrSize; ++j){
        	this.arrList_TS.add((Long)(this.mArr_HS_date.get(j).getTS()));
        }

        Paint datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        datePaint.setTextSize(22);
        datePaint.setColor(mColorBG[0]);
        datePaint.setStrokeWidth(2);
        datePaint.setTextAlign(Paint.Align.CENTER);
        datePaint.setTypeface(AppsDeviceParameters.typeFace);
        datePaint.setTextSize(32);
        if(this.arrList_TS != null && this.arrList_TS.size() > 0){
        	String oldDate = "" ;	
	        for (int i = 0; i < this.arrList_TS.size(); i++) {
	        	if(this.mStopXCur[i]>=rangRight||this.mStopXCur[i]<=rangLeft){
	        		
	        	}else{
		        	datePaint.setColor(mColorBG[0]);
		        	datePaint.setTextAlign(Paint.Align.CENTER);
	        		if(this.arrList_TS.get(i) != 0){
	        			canvas.drawText(""+PublicMethod.getDefaultDateTimerString(mContext, PublicMethod.TS2String((long)this.arrList_TS.get(i)),2), this.mStopXCur[i], 656, datePaint);
	        			String currentDate = PublicMethod.getDefaultDateTimerString(mContext, PublicMethod.TS2String((long)this.arrList_TS.get(i)),1);
		        		// With more than six items, the second row marks the node before a change,
		        		// at index i-1 and at that node's x, and the last node always gets its own
		        		// MM-dd as well. For example, if nodes 3 and 4 share a format 1 string and
		        		// node 5 differs, node 4's date is drawn when node 5 is reached.
		        		if(this.arrList_TS.size() > 6){
		        			
		        			if(i == this.arrList_TS.size() - 1){
		        				// Timestamps are in seconds, hence the multiplication by 1000 for
		        				// Date; SimpleDateFormat uses the default locale and time zone.
		        				canvas.drawText(""+(new SimpleDateFormat("MM-dd")).format(new Date((long)this.arrList_TS.get(i)*1000)), this.mStopXCur[i], 694, datePaint);
		        				if(currentDate!=null && !currentDate.equals(oldDate)){
		        					if(i - 1 > 0){
		        						canvas.drawText(""+(new SimpleDateFormat("MM-dd")).format(new Date((long)this.arrList_TS.get(i-1)*1000)), this.mStopXCur[i - 1], 694, datePaint);
		        					}
		        					oldDate = currentDate;
		        				}
		        			}else{
		        				if(currentDate!=null && !currentDate.equals(oldDate)){
		        					if(i-1>=0){
		        						canvas.drawText(""+(new SimpleDateFormat("MM-dd")).format(new Date((long)this.arrList_TS.get(i-1)*1000)), this.mStopXCur[i - 1], 694, datePaint);
		        					}
		        					oldDate = currentDate;
		        				}
		        			}
		        		} else {
		        			// With six or fewer items, the MM-dd is drawn under the node where the
		        			// change happens.
		        			if(currentDate!=null && !currentDate.equals(oldDate)){
			        			 canvas.drawText(""+(new SimpleDateFormat("MM-dd")).format(new Date(this.arrList_TS.get(i)*1000)), this.mStopXCur[i], 694, datePaint);
			        			oldDate = currentDate;
			        		}	
		        		}
		        	}
	        	}
	        }
        } 
        canvas.restore();
    }
    
    /**
     * Writes a year right-aligned at (132, 656) and must run after drawDate, which fills
     * arrList_TS. With six or more items, it uses the node whose x falls in the first slot, from
     * 152 up to 327 (152 + 175), and clears the column first; surYear stops the same year being
     * drawn twice in one frame. With fewer items, it draws the year of the last list item once per
     * nonzero timestamp, always at the same place.
     */
    private void drawYear(Canvas canvas){
    	canvas.save();
    	canvas.scale(mRatioX, mRatioY);
        Paint datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        datePaint.setTextSize(22);
        datePaint.setColor(mColorBG[0]);
        datePaint.setStrokeWidth(2);
        datePaint.setTextAlign(Paint.Align.CENTER);
        datePaint.setTypeface(AppsDeviceParameters.typeFace);
        datePaint.setTextSize(32);
        int surYear = 0;
        for(int i =0; i < this.arrList_TS.size(); i++){
            if(this.arrList_TS.get(i)!=0){
            	if(this.arrList_TS.size() >= 6){
                    if(this.mStopXCur[i] >= mWRealRect.left && this.mStopXCur[i] < (mWRealRect.left + this.mNodeInterval)){
                    	Calendar cal = Calendar.getInstance();
                    	 // Seconds times 1000 gives milliseconds; Calendar reads the year in the
                    	 // default time zone.
                    	 cal.setTimeInMillis(this.arrList_TS.get(i) * 1000);
                    	 int year = cal.get(Calendar.YEAR);
                    	 if(year != surYear){
                    		datePaint.setColor(Color.parseColor("#ffffff"));
                    		// Covers x 0 to 152 and y 614 to 700, so two different years never
                    		// overlap.
                    		canvas.drawRect(0, this.mTimeRect.top , 0 + mWRealRect.left, 700, datePaint);
                    		datePaint.setColor(mColorBG[0]);
        	        		datePaint.setTextAlign(Paint.Align.RIGHT);
        	        		canvas.drawText(""+year, this.mStation_Unit[0] , 656, datePaint);
                    		surYear = year;
                    	 }
                     }
            	}else{
            		Calendar cal = Calendar.getInstance();
                   	cal.setTimeInMillis(this.arrList_TS.get(this.arrList_TS.size() - 1) * 1000);
                   	int year = cal.get(Calendar.YEAR);
                   	datePaint.setColor(mColorBG[0]);
	        		datePaint.setTextAlign(Paint.Align.RIGHT);
	        		canvas.drawText(""+year, this.mStation_Unit[0] , 656, datePaint);
            	}
            }
        }
    	canvas.restore();
    }
    
    /**
     * Returns the design x of node i and stores it in mStopXOrg[i]. Six or fewer items use a fixed
     * layout, x = 247 + i x 175, so three items sit at 247, 422 and 597. With more items, the
     * right-aligned layout puts node 0 at 1107 (plot right 1202 minus 95) and node i at 1107 - i x
     * 175; the left-aligned layout puts the last node at 247 (plot left 152 plus 95). A drag moves
     * nodes by mTagLeft until one end would pass its limit, and then snaps to the matching layout.
     */
    private float repaintStation(int i) {
        float mStopX;
        mStopX = mWRealRect.right - 78;
        if (mHSArrSize>6) {
            // mLastNumOrg >= 247 means the last node was at or right of its limit when the drag
            // began, so the list was left-aligned. For 8 items the two layouts span -118 to 1107
            // and 247 to 1472, a travel of 365 units.
            if (mLastNumOrg>=247) {
                mTheFirstNum = mWRealRect.left + 95 + (mHSArrSize - 1) * 175;
                mTheLastNum = mWRealRect.left + 95;
            }else {
                mTheFirstNum = mWRealRect.right - 95;
                mTheLastNum = mWRealRect.right - 95 - (mHSArrSize - 1) * 175;//非0数据从右往左排列
            }

            // Before any drag both snapshots are zero, so the start layout is right-aligned and
            // the bounds include any offset.
            if (mFirstNumOrg==0&&mLastNumOrg==0) {
                mFirstNumCrr = mTheFirstNum+mTagLeft;
                mLastNumCrr = mTheLastNum+mTagLeft;              
                mStopXOrg[i] = mWRealRect.right - 95 - i * 175;
            }else {
                // After a drag, the bounds are the remembered positions shifted by the pending
                // offset.
                mFirstNumCrr = mStopXOrg[0]+mTagLeft;
                mLastNumCrr = mStopXOrg[mHSArrSize-1]+mTagLeft;
            }  
            // Left-aligned at drag start: if the shift keeps the last node at or right of 247, the
            // nodes are clamped to the left-aligned layout; if it brings the first node to 1107 or
            // further left, they snap to the right-aligned layout; otherwise the node moves by
            // mTagLeft and keeps its new x.
            if (mLastNumOrg>=247) {//mStopXOrg[mHSArrSize-1]倒数第一条数据水平方向pix坐标
                if (mLastNumCrr>=247) {
                    mStopX = mWRealRect.left + 95 + (mHSArrSize - 1 - i) * 175;
                    mStopXOrg[i] = mStopX;
                    mFirstNumCrr = mTheFirstNum;
                    mLastNumCrr = mTheLastNum;
                }else {
                    if (mFirstNumCrr<=1107) {
                        mStopX = mWRealRect.right - 95 - i * 175; //非0数据从右往左排列
                        mStopXOrg[i] = mStopX;
                        mFirstNumCrr = mWRealRect.right - 95;
                        mLastNumCrr = mWRealRect.right - 95 - (mHSArrSize - 1) * 175;
                    } else {
                    	mStopX = mStopXOrg[i]+mTagLeft;
                        mStopXOrg[i] = mStopX;
                    }

                }

            } else {//往时间远的方向滑动重制滑动移动的长度
                // Not left-aligned at drag start: both sub-branches run the same steps, testing
                // the first node against 1107 before the last node against 247. With 8
                // right-aligned items and a 100 unit drag to the right, node 0's bound becomes
                // 1207, above 1107, and the last node's becomes -18, below 247, so node 0 moves
                // from 1107 to 1207.
                if (mFirstNumOrg<=1107) {
                    if (mFirstNumCrr<=1107) {
                    	 mStopX = mWRealRect.right - 95 - i * 175; //非0数据从右往左排列
                         mStopXOrg[i] = mStopX;
                         mFirstNumCrr = mWRealRect.right - 95;
                         mLastNumCrr = mWRealRect.right - 95 - (mHSArrSize - 1) * 175; 
                    } else {//条状本应消失的位置
                        if (mLastNumCrr>=247) {
                            mStopX = mWRealRect.left + 95 + (mHSArrSize - 1 - i) * 175;
                            mStopXOrg[i] = mStopX;
                            mFirstNumCrr = mWRealRect.left+95 + (mHSArrSize - 1) * 175;
                            mLastNumCrr = mWRealRect.left + 95;
                        } else {
                        	 mStopX = mStopXOrg[i]+mTagLeft;
                             mStopXOrg[i] = mStopX;
                        }
                    }

                } else {//mFirstNumOrg>1107
                    if (mFirstNumCrr<=1107) {
                    	 mStopX = mWRealRect.right - 95 - i * 175; //非0数据从右往左排列
                         mStopXOrg[i] = mStopX;
                         mFirstNumCrr = mWRealRect.right - 95;
                         mLastNumCrr = mWRealRect.right - 95 - (mHSArrSize - 1) * 175; 
                    } else {//条状本应消失的位置
                        if (mLastNumCrr>=247) {
                            mStopX = mWRealRect.left + 95 + (mHSArrSize - 1 - i) * 175;
                            mStopXOrg[i] = mStopX;
                            mFirstNumCrr = mWRealRect.left+95 + (mHSArrSize - 1) * 175;
                            mLastNumCrr = mWRealRect.left + 95;
                        } else {
                        	mStopX = mStopXOrg[i]+mTagLeft;
                            mStopXOrg[i] = mStopX;
                        }
                    }
                }
            }
        } else {
            // Fixed layout for six or fewer items; drag offsets are not applied here.
            mStopX = mWRealRect.left + 95 + i * 175;
            mStopXOrg[i] = mStopX;
        }
        
        return mStopX;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Every event is consumed. ACTION_DOWN and ACTION_UP return inside the switch, and other
        // actions return at once; only ACTION_MOVE reaches the scroll code below.
        switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			move_startx = event.getX();
			// A new touch hides the tag and allows it again until a scroll step happens.
			isShowTag = false;
			move_starty = event.getY();
			tag_falg = true;		
            break;
		case MotionEvent.ACTION_UP:
			this.move_stopy = event.getY();			
			// Tap test: the start x must lie between the plot's left edge and 1280 in design
			// units.
			if(move_startx/mRatioX >= mWRealRect.left && move_startx/mRatioX <= (mWRealRect.right + 78) 
					&& this.move_stopy/mRatioY >= mWRealRect.left && this.move_stopy/mRatioY <= mWRealRect.right)
			{				
				// Counts as a tap when both x and y moved less than 40 design units. The x end is
				// move_stopx, which only ACTION_MOVE updates, so it is the last move position.
				if(Math.abs(this.move_stopx / mRatioX - move_startx / mRatioX) < 40 && Math.abs(this.move_stopy / mRatioY - move_starty / mRatioY) < 40) {
					LogUtils.i(TAG, "显示内容标签------");
					if (tag_falg) {
						isShowTag = true;
						// Zeroing the offset makes the redraw apply no scroll.
						mTagLeft = 0;
                        invalidate();
                        
					}					
				}
				
			}
			return true;
		case MotionEvent.ACTION_MOVE:            
			break;
		default:
			return true;
		}

        this.move_stopx = event.getX();                     
        // Delta since the last scroll step, in design pixels, because move_startx is advanced to
        // move_stopx only after a step, so drags under 5 pixels add up.
        movelength = (int)( (move_stopx - move_startx) / this.mRatioX);               
        // A step runs only when the delta has changed since the last event, the list has more than
        // six items and the delta is at least 5 design units in either direction. With mRatioX at
        // 1.5, a 9 pixel drag is 6 units and scrolls, while a 6 pixel drag is 4 units and waits.
        if (stay!=movelength) {
            if(mHSArrSize > 6){
                if(Math.abs(movelength) >= 5){//滑动距离<5，就不重新绘制了
                    repaintView(movelength);    
                    // A drag that scrolls suppresses the tag for the rest of this gesture.
                    tag_falg = false; 
                    move_startx = move_stopx;
                }
            }
            stay = movelength;   
        } 
        return true;
    }

    /* 根据手滑动的距离，重新绘制 View
     * int length: 手滑动的距离, 此距离相对于屏幕坐标系 */
    public void repaintView(float length) {
    	// A positive length is a drag toward the right. The current bounds are snapshotted as
    	// origins for repaintStation, then the drag is clamped. When the last node is at or right
    	// of 247, only leftward drags apply. When the first node is at or left of 1107, only
    	// rightward drags apply. An offset not drawn yet is kept.
    	float pending = mTagLeft;
    	mTagLeft = 0;
        // Example: 8 right-aligned items have the first node at 1107 and the last at -118. A drag
        // of -20 is clamped to 0 because the first node is already at 1107, while a drag of +20 is
        // kept.
        mFirstNumOrg = mFirstNumCrr;
        mLastNumOrg = mLastNumCrr;
        if (mLastNumOrg>=247) {
            if (length>0) {//向手机右侧方向滑
                mTagLeft = 0;
            } else {
                mTagLeft = 0+length;
            }
        }else {
            if (mFirstNumOrg<=1107) {
                if (length<0) {
                    mTagLeft = 0;
                } else {
                    mTagLeft = 0+length;
                }
            } else {
            	 mTagLeft = 0+length;        
            }
        }
        mTagLeft += pending;
        invalidate();
    }

    @Override
    public void destroyDrawingCache() {
        // Besides the framework cache, it frees the tag bitmap, which is decoded again when a tag
        // is next drawn, and clears two flags. isNoData can be set again by getRang on any draw,
        // but isHaveGoal only by a later setValue.
        super.destroyDrawingCache();
        if (bp_icon[1] != null && !bp_icon[1].isRecycled()) {
            bp_icon[1].recycle();
            bp_icon[1] = null;
        }
        isNoData=false;
        isHaveGoal = false;
    }
}
