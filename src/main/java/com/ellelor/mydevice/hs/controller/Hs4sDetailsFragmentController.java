/*
 * Details controller that also reports the name "Lite", the same as the HS4 controller, and
 * creates an Hs4sDeviceController on construction. It ignores notifications, and forgetDevice
 * deletes the device by id.
 */
package com.ellelor.mydevice.hs.controller;

import android.content.Context;

import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.main.hs.controller.device.Hs4sDeviceController;

public class Hs4sDetailsFragmentController extends BaseDetailsController{
    /**
     * Assigned inside super() by initDetailsController, so it must have no field initializer,
     * which would overwrite it.
     */
    private Hs4sDeviceController deviceController;

    public Hs4sDetailsFragmentController(Context context, TBDevice device) {
        super(context, device);
    }

    @Override
    public void initDetailsController() {
        deviceController = new Hs4sDeviceController(getContext());
    }


    @Override
    public String getDeviceNormalName() {
        return "Lite";
    }

    @Override
    public void onDeviceNotify(DeviceNotify notify) {

    }

    @Override
    public void forgetDevice() {
        if (getDevice() == null) return;
        deviceController.deleteDevice(getDevice().getDeviceId());
    }
}
