/*
 * Callback told the mac and type of a device once connected.
 */
package com.ellelor.test.bp.callback;

/**
 * Description:血压引导回调接口
 */
public interface BpGuideListener {
    void onDeviceConnected(String mac, String deviceType);
}
