/*
 * Holds one hour's swim totals; AmResultToolSwim.dealWithDayMap adds section calories into
 * calories and section coast time into spendTime.
 */
package com.ellelor.result.am.utils;

/**
 * 游泳趋势
 *
 */
public class AmResultTrendsSwim {

    /** 卡路里最大值 */
    float calories_max;
    /** 卡路里总和 */
    int caloriesTotal;
    /** 卡路里 */
    float calories;
 

    /** 运动截止时间  */
    long endTime;
 
    /** 运动时间 */
    int spendTime;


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

    /**
     * caloriesTotal is an int while the other calorie fields are floats, so a float sum needs a
     * cast to set it.
     */
    public int getCaloriesTotal() {
        return caloriesTotal;
    }
    public void setCaloriesTotal(int caloriesTotal) {
        this.caloriesTotal = caloriesTotal;
    }

 
    public long getEndTime() {
    	return endTime;
    }
    public void setEndTime(long endTime) {
    	this.endTime = endTime;
    }
    public int getSpendTime() {
    	return spendTime;
    }
    public void setSpendTime(int spendTime) {
    	this.spendTime = spendTime;
    }
}
