/*
 * Holds one hour's activity totals and, on one entry, the whole day's statistics, as filled by
 * AmResultTool.dealWithDayMap; it stores values and computes nothing.
 */
package com.ellelor.result.am.utils;

/**
 * 活动趋势
 *
 */
public class AmResultTrends {


    /**
     * The calorie fields differ in scope: dealWithDayMap puts the hour's sum in calories, but
     * writes calories_max (largest hourly sum) and caloriesTotal (sum of positive record calories)
     * on the hour-23 entry.
     */
    float calories_max;
    float caloriesTotal;
    float calories;

    int step;
    /**
     * Number of records in the day, not a step count; dealWithDayMap writes it, step_min and
     * step_max on the hour-23 entry, while step holds each hour's sum.
     */
    int step_num;
    int step_min;
    int step_max ;
    int step_month;

    public float getCalories() {
        return calories;
    }
    public void setCalories(float calories) {
        this.calories = calories;
    }
    
    public float getCalories_max() {
        return calories_max;
    }
    public void setCalories_max(float calories_max) {
        this.calories_max = calories_max;
    }

    public float getCaloriesTotal() {
        return caloriesTotal;
    }
    public void setCaloriesTotal(float caloriesTotal) {
        this.caloriesTotal = caloriesTotal;
    }

    long measureTime;
    /**
     * dealWithDayMap sets this to the start of the hour, e.g. 14:00:00 for a 14:37 record.
     */
    long indexTime;

    public long getIndexTime() {
        return indexTime;
    }

    public void setIndexTime(long indexTime) {
        this.indexTime = indexTime;
    }

    /**
     * 测量实际时间
     * @return
     */
    public long getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(long measureTime) {
        this.measureTime = measureTime;
    }
 
    /**
     * Holds a running count across the day, not a per-hour count.
     */
    int spend5MinuteSum;

    public int getSpend5MinuteSum() {
    	return spend5MinuteSum;
    }

    public void setSpend5MinuteSum(int spend5MinuteSum) {
    	this.spend5MinuteSum = spend5MinuteSum;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getStep_num() {
        return step_num;
    }

    public void setStep_num(int step_num) {
        this.step_num = step_num;
    }

    public int getStep_min() {
        return step_min;
    }

    public void setStep_min(int step_min) {
        this.step_min = step_min;
    }

    public int getStep_max() {
        return step_max;
    }

    public void setStep_max(int step_max) {
        this.step_max = step_max;
    }

    public int getStep_month() {
        return step_month;
    }

    public void setStep_month(int step_month) {
        this.step_month = step_month;
    }
}
