package com.ellelor.device.add.am.bean;

/**
 * The user's details an activity tracker is given when it is bound or synced: age, height (cm),
 * weight (kg), gender, daily step target, length unit and activity level.
 */
public class AmBindUserInfo {
    private int activityLevel;
    private int age;
    private int gender;
    private int height;
    private int target;
    private int unit;
    private float weight;

    public AmBindUserInfo(int activityLevel, int age, int gender, int height, int target, int unit, float weight) {
        this.activityLevel = activityLevel;
        this.age = age;
        this.gender = gender;
        this.height = height;
        this.target = target;
        this.unit = unit;
        this.weight = weight;
    }

    public int getActivityLevel() { return activityLevel; }
    public int getAge() { return age; }
    public int getGender() { return gender; }
    public int getHeight() { return height; }
    public int getTarget() { return target; }
    public void setTarget(int target) { this.target = target; }
    public int getUnit() { return unit; }
    public float getWeight() { return weight; }
}
