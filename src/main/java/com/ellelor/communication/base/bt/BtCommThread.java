/*
 * Drives the link to one classic-Bluetooth device. The constructor takes both socket streams
 * first, so if it throws, no thread exists. run() reads chunks and passes each to whichever
 * protocol is registered at that moment, dropping chunks that arrive before addCommNotify. When
 * reading stops, it closes the socket and broadcasts the disconnect. sendData writes on the
 * caller's thread.
 */
package com.ellelor.communication.base.bt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.ins.BaseCommProtocol;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * The link to one classic-Bluetooth device: reads its socket on this thread and hands each chunk
 * to the device's protocol; writes frames to the socket. A read error closes the link and
 * broadcasts the disconnect.
 */
public class BtCommThread extends Thread implements BaseComm {

    private final Context mContext;
    private final BluetoothDevice mDevice;
    private final BluetoothSocket mSocket;
    private final InputStream mIn;
    private final OutputStream mOut;
    /**
     * Volatile, so the reading thread sees a protocol that another thread set.
     */
    private volatile BaseCommProtocol mProtocol;

    public BtCommThread(Context context, BluetoothDevice device, BluetoothSocket socket) throws IOException {
        mContext = context;
        mDevice = device;
        mSocket = socket;
        mIn = socket.getInputStream();
        mOut = socket.getOutputStream();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[256];
        try {
            int n;
            while ((n = mIn.read(buffer)) > 0) {
                // The field is read once, so a concurrent change cannot null it between the check
                // and the call.
                BaseCommProtocol protocol = mProtocol;
                if (protocol != null) {
                    // Copies exactly n bytes, because the next read reuses the buffer.
                    protocol.unPackageData(Arrays.copyOf(buffer, n));
                }
            }
        } catch (IOException e) {
            android.util.Log.i("BtCommThread", "link closed: " + e.getMessage());
        }
        // Reached on end of stream or on a read error. Closing the socket from another thread also
        // ends a blocked read, so a local disconnect leads here too.
        disconnect();
        // The mac is sent without colons, so "00:11:22:33:44:55" becomes "001122334455".
        mContext.sendBroadcast(new Intent("com.ellelor.msg.btdevicemanager.bt.disconnect")
                .putExtra("com.ellelor.msg.devicemanager.mac", mDevice.getAddress().replace(":", ""))
                .putExtra("com.ellelor.msg.devicemanager.name", mDevice.getName()));
    }

    @Override
    public void sendData(String mac, byte[] data) {
        try {
            mOut.write(data);
            mOut.flush();
        } catch (IOException e) {
            // Closing the socket ends the read loop, so a failed write also leads to the
            // broadcast.
            disconnect();
        }
    }

    @Override
    public void addCommNotify(String mac, BaseCommProtocol protocol) {
        mProtocol = protocol;
    }

    @Override
    public void disconnect() {
        try {
            mSocket.close();
        } catch (IOException e) {
            android.util.Log.i("BtCommThread", "close: " + e.getMessage());
        }
    }

    @Override
    public void disconnect(String mac) {
        // The mac is not read, because this thread serves a single device.
        disconnect();
    }
}
