/*
 * Maps one row of the TB_SwimGoal table through ORMLite: each annotated field is a column prefixed
 * SwimGoal_, and the database assigns the id column on insert. Every column, the id included, has
 * a getter and setter that read or write the field with no checks. toString lists most of the
 * fields as labelled lines.
 */
package com.ellelor.db.ormlite.ormbean.am;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TB_SwimGoal")
public class TBSwimGoal {
	@DatabaseField(generatedId = true, columnName = "ids")
	public int devicePrmid;
	
	/**
	 * ChangeType and LastChangeTime are private yet still persisted, because ORMLite reaches
	 * annotated fields by reflection rather than through accessors. Outside this class they can be
	 * read or changed only through their getters and setters.
	 */
	@DatabaseField(columnName = "SwimGoal_ChangeType", dataType = DataType.INTEGER, width = 4)
	private int ChangeType;
	@DatabaseField(columnName = "SwimGoal_LastChangeTime", dataType = DataType.LONG, width = 10)
	private  long LastChangeTime;
	
	@DatabaseField(columnName = "SwimGoal_PhoneDataID", dataType = DataType.STRING, width = 128)
	public  String PhoneDataID;
	@DatabaseField(columnName = "SwimGoal_PhoneCreateTime", dataType = DataType.LONG, width = 10)
	public long PhoneCreateTime;
	
	@DatabaseField(columnName = "SwimGoal_Lat", dataType = DataType.DOUBLE, width = 4)
	public double Lat;
	@DatabaseField(columnName = "SwimGoal_Lon", dataType = DataType.DOUBLE, width = 4)
	public double Lon;
	@DatabaseField(columnName = "SwimGoal_TimeZone", dataType = DataType.FLOAT, width = 12)
	public  float TimeZone;
	@DatabaseField(columnName = "SwimGoal_EndTime", dataType = DataType.LONG, width = 10)
	public  long EndTime;
	@DatabaseField(columnName = "SwimGoal_StartTime", dataType = DataType.LONG, width = 10)
	public  long StartTime;
	/**
	 * The field Target is backed by the column SwimGoal_TargetSwimGoal, so SQL against this table
	 * must use the column name.
	 */
	@DatabaseField(columnName = "SwimGoal_TargetSwimGoal", dataType = DataType.INTEGER, width = 4)
	public  int Target;
	/**
	 * A 128-wide text column that stays null until set. Unlike the other fields, it is left out of
	 * toString.
	 */
	@DatabaseField(columnName = "SwimGoal_UserID", dataType = DataType.STRING, width = 128)
	public String userID;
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
	@Override
	public String toString() {
		String changetype="ChangeType:"+getChangeType()+"\n";
		String lastchangetime="LastChangeTime:"+getLastChangeTime()+"\n";
		String lat="Lat:"+getLat()+"\n";
		String lon="Lon:"+getLon()+"\n";
		String phonecreatime="PhoneCreateTime:"+getPhoneCreateTime()+"\n";
		String phonedataid="PhoneDataID:"+getPhoneDataID()+"\n";
		String timezone="TimeZone:"+getTimeZone()+"\n";
		String endtime="EndTime:"+getEndTime()+"\n";
		String starttime="StartTime:"+getStartTime()+"\n";
		String target="Target:"+getTarget()+"\n";
		return ""+changetype+lastchangetime+lat+lon+phonecreatime+phonedataid+timezone+endtime+starttime+target;
	}	
}
