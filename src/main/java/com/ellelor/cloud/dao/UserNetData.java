/*
 * Holds one user's profile as public fields, with getters and setters alongside. String fields
 * start empty and Email starts as an empty array, so they are non-null until something assigns
 * null; numeric fields start at zero. The nested Logo keeps the photo with its own timestamp,
 * separate from the profile's TS.
 */
package com.ellelor.cloud.dao;

/**
 * The user's profile as the cloud sends and takes it (user_download, register_with_detail,
 * uploadUserInfo). Field names are the reply's keys.
 */
public class UserNetData {
	public int ID;
	public String iHealthID = "";
	public String Name = "";
	public String FirstName = "";
	public String LastName = "";
	/**
	 * It starts as an empty array, so its length can be read without a null check.
	 */
	public String[] Email = new String[0];
	public int Gender;
	public long Birthday;
	public int Height;
	public float Weight;
	public int IsSporter;
	public int ActivityLevel;
	public String Nation = "";
	public String UserNation = "";
	public String Language = "";
	public int usecloud;
	/**
	 * This time stamp belongs to the profile as a whole; the photo carries its own in logo.TS.
	 */
	public long TS;
	/**
	 * It is created with each object, and getLogo returns this same instance, so the photo is
	 * changed through it.
	 */
	public Logo logo = new Logo();
	public int IsRememberPassword;
	public int AntoLogin;
	public int UserTranfer;
	public int NewsLetter;
	public int UserIdx;

	/** The photo: data is its Base64 text or address, TS the time it was set. */
	public static class Logo {
		/**
		 * It starts empty rather than null, like the profile's string fields.
		 */
		public String data = "";
		public long TS;

		public String getData() { return data; }
		public void setData(String data) { this.data = data; }
		public long getTS() { return TS; }
		public void setTS(long TS) { this.TS = TS; }
	}

	public int getID() { return ID; }
	public void setID(int ID) { this.ID = ID; }
	public String getiHealthID() { return iHealthID; }
	public void setiHealthID(String iHealthID) { this.iHealthID = iHealthID; }
	public String getName() { return Name; }
	public void setName(String name) { Name = name; }
	public String getFirstName() { return FirstName; }
	public void setFirstName(String firstName) { FirstName = firstName; }
	public String getLastName() { return LastName; }
	public void setLastName(String lastName) { LastName = lastName; }
	/**
	 * This returns the array itself, not a copy.
	 */
	public String[] getEmail() { return Email; }
	public void setEmail(String[] email) { Email = email; }
	public int getGender() { return Gender; }
	public void setGender(int gender) { Gender = gender; }
	public long getBirthday() { return Birthday; }
	public void setBirthday(long birthday) { Birthday = birthday; }
	public int getHeight() { return Height; }
	public void setHeight(int height) { Height = height; }
	public float getWeight() { return Weight; }
	public void setWeight(float weight) { Weight = weight; }
	public int getIsSporter() { return IsSporter; }
	public void setIsSporter(int isSporter) { IsSporter = isSporter; }
	public int getActivityLevel() { return ActivityLevel; }
	public void setActivityLevel(int activityLevel) { ActivityLevel = activityLevel; }
	public String getNation() { return Nation; }
	public void setNation(String nation) { Nation = nation; }
	public String getUserNation() { return UserNation; }
	public void setUserNation(String userNation) { UserNation = userNation; }
	public String getLanguage() { return Language; }
	public void setLanguage(String language) { Language = language; }
	public int getUsecloud() { return usecloud; }
	public void setUsecloud(int usecloud) { this.usecloud = usecloud; }
	public long getTS() { return TS; }
	public void setTS(long TS) { this.TS = TS; }
	/**
	 * This returns the live Logo, so setting its data or TS changes this profile.
	 */
	public Logo getLogo() { return logo; }
	public int getIsRememberPassword() { return IsRememberPassword; }
	public void setIsRememberPassword(int isRememberPassword) { IsRememberPassword = isRememberPassword; }
	public int getAntoLogin() { return AntoLogin; }
	public void setAntoLogin(int antoLogin) { AntoLogin = antoLogin; }
	public int getUserTranfer() { return UserTranfer; }
	public void setNewsLetter(int newsLetter) { NewsLetter = newsLetter; }
	public void setUserIdx(int userIdx) { UserIdx = userIdx; }

	@Override
	public String toString() {
		// The text leaves out ID, Email, logo and the login and newsletter settings.
		return "UserNetData{iHealthID=" + iHealthID + ", Name=" + Name + ", Gender=" + Gender + ", Birthday=" + Birthday
				+ ", Height=" + Height + ", Weight=" + Weight + ", Nation=" + Nation + ", UserNation=" + UserNation
				+ ", UserTranfer=" + UserTranfer + "}";
	}
}
