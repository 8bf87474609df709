/*
 * Accepts the dispatcher's calls for the HS6 type and does nothing with them: init, notification
 * handling, device setup and disconnect all have empty bodies.
 */
package com.ellelor.main.hs.controller.main;

import android.content.Context;

import com.ellelor.connect.modle.DeviceNotify;

public class Hs6MainController extends DeviceMainController {
    public Hs6MainController(Context context) {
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
