/*
 * Callbacks the thermometer main screen receives for connection, error and measurement events.
 */
package com.ellelor.test.therm.callback;

public interface OnThermMainFragmentChangedListener {

    void onDeviceConnected();

    void onDeviceDisconnected();

    void onError();

    void onDataReceived(String message);

}
