/*
 * Holds one night's sleep record as plain fields plus a list of ItemsBean stages. The setters
 * store values unchanged, and nothing derives totals from the stages, so totalSleepMinutes, the
 * per-type minute totals and the counts are taken as given. items starts as null, not as an empty
 * list, so callers must check for null before iterating.
 */
package com.ellelor.db.model.am;

import java.util.List;

/**
 * One night of an AM5's sleep: the day, totals in minutes and the sleep stages (items).
 */
public class Am5HealthSleepData {

	/**
	 * year, month and day are separate ints and are not checked as a valid date.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * The end time is held as two ints, sleepEndedTimeH and sleepEndedTimeM, with no range check
	 * on either.
	 */
	private int sleepEndedTimeH;
	private int sleepEndedTimeM;
	/**
	 * Nothing ties totalSleepMinutes to lightSleepMinutes plus deepSleepMinutes; for example, 300
	 * and 120 can sit beside a total of 480 and are read back unchanged.
	 */
	private int totalSleepMinutes;
	private int lightSleepCount;
	private int deepSleepCount;
	private int awakeCount;
	private int lightSleepMinutes;
	private int deepSleepMinutes;
	/**
	 * Null until setItems is called, and the setter keeps the caller's list reference rather than
	 * a copy, so later changes to that list show up here.
	 */
	private List<ItemsBean> items;

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getSleepEndedTimeH() {
		return sleepEndedTimeH;
	}

	public void setSleepEndedTimeH(int sleepEndedTimeH) {
		this.sleepEndedTimeH = sleepEndedTimeH;
	}

	public int getSleepEndedTimeM() {
		return sleepEndedTimeM;
	}

	public void setSleepEndedTimeM(int sleepEndedTimeM) {
		this.sleepEndedTimeM = sleepEndedTimeM;
	}

	public int getTotalSleepMinutes() {
		return totalSleepMinutes;
	}

	public void setTotalSleepMinutes(int totalSleepMinutes) {
		this.totalSleepMinutes = totalSleepMinutes;
	}

	public int getLightSleepCount() {
		return lightSleepCount;
	}

	public void setLightSleepCount(int lightSleepCount) {
		this.lightSleepCount = lightSleepCount;
	}

	public int getDeepSleepCount() {
		return deepSleepCount;
	}

	public void setDeepSleepCount(int deepSleepCount) {
		this.deepSleepCount = deepSleepCount;
	}

	public int getAwakeCount() {
		return awakeCount;
	}

	public void setAwakeCount(int awakeCount) {
		this.awakeCount = awakeCount;
	}

	public int getLightSleepMinutes() {
		return lightSleepMinutes;
	}

	public void setLightSleepMinutes(int lightSleepMinutes) {
		this.lightSleepMinutes = lightSleepMinutes;
	}

	public int getDeepSleepMinutes() {
		return deepSleepMinutes;
	}

	public void setDeepSleepMinutes(int deepSleepMinutes) {
		this.deepSleepMinutes = deepSleepMinutes;
	}

	public List<ItemsBean> getItems() {
		return items;
	}

	public void setItems(List<ItemsBean> items) {
		this.items = items;
	}

	/** One sleep stage: its status and its length in minutes from the one before. */
	public static class ItemsBean {

		/**
		 * sleepStatus is a raw int whose values this class does not define.
		 */
		private int sleepStatus;
		/**
		 * offsetMinute is stored unchanged, and zero or negative values are not rejected.
		 */
		private int offsetMinute;

		public int getSleepStatus() {
			return sleepStatus;
		}

		public void setSleepStatus(int sleepStatus) {
			this.sleepStatus = sleepStatus;
		}

		public int getOffsetMinute() {
			return offsetMinute;
		}

		public void setOffsetMinute(int offsetMinute) {
			this.offsetMinute = offsetMinute;
		}

	}

}
