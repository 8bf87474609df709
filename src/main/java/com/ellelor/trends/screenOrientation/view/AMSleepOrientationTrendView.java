/*
 * Draws a sleep trend chart with one stacked bar per entry, plus a three-colour legend and the
 * labels for those colours. setValue stores the bean and its value range, and onMeasure places the
 * start anchor. drawChart then lays out the bars from startDrawX, counts the bars lying beyond
 * each edge, and hands the base class the bar tops and x positions. The horizontal start is shared
 * state: setStartPosition, resetStartPosition and isLeft move it, so the next drawChart pass
 * redraws the bars there.
 */
package com.ellelor.trends.screenOrientation.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.screenOrientation.util.OrientationTrendBean;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

public class AMSleepOrientationTrendView extends BaseOrientationTrendView {
    private float startDrawX;
    private float subTitlePositionY;
    private float maxValue,minValue;
    private Bitmap bitmap;
    private Rect bitMapRect_src,bitMapRect_dst;
    private OrientationTrendBean orientationTrendBean;

    private int leftNumber;
    private int rightNumber;

    @Override
    public void setValue(OrientationTrendBean orientationTrendBean) {
        // The range must be read before super.setValue, which may trigger drawing; index 0 of
        // getMaxminValue is the maximum and index 1 the minimum.
        this.orientationTrendBean=orientationTrendBean;
        maxValue=orientationTrendBean.getMaxminValue()[0];
        minValue=orientationTrendBean.getMaxminValue()[1];
        setAm(true);
        super.setValue(orientationTrendBean);
    }

    public AMSleepOrientationTrendView(Context context) {
        this(context,null,0);
    }
    public AMSleepOrientationTrendView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }
    public AMSleepOrientationTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Puts the anchor at the centre of the sixth slot, 5.5 slot widths right of the grey
        // background's start; drawChart places bar 0 here.
        startDrawX=grayBackgroundstartX + 5*grayBackgroundWidth+grayBackgroundWidth/2;
        subTitlePositionY=titlePosition[1];
    }
    /**
     * Shifts the anchor by six slot widths, one full page, and clears isLock: left pages move the
     * bars left and right pages move them right.
     */
    public void isLeft(boolean isLeft){
        isLock=false;
        if (isLeft){
            startDrawX-=6*grayBackgroundWidth;
        }else{
            startDrawX+=6*grayBackgroundWidth;
        }
    }
    public void resetLock(){
        isLock=false;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制图例圆点
        Paint paint_position=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint_position.setTypeface(AppsDeviceParameters.typeFace);
        //绘制深度睡眠
        paint_position.setColor(Color.parseColor("#9a78c5"));
        // Legend dots sit at 1, 2.5 and 4 slot widths from the grey background's start, each with
        // its label x17 to its right.
        canvas.drawCircle(grayBackgroundstartX + grayBackgroundWidth,subTitlePositionY,generateSize(R.dimen.x11),paint_position);
        //绘制浅度睡眠
        paint_position.setColor(Color.parseColor("#cfbaf5"));
        canvas.drawCircle(grayBackgroundstartX + 2*grayBackgroundWidth + grayBackgroundWidth/2 ,subTitlePositionY,generateSize(R.dimen.x11),paint_position);
        //绘制清醒
        paint_position.setColor(Color.parseColor("#e7d9fd"));
        canvas.drawCircle(grayBackgroundstartX + 4*grayBackgroundWidth,subTitlePositionY,generateSize(R.dimen.x11),paint_position);
        //绘制文字
        paint_position.setColor(Color.parseColor("#666666"));
        paint_position.setTextSize(generateSize(R.dimen.x34));
        paint_position.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics fm = paint_position.getFontMetrics();
        float fontHeight = fm.descent + fm.ascent;
        // Subtracting half of (descent + ascent), where ascent is negative, centres the text
        // vertically on the dots' y.
        canvas.drawText(getResources().getString(R.string.amresults_DeepSleep),(int)(grayBackgroundstartX + grayBackgroundWidth+generateSize(R.dimen.x17)),subTitlePositionY - fontHeight/2,paint_position);
        canvas.drawText(getResources().getString(R.string.amresults_Asleep),(int)(grayBackgroundstartX + 2*grayBackgroundWidth + grayBackgroundWidth/2+generateSize(R.dimen.x17)),subTitlePositionY - fontHeight/2,paint_position);
        canvas.drawText(getResources().getString(R.string.amresults_Awaken),(int)(grayBackgroundstartX + 4*grayBackgroundWidth + +generateSize(R.dimen.x17)),subTitlePositionY - fontHeight/2,paint_position);

    }

    @Override
    public void drawChart(Canvas canvas, float offX, int position) {
        // The counters are reset each pass, so they describe only the current frame.
        leftNumber=0;
        rightNumber=0;
        List<Float> linePosition=new ArrayList<>();
        //每单位值 占y轴长度
        float length=(minValuePosition[1]-maxValuePosition[1])/(maxValue-minValue);
        //每个柱子顶部的x、y值
        float topDown[];
        List<float[]> values=orientationTrendBean.getValues();
        List<float[]> coordinate=new ArrayList<>();
        Paint paint_rect;
        if (values.size()>0){
            for (int i = 0; i < values.size(); i++) {
                topDown=new float[2];
                // Segment tops are cumulative: top uses value[2] alone, conter adds value[1], and
                // down adds value[0]. So value[2] is the bottom segment and down is the bar's
                // highest point.
                float top=minValuePosition[1]-generateSize(R.dimen.x10)-(Float.valueOf(values.get(i)[2]-minValue))*length+generateSize(R.dimen.x5);
                float conter=minValuePosition[1]-generateSize(R.dimen.x10)-(Float.valueOf(values.get(i)[2]+values.get(i)[1]-minValue))*length+generateSize(R.dimen.x5);
                float down=minValuePosition[1]-generateSize(R.dimen.x10)-(Float.valueOf(values.get(i)[2]+values.get(i)[1]+values.get(i)[0]-minValue))*length+generateSize(R.dimen.x5);
                //计算x坐标
                float center_actrue=values.size()>6?startDrawX-i*grayBackgroundWidth-offX:startDrawX-(6-values.size())*grayBackgroundWidth-i*grayBackgroundWidth-offX;
                // Counts bars scrolled past the right line and past the grey background's left
                // edge; setLeftAndRightNUmber receives both counts.
                if (center_actrue>lineTop[2]) {
                    rightNumber++;
                }
                if (center_actrue<grayBackgroundstartX){
                    leftNumber++;
                }
                linePosition.add(center_actrue);
                topDown[0]=center_actrue;
                topDown[1]=down;
                coordinate.add(topDown);
                paint_rect=new Paint(Paint.ANTI_ALIAS_FLAG);
                paint_rect.setStrokeWidth(generateSize(R.dimen.x3));
                paint_rect.setColor(Color.parseColor("#9a78c5"));
                // Adding (lineDown[3] - minValuePosition[1]) moves value-axis y values down onto
                // the chart's bottom line. The bottom segment ends exactly at lineDown[3].
                canvas.drawRect(center_actrue-generateSize(R.dimen.x9),top+(lineDown[3]-minValuePosition[1]),center_actrue+generateSize(R.dimen.x9),lineDown[3],paint_rect);
                paint_rect.setColor(Color.parseColor("#cfbaf5"));
                canvas.drawRect(center_actrue-generateSize(R.dimen.x9),conter+(lineDown[3]-minValuePosition[1]),center_actrue+generateSize(R.dimen.x9),top+(lineDown[3]-minValuePosition[1]),paint_rect);
                paint_rect.setColor(Color.parseColor("#e7d9fd"));
                canvas.drawRect(center_actrue-generateSize(R.dimen.x9),(lineDown[3]-minValuePosition[1])+down,center_actrue+generateSize(R.dimen.x9),conter+(lineDown[3]-minValuePosition[1]),paint_rect);
                // Only the selected index gets the tag bitmap with its display text above the bar.
                if (i == position){
                    initTagBitmap(center_actrue,down);
                    canvas.drawBitmap(bitmap,bitMapRect_src,bitMapRect_dst,paint_rect);
                    paint_rect.setAlpha(0xff);
                    paint_rect.setTextSize(generateSize(R.dimen.x38));
                    paint_rect.setColor(Color.WHITE);
                    paint_rect.setTextAlign(Paint.Align.CENTER);
                    Paint.FontMetrics fm1 = paint_rect.getFontMetrics();
                    //用于计算基线
                    float baseLine = fm1.descent+ fm1.ascent;
                    float fontSizeNew =paint_rect.getTextSize();
                    // Shrinks the font 2 units at a time until the text is narrower than 60% of
                    // the tag width.
                    while (paint_rect.measureText(orientationTrendBean.getValuesDisplay().get(i)) >= bitMapRect_dst.width()*6/10){
                        fontSizeNew=fontSizeNew-2;
                        paint_rect.setTextSize(fontSizeNew);
                    }
                    // The text sits two thirds of the tag height above the bar top, with
                    // -baseLine/2 centring the glyphs on that point.
                    canvas.drawText(orientationTrendBean.getValuesDisplay().get(i),center_actrue,
                            down+(lineDown[3]-minValuePosition[1]) - (bitMapRect_dst.bottom-bitMapRect_dst.top)*2/3-baseLine/2,paint_rect);
                }
            }
            setLeftAndRightNUmber(leftNumber,rightNumber);
            // Each stored coordinate is the bar's x and its unshifted top y, in the same order as
            // values.
            setCoordinate(coordinate);
            drawDate(canvas,linePosition);
        }else{
            // With no values, only mTextNoData is drawn, centred at noDataX and noDataY; counts,
            // coordinates and dates are left as they were.
            Paint paintText=new Paint(Paint.ANTI_ALIAS_FLAG);
            paintText.setTypeface(AppsDeviceParameters.typeFace);
            paintText.setTextSize(generateSize(R.dimen.x54));
            paintText.setColor(Color.parseColor("#dedede"));
            paintText.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = paintText.getFontMetrics();
            float fontHeight = fm.descent + fm.ascent;
            canvas.drawText(mTextNoData,noDataX,noDataY-fontHeight/2,paintText);
        }
    }

    /**
     * This chart draws no goal line.
     */
    @Override
    public void drawGoal(Canvas canvas) {
    }

    @Override
    public void setStartPosition(float distanceX) {
        // Incremental drag: the distance is subtracted, so a positive distanceX moves the bars
        // left.
        startDrawX= startDrawX-distanceX;
    }
    @Override
    public void resetStartPosition(float x){
        // Sets the anchor absolutely, discarding earlier drags and page shifts.
        startDrawX= x;
    }

    /**
     *
     * @param offX  标签中心 X 坐標
     * @param offY  柱子頂部 Y 坐標
     */
    private void initTagBitmap(float offX,float offY){
        // The tag is decoded again on every call for the selected bar.
        bitmap=BitmapFactory.decodeResource(getResources(),orientationTrendBean.getTagRes());
        bitMapRect_src=new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
        float bottom_average;
        // If a full-height tag would reach above lineTop[1], its height shrinks to 90% of the gap
        // between the bar top and that line; otherwise it uses the bitmap height passed through
        // generateSize.
        if ((offY-generateSize("x"+ bitmap.getHeight()))<lineTop[1]){
            bottom_average=(offY-lineTop[1])*9/10;
        }else{
            bottom_average=generateSize("x"+ bitmap.getHeight());
        }
        // The destination is horizontally centred on offX, and its bottom rests on the shifted bar
        // top.
        bitMapRect_dst=new Rect((int) (offX- generateSize("x"+ bitmap.getWidth()/2)),(int) ((lineDown[3]-minValuePosition[1])+offY-bottom_average)
                , (int) (offX+generateSize("x"+ bitmap.getWidth()/2)), (int) ((lineDown[3]-minValuePosition[1])+ offY));
    }
}
