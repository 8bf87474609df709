/*
 * Shows activity rows as a full-screen horizontal trend chart of distance, converting each row's
 * step count with the current user's length unit. getData reads the unit first. Then, on a
 * background task, it loads the step range, the measure-time bounds and the first set of rows,
 * builds the two axis labels, and hands an OrientationTrendBean to RectOrientationTrendView. Drags
 * on the view come back through onDataChange. It loads the rows beside the dragged edge, fills a
 * short page with previously shown points, and sets a new bean. convertStepToDistance is shared by
 * the range, the first page and every later page.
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
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.setting.controller.SettingsUtils;
import com.ellelor.test.am.controller.AmDataController;
import com.ellelor.trends.screenOrientation.util.OrientationTrendBean;
import com.ellelor.trends.screenOrientation.view.BaseOrientationTrendView;
import com.ellelor.trends.screenOrientation.view.RectOrientationTrendView;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Registers itself with the chart view in onCreate, so drags on the chart arrive in onDataChange.
 */
public class AmDistanceTrendActivity extends BaseActivity implements BaseOrientationTrendView.OnTrendMoveListener {
    private RectOrientationTrendView rectOrientationTrendView;
    /**
     * Holds the bean last handed to the view; each page replaces it with a new object instead of
     * editing it.
     */
    private OrientationTrendBean bean;
    /**
     * Holds the user's length unit: 0 takes the plain distance path, and any other value takes the
     * kmToMile path. It starts at 1, so convertStepToDistance follows the kmToMile path until
     * getData has read the real unit.
     */
    private int unit = 1;

    private String unitStr;
    /**
     * Holds the plotted range: the two step-range entries after conversion to distance. It is set
     * once and reused by every page.
     */
    private float[] maxminValue;
    private String[] maxminValueStr;
    /**
     * Holds two measure-time bounds; onDataChange compares a page's first time with index 0 and
     * its last time with index 1.
     */
    private long[] limits = new long[2];
    /**
     * Holds the step range exactly as the controller returned it; the label branches read these
     * raw step counts.
     */
    private float[] maxminStep;
    private long firstTime = 0;
    private long lastTime = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);
        // The chart view is looked up and registered as the drag target before getData, so it
        // exists when onPostExecute sets the first bean.
        setContentView(R.layout.orientation_am_distancetrends);
        rectOrientationTrendView = (RectOrientationTrendView) findViewById(R.id.rectOrientationTrendView);
        rectOrientationTrendView.setOnTrendMoveListener(this);
        getData();
    }

    private void getData() {
        AsyncTask<Void, Integer, List<TBAMALResult>> task = new AsyncTask<Void, Integer, List<TBAMALResult>>() {
            @Override
            protected List<TBAMALResult> doInBackground(Void... params) {
                // The unit is read before anything is converted, because convertStepToDistance,
                // used on the next lines and for every row, depends on it.
                unit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit()
                        .getLengthUnit();
                // Any unit other than 0 gets the miles string, matching the kmToMile path in
                // convertStepToDistance.
                unitStr = unit == 0 ? getResources().getString(R.string.am_unit_distance_km) : getResources().getString(R.string.am_unit_distance_miles);
                maxminStep = AmDataController.getNewInstance()
                        .getStepMaxMinValue();
                // Both step-range entries are cut to int and then converted one at a time, in the
                // same index order.
                maxminValue = new float[]{
                        convertStepToDistance((int) maxminStep[0]),
                        convertStepToDistance((int) maxminStep[1])};
                // The labels are filled by the branches below from the raw step range rather than
                // copied from maxminValue.
                maxminValueStr = new String[2];
                limits = AmDataController.getNewInstance().getMaxMinMeasureTime();
                List<TBAMALResult> lists = AmDataController.getNewInstance()
                        .getActivityData();

                // With no rows, both labels are fixed text that depends only on unit. The miles
                // minimum is "0", not "0.00".
                if (lists.size() == 0) {
                    // maxminValue keeps the range converted from the step counts; only the label
                    // text is fixed here.
                    if (unit == 0) {
                        maxminValueStr[0] = "43.00";
                        maxminValueStr[1] = "0.00";
                    } else {
                        maxminValueStr[0] = "26.72";
                        maxminValueStr[1] = "0";
                    }
                } else if (lists.size() == 1) {
                    // With exactly one row, the lower plotted bound is forced to 0 whatever the
                    // step minimum was, and its label is "0.00".
                    maxminValue[1] = 0;
                    // A zero upper distance gets the same fixed upper label as the empty case
                    // instead of a computed one.
                    if (maxminValue[0] == 0) {
                        if (unit == 0) {
                            maxminValueStr[0] = "43.00";
                        } else {
                            maxminValueStr[0] = "26.72";
                        }
                    } else {
                        // The upper label is the distance divided by 100000, put through kmToMile
                        // for any unit other than 0, and formatted by ChangeFloat with 4.
                        // maxminValue[0] itself keeps the value converted above.
                        float maxDistance = SettingsUtils.getDistanceFromUserInfo((int) maxminStep[0]) / 100000f;
                        maxminValueStr[0] = PublicMethod.ChangeFloat(
                                unit == 0 ? maxDistance : Method.kmToMile(maxDistance), 4);
                    }
                    maxminValueStr[1] = "0.00";
                } else {
                    // Unit 0 uses the value from getDistanceFromUserInfo divided by 100000. Any
                    // other unit also passes through Method.kmToMile. The minimum label is always
                    // built from 0 steps.
                    if (unit == 0) {
                        maxminValueStr[0] = PublicMethod.ChangeFloat(
                                SettingsUtils.getDistanceFromUserInfo((int) maxminStep[0]) / 100000f, 4);
                        maxminValueStr[1] = PublicMethod.ChangeFloat(
                                SettingsUtils.getDistanceFromUserInfo(0) / 100000f, 4);
                    } else {
                        float maxDistance = Method.kmToMile(SettingsUtils
                                .getDistanceFromUserInfo((int) maxminStep[0]) / 100000f);
                        float minDistance = Method.kmToMile(SettingsUtils
                                .getDistanceFromUserInfo(0) / 100000f);
                        maxminValueStr[0] = PublicMethod.ChangeFloat(maxDistance, 4);
                        maxminValueStr[1] = PublicMethod.ChangeFloat(minDistance, 4);
                    }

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
                    // Each row's steps are converted with the unit stored by getData. The display
                    // text is the float's own string form, so 2.5 shows as "2.5" without any int
                    // cast.
                    max[0] = convertStepToDistance(r.getAmalSteps());
                    String maxStr = max[0] + "";
                    list.add(max);
                    liststr.add(maxStr);
                    long time = r.getAmalMeasureTime();
                    times.add(time);
                }

                if (list.size() > 0) {
                    firstTime = times.get(0);
                }

                // The label text, the range and the bounds all come from fields written in
                // doInBackground, which AsyncTask makes visible here.
                bean = new OrientationTrendBean();
                bean.setTimes(times);
                bean.setTagRes(R.drawable.trendcolorial_orientation);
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
     * Gets the edge time and direction from the view and loads the neighbouring rows with
     * getActivityData(times, isLeft). The unit and range are not read again; the values from
     * getData are reused.
     */
    @Override
    public void onDataChange(final OrientationTrendBean bean, final long times,
                             final boolean isLeft) {
        AsyncTask<Void, Integer, List<TBAMALResult>> task = new AsyncTask<Void, Integer, List<TBAMALResult>>() {
            @Override
            protected List<TBAMALResult> doInBackground(Void... params) {
                List<TBAMALResult> lists = AmDataController.getNewInstance()
                        .getActivityData(times, isLeft);
                // Only replies for the right side are reversed, before any points are built from
                // them.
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
                    max[0] = convertStepToDistance(r.getAmalSteps());
                    String maxStr = max[0] + "";
                    list.add(max);
                    liststr.add(maxStr);
                    long time = r.getAmalMeasureTime();
                    times.add(time);
                }
                // incount is the index of the last new point; left-hand padding copies old points
                // at indices i - incount - 1 for i above it.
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
                        if (list.size() < bean.getValues().size() && firstTime != limits[0]) {
                            for (int i = list.size(); i < bean.getValues()
                                    .size(); i++) {
                                list.add(bean.getValues().get(i));
                                liststr.add(bean.getValuesDisplay().get(i));
                                times.add(bean.getTimes().get(i));
                            }
                        }
                    } else {
                        if (list.size() < bean.getValues().size() && lastTime != limits[1]) {
                            // Prepends old indices 0..(old size - 2 - incount), each at position
                            // 0. With 7 shown and 3 new, indices 3..0 go in and index 0 ends up
                            // first. Skipped when the last new time equals limits[1].
                            for (int i = bean.getValues().size() - 1; i > incount; i--) {
                                list.add(
                                        0,
                                        bean.getValues().get(
                                                i - incount - 1));
                                liststr.add(
                                        0,
                                        bean.getValuesDisplay().get(
                                                i - incount - 1));
                                times.add(
                                        0,
                                        bean.getTimes().get(
                                                i - incount - 1));

                            }
                        }
                    }
                    // The bean parameter hides the field, so the new page is stored through the
                    // outer-class reference. The range, labels, bounds and unit are those getData
                    // loaded.
                    AmDistanceTrendActivity.this.bean = new OrientationTrendBean();
                    AmDistanceTrendActivity.this.bean.setTimes(times);
                    AmDistanceTrendActivity.this.bean
                            .setMaxminValue(maxminValue);
                    AmDistanceTrendActivity.this.bean
                            .setMaxminValueStr(maxminValueStr);
                    AmDistanceTrendActivity.this.bean.setLimits(limits);
                    AmDistanceTrendActivity.this.bean.setValues(list);
                    AmDistanceTrendActivity.this.bean.setValuesDisplay(liststr);
                    AmDistanceTrendActivity.this.bean.setUnitStr(unitStr);
                    AmDistanceTrendActivity.this.bean
                            .setTagRes(R.drawable.trendcolorial_orientation);

                    // The direction is passed to the view only when neither stored time bound was
                    // hit; otherwise resetLock is called instead.
                    if (lastTime != limits[1] && firstTime != limits[0]) {
                        rectOrientationTrendView.isLeft(isLeft);
                    } else {
                        rectOrientationTrendView.resetLock();
                    }
                    rectOrientationTrendView.setValue(AmDistanceTrendActivity.this.bean);
                }

            }
        };
        task.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Convert a step count to a distance in the user's length unit
     *
     * @param step Step count
     * @return Converted distance value
     */
    public float convertStepToDistance(int step) {
        // The result of getDistanceFromUserInfo is divided by 100000, so 250000 gives 2.5 for unit
        // 0. That value is formatted by PublicMethod.ChangeFloat with 4 and parsed back into a
        // float.
        float distance;
        if (unit == 0) {
            distance = Method.stringToFloat(PublicMethod.ChangeFloat(SettingsUtils.getDistanceFromUserInfo(step) / 100000.0f, 4));
        } else {
            // Any unit other than 0 runs the divided value through Method.kmToMile before
            // formatting.
            distance = Method.stringToFloat(PublicMethod.ChangeFloat(Method.kmToMile(SettingsUtils.getDistanceFromUserInfo(step) / 100000f), 4));
        }
        return distance;
    }
}
