/*
 * Builds step and calorie chart data for the current user from the local activity tables, either
 * as hourly buckets for today or as daily or monthly slots for a week, month or year. A caller
 * first loads rows with getAMListByDay or getAMListByeWeekMonthYear, which return them in
 * ascending time order. It then passes that list to dealWithDayMap or dealWithWeekMonthYearMap,
 * which fold it into an index-keyed LinkedHashMap of AMTrends slots. Results also flow through
 * public static fields shared by all callers: the list loader sets numOverGoal and isNodata, and
 * the map builders set the maxima used to scale charts, so these must be read after the matching
 * call. One DataBaseTools instance is created lazily from the first Context passed and reused by
 * every method.
 */
package com.ellelor.utils;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_ActivityDayReport;
import com.ellelor.db.bean.Data_TB_ActivityDetailReport;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.am.Am4_SwimSectionReport;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class AMTrendsTools {

	// 日志
	private static final String TAG = "AMTrendsTools";
	// 数据库
	private static DataBaseTools db = null;
	// 达到目标步数的天数
	public static int numOverGoal = 0;
	// 没有数据时
	public static boolean isNodata = false;
	// 步数的最大值为缩放宽度
	public static int stepMaxValue = 0;
	// 消耗的最大值为缩放宽度
	public static float caloriesMaxValue = 0;
	// 步数的最大值为缩放宽度
	public static int stepMaxRecent = 0;
	// 消耗的最大值为缩放宽度
	public static float caloriesMaxRecent = 0;

	/**
	 * %说明：取一天运动的值
	 */
	public static ArrayList<Data_TB_ActivityDetailReport> getAMListByDay(
			Context context) {

		ArrayList<Data_TB_ActivityDetailReport> amDayList = new ArrayList<Data_TB_ActivityDetailReport>();

		// 1. 取单位是秒的当前时间作为主数据(tsNow)
		long tsNow = (System.currentTimeMillis()) / 1000;

		// 2. 根据主数据，生成取当前天的00:00:00的数据
		String strDay = PublicMethod.TS2String(tsNow).split(" ")[0];

		// 3. 根据主数据，生成当前天的哪天的00:00:00的数据
		long tsDayStart = PublicMethod.String2TS(strDay + " 00:00:00");

		if (db == null) {
			db = new DataBaseTools(context);
		}

		// Single quotes in the user name are doubled so it stays one SQL string literal; both time
		// bounds are exclusive, so a row stamped exactly at midnight or at this second is left
		// out, and rows whose change type is 2 are dropped.
		String strWhere = "iHealthCloud" + " = " + "'"
				+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
				+ "'" + " and amaMeasureTime" + " > " + tsDayStart
				+ " and amaMeasureTime" + " < " + tsNow
				+ " and TB_amaChangeType!=2  Order By amaMeasureTime Desc";

		Cursor mCursor = db.selectData("TB_ActivityDetailReport", null,
				strWhere);

		// The query sorts newest first, so walking from the last row back to the first fills the
		// list oldest first; a null or empty cursor leaves the list empty.
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToLast();
			while (!mCursor.isBeforeFirst()) {
				Data_TB_ActivityDetailReport amDay = new Data_TB_ActivityDetailReport();
				amDay.setAmaMeasureTime(mCursor.getLong(mCursor
						.getColumnIndex("amaMeasureTime")));
				amDay.setAmaSteps(mCursor.getInt(mCursor
						.getColumnIndex("amaSteps")));
				amDay.setAmaCalories(mCursor.getFloat(mCursor
						.getColumnIndex("amaCalories")));

				amDayList.add(amDay);
				mCursor.moveToPrevious();
			}
		}
		if (mCursor != null) {
			mCursor.close();
		}
		return amDayList;
	}

	/**
	 * %说明：取一周、一月或一年的值
	 */
	public static ArrayList<Data_TB_ActivityDayReport> getAMListByeWeekMonthYear(
			Context context, int dateType) {

		// 存放运动表中的数据
		ArrayList<Data_TB_ActivityDayReport> amDayList = new ArrayList<Data_TB_ActivityDayReport>();
		
		// 重置统计值
		numOverGoal = 0;
		isNodata = false;

		int tempPlanSteps = 0;

		long tsBegin = 0;

		// 1. 取单位是秒的当前时间作为主数据(tsNow)
		long tsNow = (System.currentTimeMillis()) / 1000;

		// 2. 根据主数据，生成取当前天的23:59:59的数据（tsEnd）
		String strDay = PublicMethod.TS2String(tsNow).split(" ")[0]
				+ " 23:59:59";

		// 3. 根据主数据，生成当前天的哪天的23:59:59的数据（tsEnd）
		long tsEnd = PublicMethod.String2TS(strDay);

		// 4. 根据主数据，生成取一周的开始时间的数据
		if (dateType == 1) {
			// Example: with today's end at T, the window starts at T - 604800, the end of the day
			// seven days before.
			String strDay_7days = PublicMethod.TS2String(tsNow).split(" ")[0]
					+ " 23:59:59";
			tsBegin = PublicMethod.String2TS(strDay_7days) - 86400 * 7;
			Log.i(TAG, "7天开始时间：" + PublicMethod.TS2String(tsBegin));
		}
		// 5. 根据主数据，生成取一月的开始时间的数据
		else if (dateType == 2) {
			String strDay_30days = PublicMethod.TS2String(tsNow).split(" ")[0]
					+ " 23:59:59";
			tsBegin = PublicMethod.String2TS(strDay_30days) - 86400 * 30;
			Log.i(TAG, "30天开始时间：" + PublicMethod.TS2String(tsBegin));
		}
		// 6. 根据主数据，生成取一年的开始时间的数据
		else if (dateType == 3) {
			tsBegin = PublicMethod.getOneYearAgo(tsNow);
		}

		// For any dateType other than 1 to 3, tsBegin stays 0 and the query reaches back to the
		// epoch.
		if (db == null) {
			db = new DataBaseTools(context);
		}

		// 取运动表中的数据
		String strWhere = "iHealthCloud" + " = " + "'"
				+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
				+ "'" + " and amalMeasureTime" + " >= " + tsBegin
				+ " and amalMeasureTime" + " <= " + tsEnd
				+ " and TB_amalChangeType!=2  Order By amalMeasureTime Desc";

		// Unlike the day query, both bounds here are inclusive; the newest-first order is again
		// reversed below into ascending order.
		Cursor mCursor = db.selectData("TB_AmalResult", null,
				strWhere);

		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToLast();
			while (!mCursor.isBeforeFirst()) {
				Data_TB_ActivityDayReport amDay = new Data_TB_ActivityDayReport();
				amDay.setAmalMeasureTime(mCursor.getLong(mCursor
						.getColumnIndex("amalMeasureTime")));
				amDay.setAmalSteps(mCursor.getInt(mCursor
						.getColumnIndex("amalSteps")));
				amDay.setAmalCalories(mCursor.getFloat(mCursor
						.getColumnIndex("amalCalories")));

				amDayList.add(amDay);
				mCursor.moveToPrevious();
			}
		}
		if (mCursor != null) {
			mCursor.close();
		}

		// 取计划列表中的数据
		for (int i = 0; i < amDayList.size(); i++) {
			// Goals starting at or before the day's timestamp are sorted latest first; reading
			// them back to front leaves tempPlanSteps holding the plan of the latest such goal.
			String strWhereGoal = "GoalActive_UserID" + " ='"
					+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
					+ "'" + " AND " + "GoalActive_StartTime" + " <= "
					+ amDayList.get(i).getAmalMeasureTime() + " Order By "
					+ "GoalActive_StartTime" + " Desc";

			Cursor mCursorGoal = db.selectData("TB_GoalActive",
					null, strWhereGoal);
			if (mCursorGoal != null && (mCursorGoal.getCount()) > 0) {
				mCursorGoal.moveToLast();
				while (!mCursorGoal.isBeforeFirst()) {
					tempPlanSteps = mCursorGoal.getInt(mCursorGoal
							.getColumnIndex("GoalActive_PlanSteps"));
					mCursorGoal.moveToPrevious();
				}
			}
			// If no goal matches, tempPlanSteps keeps the value from the previous day in the loop,
			// and becomes 10000 only when that value is 0.
			if (tempPlanSteps == 0) {
				tempPlanSteps = 10000;
			}
			// A day counts toward numOverGoal when its steps reach or exceed the plan, e.g. 10000
			// steps against a 10000 goal counts.
			if (amDayList.get(i).getAmalSteps() >= tempPlanSteps) {
				numOverGoal++;
			}
			if (mCursorGoal != null) {
				mCursorGoal.close();
			}
		}

		Log.i(TAG, "取数函数中amDayList.size()=" + amDayList.size());
		if (amDayList.size() == 0) {
			isNodata = true;
		}

		return amDayList;
	}

	/**
	 * %说明：存放数据
	 */
	public static LinkedHashMap<Integer, AMTrends> dealWithDayMap(
			Context context,
			ArrayList<Data_TB_ActivityDetailReport> mAMsDetailActiveList) {

		LinkedHashMap<Integer, AMTrends> trendsMap = new LinkedHashMap<Integer, AMTrends>();

		stepMaxRecent = 0;
		caloriesMaxRecent = 0;

		// Keys 0 to 23 are the hours of the day, pre-filled so every hour exists in order even
		// without data.
		for (int i = 0; i < 24; i++) {
			AMTrends trends = new AMTrends();
			trendsMap.put(i, trends);
		}

		// 时间晚于当前时间时，沿用上一条数据的小时
		int tempHour = 0;
		// Expects records in ascending time order as returned by getAMListByDay; a record stamped
		// at or after now is put in the previous record's hour, or hour 0 if it comes first.
		for (int i = 0; i < mAMsDetailActiveList.size(); i++) {
			Data_TB_ActivityDetailReport AMsDetailActive = mAMsDetailActiveList
					.get(i);
			long tempMeasureTime = AMsDetailActive.getAmaMeasureTime();

			// 时间早于当前时间时，取其所在的小时
			if ((tempMeasureTime) < (System.currentTimeMillis() / 1000)) {
				Calendar calendar = Calendar.getInstance();
				// Stored times are in seconds, so they are scaled to milliseconds; the hour
				// follows the device's default time zone.
				calendar.setTimeInMillis(tempMeasureTime * 1000);
				tempHour = calendar.get(Calendar.HOUR_OF_DAY);
			}

			try {
				AMTrends trends = trendsMap.get(tempHour);
				// Steps and calories add up per hour, and the maxima follow the running hour
				// totals rather than single records: 300 then 500 steps in hour 9 give a bucket of
				// 800 and stepMaxRecent 800.
				if (trends != null) {
					// 当前一个小时的步数累加
					trends.setStep(trends.getStep()
							+ AMsDetailActive.getAmaSteps());
					// 当前一个小时的消耗累加
					trends.setCalories(trends.getCalories()
							+ AMsDetailActive.getAmaCalories());

					// 求取最大步数，趋势图使用
					if (stepMaxRecent == 0) {
						stepMaxRecent = trends.getStep();
					} else if (stepMaxRecent < trends.getStep()) {
						stepMaxRecent = trends.getStep();
					}

					// 求取最大消耗，趋势图使用
					if (caloriesMaxRecent == 0) {
						caloriesMaxRecent = trends.getCalories();
					} else if (caloriesMaxRecent < trends.getCalories()) {
						caloriesMaxRecent = trends.getCalories();
					}

					if (trendsMap.size() == 12) {
						AMTrends trends2 = trendsMap.get(trendsMap.size() - 1);
						trends2.setStep_num(mAMsDetailActiveList.size());
						trends2.setStep_min(0);
						trends2.setCalories_min(0);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return trendsMap;
	}

	/**
	 * %说明：存放数据
	 */
	public static LinkedHashMap<Integer, AMTrends> dealWithWeekMonthYearMap(
			Context context, int dateType, ArrayList<Data_TB_ActivityDayReport> amDayList) {

		// Reset here so the maxima reflect only this call's list.
		stepMaxValue = 0;
		caloriesMaxValue = 0;

		LinkedHashMap<Integer, AMTrends> trendsMap = new LinkedHashMap<Integer, AMTrends>();

		Am4_SwimSectionReport am4swim = new Am4_SwimSectionReport();

		int numArray = 0;
		// One slot per day for a week (7) or month (30), one per month for a year (12); any other
		// dateType leaves the map empty, so every record finds no slot and is skipped.
		switch (dateType) {
		case 1:
			numArray = 7;
			break;
		case 2:
			numArray = 30;
			break;
		case 3:
			numArray = 12;
			break;
		default:
			break;
		}
		// 按照指定长度，将映射关系存入映射表中
		for (int i = 0; i < numArray; i++) {
			AMTrends trends = new AMTrends();
			trendsMap.put(i, trends);
		}

		int tempIndex = 0;
		int step_month = 0, step_total = 0;
		float calories_month = 0;

		for (int i = 0; i < amDayList.size(); i++) {
			Data_TB_ActivityDayReport AMsDayActive = amDayList.get(i);
			am4swim.getAm4SwimCalories(context, amDayList.get(i).getAmalMeasureTime());

			long tempMeasureTime = AMsDayActive.getAmalMeasureTime();

			if (dateType == 1 || dateType == 2) {
				/**
				 * 取数据当天的00:00:00
				 */
				String day = PublicMethod.TS2String(tempMeasureTime)
						.split(" ")[0] + " 00:00:00";

				/**
				 * 求取天数差
				 */
				long days = (PublicMethod.String2TS(PublicMethod
						.TS2String(System.currentTimeMillis() / 1000)
						.split(" ")[0] + " 00:00:00") - PublicMethod
						.String2TS(day)) / (60 * 60 * 24);
				// Index counts back from the last slot by whole days between the record's midnight
				// and today's: in a week, today gives 7 - 0 - 1 = 6, six days ago gives 0, and
				// seven days ago gives -1, which the range check rejects.
				tempIndex = numArray - (int) days - 1;
			}
			/**
			 * 如果动态数组是一年的，按月份求取下标
			 */
			else if (dateType == 3) {
				String day = PublicMethod.TS2String(tempMeasureTime)
						.split(" ")[0] + " 00:00:00";
				tempIndex = PublicMethod.getIndex(
						PublicMethod.String2TS(day), numArray);
			}

			// An index equal to numArray finds no slot, so the null check below skips it too.
			if(tempIndex >= 0 && tempIndex <= numArray){
				try {
					AMTrends trends = trendsMap.get(tempIndex);
					if (trends != null) {

						// Year slots accumulate every record of their month, zero-step days
						// included, into step_sum and step_no, while step_month and calories_month
						// add up over all accepted records of the year.
						if (dateType == 3) {
							if (amDayList.size() == 1) {
								step_month = amDayList.get(i).getAmalSteps();
								calories_month = amDayList.get(i).getAmalCalories();
							} else {
								step_month += amDayList.get(i).getAmalSteps();
								calories_month += amDayList.get(i)
										.getAmalCalories();
							}
							if (amDayList.get(i).getAmalSteps() >= 0) {
								trends.setStep_sum(trends.getStep_sum()
										+ amDayList.get(i).getAmalSteps());
								trends.setStep_no(trends.getStep_no() + 1);
								trends.setCalories_sum(trends.getCalories_sum()
										+ amDayList.get(i).getAmalCalories());
								trends.setCalories_no(trends.getCalories_no() + 1);
							}

						} else {
							// Day slots take the record's values directly, so a second record for
							// the same day replaces the first; only days with positive steps count
							// toward the slot's averages.
							trends.setStep(amDayList.get(i).getAmalSteps());
							trends.setCalories(amDayList.get(i).getAmalCalories());
							
							if (amDayList.get(i).getAmalSteps() > 0) {
								trends.setStep_sum(trends.getStep_sum()
										+ amDayList.get(i).getAmalSteps());
								trends.setStep_no(trends.getStep_no() + 1);
								trends.setCalories_sum(trends.getCalories_sum()
										+ amDayList.get(i).getAmalCalories());
								trends.setCalories_no(trends.getCalories_no() + 1);
							}
						}
						

						// 求取最大步数，趋势图使用
						if (stepMaxValue == 0) {
							// Running maxima over single records; a current maximum of 0 is
							// replaced by the next value whatever it is.
							stepMaxValue = amDayList.get(i).getAmalSteps();
						} else if (stepMaxValue < amDayList.get(i).getAmalSteps()) {
							stepMaxValue = amDayList.get(i).getAmalSteps();
						}

						// 求取最大消耗，趋势图使用
						if (caloriesMaxValue == 0) {
							caloriesMaxValue = amDayList.get(i).getAmalCalories();
						} else if (caloriesMaxValue < amDayList.get(i)
								.getAmalCalories()) {
							caloriesMaxValue = amDayList.get(i)
									.getAmalCalories();
						}
						// step_total only adds records that found a slot, though the summaries
						// below divide by the full list size.
						step_total = step_total + amDayList.get(i).getAmalSteps();
						Log.i(TAG, "stepTotal=" + step_total);
						Log.i(TAG, "trendsMap.size()=" + trendsMap.size());
						Log.i(TAG, "amDayList.size()=" + amDayList.size());
						Log.e(TAG, "i=" + i);
						// With 7, 30 or 12 slots the last slot also carries list-wide summaries,
						// rewritten after each accepted record so the final values cover all of
						// them; steps use integer division, e.g. step_total 21000 over 3 records
						// gives step_average 7000.
						if (trendsMap.size() == 7 || trendsMap.size() == 30
								|| trendsMap.size() == 12) {
							AMTrends trends2 = trendsMap.get(trendsMap.size() - 1);
							trends2.setStep_min(0);
							trends2.setStep_num(amDayList.size());
							trends2.setStep_month(step_month / amDayList.size());
							trends2.setStep_average(step_total / amDayList.size());
							
							Log.e(TAG, "trends2.step_month=" + trends2.getStep_month());
							Log.e(TAG, "trends2.step_average=" + trends2.getStep_average());
							trends2.setStep_total(step_total);
							trends2.setCalories_month(calories_month / amDayList.size());
							trends2.setCalories_min(0);

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		Iterator<Map.Entry<Integer, AMTrends>> iterator = trendsMap.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, AMTrends> next = iterator.next();
			AMTrends value = next.getValue();

			if (value.getStep_no() > 0) {
				// Per-slot averages: steps use integer division, so 10001 over 2 records gives
				// 5000, while calories keep the fraction; slots with no counted records keep 0.
				value.setStep_aver(value.getStep_sum() / value.getStep_no());
			}
			if (value.getCalories_no() > 0) {
				value.setCalories_aver(value.getCalories_sum()
						/ value.getCalories_no());
			}
		}
		
		return trendsMap;
	}

	/**
	 * 取得当前天的运动的步数合计
	 * 
	 * @param context
	 */
	public static int getRecentTotalStep(Context context) {

		// 取int： 近期步数（amalSteps）
		int result_int_amalSteps = 0;

		// 当前时间转换成秒（tsNow）
		long tsNow = (System.currentTimeMillis()) / 1000;

		if (db == null) {
			db = new DataBaseTools(context);
		}

		// 1.当前天最后一条
		// 数据库查询条件
		String strWhere = "iHealthCloud" + " ='"
				+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
				+ "'" + " and TB_amalChangeType!=2 "
				+ " and amalMeasureTime" + "<="
				+ PublicMethod.String2TS(PublicMethod.TS2String(tsNow).split(" ")[0] + " 23:59:59")
				+ " and amalMeasureTime" + ">="
				+ PublicMethod.String2TS(PublicMethod.TS2String(tsNow).split(" ")[0] + " 00:00:00")
				+ " Order By " + "amalMeasureTime" + " Desc";

		// The window runs inclusively from today's 00:00:00 to 23:59:59 in seconds, newest first.
		Log.i(TAG, "str=" + strWhere);
		// 数据库resultList查询
		Cursor mCursor = db.selectData("TB_AmalResult", null,
				strWhere, true);

		if (mCursor != null) {
			if (mCursor.getCount() > 0) {
				// Only the first row, the latest record of today, is read, so the result is that
				// record's amalSteps rather than a sum; with no record it stays 0.
				mCursor.moveToFirst();

				result_int_amalSteps = mCursor.getInt(mCursor
						.getColumnIndex("amalSteps"));

				mCursor.getLong(mCursor
						.getColumnIndex("amalMeasureTime"));
			}
			mCursor.close();
		}

		return result_int_amalSteps;
	}

	/**
	 * 求取年视图中步数的平均值
	 * @param mapAllDate
	 * @return
	 */
	public static float getVertialTrendsStepAverageValueForYearView(
			LinkedHashMap<Integer, AMTrends> mapAllDate) {
		float result = 0;

		float totalStepCount = 0;
		float totalSt = 0;
		// Looks slots up by keys 0 to size-1, matching maps built by dealWithWeekMonthYearMap;
		// records are pooled, so 2 records totalling 10000 and 3 totalling 20000 give 30000 / 5 =
		// 6000, not a mean of monthly averages.
		for (int i = 0; i < mapAllDate.size(); i++) {
			AMTrends t = mapAllDate.get(i);

			float tempEveryMonthStepCount = t.getStep_no();
			float tempEveryMonthStepTotal = t.getStep_sum();

			Log.i(TAG, "tempEveryMonthStepTotal-" + tempEveryMonthStepTotal
					+ ",tempEveryMonthStepCount-" + tempEveryMonthStepCount);
	
			totalStepCount += tempEveryMonthStepCount;

			totalSt += tempEveryMonthStepTotal;
		}
		
		// With no counted records the result stays 0 instead of dividing by zero.
		if(totalStepCount != 0){
			result = totalSt / totalStepCount;
		}
		
		Log.i(TAG , "totalTTT-" + totalSt 
				+ ",count-" + totalStepCount 
				+ ",avgValue-" +result
				+ ",avgValue*5-" + (result * 5));
		
		return result;
	}
	
	/**
	 * %说明：趋势图的数据
	 */
	public static class AMTrends {

		float totalStepCount;
		public float getTotalStepCount() {
			return totalStepCount;
		}

		public void setTotalStepCount(float totalStepCount) {
			this.totalStepCount = totalStepCount;
		}

		/**
		 * Value of one slot: an hour's total in the day view, or a day's record in the week and
		 * month views.
		 */
		int step;
		float calories;
		
		int step_max;
		int step_min;
		/**
		 * Set only on the last slot, to the number of loaded records.
		 */
		int step_num;
		int step_month;
		
		float calories_max;
		float calories_min;
		float calories_month;

		public int getStep() {
			return step;
		}

		public void setStep(int step) {
			this.step = step;
		}

		public float getCalories() {
			return calories;
		}

		public void setCalories(float calories) {
			this.calories = calories;
		}

		public int getStep_max() {
			return step_max;
		}

		public void setStep_max(int step_max) {
			this.step_max = step_max;
		}

		public int getStep_min() {
			return step_min;
		}

		public void setStep_min(int step_min) {
			this.step_min = step_min;
		}

		public int getStep_num() {
			return step_num;
		}

		public void setStep_num(int step_num) {
			this.step_num = step_num;
		}

		public int getStep_month() {
			return step_month;
		}

		public void setStep_month(int step_month) {
			this.step_month = step_month;
		}

		public float getCalories_max() {
			return calories_max;
		}

		public void setCalories_max(float calories_max) {
			this.calories_max = calories_max;
		}

		public float getCalories_min() {
			return calories_min;
		}

		public void setCalories_min(float calories_min) {
			this.calories_min = calories_min;
		}

		public float getCalories_month() {
			return calories_month;
		}

		public void setCalories_month(float calories_month) {
			this.calories_month = calories_month;
		}

		/**
		 * Like step_num, step_average and step_total are list-wide summaries written to the last
		 * slot.
		 */
		int step_average;
		int step_total;
		/**
		 * step_no and step_sum count and add the records accepted into this slot; step_aver is
		 * their integer quotient.
		 */
		int step_no;
		int step_sum;
		int step_aver;
		
		public int getStep_average() {
			return step_average;
		}

		public void setStep_average(int step_average) {
			this.step_average = step_average;
		}

		public int getStep_total() {
			return step_total;
		}

		public void setStep_total(int step_total) {
			this.step_total = step_total;
		}

		public int getStep_no() {
			return step_no;
		}

		public void setStep_no(int step_no) {
			this.step_no = step_no;
		}

		public int getStep_sum() {
			return step_sum;
		}

		public void setStep_sum(int step_sum) {
			this.step_sum = step_sum;
		}

		public int getStep_aver() {
			return step_aver;
		}

		public void setStep_aver(int step_aver) {
			this.step_aver = step_aver;
		}

		/**
		 * Float counterparts for calories; calories_aver keeps the fractional average.
		 */
		float calories_no;
		float calories_sum;
		float calories_aver;
		public float getCalories_no() {
			return calories_no;
		}

		public void setCalories_no(float calories_no) {
			this.calories_no = calories_no;
		}

		public float getCalories_sum() {
			return calories_sum;
		}

		public void setCalories_sum(float calories_sum) {
			this.calories_sum = calories_sum;
		}

		public float getCalories_aver() {
			return calories_aver;
		}

		public void setCalories_aver(float calories_aver) {
			this.calories_aver = calories_aver;
		}
	}
	
}
