/*
 * Holds the numbers for one chart bucket (an hour of a day, or a day or month of a week, month or
 * year view), filled by AmTrendsTools. Every field starts at zero and has package access, so
 * AmTrendsTools adds into step and calories directly and sets only some of the fields, depending
 * on the view. The last bucket of a week, month or year map also carries summary values for the
 * whole range.
 */
package com.ellelor.trends.am.utils;

public class AmTrends
{
	/**
	 * 本次值
	 */
	float totalCalories;
	
	
	/**
	 * 本次值
	 */
	float totalCaloriesCount;
	/**
	 * 本次值
	 */
	float totalStepCount;
	public float getTotalCalories() {
		return totalCalories;
	}
	public void setTotalCalories(float totalCalories) {
		this.totalCalories = totalCalories;
	}
	public float getTotalCaloriesCount() {
		return totalCaloriesCount;
	}
	public void setTotalCaloriesCount(float totalCaloriesCount) {
		this.totalCaloriesCount = totalCaloriesCount;
	}
	public float getTotalStepCount() {
		return totalStepCount;
	}
	public void setTotalStepCount(float totalStepCount) {
		this.totalStepCount = totalStepCount;
	}
	/**
	 * x轴，本次值
	 */
	int step;
	/**
	 * y轴本次值
	 */
	float calories;
	
	/**
	 * 本次值
	 */
	public int getStep() {
		return step;
	}
	/**
	 * 本次值
	 */
	public void setStep(int step) {
		this.step = step;
	}
	/**
	 * y轴，本次值
	 */
	public float getCalories() {
		return calories;
	}
	/**
	 * y轴，本次值
	 */
	public void setCalories(float calories) {
		this.calories = calories;
	}
	
	
	
	/**
	 * x轴，一天中，最大，周，月
	 */
	int step_max;
	
	/**
	 * x轴，一天中，最小，周，月
	 */
	int step_min;
//**************运动步数*******************
	/**
	 * 步数的数量 当天  
	 */
	int step_num;
	
	
	/**
	 * In the year view this holds the year's running step total divided by the number of day
	 * reports. In week and month views that running total is never raised, so the result stays 0.
	 */
	int step_month;
	public int getStep_max() {
		return step_max;
	}
	public void setStep_max(int step_max) {
		this.step_max = step_max;
	}
	public int getStep_min() {
		return step_min;
	}
	public void setStep_min(int step_min) {
		this.step_min = step_min;
	}
	
	/**
	 * 步数的数量  当天
	 */
	public int getStep_num() {
		return step_num;
	}
	/**
	 * 步数的数量  当天
	 */
	public void setStep_num(int step_num) {
		this.step_num = step_num;
	}
	/**
	 * 每月
	 */
	public int getStep_month() {
		return step_month;
	}
	/**
	 * 每月
	 */
	public void setStep_month(int step_month) {
		this.step_month = step_month;
	}
	/////////////////////////////////////////////
	/**
	 * y轴，一天中，最大，周，月
	 */
	float calories_max;
	
	public float getCalories_max() {
		return calories_max;
	}
	public void setCalories_max(float calories_max) {
		this.calories_max = calories_max;
	}
	public float getCalories_min() {
		return calories_min;
	}
	public void setCalories_min(float calories_min) {
		this.calories_min = calories_min;
	}
	public float getCalories_month() {
		return calories_month;
	}
	public void setCalories_month(float calories_month) {
		this.calories_month = calories_month;
	}
	/**
	 * y轴，一天中，最小，周，月
	 */
	float calories_min;
	
	/**
	 * 每月
	 */
	float calories_month;
//**************运动卡路里*******************
	
	
	int step_average;
	/**
	 * step_average and step_total are written only into the last bucket. step_total is the step
	 * total of all bucketed reports. step_average is that total divided by the report count, using
	 * integer division.
	 */
	int step_total;
	/**
	 * Number of days added into step_sum. In the year view only days with non-zero steps count. In
	 * week and month views only days with more than zero steps count.
	 */
	int step_no;
	int step_sum;
	/**
	 * Set after bucketing to step_sum / step_no with integer division, and only when step_no > 0.
	 * Otherwise it stays 0; for example, 9000 steps over 2 days gives 4500.
	 */
	int step_aver;
	
	
	/**
	 * In week and month views this is raised together with step_no, so only on days with positive
	 * steps, whatever their calories.
	 */
	float calories_no;
	float calories_sum;
	/**
	 * Float mean of calories_sum over calories_no. It stays 0 when no day was counted.
	 */
	float calories_aver;
	public int getStep_average() {
		return step_average;
	}
	public void setStep_average(int step_average) {
		this.step_average = step_average;
	}
	public int getStep_total() {
		return step_total;
	}
	public void setStep_total(int step_total) {
		this.step_total = step_total;
	}
	public int getStep_no() {
		return step_no;
	}
	public void setStep_no(int step_no) 
	{
		this.step_no = step_no;
		
	}
	public int getStep_sum() {
		return step_sum;
	}
	public void setStep_sum(int step_sum) {
		this.step_sum = step_sum;
	}
	public int getStep_aver() {
		return step_aver;
	}
	public void setStep_aver(int step_aver) {
		this.step_aver = step_aver;
	}
	public float getCalories_no() {
		return calories_no;
	}
	public void setCalories_no(float calories_no) {
		this.calories_no = calories_no;
	}
	public float getCalories_sum() {
		return calories_sum;
	}
	public void setCalories_sum(float calories_sum) {
		this.calories_sum = calories_sum;
	}
	public float getCalories_aver() {
		return calories_aver;
	}
	public void setCalories_aver(float calories_aver) {
		this.calories_aver = calories_aver;
	}
	
	
}
