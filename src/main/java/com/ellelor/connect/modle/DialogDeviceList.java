package com.ellelor.connect.modle;

import java.util.HashMap;

/**
 * Bus event for the scanned-device list: one device (mac, type), a map of scanned AM devices, or
 * whether the list dialog may show; the tag says which.
 */
public class DialogDeviceList {
    private String mac;
    private String deviceType;
    private String tag;
    private HashMap<String, String> hashMap;
    private boolean enableDialog;

    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public HashMap<String, String> getHashMap() { return hashMap; }
    public void setHashMap(HashMap<String, String> hashMap) { this.hashMap = hashMap; }
    public boolean isEnableDialog() { return enableDialog; }
    public void setEnableDialog(boolean enableDialog) { this.enableDialog = enableDialog; }
}
