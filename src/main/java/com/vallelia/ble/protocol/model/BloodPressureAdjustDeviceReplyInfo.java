package com.vallelia.ble.protocol.model;

/**
 * The device's reply to a blood-pressure calibration, parsed from its JSON.
 */
public class BloodPressureAdjustDeviceReplyInfo {
    /** 0 when the calibration succeeded. */
    public int status;

    public int toResult() {
        return status;
    }
}
