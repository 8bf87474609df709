/*
 * Mutable record of a stored user profile, exposed through getter and setter pairs: credentials,
 * personal data, body measures, cloud sync values and login preferences. The no-argument
 * constructor gives each private String field an empty string, sets bmr to 1999 and ActivityLevel
 * to 1, and leaves the other numbers at 0. The long constructor copies each argument straight into
 * its field without checks.
 */
package com.ellelor.login.dao;

public class Data_TB_UserInfo {
	/**
	 * UserNation and UserIdx are public with initializers, so code can change them directly as
	 * well as through the accessors at the end of the class.
	 */
	public String UserNation = "";
	public int UserIdx = 0;
	private String UserName;
	private String PassWord;
	private String Email;
	private String Name;
	private String Nation;
	private String Language;
	private String Logo;
	private String LastTime;
	private String TimeZone;
	private String cloudUserMac;
	private int bmr;
	private int ActivityLevel;
	private int  UserId;
	private long BirthDay;
	private int Gender;
	private int IsSporter;
	public Data_TB_UserInfo() {
		// Unset text fields read as empty strings instead of null.
		UserName = new String();
		PassWord = new String();
		Email = new String();
		Name = new String();
		Nation = new String();
		Language = new String();
		Logo = new String();
		LastTime = new String();
		TimeZone = new String();
		cloudUserMac = new String();
		// These defaults apply only to the no-argument constructor; the long constructor takes bmr
		// and activityLevel from its arguments.
		bmr=1999;
		ActivityLevel=1;
	}
	/**
	 * Several parameters are not kept: isSporter and gender are kept, but nothing further is
	 * checked. UserNation and UserIdx are not parameters, so they keep "" and 0.
	 */
	public Data_TB_UserInfo(String userName, String passWord, int userId,
			long birthDay, String email, int gender, int isSporter,
			String name, int height, float weight, String nation,
			String language, int userCloud, long tS, String logo, long logoTS,
			int activityLevel,int isRememberPassword,int antoLogin,String lastTime,String timeZone,int cloudSerialNumber,
			String userMac,int bmr) {
		// super() only runs Object's constructor; the assignments that follow set every field the
		// parameters name.
		super();
		UserName = userName;
		PassWord = passWord;
		UserId = userId;
		BirthDay = birthDay;
		Email = email;
		Gender = gender;
		IsSporter = isSporter;
		Name = name;
		Height = height;
		Weight = weight;
		Nation = nation;
		Language = language;
		UserCloud = userCloud;
		TS = tS;
		Logo = logo;
		LogoTS = logoTS;
		ActivityLevel = activityLevel;
		IsRememberPassword=isRememberPassword;
		AntoLogin=antoLogin;
		LastTime=lastTime;
		TimeZone=timeZone;
		this.cloudSerialNumber=cloudSerialNumber;
		this.cloudUserMac=userMac;
		this.bmr=bmr;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getPassWord() {
		return PassWord;
	}
	public void setPassWord(String passWord) {
		PassWord = passWord;
	}
	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		UserId = userId;
	}
	public long getBirthDay() {
		return BirthDay;
	}
	public void setBirthDay(long birthDay) {
		BirthDay = birthDay;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	
	public int getGender() {
		return Gender;
	}
	public void setGender(int gender) {
		Gender = gender;
	}
	public int getIsSporter() {
		return IsSporter;
	}
	public void setIsSporter(int isSporter) {
		IsSporter = isSporter;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	
	public int getHeight() {
		return Height;
	}
	public void setHeight(int height) {
		Height = height;
	}
	
	public float getWeight() {
		return Weight;
	}
	public void setWeight(float weight) {
		Weight = weight;
	}
	
	public String getNation() {
		return Nation;
	}
	public void setNation(String nation) {
		Nation = nation;
	}
	
	public String getLanguage() {
		return Language;
	}
	public void setLanguage(String language) {
		Language = language;
	}
	
	public int getUserCloud() {
		return UserCloud;
	}
	public void setUserCloud(int userCloud) {
		UserCloud = userCloud;
	}
	
	public long getTS() {
		return TS;
	}
	public void setTS(long tS) {
		TS = tS;
	}
	
	public String getLogo() {
		return Logo;
	}
	public void setLogo(String logo) {
		Logo = logo;
	}
	
	public long getLogoTS() {
		return LogoTS;
	}
	public void setLogoTS(long logoTS) {
		LogoTS = logoTS;
	}
	
	public int getActivityLevel() {
		return ActivityLevel;
	}
	public void setActivityLevel(int activityLevel) {
		ActivityLevel = activityLevel;
	}
	public int getIsRememberPassword() {
		return IsRememberPassword;
	}
	public void setIsRememberPassword(int isRememberPassword) {
		IsRememberPassword = isRememberPassword;
	}
	public int getAntoLogin() {
		return AntoLogin;
	}
	public void setAntoLogin(int antoLogin) {
		AntoLogin = antoLogin;
	}
	public String getLastTime() {
		return LastTime;
	}
	public void setLastTime(String lastTime) {
		LastTime = lastTime;
	}
	public String getTimeZone() {
		return TimeZone;
	}
	public void setTimeZone(String timeZone) {
		TimeZone = timeZone;
	}
	/**
	 * These fields are declared after the constructor and accessors that use them, which Java
	 * allows, since field order does not affect method bodies. Each starts at 0 unless the long
	 * constructor or a setter assigns it.
	 */
	private long TS;
	private long LogoTS;
	private float Weight;
	private int Height;
	private int UserCloud;
	private int IsRememberPassword;
	private int AntoLogin;
	private int cloudSerialNumber;

	/**
	 * cloudSerialNumber is set by the long constructor or by this setter and is otherwise 0.
	 */
	public int getCloudSerialNumber() {
		return cloudSerialNumber;
	}
	public void setCloudSerialNumber(int cloudSerialNumber) {
		this.cloudSerialNumber = cloudSerialNumber;
	}

	public String getCloudUserMac() {
		return cloudUserMac;
	}

	public void setCloudUserMac(String cloudUserMac) {
		this.cloudUserMac = cloudUserMac;
	}
	public int getBmr() {
		return bmr;
	}
	public void setBmr(int bmr) {
		this.bmr = bmr;
	}
	 /**
	  * These accessors read and write the public fields declared at the top of the class.
	  */
	 public String getUserNation() {
		return UserNation;
	}
	public void setUserNation(String UserNation) {
		this.UserNation = UserNation;
	}
	public int getUserIdx() {
		return UserIdx;
	}
	public void setUserIdx(int UserIdx) {
		this.UserIdx = UserIdx;
	}
}
