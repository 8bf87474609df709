/*
 * Activity step that starts a BP7 measurement and waits for the cuff angle to be correct before
 * continuing. onCreate wires the views, registers a broadcast receiver, and reads the "mac" and
 * "type" extras; for type "BP7" it looks up the device control and calls startMeasure. Each angle
 * broadcast updates the degree view and shows the continue button only for angles 10 to 29.
 * Tapping continue sends angleYes and opens BP_Test_Act with the same mac and type. The back key,
 * the back image, or a disconnect or stop broadcast for this mac finishes the activity, and the
 * two back paths first interrupt the measurement.
 */
package com.ellelor.test.bp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.communication.control.Bp7Control;
import com.ellelor.communication.manager.BtDeviceManager;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AdaptationUtils;

import prireVel.V2.R;

public class BP7_Test_Degree_Act extends Activity {
    private BtDeviceManager mBtDeviceManager;

    private String TAG = "BP7_Test_Degree_Act";

    // 蓝牙设备的MAC地址
    private String mDeviceMac;

    /**
     * Fallback angle when the broadcast carries no extra; 6 lies outside 10 to 29, so the continue
     * button is hidden.
     */
    public static final int HANDLER_ANGLE_NO = 6;

    private Bp7MeasureDegree_View mBp7Degree_View;

    private ImageView mIma_Back;

    private RelativeLayout mRel_continue;

    private TextView tvBP7;

    private BroadcastReceiver BluetoothReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("com.msg.bp.angle".equals(action)) {
                int angle = intent.getIntExtra("com.msg.bp.angle.extra", HANDLER_ANGLE_NO);
                // The view is updated first, then the continue button's visibility is decided from
                // the same angle.
                mBp7Degree_View.getAngle(angle);
                isRigntDegree(angle);
            } else if ("com.ellelor.msg.devicemanager.disconnect".equals(action)) {
                // 断开连接
                String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                // Broadcasts for other devices are ignored; a null mac in the intent compares
                // unequal, so it does nothing.
                if (mDeviceMac.equals(mac)) {
                    finish();
                }
            } else if ("com.msg.bp.stop".equals(action)) {
                String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                if (mDeviceMac.equals(mac)) {
                    finish();
                }
            }
        }
    };
    private Bp7Control mBp7Control = null;

    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.msg.bp.angle");
        filter.addAction("com.ellelor.msg.devicemanager.disconnect");
        filter.addAction("com.msg.bp.stop");

        // The flagged overload exists only from API 33. RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(BluetoothReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(BluetoothReceiver, filter);
        }
    }

    private void unReceiver() {
        unregisterReceiver(BluetoothReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so all key presses are consumed here, not only back.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mBp7Control != null) {
                    mBp7Control.interruptMeasure();
                }
                finish();
                break;
        }
        return true;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bp_test_bp7_degree);
        init();

        initReceiver();
        mBtDeviceManager = BtDeviceManager.getInstance();
        // 你需要从上一个页面传递过来的参数，来确定此次操作的设备
        Intent intent = getIntent();

        // The "type" extra must be present. Only "BP7" obtains a control; for any other type
        // mBp7Control stays null, and the back and continue handlers skip their device calls.
        mDeviceMac = intent.getStringExtra("mac");
        String temp = intent.getStringExtra("type");
        if (temp.equals("BP7")) {
            // 获取血压计的操作句柄
            mBp7Control = mBtDeviceManager.getBp7Control(mDeviceMac);
            if (mBp7Control != null) {
                // 开始测量
                mBp7Control.startMeasure();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver lives exactly as long as this
        // activity.
        unReceiver();
    }

    private void init() {
        mBp7Degree_View = (Bp7MeasureDegree_View) findViewById(R.id.Bp7MeasureDegree_View);
        mIma_Back = (ImageView) findViewById(R.id.back);
        mIma_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBp7Control != null) {
                    mBp7Control.interruptMeasure();
                }
                finish();
            }
        });

        mRel_continue = (RelativeLayout) findViewById(R.id.rel_continue);
        mRel_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBp7Control != null) {
                    // Confirms the angle to the device before handing over to the measuring
                    // screen, which receives the same mac and type.
                    mBp7Control.angleYes();
                }
                Intent intent = new Intent(BP7_Test_Degree_Act.this, BP_Test_Act.class);
                intent.putExtra("mac", mDeviceMac);
                intent.putExtra("type", "BP7");
                startActivity(intent);
                finish();
            }
        });

        tvBP7 = (TextView) findViewById(R.id.Bp7MeasureDegree_tv);

        // Pixel margins tuned to exact screen sizes read from AppsDeviceParameters; only the first
        // matching branch runs, so the GT-I9200 model check is reached only when none of the three
        // earlier sizes match.
        if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
            ViewGroup.MarginLayoutParams margin1 = (ViewGroup.MarginLayoutParams) mRel_continue.getLayoutParams();
            margin1.setMargins(0, 180, 0, -20);
            mRel_continue.setLayoutParams(margin1);

            ViewGroup.MarginLayoutParams margin2 = (ViewGroup.MarginLayoutParams) tvBP7.getLayoutParams();
            margin2.setMargins(20, -10, 20, 0);
            tvBP7.setLayoutParams(margin2);
        } else if (AppsDeviceParameters.screenWidth == 768 && AppsDeviceParameters.screenHeigh == 1184) {
            ViewGroup.MarginLayoutParams margin1 = (ViewGroup.MarginLayoutParams) mRel_continue.getLayoutParams();
            margin1.setMargins(0, 250, 0, 0);
            mRel_continue.setLayoutParams(margin1);
        } else if (AppsDeviceParameters.screenWidth == 1080 && AppsDeviceParameters.screenHeigh == 1776) {
            ViewGroup.MarginLayoutParams margin1 = (ViewGroup.MarginLayoutParams) mRel_continue.getLayoutParams();
            margin1.setMargins(0, 400, 0, 100);
            mRel_continue.setLayoutParams(margin1);
        } else if (android.os.Build.MODEL.equals("GT-I9200")) {
            ViewGroup.MarginLayoutParams margin1 = (ViewGroup.MarginLayoutParams) mRel_continue.getLayoutParams();
            margin1.setMargins(0, 400, 0, 0);
            mRel_continue.setLayoutParams(margin1);

            ViewGroup.MarginLayoutParams margin2 = (ViewGroup.MarginLayoutParams) tvBP7.getLayoutParams();
            margin2.setMargins(20, 200, 20, 0);
            tvBP7.setLayoutParams(margin2);
        } else if (AppsDeviceParameters.screenWidth == 720 && AppsDeviceParameters.screenHeigh == 1184) {
            LogUtils.i("XT1045XT1045XT1045");
            AdaptationUtils.viewToMargin(tvBP7, -1, -1, 20, 120, 20, 0);
        }

    }

    public void isRigntDegree(int angle) {
        // Example: an angle of 10 or 29 shows the continue button, while 9 or 30 hides it and
        // removes it from layout.
        if (angle >= 10 && angle < 30) {
            mRel_continue.setVisibility(View.VISIBLE);
        } else {
            mRel_continue.setVisibility(View.GONE);
        }
    }
}
