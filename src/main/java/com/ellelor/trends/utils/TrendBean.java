package com.ellelor.trends.utils;

import java.util.List;

/**
 * What one trend chart draws: the points (values, one float[] per time), their times, the
 * range {max, min} of the y axis with its labels, the goals and levels (BP), the unit and the
 * period (a TrendPeriod ordinal).
 */
public class TrendBean {
    private List<Long> times;
    private List<float[]> values;
    private float[] maxminValue;
    private String[] maxminValueStr;
    private String unitStr;
    private int trendType;
    private String[] goals;
    private List<Integer> levels;

    public List<Long> getTimes() { return times; }
    public void setTimes(List<Long> times) { this.times = times; }
    public List<float[]> getValues() { return values; }
    public void setValues(List<float[]> values) { this.values = values; }
    public float[] getMaxminValue() { return maxminValue; }
    public void setMaxminValue(float[] maxminValue) { this.maxminValue = maxminValue; }
    public String[] getMaxminValueStr() { return maxminValueStr; }
    public void setMaxminValueStr(String[] maxminValueStr) { this.maxminValueStr = maxminValueStr; }
    public String getUnitStr() { return unitStr; }
    public void setUnitStr(String unitStr) { this.unitStr = unitStr; }
    public int getTrendType() { return trendType; }
    public void setTrendType(int trendType) { this.trendType = trendType; }
    public String[] getGoals() { return goals; }
    public void setGoals(String[] goals) { this.goals = goals; }
    public List<Integer> getLevels() { return levels; }
    public void setLevels(List<Integer> levels) { this.levels = levels; }
}
