/*
 * Maps one blood-pressure result to an ORMLite row in TB_BPResult, with the same kinds of columns
 * as TBBPOffLineResultUp but unprefixed names, plus two group-id columns. Two fields, UsedUserID
 * and isListCheck, carry no @DatabaseField. They live only in memory, so objects loaded by a query
 * have them as null and false. equals and hashCode define identity by the pair bpDataID and the
 * account string alone. Hash-based collections and contains() therefore treat two objects with
 * those values as one result, whatever their readings or row key.
 */
package com.ellelor.db.ormlite.ormbean.bp;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TB_BPResult")
public class TBBPResult {

	/**
	 * Row key generated on insert; equals and hashCode ignore it, so an unsaved copy and its
	 * stored row compare equal when their data ID and account match.
	 */
	@DatabaseField(columnName = "ids", generatedId = true)
	public int devicePrmid;

	/**
	 * Not annotated, so never persisted; this is separate from the persisted bpUsedUserid column
	 * despite the similar name.
	 */
	private String UsedUserID;
	/** 测量编号 */
	@DatabaseField(columnName = "bpMeasureID", dataType = DataType.STRING, width = 128)
	public String bpMeasureID;

	/** 账号iHealthCloud **/
	@DatabaseField(columnName = "iHealthCloud", dataType = DataType.STRING, width = 128)
	public String iHealthCloud;

	/** 收缩压 */
	@DatabaseField(columnName = "sys", dataType = DataType.FLOAT, defaultValue = "120.0", width = 8)
	public float sys;

	/** 舒张压 */
	@DatabaseField(columnName = "dia", dataType = DataType.FLOAT, defaultValue = "80.0", width = 8)
	public float dia;

	/** 脉搏 */
	@DatabaseField(columnName = "pulse", dataType = DataType.INTEGER, defaultValue = "70", width = 4)
	public int pulse;

	/**
	 * Integer code with no default; nothing here defines or checks its values.
	 */
	@DatabaseField(columnName = "bpLevel", dataType = DataType.INTEGER, width = 4)
	public int bpLevel;

	@DatabaseField(columnName = "isIHB", dataType = DataType.INTEGER, width = 4)
	public int isIHB;

	@DatabaseField(columnName = "wavelet", dataType = DataType.STRING, width = 128)
	public String wavelet;

	@DatabaseField(columnName = "measureType", dataType = DataType.INTEGER, width = 4)
	public int measureType;

	/**
	 * Long with no unit fixed here; it must match the unit used by lastChangeTime and
	 * dataCreatTime for comparisons to mean anything.
	 */
	@DatabaseField(columnName = "bpMeasureDate", dataType = DataType.LONG, width = 10)
	public long bpMeasureDate;

	@DatabaseField(columnName = "bpNote", dataType = DataType.STRING, width = 200)
	public String bpNote;

	@DatabaseField(columnName = "deviceType", dataType = DataType.STRING, width = 128)
	public String deviceType;

	@DatabaseField(columnName = "bpmDeviceID", dataType = DataType.STRING, width = 128)
	public String bpmDeviceID;

	@DatabaseField(columnName = "wHO", dataType = DataType.INTEGER, width = 4)
	public int wHO; // 用户

	@DatabaseField(columnName = "changeType", dataType = DataType.INTEGER, width = 4)
	public int changeType;

	/** 修改时间 */
	@DatabaseField(columnName = "lastChangeTime", dataType = DataType.LONG, width = 10)
	public long lastChangeTime;

	@DatabaseField(columnName = "bpDataID", dataType = DataType.STRING, width = 128)
	public String bpDataID;

	@DatabaseField(columnName = "dataCreatTime", dataType = DataType.LONG, width = 10)
	public long dataCreatTime;

	/** 纬度 */
	@DatabaseField(columnName = "lat", dataType = DataType.DOUBLE, width = 8)
	public double lat;

	/** 经度 */
	@DatabaseField(columnName = "lon", dataType = DataType.DOUBLE, width = 8)
	public double lon;

	/** 时区 */
	@DatabaseField(columnName = "timeZone", dataType = DataType.FLOAT, width = 8)
	public float timeZone;

	/** 心情 */
	@DatabaseField(columnName = "bpMood", dataType = DataType.INTEGER, width = 4)
	public int bpMood;

	/** 温度 */
	@DatabaseField(columnName = "temp", dataType = DataType.STRING, width = 128)
	public String temp;

	/** 天气 */
	@DatabaseField(columnName = "weather", dataType = DataType.STRING, width = 128)
	public String weather;

	/** 湿度 */
	@DatabaseField(columnName = "humidity", dataType = DataType.STRING, width = 128)
	public String humidity;

	/** 能见度 */
	@DatabaseField(columnName = "visibility", dataType = DataType.STRING, width = 128)
	public String visibility;

	/** 活动 */
	@DatabaseField(columnName = "bpActivity", dataType = DataType.INTEGER, width = 4)
	public int bpActivity;

	/**
	 * Unlike its neighbours, this field has no existing comment, but it maps the same way as the
	 * other integer columns.
	 */
	@DatabaseField(columnName = "bodyMovement", dataType = DataType.INTEGER, width = 4)
	public int bodyMovement;
	
	@DatabaseField(columnName = "bpUsedUserid", dataType = DataType.STRING, width = 128)
	public String bpUsedUserid;

	/**
	 * The only time column with an explicit schema default of 0; the Java field also starts at 0
	 * on construction.
	 */
	@DatabaseField(columnName = "NoteChangeTime", dataType = DataType.LONG, defaultValue = "0", width = 10)
	public long noteChangeTime;

	@DatabaseField(columnName = "startMeasureAngle", dataType = DataType.INTEGER, width = 4)
	public int startMeasureAngle;

	@DatabaseField(columnName = "measureAngleVariation", dataType = DataType.INTEGER, width = 4)
	public int measureAngleVariation;

	@DatabaseField(columnName = "HSD", dataType = DataType.INTEGER, width = 4)
	public int HSD;

	@DatabaseField(columnName = "measureHands", dataType = DataType.INTEGER, width = 4)
	public int measureHands;
	
	/**
	 * Private but still persisted, because ORMLite reaches annotated fields by reflection
	 * regardless of visibility.
	 */
	@DatabaseField(columnName = "bigGroupId", dataType = DataType.STRING, width = 128)
	private String bpBigGroupID; // 大群组id

	@DatabaseField(columnName = "smallGroupId", dataType = DataType.STRING, width = 128)
	private String bpSmallGroupID;// 小群组id
	
	/**
	 * In-memory flag only: it resets to false on every load and plays no part in equals or
	 * hashCode.
	 */
	private boolean isListCheck;
	
	public String getBpMeasureID() {
		return bpMeasureID;
	}

	public void setBpMeasureID(String bpMeasureID) {
		this.bpMeasureID = bpMeasureID;
	}

	/**
	 * Getter keeps the lowercase i after get; equals calls it on the other object to read its
	 * account.
	 */
	public String getiHealthCloud() {
		return iHealthCloud;
	}

	public void setiHealthCloud(String iHealthCloud) {
		this.iHealthCloud = iHealthCloud;
	}

	/**
	 * Returns 0.0 on a new object; the 120.0 default exists only in the table schema.
	 */
	public float getSys() {
		return sys;
	}

	public void setSys(float sys) {
		this.sys = sys;
	}

	public float getDia() {
		return dia;
	}

	public void setDia(float dia) {
		this.dia = dia;
	}

	public int getPulse() {
		return pulse;
	}

	public void setPulse(int pulse) {
		this.pulse = pulse;
	}

	public int getBpLevel() {
		return bpLevel;
	}

	public void setBpLevel(int bpLevel) {
		this.bpLevel = bpLevel;
	}

	public int getIsIHB() {
		return isIHB;
	}

	public void setIsIHB(int isIHB) {
		this.isIHB = isIHB;
	}

	public String getWavelet() {
		return wavelet;
	}

	public void setWavelet(String wavelet) {
		this.wavelet = wavelet;
	}

	public int getMeasureType() {
		return measureType;
	}

	public void setMeasureType(int measureType) {
		this.measureType = measureType;
	}

	public long getBpMeasureDate() {
		return bpMeasureDate;
	}

	public void setBpMeasureDate(long bpMeasureDate) {
		this.bpMeasureDate = bpMeasureDate;
	}

	public String getBpNote() {
		return bpNote;
	}

	public void setBpNote(String bpNote) {
		this.bpNote = bpNote;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getBpmDeviceID() {
		return bpmDeviceID;
	}

	public void setBpmDeviceID(String bpmDeviceID) {
		this.bpmDeviceID = bpmDeviceID;
	}

	/**
	 * Accessor names keep the field's odd casing, getwHO and setwHO.
	 */
	public int getwHO() {
		return wHO;
	}

	public void setwHO(int wHO) {
		this.wHO = wHO;
	}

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

	public String getBpDataID() {
		return bpDataID;
	}

	public void setBpDataID(String bpDataID) {
		this.bpDataID = bpDataID;
	}

	public long getDataCreatTime() {
		return dataCreatTime;
	}

	public void setDataCreatTime(long dataCreatTime) {
		this.dataCreatTime = dataCreatTime;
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

	public float getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(float timeZone) {
		this.timeZone = timeZone;
	}

	public int getBpMood() {
		return bpMood;
	}

	public void setBpMood(int bpMood) {
		this.bpMood = bpMood;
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

	public int getBpActivity() {
		return bpActivity;
	}

	public void setBpActivity(int bpActivity) {
		this.bpActivity = bpActivity;
	}

	public String getBpUsedUserid() {
		return bpUsedUserid;
	}

	public void setBpUsedUserid(String bpUsedUserid) {
		this.bpUsedUserid = bpUsedUserid;
	}

	public long getNoteChangeTime() {
		return noteChangeTime;
	}

	public void setNoteChangeTime(long noteChangeTime) {
		this.noteChangeTime = noteChangeTime;
	}

	public int getStartMeasureAngle() {
		return startMeasureAngle;
	}

	public void setStartMeasureAngle(int startMeasureAngle) {
		this.startMeasureAngle = startMeasureAngle;
	}

	public int getMeasureAngleVariation() {
		return measureAngleVariation;
	}

	public void setMeasureAngleVariation(int measureAngleVariation) {
		this.measureAngleVariation = measureAngleVariation;
	}

	public int getHSD() {
		return HSD;
	}

	public void setHSD(int hSD) {
		HSD = hSD;
	}

	public int getMeasureHands() {
		return measureHands;
	}

	public void setMeasureHands(int measureHands) {
		this.measureHands = measureHands;
	}

	/**
	 * Boolean accessor named isListCheck, with setter setListCheck, over the field of the same
	 * name.
	 */
	public boolean isListCheck() {
		return isListCheck;
	}

	public void setListCheck(boolean isListCheck) {
		this.isListCheck = isListCheck;
	}

	public String getBpBigGroupID() {
		return bpBigGroupID;
	}

	public void setBpBigGroupID(String bpBigGroupID) {
		this.bpBigGroupID = bpBigGroupID;
	}

	public String getBpSmallGroupID() {
		return bpSmallGroupID;
	}

	public void setBpSmallGroupID(String bpSmallGroupID) {
		this.bpSmallGroupID = bpSmallGroupID;
	}

	/**
	 * Backed by the non-persisted UsedUserID field, so this returns null after a load unless set
	 * again.
	 */
	public String getUsedUserID() {
		return UsedUserID;
	}

	public void setUsedUserID(String usedUserID) {
		UsedUserID = usedUserID;
	}
	

	public int getBodyMovement() {
		return bodyMovement;
	}

	public void setBodyMovement(int bodyMovement) {
		this.bodyMovement = bodyMovement;
	}
	
	/**
	 * Computes 31 plus the hashes of bpDataID and the account, with null counting as 0. For
	 * example, bpDataID "a" (hash 97) with a null account gives 31*1 + 97 + 0 = 128. Because the
	 * two hashes are added, swapping the values between the fields yields the same hash. That
	 * stays valid, since equals compares each field with its own counterpart, and int overflow
	 * simply wraps.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((bpDataID == null) ? 0 : bpDataID.hashCode())
				+ ((iHealthCloud == null) ? 0 : iHealthCloud.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Returns at once when both references point to the same object.
		if (this == obj)
			return true;
		if (obj == null){
			return false;
		}
		TBBPResult other = (TBBPResult) obj;
		// Null-aware comparison: two null data IDs count as equal, while a null and a non-null
		// count as different. The next line applies the same rule to the account.
		boolean sameDataID = (bpDataID == null) ? other.getBpDataID() == null : bpDataID.equals(other.getBpDataID());
		boolean sameCloud = (iHealthCloud == null) ? other.getiHealthCloud() == null : iHealthCloud.equals(other.getiHealthCloud());
		// Both identifiers must match; readings, dates and the row key never affect the result,
		// which keeps equals consistent with hashCode.
		if(sameDataID&&sameCloud){
			return true;
		}else{
			return false;
		}
	}
	
	
}
