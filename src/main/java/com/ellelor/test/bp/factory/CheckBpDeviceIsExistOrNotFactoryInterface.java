/*
 * Maps a device model string to the object that checks whether such a device exists.
 */
package com.ellelor.test.bp.factory;

import com.ellelor.test.bp.bean.bp_device_check_exist_bean.BpDeviceCheckExistBaseBean;

/**
 * 根据设备型号创建设备存在检查对象的工厂接口
 */
public interface CheckBpDeviceIsExistOrNotFactoryInterface {
    BpDeviceCheckExistBaseBean isCheckBpDeviceExist(String model);
}
