package com.ellelor.communication.base.wifi;

import com.ellelor.communication.base.comm.BaseComm;

/**
 * One send to a Wi-Fi device, posted to the protocol's send thread: the frame goes to the
 * device's IP through the Wi-Fi link.
 */
public class WifiSendThread implements Runnable {

    private final BaseComm mComm;
    private String mDeviceIp;
    private byte[] mData;

    public WifiSendThread(BaseComm comm) {
        mComm = comm;
    }

    public synchronized void setData(String mac, String ip, byte[] data) {
        mDeviceIp = ip;
        mData = data;
    }

    @Override
    public synchronized void run() {
        if (mData != null) {
            mComm.sendData(mDeviceIp, mData);
        }
    }
}
