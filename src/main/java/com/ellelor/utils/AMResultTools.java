/*
 * Turns one user's activity detail rows for a day into 24 hourly step and calorie buckets, and
 * checks a step count against a stored result table. getAMListByDay returns the day's rows oldest
 * first. dealWithDayMap sums those rows per hour, stamps each touched bucket with its hour's start
 * time, and writes the day's extremes, row count and calorie total into the hour-23 bucket. All
 * methods share a static database helper created on first use.
 */
package com.ellelor.utils;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_ActivityDetailReport;
import com.ellelor.main.AppsDeviceParameters;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

public class AMResultTools {

	private static final String TAG = "AMResultTools";
	/**
	 * Lazily created by whichever method runs first and reused afterwards, so once it exists later
	 * Context arguments are not used.
	 */
	private static DataBaseTools db = null;
	/**
	 * 获取每天的详情list数据
	 * @param context
	 * @return
	 */
	public static ArrayList<Data_TB_ActivityDetailReport> getAMListByDay(Context context, long time){
		ArrayList<Data_TB_ActivityDetailReport> list = new ArrayList<Data_TB_ActivityDetailReport>();
		
		//按天查询
		long startTime = PublicMethod.String2TS(PublicMethod.TS2String(time).split(" ")[0]+" 00:00:00");
		long endTime = PublicMethod.String2TS(PublicMethod.TS2String(time).split(" ")[0]+" 23:59:59");
		Log.i(TAG, "startTime="+PublicMethod.TS2String(time).split(" ")[0]+ " 00:00:00");
		Log.i(TAG, "endTime="+PublicMethod.TS2String(time).split(" ")[0]+ " 23:59:59");
		if (db == null){
			
			db = new DataBaseTools(context);
		}
		// Single quotes in the user name are doubled because the name is embedded in an SQL string
		// literal.
		String conditionStr = "iHealthCloud = '"+AppsDeviceParameters.CurrentUser_Name.replace("'", "''") 
				+ "' and amaMeasureTime > "  + startTime + " And amaMeasureTime < " + endTime+" Order By amaMeasureTime Desc";
		Log.i(TAG, "conditionStr="+conditionStr);
		
		Cursor amDayCur = db.selectData("TB_ActivityDetailReport", null, conditionStr);
		Log.i(TAG, "amDayCur="+amDayCur);
		if (amDayCur != null && amDayCur.getCount() > 0){
			// The query sorts newest first, so reading from the last row back to the first returns
			// the list oldest first.
			amDayCur.moveToLast();
			while(true){
				if (amDayCur.isBeforeFirst()){
					break;
				}
				
				Data_TB_ActivityDetailReport detailReport = new Data_TB_ActivityDetailReport();
				detailReport.setAmaMeasureTime(amDayCur.getLong(amDayCur
        				.getColumnIndex("amaMeasureTime")));
				detailReport.setAmaSteps(amDayCur.getInt(amDayCur
						.getColumnIndex("amaSteps")));
				detailReport.setAmaCalories(amDayCur.getFloat(amDayCur
        				.getColumnIndex("amaCalories")));
				list.add(detailReport);
				
				amDayCur.moveToPrevious();
			}
		}
		
		if (amDayCur != null){
			
			amDayCur.close();
		}
		
		return list;
	}
	
	public static LinkedHashMap<Integer, AMTrends> dealWithDayMap(Context context, ArrayList<Data_TB_ActivityDetailReport> list){
		LinkedHashMap<Integer, AMTrends> trendsMap = new LinkedHashMap<Integer, AMTrends>();
		
		//初始化trendsMap
		for(int i = 0; i < 24; i++){
			AMTrends trends = new AMTrends();
			trendsMap.put(i, trends);
		}
		Log.i(TAG, "trendsMap.size()="+trendsMap.size());
		
		int mapIndex = 0;
		int step_max = 0;
		float calories_max = 0;
		int step_min = 0;
		int spend5Minute_sum = 0;
		float caloriesTotal = 0;
		
		//处理数据
		for(int i = 0; i < list.size(); i++){
			Data_TB_ActivityDetailReport km = list.get(i);
			long measureTime = km.getAmaMeasureTime();

			 Calendar c = Calendar.getInstance();
			 // Measure times are stored in seconds and scaled to milliseconds here. The hour
			 // follows the device's default time zone.
			 c.setTimeInMillis(measureTime*1000);
			 int hour=c.get(Calendar.HOUR_OF_DAY);
			 
			mapIndex = hour;
			Log.i(TAG, "mapIndex="+mapIndex);
			AMTrends trends;
			try {
				trends = trendsMap.get(mapIndex);
				
				if (trends == null){
					continue ;
				}
			} catch (Exception e) {
				e.printStackTrace();
				continue ;
			}
			// Rebuilds the start of this record's hour from its date and the bucket hour, so every
			// record in one bucket writes the same value. Buckets with no records keep indexTime
			// at 0.
			trends.indexTime = PublicMethod.String2TS(PublicMethod.TS2String(measureTime).split(" ")[0]+" "+Method.unitFormat(mapIndex)+":00:00");
			trends.step+= km.getAmaSteps();
			trends.calories+= km.getAmaCalories();
			Log.i(TAG, "trends.step="+trends.step);
			Log.i(TAG, "trends.calories="+trends.calories);
			Log.e(TAG, "indexTime="+trends.indexTime);
			
			Log.e(TAG, "indexTime转化后="+PublicMethod.TS2String(trends.indexTime));
			
			// Both maxima track running bucket sums, so with non-negative inputs they end as the
			// highest hourly step and calorie totals.
			if (step_max == 0){
				step_max = trends.step;
			}
			else{
				if (step_max < trends.step){
					step_max = trends.step;
				}
			}
			
			if (calories_max == 0){
				calories_max = trends.calories;
			}
			else{
				if (calories_max < trends.calories){
					calories_max = trends.calories;
				}
			}
			
			
			// Smallest single-record step count, not a bucket sum. Zero also means "not yet set",
			// so steps of 5, 0 and 8 in turn give 5, then 0, then 8.
			if (step_min == 0){
				step_min = km.getAmaSteps();
			}
			else{
				if (step_min > km.getAmaSteps()){
					step_min = km.getAmaSteps();
				}
			}
			
			// The count is day-wide, not per hour. Positive rows at 08:00, 08:05 and 09:00 leave
			// bucket 8 at 2 and bucket 9 at 3. caloriesTotal sums only those positive rows.
			if (km.getAmaCalories() > 0) {
				spend5Minute_sum ++;
				caloriesTotal += km.getAmaCalories();
				trends.spend5MinuteSum = spend5Minute_sum;
			}
			
			Log.e(TAG, "ii="+i);
			Log.i(TAG, "am5minList.size() ="+list.size());
			//最后一条记录时，将最大值放在最后一个Map里面
			if (i == list.size() -1){
				AMTrends trends_max = trendsMap.get(trendsMap.size() - 1);
				trends_max.step_max = step_max;
				trends_max.step_min = step_min;
				trends_max.calories_max = calories_max;
				trends_max.step_num = list.size();
				trends_max.caloriesTotal = caloriesTotal;
			}
			
		}
		
		
		
		return trendsMap;
	}
	
	/**
	 * Scans all of the user's TB_AmalResult rows for the highest amalSteps and reports whether it
	 * equals value. The maximum starts at 0, so with no rows, or only non-positive counts, it
	 * returns true only for a value of 0. The sort order does not affect the result.
	 */
	public static boolean ScanDataBaseGetMaxStep(Context context, int value){
		boolean returnRet = false;
		if (db == null){
			db = new DataBaseTools(context);
		}
		String conditionStr = "iHealthCloud = '"+AppsDeviceParameters.CurrentUser_Name.replace("'", "''") 
				+ "'  Order By amalMeasureTime Desc";
		
		Cursor curinsert = db.selectData("TB_AmalResult", null, conditionStr);
		int step = 0;
		if (curinsert != null && curinsert.getCount() > 0){
			
			curinsert.moveToFirst();
			for(int i = 0; i < curinsert.getCount(); i++){
				int rowSteps = curinsert.getInt(curinsert
        				.getColumnIndex("amalSteps"));
				if (rowSteps > step){
					step = rowSteps;
				}
				
				curinsert.moveToNext();
			}
		}
		
		if (curinsert != null){
			
			curinsert.close();
		}

		if (step == value){
			returnRet = true;
		}
		return returnRet;
	}
	
	/**
	 * Per-hour figures, written directly by dealWithDayMap through package-visible fields. The
	 * day-wide fields are set only on the hour-23 bucket.
	 */
	public static class AMTrends{
		int step = 0;
		int step_max = 0;
		int step_min = 0;
		int spend5MinuteSum = 0;
		int step_num = 0;
		int step_month = 0;
		float calories = 0;
		float calories_max = 0;
		long measureTime = 0;
		long indexTime = 0;
		float caloriesTotal = 0;
		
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
		public long getMeasureTime() {
			return measureTime;
		}
		public void setMeasureTime(long measureTime) {
			this.measureTime = measureTime;
		}
		public long getIndexTime() {
			return indexTime;
		}
		public void setIndexTime(long indexTime) {
			this.indexTime = indexTime;
		}

		public int getSpend5MinuteSum() {
			return spend5MinuteSum;
		}
		public void setSpend5MinuteSum(int spend5MinuteSum) {
			this.spend5MinuteSum = spend5MinuteSum;
		}
		public float getCaloriesTotal() {
			return caloriesTotal;
		}
		public void setCaloriesTotal(int caloriesTotal) {
			this.caloriesTotal = caloriesTotal;
		}
	}

}
