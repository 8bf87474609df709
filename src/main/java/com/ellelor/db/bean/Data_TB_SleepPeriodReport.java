/*
 * Holds one sleep report record as a flat set of fields: environment strings, device identifiers,
 * sleep durations and counts, timestamps, a location and a comment with its picture and change
 * time. Values go in through the all-arguments constructor, or through setters one at a time after
 * the no-argument constructor. They come out through the matching getters and toString. No method
 * reads one field to compute another, and no rule ties fields together (for example start time
 * before end time), so whatever a caller sets is stored and returned as given.
 */
package com.ellelor.db.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets the object go through Java object serialization. Every field is a
 * String, a boxed Double or a primitive, and all of these serialize without extra code.
 */
public class Data_TB_SleepPeriodReport implements Serializable {
	/**
	 * Fixed at 1, so Java serialization accepts a stream written by any form of this class that
	 * carries the same value. Adding or removing a field then gives default or dropped values
	 * instead of an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Each String field starts as an empty string, so after the no-argument constructor the
	 * getters return "" rather than null. The all-arguments constructor and the setters store
	 * whatever they are given, null included.
	 */
	private String amslPhoneDataID = new String();// PhoneDataID
	private String amslCity = new String();// 城市
	private String amslWeather = new String();// 天气
	private String amslComment = new String();// 备注
	private String amslTimeSectionID = new String();// Time_Section_ID
	private String amslMechineType = new String();// MechineType 机器类型
	private String amslMechineDeviceID = new String();// 机器设备号
	private String amslTemp = new String();// 温度
	private String amslHumidity = new String();// 湿度
	private String amslVisibility = new String();// 能见度
	private String amslCommentPic = new String();// 备注图像
	/**
	 * The only field without the amsl prefix. Its accessors are getiHealthCloud and
	 * setiHealthCloud, with a lowercase i after the get/set prefix.
	 */
	private String iHealthCloud = new String();

	/**
	 * Primitive fields are 0 (0.0f for the time zone) after the no-argument constructor. Nothing
	 * here tells an unset value from a real zero.
	 */
	private int amslChangeType;// 修改类型
	private long amslLastChangeTime;// 上次修改时间
	private long amslPhoneCreateTime;// 手机创建时间 时间戳
	/**
	 * Latitude and longitude are boxed Double, unlike the other numbers, so they stay null until
	 * set and toString prints null for them. Unboxing such a getter result into a double while it
	 * is null throws NullPointerException.
	 */
	private Double amslLat;// 纬度
	private Double amslLon;// 经度
	private float amslTimeZone;// 时区
	private int amslAwake;// 清醒时长
	private int amslDeepSleep;// 深睡时长
	private int amslFallSleep;
	private int amslSleep;// 总睡眠时长
	private long amslMeasureTime;// 测量时间 时间戳
	private int amslAwakenTimes;// 清醒次数
	private long amslSleepStartTime;// 开始入睡时间
	private long amslSleepEndTime;// 起床时间
	private int amslNap;// 是否小睡
	private int amslMood;// 情绪
	private int amslActivity;
	private long amslCommentTS;// 备注修改时间

	/**
	 * Leaves Strings empty, Lat and Lon null and every primitive at zero; callers fill the record
	 * through setters afterwards.
	 */
	public Data_TB_SleepPeriodReport() {
	}

	/**
	 * The parameters come in a different order from the field declarations, and many neighbours
	 * share a type: amslAwake, amslDeepSleep, amslFallSleep and amslSleep are four ints in a row.
	 * Swapping two such arguments compiles and silently stores values in the wrong fields, so
	 * callers must follow this exact order.
	 */
	public Data_TB_SleepPeriodReport(int amslChangeType,
			long amslLastChangeTime, String amslPhoneDataID,
			long amslPhoneCreateTime, Double amslLat, Double amslLon,
			float amslTimeZone, int amslAwake, int amslDeepSleep,
			int amslFallSleep, int amslSleep, String amslCity,
			long amslMeasureTime, String amslComment, int amslAwakenTimes,
			long amslSleepStartTime, long amslSleepEndTime,
			String amslTimeSectionID, int amslNap, String amslMechineType,
			String amslMechineDeviceID, int amslMood, String iHealthCloud,
			String amslTemp, String amslWeather, String amslHumidity,
			String amslVisibility, int amslActivity, long amslCommentTS,
			String amslCommentPic) {
		this.amslChangeType = amslChangeType;
		this.amslLastChangeTime = amslLastChangeTime;
		this.amslPhoneDataID = amslPhoneDataID;
		this.amslPhoneCreateTime = amslPhoneCreateTime;
		this.amslLat = amslLat;
		this.amslLon = amslLon;
		this.amslTimeZone = amslTimeZone;
		this.amslAwake = amslAwake;
		this.amslDeepSleep = amslDeepSleep;
		this.amslFallSleep = amslFallSleep;
		this.amslSleep = amslSleep;
		this.amslCity = amslCity;
		this.amslMeasureTime = amslMeasureTime;
		this.amslComment = amslComment;
		this.amslAwakenTimes = amslAwakenTimes;
		this.amslSleepStartTime = amslSleepStartTime;
		this.amslSleepEndTime = amslSleepEndTime;
		this.amslTimeSectionID = amslTimeSectionID;
		this.amslNap = amslNap;
		this.amslMechineType = amslMechineType;
		this.amslMechineDeviceID = amslMechineDeviceID;
		this.amslMood = amslMood;
		this.iHealthCloud = iHealthCloud;
		this.amslTemp = amslTemp;
		this.amslWeather = amslWeather;
		this.amslHumidity = amslHumidity;
		this.amslVisibility = amslVisibility;
		this.amslActivity = amslActivity;
		this.amslCommentTS = amslCommentTS;
		this.amslCommentPic = amslCommentPic;

	}

	/**
	 * Lists fields in the constructor's parameter order, not declaration order, and does not quote
	 * Strings. An empty city therefore prints as "amslCity=" followed directly by the comma. The
	 * output is for reading in logs, not for parsing back.
	 */
	@Override
	public String toString() {
		return "Data_TB_SleepPeriodReport [amslChangeType=" + amslChangeType
				+ ", amslLastChangeTime=" + amslLastChangeTime
				+ ", amslPhoneDataID=" + amslPhoneDataID
				+ ", amslPhoneCreateTime=" + amslPhoneCreateTime + ", amslLat="
				+ amslLat + ", amslLon=" + amslLon + ", amslTimeZone="
				+ amslTimeZone + ", amslAwake=" + amslAwake
				+ ", amslDeepSleep=" + amslDeepSleep + ", amslFallSleep="
				+ amslFallSleep + ", amslSleep=" + amslSleep + ", amslCity="
				+ amslCity + ", amslMeasureTime=" + amslMeasureTime
				+ ", amslComment=" + amslComment + ", amslAwakenTimes="
				+ amslAwakenTimes + ", amslSleepStartTime="
				+ amslSleepStartTime + ", amslSleepEndTime=" + amslSleepEndTime
				+ ", amslTimeSectionID=" + amslTimeSectionID + ", amslNap="
				+ amslNap + ", amslMechineType=" + amslMechineType
				+ ", amslMechineDeviceID=" + amslMechineDeviceID
				+ ", amslMood=" + amslMood + ", iHealthCloud=" + iHealthCloud
				+ ", amslTemp=" + amslTemp + ", amslWeather=" + amslWeather
				+ ", amslHumidity=" + amslHumidity + ", amslVisibility="
				+ amslVisibility + ", amslActivity=" + amslActivity
				+ ", amslCommentTS=" + amslCommentTS + ", amslCommentPic="
				+ amslCommentPic + "]";
	}

	/**
	 * Each accessor below reads or writes one field with no check, conversion or copy. A setter
	 * can therefore put null into a String field or into Lat and Lon.
	 */
	public String getAmslTemp() {
		return amslTemp;
	}

	public void setAmslTemp(String amslTemp) {
		this.amslTemp = amslTemp;
	}

	public String getAmslHumidity() {
		return amslHumidity;
	}

	public void setAmslHumidity(String amslHumidity) {
		this.amslHumidity = amslHumidity;
	}

	public String getAmslVisibility() {
		return amslVisibility;
	}

	public void setAmslVisibility(String amslVisibility) {
		this.amslVisibility = amslVisibility;
	}

	public int getAmslActivity() {
		return amslActivity;
	}

	public void setAmslActivity(int amslActivity) {
		this.amslActivity = amslActivity;
	}

	public long getAmslCommentTS() {
		return amslCommentTS;
	}

	public void setAmslCommentTS(long amslCommentTS) {
		this.amslCommentTS = amslCommentTS;
	}

	public String getAmslCommentPic() {
		return amslCommentPic;
	}

	public void setAmslCommentPic(String amslCommentPic) {
		this.amslCommentPic = amslCommentPic;
	}

	public int getAmslChangeType() {
		return amslChangeType;
	}

	public void setAmslChangeType(int amslChangeType) {
		this.amslChangeType = amslChangeType;
	}

	public long getAmslLastChangeTime() {
		return amslLastChangeTime;
	}

	public void setAmslLastChangeTime(long amslLastChangeTime) {
		this.amslLastChangeTime = amslLastChangeTime;
	}

	public String getAmslPhoneDataID() {
		return amslPhoneDataID;
	}

	public void setAmslPhoneDataID(String amslPhoneDataID) {
		this.amslPhoneDataID = amslPhoneDataID;
	}

	public long getAmslPhoneCreateTime() {
		return amslPhoneCreateTime;
	}

	public void setAmslPhoneCreateTime(long amslPhoneCreateTime) {
		this.amslPhoneCreateTime = amslPhoneCreateTime;
	}

	public Double getAmslLat() {
		return amslLat;
	}

	public void setAmslLat(Double amslLat) {
		this.amslLat = amslLat;
	}

	public Double getAmslLon() {
		return amslLon;
	}

	public void setAmslLon(Double amslLon) {
		this.amslLon = amslLon;
	}

	public float getAmslTimeZone() {
		return amslTimeZone;
	}

	public void setAmslTimeZone(float amslTimeZone) {
		this.amslTimeZone = amslTimeZone;
	}

	public int getAmslAwake() {
		return amslAwake;
	}

	public void setAmslAwake(int amslAwake) {
		this.amslAwake = amslAwake;
	}

	public int getAmslDeepSleep() {
		return amslDeepSleep;
	}

	public void setAmslDeepSleep(int amslDeepSleep) {
		this.amslDeepSleep = amslDeepSleep;
	}

	public int getAmslFallSleep() {
		return amslFallSleep;
	}

	public void setAmslFallSleep(int amslFallSleep) {
		this.amslFallSleep = amslFallSleep;
	}

	public int getAmslSleep() {
		return amslSleep;
	}

	public void setAmslSleep(int amslSleep) {
		this.amslSleep = amslSleep;
	}

	public String getAmslCity() {
		return amslCity;
	}

	public void setAmslCity(String amslCity) {
		this.amslCity = amslCity;
	}

	public String getAmslWeather() {
		return amslWeather;
	}

	public void setAmslWeather(String amslWeather) {
		this.amslWeather = amslWeather;
	}

	public long getAmslMeasureTime() {
		return amslMeasureTime;
	}

	public void setAmslMeasureTime(long amslMeasureTime) {
		this.amslMeasureTime = amslMeasureTime;
	}

	public String getAmslComment() {
		return amslComment;
	}

	public void setAmslComment(String amslComment) {
		this.amslComment = amslComment;
	}

	public int getAmslAwakenTimes() {
		return amslAwakenTimes;
	}

	public void setAmslAwakenTimes(int amslAwakenTimes) {
		this.amslAwakenTimes = amslAwakenTimes;
	}

	public long getAmslSleepStartTime() {
		return amslSleepStartTime;
	}

	public void setAmslSleepStartTime(long amslSleepStartTime) {
		this.amslSleepStartTime = amslSleepStartTime;
	}

	public long getAmslSleepEndTime() {
		return amslSleepEndTime;
	}

	public void setAmslSleepEndTime(long amslSleepEndTime) {
		this.amslSleepEndTime = amslSleepEndTime;
	}

	public String getAmslTimeSectionID() {
		return amslTimeSectionID;
	}

	public void setAmslTimeSectionID(String amslTimeSectionID) {
		this.amslTimeSectionID = amslTimeSectionID;
	}

	public int getAmslNap() {
		return amslNap;
	}

	public void setAmslNap(int amslNap) {
		this.amslNap = amslNap;
	}

	public String getAmslMechineType() {
		return amslMechineType;
	}

	public void setAmslMechineType(String amslMechineType) {
		this.amslMechineType = amslMechineType;
	}

	public String getAmslMechineDeviceID() {
		return amslMechineDeviceID;
	}

	public void setAmslMechineDeviceID(String amslMechineDeviceID) {
		this.amslMechineDeviceID = amslMechineDeviceID;
	}

	public String getiHealthCloud() {
		return iHealthCloud;
	}

	public void setiHealthCloud(String iHealthCloud) {
		this.iHealthCloud = iHealthCloud;
	}

	public int getAmslMood() {
		return amslMood;
	}

	public void setAmslMood(int amslMood) {
		this.amslMood = amslMood;
	}

}
