/*
 * Builds a connection status object for a device from its model name and MAC address.
 */
package com.ellelor.test.bp.factory;

import com.ellelor.test.bp.bean.bp_device_connect_status_bean.BpBaseConnectStatusBean;

/**
 * 根据设备型号和地址创建设备连接状态对象的工厂接口
 */
public interface HandleDeviceConnectFactoryInterface {

    BpBaseConnectStatusBean makeBaseHandleDeviceConnectObject(String model, String mac);

}
