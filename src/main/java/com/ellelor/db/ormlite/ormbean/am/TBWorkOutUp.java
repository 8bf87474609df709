/*
 * Maps one workout record onto the ORMLite table TB_WorkOut_up. It has the same general columns as
 * the swim table plus a step count, and lacks the swim-only stroke, cycle, pull, cut and
 * process-flag columns. Instead of a DataType and width, each column gives a columnDefinition
 * string, which ORMLite places verbatim as the column type when it generates the table. Conversion
 * between Java and database values still follows each field's Java type. ORMLite accesses the
 * public fields directly, and toString renders all 24 of them on one line.
 */
package com.ellelor.db.ormlite.ormbean.am;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The entity class TB_WorkOut_up
 */
@DatabaseTable(tableName = "TB_WorkOut_up")
public class TBWorkOutUp {

    /**
     * Builds a single-line dump of every persisted field, in an order that differs from the
     * declarations. The String fields and commentTs are wrapped in single quotes, and a null
     * prints as the text null, so an unset city appears as city='null'.
     */
    @Override
    public String toString(){
        return "TBWorkOutUp{" +
                "devicePrmid=" + devicePrmid +
                ", changeType=" + changeType +
                ", lastChangeTime=" + lastChangeTime +
                ", phoneDataId='" + phoneDataId + '\'' +
                ", phoneCreateTime=" + phoneCreateTime +
                ", lat=" + lat +
                ", lon=" + lon +
                ", timezone=" + timezone +
                ", spendMinutes=" + spendMinutes +
                ", steps=" + steps +
                ", distance=" + distance +
                ", calories=" + calories +
                ", city='" + city + '\'' +
                ", temperature='" + temperature + '\'' +
                ", weatherCode='" + weatherCode + '\'' +
                ", humidity='" + humidity + '\'' +
                ", atmosphere='" + atmosphere + '\'' +
                ", commentTs='" + commentTs + '\'' +
                ", commentPic='" + commentPic + '\'' +
                ", commentNote='" + commentNote + '\'' +
                ", endTime=" + endTime +
                ", mechineType='" + mechineType + '\'' +
                ", mechineDeviceId='" + mechineDeviceId + '\'' +
                ", iHealthCloud='" + iHealthCloud + '\'' +
                '}';
    }

    /**
     * Database-assigned key, written back into the object after insert; it stays 0 on an object
     * that has not been created yet.
     */
    @DatabaseField(columnName = "ids", generatedId = true)
    public int devicePrmid;

    /**
     * columnDefinition replaces the type ORMLite would otherwise choose, so the text
     * varchar(128,0) reaches the CREATE TABLE statement unchanged. It shapes only the generated
     * schema and has no effect on how the field is read or written.
     */
    @DatabaseField(columnDefinition = "varchar(128,0)", columnName = "workout_Atmosphere_up")
    public String atmosphere;

    /**
     * Primitive float, so an unset value is saved as 0.0. Every primitive column here behaves the
     * same way, and 0 cannot be told apart from a value that was never set.
     */
    @DatabaseField(columnDefinition = "float(12,0)", columnName = "workout_Calories_up")
    public float calories;

    @DatabaseField(columnDefinition = "int(4,0)", columnName = "workout_ChangeType_up")
    public int changeType;

    @DatabaseField(columnDefinition = "varchar(128,0)", columnName = "workout_City_up")
    public String city;

    @DatabaseField(columnDefinition = "varchar(200,0)", columnName = "workout_CommentNote_up")
    public String commentNote;

    @DatabaseField(columnDefinition = "varchar(128,0)", columnName = "workout_CommentPic_up")
    public String commentPic;

    /**
     * The only boxed numeric field in the class. It may be null, which is stored as NULL, and
     * getCommentTs then returns null, so a caller that unboxes it into a long throws a
     * NullPointerException.
     */
    @DatabaseField(columnDefinition = "long(10,0)", columnName = "workout_CommentTS_up")
    public Long commentTs;

    @DatabaseField(columnDefinition = "int(4,0)", columnName = "workout_Distance_up")
    public int distance;

    @DatabaseField(columnDefinition = "long(10,0)", columnName = "workout_Endtime_up")
    public long endTime;

    @DatabaseField(columnDefinition = "varchar(128,0)", columnName = "workout_Humidity_up")
    public String humidity;

    @DatabaseField(columnDefinition = "varchar(128,0)", columnName = "workout_iHealthCloud_up")
    public String iHealthCloud;

    @DatabaseField(columnDefinition = "long(10,0)", columnName = "workout_LastChangeTime_up")
    public long lastChangeTime;

    /**
     * Latitude and longitude are Java doubles. The double(4,0) text only goes into the column
     * declaration and does not round the value on the object.
     */
    @DatabaseField(columnDefinition = "double(4,0)", columnName = "workout_Lat_up")
    public double lat;

    @DatabaseField(columnDefinition = "double(4,0)", columnName = "workout_Lon_up")
    public double lon;

    @DatabaseField(columnDefinition = "varchar(128,0)", columnName = "workout_MechineDeviceID_up")
    public String mechineDeviceId;

    @DatabaseField(columnDefinition = "varchar(128,0)", columnName = "workout_MechineType_up")
    public String mechineType;

    @DatabaseField(columnDefinition = "long(10,0)", columnName = "workout_PhoneCreateTime_up")
    public long phoneCreateTime;

    @DatabaseField(columnDefinition = "varchar(128,0)", columnName = "workout_PhoneDataID_up")
    public String phoneDataId;

    @DatabaseField(columnDefinition = "int(4,0)", columnName = "workout_SpendMinutes_up")
    public int spendMinutes;

    /**
     * Step count as an int, saved as 0 when unset.
     */
    @DatabaseField(columnDefinition = "int(4,0)", columnName = "workout_Steps_up")
    public int steps;

    @DatabaseField(columnDefinition = "varchar(128,0)", columnName = "workout_Temperature_up")
    public String temperature;

    /**
     * Stored as a float, so values that are not whole numbers are kept. Defaults to 0.0.
     */
    @DatabaseField(columnDefinition = "float(12,0)", columnName = "workout_TimeZone_up")
    public float timezone;

    @DatabaseField(columnDefinition = "varchar(128,0)", columnName = "workout_WeatherCode_up")
    public String weatherCode;

    public String getAtmosphere() {
        return atmosphere;
    }

    public void setAtmosphere(String atmosphere) {
        this.atmosphere = atmosphere;
    }

    public float getCalories() {
        return calories;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    public int getChangeType() {
        return changeType;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCommentNote() {
        return commentNote;
    }

    public void setCommentNote(String commentNote) {
        this.commentNote = commentNote;
    }

    public String getCommentPic() {
        return commentPic;
    }

    public void setCommentPic(String commentPic) {
        this.commentPic = commentPic;
    }

    /**
     * Returns the boxed value as it is, null included.
     */
    public Long getCommentTs() {
        return commentTs;
    }

    public void setCommentTs(Long commentTs) {
        this.commentTs = commentTs;
    }

    public int getDevicePrmid() {
        return devicePrmid;
    }

    public void setDevicePrmid(int devicePrmid) {
        this.devicePrmid = devicePrmid;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    /**
     * The accessor names keep the lowercase i of the field iHealthCloud. ORMLite does not depend
     * on these names because it works on the field itself.
     */
    public String getiHealthCloud() {
        return iHealthCloud;
    }

    public void setiHealthCloud(String iHealthCloud) {
        this.iHealthCloud = iHealthCloud;
    }

    public long getLastChangeTime() {
        return lastChangeTime;
    }

    public void setLastChangeTime(long lastChangeTime) {
        this.lastChangeTime = lastChangeTime;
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

    public String getMechineDeviceId() {
        return mechineDeviceId;
    }

    public void setMechineDeviceId(String mechineDeviceId) {
        this.mechineDeviceId = mechineDeviceId;
    }

    public String getMechineType() {
        return mechineType;
    }

    public void setMechineType(String mechineType) {
        this.mechineType = mechineType;
    }

    public long getPhoneCreateTime() {
        return phoneCreateTime;
    }

    public void setPhoneCreateTime(long phoneCreateTime) {
        this.phoneCreateTime = phoneCreateTime;
    }

    public String getPhoneDataId() {
        return phoneDataId;
    }

    public void setPhoneDataId(String phoneDataId) {
        this.phoneDataId = phoneDataId;
    }

    public int getSpendMinutes() {
        return spendMinutes;
    }

    public void setSpendMinutes(int spendMinutes) {
        this.spendMinutes = spendMinutes;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public float getTimezone() {
        return timezone;
    }

    public void setTimezone(float timezone) {
        this.timezone = timezone;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    /**
     * Like every setter here, it stores the value unchecked. Nothing in this class compares a
     * string's length with the 128 given in the column definition.
     */
    public void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }

}
