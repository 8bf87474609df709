/*
 * Runs the older third-party sign-in off the UI thread. It registers the combined provider
 * account, then on success fetches the bound AM device MAC, downloads and stores the user profile
 * and logo, checks that the profile is complete, syncs units, and saves the token.
 * AppsDeviceParameters.CurrentUser_Name and CurrentUser_Pwd are set during the background work and
 * reused there and in onPostExecute. onPostExecute opens MainActivity or CompleteUserInfo on 100,
 * opens CompleteUserInfo on 1005, forwards 204 to the caller's Handler, and sends everything else
 * to LoginHandler.
 */
package com.ellelor.login_async;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.tools.CommCloudAMV5;
import com.ellelor.cloud.tools.CommCloudCenter;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.log.LogUtils;
import com.ellelor.login_bind.CompleteUserInfo;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.main.MainActivity;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.FileUtils;
import com.ellelor.utils.LoginUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 第三方旧的登录流程
 */
public class ThirdOldLoginAsync extends AsyncTask<Void, Void, Integer>
{
    private String id, thirdPartName;
    private CommCloudUserV5 mCommUser;
    private CommCloudAMV5 mCommAM;
    private CommCloudCenter commcloudcenter;
    /**
     * Starts empty so that the emptiness check after the host lookup fails when the lookup does
     * not return 100.
     */
    private String ServiceHost = "";
    /**
     * Used only for the 204 result, so it must be non-null whenever that code can occur.
     */
    private Handler loginHandler;
    private Context mContext;
    /**
     * Stays empty when the AM search fails; it is saved to the database either way.
     */
    private String mUser_Am_Mac;
    private AlertDialog dialog = null;
    private DialogUtil dialogutil;
    private static final String TAG = "ThirdOldLoginAsync";
    //微信登录方式
    public static final String USER_THIRD_WECHAT = "weixin";
    public static final String USER_THIRD_TYPE = "USER_THIRD_TYPE";
    public ThirdOldLoginAsync(Context mContext, String id,String thirdPartName,Handler loginHandler)
    {
        this.mContext = mContext;
        this.loginHandler = loginHandler;
        this.id = id;
        this.thirdPartName = thirdPartName;
        this.mCommUser = new CommCloudUserV5(mContext);
        this.mCommAM = new CommCloudAMV5(mContext);
        this.commcloudcenter = new CommCloudCenter(mContext);
        mUser_Am_Mac = "";
        this.dialogutil=new DialogUtil(mContext);
        dialog=dialogutil.ProgressBarDialog(mContext);
    }
    protected void onPreExecute()
    {
        LogUtils.i(TAG, " ThirdOldLoginAsync onPreExecute");
        dialog.show();
    }

    protected Integer doInBackground(Void... params)
    {
        LogUtils.i(TAG, " doInBackground");
        // 999 remains the result for unexpected exceptions and when saving units to the database
        // fails, since neither path assigns result.
        int result = 999;
        LogUtils.e(TAG, "doInBackground中id=" + id);
        if (id.length() > 0 && thirdPartName.length() > 0)
        {
            String str_name = id + "@" + thirdPartName;
            // The global current user is set before any network call, so later token lookups and
            // onPostExecute use this name.
            AppsDeviceParameters.CurrentUser_Name = str_name;
            String mUser_Password = str_name + "ihealth";
            // Same derivation as the newer flow: the account name plus a fixed suffix, MD5-hashed.
            mUser_Password = CommCloudUserV5.MD5(mUser_Password);
            try
            {
                if(!Method.hasCenterHost(UIUtils.getContext())){
                    int mCommStatus = commcloudcenter.ServiceHostListByCountry_get(AdaptationUtils.getLocale().getCountry());
                    LogUtils.d(TAG, "ServiceHost = " + ServiceHost);
                    if (mCommStatus == 100)
                    {
                        ServiceHost = commcloudcenter.webString;
                    }
                    if (StringUtils.isEmpty(ServiceHost))
                    {
                        // 102 means no service host could be resolved.
                        return 102;
                    }
                }
                LogUtils.e(TAG, "name=" + str_name);
                int status_register = mCommUser.register_third(str_name, mUser_Password, null);
                if (status_register == 100)
                {
                    AppsDeviceParameters.CurrentUser_Pwd = mUser_Password;
                    // The search counts as found only with status 100; then the first MAC in the
                    // returned array is taken.
                    boolean search = mCommAM.amsearch(AppsDeviceParameters.CurrentUser_Name, SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name)) == 100;
                    // 获取绑定的AM的mac地址信息
                    if (search)
                    {
                        mUser_Am_Mac = mCommAM.amsearch_return.mac[0];
                    }
                    else
                    {
                        LogUtils.e(TAG, "从云上获得绑定的AM的MAC信息失败 TS = " + System.currentTimeMillis());
                    }
                    // The download status does not stop the flow; the profile is saved whatever it
                    // is, and the status is only logged.
                    int status = mCommUser.user_download(str_name, SpCloudUtil.getAccessToken(str_name));
                    if (!mCommUser.userDa.logo.data.equals(""))
                    {
                        // The logo is fetched only when its data string is not empty, and its
                        // timestamp is passed as a string.
                        FileUtils.getInstance().getNetWorkPicture(mCommUser.userDa.logo.data, mCommUser.userDa.logo.TS + "");
                    }
                    boolean isSaveSuccess = UserDataUtils.getDefault().saveUserInfoToDB(AppsDeviceParameters.CurrentUser_Name, AppsDeviceParameters.CurrentUser_Pwd, mCommUser.userDa, mUser_Am_Mac);
                    Method.saveUserName(AppsDeviceParameters.CurrentUser_Name);
                    if (isSaveSuccess)
                    {
                        if (status == 100)
                        {
                            LogUtils.i(TAG, "下载用户信息完成 TS = " + System.currentTimeMillis());
                        }
                        else
                        {
                            LogUtils.e(TAG, "下载用户信息失败 TS = " + System.currentTimeMillis());
                        }
                    }
                    // 判断用户信息是否完整 如果不完整 跳转到用户完善信息的界面上去
                    boolean infoIsComplete = LoginUtils.userInfoIsComplete(mCommUser.userDa);
                    if (infoIsComplete)
                    {
                        LogUtils.i(TAG, "下载用户单位信息开始 TS = " + System.currentTimeMillis());
                        int status_unit = mCommUser.sync_unit(AppsDeviceParameters.CurrentUser_Name, SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name), null);
                        LogUtils.i(TAG, "下载用户单位信息开始 TS = " + status_unit);
                        // Units are saved whatever the sync status; the token is saved only when
                        // the sync returned 100, otherwise that status becomes the result.
                        boolean saveUnitSuc = UserDataUtils.getDefault().saveUnitToDB(AppsDeviceParameters.CurrentUser_Name, mCommUser.unitDa);
                        if (saveUnitSuc)
                        {
                            if (status_unit == 100)
                            {
                                UserDataUtils.getDefault().saveTokenToDb(AppsDeviceParameters.CurrentUser_Name);
                                LogUtils.i(TAG, "下载用户单位信息开始 TS = " + System.currentTimeMillis());
                                result = 100;
                            }
                            else
                            {
                                LogUtils.e(TAG, "下载用户单位信息开始 TS = " + System.currentTimeMillis());
                                result = status_unit;
                            }
                        }
                        else
                        {
                            LogUtils.e(TAG, "保存单位数据库失败 TS = " + System.currentTimeMillis());
                        }
                    }
                    else
                    {
                        result = 1005;
                    }
                }
                else
                {
                    result = status_register;
                }
            }
            catch (ConnectTimeoutException e)
            {
                // Timeouts return 102 at once, skipping the rest of the flow.
                e.printStackTrace();
                return 102;
            }
            catch (SocketTimeoutException e)
            {

                e.printStackTrace();
                return 102;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
            result = 1012;
        return result;
    }
    protected void onPostExecute(Integer result)
    {
        dialog.dismiss();
        switch (result)
        {
            case 100:
                Method.saveUserName(AppsDeviceParameters.CurrentUser_Name);
                Intent intent = new Intent();
                // A transfer value of 0 or less sends the user to complete the profile; otherwise
                // the main screen opens.
                if (mCommUser.userDa.getUserTranfer() <= 0)
                {
                    intent.setClass(mContext, CompleteUserInfo.class);
                }
                else
                {
                    intent.setClass(mContext, MainActivity.class);
                }
                // The shealth_check extra is added only when no third-party account name is
                // stored; the name is then cleared, so later logins start empty.
                if (StringUtils.isEmpty(Constants.THIRD_ACCOUNT)){
                    intent.putExtra("shealth_check",true);
                    LogUtils.i("Constants.THIRD_ACCOUNT 为 null");
                }
                Constants.THIRD_ACCOUNT = "";
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
                ExitApplication.getInstance().exit_login();
                break;
            case 1005:
                LogUtils.e(TAG,"用户信息不完整-跳转到补全个人信息页面");
                Intent commpleteIntent = new Intent();
                commpleteIntent.setClass(mContext, CompleteUserInfo.class);
                commpleteIntent.putExtra(USER_THIRD_TYPE,USER_THIRD_WECHAT);
                mContext.startActivity(commpleteIntent);
                ((Activity) mContext).finish();
                ((Activity) mContext).overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
                ExitApplication.getInstance().exit_login();
                break;
            case 204:
                // 204 is not handled here but posted to the caller's Handler.
                loginHandler.obtainMessage(204).sendToTarget();
                break;
            default:
                LogUtils.e(TAG,"登录流程中的未知返回, 返回code = " + result);
                // Unknown codes go to LoginHandler with a preset string resource as the message.
                LoginHandler loginhandler = new LoginHandler(mContext,UIUtils.getString(R.string.user_login_signin_toast_404));
                loginhandler.setDefaultResult(result);
                break;
        }
    }
}
