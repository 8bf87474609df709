package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;

/**
 * Blood-pressure monitor of the standard BLE blood-pressure profile.
 */
public class BPContinuaControl extends BpBaseControl {

    public BPContinuaControl(BaseComm comm, Context context, String mac, String type) {
        super(comm, context, mac, type);
    }
}
