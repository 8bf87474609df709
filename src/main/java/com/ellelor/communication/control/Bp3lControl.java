package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;

/**
 * BP3L blood-pressure monitor (BLE).
 */
public class Bp3lControl extends BpBaseControl {

    public Bp3lControl(BaseComm comm, Context context, String mac, String type) {
        super(comm, context, mac, type);
    }
}
