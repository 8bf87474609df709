/* Stand-in for the Samsung Health SDK's HealthDataService (see HealthDataStore). */
package com.samsung.android.sdk.healthdata;

import android.content.Context;

/** Set-up of the SDK; the stand-in needs none. */
public class HealthDataService {

    public void initialize(Context context) {
    }
}
