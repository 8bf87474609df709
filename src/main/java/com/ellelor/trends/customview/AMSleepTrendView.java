/*
 * Draws a sleep trend chart over the base view's background bitmap from a TrendBean set through
 * setValue. setValue stores the bean and invalidates the view. Each onDraw then scans the values
 * for any positive entry to choose between bars and a centered no-data message. For the recent
 * period each value becomes one level-coloured bar, and the first and last times are printed as
 * time and date labels. For other periods each value becomes a three-layer stacked bar, and the
 * times go to the base class's date drawing.
 */
package com.ellelor.trends.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.hs.common.TrendPeriod;
import com.ellelor.trends.utils.TrendBean;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AMSleepTrendView extends BaseTrendView {

    /**
     * Bar palette from the bottom layer up: drawRect stacks index 0 at the bottom, and drawRectDay
     * picks an entry as 2 minus the absolute level.
     */
    private int[] colors ={Color.parseColor("#9a78c5"), Color.parseColor("#cfbaf5"),Color.parseColor("#e7d9fd")};
    /**
     * Recomputed on every onDraw; it becomes true once any value in any array is above zero.
     */
    private boolean isHaveData =false;
    private TrendBean trendBean;
    @Override
    public void setValue(TrendBean value) {
        this.trendBean=value;
        super.setValue(value);
        this.invalidate();

    }

    public AMSleepTrendView(Context context) {
        this(context, null);
    }

    public AMSleepTrendView(Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AMSleepTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reset first so that a bean whose values are all zero or below falls back to the no-data
        // message.
        isHaveData=false;
        canvas.drawBitmap(bitmap, bitMapRect_src, bitMapRect_dst,null);
        // With no bean, only the background bitmap is drawn.
        if(trendBean!=null){
            drawUnit(canvas, generateSize(R.dimen.x17));
            List<float[]> valueList = trendBean.getValues();
            for (int j=0;j<valueList.size();j++){
                float[] floats=valueList.get(j);
                for(int i=0;i<floats.length;i++){
                    // The break leaves only the inner loop; the outer loop keeps scanning, which
                    // cannot change the result once the flag is set.
                    if(floats[i]>0)
                    {isHaveData=true;
                        break;}

                }
            }
          drawData(canvas);
        }

    }

    private void drawData(Canvas canvas){
        TextPaint tPaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
        tPaint.setTextSize(generateSize(R.dimen.x32));
        tPaint.setColor(Color.parseColor("#666666"));
        tPaint.setTypeface(AppsDeviceParameters.typeFace);
        tPaint.setStrokeWidth(generateSize(R.dimen.x2));

        int trendType=trendBean.getTrendType();
        if(isHaveData){
            if (trendType==TrendPeriod.TREND_RECENT.ordinal()) {
                drawRectDay(canvas);
            } else {
                drawRect(canvas);
            }

        }else{
            // These language codes get the smaller no-data text size and all others the larger;
            // the message is picked from mTextNoData by the trend type ordinal.
            if (AdaptationUtils.equal2L("fr")||AdaptationUtils.equal2L("de")||AdaptationUtils.equal2L("el")||AdaptationUtils.equal2L("pt")||AdaptationUtils.equal2L("nl")||AdaptationUtils.equal2L("it"))
            {tPaint.setTextSize(generateSize(R.dimen.x20));}else {tPaint.setTextSize(generateSize(R.dimen.x40));}

            tPaint.setColor(Color.parseColor("#dedede"));
            tPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mTextNoData[trendBean.getTrendType()],noDataX,noDataY+tPaint.getTextSize()/2,tPaint);
        }
        // Axis labels are drawn whether or not there is data.
        if (trendType==TrendPeriod.TREND_RECENT.ordinal()) {
            drawSleepTime(canvas);
        } else {
            drawDate(canvas);
        }
    }

    private void drawRectDay(Canvas canvas){
        // Splits the plot height into three level steps; with a 300 px span unit is 100, so level
        // 0 gives a 100 px bar in colors[2] and level 2 a 300 px bar in colors[0].
        float unit=(mStation_min[1]-mStation_max[1])/3;
        Paint paint= new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(colors[0]);
        List<float[]> valueList = trendBean.getValues();
        int size=valueList.size();
        float x1=startX;
        // The bars together fill six background columns; with 50 px columns and 12 values each bar
        // is 25 px wide.
        float rectWith= grayBackgroundWidth*6/size;
        // Walks from the last value to the first, so the last value sits at startX and the first
        // at the right end.
        for (int j=size-1;j>=0;j--){
            float[] floats=valueList.get(j);
            // Only the first entry of each array is used, truncated to an int level.
            int level=(int)floats[0];
             paint.setColor(colors[(colors.length-1)-Math.abs(level)]);
            float y1=mStationLine_Down[1]-unit*(level+1);
            canvas.drawRect(x1,y1,x1+rectWith,mStationLine_Down[1],paint);
            x1+=rectWith;

        }

    }
    private void drawRect(Canvas canvas){

        float[] maxminValue = trendBean.getMaxminValue();
        // Pixels per value unit; with a 300 px span and a max-min range of 12 to 0, one unit is 25
        // px.
        float unit=(mStation_min[1]-mStation_max[1])/(maxminValue[0]- maxminValue[1]);

        Paint paint= new Paint(Paint.ANTI_ALIAS_FLAG);

        List<float[]> valueList = trendBean.getValues();
        int size=valueList.size();
        // Each array holds sober at index 0, light at 1 and deep at 2; arrays that sum to zero
        // draw nothing but still keep their slot.
        for (int j=0;j<size;j++){
            Float deep = Float.valueOf(valueList.get(j)[2]);
            Float light= Float.valueOf(valueList.get(j)[1]);
            Float sober = Float.valueOf(valueList.get(j)[0]);
            if (deep+light+sober !=0) {
            trendBean.getTrendType();
            // Index 0 is placed at the right end, and each later index steps left by six columns
            // divided by size-1; with 7 values and 50 px columns the step is 50 px.
            float x1 = startX + generateSize(R.dimen.x5) + grayBackgroundWidth * 6 - (grayBackgroundWidth * 6) / (size - 1) * j;
            // y1, y2 and y3 are the tops of the cumulative deep, deep+light and deep+light+sober
            // totals. The three rects therefore stack deep at the bottom, light in the middle and
            // sober on top, each 2*x5 wide around x1.
            float y1 = (this.mStation_min[1] - generateSize(R.dimen.x10)) - (deep - maxminValue[1]) * unit + generateSize(R.dimen.x5);
            float y2 = (this.mStation_min[1] - generateSize(R.dimen.x10)) - (deep + light - maxminValue[1]) * unit + generateSize(R.dimen.x5);
            float y3 = (this.mStation_min[1] - generateSize(R.dimen.x10)) - (deep + light + sober - maxminValue[1]) * unit + generateSize(R.dimen.x5);
            paint.setColor(colors[0]);
            canvas.drawRect(x1 - generateSize(R.dimen.x5), y1 + (mStationLine_Down[3] - mStation_min[1]), x1 + generateSize(R.dimen.x5), mStationLine_Down[1], paint);
            paint.setColor(colors[1]);
            canvas.drawRect(x1 - generateSize(R.dimen.x5), y2 + (mStationLine_Down[3] - mStation_min[1]), x1 + generateSize(R.dimen.x5), y1 + (mStationLine_Down[1] - mStation_min[1]), paint);
            paint.setColor(colors[2]);
            canvas.drawRect(x1 - generateSize(R.dimen.x5), y3 + (mStationLine_Down[3] - mStation_min[1]), x1 + generateSize(R.dimen.x5), y2 + (mStationLine_Down[3] - mStation_min[1]), paint);
            }

        }


    }

    private void drawDate(Canvas canvas){
        List<Long> datelist=trendBean.getTimes();
        List<Long> dateListCopy=new ArrayList<Long>();
        // Builds a reversed copy, so the list returned by getTimes keeps its order, and hands the
        // copy to drawAmDate.
        for (int i=0;i<datelist.size();i++){
            dateListCopy.add(datelist.get(datelist.size()-1-i));
        }
        drawAmDate(canvas, trendBean.getTrendType(), dateListCopy);
    }
    private void drawSleepTime(Canvas canvas){
        List<Long> datelist=trendBean.getTimes();
        // Times are in seconds, as the multiplication by 1000 for Date shows; the last time is
        // labelled at the left position and the first at the right, six columns further on.
        if (datelist!=null&&datelist.size()!=0){
            TextPaint paint= new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(generateSize(R.dimen.x22));
            paint.setColor(Color.parseColor("#666666"));
            paint.setStrokeWidth(generateSize(R.dimen.x2));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(AppsDeviceParameters.typeFace);
            canvas.drawText(PublicMethod.getDefaultDateTimerString(this.getContext(),PublicMethod.TS2String(datelist.get(datelist.size()-1)),2),mTimePosition[0],mTimePosition[1],paint);
            canvas.drawText(PublicMethod.getDefaultDateTimerString(this.getContext(),PublicMethod.TS2String(datelist.get(0)),2),mTimePosition[0]+ grayBackgroundWidth * 6,mTimePosition[1],paint);
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
            canvas.drawText(""+ dateFormat.format(new Date(datelist.get(datelist.size() - 1) * 1000L)),mDatePosition[0],mDatePosition[1],paint);
            canvas.drawText(""+ dateFormat.format(new Date(datelist.get(0) * 1000L)),mDatePosition[0]+ grayBackgroundWidth * 6,mDatePosition[1],paint);
        }

    }

}
