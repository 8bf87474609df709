/*
 * Reports connection status with a timeout, disconnection, and reconnection to a new Wi-Fi SSID.
 */
package com.ellelor.device.utils.bpm1.callback;

public interface StatusCallBack {
    void connectStatus(int status, int outTime);

    void isDisconnect(boolean isDisconnected);

    void reconnectWifi(long longFlag, String newSSID);
}
