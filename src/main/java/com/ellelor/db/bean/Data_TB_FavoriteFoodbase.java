/*
 * Holds one favourite-food record as a mutable value object: amounts, carbohydrate and calorie
 * figures, kind codes, two timestamps, a change type and three String fields, each with a plain
 * getter and setter and all printed by toString. The class does no arithmetic. carbohydrates and
 * totalCalore are not derived from unitCarbohydrates, unitCalore or amountFood, so whoever fills
 * the object must set each total to match. The no-argument constructor makes the three String
 * fields empty rather than null.
 */
package com.ellelor.db.bean;

public class Data_TB_FavoriteFoodbase {
	
	private int ChangeType;
	
	private float amountFood;
	
	private int amountSelect;
	
	private float carbohydrates;
	
	private String favoriteFoodID;
	
	private int foodKind;
	
	private String foodName;
	
	private long inputTimeStamp;
	
	private int sourceKind;
	
	private long timeStamp;
	
	private float totalCalore;
	
	private float unitCalore;
	
	private float unitCarbohydrates;
	
	 private String iHealthCloud;
	
	

	/**
	 * Only the Strings get a value here. ChangeType, the kind codes, amounts and timestamps stay
	 * at zero, so a fresh instance returns "" for text and 0 for numbers.
	 */
	public Data_TB_FavoriteFoodbase() {
		super();
		favoriteFoodID = new String();
		foodName = new String();
		iHealthCloud = new String();
	}



	/**
	 * Parameters start with changeType rather than following the field order, so check positions
	 * when calling. totalCalore, unitCalore and unitCarbohydrates are three adjacent floats, so
	 * swapped arguments compile and are stored silently. Every value is stored as given, null
	 * Strings included.
	 */
	public Data_TB_FavoriteFoodbase(int changeType, float amountFood, int amountSelect, float carbohydrates,
    		String favoriteFoodID, int foodKind, String foodName, long inputTimeStamp, int sourceKind, long timeStamp, float totalCalore, 
    		float unitCalore, float unitCarbohydrates, String iHealthCloud) {
		super();
		// ChangeType starts with a capital letter, so it differs from the parameter changeType and
		// needs no this. prefix.
		ChangeType = changeType;
		this.amountFood = amountFood;
		this.amountSelect = amountSelect;
		this.carbohydrates = carbohydrates;
		this.favoriteFoodID = favoriteFoodID;
		this.foodKind = foodKind;
		this.foodName = foodName;
		this.inputTimeStamp = inputTimeStamp;
		this.sourceKind = sourceKind;
		this.timeStamp = timeStamp;
		this.totalCalore = totalCalore;
		this.unitCalore = unitCalore;
		this.unitCarbohydrates = unitCarbohydrates;
		this.iHealthCloud = iHealthCloud; 
	}



	@Override
	public String toString() {
		// Prints all fourteen fields in declaration order, and a null String appears as the text
		// null. A field added to the class needs an entry here to show up in logs.
		return "Data_TB_FavoriteFoodbase [ChangeType=" + ChangeType + ", amountFood=" + amountFood + ", amountSelect="
				+ amountSelect + ", carbohydrates=" + carbohydrates + ", favoriteFoodID=" + favoriteFoodID
				+ ", foodKind=" + foodKind + ", foodName=" + foodName + ", inputTimeStamp=" + inputTimeStamp
				+ ", sourceKind=" + sourceKind + ", timeStamp=" + timeStamp + ", totalCalore=" + totalCalore
				+ ", unitCalore=" + unitCalore + ", unitCarbohydrates=" + unitCarbohydrates + ", iHealthCloud="
				+ iHealthCloud + "]";
	}



	public int getChangeType() {
		return ChangeType;
	}



	public void setChangeType(int changeType) {
		ChangeType = changeType;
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



	public String getFavoriteFoodID() {
		return favoriteFoodID;
	}



	public void setFavoriteFoodID(String favoriteFoodID) {
		this.favoriteFoodID = favoriteFoodID;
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



	public String getiHealthCloud() {
		return iHealthCloud;
	}



	public void setiHealthCloud(String iHealthCloud) {
		this.iHealthCloud = iHealthCloud;
	}

}
