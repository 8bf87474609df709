/*
 * Reports the first failing Bluetooth or location precondition as a bracketed label, checking in
 * order the Bluetooth switch, Bluetooth permission, location switch and location permission;
 * returns an empty string when all of them pass.
 */
package com.vallelia.ble.stat.log;

import com.vallelia.ble.utils.BleStateChecker;

public class BleStatusText {

    public static String getBleStatusMessage() {
        String statusMsg = "";
        if (!BleStateChecker.isBluetoothEnabled()) {
            statusMsg= "[蓝牙开关:关]";
        } else if (!BleStateChecker.hasBluetoothPermission()) {
            statusMsg="[蓝牙权限:无]";
        } else if (!BleStateChecker.isLocationEnabled()) {
            statusMsg = "[定位开关:关]";
        } else if (!BleStateChecker.hasLocationPermission()) {
            statusMsg = "[定位权限:无]";
        }
        return statusMsg;
    }
}
