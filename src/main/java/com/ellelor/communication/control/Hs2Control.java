package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;

/**
 * HS2 scale (BLE).
 */
public class Hs2Control extends HsBaseControl {

    public Hs2Control(BaseComm comm, Context context, String mac, String type) {
        super(comm, context, mac, type);
    }
}
