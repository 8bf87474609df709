/*
 * Mutable record with a phone-side ID, a BottleId string, creation and measure times, location,
 * time zone, and the ints BGValue, Medication, MTimeType and MeasureType. It also holds a note, a
 * device type and ID, and change-tracking fields, each with a plain getter and setter.
 */
package com.ellelor.cloud.dao;

public class BgNetData {
	/**
	 * The fields are package-private, so classes in the same package can write them without using
	 * the setters.
	 */
	String PhoneDataID = new String();
	String BottleId = new String();
	long PhoneCreateTime;
	double Lat;
	double Lon;
	long MeasureTime;
	float TimeZone;
	/**
	 * BGValue is an int, so a fractional value has to be turned into a whole number before
	 * setBGValue can store it. Medication, MTimeType and MeasureType are plain ints with no range
	 * check.
	 */
	int BGValue;
	int Medication;
	int MTimeType;
	int MeasureType; 
	String Note = new String(); //备注
	/**
	 * Unlike in the AM records, MechineType starts as an empty string rather than "AM3". It keeps
	 * that empty default unless setMechineType is called.
	 */
	String MechineType = new String();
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
	public int getBGValue() {
		return BGValue;
	}
	public void setBGValue(int bGValue) {
		BGValue = bGValue;
	}
	public int getMedication() {
		return Medication;
	}
	public void setMedication(int medication) {
		Medication = medication;
	}
	public int getMTimeType() {
		return MTimeType;
	}
	public void setMTimeType(int mTimeType) {
		MTimeType = mTimeType;
	}
	public int getMeasureType() {
		return MeasureType;
	}
	public void setMeasureType(int measureType) {
		MeasureType = measureType;
	}
	public String getBottleId() {
		return BottleId;
	}
	public void setBottleId(String bottleId) {
		BottleId = bottleId;
	}
	public long getMeasureTime() {
		return MeasureTime;
	}
	public void setMeasureTime(long measureTime) {
		MeasureTime = measureTime;
	}
	public String getNote() {
		return Note;
	}
	public void setNote(String note) {
		Note = note;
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
