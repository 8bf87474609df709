/*
 * Maps one TB_UserInfo row per unique user name, holding login settings, profile data, cloud
 * fields and a logged-out flag. The annotation defaultValue entries describe the table, while the
 * field initializers and the constructor decide what a new object holds; for example bmr has a
 * column default of 2000, but a new object holds 1999. firstName and secondName have no
 * @DatabaseField, so ORMLite neither stores nor loads them. Most setters return this for chaining,
 * but setIsLogOut, setFirstName and setSecondName return void. save hands the whole object to
 * PreferencesUtils under "wholeuserdata", keyed by user name.
 */
package com.ellelor.db.ormlite.ormbean;

import com.ellelor.utils.PreferencesUtils;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Device user profile table.
 */
@DatabaseTable(tableName = "TB_UserInfo")
public class TBUserInfo implements Serializable {

    /**
     * Serialized instances only deserialize while this value stays the same; changing it raises
     * InvalidClassException on older data.
     */
    private static final long serialVersionUID = 2301617323002191905L;

    /**
     * ids.
     */
    @DatabaseField(columnName = "ids", generatedId = true)
    public int devicePrmid;

    /**
     * UserName, unique.
     */
    @DatabaseField(columnName = "UserName", defaultValue = "", unique = true, width = 128, dataType = DataType.STRING)
    public String userName = "";

    /**
     * user PassWord.
     */
    @DatabaseField(columnName = "PassWord", defaultValue = "", width = 20, dataType = DataType.STRING)
    public String passWord = "";

    /**
     * user userid.
     */
    @DatabaseField(columnName = "UserId", width = 10, dataType = DataType.INTEGER)
    public int userId;

    /**
     * user birthday.
     */
    @DatabaseField(columnName = "BirthDay", width = 20, dataType = DataType.LONG)
    public long birthDay;

    /**
     * user Email.
     */
    @DatabaseField(columnName = "Email", defaultValue = "", dataType = DataType.STRING, width = 1024)
    public String email;

    /**
     * user gender.
     */
    @DatabaseField(columnName = "Gender", defaultValue = "0", width = 4, dataType = DataType.INTEGER)
    public int gender = 0;

    /**
     * whether the user is a sporter.
     */
    @DatabaseField(columnName = "IsSporter", defaultValue = "2", width = 4, dataType = DataType.INTEGER)
    public int isSporter = 0;

    /**
     * sporter name.
     */
    @DatabaseField(columnName = "Name", defaultValue = "", dataType = DataType.STRING, width = 50)
    public String name;

    /**
     * sporter height.
     */
    @DatabaseField(columnName = "Height", defaultValue = "170", width = 8, dataType = DataType.INTEGER)
    public int height;

    /**
     * sporter weight.
     */
    @DatabaseField(columnName = "Weight", width = 10, dataType = DataType.FLOAT)
    public float weight;

    /**
     * sporter nation.
     */
    @DatabaseField(columnName = "Nation", defaultValue = "", width = 128, dataType = DataType.STRING)
    public String nation = "";

    /**
     * sporter language.
     */
    @DatabaseField(columnName = "Language", defaultValue = "", width = 128, dataType = DataType.STRING)
    public String language = "";

    /**
     * whether the user is a cloud user.
     */
    @DatabaseField(columnName = "UserCloud", defaultValue = "1", width = 4, dataType = DataType.INTEGER)
    public int userCloud;

    /**
     * time.
     */
    @DatabaseField(columnName = "TS", width = 25, dataType = DataType.LONG)
    public long TS;

    /**
     * sporter logo.
     */
    @DatabaseField(columnName = "Logo", width = 200, dataType = DataType.STRING)
    public String logo;

    /**
     * logo timestamp.
     */
    @DatabaseField(columnName = "LogoTS", width = 25, dataType = DataType.LONG)
    public long logoTS;

    /**
     * user activityLevel.
     */
    @DatabaseField(columnName = "ActivityLevel", defaultValue = "1", width = 4, dataType = DataType.INTEGER)
    public int activityLevel = 0;

    /**
     * user isRememberPassword.
     */
    @DatabaseField(columnName = "IsRememberPassword", width = 4, dataType = DataType.INTEGER)
    public int isRememberPassword = 1;

    /**
     * go in app auto login.
     */
    @DatabaseField(columnName = "AntoLogin", width = 4, dataType = DataType.INTEGER)
    public int antoLogin = 1;

    /**
     * sporter lastTime.
     */
    @DatabaseField(columnName = "LastTime", defaultValue = "", dataType = DataType.STRING, width = 128)
    public String lastTime;

    /**
     * sporter timeZone.
     */
    @DatabaseField(columnName = "TimeZone", defaultValue = "", dataType = DataType.STRING, width = 128)
    public String timeZone;

    /**
     * user cloudSerialNumber.
     */
    @DatabaseField(columnName = "cloudSerialNumber", width = 16, dataType = DataType.INTEGER)
    public int cloudSerialNumber;

    /**
     * user cloudUserMac. The column carries the field's name, as the plain SQL of DataBaseTools
     * and the settings screens write and read it.
     */
    @DatabaseField(columnName = "cloudUserMac", defaultValue = "-1", width = 128, dataType = DataType.STRING)
    public String cloudUserMac;

    /**
     * A new object gets 1999 from the constructor, so the 2000 here only reaches rows where the
     * column receives no value from the object.
     */
    @DatabaseField(columnName = "bmr", defaultValue = "2000", width = 32, dataType = DataType.INTEGER)
    public int bmr;

    @DatabaseField(columnName = "UserIdx", defaultValue = "0", width = 32, dataType = DataType.INTEGER)
    public int userIdx = 0;

    /**
     * Neither an initializer nor the constructor sets this field, so it stays null on a new object
     * and toString prints "null".
     */
    @DatabaseField(columnName = "User_NationChoose", defaultValue = "", width = 128, dataType = DataType.STRING)
    public String userNationChoose;

    /**
     * The initializer sets 1, the same as the column default, so a new object starts out as logged
     * out by this flag.
     */
    @DatabaseField(columnName = "isLogOut", defaultValue = "1", width = 32, dataType = DataType.INTEGER)
    // is log out
    public int isLogOut = 1;

    public String firstName;
    public String secondName;

    /**
     * Field initializers run before this body, so userName, passWord, nation and language are set
     * twice, both times to an empty string. email, name, logo, lastTime, timeZone and cloudUserMac
     * become empty rather than null; cloudUserMac therefore holds an empty string, not the column
     * default "-1". activityLevel goes from its initializer 0 to 1. ORMLite needs this no-arg
     * constructor to build objects from query results, and it then overwrites every mapped field
     * with the stored values.
     */
    public TBUserInfo() {
        this.userName = new String();
        this.passWord = new String();
        this.email = new String();
        this.name = new String();
        this.nation = new String();
        this.language = new String();
        this.logo = new String();
        this.lastTime = new String();
        this.timeZone = new String();
        this.cloudUserMac = new String();
        this.bmr = 1999;
        this.activityLevel = 1;
    }

    public int getDevicePrmid() {
        return devicePrmid;
    }

    public TBUserInfo setDevicePrmid(int devicePrmid) {
        this.devicePrmid = devicePrmid;
        return this;
    }

    public int getIsLogOut() {
        return isLogOut;
    }

    /**
     * Returns void, unlike most setters here, so it cannot sit in a chain of setter calls.
     */
    public void setIsLogOut(int isLogOut) {
        this.isLogOut = isLogOut;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getSecondName() {
        return secondName;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * The column is unique and save() uses this value as its key, so renaming changes which entry
     * a later save() writes.
     */
    public TBUserInfo setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getPassWord() {
        return passWord;
    }

    public TBUserInfo setPassWord(String passWord) {
        this.passWord = passWord;
        return this;
    }

    public int getUserId() {
        return userId;
    }

    public TBUserInfo setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public long getBirthDay() {
        return birthDay;
    }

    public TBUserInfo setBirthDay(long birthDay) {
        this.birthDay = birthDay;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public TBUserInfo setEmail(String email) {
        this.email = email;
        return this;
    }

    public int getGender() {
        return gender;
    }

    public TBUserInfo setGender(int gender) {
        this.gender = gender;
        return this;
    }

    public int getIsSporter() {
        return isSporter;
    }

    public TBUserInfo setIsSporter(int isSporter) {
        this.isSporter = isSporter;
        return this;
    }

    public String getName() {
        return name;
    }

    public TBUserInfo setName(String name) {
        this.name = name;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public TBUserInfo setHeight(int height) {
        this.height = height;
        return this;
    }

    public float getWeight() {
        return weight;
    }

    public TBUserInfo setWeight(float weight) {
        // new BigDecimal(float) widens the float to a double exactly, and floatValue converts it
        // back, so 72.5f is stored as 72.5f. NaN or an infinite weight makes the BigDecimal
        // constructor throw NumberFormatException.
        BigDecimal weightData = new BigDecimal(weight);
        this.weight = weightData.floatValue();
        return this;
    }

    public String getNation() {
        return nation;
    }

    public TBUserInfo setNation(String nation) {
        this.nation = nation;
        return this;
    }

    public String getLanguage() {
        return language;
    }

    public TBUserInfo setLanguage(String language) {
        this.language = language;
        return this;
    }

    public int getUserCloud() {
        return userCloud;
    }

    public TBUserInfo setUserCloud(int userCloud) {
        this.userCloud = userCloud;
        return this;
    }

    public long getTS() {
        return TS;
    }

    /**
     * The setter stores the value unconverted; the unit of this stamp cannot be seen from this
     * class.
     */
    public TBUserInfo setTS(long TS) {
        this.TS = TS;
        return this;
    }

    public String getLogo() {
        return logo;
    }

    public TBUserInfo setLogo(String logo) {
        this.logo = logo;
        return this;
    }

    public long getLogoTS() {
        return logoTS;
    }

    public TBUserInfo setLogoTS(long logoTS) {
        this.logoTS = logoTS;
        return this;
    }

    public int getActivityLevel() {
        return activityLevel;
    }

    public TBUserInfo setActivityLevel(int activityLevel) {
        this.activityLevel = activityLevel;
        return this;
    }

    public int getIsRememberPassword() {
        return isRememberPassword;
    }

    public TBUserInfo setIsRememberPassword(int isRememberPassword) {
        this.isRememberPassword = isRememberPassword;
        return this;
    }

    public int getAntoLogin() {
        return antoLogin;
    }

    public TBUserInfo setAntoLogin(int antoLogin) {
        this.antoLogin = antoLogin;
        return this;
    }

    public String getLastTime() {
        return lastTime;
    }

    public TBUserInfo setLastTime(String lastTime) {
        this.lastTime = lastTime;
        return this;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public TBUserInfo setTimeZone(String timeZone) {
        this.timeZone = timeZone;
        return this;
    }

    public int getCloudSerialNumber() {
        return cloudSerialNumber;
    }

    public TBUserInfo setCloudSerialNumber(int cloudSerialNumber) {
        this.cloudSerialNumber = cloudSerialNumber;
        return this;
    }

    public String getCloudUserMac() {
        return cloudUserMac;
    }

    /**
     * The setter does not check the format, so any string, including the empty one the constructor
     * sets, is written as given.
     */
    public TBUserInfo setCloudUserMac(String cloudUserMac) {
        this.cloudUserMac = cloudUserMac;
        return this;
    }

    public int getBmr() {
        return bmr;
    }

    public TBUserInfo setBmr(int bmr) {
        this.bmr = bmr;
        return this;
    }

    public int getUserIdx() {
        return userIdx;
    }

    public TBUserInfo setUserIdx(int userIdx) {
        this.userIdx = userIdx;
        return this;
    }

    public String getUserNationChoose() {
        return userNationChoose;
    }

    public TBUserInfo setUserNationChoose(String userNationChoose) {
        this.userNationChoose = userNationChoose;
        return this;
    }

    /**
     * Summary : Save the data to the local Notes : Invoke
     * PreferencesUtils.getInstance().savePreferencesBean("wholeuserdata", userName,
     * this);
     * @see PreferencesUtils#savePreferencesBean(String, String, Object)
     */
    public void save() {
        // The key is read when this is called; a new object holds an empty userName until
        // setUserName runs.
        save(userName);
    }

    /**
     * Summary : Save the data to the local Notes : Invoke
     * PreferencesUtils.getInstance().savePreferencesBean("wholeuserdata", user_name,
     * this);
     * @param user_name
     *            key the data is saved under
     * @see PreferencesUtils#savePreferencesBean(String, String, Object)
     */
    public void save(String user_name) {
        // The group name keeps profile beans apart from the "wholeunitdata" and "wholetokendata"
        // groups, so a reader must use "wholeuserdata" with the same key.
        PreferencesUtils.getInstance().savePreferencesBean("wholeuserdata", user_name, this);
    }

    @Override
    public String toString() {
        // Includes the unmapped firstName and secondName, so the output can show values that a
        // reload from the table would not return.
        return "TBUserInfo{" + "devicePrmid=" + devicePrmid + ", userName='" + userName + '\'' + ", passWord='"
                + passWord + '\'' + ", userId=" + userId + ", birthDay=" + birthDay + ", email='" + email + '\''
                + ", gender=" + gender + ", isSporter=" + isSporter + ", name='" + name + '\'' + ", height=" + height
                + ", weight=" + weight + ", nation='" + nation + '\'' + ", language='" + language + '\''
                + ", userCloud=" + userCloud + ", TS=" + TS + ", logo='" + logo + '\'' + ", logoTS=" + logoTS
                + ", activityLevel=" + activityLevel + ", isRememberPassword=" + isRememberPassword + ", antoLogin="
                + antoLogin + ", lastTime='" + lastTime + '\'' + ", timeZone='" + timeZone + '\''
                + ", cloudSerialNumber=" + cloudSerialNumber + ", cloudUserMac='" + cloudUserMac + '\'' + ", bmr="
                + bmr + ", userIdx=" + userIdx + ", userNationChoose='" + userNationChoose + '\'' + ", isLogOut="
                + isLogOut + ", firstName='" + firstName + '\'' + ", secondName='" + secondName + '\'' + '}';
    }
}
