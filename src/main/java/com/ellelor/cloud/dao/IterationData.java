/*
 * Holds ten values, two booleans and eight strings, each behind its own getter and setter with no
 * logic between them. Nothing is initialized, so a new instance returns null for every string and
 * false for both flags until they are set.
 */
package com.ellelor.cloud.dao;

public class IterationData {
	/**
	 * Boolean fields use is-prefixed getters, so bean introspection names these properties upgrade
	 * and mandatory.
	 */
	boolean upgrade;
	String link;
	String message;
	String title;
	String cancelButtonText;
	String upgradeButtonText;
	String appSoftwareVersion;
	/**
	 * No check here ties this to upgrade, so either flag can be true without the other.
	 */
	boolean mandatory;
	String mandatoryButtonText;
	String market;

	public String getAppSoftwareVersion() {
		return appSoftwareVersion;
	}

	public void setAppSoftwareVersion(String appSoftwareVersion) {
		this.appSoftwareVersion = appSoftwareVersion;
	}

	public String getCancelButtonText() {
		return cancelButtonText;
	}

	public void setCancelButtonText(String cancelButtonText) {
		this.cancelButtonText = cancelButtonText;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public String getMandatoryButtonText() {
		return mandatoryButtonText;
	}

	public void setMandatoryButtonText(String mandatoryButtonText) {
		this.mandatoryButtonText = mandatoryButtonText;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isUpgrade() {
		return upgrade;
	}

	public void setUpgrade(boolean upgrade) {
		this.upgrade = upgrade;
	}

	public String getUpgradeButtonText() {
		return upgradeButtonText;
	}

	public void setUpgradeButtonText(String upgradeButtonText) {
		this.upgradeButtonText = upgradeButtonText;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

}
