/*
 * Confirm-or-cancel callback; neither method takes arguments or returns a value.
 */
package com.ellelor.test.po.callback;

public interface PoDeviceStartUpgradeListener {

    void onSureListener();

    void onCancelListener();
}
