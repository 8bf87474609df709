/*
 * Callback contract for a connection that reports the connection state as an int, whether the link
 * is disconnected, and the parsed IDPS data and router list.
 */
package com.ellelor.device.utils.bpm1.callback;

import com.ellelor.device.utils.bpm1.bean.IDPSBean;
import com.ellelor.device.utils.bpm1.bean.RouterBean;

import java.util.ArrayList;

public interface ConnectCallback {

    /**
     * 连接状态
     */
    void connectState(int state);

    /**
     * 是否断开连接
     */
    void isDisconnect(boolean isDisconnected);

    /**
     * IDPS 信息
     */
    void getIDPS(IDPSBean bean);

    /**
     * Routers 信息
     */
    void getRouters(ArrayList<RouterBean> list);

}
