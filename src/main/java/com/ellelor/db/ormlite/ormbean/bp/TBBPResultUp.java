/*
 * Maps one row of the TB_BPResult_up table to a Java object through ORMLite. Each @DatabaseField
 * field is one column, and ORMLite fills or reads those fields by reflection when a DAO creates,
 * queries or updates rows. Callers can use either the public fields directly or the matching
 * getters and setters; both read and write the same fields, with no checks or conversion. The
 * class declares no constructor, so ORMLite builds instances on load with Java's implicit
 * no-argument one.
 */
package com.ellelor.db.ormlite.ormbean.bp;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 血压心率计量表
 * 
 */
@DatabaseTable(tableName = "TB_BPResult_up")
public class TBBPResultUp  {
	@DatabaseField(generatedId = true, columnName = "ids")
	public int devicePrmid;
	@DatabaseField(columnName = "bpMeasureID", dataType = DataType.STRING, width = 128)
	public String bpMeasureID;
	@DatabaseField(columnName = "iHealthCloud", dataType = DataType.STRING, width = 128)
	public String iHealthCloud;
	/**
	 * The defaultValue strings set column defaults in the table ORMLite creates: 120.0 here, then
	 * 80.0 and 70 below. The Java fields themselves still start at 0 on a fresh object until a
	 * setter or a loaded row changes them.
	 */
	@DatabaseField(columnName = "sys", dataType = DataType.FLOAT, width = 8, defaultValue = "120.0")
	public float sys;
	@DatabaseField(columnName = "dia", dataType = DataType.FLOAT, width = 8, defaultValue = "80.0")
	public float dia;
	@DatabaseField(columnName = "pulse", dataType = DataType.INTEGER, width = 4, defaultValue = "70")
	public int pulse;
	/**
	 * bpLevel and isIHB have no defaultValue, so an object that never sets them holds 0 for both,
	 * and that 0 is what gets written.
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
	 * This time and lastChangeTime, dataCreatTime and NoteChangeTime are LONG columns, so the full
	 * 64-bit value passed in is stored as given; the class applies no unit or time zone to it.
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
	public int wHO;
	@DatabaseField(columnName = "changeType", dataType = DataType.INTEGER, width = 4)
	public int changeType;
	@DatabaseField(columnName = "lastChangeTime", dataType = DataType.LONG, width = 10)
	public long lastChangeTime;
	@DatabaseField(columnName = "bpDataID", dataType = DataType.STRING, width = 128)
	public String bpDataID;
	@DatabaseField(columnName = "dataCreatTime", dataType = DataType.LONG, width = 10)
	public long dataCreatTime;
	/**
	 * lat and lon are DOUBLE columns; an object never given a position stores 0.0 for both.
	 */
	@DatabaseField(columnName = "lat", dataType = DataType.DOUBLE, width = 8)
	public double lat;
	@DatabaseField(columnName = "lon", dataType = DataType.DOUBLE, width = 8)
	public double lon;
	/**
	 * timeZone is kept as a float, so a fractional offset such as 5.5 survives a save and load.
	 */
	@DatabaseField(columnName = "timeZone", dataType = DataType.FLOAT, width = 8)
	public float timeZone;
	@DatabaseField(columnName = "bpMood", dataType = DataType.INTEGER, width = 4)
	public int bpMood;
	@DatabaseField(columnName = "temp", dataType = DataType.STRING, width = 128)
	public String temp;
	@DatabaseField(columnName = "weather", dataType = DataType.STRING, width = 128)
	public String weather;
	@DatabaseField(columnName = "humidity", dataType = DataType.STRING, width = 128)
	public String humidity;
	@DatabaseField(columnName = "visibility", dataType = DataType.STRING, width = 128)
	public String visibility;
	@DatabaseField(columnName = "bpActivity", dataType = DataType.INTEGER, width = 4)
	public int bpActivity;
	@DatabaseField(columnName = "bpUsedUserid", dataType = DataType.STRING, width = 128)
	public String bpUsedUserid;
	/**
	 * The field name starts with a capital letter and the column uses the same spelling, so
	 * queries name it "NoteChangeTime".
	 */
	@DatabaseField(columnName = "NoteChangeTime", dataType = DataType.LONG, width = 10)
	public long NoteChangeTime;
	@DatabaseField(columnName = "startMeasureAngle", dataType = DataType.INTEGER, width = 4)
	public int startMeasureAngle;
	@DatabaseField(columnName = "measureAngleVariation", dataType = DataType.INTEGER, width = 4)
	public int measureAngleVariation;
	@DatabaseField(columnName = "HSD", dataType = DataType.INTEGER, width = 4)
	public int HSD;
	@DatabaseField(columnName = "measureHands", dataType = DataType.INTEGER, width = 4)
	public int measureHands;
	/**
	 * Unlike most fields, these two are private and their column names (bigGroupId, smallGroupId)
	 * differ from the field names. ORMLite still reads and writes them by reflection, but other
	 * code reaches them only through the group-ID accessors, and query builders must use the
	 * column names.
	 */
	@DatabaseField(columnName = "bigGroupId", dataType = DataType.STRING, width = 128)
	private String bpBigGroupID;
	@DatabaseField(columnName = "smallGroupId", dataType = DataType.STRING, width = 128)
	private String bpSmallGroupID;
	@DatabaseField(columnName = "bodyMovement", dataType = DataType.INTEGER, width = 4)
	public int bodyMovement;
	private String UsedUserID;
	private boolean isListCheck;
	
	
	
	/**
	 * Each accessor below reads or writes one field with no validation, so a value passed to a
	 * setter reaches the row exactly as given when the object is next saved.
	 */
	public String getBpMeasureID() {
		return bpMeasureID;
	}
	public void setBpMeasureID(String bpMeasureID) {
		this.bpMeasureID = bpMeasureID;
	}
	/**
	 * With "getiHealthCloud", JavaBeans introspection keeps the property name iHealthCloud,
	 * because decapitalizing leaves the already-lowercase first letter as it is. getwHO and setwHO
	 * give the property wHO the same way.
	 */
	public String getiHealthCloud() {
		return iHealthCloud;
	}
	public void setiHealthCloud(String iHealthCloud) {
		this.iHealthCloud = iHealthCloud;
	}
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
		return NoteChangeTime;
	}
	/**
	 * The parameter differs from the field only in the case of its first letter, so the bare
	 * assignment targets the field without "this". setHSD and setUsedUserID rely on the same
	 * difference.
	 */
	public void setNoteChangeTime(long noteChangeTime) {
		NoteChangeTime = noteChangeTime;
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
	 * Boolean accessor pair using is/set naming, so bean tools see a property called listCheck. It
	 * works on the flag declared above that is never persisted.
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
	 * UsedUserID is separate from the persisted bpUsedUserid. Setting one leaves the other
	 * unchanged, and only bpUsedUserid reaches the table.
	 */
	public String getUsedUserID() {
		return UsedUserID;
	}
	public void setUsedUserID(String usedUserID) {
		UsedUserID = usedUserID;
	}
	/**
	 * bodyMovement has no defaultValue, so it reads 0 until set or loaded.
	 */
	public int getBodyMovement() {
		return bodyMovement;
	}
	public void setBodyMovement(int bodyMovement) {
		this.bodyMovement = bodyMovement;
	}
	
	
	
}
