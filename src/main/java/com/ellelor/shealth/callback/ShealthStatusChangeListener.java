package com.ellelor.shealth.callback;

/**
 * Callback for S Health connection changes; message is supplied for both connected and
 * disconnected.
 */
public interface ShealthStatusChangeListener {

    /**
     * s health connect status
     *
     * @param isConnected true:  connected, false: disconnected
     */
    void connectionListener(boolean isConnected, String message);
}
