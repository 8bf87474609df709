/*
 * Details controller that reports the name "Lite" and creates an Hs4DeviceController on
 * construction. It ignores device notifications, and forgetDevice deletes the device by id through
 * that controller.
 */
package com.ellelor.mydevice.hs.controller;

import android.content.Context;

import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.main.hs.controller.device.Hs4DeviceController;

public class Hs4DetailsFragmentController extends BaseDetailsController{
    /**
     * Assigned inside super() by initDetailsController, so it must have no field initializer,
     * which would overwrite it.
     */
    private Hs4DeviceController deviceController;

    public Hs4DetailsFragmentController(Context context, TBDevice device) {
        super(context, device);
    }

    @Override
    public void initDetailsController() {
        deviceController = new Hs4DeviceController(getContext());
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
