/*
 * Holds the identity details of one Wi-Fi device as ten plain strings: protocol version, accessory
 * name, firmware, hardware, manufacturer, model, serial number, name, IP and MAC.
 */
package com.ellelor.communication.ins;

public class WifiIDPSData {
    /**
     * Every field starts as an empty string, so a getter called before its setter returns ""
     * rather than null.
     */
    private String protocolVersion = "";
    private String accessorName = "";
    private String firmware = "";
    private String hardware = "";
    private String manufacturer = "";
    private String modelNumber = "";
    private String serialNumber = "";
    private String deviceName = "";
    private String deviceIP = "";
    private String deviceMac = "";

    /**
     * The setters store the given value as is, with no check, so a caller may store null.
     */
    public void setProtocolVer(String str) {
        protocolVersion = str;
    }

    public String getProtocolVer() {
        return protocolVersion;
    }

    public void setAccessorName(String str) {
        accessorName = str;
    }

    public String getAccessorName() {
        return accessorName;
    }

    public void setFirmware(String str) {
        firmware = str;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setHardware(String str) {
        hardware = str;
    }

    public String getHardware() {
        return hardware;
    }

    public void setManufacturer(String str) {
        manufacturer = str;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setModelNumber(String str) {
        modelNumber = str;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public void setSerialNumber(String str) {
        serialNumber = str;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setDeviceName(String str) {
        deviceName = str;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceIP(String str) {
        deviceIP = str;
    }

    public String getDeviceIP() {
        return deviceIP;
    }

    public void setDeviceMac(String str) {
        deviceMac = str;
    }

    public String getDeviceMac() {
        return deviceMac;
    }
}
