package com.ellelor.communication.base.ble;

import com.ellelor.communication.base.comm.BaseComm;

import java.util.UUID;

/**
 * The BLE radio: scans, connects, reads the identity characteristics and opens the data service of
 * a device. Its events go to the BtleCallback it was made with; data goes through getBaseComm().
 */
public interface BleComm {

    void scan(boolean start);

    boolean connectDevice(String mac);

    BaseComm getBaseComm();

    void refresh(String mac);

    void commandClearCache();

    boolean Obtain(String mac, UUID service, UUID characteristic);

    boolean getService(String mac, String service, String transmit, String receive, String idps);
}
