/*
 * Integer codes for a device's state: connected, disconnected, or connection failed.
 */
package com.ellelor.mydevice;

public class DeviceConnectState {

    //连接的
    public static final int CONNECTED = 1;

    public static final int DISCONNECT = 2;
    public static final int CONNECT_FAIL = 3;
}
