package com.vallelia.ble.protocol.model;

/**
 * The device's clock reply.
 */
public class SystemTime {
}
