/*
 * Answers the Bp5s case of the existence check by asking the device manager singleton for a
 * control under the given mac.
 */
package com.ellelor.test.bp.bean.bp_device_check_exist_bean;

import com.ellelor.communication.control.Bp5sControl;
import com.ellelor.communication.manager.iHealthDevicesManager;

/**
 * @Comment Bp5s设备，判断缓存中是否存在
 */
public class Bp5sCheckDeviceExistBean extends BpDeviceCheckExistBaseBean {
    @Override
    public boolean isCheckBpDeviceExist(String deviceMac) {
        Bp5sControl bp5sControl = iHealthDevicesManager.getInstance().getBp5sControl(deviceMac);
        // Any non-null control counts as present. A null result from the manager yields false.
        if(bp5sControl!=null){
            return true;
        }else{
            return false;
        }
    }
}
