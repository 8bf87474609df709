/*
 * Carries a live pulse-oximetry result: the oxygen, heart-rate, pulse-strength and perfusion
 * values of a live reading, plus a string data ID and the waveform samples. With only the default
 * constructor, every value comes through setters, and unset ints stay 0, pi stays 0.0, and the ID
 * and waveform stay null.
 */
package com.ellelor.db.model.po;

import java.util.List;

public class POLiveResultData {

    private int bloodoxygen;
    private int heartrate;
    private int pulsestrength;
    private double pi;

    /**
     * Kept as plain text; nothing here checks its form or that it is unique.
     */
    private String dataID;

    /**
     * 单个体积容量波形数据
     */
    private List<Integer> pulseWave;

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

    public int getPulsestrength() {
        return pulsestrength;
    }

    public void setPulsestrength(int pulsestrength) {
        this.pulsestrength = pulsestrength;
    }

    public double getPi() {
        return pi;
    }

    public void setPi(double pi) {
        this.pi = pi;
    }

    public String getDataID() {
        return dataID;
    }

    public void setDataID(String dataID) {
        this.dataID = dataID;
    }

    public List<Integer> getPulseWave() {
        return pulseWave;
    }

    /**
     * Stores the given list by reference, not as a copy.
     */
    public void setPulseWave(List<Integer> pulseWave) {
        this.pulseWave = pulseWave;
    }
}
