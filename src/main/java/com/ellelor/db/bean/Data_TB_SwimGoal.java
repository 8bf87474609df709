package com.ellelor.db.bean;

public class Data_TB_SwimGoal {

	/**
	 * The defaults are an empty string and zeros, so a bean from the no-argument constructor has
	 * no null field until a setter or the full constructor stores one.
	 */
	private String UserId = ""; // 用户ID
	private int ChangeType = 0;
	private long LastChangeTime = 0L; // 最后修改时间
	private long PhoneCreateTime = 0L;
 	private String PhoneDataID = ""; // 手机ID字段
	private long StartTime = 0L;
	private long EndTime =  0L;
	private int Target = 0; // 所设目标
	private float TimeZone = 0;
	/**
	 * Lat and Lon are public, unlike the other fields, so code can change them directly without
	 * going through setLat or setLon. Both start at 0.0.
	 */
	public double Lat;
	public double Lon;

	public Data_TB_SwimGoal() {
		super();
	}

	/**
	 * Values are stored unchecked, and a null userId or phoneDataId is kept.
	 * lastChangeTime/phoneCreateTime and startTime/endTime are adjacent long pairs, and lat/lon a
	 * double pair, so a swapped argument still compiles.
	 */
	public Data_TB_SwimGoal(String userId, int changeType, long lastChangeTime,
			long phoneCreateTime, String phoneDataId, long startTime, long endTime,
			int target, float timeZone, double lat, double lon) {
		super();
		UserId = userId;
		ChangeType = changeType;
		LastChangeTime = lastChangeTime;
		PhoneCreateTime = phoneCreateTime;
		PhoneDataID = phoneDataId;
		StartTime = startTime;
		EndTime = endTime;
		Target = target;
		TimeZone = timeZone;
		Lat = lat;
		Lon = lon;
	}
	
	
	
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return UserId;
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		UserId = userId;
	}
	/**
	 * @return the changeType
	 */
	public int getChangeType() {
		return ChangeType;
	}
	/**
	 * @param changeType the changeType to set
	 */
	public void setChangeType(int changeType) {
		ChangeType = changeType;
	}
	/**
	 * @return the lastChangeTime
	 */
	public long getLastChangeTime() {
		return LastChangeTime;
	}
	/**
	 * @param lastChangeTime the lastChangeTime to set
	 */
	public void setLastChangeTime(long lastChangeTime) {
		LastChangeTime = lastChangeTime;
	}
	/**
	 * @return the phoneCreateTime
	 */
	public long getPhoneCreateTime() {
		return PhoneCreateTime;
	}
	/**
	 * @param phoneCreateTime the phoneCreateTime to set
	 */
	public void setPhoneCreateTime(long phoneCreateTime) {
		PhoneCreateTime = phoneCreateTime;
	}
	/**
	 * @return the phoneDataId
	 */
	public String getPhoneDataID() {
		return PhoneDataID;
	}
	/**
	 * @param phoneDataId the phoneDataId to set
	 */
	public void setPhoneDataID(String phoneDataId) {
		PhoneDataID = phoneDataId;
	}
	/**
	 * @return the startTime
	 */
	public long getStartTime() {
		return StartTime;
	}
	/**
	 * @param startTime the startTime to set
	 */
	public void setStartTime(long startTime) {
		StartTime = startTime;
	}
	/**
	 * @return the endTime
	 */
	public long getEndTime() {
		return EndTime;
	}
	/**
	 * @param endTime the endTime to set
	 */
	public void setEndTime(long endTime) {
		EndTime = endTime;
	}
	/**
	 * @return the target
	 */
	public int getTarget() {
		return Target;
	}
	/**
	 * @param target the target to set
	 */
	public void setTarget(int target) {
		Target = target;
	}
	/**
	 * @return the timeZone
	 */
	public float getTimeZone() {
		return TimeZone;
	}
	/**
	 * @param timeZone the timeZone to set
	 */
	public void setTimeZone(float timeZone) {
		TimeZone = timeZone;
	}
	/**
	 * @return the lat
	 */
	public double getLat() {
		return Lat;
	}
	/**
	 * @param lat the lat to set
	 */
	public void setLat(double lat) {
		Lat = lat;
	}
	/**
	 * @return the lon
	 */
	public double getLon() {
		return Lon;
	}
	/**
	 * @param lon the lon to set
	 */
	public void setLon(double lon) {
		Lon = lon;
	}
}
