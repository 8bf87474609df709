/*
 * Plain mutable entity that HealthBaseDao reads and writes by reflection. Its field names must
 * match the property names in HealthActivityDao.Properties. activityId, at ordinal 0, is the key
 * that SQLite fills on insert. The start time is held twice, as a Date and as separate
 * year-to-second parts, and each is stored in its own column with nothing keeping them in step.
 */
package com.vallelia.ble.data.manage.database;

import java.util.Date;

/**
 * One activity record a wristband reports, by its start time.
 */
public class HealthActivity {

    /**
     * Null until the first insert; HealthBaseDao.updateKeyAfterInsert then writes the new row id
     * here.
     */
    private Long activityId;
    private long dId;
    /**
     * Stored as epoch milliseconds. A null date stays unbound, is written as NULL and reads back
     * as null.
     */
    private Date date;
    /**
     * Primitive, so its column is NOT NULL and reads back as 0 if the stored value is missing.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public long getDId() {
        return dId;
    }

    public void setDId(long dId) {
        this.dId = dId;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

}
