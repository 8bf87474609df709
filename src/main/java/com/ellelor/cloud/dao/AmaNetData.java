/*
 * Mutable record with a phone-side ID and creation time, location, measure time and time zone,
 * calorie and step values, a device type and ID, and change-tracking fields. Each field is read
 * and written through a plain getter and setter with no validation.
 */
package com.ellelor.cloud.dao;

public class AmaNetData {
	
	/**
	 * Fields are package-private, so other classes in com.ellelor.cloud.dao can read or assign
	 * them directly without going through the setters.
	 */
	long PhoneCreateTime;
	/**
	 * String fields start as empty strings rather than null, so getters return non-null values
	 * until a setter is passed null.
	 */
	String PhoneDataID = new String();
	double Lat;
	double Lon;
	long MeasureTime;
	/**
	 * TimeZone is a float, so fractional values such as 5.5 can be stored. The int and long fields
	 * read 0 when they are never set.
	 */
	float TimeZone;
	float Calories;
	int StepLength;
	int Steps;
	int SunCalories;
	int SunSteps;
	/**
	 * MechineType defaults to "AM3" until setMechineType replaces it.
	 */
	String MechineType = "AM3";
	String MechineDeviceID = new String();
	int ChangeType;
	long LastChangeTime;
	
	
	public int getChangeType() {
		return ChangeType;
	}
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
	public float getCalories() {
		return Calories;
	}
	public void setCalories(float calories) {
		Calories = calories;
	}
	public int getStepLength() {
		return StepLength;
	}
	public void setStepLength(int stepLength) {
		StepLength = stepLength;
	}
	public int getSteps() {
		return Steps;
	}
	public void setSteps(int steps) {
		Steps = steps;
	}
	public int getSunCalories() {
		return SunCalories;
	}
	public void setSunCalories(int sunCalories) {
		SunCalories = sunCalories;
	}
	public int getSunSteps() {
		return SunSteps;
	}
	public void setSunSteps(int sunSteps) {
		SunSteps = sunSteps;
	}
	public long getMeasureTime() {
		return MeasureTime;
	}
	public void setMeasureTime(long measureTime) {
		MeasureTime = measureTime;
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
