/*
 * Holds one food entry as a mutable bean, filled either by the seventeen-argument constructor or
 * by the no-arg constructor plus setters. Getters read the fields back, and toString renders every
 * field. No method computes or checks anything. So totalCalore, carbohydrates and the unit figures
 * are kept exactly as callers store them, and nothing ties them to one another.
 */
package com.ellelor.db.bean;

public class Data_TB_GroupFoodbase {

    
    private float amountFood;
    private int amountSelect;
    private float carbohydrates;
    private String foodGroupID;
    private int foodKind;
    private String foodName;
    private String foodRecordID;
    private long inputTimeStamp;
    /**
     * Lat, Lon and ChargeType start with a capital, so the constructor and setters assign them
     * without "this.". That works only because the parameters lat, lon and chargeType differ from
     * the fields in case. Renaming a parameter to match its field would turn the line into a
     * self-assignment that leaves the field unchanged.
     */
    private double Lat;
    private double Lon;
    private int sourceKind;
    private long timeStamp;
    private float totalCalore;
    private float unitCalore;
    private float unitCarbohydrates;
    private int ChargeType;
    private String iHealthCloud;
    
    
    /**
     * Sets the four String fields to empty strings, so getters and toString give "" rather than
     * null. Every numeric field keeps its Java default of 0 or 0.0.
     */
    public Data_TB_GroupFoodbase() {
        this.foodGroupID= new String ();
        this.foodName= new String ();
        this.foodRecordID= new String ();
        this.iHealthCloud= new String ();
    }
    
    /**
     * Copies each argument into its field in declaration order, with no null or range checks, so a
     * null String argument stays null, unlike with the no-arg constructor. Because int widens to
     * float and long without a cast, swapping neighbours such as amountFood and amountSelect still
     * compiles.
     */
    public Data_TB_GroupFoodbase(float amountFood, int amountSelect, float carbohydrates, String foodGroupID,
			int foodKind, String foodName, String foodRecordID, long inputTimeStamp, double lat, double lon,
			int sourceKind, long timeStamp, float totalCalore, float unitCalore, float unitCarbohydrates,
			int chargeType, String iHealthCloud) {
		super();
		this.amountFood = amountFood;
		this.amountSelect = amountSelect;
		this.carbohydrates = carbohydrates;
		this.foodGroupID = foodGroupID;
		this.foodKind = foodKind;
		this.foodName = foodName;
		this.foodRecordID = foodRecordID;
		this.inputTimeStamp = inputTimeStamp;
		Lat = lat;
		Lon = lon;
		this.sourceKind = sourceKind;
		this.timeStamp = timeStamp;
		this.totalCalore = totalCalore;
		this.unitCalore = unitCalore;
		this.unitCarbohydrates = unitCarbohydrates;
		ChargeType = chargeType;
		this.iHealthCloud = iHealthCloud;
	}
	
	
	

	/**
	 * Lists all seventeen fields in declaration order. A default-constructed bean prints its
	 * Strings as empty, e.g. "foodName=", and its numbers as 0 or 0.0.
	 */
	@Override
	public String toString() {
		return "Data_TB_GroupFoodbase [amountFood=" + amountFood + ", amountSelect=" + amountSelect + ", carbohydrates="
				+ carbohydrates + ", foodGroupID=" + foodGroupID + ", foodKind=" + foodKind + ", foodName=" + foodName
				+ ", foodRecordID=" + foodRecordID + ", inputTimeStamp=" + inputTimeStamp + ", Lat=" + Lat + ", Lon="
				+ Lon + ", sourceKind=" + sourceKind + ", timeStamp=" + timeStamp + ", totalCalore=" + totalCalore
				+ ", unitCalore=" + unitCalore + ", unitCarbohydrates=" + unitCarbohydrates + ", ChargeType="
				+ ChargeType + ", iHealthCloud=" + iHealthCloud + "]";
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


	public float getCarbohydrates() {
		return carbohydrates;
	}


	public void setCarbohydrates(float carbohydrates) {
		this.carbohydrates = carbohydrates;
	}


	public String getFoodGroupID() {
		return foodGroupID;
	}


	public void setFoodGroupID(String foodGroupID) {
		this.foodGroupID = foodGroupID;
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


	/**
	 * Under JavaBeans naming this getter exposes a property called lat while the field is Lat.
	 * Code that maps by field name and code that maps by accessor therefore see different names,
	 * and the same holds for Lon and ChargeType.
	 */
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


	public int getChargeType() {
		return ChargeType;
	}


	public void setChargeType(int chargeType) {
		ChargeType = chargeType;
	}


	/**
	 * The lower-case i after "get" keeps the JavaBeans property name as iHealthCloud, matching the
	 * field exactly.
	 */
	public String getiHealthCloud() {
		return iHealthCloud;
	}


	public void setiHealthCloud(String iHealthCloud) {
		this.iHealthCloud = iHealthCloud;
	}


   


    
}
