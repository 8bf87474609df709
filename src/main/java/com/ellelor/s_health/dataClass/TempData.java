package com.ellelor.s_health.dataClass;

/**
 * Holder for one body-temperature reading for Samsung Health. Numbers default to zero and comment to an empty string.
 */
public class TempData {
	private long createTime = 0;
	private float timeZone = 0;
	private long startTime = 0;
	private float value = 0;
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

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
