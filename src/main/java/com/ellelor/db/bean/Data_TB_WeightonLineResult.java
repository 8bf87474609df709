/*
 * Holds one weight measurement record as mutable, serializable data: body-composition readings,
 * timing, location, scale identity, note, mood, activity and four weather strings, plus the
 * isMeVisiable flag. Callers fill it through the long constructor or through the no-arg
 * constructor and setters, then read it back through getters. No method derives one field from
 * another, so each getter returns exactly what was last stored. Because it implements
 * Serializable, instances can be written with Java object serialization. toString prints a partial
 * summary.
 */
package com.ellelor.db.bean;

import java.io.Serializable;

public class Data_TB_WeightonLineResult implements Serializable {

	/**
	 * Fixed at 1L, so Java serialization treats objects written before a field was added or
	 * removed as compatible. Fields missing from the stream come back with their Java defaults;
	 * for example, a missing isMeVisiable reads as 0, not 1.
	 */
	private static final long serialVersionUID = 1L;
	private int ChangeType;
	private long LastChangeTime;
	private String PhoneDataID; //	手机数据ID
	private long PhoneCreateTime;
	private double Lat;
	private double Lon;
	private float TimeZone;
	private float BMI;
	private float BoneValue;
	private float DCI;
	private float FatValue;
	private float MuscaleValue;
	private int MeasureType;
	private float WaterValue;
	private float WeightValue;
	private long MeasureTime;
	private String Note;
	private long NoteTS;
	private int VisceraFatLevel;
	private String MechineType;
	private String MechineDeviceID;
	private String iHealthID;
	private int Mood;
	/**
	 * Stays null after the no-arg constructor, which fills the other String fields with empty
	 * strings.
	 */
	private String UsedUserid;
	private int Activity;
	/**
	 * This initializer runs before either constructor body, and neither constructor touches the
	 * field, so every new object starts at 1 until setIsMeVisiable is called.
	 */
	private int isMeVisiable = 1;
	private String temp;
	private String weather;
	private String humidity;
	private String visibility;
	
	public int getIsMeVisiable() {
		return isMeVisiable;
	}

	/**
	 * Stores any int; no check limits it to 0 or 1.
	 */
	public void setIsMeVisiable(int isMeVisiable) {
		this.isMeVisiable = isMeVisiable;
	}

	/**
	 * Sets every String field except UsedUserid to an empty, non-null string. A new object
	 * therefore returns "" from getNote() and null from getUsedUserid(), with 0 or 0.0 in all
	 * numeric fields and 1 in isMeVisiable.
	 */
	public Data_TB_WeightonLineResult() {

		PhoneDataID = new String();
		Note = new String();
		MechineType = new String();
		MechineDeviceID = new String();
		iHealthID = new String();
		 temp=new String();
		  weather=new String();
		 humidity=new String();
		 visibility=new String();
	
	}

	/**
	 * Copies the arguments into their fields in declaration order, keeping String references as
	 * given, including nulls. Adjacent same-typed parameters such as the eight floats compile in
	 * any order, so argument order must be checked by eye. humidity is not a parameter and remains
	 * null after this constructor.
	 */
	public Data_TB_WeightonLineResult(int changeType,
			long lastChangeTime, String phoneDataID, long phoneCreateTime,
			double lat, double lon, float timeZone, float bMI,
			float boneValue, float dCI, float fatValue, float muscaleValue,
			int measureType, float waterValue, float weightValue,
			long measureTime, String note, long numeTS, int visceraFatLevel,
			String mechineType, String mechineDeviceID,
			String iHealthID, int mood,String usedUserid,
			int activity, String temp,
			String weather,
			String visibility) {
		ChangeType = changeType;
		LastChangeTime = lastChangeTime;
		PhoneDataID = phoneDataID;
		PhoneCreateTime = phoneCreateTime;
		Lat = lat;
		Lon = lon;
		TimeZone = timeZone;
		BMI = bMI;
		BoneValue = boneValue;
		DCI = dCI;
		FatValue = fatValue;
		MuscaleValue = muscaleValue;
		MeasureType = measureType;
		WaterValue = waterValue;
		WeightValue = weightValue;
		MeasureTime = measureTime;
		Note = note;
		// The argument named numeTS is the source of NoteTS.
		NoteTS = numeTS;
		VisceraFatLevel = visceraFatLevel;
		MechineType = mechineType;
		MechineDeviceID = mechineDeviceID;
		this.iHealthID = iHealthID;
		Mood = mood;
		UsedUserid=usedUserid;
		Activity = activity;
		this.temp=temp;
		this.weather=weather;
		this.visibility=visibility;
	}

	@Override
	public String toString() {
		// The output is labelled Data_TB_WeightoffLineResult. It omits NoteTS, Activity,
		// isMeVisiable and the four weather fields, so a log line alone cannot show them.
		return "Data_TB_WeightoffLineResult [ChangeType=" + ChangeType
				+ ", LastChangeTime=" + LastChangeTime + ", PhoneDataID="
				+ PhoneDataID + ", PhoneCreateTime=" + PhoneCreateTime
				+ ", Lat=" + Lat + ", Lon=" + Lon + ", TimeZone=" + TimeZone
				+ ", BMI=" + BMI + ", BoneValue=" + BoneValue + ", DCI=" + DCI
				+ ", FatValue=" + FatValue + ", MuscaleValue=" + MuscaleValue
				+ ", MeasureType=" + MeasureType + ", WaterValue=" + WaterValue
				+ ", WeightValue=" + WeightValue + ", MeasureTime="
				+ MeasureTime + ", Note=" + Note + ", VisceraFatLevel="
				+ VisceraFatLevel + ", MechineType=" + MechineType
				+ ", MechineDeviceID=" + MechineDeviceID + ", iHealthID="
				+ iHealthID + ", Mood=" + Mood + ",UsedUserid=" + UsedUserid + "]";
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
		// Stores the argument without a null check, replacing the empty-string default.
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

	public float getBMI() {
		return BMI;
	}

	public void setBMI(float bMI) {
		BMI = bMI;
	}

	public float getBoneValue() {
		return BoneValue;
	}

	public void setBoneValue(float boneValue) {
		BoneValue = boneValue;
	}

	public float getDCI() {
		return DCI;
	}

	public void setDCI(float dCI) {
		DCI = dCI;
	}

	public float getFatValue() {
		return FatValue;
	}

	public void setFatValue(float fatValue) {
		FatValue = fatValue;
	}

	public float getMuscaleValue() {
		return MuscaleValue;
	}

	public void setMuscaleValue(float muscaleValue) {
		MuscaleValue = muscaleValue;
	}

	public int getMeasureType() {
		return MeasureType;
	}

	public void setMeasureType(int measureType) {
		MeasureType = measureType;
	}

	public float getWaterValue() {
		return WaterValue;
	}

	public void setWaterValue(float waterValue) {
		WaterValue = waterValue;
	}

	public float getWeightValue() {
		return WeightValue;
	}

	public void setWeightValue(float weightValue) {
		WeightValue = weightValue;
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

	public int getVisceraFatLevel() {
		return VisceraFatLevel;
	}

	public void setVisceraFatLevel(int visceraFatLevel) {
		VisceraFatLevel = visceraFatLevel;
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

	public String getiHealthID() {
		return iHealthID;
	}

	public void setiHealthID(String iHealthID) {
		this.iHealthID = iHealthID;
	}

	public long getNoteTS() {
		return NoteTS;
	}

	public void setNoteTS(long noteTS) {
		// The only member besides the long constructor that writes NoteTS.
		NoteTS = noteTS;
	}

	public int getMood() {
		return Mood;
	}

	public void setMood(int mood) {
		Mood = mood;
	}

	public int getActivity() {
		return Activity;
	}

	public void setActivity(int activity) {
		Activity = activity;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		// After the long constructor, setHumidity is the one member that can give humidity a
		// value; before that, getHumidity returns null.
		this.humidity = humidity;
	}

	public String getVisibility() {
		return visibility;
	}

	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}

	public String getUsedUserid() {
		// Returns null on an object made by the no-arg constructor until setUsedUserid is called.
		return UsedUserid;
	}

	public void setUsedUserid(String usedUserid) {
		UsedUserid = usedUserid;
	}

}
