// Stand-in for the Wi-Fi smartlink library (com.example.smartlinklib, not served by any registry).
// The device that would pick the network name and password out of the air is not rebuilt: no module
// can answer on this machine, so each pairing attempt ends with onConnectTimeOut after the listen
// window.
package com.example.smartlinklib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.SocketException;
import java.net.UnknownHostException;

public class SmartLinkManipulator {
    public interface ConnectCallBack {
        void onConnectOk();

        void onConnect(ModuleInfo mi);

        void onConnectTimeOut();
    }

    private static final long LISTEN_MILLIS = 30_000L;
    private static SmartLinkManipulator instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String ssid;
    private String password;

    public static synchronized SmartLinkManipulator getInstence() {
        if (instance == null) {
            instance = new SmartLinkManipulator();
        }
        return instance;
    }

    public void setConnection(String ssid, String password, Context context)
            throws SocketException, UnknownHostException {
        this.ssid = ssid;
        this.password = password;
    }

    public void Startconnection(final ConnectCallBack callBack) {
        if (ssid == null) {
            throw new IllegalStateException("setConnection must come first");
        }
        handler.postDelayed(callBack::onConnectTimeOut, LISTEN_MILLIS);
    }
}
