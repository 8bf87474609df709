/*
 * Shows the current user's BMI readings as a full-screen landscape line trend, with no unit label.
 * A background task loads the BMI value range, two measurement-time bounds and the first results
 * through HsDataController, then hands an OrientationTrendBean to the trend view. On each move
 * reported by the view, onDataChange loads a batch relative to the given time and direction, may
 * pad it from the shown bean up to that bean's size, and passes a new bean back. The range, labels
 * and bounds from the first load are reused for every later bean. Closing through onFinish or any
 * key requests portrait orientation on SDK levels above 26 before finishing.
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
import com.ellelor.main.hs.controller.common.HsDataController;
import com.ellelor.trends.screenOrientation.util.OrientationTrendBean;
import com.ellelor.trends.screenOrientation.view.BaseOrientationTrendView;
import com.ellelor.trends.screenOrientation.view.LineOrientationTrendView;
import com.ellelor.utils.Method;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * bmi横屏
 */
public class HsBmiTrendActivity extends BaseActivity implements
        BaseOrientationTrendView.OnTrendMoveListener {

    private LineOrientationTrendView lineOrientationTrendView;
    /**
     * Two measurement-time bounds. onDataChange compares index 0 with a batch's first time and
     * index 1 with its last time, both to skip padding and to choose between resetLock and isLeft.
     */
    private long limits[] = new long[2];
    /**
     * Display range with index 0 as the top. The first load resets it to 100 over 0 when there are
     * no results.
     */
    private float maxminValue[];
    private String[] maxminValueStr;
    private OrientationTrendBean bean;
    private long firstTime = 0;
    private long lastTime = 0;
    /**
     * Built in onCreate before getHSData, because the background task reads it.
     */
    private HsDataController hsDataController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.orientation_hs_bmitrends);
        hsDataController = new HsDataController(this);
        lineOrientationTrendView = (LineOrientationTrendView) findViewById(R.id.lineOrientationTrendView);
        lineOrientationTrendView.setOnTrendMoveListener(this);
        getHSData();
    }

    private void getHSData() {
        new AsyncTask<Void, Integer, List<TBHsOnlineResult>>() {

            @Override
            protected List<TBHsOnlineResult> doInBackground(Void... voids) {
                // Range, bounds and results are all read on the worker thread; the fields are then
                // read on the main thread in onPostExecute and onDataChange.
                maxminValue = hsDataController.getBmiMaxMinValue();
                limits = hsDataController.getMaxMinMeasureTime();
                List<TBHsOnlineResult> result = hsDataController
                        .getCurrentUserHsLiveResult();
                // No data sets a fixed 100 over 0 range. A null result becomes an empty list, so
                // onPostExecute builds an empty bean.
                if (result == null || result.size() == 0) {
                    maxminValue[0] = 100f;
                    maxminValue[1] = 0f;
                    if (result == null) {
                        result = new ArrayList<TBHsOnlineResult>();
                    }
                }

                // Bounds closer than 0.1 count as equal, and the lower one drops to 0; for
                // example, 22.05 and 22.1 become 22.05 over 0.
                if (Math.abs(maxminValue[0] - maxminValue[1]) < 0.1f) {
                    maxminValue[1] = 0f;
                }

                // Axis labels are the bounds after Method.getFloat, converted to strings.
                maxminValueStr = new String[] {
                        Method.getFloat(maxminValue[0]) + "",
                        Method.getFloat(maxminValue[1]) + "" };
                return result;
            }

            @Override
            protected void onPostExecute(List<TBHsOnlineResult> list) {
                super.onPostExecute(list);
                List<float[]> value = new ArrayList<float[]>();
                List<String> valueDisplay = new ArrayList<String>();
                List<Long> timesLong = new ArrayList<Long>();

                // Each reading adds its BMI value (through Method.getFloat), the same value as
                // text, and its time to three index-aligned lists.
                for (int i = 0; i < list.size(); i++) {
                    TBHsOnlineResult info = list.get(i);
                    float[] floats = new float[] { Method.getFloat(info.getBMI()) };
                    String a = String.valueOf(floats[0]);

                    value.add(floats);
                    valueDisplay.add(a);
                    timesLong.add(info.getMeasureTime());
                }
                if (value.size() > 0) {
                    firstTime = timesLong.get(0);
                }
                bean = new OrientationTrendBean();
                bean.setTimes(timesLong);
                bean.setTagRes(R.drawable.trendbmi_orientation);
                bean.setMaxminValue(maxminValue);
                bean.setMaxminValueStr(maxminValueStr);
                bean.setLimits(limits);
                bean.setValues(value);
                bean.setValuesDisplay(valueDisplay);
                bean.setUnitStr("");
                lineOrientationTrendView.setValue(bean);
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    public void onFinish() {
        if (Build.VERSION.SDK_INT > 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only back, leads here; the event is still passed to the superclass after
        // finish.
        if (Build.VERSION.SDK_INT > 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDataChange(final OrientationTrendBean orientationTrendBean, final long time,
            final boolean isLeft) {
        new AsyncTask<Void, Integer, List<TBHsOnlineResult>>() {

            @Override
            protected List<TBHsOnlineResult> doInBackground(Void... voids) {
                List<TBHsOnlineResult> result = hsDataController
                        .getCurrentUserHsLiveResult(time, isLeft);
                // For a rightward move, the returned order is reversed before the batch is merged.
                if (!isLeft)
                    Collections.reverse(result);
                return result;
            }

            @Override
            protected void onPostExecute(List<TBHsOnlineResult> list) {
                super.onPostExecute(list);
                // This local shadows the bean field. The bean rebuilt further down is this local,
                // so the field keeps the bean from the first load.
                OrientationTrendBean bean = new OrientationTrendBean();
                List<float[]> value = new ArrayList<float[]>();
                List<String> valueDisplay = new ArrayList<String>();
                List<Long> timesLong = new ArrayList<Long>();

                for (int i = 0; i < list.size(); i++) {
                    TBHsOnlineResult info = list.get(i);
                    float[] floats = new float[] { Method.getFloat(info.getBMI()) };
                    String a = String.valueOf(floats[0]);

                    value.add(floats);
                    valueDisplay.add(a);
                    timesLong.add(info.getMeasureTime());
                }
                // listSize + 1 equals size, so padding starts at the first old index past the new
                // batch's length.
                int listSize = value.size() - 1;
                int size = value.size();
                // An empty batch leaves the view as it is, with no lock call and no new bean.
                if (size > 0) {
                    firstTime = timesLong.get(0);
                    lastTime = timesLong.get(timesLong.size() - 1);
                    if (isLeft) {
                        // Padding is skipped when the batch's last time equals limits[1]. The
                        // shorter batch is then shown alone, and the bound check below calls
                        // resetLock.
                        if (size < orientationTrendBean.getValues().size()
                                && lastTime != limits[1]) {
                            // Inserts each old entry at index 0, last first. With 5 old and 2 new
                            // entries this gives [old0, old1, old2, new0, new1].
                            for (int i = listSize + 1; i < orientationTrendBean.getValues().size(); i++) {
                                value.add(
                                        0,
                                        orientationTrendBean.getValues().get(
                                                orientationTrendBean.getValues().size() - 1 - i));
                                valueDisplay.add(
                                        0,
                                        orientationTrendBean.getValuesDisplay()
                                                .get(orientationTrendBean.getValues().size()
                                                        - 1 - i));
                                timesLong.add(
                                        0,
                                        orientationTrendBean.getTimes()
                                                .get(orientationTrendBean.getValues().size()
                                                        - 1 - i));
                            }
                        }
                    } else {
                        // Padding is skipped when the batch's first time equals limits[0];
                        // otherwise old entries are appended.
                        if (size < orientationTrendBean.getValues().size()
                                && firstTime != limits[0]) {
                            // Appends old entries from index size onward. With 5 old and 2 new
                            // entries this gives [new0, new1, old2, old3, old4].
                            for (int i = size; i < orientationTrendBean.getValues().size(); i++) {
                                value.add(orientationTrendBean.getValues().get(i));
                                valueDisplay.add(orientationTrendBean.getValuesDisplay().get(i));
                                timesLong.add(orientationTrendBean.getTimes().get(i));
                            }
                        }
                    }
                    // Only the three lists change from bean to bean; the range, labels, bounds and
                    // empty unit stay the same.
                    bean = new OrientationTrendBean();
                    bean.setTimes(timesLong);
                    bean.setMaxminValue(maxminValue);
                    bean.setMaxminValueStr(maxminValueStr);
                    bean.setLimits(limits);
                    bean.setValues(value);
                    bean.setValuesDisplay(valueDisplay);
                    bean.setUnitStr("");
                    bean.setTagRes(R.drawable.trendbmi_orientation);
                    // Reaching either stored bound calls resetLock; otherwise the view is told the
                    // direction before the new bean is set.
                    if (lastTime == limits[1] || firstTime == limits[0]) {
                        lineOrientationTrendView.resetLock();
                    } else {
                        lineOrientationTrendView.isLeft(isLeft);
                    }
                    lineOrientationTrendView.setValue(bean);
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }
}
