/*
 * Flips the device WiFi radio through WifiManager, turning it off when enabled and on otherwise,
 * then returns false.
 */
package com.ellelor.device.guide;

import android.content.Context;
import android.net.wifi.WifiManager;

public class DeviceNetTools
{
  public static boolean isOpenWiFi(Context mContext)
  {
    WifiManager mWifiManager = (WifiManager) mContext.getSystemService("wifi");
    if (mWifiManager.isWifiEnabled())
    {
      mWifiManager.setWifiEnabled(false);
    }
    else
    {
      mWifiManager.setWifiEnabled(true);
    }
    return false;
  }
}
