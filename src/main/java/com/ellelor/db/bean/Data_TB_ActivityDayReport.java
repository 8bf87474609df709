/*
 * Holds the values of one TB_ActivityDayReport row in 29 mutable fields and does nothing beyond
 * storing and returning them. An object is built in one of two ways: empty through the no-argument
 * constructor and then filled through setters, or all at once through the all-fields constructor.
 * toString prints every field. No value is checked, so anything passed in is kept as given,
 * including null for the String and Double fields.
 */
package com.ellelor.db.bean;

/**
 * <p>  
 * 功能介绍：TB_ActivityDayReport表对应的数据实体类
 * </p>  
 */
public class Data_TB_ActivityDayReport {
	/**
	 * A primitive field left unset by the no-argument constructor keeps its Java default: 0 for
	 * int and long, 0.0f for float.
	 */
	private int amalChangeType,amalCurrentBMR,amalStepCalories;
	private long amalLastChangeTime,amalPhoneCreateTime,amalCommentTS;
	private String amalPhoneDataID,amalCity,amalWeather,amalTemp,amalHumidity,amalVisibility;
	private String amalCommentPic,amalComment,amalMechineType,amalMechineDeviceID,iHealthCloud;
	/**
	 * These are boxed Double, not double, so they can be null, and they are null after the
	 * no-argument constructor; unboxing a null into a double throws NullPointerException.
	 */
	private Double amalLat, amalLon;
	private float amalTimeZone,amalCalories,amalPlanCalories;
	private int amalStepLength,amalSteps,amalPlanSteps,amalMood,amalActivity;
	private long amalMeasureTime;
	private float amalComLocation;
	
	public Data_TB_ActivityDayReport(){
		
		// Each of the 11 String fields starts as an empty string, so getters on a fresh object
		// return "" instead of null; amalLat and amalLon are not set here and stay null.
		amalPhoneDataID = new String();
		amalCity = new String();
		amalWeather = new String();
		amalTemp = new String();
		amalHumidity = new String();
		amalVisibility = new String();
		amalCommentPic = new String();
		amalComment = new String();
		amalMechineType = new String();
		amalMechineDeviceID = new String();
		iHealthCloud = new String();
	}
	
	//构造函数，初始化对象
	public Data_TB_ActivityDayReport(
			int amalChangeType, long amalLastChangeTime, String amalPhoneDataID,
			long amalPhoneCreateTime, Double amalLat, Double amalLon,
			float amalTimeZone, float amalCalories, int amalCurrentBMR,
			int amalStepCalories, int amalStepLength, int amalSteps,
			float amalPlanCalories, int amalPlanSteps, String amalCity, String amalComment,
			long amalMeasureTime, String amalMechineType, String amalMechineDeviceID, String iHealthCloud, int amalMood, float amalComLocation,
			String amalTemp,String amalWeather,String amalHumidity,String amalVisibility,int amalActivity,long amalCommentTS,String amalCommentPic) {
		super();
		// The parameters follow their own order, not the order the fields are declared in:
		// amalCurrentBMR comes after amalCalories, and amalCommentTS and amalCommentPic come last.
		// Several neighbouring parameters share a type, such as the four Strings from amalTemp to
		// amalVisibility, so arguments in the wrong order still compile and land in the wrong
		// fields.
		this.amalChangeType = amalChangeType;
		this.amalLastChangeTime = amalLastChangeTime;
		// Strings are stored as passed, so a null argument leaves the field null, unlike the empty
		// string the no-argument constructor gives.
		this.amalPhoneDataID = amalPhoneDataID;
		this.amalPhoneCreateTime = amalPhoneCreateTime;
		this.amalLat = amalLat;
		this.amalLon = amalLon;
		this.amalTimeZone = amalTimeZone;
		this.amalCalories = amalCalories;
		this.amalCurrentBMR = amalCurrentBMR;
		this.amalStepCalories = amalStepCalories;
		this.amalStepLength = amalStepLength;
		this.amalSteps = amalSteps;
		this.amalPlanCalories = amalPlanCalories;
		this.amalPlanSteps = amalPlanSteps;
		this.amalCity = amalCity;
		this.amalComment = amalComment;
		this.amalMeasureTime = amalMeasureTime;
		this.amalMechineType = amalMechineType;
		this.amalMechineDeviceID = amalMechineDeviceID;
		this.iHealthCloud = iHealthCloud;
		this.amalMood = amalMood;
		this.amalComLocation = amalComLocation;
		this.amalTemp = amalTemp;
		this.amalWeather = amalWeather;
		this.amalHumidity = amalHumidity;
		this.amalVisibility = amalVisibility;
		this.amalActivity = amalActivity;
		this.amalCommentTS = amalCommentTS;
		this.amalCommentPic = amalCommentPic;
	}

	/**
	 * Joins all 29 fields by plain string concatenation; a null String or Double prints as the
	 * word null, and a float holding 3 prints as 3.0.
	 */
	@Override
	public String toString() {
		return "Data_TB_ActivityDayReport [amalChangeType=" + amalChangeType
				+ ", amalLastChangeTime=" + amalLastChangeTime
				+ ", amalPhoneDataID=" + amalPhoneDataID
				+ ", amalPhoneCreateTime=" + amalPhoneCreateTime + ", amalLat="
				+ amalLat + ", amalLon=" + amalLon + ", amalTimeZone="
				+ amalTimeZone + ", amalCalories=" + amalCalories
				+ ", amalCurrentBMR=" + amalCurrentBMR + ", amalStepCalories="
				+ amalStepCalories + ", amalStepLength=" + amalStepLength
				+ ", amalSteps=" + amalSteps + ", amalPlanCalories="
				+ amalPlanCalories + ", amalPlanSteps=" + amalPlanSteps
				+ ", amalCity=" + amalCity + ", amalComment=" + amalComment
				+ ", amalMeasureTime=" + amalMeasureTime + ", amalMechineType="
				+ amalMechineType + ", amalMechineDeviceID="
				+ amalMechineDeviceID + ", iHealthCloud="
				+ iHealthCloud + ", amalMood=" + amalMood
				+ ", amalComLocation=" + amalComLocation + ", amalTemp=" + amalTemp
				+ ", amalWeather=" + amalWeather + ", amalHumidity="
				+ amalHumidity + ", amalVisibility=" + amalVisibility
				+ ", amalActivity=" + amalActivity +", amalCommentTS=" + amalCommentTS +", amalCommentPic=" + amalCommentPic + "]";
	}

	/**
	 * Returns 0 if the value was never set, because the no-argument constructor leaves this long
	 * at its default.
	 */
	public long getAmalCommentTS() {
		return amalCommentTS;
	}


	/**
	 * Setters assign directly with no range or null check, and no field is derived from another,
	 * so setting one field never changes any other.
	 */
	public void setAmalCommentTS(long amalCommentTS) {
		this.amalCommentTS = amalCommentTS;
	}

	public String getAmalCommentPic() {
		return amalCommentPic;
	}


	/**
	 * Accepts null, which replaces the empty-string default; getAmalCommentPic then returns null.
	 */
	public void setAmalCommentPic(String amalCommentPic) {
		this.amalCommentPic = amalCommentPic;
	}


	public int getAmalChangeType() {
		return amalChangeType;
	}

	public void setAmalChangeType(int amalChangeType) {
		this.amalChangeType = amalChangeType;
	}

	public long getAmalLastChangeTime() {
		return amalLastChangeTime;
	}

	public void setAmalLastChangeTime(long amalLastChangeTime) {
		this.amalLastChangeTime = amalLastChangeTime;
	}

	public String getAmalPhoneDataID() {
		return amalPhoneDataID;
	}

	public void setAmalPhoneDataID(String amalPhoneDataID) {
		this.amalPhoneDataID = amalPhoneDataID;
	}

	public long getAmalPhoneCreateTime() {
		return amalPhoneCreateTime;
	}

	public void setAmalPhoneCreateTime(long amalPhoneCreateTime) {
		this.amalPhoneCreateTime = amalPhoneCreateTime;
	}

	/**
	 * Returns null after the no-argument constructor or when null was passed in, so check for null
	 * before assigning the result to a double.
	 */
	public Double getAmalLat() {
		return amalLat;
	}

	public void setAmalLat(Double amalLat) {
		this.amalLat = amalLat;
	}

	public Double getAmalLon() {
		return amalLon;
	}

	public void setAmalLon(Double amalLon) {
		this.amalLon = amalLon;
	}

	public float getAmalTimeZone() {
		return amalTimeZone;
	}

	public void setAmalTimeZone(float amalTimeZone) {
		this.amalTimeZone = amalTimeZone;
	}

	public float getAmalCalories() {
		return amalCalories;
	}

	public void setAmalCalories(float amalCalories) {
		this.amalCalories = amalCalories;
	}

	public int getAmalStepLength() {
		return amalStepLength;
	}

	public void setAmalStepLength(int amalStepLength) {
		this.amalStepLength = amalStepLength;
	}

	public int getAmalSteps() {
		return amalSteps;
	}

	public void setAmalSteps(int amalSteps) {
		this.amalSteps = amalSteps;
	}

	public float getAmalPlanCalories() {
		return amalPlanCalories;
	}

	public void setAmalPlanCalories(float amalPlanCalories) {
		this.amalPlanCalories = amalPlanCalories;
	}

	public int getAmalPlanSteps() {
		return amalPlanSteps;
	}

	public void setAmalPlanSteps(int amalPlanSteps) {
		this.amalPlanSteps = amalPlanSteps;
	}

	public String getAmalCity() {
		return amalCity;
	}

	public void setAmalCity(String amalCity) {
		this.amalCity = amalCity;
	}

	public String getAmalComment() {
		return amalComment;
	}

	public void setAmalComment(String amalComment) {
		this.amalComment = amalComment;
	}

	public long getAmalMeasureTime() {
		return amalMeasureTime;
	}

	public void setAmalMeasureTime(long amalMeasureTime) {
		this.amalMeasureTime = amalMeasureTime;
	}

	public String getAmalMechineType() {
		return amalMechineType;
	}

	public void setAmalMechineType(String amalMechineType) {
		this.amalMechineType = amalMechineType;
	}

	public String getAmalMechineDeviceID() {
		return amalMechineDeviceID;
	}

	public void setAmalMechineDeviceID(String amalMechineDeviceID) {
		this.amalMechineDeviceID = amalMechineDeviceID;
	}

	/**
	 * The accessor keeps the field's lowercase i right after get, so getiHealthCloud and
	 * setiHealthCloud are the exact names callers must use.
	 */
	public String getiHealthCloud() {
		return iHealthCloud;
	}

	public void setiHealthCloud(String iHealthCloud) {
		this.iHealthCloud = iHealthCloud;
	}

	public int getAmalMood() {
		return amalMood;
	}

	public void setAmalMood(int amalMood) {
		this.amalMood = amalMood;
	}

	public float getAmalComLocation() {
		return amalComLocation;
	}

	public void setAmalComLocation(float amalComLocation) {
		this.amalComLocation = amalComLocation;
	}

	public String getAmalTemp() {
		return amalTemp;
	}

	public void setAmalTemp(String amalTemp) {
		this.amalTemp = amalTemp;
	}

	public String getAmalWeather() {
		return amalWeather;
	}
	
	public void setAmalWeather(String amalWeather) {
		this.amalWeather = amalWeather;
	}

	public String getAmalHumidity() {
		return amalHumidity;
	}

	public void setAmalHumidity(String amalHumidity) {
		this.amalHumidity = amalHumidity;
	}

	public String getAmalVisibility() {
		return amalVisibility;
	}

	public void setAmalVisibility(String amalVisibility) {
		this.amalVisibility = amalVisibility;
	}

	public int getAmalActivity() {
		return amalActivity;
	}

	public void setAmalActivity(int amalActivity) {
		this.amalActivity = amalActivity;
	}

	public int getAmalCurrentBMR() {
		return amalCurrentBMR;
	}

	public void setAmalCurrentBMR(int amalCurrentBMR) {
		this.amalCurrentBMR = amalCurrentBMR;
	}

	/**
	 * amalStepCalories is an int while amalCalories and amalPlanCalories are floats, so copying a
	 * float into it needs a cast that truncates toward zero, e.g. (int) 12.9f gives 12.
	 */
	public int getAmalStepCalories() {
		return amalStepCalories;
	}

	public void setAmalStepCalories(int amalStepCalories) {
		this.amalStepCalories = amalStepCalories;
	}

	
	
}
