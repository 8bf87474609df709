/*
 * Serializable holder for registration input, passed between the register screens as the
 * "userDefaultBean" Intent extra. Fields are public with defaults, and the constructor picks units
 * and default height and weight from the device country. Two int overloads turn unit indexes into
 * unit names, and setUserInfoCover copies a stored user record over most fields. toString masks
 * the password, so the bean can be written to the log.
 */
package com.ellelor.login.userregister;

import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.test.hs.em.HsUnit;
import com.ellelor.utils.AdaptationUtils;

import java.io.Serializable;

/**
 * 用于保存用户注册时用户输入数据
 */

public class UserDefaultBean implements Serializable {
    /**
     * Fixed so that a bean serialized into an Intent deserializes to this class on the next
     * screen.
     */
    private static final long serialVersionUID = 4862276568703767404L;

    public String firstname="";
    public String lastname="";
    /**
     * male
     * female
     */
    public int sexIndex=0;
    /**
     * user head photo
     */
    public String photo="";
    /**
     * Kept as a string and defaults to "0"; setUserInfoCover does not change it.
     */
    public String phothTs="0";
    /**
     * Account information
     */
    public String ihealthId="";
    /**
     * toString prints *** in its place, so logging the bean never shows it.
     */
    public String password="";
    /**
     * screen that started the registration flow
     */
    public int fromwhichactivity=0;
    /**
     * weight unit
     */
    public String weight_unit="lb(s)";
    /**
     * height unit
     */
    public String height_unit="feet";
    /**
     * weight
     */
    public String weight="";
    /**
     * height
     */
    public String height="";
    /**
     * birthday
     */
    public long birthday;
    /**
     * mail
     */
    public String mail="";
    /**
     * registerflag
     */
    public int registerflag=0;
    /**
     * nickname
     */
    public String nickName ="";
    /**
     * activity level
     */
    public int actionLevel=1;

    /**
     * Defaults to 2; setUserInfoCover replaces it with the stored record's value.
     */
    public int athlete=2;
    /**
     * Whether to retain login information
     */
    public int isRemember=1;
    /**
     * Whether to automatically log in
     */
    public int autlogin=1;

    public int userId=0;

    public String language="";

    /**
     * RegisterPresenter2 copies this into the shared country code, and RegisterPresenter3 passes
     * it to CountrySet to pick the terms dialog and the newsletter option.
     */
    public String nation="";

    /**
     * Defaults to true; RegisterPresenter3 shows the newsletter option only for European nations.
     */
    public boolean selectNewsLetter=true;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getAutlogin() {
        return autlogin;
    }

    public void setAutlogin(int autlogin) {
        this.autlogin = autlogin;
    }

    public int getIsRemember() {
        return isRemember;
    }

    public void setIsRemember(int isRemember) {
        this.isRemember = isRemember;
    }

    public int getActionLevel() {
        return actionLevel;
    }

    public void setActionLevel(int actionLevel) {
        this.actionLevel = actionLevel;
    }

    public int getAthlete() {
        return athlete;
    }

    public void setAthlete(int athlete) {
        this.athlete = athlete;
    }

    public int getSexIndex() {
        return sexIndex;
    }

    public void setSexIndex(int sexIndex) {
        this.sexIndex = sexIndex;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public int getRegisterflag() {
        return registerflag;
    }

    public void setRegisterflag(int registerflag) {
        this.registerflag = registerflag;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }


    /**
     * According to the country set the default height and weight, imperial units only in US and PR
     */
    public UserDefaultBean(){
        // US and PR change only the weight unit, leaving the field defaults "lb(s)" and "feet";
        // every other country gets "kg" and "cm".
        if(AdaptationUtils.equal2C("US")||AdaptationUtils.equal2C("PR")){
            setWeight_unit("lb(s)");
        }else{
            setWeight_unit("kg");
            setHeight_unit("cm");
        }
        // The units are checked after they are set, so the defaults follow them: US or PR gives
        // "143.3" and "5'7''", and any other country gives "65" and "170".
        if(weight_unit.equals("lb(s)")){
            setWeight("143.3");
        }else  if(weight_unit.equals("kg")){
            setWeight("65");
        }

        if(height_unit.equals("feet")){
            setHeight("5'7''");
        }else if(height_unit.equals("cm")){
            setHeight("170");
        }
    }
    public String getWeight_unit() {
        return weight_unit;
    }

    /**
     * Stores any string as given; the constructor's comparisons only recognize "lb(s)" and "kg".
     */
    public void setWeight_unit(String weight_unit) {
        this.weight_unit = weight_unit;
    }
    public void setWeight_unit(int  weight_unit) {
        // Matches the index against the HsUnit ordinals for LB, KG and ST and stores that unit's
        // name. Any other index leaves the current unit as it is.
        if(weight_unit == HsUnit.LB.ordinal()){
            this.weight_unit = HsUnit.LB.getName();
        }else if(weight_unit == HsUnit.KG.ordinal()){
            this.weight_unit = HsUnit.KG.getName();
        }else if(weight_unit == HsUnit.ST.ordinal()) {
            this.weight_unit = HsUnit.ST.getName();
        }

    }

    public String getHeight_unit() {
        return height_unit;
    }

    public void setHeight_unit(String height_unit) {
        this.height_unit = height_unit;
    }
    public void setHeight_unit(int height_unit) {
        // 0 gives "cm" and any other value, including negatives, gives "feet".
        if(height_unit==0){
            this.height_unit = "cm";
        }else {
            this.height_unit = "feet";
        }
    }
    public int getFromwhichactivity() {
        return fromwhichactivity;
    }

    public void setFromwhichactivity(int fromwhichactivity) {
        this.fromwhichactivity = fromwhichactivity;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIhealthId() {
        return ihealthId;
    }

    public void setIhealthId(String ihealthId) {
        this.ihealthId = ihealthId;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhothTs() {
        return phothTs;
    }

    public void setPhothTs(String phothTs) {
        this.phothTs = phothTs;
    }

    public boolean isSelectNewsLetter() {
        return selectNewsLetter;
    }

    public void setSelectNewsLetter(boolean selectNewsLetter) {
        this.selectNewsLetter = selectNewsLetter;
    }

    @Override
    public String toString() {
        return "UserDefaultBean{" +
                "firstname='" + firstname + '\'' +
                ", lastname='" + lastname + '\'' +
                ", sexIndex=" + sexIndex +
                ", photo='" + photo + '\'' +
                ", phothTs='" + phothTs + '\'' +
                ", ihealthId='" + ihealthId + '\'' +
                ", password='***'" +
                ", fromwhichactivity=" + fromwhichactivity +
                ", weight_unit='" + weight_unit + '\'' +
                ", height_unit='" + height_unit + '\'' +
                ", weight='" + weight + '\'' +
                ", height='" + height + '\'' +
                ", birthday=" + birthday +
                ", mail='" + mail + '\'' +
                ", registerflag=" + registerflag +
                ", nickName='" + nickName + '\'' +
                ", actionLevel=" + actionLevel +
                ", athlete=" + athlete +
                ", isRemember=" + isRemember +
                ", autlogin=" + autlogin +
                ", userId=" + userId +
                ", language='" + language + '\'' +
                ", nation='" + nation + '\'' +
                ", selectNewsLetter=" + selectNewsLetter +
                '}';
    }

    public void setUserInfoCover(TBUserInfo userInfo){
        // Copies the id, mail, password, birthday, body data, gender, names, nation, activity,
        // user id, athlete value, photo and login flags. It leaves the last name, units, photo
        // timestamp, entry code, register flag, language and newsletter choice unchanged.
        ihealthId=userInfo.getUserName();
        mail=userInfo.getEmail();
        password=userInfo.getPassWord();
        birthday=userInfo.getBirthDay();
        // Numeric weight and height become plain strings without unit text, for example 65.0
        // becomes "65.0".
        weight=userInfo.getWeight()+"";
        height=userInfo.getHeight()+"";
        sexIndex=userInfo.getGender();
        nickName=userInfo.getName();
        nation=userInfo.getUserNationChoose();
        actionLevel=userInfo.getActivityLevel();
        userId=userInfo.getUserId();
        athlete=userInfo.getIsSporter();
        firstname=userInfo.getFirstName();
        photo=userInfo.getLogo();
        isRemember=userInfo.getIsRememberPassword();
        autlogin=userInfo.getAntoLogin();

    }

    public void setUserUnitCover(){

    }
}
