/*
 * Holds one offline body-composition record read by Gson, with a measure_time string and nine
 * float measurements whose Java names match their JSON keys. Unlike Hs2sLiveResultPojo, it has no
 * ID or DCI field, adds basel_metabolic_rate and protein_rate, and stores visceral_fat_grade as a
 * float instead of an int. A key absent from the JSON leaves its field at 0.0, or null for
 * measure_time.
 */
package com.ellelor.db.model.hs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Hs2sOfflineResultPojo {

    /**
     * measure_time stays a string, and nothing here parses or checks its format.
     */
    @Expose
    @SerializedName("measure_time")
    private String measure_time;
    /**
     * Each field already names its key, so renaming the Java field does not change the JSON it
     * reads, but editing the key string does.
     */
    @Expose
    @SerializedName("body_fit_percentage")
    private float body_fit_percentage;//体脂率
    @Expose
    @SerializedName("muscle_mas")
    private float muscle_mas;//肌肉量
    @Expose
    @SerializedName("bone_salt_content")
    private float bone_salt_content;//骨盐量
    @Expose
    @SerializedName("body_water_rate")
    private float body_water_rate;//体水分率
    @Expose
    @SerializedName("skeletal_muscle_mass")
    private float skeletal_muscle_mass;//骨骼肌肉量
    @Expose
    @SerializedName("basel_metabolic_rate")
    private float basel_metabolic_rate;//基础代谢率
    /**
     * protein_rate keeps the same spelling as its key and, like the other floats, accepts whole or
     * fractional JSON numbers.
     */
    @Expose
    @SerializedName("protein_rate")
    private float protein_rate;
    /**
     * visceral_fat_grade is a float, so a value such as 2.5 is kept as is, where the int fatelevel
     * of the live type would reject it.
     */
    @Expose
    @SerializedName("visceral_fat_grade")
    private float visceral_fat_grade;//内脏脂肪等级
    @Expose
    @SerializedName("weight")
    private float weight;//体重

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getMeasure_time() {
        return measure_time;
    }

    public void setMeasure_time(String measure_time) {
        this.measure_time = measure_time;
    }

    public float getBody_fit_percentage() {
        return body_fit_percentage;
    }

    public void setBody_fit_percentage(float body_fit_percentage) {
        this.body_fit_percentage = body_fit_percentage;
    }

    public float getMuscle_mas() {
        return muscle_mas;
    }

    public void setMuscle_mas(float muscle_mas) {
        this.muscle_mas = muscle_mas;
    }

    public float getBone_salt_content() {
        return bone_salt_content;
    }

    public void setBone_salt_content(float bone_salt_content) {
        this.bone_salt_content = bone_salt_content;
    }

    public float getBody_water_rate() {
        return body_water_rate;
    }

    public void setBody_water_rate(float body_water_rate) {
        this.body_water_rate = body_water_rate;
    }

    public float getSkeletal_muscle_mass() {
        return skeletal_muscle_mass;
    }

    public void setSkeletal_muscle_mass(float skeletal_muscle_mass) {
        this.skeletal_muscle_mass = skeletal_muscle_mass;
    }

    public float getBasel_metabolic_rate() {
        return basel_metabolic_rate;
    }

    public void setBasel_metabolic_rate(float basel_metabolic_rate) {
        this.basel_metabolic_rate = basel_metabolic_rate;
    }

    public float getProtein_rate() {
        return protein_rate;
    }

    public void setProtein_rate(float protein_rate) {
        this.protein_rate = protein_rate;
    }

    public float getVisceral_fat_grade() {
        return visceral_fat_grade;
    }

    public void setVisceral_fat_grade(float visceral_fat_grade) {
        this.visceral_fat_grade = visceral_fat_grade;
    }
}
