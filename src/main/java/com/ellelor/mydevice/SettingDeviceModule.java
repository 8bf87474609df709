/*
 * Plain holder that pairs a list of TBDevice records with a MAC string. Both fields are public and
 * also reachable through getters and setters.
 */
package com.ellelor.mydevice;

import com.ellelor.db.ormlite.ormbean.TBDevice;

import java.util.List;

public class SettingDeviceModule {
    public List<TBDevice> tbDevices;
    public String mac;

    public List<TBDevice> getTbDevices() {
        return tbDevices;
    }

    public void setTbDevices(List<TBDevice> tbDevices) {
        this.tbDevices = tbDevices;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

}
