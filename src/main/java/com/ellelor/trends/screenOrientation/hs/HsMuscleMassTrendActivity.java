/*
 * Shows the current user's muscle mass from HS results as a full-screen, paged line chart.
 * onCreate wires the chart and starts one background load. That load fills the shared fields
 * maxminValue, maxminValueStr, limits, mUnitHS and unitStr, then builds the first
 * OrientationTrendBean on the main thread. When the chart is dragged it calls onDataChange, which
 * loads a page in that direction, pads it from the current bean and gives the chart a new bean
 * built from the same shared fields, so those fields must already be filled by the first load. The
 * back key and onFinish both request portrait on API above 26 and close.
 */
package com.ellelor.trends.screenOrientation.hs;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.main.controller.UserController;
import com.ellelor.main.hs.controller.common.HsDataController;
import com.ellelor.test.hs.em.HsUnit;
import com.ellelor.test.hs.utils.HsTools;
import com.ellelor.trends.screenOrientation.util.OrientationTrendBean;
import com.ellelor.trends.screenOrientation.view.BaseOrientationTrendView;
import com.ellelor.trends.screenOrientation.view.LineOrientationTrendView;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Hs肌肉
 */
public class HsMuscleMassTrendActivity extends BaseActivity implements BaseOrientationTrendView.OnTrendMoveListener{
	private LineOrientationTrendView lineOrientationTrendView;
	private OrientationTrendBean bean;
	private float[] maxminValue;
	private String[] maxminValueStr;
	/**
	 * Two measure times from getMuscleMassMaxMinMeasureTime; paging compares the ends of each page
	 * with index 0 and index 1 to decide when the chart's lock is reset.
	 */
	private long[] limits=new long[2];
	/**
	 * Starts as kilograms and is replaced by the current user's weight unit during the first load;
	 * every display string is formatted in this unit.
	 */
	private HsUnit mUnitHS =  HsUnit.KG;
	private String unitStr;
	private UserController userController;
	private HsDataController hsDataController;
	/**
	 * Index 0 and index 1 are the two records from getMuscleMassMaxMinValue; either may be null,
	 * and a null record gets a fixed fallback value below.
	 */
	private TBHsOnlineResult[] maxminObject;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.orientation_hs_musclemasstrends);
		hsDataController = new HsDataController(this);
		userController=new UserController(this);
		lineOrientationTrendView=(LineOrientationTrendView) findViewById(R.id.lineOrientationTrendView);
		lineOrientationTrendView.setOnTrendMoveListener(this);
		// Everything the chart shows comes from this asynchronous load; nothing is set on the view
		// until it completes.
		getHSData();
	}
	private void getHSData() {
		new AsyncTask<Void, Integer, List<TBHsOnlineResult>>() {
			@Override
			protected List<TBHsOnlineResult> doInBackground(Void... params) {
				// 获取最大最小值
				maxminObject = hsDataController.getMuscleMassMaxMinValue();
				maxminValue=new float[2];
				maxminValue[0]=maxminObject[0] == null ? 0 : maxminObject[0].getMuscleValue();
				maxminValue[1]=maxminObject[1] == null ? 0 : maxminObject[1].getMuscleValue();
				// Equal values would leave a flat range, so index 1 is dropped to 0; for example
				// 40 and 40 become 40 and 0.
				if (maxminValue[1] == maxminValue[0]) {
					maxminValue[1] = 0;
				}
				// With no usable values the range falls back to 255 and 0; if both records were
				// null, index 1 is later set to 5, so the final range is 255 to 5.
				if (maxminValue[0] == 0 && maxminValue[1] == 0) {
					maxminValue[0] = 255;
					maxminValue[1] = 0;
				}
				// 获取最大最小值的时间
				limits = hsDataController.getMuscleMassMaxMinMeasureTime();
				// 获取用户单位
				mUnitHS = userController.getCurrentUserWeightUnit();
				unitStr=mUnitHS.toString();
				// 最大最小值的字符串
				maxminValueStr = new String[2];
				if (maxminObject[0] == null) {
					maxminValue[0] = (float) 255;
					maxminValueStr[0] = HsTools.convertKgWeightToUserByUnit("" + maxminValue[0], mUnitHS);
				} else {
					// Measure types 0 and 2 are formatted with the equal-scale conversion and any
					// other type with the plain unit conversion; each plotted point uses the same
					// split.
					if (maxminObject[0].getMeasureType() == 0 || maxminObject[0].getMeasureType() == 2) {
						maxminValueStr[0] = HsTools.convertKgWeightForEqualScale("" + maxminValue[0], mUnitHS);
					} else {
						maxminValueStr[0] = HsTools.convertKgWeightToUserByUnit("" + maxminValue[0], mUnitHS);
					}
				}
				
				if(maxminObject[1] == null) {
					maxminValue[1] = (float) 5;
					maxminValueStr[1] = HsTools.convertKgWeightToUserByUnit("" + maxminValue[1], mUnitHS);
				} else {
					if (maxminObject[1].getMeasureType() == 0 || maxminObject[1].getMeasureType() == 2) {
						maxminValueStr[1] = HsTools.convertKgWeightForEqualScale("" + maxminValue[1], mUnitHS);
					} else {
						maxminValueStr[1] = HsTools.convertKgWeightToUserByUnit("" + maxminValue[1], mUnitHS);
					}
				}
				// 获取数据
				return hsDataController.getCurrentUserHsLiveMuscleMassResult();
			}

			@Override
			protected void onPostExecute(List<TBHsOnlineResult> results) {
				super.onPostExecute(results);
				List<float[]> values=new ArrayList<float[]>();
				List<String> valuesStr=new ArrayList<String>();
				List<Long> times=new ArrayList<Long>();
				for (int i = 0; i < results.size(); i++) {
					TBHsOnlineResult result = results.get(i);
					float[] value = new float[1];
					float muscle = result.getMuscleValue();
					String muscleStr = "";
					// Each point is plotted from its kilogram string parsed back to a float, so
					// the chart's y values stay in kilograms while the label uses the user's unit.
					if (result.getMeasureType() == 0 || result.getMeasureType() == 2) {
						String muscleStrKg = HsTools.convertKgWeightForEqualScale("" + muscle, HsUnit.KG);
						value[0] = Float.valueOf(muscleStrKg);
						muscleStr = HsTools.convertKgWeightForEqualScale("" + muscle, mUnitHS);
					} else {
						String muscleStrKg = HsTools.convertKgWeightToUserByUnit("" + muscle, HsUnit.KG);
						value[0] = Float.valueOf(muscleStrKg);
						muscleStr = HsTools.convertKgWeightToUserByUnit("" + muscle, mUnitHS);
					}
					values.add(value);
					valuesStr.add(muscleStr);
					times.add(result.getMeasureTime());
				}
				// firstTime holds the time of the first loaded point and stays 0 when there are no
				// results.
				if(values.size()>0){
					firstTime=times.get(0);
				}
				bean= new OrientationTrendBean();
				bean.setTimes(times);
				bean.setTagRes(R.drawable.trendmusclemass_orientation);
				bean.setMaxminValue(maxminValue);
				bean.setMaxminValueStr(maxminValueStr);
				bean.setLimits(limits);
				bean.setValues(values);
				bean.setValuesDisplay(valuesStr);
				bean.setUnitStr(unitStr);
				lineOrientationTrendView.setValue(bean);
			}

		}.executeOnExecutor(java.util.concurrent.Executors.newCachedThreadPool());
	}
	/**
	 * 横屏返回
	 */
	@Override
	public void onFinish() {
		// Portrait is requested only on API levels 27 and above; on lower levels the activity just
		// finishes.
		if (Build.VERSION.SDK_INT > 26) {
			HsMuscleMassTrendActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press closes the activity here, with the same portrait request on API 27 and
		// above, before the key is passed to the superclass.
		if (Build.VERSION.SDK_INT > 26) {
			HsMuscleMassTrendActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		finish();
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Times of the first and last points of the latest page, compared with limits to tell whether
	 * the page reached either end of the data.
	 */
	private long lastTime=0;
	private long firstTime=0;
	@Override
	public void onDataChange(final OrientationTrendBean orientationTrendBean, final long times, final boolean isLeft) {
		new AsyncTask<Void, Integer, List<TBHsOnlineResult>>() {

			@Override
			protected List<TBHsOnlineResult> doInBackground(Void... params) {
				// Loads the page next to the given time in the drag direction; for a right drag
				// the list is reversed before use.
				List<TBHsOnlineResult> results=hsDataController.getCurrentUserHsLiveMuscleMassResult(times,isLeft);
				if(!isLeft){
					Collections.reverse(results);
				}
				return results;
			}

			@Override
			protected void onPostExecute(List<TBHsOnlineResult> results) {
				super.onPostExecute(results);
				OrientationTrendBean newOrientationTrendBean=new OrientationTrendBean();
				List<float[]> values=new ArrayList<float[]>();
				List<String> valuesStr=new ArrayList<String>();
				List<Long> times=new ArrayList<Long>();
				for (int i = 0; i < results.size(); i++) {
					TBHsOnlineResult result = results.get(i);
					float[] value = new float[1];
					float muscle = result.getMuscleValue();
					String muscleStr = "";
					if (result.getMeasureType() == 0 || result.getMeasureType() == 2) {
						String muscleStrKg = HsTools.convertKgWeightForEqualScale("" + muscle, HsUnit.KG);
						value[0] = Float.valueOf(muscleStrKg);
						muscleStr = HsTools.convertKgWeightForEqualScale("" + muscle, mUnitHS);
					} else {
						String muscleStrKg = HsTools.convertKgWeightToUserByUnit("" + muscle, HsUnit.KG);
						value[0] = Float.valueOf(muscleStrKg);
						muscleStr = HsTools.convertKgWeightToUserByUnit("" + muscle, mUnitHS);
					}
					values.add(value);
					valuesStr.add(muscleStr);
					times.add(result.getMeasureTime());
				}
				// newCount is one less than the page size, so the left top-up loop starts its
				// index at the page size.
				int newCount =values.size()-1;
				int oldCount = values.size();
				// An empty page leaves the chart unchanged, because setValue is only called inside
				// this block.
				if(oldCount>0){
					firstTime=times.get(0);
					lastTime=times.get(times.size()-1);
					if(isLeft){
						// A short page is topped up from the current bean, unless its last time
						// equals limits[1]. For example, old 10 and new 4 gives i from 4 up to
						// 9. That copies old indices 5 down to 0, each inserted at the front,
						// giving 10 points in order.
						if(oldCount<orientationTrendBean.getValues().size()){
							if (!(lastTime==limits[1])) {
								for (int i = newCount+1; i<orientationTrendBean.getValues().size(); i++) {
									values.add(0,orientationTrendBean.getValues().get(orientationTrendBean.getValues().size()-1-i));
									valuesStr.add(0,orientationTrendBean.getValuesDisplay().get(orientationTrendBean.getValues().size()-1-i));
									times.add(0,orientationTrendBean.getTimes().get(orientationTrendBean.getValues().size()-1-i));
								}
							}
						}
					}else{
						// For a right drag, a short page is padded at the end with the current
						// bean's entries from index oldCount onward, unless the page's first time
						// equals limits[0]; for example a page of 4 against 10 appends old indices
						// 4 to 9, giving 10 points.
						if(oldCount<orientationTrendBean.getValues().size()){
							if(!(firstTime==limits[0])){
								for (int i = oldCount;i<orientationTrendBean.getValues().size();i++) {
									values.add(orientationTrendBean.getValues().get(i));
									valuesStr.add(orientationTrendBean.getValuesDisplay().get(i));
									times.add(orientationTrendBean.getTimes().get(i));
								}
							}
						}
					}
					newOrientationTrendBean.setTimes(times);
					// The range, labels, limits and unit come from the first load and are shared
					// by every page.
					newOrientationTrendBean.setMaxminValue(maxminValue);
					newOrientationTrendBean.setMaxminValueStr(maxminValueStr);
					newOrientationTrendBean.setLimits(limits);
					newOrientationTrendBean.setValues(values);
					newOrientationTrendBean.setValuesDisplay(valuesStr);
					newOrientationTrendBean.setUnitStr(unitStr);
					newOrientationTrendBean.setTagRes(R.drawable.trendmusclemass_orientation);
					// When a page reaches either end, the chart's lock is reset instead of the
					// drag direction being passed.
					if(lastTime==limits[1]||firstTime==limits[0]){
						lineOrientationTrendView.resetLock();
					}else{
						lineOrientationTrendView.isLeft(isLeft);
					}
				lineOrientationTrendView.setValue(newOrientationTrendBean);
				}
			}
		}.executeOnExecutor(java.util.concurrent.Executors.newCachedThreadPool());
	}
}
