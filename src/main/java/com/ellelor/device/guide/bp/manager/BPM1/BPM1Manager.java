/*
 * Wraps one device SDK control object behind a lazily created singleton. It forwards requests
 * (router scan, identity query, connection, router registration) to that control and turns the
 * control's string notifications back into typed callbacks. init must run first, because every
 * forwarding method quietly does nothing while the control is null. Notifications arrive through
 * onNewDataNotify, which parses the JSON message by action name and hands the result to whichever
 * of the three listener fields are set. disconnect clears the control, the listeners and the
 * singleton, so the next getInstance builds a fresh manager.
 */
package com.ellelor.device.guide.bp.manager.BPM1;

import android.content.Context;
import android.util.Log;

import com.ellelor.communication.base.wifi.iHealthDeviceBPM1Callback;
import com.ellelor.communication.control.Bpm1Control;
import com.ellelor.device.guide.bp.manager.BPM1.bean.IDPSBean;
import com.ellelor.device.guide.bp.manager.BPM1.bean.RouterBean;
import com.ellelor.device.guide.bp.manager.BPM1.callback.ConnectCallback;
import com.ellelor.device.guide.bp.manager.BPM1.callback.StatusCallback;
import com.ellelor.device.guide.bp.manager.BPM1.callback.WifiInfoCallBack;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BPM1管理类
 */
public class BPM1Manager implements iHealthDeviceBPM1Callback {

    private static final String TAG = "BPM1Manager";

    /**
     * BPM1的sdk
     */
    private static Bpm1Control bpm1Control;

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed manager.
     */
    private static volatile BPM1Manager instance;

    /**
     * Each state notification goes to all three listeners, but router lists and identity data go
     * only to wifiInfoCallBack. A null field is simply skipped.
     */
    private ConnectCallback connectCallback;
    private WifiInfoCallBack wifiInfoCallBack;
    private StatusCallback statusCallback;


    /**
     * BPM1的WiFi名称前缀
     */
    public static final String BPM1_WIFI_TAG = "iHealth-BPM1";

    /**
     * 未连接
     */
    public static final int BPM1_DISCONNECTED = 5;

    /**
     * 连接中
     */
    public static final int BPM1_IS_CONNECTING = 17;

    /**
     * 已停止Wi-Fi扫描，尝试连接指定的Wi-Fi
     */
    public static final int BPM1_CONNECT_WIFI_SPECIFIED = 13;

    /**
     * 已扫描Wi-Fi
     */
    public static final int BPM1_WIFI_SCANNED = 15;

    /**
     * 未指定的Wi-Fi扫描结束
     */
    public static final int BPM1_SCANING_WIFI_SPECIFIED = 14;

    /**
     * 未连接指定的Wi-Fi而连接扫描到的Wi-Fi，作为备选看看智能路由是否能生效
     */
    public static final int BPM1_SCANED_WIFI_SPECIFIED = 16;

    /**
     * 智能路由获取成功
     */
    public static final int BPM1_SETUP_SUCCESS = 11;

    /**
     * 指定的Wi-Fi连接智能路由失败
     */
    public static final int BPM1_CONNECT_FAILED = 2;

    /**
     * 密码错误
     */
    public static final int BPM1_PASSWORD_ERROR = 9;

    /**
     * 动态主机配置协议（DHCP）错误
     */
    public static final int BPM1_DHCP_ERROR = 10;

    /**
     * 智能路由初始化超时
     */
    public static final int BPM1_CONNECT_TIMEOUT = 3;

    /**
     * 无线接入点（AP）不存在
     */
    public static final int BPM1_NOT_FOUND = 4;

    /**
     * iHealth-BPM1路由不能发现指定路由
     */
    public static final int BPM1_CANNOT_FOUND_ROUTER = 8;

    /**
     * 正在切换通道
     */
    public static final int BPM1_SWITCH_CHANNEL = 7;

    /**
     * 不能切换通道
     */
    public static final int BPM1_DONOT_SWITCH_CHANNEL = 6;

    /**
     * 智能路由连接Wi-Fi失败
     */
    public static final int BPM1_CONNECTION_FAILED = 12;

    /**
     * 已连接到应用中
     */
    public static final int BPM1_CONNECTED = 1;

    /**
     * 获取BPM1单例对象
     *
     * @return BPM1单例
     */
    public static BPM1Manager getInstance() {
        // The first check avoids locking once the manager exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating a manager.
        if (instance == null) {
            synchronized (BPM1Manager.class) {
                if (instance == null) {
                    instance = new BPM1Manager();
                }
            }
        }
        return instance;
    }

    /**
     * 默认私有构造函数
     */
    private BPM1Manager() {
    }

    /**
     * 初始化BPM1
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // Later calls keep the existing control. The control gets this manager as its notification
        // receiver, so its notifications reach whichever instance was current at the first init.
        if (bpm1Control == null) {
            bpm1Control = new Bpm1Control(context, "BPM1", this);
        }
    }

    /**
     * 设置监听
     * @param connectCallback 连接回调
     */
    public void setConnectCallback(ConnectCallback connectCallback) {
        // Setting a listener replaces the previous one, and passing null stops that listener's
        // notifications. The same holds for the two setters below.
        this.connectCallback = connectCallback;
    }

    public void setWifiInfoCallBack(WifiInfoCallBack wifiInfoCallBack) {
        this.wifiInfoCallBack = wifiInfoCallBack;
    }

    public void setStatusCallback(StatusCallback statusCallback) {
        this.statusCallback = statusCallback;
    }

    /**
     * 扫描路由
     */
    public void getRouters() {
        // Like every request method here, this does nothing and reports nothing before init or
        // after disconnect.
        if (bpm1Control != null) {
            bpm1Control.getRouters();
        }
    }

    /**
     * 获取身份信息
     */
    public void getIDPS() {
        if (bpm1Control != null) {
            bpm1Control.getIDPS();
        }
    }

    /**
     * 连接智能路由
     * @param macAddress 设备地址
     * @param userID 用户ID
     */
    public void connectDevice(String macAddress, long userID) {
        if (bpm1Control != null) {
            bpm1Control.connectDevice(macAddress, userID);
        }
    }

    /**
     * 连接智能路由
     * @param macAddress 设备地址
     */
    public void connectConfiguration(String macAddress) {
        if (bpm1Control != null) {
            bpm1Control.connectConfiguration(macAddress);
        }
    }

    /**
     * 连接Wi-Fi以及路由注册
     * @param bean 路由bean
     */
    public void sendRouter(RouterBean bean) {
        // Uses the same router_*_bpm1 keys that the router-list notification carries for SSID,
        // channel, security and RSSI. It adds URL, pid and password from the bean. If any put
        // throws, nothing is sent and the error is only printed.
        if (bpm1Control != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("router_ssid_bpm1", bean.getSSID());
                jsonObject.put("router_channel_bpm1", bean.getChannel());
                jsonObject.put("router_security_bpm1", bean.getSecurity());
                jsonObject.put("router_rssi_bpm1", bean.getRSSI());
                jsonObject.put("router_url_bpm1", bean.getUrl());
                jsonObject.put("router_pid_bpm1", bean.getPid());
                jsonObject.put("router_pwd_bpm1", bean.getPsd());
                bpm1Control.sendRouter(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭sdk
     */
    public void disconnect() {
        if (bpm1Control != null) {
            // The control is told to disconnect before its reference is dropped, because after
            // that no request can reach it.
            bpm1Control.disconnect();
            bpm1Control = null;
        }
        connectCallback = null;
        wifiInfoCallBack = null;
        statusCallback = null;
        // Callers still holding the old manager can call its methods, but every request is skipped
        // because the shared control is now null.
        instance = null;
    }


    /**
     * 通知返回数据
     * @param mac 设备地址
     * @param action 动作类型
     * @param message json数据
     */
    @Override
    public void onNewDataNotify(String mac, String action, String message) {
        // Actions not listed here are ignored.
        switch (action) {
            case "action_state_bpm1":
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // If the key is missing or not an integer, getInt throws and none of the
                    // listeners hears about this state. Otherwise the same number reaches all set
                    // listeners in a fixed order: connection, Wi-Fi info, status.
                    int num = jsonObject.getInt("state_number_bpm1");

                    if (connectCallback != null) {
                        connectCallback.connectState(num);
                    }

                    if (wifiInfoCallBack != null) {
                        wifiInfoCallBack.connectWifiInfoState(num);
                    }

                    if (statusCallback != null) {
                        statusCallback.connectState(num);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "action_idps_bpm1":
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // Logs the raw identity message before any field is read.
                    Log.i(TAG, "BpProfile.ACTION_IDPS_BPM1: " + message);
                    IDPSBean idpsBean = new IDPSBean();
                    // Each getString throws on a missing key. Then the catch below skips delivery,
                    // so no partially filled bean reaches the listener.
                    idpsBean.setAccessoryName(jsonObject.getString("accessory_name_bpm1"));
                    idpsBean.setMac(jsonObject.getString("mac_bpm1"));
                    idpsBean.setManufacturer(jsonObject.getString("manufacturer_bpm1"));
                    idpsBean.setModelNumber(jsonObject.getString("modelNumber_bpm1"));
                    idpsBean.setProtocolVersion(jsonObject.getString("protocol_version_bpm1"));
                    idpsBean.setSerialNumber(jsonObject.getString("serialNumber_bpm1"));

                    // The list arrives as one bracketed string. For example "[A,B]" loses its
                    // brackets and splits into {"A","B"}. A space after a comma stays on the next
                    // element, so "[A, B]" gives {"A"," B"}. "[]" gives an array with one empty
                    // string.
                    String firmwares = jsonObject.getString("firmware_bpm1");
                    firmwares = firmwares.replace("[", "");
                    firmwares = firmwares.replace("]", "");
                    String hardwares = jsonObject.getString("hardware_bpm1");
                    hardwares = hardwares.replace("[", "");
                    hardwares = hardwares.replace("]", "");

                    String[] firmEs = firmwares.split(",");
                    String[] hardEs = hardwares.split(",");

                    idpsBean.setFirmware(firmEs);
                    idpsBean.setHardware(hardEs);

                    // Identity data is delivered only to the Wi-Fi info listener.
                    if (wifiInfoCallBack != null) {
                        wifiInfoCallBack.getIDPS(idpsBean);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "action_routers_bpm1":
                try {
                    // The message must be a JSON array. An empty array still delivers an empty
                    // list. One malformed element aborts the whole scan result, so no partial list
                    // is delivered.
                    JSONArray jsonArray = new JSONArray(message);

                    ArrayList<RouterBean> routers = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        RouterBean bean = new RouterBean();
                        // Only SSID, channel, security and RSSI are read from the scan. URL, pid
                        // and password are not filled here, so the caller must set them before
                        // passing a bean to sendRouter.
                        bean.setSSID(jsonObject.getString("router_ssid_bpm1"));
                        bean.setChannel(jsonObject.getString("router_channel_bpm1"));
                        bean.setSecurity(jsonObject.getString("router_security_bpm1"));
                        bean.setRSSI(jsonObject.getString("router_rssi_bpm1"));
                        routers.add(bean);
                    }

                    if (wifiInfoCallBack != null) {
                        wifiInfoCallBack.getRouters(routers);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
