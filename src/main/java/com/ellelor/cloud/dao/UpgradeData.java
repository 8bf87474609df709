package com.ellelor.cloud.dao;

/**
 * The cloud's answer to upgrade(): whether a newer app exists, the message to show and the kind
 * (0 optional, 1 forced).
 */
public class UpgradeData {
	boolean upgrade;
	int upgradeType;
	String message;
	String version;

	public boolean isUpgrade() {
		return upgrade;
	}

	public int getUpgradeType() {
		return upgradeType;
	}

	public String getMessage() {
		return message;
	}

	public String getVersion() {
		return version;
	}
}
