/*
 * Holds one live scale result read by Gson under keys equal to the field names, with a toString
 * that lists every field.
 */
package com.ellelor.db.model.hs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HsLiveResultPojo {
    @Expose
    @SerializedName("dataID")
    private String dataID;//本次数据对应的id
    /**
     * value, fat, water, muscle and skeleton are floats here, while HsOfflineResultPojo holds fat
     * through skeleton as ints under the same keys.
     */
    @Expose
    @SerializedName("value")
    private float value;
    @Expose
    @SerializedName("fat")
    private float fat;

    @Expose
    @SerializedName("water")
    private float water;

    @Expose
    @SerializedName("muscle")
    private float muscle;

    @Expose
    @SerializedName("skeleton")
    private float skeleton;

    @Expose
    @SerializedName("fatelevel")
    private int fatelevel;

    @Expose
    @SerializedName("DCI")
    private int dCI;

    public String getDataID() {
        return dataID;
    }

    public void setDataID(String dataID) {
        this.dataID = dataID;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getFat() {
        return fat;
    }

    public void setFat(float fat) {
        this.fat = fat;
    }

    public float getWater() {
        return water;
    }

    public void setWater(float water) {
        this.water = water;
    }

    public float getMuscle() {
        return muscle;
    }

    public void setMuscle(float muscle) {
        this.muscle = muscle;
    }

    public float getSkeleton() {
        return skeleton;
    }

    public void setSkeleton(float skeleton) {
        this.skeleton = skeleton;
    }

    public int getFatelevel() {
        return fatelevel;
    }

    public void setFatelevel(int fatelevel) {
        this.fatelevel = fatelevel;
    }

    /**
     * The accessors are getDCI and setDCI with an uppercase D, unlike getdCI in the other pojos.
     */
    public int getDCI() {
        return dCI;
    }

    public void setDCI(int dCI) {
        this.dCI = dCI;
    }

    /**
     * Concatenates each field in declaration order, quoting only dataID. For dataID a1 and value
     * 60.5 with the rest unset, it gives HsLiveResultPojo{dataID='a1', value=60.5, fat=0.0,
     * water=0.0, muscle=0.0, skeleton=0.0, fatelevel=0, dCI=0}, and a null dataID prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "HsLiveResultPojo{" +
                "dataID='" + dataID + '\'' +
                ", value=" + value +
                ", fat=" + fat +
                ", water=" + water +
                ", muscle=" + muscle +
                ", skeleton=" + skeleton +
                ", fatelevel=" + fatelevel +
                ", dCI=" + dCI +
                '}';
    }
}
