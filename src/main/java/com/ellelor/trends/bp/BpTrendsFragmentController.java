/*
 * Loads the current user's blood-pressure readings through ORMLite and turns them into TrendBean
 * chart data for the trend screen. getBPTrendDate starts an AsyncTask that shows the listener's
 * dialog on the UI thread, queries and builds three beans in the background, then closes the
 * dialog and hands the beans to the listener. The recent task uses the last seven readings, and
 * the days task uses SQL aggregates over day or month buckets, hour-of-day buckets and pulse
 * buckets. mGoalBP is shared state that both bean builders read, but only the recent task
 * refreshes it from the goal table.
 */
package com.ellelor.trends.bp;

import android.content.Context;
import android.os.AsyncTask;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.db.ormlite.ormbean.bp.TBGoalBP;
import com.ellelor.db.ormlite.ormliteBeanDao.bp.BPResultDao;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.trends.hs.common.TrendPeriod;
import com.ellelor.trends.listener.OnTrendDateListener;
import com.ellelor.trends.utils.TrendBean;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.Method;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import prireVel.V2.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

public class BpTrendsFragmentController extends BaseController {
	/**
	 * Gets progress and result callbacks, and may be null, in which case tasks run but deliver
	 * nothing.
	 */
	private OnTrendDateListener listener;
	private UserController userController;
	/**
	 * Goal pair: [0] is the high (systolic) target and [1] is the low (diastolic) target, both
	 * zero until scanBPDataBase finds a goal.
	 */
	private int[] mGoalBP = new int[2];
	/**
	 * Bucket count last chosen by a BPTrendDaysTask constructor; an unknown type leaves the
	 * previous value in place.
	 */
	private int dataCount;

	public BpTrendsFragmentController(final Context context) {
		super(context);
		userController = new UserController(context);
	}

	public void setListener(final OnTrendDateListener listener) {
		this.listener = listener;
	}

	@Override
	protected void init() {

	}

	/**
	 * Any type other than the recent ordinal goes to the days task, which reads the type again to
	 * pick its bucket count. Each call builds its own cached thread pool, so tasks from separate
	 * calls are not serialised.
	 */
	public void getBPTrendDate(final int type) {
		if (type == TrendPeriod.TREND_RECENT.ordinal()) {
			new BPTrendRecentTask().executeOnExecutor(
					Executors.newCachedThreadPool(), new Void[0]);

		} else {
			new BPTrendDaysTask(type).executeOnExecutor(
					Executors.newCachedThreadPool(), new Void[0]);
		}
	}

	/**
	 * Returns the current user's stored readings, newest first and at most seven, with a measure
	 * date above zero and before now plus one day. Dates are compared in epoch seconds. An
	 * SQLException is printed and the empty list is returned.
	 */
	private List<TBBPResult> getBPListRecent() {

		List<TBBPResult> results = new ArrayList<TBBPResult>();
		Calendar tCalendar = Calendar.getInstance();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.set(Calendar.HOUR_OF_DAY, 0);
		tomorrow.set(Calendar.MINUTE, 0);
		tomorrow.set(Calendar.SECOND, 0);
		tomorrow.add(Calendar.DATE, 1);
		try {
			BPResultDao mBPResultDao = BPResultDao.getDefault();
			QueryBuilder<TBBPResult, Integer> queryBuilder = mBPResultDao
					.getQueryBuilder();
			Where<TBBPResult, Integer> where = queryBuilder.where();
			where.eq("iHealthCloud", userController.getCurrentUserName())
					.and().eq("changeType", ChangeType.STORE);
			tCalendar.add(Calendar.DATE, 1);
			queryBuilder.orderBy("bpMeasureDate", false);
			queryBuilder.limit((long) 7);
			where.and().gt("bpMeasureDate", 0L)
					.and()
					.lt("bpMeasureDate", tCalendar.getTimeInMillis() / 1000L);

			results = mBPResultDao.select(queryBuilder);

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return results;
	}

	/**
	 * Builds the recent BP bean with one {sys, dia} pair per reading, kept in query order, which
	 * is newest first. The axis range runs from the highest systolic to the lowest diastolic,
	 * widened to take in the goals. Example: readings 140/85 and 120/78 with goal 130/80 give max
	 * 140 (the goal 130 is lower), min 78 (80 is not below it), strings "140" and "78" in unit 0.
	 */
	private TrendBean generateBPBean(final List<TBBPResult> results) {
		TrendBean bean = null;
		float[] tFloat;
		List<float[]> values = new ArrayList<float[]>();
		List<Float> valuesBP1_List = new ArrayList<Float>();
		List<Float> valuesBP2_List = new ArrayList<Float>();

		List<Long> times = new ArrayList<Long>();
		List<Integer> levels = new ArrayList<Integer>();

		for (int i = 0; i < results.size(); i++) {
			TBBPResult measure = results.get(i);
			tFloat = new float[2];
			tFloat[0] = measure.getSys();
			tFloat[1] = measure.getDia();
			measure.getPulse();

			valuesBP1_List.add(tFloat[0]);
			valuesBP2_List.add(tFloat[1]);
			values.add(tFloat);

			times.add(measure.getBpMeasureDate());
			levels.add(measure.getBpLevel());

		}

		// A unit of 0 keeps whole-number strings, and any other unit passes the range through
		// Method.MmghToKpa and picks the second unit label.
		int unit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit()
				.getBpUnit();
		String unitStr = getContext().getResources().getString(
				(unit == 0 ? R.string.input_bp_sys_unit
						: R.string.input_bp_sys_unit2));

		float mMaxminValue[] = new float[2];
		String mMaxminValueStr[] = new String[2];
		if (valuesBP1_List.size() > 0 && valuesBP2_List.size() > 0) {
			// The systolic list is sorted descending and the diastolic list ascending, so element
			// 0 of each is that list's extreme.
			Collections.sort(valuesBP1_List, Collections.reverseOrder());
			Collections.sort(valuesBP2_List);

			if (valuesBP1_List.size() > 0) {
				mMaxminValue[0] = (float) (valuesBP1_List.get(0));
			}

			if (valuesBP2_List.size() > 0) {
				mMaxminValue[1] = (float) valuesBP2_List.get(0);
			}

			// widen the range so that it includes the goal values
			if (mGoalBP[0] > mMaxminValue[0]) {
				mMaxminValue[0] = mGoalBP[0];
			}

			// A zero low goal means no goal was found, so it must not pull the minimum down to 0.
			if (mGoalBP[1] < mMaxminValue[1] && mGoalBP[1] > 0) {
				mMaxminValue[1] = mGoalBP[1];
			}
		} else {
			// With no readings the range falls back to a fixed 260 to 40.
			mMaxminValue[0] = 260f;
			mMaxminValue[1] = 40f;
		}

		if (unit == 0) {
			mMaxminValueStr[0] = (int) mMaxminValue[0] + "";
			mMaxminValueStr[1] = (int) mMaxminValue[1] + "";
		} else {
			mMaxminValueStr[0] = Method.MmghToKpa(mMaxminValue[0]) + "";
			mMaxminValueStr[1] = Method.MmghToKpa(mMaxminValue[1]) + "";
		}

		bean = new TrendBean();
		bean.setGoals(new String[] { String.valueOf(mGoalBP[0]),
				String.valueOf(mGoalBP[1]) });
		bean.setTimes(times);
		bean.setMaxminValue(mMaxminValue);
		bean.setMaxminValueStr(mMaxminValueStr);
		bean.setValues(values);
		bean.setUnitStr(unitStr);
		bean.setLevels(levels);
		bean.setTrendType(TrendPeriod.TREND_RECENT.ordinal());

		return bean;
	}

	/**
	 * Builds the recent pulse bean with one single-value array per reading. Example: pulses 72 and
	 * 72 give max 72, and since it equals min the min becomes 0, so the axis is 72 to 0 and not a
	 * zero-height span.
	 */
	private TrendBean generatePulseBean(final List<TBBPResult> results) {
		TrendBean bean = null;
		float[] tFloat;
		List<float[]> values = new ArrayList<float[]>();
		List<Float> valuesPulse_List = new ArrayList<Float>();

		List<Long> times = new ArrayList<Long>();
		for (int i = 0; i < results.size(); i++) {
			TBBPResult measure = results.get(i);
			tFloat = new float[1];
			tFloat[0] = measure.getPulse();

			values.add(tFloat);

			valuesPulse_List.add(tFloat[0]);
			times.add(measure.getBpMeasureDate());

		}

		float mMaxminValue[] = new float[2];
		String mMaxminValueStr[] = new String[2];
		if (values.size() > 0) {

			mMaxminValue[0] = Collections.max(valuesPulse_List);
			mMaxminValue[1] = Collections.min(valuesPulse_List);

			if (mMaxminValue[0] == mMaxminValue[1]) {
				mMaxminValue[1] = 0;
			}

			// All-zero pulses, or no readings at all, give a default 100 to 0 axis.
			if (mMaxminValue[0] == 0 && mMaxminValue[1] == 0) {
				mMaxminValue[0] = 100;
				mMaxminValue[1] = 0;
			}

		} else {
			mMaxminValue[0] = 100f;
			mMaxminValue[1] = 0f;
		}

		mMaxminValueStr[0] = (int) mMaxminValue[0] + "";
		mMaxminValueStr[1] = (int) mMaxminValue[1] + "";

		bean = new TrendBean();
		bean.setTimes(times);
		bean.setMaxminValue(mMaxminValue);
		bean.setMaxminValueStr(mMaxminValueStr);
		bean.setValues(values);
		bean.setUnitStr("bpm");
		bean.setTrendType(TrendPeriod.TREND_RECENT.ordinal());

		return bean;
	}

	/**
	 * Runs one aggregate query per bucket, newest bucket first, and returns rows of [max sys, min
	 * sys, max dia, min dia, date]. Setting hour 24 rolls the calendar to tomorrow 00:00:00. Each
	 * pass steps back one second for the end and one day for the start. Example: today's bucket
	 * ends at 23:59:59 and starts at 00:00:00, and the next ends at yesterday 23:59:59. In the
	 * year case, stepping back a month and moving to its last day makes the start the 1st of the
	 * current month.
	 */
	private List<String[]> generateBPForDays(final int count, final int type) {
		List<String[]> results = new ArrayList<String[]>();

		long startTime;
		long endTime;

		Calendar tCalendar = Calendar.getInstance();
		tCalendar.set(Calendar.HOUR_OF_DAY, 24);
		tCalendar.set(Calendar.MINUTE, 0);
		tCalendar.set(Calendar.SECOND, 0);
		for (int i = 0; i < count; i++) {

			tCalendar.add(Calendar.SECOND, -1);
			endTime = tCalendar.getTimeInMillis() / 1000;
			if (type == TrendPeriod.TREND_YEAR.ordinal()) {
				tCalendar.add(Calendar.MONTH, -1);
				tCalendar.set(Calendar.DATE,
						tCalendar.getActualMaximum(Calendar.DATE));
			} else {

				tCalendar.add(Calendar.DATE, -1);
			}
			tCalendar.add(Calendar.SECOND, 1);
			startTime = tCalendar.getTimeInMillis() / 1000;

			// ifnull turns an empty bucket into zeros and the current epoch seconds, so every
			// bucket yields exactly one row. The comparisons are strict, so a reading exactly on a
			// bucket's start second is not counted.
			String arg = "select ifnull(max(sys),0), ifnull(min(sys),0),"
					+ "ifnull(max(dia),0),ifnull(min(dia),0), "
					+ "ifnull(bpMeasureDate,strftime('%s','now')) from TB_BPResult where iHealthCloud = ?"
					+ " and changeType = 1 and bpMeasureDate > " + startTime
					+ " and bpMeasureDate < " + endTime;

			try {
				BPResultDao mBPResultDao = BPResultDao.getDefault();
				GenericRawResults<String[]> rawResults = mBPResultDao.getDao()
						.queryRaw(arg, String.valueOf(userController.getCurrentUserName()));
				List<String[]> resultArrayList = rawResults.getResults();
				// A failing query is printed and its bucket is left out, which shortens the list
				// and shifts later buckets' positions.
				results.add(resultArrayList.get(0));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return results;
	}

	/**
	 * Covers the whole period once (end today 23:59:59, start count days back) and then groups by
	 * local time of day, returning 24 rows from hour 23 down to hour 0.
	 */
	private List<String[]> generateBPHourForDays(final int count,
			final int type) {
		List<String[]> results = new ArrayList<String[]>();

		long startTime;
		long endTime;

		Calendar tCalendar = Calendar.getInstance();
		tCalendar.set(Calendar.HOUR_OF_DAY, 24);
		tCalendar.set(Calendar.MINUTE, 0);
		tCalendar.set(Calendar.SECOND, 0);
		tCalendar.add(Calendar.SECOND, -1);
		endTime = tCalendar.getTimeInMillis() / 1000;
		if (type == TrendPeriod.TREND_YEAR.ordinal()) {
			tCalendar.add(Calendar.MONTH, count * (-1));
			tCalendar.set(Calendar.DATE,
					tCalendar.getActualMaximum(Calendar.DATE));
		} else {

			// For week or month the start is tomorrow 00:00:00 minus count days. With count 7 that
			// is 00:00:00 six days before today, so today is included.
			tCalendar.add(Calendar.SECOND, 1);
			tCalendar.add(Calendar.DATE, count * (-1));
		}

		startTime = tCalendar.getTimeInMillis() / 1000;

		// one query per hour of the day, over the whole period
		for (int i = 24; i > 0; i--) {
			// Starting from a time of 00:00:00, the first pass gives time1 "23:59:59" and time2
			// "23:00:00". Each later pass moves down an hour, ending with "00:59:59" and
			// "00:00:00". SimpleDateFormat uses the default time zone, which matches the
			// 'localtime' conversion in the SQL.
			tCalendar.add(Calendar.SECOND, -1);
			String time1 = new java.text.SimpleDateFormat("HH:mm:ss")
					.format(tCalendar.getTimeInMillis());
			tCalendar.add(Calendar.SECOND, 1);
			tCalendar.add(Calendar.HOUR_OF_DAY, -1);
			String time2 = new java.text.SimpleDateFormat("HH:mm:ss")
					.format(tCalendar.getTimeInMillis());

			String arg = "select ifnull(max(sys),0), ifnull(min(sys),0),"
					+ "ifnull(max(dia),0),ifnull(min(dia),0), "
					+ "ifnull(bpMeasureDate,strftime('%s','now')) from TB_BPResult where iHealthCloud = ?"
					+ " and changeType = 1 and bpMeasureDate > " + startTime
					+ " and bpMeasureDate < " + endTime
					+ " and strftime('%H:%M:%S',bpMeasureDate,'unixepoch','localtime') < '"
					+ time1
					+ "' and strftime('%H:%M:%S',bpMeasureDate,'unixepoch','localtime') > '"
					+ time2 + "'";

			try {
				BPResultDao mBPResultDao = BPResultDao.getDefault();
				GenericRawResults<String[]> rawResults = mBPResultDao.getDao()
						.queryRaw(arg, String.valueOf(userController.getCurrentUserName()));
				List<String[]> resultArrayList = rawResults.getResults();
				results.add(resultArrayList.get(0));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return results;
	}

	/**
	 * Uses the same bucket windows as generateBPForDays, but returns [average pulse, date] rows,
	 * with 0 and the current time for empty buckets.
	 */
	private List<String[]> generateBPPulseForDays(final int count, final int type) {
		List<String[]> results = new ArrayList<String[]>();

		long startTime;
		long endTime;

		Calendar tCalendar = Calendar.getInstance();
		tCalendar.set(Calendar.HOUR_OF_DAY, 24);
		tCalendar.set(Calendar.MINUTE, 0);
		tCalendar.set(Calendar.SECOND, 0);
		for (int i = 0; i < count; i++) {

			tCalendar.add(Calendar.SECOND, -1);
			endTime = tCalendar.getTimeInMillis() / 1000;
			if (type == TrendPeriod.TREND_YEAR.ordinal()) {
				tCalendar.add(Calendar.MONTH, -1);
				tCalendar.set(Calendar.DATE,
						tCalendar.getActualMaximum(Calendar.DATE));
			} else {

				tCalendar.add(Calendar.DATE, -1);
			}
			tCalendar.add(Calendar.SECOND, 1);
			startTime = tCalendar.getTimeInMillis() / 1000;

			String arg = "select ifnull(avg(pulse),0), ifnull(bpMeasureDate,strftime('%s','now')) "
					+ "from TB_BPResult where iHealthCloud = ?"
					+ " and changeType = 1 and bpMeasureDate > " + startTime
					+ " and bpMeasureDate < " + endTime;

			try {
				BPResultDao mBPResultDao = BPResultDao.getDefault();
				GenericRawResults<String[]> rawResults = mBPResultDao.getDao()
						.queryRaw(arg, String.valueOf(userController.getCurrentUserName()));
				List<String[]> resultArrayList = rawResults.getResults();
				results.add(resultArrayList.get(0));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return results;
	}

	/**
	 * Walks the same bucket windows only to capture the newest bucket's end and the oldest
	 * bucket's start. It then runs a single query, so the result holds one [max pulse, min pulse]
	 * row for the whole period, or nothing if the query fails.
	 */
	private List<String[]> getMaxminPulse(final int count, final int type) {

		long startTime = 0;
		long endTime = 0;

		List<String[]> results = new ArrayList<String[]>();

		Calendar tCalendar = Calendar.getInstance();
		tCalendar.set(Calendar.HOUR_OF_DAY, 24);
		tCalendar.set(Calendar.MINUTE, 0);
		tCalendar.set(Calendar.SECOND, 0);

		for (int i = 0; i < count; i++) {

			tCalendar.add(Calendar.SECOND, -1);
			long tEndTime = tCalendar.getTimeInMillis() / 1000;
			if (i == 0) {
				endTime = tEndTime;
			}

			if (type == TrendPeriod.TREND_YEAR.ordinal()) {
				tCalendar.add(Calendar.MONTH, -1);
				tCalendar.set(Calendar.DATE,
						tCalendar.getActualMaximum(Calendar.DATE));
			} else {

				tCalendar.add(Calendar.DATE, -1);
			}
			tCalendar.add(Calendar.SECOND, 1);
			long tStartTime = tCalendar.getTimeInMillis() / 1000;
			if (i == count - 1) {
				startTime = tStartTime;
			}

		}

		String arg = "select ifnull(max(pulse),0), ifnull(min(pulse),0)"
				+ " from TB_BPResult where iHealthCloud = ?"
				+ " and changeType = 1 and bpMeasureDate > " + startTime
				+ " and bpMeasureDate < " + endTime;

		try {
			BPResultDao mBPResultDao = BPResultDao.getDefault();
			GenericRawResults<String[]> rawResults = mBPResultDao.getDao()
					.queryRaw(arg, String.valueOf(userController.getCurrentUserName()));
			List<String[]> resultArrayList = rawResults.getResults();
			results.addAll(resultArrayList);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return results;
	}

	/**
	 * Gets the axis range from every non-zero value across all buckets. Zeros are skipped because
	 * empty buckets come back as 0 from ifnull. If no value is non-zero the range defaults to 260
	 * to 40, and the goals then widen it as in the recent bean.
	 */
	private TrendBean generateBPForDaysBean(final List<Long> times,
			final List<float[]> values, final int type) {
		TrendBean bean = null;

		int unit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit()
				.getBpUnit();
		String unitStr = getContext().getResources().getString(
				(unit == 0 ? R.string.input_bp_sys_unit
						: R.string.input_bp_sys_unit2));

		float mMaxminValue[] = new float[2];
		String mMaxminValueStr[] = new String[2];
		if (values.size() > 0) {
			List<Float> valuesDays_List = new ArrayList<Float>();
			for (int i = 0; i < values.size(); i++) {

				for (int j = 0; j < values.get(i).length; j++) {
					float tFloat = values.get(i)[j];
					if (tFloat != 0) {
						valuesDays_List.add(tFloat);
					}
				}
			}

			if (valuesDays_List.size() > 0) {
				mMaxminValue[0] = Collections.max(valuesDays_List);
				mMaxminValue[1] = Collections.min(valuesDays_List);
			} else {
				mMaxminValue[0] = 260f;
				mMaxminValue[1] = 40f;
			}
			// widen the range so that it includes the goal values
			if (mGoalBP[0] > mMaxminValue[0]) {
				mMaxminValue[0] = mGoalBP[0];
			}

			if (mGoalBP[1] < mMaxminValue[1] && mGoalBP[1] > 0) {
				mMaxminValue[1] = mGoalBP[1];
			}

			if (mMaxminValue[0] == 0 && mMaxminValue[1] == 0) {
				mMaxminValue[0] = 260;
				mMaxminValue[1] = 40;
			}
		} else {
			mMaxminValue[0] = 260f;
			mMaxminValue[1] = 40f;
		}

		if (unit == 0) {
			mMaxminValueStr[0] = (int) mMaxminValue[0] + "";
			mMaxminValueStr[1] = (int) mMaxminValue[1] + "";
		} else {
			mMaxminValueStr[0] = Method.MmghToKpa(mMaxminValue[0]) + "";
			mMaxminValueStr[1] = Method.MmghToKpa(mMaxminValue[1]) + "";
		}

		bean = new TrendBean();
		bean.setGoals(new String[] { String.valueOf(mGoalBP[0]),
				String.valueOf(mGoalBP[1]) });
		bean.setTimes(times);
		bean.setMaxminValue(mMaxminValue);
		bean.setMaxminValueStr(mMaxminValueStr);
		bean.setValues(values);
		bean.setUnitStr(unitStr);
		bean.setTrendType(type);

		return bean;
	}

	/**
	 * The axis range comes from the day-bucket values in valuesDay, while the plotted values and
	 * times are the hourly ones. This keeps the hourly chart on the same scale as the daily chart.
	 */
	private TrendBean generateBPHourForDaysBean(final List<float[]> valuesDay,
			final List<Long> timesHour, final List<float[]> valuesHour,
			final int type) {
		TrendBean bean = null;

		int unit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit()
				.getBpUnit();
		String unitStr = getContext().getResources().getString(
				(unit == 0 ? R.string.input_bp_sys_unit
						: R.string.input_bp_sys_unit2));

		float mMaxminValue[] = new float[2];
		String mMaxminValueStr[] = new String[2];
		if (valuesDay.size() > 0) {
			List<Float> valuesDays_List = new ArrayList<Float>();
			for (int i = 0; i < valuesDay.size(); i++) {

				for (int j = 0; j < valuesDay.get(i).length; j++) {
					float tFloat = valuesDay.get(i)[j];

					if (tFloat != 0) {
						valuesDays_List.add(tFloat);
					}
				}
			}

			if (valuesDays_List.size() > 0) {
				mMaxminValue[0] = Collections.max(valuesDays_List);
				mMaxminValue[1] = Collections.min(valuesDays_List);
			} else {
				mMaxminValue[0] = 260f;
				mMaxminValue[1] = 40f;
			}
			// widen the range so that it includes the goal values
			if (mGoalBP[0] > mMaxminValue[0]) {
				mMaxminValue[0] = mGoalBP[0];
			}

			if (mGoalBP[1] < mMaxminValue[1] && mGoalBP[1] > 0) {
				mMaxminValue[1] = mGoalBP[1];
			}

			if (mMaxminValue[0] == 0 && mMaxminValue[1] == 0) {
				mMaxminValue[0] = 260;
				mMaxminValue[1] = 40;
			}
		} else {
			mMaxminValue[0] = 260f;
			mMaxminValue[1] = 40f;
		}

		if (unit == 0) {
			mMaxminValueStr[0] = (int) mMaxminValue[0] + "";
			mMaxminValueStr[1] = (int) mMaxminValue[1] + "";
		} else {
			mMaxminValueStr[0] = Method.MmghToKpa(mMaxminValue[0]) + "";
			mMaxminValueStr[1] = Method.MmghToKpa(mMaxminValue[1]) + "";
		}

		bean = new TrendBean();
		bean.setGoals(new String[] { String.valueOf(mGoalBP[0]),
				String.valueOf(mGoalBP[1]) });
		bean.setTimes(timesHour);
		bean.setMaxminValue(mMaxminValue);
		bean.setMaxminValueStr(mMaxminValueStr);
		bean.setValues(valuesHour);
		bean.setUnitStr(unitStr);
		bean.setTrendType(type);

		return bean;
	}

	/**
	 * Reads the range from the first row of getMaxminPulse. If that list is empty both ends stay 0
	 * and the axis becomes 100 to 0. Equal ends drop the minimum to 0, as in generatePulseBean.
	 */
	private TrendBean generateBPPulseForDaysBean(
			final List<String[]> valuesDay, final List<Long> timesPulse,
			final List<float[]> valuesPulse, final int type) {
		TrendBean bean = null;

		float mMaxminValue[] = new float[2];
		String mMaxminValueStr[] = new String[2];
		if (valuesDay.size() > 0) {

			mMaxminValue[0] = Float.valueOf((valuesDay.get(0)[0]));
			mMaxminValue[1] = Float.valueOf(valuesDay.get(0)[1]);

		}

		if (mMaxminValue[0] == mMaxminValue[1]) {
			mMaxminValue[1] = 0;
		}

		if (mMaxminValue[0] == 0 && mMaxminValue[1] == 0) {
			mMaxminValue[0] = 100;
			mMaxminValue[1] = 0;
		}

		mMaxminValueStr[0] = (int) mMaxminValue[0] + "";
		mMaxminValueStr[1] = (int) mMaxminValue[1] + "";

		bean = new TrendBean();
		bean.setTimes(timesPulse);
		bean.setMaxminValue(mMaxminValue);
		bean.setMaxminValueStr(mMaxminValueStr);
		bean.setValues(valuesPulse);
		bean.setUnitStr("bpm");
		bean.setTrendType(type);

		return bean;
	}

	// ////////////////////////////////////////////////////////////////////
	// return value
	// int[0]:blood pressure goal high pressure
	// int[1]:blood pressure goal low pressure

	private int[] scanBPDataBase() {
		int[] goalValue = new int[2];

		long tCurrentTime = System.currentTimeMillis() / 1000;
		BPDataBaseUtils sqLite = BPDataBaseUtils.getDefault();
		TBGoalBP goalBP = sqLite.getBPGoal(tCurrentTime);
		if (goalBP != null) {
			goalValue[0] = goalBP.getGoalBPTargetHP();
			goalValue[1] = goalBP.getGoalBPTargetLP();
		}

		return goalValue;
	}

	/**
	 * Returns false as soon as any element is above zero, and true otherwise, including for an
	 * empty list.
	 */
	public boolean isListElementGreaterThanZero(final List<Float> arr) {
		for (int i = 0; i < arr.size(); i++) {
			if (arr.get(i) > 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Delivers three beans: the BP bean in the first two positions and the pulse bean in the
	 * third.
	 */
	private class BPTrendRecentTask extends AsyncTask<Void, Integer, List<TrendBean>> {

		@Override
		protected void onPreExecute() {
			if (listener != null) {
				listener.showDialog();
			}
			super.onPreExecute();
		}

		@Override
		protected List<TrendBean> doInBackground(final Void... params) {
			// The goal must be loaded before generateBPBean runs, because the range widening reads
			// mGoalBP.
			mGoalBP = scanBPDataBase();
			List<TBBPResult> results = getBPListRecent();

			List<TrendBean> beans = new ArrayList<TrendBean>();

			TrendBean bean = generateBPBean(results);
			TrendBean pulseBean = generatePulseBean(results);

			beans.add(bean);
			beans.add(bean);
			beans.add(pulseBean);

			return beans;
		}

		@Override
		protected void onPostExecute(final List<TrendBean> result) {
			super.onPostExecute(result);
			if (listener != null) {
				listener.closeDialog();
				listener.onTrendDateReceive(result);
			}
		}

	}

	/**
	 * Holds the parsed per-bucket series for one run. count is copied from dataCount at
	 * construction, so a later task cannot change it.
	 */
	private class BPTrendDaysTask extends AsyncTask<Void, Integer, List<TrendBean>> {
		int type;
		int count;
		List<Long> timesBP = new ArrayList<Long>();
		List<float[]> valuesBP = new ArrayList<float[]>();
		List<Long> timesHour = new ArrayList<Long>();
		List<float[]> valuesHour = new ArrayList<float[]>();
		List<Long> timesPulse = new ArrayList<Long>();
		List<float[]> valuesPulse = new ArrayList<float[]>();
		List<String[]> maxminPulse = new ArrayList<String[]>();

		public BPTrendDaysTask(final int type) {
			this.type = type;
			if (type == TrendPeriod.TREND_WEEK.ordinal()) {
				dataCount = 7;
			} else if (type == TrendPeriod.TREND_MONTH.ordinal()) {
				dataCount = 30;
			} else if (type == TrendPeriod.TREND_YEAR.ordinal()) {
				dataCount = 12;
			}
			count = dataCount;
		}

		@Override
		protected void onPreExecute() {
			if (listener != null) {
				listener.showDialog();
			}
			super.onPreExecute();
		}

		@Override
		protected List<TrendBean> doInBackground(final Void... params) {
			List<String[]> resultsBP = generateBPForDays(count, type);
			List<String[]> results = generateBPHourForDays(count, type);
			List<String[]> resultsPulse = generateBPPulseForDays(count, type);

			float[] tFloat;

			// Each day or month row is parsed as four floats from the SQL strings plus a long
			// epoch-second date. The lists keep the newest-first bucket order.
			for (int i = 0; i < resultsBP.size(); i++) {
				String[] e = resultsBP.get(i);

				tFloat = new float[4];
				tFloat[0] = Float.valueOf(e[0]);
				tFloat[1] = Float.valueOf(e[1]);
				tFloat[2] = Float.valueOf(e[2]);
				tFloat[3] = Float.valueOf(e[3]);

				timesBP.add(Long.valueOf(e[4]));
				valuesBP.add(tFloat);

			}

			for (int i = 0; i < results.size(); i++) {
				String[] e = results.get(i);

				tFloat = new float[4];
				tFloat[0] = Float.valueOf(e[0]);
				tFloat[1] = Float.valueOf(e[1]);
				tFloat[2] = Float.valueOf(e[2]);
				tFloat[3] = Float.valueOf(e[3]);

				timesHour.add(Long.valueOf(e[4]));
				valuesHour.add(tFloat);

			}

			for (int i = 0; i < resultsPulse.size(); i++) {
				String[] e1 = resultsPulse.get(i);

				tFloat = new float[1];
				tFloat[0] = Float.valueOf(e1[0]);

				timesPulse.add(Long.valueOf(e1[1]));
				valuesPulse.add(tFloat);

			}

			// The pulse axis comes from one whole-period query, not from the per-bucket averages,
			// so it spans single readings and not just averages.
			maxminPulse = getMaxminPulse(count, type);

			List<TrendBean> beans = new ArrayList<TrendBean>();
			TrendBean bean = generateBPForDaysBean(timesBP, valuesBP, type);
			TrendBean hourbean = generateBPHourForDaysBean(valuesBP, timesHour,
					valuesHour, type);
			TrendBean pulseBean = generateBPPulseForDaysBean(maxminPulse,
					timesPulse, valuesPulse, type);

			// The listener receives the beans in the order day BP, hourly BP, pulse.
			beans.add(bean);
			beans.add(hourbean);
			beans.add(pulseBean);

			return beans;
		}

		@Override
		protected void onPostExecute(final List<TrendBean> result) {
			super.onPostExecute(result);
			if (listener != null) {
				listener.closeDialog();
				listener.onTrendDateReceive(result);
			}
		}

	}

}
