/*
 * Lists the outcomes of the scale's cloud binding calls with a numeric code each: 100 for success
 * and negative numbers for the kinds of failure.
 */
package com.ellelor.main.hs.error;

/**
 * Results of the scale's cloud binding calls.
 */
public enum HsResultCode {
    HS_SUCCESS(100),
    HS_REQUEST_API_ERROR(-1),
    HS_UNKNOWN_HOST(-2),
    HS_RESPONSE_ERROR(-3),
    HS_UNBIND_FAIL(-4),
    HS_BIND_FAIL_SCALE_FULL(-5),
    HS_BIND_FAIL_ILLEGAL_CODE(-6);

    private final int code;

    HsResultCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
