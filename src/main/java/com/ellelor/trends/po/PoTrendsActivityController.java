/*
 * Builds pulse-oximeter trend data for the current user and delivers it to a listener as three
 * TrendBeans, always in the order oxygen saturation (Result column), pulse rate (PR) and PI. A
 * period of TREND_RECENT reads the newest seven stored readings; week, month and year instead
 * query a per-day or per-month average for each bucket, plus one max/min over the whole span. The
 * database work runs in an AsyncTask, with the listener's dialog shown before and closed after.
 * The day-based task writes the shared dataCount field in its constructor and snapshots it, so
 * setListener should be called before getBPTrendDate or the result is dropped.
 */
package com.ellelor.trends.po;

import android.content.Context;
import android.os.AsyncTask;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2Result;
import com.ellelor.db.ormlite.ormliteBeanDao.po.PoLiveResultDao;
import com.ellelor.main.controller.UserController;
import com.ellelor.trends.hs.common.TrendPeriod;
import com.ellelor.trends.listener.OnTrendDateListener;
import com.ellelor.trends.utils.TrendBean;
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

public class PoTrendsActivityController extends BaseController{
	/**
	 * Receives showDialog, closeDialog and onTrendDateReceive; while null, tasks still run but
	 * their results are discarded.
	 */
	private OnTrendDateListener listener;
	private UserController userController;
	/**
	 * Bucket count written by each POTrendDaysTask constructor (7, 30 or 12); for any other period
	 * it keeps the previous value, which is 0 before the first week/month/year request.
	 */
	private int dataCount;
	
	/**
	 * The user controller supplies the iHealthID that every query filters on.
	 */
	public PoTrendsActivityController(Context context) {
		super(context);
		userController = new UserController(context);
	}
	
	/**
	 * Nothing to prepare here; all state is created in the constructor or per request.
	 */
	@Override
	protected void init() {
		
	}
	
	/**
	 * Set before requesting data, since each task reads this field when it starts and again when
	 * it finishes.
	 */
	public void setListener(OnTrendDateListener listener) {
		this.listener = listener;
	}

	
	/**
	 * Only the TREND_RECENT ordinal takes the newest-readings path; every other value goes to the
	 * bucketed task, whose constructor decides the bucket count. Each call starts its task on a
	 * newly created cached thread pool.
	 */
	public void getBPTrendDate(int trendPeriod) {
		if(trendPeriod == TrendPeriod.TREND_RECENT.ordinal()){
			new POTrendRecentTask().executeOnExecutor(Executors
					.newCachedThreadPool());
		} else {
			new POTrendDaysTask(trendPeriod).executeOnExecutor(Executors
					.newCachedThreadPool());
		}
	}

	

	/**
	 * 读取当前用户最新的7条血氧测量记录
	 * @return
	 */
	private List<TBSpo2Result> getPOListRecent() {
		// Stays empty if the query throws, so the caller then builds beans from the empty-input
		// defaults.
		List<TBSpo2Result> list = new ArrayList<TBSpo2Result>();
		Calendar calendar = Calendar.getInstance();
		Calendar nextDay = Calendar.getInstance();
		nextDay.set(Calendar.HOUR_OF_DAY, 0);
		nextDay.set(Calendar.MINUTE, 0);
		nextDay.set(Calendar.SECOND, 0);
		nextDay.add(Calendar.DATE, 1);
		try {
			PoLiveResultDao dao = new PoLiveResultDao();
			QueryBuilder<TBSpo2Result, Integer> queryBuilder = dao.getQueryBuilder();
			Where<TBSpo2Result, Integer> where = queryBuilder.where();
			where.eq("iHealthID", userController.getCurrentUserName());
			where.and().eq("ChangeType", ChangeType.STORE);
			// Upper bound is now plus one day, in seconds, because MeasureTime is compared against
			// epoch seconds.
			calendar.add(Calendar.DATE, 1);
			// Newest first with a limit of seven, so the result and the times list built from it
			// run from latest to oldest.
			queryBuilder.orderBy("MeasureTime", false);
			// 取最新的7条数据
			queryBuilder.limit(7L);
			where.and().gt("MeasureTime", 0L);
			where.and().lt("MeasureTime", calendar.getTimeInMillis() / 1000);
			where.and().ge("Result", 1);
			// Only conditions with Result of at least 1 and a positive MeasureTime reach this
			// list.
			list = dao.select(queryBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 由最近的测量记录生成血氧、脉率、PI三组趋势数据
	 * @param results
	 * @return
	 */
	private List<TrendBean> generatePOBean(List<TBSpo2Result> results) {
		// Each reading becomes a one-element float array for the chart, while the parallel Float
		// lists feed Collections.max and min.
		List<float[]> pos = new ArrayList<float[]>();
		List<float[]> prs = new ArrayList<float[]>();
		List<float[]> pis = new ArrayList<float[]>();

		List<Float> poList2 = new ArrayList<Float>();
		List<Float> prList2 = new ArrayList<Float>();
		List<Float> piList2 = new ArrayList<Float>();

		List<Long> times = new ArrayList<Long>();

		for (int i = 0; i < results.size(); i++) {
			TBSpo2Result pOResult = results.get(i);
			float[] poArr = new float[1];
			float[] prArr = new float[1];
			float[] piArr = new float[1];
			poArr[0] = pOResult.getResult();
			prArr[0] = pOResult.getPR();
			piArr[0] = pOResult.getPI();
			poList2.add(poArr[0]);
			prList2.add(prArr[0]);
			piList2.add(piArr[0]);
			pos.add(poArr);
			prs.add(prArr);
			pis.add(piArr);
			// Times keep the query order, newest first, and line up index for index with the three
			// value lists.
			times.add(pOResult.getMeasureTime());
		}

		float[] poMaxminValue = new float[2];
		String[] poMaxminValuesStr = new String[2];
		
		float[] prMaxminValue = new float[2];
		String[] prMaxminValuesStr = new String[2];
		
		float[] piMaxminValue = new float[2];
		String[] piMaxminValuesStr = new String[2];

		// With no readings the saturation axis defaults to 100 down to 0.
		if(pos.size() > 0){
			poMaxminValue[0] = Collections.max(poList2);
			poMaxminValue[1] = Collections.min(poList2);
		}else{
			poMaxminValue[0] = 100;
			poMaxminValue[1] = 0;
		}
		
		List<float[]> listSp = new ArrayList<float[]>(pos);
		boolean isSinglePoint = listSp.size() == 1;
		// A flat or single-point range is widened: one reading of 98 gives max 98, min 70; one
		// reading of 65 gives 70 and 0; a zero max resets to 100 and 0. Two different readings
		// such as 95 and 97 keep 97 and 95.
		if (poMaxminValue[0] == poMaxminValue[1] || isSinglePoint) {
			if (poMaxminValue[0] == 0) {
				poMaxminValue[0] = 100;
				poMaxminValue[1] = 0;
			} else if(poMaxminValue[0] <= 70){
				poMaxminValue[0] = 70;
				poMaxminValue[1] = 0;
			} else if (poMaxminValue[1] > 70) {
				poMaxminValue[1] = 70;
			}
		}
		// A computed minimum of exactly 10 is pulled down to 0.
		if (poMaxminValue[1] == 10) {
			poMaxminValue[1] = 0;
		}

		// Pulse-rate axis: equal max and min, for example all 72, becomes 72 down to 0; no
		// readings gives 180 down to 0.
		if(prs.size() > 0){
			prMaxminValue[0] = Collections.max(prList2);
			prMaxminValue[1] = Collections.min(prList2);
			if (prMaxminValue[0] == prMaxminValue[1]) {
				prMaxminValue[1] = 0;
			}
		}else{
			prMaxminValue[0] = 180;
			prMaxminValue[1] = 0;
		}
		
		// PI axis follows the same equal-values rule, defaulting to 100 down to 0 when empty.
		if(pis.size() > 0){
			piMaxminValue[0] = Collections.max(piList2);
			piMaxminValue[1] = Collections.min(piList2);
			if (piMaxminValue[0] == piMaxminValue[1]) {
				piMaxminValue[1] = 0;
			}
		}else{
			piMaxminValue[0] = 100;
			piMaxminValue[1] = 0;
		}
		
		// Labels truncate rather than round, so a maximum of 97.6 is shown as "97%".
		poMaxminValuesStr[0] = ((int) poMaxminValue[0]) + "%";
		poMaxminValuesStr[1] = ((int) poMaxminValue[1]) + "%";
		
		prMaxminValuesStr[0] = ((int) prMaxminValue[0]) + "";
		prMaxminValuesStr[1] = ((int) prMaxminValue[1]) + "";
		
		// PI keeps a fractional label, formatted through Method.getFloat instead of an int cast.
		piMaxminValuesStr[0] = Method.getFloat(piMaxminValue[0]) + "";
		piMaxminValuesStr[1] = Method.getFloat(piMaxminValue[1]) + "";

		TrendBean poTrendBean = new TrendBean();
		// All three beans share the same times list instance.
		poTrendBean.setTimes(times);
		poTrendBean.setMaxminValue(poMaxminValue);
		poTrendBean.setMaxminValueStr(poMaxminValuesStr);
		poTrendBean.setValues(pos);
		poTrendBean.setUnitStr("");
		poTrendBean.setTrendType(TrendPeriod.TREND_RECENT.ordinal());

		TrendBean prTrendBean = new TrendBean();
		prTrendBean.setTimes(times);
		prTrendBean.setMaxminValue(prMaxminValue);
		prTrendBean.setMaxminValueStr(prMaxminValuesStr);
		prTrendBean.setValues(prs);
		// Only the pulse-rate bean carries a unit string, taken from the HSTrends_bmp resource.
		prTrendBean.setUnitStr(getContext().getResources().getString(R.string.HSTrends_bmp));
		prTrendBean.setTrendType(TrendPeriod.TREND_RECENT.ordinal());

		TrendBean piTrendBean = new TrendBean();
		piTrendBean.setTimes(times);
		piTrendBean.setMaxminValue(piMaxminValue);
		piTrendBean.setMaxminValueStr(piMaxminValuesStr);
		piTrendBean.setValues(pis);
		piTrendBean.setUnitStr("");
		piTrendBean.setTrendType(TrendPeriod.TREND_RECENT.ordinal());
		
		// The listener receives saturation, pulse rate and PI at indexes 0, 1 and 2.
		List<TrendBean> whList = new ArrayList<TrendBean>();
		whList.add(poTrendBean);
		whList.add(prTrendBean);
		whList.add(piTrendBean);

		return whList;
	}

	
	/**
	 * Runs the newest-seven query and bean building off the UI thread, then hands the beans to the
	 * listener on the UI thread.
	 */
	private class POTrendRecentTask extends AsyncTask<Void, Integer, List<TrendBean>> {

		@Override
		protected void onPreExecute() {
			// Listener is re-checked in each phase, so a listener set after start only receives
			// the post-execute calls.
			if (listener != null) {
				listener.showDialog();
			}
			super.onPreExecute();
		}

		@Override
		protected List<TrendBean> doInBackground(Void... params) {
			// Both the query and getContext resource lookups in generatePOBean happen on the
			// background thread.
			List<TBSpo2Result> poList1 = getPOListRecent();
			return generatePOBean(poList1);
		}

		@Override
		protected void onPostExecute(List<TrendBean> result) {
			super.onPostExecute(result);
			// The dialog is closed before the data is delivered.
			if (listener != null) {
				listener.closeDialog();
				listener.onTrendDateReceive(result);
			}
		}
	}
	
	/**
	 * Builds week, month or year trends: one averaged point per bucket for each measure, plus a
	 * single span-wide max/min per measure that sets the axis.
	 */
	private class POTrendDaysTask extends AsyncTask<Void, Integer, List<TrendBean>> {
		int type;
		int count;
		/**
		 * Per-measure accumulators filled in doInBackground and passed straight into the beans, so
		 * a task instance serves one execution only.
		 */
		List<Long> timesPo = new ArrayList<Long>();
		List<float[]> valuesPo = new ArrayList<float[]>();
		List<String[]> maxminPo = new ArrayList<String[]>();
		
		List<Long> timesPr = new ArrayList<Long>();
		List<float[]> valuesPr = new ArrayList<float[]>();
		List<String[]> maxminPr = new ArrayList<String[]>();
		
		List<Long> timesPi = new ArrayList<Long>();
		List<float[]> valuesPi = new ArrayList<float[]>();
		List<String[]> maxminPi = new ArrayList<String[]>();

		/**
		 * Week gives 7 daily buckets, month 30 daily buckets and year 12 calendar-month buckets,
		 * all counted back from today.
		 */
		public POTrendDaysTask(int type) {
			super();
			this.type = type;
			if(type == TrendPeriod.TREND_WEEK.ordinal()){
				dataCount = 7;
			} else if(type == TrendPeriod.TREND_MONTH.ordinal()){
				dataCount = 30;
			} else if(type == TrendPeriod.TREND_YEAR.ordinal()){
				dataCount = 12;
			}
			// Copied so the bucket count stays fixed for this task even if another task later
			// rewrites dataCount.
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
		protected List<TrendBean> doInBackground(Void... params) {
			// Each list holds one row per bucket, index 0 being the bucket that ends today; a
			// bucket whose query fails is missing, so the three lists can differ in length.
			List<String[]> poList = generatePOForDays(count, type);
			List<String[]> prList = generatePRForDays(count, type);
			List<String[]> piList = generatePIForDays(count, type);
			
			// Each of these lists holds at most one row covering the whole span.
			maxminPo = getMaxminPO(count, type);
			maxminPr = getMaxminPR(count, type);
			maxminPi = getMaxminPI(count, type);
			
			// Row column 0 is the bucket average as text, column 1 its timestamp in epoch seconds.
			for (int i = 0; i < poList.size(); i++) {
				String[] strings = poList.get(i);
				float[] floats = new float[2];
				// Only index 0 is filled; index 1 stays 0.
				floats[0] = Float.valueOf(strings[0]);
				// A bucket with no readings has average 0 and, through the ifnull in the query,
				// the current time as its timestamp.
				timesPo.add(Long.valueOf(strings[1]));
				valuesPo.add(floats);
			}
			
			for (int i = 0; i < prList.size(); i++) {
				String[] strings = prList.get(i);
				float[] floats = new float[2];
				floats[0] = Float.valueOf(strings[0]);
				timesPr.add(Long.valueOf(strings[1]));
				valuesPr.add(floats);
			}
			
			for (int i = 0; i < piList.size(); i++) {
				String[] strings = piList.get(i);
				float[] floats = new float[2];
				floats[0] = Float.valueOf(strings[0]);
				timesPi.add(Long.valueOf(strings[1]));
				valuesPi.add(floats);
			}

			// Same result order as the recent path: saturation, pulse rate, PI.
			List<TrendBean> whList = new ArrayList<TrendBean>();
			TrendBean poBean = generatePOForDaysBean(maxminPo, timesPo, valuesPo, type);
			TrendBean prBean = generatePRForDaysBean(maxminPr, timesPr, valuesPr, type);
			TrendBean piBean = generatePIForDaysBean(maxminPi, timesPi, valuesPi, type);
			whList.add(poBean);
			whList.add(prBean);
			whList.add(piBean);

			return whList;
		}

		@Override
		protected void onPostExecute(List<TrendBean> result) {
			super.onPostExecute(result);
			if (listener != null) {
				listener.closeDialog();
				listener.onTrendDateReceive(result);
			}
		}
	}
	
	/**
	 * 根据所选周、月、年获得平均值数据
	 * 
	 * @param count
	 * @param type
	 *            周、月、年
	 * @return
	 */
	private List<String[]> generatePOForDays(int count, int type) {
		// Walks backwards one bucket at a time from the end of today, running one average query
		// per bucket and collecting its single row.
		List<String[]> list = new ArrayList<String[]>();
		// 今天结束时刻
		Calendar calendar = Calendar.getInstance();
		// Setting hour 24 rolls the lenient Calendar over to midnight at the start of tomorrow,
		// the point the walk begins from.
		calendar.set(Calendar.HOUR_OF_DAY, 24);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		for (int i = 0; i < count; i++) {
			// 减去1秒，得到本段的结束时间
			calendar.add(Calendar.SECOND, -1);
			String sql;
			// After the one-second step this is 23:59:59 of the bucket's last day, in epoch
			// seconds.
			long endTime = calendar.getTimeInMillis() / 1000;
			// Year example: from 23:59:59 today, going back a month and jumping to that month's
			// last day gives 23:59:59 on the last day of the previous month; the extra second then
			// lands on 00:00:00 of the current month's first day, so the first bucket spans the
			// month so far.
			if (type == TrendPeriod.TREND_YEAR.ordinal()) {
				calendar.add(Calendar.MONTH, -1);
				calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
			} else {
				// Daily buckets: 23:59:59 of the previous day, which the next second turns into
				// 00:00:00 of the current bucket's day.
				calendar.add(Calendar.DATE, -1);
			}
			// 加上1秒，得到本段的开始时间
			calendar.add(Calendar.SECOND, 1);
			// The calendar is left at this start, so the next iteration's one-second step lands on
			// 23:59:59 of the preceding bucket.
			long startTime = calendar.getTimeInMillis() / 1000;
			// 数据库查询
			sql = "select ifnull(avg(Result),0), ifnull(MeasureTime,strftime('%s','now')) from TB_Spo2Result where "
					+ "iHealthID = ? and ChangeType = 1 and MeasureTime > "
					+ startTime + " and MeasureTime < " + endTime + " and Result >= 1";
			// Bounds are strict, so readings stamped exactly at 00:00:00 or 23:59:59 of a bucket
			// fall outside it; the user name is bound as a parameter while the times are
			// concatenated into the SQL.
			try {
				PoLiveResultDao dao = new PoLiveResultDao();
				GenericRawResults<String[]> rawResults = dao.getDao().queryRaw(sql, userController.getCurrentUserName());
				// An aggregate query without grouping returns one row even with no matches, which
				// is why only the first row is taken.
				list.add(rawResults.getResults().get(0));
			} catch (Exception e) {
				// On any exception the bucket is skipped and the loop continues with the next one.
				e.printStackTrace();
			}

		}
		return list;
	}

	/**
	 * 根据所选周、月、年获得平均值数据
	 * 
	 * @param count
	 * @param type
	 *            周、月、年
	 * @return
	 */
	private List<String[]> generatePRForDays(int count, int type) {
		// Same bucket walk and row shape as generatePOForDays, averaging PR instead.
		List<String[]> list = new ArrayList<String[]>();
		// 今天结束时刻
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 24);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		for (int i = 0; i < count; i++) {
			// 减去1秒，得到本段的结束时间
			calendar.add(Calendar.SECOND, -1);
			String sql;
			long endTime = calendar.getTimeInMillis() / 1000;
			if (type == TrendPeriod.TREND_YEAR.ordinal()) {
				calendar.add(Calendar.MONTH, -1);
				calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
			} else {
				calendar.add(Calendar.DATE, -1);
			}
			// 加上1秒，得到本段的开始时间
			calendar.add(Calendar.SECOND, 1);
			long startTime = calendar.getTimeInMillis() / 1000;
			// 数据库查询
			sql = "select ifnull(avg(PR),0), ifnull(MeasureTime,strftime('%s','now')) from TB_Spo2Result where "
					+ "iHealthID = ? and ChangeType = 1 and MeasureTime > "
					+ startTime + " and MeasureTime < " + endTime + " and Result >= 1";
			// Pulse-rate rows are still filtered on Result of at least 1, not on PR itself.
			try {
				PoLiveResultDao dao = new PoLiveResultDao();
				GenericRawResults<String[]> rawResults = dao.getDao().queryRaw(sql, userController.getCurrentUserName());
				list.add(rawResults.getResults().get(0));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return list;
	}

	/**
	 * 根据所选周、月、年获得平均值数据
	 * 
	 * @param count
	 * @param type
	 *            周、月、年
	 * @return
	 */
	private List<String[]> generatePIForDays(int count, int type) {
		// Same bucket walk as generatePOForDays, averaging PI.
		List<String[]> list = new ArrayList<String[]>();
		// 今天结束时刻
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 24);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		for (int i = 0; i < count; i++) {
			// 减去1秒，得到本段的结束时间
			calendar.add(Calendar.SECOND, -1);
			String sql;
			long endTime = calendar.getTimeInMillis() / 1000;
			if (type == TrendPeriod.TREND_YEAR.ordinal()) {
				calendar.add(Calendar.MONTH, -1);
				calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
			} else {
				calendar.add(Calendar.DATE, -1);
			}
			// 加上1秒，得到本段的开始时间
			calendar.add(Calendar.SECOND, 1);
			long startTime = calendar.getTimeInMillis() / 1000;
			// 数据库查询
			sql = "select ifnull(avg(PI),0), ifnull(MeasureTime,strftime('%s','now')) from TB_Spo2Result where "
					+ "iHealthID = ? and ChangeType = 1 and MeasureTime > "
					+ startTime + " and MeasureTime < " + endTime + " and Result >= 1 and PI > 0";
			// The extra PI > 0 condition keeps zero PI readings out of the average.
			try {
				PoLiveResultDao dao = new PoLiveResultDao();
				GenericRawResults<String[]> rawResults = dao.getDao().queryRaw(sql, userController.getCurrentUserName());
				list.add(rawResults.getResults().get(0));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return list;
	}
	
	/**
	 * 根据所选周、月、年获得最大、最小值数据
	 * 
	 * @param count
	 * @param type
	 *            周、月、年
	 * @return
	 */
	private List<String[]> getMaxminPO(int count, int type) {
		// Repeats the bucket walk only to find the span's outer bounds, then runs a single max/min
		// query over the whole span.
		List<String[]> list = new ArrayList<String[]>();
		// If count is 0 the loop never runs and both bounds stay 0, so no row matches and the
		// query yields 0 and 0.
		long endTime = 0;
		long startTime = 0;
		// 今天结束时刻
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 24);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		for (int i = 0; i < count; i++) {
			calendar.add(Calendar.SECOND, -1);
			// 第一段的结束时间即整个区间的结束时间
			if (i == 0) {
				// Week example: 23:59:59 today.
				endTime = calendar.getTimeInMillis() / 1000;
			}

			if (type == TrendPeriod.TREND_YEAR.ordinal()) {
				calendar.add(Calendar.MONTH, -1);
				calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
			} else {
				calendar.add(Calendar.DATE, -1);
			}
			calendar.add(Calendar.SECOND, 1);
			// 最后一段的开始时间即整个区间的开始时间
			if (i == count - 1) {
				// Week example: 00:00:00 six days ago, giving a seven-day span that includes
				// today.
				startTime = calendar.getTimeInMillis() / 1000;
			}

		}
		// 数据库查询
		String sql = "select ifnull(max(Result),0), ifnull(min(Result),0) from TB_Spo2Result where "
				+ "iHealthID = ? and ChangeType = 1 and MeasureTime > "
				+ startTime + " and MeasureTime < " + endTime + " and Result >= 1";
		// ifnull turns an empty span into "0","0", which the bean builders treat as no data.
		try {
			PoLiveResultDao dao = new PoLiveResultDao();
			GenericRawResults<String[]> rawResults = dao.getDao().queryRaw(sql, userController.getCurrentUserName());
			list.addAll(rawResults.getResults());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}
	
	/**
	 * 根据所选周、月、年获得最大、最小值数据
	 * 
	 * @param count
	 * @param type
	 *            周、月、年
	 * @return
	 */
	private List<String[]> getMaxminPR(int count, int type) {
		// Same span walk as getMaxminPO, for PR.
		List<String[]> list = new ArrayList<String[]>();
		long endTime = 0;
		long startTime = 0;
		// 今天结束时刻
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 24);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		for (int i = 0; i < count; i++) {
			calendar.add(Calendar.SECOND, -1);
			// 第一段的结束时间即整个区间的结束时间
			if (i == 0) {
				endTime = calendar.getTimeInMillis() / 1000;
			}

			if (type == TrendPeriod.TREND_YEAR.ordinal()) {
				calendar.add(Calendar.MONTH, -1);
				calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
			} else {
				calendar.add(Calendar.DATE, -1);
			}
			calendar.add(Calendar.SECOND, 1);
			// 最后一段的开始时间即整个区间的开始时间
			if (i == count - 1) {
				startTime = calendar.getTimeInMillis() / 1000;
			}

		}
		// 数据库查询
		String sql = "select ifnull(max(PR),0), ifnull(min(PR),0) from TB_Spo2Result where "
				+ "iHealthID = ? and ChangeType = 1 and MeasureTime > "
				+ startTime + " and MeasureTime < " + endTime + " and Result >= 1";
		try {
			PoLiveResultDao dao = new PoLiveResultDao();
			GenericRawResults<String[]> rawResults = dao.getDao().queryRaw(sql, userController.getCurrentUserName());
			list.addAll(rawResults.getResults());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}
	
	/**
	 * 根据所选周、月、年获得最大、最小值数据
	 * 
	 * @param count
	 * @param type
	 *            周、月、年
	 * @return
	 */
	private List<String[]> getMaxminPI(int count, int type) {
		// Same span walk as getMaxminPO, for PI.
		List<String[]> list = new ArrayList<String[]>();
		long endTime = 0;
		long startTime = 0;
		// 今天结束时刻
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 24);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		for (int i = 0; i < count; i++) {
			calendar.add(Calendar.SECOND, -1);
			// 第一段的结束时间即整个区间的结束时间
			if (i == 0) {
				endTime = calendar.getTimeInMillis() / 1000;
			}

			if (type == TrendPeriod.TREND_YEAR.ordinal()) {
				calendar.add(Calendar.MONTH, -1);
				calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
			} else {
				calendar.add(Calendar.DATE, -1);
			}
			calendar.add(Calendar.SECOND, 1);
			// 最后一段的开始时间即整个区间的开始时间
			if (i == count - 1) {
				startTime = calendar.getTimeInMillis() / 1000;
			}

		}
		// 数据库查询
		String sql = "select ifnull(max(PI),0), ifnull(min(PI),0) from TB_Spo2Result where "
				+ "iHealthID = ? and ChangeType = 1 and MeasureTime > "
				+ startTime + " and MeasureTime < " + endTime + " and Result >= 1 and PI > 0";
		// As with the PI averages, readings with PI of 0 are excluded from max and min.
		try {
			PoLiveResultDao dao = new PoLiveResultDao();
			GenericRawResults<String[]> rawResults = dao.getDao().queryRaw(sql, userController.getCurrentUserName());
			list.addAll(rawResults.getResults());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}
	
	/**
	 * 生成周、月、年的血氧趋势数据
	 * 
	 * @param maxminValues
	 * @param timessss
	 * @param valuessss
	 * @param type
	 * @return
	 */
	private TrendBean generatePOForDaysBean(List<String[]> maxminValues, List<Long> timessss, List<float[]> valuessss, int type) {
		// Turns the span-wide max/min row and the per-bucket averages into the saturation bean;
		// the axis comes from the max/min query, not from the averages.
		float[] maxminValue = new float[2];
		String[] maxminValuesStr = new String[2];

		// The max/min row is read only when at least one bucket row exists; otherwise the axis
		// defaults to 100 down to 0.
		if (valuessss.size() > 0) {
			maxminValue[0] = Float.valueOf(maxminValues.get(0)[0]);
			maxminValue[1] = Float.valueOf(maxminValues.get(0)[1]);
			// A 0/0 row means no readings in the span, so the default 100 to 0 axis is used.
			if(maxminValue[0] == 0 && maxminValue[1] == 0){
				maxminValue[0] = 100;
				maxminValue[1] = 0;
			}
		} else {
			maxminValue[0] = 100;
			maxminValue[1] = 0;
		}

		List<float[]> listSp = new ArrayList<float[]>(valuessss);
		boolean isSinglePoint = listSp.size() == 1;

		// Same widening as the recent path: a week where every reading is 96 gives max 96, min 70
		// and labels "96%" and "70%". A single bucket row, for example when other bucket queries
		// failed, also triggers it.
		if (maxminValue[0] == maxminValue[1] || isSinglePoint) {
			if (maxminValue[0] == 0) {
				maxminValue[0] = 100;
				maxminValue[1] = 0;
			} else if(maxminValue[0] <= 70){
				maxminValue[0] = 70;
				maxminValue[1] = 0;
			} else if (maxminValue[1] > 70) {
				maxminValue[1] = 70;
			}
		}

		if (maxminValue[1] == 10) {
			maxminValue[1] = 0;
		}

		// Labels drop the fraction and append a percent sign.
		maxminValuesStr[0] = ((int) maxminValue[0]) + "%";
		maxminValuesStr[1] = ((int) maxminValue[1]) + "%";

		TrendBean tBean = new TrendBean();
		tBean.setTimes(timessss);
		tBean.setMaxminValue(maxminValue);
		tBean.setMaxminValueStr(maxminValuesStr);
		tBean.setValues(valuessss);
		tBean.setUnitStr("");
		tBean.setTrendType(type);

		return tBean;
	}
	
	/**
	 * 生成周、月、年的脉率趋势数据
	 * 
	 * @param maxminValues
	 * @param timessss
	 * @param valuessss
	 * @param type
	 * @return
	 */
	private TrendBean generatePRForDaysBean(List<String[]> maxminValues, List<Long> timessss, List<float[]> valuessss, int type) {
		float[] maxminValue = new float[2];
		String[] maxminValuesStr = new String[2];

		// Pulse-rate axis: no rows or a 0/0 span defaults to 180 down to 0.
		if (valuessss.size() > 0) {
			maxminValue[0] = Float.valueOf(maxminValues.get(0)[0]);
			maxminValue[1] = Float.valueOf(maxminValues.get(0)[1]);
			if(maxminValue[0] == 0 && maxminValue[1] == 0){
				maxminValue[0] = 180;
				maxminValue[1] = 0;
			}
			// Equal max and min, for example all 75, becomes 75 down to 0; the 180 default is
			// unaffected because its min is 0.
			if (maxminValue[0] == maxminValue[1]) {
				maxminValue[1] = 0;
			}
		} else {
			maxminValue[0] = 180;
			maxminValue[1] = 0;
		}

		maxminValuesStr[0] = ((int) maxminValue[0]) + "";
		maxminValuesStr[1] = ((int) maxminValue[1]) + "";

		TrendBean tBean = new TrendBean();
		tBean.setTimes(timessss);
		tBean.setMaxminValue(maxminValue);
		tBean.setMaxminValueStr(maxminValuesStr);
		tBean.setValues(valuessss);
		// Pulse rate is the only days bean with a unit string.
		tBean.setUnitStr(getContext().getResources().getString(R.string.HSTrends_bmp));
		tBean.setTrendType(type);

		return tBean;
	}
	
	/**
	 * 生成周、月、年的PI趋势数据
	 * 
	 * @param maxminValues
	 * @param timessss
	 * @param valuessss
	 * @param type
	 * @return
	 */
	private TrendBean generatePIForDaysBean(List<String[]> maxminValues, List<Long> timessss, List<float[]> valuessss, int type) {
		float[] maxminValue = new float[2];
		String[] maxminValuesStr = new String[2];

		// PI axis: no rows or a 0/0 span defaults to 100 down to 0, and equal max and min drops
		// the min to 0.
		if (valuessss.size() > 0) {
			maxminValue[0] = Float.valueOf(maxminValues.get(0)[0]);
			maxminValue[1] = Float.valueOf(maxminValues.get(0)[1]);
			if(maxminValue[0] == 0 && maxminValue[1] == 0){
				maxminValue[0] = 100;
				maxminValue[1] = 0;
			}
			if (maxminValue[0] == maxminValue[1]) {
				maxminValue[1] = 0;
			}
		} else {
			maxminValue[0] = 100;
			maxminValue[1] = 0;
		}

		// PI labels keep their fractional form through Method.getFloat.
		maxminValuesStr[0] = Method.getFloat(maxminValue[0]) + "";
		maxminValuesStr[1] = Method.getFloat(maxminValue[1]) + "";

		TrendBean tBean = new TrendBean();
		tBean.setTimes(timessss);
		tBean.setMaxminValue(maxminValue);
		tBean.setMaxminValueStr(maxminValuesStr);
		tBean.setValues(valuessss);
		tBean.setUnitStr("");
		tBean.setTrendType(type);

		return tBean;
	}

}
