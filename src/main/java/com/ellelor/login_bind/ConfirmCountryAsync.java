/*
 * Sends the user's chosen country code to the cloud in the background and, when the cloud answers
 * 100, also writes it to the local user record. onPreExecute shows a non-cancelable spinner on the
 * UI thread. doInBackground returns one status code. onPostExecute closes the spinner and either
 * hands the code to LoginHandler or shows an info dialog whose OK button sends message 8 to the
 * caller's Handler. Both the cloud call and the database write read the shared static
 * Constants.USER_COUNTRY_CODE.
 */
package com.ellelor.login_bind;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ProgressBar;

import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.log.LogUtils;
import com.ellelor.login_async.LoginHandler;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.NetStatus;

import prireVel.V2.R;

/**
 * 用户更改国家信息异步任务
 *
 */
public class ConfirmCountryAsync extends AsyncTask<Void, Integer, Integer> {
    private Context mContext;
    private String username;
    /**
     * Spinner dialog created in onPreExecute; each branch of onPostExecute dismisses it, one
     * directly and the other through dialogShow.
     */
    private AlertDialog dialog;
    /**
     * Caller's Handler, which receives message 8 only after the user presses OK on the success
     * dialog.
     */
    private Handler handler;

    public ConfirmCountryAsync(Context mContext, String username,Handler handler) {
        super();
        this.mContext = mContext;
        this.username = username;
        this.handler = handler;
        this.mCommUser = new CommCloudUserV5(mContext);
    }

    private String ServiceHost = "";

    private CommCloudUserV5 mCommUser;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        ProgressBar progressBar = new ProgressBar(mContext);
        dialogBuilder.setView(progressBar);
        dialog = dialogBuilder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected Integer doInBackground(Void... unitDa) {
        // 999 is the default status, and any exception in the try block resets the result to it.
        int cloud_back = 999;
        // 判断当前APN
        NetStatus.getAPNType(mContext);
        try {
            // Whole seconds since the epoch, for example 12345678 ms becomes 12345.
            long TS = System.currentTimeMillis() / 1000L;

            cloud_back = mCommUser.user_confirmation(username,
                    SpCloudUtil.getAccessToken(username),
                    Constants.USER_COUNTRY_CODE, TS);

            LogUtils.i("----cloud_back----" + cloud_back);
            LogUtils.i("----username----" + username
                    + "----Constants.USER_COUNTRY_CODE----"
                    + Constants.USER_COUNTRY_CODE);

            // 云端返回结果正常则保存
            if (cloud_back == 100) {
                // 保存数据
                if(!saveDb()) {
                    // 说明改国家保存数据库失败
                    cloud_back = 1012;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            cloud_back = 999;
        }

        return cloud_back;
    }

    /**
     * Writes the country code under AppsDeviceParameters.CurrentUser_Name rather than the username
     * field and returns whether the update succeeded; false turns a cloud success of 100 into
     * 1012.
     */
    private boolean saveDb() {
        return UserDataUtils.getDefault().upUserInfoNationChoose(
				AppsDeviceParameters.CurrentUser_Name,
				Constants.USER_COUNTRY_CODE);
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Every code other than 100, including 999 and 1012, goes to LoginHandler as the default
        // result, shown with the generic failure text.
        if (result != 100) {
            dialog.dismiss();

            LoginHandler handler = new LoginHandler(mContext,
                    mContext.getResources().getString(R.string.check_usernameandpassword_fail));
            handler.setDefaultResult(result);
        } else if (result == 100) {
            dialogShow(mContext.getResources().getString(R.string.user_userinfo_upload_toast_200));
            Constants.NET_STATION = 100;
        }

        // TODO 可以考虑当数据库保存数据失败时，开启一个回滚操作，防止云端和本地数据不一致
    }

    // 弹出提示框
    private void dialogShow(String string) {
        // Closes the spinner first so the info dialog does not appear on top of it.
        dialog.dismiss();

        AlertDialog.Builder dialogShow = new AlertDialog.Builder(mContext);
        dialogShow.setIcon(mContext.getResources().getDrawable(android.R.drawable.ic_dialog_info));
        dialogShow.setMessage(string);
        dialogShow.setNegativeButton(mContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The caller's next step is triggered only from this OK click, so it waits for the
                // user to acknowledge the success message.
                handler.obtainMessage(8).sendToTarget();
                dialog.dismiss();
            }
        });
        dialogShow.create().show();
    }
}
