/*
 * Receives results decoded from incoming UDP messages: ReceiveRunnable calls getIDPS, getRouters,
 * getSettings or getHeartbeatData by the message's command byte, and passes null to
 * getHeartbeatData when receiving fails.
 */
package com.ellelor.device.utils.bpm1.callback;

import com.ellelor.device.utils.bpm1.bean.HeartbeatBean;
import com.ellelor.device.utils.bpm1.bean.IDPSBean;
import com.ellelor.device.utils.bpm1.bean.RouterBean;

import java.util.ArrayList;

public interface ReceiveCallback {
    /**
     * 配置路由
     */
    void getSettings(boolean isBlind);

    /**
     * Routers 信息
     */
    void getRouters(ArrayList<RouterBean> list);

    /**
     * 心跳信息
     */
    void getHeartbeatData(HeartbeatBean bean);

    /**
     * IDPS 信息
     */
    void getIDPS(IDPSBean IDPS);

}
