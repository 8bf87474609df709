/*
 * Callback for PO result tracking; each live reading arrives with the sending device's MAC
 * address, and there is no final-result callback.
 */
package com.ellelor.test.po.callback;

import com.ellelor.db.model.po.POLiveData;

public interface PODeviceResultListener {

    /** 收到离线数据 */
    void onOfflineDataFind();
    /** 收到在线数据 */
    void onOnlineDataFind();

    /** 实时传播数据 */
    void onLiveDataReceived(POLiveData po3LiveData, String mac);

    /** 设备连接成功 */
    void onDeviceConnected();

    /** 设备断开连接 */
    void onDeviceDisconnected();
}
