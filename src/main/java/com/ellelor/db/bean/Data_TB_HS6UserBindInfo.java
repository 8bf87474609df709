/*
 * Carries one scale binding record in plain fields, with one getter and setter each and no logic
 * of its own. Date_TB_HS6MeasureResult extends it without adding fields, so both types share these
 * accessors and can be handled alike. Strings start as "" and numbers as 0, so an untouched
 * instance has no null fields.
 */
package com.ellelor.db.bean;

/**
 * One Wi-Fi scale binding row of TB_HS6UserBindInfo: the scale, its user position and firmware state.
 */
public class Data_TB_HS6UserBindInfo {

	/**
	 * The upper-case names MAC and TS also appear in the accessors getMAC, setMAC, getTS and
	 * setTS, so callers must match that casing exactly.
	 */
	private String MAC = "";
	private String model = "";
	private long TS;
	private int status;
	private int action;
	private int position;
	/**
	 * latestVersion, mandatoryupgrade, description and the two image fields are all free text;
	 * mandatoryupgrade is a String rather than a boolean, so callers compare its text instead of
	 * testing a flag.
	 */
	private String latestVersion = "";
	private String mandatoryupgrade = "";
	private String description = "";
	private String beforeImage = "";
	private String afterImage = "";
	/**
	 * changeType, agree and the other int fields start at 0 on a new instance, so a value never
	 * set cannot be told apart from an explicit 0.
	 */
	private int changeType;
	private int agree;
	private long time;
	/**
	 * timeZone is an int here, unlike the float time zone of the activity beans, so it cannot hold
	 * a fractional offset.
	 */
	private int timeZone;
	private int temperature;
	private int humidity;
	/**
	 * The accessors are spelled getiHealthCloud and setiHealthCloud, with a lower-case i after get
	 * and set, and callers must use that spelling.
	 */
	private String iHealthCloud = "";
	private int light;
	private int setWifi;

	public String getMAC() {
		return MAC;
	}

	public void setMAC(String MAC) {
		this.MAC = MAC;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public long getTS() {
		return TS;
	}

	public void setTS(long TS) {
		this.TS = TS;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getLatestVersion() {
		return latestVersion;
	}

	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}

	public String getMandatoryupgrade() {
		return mandatoryupgrade;
	}

	public void setMandatoryupgrade(String mandatoryupgrade) {
		this.mandatoryupgrade = mandatoryupgrade;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBeforeImage() {
		return beforeImage;
	}

	public void setBeforeImage(String beforeImage) {
		this.beforeImage = beforeImage;
	}

	public String getAfterImage() {
		return afterImage;
	}

	public void setAfterImage(String afterImage) {
		this.afterImage = afterImage;
	}

	public int getChangeType() {
		return changeType;
	}

	public void setChangeType(int changeType) {
		this.changeType = changeType;
	}

	public int getAgree() {
		return agree;
	}

	public void setAgree(int agree) {
		this.agree = agree;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(int timeZone) {
		this.timeZone = timeZone;
	}

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public int getHumidity() {
		return humidity;
	}

	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}

	public String getiHealthCloud() {
		return iHealthCloud;
	}

	public void setiHealthCloud(String iHealthCloud) {
		this.iHealthCloud = iHealthCloud;
	}

	public int getLight() {
		return light;
	}

	public void setLight(int light) {
		this.light = light;
	}

	public int getSetWifi() {
		return setWifi;
	}

	public void setSetWifi(int setWifi) {
		this.setWifi = setWifi;
	}
}
