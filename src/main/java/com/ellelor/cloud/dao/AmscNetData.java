/*
 * Mutable record that combines location and city, temp, weather, humidity and visibility strings,
 * and Mood and Activity ints. It holds the sleep ints Awake, DeepSleep, FallSleep, Sleep and Nap,
 * an AwakenTimes count, sleep start and end times, a TimeSectionID, a nested comment, a device
 * type and ID, and change-tracking fields. It follows AmalNetData's layout, with sleep fields
 * where that class has step and calorie fields. Each accessor simply stores or returns its field.
 */
package com.ellelor.cloud.dao;

public class AmscNetData{

	/**
	 * No field is derived from another. SleepStartTime, SleepEndTime and the sleep ints are stored
	 * exactly as set, with no check that start precedes end or that the ints agree with each
	 * other.
	 */
	private String PhoneDataID = new String();
	private long PhoneCreateTime;
	private double Lat;
	private double Lon;
	private String City = new String();
	private float TimeZone;
	/**
	 * As in AmalNetData, temp, weather, humidity and visibility are strings that start empty, so
	 * callers must parse them before any numeric use.
	 */
	private String temp = new String();
	private String weather = new String();
	private String humidity = new String();
	private String visibility = new String();
	private int Mood;
	private int Activity;
	private int Awake;
	private int DeepSleep;
	private int FallSleep;
	private int Sleep;
	private int AwakenTimes;
	/**
	 * Both times are longs that default to 0, so a record that was never set reads start = end =
	 * 0.
	 */
	private long SleepStartTime;
	private long SleepEndTime;
	/**
	 * Creating the comment in an instance field initializer supplies the enclosing instance a
	 * non-static inner class needs, and it makes getComment non-null by default.
	 */
	private CommentAMSC comment = new CommentAMSC();
	private String TimeSectionID = new String();
	/**
	 * Nap is a separate int, and this class does not add it into Sleep or any other field.
	 */
	private int Nap;
	private long MeasureTime;
	/**
	 * Uses the same "AM3" default as the other AM records, and only setMechineType replaces it.
	 */
	private String MechineType = "AM3";
	private String MechineDeviceID = new String();
	private int ChangeType;
	private long LastChangeTime;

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

	public int getAwake() {
		return Awake;
	}

	public void setAwake(int awake) {
		Awake = awake;
	}

	public int getDeepSleep() {
		return DeepSleep;
	}

	public void setDeepSleep(int deepSleep) {
		DeepSleep = deepSleep;
	}

	public int getFallSleep() {
		return FallSleep;
	}

	public void setFallSleep(int fallSleep) {
		FallSleep = fallSleep;
	}

	public int getSleep() {
		return Sleep;
	}

	public void setSleep(int sleep) {
		Sleep = sleep;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public CommentAMSC getComment() {
		return comment;
	}

	public void setComment(CommentAMSC comment) {
		this.comment = comment;
	}

	public int getAwakenTimes() {
		return AwakenTimes;
	}

	public void setAwakenTimes(int awakenTimes) {
		AwakenTimes = awakenTimes;
	}

	public long getSleepStartTime() {
		return SleepStartTime;
	}

	public void setSleepStartTime(long sleepStartTime) {
		SleepStartTime = sleepStartTime;
	}

	public long getSleepEndTime() {
		return SleepEndTime;
	}

	public void setSleepEndTime(long sleepEndTime) {
		SleepEndTime = sleepEndTime;
	}

	public String getTimeSectionID() {
		return TimeSectionID;
	}

	public void setTimeSectionID(String timeSectionID) {
		TimeSectionID = timeSectionID;
	}

	public int getNap() {
		return Nap;
	}

	public void setNap(int nap) {
		Nap = nap;
	}

	public long getMeasureTime() {
		return MeasureTime;
	}

	public void setMeasureTime(long measureTime) {
		MeasureTime = measureTime;
	}

	/**
	 * CommentAMSC is a non-static inner class, so code outside AmscNetData must create it as
	 * record.new CommentAMSC(). Its public fields let callers skip the accessors.
	 */
	public class CommentAMSC {
		public String Note = new String();
		/**
		 * Unlike in CommentAMAL, NoteTS has no initializer, but it still starts at 0, the default
		 * for a long.
		 */
		public long NoteTS;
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

}
