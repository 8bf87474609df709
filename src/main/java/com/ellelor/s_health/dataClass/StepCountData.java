/*
 * Carries one step-count period as plain mutable fields with a getter and setter each. No setter
 * checks its value or compares it with the other fields, so the caller must keep times, count,
 * distance, speed and calorie consistent.
 */
package com.ellelor.s_health.dataClass;

/**
 * Holder for one step-count period for Samsung Health. Numbers default to zero and comment to an empty string.
 */
public class StepCountData {
	private long createTime = 0;
	private float timeZone = 0;
	private long startTime = 0;
	private long endTime = 0;
	/**
	 * count is an int while distance, speed and calorie are floats. Nothing checks that they agree
	 * with each other or with the start and end times.
	 */
	private int count = 0;
	private float distance = 0;
	private float speed = 0;
	private float calorie = 0;
	/**
	 * samplePositionType is stored as a raw int and passed through unchanged.
	 */
	private int samplePositionType = 0;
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

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public float getCalorie() {
		return calorie;
	}

	public void setCalorie(float calorie) {
		this.calorie = calorie;
	}

	public int getSamplePositionType() {
		return samplePositionType;
	}

	public void setSamplePositionType(int samplePositionType) {
		this.samplePositionType = samplePositionType;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		// A null comment is stored as given, replacing the empty default.
		this.comment = comment;
	}
}
