/*
 * Base for model-specific HS main controllers. Each subclass handles device notifications, starts
 * a device's session by MAC and closes its connection, and the Context goes to BaseController.
 */
package com.ellelor.main.hs.controller.main;

import android.content.Context;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.connect.modle.DeviceNotify;

/**
 * Hs设备主管理器
 */
public abstract class DeviceMainController extends BaseController {

    public DeviceMainController(Context context) {
        super(context);
    }

    /**
     * 处理设备消息
     *
     * @param deviceNotify
     */
    public abstract void handleDeviceNotify(DeviceNotify deviceNotify);

    /**
     * 初始化设备
     *
     * @param mac
     */
    public abstract void initDevice(String mac);

    /**
     * 关闭设备连接
     *
     * @param mac
     */
    public abstract void closeConnect(String mac);
}
