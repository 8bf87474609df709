/*
 * Shows the current user's body-fat percentages as a full-screen line trend and loads more
 * readings as the chart is moved sideways. onCreate registers this activity as the view's move
 * listener and starts getHSData. getHSData reads the value range, the boundary measure times and
 * the first page on a background thread, then builds an OrientationTrendBean on the UI thread and
 * hands it to LineOrientationTrendView. Each later move arrives in onDataChange, which fetches the
 * page before or after a given time, tops it up from the view's current bean and sets the merged
 * bean. maxminValue, maxminValueStr and limits are set once by getHSData and reused unchanged for
 * every page.
 */
package com.ellelor.trends.screenOrientation.hs;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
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
 * Receives paging and close events from the trend view through OnTrendMoveListener.
 */
public class HsBodyFatTrendActivity extends BaseActivity implements BaseOrientationTrendView.OnTrendMoveListener{
    private LineOrientationTrendView lineOrientationTrendView;
    private HsDataController hsDataController;
    /**
     * Value range from getFatMaxMinValue; indexes 0 and 1 are overwritten with 100 and 0 when
     * there are no readings.
     */
    private float[] maxminValue;
    /**
     * Boundary measure times from getFatMaxMinMeasureTime. onDataChange compares a page's last
     * time with limits[1] and its first time with limits[0] to detect the end of the history. The
     * initial array keeps the field non-null until the first load replaces it.
     */
    private long[] limits = new long[2];
    /**
     * Display labels for maxminValue, in the same order, each ending in a percent sign.
     */
    private String[] maxminValueStr;
    /**
     * First and last measure times of the latest page, read in onDataChange right after being set.
     */
    private long firstTime = 0;
    private long lastTime = 0;
    /**
     * Bean from the first load. onDataChange's parameter of the same name shadows it, so paging
     * works from the bean the view passes in.
     */
    private OrientationTrendBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, otherwise the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.orientation_hs_bodyfattrends);

        hsDataController = new HsDataController(this);
        lineOrientationTrendView = (LineOrientationTrendView) findViewById(R.id.lineOrientationTrendView);
        lineOrientationTrendView.setOnTrendMoveListener(this);

        getHSData();
    }


    /**
     * Loads the first page. Controller queries run in doInBackground, off the UI thread. The bean
     * is built and set on the view in onPostExecute, which runs on the UI thread.
     */
    private void getHSData(){
        AsyncTask<Void, Integer, List<TBHsOnlineResult>> task =
            new AsyncTask<Void, Integer, List<TBHsOnlineResult>>() {

            @Override
            protected List<TBHsOnlineResult> doInBackground(Void... params) {
                maxminValue = hsDataController.getFatMaxMinValue();
                limits = hsDataController.getFatMaxMinMeasureTime();
                List<TBHsOnlineResult> list = hsDataController.getCurrentUserHsLiveFatResult();
                // With no readings the list becomes empty and the range is pinned to 100 at index
                // 0 and 0 at index 1, so the chart still gets a full percentage axis.
                if (list == null || list.size() == 0) {
                    list = new ArrayList<TBHsOnlineResult>();
                    maxminValue[0] = 100;
                    maxminValue[1] = 0;
                }
                maxminValueStr = new String[]{
                        String.valueOf(Method.getFloat(maxminValue[0])) + "%",
                        String.valueOf(Method.getFloat(maxminValue[1])) + "%"};
                return list;
            }

            @Override
            protected void onPostExecute(List<TBHsOnlineResult> hsRawDatas) {
                super.onPostExecute(hsRawDatas);

                List<float[]> vals = new ArrayList<float[]>();
                List<Long> times = new ArrayList<Long>();
                List<String> valStrs = new ArrayList<String>();
                // Each reading becomes a one-element value array, a percent label and a measure
                // time, kept at the same index across the three lists.
                for(int index = 0 ; index < hsRawDatas.size(); index++){
                    TBHsOnlineResult tbHsOnlineResult = hsRawDatas.get(index);
                    float []fs = new float[1];
                    fs[0] = Method.getFloat(tbHsOnlineResult.getFatValue());
                    String s = String.valueOf(fs[0]) + "%";
                    vals.add(fs);
                    valStrs.add(s);
                    times.add(tbHsOnlineResult.getMeasureTime());
                }

                // With no data firstTime keeps its earlier value.
                if(vals.size() > 0){
                    firstTime = times.get(0);
                }
                bean = new OrientationTrendBean();
                bean.setTimes(times);
                bean.setTagRes(R.drawable.trendbodfat_orientation);
                bean.setMaxminValue(maxminValue);
                bean.setMaxminValueStr(maxminValueStr);
                bean.setLimits(limits);
                bean.setValues(vals);
                bean.setValuesDisplay(valStrs);
                bean.setUnitStr("");
                lineOrientationTrendView.setValue(bean);
            }
        };

        // executeOnExecutor runs doInBackground on the given pool rather than AsyncTask's default
        // serial executor.
        task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[] {});
    }


    /**
     * Called by the view to close the chart. On SDK levels above 26 portrait is requested before
     * finishing.
     */
    @Override
    public void onFinish() {
        if(android.os.Build.VERSION.SDK_INT > 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        this.finish();
    }

    /**
     * Any key press finishes the activity, and the event is still passed to the superclass. On SDK
     * levels above 26 portrait is requested first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(android.os.Build.VERSION.SDK_INT > 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        HsBodyFatTrendActivity.this.finish();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches the readings beyond time in the direction given by isLeft and shows them merged with
     * the view's current bean.
     */
    @Override
    public void onDataChange(final OrientationTrendBean bean, final long time, final boolean isLeft) {
        AsyncTask<Void, Integer, List<TBHsOnlineResult>> task =
            new AsyncTask<Void, Integer, List<TBHsOnlineResult>>() {
            @Override
            protected List<TBHsOnlineResult> doInBackground(Void... params) {
                List<TBHsOnlineResult> list = hsDataController.getCurrentUserHsLiveFatResult(time, isLeft);
                // Right-hand pages are reversed before use, while left-hand pages keep the
                // controller's order. The order decides which entries index 0 and the last index,
                // read below as firstTime and lastTime, refer to.
                if(!isLeft) {
                    Collections.reverse(list);
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<TBHsOnlineResult> hsRawDatas) {
                super.onPostExecute(hsRawDatas);

                OrientationTrendBean newBean = new OrientationTrendBean();
                List<float[]> vals = new ArrayList<float[]>();
                List<String> valStrs = new ArrayList<String>();
                List<Long> times = new ArrayList<Long>();
                for(int index = 0 ; index < hsRawDatas.size(); index++){
                    TBHsOnlineResult tbHsOnlineResult = hsRawDatas.get(index);
                    float []fs = new float[1];
                    fs[0] = Method.getFloat(tbHsOnlineResult.getFatValue());
                    String s = String.valueOf(fs[0]) + "%";
                    vals.add(fs);
                    valStrs.add(s);
                    times.add(tbHsOnlineResult.getMeasureTime());
                }
                // size is one less than the fetched count, so the left-hand loop below starts at
                // the fetched count.
                int size = vals.size() - 1;
                int position = vals.size();
                // An empty page changes nothing: no bean is set and neither resetLock nor isLeft
                // is called.
                if(position > 0){
                    firstTime = times.get(0);
                    lastTime = times.get(times.size() - 1);
                    if(isLeft){
                        // A short page that has not reached limits[1] is padded from the current
                        // window so the point count stays the same. With 10 shown and 4 fetched,
                        // current entries 5 down to 0 are inserted one by one at the front,
                        // giving 0 to 5 and then the 4 fetched.
                        if(position < bean.getValues().size()){
                            if(lastTime != limits[1]){
                                for(int index = size + 1; index < bean.getValues().size(); index++){
                                    vals.add(0, bean.getValues().get(bean.getValues().size() - 1 - index));
                                    valStrs.add(0, bean.getValuesDisplay().get(bean.getValues().size() - 1 - index));
                                    times.add(0, bean.getTimes().get(bean.getValues().size() - 1 - index));
                                }
                            }
                        }
                    }else{
                        // To the right, a short page that has not reached limits[0] is followed by
                        // the current entries from index position onward. With 10 shown and 4
                        // fetched, current entries 4 to 9 are appended, giving 10 points.
                        if(position < bean.getValues().size()){
                            if(firstTime != limits[0]){
                                for(int i = position ; i < bean.getValues().size(); i++){
                                    vals.add(bean.getValues().get(i));
                                    valStrs.add(bean.getValuesDisplay().get(i));
                                    times.add(bean.getTimes().get(i));
                                }
                            }
                        }
                    }
                    newBean.setTimes(times);
                    // Range, labels and limits come from the first load; only the points change
                    // from page to page.
                    newBean.setMaxminValue(maxminValue);
                    newBean.setMaxminValueStr(maxminValueStr);
                    newBean.setLimits(limits);
                    newBean.setValues(vals);
                    newBean.setValuesDisplay(valStrs);
                    newBean.setUnitStr("");
                    newBean.setTagRes(R.drawable.trendbodfat_orientation);
                    // When the page touches either boundary time, resetLock is called instead of
                    // passing the direction to the view with isLeft.
                    if(lastTime == limits[1] || firstTime == limits[0]) {
                        lineOrientationTrendView.resetLock();
                    }else {
                        lineOrientationTrendView.isLeft(isLeft);
                    }
                    lineOrientationTrendView.setValue(newBean);
                }
            }
        };

        task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[] {});
    }
}
