/*
 * Shows a full-screen line trend of bone-mass readings and pages through older or newer readings
 * as the chart is dragged. On creation a background task loads the stored maximum and minimum
 * readings, the measure-time limits, the user's unit and the first page of readings, and turns
 * them into an OrientationTrendBean for the chart view. When the view reports a move through
 * onDataChange, a second background task loads a page next to the given time, pads it with entries
 * from the bean the view passes in, and hands a new bean back carrying the same range, limits and
 * unit. Both tasks convert each reading the same way, choosing the conversion by measure type.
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
import java.util.concurrent.Executors;

/**
 *
 * 骨量的横屏趋势图类
 */
public class HsBoneMassTrendActivity extends BaseActivity implements BaseOrientationTrendView.OnTrendMoveListener {
	/**趋势图*/
	private LineOrientationTrendView lineOrientationTrendView;

	/**
	 * 单位
	 */
	private HsUnit mUnitHS = HsUnit.KG;

	/**
	 * 最大最小值
	 */
	private float[] maxminValue;
	/**
	 * Display strings for maxminValue in the user's unit; set once in getHSData and reused by
	 * every bean built in onDataChange.
	 */
	private String[] maxminValueStr;
	/**
	 * Two measure times from the data controller; onDataChange compares the first loaded time with
	 * index 0 and the last with index 1 to decide whether paging has reached an end.
	 */
	private long[] limits = new long[2];
	/**
	 * Stored readings behind the two range values; either entry may be null, which getHSData
	 * treats as having no reading.
	 */
	private TBHsOnlineResult[] maxminObject;
	private String unitStr;
	private HsDataController hsDataController;
	private UserController userController;

	private OrientationTrendBean bean ;
	//可是区域值的起始和结束位置
	private long firstTime = 0;
	/**
	 * Times of the first and last entries of the latest loaded page; both keep their previous
	 * values when a page comes back empty.
	 */
	private long lastTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Title removal and the fullscreen flags come before setContentView, since
		// requestWindowFeature must be called before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.orientation_hs_bonemasstrends);

		hsDataController = new HsDataController(this);
		userController = new UserController(this);
		lineOrientationTrendView = (LineOrientationTrendView) findViewById(R.id.lineOrientationTrendView);
		lineOrientationTrendView.setOnTrendMoveListener(this);

		getHSData();
	}

	private void getHSData() {
		new AsyncTask<Void, Integer, List<TBHsOnlineResult>>(){
			
			@Override
			protected List<TBHsOnlineResult> doInBackground(
					Void... params) {
				maxminObject = hsDataController.getBoneMassMaxMinValue();
				maxminValue = new float[2];
				// Index 0 and 1 are read as two separate readings; a null entry yields 0 here and
				// gets a default further down.
				maxminValue[0] = maxminObject[0] == null ? 0.0f :  maxminObject[0].getBoneValue();
				maxminValue[1] = maxminObject[1] == null ? 0.0f :  maxminObject[1].getBoneValue();
				// Equal values collapse the second to 0, e.g. both 2.5 give {2.5, 0.0}, and the
				// second string is then formatted from 0.0 unless that object is null.
				if (maxminValue[1] == maxminValue[0]){
					maxminValue[1] = 0.0f;
				}
				// With no usable values the range falls back to 5 and 1.
				if (maxminValue[0] == 0.0f && maxminValue[1]==0.0f){
					maxminValue[0] = 5.0f;
					maxminValue[1] = 1.0f;
				}
				
				limits = hsDataController.getBoneMassMaxMinMeasureTime();
				mUnitHS = userController.getCurrentUserWeightUnit();
				unitStr = mUnitHS.toString();
				
				maxminValueStr = new String[2];
				// A null object resets its slot to its default (5 here, 1 below) even when the
				// other object exists, and formats it with the plain unit conversion.
				if (maxminObject[0] == null ) {
					maxminValue[0] = 5.0f;
					maxminValueStr[0] = HsTools.convertKgWeightToUserByUnit("" + maxminValue[0], mUnitHS);
				} else {
					// Measure types 0 and 2 use the equal-scale conversion and every other type
					// the plain one; each reading below is split the same way.
					if (maxminObject[0].getMeasureType() == 0 || maxminObject[0].getMeasureType() == 2) {
						maxminValueStr[0] = HsTools.convertKgWeightForEqualScale("" + maxminValue[0], mUnitHS);
					}else {
						maxminValueStr[0] = HsTools.convertKgWeightToUserByUnit("" + maxminValue[0], mUnitHS);
					}
				}
				
				if (maxminObject[1] == null ) {
					maxminValue[1] = 1.0f;
					maxminValueStr[1] = HsTools.convertKgWeightToUserByUnit("" + maxminValue[1], mUnitHS);
				} else {
					if (maxminObject[1].getMeasureType() == 0 || maxminObject[1].getMeasureType() == 2) {
						maxminValueStr[1] = HsTools.convertKgWeightForEqualScale("" + maxminValue[1], mUnitHS);
					}else {
						maxminValueStr[1] = HsTools.convertKgWeightToUserByUnit("" + maxminValue[1], mUnitHS);
					}
				}
				
				return hsDataController.getCurrentUserHsLiveBoneMassResult();
			}

			@Override
			protected void onPostExecute(List<TBHsOnlineResult> results) {
				super.onPostExecute(results);

				List<float[]> values = new ArrayList<>();
				List<Long> times = new ArrayList<>();
				List<String> dispValues = new ArrayList<>();

                for (int i = 0; i < results.size(); i++) {
                    TBHsOnlineResult result = results.get(i);
                    float[] value = new float[1];
                    String dispValue;
                    float data = result.getBoneValue();
                    // The plotted value is converted with KG as the unit, so the line is drawn in
                    // kilograms, while the label string uses the user's unit.
                    if (result.getMeasureType() == 0 || result.getMeasureType() == 2) {
                        value[0] = Float.valueOf(HsTools.convertKgWeightForEqualScale("" + data, HsUnit.KG));
                        dispValue = HsTools.convertKgWeightForEqualScale("" + data, mUnitHS);
                    } else {
                        value[0] = Float.valueOf(HsTools.convertKgWeightToUserByUnit("" + data, HsUnit.KG));
                        dispValue = HsTools.convertKgWeightToUserByUnit("" + data,  mUnitHS);
                    }
                    values.add(value);
                    dispValues.add(dispValue);

                    times.add(result.getMeasureTime());
                }

                // Only firstTime moves, and only when the page has entries; lastTime is left at 0
                // on the first load.
                if (values.size() > 0) {
                    firstTime = times.get(0);
                }
				bean = new OrientationTrendBean();
				bean.setTimes(times);
				bean.setTagRes(R.drawable.trendbonemass_orientation);
				bean.setMaxminValue(maxminValue);
				bean.setMaxminValueStr(maxminValueStr);
				bean.setLimits(limits);
				bean.setValues(values);
				bean.setValuesDisplay(dispValues);
				bean.setUnitStr(unitStr);

				lineOrientationTrendView.setValue(bean);
			}
		}.executeOnExecutor(Executors.newCachedThreadPool());
	}

	@Override
	public void onFinish() {
		// Above API 26 portrait is requested before finishing; at 26 and below the activity closes
		// without changing orientation.
		if (Build.VERSION.SDK_INT > 26) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key, not only back, closes the screen, and the event is still passed on to the base
		// class.
		if (Build.VERSION.SDK_INT > 26) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		finish();

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 更新界面数据
	 * @param sourceBean
	 * @param times
	 * @param isLeft
     */
    @Override
    public void onDataChange(final OrientationTrendBean sourceBean, final long times, final boolean isLeft) {

        new AsyncTask<Void, Integer, List<TBHsOnlineResult>>() {

            @Override
            protected List<TBHsOnlineResult> doInBackground(Void... params) {
                // times is the edge time the view reports and isLeft the drag direction; both go
                // straight to the controller query.
                List<TBHsOnlineResult> results = hsDataController.getCurrentUserHsLiveBoneMassResult(times, isLeft);
                // Right-side pages are reversed in place; left-side pages keep the controller's
                // order.
                if (!isLeft){
                    Collections.reverse(results);
                }
                return results;
            }

            @Override
            protected void onPostExecute(List<TBHsOnlineResult> listResult) {
                super.onPostExecute(listResult);
                //更新数据
                new OrientationTrendBean();
                List<float[]> values = new ArrayList<>();
                List<String> dispValues = new ArrayList<>();
                List<Long> times = new ArrayList<>();

                for (int i = 0 ; i < listResult.size() ; i++) {
                    TBHsOnlineResult result = listResult.get(i);
                    float[] value = new float[1];
                    String dispValue;

                    float data = result.getBoneValue();
                    if (result.getMeasureType() == 0 || result.getMeasureType() == 2) {
                        value[0] = Float.valueOf(HsTools.convertKgWeightForEqualScale("" + data, HsUnit.KG));
                        dispValue = HsTools.convertKgWeightForEqualScale("" + data, mUnitHS);
                    } else {
                        value[0] = Float.valueOf(HsTools.convertKgWeightToUserByUnit("" + data, HsUnit.KG));
                        dispValue = HsTools.convertKgWeightToUserByUnit("" + data, mUnitHS);
                    }
                    values.add(value);
                    dispValues.add(dispValue);

                    times.add(result.getMeasureTime());
                }

				// listSize + 1 equals size, so the left padding loop starts at the page length.
				int listSize = values.size()-1;
                // An empty page leaves both times unchanged, and the size check below then skips
                // the update, so the chart keeps its current data.
                if (!times.isEmpty()) {
                    firstTime = times.get(0);
                    lastTime = times.get(times.size() -1);
                }
                int size = values.size();

                if (size > 0) {
                    if (isLeft) {
                        // Pads a short page at the front with source entries, each inserted at
                        // position 0, last first. Example: source 10, page 4 gives source indices
                        // 0 to 5 in order and a total of 10. This is skipped when the last time is already the upper
                        // limit.
                        if (size < sourceBean.getValues().size() && lastTime != limits[1]) {
                            for (int i = listSize + 1; i < sourceBean.getValues().size(); i++) {
                                values.add(0, sourceBean.getValues().get(sourceBean.getValues().size() - 1 - i));
                                dispValues.add(0, sourceBean.getValuesDisplay().get(sourceBean.getValues().size() - 1 - i));
                                times.add(0, sourceBean.getTimes().get(sourceBean.getValues().size() - 1 - i));
                            }
                        }
                    } else {
                        // Appends source entries from index size onward so the total matches the
                        // source length; e.g. source 10, page 4 appends source indices 4 to 9.
                        // Skipped when the first time already equals limits[0].
                        if (size < sourceBean.getValues().size() && firstTime != limits[0]) {
                            for (int i = size; i < sourceBean.getValues().size(); i++) {
                                values.add(sourceBean.getValues().get(i));
                                dispValues.add(sourceBean.getValuesDisplay().get(i));
                                times.add(sourceBean.getTimes().get(i));
                            }
                        }
                    }

                    OrientationTrendBean bean = new OrientationTrendBean();
                    bean.setTimes(times);
                    // Range, strings, limits and unit come from the first load and are not
                    // recomputed per page.
                    bean.setMaxminValue(maxminValue);
                    bean.setMaxminValueStr(maxminValueStr);
                    bean.setLimits(limits);
                    bean.setValues(values);
                    bean.setValuesDisplay(dispValues);
                    bean.setUnitStr(unitStr);

                    bean.setTagRes(R.drawable.trendbonemass_orientation);

                    // Reaching either limit releases the chart's lock; otherwise the view is told
                    // which direction was just loaded before the new bean is set.
                    if (lastTime ==  limits[1] || firstTime ==  limits[0]){
						lineOrientationTrendView.resetLock();
					}else {
						lineOrientationTrendView.isLeft(isLeft);
					}

					lineOrientationTrendView.setValue(bean);
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }
}
