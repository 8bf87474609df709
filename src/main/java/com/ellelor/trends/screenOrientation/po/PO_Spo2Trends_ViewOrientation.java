/*
 * Draws an SpO2 trend chart on a 1280x720 landscape design grid scaled to the screen, and lets the
 * user drag it sideways and tap a point to see its value. setValue copies the position-keyed map
 * into the drawing list and fixes the vertical range and units per percent; until it runs, the
 * view shows only the no-data text. Each onDraw paints the background first, then the filled curve
 * and dots, where repaintStation computes and stores every point's x. It then draws the edge masks
 * and range labels, then the time and date labels, then the year, and drawYear reads the timestamp
 * list that drawDate builds. onTouch turns horizontal drags of 5 or more design units into
 * repaintView steps, but only for lists longer than 6; these steps add up in mTagLeft, which
 * repaintStation applies and onDraw clears. A short tap sets isShowTag so the next draw puts a
 * value bubble on the point under the finger.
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

import com.ellelor.log.LogUtils;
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

/**
 * @ClassName: PO_Spo2Trends_ViewOrientation
 * @Description:PO 横屏
 */
public class PO_Spo2Trends_ViewOrientation extends View implements View.OnTouchListener {

    private final String TAG = "PO_Spo2Trends_ViewOrientation";
    /**
     * Design canvas size. onMeasure divides the screen height by the 1280 value for the X ratio
     * and the screen width by the 720 value for the Y ratio, so every draw method works in
     * 1280x720 landscape units.
     */
    private float mBackgroundWidth = 720, mBackgroundHeight = 1280;// 720p 尺寸
    /**
     * Design-to-screen scale factors set in onMeasure; touch coordinates are divided by them to
     * get design units.
     */
    private float mRatioX = 1, mRatioY = 1;
    /**
     * Horizontal drag offset in design units that repaintStation adds to stored point positions;
     * repaintView builds it and onDraw resets it after the curve is drawn.
     */
    private float mTagLeft = 0;// X轴 左偏移
    /**
     * Only points whose x lies strictly between rangLeft and rangRight are drawn or labelled; both
     * bounds are fixed at construction from AppsDeviceParameters, scaled by the screen height over
     * 1280.
     */
    private float rangRight = AppsDeviceParameters.view_right * AdaptationUtils.getScreenHeigh() / mBackgroundHeight;// rang右
    private float rangLeft = -AppsDeviceParameters.view_left * AdaptationUtils.getScreenHeigh() / mBackgroundHeight;// rang左

    /**
     * Index 0 is the axis and date text colour, 1 the right-hand mask fill and 2 the bottom
     * divider; the whole array also goes to TrendsBG.
     */
    private int[] mColorBG = {Color.parseColor("#333333"), Color.parseColor("#f9f9f9"), Color.parseColor("#cccccc"), Color.parseColor("#999999")};
    /**
     * Field initializers run after the View super constructor returns, so getResources is usable
     * here.
     */
    private String[] mTitle = {getResources().getString(R.string.SPO2)};
    private String mTextNoData = getResources().getString(R.string.trends_nodata);


    // 文字颜色值
    private int[] mColorText = {
            Color.parseColor("#8098b4"),
            Color.parseColor("#6591fc"),
            Color.parseColor("#47b749"),
            Color.parseColor("#ccdafa"),
            Color.parseColor("#c6ebc6"),
            Color.parseColor("#dedede"),
            Color.parseColor("#333333"),
    };

    // 曲线绘制参数
    private RectF mWRealRect = null;// 线条绘制区域
    private RectF mTimeRect = null; //时间绘制区域

    /**
     * Design coordinates: pairs are {x, y} text anchors and line arrays are {x1, y1, x2, y2}.
     * mStation_max sits on the plot top (222), and the x of mStation_Unit is reused as the year
     * anchor.
     */
    private int[] mStation_Title = {28, 64};//标题
    private int[] mStationLine_Top = {0, 96, 1280, 96};//线1
    private int[] mStationLine_Down = {0, 614, 1280, 614};//线2
    private int[] mStation_max = {132, 222};// 上限
    private int[] mStation_min = {132, 596};// 下限
    private int[] mStation_Unit = {132, 144};// 单位
    /**
     * Spacing between neighbouring points. Together with the 95-unit inset from the plot edges it
     * gives the scroll limits 247 (152 + 95) and 1107 (1202 - 95).
     */
    private float mNodeInterval = 175;// 间隔距离
    /**
     * move_stopx comes from the last DOWN or MOVE event and move_stopy from ACTION_UP; together
     * they locate the tapped point.
     */
    private float move_startx = 0, move_starty = 0, move_stopx = 0, move_stopy = 0;// 滑动参数
    private int movelength = 0;// 滑动距离
    /**
     * x of the first and last list entries in whichever pinned layout repaintStation chose.
     */
    private float mTheFirstNum = 0, mTheLastNum = 0;// 第一个 最后一个 结点（初始位置）

    /**
     * Snapshot of the Crr values taken by repaintView at each drag step; while both are exactly 0,
     * repaintStation still uses the default right-aligned layout.
     */
    private float mFirstNumOrg = 0, mLastNumOrg = 0;// 第一个 最后一个 结点（有滑动之后的坐标）
    /**
     * Edge positions after the latest repaintStation call, read back by repaintView.
     */
    private float mFirstNumCrr = 0, mLastNumCrr = 0;// 第一个 最后一个 结点（每次滑动的坐标）


    /**
     * Map keys must run from 0 to size-1, because setValue looks entries up by position; the list
     * holds the entries in drawing order.
     */
    private LinkedHashMap<Integer, POTrendsToolsV2.POTrends> mMap_PO_date = null; // 数据集合
    private ArrayList<POTrendsToolsV2.POTrends> mArr_PO_date = null; // 数据集合
    private Paint paint;
    private String mUnitText = "";
    /**
     * mStopXCur holds this frame's x for each list entry and is shared by the curve, dots and
     * labels; mStopXOrg keeps the same values for the next frame to translate from.
     */
    private float[] mStopXCur;// 点x坐标 （滑动过程）
    private float[] mStopXOrg;//点x坐标 （初始值，运动绘制）
    /**
     * Design units per percentage point: the plot height of 392 divided by the max-min span.
     */
    float unitY = 0;
    /**
     * Vertical range in percent, taken from the last map entry and widened by getRang when max and
     * min are equal.
     */
    private int mPOMax;
    private int mPOMin;

    private boolean isNoData = false;
    /**
     * Set by a tap on ACTION_UP and cleared by the next touch; while set, drawWaveNewV2 draws a
     * value bubble on the point near the tap.
     */
    private boolean isShowTag = false;
    /**
     * Slot 0 holds the icon loaded at construction; slot 1 holds the value bubble, decoded on
     * demand by initTagBitmap and recycled in destroyDrawingCache.
     */
    private Bitmap[] bp_icon = new Bitmap[2];
    private Rect[ ] bitMapRect_src = new Rect [ 2 ];
    private Rect[ ] bitMapRect_dst = new Rect [ 2 ];
    private Context mContext;
    /**
     * mPOArrSize sizes the x arrays and drives every drawing loop; when it is 0, the no-data text
     * is drawn instead of a curve.
     */
    private int mPOArrSize;
    private int mPOMapSize;

    /**
     * Delegates to the two-argument constructor.
     */
    public PO_Spo2Trends_ViewOrientation ( Context context ){
        this ( context , null );
    }

    /**
     * Sets up the plot area (152,222)-(1202,614), which is 392 units tall, and the time strip
     * under it down to 720. Data starts empty, so onDraw shows the no-data text until setValue
     * runs; the view handles its own touches.
     */
    public PO_Spo2Trends_ViewOrientation ( Context context , AttributeSet attrs ){
        super ( context , attrs );
        this.mContext = context;
        initBitmap ( );
        mMap_PO_date = new LinkedHashMap<Integer, POTrendsToolsV2.POTrends> ( );
        mArr_PO_date = new ArrayList<POTrendsToolsV2.POTrends> ( );
        mWRealRect = new RectF ( 152 , 222 , 1202 , 614 );
        mTimeRect = new RectF ( 152 , 614 , 1202 , 720 );
        this.setOnTouchListener ( this );
    }

    /**
     * Same set-up as the two-argument constructor.
     */
    public PO_Spo2Trends_ViewOrientation ( Context context, AttributeSet attrs, int defStyle ){
        super ( context , attrs , defStyle );
        this.mContext = context;
        initBitmap ( );
        mMap_PO_date = new LinkedHashMap<Integer, POTrendsToolsV2.POTrends> ( );
        mArr_PO_date = new ArrayList<POTrendsToolsV2.POTrends> ( );
        mWRealRect = new RectF ( 152 , 222 , 1202 , 614 );
        mTimeRect = new RectF ( 152 , 614 , 1202 , 720 );
        this.setOnTouchListener ( this );
    }

    /**
     * Loads the static icon and fixes its target box at (1194, 17)-(1304, 127) in design units.
     */
    private void initBitmap ( ) {
        bp_icon [ 0 ] = BitmapFactory.decodeResource( getResources(), R.drawable.trendscrow_orientation);

        bitMapRect_src [ 0 ] = new Rect ( 0 , 0 , bp_icon [ 0 ].getWidth ( ) , bp_icon [ 0 ].getHeight ( ) );
        bitMapRect_dst [ 0 ] = new Rect ( 1304 - 110 , 85 - 68 , 1304 , 85 + 42 );
    }

    /**
     * Centers a 146x100 bubble over the point, with its bottom edge 9 units above it; for x 500
     * and y 300 the box is (427, 191)-(573, 291). Each call decodes the drawable again, which also
     * restores the bitmap after destroyDrawingCache recycled it.
     */
    private void initTagBitmap (float x , float y){
        bp_icon [ 1 ] = BitmapFactory.decodeResource( getResources(), R.drawable.trendpo_orientation );
        bitMapRect_src [ 1 ] = new Rect ( 0 , 0 , bp_icon [ 1 ].getWidth ( ) , bp_icon [ 1 ].getHeight ( ) );
        int dst_l = ( int ) (x - 73.0f);
        int dst_t = ( int ) (y - 9.0f - 100.0F);
        int dst_r = ( int ) (x + 73.0f);
        int dst_b = ( int ) (y - 9.0f);
        bitMapRect_dst [ 1 ] = new Rect ( dst_l , dst_t, dst_r , dst_b );
    }

    /**
     * Returns false and leaves the current data untouched when the map is empty.
     */
    public boolean setValue ( LinkedHashMap<Integer, POTrendsToolsV2.POTrends> mMap_PO_date ) {
        boolean isParseOK = false;
        if ( mMap_PO_date.size ( ) != 0 ) {
            isParseOK = true;
            this.mMap_PO_date = mMap_PO_date;

            mPOMapSize = this.mMap_PO_date.size ( );
            // The range comes from the entry with the highest key, and the casts truncate to whole
            // percent.
            mPOMax = (int) this.mMap_PO_date.get ( mPOMapSize - 1 ).getPo_Max ( );
            mPOMin = (int) this.mMap_PO_date.get ( mPOMapSize - 1 ).getPo_Min ( );

            mArr_PO_date.clear ( );
            if ( mPOMapSize > 0 ) {
                // More than 6 entries keep key order and are laid out right to left from x 1107 by
                // repaintStation; 6 or fewer are reversed and laid out left to right from x 247.
                if ( mPOMapSize > 6 ) {
                    for ( int i = 0 ; i < mPOMapSize ; i++ ) {
                        POTrendsToolsV2.POTrends map = this.mMap_PO_date.get ( i );
                        mArr_PO_date.add ( map );
                    }
                } else {
                    for ( int i = mPOMapSize - 1 ; i >= 0 ; i-- ) {
                        POTrendsToolsV2.POTrends map = this.mMap_PO_date.get ( i );
                        mArr_PO_date.add ( map );
                    }
                }
            }
            initValue ( );
        }
        return isParseOK;
    }

    private void initValue ( ) {
        mPOArrSize = mArr_PO_date.size ( );
        // The new arrays discard old positions, but mFirstNumOrg and mLastNumOrg keep their values
        // from earlier drags.
        mStopXOrg = new float[mPOArrSize];
        mStopXCur = new float[mPOArrSize];
        getRang ( );
        // Runs after getRang, so the span is never zero here; with max 100 and min 70, each
        // percent is 392 / 30 ≈ 13.07 units.
        unitY = mWRealRect.height ( ) / ( mPOMax - mPOMin );
    }

    /** 获得当前Map的最大最小值（计算y坐标用） */
    private void getRang ( ) {
        Log.i ( TAG , "mPOMax = " + mPOMax );
        Log.i ( TAG , "mPOMin = " + mPOMin );
        // Equal max and min would make unitY divide by zero. 0 becomes 0..100 with isNoData set,
        // 70 becomes 0..70, and any other value keeps its max over a min of 70, so 95/95 becomes
        // 70..95.
        if ( mPOMax == mPOMin ) {// 相差为0时 指定大小
            if ( mPOMax == 0 ) {
                mPOMax = 100;
                mPOMin = 0;
                isNoData = true;
            } else if ( mPOMax == 70 ) {
                mPOMin = 0;
            } else {
                mPOMin = 70;
            }
        }
    }

    @Override
    protected void onMeasure ( int widthMeasureSpec , int heightMeasureSpec ) {
        super.onMeasure ( widthMeasureSpec , heightMeasureSpec );
        // The passed measure specs are ignored. The size comes from the stored screen dimensions,
        // with the measured width taking screenHeigh and the measured height taking screenWidth.
        int width = AppsDeviceParameters.screenWidth;
        int height = AppsDeviceParameters.screenHeigh;
        mRatioX = height / mBackgroundHeight;
        mRatioY = width / mBackgroundWidth;
        setMeasuredDimension ( height , width );
    }

    @Override
    protected void onDraw ( Canvas canvas ) {
        super.onDraw ( canvas );
        // This field paint is recreated each frame and is used only for the value bubble; the
        // other draw methods make their own local paints.
        paint = new Paint ( Paint.ANTI_ALIAS_FLAG );
        // Order matters. drawRang runs after the curve so its edge fills cover points scrolled
        // past the plot, and drawDate runs before drawYear because it builds arrList_TS.
        drawTitleAndBackground ( canvas );
        // 3.读取map值并画点
        drawWaveNewV2(canvas);
        // The drag offset is now stored in mStopXOrg, so it must not be applied again.
        mTagLeft = 0;
        // 4.rect 绘制
        drawRang ( canvas );
        // 5.时间绘制

            drawDate ( canvas );
            // 6.年绘制
            drawYear ( canvas );
    }

    /** 1.画标题、分割线、背景  */
    private void drawTitleAndBackground ( Canvas canvas ) {
        canvas.save ( );
        // Every draw method applies the same scale inside save/restore, so all coordinates it uses
        // are 1280x720 design units.
        canvas.scale ( mRatioX , mRatioY );
        TrendsBG bg = new TrendsBG ( );
        bg.setTitle ( mTitle );
        bg.setStation_Title ( mStation_Title );
        bg.setMyVitals ( false );
        bg.setColor ( mColorBG );
        bg.setStationLineTop ( mStationLine_Top );
        bg.setStationLineBottom ( mStationLine_Down );
        bg.setIsbp ( true );
        bg.drawBG_Orientation ( canvas );
        canvas.restore ( );
    }

    /** 画纵轴上下限及底部分割线  */
    private void drawRang ( Canvas canvas ) {
        canvas.save ( );
        canvas.scale ( mRatioX , mRatioY );
        // After setValue the span is already non-zero, so this changes nothing; with no data it
        // turns 0/0 into 0..100.
        getRang ( );// 获得最大最小值
        Paint paint = new Paint ( Paint.ANTI_ALIAS_FLAG );
        paint.setTypeface ( AppsDeviceParameters.typeFace );
        paint.setColor ( Color.parseColor ( "#ffffff" ) );
        // A white band left of x 152 and a filled band right of x 1202, both between the two
        // dividers, hide curve parts that were scrolled outside the plot.
        canvas.drawRect ( 0 , mStationLine_Top [ 1 ] + 1 , 152 , mStationLine_Down [ 1 ] - 1 , paint );
        paint.setColor ( mColorBG [ 1 ] );
        canvas.drawRect ( 1202 , mStationLine_Top [ 1 ] + 1 , 1280 , mStationLine_Down [ 1 ] - 1 , paint );
        paint.setTextAlign ( Paint.Align.RIGHT );
        paint.setTextSize ( 36 );
        paint.setColor ( mColorBG [ 0 ] );
        if ( mPOMax == 0 && mPOMin == 0 ) {
            canvas.drawText ( 100 + "%" , mStation_max [ 0 ] , mStation_max [ 1 ] , paint );
            canvas.drawText ( 0 + "%" , mStation_min [ 0 ] , mStation_min [ 1 ] , paint );
        } else {
            canvas.drawText ( mPOMax + "%" , mStation_max [ 0 ] , mStation_max [ 1 ] , paint );
            canvas.drawText ( mPOMin + "%" , mStation_min [ 0 ] , mStation_min [ 1 ] , paint );
        }

        paint.setColor ( mColorBG [ 2 ] );
        canvas.drawLine ( mStationLine_Down [ 0 ] , mStationLine_Down [ 1 ] , mStationLine_Down [ 2 ] , mStationLine_Down [ 3 ] ,
                paint );
        canvas.restore ( );
    }

    /** 4.读取map值并画点  */
    private void drawWaveNewV2 ( Canvas canvas ) {
        canvas.save ( );
        canvas.scale ( mRatioX , mRatioY );
        Paint paint = new Paint ( Paint.ANTI_ALIAS_FLAG );
        paint.setTypeface ( AppsDeviceParameters.typeFace );
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter ( 0 , Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG );
        canvas.setDrawFilter ( pfd );
        paint.setTextSize ( 32 );
        float x_left = 78.0F;
        // The start point sits at 609, below the 604 cut-off tested in the loop, so the first
        // drawn reading never gets a segment from x 78.
        float y_left = (mWRealRect.bottom - 5.0f);//最下面的Y坐标
        float y_bottom = (mWRealRect.bottom - 5.0f);

        if(mPOArrSize > 0 ) {
            //画曲线
            for ( int i = 0 ; i < mPOArrSize ; i++ ) {

                float po_aver = mArr_PO_date.get(i).getPo_Average();
                int color_bg = Color.parseColor("#6cda39");
                // Maps the average to y, with 604 standing for mPOMin; a range of 70..100 and an
                // average of 95 give 604 - 25 × 13.07 ≈ 277.
                float ave_y = (mWRealRect.bottom - 10.0f) - (po_aver - mPOMin) * unitY;

                // repaintStation also stores this x in mStopXOrg, and the dot loop and the date
                // labels reuse mStopXCur instead of calling it again.
                mStopXCur [ i ] = repaintStation ( i );
                if ( mStopXCur [ i ] < rangRight && mStopXCur [ i ] > rangLeft ) {
                    // An end below the cut-off, such as an average under mPOMin, drops both
                    // segments that touch that point.
                    if (y_left <= (mWRealRect.bottom - 10.0f) && ave_y <= (mWRealRect.bottom - 10.0f))//防止最低点在最底部的下面
                    {
                        if ( po_aver > 0 ) {
                            // Fills the area under the segment at alpha 22, then draws the segment
                            // itself opaque.
                            Path path = new Path();           // 封闭图
                            paint.setColor(color_bg);
                            paint.setAlpha(22);
                            path.moveTo(x_left, y_left);


                            //点在下面(封闭)
                            path.lineTo(x_left, mWRealRect.bottom);
                            path.lineTo(mStopXCur[i], mWRealRect.bottom);
                            path.lineTo(mStopXCur[i], ave_y);
                            path.close();
                            canvas.drawPath(path, paint);
                            paint.setAlpha(255);
                            paint.setStrokeWidth(3f);
                            canvas.drawLine(x_left, y_left, mStopXCur[i], ave_y, paint);
                        }


                    }
                    // A zero average counts as no reading. It is neither drawn nor used as the
                    // next segment start, so the line joins the neighbouring readings across it.
                    if ( po_aver > 0 ) {
                        x_left = mStopXCur [ i ];
                        y_left = ave_y;
                    }
                }
            }

            //画点
            for ( int i = 0 ; i < mPOArrSize ; i++ ) {
                if ( mStopXCur [ i ] < rangRight && mStopXCur [ i ] > rangLeft ){

                    float po_aver = mArr_PO_date.get ( i ).getPo_Average ( );


                    int color_bg = Color.parseColor("#6cda39");
                    float ave_y = (mWRealRect.bottom - 10.0f) - (po_aver - mPOMin) * unitY;

                    // The touch point, converted to design units, must lie within 45 units of the
                    // dot on both axes.
                    if(isShowTag && (move_stopx/mRatioX) >= mStopXCur [ i ] - 45.0f && (move_stopx/mRatioX) <= mStopXCur [ i ] + 45.0f

                            && (move_stopy/mRatioY) >= ave_y - 45.0f && (move_stopy/mRatioY) <= ave_y + 45.0f)
                    {
                        LogUtils.i("xianshi le ");
                        this.initTagBitmap(mStopXCur[i], ave_y);
                        // The bubble goes down first, so the halo and the value text drawn after
                        // it sit on top.
                        canvas.drawBitmap (bp_icon [1] , bitMapRect_src [1] , bitMapRect_dst [1] ,this.paint);
                        this.paint.setColor(Color.parseColor("#97cb70"));
                        this.paint.setAlpha(102);
                        if ( po_aver > 0) {
                            canvas.drawCircle(mStopXCur[i], ave_y,20f, this.paint);//圆点上的空心
                        }
                        this.paint.setAlpha(255);
                        this.paint.setTextSize(38);
                        this.paint.setColor(Color.WHITE);
                        this.paint.setTextAlign(Paint.Align.CENTER);
                        // The value is truncated to a whole percent and centered 60 units above
                        // the dot.
                        canvas.drawText(((int)po_aver)+"%",mStopXCur[ i ],ave_y - 60f,this.paint);

                    }
                    if ( po_aver > 0 ) {
                        paint.setColor(color_bg);
                        // A green 9-unit dot with a 5-unit white centre.
                        canvas.drawCircle(mStopXCur[i], ave_y, 9f, paint);//圆点
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(mStopXCur[i], ave_y, 5f, paint);//圆点上的白色
                    }
                }
            }
        }else{
            paint.setTextSize ( 54 );
            paint.setColor ( mColorText[ 5 ] );
            paint.setTextAlign ( Paint.Align.CENTER );
            // The no-data text is centered at (638, 375).
            canvas.drawText(mTextNoData , 638 , 598-223 , paint);
        }
        canvas.restore ( );
    }

    /** 5.画日期  */
    private void drawDate ( Canvas canvas ) {
        canvas.save ( );
        canvas.scale ( mRatioX , mRatioY );
        // Rebuilt each frame from the list's timestamps, which are seconds since the epoch and are
        // multiplied by 1000 for Date and Calendar; drawYear reads this list.
        arrList_TS = new ArrayList<Long> ( );
        for ( int i = 0 ; i < mPOArrSize ; i++ ) {
            arrList_TS.add ( mArr_PO_date.get ( i ).getTS ( ) );
        }
        Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize ( 22 );
        mTextPaint.setColor ( mColorBG[ 0 ] );
        mTextPaint.setStrokeWidth ( 2 );
        mTextPaint.setTextAlign ( Paint.Align.CENTER );
        mTextPaint.setTypeface ( AppsDeviceParameters.typeFace );
        mTextPaint.setTextSize ( 32 );
        String dateStr2 = "";
        String dateStr3 = "";
        if ( arrList_TS != null && arrList_TS.size ( ) > 0 ) {
            for ( int i = 0 ; i < arrList_TS.size ( ) ; i++ ) {
                if ( mStopXCur [ i ] < rangRight && mStopXCur [ i ] > rangLeft ) {
                    mTextPaint.setColor ( mColorBG [ 0 ] );
                    mTextPaint.setTextAlign ( Paint.Align.CENTER );
                    // A zero timestamp gets no labels.
                    if ( arrList_TS.get ( i ) != 0 ) {
                        // Time text for every visible point, at y 656.
                        canvas.drawText( ""
                                +PublicMethod.getDefaultTimerStr ( mContext, PublicMethod.TS2String ( arrList_TS.get ( i ) ) , 2 ) , mStopXCur [ i ] , 694-38 , mTextPaint);
                        // dateStr2 is this point's day string and dateStr3 is the last day already
                        // handled; a difference between them marks a day change.
                        dateStr2 = PublicMethod.getDefaultTimerStr ( mContext , PublicMethod.TS2String ( arrList_TS.get ( i ) ) , 1 );
                        if ( arrList_TS.size ( ) > 6 ) {
                            if ( i == arrList_TS.size ( ) - 1 ) {
                                // In a scrolling list the last entry always gets its MM-dd label
                                // at y 694, formatted with the default locale and time zone.
                                canvas.drawText ( "" + new SimpleDateFormat("MM-dd").format(new Date(arrList_TS.get(i) * 1000L)) ,
                                        mStopXCur [ i ] , 732-38, mTextPaint );
                                if ( dateStr2 != null && !dateStr2.equals ( dateStr3 ) ) { // 日期不相等
                                    // The i - 1 > 0 test keeps index 0 from being labelled here,
                                    // while the general branch below allows it.
                                    if ( i - 1 > 0 ) {
                                        canvas.drawText( "" + new SimpleDateFormat("MM-dd").format(new Date(arrList_TS.get(i - 1) * 1000L)) ,
                                                mStopXCur [ i - 1 ] , 732-38, mTextPaint);
                                    }
                                    dateStr3 = dateStr2;
                                }
                            } else {
                                // On a day change the MM-dd label goes under the previous point,
                                // not the current one.
                                if ( dateStr2 != null && !dateStr2.equals ( dateStr3 ) ) { // 日期不相等
                                    if ( i - 1 >= 0 ) {
                                        canvas.drawText( "" + new SimpleDateFormat("MM-dd").format(new Date(arrList_TS.get(i - 1) * 1000L)) ,
                                                mStopXCur [ i - 1 ] , 732-38, mTextPaint);
                                    }
                                    dateStr3 = dateStr2;
                                }
                            }
                        } else {
                            // With 6 or fewer entries, each day change labels the current point
                            // itself.
                            if ( dateStr2 != null && !dateStr2.equals ( dateStr3 ) ) { // 日期不相等
                                canvas.drawText( "" + new SimpleDateFormat("MM-dd").format(new Date(arrList_TS.get(i) * 1000L)) ,
                                        mStopXCur [ i ] , 732-38, mTextPaint);
                                dateStr3 = dateStr2;
                            }
                        }
                    }
                }
            }
        }
        canvas.restore ( );
    }
    /** 6.年绘制  */
    private void drawYear ( Canvas canvas ) {
        canvas.save ( );
        canvas.scale ( mRatioX , mRatioY );
        int cur_year;
        int pre_year = 0;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize ( 22 );
        paint.setColor ( mColorBG [ 0 ] );
        paint.setStrokeWidth ( 2 );
        // 居中对齐
        paint.setTextAlign ( Paint.Align.CENTER );
        //字体
        paint.setTypeface ( AppsDeviceParameters.typeFace );
        paint.setTextSize ( 32 );
        // 画时间 年
        for ( int i = 0 ; i < arrList_TS.size ( ) ; i++ ) {
            if ( arrList_TS.get ( i ) != 0 ) {
                // This test uses 6 or more, unlike the more-than-6 tests elsewhere, so a list of
                // exactly 6 takes this branch.
                if ( arrList_TS.size ( ) >= 6 ) {
                    // The band starts at the plot's left edge and spans one node interval (152 +
                    // 175 = 327), so the year follows whichever point currently sits at the left.
                    if(mStopXCur [ i ] >= 152 && mStopXCur [ i ] < 327){
                        Calendar calendar = Calendar.getInstance ( );
                        calendar.setTimeInMillis ( arrList_TS.get ( i ) * 1000L );
                        cur_year = calendar.get ( Calendar.YEAR );
                        if ( cur_year != pre_year ) {
                            paint.setColor ( Color.parseColor ( "#ffffff" ) );
                            // The white box clears the previous year text before a different year
                            // is drawn, so the last differing year in the band is the one that
                            // remains.
                            canvas.drawRect ( 0 , 614 , 152 , 700 , paint );
                            paint.setColor ( mColorBG [ 0 ] );
                            paint.setTextAlign ( Paint.Align.RIGHT );
                            canvas.drawText ( cur_year + "" , mStation_Unit [ 0 ] , 694-38 , paint );
                            pre_year = cur_year;
                        }
                    }
                } else {
                    // With under 6 entries the label is the year of the last list entry, redrawn
                    // in the same spot for each nonzero timestamp.
                    Calendar calendar = Calendar.getInstance ( );
                    calendar.setTimeInMillis ( arrList_TS.get ( arrList_TS.size()-1 ) * 1000L );
                    cur_year = calendar.get ( Calendar.YEAR );
                    paint.setColor ( mColorBG [ 0 ] );
                    paint.setTextAlign ( Paint.Align.RIGHT );
                    canvas.drawText ( cur_year + "" , mStation_Unit [ 0 ] , 694-38 , paint );
                }
            }
        }
        canvas.restore ( );
    }

    /**
     * Returns the x for list index first and stores it in mStopXOrg[first]; onDraw calls it once
     * per frame for each index, from 0 upward.
     */
    private float repaintStation ( int first ) {
        float num;
        // 6 or fewer entries never scroll: x = 247 + 175i, so 6 entries sit from 247 to 1122,
        // inside the 1202 plot edge.
        if ( mPOArrSize > 6 ) {
            // Picks the pinned layout. If the last entry had reached 247, the run is left-aligned
            // with the last entry at 247; otherwise it is right-aligned with the first entry at
            // 1107. With 8 entries, (8 - 1) × 175 = 1225, so the first entry ranges from 1107 to
            // 1472 and the last from -118 to 247.
            if ( mLastNumOrg >= 247 ) {
                mTheFirstNum = mWRealRect.left + 95 + ( mPOArrSize - 1 ) * mNodeInterval;
                mTheLastNum = mWRealRect.left + 95;
            } else {
                mTheFirstNum = mWRealRect.right - 95;
                mTheLastNum = mWRealRect.right - 95 - ( mPOArrSize - 1 ) * mNodeInterval;
            }

            if( mFirstNumOrg == 0 && mLastNumOrg == 0  ){
                // Before any drag step, positions start from the pinned layout and mStopXOrg is
                // seeded with the right-aligned 1107 - 175i.
                mFirstNumCrr = mTagLeft + mTheFirstNum;
                mLastNumCrr = mTagLeft + mTheLastNum;
                mStopXOrg [ first ] = mWRealRect.right - 95 - first * mNodeInterval;
            }else{
                // mTagLeft holds only the drag steps not drawn yet. The running position lives in
                // mStopXOrg, which every call overwrites, so the step is added to the previous
                // frame's x.
                mFirstNumCrr = mStopXOrg [ 0 ] + mTagLeft;
                mLastNumCrr = mStopXOrg [ mPOArrSize-1 ] + mTagLeft;
            }
            //  数据偏右侧
            if ( mLastNumOrg >= 247 ) {
                // 当前向右侧移动
                if ( mLastNumCrr >= 247 ){
                    // The last entry is held at or past 247, so the run stays left-aligned.
                    num = mWRealRect.left + 95 + ( mPOArrSize - 1 - first ) * mNodeInterval;
                    mFirstNumCrr =  mTheFirstNum;
                    mLastNumCrr =  mTheLastNum;
                }  else {
                    // Dragged back until the first entry reaches 1107: snap to right-aligned;
                    // otherwise translate by mTagLeft.
                    if ( mFirstNumCrr <= 1107 ) {
                        // 当前向左侧移动
                        num = mWRealRect.right - 95 - first * mNodeInterval;
                        mFirstNumCrr = mWRealRect.right - 95;
                        mLastNumCrr = mWRealRect.right - 95 - ( mPOArrSize - 1 ) * mNodeInterval;
                    } else {
                        num = mStopXOrg [ first ] + mTagLeft;
                    }
                }
            } else {
                // Both branches below apply the same clamps. A first entry at or below 1107 snaps
                // right-aligned, a last entry at or past 247 snaps left-aligned, and anything in
                // between moves by mTagLeft.
                if ( mFirstNumOrg <= 1107 ) {
                    // 当前向左侧移动
                    if ( mFirstNumCrr <= 1107 ) {
                        num = mWRealRect.right - 95 - first * mNodeInterval;
                        mFirstNumCrr = mWRealRect.right - 95;
                        mLastNumCrr = mWRealRect.right - 95 - ( mPOArrSize - 1 ) * mNodeInterval;
                    } else {
                        if ( mLastNumCrr >= 247 ) {
                            // 当前向右侧移动
                            num = mWRealRect.left + 95 + ( mPOArrSize - 1 - first ) * mNodeInterval;
                            mFirstNumCrr = mWRealRect.left + 95 + ( mPOArrSize - 1 ) * mNodeInterval;
                            mLastNumCrr = mWRealRect.left + 95;
                        } else {
                            // 按偏移量平移
                            num = mStopXOrg [ first ] + mTagLeft;
                        }
                    }
                }  else {
                    if ( mFirstNumCrr <= 1107 ) {
                        // 当前向左侧移动
                        num = mWRealRect.right - 95 - first * mNodeInterval;
                        mFirstNumCrr = mWRealRect.right - 95;
                        mLastNumCrr = mWRealRect.right - 95 - ( mPOArrSize - 1 ) * mNodeInterval;
                    } else {
                        if ( mLastNumCrr >= 247 ) {
                            // 当前向右侧移动
                            num = mWRealRect.left + 95 + ( mPOArrSize - 1 - first ) * mNodeInterval;
                            mFirstNumCrr = mWRealRect.left + 95 + ( mPOArrSize - 1 ) * mNodeInterval;
                            mLastNumCrr = mWRealRect.left + 95;
                        } else {
                            num = mStopXOrg [ first ] + mTagLeft;
                        }
                    }
                }
            }
        } else {
            num = mWRealRect.left + 95 + first * mNodeInterval;
        }
        // Stored so the next frame translates from this position.
        mStopXOrg [ first ] = num;
        return num;
    }

    /** 横屏滑动  */
    @Override
    public boolean onTouch ( View v , MotionEvent e ) {
        switch ( e.getAction ( ) ) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture hides any bubble and starts as a possible tap; with no break, DOWN
                // also runs the MOVE code, where movelength is 0.
                move_startx = e.getX ( );
                isShowTag = false;

                move_starty = e.getY ( );
                tag_falg = true;
                // 继续执行 ACTION_MOVE 的处理
            case MotionEvent.ACTION_MOVE:
                move_stopx = e.getX ( );
                // This is the step in design units since the last scroll step, because move_startx
                // is reset to move_stopx only after a step, so moves under 5 add up.
                movelength = (int) ( ( move_stopx - move_startx ) / mRatioX );
                // stay holds the last computed length, so an unchanged value skips the work.
                if( stay != movelength ){

                    // Only lists longer than 6 scroll, and only in steps of at least 5 design
                    // units.
                    if ( mPOArrSize > 6 && Math.abs ( movelength ) >= 5.0f ) {
                        repaintView ( movelength );
                        // A scroll step turns the gesture into a drag, so ACTION_UP will not show
                        // a bubble.
                        tag_falg = false;
                        move_startx = move_stopx;
                    }
                    stay = movelength;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only the release y is read; x stays at the last MOVE value.
                move_stopy = e.getY ( );
                isShowTag = false;

                // The start x and the release y, in design units, must both lie between the plot's
                // left (152) and right (1202) edges.
                if(   ( move_startx/mRatioX >= mWRealRect.left && move_startx/mRatioX  <= mWRealRect.right )
                        && ( move_stopy/mRatioY >= mWRealRect.left && move_stopy/mRatioY  <= mWRealRect.right )){
                    // Moves under 40 units on both axes count as a tap, but the bubble appears
                    // only if no scroll step happened in this gesture.
                    if(  Math.abs( move_stopx / mRatioX - move_startx/mRatioX) < 40.0F && Math.abs( move_stopy / mRatioY - move_starty/mRatioY) < 40.0F  ){
                        Log.i ( TAG , "显示内容标签------" );
                        LogUtils.i("tag_falg:" + tag_falg);
                        if(tag_falg ){
                            isShowTag = true;
                            // Clearing the offset keeps the redraw from moving the points.
                            mTagLeft = 0;
                            invalidate();
                        }
                    }
                }
                break;
        }
        // Returning true consumes every event, which keeps MOVE and UP arriving after DOWN.
        return true;
    }
    /**
     * tag_falg is true from DOWN until the first scroll step; stay is the previous movelength.
     */
    boolean tag_falg = true;
    int stay = 0;
    /**
     * 重新绘制滑动点
     */
    public void repaintView ( float movelength ) {
        // mTagLeft carries this step plus the steps not drawn yet. The stops match
        // repaintStation: at 247 the run cannot move further right, and at 1107 it cannot move
        // further left.
        float pending = mTagLeft;
        mTagLeft = 0;
        // Takes the edges computed by the last repaintStation pass; once these are nonzero,
        // repaintStation leaves its initial layout branch.
        mFirstNumOrg = mFirstNumCrr;
        mLastNumOrg = mLastNumCrr;
        // Left-aligned at 247: a rightward step is dropped and a leftward one kept.
        if ( mLastNumOrg >= 247 ) {
            if ( movelength > 0 ) {
                mTagLeft = 0;
                //右侧固定
            } else {
                mTagLeft += movelength;
            }
        } else {
            // Right-aligned at 1107: a leftward step is dropped and a rightward one kept; between
            // the two stops every step is kept.
            if ( mFirstNumOrg <= 1107 ) {
                if ( movelength < 0 ) {
                    mTagLeft = 0;
                } else {
                    mTagLeft += movelength;
                }
            } else { //表示不固定
                mTagLeft += movelength;
            }
        }
        // The pending offset is restored even when this step was dropped.
        mTagLeft += pending;
        // The actual move, and any snap to a pinned layout, happens in repaintStation during the
        // redraw.
        invalidate ( );
    }

    /**
     * Null until the first drawDate call.
     */
    private ArrayList<Long> arrList_TS;

    @Override
    public void destroyDrawingCache ( ) {
        super.destroyDrawingCache ( );
        // Only the bubble bitmap is released; initTagBitmap decodes it again the next time a
        // bubble is shown.
        if ( bp_icon [ 1 ] != null && !bp_icon [ 1 ].isRecycled ( ) ) {
            bp_icon [ 1 ].recycle ( );
            bp_icon [ 1 ] = null;
        }
        isNoData =false;
    }

}
