/*
 * Reports whether the device has an active network and whether the current Wi-Fi link is on the 5
 * GHz band. getAPNType asks ConnectivityManager for the active network and collapses the answer to
 * NoNet or Net; both NetWorkIsAble overloads test that result against -1. isCurrentWifi5G reads
 * the connection's frequency directly on API 22 and later, and below that looks it up in the scan
 * results.
 */
package com.ellelor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.List;

/**
 * 功能作用：网络
 */

public class NetStatus {
    // 4G  3G 2G 联网使用
    public final static int NETWORN_4G = 4;
    public final static int NETWORN_3G = 3;
    public final static int NETWORN_2G = 2;
    public final static int NETWORN_MOBILE = 5;
    public final static int WIFI = 1;
    public final static int NoNet = -1;
    public final static int Net = 6;//联网

    public static final int CMNET = 3;
    public static final int CMWAP = 2;

    // 网络联通
    public static boolean NetWorkIsAble() {
        int networkStatus = getAPNType(UIUtils.getContext());
        // -1 is NoNet, so any other status, in practice Net, counts as connected.
        if (networkStatus != -1) {
            return true;
        } else {
            return false;
        }
    }

    // 网络联通
    public static boolean NetWorkIsAble(Context context) {
        int networkStatus = getAPNType(context);
        if (networkStatus != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param context
     * @return int 联网状态: 断网 -1  联网6
     */
    //获得当前的联网状态
    public static int getAPNType(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return NoNet;
        }
        NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
        // A network that is present but not available counts as disconnected.
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            return Net;
        } else {
            return NoNet;
        }
    }

    /**
     * @return isCurrent5GHzNetwork
     */
    public static boolean isCurrentWifi5G(WifiManager wifiManager, String bssid) {
        if (wifiManager == null)
            return false;
        boolean is5GHz = false;
        WifiInfo currentConnection = wifiManager.getConnectionInfo();
        if (Build.VERSION.SDK_INT < 22) {
            // 从扫描结果中查找当前连接的频率
            int freq = 0;
            String ssid = currentConnection.getSSID();
            if (ssid != null && ssid.length() > 2) {
                // The first and last characters, the quotes around the SSID, are stripped before
                // comparing with scan results; the length check leaves at least one character.
                String ssidTemp = ssid.substring(1, ssid.length() - 1);
                List<ScanResult> scanResults = wifiManager.getScanResults();
                for (ScanResult scanResult : scanResults) {
                    if (scanResult.SSID.equals(ssidTemp) && scanResult.BSSID.equals(bssid)) {
                        freq = scanResult.frequency;
                        break;
                    }
                }
            }
            // With no matching scan result freq stays 0, and is5GHz(0) gives false.
            return is5GHz(freq);
        } else {
            String wifiFreq = String.valueOf(currentConnection.getFrequency());
            // Only the leading digit is checked: 5180 gives "5180" and true, 2437 gives false, and
            // any other first digit leaves false.
            if (wifiFreq.startsWith("2")) {
                is5GHz = false;
            } else if (wifiFreq.startsWith("5")) {
                is5GHz = true;
            }
        }
        return is5GHz;
    }

    public static boolean is24GHz(int freq) {
        // Both bounds are exclusive: 2412 gives true, while 2400 and 2500 give false.
        return freq > 2400 && freq < 2500;
    }

    public static boolean is5GHz(int freq) {
        return freq > 4900 && freq < 5900;
    }

}
