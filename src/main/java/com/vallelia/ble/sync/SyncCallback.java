/*
 * Reports a sync's progress value and its end as complete, error or cancel.
 */
package com.vallelia.ble.sync;

public interface SyncCallback {

    void onProgress(int progress);

    void onComplete();

    void onError();

    void onCancel();
}
