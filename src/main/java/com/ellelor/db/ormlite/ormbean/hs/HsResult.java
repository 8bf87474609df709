/*
 * Holds one body-scale measurement as public fields, each mapped by an ORMLite @DatabaseField
 * annotation to a column, with plain getters and setters over them. The class has no
 * @DatabaseTable of its own. The table subclasses in this package inherit every annotated field,
 * so each of their tables gets the same columns. Equality and hashing rest on phoneDataID alone.
 * Two in-memory extras, the tag field and a map of keyed tags, travel with the object but are not
 * annotated as columns.
 */
package com.ellelor.db.ormlite.ormbean.hs;

import android.util.SparseArray;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class HsResult implements Serializable {

    /**
     * Each columnDefinition string is passed into ORMLite's CREATE TABLE as written, so the SQL
     * types declared here, such as int(4,0), come from these strings rather than from the Java
     * field types.
     */
    @DatabaseField(columnName = "ChangeType", columnDefinition = "int(4,0)")
    public int changeType;
    @DatabaseField(columnName = "LastChangeTime", columnDefinition = "long(10,0)")
    public long lastChangeTime;
    @DatabaseField(columnName = "PhoneDataID", columnDefinition = "varchar(128)")
    public String phoneDataID;
    @DatabaseField(columnName = "PhoneCreateTime", columnDefinition = "long(10,0)")
    public long phoneCreateTime;
    @DatabaseField(columnName = "Lat", columnDefinition = "double(8,0)")
    public double lat;
    @DatabaseField(columnName = "Lon", columnDefinition = "double(8,0)")
    public double lon;
    @DatabaseField(columnName = "TimeZone", columnDefinition = "float(8,0)")
    public float timeZone;
    @DatabaseField(columnName = "BMI", columnDefinition = "float(8,0)")
    public float BMI;
    @DatabaseField(columnName = "BoneValue", columnDefinition = "float(8,0)")
    public float boneValue;
    @DatabaseField(columnName = "DCI", columnDefinition = "float(8,0)")
    public float DCI;
    @DatabaseField(columnName = "FatValue", columnDefinition = "float(8,0)")
    public float fatValue;
    /**
     * The column is named MuscaleValue while the field is muscleValue, so raw SQL and column-name
     * queries must use the column's spelling.
     */
    @DatabaseField(columnName = "MuscaleValue", columnDefinition = "float(8,0)")
    public float muscleValue;
    /**
     * The explicit 0 is the same as Java's default for int, so a result whose measureType is never
     * set is stored with 0.
     */
    @DatabaseField(columnName = "MeasureType", columnDefinition = "int(4,0)")
    public int measureType = 0;
    @DatabaseField(columnName = "WaterValue", columnDefinition = "float(8,0)")
    public float waterValue;
    @DatabaseField(columnName = "WeightValue", columnDefinition = "float(8,0)")
    public float weightValue;
    @DatabaseField(columnName = "MeasureTime", columnDefinition = "long(10,0)")
    public long measureTime = 0;
    @DatabaseField(columnName = "Note", columnDefinition = "varchar(200)")
    public String note;
    @DatabaseField(columnName = "NoteTS", columnDefinition = "long(10,0)")
    public long noteTS;
    @DatabaseField(columnName = "VisceraFatLevel", columnDefinition = "int(4,0)")
    public int visceraFatLevel;
    /**
     * The columns are named MechineType and MechineDeviceID while the fields are machineType and
     * machineDeviceID, so column-name queries must use the Mechine spelling.
     */
    @DatabaseField(columnName = "MechineType", columnDefinition = "varchar(128)")
    public String machineType;
    @DatabaseField(columnName = "MechineDeviceID", columnDefinition = "varchar(128)")
    public String machineDeviceID;
    @DatabaseField(columnName = "iHealthID", columnDefinition = "varchar(128)")
    public String iHealthID;
    @DatabaseField(columnName = "Mood", columnDefinition = "int(4,0)")
    public int mood = 0;
    /**
     * index = true makes ORMLite create an index on UsedUserid when it creates the table, which
     * speeds up per-user lookups.
     */
    @DatabaseField(columnName = "UsedUserid", columnDefinition = "int(10,0)", index = true)
    public String usedUserId;
    @DatabaseField(columnName = "Activity", columnDefinition = "int(4,0)")
    public int activity;

    @DatabaseField(columnName = "temp", columnDefinition = "varchar(128)")
    public String temp;
    @DatabaseField(columnName = "weather", columnDefinition = "varchar(128)")
    public String weather;
    @DatabaseField(columnName = "humidity", columnDefinition = "varchar(128)")
    public String humidity;
    /**
     * The atmosphere field is stored under the column named visibility, so SQL and ORMLite queries
     * by column name must use visibility.
     */
    @DatabaseField(columnName = "visibility", columnDefinition = "varchar(128)")
    public String atmosphere;

    /** Whether the reading shows on the user's own list; written and read by the plain SQL of DataBaseTools and DbUtils. */
    @DatabaseField(columnName = "isMeVisiable", columnDefinition = "int(4,0)")
    public int isMeVisiable;

    /**
     * With generatedId, the database assigns this value when the row is created, and ORMLite
     * writes it back into the object. A new object keeps 0 until then. equals and hashCode ignore
     * it.
     */
    @DatabaseField(columnName = "ids", generatedId = true)
    public int id;

    public Object tag;
    
    public int getChangeType() {
        return changeType;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public long getLastChangeTime() {
        return lastChangeTime;
    }

    public void setLastChangeTime(long lastChangeTime) {
        this.lastChangeTime = lastChangeTime;
    }

    public String getPhoneDataID() {
        return phoneDataID;
    }

    public void setPhoneDataID(String phoneDataID) {
        this.phoneDataID = phoneDataID;
    }

    public long getPhoneCreateTime() {
        return phoneCreateTime;
    }

    public void setPhoneCreateTime(long phoneCreateTime) {
        this.phoneCreateTime = phoneCreateTime;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public float getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(float timeZone) {
        this.timeZone = timeZone;
    }

    public float getBMI() {
        return BMI;
    }

    public void setBMI(float BMI) {
        this.BMI = BMI;
    }

    public float getBoneValue() {
        return boneValue;
    }

    public void setBoneValue(float boneValue) {
        this.boneValue = boneValue;
    }

    public float getDCI() {
        return DCI;
    }

    public void setDCI(float DCI) {
        this.DCI = DCI;
    }

    public float getFatValue() {
        return fatValue;
    }

    public void setFatValue(float fatValue) {
        this.fatValue = fatValue;
    }

    public float getMuscleValue() {
        return muscleValue;
    }

    public void setMuscleValue(float muscleValue) {
        this.muscleValue = muscleValue;
    }

    public int getMeasureType() {
        return measureType;
    }

    public void setMeasureType(int measureType) {
        this.measureType = measureType;
    }

    public float getWaterValue() {
        return waterValue;
    }

    public void setWaterValue(float waterValue) {
        this.waterValue = waterValue;
    }

    public float getWeightValue() {
        return weightValue;
    }

    public void setWeightValue(float weightValue) {
        this.weightValue = weightValue;
    }

    public long getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(long measureTime) {
        this.measureTime = measureTime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getNoteTS() {
        return noteTS;
    }

    public void setNoteTS(long noteTS) {
        this.noteTS = noteTS;
    }

    public int getVisceraFatLevel() {
        return visceraFatLevel;
    }

    public void setVisceraFatLevel(int visceraFatLevel) {
        this.visceraFatLevel = visceraFatLevel;
    }

    public String getMachineType() {
        return machineType;
    }

    public void setMachineType(String machineType) {
        this.machineType = machineType;
    }

    public String getMachineDeviceID() {
        return machineDeviceID;
    }

    public void setMachineDeviceID(String machineDeviceID) {
        this.machineDeviceID = machineDeviceID;
    }

    public String getiHealthID() {
        return iHealthID;
    }

    public void setiHealthID(String iHealthID) {
        this.iHealthID = iHealthID;
    }

    public int getMood() {
        return mood;
    }

    public void setMood(int mood) {
        this.mood = mood;
    }

    public String getUsedUserId() {
        return usedUserId;
    }

    public void setUsedUserId(String usedUserId) {
        this.usedUserId = usedUserId;
    }

    public int getActivity() {
        return activity;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getAtmosphere() {
        return atmosphere;
    }

    public void setAtmosphere(String atmosphere) {
        this.atmosphere = atmosphere;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    
    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only phoneDataID feeds the hash, which keeps it consistent with equals. A null ID gives
        // 31 * 1 + 0 = 31. Any other ID gives 31 plus that string's hashCode.
        result = prime * result + ((phoneDataID == null) ? 0 : phoneDataID.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument is never equal. Any other argument is compared only by its phoneDataID.
        if (obj == null) {
            return false;
        }
        HsResult measureResult = (HsResult)obj;
        // Two results that both have a null phoneDataID count as equal.
        if (this.phoneDataID == null) {
            return measureResult.getPhoneDataID() == null;
        }
        // Measured values, times and id are ignored here. A HashSet, or List.contains, therefore
        // treats two readings that share a phoneDataID as the same reading.
        return this.phoneDataID.equals(measureResult.getPhoneDataID());
    }

    /**
     * Extra objects attached to this result, keyed by an int.
     */
    private SparseArray<Object> mKeyedTags;

    /**
     * Stores an object under the given key.
     *
     * @param key The key identifying the tag
     * @param tag The object to store
     *
     * @see #getTag(int)
     */
    public void setKeyedTag(int key, Object tag) {
        // The map is created on the first store only, sized for two entries, so results that never
        // use keyed tags carry no map.
        if (mKeyedTags == null) {
        	mKeyedTags = new SparseArray<Object>(2);
        }

        // A second put under the same key replaces the earlier object.
        mKeyedTags.put(key, tag);
    }

    /**
     * Returns the object stored under the given key.
     *
     * @param key The key identifying the tag
     *
     * @return the stored object, or null if not set
     *
     * @see #setKeyedTag(int, Object)
     */
    public Object getTag(int key) {
        // This returns null both when nothing was ever stored and when the key is absent, so a
        // stored null looks the same as a missing key. Example: after setKeyedTag(5, x), getTag(5)
        // returns x and getTag(6) returns null. getTag() still returns the separate tag field.
        if (mKeyedTags != null) return mKeyedTags.get(key);
        return null;
    }
}
