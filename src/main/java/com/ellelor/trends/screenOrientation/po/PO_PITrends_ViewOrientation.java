/*
 * Draws a landscape trend chart of PI averages that can be dragged sideways. setValue filters and
 * orders the records. onMeasure swaps width and height and derives scale ratios from a 1280-by-720
 * design space. onDraw then paints background, curve, axis labels, date labels and year on a
 * canvas scaled by mRatioX and mRatioY. Node x positions are recomputed on each draw by
 * repaintStation, from the positions stored by the previous draw plus the pending drag offset
 * mTagLeft; onTouch feeds that offset through repaintView, and onDraw clears it. A short tap that
 * did not scroll sets isShowTag, so the next draw shows a value bubble over the node near the
 * touch.
 */
package com.ellelor.trends.screenOrientation.po;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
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
import com.ellelor.utils.Method;
import com.ellelor.utils.POTrendsToolsV2.POTrends;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

public class PO_PITrends_ViewOrientation extends View implements View.OnTouchListener{
    private final String TAG = "PO_PITrends_ViewOrientation";

    private Context mContext = null;
    /**
     * Design-space sides: onMeasure divides the screen's short side by 720 and its long side by
     * 1280, and the long side becomes 1184 only on a 720x1184 screen.
     */
    private float mBackgroundWidth = 720f;//背景图宽度
    private float mBackgroundHeight = 1280f;//背景图高度
    private float mRatioX = 1.0f, mRatioY = 1.0f;//X,Y轴缩放比例
    /**
     * Drag offset in design pixels not yet applied to mStopXOrg; repaintView sets it,
     * repaintStation adds it to each node, and onDraw resets it after the curve is drawn.
     */
    private float mTagLeft = 0;//标志点初始位置
    // 节点可绘制的横向范围
    private float rangRight = AppsDeviceParameters.view_right * AdaptationUtils.getScreenHeigh() / mBackgroundHeight,
            rangLeft = -AppsDeviceParameters.view_left * AdaptationUtils.getScreenHeigh() / mBackgroundHeight;

    /**
     * Index 0 colours axis labels, dates and year, 1 fills the mask right of the plot, 2 draws the
     * bottom axis line; the whole array is also handed to TrendsBG.
     */
    private int[] mColorBG  = {
    		Color.parseColor("#333333"),//黑色,抬头的底部标尺颜色,+5压黑底
            Color.parseColor("#f9f9f9"),//白色,标尺以上的背景颜色,-5压淡灰色的背景
            Color.parseColor("#cccccc"),//细线颜色
            Color.parseColor("#999999")//标题灰色
    };

    private String[] mTitle = {getResources().getString(R.string.input_po_pi)};//标题：
    private String mTextNoData = getResources().getString(R.string.trends_nodata);
    
    /**
     * Of these, only index 5 is read in this class, for the no-data message.
     */
    private int[] mColorText = {
            Color.parseColor("#8098b4"),//蓝色,呼吸频率：  +5压深蓝色
            Color.parseColor("#6591fc"),//蓝色,"数据趋势图" + 5压天蓝色
            Color.parseColor("#47b749"),//绿色
            Color.parseColor("#ccdafa"),//浅蓝色
            Color.parseColor("#c6ebc6"),//浅绿色
            Color.parseColor("#dedede"),//白色,time:+ 5压淡灰色
            Color.parseColor("#333333")//黑色,标记的内容文字+ 5压黑色的内容文字
    };

    //***********************************************************************************//
    //*******************************************框在原图的坐标*****************************//
    private RectF mWRealRect = null;//曲线绘制框
    private RectF mTimeRect = null;//下部来显示时间的框
    /**
     * Design-pixel coordinates: two-element arrays are x,y text anchors, four-element ones are
     * x1,y1,x2,y2 lines spanning the full 1280 width at y 96 and 614.
     */
    private int[] mStation_Title= {28,64};
    private int[] mStationLine_Top = {0,96,1280,96};
    private int[] mStationLine_Down = {0,614,1280,614};
    /**
     * Max and min labels sit at the top (222) and bottom (596) of the plot area, right-aligned at
     * x 132 inside the 152-pixel left gutter.
     */
    private int[] mStation_max = {132,222};//
    private int[] mStation_min = {132,596};//
    private int[] mStation_Unit = {132,144};//
    //***********************************************************************************//
    //*******************************************按坐标绘制值*******************************//
    private float mPIMax, mPIMin;//趋势数据中的最大值 最小值
    /**
     * x of node 0 and of the last node in the limit layout picked by repaintStation; 247 and 1107
     * are the plot's left and right edges inset by 95.
     */
    private float mTheFirstNum, mTheLastNum;//横轴前后两个值
    /**
     * 175 design pixels between neighbouring nodes, so six nodes span 247 to 1122.
     */
    private float mNodeInterval = 175;//节点间距
    private float move_startx = 0f;//触摸事件的坐标，Moves
    private float move_starty = 0f;
    private float move_stopx = 0f;
    private float move_stopy = 0f;
    private int movelength = 0;//滑动距离
    /**
     * x of node 0 and of the last node at the previous scroll step; both 0 means no scroll has
     * happened yet, which repaintStation uses to seed mStopXOrg.
     */
    private float mFirstNumOrg,mLastNumOrg;//原始的横轴前后两个值
    /**
     * x of node 0 and of the last node after the pending offset, copied into the Org pair by
     * repaintView at each scroll step.
     */
    private float mFirstNumCrr,mLastNumCrr;//每次更新之后的横轴前后两个值
    /**
     * mStopXOrg keeps each node's x from the last draw and is overwritten in place by
     * repaintStation; mStopXCur holds this draw's values for the two loops in drawWaveNewV2 and
     * for drawDate and drawYear.
     */
    private float[] mStopXOrg,mStopXCur;//节点下标位置
    private Paint paint;
    /**
     * Keyed by position from 0 to size-1; setValue reads entries by those keys.
     */
    private LinkedHashMap<Integer, POTrends> mMap_PI_date = null;
    //总数据  Map             在get数据的时候一进一出即可，
    private ArrayList<POTrends> mArr_PI_Temp = null;
    //暂存数据  ArrayList              原始数据
    private ArrayList<POTrends> mArr_PI_date = null;
    //清除数值为0的数据
    private int mPIMapSize;
    /**
     * Number of drawable nodes; it stays 0 until setValue accepts data, which keeps every drawing
     * loop empty.
     */
    private int mPIArrSize;
    /**
     * Rebuilt by drawDate on every draw and then read by drawYear, so drawYear depends on running
     * after it.
     */
    private ArrayList<Long> arrList_TS;
    private String mUnitText = "";//单位
    float unitY = 0;// unit in single value respond to pixels
    private boolean isNoData = false;
    /**
     * Stays true until the next ACTION_DOWN, so later redraws keep showing the bubble.
     */
    private boolean isShowTag = false;//是否显示点击标志
    boolean tag_falg = true;//未发生滑动时才允许显示点击标志

    //*******************************************绘制标志框*******************************//
    private Bitmap[] bp_icon = new Bitmap[2];// icon 图标
    private Rect[] bitMapRect_src = new Rect[2];// 背景图及节点原图尺寸（小图标的原始尺寸）
    private Rect[] bitMapRect_dst = new Rect[2];// 屏幕显示框中裁剪后尺寸（最大放大尺寸）

    public PO_PITrends_ViewOrientation(Context context) {
        this(context, null);
    }

    /**
     * Both constructors set up the same state: the plot rect spans 152..1202 by 222..614 in design
     * pixels, the time strip lies beneath it, the data lists start empty, and the view is its own
     * touch listener.
     */
    public PO_PITrends_ViewOrientation(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initBitmap();
        mMap_PI_date = new LinkedHashMap<Integer, POTrends>();
        mArr_PI_Temp = new ArrayList<POTrends>();
        mArr_PI_date = new ArrayList<POTrends>();
        // The plot rect is 1050 wide and 392 tall; unitY divides that height by the value range.
        mWRealRect = new RectF(152 , 222, 1202, 614);
        mTimeRect = new RectF(152 , 614, 1202, 720);
        setOnTouchListener(this);
    }

    public PO_PITrends_ViewOrientation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initBitmap();
        mMap_PI_date = new LinkedHashMap<Integer, POTrends>();
        mArr_PI_Temp = new ArrayList<POTrends>();
        mArr_PI_date = new ArrayList<POTrends>();
        mWRealRect = new RectF(152 , 222, 1202, 614);
        mTimeRect = new RectF(152 , 614, 1202, 720);
        setOnTouchListener(this);
    }
    
    /**
     * Decodes one drawable into bp_icon[0] and gives it a 110-by-110 destination rect in design
     * pixels.
     */
    private void initBitmap(){
    	// 背景图尺寸
         bp_icon[0] = BitmapFactory.decodeResource(getResources(), R.drawable.trendscrow_orientation);
         bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(),
                 bp_icon[0].getHeight());
         bitMapRect_dst[0] = new Rect(1194, 17 , 1304, 127);
     }
    
    /**
     * Decodes the bubble drawable on every call and places it 146 wide and 100 tall, centred on x
     * with its bottom 9 pixels above y. For a node at (500, 400) the rect is (427, 291, 573, 391),
     * and the value text drawn at y - 60 lands inside it.
     */
    private void initTagBitmap(float x , float y) {
        bp_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.trendpi_orientation);
        bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(),
                bp_icon[1].getHeight()); /* 裁剪后尺寸 与 源尺寸 对应 */
        bitMapRect_dst[1] = new Rect((int) (x - 73), (int) (y -9 - 100),
                (int) (x + 73), (int) (y -9));/* 屏幕显示框中裁剪后尺寸 */
    }
    
    /**
     * An empty map leaves the previous data in place and returns false; otherwise returns true
     * only when at least one record has a positive average.
     */
    public boolean setValue(LinkedHashMap<Integer, POTrends> mMap_PI_date){
    	boolean isNoNull = false;
        if(mMap_PI_date.size() != 0){
        	this.mMap_PI_date = mMap_PI_date;
        	mArr_PI_Temp.clear();
        	mArr_PI_date.clear();
        	mPIArrSize = 0;
        	/*
        	 * 遍历数据，只保留PI平均值大于0的数据
        	 */
        	mPIMapSize = mMap_PI_date.size();
        	// The range is read from the record at key size-1, not found by scanning; the loop
        	// below also assumes keys run 0 to size-1.
        	mPIMax = this.mMap_PI_date.get(mPIMapSize - 1).getPi_Max();
        	mPIMin = this.mMap_PI_date.get(mPIMapSize - 1).getPi_Min();
            if (mPIMapSize > 0) {
                for (int i = 0; i < mPIMapSize; i++) {
                	POTrends PI = this.mMap_PI_date.get(i);
                    // Records with an average of 0 or below are dropped, so every plotted node is
                    // positive.
                    if (PI.getPi_Average() > 0) {
                        mArr_PI_Temp.add(PI);
                    }
                }
            }
            if (mArr_PI_Temp.size() != 0) {
                isNoNull = true;
                /*
                 * 判断更惨的ArrList中数据条数是否超过6条
                 * 
                 * 1、如果超过6条，按照顺序将数据添加到专门显示的ArrayList中：
                 * 即：第一个日期数据在[0]，第6个日期数据在[5]，
                 * 
                 * 2、如果没有超过6条，按照倒序将数据添加到专门显示的ArrayList中：
                 * 即：第一个日期数据在[5]，第6个日期数据在[0]，
                 */
                if (mArr_PI_Temp.size() > 6) {
                    // More than 6 keeps source order: index 0 is drawn rightmost at 1107 and later
                    // indices step left. Up to 6 is reversed because that layout puts index 0
                    // leftmost at 247, so in both cases the map's first entry ends up on the
                    // right.
                    for (int i = 0; i < mArr_PI_Temp.size(); i++) {
                    	POTrends PI = mArr_PI_Temp.get(i);
                        mArr_PI_date.add(PI);
                    }
                } else {
                    for (int i = mArr_PI_Temp.size() - 1; i >= 0; i--) {
                    	POTrends PI = mArr_PI_Temp.get(i);
                        mArr_PI_date.add(PI);
                    }
                }
                // Runs only after the display list is filled, since it sizes the position arrays
                // from it.
                initValue();
            }
        }
        return isNoNull;
    }

    /**
     * Sizes the per-node position arrays and the vertical scale. Example: max 10 and min 2 give
     * unitY = 392 / 8 = 49 pixels per unit.
     */
    private void initValue(){
         mPIArrSize = mArr_PI_date.size();
         mStopXOrg = new float[mPIArrSize];
         mStopXCur = new float[mPIArrSize];
         getRang();
         unitY = mWRealRect.height() / (mPIMax - mPIMin);
    }
    
    /**
     * A flat range would divide by zero in unitY. Equal non-zero values get min 0, so a constant
     * 3.2 plots over 0..3.2, and all zeros become 0..100. Once max and min differ, later calls
     * change nothing.
     */
    private void getRang() {
    	if(mPIMax == mPIMin){
    		if(mPIMax == 0){
    			mPIMax = 100 ;
    			mPIMin = 0 ;
    			isNoData = true;
    		}else{
    			mPIMin = 0 ;
    		}
    	}
        Log.i(TAG, "mPIMin = " + mPIMin);
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int screenWidth = AppsDeviceParameters.screenWidth;//屏幕宽度
		int screenHeigh = AppsDeviceParameters.screenHeigh;//屏幕高度
		// Only a 720x1184 screen switches the long design side to 1184; any other size scales the
		// 1280 design.
		if(screenWidth  == 720 && screenHeigh == 1184){
			mBackgroundWidth = 720;//背景图宽度
			mBackgroundHeight = 1184;//背景图高度
		}
		// Screen height drives x and screen width drives y because the view is laid out in
		// landscape; on 1080x1920 both ratios are 1920/1280 = 1080/720 = 1.5.
		mRatioX = screenHeigh / mBackgroundHeight;
		mRatioY = screenWidth / mBackgroundWidth;
		// Width and height are passed swapped, so the view lays out in landscape, and the
		// 1280-wide design is scaled by the long side. For example, a 720x1184 screen measures
		// 1184 wide and 720 tall, and both ratios are 1.0.
		this.setMeasuredDimension(screenHeigh, screenWidth); 
	}
    
    @SuppressLint("DrawAllocation")
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
		// Recreated every frame and used only for the tap bubble in drawWaveNewV2; the curve uses
		// its own local paint.
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawTitleAndBackground(canvas);
        drawWaveNewV2(canvas);
        // The drag offset is now stored in mStopXOrg, so it must not be applied again.
        mTagLeft = 0;
        // Drawn after the curve, so its rectangles left of 152 and right of 1202 cover curve
        // segments dragged outside the plot.
        drawRang(canvas);
        // drawDate rebuilds arrList_TS, which drawYear reads; drawYear then paints over date
        // labels in the left gutter.
        drawDate(canvas);
        drawYear(canvas);
    }
    
    /**
     * Hands title, colours and line coordinates to TrendsBG, which draws under the same scale in
     * design pixels.
     */
    private void drawTitleAndBackground(Canvas canvas) {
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

    private void drawRang(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
        // Runs again here so the labels use the adjusted range even before setValue has supplied
        // data, when the initial 0/0 becomes 0..100.
        getRang() ;
		Paint rangPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rangPaint.setTypeface(AppsDeviceParameters.typeFace);
        rangPaint.setColor(Color.parseColor("#ffffff"));
        // White mask over the left gutter from just below the top line (97) down to the axis
        // (614); the right mask in the background colour runs from 1202 to 1280.
        canvas.drawRect(0, mStationLine_Top[1]+1, mWRealRect.left , mStationLine_Down[1], rangPaint);
        rangPaint.setColor(mColorBG[1]);
        canvas.drawRect(mWRealRect.right, mStationLine_Top[1]+1, 1280, mStationLine_Down[1], rangPaint);
        
        rangPaint.setTextAlign(Align.RIGHT);
        rangPaint.setTextSize(36);
        rangPaint.setColor(mColorBG[0]);
        if(mPIMax == 0 && mPIMin == 0) {
	        canvas.drawText("100.0", mStation_max[0], mStation_max[1], rangPaint);
	        canvas.drawText("0.0", mStation_min[0], mStation_min[1], rangPaint);
        }else{
	        canvas.drawText("" + Method.getFloat(mPIMax), mStation_max[0], mStation_max[1], rangPaint);
	        canvas.drawText("" + Method.getFloat(mPIMin), mStation_min[0], mStation_min[1], rangPaint);
        }
        rangPaint.setTextSize(33);
        canvas.drawText(mUnitText, mStation_Unit[0], mStation_Unit[1], rangPaint);
        rangPaint.setColor(mColorBG[2]);
    	canvas.drawLine(mStationLine_Down[0],
                mStationLine_Down[1], mStationLine_Down[2],
                mStationLine_Down[3], rangPaint);
		canvas.restore();
    }
    
    /**
     * Two passes over the nodes. The first gets every x from repaintStation and draws the filled
     * band and line between consecutive visible nodes. The second relies on those x values to draw
     * the dots and the tap bubble. In both passes a node is skipped unless its x lies strictly
     * between rangLeft and rangRight.
     */
    private void drawWaveNewV2(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatioX, mRatioY);
        // The seed point has y = bottom - 5 = 609, which fails the bottom - 10 test below, so no
        // segment is drawn into the first visible node.
        float sX = 78, sY = mWRealRect.bottom - 5;
        float eX, eY;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        paint.setTextSize(32);
        if (mPIArrSize > 0) {
            for (int i = 0; i < mPIArrSize; i++) {
                float PIVaue = mArr_PI_date.get(i).getPi_Average();//每一个数值
                int colorPI = Color.parseColor("#22ac38");
                // Value to y is bottom - 10 - (value - min) * unitY. With min 2 and unitY 49,
                // value 6 gives 604 - 196 = 408, and the max value lands at 212, 10 pixels above
                // the plot top.
                float y = mWRealRect.bottom - 10 - ((PIVaue - mPIMin) * unitY);
                // repaintStation also stores the result in mStopXOrg[i], so later calls in this
                // loop read the already-moved node 0.
                mStopXCur[i] = repaintStation(i);
                if (mStopXCur[i] < rangRight && mStopXCur[i] > rangLeft) {
                    eX = mStopXCur[i];
                    eY = y;
                    if (sY <= mWRealRect.bottom - 10
                            && y <= mWRealRect.bottom - 10
                            && PIVaue >= 0) {
                        // Trapezoid from the previous point down to the axis, across, and up to
                        // this point, filled at alpha 22 beneath the opaque line.
                        Path path = new Path();
                        paint.setColor(colorPI);
                        paint.setAlpha(22);
                        path.moveTo(sX, sY);
                        path.lineTo(sX, mWRealRect.bottom);
                        path.lineTo(eX, mWRealRect.bottom);
                        path.lineTo(eX, eY);
                        path.close();
                        canvas.drawPath(path, paint);
                        paint.setAlpha(255);
                        paint.setStrokeWidth(3);
                        canvas.drawLine(sX, sY, eX, eY, paint);
                    }
                    // Only a positive value becomes the start of the next segment.
                    if (PIVaue > 0) {
                        sX = eX;
                        sY = eY;
                    }
                }
            }
            for (int i = 0; i < mPIArrSize; i++) {
                if (mStopXCur[i] < rangRight && mStopXCur[i] > rangLeft) {
                    float PIVaue = mArr_PI_date.get(i).getPi_Average();//每一个数值
                    int colorPI = Color.parseColor("#22ac38");
                    float y = mWRealRect.bottom - 10 - ((PIVaue - mPIMin) * unitY);
                    // Touch coordinates are divided by the ratios to reach design pixels, and they
                    // must lie within 45 of the node on both axes.
                    if (isShowTag
                            && move_stopx / mRatioX >= mStopXCur[i] - 45
                            && move_stopx / mRatioX <= mStopXCur[i] + 45
                            && move_stopy / mRatioY >= y - 45
                            && move_stopy / mRatioY <= y + 45) {
                        // The bubble bitmap is decoded inside the draw each time a node matches.
                        initTagBitmap(mStopXCur[i], y);
                        canvas.drawBitmap(bp_icon[1],
                                bitMapRect_src[1], bitMapRect_dst[1], this.paint);
                        this.paint.setColor(Color.parseColor("#22ac38"));
                        this.paint.setAlpha(102);
                        if (PIVaue >= 0) {
                            canvas.drawCircle(mStopXCur[i], y, 20, this.paint);
                        }
                        this.paint.setAlpha(255);
                        this.paint.setTextSize(38);
                        this.paint.setColor(Color.WHITE);
                        this.paint.setTextAlign(Align.CENTER);
                        canvas.drawText("" + Method.getFloat(PIVaue), mStopXCur[i], y - 60, this.paint);
                    }
                    if (PIVaue > 0) {
                        paint.setColor(colorPI);
                        // A 9-pixel green dot with a 5-pixel white centre marks each positive
                        // node.
                        canvas.drawCircle(mStopXCur[i], y, 9, paint);
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(mStopXCur[i], y, 5, paint);
                        
                    }
                }
            }
        } else {
            //没有数据的处理图标
            paint.setTextSize(54);
            paint.setColor(mColorText[5]);
            paint.setTextAlign(Align.CENTER);
            canvas.drawText(mTextNoData, 638, 375, paint);
        }
        canvas.restore();

    }
    
    /**
     * Under each visible node with a non-zero timestamp, draws the style-2 time string at y 656.
     * When the style-1 string differs from the last one recorded, it also draws an MM-dd label at
     * y 694. Timestamps are in seconds, hence the * 1000 for Date and Calendar.
     */
    private void drawDate(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
    	arrList_TS = new ArrayList<Long>();
        for(int i = 0 ; i < mPIArrSize ; i++){
        	arrList_TS.add(mArr_PI_date.get(i).getTS());
        }
        
        Paint datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	datePaint.setTextSize(22);
        datePaint.setColor(mColorBG[0]);//
        datePaint.setStrokeWidth(2);
        datePaint.setTextAlign(Align.CENTER);
        datePaint.setTypeface(AppsDeviceParameters.typeFace);
        datePaint.setTextSize(32);
		String dateCompareT1 = "";
		String dateCompareT2 = "";
    	if(arrList_TS != null && arrList_TS.size() > 0){
    		for(int i = 0; i < arrList_TS.size(); i++){
    			datePaint.setColor(mColorBG[0]);
    			datePaint.setTextAlign(Align.CENTER);
    			if( arrList_TS.get(i) != 0 && mStopXCur[i] < rangRight && mStopXCur[i] > rangLeft){
		        	canvas.drawText("" + PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(arrList_TS.get(i)),2), mStopXCur[i], 656, datePaint);
			        dateCompareT1 = PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(arrList_TS.get(i)),1);
		        	// With more than 6 nodes, a change found at index i labels node i-1, its
		        	// neighbour on the right, so a change at i = 0 labels nothing. The last index
		        	// always gets its own MM-dd, and labels i-1 only when that is above 0.
		        	if(arrList_TS.size() > 6){
		        		if (i==arrList_TS.size()-1) {
		        			// SimpleDateFormat built this way uses the device's default locale and
		        			// time zone, as Calendar does in drawYear.
		        			canvas.drawText(""+new SimpleDateFormat("MM-dd").format(new Date(arrList_TS.get(i) * 1000)), mStopXCur[i], 694, datePaint);
			        		if( dateCompareT1 != null && !dateCompareT1.equals(dateCompareT2)){
			        			dateCompareT2 = dateCompareT1;
			                    int before = i-1;
			                    if(before > 0){
			                        canvas.drawText(""+new SimpleDateFormat("MM-dd").format(new Date(arrList_TS.get(before) * 1000)), mStopXCur[before], 694, datePaint);
			                    }
			        		}
		        		}else{
		        			if( dateCompareT1 != null && !dateCompareT1.equals(dateCompareT2)){
		        				dateCompareT2 = dateCompareT1;
		        				int before = i-1;
		        				if(before >= 0){
		        					canvas.drawText(""+new SimpleDateFormat("MM-dd").format(new Date(arrList_TS.get(before) * 1000)), mStopXCur[before], 694, datePaint);
		        				}
		        			}
		        		}

		        	}else{
		        		// With up to 6 nodes, the node where the change appears gets the MM-dd
		        		// label itself.
		        		if( dateCompareT1 != null && !dateCompareT1.equals(dateCompareT2)){
			        		dateCompareT2 = dateCompareT1;
		        			canvas.drawText(""+new SimpleDateFormat("MM-dd").format(new Date(arrList_TS.get(i) * 1000)), mStopXCur[i], 694, datePaint);
			        	}
		        	}
    			}
    		}
    	}
		canvas.restore();
    }
    
    /**
     * With 6 or more timestamps, the year comes from a node whose x sits in [152, 327), the
     * 175-pixel slot right of the plot's left edge. A white rect first clears the gutter below the
     * axis, the year is drawn right-aligned at x 132, and dateValue keeps the same year from being
     * drawn twice. With fewer, the year of the last entry, the rightmost node, is drawn in the
     * same spot.
     */
    private void drawYear(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		int dateValue = 0;
        Paint datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	datePaint.setTextSize(22);
        datePaint.setColor(mColorBG[0]);//
        datePaint.setStrokeWidth(2);
        datePaint.setTextAlign(Align.CENTER);
        datePaint.setTypeface(AppsDeviceParameters.typeFace);
        datePaint.setTextSize(32);
        // arrList_TS is null until drawDate has run, which onDraw ensures by calling it first.
        for(int i = 0 ; i < arrList_TS.size(); i++){
        	if(arrList_TS.get(i) != 0){
                if (arrList_TS.size() >= 6) {
                    if ((mStopXCur[i]) >= 152 && mStopXCur[i] < 327) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(arrList_TS.get(i) * 1000);
                        int nYear = cal.get(Calendar.YEAR);
                        if (nYear != dateValue) {
                            dateValue = nYear;
                            datePaint.setColor(Color.parseColor("#ffffff"));
                            canvas.drawRect(0, 614, mWRealRect.left, 700, datePaint);
                            datePaint.setColor(mColorBG[0]);
                            datePaint.setTextAlign(Align.RIGHT);
                            canvas.drawText(""+nYear, mStation_Unit[0], 656, datePaint);
                        }
                    }
                }else{
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(arrList_TS.get(arrList_TS.size() - 1) * 1000);
                    int nYear = cal.get(Calendar.YEAR);
                    datePaint.setColor(mColorBG[0]);
                    datePaint.setTextAlign(Align.RIGHT);
                    canvas.drawText(""+nYear, mStation_Unit[0], 656, datePaint);
                }
        	}
        }
		canvas.restore();
    }
    
    /**
     * Returns the x of node size and stores it in mStopXOrg. Up to 6 nodes sit at fixed slots 247
     * + size * 175. Beyond 6, node 0 starts at 1107 and higher indices step left. A drag moves
     * every node by the stored x plus mTagLeft, unless the last node would reach 247 or more,
     * which pins it at 247, or node 0 would reach 1107 or less, which pins node 0 at 1107.
     */
    private float repaintStation(int size) {
        float stop = 0 ;
        float mClickLeft = mWRealRect.right - 95;
        if (mPIArrSize > 6) {//6
            // Picks the right-limit layout (last node at 247, node 0 at 247 + (n-1) * 175) when
            // the previous step already had the last node at or right of 247; otherwise picks the
            // start layout with node 0 at 1107.
            if (mLastNumOrg >= 247) {
                mTheFirstNum = mWRealRect.left + 95
                        + (mPIArrSize - 1) * mNodeInterval;
                mTheLastNum = mWRealRect.left + 95;
            } else {
                mTheFirstNum = mWRealRect.right - 95;
                mTheLastNum = mWRealRect.right - 95
                        - (mPIArrSize - 1) * mNodeInterval;
            }
            // Both Org values at 0 means no scroll yet, so mStopXOrg is seeded with the start
            // layout 1107 - size * 175; with 8 nodes, index 7 starts at -118, outside the plot.
            if (mFirstNumOrg == 0 && mLastNumOrg == 0) {
                mFirstNumCrr  = mTagLeft + mTheFirstNum;
                mLastNumCrr   = mTagLeft + mTheLastNum;
                mStopXOrg[size] = mClickLeft - size * mNodeInterval;
            } else {
                // After a scroll, node 0 and the last node come from the previous draw's
                // positions; when size > 0, node 0 has already been moved earlier in this loop.
                mFirstNumCrr   = mStopXOrg[0] + mTagLeft;
                mLastNumCrr     = mStopXOrg[mPIArrSize - 1] + mTagLeft;
            }
            Log.i(TAG,"22222mStopOrg[" + size + " ]" + mStopXOrg[size]);

            // At the right limit, a drag that keeps the last node at 247 or more stays pinned
            // there, one that brings node 0 to 1107 or less snaps to the start layout, and
            // otherwise the offset applies.
            if (mLastNumOrg >= 247) {
                if (mLastNumCrr >= 247) {
                    Log.i(TAG,"11111");
                    stop = mWRealRect.left + 95
                            + (mPIArrSize - 1 - size) * mNodeInterval;
                    mFirstNumCrr = mTheFirstNum;
                    mLastNumCrr = mTheLastNum;
                } else {
                    if (mFirstNumCrr <= 1107) {
                        Log.i(TAG,"22222");
                        stop = mClickLeft - size * mNodeInterval;
                        mFirstNumCrr  = mClickLeft;
                        mLastNumCrr  = mClickLeft - (mPIArrSize - 1)
                                * mNodeInterval;
                    } else {
                    	Log.i(TAG,"33333");
                        stop = mStopXOrg[size] + mTagLeft;
                    }
                }
            } else {
                // Example with 8 nodes, dragged right by 100 from the start layout: node 0 would
                // be at 1207 (> 1107) and node 7 at -18 (< 247), so every node moves freely by
                // 100, node 1 going from 932 to 1032.
                if (mFirstNumOrg <= 1107) {
                    if (mFirstNumCrr <= 1107) {
                    	Log.i(TAG,"44444");
                        stop =  mClickLeft- size * mNodeInterval;
                        mFirstNumCrr  = mClickLeft;
                        mLastNumCrr  = mClickLeft - (mPIArrSize - 1)
                                * mNodeInterval;
                    } else {
                    	if (mLastNumCrr >= 247) {
                            Log.i(TAG,"55555");
                            stop = mWRealRect.left + 95
                                    + (mPIArrSize - 1 - size) * mNodeInterval;
                            mFirstNumCrr = mWRealRect.left + 95
                                    + (mPIArrSize - 1) * mNodeInterval;
                            mLastNumCrr = mWRealRect.left + 95;
                    	} else {
                    		Log.i(TAG,"66666");
                    		stop = mStopXOrg[size] + mTagLeft;
						}
                    }
                } else {
                    // Same three outcomes as the branch above, tested in the same order.
                    if (mFirstNumCrr <= 1107) {
                    	Log.i(TAG,"77777");
                        stop = mClickLeft- size * mNodeInterval;
                        mFirstNumCrr = mClickLeft;
                        mLastNumCrr = mClickLeft - (mPIArrSize - 1)
                                * mNodeInterval;
                    } else {
                    	if (mLastNumCrr >= 247) {
                            Log.i(TAG,"88888");
                            stop = mWRealRect.left + 95 + (mPIArrSize - 1 - size) * mNodeInterval;
                            mFirstNumCrr = mWRealRect.left + 95 + (mPIArrSize - 1) * mNodeInterval;
                            mLastNumCrr = mWRealRect.left + 95;
                    	} else {
                    		Log.i(TAG,"99999");
                    		stop = mStopXOrg[size] + mTagLeft;
						}
                    }
                }
            }
        } else {
            // Up to 6 nodes ignore dragging, and onTouch also scrolls only when there are more
            // than 6.
            Log.i(TAG,"10101010");
            // Example: 4 nodes sit at 247, 422, 597 and 772.
            stop = mWRealRect.left + 95 + size * mNodeInterval;
        }
        mStopXOrg[size] = stop;
        Log.i(TAG,"22222mStopOrg[" + size + " ]" + mStopXOrg[size]);
        return stop;
    }
    
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()){
		// There is no break, so the MOVE code also runs: move_stopx becomes the down point and
		// movelength becomes 0.
		case MotionEvent.ACTION_DOWN:
			move_startx = event.getX();
			move_starty = event.getY();
	        isShowTag = false;
	        tag_falg = true;
		case MotionEvent.ACTION_MOVE :
				move_stopx = event.getX();
				// Converted to design pixels. Because move_startx is reset only after a scroll step,
				// this is the distance since the last step, not since the touch began, so moves
				// under 5 add up.
				movelength = (int) ((move_stopx - move_startx) / mRatioX);
				Log.i(TAG, "movelength = "+movelength);

                // 移动给view的阈值
                if (stay != movelength) {
                    // Scrolls only with more than 6 nodes and at least 5 design pixels since the
                    // last step; the step then moves the reference point and blocks the tap bubble
                    // for the rest of this gesture.
                    if (mPIArrSize > 6
                            && Math.abs(movelength) >= 5) {
                        repaintView(movelength);
                        tag_falg = false;
                        move_startx = move_stopx;
                    }
                    stay = movelength;
                }
			break;
		case MotionEvent.ACTION_UP:
			// move_stopx still holds the x from the last DOWN or MOVE; only y is read here.
			move_stopy = event.getY();
            // A tap needs the start x within the plot's 152..1202 span, the stop y within the
            // bound tested here, and under 40 design pixels of travel on each axis. Example: at
            // ratio 1.5, a screen x of 600 is 400 design pixels.
            if (move_startx / mRatioX >= mWRealRect.left
                    && move_startx / mRatioX <= mWRealRect.right
                    && move_stopy / mRatioY >= mWRealRect.left
                    && move_stopy / mRatioY <= mWRealRect.right
                    && Math.abs(move_stopx / mRatioX - move_startx / mRatioX) < 40
                    && Math.abs(move_stopy / mRatioY - move_starty / mRatioY) < 40) {
                Log.i(TAG, "显示内容标签------");
                if (tag_falg) {
                    isShowTag = true;// 是否显示点击标志
                    // Clears any pending offset so this redraw does not move the nodes.
                    mTagLeft = 0;
                    invalidate();
                }
            }
			break;
		}
		// Returns true for every event, so the view keeps receiving the rest of the gesture.
		return true;
	}

    /**
     * The last movelength acted on; a MOVE with the same distance is ignored.
     */
    int stay = 0;
	/**
	 * Copies the current node 0 and last node into the Org pair, then sets the offset for the next
	 * draw. At the right limit (last node at 247 or more) a further right drag is dropped; at the
	 * start limit (node 0 at 1107 or less) a further left drag is dropped; otherwise the step is
	 * kept.
	 */
	public void repaintView(float movelength) {
		// mTagLeft is the moves not drawn yet, applied to the positions stored by the last draw;
		// onDraw clears it, so it is not a running total.
		float pending = mTagLeft;
		mTagLeft = 0;
		mFirstNumOrg = mFirstNumCrr;
		mLastNumOrg = mLastNumCrr;
		Log.i(TAG, "repaintView----->movelength " + movelength);
		Log.i(TAG, "repaintView----->mFirstNumOrg =" + mFirstNumOrg);
		Log.i(TAG, "repaintView----->mLastNumOrg =" + mLastNumOrg);
        if (mLastNumOrg >= 247) {
            if (movelength > 0) {
            	Log.i(TAG, "repaintView----->11111");
                mTagLeft = 0;
            } else {
            	Log.i(TAG, "repaintView----->22222");
                mTagLeft = mTagLeft + movelength;
            }
        } else {
            if (mFirstNumOrg <= 1107) {
                if (movelength < 0) {
                	Log.i(TAG, "repaintView----->33333");
                    mTagLeft = 0;
                } else {
                	Log.i(TAG, "repaintView----->44444");
                    mTagLeft = mTagLeft + movelength;
                }
            } else {
            	Log.i(TAG, "repaintView----->55555");
                mTagLeft = mTagLeft + movelength;
            }
        }
        // The offset carried over from earlier moves is added back in every branch, whether the
        // step was dropped or kept.
        mTagLeft += pending;
        
        // invalidate only schedules onDraw, so several moves can arrive before it runs, which is
        // why the offset is carried over.
        invalidate();
        
        Log.i(TAG, "repaintView----->mTagLeft =" + mTagLeft);
        Log.i(TAG, "repaintView----->mFirstNumCrr =" + (mFirstNumOrg + mTagLeft));
        Log.i(TAG, "repaintView----->mLastNumCrr =" + (mLastNumOrg + mTagLeft));
	}
	/**
	 * Frees the bubble bitmap and hides the bubble; initTagBitmap decodes the bitmap again the
	 * next time a tap matches a node.
	 */
	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
		if (bp_icon[1] != null && !bp_icon[1].isRecycled()) {
			bp_icon[1].recycle();
			bp_icon[1] = null;
		}
        isNoData = false;
        isShowTag = false; //是否显示点击标志
	}
}
