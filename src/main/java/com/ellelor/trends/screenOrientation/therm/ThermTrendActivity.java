/*
 * Shows TS28B thermometer results as a full-screen line trend chart and pages through older or
 * newer readings when the chart is dragged. onCreate hooks the view's move listener to this
 * activity and calls getData, which loads the value range, the measure-time limits and the first
 * page off the UI thread and then builds the chart bean. Each drag calls onDataChange, which
 * fetches a page around the given time, reverses it for right moves, pads it with points from the
 * view's current bean and hands the result back. Values and labels go through ThermUtils for the
 * current unit. Closing by the finish callback or any key requests portrait first on newer Android
 * versions.
 */
package com.ellelor.trends.screenOrientation.therm;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.db.ormlite.ormbean.therm.TBTS28BResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.therm.controller.TS28BDataController;
import com.ellelor.trends.screenOrientation.util.OrientationTrendBean;
import com.ellelor.trends.screenOrientation.view.BaseOrientationTrendView;
import com.ellelor.trends.screenOrientation.view.LineOrientationTrendView;
import com.ellelor.utils.ThermUtils;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

public class ThermTrendActivity extends BaseActivity implements BaseOrientationTrendView.OnTrendMoveListener {
    private String TAG = ThermTrendActivity.class.getName();
    private LineOrientationTrendView lineOrientationTrendView;
    private TS28BDataController ts28BDataController;
    /**
     * Set only in getData, then shared by every page that onDataChange builds.
     */
    private float[] maxminValue;
    private String[] maxminValueStr;
    /**
     * Holds two zeros until getData assigns the controller's result; pages are compared against
     * index 0 for their first time and index 1 for their last.
     */
    private long[] limits = new long[2];
    private OrientationTrendBean bean;
    /**
     * Updated from each fetched page before padding; lastTime is written only in onDataChange.
     */
    private long firstTime = 0;
    private long lastTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting the feature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.orientation_therm_trends);
        ts28BDataController = TS28BDataController.getInstance(this);
        lineOrientationTrendView = (LineOrientationTrendView) findViewById(R.id.lineOrientationTrendView);
        // Drags can reach onDataChange before getData has filled the range and limits.
        lineOrientationTrendView.setOnTrendMoveListener(this);

        getData();
    }

    private void getData() {
        AsyncTask<Void, Integer, List<TBTS28BResult>> asyncTask = new AsyncTask<Void, Integer, List<TBTS28BResult>>() {
            @Override
            protected List<TBTS28BResult> doInBackground(Void... params) {
                // Runs on a worker thread; the UI-thread onPostExecute sees these writes once this
                // method has returned.
                maxminValue = ts28BDataController.getMaxMinValue(AppsDeviceParameters.CurrentUser_Name);
                limits = ts28BDataController.getMaxMinMeasureTime();
                List<TBTS28BResult> list = ts28BDataController.getTS28BResultList();
                // With no rows both entries get the same value, getThermByUnit(109.4F), so both
                // labels match.
                if (list == null || list.size() == 0) {
                    maxminValue[0] = ThermUtils.getThermByUnit(109.4F);
                    maxminValue[1] = ThermUtils.getThermByUnit(109.4F);
                }
                // The float is concatenated as is, so a value of 36.5 shows as "36.5" followed by
                // the unit string.
                maxminValueStr = new String[]{maxminValue[0] + ThermUtils.getThermUnitString(getApplicationContext()), maxminValue[1] + ThermUtils.getThermUnitString(getApplicationContext())};
                return list;
            }

            @Override
            protected void onPostExecute(List<TBTS28BResult> tbts28BResults) {
                super.onPostExecute(tbts28BResults);
                List<float[]> values = new ArrayList<float[]>();
                List<String> valuesDisplay = new ArrayList<String>();
                List<Long> times = new ArrayList<Long>();
                for (int i = 0; i < tbts28BResults.size(); i++) {
                    TBTS28BResult ts = tbts28BResults.get(i);
                    // Each reading is converted to the current unit before it is stored and
                    // labelled, so stored values and labels agree.
                    float[] value = new float[]{ThermUtils.getThermByUnit(ts.getResult())};
                    String valueStr = value[0] + ThermUtils.getThermUnitString(getBaseContext());
                    values.add(value);
                    valuesDisplay.add(valueStr);
                    times.add(ts.getMeasureTime());
                }
                // firstTime is left as it was if there are no readings.
                if (values.size() > 0) {
                    firstTime = times.get(0);
                }
                bean = new OrientationTrendBean();
                bean.setTimes(times);
                bean.setTagRes(R.drawable.trendpi_orientation);
                bean.setMaxminValue(maxminValue);
                bean.setMaxminValueStr(maxminValueStr);
                bean.setLimits(limits);
                bean.setValues(values);
                bean.setValuesDisplay(valuesDisplay);
                bean.setUnitStr("");
                // The field bean is not read again here; onDataChange pads from the bean the view
                // passes back.
                lineOrientationTrendView.setValue(bean);
            }
        };
        // Each call builds its own cached thread pool rather than using AsyncTask's default
        // executor.
        asyncTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    public void onFinish() {
        // Portrait is requested only on API levels above 26, then the activity closes.
        if (Build.VERSION.SDK_INT > 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (Build.VERSION.SDK_INT > 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Every key press closes the activity, then the event still goes to the superclass.
        finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDataChange(final OrientationTrendBean bean, final long time, final boolean isLeft) {
        AsyncTask<Void, Integer, List<TBTS28BResult>> asyncTask = new AsyncTask<Void, Integer, List<TBTS28BResult>>() {
            @Override
            protected List<TBTS28BResult> doInBackground(Void... params) {
                List<TBTS28BResult> list = ts28BDataController.getCurrentThermListData(time, isLeft);
                if (!isLeft) {
                    // Right moves reverse the fetched rows so the controller's last row comes
                    // first.
                    Collections.reverse(list);
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<TBTS28BResult> tbts28BResults) {
                super.onPostExecute(tbts28BResults);
                OrientationTrendBean beanTemp = new OrientationTrendBean();
                List<float[]> values = new ArrayList<float[]>();
                List<String> valuesDisplay = new ArrayList<String>();
                List<Long> times = new ArrayList<Long>();
                for (int i = 0; i < tbts28BResults.size(); i++) {
                    TBTS28BResult ts = tbts28BResults.get(i);
                    float[] value = new float[]{ThermUtils.getThermByUnit(ts.getResult())};
                    String valueStr = value[0] + ThermUtils.getThermUnitString(getBaseContext());
                    values.add(value);
                    valuesDisplay.add(valueStr);
                    times.add(ts.getMeasureTime());
                }
                // maxLength + 1 is h, the first old index the new page leaves uncovered.
                int maxLength = values.size() - 1;
                int h = values.size();
                // No readings in the page means no update at all.
                if (h > 0) {
                    firstTime = times.get(0);
                    lastTime = times.get(times.size() - 1);
                    //左移
                    if (isLeft) {
                        // Unlike the SpO2 chart, padding happens even when the page reaches
                        // limits[1]. Example: 5 shown and 3 fetched gives old0, old1, new0, new1,
                        // new2.
                        if (h < bean.getValues().size()) {
                            for (int j = maxLength + 1; j < bean.getValues().size(); j++) {
                                values.add(0, bean.getValues().get(bean.getValues().size() - 1 - j));
                                valuesDisplay.add(0, bean.getValuesDisplay().get(bean.getValues().size() - 1 - j));
                                times.add(0, bean.getTimes().get(bean.getValues().size() - 1 - j));
                            }
                        }
                        //右移
                    } else {
                        // Unlike the SpO2 chart, there is no check against limits[0] here.
                        // Example: 5 shown and 2 fetched gives new0, new1, old2, old3, old4.
                        if (h < bean.getValues().size()) {
                            for (int j = h; j < bean.getValues().size(); j++) {
                                values.add(bean.getValues().get(j));
                                valuesDisplay.add(bean.getValuesDisplay().get(j));
                                times.add(bean.getTimes().get(j));
                            }
                        }
                    }
                    beanTemp.setTimes(times);
                    beanTemp.setMaxminValue(maxminValue);
                    beanTemp.setMaxminValueStr(maxminValueStr);
                    beanTemp.setLimits(limits);
                    beanTemp.setValues(values);
                    beanTemp.setValuesDisplay(valuesDisplay);
                    beanTemp.setUnitStr("");
                    beanTemp.setTagRes(R.drawable.trendpi_orientation);
                    // A page touching either time limit makes the view resetLock; any other page
                    // passes the move direction through isLeft.
                    if (lastTime == limits[1] || firstTime == limits[0]) {
                        lineOrientationTrendView.resetLock();
                    } else {
                        lineOrientationTrendView.isLeft(isLeft);
                    }
                    // The new bean is set only after the lock or direction call.
                    lineOrientationTrendView.setValue(beanTemp);
                }
            }
        };
        asyncTask.executeOnExecutor(Executors.newCachedThreadPool());
    }
}
