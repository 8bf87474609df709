package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;

/**
 * BP5S blood-pressure monitor.
 */
public class Bp5sControl extends BpBaseControl {

    public Bp5sControl(BaseComm comm, Context context, String mac, String type) {
        super(comm, context, mac, type);
    }

    /** Sets how the monitor works (1: measurements driven by the app). */
    public void setMode(int mode) {
        send(SET_MODE, (byte) mode);
    }
}
