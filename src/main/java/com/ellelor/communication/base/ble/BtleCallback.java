package com.ellelor.communication.base.ble;

import android.bluetooth.BluetoothDevice;

import java.util.List;
import java.util.UUID;

/**
 * Events of a BleComm radio. scanRecord is the text form of the advertisement (name and service
 * UUIDs).
 */
public interface BtleCallback {

    void onScanResult(BluetoothDevice device, int rssi, String scanRecord);

    void onConnectionStateChange(BluetoothDevice device, int status, int newState);

    void onServicesDiscovered(BluetoothDevice device, List<UUID> uuids, int status);

    void onCharacteristicRead(byte[] value, UUID charUuid, int status);

    /** The data service is open: commands may be sent. */
    void onServicesObtain();

    void onCharacteristicChanged(BluetoothDevice device, byte[] value);
}
