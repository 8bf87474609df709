/*
 * Reads one user's swim records for a calendar day from the local database and folds them into 24
 * hourly buckets. getAMListByDay returns the day's rows oldest first, and dealWithDayMap sums
 * calories and minutes per hour from that list, placing the day's maxima in the hour-23 bucket.
 * The only state kept between calls is the static database helper.
 */
package com.ellelor.utils;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_Swim;
import com.ellelor.main.AppsDeviceParameters;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

public class AMResultSwimTools {

	private static final String TAG = "AMResultSwimTools";
	/**
	 * Created on the first getAMListByDay call and reused afterwards, so once it exists later
	 * Context arguments are not used.
	 */
	private static DataBaseTools db = null;
	/**
	 * 获取每天的详情list数据
	 * @param context
	 * @return
	 */
	public static ArrayList<Data_TB_Swim> getAMListByDay(Context context, long time){
		ArrayList<Data_TB_Swim> list = new ArrayList<Data_TB_Swim>();
		
		//按天查询
		long startTime = PublicMethod.String2TS(PublicMethod.TS2String(time).split(" ")[0]+" 00:00:00");
		long endTime = PublicMethod.String2TS(PublicMethod.TS2String(time).split(" ")[0]+" 23:59:59");
		Log.i(TAG, "startTime="+PublicMethod.TS2String(time).split(" ")[0]+ " 00:00:00");
		Log.i(TAG, "endTime="+PublicMethod.TS2String(time).split(" ")[0]+ " 23:59:59");
		if (db == null){
			
			db = new DataBaseTools(context);
		}
		// The user name goes into an SQL string literal, so each single quote is doubled. The
		// strict comparisons leave out rows stamped exactly at either bound.
		String conditionStr = "swim_iHealthCloud = '"+AppsDeviceParameters.CurrentUser_Name.replace("'", "''") 
				+ "' and swim_Endtime > "  + startTime + " And swim_Endtime < " + endTime+" Order By swim_Endtime Desc";
		Log.i(TAG, "conditionStr="+conditionStr);
		
		Cursor amDayCur = db.selectData("TB_Swim", null, conditionStr);
		Log.i(TAG, "amDayCur="+amDayCur);
		
		if (amDayCur != null && amDayCur.getCount() > 0){
			// Rows arrive newest first, so walking from the last row back to the first builds a
			// list ordered oldest first. The loop stops once the cursor passes before the first
			// row.
			amDayCur.moveToLast();
			while(true){
				if (amDayCur.isBeforeFirst()){
					break;
				}
				
				Data_TB_Swim data = new Data_TB_Swim();
				data.setSwim_endtime(amDayCur.getLong(amDayCur
        				.getColumnIndex("swim_Endtime")));
				data.setSwim_Calories(amDayCur.getFloat(amDayCur
        				.getColumnIndex("swim_Calories")));
				data.setSwim_SpendMinutes(amDayCur.getInt(amDayCur
        				.getColumnIndex("swim_SpendMinutes")));
				list.add(data);
				
				amDayCur.moveToPrevious();
			}
		}
		
		if (amDayCur != null){
			
			amDayCur.close();
		}
		
		return list;
	}
	
	public static LinkedHashMap<Integer, AMSwimTrends> dealWithDayMap(Context context, ArrayList<Data_TB_Swim> list){
		LinkedHashMap<Integer, AMSwimTrends> trendsMap = new LinkedHashMap<Integer, AMSwimTrends>();
		
		//初始化trendsMap
		for(int i = 0; i < 24; i++){
			AMSwimTrends trends = new AMSwimTrends();
			trendsMap.put(i, trends);
		}
		Log.i(TAG, "trendsMap.size()="+trendsMap.size());
		
		int mapIndex = 0;
		float calories_max = 0;
		
		int spendTime_max = 0;
		int caloriesTotal = 0;
		
		//处理数据
		for(int i = 0; i < list.size(); i++){
			Data_TB_Swim data = list.get(i);
			long endTime = data.getSwim_endtime();

			 Calendar c = Calendar.getInstance();
			 // Stored end times are in seconds, so they are scaled to milliseconds. The hour comes
			 // from the device's default time zone.
			 c.setTimeInMillis(endTime*1000);
			 int hour=c.get(Calendar.HOUR_OF_DAY);
			 
			mapIndex = hour;
			Log.i(TAG, "mapIndex="+mapIndex);
			AMSwimTrends trends;
			try {
				trends = trendsMap.get(mapIndex);
				
				if (trends == null){
					continue ;
				}
			} catch (Exception e) {
				e.printStackTrace();
				continue ;
			}
			Log.i(TAG, "trends.measurtime="+PublicMethod.TS2String(data.getSwim_endtime()));
			// A record ending at 09:10 with 20 kcal and one ending at 09:40 with 30 kcal leave
			// bucket 9 at 50.
			trends.calories+= data.getSwim_Calories();
			Log.i(TAG, "trends.calories="+trends.calories);
			
			// Tracks the largest running bucket sum seen so far, so with non-negative inputs it
			// ends as the highest hourly total, which is 50 in that example.
			if (calories_max == 0){
				calories_max = trends.calories;
			}
			else{
				if (calories_max < trends.calories){
					calories_max = trends.calories;
				}
			}
			
			trends.spendTime+= data.getSwim_SpendMinutes();
			Log.i(TAG, "trends.spendTime="+ trends.spendTime);
			
			if (spendTime_max == 0){
				spendTime_max = trends.spendTime;
			}
			else{
				if (spendTime_max < trends.spendTime){
					spendTime_max = trends.spendTime;
				}
			}
			
			if (data.getSwim_Calories() > 0) {
				caloriesTotal++;
			}
			
			//最后一条记录时，将最大值放在最后一个Map里面
			if (i == list.size() -1){
				AMSwimTrends trends_max = trendsMap.get(trendsMap.size() - 1);
				trends_max.calories_max = calories_max;
				trends_max.spendTime_max = spendTime_max;
				trends.caloriesTotal = caloriesTotal;
				Log.i(TAG, "caloriesMax="+calories_max);
				Log.i(TAG, "spendTimeMax="+spendTime_max);
			}
			
		}
		
		
		
		return trendsMap;
	}
	
	/**
	 * Per-hour totals, written by dealWithDayMap directly through package-visible fields.
	 */
	public static class AMSwimTrends{
		float calories = 0;
		float calories_max = 0;
		long endTime = 0;
		int spendTime = 0;
		int spendTime_max = 0;
		int caloriesTotal = 0;
		
		
		public float getCalories() {
			return calories;
		}

		public void setCalories(float calories) {
			this.calories = calories;
		}

		public float getCalories_max() {
			return calories_max;
		}

		public void setCalories_max(float calories_max) {
			this.calories_max = calories_max;
		}

		public long getEndTime() {
			return endTime;
		}

		public void setEndTime(long endTime) {
			this.endTime = endTime;
		}

		public int getSpendTime() {
			return spendTime;
		}

		public void setSpendTime(int spendTime) {
			this.spendTime = spendTime;
		}

		public int getCaloriesTotal() {
			return caloriesTotal;
		}

		public void setCaloriesTotal(int caloriesTotal) {
			this.caloriesTotal = caloriesTotal;
		}
	}

}
