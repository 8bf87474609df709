/*
 * Shows step activity records as a full-screen landscape trend in RectOrientationTrendView and
 * pages in more batches as the user drags. getData loads the step range, labels, unit, time limits
 * and first batch on a background thread, then builds an OrientationTrendBean for the view. The
 * view calls onDataChange with its current bean, a time and a direction. That batch is merged with
 * part of the old points into a new bean, reusing the range and limit fields from getData. Apart
 * from holding one value per point and using its own empty-data defaults, it follows the same
 * steps as the sleep screen.
 */
package com.ellelor.trends.screenOrientation.am;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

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

public class AmStepTrendActivity extends BaseActivity implements BaseOrientationTrendView.OnTrendMoveListener {
    private RectOrientationTrendView rectOrientationTrendView;
    private OrientationTrendBean bean;

    // 最大最小值
    private float[] maxminValue;
    // 最大最小值文字
    private String[] maxminValueStr;
    // 单位
    private String unitStr;
    // 时间范围
    private long[] limits = new long[2];
    // 第一个数据点的时间
    private long firstTime = 0;
    // 最后一个数据点的时间
    private long lastTime = 0;

    /**
     * Fullscreen flags come before setContentView, and the listener is registered before getData,
     * whose onPostExecute writes to the view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏 (在setContentView之前)
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.orientation_am_steptrends);

        rectOrientationTrendView = (RectOrientationTrendView) findViewById(R.id.rectOrientationTrendView);
        rectOrientationTrendView.setOnTrendMoveListener(this);

        // 获取数据
        getData();
    }

    /**
     * Reads run in doInBackground on a new cached thread pool made for this call; the bean is
     * built on the main thread in onPostExecute.
     */
    private void getData() {
        // 获取数据
        new AsyncTask<Void, Integer, List<TBAMALResult>>() {
            @Override
            protected List<TBAMALResult> doInBackground(Void... params) {
                // 设置单位
                unitStr = getResources().getString(R.string.AMTrends_steps);
                // The range array comes straight from getStepMaxMinValue, and its entries are
                // overwritten in place below for the empty and single-record cases.
                maxminValue = AmDataController.getNewInstance().getStepMaxMinValue();
                // limits[0] is later compared with the first loaded time and limits[1] with the
                // last, to detect the ends of paging.
                limits = AmDataController.getNewInstance().getMaxMinMeasureTime();
                List<TBAMALResult> tbamalResults = AmDataController.getNewInstance().getActivityData();
                /** 如果数据为空或只有一条，则取默认值 */

                if (tbamalResults.size() == 0) {
                    maxminValue[0] = 10000;
                    maxminValue[1] = 0;
                } else if (tbamalResults.size() == 1) {
                    maxminValue[1] = 0;
                    if (maxminValue[0] == 0) {
                        maxminValue[0] = 10000;
                    }
                }
                // Labels are made after the defaults so they match the final range; for example
                // 10000 and 0 give "10000" and "0".
                maxminValueStr = new String[] { "" + (int) maxminValue[0], "" + (int) maxminValue[1] };
                return tbamalResults;
            }

            @Override
            protected void onPostExecute(List<TBAMALResult> result) {
                super.onPostExecute(result);
                List<float[]> values = new ArrayList<float[]>();
                List<String> valuesDisplay = new ArrayList<String>();
                List<Long> times = new ArrayList<Long>();
                for (int i = 0; i < result.size(); i++) {
                    TBAMALResult tbamalResult = result.get(i);
                    // Each point holds one value, the step count, shown as its integer text; its
                    // time is the record's measure time.
                    float[] value = new float[] { tbamalResult.getAmalSteps() };
                    String valueDisplay = "" + (int) value[0];
                    values.add(value);
                    valuesDisplay.add(valueDisplay);
                    times.add(tbamalResult.getAmalMeasureTime());
                }
                // Only firstTime is set here; lastTime stays 0 until onDataChange.
                if (values.size() > 0) {
                    firstTime = times.get(0);
                }
                bean = new OrientationTrendBean();
                bean.setTimes(times);
                bean.setTagRes(R.drawable.trendsstep_orientation);
                bean.setMaxminValue(maxminValue);
                bean.setMaxminValueStr(maxminValueStr);
                bean.setLimits(limits);
                bean.setValues(values);
                bean.setValuesDisplay(valuesDisplay);
                bean.setUnitStr(unitStr);
                rectOrientationTrendView.setValue(bean);
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * The view calls this when it is done; on API levels above O it requests portrait first, then
     * finishes.
     */
    @Override
    public void onFinish() {
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        finish();
    }

    /**
     * Any key finishes the activity, after asking for portrait on API levels above O, and the
     * event still goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        finish();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches the page beside the given time in the given direction and reverses it when isleft is
     * false. A short page is padded with old points so the chart keeps its point count. In
     * onPostExecute, times names the new List and hides the long parameter.
     */
    @Override
    public void onDataChange(final OrientationTrendBean orientationTrendBean, final long times, final boolean isleft) {
        new AsyncTask<Void, Integer, List<TBAMALResult>>() {
            @Override
            protected List<TBAMALResult> doInBackground(Void... params) {
                List<TBAMALResult> tbamalResults = AmDataController.getNewInstance().getActivityData(times, isleft);
                if (!isleft) {
                    // 如果从右往左则反序
                    Collections.reverse(tbamalResults);
                }
                return tbamalResults;
            }

            @Override
            protected void onPostExecute(List<TBAMALResult> result) {
                super.onPostExecute(result);
                List<float[]> values = new ArrayList<float[]>();
                List<String> valuesDisplay = new ArrayList<String>();
                List<Long> times = new ArrayList<Long>();
                for (int i = 0; i < result.size(); i++) {
                    TBAMALResult tbamalResult = result.get(i);
                    float[] value = new float[] { tbamalResult.getAmalSteps() };
                    String valueDisplay = "" + (int) value[0];
                    values.add(value);
                    valuesDisplay.add(valueDisplay);
                    times.add(tbamalResult.getAmalMeasureTime());
                }

                // index is the new batch's last position, -1 if empty; firstTime and lastTime come
                // from the new batch before old points are merged.
                int index = values.size() - 1;
                if (values.size() > 0) {
                    firstTime = times.get(0);
                    lastTime = times.get(times.size() - 1);
                }
                int size = values.size();
                // An empty batch changes nothing: no new bean, no lock call, no redraw.
                if (size > 0) {
                    // Padding happens only when the batch is shorter than the old one and its edge
                    // in that direction has not hit the matching limit.
                    if (isleft) {
                        // 顺序刷新
                        if (size < orientationTrendBean.getValues().size() && lastTime != limits[1]) {
                            // Each old entry is inserted at 0, last kept entry first, so the old
                            // points keep their order. With N=5 and size=2 the result is old[0],
                            // old[1], old[2], new0, new1.
                            for (int i = index + 1; i < orientationTrendBean.getValues().size(); i++) {
                                // Here i rises from size to N - 1 and reads old position N - 1 -
                                // i, which falls from N - 1 - size to 0, so these are the same
                                // picks as in the sleep screen's falling loop.
                                values.add(0, orientationTrendBean.getValues().get(orientationTrendBean.getValues().size() - 1 - i));
                                valuesDisplay.add(0, orientationTrendBean.getValuesDisplay().get(orientationTrendBean.getValues().size() - 1 - i));
                                times.add(0, orientationTrendBean.getTimes().get(orientationTrendBean.getValues().size() - 1 - i));
                            }
                        }
                    } else {
                        // 倒序刷新
                        if (size < orientationTrendBean.getValues().size() && firstTime != limits[0]) {
                            // Appends the old entries from position size onward after the reversed
                            // batch. With N = 5 and size = 2 this gives new0, new1, old[2],
                            // old[3], old[4].
                            for (int i = size; i < orientationTrendBean.getValues().size(); i++) {
                                values.add(orientationTrendBean.getValues().get(i));
                                valuesDisplay.add(orientationTrendBean.getValuesDisplay().get(i));
                                times.add(orientationTrendBean.getTimes().get(i));
                            }
                        }
                    }

                    bean = new OrientationTrendBean();
                    bean.setTimes(times);
                    bean.setMaxminValue(maxminValue);
                    bean.setMaxminValueStr(maxminValueStr);
                    bean.setLimits(limits);
                    bean.setValues(values);
                    bean.setValuesDisplay(valuesDisplay);
                    bean.setUnitStr(unitStr);
                    bean.setTagRes(R.drawable.trendsstep_orientation);
                    // The view gets the direction only while neither end has reached its limit; at
                    // either limit resetLock is called instead, before the new bean is set.
                    if (lastTime != limits[1] && firstTime != limits[0]) {
                        rectOrientationTrendView.isLeft(isleft);
                    } else {
                        rectOrientationTrendView.resetLock();
                    }
                    rectOrientationTrendView.setValue(bean);
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());

    }
}
