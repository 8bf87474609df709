/*
 * Mutable record that combines location, city, and temp, weather, humidity and visibility strings.
 * It also holds Mood, Activity and OutDoorRatio ints, calorie and step values with their planned
 * counterparts, a nested comment, a device type and ID, and change-tracking fields. Every accessor
 * stores or returns its field unchanged. The nested CommentAMAL is created together with the
 * record, so getComment is non-null unless setComment is passed null.
 */
package com.ellelor.cloud.dao;

public class AmalNetData{

	/**
	 * Unlike in AmaNetData, the fields are private, so code outside the class can reach them only
	 * through the accessors.
	 */
	private long PhoneCreateTime;
	private String PhoneDataID = new String();
	private double Lat;
	private double Lon;
	private long MeasureTime;
	/**
	 * City, temp, weather, humidity and visibility are Strings that start empty rather than as
	 * numbers. A caller must parse temp, humidity or visibility before doing arithmetic with them.
	 */
	private String City = new String();
	private float TimeZone;
	private String temp = new String();
	private String weather = new String();
	private String humidity = new String();
	private String visibility = new String();
	private int Mood;
	private int Activity;
	private int OutDoorRatio;
	private float Calories;
	private int StepLength;
	private int Steps;
	private int PlanSteps;
	/**
	 * PlanCalories is a float while PlanSteps is an int, matching the types of Calories and Steps.
	 * Both plan fields read 0 when they are never set.
	 */
	private float PlanCalories;
	/**
	 * This initializer runs inside an AmalNetData instance, which supplies the enclosing instance
	 * that a non-static inner class needs.
	 */
	private CommentAMAL comment = new CommentAMAL();
	/**
	 * "AM3" is the default device type and stays until setMechineType replaces it.
	 */
	private String MechineType = "AM3";
	private String MechineDeviceID = new String();
	private int ChangeType;
	private long LastChangeTime;

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public String getVisibility() {
		return visibility;
	}

	public void setVisibility(String visibility) {
		this.visibility = visibility;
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

	public int getOutDoorRatio() {
		return OutDoorRatio;
	}

	public void setOutDoorRatio(int outDoorRatio) {
		OutDoorRatio = outDoorRatio;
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

	public float getCalories() {
		return Calories;
	}

	public void setCalories(float calories) {
		Calories = calories;
	}

	public int getStepLength() {
		return StepLength;
	}

	public void setStepLength(int stepLength) {
		StepLength = stepLength;
	}

	public int getSteps() {
		return Steps;
	}

	public void setSteps(int steps) {
		Steps = steps;
	}

	public int getPlanSteps() {
		return PlanSteps;
	}

	public void setPlanSteps(int planSteps) {
		PlanSteps = planSteps;
	}

	public float getPlanCalories() {
		return PlanCalories;
	}

	public void setPlanCalories(float planCalories) {
		PlanCalories = planCalories;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public CommentAMAL getComment() {
		return comment;
	}

	public void setComment(CommentAMAL comment) {
		this.comment = comment;
	}

	public long getMeasureTime() {
		return MeasureTime;
	}

	public void setMeasureTime(long measureTime) {
		MeasureTime = measureTime;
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

	/**
	 * CommentAMAL is a non-static inner class, so code outside AmalNetData must create it from an
	 * existing record, as in record.new CommentAMAL(). Its fields are public, so callers can
	 * bypass the accessors.
	 */
	public class CommentAMAL {
		public String Note = new String();
		/**
		 * NoteTS is set to 0 explicitly, which is also the default for a long.
		 */
		public long NoteTS = 0;
		public String Pic = new String();

		public String getNote() {
			return Note;
		}

		public void setNote(String note) {
			Note = note;
		}

		public long getNoteTS() {
			return NoteTS;
		}

		public void setNoteTS(long noteTS) {
			NoteTS = noteTS;
		}

		public String getPic() {
			return Pic;
		}

		public void setPic(String pic) {
			Pic = pic;
		}

	}

}
