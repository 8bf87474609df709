/*
 * Delivers the device's parsed IDPS data, the Wi-Fi router list, and a notice that the Wi-Fi link
 * has dropped.
 */
package com.ellelor.device.utils.bpm1.callback;

import com.ellelor.device.utils.bpm1.bean.IDPSBean;
import com.ellelor.device.utils.bpm1.bean.RouterBean;

import java.util.ArrayList;

public interface WifiInfoCallBack {
    /**
     * IDPS 信息
     */
    void getIDPS(IDPSBean idpsBean);

    /**
     * WiFi列表
     */
    void getRouters(ArrayList<RouterBean> routerBeans);

    /**
     * WiFi断连
     */
    void wifiDisconnect();
}
