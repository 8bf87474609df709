package com.vallelia.ble.protocol.model;

/**
 * The device's do-not-disturb settings, parsed from its JSON reply.
 */
public class NotDisturbPara {
}
