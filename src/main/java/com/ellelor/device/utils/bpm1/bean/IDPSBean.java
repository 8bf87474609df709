/*
 * Holds the identity fields a BPM1 reports as plain strings, with a getter and setter for each and
 * no checks, so every field stays null until it is set. Because it is Serializable, it can be put
 * into a Bundle or Intent extra.
 */
package com.ellelor.device.utils.bpm1.bean;

/**
 * A BPM1's identity as it reports it over UDP.
 */
public class IDPSBean implements java.io.Serializable {
    /**
     * Versions and the MAC are kept as strings too, so no format or ordering is enforced here.
     */
    private String accessoryName;
    private String firmware;
    private String hardware;
    private String mac;
    private String manufacturer;
    private String modelNumber;
    private String protocolVersion;
    private String serialNumber;

    public String getAccessoryName() { return accessoryName; }
    public void setAccessoryName(String accessoryName) { this.accessoryName = accessoryName; }
    public String getFirmware() { return firmware; }
    public void setFirmware(String firmware) { this.firmware = firmware; }
    public String getHardware() { return hardware; }
    public void setHardware(String hardware) { this.hardware = hardware; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getManufacturer() { return manufacturer; }
    public void setManufacturer(String manufacturer) { this.manufacturer = manufacturer; }
    public String getModelNumber() { return modelNumber; }
    public void setModelNumber(String modelNumber) { this.modelNumber = modelNumber; }
    public String getProtocolVersion() { return protocolVersion; }
    public void setProtocolVersion(String protocolVersion) { this.protocolVersion = protocolVersion; }
    public String getSerialNumber() { return serialNumber; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
}
