/*
 * Holds one blood-pressure result as a mutable bean. Callers fill it either all at once through
 * the full constructor or field by field through setters, and read it back through the matching
 * getters. Each setter writes only its own field, and nothing validates values or relates one
 * field to another, so no call order is needed once the object exists. The no-argument constructor
 * starts eleven String fields as empty strings, leaves the numbers at zero and leaves
 * bpoffline_usedUserID null. toString gives a bracketed name=value dump of the prefixed fields for
 * logging.
 */
package com.ellelor.db.bean;

/**
 * 血压离线结果
 */
public class Data_TB_BPOffLineResult {

	/**
	 * sys and dia are float fields and keep fractions such as 120.5, while pulse is an int.
	 */
	private String bpoffline_bpMeasureID;
	private String bpoffline_iHealthCloud;
	private float bpoffline_sys;
	private float bpoffline_dia;
	private int bpoffline_pulse;
	private int bpoffline_bpLevel;
	/**
	 * bpoffline_isIHB is an int rather than a boolean, so any int value can be stored; nothing
	 * here limits it to two values.
	 */
	private int bpoffline_isIHB;
	private String bpoffline_wavelet;

	private int bpoffline_measureType;
	/**
	 * Time values in this class are plain longs with no unit attached. bpoffline_timeZone is a
	 * separate float, so a fractional value such as 5.5 can be stored.
	 */
	private long bpoffline_bpMeasureDate;
	private String bpoffline_bpNote;
	private String bpoffline_deviceType;
	private String bpoffline_bpmDeviceID;
	private int bpoffline_wHO;
	private int bpoffline_changeType;
	private long bpoffline_lastChangeTime;

	private String bpoffline_bpDataID;
	private long bpoffline_dataCreatTime;
	/**
	 * Under the no-argument constructor, bpoffline_lat and bpoffline_lon default to 0.0, which is
	 * also a real position at 0,0, so a zero alone does not show that they were never set.
	 */
	private double bpoffline_lat;
	private double bpoffline_lon;
	private float bpoffline_timeZone;
	private int bpoffline_bpMood;
	/**
	 * temp, weather, humidity and visibility are Strings, so they hold text exactly as given and
	 * nothing here parses them as numbers.
	 */
	private String bpoffline_temp;
	private String bpoffline_weather;
	private String bpoffline_humidity;
	private String bpoffline_visibility;
	private int bpoffline_bpActivity;
	/**
	 * bpoffline_usedUserID is the only String field that the no-argument constructor does not set,
	 * so it stays null until the setter or the full constructor gives it a value.
	 */
	private String bpoffline_usedUserID;
	private long bpoffline_noteChangeTime;

	/**
	 * These four fields have no bpoffline_ prefix. The full constructor and their own accessors
	 * set them, but toString leaves them out.
	 */
	private int startMeasureAngle;
	private int measureAngleVariation;
	private int HSD;
	private int measureHands;

	/**
	 * Numeric fields keep Java's zero defaults here. Only the eleven Strings listed get empty
	 * strings, so their getters return non-null values until a setter stores null.
	 */
	public Data_TB_BPOffLineResult() {
		bpoffline_iHealthCloud = new String();
		bpoffline_wavelet = new String();
		bpoffline_bpNote = new String();
		bpoffline_deviceType = new String();
		bpoffline_bpmDeviceID = new String();
		bpoffline_temp = new String();
		bpoffline_weather = new String();
		bpoffline_humidity = new String();
		bpoffline_visibility = new String();
		bpoffline_bpMeasureID = new String();
		bpoffline_bpDataID = new String();
	}

	/**
	 * Every argument is stored as passed, with no null or range check. The parameters are
	 * positional, and neighbours of the same type, such as sys and dia, lat and lon, or the four
	 * trailing ints, can be swapped without a compile error.
	 */
	public Data_TB_BPOffLineResult(String bpMeasureID, String iHealthCloud,
			float sys, float dia, int pulse, int bpLevel, int isIHB,
			String wavelet, int measureType, long bpMeasureDate, String bpNote,
			String deviceType, String bpmDeviceID, int wHO, int changeType,
			long lastChangeTime, String bpDataID, long dataCreatTime,
			double lat, double lon, float timeZone, int bpMood, String temp,
			String weather, String humidity, String visibility,
			int bpActivity, String usedUserID, long noteChangeTime,
			int startMeasureAngle, int measureAngleVariation, int HSD,
			int measureHands) {
		bpoffline_bpMeasureID = bpMeasureID;
		bpoffline_iHealthCloud = iHealthCloud;
		bpoffline_sys = sys;
		bpoffline_dia = dia;
		bpoffline_pulse = pulse;
		bpoffline_bpLevel = bpLevel;
		bpoffline_isIHB = isIHB;
		bpoffline_wavelet = wavelet;
		bpoffline_measureType = measureType;
		bpoffline_bpMeasureDate = bpMeasureDate;
		bpoffline_bpNote = bpNote;
		bpoffline_deviceType = deviceType;
		bpoffline_bpmDeviceID = bpmDeviceID;
		bpoffline_wHO = wHO;
		bpoffline_changeType = changeType;
		bpoffline_lastChangeTime = lastChangeTime;
		bpoffline_bpDataID = bpDataID;
		bpoffline_dataCreatTime = dataCreatTime;
		bpoffline_lat = lat;
		bpoffline_lon = lon;
		bpoffline_timeZone = timeZone;
		bpoffline_bpMood = bpMood;
		bpoffline_temp = temp;
		bpoffline_weather = weather;
		bpoffline_humidity = humidity;
		bpoffline_visibility = visibility;
		bpoffline_bpActivity = bpActivity;
		bpoffline_usedUserID = usedUserID;
		bpoffline_noteChangeTime = noteChangeTime;

		// These four parameters share their field names, so this. is required; without it, each
		// assignment would write the parameter to itself and leave the field at zero.
		this.startMeasureAngle = startMeasureAngle;
		this.measureAngleVariation = measureAngleVariation;
		this.HSD = HSD;
		this.measureHands = measureHands;
	}

	@Override
	public String toString() {
		// Builds one line of name=value pairs in field declaration order. The measure date appears
		// under the label bpoffline_bpoffline_bpMeasureDate, so any search of the output must use
		// that exact text, and null Strings print as the word null.
		return "Data_TB_BPOffLineResult [bpoffline_bpMeasureID="
				+ bpoffline_bpMeasureID + ", bpoffline_iHealthCloud="
				+ bpoffline_iHealthCloud + ", bpoffline_sys=" + bpoffline_sys
				+ ", bpoffline_dia=" + bpoffline_dia + ", bpoffline_pulse="
				+ bpoffline_pulse + ", bpoffline_bpLevel=" + bpoffline_bpLevel
				+ ", bpoffline_isIHB=" + bpoffline_isIHB
				+ ", bpoffline_wavelet=" + bpoffline_wavelet
				+ ", bpoffline_measureType=" + bpoffline_measureType
				+ ", bpoffline_bpoffline_bpMeasureDate="
				+ bpoffline_bpMeasureDate + ", bpoffline_bpNote="
				+ bpoffline_bpNote + ", bpoffline_deviceType="
				+ bpoffline_deviceType + ", bpoffline_bpmDeviceID="
				+ bpoffline_bpmDeviceID + ", bpoffline_wHO=" + bpoffline_wHO
				+ ", bpoffline_changeType=" + bpoffline_changeType
				+ ", bpoffline_lastChangeTime=" + bpoffline_lastChangeTime
				+ ", bpoffline_bpDataID=" + bpoffline_bpDataID
				+ ", bpoffline_dataCreatTime=" + bpoffline_dataCreatTime
				+ ", bpoffline_lat=" + bpoffline_lat + ", bpoffline_lon="
				+ bpoffline_lon + ", bpoffline_timeZone=" + bpoffline_timeZone
				+ ", bpoffline_bpMood=" + bpoffline_bpMood
				+ ", bpoffline_temp=" + bpoffline_temp
				+ ", bpoffline_weather=" + bpoffline_weather
				+ ", bpoffline_humidity=" + bpoffline_humidity
				+ ", bpoffline_visibility=" + bpoffline_visibility
				+ ", bpoffline_bpActivity=" + bpoffline_bpActivity
				+ ", bpoffline_usedUserID=" + bpoffline_usedUserID
				+ ", bpoffline_noteChangeTime=" + bpoffline_noteChangeTime + "]";
	}

	public String getBpoffline_bpMeasureID() {
		return bpoffline_bpMeasureID;
	}

	/**
	 * Setters replace the field without any check, so passing null here replaces the empty-string
	 * default, and later getters return null.
	 */
	public void setBpoffline_bpMeasureID(String bpoffline_bpMeasureID) {
		this.bpoffline_bpMeasureID = bpoffline_bpMeasureID;
	}

	public String getBpoffline_iHealthCloud() {
		return bpoffline_iHealthCloud;
	}

	public void setBpoffline_iHealthCloud(String bpoffline_iHealthCloud) {
		this.bpoffline_iHealthCloud = bpoffline_iHealthCloud;
	}

	public float getBpoffline_sys() {
		return bpoffline_sys;
	}

	public void setBpoffline_sys(float bpoffline_sys) {
		this.bpoffline_sys = bpoffline_sys;
	}

	public float getBpoffline_dia() {
		return bpoffline_dia;
	}

	public void setBpoffline_dia(float bpoffline_dia) {
		this.bpoffline_dia = bpoffline_dia;
	}

	public int getBpoffline_pulse() {
		return bpoffline_pulse;
	}

	public void setBpoffline_pulse(int bpoffline_pulse) {
		this.bpoffline_pulse = bpoffline_pulse;
	}

	public int getBpoffline_bpLevel() {
		return bpoffline_bpLevel;
	}

	public void setBpoffline_bpLevel(int bpoffline_bpLevel) {
		this.bpoffline_bpLevel = bpoffline_bpLevel;
	}

	public int getBpoffline_isIHB() {
		return bpoffline_isIHB;
	}

	public void setBpoffline_isIHB(int bpoffline_isIHB) {
		this.bpoffline_isIHB = bpoffline_isIHB;
	}

	public String getBpoffline_wavelet() {
		return bpoffline_wavelet;
	}

	/**
	 * The wavelet is kept as a single String, and this class never splits or interprets it.
	 */
	public void setBpoffline_wavelet(String bpoffline_wavelet) {
		this.bpoffline_wavelet = bpoffline_wavelet;
	}

	public int getBpoffline_measureType() {
		return bpoffline_measureType;
	}

	public void setBpoffline_measureType(int bpoffline_measureType) {
		this.bpoffline_measureType = bpoffline_measureType;
	}

	/**
	 * Unlike the other String getters, this one returns null on an object built with the
	 * no-argument constructor and never given a user ID.
	 */
	public String getBpoffline_usedUserID() {
		return bpoffline_usedUserID;
	}

	public void setBpoffline_usedUserID(String bpoffline_usedUserID) {
		this.bpoffline_usedUserID = bpoffline_usedUserID;
	}

	public long getBpoffline_noteChangeTime() {
		return bpoffline_noteChangeTime;
	}

	public void setBpoffline_noteChangeTime(long bpoffline_noteChangeTime) {
		this.bpoffline_noteChangeTime = bpoffline_noteChangeTime;
	}

	public long getBpoffline_bpMeasureDate() {
		return bpoffline_bpMeasureDate;
	}

	public void setBpoffline_bpMeasureDate(long bpoffline_bpMeasureDate) {
		this.bpoffline_bpMeasureDate = bpoffline_bpMeasureDate;
	}

	public String getBpoffline_bpNote() {
		return bpoffline_bpNote;
	}

	public void setBpoffline_bpNote(String bpoffline_bpNote) {
		this.bpoffline_bpNote = bpoffline_bpNote;
	}

	public String getBpoffline_deviceType() {
		return bpoffline_deviceType;
	}

	public void setBpoffline_deviceType(String bpoffline_deviceType) {
		this.bpoffline_deviceType = bpoffline_deviceType;
	}

	public String getBpoffline_bpmDeviceID() {
		return bpoffline_bpmDeviceID;
	}

	public void setBpoffline_bpmDeviceID(String bpoffline_bpmDeviceID) {
		this.bpoffline_bpmDeviceID = bpoffline_bpmDeviceID;
	}

	public int getBpoffline_wHO() {
		return bpoffline_wHO;
	}

	public void setBpoffline_wHO(int bpoffline_wHO) {
		this.bpoffline_wHO = bpoffline_wHO;
	}

	public int getBpoffline_changeType() {
		return bpoffline_changeType;
	}

	public void setBpoffline_changeType(int bpoffline_changeType) {
		this.bpoffline_changeType = bpoffline_changeType;
	}

	public long getBpoffline_lastChangeTime() {
		return bpoffline_lastChangeTime;
	}

	public void setBpoffline_lastChangeTime(long bpoffline_lastChangeTime) {
		this.bpoffline_lastChangeTime = bpoffline_lastChangeTime;
	}

	public String getBpoffline_bpDataID() {
		return bpoffline_bpDataID;
	}

	public void setBpoffline_bpDataID(String bpoffline_bpDataID) {
		this.bpoffline_bpDataID = bpoffline_bpDataID;
	}

	public long getBpoffline_dataCreatTime() {
		return bpoffline_dataCreatTime;
	}

	public void setBpoffline_dataCreatTime(long bpoffline_dataCreatTime) {
		this.bpoffline_dataCreatTime = bpoffline_dataCreatTime;
	}

	public double getBpoffline_lat() {
		return bpoffline_lat;
	}

	public void setBpoffline_lat(double bpoffline_lat) {
		this.bpoffline_lat = bpoffline_lat;
	}

	public double getBpoffline_lon() {
		return bpoffline_lon;
	}

	public void setBpoffline_lon(double bpoffline_lon) {
		this.bpoffline_lon = bpoffline_lon;
	}

	public float getBpoffline_timeZone() {
		return bpoffline_timeZone;
	}

	public void setBpoffline_timeZone(float bpoffline_timeZone) {
		this.bpoffline_timeZone = bpoffline_timeZone;
	}

	public int getBpoffline_bpMood() {
		return bpoffline_bpMood;
	}

	public void setBpoffline_bpMood(int bpoffline_bpMood) {
		this.bpoffline_bpMood = bpoffline_bpMood;
	}

	public String getBpoffline_temp() {
		return bpoffline_temp;
	}

	public void setBpoffline_temp(String bpoffline_temp) {
		this.bpoffline_temp = bpoffline_temp;
	}

	public String getBpoffline_weather() {
		return bpoffline_weather;
	}

	public void setBpoffline_weather(String bpoffline_weather) {
		this.bpoffline_weather = bpoffline_weather;
	}

	public String getBpoffline_humidity() {
		return bpoffline_humidity;
	}

	public void setBpoffline_humidity(String bpoffline_humidity) {
		this.bpoffline_humidity = bpoffline_humidity;
	}

	public String getBpoffline_visibility() {
		return bpoffline_visibility;
	}

	public void setBpoffline_visibility(String bpoffline_visibility) {
		this.bpoffline_visibility = bpoffline_visibility;
	}

	public int getBpoffline_bpActivity() {
		return bpoffline_bpActivity;
	}

	public void setBpoffline_bpActivity(int bpoffline_bpActivity) {
		this.bpoffline_bpActivity = bpoffline_bpActivity;
	}

	public int getStartMeasureAngle() {
		return startMeasureAngle;
	}

	public void setStartMeasureAngle(int startMeasureAngle) {
		this.startMeasureAngle = startMeasureAngle;
	}

	public int getMeasureAngleVariation() {
		return measureAngleVariation;
	}

	public void setMeasureAngleVariation(int measureAngleVariation) {
		this.measureAngleVariation = measureAngleVariation;
	}

	public int getHSD() {
		return HSD;
	}

	/**
	 * The parameter is spelled like the field, so the write depends on this.HSD; dropping the
	 * qualifier would assign the parameter to itself.
	 */
	public void setHSD(int HSD) {
		this.HSD = HSD;
	}

	public int getMeasureHands() {
		return measureHands;
	}

	/**
	 * No setter here touches any field but its own, so setters can be called in any order without
	 * affecting one another.
	 */
	public void setMeasureHands(int measureHands) {
		this.measureHands = measureHands;
	}
}
