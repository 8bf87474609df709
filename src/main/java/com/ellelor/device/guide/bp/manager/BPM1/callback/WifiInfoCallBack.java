package com.ellelor.device.guide.bp.manager.BPM1.callback;

import com.ellelor.device.guide.bp.manager.BPM1.bean.IDPSBean;
import com.ellelor.device.guide.bp.manager.BPM1.bean.RouterBean;

import java.util.ArrayList;

/**
 * Wi-Fi信息回调
 */
public interface WifiInfoCallBack {

    /**
     * 设备连接Apmode WiFi的连接状态
     * @param state 连接码
     */
    void connectWifiInfoState(int state);
    /**
     * 经扫描后路由器的信息
     */
    void getRouters(ArrayList<RouterBean> routers);
    /**
     * 获取智能路由信息
     */
    void getIDPS(IDPSBean bean);
}
