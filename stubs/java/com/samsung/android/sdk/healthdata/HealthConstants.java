/* Stand-in for the Samsung Health SDK's HealthConstants (see HealthDataStore). */
package com.samsung.android.sdk.healthdata;

/** The property names that the app refers to by constant. */
public class HealthConstants {

    public static class Weight {
        public static final String START_TIME = "start_time";
    }

    public static class BloodPressure {
        public static final String START_TIME = "start_time";
    }
}
