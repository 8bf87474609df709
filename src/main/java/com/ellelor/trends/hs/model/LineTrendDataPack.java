/*
 * Adds a guide line height to the chart pack, as a fraction of the drawing height.
 * LineTrendView.setPack copies it, and a value below zero, -1 by default, draws no guide line.
 */
package com.ellelor.trends.hs.model;

public class LineTrendDataPack extends TrendDataPack
{
    /**
     * 引导线，-1则关闭该功能
     */
    private float guideLineRelativeY = -1;

    public LineTrendDataPack()
    {

    }

    public float getGuideLineRelativeY()
    {
        return guideLineRelativeY;
    }

    public void setGuideLineRelativeY(float guideLineRelativeY)
    {
        this.guideLineRelativeY = guideLineRelativeY;
    }
}
