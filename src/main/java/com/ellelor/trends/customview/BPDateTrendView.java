/*
 * Draws a blood pressure trend chart from a TrendBean passed to setValue, over the base view's
 * background bitmap. Each onDraw scans the values for any positive entry. With data, it draws the
 * goal lines first and then either connected, level-coloured max/min pairs for the recent period
 * or grey paired points for other periods; without data, it draws a centered message. Date labels
 * are drawn last through the base class in both cases. getBPColor picks each recent-period colour
 * from either a range lookup or the bean's level, depending on PublicMethod.isWHO.
 */
package com.ellelor.trends.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.hs.common.TrendPeriod;
import com.ellelor.trends.utils.TrendBean;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.Collections;
import java.util.List;

public class BPDateTrendView extends BaseTrendView {
    /**
     * Four colours used by getBPColor outside WHO mode; range 1 maps to index 0, through range 4
     * to index 3.
     */
    private static String[] m_jncColor={"#e55959","#ef9057","#f6c660","#97cb70"};

    private TrendBean trendBean;

    /**
     * Set on each onDraw when any value in any array is above zero; it gates both drawGoal and the
     * choice between the chart and the no-data text.
     */
    private boolean isHaveData=false;

    public BPDateTrendView(Context context) {
        super(context);
    }

    public BPDateTrendView(Context context,  AttributeSet attrs) {
        super(context, attrs);

    }

    public BPDateTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the bean for onDraw, hands it to the base class and requests a redraw.
     */
    @Override
    public void setValue(TrendBean value) {
        this.trendBean=value;
        super.setValue(value);
        this.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reset so that a bean with only zero or negative values shows the no-data message.
        isHaveData=false;
        canvas.drawBitmap(bitmap, bitMapRect_src, bitMapRect_dst,null);
        if(trendBean!=null){
            drawUnit(canvas, generateSize(R.dimen.x17));
            List<float[]> valueList = trendBean.getValues();
            for (int j=0;j<valueList.size();j++){
                float[] floats=valueList.get(j);
                for(int i=0;i<floats.length;i++){
                    if(floats[i]>0)
                    {isHaveData=true;
                        break;}

                }
            }

            // Goals are drawn before the data, so points and lines paint over them.
            if(isHaveData) drawGoal(canvas);
            drawData(canvas);
        }

    }

    private void drawData(Canvas canvas){

        TextPaint tPaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
        tPaint.setTextSize(generateSize(R.dimen.x32));
        tPaint.setColor(Color.parseColor("#666666"));
        tPaint.setTypeface(AppsDeviceParameters.typeFace);
        tPaint.setStrokeWidth(generateSize(R.dimen.x2));
        if(!isHaveData) {
            // The listed language codes get the smaller no-data text size; the message comes from
            // mTextNoData indexed by the trend type ordinal.
            if (AdaptationUtils.equal2L("fr")||AdaptationUtils.equal2L("de")||AdaptationUtils.equal2L("el")||AdaptationUtils.equal2L("pt")||AdaptationUtils.equal2L("nl")||AdaptationUtils.equal2L("it"))
            {tPaint.setTextSize(generateSize(R.dimen.x20));}else {tPaint.setTextSize(generateSize(R.dimen.x40));}
            tPaint.setColor(Color.parseColor("#dedede"));
            tPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mTextNoData[trendBean.getTrendType()],noDataX,noDataY+tPaint.getTextSize()/2,tPaint);
        }else{
            int trendType=trendBean.getTrendType();
            if (trendType==TrendPeriod.TREND_RECENT.ordinal()) {
                drawLines(canvas);
            } else {
                drawPoints(canvas);
            }
        }

        // Dates are drawn in both branches.
        drawDate(canvas);
    }

    private void drawLines(Canvas canvas) {
        float[] maxminValue = trendBean.getMaxminValue();
        // Pixels per value unit: the plot height divided by the bean's max minus min. For example,
        // 300 px over a 180 to 60 range gives 2.5 px per unit.
        float unit=(mStation_min[1]-mStation_max[1])/(maxminValue[0]- maxminValue[1]);
        float x=startX;
        float tempx=x;
        float tempyMax = 0,tempyMin = 0;
        List<float[]> valueList = trendBean.getValues();
        // First pass: joins each valid max and min to the previous valid pair with grey lines, so
        // pairs with missing values are bridged instead of breaking the line.
        for (int j=0;j<valueList.size();j++)
        {
            Float max = Float.valueOf(valueList.get(j)[0]);
            Float min = Float.valueOf(valueList.get(j)[1]);
            int nmax = (int) max.floatValue();
            int nmin = (int) min.floatValue();
            // Values are truncated to int, and a pair counts only when both max (index 0) and min
            // (index 1) are above zero.
            if (nmax>0 && nmin>0)
            {
                // With unit 2.5 and a minimum of 60, a max of 120 sits 150 px above
                // mStation_min[1] minus x10.
                float y = (this.mStation_min[1] - generateSize(R.dimen.x10))-(nmax-maxminValue[1])*unit;
                float z = (this.mStation_min[1] - generateSize(R.dimen.x10))-(nmin-maxminValue[1])*unit;
                // Index 0 lands at the right end, startX + (size-1)*gbw, and each later index one
                // column further left.
                x = startX +(valueList.size()-1 -j)*grayBackgroundWidth;
                // tempyMax and tempyMin start at 0 to mark that no earlier valid pair exists yet,
                // so the first valid pair only records its position.
                if (tempyMax>0&&tempyMin>0) {
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setColor(Color.parseColor("#dcdcdc"));
                    paint.setStrokeWidth(generateSize(R.dimen.x3));
                    canvas.drawLine(tempx, tempyMax, x, y, paint);
                    canvas.drawLine(tempx, tempyMin, x, z, paint);
                }
                tempx =x;
                tempyMax = y;
                tempyMin = z;

            }
        }

        // Second pass draws the markers after all connecting lines, so they sit on top of them.
        for (int j=0;j<valueList.size();j++){
            Float max = Float.valueOf(valueList.get(j)[0]);
            Float min = Float.valueOf(valueList.get(j)[1]);
            int nmax = (int) max.floatValue();
            int nmin = (int) min.floatValue();
            if (nmax<=0 || nmin<=0) continue;

            float y=(this.mStation_min[1] - generateSize(R.dimen.x10))-(nmax-maxminValue[1])*unit;
            float z=(this.mStation_min[1] - generateSize(R.dimen.x10))-(nmin-maxminValue[1])*unit;
            x = startX+(valueList.size()-1 -j)*grayBackgroundWidth;
            // The level list is read with the same index j, so it needs an entry for each value
            // array.
            int level = trendBean.getLevels().get(j);
            int BPColor = getBPColor(level, nmax, nmin);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(BPColor);
            paint.setStrokeWidth(generateSize(R.dimen.x2));
            // A dash of x7 on and x3 off is used for the vertical segment between max and min.
            float[] pathEffect = new float[]{(int)generateSize(R.dimen.x7), (int)generateSize(R.dimen.x3)};
            PathEffect effects = new DashPathEffect(pathEffect, 0);
            paint.setPathEffect(effects);
            Path path = new Path();
            path.moveTo(x, y);
            path.lineTo(x, z);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
            paint.setColor(BPColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, generateSize(R.dimen.x5), paint);
            canvas.drawCircle(x, z, generateSize(R.dimen.x5), paint);
            // A smaller white circle painted over the min dot leaves a ring, so the min marker is
            // hollow while the max marker is solid.
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x, z, generateSize(R.dimen.x3), paint);

        }
    }

    private void drawPoints(Canvas canvas){
        float[] maxminValue = trendBean.getMaxminValue();
        float unit=(mStation_min[1]-mStation_max[1])/(maxminValue[0]- maxminValue[1]);

        Paint paint= new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(generateSize(R.dimen.x2));
        List<float[]> valueList = trendBean.getValues();
        float x=0;
        float[] pathEffect = new float[]{(int)generateSize(R.dimen.x7), (int)generateSize(R.dimen.x3)};
        PathEffect effects = new DashPathEffect(pathEffect, 0);
        for (int j=0;j<valueList.size();j++){
            // Recent and week periods place values one column apart from the right. Other periods
            // stretch them over six columns in steps of 6*gbw/(size-1); for example, 31 values
            // over 300 px give a 10 px step.
            if(trendBean.getTrendType()==TrendPeriod.TREND_RECENT.ordinal()||trendBean.getTrendType()==TrendPeriod.TREND_WEEK.ordinal()) {
                x = startX + (valueList.size() - 1 - j) * grayBackgroundWidth;
            }else {
                x = startX + grayBackgroundWidth*6 -(grayBackgroundWidth*6)/(valueList.size()-1)*j ;
        }
            // The first pass uses indices 0 and 1 and draws solid dots. A zero or negative value
            // skips its dot but still takes part in the y1 != y2 test for the dashed link.
            float systole = valueList.get(j)[0];
            float rPsoltole= valueList.get(j)[1];
            float y1=(this.mStation_min[1] - generateSize(R.dimen.x10))-(systole-maxminValue[1])*unit;
            float y2=(this.mStation_min[1] - generateSize(R.dimen.x10))-(rPsoltole-maxminValue[1])*unit;
            paint.setColor(Color.parseColor("#8098b4"));
            paint.setStyle(Paint.Style.FILL);
            if(systole>0) {
                canvas.drawCircle(x, y1, generateSize(R.dimen.x5), paint);
            }
            if(rPsoltole>0) {
                canvas.drawCircle(x,y2,generateSize(R.dimen.x5),paint);
            }
            paint.setPathEffect(effects);
            Path path = new Path();
            if (y1!=y2) {
                path.moveTo(x, y1);
                path.lineTo(x, y2);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.parseColor("#8098b4"));
                canvas.drawPath(path, paint);
            }
        }

        // Second pass reads indices 2 and 3 of the same arrays and draws hollow rings at the same
        // x positions.
        for (int j=0;j<valueList.size();j++){
            if(trendBean.getTrendType()==TrendPeriod.TREND_RECENT.ordinal()||trendBean.getTrendType()==TrendPeriod.TREND_WEEK.ordinal()) {
                x = startX + (valueList.size() - 1 - j) * grayBackgroundWidth;
            }else {
                x = startX + grayBackgroundWidth*6 -(grayBackgroundWidth*6)/(valueList.size()-1)*j ;
            }
            float systole = valueList.get(j)[2];
            float rPsoltole= valueList.get(j)[3];
            float y1=(this.mStation_min[1] - generateSize(R.dimen.x10))-(systole-maxminValue[1])*unit;
            float y2=(this.mStation_min[1] - generateSize(R.dimen.x10))-(rPsoltole-maxminValue[1])*unit;
            paint.setColor(Color.parseColor("#8098b4"));
            paint.setStyle(Paint.Style.FILL);
            if(systole>0){
                canvas.drawCircle(x, y1, generateSize(R.dimen.x5), paint);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(x, y1, generateSize(R.dimen.x3), paint);
            }
            paint.setColor(Color.parseColor("#8098b4"));
            paint.setStyle(Paint.Style.FILL);
            if(rPsoltole>0){
                canvas.drawCircle(x, y2, generateSize(R.dimen.x5), paint);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(x, y2, generateSize(R.dimen.x3), paint);
            }
            paint.setPathEffect(effects);
            Path path = new Path();
            if (y1!=y2) {
                // The dash is inset by x5 at both ends, so it stops at the ring edges when y1 lies
                // above y2.
                path.moveTo(x, y1+generateSize(R.dimen.x5));
                path.lineTo(x, y2-generateSize(R.dimen.x5));
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.parseColor("#8098b4"));
                canvas.drawPath(path, paint);
            }
        }
    }

    private void drawDate(Canvas canvas){
        List<Long> datelist=trendBean.getTimes();
        // Collections.reverse reorders the list returned by getTimes in place, whereas
        // AMSleepTrendView's drawDate builds a reversed copy.
        Collections.reverse(datelist);
        drawDate(canvas,trendBean.getTrendType(),datelist);
    }
    private void drawGoal(Canvas canvas){
        String[] goals=trendBean.getGoals();
        // Goal lines are drawn only when both goals are set and non-zero
        if (goals[0]!=null&&goals[1]!=null&&Float.valueOf(goals[0])!=0&&Float.valueOf(goals[1])!=0) {
            // Goal y positions use the same mapping as the data: mStation_min[1] minus x10, minus
            // the goal's offset from the minimum times unit.
            float[] maxminValue = trendBean.getMaxminValue();
            float unit = (mStation_min[1] - mStation_max[1]) / (maxminValue[0] - maxminValue[1]);
            float maxy = (this.mStation_min[1] - generateSize(R.dimen.x10)) - (Float.valueOf(trendBean.getGoals()[0]) - maxminValue[1]) * unit;
            float miny = (this.mStation_min[1] - generateSize(R.dimen.x10)) - (Float.valueOf(trendBean.getGoals()[1]) - maxminValue[1]) * unit;

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTypeface(AppsDeviceParameters.typeFace);
            paint.setAlpha(100);
            paint.setColor(Color.parseColor("#ccdafa"));
            // Each goal is a line from startX to mStationLine_Top[2], plus a small triangle at
            // startX pointing right that is 2*x5 tall and 1.44*x5 wide.
            canvas.drawLine(startX, maxy, mStationLine_Top[2], maxy, paint);
            Path maxPath = new Path();
            paint.setColor(Color.parseColor("#ccdafa"));
            paint.setStyle(Paint.Style.FILL);
            maxPath.moveTo(startX, maxy - generateSize(R.dimen.x5));
            maxPath.lineTo((float) (startX + generateSize(R.dimen.x5) * 1.44), maxy);
            maxPath.lineTo(startX, maxy + generateSize(R.dimen.x5));
            maxPath.close();
            canvas.drawPath(maxPath, paint);

            Path minPath = new Path();
            // The second goal's colour is set before its line, so both its line and its triangle
            // use it.
            paint.setColor(Color.parseColor("#c6ebc6"));
            canvas.drawLine(startX, miny, mStationLine_Top[2], miny, paint);
            minPath.moveTo(startX, miny - generateSize(R.dimen.x5));
            minPath.lineTo((float) (startX + generateSize(R.dimen.x5) * 1.44), miny);
            minPath.lineTo(startX, miny + generateSize(R.dimen.x5));
            minPath.close();
            canvas.drawPath(minPath, paint);

            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(generateSize(R.dimen.x22));
            paint.setTypeface(AppsDeviceParameters.typeFace_number);
        }
    }
    public int getBPColor(int level,int sys,int dia){
        int color=0;
        // Outside WHO mode, the colour comes from the range that getJNCrang returns for the
        // systolic and diastolic values. A range outside 1 to 4 leaves color at 0, which Android
        // treats as fully transparent.
        if(!PublicMethod.isWHO()){
            int jNCrang = PublicMethod.getJNCrang(sys,dia);
            switch (jNCrang){
                case 1:
                    color=Color.parseColor(m_jncColor[0]);
                    break;
                case 2:
                    color=Color.parseColor(m_jncColor[1]);
                    break;
                case 3:
                    color=Color.parseColor(m_jncColor[2]);
                    break;
                case 4:
                    color=Color.parseColor(m_jncColor[3]);
                    break;
            }
        }else {
            // In WHO mode the bean's level picks the colour; levels 1 to 6 each have one, and any
            // other level shares level 6's colour.
            switch (level){
                case 1:
                    color=Color.parseColor("#e55959");
                    break;
                case 2:
                    color=Color.parseColor("#ef9057");
                    break;
                case 3:
                    color=Color.parseColor("#f6c660");
                    break;
                case 4:
                    color=Color.parseColor("#d3db70");
                    break;
                case 5:
                    color=Color.parseColor("#97cb70");
                    break;
                case 6:
                    color=Color.parseColor("#5c9875");
                    break;
                default:
                    color=Color.parseColor("#5c9875");
            }
        }

        return color;
    }
}
