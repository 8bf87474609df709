/*
 * Delivers the Wi-Fi state as an int and Android NetworkInfo updates.
 */
package com.ellelor.device.utils.bpm1.callback;

import android.net.NetworkInfo;

public interface WifiCallback {
    void getWifiState(int state);

    void getNetworkInfo(NetworkInfo info);
}
