/*
 * Holds one favourite-sport record as a mutable value object with thirteen fields: selection and
 * time amounts, an ID string named facoriteSportID, kind and change codes, timestamps including
 * endTime, calorie figures and a name. Each field has a plain getter and setter and is printed by
 * toString. Nothing validates or derives values, so this class does not keep totalCalore in step
 * with unitCalore or sportTime; the caller must.
 */
package com.ellelor.db.bean;

public class Data_TB_FavoriteSportbase {
    
    private int amountSelect;
    
    private float amountSportTime;
    
    private String facoriteSportID;
    
    private long inputTimeStamp;
    
    private int sourceKind;
    
    private String SportName;
    
    private long sportTime;
    
    private long timeStamp;
    
    private float totalCalore;
    
    private float unitCalore;
    
    private int ChangeType;
    
    private String iHealthCloud;
    
    private long endTime;
    
    

	/**
	 * Makes facoriteSportID, SportName and iHealthCloud empty strings; endTime, the other
	 * timestamps and all amounts stay at zero.
	 */
	public Data_TB_FavoriteSportbase() {
		super();
		facoriteSportID = new String();
		SportName = new String();
		iHealthCloud = new String();
	}



	/**
	 * Stores each argument unchecked, null Strings included. sportTime and timeStamp are adjacent
	 * longs, and totalCalore and unitCalore are adjacent floats, so a swapped pair compiles and is
	 * stored silently.
	 */
	public Data_TB_FavoriteSportbase(int amountSelect, float amountSportTime, String facoriteSportID,
			long inputTimeStamp, int sourceKind, String sportName, long sportTime, long timeStamp, float totalCalore,
			float unitCalore, int changeType, String iHealthCloud, long endTime) {
		super();
		this.amountSelect = amountSelect;
		this.amountSportTime = amountSportTime;
		this.facoriteSportID = facoriteSportID;
		this.inputTimeStamp = inputTimeStamp;
		this.sourceKind = sourceKind;
		// SportName and ChangeType start with a capital letter, which is why they are assigned
		// without this. If a field were renamed to the lowercase parameter name without adding
		// this., the assignment would do nothing.
		SportName = sportName;
		this.sportTime = sportTime;
		this.timeStamp = timeStamp;
		this.totalCalore = totalCalore;
		this.unitCalore = unitCalore;
		ChangeType = changeType;
		this.iHealthCloud = iHealthCloud;
		this.endTime = endTime;
	}



	@Override
	public String toString() {
		// Lists all thirteen fields by hand, so an added field needs an entry here to appear in
		// logs.
		return "Data_TB_FavoriteSportbase [amountSelect=" + amountSelect + ", amountSportTime=" + amountSportTime
				+ ", facoriteSportID=" + facoriteSportID + ", inputTimeStamp=" + inputTimeStamp + ", sourceKind="
				+ sourceKind + ", SportName=" + SportName + ", sportTime=" + sportTime + ", timeStamp=" + timeStamp
				+ ", totalCalore=" + totalCalore + ", unitCalore=" + unitCalore + ", ChangeType=" + ChangeType
				+ ", iHealthCloud=" + iHealthCloud + ", endTime=" + endTime + "]";
	}



	public int getAmountSelect() {
		return amountSelect;
	}



	public void setAmountSelect(int amountSelect) {
		this.amountSelect = amountSelect;
	}



	public float getAmountSportTime() {
		return amountSportTime;
	}



	public void setAmountSportTime(float amountSportTime) {
		this.amountSportTime = amountSportTime;
	}



	public String getFacoriteSportID() {
		return facoriteSportID;
	}



	public void setFacoriteSportID(String facoriteSportID) {
		this.facoriteSportID = facoriteSportID;
	}



	public long getInputTimeStamp() {
		return inputTimeStamp;
	}



	public void setInputTimeStamp(long inputTimeStamp) {
		this.inputTimeStamp = inputTimeStamp;
	}



	public int getSourceKind() {
		return sourceKind;
	}



	public void setSourceKind(int sourceKind) {
		this.sourceKind = sourceKind;
	}



	public String getSportName() {
		return SportName;
	}



	public void setSportName(String sportName) {
		SportName = sportName;
	}



	public long getSportTime() {
		return sportTime;
	}



	public void setSportTime(long sportTime) {
		this.sportTime = sportTime;
	}



	public long getTimeStamp() {
		return timeStamp;
	}



	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}



	public float getTotalCalore() {
		return totalCalore;
	}



	public void setTotalCalore(float totalCalore) {
		this.totalCalore = totalCalore;
	}



	public float getUnitCalore() {
		return unitCalore;
	}



	public void setUnitCalore(float unitCalore) {
		this.unitCalore = unitCalore;
	}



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



	public long getEndTime() {
		return endTime;
	}



	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

}
