package com.vallelia.ble.protocol.model;

/**
 * The device's battery reply.
 */
public class BatteryInfo {
}
