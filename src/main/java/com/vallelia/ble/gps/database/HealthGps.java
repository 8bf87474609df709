package com.vallelia.ble.gps.database;

/**
 * One GPS track a wristband recorded during a workout.
 */
public class HealthGps {
}
