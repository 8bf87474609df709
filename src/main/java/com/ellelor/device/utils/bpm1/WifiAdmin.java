/*
 * Wraps the system WifiManager, taken from the application context, and forwards Wi-Fi state and
 * network broadcasts to a WifiCallback from construction until release is called. The connection
 * queries read WifiInfo fresh on each call rather than keeping it. A new network is built with
 * createWifiInfo and passed to addNetwork. A saved network, found with isExist, is joined by its
 * id with connectConfiguration. SSIDs are stored and compared inside double quotes, the way
 * WifiConfiguration holds them.
 */
package com.ellelor.device.utils.bpm1;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.ellelor.device.utils.bpm1.callback.WifiCallback;

import java.util.List;

/**
 * The phone's Wi-Fi as the BPM1 setup uses it: state, scan, saved networks, joining the BPM1's
 * own access point, and the address of the network's gateway (the BPM1 when joined to it). Wi-Fi
 * state and network changes go to the callback.
 */
@SuppressLint("MissingPermission")
public class WifiAdmin {

    private final WifiManager mWifiManager;
    private final Context mContext;
    private BroadcastReceiver mReceiver;

    public WifiAdmin(Context context, final WifiCallback callback) {
        // The application context is used here and for the receiver, so register and unregister go
        // to the same context whatever context the caller passed.
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The filter holds only two actions, so anything else reaching this receiver is
                // the network state change.
                if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                    // WIFI_STATE_UNKNOWN stands in when the extra is absent.
                    callback.getWifiState(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN));
                } else {
                    callback.getNetworkInfo((NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO));
                }
            }
        };
        // From API 33 a runtime receiver must declare whether it is exported, and registering
        // without the flag fails there.
        if (Build.VERSION.SDK_INT >= 33) {
            context.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(receiver, filter);
        }
        mContext = context.getApplicationContext();
        // Kept so that release can unregister it; release sets it back to null.
        mReceiver = receiver;
    }

    /** Stops the Wi-Fi events to the callback; a second call does nothing. */
    public void release() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    public boolean isWifiEnabled() {
        return mWifiManager.isWifiEnabled();
    }

    public void openWifi() {
        mWifiManager.setWifiEnabled(true);
    }

    public boolean isWifiConnected() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        // A network id of -1 means no configured network is joined.
        return info != null && info.getNetworkId() != -1;
    }

    public String getSSID() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        // Never null: a missing info or SSID gives an empty string.
        return info == null || info.getSSID() == null ? "" : info.getSSID();
    }

    public WifiInfo getWifiInfo() {
        return mWifiManager.getConnectionInfo();
    }

    public void startScan() {
        mWifiManager.startScan();
    }

    public List<ScanResult> getWifiList() {
        return mWifiManager.getScanResults();
    }

    public List<WifiConfiguration> getConfiguration() {
        return mWifiManager.getConfiguredNetworks();
    }

    public void connectConfiguration(int networkId) {
        // Passing true disables the other networks, so the device tries this one.
        mWifiManager.enableNetwork(networkId, true);
    }

    public WifiConfiguration isExist(String ssid) {
        List<WifiConfiguration> list = getConfiguration();
        if (list != null) {
            for (WifiConfiguration c : list) {
                // Saved SSIDs carry double quotes, so "home" matches a stored "\"home\"". The
                // first match is returned; a null list or no match gives null.
                if (("\"" + ssid + "\"").equals(c.SSID)) {
                    return c;
                }
            }
        }
        return null;
    }

    /** An open (type 1) or WPA (other types) network with the given password. */
    public WifiConfiguration createWifiInfo(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (type == 1 || password == null) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            // Quotes mark the key as a text passphrase.
            config.preSharedKey = "\"" + password + "\"";
        }
        return config;
    }

    public boolean addNetwork(WifiConfiguration config) {
        int id = mWifiManager.addNetwork(config);
        // -1 means the system refused the config; only on success is the network enabled, with the
        // others disabled.
        return id != -1 && mWifiManager.enableNetwork(id, true);
    }

    public String getServerAddress() {
        int ip = mWifiManager.getDhcpInfo() == null ? 0 : mWifiManager.getDhcpInfo().gateway;
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
