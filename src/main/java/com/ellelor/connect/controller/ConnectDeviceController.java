/*
 * Runs automatic discovery and connection of health devices for the current user. Scan requests
 * from the event bus start a discovery on a worker thread. Each scanned device has its type
 * normalised and is checked against the user's saved and reconnect MAC sets, and a match starts a
 * connection through the device manager. Connection state callbacks then reset the duplicate
 * guard, check which user started the attempt, save and upload status, post status events and
 * restart scanning. Before any scan starts, the isConnecting and stopDiscovery pair and several
 * global Constants flags are checked together in enAbleScan, and a self-updating device pauses
 * scanning until its update ends.
 */
package com.ellelor.connect.controller;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.ellelor.baseclass.Constants;
import com.ellelor.bus.BusManager;
import com.ellelor.communication.control.Hs5Control;
import com.ellelor.communication.manager.DiscoveryTypeEnum;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.ConnectManagerUtils;
import com.ellelor.connect.callback.RestrictPostStatusCallback;
import com.ellelor.connect.modle.DeviceConnect;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceReConnect;
import com.ellelor.db.ormlite.dataLogicUtils.MyDeviceDbUtils;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppStatusTracker;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.permission.EasyPermissions;
import com.ellelor.setting.reminder.controller.ReminderController;
import com.ellelor.test.bp.BpMainFragment;
import com.ellelor.test.bp.controller.BpConnectController;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.ThreadManager;
import com.ellelor.utils.UIUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Overrides the event-bus hooks and device-manager callbacks of ConnectDeviceBaseController, so
 * each request or callback lands in one of the methods below.
 */
public class ConnectDeviceController extends ConnectDeviceBaseController {

    public static final int SCAN_DELAY_MILLIS = 30;
    private static final String TAG = ConnectDeviceController.class.getSimpleName();
    /**
     * MACs of devices that are self-updating. While this set is non-empty,
     * Constants.IS_DEVICE_UPDATING is true and scanning is blocked, and these MACs are skipped
     * when scanned or when a disconnect of all devices is requested.
     */
    private Set<String> updateDeviceList = new HashSet<>();
    private Set<String> deviceMac = new HashSet<>();
    /**
     * MAC to user name, stored when a connection is accepted. It is read on disconnect so the
     * status is saved under the user who owned the connection, even after a user switch.
     */
    private HashMap<String, String> checkUserNameByMac = new HashMap<>();
    /**
     * MAC to user name, stored when a connection attempt starts. On success or failure the entry
     * is compared with the current user and then removed.
     */
    private HashMap<String, String> macByUserName = new HashMap<>();
    /**
     * isConnecting and stopDiscovery both gate scanning through enAbleScan. setConnectAndStopScan
     * sets them to the same value, while other paths set stopDiscovery alone.
     */
    private boolean isConnecting = false;
    private boolean stopDiscovery = false;
    /**
     * Colon-joined MACs already passed to startConnectionDevice by connectCurrentDeviceEvevtBus.
     * It is emptied on every state callback routed to linkNextDevice, and it is static, so every
     * instance shares it.
     */
    public static String checkDuplicate = "";
    private DeviceRestrictController deviceRestrictController;
    private Set<String> userDevices = new HashSet<>();

    /**
     * Device held by showDialogReConnect until the user's answer reaches reConncetDeviceEvevtBus.
     */
    private String macTemp ;
    private String devicetypeTemp ;

    /**
     * Makes the pool tasks of scanTheDeviceOfNum check the gates and start discovery one at a
     * time.
     */
    Object lock = new Object();

    /**
     * Checked below API 31; from API 31 the three Bluetooth runtime permissions below are checked
     * instead.
     */
    private String[] locationPermissionArray =new String[] {
            "android.permission.ACCESS_FINE_LOCATION"
    };

    private String[] bleScan = new String[] {
            "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADVERTISE", "android.permission.BLUETOOTH_CONNECT"
    };

    /**
     * Building this controller also creates the restrict controller used for AM status posts and
     * registers the reminder tasks.
     */
    public ConnectDeviceController(Application application) {
        super(application);
        deviceRestrictController = new DeviceRestrictController(application);
        ReminderController reminderController = new ReminderController(application);
        //注册提醒任务
        reminderController.registerReminderTask();
    }

    @Override
    protected void disConncetDeviceEvevtBus(DeviceConnectModel deviceConnectModel) {
        // 当需要停止扫描和断开连接时，断开所有已连接设备并停止扫描
        if (!deviceConnectModel.isConnect()) {
            // A disconnect request posts status 2 with no device and blocks scanning. It then
            // disconnects every connected device of the current user except those that are
            // self-updating.
            ConnectManager.getDefault().postDeviceConnectStatus(null, null, 2);
            stopDiscovery = true;
            List<TBDevice> connectDevice = MyDeviceDbUtils.getDefault().getConnectedDevice(AppsDeviceParameters.CurrentUser_Name);
            for (TBDevice tbDevice : connectDevice) {
                TBDevice device = tbDevice;
                if (device != null) {
                    String deviceId = device.getDeviceId();
                    String deviceType = device.getDeviceType();
                    if (!isAutoUpdate(deviceId)) {
                        disconnectDevice(deviceId, deviceType);
                    }
                }
            }
        }
    }

    @Override
    protected void reConncetDeviceEvevtBus(DeviceReConnect deviceReConnect) {
        // Only a positive answer connects. The MAC is first mapped to the current user so that
        // onLinkConnected will accept it. isConnecting then takes the manager's return value,
        // while stopDiscovery stays false.
        if (deviceReConnect.isFlag()) {
            macByUserName.put(macTemp, AppsDeviceParameters.CurrentUser_Name);
            setConnectAndStopScan(false);
            isConnecting = iHealthDevicesManager.getInstance().connectDevice("", macTemp, devicetypeTemp);
            ConnectManagerUtils.getDefault().setReConnectDevice(macTemp);
            // Only macTemp is cleared here; devicetypeTemp keeps its value until the next dialog
            // or destroy.
            macTemp = null;
        }
    }

    @Override
    protected void connectCurrentDeviceEvevtBus(DeviceConnect deviceConnect){
        LogUtils.i(TAG, "完成了判断条件 进行设备连接:" + deviceConnect.toString());
        String mac = deviceConnect.getMac();
        String deviceType = deviceConnect.getDeviceType();
        // contains is a substring test on the whole string. For example, once it holds
        // ":AA:BB:CC", a request for "AA:BB:CC" is skipped until a state callback resets the
        // string.
        if (!checkDuplicate.contains(mac)) {
            LogUtils.i(TAG, "进行判重链接" );
            startConnectionDevice(mac, deviceType);
            checkDuplicate += ":" + mac;
        } else {
            // 如果设备已经连接，则不再连接
            LogUtils.i(TAG, "重复链接" );
        }
    }

    @Override
    protected void checkDeviceUpdateStatusEvevtBus(DeviceConnectModel deviceConnectModel){
        LogUtils.e(TAG, "    判断当前设备是否正在进行自升级 操作     ");
        // Starting an update adds the MAC, sets the global flag and halts discovery. Ending it
        // removes the MAC and calls onScanFinish, which scans again only when no connection is
        // pending.
        if (deviceConnectModel.isUpdateAuto()) {
            updateDeviceList.add(deviceConnectModel.getMac());
            Constants.IS_DEVICE_UPDATING = updateDeviceList.size() > 0;
            stopDiscovery = true;
            iHealthDevicesManager.getInstance().stopDiscovery();
        } else {
            updateDeviceList.remove(deviceConnectModel.getMac());
            Constants.IS_DEVICE_UPDATING = updateDeviceList.size() > 0;
            stopDiscovery = false;
            onScanFinish();
        }
    }

    @Override
    protected void scanDeviceEvevtBus(DeviceConnectModel deviceConnectModel) {
        //保存设备类型
        ConnectManagerUtils.getDefault().saveScanDeviceNum(deviceConnectModel.getDeviceTypeNum());
        // 切换用户时停止扫描
        if (Constants.CHANGE_USER) {
            // stopDiscovery is reset to false just below, so during a user switch scanning stays
            // off only because enAbleScan also checks Constants.CHANGE_USER.
            stopDiscovery = true;
            iHealthDevicesManager.getInstance().stopDiscovery();
            EventBus.getDefault().removeStickyEvent(DeviceConnectModel.class);
        }
        stopDiscovery = false;
        // A scan request that arrives while connecting is only logged and dropped; one that arrives
        // while discovering replaces that discovery.
        if (!isConnecting) {
            // A scan goes ahead only when it was requested and no device is self-updating. A user
            // change also resets the first-connect counters and the set of ignored dialog devices.
            if (deviceConnectModel.isScan() && !isAutoUpdate()) {
                if (deviceConnectModel.isChangeUser()) {
                    Constants.FIRST_CONNECT = 0;
                    Constants.DELAY_30_SECOND = false;
                    Constants.DIALOG_DEVICE_LIST_IGNORE_HASHSET.clear();
                }
                LogUtils.d(TAG, "scanDeviceEvevtBus ---> action:" + deviceConnectModel.getMsg()
                        + "type: " + deviceConnectModel.getDeviceTypeNum());
                stopDiscovery = false;
                scanTheDeviceOfNum(deviceConnectModel.getDeviceTypeNum());
            } else {
                // Otherwise discovery stops, and the sticky request is removed so that a later
                // subscriber does not receive it again.
                stopDiscovery = true;
                iHealthDevicesManager.getInstance().stopDiscovery();
                EventBus.getDefault().removeStickyEvent(DeviceConnectModel.class);
            }
        } else {
            LogUtils.d(TAG, "scanDeviceEvevtBus ---> isConnecting ");
        }
    }

    @Override
    public void onScanDevice(String mac, String deviceType, int rssi, Map manufactorData) {
        // The type is normalised on the callback thread. enAbleScan is checked again on the UI
        // thread, because the state may change between the callback and the post.
        String finalDeviceType = ConnectManagerUtils.getDefault().deviceTypeFilter(deviceType);
        LogUtils.d(TAG, "onScanDevice ---> mac: " + mac + " deviceType: " + deviceType + " finalDeviceType: " + finalDeviceType
                + " rssi: " + rssi);
        UIUtils.post(() -> {
            if (enAbleScan()) {
                if (!isAutoUpdate(mac)) {
                    onScanDeviceLogic(mac, finalDeviceType);
                }
            }
        });
    }

    //扫描失败
    @Override
    public void onScanError(String error, long duration) {
        super.onScanError(error, duration);
        // Scanning is blocked for the given duration, then unblocked and restarted. The duration
        // goes straight to postDelayed, so it is in milliseconds.
        stopDiscovery = true;
        UIUtils.getHandler().postDelayed(() -> {
            stopDiscovery = false;
            onScanFinish();
        }, duration);
    }

    @Override
    public void onScanFinish() {
        // Besides the manager, this method is called after connection outcomes, the end of an
        // update and scan errors. It restarts discovery with the last saved type code unless a
        // connection is pending.
        LogUtils.i(TAG, "onScanFinish --->");
        // 检查是否已经连接了新的设备
        if (!isConnecting) {
            scanTheDeviceOfNum(ConnectManagerUtils.getDefault().getScanDeviceNum());
        }
    }

    //设备连接状态
    @Override
    public void onDeviceConnectionStateChange(String mac, String deviceType, int status, int errorID, Map manufactorData) {
        String finalDeviceType = ConnectManagerUtils.getDefault().deviceTypeFilter(deviceType);
        // Events with an empty MAC or normalised type are dropped.
        if(StringUtils.isEmpty(mac, finalDeviceType)) return;
        // Status 0 and 4 only mark a connection in progress and block scanning. Every other status
        // goes to linkNextDevice, which acts on 1, 2 and 3.
        if(status != 0 && status != 4){
            linkNextDevice(status, finalDeviceType, mac, errorID);
        }else{
            setConnectAndStopScan(true);
        }
    }

    @Override
    public void onDeviceNotify(String mac, String deviceType, String action, String message) {
        String finalDeviceType = ConnectManagerUtils.getDefault().deviceTypeFilter(deviceType);
        // Data is forwarded only when MAC and type are present and no user switch is under way.
        if(StringUtils.isAvailable(mac, finalDeviceType)){
            if (enAbleNotify()) {
                //不是切换用户的时候走这个逻辑
                ConnectManager.getDefault().postNotifyData(mac, finalDeviceType, action, message);
            }
        }
    }

    //销毁连接
    @Override
    public void onDestory() {
        // Clears temporary state and marks the service as not alive. It unregisters from the event
        // bus only when no device is updating, and that check must run before updateDeviceList is
        // cleared below.
        super.onDestory();
        //清空临时对象
        macTemp = null;
        devicetypeTemp = null;
        Constants.serviceIsLive = false;
        deviceMac.clear();
        BusManager.getDefault().serviceDestory(true);
        if (!isAutoUpdate()) {
            EventBus.getDefault().unregister(this);
        }
        updateDeviceList.clear();
        Constants.IS_DEVICE_UPDATING = false;
    }

    //开启搜索设备
    public void scanTheDeviceOfNum(long num) {
        //开启一个线程开始搜索
        ThreadManager.getCachedThreadPool().execute(() -> {
            // The gates are checked inside the lock on the worker thread, not at call time.
            // applicationFlag must be positive and the app must be in the foreground.
            synchronized (lock) {
                if (enAbleScan() && isLocationPermissionAvailable() && AppsDeviceParameters.applicationFlag > 0 && AppStatusTracker.isForground) {
                    LogUtils.v(TAG, "scanTheDeviceOfNum ---> type: " + getDiscoveryType(num));
                    iHealthDevicesManager.getInstance().startDiscovery(getDiscoveryType(num));
                }
            }
        });
    }

    //判断是否有扫描所需的权限
    public boolean isLocationPermissionAvailable() {
        // API 31 is Android 12, where scanning needs the Bluetooth runtime permissions instead of
        // fine location.
        if(Build.VERSION.SDK_INT >= 31){
            return EasyPermissions.hasPermissions(AppsDeviceParameters.getApplication(), bleScan);
        }else{
            return EasyPermissions.hasPermissions(AppsDeviceParameters.getApplication(), locationPermissionArray);
        }
    }

    /**
     * Maps a saved type code to a discovery filter by exact match. Any other value, for example 0
     * or a sum such as 3, discovers all types.
     */
    private DiscoveryTypeEnum getDiscoveryType(long num) {
        // 根据传入的设备类型代码，返回相应的搜索设备类型枚举值
        DiscoveryTypeEnum discoveryTypeEnum;
        if (num == 1) {
            discoveryTypeEnum = DiscoveryTypeEnum.AM3;
        } else if (num == 2) {
            discoveryTypeEnum = DiscoveryTypeEnum.AM3S;
        } else if (num == 4) {
            discoveryTypeEnum = DiscoveryTypeEnum.AM4;
        } else if (num == 8589934592L) {
            discoveryTypeEnum = DiscoveryTypeEnum.AM5;
        } else if (num == 8) {
            discoveryTypeEnum = DiscoveryTypeEnum.PO3;
        } else if (num == 131072) {
            discoveryTypeEnum = DiscoveryTypeEnum.HS2;
        } else if (num == 34359738368L) {
            discoveryTypeEnum = DiscoveryTypeEnum.HS2S;
        } else if (num == 134217728) {
            discoveryTypeEnum = DiscoveryTypeEnum.HS3;
        } else if (num == 16) {
            discoveryTypeEnum = DiscoveryTypeEnum.HS4;
        } else if (num == 268435456) {
            discoveryTypeEnum = DiscoveryTypeEnum.HS4S;
        } else if (num == 536870912) {
            discoveryTypeEnum = DiscoveryTypeEnum.HS5_BT;
        } else if (num == 1073741824) {
            discoveryTypeEnum = DiscoveryTypeEnum.HS5_WIFI;
        } else if (num == 32) {
            discoveryTypeEnum = DiscoveryTypeEnum.BP3L;
        } else if (num == 8388608) {
            discoveryTypeEnum = DiscoveryTypeEnum.BP3M;
        } else if (num == 33554432) {
            discoveryTypeEnum = DiscoveryTypeEnum.BP5;
        } else if (num == 262144) {
            discoveryTypeEnum = DiscoveryTypeEnum.BP5S;
        } else if (num == 128) {
            discoveryTypeEnum = DiscoveryTypeEnum.BP550BT;
        } else if (num == 67108864) {
            discoveryTypeEnum = DiscoveryTypeEnum.BP7;
        } else if (num == 16777216) {
            discoveryTypeEnum = DiscoveryTypeEnum.BP7S;
        } else if (num == 512) {
            discoveryTypeEnum = DiscoveryTypeEnum.KD723;
        } else if (num == 256) {
            discoveryTypeEnum = DiscoveryTypeEnum.KD926;
        } else if (num == 1024) {
            discoveryTypeEnum = DiscoveryTypeEnum.ABPM;
        } else if (num == 64) {
            discoveryTypeEnum = DiscoveryTypeEnum.FDIR_V3;
        } else if (num == 524288) {
            discoveryTypeEnum = DiscoveryTypeEnum.TS28B;
        } else if (num == 1048576) {
            discoveryTypeEnum = DiscoveryTypeEnum.ECG3;
        } else if (num == 2097152) {
            discoveryTypeEnum = DiscoveryTypeEnum.ECG3USB;
        } else {
            discoveryTypeEnum = DiscoveryTypeEnum.All;
        }
        return discoveryTypeEnum;
    }

    /**
     * add on a copy returns false when mac is already present, so the result is true exactly when
     * mac is in updateDeviceList, and the set itself is left unchanged.
     */
    public boolean isAutoUpdate(String mac) {
        Set<String> deviceUpdate = new HashSet<>();
        deviceUpdate.addAll(updateDeviceList);
        return !deviceUpdate.add(mac);
    }

    public boolean isAutoUpdate() {
        return updateDeviceList.size()>0;
    }

    public boolean enAbleScan(){
        Log.i(TAG, "enAbleScan ---> isConnecting: "+isConnecting +" stopDiscovery: "+ stopDiscovery );
        // Every local flag and global Constants flag must allow scanning. A single blocking flag,
        // such as a screen-off flag, stops it.
        return !isConnecting
                && !stopDiscovery
                && !Constants.EXIST_APP
                && !Constants.IS_DEVICE_UPDATING
                && AppStatusTracker.isForground
                && !Constants.CHANGE_USER
                && !Constants.CLOSESCREEN;
    }

    public boolean enAbleNotify(){
        return !Constants.CHANGE_USER;
    }

    /**
     * 显示重新连接设备的对话框
     *
     * @param userName 用户名（设备关联的用户名）
     * @param mac      当前设备的MAC地址
     * @param type     设备的类型
     */
    public void showDialogReConnect(String userName, String mac, String type) {
        // Stores the device for reConncetDeviceEvevtBus, which connects it only if the user
        // confirms.
        macTemp = mac;
        devicetypeTemp = type;
        ConnectManager.getDefault().postReConnectDevice(userName, mac, type);
    }

    /**
     * userDevices is rebuilt for every scan result. An AM type is ignored when the manager already
     * holds an AM5 control for that MAC.
     */
    private void onScanDeviceLogic(final String mac, final String deviceType) {
        // 初始化用户设备列表
        initUserDevice();
        // 处理不同类型的设备逻辑
        if (deviceType.contains("AM")) {
            // 处理AM设备逻辑
            if (iHealthDevicesManager.getInstance().getAm5Control(mac) != null) {
                return;
            }
            onScanDeviceAmLogin(mac, deviceType);
        } else {
            // 处理其他设备逻辑
            onScanDeviceOtherLogic(mac,deviceType);
        }
    }

    private void onScanDeviceOtherLogic(String mac,String deviceType){
        if (userDevices != null) {
            connectLocalDevice(mac, deviceType);
            // When no connection started, the device is posted as a scanned candidate instead.
            if (!isConnecting) {
                ConnectManager.getDefault().postScanDevicesTemp(mac, deviceType);
            }
        }
    }

    private void onScanDeviceAmLogin(final String mac, final String deviceType){
        // Every scanned AM device is posted. Only the MAC saved as the current user's AM is passed
        // on, and connectLocalDevice still requires it to be in userDevices.
        String userAmId = UserDataUtils.getDefault().getUserAmMac(AppsDeviceParameters.CurrentUser_Name);
        HashMap<String,String> amDevice = new HashMap<>();
        amDevice.put(mac,deviceType);
        ConnectManager.getDefault().postScanDeviceAm(amDevice);
        LogUtils.v(TAG, "onScanDeviceAmLogin ---> userAmMac -> " + userAmId + " - mac -> " + mac + " - deviceType -> " + deviceType);
        if (deviceType.contains("AM") && mac.equals(userAmId)) {
            connectLocalDevice(mac, deviceType);
        }
    }

    /**
     * Union of the user's saved device MACs and the reconnect MACs, which reConncetDeviceEvevtBus
     * adds.
     */
    private void initUserDevice(){
        Set<String> userMacOfDevices = ConnectManagerUtils.getDefault().getUserMacOfDevices();
        Set<String> reConnectDevice = ConnectManagerUtils.getDefault().getReConnectDevice();
        userDevices.clear();
        userDevices.addAll(userMacOfDevices);
        userDevices.addAll(reConnectDevice);
    }

    /**
     * 处理本地设备的连接逻辑
     *
     * @param mac        设备的mac地址
     * @param deviceType 设备的类型
     */
    private void connectLocalDevice(String mac, String deviceType) {
        // 在符合条件的情况下，不进行连接操作
        // 如果当前的设备类型是连续测量血压设备，并且符合条件，则不连接设备
        boolean isContinueBpCondition = (deviceType.equals("Push") ||
                deviceType.equals("KD-926")) &&
                (!BpMainFragment.isCanConnectContinueBp || BpMainFragment.isContinueBpTransferData || BpConnectController.isConnectContinueBp);
        // For Push and KD-926, no connection is made when continuous BP is not allowed, is
        // transferring data or is already connected.
        if (isContinueBpCondition) {
            return;
        }
        // Unknown MACs and any MAC seen while a connection is pending are not connected.
        boolean isConnectDevice = userDevices.contains(mac) && !isConnecting;
        if (isConnectDevice) {
            startConnectionDevice(mac, deviceType);
        }
    }

    private void linkNextDevice(int status, String deviceType, String mac, int errorID){
        // The guard is reset for every routed status, including those the switch ignores, so the
        // same MAC can be requested again.
        checkDuplicate = "";
        switch (status){
            case 1:
                onLinkConnected(mac, deviceType, status);
                break;
            case 2:
                onLinkDisconnected(mac, deviceType, status);
                break;
            case 3:
                onLinkConnectFail(mac, deviceType, errorID);
                break;
        }
    }

    private void onLinkConnected(String mac, String deviceType, int status){
        String macCheckName = macByUserName.get(mac);
        LogUtils.v(TAG, "linkNextDevice ---> connected successful mac: " + mac + " - type: " + deviceType);
        // The connection is kept only if it was started for the current user, no user switch is
        // under way and the app is in the foreground. For example, if an attempt starts for user A
        // and the user switches to B before status 1, the device is disconnected.
        if (AppsDeviceParameters.CurrentUser_Name.equals(macCheckName) && !Constants.CHANGE_USER && AppStatusTracker.isForground) {
            checkUserNameByMac.put(mac, AppsDeviceParameters.CurrentUser_Name);
            Constants.DEVICE_CONNECT_SIZE++;
            changePageFragment(deviceType);
            // HS5BT connections are not saved or uploaded at this point.
            if (!deviceType.equals("HS5BT")) {
                ConnectManagerUtils.getDefault().saveDbAndUpload(1, mac, deviceType, AppsDeviceParameters.CurrentUser_Name);
            }
            // The flags must be cleared before onScanFinish, which only scans while isConnecting
            // is false.
            setConnectAndStopScan(false);
            onScanFinish();
            postDeviceStatusLogic(mac, deviceType, status);
        } else {
            disconnectDevice(mac, deviceType);
        }
        // Removed in both branches, so a later connect must go through a new attempt.
        macByUserName.remove(mac);
    }

    private void onLinkDisconnected(String mac, String deviceType, int status){
        LogUtils.v(TAG, "linkNextDevice ---> disconnected mac: " + mac + " - type: " + deviceType);
        if (isConnecting) {
            setConnectAndStopScan(false);
        }
        onScanFinish();
        // The user recorded at connect time is used. Push is saved with code 1, other types with
        // code 2.
        String macCheckName = checkUserNameByMac.get(mac);
        if (deviceType.equals("Push")) {
            ConnectManagerUtils.getDefault().saveDbAndUpload(1, mac, deviceType, macCheckName);
        } else {
            ConnectManagerUtils.getDefault().saveDbAndUpload(2, mac, deviceType, macCheckName);
        }
        checkUserNameByMac.remove(mac);
        Constants.DEVICE_CONNECT_SIZE--;
        postDeviceStatusLogic(mac, deviceType, status);
    }
    private void onLinkConnectFail(String mac, String deviceType, int errorID){
        String macCheckName = macByUserName.get(mac);
        LogUtils.v(TAG, "linkNextDevice ---> connected fail mac: " + mac + " - type: " + deviceType);
        // Failures are handled only for attempts started by the current user outside a user
        // switch. An AM failure rescans at once.
        if (AppsDeviceParameters.CurrentUser_Name.equals(macCheckName) && !Constants.CHANGE_USER) {
            if (deviceType.contains("AM")) {
                //如果当前设备是AM的话 失败了直接重新搜索
                setConnectAndStopScan(false);
                onScanFinish();
            } else {
                initUserDevice();
                setConnectAndStopScan(false);
                Set<String> deviceMacCheck = new HashSet<>();
                deviceMacCheck.addAll(userDevices);
                // devicecheck is true when mac is not among userDevices. Such a device gets the
                // reconnect dialog with scanning off, unless errorIdAction handled the error. A
                // known device just rescans.
                boolean devicecheck = deviceMacCheck.add(mac);
                if (devicecheck) {
                    if (!errorIdAction(deviceType, errorID)) {
                        ConnectManager.getDefault().connectScan(false);
                        showDialogReConnect(
                                AppsDeviceParameters.CurrentUser_Name,
                                mac,
                                deviceType);
                    }
                } else {
                    //重新搜索
                    onScanFinish();
                }
            }
        }
        macByUserName.remove(mac);
    }

    /**
     * 根据设备的类型切换碎片页面逻辑
     *
     * @param deviceType
     */
    private void changePageFragment(String deviceType) {
        // This query runs in onLinkConnected before saveDbAndUpload, so it shows the state before
        // this device is saved.
        List<TBDevice> connectDevice = MyDeviceDbUtils.getDefault().queryConnectedDevice(AppsDeviceParameters.CurrentUser_Name);
        // The menu switch fires once, while the global flag is unset, for BP5, BP7, BP3M or BP3L
        // when the user has no device listed as connected.
        if ((deviceType.equals("BP5") || deviceType.equals("BP7") || deviceType.equals("BP3M") || deviceType.equals("BP3L"))
                && !ListUtils.isAvailableList(connectDevice) && !Constants.FIRST_CONNECT_BP5_BP7_BP3M_BP3L) {
            // 只在血压类型设备连接成功后，且没有连接过其他设备的情况下处理
            Constants.FIRST_CONNECT_BP5_BP7_BP3M_BP3L = true;
            BusManager.getDefault().ChangeMenuChoise(deviceType);
        }
    }

    private boolean errorIdAction(String DeviceType, int ErrorID) {
        // Only error 1 on BP7, BP5, HS3 or HS4S is posted and returns true, which suppresses the
        // reconnect dialog. Every other case returns false.
        if (ErrorID == 1) {
            if (DeviceType.equals("BP7") || DeviceType.equals("BP5")
                    || DeviceType.equals("HS3") || DeviceType.equals("HS4S")) {
                //发送错误码消息
                ConnectManager.getDefault().postErrorIdAction(ErrorID);
                return true;
            }
        }
        return false;
    }

    private void postDeviceStatusLogic(String mac, String deviceType, int status){
        if (StringUtils.isAvailable(mac, deviceType)) {
            // For status 1 of an AM type, the post waits for the restrict controller's answer and
            // is dropped if the device is restricted. Every other status posts directly.
            if (status == 1) {
                if (deviceType.contains("AM")) {
                    // 在Connect的时候需要判断当前用户有没有这个设备
                    deviceRestrictController.restrictPostStatus(mac, deviceType, new RestrictPostStatusCallback() {
                        @Override
                        public void restrictCallback(boolean isRestricted) {
                            if (!isRestricted) {
                                ConnectManager.getDefault().postDeviceConnectStatus(mac, deviceType, status);
                            }
                        }
                    });
                } else {
                    ConnectManager.getDefault().postDeviceConnectStatus(mac, deviceType, status);
                }
            } else {
                ConnectManager.getDefault().postDeviceConnectStatus(mac, deviceType, status);
            }
        }
    }

    private void setConnectAndStopScan(boolean isConnect){
        isConnecting = isConnect;
        stopDiscovery = isConnect;
    }

    private void startConnectionDevice(String mac, String deviceType){
        LogUtils.i(TAG, "startConnectionDevice ---> mac: " + mac + " deviceType: " + deviceType);
        if(StringUtils.isAvailable(mac, deviceType)){
            // Turns scanning off and records the MAC for the current user, with both flags raised
            // while the call runs. Afterwards both flags equal the manager's result, so a refused
            // connect unblocks scanning without starting one.
            ConnectManager.getDefault().connectScan(false);
            isConnecting = true;
            macByUserName.put(mac, AppsDeviceParameters.CurrentUser_Name);
            setConnectAndStopScan(true);
            setConnectAndStopScan(iHealthDevicesManager.getInstance().connectDevice("", mac, deviceType));
        }
    }

    //断开设备
    public void disconnectDevice(String mac, String deviceType) {
        // Calls the generic disconnect and also, when present, the HS5 control's own disconnect.
        iHealthDevicesManager.getInstance().disconnectDevice(mac, deviceType);
        Hs5Control hs5Control = iHealthDevicesManager.getInstance().getHs5Control(mac);
        if (hs5Control != null) {
            hs5Control.disconnect();
        }
    }

}
