package com.ellelor.communication.base.usb;

import android.content.Context;

/**
 * Prolific PL2303 USB serial adapter: the line is set with the CDC SET_LINE_CODING request, at
 * 57600 baud, 8 data bits, 1 stop bit, no parity.
 */
public class Pl2303Usb extends UsbSerialComm {

    private static final int BAUD = 57600;

    public Pl2303Usb(Context context) {
        super(context);
    }

    @Override
    protected boolean isAdapter(int vendorId) {
        return vendorId == 0x067B;
    }

    public void initSerialPort() {
        findDevices();
    }

    /** Opens and sets the line; negative when there is no adapter or no permission for it. */
    public int setSerialPort() {
        if (!open()) {
            return -1;
        }
        byte[] coding = {(byte) BAUD, (byte) (BAUD >> 8), (byte) (BAUD >> 16), (byte) (BAUD >> 24), 0, 0, 8};
        return control(0x21, 0x20, 0, 0, coding) < 0 ? -1 : 0;
    }

    /** Raises DTR and RTS so the device talks. */
    public void openUsbSerial() {
        control(0x21, 0x22, 0x03, 0, null);
    }

    public void readUsbSerialThread() {
        startReading();
    }
}
