/*
 * Scans the current user's stored AM records for chart bounds: the largest and smallest daily step
 * count and calories from the day reports, and the largest and smallest per-record sleep total.
 * The step and calorie methods each run their own day-report query and walk the result once. Both
 * sleep methods start from getSleepDatas, which copies the sleep results into new objects. Each
 * record is then placed into one of 365 trend slots by the distance from its start day to the end
 * of today, and its awake, deep-sleep and sleep values are summed. Empty data gives 0 for the
 * maxima and sentinel values for the minima.
 */
package com.ellelor.trends.screenOrientation.am.utils;

import android.content.Context;

import com.ellelor.db.ormlite.ormbean.am.TBAMALResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMSLResult;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMALResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMSLResultDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.am.utils.AmSleepTrends;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.PublicMethod;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AmHorizontalTrendsTools {
	private static final String TAG = "AMOrientationTrends";

	/**
	 * Returns the highest getAmalSteps() over the current user's day reports, or 0 when
	 * ListUtils.isAvailableList rejects the query result.
	 */
	public static int ScanDBGetMaxStep(Context context) {
		List<TBAMALResult> list = AMALResultDao.getDefault().queryAmDayReportSimple(AppsDeviceParameters.CurrentUser_Name);
		int maxStep = 0;
		if (ListUtils.isAvailableList(list)){
			for (TBAMALResult alResult : list){
				if (alResult.getAmalSteps() >maxStep)
					maxStep =alResult.getAmalSteps();
			}
			return maxStep;
		}
		return 0;
	}

	public static int ScanDBGetMinStep(Context context) {
		List<TBAMALResult> list = AMALResultDao.getDefault().queryAmDayReportSimple(AppsDeviceParameters.CurrentUser_Name);
		// 100000 is the starting value and also the result when the list is rejected; a day at or
		// above it never replaces it. For steps 5000, 3000, 8000 the loop ends at 3000.
		int minStep = 100000;
		if (ListUtils.isAvailableList(list)){
			for (TBAMALResult alResult : list){
				if (alResult.getAmalSteps() <minStep)
					minStep =alResult.getAmalSteps();
			}
			return minStep;
		}
		return minStep;
	}

	/**
	 * Same scan as ScanDBGetMaxStep but on getAmalCalories(), as a float, with 0 for a rejected
	 * list.
	 */
	public static float ScanDBGetMaxCalories(Context context) {
		List<TBAMALResult> list = AMALResultDao.getDefault().queryAmDayReportSimple(AppsDeviceParameters.CurrentUser_Name);
		float maxCalories = 0;
		if (ListUtils.isAvailableList(list)){
			for (TBAMALResult alResult : list){
				if (alResult.getAmalCalories() >maxCalories)
					maxCalories =alResult.getAmalCalories();
			}
			return maxCalories;
		}
		return 0;
	}

	public static float ScanDBGetMinCalories(Context context) {
		List<TBAMALResult> list = AMALResultDao.getDefault().queryAmDayReportSimple(AppsDeviceParameters.CurrentUser_Name);
		// Same sentinel scheme as ScanDBGetMinStep: 100000 comes back both when there is no data
		// and when every value is at or above it.
		float minCalories = 100000;
		if (ListUtils.isAvailableList(list)){
			for (TBAMALResult alResult : list){
				if (alResult.getAmalCalories() <minCalories)
					minCalories =alResult.getAmalCalories();
			}
			return minCalories;
		}
		return 100000;
	}

	/**
	 * Returns the largest awake + deep-sleep + sleep sum of any single sleep record, truncated to
	 * int, or 0 when there are no records.
	 */
	public static int ScanDBGetMaxSleep(Context context) {

		//唤醒  深度 浅度
		ArrayList<TBAMSLResult> sleepList = getSleepDatas(context);

		AmSleepTrends trends = null;
		// Slots 0..364, each holding a fresh AmSleepTrends, so a computed index outside that range
		// finds null and the record is skipped.
		LinkedHashMap<Integer,AmSleepTrends> tagLinked = new LinkedHashMap<Integer,AmSleepTrends>();
		for(int i=0;i<365;i++){
			AmSleepTrends mAmSleepTrends = new AmSleepTrends();
			tagLinked.put(i, mAmSleepTrends);
		}
		float  max=0;
		for (int i = 0; i < sleepList.size(); i++) {
			TBAMSLResult sleepResult = sleepList.get(i);
			long amStartTime=sleepResult.getAmslSleepStartTime();
			long amEndTime=sleepResult.getAmslSleepEndTime();
			LogUtils.i(TAG,"amStartTime = "+amStartTime+"  转化为时间："+PublicMethod.TS2String(amStartTime));
			LogUtils.i(TAG,"amEndTime = "+ amEndTime+"  转化为时间："+PublicMethod.TS2String(amEndTime));
			//获取开始时间当天零点的时间
			String	amStartTimeStamp=PublicMethod.TS2String(amStartTime);
			String day=amStartTimeStamp.split(" ")[0];
			String zeroTime = day + " 00:00:00";
			//零点的10位时间戳
			long zerotimess = PublicMethod.String2TS(zeroTime);
			//计算当天零点与今天结束时间的差值
			long dayNum = PublicMethod.String2TS(PublicMethod.TS2String(System.currentTimeMillis()/1000).split(" ")[0]+" 23:59:59") - zerotimess;
			// 365*24*60*60 = 31,536,000 seconds, which fits in an int. A record that started 10
			// days ago gives dayNum of about 950,399, so mapIndex is 0 and the slot is 364. One
			// that started 400 days ago gives mapIndex 1 and slot 363.
			int mapIndex=(int)(dayNum/(365*24*60*60));
			int tempInt=365-mapIndex-1;
			LogUtils.i(TAG, "mapIndex = " +mapIndex);
			LogUtils.i(TAG, "索引mapIndex = " +tempInt);
			try {
				trends = tagLinked.get(tempInt);
				if (trends == null) {
					continue;
				}

				// The setters overwrite the slot's values, so total below is this record's own sum
				// and not a running total for the slot.
				trends.setAwakeAll((float)sleepResult.getAmslAwake());
				trends.setDeepSleepAll((float)sleepResult.getAmslDeepSleep());
				trends.setSleepAll((float)sleepResult.getAmslSleep());


				float total=trends.getAwakeAll()+trends.getDeepSleepAll()+trends.getSleepAll();
				LogUtils.e(TAG, "周、月、年：" + "trends.awake="+trends.getAwakeAll());
				LogUtils.e(TAG, "周、月、年：" + "trends.deepSleep="+trends.getDeepSleepAll());
				LogUtils.e(TAG, "周、月、年：" + "trends.sleep="+trends.getSleepAll());
				LogUtils.e(TAG, "周、月、年：" + "total=" + total);
				// The slot's totalSleep keeps the largest sum among the records that land in it.
				if (total>trends.getTotalSleep()){
					trends.setTotalSleep(total);
				}
				// Both branches keep the larger value, so max ends as the largest total seen.
				if(max==0){
					max=total;
				}else if(max<total){
					max=total;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return (int)max;
	}

	/**
	 * Returns the smallest per-record awake + deep-sleep + sleep sum, truncated to int, using the
	 * same slot mapping as ScanDBGetMaxSleep; with no records it returns 1000.
	 */
	public static  int ScanDBGetMinSleep(Context context){
		//唤醒  深度 浅度
		ArrayList<TBAMSLResult> sleepList = getSleepDatas(context);

		AmSleepTrends trends=null;
		LinkedHashMap<Integer,AmSleepTrends> tagLinked = new LinkedHashMap<Integer,AmSleepTrends>();
		for(int i=0;i<365;i++){
			AmSleepTrends mAmSleepTrends = new AmSleepTrends();
			tagLinked.put(i, mAmSleepTrends);
		}
		LogUtils.i(TAG, "sleepList.size()" + sleepList.size());
		float  min=1000;
		for (int i = 0; i < sleepList.size(); i++) {
			TBAMSLResult sleepResult = sleepList.get(i);
			long amStartTime=sleepResult.getAmslSleepStartTime();
			long amEndTime=sleepResult.getAmslSleepEndTime();
			LogUtils.i(TAG,"amStartTime = "+amStartTime+"  转化为时间："+PublicMethod.TS2String(amStartTime));
			LogUtils.i(TAG,"amEndTime = "+ amEndTime+"  转化为时间："+PublicMethod.TS2String(amEndTime));
			//获取开始时间当天零点的时间
			String	amStartTimeStamp=PublicMethod.TS2String(amStartTime);
			String day=amStartTimeStamp.split(" ")[0];
			String zeroTime = day + " 00:00:00";
			//零点的10位时间戳
			long zerotimess = PublicMethod.String2TS(zeroTime);
			//计算当天零点与今天结束时间的差值
			long dayNum = PublicMethod.String2TS(PublicMethod.TS2String(System.currentTimeMillis()/1000).split(" ")[0]+" 23:59:59") - zerotimess;
			int mapIndex=(int)(dayNum/(365*24*60*60));
			int tempInt=365-mapIndex-1;
			LogUtils.i(TAG, "mapIndex = "+mapIndex);
			LogUtils.i(TAG, "索引mapIndex = "+tempInt);
			trends = new AmSleepTrends();
			try {

				trends = tagLinked.get(tempInt);
				if (trends==null)continue;
				trends.setAwakeAll((float)sleepResult.getAmslAwake());
				trends.setDeepSleepAll((float)sleepResult.getAmslDeepSleep());
				trends.setSleepAll((float)sleepResult.getAmslSleep());

				float total=trends.getAwakeAll()+trends.getDeepSleepAll()+trends.getSleepAll();
				// 1000 marks "nothing seen yet", so the first record's total is always taken.
				// After that only smaller totals replace it: for 420, 380, 450 the result is 380.
				if(min==1000){
					min=total;
				}else if(min>total){
					min=total;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return (int)min;
	}



	/**
	 * Builds a new list by copying seven fields of each queried sleep result: awake, deep sleep,
	 * fall sleep, sleep, end time, measure time and start time. Query order is preserved, and the
	 * result is an empty list, never null, when the query result is rejected.
	 */
	public static ArrayList<TBAMSLResult> getSleepDatas(Context context){

		ArrayList<TBAMSLResult> listSleep = new ArrayList<TBAMSLResult>();
		List<TBAMSLResult> sleepResultList = AMSLResultDao.getDefault().queryAmSleepResultDataByStarttime(AppsDeviceParameters.CurrentUser_Name);
		if (ListUtils.isAvailableList(sleepResultList)){
			for (TBAMSLResult sleepResult : sleepResultList){
				TBAMSLResult amslResult = new TBAMSLResult();
				amslResult.setAmslAwake(sleepResult.getAmslAwake());
				amslResult.setAmslDeepSleep(sleepResult.getAmslDeepSleep());
				amslResult.setAmslFallSleep(sleepResult.getAmslFallSleep());
				amslResult.setAmslSleep(sleepResult.getAmslSleep());
				amslResult.setAmslSleepEndTime(sleepResult.getAmslSleepEndTime());
				amslResult.setAmslMeasureTime(sleepResult.getAmslMeasureTime());
				amslResult.setAmslSleepStartTime(sleepResult.getAmslSleepStartTime());
				listSleep.add(amslResult);
			}
			return listSleep;
		}
		return listSleep;
	}
}
