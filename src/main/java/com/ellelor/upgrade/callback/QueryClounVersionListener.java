/*
 * Callback contract for a cloud firmware query: whether a newer version exists, network failure
 * and download outcome.
 */
package com.ellelor.upgrade.callback;

public interface QueryClounVersionListener {
    /**
     * 是否有新版本
     * @param isHaveNew
     */
    void isHaveNewFirmwareVersion(boolean isHaveNew);
    void networkOnFailure();
    void downloadFailure();
    void downloadCompleted();
}
