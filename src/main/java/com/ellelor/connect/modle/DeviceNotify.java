package com.ellelor.connect.modle;

/**
 * Bus event carrying one device notification: action and JSON message from a device.
 */
public class DeviceNotify {
    private String mac;
    private String deviceType;
    private String action;
    private String message;
    private String msg;

    public void setAllData(String mac, String deviceType, String action, String message) {
        this.mac = mac;
        this.deviceType = deviceType;
        this.action = action;
        this.message = message;
    }

    public String getMac() { return mac; }
    public String getDeviceType() { return deviceType; }
    public String getAction() { return action; }
    public String getMessage() { return message; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
