package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;

/**
 * BP3 blood-pressure monitor on the USB serial link; the USB device is known as "000001".
 */
public class Bp3Control extends BpBaseControl {

    public Bp3Control(BaseComm comm, Context context) {
        super(comm, context, "000001", "BP3M");
    }
}
