package com.ellelor.connect.modle;

/**
 * Bus event about device connections: a scan request (msg "scan_device_action"), a connect or
 * disconnect request ("connect_device_action"), an auto-update state
 * ("connect_device_update_status") or a device's connection status (1 connected, 2 disconnected,
 * 3 failed).
 */
public class DeviceConnectModel {
    public String mac;
    public String deviceType;
    public int status;
    private String msg;
    private String username;
    private long deviceTypeNum;
    private boolean scan;
    private boolean connect;
    private boolean changeUser;
    private boolean updateAuto;

    public DeviceConnectModel() {
    }

    public DeviceConnectModel(String mac, String deviceType, int status) {
        this.mac = mac;
        this.deviceType = deviceType;
        this.status = status;
    }

    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public long getDeviceTypeNum() { return deviceTypeNum; }
    public void setDeviceTypeNum(long deviceTypeNum) { this.deviceTypeNum = deviceTypeNum; }
    public boolean isScan() { return scan; }
    public void setScan(boolean scan) { this.scan = scan; }
    public boolean isConnect() { return connect; }
    public void setConnect(boolean connect) { this.connect = connect; }
    public boolean isChangeUser() { return changeUser; }
    public void setChangeUser(boolean changeUser) { this.changeUser = changeUser; }
    public boolean isUpdateAuto() { return updateAuto; }
    public void setUpdateAuto(boolean updateAuto) { this.updateAuto = updateAuto; }
}
