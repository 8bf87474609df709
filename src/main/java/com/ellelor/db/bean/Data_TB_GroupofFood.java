/*
 * Holds one named food group as a mutable bean, filled by the twelve-argument constructor or by
 * the no-arg constructor and setters, and read back through getters or toString. The meal flags
 * and isEveryDayOpen are plain ints with no range check. totalCalories is stored as given, not
 * summed from any other value.
 */
package com.ellelor.db.bean;

public class Data_TB_GroupofFood {

    
   
    private String groupID;
    private String groupName;
    /**
     * Kept as int, not boolean, so any value set is stored unchanged. The no-arg constructor
     * leaves all five of these flags at 0.
     */
    private int isBreakfast;
    private int isLunch;
    private int isDinner;
    private int isSnack;
    private int isEveryDayOpen;
    private long startAddingData;
    private long timeStamp;
    private float totalCalories;
    /**
     * ChangeType starts with a capital, so the constructor and setter assign it without "this.".
     * This only works while the parameter is spelled changeType.
     */
    private int ChangeType;
    private String iHealthCloud;
    
    
    /**
     * Only the three String fields are set, to empty strings, so they read as "" rather than null
     * until a setter replaces them.
     */
    public Data_TB_GroupofFood() {
        this.groupID= new String ();
        this.groupName= new String ();
        this.iHealthCloud= new String ();
    }
    
    

	/**
	 * Assigns the arguments field by field. The five flag ints sit side by side, so swapping a
	 * pair such as isLunch and isDinner compiles and is stored without complaint.
	 */
	public Data_TB_GroupofFood(String groupID, String groupName, int isBreakfast, int isLunch, int isDinner,
			int isSnack, int isEveryDayOpen, long startAddingData, long timeStamp, float totalCalories,
			int changeType, String iHealthCloud) {
		super();
		this.groupID = groupID;
		this.groupName = groupName;
		this.isBreakfast = isBreakfast;
		this.isLunch = isLunch;
		this.isDinner = isDinner;
		this.isSnack = isSnack;
		this.isEveryDayOpen = isEveryDayOpen;
		this.startAddingData = startAddingData;
		this.timeStamp = timeStamp;
		this.totalCalories = totalCalories;
		ChangeType = changeType;
		this.iHealthCloud = iHealthCloud;
	}



	/**
	 * Prints every field in declaration order. After the no-arg constructor the output begins
	 * "Data_TB_GroupofFood [groupID=, groupName=, isBreakfast=0".
	 */
	@Override
	public String toString() {
		return "Data_TB_GroupofFood [groupID=" + groupID + ", groupName=" + groupName + ", isBreakfast=" + isBreakfast
				+ ", isLunch=" + isLunch + ", isDinner=" + isDinner + ", isSnack=" + isSnack + ", isEveryDayOpen="
				+ isEveryDayOpen + ", startAddingData=" + startAddingData + ", timeStamp=" + timeStamp
				+ ", totalCalories=" + totalCalories + ", ChangeType=" + ChangeType + ", iHealthCloud=" + iHealthCloud
				+ "]";
	}



	public String getGroupID() {
		return groupID;
	}


	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}


	public String getGroupName() {
		return groupName;
	}


	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}


	public int getIsBreakfast() {
		return isBreakfast;
	}


	public void setIsBreakfast(int isBreakfast) {
		this.isBreakfast = isBreakfast;
	}


	public int getIsLunch() {
		return isLunch;
	}


	public void setIsLunch(int isLunch) {
		this.isLunch = isLunch;
	}


	public int getIsDinner() {
		return isDinner;
	}


	public void setIsDinner(int isDinner) {
		this.isDinner = isDinner;
	}


	public int getIsSnack() {
		return isSnack;
	}


	public void setIsSnack(int isSnack) {
		this.isSnack = isSnack;
	}


	public int getIsEveryDayOpen() {
		return isEveryDayOpen;
	}


	public void setIsEveryDayOpen(int isEveryDayOpen) {
		this.isEveryDayOpen = isEveryDayOpen;
	}


	public long getStartAddingData() {
		return startAddingData;
	}


	public void setStartAddingData(long startAddingData) {
		this.startAddingData = startAddingData;
	}


	public long getTimeStamp() {
		return timeStamp;
	}


	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}


	public float getTotalCalories() {
		return totalCalories;
	}


	public void setTotalCalories(float totalCalories) {
		this.totalCalories = totalCalories;
	}


	/**
	 * JavaBeans introspection reports this accessor as property changeType, while the field itself
	 * is ChangeType.
	 */
	public int getChangeType() {
		return ChangeType;
	}


	public void setChangeType(int changeType) {
		ChangeType = changeType;
	}


	public String getiHealthCloud() {
		return iHealthCloud;
	}


	public void setiHealthCloud(String iHealthCloud) {
		this.iHealthCloud = iHealthCloud;
	}


    
}
