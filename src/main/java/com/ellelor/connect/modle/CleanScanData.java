package com.ellelor.connect.modle;

/**
 * Bus event asking the device list to drop (true) its scanned devices.
 */
public class CleanScanData {
    private boolean flag;

    public boolean isFlag() { return flag; }
    public void setFlag(boolean flag) { this.flag = flag; }
}
