/*
 * Maps one goal-weight plan row for ORMLite. Each annotated public field becomes a column. The
 * getters and setters only read or write those same fields, so callers may use either path. The
 * class has no @DatabaseTable annotation, so it fixes no table name itself.
 */
package com.ellelor.db.ormlite.ormbean;

import com.j256.ormlite.field.DatabaseField;

public class BaseGoalWeightPlan {

	/**
	 * ORMLite writes the database-assigned key back into this field after create, so a new object
	 * holds 0 until it is inserted. The Java name id differs from the column name ids, and raw
	 * queries must use the column name.
	 */
	@DatabaseField(columnName = "ids", generatedId = true)
	public int id;
	/**
	 * Every column here carries a GoalWeight_ prefix that the field names lack, so query builders
	 * need these column strings rather than the Java names.
	 */
	@DatabaseField(columnName = "GoalWeight_UserID")
	public String OwnerId;
	@DatabaseField(columnName = "GoalWeight_ChangeType")
	public int ChangeType;
	@DatabaseField(columnName = "GoalWeight_LastChangeTime")
	public long LastChangeTime;
	@DatabaseField(columnName = "GoalWeight_PhoneDataID")
	public String PhoneDataID;
	@DatabaseField(columnName = "GoalWeight_PhoneCreateTime")
	public long PhoneCreateTime;
	@DatabaseField(columnName = "GoalWeight_Lat")
	public double Lat;
	@DatabaseField(columnName = "GoalWeight_Lon")
	public double Lon;
	@DatabaseField(columnName = "GoalWeight_TimeZone")
	public float TimeZone;
	/**
	 * StartTime and EndTime are plain longs. Nothing in this class checks that EndTime follows
	 * StartTime, or compares StartWeight with TargetWeight.
	 */
	@DatabaseField(columnName = "GoalWeight_StartTime")
	public long StartTime;
	@DatabaseField(columnName = "GoalWeight_EndTime")
	public long EndTime;
	@DatabaseField(columnName = "GoalWeight_StartWeight")
	public float StartWeight;
	@DatabaseField(columnName = "GoalWeight_TargetWeight")
	public float TargetWeight;
	@DatabaseField(columnName = "GoalWeight_PlanName")
	public String PlanName;

	public String getOwnerId() {
		return OwnerId;
	}

	public void setOwnerId(String ownerId) {
		OwnerId = ownerId;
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

	public float getStartWeight() {
		return StartWeight;
	}

	public void setStartWeight(float startWeight) {
		StartWeight = startWeight;
	}

	public float getTargetWeight() {
		return TargetWeight;
	}

	public void setTargetWeight(float targetWeight) {
		TargetWeight = targetWeight;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPlanName() {
		return PlanName;
	}

	public void setPlanName(String planName) {
		PlanName = planName;
	}

}
