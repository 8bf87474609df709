package com.ellelor.db.ormlite.ormbean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 日常运动:TB_DAILYSPORT,表记录每种运动的运动总时间
 * 
 **/
@DatabaseTable(tableName = "TB_DAILYSPORT")
public class TBDailySport {

	/**
	 * ORMLite fills this on insert and treats 0 as not yet saved. It builds rows through the
	 * implicit no-argument constructor, so any added constructor needs a no-argument one beside
	 * it.
	 */
	@DatabaseField(columnName = "ids", generatedId = true)
	public int devicePrmid;// 主键id
	@DatabaseField(columnName = "amountSelect", dataType = DataType.INTEGER, width = 4)
	public int amountSelect;// 该运动的数量
	/**
	 * This is a float total for the sport. TBFavoriteSport stores minutes under the same column
	 * name, so check units before moving values across.
	 */
	@DatabaseField(columnName = "amountSportTime", dataType = DataType.FLOAT, width = 8)
	public float amountSportTime;// 该运动的总时间
	@DatabaseField(columnName = "inputTimeStamp", dataType = DataType.LONG, width = 10)
	public long inputTimeStamp;// 创建、添加数据时间
	@DatabaseField(columnName = "lat", dataType = DataType.DOUBLE, width = 8)
	public double lat;// 当地纬度
	@DatabaseField(columnName = "lon", dataType = DataType.DOUBLE, width = 8)
	public double lon;// 当地经度
	@DatabaseField(columnName = "sourceKind", dataType = DataType.INTEGER, width = 4)
	public int sourceKind;// 数据来源：手机输入0/设备推送1
	@DatabaseField(columnName = "phoneDataID", dataType = DataType.STRING, width = 128)
	public String phoneDataID;// 手机数据ID：UUID
	@DatabaseField(columnName = "sportName", dataType = DataType.STRING, width = 128)
	public String sportName;// 运动名称
	@DatabaseField(columnName = "SourceID", dataType = DataType.STRING, width = 128)
	public String SourceID;// 数据来源ID
	/**
	 * The quoted columnName, not the Java name, defines the schema. Renaming the field leaves the
	 * column as it is, while changing the string no longer matches existing tables.
	 */
	@DatabaseField(columnName = "SportStartTime", dataType = DataType.LONG, width = 10)
	public long sportStartTime;// 运动开始时间
	@DatabaseField(columnName = "SportEndTime", dataType = DataType.LONG, width = 10)
	public long sportEndTime;// 运动结束时间
	/**
	 * This is its own column, separate from SportStartTime. Nothing here copies one into the
	 * other, so both must be written when a start time changes.
	 */
	@DatabaseField(columnName = "timeStamp", dataType = DataType.LONG, width = 10)
	public long timeStamp;// 运动开始时间
	@DatabaseField(columnName = "totalCalore", dataType = DataType.FLOAT, width = 8)
	public float totalCalore;// 总卡路里消耗量（cal）
	/**
	 * This is a per-minute rate, while TBFavoriteSport keeps an hourly rate under the same column
	 * name. Convert before copying between the two.
	 */
	@DatabaseField(columnName = "unitCalore", dataType = DataType.FLOAT, width = 8)
	public float unitCalore;// 每分钟卡路里消耗量（cal）
	@DatabaseField(columnName = "ihealthCloud", dataType = DataType.STRING, width = 128)
	public String ihealthCloud;// 登录账号ID（UUID）
	/**
	 * Any int is accepted, but only 0 to 3 carry the listed meanings.
	 */
	@DatabaseField(columnName = "ChangeType", dataType = DataType.INTEGER, width = 4)
	public int changeType;// 数据同步类型：0/插入，1/修改，2/删除，3/已同步
	@DatabaseField(columnName = "TimeZone", dataType = DataType.FLOAT, width = 8)
	public float timeZone;// 时区信息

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
	 * @return lat
	 */
	public double getLat() {
		return lat;
	}

	/**
	 * @param lat
	 *            要设置的 lat
	 */
	public void setLat(double lat) {
		this.lat = lat;
	}

	/**
	 * @return lon
	 */
	public double getLon() {
		return lon;
	}

	/**
	 * @param lon
	 *            要设置的 lon
	 */
	public void setLon(double lon) {
		this.lon = lon;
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
	 * @return phoneDataID
	 */
	public String getPhoneDataID() {
		return phoneDataID;
	}

	/**
	 * @param phoneDataID
	 *            要设置的 phoneDataID
	 */
	public void setPhoneDataID(String phoneDataID) {
		this.phoneDataID = phoneDataID;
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
	 * @return sourceID
	 */
	public String getSourceID() {
		return SourceID;
	}

	/**
	 * @param sourceID
	 *            要设置的 sourceID
	 */
	public void setSourceID(String sourceID) {
		// The parameter differs from the field only in case, so the bare name assigns the field.
		// If the field is renamed to sourceID, this line must become this.sourceID = sourceID, or
		// it assigns the parameter to itself.
		SourceID = sourceID;
	}

	/**
	 * @return sportStartTime
	 */
	public long getSportStartTime() {
		return sportStartTime;
	}

	/**
	 * @param sportStartTime
	 *            要设置的 sportStartTime
	 */
	public void setSportStartTime(long sportStartTime) {
		this.sportStartTime = sportStartTime;
	}

	/**
	 * @return sportEndTime
	 */
	public long getSportEndTime() {
		return sportEndTime;
	}

	/**
	 * @param sportEndTime
	 *            要设置的 sportEndTime
	 */
	public void setSportEndTime(long sportEndTime) {
		this.sportEndTime = sportEndTime;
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
	 * @return timeZone
	 */
	public float getTimeZone() {
		return timeZone;
	}

	/**
	 * @param timeZone
	 *            要设置的 timeZone
	 */
	public void setTimeZone(float timeZone) {
		this.timeZone = timeZone;
	}

}
