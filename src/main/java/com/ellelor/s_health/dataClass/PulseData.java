/*
 * Mutable holder for a single pulse record: heart rate, beat count, start and end times, time zone
 * and comment. Each setter assigns its value without checks. Fields start at zero and an empty
 * comment.
 */
package com.ellelor.s_health.dataClass;

public class PulseData {
	 private long createTime = 0;
	 /**
	  * The time zone is a float here, unlike the long in BloodGlucoseData.
	  */
	 private float timeZone = 0;
	 private long startTime = 0;
	 private float heartRate =0;
	 private int heartBeatCount = 0;
	 /**
	  * endTime is paired with startTime to give the span of the measurement.
	  */
	 private long endTime = 0;
	 private String comment = new String();
	 public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public float getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(float timeZone) {
		this.timeZone = timeZone;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public float getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(float heartRate) {
		this.heartRate = heartRate;
	}

	public int getHeartBeatCount() {
		return heartBeatCount;
	}

	public void setHeartBeatCount(int heartBeatCount) {
		this.heartBeatCount = heartBeatCount;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
