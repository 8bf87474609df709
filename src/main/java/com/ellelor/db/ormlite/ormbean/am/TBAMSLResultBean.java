/*
 * Declares the columns shared by two sleep-result tables, which the subclasses name through
 * @DatabaseTable while ORMLite reads these inherited fields when it maps rows. A row holds integer
 * awake, deep-sleep, fall-sleep and sleep values, start and end times, a section ID and a nap
 * value. It also holds comment, mood, weather and activity fields, plus phone-side identifiers, a
 * location, a time zone and the device identity. Every String field starts as null. The accessors
 * only read and write the public fields, and toString lists all of them on one line.
 */
package com.ellelor.db.ormlite.ormbean.am;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class TBAMSLResultBean {
    /**
     * Generated key in column "ids". The database assigns it on insert and ORMLite writes it back
     * into devicePrmid, so a new row leaves it at 0.
     */
    @DatabaseField(columnName = "ids", generatedId = true)
    public int devicePrmid;

    /**
     * Most columns here carry a "TB_amsl" prefix, but amslMood, ihealthCloud, amslWeather,
     * amslTemp, amslHumidity, amslVisibility, amslActivity, amslCommentTS and amslCommentPic do
     * not. Query strings must use each column name exactly as declared.
     */
    @DatabaseField(columnName = "TB_amslChangeType", width = 4, dataType = DataType.INTEGER)
    public int amslChangeType;

    @DatabaseField(columnName = "TB_amslLastChangeTime", width = 10, dataType = DataType.LONG)
    public long amslLastChangeTime;

    @DatabaseField(columnName = "TB_amslPhoneDataID", width = 128, dataType = DataType.STRING)
    public String amslPhoneDataID;

    /**
     * The column is spelled "TB_amslPhoneCreatTime", which differs from the field name, so raw SQL
     * or where-clauses must use that exact spelling. Changing the string would point ORMLite at a
     * column that existing tables do not have.
     */
    @DatabaseField(columnName = "TB_amslPhoneCreatTime", width = 10, dataType = DataType.LONG)
    public long amslPhoneCreateTime;

    @DatabaseField(columnName = "TB_amslLat", width = 64, dataType = DataType.DOUBLE)
    public double amslLat;

    @DatabaseField(columnName = "TB_amslLon", width = 64, dataType = DataType.DOUBLE)
    public double amslLon;

    /**
     * The time zone is FLOAT here, as in the activity table, while the heart-rate table uses
     * INTEGER.
     */
    @DatabaseField(columnName = "TB_amslTimeZone", width = 8, dataType = DataType.FLOAT)
    public float amslTimeZone;

    /**
     * These four sleep figures are plain INTEGER columns with no default, and the class neither
     * converts nor checks them.
     */
    @DatabaseField(columnName = "TB_amslAwake", width = 4, dataType = DataType.INTEGER)
    public int amslAwake;

    @DatabaseField(columnName = "TB_amslDeepSleep", width = 4, dataType = DataType.INTEGER)
    public int amslDeepSleep;

    @DatabaseField(columnName = "TB_amslFallSleep", width = 4, dataType = DataType.INTEGER)
    public int amslFallSleep;

    @DatabaseField(columnName = "TB_amslSleep", width = 4, dataType = DataType.INTEGER)
    public int amslSleep;

    /**
     * The city is free text, sized as a 32-wide VARCHAR when the table is created.
     */
    @DatabaseField(columnName = "TB_amslCity", width = 32, dataType = DataType.STRING)
    public String amslCity;

    @DatabaseField(columnName = "TB_amslMeasureTime", width = 10, dataType = DataType.LONG)
    public long amslMeasureTime;

    /**
     * Comment text gets a 128-wide column, while its timestamp and picture live in amslCommentTS
     * and amslCommentPic further down.
     */
    @DatabaseField(columnName = "TB_amslComment", width = 128, dataType = DataType.STRING)
    public String amslComment;

    @DatabaseField(columnName = "TB_amslAwakenTimes", width = 4, dataType = DataType.INTEGER)
    public int amslAwakenTimes;

    /**
     * Start and end times are independent LONG columns, and nothing here requires the end to
     * follow the start.
     */
    @DatabaseField(columnName = "TB_amslSleepStartTime", width = 10, dataType = DataType.LONG)
    public long amslSleepStartTime;

    @DatabaseField(columnName = "TB_amslSleepEndTime", width = 10, dataType = DataType.LONG)
    public long amslSleepEndTime;

    /**
     * The section ID is stored as a 32-wide string rather than a number.
     */
    @DatabaseField(columnName = "TB_amslTimeSectionID", width = 32, dataType = DataType.STRING)
    public String amslTimeSectionID;

    @DatabaseField(columnName = "TB_amslNap", width = 4, dataType = DataType.INTEGER)
    public int amslNap;

    /**
     * Device type and ID use 32-wide, TB_amsl-prefixed columns here, whereas the other two beans
     * name theirs MechineType and MechineDeviceID without a prefix.
     */
    @DatabaseField(columnName = "TB_amslMechineType", width = 32, dataType = DataType.STRING)
    public String amslMechineType;

    @DatabaseField(columnName = "TB_amslMechineDeviceID", width = 32, dataType = DataType.STRING)
    public String amslMechineDeviceID;

    /**
     * Mood, like amslActivity, is an INTEGER column with no default, so an unset value persists as
     * 0.
     */
    @DatabaseField(columnName = "amslMood", width = 4, dataType = DataType.INTEGER)
    public int amslMood;

    /**
     * Field iHealthCloud maps to the column spelled "ihealthCloud", whose capitalisation differs
     * from both the field and the activity table's "iHealthCloud" column.
     */
    @DatabaseField(columnName = "ihealthCloud", width = 128, dataType = DataType.STRING)
    public String iHealthCloud;

    /**
     * amslWeather, amslTemp, amslHumidity and amslVisibility are all kept as 32-wide strings, so
     * any numbers in them are stored as text and compare as text in SQL.
     */
    @DatabaseField(columnName = "amslWeather", width = 32, dataType = DataType.STRING)
    public String amslWeather;

    @DatabaseField(columnName = "amslTemp", width = 32, dataType = DataType.STRING)
    public String amslTemp;

    @DatabaseField(columnName = "amslHumidity", width = 32, dataType = DataType.STRING)
    public String amslHumidity;

    @DatabaseField(columnName = "amslVisibility", width = 32, dataType = DataType.STRING)
    public String amslVisibility;

    @DatabaseField(columnName = "amslActivity", width = 4, dataType = DataType.INTEGER)
    public int amslActivity;

    @DatabaseField(columnName = "amslCommentTS", width = 10, dataType = DataType.LONG)
    public long amslCommentTS;

    @DatabaseField(columnName = "amslCommentPic", width = 32, dataType = DataType.STRING)
    public String amslCommentPic;

    public int getDevicePrmid() {
        return devicePrmid;
    }

    public void setDevicePrmid(int devicePrmid) {
        this.devicePrmid = devicePrmid;
    }

    public int getAmslChangeType() {
        return amslChangeType;
    }

    public void setAmslChangeType(int amslChangeType) {
        this.amslChangeType = amslChangeType;
    }

    public long getAmslLastChangeTime() {
        return amslLastChangeTime;
    }

    public void setAmslLastChangeTime(long amslLastChangeTime) {
        this.amslLastChangeTime = amslLastChangeTime;
    }

    public String getAmslPhoneDataID() {
        return amslPhoneDataID;
    }

    public void setAmslPhoneDataID(String amslPhoneDataID) {
        this.amslPhoneDataID = amslPhoneDataID;
    }

    public long getAmslPhoneCreateTime() {
        return amslPhoneCreateTime;
    }

    public void setAmslPhoneCreateTime(long amslPhoneCreateTime) {
        this.amslPhoneCreateTime = amslPhoneCreateTime;
    }

    public double getAmslLat() {
        return amslLat;
    }

    public void setAmslLat(double amslLat) {
        this.amslLat = amslLat;
    }

    public double getAmslLon() {
        return amslLon;
    }

    public void setAmslLon(double amslLon) {
        this.amslLon = amslLon;
    }

    public float getAmslTimeZone() {
        return amslTimeZone;
    }

    public void setAmslTimeZone(float amslTimeZone) {
        this.amslTimeZone = amslTimeZone;
    }

    public int getAmslAwake() {
        return amslAwake;
    }

    public void setAmslAwake(int amslAwake) {
        this.amslAwake = amslAwake;
    }

    public int getAmslDeepSleep() {
        return amslDeepSleep;
    }

    public void setAmslDeepSleep(int amslDeepSleep) {
        this.amslDeepSleep = amslDeepSleep;
    }

    public int getAmslFallSleep() {
        return amslFallSleep;
    }

    public void setAmslFallSleep(int amslFallSleep) {
        this.amslFallSleep = amslFallSleep;
    }

    public int getAmslSleep() {
        return amslSleep;
    }

    public void setAmslSleep(int amslSleep) {
        this.amslSleep = amslSleep;
    }

    public String getAmslCity() {
        return amslCity;
    }

    public void setAmslCity(String amslCity) {
        this.amslCity = amslCity;
    }

    public long getAmslMeasureTime() {
        return amslMeasureTime;
    }

    public void setAmslMeasureTime(long amslMeasureTime) {
        this.amslMeasureTime = amslMeasureTime;
    }

    public String getAmslComment() {
        return amslComment;
    }

    public void setAmslComment(String amslComment) {
        this.amslComment = amslComment;
    }

    public int getAmslAwakenTimes() {
        return amslAwakenTimes;
    }

    public void setAmslAwakenTimes(int amslAwakenTimes) {
        this.amslAwakenTimes = amslAwakenTimes;
    }

    public long getAmslSleepStartTime() {
        return amslSleepStartTime;
    }

    public void setAmslSleepStartTime(long amslSleepStartTime) {
        this.amslSleepStartTime = amslSleepStartTime;
    }

    public long getAmslSleepEndTime() {
        return amslSleepEndTime;
    }

    public void setAmslSleepEndTime(long amslSleepEndTime) {
        this.amslSleepEndTime = amslSleepEndTime;
    }

    public String getAmslTimeSectionID() {
        return amslTimeSectionID;
    }

    public void setAmslTimeSectionID(String amslTimeSectionID) {
        this.amslTimeSectionID = amslTimeSectionID;
    }

    public int getAmslNap() {
        return amslNap;
    }

    public void setAmslNap(int amslNap) {
        this.amslNap = amslNap;
    }

    public String getAmslMechineType() {
        return amslMechineType;
    }

    public void setAmslMechineType(String amslMechineType) {
        this.amslMechineType = amslMechineType;
    }

    public String getAmslMechineDeviceID() {
        return amslMechineDeviceID;
    }

    public void setAmslMechineDeviceID(String amslMechineDeviceID) {
        this.amslMechineDeviceID = amslMechineDeviceID;
    }

    public int getAmslMood() {
        return amslMood;
    }

    public void setAmslMood(int amslMood) {
        this.amslMood = amslMood;
    }

    /**
     * As in the activity bean, the lower-case i keeps JavaBean introspection naming this property
     * iHealthCloud.
     */
    public String getiHealthCloud() {
        return iHealthCloud;
    }

    public void setiHealthCloud(String iHealthCloud) {
        this.iHealthCloud = iHealthCloud;
    }

    public String getAmslWeather() {
        return amslWeather;
    }

    public void setAmslWeather(String amslWeather) {
        this.amslWeather = amslWeather;
    }

    public String getAmslTemp() {
        return amslTemp;
    }

    public void setAmslTemp(String amslTemp) {
        this.amslTemp = amslTemp;
    }

    public String getAmslHumidity() {
        return amslHumidity;
    }

    public void setAmslHumidity(String amslHumidity) {
        this.amslHumidity = amslHumidity;
    }

    public String getAmslVisibility() {
        return amslVisibility;
    }

    public void setAmslVisibility(String amslVisibility) {
        this.amslVisibility = amslVisibility;
    }

    public int getAmslActivity() {
        return amslActivity;
    }

    public void setAmslActivity(int amslActivity) {
        this.amslActivity = amslActivity;
    }

    public long getAmslCommentTS() {
        return amslCommentTS;
    }

    public void setAmslCommentTS(long amslCommentTS) {
        this.amslCommentTS = amslCommentTS;
    }

    public String getAmslCommentPic() {
        return amslCommentPic;
    }

    public void setAmslCommentPic(String amslCommentPic) {
        this.amslCommentPic = amslCommentPic;
    }

    @Override
    public String toString() {
        // Lists all 31 fields in declaration order with String values in single quotes. Unset
        // String fields print as null because none of them is initialised.
        return "TBAMSLResultBean{" +
                "devicePrmid=" + devicePrmid +
                ", amslChangeType=" + amslChangeType +
                ", amslLastChangeTime=" + amslLastChangeTime +
                ", amslPhoneDataID='" + amslPhoneDataID + '\'' +
                ", amslPhoneCreateTime=" + amslPhoneCreateTime +
                ", amslLat=" + amslLat +
                ", amslLon=" + amslLon +
                ", amslTimeZone=" + amslTimeZone +
                ", amslAwake=" + amslAwake +
                ", amslDeepSleep=" + amslDeepSleep +
                ", amslFallSleep=" + amslFallSleep +
                ", amslSleep=" + amslSleep +
                ", amslCity='" + amslCity + '\'' +
                ", amslMeasureTime=" + amslMeasureTime +
                ", amslComment='" + amslComment + '\'' +
                ", amslAwakenTimes=" + amslAwakenTimes +
                ", amslSleepStartTime=" + amslSleepStartTime +
                ", amslSleepEndTime=" + amslSleepEndTime +
                ", amslTimeSectionID='" + amslTimeSectionID + '\'' +
                ", amslNap=" + amslNap +
                ", amslMechineType='" + amslMechineType + '\'' +
                ", amslMechineDeviceID='" + amslMechineDeviceID + '\'' +
                ", amslMood=" + amslMood +
                ", iHealthCloud='" + iHealthCloud + '\'' +
                ", amslWeather='" + amslWeather + '\'' +
                ", amslTemp='" + amslTemp + '\'' +
                ", amslHumidity='" + amslHumidity + '\'' +
                ", amslVisibility='" + amslVisibility + '\'' +
                ", amslActivity=" + amslActivity +
                ", amslCommentTS=" + amslCommentTS +
                ", amslCommentPic='" + amslCommentPic + '\'' +
                '}';
    }
}
