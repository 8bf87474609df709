/*
 * Holds one swim row in mutable fields with paired accessors, and can pass whole between Android
 * components. writeToParcel puts the instance into the Parcel as a single Serializable, and
 * CREATOR.createFromParcel reads it back and casts it, so both ends rely on Java serialization
 * rather than writing fields one by one. For that to work, every field has to stay serializable;
 * today all of them are primitives or Strings. setSwim_Storke is a second entry point that
 * forwards to setSwim_Stroke, so both names write the same field.
 */
package com.ellelor.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One activity-tracker swim row of TB_Swim / TB_Swim_up.
 */
public class Data_TB_Swim implements Parcelable, Serializable {

	/**
	 * Only primitives and Strings are declared, which lets writeSerializable in writeToParcel
	 * succeed; a field of a non-serializable type would make parceling fail at run time.
	 */
	private int swim_ChangeType;
	private long swim_LastChangeTime;
	private String swim_PhoneDataID = "";
	private long swim_PhoneCreateTime;
	/**
	 * Lat and Lon are doubles, while TimeZone below is a float that can carry a fractional offset.
	 */
	private double swim_Lat;
	private double swim_Lon;
	private float swim_TimeZone;
	/**
	 * The start is a long timestamp, and the end is kept separately in swim_endtime; nothing links
	 * these two or swim_SpendMinutes, so callers must keep them consistent.
	 */
	private long swim_StartTimeStamp;
	private int swim_SpendMinutes;
	/**
	 * PullTimes, Cycles and Distance are ints and Calories is a float; the setters accept zero or
	 * negative values unchanged.
	 */
	private int swim_PullTimes;
	private int swim_Cycles;
	private int swim_Distance;
	private float swim_Calories;
	private int swim_Stroke;
	/**
	 * Both TimeDif ints are stored exactly as given, with no check on sign or range.
	 */
	private int swim_CutInTimeDif;
	private int swim_CutOutTimeDif;
	/**
	 * ProcessFlag is a raw int that this class never reads; it only stores it and returns it.
	 */
	private int swim_ProcessFlag;
	private String swim_City = "";
	/**
	 * Temperature, weather code, humidity and atmosphere are all kept as text, so numeric readings
	 * go in and come out as Strings.
	 */
	private String swim_Temperature = "";
	private String swim_WeatherCode = "";
	private String swim_Humidity = "";
	private String swim_Atmosphere = "";
	/**
	 * The comment timestamp, picture and note are independent fields; until they are set,
	 * CommentTS is 0 and the other two are "".
	 */
	private long swim_CommentTS;
	private String swim_CommentPic = "";
	private String swim_CommentNote = "";
	private long swim_endtime;
	private String swim_MechineType = "";
	private String swim_MechineDeviceID = "";
	private String swim_iHealthCloud = "";

	public int getSwim_ChangeType() {
		return swim_ChangeType;
	}

	public void setSwim_ChangeType(int swim_ChangeType) {
		this.swim_ChangeType = swim_ChangeType;
	}

	public long getSwim_LastChangeTime() {
		return swim_LastChangeTime;
	}

	public void setSwim_LastChangeTime(long swim_LastChangeTime) {
		this.swim_LastChangeTime = swim_LastChangeTime;
	}

	public String getSwim_PhoneDataID() {
		return swim_PhoneDataID;
	}

	public void setSwim_PhoneDataID(String swim_PhoneDataID) {
		this.swim_PhoneDataID = swim_PhoneDataID;
	}

	public long getSwim_PhoneCreateTime() {
		return swim_PhoneCreateTime;
	}

	public void setSwim_PhoneCreateTime(long swim_PhoneCreateTime) {
		this.swim_PhoneCreateTime = swim_PhoneCreateTime;
	}

	public double getSwim_Lat() {
		return swim_Lat;
	}

	public void setSwim_Lat(double swim_Lat) {
		this.swim_Lat = swim_Lat;
	}

	public double getSwim_Lon() {
		return swim_Lon;
	}

	public void setSwim_Lon(double swim_Lon) {
		this.swim_Lon = swim_Lon;
	}

	public float getSwim_TimeZone() {
		return swim_TimeZone;
	}

	public void setSwim_TimeZone(float swim_TimeZone) {
		this.swim_TimeZone = swim_TimeZone;
	}

	public long getSwim_StartTimeStamp() {
		return swim_StartTimeStamp;
	}

	public void setSwim_StartTimeStamp(long swim_StartTimeStamp) {
		this.swim_StartTimeStamp = swim_StartTimeStamp;
	}

	public int getSwim_SpendMinutes() {
		return swim_SpendMinutes;
	}

	public void setSwim_SpendMinutes(int swim_SpendMinutes) {
		this.swim_SpendMinutes = swim_SpendMinutes;
	}

	public int getSwim_PullTimes() {
		return swim_PullTimes;
	}

	public void setSwim_PullTimes(int swim_PullTimes) {
		this.swim_PullTimes = swim_PullTimes;
	}

	public int getSwim_Cycles() {
		return swim_Cycles;
	}

	public void setSwim_Cycles(int swim_Cycles) {
		this.swim_Cycles = swim_Cycles;
	}

	public int getSwim_Distance() {
		return swim_Distance;
	}

	public void setSwim_Distance(int swim_Distance) {
		this.swim_Distance = swim_Distance;
	}

	public float getSwim_Calories() {
		return swim_Calories;
	}

	public void setSwim_Calories(float swim_Calories) {
		this.swim_Calories = swim_Calories;
	}

	public int getSwim_Stroke() {
		return swim_Stroke;
	}

	public void setSwim_Stroke(int swim_Stroke) {
		this.swim_Stroke = swim_Stroke;
	}

	public int getSwim_CutInTimeDif() {
		return swim_CutInTimeDif;
	}

	public void setSwim_CutInTimeDif(int swim_CutInTimeDif) {
		this.swim_CutInTimeDif = swim_CutInTimeDif;
	}

	public int getSwim_CutOutTimeDif() {
		return swim_CutOutTimeDif;
	}

	public void setSwim_CutOutTimeDif(int swim_CutOutTimeDif) {
		this.swim_CutOutTimeDif = swim_CutOutTimeDif;
	}

	public int getSwim_ProcessFlag() {
		return swim_ProcessFlag;
	}

	public void setSwim_ProcessFlag(int swim_ProcessFlag) {
		this.swim_ProcessFlag = swim_ProcessFlag;
	}

	public String getSwim_City() {
		return swim_City;
	}

	public void setSwim_City(String swim_City) {
		this.swim_City = swim_City;
	}

	public String getSwim_Temperature() {
		return swim_Temperature;
	}

	public void setSwim_Temperature(String swim_Temperature) {
		this.swim_Temperature = swim_Temperature;
	}

	public String getSwim_WeatherCode() {
		return swim_WeatherCode;
	}

	public void setSwim_WeatherCode(String swim_WeatherCode) {
		this.swim_WeatherCode = swim_WeatherCode;
	}

	public String getSwim_Humidity() {
		return swim_Humidity;
	}

	public void setSwim_Humidity(String swim_Humidity) {
		this.swim_Humidity = swim_Humidity;
	}

	public String getSwim_Atmosphere() {
		return swim_Atmosphere;
	}

	public void setSwim_Atmosphere(String swim_Atmosphere) {
		this.swim_Atmosphere = swim_Atmosphere;
	}

	public long getSwim_CommentTS() {
		return swim_CommentTS;
	}

	public void setSwim_CommentTS(long swim_CommentTS) {
		this.swim_CommentTS = swim_CommentTS;
	}

	public String getSwim_CommentPic() {
		return swim_CommentPic;
	}

	public void setSwim_CommentPic(String swim_CommentPic) {
		this.swim_CommentPic = swim_CommentPic;
	}

	public String getSwim_CommentNote() {
		return swim_CommentNote;
	}

	public void setSwim_CommentNote(String swim_CommentNote) {
		this.swim_CommentNote = swim_CommentNote;
	}

	public long getSwim_endtime() {
		return swim_endtime;
	}

	public void setSwim_endtime(long swim_endtime) {
		this.swim_endtime = swim_endtime;
	}

	public String getSwim_MechineType() {
		return swim_MechineType;
	}

	public void setSwim_MechineType(String swim_MechineType) {
		this.swim_MechineType = swim_MechineType;
	}

	public String getSwim_MechineDeviceID() {
		return swim_MechineDeviceID;
	}

	public void setSwim_MechineDeviceID(String swim_MechineDeviceID) {
		this.swim_MechineDeviceID = swim_MechineDeviceID;
	}

	public String getSwim_iHealthCloud() {
		return swim_iHealthCloud;
	}

	public void setSwim_iHealthCloud(String swim_iHealthCloud) {
		this.swim_iHealthCloud = swim_iHealthCloud;
	}

	/** The name the swim parsers call. */
	public void setSwim_Storke(int stroke) {
		// Forwards to setSwim_Stroke, so a value set through either name is read back by
		// getSwim_Stroke.
		setSwim_Stroke(stroke);
	}

	/** Crosses an Intent as its serialized form. */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the whole object, every field included, as one serialized value; the flags
		// argument is ignored.
		dest.writeSerializable(this);
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parceled form, a serialized object of primitives and Strings,
		// holds no file descriptors.
		return 0;
	}

	/**
	 * Android finds this field by name when unparceling, so it must stay public, static and named
	 * CREATOR.
	 */
	public static final Creator<Data_TB_Swim> CREATOR = new Creator<Data_TB_Swim>() {
		@Override
		public Data_TB_Swim createFromParcel(Parcel source) {
			// Reads back the single serialized value written by writeToParcel and casts it; the
			// Parcel holds one object, not separate fields, so reading must go through this
			// Creator.
			return (Data_TB_Swim) source.readSerializable();
		}

		@Override
		public Data_TB_Swim[] newArray(int size) {
			// Returns an array of the requested size filled with nulls, as Parcelable.Creator
			// requires for typed arrays.
			return new Data_TB_Swim[size];
		}
	};
}
