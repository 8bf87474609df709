/*
 * Carries one weight measurement result: body metrics, sync markers, location, device details, a
 * note, mood, activity and weather strings. Fields are private and reached through getters and
 * setters. An object can be built empty and filled field by field, or filled at once through the
 * positional constructor. toString turns a subset of the fields into one line of text.
 */
package com.ellelor.db.bean;

public class Data_TB_WeightoffLineResult {

	/**
	 * ChangeType, LastChangeTime, PhoneDataID and PhoneCreateTime mirror the same sync marker
	 * fields in the weight plan bean, and the numeric ones start at zero in the same way.
	 */
	private int ChangeType;//标识
	private  long LastChangeTime;//上一次的改变时间
	private  String PhoneDataID;//生成的随机码
	private long PhoneCreateTime;//本地创建的时间
	private double Lat;
	private double  Lon;
	private float TimeZone;// 时区
	private float BMI;
	private float BoneValue;//骨重
	private float DCI;
	private float FatValue;
	private float MuscaleValue;//肌量
	//测量类型，标识本条数据来自于那部分测量
	private int MeasureType;
	private float WaterValue;
	private float WeightValue;
	private long MeasureTime;
	private String Note;
	private long NoteTS;
	private int VisceraFatLevel;
	private String  MechineType;
	private String  MechineDeviceID;
	private String iHealthID;
	
	
	/**
	 * Begins at 0, and neither constructor changes it; only setIsMeVisiable does.
	 */
	private int isMeVisiable = 0;
	
	private int Mood;
			
	//天气
	private String  temp;
	private String  weather;
	private String  humidity;
	private String  visibility;
	private String UsedUserid;
	
	private int Activity;
	
	/**
	 * Gives nine of the string fields a new empty string, so reading them before any setter
	 * returns empty text rather than null; UsedUserid is left null, and every number starts at
	 * zero.
	 */
	public Data_TB_WeightoffLineResult(){
		PhoneDataID = new String();
		Note = new String();
		MechineType = new String();
		MechineDeviceID = new String();
		iHealthID = new String();
		temp = new String();
		weather = new String();
		humidity = new String();
		visibility = new String();
		
	}
	
	
	/**
	 * Fills fields purely by position, so passing two of the many neighbouring float or long
	 * arguments in the wrong order still compiles and stores the values in the wrong fields.
	 * String arguments are stored as given, null included. humidity has no parameter and stays
	 * null, isMeVisiable stays 0, and the UserId argument goes to UsedUserid.
	 */
	public Data_TB_WeightoffLineResult(int changetype,long lastChangeTime,String phoneDataId,
			long phoneCreateTime, double lat, double lon, float timeZone,
			float bMI, float boneValue, float dCI, float fatValue,
			float muscaleValue, int measureType, float waterValue,
			float weightValue, long measureTime, String note, long noteTS,
			int visceraFatLevel, String mechineType, String mechineDeviceID,
			String iHealthID,int mood,String UserId, int Activity,String temp,String weather,String visibility) {
		super();
		ChangeType = changetype;
		LastChangeTime = lastChangeTime;
		PhoneDataID = phoneDataId;
		PhoneCreateTime = phoneCreateTime;
		Lat = lat;
		Lon = lon;
		TimeZone = timeZone;
		BMI = bMI;
		BoneValue = boneValue;
		DCI = dCI;
		FatValue = fatValue;
		MuscaleValue = muscaleValue;
		MeasureType = measureType;
		WaterValue = waterValue;
		WeightValue = weightValue;
		MeasureTime = measureTime;
		Note = note;
		NoteTS = noteTS;
		VisceraFatLevel = visceraFatLevel;
		MechineType = mechineType;
		MechineDeviceID = mechineDeviceID;
		this.iHealthID = iHealthID;
		Mood = mood;
		UsedUserid=UserId;
		// The parameter Activity shadows the field of the same name, so this is required to write
		// to the field; the same holds for iHealthID, temp, weather and visibility above and
		// below.
		this.Activity=Activity;
		this.temp=temp;
		this.weather=weather;
		this.visibility=visibility;
	}

	public int getIsMeVisiable() {
		return isMeVisiable;
	}

	public void setIsMeVisiable(int isMeVisiable) {
		this.isMeVisiable = isMeVisiable;
	}


	/**
	 * Joins the fields into one bracketed line of name=value pairs; NoteTS, Activity, the weather
	 * strings and isMeVisiable are not included, and a null string field prints as the text null.
	 */
	@Override
	public String toString() {
		return "Data_TB_WeightoffLineResult [ChangeType=" + ChangeType
				+ ", LastChangeTime=" + LastChangeTime + ", PhoneDataID="
				+ PhoneDataID + ", PhoneCreateTime=" + PhoneCreateTime
				+ ", Lat=" + Lat + ", Lon=" + Lon + ", TimeZone=" + TimeZone
				+ ", BMI=" + BMI + ", BoneValue=" + BoneValue + ", DCI=" + DCI
				+ ", FatValue=" + FatValue + ", MuscaleValue=" + MuscaleValue
				+ ", MeasureType=" + MeasureType + ", WaterValue=" + WaterValue
				+ ", WeightValue=" + WeightValue + ", MeasureTime="
				+ MeasureTime + ", Note=" + Note + ", VisceraFatLevel="
				+ VisceraFatLevel + ", MechineType=" + MechineType
				+ ", MechineDeviceID=" + MechineDeviceID + ", iHealthID="
				+ iHealthID + ", Mood=" + Mood +",UsedUserid="+UsedUserid+ "]";
	}






	public int getChangeType() {
		return ChangeType;
	}
	public void setChangeType(int changetype) {
		this.ChangeType = changetype;
	}
	public long getLastChangeTime() {
		return LastChangeTime;
	}


	public void setLastChangeTime(long lastChangeTime) {
		this.LastChangeTime = lastChangeTime;
	}


	public String getPhoneDataID() {
		return PhoneDataID;
	}


	public void setPhoneDataID(String phoneDataId) {
		this.PhoneDataID = phoneDataId;
	}


	public long getPhoneCreateTime() {
		return PhoneCreateTime;
	}


	public void setPhoneCreateTime(long phoneCreateTime) {
		this.PhoneCreateTime = phoneCreateTime;
	}


	public double getLat() {
		return Lat;
	}


	public void setLat(double lat) {
		this.Lat = lat;
	}


	public double getLon() {
		return Lon;
	}


	public void setLon(double lon) {
		this.Lon = lon;
	}


	public float getTimeZone() {
		return TimeZone;
	}


	public void setTimeZone(float timeZone) {
		this.TimeZone = timeZone;
	}


	public float getBMI() {
		return BMI;
	}


	public void setBMI(float bMI) {
		this.BMI = bMI;
	}


	public float getBoneValue() {
		return BoneValue;
	}


	public void setBoneValue(float boneValue) {
		this.BoneValue = boneValue;
	}


	public float getDCI() {
		return DCI;
	}


	public void setDCI(float dCI) {
		this.DCI = dCI;
	}


	public float getFatValue() {
		return FatValue;
	}


	public void setFatValue(float fatValue) {
		this.FatValue = fatValue;
	}


	public float getMuscaleValue() {
		return MuscaleValue;
	}


	public void setMuscaleValue(float muscaleValue) {
		this.MuscaleValue = muscaleValue;
	}


	public int getMeasureType() {
		return MeasureType;
	}


	public void setMeasureType(int measureType) {
		this.MeasureType = measureType;
	}


	public float getWaterValue() {
		return WaterValue;
	}


	public void setWaterValue(float waterValue) {
		this.WaterValue = waterValue;
	}


	public float getWeightValue() {
		return WeightValue;
	}


	public void setWeightValue(float weightValue) {
		this.WeightValue = weightValue;
	}


	public long getMeasureTime() {
		return MeasureTime;
	}


	public void setMeasureTime(long measureTime) {
		this.MeasureTime = measureTime;
	}


	/**
	 * Returns an empty string after the no-argument constructor, but after the full constructor it
	 * returns whatever the caller passed, which may be null.
	 */
	public String getNote() {
		return Note;
	}


	public void setNote(String note) {
		this.Note = note;
	}



	public int getVisceraFatLevel() {
		return VisceraFatLevel;
	}


	public void setVisceraFatLevel(int visceraFatLevel) {
		this.VisceraFatLevel = visceraFatLevel;
	}


	public String getMechineType() {
		return MechineType;
	}


	public void setMechineType(String mechineType) {
		this.MechineType = mechineType;
	}


	public String getMechineDeviceID() {
		return MechineDeviceID;
	}


	public void setMechineDeviceID(String mechineDeviceID) {
		this.MechineDeviceID = mechineDeviceID;
	}


	public String getiHealthID() {
		return iHealthID;
	}


	public void setiHealthID(String iHealthID) {
		this.iHealthID = iHealthID;
	}


	public long getNoteTS() {
		return NoteTS;
	}


	public void setNoteTS(long noteTS) {
		this.NoteTS = noteTS;
	}




	public int getMood() {
		return Mood;
	}




	public void setMood(int mood) {
		Mood = mood;
	}




	public int getActivity() {
		return Activity;
	}




	public void setActivity(int activity) {
		Activity = activity;
	}




	public String getTemp() {
		return temp;
	}




	public void setTemp(String temp) {
		this.temp = temp;
	}




	public String getWeather() {
		return weather;
	}




	public void setWeather(String weather) {
		this.weather = weather;
	}




	/**
	 * Returns null after the full constructor unless setHumidity has been called, because that
	 * constructor takes no humidity argument.
	 */
	public String getHumidity() {
		return humidity;
	}




	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}




	public String getVisibility() {
		return visibility;
	}




	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}




	/**
	 * Returns null on an object made with the no-argument constructor until setUsedUserid is
	 * called, since that constructor leaves this field unset.
	 */
	public String getUsedUserid() {
		return UsedUserid;
	}




	public void setUsedUserid(String usedUserid) {
		UsedUserid = usedUserid;
	}
}
