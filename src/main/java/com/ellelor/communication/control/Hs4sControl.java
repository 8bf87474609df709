package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;

/**
 * HS4S body-composition scale (Bluetooth), upgradable over its link.
 */
public class Hs4sControl extends HsBaseControl implements UpDeviceControl {

    public Hs4sControl(BaseComm comm, Context context, String mac, String type) {
        super(comm, context, mac, type);
    }
}
