/*
 * Single-method callback receiving a boolean restriction status, as produced by
 * AmDeviceRestrictController.
 */
package com.ellelor.connect.callback;

public interface RestrictPostStatusCallback {

    void restrictCallback(boolean status);
}
