/*
 * Defines the column set shared by two heart-rate tables. Each subclass adds only its
 * @DatabaseTable name, and ORMLite picks up these public annotated fields from this superclass
 * when it maps rows. A row pairs one heart-rate value and its measure time with phone-side
 * identifiers, a location, a time zone and the device that produced it. The getters and setters
 * only read and write the public fields, with no checks, so callers may also use the fields
 * directly.
 */
package com.ellelor.db.ormlite.ormbean.am;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class TBAM5HeartRateBean {
    /**
     * Primary key in column "ids". Because of generatedId, the database assigns it on insert and
     * ORMLite writes it back into this field, so a new bean leaves it at 0.
     */
    @DatabaseField(columnName = "ids", generatedId = true)
    public int id;

    /**
     * The table definition defaults this column to 1, but the Java field still starts at 0 on a
     * new object.
     */
    @DatabaseField(columnName = "ChangeType", defaultValue = "1", width = 4, dataType = DataType.INTEGER)
    public int changeType;

    @DatabaseField(columnName = "LastChangeTime", width = 10, dataType = DataType.LONG)
    public long lastChangeTime;

    /**
     * Width 128 sets the VARCHAR length ORMLite uses when it creates this string column.
     */
    @DatabaseField(columnName = "PhoneDataID", width = 128, dataType = DataType.STRING)
    public String phoneDataID;

    @DatabaseField(columnName = "PhoneCreateTime", width = 10, dataType = DataType.LONG)
    public long phoneCreateTime;

    @DatabaseField(columnName = "Lat", width = 4, dataType = DataType.DOUBLE)
    public double lat;

    @DatabaseField(columnName = "Lon", width = 4, dataType = DataType.DOUBLE)
    public double lon;

    /**
     * The column defaults to 8 when the table is created, but like changeType the field itself
     * starts at 0.
     */
    @DatabaseField(columnName = "TimeZone", defaultValue = "8", width = 4, dataType = DataType.INTEGER)
    public int timeZone;

    @DatabaseField(columnName = "HeartRate", width = 4, dataType = DataType.INTEGER)
    public int heartRate;

    @DatabaseField(columnName = "MeasureTime", width = 10, dataType = DataType.LONG)
    public long measureTime;

    /**
     * Both device columns default to empty text in the table definition, while the Java fields
     * start as null.
     */
    @DatabaseField(columnName = "MechineType", defaultValue = "", width = 128, dataType = DataType.STRING)
    public String mechineType;

    @DatabaseField(columnName = "MechineDeviceID", defaultValue = "", width = 128, dataType = DataType.STRING)
    public String mechineDeviceID;

    @DatabaseField(columnName = "iHealthID", width = 128, dataType = DataType.STRING)
    public String iHealthID;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getPhoneDataID() {
        return phoneDataID;
    }

    public void setPhoneDataID(String phoneDataID) {
        this.phoneDataID = phoneDataID;
    }

    public long getPhoneCreateTime() {
        return phoneCreateTime;
    }

    public void setPhoneCreateTime(long phoneCreateTime) {
        this.phoneCreateTime = phoneCreateTime;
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

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public long getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(long measureTime) {
        this.measureTime = measureTime;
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
     * With the lower-case i after get, JavaBean introspection names this property iHealthID.
     */
    public String getiHealthID() {
        return iHealthID;
    }

    public void setiHealthID(String iHealthID) {
        this.iHealthID = iHealthID;
    }
}
