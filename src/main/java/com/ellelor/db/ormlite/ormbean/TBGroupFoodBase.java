package com.ellelor.db.ormlite.ormbean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row per food entry. foodGroupID is a plain string, not a foreign field, so ORMLite neither
 * joins, cascades nor checks it against any other table.
 */
@DatabaseTable(tableName = "TB_GROUPFOODBASE")
public class TBGroupFoodBase {
    /**
     * The only key, assigned by the database on insert. foodRecordID below is not unique, so the
     * schema accepts two rows with the same record ID.
     */
    @DatabaseField(columnName = "ids", generatedId = true)
    public int devicePrmid;

    @DatabaseField(columnName = "foodRecordID", dataType = DataType.STRING, width = 128)
    public String foodRecordID;

    @DatabaseField(columnName = "foodGroupID", dataType = DataType.STRING, width = 128)
    public String foodGroupID;

    @DatabaseField(columnName = "foodName", dataType = DataType.STRING, width = 128)
    public String foodName;

    /**
     * unitCalore and totalCalore are stored separately exactly as given. Changing amountFood never
     * recalculates totalCalore; the caller has to update both.
     */
    @DatabaseField(columnName = "unitCalore", dataType = DataType.FLOAT, width = 8)
    public float unitCalore;

    @DatabaseField(columnName = "totalCalore", dataType = DataType.FLOAT, width = 8)
    public float totalCalore;

    @DatabaseField(columnName = "sourceKind", dataType = DataType.INTEGER, width = 4)
    public int sourceKind;

    @DatabaseField(columnName = "inputTimeStamp", dataType = DataType.LONG, width = 10)
    public long inputTimeStamp;

    /**
     * amountFood is a float quantity, while amountSelect below is a separate int. Neither is
     * derived from the other.
     */
    @DatabaseField(columnName = "amountFood", dataType = DataType.FLOAT, width = 8)
    public float amountFood;

    @DatabaseField(columnName = "amountSelect", dataType = DataType.INTEGER, width = 4)
    public int amountSelect;

    /**
     * Carbohydrate values are floats with about seven significant digits, so 1234.5678 is read
     * back as 1234.5677.
     */
    @DatabaseField(columnName = "unitCarbohydrates", dataType = DataType.FLOAT, width = 8)
    public float unitCarbohydrates;

    @DatabaseField(columnName = "carbohydrates", dataType = DataType.FLOAT, width = 8)
    public float carbohydrates;

    @DatabaseField(columnName = "foodKind", dataType = DataType.INTEGER, width = 4)
    public int foodKind;

    /**
     * Lat and Lon are doubles under the unprefixed column names "Lat" and "Lon". A new object
     * stores 0 for both until they are set.
     */
    @DatabaseField(columnName = "Lat", dataType = DataType.DOUBLE, width = 8)
    public double lat;

    @DatabaseField(columnName = "Lon", dataType = DataType.DOUBLE, width = 8)
    public double lon;

    /**
     * This column is separate from inputTimeStamp above. Neither is filled automatically, so both
     * stay 0 unless the caller sets them.
     */
    @DatabaseField(columnName = "timeStamp", dataType = DataType.LONG, width = 10)
    public long timeStamp;

    /**
     * The column is named "ChargeType", not the "ChangeType" used in TBGroupFood. String-built
     * queries must use this exact name.
     */
    @DatabaseField(columnName = "ChargeType", dataType = DataType.INTEGER, width = 4)
    public int chargeType;

    @DatabaseField(columnName = "iHealthCloud", dataType = DataType.STRING, width = 128)
    public String iHealthCloud;

    /**
     * @return the iHealthCloud
     */
    public String getiHealthCloud() {
        // ORMLite reads and writes the public fields directly, so code placed in these accessors
        // is bypassed by database loads and saves.
        return iHealthCloud;
    }

    /**
     * @param iHealthCloud the iHealthCloud to set
     */
    public void setiHealthCloud(String iHealthCloud) {
        this.iHealthCloud = iHealthCloud;
    }

    /**
     * @return the amountFood
     */
    public float getAmountFood() {
        return amountFood;
    }

    /**
     * @param amountFood the amountFood to set
     */
    public void setAmountFood(float amountFood) {
        this.amountFood = amountFood;
    }

    /**
     * @return the amountSelect
     */
    public int getAmountSelect() {
        return amountSelect;
    }

    /**
     * @param amountSelect the amountSelect to set
     */
    public void setAmountSelect(int amountSelect) {
        this.amountSelect = amountSelect;
    }

    /**
     * @return the carbohydrates
     */
    public float getCarbohydrates() {
        return carbohydrates;
    }

    /**
     * @param carbohydrates the carbohydrates to set
     */
    public void setCarbohydrates(float carbohydrates) {
        this.carbohydrates = carbohydrates;
    }

    /**
     * @return the foodGroupID
     */
    public String getFoodGroupID() {
        return foodGroupID;
    }

    /**
     * @param foodGroupID the foodGroupID to set
     */
    public void setFoodGroupID(String foodGroupID) {
        this.foodGroupID = foodGroupID;
    }

    /**
     * @return the foodKind
     */
    public int getFoodKind() {
        return foodKind;
    }

    /**
     * @param foodKind the foodKind to set
     */
    public void setFoodKind(int foodKind) {
        this.foodKind = foodKind;
    }

    /**
     * @return the foodName
     */
    public String getFoodName() {
        return foodName;
    }

    /**
     * @param foodName the foodName to set
     */
    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    /**
     * @return the foodRecordID
     */
    public String getFoodRecordID() {
        return foodRecordID;
    }

    /**
     * @param foodRecordID the foodRecordID to set
     */
    public void setFoodRecordID(String foodRecordID) {
        this.foodRecordID = foodRecordID;
    }

    /**
     * @return the inputTimeStamp
     */
    public long getInputTimeStamp() {
        return inputTimeStamp;
    }

    /**
     * @param inputTimeStamp the inputTimeStamp to set
     */
    public void setInputTimeStamp(long inputTimeStamp) {
        this.inputTimeStamp = inputTimeStamp;
    }

    /**
     * @return the lat
     */
    public double getLat() {
        return lat;
    }

    /**
     * @param lat the lat to set
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    /**
     * @return the lon
     */
    public double getLon() {
        return lon;
    }

    /**
     * @param lon the lon to set
     */
    public void setLon(double lon) {
        this.lon = lon;
    }

    /**
     * @return the sourceKind
     */
    public int getSourceKind() {
        return sourceKind;
    }

    /**
     * @param sourceKind the sourceKind to set
     */
    public void setSourceKind(int sourceKind) {
        this.sourceKind = sourceKind;
    }

    /**
     * @return the timeStamp
     */
    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * @param timeStamp the timeStamp to set
     */
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * @return the totalCalore
     */
    public float getTotalCalore() {
        return totalCalore;
    }

    /**
     * @param totalCalore the totalCalore to set
     */
    public void setTotalCalore(float totalCalore) {
        this.totalCalore = totalCalore;
    }

    /**
     * @return the unitCalore
     */
    public float getUnitCalore() {
        return unitCalore;
    }

    /**
     * @param unitCalore the unitCalore to set
     */
    public void setUnitCalore(float unitCalore) {
        this.unitCalore = unitCalore;
    }

    /**
     * @return the unitCarbohydrates
     */
    public float getUnitCarbohydrates() {
        return unitCarbohydrates;
    }

    /**
     * @param unitCarbohydrates the unitCarbohydrates to set
     */
    public void setUnitCarbohydrates(float unitCarbohydrates) {
        this.unitCarbohydrates = unitCarbohydrates;
    }

    /**
     * @return the chargeType
     */
    public int getChargeType() {
        return chargeType;
    }

    /**
     * @param chargeType the chargeType to set
     */
    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

}
