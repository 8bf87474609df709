/*
 * Turns user profile data between three shapes: the locally entered UserDefaultBean, the
 * UserNetData sent to the cloud, and the TBUserInfo, TBUserToken and TBUnit rows kept in the ORM
 * database. A typical path is that coverUserInfo builds the network object, coverUserInfoData
 * turns a network object plus credentials into a stored row, and the setWhole* methods publish the
 * chosen rows into the static fields of AppsDeviceParameters. Guest and default-unit builders
 * supply rows when no server data is used. All shared state lives in AppsDeviceParameters, and one
 * instance is reached through getDefault.
 */
package com.ellelor.login;

import android.util.Log;

import com.ellelor.cloud.dao.UserNetData;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.ormlite.BaseOrmUtils;
import com.ellelor.db.ormlite.ormbean.TBUnit;
import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.db.ormlite.ormbean.TBUserToken;
import com.ellelor.log.LogUtils;
import com.ellelor.login.userregister.UserDefaultBean;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.hs.em.HsUnit;
import com.ellelor.test.hs.utils.HsTools;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.EmailUtils;
import com.ellelor.utils.FileUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.TimeUtil;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

import java.util.Locale;

public class UserCoverData extends BaseOrmUtils {

	private static final String TAG = UserCoverData.class.getSimpleName();

	/**
	 * Copies the bean field by field and normalises units so the server always receives height in
	 * centimetres and weight in kilograms. Height and photo timestamp are parsed from strings, so
	 * a non-numeric value throws NumberFormatException.
	 */
	public UserNetData coverUserInfo(final UserDefaultBean userDefaultBean) {
		Log.i(TAG, "coverUserInfo --->");
		UserNetData mUserNetData = new UserNetData();
		mUserNetData.setID(userDefaultBean.getUserId());
		mUserNetData.setiHealthID(userDefaultBean.getIhealthId());
		mUserNetData.setBirthday(userDefaultBean.getBirthday());
		// 处理email
		String[] email = { "", "", "", "", "", "", "", "", "", "" };
		// A valid address fills slot 0 of a ten-slot array, and an invalid one gives a one-slot
		// array holding "". Either shape has at least one element, which coverUserInfoData relies
		// on when it reads Email[0].
		if (EmailUtils.checkEmail(userDefaultBean.getMail())) {
			email[0] = userDefaultBean.getMail();
			mUserNetData.setEmail(email);
		} else {
			mUserNetData.setEmail(new String[] { "" });
		}
		
		mUserNetData.setGender(userDefaultBean.getSexIndex());
		mUserNetData.setIsSporter(userDefaultBean.getAthlete());
		mUserNetData.setName(userDefaultBean.getNickName());
		mUserNetData.setFirstName(userDefaultBean.getFirstname());
		mUserNetData.setLastName(userDefaultBean.getLastname());

		// Only the exact unit string "feet" is converted. Any other unit is taken as centimetres
		// already and parsed as a whole number.
		if (userDefaultBean.getHeight_unit().equals("feet")) {
			mUserNetData.setHeight((int) Method.getHeightFromFeetToCm(userDefaultBean.getHeight()));
		} else {
			mUserNetData.setHeight(Integer.parseInt(userDefaultBean.getHeight()));
		}

		// "lb(s)" and "st" choose their HsUnit, and every other unit string is treated as
		// kilograms.
		String weightUnit = userDefaultBean.getWeight_unit();
		String Weight = userDefaultBean.getWeight();
		// 将单位都统一成kg
		if (weightUnit.equals("lb(s)")) {
			mUserNetData.setWeight(HsTools.convertWeightToKgUnit(Weight, HsUnit.LB));
		} else if (weightUnit.equals("st")) {
			mUserNetData.setWeight(HsTools.convertWeightToKgUnit(Weight, HsUnit.ST));
		} else {
			mUserNetData.setWeight(HsTools.convertWeightToKgUnit(Weight, HsUnit.KG));
		}
		mUserNetData.setNation(userDefaultBean.getNation());
		mUserNetData.setUserNation(userDefaultBean.getNation());
		mUserNetData.setLanguage(userDefaultBean.getLanguage());
		mUserNetData.setUsecloud(1);
		mUserNetData.setTS(TimeUtil.getTS());
		String photoPath = userDefaultBean.getPhoto();
		LogUtils.i(TAG, "photo_str:" + photoPath);
		// The logo data is set only when the path is non-empty and the Base64 result is non-empty,
		// so a missing or unreadable picture leaves logo.data untouched.
		if (!photoPath.equals("")) {
			String imageStr = FileUtils.getInstance().PicPathToBase64(photoPath);
			LogUtils.i(TAG, ("imageStr:" + imageStr));
			if (!imageStr.equals("")) {
				mUserNetData.logo.data = imageStr;
			}
		}
		// An empty photo timestamp becomes 0. The same TS later names the stored logo file in
		// coverUserInfoData.
		if(userDefaultBean.getPhothTs().equals("")){
			mUserNetData.logo.TS = 0;
		}else{
			mUserNetData.logo.TS = Long.parseLong(userDefaultBean.getPhothTs());
		}
		
		mUserNetData.setActivityLevel(userDefaultBean.getActionLevel());
		mUserNetData.setIsRememberPassword(userDefaultBean.getIsRemember());
		mUserNetData.setAntoLogin(userDefaultBean.getAutlogin());
		// The newsletter flag is encoded as 1 when selected and 2 when not, not as 0 and 1.
		mUserNetData.setNewsLetter(userDefaultBean.isSelectNewsLetter() ? 1 : 2);

		LogUtils.i(TAG, "usernetdata:" + mUserNetData.toString());

		return mUserNetData;
	}

	// Holder for the lazily created singleton
	static class Nested {

		/**
		 * The JVM initialises the holder class only on the first getDefault call, so the instance
		 * is created lazily and exactly once without explicit locking.
		 */
		private static UserCoverData mDefaultInstance = new UserCoverData();
	}

	public static UserCoverData getDefault() {
		return Nested.mDefaultInstance;
	}

	/**
	 * Both tokens are looked up under AppsDeviceParameters.CurrentUser_Name, not under userName.
	 * setWholeUserInfoData should therefore have run for the same user first, or the tokens of
	 * another user are copied.
	 */
	public TBUserToken coverUserToken(String userName) {
		TBUserToken userToken = new TBUserToken();
		userToken.setiHealthID(userName);
		userToken.setAccessToken(SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name));
		userToken.setRefreshToken(SpCloudUtil.getRefreshToken(AppsDeviceParameters.CurrentUser_Name));
		userToken.setRegionHost("https://api.example:443");
		return userToken;
	}
	
	/**
	 * Builds the stored user row from server data plus the local credentials and bound device MAC.
	 * Last-login date and time zone are stamped at call time rather than taken from the server.
	 */
	public TBUserInfo coverUserInfoData(String userName, String passWord, UserNetData userNetData,
			String bindDeviceMac) {
		Log.i(TAG, "usernetdata coverUserInfoData --->");
		TBUserInfo mTBUserInfo = new TBUserInfo();
		mTBUserInfo.setUserName(userName);
		mTBUserInfo.setPassWord(passWord);
		mTBUserInfo.setUserId(userNetData.ID);
		mTBUserInfo.setBirthDay(userNetData.Birthday);
		String[] emailArr = userNetData.Email;
		if (emailArr.length > 0) {
			mTBUserInfo.setEmail(emailArr[0]);
		} else {
			mTBUserInfo.setEmail("");
		}
		mTBUserInfo.setGender(userNetData.Gender);
		mTBUserInfo.setIsSporter(userNetData.IsSporter);
		mTBUserInfo.setName(userNetData.Name);
		mTBUserInfo.setHeight(userNetData.Height);
		Log.i(TAG, "usernetdata before:" + userNetData.Weight);
		mTBUserInfo.setWeight(userNetData.Weight);
		Log.i(TAG, "usernetdata after:" + mTBUserInfo.getWeight());
		mTBUserInfo.setNation(userNetData.Nation);
		mTBUserInfo.setUserNationChoose(userNetData.UserNation);
		mTBUserInfo.setLanguage(userNetData.Language);
		mTBUserInfo.setUserCloud(userNetData.usecloud);
		mTBUserInfo.setTS(userNetData.TS);
		// The logo file name is derived from the logo timestamp, so a TS of 0 gives "0.png".
		mTBUserInfo.setLogo(userNetData.logo.TS + ".png");
		mTBUserInfo.setLogoTS(userNetData.logo.TS);
		// A MAC that StringUtils.isAvailable rejects is stored as "" so the column is never set
		// from an unusable value.
		if (StringUtils.isAvailable(bindDeviceMac)) {
			mTBUserInfo.setCloudUserMac(bindDeviceMac);
		} else {
			mTBUserInfo.setCloudUserMac("");
		}
		mTBUserInfo.setActivityLevel(userNetData.ActivityLevel);
		mTBUserInfo.setIsRememberPassword(userNetData.getIsRememberPassword());
		mTBUserInfo.setAntoLogin(userNetData.getAntoLogin());
		mTBUserInfo.setLastTime(TimeUtil.getDateStr_yyMMdd());
		mTBUserInfo.setTimeZone("" + TimeUtil.getTimeZone());
		LogUtils.i("usernetdata cover userinfo:" + mTBUserInfo.toString());

		return mTBUserInfo;
	}
	
	/**
	 * Returns a fixed offline profile with user ID 0. Only the display name, nation and language
	 * vary, taken from string resources and the device locale. TS is in seconds, matching the
	 * seconds-based division on this line.
	 */
	public TBUserInfo createGuestUserInfo() {
		TBUserInfo mTBUserInfo = new TBUserInfo();
		mTBUserInfo.setUserName("Guest");
		mTBUserInfo.setPassWord("");
		mTBUserInfo.setUserId(0);
		mTBUserInfo.setBirthDay(403804800);
		mTBUserInfo.setEmail("");
		mTBUserInfo.setGender(1);
		mTBUserInfo.setIsSporter(2);
		mTBUserInfo.setName(UIUtils.getString(R.string.guest));
		mTBUserInfo.setHeight(165);
		mTBUserInfo.setWeight(58f);
		Locale local=Locale.getDefault();
		mTBUserInfo.setNation(local.getCountry());
		mTBUserInfo.setLanguage(local.getLanguage());
		
		mTBUserInfo.setUserCloud(1);
		mTBUserInfo.setTS(System.currentTimeMillis()/1000);
		mTBUserInfo.setLogo("");
		mTBUserInfo.setLogoTS(0);
		mTBUserInfo.setActivityLevel(1);
		mTBUserInfo.setIsRememberPassword(1);
		mTBUserInfo.setAntoLogin(1);
		mTBUserInfo.setLastTime(TimeUtil.getDateStr_yyMMdd());
		mTBUserInfo.setTimeZone("" + TimeUtil.getTimeZone());
		return mTBUserInfo;
	}

	/**
	 * Picks measurement units from the device country. All TS fields share one timestamp, so they
	 * compare equal.
	 */
	public TBUnit creatdDefaultUserUnit(String userName) {
		TBUnit mTBUnit = new TBUnit();
		Long ts = TimeUtil.getTS();
		mTBUnit.setUserName(userName);
		mTBUnit.setBpUnit(0);
		mTBUnit.setBpUnitTS(ts);
		mTBUnit.setBgUnit(1);
		mTBUnit.setBgUnitTS(ts);
		mTBUnit.setFoodWeightUnit(1);
		mTBUnit.setFoodWeightUnitTS(ts);
		Locale locale = Locale.getDefault();
		// In the US and CA branch, height and length use unit 1. Weight is 1 for US and 0 for CA,
		// and temperature depends on Method.isUSArea.
		if (locale.getCountry().equals("CA") || locale.getCountry().equals("US")) {
			mTBUnit.setHeightUnit(1);
			mTBUnit.setHeightUnitTS(ts);
			if (locale.getCountry().equals("CA")) {
				mTBUnit.setWeightUnit(0); // 加拿大默认kg
				mTBUnit.setWeightUnitTS(ts);
			} else {
				mTBUnit.setWeightUnit(1); // 美国地区默认lb
				mTBUnit.setWeightUnitTS(ts);
			}
			mTBUnit.setLengthUnit(1);
			mTBUnit.setLengthUnitTS(ts);
			if (Method.isUSArea()== true) { // 华氏度
				mTBUnit.setTempUnit(1);
			} else {
				mTBUnit.setTempUnit(0);
			}
			mTBUnit.setTempUnitTS(ts);
		} else if (locale.getCountry().equals("PR")) {
			mTBUnit.setWeightUnit(1);
			mTBUnit.setWeightUnitTS(ts);
		} else {
			mTBUnit.setHeightUnit(0);
			mTBUnit.setHeightUnitTS(ts);
			mTBUnit.setWeightUnit(0);
			mTBUnit.setWeightUnitTS(ts);
			mTBUnit.setLengthUnit(0);
			mTBUnit.setLengthUnitTS(ts);
			mTBUnit.setTempUnit(0);
			mTBUnit.setTempUnitTS(ts);

		}
		// This override runs after the country branches, so it can reset length to 0 even for US
		// or CA. For example, with country US, length is first set to 1 and then becomes 0 when
		// either check holds.
		if (AdaptationUtils.equal2C("zh")
				|| Method.isLocalUR(UIUtils.getContext())) {
			mTBUnit.setLengthUnit(0);
		}
		return mTBUnit;
	}
	
	/**
	 * Publishes the token as the current user's token. Only the setCurrentUserToken call changes
	 * state.
	 */
	public void setWholeUserTokenData(TBUserToken tbUserToken) {
		AppsDeviceParameters.currentUserBean.setCurrentUserToken(tbUserToken);
		tbUserToken.getAccessToken();
		tbUserToken.getRefreshToken();
		tbUserToken.getRegionHost();
	}

	public void setWholeUserUnitData(TBUnit tbUnit) {
		AppsDeviceParameters.currentUserBean.setCurrentUserUnit(tbUnit);

	}

	/**
	 * Copies the identity fields into the global static parameters before storing the full row.
	 * Code that reads CurrentUser_Name, such as coverUserToken, sees this user only after this
	 * call.
	 */
	public void setWholeUserInfoData(TBUserInfo tbUserInfo) {
		LogUtils.i("navitagionview userinfo  setWholeUserInfoData tostring:" + tbUserInfo.toString());
		AppsDeviceParameters.userID = tbUserInfo.getUserId();
		AppsDeviceParameters.CurrentUser_UserID = tbUserInfo.getUserId();
		AppsDeviceParameters.CurrentUser_Name = tbUserInfo.getUserName();
		AppsDeviceParameters.CurrentUser_Pwd = tbUserInfo.getPassWord();
		AppsDeviceParameters.cloudUserAmMac = tbUserInfo.getCloudUserMac();
		AppsDeviceParameters.daily_activity = tbUserInfo.getActivityLevel();
		AppsDeviceParameters.userID = tbUserInfo.getUserId();
		AppsDeviceParameters.currentUserBean.setCurrentUserInfo(tbUserInfo);
		LogUtils.i("navitagionview userinfo  setWholeUserInfoData AppsDeviceParameters.CurrentUser_Name :"
				+ AppsDeviceParameters.CurrentUser_Name);
	}

}
