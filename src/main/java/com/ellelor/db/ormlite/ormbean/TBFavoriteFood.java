/*
 * Maps one row of TB_FAVORITEFOOD through ORMLite annotations, describing one food entry with its
 * amount, carbohydrate and calorie figures, food kind, timestamps, source and sync state. ORMLite
 * binds the annotated public fields by their column names. The getter and setter pairs expose the
 * same fields with no validation and no derived values, so every total is simply what a caller
 * stored. The key column is generated by the database on insert and has no accessor, so it is read
 * through the public field.
 */
package com.ellelor.db.ormlite.ormbean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 饮食词条：TB_FAVORITEFOOD,每项记录一类饮食数据，属一对多关系
 * 
 **/
@DatabaseTable(tableName = "TB_FAVORITEFOOD")
public class TBFavoriteFood {

	/**
	 * The database assigns this key when ORMLite creates the row and ORMLite writes it back into
	 * the field. There is no getter or setter for it, unlike the other columns.
	 */
	@DatabaseField(columnName = "ids", generatedId = true)
	public int devicePrmid;// 主键id
	@DatabaseField(columnName = "amountFood", dataType = DataType.FLOAT, width = 8)
	public float amountFood;// 摄取饮食量(g)
	@DatabaseField(columnName = "amountSelect", dataType = DataType.INTEGER, width = 4)
	public int amountSelect;// 该饮食的数量
	/**
	 * Stored independently of unitcarbohydrates and amountSelect, and nothing here computes one
	 * from the others. If a caller sets unitcarbohydrates to 10 and amountSelect to 3, this stays
	 * at whatever was last set, not 30, until the caller sets it too.
	 */
	@DatabaseField(columnName = "carbohydrates", dataType = DataType.FLOAT, width = 8)
	public float carbohydrates;// 该饮食的总的碳水化合物（g）
	/**
	 * A text ID held apart from the generated numeric key. The annotation sets no unique
	 * constraint, so duplicate IDs can be stored in different rows.
	 */
	@DatabaseField(columnName = "favoriteFoodID", dataType = DataType.STRING, width = 128)
	public String favoriteFoodID;// 饮食ID
	@DatabaseField(columnName = "foodKind", dataType = DataType.INTEGER, width = 4)
	public int foodKind;// 饮食种类代码
	@DatabaseField(columnName = "foodName", dataType = DataType.STRING, width = 128)
	public String foodName;// 饮食名称，中英文混
	/**
	 * Neither this nor timeStamp is filled in automatically; both hold only what callers set, in
	 * whatever time unit they use.
	 */
	@DatabaseField(columnName = "inputTimeStamp", dataType = DataType.LONG, width = 10)
	public long inputTimeStamp;// 创建、添加数据时间
	@DatabaseField(columnName = "sourceKind", dataType = DataType.INTEGER, width = 4)
	public int sourceKind;// 数据来源：手机输入0/设备推送1
	@DatabaseField(columnName = "timeStamp", dataType = DataType.LONG, width = 10)
	public long timeStamp;// 饮食摄取开始时间
	/**
	 * The column name is all lower case (unitcarbohydrates), unlike most other columns, so query
	 * strings must match it exactly.
	 */
	@DatabaseField(columnName = "unitcarbohydrates", dataType = DataType.FLOAT, width = 8)
	public float unitcarbohydrates;// 该饮食单位量的碳水化合物（g）
	/**
	 * Like carbohydrates, this total is not derived from unitCalore and amountSelect here; keeping
	 * the figures consistent is up to whoever sets them.
	 */
	@DatabaseField(columnName = "totalCalore", dataType = DataType.FLOAT, width = 8)
	public float totalCalore;// 总卡路里（cal）
	@DatabaseField(columnName = "unitCalore", dataType = DataType.FLOAT, width = 8)
	public float unitCalore;// 单位量的卡路里（cal）
	@DatabaseField(columnName = "ihealthCloud", dataType = DataType.STRING, width = 128)
	public String ihealthCloud;// 登录账号ID（UUID）
	/**
	 * A plain int with no range check, so the 0 to 3 sync codes are kept only by callers.
	 */
	@DatabaseField(columnName = "ChangeType", dataType = DataType.INTEGER, width = 4)
	public int changeType;// 数据同步类型：0/插入，1/修改，2/删除，3/已同步

	/**
	 * @return changeType
	 */
	public int getChangeType() {
		return changeType;
	}

	/**
	 * @param changeType
	 *            要设置的 changeType
	 */
	public void setChangeType(int changeType) {
		this.changeType = changeType;
	}

	/**
	 * @return amountFood
	 */
	public float getAmountFood() {
		return amountFood;
	}

	/**
	 * @param amountFood
	 *            要设置的 amountFood
	 */
	public void setAmountFood(float amountFood) {
		this.amountFood = amountFood;
	}

	/**
	 * @return amountSelect
	 */
	public int getAmountSelect() {
		return amountSelect;
	}

	/**
	 * @param amountSelect
	 *            要设置的 amountSelect
	 */
	public void setAmountSelect(int amountSelect) {
		this.amountSelect = amountSelect;
	}

	/**
	 * @return carbohydrates
	 */
	public float getCarbohydrates() {
		return carbohydrates;
	}

	/**
	 * @param carbohydrates
	 *            要设置的 carbohydrates
	 */
	public void setCarbohydrates(float carbohydrates) {
		this.carbohydrates = carbohydrates;
	}

	/**
	 * @return favoriteFoodID
	 */
	public String getFavoriteFoodID() {
		return favoriteFoodID;
	}

	/**
	 * @param favoriteFoodID
	 *            要设置的 favoriteFoodID
	 */
	public void setFavoriteFoodID(String favoriteFoodID) {
		this.favoriteFoodID = favoriteFoodID;
	}

	/**
	 * @return foodKind
	 */
	public int getFoodKind() {
		return foodKind;
	}

	/**
	 * @param foodKind
	 *            要设置的 foodKind
	 */
	public void setFoodKind(int foodKind) {
		this.foodKind = foodKind;
	}

	/**
	 * @return foodName
	 */
	public String getFoodName() {
		return foodName;
	}

	/**
	 * @param foodName
	 *            要设置的 foodName
	 */
	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}

	/**
	 * @return inputTimeStamp
	 */
	public long getInputTimeStamp() {
		return inputTimeStamp;
	}

	/**
	 * @param inputTimeStamp
	 *            要设置的 inputTimeStamp
	 */
	public void setInputTimeStamp(long inputTimeStamp) {
		this.inputTimeStamp = inputTimeStamp;
	}

	/**
	 * @return sourceKind
	 */
	public int getSourceKind() {
		return sourceKind;
	}

	/**
	 * @param sourceKind
	 *            要设置的 sourceKind
	 */
	public void setSourceKind(int sourceKind) {
		this.sourceKind = sourceKind;
	}

	/**
	 * @return timeStamp
	 */
	public long getTimeStamp() {
		return timeStamp;
	}

	/**
	 * @param timeStamp
	 *            要设置的 timeStamp
	 */
	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	/**
	 * @return unitcarbohydrates
	 */
	public float getUnitcarbohydrates() {
		return unitcarbohydrates;
	}

	/**
	 * @param unitcarbohydrates
	 *            要设置的 unitcarbohydrates
	 */
	public void setUnitcarbohydrates(float unitcarbohydrates) {
		this.unitcarbohydrates = unitcarbohydrates;
	}

	/**
	 * @return totalCalore
	 */
	public float getTotalCalore() {
		return totalCalore;
	}

	/**
	 * @param totalCalore
	 *            要设置的 totalCalore
	 */
	public void setTotalCalore(float totalCalore) {
		this.totalCalore = totalCalore;
	}

	/**
	 * @return unitCalore
	 */
	public float getUnitCalore() {
		return unitCalore;
	}

	/**
	 * @param unitCalore
	 *            要设置的 unitCalore
	 */
	public void setUnitCalore(float unitCalore) {
		this.unitCalore = unitCalore;
	}

	/**
	 * @return ihealthCloud
	 */
	public String getIhealthCloud() {
		return ihealthCloud;
	}

	/**
	 * @param ihealthCloud
	 *            要设置的 ihealthCloud
	 */
	public void setIhealthCloud(String ihealthCloud) {
		this.ihealthCloud = ihealthCloud;
	}

}
