/*
 * Looks up an HS3 scale's control by MAC and uses it to start an offline data sync. Finding a
 * control also serves as the connection test. Disconnect does nothing here.
 */
package com.ellelor.main.hs.controller.device;

import android.content.Context;
import android.text.TextUtils;

import com.ellelor.communication.control.Hs3Control;
import com.ellelor.communication.manager.iHealthDevicesManager;

public class Hs3DeviceController extends DeviceController {

    public static final String DEVICE_TYPE = "HS3";
    public static final String DEVICE_NAME = "HS3";

    public Hs3DeviceController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        setDeviceType(DEVICE_TYPE);
    }

    /**
     * Public, unlike the other lookups in this package, so callers can reach the control directly;
     * returns null for an empty MAC without asking the manager.
     */
    public Hs3Control getHs3Controller(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        return iHealthDevicesManager.getInstance().getHs3Control(mac);
    }

    // 空实现
    public void disconnect(String mac) {
    }

    /**
     * 同步离线数据
     */
    public void getOfflineData(String mac) {
        Hs3Control hs3Control = getHs3Controller(mac);
        if (hs3Control != null) {
            hs3Control.getOfflineData();
        }
    }

    @Override
    public boolean isDeviceConnected(String mac) {
        Hs3Control hs3Control = getHs3Controller(mac);
        // A found control is the whole connection test; no command is sent.
        return hs3Control != null;
    }
}
