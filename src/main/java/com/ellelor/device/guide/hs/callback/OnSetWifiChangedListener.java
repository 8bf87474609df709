/*
 * Passes the entered SSID and password on with setWifi, or reports that the entry was cancelled.
 */
package com.ellelor.device.guide.hs.callback;

public interface OnSetWifiChangedListener {
    void setWifi(String ssid, String pwd);
    void cancel();
}
