/*
 * Mutable holder for the display values of one device row: the connected and not-connected labels,
 * the type and MAC text, the group title, and two drawable resource ids for the icon.
 * SettingMyDeviceAdapter.setLogic fills one instance per row and setData reads it back. The title
 * and image fields are public and also have accessors.
 */
package com.ellelor.mydevice;

public class SetDeviceStatusDate {
    private String isNotConnect;
    private String isConnect;
    private String deviceType;
    private String deviceMac;
    public String title;
    /**
     * Both image fields hold drawable resource ids. They stay 0 when never set, as happens for a
     * device type that matches no family in setLogic.
     */
    public int imageConnected;
    public int imageNotConnected;

    public String getIsNotConnect() {
        return isNotConnect;
    }

    public void setIsNotConnect(String isNotConnect) {
        this.isNotConnect = isNotConnect;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getIsConnect() {
        return isConnect;
    }

    public void setIsConnect(String isConnect) {
        this.isConnect = isConnect;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageConnected() {
        return imageConnected;
    }

    public void setImageConnected(int imageConnected) {
        this.imageConnected = imageConnected;
    }

    public int getImageNotConnected() {
        return imageNotConnected;
    }

    public void setImageNotConnected(int imageNotConnected) {
        this.imageNotConnected = imageNotConnected;
    }

}
