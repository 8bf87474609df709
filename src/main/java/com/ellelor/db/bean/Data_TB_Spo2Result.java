/*
 * Carries one Spo2 measurement record (numeric results, wave and note strings, device and
 * environment strings, location and timestamps) and converts it into the ORMLite bean
 * TBSpo2OnlineOfflineResult. The record is filled by the all-arguments constructor or by setters
 * after the no-argument constructor. toOnlineOfflineResult then calls every getter reflectively
 * and passes each value to the ORMLite setter with the same suffix and parameter type. Because
 * matching is by name and type, renaming a getter here, or changing its type, silently drops that
 * value from the conversion.
 */
package com.ellelor.db.bean;

import com.ellelor.db.ormlite.ormbean.po.TBSpo2OnlineOfflineResult;

import java.lang.reflect.Method;

public class Data_TB_Spo2Result {

	/**
	 * Fields use capitalised names, and each accessor keeps that spelling after its get/set
	 * prefix. toOnlineOfflineResult relies on this form when it builds setter names.
	 */
	private int ChangeType;
	private long LastChangeTime;
	private String PhoneDataID;
	private long PhoneCreateTime;
	private double Lat;
	private double Lon;
	private float TimeZone;
	private int Activity;
	private String Wave;
	private int PR;
	private int Result;
	private int FlowRate;
	private int ResultSource;
	private String Note;
	private long NoteTS;
	private long MeasureTime;
	private String MechineType;
	private String MechineDeviceID;
	private int Mood;
	private String iHealthID;
	private String Temp;
	private String Code;
	private String Humidity;
	private String Pressure;
	private String UsedUserid;
	private float PI;
	private String AppVersionForData;

	/**
	 * Callers must follow this parameter order, where code comes before humidity and pressure.
	 * Several Strings in a row (temp, code, humidity, pressure, usedUserid) swap silently if
	 * passed in the wrong order.
	 */
	public Data_TB_Spo2Result(int changeType, long lastChangeTime,
			String phoneDataID, long phoneCreateTime, double lat, double lon,
			float timeZone, int activity, String wave, int pr, int result,
			int flowRate, int resultSource, String note,
			long noteTS, long measureTime, String mechineType,
			String mechineDeviceID, int mood, String iHealthID, String temp,
			String code, String humidity, String pressure, String usedUserid,float pi,String appVersionForData) {
		super();
		ChangeType = changeType;
		LastChangeTime = lastChangeTime;
		PhoneDataID = phoneDataID;
		PhoneCreateTime = phoneCreateTime;
		Lat = lat;
		Lon = lon;
		TimeZone = timeZone;
		Activity = activity;
		Wave = wave;
		PR = pr;
		Result = result;
		FlowRate = flowRate;
		ResultSource = resultSource;
		Note = note;
		NoteTS = noteTS;
		MeasureTime = measureTime;
		MechineType = mechineType;
		MechineDeviceID = mechineDeviceID;
		// The parameter has the same name as the field, so "this." is needed. Without it the
		// parameter would be assigned to itself and the field would stay null.
		this.iHealthID = iHealthID;
		Mood = mood;
		Temp = temp;
		Humidity = humidity;
		Pressure = pressure;
		Code = code;
		UsedUserid = usedUserid;
		this.PI=pi;
		this.AppVersionForData=appVersionForData;
	}

	/**
	 * Sets every String field to an empty string except UsedUserid, which stays null; numbers
	 * start at zero. toOnlineOfflineResult passes these values on unchanged.
	 */
	public Data_TB_Spo2Result() {
		PhoneDataID = new String();
		Wave = new String();
		Note = new String();
		MechineType = new String();
		MechineDeviceID = new String();
		Temp = new String();
		Humidity = new String();
		Pressure = new String();
		Code = new String();
		iHealthID = new String();
		AppVersionForData = new String();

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

	public void setPhoneDataID(String phoneDataID) {
		PhoneDataID = phoneDataID;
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
		return Lon;
	}

	public void setLon(double lon) {
		Lon = lon;
	}

	public float getTimeZone() {
		return TimeZone;
	}

	public void setTimeZone(float timeZone) {
		TimeZone = timeZone;
	}

	public int getActivity() {
		return Activity;
	}

	public void setActivity(int activity) {
		Activity = activity;
	}

	public String getWave() {
		return Wave;
	}

	public void setWave(String wave) {
		Wave = wave;
	}

	public int getPR() {
		return PR;
	}

	public void setPR(int pr) {
		PR = pr;
	}

	public int getResult() {
		return Result;
	}

	public void setResult(int result) {
		Result = result;
	}

	public int getFlowRate() {
		return FlowRate;
	}

	public void setFlowRate(int flowRate) {
		FlowRate = flowRate;
	}

	public int getResultSource() {
		return ResultSource;
	}

	public void setResultSource(int resultSource) {
		ResultSource = resultSource;
	}

	public String getNote() {
		return Note;
	}

	public void setNote(String note) {
		Note = note;
	}

	public long getNoteTS() {
		return NoteTS;
	}

	public void setNoteTS(long noteTS) {
		NoteTS = noteTS;
	}

	public long getMeasureTime() {
		return MeasureTime;
	}

	public void setMeasureTime(long measureTime) {
		MeasureTime = measureTime;
	}

	public String getMechineType() {
		return MechineType;
	}

	public void setMechineType(String mechineType) {
		MechineType = mechineType;
	}

	public String getMechineDeviceID() {
		return MechineDeviceID;
	}

	public void setMechineDeviceID(String mechineDeviceID) {
		MechineDeviceID = mechineDeviceID;
	}

	public int getMood() {
		return Mood;
	}

	public void setMood(int mood) {
		Mood = mood;
	}

	public String getiHealthID() {
		return iHealthID;
	}

	public void setiHealthID(String iHealthID) {
		this.iHealthID = iHealthID;
	}

	public String getTemp() {
		return Temp;
	}

	public void setTemp(String temp) {
		Temp = temp;
	}

	public String getHumidity() {
		return Humidity;
	}

	public void setHumidity(String humidity) {
		Humidity = humidity;
	}

	public String getPressure() {
		return Pressure;
	}

	public void setPressure(String pressure) {
		Pressure = pressure;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getUsedUserid() {
		return UsedUserid;
	}

	public void setUsedUserid(String usedUserid) {
		UsedUserid = usedUserid;
	}

	public float getPI() {
		return PI;
	}

	public void setPI(float pI) {
		PI = pI;
	}

	public String getAppVersionForData() {
		return AppVersionForData;
	}

	public void setAppVersionForData(String appVersionForData) {
		AppVersionForData = appVersionForData;
	}

	
	/**
	 * Wraps String values in single quotes, so an empty string prints as '' while null prints as
	 * 'null'.
	 */
	@Override
	public String toString() {
		return "Data_TB_Spo2Result{" +
				"ChangeType=" + ChangeType +
				", LastChangeTime=" + LastChangeTime +
				", PhoneDataID='" + PhoneDataID + '\'' +
				", PhoneCreateTime=" + PhoneCreateTime +
				", Lat=" + Lat +
				", Lon=" + Lon +
				", TimeZone=" + TimeZone +
				", Activity=" + Activity +
				", Wave='" + Wave + '\'' +
				", PR=" + PR +
				", Result=" + Result +
				", FlowRate=" + FlowRate +
				", ResultSource=" + ResultSource +
				", Note='" + Note + '\'' +
				", NoteTS=" + NoteTS +
				", MeasureTime=" + MeasureTime +
				", MechineType='" + MechineType + '\'' +
				", MechineDeviceID='" + MechineDeviceID + '\'' +
				", Mood=" + Mood +
				", iHealthID='" + iHealthID + '\'' +
				", Temp='" + Temp + '\'' +
				", Humidity='" + Humidity + '\'' +
				", Pressure='" + Pressure + '\'' +
				", Code='" + Code + '\'' +
				", UsedUserid='" + UsedUserid + '\'' +
				", PI=" + PI +
				", AppVersionForData='" + AppVersionForData + '\'' +
				'}';
	}

	/**
	 * The same reading as the ORMLite bean that the result views take. Each getter here fills the
	 * setter of the same name and type there; a value with no such setter is left out.
	 */
	public TBSpo2OnlineOfflineResult toOnlineOfflineResult() {
		// A new ORMLite bean is built on each call. Its fields with no matching getter here keep
		// whatever that bean's own constructor gives them.
		TBSpo2OnlineOfflineResult result = new TBSpo2OnlineOfflineResult();
		// getDeclaredMethods lists only methods written in this class, in no specified order, so
		// no copy may depend on another having run first.
		for (Method getter : Data_TB_Spo2Result.class.getDeclaredMethods()) {
			// Keeps only no-argument methods whose name starts with "get", so setters, toString
			// and this method itself are passed over.
			if (!getter.getName().startsWith("get") || getter.getParameterTypes().length != 0) {
				continue;
			}
			// ReflectiveOperationException covers a missing setter. It also covers an exception
			// thrown inside a getter or setter, which arrives wrapped in
			// InvocationTargetException. Both are swallowed and the loop moves on to the next
			// getter.
			try {
				// Builds the setter name from the getter's suffix and looks it up with the
				// getter's exact return type. getPR returns int, so it needs a public setPR(int);
				// a setPR(Integer) or a setPr(int) would not match. getiHealthID maps to
				// setiHealthID. getMethod also finds public setters the ORMLite bean inherits.
				TBSpo2OnlineOfflineResult.class.getMethod("set" + getter.getName().substring(3), getter.getReturnType())
						.invoke(result, getter.invoke(this));
			} catch (ReflectiveOperationException e) {
				// no column of that name and type in the ORMLite bean
			}
		}
		return result;
	}
}
