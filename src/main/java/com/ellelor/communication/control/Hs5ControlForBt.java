package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;

import java.nio.charset.StandardCharsets;

/**
 * HS5 scale reached over Bluetooth: gives it the Wi-Fi network it is to join (0x5A: security
 * type, SSID length, SSID, password) and reports the device's answer (1 joined) as "setWifiSuccess_hs"
 * or "setWifiFail_hs", the actions the HS5 guide waits for.
 */
public class Hs5ControlForBt extends HsBaseControl {

    static final int SET_WIFI = 0x5A;

    public Hs5ControlForBt(BaseComm comm, Context context, String mac, String type) {
        super(comm, context, mac, type);
    }

    public void setWifi(String ssid, int security, String password) {
        byte[] s = ssid.getBytes(StandardCharsets.UTF_8);
        byte[] w = password == null ? new byte[0] : password.getBytes(StandardCharsets.UTF_8);
        byte[] p = new byte[2 + s.length + w.length];
        p[0] = (byte) security;
        p[1] = (byte) s.length;
        System.arraycopy(s, 0, p, 2, s.length);
        System.arraycopy(w, 0, p, 2 + s.length, w.length);
        send(SET_WIFI, p);
    }

    @Override
    protected void onOtherCommand(int cmd, byte[] p) {
        if (cmd == SET_WIFI) {
            notifyApp(p.length > 0 && p[0] != 0 ? "setWifiSuccess_hs" : "setWifiFail_hs", null);
        }
    }
}
