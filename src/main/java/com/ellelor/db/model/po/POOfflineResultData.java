/*
 * Holds one stored offline oximetry record: a string data ID, the measurement date as text, oxygen
 * saturation, heart rate and the waveform samples. Unlike the live result, it has no pulse
 * strength or perfusion index, and with only the default constructor every field starts at 0 or
 * null.
 */
package com.ellelor.db.model.po;

import java.util.List;

public class POOfflineResultData {


    private String dataID;

    /**
     * Kept as a string, so any parsing, comparing or ordering of dates is left to the code that
     * reads it.
     */
    private String measureDate;

    /**
     * bloodoxygen 血氧
     */
    private int bloodoxygen;
    /**
     * heartrate 心率
     */
    private int heartrate;
    /**
     * 单个体积容量波形数据
     */
    private List<Integer> pulseWave;

    public String getDataID() {
        return dataID;
    }

    public void setDataID(String dataID) {
        this.dataID = dataID;
    }

    public String getMeasureDate() {
        return measureDate;
    }

    public void setMeasureDate(String measureDate) {
        this.measureDate = measureDate;
    }

    public int getBloodoxygen() {
        return bloodoxygen;
    }

    public void setBloodoxygen(int bloodoxygen) {
        this.bloodoxygen = bloodoxygen;
    }

    public int getHeartrate() {
        return heartrate;
    }

    public void setHeartrate(int heartrate) {
        this.heartrate = heartrate;
    }

    public List<Integer> getPulseWave() {
        return pulseWave;
    }

    public void setPulseWave(List<Integer> pulseWave) {
        this.pulseWave = pulseWave;
    }

    @Override
    public String toString() {
        // Only the two string fields are wrapped in quotes; a null string prints as "null" inside
        // them, and a null waveform prints as a bare "null".
        return "POOfflineResultData{" +
                "dataID='" + dataID + '\'' +
                ", measureDate='" + measureDate + '\'' +
                ", bloodoxygen=" + bloodoxygen +
                ", heartrate=" + heartrate +
                ", pulseWave=" + pulseWave +
                '}';
    }
}
