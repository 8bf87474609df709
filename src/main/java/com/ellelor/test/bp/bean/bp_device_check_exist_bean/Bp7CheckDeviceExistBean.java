/*
 * Answers the Bp7 case of the existence check by asking the device manager singleton for a control
 * under the given mac.
 */
package com.ellelor.test.bp.bean.bp_device_check_exist_bean;

import com.ellelor.communication.control.Bp7Control;
import com.ellelor.communication.manager.iHealthDevicesManager;

/**
 * @Comment Bp7设备，判断缓存中是否存在
 */
public class Bp7CheckDeviceExistBean extends BpDeviceCheckExistBaseBean {
    @Override
    public boolean isCheckBpDeviceExist(String deviceMac) {
        Bp7Control bp7Control = iHealthDevicesManager.getInstance().getBp7Control(deviceMac);
        // Any non-null control counts as present. A null result from the manager yields false.
        if(bp7Control!=null){
            return true;
        }else{
            return false;
        }
    }
}
