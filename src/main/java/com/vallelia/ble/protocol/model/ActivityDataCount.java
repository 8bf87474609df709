package com.vallelia.ble.protocol.model;

/**
 * How many activity records the device holds.
 */
public class ActivityDataCount {
    public int count;

    @Override
    public String toString() {
        return "ActivityDataCount{count=" + count + "}";
    }
}
