/*
 * Maps an upgrade-info JSON object to fields through Gson @SerializedName keys, and implements
 * Serializable so the object can be passed whole. Strings start as "" and ints as 0.
 */
package com.ellelor.db.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Upgrade information a device reports: its model, hardware and firmware versions, whether it allows an upgrade (flag) and its state.
 */
public class DeviceUpInfoData implements Serializable {

	/**
	 * Gson fills deviceMode from this dotted key, not from "deviceMode", so the JSON must use that
	 * exact name.
	 */
	@SerializedName("device.upgrade.mode")
	private String deviceMode = "";
	/**
	 * mode and status have no annotation, so Gson matches them by field name; mode is separate
	 * from deviceMode.
	 */
	private String mode = "";
	@SerializedName("device.upgrade.type")
	private String type = "";
	@SerializedName("device.upgrade.hardware.version")
	private String hardwareVersion = "";
	@SerializedName("device.upgrade.firmware.version")
	private String firmwareVersion = "";
	/**
	 * flag stays 0 when the key is missing, because Gson leaves fields it does not find at their
	 * initial values.
	 */
	@SerializedName("device.upgrade.permission.flag")
	private int flag;
	private int status;

	public String getDeviceMode() {
		return deviceMode;
	}

	public void setDeviceMode(String deviceMode) {
		this.deviceMode = deviceMode;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getHardwareVersion() {
		return hardwareVersion;
	}

	public void setHardwareVersion(String hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
