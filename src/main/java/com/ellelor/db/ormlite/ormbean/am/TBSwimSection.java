/*
 * Maps one swim session record to a row of the TB_SwimSection table through ORMLite annotations.
 * The record covers where and when the session happened, pool length, per-stroke durations, trip
 * and calorie totals, notes, weather and a cloud marker. ORMLite reads and writes the public
 * fields directly, and each getter and setter pair only copies a value in or out, with no checks,
 * conversions or derived values. ORMLite fills in the generated key devicePrmid on create; it has
 * no accessor here, so callers reach it only through the field.
 */
package com.ellelor.db.ormlite.ormbean.am;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 游泳一览表信息
 */
@DatabaseTable(tableName = "TB_SwimSection")
public class TBSwimSection {
    // 主键
    @DatabaseField(generatedId = true, columnName = "ids")
    public int devicePrmid;
    // 地址
    @DatabaseField(columnName = "swimSection_City", dataType = DataType.STRING, width = 128)
    public String city;
    // 设备ID
    @DatabaseField(columnName = "swimSection_DeviceID", dataType = DataType.STRING, width = 128)
    public String deviceID;
    // 来源
    @DatabaseField(columnName = "swimSection_DeviceSource", dataType = DataType.STRING, width = 128)
    public String deviceSource;
    // 纬度
    @DatabaseField(columnName = "swimSection_Lat", dataType = DataType.DOUBLE, width = 4)
    public double lat;
    // 经度
    @DatabaseField(columnName = "swimSection_Lon", dataType = DataType.DOUBLE, width = 4)
    public double lon;
    // 记录最后一次修改时间
    @DatabaseField(columnName = "swimSection_LastChangeTime", dataType = DataType.LONG, width = 10)
    public long lastChangeTime;
    // 备注
    @DatabaseField(columnName = "swimSection_Note", dataType = DataType.STRING, width = 200)
    public String note;
    // 备注时间
    @DatabaseField(columnName = "swimSection_NoteTS", dataType = DataType.LONG, width = 10)
    public long notets;
    // 游泳静止时间
    @DatabaseField(columnName = "swimSection_SwimCoastTime", dataType = DataType.INTEGER, width = 4)
    public int swimCoastTime;
    // 结束时间
    @DatabaseField(columnName = "swimSection_Endtime", dataType = DataType.LONG, width = 10)
    public long endTime;
    // 开始时间
    @DatabaseField(columnName = "swimSection_StartTime", dataType = DataType.LONG, width = 10)
    public long startTime;
    // 游泳池长度
    @DatabaseField(columnName = "swimSection_PoolLength", dataType = DataType.INTEGER, width = 4)
    public int poolLength;
    // 当前表中一行数据相关的数据ID
    @DatabaseField(columnName = "swimSection_DataID", dataType = DataType.STRING, width = 128)
    public String dataId;
    // 仰泳时间
    @DatabaseField(columnName = "swimSection_SpendTimeBackStroke", dataType = DataType.INTEGER, width = 4)
    public int spendTimeBackStroke;
    // 蛙泳时间
    @DatabaseField(columnName = "swimSection_SpendTimeBreastStroke", dataType = DataType.INTEGER, width = 4)
    public int spendTimeBreastStroke;
    // 自由泳时间
    @DatabaseField(columnName = "swimSection_SpendTimeFreeStroke", dataType = DataType.INTEGER, width = 4)
    public int spendTimeFreeStroke;
    // 未识别时间
    @DatabaseField(columnName = "swimSection_SpendTimeUnrecognized", dataType = DataType.INTEGER, width = 4)
    public int spendTimeUnrecognized;
    // 总卡路里
    @DatabaseField(columnName = "swimSection_SumCalories", dataType = DataType.FLOAT, width = 12)
    public float sumCalories;
    // 总往返时间
    @DatabaseField(columnName = "swimSection_SumThrashTimes", dataType = DataType.INTEGER, width = 4)
    public int sumThrashTimes;
    // 总往返次数
    @DatabaseField(columnName = "swimSection_SumTripCount", dataType = DataType.INTEGER, width = 4)
    public int sumTripCount;
    // 时区
    @DatabaseField(columnName = "swimSection_TimeZone", dataType = DataType.FLOAT, width = 12)
    public float timezone;
    // 天气指数
    @DatabaseField(columnName = "swimSection_Weather", dataType = DataType.STRING, width = 128)
    public String weather;
    //云标识
    @DatabaseField(columnName = "swimSection_iHealthCloud", dataType = DataType.STRING, width = 128)
    public String iHealthCloud;

    /**
     * Returns the stored value as is; a row read from the table with a NULL city column yields
     * null here.
     */
    public String getCity() {
        return city;
    }

    /**
     * Accepts null and empty strings alike and trims or validates nothing, so whatever is set is
     * what ORMLite writes on the next create or update.
     */
    public void setCity(String city) {
        this.city = city;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceSource() {
        return deviceSource;
    }

    public void setDeviceSource(String deviceSource) {
        this.deviceSource = deviceSource;
    }

    /**
     * Returns 0.0 when never set, because the field is a primitive double, so a stored 0.0 cannot
     * be told apart from a missing position.
     */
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

    /**
     * Nothing in this class refreshes this value when other fields change, so callers that rely on
     * it must set it themselves before saving.
     */
    public long getLastChangeTime() {
        return lastChangeTime;
    }

    public void setLastChangeTime(long lastChangeTime) {
        this.lastChangeTime = lastChangeTime;
    }

    public String getNote() {
        return note;
    }

    /**
     * The column is declared 200 wide, wider than the other string columns here at 128, but the
     * setter itself does not cut longer text.
     */
    public void setNote(String note) {
        this.note = note;
    }

    public long getNotets() {
        return notets;
    }

    /**
     * Stored independently of the note: setting a note leaves this timestamp unchanged, so both
     * setters are needed to keep the two paired.
     */
    public void setNotets(long notets) {
        this.notets = notets;
    }

    public int getSwimCoastTime() {
        return swimCoastTime;
    }

    public void setSwimCoastTime(int swimCoastTime) {
        this.swimCoastTime = swimCoastTime;
    }

    /**
     * No order between startTime and endTime is enforced: with start 400 and end 1000 the span end
     * minus start is 600, but swapped values would give -600.
     */
    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * An int with no range check, so zero or a negative length passes through to the table
     * unchanged.
     */
    public int getPoolLength() {
        return poolLength;
    }

    public void setPoolLength(int poolLength) {
        this.poolLength = poolLength;
    }

    /**
     * Named dataId here, while the sibling table class uses dataID with getDataID, so code that
     * copies between the two must match these names by hand.
     */
    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    /**
     * The four per-stroke durations are separate columns, and nothing ties their sum to the span
     * between startTime and endTime or to any other total.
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

    /**
     * Held as a float column, so values keep only about seven significant digits.
     */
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

    public int getSumTripCount() {
        return sumTripCount;
    }

    public void setSumTripCount(int sumTripCount) {
        this.sumTripCount = sumTripCount;
    }

    /**
     * A float, so a non-whole offset such as 5.5 is stored without rounding.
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

    public void setWeather(String weather) {
        this.weather = weather;
    }

    /**
     * The accessor name keeps the lower-case i of the field name after get, so callers must use
     * getiHealthCloud and setiHealthCloud exactly.
     */
    public String getiHealthCloud() {
        return iHealthCloud;
    }

    public void setiHealthCloud(String iHealthCloud) {
        this.iHealthCloud = iHealthCloud;
    }
}
