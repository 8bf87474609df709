/*
 * Logs a user in with a username and password off the UI thread. When the global download flag is
 * set, it also pulls the profile, bound AM MAC, logo and units from the cloud into local storage.
 * doInBackground returns one code: 100 for success, 1004 or 1005 when the downloaded profile needs
 * follow-up, 102 for a timeout, 999 for no network or another error, or the service's own code. If
 * Constants.NODIALOG is set, onPostExecute turns selected codes into a blocking dialog whose OK
 * button forwards a follow-up code to whichever of the CodeCallback or Handler was supplied. Both
 * listeners are null-checked because each constructor sets only one of them.
 */
package com.ellelor.login_bind;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.tools.CommCloudAMV5;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.cloud.tools.eu.MethodGetOTPand03Cert;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.callback.CodeCallback;
import com.ellelor.utils.FileUtils;
import com.ellelor.utils.LoginUtils;
import com.ellelor.utils.NetStatus;

import prireVel.V2.R;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;

public class CheckUsernameAndPasswordAsync extends AsyncTask<Void, Integer, Integer> {
    private Context mContext;
    private String ServiceHost = "";
    private CommCloudUserV5 mCommUser;
    private String username;
    private String password;
    private Handler handler;
    private static final String TAG = "CheckUsernameAndPasswordAsync";
    private CommCloudAMV5 mCommAM;
    /**
     * Set as soon as verify returns 100, even if later steps fail; onPostExecute then sends 1001
     * to the callback and clears it.
     */
    boolean downInfoFlag = false;
    /**
     * Holds the first MAC from amsearch; it stays null when no AM is found and is passed to
     * saveUserInfoToDB that way.
     */
    private String mUser_Am_Mac;
    private CodeCallback iMainActivity;

    /**
     * With this constructor iMainActivity stays null, so the 1001 notice in onPostExecute is not
     * delivered and only dialog buttons post to the Handler.
     */
    public CheckUsernameAndPasswordAsync(Context context, String sql, String dpw,
                                         Handler mHandler) {
        mContext = context;
        username = sql;
        password = dpw;
        handler = mHandler;
        mCommUser = new CommCloudUserV5(context);
        mCommAM = new CommCloudAMV5(context);

        List<List<String>> listManyDeviceDate = new ArrayList<List<String>>();
        JSONArray jsondata = new JSONArray(listManyDeviceDate);
    }

    /**
     * With this constructor handler stays null, so every outcome reaches the caller through
     * newWorkCode.
     */
    public CheckUsernameAndPasswordAsync(Context context, String sql, String dpw,
                                         CodeCallback iMainActivity) {
        mContext = context;
        username = sql;
        password = dpw;
        mCommUser = new CommCloudUserV5(context);
        mCommAM = new CommCloudAMV5(context);
        this.iMainActivity = iMainActivity;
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
        // A cancelled task returns 0 early; AsyncTask then hands the result to onCancelled rather
        // than onPostExecute, so no dialog appears.
        if (isCancelled()) {
            //isCancelled在onCancelled后返回true，所以这里特殊处理一下
            LogUtils.i(" 停止了async判断 isCancelled1");
            return result;
        }
        int apnType = NetStatus.getAPNType(mContext);

        // An APN type of -1 returns 999 without calling the cloud.
        if (apnType == -1) {
            result = 999;
            return result;
        }
        try {

            LogUtils.i("menu_main cloud_back账号" + username);

            cloud_back = mCommUser.verify(username, password, 0);
            if (isCancelled()) {
                //isCancelled在onCancelled后返回true，所以这里特殊处理一下
                LogUtils.i(" 停止了async判断 isCancelled2");
                return result;
            }
            LogUtils.i("menu_main cloud_back账号" + cloud_back);


            // Only 100 goes on to saving and downloading; any other code from verify becomes the
            // result unchanged.
            switch (cloud_back) {
                case 100:
                    downInfoFlag = true;
                    //登录成功后 得到了token字段  保存token字段
                    UserDataUtils.getDefault().saveTokenToDb(username);
                    result = cloud_back;
                    LogUtils.i("该用户存在");

                    if (Constants.DOWNLOADUSERINFOFLAG) {
                        // Cleared before downloading, so later runs skip the profile download
                        // until something sets the flag again.
                        Constants.DOWNLOADUSERINFOFLAG = false;
                        //获取一个token 下载使用
                        if (isCancelled()) {
                            //isCancelled在onCancelled后返回true，所以这里特殊处理一下
                            LogUtils.i(" 停止了async判断 isCancelled3");
                            return 0;
                        }
                        // user_download uses the token read from mCommUser after verify, while
                        // amsearch and sync_unit use the token SpCloudUtil returns for this
                        // username.
                        String user_token = mCommUser.ReturnAccessToken;
                        // If user_download does not return 100, result stays 100 and only the unit
                        // sync below runs.
                        if (mCommUser.user_download(username, user_token) == 100) {
                            if (isCancelled()) {
                                //isCancelled在onCancelled后返回true，所以这里特殊处理一下
                                LogUtils.i(" 停止了async判断 isCancelled4");
                                return 0;
                            }
                            boolean hasUpAM = false;
                            int search = mCommAM.amsearch(username, SpCloudUtil.getAccessToken(username));
                            if (search == 100) {
                                hasUpAM = true;
                            } else {
                                hasUpAM = false;
                            }

                            if (isCancelled()) {
                                //isCancelled在onCancelled后返回true，所以这里特殊处理一下
                                LogUtils.i(" 停止了async判断 isCancelled5");
                                return 0;
                            }
                            // Any amsearch code other than 100 clears the shared MAC and leaves
                            // mUser_Am_Mac null.
                            if (hasUpAM) {
                                // Only the first MAC returned is kept, both in this task and in
                                // the shared AppsDeviceParameters field.
                                mUser_Am_Mac = mCommAM.amsearch_return.mac[0];
                                AppsDeviceParameters.cloudUserAmMac = mCommAM.amsearch_return.mac[0];

                            } else {
                                AppsDeviceParameters.cloudUserAmMac = "";
                            }

                            LogUtils.i(" mCommUser.userDa：" + mCommUser.userDa.toString());
                            UserDataUtils.getDefault().saveUserInfoToDB(username, password,
                                    mCommUser.userDa, mUser_Am_Mac);

                            // The logo is fetched only when its data is non-empty, with its TS
                            // passed as a string.
                            if (!mCommUser.userDa.logo.data.equals("")) {
                                FileUtils.getInstance().getNetWorkPicture(mCommUser.userDa.logo.data, ""
                                        + mCommUser.userDa.logo.TS);
                            }

                            // getOTP(true) runs once for every euItem entry that, trimmed of
                            // spaces, equals the user's nation.
                            for (String str : Constants.euItem) {
                                if (mCommUser.userDa.getUserNation().equals(str.trim())) {
                                    LogUtils.i(TAG, "发现usernation是欧洲地区 str.trim() = " + str.trim());
                                    MethodGetOTPand03Cert.getOTP(true);
                                }
                            }


                            LogUtils.i("查看是否信息完全");
                            // Incomplete info gives 1005 and takes priority over the transfer
                            // check. Complete info with getUserTranfer() of 0 or below gives 1004;
                            // otherwise result stays 100.
                            boolean completed = LoginUtils.userInfoIsComplete(mCommUser.userDa);
                            if (!completed) {
                                result = 1005;
                            } else {
                                if (mCommUser.userDa.getUserTranfer() <= 0) {
                                    result = 1004;
                                }
                            }

                        }
                    }
                    // Runs for every 100 from verify, whether or not the profile was downloaded;
                    // its timeouts reach the catches below as 102.
                    downUserUnit();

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
        LogUtils.i("menu_main 中判断账号是否存在 判断结束了" + res);
        // Sent before any dialog, so the callback learns of the login even when an extra step such
        // as 1005 follows.
        if (downInfoFlag) {
            if (iMainActivity != null) {
                iMainActivity.newWorkCode(1001, null);
            }
            downInfoFlag = false;
        }
        // With NODIALOG false, no dialog and no follow-up message is produced; codes 100, 102 and
        // 999 never show a dialog.
        if (Constants.NODIALOG) {
            switch (res) {
                // Codes 1 to 5 share one message and are told apart only by the code appended in
                // dialogShow.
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
                case 204:
                    dialogShow(mContext.getResources().getString(R.string.user_login_signin_toast_204), 204);
                    break;

                case 1005:
                    dialogShow(mContext.getResources().getString(R.string.comfirm_info_title), 1005);
                    break;


                default:

                    break;
            }

        }
    }

    /**
     * The code is appended to the message unless it is 0; for example, 209 gives the 209 text, two
     * spaces and (209). The dialog can only be closed through OK, which is where the follow-up
     * code is sent.
     */
    private void dialogShow(String str, final int code) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.baseDialog);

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

                // Codes 1 to 5, 204 and 209 send 1000. Codes 1004 and 1005 forward themselves,
                // with the downloaded user data going to the callback.
                switch (code) {

                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 204:
                    case 209:
                        if (iMainActivity != null) {
                            iMainActivity.newWorkCode(1000, null);
                        }
                        if (handler != null) {
                            handler.obtainMessage(1000).sendToTarget();
                        }
                        break;
                    case 1004:
                        if (iMainActivity != null) {
                            iMainActivity.newWorkCode(1004, mCommUser.userDa);
                        }
                        if (handler != null) {
                            handler.obtainMessage(1004).sendToTarget();
                        }
                        break;

                    case 1005:
                        if (iMainActivity != null) {
                            iMainActivity.newWorkCode(1005, mCommUser.userDa);
                        }
                        if (handler != null) {
                            handler.obtainMessage(1005).sendToTarget();
                        }
                        break;

                    default:

                        break;
                }

            }

        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }

    /**
     * Fetches the user's units with the stored access token and saves them only when sync_unit
     * returns 100; other codes are ignored.
     */
    private void downUserUnit() throws ConnectTimeoutException, SocketTimeoutException {

        int sync = mCommUser.sync_unit(username, SpCloudUtil.getAccessToken(username), null);
        if (sync == 100) {
            UserDataUtils.getDefault().saveUnitToDB(username, mCommUser.unitDa);
        }

    }

}
