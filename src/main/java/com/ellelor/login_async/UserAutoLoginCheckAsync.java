/*
 * Re-checks a saved login in the background. It first calls makeUserOffline with the temp name.
 * Only when that returns 0 does it stop the two background timers and verify the username and
 * password with the cloud. The local user record is updated when the cloud returns 100 and deleted
 * when it returns 209. A progress dialog is shown in onPreExecute and dismissed in onPostExecute,
 * which turns the result code into a Message for the caller's Handler.
 */
package com.ellelor.login_async;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.background.timer.LoopControl;
import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.eu.BackgroundCheckTimer;
import com.ellelor.cloud.tools.eu.MethodGetOTPand03Cert;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.log.LogUtils;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.PreferencesUtils;

import prireVel.V2.R;

public class UserAutoLoginCheckAsync extends AsyncTask<Void, Integer, Integer> {
    private static final String TAG = "CheckUserexist";
    private String ServiceHost = "";
    private AlertDialog dialog;
    private Context mContext;
    private int bind_flag;
    private String username;
    private String nametemp;
    private String password;
    /**
     * Receives what 1000 for cloud code 209, 1001 for 100, 1006 when the offline step fails, and 0
     * for any other code.
     */
    private Handler handler;
    private CommCloudUserV5 mCommUser;

    /**
     * UserAutoLoginCheckAsync内部生成mCommUser对象
     */
    public UserAutoLoginCheckAsync(Context context, String username, String password, String nametemp, Handler handler) {
        mContext = context;
        this.nametemp = nametemp;
        this.username = username;
        this.password = password;
        this.handler = handler;
        mCommUser = new CommCloudUserV5(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = DialogUtil.showProgressDialog(mContext);
        dialog.show();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        LogUtils.i(TAG, "开始查看账号信息" + username);
        // Stays 999 when an exception is thrown before a return is reached, so the caller then
        // takes the unknown-code path.
        int back_code = 999;
        try {

            // Any non-zero result skips verification entirely, and the task reports 1006.
            int staticCode = MethodGetOTPand03Cert.makeUserOffline(nametemp);
            LogUtils.i("开始查看账号信息" + "+staticCode:" + staticCode);
            if(staticCode == 0) {

                // Both timers are stopped before verify is called, and nothing in this class
                // restarts them.
                LoopControl.getInstance().cancelTimerLoop();
                BackgroundCheckTimer.getInstance().stopTimer();

                int cloud_back = mCommUser.verify(username, password, 0);
                LogUtils.i(TAG, "检查账号是否存在：cloud_back:" + cloud_back);
                // The stored password is replaced with the one that just verified. If no local row
                // exists, get(0) throws, the catch runs, and the task returns 999 instead of 100.
                if (cloud_back == 100) {
                    TBUserInfo tbUserInfo = UserDataUtils.getDefault().getUserInfos(username).get(0);
                    tbUserInfo.setPassWord(password);
                    UserDataUtils.getDefault().userCreateOrUpdate(username, tbUserInfo);
                }
                // Code 209 removes the local user row and clears the saved current-username
                // preference.
                if(cloud_back == 209){
                    UserDataUtils.getDefault().deleteUserInfo(username);
                    PreferencesUtils.getInstance().savePreferenceString(Constants.ISLOGIN,Constants.CURRENT_USERNAME,"");
                }
                // The verify code is returned unchanged; the mapping to handler messages happens
                // in onPostExecute.
                return cloud_back;
            }else {

                back_code = 1006;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return back_code;
    }

    @Override
    protected void onPostExecute(Integer code) {
        LogUtils.i(TAG, "dialog.getWindow()：" + dialog.getWindow());
        if (dialog != null && dialog.getWindow() != null) {
            dialog.dismiss();
        }
        LogUtils.i(TAG, "intent.putExtra(Constants.MULITUSER_USERNAME, mulitname);" + code);
        Message message = new Message();
        switch (code) {

            case 209:
                message.what = 1000;
                handler.sendMessage(message);
                break;
            case 100:
                message.what = 1001;
                handler.sendMessage(message);
                break;
            case 1006:
                message.what = 1006;
                handler.sendMessage(message);
                break;
            default:
                // 未知返回值
                LogUtils.e(TAG, "登录流程中的未知返回, 返回code = " + code);
                // An unmapped code, for example 999 after an exception, shows a LoginHandler error
                // for that code. The handler still gets a message whose what keeps its default of
                // 0.
                new LoginHandler(mContext, mContext.getResources().getString(R.string.user_login_account_error)).setDefaultResult(code);
                handler.sendMessage(message);
                break;
        }
    }
}
