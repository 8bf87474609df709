/*
 * Answers the Bp5 case of the existence check by asking the device manager singleton for a control
 * under the given mac.
 */
package com.ellelor.test.bp.bean.bp_device_check_exist_bean;

import com.ellelor.communication.control.Bp5Control;
import com.ellelor.communication.manager.iHealthDevicesManager;

/**
 * @Comment Bp5设备，判断缓存中是否存在
 */
public class Bp5CheckDeviceExistBean extends BpDeviceCheckExistBaseBean {
    @Override
    public boolean isCheckBpDeviceExist(String deviceMac) {
        Bp5Control bp5Control = iHealthDevicesManager.getInstance().getBp5Control(deviceMac);
        // Any non-null control counts as present. A null result from the manager yields false.
        if(bp5Control!=null){
            return true;
        }else{
            return false;
        }
    }
}
