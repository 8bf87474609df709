/*
 * Answers questions about the signed-in user. It reads the shared profile and unit settings held
 * in AppsDeviceParameters and turns stored codes into HsUnit and BpUnit values, display strings
 * and derived values such as age. Writes go the other way: a weight change is saved to the local
 * user table through UserInfoDao, and postUserInfo then reads that row back and uploads it to the
 * cloud on a background thread. The quote-escaped name from getCurrentUserName is the key for both
 * the table write and the lookup. removeUser clears the local records, the cached bean and the
 * login preference for the current name.
 */
package com.ellelor.main.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ellelor.baseclass.Constants;
import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.cloud.dao.UserNetData;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.cloud.tools.SpManager;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.db.ormlite.ormliteBeanDao.UserInfoDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.bp.em.BpUnit;
import com.ellelor.test.hs.em.HsUnit;
import com.ellelor.utils.Method;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

import java.util.Calendar;
import java.util.List;

/**
 * The type User controller.
 */
public class UserController extends BaseController {
	
	public UserController(Context context) {
		super(context);
	}

	/**
	 * The constant USER_SHARE_EMAIL_SEPORATOR.
	 */
	public static String USER_SHARE_EMAIL_SEPORATOR = ";";
	
	/**
	 * 获取用户国籍.
	 *
	 * @return the user nation
	 */
	public String getUserNation() {
		return AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getNation();
	}
	
	/**
	 * 获取用户性别.
	 *
	 * @return the user gender
	 */
	public int getUserGender() {
		
		return AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getGender();
	}
	
	/**
	 * 获取用户生日.
	 *
	 * @return the user gender birth day
	 */
	public long getUserBirthDay() {
		
		return AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getBirthDay();
	}
	
	/**
	 * 获取用户年龄.
	 *
	 * @return the age
	 */
	public int getAge() {
		Calendar preCal = Calendar.getInstance();
		Calendar curCal = Calendar.getInstance();
		
		preCal.setTimeInMillis(getUserBirthDay() * 1000); // the birthday is kept in seconds
		
		// The year gap drops by one when today's day of year is earlier than the birthday's. Born
		// on day 200 of 1990 and checked on day 150 of 2024, the result is 34 - 1 = 33; on day 200
		// or later it stays 34.
		int age = curCal.get(Calendar.YEAR) - preCal.get(Calendar.YEAR);
		int month = curCal.get(Calendar.DAY_OF_YEAR) - preCal.get(Calendar.DAY_OF_YEAR);
		if (month < 0) {
			age--;
		}
			
		return age;
	}
	
	/**
	 * 获取用户身高.
	 *
	 * @return the height
	 */
	public int getCurrentUserHeight() {
		// 默认身高
		int height = AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getHeight();
		// Zero or a negative stored height falls back to 170, so callers never get a non-positive
		// height.
		if (height <= 0) {
			height = 170;
		}
		return height;
	}
	
	/**
	 * 获取用户体重.
	 *
	 * @return the current user weight
	 */
	public float getCurrentUserWeight() {
		float weight = AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getWeight();
		// Negative weights clamp to 0, while a stored 0 passes through unchanged.
		if (weight < 0) {
			weight = 0;
		}
		
		return weight;
	}
	
	/**
	 * 获取用户名称
	 * @return
	 */
	public String getCurrentUserName() {
		// Each single quote is doubled, so the name a'b comes back as a''b; getCurrentUserInfo,
		// resetCurrentUserWeight and the HS offline-flag key all use this escaped form.
		return AppsDeviceParameters.CurrentUser_Name.replace("'", "''");
	}
	
	/**
	 * 获取用户UserId
	 *
	 * @return the current user id
	 */
	public int getCurrentUserId() {
		return AppsDeviceParameters.CurrentUser_UserID;
	}

	public HsUnit getCurrentUserWeightUnit() {
		// Stored codes 0, 1 and 2 map to KG, LB and ST, and any other code falls back to KG. The
		// code is logged at error level on every call.
		int unit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getWeightUnit();
		LogUtils.e(this, "getCurrentUserWeightUnit():" + unit);
		switch (unit) {
			case 0:
				return HsUnit.KG;
			case 1:
				return HsUnit.LB;
			case 2:
				return HsUnit.ST;
			default:
				break;
		}
		
		return HsUnit.KG;
	}
	
	/**
	 * Uses the same mapping as the no-argument form, but for a code the caller supplies.
	 */
	public HsUnit getCurrentUserWeightUnit(int unitOrder) {
		
		switch (unitOrder) {
			case 0:
				return HsUnit.KG;
			case 1:
				return HsUnit.LB;
			case 2:
				return HsUnit.ST;
			default:
				break;
		}
		
		return HsUnit.KG;
	}
	
	/**
	 * To user weight unit string.
	 *
	 * @param unitName the unit name
	 * @return the int
	 */
	public int getCurrentUserWeightUnit(String unitName) {
		// Maps a label back to an HsUnit ordinal by exact, case-sensitive match, and unknown
		// labels give KG's ordinal. A null label throws NullPointerException, as any switch on a
		// String does.
		switch (unitName) {
		case "lb(s)":
			
			return HsUnit.LB.ordinal();
			
		case "kg":
			
			return HsUnit.KG.ordinal();
			
		case "st":
			
			return HsUnit.ST.ordinal();

		default:
			break;
		}
		
		return HsUnit.KG.ordinal();
	}
	
	public BpUnit getCurrentUserBpUnit() {
		// Code 1 gives KPA; 0 and any other code give MMHG.
		int unit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getBpUnit();
		switch (unit) {
			case 0:
				return BpUnit.MMHG;
			case 1:
				return BpUnit.KPA;
			default:
				break;
		}
		return BpUnit.MMHG;
	}
	
	/**
	 * To user height unit string.
	 *
	 * @param heightUnitName the height unit name
	 * @return the int
	 */
	public int getCurrentUserHeightUnit(String heightUnitName) {
		// "cm" gives 0 and "feet" gives 1, and any other label also gives 0.
		switch (heightUnitName) {
		case "cm":
			
			return 0;

		case "feet":
			
			return 1;

		default:
			break;
		}
		
		return 0;
	}
	
	/**
	 * 获取用户运动等级级别.
	 *
	 * @return the current user action level
	 */
	public int getCurrentUserActionLevel() {
		return AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getActivityLevel();
	}
	
	/**
	 * 获取用户运动等级.
	 *
	 * @return the current user action level string
	 */
	public String getCurrentUserActionLevelString() {
		String actionLevelStr = UIUtils.getString(R.string.user_userinfo_daily_activity_sedentary);
		
		int actionLevel = AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getActivityLevel();
		
		// Levels 3 and 2 pick the very active and active strings; 1 and every other value keep the
		// sedentary string set above.
		switch (actionLevel) {
		case 3:
			
			actionLevelStr = UIUtils.getString(R.string.user_userinfo_daily_activity_very_active);
			break;

		case 2:
			
			actionLevelStr = UIUtils.getString(R.string.user_userinfo_daily_activity_active);
			break;
			 
		case 1:
			
			actionLevelStr = UIUtils.getString(R.string.user_userinfo_daily_activity_sedentary);
			break;
			
		default:
			break;
		}
		
		return actionLevelStr;
	}
	
	/**
	 * If current user is a sportman.
	 *
	 * @return whether the current user is a sportman
	 */
	public boolean isCurrentUserSporter() {
		// The stored flag counts as true only when it equals exactly 1.
		return 1 == AppsDeviceParameters.currentUserBean.getCurrentUserInfo().isSporter;
	}
	
	/**
	 * 获取用户体温单位.
	 *
	 * @return the current user temperature  unit
	 */
	public int getCurrentUserTemperatureUnit() {
		return AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getTempUnit();
	}
	
	/**
	 * 获取用户体温单位.
	 *
	 * @return the current user temperature unit string
	 */
	public String getCurrentUserTemperatureUnitString() {
		String tempUnitStr;
		
		int temperatureUnitInt = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getTempUnit();
		
		// Only code 0 selects Celsius; every other code falls to Fahrenheit.
		switch (temperatureUnitInt) {
		case 0:
			
			// 摄氏度
			tempUnitStr = "\u2103";
			break;

		default:
			
			// 华氏度
			tempUnitStr = "\u2109";
			break;
		}
		
		return tempUnitStr;
	}
	
	/**
	 * There is nothing to prepare, because every getter reads the shared AppsDeviceParameters
	 * state on each call.
	 */
	@Override
	protected void init() {
		
	}
	
	/**
	 * Gets user share email array.
	 *
	 * @return the user share email array
	 */
	public String[] getUserShareEmailArray() {
		String inputText = AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getEmail();
		// A null or empty email gives null rather than an empty array. Otherwise "a@x;b@y" splits
		// into two entries, and String.split drops trailing empty pieces.
		if (null != inputText && !TextUtils.isEmpty(inputText)) {
			
			return inputText.split(USER_SHARE_EMAIL_SEPORATOR);
		}
		
		return null;
	}
	
	/**
	 * 更新用户体重
	 * 若新输入体重与当前体重之差的绝对值小于或等于3公斤，则更新
	 * 
	 * @param weight
	 */
	public void updateCurrentUserWeight(float weight) {
		// The new value is compared with getCurrentUserWeight, which clamps negatives to 0. From
		// 70, a reading of 72.5 (difference 2.5) is saved, while 74 (difference 4) is ignored with
		// no write and no upload.
		float diff = Math.abs(weight - getCurrentUserWeight());
		if (diff <= 3) {
			resetCurrentUserWeight(weight);
		}
	}

	/**
	 * 重置用户体重
	 * 
	 * @param weight
	 */
	public void resetCurrentUserWeight(float weight) {
		// 更新到用户配置项
		new UserInfoDao().updateUserWeight(getCurrentUserName(), weight);

		// The upload reads the row back from the table, so it has to come after the local update
		// above.
		postUserInfo();
	}

	/**
	 * 给服务器发送更新请求
	 */
	public void postUserInfo() {
		// With no network the method returns without uploading, and this code keeps no record to
		// retry later.
		if (!Method.isNetworkConnected(getContext())) {
			return;
		}
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// The row is read on the background thread; if no row matches the current name,
				// nothing is sent.
				TBUserInfo tb = getCurrentUserInfo();
				if (tb == null) {
					return null;
				}
				CommCloudUserV5 cu = new CommCloudUserV5(getContext());
				UserNetData sendData = new UserNetData();
				sendData.setActivityLevel(tb.getActivityLevel());
				sendData.setBirthday(tb.getBirthDay());
				// The stored email fills three roles: the single entry of the email array, the
				// account ID, and the key for looking up the access token.
				sendData.setEmail(new String[] { tb.getEmail() });
				sendData.setGender(tb.getGender());
				sendData.setHeight(tb.getHeight());
				sendData.setID(tb.getUserId());
				sendData.setiHealthID(tb.getEmail());
				sendData.setIsSporter(tb.getIsSporter());
				sendData.setLanguage(tb.getLanguage());
				// The table keeps no last name (LastTime is the last sign-in time), so it goes empty.
				sendData.setLastName("");
				sendData.getLogo().setTS(tb.getLogoTS());
				sendData.getLogo().setData(tb.getLogo());
				sendData.setName(tb.getName());
				sendData.setNation(tb.getNation());
				sendData.setTS(tb.getTS());
				sendData.setUsecloud(tb.getUserCloud());
				sendData.setUserIdx(tb.getUserIdx());
				sendData.setUserNation(tb.getNation());
				sendData.setWeight(tb.getWeight());
				// Any upload failure is only printed, and the caller learns nothing because the
				// task returns no result.
				try {
					cu.uploadUserInfo(sendData.getiHealthID(), SpCloudUtil.getAccessToken(sendData.getiHealthID()), sendData);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

		}.execute();
	}

	/**
	 * 获取用户信息
	 * 
	 * @return
	 */
	public TBUserInfo getCurrentUserInfo() {
		UserInfoDao userInfoDao = new UserInfoDao();
		// When several rows share the name, the first row the query returns is used; a null or
		// empty list gives null.
		List<TBUserInfo> list = userInfoDao.queryUserList(getCurrentUserName());
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}
	
	public static void removeUser() {
		// Clears the verified flag, deletes the stored profile and unit rows, drops the cached
		// bean and blanks the saved current user name. All of these are keyed by the raw
		// CurrentUser_Name without quote doubling, and that field itself is left unchanged here.
		SpManager.getInstance().put(AppsDeviceParameters.CurrentUser_Name, "_USER_IS_VERIFIED", 0);
		UserDataUtils.getDefault().deleteUserInfo(AppsDeviceParameters.CurrentUser_Name);
		UserDataUtils.getDefault().deleteUnit(AppsDeviceParameters.CurrentUser_Name);
		AppsDeviceParameters.currentUserBean.clear(AppsDeviceParameters.CurrentUser_Name);
		PreferencesUtils.getInstance().savePreferenceString(Constants.ISLOGIN, Constants.CURRENT_USERNAME, "");
	}
}
