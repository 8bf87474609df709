package com.ellelor.db.ormlite.ormbean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The key is the generated ids column, not groupID. The schema therefore lets several rows share
 * one groupID, and lookups by group have to query that column.
 */
@DatabaseTable(tableName = "TB_GROUPOFFOOD")
public class TBGroupFood {
    /**
     * Assigned by the database on insert. A new object keeps 0 here until it is created.
     */
    @DatabaseField(columnName = "ids", generatedId = true)
    public int devicePrmid;

    /**
     * Plain string column. The width of 128 only sets the declared column size.
     */
    @DatabaseField(columnName = "groupID", dataType = DataType.STRING, width = 128)
    public String groupID;

    /**
     * The column here is named "ChangeType", while TBGroupFoodBase uses "ChargeType". Code that
     * names columns as strings must use each table's own spelling.
     */
    @DatabaseField(columnName = "ChangeType", dataType = DataType.INTEGER, width = 4)
    public int changeType;

    @DatabaseField(columnName = "groupName", dataType = DataType.STRING, width = 128)
    public String groupName;

    /**
     * The four meal columns and isEveryDayOpen are independent ints. Nothing in this class limits
     * their values or keeps them consistent with each other.
     */
    @DatabaseField(columnName = "isBreakfast", dataType = DataType.INTEGER, width = 4)
    public int isBreakfast;

    @DatabaseField(columnName = "isLunch", dataType = DataType.INTEGER, width = 4)
    public int isLunch;

    @DatabaseField(columnName = "isDinner", dataType = DataType.INTEGER, width = 4)
    public int isDinner;

    @DatabaseField(columnName = "isSnack", dataType = DataType.INTEGER, width = 4)
    public int isSnack;

    @DatabaseField(columnName = "isEveryDayOpen", dataType = DataType.INTEGER, width = 4)
    public int isEveryDayOpen;

    @DatabaseField(columnName = "startAddingData", dataType = DataType.LONG, width = 10)
    public long startAddingData;

    @DatabaseField(columnName = "timeStamp", dataType = DataType.LONG, width = 10)
    public long timeStamp;

    /**
     * Nothing here derives this from the food rows. It holds whatever the caller last stored, and
     * since it is a float it keeps about seven significant digits.
     */
    @DatabaseField(columnName = "totalCalories", dataType = DataType.FLOAT, width = 8)
    public float totalCalories;

    @DatabaseField(columnName = "iHealthCloud", dataType = DataType.STRING, width = 128)
    public String iHealthCloud;

    /**
     * @return the groupID
     */
    public String getGroupID() {
        // ORMLite uses the public fields, not these accessors, so logic added to them is skipped
        // when rows are loaded or saved.
        return groupID;
    }

    /**
     * @param groupID the groupID to set
     */
    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    /**
     * @return the groupName
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * @param groupName the groupName to set
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * @return the isBreakfast
     */
    public int getIsBreakfast() {
        return isBreakfast;
    }

    /**
     * @param isBreakfast the isBreakfast to set
     */
    public void setIsBreakfast(int isBreakfast) {
        this.isBreakfast = isBreakfast;
    }

    /**
     * @return the isLunch
     */
    public int getIsLunch() {
        return isLunch;
    }

    /**
     * @param isLunch the isLunch to set
     */
    public void setIsLunch(int isLunch) {
        this.isLunch = isLunch;
    }

    /**
     * @return the isDinner
     */
    public int getIsDinner() {
        return isDinner;
    }

    /**
     * @param isDinner the isDinner to set
     */
    public void setIsDinner(int isDinner) {
        this.isDinner = isDinner;
    }

    /**
     * @return the isSnack
     */
    public int getIsSnack() {
        return isSnack;
    }

    /**
     * @param isSnack the isSnack to set
     */
    public void setIsSnack(int isSnack) {
        this.isSnack = isSnack;
    }

    /**
     * @return the isEveryDayOpen
     */
    public int getIsEveryDayOpen() {
        return isEveryDayOpen;
    }

    /**
     * @param isEveryDayOpen the isEveryDayOpen to set
     */
    public void setIsEveryDayOpen(int isEveryDayOpen) {
        this.isEveryDayOpen = isEveryDayOpen;
    }

    /**
     * @return the startAddingData
     */
    public long getStartAddingData() {
        return startAddingData;
    }

    /**
     * @param startAddingData the startAddingData to set
     */
    public void setStartAddingData(long startAddingData) {
        this.startAddingData = startAddingData;
    }

    /**
     * @return the timeStamp
     */
    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * @param timeStamp the timeStamp to set
     */
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * @return the totalCalories
     */
    public float getTotalCalories() {
        return totalCalories;
    }

    /**
     * @param totalCalories the totalCalories to set
     */
    public void setTotalCalories(float totalCalories) {
        this.totalCalories = totalCalories;
    }

    /**
     * @return the changeType
     */
    public int getChangeType() {
        return changeType;
    }

    /**
     * @param changeType the changeType to set
     */
    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    /**
     * @return the iHealthCloud
     */
    public String getiHealthCloud() {
        return iHealthCloud;
    }

    /**
     * @param iHealthCloud the iHealthCloud to set
     */
    public void setiHealthCloud(String iHealthCloud) {
        this.iHealthCloud = iHealthCloud;
    }

}
