/*
 * Holds the values of one TB_ActivityDetailReport row in 16 mutable fields. They are filled either
 * through the no-argument constructor and then setters, or all at once through the full
 * constructor. Nothing is checked or derived, and toString lists every field.
 */
package com.ellelor.db.bean;

/**
 * <p>
 * 功能介绍：TB_ActivityDetailReport表对应的数据实体类
 * </p>
 */
public class Data_TB_ActivityDetailReport {

	/**
	 * An unset primitive keeps its Java default of 0 or 0.0f.
	 */
	private int amaChangeType,amaStepLength,amaSteps,amaSunCalories,amaSunSteps;
	private long amaLastChangeTime,amaPhoneCreateTime;
	/**
	 * amaLat and amaLon are boxed Doubles, so they stay null until set; unboxing null into a
	 * double throws NullPointerException.
	 */
	private Double amaLat;
	private Double amaLon;
	private float amaTimeZone,amaCalories;
	/**
	 * MechineType and MechineDeviceID start with a capital letter, unlike the other fields, and
	 * the accessors refer to them by exactly these names.
	 */
	private String amaPhoneDataID,MechineType,MechineDeviceID,iHealthCloud;
	private long amaMeasureTime;



	public Data_TB_ActivityDetailReport(){

		// Only the four String fields get empty strings here, so their getters return "" on a
		// fresh object, while amaLat and amaLon still return null.
		amaPhoneDataID = new String();
		MechineType = new String();
		MechineDeviceID = new String();
		iHealthCloud = new String();
	}

	/**
	 * Arguments are positional, and several neighbours share a type: the ints from amaStepLength
	 * to amaSunSteps and the three trailing Strings. A swapped pair therefore compiles silently.
	 * Each of the 16 fields is assigned exactly once.
	 */
	public Data_TB_ActivityDetailReport(int amaChangeType,
			long amaLastChangeTime, String amaPhoneDataID,
			long amaPhoneCreateTime, Double amaLat, Double amaLon,
			float amaTimeZone, float amaCalories, int amaStepLength,
			int amaSteps, int amaSunCalories, int amaSunSteps,
			long amaMeasureTime, String mechineType, String mechineDeviceID, String iHealthCloud) {
		super();
		this.amaChangeType = amaChangeType;
		this.amaLastChangeTime = amaLastChangeTime;
		this.amaPhoneDataID = amaPhoneDataID;
		this.amaPhoneCreateTime = amaPhoneCreateTime;
		this.amaLat = amaLat;
		this.amaLon = amaLon;
		this.amaTimeZone = amaTimeZone;
		this.amaCalories = amaCalories;
		this.amaStepLength = amaStepLength;
		this.amaSteps = amaSteps;
		this.amaSunCalories = amaSunCalories;
		this.amaSunSteps = amaSunSteps;
		this.amaMeasureTime = amaMeasureTime;
		this.MechineType = mechineType;
		this.MechineDeviceID = mechineDeviceID;
		this.iHealthCloud = iHealthCloud;
	}

	/**
	 * Concatenates all 16 fields in declaration order; a null String or Double prints as null.
	 */
	@Override
	public String toString() {
		return "Data_TB_ActivityDetailReport [amaChangeType=" + amaChangeType
				+ ", amaLastChangeTime=" + amaLastChangeTime
				+ ", amaPhoneDataID=" + amaPhoneDataID
				+ ", amaPhoneCreateTime=" + amaPhoneCreateTime + ", amaLat="
				+ amaLat + ", amaLon=" + amaLon + ", amaTimeZone="
				+ amaTimeZone + ", amaCalories=" + amaCalories
				+ ", amaStepLength=" + amaStepLength + ", amaSteps="
				+ amaSteps + ", amaSunCalories=" + amaSunCalories
				+ ", amaSunSteps=" + amaSunSteps + ", amaMeasureTime="
				+ amaMeasureTime + ", MechineType=" + MechineType
				+ ", MechineDeviceID=" + MechineDeviceID + ", iHealthCloud="
				+ iHealthCloud + "]";
	}




	public int getAmaChangeType() {
		return amaChangeType;
	}

	public void setAmaChangeType(int amaChangeType) {
		this.amaChangeType = amaChangeType;
	}


	public long getAmaLastChangeTime() {
		return amaLastChangeTime;
	}



	public void setAmaLastChangeTime(long amaLastChangeTime) {
		this.amaLastChangeTime = amaLastChangeTime;
	}



	public String getAmaPhoneDataID() {
		return amaPhoneDataID;
	}



	public void setAmaPhoneDataID(String amaPhoneDataID) {
		this.amaPhoneDataID = amaPhoneDataID;
	}



	public long getAmaPhoneCreateTime() {
		return amaPhoneCreateTime;
	}



	public void setAmaPhoneCreateTime(long amaPhoneCreateTime) {
		this.amaPhoneCreateTime = amaPhoneCreateTime;
	}



	/**
	 * Returns null if the value was never set or was set to null.
	 */
	public Double getAmaLat() {
		return amaLat;
	}



	public void setAmaLat(Double amaLat) {
		this.amaLat = amaLat;
	}



	public Double getAmaLon() {
		return amaLon;
	}



	public void setAmaLon(Double amaLon) {
		this.amaLon = amaLon;
	}



	public float getAmaTimeZone() {
		return amaTimeZone;
	}



	public void setAmaTimeZone(float amaTimeZone) {
		this.amaTimeZone = amaTimeZone;
	}



	public float getAmaCalories() {
		return amaCalories;
	}



	public void setAmaCalories(float amaCalories) {
		this.amaCalories = amaCalories;
	}



	public int getAmaStepLength() {
		return amaStepLength;
	}



	public void setAmaStepLength(int amaStepLength) {
		this.amaStepLength = amaStepLength;
	}



	public int getAmaSteps() {
		return amaSteps;
	}



	public void setAmaSteps(int amaSteps) {
		this.amaSteps = amaSteps;
	}



	public int getAmaSunCalories() {
		return amaSunCalories;
	}



	public void setAmaSunCalories(int amaSunCalories) {
		this.amaSunCalories = amaSunCalories;
	}



	public int getAmaSunSteps() {
		return amaSunSteps;
	}



	public void setAmaSunSteps(int amaSunSteps) {
		this.amaSunSteps = amaSunSteps;
	}



	public long getAmaMeasureTime() {
		return amaMeasureTime;
	}



	public void setAmaMeasureTime(long amaMeasureTime) {
		this.amaMeasureTime = amaMeasureTime;
	}



	public String getMechineType() {
		return MechineType;
	}



	/**
	 * The parameter is spelled with a lowercase m, so this assignment reaches the field without a
	 * this prefix. Renaming the parameter to MechineType would shadow the field, and the line
	 * would then assign the parameter to itself.
	 */
	public void setMechineType(String mechineType) {
		MechineType = mechineType;
	}



	public String getMechineDeviceID() {
		return MechineDeviceID;
	}



	/**
	 * Same rule as setMechineType: the lowercase parameter name is what lets the bare
	 * MechineDeviceID on the left mean the field.
	 */
	public void setMechineDeviceID(String mechineDeviceID) {
		MechineDeviceID = mechineDeviceID;
	}




	/**
	 * Uses the same lowercase-i accessor naming as the day report class, so callers must write
	 * getiHealthCloud and setiHealthCloud exactly.
	 */
	public String getiHealthCloud() {
		return iHealthCloud;
	}




	public void setiHealthCloud(String iHealthCloud) {
		this.iHealthCloud = iHealthCloud;
	}



}
