/*
 * Declares the columns that ORMLite maps onto upload tables such as TB_Spo2Result_up and
 * TB_Spo2OfflineResult_up. Those classes add only a table name and inherit every annotated field
 * here, so changing a column here changes each of them. The database keys rows by the generated
 * ids column, while Java collections key them by phoneDataID alone through equals and hashCode.
 * Each instance can also carry keyed tags in memory; they are not annotated, so ORMLite never
 * reads or writes them.
 */
package com.ellelor.db.ormlite.ormbean.po;

import android.util.SparseArray;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class TBSpo2OnlineOfflineResult {
	/**
	 * Primary key in column ids; ORMLite generates it on insert and writes it back into this
	 * field, so callers leave it unset for new rows.
	 */
	@DatabaseField(columnName = "ids", generatedId = true)
	public int id;

	/**
	 * The defaultValue strings here and below go into the column definitions ORMLite creates; a
	 * freshly constructed object still holds 0, null or 0.0 until a setter runs.
	 */
	@DatabaseField(columnName = "ChangeType", dataType = DataType.INTEGER, defaultValue = "1", width = 4)
	public int changeType;

	@DatabaseField(columnName = "LastChangeTime", dataType = DataType.LONG, width = 10)
	public long lastChangeTime;

	@DatabaseField(columnName = "PhoneDataID", dataType = DataType.STRING, width = 128)
	public String phoneDataID;

	@DatabaseField(columnName = "PhoneCreateTime", dataType = DataType.LONG, width = 10)
	public long phoneCreateTime;

	@DatabaseField(columnName = "Lat", dataType = DataType.DOUBLE, width = 4)
	public double lat;

	@DatabaseField(columnName = "Lon", dataType = DataType.DOUBLE, width = 4)
	public double lon;

	@DatabaseField(columnName = "TimeZone", dataType = DataType.INTEGER, defaultValue = "8", width = 4)
	public int timeZone;

	@DatabaseField(columnName = "Activity", dataType = DataType.INTEGER, width = 4)
	public int activity;

	/**
	 * Wave, like the other string columns with defaultValue = "", defaults to an empty string in
	 * the schema, whereas Note, PhoneDataID, iHealthID and UsedUserid declare no default.
	 */
	@DatabaseField(columnName = "Wave", dataType = DataType.STRING, defaultValue = "", width = 128)
	public String wave;

	/**
	 * PR and Result get column defaults of 120 and 80, unlike the other integer columns, which
	 * default to nothing or to 0, 1 or 8.
	 */
	@DatabaseField(columnName = "PR", dataType = DataType.INTEGER, defaultValue = "120", width = 4)
	public int PR;

	@DatabaseField(columnName = "Result", dataType = DataType.INTEGER, defaultValue = "80", width = 4)
	public int result;

	@DatabaseField(columnName = "FlowRate", dataType = DataType.INTEGER, defaultValue = "0", width = 4)
	public int flowRate;

	@DatabaseField(columnName = "ResultSource", dataType = DataType.INTEGER, width = 4)
	public int resultSource;

	@DatabaseField(columnName = "Note", dataType = DataType.STRING, width = 200)
	public String note;

	@DatabaseField(columnName = "NoteTS", dataType = DataType.LONG, width = 10)
	public long noteTS;

	@DatabaseField(columnName = "MeasureTime", dataType = DataType.LONG, width = 10)
	public long measureTime;

	@DatabaseField(columnName = "MechineType", dataType = DataType.STRING, defaultValue = "", width = 128)
	public String mechineType;

	@DatabaseField(columnName = "MechineDeviceID", dataType = DataType.STRING, defaultValue = "", width = 128)
	public String mechineDeviceID;

	@DatabaseField(columnName = "Mood", dataType = DataType.INTEGER, width = 4)
	public int mood;

	@DatabaseField(columnName = "iHealthID", dataType = DataType.STRING, width = 128)
	public String iHealthID;

	@DatabaseField(columnName = "Temp", dataType = DataType.STRING, defaultValue = "", width = 128)
	public String temp;

	@DatabaseField(columnName = "Humidity", dataType = DataType.STRING, defaultValue = "", width = 128)
	public String humidity;

	@DatabaseField(columnName = "Pressure", dataType = DataType.STRING, defaultValue = "", width = 128)
	public String pressure;

	@DatabaseField(columnName = "Code", dataType = DataType.STRING, defaultValue = "", width = 128)
	public String code;

	@DatabaseField(columnName = "UsedUserid", dataType = DataType.STRING, width = 128)
	public String usedUserid;

	/**
	 * PI is the only FLOAT column in this layout; it is declared 12 wide and defaults to 0 in the
	 * schema.
	 */
	@DatabaseField(columnName = "PI", dataType = DataType.FLOAT, defaultValue = "0", width = 12)
	public float PI;

	public int getChangeType() {
		return changeType;
	}

	public void setChangeType(int changeType) {
		this.changeType = changeType;
	}

	public long getLastChangeTime() {
		return lastChangeTime;
	}

	public void setLastChangeTime(long lastChangeTime) {
		this.lastChangeTime = lastChangeTime;
	}

	public String getPhoneDataID() {
		return phoneDataID;
	}

	public void setPhoneDataID(String phoneDataID) {
		this.phoneDataID = phoneDataID;
	}

	public long getPhoneCreateTime() {
		return phoneCreateTime;
	}

	public void setPhoneCreateTime(long phoneCreateTime) {
		this.phoneCreateTime = phoneCreateTime;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public int getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(int timeZone) {
		this.timeZone = timeZone;
	}

	public int getActivity() {
		return activity;
	}

	public void setActivity(int activity) {
		this.activity = activity;
	}

	public String getWave() {
		return wave;
	}

	public void setWave(String wave) {
		this.wave = wave;
	}

	public int getPR() {
		return PR;
	}

	public void setPR(int pR) {
		PR = pR;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getFlowRate() {
		return flowRate;
	}

	public void setFlowRate(int flowRate) {
		this.flowRate = flowRate;
	}

	public int getResultSource() {
		return resultSource;
	}

	public void setResultSource(int resultSource) {
		this.resultSource = resultSource;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public long getNoteTS() {
		return noteTS;
	}

	public void setNoteTS(long noteTS) {
		this.noteTS = noteTS;
	}

	public long getMeasureTime() {
		return measureTime;
	}

	public void setMeasureTime(long measureTime) {
		this.measureTime = measureTime;
	}

	public String getMechineType() {
		return mechineType;
	}

	public void setMechineType(String mechineType) {
		this.mechineType = mechineType;
	}

	public String getMechineDeviceID() {
		return mechineDeviceID;
	}

	public void setMechineDeviceID(String mechineDeviceID) {
		this.mechineDeviceID = mechineDeviceID;
	}

	public int getMood() {
		return mood;
	}

	public void setMood(int mood) {
		this.mood = mood;
	}

	public String getiHealthID() {
		return iHealthID;
	}

	public void setiHealthID(String iHealthID) {
		this.iHealthID = iHealthID;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public String getPressure() {
		return pressure;
	}

	public void setPressure(String pressure) {
		this.pressure = pressure;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUsedUserid() {
		return usedUserid;
	}

	public void setUsedUserid(String usedUserid) {
		this.usedUserid = usedUserid;
	}

	public float getPI() {
		return PI;
	}

	public void setPI(float pI) {
		PI = pI;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	private SparseArray<Object> mKeyedTags;

	/**
	 * Creates the map on first use with room for two entries, so objects that never receive a tag
	 * carry no map; putting a key again replaces its earlier tag.
	 */
	public void setKeyedTag(int key, Object tag) {
		if (mKeyedTags == null) {
			mKeyedTags = new SparseArray<Object>(2);
		}
		mKeyedTags.put(key, tag);
	}

	/**
	 * Returns null both when no tag was ever set and when this key is absent, so a stored null tag
	 * cannot be told apart from a missing one.
	 */
	public Object getKeyedTag(int key) {
		if (mKeyedTags != null)
			return mKeyedTags.get(key);
		return null;
	}

	/**
	 * Hashes phoneDataID only, matching equals: 31 * 1 + phoneDataID.hashCode(), or exactly 31
	 * when phoneDataID is null. Two objects with different ids but the same phoneDataID therefore
	 * land in the same bucket.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((phoneDataID == null) ? 0 : phoneDataID.hashCode());
		return result;
	}

	/**
	 * Equality rests on phoneDataID alone and ignores ids and every measured value. Two objects
	 * with null phoneDataID are equal, and so are a TBSpo2ResultUp and a TBSpo2OfflineResultUp
	 * sharing one phoneDataID, because the argument is cast to this base type.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		TBSpo2OnlineOfflineResult other = (TBSpo2OnlineOfflineResult) obj;
		String otherPhoneDataID = other.getPhoneDataID();
		if (phoneDataID == null ? otherPhoneDataID == null : phoneDataID.equals(otherPhoneDataID)) {
			return true;
		}
		return false;
	}

	/**
	 * Prints every persisted column in declaration order but leaves out mKeyedTags; string fields
	 * are wrapped in single quotes, so a null shows as 'null'.
	 */
	@Override
	public String toString() {
		return "TBSpo2OnlineOfflineResult{" + "id=" + id + ", changeType=" + changeType + ", lastChangeTime="
				+ lastChangeTime + ", phoneDataID='" + phoneDataID + '\'' + ", phoneCreateTime=" + phoneCreateTime
				+ ", lat=" + lat + ", lon=" + lon + ", timeZone=" + timeZone + ", activity=" + activity + ", wave='"
				+ wave + '\'' + ", PR=" + PR + ", result=" + result + ", flowRate=" + flowRate + ", resultSource="
				+ resultSource + ", note='" + note + '\'' + ", noteTS=" + noteTS + ", measureTime=" + measureTime + ", mechineType='"
				+ mechineType + '\'' + ", mechineDeviceID='" + mechineDeviceID + '\'' + ", mood=" + mood + ", iHealthID='"
				+ iHealthID + '\'' + ", temp='" + temp + '\'' + ", humidity='" + humidity + '\'' + ", pressure='"
				+ pressure + '\'' + ", code='" + code + '\'' + ", usedUserid='" + usedUserid + '\'' + ", PI=" + PI + '}';
	}
}
