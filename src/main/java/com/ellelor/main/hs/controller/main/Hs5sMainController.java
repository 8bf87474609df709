/*
 * Accepts the dispatcher's calls for the HS5S type and does nothing with them: init, notification
 * handling, device setup and disconnect all have empty bodies.
 */
package com.ellelor.main.hs.controller.main;

import android.content.Context;

import com.ellelor.connect.modle.DeviceNotify;

public class Hs5sMainController extends DeviceMainController {
    public Hs5sMainController(Context context) {
        super(context);
    }

    @Override
    protected void init() {

    }

    @Override
    public void handleDeviceNotify(DeviceNotify notify) {

    }

    @Override
    public void initDevice(String mac) {

    }

    @Override
    public void closeConnect(String mac) {

    }
}
