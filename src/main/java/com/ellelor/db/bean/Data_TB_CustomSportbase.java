/*
 * Holds one custom sport record as a mutable value object: twelve private fields, two
 * constructors, a toString that prints every field, and a plain getter and setter for each field.
 * Nothing here computes or checks values. totalCalore, unitCalore, amountSportTime and sportTime
 * are stored independently, so callers must keep them consistent. The no-argument constructor
 * leaves each String field empty rather than null, and each number at zero.
 */
package com.ellelor.db.bean;

public class Data_TB_CustomSportbase {
	
	private int amountSlelect;
	
	private float amountSportTime;
	
	private String customSportID;
	
	private long inputTimeStamp;
	
	private String sportName;
	
	private long sportTime;
	
	private long timeStamp;
	
	private float totalCalore;
	
	private float unitCalore;
	
	private String iHealthCloud;
	
	private int CustomChangeType;
	
	private String PhotoName;
	
	
	  /**
	   * Stores each argument as given, with no range or null check, so a null String passed here
	   * comes back from its getter and prints as null in toString. sportTime and timeStamp are
	   * adjacent longs, and totalCalore and unitCalore are adjacent floats, so a swapped pair
	   * compiles and is stored silently.
	   */
	  public Data_TB_CustomSportbase(int amountSlelect, float amountSportTime, String customSportID, long inputTimeStamp,
			String sportName, long sportTime, long timeStamp, float totalCalore, float unitCalore, String iHealthCloud,
			int customChangeType, String photoName) {
		super();
		this.amountSlelect = amountSlelect;
		this.amountSportTime = amountSportTime;
		this.customSportID = customSportID;
		this.inputTimeStamp = inputTimeStamp;
		this.sportName = sportName;
		this.sportTime = sportTime;
		this.timeStamp = timeStamp;
		this.totalCalore = totalCalore;
		this.unitCalore = unitCalore;
		this.iHealthCloud = iHealthCloud;
		// CustomChangeType and PhotoName start with a capital letter, so they differ from their
		// lowercase parameters and need no this. prefix. If a field were renamed to match its
		// parameter without adding this., the line would assign the parameter to itself.
		CustomChangeType = customChangeType;
		PhotoName = photoName;
	}


	/**
	 * Gives each String field an empty value so code reading a freshly built instance does not
	 * meet null; the int, long and float fields keep Java's default of zero.
	 */
	public Data_TB_CustomSportbase() {
		super();
		customSportID = new String();
		sportName = new String();
		iHealthCloud = new String();
		PhotoName = new String();
	}



	@Override
	public String toString() {
		return "Data_TB_CustomSportbase [amountSlelect=" + amountSlelect + ", amountSportTime=" + amountSportTime
				+ ", customSportID=" + customSportID + ", inputTimeStamp=" + inputTimeStamp + ", sportName=" + sportName
				+ ", sportTime=" + sportTime + ", timeStamp=" + timeStamp + ", totalCalore=" + totalCalore
				+ ", unitCalore=" + unitCalore + ", iHealthCloud=" + iHealthCloud + ", CustomChangeType="
				+ CustomChangeType + ", PhotoName=" + PhotoName + "]";
	}


	public int getAmountSlelect() {
		return amountSlelect;
	}


	public void setAmountSlelect(int amountSlelect) {
		this.amountSlelect = amountSlelect;
	}


	public float getAmountSportTime() {
		return amountSportTime;
	}


	public void setAmountSportTime(float amountSportTime) {
		this.amountSportTime = amountSportTime;
	}


	public String getCustomSportID() {
		return customSportID;
	}


	public void setCustomSportID(String customSportID) {
		this.customSportID = customSportID;
	}


	public long getInputTimeStamp() {
		return inputTimeStamp;
	}


	public void setInputTimeStamp(long inputTimeStamp) {
		this.inputTimeStamp = inputTimeStamp;
	}




	public String getSportName() {
		return sportName;
	}




	public void setSportName(String sportName) {
		this.sportName = sportName;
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




	public String getiHealthCloud() {
		return iHealthCloud;
	}




	public void setiHealthCloud(String iHealthCloud) {
		this.iHealthCloud = iHealthCloud;
	}




	public int getCustomChangeType() {
		return CustomChangeType;
	}




	public void setCustomChangeType(int customChangeType) {
		CustomChangeType = customChangeType;
	}


	public String getPhotoName() {
		return PhotoName;
	}


	public void setPhotoName(String photoName) {
		PhotoName = photoName;
	}

}
