/*
 * Holds one food diary entry as a mutable value object: amounts, carbohydrate and calorie figures,
 * two ID strings and a food name, kind codes, two timestamps, Lat and Lon as doubles, a float
 * timeZone, a change type and one more String. Each field has a plain getter and setter, and
 * toString prints them all. The class neither validates nor derives anything. carbohydrate and
 * totalCalore are only as consistent with the unit values as the caller makes them.
 */
package com.ellelor.db.bean;

public class Data_TB_FoodDailyBase {
	
	private float amountFood;
	
	private int amountSelect;
	
	private float carbohydrate;
	
	private String foodDailyID;
	
	private int foodKind;
	
	private String foodName;
	
	private String foodRecordID;
	
	private long inputTimeStamp;
	
	private double Lat;
	
	private double Lon;
	
	private int sourceKind;
	
	private long timeStamp;
	
	private float totalCalore;
	
	private float unitCalore;
	
	private float unitCarbohydrates;
	
	private int ChangeType;
	
	private String iHealthCloud;
	
	private float timeZone;
	
	
	
	
    /**
     * Sets the four String fields to empty strings so getters on a fresh instance never return
     * null. Lat, Lon and timeZone stay at 0.0 like all the amounts, so the object alone cannot
     * tell an unset position from one stored as 0.0, 0.0.
     */
    public Data_TB_FoodDailyBase() {
		super();
		foodDailyID = new String();
		foodName = new String();
		foodRecordID = new String();
		iHealthCloud = new String();
	}



	/**
	 * Takes eighteen arguments and stores each unchecked, in the same order the fields are
	 * declared. Same-typed runs make mistakes easy to miss. foodName and foodRecordID are adjacent
	 * Strings, and lat and lon are adjacent doubles. totalCalore, unitCalore and unitCarbohydrates
	 * are three adjacent floats, so passing unitCalore first would store it as totalCalore with no
	 * compile error.
	 */
	public Data_TB_FoodDailyBase(float amountFood, int amountSelect, float carbohydrate, 
			String foodDailyID, int foodKind, String foodName, String foodRecordID, long inputTimeStamp,
			double lat, double lon, int sourceKind, long timeStamp, float totalCalore, float unitCalore,
			float unitCarbohydrates, int changeType, String iHealthCloud, float timeZone) {
		super();
		this.amountFood = amountFood;
		this.amountSelect = amountSelect;
		this.carbohydrate = carbohydrate;
		this.foodDailyID = foodDailyID;
		this.foodKind = foodKind;
		this.foodName = foodName;
		this.foodRecordID = foodRecordID;
		this.inputTimeStamp = inputTimeStamp;
		// Lat, Lon and ChangeType start with a capital letter, so they differ from their lowercase
		// parameters and need no this. prefix. If a field were renamed to match its parameter
		// without adding this., the line would assign the parameter to itself.
		Lat = lat;
		Lon = lon;
		this.sourceKind = sourceKind;
		this.timeStamp = timeStamp;
		this.totalCalore = totalCalore;
		this.unitCalore = unitCalore;
		this.unitCarbohydrates = unitCarbohydrates;
		ChangeType = changeType;
		this.iHealthCloud = iHealthCloud;
		this.timeZone = timeZone;
	}



	@Override
	public String toString() {
		// Prints all eighteen fields in declaration order; null Strings show as null, and an added
		// field needs an entry here to appear in logs.
		return "Data_TB_FoodDailyBase [amountFood=" + amountFood + ", amountSelect=" + amountSelect + ", carbohydrate="
				+ carbohydrate + ", foodDailyID=" + foodDailyID + ", foodKind=" + foodKind + ", foodName=" + foodName
				+ ", foodRecordID=" + foodRecordID + ", inputTimeStamp=" + inputTimeStamp + ", Lat=" + Lat + ", Lon="
				+ Lon + ", sourceKind=" + sourceKind + ", timeStamp=" + timeStamp + ", totalCalore=" + totalCalore
				+ ", unitCalore=" + unitCalore + ", unitCarbohydrates=" + unitCarbohydrates + ", ChangeType="
				+ ChangeType + ", iHealthCloud=" + iHealthCloud + ", timeZone=" + timeZone + "]";
	}



	public float getAmountFood() {
		return amountFood;
	}



	public void setAmountFood(float amountFood) {
		this.amountFood = amountFood;
	}



	public int getAmountSelect() {
		return amountSelect;
	}



	public void setAmountSelect(int amountSelect) {
		this.amountSelect = amountSelect;
	}



	public float getCarbohydrate() {
		return carbohydrate;
	}



	public void setCarbohydrate(float carbohydrate) {
		this.carbohydrate = carbohydrate;
	}



	public String getFoodDailyID() {
		return foodDailyID;
	}



	public void setFoodDailyID(String foodDailyID) {
		this.foodDailyID = foodDailyID;
	}



	public int getFoodKind() {
		return foodKind;
	}



	public void setFoodKind(int foodKind) {
		this.foodKind = foodKind;
	}



	public String getFoodName() {
		return foodName;
	}



	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}



	public String getFoodRecordID() {
		return foodRecordID;
	}



	public void setFoodRecordID(String foodRecordID) {
		this.foodRecordID = foodRecordID;
	}



	public long getInputTimeStamp() {
		return inputTimeStamp;
	}



	public void setInputTimeStamp(long inputTimeStamp) {
		this.inputTimeStamp = inputTimeStamp;
	}



	public double getLat() {
		return Lat;
	}



	public void setLat(double lat) {
		Lat = lat;
	}



	public double getLon() {
		return Lon;
	}



	public void setLon(double lon) {
		Lon = lon;
	}



	public int getSourceKind() {
		return sourceKind;
	}



	public void setSourceKind(int sourceKind) {
		this.sourceKind = sourceKind;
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



	public float getUnitCarbohydrates() {
		return unitCarbohydrates;
	}



	public void setUnitCarbohydrates(float unitCarbohydrates) {
		this.unitCarbohydrates = unitCarbohydrates;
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



	public float getTimeZone() {
		return timeZone;
	}



	public void setTimeZone(float timeZone) {
		this.timeZone = timeZone;
	}

}
