package com.vallelia.ble.protocol.model;

/**
 * The device's notification switches reply.
 */
public class NoticeSwitchInfo {
}
