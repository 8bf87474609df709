/*
 * Loads the current user's vitals from local ORMLite tables and turns them into six
 * MyVitalsTrendBean chart models, which it hands to an OnMyVitalsTrendDateListener. getBPTrendDate
 * chooses one of two AsyncTasks. MyVitalsTrendRecentTask reads at most seven of the newest
 * readings per metric, plus today's hourly steps and last night's sleep detail.
 * MyVitalsTrendDaysTask runs aggregate SQL over 7 or 30 day buckets or 12 month buckets. Both
 * tasks fill the outer goal fields before building beans, return the beans in the order BP,
 * weight, steps, sleep, PO, Therm, and pass no-data flags in that same order. Each empty metric
 * falls back to fixed chart-axis bounds.
 */
package com.ellelor.myvitals;

import android.content.Context;
import android.os.AsyncTask;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.TBGoalActive;
import com.ellelor.db.ormlite.ormbean.am.TBAMALResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMAResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMSLResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMSResult;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.db.ormlite.ormbean.bp.TBGoalBP;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2Result;
import com.ellelor.db.ormlite.ormbean.therm.TBTS28BResult;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMALResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMAResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMSLResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMSResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.GoalActiveDao;
import com.ellelor.db.ormlite.ormliteBeanDao.bp.BPResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.GoalWeightPlanDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.po.PoLiveResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.therm.TS28BResultDao;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.myvitals.listener.OnMyVitalsTrendDateListener;
import com.ellelor.myvitals.utils.MyVitalsTrendBean;
import com.ellelor.test.hs.em.HsUnit;
import com.ellelor.test.hs.utils.HsTools;
import com.ellelor.trends.am.utils.AmTrendsTools;
import com.ellelor.trends.hs.common.TrendPeriod;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.ThermUtils;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import prireVel.V2.R;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Besides the listener, the class keeps three fields that the tasks share: mGoalBP, weightGoal and
 * dataCount. A task writes them and the generate methods of the same run read them, so overlapping
 * tasks write the same fields.
 */
public class MyVitalsFragmentController extends BaseController {

	/**
	 * Gets showDialog before a load and closeDialog plus onTrendDateReceive after it. While it is
	 * null the tasks still run their queries but deliver nothing.
	 */
	private OnMyVitalsTrendDateListener mListener;

	/**
	 * Gives the current user name used as the query parameter in most lookups, and the weight unit
	 * used for display strings.
	 */
	private UserController userController;

	/**
	 * Latest weight goal, refreshed at the start of each task's doInBackground. The weight bean
	 * builders stretch the chart axis so the goal line fits.
	 */
	private float weightGoal;

	/**
	 * Index 0 holds getGoalBPTargetHP and index 1 holds getGoalBPTargetLP, both from
	 * scanBPDataBase. Both are zero when there is no goal row. The BP bean builders widen the axis
	 * to include them and publish them as the bean's goals.
	 */
	private int[] mGoalBP = new int[2];
	/**
	 * Bucket count for the days task, set in the MyVitalsTrendDaysTask constructor to 7, 30 or 12.
	 * For any other type it keeps the value from the previous task, and it is 0 before the first
	 * one.
	 */
	private int dataCount;

	public MyVitalsFragmentController(Context context) {
		super(context);
		userController = new UserController(context);
	}

	@Override
	protected void init() {
	}

	public void setListener(OnMyVitalsTrendDateListener listener) {
		this.mListener = listener;
	}

	/**
	 * Loads all six metric trends, not only BP. Each call starts a new task on a new cached thread
	 * pool, and no earlier task is cancelled, so overlapping calls each reach the listener in the
	 * order they finish.
	 */
	public void getBPTrendDate(int type) {
		// The int is compared with TrendPeriod ordinals. Any value other than the recent one goes
		// to the days task, whose constructor only recognises week, month and year.
		if (type == TrendPeriod.TREND_RECENT.ordinal()) {
			MyVitalsTrendRecentTask recentTask = new MyVitalsTrendRecentTask();
			recentTask.executeOnExecutor(Executors.newCachedThreadPool());
		} else {
			MyVitalsTrendDaysTask daysTask = new MyVitalsTrendDaysTask(type);
			daysTask.executeOnExecutor(Executors.newCachedThreadPool());
		}
	}

	// recent
	private List<TBBPResult> getBPListRecent() {
		// The caller gets this empty list whenever the query below throws, and the recent task
		// then flags BP as having no data.
		List<TBBPResult> listBP = new ArrayList<TBBPResult>();

		Calendar cal = Calendar.getInstance();
		Calendar curcute = Calendar.getInstance();

		curcute.set(Calendar.HOUR_OF_DAY, 0);
		curcute.set(Calendar.MINUTE, 0);
		curcute.set(Calendar.SECOND, 0);

		curcute.add(Calendar.DAY_OF_MONTH, 1);

		try {
			// The where clause first requires the current user and changeType STORE. The time
			// bounds added after the ordering setup are joined with AND to the same clause.
			BPResultDao bpDao = BPResultDao.getDefault();
			QueryBuilder<TBBPResult, Integer> builder = bpDao.getQueryBuilder();
			Where<TBBPResult, Integer> where = builder.where();

			where.eq("iHealthCloud",
					userController.getCurrentUserName()).and()
					.eq("changeType", ChangeType.STORE);

			// Sets the upper bound to now plus one day, in seconds. Readings stamped up to a day
			// ahead of the device clock are still included.
			cal.add(Calendar.DAY_OF_MONTH, 1);
			// Newest first and capped at seven rows, so list.get(0) in generateBPBean is the
			// latest reading.
			builder.orderBy("bpMeasureDate", false);
			builder.limit(7L);
			where.and().gt("bpMeasureDate", 0L).and()
					.lt("bpMeasureDate", cal.getTimeInMillis() / 1000);

			listBP = bpDao.select(builder);

		} catch (Exception e) {
			// Every exception is only printed. The method still returns a list and never null.
			e.printStackTrace();
		}

		return listBP;
	}

	/**
	 * Unlike the BP query, this one excludes DELETE rows instead of requiring STORE. Its upper
	 * bound is plain now, with no extra day.
	 */
	private List<TBHsOnlineResult> getHSListRecent() {
		List<TBHsOnlineResult> listHS = new ArrayList<TBHsOnlineResult>();

		Calendar cal = Calendar.getInstance();
		Calendar curcute = Calendar.getInstance();
		curcute.set(Calendar.HOUR_OF_DAY, 0);
		curcute.set(Calendar.MINUTE, 0);
		curcute.set(Calendar.SECOND, 0);

		curcute.add(Calendar.DAY_OF_MONTH, 1);

		try {
			HsLiveResultDao hsDao = new HsLiveResultDao();
			QueryBuilder<TBHsOnlineResult, Integer> builder = hsDao
					.getQueryBuilder();
			// ORMLite's between maps to SQL BETWEEN, so weights of exactly 5 and 255 are kept. The
			// fallback axis in generateHSBean uses the same two bounds.
			Where<TBHsOnlineResult, Integer> where = builder.where();

			where.eq("iHealthID",
					userController.getCurrentUserName()).and()
					.ne("ChangeType", ChangeType.DELETE).and()
					.ge("MeasureTime", 0L).and()
					.lt("MeasureTime", cal.getTimeInMillis() / 1000)
					.and().between("WeightValue", 5, 255);

			// Newest first with at most seven rows. generateHSBean treats index 0 as the latest
			// weight.
			builder.orderBy("MeasureTime", false);
			builder.limit(7L);
			listHS = hsDao.select(builder);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return listHS;
	}

	/**
	 * Takes a time in seconds despite the parameter name and multiplies it by 1000 before
	 * formatting it in the default zone.
	 */
	private String dateFormat(long milliseconds) {
		SimpleDateFormat formatterDate = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		date.setTime(milliseconds * 1000);
		return formatterDate.format(date);
	}

	private List<TBAMAResult> getAMListRecent() {
		// Rebuilds today's start by taking the date part before the first space in TS2String's
		// output and appending midnight. String2TS then turns it back into seconds, and the range
		// runs from there to now.
		long ts = System.currentTimeMillis() / 1000;
		String todayDate = PublicMethod.TS2String(ts).split(" ")[0]
				+ " 00:00:00";
		long startTime = PublicMethod.String2TS(todayDate);

		AMAResultDao dao = AMAResultDao.getDefault();

		return dao.queryAmDetailReportDataAllCol(
				AppsDeviceParameters.CurrentUser_Name, startTime, ts);
	}

	/**
	 * Returns the first day report the DAO gives for today's window, or null when there is none.
	 * generateAMBean uses its step total as the headline value.
	 */
	private TBAMALResult getAMDayRecent() {
		TBAMALResult result = null;
		List<TBAMALResult> listResult = null;

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		// Hour, minute and second are cleared but milliseconds are not. The integer division by
		// 1000 drops them, so the start is an exact second.
		long curcute = calendar.getTimeInMillis() / 1000;

		AMALResultDao dao = AMALResultDao.getDefault();
		// The end bound is a fixed 86400 seconds after midnight, not a calendar-computed next
		// midnight.
		listResult = dao.queryAmCurrentDayReport(
				AppsDeviceParameters.CurrentUser_Name, curcute, curcute
						+ 24 * 3600, false);

		if (listResult != null && listResult.size() > 0) {
			result = listResult.get(0);
		} else {
			return null;
		}

		return result;
	}

	/**
	 * Reads today's sleep details and also appends two end times to the caller's times list, which
	 * generateSleepBean later extends.
	 */
	private List<TBAMSResult> getSleepListRecent(List<Long> times) {
		List<TBAMSResult> listSleepResult = new ArrayList<TBAMSResult>();

		long ts = System.currentTimeMillis() / 1000;
		String todayDate = PublicMethod.TS2String(ts).split(" ")[0]
				+ " 00:00:00";
		long startTime = PublicMethod.String2TS(todayDate);
		// The window is today from 00:00:00 to 23:59:59, both built through the same string round
		// trip as getAMListRecent.
		todayDate = PublicMethod.TS2String(ts).split(" ")[0] + " 23:59:59";
		long endTime = PublicMethod.String2TS(todayDate);

		AMSLResultDao amslResultDao = AMSLResultDao.getDefault();
		List<TBAMSLResult> listAMSLResult = amslResultDao
				.queryAmSleepResultForPagedLoading(
						AppsDeviceParameters.CurrentUser_Name, startTime,
						endTime);
		if (listAMSLResult.size() > 0) {
			AMSResultDao amsResultDao = AMSResultDao.getDefault();
			// Only the first result's start and end times bound the detail query. Any later sleep
			// results of the day do not add detail rows.
			List<TBAMSResult> amsResult = amsResultDao
					.queryAmSleepDetailByTimestamp(
							AppsDeviceParameters.CurrentUser_Name,
							listAMSLResult.get(0).getAmslSleepStartTime(),
							listAMSLResult.get(0).getAmslSleepEndTime());
			if (ListUtils.isAvailableList(amsResult)) {
				for (TBAMSResult tbamsResult : amsResult) {
					// Copies only level, measure time and phone data id into fresh objects. Other
					// fields keep their defaults.
					TBAMSResult data = new TBAMSResult();
					data.setAmsSleepLevel(tbamsResult.getAmsSleepLevel());
					data.setAmsMeasureTime(tbamsResult.getAmsMeasureTime());
					data.setAmsPhoneDataID(tbamsResult.getAmsPhoneDataID());
					listSleepResult.add(data);
				}
				// The first result's end time is added, then the last result's end time.
				// generateSleepBean appends one time per detail row after these, so times ends up
				// two entries longer than the values. Nothing is added when the detail query
				// returns no rows.
				times.add(listAMSLResult.get(0).getAmslSleepEndTime());
				times.add(listAMSLResult.get(listAMSLResult.size() - 1)
						.getAmslSleepEndTime());
			}
		}

		return listSleepResult;

	}

	/**
	 * Same shape as the BP query. It adds Result >= 1, so zero readings are dropped, and its upper
	 * bound is now with no extra day.
	 */
	private List<TBSpo2Result> getPOListRecent() {
		List<TBSpo2Result> listPO = new ArrayList<TBSpo2Result>();

		Calendar cal = Calendar.getInstance();
		Calendar curcute = Calendar.getInstance();
		curcute.set(Calendar.HOUR_OF_DAY, 0);
		curcute.set(Calendar.MINUTE, 0);
		curcute.set(Calendar.SECOND, 0);

		curcute.add(Calendar.DAY_OF_MONTH, 1);

		try {
			PoLiveResultDao noLiveDao = new PoLiveResultDao();
			QueryBuilder<TBSpo2Result, Integer> builder = noLiveDao
					.getQueryBuilder();
			Where<TBSpo2Result, Integer> where = builder.where();

			where.eq("iHealthID",
					userController.getCurrentUserName()).and()
					.eq("ChangeType", ChangeType.STORE);

			// Newest first with at most seven rows. Time bounds and the result filter follow with
			// AND.
			builder.orderBy("MeasureTime", false);
			builder.limit(7L);
			where.and().gt("MeasureTime", 0L).and()
					.lt("MeasureTime", cal.getTimeInMillis() / 1000).and()
					.ge("Result", 1);
			listPO = noLiveDao.select(builder);

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return listPO;
	}

	/**
	 * Matches rows by UsedUsername rather than the user column the other tables use. It requires
	 * STORE and a measure time between 0 and now, with no filter on the reading itself.
	 */
	private List<TBTS28BResult> getThermListRecent() {
		List<TBTS28BResult> listTherm = new ArrayList<TBTS28BResult>();

		Calendar cal = Calendar.getInstance();
		Calendar curcute = Calendar.getInstance();
		curcute.set(Calendar.HOUR_OF_DAY, 0);
		curcute.set(Calendar.MINUTE, 0);
		curcute.set(Calendar.SECOND, 0);

		curcute.add(Calendar.DAY_OF_MONTH, 1);

		try {
			TS28BResultDao ts28bDao = new TS28BResultDao();
			QueryBuilder<TBTS28BResult, Integer> builder = ts28bDao
					.getQueryBuilder();
			Where<TBTS28BResult, Integer> where = builder.where();

			where.eq("UsedUsername",
					userController.getCurrentUserName()).and()
					.eq("ChangeType", ChangeType.STORE);

			builder.orderBy("MeasureTime", false);
			builder.limit(7L);
			where.and().gt("MeasureTime", 0L).and()
					.lt("MeasureTime", cal.getTimeInMillis() / 1000);

			listTherm = ts28bDao.select(builder);

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return listTherm;
	}

	/**
	 * Builds the recent BP chart. Each reading becomes a {sys, dia} pair in query order, so index
	 * 0 is the newest. The axis runs from the highest sys to the lowest dia, widened to the goals.
	 */
	private MyVitalsTrendBean generateBPBean(List<TBBPResult> list) {
		List<float[]> values = new ArrayList<float[]>();
		List<Float> newSysList = new ArrayList<Float>();
		List<Float> newDiaList = new ArrayList<Float>();
		List<Long> times = new ArrayList<Long>();
		List<Integer> Levels = new ArrayList<Integer>();

		for (int i = 0; i < list.size(); i++) {
			TBBPResult tbResult = list.get(i);

			// Each value holds two entries, sys then dia. The chart gets one pair per reading and
			// one time per reading at the same index.
			float[] value = new float[2];
			value[0] = tbResult.getSys();
			value[1] = tbResult.getDia();
			tbResult.getPulse();

			newSysList.add(value[0]);
			newDiaList.add(value[1]);

			values.add(value);
			times.add(tbResult.getBpMeasureDate());
			Levels.add(tbResult.getBpLevel());
		}

		// Unit 0 shows whole numbers. Any other unit converts every displayed figure with
		// Method.MmghToKpa. The axis floats in maxminValue stay in the stored unit.
		int unit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit()
				.getBpUnit();
		String unitStr = getContext().getResources().getString(
				unit == 0 ? R.string.input_bp_sys_unit
						: R.string.input_bp_sys_unit2);

		float[] maxminValue = new float[2];
		String maxminValueStr[] = new String[2];
		// These placeholder strings stay in place when there are no readings.
		String maxBPRangeStr = "        -          ";
		String minBPRangeStr = "        -          ";
		String lastOrAvgValue = "";
		if (newSysList.size() > 0 && newDiaList.size() > 0) {
			// After sorting, newSysList.get(0) is the highest sys and newDiaList.get(0) is the
			// lowest dia, which are the axis top and bottom. For sys 120, 135, 128 and dia 80, 85,
			// 78 that gives top 135 and bottom 78.
			Collections.sort(newSysList, Collections.reverseOrder());
			Collections.sort(newDiaList);
			if (newSysList.size() > 0) {
				maxminValue[0] = newSysList.get(0).floatValue();
			}
			if (newDiaList.size() > 0) {
				maxminValue[1] = newDiaList.get(0).floatValue();
			}
			// The goal can only raise the top, and the low goal can only lower the bottom when it
			// is positive. With goals 140 and 90 and the data above, the axis becomes 140 over 78,
			// because 90 is not below 78.
			if (mGoalBP[0] > maxminValue[0]) {
				maxminValue[0] = mGoalBP[0];
			}
			if (mGoalBP[1] < maxminValue[1] && mGoalBP[1] > 0) {
				maxminValue[1] = mGoalBP[1];
			}

			// Sorting does not change max or min, so the ranges still read sys 120 - 135 and dia
			// 78 - 85 for the example above.
			float sysmax = Collections.max(newSysList).floatValue();
			float sysmin = Collections.min(newSysList).floatValue();
			float diamax = Collections.max(newDiaList).floatValue();
			float diamin = Collections.min(newDiaList).floatValue();

			if (unit == 0) {
				maxBPRangeStr = (int) sysmin + " - " + (int) sysmax;
				minBPRangeStr = (int) diamin + " - " + (int) diamax;
				// list.get(0) is the newest reading because of the descending query order. For a
				// newest reading of 120 over 80 the headline is "120/80".
				lastOrAvgValue = (int) (list.get(0).getSys()) + "/"
						+ (int) (list.get(0).getDia());
			} else {
				maxBPRangeStr = Method.MmghToKpa(sysmin) + " - "
						+ Method.MmghToKpa(sysmax);
				minBPRangeStr = Method.MmghToKpa(diamin) + " - "
						+ Method.MmghToKpa(diamax);
				lastOrAvgValue = Method.MmghToKpa(list.get(0).getSys()) + "/"
						+ Method.MmghToKpa(list.get(0).getDia());
			}
		} else {
			// Fixed fallback axis used when there are no readings.
			maxminValue[0] = 260;
			maxminValue[1] = 40;
		}
		if (unit == 0) {
			maxminValueStr[0] = "" + (int) maxminValue[0];
			maxminValueStr[1] = "" + (int) maxminValue[1];
		} else {
			maxminValueStr[0] = "" + Method.MmghToKpa(maxminValue[0]);
			maxminValueStr[1] = "" + Method.MmghToKpa(maxminValue[1]);
		}

		MyVitalsTrendBean bean = new MyVitalsTrendBean();
		// The goals are published as strings even when they are zero.
		bean.setGoals(new String[] { String.valueOf(mGoalBP[0]),
				String.valueOf(mGoalBP[1]) });
		bean.setTimes(times);
		bean.setMaxminValue(maxminValue);
		bean.setMaxminValueStr(maxminValueStr);
		bean.setValues(values);
		bean.setUnitStr(unitStr);
		bean.setLevels(Levels);
		bean.setTrendType(TrendPeriod.TREND_RECENT.ordinal());

		bean.setLastOrAvgValue(list.size() == 0 ? "- -/- -" : lastOrAvgValue);
		bean.setMaxRangeValue(maxBPRangeStr);
		bean.setMinRangeValue(minBPRangeStr);

		return bean;
	}

	/**
	 * Builds the recent weight chart. Each reading is converted to a float according to its
	 * measure type, and then ranges, headline and axis labels are converted to the user's weight
	 * unit.
	 */
	private MyVitalsTrendBean generateHSBean(List<TBHsOnlineResult> list) {
		List<float[]> values = new ArrayList<float[]>();
		List<Float> newWeightList = new ArrayList<Float>();
		List<Long> times = new ArrayList<Long>();

		for (int i = 0; i < list.size(); i++) {
			TBHsOnlineResult tbResult = list.get(i);

			int type = tbResult.getMeasureType();
			float[] value = new float[1];
			value[0] = tbResult.getWeightValue();

			// Measure types 0 and 2 go through convertKgWeightForEqualScale and all others through
			// convertKgWeightToUserByUnit, both with HsUnit.KG. The returned string is parsed back
			// to a float.
			if (type == 0 || type == 2) {
				value[0] = Float.parseFloat(HsTools
						.convertKgWeightForEqualScale(value[0] + "",
								HsUnit.KG));
			} else {
				value[0] = Float.parseFloat(HsTools.convertKgWeightToUserByUnit(
						value[0] + "", HsUnit.KG));
			}

			values.add(value);
			newWeightList.add(value[0]);
			times.add(tbResult.getMeasureTime());
		}
		HsUnit user_unit = userController.getCurrentUserWeightUnit();
		String unitStr = user_unit.toString();

		float[] maxminValue = new float[2];
		String maxminValueStr[] = new String[2];
		String maxRangeValue = "- -";
		String minRangeValue = "- -";
		String lastOrAvgValue = "- -";

		if (newWeightList.size() > 0) {

			// Max and min come from the converted values and are converted again to the user unit
			// only for the range strings.
			float max = Collections.max(newWeightList).floatValue();
			float min = Collections.min(newWeightList).floatValue();
			maxRangeValue = HsTools.convertKgWeightToUserByUnit(max + "",
					user_unit);
			minRangeValue = HsTools.convertKgWeightToUserByUnit(min + "",
					user_unit);
			maxminValue[0] = max;
			maxminValue[1] = min;

			// The goal can raise the top or lower the bottom. For weights 70 and 72 with goal 65
			// the axis is 72 over 65, and with goal 80 it is 80 over 70.
			if (weightGoal > maxminValue[0]) {
				maxminValue[0] = weightGoal;
			}

			if (weightGoal < maxminValue[1]) {
				maxminValue[1] = weightGoal;
			}

			// The bottom can only be 0 here when the goal is 0 and lowered it, so this assignment
			// leaves it at 0.
			if (maxminValue[1] == 0) {
				maxminValue[1] = weightGoal;
			}

			// Index 0 is the newest reading, because the query orders by measure time descending.
			String weight = "" + newWeightList.get(0);
			lastOrAvgValue = HsTools.convertKgWeightToUserByUnit(weight,
					user_unit);

		} else {
			// Fallback axis equal to the weight filter bounds used by getHSListRecent.
			maxminValue[0] = (float) 255.0;
			maxminValue[1] = (float) 5.0;
		}

		maxminValueStr[0] = HsTools.convertKgWeightToUserByUnit(
				maxminValue[0] + "", user_unit);
		maxminValueStr[1] = HsTools.convertKgWeightToUserByUnit(
				maxminValue[1] + "", user_unit);

		MyVitalsTrendBean bean = new MyVitalsTrendBean();
		bean.setGoals(new String[] { String.valueOf(weightGoal) });
		bean.setTimes(times);
		bean.setMaxminValue(maxminValue);
		bean.setMaxminValueStr(maxminValueStr);
		bean.setValues(values);
		bean.setUnitStr(unitStr);
		bean.setTrendType(TrendPeriod.TREND_RECENT.ordinal());

		bean.setLastOrAvgValue(lastOrAvgValue);
		bean.setMaxRangeValue(maxRangeValue);
		bean.setMinRangeValue(minRangeValue);

		return bean;
	}

	/**
	 * Builds today's hourly step chart. It sums steps per clock hour and lays them into 24 slots.
	 * The headline comes from the day report rather than from these sums.
	 */
	private MyVitalsTrendBean generateAMBean(List<TBAMAResult> list) {
		Map<Integer, Float> stepsCountMap = new LinkedHashMap<Integer, Float>();
		Map<Integer, Float> stepsCountMap_all = new LinkedHashMap<Integer, Float>();
		List<float[]> stepsValues = new ArrayList<float[]>();
		List<Float> allStepsCountList = new ArrayList<Float>();
		List<Long> times = new ArrayList<Long>();

		int stepsCount = 0;
		int currentDate = 0;
		// Consecutive records in the same hour accumulate into stepsCount. A group closes when the
		// next record's hour differs or the list ends. Records at 9:05 with 100 steps, 9:10 with
		// 50 and 10:00 with 30 give hour 9 = 150 and hour 10 = 30.
		for (int i = 0; i < list.size(); i++) {
			TBAMAResult tbamResult = list.get(i);
			long mea_time = tbamResult.getAmaMeasureTime();

			// Records stamped at or after the current second are not counted.
			if (mea_time < System.currentTimeMillis() / 1000) {
				stepsCount += tbamResult.getAmaSteps();
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(mea_time * 1000);
				currentDate = cal.get(Calendar.HOUR_OF_DAY);

				if (i != list.size() - 1) {
					Calendar tempCal = Calendar.getInstance();
					tempCal.setTimeInMillis(list.get(i + 1).getAmaMeasureTime() * 1000);
					int temptime = tempCal.get(Calendar.HOUR_OF_DAY);
					if (currentDate == temptime) {
						// Keeps the running sum and skips the reset at the end of the loop body.
						continue;
					} else {
						if (stepsCount > 0) {
							float[] values = new float[] { stepsCount };
							// A later group in the same hour that is not adjacent overwrites this
							// entry instead of adding to it. Only groups with positive steps add a
							// time, so times has one entry per non-empty hour, not 24.
							stepsCountMap.put(currentDate, values[0]);
							times.add(tbamResult.getAmaMeasureTime());
						}
					}
				} else {
					if (stepsCount > 0) {
						float[] values = new float[] { stepsCount };
						stepsCountMap.put(currentDate, values[0]);
						times.add(tbamResult.getAmaMeasureTime());
					}
				}

				stepsCount = 0;
			}
		}

		// Inserts hours 23 down to 0 into a LinkedHashMap, so the values list has 24 entries with
		// index 0 for hour 23. Hours without steps get 0.
		for (int i = 23; i >= 0; i--) {
			if (stepsCountMap.get(i) == null) {
				stepsCountMap_all.put(i, 0.0f);
			} else {
				stepsCountMap_all.put(i, stepsCountMap.get(i));
			}
		}

		float[] maxminValue = new float[2];
		String maxminValueStr[] = new String[2];

		Iterator<Map.Entry<Integer, Float>> it = stepsCountMap_all
				.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, Float> entry = it.next();
			float[] value = new float[] { entry.getValue() };
			stepsValues.add(value);
			allStepsCountList.add(value[0]);
		}
		// isListElementGreaterThanZero is true only when no slot is positive, which gives the
		// fixed 10000 over 0 axis. Otherwise the real max and min are used, and the min is usually
		// 0 from empty hours.
		if (allStepsCountList.size() > 0) {
			if (isListElementGreaterThanZero(allStepsCountList)) {
				maxminValue[0] = 10000.0f;
				maxminValue[1] = 0.0f;
			} else {
				maxminValue[0] = Collections.max(allStepsCountList)
						.floatValue();
				maxminValue[1] = Collections.min(allStepsCountList)
						.floatValue();
			}
		} else {
			maxminValue[0] = 10000.0f;
			maxminValue[1] = 0.0f;
		}

		maxminValueStr[0] = "" + (int) maxminValue[0];
		maxminValueStr[1] = "" + (int) maxminValue[1];

		MyVitalsTrendBean bean = new MyVitalsTrendBean();
		bean.setTimes(times);
		bean.setMaxminValue(maxminValue);
		bean.setMaxminValueStr(maxminValueStr);
		bean.setValues(stepsValues);
		bean.setUnitStr(getContext().getResources().getString(R.string.AMTrends_steps));
		bean.setTrendType(TrendPeriod.TREND_RECENT.ordinal());
		// The headline is the day report's step total, shown as "- -" when the report is missing
		// or reports 0.
		TBAMALResult ALresult = getAMDayRecent();
		int temp = 0;
		if (ALresult != null) {
			temp = ALresult.getAmalSteps();
		}
		bean.setLastOrAvgValue(temp == 0 ? "- -" : temp + "");

		return bean;
	}

	/**
	 * Builds last night's sleep chart with one level value per five-minute record. times already
	 * holds the two end times from getSleepListRecent, and each record's time is appended after
	 * them.
	 */
	private MyVitalsTrendBean generateSleepBean(List<TBAMSResult> list,
			List<Long> times) {
		List<float[]> sleepValueList = new ArrayList<float[]>();
		for (int i = 0; i < list.size(); i++) {
			sleepValueList.add(new float[] { list.get(i).getAmsSleepLevel() });
			times.add(list.get(i).getAmsMeasureTime());
		}

		// each sleep record covers five minutes
		int sleepTime = list.size() * 5;
		// 100 records give 500 minutes, so 8 hours and 20 minutes, formatted as "8, " plus the
		// hour string, then ",20, " plus the minutes string.
		int hours = sleepTime / 60;
		int mins = sleepTime % 60;

		String sleepTimeStr = "";
		if (hours == 0) {
			sleepTimeStr = mins
					+ ", "
					+ getContext().getResources().getString(
							R.string.AMTrends_mins);
		} else {
			sleepTimeStr = hours
					+ ", "
					+ getContext().getResources().getString(
							R.string.AMTrends_h)
					+ "," + mins
					+ ", "
					+ getContext().getResources().getString(
							R.string.AMTrends_mins);
		}

		// With no records the headline becomes the dash form with the hour string.
		sleepTimeStr = sleepTime == 0 ? "- - ,"
				+ getContext().getResources().getString(R.string.AMTrends_h)
				: sleepTimeStr;

		MyVitalsTrendBean bean = new MyVitalsTrendBean();
		bean.setTimes(times);
		// The axis is left at zeros and blank labels.
		bean.setMaxminValue(new float[] { 0, 0 });
		bean.setMaxminValueStr(new String[] { "", "" });
		bean.setValues(sleepValueList);
		bean.setUnitStr("");
		bean.setTrendType(TrendPeriod.TREND_RECENT.ordinal());
		bean.setLastOrAvgValue(sleepTimeStr);
		bean.setMaxRangeValue("");
		bean.setMinRangeValue("");
		return bean;
	}

	/**
	 * Builds the recent PO chart from each Result in query order. The headline is the newest value
	 * truncated to an int.
	 */
	private MyVitalsTrendBean generatePOBean(List<TBSpo2Result> list) {
		List<float[]> values = new ArrayList<float[]>();
		List<Float> newValueList = new ArrayList<Float>();
		List<Long> times = new ArrayList<Long>();

		for (int i = 0; i < list.size(); i++) {
			TBSpo2Result tbResult = list.get(i);

			float[] value = new float[1];
			value[0] = tbResult.getResult();

			values.add(value);
			newValueList.add(value[0]);
			times.add(tbResult.getMeasureTime());
		}

		float[] maxminValue = new float[2];
		String maxminValueStr[] = new String[2];
		String maxRangeValue = "- -";
		String minRangeValue = "- -";
		String lastOrAvgValue = "- -";

		if (newValueList.size() > 0) {
			maxminValue[0] = Collections.max(newValueList).floatValue();
			maxminValue[1] = Collections.min(newValueList).floatValue();

			lastOrAvgValue = ((int) (newValueList.get(0).floatValue())) + "";
		} else {
			maxminValue[0] = (float) 100.0;
			maxminValue[1] = (float) 0.0;
		}

		// flag marks exactly one reading, so that the single-reading axis rules below apply even
		// though max and min are equal anyway.
		boolean flag = false;
		List<Float> list1 = new ArrayList<Float>(newValueList);
		if (list1.size() == 1) {
			flag = true;
		}

		// For one reading or equal readings: a top of 0 gives 100 over 0, a top of 70 or less
		// gives 70 over 0, and a bottom above 70 is lowered to 70. A single reading of 97 gives an
		// axis of 97 over 70, and a single 65 gives 70 over 0.
		if (maxminValue[0] == maxminValue[1] || flag) {
			if (maxminValue[0] == 0) {
				maxminValue[0] = (float) 100.0;
				maxminValue[1] = (float) 0.0;
			} else if (maxminValue[0] <= 70) {
				maxminValue[0] = (float) 70.0;
				maxminValue[1] = (float) 0.0;
			} else if (maxminValue[1] > 70) {
				maxminValue[1] = (float) 70.0;
			}
		}
		// A bottom of exactly 10 becomes 0.
		if (maxminValue[1] == 10.0) {
			maxminValue[1] = (float) 0.0;
		}

		// The labels are whole percentages built from the final axis values.
		maxminValueStr[0] = (int) maxminValue[0] + "%";
		maxminValueStr[1] = (int) maxminValue[1] + "%";

		if (newValueList.size() > 0) {
			maxRangeValue = maxminValueStr[0];
			minRangeValue = maxminValueStr[1];

			// With one reading both range strings show that reading's label, not the lowered axis
			// bottom.
			if (newValueList.size() == 1) {
				maxRangeValue = maxminValueStr[0];
				minRangeValue = maxRangeValue;
			}
		}

		MyVitalsTrendBean bean = new MyVitalsTrendBean();
		bean.setTimes(times);
		bean.setMaxminValue(maxminValue);
		bean.setMaxminValueStr(maxminValueStr);
		bean.setValues(values);
		bean.setUnitStr("%");
		bean.setTrendType(TrendPeriod.TREND_RECENT.ordinal());

		bean.setLastOrAvgValue(lastOrAvgValue);
		bean.setMaxRangeValue(maxRangeValue);
		bean.setMinRangeValue(minRangeValue);

		return bean;
	}

	/**
	 * Builds the recent Therm chart. Every stored result passes through ThermUtils.getThermByUnit
	 * first, so the values, axis and headline are in the user's display unit.
	 */
	private MyVitalsTrendBean generateThermBean(List<TBTS28BResult> list) {
		List<float[]> values = new ArrayList<float[]>();
		List<Float> newValueList = new ArrayList<Float>();
		List<Long> times = new ArrayList<Long>();

		for (int i = 0; i < list.size(); i++) {
			TBTS28BResult tbResult = list.get(i);

			float[] value = new float[1];
			value[0] = ThermUtils.getThermByUnit(tbResult.getResult());

			values.add(value);
			newValueList.add(value[0]);
			times.add(tbResult.getMeasureTime());
		}

		float[] maxminValue = new float[2];
		String maxminValueStr[] = new String[2];
		String maxRangeValue = "- -";
		String minRangeValue = "- -";
		String lastOrAvgValue = "- -";

		if (newValueList.size() > 0) {
			maxminValue[0] = Collections.max(newValueList).floatValue();
			maxminValue[1] = Collections.min(newValueList).floatValue();

			// The headline is the newest converted value as a plain float string, without
			// truncation.
			lastOrAvgValue = newValueList.get(0).floatValue() + "";
		} else {
			// Fallback axis bounds, both converted with getThermByUnit like the readings.
			maxminValue[0] = ThermUtils.getThermByUnit(109.4F);
			maxminValue[1] = ThermUtils.getThermByUnit(93.2F);
		}

		boolean flag = false;
		List<Float> list1 = new ArrayList<Float>(newValueList);
		if (list1.size() == 1) {
			flag = true;
		}

		// For one reading or equal readings the top is that reading and the bottom is the
		// converted lower fallback value.
		if (maxminValue[0] == maxminValue[1] || flag) {
			maxminValue[0] = Collections.max(newValueList).floatValue();
			maxminValue[1] = ThermUtils.getThermByUnit(93.2F);
		}

		// The labels append the unit string to the raw float, with no rounding.
		maxminValueStr[0] = maxminValue[0]
				+ ThermUtils.getThermUnitString(getContext());
		maxminValueStr[1] = maxminValue[1]
				+ ThermUtils.getThermUnitString(getContext());

		if (newValueList.size() > 0) {
			maxRangeValue = maxminValueStr[0];
			minRangeValue = maxminValueStr[1];

			if (newValueList.size() == 1) {
				maxRangeValue = maxminValueStr[0];
				minRangeValue = maxRangeValue;
			}
		}

		MyVitalsTrendBean bean = new MyVitalsTrendBean();
		bean.setTimes(times);
		bean.setMaxminValue(maxminValue);
		bean.setMaxminValueStr(maxminValueStr);
		bean.setValues(values);
		bean.setUnitStr(ThermUtils.getThermUnitString(getContext()));
		bean.setTrendType(TrendPeriod.TREND_RECENT.ordinal());

		bean.setLastOrAvgValue(lastOrAvgValue);
		bean.setMaxRangeValue(maxRangeValue);
		bean.setMinRangeValue(minRangeValue);

		return bean;
	}

	// days month year
	private String[] getBPLastTest() {
		String[] bplastTest = new String[] { "0", "0" };

		BPResultDao bpDao = BPResultDao.getDefault();

		String sql = "select sys,dia from TB_BPResult where iHealthCloud = ?"
				+ " and changeType = 1 order by bpMeasureDate desc limit 1 ";

		try {

			GenericRawResults<String[]> result = bpDao.getDao().queryRaw(sql,
					String.valueOf(userController.getCurrentUserName()));
			List<String[]> bplastTestlist = result.getResults();
			bplastTest = bplastTestlist.get(0);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bplastTest;
	}

	/**
	 * Returns one aggregate row per bucket, newest bucket first. Each row holds max sys, min sys,
	 * max dia, min dia and a timestamp. Day buckets are used unless type is the year ordinal,
	 * which gives calendar-month buckets.
	 */
	private List<String[]> generateBPForDays(int dataCount, int type) {
		List<String[]> listBP = new ArrayList<String[]>();

		Calendar cal = Calendar.getInstance();
		long startTs = 0;
		long endTs = 0;
		// A lenient Calendar rolls hour 24 to 00:00:00 of tomorrow. Milliseconds are kept but
		// dropped by each division by 1000.
		cal.set(Calendar.HOUR_OF_DAY, 24);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);

		BPResultDao bpDao = BPResultDao.getDefault();

		for (int i = 0; i < dataCount; i++) {
			// Stepping back one second gives the bucket end, which is 23:59:59 of today on the
			// first pass.
			cal.add(Calendar.SECOND, -1);
			endTs = cal.getTimeInMillis() / 1000;

			// In year mode, going back a month, jumping to that month's last day and adding one
			// second lands on the 1st of the end's month. From today 23:59:59 that gives the 1st
			// of the current month at 00:00:00. The next pass ends at the previous month's last
			// second.
			if (type == TrendPeriod.TREND_YEAR.ordinal()) {
				cal.add(Calendar.MONTH, -1);
				cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
			} else {
				cal.add(Calendar.DATE, -1);
			}

			// The calendar now sits on the bucket start, so the next pass's minus one second
			// produces the previous bucket's end.
			cal.add(Calendar.SECOND, 1);
			startTs = cal.getTimeInMillis() / 1000;

			// ifnull turns an empty bucket into zeros. The bare bpMeasureDate column yields a date
			// from a matching row, or the query time when none matched. The comparisons are
			// strict, so records exactly at a bucket's start or end second are left out.
			String sql = "select ifnull(max(sys),0), ifnull(min(sys),0),ifnull(max(dia),0),ifnull(min(dia),0), ifnull(bpMeasureDate,strftime('%s','now')) "
					+ "from TB_BPResult where iHealthCloud = ?"
					+ " and changeType = 1 and bpMeasureDate > "
					+ startTs
					+ " and bpMeasureDate < "
					+ endTs;

			try {

				GenericRawResults<String[]> result = bpDao.getDao().queryRaw(sql,
						String.valueOf(userController.getCurrentUserName()));
				List<String[]> results = result.getResults();
				String[] bpValue = results.get(0);

				// A query that throws only prints the exception, and its bucket is left out of the
				// list.
				listBP.add(bpValue);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return listBP;
	}

	/**
	 * Returns two lists for weight. Index 0 holds per-bucket rows of average and timestamp, built
	 * the same way as generateBPForDays. Index 1 holds three one-value rows: max, min and average
	 * over the whole span.
	 */
	private List<List<String[]>> generateHSForDays(int dataCount, int type) {
		List<List<String[]>> lisHs = new ArrayList<List<String[]>>();

		List<String[]> listHs = new ArrayList<String[]>();
		List<String[]> listHsStatistics = new ArrayList<String[]>();

		Calendar cal = Calendar.getInstance();
		long startTs = 0;
		long endTs = 0;
		long minTs = 0;
		long maxTs = 0;
		cal.set(Calendar.HOUR_OF_DAY, 24);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);

		HsLiveResultDao hsDao = new HsLiveResultDao();

		for (int i = 0; i < dataCount; i++) {
			cal.add(Calendar.SECOND, -1);
			endTs = cal.getTimeInMillis() / 1000;
			// maxTs is the end of the newest bucket and minTs the start of the oldest, which
			// together bound the three span queries.
			if (i == 0) {
				maxTs = endTs;
			}

			if (type == TrendPeriod.TREND_YEAR.ordinal()) {
				cal.add(Calendar.MONTH, -1);
				cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
			} else {
				cal.add(Calendar.DATE, -1);
			}

			cal.add(Calendar.SECOND, 1);
			startTs = cal.getTimeInMillis() / 1000;
			if (i == (dataCount - 1)) {
				minTs = startTs;
			}

			// Empty buckets average to 0. The second column is always the query time, so every
			// weight bucket gets the same timestamp. Change type 2 is excluded and weights from 5
			// to 255 inclusive are kept.
			String sql = "select ifnull(avg(WeightValue),0),strftime('%s','now') "
					+ "from TB_WEIGHTONLINERESULT where iHealthID = ?"
					+ " and ChangeType <> 2 and WeightValue >= 5 and WeightValue <= 255 and MeasureTime > "
					+ startTs
					+ " and MeasureTime < " + endTs;

			try {
				GenericRawResults<String[]> result = hsDao.getDao().queryRaw(sql,
						String.valueOf(userController.getCurrentUserName()));
				List<String[]> results = result.getResults();
				String[] hsValue = results.get(0);

				listHs.add(hsValue);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The span statistics use the same filters and strict bounds as the bucket queries, and
		// each returns one row even with no matches.
		String sql1 = "select ifnull(max(WeightValue),0) from TB_WEIGHTONLINERESULT where iHealthID = ?"
				+ " and ChangeType <> 2 and WeightValue >= 5 and WeightValue <= 255 and MeasureTime > "
				+ minTs + " and MeasureTime < " + maxTs;
		String sql2 = "select ifnull(min(WeightValue),0) from TB_WEIGHTONLINERESULT where iHealthID = ?"
				+ " and ChangeType <> 2 and WeightValue >= 5 and WeightValue <= 255 and MeasureTime > "
				+ minTs + " and MeasureTime < " + maxTs;
		String sql3 = "select ifnull(avg(WeightValue),0) from TB_WEIGHTONLINERESULT where iHealthID = ?"
				+ " and ChangeType <> 2 and WeightValue >= 5 and WeightValue <= 255 and MeasureTime > "
				+ minTs + " and MeasureTime < " + maxTs;
		try {
			String userName = String.valueOf(userController.getCurrentUserName());
			GenericRawResults<String[]> result = hsDao.getDao().queryRaw(sql1, userName);
			List<String[]> results = result.getResults();
			String[] hsMaxValue = results.get(0);
			listHsStatistics.add(hsMaxValue);

			result = hsDao.getDao().queryRaw(sql2, userName);
			results = result.getResults();
			String[] hsMinValue = results.get(0);
			listHsStatistics.add(hsMinValue);

			result = hsDao.getDao().queryRaw(sql3, userName);
			results = result.getResults();
			String[] hsAvgValue = results.get(0);
			listHsStatistics.add(hsAvgValue);

		} catch (Exception e) {
			e.printStackTrace();
		}

		lisHs.add(listHs);
		lisHs.add(listHsStatistics);

		return lisHs;
	}

	/**
	 * Same two-list shape as generateHSForDays. It keeps only ChangeType 1 and Result >= 1 rows,
	 * and its bucket timestamp comes from a matching row's MeasureTime, or the query time when the
	 * bucket is empty.
	 */
	private List<List<String[]>> generatePOForDays(int dataCount, int type) {
		List<List<String[]>> listPO = new ArrayList<List<String[]>>();

		List<String[]> lisPort = new ArrayList<String[]>();
		List<String[]> listPortStatistics = new ArrayList<String[]>();

		Calendar cal = Calendar.getInstance();
		long startTs = 0;
		long endTs = 0;
		long minTs = 0;
		long maxTs = 0;
		cal.set(Calendar.HOUR_OF_DAY, 24);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);

		PoLiveResultDao poDao = new PoLiveResultDao();

		for (int i = 0; i < dataCount; i++) {
			cal.add(Calendar.SECOND, -1);
			endTs = cal.getTimeInMillis() / 1000;
			if (i == 0) {
				maxTs = endTs;
			}

			if (type == TrendPeriod.TREND_YEAR.ordinal()) {
				cal.add(Calendar.MONTH, -1);
				cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
			} else {
				cal.add(Calendar.DATE, -1);
			}

			cal.add(Calendar.SECOND, 1);
			startTs = cal.getTimeInMillis() / 1000;
			if (i == (dataCount - 1)) {
				minTs = startTs;
			}

			// The bucket average covers readings strictly inside the bucket. Empty buckets give 0,
			// which the days task filters out of poList.
			String sql = "select ifnull(avg(Result),0),ifnull(MeasureTime,strftime('%s','now')) "
					+ "from TB_Spo2Result where iHealthID = ?"
					+ " and ChangeType = 1 and MeasureTime > " + startTs
					+ " and MeasureTime < " + endTs
					+ " and Result >= 1";

			try {
				GenericRawResults<String[]> result = poDao.getDao().queryRaw(sql,
						String.valueOf(userController.getCurrentUserName()));
				List<String[]> results = result.getResults();
				String[] hsValue = results.get(0);

				lisPort.add(hsValue);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String sql1 = "select ifnull(max(Result),0) from TB_Spo2Result where iHealthID = ?"
				+ " and ChangeType = 1 and MeasureTime > " + minTs
				+ " and MeasureTime < " + maxTs + " and Result >= 1";
		String sql2 = "select ifnull(min(Result),0) from TB_Spo2Result where iHealthID = ?"
				+ " and ChangeType = 1 and MeasureTime > " + minTs
				+ " and MeasureTime < " + maxTs + " and Result >= 1";
		String sql3 = "select ifnull(avg(Result),0) from TB_Spo2Result where iHealthID = ?"
				+ " and ChangeType = 1 and MeasureTime > " + minTs
				+ " and MeasureTime < " + maxTs + " and Result >= 1";
		try {
			String userName = String.valueOf(userController.getCurrentUserName());
			GenericRawResults<String[]> result = poDao.getDao().queryRaw(sql1, userName);
			List<String[]> results = result.getResults();
			String[] hsMaxValue = results.get(0);
			listPortStatistics.add(hsMaxValue);

			result = poDao.getDao().queryRaw(sql2, userName);
			results = result.getResults();
			String[] hsMinValue = results.get(0);
			listPortStatistics.add(hsMinValue);

			result = poDao.getDao().queryRaw(sql3, userName);
			results = result.getResults();
			String[] hsAvgValue = results.get(0);
			listPortStatistics.add(hsAvgValue);

		} catch (Exception e) {
			e.printStackTrace();
		}

		listPO.add(lisPort);
		listPO.add(listPortStatistics);

		return listPO;
	}

	/**
	 * Same two-list shape for Therm rows matched by UsedUsername with ChangeType 1 and no value
	 * filter. The averages stay in the stored unit and are converted by the caller.
	 */
	private List<List<String[]>> generateThermForDays(int dataCount, int type) {
		List<List<String[]>> listTherm = new ArrayList<List<String[]>>();

		List<String[]> lisTs28b = new ArrayList<String[]>();
		List<String[]> listTs28bStatistics = new ArrayList<String[]>();

		Calendar cal = Calendar.getInstance();
		long startTs = 0;
		long endTs = 0;
		long minTs = 0;
		long maxTs = 0;
		cal.set(Calendar.HOUR_OF_DAY, 24);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);

		TS28BResultDao ts28bDao = new TS28BResultDao();

		for (int i = 0; i < dataCount; i++) {
			cal.add(Calendar.SECOND, -1);
			endTs = cal.getTimeInMillis() / 1000;
			if (i == 0) {
				maxTs = endTs;
			}

			if (type == TrendPeriod.TREND_YEAR.ordinal()) {
				cal.add(Calendar.MONTH, -1);
				cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
			} else {
				cal.add(Calendar.DATE, -1);
			}

			cal.add(Calendar.SECOND, 1);
			startTs = cal.getTimeInMillis() / 1000;
			if (i == (dataCount - 1)) {
				minTs = startTs;
			}

			String sql = "select ifnull(avg(Result),0),ifnull(MeasureTime,strftime('%s','now')) "
					+ "from TB_TS28B_Result where UsedUsername = ?"
					+ " and ChangeType = 1 and MeasureTime > " + startTs
					+ " and MeasureTime < " + endTs;

			try {
				GenericRawResults<String[]> result = ts28bDao.getDao().queryRaw(sql,
						String.valueOf(userController.getCurrentUserName()));
				List<String[]> results = result.getResults();
				String[] ts28bValue = results.get(0);

				lisTs28b.add(ts28bValue);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String sql1 = "select ifnull(max(Result),0) from TB_TS28B_Result where UsedUsername = ?"
				+ " and ChangeType = 1 and MeasureTime > " + minTs
				+ " and MeasureTime < " + maxTs;
		String sql2 = "select ifnull(min(Result),0) from TB_TS28B_Result where UsedUsername = ?"
				+ " and ChangeType = 1 and MeasureTime > " + minTs
				+ " and MeasureTime < " + maxTs;
		String sql3 = "select ifnull(avg(Result),0) from TB_TS28B_Result where UsedUsername = ?"
				+ " and ChangeType = 1 and MeasureTime > " + minTs
				+ " and MeasureTime < " + maxTs;
		try {
			String userName = String.valueOf(userController.getCurrentUserName());
			GenericRawResults<String[]> result = ts28bDao.getDao().queryRaw(sql1, userName);
			List<String[]> results = result.getResults();
			String[] hsMaxValue = results.get(0);
			listTs28bStatistics.add(hsMaxValue);

			result = ts28bDao.getDao().queryRaw(sql2, userName);
			results = result.getResults();
			String[] hsMinValue = results.get(0);
			listTs28bStatistics.add(hsMinValue);

			result = ts28bDao.getDao().queryRaw(sql3, userName);
			results = result.getResults();
			String[] hsAvgValue = results.get(0);
			listTs28bStatistics.add(hsAvgValue);

		} catch (Exception e) {
			e.printStackTrace();
		}

		listTherm.add(lisTs28b);
		listTherm.add(listTs28bStatistics);

		return listTherm;
	}

	/**
	 * Builds the days BP bean. values holds one row per bucket of sys max, sys min, dia max and
	 * dia min, with zeros for empty buckets. newSysList and newDiaList hold only the positive
	 * entries.
	 */
	private MyVitalsTrendBean generateBPForDaysBean(float lastBPSys,
			float lastBPDia, List<float[]> values, List<Long> times,
			List<Float> newSysList, List<Float> newDiaList, int trendType) {

		int unit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit()
				.getBpUnit();
		String unitStr = getContext().getResources().getString(
				unit == 0 ? R.string.input_bp_sys_unit
						: R.string.input_bp_sys_unit2);

		float[] maxminValue = new float[2];
		String maxminValueStr[] = new String[2];
		if (values.size() > 0) {
			List<Float> list = new ArrayList<Float>();
			// Zeros are skipped so empty buckets do not pull the axis bottom to 0. Buckets with
			// sys 130 and 118 and dia 85 and 75 give an axis of 130 over 75.
			for (int i = 0; i < values.size(); i++) {
				for (int j = 0; j < values.get(i).length; j++) {
					float value = values.get(i)[j];
					if (value != 0) {
						list.add(value);
					}
				}
			}
			if (list.size() > 0) {
				maxminValue[0] = Collections.max(list).floatValue();
				maxminValue[1] = Collections.min(list).floatValue();
			} else {
				maxminValue[0] = 260;
				maxminValue[1] = 40;
			}
			// Goal widening works as in generateBPBean: the high goal only raises the top, and the
			// low goal only lowers the bottom when positive.
			if (mGoalBP[0] > maxminValue[0]) {
				maxminValue[0] = mGoalBP[0];
			}
			if (mGoalBP[1] < maxminValue[1] && mGoalBP[1] > 0) {
				maxminValue[1] = mGoalBP[1];
			}

			if (maxminValue[0] == 0 && maxminValue[1] == 0) {
				maxminValue[0] = 260;
				maxminValue[1] = 40;
			}
		}else{
            maxminValue[0] = 260;
            maxminValue[1] = 40;
        }

		if (unit == 0) {
			maxminValueStr[0] = "" + (int) maxminValue[0];
			maxminValueStr[1] = "" + (int) maxminValue[1];
		} else {
			maxminValueStr[0] = "" + Method.MmghToKpa(maxminValue[0]);
			maxminValueStr[1] = "" + Method.MmghToKpa(maxminValue[1]);
		}

		String maxBPRangeStr = "        -          ";
		String minBPRangeStr = "        -          ";

		// The sys range spans every bucket's max and min. Buckets with sys 118 to 130 and 122 to
		// 140 show "118 - 140".
		if (newSysList.size() != 0) {
			float sysmax = Collections.max(newSysList).floatValue();
			float sysmin = Collections.min(newSysList).floatValue();
			maxBPRangeStr = unit == 0 ? (int) sysmin + " - " + (int) sysmax
					: Method.MmghToKpa(sysmin) + " - " + Method.MmghToKpa(sysmax);
		}

		if (newDiaList.size() != 0) {
			float diamax = Collections.max(newDiaList).floatValue();
			float diamin = Collections.min(newDiaList).floatValue();

			minBPRangeStr = unit == 0 ? (int) diamin + " - " + (int) diamax
					: Method.MmghToKpa(diamin) + " - " + Method.MmghToKpa(diamax);
		}

		// The headline uses the newest stored reading overall, not an average over the span. It
		// shows "- -/- -" when either part is 0 or no bucket in the span had a reading.
		String lastOrAvgValue = unit == 0 ? (int) (lastBPSys) + "/"
				+ (int) (lastBPDia) : Method.MmghToKpa(lastBPSys) + "/"
				+ Method.MmghToKpa(lastBPDia);

		MyVitalsTrendBean bean = new MyVitalsTrendBean();
		bean.setGoals(new String[] { String.valueOf(mGoalBP[0]),
				String.valueOf(mGoalBP[1]) });
		bean.setTimes(times);
		bean.setMaxminValue(maxminValue);
		bean.setMaxminValueStr(maxminValueStr);
		bean.setValues(values);
		bean.setUnitStr(unitStr);
		bean.setTrendType(trendType);

		bean.setLastOrAvgValue(lastBPSys == 0 || lastBPDia == 0
				|| newSysList.size() == 0 ? "- -/- -" : lastOrAvgValue);
		bean.setMaxRangeValue(maxBPRangeStr);
		bean.setMinRangeValue(minBPRangeStr);

		return bean;
	}

	/**
	 * Builds the days weight bean from the span max, min and average strings returned by
	 * generateHSForDays. newWeightList holds the bucket averages that were positive.
	 */
	private MyVitalsTrendBean generateHSForDaysBean(String max, String min,
			String avg, List<float[]> values, List<Long> times,
			List<Float> newWeightList, int trendType) {

		float[] maxminValue = new float[2];
		String maxminValueStr[] = new String[2];

		HsUnit user_unit = userController.getCurrentUserWeightUnit();
		String unitStr = user_unit.toString();

		maxminValue[0] = Float.valueOf(max);
		maxminValue[1] = Float.valueOf(min);

		// The goal widens the axis. Max 72 and min 70 with goal 65 give an axis of 72 over 65.
		if (Float.valueOf(max) < weightGoal) {
			maxminValue[0] = weightGoal;
		}
		if (weightGoal < Float.valueOf(min)) {
			maxminValue[1] = weightGoal;
		}

		String maxRangeValue = "- -";
		String minRangeValue = "- -";
		// Statistics of 0 or less, which is what ifnull gives with no rows, show "- -" instead of
		// a converted weight.
		maxRangeValue = Float.valueOf(max) > 0 ? HsTools
				.convertKgWeightToUserByUnit(max, user_unit) : "- -";
		minRangeValue = Float.valueOf(min) > 0 ? HsTools
				.convertKgWeightToUserByUnit(min, user_unit) : "- -";

		String lastOrAvgValue = "- -";

		// The headline is the span average, shown only when at least one bucket had a weight.
		// Otherwise the fixed fallback axis replaces any goal widening.
		if (newWeightList.size() > 0) {
			lastOrAvgValue = HsTools
					.convertKgWeightToUserByUnit(avg, user_unit);
		} else {
			maxminValue[0] = (float) 255.0;
			maxminValue[1] = (float) 5.0;

			maxRangeValue = "- -";
			minRangeValue = "- -";
		}

		maxminValueStr[0] = HsTools.convertKgWeightToUserByUnit(
				maxminValue[0] + "", user_unit);
		maxminValueStr[1] = HsTools.convertKgWeightToUserByUnit(
				maxminValue[1] + "", user_unit);

		MyVitalsTrendBean bean = new MyVitalsTrendBean();
		bean.setGoals(new String[] { String.valueOf(weightGoal) });
		bean.setTimes(times);
		bean.setMaxminValue(maxminValue);
		bean.setMaxminValueStr(maxminValueStr);
		bean.setValues(values);
		bean.setUnitStr(unitStr);
		bean.setTrendType(trendType);

		bean.setLastOrAvgValue(lastOrAvgValue);
		bean.setMaxRangeValue(maxRangeValue);
		bean.setMinRangeValue(minRangeValue);

		return bean;
	}

	/**
	 * Builds the days PO bean from span statistics. The axis rules match generatePOBean except for
	 * the single-reading case.
	 */
	private MyVitalsTrendBean generatePOForDaysBean(String max, String min,
			String avg, List<float[]> values, List<Long> times,
			List<Float> newValueList, int trendType) {

		float[] maxminValue = new float[2];
		String maxminValueStr[] = new String[2];

		maxminValue[0] = Float.valueOf(max);
		maxminValue[1] = Float.valueOf(min);

		String maxRangeValue = "- -";
		String minRangeValue = "- -";

		String lastOrAvgValue = "- -";

		if (newValueList.size() > 0) {
			// The span average is truncated to an int, so 96.8 shows as "96".
			lastOrAvgValue = ((int) Float.valueOf(avg).floatValue()) + "";
		} else {
			maxminValue[0] = (float) 100.0;
			maxminValue[1] = (float) 0.0;
		}

		// For an equal max and min: 0 gives 100 over 0, 70 or less gives 70 over 0, and above 70
		// lowers the bottom to 70. A span where every reading is 98 gives 98 over 70.
		if (maxminValue[0] == maxminValue[1]) {
			if (maxminValue[0] == 0) {
				maxminValue[0] = (float) 100.0;
				maxminValue[1] = (float) 0.0;
			} else if (maxminValue[0] <= 70) {
				maxminValue[0] = (float) 70.0;
				maxminValue[1] = (float) 0.0;
			} else if (maxminValue[1] > 70) {
				maxminValue[1] = (float) 70.0;
			}
		}
		if (maxminValue[1] == 10.0) {
			maxminValue[1] = (float) 0.0;
		}

		maxminValueStr[0] = (int) maxminValue[0] + "%";
		maxminValueStr[1] = (int) maxminValue[1] + "%";

		// The range strings repeat the axis labels, including any bottom lowered to 70 above.
		if (newValueList.size() > 0) {
			maxRangeValue = maxminValueStr[0];
			minRangeValue = maxminValueStr[1];
		}

		MyVitalsTrendBean bean = new MyVitalsTrendBean();
		bean.setTimes(times);
		bean.setMaxminValue(maxminValue);
		bean.setMaxminValueStr(maxminValueStr);
		bean.setValues(values);
		bean.setUnitStr("%");
		bean.setTrendType(trendType);

		bean.setLastOrAvgValue(lastOrAvgValue);
		bean.setMaxRangeValue(maxRangeValue);
		bean.setMinRangeValue(minRangeValue);

		return bean;
	}

	/**
	 * Builds the days Therm bean. The span max, min and average are converted with getThermByUnit
	 * before any comparison, so every threshold below is converted the same way.
	 */
	private MyVitalsTrendBean generateThermForDaysBean(String max, String min,
			String avg, List<float[]> values, List<Long> times,
			List<Float> newValueList, int trendType) {

		float[] maxminValue = new float[2];
		String maxminValueStr[] = new String[2];

		maxminValue[0] = ThermUtils.getThermByUnit(Float.valueOf(max));
		maxminValue[1] = ThermUtils.getThermByUnit(Float.valueOf(min));

		String maxRangeValue = "- -";
		String minRangeValue = "- -";

		String lastOrAvgValue = "- -";

		if (newValueList.size() > 0) {
			lastOrAvgValue = "" + ThermUtils.getThermByUnit(Float.valueOf(avg));
		} else {
			maxminValue[0] = ThermUtils.getThermByUnit(109.4F);
			maxminValue[1] = ThermUtils.getThermByUnit(93.2F);
		}

		// For an equal max and min: 0 gives the fallback axis. A value at or below the converted
		// lower bound becomes the top, with 0 as the bottom. A value above it keeps its top and
		// lowers the bottom to that bound.
		if (maxminValue[0] == maxminValue[1]) {
			if (maxminValue[0] == 0) {
				maxminValue[0] = ThermUtils.getThermByUnit(109.4F);
				maxminValue[1] = ThermUtils.getThermByUnit(93.2F);
			} else if (maxminValue[0] <= ThermUtils.getThermByUnit(93.2F)) {
				maxminValue[0] = ThermUtils.getThermByUnit(93.2F);
				maxminValue[1] = (float) 0.0;
			} else if (maxminValue[1] > ThermUtils.getThermByUnit(93.2F)) {
				maxminValue[1] = ThermUtils.getThermByUnit(93.2F);
			}
		}

		// The labels append the unit string to the raw converted floats.
		maxminValueStr[0] = maxminValue[0]
				+ ThermUtils.getThermUnitString(getContext());
		maxminValueStr[1] = maxminValue[1]
				+ ThermUtils.getThermUnitString(getContext());

		if (newValueList.size() > 0) {
			maxRangeValue = maxminValueStr[0];
			minRangeValue = maxminValueStr[1];
		}

		MyVitalsTrendBean bean = new MyVitalsTrendBean();
		bean.setTimes(times);
		bean.setMaxminValue(maxminValue);
		bean.setMaxminValueStr(maxminValueStr);
		bean.setValues(values);
		bean.setUnitStr(ThermUtils.getThermUnitString(getContext()));
		bean.setTrendType(trendType);

		bean.setLastOrAvgValue(lastOrAvgValue);
		bean.setMaxRangeValue(maxRangeValue);
		bean.setMinRangeValue(minRangeValue);

		return bean;
	}

	/**
	 * Background loader for week, month and year trends. The fields collect per-metric series,
	 * span statistics and no-data flags during doInBackground, and onPostExecute reads the flags.
	 */
	private class MyVitalsTrendDaysTask extends
			AsyncTask<Void, Integer, List<MyVitalsTrendBean>> {
		float lastBPSys;
		float lastBPDia;
		List<Float> sysList = new ArrayList<Float>();
		List<Float> diaList = new ArrayList<Float>();
		List<Long> timesBP = new ArrayList<Long>();
		List<float[]> valuesBP = new ArrayList<float[]>();

		List<Long> timesWeight = new ArrayList<Long>();
		List<float[]> valuesWeight = new ArrayList<float[]>();
		List<Float> weightList = new ArrayList<Float>();
		String maxWeight;
		String minWeight;
		String avgWeight;

		List<Long> timesStep = new ArrayList<Long>();
		List<float[]> valuesStep = new ArrayList<float[]>();
		List<TBAMALResult> listAMALResult = new ArrayList<TBAMALResult>();
		List<Float> maxminStepList = new ArrayList<Float>();
		float maxStep;
		String avgStep;

		List<Long> timesSleep = new ArrayList<Long>();
		List<float[]> valuesSleep = new ArrayList<float[]>();
		List<TBAMSLResult> listAMSLResult = new ArrayList<TBAMSLResult>();
		List<Float> maxminSleepList = new ArrayList<Float>();
		float maxSleep;
		float minSleep;
		float avgSleep;
		String avgSleepStr;

		List<Long> timesPO = new ArrayList<Long>();
		List<float[]> valuesPO = new ArrayList<float[]>();
		List<Float> poList = new ArrayList<Float>();
		String maxPO;
		String minPO;
		String avgPO;

		List<Long> timesTherm = new ArrayList<Long>();
		List<float[]> valuesTherm = new ArrayList<float[]>();
		List<Float> thermList = new ArrayList<Float>();
		String maxTherm;
		String minTherm;
		String avgTherm;

		boolean bpNoData = false;
		boolean hsNoData = false;
		boolean amNoData = false;
		boolean poNoData = false;
		boolean sleepNoData = false;
		boolean thermNoData = false;

		int type;

		/**
		 * Writes the outer dataCount, which every generate*ForDays call and the step and sleep
		 * loops of this run read.
		 */
		public MyVitalsTrendDaysTask(int type) {
			this.type = type;
			if (type == TrendPeriod.TREND_WEEK.ordinal()) {
				dataCount = 7;
			} else if (type == TrendPeriod.TREND_MONTH.ordinal()) {
				dataCount = 30;
			} else if (type == TrendPeriod.TREND_YEAR.ordinal()) {
				dataCount = 12;
			}
		}

		/**
		 * Runs on the UI thread before the background work, so the dialog shows before any query
		 * starts.
		 */
		@Override
		protected void onPreExecute() {
			if (mListener != null) {
				mListener.showDialog();
			}
			super.onPreExecute();
		}

		@Override
		protected List<MyVitalsTrendBean> doInBackground(Void... params) {
			// The goals must be loaded before the bean builders at the end of this method, because
			// those builders read mGoalBP and weightGoal.
			mGoalBP = scanBPDataBase();
			weightGoal = getCurrentUserWeightGoal();

			String[] bpLastTest = getBPLastTest();
			lastBPSys = Float.valueOf(bpLastTest[0]);
			lastBPDia = Float.valueOf(bpLastTest[1]);
			List<String[]> bpListSource = generateBPForDays(dataCount, type);
			List<List<String[]>> listHs = generateHSForDays(dataCount, type);
			List<List<String[]>> listPO = generatePOForDays(dataCount, type);
			List<List<String[]>> listTherm = generateThermForDays(dataCount,
					type);

			// Each bucket keeps its four values, zeros included, so values and times keep one
			// entry per bucket. Only positive values go to sysList and diaList.
			for (int i = 0; i < bpListSource.size(); i++) {
				String[] bpValue = bpListSource.get(i);
				float sys = Float.valueOf(bpValue[0]);
				float sysmin = Float.valueOf(bpValue[1]);
				float dia = Float.valueOf(bpValue[2]);
				float diamin = Float.valueOf(bpValue[3]);

				float value[] = new float[] { sys, sysmin, dia, diamin };
				if (sys > 0)
					sysList.add(sys);
				if (sysmin > 0)
					sysList.add(sysmin);
				if (dia > 0)
					diaList.add(dia);
				if (diamin > 0)
					diaList.add(diamin);

				// Column 4 is the bucket timestamp picked by the SQL.
				timesBP.add(Long.valueOf(bpValue[4]));
				valuesBP.add(value);
			}

			for (int j = 0; j < listHs.get(0).size(); j++) {
				String[] hsValue = listHs.get(0).get(j);
				float weightfloat = Float.valueOf(hsValue[0]);

				float value[] = new float[] { weightfloat };
				timesWeight.add(Long.valueOf(hsValue[1]));
				valuesWeight.add(value);
				// weightList collects only buckets with a positive average, and its size later
				// decides hsNoData and whether a headline is shown.
				if (weightfloat > 0) {
					weightList.add(weightfloat);
				}
			}

			// The statistics rows come in the order max, min, average, each with a single column.
			String[] max = listHs.get(1).get(0);
			String[] min = listHs.get(1).get(1);
			String[] avg = listHs.get(1).get(2);

			maxWeight = max[0];
			minWeight = min[0];
			avgWeight = avg[0];

			for (int j = 0; j < listPO.get(0).size(); j++) {
				String[] poValue = listPO.get(0).get(j);
				float po = Float.valueOf(poValue[0]);

				float value[] = new float[] { po };
				timesPO.add(Long.valueOf(poValue[1]));
				valuesPO.add(value);
				if (po > 0) {
					poList.add(po);
				}
			}

			max = listPO.get(1).get(0);
			min = listPO.get(1).get(1);
			avg = listPO.get(1).get(2);

			maxPO = max[0];
			minPO = min[0];
			avgPO = avg[0];

			for (int j = 0; j < listTherm.get(0).size(); j++) {
				String[] ts28b = listTherm.get(0).get(j);
				// Only positive averages are converted, so empty buckets stay at exactly 0 and
				// stay out of thermList.
				float ts28bfloat = Float.parseFloat(ts28b[0]) > 0 ? ThermUtils
						.getThermByUnit(Float.valueOf(ts28b[0])) : 0;

				float value[] = new float[] { ts28bfloat };
				timesTherm.add(Long.valueOf(ts28b[1]));
				valuesTherm.add(value);
				if (ts28bfloat > 0) {
					thermList.add(ts28bfloat);
				}
			}

			max = listTherm.get(1).get(0);
			min = listTherm.get(1).get(1);
			avg = listTherm.get(1).get(2);

			maxTherm = max[0];
			minTherm = min[0];
			avgTherm = avg[0];

			// The static counter is reset for this run. Each goal-reached day found below adds
			// one, and the step bean reports the total.
			AmTrendsTools.numOverGoal = 0;
			// Any type other than week and month takes this year path, which uses calendar months.
			if (type != TrendPeriod.TREND_WEEK.ordinal()
					&& type != TrendPeriod.TREND_MONTH.ordinal()) {
				Calendar calendar = Calendar.getInstance();
				long currentTS = System.currentTimeMillis() / 1000;
				String todayDate = PublicMethod.TS2String(currentTS).split(" ")[0]
						+ " 23:59:59";
				// endTime is today 23:59:59. The year view loads day reports from the 1st of the
				// oldest month shown up to it, and all of them feed the over-goal count.
				long endTime = PublicMethod.String2TS(todayDate);

				calendar.setTimeInMillis(endTime * 1000);
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				// From midnight today, going back 12 months, moving to that month's last day and
				// adding one day lands on the 1st of the month after it. The step reports
				// therefore cover the current month plus the 11 before it.
				calendar.add(Calendar.MONTH, -12);
				calendar.set(Calendar.DATE,
						calendar.getActualMaximum(Calendar.DATE));
				calendar.add(Calendar.DATE, 1);

				// Step
				listAMALResult = AMALResultDao.getDefault()
						.queryAmDayReportByMeasuretimeDesc(
								AppsDeviceParameters.CurrentUser_Name,
								calendar.getTimeInMillis() / 1000, endTime);

				// Restarts from 00:00:00 of tomorrow, the same anchor the generate*ForDays loops
				// use.
				calendar.setTimeInMillis(System.currentTimeMillis());
				calendar.set(Calendar.HOUR_OF_DAY, 24);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				// end of the newest month and start of the oldest month
				long startdDate = 0;
				long lastDate = 0;
				long stepEndTime = 0;
				long stepStartTime = 0;

				// Builds calendar-month buckets, newest first. On the first pass the end is today
				// 23:59:59 and the start is the 1st of the current month at 00:00:00. On
				// later passes the end is the last second of the previous month and the start is
				// that month's 1st at 00:00:00. Both queries in this loop use inclusive bounds.
				for (int i = 0; i < dataCount; i++) {
					calendar.add(Calendar.SECOND, -1);
					if (i != 0) {
						calendar.set(Calendar.DATE,
								calendar.getActualMaximum(Calendar.DATE));
						stepStartTime = calendar.getTimeInMillis() / 1000;
						stepEndTime = stepStartTime;
						calendar.add(Calendar.SECOND, 1);
						calendar.add(Calendar.DATE, -1);
						calendar.set(Calendar.DATE,
								calendar.getActualMinimum(Calendar.DATE));
						stepStartTime = calendar.getTimeInMillis() / 1000;
					} else {
						stepEndTime = calendar.getTimeInMillis() / 1000;
						calendar.add(Calendar.SECOND, 1);
						calendar.add(Calendar.DATE, -1);
						calendar.set(Calendar.DATE, 1);
						stepStartTime = calendar.getTimeInMillis() / 1000;
					}

					// startdDate keeps the newest month's end and lastDate the oldest month's
					// start. The summary queries after the loop use them as the whole-span bounds.
					if (i == 0) {
						startdDate = stepEndTime;
					}
					if (i == dataCount - 1) {
						lastDate = stepStartTime;
					}

					// Averages the day reports of the month whose steps are positive and whose
					// change type is not 2, with inclusive bounds. The second column is a matching
					// row's time, or the query time when none matched.
					String sql_step = "select ifnull(avg(amalSteps),0),"
							+ "ifnull(amalMeasureTime,strftime('%s','now'))"
							+ " from TB_AmalResult where iHealthCloud = ?"
							+ " and amalMeasureTime >= " + stepStartTime
							+ " and amalMeasureTime <= " + stepEndTime
							+ " and TB_amalChangeType <> 2 and amalSteps > 0 ";

					// The inner query sums awake, sleep and deep sleep per local date of the sleep
					// end time. The outer query averages those daily sums over the month. With no
					// rows the end time falls back to the month's stepEndTime.
					String sql_sleep = "select ifnull(avg(awake),0),"
							+ "ifnull(avg(sleep),0)," + "ifnull(avg(deelsleep),0),"
							+ "ifnull(endtime," + stepEndTime + ")"
							+ " from (select ifnull(sum(TB_amslAwake),0) as awake, ifnull(sum(TB_amslSleep),0) as sleep, ifnull(sum(TB_amslDeepSleep),0) as deelsleep,"
							+ "ifnull(TB_amslSleepEndTime," + stepEndTime + ") as endtime"
							+ " from TB_AmslResult where ihealthCloud = ?"
							+ " and TB_amslSleepEndTime >= " + stepStartTime
							+ " and TB_amslSleepEndTime <= " + stepEndTime
							+ " group by DATE(TB_amslSleepEndTime,'unixepoch','localtime'))";

					try {
						String userName = String.valueOf(userController.getCurrentUserName());
						AMALResultDao amalResultDao = AMALResultDao
								.getDefault();
						GenericRawResults<String[]> result = amalResultDao.getDao()
								.queryRaw(sql_step, userName);
						List<String[]> results = result.getResults();
						String[] stepValue = results.get(0);
						// The monthly average is rounded to whole steps before it is stored.
						float step_2 = Math.round(Float.valueOf(stepValue[0]));
						float[] steps = { step_2 };
						timesStep.add(Long.valueOf(stepValue[1]));
						valuesStep.add(steps);
						if (steps[0] > 0) {
							maxminStepList.add(steps[0]);
						}

						result = amalResultDao.getDao().queryRaw(sql_sleep, userName);
						List<String[]> results_2 = result.getResults();
						float sleep = Float.valueOf(results_2.get(0)[0])
								+ Float.valueOf(results_2.get(0)[1])
								+ Float.valueOf(results_2.get(0)[2]);
						// Multiplying by 5 turns record counts into minutes, matching
						// generateSleepBean's five-minute records. Averages of 60, 20 and 16 give
						// 300, 100 and 80, and a total of 480 minutes goes into maxminSleepList.
						float[] sleeps = { Float.valueOf(results_2.get(0)[0]) * 5, Float.valueOf(results_2.get(0)[1]) * 5,
								Float.valueOf(results_2.get(0)[2]) * 5 };
						valuesSleep.add(sleeps);
						if (sleep * 5 > 0) {
							maxminSleepList.add(sleep * 5);
						}
						timesSleep.add(Long.valueOf(results_2.get(0)[3]));

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Span-wide step average and maximum over lastDate to startdDate, with the same
				// filters as the monthly query. avgStep and maxStep feed the year headline and max
				// range.
				try {
					String userName = String.valueOf(userController.getCurrentUserName());
					String sql = "select ifnull(avg(amalSteps),0),"
							+ "ifnull(amalMeasureTime,strftime('%s','now'))"
							+ " from TB_AmalResult where iHealthCloud = ?"
							+ " and amalMeasureTime >= " + lastDate
							+ " and amalMeasureTime <= " + startdDate
							+ " and TB_amalChangeType <> 2 and amalSteps > 0 ";

					String sql_max = "select ifnull(max(amalSteps),0),"
							+ "ifnull(amalMeasureTime,strftime('%s','now'))"
							+ " from TB_AmalResult where iHealthCloud = ?"
							+ " and amalMeasureTime >= " + lastDate
							+ " and amalMeasureTime <= " + startdDate
							+ " and TB_amalChangeType <> 2 and amalSteps > 0 ";

					AMALResultDao amalResultDao = AMALResultDao
							.getDefault();
					GenericRawResults<String[]> result = amalResultDao.getDao()
							.queryRaw(sql, userName);
					List<String[]> results = result.getResults();
					String[] averageValue = results.get(0);

					avgStep = averageValue[0];

					GenericRawResults<String[]> result_max = amalResultDao.getDao()
							.queryRaw(sql_max, userName);
					List<String[]> results_max = result_max.getResults();
					String[] maxValue = results_max.get(0);

					maxStep = Float.valueOf(maxValue[0]);

					// Daily sleep totals in record counts, reduced to max, min and average. The
					// query has no time bound, so it covers every date of the user's sleep
					// records.
					String sqlSum = "select max(sleepall),min(sleepall),avg(sleepall) from (select sum(TB_amslAwake + TB_amslSleep + TB_amslDeepSleep) as sleepall "
							+ ",TB_amslSleepEndTime as time "
							+ ",date(TB_amslSleepEndTime,'unixepoch','localtime') as sleep_date "
							+ ",ihealthCloud as ihealthCloud "
							+ "from TB_AmslResult where ihealthCloud = ?"
							+ " group by sleep_date  order by TB_amslSleepEndTime desc)";

					List<String[]> results_sleepAll = AMSLResultDao
							.getDefault().getDao().queryRaw(sqlSum, userName)
							.getResults();
					String[] sleep = results_sleepAll.get(0);
					maxSleep = Float.valueOf(sleep[0]);
					minSleep = Float.valueOf(sleep[1]);
					avgSleep = Float.valueOf(sleep[2]);

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// The week and month path loads raw day reports and sleep results, then buckets
				// them by day of year in the else branch below.
				Calendar calendar = Calendar.getInstance();
				long currentTS = System.currentTimeMillis() / 1000;
				String todayDate = PublicMethod.TS2String(currentTS).split(" ")[0]
						+ " 23:59:59";
				long endTime = PublicMethod.String2TS(todayDate);
				long startTime = 0;

				calendar.setTimeInMillis(endTime * 1000);
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				// The switch uses the literals 1 and 2. Case 1 goes back six days and case 2 back
				// 29, so with today included the range covers 7 or 30 days. Any other value leaves
				// startTime at 0.
				switch (type) {
				case 1:
					calendar.add(Calendar.DAY_OF_MONTH, -6);
					startTime = calendar.getTimeInMillis() / 1000;
					break;

				case 2:
					calendar.add(Calendar.DAY_OF_MONTH, -29);
					startTime = calendar.getTimeInMillis() / 1000;
					break;
				}

				// Step
				listAMALResult = AMALResultDao.getDefault()
						.queryAmDayReportByMeasuretimeDesc(
								AppsDeviceParameters.CurrentUser_Name,
								startTime, endTime);

				// Sleep
				listAMSLResult
						.addAll(AMSLResultDao.getDefault()
								.queryAmSleepResultForPagedLoading(
										AppsDeviceParameters.CurrentUser_Name,
										startTime, endTime));
			}

			String maxSleepStr = "";
			String minSleepStr = "";
			GoalActiveDao dao;
			List<TBGoalActive> tbGoalActives;
			int goalActive_temp = 0;

			if (type != TrendPeriod.TREND_WEEK.ordinal()
					&& type != TrendPeriod.TREND_MONTH.ordinal()) {
				// count the days that reached the step goal
				for (int i = 0; i < listAMALResult.size(); i++) {
					dao = GoalActiveDao.getDefault();
					tbGoalActives = dao.queryGoalActiveByTsForListAndResult(
							AppsDeviceParameters.CurrentUser_Name,
							listAMALResult.get(i).getAmalMeasureTime());
					// goalActive_temp is not reset per report. A report with no goal row reuses
					// the goal found for an earlier report, or 10000 when none has been found yet.
					if (ListUtils.isAvailableList(tbGoalActives)) {
						goalActive_temp = tbGoalActives.get(0)
								.getGoalActivePlanSteps();
					}
					if (goalActive_temp == 0) {
						goalActive_temp = 10000;
					}
					if (listAMALResult.get(i).getAmalSteps() >= goalActive_temp) {
						AmTrendsTools.numOverGoal += 1;
					}
				}

				// The int cast applies to maxSleep before the multiplication. A maxSleep of 100
				// records gives 500 minutes, shown as 8 plus the hour string, then 20 plus the
				// minutes string, with no separators.
				int hours = (int) maxSleep * 5 / 60;
				int mins = (int) maxSleep * 5 % 60;
				maxSleepStr = hours == 0 ? mins + getContext().getResources().getString(R.string.AMTrends_mins) : 
					hours + getContext().getResources().getString(R.string.AMTrends_h) + mins + getContext()
						.getResources().getString(R.string.AMTrends_mins);
				if (maxSleep == 0) {
					maxSleepStr = "- -";
				}
				hours = (int) minSleep * 5 / 60;
				mins = (int) minSleep * 5 % 60;
				minSleepStr = hours == 0 ? mins + getContext().getResources().getString(R.string.AMTrends_mins) : 
					hours + getContext().getResources().getString(R.string.AMTrends_h) + mins + getContext()
						.getResources().getString(R.string.AMTrends_mins);
				if (minSleep == 0) {
					minSleepStr = "- -";
				}
				// The average is rounded after conversion to minutes and uses comma separators,
				// like the recent sleep headline.
				int avg_hours = Math.round(avgSleep * 5) / 60;
				int avg_mins = Math.round(avgSleep * 5) % 60;
				avgSleepStr = avg_hours == 0 ? avg_mins + "," + getContext().getResources().getString(R.string.AMTrends_mins) : 
					avg_hours + "," + getContext().getResources().getString(R.string.AMTrends_h) + "," + avg_mins + ","
						+ getContext().getResources().getString(R.string.AMTrends_mins);
			} else {
				// Counts goal-reached days as in the year path, then fills day-of-year maps for
				// steps and sleep.
				Map<Integer, Integer> stepsCountMap = new LinkedHashMap<Integer, Integer>();
				Map<Integer, Integer> stepsCountMap_all = new LinkedHashMap<Integer, Integer>();
				Calendar calendar = Calendar.getInstance();
				for (int i = 0; i < listAMALResult.size(); i++) {
					TBAMALResult tbamalResult = listAMALResult.get(i);
					dao = GoalActiveDao.getDefault();
					tbGoalActives = dao.queryGoalActiveByTsForListAndResult(
							AppsDeviceParameters.CurrentUser_Name,
							listAMALResult.get(i).getAmalMeasureTime());
					if (ListUtils.isAvailableList(tbGoalActives)) {
						goalActive_temp = tbGoalActives.get(0)
								.getGoalActivePlanSteps();
					}
					if (goalActive_temp == 0) {
						goalActive_temp = 10000;
					}
					if (listAMALResult.get(i).getAmalSteps() >= goalActive_temp) {
						AmTrendsTools.numOverGoal += 1;
					}

					// Keyed by day of year, so a later report on the same day replaces the
					// earlier one.
					calendar.setTimeInMillis(tbamalResult.getAmalMeasureTime() * 1000);
					stepsCountMap.put(calendar.get(Calendar.DAY_OF_YEAR),
							tbamalResult.getAmalSteps());
				}

				calendar.setTimeInMillis(System.currentTimeMillis());
				// sleep
				Map<Integer, Integer[]> sleepCountMap = new LinkedHashMap<Integer, Integer[]>();
				Map<Integer, Integer[]> sleepCountMap_all = new LinkedHashMap<Integer, Integer[]>();
				Calendar sleepCalendar = Calendar.getInstance();
				String currDate = "";
				String changeDate = "";
				int awake = 0, sleepValue = 0, deepSleep = 0;
				// records ending on the same date are summed up
				for (int i = 0; i < listAMSLResult.size(); i++) {
					TBAMSLResult sleepResult = listAMSLResult.get(i);
					// The map key is the day of year of the measure time, while grouping goes by
					// the end date. Records ending on one date must be adjacent in the list for
					// their counts to be summed into one entry.
					long sleepTs = sleepResult.getAmslMeasureTime();
					sleepCalendar.setTimeInMillis(sleepTs * 1000);
					changeDate = PublicMethod.TS2DateString(sleepResult.getAmslSleepEndTime());
					awake += sleepResult.getAmslAwake();
					sleepValue += sleepResult.getAmslSleep();
					deepSleep += sleepResult.getAmslDeepSleep();
					if (i != listAMSLResult.size() - 1) {
						currDate = PublicMethod.TS2DateString(listAMSLResult.get(i + 1).getAmslSleepEndTime());
						if (changeDate.equals(currDate)) {
							continue;
						}
						// The summed counts are stored as minutes. The sums are reset only after
						// an entry is emitted, so the continue above carries them into the next
						// record of the same end date.
						sleepCountMap.put(sleepCalendar.get(Calendar.DAY_OF_YEAR),
								new Integer[] { awake * 5, sleepValue * 5, deepSleep * 5 });
					} else {
						sleepCountMap.put(sleepCalendar.get(Calendar.DAY_OF_YEAR),
								new Integer[] { awake * 5, sleepValue * 5, deepSleep * 5 });
					}
					awake = 0;
					sleepValue = 0;
					deepSleep = 0;
				}

				// Builds dataCount day slots from today backwards. Every slot's time is now minus
				// i days, which keeps the current time of day instead of midnight.
				for (int i = 0; i < dataCount; i++) {
					int date = calendar.get(Calendar.DAY_OF_YEAR);
					// 当天运动数据
					timesStep.add(calendar.getTimeInMillis() / 1000);
					// 当天睡眠数据
					timesSleep.add(calendar.getTimeInMillis() / 1000);
					// Days without a report get 0 steps, and days without sleep get three zero
					// parts.
					if (stepsCountMap.get(date) == null) {
						stepsCountMap_all.put(date, 0);
					} else
						stepsCountMap_all.put(date, stepsCountMap.get(date));
					if (sleepCountMap.get(date) == null) {
						sleepCountMap_all.put(date, new Integer[] { 0, 0, 0 });
					} else
						sleepCountMap_all.put(date, sleepCountMap.get(date));
					calendar.add(Calendar.DAY_OF_MONTH, -1);
				}

				// The LinkedHashMap was filled newest first, so valuesStep index 0 is today.
				Iterator<Map.Entry<Integer, Integer>> it = stepsCountMap_all
						.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<Integer, Integer> entry = it.next();
					int values = entry.getValue();
					float[] value = new float[] { values };
					valuesStep.add(value);
					if (value[0] > 0) {
						maxminStepList.add(value[0]);
					}
				}

				Iterator<Map.Entry<Integer, Integer[]>> it2 = sleepCountMap_all
						.entrySet().iterator();
				while (it2.hasNext()) {
					Map.Entry<Integer, Integer[]> entry = it2.next();
					float[] values = new float[] {
							entry.getValue()[0], entry.getValue()[1],
							entry.getValue()[2] };
					float sumSleep = values[0] + values[1] + values[2];
					valuesSleep.add(values);
					// Only days with some sleep count toward maxminSleepList, which later decides
					// sleepNoData and the axis.
					if (sumSleep > 0) {
						maxminSleepList.add(sumSleep);
					}
				}

			}

			// maxminStepList only ever receives positive values, so the check inside the loop
			// never excludes an entry and count equals the list size.
			float sum = 0;
			int count = 0;
			for (int i = 0; i < maxminStepList.size(); i++) {
				if (maxminStepList.get(i) > 0) {
					sum += maxminStepList.get(i);
					count++;
				}
			}
			if (type == TrendPeriod.TREND_WEEK.ordinal()
					|| type == TrendPeriod.TREND_MONTH.ordinal()) {
				// Integer division: 25000 steps over 3 days gives 8333. A zero sum shows "- -" and
				// also means count is 0, so no division happens.
				avgStep = sum == 0 ? "- -" : (int) sum / count + "";
			} else if (type == TrendPeriod.TREND_YEAR.ordinal()) {
				// In year mode avgStep holds the span average string from SQL, which is parsed and
				// truncated here.
				float step = Float.valueOf(avgStep);
				avgStep = step > 0 ? (int) step + "" : "- -";
			}

			float[] maxminStepValue = new float[2];
			String maxminStepValueStr[] = new String[2];

			// Because the list holds only positive values, isListElementGreaterThanZero is false
			// for any nonempty list, so the real max and min set the axis.
			if (maxminStepList.size() > 0) {
				if (isListElementGreaterThanZero(maxminStepList)) {
					maxminStepValue[0] = 10000.0f;
					maxminStepValue[1] = 0.0f;
				} else {
					maxminStepValue[0] = Collections.max(maxminStepList)
							.floatValue();
					maxminStepValue[1] = Collections.min(maxminStepList)
							.floatValue();
				}
			} else {
				maxminStepValue[0] = 10000.0f;
				maxminStepValue[1] = 0.0f;
			}

			// A single value or equal values would give a flat axis, so the bottom drops to 0. One
			// day of 6000 steps gives 6000 over 0.
			if (maxminStepValue[0] == maxminStepValue[1]) {
				maxminStepValue[1] = 0.0f;
			}

			maxminStepValueStr[0] = "" + (int) maxminStepValue[0];
			maxminStepValueStr[1] = "" + (int) maxminStepValue[1];

			float[] maxminSleepValue = new float[2];
			String[] maxminSleepValueStr = new String[2];
			float[] sleepSum = new float[2];
			// sleepSum keeps the real max and min in minutes, and then the axis bottom is forced
			// to 0.
			if (maxminSleepList.size() > 0
					&& !isListElementGreaterThanZero(maxminSleepList)) {
				maxminSleepValue[0] = Collections.max(maxminSleepList)
						.floatValue();
				maxminSleepValue[1] = Collections.min(maxminSleepList)
						.floatValue();
				sleepSum[0] = maxminSleepValue[0];
				sleepSum[1] = maxminSleepValue[1];
				maxminSleepValue[1] = 0.0f;
				// 总睡眠时间
				int temp = (int) sleepSum[0] / 60;
				int hours = temp;
				int mins = (int) sleepSum[0] % 60;
				// Week and month build their strings here. Year keeps the strings built from the
				// all-dates sleep query.
				if (type != TrendPeriod.TREND_YEAR.ordinal()) {
					maxSleepStr = hours == 0 ? mins + getContext().getResources().getString(R.string.AMTrends_mins) : 
						hours + getContext().getResources().getString(R.string.AMTrends_h) + mins + getContext()
							.getResources().getString(R.string.AMTrends_mins);
					if (sleepSum[0] == 0){
						maxSleepStr = "- -";
					}
					temp = (int) sleepSum[1] / 60;
					hours = temp;
					mins = (int) sleepSum[1] % 60;
					minSleepStr = hours == 0 ? mins + getContext().getResources().getString(R.string.AMTrends_mins) : 
						hours + getContext().getResources().getString(R.string.AMTrends_h) + mins + getContext().getResources()
							.getString(R.string.AMTrends_mins);
					if (sleepSum[1] == 0){
						minSleepStr = "- -";
					}
					int sum_sleep = 0;
					for (int i = 0; i < maxminSleepList.size(); i++) {
						sum_sleep = (int) (sum_sleep + maxminSleepList.get(i));
					}
					// The list is nonempty on this path, so the size is never 0. Totals of 480,
					// 420 and 390 minutes average 430, shown as 7 hours 10 minutes.
					int avg_sleep = sum_sleep / maxminSleepList.size();
					int avg_mins = avg_sleep % 60;
					int avg_hours = avg_sleep / 60;
					avgSleepStr = avg_hours == 0 ? avg_mins + "," + getContext().getResources().getString(R.string.AMTrends_mins) : 
						avg_hours + "," + getContext().getResources().getString(R.string.AMTrends_h) + "," + avg_mins + ","
							+ getContext().getResources().getString(R.string.AMTrends_mins);
				}
			} else {
				// With no sleep the axis runs from 1440 minutes down to 0, and in year mode these
				// dash strings replace the ones built earlier.
				maxminSleepValue[0] = 1440.0f;
				maxminSleepValue[1] = 0.0f;
				avgSleepStr = "- - ," +  getContext().getResources().getString(R.string.AMTrends_mins);
				maxSleepStr = "- -";
				minSleepStr = "- -";
			}
			
			maxminStepValueStr[0] = "" + (int) maxminStepValue[0];
			maxminStepValueStr[1] = "" + (int) maxminStepValue[1];
			// The top label is the axis top in minutes divided by 60 through Method.getFloat. The
			// bottom label is the raw bottom, which is always 0 here.
			maxminSleepValueStr[0] = "" + Method.getFloat(maxminSleepValue[0] / 60);
			maxminSleepValueStr[1] = "" + Method.getFloat(maxminSleepValue[1]);

			MyVitalsTrendBean beanStep = new MyVitalsTrendBean();
			beanStep.setTimes(timesStep);
			beanStep.setMaxminValue(maxminStepValue);
			beanStep.setMaxminValueStr(maxminStepValueStr);
			beanStep.setValues(valuesStep);
			beanStep.setUnitStr(getContext().getResources().getString(R.string.AMTrends_steps));
			beanStep.setTrendType(type);
			beanStep.setLastOrAvgValue(avgStep);
			// Week and month show the largest daily total, while year shows the span maximum from
			// SQL.
			if (type == TrendPeriod.TREND_WEEK.ordinal()
					|| type == TrendPeriod.TREND_MONTH.ordinal()) {
				beanStep.setMaxRangeValue(maxminStepList.size() == 0 ? 
						"- -" : (int) Collections.max(maxminStepList).floatValue() + "");
			} else if (type == TrendPeriod.TREND_YEAR.ordinal()) {
				beanStep.setMaxRangeValue(maxStep == 0 ? "- -" : "" + (int)maxStep);
			}
			String numOverGoalStr = AmTrendsTools.numOverGoal == 0 ? "- -"
					: "" + AmTrendsTools.numOverGoal;

			// The min range slot carries the count of goal-reached days. When steps exist a count
			// of 0 shows as "0", and when the list is empty a count of 0 shows as "- -".
			if (maxminStepList.size() > 0) {
				beanStep.setMinRangeValue(AmTrendsTools.numOverGoal + "");
			} else {
				beanStep.setMinRangeValue(numOverGoalStr);
			}

			MyVitalsTrendBean beanSleep = new MyVitalsTrendBean();
			beanSleep.setTimes(timesSleep);
			beanSleep.setMaxminValue(maxminSleepValue);
			beanSleep.setMaxminValueStr(maxminSleepValueStr);
			beanSleep.setValues(valuesSleep);
			beanSleep.setUnitStr("");
			beanSleep.setTrendType(type);
			beanSleep.setLastOrAvgValue(avgSleepStr);
			beanSleep.setMaxRangeValue(maxSleepStr);
			beanSleep.setMinRangeValue(minSleepStr);

			// This bean order must match the flag order built in onPostExecute.
			List<MyVitalsTrendBean> listBeans = new ArrayList<MyVitalsTrendBean>();
			listBeans.add(generateBPForDaysBean(lastBPSys, lastBPDia,
					valuesBP, timesBP, sysList, diaList, type));
			listBeans.add(generateHSForDaysBean(maxWeight, minWeight, avgWeight,
					valuesWeight, timesWeight, weightList, type));
			listBeans.add(beanStep);
			listBeans.add(beanSleep);
			listBeans.add(generatePOForDaysBean(maxPO, minPO, avgPO,
					valuesPO, timesPO, poList, type));
			listBeans.add(generateThermForDaysBean(maxTherm, minTherm, avgTherm,
					valuesTherm, timesTherm, thermList, type));

			// A metric is flagged as having no data when none of its buckets had a positive value.
			bpNoData = sysList.size() > 0 ? false : true;
			hsNoData = weightList.size() > 0 ? false : true;
			amNoData = maxminStepList.size() > 0 ? false : true;
			sleepNoData = maxminSleepList.size() > 0 ? false : true;
			poNoData = poList.size() > 0 ? false : true;
			thermNoData = thermList.size() > 0 ? false : true;

			return listBeans;
		}

		/**
		 * Runs on the UI thread. It closes the dialog before delivery and sends the flags in the
		 * same order as the beans.
		 */
		@Override
		protected void onPostExecute(List<MyVitalsTrendBean> result) {
			super.onPostExecute(result);
			if (mListener != null) {
				mListener.closeDialog();
				List<Boolean> listDataFlags = new ArrayList<Boolean>();
				listDataFlags.add(bpNoData);
				listDataFlags.add(hsNoData);
				listDataFlags.add(amNoData);
				listDataFlags.add(sleepNoData);
				listDataFlags.add(poNoData);
				listDataFlags.add(thermNoData);
				mListener.onTrendDateReceive(result, listDataFlags);
			}
		}
	}

	/**
	 * Background loader for the recent view. It keeps the raw rows so that doInBackground can
	 * derive the no-data flags from their sizes.
	 */
	private class MyVitalsTrendRecentTask extends
			AsyncTask<Void, Integer, List<MyVitalsTrendBean>> {

		List<TBBPResult> listBP = new ArrayList<TBBPResult>();
		List<TBHsOnlineResult> listHS = new ArrayList<TBHsOnlineResult>();
		List<TBAMAResult> listAM = new ArrayList<TBAMAResult>();
		List<TBAMSResult> listSleep = new ArrayList<TBAMSResult>();
		List<TBSpo2Result> listPO = new ArrayList<TBSpo2Result>();
		List<TBTS28BResult> listTherm = new ArrayList<TBTS28BResult>();
		List<Long> timesSleep = new ArrayList<Long>();

		boolean bpNoData = false;
		boolean hsNoData = false;
		boolean amNoData = false;
		boolean poNoData = false;
		boolean thermNoData = false;
		boolean sleepNoData = false;

		@Override
		protected void onPreExecute() {
			if (mListener != null) {
				mListener.showDialog();
			}
			super.onPreExecute();
		}

		@Override
		protected List<MyVitalsTrendBean> doInBackground(Void... params) {
			// The goals are loaded first because generateBPBean and generateHSBean read the outer
			// fields.
			mGoalBP = scanBPDataBase();
			weightGoal = getCurrentUserWeightGoal();

			listBP = getBPListRecent();
			listHS = getHSListRecent();
			listAM = getAMListRecent();
			// timesSleep receives two end times here, and generateSleepBean then appends one time
			// per detail row.
			listSleep = getSleepListRecent(timesSleep);
			listPO = getPOListRecent();
			listTherm = getThermListRecent();

			// Flags come from raw row counts. amNoData reflects only whether today had step detail
			// rows, whatever their step values.
			bpNoData = listBP.size() > 0 ? false : true;
			hsNoData = listHS.size() > 0 ? false : true;
			amNoData = listAM.size() > 0 ? false : true;
			poNoData = listPO.size() > 0 ? false : true;
			sleepNoData = listSleep.size() > 0 ? false : true;
			thermNoData = listTherm.size() > 0 ? false : true;

			List<MyVitalsTrendBean> listBeans = new ArrayList<MyVitalsTrendBean>();
			listBeans.add(generateBPBean(listBP));
			listBeans.add(generateHSBean(listHS));
			listBeans.add(generateAMBean(listAM));
			listBeans.add(generateSleepBean(listSleep, timesSleep));
			listBeans.add(generatePOBean(listPO));
			listBeans.add(generateThermBean(listTherm));

			return listBeans;
		}

		@Override
		protected void onPostExecute(List<MyVitalsTrendBean> result) {
			super.onPostExecute(result);
			if (mListener != null) {
				mListener.closeDialog();
				List<Boolean> listDataFlags = new ArrayList<Boolean>();
				listDataFlags.add(bpNoData);
				listDataFlags.add(hsNoData);
				listDataFlags.add(amNoData);
				listDataFlags.add(sleepNoData);
				listDataFlags.add(poNoData);
				listDataFlags.add(thermNoData);
				mListener.onTrendDateReceive(result, listDataFlags);
			}
		}
	}

	/**
	 * Asks the weight plan DAO for the latest goal as of now, for the current user name.
	 */
	public float getCurrentUserWeightGoal() {
		float goal = 0.0f;
		GoalWeightPlanDao dao = new GoalWeightPlanDao();
		long time = System.currentTimeMillis() / 1000;
		goal = dao.selectLatestWeightGoal(userController.getCurrentUserName(),
				time);
		return goal;
	}

	/**
	 * Reads the BP goal in effect now. It returns the high and low targets, or zeros when
	 * getBPGoal gives null.
	 */
	private int[] scanBPDataBase() {
		int[] goalRs = new int[2];
		TBGoalBP p = null;

		long ts_now_seconds = System.currentTimeMillis() / 1000;
		p = BPDataBaseUtils.getDefault().getBPGoal(ts_now_seconds);
		if (p != null) {
			goalRs[0] = p.getGoalBPTargetHP();
			goalRs[1] = p.getGoalBPTargetLP();
		}

		return goalRs;
	}

	/**
	 * Despite the name, it returns true only when no element is positive, which includes an empty
	 * list, and returns false at the first positive element. For example, 0, 0, 5 gives false and
	 * 0, 0 gives true.
	 */
	public boolean isListElementGreaterThanZero(List<Float> list) {
		boolean isTrue = false;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) > 0) {
				return isTrue = false;
			}
		}
		return isTrue = true;
	}

}
