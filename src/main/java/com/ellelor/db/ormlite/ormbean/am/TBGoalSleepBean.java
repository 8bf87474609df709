/*
 * Holds one sleep goal row: a user id string, a LONG timestamp and an INTEGER planned sleep time,
 * beside a database-generated id. TB_GoalSleep and TB_GoalSleep_up both get these columns by
 * extending the class, since ORMLite collects annotated superclass fields.
 */
package com.ellelor.db.ormlite.ormbean.am;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class TBGoalSleepBean {

    /**
     * The database fills ids on insert; a new object holds 0 in devicePrmid until ORMLite creates
     * the row and writes the key back.
     */
    @DatabaseField(columnName = "ids", generatedId = true)
    public int devicePrmid;

    @DatabaseField(columnName = "GoalSleep_UserID", dataType = DataType.STRING, width = 128)
    public String goalSleepUserID;

    @DatabaseField(columnName = "GoalSleep_TS", dataType = DataType.LONG, width = 128)
    public long goalSleepTS;

    @DatabaseField(columnName = "GoalSleep_PlanSleepTime", dataType = DataType.INTEGER, width = 12)
    public int goalSleepPlanSleepTime;

    public int getDevicePrmid() {
        return devicePrmid;
    }

    public void setDevicePrmid(int devicePrmid) {
        this.devicePrmid = devicePrmid;
    }

    public int getGoalSleepPlanSleepTime() {
        return goalSleepPlanSleepTime;
    }

    public void setGoalSleepPlanSleepTime(int goalSleepPlanSleepTime) {
        this.goalSleepPlanSleepTime = goalSleepPlanSleepTime;
    }

    public long getGoalSleepTS() {
        return goalSleepTS;
    }

    public void setGoalSleepTS(long goalSleepTS) {
        this.goalSleepTS = goalSleepTS;
    }

    public String getGoalSleepUserID() {
        return goalSleepUserID;
    }

    public void setGoalSleepUserID(String goalSleepUserID) {
        this.goalSleepUserID = goalSleepUserID;
    }

}
