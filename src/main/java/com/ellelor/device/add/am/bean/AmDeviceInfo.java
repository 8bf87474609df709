package com.ellelor.device.add.am.bean;

/** An activity tracker found while binding: its mac, type (AM3, AM3S, AM4, AM5) and whether it is chosen. */
public class AmDeviceInfo {
    private String deviceMac;
    private String deviceType;
    private boolean deviceSelectedFlag;

    public AmDeviceInfo(String deviceMac, String deviceType) {
        this.deviceMac = deviceMac;
        this.deviceType = deviceType;
    }

    public String getDeviceMac() { return deviceMac; }
    public String getDeviceType() { return deviceType; }
    public boolean isDeviceSelectedFlag() { return deviceSelectedFlag; }
    public void setDeviceSelectedFlag(boolean deviceSelectedFlag) { this.deviceSelectedFlag = deviceSelectedFlag; }
}
