/*
 * Holds the identity strings of one device. iHealthDevicesManager makes a fresh instance for each
 * connection, sets the mac as soon as the connection starts, and fills each accessory field as its
 * identity characteristic is read. Once the control exists, it keeps the instance per mac until
 * the link drops. getDevicesIDPS turns the accessory fields into JSON.
 */
package com.ellelor.communication.manager;

/**
 * A device's identity as read from its identity characteristics.
 */
public class IDPS {
    /**
     * Like the other accessory fields, it holds the read bytes decoded as UTF-8 and trimmed. It
     * stays null when the read gave no bytes or the characteristic was never read.
     */
    private String protoclString;
    private String accessoryName;
    private String accessoryFirmwareVersion;
    private String accessoryHardwareVersion;
    private String accessoryManufaturer;
    private String accessoryModelNumber;
    private String accessorySerialNumber;
    private String deviceName;
    /**
     * The mac exactly as the app passed it to connectDevice.
     */
    private String deviceMac;

    public String getProtoclString() { return protoclString; }
    public void setProtoclString(String s) { protoclString = s; }
    public String getAccessoryName() { return accessoryName; }
    public void setAccessoryName(String s) { accessoryName = s; }
    public String getAccessoryFirmwareVersion() { return accessoryFirmwareVersion; }
    public void setAccessoryFirmwareVersion(String s) { accessoryFirmwareVersion = s; }
    public String getAccessoryHardwareVersion() { return accessoryHardwareVersion; }
    public void setAccessoryHardwareVersion(String s) { accessoryHardwareVersion = s; }
    public String getAccessoryManufaturer() { return accessoryManufaturer; }
    public void setAccessoryManufaturer(String s) { accessoryManufaturer = s; }
    public String getAccessoryModelNumber() { return accessoryModelNumber; }
    public void setAccessoryModelNumber(String s) { accessoryModelNumber = s; }
    public String getAccessorySerialNumber() { return accessorySerialNumber; }
    public void setAccessorySerialNumber(String s) { accessorySerialNumber = s; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String s) { deviceName = s; }
    public String getDeviceMac() { return deviceMac; }
    public void setDeviceMac(String s) { deviceMac = s; }
}
