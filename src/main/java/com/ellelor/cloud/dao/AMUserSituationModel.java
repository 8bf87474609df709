/*
 * Holds one record made of a phone-side ID, a creation time and six independent int counters. Each
 * getter and setter returns or stores its value unchanged, with no range checks.
 */
package com.ellelor.cloud.dao;

public class AMUserSituationModel {
	/**
	 * None of the fields has an initializer, so a new instance reads 0 for the long and for every
	 * counter, and null for PhoneDataID, until the matching setter runs.
	 */
	private long PhoneCreateTime;
	private String PhoneDataID;
	private int StepViewCount;
	private int DistanceViewCount;
	private int CalariesViewCount;
	private int TargetViewCount;
	private int SwimSumViewCount;
	private int SwimGoalViewCount;
	public long getPhoneCreateTime() {
		return PhoneCreateTime;
	}
	public void setPhoneCreateTime(long phoneCreateTime) {
		PhoneCreateTime = phoneCreateTime;
	}
	public String getPhoneDataID() {
		return PhoneDataID;
	}
	public void setPhoneDataID(String phoneDataID) {
		PhoneDataID = phoneDataID;
	}
	public int getStepViewCount() {
		return StepViewCount;
	}
	/**
	 * Negative or overflowing values are stored as given, and nothing in the class increments a
	 * counter, so any counting happens in callers.
	 */
	public void setStepViewCount(int stepViewCount) {
		StepViewCount = stepViewCount;
	}
	public int getDistanceViewCount() {
		return DistanceViewCount;
	}
	public void setDistanceViewCount(int distanceViewCount) {
		DistanceViewCount = distanceViewCount;
	}
	public int getCalariesViewCount() {
		return CalariesViewCount;
	}
	public void setCalariesViewCount(int calariesViewCount) {
		CalariesViewCount = calariesViewCount;
	}
	public int getTargetViewCount() {
		return TargetViewCount;
	}
	public void setTargetViewCount(int targetViewCount) {
		TargetViewCount = targetViewCount;
	}
	public int getSwimSumViewCount() {
		return SwimSumViewCount;
	}
	public void setSwimSumViewCount(int swimSumViewCount) {
		SwimSumViewCount = swimSumViewCount;
	}
	public int getSwimGoalViewCount() {
		return SwimGoalViewCount;
	}
	public void setSwimGoalViewCount(int swimGoalViewCount) {
		SwimGoalViewCount = swimGoalViewCount;
	}
	
	

}
