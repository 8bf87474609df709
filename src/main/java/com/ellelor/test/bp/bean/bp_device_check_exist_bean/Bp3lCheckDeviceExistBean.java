/*
 * Answers the Bp3l case of the existence check by asking the device manager singleton for a
 * control under the given mac.
 */
package com.ellelor.test.bp.bean.bp_device_check_exist_bean;

import com.ellelor.communication.control.Bp3lControl;
import com.ellelor.communication.manager.iHealthDevicesManager;

/**
 * @Comment Bp3l设备，判断缓存中是否存在
 */
public class Bp3lCheckDeviceExistBean extends BpDeviceCheckExistBaseBean {
    @Override
    public boolean isCheckBpDeviceExist(String deviceMac) {
        Bp3lControl bp3lControl = iHealthDevicesManager.getInstance().getBp3lControl(deviceMac);
        // Any non-null control counts as present. A null result from the manager yields false.
        if(bp3lControl!=null){
            return true;
        }else{
            return false;
        }
    }
}
