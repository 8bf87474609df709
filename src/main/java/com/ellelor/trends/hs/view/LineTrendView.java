/*
 * Draws a line chart from the pack's nodes: a dot for each node with data, a faint filled band and
 * a line from each such dot back to the previous one, white rings over joined dots, and an
 * optional horizontal guide line with a small arrowhead at its left end. Node heights are
 * fractions of the drawing height, measured up from the bottom. setPack stores the pack's guide
 * height for drawGuideLine.
 */
package com.ellelor.trends.hs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ellelor.trends.hs.common.TrendPeriod;
import com.ellelor.trends.hs.model.LineTrendDataPack;
import com.evbetec.kit.core.CanvasTextUtils;

public class LineTrendView extends TrendView<LineTrendDataPack>
{

    /**
     * 引导线相对y(未设置为-1)
     */
    private float guideLineRelativeY = -1;

    /**
     * 引导线颜色
     */
    private int guideLineColor = Color.parseColor("#facccc");

    public LineTrendView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void drawChart(Canvas canvas, RectF trendDrawRect, int trendPeriod)
    {
        //实例化画笔
        Paint chartPaint = new Paint();

        //填充直径以及小圆环距离
        chartPaint.setStrokeWidth(CanvasTextUtils.dpToPx(getContext(), 2));
        int circleRadius = CanvasTextUtils.dpToPx(getContext(), 3);
        int smallCircleDistance = CanvasTextUtils.dpToPx(getContext(), 2);

        //getMaxNodeCount
        int maxNodeCount = getNodeList().size() > 1 ? getNodeList().size() - 1 : 1;

        //每个节点间距
        float avgNodeDistance = (trendDrawRect.width() - getInnerPadding() * 3) / maxNodeCount;
        // RECENT always spaces for seven slots (six gaps), whatever the node count. Example: width
        // 700 and padding 20 give (700 - 60) / 6 ≈ 106.7 per gap, so three nodes fill only the
        // left part. Other periods split the width by count - 1, or by 1 for zero or one node.
        if (trendPeriod == TrendPeriod.TREND_RECENT.ordinal())
        {
            avgNodeDistance = (trendDrawRect.width() - getInnerPadding() * 3) / 6;
        }

        //实际绘制矩形
        RectF actualDrawRect = new RectF(trendDrawRect);
        // Insets top and bottom by one dot diameter, so dots at 0 or 1 are not clipped; the fill
        // below still reaches the uninset bottom.
        actualDrawRect.top += (circleRadius * 2);
        actualDrawRect.bottom -= (circleRadius * 2);

        //上一个点的xy坐标
        float lastNodeX = -1, lastNodeY = -1;
        int drawAlpha = 30;

        //循环绘制每一个节点
        for (int index = 0; index < getNodeList().size(); index++)
        {
            // Example: inset height 200, bottom 300 and relative 0.25 give y = 300 - 50 = 250.
            // Since x uses the index, a skipped node still keeps its slot.
            float currentY = getNodeList().get(index).getTrendRelativeY();

            //如果小于0,就是没有的数据
            if (currentY < 0)
                continue;

            //算出对应坐标点
            float nodeX = actualDrawRect.left + index * avgNodeDistance;
            //算出绝对y坐标
            float nodeY = actualDrawRect.bottom - actualDrawRect.height() * currentY;

            //绘制圆点
            chartPaint.setColor(getLineColor());
            // The color is set again for each node because the white rings below change it.
            canvas.drawCircle(nodeX, nodeY, circleRadius, chartPaint);

            //绘制上个点和当前点连线
            if (!(lastNodeX < 0) && !(lastNodeY < 0))
            {
                //绘制背景
                Path backgroundPath = new Path();
                // A four-sided band from the segment down to the chart bottom, drawn at alpha 30
                // of 255.
                backgroundPath.moveTo(lastNodeX, lastNodeY);
                backgroundPath.lineTo(nodeX, nodeY);
                backgroundPath.lineTo(nodeX, trendDrawRect.bottom);
                backgroundPath.lineTo(lastNodeX, trendDrawRect.bottom);
                backgroundPath.lineTo(lastNodeX, lastNodeY);

                chartPaint.setAlpha(drawAlpha);
                canvas.drawPath(backgroundPath, chartPaint);
                // Goes back to opaque so the line itself is drawn solid.
                chartPaint.setAlpha(255);

                //填充线条
                canvas.drawLine(lastNodeX, lastNodeY, nodeX, nodeY, chartPaint);

                //绘制两个白色小圆环
                chartPaint.setColor(Color.WHITE);
                // Drawn after the line so the rings sit on top of its ends.
                canvas.drawCircle(lastNodeX, lastNodeY, smallCircleDistance, chartPaint);
                canvas.drawCircle(nodeX, nodeY, smallCircleDistance, chartPaint);
            }

            //设置xy坐标
            lastNodeX = nodeX;
            // Updated only for nodes with data, so a no-data node between two points gets bridged
            // by one segment.
            lastNodeY = nodeY;

        }

        //停止的时候绘制多一圈白圆
        canvas.drawCircle(lastNodeX, lastNodeY, smallCircleDistance, chartPaint);

        //绘制引导线
        drawGuideLine(canvas, actualDrawRect);
    }


    /**
     * 绘制引导线
     *
     * @param canvas
     * @param actualDrawRect
     */
    public void drawGuideLine(Canvas canvas, RectF actualDrawRect)
    {
        //未设置或者设置相对值为负数
        if (guideLineRelativeY < 0)
            return;

        Paint guideLinePaint = new Paint();
        guideLinePaint.setColor(guideLineColor);
        // Alpha is set after setColor because setColor also replaces the alpha.
        guideLinePaint.setAlpha(100);
        guideLinePaint.setStrokeWidth(CanvasTextUtils.dpToPx(getContext(), 1));

        // Top and bottom move to the same y, so the line is horizontal. Example: bottom 300,
        // height 200 and relative 0.5 put both at 200.
        RectF guideLineRect = new RectF(actualDrawRect);
        guideLineRect.top = guideLineRect.bottom - actualDrawRect.height() * guideLineRelativeY;
        guideLineRect.bottom -= actualDrawRect.height() * guideLineRelativeY;

        //画线
        canvas.drawLine(guideLineRect.left, guideLineRect.top, guideLineRect.right, guideLineRect.bottom, guideLinePaint);

        //箭头的矩形
        float arrowHeight = CanvasTextUtils.dpToPx(getContext(), 5);
        // The arrowhead is 5dp tall and 3.6dp wide, points right from the left edge and is centred
        // on the line.
        float triangleWidth = arrowHeight * 0.5f * 1.44f;

        //箭头三角形
        Path trianglePath = new Path();
        trianglePath.moveTo(guideLineRect.left, guideLineRect.top + 0.5f * arrowHeight);
        trianglePath.lineTo(guideLineRect.left + triangleWidth, guideLineRect.top);
        trianglePath.lineTo(guideLineRect.left, guideLineRect.top - 0.5f * arrowHeight);

        canvas.drawPath(trianglePath, guideLinePaint);
    }

    @Override
    public void setPack(LineTrendDataPack pack)
    {
        // The base class stores the pack first, and then the guide height is copied from it.
        super.setPack(pack);

        //设置引导线
        guideLineRelativeY = pack.getGuideLineRelativeY();
    }
}
