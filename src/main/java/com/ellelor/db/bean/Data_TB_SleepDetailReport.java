/*
 * Stores one report entry as a mutable bean: IDs, a change type, several timestamps, optional
 * coordinates, a time zone, a level value and two device fields. It is filled by the no-arg
 * constructor or the thirteen-argument constructor, setters replace single values, and toString
 * prints everything. amsLat and amsLon are boxed Doubles, so unlike every other number here they
 * can be null.
 */
package com.ellelor.db.bean;

public class Data_TB_SleepDetailReport {
 
    
    private int amsChangeType;
    private long amsLastChangeTime;
    private String amsPhoneDataID;
    private long amsPhoneCreateTime;
    /**
     * Boxed Double, so both coordinates are null after the no-arg constructor. Unboxing
     * getAmsLat() into a double then throws NullPointerException, and toString prints
     * "amsLat=null".
     */
    private Double amsLat;
    private Double amsLon;
    private float amsTimeZone;
    private int amsSleepLevel;
    private String amsTimeSectionID;
    private long amsMeasureTime;
    private String amsMechineType;
    private String amsMechineDeviceID;
    private String iHealthCloud;
    
    
    /**
     * Sets the five String fields to "" but never touches amsLat and amsLon, so they stay null.
     * The int, long and float fields start at 0.
     */
    public Data_TB_SleepDetailReport() {
        this.amsPhoneDataID= new String ();
        this.amsTimeSectionID= new String ();
        this.amsMechineType= new String ();
        this.amsMechineDeviceID= new String ();
        this.iHealthCloud= new String ();
    }
    
    

    /**
     * Stores each argument as given. Primitive doubles passed for amsLat and amsLon are autoboxed,
     * and a null passed there is kept, as is a null String.
     */
    public Data_TB_SleepDetailReport(int amsChangeType, long amsLastChangeTime, String amsPhoneDataID,
			long amsPhoneCreateTime, Double amsLat, Double amsLon, float amsTimeZone, int amsSleepLevel,
			String amsTimeSectionID, long amsMeasureTime, String amsMechineType, String amsMechineDeviceID,
			String iHealthCloud) {
		super();
		this.amsChangeType = amsChangeType;
		this.amsLastChangeTime = amsLastChangeTime;
		this.amsPhoneDataID = amsPhoneDataID;
		this.amsPhoneCreateTime = amsPhoneCreateTime;
		this.amsLat = amsLat;
		this.amsLon = amsLon;
		this.amsTimeZone = amsTimeZone;
		this.amsSleepLevel = amsSleepLevel;
		this.amsTimeSectionID = amsTimeSectionID;
		this.amsMeasureTime = amsMeasureTime;
		this.amsMechineType = amsMechineType;
		this.amsMechineDeviceID = amsMechineDeviceID;
		this.iHealthCloud = iHealthCloud;
	}



	/**
	 * String concatenation turns a null amsLat, amsLon or String field into the text "null"
	 * instead of throwing. A default-constructed report therefore shows "amsLat=null",
	 * "amsLon=null" and empty Strings.
	 */
	@Override
	public String toString() {
		return "Data_TB_SleepDetailReport [amsChangeType=" + amsChangeType + ", amsLastChangeTime=" + amsLastChangeTime
				+ ", amsPhoneDataID=" + amsPhoneDataID + ", amsPhoneCreateTime=" + amsPhoneCreateTime + ", amsLat="
				+ amsLat + ", amsLon=" + amsLon + ", amsTimeZone=" + amsTimeZone + ", amsSleepLevel=" + amsSleepLevel
				+ ", amsTimeSectionID=" + amsTimeSectionID + ", amsMeasureTime=" + amsMeasureTime + ", amsMechineType="
				+ amsMechineType + ", amsMechineDeviceID=" + amsMechineDeviceID + ", iHealthCloud=" + iHealthCloud
				+ "]";
	}



	public int getAmsChangeType() {
		return amsChangeType;
	}



	public void setAmsChangeType(int amsChangeType) {
		this.amsChangeType = amsChangeType;
	}



	public long getAmsLastChangeTime() {
		return amsLastChangeTime;
	}



	public void setAmsLastChangeTime(long amsLastChangeTime) {
		this.amsLastChangeTime = amsLastChangeTime;
	}



	public String getAmsPhoneDataID() {
		return amsPhoneDataID;
	}



	public void setAmsPhoneDataID(String amsPhoneDataID) {
		this.amsPhoneDataID = amsPhoneDataID;
	}



	public long getAmsPhoneCreateTime() {
		return amsPhoneCreateTime;
	}



	public void setAmsPhoneCreateTime(long amsPhoneCreateTime) {
		this.amsPhoneCreateTime = amsPhoneCreateTime;
	}



	public Double getAmsLat() {
		return amsLat;
	}



	/**
	 * Accepts null, which restores the no-coordinate state the no-arg constructor starts in.
	 * Callers that unbox the getter must allow for it.
	 */
	public void setAmsLat(Double amsLat) {
		this.amsLat = amsLat;
	}



	public Double getAmsLon() {
		return amsLon;
	}



	public void setAmsLon(Double amsLon) {
		this.amsLon = amsLon;
	}



	public float getAmsTimeZone() {
		return amsTimeZone;
	}



	public void setAmsTimeZone(float amsTimeZone) {
		this.amsTimeZone = amsTimeZone;
	}



	public int getAmsSleepLevel() {
		return amsSleepLevel;
	}



	public void setAmsSleepLevel(int amsSleepLevel) {
		this.amsSleepLevel = amsSleepLevel;
	}



	public String getAmsTimeSectionID() {
		return amsTimeSectionID;
	}



	public void setAmsTimeSectionID(String amsTimeSectionID) {
		this.amsTimeSectionID = amsTimeSectionID;
	}



	public long getAmsMeasureTime() {
		return amsMeasureTime;
	}



	public void setAmsMeasureTime(long amsMeasureTime) {
		this.amsMeasureTime = amsMeasureTime;
	}



	public String getAmsMechineType() {
		return amsMechineType;
	}



	public void setAmsMechineType(String amsMechineType) {
		this.amsMechineType = amsMechineType;
	}



	public String getAmsMechineDeviceID() {
		return amsMechineDeviceID;
	}



	public void setAmsMechineDeviceID(String amsMechineDeviceID) {
		this.amsMechineDeviceID = amsMechineDeviceID;
	}



	/**
	 * Returns the field as stored: "" from the no-arg constructor, or whatever the last setter or
	 * constructor call supplied, null included.
	 */
	public String getiHealthCloud() {
		return iHealthCloud;
	}



	public void setiHealthCloud(String iHealthCloud) {
		this.iHealthCloud = iHealthCloud;
	}
	
   
}
