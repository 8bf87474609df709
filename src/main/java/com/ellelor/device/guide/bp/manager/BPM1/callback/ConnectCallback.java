/*
 * Receives every numeric connection state parsed from device state notifications.
 */
package com.ellelor.device.guide.bp.manager.BPM1.callback;

/**
 * 连接状态+通信状态回调
 */
public interface ConnectCallback {
    void connectState(int state);
}
