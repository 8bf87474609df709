/*
 * Runs firmware-upgrade prompting for connected health devices. It claims one upgrade-capable
 * device at a time, compares that device's firmware with a cloud version (cached or freshly
 * queried), and shows either an upgrade dialog or a low-battery dialog before opening
 * UpgradeActivity. A status-1 connect event claims the device and asks it for firmware info. The
 * device's "action.up.device.up.info" reply is stored in deviceInfoMap and passes through
 * judgeIsNeedPopUpgradeTipDialog, needUpgrade and judgeAllowsToUpgrade. Each outcome is posted as
 * a DeviceUpgradeState on the default EventBus, and dead-end paths usually call clearDevice() to
 * release the claim. Phone battery comes from a BatteryReceiver and device battery from BP5S
 * notifications, and both feed the low-power checks.
 */
package com.ellelor.upgrade.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ellelor.baseclass.Constants;
import com.ellelor.baseclass.controller.BaseEventBusController;
import com.ellelor.communication.control.UpgradeControl;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.communication.manager.iHealthDevicesUpgradeManager;
import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.connect.modle.DeviceUpgradeState;
import com.ellelor.connect.modle.UpgradeState;
import com.ellelor.db.model.DeviceCloudUpgradeResult;
import com.ellelor.db.model.DeviceIDPSData;
import com.ellelor.db.model.DeviceUpInfoData;
import com.ellelor.db.model.FirmwareVersionData;
import com.ellelor.db.model.type.DeviceStateType;
import com.ellelor.db.model.type.FirmwareUpgradeType;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.db.ormlite.ormliteBeanDao.DeviceDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.controller.PoUpgradeController;
import com.ellelor.main.controller.UserController;
import com.ellelor.upgrade.UpgradeActivity;
import com.ellelor.upgrade.callback.QueryClounVersionListener;
import com.ellelor.upgrade.utils.SDKUpgradeController;
import com.ellelor.upgrade.utils.UpgradeUtils;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.BaseDialog;
import com.evbetec.kit.core.receive.BatteryReceiver;

import prireVel.V2.R;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared through getInstance and driven by the base controller's device callbacks. The claimed
 * device is whatever getDeviceMac()/getDeviceType() return, and most methods read it rather than
 * take it as a parameter.
 */
public class UpgradeController extends BaseEventBusController {

    /**
     * These family markers are matched with contains() in needUpgrade, so for example "BP5S"
     * counts as BP and "HS4S" counts as HS.
     */
    public static String UPGRADE_DEVICE_TYPE_AM = "AM";
    public static String UPGRADE_DEVICE_TYPE_BP = "BP";
    public static String UPGRADE_DEVICE_TYPE_HS = "HS";
    public static String UPGRADE_DEVICE_TYPE_PO = "PO";
    public static final String specialDevice = "HS2";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile UpgradeController singleton;
    private String TAG = this.getClass().getSimpleName();
    private Context mContext;
    private iHealthDevicesUpgradeManager upgradeManager;
    private UpgradeControl iHealthUpgradeController;
    private UserController userController;
    private UpgradeUtils upgradeUtils;
    /**
     * Keyed by mac. An up.info notification fills it, the judgement and the cloud-firmware steps
     * read it, and judgeIsNeedPopUpgradeTipDialog clears every entry after each run.
     */
    private HashMap<String, DeviceUpInfoData> deviceInfoMap = new HashMap<>();
    private HashMap<String, FirmwareVersionData> firmwareMap = new HashMap<>();
    private BatteryReceiver batteryReceiver;
    /**
     * Written only by the battery listener. It is true only while the phone is discharging or not
     * charging at 30% or less.
     */
    private boolean isPhoneLowPower = false;
    private String upgradeDeviceNickName;
    /**
     * Set to getDeviceType() inside getUpgradeDeviceNickNameAndType. initUpgradeDialogView calls
     * equals on it, so it must be set before the upgrade dialog is built.
     */
    private String idpsDeviceType;
    private String userBindMac;
    /**
     * Holds the last cloud firmware answer, used later when the download-completed notification
     * arrives.
     */
    private DeviceCloudUpgradeResult deviceCloudUpgradeResult;
    /**
     * Each of these two fields holds only the most recently created dialog of its kind, which the
     * close methods dismiss.
     */
    private Dialog upgradeLowpowerDialog;
    private Dialog upgradeDialog;
    private PoUpgradeController poController;
    /**
     * The only AM mac allowed to upgrade. It is set by receiveAmUpgradeMessage.
     */
    private String mAmMac;

    /**
     * Recomputed on every judgement from the device status and getDeviceBattery().
     */
    private boolean isDeviceLowPower = false;

    /**
     * Each map holds at most the dialog of the claimed mac. The clear helpers empty the whole map,
     * not just one entry.
     */
    private HashMap<String, Dialog> lowpowerMap;
    private HashMap<String, Dialog> upgradeMap;

    public UpgradeController(Context context) {
        super(context);
        this.mContext = context;
        poController = new PoUpgradeController(context);
        // The dialog maps exist from construction. The upgrade, user and utils collaborators are
        // created in init().
        lowpowerMap = new HashMap<>();
        upgradeMap = new HashMap<>();
    }

    /**
     * The context of the first caller is kept, and later calls ignore their context until
     * onDestroy resets singleton to null.
     */
    public static UpgradeController getInstance(Context context) {
        if (singleton == null) {
            synchronized (UpgradeController.class) {
                if (singleton == null) {
                    singleton = new UpgradeController(context);
                }
            }
        }
        return singleton;
    }

    @Override
    protected void init() {
        super.init();
        upgradeManager = iHealthDevicesUpgradeManager.getInstance();
        iHealthUpgradeController = UpgradeControl.getInstance();
        userController = new UserController(mContext);
        upgradeUtils = new UpgradeUtils(mContext);
        // The receiver registered here is unregistered in onDestroy.
        registerReceiver();
    }

    @Override
    public void onDeviceNotify(DeviceNotify deviceNotify) {
        String action = deviceNotify.getAction();
        String mac = deviceNotify.getMac();
        String type = deviceNotify.getDeviceType();
        // Drops notifications with no mac, type or action, and those whose device
        // isUpgradeEnableDevice rejects. For AM types that check can also claim the device as a
        // side effect.
        if (deviceNotify != null && !TextUtils.isEmpty(mac) && !TextUtils.isEmpty(type) && !TextUtils.isEmpty(action)) {
            if (!isUpgradeEnableDevice(type, mac)) return;
        } else {
            return;
        }

        switch (deviceNotify.getAction()) {
            case "battery_bp":
                onGetBattery(mac, type, deviceNotify.getMessage());
                break;
            case "action.up.device.up.info": {
                LogUtils.i(TAG, "getStartUpgradeFlag:" + upgradeUtils.getStartUpgrade());
                // Ignored once an upgrade has started, so a running upgrade's device replies do
                // not start a fresh prompt.
                if (!upgradeUtils.getStartUpgrade()) {
                    Gson g = new Gson();
                    DeviceUpInfoData upInfoData = g.fromJson(deviceNotify.getMessage(), DeviceUpInfoData.class);
                    deviceInfoMap.put(mac, upInfoData);

                    LogUtils.i(TAG, "[2]新的固件平台获取下位机信息,并请求云端获取云端最新固件版本");
                    // The cache key joins device mode and hardware version; for example, mode "X"
                    // with hardware "1.0" gives "X1.0", prefixed with CLOUD_CACHE.
                    String fileName = upInfoData.getDeviceMode() + upInfoData.getHardwareVersion();
                    String saveFileName = UpgradeUtils.CLOUD_CACHE + fileName;
                    // A cached answer goes straight to the judgement. Otherwise the cloud is
                    // queried, and its downloadCompleted callback runs the same judgement later.
                    if (upgradeUtils.haveCacheFile(fileName)) {
                        LogUtils.i(TAG, "[3a]存在缓存固件,且固件存在的时间小于24小时");
                        judgeIsNeedPopUpgradeTipDialog(saveFileName);
                    } else {
                        queryVersionByApp(mac, upInfoData, saveFileName);
                    }
                }
            }

            break;
            case "action.device.error": {
                LogUtils.e(TAG, "ACTION_DEVICE_ERROR__Close message dialog!!");
                // On a device error the start flag is cleared first, so the next up.info is
                // handled again. The claim is then released and the transmission pause flag reset.
                upgradeUtils.clearStartUpgradeFlag();
                postUpgradeState(deviceNotify.getDeviceType(), getDeviceMac(), UpgradeState.CAN_NOT_UPGRADE);
                ConnectManager.getDefault().isUpdateAuto(false, getDeviceMac());
                //异常直接结束升级
                clearDevice();
                UpgradeUtils.isTransmissionPause = false;
            }

            break;
            case "action.device.cloud.firmware_version":
                LogUtils.i(TAG, "DeviceCloudUpgradeResult: 获取 升级信息成功");
                Gson g = new Gson();
                // The result is kept in a field because the download-completed case, arriving
                // later, needs its mandatory flag and version.
                deviceCloudUpgradeResult = g.fromJson(deviceNotify.getMessage(), DeviceCloudUpgradeResult.class);
                DeviceUpInfoData upInfoData = deviceInfoMap.get(getDeviceMac());
                // Firmware is downloaded only when SDKUpgradeController judges the cloud result
                // newer than the stored device info of the claimed mac.
                if (SDKUpgradeController.needUpGrade(deviceCloudUpgradeResult, upInfoData)) {
                    UpgradeControl.getInstance().downloadFirmwareFile(getDeviceType(), upInfoData.getDeviceMode(), upInfoData.getHardwareVersion(), deviceCloudUpgradeResult.firWareVersion);
                }
                break;
            case "action.up.download.completed": {
                    // Without a prior cloud result there is nothing to prompt for. The prompt is
                    // always a full upgrade, never a resume.
                    if (deviceCloudUpgradeResult == null) {
                        return;
                    }
                    DeviceUpInfoData deviceUpInfoData = deviceInfoMap.get(getDeviceMac());
                    needUpgrade(deviceCloudUpgradeResult.mandatoryFlag, false, deviceUpInfoData, deviceCloudUpgradeResult.firWareVersion);
                }
            break;
        }
    }

    private void queryVersionByApp(String mac, DeviceUpInfoData upInfoData, String saveFileName) {
        int userID = userController.getCurrentUserId();
        LogUtils.i(TAG, "userID:" + userID);
        // The mac and device info go to the cloud query, and the answer comes back through the
        // listener set below. saveFileName is captured for the completion callback.
        upgradeUtils.queryLatesFirmwareVersionFromCloud(mac, upInfoData, userID);
        upgradeUtils.setQueryClounVersionListener(new QueryClounVersionListener() {
            @Override
            public void isHaveNewFirmwareVersion(boolean isHaveNewFirmwareVersion) {
                // A new version triggers nothing here; the prompt waits for downloadCompleted.
                if (!isHaveNewFirmwareVersion) {
                    postUpgradeState(getDeviceType(), getDeviceMac(),UpgradeState.CAN_NOT_UPGRADE);
                    clearDevice();
                }
            }

            @Override
            public void networkOnFailure() {
                // Network and download failures both end the attempt: CAN_NOT_UPGRADE is posted
                // and the device released.
                postUpgradeState(getDeviceType(), getDeviceMac(),UpgradeState.CAN_NOT_UPGRADE);
                clearDevice();
            }

            @Override
            public void downloadFailure() {
                postUpgradeState(getDeviceType(), getDeviceMac(),UpgradeState.CAN_NOT_UPGRADE);
                clearDevice();
            }

            @Override
            public void downloadCompleted() {
                judgeIsNeedPopUpgradeTipDialog(saveFileName);
            }
        });
    }

    private void judgeIsNeedPopUpgradeTipDialog(String saveFileName) {
        String mac = getDeviceMac();
        DeviceUpInfoData deviceUpInfoData = deviceInfoMap.get(mac);
        // With no stored info, an empty firmware version or an empty key, nothing runs and the
        // device stays claimed.
        if (deviceUpInfoData != null && !TextUtils.isEmpty(deviceUpInfoData.getFirmwareVersion()) && !TextUtils.isEmpty(saveFileName)){
            // Versions are compared as digit strings with dots removed, so "1.2.3" becomes "123".
            String oldVersion = deviceUpInfoData.getFirmwareVersion().replace(".", "");
            String cloudVersion = PreferencesUtils.getInstance().getPreferenceString(saveFileName, UpgradeUtils.CLOUD_VERSION);
            String tmpVersion = cloudVersion.replace(".","");
            // A missing mandatory flag reads as 0, which needUpgrade treats as optional.
            int is_must = PreferencesUtils.getInstance().getPreferenceInt(saveFileName, UpgradeUtils.MANDATORY_FLAG, 0);

            int flag = deviceUpInfoData.getFlag();
            // A battery of 0 counts as unknown, not low. Low means status LOW_POWER or a known
            // level below 30.
            if (deviceUpInfoData.getStatus() == DeviceStateType.LOW_POWER ||(getDeviceBattery() < 30 && getDeviceBattery() != 0)) {
                LogUtils.e(TAG,"当前版本低电量无法升级");
                isDeviceLowPower = true;
            }else{
                isDeviceLowPower = false;
            }
            // This is a string comparison. A dot-stripped version of two or more characters
            // starting with "9", such as "95", sorts at or after "9.0.0" and becomes "0". A lone
            // "9" or "123" is kept.
            if (TextUtils.isEmpty(oldVersion) || "9.0.0".compareTo(oldVersion) <= 0) {
                oldVersion = "0";
            }
            if (TextUtils.isEmpty(tmpVersion)) {
                tmpVersion = "0";
            }

            // parseInt throws NumberFormatException for non-digit text. For example, device
            // "1.2.3" gives 123 and cloud "1.2.4" gives 124, which is treated as newer.
            int oldVersionCode = Integer.parseInt(oldVersion);
            int newVersionCode = Integer.parseInt(tmpVersion);
            String userName = userController.getCurrentUserName();
            // Only the first row for the current user and the claimed mac is used. Its stored
            // new-firmware field gets the dot-stripped cloud version before the comparison result
            // is used.
            List<TBDevice> tbDeviceList = DeviceDao.getDefault().queryDeviceByUserAndMac(userName, getDeviceMac());
            //更新本地数据库记录的云端版本
            TBDevice tbDevice = null;
            if (tbDeviceList != null && tbDeviceList.size() > 0) {
                tbDevice = tbDeviceList.get(0);
            }

            LogUtils.e(TAG, "oldVersionCode:" + oldVersionCode + ",newVersionCode:" + newVersionCode);
            if (tbDevice != null) {
                tbDevice.setDeviceFwverNew(tmpVersion);
                DeviceDao.getDefault().updateDevice(tbDevice);
                if (newVersionCode > oldVersionCode) {
                    LogUtils.e(TAG, "发现新版本，需要升级");
                    needUpgrade(is_must, false, deviceUpInfoData, cloudVersion);
                } else if ((newVersionCode == oldVersionCode) && (flag == FirmwareUpgradeType.UPGRADE_PART)) {
                    LogUtils.e(TAG, "断点续传，需要升级");
                    needUpgrade(is_must, true, deviceUpInfoData, cloudVersion);
                } else {
                    LogUtils.e(TAG, "不需要升级");
                    postUpgradeState(getDeviceType(), getDeviceMac(), UpgradeState.NEED_NOT_UPGRADE);
                    clearDevice();
                }

            } else {
                // A device without a local record for this user cannot be upgraded.
                postUpgradeState(getDeviceType(), getDeviceMac(),UpgradeState.CAN_NOT_UPGRADE);
                clearDevice();
            }
            // Entries for every mac are dropped, so later steps need a fresh up.info before they
            // find device info again.
            deviceInfoMap.clear(); //清除缓存的设备的version信息
        }

    }

    private void needPostUpgradeState(String deviceType) {
        // Posts BEGIN_UPGRADE only for types without "HS".
        if (!isHsDevice(deviceType)) {
            LogUtils.i(TAG, "该升级设备不是HS设备,所以可以先获取离线数据");
            postUpgradeState(deviceType, getDeviceMac(), UpgradeState.BEGIN_UPGRADE);
        }
    }

    private void hsNeedPostUpgradeState(String deviceType) {

        // Used when a prompt ends without upgrading. Only HS types get BEGIN_UPGRADE, other types
        // get no event.
        if (isHsDevice(deviceType)) {
            LogUtils.i(TAG, "该升级是HS设备,获取离线数据");

            postUpgradeState(deviceType, getDeviceMac(), UpgradeState.BEGIN_UPGRADE);
        }

    }

    private boolean isHsDevice(String deviceType) {
        // A substring test, so "HS2", "HS4" and "HS4S" all match, and an empty type never does.
        return !TextUtils.isEmpty(deviceType) && (deviceType.contains("HS"));
    }

    private boolean isPoDevice(String deviceType) {
        if (deviceType.contains("PO3")) {
            return true;
        }
        return false;
    }

    @Override
    public void onDeviceConnectStateChanged(DeviceConnectModel deviceConnectModel) {
        if (deviceConnectModel != null && !TextUtils.isEmpty(deviceConnectModel.getDeviceType()) && !TextUtils.isEmpty(deviceConnectModel.getMac())) {
            // Status 3 always releases, and status 2 releases only while transmission is not
            // paused. Status 1 tries to claim the device, and other values are ignored.
            switch (deviceConnectModel.getStatus()) {
                case 3:
                    onDeviceDisconnected(deviceConnectModel);
                    break;
                case 2:
                    if (!UpgradeUtils.isTransmissionPause) {
                        onDeviceDisconnected(deviceConnectModel);
                    }
                    break;
                case 1:
                    if (isUpgradeEnableDevice(deviceConnectModel.getDeviceType(), deviceConnectModel.getMac())) {
                        LogUtils.i(TAG, "该设备是自升级设备");
                        // Claims only when no device is held. The BP5S battery query is sent
                        // before claiming, so its reply can match getDeviceMac().
                        if (!isDeviceConnected()) {
                            LogUtils.i(TAG, "升级的Controller之前未被占用,现在被" + deviceConnectModel.getDeviceType() + "," + deviceConnectModel.getMac() + " 占用");
                            queryDeviceBattery(deviceConnectModel);
                            connectDevice(deviceConnectModel.getMac(), deviceConnectModel.getDeviceType());
                            // AM and PO3 types get no firmware query here. Their upgrade follows
                            // another route.
                            if (deviceConnectModel.getDeviceType().equals("AM3") || deviceConnectModel.getDeviceType().equals("AM3S") || deviceConnectModel.getDeviceType().equals("AM4") || deviceConnectModel.getDeviceType().contains("PO3")) {
                                LogUtils.i(TAG, "当前设备为AM3 || AM3S || AM4 || PO3M,走AM/PO3M的升级逻辑");
                            } else {
                                LogUtils.i(TAG, "当前设备为除AM3,AM3S,AM4,PO3以外的设备,查询固件版本");
                                // The device answers with an "action.up.device.up.info"
                                // notification, which onDeviceNotify picks up.
                                upgradeUtils.queryFirmwareInfoFromDevice(iHealthUpgradeController, deviceConnectModel.getMac(), deviceConnectModel.getDeviceType());
                            }

                        } else {
                            // Another device connecting while one is claimed is told it needs no
                            // upgrade. A reconnect of the claimed mac is ignored.
                            if (!deviceConnectModel.getMac().equals(getDeviceMac())) {
                                LogUtils.i(TAG, "升级的Controller之前被" + deviceConnectModel.getDeviceType() + "," + deviceConnectModel.getMac() + " 占用,post UpgradeState.NEED_NOT_UPGRADE");
                                postUpgradeState(deviceConnectModel.getDeviceType(), deviceConnectModel.getMac(), UpgradeState.NEED_NOT_UPGRADE);
                            }
                        }
                    } else {
                        LogUtils.i(TAG, "该设备不是自升级设备,不需要升级");
                    }
                    break;
            }
        }
    }

    private void queryDeviceBattery(DeviceConnectModel deviceConnectModel) {
        // Only BP5S battery is queried. Its reply arrives as "battery_bp" and is parsed by
        // onGetBattery.
        switch (deviceConnectModel.getDeviceType()) {
            case "BP5S":
                iHealthDevicesManager.getInstance().getBp5sControl(deviceConnectModel.getMac()).getBattery();
                break;
        }
    }

    private void onDeviceDisconnected(DeviceConnectModel deviceConnectModel) {
        LogUtils.e(TAG, "device disconnected");
        // A disconnect of any other device leaves the current claim and dialogs alone.
        if (deviceConnectModel.getMac().equals(getDeviceMac())) {
            stopUpgrade();
        }
    }

    private void needUpgrade(int is_must, boolean isPart, DeviceUpInfoData deviceUpInfoData, String cloudVersion) {
        int leftChoosePosition = Constants.LEFT_CHOOSE_POSITION;
        boolean mandatoryFlag = false;
        // Any nonzero flag means mandatory.
        if (is_must == 0) {
            mandatoryFlag = false;
        } else {
            mandatoryFlag = true;
        }
        LogUtils.i(TAG, (mandatoryFlag ? "强制" : "不强制") + "升级");
        LogUtils.i(TAG, "getLeftChoosePosition()==" + leftChoosePosition);
        // Constants.LEFT_CHOOSE_POSITION picks which family may prompt: 2 BP, 3 HS, 4 AM, 5 PO. In
        // the other cases HS types get NEED_NOT_UPGRADE without being released, and any other type
        // gets nothing.
        switch (leftChoosePosition) {
            case 2:
                if (getDeviceType().contains(UPGRADE_DEVICE_TYPE_BP)) {
                    judgeAllowsToUpgrade(mandatoryFlag, isPart, deviceUpInfoData, cloudVersion);
                } else if (getDeviceType().contains(UPGRADE_DEVICE_TYPE_HS)) {
                    postUpgradeState(getDeviceType(), getDeviceMac(), UpgradeState.NEED_NOT_UPGRADE);
                }
                break;
            case 3:
                if (getDeviceType().contains(UPGRADE_DEVICE_TYPE_HS)) {
                    judgeAllowsToUpgrade(mandatoryFlag, isPart, deviceUpInfoData, cloudVersion);
                }
                break;
            case 4:
                if (getDeviceType().contains(UPGRADE_DEVICE_TYPE_AM)) {
                    judgeAllowsToUpgrade(mandatoryFlag, isPart, deviceUpInfoData, cloudVersion);
                } else if (getDeviceType().contains(UPGRADE_DEVICE_TYPE_HS)) {
                    postUpgradeState(getDeviceType(), getDeviceMac(), UpgradeState.NEED_NOT_UPGRADE);
                }
                break;
            case 5:
                if (getDeviceType().contains(UPGRADE_DEVICE_TYPE_PO)) {
                    judgeAllowsToUpgrade(mandatoryFlag, isPart, deviceUpInfoData, cloudVersion);
                } else if (getDeviceType().contains(UPGRADE_DEVICE_TYPE_HS)) {
                    postUpgradeState(getDeviceType(), getDeviceMac(), UpgradeState.NEED_NOT_UPGRADE);
                }
                break;
            default:
                if (getDeviceType().contains(UPGRADE_DEVICE_TYPE_HS)) {
                    postUpgradeState(getDeviceType(), getDeviceMac(), UpgradeState.NEED_NOT_UPGRADE);
                }
                break;
        }
    }

    protected void onGetBattery(String mac, String deviceType, String msg) {
        // Only readings for the claimed mac count, and only BP5S JSON is parsed. For example,
        // {"battery":25} stores 25, which the judgement then sees as low.
        if (!TextUtils.isEmpty(msg) && mac.equals(getDeviceMac())) {
            int battery = 0;
            try {
                JSONObject object = new JSONObject(msg);
                switch (deviceType) {
                    case "BP5S":
                        if (object.has("battery")) {
                            battery = object.getInt("battery");
                        }
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A missing key or a parse failure leaves battery at 0, and the stored value is not
            // overwritten.
            if (battery != 0) {
                setDeviceBattery(battery);
            }

        }
    }

    private void judgeAllowsToUpgrade(boolean mandatoryFlag, boolean isPart, DeviceUpInfoData deviceUpInfoData, String cloudVersion) {
        // Without an IDPS (the device has gone) it is no upgrade device: no prompt, and its
        // disconnect releases it.
        if (TextUtils.isEmpty(iHealthDevicesManager.getInstance().getDevicesIDPS(getDeviceMac()))) return;
        // This also sets idpsDeviceType, which the upgrade dialog and UpgradeActivity need.
        upgradeDeviceNickName = getUpgradeDeviceNickNameAndType(getDeviceMac());
        LogUtils.i(TAG, "经过IDPS处理过的deviceType:" + upgradeDeviceNickName);
        // Phone and device low power are handled alike here; the dialog text tells them apart.
        if (isPhoneLowPower || isDeviceLowPower) {
            if (mandatoryFlag) {
                LogUtils.i(TAG, "强制升级才弹低电提示");
                // A lowpowerMap entry exists only after OK was tapped on a device low-power
                // dialog. A second low result for that mac then gives up for this connection
                // instead of asking again.
                if (lowpowerMap.get(getDeviceMac()) == null) {
                    upgradeLowpowerDialog = new BaseDialog(getContext());
                    View contentView = LayoutInflater.from(getContext()).inflate(R.layout.upgrade_low_power_dialog_layout, null);
                    initLowpowerUpgradeDialogView(contentView, mandatoryFlag, isPart,deviceUpInfoData,cloudVersion);
                    upgradeLowpowerDialog.setContentView(contentView);
                    upgradeLowpowerDialog.setCancelable(false);
                    upgradeLowpowerDialog.show();
                } else {
                    LogUtils.i(TAG, getDeviceMac() + "之前弹过一次低电提示对话框,经检测一次后发现设备未充电,则该回合升级不再弹出,只能等下次再次连上时弹出.清除升级controller的mac以及type");
                    lowpowerMap.clear();
                    hsNeedPostUpgradeState(getDeviceType());
                    clearDevice();
                }
            } else {
                LogUtils.i(TAG, "低电且不是强制升级,清除升级占用状态");
                // When battery is low and the upgrade is optional, the attempt ends with no
                // dialog.
                hsNeedPostUpgradeState(getDeviceType());
                clearDevice();
            }
        } else {
            LogUtils.i(TAG, "设备电量正常,弹出升级提示框");
            // A stale low-power entry for this mac is dropped, so a later low reading shows the
            // dialog again.
            clearLowpowerDialogMap();
            showUpgradeDialog(mandatoryFlag, isPart, deviceUpInfoData, cloudVersion);
        }
    }

    /**
     * 低电不能升级对话框初始化
     * @param contentView
     */
    private void initLowpowerUpgradeDialogView(View contentView, boolean mandatoryFlag, boolean isPart, DeviceUpInfoData deviceUpInfoData, String cloudVersion) {
        Button ok_btn = (Button) contentView.findViewById(R.id.btn_ok);
        TextView contentTextView = (TextView) contentView.findViewById(R.id.content_text_view);
        // Phone low power wins when both flags are set, so only one code is appended.
        String erroMsg ="";
        if(isPhoneLowPower){
            erroMsg = "(2208)";
        }else if( isDeviceLowPower){
            erroMsg = "(2206)";
        }
        // The nickname is passed as the format argument of the string resource.
        contentTextView.setText(String.format(UIUtils.getString(R.string.low_power_not_allow_upgrade)+erroMsg, upgradeDeviceNickName));
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeLowpowerUpgradeDialog();
                // The flags are read at tap time, not at build time, so the branch follows the
                // current battery state.
                if(isPhoneLowPower){
                    hsNeedPostUpgradeState(getDeviceType());
                    clearDevice();
                }else if(isDeviceLowPower){
                    LogUtils.i(TAG,"下位机电量低,重新检测一遍,如果设备仍没电或者没充电,则不再弹出对话框,如果设备充上电,并且返回的电量值满足升级则应该弹出对话框");

                    if(!isDeviceConnected()){
                        return;
                    }

                    // Records that the dialog was shown, then re-queries the device. The new
                    // up.info reply runs the judgement again, and a still-low result takes the
                    // give-up branch in judgeAllowsToUpgrade.
                    lowpowerMap.put(getDeviceMac(),upgradeLowpowerDialog);
                    upgradeUtils.queryFirmwareInfoFromDevice(iHealthUpgradeController,getDeviceMac(),getDeviceType());

                }else {
                    // Reached only when neither flag is set any more, in which case the upgrade
                    // prompt follows directly.
                    showUpgradeDialog(mandatoryFlag, isPart, deviceUpInfoData, cloudVersion);
                }
            }
        });

    }

    public void stopUpgrade() {
        // Dialogs and maps are cleared before clearDevice() because these steps key on
        // getDeviceMac().
        closeLowpowerUpgradeDialog();
        closeUpgradeDialog();
        clearLowpowerDialogMap();
        clearUpgradeDialogMap();
        ConnectManager.getDefault().isUpdateAuto(false, getDeviceMac());
        clearDevice();
    }

    private void clearUpgradeDialogMap() {
        // Clears only when the claimed mac has an entry, and then empties the whole map.
        if (upgradeMap.get(getDeviceMac()) != null) {

            upgradeMap.clear();
        }
    }

    private void clearLowpowerDialogMap() {
        if (lowpowerMap.get(getDeviceMac()) != null) {
            lowpowerMap.clear();
        }
    }


    /**
     * The fourth argument is passed on unchanged as the cloud version for the buttons and
     * UpgradeActivity.
     */
    public void showUpgradeDialog(boolean mandatoryFlag, boolean isPart, DeviceUpInfoData deviceUpInfoData, String saveFileName) {
        String ToastText = "(测试tip:"+getDeviceMac()+",时间:"+System.currentTimeMillis()+")";
        LogUtils.i(TAG, "经过IDPS处理过的deviceType:" + upgradeDeviceNickName+ToastText);

        // At most one prompt per mac. The entry is removed by the dialog buttons or stopUpgrade,
        // and setCancelable(false) leaves only the buttons to close the dialog.
        if (upgradeMap.get(getDeviceMac()) == null) {
            upgradeDialog = new BaseDialog(getContext());
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.upgrade_tip_dialog_layout, null);
            initUpgradeDialogView(contentView, mandatoryFlag, isPart, deviceUpInfoData, saveFileName);
            upgradeDialog.setContentView(contentView);
            upgradeDialog.setCancelable(false);
            upgradeDialog.show();
            upgradeMap.put(getDeviceMac(), upgradeDialog);
        } else {
            LogUtils.i(TAG, getDeviceMac() + "upgradeMap is not null,this device upgrade dialog has been popped");
        }

    }

    /**
     * 升级提示对话框初始化
     *
     * @param contentView
     */
    private void initUpgradeDialogView(View contentView, boolean mandatoryFlag, boolean isPart, DeviceUpInfoData deviceUpInfoData, String cloudVersion) {
        Button okBtn = (Button) contentView.findViewById(R.id.btn_upgrade_now);
        Button cancelBtn = (Button) contentView.findViewById(R.id.btn_upgrade_later);
        TextView contentTextView = (TextView) contentView.findViewById(R.id.content_text_view);
        View middleLineView = contentView.findViewById(R.id.line_middle);
        String msg;
        // A resume prompt uses its own text and a continue label. A full BP5S prompt uses a fixed
        // message without the nickname.
        if (isPart) {
            msg = String.format(UIUtils.getString(R.string.upgrade_resume_tip), upgradeDeviceNickName);
            okBtn.setText(UIUtils.getString(R.string.upgrade_continue));
        } else {
            if(idpsDeviceType.equals("BP5S")){
                msg = UIUtils.getString(R.string.bp5s_new_firmware_version_remind);
                okBtn.setText(UIUtils.getString(R.string.upgrade_now));
            }else {
                msg = String.format(UIUtils.getString(R.string.upgrade_tip), upgradeDeviceNickName);
                okBtn.setText(UIUtils.getString(R.string.upgrade_now));
            }
        }
        contentTextView.setText(msg);
        // A mandatory prompt hides the later button and its divider line, leaving upgrade as the
        // only choice.
        if (mandatoryFlag) {
            cancelBtn.setVisibility(View.GONE);
            middleLineView.setVisibility(View.GONE);
        }
        // Both buttons share one listener class, which tells them apart by view id.
        cancelBtn.setOnClickListener(new DialogButtonOnClickListener(deviceUpInfoData, cloudVersion));
        okBtn.setOnClickListener(new DialogButtonOnClickListener(deviceUpInfoData, cloudVersion));

    }

    /**
     * 关闭低电量升级提示框
     */
    private void closeLowpowerUpgradeDialog() {
        // The dialog is only dismissed. The field keeps the reference until a new dialog replaces
        // it.
        if (upgradeLowpowerDialog != null && upgradeLowpowerDialog.isShowing()) {
            LogUtils.i(TAG, "upgradeLowpowerDialog dismiss");
            upgradeLowpowerDialog.dismiss();
        }
    }

    private void closeUpgradeDialog() {
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            LogUtils.i(TAG, "upgradeDialog dismiss");
            upgradeDialog.dismiss();
        }
    }


    /**
     * Carries the device info and cloud version from dialog creation to the chosen button.
     */
    private class DialogButtonOnClickListener implements View.OnClickListener {

        private DeviceUpInfoData deviceUpInfoData;
        private String cloudVersion;

        public DialogButtonOnClickListener(DeviceUpInfoData deviceUpInfoData, String cloudVersion) {
            this.deviceUpInfoData = deviceUpInfoData;
            this.cloudVersion = cloudVersion;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_upgrade_now:
                    // Upgrading now keeps the device claimed and hands the data to
                    // UpgradeActivity.
                    clearUpgradeDialogMap();
                    gotoUpgradeActivity(deviceUpInfoData, cloudVersion);
                     closeUpgradeDialog();
                    break;
                case R.id.btn_upgrade_later:
                    // Choosing later ends the attempt: HS types get BEGIN_UPGRADE and the claim is
                    // released.
                    hsNeedPostUpgradeState(getDeviceType());
                    clearUpgradeDialogMap();
                    clearDevice();
                    closeUpgradeDialog();
                    break;
            }
        }
    }

    public void gotoUpgradeActivity(DeviceUpInfoData deviceUpInfoData, String cloudVersion) {
        // An empty mac is sent as null, while an empty type, name or version is sent as "".
        mContext.startActivity(new Intent(mContext, UpgradeActivity.class)
                .putExtra("upgradeDeviceMac", TextUtils.isEmpty(getDeviceMac()) ? null : getDeviceMac())
                .putExtra("upgradeDeviceType", TextUtils.isEmpty(idpsDeviceType) ? "" : idpsDeviceType)
                .putExtra("upgradeDeviceName", TextUtils.isEmpty(upgradeDeviceNickName) ? "" : upgradeDeviceNickName)
                .putExtra("upgradeCloudVersion", TextUtils.isEmpty(cloudVersion) ? "" : cloudVersion)
                .putExtra("deviceUpInfoData", deviceUpInfoData));
    }

    private String getUpgradeDeviceNickNameAndType(String deviceMac) {
        Gson gson = new Gson();
        // Callers must ensure an IDPS exists for the mac; judgeAllowsToUpgrade checks this first.
        DeviceIDPSData idpsData = gson.fromJson(iHealthDevicesManager.getInstance().getDevicesIDPS(deviceMac).toString(), DeviceIDPSData.class);
        // Only the first space-separated word of the model number is used, so "HS4S 12" selects
        // the HS4S entry.
        String[] deviceModel = idpsData.getModenumber().split(" ");
        idpsDeviceType = getDeviceType();
        LogUtils.i(TAG, "根据idps获取到deviceType:" + deviceModel[0]);
        String deviceType = null;
        switch (deviceModel[0]) {
            case "BP5S":
                deviceType = "Neo";
                break;
            case "HS2":
                deviceType = "Lina";
                break;
            case "HS4":
            case "HS4S":
                deviceType = "Lite";
                break;
            case "AM4":
                deviceType = "Wave";
                break;
            case "PO3":
            case "PO3M":
                deviceType = "Air";
                break;
            case "AM3S":
                deviceType = "Edge";
                break;
            default:
                // Unknown models fall back to the connected device type as their display name.
                deviceType = getDeviceType();
                break;
        }
        LogUtils.i(TAG, "设备的nickName=" + deviceType);

        return deviceType;
    }



    public boolean isUpgradeEnableDevice(String deviceType, String deviceMac) {
        switch (deviceType) {
            case "AM3":
            case "AM3S":
            case "AM4":
                // A null mAmMac never matches, so no AM qualifies until receiveAmUpgradeMessage
                // has run.
                boolean isAmDevice = deviceMac.equals(getmAmMac()) ? true:false;
                // A qualifying AM is claimed here when nothing else holds the controller.
                if (isAmDevice&&!isDeviceConnected()){
                    connectDevice(deviceMac,deviceType);
                }
                return isAmDevice;

            case "PO3":
                Gson g = new Gson();
                // A device reported as "PO3" qualifies only when its IDPS model number contains
                // "PO3M". Without an IDPS (the oximeter has gone) it does not.
                String idps = iHealthDevicesManager.getInstance().getDevicesIDPS(deviceMac);
                if (TextUtils.isEmpty(idps)) return false;
                DeviceIDPSData idpsData = g.fromJson(idps, DeviceIDPSData.class);
                String idpsDeviceType = idpsData.getModenumber();
                if (idpsDeviceType.contains("PO3M")) {
                    return true;
                }else {
                    return false;
                }
            case "HS2":
            case "HS4":
            case "HS4S":
            case "BP5S":
            case "PO3M":
                // These types qualify without any check of mac or IDPS.
                return true;
            default:
                return false;
        }
    }


    public void postUpgradeState(String deviceType, String mac, UpgradeState upgradeState) {
        // Every upgrade outcome goes out as one DeviceUpgradeState event carrying mac, type and
        // state.
        DeviceUpgradeState state = new DeviceUpgradeState();
        state.setDeviceMac(mac);
        state.setDeviceType(deviceType);
        state.setUpgradeState(upgradeState);
        EventBus.getDefault().post(state);
    }


    /**
     * 注册广播
     */
    private void registerReceiver() {
        batteryReceiver = new BatteryReceiver();
        batteryReceiver.register(getContext(), new BatteryReceiver.BatteryListener() {
            @Override
            public void onBatteryState(Intent intent) {
                // Only discharging and not-charging states can set low power; every other state
                // clears it.
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                LogUtils.i(TAG, intent.getAction() + "," + status);
                switch (status) {
                    case BatteryManager.BATTERY_STATUS_UNKNOWN:
                        isPhoneLowPower = false;
                        break;
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                        isPhoneLowPower = false;
                        break;
                    case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                        int level = intent.getIntExtra("level", 0);
                        int scale = intent.getIntExtra("scale", 0);
                        // For example, level 25 with scale 100 gives 25, which counts as low. A
                        // scale of 0 divides by a float zero: 25/0 casts to Integer.MAX_VALUE (not
                        // low), while 0/0 is NaN, which casts to 0 (low).
                        int curBattery = (int) ((float) (level) / scale * 100);
                        if (curBattery <= 30) {
                            isPhoneLowPower = true;
                        } else {
                            isPhoneLowPower = false;
                        }
                        break;
                    case BatteryManager.BATTERY_STATUS_FULL:
                        isPhoneLowPower = false;
                        break;
                    default:
                        isPhoneLowPower = false;
                        break;
                }
            }

        });
    }

    public String getmAmMac() {
        return mAmMac;
    }

    public void setmAmMac(String mAmMac) {
        this.mAmMac = mAmMac;
    }

    @Subscribe
    public void receiveAmUpgradeMessage(String amMacForUpgrade) {
        LogUtils.i(TAG,"receiveAmUpgradeMessage:amMacForUpgrade="+amMacForUpgrade);
        setmAmMac(amMacForUpgrade);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContext != null) {
            // The start-upgrade flag is cleared and the singleton dropped, so the next getInstance
            // builds and initialises a new controller.
            batteryReceiver.unregister(getContext());
        }
        upgradeUtils.clearStartUpgradeFlag();
        singleton = null;
    }
}
