/*
 * Plain holder for a time window: start and end hour and minute as ints, a model string and a long
 * timestamp, with a getter and setter for each.
 */
package com.ellelor.cloud.dao.BPM1;

public class TFConfigModel {

    /**
     * Nothing checks that hours and minutes fall in range or that the end comes after the start,
     * so any int values are stored as given.
     */
    private int EndTimeHour;
    private int StartTimeMinute;
    private String Model;
    /**
     * This is a long timestamp that stays 0 until it is set, and the class does not fix its unit.
     */
    private long TFTs;
    private int StartTimeHour;
    private int EndTimeMinute;

    public int getEndTimeHour() {
        return EndTimeHour;
    }

    public void setEndTimeHour(int EndTimeHour) {
        this.EndTimeHour = EndTimeHour;
    }

    public int getEndTimeMinute() {
        return EndTimeMinute;
    }

    public void setEndTimeMinute(int EndTimeMinute) {
        this.EndTimeMinute = EndTimeMinute;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String Model) {
        this.Model = Model;
    }

    public int getStartTimeHour() {
        return StartTimeHour;
    }

    public void setStartTimeHour(int StartTimeHour) {
        this.StartTimeHour = StartTimeHour;
    }

    public int getStartTimeMinute() {
        return StartTimeMinute;
    }

    public void setStartTimeMinute(int StartTimeMinute) {
        this.StartTimeMinute = StartTimeMinute;
    }

    public long getTFTs() {
        return TFTs;
    }

    public void setTFTs(long TFTs) {
        this.TFTs = TFTs;
    }

}
