package com.ellelor.myvitals.utils;

import java.util.List;

/**
 * What one My Vitals trend card draws: the readings (values, with their times and levels), the
 * chart's top and bottom, the goal lines, and the texts of the last (or average) value and the
 * range. trendType is a TrendPeriod ordinal.
 */
public class MyVitalsTrendBean {
    private int trendType;
    private List<float[]> values;
    private List<Long> times;
    private List<Integer> levels;
    private String[] goals = {null}; // no goal line until a card sets its goals
    private float[] maxminValue;
    private String[] maxminValueStr;
    private String unitStr;
    private String lastOrAvgValue;
    private String maxRangeValue;
    private String minRangeValue;

    public int getTrendType() {
        return trendType;
    }

    public void setTrendType(int trendType) {
        this.trendType = trendType;
    }

    public List<float[]> getValues() {
        return values;
    }

    public void setValues(List<float[]> values) {
        this.values = values;
    }

    public List<Long> getTimes() {
        return times;
    }

    public void setTimes(List<Long> times) {
        this.times = times;
    }

    public List<Integer> getLevels() {
        return levels;
    }

    public void setLevels(List<Integer> levels) {
        this.levels = levels;
    }

    public String[] getGoals() {
        return goals;
    }

    public void setGoals(String[] goals) {
        this.goals = goals;
    }

    public float[] getMaxminValue() {
        return maxminValue;
    }

    public void setMaxminValue(float[] maxminValue) {
        this.maxminValue = maxminValue;
    }

    public String[] getMaxminValueStr() {
        return maxminValueStr;
    }

    public void setMaxminValueStr(String[] maxminValueStr) {
        this.maxminValueStr = maxminValueStr;
    }

    public String getUnitStr() {
        return unitStr;
    }

    public void setUnitStr(String unitStr) {
        this.unitStr = unitStr;
    }

    public String getLastOrAvgValue() {
        return lastOrAvgValue;
    }

    public void setLastOrAvgValue(String lastOrAvgValue) {
        this.lastOrAvgValue = lastOrAvgValue;
    }

    public String getMaxRangeValue() {
        return maxRangeValue;
    }

    public void setMaxRangeValue(String maxRangeValue) {
        this.maxRangeValue = maxRangeValue;
    }

    public String getMinRangeValue() {
        return minRangeValue;
    }

    public void setMinRangeValue(String minRangeValue) {
        this.minRangeValue = minRangeValue;
    }
}
