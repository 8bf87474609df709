package com.ellelor.connect.modle;

/**
 * Bus event with the user's answer to the reconnect prompt.
 */
public class DeviceReConnect {
    private boolean flag;

    public boolean isFlag() { return flag; }
    public void setFlag(Boolean flag) { this.flag = flag != null && flag; }
}
