/*
 * Holds one offline scale record read by Gson, with a string ID and date, a float value, and int
 * body measures under keys equal to the field names.
 */
package com.ellelor.db.model.hs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HsOfflineResultPojo {

    @Expose
    @SerializedName("dataID")
    private String dataID;//体重计测量完的数据id

    /**
     * date is kept as text, and nothing here parses it.
     */
    @Expose
    @SerializedName("date")
    private String date;//本次测量体重的时间

    /**
     * value is the only float measure; the fields below are ints, so Gson rejects a fractional
     * JSON number for any of them, such as a fat of 18.5.
     */
    @Expose
    @SerializedName("value")
    private float value;//当前测量体重的值


    @Expose
    @SerializedName("fat")
    private int fat;//身体脂肪率

    @Expose
    @SerializedName("water")
    private int water;//身体水分率

    @Expose
    @SerializedName("muscle")
    private int muscle;//肌肉量

    @Expose
    @SerializedName("skeleton")
    private int skeleton;//骨量

    @Expose
    @SerializedName("fatelevel")
    private int fatelevel;//腹部脂肪等级

    /**
     * A missing DCI key leaves dCI at 0.
     */
    @Expose
    @SerializedName("DCI")
    private int dCI;

    public String getDataID() {
        return dataID;
    }

    public void setDataID(String dataID) {
        this.dataID = dataID;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public int getFat() {
        return fat;
    }

    public void setFat(int fat) {
        this.fat = fat;
    }

    public int getWater() {
        return water;
    }

    public void setWater(int water) {
        this.water = water;
    }

    public int getMuscle() {
        return muscle;
    }

    public void setMuscle(int muscle) {
        this.muscle = muscle;
    }

    public int getSkeleton() {
        return skeleton;
    }

    public void setSkeleton(int skeleton) {
        this.skeleton = skeleton;
    }

    public int getFatelevel() {
        return fatelevel;
    }

    public void setFatelevel(int fatelevel) {
        this.fatelevel = fatelevel;
    }

    /**
     * The accessors for dCI are getdCI and setdCI, matching Hs2sLiveResultPojo rather than the
     * getDCI of HsLiveResultPojo.
     */
    public int getdCI() {
        return dCI;
    }

    public void setdCI(int dCI) {
        this.dCI = dCI;
    }
}
