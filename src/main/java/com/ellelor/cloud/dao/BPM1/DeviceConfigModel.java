/*
 * Plain data holder for a device's reported configuration: one battery value and six text fields,
 * each with a getter and setter that do no checks.
 */
package com.ellelor.cloud.dao.BPM1;

public class DeviceConfigModel {

    /**
     * This is a primitive int, so an object whose battery was never set reports 0 rather than
     * null.
     */
    private int Battery;
    /**
     * The String fields stay null until they are set, and nothing here trims, validates or
     * defaults them.
     */
    private String SN;
    private String FVer;
    private String HVer;
    private String Model;
    private String Name;
    private String Ptl;

    public int getBattery() {
        return Battery;
    }

    public void setBattery(int Battery) {
        this.Battery = Battery;
    }

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public String getFVer() {
        return FVer;
    }

    public void setFVer(String FVer) {
        this.FVer = FVer;
    }

    public String getHVer() {
        return HVer;
    }

    public void setHVer(String HVer) {
        this.HVer = HVer;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String Model) {
        this.Model = Model;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPtl() {
        return Ptl;
    }

    public void setPtl(String Ptl) {
        this.Ptl = Ptl;
    }
}
