/*
 * Maps one goal-activity record onto database columns through ORMLite annotations, but names no
 * table itself, so any subclass marked with @DatabaseTable puts these columns in its own table.
 * ORMLite reads and writes the public fields directly by default, so the getter and setter pairs
 * only pass values through, with no checks or side effects. The row key devicePrmid has no
 * accessors and is filled in by the database on insert. Fields never assigned stay at 0 for
 * primitives and null for strings.
 */
package com.ellelor.db.ormlite.ormbean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class TBGoalActiveBean {
    /**
     * The key is generated on insert. Leave it at 0 before create, and ORMLite writes the new
     * value back into this field afterwards. Two beans whose keys were never set are inserted as
     * two separate rows.
     */
    @DatabaseField(columnName = "ids", generatedId = true)
    public int devicePrmid;

    /**
     * Queries must use the column name, such as "GoalActive_UserID", and not the Java field name;
     * this holds for every column here. The width only sizes the column when ORMLite builds the
     * table and is not checked against the string assigned.
     */
    @DatabaseField(columnName = "GoalActive_UserID", width = 128, dataType = DataType.STRING)
    public String goalActiveUserID;

    /**
     * The value is stored as a bare integer, and this class puts no limit on its range.
     */
    @DatabaseField(columnName = "GoalActive_ChangeType", width = 4, dataType = DataType.INTEGER)
    public int goalActiveChangeType;

    /**
     * Timestamps are plain longs with no unit conversion, so the column holds exactly the number
     * the caller set, or 0 if none was set.
     */
    @DatabaseField(columnName = "GoalActive_LastChangeTime", width = 10, dataType = DataType.LONG)
    public long goalActiveLastChangeTime;

    @DatabaseField(columnName = "GoalActive_PhoneDataID", width = 128, dataType = DataType.STRING)
    public String goalActivePhoneDataID;

    @DatabaseField(columnName = "GoalActive_PhoneCreateTime", width = 10, dataType = DataType.LONG)
    public long goalActivePhoneCreateTime;

    /**
     * Latitude and longitude are separate DOUBLE columns. A record with no position keeps 0 in
     * both, which cannot be told apart from a real 0,0 reading.
     */
    @DatabaseField(columnName = "GoalActive_Lat", width = 4, dataType = DataType.DOUBLE)
    public double goalActiveLat;

    @DatabaseField(columnName = "GoalActive_Lon", width = 4, dataType = DataType.DOUBLE)
    public double goalActiveLon;

    @DatabaseField(columnName = "GoalActive_TimeZone", width = 128, dataType = DataType.FLOAT)
    public float goalActiveTimeZone;

    /**
     * Start and end are independent columns, and nothing here checks that the end comes after the
     * start.
     */
    @DatabaseField(columnName = "GoalActive_StartTime", width = 10, dataType = DataType.LONG)
    public long goalActiveStartTime;

    @DatabaseField(columnName = "GoalActive_EndTime", width = 10, dataType = DataType.LONG)
    public long goalActiveEndTime;

    /**
     * A new bean starts with 0 in this integer column, so a plan that was never set is stored as
     * 0, not null.
     */
    @DatabaseField(columnName = "GoalActive_PlanSteps", width = 12, dataType = DataType.INTEGER)
    public int goalActivePlanSteps;

    /**
     * Calories, distance and the time zone are FLOAT columns, so they keep only float precision
     * when written and read back.
     */
    @DatabaseField(columnName = "GoalActive_Calories", width = 128, dataType = DataType.FLOAT)
    public float goalActiveCalories;

    @DatabaseField(columnName = "GoalActive_Distance", width = 128, dataType = DataType.FLOAT)
    public float goalActiveDistance;

    /**
     * String columns can be null, and a null field is written as SQL NULL.
     */
    @DatabaseField(columnName = "GoalActive_MechineType", width = 128, dataType = DataType.STRING)
    public String goalActiveMechineType;

    @DatabaseField(columnName = "GoalActive_MechineDeviceID", width = 128, dataType = DataType.STRING)
    public String goalActiveMechineDeviceID;

    /**
     * @return the goalActiveUserID
     */
    public String getGoalActiveUserID() {
        // Returns the field as it stands; after a query it holds what ORMLite read from the
        // column.
        return goalActiveUserID;
    }

    /**
     * @param goalActiveUserID the goalActiveUserID to set
     */
    public void setGoalActiveUserID(String goalActiveUserID) {
        // Sets only the field; the database row changes only when the bean is saved through a DAO.
        this.goalActiveUserID = goalActiveUserID;
    }

    /**
     * @return the goalActiveChangeType
     */
    public int getGoalActiveChangeType() {
        return goalActiveChangeType;
    }

    /**
     * @param goalActiveChangeType the goalActiveChangeType to set
     */
    public void setGoalActiveChangeType(int goalActiveChangeType) {
        this.goalActiveChangeType = goalActiveChangeType;
    }

    /**
     * @return the goalActiveLastChangeTime
     */
    public long getGoalActiveLastChangeTime() {
        return goalActiveLastChangeTime;
    }

    /**
     * @param goalActiveLastChangeTime the goalActiveLastChangeTime to set
     */
    public void setGoalActiveLastChangeTime(long goalActiveLastChangeTime) {
        this.goalActiveLastChangeTime = goalActiveLastChangeTime;
    }

    /**
     * @return the goalActivePhoneDataID
     */
    public String getGoalActivePhoneDataID() {
        return goalActivePhoneDataID;
    }

    /**
     * @param goalActivePhoneDataID the goalActivePhoneDataID to set
     */
    public void setGoalActivePhoneDataID(String goalActivePhoneDataID) {
        this.goalActivePhoneDataID = goalActivePhoneDataID;
    }

    /**
     * @return the goalActivePhoneCreateTime
     */
    public long getGoalActivePhoneCreateTime() {
        return goalActivePhoneCreateTime;
    }

    /**
     * @param goalActivePhoneCreateTime the goalActivePhoneCreateTime to set
     */
    public void setGoalActivePhoneCreateTime(long goalActivePhoneCreateTime) {
        this.goalActivePhoneCreateTime = goalActivePhoneCreateTime;
    }

    /**
     * @return the goalActiveLat
     */
    public double getGoalActiveLat() {
        return goalActiveLat;
    }

    /**
     * @param goalActiveLat the goalActiveLat to set
     */
    public void setGoalActiveLat(double goalActiveLat) {
        // Any double is accepted here, with no latitude range check.
        this.goalActiveLat = goalActiveLat;
    }

    /**
     * @return the goalActiveLon
     */
    public double getGoalActiveLon() {
        return goalActiveLon;
    }

    /**
     * @param goalActiveLon the goalActiveLon to set
     */
    public void setGoalActiveLon(double goalActiveLon) {
        this.goalActiveLon = goalActiveLon;
    }

    /**
     * @return the goalActiveTimeZone
     */
    public float getGoalActiveTimeZone() {
        return goalActiveTimeZone;
    }

    /**
     * @param goalActiveTimeZone the goalActiveTimeZone to set
     */
    public void setGoalActiveTimeZone(float goalActiveTimeZone) {
        this.goalActiveTimeZone = goalActiveTimeZone;
    }

    /**
     * @return the goalActiveStartTime
     */
    public long getGoalActiveStartTime() {
        return goalActiveStartTime;
    }

    /**
     * @param goalActiveStartTime the goalActiveStartTime to set
     */
    public void setGoalActiveStartTime(long goalActiveStartTime) {
        // Stores the value as given; keeping it in order with goalActiveEndTime is left to
        // callers.
        this.goalActiveStartTime = goalActiveStartTime;
    }

    /**
     * @return the goalActiveEndTime
     */
    public long getGoalActiveEndTime() {
        return goalActiveEndTime;
    }

    /**
     * @param goalActiveEndTime the goalActiveEndTime to set
     */
    public void setGoalActiveEndTime(long goalActiveEndTime) {
        this.goalActiveEndTime = goalActiveEndTime;
    }

    /**
     * @return the goalActivePlanSteps
     */
    public int getGoalActivePlanSteps() {
        return goalActivePlanSteps;
    }

    /**
     * @param goalActivePlanSteps the goalActivePlanSteps to set
     */
    public void setGoalActivePlanSteps(int goalActivePlanSteps) {
        // Negative values are accepted, since the setter does no validation.
        this.goalActivePlanSteps = goalActivePlanSteps;
    }

    /**
     * @return the goalActiveCalories
     */
    public float getGoalActiveCalories() {
        return goalActiveCalories;
    }

    /**
     * @param goalActiveCalories the goalActiveCalories to set
     */
    public void setGoalActiveCalories(float goalActiveCalories) {
        this.goalActiveCalories = goalActiveCalories;
    }

    /**
     * @return the goalActiveDistance
     */
    public float getGoalActiveDistance() {
        return goalActiveDistance;
    }

    /**
     * @param goalActiveDistance the goalActiveDistance to set
     */
    public void setGoalActiveDistance(float goalActiveDistance) {
        this.goalActiveDistance = goalActiveDistance;
    }

    /**
     * @return the goalActiveMechineType
     */
    public String getGoalActiveMechineType() {
        return goalActiveMechineType;
    }

    /**
     * @param goalActiveMechineType the goalActiveMechineType to set
     */
    public void setGoalActiveMechineType(String goalActiveMechineType) {
        this.goalActiveMechineType = goalActiveMechineType;
    }

    /**
     * @return the goalActiveMechineDeviceID
     */
    public String getGoalActiveMechineDeviceID() {
        return goalActiveMechineDeviceID;
    }

    /**
     * @param goalActiveMechineDeviceID the goalActiveMechineDeviceID to set
     */
    public void setGoalActiveMechineDeviceID(String goalActiveMechineDeviceID) {
        // Like every setter here, it replaces the field and leaves persistence to a later DAO
        // create or update.
        this.goalActiveMechineDeviceID = goalActiveMechineDeviceID;
    }

}
