package com.ellelor.connect.modle;

/**
 * Bus event with a device's upgrade state.
 */
public class DeviceUpgradeState {
    private String deviceMac;
    private String deviceType;
    private UpgradeState upgradeState;

    public String getDeviceMac() { return deviceMac; }
    public void setDeviceMac(String deviceMac) { this.deviceMac = deviceMac; }
    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public UpgradeState getUpgradeState() { return upgradeState; }
    public void setUpgradeState(UpgradeState upgradeState) { this.upgradeState = upgradeState; }
}
