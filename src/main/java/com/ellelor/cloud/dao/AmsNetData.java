/*
 * Mutable record with a phone-side ID and creation time, location, measure time and time zone, a
 * TimeSectionID string, an int SleepLevel, a device type and ID, and change-tracking fields. All
 * fields are handled by plain getters and setters.
 */
package com.ellelor.cloud.dao;

public class AmsNetData {
	/**
	 * The fields are package-private, so classes in the same package can assign them directly and
	 * skip the setters.
	 */
	long PhoneCreateTime ;
	String PhoneDataID = new String();
	
	double Lat ;
	double Lon ;
	long MeasureTime ;
	float TimeZone;
	/**
	 * TimeSectionID and the other String fields begin empty rather than null. SleepLevel,
	 * ChangeType and the long times begin at 0.
	 */
	String TimeSectionID = new String();
	int SleepLevel;
	/**
	 * Defaults to "AM3", the same default used by the other AM-prefixed records in this package.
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
	public int getSleepLevel() {
		return SleepLevel;
	}
	public void setSleepLevel(int sleepLevel) {
		SleepLevel = sleepLevel;
	}
	public String getTimeSectionID() {
		return TimeSectionID;
	}
	public void setTimeSectionID(String timeSectionID) {
		TimeSectionID = timeSectionID;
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
