/*
 * Describes one user-defined food entry stored in table TB_CUSTOMFOOD through ORMLite. Each public
 * field is a typed column with an explicit width. Every persisted value except the key has a
 * matching getter and setter that read or write the field directly. Several values come in pairs
 * kept as separate columns, such as amountFood with inputAmountFood and totalCalore with
 * inputTotalCalore, and no code here derives one member of a pair from the other.
 */
package com.ellelor.db.ormlite.ormbean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TB_CUSTOMFOOD")
public class TBCustomFood {
	
	/**
	 * The generated key lives in devicePrmid, mapped to column ids. It has no getter or setter, so
	 * callers read the public field, which ORMLite fills in after create.
	 */
	@DatabaseField(columnName = "ids", generatedId = true)
	public int devicePrmid;
	
	/**
	 * The width values only shape the column definitions ORMLite emits when it creates the table.
	 * Changing them later does not alter a table that already exists.
	 */
	@DatabaseField(columnName = "amountFood", dataType = DataType.FLOAT, width = 8)
	public float amountFood;
	
	@DatabaseField(columnName = "amountSelect", dataType = DataType.INTEGER, width = 4)
	public int amountSelect;
	
	@DatabaseField(columnName = "carbohydrates", dataType = DataType.FLOAT, width = 8)
	public float carbohydrates;
	
	@DatabaseField(columnName = "customFoodID", dataType = DataType.STRING, width = 128)
	public String customFoodID;
	
	@DatabaseField(columnName = "foodKind", dataType = DataType.INTEGER, width = 4)
	public int foodKind;
	
	@DatabaseField(columnName = "foodName", dataType = DataType.STRING, width = 128)
	public String foodName;
	
	@DatabaseField(columnName = "inputAmountFood", dataType = DataType.FLOAT, width = 8)
	public float inputAmountFood;
	
	@DatabaseField(columnName = "inputCarbohydrates", dataType = DataType.FLOAT, width = 8)
	public float inputCarbohydrates;
	
	/**
	 * Timestamps are Java longs, so the field holds the full value whatever width the column was
	 * declared with.
	 */
	@DatabaseField(columnName = "inputTimeStamp", dataType = DataType.LONG, width = 10)
	public long inputTimeStamp;
	
	@DatabaseField(columnName = "inputTotalCalore", dataType = DataType.FLOAT, width = 8)
	public float inputTotalCalore;
	
	@DatabaseField(columnName = "timeStamp", dataType = DataType.LONG, width = 10)
	public long timeStamp;
	
	@DatabaseField(columnName = "totalCalore", dataType = DataType.FLOAT, width = 8)
	public float totalCalore;
	
	@DatabaseField(columnName = "unitCalore", dataType = DataType.FLOAT, width = 8)
	public float unitCalore;
	
	/**
	 * Per-unit values sit beside totals, but nothing here computes a total from a unit value and
	 * an amount. Callers must store each one explicitly.
	 */
	@DatabaseField(columnName = "unitCarbohydrates", dataType = DataType.FLOAT, width = 8)
	public float unitCarbohydrates;
	
	/**
	 * Stored as a string column of width 128. The setter keeps whatever reference it is given,
	 * including null.
	 */
	@DatabaseField(columnName = "ihealthCloud", dataType = DataType.STRING, width = 128)
	public String ihealthCloud;
	

	@DatabaseField(columnName = "ChangeType", dataType = DataType.INTEGER, width = 4)
	public int changeType;
	
	@DatabaseField(columnName = "PhotoName", dataType = DataType.STRING, width = 128)
	public String photoName;
	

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

	public String getIhealthCloud() {
		return ihealthCloud;
	}

	public void setIhealthCloud(String ihealthCloud) {
		this.ihealthCloud = ihealthCloud;
	}

	public int getChangeType() {
		return changeType;
	}

	public void setChangeType(int changeType) {
		this.changeType = changeType;
	}

	public String getPhotoName() {
		return photoName;
	}

	public void setPhotoName(String photoName) {
		this.photoName = photoName;
	}
}
