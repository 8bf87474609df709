/*
 * Mutable holder for a single blood glucose record. Every field has a plain getter and setter with
 * no checks. Numeric fields start at zero and the comment starts as an empty string, so an
 * unfilled record reads as zeros rather than null. timeZone is a long here.
 */
package com.ellelor.s_health.dataClass;

public class BloodGlucoseData {
	 private long createTime = 0;
	 private long timeZone = 0;
	 private long startTime = 0;
	 private float value = 0;
	 /**
	  * The meal, measure and source types are raw ints; this class defines no mapping for their
	  * values.
	  */
	 private int mealType = 0;
	 private int measureType = 0;
	 private int sourceType = 0;
	 private String comment = new String();

	public long getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(long timeZone) {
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

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public int getMealType() {
		return mealType;
	}

	public void setMealType(int mealType) {
		this.mealType = mealType;
	}

	public int getMeasureType() {
		return measureType;
	}

	public void setMeasureType(int measureType) {
		this.measureType = measureType;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}
}
