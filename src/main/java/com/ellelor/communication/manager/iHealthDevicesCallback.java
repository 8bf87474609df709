package com.ellelor.communication.manager;

import java.util.Map;

/**
 * Receives what iHealthDevicesManager finds and hears: scanned devices, connection states
 * (0 connecting, 1 connected, 2 disconnected, 3 connect failed) and device notifications, whose
 * message is a JSON text. All calls come on the main thread.
 */
public class iHealthDevicesCallback {

    public void onScanDevice(String mac, String deviceType, int rssi, Map manufactorData) {
    }

    public void onScanFinish() {
    }

    public void onScanError(String error, long duration) {
    }

    public void onDeviceConnectionStateChange(String mac, String deviceType, int status, int errorID,
            Map manufactorData) {
    }

    public void onDeviceNotify(String mac, String deviceType, String action, String message) {
    }
}
