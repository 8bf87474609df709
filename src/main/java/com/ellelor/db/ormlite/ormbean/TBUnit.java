/*
 * Maps one TB_Unit row per user name through ORMLite annotations, holding seven unit codes (blood
 * pressure, glucose, height, weight, food weight, length, temperature), each paired with a
 * timestamp column. The codes are plain ints: the column defaults are 0 for blood pressure and
 * temperature and 1 for the other five, and setUnitNetDefult writes those same values into the
 * object. Setters return this, so they can be chained. save goes through PreferencesUtils under
 * the group "wholeunitdata", keyed by user name, rather than through an ORMLite DAO.
 */
package com.ellelor.db.ormlite.ormbean;

import com.ellelor.utils.PreferencesUtils;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Saves a handset user's units of measurement.
 */
@DatabaseTable(tableName = "TB_Unit")
public class TBUnit implements Serializable {

    /**
     * Java serialization checks this value, so changing it makes objects serialized with the old
     * value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -2568359042797981703L;
    /**
     * set table primary key.
     */
    @DatabaseField(columnName = "ids", generatedId = true)
    public int devicePrmid;
    /**
     * UserName.
     */
    @DatabaseField(columnName = "UserName", unique = true, width = 128, dataType = DataType.STRING)
    public String userName;
    /**
     * Blood pressure unit.
     */
    @DatabaseField(columnName = "BPUnit", width = 4, defaultValue = "0", dataType = DataType.INTEGER)
    public int bpUnit;
    /**
     * Blood pressure timestamp.
     */
    @DatabaseField(columnName = "BPUnitTS", width = 25, dataType = DataType.LONG)
    public long bpUnitTS;

    /**
     * Blood glucose unit.
     */
    @DatabaseField(columnName = "BGUnit", width = 4, defaultValue = "1", dataType = DataType.INTEGER)
    public int bgUnit;
    /**
     * Blood glucose timestamp.
     */
    @DatabaseField(columnName = "BGUnitTS", width = 25, dataType = DataType.LONG)
    public long bgUnitTS;

    /**
     * Height unit.
     */
    @DatabaseField(columnName = "HeightUnit", width = 4, defaultValue = "1", dataType = DataType.INTEGER)
    public int heightUnit;
    /**
     * Height timestamp.
     */
    @DatabaseField(columnName = "HeightUnitTS", width = 25, dataType = DataType.LONG)
    public long heightUnitTS;

    /**
     * Weight unit.
     */
    @DatabaseField(columnName = "WeightUnit", width = 4, defaultValue = "1", dataType = DataType.INTEGER)
    public int weightUnit;
    /**
     * Weight timestamp.
     */
    @DatabaseField(columnName = "WeightUnitTS", width = 25, dataType = DataType.LONG)
    public long weightUnitTS;

    /**
     * Food weight unit.
     */
    @DatabaseField(columnName = "FoodWeightUnit", width = 4, defaultValue = "1", dataType = DataType.INTEGER)
    public int foodWeightUnit;
    /**
     * Food Weight timestamp.
     */
    @DatabaseField(columnName = "FoodWeightUnitTS", width = 25, dataType = DataType.LONG)
    public long foodWeightUnitTS;

    /**
     * Length unit.
     */
    @DatabaseField(columnName = "LengthUnit", width = 4, defaultValue = "1", dataType = DataType.INTEGER)
    public int lengthUnit;
    /**
     * Length timestamp.
     */
    @DatabaseField(columnName = "LengthUnitTS", width = 25, dataType = DataType.LONG)
    public long lengthUnitTS;

    /**
     * Temperature unit.
     */
    @DatabaseField(columnName = "TempUnit", width = 4, defaultValue = "0", dataType = DataType.INTEGER)
    public int tempUnit;
    /**
     * Temp timestamp.
     */
    @DatabaseField(columnName = "TempUnitTS", width = 25, dataType = DataType.LONG)
    public long tempUnitTS;

    public int getDevicePrmid() {
        return devicePrmid;
    }

    /**
     * ORMLite assigns this generated id when the row is created, so set it by hand only to address
     * an existing row for an update or delete.
     */
    public TBUnit setDevicePrmid(int devicePrmid) {
        this.devicePrmid = devicePrmid;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * The column is unique, so creating a second row with the same name fails on the constraint;
     * the same value is also the key that save() stores under.
     */
    public TBUnit setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public int getBpUnit() {
        return bpUnit;
    }

    public TBUnit setBpUnit(int bpUnit) {
        this.bpUnit = bpUnit;
        return this;
    }

    public long getBpUnitTS() {
        return bpUnitTS;
    }

    /**
     * The setter stores the value unconverted, while setUnitNetDefult stamps whole seconds, so
     * callers must pass seconds to keep the stamps comparable.
     */
    public TBUnit setBpUnitTS(long bpUnitTS) {
        this.bpUnitTS = bpUnitTS;
        return this;
    }

    public int getBgUnit() {
        return bgUnit;
    }

    public TBUnit setBgUnit(int bgUnit) {
        this.bgUnit = bgUnit;
        return this;
    }

    public long getBgUnitTS() {
        return bgUnitTS;
    }

    public TBUnit setBgUnitTS(long bgUnitTS) {
        this.bgUnitTS = bgUnitTS;
        return this;
    }

    public int getHeightUnit() {
        return heightUnit;
    }

    public TBUnit setHeightUnit(int heightUnit) {
        this.heightUnit = heightUnit;
        return this;
    }

    public long getHeightUnitTS() {
        return heightUnitTS;
    }

    public TBUnit setHeightUnitTS(long heightUnitTS) {
        this.heightUnitTS = heightUnitTS;
        return this;
    }

    public int getWeightUnit() {
        return weightUnit;
    }

    public TBUnit setWeightUnit(int weightUnit) {
        this.weightUnit = weightUnit;
        return this;
    }

    public long getWeightUnitTS() {
        return weightUnitTS;
    }

    public TBUnit setWeightUnitTS(long weightUnitTS) {
        this.weightUnitTS = weightUnitTS;
        return this;
    }

    public int getFoodWeightUnit() {
        return foodWeightUnit;
    }

    public TBUnit setFoodWeightUnit(int foodWeightUnit) {
        this.foodWeightUnit = foodWeightUnit;
        return this;
    }

    public long getFoodWeightUnitTS() {
        return foodWeightUnitTS;
    }

    public TBUnit setFoodWeightUnitTS(long foodWeightUnitTS) {
        this.foodWeightUnitTS = foodWeightUnitTS;
        return this;
    }

    public int getLengthUnit() {
        return lengthUnit;
    }

    public TBUnit setLengthUnit(int lengthUnit) {
        this.lengthUnit = lengthUnit;
        return this;
    }

    public long getLengthUnitTS() {
        return lengthUnitTS;
    }

    public TBUnit setLengthUnitTS(long lengthUnitTS) {
        this.lengthUnitTS = lengthUnitTS;
        return this;
    }

    public int getTempUnit() {
        return tempUnit;
    }

    public TBUnit setTempUnit(int tempUnit) {
        this.tempUnit = tempUnit;
        return this;
    }

    public long getTempUnitTS() {
        return tempUnitTS;
    }

    public TBUnit setTempUnitTS(long tempUnitTS) {
        this.tempUnitTS = tempUnitTS;
        return this;
    }

    /**
     * Resets all units to their defaults, stamped with the current time in seconds.
     */
    public void setUnitNetDefult() {
        // Each stamp takes its own clock reading, so two stamps can differ by one second if a
        // reading crosses a second boundary; integer division truncates, e.g. 12345678 ms gives
        // 12345.
        this.bpUnit = 0;
        this.bpUnitTS = System.currentTimeMillis() / 1000;
        this.bgUnit = 1;
        this.bgUnitTS = System.currentTimeMillis() / 1000;
        this.heightUnit = 1;
        this.heightUnitTS = System.currentTimeMillis() / 1000;
        this.weightUnit = 1;
        this.weightUnitTS = System.currentTimeMillis() / 1000;
        this.foodWeightUnit = 1;
        this.foodWeightUnitTS = System.currentTimeMillis() / 1000;
        this.lengthUnit = 1;
        this.lengthUnitTS = System.currentTimeMillis() / 1000;
        // Temperature, like blood pressure, goes back to 0 while the other five go to 1, matching
        // the defaultValue of each column above.
        this.tempUnit = 0;
        this.tempUnitTS = System.currentTimeMillis() / 1000;
    }

    @Override
    public String toString() {
        // Prints every mapped field, timestamps included, in declaration order.
        return "TBUnit{" + "devicePrmid=" + devicePrmid + ", userName='" + userName + '\'' + ", bpUnit=" + bpUnit
                + ", bpUnitTS=" + bpUnitTS + ", bgUnit=" + bgUnit + ", bgUnitTS=" + bgUnitTS + ", heightUnit="
                + heightUnit + ", heightUnitTS=" + heightUnitTS + ", weightUnit=" + weightUnit + ", weightUnitTS="
                + weightUnitTS + ", foodWeightUnit=" + foodWeightUnit + ", foodWeightUnitTS=" + foodWeightUnitTS
                + ", lengthUnit=" + lengthUnit + ", lengthUnitTS=" + lengthUnitTS + ", tempUnit=" + tempUnit
                + ", tempUnitTS=" + tempUnitTS + '}';
    }

    /**
     * Summary : Save the data to the local Notes : Invoke
     * PreferencesUtils.getInstance().savePreferencesBean("wholeunitdata", userName,
     * this);
     * @see PreferencesUtils#savePreferencesBean(String, String, Object)
     */
    public void save() {
        // The key is read when this is called, so set userName first; the object is saved under
        // whatever name it holds at that moment.
        save(userName);
    }

    /**
     * Summary : Save the data to the local Notes : Invoke
     * PreferencesUtils.getInstance().savePreferencesBean("wholeunitdata", user_name,
     * this);
     * @param user_name
     *            key the data is saved under
     * @see PreferencesUtils#savePreferencesBean(String, String, Object)
     */
    public void save(String user_name) {
        // Readers must use the same group name and key to find this bean, and the unit data is
        // kept apart from the "wholeuserdata" group used by the profile bean.
        PreferencesUtils.getInstance().savePreferencesBean("wholeunitdata", user_name, this);
    }
}
