package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.wifi.iHealthDeviceBPM1Callback;
import com.ellelor.device.utils.bpm1.bean.IDPSBean;
import com.ellelor.device.utils.bpm1.bean.RouterBean;
import com.ellelor.device.utils.bpm1.callback.ConnectCallback;
import com.ellelor.device.utils.bpm1.manager.UDPManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Sets up a BPM1 (Wi-Fi blood-pressure monitor) through UDPManager: joins the BPM1's own access
 * point, reads its identity and the networks it sees, and gives it the network and cloud to use.
 * What the BPM1 answers goes to the callback as actions with JSON messages.
 */
public class Bpm1Control implements ConnectCallback {

    private static final long SCAN_TIMEOUT = 30000;
    private final String mType;
    private final iHealthDeviceBPM1Callback mCallback;
    private final UDPManager mUdp = UDPManager.getInstance();
    private String mMac = "";

    public Bpm1Control(Context context, String type, iHealthDeviceBPM1Callback callback) {
        mType = type;
        mCallback = callback;
        mUdp.init(context, (int) SCAN_TIMEOUT, this); // the heartbeat watchdog, in ms
    }

    /** Joins the access point of the BPM1 whose name holds the given mac (any BPM1 when empty). */
    public void connectDevice(String mac, long userId) {
        mMac = mac == null ? "" : mac;
        mUdp.connectWifi(mMac.isEmpty() ? mType : mMac, SCAN_TIMEOUT);
    }

    /** Joins the saved network of that name again. */
    public void connectConfiguration(String ssid) {
        mUdp.connectConfiguration(ssid, 0);
    }

    public void getIDPS() {
        mUdp.startReceive();
    }

    /** The networks come right after the identity. */
    public void getRouters() {
        mUdp.startReceive();
    }

    public void sendRouter(JSONObject router) throws JSONException {
        RouterBean bean = new RouterBean();
        bean.setSSID(router.getString("router_ssid_bpm1"));
        bean.setChannel(router.optString("router_channel_bpm1"));
        bean.setSecurity(router.optString("router_security_bpm1"));
        bean.setRSSI(router.optString("router_rssi_bpm1"));
        bean.setUrl(router.optString("router_url_bpm1"));
        bean.setPid(router.optString("router_pid_bpm1"));
        bean.setPsd(router.optString("router_pwd_bpm1"));
        mUdp.sendRouter(bean);
    }

    public void disconnect() {
        mUdp.disconnect();
    }

    /**
     * UDPManager's states go out in the SDK's numbers (BPM1Manager): on the BPM1's access point (5)
     * is connected (1), its network seen in a scan (9) is Wi-Fi scanned (15), not joined (6) is
     * connect failed (2), and Wi-Fi switching on, scanning and joining (0, 1, 2, 4) is connecting (17).
     */
    @Override
    public void connectState(int state) {
        if (state == 5) {
            state = 1;
        } else if (state == 9) {
            state = 15;
        } else if (state == 6) {
            state = 2;
        } else if (state == 0 || state == 1 || state == 2 || state == 4) {
            state = 17;
        }
        try {
            mCallback.onNewDataNotify(mMac, "action_state_bpm1", new JSONObject().put("state_number_bpm1", state).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void isDisconnect(boolean isDisconnected) {
        // true: the BPM1 saved the network and leaves its access point (set up); false: it refused
        connectState(isDisconnected ? 11 : 6);
    }

    @Override
    public void getIDPS(IDPSBean bean) {
        mMac = bean.getMac() == null ? mMac : bean.getMac();
        try {
            JSONObject o = new JSONObject().put("accessory_name_bpm1", bean.getAccessoryName())
                    .put("mac_bpm1", bean.getMac()).put("manufacturer_bpm1", bean.getManufacturer())
                    .put("modelNumber_bpm1", bean.getModelNumber()).put("protocol_version_bpm1", bean.getProtocolVersion())
                    .put("serialNumber_bpm1", bean.getSerialNumber())
                    .put("firmware_bpm1", "[" + bean.getFirmware() + "]").put("hardware_bpm1", "[" + bean.getHardware() + "]");
            mCallback.onNewDataNotify(mMac, "action_idps_bpm1", o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void getRouters(ArrayList<RouterBean> list) {
        JSONArray array = new JSONArray();
        try {
            for (RouterBean bean : list) {
                array.put(new JSONObject().put("router_ssid_bpm1", bean.getSSID())
                        .put("router_channel_bpm1", bean.getChannel()).put("router_security_bpm1", bean.getSecurity())
                        .put("router_rssi_bpm1", bean.getRSSI()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mCallback.onNewDataNotify(mMac, "action_routers_bpm1", array.toString());
    }
}
