/*
 * Fetches the signed-in user's bound device MAC and profile from the cloud on a background thread,
 * then stores the profile locally. The MAC search runs first in its own try block, so its failure
 * leaves mUserAmMac empty without stopping the profile step. That step may request an OTP for
 * listed nations, fetches the avatar, records the name mapping in preferences, replaces
 * CurrentUser_Name with the downloaded ID and, on result code 100, saves the user with the MAC to
 * the database.
 */
package com.ellelor.background.timer;

import android.content.Context;
import android.text.TextUtils;

import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.tools.CommCloudAMV5;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.cloud.tools.eu.MethodGetOTPand03Cert;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.FileUtils;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.ThreadManager;

public class DownloadUserInfo {
	private final static String TAG = "DownloadUserInfo";
	
	private Context mContext;
	private CommCloudUserV5 mCommUser;
	private CommCloudAMV5 mCommAM;
	/**
	 * Empty until a MAC search succeeds; it is passed as-is to the database save, so a failed
	 * search stores an empty MAC.
	 */
	String mUserAmMac;
	
	public DownloadUserInfo(Context content) {
		
		mContext = content;
		
		mCommUser = new CommCloudUserV5(mContext);
		mCommAM = new CommCloudAMV5(mContext);
		mUserAmMac = "";
		
	}

	public void getUserInfoFormCloud() {
		ThreadManager.getCachedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					LogUtils.i(TAG, "下载用户AM绑定MAC信息开始" + " TS = " + System.currentTimeMillis());
					// 下载用户AM绑定MAC信息
					int result = mCommAM.amsearch(AppsDeviceParameters.CurrentUser_Name, SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name));
					// 100 is the success code for both cloud calls in this task.
					boolean isSuc = (result == 100) ? true : false;
					if (isSuc) {
						LogUtils.i(TAG, "下载用户AM绑定MAC信息成功" + " TS = " + System.currentTimeMillis());
						LogUtils.i(TAG, "下载用户 : " + mCommAM.amsearch_return.iHealthID + " AM绑定MAC信息" + " = " + mCommAM.amsearch_return.mac[0]);
						// Only the first MAC of the returned array is kept, both here and in the
						// global parameter.
						mUserAmMac = mCommAM.amsearch_return.mac[0];
						
						AppsDeviceParameters.cloudUserAmMac = mCommAM.amsearch_return.mac[0];
					} else {
						LogUtils.e(TAG, "从云上获得绑定的AM的MAC信息失败" + " TS = " + System.currentTimeMillis());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				try {
					LogUtils.i(TAG, "下载用户信息开始"+ " TS = " + System.currentTimeMillis());
					int result = mCommUser.user_download(AppsDeviceParameters.CurrentUser_Name, SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name));
					
					LogUtils.i(TAG, "下载用户信息结束"+ " TS = " + result);
					// These reads of userDa happen before result is checked, so after a failed
					// download they use whatever userDa holds, and a null field throws into the
					// catch below.
					String pathPhoto = mCommUser.userDa.logo.data;
					
					LogUtils.i(TAG, "my height:" + mCommUser.userDa.Height);

                    LogUtils.i("下载用户信息的图片:" + pathPhoto + "-mCommUser.userDa.getUserNation():" + mCommUser.userDa.getUserNation());
					LogUtils.i("下载用户信息:" + mCommUser.userDa.toString());

					// usernation为EU中的一个就获取otp和cert
					for (String str : Constants.euItem) {
						if (mCommUser.userDa.getUserNation().equals(str.trim())) {
							LogUtils.i(TAG, "发现usernation是欧洲地区 str.trim() = " + str.trim());
							MethodGetOTPand03Cert.getOTP(true);
						}
					}

					if (TextUtils.isEmpty(pathPhoto)) {
						LogUtils.i("下载用户信息的图片 地址is null");
					} else {
						LogUtils.i("下载用户信息的图片 地址not null");
						FileUtils.getInstance().getNetWorkPicture(mCommUser.userDa.logo.data, mCommUser.userDa.logo.TS + "");
					}

					// These two writes pair the downloaded ID with CurrentUser_Name_Temp in both
					// directions, using the lowercased ID in the file names; they run before
					// result is checked.
					PreferencesUtils.getInstance().savePreferenceString(Constants.USERNAME_TEMP + mCommUser.userDa.getiHealthID().toLowerCase(), mCommUser.userDa.getiHealthID(), AppsDeviceParameters.CurrentUser_Name_Temp);
					PreferencesUtils.getInstance().savePreferenceString(Constants.USERNAME_TEMP_REVER + mCommUser.userDa.getiHealthID().toLowerCase(), AppsDeviceParameters.CurrentUser_Name_Temp.toLowerCase(), mCommUser.userDa.getiHealthID());
					// From here on, including the database save, the downloaded ID is used as the
					// current user name.
					AppsDeviceParameters.CurrentUser_Name = mCommUser.userDa.getiHealthID();
					
					if(result == 100) {
//						保存用户信息到数据库
						boolean isSaveGood = UserDataUtils.getDefault().saveUserInfoToDB(AppsDeviceParameters.CurrentUser_Name, AppsDeviceParameters.CurrentUser_Pwd, mCommUser.userDa, mUserAmMac);
						LogUtils.i(TAG, "下载用户信息完成" + " TS = " + System.currentTimeMillis());
						if(isSaveGood) {
							
						} else {
							LogUtils.e(TAG, "保存用户信息数据库失败"+ " TS = " + System.currentTimeMillis());
						}
					} else {
						LogUtils.e(TAG, "下载用户信息失败" + " TS = " + System.currentTimeMillis());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
