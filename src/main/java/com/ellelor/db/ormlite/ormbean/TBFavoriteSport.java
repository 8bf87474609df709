/*
 * Maps one row of TB_FAVORITESPORT through ORMLite annotations, describing one sport entry with
 * its name, counts, durations, calorie figures, start and end times, source and sync state.
 * ORMLite binds the annotated public fields by their column names, and the getter and setter pairs
 * expose the same fields with no checks or conversions. The key column is generated by the
 * database on insert and has no accessor. endTime is the only field whose accessors carry no doc
 * comment.
 */
package com.ellelor.db.ormlite.ormbean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 运动词条：TB_FAVORITESPORT,每项记录一类运动数据，属一对多关系
 * 
 **/

@DatabaseTable(tableName = "TB_FAVORITESPORT")
public class TBFavoriteSport {

	/**
	 * The database assigns this key when ORMLite creates the row and ORMLite writes it back into
	 * the field; code can read it only through the public field.
	 */
	@DatabaseField(columnName = "ids", generatedId = true)
	public int devicePrmid;// 主键id
	@DatabaseField(columnName = "amountSelect", dataType = DataType.INTEGER, width = 4)
	public int amountSelect;// 该运动的数量
	/**
	 * Held in minutes as a float, while sportTime is held in seconds as a long. For example, 9000
	 * seconds of sportTime corresponds to 150 minutes here, and no method converts between them.
	 */
	@DatabaseField(columnName = "amountSportTime", dataType = DataType.FLOAT, width = 8)
	public float amountSportTime;// 该用户运动时间总和，以分钟为单位
	@DatabaseField(columnName = "inputTimeStamp", dataType = DataType.LONG, width = 10)
	public long inputTimeStamp;// 创建、添加数据时间
	@DatabaseField(columnName = "sportName", dataType = DataType.STRING, width = 128)
	public String sportName;// 运动名称
	@DatabaseField(columnName = "sourceKind", dataType = DataType.INTEGER, width = 4)
	public int sourceKind;// 数据来源：手机输入0/设备推送1
	/**
	 * This annotation gives no dataType or width, so ORMLite chooses the column type from the
	 * String field; unlike the other text columns here, no width of 128 is set.
	 */
	@DatabaseField(columnName = "favoriteSportID")
	public String favoriteSportID;// 运动类型ID(UUID)
	/**
	 * The comment line between the annotation and the field does not detach them, so the
	 * annotation still applies to sportTime. A time entered as 02:30 is 2*3600 + 30*60 = 9000
	 * seconds, but this class does no parsing; the setter stores whatever number it is given.
	 */
	@DatabaseField(columnName = "sportTime", dataType = DataType.LONG, width = 10)
	// 运动时间，记录方式（hh:mm）,如02:30,最终换算成秒
	public long sportTime;
	@DatabaseField(columnName = "timeStamp", dataType = DataType.LONG, width = 10)
	public long timeStamp;// 运动开始时间
	@DatabaseField(columnName = "totalCalore", dataType = DataType.FLOAT, width = 8)
	public float totalCalore;// 总卡路里消耗量（cal）
	/**
	 * Per hour here, whereas the unitCalore column of the daily-sport table is per minute. Moving
	 * a value from here to that table means dividing by 60.
	 */
	@DatabaseField(columnName = "unitCalore", dataType = DataType.FLOAT, width = 8)
	public float unitCalore;// 每小时的卡路里消耗量（cal）
	@DatabaseField(columnName = "ihealthCloud", dataType = DataType.STRING, width = 128)
	public String ihealthCloud;// 登录账号ID（UUID）
	/**
	 * A plain int with no range check, so callers keep it within the 0 to 3 sync codes.
	 */
	@DatabaseField(columnName = "ChangeType", dataType = DataType.INTEGER, width = 4)
	public int changeType;// 数据同步类型：0/插入，1/修改，2/删除，3/已同步
	@DatabaseField(columnName = "endTime", dataType = DataType.LONG, width = 10)
	public long endTime;// 运动结束时间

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
	 * @return amountSportTime
	 */
	public float getAmountSportTime() {
		return amountSportTime;
	}

	/**
	 * @param amountSportTime
	 *            要设置的 amountSportTime
	 */
	public void setAmountSportTime(float amountSportTime) {
		this.amountSportTime = amountSportTime;
	}

	/**
	 * @return favoriteSportID
	 */
	public String getFavoriteSportID() {
		return favoriteSportID;
	}

	/**
	 * @param favoriteSportID
	 *            要设置的 favoriteSportID
	 */
	public void setFavoriteSportID(String favoriteSportID) {
		this.favoriteSportID = favoriteSportID;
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
	 * @return sportName
	 */
	public String getSportName() {
		return sportName;
	}

	/**
	 * @param sportName
	 *            要设置的 sportName
	 */
	public void setSportName(String sportName) {
		this.sportName = sportName;
	}

	/**
	 * @return sportTime
	 */
	public long getSportTime() {
		return sportTime;
	}

	/**
	 * @param sportTime
	 *            要设置的 sportTime
	 */
	public void setSportTime(long sportTime) {
		this.sportTime = sportTime;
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

	public long getEndTime() {
		return endTime;
	}

	/**
	 * Setting the end time does not change timeStamp, sportTime or amountSportTime; the duration
	 * fields are stored separately and are not recomputed from the start and end times.
	 */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

}
