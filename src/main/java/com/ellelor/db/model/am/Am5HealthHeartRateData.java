/*
 * Holds one heart-rate summary: five Range values, a user maximum, minute and threshold pairs for
 * the aerobic, burn_fat and limit groups, date parts, and a list of items. Each item carries its
 * own dId, date and year, month and day fields, plus a HeartRaveValue and an offsetMinute. No
 * method computes anything. Every accessor reads or writes one field, and nothing checks that the
 * summary and its items agree.
 */
package com.ellelor.db.model.am;

import java.util.List;

public class Am5HealthHeartRateData {

	/**
	 * Range1 through Range5 are capitalised fields whose setters assign without this, which works
	 * because the parameter names differ in case.
	 */
	private int Range1;
	private int Range2;
	private int Range3;
	private int Range4;
	private int Range5;

	private int UserMaxHr;
	/**
	 * Each of the aerobic, burn_fat and limit groups pairs a minutes count with a threshold; every
	 * int field defaults to 0 when never set.
	 */
	private int aerobic_mins;
	private int aerobic_threshold;
	private int burn_fat_mins;
	private int burn_fat_threshold;
	private int dId;
	/**
	 * The date string and the separate year, month and day ints are stored independently, so
	 * updating one does not change the others.
	 */
	private String date;
	private int day;
	private int limit_mins;
	private int limit_threshold;
	private int month;
	private int rateDataId;
	private int silentHeart;
	private int startTime;
	private int year;
	/**
	 * setItems keeps the caller's list reference and getItems returns that same list, so later
	 * changes to it show through this object; it is null until set.
	 */
	private List<ItemsBean> items;

	public int getRange1() {
		return Range1;
	}

	public void setRange1(int range1) {
		Range1 = range1;
	}

	public int getRange2() {
		return Range2;
	}

	public void setRange2(int range2) {
		Range2 = range2;
	}

	public int getRange3() {
		return Range3;
	}

	public void setRange3(int range3) {
		Range3 = range3;
	}

	public int getRange4() {
		return Range4;
	}

	public void setRange4(int range4) {
		Range4 = range4;
	}

	public int getRange5() {
		return Range5;
	}

	public void setRange5(int range5) {
		Range5 = range5;
	}

	public int getUserMaxHr() {
		return UserMaxHr;
	}

	public void setUserMaxHr(int userMaxHr) {
		UserMaxHr = userMaxHr;
	}

	public int getAerobic_mins() {
		return aerobic_mins;
	}

	public void setAerobic_mins(int aerobic_mins) {
		this.aerobic_mins = aerobic_mins;
	}

	public int getAerobic_threshold() {
		return aerobic_threshold;
	}

	public void setAerobic_threshold(int aerobic_threshold) {
		this.aerobic_threshold = aerobic_threshold;
	}

	public int getBurn_fat_mins() {
		return burn_fat_mins;
	}

	public void setBurn_fat_mins(int burn_fat_mins) {
		this.burn_fat_mins = burn_fat_mins;
	}

	public int getBurn_fat_threshold() {
		return burn_fat_threshold;
	}

	public void setBurn_fat_threshold(int burn_fat_threshold) {
		this.burn_fat_threshold = burn_fat_threshold;
	}

	public int getDId() {
		return dId;
	}

	public void setDId(int dId) {
		this.dId = dId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getLimit_mins() {
		return limit_mins;
	}

	public void setLimit_mins(int limit_mins) {
		this.limit_mins = limit_mins;
	}

	public int getLimit_threshold() {
		return limit_threshold;
	}

	public void setLimit_threshold(int limit_threshold) {
		this.limit_threshold = limit_threshold;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getRateDataId() {
		return rateDataId;
	}

	public void setRateDataId(int rateDataId) {
		this.rateDataId = rateDataId;
	}

	public int getSilentHeart() {
		return silentHeart;
	}

	public void setSilentHeart(int silentHeart) {
		this.silentHeart = silentHeart;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public List<ItemsBean> getItems() {
		return items;
	}

	public void setItems(List<ItemsBean> items) {
		this.items = items;
	}

	/**
	 * Static nested, so an item is built with new Am5HealthHeartRateData.ItemsBean() and holds no
	 * reference to a summary object.
	 */
	public static class ItemsBean {

		/**
		 * HeartRaveValue is read and written through getHeartRaveValue and setHeartRaveValue under
		 * exactly that spelling.
		 */
		private int HeartRaveValue;
		private int dId;
		private String date;
		private int day;
		private int heartRateDataId;
		private int month;
		/**
		 * offsetMinute is a plain int with no range check, so any value, including a negative one,
		 * is stored as given.
		 */
		private int offsetMinute;
		private int year;

		public int getHeartRaveValue() {
			return HeartRaveValue;
		}

		public void setHeartRaveValue(int heartRaveValue) {
			HeartRaveValue = heartRaveValue;
		}

		public int getDId() {
			return dId;
		}

		public void setDId(int dId) {
			this.dId = dId;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public int getDay() {
			return day;
		}

		public void setDay(int day) {
			this.day = day;
		}

		public int getHeartRateDataId() {
			return heartRateDataId;
		}

		public void setHeartRateDataId(int heartRateDataId) {
			this.heartRateDataId = heartRateDataId;
		}

		public int getMonth() {
			return month;
		}

		public void setMonth(int month) {
			this.month = month;
		}

		public int getOffsetMinute() {
			return offsetMinute;
		}

		public void setOffsetMinute(int offsetMinute) {
			this.offsetMinute = offsetMinute;
		}

		public int getYear() {
			return year;
		}

		public void setYear(int year) {
			this.year = year;
		}
	}
}
