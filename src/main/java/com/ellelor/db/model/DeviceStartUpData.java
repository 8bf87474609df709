package com.ellelor.db.model;

/**
 * Reply to a start-upgrade request: 0 when the device accepted it.
 */
public class DeviceStartUpData {

	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
