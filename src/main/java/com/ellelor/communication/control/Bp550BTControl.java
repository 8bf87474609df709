package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;

/**
 * KN-550BT blood-pressure monitor (BLE) with a memory of readings.
 */
public class Bp550BTControl extends BpBaseControl {

    public Bp550BTControl(BaseComm comm, Context context, String mac, String type) {
        super(comm, context, mac, type);
    }
}
