/*
 * Builds a day's swim records and an hourly breakdown of swim sections for the current user.
 * getAMListByDay derives the day's 00:00:00–23:59:59 range from the date part of the formatted
 * timestamp, queries SwimDao and returns reduced copies. dealWithDayMap buckets TBSwimSection rows
 * into 24 hourly AmResultTrendsSwim entries by end time.
 */
package com.ellelor.result.am.utils;

import android.content.Context;
import android.util.Log;

import com.ellelor.db.ormlite.ormbean.am.TBSwim;
import com.ellelor.db.ormlite.ormbean.am.TBSwimSection;
import com.ellelor.db.ormlite.ormliteBeanDao.am.SwimDao;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.PublicMethod;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 游泳工具类
 *
 */
public class AmResultToolSwim {
	private final static String TAG = "AmResultToolSwim";

	public static ArrayList<TBSwim> getAMListByDay(Context context, long dayStampTime){

		ArrayList<TBSwim> list = new ArrayList<TBSwim>();
    	String day = PublicMethod.TS2String(dayStampTime).split(" ")[0];
    	long startTime = PublicMethod.String2TS(day+" 00:00:00");
    	long endTime = PublicMethod.String2TS(day+" 23:59:59");		
    	
    	List<TBSwim> tAmDayReportBeans_1 = SwimDao.getDefault().querySwimByTime(AppsDeviceParameters.CurrentUser_Name, startTime, endTime);
    	if(tAmDayReportBeans_1!=null && tAmDayReportBeans_1.size()>0){
    		for (TBSwim tbamResult : tAmDayReportBeans_1) {
				// Only end time, cycles, calories and spent minutes are copied, while the log line
				// prints the whole queried row.
				TBSwim tbamAResults = new TBSwim();
				tbamAResults.setSwimEndtime(tbamResult.getSwimEndtime());
				tbamAResults.setSwimCycles(tbamResult.getSwimCycles());
				tbamAResults.setSwimCalories(tbamResult.getSwimCalories());
				tbamAResults.setSwimSpendMinutes(tbamResult.getSwimSpendMinutes());
				Log.i(TAG, tbamResult.toString());
				list.add(tbamAResults);
			}
    	}
		return list;
	}
	
	 /**
	  * Returns keys 0 to 23 in order. Each section's end time, taken as seconds, picks its hour in
	  * the default time zone, and its calories and coast time are added there; sections ending at
	  * 10:05 and 10:50 both add to key 10. HOUR_OF_DAY is always 0–23, so a bucket always exists,
	  * and an empty list gives 24 zero entries.
	  */
	 public static  LinkedHashMap<Integer, AmResultTrendsSwim> dealWithDayMap(List<TBSwimSection> swimSections) {
		 
		 LinkedHashMap<Integer, AmResultTrendsSwim>  mMap = new LinkedHashMap<Integer, AmResultTrendsSwim>();
		 
        for(int i =0;i<24;i++){
            AmResultTrendsSwim map = new AmResultTrendsSwim();
            mMap.put(i, map);
        }
        
        for(int ble =0 ;ble< swimSections.size(); ble++) {
        	TBSwimSection swimSection = swimSections.get(ble);
        	long longEndTime = swimSection.getEndTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(longEndTime*1000);
            int iHour = calendar.get(Calendar.HOUR_OF_DAY);
            
            AmResultTrendsSwim map = mMap.get(iHour);
            map.setCalories(map.getCalories()+swimSection.getSumCalories());
            map.setSpendTime(map.getSpendTime()+swimSection.getSwimCoastTime());
         }

		 return mMap;
    }
}
