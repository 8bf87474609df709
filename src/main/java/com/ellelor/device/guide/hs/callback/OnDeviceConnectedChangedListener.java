/*
 * Reports a device's MAC address and type string when it connects or disconnects.
 */
package com.ellelor.device.guide.hs.callback;

public interface OnDeviceConnectedChangedListener {
    void onConnected(String mac, String deviceType);
    void onDisconnected(String mac, String deviceType);
}
