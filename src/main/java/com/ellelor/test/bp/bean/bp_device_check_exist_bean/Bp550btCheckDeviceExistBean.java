/*
 * Answers the Bp550bt case of the existence check by asking the device manager singleton for a
 * control under the given mac.
 */
package com.ellelor.test.bp.bean.bp_device_check_exist_bean;

import com.ellelor.communication.control.Bp550BTControl;
import com.ellelor.communication.manager.iHealthDevicesManager;

/**
 * @Comment Bp550bt设备，判断缓存中是否存在
 */
public class Bp550btCheckDeviceExistBean extends BpDeviceCheckExistBaseBean {
    @Override
    public boolean isCheckBpDeviceExist(String deviceMac) {
        Bp550BTControl bp550BTControl = iHealthDevicesManager.getInstance().getBp550BTControl(deviceMac);
        // Any non-null control counts as present. A null result from the manager yields false.
        if(bp550BTControl!=null){
            return true;
        }else{
            return false;
        }
    }
}
