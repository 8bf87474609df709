package com.vallelia.ble.protocol.model;

/**
 * The device's function table: what it supports.
 */
public class SupportFunctionInfo {
    /** Whether the device keeps a time line of its records. */
    public boolean timeLine;
}
