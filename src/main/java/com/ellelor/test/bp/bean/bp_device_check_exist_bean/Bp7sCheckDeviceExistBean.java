/*
 * Answers the Bp7s case of the existence check by asking the device manager singleton for a
 * control under the given mac.
 */
package com.ellelor.test.bp.bean.bp_device_check_exist_bean;

import com.ellelor.communication.control.Bp7sControl;
import com.ellelor.communication.manager.iHealthDevicesManager;

/**
 * @Comment Bp7s设备，判断缓存中是否存在
 */
public class Bp7sCheckDeviceExistBean extends BpDeviceCheckExistBaseBean {
    @Override
    public boolean isCheckBpDeviceExist(String deviceMac) {
        Bp7sControl sBp7sControl = iHealthDevicesManager.getInstance().getBp7sControl(deviceMac);
        // Any non-null control counts as present. A null result from the manager yields false.
        if(sBp7sControl!=null){
            return true;
        }else{
            return false;
        }
    }
}
