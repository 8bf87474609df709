/*
 * Drives a PO3 measurement cycle from event-bus broadcasts. While nothing is connected, a PO3 that
 * announces data is connected. Validated offline readings are stored, a forced measurement is
 * started, and live readings are forwarded with their MAC to a PODeviceResultListener. After the
 * auto-connect step, broadcasts from any MAC other than the bound device are dropped. Offline
 * readings that fail PoDataController.isWrongTime are discarded; the rest are saved on the
 * long-running thread pool and raise the per-user offline tip flag in PoCommonController.
 * startMeasure runs after offline data, after the no-offline-data notice and on each onResume.
 */
package com.ellelor.test.po.controller;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ellelor.baseclass.controller.BaseEventBusController;
import com.ellelor.communication.control.Po3Control;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.db.model.po.POLiveData;
import com.ellelor.db.model.po.POOfflineDataList;
import com.ellelor.db.model.po.POOfflineResultData;
import com.ellelor.log.LogUtils;
import com.ellelor.test.po.callback.PODeviceResultListener;
import com.ellelor.test.po.em.PODeviceType;
import com.ellelor.utils.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public class POResultController extends BaseEventBusController {

    private PoDataController poDataController;
    private PODeviceResultListener poDeviceListener;
    private PoCommonController commonController;

    /**
     * getInstance creates this on its first call with that call's Context and returns it from then
     * on, ignoring later Context arguments; the public constructor can still create separate
     * instances.
     */
    private static POResultController ourInstance;

    public static POResultController getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new POResultController(context);
        }
        return ourInstance;
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public POResultController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        commonController = new PoCommonController(getContext());
        poDataController = new PoDataController(getContext());
    }

    /**
     * 设备的连接状态
     *
     * @param deviceConnectModel 设备连接状态实体类
     */
    @Override
    public void onDeviceConnectStateChanged(final DeviceConnectModel deviceConnectModel) {
        LogUtils.e(TAG, TAG_USE + "onDeviceConnectStateChanged>" + ",DeviceType:" + deviceConnectModel.getDeviceType() + ",Status:" + deviceConnectModel.getStatus());
        if (deviceConnectModel == null || deviceConnectModel.getMac() == null) {
            return;
        }
        // Only status 2, the disconnect, is acted on, and only when the MAC is the bound device's;
        // all other statuses are ignored.
        switch (deviceConnectModel.getStatus()) {
            case 2:
                //设备断开连接
                if (getPoDeviceListener() != null) {
                    if (deviceConnectModel.getMac().equals(getDeviceMac())) {
                        getPoDeviceListener().onDeviceDisconnected();
                    }
                }
                break;
        }
    }

    /**
     * 收到设备的广播
     *
     * @param deviceNotify 广播实体类
     */
    @Override
    public void onDeviceNotify(final DeviceNotify deviceNotify) {
        LogUtils.e(TAG, TAG_USE + "onDeviceNotify>Action:" + deviceNotify.getAction() + ",DeviceType:" + deviceNotify.getDeviceType() + ",DeviceMAC:" + deviceNotify.getMac() + ",Message:" + deviceNotify.getMessage());

        String action = deviceNotify.getAction();
        String mac = deviceNotify.getMac();
        String deviceType = deviceNotify.getDeviceType();
        // An empty MAC, device type or action ends handling before any connect attempt.
        if (deviceNotify == null || TextUtils.isEmpty(mac) || TextUtils.isEmpty(deviceType) || TextUtils.isEmpty(action)) {
            return;
        }

        // Auto-connect happens only while no device is connected, only for type PO3 (not PO3M),
        // and only for the four data actions, so error broadcasts never trigger it. For example, a
        // PO3 sending noOfflineData_po with nothing connected leads to connectDevice, but the same
        // action from a PO3M does not.
        if (!isDeviceConnected()) {
            boolean whiteListMac = deviceType.equals("PO3");
            boolean whiteActionList = action.equals("offlineData_po")
                    || action.equals("noOfflineData_po")
                    || action.equals("liveData_po")
                    || action.equals("resultData_po");
            if (whiteListMac && whiteActionList) {
                //连接设备
                connectDevice(deviceNotify.getMac(), deviceNotify.getDeviceType());
            }
        }

        // Right after the connect attempt, the broadcast is processed further only if getDeviceMac
        // now equals its MAC.
        if (!deviceNotify.getMac().equals(getDeviceMac())) {
            return;
        }

        switch (action) {
            case "offlineData_po":
                //收到离线数据
                LogUtils.e(TAG, TAG_USE + "ACTION_OFFLINEDATA_PO_Json" + "离线数据:" + deviceNotify.getMessage());
                // The message is parsed into a wrapper whose list may be null; both the size log
                // and the loop below treat a null list as zero readings.
                POOfflineDataList POOfflineDataList = new Gson().fromJson(deviceNotify.getMessage(), POOfflineDataList.class);

                LogUtils.e(TAG, deviceNotify.getDeviceType() + "_MAC地址为:" + deviceNotify.getMac() + "_上传离线数据");
                LogUtils.i(TAG, deviceNotify.getDeviceType() + "_MAC地址为:" + deviceNotify.getMac() + "历史数据.size:" + (POOfflineDataList.getOfflineData() == null ? 0 : POOfflineDataList.getOfflineData().size()));
                final List<POOfflineResultData> offline = new ArrayList<>();
                if (POOfflineDataList.getOfflineData() != null && POOfflineDataList.getOfflineData().size() > 0) {
                    for (POOfflineResultData offlineData : POOfflineDataList.getOfflineData()) {
                        LogUtils.e(TAG, "历史数据:" + offlineData.toString());
                        //校验
                        if (PoDataController.isWrongTime(getContext(), offlineData.getMeasureDate())) {
                            LogUtils.e(TAG, "重复数据或者错误时间");
                        } else {
                            offline.add(offlineData);
                        }
                    }
                }
                if (offline.size() > 0) {
                    LogUtils.e(TAG, "offline.size:" + offline.size());
                    //设置离线数据的提示
                    commonController.setOfflineTipFlag(true);

                    // The save runs on the long pool, so the measurement start and the listener
                    // call below do not wait for it; offline is not changed again in this method
                    // once handed over.
                    ThreadManager.getLongPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.e(TAG, "开始存储" + deviceNotify.getDeviceType() + "离线数据");
                            poDataController.savePOOfflineResultData(getContext(), offline, deviceNotify.getMac(), deviceNotify.getDeviceType());
                        }
                    });
                }

                //离线监测完成，开始强制测量
                startMeasure();

                // The listener is told about offline data even when every reading was rejected,
                // and only after the forced measurement has been requested.
                if (getPoDeviceListener() != null) {
                    getPoDeviceListener().onOfflineDataFind();
                }
                break;
            // With no offline data left to sync, measuring starts at once and no listener call is
            // made.
            case "noOfflineData_po":
                //已经同步完离线数据
                startMeasure();
                break;
            case "liveData_po":
                //收到实时数据
                POLiveData liveData = new Gson().fromJson(deviceNotify.getMessage(), POLiveData.class);
                // Delivery needs a running session and a listener. The listener receives
                // addrealtimeData's output together with the source MAC.
                if (isWorking() && getPoDeviceListener() != null) {
                    LogUtils.e(TAG, TAG_USE + "ACTION_LIVEDA_PO_Json" + "收到实时传播数据:" + deviceNotify.getMessage());
                    getPoDeviceListener().onLiveDataReceived(PoDataController.addrealtimeData(liveData), deviceNotify.getMac());
                    LogUtils.e(TAG, "" + PoDataController.addrealtimeData(liveData).toString());
                }
                break;
            // Results are not forwarded here, and errors are only logged.
            case "resultData_po":
                //测量完成
                break;
            case "error_po":
                //测量错误
                LogUtils.e(TAG, TAG_USE + "ACTION_ERROR_PO_Json" + "收到错误数据:" + deviceNotify.getMessage());
                break;
        }
    }

    /**
     * 开始强制测量
     */
    private void startMeasure() {
        // Nothing happens unless a device is connected, and only type PO3 is handled, so any other
        // bound type, PO3M included, starts nothing.
        if (isDeviceConnected()) {
            switch (getDeviceType()) {
                case "PO3":
                    // The control object is looked up by MAC on each call; if the manager has none
                    // for that MAC, the bound device is cleared instead of measuring.
                    Po3Control po3Control = iHealthDevicesManager.getInstance().getPo3Control(getDeviceMac());
                    if (po3Control != null) {
                        po3Control.startMeasure();
                    } else {
                        clearDevice();
                    }
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume calls startMeasure again, so a connected PO3 is asked to measure whenever
        // onResume runs.
        startMeasure();
    }

    /**
     * Counts only PO3 here; PO3M and null both return 0.
     */
    public int getPODeviceCount(PODeviceType deviceType) {
        if (deviceType == null) {
            return 0;
        }
        switch (deviceType) {
            case PO3:
                return iHealthDevicesManager.getInstance().getPo3Devices().size();
        }
        return 0;
    }

    public PODeviceResultListener getPoDeviceListener() {
        return poDeviceListener;
    }

    public void setPoDeviceListener(PODeviceResultListener poDeviceListener) {
        this.poDeviceListener = poDeviceListener;
    }

    /**
     * Fixed tag string rather than the class-name tag the other controllers use; TAG_USE follows
     * it in many log lines.
     */
    public static final String TAG = "POResultController_";
    public static final String TAG_USE = ":";
}
