/*
 * Sends a username and password to register_third off the UI thread. When the global download flag
 * is set, it downloads the profile and the AM MAC bound to the current user, saving them only when
 * both succeed. doInBackground returns 100 on success, 1004 when the saved profile has a transfer
 * value of 0, 102 on timeout, 999 on no network or other errors, or the service's own code.
 * onPostExecute posts 1001 to the Handler whenever register_third returned 100, shows a blocking
 * dialog for selected codes when Constants.NODIALOG is set, and then clears the global download
 * flag.
 */
package com.ellelor.login_bind;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;

import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.tools.CommCloudAMV5;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.cloud.tools.eu.MethodGetOTPand03Cert;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.NetStatus;

import prireVel.V2.R;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

public class CheckUsernameAndPasswordOldThirdAsync extends AsyncTask<Void, Integer, Integer> {
    private Context mContext;
    private String ServiceHost = "";
    private CommCloudUserV5 mCommUser;
    private String username;
    private String passwrod;
    private Handler handler;
    private static final String TAG = "CheckUsernameAndPasswordAsync";
    private CommCloudAMV5 mCommAM;
    boolean downInfoFlag = false;
    private String mUser_Am_Mac;

    /**
     * Every message this task sends goes through this Handler, so it must not be null.
     */
    public CheckUsernameAndPasswordOldThirdAsync(Context context, String sql, String dpw,
                                                 Handler mHandler) {
        mContext = context;
        username = sql;
        passwrod = dpw;
        handler = mHandler;
        mCommUser = new CommCloudUserV5(context);
        mCommAM = new CommCloudAMV5(context);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        LogUtils.i("menu_main 中判断账号是否存在");

    }

    @Override
    protected Integer doInBackground(Void... params) {
        int result = 0;
        int cloud_back = 999;

        // A cancelled task returns 0 early; AsyncTask then delivers it to onCancelled instead of
        // onPostExecute, so the download flag is not cleared.
        if (isCancelled()) {
            //isCancelled在onCancelled后返回true，所以这里特殊处理一下
            LogUtils.i(" 停止了async判断 isCancelled");
            return result;
        }

        int apnType = NetStatus.getAPNType(mContext);

        // An APN type of -1 returns 999 without calling the cloud.
        if (apnType == -1) {
            result = 999;
            return result;
        }
        try {

            cloud_back = mCommUser.register_third(username, passwrod, null);

            LogUtils.i(TAG, "cloud_back = " + cloud_back);

            // Only 100 goes on to the downloads; any other code from register_third becomes the
            // result unchanged.
            switch (cloud_back) {
                case 100:
                    downInfoFlag = true;
                    result = cloud_back;
                    LogUtils.i("该用户存在");

                    // true only when both the user info and the bound AM MAC were downloaded
                    boolean hasUpAM = false;
                    // Read but not cleared here; it is cleared in onPostExecute once the task
                    // completes.
                    if (Constants.DOWNLOADUSERINFOFLAG) {

                        if (mCommUser.user_download(username,
                                mCommUser.ReturnAccessToken) == 100) {
                            // The search and its token use AppsDeviceParameters.CurrentUser_Name
                            // rather than the username passed in, so the MAC found belongs to
                            // whichever user that field names at this moment.
                            if (mCommAM.amsearch(AppsDeviceParameters.CurrentUser_Name, SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name)) == 100) {
                                hasUpAM = true;
                            } else {
                                hasUpAM = false;
                            }
                            if (hasUpAM) {
                                publishProgress(85);
                                LogUtils.i(TAG, "下载用户AM绑定MAC信息成功 TS = " + System.currentTimeMillis());

                                LogUtils.i(TAG,
                                        "下载用户 : " + mCommAM.amsearch_return.iHealthID + " AM绑定MAC信息 = "
                                                + mCommAM.amsearch_return.mac[0]);

                                // Only the first MAC returned is kept.
                                mUser_Am_Mac = mCommAM.amsearch_return.mac[0];
                            } else {
                                LogUtils.e(TAG, "从云上获得绑定的AM的MAC信息失败 TS = " + System.currentTimeMillis());
                            }
                        }
                    }

                    // Without a MAC nothing is saved, even if the profile download succeeded, and
                    // the result stays 100.
                    if (hasUpAM) {

                        // Saved under the current-user name and password from
                        // AppsDeviceParameters, not the values given to this task.
                        UserDataUtils.getDefault().saveUserInfoToDB(AppsDeviceParameters.CurrentUser_Name,
                                AppsDeviceParameters.CurrentUser_Pwd, mCommUser.userDa, mUser_Am_Mac);

                        // getOTP(true) runs once for every euItem entry that, trimmed of spaces,
                        // equals the user's nation.
                        for (String str : Constants.euItem) {
                            if (mCommUser.userDa.getUserNation().equals(str.trim())) {
                                LogUtils.i(TAG, "发现usernation是欧洲地区 str.trim() = " + str.trim());
                                MethodGetOTPand03Cert.getOTP(true);
                            }
                        }


                        LogUtils.i("要确认国家了--下载用户信息成功了");

                        // Only a transfer value of exactly 0 gives 1004; any other value, negative
                        // included, keeps 100.
                        if (mCommUser.userDa.getUserTranfer() == 0) {
                            LogUtils.i("要确认国家了");
                            result = 1004;
                        } else {
                            result = cloud_back;
                        }
                    } else {
                        result = cloud_back;
                    }

                    break;
                default:
                    result = cloud_back;
                    break;
            }


        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            result = 102;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            result = 102;
        } catch (Exception e) {
            e.printStackTrace();
            result = 999;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer res) {

        // Posted before any dialog, so the Handler hears 1001 even when a 1004 dialog follows.
        if (downInfoFlag) {
            handler.obtainMessage(1001).sendToTarget();
        }

        // With NODIALOG false no dialog appears and only the 1001 message, if any, is sent; 100,
        // 102 and 999 never show a dialog.
        if (Constants.NODIALOG) {
            switch (res) {
                case 1:
                    dialogShow(mContext.getResources().getString(R.string.user_login_account_error), 1);

                    break;
                case 2:
                    dialogShow(mContext.getResources().getString(R.string.user_login_account_error), 2);

                    break;
                case 3:
                    dialogShow(mContext.getResources().getString(R.string.user_login_account_error), 3);

                    break;
                case 4:
                    dialogShow(mContext.getResources().getString(R.string.user_login_account_error), 4);

                    break;
                case 5:
                    dialogShow(mContext.getResources().getString(R.string.user_login_account_error), 5);

                    break;
                case 209:
                    dialogShow(mContext.getResources().getString(R.string.user_login_signin_toast_209), 209);
                    break;
                case 1004:
                    dialogShow(mContext.getResources().getString(R.string.choose_your_country), 1004);

                    break;


                default:

                    break;
            }

        }
        // Cleared after every completed run, whatever the result, so the next run skips the
        // download unless the flag is set again.
        Constants.DOWNLOADUSERINFOFLAG = false;
    }


    /**
     * Uses the platform AlertDialog with no style. The code is appended unless it is 0; for
     * example, 4 gives the account error text, two spaces and (4).
     */
    private void dialogShow(String str, final int code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setIcon(mContext.getResources().getDrawable(
                android.R.drawable.ic_dialog_info));

        builder.setTitle(mContext.getResources().getString(R.string.error_title));
        if (code == 0) {
            builder.setMessage(str);
        } else {
            builder.setMessage(str + "  (" + code + ")");
        }


        builder.setNegativeButton(mContext.getResources().getString(R.string.ok), new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Codes 1 to 5 and 209 post 1000, 1004 posts itself, and any other code closes the
                // dialog without posting.
                switch (code) {

                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 209:
                        handler.obtainMessage(1000).sendToTarget();
                        break;
                    case 1004:
                        handler.obtainMessage(1004).sendToTarget();
                        break;


                    default:

                        break;
                }

            }

        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

}
