/*
 * Maps one row of the TB_GoalBP table to a Java object through ORMLite, tying each annotated field
 * to a column whose name carries the GoalBP_ prefix. The public fields and the plain getters and
 * setters reach the same values. ORMLite fills the fields by reflection on load, reads them on
 * create or update, and builds instances with Java's implicit no-argument constructor.
 */
package com.ellelor.db.ormlite.ormbean.bp;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 血压目标表
 * 
 */
@DatabaseTable(tableName = "TB_GoalBP")
public class TBGoalBP  {
	@DatabaseField(generatedId = true, columnName = "ids")
	public int devicePrmid;
	/**
	 * Column names differ from field names (GoalBP_UserID for goalBPUserID, and so on), so query
	 * builders must be given the column strings, not the field names.
	 */
	@DatabaseField(columnName = "GoalBP_UserID", dataType = DataType.STRING, width = 128)
	public String goalBPUserID;
	@DatabaseField(columnName = "GoalBP_ChangeType", dataType = DataType.INTEGER, width = 4)
	public int goalBPChangeType;
	@DatabaseField(columnName = "GoalBP_LastChangeTime", dataType = DataType.LONG, width = 10)
	public long goalBPLastChangeTime;
	@DatabaseField(columnName = "GoalBP_PhoneDataID", dataType = DataType.STRING, width = 128)
	public String goalBPPhoneDataID;
	@DatabaseField(columnName = "GoalBP_PhoneCreateTime", dataType = DataType.LONG, width = 10)
	public long goalBPPhoneCreateTime;
	/**
	 * Latitude and longitude are DOUBLE columns; a goal saved without a position stores 0.0 for
	 * both.
	 */
	@DatabaseField(columnName = "GoalBP_Lat", dataType = DataType.DOUBLE, width = 4)
	public double goalBPLat;
	@DatabaseField(columnName = "GoalBP_Lon", dataType = DataType.DOUBLE, width = 4)
	public double goalBPLon;
	@DatabaseField(columnName = "GoalBP_TimeZone", dataType = DataType.FLOAT, width = 128)
	public float goalBPTimeZone;
	/**
	 * Start and end times sit in separate LONG columns and are stored exactly as set; nothing here
	 * relates one to the other.
	 */
	@DatabaseField(columnName = "GoalBP_StartTime", dataType = DataType.LONG, width = 10)
	public long goalBPStartTime;
	@DatabaseField(columnName = "GoalBP_EndTime", dataType = DataType.LONG, width = 10)
	public long goalBPEndTime;
	/**
	 * The two targets are int columns with no defaultValue, so a goal saved without setting them
	 * stores 0 for both.
	 */
	@DatabaseField(columnName = "GoalBP_TargetHP", dataType = DataType.INTEGER, width = 12)
	public int goalBPTargetHP;
	@DatabaseField(columnName = "GoalBP_TargetLP", dataType = DataType.INTEGER, width = 12)
	public int goalBPTargetLP;
	@DatabaseField(columnName = "GoalBP_MechineType", dataType = DataType.STRING, width = 128)
	public String goalBPMechineType;
	@DatabaseField(columnName = "GoalBP_MechineDeviceID", dataType = DataType.STRING, width = 128)
	public String goalBPMechineDeviceID;
	
	
	
	
	
	
	/**
	 * Each accessor reads or writes one field with no checks, so it behaves the same as using the
	 * public field of the same name.
	 */
	public String getGoalBPUserID() {
		return goalBPUserID;
	}
	public void setGoalBPUserID(String goalBPUserID) {
		this.goalBPUserID = goalBPUserID;
	}
	public int getGoalBPChangeType() {
		return goalBPChangeType;
	}
	public void setGoalBPChangeType(int goalBPChangeType) {
		this.goalBPChangeType = goalBPChangeType;
	}
	public long getGoalBPLastChangeTime() {
		return goalBPLastChangeTime;
	}
	public void setGoalBPLastChangeTime(long goalBPLastChangeTime) {
		this.goalBPLastChangeTime = goalBPLastChangeTime;
	}
	public String getGoalBPPhoneDataID() {
		return goalBPPhoneDataID;
	}
	public void setGoalBPPhoneDataID(String goalBPPhoneDataID) {
		this.goalBPPhoneDataID = goalBPPhoneDataID;
	}
	public long getGoalBPPhoneCreateTime() {
		return goalBPPhoneCreateTime;
	}
	public void setGoalBPPhoneCreateTime(long goalBPPhoneCreateTime) {
		this.goalBPPhoneCreateTime = goalBPPhoneCreateTime;
	}
	public double getGoalBPLat() {
		return goalBPLat;
	}
	public void setGoalBPLat(double goalBPLat) {
		this.goalBPLat = goalBPLat;
	}
	public double getGoalBPLon() {
		return goalBPLon;
	}
	public void setGoalBPLon(double goalBPLon) {
		this.goalBPLon = goalBPLon;
	}
	public float getGoalBPTimeZone() {
		return goalBPTimeZone;
	}
	public void setGoalBPTimeZone(float goalBPTimeZone) {
		this.goalBPTimeZone = goalBPTimeZone;
	}
	public long getGoalBPStartTime() {
		return goalBPStartTime;
	}
	public void setGoalBPStartTime(long goalBPStartTime) {
		this.goalBPStartTime = goalBPStartTime;
	}
	public long getGoalBPEndTime() {
		return goalBPEndTime;
	}
	public void setGoalBPEndTime(long goalBPEndTime) {
		this.goalBPEndTime = goalBPEndTime;
	}
	public int getGoalBPTargetHP() {
		return goalBPTargetHP;
	}
	public void setGoalBPTargetHP(int goalBPTargetHP) {
		this.goalBPTargetHP = goalBPTargetHP;
	}
	public int getGoalBPTargetLP() {
		return goalBPTargetLP;
	}
	public void setGoalBPTargetLP(int goalBPTargetLP) {
		this.goalBPTargetLP = goalBPTargetLP;
	}
	public String getGoalBPMechineType() {
		return goalBPMechineType;
	}
	public void setGoalBPMechineType(String goalBPMechineType) {
		this.goalBPMechineType = goalBPMechineType;
	}
	public String getGoalBPMechineDeviceID() {
		return goalBPMechineDeviceID;
	}
	public void setGoalBPMechineDeviceID(String goalBPMechineDeviceID) {
		this.goalBPMechineDeviceID = goalBPMechineDeviceID;
	}
	
	
	
}
