package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;

/**
 * BP5 blood-pressure monitor (Bluetooth), with offline measurement.
 */
public class Bp5Control extends BpBaseControl {

    public Bp5Control(BaseComm comm, Context context, String mac, String type) {
        super(comm, context, mac, type);
    }
}
