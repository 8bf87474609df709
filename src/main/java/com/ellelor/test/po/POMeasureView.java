/*
 * Draws a pulse-oximetry screen on a SurfaceView: a striped vertical strength bar on the left that
 * fills green from the bottom in proportion to a value, and a gridded panel on the right with a
 * scrolling waveform. onMeasure derives all geometry from the measured size. surfaceCreated builds
 * the paints and paints a first frame, and each drawSelf call then repaints the whole surface from
 * scratch. The draw helpers share the locked canvas held in a field, so they only work between
 * lockCanvas and unlockCanvasAndPost. Incoming samples go into a queue that is drawn and into a
 * list used only for scaling.
 */
package com.ellelor.test.po;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.ellelor.log.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 此Demo为血氧动画Demo，如有需求可自定义
 */
public class POMeasureView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "POMeasureView";

    /**
     * Height of both the strength bar and the waveform panel, a multiple of 38 chosen in
     * onMeasure, or 0 if no candidate fits the view.
     */
    private float recf_height;
    private float width;
    private float height;
    /**
     * A white stripe is recf_height / 380 and a gray stripe twice that, so 127 gray plus 126 white
     * stripes add up to 380 units and exactly fill the bar.
     */
    private float white_recf_height;
    private float gray_recf_height;
    private float startX;
    private float startY;
    private float interval;
    private float recf_width;
    private float plusebackgroundwidth;
    private float squarewidth;
    private float squareheight;

    private Canvas canvas;
    private Paint pluseStrengthPaint;
    private Paint pluseStrengthGrayPaint;
    private Paint pluseStrengthWhitePaint;
    private Paint pluseBackgroundPaint;
    private Paint pluseBackgroundFramePaint;
    private Paint pluseSquarePaint;
    private Paint pluseStrengthGreenPaint;
    private Paint linePaint;
    /**
     * Samples that are drawn as the waveform, trimmed to the newest MAXSIZE after each drawLines
     * call.
     */
    private Queue<Integer> pointsQueue = new LinkedList<Integer>();
    /**
     * Second history of the same samples, used only for the min/max range that scales the
     * waveform; its oldest entry is dropped once it holds more than MAXSIZE.
     */
    private List<Integer> pointsList = new ArrayList<Integer>();
    /**
     * Range of pointsList, recomputed on every drawLines call.
     */
    private int minValue = 0;
    private int maxValue = 0;
    // 30S数据 --- 96组
    private static final int MAXSIZE = 96;
    // 波形最大高度
    private static final int PLUSE_POSITION_MAX = 119;
    // 波形最小高度
    private static final int PLUSE_POSITION_MIN = 45;

    // 灰色总长度
    private static final int MAXGRAYRECTNUM = 127;
    // 白色总长度
    private static final int MAXWHITERECTNUM = 126;

    public POMeasureView(Context context) {
        super(context);
        // Every constructor registers the view as its own surface callback so that surfaceCreated
        // can draw the first frame.
        getHolder().addCallback(this);
    }

    public POMeasureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public POMeasureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = View.MeasureSpec.getSize(widthMeasureSpec);
        height = View.MeasureSpec.getSize(heightMeasureSpec);

        // Keeps the largest (i + 10) * 38 below 90% of the height, for i = 1..100. Example: height
        // 1000 gives a limit of 900, so i = 13 and recf_height = 874; if the limit is not above
        // 418, nothing fits and the old value stays.
        for (int i = 1; i <= 100; i++) {
            float f = 1 * i;
            f = (f + 10) * 380 / 10;
            if (f < (height * 90 / 100)) {
                recf_height = f;
            }
        }

        recf_width = 5 * width / 100;

        startX = 8 * width / 100;
        startY = 10 * height / 100;

        interval = 10 * width / 100;

        // Since recf_height is (i + 10) * 38, the white stripe comes out as (i + 10) / 10, e.g.
        // 874 / 380 = 2.3, with gray 4.6.
        white_recf_height = recf_height / 380;
        gray_recf_height = 2 * white_recf_height;

        plusebackgroundwidth = 72 * width / 100;

        // Grid spacings leave a 10-pixel margin; drawBackground draws 31 vertical and 39
        // horizontal lines at these steps.
        squarewidth = (plusebackgroundwidth - 10) / 31;
        squareheight = (recf_height - 10) / 39;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void init() {
        // lockCanvas can return null when the surface cannot be drawn; in that case nothing is set
        // up and the paints stay unset.
        canvas = this.getHolder().lockCanvas();
        if (canvas == null)
            return;
        // The paints are created only here, so drawSelf relies on surfaceCreated having reached
        // this point first.
        initObjects();

        canvas.drawColor(Color.WHITE);
        drawBackground();
        // A value of 0 draws only the fixed bottom 45 green cells of the strength bar.
        drawPLuseStrength(0);

        getHolder().unlockCanvasAndPost(canvas);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void drawSelf(int blood_oxygen, int[] realData) {
        // A null canvas skips the frame, and the samples in realData are then not recorded either.
        canvas = getHolder().lockCanvas();
        if (canvas == null)
            return;

        canvas.drawColor(Color.WHITE);
        drawBackground();
        drawPLuseStrength(blood_oxygen);
        drawLines(realData);
        getHolder().unlockCanvasAndPost(canvas);
        invalidate();
    }

    private void initObjects() {
        pluseStrengthPaint = new Paint();
        pluseStrengthPaint.setAntiAlias(true);
        pluseStrengthPaint.setStyle(Paint.Style.STROKE);
        pluseStrengthPaint.setStrokeWidth(3);
        pluseStrengthPaint.setColor(Color.parseColor("#d6d7de"));

        pluseStrengthGrayPaint = new Paint();
        pluseStrengthGrayPaint.setAntiAlias(true);
        pluseStrengthGrayPaint.setStyle(Paint.Style.FILL);
        pluseStrengthGrayPaint.setColor(Color.parseColor("#efebef"));

        pluseStrengthWhitePaint = new Paint();
        pluseStrengthWhitePaint.setAntiAlias(true);
        pluseStrengthWhitePaint.setStyle(Paint.Style.FILL);
        pluseStrengthWhitePaint.setColor(Color.parseColor("#ffffff"));

        pluseBackgroundPaint = new Paint();
        pluseBackgroundPaint.setAntiAlias(true);
        pluseBackgroundPaint.setStyle(Paint.Style.STROKE);
        pluseBackgroundPaint.setStrokeWidth(2);
        pluseBackgroundPaint.setColor(Color.parseColor("#cbcbcb"));

        pluseBackgroundFramePaint = new Paint();
        pluseBackgroundFramePaint.setAntiAlias(true);
        pluseBackgroundFramePaint.setColor(Color.parseColor("#fafafa"));

        pluseSquarePaint = new Paint();
        pluseSquarePaint.setAntiAlias(true);
        pluseSquarePaint.setColor(Color.parseColor("#f3f4ed"));
        pluseSquarePaint.setStrokeWidth(2);

        pluseStrengthGreenPaint = new Paint();
        pluseStrengthGreenPaint.setAntiAlias(true);
        pluseStrengthGreenPaint.setStyle(Paint.Style.FILL);
        pluseStrengthGreenPaint.setColor(Color.parseColor("#56bc43"));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#a1d397"));
        linePaint.setStrokeWidth(4);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * 背景描画
     */
    private void drawBackground() {
        // 指脉率强度整体外框
        RectF normalRecf = new RectF(startX, startY, startX + recf_width, startY
                + recf_height);
        canvas.drawRect(normalRecf, pluseStrengthPaint);
        float now_height = 0;
        // 253 stripes alternate from the top, starting and ending with gray: 127 gray (even j) and
        // 126 white (odd j), which together add up to recf_height.
        for (int j = 0; j < 253; j++) {
            if (j % 2 == 0) {
                canvas.drawRect(new RectF(startX, (startY + now_height), startX
                        + recf_width, (startY + now_height + gray_recf_height)),
                        pluseStrengthGrayPaint);
                now_height = now_height + gray_recf_height;
            } else {
                canvas.drawRect(new RectF(startX, (startY + now_height), startX
                        + recf_width, (startY + now_height + white_recf_height)),
                        pluseStrengthWhitePaint);
                now_height = now_height + white_recf_height;
            }
        }
        // 脉搏波形背景 --- 外框
        canvas.drawRect(new RectF((startX + interval), startY, (startX
                        + interval + plusebackgroundwidth), (startY + recf_height)),
                pluseBackgroundPaint);
        // 脉搏波形 --- 背景框
        canvas.drawRect(new RectF((startX + interval + 2), (startY + 2),
                        (startX + interval + plusebackgroundwidth - 2),
                        (startY + recf_height - 2)),
                pluseBackgroundFramePaint);
        // 脉搏波形 --- 垂直方向线
        for (int i = 1; i <= 31; i++) {
            // Vertical lines sit at i * squarewidth from the panel's left edge, inset 2 pixels at
            // the top and bottom.
            canvas.drawLine((startX + interval + i * squarewidth),
                    (startY + 2), (startX + interval + i * squarewidth),
                    (startY + recf_height - 2), pluseSquarePaint);
        }
        // 脉搏波形 --- 水平方向线
        for (int i = 1; i <= 39; i++) {
            canvas.drawLine((startX + interval + 2), (startY + i * squareheight),
                    (startX + interval + plusebackgroundwidth - 2),
                    (startY + i * squareheight), pluseSquarePaint);
        }
    }

    /**
     * 血氧强度图形
     *
     * @param blood_oxygen
     */
    private void drawPLuseStrength(int blood_oxygen) {
        // 绿色强度条
        float now_height = 0;
        // i counts down from 127, but only i = 83..127 draw, so exactly 45 gray cells at the
        // bottom are green whatever blood_oxygen is.
        for (int i = MAXGRAYRECTNUM; i >= 0; i--) {
            if (i > 82) {
                canvas.drawRect(new RectF(startX, (startY + recf_height
                        - gray_recf_height - now_height),
                        (startX + recf_width), (startY + recf_height
                        - gray_recf_height - now_height + gray_recf_height)),
                        pluseStrengthGreenPaint);
                // Each step moves up one gray cell plus the white stripe above it.
                now_height = now_height + gray_recf_height + white_recf_height;
            }
        }
        // 血氧值对应的强度格
        now_height = (45 * gray_recf_height)
                + ((45 - 1) * white_recf_height);
        // Each unit of blood_oxygen fills 7.4 more cells above the fixed 45. Example: 3 gives
        // 22.2, which is 22 whole cells (46th to 67th from the bottom) and a 0.2 fraction.
        float point_update = blood_oxygen * 7.4f;
        int point_int = (int) point_update;
        float point_float = point_update - point_int;
        // now_height starts at the top of cell 45, so the first rectangle is the gray part of cell
        // 46; each pass climbs one cell.
        for (int i = 0; i < point_int; i++) {
            canvas.drawRect(new RectF(startX, (startY + recf_height - now_height
                            - white_recf_height - gray_recf_height),
                            (startX + recf_width), (startY + recf_height
                            - now_height - white_recf_height - gray_recf_height + gray_recf_height)),
                    pluseStrengthGreenPaint);
            now_height = now_height + gray_recf_height + white_recf_height;
        }
        // 不足一格的部分按比例绘制
        int point_position = point_int + 45;
        // Top edge of the last whole green cell: cell n from the bottom ends n gray plus n - 1
        // white heights up; in the example n = 67.
        float point_bottom = startY + recf_height - point_position * gray_recf_height
                - (point_position - 1) * white_recf_height;
        // The fraction fills the lower point_float share of the next cell, e.g. 0.2 of cell 68's
        // gray height.
        if (point_float > 0) {
            canvas.drawRect(new RectF(startX, (point_bottom - white_recf_height
                            - (gray_recf_height * point_float)),
                            (startX + recf_width), (point_bottom - white_recf_height)),
                    pluseStrengthGreenPaint);
        }
    }

    /**
     * 画线
     *
     * @param realData
     */
    private void drawLines(int[] realData) {
        // A null array leaves the queue, the list and the range untouched and draws no line.
        if (realData == null) {
            return;
        }
        // Exactly three samples are read per call, so realData must hold at least three entries.
        for (int i = 0; i < 3; i++) {
            pointsQueue.offer(realData[i]);
            Log.e("POMeasureView", "realData[" + i + "]=" + realData[i]);
            if (pointsList.size() > MAXSIZE) {
                pointsList.remove(0);
                pointsList.add(realData[i]);
            } else {
                pointsList.add(realData[i]);
            }
        }
        // 如果队列的长度大于预期长度，弹出队头数据
        while (pointsQueue.size() > MAXSIZE) {
            // After trimming, the queue holds at most MAXSIZE samples, that is at most 95 drawn
            // segments.
            pointsQueue.poll();
        }
        // The range comes from the list, not the queue, and the list is never empty here because
        // three values were just added.
        maxValue = Collections.max(pointsList);
        minValue = Collections.min(pointsList);
        int differenceHeight = maxValue - minValue;
        // Clips to 38 grid rows starting half a row below the panel top so the trace stays inside
        // the grid; restore removes the clip again.
        canvas.save();
        //裁剪
        canvas.clipRect(startX + interval + 2,
                startY + squareheight / 2,
                startX + interval + plusebackgroundwidth - 2,
                startY + +squareheight / 2 + squareheight * 38);
        //绘制划线
        canvas.drawLines(getLinesPoints2(pointsQueue, differenceHeight), linePaint);
        canvas.restore();
    }

    /**
     * 画线点计算2 根据新的绘制点绘制的点和点之间的距离计算
     *
     * @param realData
     * @param differenceHeight 最高点和最底点的差值
     * @return
     */
    public float[] getLinesPoints2(Queue<Integer> realData, int differenceHeight) {
        // There is one segment per adjacent pair of samples, so a single sample gives null;
        // drawLines always adds three first and never gets null.
        int size = realData.size() - 1;
        if (size == 0) {
            return null;
        }
        float min = (startX + interval + 2);
        Object[] objs = realData.toArray();
        float[] points = new float[size * 4];
        for (int i = 0; i < size; i++) {
            int i4 = i * 4;
            // Right-aligns the trace so the last segment ends at slot MAXSIZE, the panel's inner
            // right edge. Example: 3 queued samples give size 2 and slots 94 to 96.
            int x = MAXSIZE - size + i;
            LogUtils.e(TAG, "differenceHeight:"+differenceHeight);
            // A range of 1200 or less counts as 1200, which also stops a flat signal (range 0)
            // from dividing by zero.
            if (differenceHeight <= 1200) {
                differenceHeight = 1200;
            }
            // The scale is 300 / range pixels per unit, at most 0.25. Example: a range of 1500
            // gives 0.2, so a sample of 1000 sits 200 pixels above the baseline.
            float sss = 30 * 20f / (differenceHeight * 2);
            LogUtils.e(TAG, "differenceHeightChange:"+differenceHeight+"__SSS:"+sss);
            points[i4] = min + ((plusebackgroundwidth - 4) / MAXSIZE) * (x);
            // The baseline is 31 grid rows below the panel top; y is the raw sample times the
            // scale, measured upward and not offset by the minimum.
            points[i4 + 1] = startY + (squareheight * 31) - ((int) objs[i]) * sss;
            points[i4 + 2] = min + ((plusebackgroundwidth - 4) / MAXSIZE) * (x + 1);
            points[i4 + 3] = startY + (squareheight * 31) - ((int) objs[i + 1]) * sss;
        }
        return points;
    }

}
