/*
 * A singleton facade that turns connection requests and device events into EventBus messages; it
 * holds no connection state itself. Each public method builds a model object, usually tags it with
 * a msg string that receivers match on, and posts it either plainly or sticky. Sticky posts keep
 * the latest reconnect prompt, AM scan list, connection status and reconnect flag for subscribers
 * that register later. Scan, connect and service-start requests are dropped while
 * Constants.IS_DEVICE_UPDATING is set. connectScan(long) starts ConnectDeviceService, whose start
 * command performs the first scan, or posts a scan event to the running service, depending on
 * Constants.serviceIsLive.
 */
package com.ellelor.connect;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.ellelor.baseclass.Constants;
import com.ellelor.connect.modle.CleanScanData;
import com.ellelor.connect.modle.ConnectErrorId;
import com.ellelor.connect.modle.DeviceConnect;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.connect.modle.DeviceReConnect;
import com.ellelor.connect.modle.DialogDeviceList;
import com.ellelor.connect.modle.ReConnectDialog;
import com.ellelor.connect.modle.SdkConstants;
import com.ellelor.main.AppStatusTracker;
import com.ellelor.main.AppsDeviceParameters;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ConnectManager {
    private final static String TAG = ConnectManager.class.getSimpleName();

    private static BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();

    /**
     * These are the status codes carried by postDeviceConnectStatus and stored through
     * ConnectManagerUtils. DISCONNECTED (2) is the state with which saveDbAndUpload will not
     * insert a new device row.
     */
    public static final int DEVICE_STATE_CONNECTING = 0;
    public static final int DEVICE_STATE_CONNECTED = 1;
    public static final int DEVICE_STATE_DISCONNECTED = 2;
    public static final int DEVICE_STATE_CONNECTIONFAIL = 3;
    public static final int DEVICE_STATE_RECONNECTING = 4;

    /**
     * Holder idiom: the JVM creates the instance once, on first access to Nested, under
     * class-initialization locking.
     */
    public static ConnectManager getDefault() {
        return Nested.mDefaultInstance;
    }

    static class Nested {
        private static ConnectManager mDefaultInstance = new ConnectManager();
    }

    /**
     * 请求重连设备
     */
    public void postReConnectDevice(String userName, String mac, String msg) {
        // Posted sticky so a screen that registers after this call still receives the request for
        // this user and MAC.
        ReConnectDialog state = new ReConnectDialog();
        state.setUserName(userName);
        state.setMac(mac);
        state.setMsg("ReConnectDialog");
        EventBus.getDefault().postSticky(state);
    }

    /**
     * 发送设备通知数据
     */
    public void postNotifyData(String mac, String type, String action, String data) {
        Log.w(TAG, "postNotifyData ---> action: " + action);
        DeviceNotify state = new DeviceNotify();
        state.setAllData(mac, type, action, data);
        state.setMsg("postdevicenotifydata");
        // A plain post: only subscribers registered at this moment see the notify data.
        EventBus.getDefault().post(state);
    }

    /**
     * 发送配置蓝牙AutoUpdate功能
     *
     * @param state 为true,打开Auto-Update;为false,关闭Auto-Update
     * @param mac   待配置蓝牙的mac地址
     */
    public void isUpdateAuto(boolean state, String mac) {
        DeviceConnectModel state2 = new DeviceConnectModel();
        state2.setMsg("connect_device_update_status");
        state2.setUpdateAuto(state);
        state2.setMac(mac);
        EventBus.getDefault().post(state2);
    }

    /**
     * 启动ConnectDeviceService
     */
    public void startConnectService(long num) {
        if (Constants.IS_DEVICE_UPDATING) return;
        // The service is started from the currently tracked activity. If none is tracked, the
        // request is dropped without any signal to the caller.
        Activity activity = AppStatusTracker.getInstance().getActivity();
        if (activity != null) {
            Intent connectServiceIntent = new Intent(activity, ConnectDeviceService.class);
            // ConnectDeviceService.getIntent reads this key back as its scan mask.
            connectServiceIntent.putExtra("connection_device_type", num);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(connectServiceIntent);
            } else {
                AppStatusTracker.getInstance().getActivity().startService(connectServiceIntent);
            }
        }
    }

    /**
     * Shared builder for the public overloads. The state flag, type mask, change-user flag and
     * user name are all carried in one "scan_device_action" event.
     */
    private void connectScan(boolean state, long number, boolean isChangeUser, String userName) {
        if (Constants.IS_DEVICE_UPDATING) return;
        DeviceConnectModel state2 = new DeviceConnectModel();
        state2.setScan(state);
        state2.setDeviceTypeNum(number);
        state2.setChangeUser(isChangeUser);
        state2.setUsername(userName);
        state2.setMsg("scan_device_action");
        EventBus.getDefault().post(state2);
    }

    public void connectScan(boolean state, boolean isChangeUser) {
        // This overload scans every device type for the current user while passing the change-user
        // flag through.
        connectScan(state, SdkConstants.allDeviceType, isChangeUser, AppsDeviceParameters.CurrentUser_Name);
    }

    public void connectScan(boolean state, long number) {
        connectScan(state, number, false, AppsDeviceParameters.CurrentUser_Name);
    }

    /**
     * 公共接口,根据deviceTypeNum,执行扫描蓝牙操作
     *
     * @param number 设备类型
     */
    public void connectScan(long number) {
        // The mask is persisted before the updating check, so it is saved even when the scan is
        // skipped; getScanDeviceNum reads it back.
        ConnectManagerUtils.getDefault().saveScanDeviceNum(number);
        if (Constants.IS_DEVICE_UPDATING) return;
        // If the service is not live, starting it is enough, because its onStartCommand scans for
        // the same number. Otherwise the scan event goes straight to the running controller.
        if (!Constants.serviceIsLive) {
            startConnectService(number);
        } else {
            connectScan(true, number, false, AppsDeviceParameters.CurrentUser_Name);
        }
    }

    /**
     * 扫描全部蓝牙设备
     */
    public void connectScan(boolean state) {
        connectScan(state, SdkConstants.allDeviceType, false, AppsDeviceParameters.CurrentUser_Name);
    }

    public void disconnectAction(boolean state, boolean isChangeUser, String userName) {
        // State, change-user flag and user name share one "connect_device_action" event; the
        // no-argument overload sends state false for the current user without a user change.
        DeviceConnectModel state2 = new DeviceConnectModel();
        state2.setConnect(state);
        state2.setChangeUser(isChangeUser);
        state2.setUsername(userName);
        state2.setMsg("connect_device_action");
        EventBus.getDefault().post(state2);
    }

    public void disconnectAction() {
        Log.e("师德师风", "打印");
        disconnectAction(false, false, AppsDeviceParameters.CurrentUser_Name);
    }

    /**
     * 发送扫描到设备的信息
     */
    public void postScanDevicesTemp(String mac, String model) {
        DialogDeviceList list = new DialogDeviceList();
        list.setMac(mac);
        list.setDeviceType(model);
        list.setTag("send_scan_common_device");
        // Common scan results are not posted while Constants.CHANGE_USER is set.
        if (!Constants.CHANGE_USER)
            EventBus.getDefault().post(list);
    }

    public void postScanDeviceAm(HashMap<String, String> hashMap) {
        DialogDeviceList list = new DialogDeviceList();
        list.setHashMap(hashMap);
        list.setTag("send_scan_am_device");
        // Sticky, unlike postScanDevicesTemp, so the whole AM map survives until a later
        // subscriber reads it.
        EventBus.getDefault().postSticky(list);
    }

    public void postDeviceConnectStatus(String mac, String deviceType, int status) {
        Log.v(TAG, "postDeviceConnectStatus ---> mac: " + mac + " deviceType: " + deviceType + " statue: " + status);
        DeviceConnectModel connectModel = new DeviceConnectModel();
        connectModel.setMsg("connect_device_status");
        connectModel.setMac(mac);
        connectModel.setStatus(status);
        connectModel.setDeviceType(deviceType);
        // Sticky, so a screen opening later sees the most recent status.
        // ConnectManagerUtils.disConnectDeviceOfDao posts "-1" for the MAC and type and -1 for the
        // status after marking every device disconnected.
        EventBus.getDefault().postSticky(connectModel);
    }

    public void connectDevice(String mac, String deviceType) {
        if (Constants.IS_DEVICE_UPDATING) return;
        DeviceConnect connect = new DeviceConnect();
        connect.setMac(mac);
        connect.setDeviceType(deviceType);
        // DeviceConnect carries no msg tag, so receivers tell it apart by its type.
        EventBus.getDefault().post(connect);
    }

    /**
     * 通知开始重连设备
     */
    public void reConnectDevice(Boolean state) {
        DeviceReConnect deviceReConnect = new DeviceReConnect();
        deviceReConnect.setFlag(state);
        EventBus.getDefault().postSticky(deviceReConnect);
    }

    /**
     * 扫描广播数据清除
     */
    public void cleanScanData(boolean state) {
        CleanScanData scanData = new CleanScanData();
        scanData.setFlag(state);
        EventBus.getDefault().post(scanData);
    }

    /**
     * 发送错误码
     */
    public void postErrorIdAction(int error) {
        ConnectErrorId ce = new ConnectErrorId();
        ce.setErrorId(error);
        EventBus.getDefault().post(ce);
    }
}
