/* Stand-in for the Samsung Health SDK's HealthConnectionErrorResult (see HealthDataStore). */
package com.samsung.android.sdk.healthdata;

/** Why a connection failed. */
public class HealthConnectionErrorResult {

    private final int errorCode;

    public HealthConnectionErrorResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
