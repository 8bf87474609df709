/*
 * Reacts to device connection changes by setting a shared flag when a BP7S connects while the BP7S
 * no-data hint is still pending. The connection handler first rejects a missing or blank device
 * type, then checks the type and shared state held in AppsDeviceParameters and Constants. It only
 * ever sets the flag to true and never clears it. Device notifications are ignored.
 */
package com.ellelor.main.bp.controller;

import android.content.Context;
import android.text.TextUtils;

import com.ellelor.baseclass.Constants;
import com.ellelor.baseclass.controller.BaseEventBusController;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.StringUtils;

/**
 * 血压主页设备连接，以及接受通知
 */

public class BpMainConnectCallbackController extends BaseEventBusController {
    public BpMainConnectCallbackController(Context context) {
        super(context);
    }

    /**
     * 设备连接状态变化时，设置BP7S无数据提示标记
     * @param deviceConnectModel
     */
    @Override
    public void onDeviceConnectStateChanged(DeviceConnectModel deviceConnectModel) {
        setShowBp7sNoDataHintDialogFlag(deviceConnectModel);
    }

    /**
     * 如果是BP7S且需要显示无数据对话框，则标记为true
     * @param deviceConnectModel
     */
    private void setShowBp7sNoDataHintDialogFlag(DeviceConnectModel deviceConnectModel) {
        // 检查设备连接信息是否非法
        if (isCheckDeviceConnectModelIllegal(deviceConnectModel)) {
            return;
        }

        //检查如果是BP7S设备，则标记为true
        if (deviceConnectModel.getDeviceType().equals("BP7S") && isShowBp7sNoDataDialog()) {
            AppsDeviceParameters.isExecutedShowBp7sNoDataDialog = true;
        }

    }

    /**
     * 检查设备连接信息是否非法
     *
     * @return 非法，返回true
     */
    private boolean isCheckDeviceConnectModelIllegal(DeviceConnectModel deviceConnectModel) {
        // The null check must run first, or the equals call on the next line would throw on a
        // missing type.
        return deviceConnectModel == null
                || deviceConnectModel.getDeviceType() == null
                || deviceConnectModel.getDeviceType().equals(StringUtils.getNullString())
                || TextUtils.isEmpty(deviceConnectModel.getDeviceType());
    }

    /**
     * 检查是否需要显示BP7S无数据对话框
     * 左侧菜单不在位置2，或在位置2但血压tab不为0
     *
     * @return 显示为true
     */
    private boolean isShowBp7sNoDataDialog() {
        // Both branches need the hint flag; for example, with the flag true and
        // LEFT_CHOOSE_POSITION 2, bpTabPosition 0 gives false and bpTabPosition 1 gives true.
        return (AppsDeviceParameters.isShowBp7sNoDataHintDialog && Constants.LEFT_CHOOSE_POSITION != 2) ||
                (AppsDeviceParameters.isShowBp7sNoDataHintDialog &&  Constants.LEFT_CHOOSE_POSITION == 2 && AppsDeviceParameters.bpTabPosition != 0);
    }

    @Override
    public void onDeviceNotify(DeviceNotify deviceNotify) {

    }
}
