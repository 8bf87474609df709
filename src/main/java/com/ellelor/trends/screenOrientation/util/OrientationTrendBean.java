package com.ellelor.trends.screenOrientation.util;

import java.util.List;

/**
 * What one landscape trend chart draws: the points (values, one float[] per time) and their
 * texts (valuesDisplay), the times, the first and last measure time of all the data (limits,
 * for paging), the range {max, min} with its labels, goals and levels (BP), the unit and the
 * drawable shown as the chart's tag.
 */
public class OrientationTrendBean {
    private List<Long> times;
    private List<float[]> values;
    private List<String> valuesDisplay;
    private long[] limits;
    private float[] maxminValue;
    private String[] maxminValueStr;
    private String unitStr;
    private String[] goals;
    private List<Integer> levels;
    private int tagRes;

    public List<Long> getTimes() { return times; }
    public void setTimes(List<Long> times) { this.times = times; }
    public List<float[]> getValues() { return values; }
    public void setValues(List<float[]> values) { this.values = values; }
    public List<String> getValuesDisplay() { return valuesDisplay; }
    public void setValuesDisplay(List<String> valuesDisplay) { this.valuesDisplay = valuesDisplay; }
    public long[] getLimits() { return limits; }
    public void setLimits(long[] limits) { this.limits = limits; }
    public float[] getMaxminValue() { return maxminValue; }
    public void setMaxminValue(float[] maxminValue) { this.maxminValue = maxminValue; }
    public String[] getMaxminValueStr() { return maxminValueStr; }
    public void setMaxminValueStr(String[] maxminValueStr) { this.maxminValueStr = maxminValueStr; }
    public String getUnitStr() { return unitStr; }
    public void setUnitStr(String unitStr) { this.unitStr = unitStr; }
    public String[] getGoals() { return goals; }
    public void setGoals(String[] goals) { this.goals = goals; }
    public List<Integer> getLevels() { return levels; }
    public void setLevels(List<Integer> levels) { this.levels = levels; }
    public int getTagRes() { return tagRes; }
    public void setTagRes(int tagRes) { this.tagRes = tagRes; }
}
