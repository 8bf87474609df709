/*
 * Holds one custom food entry as a mutable bean: amounts, calorie and carbohydrate figures with
 * input-prefixed counterparts, two timestamps, a kind code, a name, an ID, a photo name and a
 * change type. Values come in through the full constructor or setters and go out through getters
 * and toString. No method computes one field from another.
 */
package com.ellelor.db.bean;

public class Data_TB_CustomFoodbase {

	/**
	 * The amounts and nutrient figures are floats, so a value such as 0.1 is stored only
	 * approximately, and totals added up by callers can drift slightly.
	 */
	private float amountFood;

	private int amountSelect;

	private float carbohydrates;

	private String customFoodID;

	private int foodKind;

	private String foodName;

	private float inputAmountFood;

	private float inputCarbohydrates;

	private long inputTimeStamp;

	private float inputTotalCalore;

	private long timeStamp;

	private float totalCalore;

	private float unitCalore;

	private float unitCarbohydrates;

	/**
	 * The field and its accessors are spelled ChageType, while the full constructor's parameter is
	 * named changeType; both refer to this one field.
	 */
	private int ChageType;

	private String iHealthCloud;
	
	private String PhotoName;

	/**
	 * All four String fields start as empty strings, so none of the getters returns null until a
	 * setter or the full constructor stores null; the numbers start at zero.
	 */
	public Data_TB_CustomFoodbase() {
		customFoodID = new String();
		foodName = new String();
		iHealthCloud = new String();
		PhotoName = new String();
	}

	/**
	 * Arguments are stored in the given order without any checks. Runs of floats such as
	 * inputAmountFood and inputCarbohydrates, or totalCalore, unitCalore and unitCarbohydrates,
	 * can be swapped without a compile error.
	 */
	public Data_TB_CustomFoodbase(float amountFood, int amountSelect,float carbohydrates,
			String customFoodID, int foodKind, String foodName,
			float inputAmountFood, float inputCarbohydrates,
			long inputTimeStamp, float inputTotalCalore, long timeStamp,
			float totalCalore, float unitCalore, float unitCarbohydrates,
			int changeType, String iHealthCloud,String photoName) {
		this.amountFood = amountFood;
		this.amountSelect = amountSelect;
		this.carbohydrates = carbohydrates;
		this.customFoodID = customFoodID;
		this.foodKind = foodKind;
		this.foodName = foodName;
		this.inputAmountFood = inputAmountFood;
		this.inputCarbohydrates = inputCarbohydrates;
		this.inputTimeStamp = inputTimeStamp;
		this.inputTotalCalore = inputTotalCalore;
		this.timeStamp = timeStamp;
		// totalCalore is stored as passed; nothing here multiplies unitCalore by amountFood, so if
		// the two are meant to agree, the caller must keep them in step.
		this.totalCalore = totalCalore;
		this.unitCalore = unitCalore;
		this.unitCarbohydrates = unitCarbohydrates;
		ChageType = changeType;
		this.iHealthCloud = iHealthCloud;
		this.PhotoName = photoName;
	}

	@Override
	public String toString() {
		// Lists all seventeen fields in declaration order, labelling the change type ChageType;
		// null Strings appear as the text null.
		return "Data_TB_CustomFoodbase [amountFood=" + amountFood
				+ ", amountSelect=" + amountSelect + ", carbohydrates="
				+ carbohydrates + ", customFoodID=" + customFoodID
				+ ", foodKind=" + foodKind + ", foodName=" + foodName
				+ ", inputAmountFood=" + inputAmountFood
				+ ", inputCarbohydrates=" + inputCarbohydrates
				+ ", inputTimeStamp=" + inputTimeStamp
				+ ", inputTotalCalore=" + inputTotalCalore + ", timeStamp="
				+ timeStamp + ", totalCalore=" + totalCalore + ", unitCalore="
				+ unitCalore + ", unitCarbohydrates=" + unitCarbohydrates
				+ ", ChageType=" + ChageType + ", iHealthCloud=" + iHealthCloud
				+ ", PhotoName=" + PhotoName
				+ "]";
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

	public String getCustomFoodID() {
		return customFoodID;
	}

	public void setCustomFoodID(String customFoodID) {
		this.customFoodID = customFoodID;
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

	public float getInputAmountFood() {
		return inputAmountFood;
	}

	public void setInputAmountFood(float inputAmountFood) {
		this.inputAmountFood = inputAmountFood;
	}

	public float getInputCarbohydrates() {
		return inputCarbohydrates;
	}

	public void setInputCarbohydrates(float inputCarbohydrates) {
		this.inputCarbohydrates = inputCarbohydrates;
	}

	public long getInputTimeStamp() {
		return inputTimeStamp;
	}

	public void setInputTimeStamp(long inputTimeStamp) {
		this.inputTimeStamp = inputTimeStamp;
	}

	public float getInputTotalCalore() {
		return inputTotalCalore;
	}

	public void setInputTotalCalore(float inputTotalCalore) {
		this.inputTotalCalore = inputTotalCalore;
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

	public int getChageType() {
		return ChageType;
	}

	public void setChageType(int chageType) {
		ChageType = chageType;
	}

	/**
	 * The lowercase i after get follows the field name iHealthCloud, so any code that looks up
	 * accessors by name must use getiHealthCloud.
	 */
	public String getiHealthCloud() {
		return iHealthCloud;
	}

	public void setiHealthCloud(String iHealthCloud) {
		this.iHealthCloud = iHealthCloud;
	}

	public String getPhotoName() {
		return PhotoName;
	}

	/**
	 * Each setter writes only its own field, so setters can be called in any order without
	 * changing the others.
	 */
	public void setPhotoName(String photoName) {
		PhotoName = photoName;
	}
}
