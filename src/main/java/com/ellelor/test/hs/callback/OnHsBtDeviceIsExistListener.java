package com.ellelor.test.hs.callback;

/**
 * 当前蓝牙设备是否存在监听
 */
public interface OnHsBtDeviceIsExistListener {

    /**
     * 已绑定设备状态改变回调
     * @param deviceMac         设备的mac
     * @param isExist           该设备是否已经绑定
     */
    void existStateChanged(String deviceMac, boolean isExist);
}
