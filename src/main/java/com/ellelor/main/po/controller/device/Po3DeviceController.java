/*
 * Drives a PO3 oximeter by its MAC address. Each command looks up the device's control object in
 * the shared device manager and, if one exists, logs and forwards the call to start measuring,
 * read stored history or disconnect. An empty MAC, or a device with no control object, turns each
 * command into a silent no-op. isDeviceConnected uses the same lookup, and init tags the
 * controller with the type string PO3.
 */
package com.ellelor.main.po.controller.device;

import android.content.Context;
import android.text.TextUtils;

import com.ellelor.communication.control.Po3Control;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.log.LogUtils;
import com.ellelor.main.hs.controller.device.DeviceController;

public class Po3DeviceController extends DeviceController {


    public static final String DEVICE_NAME = "Air";
    public static final String DEVICE_TYPE = "PO3";


    private static final String TAG = "Po3DeviceController";


    public Po3DeviceController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        setDeviceType(DEVICE_TYPE);
    }

    public void startMeasure(String mac) {
        Po3Control po3Cintroller = getPo3Cintroller(mac);
        if (po3Cintroller != null) {
            LogUtils.i(TAG, "po device startMeasure!");
            po3Cintroller.startMeasure();
        }
    }

    public void getOfflineData(String mac) {
        Po3Control po3Cintroller = getPo3Cintroller(mac);
        if (po3Cintroller != null) {
            LogUtils.i(TAG, "get po offline data!!");
            po3Cintroller.getHistoryData();
        }
    }

    public void disconnect(String mac) {
        Po3Control po3Cintroller = getPo3Cintroller(mac);
        if (po3Cintroller != null) {
            LogUtils.i(TAG, "disconnect po device!");
            po3Cintroller.disconnect();
        }
    }


    /**
     * Returns null for a null or empty MAC without asking the manager. Otherwise it returns the
     * manager's answer, which can itself be null when no such device is held.
     */
    private Po3Control getPo3Cintroller(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        return iHealthDevicesManager.getInstance().getPo3Control(mac);
    }

    /**
     * True whenever the manager holds a control object for the MAC; an empty MAC counts as not
     * connected.
     */
    @Override
    public boolean isDeviceConnected(String mac) {
        return getPo3Cintroller(mac)!=null;
    }
}
