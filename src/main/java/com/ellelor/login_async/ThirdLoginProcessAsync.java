/*
 * Runs a third-party sign-in off the UI thread and then opens the next screen for the outcome.
 * doInBackground builds an account name from the provider id and provider name, hashes a password
 * derived from it, and looks up a service host if none is set. Facebook accounts that the cloud
 * reports as EU are routed to a separate login. All other accounts are registered or bound through
 * register_third. The result code is read by onPostExecute, together with commCloudUser.userName
 * and userIsExist_result, which were written in the background. The context must be an Activity,
 * and a User_Login for the EU route, because of the casts there.
 */
package com.ellelor.login_async;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.tools.CommCloudAMV5;
import com.ellelor.cloud.tools.CommCloudCenter;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.db.ormlite.DataBaseHelper;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.log.LogUtils;
import com.ellelor.login.User_Login;
import com.ellelor.login.userregister.User_Register1;
import com.ellelor.login_bind.BindChooseAccount;
import com.ellelor.login_bind.BindExistAccount;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.Method;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.FacebookLogin4EuropeDialog;
import com.j256.ormlite.misc.TransactionManager;

import prireVel.V2.R;

import java.net.SocketTimeoutException;
import java.util.concurrent.Callable;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * @description 第三方登录、注册流程(后台线程)
 */
public class ThirdLoginProcessAsync extends AsyncTask<Void, Void, Integer>
{
    // LOG
    private static final String TAG = "ThirdLoginProcessAsync";
    // 已绑定
    private static final int FACEBOOK_BOUND_MESSAGE = 3;

    // 未绑定，跳转到选择界面
    private static final int FACEBOOK_NO_BIND_MESSAGE = 4;

    /**
     * 该facebook账号属于欧盟用户，改用欧盟用户的登录方式
     */
    private static final int FACEBOOK_EU_LOGIN = 5;

    /**
     * Result code that onPostExecute turns into a jump to User_Register1; it is also sent as the
     * bind_flag extra to BindExistAccount.
     */
    private static final int FACEBOOK_NO_COMPLETE_INFO = 6;

    /**
     * Cast to Activity to finish it, and to User_Login in the EU case, so callers must pass an
     * Activity here.
     */
    private Context context;
    private AlertDialog dialog = null;
    private CommCloudUserV5 commCloudUser;
    private CommCloudAMV5 commcloudAM;
    private CommCloudCenter commcloudcenter;

    /**
     * Both must be non-null; if either is empty, doInBackground skips all network work and returns
     * 1012.
     */
    private String id, thirdPartName;
    private String[] ids;
    private Cursor cur;
    private String ServiceHost;
    private String name;
    private String passmd5;
    /**
     * Written inside the database transaction on the background thread and read in onPostExecute;
     * 0 leads to checkLoginStation, any other value to BindExistAccount with bind_flag 6.
     */
    int userIsExist_result;

    private String mIHealthId = "";
    private String mPassword = "";
    private DialogUtil dialogutil;
    private boolean jumpStop = false;

    private FacebookLogin4EuropeDialog facebookLogin4EuropeDialog;

    public ThirdLoginProcessAsync(Context context, String id, String[] ids, String thirdPartName)
    {
        this.context = context;
        this.id = id;
        this.ids = ids;
        this.thirdPartName = thirdPartName;
        this.dialogutil = new DialogUtil(context);
        dialog = dialogutil.ProgressBarDialog(context);
        commcloudAM = new CommCloudAMV5(context);
        commcloudcenter = new CommCloudCenter(context);
        commCloudUser = new CommCloudUserV5(context);
    }

    /**
     * Clearing THIRD_ACCOUNT first means a name left by an earlier attempt does not survive if
     * this run fails before a new name is set.
     */
    protected void onPreExecute()
    {
        Constants.THIRD_ACCOUNT = "";
        // 显示圆形进度条
        dialog.show();
        Constants.FACE_BOOK_IDS = ids;
    }

    protected Integer doInBackground(Void... params)
    {
        // 102 is the default, so a connect or socket timeout, which leaves result untouched,
        // reaches onPostExecute as 102.
        int result = 102;
        if (id.length() > 0 && thirdPartName.length() > 0)
        {
            // For example, id "123" with provider "facebook" gives "123@facebook"; the password is
            // that name plus a fixed suffix, then MD5-hashed.
            name = id + "@" + thirdPartName;
            Constants.THIRD_ACCOUNT = name;
            passmd5 = mPassword = name + "ihealth";
            passmd5 = CommCloudUserV5.MD5(passmd5);

            try
            {
                // The host is looked up by device country only when none is stored; if the lookup
                // does not return 100, ServiceHost stays null and the task ends with 102.
                if(!Method.hasCenterHost(UIUtils.getContext())){
                    int commStatus = commcloudcenter.ServiceHostListByCountry_get(AdaptationUtils.getLocale().getCountry());
                    if (commStatus == 100)
                    {
                        ServiceHost = commcloudcenter.webString;
                    }
                    LogUtils.i("servicehost:https://api.vitals-cloud.example:443");
                    if (StringUtils.isEmpty(ServiceHost))
                    {
                        return 102;
                    }
                }
                LogUtils.e(TAG, "name=" + name);
                int status;
                // isEuropean becomes true only when the provider name contains "facebook"
                // (case-insensitive) and the cloud check also confirms it.
                boolean isEuropean = thirdPartName.toLowerCase().contains("facebook");
                if(isEuropean){
                    isEuropean = commCloudUser.checkFacebookInfoIsEU(name);
                }
                if(!isEuropean){

                    // 绑定
                    status = commCloudUser.register_third(name, passmd5, null);
                    LogUtils.e(TAG, "绑定账号返回值：" + status);
                    // 绑定完成,需要判断该返回值
                    if (status == 100 || status == 232)
                    {

                        // A non-empty userName from the cloud means the third-party account is
                        // already linked to an app account.
                        if (!StringUtils.isEmpty(commCloudUser.userName))
                        {
                            LogUtils.e(TAG, "cu.userName：" + commCloudUser.userName);

                            // The user data is initialised and the existence check read in one
                            // transaction, so both see the same state of the store.
                            TransactionManager.callInTransaction(DataBaseHelper.getInstance().getConnectionSource(),
                                new Callable<Object>()
                                {
                                    public Object call()
                                    {
                                        UserDataUtils.getDefault().initUserData(commCloudUser.userName);
                                        userIsExist_result = UserDataUtils.getDefault().userIsExistThird(commCloudUser.userName);
                                        return null;
                                    }
                                });

                            // 已经绑定了ihealth账号
                            status = FACEBOOK_BOUND_MESSAGE;
                        }
                        else
                        {
                            LogUtils.e(TAG, "没有绑定了ihealth账号 跳转到主线程 直接跳转选择界面：" + status);
                            status = FACEBOOK_NO_BIND_MESSAGE;
                        }
                    }
                    else
                    {
                        LogUtils.e(TAG, "异常了：" + status);
                    }
                }
                else{
                    // 第三方如果是FaceBook账号且属于欧盟用户，改用欧盟登录方式
                    status = FACEBOOK_EU_LOGIN;
                }

                if (dialog != null)
                {
                    dialog.dismiss();
                }
                result = status;
            }
            catch (ConnectTimeoutException e)
            {
                e.printStackTrace();
                LogUtils.e(TAG, "ConnectTimeoutException：" + e.toString());
            }
            catch (SocketTimeoutException e)
            {
                e.printStackTrace();
                LogUtils.e(TAG, "SocketTimeoutException：" + e.toString());
            }
            catch (Exception e)
            {
                e.printStackTrace();
                LogUtils.e(TAG, "Exception：" + e.toString());
                // Only unexpected exceptions give 999; the timeout catches above leave result at
                // 102.
                result = 999;
            }
        }
        else
            result = 1012;

        return result;
    }

    protected void onPostExecute(Integer result)
    {
        LogUtils.e(TAG, "successful：" + result);

        // STATION is reset to -1 on every completion, before any branch runs.
        Constants.STATION = -1;
        if (dialog != null)
        {
            dialog.dismiss();
        }
        switch (result)
        {
        case FACEBOOK_EU_LOGIN:
            //欧盟登陆方式
            ((User_Login)context).showFacebookLogin4EU(commCloudUser.userName);
            break;
        case FACEBOOK_BOUND_MESSAGE:
            // 已经绑定了ihealth账号
            LogUtils.e(TAG, "该账号已经绑定了ihealth账号 ");
            LogUtils.i("userIsExist_result:" + userIsExist_result);

            // Reads both flags from the stored user info for the bound name; only rememberPassword
            // affects which extras checkLoginStation sends.
            if (userIsExist_result == 0)
            {
                int autoLogin = AppsDeviceParameters.currentUserBean.getCurrentUserInfo(commCloudUser.userName).getAntoLogin();
                int rememberPassword = AppsDeviceParameters.currentUserBean.getCurrentUserInfo(commCloudUser.userName)
                    .getIsRememberPassword();

                LogUtils.i("autolog:" + autoLogin + "--remember_password：" + rememberPassword + "--MyApplication.CurrentUser_Name"
                    + AppsDeviceParameters.CurrentUser_Name);

                checkLoginStation(autoLogin, rememberPassword);
            }
            else
            {
                // 之前不存在该账号登陆信息 跳转到绑定已有账号页面
                Intent intent = new Intent(context, BindExistAccount.class);
                intent.putExtra("bind_flag", FACEBOOK_NO_COMPLETE_INFO);
                intent.putExtra("binded_ihealth_name", commCloudUser.userName);
                context.startActivity(intent);
                ((Activity)context).finish();
            }
            // 登陆成功之后，结束所有Activity上下文
            ExitApplication.getInstance().exit_login();
            break;
        case FACEBOOK_NO_BIND_MESSAGE:
            // 该账号没有绑定ihealth账号 跳转到选择界面
            LogUtils.e(TAG, "三方账号 跳转到 选择界面");
            Intent intent = new Intent(context, BindChooseAccount.class);
            context.startActivity(intent);
            ((Activity)context).finish();
            // 登陆成功之后，结束所有Activity上下文
            ExitApplication.getInstance().exit_login();
            break;
        case FACEBOOK_NO_COMPLETE_INFO:
            // intent is the variable declared in the FACEBOOK_NO_BIND_MESSAGE case, which is still
            // in scope here but unassigned, so it must be created again.
            intent = new Intent();
            intent.setClass(context, User_Register1.class);
            // 设置跳转
            jumpStop = true;
            Bundle bundle = new Bundle();
            bundle.putInt("fromWhichActivity", 1);
            // The registration screen receives the combined account name and the hashed password,
            // not the plain one.
            bundle.putString("iHealthID", name);
            bundle.putString("Password", passmd5);
            intent.putExtras(bundle);
            context.startActivity(intent);
            // BIND_STATION 6 matches FACEBOOK_NO_COMPLETE_INFO.
            Constants.BIND_STATION = 6;
            ((Activity)context).overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
            // 退出所有已经登陆的Activity
            ExitApplication.getInstance().exit_login();
            break;
        default:
            // Codes such as 102, 999, 1012 and unhandled cloud statuses are handed to LoginHandler
            // with no custom message.
            new LoginHandler(context, null).setDefaultResult(result);
            break;
        }
        if (dialog != null)
        {
            dialog.dismiss();
        }
    }

    /**
     * 根据是否记住密码跳转到绑定已有账号界面
     * @param autoLogin 自动登录
     * @param rememberPassword 记住密码
     */
    private void checkLoginStation(int autoLogin, int rememberPassword)
    {
        // Both branches open BindExistAccount with the bound name and finish the current Activity;
        // only the extra differs, remember_password 1 versus bind_flag 6.
        Intent intent;
        if (rememberPassword == 1)
        {
            intent = new Intent(context, BindExistAccount.class);
            intent.putExtra("remember_password", 1);
            intent.putExtra("binded_ihealth_name", commCloudUser.userName);
            context.startActivity(intent);
            ((Activity)context).finish();
            LogUtils.i("记住密码");
        }
        else
        {
            intent = new Intent(context, BindExistAccount.class);
            intent.putExtra("bind_flag", FACEBOOK_NO_COMPLETE_INFO);
            intent.putExtra("binded_ihealth_name", commCloudUser.userName);
            context.startActivity(intent);
            ((Activity)context).finish();
            LogUtils.i("没有记住密码");
        }

    }

}
