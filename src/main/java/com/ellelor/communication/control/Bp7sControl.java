package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;

/**
 * BP7S blood-pressure monitor (Bluetooth) with a memory of readings.
 */
public class Bp7sControl extends BpBaseControl {

    public Bp7sControl(BaseComm comm, Context context, String mac, String type) {
        super(comm, context, mac, type);
    }
}
