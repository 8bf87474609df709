/*
 * Reports the end of a cloud bind: onComplete on success, onError with a numeric code.
 */
package com.ellelor.device.guide.hs.callback;

public interface OnCloudDeviceBindListener {
    void onComplete();
    void onError(int code);
}
