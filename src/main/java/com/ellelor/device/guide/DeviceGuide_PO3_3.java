/*
 * Searching page of the PO3 guide. onCreate checks Bluetooth through MainDialogController, starts
 * a connection scan, lays out the tip panels and starts a chain of three one-shot timers. Each
 * timer posts to mHandler, which switches the visible panel on the main thread and then schedules
 * the next timer. Panel 1 appears at 8 s, panel 2 at 18 s and panel 3 at 33 s; at that point skip
 * replaces back. On destroy, scanning is turned back on unless the user went back to PO3_1, and
 * the timers and pending messages are cleared.
 */
package com.ellelor.device.guide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ellelor.connect.ConnectManager;
import com.ellelor.device.guide.utils.BlueToothDialogManager;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.MainDialogController;

import prireVel.V2.R;

import java.util.Timer;
import java.util.TimerTask;

public class DeviceGuide_PO3_3 extends DeviceGuideActivity implements View.OnClickListener,
        BlueToothDialogManager.BluetoothDialogClickListener {
    private static final String TAG = "DeviceGuide_PO3_3";
    private TextView title_tv, txt_tv, txt_tv_1, skip_tv, serching_tv, txt_tv2, txt_tv3, txt_tv2_1,
            txt_tv2_2, txt_tv2_3, txt_tv3_1, txt_tv3_2, txt_tv3_3;
    private ImageView back_Img;
    private RelativeLayout bg_rel, txt_tv_1_rel, txt_tv_2_rel, txt_tv_3_rel;
    private ProgressBar mProgressBar;
    private String deviceType = "";
    /**
     * Each Timer is scheduled once, then cancelled and set to null; null means that stage has
     * fired or the page is being left.
     */
    private Timer mTimer1 = new Timer();// 定时器：8秒*1
    private Timer mTimer2 = new Timer();// 定时器：10秒
    private Timer mTimer3 = new Timer();// 定时器：15秒
    /**
     * Set only by the back button, so onDestroy can tell a return to PO3_1 apart from other exits.
     */
    private boolean isPrevious = false;
    MainDialogController mainDialogController;

    protected static final int UPDATE_8S_1 = 1;
    protected static final int UPDATE_8S_2 = 2;
    protected static final int UPDATE_8S_3 = 3;

    /**
     * Built in a field initializer, so it binds to the looper of the thread that creates the
     * activity, the main thread; timer threads use it to get view changes onto that thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_8S_1:// 8秒*1
                    // A message already queued when destroyTimer ran is dropped here, so no stage
                    // advances after back, skip or destroy.
                    if (mTimer1 == null) break;
                    txt_tv_1_rel.setVisibility(View.VISIBLE);
                    txt_tv_2_rel.setVisibility(View.GONE);
                    txt_tv_3_rel.setVisibility(View.GONE);
                    // mTimer2 is still non-null here, because destroyTimer nulls all three timers
                    // together and this case passed its own check; timerTask2 therefore schedules
                    // on a fresh timer.
                    mTimer1.cancel();
                    mTimer1 = null;

                    // 再执行10秒钟的定时器
                    timerTask2();
                    break;

                case UPDATE_8S_2:// 10秒
                    if (mTimer2 == null) break;
                    txt_tv_1_rel.setVisibility(View.GONE);
                    txt_tv_2_rel.setVisibility(View.VISIBLE);
                    txt_tv_3_rel.setVisibility(View.GONE);
                    // The gray translucent background is set from stage 2 on, and stage 3 keeps
                    // it.
                    bg_rel.setBackgroundResource(R.drawable.no_content_gray_translucent_background);
                    mTimer2.cancel();
                    mTimer2 = null;

                    // 再执行15秒的定时器
                    timerTask3();
                    break;

                case UPDATE_8S_3:// 15秒
                    if (mTimer3 == null) break;
                    txt_tv_1_rel.setVisibility(View.GONE);
                    txt_tv_2_rel.setVisibility(View.GONE);
                    txt_tv_3_rel.setVisibility(View.VISIBLE);
                    // In the final stage the only top-bar exit switches from back to skip.
                    skip_tv.setVisibility(View.VISIBLE);
                    back_Img.setVisibility(View.GONE);
                    mTimer3.cancel();
                    mTimer3 = null;

                    break;

                default:
                    break;
            }
            super.handleMessage(msg);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, and every findViewById below needs
        // the content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.device_guide_po3_3);
        // checkBluetooth creates mainDialogController, so it must run before
        // initBluetoothDialogMonitor and before onDestroy, which both dereference that controller.
        checkBluetooth();
        initBluetoothDialogMonitor();
        getIntentParameters();

        startConnectService();

        bg_rel = (RelativeLayout) findViewById(R.id.device_guide_rel);

        title_tv = (TextView) findViewById(R.id.device_guide_title);
        title_tv.setTypeface(AppsDeviceParameters.typeFace);
        // Long localized strings shrink to fit: a title over 22 characters uses 16sp, and a skip
        // label over 6 characters uses 14sp.
        if (getResources().getString(R.string.device_guide_po3_1_title).length() > 22) {
            title_tv.setTextSize(16f);
        }

        back_Img = (ImageView) findViewById(R.id.device_guide_back);
        back_Img.setOnClickListener(this);
        skip_tv = (TextView) findViewById(R.id.device_guide_skip);
        if (getResources().getString(R.string.device_guide_bp3_1_skip).length() > 6) {
            skip_tv.setTextSize(14f);
        }
        skip_tv.setTypeface(AppsDeviceParameters.typeFace);
        skip_tv.setText(getResources().getString(R.string.device_guide_bp3_1_skip));
        skip_tv.setOnClickListener(this);
        skip_tv.setVisibility(View.GONE);

        // 因适配的问题，先获取屏幕的分辨率，然后根据分辨率适配相应的高度
        setScrollView();

        txt_tv_1_rel = (RelativeLayout) findViewById(R.id.device_guide_1_rel);
        txt_tv = (TextView) findViewById(R.id.device_guide_1_tip_1);
        txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);
        txt_tv_1 = (TextView) findViewById(R.id.device_guide_1_tip_2);
        txt_tv_1.setTypeface(AppsDeviceParameters.typeFace);

        txt_tv_2_rel = (RelativeLayout) findViewById(R.id.device_guide_2_rel);
        txt_tv2 = (TextView) findViewById(R.id.device_guide_2_title_tip);
        txt_tv2.setTypeface(AppsDeviceParameters.typeFace_light);
        txt_tv2_1 = (TextView) findViewById(R.id.device_guide_2_tip_1);
        txt_tv2_1.setTypeface(AppsDeviceParameters.typeFace_light);
        txt_tv2_2 = (TextView) findViewById(R.id.device_guide_2_tip_2);
        txt_tv2_2.setTypeface(AppsDeviceParameters.typeFace_light);
        txt_tv2_3 = (TextView) findViewById(R.id.device_guide_2_tip_3);
        txt_tv2_3.setTypeface(AppsDeviceParameters.typeFace_light);

        txt_tv_3_rel = (RelativeLayout) findViewById(R.id.device_guide_3_rel);
        txt_tv3 = (TextView) findViewById(R.id.device_guide_3_title_tip);
        txt_tv3.setTypeface(AppsDeviceParameters.typeFace);
        txt_tv3_1 = (TextView) findViewById(R.id.device_guide_3_tip_1);
        txt_tv3_1.setTypeface(AppsDeviceParameters.typeFace_light);
        txt_tv3_2 = (TextView) findViewById(R.id.device_guide_3_tip_2);
        txt_tv3_2.setTypeface(AppsDeviceParameters.typeFace_light);
        txt_tv3_3 = (TextView) findViewById(R.id.device_guide_3_tip_3);
        txt_tv3_3.setTypeface(AppsDeviceParameters.typeFace_light);

        serching_tv = (TextView) findViewById(R.id.device_guide_searching);
        serching_tv.setText(getResources().getString(R.string.device_guide_bp5_4_searching));
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.tip);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotate.setInterpolator(linearInterpolator);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mProgressBar.startAnimation(rotate);

        // 启动定时器，并执行任务
        txt_tv_1_rel.setVisibility(View.GONE);
        txt_tv_2_rel.setVisibility(View.GONE);
        txt_tv_3_rel.setVisibility(View.GONE);
        timerTask();

        // 特定分辨率下调整提示文字的边距
        if (AppsDeviceParameters.screenWidth == 540 && AppsDeviceParameters.screenHeigh == 888) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) txt_tv3_3.getLayoutParams();
            params.setMargins(110, 0, 50, 0);
            txt_tv3_3.setLayoutParams(params);
        }else if(AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800){
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) txt_tv3_3.getLayoutParams();
            params.setMargins(110, 0, 0, 10);
            txt_tv3_3.setLayoutParams(params);
            txt_tv3_3.setTextSize(13f);
        }
    }

    private void initBluetoothDialogMonitor() {
        // Cancel in the Bluetooth dialog closes this page and ensure does nothing, matching the
        // activity's own implementations of the same interface.
        mainDialogController.startBluetoothMonitor(new BlueToothDialogManager.BluetoothDialogClickListener() {

            @Override
            public void bluetoothDialogClickEnsureButton() {
            }

            @Override
            public void bluetoothDialogClickCancelButton() {
                finish();
            }
        });
    }

    private void startConnectService() {
        // Turned back on with connectScan(true) in onDestroy, except when leaving through back.
        ConnectManager.getDefault().connectScan(8L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume, so SCAN_ONE_DEVICE is already set; the dialog is limited to
        // PO3 again on every resume.
        setShowDevice("PO3");

    }

    /**
     * 用屏幕高度减去标题栏和按钮栏的高度及边距，得到scrollview的高度
     */
    private void setScrollView() {
        RelativeLayout title_rel = (RelativeLayout) findViewById(R.id.device_guide_title_rel);
        RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) title_rel
                .getLayoutParams();
        // These heights are read from the layout, so they must be fixed sizes there; MATCH_PARENT
        // or WRAP_CONTENT would read as -1 or -2 and skew the result.
        int title_rel_height = params.height;
        title_rel.setLayoutParams(params);

        RelativeLayout button_rel = (RelativeLayout) findViewById(R.id.device_guide_button_rel);
        RelativeLayout.LayoutParams params_button = (android.widget.RelativeLayout.LayoutParams) button_rel
                .getLayoutParams();
        int button_rel_height = params_button.height;
        int button_rel_marginBottom = params_button.bottomMargin;
        button_rel.setLayoutParams(params_button);

        ScrollView txt_scrollview = (ScrollView) findViewById(R.id.device_guide_scrollview);
        RelativeLayout.LayoutParams linearparams = (RelativeLayout.LayoutParams) txt_scrollview
                .getLayoutParams();
        // The button bottom margin is subtracted twice and the title margin not at all. For
        // example, with a 1920 px screen, a 150 px title, a 120 px button and a 30 px margin: 1920
        // - 120 - 30 - 150 - 30 = 1590 px.
        linearparams.height = AppsDeviceParameters.screenHeigh - button_rel_height
                - button_rel_marginBottom - title_rel_height - button_rel_marginBottom;
        txt_scrollview.setLayoutParams(linearparams);
    }

    @Override
    protected void onDestroy() {
        // When going back, PO3_1's onCreate, which turns scanning off, normally runs before this
        // onDestroy, so turning scanning on here would undo it.
        if (!isPrevious) {
            ConnectManager.getDefault().connectScan(true);
        }
        super.onDestroy();
        // Cancelling the timers and then clearing queued messages ensures no stage touches the
        // views after destroy.
        destroyTimer();
        mHandler.removeCallbacksAndMessages(null);
        mainDialogController.onDestroy();

    }

    private void getIntentParameters() {
        Intent intent = getIntent();
        deviceType = intent.getStringExtra("type");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_guide_back:
                // Must be set before finish so that onDestroy sees it.
                isPrevious = true;
                destroyTimer();
                Intent intent1 = new Intent(DeviceGuide_PO3_3.this, DeviceGuide_PO3_1.class);
                intent1.putExtra("type", deviceType);
                startActivity(intent1);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                finish();
                break;

            case R.id.device_guide_skip:
                destroyTimer();
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Each timer is cancelled and nulled only if still set, so this can be called repeatedly, as
     * back and skip do before onDestroy calls it again.
     */
    private void destroyTimer() {
        if (mTimer1 != null) {
            mTimer1.cancel();
            mTimer1 = null;
        }

        if (mTimer2 != null) {
            mTimer2.cancel();
            mTimer2 = null;
        }

        if (mTimer3 != null) {
            mTimer3.cancel();
            mTimer3 = null;
        }
    }

    public void timerTask() {
        timerTask1();
    }

    // 1：8s*1 无设备，则进入2
    // 2：10s 无设备，则进入3
    // 3：15s 无设备，则进入界面3

    public void timerTask1() {
        // Only onCreate schedules this, on the timer created at construction; scheduling on a
        // cancelled Timer would throw IllegalStateException.
        mTimer1.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtils.i(TAG, "延时8秒*1-设备是否连上");
                mHandler.sendEmptyMessage(UPDATE_8S_1);
            }
        }, 8 * 1000);// 8秒后执行TimeTask的run方法
    }

    public void timerTask2() {
        mTimer2.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtils.i(TAG, "延时10秒-设备是否连上");
                mHandler.sendEmptyMessage(UPDATE_8S_2);
            }
        }, 10 * 1000);// 10秒后执行TimeTask的run方法
    }

    // 延时15秒
    public void timerTask3() {
        mTimer3.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtils.i(TAG, "延时15秒-设备是否连上");
                mHandler.sendEmptyMessage(UPDATE_8S_3);
            }
        }, 15 * 1000);// 15秒后执行TimeTask的run方法
    }

    private void checkBluetooth() {
        mainDialogController = new MainDialogController(this);
        mainDialogController.showBluetoothDialog(this, null);
    }

    @Override
    public void bluetoothDialogClickCancelButton() {
        finish();
    }

    @Override
    public void bluetoothDialogClickEnsureButton() {
    }

    @Override
    public void setDeviceDialogNegativeClick() {
        // Closes all device dialogs through the base class and then also finishes this page, which
        // the base does not do.
        super.setDeviceDialogNegativeClick();
        finish();
    }

}
