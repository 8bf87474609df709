/*
 * Holds one measurement record as mutable fields, each with a matching getter and setter and no
 * validation, derivation or cross-field rule. Fields are package-private, so other classes in this
 * package can read or assign them directly and skip the setters. Numeric fields start at zero and
 * string fields start empty rather than null. An unset number therefore cannot be told apart from
 * a real zero.
 */
package com.ellelor.cloud.dao;

public class BpNetData {

	/**
	 * Stored as an int, not a boolean, so any integer passes through unchanged.
	 */
	int IsArr;
	/**
	 * A float rather than an int, so a fractional value such as 5.5 is kept instead of being
	 * truncated.
	 */
	float TimeZone;
	int HR;
	int HP;
	double Lon;
	double Lat;

	int ChangeType;

	public int getIsArr() {
		return IsArr;
	}

	public void setIsArr(int isArr) {
		IsArr = isArr;
	}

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

	/**
	 * Starts empty, but the setter stores whatever it receives, so after a set this may hold null;
	 * the other string fields behave the same way.
	 */
	String PhoneDataID = new String();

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

	/**
	 * Declared after the methods that use them; Java resolves fields regardless of where they are
	 * declared, so moving these lines changes nothing.
	 */
	long LastChangeTime;
	long PhoneCreateTime;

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

	public int getBPL() {
		return BPL;
	}

	public void setBPL(int bPL) {
		BPL = bPL;
	}

	public int getLP() {
		return LP;
	}

	public void setLP(int lP) {
		LP = lP;
	}

	public int getHP() {
		return HP;
	}

	public void setHP(int hP) {
		HP = hP;
	}

	public int getHR() {
		return HR;
	}

	public void setHR(int hR) {
		HR = hR;
	}

	public String getWL() {
		return WL;
	}

	public void setWL(String wL) {
		WL = wL;
	}

	public int getMeasureType() {
		return MeasureType;
	}

	public void setMeasureType(int measureType) {
		MeasureType = measureType;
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

	int BPL;
	int LP;
	String WL = new String();
	int MeasureType;
	long MeasureTime;
	String Note = new String();
	String MechineType = new String();
	String MechineDeviceID = new String();

    String iHealthCloud = new String();

    public String getiHealthCloud() {
        return iHealthCloud;
    }

    public void setiHealthCloud(String iHealthCloud) {
        this.iHealthCloud = iHealthCloud;
    }
}
