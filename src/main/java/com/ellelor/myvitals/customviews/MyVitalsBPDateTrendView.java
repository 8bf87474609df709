/*
 * Draws a blood-pressure trend chart on top of the grid, slots and labels that
 * BaseMyVitalsTrendView lays out. setValue stores a MyVitalsTrendBean, and onDraw then paints a
 * header row, goal lines, the readings and the date axis from it. onDraw first scans the readings
 * for any positive value into isHaveData, which decides both whether goal lines are drawn and
 * whether drawData shows a placeholder or plots. Plotting takes one of two paths. The recent trend
 * type uses drawLines, with connected readings coloured by level. Every other type uses
 * drawPoints, with uncoloured dots. Every vertical position uses the same linear mapping from the
 * bean's max/min range onto the base view's mStation_max/mStation_min rows.
 */
package com.ellelor.myvitals.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.myvitals.utils.MyVitalsTrendBean;
import com.ellelor.trends.hs.common.TrendPeriod;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Works out only where things go on the canvas; geometry such as startX, grayBackgroundWidth,
 * subTitlePositionY and the station arrays comes from the base class.
 */
public class MyVitalsBPDateTrendView extends BaseMyVitalsTrendView {
    /**
     * Null until setValue is called; while null, onDraw draws nothing beyond what the base class
     * draws.
     */
    private MyVitalsTrendBean myVitalsTrendBean;
    /**
     * Recomputed at the start of every onDraw and read later in the same pass by drawData, so it
     * never carries over from an earlier bean.
     */
    private boolean isHaveData = false;
    /**
     * Each shorter constructor passes null attributes or a zero style down to the three-argument
     * one, so the base class is set up by a single path.
     */
    public MyVitalsBPDateTrendView(Context context) {
        this(context, null);
    }

    public MyVitalsBPDateTrendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public MyVitalsBPDateTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Keeps its own reference because the drawing helpers here read the bean directly, then hands
     * it to the base class and requests a redraw so the new values appear.
     */
    @Override
    public void setValue(MyVitalsTrendBean myVitalsTrendBean) {
        this.myVitalsTrendBean = myVitalsTrendBean;
        super.setValue(myVitalsTrendBean);
        invalidate();
    }
    
    /**
     * Adds nothing to measuring; sizing is left wholly to the base class.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The base draw runs first, so everything here is painted over the base class's background and
     * grid.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(myVitalsTrendBean != null) {
            drawOtherTitle(canvas);
        }
        // Reset before the scan so a bean whose readings are all zero or negative shows the
        // no-data placeholder.
        isHaveData = false;
        if(myVitalsTrendBean != null) {

            // Any single positive entry in any reading counts as data; the break only ends the
            // scan of the current reading's array.
            List<float[]> values = myVitalsTrendBean.getValues();
            for (int i = 0; i < values.size(); i++) {
                float[] value = values.get(i);
                for (int j = 0; j < value.length; j++) {
                    if (value[j] > 0f) {
                        isHaveData = true;
                        break;
                    }
                }
            }
            // Goal lines are skipped when there is nothing to plot, so an empty chart does not
            // show goals on their own.
            if(isHaveData) {
                drawGoal(canvas);
            }
            // Called with or without data, because drawData chooses between the placeholder and
            // the plot itself and always draws the dates.
            drawData(canvas);
        }
    }
    /**
     * Paints the header row: a solid legend dot with the first label and range, a ring legend dot
     * with the second label and range, and on the right the last-test caption above a large value.
     * Needs a non-null bean, which onDraw ensures.
     */
    private void drawOtherTitle(Canvas canvas) {
        // The legend dot radius also sets the text offsets below: each label starts one diameter
        // plus a small gap past its dot's left edge.
        float bpRightCircleRadius = generateSize(R.dimen.x10);

        Paint ovalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ovalPaint.setTypeface(AppsDeviceParameters.typeFace);
        ovalPaint.setColor(Color.parseColor("#8199b3"));

        //systolic圆球
        canvas.drawCircle(mStation_Title[0] + bpRightCircleRadius, subTitlePositionY, bpRightCircleRadius, ovalPaint);
        //diastolic球
        canvas.drawCircle(startX + grayBackgroundWidth * 2 + grayBackgroundWidth * 4 / 10 + bpRightCircleRadius, subTitlePositionY, bpRightCircleRadius, ovalPaint);
        // A smaller white circle drawn over the second dot turns it into a ring, which matches the
        // hollow style used for diastolic points in drawLines.
        ovalPaint.setColor(Color.WHITE);
        //diastolic内圆
        canvas.drawCircle(startX + grayBackgroundWidth * 2 + grayBackgroundWidth * 4 / 10 + bpRightCircleRadius, subTitlePositionY, generateSize(R.dimen.x6), ovalPaint);
        // Only the language code is checked; English and any unlisted language share the large
        // size, and a few languages get smaller text so their longer labels fit.
        if (Locale.getDefault().getLanguage().contains("en")) {
            ovalPaint.setTextSize(generateSize(R.dimen.x22));
        } else if (Locale.getDefault().getLanguage().contains("ar")){
            ovalPaint.setTextSize(generateSize(R.dimen.x12));
        }else if (Locale.getDefault().getLanguage().contains("el")) {
            ovalPaint.setTextSize(generateSize(R.dimen.x15));
        }else if (Locale.getDefault().getLanguage().contains("ru")){
            ovalPaint.setTextSize(generateSize(R.dimen.x14));
        } else {
            ovalPaint.setTextSize(generateSize(R.dimen.x22));
        }
        Paint.FontMetrics metrics = ovalPaint.getFontMetrics();
        // ascent is negative, so descent + ascent is small. Drawing at y - baseline / 2 centres
        // the text on y: with ascent -20 and descent 6, baseline is -14 and the text is drawn 7
        // pixels below the circle centre.
        float baseline = (metrics.descent + metrics.ascent);
        ovalPaint.setColor(Color.parseColor("#999999"));

        String systolic = getResources().getString(R.string.input_bp_sys);
        String diastolic = getResources().getString(R.string.input_bp_dia);

        // The labels share the circles' y so each label lines up with its dot.
        canvas.drawText(systolic, mStation_Title[0] + bpRightCircleRadius * 2 + generateSize(R.dimen.x10), subTitlePositionY - baseline / 2, ovalPaint);
        canvas.drawText(diastolic, startX + grayBackgroundWidth * 2 + grayBackgroundWidth * 4 / 10 + bpRightCircleRadius * 2 + generateSize(R.dimen.x10), subTitlePositionY - baseline / 2, ovalPaint);


        // Same size choice as above, repeated so the range values measure and draw at the same
        // size as the labels beside them.
        if (Locale.getDefault().getLanguage().contains("en")) {
            ovalPaint.setTextSize(generateSize(R.dimen.x22));
        } else if (Locale.getDefault().getLanguage().contains("ar")){
            ovalPaint.setTextSize(generateSize(R.dimen.x12));
        }else if (Locale.getDefault().getLanguage().contains("el")) {
            ovalPaint.setTextSize(generateSize(R.dimen.x15));
        }else if (Locale.getDefault().getLanguage().contains("ru")){
            ovalPaint.setTextSize(generateSize(R.dimen.x14));
        } else {
            ovalPaint.setTextSize(generateSize(R.dimen.x22));
        }
        //绘制边界值
        Paint.FontMetrics metricsRange =ovalPaint.getFontMetrics();
        float baseline2 = metricsRange.descent + metricsRange.ascent;
        // Each range string is placed after the measured width of its own label, so longer
        // translations push the value right instead of overlapping it.
        String systolicRange = myVitalsTrendBean.getMaxRangeValue();
        canvas.drawText(systolicRange, mStation_Title[0]+ bpRightCircleRadius*2 + ovalPaint.measureText(systolic) + generateSize(R.dimen.x40),subTitlePositionY-baseline2/2,ovalPaint);
        String diastolicRange = myVitalsTrendBean.getMinRangeValue();
        canvas.drawText(diastolicRange,startX + grayBackgroundWidth * 2 + grayBackgroundWidth * 4 / 10 + bpRightCircleRadius*2 + ovalPaint.measureText(diastolic)+ generateSize(R.dimen.x40),subTitlePositionY-baseline2/2,ovalPaint);



        //绘制最近一次测量的标签和数值
        ovalPaint.setTextAlign(Paint.Align.RIGHT);
        // Right alignment makes lastOrAvgPosition[0] the right edge of the caption.
        String strLast = getContext().getResources().getString(R.string.BPTrends_LastTest);
        // The caption shrinks with its length: up to 9 characters keeps x22, 10 or 11 use x16, and
        // 12 or more drop to x12.
        if (strLast.length() > 9) {
            if (strLast.length() > 11) {
                ovalPaint.setTextSize(generateSize(R.dimen.x12));
            } else {
                ovalPaint.setTextSize(generateSize(R.dimen.x16));
            }
        } else {
            ovalPaint.setTextSize(generateSize(R.dimen.x22));
        }

        Paint.FontMetrics metrics_Last = ovalPaint.getFontMetrics();
        float baseline_Last = metrics_Last.descent + metrics_Last.ascent;
        canvas.drawText(strLast, lastOrAvgPosition[0], lastOrAvgPosition[1] - baseline_Last / 2, ovalPaint);

        // Text alignment is still RIGHT here, so the large value ends at the computed x, 5.6 slot
        // widths past startX, and is centred vertically on mStation_Title[1].
        ovalPaint.setTextSize(generateSize(R.dimen.x54));
        ovalPaint.setColor(Color.parseColor("#666666"));

        Paint.FontMetrics metrics_avg = ovalPaint.getFontMetrics();
        float baseline_Avg = metrics_avg.descent + metrics_avg.ascent;
        canvas.drawText(myVitalsTrendBean.getLastOrAvgValue(), startX + grayBackgroundWidth *5+ grayBackgroundWidth * 6 / 10, mStation_Title[1] - baseline_Avg / 2, ovalPaint);
    }
    /**
     * Shows either a localized placeholder or the plotted readings, then the date axis in both
     * cases.
     */
    private void drawData(Canvas canvas) {
        TextPaint paintNoData = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paintNoData.setTextSize(generateSize(R.dimen.x32));
        paintNoData.setColor(Color.parseColor("#666666"));
        paintNoData.setTypeface(AppsDeviceParameters.typeFace);
        paintNoData.setStrokeWidth(generateSize(R.dimen.x2));

        if (!isHaveData) {
            // These languages get the smaller placeholder size so their longer "no data" wording
            // fits; every other language uses x40.
            if (AdaptationUtils.equal2L("es")
                    || AdaptationUtils.equal2L("fr")
                    ||AdaptationUtils.equal2L("de")
                    || AdaptationUtils.equal2L("el")
                    ||AdaptationUtils.equal2L("pt")
                    ||AdaptationUtils.equal2L("nl")
                    ||AdaptationUtils.equal2L("it")) {
                paintNoData.setTextSize(generateSize(R.dimen.x20));
            }else {
                paintNoData.setTextSize(generateSize(R.dimen.x40));
            }
            paintNoData.setColor(Color.parseColor("#dedede"));
            paintNoData.setTextAlign(Paint.Align.CENTER);
            // The placeholder is picked by trend type, so mTextNoData needs an entry for each type
            // index. Adding half the text size to noDataY roughly centres the line on that point.
            canvas.drawText(mTextNoData[myVitalsTrendBean.getTrendType()], noDataX, noDataY + paintNoData.getTextSize() / 2, paintNoData);
        } else {
            // Only the recent trend type is drawn as connected readings; week and every other
            // period go through drawPoints.
            if (myVitalsTrendBean.getTrendType() == TrendPeriod.TREND_RECENT.ordinal()) {
                drawLines(canvas);
            } else {
                drawPoints(canvas);
            }
        }

        drawDate(canvas);
    }
    /**
     * Draws each reading as a pair of points joined by a dashed vertical bar, with successive
     * readings joined by grey lines. Index 0 of values is drawn in the rightmost slot.
     */
    private void drawLines(Canvas canvas) {
        float[] maxminvalue = myVitalsTrendBean.getMaxminValue();
        // ratio is pixels per unit. With mStation_min[1] = 400, mStation_max[1] = 100 and a
        // max/min of 200/50, ratio is 2, so a value of 120 plots at 400 - (120 - 50) * 2 = 260.
        float ratio = (mStation_min[1] - mStation_max[1]) / (maxminvalue[0] - maxminvalue[1]);
        float preBMPPointX = startX;
        //收缩压前一个点
        float preSysPointY = 0;
        //舒张压前一个点
        float preDiaPointY = 0;
        List<float[]> values = myVitalsTrendBean.getValues();
        // The first pass draws only the grey connectors, so the coloured bars and dots from the
        // second pass sit on top of them.
        for (int i = 0; i < values.size(); i++) {
            float syslever = Float.valueOf(values.get(i)[0]);//收缩压
            float dialever = Float.valueOf(values.get(i)[1]);//舒张压
            int syslevel = (int) syslever;
            int dialevel = (int) dialever;
            // Readings with a non-positive systolic or diastolic value are skipped, and the
            // previous point is kept. The next valid reading therefore joins straight across the
            // gap.
            if (syslevel > 0 && dialevel > 0) {
                float sysPointY = mStation_min[1] - (syslevel - maxminvalue[1]) * ratio;
                float diaPointY = mStation_min[1] - (dialevel - maxminvalue[1]) * ratio;
                // With 7 readings, index 0 goes to startX + 6 slot widths and index 6 to startX,
                // so time runs right to left by index.
                float BPPointX = startX + (values.size() - 1 - i) * grayBackgroundWidth;
                if (preSysPointY > 0 && preDiaPointY > 0) {
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setColor(Color.parseColor("#dcdcdc"));
                    paint.setStrokeWidth(generateSize(R.dimen.x3));
                    canvas.drawLine(preBMPPointX, preSysPointY, BPPointX, sysPointY, paint);
                    canvas.drawLine(preBMPPointX, preDiaPointY, BPPointX, diaPointY, paint);
                }
                preSysPointY = sysPointY;
                preDiaPointY = diaPointY;
                preBMPPointX = BPPointX;
            }
        }
        Paint paintPoint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Values are cut to whole numbers before plotting, so 120.7 plots as 120.
        for (int i = 0; i < values.size(); i++) {
            float syslever = Float.valueOf(values.get(i)[0]);//收缩压
            float dialever = Float.valueOf(values.get(i)[1]);//舒张压
            int syslevel = (int) syslever;
            int dialevel = (int) dialever;
            if (syslevel <= 0 || dialevel <= 0) {
                continue;
            }

            float sysPointY = mStation_min[1] - (syslevel - maxminvalue[1]) * ratio;//sys
            float diaPointY = mStation_min[1] - (dialevel - maxminvalue[1]) * ratio;//dia
            float stationTime = startX + (values.size() - 1 - i) * grayBackgroundWidth;
            // Levels are read by the same index, so getLevels must have an entry for every reading
            // that passes the check above.
            int level = myVitalsTrendBean.getLevels().get(i);
            // The colour depends on the active scheme in getBPColor: either the stored level or a
            // range worked out from the two values.
            int backgroundColor = getBPColor(level, syslevel, dialevel);
            paintPoint.setColor(backgroundColor);
            paintPoint.setStrokeWidth(generateSize(R.dimen.x2));
            // The dash pattern is x7 drawn, then x3 gap, along the bar from the systolic to the
            // diastolic point.
            int width = (int) generateSize(R.dimen.x7);
            int height = (int) generateSize(R.dimen.x3);
            float[] value = {width, height};
            paintPoint.setPathEffect(new DashPathEffect(value, 0));
            Path vLinesPath = new Path();
            vLinesPath.moveTo(stationTime, sysPointY);
            vLinesPath.lineTo(stationTime, diaPointY);
            paintPoint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(vLinesPath, paintPoint);
            paintPoint.setColor(backgroundColor);
            paintPoint.setStyle(Paint.Style.FILL);
            // Both points are filled with the level colour. The white centre is added only at the
            // diastolic point, so systolic shows as a dot and diastolic as a ring.
            canvas.drawCircle(stationTime, sysPointY, generateSize(R.dimen.x5), paintPoint);
            canvas.drawCircle(stationTime, diaPointY, generateSize(R.dimen.x5), paintPoint);
            paintPoint.setColor(Color.WHITE);
            canvas.drawCircle(stationTime, diaPointY, generateSize(R.dimen.x3), paintPoint);

        }
    }
    /**
     * Plots every trend type except recent as uncoloured points in two passes. Indices 0 and 1 of
     * each reading are drawn as solid dots, and indices 2 and 3 as rings. Each pair is joined by a
     * dashed bar, and no connecting lines are drawn.
     */
    private void drawPoints(Canvas canvas) {
        float[] maxminvalue = myVitalsTrendBean.getMaxminValue();
        float ratio = (mStation_min[1] - mStation_max[1]) / (maxminvalue[0] - maxminvalue[1]);
        Paint paintPoint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintPoint.setStrokeWidth(generateSize(R.dimen.x2));

        List<float[]> values = myVitalsTrendBean.getValues();
        int width = (int) generateSize(R.dimen.x7);
        int height = (int) generateSize(R.dimen.x3);
        float[] value = {width, height};
        // Entries with a non-positive value lose their dot, but the x position is still worked
        // out, so later entries keep their slots.
        for (int i = 0; i < values.size(); i++) {
            float BPPointX;
            // Recent and week place one reading per slot, rightmost first. Other periods spread
            // the readings evenly over six slot widths.
            if(myVitalsTrendBean.getTrendType() == TrendPeriod.TREND_RECENT.ordinal() || myVitalsTrendBean.getTrendType() == TrendPeriod.TREND_WEEK.ordinal()) {
                BPPointX = startX + (values.size() - 1 - i) * grayBackgroundWidth;
            } else {
                // With 4 readings and a slot width of 50, the step is 300 / 3 = 100, so index 0
                // lands at startX + 300 and index 3 at startX.
                BPPointX = startX + grayBackgroundWidth * 6 - (grayBackgroundWidth * 6) / (values.size() - 1) * i;
            }
            float syslever = values.get(i)[0];//收缩压
            float dialever = values.get(i)[1];//舒张压
            float sysPointY = mStation_min[1] - (syslever - maxminvalue[1]) * ratio;//sys
            float diaPointY = mStation_min[1] - (dialever - maxminvalue[1]) * ratio;//dia
            paintPoint.setColor(Color.parseColor("#8098b4"));
            paintPoint.setStyle(Paint.Style.FILL);
            if(syslever > 0) {
                canvas.drawCircle(BPPointX, sysPointY, generateSize(R.dimen.x5), paintPoint);
            }
            if(dialever > 0) {
                canvas.drawCircle(BPPointX, diaPointY, generateSize(R.dimen.x5), paintPoint);
            }
            paintPoint.setPathEffect(new DashPathEffect(value, 0));
            Path vLinesPath = new Path();
            // When both values map to the same y there is no bar to draw, so the path is left
            // empty.
            if(sysPointY != diaPointY) {
                vLinesPath.moveTo(BPPointX, sysPointY);
                vLinesPath.lineTo(BPPointX, diaPointY);
                paintPoint.setStyle(Paint.Style.STROKE);
                paintPoint.setColor(Color.parseColor("#8098b4"));
                canvas.drawPath(vLinesPath, paintPoint);
            }
        }
        // The second pass reuses the same x positions, so each ring pair shares its column with
        // the solid pair drawn above.
        for (int i = 0; i < values.size(); i++) {
            float BPPointX;
            if(myVitalsTrendBean.getTrendType() == TrendPeriod.TREND_RECENT.ordinal() || myVitalsTrendBean.getTrendType() == TrendPeriod.TREND_WEEK.ordinal()) {
                BPPointX = startX + (values.size() - 1 - i) * grayBackgroundWidth;
            } else {
                BPPointX = startX + grayBackgroundWidth * 6 - (grayBackgroundWidth * 6) / (values.size() - 1) * i;
            }
            float syslever = values.get(i)[2];//收缩压
            float dialever = values.get(i)[3];//舒张压

            float sysPointY = mStation_min[1] - (syslever - maxminvalue[1]) * ratio;//sys
            float diaPointY = mStation_min[1] - (dialever - maxminvalue[1]) * ratio;//dia
            paintPoint.setColor(Color.parseColor("#8098b4"));
            paintPoint.setStyle(Paint.Style.FILL);
            // Filling the outer circle and then a white inner one draws a ring. The colour and
            // style are reset before each value because the white overwrote them.
            if(syslever > 0) {
                canvas.drawCircle(BPPointX, sysPointY, generateSize(R.dimen.x5), paintPoint);
                paintPoint.setColor(Color.WHITE);
                canvas.drawCircle(BPPointX, sysPointY, generateSize(R.dimen.x3), paintPoint);
            }
            paintPoint.setColor(Color.parseColor("#8098b4"));
            paintPoint.setStyle(Paint.Style.FILL);
            if(dialever > 0) {
                canvas.drawCircle(BPPointX, diaPointY, generateSize(R.dimen.x5), paintPoint);
                paintPoint.setColor(Color.WHITE);
                canvas.drawCircle(BPPointX, diaPointY, generateSize(R.dimen.x3), paintPoint);
            }
            paintPoint.setPathEffect(new DashPathEffect(value, 0));
            Path vLinesPath = new Path();
            if(sysPointY != diaPointY) {
                // The bar is cut short by one dot radius at each end, so it stops at the ring
                // edges instead of running through the hollow centres.
                vLinesPath.moveTo(BPPointX, sysPointY + generateSize(R.dimen.x5));
                vLinesPath.lineTo(BPPointX, diaPointY - generateSize(R.dimen.x5));
                paintPoint.setStyle(Paint.Style.STROKE);
                paintPoint.setColor(Color.parseColor("#8098b4"));
                canvas.drawPath(vLinesPath, paintPoint);
            }

        }
    }
    /**
     * Draws a horizontal target line with a small right-pointing marker at the left edge for each
     * of the two goal values.
     */
    private void drawGoal(Canvas canvas) {
        String[] goals = myVitalsTrendBean.getGoals();
        // Both goals must be present and non-zero, or no goal is drawn. The strings are parsed as
        // floats, so a non-numeric goal throws here.
        if(goals[0] == null || goals[1] == null || Float.valueOf(goals[0]) == 0 || Float.valueOf(goals[1]) == 0) {
            return;
        }

        float[] maxminvalue = myVitalsTrendBean.getMaxminValue();
        float ratio = (mStation_min[1] - mStation_max[1]) / (maxminvalue[0] - maxminvalue[1]);

        float sysGoalLever = Float.valueOf(myVitalsTrendBean.getGoals()[0]);
        float diaGoalLever = Float.valueOf(myVitalsTrendBean.getGoals()[1]);

        // Uses the same value-to-y mapping as the readings, so a goal of 120 lines up exactly with
        // a reading of 120.
        float sysGoalPositionY = mStation_min[1] - (sysGoalLever - maxminvalue[1]) * ratio;
        float diaGoalPositionY = mStation_min[1] - (diaGoalLever - maxminvalue[1]) * ratio;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        paint.setAlpha(100);
        paint.setColor(Color.parseColor("#ccdafa"));
        // The line runs from the chart's left edge to mStationLine_Top[2], used here as its right
        // end.
        canvas.drawLine(startX, sysGoalPositionY, mStationLine_Top[2], sysGoalPositionY, paint);
        Path path2 = new Path();
        paint.setColor(Color.parseColor("#ccdafa"));
        paint.setStyle(Paint.Style.FILL);
        // The triangle spans one radius above and below the line, and its tip sits 1.44 radii to
        // the right; with a radius of 5 the tip is at startX + 7.2.
        path2.moveTo(startX, sysGoalPositionY - generateSize(R.dimen.x5));
        path2.lineTo((float) (startX + generateSize(R.dimen.x5) * 1.44), sysGoalPositionY);
        path2.lineTo(startX, sysGoalPositionY + generateSize(R.dimen.x5));
        path2.close();
        canvas.drawPath(path2, paint);

        Path path3 = new Path();
        // The second goal uses a green tone so the two targets can be told apart.
        paint.setColor(Color.parseColor("#c6ebc6"));
        canvas.drawLine(startX, diaGoalPositionY, mStationLine_Top[2], diaGoalPositionY, paint);
        path3.moveTo(startX, diaGoalPositionY - generateSize(R.dimen.x5));
        path3.lineTo((float)(startX+generateSize(R.dimen.x5)*1.44), diaGoalPositionY);
        path3.lineTo(startX, diaGoalPositionY + generateSize(R.dimen.x5));
        path3.close();
        canvas.drawPath(path3, paint);

        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(generateSize(R.dimen.x22));
        paint.setTypeface(AppsDeviceParameters.typeFace_number);
    }
    /**
     * Hands the timestamps to the base class's drawDate overload in reversed order, together with
     * the current trend type.
     */
    private void drawDate(Canvas canvas) {
        // The copy is needed because reversing the bean's own list in place would flip it again on
        // every redraw.
        List<Long> times = new ArrayList<>(myVitalsTrendBean.getTimes());
        // Reverses a copy of the list from getTimes before handing it to the base drawDate.
        Collections.reverse(times);
        drawDate(canvas, myVitalsTrendBean.getTrendType(), times);
    }
    /**
     * JNC scheme colours, indexed by range minus one; they run from red for range 1 to green for
     * range 4.
     */
    private static String[] m_jncColor = new String[]{"#e55959", "#ef9057", "#f6c660", "#97cb70"};
    /**
     * Turns a reading into a point colour. The WHO scheme uses the stored level only; the other
     * scheme ignores it and ranks the systolic and diastolic values with PublicMethod.getJNCrang.
     */
    public int getBPColor(int levelType, int sysLevel, int dia) {
        int color;
        if (!PublicMethod.isWHO()) {
            int jncLevel = PublicMethod.getJNCrang(sysLevel, dia);
            // Any range outside 1 to 4 leaves this at 0, which is fully transparent, so that
            // reading's bar and dots are not visible.
            color = 0;
            switch (jncLevel) {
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

            }
        } else {
            // Levels 1 to 6 run from red to dark green; any other level gets the same dark green
            // as level 6.
            switch (levelType) {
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


}
