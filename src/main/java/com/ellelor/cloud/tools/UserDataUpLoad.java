/*
 * Keeps a per-user retry buffer of profile data and unit settings in two SharedPreferences files,
 * and uploads each to a server host chosen by the user's region. The static upload methods write
 * one entry per user: token, timestamp and Gson JSON, with keys prefixed by the user name, and
 * they add the name to a JSON array stored under "nameArray". The clear methods remove that entry
 * once the server answers 100 for the same timestamp. The background looper methods walk
 * nameArray, rebuild each buffered object and call the private upload method, which buffers again,
 * sends the request and turns the reply into an int code. messageReturn and resultMessage are
 * instance state that each upload call overwrites.
 */
package com.ellelor.cloud.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import com.google.gson.Gson;
import com.ellelor.cloud.dao.UserNetData;
import com.ellelor.cloud.tools.eu.EuropeHttpsPost;
import com.ellelor.cloud.tools.eu.MethodGetOTPand03Cert;
import com.ellelor.crash.httpsPost;
import com.ellelor.db.ormlite.ormbean.TBUnit;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AppIDFactory;
import com.ellelor.utils.Method;
import com.ellelor.utils.UIUtils;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UserDataUpLoad {
	/**
	 * Sent as the "sv" header of sync_unit requests; SV_user_upload plays the same role for
	 * user_upload.
	 */
	public static final String SV_sync_unit = "f62995e6922547e294d11f7218a91383";				//单位同步接口版本
	public static final String SV_user_upload = "cec7c99b534049de90b211ac7f4e90c5";			//用户信息同步接口版本

	/**
	 * Raw reply text of the latest request made by sync_unit or user_upload, or empty before any
	 * request.
	 */
	public String messageReturn = "";							//返回内容
	/**
	 * Parsed ResultMessage of the latest reply that was a JSON object; early returns and replies
	 * that are empty or three characters long leave it unchanged.
	 */
	public int resultMessage = 0;								//ResultMessage

	/**
	 * Buffers userInfo for userName so a looper can retry it later, and does nothing for a null
	 * userInfo. The entry is written only when none exists for the name or the cached TS is older:
	 * with cached TS 1700, an incoming 1800 overwrites it and an incoming 1700 keeps it.
	 */
	public static void userInfoUpLoad (final String userName, String token, final UserNetData userInfo) {
		if(userInfo == null){
			return;
		}
		SharedPreferences sp = UIUtils.getContext().getSharedPreferences("IHUserInfoUploadBuffer", Context.MODE_PRIVATE);
		JSONArray userNameArray = new JSONArray();
		String nameArrayString = sp.getString("nameArray", "");
		// With no list stored yet, the new list holds just this name.
		if(nameArrayString.equals("")){
			userNameArray.put(userName);
		}else{
			try {
				JSONTokener jsonParser = new JSONTokener(nameArrayString);
				// On a parse error the empty array created above is kept, so the list written
				// below holds at most this name.
				userNameArray = (JSONArray)jsonParser.nextValue();            // 此时还未读取任何json文本，直接读取就是一个JSONArray对象。
			} catch (JSONException e) {

			}
			if(!nameArrayString.contains(userName)){
				userNameArray.put(userName);
			}
		}
		if(sp.getString(userName + "userName", "").equals("") ||
				sp.getLong(userName + "userTS", 0) < userInfo.getTS()){			//如果用户名为空，或者后缓存的TS小于传入的ts，则更新这条信息
			// nameArray is rewritten only inside this branch, together with the entry itself.
			Editor edi = sp.edit();
			edi.putString("nameArray", userNameArray.toString());
			edi.putString(userName + "userName", userName);
			edi.putString(userName + "userToken", token);
			edi.putLong(userName + "userTS", userInfo.getTS());
			Gson gson = new Gson();
			String str = gson.toJson(userInfo);
			edi.putString(userName + "userInfo", str);
			// commit() writes synchronously; its boolean result is ignored.
			edi.commit();
		}
	}

	/**
	 * Removes the entry only while it still belongs to userName and its TS equals the uploaded
	 * one, so a newer entry buffered in the meantime survives for the next retry. The name stays
	 * in nameArray, and the looper then skips it because its token is gone.
	 */
	public static void userInfoClear (final String userName, final UserNetData userInfo) {
		if(userInfo == null){
			return;
		}
		SharedPreferences sp = UIUtils.getContext().getSharedPreferences("IHUserInfoUploadBuffer", Context.MODE_PRIVATE);
		if(sp.getString(userName + "userName", "").equals(userName) &&
				sp.getLong(userName + "userTS", 0) == userInfo.getTS()){			//如果用户名符合本次登录的用户名，并且上次上传成功的TS等于本次的TS，则清除这次的缓存
			Editor edi = sp.edit();
			edi.remove(userName + "userName");
			edi.remove(userName + "userToken");
			edi.remove(userName + "userTS");
			edi.remove(userName + "userInfo");
			edi.commit();
		}
	}

	/**
	 * Same buffering as userInfoUpLoad, but for unit settings, in its own preference file, keyed
	 * by a timestamp derived from the unit object.
	 */
	public static void userUnitUpLoad (final String userName, String token, final TBUnit userUnit) {
		if(userUnit == null){
			return;
		}
		SharedPreferences sp = UIUtils.getContext().getSharedPreferences("IHUserUnitUploadBuffer", Context.MODE_PRIVATE);
		JSONArray userNameArray = new JSONArray();
		String nameArrayString = sp.getString("nameArray", "");
		if(nameArrayString.equals("")){
			userNameArray.put(userName);
		}else{
			try {
				JSONTokener jsonParser = new JSONTokener(nameArrayString);
				userNameArray = (JSONArray)jsonParser.nextValue();            // 此时还未读取任何json文本，直接读取就是一个JSONArray对象。
			} catch (JSONException e) {

			}
			if(!nameArrayString.contains(userName)){
				userNameArray.put(userName);
			}
		}
		// Example: blood glucose TS 10, height TS 20 and weight TS 30 give 60; raising any one of
		// them while the others stay fixed yields a larger sum, so the entry gets replaced.
		long ts = userUnit.getBgUnitTS() + userUnit.getHeightUnitTS() + userUnit.getWeightUnitTS();
		if(sp.getString(userName + "userName", "").equals("") ||
				sp.getLong(userName + "userTS", 0) < ts){			//如果用户名为空，或者后缓存的TS小于传入的ts，则更新这条信息
			Editor edi = sp.edit();
			edi.putString("nameArray", userNameArray.toString());
			edi.putString(userName + "userName", userName);
			edi.putString(userName + "userToken", token);
			edi.putLong(userName + "userTS", ts);
			Gson gson = new Gson();
			String str = gson.toJson(userUnit);
			edi.putString(userName + "userUnit", str);
			edi.commit();
		}
	}

	/**
	 * Recomputes the same three-timestamp sum as userUnitUpLoad, so the equality check below
	 * matches what was buffered.
	 */
	public static void userUnitClear (final String userName, final TBUnit userUnit) {
		if(userUnit == null){
			return;
		}
		SharedPreferences sp = UIUtils.getContext().getSharedPreferences("IHUserUnitUploadBuffer", Context.MODE_PRIVATE);
		long ts = userUnit.getBgUnitTS() + userUnit.getHeightUnitTS() + userUnit.getWeightUnitTS();
		if(sp.getString(userName + "userName", "").equals(userName) &&
				sp.getLong(userName + "userTS", 0) == ts){			//如果用户名符合本次登录的用户名，并且上次上传成功的TS等于本次的TS，则清除这次的缓存
			Editor edi = sp.edit();
			edi.remove(userName + "userName");
			edi.remove(userName + "userToken");
			edi.remove(userName + "userTS");
			edi.remove(userName + "userUnit");
			edi.commit();
		}
	}

	/**
	 * Retries every buffered profile one after another on the calling thread, deserializing each
	 * with Gson and passing it to user_upload. An exception is printed and the loop moves on to
	 * the next name.
	 */
	public void startUserInfoBackgroundLooper(){
		Context context = UIUtils.getContext();
		SharedPreferences sp = context.getSharedPreferences("IHUserInfoUploadBuffer", Context.MODE_PRIVATE);
		String nameArrayString = sp.getString("nameArray", "");
		if(nameArrayString.equals("")){
			return;
		}else{
			JSONArray userNameArray = new JSONArray();
			try {
				JSONTokener jsonParser = new JSONTokener(nameArrayString);
				userNameArray = (JSONArray)jsonParser.nextValue();            // 此时还未读取任何json文本，直接读取就是一个JSONArray对象。
			} catch (JSONException e) {
				e.printStackTrace();
			}
			for(int i = 0; i < userNameArray.length(); i++){
				String userName = userNameArray.optString(i);
				String token = sp.getString(userName + "userToken", "");
				// A cleared entry has no token, so names left in the list after a successful
				// upload end up here.
				if(token.equals("")){
					continue;
				}else{
					String userInfoString = sp.getString(userName + "userInfo", "");
					Gson gson = new Gson();
					UserNetData userInfo = gson.fromJson(userInfoString, UserNetData.class);
					try {
						user_upload(userName, token, userInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Same loop as startUserInfoBackgroundLooper, but over the unit buffer, calling sync_unit.
	 */
	public void startUserUnitBackgroundLooper(){
		Context context = UIUtils.getContext();
		SharedPreferences sp = context.getSharedPreferences("IHUserUnitUploadBuffer", Context.MODE_PRIVATE);
		String nameArrayString = sp.getString("nameArray", "");
		if(nameArrayString.equals("")){
			return;
		}else{
			JSONArray userNameArray = new JSONArray();
			try {
				JSONTokener jsonParser = new JSONTokener(nameArrayString);
				userNameArray = (JSONArray)jsonParser.nextValue();            // 此时还未读取任何json文本，直接读取就是一个JSONArray对象。
			} catch (JSONException e) {
				e.printStackTrace();
			}
			for(int i = 0; i < userNameArray.length(); i++){
				String userName = userNameArray.optString(i);
				String token = sp.getString(userName + "userToken", "");
				if(token.equals("")){
					continue;
				}else{
					String unitString = sp.getString(userName + "userUnit", "");
					Gson gson = new Gson();
					TBUnit userUnit = gson.fromJson(unitString, TBUnit.class);
					try {
						sync_unit(userName, token, userUnit);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	//用户单位同步接口
	private int sync_unit (final String userName, String token, final TBUnit userUnit) {
		// Buffering before sending leaves the entry in place for the looper if the request fails.
		// When a looper call passes the same data again, the cached TS is not smaller, so nothing
		// is rewritten.
		userUnitUpLoad(userName, token, userUnit);				//缓存
		// The headers carry app and device identity; the "Token" header stays empty and the user's
		// token travels in "VerifyToken".
		Map<String, String> requestHead = new HashMap<String, String>();
		requestHead.put("sc","YOUR_SC_KEY");
		requestHead.put("sv",SV_sync_unit);
		requestHead.put("AppVersion","AVT3.13.0");
		requestHead.put("AppGuid", getAppID());
		requestHead.put("PhoneOS", Build.VERSION.RELEASE);
		requestHead.put("PhoneName", Build.MODEL);
		requestHead.put("PhoneID", getDeviceID());
		requestHead.put("PhoneLanguage", Locale.getDefault().getLanguage());
		requestHead.put("PhoneRegion", Locale.getDefault().getCountry());
		requestHead.put("QueueNum","1");
		requestHead.put("Token", "");

		JSONObject uploadJsonObject = new JSONObject();
		try {
			// Every value, timestamps included, is sent as a string through the + "" conversion.
			uploadJsonObject.put("BP", userUnit.getBpUnit() + "");
			uploadJsonObject.put("BP_TS", userUnit.getBpUnitTS() + "");
			uploadJsonObject.put("Height", userUnit.getHeightUnit() + "");
			uploadJsonObject.put("Height_TS", userUnit.getHeightUnitTS() + "");
			uploadJsonObject.put("Weight", userUnit.getWeightUnit() + "");
			uploadJsonObject.put("Weight_TS", userUnit.getWeightUnitTS() + "");
			uploadJsonObject.put("FoodWeight", userUnit.getFoodWeightUnit() + "");
			uploadJsonObject.put("FoodWeight_TS", userUnit.getFoodWeightUnitTS() + "");
			uploadJsonObject.put("Temperation", userUnit.getTempUnit() + "");
			uploadJsonObject.put("Temperation_TS", userUnit.getTempUnitTS() + "");
		}catch (JSONException e1) {
			e1.printStackTrace();
		}

		requestHead.put("Un", userName);
		requestHead.put("VerifyToken", token);
		requestHead.put("UploadData", uploadJsonObject.toString());
		// SpCloudUtil picks the host for the user's region; the path is appended to it.
		String url = SpCloudUtil.getRegionHost(userName) + "/userauthapi/sync_unit.htm";
		try {
			// Region flag 2 uses EuropeHttpsPost, while every other flag uses httpsPost.
			if(SpCloudUtil.getRegionFlag(userName) == 2){
				//欧洲区用户需要先确认在线状态，不在线时先上线
				if (SpCloudUtil.isOnline(userName)) {
					//在线直接数据上传
					messageReturn = new EuropeHttpsPost().requireClass(url, requestHead, "UTF-8");
				} else {
					//不在线获取otp在线 并上传数据
					int flag = MethodGetOTPand03Cert.makeUserOnline(userName);
					// Any nonzero result from makeUserOnline makes sync_unit return 999 without
					// sending anything.
					if (flag == 0) {
						//上线成功后 数据上传
						messageReturn = new EuropeHttpsPost().requireClass(url, requestHead, "UTF-8");
					} else {
						return 999;
					}
				}
			}else{
				messageReturn = new httpsPost().requireClass(url, requestHead, "UTF-8");
			}
		}catch (UnknownHostException e) {
			// 101 means unknown host and 102 a timeout; a runtime exception from the request
			// propagates to the caller, where the looper catches it.
			return 101;
		}catch (SocketTimeoutException e2) {
			e2.printStackTrace();
			return 102;
		}

		// Replies are decoded by length. Empty gives 999, exactly three characters are read as a
		// numeric code (for example "101" gives 101), and anything else is parsed as a JSON object
		// whose ResultMessage string becomes the code.
		if(messageReturn.length() == 0){
			return 999;
		}else if(messageReturn.length() == 3){
			return Integer.valueOf(messageReturn);
		}else{
			JSONTokener jsonParser = null;
			try {
				jsonParser = new JSONTokener(messageReturn);
				JSONObject jsonObject = (JSONObject) jsonParser.nextValue();			// 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
				this.resultMessage = Integer.parseInt(jsonObject.getString("ResultMessage"));

				// Only 100 clears the buffer; every other code keeps the entry for another
				// attempt.
				if(this.resultMessage == 100){
					userUnitClear(userName, userUnit);
				}

				return this.resultMessage;
			} catch (JSONException e) {
				e.printStackTrace();
				// Unparseable JSON, or a missing ResultMessage, also yields 999.
				return 999;
			}
		}
	}

	//用户信息同步接口
	private int user_upload (final String userName, String token, final UserNetData userInfo) {
		// The same buffer-first order as sync_unit, so a failed upload stays queued.
		userInfoUpLoad(userName, token, userInfo);				//缓存
		Map<String, String> requestHead = new HashMap<String, String>();
		requestHead.put("sc","YOUR_SC_KEY");
		requestHead.put("sv",SV_user_upload);
		requestHead.put("AppVersion","AVT3.13.0");
		requestHead.put("AppGuid", getAppID());
		requestHead.put("PhoneOS", Build.VERSION.RELEASE);
		requestHead.put("PhoneName", Build.MODEL);
		requestHead.put("PhoneID", getDeviceID());
		requestHead.put("PhoneLanguage", Locale.getDefault().getLanguage());
		requestHead.put("PhoneRegion", Locale.getDefault().getCountry());
		requestHead.put("QueueNum","1");
		requestHead.put("Token", "");

		JSONObject uploadJsonObject = new JSONObject();
		try {
			JSONArray emailArray = new JSONArray();
			// Emails are copied by index, so an empty email array is sent as [].
			for(int i = 0; i < userInfo.getEmail().length; i++){
				emailArray.put(i, userInfo.getEmail()[i]);
			}
			// A failure while filling the logo object is printed, and the remaining fields are
			// still added.
			JSONObject logoJsonObject = new JSONObject();
			try {
				logoJsonObject.put("Data", userInfo.logo.data);
				logoJsonObject.put("TS", userInfo.logo.TS);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			uploadJsonObject.put("ID", userInfo.getID());
			uploadJsonObject.put("Birthday", userInfo.getBirthday());
			uploadJsonObject.put("Email", emailArray);
			uploadJsonObject.put("Gender", userInfo.getGender());
			uploadJsonObject.put("IsSporter", userInfo.getIsSporter());
			uploadJsonObject.put("Name", userInfo.getName());
			uploadJsonObject.put("Height", userInfo.getHeight());
			uploadJsonObject.put("Weight", userInfo.getWeight());
			uploadJsonObject.put("Nation", userInfo.getNation());
			uploadJsonObject.put("Language", userInfo.getLanguage());
			uploadJsonObject.put("usecloud", userInfo.getUsecloud());
			// The TS sent is the current time in seconds, not userInfo's TS, while the clear step
			// still compares against userInfo.getTS().
			uploadJsonObject.put("TS", System.currentTimeMillis() / 1000);
			uploadJsonObject.put("Logo", logoJsonObject);
			uploadJsonObject.put("ActivityLevel", userInfo.getActivityLevel());
			uploadJsonObject.put("TimeZone", Method.getTimeZone());
			uploadJsonObject.put("UserNation", userInfo.getUserNation());
			uploadJsonObject.put("FirstName", userInfo.getFirstName());
			uploadJsonObject.put("LastName", userInfo.getLastName());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		requestHead.put("Un", userName);
		requestHead.put("VerifyToken", token);
		requestHead.put("UploadData", uploadJsonObject.toString());
		String url = SpCloudUtil.getRegionHost(userName) + "/userauthapi/user_upload.htm";

		try {
			if(SpCloudUtil.getRegionFlag(userName) == 2){
				//欧洲区用户需要先确认在线状态，不在线时先上线
				if (SpCloudUtil.isOnline(userName)) {
					//在线直接数据上传
					messageReturn = new EuropeHttpsPost().requireClass(url, requestHead, "UTF-8");
				} else {
					//不在线获取otp在线 并上传数据
					int flag = MethodGetOTPand03Cert.makeUserOnline(userName);
					if (flag == 0) {
						//上线成功后 数据上传
						messageReturn = new EuropeHttpsPost().requireClass(url, requestHead, "UTF-8");
					} else {
						// Unlike sync_unit, this returns makeUserOnline's own nonzero flag as the
						// result code.
						return flag;
					}
				}
			}else{
				messageReturn = new httpsPost().requireClass(url, requestHead, "UTF-8");
			}
		}catch (UnknownHostException e) {
			return 101;
		}catch (SocketTimeoutException e2) {
			e2.printStackTrace();
			return 102;
		}

		if(messageReturn.length() == 0){
			return 999;
		}else if(messageReturn.length() == 3){
			// A three-character reply is treated as a bare result code and is not parsed as JSON.
			return Integer.valueOf(messageReturn);
		}else{
			JSONTokener jsonParser = null;
			try {
				jsonParser = new JSONTokener(messageReturn);
				JSONObject jsonObject = (JSONObject) jsonParser.nextValue();			// 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
				this.resultMessage = Integer.parseInt(jsonObject.getString("ResultMessage"));

				if(this.resultMessage == 100){
					// Clearing compares the TS carried by userInfo, the same value userInfoUpLoad
					// buffered at the start of this call.
					userInfoClear(userName, userInfo);
				}

				return this.resultMessage;
			} catch (JSONException e) {
				e.printStackTrace();
				return 999;
			}
		}
	}

	/**
	 * Builds a fresh AppIDFactory on the application context on each call; getAppID does the same.
	 */
	private String getDeviceID(){
		AppIDFactory factory = new AppIDFactory(UIUtils.getContext());
		return factory.getDeviceID();
	}

	private String getAppID(){
		AppIDFactory factory = new AppIDFactory(UIUtils.getContext());
		return factory.getAppID();
	}

}
