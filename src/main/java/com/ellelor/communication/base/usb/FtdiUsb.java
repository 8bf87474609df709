package com.ellelor.communication.base.usb;

import android.content.Context;

/**
 * FTDI USB serial adapter (and the compatible adapters the USB manager accepts): line settings by
 * the chip's vendor requests; each read packet starts with 2 status bytes.
 */
public class FtdiUsb extends UsbSerialComm {

    private static final int OUT = 0x40;

    public FtdiUsb(Context context) {
        super(context);
    }

    @Override
    protected boolean isAdapter(int vendorId) {
        return vendorId == 1027 || vendorId == 1118 || vendorId == 1412;
    }

    @Override
    protected int statusBytes() {
        return 2;
    }

    public int createDeviceList() {
        return findDevices();
    }

    public void connectFunction() {
        if (open()) {
            control(OUT, 0, 0, 0, null); // reset
            startReading();
        }
    }

    /** Baud rate; data bits (7, 8); stop bits (1, 2); parity (0 none ... 4 space); flow (1 RTS/CTS). */
    public void SetConfig(int baud, byte dataBit, byte stopBit, byte parity, byte flowControl) {
        if (mConnection == null) {
            return;
        }
        int divisor = 3000000 / baud;
        control(OUT, 3, divisor & 0xFFFF, (divisor >> 16) & 0xFFFF, null);
        control(OUT, 4, dataBit | (parity << 8) | ((stopBit == 2 ? 2 : 0) << 11), 0, null);
        control(OUT, 2, 0, flowControl == 1 ? 0x100 : 0, null);
    }
}
