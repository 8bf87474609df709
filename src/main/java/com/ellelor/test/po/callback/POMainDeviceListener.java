/*
 * Callback with the same six methods and signatures as PODeviceListener: data found, live
 * readings, measurement results and connection changes.
 */
package com.ellelor.test.po.callback;

import com.ellelor.db.model.po.POLiveData;
import com.ellelor.db.model.po.POLiveResultData;

public interface POMainDeviceListener {

    /** 收到离线数据 */
    void onOfflineDataFind();
    /** 收到在线数据 */
    void onOnlineDataFind();

    /** 实时传播数据 */
    void onLiveDataReceived(POLiveData po3LiveData);

    /** 测量结果 */
    void onLiveResultReceived(POLiveResultData liveResultData);

    /** 设备连接成功 */
    void onDeviceConnected();

    /** 设备断开连接 */
    void onDeviceDisconnected();
}
