package com.ellelor.connect.modle;

/**
 * Bus event asking to show the reconnect prompt for a device of the given user.
 */
public class ReConnectDialog {
    private String userName;
    private String mac;
    private String msg;

    public String getCurrentUser_name() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
