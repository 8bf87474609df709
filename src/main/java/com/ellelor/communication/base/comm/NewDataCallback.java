package com.ellelor.communication.base.comm;

/**
 * Receives one unpacked command from a device: its command id, the frame's control/state byte and
 * the parameters after the command id.
 */
public interface NewDataCallback {

    void haveNewData(int what, int stateId, byte[] command);
}
