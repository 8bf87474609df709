/*
 * Builds activity chart data for the current user. It reads today's detail records or the daily
 * report rows for the last 7 days, 30 days or year, then folds them into ordered maps of AmTrends
 * buckets keyed from 0. Results also leave public static fields set (goal-met day count, no-data
 * flag, per-view maxima), which callers read after the matching call. Each call resets its statics
 * first. The static helpers below then pool those buckets into averages and maxima for the
 * vertical bar chart.
 */
package com.ellelor.trends.am.utils;

import android.content.Context;

import com.ellelor.db.ormlite.ormbean.TBGoalActive;
import com.ellelor.db.ormlite.ormbean.am.TBAMALResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMAResult;
import com.ellelor.db.ormlite.ormbean.am.TBActivityDayReportBean;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMALResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMAResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.GoalActiveDao;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.am.controller.AmDataController;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.PublicMethod;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AmTrendsTools 
{
	private static final String TAG = "AmTrendsTools";
	/**以本次的数据，跟每次的任务目标做比较*/
	public static int numOverGoal;
	
	public static boolean isNodata;
	/**
	 * 最近的一条数据的  步数：用于 竖柱状图的  ，点击事件的中间显示信息
	 */
	public  static int stepMaxRecent;
	/**
	 * 最近的一条数据的  卡路里：用于 竖柱状图的  ，点击事件的中间显示信息
	 */
	public  static float caloriesMaxRecent;
	
	
	/**
	 * 本周、本月、本年中，  竖着的最大值
	 */
	public  static int stepMaxValue;
	/**
	 * 本周、本月、本年中，  竖着的最大值
	 */
	public  static float caloriesMaxValue;
	
	
	/**
	 * 查询数据库，显示一天的数据信息
	 * */
	public static ArrayList<TBAMAResult> getAMListByDay(Context context)
	{
		ArrayList<TBAMAResult> data = new ArrayList<TBAMAResult>();
		// Seconds, not milliseconds. All PublicMethod and DAO timestamps here are in seconds.
		long endTime = System.currentTimeMillis() / 1000;
		
		// Keeps the date part of the formatted time and appends midnight, so the query runs from
		// today's 00:00:00 up to now.
		String []endTime_ymd = PublicMethod.TS2String(endTime).split(" ");
		
		String startTimeStr = endTime_ymd[0] + " 00:00:00";
		
		long startTime = PublicMethod.String2TS(startTimeStr);
		
		//endTime 是当前系统时间
		List<TBAMAResult> mTBAMAResultList = AMAResultDao.getDefault().queryAmDetailReportDataAllCol(AppsDeviceParameters.CurrentUser_Name,
		        										startTime, 
		        										endTime);
		if(ListUtils.isAvailableList(mTBAMAResultList))
		{
			for(TBAMAResult mTBAMAResult:mTBAMAResultList)
			{
				
				// Copies only the time, steps and calories into new objects, so the chart code
				// never touches the queried rows.
				TBAMAResult tempTBAMAResult = new TBAMAResult();
				
				//measureTime
				tempTBAMAResult.setAmaMeasureTime(mTBAMAResult.getAmaMeasureTime());
				//运动步数
				tempTBAMAResult.setAmaSteps(mTBAMAResult.getAmaSteps());
				//卡路里
				tempTBAMAResult.setAmaCalories(mTBAMAResult.getAmaCalories());
				data.add(tempTBAMAResult);
			}
		}
		return data;
	}
	
	/**
	 * 查询一周、一月或一年的数据
	 * */
	public static ArrayList<TBActivityDayReportBean> getAMListByeWeekMonthYear(Context context,int runTrendsDateItemSelectStatus)
	{
		long endTime ;
		
		ArrayList<TBActivityDayReportBean> data = new ArrayList<TBActivityDayReportBean>();
		
		// Both statics are reset on every call, so they describe only this query's result.
		numOverGoal = 0;
		
		isNodata = false;
		
		endTime = System.currentTimeMillis() / 1000;//当前时间
		
		
		String []endTime_ymd = PublicMethod.TS2String(endTime).split(" ");
		
		// Moves the range end to the last second of today, so records later today are still
		// included.
		String endTimeStr = endTime_ymd[0] + " 23:59:59";
		
		endTime = PublicMethod.String2TS(endTimeStr);
		
		long startTime = 0;
		
		Calendar calendar1 = Calendar.getInstance();
		
		// Midnight of today. Counting back from it makes a whole-day range: -6 days covers 7 days
		// including today, and -29 covers 30.
		calendar1.setTimeInMillis(endTime * 1000);
		calendar1.set(Calendar.HOUR_OF_DAY, 0);
		calendar1.set(Calendar.MINUTE,0);
		calendar1.set(Calendar.SECOND, 0);
		
		// Any other status leaves startTime at 0, so the query starts at timestamp 0.
		switch (runTrendsDateItemSelectStatus) 
		{
			case 1://周数据
				calendar1.add(Calendar.DAY_OF_MONTH, -6);
				startTime = calendar1.getTimeInMillis() / 1000;
				break;
			case 2://月数据
				calendar1.add(Calendar.DAY_OF_MONTH, -29);
				startTime = calendar1.getTimeInMillis() / 1000;
				break;
			case 3://年数据
				calendar1.add(Calendar.YEAR, -1);
				startTime = calendar1.getTimeInMillis() / 1000;
				break;
		}
		
			
		List<TBAMALResult> mTBAMALResultList = AMALResultDao.getDefault().queryAmDayReportByMeasuretimeDesc(AppsDeviceParameters.CurrentUser_Name,
		        																	startTime, 
		        																	endTime);
		
		if(ListUtils.isAvailableList(mTBAMALResultList))
		{
			for(TBAMALResult mTBAMALResult : mTBAMALResultList)
			{

				TBActivityDayReportBean mTBActivityDayReportBean = new TBActivityDayReportBean();
				
				mTBActivityDayReportBean.setAmalMeasureTime(mTBAMALResult.getAmalMeasureTime());
				mTBActivityDayReportBean.setAmalSteps(mTBAMALResult.getAmalSteps());
				mTBActivityDayReportBean.setAmalCalories(mTBAMALResult.getAmalCalories());
				
				data.add(mTBActivityDayReportBean);
			}
		}
		
		
		
		//没有查到目标时，沿用上一条数据的目标
		int stepTarget = 0;
		//统计达到目标步数的天数
		for(int i = 0 ; i < data.size();i++)
		{
			
			List<TBGoalActive> goalActives = GoalActiveDao.getDefault().queryGoalActiveByTsForListAndResult(AppsDeviceParameters.CurrentUser_Name,
					data.get(i).getAmalMeasureTime());
			
			if(ListUtils.isAvailableList(goalActives))
			{
				stepTarget = goalActives.get(0).getGoalActivePlanSteps();
			}
			
			if(stepTarget == 0)
			{
				stepTarget = 10000;
			}
			
			if(data.get(i).getAmalSteps() >= stepTarget)
			{
				numOverGoal++;
			}
		}
		
		
		// Callers read isNodata to tell an empty range from one with data.
		if(data.size() == 0)
		{
			isNodata = true;
		}
		
		
		return data;
	}
	
	
	/**
	 * 按照一天中，不同小时的数据显示，不读取数据库，只是更改数据
	 * 
	 * 如果一天中，是同一个小时中，有多个值，就直接累加，竖着的最大值步数 和 卡路里最大值要单独记录下来
	 * */
	public static LinkedHashMap<Integer, AmTrends> dealWithDayMap(Context context,
							ArrayList<TBAMAResult> data)
	{
		LinkedHashMap<Integer, AmTrends> mapTrend = new LinkedHashMap<Integer, AmTrends>();
		//注意这里要初始化
		stepMaxRecent = 0;
		caloriesMaxRecent = 0f;
		//初始化数据，一天中，是24个数据，每隔一个整小时，一个数据
		for(int i = 0 ; i < 24;i++)
		{
			AmTrends mTrend = new AmTrends();
			mapTrend.put(i,mTrend);
		}
		
		// Declared outside the loop. A record whose time is not before now keeps the hour of the
		// record before it, or 0 for the first record.
		int hour = 0;
		//根据总的数据处理，数据显示
		
		for(int i = 0 ; i < data.size();i++)
		{
			TBAMAResult mAMAResult = data.get(i);
			
			long measureTime = mAMAResult.getAmaMeasureTime();
			
			if(measureTime < (System.currentTimeMillis() / 1000))
			{
				//表示过去的时间
				Calendar c1 = Calendar.getInstance();
				c1.setTimeInMillis(measureTime * 1000);
				hour = c1.get(Calendar.HOUR_OF_DAY);
			}
			
			AmTrends mTrend;
			try {
				mTrend = mapTrend.get(hour);
				
				if(mTrend == null)
				{
					continue;
				}
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
			
			// Records in the same hour add up. For example, 300 steps at 9:10 and 200 at 9:40 give
			// bucket 9 a value of 500.
			mTrend.step += mAMAResult.getAmaSteps();
			
			mTrend.calories += mAMAResult.getAmaCalories();
			
			// Tracks the highest hourly running total seen so far. The zero check only seeds it
			// from the first record.
			if(stepMaxRecent == 0)
			{
				stepMaxRecent = mTrend.step;
				
			}
			else if(stepMaxRecent < mTrend.step)
			{
				stepMaxRecent = mTrend.step;
				
			}
			
			if(caloriesMaxRecent == 0)
			{
				caloriesMaxRecent = mTrend.calories;
			}
			else if(caloriesMaxRecent < mTrend.calories)
			{
				caloriesMaxRecent = mTrend.calories;
			}
			
			
			
			if(mapTrend.size() == 12)
			{
				mTrend = mapTrend.get(mapTrend.size()-1);
				
				mTrend.step_num = data.size();
				
				mTrend.step_min = 0;
				
				
				mTrend.calories_min = 0;
				
				
			}
			
		}
		
		return mapTrend;
	}
	
	
	/**
	 * 周==7个数据
	 * 月==30个数据
	 * 年==12个数据(每个月，一个月一个数据)
	 * 
	 * 如果一个星期、或者一个月、或者一年中，是同一天有多个值，就直接累加，竖着的最大值步数 和 卡路里最大值要单独记录下来
	 * */
	public static LinkedHashMap<Integer, AmTrends> dealWithWeekMonthYearMap(Context context , int showType,ArrayList<TBActivityDayReportBean> mDayReportBeans)
	{
		// Reset so the maxima describe only this call's range.
		stepMaxValue = 0;
		
		caloriesMaxValue = 0;
		
		LinkedHashMap<Integer, AmTrends> mapTrend = new LinkedHashMap<Integer, AmTrends>();
		
		int type_length =0;
		
		
		//年视图中的步数累加
		int trend_month = 0;
		int totalStep = 0;
		float totalCalories = 0;
		
		// 1 is week (7 buckets), 2 is month (30) and 3 is year (12). Any other value builds no
		// buckets, so every record is skipped.
		switch (showType) {
			case 1://周视图中
				type_length = 7;
				break;
			case 2:
				type_length = 30;
				break;
			case 3:
				type_length = 12;
				break;
		}
		
		
		for(int i = 0 ; i < type_length ; i++)
		{
			AmTrends mTrend = new AmTrends();
			mapTrend.put(i,mTrend);
		}
		
		
		int index = 0 ;
		for(int i = 0 ; i < mDayReportBeans.size();i++)
		{
			
			TBActivityDayReportBean mDayReportBean = mDayReportBeans.get(i);
			AmDataController.getNewInstance().getAmSwimCaloriesForListAndResult(mDayReportBeans.get(i).getAmalMeasureTime());
			
			long measureTime = mDayReportBean.getAmalMeasureTime();
			
			switch (showType) 
			{
				case 1:
				case 2:
					// Whole days between the record's midnight and today's midnight, reversed so
					// today lands in the last bucket. In a week view, today gives index 6 and six
					// days ago gives index 0.
					long mStartTime = PublicMethod.String2TS(PublicMethod.TS2String(measureTime).split(" ")[0] + " 00:00:00");
					long oneDayTime = 86400;
					long endTime = System.currentTimeMillis() / 1000;
					String []endTime_arr = PublicMethod.TS2String(endTime).split(" ");
					String endTimeStr = endTime_arr[0] + " 00:00:00";
					endTime = PublicMethod.String2TS(endTimeStr);
					index = (int) ((endTime - mStartTime) / oneDayTime);
					index = type_length - index - 1;
					break;
				case 3:
					index = PublicMethod.getIndex(PublicMethod.String2TS(PublicMethod.TS2String(measureTime).split(" ")[0] + " 00:00:00"),type_length);
					break;
			}
			// An index equal to type_length passes this check, but get then returns null and the
			// null check below skips it.
			if(index < 0 ||  index > type_length)
			{
				continue;
			}
			
			AmTrends mTrend;
			try
			{
				mTrend = mapTrend.get(index);
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				continue;
			}
			
			//下面是对多条数据，做累加的操作
			if(mTrend != null)//判断是否  有效
			{
				
				// trend_month and totalCalories add up across all records in the year, not per
				// bucket. With a single record, setting the value equals adding to 0.
				if(showType == 3)
				{
				
					if(mDayReportBeans.size() == 1)
					{
						trend_month = mDayReportBean.getAmalSteps();
						
						totalCalories = mDayReportBean.getAmalCalories();
					}
					else
					{
						trend_month += mDayReportBean.getAmalSteps();
						
						totalCalories += mDayReportBean.getAmalCalories();
					}
					
					
					// Days with 0 steps still add 0 to the sum but are not counted in step_no, so
					// they do not lower the month's average.
					if (mDayReportBean.getAmalSteps() >= 0)//下面统计的是在一年中的多个月的数据累加
					{
						mTrend.setStep_sum(mTrend.getStep_sum() + mDayReportBean.getAmalSteps());
						
						if (mDayReportBean.getAmalSteps() != 0)
						{
							mTrend.setStep_no(mTrend.getStep_no() + 1);
						}
						
					}
					
					
					if (mDayReportBean.getAmalCalories() >= 0)
					{
						mTrend.setCalories_sum(mTrend.getCalories_sum() + mDayReportBean.getAmalCalories());

						if (mDayReportBean.getAmalCalories() != 0)
						{
							mTrend.setCalories_no(mTrend.getCalories_no() + 1);
						}
					}
					
					
				}
				else //周或者月时间
				{
					// These are overwritten, not added, so if two reports map to the same day the
					// later one is shown. The sums below add only when steps are positive.
					mTrend.step = mDayReportBean.getAmalSteps();
					
					mTrend.calories = mDayReportBean.getAmalCalories();
					
					if (mDayReportBean.getAmalSteps() > 0)//下面统计的是在一周里，一个月里面的多个天的数据累加
					{
						mTrend.setStep_sum(mTrend.getStep_sum() + mDayReportBean.getAmalSteps());
						
						mTrend.setStep_no(mTrend.getStep_no() + 1);
						
						mTrend.setCalories_sum(mTrend.getCalories_sum() + mDayReportBean.getAmalCalories());

						mTrend.setCalories_no(mTrend.getCalories_no() + 1);
					}
					
				}
				
				
				// The maxima come from single daily values, not from summed bucket totals.
				if(stepMaxValue == 0)
				{
					stepMaxValue = mDayReportBean.getAmalSteps();
				}
				else if(stepMaxValue < mDayReportBean.getAmalSteps())
				{
					stepMaxValue = mDayReportBean.getAmalSteps();
				}
				
				if(caloriesMaxValue == 0)
				{
					caloriesMaxValue = mDayReportBean.getAmalCalories();
				}
				else if(caloriesMaxValue < mDayReportBean.getAmalCalories())
				{
					caloriesMaxValue = mDayReportBean.getAmalCalories();
				}
				
				
				//在周和月视图中，上半部，步数的均值显示
				totalStep = totalStep+mDayReportBean.getAmalSteps();
				// Always true for showTypes 1 to 3, because the map sizes match. The summary is
				// rewritten into the last bucket on every valid record, so the final values come
				// from the last one. The divisor counts every report, including skipped ones. For
				// example, 7 reports totalling 35000 steps give a step_average of 5000.
				if(mapTrend.size() == 7 || mapTrend.size() == 30 || mapTrend.size() == 12)//周、月、年
				{
					mTrend = mapTrend.get(mapTrend.size()-1);
					
					mTrend.step_min = 0;
					
					
					mTrend.step_num = mDayReportBeans.size();
					//每月
					mTrend.step_month = trend_month/mDayReportBeans.size();
					
					
					
					mTrend.step_average = totalStep/mDayReportBeans.size();
					
					mTrend.step_total = totalStep;
					
					mTrend.calories_month = totalCalories/mDayReportBeans.size();
					
					mTrend.calories_min = 0;
					
				}
			}
			
			
		}
		
		// Per-bucket means are computed only after every record has been added.
		for(Map.Entry<Integer, AmTrends> mTemp:mapTrend.entrySet())
		{
			AmTrends mTrend = mTemp.getValue();
			
			if(mTrend.getStep_no() > 0)
			{
				mTrend.setStep_aver(mTrend.getStep_sum() / mTrend.getStep_no());
			}
			
			if(mTrend.getCalories_no() > 0)
			{
				mTrend.setCalories_aver(mTrend.getCalories_sum() / mTrend.getCalories_no());
			}
		}
		
		return mapTrend;
	}
	
	
	/**
	 * 获取当天的总步数
	 * */
	public static int getRecentTotalStep(Context context)
	{
		int totalStep = 0;
		long endTime = System.currentTimeMillis() / 1000;
		
		// Limits the range to today and takes the steps of the first row returned. It returns 0
		// when there is none.
		List<TBAMALResult> data = AMALResultDao.getDefault().queryAmDayReportByMeasuretimeDesc(AppsDeviceParameters.CurrentUser_Name,
				PublicMethod.String2TS(PublicMethod.TS2String(endTime).split(" ")[0] + " 00:00:00"),
				PublicMethod.String2TS(PublicMethod.TS2String(endTime).split(" ")[0] + " 23:59:59"));
		
		if(ListUtils.isAvailableList(data))
		{
			TBAMALResult mTBAMALResult = data.get(0);
			
			totalStep = mTBAMALResult.getAmalSteps();
			
			mTBAMALResult.getAmalMeasureTime();
		}
		
		return totalStep;
	}
	
	//报表里面的竖柱状图的  月份 的平均值的计算
	public static float getVerticalTrendsStepAverageValueForWeekMonthView(LinkedHashMap<Integer, AmTrends> mapTrend)
	{
		float averageStepTotal = 0;
		float divisorStepSport = 0;//除数步数
		float dividendStepSport = 0;//被除数步数
		
		for(int i = 0 ; i < mapTrend.size() ; i++)
		{
			AmTrends mTrend = mapTrend.get(i);
			
			float ma = mTrend.getStep_no();
			float me = mTrend.getStep_sum();
			
			divisorStepSport = divisorStepSport + ma;
			
			dividendStepSport = dividendStepSport + me;
			
		}
		
		if(divisorStepSport != 0)
		{
			averageStepTotal = dividendStepSport/divisorStepSport;
		}
		else
		{
			averageStepTotal = 0f;
		}
		
		return averageStepTotal;
	}
	
	
	//报表里面的竖柱状图的  年份 的平均值的计算
	public static float getVerticalTrendsStepAverageValueForYearView(LinkedHashMap<Integer, AmTrends> mapTrend)
	{
		float averageStepTotal = 0;
		
		float divisorStepSport = 0;//除数步数
		float dividendStepSport = 0;//被除数步数
		
		for(int i = 0 ; i < mapTrend.size() ; i++)
		{
			AmTrends mTrend = mapTrend.get(i);
			
			float ma = mTrend.getStep_no();
			float me = mTrend.getStep_sum();
			
			divisorStepSport = divisorStepSport + ma;//计算步数
			
			dividendStepSport = dividendStepSport + me;//计算步数
			
		}
		
		if(divisorStepSport != 0)
		{
			averageStepTotal = dividendStepSport/divisorStepSport;
		}
		else
		{
			averageStepTotal = 0f;
		}
		return averageStepTotal;
	}
	
	
	//报表里面的竖柱状图的  年份里面的步数的最大值的计算
	public static float getVerticalTrendsStepMaxValueForYearView(LinkedHashMap<Integer, AmTrends> mapTrend)
	{
		float averageStepTotal = 0;
		AmTrends mTrendYearInSleepStep ;
		
		for(int i = 0 ; i < mapTrend.size() ; i++)
		{
			mTrendYearInSleepStep = mapTrend.get(i);
			if(mTrendYearInSleepStep.getStep_no() != 0)
			{
				float tempMaxValue = (float)mTrendYearInSleepStep.getStep_sum()/mTrendYearInSleepStep.getStep_no();
				if(averageStepTotal < tempMaxValue)
				{
					averageStepTotal = tempMaxValue;
				}
			}
			
			
		}
		return averageStepTotal;
	}
	
	
	//报表里面的竖柱状图的  年份里面的卡路里的最大值的计算
	public static float getVerticalTrendsCaloriesMaxValueForYearView(LinkedHashMap<Integer, AmTrends> mapTrend)
	{
		float averageStepTotal = 0;
		AmTrends mTrendYearInSleepStep ;
		
		for(int i = 0 ; i < mapTrend.size() ; i++)
		{
			mTrendYearInSleepStep = mapTrend.get(i);
			
			if(mTrendYearInSleepStep.getCalories_no() != 0)
			{
				float tempMaxValue = mTrendYearInSleepStep.getCalories_sum()/mTrendYearInSleepStep.getCalories_no();
				if(averageStepTotal < tempMaxValue)
				{
					averageStepTotal = tempMaxValue;
				}
			}
			
		}
		return averageStepTotal;
	}
	
    /**
     * 查询  AmDetail 的数据量的大小
     * */
    public static int queryAmDetailDataSize()
    {
    	
    	// Counts the rows that queryAmDayReportSimple returns for the current user.
    	List<TBAMALResult> data = AMALResultDao.getDefault().queryAmDayReportSimple(AppsDeviceParameters.CurrentUser_Name);
    	
    	
    	
    	return data.size();
    }
	
}
