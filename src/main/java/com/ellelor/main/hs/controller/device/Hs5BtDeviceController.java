/*
 * Sends Wi-Fi credentials to an HS5 scale through its Bluetooth control. It reports a MAC as
 * connected when the manager holds such a control for it.
 */
package com.ellelor.main.hs.controller.device;

import android.content.Context;

import com.ellelor.communication.control.Hs5ControlForBt;
import com.ellelor.communication.manager.iHealthDevicesManager;

public class Hs5BtDeviceController extends DeviceController {

    public static final String DEVICE_TYPE = "HS5BT";

    public Hs5BtDeviceController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        setDeviceType(DEVICE_TYPE);
    }


    /**
     * The network name and password come before the MAC here, while setWifi takes the name, a
     * fixed 2, then the password.
     */
    public void setWifiData(String wifi, String password, String mac) {

        Hs5ControlForBt hs5Control = getHs5ControlForBt(mac);
        if (hs5Control != null) {
            hs5Control.setWifi(wifi, 2, password);
        }

    }


    public Hs5ControlForBt getHs5ControlForBt(String mac) {
        // There is no empty-MAC check here, unlike the other lookups; the MAC goes to the manager
        // as given.
        return iHealthDevicesManager.getInstance().getHs5ControlForBt(mac);
    }


    @Override
    public boolean isDeviceConnected(String mac) {
        Hs5ControlForBt hs5ControlForBt = getHs5ControlForBt(mac);
        if(hs5ControlForBt != null){
            return true;
        }
        return false;
    }


}
