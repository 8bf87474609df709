package com.vallelia.ble.protocol.model;

/**
 * The device's live readings reply.
 */
public class LiveData {
}
