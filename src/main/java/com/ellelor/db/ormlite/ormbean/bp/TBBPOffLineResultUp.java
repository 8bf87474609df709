/*
 * Holds one blood-pressure measurement as an ORMLite row in table TB_BPOfflineResult_up, covering
 * the reading, device and record identifiers, several long time columns, location, and context
 * values such as mood and weather. Every column is a public field, and no field sets useGetSet, so
 * ORMLite reads and writes the fields directly. The getter/setter pairs are a second route to the
 * same state and add no checks or conversions. Nothing validates ranges, nulls or string lengths,
 * so whatever a caller stores is persisted as given.
 */
package com.ellelor.db.ormlite.ormbean.bp;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite matches columns by these columnName strings, not by Java field names, so renaming one
 * breaks reads of tables already created on a device. The defaults 120.0, 80.0 and 70 on the sys,
 * dia and pulse columns belong only to the generated table schema. A Java object built with new
 * still starts with 0 in those primitive fields.
 */
@DatabaseTable(tableName = "TB_BPOfflineResult_up")
public class TBBPOffLineResultUp {

	/**
	 * Key generated by the database on insert; ORMLite writes it back into this field after
	 * create, so an unsaved object holds 0.
	 */
	@DatabaseField(columnName = "ids", generatedId = true)
	public int devicePrmid;

	/** 离线测量编号 */
	@DatabaseField(columnName = "bpOfflineMeasureID", dataType = DataType.STRING, width = 128)
	public String bpOfflineMeasureID;

	/** 账号iHealthCloud **/
	@DatabaseField(columnName = "bpOfflineiHealthCloud", dataType = DataType.STRING, width = 128)
	public String bpOfflineiHealthCloud;

	/** 收缩压 */
	@DatabaseField(columnName = "bpOfflineSys", dataType = DataType.FLOAT, defaultValue = "120.0", width = 8)
	public float bpOfflineSys;

	/** 舒张压 */
	@DatabaseField(columnName = "bpOfflineDia", dataType = DataType.FLOAT, defaultValue = "80.0", width = 8)
	public float bpOfflineDia;

	/** 脉搏 */
	@DatabaseField(columnName = "bpOfflinePulse", dataType = DataType.INTEGER, defaultValue = "70", width = 4)
	public int bpOfflinePulse;

	/**
	 * Integer code with no column default; no values are defined or checked in this class.
	 */
	@DatabaseField(columnName = "bpOfflineLevel", dataType = DataType.INTEGER, width = 4)
	public int bpOfflineLevel;

	/**
	 * Kept as an int rather than a boolean, so any integer is stored and no true/false mapping
	 * happens here.
	 */
	@DatabaseField(columnName = "bpOfflineIsIHB", dataType = DataType.INTEGER, width = 4)
	public int bpOfflineIsIHB;

	/**
	 * Declared width is 128, but neither the field nor its setter shortens longer strings.
	 */
	@DatabaseField(columnName = "bpOfflinewavelet", dataType = DataType.STRING, width = 128)
	public String bpOfflinewavelet;

	@DatabaseField(columnName = "bpOfflinemeasureType", dataType = DataType.INTEGER, width = 4)
	public int bpOfflinemeasureType;

	/**
	 * Long with no fixed unit or epoch here; this and the other long time columns only stay
	 * comparable if every writer uses the same unit.
	 */
	@DatabaseField(columnName = "bpOfflineMeasureDate", dataType = DataType.LONG, width = 10)
	public long bpOfflineMeasureDate;

	/**
	 * Widest text column at 200, against 128 for the other strings.
	 */
	@DatabaseField(columnName = "bpOfflineNote", dataType = DataType.STRING, width = 200)
	public String bpOfflineNote;

	@DatabaseField(columnName = "bpOfflinedeviceType", dataType = DataType.STRING, width = 128)
	public String bpOfflinedeviceType;

	@DatabaseField(columnName = "bpOfflinemDeviceID", dataType = DataType.STRING, width = 128)
	public String bpOfflinemDeviceID;

	/**
	 * Plain int; neither setter nor column limits its range.
	 */
	@DatabaseField(columnName = "bpOfflineWho", dataType = DataType.INTEGER, width = 4)
	public int bpOfflineWho;

	@DatabaseField(columnName = "bpOfflinechangeType", dataType = DataType.INTEGER, width = 4)
	public int bpOfflinechangeType;

	/** 修改时间 */
	@DatabaseField(columnName = "bpOfflineLastChangeTime", dataType = DataType.LONG, width = 10)
	public long bpOfflineLastChangeTime;

	@DatabaseField(columnName = "bpOfflineDataID", dataType = DataType.STRING, width = 128)
	public String bpOfflineDataID;

	/**
	 * A separate long from the measure date and last-change time; nothing here keeps the three in
	 * order.
	 */
	@DatabaseField(columnName = "bpOfflinedataCreatTime", dataType = DataType.LONG, width = 10)
	public long bpOfflinedataCreatTime;

	/** 纬度 */
	@DatabaseField(columnName = "bpOfflineLat", dataType = DataType.DOUBLE, width = 8)
	public double bpOfflineLat;

	/** 经度 */
	@DatabaseField(columnName = "bpOfflineLon", dataType = DataType.DOUBLE, width = 8)
	public double bpOfflineLon;

	/** 时区 */
	@DatabaseField(columnName = "bpOfflineTimeZone", dataType = DataType.FLOAT, width = 8)
	public float bpOfflineTimeZone;

	/** 心情 */
	@DatabaseField(columnName = "bpOfflineMood", dataType = DataType.INTEGER, width = 4)
	public int bpOfflineMood;

	/** 温度 */
	@DatabaseField(columnName = "bpOfflineTemp", dataType = DataType.STRING, width = 128)
	public String bpOfflineTemp;

	/** 天气 */
	@DatabaseField(columnName = "bpOfflineWeather", dataType = DataType.STRING, width = 128)
	public String bpOfflineWeather;

	/** 湿度 */
	@DatabaseField(columnName = "bpOfflineHumidity", dataType = DataType.STRING, width = 128)
	public String bpOfflineHumidity;

	/** 能见度 */
	@DatabaseField(columnName = "bpOfflineVisibility", dataType = DataType.STRING, width = 128)
	public String bpOfflineVisibility;

	/** 活动 */
	@DatabaseField(columnName = "bpOfflineActivity", dataType = DataType.INTEGER, width = 4)
	public int bpOfflineActivity;

	/** 体动 */
	@DatabaseField(columnName = "bodyMovement", dataType = DataType.INTEGER, width = 4)
	public int bodyMovement;

	/**
	 * String column; the class attaches no meaning to the value beyond storing it.
	 */
	@DatabaseField(columnName = "bpOfflineUsedUserid", dataType = DataType.STRING, width = 128)
	public String bpOfflineUsedUserid;

	/**
	 * Unlike NoteChangeTime in TBBPResult, this column declares no default value.
	 */
	@DatabaseField(columnName = "bpOfflineNoteChangeTime", dataType = DataType.LONG, width = 10)
	public long bpOfflineNoteChangeTime;
	
	/**
	 * From here on the column names drop the bpOffline prefix, as bodyMovement does, so raw SQL
	 * must use these exact names.
	 */
	@DatabaseField(columnName = "startMeasureAngle", dataType = DataType.INTEGER, width = 4)
	public int startMeasureAngle;
	
	@DatabaseField(columnName = "measureAngleVariation", dataType = DataType.INTEGER, width = 4)
	public int measureAngleVariation;
	
	/**
	 * Column and field are both uppercase HSD; the setter tells its parameter hSD apart from the
	 * field only by case.
	 */
	@DatabaseField(columnName = "HSD", dataType = DataType.INTEGER, width = 4)
	public int HSD;
	
	@DatabaseField(columnName = "measureHands", dataType = DataType.INTEGER, width = 4)
	public int measureHands;
	
	/**
	 * Maps the unprefixed bodyMovement column, although its accessors sit first in the list.
	 */
	public int getBodyMovement() {
		return bodyMovement;
	}

	public void setBodyMovement(int bodyMovement) {
		this.bodyMovement = bodyMovement;
	}

	public String getBpOfflineMeasureID() {
		return bpOfflineMeasureID;
	}

	public void setBpOfflineMeasureID(String bpOfflineMeasureID) {
		this.bpOfflineMeasureID = bpOfflineMeasureID;
	}

	public String getBpOfflineiHealthCloud() {
		return bpOfflineiHealthCloud;
	}

	public void setBpOfflineiHealthCloud(String bpOfflineiHealthCloud) {
		this.bpOfflineiHealthCloud = bpOfflineiHealthCloud;
	}

	/**
	 * A freshly constructed object returns 0.0 here, not the 120.0 column default.
	 */
	public float getBpOfflineSys() {
		return bpOfflineSys;
	}

	public void setBpOfflineSys(float bpOfflineSys) {
		this.bpOfflineSys = bpOfflineSys;
	}

	public float getBpOfflineDia() {
		return bpOfflineDia;
	}

	public void setBpOfflineDia(float bpOfflineDia) {
		this.bpOfflineDia = bpOfflineDia;
	}

	/**
	 * Returns 0 on a new object; the 70 default lives only in the table schema.
	 */
	public int getBpOfflinePulse() {
		return bpOfflinePulse;
	}

	public void setBpOfflinePulse(int bpOfflinePulse) {
		this.bpOfflinePulse = bpOfflinePulse;
	}

	public int getBpOfflineLevel() {
		return bpOfflineLevel;
	}

	public void setBpOfflineLevel(int bpOfflineLevel) {
		this.bpOfflineLevel = bpOfflineLevel;
	}

	public int getBpOfflineIsIHB() {
		return bpOfflineIsIHB;
	}

	public void setBpOfflineIsIHB(int bpOfflineIsIHB) {
		this.bpOfflineIsIHB = bpOfflineIsIHB;
	}

	public String getBpOfflinewavelet() {
		return bpOfflinewavelet;
	}

	public void setBpOfflinewavelet(String bpOfflinewavelet) {
		this.bpOfflinewavelet = bpOfflinewavelet;
	}

	public int getBpOfflinemeasureType() {
		return bpOfflinemeasureType;
	}

	public void setBpOfflinemeasureType(int bpOfflinemeasureType) {
		this.bpOfflinemeasureType = bpOfflinemeasureType;
	}

	public long getBpOfflineMeasureDate() {
		return bpOfflineMeasureDate;
	}

	public void setBpOfflineMeasureDate(long bpOfflineMeasureDate) {
		this.bpOfflineMeasureDate = bpOfflineMeasureDate;
	}

	public String getBpOfflineNote() {
		return bpOfflineNote;
	}

	public void setBpOfflineNote(String bpOfflineNote) {
		this.bpOfflineNote = bpOfflineNote;
	}

	public String getBpOfflinedeviceType() {
		return bpOfflinedeviceType;
	}

	public void setBpOfflinedeviceType(String bpOfflinedeviceType) {
		this.bpOfflinedeviceType = bpOfflinedeviceType;
	}

	public String getBpOfflinemDeviceID() {
		return bpOfflinemDeviceID;
	}

	public void setBpOfflinemDeviceID(String bpOfflinemDeviceID) {
		this.bpOfflinemDeviceID = bpOfflinemDeviceID;
	}

	/**
	 * Int code stored without interpretation.
	 */
	public int getBpOfflineWho() {
		return bpOfflineWho;
	}

	public void setBpOfflineWho(int bpOfflineWho) {
		this.bpOfflineWho = bpOfflineWho;
	}

	public int getBpOfflinechangeType() {
		return bpOfflinechangeType;
	}

	public void setBpOfflinechangeType(int bpOfflinechangeType) {
		this.bpOfflinechangeType = bpOfflinechangeType;
	}

	public long getBpOfflineLastChangeTime() {
		return bpOfflineLastChangeTime;
	}

	public void setBpOfflineLastChangeTime(long bpOfflineLastChangeTime) {
		this.bpOfflineLastChangeTime = bpOfflineLastChangeTime;
	}

	/**
	 * String identifier with no uniqueness constraint declared on the column, so duplicates are
	 * accepted.
	 */
	public String getBpOfflineDataID() {
		return bpOfflineDataID;
	}

	public void setBpOfflineDataID(String bpOfflineDataID) {
		this.bpOfflineDataID = bpOfflineDataID;
	}

	public long getBpOfflinedataCreatTime() {
		return bpOfflinedataCreatTime;
	}

	public void setBpOfflinedataCreatTime(long bpOfflinedataCreatTime) {
		this.bpOfflinedataCreatTime = bpOfflinedataCreatTime;
	}

	/**
	 * Latitude and longitude default to 0.0, so an unset location reads as 0,0 and this class
	 * cannot tell it from a real position.
	 */
	public double getBpOfflineLat() {
		return bpOfflineLat;
	}

	public void setBpOfflineLat(double bpOfflineLat) {
		this.bpOfflineLat = bpOfflineLat;
	}

	public double getBpOfflineLon() {
		return bpOfflineLon;
	}

	public void setBpOfflineLon(double bpOfflineLon) {
		this.bpOfflineLon = bpOfflineLon;
	}

	/**
	 * Float, so fractional values are stored as given.
	 */
	public float getBpOfflineTimeZone() {
		return bpOfflineTimeZone;
	}

	public void setBpOfflineTimeZone(float bpOfflineTimeZone) {
		this.bpOfflineTimeZone = bpOfflineTimeZone;
	}

	public int getBpOfflineMood() {
		return bpOfflineMood;
	}

	public void setBpOfflineMood(int bpOfflineMood) {
		this.bpOfflineMood = bpOfflineMood;
	}

	/**
	 * Temperature, weather, humidity and visibility are all strings, so no numeric parsing or unit
	 * conversion happens on read or write.
	 */
	public String getBpOfflineTemp() {
		return bpOfflineTemp;
	}

	public void setBpOfflineTemp(String bpOfflineTemp) {
		this.bpOfflineTemp = bpOfflineTemp;
	}

	public String getBpOfflineWeather() {
		return bpOfflineWeather;
	}

	public void setBpOfflineWeather(String bpOfflineWeather) {
		this.bpOfflineWeather = bpOfflineWeather;
	}

	public String getBpOfflineHumidity() {
		return bpOfflineHumidity;
	}

	public void setBpOfflineHumidity(String bpOfflineHumidity) {
		this.bpOfflineHumidity = bpOfflineHumidity;
	}

	public String getBpOfflineVisibility() {
		return bpOfflineVisibility;
	}

	public void setBpOfflineVisibility(String bpOfflineVisibility) {
		this.bpOfflineVisibility = bpOfflineVisibility;
	}

	public int getBpOfflineActivity() {
		return bpOfflineActivity;
	}

	public void setBpOfflineActivity(int bpOfflineActivity) {
		this.bpOfflineActivity = bpOfflineActivity;
	}

	public String getBpOfflineUsedUserid() {
		return bpOfflineUsedUserid;
	}

	public void setBpOfflineUsedUserid(String bpOfflineUsedUserid) {
		this.bpOfflineUsedUserid = bpOfflineUsedUserid;
	}

	public long getBpOfflineNoteChangeTime() {
		return bpOfflineNoteChangeTime;
	}

	public void setBpOfflineNoteChangeTime(long bpOfflineNoteChangeTime) {
		this.bpOfflineNoteChangeTime = bpOfflineNoteChangeTime;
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


	/**
	 * Assigns without this. because the parameter name differs from the field in case.
	 */
	public void setHSD(int hSD) {
		HSD = hSD;
	}

	public int getMeasureHands() {
		return measureHands;
	}

	public void setMeasureHands(int measureHands) {
		this.measureHands = measureHands;
	}
	
}
