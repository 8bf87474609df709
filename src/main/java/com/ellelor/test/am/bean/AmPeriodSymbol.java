package com.ellelor.test.am.bean;

/**
 * One marked stretch of an activity tracker's day: a sleep, a workout or a walk, when it
 * happened (seconds) and, for sleep and workouts, how long it lasted (minutes).
 */
public class AmPeriodSymbol {
    private final AmStageDataType type;
    private final long time;
    private final int lastTime;

    public AmPeriodSymbol(AmStageDataType type, long time) {
        this(type, time, 0);
    }

    public AmPeriodSymbol(AmStageDataType type, long time, int lastTime) {
        this.type = type;
        this.time = time;
        this.lastTime = lastTime;
    }

    public AmStageDataType getType() { return type; }
    public long getTime() { return time; }
    public int getLastTime() { return lastTime; }
}
