package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;

/**
 * BP3M blood-pressure monitor.
 */
public class Bp3mControl extends BpBaseControl {

    public Bp3mControl(BaseComm comm, Context context, String mac, String type) {
        super(comm, context, mac, type);
    }
}
