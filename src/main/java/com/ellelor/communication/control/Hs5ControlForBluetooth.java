/*
 * Same Bluetooth control as its parent under type HS5BT, with the device's name kept from
 * construction.
 */
package com.ellelor.communication.control;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;

/**
 * HS5 scale reached over Bluetooth (to give it its Wi-Fi).
 */
public class Hs5ControlForBluetooth extends Hs5ControlForBt {

    private final String mName;

    public Hs5ControlForBluetooth(BaseComm comm, Context context, BluetoothDevice device) {
        // Strips colons, so AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF.
        super(comm, context, device.getAddress().replace(":", ""), "HS5BT");
        mName = device.getName();
    }

    public String getDeviceName() {
        return mName;
    }
}
