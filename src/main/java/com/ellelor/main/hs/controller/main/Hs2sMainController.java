/*
 * Runs the setup and measuring flow for a connected scale and reacts to the notifications it sends
 * back. Each notification's action string is mapped to a code in handleDeviceNotify and sent to a
 * handler, which often issues the next device request, so setup is a chain: unit set, device info,
 * user list, user create or update, offline history fetch and delete, then selecting the online
 * user. Live weights open the measuring screen, and final results are saved and shown on the
 * result screen. A firmware version check can offer an upgrade that downloads and installs new
 * firmware. Handlers share the current mac, the impedance mode and several one-shot flags.
 */
package com.ellelor.main.hs.controller.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.db.model.hs.Hs2sLivePojo;
import com.ellelor.db.model.hs.Hs2sLiveResultPojo;
import com.ellelor.db.model.hs.Hs2sOfflineResultPojo;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOfflineResult;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.controller.UserController;
import com.ellelor.main.hs.controller.common.HsCommonController;
import com.ellelor.main.hs.controller.common.HsDataController;
import com.ellelor.main.hs.controller.common.HsLocalStore;
import com.ellelor.main.hs.controller.device.Hs2sDeviceController;
import com.ellelor.test.hs.HsMeasureActivity;
import com.ellelor.test.hs.em.HsUnit;
import com.ellelor.test.hs.view.CustomDialog;
import com.ellelor.test.hs.view.HsMainBtDeviceFragment;
import com.ellelor.timeline.ListHs.controller.HsOnlineDataListController;

import prireVel.V2.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The measuring and result screens are opened through the base class context, while dialogs,
 * strings and local settings use mContext.
 */
public class Hs2sMainController extends DeviceMainController {

	private static final String TAG = Hs2sMainController.class.getName();

	/**
	 * Mac for which the measuring screen was opened. Empty means none, and while it is set, live
	 * data from any other mac is ignored. It is cleared once a result screen is started.
	 */
	private String activeMac = "";

	private String mCurrentMac = "";

	/**
	 * Flips on the first live reading of at least 5 and back off after the measuring screen opens,
	 * so every other qualifying reading is skipped.
	 */
	private boolean isFirstLiveData = false;

	/**
	 * Set through enableMeasure. When false, no measuring screen opens and final results are
	 * neither saved nor shown.
	 */
	private boolean isEnableMeasure = true;

	/**
	 * Set only by the public setUnit(int), so the unit-success notification it causes is consumed
	 * without restarting the setup chain.
	 */
	private boolean isOnlyForUnit = false;

	/**
	 * Set by updateUserMessage so that the following create-or-update notification goes straight
	 * to measure instead of fetching offline data.
	 */
	private boolean isUpdateUser = false;

	/**
	 * Either 1 or 0, read from the local "impedance" setting (default true) whenever user data is
	 * sent. It decides which result notification is handled: code 6 when 1, code 5 when 0.
	 */
	private int mImpedance;

	private CustomDialog mChooseDialog;

	private CustomDialog mWarningDialog;

	/**
	 * Identity fields filled from the IDPS data. The latest version comes from the cloud
	 * notification. All of them are needed for the firmware download and upgrade calls.
	 */
	private String mCurrentMode;

	private String mCurrentFVer;

	private String mCurrentHVer;

	private String mLatestFVer;

	private Context mContext;

	private Hs2sDeviceController deviceController;

	private HsCommonController commonController;

	private HsDataController hsDataController;

	private UserController userController;

	private HsLiveResultDao resultDao;

	private HsOnlineDataListController hsOnlineDataListController;

	public Hs2sMainController(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Creates the helper controllers and the result DAO. Every handler depends on them, so this
	 * must run before any notification arrives.
	 */
	@Override
	protected void init() {
		commonController = new HsCommonController(getContext());
		hsDataController = new HsDataController(getContext());
		userController = new UserController(getContext());
		deviceController = new Hs2sDeviceController(getContext());
		resultDao = new HsLiveResultDao();
	}

	/**
	 * Reads the IDPS data synchronously. handleIDPS then replaces mCurrentMac with the reported
	 * serial number and starts the setup chain by setting the unit.
	 */
	@Override
	public void initDevice(String mac) {
		this.mCurrentMac = mac;

		String data = deviceController.getIDPS(mac);
		handleIDPS(data);
	}

	/**
	 * The current user id is formatted on every call and passed to the offline handler. Every
	 * handler receives mCurrentMac rather than the raw notification mac.
	 */
	@Override
	public void handleDeviceNotify(DeviceNotify deviceNotify) {

		if (deviceNotify == null) {
			return;
		}

		String mac = deviceNotify.getMac();
		String message = deviceNotify.getMessage();
		String type = deviceNotify.getDeviceType();
		int code = -1;
		String keyId = formatUserId(userController.getCurrentUserId());
		// Only a 12-character mac replaces the stored one. Otherwise handlers keep using the
		// previous mCurrentMac.
		if (mac != null && mac.length() == 12) {
			mCurrentMac = mac;
		}

		String action = deviceNotify.getAction();

		switch (action) {
		case "action_set_unit_success":
			code = 0;
			break;
		case "action_get_device_info":
			code = 1;
			break;
		case "action_get_user_info":
			code = 2;
			break;
		case "action_create_or_update_user_info":
			code = 3;
			break;
		case "action_online_real_time_weight":
			code = 4;
			break;
		case "action_online_result":
			code = 5;
			break;
		case "action_body_fat_result":
			code = 6;
			break;
		case "action_history_data":
			code = 7;
			break;
		case "action_delete_history_data":
			code = 8;
			break;
		case "action.device.cloud.firmware_version":
			code = 9;
			break;
		case "action.up.download.completed":
			code = 10;
			break;
		case "action.up.stop.download":
			code = 11;
			break;
		case "action.device.start.up":
			code = 12;
			break;
		case "action.up.device.stop.up":
			code = 13;
			break;
		case "action.up.device.finish.up":
			code = 14;
			break;
		// An unknown action leaves code at -1, so no case in the second switch matches and nothing
		// is handled.
		default:
			break;
		}

		switch (code) {
		case 0:
			handleUnit(mCurrentMac);
			break;
		case 1:
			handleDeviceInfo(mCurrentMac, message);
			break;
		case 2:
			handleUserInfo(mCurrentMac, message);
			break;
		case 3:
			handleCreateUserInfo(mCurrentMac, message);
			break;
		case 4:
			handleMeasuring(mCurrentMac, message);
			break;
		case 5:
			// Exactly one of the two result paths runs, depending on the impedance mode chosen
			// when the user data was last sent.
			if (mImpedance == 0) {
				handleMeasuredOnlyWeight(mCurrentMac, message);
			}
			break;
		case 6:
			if (mImpedance == 1) {
				handleMeasured(mCurrentMac, message);
			}
			break;
		case 7:
			handleOfflineData(message, mCurrentMac, type, keyId);
			break;
		case 8:
			handleDeleteOffline(mCurrentMac);
			break;
		case 9:
			handleCloudFirmware(mCurrentMac, message);
			break;
		case 10:
			handleDownloadCompleted(mCurrentMac, message);
			break;
		case 11:
			handleDownloadStop(message);
			break;
		case 12:
			handleStartUp(message);
			break;
		case 13:
			handleStopUp(message);
			break;
		case 14:
			handleFinishUp(message);
			break;
		}
	}

	@Override
	public void closeConnect(String mac) {
		deviceController.disconnect(mac);
	}

	/**
	 * Left-pads the decimal id with zeros to 16 characters. For example, 42 becomes fourteen zeros
	 * followed by "42".
	 */
	private static String formatUserId(int length) {
		String temp = String.valueOf(length);
		int size = temp.length();
		String result = "";
		for (int i = 0; i < 16 - size; i++) {
			result += "0";
		}
		result += temp;
		return result;
	}

	public String getCurrentMac() {
		return mCurrentMac;
	}

	/**
	 * Maps the UI unit index 0, 1, 2 to device codes 1, 2, 3. Any other index sends 1.
	 */
	public void setUnit(int unit) {
		isOnlyForUnit = true;
		int value = 1;
		switch (unit) {
		case 0:// kg
			value = 1;
			break;
		case 1:// lb
			value = 2;
			break;
		case 2:// st
			value = 3;
			break;
		}
		deviceController.setUnit(mCurrentMac, value);
	}

	/**
	 * Uses the same code mapping from the user's stored unit, with 1 for any other unit. Because
	 * isOnlyForUnit is left unset, the success notification continues the chain with
	 * getDeviceInfo.
	 */
	private void setUnit(String mac) {
		HsUnit hsUnit = userController.getCurrentUserWeightUnit();
		int unit = 1;
		if (hsUnit.equals(HsUnit.KG)) {
			unit = 1;
		} else if (hsUnit.equals(HsUnit.LB)) {
			unit = 2;
		} else if (hsUnit.equals(HsUnit.ST)) {
			unit = 3;
		}
		deviceController.setUnit(mac, unit);
	}

	private void handleUnit(String mac) {
		if (isOnlyForUnit) {
			isOnlyForUnit = false;
		} else {
			deviceController.getDeviceInfo(mac);
		}

	}

	/**
	 * Gender 0 becomes sex 1, gender 2 becomes sex 0, and other values pass through unchanged.
	 * athl is 1 only for sex 0, so gender 2 gives athl 1 and genders 0 and 1 give athl 0. The
	 * create-or-update notification then reaches handleCreateUserInfo.
	 */
	private void setUserMessage(String mac) {
		String keyid = formatUserId(userController.getCurrentUserId());
		float weight = userController.getCurrentUserWeight();
		int sex = userController.getUserGender();

		if (userController.getUserGender() == 0) {
			sex = 1;
		} else if (userController.getUserGender() == 2) {
			sex = 0;
		}

		int age = userController.getAge();
		int height = userController.getCurrentUserHeight();

		int athl = (sex == 0) ? 1 : 0;

		boolean isImpedance = HsLocalStore.getBool(mContext, "impedance", true);
		if (isImpedance) {
			mImpedance = 1;
		} else {
			mImpedance = 0;
		}
		
		int isAthletic = (userController.isCurrentUserSporter()) ? 1 : 0;

		deviceController.createOrUpdateUserInfo(mac, keyid, weight, athl, age,
				height, mImpedance, isAthletic);
	}

	public void setUserMessage() {
		setUserMessage(mCurrentMac);
	}

	/**
	 * Sends the same profile as setUserMessage, but sets isUpdateUser first so the reply leads to
	 * measure.
	 */
	public void updateUserMessage(String mac) {
		isUpdateUser = true;
		String keyid = formatUserId(userController.getCurrentUserId());
		float weight = userController.getCurrentUserWeight();
		int sex = userController.getUserGender();

		if (userController.getUserGender() == 0) {
			sex = 1;
		} else if (userController.getUserGender() == 2) {
			sex = 0;
		}

		int age = userController.getAge();
		int height = userController.getCurrentUserHeight();

		int athl = (sex == 0) ? 1 : 0;

		boolean isImpedance = HsLocalStore.getBool(mContext, "impedance", true);
		if (isImpedance) {
			mImpedance = 1;
		} else {
			mImpedance = 0;
		}
		
		int isAthletic = (userController.isCurrentUserSporter()) ? 1 : 0;

		deviceController.createOrUpdateUserInfo(mac, keyid, weight, athl, age,
				height, mImpedance, isAthletic);
	}

	public void deleteUser() {
		String temp = formatUserId(userController.getCurrentUserId());
		deviceController.deleteUserInfo(mCurrentMac, temp);
	}

	/**
	 * Looks for a user already stored on the scale whose weight is within 6 of the current user's
	 * weight, inclusive. With 70 stored locally, 75.5 matches (range 64 to 76) and opens the
	 * choice dialog, while 77 does not. If nothing matches, the current user is written to the
	 * scale. A JSON error stops the check without writing anything.
	 */
	private void checkUserMessage(String mac, JSONArray userInfoArray) {
		float temp = userController.getCurrentUserWeight();
		try {
			for (int i = 0; i < userInfoArray.length(); i++) {
				JSONObject json = (JSONObject) userInfoArray.get(i);
				float weight = Float.valueOf(json.getString("weight"));
				if (weight <= (temp + 6) && weight >= (temp - 6)) {
					chooseDialog(mContext.getString(R.string.hs2s_same_weight));
					return;
				}
			}
			setUserMessage(mac);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the same values as setUserMessage, but sends adc, the inverse of athl. For example,
	 * gender 2 gives sex 0, athl 1 and adc 0. The impedance mode is refreshed here as well.
	 */
	public void measure(String mac) {
		String keyid = formatUserId(userController.getCurrentUserId());
		float weight = userController.getCurrentUserWeight();
		int sex = userController.getUserGender();

		if (userController.getUserGender() == 0) {
			sex = 1;
		} else if (userController.getUserGender() == 2) {
			sex = 0;
		}

		int age = userController.getAge();
		int height = userController.getCurrentUserHeight();

		int athl = (sex == 0) ? 1 : 0;

		int sportor = (userController.isCurrentUserSporter()) ? 1 : 0;

		int adc = (athl == 1) ? 0 : 1; 

		boolean isImpedance = HsLocalStore.getBool(mContext, "impedance", true);
		if (isImpedance) {
			mImpedance = 1;
		} else {
			mImpedance = 0;
		}

		deviceController.specifyOnlineUsers(mac, keyid, weight, adc, age,
				height, mImpedance, sportor);
	}


	public void measure() {
		measure(mCurrentMac);
	}

	public void enableMeasure(boolean enable) {
		this.isEnableMeasure = enable;
	}

	/**
	 * With no users on the scale, the current user is written directly. Otherwise the user list is
	 * requested, and its reply reaches handleUserInfo.
	 */
	private void handleDeviceInfo(String mac, String message) {
		try {
			JSONObject object = new JSONObject(message);
			int count = object.getInt("user_count");
			if (count == 0) {
				setUserMessage(mac);
			} else {
				deviceController.getUserInfo(mac);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * If the current id is already on the scale, its profile is re-sent. Otherwise, when 8 or more
	 * users are stored, a warning is shown and measuring starts without storing the user. With
	 * fewer, the weight check runs first.
	 */
	private void handleUserInfo(String mac, String message) {
		LogUtils.i(TAG, message);
		try {
			JSONObject object = new JSONObject(message);
			int count = object.getInt("user_info_count");
			JSONArray userInfoArray = object.getJSONArray("user_info_array");
			String keyid = formatUserId(userController.getCurrentUserId());
			for (int i = 0; i < userInfoArray.length(); i++) {
				JSONObject json = (JSONObject) userInfoArray.get(i);
				String id = json.getString("user_id");
				LogUtils.i(TAG, "currentId -> " + keyid + " id -> " + id);
				if (keyid.equals(id)) {
					setUserMessage(mac);
					return;
				}
			}
			if (count >= 8) {
				warningDialog(mContext.getString(R.string.hs2s_full));
				measure(mac);
			} else {
				checkUserMessage(mac, userInfoArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A TypeToken is needed so Gson can rebuild the generic list. Records are saved as anonymous
	 * data and then converted to user data.
	 */
	private void handleOfflineData(String message, String mac, String type,
			String keyId) {
		Gson gson = new Gson();
		java.lang.reflect.Type new_type = new TypeToken<List<Hs2sOfflineResultPojo>>() {
		}.getType();
		List<Hs2sOfflineResultPojo> list = gson.fromJson(message, new_type);

		if (list != null && list.size() != 0) {
			//write offline data
			List<TBHsOfflineResult> results = hsDataController
					.saveHs2sAnonymousDataFromDevice(list,mac,type);

			//offline data convert to user data
			hsDataController.anonymousDataCovertToUserData(results);
		}

		// The delete is requested even when the list is empty or null, so the chain always moves
		// on to handleDeleteOffline and measure.
		deviceController.deleteOfflineData(mac, keyId);
	}

	private void handleDeleteOffline(String mac) {
		measure(mCurrentMac);
	}

	private void handleCreateUserInfo(String mac , String message){
		String name = formatUserId(userController.getCurrentUserId());
		if(isUpdateUser){
			isUpdateUser = false;
			measure(mac);
		}else{
			deviceController.getOfflineData(mac, name);
		}
	}
	
	/**
	 * A reading is dropped if another mac owns the measuring screen, if the controller is not
	 * active, if parsing gives null, or if the weight is under 5.
	 */
	private void handleMeasuring(String mac, String message) {
		if (!TextUtils.isEmpty(activeMac)
				&& !activeMac.equalsIgnoreCase(mac)) {
			return;
		}

		if (!isActive()) {
			return;
		}
		Gson gson = new Gson();
		Hs2sLivePojo livePojo = gson.fromJson(message, Hs2sLivePojo.class);
		if (livePojo == null) {
			return;
		}

		float weight = livePojo.getWeight();
		if (weight < 5) {
			return;
		}

		// the first live value is skipped
		if (!isFirstLiveData) {
			isFirstLiveData = true;
			return;
		}

		// This runs after the skip flag is set, so while measuring is disabled isFirstLiveData
		// stays true. The next qualifying reading after enabling then opens the screen.
		if (!isEnableMeasure) {
			return;
		}

		activeMac = mac;
		Intent intent = new Intent(getContext(), HsMeasureActivity.class);
		intent.putExtra("device_mac", mac);
		getContext().startActivity(intent);
		// Resets the skip flag so the next measuring session again ignores its first qualifying
		// reading.
		isFirstLiveData = false;
	}

	/**
	 * The result object sits under "data_body_fat_result". Readings under 5 are dropped before
	 * saving.
	 */
	private void handleMeasured(String mac, String message) {

		if (!isEnableMeasure) {
			return;
		}

		try {
			JSONObject object = new JSONObject(message);
			JSONObject data = object.getJSONObject("data_body_fat_result");

			if (!TextUtils.isEmpty(message)) {

				String response = data.toString();

				Gson gson = new Gson();
				Hs2sLiveResultPojo livePojo = gson.fromJson(response, Hs2sLiveResultPojo.class);

				if (livePojo == null) {
					return;
				}

				float weight = livePojo.getWeight();
				if (weight < 5) {
					return;
				}

				TBHsOnlineResult hsOnlineResult = hsDataController
						.saveHs2sLiveResultData(mCurrentMac, "HS2S", livePojo);

				LogUtils.i(TAG, "" + (hsOnlineResult != null ? hsOnlineResult.weightValue : null));

				// The two branches exclude each other through isWorking. When not working, the
				// result screen opens only if the measuring screen was opened for this same mac.
				if (isWorking() && isActive() && hsOnlineResult != null) {
					String phoneId = hsOnlineResult.getPhoneDataID();
					// Fetches the user's latest earlier result by name, measure time and phone
					// data id, and passes it to the result screen with the new one.
					TBHsOnlineResult lastResult = resultDao
							.selectLatestResult(
									userController.getCurrentUserName(),
									hsOnlineResult.getMeasureTime(), phoneId);

					hsDataController.startResultActivity(hsOnlineResult,
							lastResult, "measure");
					activeMac = "";
				}

				if (!isWorking() && isActive() && hsOnlineResult != null
						&& activeMac.equals(mCurrentMac)) {

					String phoneId = hsOnlineResult.getPhoneDataID();
					TBHsOnlineResult lastResult = resultDao
							.selectLatestResult(
									userController.getCurrentUserName(),
									hsOnlineResult.getMeasureTime(), phoneId);
					hsDataController.startResultActivity(hsOnlineResult,
							lastResult, "measure");

					activeMac = "";
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as handleMeasured, except the message itself is the result object with no wrapper
	 * key.
	 */
	private void handleMeasuredOnlyWeight(String mac, String message) {

		if (!isEnableMeasure) {
			return;
		}

		if (!TextUtils.isEmpty(message)) {

			Gson gson = new Gson();
			Hs2sLiveResultPojo livePojo = gson.fromJson(message,
					Hs2sLiveResultPojo.class);

			if (livePojo == null) {
				return;
			}

			float weight = livePojo.getWeight();
			if (weight < 5) {
				return;
			}

			TBHsOnlineResult hsOnlineResult = hsDataController
					.saveHs2sLiveResultData(mCurrentMac, "HS2S", livePojo);
			if (isWorking() && isActive() && hsOnlineResult != null) {
				String phoneId = hsOnlineResult.getPhoneDataID();
				TBHsOnlineResult lastResult = resultDao.selectLatestResult(
						userController.getCurrentUserName(),
						hsOnlineResult.getMeasureTime(), phoneId);
				
				hsDataController.startResultActivity(hsOnlineResult,
						lastResult, "measure");
				activeMac = "";
			}

			if (!isWorking() && isActive() && hsOnlineResult != null
					&& activeMac.equals(mCurrentMac)) {
				String phoneId = hsOnlineResult.getPhoneDataID();
				TBHsOnlineResult lastResult = resultDao.selectLatestResult(
						userController.getCurrentUserName(),
						hsOnlineResult.getMeasureTime(), phoneId);
				hsDataController.startResultActivity(hsOnlineResult,
						lastResult, "measure");
			
				activeMac = "";
			}
		}
	}

	/**
	 * A missing key throws before setUnit, so the setup chain does not start.
	 */
	private void handleIDPS(String message) {
		try {
			JSONObject object = new JSONObject(message);
			mCurrentMode = object.getString("modenumber");
			mCurrentFVer = object.getString("firmwareversion");
			mCurrentHVer = object.getString("hardwareversion");
			mCurrentMac = object.getString("serialnumber");

			setUnit(mCurrentMac);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only a strictly newer cloud version (flag 1) offers the upgrade. Every other outcome
	 * continues setup with setUnit.
	 */
	private void handleCloudFirmware(String mac, String message) {
		try {
			JSONObject object = new JSONObject(message);
			mLatestFVer = object.getString("up.device.cloud.firmware.version");
			int flag = compareVersion(mLatestFVer, mCurrentFVer);
			if (flag == 1) {
				//new firmware
				upgradeDialog(mContext.getString(R.string.upgrade_now),
						mContext.getString(R.string.Upgrade_confirm));
			} else {
				// no new firmware
				setUnit(mac);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The downloaded file's code is combined with the stored model, hardware version and latest
	 * firmware version to start the upgrade.
	 */
	private void handleDownloadCompleted(String mac, String message) {
		try {
			JSONObject object = new JSONObject(message);
			String code = object.getString("file.code");
			deviceController.startUgrade(mac, mCurrentMode, mCurrentHVer,
					mLatestFVer, code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void handleDownloadStop(String message) {
		LogUtils.i(TAG, message);
	}

	private void handleStartUp(String message) {
		LogUtils.i(TAG, message);
	}

	/**
	 * Stopping and finishing an upgrade both post the same "upgraded" event.
	 */
	private void handleStopUp(String message) {
		EventBus.getDefault().post(
				new HsMainBtDeviceFragment.MessageEvent("upgraded",""));
	}

	private void handleFinishUp(String message) {
		EventBus.getDefault().post(
				new HsMainBtDeviceFragment.MessageEvent("upgraded",""));
	}


	/**
	 * Compares the versions part by part as integers and returns at the first difference. "1.2.10"
	 * against "1.2.9" gives 1 because 10 > 9. "1.3.1" against "1.3" gives 1 because the current
	 * version runs out of parts. "1.3" against "1.3.1" and equal versions give 2.
	 */
	private int compareVersion(String version, String version2) {
		// 返回值 0：不需要更新 1：需要更新 2：不需要更新 3：不需要更新
		if (version != null && version2 != null) {
			String[] newVersion = version.split("\\.");
			String[] currentVersion = version2.split("\\.");
			if (newVersion.length > 0 && currentVersion.length > 0) {
				for (int i = 0; i < newVersion.length; i++) {
					int newVer = 0;
					int oldVer = 0;
					if (i >= currentVersion.length) {
						return 1;
					}
					newVer = Integer.valueOf(newVersion[i]);
					oldVer = Integer.valueOf(currentVersion[i]);
					if (newVer > oldVer) {
						return 1;
					} else if (newVer < oldVer) {
						return 2;
					}
				}
				return 2;
			} else {
				return 3;
			}
		} else {
			return 0;
		}
	}

	/**
	 * This dialog shares mChooseDialog with chooseDialog, so an open choice dialog is dismissed
	 * first. The lambdas dismiss whatever the field holds when they are clicked.
	 */
	private void upgradeDialog(String title, String message) {
		if (mChooseDialog != null && mChooseDialog.isShowing()) {
			mChooseDialog.dismiss();
		}

		mChooseDialog = new CustomDialog(mContext);
		mChooseDialog
				.setTitle(title)
				.setDescription(message)
				.setNegativeButton(mContext.getString(R.string.upgrade_later),
						v -> {
							// Choosing later continues the setup chain that the firmware check
							// paused.
							setUnit(mCurrentMac);
							mChooseDialog.dismiss();
						})
				.setPositiveButton(mContext.getString(R.string.upgrade_now),
						v -> {
							EventBus.getDefault().post(
									new HsMainBtDeviceFragment.MessageEvent("upgrading",""));

							// The download-completed notification later calls
							// handleDownloadCompleted, which starts the upgrade.
							deviceController.downloadFile(mCurrentMode,
									mCurrentHVer, mLatestFVer);
							mChooseDialog.dismiss();
						}).show();
	}

	private void warningDialog(String message) {
		if (mWarningDialog != null && mWarningDialog.isShowing()) {
			mWarningDialog.dismiss();
		}

		mWarningDialog = new CustomDialog(mContext);
		mWarningDialog
				.setDescription(message)
				.setPositiveButton(mContext.getString(R.string.ok),
						v -> mWarningDialog.dismiss()).show();
	}

	/**
	 * "No" selects the user for measuring without storing them on the scale. "Yes" writes the
	 * current user to the scale despite the similar weight.
	 */
	private void chooseDialog(String message) {
		if (mChooseDialog != null && mChooseDialog.isShowing()) {
			mChooseDialog.dismiss();
		}

		mChooseDialog = new CustomDialog(mContext);
		mChooseDialog
				.setDescription(message)
				.setNegativeButton(
						mContext.getString(R.string.user_userinfo_no),
						v -> {
							measure();
							mChooseDialog.dismiss();
						})
				.setPositiveButton(mContext.getString(R.string.yes),
						v -> {
							setUserMessage();
							mChooseDialog.dismiss();
						}).show();
	}
}
