/*
 * Builds paged, per-day activity summaries for the current user from the local database, each
 * joining a day's step totals with that day's sleep, walking-detail timestamps and workouts.
 * getDatabaseAM3S is the entry point. It resets the shared sleeplist, then getWalkingCountByTs
 * pages through daily walking rows, newest first. For each row, AmWalkBreakloading computes the
 * row's calendar day and loads that day's sleep, walking details and workouts. Sleep rows for one
 * day are merged into one record by AmSleepBreakloading and appended to sleeplist. getDatabaseAM3S
 * then folds each sleep record into the walking record with the same date string and sorts the
 * result newest first.
 */
package com.ellelor.test.am;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.AM3SPeriodSymbol;
import com.ellelor.db.bean.AMType;
import com.ellelor.db.bean.Data_TB_AM3S;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.PublicMethod;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.ListIterator;

public class GetAM3SDataBreakPage {
	private static String TAG =  GetAM3SDataBreakPage.class.getSimpleName();
	SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");
	GregorianCalendar gc = new GregorianCalendar();
	private Context mContext;
	private int awakeEff;
	private int deepsleepEff;
	private int fallsleepEff;
	private int sleepEff;
	private ArrayList<GetSleepData> mArrList_sleep = null;
	private DataBaseTools db;
	

	/**
	 * Database helper handed to the constructor; every query in this class runs through it.
	 */
	private DataBaseTools dataBaseTool;
	/**
	 * Stores the caller's helper as dataBaseTool, which all later queries use.
	 */
	public GetAM3SDataBreakPage(DataBaseTools dt) {
		Log.e(TAG, "GetAM3SData初始化");
		dataBaseTool = dt;
		this.db = new DataBaseTools(mContext);
	}

	/**
	 * Shared between calls: reset by getDatabaseAM3S, filled with per-day sleep records by
	 * AmWalkBreakloading, and emptied again as records are merged back into walking days.
	 */
	ArrayList<Data_TB_AM3S> sleeplist;
	/**
	 * Returns up to total daily records, starting at row offset start among walking rows at or
	 * before mininum_date (newest first), with matching sleep folded in. Fewer rows are returned
	 * when the table runs out.
	 */
	public ArrayList<Data_TB_AM3S> getDatabaseAM3S(int start,int total,long mininum_date) {
		sleeplist = new ArrayList<Data_TB_AM3S>();

		Log.i(TAG,
				"---------进入:AM3S取数:getDatabaseAM3S--------------");
		Log.e(TAG,
				"---------WalkingCount--------------");

		// Must run after sleeplist is reset, because loading each walking day appends that day's
		// sleep records to it.
		ArrayList<Data_TB_AM3S> mWalkCount = getWalkingCountByTs(start,
				total,mininum_date);		

		Log.e(TAG, "---------运动+睡眠 整合--------------");

		// Compares every walking day with every sleep record still left in sleeplist.
		for (int n = 0; n < mWalkCount.size(); n++) {
			for (ListIterator<Data_TB_AM3S> iterator = sleeplist
					.listIterator(); iterator.hasNext();) {
				Data_TB_AM3S object = (Data_TB_AM3S) iterator
						.next();
				// Records match when their timestamps format to the same date string, not by exact
				// time.
				if (PublicMethod
						.TS2DateString(
								mWalkCount
								.get(n).getDate())
								.equalsIgnoreCase(
										PublicMethod
										.TS2DateString(object
												.getDate()))) {
					ArrayList<AM3SPeriodSymbol> walk_sleep_Details = new ArrayList<AM3SPeriodSymbol>();
					walk_sleep_Details
					.addAll(object
							.getSleepDetails());
					walk_sleep_Details
					.addAll(mWalkCount
							.get(n)
							.getSleepDetails());
					mWalkCount
					.get(n)
					.setSleepDetails(
							walk_sleep_Details);
					mWalkCount
					.get(n)
					.setTotalSleep(
							mWalkCount
							.get(n)
							.getTotalSleep()
							+ object.getTotalSleep());
					ArrayList<String> walk_sleep_Details_1 = new ArrayList<String>();
					walk_sleep_Details_1
					.addAll(object
							.getSleepSectionIdList());
					walk_sleep_Details_1
					.addAll(mWalkCount
							.get(n)
							.getSleepSectionIdList());
					mWalkCount
					.get(n)
					.setSleepSectionIdList(
							walk_sleep_Details_1);
							// The walking record's sleep id list is replaced by the sleep record's
							// ids rather than appended to.
							ArrayList<String> walk_sleep_Details_2 = new ArrayList<String>();
							walk_sleep_Details_2.addAll(object.getSleepDataId());
							Log.i(TAG, "GetAM3SDataBreakPage  getDatabaseAM3S(int start, int total)中睡眠PHONEDATAID="+mWalkCount.get(n).getSleepDataId()+"---n----"+n);
					mWalkCount.get(n).setSleepDataId(walk_sleep_Details_2);				
					Log.i(TAG, "GetAM3SDataBreakPage  getDatabaseAM3S(int start, int total)中睡眠PHONEDATAID="+mWalkCount.get(n).getSleepDataId()+"---n----"+n);
					mWalkCount.get(n).setSleepDataId(walk_sleep_Details_2);
					mWalkCount
					.get(n)
					.setLightSleep(
							mWalkCount
							.get(n)
							.getLightSleep()
							+ object.getLightSleep());
					mWalkCount
					.get(n)
					.setDeepSleep(
							mWalkCount
							.get(n)
							.getDeepSleep()
							+ object.getDeepSleep());
					mWalkCount
					.get(n)
					.setAwake(
							mWalkCount
							.get(n)
							.getAwake()
							+ object.getAwake());

					mWalkCount
					.get(n)
					.getWalkDetailsWhileSleep()
					.addAll(
							object.getWalkDetailsWhileSleep());
					// The walking record takes the sleep record's date, which is a sleep end time,
					// so the sort below orders merged days by that time.
					mWalkCount
					.get(n)
					.setDate(
							object.getDate());

					Log.e(TAG,
							"-------------getDatabaseAM3S()中--------------"
									+ PublicMethod
									.TS2String(object

											.getDate()));

					// Comment, comment time and last-change time are overwritten with the sleep
					// record's values.
					mWalkCount.get(n)
					.setComment(object.getComment());
					mWalkCount.get(n)
					.setCommentTS(object.getCommentTS());
					mWalkCount.get(n)
					.setLastChangeTS(object.getLastChangeTS());
					
					Log.i(TAG, "comment------整合=="+ object.getComment());
					Log.i(TAG,
							"commentTS------整合=="
							+ object.getCommentTS());
					Log.i(TAG,
							"LastChangeTS------整合=="
									+ object.getLastChangeTS());
					// The day is flagged as having four sections if either source was.
					mWalkCount
					.get(n)
					.setHasFourSection(
							mWalkCount
							.get(n)
							.isHasFourSection()
							|| object.isHasFourSection());
					// Removing the matched sleep record means it can be merged into only one
					// walking day; a later walking row with the same date finds nothing left for
					// that record.
					iterator.remove();

				}
			}
		}
		// Returns -1 when lhs is later, so the newest date comes first.
		Collections.sort(mWalkCount,
				new Comparator<Data_TB_AM3S>() {
			@Override
			public int compare(Data_TB_AM3S lhs,
					Data_TB_AM3S rhs) {
				return lhs.getDate() > rhs.getDate() ? -1
						: 1;
			}
		});
		return mWalkCount;
	}
	//进行分段睡眠的整合
	private ArrayList<Data_TB_AM3S> getSleepCountByTS(long startTime , long endTime) {
		// Returns at most one merged sleep record per calendar day for sleep that ended between
		// startTime and endTime inclusive. The caller passes one day's bounds.
		ArrayList<Data_TB_AM3S> slist = new ArrayList<Data_TB_AM3S>();
		 // Rows come latest end time first, so the first row of a day becomes the record the later
		 // rows merge into.
		 Cursor sleep = dataBaseTool.selectData(
				"TB_AmslResult",
				null,
				"ihealthCloud"
				+ "='"
				+ AppsDeviceParameters.CurrentUser_Name
						.replace("'", "''")
						+ "' AND "+"TB_amslSleepEndTime"
						+ ">="
						+startTime
						+" AND "+"TB_amslSleepEndTime"
						+ "<="
						+endTime 
						+ " order by "
						+ "TB_amslSleepEndTime"
						+ " DESC", true);
		 
		Log.i(TAG, "sleep.getCount():" + sleep.getCount());
		// 对Sleep进行整合
		if (sleep != null && sleep.getCount() > 0) {
			Log.i(TAG, "进行了分段加载:");
			AmSleepBreakloading(slist,sleep);
		}
		return slist;	
	}
	/**
	 * Converts each sleep row into a record and merges it into the previous entry when both share
	 * a date string. Example with three rows on one day: the first goes in at 0 and nn becomes 1.
	 * The second goes in at 1 and nn becomes 2. It matches entry 0, is added into it and removed,
	 * and nn drops back to 1. The third row repeats this, leaving one record.
	 */
	private void AmSleepBreakloading(ArrayList<Data_TB_AM3S> daylist,
			Cursor sleep) {
		// 对Sleep进行整合
		if (sleep != null && sleep.getCount() > 0) {
			Log.i(TAG, "sleep 开始循环了前夕:");
			sleep.moveToFirst();
			// nn is the number of kept records in daylist, which starts empty. The next row is
			// inserted at nn, and the record to merge into is at nn-2 after the increment.
			for (int i = 0, nn = 0; i < sleep.getCount(); i++) {

				Log.i(TAG, "sleep 开始循环了:");
				Data_TB_AM3S leapSleepData = new Data_TB_AM3S();
				ArrayList<String> sectionIdList = new ArrayList<String>(); // TimeSectionID的ArrayList
				ArrayList<String> sleepDataIdList = new ArrayList<String>(); //睡眠手机段ID
				ArrayList<AM3SPeriodSymbol> sleepDetails = new ArrayList<AM3SPeriodSymbol>();
				sleepDataIdList.add(sleep.getString(sleep.getColumnIndex("TB_amslPhoneDataID")));
				Log.i(TAG, "GetAM3SDataBreakPage AmSleepBreakloading中睡眠PHONEDATAID="+sleep.getString(sleep.getColumnIndex("TB_amslPhoneDataID")));
				leapSleepData.setSleepDataId(sleepDataIdList);
				Log.i(TAG, "GetAM3SDataBreakPage AmSleepBreakloading中睡眠PHONEDATAID="+leapSleepData.getSleepDataId());
				
				leapSleepData.setEndDate(sleep.getLong(sleep.getColumnIndex("TB_amslSleepEndTime")));
				leapSleepData.setAwake(sleep.getInt(sleep
						.getColumnIndex("TB_amslAwake")));
				leapSleepData.setDeepSleep(sleep.getInt(sleep
						.getColumnIndex("TB_amslDeepSleep")));
				leapSleepData.setLightSleep(sleep.getInt(sleep
						.getColumnIndex("TB_amslSleep")));
				leapSleepData.setFallSleep(sleep.getInt(sleep
						.getColumnIndex("TB_amslFallSleep")));
				// Machine type is compared ignoring case, so "AM3S" and "am3s" both set the
				// four-section flag.
				if(sleep.getString(sleep
						.getColumnIndex("TB_amslMechineType")).equalsIgnoreCase("AM3s")){
					
					leapSleepData.setHasFourSection(true);
					
				}
				// Called on the record only after its awake, deep, light and fall values have been
				// stored.
				leapSleepData.setTotalSleep(leapSleepData.countTotalSleep());

				sectionIdList.add(sleep.getString(sleep
						.getColumnIndex("TB_amslTimeSectionID")));
				leapSleepData.setSleepSectionIdList(sectionIdList);
				
				// The record's date is the sleep end time, the same value stored as its end date
				// above.
				long getNewDate = sleep.getLong(sleep.getColumnIndex("TB_amslSleepEndTime"));
				leapSleepData.setDate(getNewDate);
				Log.e(TAG,
						"-------------getSleepCountByTS()中--------------"
								+ PublicMethod
										.TS2String(getNewDate));
				// Each row starts with a single SLEEP symbol at its date, carrying its total
				// sleep. Merging appends further symbols.
				sleepDetails
						.add(new AM3SPeriodSymbol(
								AMType.SLEEP,
								leapSleepData
										.getDate(),
								leapSleepData
										.getTotalSleep()));

				leapSleepData
						.setSleepDetails(sleepDetails);
				// Walking details while asleep are the activity timestamps between this record's
				// date and end date.
				leapSleepData
						.setWalkDetailsWhileSleep(getOneDayWalkingTimeWithSleep(leapSleepData));
				if (leapSleepData.getWalkDetailsWhileSleep()
						.size() > 0) {
					Log.e("", "睡眠数据中有运动数据");
				}

				// The entry was just added at nn; the merge check compares it with the entry
				// before it.
				daylist.add(nn,leapSleepData);
				//插入到集合中下标为nn的位置
				++nn;
				//合并同一天的睡眠数据
				if (nn>1&&PublicMethod.TS2DateString(daylist.get(nn-2).getDate()).equalsIgnoreCase(PublicMethod.TS2DateString(getNewDate))) {  
					//上一条是同一天的睡眠，将本次数据合并进去，然后删除本次加入的LeapSleep
						Data_TB_AM3S amalTupian=new Data_TB_AM3S();
						// amalTupian is the list element itself, so the additions below change the
						// kept record in place.
						amalTupian=daylist.get(nn-2);
						
						//将总时长合并
						amalTupian.setTotalSleep(amalTupian.getTotalSleep()+leapSleepData.getTotalSleep());
						amalTupian.setLightSleep(amalTupian.getLightSleep()+leapSleepData.getLightSleep());
						amalTupian.setDeepSleep(amalTupian.getDeepSleep()+leapSleepData.getDeepSleep());
						amalTupian.setAwake(amalTupian.getAwake()+leapSleepData.getAwake());
						amalTupian.setFallSleep(amalTupian.getFallSleep()+leapSleepData.getFallSleep());
						//分段idlist进行合并
						amalTupian.getSleepSectionIdList().addAll(leapSleepData.getSleepSectionIdList());
						amalTupian.getSleepDetails().addAll(leapSleepData.getSleepDetails());
						amalTupian.getSleepDataId().addAll(leapSleepData.getSleepDataId());//设置手机段号列表
						amalTupian.setHasFourSection(
								amalTupian.isHasFourSection()
										|| leapSleepData.isHasFourSection());
						
							// The merged record's end date becomes that of the row just merged.
							// With descending rows, that row ended earlier.
							amalTupian.setEndDate(leapSleepData.getEndDate());
						//将睡眠中的细节部分合并集合
						amalTupian.getWalkDetailsWhileSleep().addAll(leapSleepData.getWalkDetailsWhileSleep());
						// Drops the row that was just merged so it does not also appear as its own
						// day.
						daylist.remove(nn-1);
						--nn;
					}
				// Advances only after the row is fully read, because every getter above reads the
				// current position.
				sleep.moveToNext();
					
			}
				
			// The cursor is closed here, only when it had rows.
			sleep.close();
		}
	
	}
	
	/**
	 * Loads one page of walking days whose measure time is at or before mininum_date, newest
	 * first.
	 */
	private ArrayList<Data_TB_AM3S> getWalkingCountByTs(int start,int total,long mininum_date) {
		ArrayList<Data_TB_AM3S> daylist = new ArrayList<Data_TB_AM3S>();
		
		 Cursor walking = dataBaseTool.selectData(
				"TB_AmalResult",
				null,
				"iHealthCloud"
				+ "='"
				+ AppsDeviceParameters.CurrentUser_Name
						.replace("'", "''")
						+ "' and "+"amalMeasureTime"
						+ "<="
						+mininum_date 
						+ " order by "
						+ "amalMeasureTime"
						+ " DESC", true);
				
		Log.i(TAG, "start-" + start + ",total-" + total + ",walking.getcount-"
				+ walking.getCount());
		// 对其中的数据进行整合
		if (walking != null && walking.getCount() > 0) {
			
			// Clamps the page to the rows that exist. With 25 rows, start 20 and total 10, rows 20
			// to 24 are loaded. With start 30, the count passed is -5, the load loop never runs,
			// and the list stays empty.
			if (start + total <= walking.getCount()) {

				AmWalkBreakloading(daylist, walking, start, total);
				//到内部去加载对应的sleep与walking
			} else if (start + total > walking.getCount()) {

				//如果数量不够了，只加载到walking.getCount()即可
				AmWalkBreakloading(daylist, walking, start, walking.getCount() - start);
				
			} else if (start > walking.getCount()) {
				
			}

		}
		
		Log.i(TAG, "daylist.size-" + daylist.size());
		return daylist;
	}
	
	private void AmWalkBreakloading(ArrayList<Data_TB_AM3S> daylist,
			Cursor walking, int start, int total) {
		if (walking != null && walking.getCount() > 0) {
			
			// Positions the cursor on the first row of the page; the loop then reads total
			// consecutive rows.
			walking.moveToPosition(start);
			
			for (int i = 0; i < total; i++) {
				Log.i(TAG, "标志位:" + i +"--开始的位置:"+start+"--总数:"+walking.getCount());
				Data_TB_AM3S walkUnit = new Data_TB_AM3S();

				walkUnit.setDate(walking.getLong(walking
						.getColumnIndex("amalMeasureTime")));
				Log.e(TAG, "-------------getWalkingCountByTs中--------------"+ PublicMethod
						.TS2String(walking.getLong(walking.getColumnIndex("amalMeasureTime"))));
				walkUnit.setSteps(walking.getInt(walking
						.getColumnIndex("amalSteps")));
				walkUnit.setCalories(walking.getFloat(walking
						.getColumnIndex("amalCalories")));
				Log.i(TAG, "得到日报表的卡路里  entity.getCalories = " + walkUnit.getCalories());
				walkUnit.setSportDataId(walking.getString(walking
						.getColumnIndex("amalPhoneDataID")));
				String comment = walking.getString(walking.
						getColumnIndex("amalComment"));
				Log.i(TAG, "获取备注==="+comment);
				walkUnit.setComment(walking.getString(walking.
						getColumnIndex("amalComment")));
				
				walkUnit.setCommentTS(walking.getLong(walking.
						getColumnIndex("amalCommentTS")));
				
				walkUnit.setLastChangeTS(walking.getLong(walking.
						getColumnIndex("TB_amalLastChangeTime")));
				walkUnit.setStepLength(walking.getInt(walking.
						getColumnIndex("amalStepLength")));
				// Distance is steps times step length, e.g. 1000 steps at 70 gives 70000, in
				// whatever unit step length is stored in.
				walkUnit.setDistance(walkUnit.getSteps()*walkUnit.getStepLength());
				
				// Case-insensitive match, so any casing of "AM3S" sets the four-section flag.
				if(walking.getString(walking.
						getColumnIndex("amalMechineType")).equalsIgnoreCase("AM3S")){
					walkUnit.setHasFourSection(true);
				}
				// Day bounds are built by formatting the date and parsing it back with fixed
				// times, from midnight to 23:59:59.
				long startTime = PublicMethod.String2TS(PublicMethod.TS2DateString(walkUnit.getDate())+" 00:00:00");
				long endTime = PublicMethod.String2TS(PublicMethod.TS2DateString(walkUnit.getDate())+" 23:59:59");
				//获得当天的睡眠数据
				Log.i(TAG,"startTime = "+PublicMethod.TS2DateString(walkUnit.getDate())+" 00:00:00");
				Log.i(TAG,"endTime = "+PublicMethod.TS2DateString(walkUnit.getDate())+" 23:59:59");
				ArrayList<Data_TB_AM3S> sleep = getSleepCountByTS(startTime,endTime);
				// The day's sleep goes into the shared list for getDatabaseAM3S to merge, and is
				// also passed below to clip the walking window.
				sleeplist.addAll(sleep);
				//获得当天的运动数据
				walkUnit.setWalkDetails(getOneDayWalkingTime(sleep,walkUnit.getDate()));
				//加载对应天的workout数据
				walkUnit.setWorkoutDetails( getWorkoutByTs(walkUnit.getDate()));

				// add it into the ArrayList
				daylist.add(walkUnit);
			
				walking.moveToNext();
			}

			walking.close();
		}

	}

	

	/**
	 * Returns WALKING symbols for each activity detail time in the given day, in ascending order.
	 * The window can be narrowed by sleep that crosses midnight.
	 */
	private ArrayList<AM3SPeriodSymbol> getOneDayWalkingTime(
			ArrayList<Data_TB_AM3S> sleeplist,
			long day) {
		ArrayList<AM3SPeriodSymbol> daylist = new ArrayList<AM3SPeriodSymbol>();

		// 根据当天的睡眠时段确定查询的开始与结束时间
		String tsString = PublicMethod.TS2DateString(day);
		long startLong = PublicMethod.String2TS(tsString
				+ " 00:00:00");
		long endLong = PublicMethod.String2TS(tsString
				+ " 23:59:59");
		long startTime = startLong;
		long endTime = endLong;
		
		for (Iterator<Data_TB_AM3S> iterator = sleeplist
				.iterator(); iterator.hasNext();) {
			Data_TB_AM3S object = (Data_TB_AM3S) iterator
					.next();
		// Sleep that started before midnight and ended after it moves the window start to the
		// sleep end time.
		if(object.getEndDate()>startLong&&object.getDate()<startLong){
			startTime = object.getEndDate();
		}else{
			startTime = startLong;
		}
	
		
		// Sleep that started within the day and ends after 23:59:59 moves the window end to the
		// sleep start. Both bounds are reassigned on every pass, so the last record in the list
		// decides them, and an empty list keeps the full day.
		if (startLong<object.getDate() && object.getDate()<endLong && object.getEndDate()>endLong) {
			endTime=object.getDate();
		}else{
			endTime = endLong; 
		}
		}
		// Bounds are written as quoted literals here, unlike the unquoted numbers in the sleep and
		// walking queries.
		Cursor cursor = dataBaseTool.selectData(
				"TB_ActivityDetailReport",
				null,
				"iHealthCloud"
				+ "='"
				+ AppsDeviceParameters.CurrentUser_Name
						.replace("'", "''")
						+ "' and "+"amaMeasureTime"
						+ ">='"
						+startTime+"'"
						+" and "+"amaMeasureTime"
						+"<='"
						+endTime+"'"
						+ " order by "
						+ "amaMeasureTime"
						+ " ASC", true);

		if (cursor != null) {
			while (cursor.moveToNext()) {
				daylist.add(new AM3SPeriodSymbol(
						AMType.WALKING, cursor.getLong(cursor
								.getColumnIndex("amaMeasureTime"))));
				}
			cursor.close();
		}

		return daylist;
	}
	//获取睡眠时段内的运动细节
	private ArrayList<AM3SPeriodSymbol> getOneDayWalkingTimeWithSleep(
			Data_TB_AM3S leapSleepData) {
		// The window runs from the sleep record's date to its end date, both as stored by
		// AmSleepBreakloading.
		long startTime = leapSleepData.getDate();//两个数值表示是开始跟结束时间
		long endTime = leapSleepData.getEndDate();
	
		ArrayList<AM3SPeriodSymbol> daylist = new ArrayList<AM3SPeriodSymbol>();

		Cursor cursor = dataBaseTool.selectData(
				"TB_ActivityDetailReport",
				null,
				"iHealthCloud"
				+ "='"
				+ AppsDeviceParameters.CurrentUser_Name
						.replace("'", "''")
						+ "' and "+"amaMeasureTime"
						+ ">='"
						+startTime+"'"
						+" and "+"amaMeasureTime"
						+"<='"
						+endTime+"'"
						+ " order by "
						+ "amaMeasureTime"
						+ " ASC", true);

		if (cursor != null) {
			while (cursor.moveToNext()) {
				daylist.add(new AM3SPeriodSymbol(
						AMType.WALKING, cursor.getLong(cursor
								.getColumnIndex("amaMeasureTime"))));
			}
			cursor.close();
		}

		return daylist;
	}
	
	/**
	 * Returns a WORKOUT symbol for each workout created within the day of the given timestamp,
	 * carrying its start time and length in minutes.
	 */
	public ArrayList<AM3SPeriodSymbol> getWorkoutByTs(long day){
		ArrayList<AM3SPeriodSymbol> daylist = new ArrayList<AM3SPeriodSymbol>();
		String tsString = PublicMethod.TS2DateString(day);
		long startLong = PublicMethod.String2TS(tsString
				+ " 00:00:00");
		long endLong = PublicMethod.String2TS(tsString
				+ " 23:59:59");
		// Ordering by create time minus minutes sorts by the stored difference, latest first.
		Cursor cursor = dataBaseTool.selectData(
				"TB_WorkOut",
				null,
				"workout_iHealthCloud"
				+ " = '"
				+ AppsDeviceParameters.CurrentUser_Name
						.replace("'", "''")
						+ "' and "+"workout_PhoneCreateTime"
						+ ">="
						+startLong
						+" and "+"workout_PhoneCreateTime"
						+"<='"
						+endLong+"'"
						+ " order by "
						+ "workout_PhoneCreateTime" 
						+"-"
						+"workout_SpendMinutes"
						+ " DESC", true);
		if (cursor != null) {
			while (cursor.moveToNext()) {
					long measureTime = cursor
							.getLong(cursor
									.getColumnIndex("workout_PhoneCreateTime"));
					int spendTime = cursor
							.getInt(cursor
									.getColumnIndex("workout_SpendMinutes"));
					// Start time is create time minus minutes times 60, e.g. 7200 and 30 minutes
					// give 5400, in the same unit as the stored create time.
					daylist.add(new AM3SPeriodSymbol(
							AMType.WORKOUT,
							measureTime-spendTime*60,// 开始时间 = 测量时间 - 持续分钟*60
							spendTime));
			}
			cursor.close();
		}

		return daylist;
	}

	/**
	 * Non-static holder of one sleep reading's times, durations, comment and device fields.
	 * Creating one needs an enclosing GetAM3SDataBreakPage instance.
	 */
	public class GetSleepData {
		private long MeasureTime;
		private long StartTime;
		private long EndTime;
		private String Comment;
		private int Sleep;
		private int DeepSleep;
		private int Awake;
		private int AwakenTimes;
		private int FallSleep;
		private int Nap;
		private String MechineType;
		private String MechineDeviceID;

		public int getAwake() {
			return Awake;
		}

		public void setAwake(int awake) {
			Awake = awake;
		}

		public int getDeepSleep() {
			return DeepSleep;
		}

		public void setDeepSleep(int deepSleep) {
			DeepSleep = deepSleep;
		}

		public int getFallSleep() {
			return FallSleep;
		}

		public void setFallSleep(int fallSleep) {
			FallSleep = fallSleep;
		}

		public int getSleep() {
			return Sleep;
		}

		public void setSleep(int sleep) {
			Sleep = sleep;
		}

		public long getMeasureTime() {
			return MeasureTime;
		}

		public void setMeasureTime(long measureTime) {
			MeasureTime = measureTime;
		}

		public String getComment() {
			return Comment;
		}

		public void setComment(String comment) {
			Comment = comment;
		}

		public int getAwakenTimes() {
			return AwakenTimes;
		}

		public void setAwakenTimes(int awakenTimes) {
			AwakenTimes = awakenTimes;
		}

		public long getStartTime() {
			return StartTime;
		}

		public void setStartTime(long startTime) {
			StartTime = startTime;
		}

		public long getEndTime() {
			return EndTime;
		}

		public void setEndTime(long endTime) {
			EndTime = endTime;
		}

		public int getNap() {
			return Nap;
		}

		public void setNap(int nap) {
			Nap = nap;
		}

		public String getMechineType() {
			return MechineType;
		}

		public void setMechineType(String mechineType) {
			MechineType = mechineType;
		}

		public String getMechineDeviceID() {
			return MechineDeviceID;
		}

		public void setMechineDeviceID(String mechineDeviceID) {
			MechineDeviceID = mechineDeviceID;
		}
	}
}
