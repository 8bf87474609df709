package com.vallelia.ble.protocol.model;

/**
 * The device's software version summary reply.
 */
public class DeviceSummarySoftVersionInfo {
}
