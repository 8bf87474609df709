/*
 * Mutable record with a phone-side ID and creation time, location, measure time and time zone, and
 * a Wave string. It also holds the ints PR, Result and Activity, a note, the ints FlowRate and
 * ResultSource, a device type and ID, and change-tracking fields, each with a plain getter and
 * setter.
 */
package com.ellelor.cloud.dao;

public class BoNetData {
	
	/**
	 * The fields are package-private, so classes in the same package can set them directly.
	 * Strings start empty and numbers start at 0.
	 */
	String PhoneDataID = new String();
	long PhoneCreateTime ;
	double Lat;
	double Lon;
	long MeasureTime;
	float TimeZone;
	/**
	 * Wave is a single String stored as given, and this class neither builds nor parses its
	 * contents.
	 */
	String Wave = new String();
	int PR;
	int Result;
	int Activity;
	String Note = new String(); //备注
	
	/**
	 * FlowRate and ResultSource are plain ints accepted without any range check, just like PR and
	 * Result.
	 */
	int FlowRate ;
	int ResultSource;
	/**
	 * MechineType starts empty, as in BgNetData, instead of "AM3" as in the AM records.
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
	public int getActivity() {
		return Activity;
	}
	public void setActivity(int activity) {
		Activity = activity;
	}
	public String getWave() {
		return Wave;
	}
	public void setWave(String wave) {
		Wave = wave;
	}
	public int getPR() {
		return PR;
	}
	public void setPR(int pR) {
		PR = pR;
	}
	public int getResult() {
		return Result;
	}
	public void setResult(int result) {
		Result = result;
	}
	public int getFlowRate() {
		return FlowRate;
	}
	public void setFlowRate(int flowRate) {
		FlowRate = flowRate;
	}
	public int getResultSource() {
		return ResultSource;
	}
	public void setResultSource(int resultSource) {
		ResultSource = resultSource;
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
