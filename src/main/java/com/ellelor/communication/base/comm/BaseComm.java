package com.ellelor.communication.base.comm;

import com.ellelor.communication.ins.BaseCommProtocol;

/**
 * The lowest link to a device (a BLE connection, a Bluetooth socket, a USB serial port, a Wi-Fi
 * socket): it sends raw frames and hands the frames it receives from a device to the protocol
 * registered for that device's mac.
 */
public interface BaseComm {

    void sendData(String mac, byte[] data);

    void addCommNotify(String mac, BaseCommProtocol protocol);

    void disconnect();

    void disconnect(String mac);
}
