/*
 * Completes the current user's profile in the cloud as a background task, shown behind a progress
 * dialog that cannot be cancelled. doInBackground runs the steps in a fixed chain: confirm the
 * nation, upload the profile, save the user info locally, sync the unit, save the unit, save the
 * token, then migrate third-party data. Each step runs only when the previous one returned 100,
 * and the shared result field holds the code of the last step reached. onPostExecute closes the
 * dialog and then either hands a non-100 code to LoginHandler, or saves the user name and
 * navigates. The context passed in must be an Activity, because it is cast to one on success.
 */
package com.ellelor.login_bind;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ProgressBar;

import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.dao.UserNetData;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.cloud.tools.ThirdDataTransmation;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.db.ormlite.ormbean.TBUnit;
import com.ellelor.log.LogUtils;
import com.ellelor.login_async.LoginHandler;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.main.MainActivity;
import com.ellelor.utils.Method;
import com.ellelor.utils.NetStatus;
import com.ellelor.utils.StringUtils;

import prireVel.V2.R;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Takes no input and returns an Integer status code that onPostExecute turns into navigation or an
 * error message.
 */
public class CompleteUserInfoAsync extends AsyncTask<Void, Integer, Integer> {

    UserNetData usernetdata;
    private CommCloudUserV5 mCommUser;
    private Context mContext;
    private AlertDialog dialog;
    private String ServiceHost = "";
    private Handler handler;
    int confirmcountry;
    /**
     * Overwritten as each step of doInBackground finishes; its last value is returned and reaches
     * onPostExecute.
     */
    int result = -1;

    /**
     * confirm_country only decides the navigation after success: 1004 finishes the screen, and any
     * other value opens MainActivity.
     */
    public CompleteUserInfoAsync(Context context,
                                 UserNetData nusernetdata, int confirm_country) {
        mContext = context;
        usernetdata = nusernetdata;
        confirmcountry = confirm_country;
        mCommUser = new CommCloudUserV5(mContext);
    }

    /**
     * Runs on the UI thread before doInBackground; every branch of onPostExecute dismisses this
     * dialog.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        ProgressBar mProgressBar = new ProgressBar(mContext);
        builder.setView(mProgressBar);
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        // Records 101 and logs, but the cloud calls below still run, and their codes replace this
        // value.
        if (!NetStatus.NetWorkIsAble()) {
            result = 101;
            LogUtils.i("没有网络");
        }

        try {
            // Whole seconds since the epoch, so 5,250 ms becomes 5.
            long logoutTime = System.currentTimeMillis() / 1000;
            // Each cloud call reads the access token again from SpCloudUtil for the current user
            // name.
            int cloud_back1 = mCommUser.user_confirmation(AppsDeviceParameters.CurrentUser_Name, SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name), usernetdata.getNation(), logoutTime);
            LogUtils.i("----cloud_back1----" + cloud_back1);
            result = cloud_back1;
            // 100 is the only code that continues the chain; any other code from these two calls
            // is returned unchanged.
            if (cloud_back1 == 100) {
                int cloud_back2 = mCommUser.uploadUserInfo(AppsDeviceParameters.CurrentUser_Name, SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name), usernetdata);
                LogUtils.i("----cloud_back2----" + cloud_back2);
                LogUtils.i("----MyApplication.CurrentUser_Name----" + AppsDeviceParameters.CurrentUser_Name + "----Constants.USER_COUNTRY_CODE----" + Constants.USER_COUNTRY_CODE);
                result = cloud_back2;
                if (cloud_back2 == 100) {

                    boolean userInfoSaved = UserDataUtils.getDefault().saveUserInfoToDB(AppsDeviceParameters.CurrentUser_Name, AppsDeviceParameters.CurrentUser_Pwd, usernetdata, "");
                    if (userInfoSaved) {
                        LogUtils.i("本地userifno成功");
                        // An empty TBUnit is passed to sync_unit, and the unit saved next is read
                        // from mCommUser.unitDa rather than from this object.
                        TBUnit unit = new TBUnit();
                        int sync_unit_back = mCommUser.sync_unit(AppsDeviceParameters.CurrentUser_Name, SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name), unit);
                        if (sync_unit_back == 100) {
                            boolean unitSaved = UserDataUtils.getDefault().saveUnitToDB(AppsDeviceParameters.CurrentUser_Name, mCommUser.unitDa);
                            if (unitSaved) {
                                LogUtils.i("本地用户单位保存成功");
                                boolean tokenSaved = UserDataUtils.getDefault().saveTokenToDb(AppsDeviceParameters.CurrentUser_Name);
                                if (tokenSaved) {
                                    ThirdDataTransmation thirdDataTransmation = new ThirdDataTransmation(mContext);
                                    // Only a true value here turns the whole task into 100; false
                                    // gives 1012.
                                    boolean isSuccess = Boolean.valueOf(thirdDataTransmation.Third2iHealth(Constants.OLDTHIRDACCOUND, AppsDeviceParameters.CurrentUser_Name));
                                    if (isSuccess) {
                                        LogUtils.i("补全信息 数据迁移成功");
                                        result = 100;
                                    } else {
                                        LogUtils.i("补全信息 数据迁移失败");
                                        result = 1012;
                                    }
                                } else {
                                    LogUtils.i(" token保存失败");
                                    result = 1012;
                                }
                            } else {
                                LogUtils.i("本地用户单位保存成功失败");
                                result = 1012;
                            }
                        } else {
                            // A sync_unit failure is reported as 1012 rather than as its own code,
                            // the same as the local save failures.
                            result = 1012;
                        }
                    } else {
                        LogUtils.i("本地userifno失败");
                        result = 1012;
                    }
                }
            }
        } catch (ConnectTimeoutException e1) {
            e1.printStackTrace();
            result = 101;
        } catch (SocketTimeoutException e2) {
            e2.printStackTrace();
            result = 102;
        } catch (Exception e) {
            e.printStackTrace();
            result = 999;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (result != 100) {
            dialog.dismiss();
            // LoginHandler receives the failure code along with a fallback message string.
            new LoginHandler(mContext, mContext.getResources().getString(R.string.user_login_signin_toast_999))
                    .setDefaultResult(result);
        } else {
            Method.saveUserName(AppsDeviceParameters.CurrentUser_Name);
            dialog.dismiss();
            // Only this screen is finished, so the user returns to whichever activity started it.
            if (confirmcountry == 1004) {
                Activity activity = (Activity) mContext;
                activity.finish();
            } else {
                Intent intent = new Intent();
                intent.setClass(mContext, MainActivity.class);
                // The shealth_check extra is added only when no third-party account is set.
                if (StringUtils.isEmpty(Constants.THIRD_ACCOUNT)) {
                    intent.putExtra("shealth_check", true);
                }
                ((Activity) mContext).startActivity(intent);
                // Resets the shared bind state before this screen closes; the old-third task does
                // not do this.
                Constants.BIND_STATION = -1;
                ((Activity) mContext).finish();
                ExitApplication.getInstance().exit_login();
            }
        }
    }
}
