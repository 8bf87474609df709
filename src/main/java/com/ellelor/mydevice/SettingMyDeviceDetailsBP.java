/*
 * Shows the details of one blood pressure monitor and lets the user manage it: a title, a product
 * id, the hardware and firmware versions, a battery gauge, an offline-measurement switch and a
 * delete action. onCreate reads the device fields from the launching Intent's extras and takes the
 * battery level from the connected-device map held by the device manager. It then fetches a
 * control object for the model named by type_real, and whether that control was found decides
 * which rows are shown and whether delete is enabled. Flipping the offline switch sends open or
 * close commands on background threads. A broadcast receiver, registered at the end of onCreate
 * and unregistered in onDestroy, moves the switch to match incoming broadcasts.
 */
package com.ellelor.mydevice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ellelor.baseclass.Constants;
import com.ellelor.communication.control.Bp3Control;
import com.ellelor.communication.control.Bp3lControl;
import com.ellelor.communication.control.Bp550BTControl;
import com.ellelor.communication.control.Bp5Control;
import com.ellelor.communication.control.Bp7Control;
import com.ellelor.communication.control.Bp7sControl;
import com.ellelor.communication.manager.BleDeviceManager;
import com.ellelor.communication.manager.BtDeviceManager;
import com.ellelor.communication.manager.DeviceManager;
import com.ellelor.communication.manager.DeviceMangerFactory;
import com.ellelor.communication.manager.UsbDeviceManager;
import com.ellelor.communication.manager.UserDeviceDBTools;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.widget_view.DeviceBatteryView;

import prireVel.V2.R;

import java.util.Map;

/**
 * Device details activity
 */
public class SettingMyDeviceDetailsBP extends Activity implements View.OnClickListener {
    private static String TAG = "SettingMyDeviceDetailsBP";
    private ImageView iv_back;
    private TextView tv_title, tv_productId, tvProductTxt, tv_hardVersion, tv_firmVersion, tv_delete;
    private TextView tv_battery_percent;
    /**
     * type feeds the display text and chooses the branches in the switch listener and the
     * receiver; type_real chooses which control is fetched and which rows are shown. mac is used
     * for the product id text, while mac_real keys the deviceMap lookup, the control lookups and
     * the delete call.
     */
    private String type, type_real, mac, mac_real, hversion, fversion;
    private RelativeLayout rl_offline, rl_battery;
    private View view4, view5;
    private ToggleButton tg_switch;
    private int bar_width;
    /**
     * At most one of these control fields is set per screen, picked by the type_real branch in
     * onCreate. A null field means no control was returned for that device.
     */
    private Bp5Control mBp5Control = null;
    private Bp7Control mBp7Control = null;
    private Bp3Control mBp3Control = null;
    private Bp3lControl mBp3LControl = null;
    private Bp7sControl mBp7SControl = null;
    private Bp550BTControl m550BTControl = null;
    /**
     * Map of connected devices keyed by MAC. It stays null when the factory, the manager or the
     * map itself is missing.
     */
    private Map<String, DeviceManager.DeviceInfo> deviceMap;
    private DeviceMangerFactory mDeviceMangerFactory;
    private DeviceManager mDeviceManager;
    private BtDeviceManager mBtDeviceManager;
    private UsbDeviceManager mUsbDeviceManager;
    private DeviceBatteryView device_battery_view;
    private UserDeviceDBTools userDevice = null;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_mydevice_details_bp);
        mContext = this;
        // A battery value of 0 hides the gauge and the percentage further down. It stays 0 when no
        // map entry exists for this device.
        int battery = 0;

        mDeviceMangerFactory = DeviceMangerFactory.getInstance();
        if (mDeviceMangerFactory != null) {
            mDeviceManager = mDeviceMangerFactory.getDeviceManager();
            if (mDeviceManager != null) {
                // The map getter is called once to test for null and again to keep the result.
                if(mDeviceManager.getConnectedDeviceMap() != null){
                    deviceMap = mDeviceManager.getConnectedDeviceMap();
                    LogUtils.i(TAG,"取到deviceMap");
                }else{
                    LogUtils.e(TAG,"未取到deviceMap");
                }

            }
        }

        // Any extra missing from the bundle leaves its field null.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                type = bundle.getString("type");
                type_real = bundle.getString("type_real");
                mac = bundle.getString("mac");
                mac_real = bundle.getString("mac_real");
                hversion = bundle.getString("hversion");
                fversion = bundle.getString("fversion");
            }
        }
        LogUtils.i(TAG, "type:" + type);
        LogUtils.i(TAG, "type_real:" + type_real);
        LogUtils.i(TAG, "mac:" + mac);
        LogUtils.i(TAG, "mac_real:" + mac_real);
        LogUtils.i(TAG, "hversion:" + hversion);
        LogUtils.i(TAG, "fversion:" + fversion);

        if(deviceMap != null){
            // Looked up by mac_real, not mac, so the map's keys must match the MAC passed as
            // mac_real.
            DeviceManager.DeviceInfo deviceInfo = deviceMap.get(mac_real);
            if(deviceInfo == null){
                LogUtils.e(TAG,"未取到deviceInfo");
            }else{
                battery = deviceInfo.getBattery();
                LogUtils.i(TAG,"deviceInfo 获取 battery=" + battery);
            }
        }else{
            battery = 0;
        }

        iv_back = (ImageView) findViewById(R.id.setting_details_back);
        iv_back.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.details_title);
        rl_battery = (RelativeLayout) findViewById(R.id.rl_battery);
        tvProductTxt = (TextView)findViewById(R.id.detail_productId_txt);
        // setTextSize(float) takes scaled pixels, so a label of 16 or more characters is shrunk to
        // 10sp to fit its row.
        String str = getResources().getString(R.string.setting_mydevice_product_id);
        if(str.length() >= 16){
            tvProductTxt.setTextSize(10);
        }

        tv_productId = (TextView) findViewById(R.id.detail_productId);
        tv_hardVersion = (TextView) findViewById(R.id.detail_hardware);
        tv_firmVersion = (TextView) findViewById(R.id.detail_firmware);
        rl_offline = (RelativeLayout) findViewById(R.id.bp_offline_switch);
        tg_switch = (ToggleButton) findViewById(R.id.mTogBtn);
        view4 = findViewById(R.id.view_line4);
        view5 = findViewById(R.id.view_line5);
        tv_delete = (TextView) findViewById(R.id.tv_delete);

        // The checks run in order, so an exact model name wins before the case-insensitive "550bt"
        // test near the end.
        if (type_real.equals("BP5") || type_real.equals("BPweixin")) {
            mBtDeviceManager = BtDeviceManager.getInstance();
            mBp5Control = mBtDeviceManager.getBp5Control(mac_real);
            if (mBp5Control != null) {
                // Asks the control for its offline state. The switch is only set directly here
                // when no control is found; otherwise it changes through user taps or the
                // receiver.
                mBp5Control.getOfflineState();
            } else {
                tg_switch.setChecked(false);
                tg_switch.setBackgroundResource(R.drawable.setting_mydevice_offline_off);
                tg_switch.setClickable(false);
            }
            // The final visibility is GONE. The battery row is made visible again further down
            // when a control was found.
            rl_battery.setVisibility(View.INVISIBLE);
            view5.setVisibility(View.INVISIBLE);
            rl_battery.setVisibility(View.GONE);
            view5.setVisibility(View.GONE);

        } else if (type_real.equals("BP7")) {
            mBtDeviceManager = BtDeviceManager.getInstance();
            mBp7Control = mBtDeviceManager.getBp7Control(mac_real);
            if (mBp7Control != null) {
                mBp7Control.getOfflineState();
            } else {
                tg_switch.setChecked(false);
                tg_switch.setBackgroundResource(R.drawable.setting_mydevice_offline_off);
                tg_switch.setClickable(false);
            }
            rl_battery.setVisibility(View.INVISIBLE);
            view5.setVisibility(View.INVISIBLE);

            rl_battery.setVisibility(View.GONE);
            view5.setVisibility(View.GONE);
        } else if (type_real.equals("BP3M")) {
            // BP3M is the one model taken from the USB manager, and the lookup does not use the
            // MAC.
            mUsbDeviceManager = UsbDeviceManager.getInstance();
            mBp3Control = mUsbDeviceManager.getUsbControlForBP();
            rl_offline.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
            rl_battery.setVisibility(View.GONE);
            view5.setVisibility(View.GONE);

        } else if (type_real.equals("BP3L")) {
            mBp3LControl = BleDeviceManager.getInstance().getBp3lControl(mac_real);
            rl_offline.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
            rl_battery.setVisibility(View.GONE);
            view5.setVisibility(View.GONE);

        } else if (type_real.equals("BP7S")) {
            mBtDeviceManager = BtDeviceManager.getInstance();
            mBp7SControl = mBtDeviceManager.getBp7sControl(mac_real);
            rl_offline.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
            rl_battery.setVisibility(View.GONE);
            view5.setVisibility(View.GONE);

        }  else if (type_real.toLowerCase().contains("550bt")) {
            m550BTControl = BleDeviceManager.getInstance().getBp550btControl(mac_real);
            rl_offline.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
            rl_battery.setVisibility(View.GONE);
            view5.setVisibility(View.GONE);

        } else {
            rl_offline.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
        }

        // The listener also runs when setChecked changes the state, which happens in the receiver.
        // In that case the same command is sent to the device again.
        tg_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean bChecked) {
                if (bChecked) {
                    tg_switch.setBackgroundResource(R.drawable.setting_mydevice_offline_on);
                    // This branch is chosen by type, not type_real. Any type other than BP5 or
                    // BPweixin takes the BP7 path, which does nothing when mBp7Control is null.
                    if (type.equals("BP5") || type.equals("BPweixin")) {
                        LogUtils.e(TAG, "BP5点击了开");
                        if (mBp5Control != null) {
                            // The command runs on a new thread so the device call does not block
                            // the UI thread; each toggle starts its own thread.
                            new Thread(new Runnable() {
                                public void run() {
                                    mBp5Control.openOfflineMeasure();
                                }
                            }).start();
                        }

                    } else {
                        LogUtils.e(TAG, "BP7点击了开");
                        if (mBp7Control != null) {
                            new Thread(new Runnable() {
                                public void run() {
                                    mBp7Control.openOfflineMeasure();
                                }
                            }).start();
                        }

                    }
                } else {
                    tg_switch.setBackgroundResource(R.drawable.setting_mydevice_offline_off);
                    if (type.equals("BP5") || type.equals("BPweixin")) {
                        LogUtils.e(TAG, "BP5点击了关");
                        if (mBp5Control != null) {
                            new Thread(new Runnable() {
                                public void run() {
                                    mBp5Control.closeOfflineMeasure();
                                }
                            }).start();
                        }

                    } else {
                        LogUtils.e(TAG, "BP7点击了关");
                        if (mBp7Control != null) {
                            new Thread(new Runnable() {
                                public void run() {
                                    mBp7Control.closeOfflineMeasure();
                                }
                            }).start();
                        }

                    }
                }
            }
        });


        // A found control disables delete, greys its text to rgb(153,153,153) and shows the
        // battery row. For a 550bt the battery row stays hidden. Delete is wired up only in the
        // final else branch, when no control exists for the device.
        if (type_real.equals("BP7") && mBp7Control != null) {
            tv_delete.setClickable(false);
            tv_delete.setTextColor(Color.rgb(0x99, 0x99, 0x99));

            rl_battery.setVisibility(View.VISIBLE);
            view5.setVisibility(View.VISIBLE);
        } else if ((type_real.equals("BP5") || type_real.equals("BPweixin")) && mBp5Control != null) {
            tv_delete.setClickable(false);
            tv_delete.setTextColor(Color.rgb(0x99, 0x99, 0x99));

            rl_battery.setVisibility(View.VISIBLE);
            view5.setVisibility(View.VISIBLE);
        } else if (type_real.equals("BP3M") && mBp3Control != null) {
            tv_delete.setClickable(false);
            tv_delete.setTextColor(Color.rgb(0x99, 0x99, 0x99));

            rl_battery.setVisibility(View.VISIBLE);
            view5.setVisibility(View.VISIBLE);
        } else if (type_real.equals("BP3L") && mBp3LControl != null) {
            tv_delete.setClickable(false);
            tv_delete.setTextColor(Color.rgb(0x99, 0x99, 0x99));

            rl_battery.setVisibility(View.VISIBLE);
            view5.setVisibility(View.VISIBLE);
        } else if (type_real.equals("BP7S") && mBp7SControl != null) {
            tv_delete.setClickable(false);
            tv_delete.setTextColor(Color.rgb(0x99, 0x99, 0x99));

            rl_battery.setVisibility(View.VISIBLE);
            view5.setVisibility(View.VISIBLE);
        } else if (type_real.toLowerCase().contains("550bt") && m550BTControl != null) {
            tv_delete.setClickable(false);
            tv_delete.setTextColor(Color.rgb(0x99, 0x99, 0x99));

        } else {
            tv_delete.setClickable(true);
            tv_delete.setOnClickListener(this);
        }

        tv_battery_percent = (TextView) findViewById(R.id.detail_battery_percent);

        // The language decides word order. Portuguese, Spanish and Greek put the label before the
        // type, Dutch joins them with a hyphen, and all others put the type first.
        if (AdaptationUtils.equal2L(Constants.LANGUAGE_PORTUGUESE)  || AdaptationUtils.equal2L(Constants.LANGUAGE_SPANISH) || AdaptationUtils.equal2L(Constants.LANGUAGE_GREEK)) {
            tv_title.setText(getResources().getString(R.string.setting_mydevice_details) + " " + type);
        } else if (AdaptationUtils.equal2L("nl")){
            tv_title.setText(type + "-" + getResources().getString(R.string.setting_mydevice_details));
        }else {
            tv_title.setText(type + " " + getResources().getString(R.string.setting_mydevice_details));
        }

        // Shows the type plus either the whole mac or its characters 6 to 11. For example,
        // "A1B2C3D4E5F6" becomes "D4E5F6", and a mac shorter than 12 characters is shown
        // unchanged.
        if (mac.length() < 12) {
            tv_productId.setText(type + " " + mac);
        } else {
            tv_productId.setText(type + " " + mac.substring(6, 12));
        }

        // The literal text "null" from the extras is shown as an empty field.
        if (hversion.equals("null")) {
            tv_hardVersion.setText("");
        } else {
            tv_hardVersion.setText(hversion);
        }
        if (fversion.equals("null")) {
            tv_firmVersion.setText("");
        } else {
            tv_firmVersion.setText(fversion);
        }


        device_battery_view = (DeviceBatteryView) findViewById(R.id.device_battery_view);
        // Readings above 100 are clamped before display; for example, 120 draws a full gauge and
        // the label "100%".
        if(battery == 0){ //0隐藏
            device_battery_view.setVisibility(View.GONE);
            tv_battery_percent.setVisibility(View.GONE);
        }else{

            if(battery > 100) battery=100;
            device_battery_view.setBattery(battery);
            tv_battery_percent.setText(battery+ "%");
        }

         /*DB */
        userDevice = UserDeviceDBTools.getInstance();
        // The database helper is set up here and used later by the delete click in onClick.
        userDevice.init(this);

        /*初始化广播*/
        initReceiver();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
                // Single quotes are doubled before the name reaches the database call; for
                // example, O'Neil becomes O''Neil. The screen closes only when forgetDevice
                // reports success; otherwise it stays open and logs the failure.
                String userName = AppsDeviceParameters.CurrentUser_Name;
                userName = userName.replace("'", "''");
                if (userDevice.forgetDevice(userName, mac_real, type_real) == true) {
                    finish();
                } else {
                    LogUtils.e(TAG, "删除失败");
                }
                break;
            case R.id.setting_details_back:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * initiate receiver
     */
    private void initReceiver() {
        // The receiver listens for two actions, and the same handler serves both.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.msg.bp.function.info");
        filter.addAction("com.msg.function.info.extra");
        // Registered on the activity context, so it must be paired with the unregister in
        // onDestroy.
        mContext.registerReceiver(receiver, filter);
    }

    /**
     * broadcast receiver
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When the extra is absent the value defaults to true, which turns the switch on.
            boolean b = intent.getBooleanExtra("com.msg.function.info.extra", true);
            LogUtils.i(TAG, "接收到广播！");
            LogUtils.i(TAG, "b=" + b);
            // Only BP5, BPweixin and BP7 types move the switch; broadcasts for other types are
            // logged and otherwise ignored.
            if (type.equals("BP5") || type.equals("BPweixin")) {
                if (b) {
                    tg_switch.setChecked(true);
                    tg_switch.setBackgroundResource(R.drawable.setting_mydevice_offline_on);
                } else {
                    tg_switch.setChecked(false);
                    tg_switch.setBackgroundResource(R.drawable.setting_mydevice_offline_off);
                }
            } else if (type.equals("BP7")) {
                if (b) {
                    tg_switch.setChecked(true);
                    tg_switch.setBackgroundResource(R.drawable.setting_mydevice_offline_on);
                } else {
                    tg_switch.setChecked(false);
                    tg_switch.setBackgroundResource(R.drawable.setting_mydevice_offline_off);
                }
            }
        }

    };

    /**
     * unregister broadcast
     */
    private void unReceiver() {
        // Called from onDestroy to match the registration made at the end of onCreate.
        mContext.unregisterReceiver(receiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unReceiver();
    }
}
