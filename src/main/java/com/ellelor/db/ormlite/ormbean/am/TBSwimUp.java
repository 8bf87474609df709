/*
 * Maps one swim record onto the ORMLite table TB_Swim_up, with one public field per column and
 * every column name ending in _up. By default ORMLite reads and writes the public fields directly
 * through reflection, so the getter and setter pairs serve other callers and are not needed for
 * persistence. ORMLite builds an instance for each row it reads through the implicit no-argument
 * constructor, then fills the fields from the columns. The database fills in the integer key on
 * insert, and every other column declares an explicit DataType and width.
 */
package com.ellelor.db.ormlite.ormbean.am;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The entity class TB_Swim_up
 */
@DatabaseTable(tableName = "TB_Swim_up")
public class TBSwimUp {


    /**
     * Row key. Because of generatedId, the database assigns the value on insert and ORMLite writes
     * it back into this field after the create call, so a new object holds 0 until then. Update
     * and delete by id find their row through this value.
     */
    @DatabaseField(columnName = "ids", generatedId = true)
    public int devicePrmid;

    /**
     * Free-text column stored as VARCHAR, and width 128 sets its size when ORMLite generates the
     * table. Each explicit dataType in this class must match its field's Java type (STRING with
     * String, INTEGER with int, LONG with long), or ORMLite rejects the field when it builds the
     * table configuration.
     */
    @DatabaseField(columnName = "swim_Atmosphere_up", dataType = DataType.STRING, width = 128)
    public String swimAtmosphere;

    /**
     * Primitive float, so an unset value is saved as 0.0 and never as NULL. The same holds for
     * every primitive column in this class: a stored 0 cannot be told apart from a value that was
     * never set.
     */
    @DatabaseField(columnName = "swim_Calories_up", dataType = DataType.FLOAT, width = 12)
    public float swimCalories;

    @DatabaseField(columnName = "swim_ChangeType_up", dataType = DataType.INTEGER, width = 4)
    public int swimChangeType;

    @DatabaseField(columnName = "swim_City_up", dataType = DataType.STRING, width = 128)
    public String swimCity;

    @DatabaseField(columnName = "swim_CommentNote_up", dataType = DataType.STRING, width = 200)
    public String swimCommentNote;

    @DatabaseField(columnName = "swim_CommentPic_up", dataType = DataType.STRING, width = 128)
    public String swimCommentPic;

    /**
     * Kept as a primitive long, so a record without a comment time stores 0 here instead of NULL.
     */
    @DatabaseField(columnName = "swim_CommentTS_up", dataType = DataType.LONG, width = 10)
    public long swimCommentTS;

    @DatabaseField(columnName = "swim_CutInDif_up", dataType = DataType.INTEGER, width = 4)
    public int swimCutInDif;

    @DatabaseField(columnName = "swim_CutOutDif_up", dataType = DataType.INTEGER, width = 4)
    public int swimCutOutDif;

    @DatabaseField(columnName = "swim_Cycles_up", dataType = DataType.INTEGER, width = 4)
    public int swimCycles;

    @DatabaseField(columnName = "swim_Distance_up", dataType = DataType.INTEGER, width = 4)
    public int swimDistance;

    @DatabaseField(columnName = "swim_Endtime_up", dataType = DataType.LONG, width = 10)
    public long swimEndtime;

    @DatabaseField(columnName = "swim_Humidity_up", dataType = DataType.STRING, width = 128)
    public String swimHumidity;

    @DatabaseField(columnName = "swim_iHealthCloud_up", dataType = DataType.STRING, width = 128)
    public String swimiHealthCloud;

    @DatabaseField(columnName = "swim_LastChangeTime_up", dataType = DataType.LONG, width = 10)
    public long swimLastChangeTime;

    /**
     * Latitude and longitude use DataType.DOUBLE. The width of 4 only describes the column and
     * does not narrow the double held on the object.
     */
    @DatabaseField(columnName = "swim_Lat_up", dataType = DataType.DOUBLE, width = 4)
    public double swimLat;

    @DatabaseField(columnName = "swim_Lon_up", dataType = DataType.DOUBLE, width = 4)
    public double swimLon;

    @DatabaseField(columnName = "swim_MechineDeviceID_up", dataType = DataType.STRING, width = 128)
    public String swimMechineDeviceID;

    @DatabaseField(columnName = "swim_MechineType_up", dataType = DataType.STRING, width = 128)
    public String swimMechineType;

    @DatabaseField(columnName = "swim_PhoneCreateTime_up", dataType = DataType.LONG, width = 10)
    public long swimPhoneCreateTime;

    @DatabaseField(columnName = "swim_PhoneDataID_up", dataType = DataType.STRING, width = 128)
    public String swimPhoneDataID;

    @DatabaseField(columnName = "swim_ProcessFlag_up", dataType = DataType.INTEGER, width = 4)
    public int swimProcessFlag;

    @DatabaseField(columnName = "swim_PullTimes_up", dataType = DataType.INTEGER, width = 4)
    public int swimPullTimes;

    @DatabaseField(columnName = "swim_SpendMinutes_up", dataType = DataType.INTEGER, width = 4)
    public int swimSpendMinutes;

    /**
     * The column is named swim_StartTimeStamp_up, while the field and its accessors say StartTime.
     * Queries built through ORMLite's query builder take the column string, so they must use
     * swim_StartTimeStamp_up and not the field name.
     */
    @DatabaseField(columnName = "swim_StartTimeStamp_up", dataType = DataType.LONG, width = 10)
    public long swimStartTime;

    @DatabaseField(columnName = "swim_Stroke_up", dataType = DataType.INTEGER, width = 4)
    public int swimStroke;

    @DatabaseField(columnName = "swim_Temperature_up", dataType = DataType.STRING, width = 128)
    public String swimTemperature;

    /**
     * Stored as a float, so values that are not whole numbers are kept. Saved as 0.0 when never
     * set.
     */
    @DatabaseField(columnName = "swim_TimeZone_up", dataType = DataType.FLOAT, width = 12)
    public float swimTimeZone;

    @DatabaseField(columnName = "swim_WeatherCode_up", dataType = DataType.STRING, width = 128)
    public String swimWeatherCode;

    /**
     * Each accessor in this class only copies the field in or out with no checks. Null strings and
     * any numeric value pass through unchanged to the column on the next create or update.
     */
    public int getDevicePrmid() {
        return devicePrmid;
    }

    /**
     * Changing the key on an object that is already stored makes a later update or delete by id
     * act on whichever row has the new key.
     */
    public void setDevicePrmid(int devicePrmid) {
        this.devicePrmid = devicePrmid;
    }

    public String getSwimAtmosphere() {
        return swimAtmosphere;
    }

    public void setSwimAtmosphere(String swimAtmosphere) {
        this.swimAtmosphere = swimAtmosphere;
    }

    public float getSwimCalories() {
        return swimCalories;
    }

    public void setSwimCalories(float swimCalories) {
        this.swimCalories = swimCalories;
    }

    public int getSwimChangeType() {
        return swimChangeType;
    }

    public void setSwimChangeType(int swimChangeType) {
        this.swimChangeType = swimChangeType;
    }

    public String getSwimCity() {
        return swimCity;
    }

    public void setSwimCity(String swimCity) {
        this.swimCity = swimCity;
    }

    public String getSwimCommentNote() {
        return swimCommentNote;
    }

    public void setSwimCommentNote(String swimCommentNote) {
        this.swimCommentNote = swimCommentNote;
    }

    public String getSwimCommentPic() {
        return swimCommentPic;
    }

    public void setSwimCommentPic(String swimCommentPic) {
        this.swimCommentPic = swimCommentPic;
    }

    public long getSwimCommentTS() {
        return swimCommentTS;
    }

    public void setSwimCommentTS(long swimCommentTS) {
        this.swimCommentTS = swimCommentTS;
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

    public long getSwimEndtime() {
        return swimEndtime;
    }

    public void setSwimEndtime(long swimEndtime) {
        this.swimEndtime = swimEndtime;
    }

    public String getSwimHumidity() {
        return swimHumidity;
    }

    public void setSwimHumidity(String swimHumidity) {
        this.swimHumidity = swimHumidity;
    }

    public String getSwimiHealthCloud() {
        return swimiHealthCloud;
    }

    public void setSwimiHealthCloud(String swimiHealthCloud) {
        this.swimiHealthCloud = swimiHealthCloud;
    }

    public long getSwimLastChangeTime() {
        return swimLastChangeTime;
    }

    public void setSwimLastChangeTime(long swimLastChangeTime) {
        this.swimLastChangeTime = swimLastChangeTime;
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

    public String getSwimMechineDeviceID() {
        return swimMechineDeviceID;
    }

    public void setSwimMechineDeviceID(String swimMechineDeviceID) {
        this.swimMechineDeviceID = swimMechineDeviceID;
    }

    public String getSwimMechineType() {
        return swimMechineType;
    }

    public void setSwimMechineType(String swimMechineType) {
        this.swimMechineType = swimMechineType;
    }

    public long getSwimPhoneCreateTime() {
        return swimPhoneCreateTime;
    }

    public void setSwimPhoneCreateTime(long swimPhoneCreateTime) {
        this.swimPhoneCreateTime = swimPhoneCreateTime;
    }

    public String getSwimPhoneDataID() {
        return swimPhoneDataID;
    }

    public void setSwimPhoneDataID(String swimPhoneDataID) {
        this.swimPhoneDataID = swimPhoneDataID;
    }

    public int getSwimProcessFlag() {
        return swimProcessFlag;
    }

    public void setSwimProcessFlag(int swimProcessFlag) {
        this.swimProcessFlag = swimProcessFlag;
    }

    public int getSwimPullTimes() {
        return swimPullTimes;
    }

    public void setSwimPullTimes(int swimPullTimes) {
        this.swimPullTimes = swimPullTimes;
    }

    public int getSwimSpendMinutes() {
        return swimSpendMinutes;
    }

    public void setSwimSpendMinutes(int swimSpendMinutes) {
        this.swimSpendMinutes = swimSpendMinutes;
    }

    public int getSwimStroke() {
        return swimStroke;
    }

    public void setSwimStroke(int swimStroke) {
        this.swimStroke = swimStroke;
    }

    public String getSwimTemperature() {
        return swimTemperature;
    }

    public void setSwimTemperature(String swimTemperature) {
        this.swimTemperature = swimTemperature;
    }

    public float getSwimTimeZone() {
        return swimTimeZone;
    }

    public void setSwimTimeZone(float swimTimeZone) {
        this.swimTimeZone = swimTimeZone;
    }

    public String getSwimWeatherCode() {
        return swimWeatherCode;
    }

    public void setSwimWeatherCode(String swimWeatherCode) {
        this.swimWeatherCode = swimWeatherCode;
    }

    /**
     * Accessor pair for swimStartTime, which maps to the swim_StartTimeStamp_up column. As
     * elsewhere, nothing checks that the start time comes before swimEndtime.
     */
    public long getSwimStartTime() {
        return swimStartTime;
    }

    public void setSwimStartTime(long swimStartTime) {
        this.swimStartTime = swimStartTime;
    }
}
