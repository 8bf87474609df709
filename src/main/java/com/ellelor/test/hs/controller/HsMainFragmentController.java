/*
 * Chooses which of four main pages to show for the body scale feature and reports each change
 * through OnMainPageChangedListener. resumeMainPage ranks the states: a Bluetooth-connected scale
 * first, then a cloud scale recorded for the current user, then an enabled Bluetooth adapter, then
 * the default page. It runs again on resume, on scale connect-state events and on adapter state
 * broadcasts. init registers the broadcast receiver and onDestroy unregisters it, so the two must
 * stay paired. Offline history uploads from a scale are passed to a separate anonymous-data
 * listener.
 */
package com.ellelor.test.hs.controller;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.ellelor.baseclass.controller.BaseEventBusController;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.db.ormlite.ormliteBeanDao.DeviceDao;
import com.ellelor.db.ormlite.ormliteBeanDao.callback.OnResultReceivedListener;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.UserCloudDeviceInfoDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.controller.UserController;
import com.ellelor.main.hs.controller.common.HsCommonController;
import com.ellelor.test.hs.callback.OnMainPageChangedListener;
import com.ellelor.utils.Method;

import java.util.ArrayList;
import java.util.List;

public class HsMainFragmentController extends BaseEventBusController {


    public static final int PAGE_DEFAULT = 0;
    public static final int PAGE_BT_SCAN = 1;
    public static final int PAGE_CLOUD_CONNECTED = 2;
    public static final int PAGE_BT_CONNECTED = 3;
    private String TAG = getClass().getSimpleName();
    private HsCommonController hsCommonController;
    private OnMainPageChangedListener onMainPageChangedListener;
    private UserController userController;
    private DeviceDao deviceDao;
    private UserCloudDeviceInfoDao bindInfoDao;
    private BluetoothStateReceiver bluetoothStateReceiver;
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Starts at -1, which matches none of the page constants, so the first resumeMainPage always
     * reports a page, including PAGE_DEFAULT.
     */
    private int currentPageId = -1;
    private OnResultReceivedListener<Boolean> onAnonymousDataReceivedListener;
    /**
     * Makes checkLowPowerBle run its check at most once per controller instance, even though
     * onResume calls it every time.
     */
    private boolean isLowPowerBleChecked = false;


    public HsMainFragmentController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        hsCommonController = new HsCommonController(getContext());
        userController = new UserController(getContext());
        deviceDao = new DeviceDao();
        bindInfoDao = new UserCloudDeviceInfoDao();
        bluetoothStateReceiver = new BluetoothStateReceiver();
        getContext().registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    public void onDeviceNotify(DeviceNotify deviceNotify) {
        //判断是不是体脂
        if (hsCommonController.isScale(deviceNotify.getDeviceType())) {
            // Events from devices that are not scales return here, so the rest of the method only
            // sees scale notifications.
            LogUtils.e(TAG, "onDeviceNotify -> Action:" + deviceNotify.getAction() + ",DeviceType:" + deviceNotify.getDeviceType() + ",Message:" + deviceNotify.getMessage());

        } else {
            return;
        }
        String action = deviceNotify.getAction();
        String mac = deviceNotify.getMac();
        String type = deviceNotify.getDeviceType();
        //判断有没有Mac地址和type和有没有返回结果，如果有说明离线数据上传测量结束
        if (deviceNotify == null || TextUtils.isEmpty(mac) || TextUtils.isEmpty(type) || TextUtils.isEmpty(action)) {
            return;
        }


        // Only this action reaches the listener, and it always gets true; other scale actions are
        // logged and dropped.
        if (action.equals("historical_data_hs")) {
            //说明上传了离线数据


            if (getOnAnonymousDataReceivedListener() != null) {
                getOnAnonymousDataReceivedListener().onReceived(true);
            }
        }
    }


    @Override
    public void onDeviceConnectStateChanged(DeviceConnectModel deviceConnectModel) {
        if (deviceConnectModel != null && !TextUtils.isEmpty(deviceConnectModel.getDeviceType()) && !TextUtils.isEmpty(deviceConnectModel.getMac())) {
            //判断是否是体脂秤

            if (!hsCommonController.isScale(deviceConnectModel.getDeviceType())) {

                return;
            }

            LogUtils.e(TAG, "onDeviceConnectStateChanged --->  DeviceType:" + deviceConnectModel.getDeviceType() + ", Status:" + deviceConnectModel.getStatus());

            // Every connect-state event from a scale re-ranks the pages, whatever its status,
            // because connect and disconnect can both change which page applies.
            resumeMainPage();
        }
    }

    public void clearNewOfflineFlag() {
        hsCommonController.setOfflineTipFlag(false);
    }

    public boolean isHasNewOfflineData() {
        return hsCommonController.isHasNewOfflineData();
    }

    private void checkLowPowerBle() {
        if (isLowPowerBleChecked) {
            return;
        }
        Method.checkBLEEnable(getContext());
        isLowPowerBleChecked = true;
    }

    /**
     * The branch order sets priority. For example, if a Bluetooth scale is connected and the user
     * also has an HS6 on record, PAGE_BT_CONNECTED wins. With no devices and the adapter off,
     * PAGE_DEFAULT is chosen. The equality checks before each changePage repeat the one inside
     * changePage.
     */
    private void resumeMainPage() {
        if (isBtDeviceConnected()) {//蓝牙连接
            if (currentPageId == PAGE_BT_CONNECTED) {
                return;
            }
            changePage(PAGE_BT_CONNECTED);

        } else if (isCloudDeviceConnected()) {//云连接
            if (currentPageId == PAGE_CLOUD_CONNECTED) {
                return;
            }
            changePage(PAGE_CLOUD_CONNECTED);
        } else if (bluetoothAdapter.isEnabled()) { // 连接设备
            if (currentPageId == PAGE_BT_SCAN) {
                return;
            }
            changePage(PAGE_BT_SCAN);

        } else {

            if (currentPageId != PAGE_DEFAULT) {
                changePage(PAGE_DEFAULT);

            }
        }

    }

    private void changePage(int pageId) {
        // With no listener attached, currentPageId is left alone. A later call made after
        // setOnMainPageChangedListener will therefore still deliver the page instead of treating
        // it as already shown.
        if (onMainPageChangedListener == null) {
            return;
        }
        if (currentPageId == pageId) {
            return;
        }
        currentPageId = pageId;

        onMainPageChangedListener.onChanged(pageId);
    }

    /**
     * True if any per-model connected list from the shared device manager is non-empty, or if the
     * HS5 count is above zero.
     */
    private boolean isBtDeviceConnected() {
        return iHealthDevicesManager.getInstance().getHs2Devices().size() > 0 ||
                iHealthDevicesManager.getInstance().getHs2sDevices().size() > 0 ||
                iHealthDevicesManager.getInstance().getHs3Devices().size() > 0 ||
                iHealthDevicesManager.getInstance().getHs4Devices().size() > 0 ||
                iHealthDevicesManager.getInstance().getHs4sDevices().size() > 0 ||
                iHealthDevicesManager.getInstance().getHs5Number() > 0;
    }

    /**
     * Both queries must return rows for the current user and the HS5S/HS6 types: a device record
     * and a binding record. Either one alone counts as not connected. The two results are not
     * matched against each other.
     */
    private boolean isCloudDeviceConnected() {
        List<String> deviceList = new ArrayList<>();
        deviceList.add("HS5S");
        deviceList.add("HS6");
        return deviceDao.queryDeviceByUserAndType(userController.getCurrentUserName(), deviceList).size() > 0 && bindInfoDao.selectByUserNameAndType(userController.getCurrentUserName(), deviceList).size() > 0;
    }

    public boolean hasHS2Devices() {
        return deviceDao.queryDeviceByUserIfHaveHS2Devices(userController.getCurrentUserName(), "HS2");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page is re-ranked first, so state that changed while paused is shown before the BLE
        // check can prompt the user.
        resumeMainPage();
        checkLowPowerBle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(bluetoothStateReceiver);
    }

    public OnMainPageChangedListener getOnMainPageChangedListener() {
        return onMainPageChangedListener;
    }

    public void setOnMainPageChangedListener(OnMainPageChangedListener onMainPageChangedListener) {
        this.onMainPageChangedListener = onMainPageChangedListener;
    }

    public OnResultReceivedListener<Boolean> getOnAnonymousDataReceivedListener() {
        return onAnonymousDataReceivedListener;
    }

    public void setOnAnonymousDataReceivedListener(OnResultReceivedListener<Boolean> onAnonymousDataReceivedListener) {
        this.onAnonymousDataReceivedListener = onAnonymousDataReceivedListener;
    }

    class BluetoothStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Events are ignored unless isWorking() is true. Every adapter state change re-ranks
            // the pages, including intermediate ones. BluetoothAdapter.isEnabled is only true once
            // the adapter is fully on, so the scan page appears only at that point.
            if (isWorking() && BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                resumeMainPage();

            }
        }

    }

}
