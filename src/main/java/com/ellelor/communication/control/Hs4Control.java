package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;

/**
 * HS4 body scale (BLE), upgradable over its link.
 */
public class Hs4Control extends HsBaseControl implements UpDeviceControl {

    public Hs4Control(BaseComm comm, Context context, String mac, String type) {
        super(comm, context, mac, type);
    }
}
