/* Stand-in for the Samsung Health SDK's HealthDevice (see HealthDataStore). */
package com.samsung.android.sdk.healthdata;

/** A device that records come from. */
public class HealthDevice {

    private final String uuid;

    HealthDevice(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
