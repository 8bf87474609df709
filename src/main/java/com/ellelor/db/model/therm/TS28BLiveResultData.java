/*
 * Maps a thermometer's live result onto Java fields for Gson. The SerializedName annotations give
 * the JSON keys for unitFlag, tsFlag and the two thermometer-type fields, while result and ts are
 * matched by their own names. Fields missing from the JSON keep their defaults: 0 for the ints,
 * 0.0 for result and null for ts.
 */
package com.ellelor.db.model.therm;

import com.google.gson.annotations.SerializedName;

public class TS28BLiveResultData {

    //1：表示℃,
    //2：表示℉
    @SerializedName("unit_flag")
    private int unitFlag;

    /**
     * Numeric value kept apart from ts, which holds the reading as text; nothing here converts
     * units or keeps the two in step.
     */
    private double result;

    //体温标记位，0：表示当前没有体温数据，
    //1：表示有体温数据
    @SerializedName("ts_flag")
    private int tsFlag;

    //ts：体温数据,unit_flag
    // =1,单位是℃
    // unit_flag=2,单位是℉
    private String ts;

    /**
     * Both type fields are plain ints filled from their JSON keys; no values for them are checked
     * or named here.
     */
    @SerializedName("thermometer_type_flag")
    private int thermometerTypeFlag;

    @SerializedName("thermometer_type")
    private int thermometerType;

    public int getUnitFlag() {
        return unitFlag;
    }

    public void setUnitFlag(int unitFlag) {
        this.unitFlag = unitFlag;
    }

    public double getResult() {
        return result;
    }

    public void setResult(double result) {
        this.result = result;
    }

    public int getTsFlag() {
        return tsFlag;
    }

    public void setTsFlag(int tsFlag) {
        this.tsFlag = tsFlag;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public int getThermometerTypeFlag() {
        return thermometerTypeFlag;
    }

    public void setThermometerTypeFlag(int thermometerTypeFlag) {
        this.thermometerTypeFlag = thermometerTypeFlag;
    }

    public int getThermometerType() {
        return thermometerType;
    }

    public void setThermometerType(int thermometerType) {
        this.thermometerType = thermometerType;
    }
}
