package com.ellelor.communication.manager;

/**
 * Answers of an HS6 (Wi-Fi scale set up through the phone) control.
 */
public class iHealthDeviceHs6Callback {

    public void onNotify(String mac, String deviceType, String action, String message) {
    }

    public void setWifiNotify(String mac, String action, String message) {
    }
}
