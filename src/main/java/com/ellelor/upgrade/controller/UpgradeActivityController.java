/*
 * Runs the firmware upgrade of one device at a time, turning device notifications and connection
 * changes into progress values, outcomes and scanner hold or release calls. A device-info
 * notification leads to a version check against a cached or freshly downloaded cloud version. A
 * higher cloud number starts the upgrade through UpgradeControl, and ConnectManager is told to
 * hold the device. When the transfer finishes, the controller waits up to three minutes for the
 * device to come back, queries its firmware again, and the same version check settles success. The
 * steps share isTransmissionSuccess, the static UpgradeUtils pause flag, deviceInfoMap, the saved
 * upgrade data and two timers.
 */
package com.ellelor.upgrade.controller;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ellelor.baseclass.controller.BaseEventBusController;
import com.ellelor.bus.Bean.ServiceDestory;
import com.ellelor.communication.control.UpgradeControl;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.communication.manager.iHealthDevicesUpgradeManager;
import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.connect.modle.DeviceUpgradeState;
import com.ellelor.connect.modle.Idps;
import com.ellelor.connect.modle.UpgradeState;
import com.ellelor.db.model.DeviceErrorData;
import com.ellelor.db.model.DeviceFinishUpData;
import com.ellelor.db.model.DeviceIDPSData;
import com.ellelor.db.model.DeviceStartUpData;
import com.ellelor.db.model.DeviceUpInfoData;
import com.ellelor.db.model.DeviceUpProgressData;
import com.ellelor.db.model.FirmwareVersionData;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.PoUpgradeController;
import com.ellelor.main.controller.UserController;
import com.ellelor.upgrade.callback.OnUpgradeActivityChangedListener;
import com.ellelor.upgrade.callback.QueryClounVersionListener;
import com.ellelor.upgrade.utils.UpgradeUtils;
import com.ellelor.utils.GsonUtil;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.StringUtils;

import prireVel.V2.R;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeActivityController extends BaseEventBusController {

    /**
     * Created lazily by getInstance; every later call returns this same object.
     */
    private static UpgradeActivityController ourInstance;

    private String TAG = UpgradeActivityController.class.getSimpleName();
    private Context mContext;
    private iHealthDevicesUpgradeManager upgradeManager;
    private UpgradeControl iHealthUpgradeController;
    /**
     * Firmware info keyed by MAC, filled by the device-info notification and read by
     * judgeIsNeedUpgrade for the current device's MAC. It is cleared after each judgement that
     * finds data.
     */
    private HashMap<String, DeviceUpInfoData> deviceInfoMap = new HashMap<>();
    private HashMap<String, FirmwareVersionData> firmwareMap = new HashMap<>();
    private UserController userController;
    private PoUpgradeController poController;
    /**
     * Set true only in upgradeSuccess and reset false by every judgement outcome. While true, a
     * disconnect means "waiting for reboot" rather than failure, and a reconnect triggers a
     * firmware re-query.
     */
    private boolean isTransmissionSuccess = false;

    /**
     * Fires onTransmissionTimeOut 180000 ms (3 minutes) after being started unless a judgement, a
     * BP5S resume, a connect error or onDestroy cancels it first.
     */
    private Timer upgradeConnectedWaitTimer;
    /**
     * Used only for a BP5S pause; after the pause time it releases the device back to scanning so
     * it can reconnect.
     */
    private Timer reconnectCountDownTimer;

    //自增保温杯连接升级页面默认显示进度条
    private static int UPGRADE_BEGIN_VALUE = 0;
    //自增保温杯,传输进度条上限:进度条对应值
    private static int UPGRADE_TRANSMISSION_VALUE = 90;
    //自增保温杯,传输完成,设备断开,页面上显示进度条最大值
    private static int UPGRADE_RECONNECT_VALUE = 99;
    /**
     * Share of the bar given to the file download: download progress is divided by 10, so 0–100
     * maps to 0–10 and completion shows 10.
     */
    private static int UPGRADE_DOWNLOAD_COMPLETE_VALUE = 10;

    private DeviceUpInfoData mDeviceUpInfoData;
    private String mCloudVersion;

    private UpgradeUtils upgradeUtils;
    private String userBindMac;

    /**
     * The passed context is used only on the first call; later calls ignore it.
     */
    public static UpgradeActivityController getInstance(Context mContext) {
        if (ourInstance == null)
            ourInstance = new UpgradeActivityController(mContext);
        return ourInstance;
    }

    /**
     * Builds its helpers here, but the manager and control singletons are fetched in init.
     */
    public UpgradeActivityController(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        poController = new PoUpgradeController(mContext);
        userController = new UserController(mContext);
        upgradeUtils = new UpgradeUtils(mContext);
    }

    @Override
    protected void init() {
        super.init();
        // upgradeManager is needed by stopUpgrade, and iHealthUpgradeController by the firmware
        // re-queries on reconnect.
        upgradeManager = iHealthDevicesUpgradeManager.getInstance();
        iHealthUpgradeController = UpgradeControl.getInstance();
    }

    @Override
    public void onDeviceNotify(DeviceNotify notify) {
        LogUtils.e(TAG, "onDeviceNotify>Action:" + notify.getAction() + ",DeviceType:" + notify.getDeviceType() + ",Message:" + notify.getMessage() + ",MAC:" + notify.getMac());
        String action = notify.getAction();
        String mac = notify.getMac();
        String deviceType = notify.getDeviceType();

        // Events with a missing MAC, type or action, or from a device type that cannot
        // self-upgrade, are dropped before any state changes.
        if (notify == null
                || TextUtils.isEmpty(mac)
                || TextUtils.isEmpty(deviceType)
                || TextUtils.isEmpty(action)
                || !isUpgradeEnableDevice(deviceType, mac)) {
            LogUtils.i(TAG, "返回了");
            return;
        }
        LogUtils.i(TAG, "getDeviceMac:" + getDeviceMac());
        // Only notifications for the device this controller currently holds are acted on; others
        // are ignored.
        if (!mac.equals(getDeviceMac())) {
            return;
        }
        switch (notify.getAction()) {
            case "action.device.error":
                LogUtils.e(TAG, "ACTION_DEVICE_ERROR__Close message dialog!!");
                // Reports CAN_NOT_UPGRADE on the bus before looking at the error code, so
                // listeners on the bus learn of the failure whatever the cause.
                postUpgradeState(notify.getDeviceType(), getDeviceMac(), UpgradeState.CAN_NOT_UPGRADE);
                //清除开始升级标记
                upgradeUtils.clearStartUpgradeFlag();
                DeviceErrorData errorData = new Gson().fromJson(notify.getMessage(), DeviceErrorData.class);
                // A network error only reports the timeout. The device is neither released to
                // scanning nor cleared here, unlike the other error codes below.
                if (errorData.getDeviceUpError() == DeviceErrorData.DEVICE_NET_ERROR) {
                    if (getOnChangedListener() != null)
                        getOnChangedListener().onNetworkTimeOut();
                } else {
                    if (getOnChangedListener() != null) getOnChangedListener().onUpgradeFail(errorData.getDeviceUpError());
                    // A missing info or firmware file clears the file cache, so the next attempt
                    // downloads again instead of reusing the bad cache.
                    if (errorData.getDeviceUpError() == DeviceErrorData.DEVICE_INFO_FILE_NOT_EXIST
                            || errorData.getDeviceUpError() == DeviceErrorData.DEVICE_FIRMWARE_FILE_NOT_EXIST) {
                        upgradeUtils.clearFileCache();
                    }
                    LogUtils.i(TAG, "升级失败,告诉扫秒设备,当前升级状态结束,开扫,并且可以扫到当前升级的设备");
                    ConnectManager.getDefault().isUpdateAuto(false, getDeviceMac());
                    clearDevice();
                }
                setUpgradePauseStation(false);
                break;
            case "device.up.error"://设备升级出错通知
                DeviceErrorData upErrorData = new Gson().fromJson(notify.getMessage(), DeviceErrorData.class);
                LogUtils.i(TAG, "升级失败,告诉扫秒设备,当前升级状态结束,开扫,并且可以扫到当前升级的设备");
                // Unlike action.device.error, this releases the device to scanning before looking
                // at the error code. With no listener set, neither the cache nor the device is
                // cleared.
                ConnectManager.getDefault().isUpdateAuto(false, getDeviceMac());
                upgradeUtils.clearStartUpgradeFlag();
                setUpgradePauseStation(false);
                postUpgradeState(getDeviceType(), getDeviceMac(), UpgradeState.CAN_NOT_UPGRADE);
                if (getOnChangedListener() != null) {
                    if (upErrorData.getDeviceUpError() == DeviceErrorData.DEVICE_NET_ERROR) {
                        getOnChangedListener().onNetworkTimeOut();
                        break;
                    }
                    getOnChangedListener().onUpgradeFail(upErrorData.getDeviceUpError());
                    if (upErrorData.getDeviceUpError() == DeviceErrorData.DEVICE_INFO_FILE_NOT_EXIST
                            || upErrorData.getDeviceUpError() == DeviceErrorData.DEVICE_FIRMWARE_FILE_NOT_EXIST) {
                        upgradeUtils.clearFileCache();
                    }
                    clearDevice();
                }
                break;
            case "action.device.start.up":
                DeviceStartUpData stratData = new Gson().fromJson(notify.getMessage(), DeviceStartUpData.class);
                int status = stratData.getStatus();
                // Status 1 shows an error toast, stops the upgrade and reports failure with code
                // 1; any other status resets the bar to 0.
                if (status == 1) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.bperr13), Toast.LENGTH_SHORT).show();
                    stopUpgrade();
                    if (getOnChangedListener() != null) upgradeFailed(status);
                    return;
                }
                int value = UPGRADE_BEGIN_VALUE;
                if (getOnChangedListener() != null) getOnChangedListener().onProgressValue(value);
                break;
            case "com.device.up.progress":
                DeviceUpProgressData progressData = new Gson().fromJson(notify.getMessage(), DeviceUpProgressData.class);
                int progress = progressData.getProgress();
                int value1 = progress;
                // Device transfer progress fills 0–90 of the bar with integer math: 50 becomes
                // 450/10 = 45, 55 becomes 495/10 = 49, 100 becomes 90.
                value1 = value1 * 9 / 10;
                LogUtils.i(TAG, "收到progress");
                if (getOnChangedListener() != null) getOnChangedListener().onProgressValue(value1);
                break;
            case "com.up.downloading":
                if (getOnChangedListener() != null) {
                    DeviceUpProgressData progressData1 = new Gson().fromJson(notify.getMessage(), DeviceUpProgressData.class);
                    int progressValue = progressData1.getProgress();
                    int value2 = progressValue;
                    // Download progress fills 0–10: 35 becomes 3, 100 becomes 10.
                    value2 = value2 / 10;
                    if (getOnChangedListener() != null) getOnChangedListener().onProgressValue(value2);
                }
                break;
            case "action.up.device.finish.up"://设备升级结束通知
                // BP5S reports its result as raw JSON with pause fields, so it gets its own
                // handler; other types use DeviceFinishUpData.
                if (deviceType.equals("BP5S")){
                    //bp5s 升级结束 暂停升级
                    handleBp5sUpgradeResult(notify);
                } else {
                    //其他电子秤、血压设备升级结束
                    handleOtherDeviceUpgradeResult(notify);
                }
                break;
            case "action.up.device.stop.up"://设备升级停止通知
                // Code 2211 marks a stop notification, as opposed to 2210 for a failed finish.
                upgradeFailed(2211);
                break;
            case "action.up.download.completed"://设备拷贝完成通知
                if (getOnChangedListener() != null) {
                    getOnChangedListener().onProgressValue(UPGRADE_DOWNLOAD_COMPLETE_VALUE);
                }
                break;
            case "action.up.start.download"://设备开始拷贝文件通知
                if (getOnChangedListener() != null)
                    getOnChangedListener().onProgressValue(UPGRADE_BEGIN_VALUE);
                break;
            case "action.up.device.up.info"://设备升级信息
                //上位机:获取下位机固件信息，并请求云端获取云端最新固件版本
                LogUtils.i(TAG, "getStartUpgradeFlag:" + upgradeUtils.getStartUpgrade() + " is transmission pause" + UpgradeUtils.isTransmissionPause);
                // Ignored while the start-upgrade flag is saved, so info that arrives during a
                // running upgrade does not start a second version check.
                if (!upgradeUtils.getStartUpgrade()) {
                    DeviceUpInfoData deviceUpInfoData = new Gson().fromJson(notify.getMessage(), DeviceUpInfoData.class);
                    deviceInfoMap.put(mac, deviceUpInfoData);
                    LogUtils.i(TAG, "[2]新的固件平台获取下位机信息,并请求云端获取云端最新固件版本");
                    // The cache key joins device mode and hardware version, so devices with the
                    // same model and hardware share one cached cloud version. The preference file
                    // name is CLOUD_CACHE plus that key.
                    final String userId = deviceUpInfoData.getDeviceMode() + deviceUpInfoData.getHardwareVersion();
                    final String saveFileName = UpgradeUtils.CLOUD_CACHE + userId;
                    if (upgradeUtils.haveCacheFile(userId)) {//如果缓存存在
                        LogUtils.i(TAG, "[3a]存在缓存固件,且固件存在的时间小于24小时");
                        judgeIsNeedUpgrade(saveFileName);
                    } else {
                        queryVersion(mac, deviceUpInfoData, saveFileName);
                    }

                }
                break;

            default:
                break;
        }
    }

    /**
     * Bp5s升级结束，根据pause reason决定升级是否暂停
     * @param notify
     */
    private void handleBp5sUpgradeResult(DeviceNotify notify) {
        // flag stays -1 if the JSON cannot be parsed or lacks the finish flag, and -1 ends in
        // failure 2210.
        int flag = -1;
        int pauseReason = 0;//0表示传输成功,1表示不扫描,开始升级需要断开设备，清除bp5s当前扫描内容，
        int pauseTime = 10;//10秒以后可以重连,需要确认从发送pause.time开始计时
        try {
            JSONObject jsonObject = new JSONObject(notify.getMessage());
            flag = jsonObject.getInt("device.finish.up.flag");
            if (jsonObject.has("pause.reason")) {
                pauseReason = jsonObject.getInt("pause.reason");
            }
            if (jsonObject.has("pause.time")) {
                pauseTime = jsonObject.getInt("pause.time");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only flag 1 with pause reason 1 pauses instead of failing. The pause sets the pause
        // flag, starts the 3-minute wait and, after pauseTime seconds (10 by default), lets the
        // scanner find the device again. Its reconnect then resumes through
        // bp5sContinueUpgradeAfterPause.
        if (flag == 1) {
            //1:数据发送失败,扫码界面,提示"Upgrade failed,Please try again later."
            if (pauseReason == 1) {
                LogUtils.i(TAG, " upgrade pause" + " pauseTime " + pauseTime + " pauseReason " + pauseReason);
                setUpgradePauseStation(true);
                startUpgradeConnectedTimer(getDeviceType());
                upgradeStartReconnectDeviceDelay(pauseTime);
            } else {
                upgradeFailed(2210);
            }
            //0.升级结束
        } else if (flag == 0) {
            upgradeSuccess();
        } else {
            upgradeFailed(2210);
        }
    }

    /**
     * 处理除Bp5s之外的电子秤，血压升级结果
     * @param notify
     */
    private void handleOtherDeviceUpgradeResult(DeviceNotify notify) {
        // With no listener set, the result is neither reported nor acted on, so state stays as it
        // was.
        DeviceFinishUpData deviceFinishUpData = new Gson().fromJson(notify.getMessage(), DeviceFinishUpData.class);
        //status:0=升级成功  1=升级失败
        if (getOnChangedListener() != null) {
            if (deviceFinishUpData.getStatus() == 0) {
                upgradeSuccess();
            } else {
                upgradeFailed(2210);
            }
        }
    }

    /**
     * 升级成功
     */
    private void upgradeSuccess() {
        // Success here means only that the transfer finished. The bar shows 90, and the reconnect
        // handler later compares versions to confirm the upgrade. The timer gives the device three
        // minutes to return.
        if (getOnChangedListener() != null) getOnChangedListener().onReconnect(UPGRADE_TRANSMISSION_VALUE);
        isTransmissionSuccess = true;
        setUpgradePauseStation(false);
        startUpgradeConnectedTimer(getDeviceType());
    }

    /**
     * 设置传输数据的暂停状态
     * @param isPause
     */
    private void setUpgradePauseStation(boolean isPause) {
        // The pause flag is static on UpgradeUtils, so it is shared process-wide rather than held
        // in this instance.
        UpgradeUtils.isTransmissionPause = isPause;
    }

    /**
     * 升级失败
     */
    private void upgradeFailed(int error) {
        // Resets both flags and releases the device to scanning before reporting, so the scanner
        // can find the device again after a failure.
        setUpgradePauseStation(false);
        upgradeUtils.clearStartUpgradeFlag();
        ConnectManager.getDefault().isUpdateAuto(false, getDeviceMac());
        if (getOnChangedListener() != null) getOnChangedListener().onUpgradeFail(error);
        clearDevice();
    }

    /**
     * 获取最新版本
     *
     * @param mac
     * @param deviceUpInfoData
     * @param saveFileName
     */
    private void queryVersion(final String mac, final DeviceUpInfoData deviceUpInfoData, final String saveFileName) {
        int currentUserId = userController.getCurrentUserId();
        LogUtils.i(TAG, "userID:" + currentUserId);
        // Starts the cloud query, then registers the callbacks; only downloadCompleted and
        // networkOnFailure act, the other two do nothing.
        upgradeUtils.queryLatesFirmwareVersionFromCloud(mac, deviceUpInfoData, currentUserId);
        upgradeUtils.setQueryClounVersionListener(new QueryClounVersionListener() {
            @Override
            public void isHaveNewFirmwareVersion(boolean isHaveNew) {
            }

            @Override
            public void downloadCompleted() {
                // After a successful download the cached cloud version exists, so the same
                // comparison as the cached path runs.
                judgeIsNeedUpgrade(saveFileName);
            }

            @Override
            public void networkOnFailure() {
                postUpgradeState(getDeviceType(), getDeviceMac(), UpgradeState.CAN_NOT_UPGRADE);
                clearDevice();
            }

            @Override
            public void downloadFailure() {
            }
        });
    }

    /**
     * 判断是否需要升级
     *
     * @param saveFileName
     */
    private void judgeIsNeedUpgrade(String saveFileName) {
        // Returns without cleanup when the current device has no stored info, so the timers and
        // maps are left as they were in that case.
        DeviceUpInfoData deviceUpInfoData = deviceInfoMap.get(getDeviceMac());
        if (deviceUpInfoData == null || TextUtils.isEmpty(deviceUpInfoData.getFirmwareVersion()) || TextUtils.isEmpty(saveFileName)) {
            LogUtils.i(TAG, " device data is empty");
            return;
        }
        // Versions are compared as integers after removing dots: device "1.2.3" gives 123, cloud
        // "1.2.4" gives 124, so 124 > 123 starts the upgrade. An empty result counts as 0. Any
        // other non-digit character makes parseInt throw NumberFormatException.
        String replace = deviceUpInfoData.getFirmwareVersion().replace(".", "");
        LogUtils.i(TAG, " transmission is " + isTransmissionSuccess);

        int nowIndex = Integer.parseInt(TextUtils.isEmpty(replace) ? "0" : replace);
        String newIndexStr = PreferencesUtils.getInstance().getPreferenceString(saveFileName, UpgradeUtils.CLOUD_VERSION);
        String replace2 = newIndexStr.replace(".", "");
        int newIndex = Integer.parseInt(TextUtils.isEmpty(replace2) ? "0" : replace2);

        if (newIndex > nowIndex) { //需要升级
            LogUtils.e(TAG, "idps版本小于云端版本,需要升级");
            startUpgrade(deviceUpInfoData, newIndexStr);
            isTransmissionSuccess = false;
            setUpgradePauseStation(false);
            //是否是最新版本
        } else if (newIndex == nowIndex) {
            LogUtils.e(TAG, "idps版本等于云端版本,升级成功");
            if (getOnChangedListener() != null) getOnChangedListener().onUpgradeSucess();
            int firmwareID = PreferencesUtils.getInstance().getPreferenceInt(saveFileName, UpgradeUtils.CLOUD_FIEMWARE_ID, 0);
            upgradeUtils.userUpgradeSuccessed(userController.getCurrentUserId(), firmwareID);
            isTransmissionSuccess = false;
            setUpgradePauseStation(false);
            clearDevice();
        } else {
            LogUtils.e(TAG, "不需要升级");
            isTransmissionSuccess = false;
            setUpgradePauseStation(false);
            clearDevice();
        }
        // Every path that reached a decision cancels both timers and clears the maps, so a later
        // notification starts from empty state.
        cancelUpgradeConnectedTimer();
        cancelUpgradePauseTimer();
        deviceInfoMap.clear();
        firmwareMap.clear();
    }

    /**
     * 开始升级启动重连计时器
     * @param deviceType
     */
    private void startUpgradeConnectedTimer(final String deviceType) {
        // Cancelling first keeps at most one pending wait timer; restarting resets the
        // three-minute window.
        cancelUpgradeConnectedTimer();
        upgradeConnectedWaitTimer = new Timer();
        upgradeConnectedWaitTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getOnChangedListener() != null) getOnChangedListener().onTransmissionTimeOut(deviceType);
            }
        }, 3 * 60 * 1000);
    }

    /**
     * 延时结束后告诉扫描设备暂停状态结束,开扫,以便重连当前升级的设备
     *
     * @param pauseTime //重连计时器时间,单位：秒
     */
    private void upgradeStartReconnectDeviceDelay(final int pauseTime) {
        reconnectCountDownTimer = new Timer();
        reconnectCountDownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtils.i(TAG, "升级暂停结束,告诉扫秒设备,当前暂停状态结束,开扫,并且可以扫到当前升级的设备");
                ConnectManager.getDefault().isUpdateAuto(false, getDeviceMac());
            }
        }, pauseTime * 1000);
    }

    /**
     * 取消计时器
     */
    private void cancelUpgradeConnectedTimer() {
        //取消加固件后的计时器
        if (upgradeConnectedWaitTimer != null) {
            LogUtils.i(TAG, "取消60s计时器");
            upgradeConnectedWaitTimer.cancel();
            upgradeConnectedWaitTimer = null;
        }
    }

    /**
     * 取消升级暂停计时器
     */
    private void cancelUpgradePauseTimer() {
        //取消加固件后的计时器
        if (reconnectCountDownTimer != null) {
            LogUtils.i(TAG, "取消60s计时器");
            reconnectCountDownTimer.cancel();
            reconnectCountDownTimer = null;
        }
    }

    @Override
    public void onDeviceConnectStateChanged(DeviceConnectModel status) {
        if (status == null || TextUtils.isEmpty(status.getDeviceType()) || TextUtils.isEmpty(status.getMac())) {
            return;
        }
        // Case 1 logs as a connection; cases 2 and 3 both treat the device as gone, but differ in
        // how a pause and a successful transfer are handled.
        switch (status.getStatus()) {
            case 1:
                if (isUpgradeEnableDevice(status.getDeviceType(), status.getMac())) {
                    LogUtils.i(TAG, "1.该设备是自升级设备");
                    LogUtils.i(TAG, "2.status.getMac():" + status.getMac() + ",getdeviceMac():" + getDeviceMac());
                    // A connection while the controller holds no device ends the wait: the timer
                    // is cancelled and the device cleared.
                    if (!isDeviceConnected()) {//如果MAC跟deviceType都为空
                        LogUtils.i(TAG, "error:该页面的controller的MAC或者deviceType为空,则显示错误页面");
                        cancelUpgradeConnectedTimer();
                        clearDevice();
                        return;
                    }
                    if (status.getMac().equals(getDeviceMac())) {
                        LogUtils.i(TAG, "3.连上的Mac地址跟controller目前的Mac地址相同");
                        if (UpgradeUtils.isTransmissionPause) {
                            LogUtils.i(TAG, "4.传输 暂停,get device info 比对升级版本");
                            // After a pause, BP5S resumes from its IDPS data without a new
                            // firmware query. Other types re-query and go through the version
                            // check again.
                            if ("BP5S".equals(getDeviceType())){
                                bp5sContinueUpgradeAfterPause();
                            }else {
                                upgradeUtils.queryFirmwareInfoFromDevice(iHealthUpgradeController, status.getMac(), status.getDeviceType());
                            }
                            
                        } else {
                            // After a finished transfer, the reconnect is the device back from its
                            // reboot, so its firmware is queried to confirm the new version.
                            if (isTransmissionSuccess) {
                                LogUtils.i(TAG, "4.传输 成功,queryFirmwareInfoFromDevice()比对升级版本");
                                upgradeUtils.queryFirmwareInfoFromDevice(iHealthUpgradeController, status.getMac(), status.getDeviceType());
                            } else {
                                LogUtils.i(TAG, "5.传输失败,显示升级失败页面");
                                //TODO:如果是禁用设备,只需要还原开扫描,如果是userid/mac地址重复导致设备注册不成功,则显示重新获取UserID页面
                            }
                        }
                    }
                } else {//该设备不是自升级设备,不需要升级
                    LogUtils.i(TAG, "6.该设备不是自升级设备,不需要升级");
                }
                break;
            case 2:
                if (!status.getMac().equals(getDeviceMac())) {
                    return;
                }
                // During a BP5S pause the disconnect is expected, so state is kept and the pause
                // timer decides when scanning resumes.
                if (UpgradeUtils.isTransmissionPause) {
                    LogUtils.i(TAG, "处于升级暂停状态，重连，并设置超时");
                    return;
                }
                if (getOnChangedListener() != null) {
                    // After a finished transfer, a disconnect is the reboot, so the bar moves to
                    // 99. Otherwise the transfer broke off and the upgrade is stopped.
                    if (isTransmissionSuccess) {
                        LogUtils.i(TAG, "传输成功,设备断开,显示进度条页面_vlaue:" + UPGRADE_RECONNECT_VALUE);
                        getOnChangedListener().onProgressValue(UPGRADE_RECONNECT_VALUE);
                    } else {
                        LogUtils.i(TAG, "传输失败,设备断开,显示失败页面");
                        getOnChangedListener().onDeviceDisconnected();
                        stopUpgrade();
                        clearDevice();
                    }
                }
                // Reached only when not paused; onDeviceDisconnected then stops the upgrade, which
                // releases the device to scanning.
                if (!UpgradeUtils.isTransmissionPause) {
                    onDeviceDisconnected(status);
                }
                break;
            case 3:
                // Called before the MAC check; onDeviceDisconnected checks the MAC itself.
                onDeviceDisconnected(status);
                if (!status.getMac().equals(getDeviceMac())) {
                    return;
                }
                //此处不能用device是否为空进行判断,第四代秤状态会有断开,但其实是传输数据,因为不能强制uncinnect 但这里为了彻底与非自增设备区分开,血糖保温杯设备自升级之前不进行controller  devctype mac的设值
                if (getOnChangedListener() != null) {
                    if (!isTransmissionSuccess) {
                        getOnChangedListener().onDeviceDisconnected();
                        clearDevice();
                    }
                }
                break;
        }
    }

    /**
     * Depends on mDeviceUpInfoData and mCloudVersion saved by an earlier startUpgrade. It
     * refreshes the firmware and hardware versions from the device's current IDPS before
     * restarting the transfer.
     */
    private void bp5sContinueUpgradeAfterPause() {
        String devicesIDPS = iHealthDevicesManager.getInstance().getDevicesIDPS(getDeviceMac());
        LogUtils.i(TAG,"devicesIDPS "+devicesIDPS);
        if (!StringUtils.isEmpty(devicesIDPS)){
            Idps idps = GsonUtil.GsonToBean(devicesIDPS, Idps.class);
            mDeviceUpInfoData.setFirmwareVersion(idps.getFirmwareversion());
            mDeviceUpInfoData.setHardwareVersion(idps.getHardwareversion());
            startUpgrade(mDeviceUpInfoData,mCloudVersion);
            cancelUpgradeConnectedTimer();
        }else {
            //暂停升级之后，获取不到version,bp5s扫描不到
            stopUpgrade();
        }
    }

    /**
     * 当前设备被断开时,清除Controller内容
     */
    public void onDeviceDisconnected(DeviceConnectModel status) {
        LogUtils.e(TAG, "device disconnected");
        // Only the controller's own device triggers a stop.
        if (status.getMac().equals(getDeviceMac())) {
            stopUpgrade();
        }
    }

    /**
     * 停止升级
     */
    public void stopUpgrade() {
        LogUtils.i(TAG, "调用stop升级方法,告知升级状态结束,清除deviceMAC+deviceType");
        if (isDeviceConnected()) {
            LogUtils.i(TAG, "调用stop升级方法,当前升级的Controller里面有type跟mac,可以判断是否在升级状态");
            if (upgradeManager.isUpgradeState(getDeviceMac(), getDeviceType())) {
                LogUtils.i(TAG, getDeviceMac() + "在升级状态," + getDeviceType() + "调用停止升级");
                // Any type containing "PO3", such as "PO3M", is stopped under the type "PO3".
                if (getDeviceType().contains("PO3")) {
                    upgradeManager.stopUpgrade(getDeviceMac(), "PO3");
                } else {
                    upgradeManager.stopUpgrade(getDeviceMac(), getDeviceType());
                }
            }
        }
        LogUtils.i(TAG, "升级结束,告诉扫秒设备,当前升级状态结束,开扫,并且可以扫到当前升级的设备");
        upgradeUtils.clearStartUpgradeFlag();
        ConnectManager.getDefault().isUpdateAuto(false, getDeviceMac());
    }

    /**
     * 开始升级
     *
     * @param deviceUpInfoData
     * @param newVersion
     */
    public void startUpgrade(DeviceUpInfoData deviceUpInfoData, String newVersion) {
        if (isDeviceConnected()) {
            LogUtils.i(TAG, "调用startUpgrade()");
            // Saved so a BP5S pause can resume with the same data and target version.
            mDeviceUpInfoData = deviceUpInfoData;
            mCloudVersion = newVersion;
            // The start flag makes later device-info notifications be ignored until a failure or
            // stop clears it.
            upgradeUtils.saveStartUpgradeFlag();
            UpgradeControl.getInstance().startUpgrade(
                    getDeviceMac()
                    , getDeviceType()
                    , deviceUpInfoData.getDeviceMode()
                    , deviceUpInfoData.getHardwareVersion()
                    , newVersion
                    , deviceUpInfoData.getDeviceMode() + deviceUpInfoData.getHardwareVersion() + newVersion);
            LogUtils.i(TAG, "升级开扫,告诉扫秒设备,当前处于升级,停扫,并且退到后台不断开当前的设备");
            ConnectManager.getDefault().isUpdateAuto(true, getDeviceMac());

        } else {
            LogUtils.i(TAG, "设备断开,无法升级");
            LogUtils.i(TAG, "error:该页面的controller的MAC或者deviceType为空,则显示错误页面");
            if (getOnChangedListener() != null) {
                LogUtils.i(TAG, "error:该页面的controller的MAC或者deviceType为空,则显示错误页面");
                getOnChangedListener().onUpgradeFail(DeviceErrorData.DEVICE_CONNECTION_ERROR);
            }
            clearDevice();
        }
    }

    /**
     * 判断是否可以升级
     *
     * @param deviceType
     * @param mac
     * @return
     */
    public boolean isUpgradeEnableDevice(String deviceType, String mac) {
        switch (deviceType) {
            case "HS2":
            case "HS4":
            case "HS4S":
                break;
            case "PO3M":
                break;
            case "AM3":
            case "AM3S":
            case "AM4":
                // AM devices qualify only when their MAC equals the cloud-bound MAC of the current
                // user.
                userBindMac = AppsDeviceParameters.currentUserBean.getCurrentUserInfo(AppsDeviceParameters.CurrentUser_Name).getCloudUserMac();
                LogUtils.i(TAG, "mac:::" + mac + ",userBindMac:::" + userBindMac);
                if (userBindMac.equals(mac)) return true;
                return false;
            case "PO3":
                String devicesIDPS = iHealthDevicesManager.getInstance().getDevicesIDPS(mac);
                // A PO3 qualifies only if its IDPS model number contains "PO3M". Without an IDPS
                // (the oximeter has gone) it does not.
                if (StringUtils.isEmpty(devicesIDPS)) return false;
                DeviceIDPSData deviceIDPSData = new Gson().fromJson(devicesIDPS.toString(), DeviceIDPSData.class);
                String modenumber = deviceIDPSData.getModenumber();
                if (!modenumber.contains("PO3M")) return false;
                break;
            // HS2, HS4, HS4S, PO3M and BP5S qualify unconditionally by falling through to true;
            // unknown types return false.
            case "BP5S":
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * post当前设备的升级状态
     *
     * @param deviceType
     * @param amMac
     * @param upgradeState
     */
    public void postUpgradeState(String deviceType, String amMac, UpgradeState upgradeState) {
        LogUtils.e(TAG, "postUpgradeState");
        DeviceUpgradeState state = new DeviceUpgradeState();
        state.setDeviceMac(amMac);
        state.setDeviceType(deviceType);
        state.setUpgradeState(upgradeState);
        EventBus.getDefault().post(state);
    }


    /**
     * The single UI listener; it may be null, and most callers check before each call.
     */
    private OnUpgradeActivityChangedListener onChangedListener;

    public OnUpgradeActivityChangedListener getOnChangedListener() {
        return onChangedListener;
    }

    /**
     * 设置App升级页面的事件监听
     *
     * @param onChangedListener
     */
    public void setOnChangedListener(OnUpgradeActivityChangedListener onChangedListener) {
        this.onChangedListener = onChangedListener;
    }

    /**
     * Filled from the bus by receiveAmUpgradeMessage.
     */
    private String mAmMac;

    /**
     * 获取am自升级的对象的mac地址
     *
     * @return
     */
    public String getmAmMac() {
        return mAmMac;
    }

    /**
     * 设置am自升级的mac地址
     *
     * @param mAmMac
     */
    public void setmAmMac(String mAmMac) {
        this.mAmMac = mAmMac;
    }


    /***
     * 注册并准备接收Am自升级的广播
     * 目前每次广播只会有一台设备的mac地址
     * @param amMacForUpgrade Am升级的对象的Mac地址
     */
    @Subscribe
    public void receiveAmUpgradeMessage(String amMacForUpgrade)
    {
        LogUtils.i(TAG, "receiveAmUpgradeMessage:amMacForUpgrade=" + amMacForUpgrade);
        /*保存Am升级设备的mac地址*/
        setmAmMac(amMacForUpgrade);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onUpgrade(ServiceDestory serviceDestory) {
        LogUtils.i(TAG, "收到Eventbus_onUpgrade_ServiceDestory:" + serviceDestory.isDestory());
        if (serviceDestory.isDestory()) {
            if (getOnChangedListener() != null)
                getOnChangedListener().onUpgradeFail(300);
            LogUtils.i(TAG, "升级失败,告诉扫秒设备,当前升级状态结束,开扫,并且可以扫到当前升级的设备" + getDeviceMac());
            ConnectManager.getDefault().isUpdateAuto(false, getDeviceMac());
            clearDevice();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG, "onDestroy:amMacForUpgrade=" + "");
        /*广播升级状态并停止升级*/
        postUpgradeState(getDeviceType(), getDeviceMac(), UpgradeState.BEGIN_UPGRADE);
        stopUpgrade();
        cancelUpgradeConnectedTimer();
        cancelUpgradePauseTimer();
    }
}
