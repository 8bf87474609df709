package com.ellelor.main.hs.controller.device;

/**
 * 设备管理接口
 *
 */
public interface IDeviceController {

    /**
     * 删除设备
     *
     * @param mac
     */
    void deleteDevice(String mac);

    /**
     * 设备是否连接成功
     *
     * @param mac
     */
    boolean isDeviceConnected(String mac);
}
