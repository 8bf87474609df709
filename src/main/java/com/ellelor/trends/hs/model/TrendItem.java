package com.ellelor.trends.hs.model;

/**
 * One point of a scale's environment trend (HS6 humidity or temperature): its value and
 * measure time.
 */
public class TrendItem {
    private float value;
    private long time;

    public float getValue() { return value; }
    public void setValue(float value) { this.value = value; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
}
