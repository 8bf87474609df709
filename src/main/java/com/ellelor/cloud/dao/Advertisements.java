/*
 * Wrapper holding a version number, a "switch" flag and a list of Advertisement objects.
 */
package com.ellelor.cloud.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Advertisements {

	private int version;
	
	private List<Advertisement> advertisements;
	
	@SerializedName("switch")
	private boolean switchState;

	/**
	 * The getter returns the stored list itself and the setter keeps the caller's reference, so a
	 * change made through either one is seen by both.
	 */
	public List<Advertisement> getAdvertisements() {
		return advertisements;
	}

	public void setAdvertisements(List<Advertisement> advertisements) {
		this.advertisements = advertisements;
	}

	public boolean isSwitchState() {
		return switchState;
	}

	public void setSwitchState(boolean switchState) {
		this.switchState = switchState;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
	
}
