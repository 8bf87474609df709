package com.vallelia.ble.protocol.model;

/**
 * The device's serial number reply.
 */
public class SNInfo {
}
