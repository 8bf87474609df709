/*
 * Holds one record of daily sport totals as a mutable bean. Callers either build it with the
 * no-arg constructor and fill it through the setters, or pass all seventeen values to the full
 * constructor. No method checks, derives or links any values: each getter returns its field as
 * stored, each setter overwrites it, and toString renders every field on one line.
 */
package com.ellelor.db.bean;

/**
 * 运动每日总计
 *
 */
public class Data_TB_SportDailybase {
	
	private int amountSelect ;// 总次数  
	private float amountSportTime ;// 总的运动时间
	private long inputTimeStamp ;// 插入时间戳
	private double Lat ;
	private double Lon ;
	private int sourceKind ;
	/**
	 * Starts as a non-null empty string, as do the other String fields, so a bean from the no-arg
	 * constructor returns "" rather than null until a setter runs.
	 */
	private String PhoneDataID = new String();// 手机端唯一ID
	private String sportName = new String();// 运动名称
	private String SourceID = new String();// 用户ID
	private long SportStartTime ;// 开始时间
	private long SportEndTime ;// 结束时间
	private long timeStamp ;// 当前时间戳
	private float totalCalore ;// 总卡路里
	private float unitCalore;
	private String iHealthCloud = new String();
	private int changeType ;
	private float TimeZone ;// 时区
	
	
	/**
	 * Numeric fields keep Java's zero defaults and String fields keep their empty initial values.
	 */
	public Data_TB_SportDailybase() {
		super();
	}

	/**
	 * Copies the arguments in parameter order with no checks, so null strings replace the empty
	 * defaults and a start time after the end time is accepted.
	 */
	public Data_TB_SportDailybase(int amountSelect, float amountSportTime,
			long inputTimeStamp, double lat, double lon, int sourceKind,
			String phoneDataID, String sportName, String sourceID,
			long sportStartTime, long sportEndTime, long timeStamp,
			float totalCalore, float unitCalore, String iHealthCloud,
			int changeType, float timeZone) {
		super();
		this.amountSelect = amountSelect;
		this.amountSportTime = amountSportTime;
		this.inputTimeStamp = inputTimeStamp;
		// No "this." is needed because the capitalised field names differ from the lowercase
		// parameters; renaming a parameter to match its field would turn this into a
		// self-assignment that leaves the field unchanged.
		Lat = lat;
		Lon = lon;
		this.sourceKind = sourceKind;
		PhoneDataID = phoneDataID;
		this.sportName = sportName;
		SourceID = sourceID;
		SportStartTime = sportStartTime;
		SportEndTime = sportEndTime;
		this.timeStamp = timeStamp;
		this.totalCalore = totalCalore;
		this.unitCalore = unitCalore;
		this.iHealthCloud = iHealthCloud;
		this.changeType = changeType;
		TimeZone = timeZone;
	}

	@Override
	public String toString() {
		// Lists fields in declaration order. A null String prints as "null", and floats use Java's
		// default form, for example 12.5, so a new field must be added here by hand.
		return "Data_TB_SportDailybase [amountSelect=" + amountSelect
				+ ", amountSportTime=" + amountSportTime + ", inputTimeStamp="
				+ inputTimeStamp + ", Lat=" + Lat + ", Lon=" + Lon
				+ ", sourceKind=" + sourceKind + ", PhoneDataID=" + PhoneDataID
				+ ", sportName=" + sportName + ", SourceID=" + SourceID
				+ ", SportStartTime=" + SportStartTime + ", SportEndTime="
				+ SportEndTime + ", timeStamp=" + timeStamp + ", totalCalore="
				+ totalCalore + ", unitCalore=" + unitCalore + ", iHealthCloud="
				+ iHealthCloud + ", changeType=" + changeType + ", TimeZone="
				+ TimeZone + "]";
	}

	public int getAmountSelect() {
		return amountSelect;
	}
	public void setAmountSelect(int amountSelect) {
		this.amountSelect = amountSelect;
	}
	public float getAmountSportTime() {
		return amountSportTime;
	}
	public void setAmountSportTime(float amountSportTime) {
		this.amountSportTime = amountSportTime;
	}
	public long getInputTimeStamp() {
		return inputTimeStamp;
	}
	public void setInputTimeStamp(long inputTimeStamp) {
		this.inputTimeStamp = inputTimeStamp;
	}
	public double getLat() {
		return Lat;
	}
	public void setLat(double lat) {
		Lat = lat;
	}
	public double getLon() {
		return Lon;
	}
	public void setLon(double lon) {
		Lon = lon;
	}
	public int getSourceKind() {
		return sourceKind;
	}
	public void setSourceKind(int sourceKind) {
		this.sourceKind = sourceKind;
	}
	public String getPhoneDataID() {
		return PhoneDataID;
	}
	public void setPhoneDataID(String phoneDataID) {
		PhoneDataID = phoneDataID;
	}
	public String getSportName() {
		return sportName;
	}
	public void setSportName(String sportName) {
		this.sportName = sportName;
	}
	public String getSourceID() {
		return SourceID;
	}
	public void setSourceID(String sourceID) {
		SourceID = sourceID;
	}
	public long getSportStartTime() {
		return SportStartTime;
	}
	public void setSportStartTime(long sportStartTime) {
		SportStartTime = sportStartTime;
	}
	public long getSportEndTime() {
		return SportEndTime;
	}
	public void setSportEndTime(long sportEndTime) {
		SportEndTime = sportEndTime;
	}
	public long getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
	public float getTotalCalore() {
		return totalCalore;
	}
	/**
	 * totalCalore is not computed from unitCalore, so setting one leaves the other as it was.
	 */
	public void setTotalCalore(float totalCalore) {
		this.totalCalore = totalCalore;
	}

	public float getUnitCalore() {
		return unitCalore;
	}

	public void setUnitCalore(float unitCalore) {
		this.unitCalore = unitCalore;
	}

	public String getiHealthCloud() {
		return iHealthCloud;
	}

	public void setiHealthCloud(String iHealthCloud) {
		this.iHealthCloud = iHealthCloud;
	}

	public int getChangeType() {
		return changeType;
	}

	public void setChangeType(int changeType) {
		this.changeType = changeType;
	}

	public float getTimeZone() {
		return TimeZone;
	}

	/**
	 * Only the raw offset is stored; SportStartTime, SportEndTime and the timestamps are not
	 * adjusted when it changes.
	 */
	public void setTimeZone(float timeZone) {
		TimeZone = timeZone;
	}
	
}
