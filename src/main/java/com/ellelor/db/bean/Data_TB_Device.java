/*
 * Holds one device record as a mutable value object: identification and version strings, a change
 * type, a timestamp, a count, a connection state and a second firmware version string, each with a
 * plain getter and setter. Every String field starts as an empty string except fwVerNew, which
 * starts as "0.0.0". A default-built instance therefore returns no null from a getter until a
 * setter or constructor stores one.
 */
package com.ellelor.db.bean;

public class Data_TB_Device {
	
	
	private String iHealthCloud = "";
	
	private String mDeviceId = "";
	
	private String DeviceType = "";
	
	private String fwVer = "";
	
	private String hwVer ="";
	
	private String manufacture = "";
	
	private String modeNumber = "";
	
	private String deviceName = "";
	
	private String protocolString = "";
	
	private int changeType;
	
	private long ts;
	
	private int times;
	
	private int connectState;
	
	private String fwVerNew = "0.0.0";
	

	/**
	 * Relies on the field initialisers for the Strings; changeType, ts, times and connectState
	 * stay at zero.
	 */
	public Data_TB_Device() {
		super();
	}
	
	
	/**
	 * Sets every field except iHealthCloud and fwVerNew, which keep their initial values of "" and
	 * "0.0.0". connectState goes through setConnectState instead of a direct assignment. Any logic
	 * later added to that setter therefore also runs during construction, and a subclass
	 * overriding it would run before its own fields are initialised.
	 */
	public Data_TB_Device(String mDeviceId, String deviceType, String fwVer, String hwVer, String manufacture,
			String modeNumber, String deviceName, String protocolString, int changeType, long ts, int times, int connectState) {
		super();
		this.mDeviceId = mDeviceId;
		// DeviceType starts with a capital letter, so it differs from the parameter deviceType and
		// is assigned without this.
		DeviceType = deviceType;
		this.fwVer = fwVer;
		this.hwVer = hwVer;
		this.manufacture = manufacture;
		this.modeNumber = modeNumber;
		this.deviceName = deviceName;
		this.protocolString = protocolString;
		this.changeType = changeType;
		this.ts = ts;
		this.times = times;
		setConnectState(connectState);
	}


	
	public String getmDeviceId() {
		return mDeviceId;
	}


	public void setmDeviceId(String mDeviceId) {
		this.mDeviceId = mDeviceId;
	}


	public String getDeviceType() {
		return DeviceType;
	}


	public void setDeviceType(String deviceType) {
		DeviceType = deviceType;
	}


	public String getFwVer() {
		return fwVer;
	}


	public void setFwVer(String fwVer) {
		this.fwVer = fwVer;
	}


	public String getHwVer() {
		return hwVer;
	}


	public void setHwVer(String hwVer) {
		this.hwVer = hwVer;
	}



	public String getManufacture() {
		return manufacture;
	}


	public void setManufacture(String manufacture) {
		this.manufacture = manufacture;
	}


	public String getModeNumber() {
		return modeNumber;
	}


	public void setModeNumber(String modeNumber) {
		this.modeNumber = modeNumber;
	}


	public String getDeviceName() {
		return deviceName;
	}


	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}


	public String getProtocolString() {
		return protocolString;
	}


	public void setProtocolString(String protocolString) {
		this.protocolString = protocolString;
	}


	public int getChangeType() {
		return changeType;
	}


	public void setChangeType(int changeType) {
		this.changeType = changeType;
	}


	public long getTs() {
		return ts;
	}


	public void setTs(long ts) {
		this.ts = ts;
	}


	public int getTimes() {
		return times;
	}


	public void setTimes(int times) {
		this.times = times;
	}


	public int getConnectState() {
		return connectState;
	}


	public void setConnectState(int connectState) {
		this.connectState = connectState;
	}


	public String getFwVerNew() {
		return fwVerNew;
	}


	public void setFwVerNew(String fwVerNew) {
		this.fwVerNew = fwVerNew;
	}


	public String getiHealthCloud() {
		return iHealthCloud;
	}


	public void setiHealthCloud(String iHealthCloud) {
		this.iHealthCloud = iHealthCloud;
	}


	@Override
	public String toString() {
		// Wraps each String value in single quotes, so an empty string shows as '' and stands out
		// in logs from a value that holds text.
		return "Data_TB_Device{" +
				"iHealthCloud='" + iHealthCloud + '\'' +
				", mDeviceId='" + mDeviceId + '\'' +
				", DeviceType='" + DeviceType + '\'' +
				", fwVer='" + fwVer + '\'' +
				", hwVer='" + hwVer + '\'' +
				", manufacture='" + manufacture + '\'' +
				", modeNumber='" + modeNumber + '\'' +
				", deviceName='" + deviceName + '\'' +
				", protocolString='" + protocolString + '\'' +
				", changeType=" + changeType +
				", ts=" + ts +
				", times=" + times +
				", connectState=" + connectState +
				", fwVerNew='" + fwVerNew + '\'' +
				'}';
	}
}
