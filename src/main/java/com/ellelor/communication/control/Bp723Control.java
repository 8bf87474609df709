package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;

/**
 * KD-723 blood-pressure monitor that pushes its stored readings.
 */
public class Bp723Control extends BpBaseControl {

    public Bp723Control(BaseComm comm, Context context, String mac, String type) {
        super(comm, context, mac, type);
    }
}
