/*
 * Maps one row of the TB_Swim table through ORMLite annotations: each annotated field becomes a
 * column, and the id column is filled by the database on insert. The other columns hold a swim
 * record's times, location, counts, calories, weather text, comment data and device strings.
 * Callers fill an instance through the setters or the public fields and hand it to an ORMLite DAO
 * to be written. Rows read back arrive as instances with each column copied into its field.
 * toString renders the record as one labelled line per column.
 */
package com.ellelor.db.ormlite.ormbean.am;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The table name is fixed here, so raw SQL against this data must use TB_Swim and the swim_ column
 * names below, not the Java field names.
 */
@DatabaseTable(tableName = "TB_Swim")
public class TBSwim {
	/**
	 * Primary key. With generatedId the database assigns the value on insert, and ORMLite stores
	 * it back into this field. Unlike every other column, it has no getter or setter in this
	 * class, so it is reached only as the public field.
	 */
	@DatabaseField(generatedId = true, columnName = "ids")
	public int devicePrmid;
	
	/**
	 * As a primitive int this starts at 0 in a new object, so an unset change type is written to
	 * the row as 0, never as SQL NULL. The same holds for every int, long, float and double column
	 * below.
	 */
	@DatabaseField(columnName = "swim_ChangeType", dataType = DataType.INTEGER, width = 4)
	public int swimChangeType;
	/**
	 * Time columns are plain LONG values. The class does no unit conversion, so whatever epoch
	 * unit the caller sets is stored and returned unchanged.
	 */
	@DatabaseField(columnName = "swim_LastChangeTime", dataType = DataType.LONG, width = 10)
	public  long swimLastChangeTime;
	
	/**
	 * String columns start as null and are stored as SQL NULL until set. toString prints such a
	 * field as the text null.
	 */
	@DatabaseField(columnName = "swim_PhoneDataID", dataType = DataType.STRING, width = 128)
	public  String swimPhoneDataID;
	@DatabaseField(columnName = "swim_PhoneCreateTime", dataType = DataType.LONG, width = 10)
	public long swimPhoneCreateTime;
	
	@DatabaseField(columnName = "swim_Lat", dataType = DataType.DOUBLE, width = 4)
	public double swimLat;
	@DatabaseField(columnName = "swim_Lon", dataType = DataType.DOUBLE, width = 4)
	public double swimLon;
	/**
	 * Stored as a float, so a value such as 5.5 keeps its fraction, unlike the int columns around
	 * it.
	 */
	@DatabaseField(columnName = "swim_TimeZone", dataType = DataType.FLOAT, width = 12)
	public  float swimTimeZone;
	@DatabaseField(columnName = "swim_SpendMinutes", dataType = DataType.INTEGER, width = 4)
	public  int swimSpendMinutes;
	@DatabaseField(columnName = "swim_PullTimes", dataType = DataType.INTEGER, width = 4)
	public  int swimPullTimes;
	@DatabaseField(columnName = "swim_Stroke", dataType = DataType.INTEGER, width = 4)
	public  int swimStroke;
	@DatabaseField(columnName = "swim_Cycles", dataType = DataType.INTEGER, width = 4)
	public  int swimCycles;
	@DatabaseField(columnName = "swim_Distance", dataType = DataType.INTEGER, width = 4)
	public  int swimDistance;
	@DatabaseField(columnName = "swim_Calories", dataType = DataType.FLOAT, width = 12)
	public  float swimCalories;
	@DatabaseField(columnName = "swim_City", dataType = DataType.STRING, width = 128)
	public  String swimCity;
	/**
	 * Temperature, weather code, humidity and atmosphere are kept as text, not numbers. Ordering
	 * or comparing them in SQL therefore follows string order, where "9" sorts after "10".
	 */
	@DatabaseField(columnName = "swim_Temperature", dataType = DataType.STRING, width = 128)
	public  String swimTemperature;
	@DatabaseField(columnName = "swim_WeatherCode", dataType = DataType.STRING, width = 128)
	public  String swimWeatherCode;
	@DatabaseField(columnName = "swim_Humidity", dataType = DataType.STRING, width = 128)
	public  String swimHumidity;
	@DatabaseField(columnName = "swim_Atmosphere", dataType = DataType.STRING, width = 128)
	public  String swimAtmosphere;
	@DatabaseField(columnName = "swim_CommentTS", dataType = DataType.LONG, width = 10)
	public  long swimCommentTS;
	@DatabaseField(columnName = "swim_CommentPic", dataType = DataType.STRING, width = 128)
	public  String swimCommentPic;
	/**
	 * Declared 200 wide, wider than the 128 used by the other text columns.
	 */
	@DatabaseField(columnName = "swim_CommentNote", dataType = DataType.STRING, width = 200)
	public  String swimCommentNote;
	@DatabaseField(columnName = "swim_Endtime", dataType = DataType.LONG, width = 10)
	public  long swimEndtime;
	@DatabaseField(columnName = "swim_MechineType", dataType = DataType.STRING, width = 128)
	public  String swimMechineType;
	@DatabaseField(columnName = "swim_MechineDeviceID", dataType = DataType.STRING, width = 128)
	public  String swimMechineDeviceID;
	@DatabaseField(columnName = "swim_iHealthCloud", dataType = DataType.STRING, width = 128)
	public  String swimiHealthCloud;
	@DatabaseField(columnName = "swim_CutInDif", dataType = DataType.INTEGER, width = 4)
	public  int swimCutInDif;
	@DatabaseField(columnName = "swim_CutOutDif", dataType = DataType.INTEGER, width = 4)
	public  int swimCutOutDif;
	@DatabaseField(columnName = "swim_ProcessFlag", dataType = DataType.INTEGER, width = 4)
	public  int swimProcessFlag;
	/**
	 * The Java field is swimStartTime but the column is swim_StartTimeStamp, so column-based
	 * queries must use the latter. The getter and setter follow the field name.
	 */
	@DatabaseField(columnName = "swim_StartTimeStamp", dataType = DataType.LONG, width = 10)
	public  long swimStartTime;

	/**
	 * Each accessor from here on reads or writes its public field with no checks or conversion. A
	 * value set through a setter is therefore indistinguishable from one assigned straight to the
	 * field.
	 */
	public int getSwimChangeType() {
		return swimChangeType;
	}

	public void setSwimChangeType(int swimChangeType) {
		this.swimChangeType = swimChangeType;
	}

	public long getSwimLastChangeTime() {
		return swimLastChangeTime;
	}

	public void setSwimLastChangeTime(long swimLastChangeTime) {
		this.swimLastChangeTime = swimLastChangeTime;
	}

	public String getSwimPhoneDataID() {
		return swimPhoneDataID;
	}

	public void setSwimPhoneDataID(String swimPhoneDataID) {
		this.swimPhoneDataID = swimPhoneDataID;
	}

	public long getSwimPhoneCreateTime() {
		return swimPhoneCreateTime;
	}

	public void setSwimPhoneCreateTime(long swimPhoneCreateTime) {
		this.swimPhoneCreateTime = swimPhoneCreateTime;
	}

	public double getSwimLat() {
		return swimLat;
	}

	public void setSwimLat(double swimLat) {
		this.swimLat = swimLat;
	}

	public double getSwimLon() {
		return swimLon;
	}

	public void setSwimLon(double swimLon) {
		this.swimLon = swimLon;
	}

	public float getSwimTimeZone() {
		return swimTimeZone;
	}

	public void setSwimTimeZone(float swimTimeZone) {
		this.swimTimeZone = swimTimeZone;
	}

	public int getSwimSpendMinutes() {
		return swimSpendMinutes;
	}

	public void setSwimSpendMinutes(int swimSpendMinutes) {
		this.swimSpendMinutes = swimSpendMinutes;
	}

	public int getSwimPullTimes() {
		return swimPullTimes;
	}

	public void setSwimPullTimes(int swimPullTimes) {
		this.swimPullTimes = swimPullTimes;
	}

	public int getSwimStroke() {
		return swimStroke;
	}

	public void setSwimStroke(int swimStroke) {
		this.swimStroke = swimStroke;
	}

	public int getSwimCycles() {
		return swimCycles;
	}

	public void setSwimCycles(int swimCycles) {
		this.swimCycles = swimCycles;
	}

	public int getSwimDistance() {
		return swimDistance;
	}

	public void setSwimDistance(int swimDistance) {
		this.swimDistance = swimDistance;
	}

	public float getSwimCalories() {
		return swimCalories;
	}

	public void setSwimCalories(float swimCalories) {
		this.swimCalories = swimCalories;
	}

	public String getSwimCity() {
		return swimCity;
	}

	public void setSwimCity(String swimCity) {
		this.swimCity = swimCity;
	}

	public String getSwimTemperature() {
		return swimTemperature;
	}

	public void setSwimTemperature(String swimTemperature) {
		this.swimTemperature = swimTemperature;
	}

	public String getSwimWeatherCode() {
		return swimWeatherCode;
	}

	public void setSwimWeatherCode(String swimWeatherCode) {
		this.swimWeatherCode = swimWeatherCode;
	}

	public String getSwimHumidity() {
		return swimHumidity;
	}

	public void setSwimHumidity(String swimHumidity) {
		this.swimHumidity = swimHumidity;
	}

	public String getSwimAtmosphere() {
		return swimAtmosphere;
	}

	public void setSwimAtmosphere(String swimAtmosphere) {
		this.swimAtmosphere = swimAtmosphere;
	}

	public long getSwimCommentTS() {
		return swimCommentTS;
	}

	public void setSwimCommentTS(long swimCommentTS) {
		this.swimCommentTS = swimCommentTS;
	}

	public String getSwimCommentPic() {
		return swimCommentPic;
	}

	public void setSwimCommentPic(String swimCommentPic) {
		this.swimCommentPic = swimCommentPic;
	}

	public String getSwimCommentNote() {
		return swimCommentNote;
	}

	public void setSwimCommentNote(String swimCommentNote) {
		this.swimCommentNote = swimCommentNote;
	}

	public long getSwimEndtime() {
		return swimEndtime;
	}

	public void setSwimEndtime(long swimEndtime) {
		this.swimEndtime = swimEndtime;
	}

	public String getSwimMechineType() {
		return swimMechineType;
	}

	public void setSwimMechineType(String swimMechineType) {
		this.swimMechineType = swimMechineType;
	}

	public String getSwimMechineDeviceID() {
		return swimMechineDeviceID;
	}

	public void setSwimMechineDeviceID(String swimMechineDeviceID) {
		this.swimMechineDeviceID = swimMechineDeviceID;
	}

	public String getSwimiHealthCloud() {
		return swimiHealthCloud;
	}

	public void setSwimiHealthCloud(String swimiHealthCloud) {
		this.swimiHealthCloud = swimiHealthCloud;
	}

	public int getSwimCutInDif() {
		return swimCutInDif;
	}

	public void setSwimCutInDif(int swimCutInDif) {
		this.swimCutInDif = swimCutInDif;
	}

	public int getSwimCutOutDif() {
		return swimCutOutDif;
	}

	public void setSwimCutOutDif(int swimCutOutDif) {
		this.swimCutOutDif = swimCutOutDif;
	}

	public int getSwimProcessFlag() {
		return swimProcessFlag;
	}

	public void setSwimProcessFlag(int swimProcessFlag) {
		this.swimProcessFlag = swimProcessFlag;
	}

	public long getSwimStartTime() {
		return swimStartTime;
	}

	public void setSwimStartTime(long swimStartTime) {
		this.swimStartTime = swimStartTime;
	}

	@Override
	public String toString() {
		// Example: with change type 2 and last change time 1000, the text begins with
		// changetype:2, followed by lastchangetime:1000 on the next line.
		String changetype="changetype:"+getSwimChangeType()+"\n";
		String lastchange="lastchangetime:"+getSwimLastChangeTime()+"\n";
		String phoneids="phonedataid:"+getSwimPhoneDataID()+"\n";
		String phonecreat="phonecreatetime:"+getSwimPhoneCreateTime()+"\n";
		// Doubles and floats use Java's default number-to-text conversion, so a latitude of 0
		// prints as lat:0.0 and a time zone of 8 prints as timezone:8.0.
		String lat="lat:"+getSwimLat()+"\n";
		String lon="lon:"+getSwimLon()+"\n";
		String timezone="timezone:"+getSwimTimeZone()+"\n";
		String spendmin="spendminutes:"+getSwimSpendMinutes()+"\n";
		String pull="pulltimes:"+getSwimPullTimes()+"\n";
		String stroke="stroke:"+getSwimStroke()+"\n";
		String cycles="cycles:"+getSwimCycles()+"\n";
		String distance="distance:"+getSwimDistance()+"\n";
		String calories="calories:"+getSwimCalories()+"\n";
		// A null string is concatenated as the word null, so an unset city yields city:null rather
		// than an empty value.
		String city="city:"+getSwimCity()+"\n";
		String temperature="temprature:"+getSwimTemperature()+"\n";
		String weathercode="weathercode:"+getSwimWeatherCode()+"\n";
		String humidity="humidity:"+getSwimHumidity()+"\n";
		String atmosphere="atmosphere:"+getSwimAtmosphere()+"\n";
		String commentts="commentTs:"+getSwimCommentTS()+"\n";
		String commentpic="commentPic:"+getSwimCommentPic()+"\n";
		String commentnote="commentNote:"+getSwimCommentNote()+"\n";
		String endtime="endtime:"+getSwimEndtime()+"\n";
		String starttime="starttime:"+getSwimStartTime()+"\n";
		String mechinetype="mechinetype:"+getSwimMechineType()+"\n";
		String mechinedeviceid="mechinedeviceid:"+getSwimMechineDeviceID()+"\n";
		String ihealthcloud="ihealthcloud:"+getSwimiHealthCloud()+"\n";
		String cutindif="cutindif:"+getSwimCutInDif()+"\n";
		String cutoutdif="cutoutdif:"+getSwimCutOutDif()+"\n";
		String processflag="processflag:"+getSwimProcessFlag()+"\n";
		// The 29 parts are joined in this fixed order, so the result always contains exactly 29
		// newline characters.
		return changetype+lastchange+phoneids+phonecreat+lat+lon+timezone+spendmin+pull+stroke+cycles+distance+calories+city+temperature+weathercode+humidity+atmosphere+commentts+commentpic+commentnote+endtime+starttime+mechinetype+mechinedeviceid+ihealthcloud+cutindif+cutoutdif+processflag;
	}	
}
