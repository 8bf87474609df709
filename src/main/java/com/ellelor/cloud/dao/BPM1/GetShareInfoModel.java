/*
 * Plain holder of three strings stored exactly as given, with no validation, and each getter
 * returns null until its setter has been called.
 */
package com.ellelor.cloud.dao.BPM1;

public class GetShareInfoModel {

    private String Mac;
    private String Model;
    private String From;

    public String getMac() {
        return Mac;
    }

    public void setMac(String Mac) {
        this.Mac = Mac;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String Model) {
        this.Model = Model;
    }

    public String getFrom() {
        return From;
    }

    public void setFrom(String From) {
        this.From = From;
    }
}
