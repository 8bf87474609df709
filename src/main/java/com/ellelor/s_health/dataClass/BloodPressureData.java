/*
 * Carries one blood-pressure reading as plain mutable fields, each with a getter and setter.
 * Nothing validates or converts the values, so the caller must set times, pressures, pulse and
 * comment in whatever form the receiving side expects.
 */
package com.ellelor.s_health.dataClass;

/**
 * Holder for one blood-pressure reading for Samsung Health. Numbers default to zero and comment to an empty string.
 */
public class BloodPressureData {
	private long createTime = 0;
	/**
	 * The time zone is a float, so fractional offsets can be held.
	 */
	private float timeZone = 0;
	private long startTime = 0;
	private float sys = 0;
	private float dia = 0;
	private float mean = 0;
	private int pulse = 0;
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

	public float getSys() {
		return sys;
	}

	public void setSys(float sys) {
		this.sys = sys;
	}

	public float getDia() {
		return dia;
	}

	public void setDia(float dia) {
		this.dia = dia;
	}

	public float getMean() {
		return mean;
	}

	public void setMean(float mean) {
		this.mean = mean;
	}

	public int getPulse() {
		return pulse;
	}

	public void setPulse(int pulse) {
		this.pulse = pulse;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		// No null check is made, so passing null replaces the empty default with null.
		this.comment = comment;
	}
}
