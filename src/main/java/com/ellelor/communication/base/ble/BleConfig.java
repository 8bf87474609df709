/*
 * Holds the UUID strings of a BLE device: three class constants for the data service and its
 * transmit and receive characteristics, and a BleUuid that bundles the identity characteristics
 * with those constants and keeps a list of the identity ones in read order.
 */
package com.ellelor.communication.base.ble;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * UUIDs of the device identity (IDPS) characteristics and of the data service.
 */
public class BleConfig {

    public static final String UUID_DATA_SERVICE = "636f6d2e-6a69-7561-6e2e-414d56313100";
    public static final String UUID_TRANSMIT = "7365642e-6a69-7561-6e2e-414d56313100";
    public static final String UUID_RECEIVE = "7265632e-6a69-7561-6e2e-414d56313100";

    /**
     * Each instance has its own fields and list, so a caller may change them without touching
     * other instances.
     */
    public static class BleUuid {
        public String BLE_IDPS_INFO = "0000180a-0000-1000-8000-00805f9b34fb";
        public String PROTOCOL_STRING = "00002a26-0000-1000-8000-00805f9b34fa";
        public String ACCESSORY_NAME = "00002a00-0000-1000-8000-00805f9b34fb";
        public String ACCESSORY_FIRMWARE_VERSION = "00002a26-0000-1000-8000-00805f9b34fb";
        public String ACCESSORY_HARDWARE_VERSION = "00002a27-0000-1000-8000-00805f9b34fb";
        public String ACCESSORY_MANUFA = "00002a29-0000-1000-8000-00805f9b34fb";
        public String ACCESSORY_MODEL = "00002a24-0000-1000-8000-00805f9b34fb";
        public String ACCESSORY_SERIAL = "00002a25-0000-1000-8000-00805f9b34fb";
        /**
         * These three copy the class constants when the instance is built.
         */
        public String BLE_SERVICE = UUID_DATA_SERVICE;
        public String BLE_TRANSMIT = UUID_TRANSMIT;
        public String BLE_RECEIVE = UUID_RECEIVE;
        public ArrayList<String> listUuid = new ArrayList<String>();

        /**
         * The list gets seven identity UUIDs in this order; BLE_IDPS_INFO and the three
         * data-service UUIDs are left out of it.
         */
        BleUuid() {
            listUuid.add(PROTOCOL_STRING);
            listUuid.add(ACCESSORY_NAME);
            listUuid.add(ACCESSORY_FIRMWARE_VERSION);
            listUuid.add(ACCESSORY_HARDWARE_VERSION);
            listUuid.add(ACCESSORY_MANUFA);
            listUuid.add(ACCESSORY_MODEL);
            listUuid.add(ACCESSORY_SERIAL);
        }
    }

    /** All devices share one identity layout; the discovered services only select the data service. */
    public static BleUuid getUuidString(List<UUID> uuids) {
        // The uuids argument is not read, and a new instance is built on each call, so its list
        // holds the same seven entries every time.
        return new BleUuid();
    }
}
