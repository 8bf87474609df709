/*
 * One point of a trend line: its height relative to the chart, plus a main and a sub date label.
 * The height defaults to NO_DATA_Y. LineTrendView draws no dot for any node below zero and joins
 * the points on either side of it instead.
 */
package com.ellelor.trends.hs.model;

/**
 * 该类是所有类型趋势节点的封装
 */
public class TrendNode
{
    //无数据的trendY
    public static final float NO_DATA_Y = -1f;

    /**
     * 相对y坐标，无数据时为NO_DATA_Y
     */
    private float trendRelativeY = NO_DATA_Y;

    /**
     * 主日期
     */
    private String mainDate;

    /**
     * 副日期
     */
    private String subDate;

    public TrendNode()
    {

    }

    /**
     * Goes through the setters with no range check, so negative heights are stored as no-data
     * points.
     */
    public TrendNode(float trendRelativeY, String mainDate, String subDate)
    {
        setTrendRelativeY(trendRelativeY);
        setMainDate(mainDate);
        setSubDate(subDate);
    }


    public float getTrendRelativeY()
    {
        return trendRelativeY;
    }

    public String getMainDate()
    {
        return mainDate;
    }

    public String getSubDate()
    {
        return subDate;
    }

    public void setTrendRelativeY(float trendRelativeY)
    {
        this.trendRelativeY = trendRelativeY;
    }

    public void setMainDate(String mainDate)
    {
        this.mainDate = mainDate;
    }

    public void setSubDate(String subDate)
    {
        this.subDate = subDate;
    }
}
