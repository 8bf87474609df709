/*
 * Decides whether a device's connect status may be posted. For AM types it asks
 * AmDeviceRestrictController for the AM user id of the MAC and passes that controller's flag to
 * the caller's callback. Other types answer false at once.
 */
package com.ellelor.connect.controller;

import android.content.Context;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.connect.callback.RestrictPostStatusCallback;
import com.ellelor.log.LogUtils;

public class DeviceRestrictController extends BaseController {

    private AmDeviceRestrictController amDeviceRestrictController;

    public DeviceRestrictController(Context application) {
        super(application);
    }

    @Override
    protected void init() {
        amDeviceRestrictController = new AmDeviceRestrictController(getContext());
    }

    boolean rictPostStatusFlag = false;
    public void restrictPostStatus(String mac, String deviceType , RestrictPostStatusCallback restrictPostStatusCallback){
        LogUtils.i("onDeviceConnected 限制页面 更新页面状态 mac："+ mac + "-deviceType："+deviceType);
        if (deviceType.contains("AM")) {
            LogUtils.i("onDeviceConnected 获取am id 更新页面状态");
            // The relay callback is set before getAmUserId is called, so the answer reaches the
            // caller.
            amDeviceRestrictController.setRestrictPostStatusCallback(new RestrictPostStatusCallback() {

                @Override
                public void restrictCallback(boolean flag) {
                    LogUtils.i("onDeviceConnected flag 获取amid 更新页面状态:"+flag);
                    restrictPostStatusCallback.restrictCallback(flag);
                }
            });
            amDeviceRestrictController.getAmUserId(mac);
        } else {
            LogUtils.i("rictPostStatusFlag 获取amid 更新页面状态:");
            // Non-AM types are never restricted, and the callback runs synchronously here.
            restrictPostStatusCallback.restrictCallback(false);
        }
    }

}
