/*
 * Draws a landscape trend chart of per-record average values against their timestamps, laid out on
 * a 1280x720 design grid that every draw step scales to the screen with mRatioX and mRatioY.
 * setValue loads a map, puts it in drawing order in mArr_PR_date and sets the vertical scale.
 * onDraw then paints the background, the curve (which also works out each node's x position into
 * mStopXCur), the edge masks and scale, the time and date labels, and the year. Touch events store
 * drag shifts in mTagLeft for repaintView and the next frame, or flag a tap so the value bubble is
 * drawn. Node positions carry over between frames through mStopXOrg.
 */
package com.ellelor.trends.screenOrientation.po;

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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.utils.TrendsBG;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.POTrendsToolsV2;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

public class PO_PRTrends_ViewOrientation extends View implements View.OnTouchListener{
	private final String TAG = "PO_PRTrends_ViewOrientation";
	
	/**
	 * The design grid is swapped for landscape: x uses the height value (1280 by default) and y
	 * uses the width value (720); onMeasure may change the height to 1184.
	 */
	private float mBackgroundWidth = 720f; // 背景宽度
	private float mBackgroundHeight = 1280f; // 背景高度
	private float mRatioX = 1;   // X轴上的放大比率
	private float mRatioY = 1; // Y轴上的放大比率
	private Context mContext;
	private float mTagLeft = 0 ;
	/**
	 * Field initializers run before onMeasure, so these bounds always divide by 1280. Nodes are
	 * drawn only while their x lies strictly between rangLeft and rangRight.
	 */
	private float rangRight = AppsDeviceParameters.view_right*AdaptationUtils.getScreenHeigh()/mBackgroundHeight;
	private float rangLeft = -AppsDeviceParameters.view_left*AdaptationUtils.getScreenHeigh()/mBackgroundHeight;
	
	
	//背景数据
	private int[] mColorBG = new int[]{Color.parseColor("#333333"),Color.parseColor("#f9f9f9"),Color.parseColor("#cccccc"),Color.parseColor("#999999")};//数据
	/**
	 * The second title also serves as the unit label that drawRang writes at mStation_Unit.
	 */
	private String[] mTitle = new String[]{getResources().getString(R.string.input_po_pr),getResources().getString(R.string.HSTrends_bmp)};
	private String mTextNoData = getResources().getString(R.string.trends_nodata);
	private int[] mColorText = new int[]{Color.parseColor("#8098b4"),Color.parseColor("#6591fc"),Color.parseColor("#47b749"),Color.parseColor("#ccdafa"),Color.parseColor("#c6ebc6"),Color.parseColor("#dedede"),Color.parseColor("#333333")};//文字颜色
	private RectF mWRealRect = null; //曲线图显示区域
	private RectF mTimeRect = null; //时间显示区域
	
	/**
	 * Each of these arrays is an [x, y] point in design units; the line arrays are [x0, y0, x1,
	 * y1].
	 */
	private int[] mStation_Title = new int[]{28,64}; //背景 表头
	private int[] mStationLine_Top = new int[]{0,96,1280,96};//上横线
	private int[] mStationLine_Down= new int[]{0,614,1280,614};//下横线
	private int[] mStation_max = new int[]{132,222};//最大刻度
	private int[] mStation_min = new int[]{132,596};//最小刻度
	private int[] mStation_Unit = new int[]{132,144};//单位
    //数据节点间隔
	private float mNodeInterval = 175f;

	//拖动效果
	private float move_startx=0;
	private float move_starty=0;
	private float move_stopx=0;
	private float move_stopy=0;
	/**
	 * The integer drag step in design units, computed in onTouch.
	 */
	private int movelength=0;
	/**
	 * The x of index 0 (First) and of the last index (Last) as they stood before the latest drag
	 * step. Both stay 0 until the first drag, and repaintStation reads that state as "use the
	 * initial right-pinned layout".
	 */
	private float mFirstNumOrg =0;
	private float mLastNumOrg = 0;
	private float mFirstNumCrr = 0;
	private float mLastNumCrr = 0;
	/**
	 * The x of index 0 and of the last index when the series is pinned at one end; repaintStation
	 * recomputes them on each call.
	 */
	private float mTheFirstNum ;
	private float mTheLastNum;

	/**
	 * repaintStation writes each position back here, so the next frame starts from it and adds
	 * only the new mTagLeft.
	 */
	private float[] mStopXOrg;// 刻度原始位置
	private float[] mStopXCur;// 刻度当前位置
	private int mPRMax;   //最大值	
	private int mPRMin;  //最小值	
	private int mPRArrSize; //表格内数据长度
	private int mPRMapSize;  //结构体数据长度
	private LinkedHashMap<Integer, POTrendsToolsV2.POTrends> mMap_PR_date; //PO/PR 值
    private ArrayList<POTrendsToolsV2.POTrends> mArr_PR_date;
    private ArrayList<Long> arrList_TS;
	private String mUnitText = "";   //单位
	/**
	 * Design units per value unit on the y axis, set in initValue.
	 */
	float unitY = 0; //设备按值分布的一个比率
	private boolean isNoData = false;
	private boolean isShowTag = false; //是否显示内容标签
	private Bitmap[] bp_icon = new Bitmap[2];
	private Rect[] bitMapRect_src = new Rect[2];
	private Rect[] bitMapRect_dst = new Rect[2];
	private Paint paint;
	/**
	 * Cleared once a drag step scrolls the chart, so lifting the finger after a drag shows no
	 * bubble.
	 */
	boolean tag_falg=true;
	/**
	 * The last movelength seen, so a repeated move event with the same delta does nothing.
	 */
	int stay =0;
	
	
	public PO_PRTrends_ViewOrientation(Context context) {
		this(context, null);
	}

	public PO_PRTrends_ViewOrientation(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initBitmap();
		mMap_PR_date = new LinkedHashMap<Integer, POTrendsToolsV2.POTrends>();
		mArr_PR_date = new ArrayList<POTrendsToolsV2.POTrends>();
		// Plot area in design units. Nodes are pinned between x 247 (left + 95) and x 1107 (right
		// - 95).
		mWRealRect = new RectF(152, 222, 1202, 614);
		mTimeRect = new RectF(152, 614, 1202, 720);
		setOnTouchListener(this);
	}

	public PO_PRTrends_ViewOrientation(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initBitmap();
		mMap_PR_date = new LinkedHashMap<Integer, POTrendsToolsV2.POTrends>();
		mArr_PR_date = new ArrayList<POTrendsToolsV2.POTrends>();
		mWRealRect = new RectF(152, 222, 1202, 614);
		mTimeRect = new RectF(152, 614, 1202, 720);
		setOnTouchListener(this);
	}
	
	/**
	 * Loads the fixed icon and sets a 110x110 destination box at (1194, 17) in design units.
	 */
	private void initBitmap(){
		bp_icon[0] = BitmapFactory.decodeResource(getResources(), R.drawable.trendscrow_orientation);
	    bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(), bp_icon[0].getHeight());
	    bitMapRect_dst[0] = new Rect(1194, 17, 1194+110, 17+110);		
	}
	
	/**
	 * Decodes the bubble image again on every call. Its destination is a 100x100 square centred on
	 * axisX, with its bottom edge 9 units above the node.
	 */
	private void initTagBitmap(final float axisX,final float axisY){
		bp_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.trendpulse_orientation);
		bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(), bp_icon[1].getHeight());
	    bitMapRect_dst[1] = new Rect((int)(axisX-50), (int) (axisY - 9 - 100), (int)(axisX+50),(int) (axisY - 9));
	}
	
	
	/**
	 * Expects keys 0..size-1. Max and min are read from the last key's entry. mArr_PR_date is
	 * rebuilt from the map on every call.
	 */
	public boolean setValue(LinkedHashMap<Integer, POTrendsToolsV2.POTrends> map){
		// An empty map returns false and leaves the previous data and layout in place.
		boolean mFlag = false;
		if(map.size()!= 0){
			mFlag = true;
			mMap_PR_date = map;
			mPRMapSize = mMap_PR_date.size();
			mPRMax = (int)mMap_PR_date.get(mPRMapSize-1).getPr_Max();
			mPRMin = (int)mMap_PR_date.get(mPRMapSize-1).getPr_Min();
			int i_go = 0;
			mArr_PR_date.clear();
			if(mPRMapSize > 0){
				// More than 6 records keep key order, and repaintStation puts index 0 at the
				// right. Up to 6 records are reversed and laid out from the left. In both cases
				// key 0 ends up rightmost: with 4 records, key 3 is drawn at x 247 and key 0 at
				// 772.
				if(mPRMapSize>6){
					for (i_go = 0; i_go < mPRMapSize; i_go++) {
						POTrendsToolsV2.POTrends tempPO = mMap_PR_date.get(i_go);
						mArr_PR_date.add(tempPO);
					}
				}else{
					for (i_go = mPRMapSize-1 ;i_go >=0; i_go--) {
						POTrendsToolsV2.POTrends tempPO = mMap_PR_date.get(i_go);
						mArr_PR_date.add(tempPO);
					}
				}
			}

			initValue();
		}
		return mFlag;
	}
	
	
	/**
	 * The position arrays are sized by the map; this matches mArr_PR_date because the list is
	 * built from every key.
	 */
	private void initValue(){
		this.mPRArrSize = mArr_PR_date.size();
		this.mStopXOrg = new float[mPRMapSize];
		this.mStopXCur = new float[mPRMapSize];
		getRang();
		// getRang must run first so the divisor is not zero when max equals min. For max 120 and
		// min 60: 392 / 60 ≈ 6.53 units per value.
		unitY = mWRealRect.height()/(this.mPRMax-this.mPRMin);
	}
	
	/**
	 * Equal max and min would give a flat, zero-height scale. A zero pair becomes 0..180, and any
	 * other equal pair gets 0 as its minimum. A second call changes nothing, because max no longer
	 * equals min.
	 */
	private void getRang(){
		Log.i(TAG, "mPOMax = "+mPRMax);
		Log.i(TAG, "mPOMin = "+mPRMin);
		if (this.mPRMax == this.mPRMin) {
			if (this.mPRMax == 0) {
				this.mPRMax = 180;
				this.mPRMin = 0;
				isNoData = true;
			}else {
				this.mPRMin = 0;
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = AppsDeviceParameters.screenWidth;
		int heigh = AppsDeviceParameters.screenHeigh;
		if(width == 720&&heigh == 1184){
			mBackgroundWidth = 720f;
			mBackgroundHeight = 1184f;
			
		}
		// Scale from the landscape design grid to screen. On a 720x1184 screen the background
		// height is 1184, so mRatioX is 1 there.
		mRatioX = heigh/mBackgroundHeight;
		// For a 1080x1920 screen: mRatioX = 1920 / 1280 = 1.5 and mRatioY = 1080 / 720 = 1.5.
		mRatioY = width/mBackgroundWidth;
		
		// Width and height are swapped, so the view is measured as landscape.
		setMeasuredDimension(heigh, width);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// This field paint is used by drawWaveNewV2 for the tap bubble.
		paint = new  Paint(Paint.ANTI_ALIAS_FLAG);
		drawTitleAndBackground(canvas);
		// The curve is drawn before drawRang, so the edge masks there cover segments that scrolled
		// past the plot. It also fills mStopXCur, which drawDate and drawYear read.
		drawWaveNewV2(canvas);
		// The drag offset is now stored in mStopXOrg, so it must not be applied again.
		mTagLeft = 0;
		// drawDate must come before drawYear, because it builds arrList_TS, which drawYear reads
		// without a null check.
		drawRang(canvas);
		drawDate(canvas);
		drawYear(canvas);
	}
	
	//画背景,标题
	private void drawTitleAndBackground(Canvas canvas){
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		TrendsBG trendsbg = new TrendsBG();
		trendsbg.setTitle(mTitle);
		trendsbg.setStation_Title(mStation_Title);
		trendsbg.setMyVitals(false);
		trendsbg.setColor(mColorBG);
		trendsbg.setStationLineTop(mStationLine_Top);
		trendsbg.setStationLineBottom(mStationLine_Down);
		trendsbg.setIsbp(true);
		trendsbg.drawBG_Orientation(canvas);
		canvas.restore();
	}
	//画刻度
	private void drawRang(Canvas canvas){
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		getRang();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setColor(Color.parseColor("#ffffff"));
		// White block left of the plot and background-coloured block right of it, hiding curve
		// parts that lie outside 152..1202.
		canvas.drawRect(0, mStationLine_Top[1]+1, 152, mStationLine_Down[1]-1, paint);
		paint.setColor(mColorBG[1]);
		canvas.drawRect(1202, mStationLine_Top[1]+1, 1280, mStationLine_Down[1]-1, paint);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTextSize(36);
		paint.setColor(mColorBG[0]);
		if (this.mPRMax == 0 && this.mPRMin == 0) {
			canvas.drawText("100", mStation_max[0],mStation_max[1], paint);
			canvas.drawText("0", mStation_min[0],mStation_min[1], paint);
		}else {
			canvas.drawText(mPRMax+"", mStation_max[0],mStation_max[1], paint);
			canvas.drawText(mPRMin+"", mStation_min[0],mStation_min[1], paint);
		}
		paint.setTextSize(33);
		// The unit label is the second title string.
		canvas.drawText(mTitle[1],mStation_Unit[0],mStation_Unit[1],paint);
		paint.setColor(mColorBG[2]);
		canvas.drawLine(mStationLine_Down[0], mStationLine_Down[1], mStationLine_Down[2], mStationLine_Down[3], paint);
		canvas.restore();
	}
	
	//画曲线点
	private void drawWaveNewV2(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		paint.setTextSize(32);
		// The starting anchor lies below the bottom - 10 threshold, so the first visible node
		// draws no segment and only becomes the anchor.
		float lastX = 78f;
		float lastY = mWRealRect.bottom - 5f;
		float zeroY = mWRealRect.bottom - 5f;
		float NodeY;
		float Temp;
		int linColor = Color.parseColor("#97cb70");
		Log.i(TAG, "mPOMapSize = "+mPRArrSize);
		if (mPRArrSize > 0) {
			for (int i_Go = 0; i_Go < mPRArrSize; i_Go++) {
			
				Temp = mArr_PR_date.get(i_Go).getPr_Average();
				linColor = Color.parseColor("#97cb70");
				// With min 60, unitY 6.53 and an average of 90: 614 - 10 - 30 * 6.53 ≈ 408.
				NodeY = mWRealRect.bottom - 10f - (Temp - this.mPRMin) * unitY;

				// Positions are computed for every index, visible or not, so that the scroll state
				// in repaintStation and the later loops see all nodes.
				mStopXCur[i_Go] = repaintStation(i_Go);
				if (mStopXCur[i_Go] < rangRight && mStopXCur[i_Go] > rangLeft) {
					// A segment and its shaded fill are drawn only when both ends lie at or above
					// bottom - 10, that is, when neither value is below the scale minimum.
					if (lastY > mWRealRect.bottom - 10f) {
					} else if (NodeY > mWRealRect.bottom - 10f) {
					} else {
						if (Temp > 0) {
							//画折点连线
							Path path = new Path();
							paint.setColor(linColor);
							paint.setAlpha(22);
							path.moveTo(lastX, lastY);//开始点
							path.lineTo(lastX, mWRealRect.bottom);
							path.lineTo(mStopXCur[i_Go], mWRealRect.bottom);
							path.lineTo(mStopXCur[i_Go], NodeY);
							path.close();
							canvas.drawPath(path, paint);
							paint.setAlpha(255);
							paint.setStrokeWidth(3);
							canvas.drawLine(lastX, lastY, mStopXCur[i_Go], NodeY, paint);
						}
					}
					// Values of 0 or less never become the anchor, so the line bridges straight
					// over them.
					if(Temp > 0){
						lastX = mStopXCur[i_Go];
						lastY = NodeY;
					}
				}
			}
			
			for (int i = 0; i < mPRArrSize; i++) {
				if (mStopXCur[i] < rangRight && mStopXCur[i] > rangLeft) {
					Temp = mArr_PR_date.get(i).getPr_Average();
					linColor = Color.parseColor("#97cb70");
					NodeY = mWRealRect.bottom - 10f - (Temp - this.mPRMin) * unitY;
					
					// A tap hits a node when the finger-up point, scaled back to design units, is
					// within 45 units of it on both axes.
					if (isShowTag && (move_stopx/mRatioX >= mStopXCur[i] - 45) && (move_stopx/mRatioX <= mStopXCur[i] + 45) && (move_stopy/mRatioY >= NodeY - 45) && (move_stopy/mRatioY <= NodeY + 45)) {
						initTagBitmap(mStopXCur[i],NodeY);
						canvas.drawBitmap(bp_icon[1], bitMapRect_src[1],bitMapRect_dst[1], this.paint);
						
						this.paint.setColor(Color.parseColor("#97cb70"));
						this.paint.setAlpha(102);
						if (Temp > 0) {
							canvas.drawCircle(mStopXCur[i], NodeY, 20, this.paint);
						}
						this.paint.setAlpha(255);
						this.paint.setTextSize(38);
						this.paint.setColor(Color.WHITE);
						this.paint.setTextAlign(Paint.Align.CENTER);
						canvas.drawText(""+(int)Temp, mStopXCur[i], NodeY - 60f, this.paint);
					}
					
					if (Temp > 0) {
						paint.setColor(linColor);
						canvas.drawCircle(mStopXCur[i], NodeY, 9, paint);
						paint.setColor(Color.WHITE);
						canvas.drawCircle(mStopXCur[i], NodeY, 5, paint);
					}


				}
			}
		}else{
			// With no records, a centred no-data message replaces the curve.
			paint.setTextSize(54);
			paint.setColor(mColorText[5]);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(mTextNoData,638, 375,paint );
		}
		
		canvas.restore();
	}
	
	//画日期
	private void drawDate(Canvas canvas){
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		// Rebuilt on every frame from the drawing-order list, so index i lines up with
		// mStopXCur[i].
		arrList_TS = new ArrayList<Long>();
		for (int i = 0; i < mPRArrSize; i++) {
			arrList_TS.add(mArr_PR_date.get(i).getTS());
		}
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(22);
        paint.setColor(mColorBG[0]);
        paint.setStrokeWidth(2);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        paint.setTextSize(32);
        String last_KF = "";
        if(arrList_TS!=null && arrList_TS.size()>0){
        	for(int i = 0; i < arrList_TS.size(); i++){
    			if(mStopXCur[i]<rangRight && mStopXCur[i]>rangLeft){
    				paint.setColor(mColorBG[0]);
    				paint.setTextAlign(Paint.Align.CENTER);
    				// Timestamps of 0 get no labels. Timestamps are in seconds, hence the * 1000
    				// for Date.
    				if(arrList_TS.get(i)!=0){
    					canvas.drawText(""+PublicMethod.getDefaultTimerStr(mContext,PublicMethod.TS2String(arrList_TS.get(i)),2),mStopXCur[i], 656, paint);    //时间数据
    				
    				String str = PublicMethod.getDefaultTimerStr(mContext,PublicMethod.TS2String(arrList_TS.get(i)),1);
    				// For more than 6 records, a date is written under the previous node (i - 1)
    				// when the day key of node i differs from the last one seen. The last index
    				// always gets its own date as well.
    				if (arrList_TS.size()>6) {
    					if(i==(arrList_TS.size()-1)){
    						 canvas.drawText(""+new SimpleDateFormat("MM-dd").format(new Date(arrList_TS.get(i)*1000)),mStopXCur[i], 694, paint);  //日期数据
    						 if (str != null) {
								if (!str.equals(last_KF)) {
									if(i-1>0){
										canvas.drawText("" + new SimpleDateFormat("MM-dd").format(new Date(arrList_TS.get(i - 1) * 1000)),	mStopXCur[i-1], 694, paint); // 日期数据
									}
									last_KF = str;
								}
							}
    					}else{
    						 if (str != null) {
								if (!str.equals(last_KF)) {
									if(i-1>=0){
										canvas.drawText("" + new SimpleDateFormat("MM-dd").format(new Date(arrList_TS.get(i - 1) * 1000)),	mStopXCur[i-1], 694, paint); // 日期数据
									}
									last_KF = str;
								}
							}
    					}
					}else{
						// For up to 6 records, a node gets a date whenever its day key differs
						// from the previous labelled node's.
						if (str != null) {
							if (!str.equals(last_KF)) {
								canvas.drawText(""+new SimpleDateFormat("MM-dd").format(new Date(arrList_TS.get(i)*1000)),mStopXCur[i], 694, paint);
								last_KF = str;
							}
						}
					 }
    				}
    				
        		}
        	}
        }
		canvas.restore();
	}
	//画年份
	private void drawYear(Canvas canvas){
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		int last_Year = 0;
		 Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	        paint.setTextSize(22);
	        paint.setColor(mColorBG[0]);
	        paint.setStrokeWidth(2);
	        paint.setTextAlign(Paint.Align.CENTER);
	        paint.setTypeface(AppsDeviceParameters.typeFace);
	        paint.setTextSize(32);
	        // The year check here uses >= 6, while the layout uses > 6, so exactly 6 records take
	        // the lane-based branch.
	        for(int i = 0; i < arrList_TS.size(); i++){
	            if(arrList_TS.get(i)!=0){
	                if(arrList_TS.size()>=6){
	                    // Only a node in the first lane, x 152 to 327 (152 + 175), sets the year
	                    // label. The white block erases the year drawn before it.
	                    if (mStopXCur[i] >= 152 && mStopXCur[i] < 327) {
	                        Calendar mycal = Calendar.getInstance();
	                        mycal.setTimeInMillis(arrList_TS.get(i)*1000);
	                        int mCurrYear = mycal.get(Calendar.YEAR);  //年

	                        if (mCurrYear != last_Year) {
	                            paint.setColor(Color.parseColor("#ffffff"));
	                            canvas.drawRect(0, 614, 152, 700, paint);
	                            paint.setColor(mColorBG[0]);
	                            paint.setTextAlign(Paint.Align.RIGHT);
	                            canvas.drawText(""+mCurrYear, mStation_Unit[0], 656, paint);
	                            last_Year = mCurrYear;
	                        }
	                    }
	                }else{
	                    // For fewer than 6 records, each nonzero entry redraws the same year,
	                    // taken from the last timestamp.
	                    Calendar mycal = Calendar.getInstance();
	                    mycal.setTimeInMillis(arrList_TS.get(arrList_TS.size()-1)*1000);
	                    int mCurrYear = mycal.get(Calendar.YEAR);
	                    paint.setColor(mColorBG[0]);
	                    paint.setTextAlign(Paint.Align.RIGHT);
	                    canvas.drawText(""+mCurrYear, mStation_Unit[0], 656, paint);
	                }
	            }
	        }
        canvas.restore();
	}
	
	//计算位置
	private float repaintStation(int i_Go) {
		float returnIndex = 0;
		if (mPRArrSize > 6) {
			if (mLastNumOrg >= (mWRealRect.left + 95)) {
				mTheFirstNum = mWRealRect.left + 95 + (mPRArrSize - 1) * mNodeInterval;
				mTheLastNum = mWRealRect.left + 95;
			} else {
				mTheFirstNum = mWRealRect.right - 95;
				mTheLastNum = mWRealRect.right - 95 - (mPRArrSize - 1) * mNodeInterval;
			}
			// Before any drag, nodes start right-pinned at 1107 - i * 175. After that, the extents
			// come from stored positions plus the pending shift.
			if (mFirstNumOrg == 0 && mLastNumOrg == 0) {
				mFirstNumCrr = mTagLeft + mTheFirstNum;
				mLastNumCrr = mTagLeft + mTheLastNum;
				mStopXOrg[i_Go] = mWRealRect.right -95 - i_Go * mNodeInterval;
			} else {
				mFirstNumCrr = mStopXOrg[0] + mTagLeft;
				mLastNumCrr = mStopXOrg[mPRArrSize - 1] + mTagLeft;
			}

			// A shifted series that would pass either pinned layout snaps to it; otherwise each
			// node takes its stored x plus mTagLeft.
			if (mLastNumOrg >= (mWRealRect.left + 95)) {
				if (mLastNumCrr >= (mWRealRect.left + 95)) {
					returnIndex = mWRealRect.left + 95 + (mPRArrSize - 1 - i_Go) * mNodeInterval;
					mFirstNumCrr = mTheFirstNum;
					mLastNumCrr = mTheLastNum;
				} else if (mFirstNumCrr <= (mWRealRect.right - 95)) {
					returnIndex = mWRealRect.right-95 - i_Go * mNodeInterval;
					mFirstNumCrr = mWRealRect.right - 95;
					mLastNumCrr = mWRealRect.right - 95 - (mPRArrSize - 1) * mNodeInterval;
				} else {
					returnIndex = mStopXOrg[i_Go] + mTagLeft;
				}
			} else {
				if (mFirstNumOrg <= (mWRealRect.right - 95)) {
					if (mFirstNumCrr <= (mWRealRect.right - 95 )) {
						returnIndex = mWRealRect.right -95- i_Go * mNodeInterval;
						mFirstNumCrr = mWRealRect.right - 95;
						mLastNumCrr = mWRealRect.right - 95 - (mPRArrSize - 1) * mNodeInterval;
					} else {
						if (mLastNumCrr >= (mWRealRect.left + 95 )) {
							returnIndex = mWRealRect.left + 95 + (mPRArrSize - 1 - i_Go) * mNodeInterval;
							mFirstNumCrr = mWRealRect.left + 95 + (mPRArrSize - 1) * mNodeInterval;
							mLastNumCrr = mWRealRect.left + 95;
						} else {
							returnIndex = mStopXOrg[i_Go] + mTagLeft;
						}
					}
				} else {
					if (mFirstNumCrr <= (mWRealRect.right - 95)) {
						returnIndex = mWRealRect.right - 95 - i_Go * mNodeInterval;
						mFirstNumCrr = mWRealRect.right - 95;
						mLastNumCrr = mWRealRect.right - 95 - (mPRArrSize - 1) * mNodeInterval;
					} else {
						if (mLastNumCrr >= (mWRealRect.left + 95)) {
							returnIndex = mWRealRect.left + 95 + (mPRArrSize - 1 - i_Go) * mNodeInterval;
							mFirstNumCrr = mWRealRect.left + 95 + (mPRArrSize - 1) * mNodeInterval;
							mLastNumCrr = mWRealRect.left + 95;
						} else {
							returnIndex = mStopXOrg[i_Go] + mTagLeft;

						}
					}
				}					
			}
		} else {
			// Up to 6 records do not scroll: 247, 422, 597, and so on.
			returnIndex = mWRealRect.left + 95 + i_Go * mNodeInterval;
		}
		mStopXOrg[i_Go] = returnIndex;
		
		return returnIndex;
	}
	

	// 动态显示内容
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			move_startx = event.getX();
			isShowTag = false;
			move_starty = event.getY();
			tag_falg = true;
			// falls through to ACTION_MOVE
		case MotionEvent.ACTION_MOVE:
			// Down falls through, so the first move is measured from the touch-down point.
			move_stopx = event.getX();
			// Delta since the last scroll step in design units, because move_startx is reset only
			// after a step, so moves under 1 unit add up.
			movelength =(int) ((move_stopx - move_startx)/mRatioX) ;
			if(stay != movelength){
				// Only charts with more than 6 records scroll. move_startx is reset only after a
				// step, so smaller moves add up.
				if (mPRArrSize > 6 && Math.abs(movelength) >= 1) {
					repaintView(movelength);
					tag_falg = false;
					move_startx = move_stopx;
				}
				stay = movelength;
			}
			break;
		case MotionEvent.ACTION_UP:
			// move_stopy is set only here, so the bubble test in drawWaveNewV2 uses the finger-up
			// point.
			move_stopy = event.getY();
			if ((move_startx/mRatioX >= mWRealRect.left && move_startx/mRatioX <= mWRealRect.right )&& (move_stopy/mRatioY >= mWRealRect.left && move_stopy/mRatioY <= mWRealRect.right) ) {
				// A tap moves less than 40 design units on both axes. Drags already cleared
				// tag_falg, so they show no bubble.
				if ((Math.abs(move_stopx/mRatioX - move_startx/mRatioX) < 40)&&(Math.abs(move_stopy/mRatioY - move_starty/mRatioY) < 40) ) {
					Log.i(TAG, "显示内容标签------");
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
	 * mTagLeft holds the shifts not drawn yet, applied to last frame's positions; onDraw clears
	 * it. When the series is fully right-anchored, a rightward drag is ignored. When it is
	 * fully left-anchored, a leftward drag is ignored.
	 */
	public void repaintView(float len) {
		// Shifts taken while no frame has drawn are held in pending and added back after the new
		// step is clamped.
		float pending = mTagLeft;
		mTagLeft = 0;
		mFirstNumOrg = mFirstNumCrr;
		mLastNumOrg = mLastNumCrr;
		// When the last index already sits at or right of x 247, a positive len is dropped.
		if (mLastNumOrg >= (mWRealRect.left + 95)) {
			if(len > 0){
				mTagLeft = 0;
			}else{
				mTagLeft += len;
			}
		} else if (mFirstNumOrg <= (mWRealRect.right - 95)) {
			if(len < 0){
				mTagLeft = 0;
			}else{
				mTagLeft += len;
			}
		} else {
			mTagLeft += len;
		}
		// onDraw clears mTagLeft after repaintStation has folded it into mStopXOrg.
		mTagLeft += pending;
		invalidate();
	}
	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
		if(bp_icon[1] != null && !bp_icon[1].isRecycled()){
			bp_icon[1].recycle();
			bp_icon[1] = null;
		}
		isNoData = false;
		isShowTag = false;
		
	}

}
