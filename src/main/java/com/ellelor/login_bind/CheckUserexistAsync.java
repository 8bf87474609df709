/*
 * Checks off the UI thread whether an account still exists. It calls makeUserOffline with the
 * smscode value, stops the loop and check timers, then asks the cloud about the username. The
 * outcome becomes one integer code, and 1000 also wipes the local user record and the saved
 * current username. On the UI thread the progress dialog is closed and 1000 or 1001 is posted to
 * the Handler. Any other code shows an error dialog whose OK button posts -1.
 */
package com.ellelor.login_bind;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.background.timer.LoopControl;
import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.eu.BackgroundCheckTimer;
import com.ellelor.cloud.tools.eu.MethodGetOTPand03Cert;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.log.LogUtils;
import com.ellelor.login_async.LoginHandler;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.StringUtils;

import prireVel.V2.R;

public class CheckUserexistAsync extends AsyncTask<Void, Integer, Integer> {
    private Context mContext;
    private String ServiceHost = "";
    private CommCloudUserV5 mCommUser;
    private int bind_flag;
    private String nametemp;
    private AlertDialog dialog;
    private String username;
    private Handler handler;
    private static final String TAG = "CheckUserexist";

    /**
     * The Handler receives every outcome, including the -1 from the error dialog, so it must not
     * be null.
     */
    public CheckUserexistAsync(Context context, String sql, String smscode, Handler mHandler) {
        mContext = context;
        bind_flag = bind_flag;
        nametemp = smscode;
        username = sql;
        handler = mHandler;
        mCommUser = new CommCloudUserV5(context);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        DialogUtil mDialogUtil = new DialogUtil();
        // Created here on the UI thread and kept in a field so that onPostExecute can dismiss it.
        dialog = mDialogUtil.showProgressDialog(mContext);
        dialog.show();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int result = 0;
        int cloud_back = 100;
        Log.i(TAG, "开始查看账号信息" + username);

        try {
            // Any nonzero status skips the whole check and leaves result at 0, which ends in the
            // error dialog.
            int staticCode = MethodGetOTPand03Cert.makeUserOffline(nametemp);
            LogUtils.i("开始查看账号信息+staticCode:" + staticCode);
            if (staticCode == 0) {
                LoopControl.getInstance().cancelTimerLoop();
                BackgroundCheckTimer.getInstance().stopTimer();
                boolean flagOk = StringUtils.isAvailable(username);
                if (flagOk) {
                    cloud_back = mCommUser.userexist(username);
                    Log.i(TAG, "检查账号是否存在：cloud_back:" + cloud_back);
                    // Service codes other than 100 are returned unchanged, skipping both the
                    // status mapping and the local cleanup below.
                    if (cloud_back != 100) {
                        return cloud_back;
                    }

                    // UserExistStatus is read after userexist: 0 becomes 1000 and 1 becomes 1001,
                    // while any other value leaves result at 0.
                    switch (mCommUser.UserExistStatus) {
                        case 0:
                            result = 1000 + mCommUser.UserExistStatus;
                            break;
                        case 1:
                            result = 1000 + mCommUser.UserExistStatus;
                            break;
                        default:
                            break;
                    }

                } else {
                    // An unavailable username counts the same as status 0, so it also triggers the
                    // local cleanup.
                    result = 1000;
                }

            }

        } catch (Exception e) {
            // Any exception from the offline call or the lookup is reported as 999.
            result = 999;
            e.printStackTrace();
        }


        // Runs on the worker thread and only for 1000, that is status 0 or an unavailable
        // username.
        if (result == 1000) {
            UserDataUtils.getDefault().deleteUserInfo(username);
            String currentuser = "";
            PreferencesUtils.getInstance().savePreferenceString(Constants.ISLOGIN, Constants.CURRENT_USERNAME, currentuser);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer res) {
        dialog.dismiss();
        LogUtils.i("intent.putExtra(Constants.MULITUSER_USERNAME, mulitname);" + res);
        Message msg = new Message();
        switch (res) {
            case 1000:
                msg.what = 1000;
                handler.sendMessage(msg);
                break;
            case 1001:
                msg.what = 1001;
                handler.sendMessage(msg);
                break;
            default:
                Log.e(TAG, "登录流程中的未知返回, 返回code = " + res);
                // The Handler hears -1 only after the user presses OK, through the Message created
                // above.
                new LoginHandler(mContext,
                        mContext.getResources().getString(
                                R.string.user_login_signin_toast_404)).setCostumResult(res).setNegativeButton(mContext.getResources().getString(R.string.ok), new DialogUtil.OnResultListener() {
                    @Override
                    public void onClick() {
                        msg.what = -1;
                        handler.sendMessage(msg);
                    }
                }).show();

        }
    }


}
