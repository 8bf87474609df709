/*
 * Callback for the main PO screen: the inherited connection events, plus the arrival of online and
 * offline data.
 */
package com.ellelor.test.po.callback;

public interface OnPOMainFragmentChangedListener extends OnPoConnectChangedListener {

    /**
     * 收到在线数据
     */
    void onCloudDataReceived();

    /**
     * 收到离线数据
     */
    void onOfflineDataReceived();
}
