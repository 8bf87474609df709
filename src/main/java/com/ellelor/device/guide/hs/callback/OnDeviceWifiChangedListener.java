/*
 * Two-outcome callback for a device Wi-Fi change: onSuccess or onFail.
 */
package com.ellelor.device.guide.hs.callback;

public interface OnDeviceWifiChangedListener {
    void onSuccess();
    void onFail();
}
