/*
 * Stores one timestamped reading of temperature, humidity and light per row, with plain getters
 * and setters over public fields. Each reading is tied to a device by HS6_THL_Mac and to a value
 * in HS6_THL_iHealthCloud. Both columns are indexed, so lookups by either need no full table scan.
 */
package com.ellelor.db.ormlite.ormbean.hs;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Table data for HS6 environment data
 */
@DatabaseTable(tableName = "TB_TemperatureHumidityLight")
public class TbHsEnvironmentData {
    /**
     * The database assigns this when the row is created, and ORMLite writes it back into the
     * object. It stays 0 before that.
     */
    @DatabaseField(columnName = "ids", generatedId = true)
    public int id;
    /**
     * Unlike HsResult, these columns name a dataType and width instead of a raw columnDefinition
     * string, so ORMLite chooses each SQL type itself.
     */
    @DatabaseField(columnName = "HS6_THL_Mac", dataType = DataType.STRING, width = 128, index = true)
    public String mac;
    @DatabaseField(columnName = "HS6_THL_Time", dataType = DataType.LONG, width = 10)
    public long time;
    @DatabaseField(columnName = "HS6_THL_TimeZone", dataType = DataType.FLOAT, width = 4)
    public float timezone;
    @DatabaseField(columnName = "HS6_THL_Temperature", dataType = DataType.FLOAT, width = 4)
    public float temperature;
    /**
     * Humidity and light are kept as whole numbers, while temperature and timezone keep fractions
     * as floats.
     */
    @DatabaseField(columnName = "HS6_THL_Humidity", dataType = DataType.INTEGER, width = 4)
    public int humidity;
    @DatabaseField(columnName = "HS6_THL_Light", dataType = DataType.INTEGER, width = 4)
    public int light;
    @DatabaseField(columnName = "HS6_THL_iHealthCloud", dataType = DataType.STRING, width = 128, index = true)
    public String ihealthCloud;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getTimezone() {
        return timezone;
    }

    public void setTimezone(float timezone) {
        this.timezone = timezone;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public int getLight() {
        return light;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public String getIhealthCloud() {
        return ihealthCloud;
    }

    public void setIhealthCloud(String ihealthCloud) {
        this.ihealthCloud = ihealthCloud;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
