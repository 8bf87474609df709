/*
 * Receives the same numeric states as the other state listener and nothing else.
 */
package com.ellelor.device.guide.bp.manager.BPM1.callback;

/**
 * 只有连接状态回调
 */
public interface StatusCallback {
    void connectState(int state);
}
