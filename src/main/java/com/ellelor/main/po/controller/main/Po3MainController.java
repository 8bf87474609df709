/*
 * Reacts to notifications from a PO3-type oximeter, chosen by action string. Stored readings that
 * arrive after connecting are filtered for bad timestamps and saved on a background pool; live
 * measuring then starts, followed by a firmware query. When there is no stored data, measuring and
 * the query start at once. Live data opens the measuring screen and final results are saved and
 * then open the result screen, each gated on the working and active flags. initDevice begins the
 * sequence by requesting history, and closeConnect disconnects.
 */
package com.ellelor.main.po.controller.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ellelor.communication.control.UpgradeControl;
import com.ellelor.communication.manager.iHealthDevicesUpgradeManager;
import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.db.model.po.POLiveResultData;
import com.ellelor.db.model.po.POOfflineDataList;
import com.ellelor.db.model.po.POOfflineResultData;
import com.ellelor.log.LogUtils;
import com.ellelor.main.controller.UserController;
import com.ellelor.main.hs.controller.main.DeviceMainController;
import com.ellelor.main.po.controller.device.Po3DeviceController;
import com.ellelor.result.po.POResultActivity;
import com.ellelor.test.po.POMeasureActivity;
import com.ellelor.test.po.controller.PoCommonController;
import com.ellelor.test.po.controller.PoDataController;
import com.ellelor.upgrade.utils.UpgradeUtils;
import com.ellelor.utils.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public class Po3MainController extends DeviceMainController {


    private static final String TAG = "Po3MainController";


    /**
     * Po3DeviceController
     */
    private Po3DeviceController deviceController;
    /**
     * Common业务逻辑
     */
    PoCommonController commonController;
    /**
     * UserController
     */
    private UserController userController;
    /**
     * PoDataController
     */
    private PoDataController dataController;
    /**
     * iHealthDevicesUpgradeManager
     */
    iHealthDevicesUpgradeManager upgradeManager;
    /**
     * 控制升级的类UpgradeControl
     */
    private UpgradeControl iHealthUpgradeController;
    /**固件升级工具类**/
    private UpgradeUtils upgradeUtils;
    /**
     * 上次接受实时数据广播的MAC地址
     */
    private String actionMac;


    public Po3MainController(Context context) {
        super(context);
    }

    /**
     * Creates the helper controllers that handleDeviceNotify, initDevice and closeConnect use, so
     * this must run before any notification is handled.
     */
    @Override
    protected void init() {
        dataController = new PoDataController(getContext());
        userController = new UserController(getContext());
        deviceController = new Po3DeviceController(getContext());
        upgradeManager = iHealthDevicesUpgradeManager.getInstance();
        commonController = new PoCommonController(getContext());


        /** 升级sdk初始化 **/
        upgradeUtils = new UpgradeUtils(getContext());
        iHealthUpgradeController = UpgradeControl.getInstance();
    }

    @Override
    public void handleDeviceNotify(DeviceNotify notify) {
        // The action picks one of four cases and any other action is ignored; a null action would
        // make the String switch throw.
        String action = notify.getAction();
        String notifyMac = notify.getMac();
        String deviceType = notify.getDeviceType();
        switch (action) {
            case "offlineData_po"://接收到离线数据
                // Parses the JSON message into a list of stored readings; the size log and the
                // loop both treat a null list as zero readings.
                POOfflineDataList offlineResultDataList = new Gson().fromJson(notify.getMessage(), POOfflineDataList.class);
                String deviceMac = notify.getMac();
                LogUtils.e(TAG, notify.getDeviceType() + "_MAC地址为:" + notify.getMac() + "_上传离线数据");
                LogUtils.i(TAG, notify.getDeviceType() + "_MAC地址为:" + notify.getMac() + "历史数据.size:" + (offlineResultDataList.getOfflineData() == null ? 0 : offlineResultDataList.getOfflineData().size()));
                final List<POOfflineResultData> offline = new ArrayList<>();
                if (offlineResultDataList.getOfflineData() != null && offlineResultDataList.getOfflineData().size() > 0) {
                    for (POOfflineResultData po : offlineResultDataList.getOfflineData()) {
                        LogUtils.e(TAG, "历史数据:" + po.toString());
                        // Readings whose measure date the data controller rejects are logged and
                        // dropped. Example: three stored readings with one rejected leave two in
                        // offline, and only those two are saved.
                        if (PoDataController.isWrongTime(getContext(), po.getMeasureDate())) {
                            LogUtils.e(TAG, "错误时间");
                        } else {
                            offline.add(po);
                        }
                    }
                }
                // When every reading was dropped or none came, nothing is saved and the offline
                // tip flag is left unchanged.
                if (offline.size() > 0) {
                    /** 设置离线数据标识 **/
                    LogUtils.e(TAG, "offline.size:" + offline.size());
                    // The flag is set on the calling thread before the save is queued, so it is
                    // already on while the save may still be running.
                    commonController.setOfflineTipFlag(true);
                    // Saving runs on the long-task pool so this handler returns without waiting.
                    // The list is final so the Runnable can capture it, and it is not changed
                    // after this point.
                    ThreadManager.getLongPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.e(TAG, "开始存储" + deviceType + "离线数据");
                            dataController.savePOOfflineResultData(getContext(), offline, notifyMac, deviceType);
                        }
                    });
                }
                /** 然后开始测量 **/
                deviceController.startMeasure(deviceMac);
                // Measuring was requested just above whether or not anything was saved. The
                // firmware query follows only for types containing PO3, a test that also matches
                // PO3M.
                if (deviceType.contains(Po3DeviceController.DEVICE_TYPE)) {
                    Log.i(TAG, "血氧调用queryUpgradeInfoFromDeviceAndCloud()");
                    upgradeUtils.queryFirmwareInfoFromDevice(iHealthUpgradeController, deviceMac, Po3DeviceController.DEVICE_TYPE);
                }
                break;
            case "liveData_po"://接收到实时数据
                // The measuring screen opens only when both flags are true; otherwise the
                // broadcast is just logged.
                if (isWorking() && isActive()) {
                    // Records the MAC of the live-data broadcast that opened the screen; onResume
                    // clears it.
                    actionMac = notifyMac;
                    LogUtils.i(TAG, "收到血氧实时数据的广播,准备跳转至POMeasureActivity页面...");
                    ConnectManager.getDefault().connectScan(false);
                    // The measuring screen receives the device MAC under the key device_mac.
                    Intent intent = new Intent(getContext(), POMeasureActivity.class);
                    intent.putExtra("device_mac", notifyMac);
                    getContext().startActivity(intent);

                } else {
                    LogUtils.i(TAG, "收到血氧实时数据的广播,但是现在页面没有处于working状态,不跳转测量POMeasureActivity页面");

                }
                break;
            case "noOfflineData_po"://没有离线数据
                Log.i(TAG, "notify" + notify);
                // Same steps as after stored data but with nothing to save: measuring starts at
                // once, then the firmware query runs for PO3 types.
                deviceController.startMeasure(notifyMac);
                if (deviceType.contains(Po3DeviceController.DEVICE_TYPE)) {
                    Log.i(TAG, "血氧调用queryUpgradeInfoFromDeviceAndCloud2()");
                    upgradeUtils.queryFirmwareInfoFromDevice(iHealthUpgradeController, notifyMac, Po3DeviceController.DEVICE_TYPE);
                }
                break;
            case "resultData_po"://测量结束的数据结果回调
                // An empty message ends the case, so nothing is saved and no screen opens.
                if (TextUtils.isEmpty(notify.getMessage())) {
                    break;
                }
                POLiveResultData po = new Gson().fromJson(notify.getMessage(), POLiveResultData.class);
                LogUtils.e(TAG, "开始存储" + deviceType + "在线结果数据");
                // The result is saved before the page flags are checked, so it is kept even when
                // no screen opens. The returned id is the key handed to the result screen.
                String id = dataController.saveOnlineResultData(getContext(), po, notifyMac, deviceType);
                /** 比较是否是单独界面进入的 **/
                if (isWorking() && isActive()) {
                    // A null result or empty id returns from the whole method, not just from this
                    // case.
                    if (po == null || TextUtils.isEmpty(id)) {
                        return;
                    }
                    LogUtils.i(TAG, "收到血氧结果数据的广播,准备跳转至POResultActivity页面...");
                    Intent intent = new Intent(getContext(), POResultActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("poresult_currentItem", id);
                    bundle.putString("po_result_current_mac_extra_key", notifyMac);
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                }
                // This branch and the one above cannot both hold, so at most one result screen
                // opens: working and active takes the first, active but not working takes this
                // one. When the controller is inactive the result is only saved.
                if (!isWorking() && isActive()) {
                    if (po == null || TextUtils.isEmpty(id)) {
                        return;
                    }
                    LogUtils.i(TAG, "mac值跟收到的一致,收到血氧结果数据的广播,准备跳转至POResultActivity页面...");
                    Intent intent = new Intent(getContext(), POResultActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("poresult_currentItem", id);
                    bundle.putString("po_result_current_mac_extra_key", notifyMac);
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                }
                break;
        }
    }

    /**
     * Requests stored history; the offlineData_po and noOfflineData_po cases above are where
     * measuring is then started.
     */
    @Override
    public void initDevice(String mac) {
        deviceController.getOfflineData(mac);
    }

    @Override
    public void closeConnect(String mac) {
        deviceController.disconnect(mac);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the last live-data MAC each time the page resumes.
        actionMac = "";
    }
}
