package com.ellelor.communication.control;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ellelor.communication.manager.iHealthDeviceHs6Callback;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * Gives an HS6 (Wi-Fi scale in its setup mode) the network to join: the phone broadcasts
 * "ssid 0x1F password 0x1F mac" on UDP port 10002 once a second for up to 60 s; the scale answers
 * with its mac once it has joined. The result comes as setWifiNotify "hs6_setwifi" with
 * {"setWifiResult": true|false}.
 */
public class HS6Control {

    private static final int PORT = 10002;
    private static final int TRIES = 60;
    private final String mMac;
    private final Context mContext;
    private final String mType;
    private final iHealthDeviceHs6Callback mCallback;

    public HS6Control(String mac, Context context, String type, iHealthDeviceHs6Callback callback) {
        mMac = mac == null ? "" : mac;
        mContext = context;
        mType = type;
        mCallback = callback;
    }

    /** False when the phone is on no Wi-Fi network to share; otherwise the setup runs. */
    public boolean setWifi(final String ssid, final String password) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI) {
            return false;
        }
        new Thread("hs6-setwifi") {
            @Override
            public void run() {
                report(share(ssid, password));
            }
        }.start();
        return true;
    }

    private boolean share(String ssid, String password) {
        byte[] data = (ssid + "\u001f" + (password == null ? "" : password) + "\u001f" + mMac)
                .getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            socket.setSoTimeout(1000);
            byte[] buffer = new byte[64];
            for (int i = 0; i < TRIES; i++) {
                socket.send(new DatagramPacket(data, data.length, InetAddress.getByName("255.255.255.255"), PORT));
                try {
                    DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                    socket.receive(answer);
                    String mac = new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8).trim();
                    if (mMac.isEmpty() || mMac.equalsIgnoreCase(mac)) {
                        return true;
                    }
                } catch (SocketTimeoutException e) {
                    // no answer yet: send again
                }
            }
        } catch (IOException e) {
            android.util.Log.e("HS6Control", "setWifi " + e.getMessage());
        }
        return false;
    }

    private void report(boolean joined) {
        String message = "{\"setWifiResult\":" + joined + "}";
        mCallback.onNotify(mMac, mType, "hs6_setwifi", message);
        mCallback.setWifiNotify(mMac, "hs6_setwifi", message);
    }
}
