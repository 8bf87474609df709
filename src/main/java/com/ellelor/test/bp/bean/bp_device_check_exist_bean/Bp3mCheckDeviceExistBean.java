/*
 * Answers the Bp3m case of the existence check by asking the device manager singleton for a
 * control under the given mac.
 */
package com.ellelor.test.bp.bean.bp_device_check_exist_bean;

import com.ellelor.communication.control.Bp3mControl;
import com.ellelor.communication.manager.iHealthDevicesManager;

/**
 * @Comment Bp3m设备，判断缓存中是否存在
 */
public class Bp3mCheckDeviceExistBean extends BpDeviceCheckExistBaseBean {
    @Override
    public boolean isCheckBpDeviceExist(String deviceMac) {
        Bp3mControl bp3mControl = iHealthDevicesManager.getInstance().getBp3mControl(deviceMac);
        // Any non-null control counts as present. A null result from the manager yields false.
        if(bp3mControl!=null){
            return true;
        }else{
            return false;
        }
    }
}
