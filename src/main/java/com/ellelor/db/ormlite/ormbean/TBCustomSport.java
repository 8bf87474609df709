/*
 * Describes one user-defined exercise entry stored in table TB_CUSTOMSPORT through ORMLite. It
 * follows the same layout as the custom food table: a generated key, typed columns with fixed
 * widths, and plain getter and setter pairs for every column except the key. Calories are kept as
 * both unitCalore and totalCalore, and time as both sportTime and amountSportTime. No code here
 * derives one from the other.
 */
package com.ellelor.db.ormlite.ormbean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TB_CUSTOMSPORT")
public class TBCustomSport {

	/**
	 * The key is in the public field devicePrmid, under column ids, with no accessor. ORMLite sets
	 * it after create, so it reads 0 before insertion.
	 */
	@DatabaseField(columnName = "ids", generatedId = true)
	public int devicePrmid;

	@DatabaseField(columnName = "amountSelect", dataType = DataType.INTEGER, width = 4)
	public int amountSelect;
	
	@DatabaseField(columnName = "amountSportTime", dataType = DataType.FLOAT, width = 8)
	public float amountSportTime;
	 
	@DatabaseField(columnName = "customSportID", dataType = DataType.STRING, width = 128)
	public String customSportID;
	
	@DatabaseField(columnName = "inputTimeStamp", dataType = DataType.LONG, width = 10)
	public long inputTimeStamp;
	 
	@DatabaseField(columnName = "sportName", dataType = DataType.STRING, width = 128)
	public String sportName;
	
	/**
	 * sportTime is a long while amountSportTime is a float, so moving a value between them needs a
	 * conversion.
	 */
	@DatabaseField(columnName = "sportTime", dataType = DataType.LONG, width = 10)
	public long sportTime;
	 
	@DatabaseField(columnName = "timeStamp", dataType = DataType.LONG, width = 10)
	public long timeStamp;
	
	@DatabaseField(columnName = "totalCalore", dataType = DataType.FLOAT, width = 8)
	public float totalCalore;
	 
    @DatabaseField(columnName = "unitCalore", dataType = DataType.FLOAT, width = 8)
	public float unitCalore;
    
    @DatabaseField(columnName = "ihealthCloud", dataType = DataType.STRING, width = 128)
	public String ihealthCloud;
    
    
    @DatabaseField(columnName = "ChangeType", dataType = DataType.INTEGER, width = 4)
   	public int changeType;
    @DatabaseField(columnName = "PhotoName", dataType = DataType.STRING, width = 128)
	public String photoName;
	 

	/**
	 * ORMLite builds each queried row by calling a no-argument constructor and then setting the
	 * fields. If another constructor is ever added, this one must stay, or loading rows fails.
	 */
	public TBCustomSport() {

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
