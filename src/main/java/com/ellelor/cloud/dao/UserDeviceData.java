/*
 * Holds a device description as nine strings, one int and one long, with plain getters and setters
 * and a toString that prints every field. String fields start empty rather than null, and the
 * numeric ones start at zero.
 */
package com.ellelor.cloud.dao;

public class UserDeviceData {
	String mDeviceId = new String();
	String DeviceType = new String();
	String FwVer = new String();
	String HwVer = new String();
	String Manufacture = new String();
	String ModeNumber = new String();
	String DeviceName = new String();
	String ProtocolString = new String();
	int ChangeType;
	/**
	 * Private, unlike the other fields, so same-package code must go through its getter and
	 * setter; like the others it starts empty.
	 */
	private String iHealthCloud = "";
	long TS;

	public String getmDeviceId() {
		return mDeviceId;
	}

	public void setmDeviceId(String mDeviceId) {
		this.mDeviceId = mDeviceId;
	}

	public String getDeviceType() {
		return DeviceType;
	}

	public void setDeviceType(String deviceType) {
		DeviceType = deviceType;
	}

	public String getFwVer() {
		return FwVer;
	}

	public void setFwVer(String fwVer) {
		FwVer = fwVer;
	}

	public String getHwVer() {
		return HwVer;
	}

	public void setHwVer(String hwVer) {
		HwVer = hwVer;
	}

	public String getManufacture() {
		return Manufacture;
	}

	public void setManufacture(String manufacture) {
		Manufacture = manufacture;
	}

	public String getModeNumber() {
		return ModeNumber;
	}

	public void setModeNumber(String modeNumber) {
		ModeNumber = modeNumber;
	}

	public String getDeviceName() {
		return DeviceName;
	}

	public void setDeviceName(String deviceName) {
		DeviceName = deviceName;
	}

	public String getProtocolString() {
		return ProtocolString;
	}

	public void setProtocolString(String protocolString) {
		ProtocolString = protocolString;
	}

	public int getChangeType() {
		return ChangeType;
	}

	public void setChangeType(int changeType) {
		ChangeType = changeType;
	}

	public long getTS() {
		return TS;
	}

	public void setTS(long tS) {
		TS = tS;
	}

	public String getiHealthCloud() {
		return iHealthCloud;
	}

	public void setiHealthCloud(String iHealthCloud) {
		this.iHealthCloud = iHealthCloud;
	}

	/**
	 * Lists all eleven fields in a fixed order, putting strings in single quotes and leaving
	 * numbers bare. A null string prints as the word null inside quotes, for example
	 * DeviceName='null' after setDeviceName(null). A newly added field is not printed until it is
	 * added here.
	 */
	@Override
	public String toString() {
		return "UserDeviceData{" +
				"iHealthCloud='" + iHealthCloud + '\'' +
				", mDeviceId='" + mDeviceId + '\'' +
				", DeviceType='" + DeviceType + '\'' +
				", FwVer='" + FwVer + '\'' +
				", HwVer='" + HwVer + '\'' +
				", Manufacture='" + Manufacture + '\'' +
				", ModeNumber='" + ModeNumber + '\'' +
				", DeviceName='" + DeviceName + '\'' +
				", ProtocolString='" + ProtocolString + '\'' +
				", ChangeType=" + ChangeType +
				", TS=" + TS +
				'}';
	}
}
