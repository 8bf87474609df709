/*
 * Decides whether a device needs a firmware upgrade by comparing the cloud firmware version with
 * the device's reported one.
 */
package com.ellelor.upgrade.utils;

import com.ellelor.db.model.DeviceCloudUpgradeResult;
import com.ellelor.db.model.DeviceUpInfoData;

public class SDKUpgradeController {

    private final String TAG = SDKUpgradeController.class.getSimpleName();

    /**
     * 判断是否需要升级固件
     * @param result
     * @param data
     * @return
     */
    public static boolean needUpGrade(DeviceCloudUpgradeResult result, DeviceUpInfoData data) {
        // Both arguments are dereferenced without checks, so neither may be null.
        int update = result.firWareVersion.compareTo(data.getFirmwareVersion());
        // Only a cloud version ordering strictly after the device's returns true; equal versions
        // give false.
        return update > 0;
    }


}
