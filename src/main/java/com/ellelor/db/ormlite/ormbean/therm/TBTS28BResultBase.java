/*
 * Describes the columns of a stored result row for ORMLite, including a FLOAT result, a section id
 * and the id and name of the device user. The id is public, and the rest are private annotated
 * fields that ORMLite reaches by reflection. No table name is declared here, so the columns take
 * effect through whichever class is mapped to a table. Besides getters and setters, each instance
 * holds a tag map that is never persisted. No equals or hashCode is defined, so two instances
 * compare by reference.
 */
package com.ellelor.db.ormlite.ormbean.therm;

import android.util.SparseArray;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class TBTS28BResultBase {
	/**
	 * Generated long key in column ids, filled by ORMLite on insert; it is public while every
	 * other column is private.
	 */
	@DatabaseField(columnName = "ids", generatedId = true)
	public long id;

	@DatabaseField(columnName = "ChangeType", dataType = DataType.INTEGER, width = 4)
	private int changeType;
	@DatabaseField(columnName = "LastChangeTime", dataType = DataType.LONG, width = 10)
	private long lastChangeTime;
	/**
	 * PhoneDataID defaults to an empty string in the schema and is declared only 30 wide, narrower
	 * than the 128 of the other id-like string columns.
	 */
	@DatabaseField(columnName = "PhoneDataID", dataType = DataType.STRING, defaultValue = "", width = 30)
	private String phoneDataID;
	@DatabaseField(columnName = "PhoneCreateTime", dataType = DataType.LONG, width = 10)
	private long phoneCreateTime;
	@DatabaseField(columnName = "Lat", dataType = DataType.DOUBLE, width = 4)
	private double lat;
	@DatabaseField(columnName = "Lon", dataType = DataType.DOUBLE, width = 4)
	private double lon;
	/**
	 * Column TimeZone maps to a field spelled timezone, so its accessors are getTimezone and
	 * setTimezone; ORMLite uses columnName, not the field name, for the stored column.
	 */
	@DatabaseField(columnName = "TimeZone", dataType = DataType.INTEGER, width = 4)
	private int timezone;

	/**
	 * Result is a FLOAT column with no default; a new object holds 0.0 until setResult runs.
	 */
	@DatabaseField(columnName = "Result", dataType = DataType.FLOAT, width = 10)
	private float result;
	@DatabaseField(columnName = "SectionID", dataType = DataType.STRING, width = 128)
	private String sectionID;
	@DatabaseField(columnName = "ResultSource", dataType = DataType.INTEGER, width = 4)
	private int resultSource;
	@DatabaseField(columnName = "Note", dataType = DataType.STRING, width = 200)
	private String note;
	@DatabaseField(columnName = "MeasureTime", dataType = DataType.LONG, width = 10)
	private long measureTime;
	@DatabaseField(columnName = "MechineType", dataType = DataType.STRING, width = 128)
	private String mechineType;
	@DatabaseField(columnName = "MechineDeviceID", dataType = DataType.STRING, width = 128)
	private String mechineDeviceID;
	/** 用户身份id ****/
	@DatabaseField(columnName = "iHealthID", dataType = DataType.STRING, width = 128)
	private String iHealthID;
	/** 设备使用者userid*****/
	@DatabaseField(columnName = "UsedUserid", dataType = DataType.STRING, width = 128)
	private String usedUserid;
	@DatabaseField(columnName = "UsedUsername", dataType = DataType.STRING, width = 128)
	private String usedUsername;
	/**
	 * NoteDate is a LONG like MeasureTime; apart from PhoneDataID, no column here declares a
	 * default.
	 */
	@DatabaseField(columnName = "NoteDate", dataType = DataType.LONG, width = 10)
	private long noteDate;
	
	
	/**
	 * Not annotated, so ORMLite ignores it. It stays null until setmKeyedTags hands in a map, and
	 * the getter returns that same map object for callers to fill.
	 */
	private SparseArray<Object> mKeyedTags;
	
	public SparseArray<Object> getmKeyedTags() {
		return mKeyedTags;
	}

	public void setmKeyedTags(SparseArray<Object> mKeyedTags) {
		this.mKeyedTags = mKeyedTags;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getChangeType() {
		return changeType;
	}

	public void setChangeType(int changeType) {
		this.changeType = changeType;
	}

	public long getLastChangeTime() {
		return lastChangeTime;
	}

	public void setLastChangeTime(long lastChangeTime) {
		this.lastChangeTime = lastChangeTime;
	}

	public String getPhoneDataID() {
		return phoneDataID;
	}

	public void setPhoneDataID(String phoneDataID) {
		this.phoneDataID = phoneDataID;
	}

	public long getPhoneCreateTime() {
		return phoneCreateTime;
	}

	public void setPhoneCreateTime(long phoneCreateTime) {
		this.phoneCreateTime = phoneCreateTime;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public int getTimezone() {
		return timezone;
	}

	public void setTimezone(int timezone) {
		this.timezone = timezone;
	}

	public float getResult() {
		return result;
	}

	public void setResult(float result) {
		this.result = result;
	}

	public String getSectionID() {
		return sectionID;
	}

	public void setSectionID(String sectionID) {
		this.sectionID = sectionID;
	}

	public int getResultSource() {
		return resultSource;
	}

	public void setResultSource(int resultSource) {
		this.resultSource = resultSource;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public long getMeasureTime() {
		return measureTime;
	}

	public void setMeasureTime(long measureTime) {
		this.measureTime = measureTime;
	}

	public String getMechineType() {
		return mechineType;
	}

	public void setMechineType(String mechineType) {
		this.mechineType = mechineType;
	}

	public String getMechineDeviceID() {
		return mechineDeviceID;
	}

	public void setMechineDeviceID(String mechineDeviceID) {
		this.mechineDeviceID = mechineDeviceID;
	}

	public String getiHealthID() {
		return iHealthID;
	}

	public void setiHealthID(String iHealthID) {
		this.iHealthID = iHealthID;
	}
	
	public String getUsedUserid() {
		return usedUserid;
	}

	public void setUsedUserid(String usedUserid) {
		this.usedUserid = usedUserid;
	}

	public String getUsedUsername() {
		return usedUsername;
	}

	public void setUsedUsername(String usedUsername) {
		this.usedUsername = usedUsername;
	}

	public long getNoteDate() {
		return noteDate;
	}

	public void setNoteDate(long noteDate) {
		this.noteDate = noteDate;
	}
	
}
