package com.vallelia.ble.protocol.model;

/**
 * The device's basic information reply.
 */
public class BasicInfo {
}
