/*
 * Completes the profile for accounts that the presenter sends here, as a background task behind a
 * progress dialog that cannot be cancelled. It follows CompleteUserInfoAsync but skips the nation
 * confirmation and the data migration. It saves the user name before uploading and passes a null
 * unit to sync_unit. A failed local step returns 1012 at once instead of setting a flag.
 * onPostExecute navigates the same way, but shows a different fallback message on failure and
 * leaves Constants.BIND_STATION unchanged.
 */
package com.ellelor.login_bind;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.dao.UserNetData;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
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

public class CompleteUserInfoOldThirdAsync extends AsyncTask<Void, Integer, Integer> {

    UserNetData usernetdata;
    private CommCloudUserV5 mCommUser;
    private Context mContext;
    private AlertDialog dialog;
    private String ServiceHost = "";
    int confirmcountry;

    /**
     * context must be an Activity, because onPostExecute casts it; confirm_country selects the
     * navigation after success.
     */
    public CompleteUserInfoOldThirdAsync(Context context,
                                         UserNetData nusernetdata, int confirm_country) {
        mContext = context;
        usernetdata = nusernetdata;
        confirmcountry = confirm_country;
        mCommUser = new CommCloudUserV5(mContext);
    }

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
        // Only logs; the upload below is still attempted without network.
        if (NetStatus.getAPNType(mContext) == -1) {
            LogUtils.i("没有网络");
        }

        // Starts at -1, takes the upload code, and is replaced only by an exception mapping or an
        // early return.
        int result = -1;
        try {
            int cloud_back2 = -1;
            // Saved before the upload, so the name is stored even if the upload fails; it is saved
            // again on success.
            Method.saveUserName(AppsDeviceParameters.CurrentUser_Name);
            cloud_back2 = mCommUser.uploadUserInfo(AppsDeviceParameters.CurrentUser_Name, SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name), usernetdata);
            LogUtils.i("----cloud_back----" + cloud_back2);
            LogUtils.i("----MyApplication.CurrentUser_Name----" + AppsDeviceParameters.CurrentUser_Name
                    + "----Constants.USER_COUNTRY_CODE----" + Constants.USER_COUNTRY_CODE);
            result = cloud_back2;
            // On this path result is already 100, so finishing every local step returns 100.
            if (cloud_back2 == 100) {

                boolean userInfoSaved = UserDataUtils.getDefault().saveUserInfoToDB(AppsDeviceParameters.CurrentUser_Name, AppsDeviceParameters.CurrentUser_Pwd, usernetdata, "");
                if (userInfoSaved) {
                    LogUtils.i("本地userifno成功");
                } else {
                    LogUtils.i("本地userifno失败");
                    return 1012;
                }
                // Passes null as the unit; the unit saved next comes from mCommUser.unitDa.
                int sync_unit_back = mCommUser.sync_unit(AppsDeviceParameters.CurrentUser_Name, SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name), null);
                if (sync_unit_back == 100) {
                    boolean unitSaved = UserDataUtils.getDefault().saveUnitToDB(AppsDeviceParameters.CurrentUser_Name, mCommUser.unitDa);
                    if (unitSaved) {
                        LogUtils.i("本地用户单位保存成功");
                    } else {
                        LogUtils.i("本地用户单位保存成功失败");
                        return 1012;
                    }
                    boolean tokenSaved = UserDataUtils.getDefault().saveTokenToDb(AppsDeviceParameters.CurrentUser_Name);
                    // Only the failure branch acts; success falls through with result still 100.
                    if (tokenSaved) {
                    } else {
                        LogUtils.i(" token保存失败");
                        return 1012;
                    }
                } else {
                    LogUtils.i("本地用户单位保存成功失败");
                    // A sync_unit failure returns 1012 and writes the same log text as a failed
                    // unit save.
                    return 1012;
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
            // Same failure path as CompleteUserInfoAsync, but with a different fallback message.
            new LoginHandler(mContext, mContext.getResources().getString(R.string.check_usernameandpassword_fail))
                    .setDefaultResult(result);
        } else {
            Method.saveUserName(AppsDeviceParameters.CurrentUser_Name);
            dialog.dismiss();
            if (confirmcountry == 1004) {
                Activity activity = (Activity) mContext;
                activity.finish();
            } else {
                Intent intent = new Intent();
                intent.setClass(mContext, MainActivity.class);
                if (StringUtils.isEmpty(Constants.THIRD_ACCOUNT)) {
                    intent.putExtra("shealth_check", true);
                }
                ((Activity) mContext).startActivity(intent);
                ((Activity) mContext).finish();
                ExitApplication.getInstance().exit_login();
            }
        }
    }
}
