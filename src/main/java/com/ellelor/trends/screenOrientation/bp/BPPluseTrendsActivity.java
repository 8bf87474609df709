/*
 * Shows pulse values from stored blood-pressure results as a full-screen landscape line trend. On
 * create, a background task loads the display value range, two measurement-time bounds and a first
 * batch of results, then hands an OrientationTrendBean to the trend view. When the view reports a
 * move, onDataChange loads another batch relative to the given time and direction, pads it with
 * entries from the previous bean up to the old size, and hands a new bean back. The range, its
 * labels, the unit and the time bounds come from the first load and are reused by every later
 * bean. Closing through onFinish or any key requests portrait orientation on SDK levels above 26
 * before finishing.
 */
package com.ellelor.trends.screenOrientation.bp;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.db.tools.TimeLine_ListData;
import com.ellelor.trends.screenOrientation.util.OrientationTrendBean;
import com.ellelor.trends.screenOrientation.view.BaseOrientationTrendView;
import com.ellelor.trends.screenOrientation.view.LineOrientationTrendView;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.Method;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 脉搏横屏
 */
public class BPPluseTrendsActivity extends BaseActivity implements
        BaseOrientationTrendView.OnTrendMoveListener {

    private LineOrientationTrendView lineOrientationTrendView;
    /**
     * Two measurement-time bounds from the database. In onDataChange, index 0 is compared with a
     * batch's first time and index 1 with its last time, to tell when the data has run out.
     */
    private long[] limits = new long[2];
    /**
     * Display range for the y axis, with index 0 as the top. It becomes 100 over 0 when the first
     * load finds no results.
     */
    private float[] maxminValue;
    private String[] maxminValueStr;
    private String unitStr;
    private OrientationTrendBean bean;
    /**
     * First and last measurement time of the latest non-empty batch. lastTime is only set in
     * onDataChange.
     */
    private long firstTime = 0;
    private long lastTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.orientation_bp_pulsetrends);
        lineOrientationTrendView = (LineOrientationTrendView) findViewById(R.id.lineOrientationTrendView);
        lineOrientationTrendView.setOnTrendMoveListener(this);
        // Loading runs on a worker thread, so the trend view has no bean until onPostExecute runs
        // on the main thread.
        getData();
    }

    private void getData() {
        new AsyncTask<Void, Integer, List<TBBPResult>>() {

            @Override
            protected List<TBBPResult> doInBackground(Void... voids) {
                unitStr = getResources().getString(R.string.HSTrends_bmp);
                // 获取页面显示的最大最小值
                maxminValue = BPDataBaseUtils.getDefault()
                        .getBPPulseMaxMinValue();
                // Method.getTS() plus a fixed offset of 86400 serves as the upper time bound for
                // both database queries on this screen.
                long timeNow = Method.getTS() + 86400L;
                // 获取数据库中测量时间的最大最小值
                limits = BPDataBaseUtils.getDefault().getBPMaxMinMeasureDate(
                        timeNow);
                List<TBBPResult> result = TimeLine_ListData
                        .getBPOrientationTrendData(timeNow, 35);
                // If the maximum equals the minimum, the lower bound drops to 0 so the range keeps
                // a height; for example, 72 and 72 become 72 over 0.
                if (maxminValue[0] == maxminValue[1])
                    maxminValue[1] = 0;
                // With no results, a fixed 100 over 0 range replaces whatever the database
                // returned.
                if (result == null || result.size() == 0) {
                    maxminValue[0] = 100;
                    maxminValue[1] = 0;
                }
                // The int casts drop the fraction in the axis labels, so 72.9 is shown as "72".
                maxminValueStr = new String[] {
                        (int) maxminValue[0] + "", (int) maxminValue[1] + "" };
                return result;
            }

            @Override
            protected void onPostExecute(List<TBBPResult> list) {
                super.onPostExecute(list);
                List<float[]> value = new ArrayList<float[]>();
                List<String> valueDisplay = new ArrayList<String>();
                List<Long> timesLong = new ArrayList<Long>();

                // Each result adds one entry to each of three lists: a single-element value array,
                // its display string and its measurement time. The lists stay aligned by index.
                for (int i = 0; i < list.size(); i++) {
                    TBBPResult info = list.get(i);
                    float[] floats = new float[] { info.getPulse() };
                    String a = info.getPulse() + "";

                    value.add(floats);
                    valueDisplay.add(a);
                    timesLong.add(info.getBpMeasureDate());
                }
                // firstTime is only taken from a non-empty batch; otherwise it keeps its earlier
                // value.
                if (value.size() > 0) {
                    firstTime = timesLong.get(0);
                }
                bean = new OrientationTrendBean();
                bean.setTimes(timesLong);
                bean.setTagRes(R.drawable.trendpulse_orientation);
                bean.setMaxminValue(maxminValue);
                bean.setMaxminValueStr(maxminValueStr);
                bean.setLimits(limits);
                bean.setValues(value);
                bean.setValuesDisplay(valueDisplay);
                bean.setUnitStr(unitStr);
                lineOrientationTrendView.setValue(bean);
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * The view calls this when it wants to close; portrait is requested first on SDK levels above
     * 26.
     */
    @Override
    public void onFinish() {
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
        finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDataChange(final OrientationTrendBean orientationTrendBean, final long time,
                             final boolean isLeft) {
        new AsyncTask<Void, Integer, List<TBBPResult>>() {

            @Override
            protected List<TBBPResult> doInBackground(Void... voids) {
                long timesnow = Method.getTS() + 86400L;
                List<TBBPResult> result = TimeLine_ListData
                        .getBPOrientationTrendData(timesnow, time,
                                35, isLeft);
                return result;
            }

            @Override
            protected void onPostExecute(List<TBBPResult> list) {
                super.onPostExecute(list);

                List<float[]> value = new ArrayList<float[]>();
                List<String> valueDisplay = new ArrayList<String>();
                List<Long> timesLong = new ArrayList<Long>();

                for (int i = 0; i < list.size(); i++) {
                    TBBPResult info = list.get(i);
                    float[] floats = new float[] { info.getPulse() };
                    String pulse = floats[0] + "";
                    value.add(floats);
                    valueDisplay.add(pulse);
                    timesLong.add(info.getBpMeasureDate());
                }
                // listSize + 1 equals size, so the left-move loop starts at the first old index
                // that the new batch does not cover.
                int listSize = value.size() - 1;
                int size = value.size();
                // An empty batch changes nothing; the view keeps its current bean and no lock call
                // is made.
                if (size > 0) {
                    firstTime = timesLong.get(0);
                    lastTime = timesLong.get(timesLong.size() - 1);
                    if (isLeft) {
                        // 往后移，往数组更低的添放
                        if (size < orientationTrendBean.getValues().size()) {
                            // Pads the front from the old window, inserting each entry at index 0.
                            // With 5 old and 2 new entries, old[2], old[1] and old[0] are taken in
                            // that order, giving [old0, old1, old2, new0, new1].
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
                        // 远数据往后补充，存放在数组的后面
                        if (size < orientationTrendBean.getValues().size()) {
                            // Appends old entries from index size onward. With 5 old and 2 new
                            // entries this gives [new0, new1, old2, old3, old4], so the window
                            // keeps its old length.
                            for (int i = size; i < orientationTrendBean.getValues().size(); i++) {
                                value.add(orientationTrendBean.getValues().get(i));
                                valueDisplay.add(orientationTrendBean.getValuesDisplay().get(i));
                                timesLong.add(orientationTrendBean.getTimes().get(i));
                            }
                        }
                    }
                    // The rebuilt bean reuses the range, labels, bounds and unit from the first
                    // load; only the three lists change.
                    bean = new OrientationTrendBean();
                    bean.setTimes(timesLong);
                    bean.setMaxminValue(maxminValue);
                    bean.setMaxminValueStr(maxminValueStr);
                    bean.setLimits(limits);
                    bean.setValues(value);
                    bean.setValuesDisplay(valueDisplay);
                    bean.setUnitStr(unitStr);
                    bean.setTagRes(R.drawable.trendpulse_orientation);
                    // A batch whose first or last time matches a stored bound calls resetLock; any
                    // other batch passes the direction to the view before the new bean is set.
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
