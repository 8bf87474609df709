package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;

/**
 * KD-926 blood-pressure monitor with two users' stored readings.
 */
public class Bp926Control extends BpBaseControl {

    public Bp926Control(BaseComm comm, Context context, String mac, String type) {
        super(comm, context, mac, type);
    }
}
