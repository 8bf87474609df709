package com.vallelia.ble.gps.database;

/**
 * One point of a GPS track.
 */
public class HealthGpsItem {
}
