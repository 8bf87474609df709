/*
 * Looks up, by mac alone, the control that iHealthDevicesManager holds for a device and passes the
 * upgrade query or the stop request to it; a mac with no control reads as not upgrading, and a
 * stop for it does nothing.
 */
package com.ellelor.communication.manager;

import com.ellelor.communication.control.BaseControl;

/**
 * Asks a connected device's control whether it is taking firmware, and stops that.
 */
public class iHealthDevicesUpgradeManager {

    private static final iHealthDevicesUpgradeManager INSTANCE = new iHealthDevicesUpgradeManager();

    public static iHealthDevicesUpgradeManager getInstance() {
        return INSTANCE;
    }

    public boolean isUpgradeState(String mac, String type) {
        BaseControl control = iHealthDevicesManager.getInstance().getControl(mac);
        return control != null && control.isUpgradeState();
    }

    public void stopUpgrade(String mac, String type) {
        BaseControl control = iHealthDevicesManager.getInstance().getControl(mac);
        if (control != null) {
            control.stopUpgrade();
        }
    }
}
