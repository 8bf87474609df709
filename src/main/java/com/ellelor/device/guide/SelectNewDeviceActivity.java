/*
 * Shows a grouped list of devices the user can add and, when one is picked, opens the matching
 * setup guide. Clicks arrive as EventBus events from the list. The clicked name is kept in
 * deviceNameWhenClick, so the permission callback and the Bluetooth dialog handler can later
 * resume the same choice. A click that needs Bluetooth first passes the location and BLE
 * permission check, then startBluetooth, which either continues at once or shows a dialog whose
 * handler continues once Bluetooth is on. goToAppointActivity maps the name to a guide screen, and
 * BPM1 takes its own path that passes on the current Wi-Fi details or a pending shared device.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ellelor.cloud.dao.BPM1.ShareDeviceModel;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.device.guide.adapter.SelectNewDeviceRecyclerViewAdapter;
import com.ellelor.device.guide.bean.SelectNewDeviceActivityDataBean;
import com.ellelor.device.guide.bean.SelectNewDeviceClickCheckBluetoothSendBean;
import com.ellelor.device.guide.bean.SelectNewDeviceClickSendBean;
import com.ellelor.device.guide.bp.DeviceGuideBp5s1;
import com.ellelor.device.guide.bp.DeviceGuide_BP3_1;
import com.ellelor.device.guide.bp.DeviceGuide_BP5_1;
import com.ellelor.device.guide.bp.DeviceGuide_BPM1_1_Ready;
import com.ellelor.device.guide.bp.DeviceGuide_BPM1_6_SetUser;
import com.ellelor.device.guide.bp.DeviceGuide_KD723_1;
import com.ellelor.device.guide.bp.DeviceGuide_KD926_1;
import com.ellelor.device.guide.common.BtDeviceGuidePermissionActivity;
import com.ellelor.device.guide.hs.hs3.DeviceGuide_HS3_1;
import com.ellelor.device.guide.hs.hs5.Hs5GuideBatteryFragment;
import com.ellelor.device.guide.utils.BlueToothDialogManager;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.push.bean.MessageBody;
import com.ellelor.utils.Method;
import com.ellelor.utils.NetStatus;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.CustomToolBar;
import com.ellelor.widget_view.dialog.DialogCommonBean;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 设备选择界面
 *
 * 【功能】
 *      1. 根据国家区域显示相应的设备
 *      2. 点击设备，进入相应的设备引导页
 */
public class SelectNewDeviceActivity extends SelectNewDeviceBaseActivity {

    private static final String TAG = SelectNewDeviceActivity.class.getSimpleName();
    /**
     * Set to the newest instance in onCreate.
     */
    public static SelectNewDeviceActivity mActivity = null;

    private Context mContext;
    private RecyclerView recyclerView;

    private List<SelectNewDeviceActivityDataBean> dataBeanList;
    private SelectNewDeviceActivityRecyclerViewController controller;
    private SelectNewDeviceRecyclerViewAdapter adapter;

    private WifiManager wifiManager;
    /**
     * Null when the phone has no Bluetooth adapter, and startBluetooth then does nothing at all.
     */
    private BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
    private String currentWifiName = "";//wifi名字
    private boolean isCurrentWifi5G = false;//wifi是否支持5G
    /**
     * Network id of the current Wi-Fi connection, passed with the name and the 5G flag to the BPM1
     * ready screen; stays -1 until init reads it.
     */
    private int networkId = -1;

    /**
     * Name of the last clicked device. It is kept in a field because the permission callback and
     * the Bluetooth dialog handler finish the navigation later without being handed the name.
     */
    private String deviceNameWhenClick;

    /**
     * A value of 1 shows a skip menu item that closes this screen; any other value, including a
     * missing extra (read as 0), hides the menu.
     */
    private int showSkip;// 是否显示“跳过”按钮

    private LinearLayoutManager linearLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTheme(android.R.style.Theme_DeviceDefault_Light);
        mActivity = this;
        setContentView(R.layout.select_new_device_act_2);
        // The order matters: init reads showSkip and builds the controller, initView uses
        // showSkip, initData needs the controller, and initRecyclerView hands dataBeanList to the
        // adapter, so it must run last.
        init();
        initView();
        initData();
        initRecyclerView();
    }

    private void init() {
        mContext = SelectNewDeviceActivity.this;

        wifiManager = (WifiManager) getApplication().getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = wifiInfo.getSSID();
        // getSSID returns a named network wrapped in double quotes, so a quoted Home becomes Home
        // here.
        currentWifiName = ssid.replace("\"", "");
        String bssid = wifiInfo.getBSSID();
        isCurrentWifi5G = NetStatus.isCurrentWifi5G(wifiManager, bssid);
        networkId = wifiInfo.getNetworkId();

        // 获取是否显示“跳过”按钮
        Intent intent = getIntent();
        showSkip = intent.getIntExtra("show_skip", 0);

        controller = new SelectNewDeviceActivityRecyclerViewController(mContext);

    }

    private void initView() {
        recyclerView = findViewById(R.id.recycle_view);

        CustomToolBar mToolbar = (CustomToolBar) findViewById(R.id.custom_toolbar);
        mToolbar.setNavigationIcon(R.drawable.back);
        mToolbar.setTitle(UIUtils.getString(R.string.select_device));
        if (showSkip == 1) {  // 显示“跳过”按钮
            mToolbar.setMenu(R.menu.skip);
            // Only the skip item reacts; it closes the screen without choosing a device.
            mToolbar.setMenuListener(item -> {
                if (item.getItemId() == R.id.action_skip) {
                    finish();
                }
                return false;
            });
        } else {  // 不显示“跳过”按钮
            mToolbar.setMenuGone();
        }
        // The back arrow also just closes this screen.
        mToolbar.setNavigationOnClickListener(view -> {
            this.finish();
        });
    }

    private void initRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SelectNewDeviceRecyclerViewAdapter(this, dataBeanList, controller);
        recyclerView.setAdapter(adapter);
        // The adapter reports a position to bring into view, and the list jumps straight to it
        // without animation.
        adapter.setOnScrollListener(position -> recyclerView.scrollToPosition(position));
    }

    private void initData() {
        dataBeanList = new ArrayList<>();
        if (Method.isRegisterAreaUR()) {
            // With 4 groups the controller's loop stops before group 5, so that group is left out
            // of the list; otherwise all five groups are built.
            controller.setParentItemNum(4);
        } else {
            controller.setParentItemNum(5);
        }
        // The controller appends to the list passed in and returns that same list, so dataBeanList
        // holds the parent rows built here.
        dataBeanList = controller.initRecyclerViewParentData(dataBeanList);
    }

    /**
     * With Bluetooth already on, the clicked device's guide opens at once. With it off, a
     * non-cancelable dialog is shown that is given the handler below, so the handler finishes the
     * jump later. With no adapter nothing happens.
     */
    private void startBluetooth() {
        if (mBtAdapter != null) {
            if (!mBtAdapter.isEnabled()) {//判断蓝牙是否开启
                blueToothDialog = BlueToothDialogManager.showBluetoothDialog(getBluetoothDialogMaterial(), true, null);
            } else {
                goToAppointActivity(deviceNameWhenClick);
            }
        }
    }
    /**
     * Bundles what the Bluetooth dialog needs: its layout, the permission text, no cancel, the
     * handler to report back to, and the adapter.
     */
    private DialogCommonBean getBluetoothDialogMaterial () {
        DialogCommonBean bean = new DialogCommonBean();
        bean.context = SelectNewDeviceActivity.this;
        bean.viewId = R.layout.bluetooth_opening_layout;
        bean.content = UIUtils.getString(R.string.Application_Bluetooth_permission_request);
        bean.isCancelable = false;
        bean.handler = handler;
        bean.bluetoothAdapter = mBtAdapter;

        return bean;
    }
    private AlertDialog blueToothDialog = null;
    /**
     * Created with the activity on the main thread, so messages are handled there. Only what 16
     * continues to the clicked device's guide; any other message is ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 16:// 蓝牙已开启，继续跳转
                    goToAppointActivity(deviceNameWhenClick);
                    break;
            }
        }
    };

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // BPM1 skips the Bluetooth step and goes straight to the guide router; every other device
        // must pass startBluetooth first.
        if(deviceNameWhenClick.equals("BPM1")){//wifi设备
            goToAppointActivity(deviceNameWhenClick);
        }else{//非wifi设备
            startBluetooth();
        }
    }

    /**
     * 跳转到引导页
     *
     * @param deviceNameWhenClick 点击的设备名
     */
    private void goToAppointActivity(String deviceNameWhenClick) {
        // Branches are tested in order and most use contains. BP3 is an exact match, so BP3L
        // reaches its own branch, and BP5S and BP7S are tested before BP5 and BP7; a name BP5S
        // would otherwise open the BP5 guide.
        LogUtils.v(TAG, "goToAppointActivity ---> deviceNameWhenClick: " + deviceNameWhenClick);
        // The name is stored again so later callbacks, such as the location permission grant for
        // BPM1, resume with the same device.
        this.deviceNameWhenClick = deviceNameWhenClick;

        // 血压类
        if (deviceNameWhenClick.equals("BP3")) {//BP3
            gotoActivity(DeviceGuide_BP3_1.class, false);
        } else if (deviceNameWhenClick.contains("BP3L")) {
            checkBleAndRequestPermission("BP3L", getString(R.string.device_guide_bp3L_1_title));

        } else if (deviceNameWhenClick.contains("BP5S")) {//5S
            gotoActivity(DeviceGuideBp5s1.class, false, R.anim.push_right_in, R.anim.push_left_out);
        } else if (deviceNameWhenClick.contains("BP5")) {//5

            gotoActivity(DeviceGuide_BP5_1.class, false, "type", "BP5");
        } else if (deviceNameWhenClick.contains("BP7S")) {//7S
            checkBleAndRequestPermission("BP7S", getString(R.string.device_guide_bp7s_1_title));

        } else if (deviceNameWhenClick.contains("BP7")) {//7

            gotoActivity(DeviceGuide_BP5_1.class, false, "type", "BP7");
        } else if (deviceNameWhenClick.contains("550")) {//550

                        checkBleAndRequestPermission("550bt", getString(R.string.device_guide_550bt_1_title));
        }

        //血压计(wifi连接)
        else if (deviceNameWhenClick.equals("BPM1")) {

            //BPM1判断定位权限
            if(isLocationPermissionAvailable()){
                // Hides the red-dot tip on the first list row if that row is laid out;
                // findViewByPosition returns null for a row that is not on screen, and then
                // nothing is hidden.
                View view = linearLayoutManager.findViewByPosition(0);
                if(view!=null){
                    ImageView showTipImageView = (ImageView) ((LinearLayout) view).findViewById(R.id.red_dot_tips);
                    showTipImageView.setVisibility(View.INVISIBLE);
                }
                //判断是否有新的共享设备
                Intent intent = null;
                // A pending shared device sends the user to the set-user screen with the saved
                // device. Otherwise the ready screen gets the Wi-Fi name, 5G flag and network id
                // read in init.
                if(ShareDeviceModel.showNewShareDeviceRemind()){
                    PreferencesUtils preferences = PreferencesUtils.getInstance();
                    // The shared device is stored as JSON under a per-user key; for user name X
                    // the key is deviceX.
                    String key = "device" + AppsDeviceParameters.CurrentUser_Name;
                    String device = preferences.getPreferenceString(key);
                    MessageBody body = new Gson().fromJson(device, MessageBody.class);
                    intent = new Intent(mContext, DeviceGuide_BPM1_6_SetUser.class);
                    intent.putExtra("isFromShare", true);
                    intent.putExtra("mac", body.getMessage().getMac());
                    intent.putExtra("deviceInfo",body.getMessage());
                }else {
                    intent = new Intent(mContext, DeviceGuide_BPM1_1_Ready.class);
                    intent.putExtra("current_wifiname", currentWifiName);
                    intent.putExtra("isCurrentWifi5G", isCurrentWifi5G);
                    intent.putExtra("networkId", networkId);
                }
                mContext.startActivity(intent);
                // Marks the shared-device notice as read for this user, whichever of the two
                // screens was opened.
                PreferencesUtils.getInstance().savePreferenceBoolean("isReadShareDevice" + AppsDeviceParameters.CurrentUser_Name, true);
            }else {
                //申请定位权限
                requestLocationPermission();
            }
        }
        //KD723
        else if (deviceNameWhenClick.contains("Push")) {
            gotoActivity(DeviceGuide_KD723_1.class, false, "type", "Push");
        }
        //KD926
        else if (deviceNameWhenClick.equals("KD-926")){
            gotoActivity(DeviceGuide_KD926_1.class, false, "type", "KD-926");
        }
        // HS2
        else if (deviceNameWhenClick.equals("Lina(HS2)")) {//Lina
            Bundle extrasOfDeviceTypeKey = new Bundle();
            extrasOfDeviceTypeKey.putString("DEVICE_TYPE_KEY", "HS2");
            extrasOfDeviceTypeKey.putString("TITLE_KEY", getString(R.string.device_guide_hs2_title));
            gotoActivity(BtDeviceGuidePermissionActivity.class, false, extrasOfDeviceTypeKey);

        } else if (deviceNameWhenClick.equals("Fit/Nexus(HS2S)")) {//HS2S
            List<String> hs2sDeviceList = iHealthDevicesManager.getInstance().getHs2sDevices();
            // Only one HS2S may be set up. If any is already known, a message is shown whose OK
            // button does nothing, and no guide opens.
            if (hs2sDeviceList != null && hs2sDeviceList.size() > 0) {
                AlertDialog.Builder mbuilder = new AlertDialog.Builder(SelectNewDeviceActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert);
                mbuilder.setMessage(getString(R.string.hs2s_onlyone));
                mbuilder.setCancelable(false);
                mbuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int  which) {

                    }
                });
                mbuilder.show();
            } else {
                Bundle extrasOfDeviceTypeKey = new Bundle();
                extrasOfDeviceTypeKey.putString("DEVICE_TYPE_KEY", "HS2S");
                extrasOfDeviceTypeKey.putString("TITLE_KEY", getString(R.string.device_guide_hs2s_title));
                gotoActivity(BtDeviceGuidePermissionActivity.class, false, extrasOfDeviceTypeKey);
            }
        } else if (deviceNameWhenClick.equals("HS3")) {//HS3
            gotoActivity(DeviceGuide_HS3_1.class, false, "type", "HS3");
        } else if (deviceNameWhenClick.contains("HS4")) {
            Bundle extrasOfDeviceTypeKey = new Bundle();
            extrasOfDeviceTypeKey.putString("DEVICE_TYPE_KEY", "HS4");
            extrasOfDeviceTypeKey.putString("TITLE_KEY", getString(R.string.device_guide_hs4_title));
            gotoActivity(BtDeviceGuidePermissionActivity.class, false, extrasOfDeviceTypeKey);
        } else if (deviceNameWhenClick.equals("HS5")) {//HS5
            // HS5 is an exact match, so a name such as HS5S falls through to the next branch.
            gotoActivity(Hs5GuideBatteryFragment.class, false, "type", "HS5");

        } else if (deviceNameWhenClick.contains("HS5S")) {//HS5S
            gotoActivity(
                    com.ellelor.device.guide.hs.common.view.DeviceGuideActivity.class, false,
                    "guide_device_type", "HS5S");
        } else if (deviceNameWhenClick.contains("HS6")) {//HS6
            gotoActivity(com.ellelor.device.guide.hs.common.view.DeviceGuideActivity.class, false,
                    "guide_device_type", "HS6");
        }

        //AM3
        else if (deviceNameWhenClick.equals("AM3")) {
            // AM3 uses equals, so names containing AM3S reach the next branch instead.
            checkBleAndRequestPermission("AM3", getString(R.string.device_guide_am3_title));

        } else if (deviceNameWhenClick.contains("AM3S")) {
            checkBleAndRequestPermission("AM3S", getString(R.string.device_guide_am3s_title));
        }

        //AM4
        else if (deviceNameWhenClick.contains("AM4")) {
            checkBleAndRequestPermission("AM4", getString(R.string.device_guide_am4_title));
        }

        //AM5
        else if (deviceNameWhenClick.contains("AM5")) {
            checkBleAndRequestPermission("AM5", getString(R.string.device_guide_am5_title));
        }

        // 血氧仪
        else if (deviceNameWhenClick.contains("PO")) {
            // Any name containing PO at any position lands here, as long as no earlier branch
            // matched.
            checkBleAndRequestPermission("PO", getString(R.string.device_guide_po3_1_title));
        }
        // 体温计
        else if(deviceNameWhenClick.equals("TS28B")){
            // A name that matches no branch opens nothing.
            checkBleAndRequestPermission("TS28B", getString(R.string.device_guide_therm_1_title));
        }
    }

    /**
     * If the phone lacks BLE, Method.checkBLEEnable is called and no guide opens. Otherwise the
     * shared permission screen opens, told the device type and title through DEVICE_TYPE_KEY and
     * TITLE_KEY.
     */
    private void checkBleAndRequestPermission(String deviceType, String deviceName) {
        if (!Method.isSupportBLE(this)) {
            Method.checkBLEEnable(this);
        } else {
            Bundle extrasOfDeviceTypeKey = new Bundle();
            extrasOfDeviceTypeKey.putString("DEVICE_TYPE_KEY", deviceType);
            extrasOfDeviceTypeKey.putString("TITLE_KEY", deviceName);
            gotoActivity(BtDeviceGuidePermissionActivity.class, false, extrasOfDeviceTypeKey);
        }
    }

    /**
     * Same BLE check as checkBleAndRequestPermission, but it opens the given guide class directly
     * and passes the device type under the type extra.
     */
    private void goToDeviceGuide(Context context, Class<? extends Activity> cls, String deviceType) {
        if (!Method.isSupportBLE(context)) {
            Method.checkBLEEnable(context);
        } else {
            gotoActivity(cls, false, "type", deviceType);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickDeviceImageView(SelectNewDeviceClickSendBean clickSendBean){
        // Plain clicks go straight to the router on the main thread; the assignment also keeps the
        // name for later callbacks.
        goToAppointActivity(deviceNameWhenClick = clickSendBean.deviceNameWhenClick);
    }

    /**
     * 点选择设备，弹出检查蓝牙
     * @param clickCheckBluetoothSendBean 点击事件
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onClickDeviceImageViewCheckBluetooth(SelectNewDeviceClickCheckBluetoothSendBean clickCheckBluetoothSendBean){
        // POSTING mode runs this on the thread that posted the event. The name is saved first so
        // onPermissionsGranted can resume after the permission request.
        deviceNameWhenClick = clickCheckBluetoothSendBean.deviceNameWhenClick;
        if(!isLocationAndBLEPermissionAvailable()){
            requestLocationAndBLEPermission();
        }else{
            startBluetooth();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a Bluetooth dialog still on screen so it does not outlive the activity; the base
        // onDestroy has already unregistered from EventBus.
        if (blueToothDialog != null && blueToothDialog.isShowing()) {
            blueToothDialog.dismiss();
        }
    }
}
