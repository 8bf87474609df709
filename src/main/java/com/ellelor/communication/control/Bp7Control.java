package com.ellelor.communication.control;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;

/**
 * BP7 wrist monitor (Bluetooth): reports the arm angle before measuring.
 */
public class Bp7Control extends BpBaseControl {

    public Bp7Control(BaseComm comm, Context context, BluetoothDevice device) {
        this(comm, context, device.getAddress().replace(":", ""), "BP7");
    }

    public Bp7Control(BaseComm comm, Context context, String mac, String type) {
        super(comm, context, mac, type);
    }
}
