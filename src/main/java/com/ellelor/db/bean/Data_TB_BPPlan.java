/*
 * Carries one blood-pressure plan row as a mutable bean, with a getter and setter for each field
 * and no logic between them. Its four String fields start empty and its numeric fields start at
 * zero. Setters store null or any number as given, and nothing checks that StartTime comes before
 * EndTime or relates TargetHP to TargetLP.
 */
package com.ellelor.db.bean;

/**
 * 血压计划表
 */
public class Data_TB_BPPlan {

	/**
	 * userID and MechineType get their empty default only from these initializers, because the
	 * constructor does not assign them.
	 */
	private String userID = "";

	private int ChangeType;

	private long LastChangeTime;

	private String PhoneDataID = "";

	private long PhoneCreateTime;

	private double Lat;

	private double Lon;

	private float TimeZone;

	/**
	 * StartTime and EndTime are raw longs stored as given, so an end earlier than the start is
	 * accepted.
	 */
	private long StartTime;

	private long EndTime;

	private int TargetHP;

	private int TargetLP;

	private String MechineType = "";

	private String MechineDeviceID = "";

	/**
	 * The declarations already make PhoneDataID and MechineDeviceID empty; the constructor assigns
	 * a new empty String to each again, so both are empty before any setter runs.
	 */
	public Data_TB_BPPlan() {
		PhoneDataID = new String();
		MechineDeviceID = new String();
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public int getChangeType() {
		return ChangeType;
	}

	/**
	 * Setter parameters are lowercase while the fields are capitalized, so these assignments reach
	 * the field without this.
	 */
	public void setChangeType(int changeType) {
		ChangeType = changeType;
	}

	public long getLastChangeTime() {
		return LastChangeTime;
	}

	public void setLastChangeTime(long lastChangeTime) {
		LastChangeTime = lastChangeTime;
	}

	public String getPhoneDataID() {
		return PhoneDataID;
	}

	public void setPhoneDataID(String phoneDataID) {
		PhoneDataID = phoneDataID;
	}

	public long getPhoneCreateTime() {
		return PhoneCreateTime;
	}

	public void setPhoneCreateTime(long phoneCreateTime) {
		PhoneCreateTime = phoneCreateTime;
	}

	public double getLat() {
		return Lat;
	}

	public void setLat(double lat) {
		Lat = lat;
	}

	public double getLon() {
		return Lon;
	}

	public void setLon(double lon) {
		Lon = lon;
	}

	public float getTimeZone() {
		return TimeZone;
	}

	public void setTimeZone(float timeZone) {
		TimeZone = timeZone;
	}

	public long getStartTime() {
		return StartTime;
	}

	public void setStartTime(long startTime) {
		StartTime = startTime;
	}

	public long getEndTime() {
		return EndTime;
	}

	public void setEndTime(long endTime) {
		EndTime = endTime;
	}

	public int getTargetHP() {
		return TargetHP;
	}

	public void setTargetHP(int targetHP) {
		TargetHP = targetHP;
	}

	public int getTargetLP() {
		return TargetLP;
	}

	public void setTargetLP(int targetLP) {
		TargetLP = targetLP;
	}

	public String getMechineType() {
		return MechineType;
	}

	public void setMechineType(String mechineType) {
		MechineType = mechineType;
	}

	public String getMechineDeviceID() {
		return MechineDeviceID;
	}

	public void setMechineDeviceID(String mechineDeviceID) {
		MechineDeviceID = mechineDeviceID;
	}
}
