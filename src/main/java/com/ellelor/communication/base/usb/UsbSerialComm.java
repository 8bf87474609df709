package com.ellelor.communication.base.usb;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.ins.BaseCommProtocol;

import java.util.Arrays;

/**
 * A USB serial adapter as the link to the BP3 on it: opens the first adapter of the subclass's
 * vendors, writes frames to its bulk OUT endpoint and reads its bulk IN endpoint on a thread,
 * handing what it reads to the protocol. Subclasses set the line (baud, bits, parity) in their
 * chip's own control requests.
 */
public abstract class UsbSerialComm implements BaseComm {

    protected final UsbManager mManager;
    protected UsbDevice mDevice;
    protected UsbDeviceConnection mConnection;
    private UsbInterface mInterface;
    private UsbEndpoint mIn;
    private UsbEndpoint mOut;
    private volatile BaseCommProtocol mProtocol;
    private volatile boolean reading;

    protected UsbSerialComm(Context context) {
        mManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    /** Whether this chip class drives the adapter with that vendor id. */
    protected abstract boolean isAdapter(int vendorId);

    /** Bytes a read packet starts with that are the chip's status, not data. */
    protected int statusBytes() {
        return 0;
    }

    /** Finds the adapters on the bus; returns how many there are. */
    protected int findDevices() {
        int n = 0;
        for (UsbDevice device : mManager.getDeviceList().values()) {
            if (isAdapter(device.getVendorId())) {
                if (mDevice == null) {
                    mDevice = device;
                }
                n++;
            }
        }
        return n;
    }

    protected boolean open() {
        if (mDevice == null || !mManager.hasPermission(mDevice)) {
            return false;
        }
        mConnection = mManager.openDevice(mDevice);
        if (mConnection == null) {
            return false;
        }
        mInterface = mDevice.getInterface(0);
        mConnection.claimInterface(mInterface, true);
        for (int i = 0; i < mInterface.getEndpointCount(); i++) {
            UsbEndpoint e = mInterface.getEndpoint(i);
            if (e.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                if (e.getDirection() == UsbConstants.USB_DIR_IN) {
                    mIn = e;
                } else {
                    mOut = e;
                }
            }
        }
        return mIn != null && mOut != null;
    }

    protected void startReading() {
        if (reading || mConnection == null) {
            return;
        }
        reading = true;
        final UsbDeviceConnection connection = mConnection;
        final UsbEndpoint in = mIn;
        new Thread("usb-serial") {
            @Override
            public void run() {
                byte[] buffer = new byte[in.getMaxPacketSize()];
                while (reading) {
                    int n = connection.bulkTransfer(in, buffer, buffer.length, 200);
                    BaseCommProtocol protocol = mProtocol;
                    if (n > statusBytes() && protocol != null) {
                        protocol.unPackageData(Arrays.copyOfRange(buffer, statusBytes(), n));
                    }
                }
            }
        }.start();
    }

    protected int control(int requestType, int request, int value, int index, byte[] data) {
        return mConnection.controlTransfer(requestType, request, value, index, data, data == null ? 0 : data.length, 500);
    }

    public void disConnectFunction() {
        reading = false;
        if (mConnection != null) {
            mConnection.releaseInterface(mInterface);
            mConnection.close();
            mConnection = null;
        }
    }

    @Override
    public void sendData(String mac, byte[] data) {
        if (mConnection != null && mOut != null) {
            mConnection.bulkTransfer(mOut, data, data.length, 500);
        }
    }

    @Override
    public void addCommNotify(String mac, BaseCommProtocol protocol) {
        mProtocol = protocol;
    }

    @Override
    public void disconnect() {
        disConnectFunction();
    }

    @Override
    public void disconnect(String mac) {
        disConnectFunction();
    }
}
