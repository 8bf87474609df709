/*
 * Draws a horizontally scrollable landscape trend chart of temperature readings in a 1280x720
 * design space, scaled to the screen by mRatioX and mRatioY. setDataRange should run before
 * setValue, because setValue computes the vertical scale from that range at once. Each onDraw
 * paints the background, the optional goal line, the curve and points, the left axis, the time and
 * day labels, and the year, in that order. drawWaveNewV2 fills mStopXCur with each item's x
 * position, drawDate builds arrList_TS, and drawDate and drawYear both read that shared state.
 * Touch drags shift the curve through repaintView and mTagLeft, and a short tap shows a value tag
 * over the nearby point.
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
import com.ellelor.trends.hs.model.TrendItem;
import com.ellelor.trends.utils.TrendsBG;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class HsTemperatureTrendView extends View implements View.OnTouchListener{
	private final String TAG = getClass().getSimpleName();

	/**
	 * Design size in portrait terms; drawing treats it as 1280 wide by 720 high.
	 */
	private float mBackgroundWidth = 720;
	private float mBackgroundHeight = 1280;
	private float mRatioX = 1;
	private float mRatioY = 1;
	/**
	 * Scroll offset in design units that is not yet stored in mStopXOrg; onDraw clears it after
	 * the points are placed.
	 */
	private float mTagLeft=0;//滚动
	/**
	 * Visible x bounds in design units, taken once at construction from AppsDeviceParameters and
	 * the screen height over 1280; points outside them are neither drawn nor labelled.
	 */
	private float rangRight =AppsDeviceParameters.view_right*AdaptationUtils.getInstance().getScreenHeigh(getContext())/mBackgroundHeight;
	private float rangLeft = -AppsDeviceParameters.view_left*AdaptationUtils.getInstance().getScreenHeigh(getContext())/mBackgroundHeight;
	private Context mContext;

	/***************** Font Color ******************/
	private int[] mColorBG = {
			Color.parseColor("#333333"),// PRIMARY TEXT
			Color.parseColor("#f9f9f9"),// BG
			Color.parseColor("#cccccc"),// LINE
			Color.parseColor("#999999"),// LEFT Station_Unit
	};
	private String[] mTitle = {
			getResources().getString(R.string.setting_mydevice_tp_txt)
	};
	private String mTextNoData=getResources().getString(R.string.trends_nodata);
	/**
	 * Index 5 colours the no-data text and index 6 the goal line; the rest are not read here.
	 */
	private int[] mColorText = {
			Color.parseColor("#8098b4"),// BP SYS
			Color.parseColor("#6591fc"),// BP DIA
			Color.parseColor("#47b749"),// BP PUL
			Color.parseColor("#ccdafa"),// BP SYS BG
			Color.parseColor("#c6ebc6"),// BP PUL BG
			Color.parseColor("#dedede"),  // TIME
			Color.parseColor("#facccc")// GOAL
	};
	/***************** Station *******************/
	private RectF mWRealRect = null;// REAL RANG
	/**
	 * Plot area is mWRealRect (x 152 to 1202, y 222 to 614); this rect covers the strip below it
	 * down to 720.
	 */
	private RectF mTimeRect = null;// TIME RANG
	
	/**
	 * Each mStation array is an [x, y] text anchor in design units, and each mStationLine array is
	 * [x1, y1, x2, y2].
	 */
	private int[] mStation_Title={
			28,
			64
	};
	private int[] mStationLine_Top={
			0,
			96,
			1280,
			96,
	};
	private int[] mStationLine_Down={
			0,
			614,
			1280,
			614,
	};
	
	private int[] mStation_max = {		// MAX
			11*12,
			222
	};
	private int[] mStation_min = {		// MIN
			11*12,
			596
	};
		
	/**
	 * The x value here also anchors the year label drawn by drawYear.
	 */
	private int[] mStation_Unit = {		// UNIT
			11*12,
			6*24
	};
	private float mNodeInterval = 7*25;// per view gap
	
	/**
	 * Raw touch pixels; they are divided by mRatioX or mRatioY before being compared with design
	 * coordinates.
	 */
	private float move_startx = 0;// MOVE START X
	private float move_starty = 0;// MOVE START Y
	private float move_stopx = 0;// MOVE STOP X
	private float move_stopy = 0;// MOVE STOP Y
	private int  movelength = 0;
	
	/**
	 * x of item 0 and of the last item: Org as saved by the last repaintView, Crr as computed in
	 * the current frame.
	 */
	private float mFirstNumOrg = 0;// The first num that have recorded Origin
	private float mLastNumOrg = 0;// The Last num that have recorded Origin
	private float mFirstNumCrr = 0;// The first num  Current Origin
	private float mLastNumCrr = 0;// The Last num  Current Origin
	/**
	 * Reference layout for the current end state, set by repaintStation.
	 */
	private float mTheFirstNum;// The first num  Current
	private float mTheLastNum;// The Last num  Current
	
	/**
	 * Goal line y in design units, used directly by drawGoal.
	 */
	private float mWeightGoalCoords=0;//Goal
	/**
	 * Value range mapped onto the plot height; getRang widens it when max equals min.
	 */
	private float mWeightMax;//Max Weight
	private float mWeightMin;//Min Weight
	
	private int mHSArrSize;//The Number of Recorded Data
	private int mHSMapSize;//The Number of Datas Geted
	/**
	 * Per-item x positions: Org persists between frames as the base for scrolling, and Cur is this
	 * frame's result.
	 */
	private float[] mStopXOrg;//Ori Abscissa
	private float[] mStopXCur;//Current Abscissa
	
	private List<TrendItem> dataList=null;//DataList

    /**
     * Design pixels per value unit, set by initValue.
     */
    float multiple = 0;//rangeY/history Max Height
	/**
	 * Set only by getRang for an all-zero range; it suppresses the goal line.
	 */
	private boolean isNoData=false;
	private boolean isShowTag=false;//Show Tips
	private boolean isHaveGoal=false;
	/**
	 * Recreated in every onDraw and used only for the tag drawing.
	 */
	private Paint paint ;
	private Bitmap[] bp_icon = new Bitmap[2] ;
	private Rect[] bitMapRect_src = new Rect[2];
	private Rect[] bitMapRect_dst = new Rect[2];
	/**
	 * Stays true until a scroll happens in the current gesture, so a drag never also shows a tag
	 * on release.
	 */
	boolean tag_falg = true;
	/**
	 * The last movelength acted on; repeated equal distances are ignored.
	 */
	int stay=0;
	/**
	 * Item timestamps in seconds (multiplied by 1000 for Date), rebuilt by drawDate and read by
	 * drawYear.
	 */
	private ArrayList<Long> arrList_TS;
	
	public HsTemperatureTrendView(Context contex, AttributeSet attrs) {
		super(contex, attrs);
		this.mContext = contex;
		initBitmap();
		dataList=new ArrayList<TrendItem>();
		// Plot area: 152..1202 by 222..614 in design units.
		mWRealRect = new RectF(19*8, 222, 150*8+2, 77*8-2);//赋初始值
		mTimeRect = new RectF(19*8, 77*8-2, 150*8+2, 720);//赋初始值
		setOnTouchListener(this);
	}
	public HsTemperatureTrendView(Context contex) {
		this(contex,null);
	}
	public HsTemperatureTrendView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initBitmap();
		dataList=new ArrayList<TrendItem>();
		mWRealRect = new RectF(19*8, 222, 150*8+2, 77*8-2);//赋初始值
		mTimeRect = new RectF(19*8, 77*8-2, 150*8+2, 720);//赋初始值
		setOnTouchListener(this);
	}
	/**
	 *	初始化背景View
	 */
	private void initBitmap() 
	{
		// The header icon's source rect spans the whole bitmap, and its destination is fixed in
		// design units.
		bp_icon[0] =BitmapFactory.decodeResource(this.getResources(),
				R.drawable.trendscrow_orientation);
		bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(), bp_icon[0].getHeight()); 
	    bitMapRect_dst[0] = new Rect(149*8+2,2*8+1,163*8,15*8+7);

	}
	private void initTagBitmap(float x, float y) {
		bp_icon[1] = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.trendweight_orientation);
		bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(), bp_icon[1].getHeight());
		// Places a 100x100 tag centred on x with its bottom 9 units above y; for x=600 and y=400
		// this gives (550, 291, 650, 391).
		bitMapRect_dst[1] = new Rect((int)(x - 50), (int)(y - 9 - 100),
				(int)(x + 50), (int)(y - 9));
	}

	public boolean  setValue(List<TrendItem> ArrBPs){
		// Null or empty input is rejected with the earlier data left as it is.
		if(ArrBPs==null||ArrBPs.isEmpty()){ 
			return false;
		}else{
			this.dataList=ArrBPs;
			mHSMapSize=dataList.size();
	    	// Reverses the caller's list in place. Layouts of up to six items place index 0 on the
	    	// left, while longer ones place it on the right, so the reversal keeps the caller's
	    	// first item on the right in both cases.
	    	if (mHSMapSize>0&&mHSMapSize<=6) {
	    		Collections.reverse(dataList);
			}
			initValue();
			return true;
		}
	}
	public void setDataRange(float min, float max){
		mWeightMin = min;
		mWeightMax = max;
	}
	
	/**
	 * Needs mWeightMax and mWeightMin to be set first. With min 35 and max 42, multiple = 392/7 =
	 * 56, so a reading of 38.5 lands at 614-10-3.5*56 = 408.
	 */
	private void initValue(){
		mHSArrSize=dataList.size();
		mStopXOrg=new float[mHSArrSize];
		mStopXCur=new float[mHSArrSize];
		getRang();
		multiple=mWRealRect.height()/(mWeightMax-mWeightMin);

	}
	/**
	 * 获得纵坐标范围
	 */
	private void getRang(){
		LogUtils.i(TAG, "mWeightMax = " + mWeightMax);
		LogUtils.i(TAG, "mWeightMin = " + mWeightMin);
		// When max equals min, the range would divide by zero in initValue. Both 0 becomes 0..100
		// and is marked as no data; both 37 becomes 0..37.
		if (mWeightMax==mWeightMin) {//没数据或者只有一条数据
			if (mWeightMax==0) {
				mWeightMax=100;
				mWeightMin=0;
				isNoData=true;
			}else{
				mWeightMin=0;
			}
		}
	}
	
	/**
	 * The measured size is (screenHeigh, screenWidth), which gives a landscape view.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int screenWidth = AppsDeviceParameters.screenWidth;
		int screenHeigh = AppsDeviceParameters.screenHeigh;
		// The larger ratio scales the long axis and the smaller one the short axis; with
		// 1080x2340, X becomes 2340/1280 = 1.83 and Y becomes 1080/720 = 1.5.
		mRatioX = (float) screenWidth / mBackgroundWidth;
		mRatioY = (float) screenHeigh / mBackgroundHeight;
		float ratioTemp = mRatioX;
		mRatioX = ratioTemp >= mRatioY ? ratioTemp : mRatioY;
		mRatioY = mRatioY <= ratioTemp ? mRatioY : ratioTemp;
		setMeasuredDimension(screenHeigh, screenWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		drawTitleAndBackground(canvas);
		if(!isNoData&&isHaveGoal){
			drawGoal(canvas);
		}
		// Must run before drawDate and drawYear, because it fills mStopXCur.
		drawWaveNewV2(canvas);//绘制数据
		// The pending scroll is now stored in mStopXOrg, so it is cleared to avoid applying it
		// twice.
		mTagLeft = 0;
	    	
		// Drawn after the curve so its white strip hides points that have scrolled left of the
		// plot.
		drawRang(canvas);//绘制刻度
		
		drawDate(canvas);//绘制日期
		
		drawYear(canvas);//绘制年月
		
	}
	
//----------------------------------------------------------------------------------------------------------
//(step 1)	绘制标题、背景等固定不变内容
	private void drawTitleAndBackground(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		
		// All fixed content is delegated to TrendsBG through the configured arrays, inside the
		// scaled canvas.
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
//------------------------------------------------------------------------------------------------------
//(step 2) 绘制标准 Goal
	private void drawGoal(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTypeface(AppsDeviceParameters.typeFace);
		
		mPaint.setAlpha(100);// 透明度  
		mPaint.setStrokeWidth(2);
		mPaint.setColor(mColorText[6]);
		
		canvas.drawLine(19*8, mWeightGoalCoords, 150*8+2,mWeightGoalCoords, mPaint);
		// A small filled triangle marks the goal at the plot's left edge, 10 units tall on each
		// side of the line and 14.4 units deep.
		Path path = new Path();
		path.moveTo(19*8, mWeightGoalCoords-(float) 2.5*4);
		path.lineTo(19*8+(float) 1.8*8, mWeightGoalCoords);
		path.lineTo(19*8, mWeightGoalCoords+(float) 2.5*4);
		path.close();
		mPaint.setColor(mColorText[6]);
		mPaint.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, mPaint);
		canvas.restore();
	}
//------------------------------------------------------------------------------------------------------
//(step 3)
//(step 3.1)绘制刻度尺
	private void drawRang(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatioX, mRatioY);

		// Called again on every draw; once the range has been widened it no longer changes
		// anything.
		getRang();
		
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTypeface(AppsDeviceParameters.typeFace);

		//Clean Left Rang
		mPaint.setColor(Color.parseColor("#ffffff"));
		// Covers the left margin between the two station lines, hiding curve parts drawn there.
		canvas.drawRect(0, mStationLine_Top[1]+1, 19*8, mStationLine_Down[1]-1, mPaint);
		
		mPaint.setColor(mColorBG[1]);
		mPaint.setTextAlign(Paint.Align.RIGHT);
		
		//绘制左轴刻度

		mPaint.setTextSize(36);
		//MAX
		mPaint.setColor(mColorBG[0]);
		String unit  = "";
		// Unit 0 selects Celsius; any other value selects Fahrenheit.
		if(AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getTempUnit()==0){
			unit = " ℃";
		}else{
			unit = " ℉";
		}
		canvas.drawText(""+Method.getFloat(mWeightMax), mStation_max[0], mStation_max[1], mPaint);
		//MIN
		canvas.drawText(""+Method.getFloat(mWeightMin), mStation_min[0], mStation_min[1], mPaint);
		//UNIT
		mPaint.setTextSize(33);
		canvas.drawText(unit, mStation_Unit[0], mStation_Unit[1], mPaint);
		
		//BOTTOM LINE
		mPaint.setColor(mColorBG[2]);
		canvas.drawLine(mStationLine_Down[0],mStationLine_Down[1],mStationLine_Down[2],mStationLine_Down[3],mPaint);
		
		canvas.restore();
	}
//(step 3.n) 绘制趋势曲线
	private void drawWaveNewV2(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTypeface(AppsDeviceParameters.typeFace);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		mPaint.setTextSize(32);
		
		// The starting previous point sits at bottom-5, below the bottom-10 threshold, so no
		// connector is drawn before the first plotted point.
		float PreCoord_x=78;
		float PreCoord_y=mWRealRect.bottom-5;
		float y = mWRealRect.bottom;
		
		int mColorHigt = Color.parseColor("#5bb6a4");
		
		if (mHSArrSize>0) {
			//Draw Wave
			for (int i = 0; i < mHSArrSize; i++) {
				float weightTmp=  dataList.get(i).getValue();;
				int mTempColor = mColorHigt;
				// The value above mWeightMin times multiple is measured up from 10 units above the
				// plot bottom.
				float mTempY =  mWRealRect.bottom - 10 - (weightTmp - mWeightMin) * multiple;
				// Positions are computed in index order and stored in mStopXCur for the point,
				// date and year passes.
				mStopXCur[i] = repaintStation(i);

				//Draw Wave
				if(mStopXCur[i]<rangRight&&mStopXCur[i]>rangLeft){
					// A segment needs both ends at or above mWeightMin and a positive current
					// value; it fills down to the plot bottom at alpha 22, then strokes the line
					// at full alpha.
					if(PreCoord_y<=mWRealRect.bottom-10&&mTempY<=mWRealRect.bottom-10&&weightTmp>0){
						Path path = new Path();
						mPaint.setColor(mTempColor);
						mPaint.setAlpha(22);// 透明度  
						path.moveTo(PreCoord_x,PreCoord_y);
						path.lineTo(PreCoord_x,y);
						path.lineTo(mStopXCur[i], y);
						path.lineTo(mStopXCur[i], mTempY);
						path.close();
						canvas.drawPath(path, mPaint);
		               
						mPaint.setAlpha(1*255);
						mPaint.setStrokeWidth(3);
						canvas.drawLine(PreCoord_x, PreCoord_y, mStopXCur[i], mTempY,mPaint);
					}
					// Only positive values become the next segment's start, so zero readings are
					// bridged over.
					if (weightTmp>0) {
						PreCoord_x=mStopXCur[i];
						PreCoord_y=mTempY;
					}
				}
			}
			// A second pass draws tags and points over all the segments.
			for (int i = 0; i < mHSArrSize; i++) {
				if(mStopXCur[i]<rangRight&&mStopXCur[i]>rangLeft){
					float weightTmp=  dataList.get(i).getValue();;
					int mTempColor = mColorHigt;
					float mTempY =  mWRealRect.bottom - 10 - (weightTmp - mWeightMin) * multiple;

					//Draw Tag
					if (isShowTag) {
						// Hit test within 45 design units of the point, using the last down or
						// move x and the release y.
						if (move_stopx/mRatioX>=mStopXCur[i]-45&&move_stopx/mRatioX<=mStopXCur[i]+45
							&&move_stopy/mRatioY>=mTempY-45&&move_stopy/mRatioY<=mTempY+45) {
							initTagBitmap(mStopXCur[i], mTempY);
							canvas.drawBitmap(bp_icon[1],bitMapRect_src[1],bitMapRect_dst[1],paint);
								
							// The highlight circle uses 40 percent alpha (102).
							paint.setColor(Color.parseColor("#5bb6a4"));
							paint.setAlpha((int) (1*0.4f*255));// 透明度  
							if(weightTmp>0){
								canvas.drawCircle(mStopXCur[i], mTempY, 20, paint);
							}
							paint.setAlpha(1*255);// 透明度  
							paint.setColor(Color.WHITE);
							paint.setTextAlign(Paint.Align.CENTER);
							// "36.5" (4 characters) uses size 38, and "100.25" (6 characters)
							// drops to 30.
							String strtemp = "" + weightTmp;
							if (strtemp.length()>=6) {
								paint.setTextSize(30);
							}else{
								paint.setTextSize(38);
							}
							canvas.drawText(strtemp, mStopXCur[i], mTempY - 60, paint);
						}
					}
					
						//Stop Point
						if(weightTmp>0){
							// A radius-9 coloured disc under a radius-5 white disc gives a hollow
							// marker.
							mPaint.setColor(mTempColor);
							canvas.drawCircle(mStopXCur[i], mTempY, 9, mPaint);
							mPaint.setColor(Color.WHITE);
							canvas.drawCircle(mStopXCur[i], mTempY, 5, mPaint);
						}
					
					
				}
			}
		}else{
			// Reached only when setValue has never succeeded, since it rejects empty lists.
			mPaint.setTextSize(54);
			mPaint.setColor(mColorText[5]);
			mPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(mTextNoData, 638, 375, mPaint);
		}
		canvas.restore();
	}
//(step 3.n) 绘制日期
private void drawDate(Canvas canvas) {
	canvas.save();
	canvas.scale(mRatioX, mRatioY);

	arrList_TS = new ArrayList<Long>();
	for (int i = 0; i < mHSArrSize; i++) {
		long mTSData = dataList.get(i).getTime()  ;
		arrList_TS.add(mTSData);
	}

	Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	mPaint.setTextSize(22);
	mPaint.setColor(mColorBG[0]);
	mPaint.setStrokeWidth(2);
	mPaint.setTextAlign(Paint.Align.CENTER);
	mPaint.setTypeface(AppsDeviceParameters.typeFace);
		mPaint.setTextSize(32);
		if (arrList_TS != null && arrList_TS.size()  > 0) {
			// The previous style-1 string, used as a grouping key for day labels; it resets on
			// each draw.
			String nowTime = "";
			for (int i = 0; i < arrList_TS.size(); i++) {
				if (mStopXCur[i] >= rangRight || mStopXCur[i] <= rangLeft)
					continue;

				mPaint.setColor(mColorBG[0]);
				mPaint.setTextAlign(Paint.Align.CENTER);

				// A zero timestamp gets no labels.
				if (arrList_TS.get(i) == 0) {

				} else {
					// Every visible item gets its style-2 string at y 656.
					String time = ""
							+ PublicMethod.getDefaultDateTimerString(
									mContext,
									PublicMethod.TS2String(arrList_TS
											.get(i)), 2);
					canvas.drawText(time, mStopXCur[i], 82*8, mPaint);

					String nowTime1 = PublicMethod.getDefaultDateTimerString(
							mContext,
							PublicMethod.TS2String(arrList_TS.get(i)), 1);

					// With more than six items, a day label goes on item i-1 when the key changes
					// at i, and the last item always gets its own label.
					if (arrList_TS.size() > 6) {
						if (i == arrList_TS.size() - 1) {
							SimpleDateFormat nowformat2 = new SimpleDateFormat(
									"MM-dd");
							String Feidate2 = ""
									+ nowformat2
											.format(new Date(arrList_TS.get(i) * 1000));
							canvas.drawText(Feidate2, mStopXCur[i], 694, mPaint);
							if (nowTime1 != null && !nowTime1.equals(nowTime)) {
								nowTime = nowTime1;
								// Requires i of at least 2, so item 0 is never labelled from this
								// branch.
								if (i - 1 > 0) {
									SimpleDateFormat nowformat2_1 = new SimpleDateFormat("MM-dd");
									String nowtime = ""+ nowformat2_1.format(new Date(arrList_TS.get(i - 1) * 1000));
									canvas.drawText(nowtime, mStopXCur[i - 1], 694, mPaint);
								}
							}
						} else {
							if (nowTime1 != null && !nowTime1.equals(nowTime)) {
								nowTime = nowTime1;
								if (i - 1 >= 0) {
									SimpleDateFormat nowformat2 = new SimpleDateFormat("MM-dd");
									String nowtime1 = ""+ nowformat2.format(new Date(arrList_TS.get(i - 1) * 1000));
									canvas.drawText(nowtime1, mStopXCur[i - 1], 694, mPaint);
								}
							}
						}
					} else {

						// With up to six items, the first visible item and each item whose key
						// changes are labelled in place.
						if (nowTime1 != null && !nowTime1.equals(nowTime)) {
							nowTime = nowTime1;

							SimpleDateFormat nowformat2 = new SimpleDateFormat("MM-dd");
							String nowtime = ""
									+ nowformat2
											.format(new Date(arrList_TS
													.get(i) * 1000));
							canvas.drawText(nowtime, mStopXCur[i], 694, mPaint);
						}

					}

				}
			}
		}
	canvas.restore();
	}

//(step 3.n) 绘制年份
private void drawYear(Canvas canvas) {
	canvas.save();
	canvas.scale(mRatioX, mRatioY);

	Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	mPaint.setTextSize(22);
	mPaint.setColor(mColorBG[0]);
	mPaint.setStrokeWidth(2);
	mPaint.setTextAlign(Paint.Align.CENTER);
	mPaint.setTypeface(AppsDeviceParameters.typeFace);
	mPaint.setTextSize(32);
	int now_Year = 0;
	// Reads arrList_TS, so drawDate must run first in the frame.
	for (int y = 0; y < arrList_TS .size(); y++) {
		if (arrList_TS.get(y) == 0)
			continue;

		if (arrList_TS.size() >= 6) {
			// The window from 152 to 327 is 175 wide and half-open, matching the item spacing, so
			// at most one item passes per frame.
			if (mStopXCur[y] < 19 * 8 || mStopXCur[y] >= 327)
				continue;

			int temp_y = 0;
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(arrList_TS.get(y) * 1000);
			temp_y = calendar.get(Calendar.YEAR);

			if (temp_y != now_Year) {
				now_Year = temp_y;

				// Clears the label area left of the plot before writing the year.
				mPaint.setColor(Color.parseColor("#ffffff"));
				canvas.drawRect(0, mStationLine_Down[1], 19 * 8,
						700, mPaint);

				mPaint.setColor(mColorBG[0]);
				mPaint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText("" + now_Year, mStation_Unit[0], 82 * 8, mPaint);
			}
		} else {
			// With fewer than six items, the year of the last entry is written at the same spot
			// once for each nonzero entry.
			int temp_year = 0;
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(arrList_TS
					.get(arrList_TS.size() - 1) * 1000);
			temp_year = calendar.get(Calendar.YEAR);

			mPaint.setColor(mColorBG[0]);
			mPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText("" + temp_year, mStation_Unit[0], 82 * 8, mPaint);
		}
	}
	canvas.restore();
}

//----------------------------------------------------------------------------------------------------------
	private float repaintStation(int i) {
		// 247 is the plot's left edge plus 95 and 1107 is its right edge minus 95, the outermost
		// slots a point may take.
		float mX=mWRealRect.right;
		// With more than six items, index 0 starts at 1107 and each later index sits 175 to the
		// left. For eight items, item 7 starts at -118, and at the other limit item 7 is at 247
		// and item 0 is at 1472.
		if (mHSArrSize>6) {
			if (mLastNumOrg>=247) {
				mTheFirstNum=mWRealRect.left+95+(mHSArrSize-1)*175;
				mTheLastNum=mWRealRect.left+95;
			}else {
				mTheFirstNum=mWRealRect.right-95;
				mTheLastNum=mWRealRect.right-95-(mHSArrSize-1)*175;
			}
			// Before any scroll, the current ends come from the reference layout plus the pending
			// offset, and mStopXOrg is seeded with the default layout.
			if (mFirstNumOrg==0&&mLastNumOrg==0) {
				mFirstNumCrr=mTheFirstNum+mTagLeft;
				mLastNumCrr=mTheLastNum+mTagLeft;
				
				mStopXOrg[i]=mWRealRect.right-95-i*175;
			}else {
				mFirstNumCrr=mStopXOrg[0]+mTagLeft;
				mLastNumCrr=mStopXOrg[mHSArrSize-1]+mTagLeft;
			}
			// At the right-shifted limit, the layout stays put while the last item is still at or
			// past 247, snaps back to default if item 0 reaches 1107, and otherwise shifts by
			// mTagLeft.
			if (mLastNumOrg>=247) {
				if (mLastNumCrr>=247) {
					mX=mWRealRect.left+95+(mHSArrSize-1-i)*175;
					mFirstNumCrr=mTheFirstNum;
					mLastNumCrr=mTheLastNum;
				}else if (mFirstNumCrr<=1107) {
					mX=mWRealRect.right-95-i*175;
					mFirstNumCrr=mWRealRect.right-95;
					mLastNumCrr=mWRealRect.right-95-(mHSArrSize-1)*175;
				}else {
					mX=mStopXOrg[i]+mTagLeft;
				}
			}else {
				// Both branches apply the same clamp: snap to default when item 0 is at or left of
				// 1107, snap to the right-shifted layout when the last item is at or past 247, and
				// otherwise shift.
				if (mFirstNumOrg<=1107) {                       
					if (mFirstNumCrr<=1107) {
						mX=mWRealRect.right-95-i*175;
						mFirstNumCrr=mWRealRect.right-95;
						mLastNumCrr=mWRealRect.right-95-(mHSArrSize-1)*175;
					}else if (mLastNumCrr>=247) {
						mX=mWRealRect.left+95+(mHSArrSize-1-i)*175;
						mFirstNumCrr=mWRealRect.left+95+(mHSArrSize-1)*175;
						mLastNumCrr=mWRealRect.left+95;
					}else {
						mX=mStopXOrg[i]+mTagLeft;
					}
				}else {
					if (mFirstNumCrr<=1107) {
						mX=mWRealRect.right-95-i*175;
						mFirstNumCrr=mWRealRect.right-95;
						mLastNumCrr=mWRealRect.right-95-(mHSArrSize-1)*175;
					}else if (mLastNumCrr>=247) {
						mX=mWRealRect.left+95+(mHSArrSize-1-i)*175;
						mFirstNumCrr=mWRealRect.left+95+(mHSArrSize-1)*175;
						mLastNumCrr=mWRealRect.left+95;
					}else {
						mX=mStopXOrg[i]+mTagLeft;
					}
				}
			}
			
		}else {
			// Six or fewer items are fixed at 247, 422 and so on up to 1122, with no scrolling.
			mX=mWRealRect.left+95+i*175;
		}
		// Stored so the next frame shifts from this position.
		mStopXOrg[i]=mX;
		return mX;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Always returns true, so the view consumes every touch event.
		switch (event.getAction() ){  
		case MotionEvent.ACTION_DOWN:  
			// 获取初始触摸点x坐标  
			move_startx = event.getX();
			// A new press hides the tag and re-arms tapping before falling through to record the
			// first stop x.
			isShowTag = false;
			move_starty = event.getY();
			tag_falg = true;
			// fall through to record the stop point
		case MotionEvent.ACTION_MOVE:  
			 
			// 获取移动中触摸点x坐标  
			move_stopx = event.getX(); 
			// Distance in design units since the last scroll step, because move_startx is moved
			// forward only after a step, so slow moves add up. Scrolling needs more than six items
			// and at least 5 units of movement. After a scroll, tag_falg stays false so that
			// lifting the finger does not also show a tag.
			movelength = (int) ((move_stopx  - move_startx)/mRatioX);
			if(stay != movelength){
				// At press time the distance is 0, so a scroll can only start on a later move.
				if(mHSArrSize>6&&Math.abs(movelength)>=5){
					repaintView(movelength);
					tag_falg = false;
					move_startx = move_stopx;
				}
				stay = movelength;
			}
			break; 
		case MotionEvent.ACTION_UP:
			// Only the release y is taken here; move_stopx still holds the last down or move x.
			move_stopy = event.getY(); 
			// The press must start within the plot's x span plus 78 units on the right.
			if (move_startx/mRatioX>=mWRealRect.left&&move_startx/mRatioX<=mWRealRect.right+78&&
				move_stopy/mRatioY>=mWRealRect.left&&move_stopy/mRatioY<=mWRealRect.right) {
				// A tap means less than 40 design units of travel in both axes.
				if (Math.abs(move_stopx/mRatioX-move_startx/mRatioX)<40&&Math.abs(move_stopy/mRatioY-move_starty/mRatioY)<40) {
					LogUtils.i(TAG, "显示内容标签------");
					if(tag_falg){
      					isShowTag = true;
      					mTagLeft = 0;
						invalidate();
					}
				}
			}
			break;
		}
		return true;
	}
	
	/**
	 * Handles one drag step. mTagLeft holds the steps not drawn yet; onDraw clears it once they
	 * are stored in mStopXOrg. At the left limit only leftward moves are applied, and at the right
	 * limit only rightward ones.
	 */
	public void repaintView(float mMovex){
		// Steps not drawn yet are kept and added back whatever the clamp decides.
		float pending=mTagLeft;
		mTagLeft=0;
		// These ends become the origin that repaintStation checks against its limits on the next
		// draw.
		mFirstNumOrg=mFirstNumCrr;
		mLastNumOrg=mLastNumCrr;
		if (mLastNumOrg>=247) {
			if (mMovex>0) {
				mTagLeft=0;
			}else {
				mTagLeft=mTagLeft+mMovex;
			}
		}else {
			if (mFirstNumOrg<=1107) {
				if (mMovex<0) {
					mTagLeft=0;
				}else {
					mTagLeft=mTagLeft+mMovex;
				}
			}else{
				mTagLeft=mTagLeft+mMovex;
			}
		}
		mTagLeft+=pending;
		invalidate();
	}
	
	
	/**
	 * Frees the tag bitmap, which initTagBitmap decodes again on the next tag draw, and resets the
	 * no-data and goal flags.
	 */
	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
		if(bp_icon[1]!=null&&!bp_icon[1].isRecycled()){
			bp_icon[1].recycle();
			bp_icon[1] = null;
		}
		isNoData=false;
		isHaveGoal=false;
	}
}
