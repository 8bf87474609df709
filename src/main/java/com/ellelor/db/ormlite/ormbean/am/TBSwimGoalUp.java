/*
 * Maps one row of the TB_SwimGoal_up table with ORMLite. It holds the same fields and accessors as
 * TBSwimGoal, with an _up suffix on every column name. The database assigns the id column on
 * insert. The two private fields are still stored, because ORMLite works on the annotated fields
 * directly.
 */
package com.ellelor.db.ormlite.ormbean.am;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Neither this class nor TBSwimGoal extends the other. Moving a goal between the two tables
 * therefore means copying each field through the matching getter and setter.
 */
@DatabaseTable(tableName = "TB_SwimGoal_up")
public class TBSwimGoalUp {
	@DatabaseField(generatedId = true, columnName = "ids")
	public int devicePrmid;
	
	@DatabaseField(columnName = "SwimGoal_ChangeType_up", dataType = DataType.INTEGER, width = 4)
	private int ChangeType;
	@DatabaseField(columnName = "SwimGoal_LastChangeTime_up", dataType = DataType.LONG, width = 10)
	private  long LastChangeTime;
	
	@DatabaseField(columnName = "SwimGoal_PhoneDataID_up", dataType = DataType.STRING, width = 128)
	public  String PhoneDataID;
	@DatabaseField(columnName = "SwimGoal_PhoneCreateTime_up", dataType = DataType.LONG, width = 10)
	public long PhoneCreateTime;
	
	@DatabaseField(columnName = "SwimGoal_Lat_up", dataType = DataType.DOUBLE, width = 4)
	public double Lat;
	@DatabaseField(columnName = "SwimGoal_Lon_up", dataType = DataType.DOUBLE, width = 4)
	public double Lon;
	@DatabaseField(columnName = "SwimGoal_TimeZone_up", dataType = DataType.FLOAT, width = 12)
	public  float TimeZone;
	@DatabaseField(columnName = "SwimGoal_EndTime_up", dataType = DataType.LONG, width = 10)
	public  long EndTime;
	@DatabaseField(columnName = "SwimGoal_StartTime_up", dataType = DataType.LONG, width = 10)
	public  long StartTime;
	/**
	 * The field Target is backed by the column SwimGoal_TargetSwimGoal_up, so raw queries must use
	 * the column name.
	 */
	@DatabaseField(columnName = "SwimGoal_TargetSwimGoal_up", dataType = DataType.INTEGER, width = 4)
	public  int Target;
	@DatabaseField(columnName = "SwimGoal_UserID_up", dataType = DataType.STRING, width = 128)
	public String userID;
	/**
	 * No toString is declared here, so printing an instance gives Object's default
	 * class-name-and-hash text instead of field values, unlike TBSwimGoal.
	 */
	public int getChangeType() {
		return ChangeType;
	}
	public void setChangeType(int changeType) {
		ChangeType = changeType;
	}
	public int getDevicePrmid() {
		return devicePrmid;
	}
	public void setDevicePrmid(int devicePrmid) {
		this.devicePrmid = devicePrmid;
	}
	public long getEndTime() {
		return EndTime;
	}
	public void setEndTime(long endTime) {
		EndTime = endTime;
	}
	public long getLastChangeTime() {
		return LastChangeTime;
	}
	public void setLastChangeTime(long lastChangeTime) {
		LastChangeTime = lastChangeTime;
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
	public long getPhoneCreateTime() {
		return PhoneCreateTime;
	}
	public void setPhoneCreateTime(long phoneCreateTime) {
		PhoneCreateTime = phoneCreateTime;
	}
	public String getPhoneDataID() {
		return PhoneDataID;
	}
	public void setPhoneDataID(String phoneDataID) {
		PhoneDataID = phoneDataID;
	}
	public long getStartTime() {
		return StartTime;
	}
	public void setStartTime(long startTime) {
		StartTime = startTime;
	}
	public int getTarget() {
		return Target;
	}
	public void setTarget(int target) {
		Target = target;
	}
	public float getTimeZone() {
		return TimeZone;
	}
	public void setTimeZone(float timeZone) {
		TimeZone = timeZone;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
}
