package com.ellelor.communication.control;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;

/**
 * HS3 scale (Bluetooth), bound to the user id it was connected for.
 */
public class Hs3Control extends HsBaseControl {

    public Hs3Control(BaseComm comm, Context context, BluetoothDevice device, int userId) {
        this(comm, context, device.getAddress().replace(":", ""), "HS3");
    }

    public Hs3Control(BaseComm comm, Context context, String mac, String type) {
        super(comm, context, mac, type);
    }
}
