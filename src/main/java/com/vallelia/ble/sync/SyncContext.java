/*
 * Bundles one sync's start time, data listener, callback and finished flag.
 */
package com.vallelia.ble.sync;

public class SyncContext {
    public long startTime;
    public HealthDataListener listener;
    public SyncCallback callback;
    public boolean finished;
}
