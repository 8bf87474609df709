/*
 * Gson-mapped holder for an int identifier, an on/off flag and a list of Ads entries.
 */
package com.ellelor.cloud.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Advertisement {

	private int identifier;
	/**
	 * "switch" is a Java keyword and cannot be a field name, so the annotation binds that JSON key
	 * to switchState.
	 */
	@SerializedName("switch")
	private boolean switchState;
	@SerializedName("ads")
	private List<Ads> adsList;
	
	public int getIdentifier() {
		return identifier;
	}
	public void setIdentifier(int identifier) {
		this.identifier = identifier;
	}
	public boolean isSwitchState() {
		return switchState;
	}
	public void setSwitchState(boolean switchState) {
		this.switchState = switchState;
	}
	public List<Ads> getAdsList() {
		return adsList;
	}
	public void setAdsList(List<Ads> adsList) {
		this.adsList = adsList;
	}
	
}
