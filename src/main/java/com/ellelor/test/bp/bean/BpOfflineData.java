/*
 * Holds one offline record as plain properties: a date and a data id as strings, plus ten integer
 * values, each with its own getter and setter. Nothing is validated, converted or range-checked,
 * so the integers read 0 and the strings read null until a caller sets them. The class keeps
 * whatever a producer writes and returns it unchanged.
 */
package com.ellelor.test.bp.bean;

public class BpOfflineData {
    /**
     * Kept as a String in whatever format the producer supplied; no parsing or ordering by date
     * happens here.
     */
    private String date;
    private int highpressure;
    private int lowpressure;
    private int heartrate;
    /**
     * An int rather than a boolean, so callers must compare it against the codes the data source
     * uses.
     */
    private int arrhythmia;
    private int hsd;
    private int bodyMovement;
    private int startMeasureAngle;
    private int measureAngleVariation;
    private int measureHands;
    private int bpPosition;
    /**
     * Identifier kept as text. It is null until setDataId is called and is never derived from the
     * other fields.
     */
    private String dataId;

    public int getBodyMovement() {
        return bodyMovement;
    }

    public void setBodyMovement(int bodyMovement) {
        this.bodyMovement = bodyMovement;
    }


    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public int getHighpressure()
    {
        return highpressure;
    }

    public void setHighpressure(int highpressure)
    {
        this.highpressure = highpressure;
    }

    public int getLowpressure()
    {
        return lowpressure;
    }

    public void setLowpressure(int lowpressure)
    {
        this.lowpressure = lowpressure;
    }

    public int getHeartrate()
    {
        return heartrate;
    }

    public void setHeartrate(int heartrate)
    {
        this.heartrate = heartrate;
    }

    public int getArrhythmia() {
        return arrhythmia;
    }

    public void setArrhythmia(int arrhythmia) {
        this.arrhythmia = arrhythmia;
    }

    public int getHsd() {
        return hsd;
    }

    public void setHsd(int hsd) {
        this.hsd = hsd;
    }

    public int getStartMeasureAngle() {
        return startMeasureAngle;
    }

    public void setStartMeasureAngle(int startMeasureAngle) {
        this.startMeasureAngle = startMeasureAngle;
    }

    public int getMeasureAngleVariation() {
        return measureAngleVariation;
    }

    public void setMeasureAngleVariation(int measureAngleVariation) {
        this.measureAngleVariation = measureAngleVariation;
    }

    public int getMeasureHands() {
        return measureHands;
    }

    public void setMeasureHands(int measureHands) {
        this.measureHands = measureHands;
    }

    public int getBpPosition() {
        return bpPosition;
    }

    public void setBpPosition(int bpPosition) {
        this.bpPosition = bpPosition;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
}
