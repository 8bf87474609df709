/*
 * Declares the columns shared by two activity-report tables, which the subclasses name through
 * @DatabaseTable while ORMLite reads these inherited fields. Each row carries step and calorie
 * figures with a measure time, phone-side identifiers, a location, a time zone and the device
 * identity. The accessors read and write the public fields without checks. toString renders every
 * field on one line.
 */
package com.ellelor.db.ormlite.ormbean.am;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class TBAMAResultBean {
    /**
     * Generated key stored in column "ids", even though the field is named devicePrmid. The
     * database assigns it on insert and ORMLite writes it back here, so queries by column must use
     * "ids".
     */
    @DatabaseField(columnName = "ids", generatedId = true)
    public int devicePrmid;

    /**
     * Only the change-type and last-change-time columns carry the "TB_" prefix and the other ama
     * columns do not, so column names in queries have to be copied exactly rather than derived
     * from the field names.
     */
    @DatabaseField(columnName = "TB_amaChangeType", width = 4, dataType = DataType.INTEGER)
    public int amaChangeType;

    @DatabaseField(columnName = "TB_amaLastChangeTime", width = 10, dataType = DataType.LONG)
    public long amaLastChangeTime;

    /**
     * Starts as a new empty string rather than null, as do the three other String fields here. The
     * setters still accept null, so readers cannot assume a non-null value.
     */
    @DatabaseField(columnName = "amaPhoneDataID", width = 128, dataType = DataType.STRING)
    public String amaPhoneDataID = new String();

    @DatabaseField(columnName = "amaPhoneCreateTime", width = 10, dataType = DataType.LONG)
    public long amaPhoneCreateTime;

    @DatabaseField(columnName = "amaLat", width = 64, dataType = DataType.DOUBLE)
    public double amaLat;

    @DatabaseField(columnName = "amaLon", width = 64, dataType = DataType.DOUBLE)
    public double amaLon;

    /**
     * Kept as FLOAT, so a fractional value survives a round trip. The heart-rate table stores its
     * time zone as INTEGER, so copying a value from here into that field needs a cast that
     * truncates any fraction.
     */
    @DatabaseField(columnName = "amaTimeZone", width = 8, dataType = DataType.FLOAT)
    public float amaTimeZone;

    /**
     * Calories are FLOAT here while amaSunCalories is INTEGER, so moving a value between them
     * needs a cast that drops the fraction.
     */
    @DatabaseField(columnName = "amaCalories", width = 8, dataType = DataType.FLOAT)
    public float amaCalories;

    @DatabaseField(columnName = "amaStepLength", width = 4, dataType = DataType.INTEGER)
    public int amaStepLength;

    @DatabaseField(columnName = "amaSteps", width = 4, dataType = DataType.INTEGER)
    public int amaSteps;

    @DatabaseField(columnName = "amaSunCalories", width = 4, dataType = DataType.INTEGER)
    public int amaSunCalories;

    @DatabaseField(columnName = "amaSunSteps", width = 4, dataType = DataType.INTEGER)
    public int amaSunSteps;

    @DatabaseField(columnName = "amaMeasureTime", width = 10, dataType = DataType.LONG)
    public long amaMeasureTime;

    /**
     * Device type and ID are created as 32-wide VARCHAR columns with no column default, against
     * 128-wide columns with an empty-text default in the heart-rate table.
     */
    @DatabaseField(columnName = "MechineType", width = 32, dataType = DataType.STRING)
    public String mechineType = new String();

    @DatabaseField(columnName = "MechineDeviceID", width = 32, dataType = DataType.STRING)
    public String mechineDeviceID = new String();

    /**
     * The column is named "iHealthCloud", while the sleep table spells its matching column
     * "ihealthCloud".
     */
    @DatabaseField(columnName = "iHealthCloud", width = 128, dataType = DataType.STRING)
    public String iHealthCloud = new String();

    public int getDevicePrmid() {
        return devicePrmid;
    }

    public void setDevicePrmid(int devicePrmid) {
        this.devicePrmid = devicePrmid;
    }

    public int getAmaChangeType() {
        return amaChangeType;
    }

    public void setAmaChangeType(int amaChangeType) {
        this.amaChangeType = amaChangeType;
    }

    public long getAmaLastChangeTime() {
        return amaLastChangeTime;
    }

    public void setAmaLastChangeTime(long amaLastChangeTime) {
        this.amaLastChangeTime = amaLastChangeTime;
    }

    public String getAmaPhoneDataID() {
        return amaPhoneDataID;
    }

    public void setAmaPhoneDataID(String amaPhoneDataID) {
        this.amaPhoneDataID = amaPhoneDataID;
    }

    public long getAmaPhoneCreateTime() {
        return amaPhoneCreateTime;
    }

    public void setAmaPhoneCreateTime(long amaPhoneCreateTime) {
        this.amaPhoneCreateTime = amaPhoneCreateTime;
    }

    public double getAmaLat() {
        return amaLat;
    }

    public void setAmaLat(double amaLat) {
        this.amaLat = amaLat;
    }

    public double getAmaLon() {
        return amaLon;
    }

    public void setAmaLon(double amaLon) {
        this.amaLon = amaLon;
    }

    public float getAmaTimeZone() {
        return amaTimeZone;
    }

    public void setAmaTimeZone(float amaTimeZone) {
        this.amaTimeZone = amaTimeZone;
    }

    public float getAmaCalories() {
        return amaCalories;
    }

    public void setAmaCalories(float amaCalories) {
        this.amaCalories = amaCalories;
    }

    public int getAmaStepLength() {
        return amaStepLength;
    }

    public void setAmaStepLength(int amaStepLength) {
        this.amaStepLength = amaStepLength;
    }

    public int getAmaSteps() {
        return amaSteps;
    }

    public void setAmaSteps(int amaSteps) {
        this.amaSteps = amaSteps;
    }

    public int getAmaSunCalories() {
        return amaSunCalories;
    }

    public void setAmaSunCalories(int amaSunCalories) {
        this.amaSunCalories = amaSunCalories;
    }

    public int getAmaSunSteps() {
        return amaSunSteps;
    }

    public void setAmaSunSteps(int amaSunSteps) {
        this.amaSunSteps = amaSunSteps;
    }

    public long getAmaMeasureTime() {
        return amaMeasureTime;
    }

    public void setAmaMeasureTime(long amaMeasureTime) {
        this.amaMeasureTime = amaMeasureTime;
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

    /**
     * This name makes JavaBean introspection report the property as iHealthCloud, whereas
     * getIHealthCloud would be reported as IHealthCloud.
     */
    public String getiHealthCloud() {
        return iHealthCloud;
    }

    public void setiHealthCloud(String iHealthCloud) {
        this.iHealthCloud = iHealthCloud;
    }

    @Override
    public String toString() {
        // Builds one line listing every field in declaration order. String values are wrapped in
        // single quotes and a null String prints as null. Numbers print in Java's default format,
        // so a float time zone of 8 shows as 8.0.
        return "TBAMAResultBean{" +
                "devicePrmid=" + devicePrmid +
                ", amaChangeType=" + amaChangeType +
                ", amaLastChangeTime=" + amaLastChangeTime +
                ", amaPhoneDataID='" + amaPhoneDataID + '\'' +
                ", amaPhoneCreateTime=" + amaPhoneCreateTime +
                ", amaLat=" + amaLat +
                ", amaLon=" + amaLon +
                ", amaTimeZone=" + amaTimeZone +
                ", amaCalories=" + amaCalories +
                ", amaStepLength=" + amaStepLength +
                ", amaSteps=" + amaSteps +
                ", amaSunCalories=" + amaSunCalories +
                ", amaSunSteps=" + amaSunSteps +
                ", amaMeasureTime=" + amaMeasureTime +
                ", mechineType='" + mechineType + '\'' +
                ", mechineDeviceID='" + mechineDeviceID + '\'' +
                ", iHealthCloud='" + iHealthCloud + '\'' +
                '}';
    }
}
