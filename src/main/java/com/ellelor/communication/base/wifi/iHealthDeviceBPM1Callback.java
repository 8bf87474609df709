package com.ellelor.communication.base.wifi;

/**
 * Answers of a BPM1 (Wi-Fi blood-pressure monitor) during its setup.
 */
public interface iHealthDeviceBPM1Callback {

    void onNewDataNotify(String mac, String action, String message);
}
