/*
 * Binds a third-party account to an existing account in the background, then pulls that user's
 * cloud data and decides which screen opens next. doInBackground runs four steps in order: bind,
 * migrate third-party data, verify credentials and, only when all three succeed, download the AM
 * MAC, HS6 devices, profile and units. Each stage pushes a progress value to the horizontal
 * ProgressDialog through onProgressUpdate. The task returns one code: 100 on full success, 1005
 * for an incomplete profile, 1003 for a failed migration, 102 for a unit-sync timeout, or
 * otherwise the failing cloud code or the default 999. onPostExecute sends 100 to CompleteUserInfo
 * or MainActivity, sends 1005 to CompleteUserInfo, and shows an error dialog leading back to
 * User_Login for anything else.
 */
package com.ellelor.login_bind;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.ellelor.background.timer.DownLoadHS6Device;
import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.tools.CommCloudAMV5;
import com.ellelor.cloud.tools.CommCloudDevice;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.cloud.tools.ThirdDataTransmation;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.log.LogUtils;
import com.ellelor.login.User_Login;
import com.ellelor.login_async.LoginHandler;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.main.MainActivity;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.FileUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 用于第三方账户绑定已有账户异步任务
 *
 */
public class LoginProcessBindExiseAsync extends AsyncTask<Void, Integer, Integer> {

    private static final String TAG = "LoginProcessAsync--";
    Context mContext;
    private CommCloudUserV5 mCommUser;
    private CommCloudAMV5 mCommAM;
    private CommCloudDevice mCommHS6;
    private DialogUtil dialogutil;
    ProgressDialog pDialog;

    private Handler loginHandler;
    /**
     * MAC of the user's bound AM device. It stays empty unless the amsearch step finds one, and it
     * is saved into the database with the downloaded profile.
     */
    private String mUser_Am_Mac;

    public LoginProcessBindExiseAsync(Context mContext,Handler loginHandler) {
        super();
        this.mContext = mContext;
        this.loginHandler = loginHandler;
        dialogutil = new DialogUtil(mContext);
        this.mCommUser = new CommCloudUserV5(mContext);
        this.mCommAM = new CommCloudAMV5(mContext);
        this.mCommHS6 = new CommCloudDevice(mContext);
        this.mUser_Am_Mac = "";
    }

    @Override
    protected void onPreExecute() {

        //进度条的值
        pDialog = new ProgressDialog(mContext);
        pDialog.setMax(100);
        pDialog.setTitle(mContext.getResources().getString(R.string.user_login_signin));
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setIndeterminate(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);
        pDialog.show();

        LogUtils.e(TAG, "开始 登陆");
    }

    @Override
    protected Integer doInBackground(Void... unitDa) {
        // The codes all start at 999, so any path that never assigns them reports that default.
        // cloud_back covers bind, migrate and verify, and result is what the task returns.
        int cloud_back = 999;
        int result = 999;
        int bind_back1 = 999;
        String amMac = "";

        LogUtils.e(TAG, "验证用户-verify");
        //********************第一步绑定************************//
        try {
            publishProgress(20);

            // THIRD_ACCOUNT is split on '@' and index 1 picks the provider, so "abc@facebook"
            // gives "facebook". A value without '@' throws, and the catch below turns that into
            // 999. Only facebook accounts send FACE_BOOK_IDS; others pass null.
            if (TextUtils.equals(Constants.THIRD_ACCOUNT.split("@")[1],"facebook")){
                // 绑定关系
                bind_back1 = mCommUser.binding_third(Constants.THIRD_ACCOUNT,
                        AppsDeviceParameters.CurrentUser_Name,
                        AppsDeviceParameters.CurrentUser_Pwd, AppsDeviceParameters.CurrentUser_Name, Constants.FACE_BOOK_IDS, 2);
                // Indexing FACE_BOOK_IDS[0] needs a non-empty array; an empty or null one throws
                // and ends this step with 999.
                LogUtils.i(TAG,"facebookzhanghao"+ bind_back1+"\tConstants.FACE_BOOK_IDS = ids:" + Constants.FACE_BOOK_IDS.length+ "--" +Constants.FACE_BOOK_IDS[0]);
            }else {
                bind_back1 = mCommUser.binding_third(Constants.THIRD_ACCOUNT,
                        AppsDeviceParameters.CurrentUser_Name,
                        AppsDeviceParameters.CurrentUser_Pwd, AppsDeviceParameters.CurrentUser_Name, null, 2);
                LogUtils.i(TAG,"qitazhanghao"+ bind_back1);
            }
            // 第一步绑定成功  迁移数据
            if (bind_back1 == 100) {
                // 迁移数据:认证数据 归宿数据
                Boolean trans = new ThirdDataTransmation(mContext).Third2iHealth(
                        Constants.OLDTHIRDACCOUND,
                        AppsDeviceParameters.CurrentUser_Name);
                // Verification runs only after the data moves from Constants.OLDTHIRDACCOUND to
                // the current user; a failed move is reported as 1003 and verify is skipped.
                if (trans) {
                    LogUtils.i(TAG, " 数据迁移成功" + trans);
                    publishProgress(40);
                    // 第二步验证账号
                    cloud_back = mCommUser
                        .verify(AppsDeviceParameters.CurrentUser_Name,
                        		AppsDeviceParameters.CurrentUser_Pwd, 0);
                    LogUtils.e(TAG, "验证用户-cloud_back" + cloud_back);
                    // A non-100 verify code stays in cloud_back and becomes the task result
                    // through the final else.
                    if (cloud_back != 100) {
                        // 账号验证失败
                        LogUtils.i(TAG, "cloud_back1 = " + cloud_back);
                    }
                } else {
                    LogUtils.i(TAG, " 数据迁移失败" + trans);
                    cloud_back = 1003;
                }
            }else {
                LogUtils.i(TAG, "bind_back1 = " + bind_back1);
                // The bind failure code passes through unchanged as the result.
                cloud_back = bind_back1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i(TAG, "Exception = " + e.toString());
            cloud_back = 999;
        }
        // 登陆成功后下载信息，手环信息，AM绑定信息
        if (cloud_back == 100) {
            LogUtils.i(TAG, "Token信息:AccessToken,RefreshToken,RefreshToken,Address 更新完成!");
            publishProgress(55);

            //******************下载用户AM绑定MAC信息**************//
            try {
                LogUtils.i(TAG, "下载用户AM绑定MAC信息开始 TS = "
                    + System.currentTimeMillis());

                // An AM lookup failure does not stop the flow: amMac stays empty and the HS6 and
                // profile downloads still run.
                int cloud_back4 = mCommAM
                        .amsearch(AppsDeviceParameters.CurrentUser_Name,
                        		SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name));
                if (cloud_back4 == 100) {
                    publishProgress(65);

                    LogUtils.i(TAG, "下载用户AM绑定MAC信息成功 TS = "
                            + System.currentTimeMillis());
                    LogUtils.i(TAG, "下载用户 : "
                            + mCommAM.amsearch_return.iHealthID
                            + " AM绑定MAC信息 = "
                            + mCommAM.amsearch_return.mac[0]);
                    // Only the first bound MAC is kept. An empty mac array throws here, which also
                    // skips the HS6 download, because both share this try block.
                    amMac = mCommAM.amsearch_return.mac[0];

                } else {
                    LogUtils.e(TAG, "从云上获得绑定的AM的MAC信息失败 TS = "
                            + System.currentTimeMillis());
                }
                mUser_Am_Mac = amMac;

            //******************下载用户HS6绑定设备信息**************//
                	LogUtils.i(TAG, "下载用户HS6绑定设备信息开始 TS = "
                                + System.currentTimeMillis());

                	       DownLoadHS6Device downHS6 = new DownLoadHS6Device(
                				mCommHS6,
                                AppsDeviceParameters.CurrentUser_Name,
                                SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name),
                                mContext);

                	       // An HS6 failure only logs and skips the 70 progress step.
                	       boolean hs6success = downHS6.downLoadHS6Data(true);
                	       if (hs6success) {

                	    	   LogUtils.i(TAG, "下载用户HS6绑定设备信息成功 TS = " + System.currentTimeMillis());
                	    	   publishProgress(70);

                	       } else {
                	    	   LogUtils.e(TAG, "下载用户HS6绑定设备信息失败 TS = " + System.currentTimeMillis());
                	       }
                } catch (ConnectTimeoutException e) {
                    e.printStackTrace();
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            //******************下载用户信息**************//

            try {
                LogUtils.i(TAG, "下载用户信息开始 TS = "
                        + System.currentTimeMillis());
                // The profile in mCommUser.userDa is saved together with mUser_Am_Mac whatever
                // cloud_back2 is. Progress 85 is published only when both the save and the
                // download succeeded.
                int cloud_back2 = mCommUser.user_download(
                		AppsDeviceParameters.CurrentUser_Name,
                		SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name));
                // A non-empty logo string starts a picture download, with the logo TS passed as a
                // string.
                if (!mCommUser.userDa.logo.data.equals(""))
                    FileUtils.getInstance().getNetWorkPicture(mCommUser.userDa.logo.data, (mCommUser.userDa.logo.TS) + "");

                if (UserDataUtils.getDefault().saveUserInfoToDB(
                        AppsDeviceParameters.CurrentUser_Name,
                		AppsDeviceParameters.CurrentUser_Pwd, mCommUser.userDa, mUser_Am_Mac)) {
                    if (cloud_back2 == 100) {
                        LogUtils.i(TAG,
                                "下载用户信息完成 TS = " + System.currentTimeMillis());
                        publishProgress(85);
                    } else {
                        LogUtils.e(TAG,
                                "下载用户信息失败 TS = " + System.currentTimeMillis());
                    }

                }
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Completeness is checked on mCommUser.userDa even if the download above failed or
            // threw; an incomplete profile makes the result 1005 and skips unit sync.
            boolean isComplete = UserDataUtils.getDefault().userInfoIsComplete(
                    mCommUser.userDa);
            if (isComplete) {

                //******************下载用户单位信息**************//

                try {

                    LogUtils.i(TAG, "下载用户单位信息开始 TS = "
                            + System.currentTimeMillis());
                    // The units held in mCommUser.unitDa are saved first, and the sync reply code
                    // then decides the result.
                    int cloud_back3 = mCommUser.sync_unit(
                    		AppsDeviceParameters.CurrentUser_Name,
                    		SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name),
                            null);
                    LogUtils.i(TAG, "下载用户单位信息开始 TS = " + cloud_back3);
                    if (UserDataUtils.getDefault().saveUnitToDB(
                    		AppsDeviceParameters.CurrentUser_Name,
                            mCommUser.unitDa)) {

                        if (cloud_back3 == 100) {
                            LogUtils.i(TAG,
                                    "下载用户单位信息开始 TS = "
                                            + System.currentTimeMillis());
                            publishProgress(95);
                            // 保存用户名Token获取用户信息等
                            UserDataUtils.getDefault().saveTokenToDb(
                            		AppsDeviceParameters.CurrentUser_Name);
                            // This is the only place result becomes 100, after the user's token
                            // has been saved.
                            result = 100;
                        } else {
                            result = cloud_back3;
                            LogUtils.e(TAG, "下载用户单位信息开始 TS = "
                                            + System.currentTimeMillis());
                        }

                    } else {
                        // When saving units fails, result keeps its default of 999.
                        LogUtils.e(TAG, "保存单位数据库失败 TS = "
                                + System.currentTimeMillis());
                    }
                } catch (ConnectTimeoutException e) {
                    // A connect or socket timeout in the unit step reports 102; any other
                    // exception leaves 999.
                    result = 102;
                    e.printStackTrace();
                } catch (SocketTimeoutException e) {
                    result = 102;
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // 用户信息不完整
                result = 1005;
            }
            //******************下载用户单位信息结束**************//

        }
        else {
            // A failure from bind, migrate or verify becomes the task result as is.
            result = cloud_back;
        }

        return result;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

        try {
            LogUtils.i("values[0]:" + values[0]);
            // Values arrive as 20, 40, 55, 65, 70, 85 and 95 out of 100. If the dialog is gone or
            // null, the exception is only logged.
            pDialog.setProgress(values[0]);
        } catch (Exception e) {
            LogUtils.e(TAG, "此时的登录进度条已经销毁!!!");
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Closed first here; the block at the end of this method closes it again and clears the
        // field.
        pDialog.dismiss();
        switch (result) {
            case 100:
                try {
                    Method.saveUserName(AppsDeviceParameters.CurrentUser_Name);

                    Intent intent = new Intent();
                    // A getUserTranfer() value of zero or less opens CompleteUserInfo. A positive
                    // value opens MainActivity and sets the static isShowChangeGoogleFitUserDialog
                    // flag.
                    if (mCommUser.userDa.getUserTranfer() <= 0) {
                        intent.setClass(mContext, CompleteUserInfo.class);
                    } else {
                        intent.setClass(mContext, MainActivity.class);
                        Constants.isShowChangeGoogleFitUserDialog=true;
                    }
                    // The shealth_check extra is added only when THIRD_ACCOUNT is empty.
                    if(StringUtils.isEmpty(Constants.THIRD_ACCOUNT)){
                        intent.putExtra("shealth_check",true);
                    }
                    LogUtils.i("跳转到主架构");
                    // mContext must be an Activity, because it is cast to call finish; any
                    // exception in this branch is only logged, and no navigation fallback follows.
                    mContext.startActivity(intent);

                    ((Activity) mContext).finish();
                    ExitApplication.getInstance().exit_login();

                } catch (Exception e) {
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw));
                    LogUtils.e("TAG", "保存用户信息报错 = " + sw.getBuffer().toString());
                }

                break;
            case 1005:
                LogUtils.e("LoginProcessAsync--", "用户信息不完整-跳转到补全个人信息页面");
                LogUtils.e("LoginProcessAsync--", "用户信息不完整-跳转到补全个人信息页面");
                Intent intent = new Intent();
                // Incomplete profile: opens CompleteUserInfo with a bottom-in, top-out transition
                // but does not finish this activity.
                intent.setClass(mContext, CompleteUserInfo.class);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(
                        R.anim.push_bottom_in, R.anim.push_top_out);
                ExitApplication.getInstance().exit_login();
                break;

            default:
                LogUtils.e("LoginProcessAsync--", "登录流程中的未知返回, 返回code = " + result);
                // Every other code, such as 1003, 102 or 999, is shown by LoginHandler with the
                // generic failure text; OK opens User_Login and finishes this activity.
                LoginHandler loginHandler = new LoginHandler(
                        mContext, UIUtils.getString(R.string.check_usernameandpassword_fail));
                loginHandler.setCostumResult(result).setNegativeButton(mContext.getResources().getString(R.string.ok), new DialogUtil.OnResultListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(mContext, User_Login.class);
                        mContext.startActivity(intent);
                        if (pDialog != null) {
                            pDialog.dismiss();
                            pDialog = null;
                        }
                        ((Activity) mContext).finish();
                    }
                }).show();
                break;
        }
        // Releases the progress dialog whichever branch ran. The OK callback checks pDialog for
        // null itself because it runs later, after this line has cleared the field.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

}
