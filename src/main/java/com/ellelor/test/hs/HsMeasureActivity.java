/*
 * Shows the live weight while a scale measures and closes the screen when the measurement ends.
 * The device MAC comes from the launching intent and is handed to HsMeasureController, whose
 * listeners update the weight text and end the screen on a result, a disconnect or an error. A
 * repeating timer also closes the screen once 15 seconds pass without a positive reading, and
 * leaving the foreground ends it as well. Connection scanning is switched off while the screen is
 * resumed and switched back on when it is destroyed. The back key is swallowed, so the user can
 * only leave by one of these paths.
 */
package com.ellelor.test.hs;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.connect.ConnectManager;
import com.ellelor.db.model.hs.Hs2sLivePojo;
import com.ellelor.db.model.hs.Hs2sLiveResultPojo;
import com.ellelor.db.model.hs.HsLivePojo;
import com.ellelor.db.model.hs.HsLiveResultPojo;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.hs.callback.OnHsConnectChangedListener;
import com.ellelor.test.hs.callback.OnHsDataReceivedListener;
import com.ellelor.test.hs.controller.HsMeasureController;

import prireVel.V2.R;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 体脂秤测量流程界面
 */
public class HsMeasureActivity extends BaseActivity {

    protected static final String TAG = HsMeasureActivity.class.getName();

    /**
     * Callers put the scale's MAC under this key; if the extra is missing, the controller receives
     * null.
     */
    public static final String DEVICE_MAC_EXTRA_KEY = "device_mac";

    private TextView valueTextView;

    /**
     * Time of the last positive reading. It starts at construction, so the idle timeout counts
     * from when the screen opens.
     */
    private long checkTime = System.currentTimeMillis();

    private TextView unitTextView;

    private ProgressBar mProgressBar;

    private TextView measuringTextView;

    private TextView titleTextView;

    private String deviceMac;

    private Timer hsTestCancelTimer;

    private HsMeasureController hsMeasureController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hs_test_act);

        // initData must run first because initUI reads the weight unit from the controller that
        // initData creates.
        initData();
        initUI();

    }

    private void initData() {
        hsMeasureController = new HsMeasureController(this);
        deviceMac = getIntent().getStringExtra(DEVICE_MAC_EXTRA_KEY);
        hsMeasureController.setDeviceMac(deviceMac);

        hsMeasureController.setHsDeviceListener(new OnHsConnectChangedListener() {
            @Override
            public void onDeviceConnected() {

            }

            @Override
            public void onDeviceDisconnected() {
                // A disconnect and an error end the measurement in the same way.
                stopMeasure();
            }

            @Override
            public void onError() {
                stopMeasure();
            }
        });

        hsMeasureController.setOnHsDataReceivedListener(new OnHsDataReceivedListener() {
            @Override
            public void onLiveDataReceived(HsLivePojo data) {
                if (data != null) {
                    // Only a positive value resets the idle clock; a zero reading is still
                    // displayed but does not keep the screen open.
                    if (data.getValue() > 0) {
                        checkTime = System.currentTimeMillis();
                    }
                    valueTextView.setText(hsMeasureController.getWeightString("" + data.getValue()));
                }
            }

            @Override
            public void onResultDataReceived(HsLiveResultPojo data) {
                // The result's contents are not used here; its arrival just closes the screen. The
                // Hs2s result below does nothing, so an Hs2s measurement ends through the timeout,
                // a disconnect, an error or onStop.
                stopMeasure();
            }

            @Override
            public void onLiveDataReceivedForHs2s(Hs2sLivePojo data) {
                if (data != null) {
                    if (data.getWeight() > 0) {
                        checkTime = System.currentTimeMillis();
                    }
                    valueTextView.setText(hsMeasureController.getWeightString("" + data.getWeight()));
                }
            }

            @Override
            public void onResultDataReceivedForHs2s(Hs2sLiveResultPojo data) {
            }
        });

        startTimer();
    }

    private void initUI() {
        titleTextView = (TextView) findViewById(R.id.hstext_title);
        valueTextView = (TextView) findViewById(R.id.hs_values);
        unitTextView = (TextView) findViewById(R.id.hs_unit);
        measuringTextView = (TextView) findViewById(R.id.tv_testing);
        titleTextView.setTypeface(AppsDeviceParameters.typeFace);
        valueTextView.setTypeface(AppsDeviceParameters.typeFace_number);
        unitTextView.setTypeface(AppsDeviceParameters.typeFace);
        measuringTextView.setTypeface(AppsDeviceParameters.typeFace);

        unitTextView.setText(hsMeasureController.getWeightUnit().toString());

        // The linear interpolator keeps the progress animation at a constant speed.
        Animation animation = AnimationUtils.loadAnimation(HsMeasureActivity.this, R.anim.tip);
        LinearInterpolator interpolator = new LinearInterpolator();
        animation.setInterpolator(interpolator);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mProgressBar.startAnimation(animation);
    }

    private void startTimer() {
        hsTestCancelTimer = new Timer();
        hsTestCancelTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task first runs at once (new Date()) and then every 15000 ms. For example,
                // if the last positive reading arrives 3 s after opening, the check at 15 s sees
                // 12 s elapsed and keeps the screen, and the check at 30 s sees 27 s elapsed and
                // finishes it. The screen can therefore stay open for up to about 30 s after the
                // last reading.
                if (System.currentTimeMillis() - checkTime >= 15000) {
                    finish();
                }
            }
        }, new Date(), 15000);
    }

    /**
     * 关闭测量超时计时器
     */
    private void cancelTimer() {
        // The null check lets cancelTimer run more than once, for example from a result and then
        // from onStop.
        if (hsTestCancelTimer != null) {
            hsTestCancelTimer.cancel();
            hsTestCancelTimer = null;
        }
    }

    private void stopMeasure() {
        cancelTimer();
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Leaving the foreground always ends the measurement and stops the timer.
        stopMeasure();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        hsMeasureController.onDestroy();
        // Scanning resumes only after the controller has been torn down.
        ConnectManager.getDefault().connectScan(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 进入测量界面，关闭连接扫描
        ConnectManager.getDefault().connectScan(false);
    }

    /**
     * 拦截按键操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back press, so the activity is not closed.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
