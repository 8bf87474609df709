package com.ellelor.connect.modle;

/**
 * Bus event asking to connect one scanned device.
 */
public class DeviceConnect {
    private String mac;
    private String deviceType;

    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }

    @Override
    public String toString() {
        return "DeviceConnect{mac=" + mac + ", deviceType=" + deviceType + "}";
    }
}
