/*
 * Lets the device details screen handle TS28B thermometers. isBelongTo selects this manager for a
 * device type. getDeviceDetailsFragment builds a Ts28bDetailsFragment carrying the device as its
 * argument, and getDeviceNormalName supplies the device's label.
 */
package com.ellelor.mydevice.therm.controller;

import android.content.Context;
import android.os.Bundle;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.mydevice.hs.controller.callback.IDeviceDetailsManager;
import com.ellelor.mydevice.hs.view.DeviceDetailsFragment;
import com.ellelor.mydevice.therm.view.Ts28bDetailsFragment;

/**
 * Details of the thermometers (TS28B) for the device details screen, like PoDetailsManager.
 */
public class ThermDetailsManager extends BaseController implements IDeviceDetailsManager {
    public ThermDetailsManager(Context context) {
        super(context);
    }

    @Override
    protected void init() {

    }

    @Override
    public boolean isBelongTo(String deviceType) {
        // A substring match, so any type containing "TS28B" qualifies; null never does.
        return deviceType != null && deviceType.contains("TS28B");
    }

    @Override
    public DeviceDetailsFragment getDeviceDetailsFragment(TBDevice device) {
        DeviceDetailsFragment deviceDetailsFragment = new Ts28bDetailsFragment();
        Bundle bundle = new Bundle();
        // Stored under "device_arg_key", the key the reading side must also use; putSerializable
        // requires TBDevice to be Serializable.
        bundle.putSerializable("device_arg_key", device);
        deviceDetailsFragment.setArguments(bundle);
        return deviceDetailsFragment;
    }

    /** Thermometers show their stored device name, as in the device list. */
    @Override
    public String getDeviceNormalName(TBDevice device) {
        // A device without a name gives an empty string instead of null.
        return device.getDeviceName() == null ? "" : device.getDeviceName();
    }
}
