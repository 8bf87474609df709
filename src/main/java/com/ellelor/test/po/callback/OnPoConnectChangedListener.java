/*
 * Callback for device connect, disconnect and error events; none of its methods receives a
 * payload.
 */
package com.ellelor.test.po.callback;

public interface OnPoConnectChangedListener {

    /**
     * 连接成功
     */
    void onDeviceConnected();

    /**
     * 断开连接
     */
    void onDeviceDisconnected();

    /**
     * 发生错误
     */
    void onError();
}
