/*
 * Holds one weight plan as a mutable record: owner, sync markers, location, time zone, start and
 * end times, start and target weights and a name. Every field is public and also has a getter and
 * setter, so callers may use either route, and both read and write the same value.
 */
package com.ellelor.db.bean;

public class Data_TB_WeightPlan {
	public String OwnerId;//所属用户
	public int ChangeType ;//标识
	public  long LastChangeTime;//上一次的改变时间
	public  String PhoneDataID;//生成的随机码
	public long PhoneCreateTime;//本地创建的时间
	public double Lat;
	public double  lon;
	public float TimeZone;// 时区
	public long StartTime;//计划开始时间
	public long EndTime;//计划完成时间
	public float StartWeight;//计划启动时的体重
	public float TargetWeight;//目标体重
	public String PlanName;//计划名称

	
	/**
	 * Starts every string at empty rather than null and every number at zero; Lat and lon are not
	 * listed here but still begin at 0.0 as Java field defaults.
	 */
	public Data_TB_WeightPlan(){
		OwnerId ="";
		ChangeType = 0;
		LastChangeTime = 0;
		PhoneDataID = "";
		PhoneCreateTime = 0;
		TimeZone = 0;
		StartTime=0;
		EndTime=0;
		StartWeight=0;
		TargetWeight=0;
		PlanName="";
	}
	
	public String getOwnerId() {
		return OwnerId;
	}
	public void setOwnerId(String ownerId) {
		OwnerId = ownerId;
	}
	public int getChangeType() {
		return ChangeType;
	}
	public void setChangeType(int changeType) {
		ChangeType = changeType;
	}
	public long getLastChangeTime() {
		return LastChangeTime;
	}
	public void setLastChangeTime(long lastChangeTime) {
		LastChangeTime = lastChangeTime;
	}
	public String getPhoneDataID() {
		return PhoneDataID;
	}
	public void setPhoneDataID(String phoneDataId) {
		PhoneDataID = phoneDataId;
	}
	public long getPhoneCreateTime() {
		return PhoneCreateTime;
	}
	public void setPhoneCreateTime(long phoneCreateTime) {
		PhoneCreateTime = phoneCreateTime;
	}
	public double getLat() {
		return Lat;
	}
	public void setLat(double lat) {
		Lat = lat;
	}
	public double getLon() {
		return lon;
	}
	/**
	 * The parameter has the same name as the field, so this is needed; without it the assignment
	 * would only write the parameter back to itself and the field would keep its old value.
	 */
	public void setLon(double lon) {
		this.lon = lon;
	}
	public float getTimeZone() {
		return TimeZone;
	}
	public void setTimeZone(float timeZone) {
		TimeZone = timeZone;
	}
	public long getStartTime() {
		return StartTime;
	}
	public void setStartTime(long startTime) {
		StartTime = startTime;
	}
	public long getEndTime() {
		return EndTime;
	}
	public void setEndTime(long endTime) {
		EndTime = endTime;
	}
	public float getStartWeight() {
		return StartWeight;
	}
	public void setStartWeight(float startWeight) {
		StartWeight = startWeight;
	}
	public float  getTargetWeight() {
		return TargetWeight;
	}
	public void setTargetWeight(float  targetWeight) {
		TargetWeight = targetWeight;
	}
	public String getPlanName() {
		return PlanName;
	}
	public void setPlanName(String planName) {
		PlanName = planName;
	}
	
	

}
