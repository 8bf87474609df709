/*
 * Callback contract through which a device upgrade reports connection changes, reconnect attempts,
 * progress, success, error codes and timeouts to the UI.
 */
package com.ellelor.upgrade.callback;

/**
 * <p>设备revive升级时ui改变的接口</p>
 */
public interface OnUpgradeActivityChangedListener {

    void onDeviceConnected();

    void onDeviceDisconnected();

    void onReconnect(int times);

    void onProgressValue(int progress);

    void onUpgradeSucess();

    void onUpgradeFail(int error);

    void onTransmissionTimeOut(String id);

    void onNetworkTimeOut();
}
