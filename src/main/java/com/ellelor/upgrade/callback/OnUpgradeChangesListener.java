/*
 * Callback contract for reporting an error and device connect or disconnect events.
 */
package com.ellelor.upgrade.callback;

public interface OnUpgradeChangesListener {

    void onError();

    void onDeviceConnected();
    void onDeviceDisconnected();
}
