/*
 * Shows the user's weight trend as a full-screen, paged line chart and leaves all data loading to
 * HsWeightTrendActivityController. bind registers two callbacks on the controller, one for the
 * first bean and one for pages loaded after a drag, and only then starts the first load. A drag on
 * the chart reaches onDataChange, which forwards the current bean, time and direction to the
 * controller; the result comes back through the second callback. The back key and onFinish request
 * portrait on API above 26 and close.
 */
package com.ellelor.trends.screenOrientation.hs;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.db.ormlite.ormliteBeanDao.callback.OnResultReceivedListener;
import com.ellelor.trends.screenOrientation.util.OrientationTrendBean;
import com.ellelor.trends.screenOrientation.view.BaseOrientationTrendView;
import com.ellelor.trends.screenOrientation.view.LineOrientationTrendView;

import prireVel.V2.R;

/**
 * Hs体重显示
 */
public class HsWeightTrendActivity extends BaseActivity implements BaseOrientationTrendView.OnTrendMoveListener {

    private View backButton;
    private LineOrientationTrendView lineOrientationTrendView;
    private RelativeLayout trendLayout;

    private HsWeightTrendActivityController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.orientation_hs_weighttrends);
        init();
        bind();
    }

    private void init() {
        lineOrientationTrendView = (LineOrientationTrendView) findViewById(R.id.lineOrientationTrendView);
        lineOrientationTrendView.setOnTrendMoveListener(this);
        controller = new HsWeightTrendActivityController(this);
    }

    private void bind() {
        controller.setOnTrendDataReceivedListener(new OnResultReceivedListener<OrientationTrendBean>() {
            @Override
            public void onReceived(OrientationTrendBean results) {
                lineOrientationTrendView.setValue(results);
            }
        });

        controller.setOnTrendListener(new HsWeightTrendActivityController.OnTrendListener() {
            @Override
            public void onReceived(OrientationTrendBean orientationTrendBean, boolean isLeft, boolean isLock) {
                // When isLock is set, the chart's lock is reset instead of the chart being given
                // the direction; in both cases the new bean is set afterwards.
                if (!isLock){
                    lineOrientationTrendView.isLeft(isLeft);
                }else {
                    lineOrientationTrendView.resetLock();
                }
                lineOrientationTrendView.setValue(orientationTrendBean);
            }
        });
        // Called after both listeners are registered, so the controller has a receiver for its
        // results.
        controller.getHsTrendData();
    }
    /**
     * 横屏返回
     */
    @Override
    public void onFinish() {
        if (Build.VERSION.SDK_INT > 26) {
            HsWeightTrendActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press closes the screen, requesting portrait first on API 27 and above, before
        // the key reaches the superclass.
        if (Build.VERSION.SDK_INT > 26) {
            HsWeightTrendActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDataChange(final OrientationTrendBean orientationTrendBean, final long times, final boolean isLeft) {
        // The controller loads the page next to times in the isLeft direction and reports it
        // through the OnTrendListener registered in bind.
        controller.getHsTrendData(orientationTrendBean, times, isLeft);
    }


}
