package com.ellelor.db.model;

/**
 * Result of a finished firmware upgrade: 0 on success.
 */
public class DeviceFinishUpData {

	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
