/*
 * Data-free callback fired when a user change is reported.
 */
package com.ellelor.mydevice.hs.controller.callback;

public interface OnHs5UserChangedListener {
    void onUserChanged();
}
