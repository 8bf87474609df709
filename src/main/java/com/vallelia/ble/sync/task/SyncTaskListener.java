/*
 * Receives a sync task's progress percentage and its completion or failure.
 */
package com.vallelia.ble.sync.task;

public interface SyncTaskListener {
    void onComplete();
    void onProgress(int progress);
    void onFailure();
}
