package com.ellelor.db.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One day of an activity tracker: steps, calories, sleep and the marked sleep, workout and walk periods.
 */
public class Data_TB_AM3S implements Serializable {

	private String sportDataId = "";
	private long date;
	private long endDate;
	private int steps;
	private float distance;
	private int stepLength;
	private float calories;
	private int totalSleep;
	private int lightSleep;
	private int deepSleep;
	private int awake;
	private int fallSleep;
	private boolean hasFourSection;
	private String comment = "";
	private long commentTS;
	private long lastChangeTS;
	private ArrayList<AM3SPeriodSymbol> sleepDetails = new ArrayList<AM3SPeriodSymbol>();
	private ArrayList<AM3SPeriodSymbol> workoutDetails = new ArrayList<AM3SPeriodSymbol>();
	private ArrayList<AM3SPeriodSymbol> walkDetails = new ArrayList<AM3SPeriodSymbol>();
	private ArrayList<AM3SPeriodSymbol> walkDetailsWhileSleep = new ArrayList<AM3SPeriodSymbol>();
	private ArrayList<String> sleepDataId = new ArrayList<String>();
	private ArrayList<String> sleepSectionIdList = new ArrayList<String>();

	public String getSportDataId() {
		return sportDataId;
	}

	public void setSportDataId(String sportDataId) {
		this.sportDataId = sportDataId;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public int getSteps() {
		return steps;
	}

	public void setSteps(int steps) {
		this.steps = steps;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public int getStepLength() {
		return stepLength;
	}

	public void setStepLength(int stepLength) {
		this.stepLength = stepLength;
	}

	public float getCalories() {
		return calories;
	}

	public void setCalories(float calories) {
		this.calories = calories;
	}

	public int getTotalSleep() {
		return totalSleep;
	}

	public void setTotalSleep(int totalSleep) {
		this.totalSleep = totalSleep;
	}

	public int getLightSleep() {
		return lightSleep;
	}

	public void setLightSleep(int lightSleep) {
		this.lightSleep = lightSleep;
	}

	public int getDeepSleep() {
		return deepSleep;
	}

	public void setDeepSleep(int deepSleep) {
		this.deepSleep = deepSleep;
	}

	public int getAwake() {
		return awake;
	}

	public void setAwake(int awake) {
		this.awake = awake;
	}

	public int getFallSleep() {
		return fallSleep;
	}

	public void setFallSleep(int fallSleep) {
		this.fallSleep = fallSleep;
	}

	public boolean isHasFourSection() {
		return hasFourSection;
	}

	public void setHasFourSection(boolean hasFourSection) {
		this.hasFourSection = hasFourSection;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public long getCommentTS() {
		return commentTS;
	}

	public void setCommentTS(long commentTS) {
		this.commentTS = commentTS;
	}

	public long getLastChangeTS() {
		return lastChangeTS;
	}

	public void setLastChangeTS(long lastChangeTS) {
		this.lastChangeTS = lastChangeTS;
	}

	public ArrayList<AM3SPeriodSymbol> getSleepDetails() {
		return sleepDetails;
	}

	public void setSleepDetails(ArrayList<AM3SPeriodSymbol> sleepDetails) {
		this.sleepDetails = sleepDetails;
	}

	public ArrayList<AM3SPeriodSymbol> getWorkoutDetails() {
		return workoutDetails;
	}

	public void setWorkoutDetails(ArrayList<AM3SPeriodSymbol> workoutDetails) {
		this.workoutDetails = workoutDetails;
	}

	public ArrayList<AM3SPeriodSymbol> getWalkDetails() {
		return walkDetails;
	}

	public void setWalkDetails(ArrayList<AM3SPeriodSymbol> walkDetails) {
		this.walkDetails = walkDetails;
	}

	public ArrayList<AM3SPeriodSymbol> getWalkDetailsWhileSleep() {
		return walkDetailsWhileSleep;
	}

	public void setWalkDetailsWhileSleep(ArrayList<AM3SPeriodSymbol> walkDetailsWhileSleep) {
		this.walkDetailsWhileSleep = walkDetailsWhileSleep;
	}

	public ArrayList<String> getSleepDataId() {
		return sleepDataId;
	}

	public void setSleepDataId(ArrayList<String> sleepDataId) {
		this.sleepDataId = sleepDataId;
	}

	public ArrayList<String> getSleepSectionIdList() {
		return sleepSectionIdList;
	}

	public void setSleepSectionIdList(ArrayList<String> sleepSectionIdList) {
		this.sleepSectionIdList = sleepSectionIdList;
	}

	/** Total sleep in minutes: light, deep and awake are counted in 5-minute slots. */
	public int countTotalSleep() {
		return (lightSleep + deepSleep + awake) * 5;
	}

	/** Sum of the workout periods' minutes. */
	public int countWorkOutTime() {
		int sum = 0;
		for (AM3SPeriodSymbol symbol : workoutDetails) {
			sum += symbol.getLastTime();
		}
		return sum;
	}

	/** Walking time in minutes: each walk period is one 5-minute slot. */
	public int countWalkingTime() {
		return walkDetails.size() * 5;
	}

}
