/*
 * Loads one user's activity records for a calendar day, folds them into 24 hourly buckets for
 * charting, and checks a step total against stored day reports. getAMListByDay turns a timestamp
 * into that day's 00:00:00–23:59:59 range, queries records for
 * AppsDeviceParameters.CurrentUser_Name and returns reduced copies, which is the kind of list
 * dealWithDayMap takes. dealWithDayMap sums steps and calories per hour and writes whole-day
 * statistics onto the hour-23 bucket. ScanDataBaseGetMaxStep compares the largest stored day step
 * count with a given total.
 */
package com.ellelor.result.am.utils;

import android.content.Context;
import android.util.Log;

import com.ellelor.db.ormlite.ormbean.am.TBAMALResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMAResult;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMALResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMAResultDao;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * utils
 *
 */
public class AmResultTool {
	private final static String TAG = AmResultTool.class.getSimpleName();

	/**
	 * Day bounds come from formatting the timestamp, keeping the date part before the space and
	 * parsing it back with fixed times. A null or empty query result gives an empty list, never
	 * null.
	 */
	public static ArrayList<TBAMAResult> getAMListByDay(long dayStampTime){
		 
		ArrayList<TBAMAResult> list = new ArrayList<TBAMAResult>();
    	String day = PublicMethod.TS2String(dayStampTime).split(" ")[0];
    	long startTime = PublicMethod.String2TS(day+" 00:00:00");
    	
    	long endTime = PublicMethod.String2TS(day+" 23:59:59");		
    	
		Log.i(TAG, "startTime="+PublicMethod.TS2String(dayStampTime).split(" ")[0]+" 00:00:00");
		Log.i(TAG, "endTime="+PublicMethod.TS2String(dayStampTime).split(" ")[0]+" 23:59:59");

    	List<TBAMAResult> tAmDayReportBeans_1 = AMAResultDao.getDefault().queryAmDetailReportDataAllCol(AppsDeviceParameters.CurrentUser_Name, startTime, endTime);
    	if(tAmDayReportBeans_1!=null && tAmDayReportBeans_1.size()>0){
    		for (TBAMAResult tbamResult : tAmDayReportBeans_1) {
				// Only measure time, steps and calories are copied; other fields of the new object
				// keep their defaults.
				TBAMAResult tbamAResults = new TBAMAResult();
				tbamAResults.setAmaMeasureTime(tbamResult.getAmaMeasureTime());
				tbamAResults.setAmaSteps(tbamResult.getAmaSteps());
				Log.i(TAG, "step: " + tbamResult.getAmaSteps() + " - " + PublicMethod
						.TS2String(tbamResult.getAmaMeasureTime()));
				tbamAResults.setAmaCalories(tbamResult.getAmaCalories());
				list.add(tbamAResults);
			}
    	}
		return list;
	}
	
	
	
	 /**
	  * Always returns keys 0 to 23 in hour order, and hours without records stay at zero. Measure
	  * times are treated as seconds (times 1000 for Calendar) and bucketed by hour in the default
	  * time zone. For example, a 14:37 record with 120 steps adds 120 to key 14, whose indexTime
	  * becomes 14:00:00 that day. An empty list sets no day summary.
	  */
	 public static  LinkedHashMap<Integer, AmResultTrends> dealWithDayMap(List<TBAMAResult> mAmDayReportBeans_temp) {
	        LinkedHashMap<Integer, AmResultTrends>  mMap = new LinkedHashMap<Integer, AmResultTrends>();
	        for(int i =0;i<24;i++){
	            AmResultTrends map = new AmResultTrends();
	            mMap.put(i, map);
	        }
	        float caloriesNumSum = 0;
	         
	        int stepMax = 0;
	        float caloriesMax = 0;
	        int step_min = 0;
	        // running count over the whole day of records with calories
	        int spend5MinuteSum = 0;
	         
	        for(int ble =0 ;ble<mAmDayReportBeans_temp.size();ble++) {
	            TBAMAResult amADayResultBean_tmp = mAmDayReportBeans_temp.get(ble);
	            long longIndexTime = amADayResultBean_tmp.getAmaMeasureTime();
	            Calendar calendar = Calendar.getInstance();
	            calendar.setTimeInMillis(longIndexTime*1000);
	            int iHour = calendar.get(Calendar.HOUR_OF_DAY);
	            AmResultTrends map;
	            try{
	                map = mMap.get(iHour);
	                if(null == map){
	                    continue;
	                }
	            }catch (Exception e){
	                e.printStackTrace();
	                continue;
	            }
	            String cTimeStr = PublicMethod.TS2String(longIndexTime);
	            long indexTimeNew = PublicMethod.String2TS(cTimeStr.split(" ")[0]+" "+ Method.unitFormat(iHour)+":00:00");
	            map.setIndexTime(indexTimeNew);
	            map.setStep(map.getStep()+amADayResultBean_tmp.getAmaSteps());
	            map.setCalories(map.getCalories()+amADayResultBean_tmp.getAmaCalories());

	             // Hourly totals only grow, so keeping the largest total after each addition ends
	             // on the busiest hour; hour 8 at 300 and hour 9 at 500 give 500. Zero means unset
	             // here and for caloriesMax.
	             if(stepMax == 0){
	            	 stepMax = map.getStep();
	             }else{
	                 if(stepMax < map.getStep()){
	                	 stepMax = map.getStep();
	                 }
	             }

	             if(caloriesMax == 0){
	            	 caloriesMax = map.getCalories();
	             }else{
	                 if(caloriesMax < map.getCalories()){
	                	 caloriesMax = map.getCalories();
	                 }
	             }

	             //计算该天最低步数
	             //calculate minimum daily count
	             if(step_min == 0){
	            	 // Unlike the maxima, this uses single records, not hourly totals; because 0
	            	 // means unset, a 0-step record is replaced by the next record's count.
	            	 step_min = amADayResultBean_tmp.getAmaSteps();
	             }else{
	                 if(step_min > amADayResultBean_tmp.getAmaSteps()){
	                	 step_min = amADayResultBean_tmp.getAmaSteps();
	                 }
	             }
             
             // The bucket holds the day-wide count as of its latest calorie record, so calorie
             // records at 8:10 and 9:20 leave hour 8 at 1 and hour 9 at 2.
             if(amADayResultBean_tmp.getAmaCalories()>0){
            	 spend5MinuteSum++;
            	 caloriesNumSum+= amADayResultBean_tmp.getAmaCalories();
            	 map.setSpend5MinuteSum(spend5MinuteSum);
             }

             // On the last record only, the summary goes to key 23 (size 24 minus 1); step_num is
             // the record count, not steps.
             if(ble == mAmDayReportBeans_temp.size() - 1){
                 AmResultTrends date = mMap.get(mMap.size()-1);
                 date.setStep_max(stepMax);
                 date.setStep_min(step_min);
                 date.setCalories_max(caloriesMax);
                 date.setStep_num(mAmDayReportBeans_temp.size());
                 date.setCaloriesTotal(caloriesNumSum);
             }
         }
		 return mMap;
    }




	 /**
	  *
	  *<p> * Query data in database and number of steps corresponding to broadcasts. If not equal  return false, otherwise return true
	  * </p>
	  */
	 public static boolean ScanDataBaseGetMaxStep(Context context, int totalSteps){
		 boolean bETAcount = false;
		 int totalSteps_max_Queried = 0;
		 // Keeps the largest step count over all stored reports, starting from 0, so with no
		 // reports the result is true only when totalSteps is 0.
		 List<TBAMALResult> listQuery = AMALResultDao.getDefault().queryAmDayReportSimple(AppsDeviceParameters.CurrentUser_Name);
		 if(listQuery!=null && listQuery.size()>0){
			 for (TBAMALResult tbamResult : listQuery) {
			     int totalSteps_max_temp = tbamResult.getAmalSteps();
			     if(totalSteps_max_temp>totalSteps_max_Queried){
			    	 totalSteps_max_Queried=totalSteps_max_temp;
			     }
			 }
		 }
		 if(totalSteps_max_Queried==totalSteps){
			 bETAcount = true;
		 }
		return bETAcount;
	 }
}
