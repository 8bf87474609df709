/*
 * Draws a horizontally draggable line chart of heart-rate readings, with an HH:mm label under each
 * point and the max and min values on the left. setDatalist turns TBAM5HeartRate rows into
 * ChartPoint values and, once baselines exist, into screen points. The first onDraw sets the
 * baselines from the measured size, then each draw paints the line, cover, labels and grid in that
 * order. Dragging shifts every stored point's x and redraws. All geometry is scaled by mRatio, the
 * view width divided by 1000.
 */
package com.ellelor.result.am.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ellelor.db.ormlite.ormbean.am.TBAM5HeartRate;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HeartRateChatView extends CustomView {
    private DecimalFormat dfUtils = new DecimalFormat("0.0");
    private static final String TAG = HeartRateChatView.class.getSimpleName();

    //默认尺寸
    private static final int DEFAULT_WIDTH = 1000;
    private static final int DEFAULT_HEIGHT = 300;
    private static final String DEFAULT_LINE_COLOR ="#CE5B49";
    private static final String DEFAULT_FONT_COLOR = "#828282";
    private Context mContext;



    private int lastX;
    private float mRangeX; //相邻点的间距
    /**
     * Sizes are given for a 1000-pixel-wide layout and multiplied by this; a 1080-wide view gives
     * 1.08, a left margin of 97 and a point spacing of 75.6.
     */
    private float mRatio; //手机屏幕与1000比值
    private int mMaxValue, mMinValue; //最大最小值
    private int mBaselineYBottom, mBaselineYTop, mBaselineYMid, mBaselineYLabelTop, mBaselineYLabelBottom; //y轴上坐标基准

    private int mBaselineXLeft; //x轴左边基准
    private int mBaselineLabel; //x轴label高度基准


    private Paint mLinePaint = new Paint();
    private Paint mMiddleLinePaint = new Paint();
    private Paint mLabelLinePaint = new Paint();
    private Paint mLabelPaint = new Paint();
    private Paint mConverPaint = new Paint();




    /**
     * The two lists stay index-aligned: generatePoint adds one PointF per ChartPoint, and
     * drawLabel reads both at the same index.
     */
    private List<ChartPoint> mDataList = new ArrayList<ChartPoint>();
    private List<PointF> mPointList = new ArrayList<PointF>();

    public class ChartPoint {
        public int heartRate;
        public String measureTime;

        public ChartPoint(int heartRate, String measureTime) {
            this.heartRate = heartRate;
            this.measureTime = measureTime;
        }
    }

    /**
     * initView sets this once; until then the baselines are zero, so setDatalist leaves point
     * generation to the first onDraw.
     */
    private boolean isInited = false;

    public HeartRateChatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public HeartRateChatView(Context context) {
        this(context,null);
    }

    public HeartRateChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mContext = context;
    }


    /**
     * Needs mScreenWidth and mScreenHeight from onMeasure, so it runs from onDraw. With height
     * 300, max values plot at y 105 and min values at 195, the grid spans 60 to 240, and time
     * labels sit at 270.
     */
    private void initView() {
        //初始化了基准
        mRatio = mScreenWidth / 1000f;
        mBaselineXLeft = (int) (mRatio * 90f);
        mBaselineYLabelTop = (int) (mScreenHeight * (0.35));
        mBaselineYLabelBottom = (int) (mScreenHeight * (0.65));
        mBaselineYTop = (int) (mScreenHeight * 0.2);
        mBaselineYBottom = (int) (mScreenHeight * 0.8);
        mBaselineYTop = (int) (mScreenHeight * 0.2);
        mBaselineYBottom = (int) (mScreenHeight * 0.8);
        mBaselineYMid = (mBaselineYTop + mBaselineYBottom) / 2;
        mBaselineLabel = (int) (mScreenHeight * 0.9);

        isInited = true;

    }


    private int lastOffsetX = 0;

    private void reset() {
        // Paints are rebuilt on each draw so stroke and text sizes follow mRatio; a 1000-wide view
        // gets 3-pixel lines and 20-pixel text.
        int lineWidth = (int) (3 * mRatio);

        //折线参数
        mLinePaint.reset();
        mLinePaint.setColor(Color.parseColor("#CE5B49"));
        mLinePaint.setStrokeWidth(lineWidth);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setShader(null);

        mMiddleLinePaint.reset();
        mMiddleLinePaint.setColor(Color.parseColor(DEFAULT_LINE_COLOR));
        mMiddleLinePaint.setAlpha(60);
        mMiddleLinePaint.setStyle(Paint.Style.STROKE);
        mMiddleLinePaint.setShader(null);

        mLabelLinePaint.reset();
        mLabelLinePaint.setColor(Color.parseColor(DEFAULT_FONT_COLOR));
        mLabelLinePaint.setStrokeWidth(lineWidth);
        mLabelLinePaint.setStyle(Paint.Style.STROKE);
        mLabelLinePaint.setShader(null);

        //坐标标签
        mLabelPaint.reset();
        mLabelPaint.setColor(Color.parseColor(DEFAULT_FONT_COLOR));
        mLabelPaint.setTextSize(20 * mRatio);
        mLabelPaint.setTextAlign(Paint.Align.CENTER);

        //坐标轴边缘覆盖
        mConverPaint.reset();
        mConverPaint.setColor(Color.WHITE);
        mConverPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }

    //设置数据
    public void setDatalist(List<TBAM5HeartRate> dataList) {
        // Both lists are cleared because generatePoint only appends.
        this.mDataList.clear();
        this.mPointList.clear();
        mMaxValue = 0;
        mMinValue = 0;
        long measureTimeLast = 0;
        for (TBAM5HeartRate heartRate : dataList) {
            int value = heartRate.getHeartRate();
            String date = getFormatDate(heartRate.getMeasureTime() * 1000L, "HH:mm");
            // A reading with the same time as the last kept one is dropped, and since
            // measureTimeLast starts at 0, a reading timed 0 is dropped too.
            if( measureTimeLast == heartRate.getMeasureTime() ){
                continue;
            }
            measureTimeLast = heartRate.getMeasureTime();

            // Zero readings stay in the chart but are left out of max and min; if all readings are
            // zero, both stay 0.
            if (value != 0) {
                if (value > mMaxValue) {
                    mMaxValue = value;
                }
                if (value < mMinValue || mMinValue == 0) {
                    mMinValue = value;
                }
            }

            //数据表记录每5分钟测量实际时间
            ChartPoint chartPoint = new ChartPoint(value, date);
            mDataList.add(chartPoint);
        }
        if (isInited) {
            generatePoint();
        }
        invalidate();
    }

    //生成坐标点数据
    private void generatePoint() {
        // Each reading sits one step of 70*mRatio right of the previous one. y runs linearly, with
        // integer division, from mBaselineYLabelBottom at the min to mBaselineYLabelTop at the
        // max. With height 300, min 60 and max 100, a reading of 80 gives -90*20/40+195 = 150. If
        // max equals min, every point sits on the bottom label line.
        mRangeX = 70 * mRatio;
        for (int i = 0; i < mDataList.size(); i++) {
            float val_x = mBaselineXLeft + i * mRangeX;

            int sportCount = mDataList.get(i).heartRate ;
            int val_y ;
            if(mMaxValue != mMinValue){
                val_y = (mBaselineYLabelTop - mBaselineYLabelBottom) * (sportCount - mMinValue) / (mMaxValue - mMinValue) + mBaselineYLabelBottom;
            }else {
                val_y = mBaselineYLabelBottom;
            }
            PointF pf = new PointF(val_x, val_y);
            mPointList.add(pf);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInited) {
            initView();
            generatePoint();
        }

        // With no data nothing is drawn, not even the grid.
        if (mDataList.size() > 0) {
            reset();
            //抗锯齿
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // The white cover is painted after the line, so it hides the parts dragged into the
            // left margin; the labels and grid are drawn on top of it.
            drawLine(canvas);
            drawCover(canvas);
            drawLabel(canvas);
            drawLineLabel(canvas);
        }
    }

    private void drawLine(Canvas canvas) {
        for (int i = 0; i < mPointList.size() - 1; i++) {
            PointF pf1 = mPointList.get(i);
            PointF pf2 = mPointList.get(i + 1);
            // A segment is drawn only when its start point is inside the view, and the loop stops
            // at the first start point past the right edge.
            if (pf1.x < 0) {
                continue;
            }
            if (pf1.x > mScreenWidth) {
                break;
            }
                canvas.drawLine(pf1.x, pf1.y, pf2.x, pf2.y, mLinePaint);
        }
    }


    private void drawCover(Canvas canvas) {
        //坐标边缘遮挡
        canvas.drawRect(0,0,mBaselineXLeft,mBaselineYBottom,mConverPaint);
    }

    //第二层网状
    private void drawLineLabel(Canvas canvas) {
        //中网中线
        canvas.drawLine(mBaselineXLeft, mBaselineYMid, mScreenWidth, mBaselineYMid, mMiddleLinePaint);
        //左边线
        canvas.drawLine(mBaselineXLeft, mBaselineYTop, mBaselineXLeft, mBaselineYBottom, mLabelLinePaint);
        canvas.drawLine(0, mBaselineYTop, mScreenWidth, mBaselineYTop, mLabelLinePaint);
        canvas.drawLine(0, mBaselineYBottom, mScreenWidth, mBaselineYBottom, mLabelLinePaint);
    }


    //绘制时间
    private void drawLabel(Canvas canvas) {
        for (int i = 0; i < mDataList.size(); i++) {
            if (mPointList.get(i).x < 0) {
                continue;
            }
            canvas.drawText(mDataList.get(i).measureTime, mPointList.get(i).x, mBaselineLabel, mLabelPaint);
        }

        // The max and min values are drawn at two thirds of the left margin, at the same heights
        // generatePoint uses for them.
        canvas.drawText(mMaxValue + "", mBaselineXLeft * 2 / 3, mBaselineYLabelTop, mLabelPaint);
        canvas.drawText(mMinValue + "", mBaselineXLeft * 2 / 3, mBaselineYLabelBottom, mLabelPaint);

    }

    /**
     * Uses the default time zone and locale; setDatalist passes seconds multiplied by 1000.
     */
    private String getFormatDate(long dateStamp, String patter) {
        final Date date = new Date(dateStamp);
        return new SimpleDateFormat(patter).format(date);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // lastX is set only on ACTION_DOWN, so each move measures the whole drag since the
                // finger went down, not the change since the last event.
                lastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetX = x - lastX;
                // Drags under 50 pixels are consumed without scrolling.
                if (Math.abs(offsetX) < 50) {
                    return true;
                }
                if (scrollTo(offsetX)) {
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Every event is consumed, so the view keeps getting the rest of the gesture.
        return true;
    }

    private boolean scrollTo(int offsetX) {
        if (mPointList.isEmpty()) {
            return false;
        }

        //控制拉动边界
        PointF firstPoint = mPointList.get(0);
        PointF lastPoint = mPointList.get(mPointList.size() - 1);
        // The first point never moves right of the left baseline; with the first point already at
        // 97 and the baseline at 97, a rightward drag becomes offset 0.
        if (firstPoint.x + offsetX > mBaselineXLeft) {
            offsetX = (int) (mBaselineXLeft - firstPoint.x);
        }

        // If the last point would land left of the right edge, the offset is reset so that,
        // applied whole, the last point would sit 80 pixels inside that edge. This check runs
        // second, so it wins over the left clamp.
        if (lastPoint.x + offsetX < mScreenWidth) {
            offsetX = (int) (mScreenWidth - lastPoint.x - 80);
        }

        // No redraw happens when the offset is within 20 of the last accepted one, and lastOffsetX
        // carries over between gestures.
        if (Math.abs(offsetX - lastOffsetX) < 20) {
            return false;
        }

        lastOffsetX = offsetX;
        for (PointF pf : mPointList) {
            // Points move by a third of the offset, with integer division, so a 90-pixel drag
            // moves them 30. Because offsetX counts the whole drag, each later accepted move
            // shifts them again.
            pf.x += offsetX / 3;
        }


        return true;
    }

    @Override
    protected int getDefaultWidth() {
        return DEFAULT_WIDTH;
    }

    @Override
    protected int getDefaultHeight() {
        return DEFAULT_HEIGHT;
    }
}
