/*
 * Holds one swim session summary in plain mutable fields, each with a getter and setter. It has no
 * logic, parcel support or validation, so it stores exactly what a caller sets. String fields
 * start as "" and numbers at 0, so an untouched instance reads as an empty session. Totals and
 * per-stroke times are separate values, and nothing here computes one from the others.
 */
package com.ellelor.db.bean;

/**
 * One swim session summary row of TB_SwimSection / TB_SwimSection_up.
 */
public class Data_TB_SwimSection {

	/**
	 * DataID, DeviceID and DeviceSource are independent Strings; nothing here requires DataID to
	 * be set or unique.
	 */
	private String swimSection_DataID = "";
	private String swimSection_DeviceID = "";
	private String swimSection_DeviceSource = "";
	private String swimSection_City = "";
	/**
	 * Lat and Lon are doubles that default to 0.0, so an unset location cannot be told apart from
	 * a real point at 0,0.
	 */
	private double swimSection_Lat;
	private double swimSection_Lon;
	/**
	 * LastChangeTime, NoteTS, StartTime and Endtime are longs stored unchanged; the bean does not
	 * check that Endtime comes after StartTime.
	 */
	private long swimSection_LastChangeTime;
	/**
	 * Note starts as "" and is set separately from NoteTS, so one can be filled while the other
	 * stays empty or 0.
	 */
	private String swimSection_Note = "";
	private long swimSection_NoteTS;
	/**
	 * SwimCoastTime is an int kept apart from the start and end times and is not derived from them
	 * here.
	 */
	private int swimSection_SwimCoastTime;
	private long swimSection_StartTime;
	private long swimSection_Endtime;
	/**
	 * PoolLength is an int with no range check, so zero or negative values pass through.
	 */
	private int swimSection_PoolLength;
	/**
	 * The four SpendTime fields split the session by stroke, including Unrecognized; nothing
	 * checks their sum against the session, so a caller adding 600 + 300 + 900 + 0 gets 1800
	 * whatever the start and end times say.
	 */
	private int swimSection_SpendTimeBackStroke;
	private int swimSection_SpendTimeBreastStroke;
	private int swimSection_SpendTimeFreeStroke;
	private int swimSection_SpendTimeUnrecognized;
	/**
	 * SumCalories is a float, while the thrash and trip sums are ints, so only the calorie total
	 * can hold a fraction.
	 */
	private float swimSection_SumCalories;
	private int swimSection_SumThrashTimes;
	private int swimSection_SumTripCount;
	/**
	 * TimeZone is a float, so it can hold a fractional offset, as in the other activity beans.
	 */
	private float swimSection_TimeZone;
	/**
	 * Weather is a single String here, whereas the swim and workout rows spread weather over
	 * several fields.
	 */
	private String swimSection_Weather = "";
	/**
	 * Same lower-case i accessor spelling as elsewhere: getSwimSection_iHealthCloud and
	 * setSwimSection_iHealthCloud.
	 */
	private String swimSection_iHealthCloud = "";

	public String getSwimSection_DataID() {
		return swimSection_DataID;
	}

	public void setSwimSection_DataID(String swimSection_DataID) {
		this.swimSection_DataID = swimSection_DataID;
	}

	public String getSwimSection_DeviceID() {
		return swimSection_DeviceID;
	}

	public void setSwimSection_DeviceID(String swimSection_DeviceID) {
		this.swimSection_DeviceID = swimSection_DeviceID;
	}

	public String getSwimSection_DeviceSource() {
		return swimSection_DeviceSource;
	}

	public void setSwimSection_DeviceSource(String swimSection_DeviceSource) {
		this.swimSection_DeviceSource = swimSection_DeviceSource;
	}

	public String getSwimSection_City() {
		return swimSection_City;
	}

	public void setSwimSection_City(String swimSection_City) {
		this.swimSection_City = swimSection_City;
	}

	public double getSwimSection_Lat() {
		return swimSection_Lat;
	}

	public void setSwimSection_Lat(double swimSection_Lat) {
		this.swimSection_Lat = swimSection_Lat;
	}

	public double getSwimSection_Lon() {
		return swimSection_Lon;
	}

	public void setSwimSection_Lon(double swimSection_Lon) {
		this.swimSection_Lon = swimSection_Lon;
	}

	public long getSwimSection_LastChangeTime() {
		return swimSection_LastChangeTime;
	}

	public void setSwimSection_LastChangeTime(long swimSection_LastChangeTime) {
		this.swimSection_LastChangeTime = swimSection_LastChangeTime;
	}

	public String getSwimSection_Note() {
		return swimSection_Note;
	}

	public void setSwimSection_Note(String swimSection_Note) {
		this.swimSection_Note = swimSection_Note;
	}

	public long getSwimSection_NoteTS() {
		return swimSection_NoteTS;
	}

	public void setSwimSection_NoteTS(long swimSection_NoteTS) {
		this.swimSection_NoteTS = swimSection_NoteTS;
	}

	public int getSwimSection_SwimCoastTime() {
		return swimSection_SwimCoastTime;
	}

	public void setSwimSection_SwimCoastTime(int swimSection_SwimCoastTime) {
		this.swimSection_SwimCoastTime = swimSection_SwimCoastTime;
	}

	public long getSwimSection_StartTime() {
		return swimSection_StartTime;
	}

	public void setSwimSection_StartTime(long swimSection_StartTime) {
		this.swimSection_StartTime = swimSection_StartTime;
	}

	public long getSwimSection_Endtime() {
		return swimSection_Endtime;
	}

	public void setSwimSection_Endtime(long swimSection_Endtime) {
		this.swimSection_Endtime = swimSection_Endtime;
	}

	public int getSwimSection_PoolLength() {
		return swimSection_PoolLength;
	}

	public void setSwimSection_PoolLength(int swimSection_PoolLength) {
		this.swimSection_PoolLength = swimSection_PoolLength;
	}

	public int getSwimSection_SpendTimeBackStroke() {
		return swimSection_SpendTimeBackStroke;
	}

	public void setSwimSection_SpendTimeBackStroke(int swimSection_SpendTimeBackStroke) {
		this.swimSection_SpendTimeBackStroke = swimSection_SpendTimeBackStroke;
	}

	public int getSwimSection_SpendTimeBreastStroke() {
		return swimSection_SpendTimeBreastStroke;
	}

	public void setSwimSection_SpendTimeBreastStroke(int swimSection_SpendTimeBreastStroke) {
		this.swimSection_SpendTimeBreastStroke = swimSection_SpendTimeBreastStroke;
	}

	public int getSwimSection_SpendTimeFreeStroke() {
		return swimSection_SpendTimeFreeStroke;
	}

	public void setSwimSection_SpendTimeFreeStroke(int swimSection_SpendTimeFreeStroke) {
		this.swimSection_SpendTimeFreeStroke = swimSection_SpendTimeFreeStroke;
	}

	public int getSwimSection_SpendTimeUnrecognized() {
		return swimSection_SpendTimeUnrecognized;
	}

	public void setSwimSection_SpendTimeUnrecognized(int swimSection_SpendTimeUnrecognized) {
		this.swimSection_SpendTimeUnrecognized = swimSection_SpendTimeUnrecognized;
	}

	public float getSwimSection_SumCalories() {
		return swimSection_SumCalories;
	}

	public void setSwimSection_SumCalories(float swimSection_SumCalories) {
		this.swimSection_SumCalories = swimSection_SumCalories;
	}

	public int getSwimSection_SumThrashTimes() {
		return swimSection_SumThrashTimes;
	}

	public void setSwimSection_SumThrashTimes(int swimSection_SumThrashTimes) {
		this.swimSection_SumThrashTimes = swimSection_SumThrashTimes;
	}

	public int getSwimSection_SumTripCount() {
		return swimSection_SumTripCount;
	}

	public void setSwimSection_SumTripCount(int swimSection_SumTripCount) {
		this.swimSection_SumTripCount = swimSection_SumTripCount;
	}

	public float getSwimSection_TimeZone() {
		return swimSection_TimeZone;
	}

	public void setSwimSection_TimeZone(float swimSection_TimeZone) {
		this.swimSection_TimeZone = swimSection_TimeZone;
	}

	public String getSwimSection_Weather() {
		return swimSection_Weather;
	}

	public void setSwimSection_Weather(String swimSection_Weather) {
		this.swimSection_Weather = swimSection_Weather;
	}

	public String getSwimSection_iHealthCloud() {
		return swimSection_iHealthCloud;
	}

	public void setSwimSection_iHealthCloud(String swimSection_iHealthCloud) {
		this.swimSection_iHealthCloud = swimSection_iHealthCloud;
	}

}
