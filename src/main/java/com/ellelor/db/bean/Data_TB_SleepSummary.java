/*
 * Holds one sleep-summary record: change type and time, phone data ID, creation time, location,
 * time zone, spent minutes, efficiency, start and end times, an is50min value and iHealthCloud. It
 * is filled either by the all-arguments constructor or by setters after the no-argument
 * constructor. Getters and toString read the values back with no checks and no derived values.
 */
package com.ellelor.db.bean;

/**
 * Unlike Data_TB_SleepPeriodReport, this class does not implement Serializable, so it cannot go
 * through Java object serialization as written.
 */
public class Data_TB_SleepSummary {
	/**
	 * Both String fields start as empty strings. The full constructor does not take iHealthCloud,
	 * so it stays empty unless setiHealthCloud is called.
	 */
	private String iHealthCloud = "";
	private String sleepsummary_PhoneDataID = "";
	/**
	 * Several declarations share one source line but remain separate fields. Every primitive is
	 * zero after the no-argument constructor.
	 */
	private int sleepsummary_ChangeType;	private long sleepsummary_LastChangeTime;
	private long sleepsummary_PhoneCreateTime;
	/**
	 * Lat and Lon are primitive double here, so they default to 0.0 and can never be null, unlike
	 * the boxed Double location fields in Data_TB_SleepPeriodReport.
	 */
	private double sleepsummary_Lat;	private double sleepsummary_Lon;	private float sleepsummary_TimeZone;
	private int sleepsummary_SpendMinutes;	private int sleepsummary_SleepEffciency;	private long sleepsummary_Endtime;
	private long sleepsummary_Startime;	private int is50min;
	public Data_TB_SleepSummary() {}
	/**
	 * Takes every field except iHealthCloud. Callers must keep the exact order, because
	 * neighbouring parameters of one type swap silently. For example, the two longs come as
	 * sleepsummary_Endtime and then sleepsummary_Startime, end before start, and reversing them
	 * still compiles.
	 */
	public Data_TB_SleepSummary(int sleepsummary_ChangeType,
			long sleepsummary_LastChangeTime, String sleepsummary_PhoneDataID,
			long sleepsummary_PhoneCreateTime, double sleepsummary_Lat,
			double sleepsummary_Lon, float sleepsummary_TimeZone,
			int sleepsummary_SpendMinutes, int sleepsummary_SleepEffciency,
			long sleepsummary_Endtime, long sleepsummary_Startime, int is50min) {
		this.sleepsummary_ChangeType = sleepsummary_ChangeType;		this.sleepsummary_LastChangeTime = sleepsummary_LastChangeTime;
		this.sleepsummary_PhoneDataID = sleepsummary_PhoneDataID;		this.sleepsummary_PhoneCreateTime = sleepsummary_PhoneCreateTime;
		this.sleepsummary_Lat = sleepsummary_Lat;		this.sleepsummary_Lon = sleepsummary_Lon;		this.sleepsummary_TimeZone = sleepsummary_TimeZone;
		this.sleepsummary_SpendMinutes = sleepsummary_SpendMinutes;		this.sleepsummary_SleepEffciency = sleepsummary_SleepEffciency;
		this.sleepsummary_Endtime = sleepsummary_Endtime;		this.sleepsummary_Startime = sleepsummary_Startime;
		this.is50min = is50min;
	} 
	public int getSleepsummary_ChangeType() {
		return sleepsummary_ChangeType;
	}
	public void setSleepsummary_ChangeType(int sleepsummary_ChangeType) {
		this.sleepsummary_ChangeType = sleepsummary_ChangeType;
	}
	public long getSleepsummary_LastChangeTime() {
		return sleepsummary_LastChangeTime;
	}
	public void setSleepsummary_LastChangeTime(long sleepsummary_LastChangeTime) {
		this.sleepsummary_LastChangeTime = sleepsummary_LastChangeTime;
	}
	public String getSleepsummary_PhoneDataID() {
		return sleepsummary_PhoneDataID;
	}
	public void setSleepsummary_PhoneDataID(String sleepsummary_PhoneDataID) {
		this.sleepsummary_PhoneDataID = sleepsummary_PhoneDataID;
	}
	public long getSleepsummary_PhoneCreateTime() {
		return sleepsummary_PhoneCreateTime;
	}
	public void setSleepsummary_PhoneCreateTime(long sleepsummary_PhoneCreateTime) {
		this.sleepsummary_PhoneCreateTime = sleepsummary_PhoneCreateTime;
	}
	public double getSleepsummary_Lat() {
		return sleepsummary_Lat;
	}
	public void setSleepsummary_Lat(double sleepsummary_Lat) {
		this.sleepsummary_Lat = sleepsummary_Lat;
	}
	public double getSleepsummary_Lon() {
		return sleepsummary_Lon;
	}
	public void setSleepsummary_Lon(double sleepsummary_Lon) {
		this.sleepsummary_Lon = sleepsummary_Lon;
	}
	public float getSleepsummary_TimeZone() {
		return sleepsummary_TimeZone;
	}
	public void setSleepsummary_TimeZone(float sleepsummary_TimeZone) {
		this.sleepsummary_TimeZone = sleepsummary_TimeZone;
	}
	public int getSleepsummary_SpendMinutes() {
		return sleepsummary_SpendMinutes;
	}
	public void setSleepsummary_SpendMinutes(int sleepsummary_SpendMinutes) {
		this.sleepsummary_SpendMinutes = sleepsummary_SpendMinutes;
	}
	public int getSleepsummary_SleepEffciency() {
		return sleepsummary_SleepEffciency;
	}
	public void setSleepsummary_SleepEffciency(int sleepsummary_SleepEffciency) {
		this.sleepsummary_SleepEffciency = sleepsummary_SleepEffciency;
	}
	public long getSleepsummary_Endtime() {
		return sleepsummary_Endtime;
	}
	public void setSleepsummary_Endtime(long sleepsummary_Endtime) {
		this.sleepsummary_Endtime = sleepsummary_Endtime;
	}
	public long getSleepsummary_Startime() {
		return sleepsummary_Startime;
	}
	public void setSleepsummary_Startime(long sleepsummary_Startime) {
		this.sleepsummary_Startime = sleepsummary_Startime;
	}
	/**
	 * is50min is a plain int, stored and returned as given; nothing in this class limits it to 0
	 * or 1.
	 */
	public int getIs50min() {
		return is50min;
	}
	public void setIs50min(int is50min) {
		this.is50min = is50min;
	}
	public String getiHealthCloud() {
		return iHealthCloud;
	}
	public void setiHealthCloud(String iHealthCloud) {
		this.iHealthCloud = iHealthCloud;
	}
	/**
	 * Prints the constructor's fields in the constructor's order, without quoting Strings; meant
	 * for logging.
	 */
	@Override
	public String toString() {
		return "Data_TB_SleepSummary [sleepsummary_ChangeType="
				+ sleepsummary_ChangeType + ", sleepsummary_LastChangeTime="
				+ sleepsummary_LastChangeTime + ", sleepsummary_PhoneDataID="
				+ sleepsummary_PhoneDataID + ", sleepsummary_PhoneCreateTime="
				+ sleepsummary_PhoneCreateTime + ", sleepsummary_Lat="
				+ sleepsummary_Lat + ", sleepsummary_Lon=" + sleepsummary_Lon
				+ ", sleepsummary_TimeZone=" + sleepsummary_TimeZone
				+ ", sleepsummary_SpendMinutes=" + sleepsummary_SpendMinutes
				+ ", sleepsummary_SleepEffciency="
				+ sleepsummary_SleepEffciency + ", sleepsummary_Endtime="
				+ sleepsummary_Endtime + ", sleepsummary_Startime="
				+ sleepsummary_Startime + ", is50min=" + is50min + "]";
	}
	
	
}
