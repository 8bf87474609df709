/*
 * Callbacks fired by DeviceDetailsBPController with battery readings, offline-mode state and
 * connection changes.
 */
package com.ellelor.mydevice.bp.callback;

public interface DeviceDetailsBPListener {

    public void onBattery(String mac, int battery, int isPercent);

    public void onOfflineStatus(boolean isOnlineStatus);

    public void onDeviceConnectChange();

}
