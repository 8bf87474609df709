/*
 * Gives the TS28B details screen its device and handles forgetting it by device id through a
 * TS28BDeviceController made in initDetailsController. Device notifications are ignored.
 */
package com.ellelor.mydevice.therm.controller;

import android.content.Context;

import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.main.therm.controller.device.TS28BDeviceController;
import com.ellelor.mydevice.hs.controller.BaseDetailsController;

/**
 * Details controller for TS28B thermometers; deletion goes through TS28BDeviceController.
 */
public class Ts28bDetailsFragmentController extends BaseDetailsController {
    private TS28BDeviceController deviceController;

    public Ts28bDetailsFragmentController(Context context, TBDevice device) {
        super(context, device);
    }

    @Override
    public void initDetailsController() {
        // forgetDevice uses this field, so initDetailsController has to run before it.
        deviceController = new TS28BDeviceController(getContext());
    }

    @Override
    public void forgetDevice() {
        // With no device there is nothing to delete, and the call returns quietly.
        if (getDevice() == null) {
            return;
        }
        deviceController.deleteDevice(getDevice().getDeviceId());
    }

    @Override
    public void onDeviceNotify(DeviceNotify deviceNotify) {

    }
}
