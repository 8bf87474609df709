/*
 * Holds one live body-composition result read by Gson, where most JSON keys differ from the Java
 * names, such as id for dataID and body_fit_percentage for fat. @Expose marks every field, which
 * matters only when Gson is built to skip fields that lack it.
 */
package com.ellelor.db.model.hs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Hs2sLiveResultPojo {

    @Expose
    @SerializedName("id")
    private String dataID;//本次数据对应的id
    @Expose
    @SerializedName("weight")
    private float weight;//体重
    /**
     * Key spellings such as body_fit_percentage and muscle_mas must match the incoming JSON
     * exactly; Gson leaves the field at 0.0 for any key it cannot find.
     */
    @Expose
    @SerializedName("body_fit_percentage")
    private float fat;//体脂率

    @Expose
    @SerializedName("body_water_rate")
    private float water;//水分率

    @Expose
    @SerializedName("muscle_mas")
    private float muscle;//肌肉量

    @Expose
    @SerializedName("skeletal_muscle_mass")
    private float skeleton;//骨骼肌量

    /**
     * fatelevel and dCI are ints, so Gson rejects a fractional JSON number for them, while the
     * float fields accept either form.
     */
    @Expose
    @SerializedName("visceral_fat_grade")
    private int fatelevel;//内脏脂肪指数

    @Expose
    @SerializedName("bone_salt_content")
    private float boneSaltContent;//骨盐量

    @Expose
    @SerializedName("DCI")
    private int dCI;

    public String getDataID() {
        return dataID;
    }

    public void setDataID(String dataID) {
        this.dataID = dataID;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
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

    public float getBoneSaltContent() {
        return boneSaltContent;
    }

    public void setBoneSaltContent(float boneSaltContent) {
        this.boneSaltContent = boneSaltContent;
    }

    /**
     * The accessors use a lowercase d, getdCI and setdCI, unlike getDCI in HsLiveResultPojo.
     */
    public int getdCI() {
        return dCI;
    }

    public void setdCI(int dCI) {
        this.dCI = dCI;
    }
}
