/*
 * Holds one activity daily report row: measured steps and calories beside planned targets, basal
 * and step calories, measure and change times, location and time zone, weather strings, mood and
 * activity values, and a comment with its own timestamp and picture string. Each column is bound
 * through an ORMLite DatabaseField annotation, but no DatabaseTable annotation names a table here.
 * Column names follow no single pattern: two carry a TB_ prefix, most repeat the field name, and a
 * few differ from it, so queries must use the column strings as declared. ORMLite sets the public
 * fields by reflection, and the accessors reach the same fields.
 */
package com.ellelor.db.ormlite.ormbean.am;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

/** 活动日报的类
 */
public class TBActivityDayReportBean {
    //可以理解为第一主键
    @DatabaseField(columnName = "ids", generatedId = true)
    public int id; //非设备ID

    /**
     * Only this column and the last change time below carry the TB_ prefix; every later column is
     * named without it.
     */
    @DatabaseField(columnName = "TB_amalChangeType", dataType = DataType.INTEGER, width = 4)
    public int amalChangeType;

    @DatabaseField(columnName = "TB_amalLastChangeTime", dataType = DataType.LONG, width = 10)
    public long amalLastChangeTime;

    @DatabaseField(columnName = "amalPhoneDataID", dataType = DataType.STRING, width = 128)
    public String amalPhoneDataID;

    @DatabaseField(columnName = "amalPhoneCreateTime", dataType = DataType.LONG, width = 10)
    public long amalPhoneCreateTime;

    /**
     * Latitude and longitude are DOUBLE columns and the time zone is a FLOAT, the same types
     * TBAMSResultBean and TBSleepSummary use for their location and time zone fields.
     */
    @DatabaseField(columnName = "amalLat", dataType = DataType.DOUBLE, width = 64)
    public double amalLat;

    @DatabaseField(columnName = "amalLon", dataType = DataType.DOUBLE, width = 64)
    public double amalLon;

    @DatabaseField(columnName = "amalTimeZone", dataType = DataType.FLOAT, width = 8)
    public float amalTimeZone;

    /**
     * Calories are a FLOAT column while step length and steps are INTEGER. Steps live in a Java
     * int, so counts above 2147483647 cannot be held whatever width the column declares.
     */
    @DatabaseField(columnName = "amalCalories", dataType = DataType.FLOAT, width = 8)
    public float amalCalories;

    @DatabaseField(columnName = "amalStepLength", dataType = DataType.INTEGER, width = 4)
    public int amalStepLength;

    @DatabaseField(columnName = "amalSteps", dataType = DataType.INTEGER, width = 8)
    public int amalSteps;

    /**
     * The planned targets use the same types as the measured totals above, FLOAT for calories and
     * INTEGER for steps, so each pair reads back as matching Java types.
     */
    @DatabaseField(columnName = "amalPlanCalories", dataType = DataType.FLOAT, width = 8)
    public float amalPlanCalories;

    @DatabaseField(columnName = "amalPlanSteps", dataType = DataType.INTEGER, width = 8)
    public int amalPlanSteps;

    @DatabaseField(columnName = "amalCity", dataType = DataType.STRING, width = 32)
    public String amalCity;

    @DatabaseField(columnName = "amalComment", dataType = DataType.STRING, width = 128)
    public String amalComment;

    /**
     * amalMeasureTime, like the other time fields, is a LONG column; the class does no conversion
     * between these times and the float time zone.
     */
    @DatabaseField(columnName = "amalMeasureTime", dataType = DataType.LONG, width = 10)
    public long amalMeasureTime;

    @DatabaseField(columnName = "amalMechineType", dataType = DataType.STRING, width = 32)
    public String amalMechineType;

    /**
     * The column is MechineDeviceID, without the amal prefix the field carries, so a query on the
     * device id must use that string.
     */
    @DatabaseField(columnName = "MechineDeviceID", dataType = DataType.STRING, width = 32)
    public String amalMechineDeviceID;

    /**
     * This column is iHealthCloud, while TBAMSResultBean maps its field to ihealthCloud; the two
     * beans do not share one spelling.
     */
    @DatabaseField(columnName = "iHealthCloud", dataType = DataType.STRING, width = 128)
    public String iHealthCloud;

    @DatabaseField(columnName = "amalMood", dataType = DataType.INTEGER, width = 4)
    public int amalMood;

    /**
     * Field amalComLocation maps to column amalComLocations, with a trailing s, and is stored as a
     * FLOAT.
     */
    @DatabaseField(columnName = "amalComLocations", dataType = DataType.FLOAT, width = 8)
    public float amalComLocation;

    /**
     * Temperature, weather, humidity and visibility are held as strings of width 32 rather than
     * numbers, so any arithmetic on them needs parsing first.
     */
    @DatabaseField(columnName = "amalTemp", dataType = DataType.STRING, width = 32)
    public String amalTemp;

    @DatabaseField(columnName = "amalWeather", dataType = DataType.STRING, width = 32)
    public String amalWeather;

    @DatabaseField(columnName = "amalHumidity", dataType = DataType.STRING, width = 32)
    public String amalHumidity;

    @DatabaseField(columnName = "amalVisibility", dataType = DataType.STRING, width = 32)
    public String amalVisibility;

    /**
     * Mood and activity are plain INTEGER columns; nothing in this class limits them to a range.
     */
    @DatabaseField(columnName = "amalActivity", dataType = DataType.INTEGER, width = 4)
    public int amalActivity;

    /**
     * The comment timestamp is its own LONG column, apart from amalMeasureTime and
     * amalLastChangeTime, and no setter here updates one of these from another.
     */
    @DatabaseField(columnName = "amalCommentTS", dataType = DataType.LONG, width = 10)
    public long amalCommentTS;

    @DatabaseField(columnName = "amalCommentPic", dataType = DataType.STRING, width = 128)
    public String amalCommentPic;

    //基础代谢和行走消耗的卡路里
    @DatabaseField(columnName = "currentBMR", dataType = DataType.INTEGER, width = 8)
    public int amalCurrentBMR;

    /**
     * Field amalStepCalories is stored under stepCalories, and amalCurrentBMR above under
     * currentBMR. Both drop the amal prefix and are INTEGER columns, while amalCalories is a
     * FLOAT.
     */
    @DatabaseField(columnName = "stepCalories", dataType = DataType.INTEGER, width = 8)
    public int amalStepCalories;


    /**
     * The id stays 0 on a new object until ORMLite inserts the row and writes the
     * database-generated key back. ORMLite reads and writes all fields directly, so logic added to
     * any accessor here does not run on load or save. It also builds objects through the implicit
     * no-argument constructor, so any added constructor needs a no-argument one beside it.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAmalChangeType() {
        return amalChangeType;
    }

    public void setAmalChangeType(int amalChangeType) {
        this.amalChangeType = amalChangeType;
    }

    public long getAmalLastChangeTime() {
        return amalLastChangeTime;
    }

    public void setAmalLastChangeTime(long amalLastChangeTime) {
        this.amalLastChangeTime = amalLastChangeTime;
    }

    public String getAmalPhoneDataID() {
        return amalPhoneDataID;
    }

    public void setAmalPhoneDataID(String amalPhoneDataID) {
        this.amalPhoneDataID = amalPhoneDataID;
    }

    public long getAmalPhoneCreateTime() {
        return amalPhoneCreateTime;
    }

    public void setAmalPhoneCreateTime(long amalPhoneCreateTime) {
        this.amalPhoneCreateTime = amalPhoneCreateTime;
    }

    public double getAmalLat() {
        return amalLat;
    }

    public void setAmalLat(double amalLat) {
        this.amalLat = amalLat;
    }

    public double getAmalLon() {
        return amalLon;
    }

    public void setAmalLon(double amalLon) {
        this.amalLon = amalLon;
    }

    public float getAmalTimeZone() {
        return amalTimeZone;
    }

    public void setAmalTimeZone(float amalTimeZone) {
        this.amalTimeZone = amalTimeZone;
    }

    public float getAmalCalories() {
        return amalCalories;
    }

    public void setAmalCalories(float amalCalories) {
        this.amalCalories = amalCalories;
    }

    public int getAmalStepLength() {
        return amalStepLength;
    }

    public void setAmalStepLength(int amalStepLength) {
        this.amalStepLength = amalStepLength;
    }

    public int getAmalSteps() {
        return amalSteps;
    }

    public void setAmalSteps(int amalSteps) {
        this.amalSteps = amalSteps;
    }

    public float getAmalPlanCalories() {
        return amalPlanCalories;
    }

    public void setAmalPlanCalories(float amalPlanCalories) {
        this.amalPlanCalories = amalPlanCalories;
    }

    public int getAmalPlanSteps() {
        return amalPlanSteps;
    }

    public void setAmalPlanSteps(int amalPlanSteps) {
        this.amalPlanSteps = amalPlanSteps;
    }

    public String getAmalCity() {
        return amalCity;
    }

    public void setAmalCity(String amalCity) {
        this.amalCity = amalCity;
    }

    public String getAmalComment() {
        return amalComment;
    }

    public void setAmalComment(String amalComment) {
        this.amalComment = amalComment;
    }

    public long getAmalMeasureTime() {
        return amalMeasureTime;
    }

    public void setAmalMeasureTime(long amalMeasureTime) {
        this.amalMeasureTime = amalMeasureTime;
    }

    public String getAmalMechineType() {
        return amalMechineType;
    }

    public void setAmalMechineType(String amalMechineType) {
        this.amalMechineType = amalMechineType;
    }

    public String getAmalMechineDeviceID() {
        return amalMechineDeviceID;
    }

    public void setAmalMechineDeviceID(String amalMechineDeviceID) {
        this.amalMechineDeviceID = amalMechineDeviceID;
    }

    public String getiHealthCloud() {
        return iHealthCloud;
    }

    public void setiHealthCloud(String iHealthCloud) {
        this.iHealthCloud = iHealthCloud;
    }

    public int getAmalMood() {
        return amalMood;
    }

    public void setAmalMood(int amalMood) {
        this.amalMood = amalMood;
    }

    public float getAmalComLocation() {
        return amalComLocation;
    }

    public void setAmalComLocation(float amalComLocation) {
        this.amalComLocation = amalComLocation;
    }

    public String getAmalTemp() {
        return amalTemp;
    }

    public void setAmalTemp(String amalTemp) {
        this.amalTemp = amalTemp;
    }

    public String getAmalWeather() {
        return amalWeather;
    }

    public void setAmalWeather(String amalWeather) {
        this.amalWeather = amalWeather;
    }

    public String getAmalHumidity() {
        return amalHumidity;
    }

    public void setAmalHumidity(String amalHumidity) {
        this.amalHumidity = amalHumidity;
    }

    public String getAmalVisibility() {
        return amalVisibility;
    }

    public void setAmalVisibility(String amalVisibility) {
        this.amalVisibility = amalVisibility;
    }

    public int getAmalActivity() {
        return amalActivity;
    }

    public void setAmalActivity(int amalActivity) {
        this.amalActivity = amalActivity;
    }

    public long getAmalCommentTS() {
        return amalCommentTS;
    }

    public void setAmalCommentTS(long amalCommentTS) {
        this.amalCommentTS = amalCommentTS;
    }

    public String getAmalCommentPic() {
        return amalCommentPic;
    }

    public void setAmalCommentPic(String amalCommentPic) {
        this.amalCommentPic = amalCommentPic;
    }

    /**
     * No method in this class derives one calorie value from another: amalCalories, amalCurrentBMR
     * and amalStepCalories are each set on their own.
     */
    public int getAmalCurrentBMR() {
        return amalCurrentBMR;
    }

    public void setAmalCurrentBMR(int amalCurrentBMR) {
        this.amalCurrentBMR = amalCurrentBMR;
    }

    public int getAmalStepCalories() {
        return amalStepCalories;
    }

    public void setAmalStepCalories(int amalStepCalories) {
        this.amalStepCalories = amalStepCalories;
    }

    @Override
    public String toString() {
        // Printed labels do not all match field names: iHealthCloud prints as amalIHealthCloud and
        // amalComLocation as amalComLocations. A null string prints as 'null', for example
        // amalCity='null'.
        return "TBActivityDayReportBean{" +
                "id=" + id +
                ", amalChangeType=" + amalChangeType +
                ", amalLastChangeTime=" + amalLastChangeTime +
                ", amalPhoneDataID='" + amalPhoneDataID + '\'' +
                ", amalPhoneCreateTime=" + amalPhoneCreateTime +
                ", amalLat=" + amalLat +
                ", amalLon=" + amalLon +
                ", amalTimeZone=" + amalTimeZone +
                ", amalCalories=" + amalCalories +
                ", amalStepLength=" + amalStepLength +
                ", amalSteps=" + amalSteps +
                ", amalPlanCalories=" + amalPlanCalories +
                ", amalPlanSteps=" + amalPlanSteps +
                ", amalCity='" + amalCity + '\'' +
                ", amalComment='" + amalComment + '\'' +
                ", amalMeasureTime=" + amalMeasureTime +
                ", amalMechineType='" + amalMechineType + '\'' +
                ", amalMechineDeviceID='" + amalMechineDeviceID + '\'' +
                ", amalIHealthCloud='" + iHealthCloud + '\'' +
                ", amalMood=" + amalMood +
                ", amalComLocations=" + amalComLocation +
                ", amalTemp='" + amalTemp + '\'' +
                ", amalWeather='" + amalWeather + '\'' +
                ", amalHumidity='" + amalHumidity + '\'' +
                ", amalVisibility='" + amalVisibility + '\'' +
                ", amalActivity=" + amalActivity +
                ", amalCommentTS=" + amalCommentTS +
                ", amalCommentPic='" + amalCommentPic + '\'' +
                '}';
    }
}
