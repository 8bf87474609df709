/* Stand-in for the Samsung Health SDK's HealthDeviceManager (see HealthDataStore). */
package com.samsung.android.sdk.healthdata;

/** Gives the phone itself as the source device of the records it writes. */
public class HealthDeviceManager {

    private final HealthDataStore store;

    public HealthDeviceManager(HealthDataStore store) {
        this.store = store;
    }

    public HealthDevice getLocalDevice() {
        return new HealthDevice("local:" + store.packageName());
    }
}
