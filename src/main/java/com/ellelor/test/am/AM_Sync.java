/*
 * Pulls a user's activity and sleep records from the local database for an activity monitor and
 * groups them by calendar day. The constructor records the newest stored sport and sleep
 * timestamps. Each realtime packet from msgRealtimeData is handed to a parser, then getThisData
 * re-queries only rows newer than those marks. The sport rows become day entries carrying walking
 * and workout details. Sleep rows on the same date are merged together, and then folded into the
 * sport entry for that date; sleep days with no sport entry are appended as their own entries.
 */
package com.ellelor.test.am;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import com.ellelor.communication.tools.ByteBufferUtil;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.AM3SPeriodSymbol;
import com.ellelor.db.bean.AMType;
import com.ellelor.db.bean.Data_TB_AM3S;
import com.ellelor.db.bean.Data_TB_ActivityDayReport;
import com.ellelor.db.bean.Data_TB_SleepPeriodReport;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.PublicMethod;

import java.util.ArrayList;
import java.util.ListIterator;

public class AM_Sync {

	private static String TAG = "AM_Sync";
	/**
	 * Newest amalMeasureTime found at construction; getThisData only fetches sport rows strictly
	 * later than this, and stays 0 (fetch all) when the table has no rows for the user.
	 */
	private long AM_Sport_lasttime = 0;
	/**
	 * Same cut-off for sleep rows, taken from TB_amslMeasureTime.
	 */
	private long AM_Sleep_lasttime = 0;

	/**
	 * Sport rows read by getThisData, appended oldest first because the cursor is walked from its
	 * last row back to its first.
	 */
	private ArrayList<Data_TB_ActivityDayReport> temp_sport = new ArrayList<Data_TB_ActivityDayReport>();

	/**
	 * Sleep rows read by getThisData, oldest first like temp_sport.
	 */
	private ArrayList<Data_TB_SleepPeriodReport> temp_sleep = new ArrayList<Data_TB_SleepPeriodReport>();

	private Am_Sport_PraseRealtimeData praseRealdata;

	private Handler handler_UI;
	private DataBaseTools db;
	private Context context;

	/**
	 * getActivitySleepLastTime runs first and also creates db, which getThisData and the two
	 * per-day lookups rely on.
	 */
	public AM_Sync(Context context) {

		getActivitySleepLastTime(context);
		this.context = context;
	}

	/**
	 * 收到实时数据
	 * 
	 * @param RealtimeData
	 */
	public void msgRealtimeData(final byte[] RealtimeData, String mac,
			String deviceName) {
		// A fresh parser is built for every packet, so no parse state carries over between
		// packets.
		praseRealdata = new Am_Sport_PraseRealtimeData();
		praseRealdata.ReceiveAMA_RealtimeData(RealtimeData, context, mac,
				deviceName);
		Log.e(TAG, "实时数据：Recievedata的长度---------------->"
				+ RealtimeData.length);
		Log.e(TAG, "实时数据：Recievedata的内容---------------->"
				+ ByteBufferUtil.Bytes2HexString(RealtimeData));
		// Runs after parsing so the query can see rows newer than the stored cut-off times.
		getThisData();
	}

	/**
	 * Both queries sort ascending by measure time, so the last row holds the newest time; the user
	 * name has single quotes doubled before it is placed inside the quoted SQL literal.
	 */
	public void getActivitySleepLastTime(Context context) {
		db = new DataBaseTools(context);
		Cursor mCursor_AMSport_Asc = db.selectData(
				"TB_AmalResult", null,
				"iHealthCloud" + " = "
						+ "'"
						+ AppsDeviceParameters.CurrentUser_Name.replace("'",
								"''")

						+ "'" + "order by "
						+ "amalMeasureTime",
				true);
		Cursor mCursor_AMSleep_Asc = db.selectData(
				"TB_AmslResult",
				null,
				"ihealthCloud"
						+ " = "
						+ "'"
						+ AppsDeviceParameters.CurrentUser_Name.replace("'",
								"''")

						+ "'" + "order by "
						+ "TB_amslMeasureTime",
				true);
		if (mCursor_AMSport_Asc != null && mCursor_AMSport_Asc.getCount() > 0) {
			// In an ascending cursor the last row is the maximum time, e.g. rows at 100, 200, 300
			// give a cut-off of 300.
			mCursor_AMSport_Asc.moveToLast();
			AM_Sport_lasttime = mCursor_AMSport_Asc.getLong(mCursor_AMSport_Asc
					.getColumnIndex("amalMeasureTime"));
			Log.e(TAG,
					"AM_Sport_lasttime-----"
							+ PublicMethod.TS2String(AM_Sport_lasttime));
		}
		mCursor_AMSport_Asc.close();
		if (mCursor_AMSleep_Asc != null && mCursor_AMSleep_Asc.getCount() > 0) {
			mCursor_AMSleep_Asc.moveToLast();
			AM_Sleep_lasttime = mCursor_AMSleep_Asc
					.getLong(mCursor_AMSleep_Asc
							.getColumnIndex("TB_amslMeasureTime"));
			Log.e(TAG,
					"AM_Sleep_lasttime-----"
							+ PublicMethod.TS2String(AM_Sleep_lasttime));
		}
		mCursor_AMSleep_Asc.close();
		Log.e(TAG, "从数据库取得运动和睡眠最后时间方法执行完毕!");

	}

	private void getThisData() {

		Log.i(TAG,
				"-----------获取本次同步的数据getThisData()-------------------------开始------");
		System.gc();

		Log.e(TAG, "取数据库放入List -- 开始 :"
				+ PublicMethod.TS2String(System.currentTimeMillis() / 1000));
		// Filters to the current user and to times after the cut-off, sorted newest first; the
		// loop below walks it backwards, giving oldest-first order.
		Cursor mCursor_AMSport_Asc = db.selectData(
				"TB_AmalResult",
				null,
				"iHealthCloud"
						+ " = "
						+ "'"
						+ AppsDeviceParameters.CurrentUser_Name.replace("'",
								"''")

						+ "'"
						+

						" and "
						+ "amalMeasureTime"
						+ " > "
						+ "'"
						+ AM_Sport_lasttime
						+ "'"
						+ " order by "
						+ "amalMeasureTime"
						+ " DESC", true);

		Cursor mCursor_AMSleep_Asc = db.selectData(
				"TB_AmslResult",
				null,
				"ihealthCloud"
						+ " = "
						+ "'"
						+ AppsDeviceParameters.CurrentUser_Name.replace("'",
								"''")

						+ "'"
						+

						" and "
						+

						"TB_amslMeasureTime"
						+ " > " + "'" + AM_Sleep_lasttime + "'"
						+ " order by "
						+ "TB_amslMeasureTime"
						+ " DESC", true);

		if (mCursor_AMSport_Asc != null && mCursor_AMSport_Asc.getCount() > 0) {
			// Starting at the last row of a DESC cursor and stepping back until before-first
			// visits rows oldest to newest.
			mCursor_AMSport_Asc.moveToLast();
			while (!mCursor_AMSport_Asc.isBeforeFirst()) {
				Data_TB_ActivityDayReport DayReport = new Data_TB_ActivityDayReport();
				DayReport
						.setAmalCalories(mCursor_AMSport_Asc.getInt(mCursor_AMSport_Asc
								.getColumnIndex("amalCalories")));
				DayReport
						.setAmalSteps(mCursor_AMSport_Asc.getInt(mCursor_AMSport_Asc
								.getColumnIndex("amalSteps")));

				DayReport
						.setAmalMeasureTime(mCursor_AMSport_Asc.getLong(mCursor_AMSport_Asc
								.getColumnIndex("amalMeasureTime")));
				DayReport
						.setAmalStepLength(mCursor_AMSport_Asc.getInt(mCursor_AMSport_Asc
								.getColumnIndex("amalStepLength")));
				DayReport
						.setAmalMechineType(mCursor_AMSport_Asc.getString(mCursor_AMSport_Asc
								.getColumnIndex("amalMechineType")));
				DayReport
						.setAmalPhoneDataID(mCursor_AMSport_Asc.getString(mCursor_AMSport_Asc
								.getColumnIndex("amalPhoneDataID")));

				Log.i(TAG,
						"取AM3S运动数据-类型 = "
								+ DayReport.getAmalMechineType());

				temp_sport.add(DayReport);
				mCursor_AMSport_Asc.moveToPrevious();
			}

			mCursor_AMSport_Asc.close();
			

		} else {
			Log.e(TAG, "没有取到运动数据");
		}

		if (mCursor_AMSleep_Asc != null && mCursor_AMSleep_Asc.getCount() > 0) {
			
			mCursor_AMSleep_Asc.moveToLast();
			// Same backward walk as the sport loop, so sleep rows are also added oldest first.
			while (!mCursor_AMSleep_Asc.isBeforeFirst()) {
				Data_TB_SleepPeriodReport SleepReport = new Data_TB_SleepPeriodReport();
				
				SleepReport.setAmslSleep(mCursor_AMSleep_Asc
						.getInt(mCursor_AMSleep_Asc
								.getColumnIndex("TB_amslSleep")));

				SleepReport.setAmslDeepSleep(mCursor_AMSleep_Asc
						.getInt(mCursor_AMSleep_Asc
								.getColumnIndex("TB_amslDeepSleep")));

				SleepReport.setAmslAwake(mCursor_AMSleep_Asc
						.getInt(mCursor_AMSleep_Asc
								.getColumnIndex("TB_amslAwake")));

				SleepReport.setAmslAwakenTimes(mCursor_AMSleep_Asc
						.getInt(mCursor_AMSleep_Asc
								.getColumnIndex("TB_amslAwakenTimes")));

				SleepReport.setAmslSleepEndTime(mCursor_AMSleep_Asc
						.getLong(mCursor_AMSleep_Asc
								.getColumnIndex("TB_amslSleepEndTime")));

				SleepReport.setAmslMechineType(mCursor_AMSleep_Asc
						.getString(mCursor_AMSleep_Asc
								.getColumnIndex("TB_amslMechineType")));

				SleepReport.setAmslPhoneDataID(mCursor_AMSleep_Asc
						.getString(mCursor_AMSleep_Asc
								.getColumnIndex("TB_amslPhoneDataID")));

				SleepReport.setAmslTimeSectionID(mCursor_AMSleep_Asc
						.getString(mCursor_AMSleep_Asc
								.getColumnIndex("TB_amslTimeSectionID")));

				SleepReport.setAmslFallSleep(mCursor_AMSleep_Asc
						.getInt(mCursor_AMSleep_Asc
								.getColumnIndex("TB_amslFallSleep")));
				
				Log.i(TAG,
						"取AM3S睡眠数据-类型 = "
								+ SleepReport.getAmslMechineType());
				
				temp_sleep.add(SleepReport);

				mCursor_AMSleep_Asc.moveToPrevious();

			}

			mCursor_AMSleep_Asc.close();
		} else {
			Log.e(TAG, "没有取到睡眠数据");
		}
		Log.e(TAG, "取数据库放入List -- 结束 : "
				+ PublicMethod.TS2String(System.currentTimeMillis() / 1000));

		Log.e(TAG, "处理运动数据放入daylist -- 开始 : "
				+ PublicMethod.TS2String(System.currentTimeMillis() / 1000));
		// One Data_TB_AM3S per sport row, carrying its totals plus that calendar day's walking and
		// workout symbols.
		ArrayList<Data_TB_AM3S> daylist = new ArrayList<Data_TB_AM3S>();
		for (Data_TB_ActivityDayReport sport_day : temp_sport) {
			Data_TB_AM3S am3s = new Data_TB_AM3S();
			am3s.setDate(sport_day.getAmalMeasureTime());
			am3s.setSteps(sport_day.getAmalSteps());
			am3s.setCalories(sport_day.getAmalCalories());
			am3s.setSportDataId(sport_day.getAmalPhoneDataID());
			am3s.setStepLength(sport_day.getAmalStepLength());
			// Distance is steps times step length as a float, e.g. 1000 steps with a step length
			// of 70 gives 70000.0 in the step length's unit.
			am3s.setDistance((float) am3s.getSteps() * am3s.getStepLength());

			// Only a machine type equal to "AM3S", ignoring case, marks the entry as having four
			// sections; other types keep the default.
			if (sport_day.getAmalMechineType().equalsIgnoreCase("AM3S")) {
				am3s.setHasFourSection(true);
			}
			// Both lookups use the entry's date to query the whole calendar day holding that
			// timestamp.
			am3s.setWalkDetails(getOneDayWalkingTime(am3s.getDate()));
			am3s.setWorkoutDetails(getWorkoutByTs(am3s.getDate()));
			daylist.add(am3s);
		}
		Log.e(TAG, "处理运动数据放入daylist -- 结束 : "
				+ PublicMethod.TS2String(System.currentTimeMillis() / 1000));

		Log.e(TAG, "处理睡眠数据放入daylist -- 开始 : "
				+ PublicMethod.TS2String(System.currentTimeMillis() / 1000));
		ArrayList<Data_TB_AM3S> daylist_sleep = new ArrayList<Data_TB_AM3S>();
		// Each sleep row starts as its own entry with one-element id, section and symbol lists, so
		// later merges can concatenate lists.
		for (Data_TB_SleepPeriodReport sleep_day : temp_sleep) {
			Data_TB_AM3S am3s = new Data_TB_AM3S();
			ArrayList<String> sections = new ArrayList<String>();
			ArrayList<String> sleepIds = new ArrayList<String>();
			ArrayList<AM3SPeriodSymbol> symbols = new ArrayList<AM3SPeriodSymbol>();

			sleepIds.add(sleep_day.getAmslPhoneDataID());
			am3s.setSleepDataId(sleepIds);
			am3s.setDate(sleep_day.getAmslSleepEndTime());
			am3s.setAwake(sleep_day.getAmslAwake());
			am3s.setDeepSleep(sleep_day.getAmslDeepSleep());
			am3s.setFallSleep(sleep_day.getAmslFallSleep());
			am3s.setLightSleep(sleep_day.getAmslSleep());
			am3s.setTotalSleep(am3s.countTotalSleep());
			sections.add(sleep_day.getAmslTimeSectionID());
			am3s.setSleepSectionIdList(sections);
			// The single sleep symbol holds the sleep end time and the total returned by
			// countTotalSleep.
			symbols.add(new AM3SPeriodSymbol(AMType.SLEEP, am3s.getDate(), am3s
					.getTotalSleep()));
			am3s.setSleepDetails(symbols);
			daylist_sleep.add(am3s);
		}
		Log.e(TAG, "处理睡眠数据放入daylist -- 结束 : "
				+ PublicMethod.TS2String(System.currentTimeMillis() / 1000));

		Log.e(TAG, "天数据合并 -- 开始 : "
				+ PublicMethod.TS2String(System.currentTimeMillis() / 1000));
		// Merge sleep records that fall on the same day
		int num = temp_sleep.size();
		// Compares each entry i with every earlier entry j; on a date match, i absorbs j, j is
		// removed, and i and j step back so the same indices are rechecked against the shifted
		// list.
		for (int i = 1; i < num; i++) {
			for (int j = 0; j < i; j++) {
				if (PublicMethod.TS2DateString(daylist_sleep.get(i).getDate())
						.equalsIgnoreCase(
								PublicMethod.TS2DateString(daylist_sleep.get(j)
										.getDate()))) {
					// Example: sleep entries dated D1, D2, D1 with totals 30, 40, 50; at i=2, j=0
					// the third entry becomes 80 and the first is removed, leaving D2(40), D1(80),
					// so each date keeps one entry.
					int x = daylist_sleep.get(i).getTotalSleep();
					daylist_sleep.get(i).setTotalSleep(
							x + daylist_sleep.get(j).getTotalSleep());
					daylist_sleep
							.get(i)
							.getSleepSectionIdList()
							.addAll(daylist_sleep.get(j).getSleepSectionIdList());
					daylist_sleep.get(i).getSleepDetails()
							.addAll(daylist_sleep.get(j).getSleepDetails());
					daylist_sleep.get(i).getSleepDataId()
							.addAll(daylist_sleep.get(j).getSleepDataId());
					// The merged entry has four sections if either part had them.
					daylist_sleep.get(i).setHasFourSection(daylist_sleep.get(i).isHasFourSection() || daylist_sleep.get(j).isHasFourSection());
					daylist_sleep.remove(j);
					// num tracks the shrinking list size so the loops stay within daylist_sleep
					// after removals.
					num--;
					i--;
					j--;
				}
			}
		}
		Log.e(TAG, "天数据合并 -- 结束 : "
				+ PublicMethod.TS2String(System.currentTimeMillis() / 1000));

		// Fold each day's sleep data into the matching sport day
		int daynum = daylist.size();
		// For each sport day, scans all remaining sleep days; matches are folded in and removed,
		// so a sleep day joins only the first sport day with its date.
		for (int i = 0; i < daynum; i++) {
			ListIterator<Data_TB_AM3S> iterator_d = daylist_sleep
					.listIterator();
			while (iterator_d.hasNext()) {
				Data_TB_AM3S am3s = iterator_d.next();
				if (PublicMethod.TS2DateString(daylist.get(i).getDate())
						.equalsIgnoreCase(
								PublicMethod.TS2DateString(am3s.getDate()))) {
					Log.i(TAG,
							"运动睡眠合并的时间 : "
									+ PublicMethod.TS2DateString(daylist.get(i)
											.getDate()));
					ArrayList<AM3SPeriodSymbol> temp = new ArrayList<AM3SPeriodSymbol>();
					// New lists are built with the sleep symbols first, then the sport entry's
					// existing ones, and replace the sport entry's lists instead of adding to them
					// in place.
					temp.addAll(am3s.getSleepDetails());
					temp.addAll(daylist.get(i).getSleepDetails());
					daylist.get(i).setSleepDetails(temp);
					daylist.get(i).setTotalSleep(
							daylist.get(i).getTotalSleep()
									+ am3s.getTotalSleep());

					ArrayList<String> tempIds = new ArrayList<String>();
					tempIds.addAll(am3s.getSleepSectionIdList());
					tempIds.addAll(daylist.get(i).getSleepSectionIdList());
					daylist.get(i).setSleepSectionIdList(tempIds);
					ArrayList<String> tempIds2 = new ArrayList<String>();
					tempIds2.addAll(am3s.getSleepDataId());
					tempIds2.addAll(daylist.get(i).getSleepDataId());
					daylist.get(i).setSleepDataId(tempIds2);
					daylist.get(i).setHasFourSection(daylist.get(i).isHasFourSection() || am3s.isHasFourSection());
					// Removing through the iterator keeps the scan valid while it deletes the
					// sleep day already folded in.
					iterator_d.remove();
				}
			}

		}

		// Sleep days left after folding had no sport entry on their date and are added as
		// standalone entries after all sport days.
		daylist.addAll(daylist_sleep);

		Log.i(TAG,
				"-----------获取本次同步的数据getThisData()-------------------------结束--------");
	}

	/**
	 * Returns one WORKOUT symbol per workout created between 00:00:00 and 23:59:59 on the date of
	 * ts, newest first, each with its start time and spent minutes; returns an empty list when
	 * nothing matches or the cursor is null.
	 */
	public ArrayList<AM3SPeriodSymbol> getWorkoutByTs(long ts) {
		Log.i(TAG, "-----------getWorkoutByTs()----------开始------");
		ArrayList<AM3SPeriodSymbol> temp = new ArrayList<AM3SPeriodSymbol>();

		String date = PublicMethod.TS2DateString(ts);
		long startTime = PublicMethod
				.String2TS(date + " 00:00:00");
		// Date strings and String2TS set the day bounds, so a ts anywhere in the day gives the
		// same window.
		long endTime = PublicMethod.String2TS(date + " " + 23 + ":" + 59 + ":"
				+ 59);

		Cursor cur_workout = db.selectData("TB_WorkOut",
				null,
				"workout_iHealthCloud"
						+ " = "
						+ "'"
						+ AppsDeviceParameters.CurrentUser_Name.replace("'",
								"''")

						+ "'"
						+

						" and "
						+

						"workout_PhoneCreateTime" + ">='"
						+ startTime + "' and "
						+

						"workout_PhoneCreateTime" + "<='" + endTime
						+ "'"
						+

						" order by " + "workout_PhoneCreateTime"
						+ " DESC", true);

		if (cur_workout != null) {
			while (cur_workout.moveToNext()) {
				long time = cur_workout.getLong(cur_workout
						.getColumnIndex("workout_PhoneCreateTime"));
				int delta = cur_workout.getInt(cur_workout
						.getColumnIndex("workout_SpendMinutes"));
				temp.add(new AM3SPeriodSymbol(AMType.WORKOUT, time, delta));
			}
			cur_workout.close();
		}
		Log.i(TAG, "-----------getWorkoutByTs()----------结束------");
		return temp;
	}

	/**
	 * Returns one WALKING symbol per activity detail row in the calendar day of ts, in ascending
	 * time order, each holding only its measure time; returns an empty list when there are no
	 * rows.
	 */
	public ArrayList<AM3SPeriodSymbol> getOneDayWalkingTime(long ts) {
		Log.i(TAG, "-----------getOneDayWalkingTime()----------开始------");
		ArrayList<AM3SPeriodSymbol> temp = new ArrayList<AM3SPeriodSymbol>();

		String date = PublicMethod.TS2DateString(ts);
		long startTime = PublicMethod
				.String2TS(date + " 00:00:00");
		long endTime = PublicMethod.String2TS(date + " " + 23 + ":" + 59 + ":"
				+ 59);

		Cursor cur = db.selectData("TB_ActivityDetailReport",
				null,
				"iHealthCloud"
						+ "=" + "'" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'" + " and "
						+

						"amaMeasureTime" + ">='" + startTime
						+ "' and "
						+

						"amaMeasureTime" + "<='" + endTime + "' "
						+

						"order by " + "amaMeasureTime" + " ASC",
				true);
		if (cur != null) {
			while (cur.moveToNext()) {
				long time = cur.getLong(cur
						.getColumnIndex("amaMeasureTime"));
				temp.add(new AM3SPeriodSymbol(AMType.WALKING, time));
			}
			cur.close();
		}
		Log.i(TAG, "-----------getOneDayWalkingTime()----------结束------");
		return temp;
	}
}
