/*
 * Details-screen controller for PO3 devices: device removal goes to a Po3DeviceController created
 * in initDetailsController, and device notifications are ignored.
 */
package com.ellelor.mydevice.po.controller;

import android.content.Context;

import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.main.po.controller.device.Po3DeviceController;
import com.ellelor.mydevice.hs.controller.BaseDetailsController;

public class Po3DetailsFragmentController extends BaseDetailsController {
    private static final String TAG = "Po3DetailsFragmentContr";
    private Po3DeviceController deviceController;
    public Po3DetailsFragmentController(Context context, TBDevice device) {
        super(context, device);
    }

    @Override
    public void initDetailsController() {
        deviceController = new Po3DeviceController(getContext());
    }

    @Override
    public void forgetDevice() {
        // With no device bound there is no id to delete, so forgetting does nothing.
        if (getDevice() == null) {
            return;
        }
        // Deletion is keyed by the stored device id, not by the MAC.
        deviceController.deleteDevice(this.getDevice().getDeviceId());
    }

    @Override
    public void onDeviceNotify(DeviceNotify deviceNotify) {

    }
}
