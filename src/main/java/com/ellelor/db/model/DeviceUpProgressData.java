package com.ellelor.db.model;

/**
 * Firmware transfer progress, in percent.
 */
public class DeviceUpProgressData {

	private int progress;

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

}
