/*
 * Maps the same swim session record as TBSwimSection to a separate table, TB_SwimSection_up. It
 * uses the same field names and types except dataID, and every column name but the key carries an
 * _up suffix. As in the other class, ORMLite reads and writes the public fields directly, and each
 * accessor is a plain copy with no checks. Unlike TBSwimSection, the generated key devicePrmid
 * also has a getter and setter. The two classes share no common parent type, so values move
 * between them only by copying field by field.
 */
package com.ellelor.db.ormlite.ormbean.am;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Table and column names both differ from TBSwimSection's, so the two mappings can sit in one
 * database without clashing.
 */
@DatabaseTable(tableName = "TB_SwimSection_up")
public class TBSwimSectionUp {
    // 主键
    @DatabaseField(generatedId = true, columnName = "ids")
    public int devicePrmid;
    /**
     * ORMLite maps this field only through the columnName given, so changing the string points
     * every read and write at a different column, and an existing table would need a matching
     * schema change.
     */
    @DatabaseField(columnName = "swimSection_City_up", dataType = DataType.STRING, width = 128)
    public String city;
    @DatabaseField(columnName = "swimSection_DeviceID_up", dataType = DataType.STRING, width = 128)
    public String deviceID;
    @DatabaseField(columnName = "swimSection_DeviceSource_up", dataType = DataType.STRING, width = 128)
    public String deviceSource;
    /**
     * Declared DOUBLE like its counterpart in TBSwimSection; left unset it stays 0.0, the Java
     * default for a primitive.
     */
    @DatabaseField(columnName = "swimSection_Lat_up", dataType = DataType.DOUBLE, width = 4)
    public double lat;
    @DatabaseField(columnName = "swimSection_Lon_up", dataType = DataType.DOUBLE, width = 4)
    public double lon;
    @DatabaseField(columnName = "swimSection_LastChangeTime_up", dataType = DataType.LONG, width = 10)
    public long lastChangeTime;
    @DatabaseField(columnName = "swimSection_Note_up", dataType = DataType.STRING, width = 200)
    public String note;
    /**
     * Pairs with note only by convention, since neither setter touches the other field.
     */
    @DatabaseField(columnName = "swimSection_NoteTS_up", dataType = DataType.LONG, width = 10)
    public long notets;
    @DatabaseField(columnName = "swimSection_SwimCoastTime_up", dataType = DataType.INTEGER, width = 4)
    public int swimCoastTime;
    /**
     * The column is spelled Endtime with a lower-case t, unlike StartTime, so queries that name
     * columns as strings must use this exact spelling.
     */
    @DatabaseField(columnName = "swimSection_Endtime_up", dataType = DataType.LONG, width = 10)
    public long endTime;
    @DatabaseField(columnName = "swimSection_StartTime_up", dataType = DataType.LONG, width = 10)
    public long startTime;
    @DatabaseField(columnName = "swimSection_PoolLength_up", dataType = DataType.INTEGER, width = 4)
    public int poolLength;
    /**
     * The only field whose Java name differs from TBSwimSection, where it is dataId.
     */
    @DatabaseField(columnName = "swimSection_DataID_up", dataType = DataType.STRING, width = 128)
    public String dataID;
    // 仰泳时间
    @DatabaseField(columnName = "swimSection_SpendTimeBackStroke_up", dataType = DataType.INTEGER, width = 4)
    public int spendTimeBackStroke;
    // 蛙泳时间
    @DatabaseField(columnName = "swimSection_SpendTimeBreastStroke_up", dataType = DataType.INTEGER, width = 4)
    public int spendTimeBreastStroke;
    // 自由泳时间
    @DatabaseField(columnName = "swimSection_SpendTimeFreeStroke_up", dataType = DataType.INTEGER, width = 4)
    public int spendTimeFreeStroke;
    // 未识别时间
    @DatabaseField(columnName = "swimSection_SpendTimeUnrecognized_up", dataType = DataType.INTEGER, width = 4)
    public int spendTimeUnrecognized;
    // 总卡路里
    @DatabaseField(columnName = "swimSection_SumCalories_up", dataType = DataType.FLOAT, width = 12)
    public float sumCalories;
    // 总往返时间
    @DatabaseField(columnName = "swimSection_SumThrashTimes_up", dataType = DataType.INTEGER, width = 4)
    public int sumThrashTimes;
    // 总往返次数
    @DatabaseField(columnName = "swimSection_SumTripCount_up", dataType = DataType.INTEGER, width = 4)
    public int sumTripCount;
    // 时区
    @DatabaseField(columnName = "swimSection_TimeZone_up", dataType = DataType.FLOAT, width = 12)
    public float timezone;
    // 天气指数
    @DatabaseField(columnName = "swimSection_Weather_up", dataType = DataType.STRING, width = 128)
    public String weather;
    /**
     * A string column, so a null value is stored as SQL NULL and comes back as null from
     * getiHealthCloud.
     */
    @DatabaseField(columnName = "swimSection_iHealthCloud_up", dataType = DataType.STRING, width = 128)
    public String iHealthCloud;


    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDataID() {
        return dataID;
    }

    public void setDataID(String dataID) {
        this.dataID = dataID;
    }

    /**
     * Exposes the generated key; ORMLite fills it in after a create, and it stays 0 on an object
     * that has not been saved.
     */
    public int getDevicePrmid() {
        return devicePrmid;
    }

    /**
     * Setting the key by hand changes which row an ORMLite update or delete targets, since those
     * operations match rows on the id field.
     */
    public void setDevicePrmid(int devicePrmid) {
        this.devicePrmid = devicePrmid;
    }

    public String getDeviceSource() {
        return deviceSource;
    }

    public void setDeviceSource(String deviceSource) {
        this.deviceSource = deviceSource;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    /**
     * Start and end are not checked against each other: end 1000 with start 400 gives a span of
     * 600, while reversed values give -600.
     */
    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns null for a row whose column is NULL, since no default value is declared.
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

    /**
     * Callers set this value themselves; nothing here updates it when another setter runs.
     */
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

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getNotets() {
        return notets;
    }

    public void setNotets(long notets) {
        this.notets = notets;
    }

    /**
     * No range check, so 0 or a negative length is stored as given.
     */
    public int getPoolLength() {
        return poolLength;
    }

    public void setPoolLength(int poolLength) {
        this.poolLength = poolLength;
    }

    /**
     * The four stroke durations are independent columns, and nothing keeps their sum equal to
     * endTime minus startTime.
     */
    public int getSpendTimeBackStroke() {
        return spendTimeBackStroke;
    }

    public void setSpendTimeBackStroke(int spendTimeBackStroke) {
        this.spendTimeBackStroke = spendTimeBackStroke;
    }

    public int getSpendTimeBreastStroke() {
        return spendTimeBreastStroke;
    }

    public void setSpendTimeBreastStroke(int spendTimeBreastStroke) {
        this.spendTimeBreastStroke = spendTimeBreastStroke;
    }

    public int getSpendTimeFreeStroke() {
        return spendTimeFreeStroke;
    }

    public void setSpendTimeFreeStroke(int spendTimeFreeStroke) {
        this.spendTimeFreeStroke = spendTimeFreeStroke;
    }

    public int getSpendTimeUnrecognized() {
        return spendTimeUnrecognized;
    }

    public void setSpendTimeUnrecognized(int spendTimeUnrecognized) {
        this.spendTimeUnrecognized = spendTimeUnrecognized;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public float getSumCalories() {
        return sumCalories;
    }

    public void setSumCalories(float sumCalories) {
        this.sumCalories = sumCalories;
    }

    public int getSumThrashTimes() {
        return sumThrashTimes;
    }

    public void setSumThrashTimes(int sumThrashTimes) {
        this.sumThrashTimes = sumThrashTimes;
    }

    /**
     * Kept apart from sumThrashTimes; the two totals are set and stored independently.
     */
    public int getSumTripCount() {
        return sumTripCount;
    }

    public void setSumTripCount(int sumTripCount) {
        this.sumTripCount = sumTripCount;
    }

    public int getSwimCoastTime() {
        return swimCoastTime;
    }

    public void setSwimCoastTime(int swimCoastTime) {
        this.swimCoastTime = swimCoastTime;
    }

    /**
     * A float, so a value such as 5.5 is kept without rounding.
     */
    public float getTimezone() {
        return timezone;
    }

    public void setTimezone(float timezone) {
        this.timezone = timezone;
    }

    public String getWeather() {
        return weather;
    }

    /**
     * Accepts any string, including null, and leaves it for ORMLite to write on the next save.
     */
    public void setWeather(String weather) {
        this.weather = weather;
    }
}
