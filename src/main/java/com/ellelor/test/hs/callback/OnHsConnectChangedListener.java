/*
 * Callbacks for a scale connecting, disconnecting or failing.
 */
package com.ellelor.test.hs.callback;

/**
 * 体脂秤连接状态回调
 */
public interface OnHsConnectChangedListener {

    /**
     * 体脂秤已连接
     */
    void onDeviceConnected();

    void onDeviceDisconnected();

    void onError();
}
