package com.ellelor.bus.Bean;

/**
 * Bus event: Bluetooth was switched on (flag true) or off.
 */
public class BlueToothEnable {
    private String msg;
    private boolean flag;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
