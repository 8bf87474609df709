/*
 * Mutable holder for one AM5 day, filled through its setters: the date and totals sit on the outer
 * object, and each ItemsBean in the list keeps its own date, minute offset, steps and calories.
 * Nothing here computes or checks anything, so the totals are stored as given and are not derived
 * from the items.
 */
package com.ellelor.db.model.am;

import java.util.List;

/**
 * One day of an AM5's activity: totals and the per-interval items.
 */
public class Am5HealthSportData {

	private int year;
	private int month;
	private int day;
	private int totalStepCount;
	private int totalCalory;
	/**
	 * Null until setItems is called; the getter returns the very list that was set, so changes
	 * made through it show here.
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

	public int getTotalStepCount() {
		return totalStepCount;
	}

	public void setTotalStepCount(int totalStepCount) {
		this.totalStepCount = totalStepCount;
	}

	public int getTotalCalory() {
		return totalCalory;
	}

	public void setTotalCalory(int totalCalory) {
		this.totalCalory = totalCalory;
	}

	public List<ItemsBean> getItems() {
		return items;
	}

	public void setItems(List<ItemsBean> items) {
		this.items = items;
	}

	/** One interval of the day: its offset in minutes, steps and calories. */
	public static class ItemsBean {

		/**
		 * Each item repeats year, month and day instead of reading them from the outer object, and
		 * no code here makes the two agree.
		 */
		private int year;
		private int month;
		private int day;
		private int offsetMinute;
		private int stepCount;
		private int calory;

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

		public int getOffsetMinute() {
			return offsetMinute;
		}

		public void setOffsetMinute(int offsetMinute) {
			this.offsetMinute = offsetMinute;
		}

		public int getStepCount() {
			return stepCount;
		}

		public void setStepCount(int stepCount) {
			this.stepCount = stepCount;
		}

		public int getCalory() {
			return calory;
		}

		public void setCalory(int calory) {
			this.calory = calory;
		}

	}

}
