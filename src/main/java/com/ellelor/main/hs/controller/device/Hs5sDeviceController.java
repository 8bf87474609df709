/*
 * Holds the HS5S type string and name, and isDeviceConnected returns true for any MAC without
 * looking up a control.
 */
package com.ellelor.main.hs.controller.device;

import android.content.Context;

public class Hs5sDeviceController extends DeviceController {

    public static final String DEVICE_TYPE = "HS5S";
    public static final String DEVICE_NAME = "Vista";

    public Hs5sDeviceController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        setDeviceType(DEVICE_TYPE);
    }

    @Override
    public boolean isDeviceConnected(String mac) {
        return  true;
    }
}
