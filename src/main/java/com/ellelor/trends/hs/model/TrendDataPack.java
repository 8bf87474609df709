/*
 * Holds what one trend chart row needs: a type code, titles, limit arrow strings, background text,
 * a line color and the nodes to plot. It is a plain bean with no checks, so every field stays null
 * or zero until it is set. LineTrendDataPack extends it with a guide line height.
 */
package com.ellelor.trends.hs.model;

import java.util.List;

public class TrendDataPack
{
    //数据类型，TrendType
    private int trendType;

    //子标题（主要是单位和颜色状态）
    private String unitString;

    //上限箭头字符
    private String upLimitString;

    //下限箭头字符
    private String downLimitString;


    //背景文字
    private String backgroundText;

    //展示数据集合
    private List<TrendNode> nodeList;

    //趋势线的颜色
    private int lineColor;

    //主标题
    private String mainTitle;

    public TrendDataPack()
    {

    }


    public String getUnitString()
    {
        return unitString;
    }

    public void setUnitString(String unitString)
    {
        this.unitString = unitString;
    }

    public String getUpLimitString()
    {
        return upLimitString;
    }

    public void setUpLimitString(String upLimitString)
    {
        this.upLimitString = upLimitString;
    }

    public String getDownLimitString()
    {
        return downLimitString;
    }

    public void setDownLimitString(String downLimitString)
    {
        this.downLimitString = downLimitString;
    }

    public String getBackgroundText()
    {
        return backgroundText;
    }

    public void setBackgroundText(String backgroundText)
    {
        this.backgroundText = backgroundText;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in the pack.
     */
    public List<TrendNode> getNodeList()
    {
        return nodeList;
    }

    /**
     * Stores the reference as given; null is accepted.
     */
    public void setNodeList(List<TrendNode> nodeList)
    {
        this.nodeList = nodeList;
    }

    /**
     * Zero until setLineColor is called.
     */
    public int getLineColor()
    {
        return lineColor;
    }

    public void setLineColor(int lineColor)
    {
        this.lineColor = lineColor;
    }

    public String getMainTitle()
    {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle)
    {
        this.mainTitle = mainTitle;
    }

    public int getTrendType()
    {
        return trendType;
    }

    /**
     * The int type code; it starts at 0.
     */
    public void setTrendType(int trendType)
    {
        this.trendType = trendType;
    }
}
