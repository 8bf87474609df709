/*
 * Holds one sleep summary row in TB_SleepSummary: start and end times, minutes slept, an
 * efficiency value, location, time zone, a 50-minute summary flag, and phone and cloud
 * identifiers. The table is declared on this class itself rather than through a base bean, and
 * every column except ids carries the sleepsummary_ prefix. ORMLite fills and reads the public
 * fields by reflection, and the getters and setters reach the same fields. toString prints all of
 * them.
 */
package com.ellelor.db.ormlite.ormbean.am;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** 睡眠小结 ormlite bean类
 */
@DatabaseTable(tableName = "TB_SleepSummary")
public class TBSleepSummary {

    /**
     * The database generates this key on insert and writes it back in place of the initial 0. The
     * class has no getter or setter for it, so it is reached only as a public field.
     */
    @DatabaseField(columnName = "ids", generatedId = true)
    public int devicePrmid; //非设备ID

    /**
     * changeType and is50Min are INTEGER flags; nothing in this class limits them to particular
     * values.
     */
    @DatabaseField(columnName = "sleepsummary_ChangeType",dataType = DataType.INTEGER,width = 4)
    public int changeType;  //是否删除记录

    @DatabaseField(columnName = "sleepsummary_LastChangeTime",dataType = DataType.LONG, width = 10)
    public long lastChangeTime; //最近更改时间

    @DatabaseField(columnName = "sleepsummary_PhoneDataID", dataType = DataType.STRING, width = 128)
    public String phoneDataId;  //手机数据ID

    @DatabaseField(columnName = "sleepsummary_PhoneCreateTime", dataType = DataType.LONG, width = 10)
    public long phoneCreateTime; //创建时间

    @DatabaseField(columnName = "sleepsummary_Lat",dataType = DataType.DOUBLE, width = 4)
    public double lat;  //纬度

    @DatabaseField(columnName = "sleepsummary_Lon", dataType = DataType.DOUBLE, width = 4)
    public double lon; //经度

    @DatabaseField(columnName = "sleepsummary_TimeZone",dataType = DataType.FLOAT,width = 12)
    public float timezone;  //时区

    /**
     * spendMinutes is stored on its own and never computed here from starTime and endTime, so
     * setting the times leaves it unchanged.
     */
    @DatabaseField(columnName = "sleepsummary_SpendMinutes",dataType = DataType.INTEGER,width = 4)
    public int spendMinutes; //睡了多久时间

    /**
     * The column string is sleepsummary_SleepEffciency, as spelled there, and a query on
     * efficiency must use it exactly.
     */
    @DatabaseField(columnName = "sleepsummary_SleepEffciency",dataType = DataType.INTEGER,width = 4)
    public int sleepEfficiency; //睡眠效率

    @DatabaseField(columnName = "sleepsummary_Endtime",dataType = DataType.LONG,width = 10)
    public long endTime;// 结束时间

    /**
     * Field starTime maps to column sleepsummary_startime and endTime to sleepsummary_Endtime, in
     * differing case. ORMLite matches by these strings, so renaming either would stop it matching
     * existing tables.
     */
    @DatabaseField(columnName = "sleepsummary_startime",dataType = DataType.LONG,width = 10)
    public long starTime;//开始时间

    @DatabaseField(columnName = "sleepsummary_is50min",dataType = DataType.INTEGER,width = 4)
    public int is50Min; //是否是50分钟睡眠的小结数据

    @DatabaseField(columnName = "sleepsummary_iHealthCloud",dataType = DataType.STRING,width = 128)
    public String iHealthCloud;//健康云端数据ID

    /**
     * Because ORMLite works on the fields directly, logic placed in these accessors does not run
     * when rows are loaded or saved.
     */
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

    public String getPhoneDataId() {
        return phoneDataId;
    }

    public void setPhoneDataId(String phoneDataId) {
        this.phoneDataId = phoneDataId;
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

    public float getTimezone() {
        return timezone;
    }

    public void setTimezone(float timezone) {
        this.timezone = timezone;
    }

    public int getSpendMinutes() {
        return spendMinutes;
    }

    public void setSpendMinutes(int spendMinutes) {
        this.spendMinutes = spendMinutes;
    }

    public int getSleepEfficiency() {
        return sleepEfficiency;
    }

    public void setSleepEfficiency(int sleepEfficiency) {
        this.sleepEfficiency = sleepEfficiency;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStarTime() {
        return starTime;
    }

    public void setStarTime(long starTime) {
        this.starTime = starTime;
    }

    public int getIs50Min() {
        return is50Min;
    }

    public void setIs50Min(int is50Min) {
        this.is50Min = is50Min;
    }

    public String getiHealthCloud() {
        return iHealthCloud;
    }

    public void setiHealthCloud(String iHealthCloud) {
        this.iHealthCloud = iHealthCloud;
    }

    @Override
    public String toString() {
        // A null string prints as 'null', for example phoneDataId='null', since Java concatenation
        // turns a null reference into that word.
        return "TBSleepSummary{" +
                "devicePrmid=" + devicePrmid +
                ", changeType=" + changeType +
                ", lastChangeTime=" + lastChangeTime +
                ", phoneDataId='" + phoneDataId + '\'' +
                ", phoneCreateTime=" + phoneCreateTime +
                ", lat=" + lat +
                ", lon=" + lon +
                ", timezone=" + timezone +
                ", spendMinutes=" + spendMinutes +
                ", sleepEfficiency=" + sleepEfficiency +
                ", endTime=" + endTime +
                ", starTime=" + starTime +
                ", is50Min=" + is50Min +
                ", iHealthCloud='" + iHealthCloud + '\'' +
                '}';
    }
}
