/*
 * Loads the current user's weight records from the local database on background threads and packs
 * them into OrientationTrendBean objects for a trend chart. getHsTrendData() builds the first page
 * and also fills the shared fields for the value range, display strings, unit and time limits. The
 * paging overload getHsTrendData(bean, time, isLeft) reuses those fields, so the first load must
 * finish before paging. Paging queries from a point in time in one direction, pads a short page
 * with points from the current bean, and tells OnTrendListener whether an end of the data was
 * reached.
 */
package com.ellelor.trends.screenOrientation.hs;

import android.content.Context;
import android.os.AsyncTask;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.db.ormlite.ormliteBeanDao.callback.OnResultReceivedListener;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.GoalWeightPlanDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultDao;
import com.ellelor.main.controller.UserController;
import com.ellelor.test.hs.em.HsUnit;
import com.ellelor.test.hs.utils.HsTools;
import com.ellelor.trends.screenOrientation.util.OrientationTrendBean;
import com.ellelor.utils.HsTrendTools;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Executors;

public class HsWeightTrendActivityController extends BaseController {
	private GoalWeightPlanDao goalWeightPlanDao;
	private HsLiveResultDao hsLiveResultDao;
	private UserController userController;
	/**
	 * Filled by getMaxMinMeasureTime during the first load. Paging compares limits[0] with a
	 * page's first time and limits[1] with its last time to detect the ends of the data.
	 */
	private long[] limits = new long[2];
	private OnTrendListener listener;
	private HsUnit mUnitHS = HsUnit.KG;
	private String unitStr;
	/**
	 * The range values, their strings and the source records are computed only in the first load
	 * and copied into every paged bean; they are null until that load has run.
	 */
	private String[] maxminValueStr;
	private float[] maxminValue;
	private TBHsOnlineResult[] maxminObject;

	private OnResultReceivedListener<OrientationTrendBean> onTrendDataReceivedListener;
	/**
	 * Measure times of the first and last point of the most recent page; an empty page leaves the
	 * previous values in place.
	 */
	private long firstTime = 0;
	private long lastTime = 0;

	public HsWeightTrendActivityController(Context context) {
		super(context);
	}

	/**
	 * Receives paging results; the first load reports through the OnResultReceivedListener
	 * instead.
	 */
	public void setOnTrendListener(OnTrendListener listener) {
		this.listener = listener;
	}

	@Override
	protected void init() {
		// Every query below depends on these DAOs and the user controller, so they must exist
		// before any load starts.
		goalWeightPlanDao = new GoalWeightPlanDao();
		hsLiveResultDao = new HsLiveResultDao();
		userController = new UserController(getContext());
	}

	/**
	 * 获取当前用户的体重目标
	 */
	public float getCurrentUserWeightGoal() {

		// The current time is passed in seconds, matching the second-based timestamps used by the
		// other queries.
		return goalWeightPlanDao.selectLatestWeightGoal(
				userController.getCurrentUserName(),
				System.currentTimeMillis() / 1000);
	}

	/**
	 * 从数据库查询最大值最小值及趋势数据
	 * 
	 */
	public void getHsTrendData() {
		// doInBackground runs the database work off the UI thread and writes the shared range and
		// unit fields from there. onPostExecute then hands the bean over on the UI thread.
		new AsyncTask<Void, LinkedHashMap<Integer, HsTrendTools.TrendItem>, OrientationTrendBean>() {

			protected OrientationTrendBean doInBackground(Void... params) {
				// Element 0 is treated as the maximum record and element 1 as the minimum; either
				// may be null, which gives a value of 0.
				maxminObject = hsLiveResultDao.getWeightMaxMinValue(
						userController.getCurrentUserName(), 5, 255);
				maxminValue = new float[2];
				// 最大最小值与目标值比较
				maxminValue[0] = maxminObject[0] == null ? 0 : (maxminObject[0]
						.getWeightValue());
				maxminValue[1] = maxminObject[1] == null ? 0 : (maxminObject[1]
						.getWeightValue());

				// Widens the range so the goal line fits. For example, with a min of 60, a max of
				// 70 and a goal of 55, the min becomes 55 and the max stays 70.
				if (getCurrentUserWeightGoal() < maxminValue[1]) {
					maxminValue[1] = getCurrentUserWeightGoal();
				}
				if (getCurrentUserWeightGoal() > maxminValue[0]) {
					maxminValue[0] = getCurrentUserWeightGoal();
				}

				// A flat range would have no height, so the lower bound drops to 5. The next check
				// also keeps the lower bound from going below 5.
				if (maxminValue[1] == maxminValue[0]) {
					maxminValue[1] = 5;
				}
				if (maxminValue[1] < 5) {
					maxminValue[1] = 5;
				}
				limits = hsLiveResultDao.getMaxMinMeasureTime(5, 255);
				mUnitHS = userController.getCurrentUserWeightUnit();
				unitStr = mUnitHS.toString();
				maxminValueStr = new String[2];
				// With no maximum record the top becomes 255. Measure types 0 and 2 are formatted
				// with the equal-scale converter and other types with the user-unit converter.
				if (maxminObject[0] == null) {
					maxminValue[0] = 255;
					maxminValueStr[0] = HsTools.convertKgWeightToUserByUnit(""
							+ maxminValue[0], mUnitHS);
				} else if ((maxminObject[0].getMeasureType() == 0)
						|| (maxminObject[0].getMeasureType() == 2)) {
					maxminValueStr[0] = HsTools.convertKgWeightForEqualScale(""
							+ maxminValue[0], mUnitHS);
				} else {
					maxminValueStr[0] = HsTools.convertKgWeightToUserByUnit(""
							+ maxminValue[0], mUnitHS);
				}
				// With no minimum record the lower bound is reset to 5 and formatted in the user's
				// unit.
				if (maxminObject[1] == null) {
					maxminValue[1] = 5;
					maxminValueStr[1] = HsTools.convertKgWeightToUserByUnit(""
							+ maxminValue[1], mUnitHS);
				} else if ((maxminObject[1].getMeasureType() == 0)
						|| (maxminObject[1].getMeasureType() == 2)) {
					maxminValueStr[1] = HsTools.convertKgWeightForEqualScale(""
							+ maxminValue[1], mUnitHS);
				} else {
					maxminValueStr[1] = HsTools.convertKgWeightToUserByUnit(""
							+ maxminValue[1], mUnitHS);
				}

				List<TBHsOnlineResult> list = getCurrentUserHsData();
				OrientationTrendBean bean = new OrientationTrendBean();
				List<float[]> values = new ArrayList<float[]>();
				List<String> valuesDisplay = new ArrayList<String>();
				List<Long> times = new ArrayList<Long>();
				for (int i = 0; i < list.size(); i++) {
					TBHsOnlineResult obj = list.get(i);
					// Plotted values are always converted with HsUnit.KG so the chart scale stays
					// in kilograms, while valueString is formatted in the user's unit for labels.
					float[] value = new float[1];
					float weightValue = obj.getWeightValue();
					String valueString = "";
					if ((obj.getMeasureType() == 0)
							|| (obj.getMeasureType() == 2)) {
						value[0] = Float.valueOf(HsTools
								.convertKgWeightForEqualScale("" + weightValue,
										HsUnit.KG));
						valueString = HsTools.convertKgWeightForEqualScale(""
								+ weightValue, mUnitHS);
					} else {
						value[0] = Float.valueOf(HsTools
								.convertKgWeightToUserByUnit("" + weightValue,
										HsUnit.KG));
						valueString = HsTools.convertKgWeightToUserByUnit(""
								+ weightValue, mUnitHS);
					}

					values.add(value);
					valuesDisplay.add(valueString);
					times.add(obj.getMeasureTime());
				}
				// Only firstTime is set here; lastTime keeps whatever value it had before.
				if (values.size() > 0) {
					firstTime = times.get(0);
				}
				bean = new OrientationTrendBean();
				bean.setTimes(times);
				bean.setTagRes(R.drawable.trendweight_orientation);
				bean.setMaxminValue(maxminValue);
				bean.setMaxminValueStr(maxminValueStr);
				bean.setGoals(new String[] { String
						.valueOf(getCurrentUserWeightGoal()) });
				bean.setLimits(limits);
				bean.setValues(values);
				bean.setValuesDisplay(valuesDisplay);
				bean.setUnitStr(unitStr);
				return bean;
			}

			@Override
			protected void onPostExecute(OrientationTrendBean result) {
				super.onPostExecute(result);
				// Nothing is delivered if no listener was set before the task finished.
				if (getOnTrendDataReceivedListener() != null) {
					getOnTrendDataReceivedListener().onReceived(result);
				}
			}
		}.executeOnExecutor(Executors.newCachedThreadPool());
	}

	/**
	 * 获取数据库中当前用户的全部数据
	 */
	public List<TBHsOnlineResult> getCurrentUserAllHsData() {
		Calendar calendar = Calendar.getInstance();
		// The end bound is this moment plus one day, in seconds, so records stamped today are
		// included; a start of 0 covers all earlier records.
		calendar.add(Calendar.DATE, 1);
		return hsLiveResultDao.selectLiveResultList(
				userController.getCurrentUserName(), 0, calendar
						.getTimeInMillis() / 1000, 255, 5);
	}

	/**
	 * 查询当前用户数据
	 */
	public List<TBHsOnlineResult> getCurrentUserHsData() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, 1);
		return hsLiveResultDao.selectLiveResultList(
				userController.getCurrentUserName(), 0, calendar
						.getTimeInMillis() / 1000, 255, 5, 35, true);
	}

	/**
	 * 根据点时间查询数据，isLeft 为查询方向
	 * 
	 * @param time
	 * @param isLeft
	 */
	public List<TBHsOnlineResult> getCurrentUserHsData(long time,
			boolean isLeft) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, 1);
		// Same upper bound as the other queries, with the tapped time and the direction flag
		// passed through to the DAO.
		return hsLiveResultDao.selectLiveResultList(
				userController.getCurrentUserName(),
				calendar.getTimeInMillis() / 1000, time, 255, 5, 35, isLeft);
	}

	/**
	 * 根据点时间查询数据
	 * 
	 * @param times
	 */
	public void getHsTrendData(final OrientationTrendBean orientationTrendBean,
			final long times, final boolean isLeft) {
		new AsyncTask<Void, Integer, List<TBHsOnlineResult>>() {

			@Override
			protected List<TBHsOnlineResult> doInBackground(Void... params) {
				List<TBHsOnlineResult> dataList = getCurrentUserHsData(times,
						isLeft);
				// When paging right, the DAO's order is reversed before the list reaches the UI
				// thread.
				if (!isLeft) {
					Collections.reverse(dataList);
				}
				return dataList;
			}

			@Override
			protected void onPostExecute(List<TBHsOnlineResult> result) {
				super.onPostExecute(result);

				OrientationTrendBean bean = new OrientationTrendBean();
				List<float[]> values = new ArrayList<float[]>();
				List<String> valuesDisplay = new ArrayList<String>();
				List<Long> times = new ArrayList<Long>();
				// Uses the same conversion rules as the first load and the unit saved by it.
				for (int i = 0; i < result.size(); i++) {
					TBHsOnlineResult obj = result.get(i);
					float[] value = new float[1];
					float weightValue = obj.getWeightValue();
					String valueString = "";
					if ((obj.getMeasureType() == 0)
							|| (obj.getMeasureType() == 2)) {
						value[0] = Float.valueOf(HsTools
								.convertKgWeightForEqualScale("" + weightValue,
										HsUnit.KG));
						valueString = HsTools.convertKgWeightForEqualScale(""
								+ weightValue, mUnitHS);
					} else {
						value[0] = Float.valueOf(HsTools
								.convertKgWeightToUserByUnit("" + weightValue,
										HsUnit.KG));
						valueString = HsTools.convertKgWeightToUserByUnit(""
								+ weightValue, mUnitHS);
					}

					values.add(value);
					valuesDisplay.add(valueString);
					times.add(obj.getMeasureTime());
				}
				// Index of the new page's last point, or -1 for an empty page; the left-padding
				// loop starts just after it.
				int consult = values.size() - 1;
				// These times come from the new page before any padding, so the end checks below
				// look only at freshly queried data.
				if (!times.isEmpty()) {
					firstTime = times.get(0);
					lastTime = times.get(times.size() - 1);
				}
				int a = values.size();
				// For an empty page the bean is left without values, but the listener is still
				// called below.
				if (a > 0) {
					if (isLeft) {
						// Pads only when the new page is shorter than the current bean and has not
						// reached the oldest limit. Example: old size 5, new size 3 gives consult
						// 2. The loop runs i = 3 then 4, inserting old[1] then old[0] at the
						// front, so the result is old0, old1, n0, n1, n2.
						if (a < orientationTrendBean.getValues().size()) {
							// The page already ends at limits[1], so no old points are added.
							if (lastTime == limits[1]) {

							} else {
								// 将原有数据补充到新数据前面
								for (int i = consult + 1; i < orientationTrendBean.getValues()
										.size(); i++) {
									values.add(
											0,
											orientationTrendBean.getValues()
													.get(orientationTrendBean
															.getValues().size()
															- 1 - i));
									valuesDisplay
											.add(0,
													orientationTrendBean
															.getValuesDisplay()
															.get(orientationTrendBean
																	.getValues()
																	.size()
																	- 1 - i));
									times.add(
											0,
											orientationTrendBean.getTimes().get(
													orientationTrendBean
															.getValues().size()
															- 1 - i));
								}
							}
						}
					} else {
						// Appends the old bean's points from index a onward. Example: old size 5
						// and new size 3 add old[3] and old[4] after the new points. No padding
						// happens when the page starts at limits[0].
						if (a < orientationTrendBean.getValues().size()) {
							if (firstTime == limits[0]) {

							} else {
								// 将原有数据补充到新数据后面
								for (int i = a; i < orientationTrendBean
										.getValues().size(); i++) {
									values.add(orientationTrendBean.getValues()
											.get(i));
									valuesDisplay.add(
											orientationTrendBean
													.getValuesDisplay().get(i));
									times.add(orientationTrendBean.getTimes()
											.get(i));
								}
							}

						}
					}
					bean.setTimes(times);
					bean.setMaxminValue(maxminValue);
					bean.setMaxminValueStr(maxminValueStr);
					bean.setLimits(limits);
					bean.setValues(values);
					bean.setValuesDisplay(valuesDisplay);
					bean.setGoals(new String[] { String
							.valueOf(getCurrentUserWeightGoal()) });
					bean.setUnitStr(unitStr);
					bean.setTagRes(R.drawable.trendweight_orientation);
				}

				if (listener != null) {
					// isMax is true when either end of the data is touched, whatever the paging
					// direction.
					if (lastTime == limits[1] || firstTime == limits[0]) {
						listener.onReceived(bean, isLeft, true);
					} else {
						listener.onReceived(bean, isLeft, false);
					}
				}
			}
		}.executeOnExecutor(Executors.newCachedThreadPool());
	}

	/**
	 * Callback for paged data. isLeft echoes the requested direction, and isMax tells whether the
	 * page reached a stored time limit.
	 */
	public interface OnTrendListener {
		void onReceived(OrientationTrendBean orientationTrendBean,
				boolean isLeft, boolean isMax);
	}

	/**
	 * Listener for the initial load started by getHsTrendData() with no arguments.
	 */
	public OnResultReceivedListener<OrientationTrendBean> getOnTrendDataReceivedListener() {
		return onTrendDataReceivedListener;
	}

	public void setOnTrendDataReceivedListener(
			OnResultReceivedListener<OrientationTrendBean> onTrendDataReceivedListener) {
		this.onTrendDataReceivedListener = onTrendDataReceivedListener;
	}

}
