/*
 * Shows SpO2 results as a full-screen line trend chart and pages through older or newer results
 * when the user drags the chart. onCreate wires the view's move listener to this activity and
 * starts getData, which loads the value range, the measure-time limits and the first page on a
 * worker thread and then builds the chart bean on the UI thread. Each drag calls onDataChange,
 * which fetches a page around the given time and pads it with points from the view's current bean
 * so the chart keeps its width. The value range and limits loaded by getData are reused unchanged
 * for every later page. Leaving by the finish callback or any key asks for portrait first on newer
 * Android versions.
 */
package com.ellelor.trends.screenOrientation.po;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2Result;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.po.controller.PoDataController;
import com.ellelor.trends.screenOrientation.util.OrientationTrendBean;
import com.ellelor.trends.screenOrientation.view.BaseOrientationTrendView;
import com.ellelor.trends.screenOrientation.view.LineOrientationTrendView;
import com.ellelor.utils.Method;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

public class POSpo2TrendActivity extends BaseActivity implements BaseOrientationTrendView.OnTrendMoveListener {
    private LineOrientationTrendView lineOrientationTrendView;
    private PoDataController poDataController;
    /**
     * Written only by getData, so every page built in onDataChange carries the same pair and the
     * same strings.
     */
    private float[] maxminValue;
    private String[] maxminValueStr;
    /**
     * Stays two zeros until getData replaces it; onDataChange compares a page's first time with
     * index 0 and its last time with index 1.
     */
    private long[] limits = new long[2];
    private OrientationTrendBean bean;
    /**
     * Both are taken from the rows of the latest fetched page, before any old points are added.
     */
    private long firstTime = 0;
    private long lastTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.orientation_po_spo2trends);
        poDataController = PoDataController.getInstance(this);
        lineOrientationTrendView = (LineOrientationTrendView) findViewById(R.id.lineOrientationTrendView);
        // The listener is set before data arrives, so a drag can reach onDataChange while
        // maxminValue and limits are still unset.
        lineOrientationTrendView.setOnTrendMoveListener(this);

        getData();
    }

    private void getData() {
        AsyncTask<Void, Integer, List<TBSpo2Result>> asyncTask = new AsyncTask<Void, Integer, List<TBSpo2Result>>() {
            @Override
            protected List<TBSpo2Result> doInBackground(Void... params) {
                // These fields are written on the worker thread and read in onPostExecute, which
                // AsyncTask runs on the UI thread after this method returns.
                maxminValue = poDataController.getPOMaxMinValue(AppsDeviceParameters.CurrentUser_Name);
                limits = poDataController.getMaxMinMeasureTime();
                List<TBSpo2Result> list = poDataController.getCurrentPoListData();
                // With no rows the label pair falls back to 100 and 0, which become "100%" and
                // "0%".
                if (list == null || list.size() == 0) {
                    maxminValue[0] = 100;
                    maxminValue[1] = 0;
                }
                // The int cast truncates, so 97.8 is shown as "97%".
                maxminValueStr = new String[]{(int) maxminValue[0] + "%", (int) maxminValue[1] + "%"};
                return list;
            }

            @Override
            protected void onPostExecute(List<TBSpo2Result> tbSpo2Results) {
                super.onPostExecute(tbSpo2Results);
                List<float[]> values = new ArrayList<float[]>();
                List<String> valuesDisplay = new ArrayList<String>();
                List<Long> times = new ArrayList<Long>();
                for (int i = 0; i < tbSpo2Results.size(); i++) {
                    TBSpo2Result po = tbSpo2Results.get(i);
                    // Each point is a one-element array because the bean holds a list of float
                    // arrays.
                    float[] value = new float[]{Method.getFloat(po.getResult())};
                    String valueStr = (int) value[0] + "%";
                    values.add(value);
                    valuesDisplay.add(valueStr);
                    times.add(po.getMeasureTime());
                }
                // With no rows firstTime keeps its previous value.
                if (values.size() > 0) {
                    firstTime = times.get(0);
                }
                bean = new OrientationTrendBean();
                bean.setTimes(times);
                bean.setTagRes(R.drawable.trendpo_orientation);
                bean.setMaxminValue(maxminValue);
                bean.setMaxminValueStr(maxminValueStr);
                bean.setLimits(limits);
                bean.setValues(values);
                bean.setValuesDisplay(valuesDisplay);
                bean.setUnitStr("");
                // The bean is kept in a field, but onDataChange pads from the bean the view passes
                // in, not from this field.
                lineOrientationTrendView.setValue(bean);
            }
        };
        // A new cached pool is made per call, so this task does not queue behind other tasks on
        // AsyncTask's default serial executor.
        asyncTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    public void onFinish() {
        // Only API levels above 26 request portrait before finishing.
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
        // Any key, not only back, closes the activity before the key is passed on.
        finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDataChange(final OrientationTrendBean bean, final long time, final boolean isLeft) {
        AsyncTask<Void, Integer, List<TBSpo2Result>> asyncTask = new AsyncTask<Void, Integer, List<TBSpo2Result>>() {
            @Override
            protected List<TBSpo2Result> doInBackground(Void... params) {
                final List<TBSpo2Result> list = poDataController.getCurrentPoListData(time, isLeft);
                if (!isLeft) {
                    // For a right move the fetched rows are reversed, so the row the controller
                    // returns last becomes index 0.
                    Collections.reverse(list);
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<TBSpo2Result> tbSpo2Results) {
                super.onPostExecute(tbSpo2Results);
                OrientationTrendBean beanTemp = new OrientationTrendBean();
                List<float[]> values = new ArrayList<float[]>();
                List<String> valuesDisplay = new ArrayList<String>();
                List<Long> times = new ArrayList<Long>();
                for (int i = 0; i < tbSpo2Results.size(); i++) {
                    TBSpo2Result po = tbSpo2Results.get(i);
                    float[] value = new float[]{Method.getFloat(po.getResult())};
                    String valueStr = (int) value[0] + "%";
                    values.add(value);
                    valuesDisplay.add(valueStr);
                    times.add(po.getMeasureTime());
                }
                // maxLength + 1 equals h, so the left-move loop starts at the first old index that
                // the new page does not cover.
                int maxLength = values.size() - 1;
                int h = values.size();
                // An empty page changes nothing and the view keeps its current points.
                if (h > 0) {
                    firstTime = times.get(0);
                    lastTime = times.get(times.size() - 1);
                    //左移
                    if (isLeft) {
                        // Example: 5 shown and 3 fetched. The loop runs for j = 3 and 4 and
                        // inserts old index 1, then 0, at the front, giving old0, old1, new0,
                        // new1, new2.
                        if (h < bean.getValues().size()) {
                            if (lastTime != limits[1]) {
                                for (int j = maxLength + 1; j < bean.getValues().size(); j++) {
                                    values.add(0, bean.getValues().get(bean.getValues().size() - 1 - j));
                                    valuesDisplay.add(0, bean.getValuesDisplay().get(bean.getValues().size() - 1 - j));
                                    times.add(0, bean.getTimes().get(bean.getValues().size() - 1 - j));
                                }
                            }
                        }
                        //右移
                    } else {
                        // Example: 5 shown and 2 fetched appends old indices 2, 3 and 4, giving
                        // new0, new1, old2, old3, old4; no padding when the page starts at
                        // limits[0].
                        if (h < bean.getValues().size() && firstTime != limits[0]) {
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
                    beanTemp.setTagRes(R.drawable.trendpo_orientation);
                    // When the page touches either time limit the view is told to resetLock;
                    // otherwise it is told the move direction.
                    if (lastTime == limits[1] || firstTime == limits[0]) {
                        lineOrientationTrendView.resetLock();
                    } else {
                        lineOrientationTrendView.isLeft(isLeft);
                    }
                    lineOrientationTrendView.setValue(beanTemp);
                }
            }
        };
        asyncTask.executeOnExecutor(Executors.newCachedThreadPool());
    }
}
