/*
 * Carries one SpO2 reading as plain mutable fields with a getter and setter each, with no
 * validation or conversion of what the caller sets.
 */
package com.ellelor.s_health.dataClass;

/**
 * Holder for one SpO2 reading for Samsung Health. Numbers default to zero and comment to an empty string.
 */
public class PoData {
	private long createTime = 0;
	private float timeZone = 0;
	private long startTime = 0;
	private float spo2 = 0;
	/**
	 * Heart rate is kept as a float here, whereas BloodPressureData keeps pulse as an int.
	 */
	private float heartRate = 0;
	private String comment = "";

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public float getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(float timeZone) {
		this.timeZone = timeZone;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public float getSpo2() {
		return spo2;
	}

	public void setSpo2(float spo2) {
		this.spo2 = spo2;
	}

	public float getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(float heartRate) {
		this.heartRate = heartRate;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		// A null comment is stored as given, replacing the empty default.
		this.comment = comment;
	}
}
