/*
 * Draws a pulse-wave panel: a title, a separator at the top edge, an orange line through the wave
 * samples, and an icon when the record is flagged as an irregular heartbeat. The one- and
 * two-argument constructors call initBitmap, which seeds default axes, runs a one-sample array
 * through setTotalValue and setHeartValue, and decodes the two bitmaps. Callers then pass a stored
 * result to getDataId_wave or getDataId_waveOffline; these parse the wavelet string into ints and
 * let setHeartValue rebuild mX, mY and mylines. onDraw reads those fields together with m_isIHB.
 * All drawing happens in a 720x1280 design space that onMeasure scales per axis to the screen.
 */
package com.ellelor.result.bp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.ellelor.db.ormlite.ormbean.bp.TBBPOffLineResult;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Axis;
import com.ellelor.utils.BPtest_PublicMethod;

import prireVel.V2.R;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.Queue;

public class BP_Wave_View extends View {

    private String TAG = "BP_Wave_View";

    private Rect rRect = new Rect(0, 0, 720, 1280); // 此次项目绘制的矩形范围

    private float ratiox = 0; // x轴放大倍数
    private float ratioy = 0; // y轴放大倍数
    public float screenWidth = 0; // 当前手机的宽度
    public float screenHeigh = 0; // 当前手机高度


    private String m_strWave = null; // 波形值
    private int m_isIHB = 0;


    Axis mX, mY;
    /**
     * Sample values to plot, one per x step; setHeartValue replaces this array on each non-null
     * call.
     */
    private float mylines[] = new float[2]; // 实际绘制，线段绘制
    private int max = 0, min = 800; // 取范围，以点的实际数值来做找的依据
    /**
     * setHeartValue rewrites the first seven entries as multiples of (max - min) / 6; the last
     * entry keeps 140.
     */
    private int Axis_Y[] = {0, 20, 40, 60, 80, 100, 120, 140};


    String state = "none";

    private Bitmap bim_IHB_1, bim_QuestionMark;
    private Rect bitMapRect_src[] = new Rect[2];
    private Rect bitMapRect_dst[] = new Rect[2];

    int wav[] = {100, 200, 123, 242, 523, 243, 133, 64, 62, 82, 163, 146, 352, 62};

    private Point[] point2 = {new Point(380, 240), new Point(580, 243)};
    private Point[] point3 = {new Point(200, 289), new Point(353, 289), new Point(580, 289), new Point(175, 323), new Point(175, 343),};
    /**
     * Receives every sample and is trimmed to the newest 100; dataList below is never cleared, so
     * it keeps growing across calls.
     */
    private Queue<Integer> pointsQueue = new LinkedList<Integer>(); // 点坐标的动态序列，遵循“先进先出”的原则
    private LinkedList<Integer> dataList = new LinkedList<Integer>(); // 数据存储的动态序列


    /**
     * Parsed samples; setHeartValue clamps them in place, so after the call this array holds the
     * clamped values.
     */
    private int[] m_xiaoBo;

    private Context context;


    public BP_Wave_View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This constructor and the one-argument constructor read the screen size and load the bitmaps that drawWave uses.
     */
    public BP_Wave_View(Context context, AttributeSet attrs) {
        super(context, attrs);

        screenWidth = getResources().getDisplayMetrics().widthPixels; // 获取屏幕的宽
        screenHeigh = getResources().getDisplayMetrics().heightPixels; // 获取屏幕的高
        this.context = context;
        initBitmap();
    }

    public BP_Wave_View(Context context) {
        super(context);
        screenWidth = getResources().getDisplayMetrics().widthPixels; // 获取屏幕的宽
        screenHeigh = getResources().getDisplayMetrics().heightPixels; // 获取屏幕的高
        this.context = context;
        initBitmap();

    }

    public void getDataId_wave(TBBPResult BPResult){
            m_isIHB = BPResult.getIsIHB();
            m_strWave = BPResult.getWavelet();
            LogUtils.i(TAG, "m_strWave =" + m_strWave);
            // A null wavelet leaves the axes and samples from the earlier call unchanged, because
            // setHeartValue returns at once on null.
            setHeartValue(m_xiaoBo = m_strWave == null ? null : BPtest_PublicMethod.stringToInt(m_strWave));

    }

    public void getDataId_waveOffline(TBBPOffLineResult BPResult){
            m_isIHB = BPResult.getBpOfflineIsIHB();
            m_strWave = BPResult.getBpOfflinewavelet();
            LogUtils.i(TAG, "m_strWave =" + m_strWave);
            setHeartValue(m_xiaoBo = m_strWave == null ? null : BPtest_PublicMethod.stringToInt(m_strWave));

    }



    /**
     * Clamps each sample to 0..95, rebuilds the x axis from the sample count and the y axis from
     * the peak, and fills mylines, dataList and pointsQueue in one pass.
     */
    public void setHeartValue(int[] iRst) {
        if(null==iRst)return;

        // X轴设置，步长按数据点数计算
        mX = new Axis(0.0f, iRst.length / 2, 42, rRect.right - 42, 0.6f);
        if(iRst.length>0){
            // Step is 1000 divided by the sample count, rounded half-up to two decimals; e.g. 300
            // samples give 3.3333, stored as 3.33.
            BigDecimal bd  = new BigDecimal(1000.0F/iRst.length);
            bd =  bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            mX.setPStep(bd.floatValue());
        }else{
            // Fallback for an empty array, which would otherwise divide by zero.
            mX.setPStep(1.4f);
        }


        mylines = new float[iRst.length];
        max = 0;
        // Starts above the 95 cap so the first sample always lowers it; min is forced to 0 after
        // the loop anyway.
        min = 100;
        for (int i = 0; i < iRst.length; i++) {
            // The clamp writes into the caller's array.
            if (iRst[i] > 95) {
                iRst[i] = 95;
            }
            if (iRst[i] < 0) {
                iRst[i] = 0;
            }
            if (max < iRst[i]) {
                max = iRst[i];
            }
            if (min > iRst[i]) {
                min = iRst[i];
            }

            dataList.add(iRst[i]);
            mylines[i] = iRst[i];
            pointsQueue.offer(iRst[i]);

        }

        // The y axis always starts at 0 and adds 15 of headroom above the peak; e.g. peak 80 gives
        // max 95 and grid 95 / 6 = 15 by integer division, so labels 0, 15, …, 90.
        min = 0;
        max +=15;

        // Uses the same pixel-range arguments as the default y axis in initBitmap.
        mY = new Axis(0, max, rRect.height() / 3 + 10 - 0, 50, 1.0f);
        int grid = (max - min) / 6;
        for (int i = 0; i < Axis_Y.length - 1; i++) {
            Axis_Y[i] = min + i * grid;
        }

        state = "init";
        // Keeps only the newest 100 entries, dropping from the head.
        while (pointsQueue.size() > 100) {
            pointsQueue.poll(); // 移除点的动态序列中第一个元素
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Same per-axis scaling as the result view: screen size over the 720x1280 design size.
        ratiox = screenWidth / rRect.width();
        ratioy = screenHeigh / rRect.height();

        setMeasuredDimension((int) screenWidth, (int) screenHeigh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRang(canvas);
        drawWave(canvas);


    }

    public void initBitmap() {
        state = "none";
        // Seeds the queue with one zero before the default wave is loaded.
        pointsQueue.offer(0); // 首先在点的序列中加一个0值
        mylines = new float[2];
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(32);
        mPaint.setTextAlign(Paint.Align.CENTER);

        // 波形图
        int[] iRst = new int[1];
        // These defaults are replaced at once, since setTotalValue below reaches setHeartValue,
        // which rebuilds both axes for the one-sample array.
        mX = new Axis(0.0f, 30.0f, 42, rRect.right - 42, 0.6f);
        mY = new Axis(0.0f, 160.0f, rRect.height() / 3 + 10 - 0, 50, 1.0f);

        this.setTotalValue(0, iRst, false);



        bim_IHB_1 = BitmapFactory.decodeResource(getResources(), R.drawable.isihb_1);
        bitMapRect_src[0] = new Rect(0, 0, bim_IHB_1.getWidth(), bim_IHB_1.getHeight());
        // Design-space box 607,15 to 675,42 (68x27) at the top right, used when the
        // irregular-heartbeat flag is set.
        bitMapRect_dst[0] = new Rect(591 + 16, 9 + 6, 591 + 16 + 68, 9 + 6 + 27);

        bim_QuestionMark = BitmapFactory.decodeResource(getResources(), R.drawable.bp_questionmark);
        bitMapRect_src[1] = new Rect(0, 0, bim_QuestionMark.getWidth(), bim_QuestionMark.getHeight());
        // Design-space box 220,14 to 255,49, a 35x35 square.
        bitMapRect_dst[1] = new Rect(206 + 14, 0 + 14, 206 + 14 + 35, 0 + 14 + 35);
    }


    /**
     * 设置波形数据
     */
    public void setTotalValue(int h, int[] iRst, boolean bIsFirst) {
        setHeartValue(iRst);
    }


    /**
     * 绘制标题和顶部分隔线 1.绘图时是以整个画板的左上角为坐标系原点的
     */
    private void drawRang(Canvas canvas) {

        canvas.save();
        canvas.scale(ratiox, ratioy);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // 脉象波
        paint.setColor(Color.parseColor("#666666"));
        paint.setTypeface(AppsDeviceParameters.typeFace);
        paint.setTextSize(40);
        // The title sits at x=42, the same left margin the wave axis starts from.
        canvas.drawText(getResources().getString(R.string.bpresults_PulseWave), 42, 62, paint);


        paint.setColor(Color.parseColor("#cccccc"));
        paint.setStrokeWidth(2);

        paint.setColor(Color.parseColor("#999999"));
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setStrokeWidth(2);
        paint.setTextSize(24);

        // This 10-unit stroke is centred on y=0, so about half of the separator falls above the
        // top edge.
        paint.setStrokeWidth(10);
        paint.setColor(Color.parseColor("#f8f8f8"));

        canvas.drawLine(0, 0, 720, 0, paint);

        canvas.restore();
    }

    /**
     * 绘制脉象波
     */
    private void drawWave(Canvas canvas) {
        canvas.save();
        canvas.scale(ratiox, ratioy);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mPaint.setColor(Color.parseColor("#edf1f2"));
        mPaint.setTextAlign(Paint.Align.LEFT);

        mPaint.setTypeface(Typeface.DEFAULT);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setTextSize(35);
        mPaint.setStrokeWidth(3);


        // 波形图
        Paint mPaintWave = new Paint(Paint.ANTI_ALIAS_FLAG);

        float x0, x1, y0, y1;
        mPaintWave.setStyle(Paint.Style.STROKE);

        mPaintWave.setColor(Color.parseColor("#ef702d"));
        mPaintWave.setStrokeWidth(2);

        Path mPath = new Path();
        // Each adjacent pair of samples becomes one segment from x(i) to x(i+1); a segment is
        // skipped when either end reaches x=720 or more, or y=0 or less.
        if (mylines != null && mylines.length > 0) {
            // The path begins at the axis start, at the height of the first sample.
            mPath.moveTo(mX.pStart, mY.getPValue(mylines[0])); // 第一条线段的绘制第一个数据值
            int length = mylines.length - 1;
            for (int i = 0; i < length; i++) {
                x0 = mX.getAxisValue(i);
                x1 = mX.getAxisValue(i + 1);

                y0 = mY.getPValue(mylines[i]);
                y1 = mY.getPValue(mylines[i + 1]);
                if (x0 < rRect.right && x1 < rRect.right) {
                    if (y0 > rRect.top && y1 > rRect.top) {
                        canvas.drawLine(x0, y0, x1, y1, mPaintWave);
                    }
                }
            }
        }
        canvas.drawPath(mPath, mPaintWave);

        // A flag value of exactly 1 draws the icon into the box set in initBitmap.
        if (m_isIHB == 1) // 脉律不整
            canvas.drawBitmap(bim_IHB_1, bitMapRect_src[0], bitMapRect_dst[0], null);



        canvas.restore();
    }

    @Override
    public void destroyDrawingCache() {
    }
}
