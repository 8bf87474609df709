/*
 * Details controller for the HS3 scale. It creates an Hs3DeviceController on construction, ignores
 * device notifications and keeps the base display name (the device type). forgetDevice deletes the
 * device by id through that controller.
 */
package com.ellelor.mydevice.hs.controller;

import android.content.Context;

import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.main.hs.controller.device.Hs3DeviceController;

public class Hs3DetailsFragmentController extends BaseDetailsController {
    /**
     * Assigned inside super() by initDetailsController, so it carries no initializer.
     */
    private Hs3DeviceController deviceController;

    public Hs3DetailsFragmentController(Context context, TBDevice device) {
        super(context, device);
    }

    @Override
    public void initDetailsController() {
        deviceController = new Hs3DeviceController(getContext());
    }

    @Override
    public void forgetDevice() {
        if (getDevice() == null) return;
        deviceController.deleteDevice(getDevice().getDeviceId());
    }

    @Override
    public void onDeviceNotify(DeviceNotify notify) {

    }
}
