/*
 * Wraps the device manager's TS28B control object for a given MAC address so callers can start a
 * measurement, disconnect, or test whether a device is connected. Each call looks up the control
 * again, and does nothing when the MAC is empty or no control exists.
 */
package com.ellelor.main.therm.controller.device;

import android.content.Context;
import android.text.TextUtils;

import com.ellelor.communication.control.TS28BControl;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.log.LogUtils;
import com.ellelor.main.hs.controller.device.DeviceController;

public class TS28BDeviceController extends DeviceController {

    private static final String TAG = "TS28BDeviceController";

    public TS28BDeviceController(Context context) {
        super(context);
    }

    public static final String DEVICE_TYPE ="TS28B";
    public static final String DEVICE_NAME ="TS28B";

    @Override
    protected void init() {
        // Registers this controller under the TS28B type string.
        setDeviceType(DEVICE_TYPE);
    }

    public void startMeasure(String mac) {
        TS28BControl control = getTS28BControl(mac);
        if (control != null) {
            LogUtils.i(TAG, "po device startMeasure!");
            control.getMeasurement();
        }
    }

    public void disconnect(String mac) {
        TS28BControl control = getTS28BControl(mac);
        if (control != null) {
            LogUtils.i(TAG, "disconnect po device!");
            control.disconnect();

        }
    }

    /**
     * Returns null for a null or empty MAC without asking the manager, so every public method here
     * becomes a no-op for such input.
     */
    private TS28BControl getTS28BControl(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        return iHealthDevicesManager.getInstance().getTS28BControl(mac);
    }

    /**
     * Connected here means only that the manager currently returns a control for this MAC; no link
     * state is queried.
     */
    @Override
    public boolean isDeviceConnected(String mac) {
        return getTS28BControl(mac) != null;
    }
}
