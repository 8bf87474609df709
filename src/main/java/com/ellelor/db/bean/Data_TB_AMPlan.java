/*
 * Holds one activity goal row as plain mutable fields, with a getter and setter for each column.
 * No method checks or derives anything, so the bean returns exactly what callers set. String
 * columns start as "" and numeric ones at 0, so a newly built instance reads as an empty row and
 * never hands back null until a setter is given null.
 */
package com.ellelor.db.bean;

/**
 * One activity goal (steps plan) row of TB_GoalActive / TB_GoalActive_up.
 */
public class Data_TB_AMPlan {

	/**
	 * Starts as "", like every String field here, so reads stay non-null unless null is set
	 * explicitly.
	 */
	private String userID = "";
	private int changeType;
	private long lastChangeTime;
	private String phoneDataID = "";
	private long phoneCreateTime;
	/**
	 * Lat and lon are doubles, while timeZone is a float and so can hold a fractional offset.
	 */
	private double lat;
	private double lon;
	private float timeZone;
	/**
	 * startTime and endTime are stored independently, and nothing here checks that endTime comes
	 * after startTime.
	 */
	private long startTime;
	private long endTime;
	/**
	 * planSteps is an int count, while planCalories and planDistance are floats; every setter
	 * accepts zero or negative values unchanged.
	 */
	private int planSteps;
	private float planCalories;
	private float planDistance;
	/**
	 * The Mechine spelling carries into the accessor names getMechineType and getMechineDeviceID,
	 * which callers must use as written.
	 */
	private String mechineType = "";
	private String mechineDeviceID = "";

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public int getChangeType() {
		return changeType;
	}

	public void setChangeType(int changeType) {
		this.changeType = changeType;
	}

	public long getLastChangeTime() {
		return lastChangeTime;
	}

	public void setLastChangeTime(long lastChangeTime) {
		this.lastChangeTime = lastChangeTime;
	}

	public String getPhoneDataID() {
		return phoneDataID;
	}

	public void setPhoneDataID(String phoneDataID) {
		this.phoneDataID = phoneDataID;
	}

	public long getPhoneCreateTime() {
		return phoneCreateTime;
	}

	public void setPhoneCreateTime(long phoneCreateTime) {
		this.phoneCreateTime = phoneCreateTime;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public float getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(float timeZone) {
		this.timeZone = timeZone;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getPlanSteps() {
		return planSteps;
	}

	public void setPlanSteps(int planSteps) {
		this.planSteps = planSteps;
	}

	public float getPlanCalories() {
		return planCalories;
	}

	public void setPlanCalories(float planCalories) {
		this.planCalories = planCalories;
	}

	public float getPlanDistance() {
		return planDistance;
	}

	public void setPlanDistance(float planDistance) {
		this.planDistance = planDistance;
	}

	public String getMechineType() {
		return mechineType;
	}

	public void setMechineType(String mechineType) {
		this.mechineType = mechineType;
	}

	public String getMechineDeviceID() {
		return mechineDeviceID;
	}

	public void setMechineDeviceID(String mechineDeviceID) {
		this.mechineDeviceID = mechineDeviceID;
	}

}
