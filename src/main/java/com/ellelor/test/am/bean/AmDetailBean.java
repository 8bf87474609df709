/*
 * Serializable summary of one day: totals for steps, distance, calories and swimming, sleep stage
 * counts, and lists of AmPeriodSymbol periods for sleep, workouts and walking. List getters return
 * a fresh empty list when the field is null, so callers can iterate without checks. Adding to such
 * a returned list stores nothing on the bean until the matching setter is called.
 * countWorkOutTime, countWalkingTime and countTotalSleep derive durations from the lists and stage
 * counts rather than from stored fields. countTotalSleep does not read totalSleep.
 */
package com.ellelor.test.am.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AmDetailBean implements Serializable { //天详情

    private static final long serialVersionUID = 1L;
    /**
     * Defaults to an empty string rather than null, so getSportDataId never returns null unless a
     * caller sets null.
     */
    private String sportDataId = ""; // 该天活动数据对应的Id
    private long date = 0L;
    private int steps = 0; // 步数
    private float distance = 0; // 运动距离
    private int stepLength = 0; // 步长
    private float calories = 0; // 总热量
    private float activityCalories = 0; // 运动热量
    /**
     * Kept separately from the stage counts; only the getter and setter touch it, and
     * countTotalSleep computes its own figure.
     */
    private int totalSleep; // 总睡眠时间
    private int meanHeartRate; // 心率
    /**
     * countTotalSleep multiplies lightSleep, deepSleep and awake by 5, so all three hold counts of
     * five-minute slots, as the getAwake comment states for awake.
     */
    private int lightSleep; // 轻度睡眠时间
    private int deepSleep; // 深度休眠时间
    private int awake; // 清醒时间
    private int fallSleep; // 入睡时间
    private float sleepEfficiency; // 睡眠率
    /**
     * These lists may be null until set; every getter substitutes an empty list, but
     * countWorkOutTime and countWalkingTime read the fields directly and check for null
     * themselves.
     */
    private ArrayList<AmPeriodSymbol> sleepDetails; // 睡眠详情
    private ArrayList<AmPeriodSymbol> workoutDetails;// 活动详情
    private ArrayList<AmPeriodSymbol> walkDetails;// 行走详情
    private ArrayList<String> sleepDataId; //睡眠ID集合
    private ArrayList<String> sleepSectionIdList; // 分时间段睡眠ID合集
    private long endDate = 0L;
    private boolean hasFourSection = false;
    private ArrayList<AmPeriodSymbol> walkDetailsWhileSleep;// 睡眠时候的 行走详情
    private String comment = "";
    private long commentTS; //注释时间戳
    /**
     * The capitalised field name is assigned without "this." in setLastChangeTS, which works only
     * because the parameter name differs in case.
     */
    private long LastChangeTS; // 天数据最后修改时间

    private float swimTotalTime;
    private float swimTotalCalories;
    private float swimTotalStrokes;
    private float swimTotalLaps;

    /**
     * 获取SleepData ID集合
     */
    public ArrayList<String> getSleepDataId() {
        // The substitute list is new on each call and is not stored, so two calls on a bean with
        // no ids return different empty lists.
        if (sleepDataId == null) {
            return new ArrayList<>();
        }
        return sleepDataId;
    }

    /**
     * 设置SleepData ID集合
     */
    public void setSleepDataId(ArrayList<String> sleepDataId) {
        this.sleepDataId = sleepDataId;
    }


    public String getSportDataId() {
        return sportDataId;
    }

    public void setSportDataId(String sportDataId) {
        this.sportDataId = sportDataId;
    }


    public long getDate() {
        return date;
    }


    public void setDate(long date) {
        this.date = date;
    }


    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }


    public int getMeanHeartRate() {
        return meanHeartRate;
    }

    public void setMeanHeartRate(int meanHeartRate) {
        this.meanHeartRate = meanHeartRate;
    }

    //运动时长
    public int countWorkOutTime() {
        // Sums getLastTime() over every workout period. For example, periods of 30 and 15 give 45,
        // while a null or empty list gives 0. The unit is whatever AmPeriodSymbol reports.
        int sum = 0;
        if (workoutDetails != null) {
            for (int i = 0, size = workoutDetails.size(); i < size; i++) {
                sum += workoutDetails.get(i).getLastTime();
            }
            return sum;
        }
        return 0;
    }

    //距离
    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    //行走时长
    public int countWalkingTime() {
        if (walkDetails != null) {
            // Counts each walking period as a fixed 5, whatever its own length, so 12 periods give
            // 60. A null list gives 0.
            return walkDetails.size() * 5;
        }
        return 0;
    }

    //睡眠详情
    public ArrayList<AmPeriodSymbol> getSleepDetails() {
        if (sleepDetails == null) {
            return new ArrayList<>();
        }
        return sleepDetails;
    }

    public void setSleepDetails(ArrayList<AmPeriodSymbol> sleepDetails) {
        this.sleepDetails = sleepDetails;
    }

    //运动详情
    public ArrayList<AmPeriodSymbol> getWorkoutDetails() {
        if (workoutDetails == null) {
            return new ArrayList<>();
        }
        return workoutDetails;
    }

    public void setWorkoutDetails(ArrayList<AmPeriodSymbol> workoutDetails) {
        this.workoutDetails = workoutDetails;
    }

    //行走详情
    public ArrayList<AmPeriodSymbol> getWalkDetails() {
        if (walkDetails == null) {
            return new ArrayList<>();
        }
        return walkDetails;
    }

    public void setWalkDetails(ArrayList<AmPeriodSymbol> walkDetails) {
        this.walkDetails = walkDetails;
    }

    public int getStepLength() {
        return stepLength;
    }

    public void setStepLength(int stepLength) {
        this.stepLength = stepLength;
    }

    //总热量
    public float getCalories() {
        return calories;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    //运动消耗总热量
    public float getActivityCalories() {
        return activityCalories;
    }

    public void setActivityCalories(float activityCalories) {
        this.activityCalories = activityCalories;
    }

    //总共睡眠时长
    //lightSleep + deepSleep + awake
    public int countTotalSleep() {
        // Each stage count is a five-minute slot. For example, light 40, deep 20 and awake 6 give
        // (40 + 20 + 6) × 5 = 330. Time spent falling asleep (fallSleep) is not included.
        return (getLightSleep() + getDeepSleep() + getAwake()) * 5;
    }

    /**
     * 分时睡眠记录SleepId合集
     */
    public ArrayList<String> getSleepSectionIdList() {
        // Same null rule as the other list getters: a fresh, unstored empty list is returned in
        // place of null.
        return sleepSectionIdList == null ? new ArrayList<String>() : sleepSectionIdList;
    }

    public void setSleepSectionIdList(ArrayList<String> sleepSectionIdList) {
        this.sleepSectionIdList = sleepSectionIdList;
    }

    public boolean isHasFourSection() {
        return hasFourSection;
    }

    public void setHasFourSection(boolean hasFourSection) {
        this.hasFourSection = hasFourSection;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    //睡眠时行走详情
    public ArrayList<AmPeriodSymbol> getWalkDetailsWhileSleep() {
        if (walkDetailsWhileSleep == null) {
            return new ArrayList<>();
        }
        return walkDetailsWhileSleep;
    }

    public void setWalkDetailsWhileSleep(ArrayList<AmPeriodSymbol> walkDetailsWhileSleep) {
        this.walkDetailsWhileSleep = walkDetailsWhileSleep;
    }

    //注释与标签
    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    //注释对应的时间戳
    public long getCommentTS() {
        return commentTS;
    }

    public void setCommentTS(long commentTS) {
        this.commentTS = commentTS;
    }

    public long getLastChangeTS() {
        return LastChangeTS;
    }

    public void setLastChangeTS(long lastChangeTS) {
        LastChangeTS = lastChangeTS;
    }

    //清醒时长,单位5分钟
    public int getAwake() {
        return awake;
    }

    public void setAwake(int awake) {
        this.awake = awake;
    }

    //深度睡眠时长
    public int getDeepSleep() {
        return deepSleep;
    }

    public void setDeepSleep(int deepSleep) {
        this.deepSleep = deepSleep;
    }

    //轻度睡眠时长
    public int getLightSleep() {
        return lightSleep;
    }

    public void setLightSleep(int lightSleep) {
        this.lightSleep = lightSleep;
    }

    //入睡时长
    public int getFallSleep() {
        return fallSleep;
    }

    public void setFallSleep(int fallSleep) {
        this.fallSleep = fallSleep;
    }

    //睡眠效率
    public float getSleepEfficiency() {
        return sleepEfficiency;
    }

    public void setSleepEfficiency(float sleepEfficiency) {
        this.sleepEfficiency = sleepEfficiency;
    }

    //所有睡眠时长
    public int getTotalSleep() {
        return totalSleep;
    }

    public void setTotalSleep(int totalSleep) {
        this.totalSleep = totalSleep;
    }

    public float getSwimTotalTime() {
        return swimTotalTime;
    }

    public void setSwimTotalTime(float swimTotalTime) {
        this.swimTotalTime = swimTotalTime;
    }

    public float getSwimTotalCalories() {
        return swimTotalCalories;
    }

    public void setSwimTotalCalories(float swimTotalCalories) {
        this.swimTotalCalories = swimTotalCalories;
    }

    public float getSwimTotalStrokes() {
        return swimTotalStrokes;
    }

    public void setSwimTotalStrokes(float swimTotalStrokes) {
        this.swimTotalStrokes = swimTotalStrokes;
    }

    public float getSwimTotalLaps() {
        return swimTotalLaps;
    }

    public void setSwimTotalLaps(float swimTotalLaps) {
        this.swimTotalLaps = swimTotalLaps;
    }

    @Override
    public String toString() {
        // Only the four sleep fields are printed; ids, dates, activity totals and lists are left
        // out.
        return "AmDetailBean{" +
                "awake=" + awake +
                ", deepSleep=" + deepSleep +
                ", lightSleep=" + lightSleep +
                ", totalSleep=" + totalSleep +
                '}';
    }
}
