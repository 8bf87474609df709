/*
 * Holds one workout row in mutable fields, each with a getter and setter, and does nothing beyond
 * storing values. Unlike Data_TB_Swim it is neither Parcelable nor Serializable, so it cannot go
 * into an Intent as it stands. It shares most column names with the swim row but has no start
 * timestamp and none of the swim-only counters, and it adds workout_Steps. Strings start as "" and
 * numbers at 0.
 */
package com.ellelor.db.bean;

/**
 * One activity-tracker workout row of TB_WorkOut / TB_WorkOut_up.
 */
public class Data_TB_Workout {

	/**
	 * ChangeType is a plain int with no range check and defaults to 0.
	 */
	private int workout_ChangeType;
	private long workout_LastChangeTime;
	private String workout_PhoneDataID = "";
	/**
	 * PhoneDataID and PhoneCreateTime are set independently; nothing here generates them or checks
	 * them against each other.
	 */
	private long workout_PhoneCreateTime;
	private double workout_Lat;
	private double workout_Lon;
	private float workout_TimeZone;
	/**
	 * SpendMinutes is stored on its own, and with only workout_endtime and no start field, nothing
	 * in this bean can recompute the duration.
	 */
	private int workout_SpendMinutes;
	/**
	 * Steps and Distance are ints and Calories is a float; the setters accept zero and negative
	 * values unchanged.
	 */
	private int workout_Steps;
	private int workout_Distance;
	private float workout_Calories;
	private String workout_City = "";
	/**
	 * All weather readings are Strings, so numeric values travel as text.
	 */
	private String workout_Temperature = "";
	private String workout_WeatherCode = "";
	private String workout_Humidity = "";
	private String workout_Atmosphere = "";
	/**
	 * CommentTS is 0 and CommentPic and CommentNote are "" until set.
	 */
	private long workout_CommentTS;
	private String workout_CommentPic = "";
	private String workout_CommentNote = "";
	/**
	 * endtime is a long stored unchanged, with no check against SpendMinutes.
	 */
	private long workout_endtime;
	/**
	 * MechineType and MechineDeviceID keep this spelling in their accessor names, which callers
	 * must use as written.
	 */
	private String workout_MechineType = "";
	private String workout_MechineDeviceID = "";
	private String workout_iHealthCloud = "";

	public int getWorkout_ChangeType() {
		return workout_ChangeType;
	}

	public void setWorkout_ChangeType(int workout_ChangeType) {
		this.workout_ChangeType = workout_ChangeType;
	}

	public long getWorkout_LastChangeTime() {
		return workout_LastChangeTime;
	}

	public void setWorkout_LastChangeTime(long workout_LastChangeTime) {
		this.workout_LastChangeTime = workout_LastChangeTime;
	}

	public String getWorkout_PhoneDataID() {
		return workout_PhoneDataID;
	}

	public void setWorkout_PhoneDataID(String workout_PhoneDataID) {
		this.workout_PhoneDataID = workout_PhoneDataID;
	}

	public long getWorkout_PhoneCreateTime() {
		return workout_PhoneCreateTime;
	}

	public void setWorkout_PhoneCreateTime(long workout_PhoneCreateTime) {
		this.workout_PhoneCreateTime = workout_PhoneCreateTime;
	}

	public double getWorkout_Lat() {
		return workout_Lat;
	}

	public void setWorkout_Lat(double workout_Lat) {
		this.workout_Lat = workout_Lat;
	}

	public double getWorkout_Lon() {
		return workout_Lon;
	}

	public void setWorkout_Lon(double workout_Lon) {
		this.workout_Lon = workout_Lon;
	}

	public float getWorkout_TimeZone() {
		return workout_TimeZone;
	}

	public void setWorkout_TimeZone(float workout_TimeZone) {
		this.workout_TimeZone = workout_TimeZone;
	}

	public int getWorkout_SpendMinutes() {
		return workout_SpendMinutes;
	}

	public void setWorkout_SpendMinutes(int workout_SpendMinutes) {
		this.workout_SpendMinutes = workout_SpendMinutes;
	}

	public int getWorkout_Steps() {
		return workout_Steps;
	}

	public void setWorkout_Steps(int workout_Steps) {
		this.workout_Steps = workout_Steps;
	}

	public int getWorkout_Distance() {
		return workout_Distance;
	}

	public void setWorkout_Distance(int workout_Distance) {
		this.workout_Distance = workout_Distance;
	}

	public float getWorkout_Calories() {
		return workout_Calories;
	}

	public void setWorkout_Calories(float workout_Calories) {
		this.workout_Calories = workout_Calories;
	}

	public String getWorkout_City() {
		return workout_City;
	}

	public void setWorkout_City(String workout_City) {
		this.workout_City = workout_City;
	}

	public String getWorkout_Temperature() {
		return workout_Temperature;
	}

	public void setWorkout_Temperature(String workout_Temperature) {
		this.workout_Temperature = workout_Temperature;
	}

	public String getWorkout_WeatherCode() {
		return workout_WeatherCode;
	}

	public void setWorkout_WeatherCode(String workout_WeatherCode) {
		this.workout_WeatherCode = workout_WeatherCode;
	}

	public String getWorkout_Humidity() {
		return workout_Humidity;
	}

	public void setWorkout_Humidity(String workout_Humidity) {
		this.workout_Humidity = workout_Humidity;
	}

	public String getWorkout_Atmosphere() {
		return workout_Atmosphere;
	}

	public void setWorkout_Atmosphere(String workout_Atmosphere) {
		this.workout_Atmosphere = workout_Atmosphere;
	}

	public long getWorkout_CommentTS() {
		return workout_CommentTS;
	}

	public void setWorkout_CommentTS(long workout_CommentTS) {
		this.workout_CommentTS = workout_CommentTS;
	}

	public String getWorkout_CommentPic() {
		return workout_CommentPic;
	}

	public void setWorkout_CommentPic(String workout_CommentPic) {
		this.workout_CommentPic = workout_CommentPic;
	}

	public String getWorkout_CommentNote() {
		return workout_CommentNote;
	}

	public void setWorkout_CommentNote(String workout_CommentNote) {
		this.workout_CommentNote = workout_CommentNote;
	}

	public long getWorkout_endtime() {
		return workout_endtime;
	}

	public void setWorkout_endtime(long workout_endtime) {
		this.workout_endtime = workout_endtime;
	}

	public String getWorkout_MechineType() {
		return workout_MechineType;
	}

	public void setWorkout_MechineType(String workout_MechineType) {
		this.workout_MechineType = workout_MechineType;
	}

	public String getWorkout_MechineDeviceID() {
		return workout_MechineDeviceID;
	}

	public void setWorkout_MechineDeviceID(String workout_MechineDeviceID) {
		this.workout_MechineDeviceID = workout_MechineDeviceID;
	}

	public String getWorkout_iHealthCloud() {
		return workout_iHealthCloud;
	}

	public void setWorkout_iHealthCloud(String workout_iHealthCloud) {
		this.workout_iHealthCloud = workout_iHealthCloud;
	}

}
