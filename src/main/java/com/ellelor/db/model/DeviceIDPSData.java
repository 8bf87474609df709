/*
 * Holds seven device identity strings as a plain mutable bean, with one getter and one setter per
 * field and no mapping annotations.
 */
package com.ellelor.db.model;

public class DeviceIDPSData {
    /**
     * Every field starts null and stays null until its setter runs, so callers reading these
     * values must allow for null.
     */
    private String accessoryname;
    private String firmwareversion;
    private String hardwareversion;
    private String manufacture;
    /**
     * Accessor names follow the lowercase field names exactly, such as getModenumber for
     * modenumber and getSerialnumber for serialnumber.
     */
    private String modenumber;
    private String serialnumber;
    private String protocolstring;

    public String getProtocolstring() {
        return protocolstring;
    }

    /**
     * Setters store the reference as given, including null or an empty string, with no trimming or
     * checks.
     */
    public void setProtocolstring(String protocolstring) {
        this.protocolstring = protocolstring;
    }

    public String getAccessoryname() {
        return accessoryname;
    }

    public void setAccessoryname(String accessoryname) {
        this.accessoryname = accessoryname;
    }

    public String getFirmwareversion() {
        return firmwareversion;
    }

    public void setFirmwareversion(String firmwareversion) {
        this.firmwareversion = firmwareversion;
    }

    public String getHardwareversion() {
        return hardwareversion;
    }

    public void setHardwareversion(String hardwareversion) {
        this.hardwareversion = hardwareversion;
    }

    public String getManufacture() {
        return manufacture;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    public String getSerialnumber() {
        return serialnumber;
    }

    public void setSerialnumber(String serialnumber) {
        this.serialnumber = serialnumber;
    }

    public String getModenumber() {
        return modenumber;
    }

    public void setModenumber(String modenumber) {
        this.modenumber = modenumber;
    }
}
