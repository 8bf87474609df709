/*
 * Holds one weight measurement record as mutable fields with plain getters and setters and no
 * computation; BMI, for instance, is stored as given and never derived from WeightValue. Many
 * fields repeat those of BpNetData by name and type, but the two classes share no supertype, so
 * each copy stands alone. Numeric fields start at zero, and every string except one starts empty.
 */
package com.ellelor.cloud.dao;

public class WeightNetData {

	/**
	 * A float so that fractional values survive, matching the type BpNetData uses for its field of
	 * the same name.
	 */
	float TimeZone;

	double Lon;
	double Lat;

	/**
	 * Seven independent floats with no relation kept among them, so each setter changes only its
	 * own field.
	 */
	float FatValue;
	float BoneValue;
	float MuscaleValue;
	float BMI;
	float WeightValue;
	float WaterValue;
	float DCI;

	int VisceraFatLevel;

	int MeasureType;
	long MeasureTime;
	String Note = new String();
	String MechineType = new String();
	String MechineDeviceID = new String();
	String Weather = new String();
	private int Mood;
	private int Activity;
	/**
	 * Unlike the other strings here it has no initializer, so it reads as null until set, while
	 * SyncNetData gives its field of the same name an empty default.
	 */
	private String iHealthID;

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
		NoteTS = noteTS;
	}

	/**
	 * Separate from Note: setNote leaves this untouched, so the two change together only when both
	 * setters are called.
	 */
	long NoteTS;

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

	int ChangeType;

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
	 * Starts empty; the setter stores whatever it receives, null included.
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

	public String getWeather() {
		return Weather;
	}

	public void setWeather(String weather) {
		Weather = weather;
	}

	public int getUsedUserid() {
		return UsedUserid;
	}

	public void setUsedUserid(int usedUserid) {
		UsedUserid = usedUserid;
	}

	/**
	 * Private and declared after its accessors; it starts at zero, which cannot be told apart from
	 * an explicitly stored zero.
	 */
	private int UsedUserid;

}
