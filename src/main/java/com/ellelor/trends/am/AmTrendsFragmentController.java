/*
 * Loads step, distance, calorie and sleep trend data for the current user from the local database
 * on a background thread and passes it to a listener as a list of TrendBean charts in the order
 * steps, distance, sleep, calories. getAMTrendDate starts one of two AsyncTasks. The recent task
 * builds an hourly view of today plus today's sleep detail, through getAMListRecent,
 * getSleepListRecent, generateAMBean and generateSleepBean. The days task builds one bar per day
 * for the week and month periods, and one bar per calendar month for the year period. All tasks
 * share three fields: unit is re-read at the start of each background run and drives every
 * distance conversion, dataCount is set when a days task is built, and loads lets only the most
 * recently started task deliver its result.
 */
package com.ellelor.trends.am;

import android.content.Context;
import android.os.AsyncTask;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.db.ormlite.ormbean.am.TBAMALResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMAResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMSLResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMSResult;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMALResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMAResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMSLResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMSResultDao;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.setting.controller.SettingsUtils;
import com.ellelor.trends.hs.common.TrendPeriod;
import com.ellelor.trends.listener.OnTrendDateListener;
import com.ellelor.trends.utils.TrendBean;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * AM Trend数据页 类
 * 
 */
public class AmTrendsFragmentController extends BaseController {
	/**
	 * Listener calls happen in onPreExecute and onPostExecute, so showDialog, closeDialog and
	 * onTrendDateReceive run on the UI thread. With a null listener, or once a later task has
	 * started, the task still runs, but its result is dropped.
	 */
	private OnTrendDateListener listener;
	/**
	 * Used only by the year branch of the days task, to get the user name that is bound into the
	 * raw SQL queries.
	 */
	private UserController userController;
	/**
	 * Set in the AMTrendDaysTask constructor on the calling thread: 7 for week, 30 for month, 12
	 * for year. It is left as it was for any other type, and it starts at 0. It is the loop count
	 * for both the daily window and the monthly buckets.
	 */
	private int dataCount;//数据组数
	/**
	 * Rewritten on a background thread at the start of each task and read by
	 * convertStepToDistance. 0 keeps the distance as computed; any other value goes through
	 * kmToMile.
	 */
	private int unit = 1;// 当前用户的长度单位
	// Counts the tasks started: they can finish in any order, and only the latest one is shown.
	private int loads;

	public AmTrendsFragmentController(Context context) {
		super(context);
		userController = new UserController(context);
	}

	@Override
	protected void init() {

	}

	public void setListener(OnTrendDateListener listener) {
		this.listener = listener;
	}

	/**
	 * 获得AM趋势数据
	 * @param trendType Trend周期类型 1:周  2:月  3:年
	 */
	public void getAMTrendDate(int trendType) {
		// Only the recent period goes to the hourly task. Every other value, including ones
		// outside 1 to 3, is passed to the days task unchanged.
		if(trendType == TrendPeriod.TREND_RECENT.ordinal()){//Recent趋势网
			// Each call creates its own cached thread pool. The task's field initializers,
			// including load = ++loads, run here on the calling thread, before the task is
			// submitted.
			new AMTrendRecentTask().executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
		}else{
			new AMTrendDaysTask(trendType).executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
		}
	}
	/**
	 * 获得AM趋势数据-Recent
	 * @return 
	 */
	private List<TBAMAResult> getAMListRecent() {
		// The empty list is replaced by the query result, so the caller gets whatever the DAO
		// returns.
		List<TBAMAResult> alAmAResult = new ArrayList<TBAMAResult>();
		// Gets the window from midnight today to now, in seconds. The date part of TS2String (the
		// text before the first space) gets " 00:00:00" appended and is parsed back with
		// String2TS.
		long endtime = System.currentTimeMillis() / 1000;
		String mDate = PublicMethod.TS2String(endtime).split(" ")[0];
		long startTime = PublicMethod.String2TS(mDate + " 00:00:00");
		// Results are filtered by AppsDeviceParameters.CurrentUser_Name, not by userController, so
		// this and the year-branch SQL can use different user sources.
		alAmAResult = AMAResultDao.getDefault().queryAmDetailReportDataAllCol(AppsDeviceParameters.CurrentUser_Name, startTime, endtime);
		
		return alAmAResult;
	}
	/**
	 * 获得AM趋势数据-Recent
	 * @param recentStartEAndEndTime timesSleep 用来画sleep图形的
	 * @return
	 */
	private List<TBAMSResult> getSleepListRecent(List<Long> recentStartEAndEndTime) {
		List<TBAMSResult> listAmsresult = new ArrayList<TBAMSResult>();
		// The window covers all of today, from 00:00:00 to 23:59:59 local time, in seconds since
		// the epoch.
		long endtime = System.currentTimeMillis() / 1000;
		String mDate = PublicMethod.TS2String(endtime).split(" ")[0];
		long startTime = PublicMethod.String2TS(mDate + " 00:00:00");
		long endTime = PublicMethod.String2TS(mDate + " 23:59:59");
		List<TBAMSLResult> listAmslresult = AMSLResultDao.getDefault().queryAmSleepResultForPagedLoading(AppsDeviceParameters.CurrentUser_Name, startTime, endTime);
		// Only the first sleep summary returned decides which detail rows are loaded. Any further
		// summaries add nothing here except the end time taken at the later step.
		if(listAmslresult.size() > 0){
			// Detail rows are fetched between the first summary's sleep start and sleep end times.
			List<TBAMSResult> list = AMSResultDao.getDefault().queryAmSleepDetailByTimestamp(AppsDeviceParameters.CurrentUser_Name, 
					listAmslresult.get(0).getAmslSleepStartTime(),listAmslresult.get(0).getAmslSleepEndTime());
			if(ListUtils.isAvailableList(list)){
				for (TBAMSResult tbamsResult : list) {
					// Each detail row is copied into a new bean that keeps only the sleep level,
					// measure time and phone data id.
					TBAMSResult bean = new TBAMSResult();
					bean.setAmsSleepLevel(tbamsResult.getAmsSleepLevel());
					bean.setAmsMeasureTime(tbamsResult.getAmsMeasureTime());
					bean.setAmsPhoneDataID(tbamsResult.getAmsPhoneDataID());
					listAmsresult.add(bean);
				}
				// Both values come from getAmslSleepEndTime: the first summary's end and the last
				// summary's end. They are added only when detail rows were found.
				// generateSleepBean later appends every detail measure time to this same list, so
				// it holds [firstEnd, lastEnd, t1, t2, ...].
				long sleepStart = listAmslresult.get(0).getAmslSleepEndTime();
				long sleepEnd = listAmslresult.get(listAmslresult.size() - 1).getAmslSleepEndTime();
				recentStartEAndEndTime.add(sleepStart);//timesSleep存放最早的和最晚的开始或结束时间
				recentStartEAndEndTime.add(sleepEnd);
			}
			
		}
		return listAmsresult;
	}

	/**
	 * 异步生成AM数据
	 */
	private class AMTrendRecentTask extends AsyncTask<Void, Integer, List<TrendBean>> {
		/**
		 * These lists are overwritten in doInBackground. They are fields only so the background
		 * call can hand them on.
		 */
		List<TBAMAResult> listAMAResult = new ArrayList<TBAMAResult>();
		List<TBAMSResult> listAMSLResultForRecent = new ArrayList<TBAMSResult>();
		List<Long> timesSleep = new ArrayList<Long>();
		/**
		 * Snapshot of the start counter. onPostExecute compares it with loads so that only the
		 * newest task's result reaches the listener.
		 */
		final int load = ++loads;
		@Override
		protected void onPreExecute() {
			// The listener may have been set after the task was built: it is read again in
			// onPostExecute.
			if(listener != null){
				listener.showDialog();
			}
			super.onPreExecute();
		}
		@Override
		protected List<TrendBean> doInBackground(Void... params) {
			// This writes the shared field used by convertStepToDistance. It must happen before
			// generateAMBean, which converts steps to distances.
			unit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getLengthUnit();//现在获得当前用户的单位
			listAMAResult = getAMListRecent();
			// The call fills timesSleep with the two sleep end times. generateSleepBean then
			// extends the same list with the detail timestamps.
			listAMSLResultForRecent = getSleepListRecent(timesSleep);
			List<TrendBean> beans =  new ArrayList<TrendBean>();
			// generateAMBean returns [steps, distance, calories]. Below, sleep is placed third, so
			// the recent result has the same order as the days task's result.
			List<TrendBean> amTrendbean = generateAMBean(listAMAResult);//ama
			TrendBean sleepTrendbean = generateSleepBean(listAMSLResultForRecent,timesSleep);//sleep
			beans.add(amTrendbean.get(0));
			beans.add(amTrendbean.get(1));
			beans.add(sleepTrendbean);
			beans.add(amTrendbean.get(2));
			return beans;
		}
		@Override
		protected void onPostExecute(List<TrendBean> result) {
			super.onPostExecute(result);
			// A task that has been overtaken by a newer call still runs to completion, but it
			// neither closes the dialog nor delivers data.
			if(listener != null && load == loads){
				listener.closeDialog();
				listener.onTrendDateReceive(result);
			}
		}
		
	}

	/**异步生成AM数据  返回值 <TrendBean 类型>
	 */
	private class AMTrendDaysTask extends AsyncTask<Void, Integer, List<TrendBean>>{
		/**
		 * Each list below collects one chart series or its companion list. The values lists hold
		 * one float[] per bar, the maxmin lists hold the bar totals used for the scale, and the
		 * dates lists hold one timestamp per bar.
		 */
		List<TBAMSLResult> listAMSLResult = new ArrayList<TBAMSLResult>();// 用来存放sleep数据的
		List<float[]> valuesStep = new ArrayList<float[]>();
		List<Float> maxminStepList = new ArrayList<Float>();
		List<Long> stepDates = new ArrayList<Long>();
		List<float[]> valuesDistance = new ArrayList<float[]>();
		List<Float> maxminDistanceList = new ArrayList<Float>();
		List<float[]> valuesCalorie = new ArrayList<float[]>();
		List<Float> maxminCalorieList = new ArrayList<Float>();
		List<Long> calorieDates = new ArrayList<Long>();
		List<float[]> valuesSleep = new ArrayList<float[]>();
		List<Float> maxminSleepList = new ArrayList<Float>();
		List<Long> sleepDates = new ArrayList<Long>();
		final int load = ++loads;
		int type;
		/**
		 * The period passed in is compared against TrendPeriod ordinals here, but against the
		 * literals 1, 2 and 3 in doInBackground.
		 */
		public AMTrendDaysTask(int type) {
			super();
			this.type = type;
			// dataCount is written to the shared controller field, not to the task. The value a
			// running task reads is the one set by the most recently constructed days task.
			if(type == TrendPeriod.TREND_WEEK.ordinal()){
				dataCount = 7;
			}else if(type == TrendPeriod.TREND_MONTH.ordinal()){
				dataCount = 30;
			}else if(type == TrendPeriod.TREND_YEAR.ordinal()){
				dataCount = 12;
			}
		}
		@Override
		protected void onPreExecute() {
			if(listener != null){
				listener.showDialog();
			}
			super.onPreExecute();
		}
		@Override
		protected List<TrendBean> doInBackground(Void... params) {
			// Re-reads the user's length unit so that the distance values and labels built below
			// use the current setting.
			unit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getLengthUnit();//现在获得当前用户的单位
			List<TBAMALResult> listAMALResult = new ArrayList<TBAMALResult>();
			
			// Types 1 and 2 fetch the whole window in two queries and bucket it per day below.
			// Type 3 runs three aggregate SQL queries per month instead.
			if(type == 1 || type == 2){
				// End of today, 23:59:59, in seconds, worked out the same way as in
				// getAMListRecent.
				long endtime = PublicMethod.String2TS(PublicMethod.TS2String(System.currentTimeMillis() / 1000).split(" ")[0] + " 23:59:59");
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(endtime * 1000);
				// Moves the calendar back to midnight today, so the day offsets below land on day
				// starts.
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				//查询Am表的起始时间
				long am_starttime = 0;
				switch (type) {
				case 1:
					// Midnight six days ago: with today included, the window is 7 days.
					calendar.add(Calendar.DATE, -6);
					am_starttime = calendar.getTimeInMillis() / 1000;
					break;
				case 2:
					// Midnight 29 days ago: with today included, the window is 30 days.
					calendar.add(Calendar.DATE, -29);
					am_starttime = calendar.getTimeInMillis() / 1000;
					break;
				default:
					break;
				}
				// Day reports and sleep summaries are both limited to the window from am_starttime
				// to endtime. Sleep summaries are appended to the task field that the grouping
				// loop reads later.
				listAMALResult = AMALResultDao.getDefault().queryAmDayReportByMeasuretimeDesc(AppsDeviceParameters.CurrentUser_Name, am_starttime, endtime);
				listAMSLResult.addAll(AMSLResultDao.getDefault().queryAmSleepResultForPagedLoading(AppsDeviceParameters.CurrentUser_Name, am_starttime, endtime));
			}else if(type == 3){
				// The monthly buckets are walked from the current month backwards, so every
				// year-mode series is newest first.
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());
				// Setting HOUR_OF_DAY to 24 makes a lenient Calendar roll to midnight at the start
				// of tomorrow. The first step back of one second then gives 23:59:59 today.
				calendar.set(Calendar.HOUR_OF_DAY, 24);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				for(int i = 0 ; i < dataCount; i++){//for循环生成12个柱状
					long endTime, startTime;
					// The first bucket runs from the 1st of this month at 00:00:00 to 23:59:59
					// today. For example, on 15 March it covers 1 March 00:00:00 to 15 March
					// 23:59:59.
					if(i == 0){
						calendar.add(Calendar.SECOND, -1);
						endTime = calendar.getTimeInMillis() / 1000;//当月最后一天
						calendar.set(Calendar.DATE, 1);
						calendar.set(Calendar.HOUR_OF_DAY, 0);
						calendar.set(Calendar.MINUTE, 0);
						calendar.set(Calendar.SECOND, 0);
						startTime = calendar.getTimeInMillis() / 1000;//当月第一天
					}else{
						// The calendar is at the 1st of the month just covered. Stepping back one
						// second gives the previous month's last day at 23:59:59, which is the
						// bucket end.
						calendar.add(Calendar.SECOND, -1);
						calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
						endTime = calendar.getTimeInMillis() / 1000;//上个月最后一天
						// Stepping forward one second and back one day lands at 00:00:00 on the
						// previous month's last day. Setting DATE to its minimum then gives the
						// 1st of that month as the bucket start. In a non-leap year, after March
						// this yields 1 February 00:00:00 to 28 February 23:59:59.
						calendar.add(Calendar.SECOND, 1);
						calendar.add(Calendar.DATE, -1);
						calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DATE));
						startTime = calendar.getTimeInMillis() / 1000;//上个月第一天
					}
					// 用户名作为查询参数传入
					String userName = String.valueOf(userController.getCurrentUserName());
					// Only the user name is bound as a parameter. The bucket bounds are
					// concatenated in as numbers. The query averages the positive step counts of
					// rows whose change type is not 2, giving 0 when none match. Its second column
					// is one matched row's measure time, or the current time when no row matches.
					String stepSql = "select ifnull(avg(amalSteps),0),ifnull(amalMeasureTime,strftime('%s','now')) from TB_AmalResult where iHealthCloud = ?" +
							" and amalMeasureTime >= " + startTime +" and amalMeasureTime <= " + endTime +" and TB_amalChangeType <> 2 and amalSteps > 0 ";
					String calorieSql = "select ifnull(avg(amalCalories ),0),ifnull(amalMeasureTime,strftime('%s','now')) from TB_AmalResult where iHealthCloud = ?" +
							" and amalMeasureTime >= " + startTime +" and amalMeasureTime <= " + endTime +" and TB_amalChangeType <> 2 and amalCalories > 0 ";
					// The inner query sums awake, sleep and deep-sleep per local calendar day of
					// the sleep end time. The outer query averages those daily sums across the
					// month. The last column falls back to the bucket end when no day matched.
					String sleepSql = "select ifnull(avg(awake),0),ifnull(avg(sleep),0),ifnull(avg(deelsleep),0),ifnull(endtime," + endTime + ") from (select ifnull(sum(TB_amslAwake),0) as awake, ifnull(sum(TB_amslSleep),0) as sleep, ifnull(sum(TB_amslDeepSleep),0) as deelsleep,ifnull(TB_amslSleepEndTime," + endTime + ") as endtime from TB_AmslResult where ihealthCloud = ?" +
							" and TB_amslSleepEndTime >= " + startTime +" and TB_amslSleepEndTime <= " + endTime + " group by DATE(TB_amslSleepEndTime,'unixepoch','localtime'))";
					// If any query or parse in this block throws, the month is abandoned at that
					// point. Entries already added for it stay in their lists, and the loop goes
					// on with the next month.
					try {
						float[] steps ;
						AMALResultDao dao = AMALResultDao.getDefault();
						List<String[]> stepList = dao.getDao().queryRaw(stepSql, userName).getResults();
						float[] callories;
						// The average is rounded to a whole step count. Distance is then derived
						// from that rounded count, not from the raw average.
						steps = new float[]{Math.round(Float.valueOf(stepList.get(0)[0]))} ;
						stepDates.add(Long.valueOf(stepList.get(0)[1]));
						valuesStep.add(steps);
						valuesDistance.add(new float[]{convertStepToDistance((int) steps[0])});
						maxminStepList.add(steps[0]);
						maxminDistanceList.add(convertStepToDistance((int) steps[0]));
						List<String[]> calorieList = dao.getDao().queryRaw(calorieSql, userName).getResults();
						callories = new float[]{Float.valueOf(calorieList.get(0)[0])};
						valuesCalorie.add(callories);
						maxminCalorieList.add(Float.valueOf(calorieList.get(0)[0]));
						calorieDates.add(Long.valueOf(calorieList.get(0)[1]));
						float[] sleeps;
						List<String[]> sleepList = dao.getDao().queryRaw(sleepSql, userName).getResults();
						// Each average is multiplied by 5. The bar total used for the scale is the
						// sum of the three scaled parts. For example, averages of 2, 60 and 20
						// give the bar {10, 300, 100} with a total of 410.
						float sleepCount = (Float.valueOf(sleepList.get(0)[0]) + Float.valueOf(sleepList.get(0)[1]) + Float.valueOf(sleepList.get(0)[2])) * 5;
						sleeps = new float[]{Float.valueOf(sleepList.get(0)[0]) * 5, Float.valueOf(sleepList.get(0)[1]) * 5, Float.valueOf(sleepList.get(0)[2]) * 5};
						valuesSleep.add(sleeps);
						maxminSleepList.add(sleepCount);
						sleepDates.add(Long.valueOf(sleepList.get(0)[3]));
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
			}

			// Fills the daily series from newest to oldest, one slot per day, with zeros for days
			// that have no data.
			if(type == 1 || type == 2){
				// 绘图用的所有值
				Map<Integer,Integer> mMapStep = new LinkedHashMap<Integer, Integer>();
				Map<Integer,Float> mMapCalories = new LinkedHashMap<Integer, Float>();
				Map<Integer,Integer[]> mMapSleepLight = new LinkedHashMap<Integer, Integer[]>();
				// 从数据库提取的数据
				Map<Integer,Integer> mMapStep_db = new LinkedHashMap<Integer, Integer>();
				Map<Integer,Float> mMapCalories_db = new LinkedHashMap<Integer, Float>();
				Map<Integer,Integer[]> mMapSleepLight_db = new LinkedHashMap<Integer, Integer[]>();
				Calendar c = Calendar.getInstance();
				for(int i = 0;i < listAMALResult.size();i++){
					TBAMALResult tbResult = listAMALResult.get(i);
					// Entries are keyed by day of year. When several rows fall on the same day,
					// the later one in list order overwrites the earlier.
					c.setTimeInMillis(tbResult.getAmalMeasureTime() * 1000L);
					mMapStep_db.put(c.get(Calendar.DAY_OF_YEAR), tbResult.getAmalSteps());
					mMapCalories_db.put(c.get(Calendar.DAY_OF_YEAR), tbResult.getAmalCalories());
				}	
				// 按天累计睡眠数据
				c.setTimeInMillis(System.currentTimeMillis());
				Calendar calendarslsleep = Calendar.getInstance();
				int sleepc_awake =0 ,sleepc_sleep=0,sleepc_deelsleep=0;
				// Adjacent sleep summaries whose end times fall on the same date string are
				// summed. The running totals are written only when the next row's date differs, or
				// when the row is the last one, and are then reset. Rows with the same date that
				// are not adjacent become separate entries, and the later entry overwrites the
				// earlier.
				for(int i = 0;i < listAMSLResult.size();i++){
					TBAMSLResult tbResult = listAMSLResult.get(i);
					calendarslsleep.setTimeInMillis(tbResult.getAmslMeasureTime() * 1000L);
					String str = PublicMethod.TS2DateString(tbResult.getAmslSleepEndTime());
					sleepc_awake = sleepc_awake + tbResult.getAmslAwake();
					sleepc_sleep = sleepc_sleep + tbResult.getAmslSleep();
					sleepc_deelsleep = sleepc_deelsleep + tbResult.getAmslDeepSleep();
					if(i != listAMSLResult.size() - 1){
						if(str.equals(PublicMethod.TS2DateString(listAMSLResult.get(i+1).getAmslSleepEndTime()))){
							continue;
						}else{
							// The grouping goes by sleep end date, but the map key is the day of
							// year of the row's measure time, and the three totals are each
							// multiplied by 5.
							mMapSleepLight_db.put(calendarslsleep.get(Calendar.DAY_OF_YEAR), new Integer[]{sleepc_awake * 5,sleepc_sleep * 5,sleepc_deelsleep * 5});
						}
					}else{
						mMapSleepLight_db.put(calendarslsleep.get(Calendar.DAY_OF_YEAR), new Integer[]{sleepc_awake * 5,sleepc_sleep * 5,sleepc_deelsleep * 5});
					}
					sleepc_awake = 0;
					sleepc_sleep = 0;
					sleepc_deelsleep = 0;
				}
				calendarslsleep.setTimeInMillis(System.currentTimeMillis());
				// Starts from now and steps back one day per iteration. The LinkedHashMaps
				// therefore keep today first, and each series has exactly dataCount entries. Keys
				// are days of year, so a window that crosses New Year still gives distinct keys,
				// such as 2, 1, 365.
				for(int i = 0;i < dataCount;i++){
					int day = c.get(Calendar.DAY_OF_YEAR) ;
					// The timestamp is the current time of day on each earlier date, not its
					// midnight. The same value goes into all three date lists.
					stepDates.add(c.getTimeInMillis() / 1000);//获得年月中第几天 存放的结束时间,day  
					calorieDates.add(c.getTimeInMillis() / 1000);
					sleepDates.add(c.getTimeInMillis() / 1000);
					// A day without a database entry gets 0 steps, 0 calories and {0,0,0} sleep,
					// so each chart still has one bar per day.
					if(mMapStep_db.get(day) == null){
						mMapStep.put(day, 0);
					}else{
						mMapStep.put(day, mMapStep_db.get(day));
					}
					if(mMapCalories_db.get(day) == null){
						mMapCalories.put(day, 0F);
					}else{
						mMapCalories.put(day, mMapCalories_db.get(day));
					}
					if(mMapSleepLight_db.get(day) == null){
						mMapSleepLight.put(day, new Integer[]{0,0,0});
					}else{
						mMapSleepLight.put(day, mMapSleepLight_db.get(day));
					}
					c.add(Calendar.DATE, -1); 
					
				}
				
				// Distance is recomputed from each day's step count with the current unit, so the
				// step and distance series line up entry for entry.
				for (Map.Entry<Integer,Integer> entry : mMapStep.entrySet()) {
					float[] f = new float[]{entry.getValue()};
					valuesStep.add(f);
					valuesDistance.add(new float[]{convertStepToDistance((int) f[0])});
					maxminStepList.add(f[0]);
					maxminDistanceList.add(convertStepToDistance((int) f[0]));
				}
				for(Map.Entry<Integer,Float> entry : mMapCalories.entrySet()){
					float[] f = new float[]{entry.getValue()};
					valuesCalorie.add(f);
					maxminCalorieList.add(f[0]);
				}
				int sleepV_awake;
				int sleepV_sleep;
				int sleepV_dsleep;
				float sleepV;
				// Each sleep bar keeps its three parts for stacking. Its sum goes to
				// maxminSleepList for the scale.
				for(Map.Entry<Integer,Integer[]> en : mMapSleepLight.entrySet()){
					float[] f = new float[]{en.getValue()[0], en.getValue()[1], en.getValue()[2]};
					sleepV_awake = en.getValue()[0];
					sleepV_sleep = en.getValue()[1];
					sleepV_dsleep = en.getValue()[2];
					sleepV = sleepV_awake + sleepV_sleep + sleepV_dsleep;
					valuesSleep.add(f);
					maxminSleepList.add(sleepV);
				}
			}
			
			// 用来存放步数的数组  maxminStepValue[0]-最大值 maxminStepValue[1]-最小值
			float[] maxminStepValue = new float[2];
			// Index 0 holds the maximum and index 1 the minimum, for every series below.
			float[] maxminDistanceValue = new float[2];
			float[] maxminCalorieValue = new float[2];
			float[] maxminSleepValue = new float [2];
			// 显示在最大最小值区域的最大值最小值
			String[] maxminStepStr = new String[2];
			String[] maxminDistanceStr = new String[2];
			String[] maxminCalorieStr = new String[2];
			String[] maxminSleepStr = new String[2];
			// 得到最大最小值   (maxminDistanceStr在数据为0处理后才使用)
			if(maxminStepList.size() > 0 && !isListElementGreaterThanZero(maxminStepList)){
				// Real bounds are used only when at least one value is above 0.
				// isListElementGreaterThanZero returns true when the list is empty or has no
				// positive value, which is why it is negated.
				maxminStepValue[0] = Collections.max(maxminStepList);
				maxminStepValue[1] = Collections.min(maxminStepList);
			}else{
				//如果没有数据，设置一个默认值；
				maxminStepValue[0] = 10000;
				// With no positive step, the scale falls back to 10000 to 0.
				maxminStepValue[1] = 0;
			}
			if(maxminDistanceList.size() > 0 && !isListElementGreaterThanZero(maxminDistanceList)){
				maxminDistanceValue[0] = Collections.max(maxminDistanceList);
				maxminDistanceValue[1] = Collections.min(maxminDistanceList);
			}else{
				//如果没有数据，设置一个默认值；
				maxminDistanceValue[0] = 43;
				// With no positive distance, the scale falls back to 43 to 0.
				maxminDistanceValue[1] = 0;
			}
			if(maxminCalorieList.size() > 0 && !isListElementGreaterThanZero(maxminCalorieList)){
				maxminCalorieValue[0] = Collections.max(maxminCalorieList);
				maxminCalorieValue[1] = Collections.min(maxminCalorieList);
			}else{
				//如果没有数据，设置一个默认值；
				maxminCalorieValue[0] = 10000;
				maxminCalorieValue[1] = 0;
			}
			// The sleep minimum is always 0, so the bars start at the baseline whatever the
			// smallest day is.
			if(maxminSleepList.size() > 0 && !isListElementGreaterThanZero(maxminSleepList)){
				maxminSleepValue[0] = Collections.max(maxminSleepList);
				maxminSleepValue[1] = 0f;
			}else{
				//如果没有数据，设置一个默认值；
				maxminSleepValue[0] = 1440;
				maxminSleepValue[1] = 0f;
			}
			// 设置将要显示在最大最小值区域的字符串
			maxminStepStr[0] = (int)maxminStepValue[0] + "";
			// The labels are the integer parts of the step bounds.
			maxminStepStr[1] = (int)maxminStepValue[1] + "";
			
			// The fixed labels are also chosen when real data happens to have a maximum of exactly
			// 10000 and a minimum of 0, because that matches the default step bounds.
			if(valuesDistance.size() == 0 || (maxminStepValue[0] == 10000 && maxminStepValue[1] == 0)){
				if(unit == 0){
					maxminDistanceStr[0] = "43.00";
					maxminDistanceStr[1] = "0.00";
				}else{
					maxminDistanceStr[0] = "26.72";
					maxminDistanceStr[1] = "0";
				}
			}else{
				// With exactly one distance value, only the minimum value and its label are
				// written in this branch.
				if(valuesDistance.size() == 1){
					maxminDistanceValue[1] = 0;
					maxminDistanceStr[1] = "0.00";
				}else{
					if(unit == 0){
						// The labels come from the step maximum and from 0 steps, not from
						// maxminDistanceValue, and are formatted to 4 places. The second branch
						// also converts them with kmToMile.
						float max = SettingsUtils.getDistanceFromUserInfo((int) maxminStepValue[0]) / 100000f;
						float min = SettingsUtils.getDistanceFromUserInfo(0) / 100000f;
						maxminDistanceStr[0] = PublicMethod.ChangeFloat(max, 4);
						maxminDistanceStr[1] = PublicMethod.ChangeFloat(min, 4);
					}else{
						float max = SettingsUtils.getDistanceFromUserInfo((int) maxminStepValue[0]) / 100000f;
						float min = SettingsUtils.getDistanceFromUserInfo(0) / 100000f;
						max = Method.kmToMile(max);
						min = Method.kmToMile(min);
						maxminDistanceStr[0] = PublicMethod.ChangeFloat(max, 4) + "";
						maxminDistanceStr[1] = PublicMethod.ChangeFloat(min, 4) + "";
					}
				}
			}
			// Calorie labels are the integer parts of the bounds.
			maxminCalorieStr[0] = (int)maxminCalorieValue[0] + "";
			maxminCalorieStr[1] = (int)maxminCalorieValue[1] + "";
			// Only the label is divided by 60. The sleep values and maxminSleepValue stay
			// unscaled.
			maxminSleepStr[0] = (Method.getFloat(maxminSleepValue[0]/60)) + "";
			maxminSleepStr[1] = Method.getFloat(0) + "";

			TrendBean stepTrendBean = new TrendBean();
			stepTrendBean.setTimes(stepDates);
			stepTrendBean.setMaxminValue(maxminStepValue);
			stepTrendBean.setMaxminValueStr(maxminStepStr);
			stepTrendBean.setValues(valuesStep);
			stepTrendBean.setUnitStr(getContext().getResources().getString(R.string.AMTrends_steps));
			stepTrendBean.setTrendType(type);
			
			TrendBean distanceTrendBean = new TrendBean();
			// The distance chart shares the same list object as the step chart, not a copy.
			distanceTrendBean.setTimes(stepDates);//与step共用一个时间段
			distanceTrendBean.setMaxminValue(maxminDistanceValue);
			distanceTrendBean.setMaxminValueStr(maxminDistanceStr);
			distanceTrendBean.setValues(valuesDistance);
			// Unit 0 uses the kilometre string. Otherwise one of two mile strings is chosen,
			// depending on whether the distance maximum is above 1.
			distanceTrendBean.setUnitStr(unit == 0 ? getContext().getResources().getString(R.string.am_unit_distance_km) : maxminDistanceValue[0] > 1 ? 
					getContext().getResources().getString(R.string.am_unit_distance_miles) : getContext().getResources().getString(R.string.distance_mile_unit));
			distanceTrendBean.setTrendType(type);
			
			TrendBean sleepTrendBean = new TrendBean();
			sleepTrendBean.setTimes(sleepDates);
			sleepTrendBean.setMaxminValue(maxminSleepValue);
			sleepTrendBean.setMaxminValueStr(maxminSleepStr);
			sleepTrendBean.setValues(valuesSleep);
			sleepTrendBean.setUnitStr(getContext().getResources().getString(R.string.am_trends_hour));
			sleepTrendBean.setTrendType(type);
			
			TrendBean calorieTrendBean = new TrendBean();
			calorieTrendBean.setTimes(calorieDates);
			calorieTrendBean.setMaxminValue(maxminCalorieValue);
			calorieTrendBean.setMaxminValueStr(maxminCalorieStr);
			calorieTrendBean.setValues(valuesCalorie);
			calorieTrendBean.setUnitStr(getContext().getResources().getString(R.string.trends_calories_unit));
			calorieTrendBean.setTrendType(type);
			
			// Same order as the recent task's result: steps, distance, sleep, calories.
			List<TrendBean> trendbeans = new ArrayList<TrendBean>();
			trendbeans.add(stepTrendBean);
			trendbeans.add(distanceTrendBean);
			trendbeans.add(sleepTrendBean);
			trendbeans.add(calorieTrendBean);
			return trendbeans;
		}
		@Override
		protected void onPostExecute(List<TrendBean> result) {
			super.onPostExecute(result);
			// Only the most recently started task, checked through load against loads, closes the
			// dialog and delivers its data.
			if(listener != null && load == loads){
				listener.closeDialog();
				listener.onTrendDateReceive(result);
			}
		}
		
	}

	/**
	 * 数据转换成图形 Based on Recent
	 * @param beans
	 * @return
	 */
	private List<TrendBean> generateAMBean(List<TBAMAResult> beans) {
		// 绘图用的所有值
		Map<Integer, Float> resMapSteps = new LinkedHashMap<Integer, Float>();
		// The res maps hold the 24 hourly values for drawing, and the _db maps hold only the hours
		// that had data.
		Map<Integer, Float> resMapCalories = new LinkedHashMap<Integer, Float>();
		Map<Integer, Float> resMapDistance = new LinkedHashMap<Integer, Float>();
		Map<Integer, Float> mapSteps_db = new LinkedHashMap<Integer, Float>();
		Map<Integer, Float> mapDistance_db = new LinkedHashMap<Integer, Float>();
		Map<Integer, Float> mapCalories_db = new LinkedHashMap<Integer, Float>();
		List<float[]> valuesStep = new ArrayList<float[]>();
		List<Float> maxminStepList = new ArrayList<Float>();
		List<float[]> valuesCalories = new ArrayList<float[]>();
		List<Float> maxminCaloriesList = new ArrayList<Float>();
		List<float[]> valuesDistance = new ArrayList<float[]>();
		List<Float> maxminDistanceList = new ArrayList<Float>();
		List<Long> recentTime = new ArrayList<Long>();

		// 用来存放步数的数组  maxminStepValue[0]-最大值 maxminStepValue[1]-最小值
		float[] maxminStepValue = new float[2];
		// 用来存放卡路里的数组  maxminStepValue[0]-最大值 maxminStepValue[1]-最小值
		float[] maxminCaloriesValue = new float[2];
		// 用来存放距离的数组  maxminDistanceValue[0]-最大值 maxminDistanceValue[1]-最小值
		float[] maxminDistanceValue = new float[2];
		// 显示在最大最小值区域的最大值最小值
		String[] maxminStepStr = new String[2];
		String[] maxminCaloriesStr = new String[2];
		String[] maxminDistanceStr = new String[2];
		
		// Rows are summed into hourly groups. A group ends when the next row is in a different
		// hour, or when the row is the last one. For example, rows at 9:10 with 100 steps, 9:40
		// with 50 and 10:05 with 30 give hour 9 = 150 with time 9:40, and hour 10 = 30.
		int sumStep = 0;
		float sumCalories = 0;
		for(int j = 0;j < beans.size();j++){
			TBAMAResult bean = beans.get(j);
			// Rows with a measure time that is not earlier than now are skipped entirely and do
			// not add to any sum.
			if(bean.getAmaMeasureTime() < System.currentTimeMillis() / 1000){
				sumStep = sumStep + bean.getAmaSteps();
				sumCalories = sumCalories + bean.getAmaCalories();
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(bean.getAmaMeasureTime() * 1000L);
				int houroftheday = cal.get(Calendar.HOUR_OF_DAY);
				// The last row always ends its group. A group is stored only if its step total is
				// positive, and the same applies in the branch below.
				if(j == beans.size() - 1){//如果是最后一组数据
					if(sumStep > 0){
						float[] temps={sumStep};
				    	mapSteps_db.put(houroftheday, temps[0]);
				    	mapDistance_db.put(houroftheday, convertStepToDistance((int) temps[0]));
				    	float[] caloriestem = {sumCalories};
				    	mapCalories_db.put(houroftheday, caloriestem[0]);
				    	recentTime.add(bean.getAmaMeasureTime());
					}
			    	sumStep = 0;
			    	sumCalories = 0;
				}else{
					Calendar cal2 = Calendar.getInstance();
					cal2.setTimeInMillis(beans.get(j + 1).getAmaMeasureTime() * 1000L);// 取下一个的时间
					int houroftheday2 = cal2.get(Calendar.HOUR_OF_DAY);
					// The next row is in the same hour, so its values are added to the running
					// sums before anything is stored.
					if(houroftheday == houroftheday2){
						continue;
					}else{
						if(sumStep > 0){
					    	float[] temps={sumStep};
					    	mapSteps_db.put(houroftheday, temps[0]);
					    	mapDistance_db.put(houroftheday, convertStepToDistance((int) temps[0]));
					    	float[] caloriestem = {sumCalories};
					    	mapCalories_db.put(houroftheday, caloriestem[0]);
					    	// recentTime gets only the last measure time of each stored group, so
					    	// it can be shorter than the 24 values.
					    	recentTime.add(bean.getAmaMeasureTime());
						}
						sumStep = 0;
						sumCalories = 0;
					}
				}
			}
		}
		
		// Fills all hours from 23 down to 0, with 0 for hours that have no data. The value lists
		// therefore always have 24 entries and run from late to early.
		for(int i = 23;i >= 0 ;i--){
			if(mapSteps_db.get(i) == null){
				resMapSteps.put(i, 0F);
			}else{
				resMapSteps.put(i, mapSteps_db.get(i));
			}
			if(mapDistance_db.get(i) == null){
				resMapDistance.put(i, 0F);
			}else{
				resMapDistance.put(i, mapDistance_db.get(i));
			}
			if(mapCalories_db.get(i) == null){
				resMapCalories.put(i, 0F);
			}else{
				resMapCalories.put(i, mapCalories_db.get(i));
			}
		}
		
		for (Map.Entry<Integer, Float> entry : resMapSteps.entrySet()) {
			float[] f = new float[]{entry.getValue()};
			valuesStep.add(f);
			maxminStepList.add(f[0]);
		}
		// 距离列表
		for(Map.Entry<Integer, Float> en : resMapDistance.entrySet()){
			float[] f = new float[]{en.getValue()};
			// 将距离的值添加到列表中
			valuesDistance.add(f);
			maxminDistanceList.add(f[0]);
		}
		// 卡路里列表
		for(Map.Entry<Integer, Float> en : resMapCalories.entrySet()){
			float[] f = new float[]{en.getValue()};
			// 将卡路里的值添加到列表中
			valuesCalories.add(f);
			maxminCaloriesList.add(f[0]);
		}
		// 设置将要显示在最大最小值的字符串(不包含距离）
		if(valuesStep.size() > 0){
			// Min and max come straight from the 24 hourly values, even when they are all 0. The
			// all-zero case is replaced in the calorie block below.
			maxminStepValue[0] = Collections.max(maxminStepList);
			maxminStepValue[1] = Collections.min(maxminStepList);
		}else{
			//如果没有数据，设置一个默认值；
			maxminStepValue[0] = 10000;
			maxminStepValue[1] = 0;
		}
		// 设置将要显示在最大最小值的字符串 (距离)
		if(valuesDistance.size() > 0 && !isListElementGreaterThanZero(maxminDistanceList)){
			// The distance bounds are used only when some hour has a positive distance. Otherwise
			// they fall back to 43 to 0.
			maxminDistanceValue[0] = Collections.max(maxminDistanceList);
			maxminDistanceValue[1] = Collections.min(maxminDistanceList);
		}else{
			//如果没有数据，设置一个默认值；
			maxminDistanceValue[0] = 43;
			maxminDistanceValue[1] = 0;
		}
		// 设置将要显示在最大最小值的字符串(卡路里）
		if(valuesCalories.size() > 0){
			// Calorie bounds come from the hourly values. If every hour has 0 steps, both the step
			// and calorie scales are reset to 10000 to 0.
			maxminCaloriesValue[0] = Collections.max(maxminCaloriesList);
			maxminCaloriesValue[1] = Collections.min(maxminCaloriesList);
			// 步数全为0时，步数和卡路里都使用默认值
			if(maxminStepValue[0] == 0 && maxminStepValue[1] == 0){
				maxminStepValue[0] = 10000;
				maxminStepValue[1] = 0;
				maxminCaloriesValue[0] = 10000;
				maxminCaloriesValue[1] = 0;
			}
		}else{
			//如果没有数据，设置一个默认值；
			maxminCaloriesValue[0] = 10000;
			maxminCaloriesValue[1] = 0;
		}
		// 设置将要显示在最大最小值区域的字符串（单位后面的数字）
		maxminStepStr[0] = (int)maxminStepValue[0] + "";
		maxminStepStr[1] = (int)maxminStepValue[1] + "";
		// 距离 单独处理 根据单位决定显示内容
		if(valuesDistance.size() == 0 || (maxminStepValue[0] == 10000 && maxminStepValue[1] == 0)){//如果没有数据
			// Same fixed labels as in the days task. They are chosen when step bounds equal the
			// 10000 to 0 default, which includes the all-zero case above.
			if(unit == 0){
				maxminDistanceStr[0] = "43.00";
				maxminDistanceStr[1] = "0.00";
			}else{
				maxminDistanceStr[0] = "26.72";
				maxminDistanceStr[1] = "0";
			}
		}else{
			// The distance labels below are derived from the step maximum and from 0 steps, in the
			// current unit, and formatted to 4 places.
			if(valuesDistance.size() == 1){
				maxminDistanceValue[1] = 0;
				maxminDistanceStr[1] = "0.00";
			}else{
				if(unit == 0){
					float max = SettingsUtils.getDistanceFromUserInfo((int) maxminStepValue[0]) / 100000f;
					float min = SettingsUtils.getDistanceFromUserInfo(0) / 100000f;
					maxminDistanceStr[0] = PublicMethod.ChangeFloat(max, 4);
					maxminDistanceStr[1] = PublicMethod.ChangeFloat(min, 4);
				}else{
					float max = SettingsUtils.getDistanceFromUserInfo((int) maxminStepValue[0]) / 100000f;
					float min = SettingsUtils.getDistanceFromUserInfo(0) / 100000f;
					max = Method.kmToMile(max);
					min = Method.kmToMile(min);
					maxminDistanceStr[0] = PublicMethod.ChangeFloat(max, 4) + "";
					maxminDistanceStr[1] = PublicMethod.ChangeFloat(min, 4) + "";
				}
			}
		}
		// Calorie labels are the integer parts of the bounds.
		maxminCaloriesStr[0] = (int)maxminCaloriesValue[0] + "";
		maxminCaloriesStr[1] = (int)maxminCaloriesValue[1] + "";
		
		TrendBean stepTrendBean = new TrendBean();
		// All three charts share this list object, which holds one timestamp per stored hour
		// group.
		stepTrendBean.setTimes(recentTime);
		stepTrendBean.setMaxminValue(maxminStepValue);
		stepTrendBean.setMaxminValueStr(maxminStepStr);
		stepTrendBean.setValues(valuesStep);
		stepTrendBean.setUnitStr(getContext().getResources().getString(R.string.AMTrends_steps));
		stepTrendBean.setTrendType(TrendPeriod.TREND_RECENT.ordinal());
		
		TrendBean distanceTrendBean = new TrendBean();
		distanceTrendBean.setTimes(recentTime);//与step共用一个时间段
		distanceTrendBean.setMaxminValue(maxminDistanceValue);
		distanceTrendBean.setMaxminValueStr(maxminDistanceStr);
		distanceTrendBean.setValues(valuesDistance);
		// Same unit choice as in the days task: kilometres for unit 0, otherwise a mile string
		// that depends on the distance maximum being above 1.
		distanceTrendBean.setUnitStr(unit == 0 ? getContext().getResources().getString(R.string.am_unit_distance_km) : maxminDistanceValue[0] > 1 ? 
				getContext().getResources().getString(R.string.am_unit_distance_miles) : getContext().getResources().getString(R.string.distance_mile_unit));
		distanceTrendBean.setTrendType(TrendPeriod.TREND_RECENT.ordinal());
		
		TrendBean caloriesTrendbean = new TrendBean();
		caloriesTrendbean.setTimes(recentTime);
		caloriesTrendbean.setMaxminValue(maxminCaloriesValue);
		caloriesTrendbean.setMaxminValueStr(maxminCaloriesStr);
		caloriesTrendbean.setValues(valuesCalories);
		caloriesTrendbean.setUnitStr(getContext().getResources().getString(R.string.trends_calories_unit));
		caloriesTrendbean.setTrendType(TrendPeriod.TREND_RECENT.ordinal());
		
		// Index 2 is calories. The recent task inserts the sleep chart before it.
		List<TrendBean> trendbeans = new ArrayList<TrendBean>();
		trendbeans.add(stepTrendBean);
		trendbeans.add(distanceTrendBean);
		trendbeans.add(caloriesTrendbean);
		return trendbeans;
	}
	/**
	 * 得到Sleep数据
	 * @param beans
	 * @param tsarray
	 * @return
	 */
	private TrendBean generateSleepBean(List<TBAMSResult> beans, List<Long> tsarray) {
		List<float[]> valuesSleep = new ArrayList<float[]>();
		// Each detail row becomes a single-value bar holding its sleep level, kept in query order.
		for(int i = 0; i < beans.size(); i++){
			valuesSleep.add(new float[]{beans.get(i).getAmsSleepLevel()});
			// The timestamps are appended to the caller's list. That list may already hold the two
			// sleep end times added by getSleepListRecent, so the times list can be two entries
			// longer than the values list.
			tsarray.add(beans.get(i).getAmsMeasureTime());
		}
		TrendBean sleepTrendBean = new TrendBean();
		sleepTrendBean.setTimes(tsarray);
		// The bounds are 0 and the labels and unit string are empty.
		sleepTrendBean.setMaxminValue(new float[]{0,0});
		sleepTrendBean.setMaxminValueStr(new String[]{"",""});
		sleepTrendBean.setValues(valuesSleep);
		sleepTrendBean.setUnitStr("");
		sleepTrendBean.setTrendType(TrendPeriod.TREND_RECENT.ordinal());
		return sleepTrendBean;
	}
	/**
	 * 辅助方法用来把步数转成距离  返回的是英里或者公里
	 */
	private float convertStepToDistance(int stepValue) {// 辅助方法用来把步数转成距离
		// Unit 0 keeps the computed distance. Any other unit goes through kmToMile. In both cases
		// the result is scaled by 1/100000 first.
		if (unit == 0) {
			float distance = SettingsUtils.getDistanceFromUserInfo(stepValue) / 100000f;
			// Formatting to 4 places and parsing back rounds the returned float to the precision
			// shown in the labels.
			return Method.stringToFloat(PublicMethod.ChangeFloat(distance, 4));
		} else {
			float distance = SettingsUtils.getDistanceFromUserInfo(stepValue) / 100000f;
			distance = Method.kmToMile(distance);
			return Method.stringToFloat(PublicMethod.ChangeFloat(distance, 4));
		}
	}
	/**
	 * 计算列表是否为空或者是否大于0
	 * @param list //数据集合
	 * @return
	 */
	public boolean isListElementGreaterThanZero(List<Float> list) {
		// Returns false at the first value above 0.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) > 0)
				return false;
		}
		// Reached for an empty list or one with no positive value, so callers negate it to mean
		// "has data".
		return true;
	}
}
