/*
 * Callback that delivers a device's battery level as a percentage.
 */
package com.ellelor.mydevice.hs.controller.callback;


public interface OnBatteryInfoReceivedListener {
    void onBatteryPercentReceived(int percent);
}
