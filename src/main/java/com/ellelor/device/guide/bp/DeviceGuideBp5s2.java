/*
 * The BP5S searching page, with a progress animation, the bluetooth dialog and a 15-second
 * timeout. Each onResume limits the shown device to "BP5S", makes the scan calls and arms a timer.
 * When the timer fires, it opens DeviceGuideNoConnectProblemActivity and finishes this page, but
 * only if the device-choice dialog from DeviceGuideActivity exists and is not showing, and the
 * last bluetooth event reported the adapter as on. onStop cancels the timer. The finish override
 * calls connectScan(true) on every exit.
 */
package com.ellelor.device.guide.bp;

import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import com.ellelor.bus.Bean.BlueToothEnable;
import com.ellelor.connect.ConnectManager;
import com.ellelor.device.guide.DeviceGuideActivity;
import com.ellelor.device.guide.bp.manager.bp5s.callback.NoMainFrameCommonTitleCallBackInterface;
import com.ellelor.device.guide.utils.BlueToothDialogManager;
import com.ellelor.log.LogUtils;
import com.ellelor.main.controller.MainDialogController;
import com.ellelor.widget_view.NoMainFrameCommonToolbar;

import prireVel.V2.R;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class DeviceGuideBp5s2 extends DeviceGuideActivity implements NoMainFrameCommonTitleCallBackInterface {

    private final String TAG = DeviceGuideBp5s2.class.getSimpleName();
    private NoMainFrameCommonToolbar noMainFrameCommonToolbar;

    //旋转的动画
    private ProgressBar progressBar;
    private Animation progressBarRotateAnimation;
    private LinearInterpolator linearInterpolator;
    private MainDialogController mainDialogController;
    /**
     * Starts as true, so the timeout can open the problem page even before any bluetooth event
     * arrives.
     */
    private boolean bluetoothTurnedFlag = true;
    private Timer timer15Seconds;
    /**
     * The value is in milliseconds, as Timer.schedule expects, so 15000 means 15 seconds after
     * each onResume.
     */
    public static final int TIME_OUT_JUMP_TIME = 15000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.device_guide_bp5s_2);
        // checkBluetooth creates mainDialogController, so it must come before
        // initBluetoothDialogMonitor, which uses that object.
        checkBluetooth();
        initBluetoothDialogMonitor();
        initView();
        initCallBack();
        setProgressBarAnimation();
    }

    /**
     * 初始化蓝牙弹框
     */
    private void initBluetoothDialogMonitor() {
        mainDialogController.startBluetoothMonitor(bluetoothDialogClickListener);
    }

    private void setProgressBarAnimation() {
        progressBarRotateAnimation = AnimationUtils.loadAnimation(this, R.anim.tip);
        // The linear interpolator makes the animation loaded from R.anim.tip run at a constant
        // rate.
        linearInterpolator = new LinearInterpolator();
        progressBarRotateAnimation.setInterpolator(linearInterpolator);
        progressBar.startAnimation(progressBarRotateAnimation);
    }

    private void initView() {
        noMainFrameCommonToolbar = (NoMainFrameCommonToolbar) findViewById(R.id.no_main_frame_common_toolbar);
        noMainFrameCommonToolbar.setTitleTextView(getResources().getString(R.string.device_bp5s_title_name));
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    private void initCallBack() {
        noMainFrameCommonToolbar.setNoMainFrameTitleInterface(this);
    }


    @Override
    protected void onDestroy() {
        // Stops the bluetooth monitor started in initBluetoothDialogMonitor before the activity is
        // torn down.
        mainDialogController.onDestroy();
        super.onDestroy();
    }

    @Override
    public void clickRightTextView() {

    }

    @Override
    public void clickBackButton() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getBlueToothStatus(BlueToothEnable blueToothEnable) {
        LogUtils.i(TAG, "收到了蓝牙的eventbus:" + blueToothEnable.getMsg() + "-enable:" + blueToothEnable.getFlag());
        if (blueToothEnable != null && blueToothEnable.getMsg().equals("bluttoothstatus")) {
            bluetoothTurnedFlag = blueToothEnable.getFlag();
        }
    }

    /**
     * 初始化蓝牙工具
     */
    private void checkBluetooth() {
        mainDialogController = new MainDialogController(this);
        mainDialogController.showBluetoothDialog(bluetoothDialogClickListener, null);
    }

    /**
     * 初始化弹出框的监听
     */
    private BlueToothDialogManager.BluetoothDialogClickListener bluetoothDialogClickListener = new BlueToothDialogManager.BluetoothDialogClickListener() {
        @Override
        public void bluetoothDialogClickCancelButton() {
            finish();
        }

        @Override
        public void bluetoothDialogClickEnsureButton() {
        }
    };

    public void timerTaskDelay15Seconds() {
        // The timer is reused while it exists. It is set to null after any cancel, so a cancelled
        // Timer, which rejects new tasks, is never scheduled again.
        if (timer15Seconds == null) {
            timer15Seconds = new Timer();
        }
        timer15Seconds.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's background thread. For example, with the choice dialog
                // created but hidden and the flag still true, the page jumps to the problem
                // screen. If the dialog is showing, nothing happens.
                if (isConnectDeviceChooseDialogShow()) {
                    if (bluetoothTurnedFlag) {
                        startDeviceGuideProblemActivity();
                        finish();
                    }
                }
                // The timer is cancelled after its single run, so each arming fires at most once.
                cancelFifteenSecondsTimeoutTimerTask();
            }
        }, TIME_OUT_JUMP_TIME);
    }

    private void startDeviceGuideProblemActivity() {
        // runOnUiThread moves the start of the activity from the timer thread to the main thread.
        runOnUiThread(() -> gotoActivity(DeviceGuideNoConnectProblemActivity.class, true, R.anim.push_right_in, R.anim.push_left_out));
    }

    private boolean isConnectDeviceChooseDialogShow() {
        // Returns false while the manager or its dialog is still null, so no jump happens before
        // the dialog has been created.
        return connectDeviceDialogManager != null && connectDeviceDialogManager.dialogDeviceListConnectable != null && !connectDeviceDialogManager.dialogDeviceListConnectable.isShowing();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setShowDevice, the scan calls and the timer run on every resume, so returning to the
        // page restarts the 15-second wait.
        setShowDevice("BP5S");
        ConnectManager.getDefault().connectScan(false);
        ConnectManager.getDefault().connectScan(262144L);
        timerTaskDelay15Seconds();
    }

    @Override
    protected void onStop() {
        ConnectManager.getDefault().connectScan(false);
        // Cancelling here stops a hidden page from jumping while it is in the background.
        cancelFifteenSecondsTimeoutTimerTask();
        super.onStop();
    }

    @Override
    public void setDeviceDialogNegativeClick() {
        // A negative click on the device dialog runs the base handling and then closes this page.
        super.setDeviceDialogNegativeClick();
        finish();
    }

    @Override
    public void finish() {
        // Every exit path, including the timeout path, calls connectScan(true) here.
        ConnectManager.getDefault().connectScan(true);
        super.finish();
    }

    private void cancelFifteenSecondsTimeoutTimerTask() {
        if (timer15Seconds != null) {
            timer15Seconds.cancel();
            timer15Seconds = null;
        }
    }
}
