package com.ellelor.communication.base.ble;

import com.ellelor.communication.base.comm.NewDataCallback;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Joins the frames of one reply (A0, length, flow, sequence, device type, payload..., checksum)
 * and hands the command id (first payload byte) and its parameters to the callbacks. The low nibble
 * of the flow byte counts the frames still to come, so a reply is complete when it reaches 0.
 */
public class BleUnpackageData {

    private final List<NewDataCallback> callbacks = new CopyOnWriteArrayList<NewDataCallback>();
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    public void addBleCommCallback(NewDataCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void unPackageData(byte[] frame) {
        int flow = frame[2] & 0xFF;
        // type byte at 4, payload from 5 up to the checksum
        pending.write(frame, 5, frame.length - 6);
        if ((flow & 0x0F) != 0 && flow != 0xF0) {
            return;
        }
        byte[] payload = pending.toByteArray();
        pending.reset();
        if (payload.length == 0) {
            return;
        }
        int what = payload[0] & 0xFF;
        byte[] params = Arrays.copyOfRange(payload, 1, payload.length);
        for (NewDataCallback callback : callbacks) {
            callback.haveNewData(what, frame[4] & 0xFF, params);
        }
    }
}
