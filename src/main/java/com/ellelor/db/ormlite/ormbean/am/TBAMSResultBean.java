/*
 * Holds one result row as public fields, each bound to a database column through ORMLite's
 * DatabaseField annotations. The class has no table annotation of its own. TB_AmsResult and
 * TB_AmsResult_up get these same columns by extending it, because ORMLite also collects annotated
 * fields declared in superclasses. ORMLite fills and reads the fields directly by reflection, and
 * the getters and setters give other code a second route to the same values. toString joins every
 * field into one string.
 */
package com.ellelor.db.ormlite.ormbean.am;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

/**
 * ORMLite builds rows through the implicit no-argument constructor, so any constructor added here
 * needs a no-argument one beside it. The ids column is generated by the database: a new object
 * holds 0 in devicePrmid until ORMLite inserts it and writes the new key back.
 */
public class TBAMSResultBean {

    //可以理解为第一主键
    @DatabaseField(columnName = "ids", generatedId = true)
    public int devicePrmid; //非设备ID

    @DatabaseField(columnName = "TB_amsChangeType", dataType = DataType.INTEGER, width = 4)
    public int amsChangeType;

    @DatabaseField(columnName = "TB_amsLastChangeTime", dataType = DataType.LONG, width = 10)
    public long amsLastChangeTime;

    /**
     * For string columns the width sets the column length: 128 for the phone data id and cloud
     * columns, and 32 for section, machine type and machine device id.
     */
    @DatabaseField(columnName = "TB_amsPhoneDataID", dataType = DataType.STRING, width = 128)
    public String amsPhoneDataID;

    @DatabaseField(columnName = "TB_amsPhoneCreateTime", dataType = DataType.LONG, width = 10)
    public long amsPhoneCreateTime;

    @DatabaseField(columnName = "TB_amsLat", dataType = DataType.DOUBLE, width = 64)
    public double amsLat;

    @DatabaseField(columnName = "TB_amsLon", dataType = DataType.DOUBLE, width = 64)
    public double amsLon;

    //这里的时区是个float
    @DatabaseField(columnName = "TB_amsTimeZone", dataType = DataType.FLOAT, width = 8)
    public float amsTimeZone;

    @DatabaseField(columnName = "TB_amsSleepLevel", dataType = DataType.INTEGER, width = 4)
    public int amsSleepLevel;

    @DatabaseField(columnName = "TB_amsTimeSectionID", dataType = DataType.STRING, width = 32)
    public String amsTimeSectionID;

    @DatabaseField(columnName = "TB_amsMeasureTime", dataType = DataType.LONG, width = 10)
    public long amsMeasureTime;

    @DatabaseField(columnName = "TB_amsMechineType", dataType = DataType.STRING, width = 32)
    public String amsMechineType;

    @DatabaseField(columnName = "TB_amsMechineDeviceID", dataType = DataType.STRING, width = 32)
    public String amsMechineDeviceID;

    /**
     * The column is spelled ihealthCloud while the field is iHealthCloud. A query that names
     * columns must use the column string exactly, and changing that string would stop it matching
     * tables already created under it.
     */
    @DatabaseField(columnName = "ihealthCloud", dataType = DataType.STRING, width = 128)
    public String iHealthCloud;

    /**
     * Because ORMLite sets and reads the fields directly, code placed in a getter or setter does
     * not run when rows are loaded or saved.
     */
    public int getDevicePrmid() {
        return devicePrmid;
    }

    public void setDevicePrmid(int devicePrmid) {
        this.devicePrmid = devicePrmid;
    }

    public int getAmsChangeType() {
        return amsChangeType;
    }

    public void setAmsChangeType(int amsChangeType) {
        this.amsChangeType = amsChangeType;
    }

    public long getAmsLastChangeTime() {
        return amsLastChangeTime;
    }

    public void setAmsLastChangeTime(long amsLastChangeTime) {
        this.amsLastChangeTime = amsLastChangeTime;
    }

    public String getAmsPhoneDataID() {
        return amsPhoneDataID;
    }

    public void setAmsPhoneDataID(String amsPhoneDataID) {
        this.amsPhoneDataID = amsPhoneDataID;
    }

    public long getAmsPhoneCreateTime() {
        return amsPhoneCreateTime;
    }

    public void setAmsPhoneCreateTime(long amsPhoneCreateTime) {
        this.amsPhoneCreateTime = amsPhoneCreateTime;
    }

    public double getAmsLat() {
        return amsLat;
    }

    public void setAmsLat(double amsLat) {
        this.amsLat = amsLat;
    }

    public double getAmsLon() {
        return amsLon;
    }

    public void setAmsLon(double amsLon) {
        this.amsLon = amsLon;
    }

    public float getAmsTimeZone() {
        return amsTimeZone;
    }

    public void setAmsTimeZone(float amsTimeZone) {
        this.amsTimeZone = amsTimeZone;
    }

    public int getAmsSleepLevel() {
        return amsSleepLevel;
    }

    public void setAmsSleepLevel(int amsSleepLevel) {
        this.amsSleepLevel = amsSleepLevel;
    }

    public String getAmsTimeSectionID() {
        return amsTimeSectionID;
    }

    public void setAmsTimeSectionID(String amsTimeSectionID) {
        this.amsTimeSectionID = amsTimeSectionID;
    }

    public long getAmsMeasureTime() {
        return amsMeasureTime;
    }

    public void setAmsMeasureTime(long amsMeasureTime) {
        this.amsMeasureTime = amsMeasureTime;
    }

    public String getAmsMechineType() {
        return amsMechineType;
    }

    public void setAmsMechineType(String amsMechineType) {
        this.amsMechineType = amsMechineType;
    }

    public String getAmsMechineDeviceID() {
        return amsMechineDeviceID;
    }

    public void setAmsMechineDeviceID(String amsMechineDeviceID) {
        this.amsMechineDeviceID = amsMechineDeviceID;
    }

    public String getiHealthCloud() {
        return iHealthCloud;
    }

    public void setiHealthCloud(String iHealthCloud) {
        this.iHealthCloud = iHealthCloud;
    }

    @Override
    public String toString() {
        // A null string prints as the text null inside the quotes, for example
        // amsPhoneDataID='null', since Java string concatenation turns a null reference into that
        // word.
        return "TBAMSResultBean{" +
                "devicePrmid=" + devicePrmid +
                ", amsChangeType=" + amsChangeType +
                ", amsLastChangeTime=" + amsLastChangeTime +
                ", amsPhoneDataID='" + amsPhoneDataID + '\'' +
                ", amsPhoneCreateTime=" + amsPhoneCreateTime +
                ", amsLat=" + amsLat +
                ", amsLon=" + amsLon +
                ", amsTimeZone=" + amsTimeZone +
                ", amsSleepLevel=" + amsSleepLevel +
                ", amsTimeSectionID='" + amsTimeSectionID + '\'' +
                ", amsMeasureTime=" + amsMeasureTime +
                ", amsMechineType='" + amsMechineType + '\'' +
                ", amsMechineDeviceID='" + amsMechineDeviceID + '\'' +
                ", iHealthCloud='" + iHealthCloud + '\'' +
                '}';
    }
}
