/*
 * Holds the fields of one received push message (message type, device type, device details and a
 * protocol string) as plain strings, and lets it pass between Android components as a Parcelable.
 * writeToParcel writes the nine fields in a fixed order and the Parcel constructor reads them back
 * in that same order, so the two must always change together. CREATOR is the hook Android calls to
 * rebuild single instances and arrays. Accessors do no checking, and any field may be null.
 */
package com.ellelor.push.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收到推送消息的结构实体类
 */

public class MessagePackage implements Parcelable{

    /**
     * Android finds this through the public static final field named CREATOR; it only forwards to
     * the Parcel constructor.
     */
    public static final Creator<MessagePackage> CREATOR = new Creator<MessagePackage>() {
        @Override
        public MessagePackage createFromParcel(Parcel in) {
            return new MessagePackage(in);
        }

        @Override
        public MessagePackage[] newArray(int size) {
            return new MessagePackage[size];
        }
    };
    public static final String SHARE = "SHARE_DEVICE";
    public static final String BPM1 = "BPM1";
    private String messageType;
    private String deviceType;
    private String mac;
    private String name;
    private String firvware;
    private String hardware;
    private String manufacture;
    private String modeNumber;

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirvware() {
        return firvware;
    }

    public void setFirvware(String firvware) {
        this.firvware = firvware;
    }

    public String getHardware() {
        return hardware;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public String getManufacture() {
        return manufacture;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    public String getModeNumber() {
        return modeNumber;
    }

    public void setModeNumber(String modeNumber) {
        this.modeNumber = modeNumber;
    }

    public String getProtocolString() {
        return protocolString;
    }

    public void setProtocolString(String protocolString) {
        this.protocolString = protocolString;
    }

    /**
     * Declared after its accessors but still the ninth value written and read, so it must stay
     * last in both sequences.
     */
    private String protocolString;

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A Parcel stores values with no names, so this order is the format: adding or moving a
        // field here without the same change in the constructor shifts every later value into the
        // wrong field.
        parcel.writeString(messageType);
        parcel.writeString(deviceType);
        parcel.writeString(mac);
        parcel.writeString(name);
        parcel.writeString(firvware);
        parcel.writeString(hardware);
        parcel.writeString(manufacture);
        parcel.writeString(modeNumber);
        parcel.writeString(protocolString);
    }

    /**
     * Leaves every field null, for building a message through the setters.
     */
    public MessagePackage() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote; null strings come back as null.
     */
    protected MessagePackage(Parcel in) {
        this.messageType=in.readString();
        this.deviceType=in.readString();
        this.mac=in.readString();
        this.name=in.readString();
        this.firvware=in.readString();
        this.hardware=in.readString();
        this.manufacture=in.readString();
        this.modeNumber=in.readString();
        this.protocolString=in.readString();
    }
}
