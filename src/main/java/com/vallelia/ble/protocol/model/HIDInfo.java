package com.vallelia.ble.protocol.model;

/**
 * The device's HID (media key) pairing reply.
 */
public class HIDInfo {
}
