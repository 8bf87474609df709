/*
 * Shows stored calorie results as a full-screen horizontal trend chart, and loads more results as
 * the chart is dragged. getData loads the value range, the measure-time bounds and the first set
 * of results on a background task. It packs them into an OrientationTrendBean for
 * RectOrientationTrendView. When the view reports a drag through onDataChange, the results next to
 * the dragged edge are fetched the same way. If fewer come back than were shown, the previously
 * shown points fill the gap, and the result is set as a new bean.
 */
package com.ellelor.trends.screenOrientation.am;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.db.ormlite.ormbean.am.TBAMALResult;
import com.ellelor.test.am.controller.AmDataController;
import com.ellelor.trends.screenOrientation.util.OrientationTrendBean;
import com.ellelor.trends.screenOrientation.view.BaseOrientationTrendView;
import com.ellelor.trends.screenOrientation.view.RectOrientationTrendView;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Registers itself with the chart view in onCreate, so drags on the chart arrive in onDataChange.
 */
public class AmCalorieTrendActivity extends BaseActivity implements
		BaseOrientationTrendView.OnTrendMoveListener {
	private RectOrientationTrendView rectOrientationTrendView;
	/**
	 * Holds the bean last handed to the view; each new set of points replaces it with a new object
	 * rather than editing it.
	 */
	private OrientationTrendBean bean;

	private String unitStr;
	/**
	 * Filled once by getData's background step and reused by every later page, so the value range
	 * and its labels stay fixed while paging.
	 */
	private float[] maxminValue;
	private String[] maxminValueStr;
	/**
	 * Holds two measure-time bounds from the controller; onDataChange compares a page's first time
	 * with index 0 and its last time with index 1.
	 */
	private long[] limits = new long[2];
	/**
	 * Holds the first and last point times of the latest page; onDataChange reassigns them before
	 * its end-of-data checks.
	 */
	private long firstTime = 0;
	private long lastTime = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.orientation_am_calorietrends);
		rectOrientationTrendView = (RectOrientationTrendView) findViewById(R.id.rectOrientationTrendView);
		rectOrientationTrendView.setOnTrendMoveListener(this);
		getData();
	}

	private void getData() {
		AsyncTask<Void, Integer, List<TBAMALResult>> task = new AsyncTask<Void, Integer, List<TBAMALResult>>() {
			@Override
			protected List<TBAMALResult> doInBackground(Void... params) {
				unitStr = getResources().getString(R.string.trends_calories_unit);

				maxminValue = AmDataController.getNewInstance()
						.getCalorieMaxMinValue();
				// The labels drop the fraction through an int cast, so 352.8 becomes "352".
				maxminValueStr = new String[] { (int) maxminValue[0] + "",
						(int) maxminValue[1] + "" };
				limits = AmDataController.getNewInstance()
						.getCalorieMaxMinMeasureTime();
				List<TBAMALResult> lists = AmDataController.getNewInstance()
						.getAmCalorie();
				return lists;
			}

			@Override
			protected void onPostExecute(List<TBAMALResult> lists) {
				super.onPostExecute(lists);
				List<float[]> list = new ArrayList<float[]>();
				List<String> liststr = new ArrayList<String>();
				List<Long> times = new ArrayList<Long>();
				// With no rows, the range is overwritten in place as 10000 and 0, with labels
				// "10000" and "0"; the loop then adds nothing and the view gets an empty bean.
				if (lists == null || lists.size() == 0) {
					maxminValue[0] = 10000;
					maxminValue[1] = 0;
					maxminValueStr = new String[] {
							(int) maxminValue[0] + "",
							(int) maxminValue[1] + "" };
				}
				for (int i = 0; i < lists.size(); i++) {
					TBAMALResult r = lists.get(i);
					// Each point is a one-element float array, the shape the bean's value list
					// holds.
					float[] max = new float[1];
					max[0] = r.getAmalCalories();
					String maxStr = (int) max[0] + "";
					list.add(max);
					liststr.add(maxStr);
					long time = r.getAmalMeasureTime();
					times.add(time);
				}

				if (list.size() > 0) {
					firstTime = times.get(0);
				}

				bean = new OrientationTrendBean();
				bean.setTimes(times);
				bean.setTagRes(R.drawable.trenddistance_orientation);
				bean.setMaxminValue(maxminValue);
				bean.setMaxminValueStr(maxminValueStr);
				bean.setLimits(limits);
				bean.setValues(list);
				bean.setValuesDisplay(liststr);
				bean.setUnitStr(unitStr);
				rectOrientationTrendView.setValue(bean);
			}
		};
		// Each load runs on a newly created cached thread pool instead of AsyncTask's default
		// executor.
		task.executeOnExecutor(Executors.newCachedThreadPool());
	}

	@Override
	public void onFinish() {
	    // Portrait is requested only above SDK level 26, and then the activity finishes.
	    if (android.os.Build.VERSION.SDK_INT > 26) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (android.os.Build.VERSION.SDK_INT > 26) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
		finish();
		// Any key finishes the activity, and the key event is still passed to the superclass
		// afterwards.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Gets the edge time and direction from the view and loads the neighbouring results with
	 * getAmCalorie(times, isLeft); replies for the right side are reversed before the points are
	 * built.
	 */
	@Override
	public void onDataChange(final OrientationTrendBean bean, final long times,
			final boolean isLeft) {
		AsyncTask<Void, Integer, List<TBAMALResult>> task = new AsyncTask<Void, Integer, List<TBAMALResult>>() {
			@Override
			protected List<TBAMALResult> doInBackground(Void... params) {
				List<TBAMALResult> lists = AmDataController.getNewInstance()
						.getAmCalorie(times, isLeft);
				if (!isLeft) {
					Collections.reverse(lists);
				}
				return lists;
			}

			@Override
			protected void onPostExecute(List<TBAMALResult> lists) {
				super.onPostExecute(lists);
				List<float[]> list = new ArrayList<float[]>();
				List<String> liststr = new ArrayList<String>();
				List<Long> times = new ArrayList<Long>();
				for (int i = 0; i < lists.size(); i++) {
					TBAMALResult r = lists.get(i);
					float[] max = new float[1];
					max[0] = r.getAmalCalories();
					String maxStr = (int) max[0] + "";
					list.add(max);
					liststr.add(maxStr);
					long time = r.getAmalMeasureTime();
					times.add(time);
				}
				// incount is the index of the last new point; left-hand padding copies old points
				// from position incount + 1 onward.
				int incount = list.size() - 1;

				// An empty reply skips everything below, so the view keeps its current points and
				// neither isLeft nor resetLock is called.
				if (list.size() > 0) {
					firstTime = times.get(0);
					lastTime = times.get(times.size() - 1);
					// Fill up with the previously shown values when fewer new ones came back
					if (!isLeft) {
						// Right-hand padding keeps the page length: with 7 shown and 3 new, old
						// indices 3..6 are appended after the new points. It is skipped when the
						// first new time equals limits[0].
						if (list.size() < bean.getValues().size()
								&& firstTime != limits[0]) {
							for (int i = list.size(); i < bean.getValues()
									.size(); i++) {
								list.add(bean.getValues().get(i));
								liststr.add(bean.getValuesDisplay().get(i));
								times.add(bean.getTimes().get(i));
							}
						}
					} else {
						if (list.size() < bean.getValues().size()
								&& lastTime != limits[1]) {
							// Prepends old indices 0..(old size - 2 - incount), keeping their
							// order. With 7 shown and 3 new, indices 0..3 go in and index 0 ends
							// up first. Skipped when the last new time equals limits[1].
							for (int i = incount + 1; i < bean.getValues().size(); i++) {
								list.add(
										0,
										bean.getValues().get(
												bean.getValues().size() - 1 - i));
								liststr.add(
										0,
										bean.getValuesDisplay().get(
												bean.getValues().size() - 1 - i));
								times.add(
										0,
										bean.getTimes().get(
												bean.getValues().size() - 1 - i));

							}
						}
					}
					// The bean parameter hides the field, so the new page is stored through the
					// outer-class reference. The range, labels, bounds and unit are those getData
					// loaded.
					AmCalorieTrendActivity.this.bean = new OrientationTrendBean();
					AmCalorieTrendActivity.this.bean.setTimes(times);
					AmCalorieTrendActivity.this.bean
							.setMaxminValue(maxminValue);
					AmCalorieTrendActivity.this.bean
							.setMaxminValueStr(maxminValueStr);
					AmCalorieTrendActivity.this.bean.setLimits(limits);
					AmCalorieTrendActivity.this.bean.setValues(list);
					AmCalorieTrendActivity.this.bean.setValuesDisplay(liststr);
					AmCalorieTrendActivity.this.bean.setUnitStr(unitStr);
					AmCalorieTrendActivity.this.bean
							.setTagRes(R.drawable.trenddistance_orientation);
					// The direction is passed to the view only when neither stored time bound was
					// hit; otherwise resetLock is called instead.
					if (lastTime != limits[1] && firstTime != limits[0]) {
						rectOrientationTrendView.isLeft(isLeft);
					} else {
						rectOrientationTrendView.resetLock();
					}
					rectOrientationTrendView.setValue(AmCalorieTrendActivity.this.bean);
				}

			}
		};
		task.executeOnExecutor(Executors.newCachedThreadPool());
	}

}
