/*
 * Holds one day's heart-rate record in plain fields; every accessor only stores or returns its
 * field.
 */
package com.vallelia.ble.data.manage.database;

import java.util.Date;

/**
 * One day of heart-rate readings from a wristband.
 */
public class HealthHeartRate {

    /**
     * Boxed Long, so a record can exist with no key yet; the getter may return null.
     */
    private Long rateDataId;
    private long dId;
    private Date date;
    private int year;
    private int month;
    private int day;

    public Long getRateDataId() {
        return rateDataId;
    }

    public void setRateDataId(Long rateDataId) {
        this.rateDataId = rateDataId;
    }

    public long getDId() {
        return dId;
    }

    public void setDId(long dId) {
        this.dId = dId;
    }

    /**
     * Returns the stored Date itself, so changes to it show up in this record; year, month and day
     * are not derived from it.
     */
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

}
