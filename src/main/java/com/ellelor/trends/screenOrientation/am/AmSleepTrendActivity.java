/*
 * Shows sleep records as a full-screen landscape trend chart and pages in more records as the user
 * drags it. onCreate sets up the window and the AMSleepOrientationTrendView, then getData runs on
 * a background thread to load the axis range, unit, time limits and first batch, and hands an
 * OrientationTrendBean to the view. The view calls onDataChange with its current bean, a time and
 * a direction. The new batch is merged with part of the old points into a fresh bean that replaces
 * the old one. The range, label, unit and limit fields that getData fills are reused by every
 * later page.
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
import com.ellelor.db.ormlite.ormbean.am.TBAMSLResult;
import com.ellelor.test.am.controller.AmDataController;
import com.ellelor.trends.screenOrientation.am.utils.AmHorizontalTrendsTools;
import com.ellelor.trends.screenOrientation.util.OrientationTrendBean;
import com.ellelor.trends.screenOrientation.view.AMSleepOrientationTrendView;
import com.ellelor.trends.screenOrientation.view.BaseOrientationTrendView;
import com.ellelor.utils.Method;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 横屏展示睡眠记录数据
 */
public class AmSleepTrendActivity extends BaseActivity implements BaseOrientationTrendView.OnTrendMoveListener {
    private AMSleepOrientationTrendView amSleepOrientationTrendView;
    /**
     * Last bean given to the view; each load builds a new one instead of changing this one.
     */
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
     * Window flags are set before setContentView, and the view gets this activity as its move
     * listener before getData starts, because onPostExecute writes to that view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏 (在setContentView之前)
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.orientation_am_sleeptrends);
        amSleepOrientationTrendView = (AMSleepOrientationTrendView) findViewById(R.id.amSleepOrientationTrendView);
        amSleepOrientationTrendView.setOnTrendMoveListener(this);
        // 获取数据
        getData();
    }

    /**
     * Database reads run in doInBackground and the bean is built in onPostExecute on the main
     * thread; a new cached thread pool is made per call, so this task does not queue behind other
     * AsyncTasks.
     */
    private void getData() {
        // 获取数据
        new AsyncTask<Void, Integer, List<TBAMSLResult>>() {
            @Override
            protected List<TBAMSLResult> doInBackground(Void... params) {
                // 设置单位
                unitStr = getResources().getString(R.string.AM4Result_H);
                // The axis top is the stored maximum sleep value times 5 and the bottom is 0. Each
                // record field below gets the same factor of 5, so axis and points share one
                // scale.
                maxminValue = new float[] { AmHorizontalTrendsTools.ScanDBGetMaxSleep(AmSleepTrendActivity.this) * 5, 0 };
                // Labels divide by 60 before formatting through Method.getFloat: a stored maximum
                // of 120 gives a top of 600 and a label of 600 / 60 = 10.
                maxminValueStr = new String[] { "" + Method.getFloat(maxminValue[0] / 60), "" + Method.getFloat(maxminValue[1] / 60) };
                // limits[0] is later compared with the first loaded time and limits[1] with the
                // last, to tell when paging has reached either end.
                limits = AmDataController.getNewInstance().getSleepMaxMinMeasureTime();
                return AmDataController.getNewInstance().getAmSleep();
            }

            @Override
            protected void onPostExecute(List<TBAMSLResult> result) {
                super.onPostExecute(result);
                List<float[]> values = new ArrayList<float[]>();
                List<String> valuesDisplay = new ArrayList<String>();
                List<Long> times = new ArrayList<Long>();
                /** 如果数据为空，则取默认值 */
                if (result == null || result.size() == 0) {
                    // With no records the range becomes 0..24 and the labels are plain integer
                    // casts, "24" and "0", not the divided form used above.
                    maxminValue[0] = 24;
                    maxminValue[1] = 0;
                    maxminValueStr = new String[] { "" + (int) maxminValue[0], "" + (int) maxminValue[1] };
                }
                for (int i = 0; i < result.size(); i++) {
                    TBAMSLResult tbamslResult = result.get(i);
                    // Each record gives one stacked point of its awake, sleep and deep-sleep
                    // fields, each times 5.
                    float[] value = new float[] { tbamslResult.getAmslAwake() * 5, tbamslResult.getAmslSleep() * 5, tbamslResult.getAmslDeepSleep() * 5 };
                    // The floats are summed and then cast, and the total is split into hours and
                    // minutes. Worked example: fields 2, 60 and 20 give 10, 300 and 100, a sum of
                    // 410, so H = 6 and Mins = 50.
                    int sum = (int) (value[0] + value[1] + value[2]);
                    int H = sum / 60;
                    int Mins = sum % 60;

                    String valueDisplay = "";
                    // Zero hours shows only minutes, zero minutes shows only hours, otherwise both
                    // appear with their unit strings; a sum of 0 shows "0" plus the minutes unit.
                    if (H == 0) {
                        valueDisplay = "" + Mins + getResources().getString(R.string.AM4Result_Mins);
                    } else if (Mins == 0) {
                        valueDisplay = "" + H + getResources().getString(R.string.AM4Result_H);
                    } else {
                        valueDisplay = "" + H + getResources().getString(R.string.AM4Result_H) + Mins + getResources().getString(R.string.AM4Result_Mins);
                    }
                    values.add(value);
                    valuesDisplay.add(valueDisplay);
                    // Each point's time is the record's sleep end time, kept at the same index as
                    // its value and display text.
                    times.add(tbamslResult.getAmslSleepEndTime());
                }
                // firstTime is set only when there is data; lastTime stays 0 here and is first set
                // in onDataChange.
                if (values.size() > 0) {
                    firstTime = times.get(0);
                }
                bean = new OrientationTrendBean();
                bean.setTimes(times);
                bean.setTagRes(R.drawable.trendsleep_orientation);
                bean.setMaxminValue(maxminValue);
                bean.setMaxminValueStr(maxminValueStr);
                bean.setLimits(limits);
                bean.setValues(values);
                bean.setValuesDisplay(valuesDisplay);
                bean.setUnitStr(unitStr);
                amSleepOrientationTrendView.setValue(bean);
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * The view calls this when it is done; on API levels above O the activity asks for portrait
     * before finishing.
     */
    @Override
    public void onFinish() {
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        finish();
    }

    /**
     * Any key, not just Back, requests portrait on API levels above O and finishes the activity,
     * then still passes the event to the superclass.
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
     * Loads the page next to the given time in the given direction and merges it with the old
     * bean, so the point count stays the same when the new page is short. Inside onPostExecute the
     * name times is a new List that hides the long parameter, which only doInBackground uses.
     */
    @Override
    public void onDataChange(final OrientationTrendBean orientationTrendBean, final long times, final boolean isleft) {
        new AsyncTask<Void, Integer, List<TBAMSLResult>>() {
            @Override
            protected List<TBAMSLResult> doInBackground(Void... params) {
                List<TBAMSLResult> amslResults = AmDataController.getNewInstance().getAmSleep(times, isleft);
                if (!isleft) {
                    // 如果从右往左则反序
                    Collections.reverse(amslResults);
                }
                return amslResults;
            }

            @Override
            protected void onPostExecute(List<TBAMSLResult> tbamslResults) {
                super.onPostExecute(tbamslResults);
                List<float[]> values = new ArrayList<float[]>();
                List<String> valuesDisplay = new ArrayList<String>();
                List<Long> times = new ArrayList<Long>();
                for (int i = 0; i < tbamslResults.size(); i++) {
                    TBAMSLResult tbamslResult = tbamslResults.get(i);
                    // Same conversion as in getData: each field times 5, summed, then split into
                    // hours and minutes for the text.
                    float[] value = new float[] { tbamslResult.getAmslAwake() * 5, tbamslResult.getAmslSleep() * 5, tbamslResult.getAmslDeepSleep() * 5 };
                    int sum = (int) (value[0] + value[1] + value[2]);
                    int H = sum / 60;
                    int Mins = sum % 60;

                    String valueDisplay = "";
                    if (H == 0) {
                        valueDisplay = "" + Mins + getResources().getString(R.string.AM4Result_Mins);
                    } else if (Mins == 0) {
                        valueDisplay = "" + H + getResources().getString(R.string.AM4Result_H);
                    } else {
                        valueDisplay = "" + H + getResources().getString(R.string.AM4Result_H) + Mins + getResources().getString(R.string.AM4Result_Mins);
                    }
                    values.add(value);
                    valuesDisplay.add(valueDisplay);
                    times.add(tbamslResult.getAmslSleepEndTime());
                }
                // index is the last position of the new batch, or -1 when it is empty; the merge
                // loop uses it as an offset into the old lists.
                int index = values.size() - 1;
                // firstTime and lastTime are taken from the new batch before any old points are
                // merged in, so the limit checks below see only the new data.
                if (values.size() > 0) {
                    firstTime = times.get(0);
                    lastTime = times.get(times.size() - 1);
                }
                int size = values.size();
                // An empty batch leaves the bean, the chart and the view's lock untouched.
                if (size > 0) {
                    // Old points are padded in only when the new batch is shorter than the old one
                    // and its edge in that direction has not reached the matching limit.
                    if (isleft) {
                        // 顺序刷新
                        if (size < orientationTrendBean.getValues().size() && lastTime != limits[1]) {
                            // Each old entry is inserted at 0, last kept entry first, so the old points keep their order.
                            // With old count N=5 and size=2 the result is old[0], old[1], old[2],
                            // new0, new1, and the total returns to N.
                            for (int i = orientationTrendBean.getValues().size() - 1; i > index; i--) {
                                // As i falls from N - 1 to size, the old position i - index - 1
                                // falls from N - size - 1 to 0.
                                values.add(0, orientationTrendBean.getValues().get(i - index - 1));
                                valuesDisplay.add(0, orientationTrendBean.getValuesDisplay().get(i - index - 1));
                                times.add(0, orientationTrendBean.getTimes().get(i - index - 1));
                            }
                        }
                    } else {
                        // 倒序刷新
                        if (size < orientationTrendBean.getValues().size() && firstTime != limits[0]) {
                            // The batch was reversed in doInBackground, and old entries from
                            // position size onward are appended after it. With N = 5 and size = 2
                            // the result is new0, new1, old[2], old[3], old[4].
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
                    bean.setTagRes(R.drawable.trendsleep_orientation);
                    // The direction goes to the view only while neither end has reached its limit.
                    // Once firstTime equals limits[0] or lastTime equals limits[1], resetLock is
                    // called instead.
                    if (lastTime != limits[1] && firstTime != limits[0]) {
                        amSleepOrientationTrendView.isLeft(isleft);
                    } else {
                        amSleepOrientationTrendView.resetLock();
                    }
                    amSleepOrientationTrendView.setValue(bean);
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());

    }
}
