/*
 * Narrows event-bus device broadcasts and connection changes down to PO3 and PO3M devices and
 * forwards them to the one registered screen listener. It also exposes per-user flags for pending
 * uploads and new offline data. Both event handlers use poCommonController, which init creates,
 * for their type check. Of the notify actions, only offline data reaches the listener; errors are
 * logged and every other action is ignored. The flag getters and setters all delegate to
 * PoCommonController, which keeps the flags in preferences.
 */
package com.ellelor.test.po.controller;

import android.content.Context;
import android.text.TextUtils;

import com.ellelor.baseclass.controller.BaseEventBusController;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.log.LogUtils;
import com.ellelor.main.controller.UserController;
import com.ellelor.test.po.callback.OnPOMainFragmentChangedListener;
import com.ellelor.test.po.em.PODeviceType;

public class POMainFragmentController extends BaseEventBusController {

    private PoDataController poDataController;
    private PoCommonController poCommonController;
    private String TAG = getClass().getSimpleName();

    private UserController userController;

    public POMainFragmentController(Context context) {
        super(context);
    }

    /**
     * 初始化
     */
    @Override
    protected void init() {
        super.init();
        poDataController = new PoDataController(getContext());
        poCommonController = new PoCommonController(getContext());
        userController = new UserController(getContext());
    }

    /**
     * 收到设备的广播
     *
     * @param deviceNotify 广播实体类
     */
    @Override
    public void onDeviceNotify(final DeviceNotify deviceNotify) {
        String action = deviceNotify.getAction();
        String mac = deviceNotify.getMac();
        String deviceType = deviceNotify.getDeviceType();
        // An empty MAC, device type or action drops the event before the type check.
        if (deviceNotify == null || TextUtils.isEmpty(mac) || TextUtils.isEmpty(deviceType) || TextUtils.isEmpty(action)) {
            return;
        }
        // isScale accepts only PO3 and PO3M, so broadcasts from any other device type stop here.
        if (!poCommonController.isScale(deviceType)) {
            return;
        }
        // Only offline data is forwarded. The other PO actions are matched but have no effect
        // here, and unknown actions match no case.
        switch (action) {
            case "offlineData_po":
                //收到离线数据
                if (getOnPOMainFragmentChangedListener() != null) {
                    getOnPOMainFragmentChangedListener().onOfflineDataReceived();
                }
                break;
            case "noOfflineData_po":
                //已经同步完离线数据
                break;
            case "liveData_po":
                //收到实时数据
                break;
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
     * 设备的连接状态
     *
     * @param deviceConnectModel 设备连接状态实体类
     */
    @Override
    public void onDeviceConnectStateChanged(final DeviceConnectModel deviceConnectModel) {
        if (deviceConnectModel == null || TextUtils.isEmpty(deviceConnectModel.getDeviceType()) || TextUtils.isEmpty(deviceConnectModel.getMac())) {
            return;
        }
        if (!poCommonController.isScale(deviceConnectModel.getDeviceType())) {
            return;
        }
        // Status 1 is a connect; 2 and 3 are both treated as a disconnect, and any other value is
        // ignored.
        switch (deviceConnectModel.getStatus()) {
            case 1:
                //设备连接成功
                onDeviceConnected(deviceConnectModel);
                break;
            case 2:
                onDeviceDisconnected(deviceConnectModel);
                break;
            case 3:
                onDeviceDisconnected(deviceConnectModel);
                break;
        }
    }

    /**
     * 设备连接成功
     *
     * @param deviceConnectModel 实体类
     */
    public void onDeviceConnected(DeviceConnectModel deviceConnectModel) {
        // The listener may be unset, so the forward is skipped when nothing is registered.
        if (getOnPOMainFragmentChangedListener() != null) {
            getOnPOMainFragmentChangedListener().onDeviceConnected();
        }
    }

    /**
     * 设备断开连接
     *
     * @param deviceConnectModel 实体类
     */
    public void onDeviceDisconnected(DeviceConnectModel deviceConnectModel) {
        // The model argument is not read, so a disconnect of any PO3 or PO3M reaches the listener,
        // whatever its MAC.
        if (getOnPOMainFragmentChangedListener() != null) {
            getOnPOMainFragmentChangedListener().onDeviceDisconnected();
        }
    }

    /**
     * Counts the devices in the devices manager's PO3 list. PO3 and PO3M both read that same list
     * and return the same size; a null type gives 0.
     */
    public int getPODeviceCount(PODeviceType deviceType) {
        if (deviceType == null) {
            return 0;
        }
        switch (deviceType) {
            case PO3:
            case PO3M:
                return iHealthDevicesManager.getInstance().getPo3Devices().size();
        }
        return 0;
    }

    /**
     * Single listener slot: setting a new one replaces the old one, and setting null stops all
     * forwarding.
     */
    private OnPOMainFragmentChangedListener onPOMainFragmentChangedListener;

    public OnPOMainFragmentChangedListener getOnPOMainFragmentChangedListener() {
        return onPOMainFragmentChangedListener;
    }

    public void setOnPOMainFragmentChangedListener(OnPOMainFragmentChangedListener onPOMainFragmentChangedListener) {
        this.onPOMainFragmentChangedListener = onPOMainFragmentChangedListener;
    }

    /**
     * Stores 2 in the current user's pending-upload flag, so isPoHasNewDataNeedUpload returns
     * false afterwards.
     */
    public void openPoUpload() {
        poCommonController.setHasPoDataNeedUploadFlag(false);
    }

    public boolean isPoHasNewDataNeedUpload() {
        return poCommonController.isHasPoDataNeedUpload();
    }

    /**
     * Resets the current user's new-offline-data tip flag, which POResultController raises when it
     * saves offline readings.
     */
    public void clearNewOfflineFlag() {
        poCommonController.setOfflineTipFlag(false);
    }

    public boolean isHasNewOfflineData() {
        return poCommonController.isHasNewOfflineData();
    }

    /**
     * Separator placed after the tag in error log lines.
     */
    public static final String TAG_USE = ":";
}
