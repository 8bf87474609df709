/*
 * Runs the sign-in sequence on a background thread while a horizontal progress dialog advances
 * through 20, 55, 65, 75, 85 and 95. doInBackground verifies the credentials held in
 * AppsDeviceParameters and migrates third-party data. It then downloads device bindings, the
 * profile and the unit settings, saves them locally and returns an integer code. onPostExecute
 * maps that code to the next screen or a message, and closeDialg releases the dialog. The task
 * reads and rewrites static state in AppsDeviceParameters and Constants, so other code sees the
 * updated user name after it runs.
 */
package com.ellelor.login_async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.ellelor.background.timer.DownLoadDevice;
import com.ellelor.background.timer.DownLoadHS6Device;
import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.tools.CommCloudAMV5;
import com.ellelor.cloud.tools.CommCloudDevice;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.cloud.tools.ThirdDataTransmation;
import com.ellelor.cloud.tools.eu.MethodGetOTPand03Cert;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.log.LogUtils;
import com.ellelor.login.UserValidationActivity;
import com.ellelor.login_bind.CompleteUserInfo;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.main.MainActivity;
import com.ellelor.main.controller.UserController;
import com.ellelor.utils.CountrySet;
import com.ellelor.utils.FileUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

public class LoginProcessAsync extends AsyncTask<Void, Integer, Integer>{

	private static final String TAG = LoginProcessAsync.class.getSimpleName();
	private CommCloudUserV5 mCommUser;
	private CommCloudAMV5 mCommAM;
	private CommCloudDevice mCommHS6;
	/**
	 * Starts empty and is set only when the AM lookup succeeds, so saveUserInfoToDB receives an
	 * empty string if that lookup failed.
	 */
	private String mUser_Am_Mac;
	private Handler handler;

	private Context mContext;

	/**
	 * Created in onPreExecute and set to null by closeDialg; a progress update arriving after that
	 * throws, which onProgressUpdate catches.
	 */
	ProgressDialog pDialog;

    public LoginProcessAsync(Context context, Handler handler){
		this.mContext = context;
		// mCommUser also keeps the downloaded userDa and unitDa, which onPostExecute reads on the
		// UI thread after the background work.
		this.mCommUser =  new CommCloudUserV5(mContext);
        this.mCommAM = new CommCloudAMV5(mContext);
        this.mCommHS6 = new CommCloudDevice(mContext);
		this.handler = handler;
		this.mUser_Am_Mac = "";
	}

	@Override
	protected void onPreExecute() {
		LogUtils.v(TAG, "onPreExecute ---> log in");
		
        // A dialog needs an Activity context, and onPostExecute also casts mContext to Activity.
        pDialog = new ProgressDialog(mContext);
        pDialog.setMax(100);
        pDialog.setTitle(mContext.getResources().getString(R.string.user_login_signin));
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setIndeterminate(false);
        pDialog.setCanceledOnTouchOutside(false);
        // With both cancel options off, the user cannot close the dialog; only closeDialg removes
        // it.
        pDialog.setCancelable(false);
        pDialog.show();
	}

	@Override
	protected Integer doInBackground(Void... params) {
		LogUtils.v(TAG, "doInBackground ---> verify");
				
		// Final code for a verified login; it stays 999 if the unit sync throws anything other
		// than the caught argument and timeout exceptions.
		int cloud_back = 999;
		int cloud_back1;
		
		try {
			publishProgress(20);// 验证用户
			// 用户登录
			cloud_back1 = mCommUser.verify(AppsDeviceParameters.CurrentUser_Name,
					AppsDeviceParameters.CurrentUser_Pwd, 0);
			
			LogUtils.v(TAG, "doInBackground ---> response: " + cloud_back1);
			// 100 means the credentials were accepted; a failed data migration then ends the task
			// with 1012, which falls into onPostExecute's default branch.
			if (cloud_back1 == 100){
				boolean transfer = new ThirdDataTransmation(mContext).Third2iHealth(Constants.OLDTHIRDACCOUND, AppsDeviceParameters.CurrentUser_Name);
				if (transfer){
					LogUtils.i("补全信息 数据迁移成功");
				}else {
					LogUtils.i("补全信息 数据迁移失败");
					return 1012;
				}
			} else {	// 用户登录出错
				LogUtils.i(TAG, "cloud_back1 = " + cloud_back1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception in verification or migration becomes 999, which skips every download
			// and is returned unchanged.
			cloud_back1 = 999;
		}

		if (cloud_back1 == 100) {
			publishProgress(55);// 下载用户信息
			// 下载用户AM绑定MAC信息
			boolean isSuccess = false;
			// The AM and HS6 lookups only add to the login: timeouts and other exceptions are
			// logged and the flow goes on, and only IllegalArgumentException aborts with 1019.
			try {
				LogUtils.i(TAG, "下载用户AM绑定MAC信息开始 TS = " + System.currentTimeMillis());
				isSuccess = mCommAM.amsearch(AppsDeviceParameters.CurrentUser_Name,
						SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name)) == 100;
				if(isSuccess){
					publishProgress(65);	
					LogUtils.i(TAG, "下载用户AM绑定MAC信息成功 TS = " + System.currentTimeMillis());
					LogUtils.i(TAG, "下载用户 : " + mCommAM.amsearch_return.iHealthID
							+ " AM绑定MAC信息 = " + mCommAM.amsearch_return.mac[0]);
					// Only the first MAC in the returned array is kept, both for the database row
					// and in AppsDeviceParameters.
					mUser_Am_Mac = mCommAM.amsearch_return.mac[0];
					AppsDeviceParameters.cloudUserAmMac = mCommAM.amsearch_return.mac[0];
				} else {
					LogUtils.e(TAG, "从云上获得绑定的AM的MAC信息失败 TS = " + System.currentTimeMillis());
				}

				LogUtils.i(TAG, "下载用户HS6绑定设备信息开始 TS = " + System.currentTimeMillis());
				// A failed HS6 download only logs, leaving the progress bar at 65 or 55.
				if(new DownLoadHS6Device(mCommHS6, AppsDeviceParameters.CurrentUser_Name,
						SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name), mContext).downLoadHS6Data(true)){
					LogUtils.i(TAG, "下载用户HS6绑定设备信息成功 TS = " + System.currentTimeMillis());
					publishProgress(75);
				} else {
					LogUtils.e(TAG, "下载用户HS6绑定设备信息失败 TS = " + System.currentTimeMillis());
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return 1019;
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				LogUtils.i(TAG, "下载用户信息开始 TS = " + System.currentTimeMillis());
				// Fills mCommUser.userDa; the result code is checked only after the profile fields
				// below are read and the preferences are written.
				cloud_back1 = mCommUser.user_download(AppsDeviceParameters.CurrentUser_Name, 
						SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name));

				LogUtils.i(TAG, "下载用户信息结束 TS = " + cloud_back1);
				String logo = mCommUser.userDa.logo.data;
				LogUtils.i("下载用户信息的图片:"+logo+"-mCommUser.userDa.getUserNation():"+mCommUser.userDa.getUserNation());
				LogUtils.i("下载用户信息:"+mCommUser.userDa.toString());
				// Each euItem entry is trimmed and compared with the user's nation, and
				// getOTP(true) runs once for every entry that matches.
				for(String str : Constants.euItem){
					if(mCommUser.userDa.getUserNation().equals(str.trim())){
						LogUtils.i(TAG, "发现usernation是欧洲地区 str.trim() = " + str.trim());
						MethodGetOTPand03Cert.getOTP(true);
					}
				}
				if(!TextUtils.isEmpty(logo)){
					LogUtils.i("下载用户信息的图片 地址not null");
					FileUtils.getInstance().getNetWorkPicture(mCommUser.userDa.logo.data,
							""+mCommUser.userDa.logo.TS);
				}else {
					LogUtils.i("下载用户信息的图片 地址is null");
				}
				// Two preference entries, each filed under the lowercased downloaded ID, link that
				// ID and the name typed at login in both directions.
				PreferencesUtils.getInstance().savePreferenceString(Constants.USERNAME_TEMP+
								mCommUser.userDa.getiHealthID().toLowerCase(),
						mCommUser.userDa.getiHealthID(), AppsDeviceParameters.CurrentUser_Name_Temp);
				PreferencesUtils.getInstance().savePreferenceString(Constants.USERNAME_TEMP_REVER+
								mCommUser.userDa.getiHealthID().toLowerCase(),
						AppsDeviceParameters.CurrentUser_Name_Temp.toLowerCase(), mCommUser.userDa.getiHealthID());
				// From here on the downloaded ID replaces the typed name, so later token lookups
				// and database saves are keyed by it.
				AppsDeviceParameters.CurrentUser_Name = mCommUser.userDa.getiHealthID();
				// A failed download returns the cloud's own code, which onPostExecute handles in
				// its default branch.
				if(cloud_back1 != 100){
					LogUtils.e(TAG, "下载用户信息失败 TS = " + System.currentTimeMillis());
					return cloud_back1;
				}

				// 保存用户信息到数据库
				boolean isUserSaveToDB = UserDataUtils.getDefault()
						.saveUserInfoToDB(AppsDeviceParameters.CurrentUser_Name, AppsDeviceParameters.CurrentUser_Pwd, mCommUser.userDa,
								mUser_Am_Mac);
                LogUtils.i(TAG, "下载用户信息完成 TS = " + System.currentTimeMillis());
				publishProgress(85);//保存用户信息
				if (!isUserSaveToDB) {
					LogUtils.e(TAG, "保存用户信息数据库失败 TS = " + System.currentTimeMillis());
					return 999;
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return 1019;
			} catch (ConnectTimeoutException e) {
				    e.printStackTrace();
                    return 102;
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				return 102;
			} catch (Exception e) {
				e.printStackTrace();
				return 999;
			}
            // Its result is not checked; the login continues whether or not the device list
            // downloads.
            new DownLoadDevice(mCommUser, AppsDeviceParameters.CurrentUser_Name,
                    SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name)).downLoadDevice();

			// An incomplete profile skips the unit sync and yields 1005, which opens the
			// profile-completion screen.
			if(UserDataUtils.getDefault().userInfoIsComplete(mCommUser.userDa)){	// 判断用户信息是否完整

				try {
					LogUtils.i(TAG, "下载用户单位信息开始 TS = " + System.currentTimeMillis());
					cloud_back1 = mCommUser.sync_unit(AppsDeviceParameters.CurrentUser_Name,
							SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name), null);

					LogUtils.i(TAG, "下载用户单位信息开始 TS = " + cloud_back1);
					if(cloud_back1 == 100){
						// 保存单位信息到数据库
						LogUtils.i("下载用户单位信息:"+mCommUser.unitDa.toString());
						boolean isUnitSaveToDB = UserDataUtils.getDefault()
								.saveUnitToDB(AppsDeviceParameters.CurrentUser_Name, mCommUser.unitDa);
						LogUtils.i(TAG,"单位保存状态："+isUnitSaveToDB);
						if (!isUnitSaveToDB) {
							LogUtils.i(TAG,"单位保存失败：");
							return 999;
						}
						LogUtils.i(TAG,"开始保存token：");
						publishProgress(95);// 保存单位信息
						UserDataUtils.getDefault().saveTokenToDb(AppsDeviceParameters.CurrentUser_Name);
						// Setting 100 here, after the units and token are saved, is the only way
						// doInBackground returns success.
						cloud_back = 100;
					}else{
						LogUtils.e(TAG, "保存单位数据库失败 TS = " + System.currentTimeMillis());
						return 999;
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					return 1019;
				} catch (ConnectTimeoutException e) {
					e.printStackTrace();
					// A timeout during the unit sync gives 102; other exceptions leave cloud_back
					// at its initial 999.
					cloud_back = 102;
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
					cloud_back = 102;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				cloud_back = 1005;
			}
			cloud_back1 = cloud_back;
		} else if (cloud_back1 == 209) {
			UserController.removeUser();
		}
		return cloud_back1;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		try {
            LogUtils.i("values[0]:"+values[0]);
            // Receives the step values published in doInBackground, from 20 to 95 out of a maximum
            // of 100.
            pDialog.setProgress(values[0]);
		} catch (Exception e) {
			LogUtils.e(TAG, "此时的登录进度条已经销毁!!!");
			e.printStackTrace();
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		switch (result) {
			case 100:
				try {
					String ISLOGIN = Constants.ISLOGIN;
					String username = PreferencesUtils.getInstance().getPreferenceString(ISLOGIN, Constants.CURRENT_USERNAME);
					PreferencesUtils.getInstance().savePreferenceString("checked", "pre_username", username);
					Intent intent = new Intent();
					// A userTranfer of 0 or less sends the user to profile completion instead of
					// the main screen.
					if (mCommUser.userDa.getUserTranfer() <= 0) {
						intent.setClass(mContext, CompleteUserInfo.class);
                        Method.saveUserName(AppsDeviceParameters.CurrentUser_Name);
					} else {
                        boolean isChecked =PreferencesUtils.getInstance().getPreferenceBoolean("checked", mCommUser.userDa.getiHealthID()+"isChecked", false);
                        // A European nation whose "<id>isChecked" flag in the "checked"
                        // preferences is still false goes to validation, with the ID and nation as
                        // extras.
                        if (new CountrySet().isEurope(mCommUser.userDa.getUserNation())&&!isChecked) {
							intent.putExtra(AppsDeviceParameters.CurrentUser_Name, mCommUser.userDa.getiHealthID());
							intent.putExtra(AppsDeviceParameters.CurrentUser_Name, mCommUser.userDa.getiHealthID());
							intent.putExtra(Constants.USER_USER_INFO_NATION, mCommUser.userDa.getUserNation());
							intent.setClass(mContext, UserValidationActivity.class);
						} else {
                            Method.saveUserName(AppsDeviceParameters.CurrentUser_Name);
                            intent.setClass(mContext, MainActivity.class);
                            Constants.isShowChangeGoogleFitUserDialog = true;
						}
					}
					// shealth_check is added only when no third-party account is pending, and the
					// account is then cleared so it affects a single login.
					if (StringUtils.isEmpty(Constants.THIRD_ACCOUNT)) {
						intent.putExtra("shealth_check", true);
					}
					Constants.THIRD_ACCOUNT = "";
					mContext.startActivity(intent);

					// Closing here sets pDialog to null, so the closeDialg call after the switch
					// does nothing on this path.
					closeDialg();
					((Activity) mContext).finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
                // Runs even when the try block above threw.
                ExitApplication.getInstance().exit_login();
				break;
			// The incomplete profile screen gets userTranfer as confirm_usertranfer only when a
			// profile was downloaded.
			case 1005:
				//用户信息不完整
				LogUtils.e(TAG, "用户信息不完整-跳转到补全个人信息页面");
				Intent intent = new Intent();
				intent.setClass(mContext, CompleteUserInfo.class);
				if (mCommUser.userDa != null) {
					intent.putExtra("confirm_usertranfer",mCommUser.userDa.getUserTranfer());
				}
				mContext.startActivity(intent);
				closeDialg();
				((Activity)mContext).finish();
				((Activity)mContext).overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
				ExitApplication.getInstance().exit_login();
				break;
			// The caller's handler receives 209 as the message code; with no handler, nothing is
			// shown.
			case 209:// 用户不存在
				LogUtils.e(TAG, "登录流程中的用户不存在, 返回code = " + result);
				if (handler != null) {
					handler.obtainMessage(result).sendToTarget();
				}
				break;
			// Covers 102, 999, 1012, 1019 and any other cloud code; LoginHandler gets the
			// not-found text and the code.
			default:
				LogUtils.e(TAG, "登录流程中的未知返回, 返回code = " + result);
				LoginHandler hd = new LoginHandler(mContext, UIUtils.getString(R.string.user_login_signin_toast_404));
				hd.setDefaultResult(result);
				break;
		}
		// Every branch ends here; a repeated call does nothing because closeDialg checks for null.
		closeDialg();
	}

	public void closeDialg() {
        if(pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
