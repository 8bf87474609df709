package com.ellelor.db.model;

import java.io.Serializable;

/**
 * The cloud's newest firmware for one device, kept by mac while an upgrade is prepared.
 */
public class FirmwareVersionData implements Serializable {
	private String firmwareVersion = "";

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}
}
