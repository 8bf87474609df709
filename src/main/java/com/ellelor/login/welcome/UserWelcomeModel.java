/*
 * Decides where the app goes after the welcome screen. setStation reads the saved current user
 * name, loads that user's data and, for a third-party account, turns auto-login off and clears the
 * sync-time and user-info tables on a short background pool. getStation then picks a route for the
 * callback: 1 is a logged-in user with auto-login, 2 is the login page and 3 is the first launch.
 * eMail is the state shared by the two calls, so setStation has to run first.
 */
package com.ellelor.login.welcome;

import android.content.Intent;
import android.util.Log;

import com.ellelor.baseclass.Constants;
import com.ellelor.db.DataBaseTools;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.DbUtils;
import com.ellelor.utils.EmailUtils;
import com.ellelor.utils.LoginTools;
import com.ellelor.utils.SharedPreferencesUtils;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.ThreadManager;
import com.ellelor.utils.UIUtils;

public class UserWelcomeModel implements IUserWelcomeModel {

    private static final String TAG = "UserWelcomeModel";
    /**
     * Normalised remember-password flag, always 0 or 1 once set, sent to the login page as an
     * extra.
     */
    private int writePassWord = 0;
    private DataBaseTools db;
    /**
     * Saved current user name set by setStation; getStation treats an empty value as "not logged
     * in".
     */
    private String eMail;

    @Override
    public void getStation(callBack callback) {
        Intent intent = new Intent();
        if(!StringUtils.isEmpty(eMail)){//已登录
            // Third-party accounts had auto-login forced to 0 in setStation, so they always take
            // the login-page branch.
            if (AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getAntoLogin()==1){//自动登录
                Log.i(TAG,"自动登录-更新最近登录日期-跳转到主架构");
                DbUtils.UpUserinfo_lasttime();
                callback.setCallBack(1,intent);} else {//非自动登录
                SharedPreferencesUtils.getPreferenceString("first_login", "is_first");
                Log.i(TAG,"非自动登录-非首次打开App-跳转到登录页");
                int writePass = AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getIsRememberPassword();
                int autoLogin = AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getAntoLogin();
                // Any value other than 1 counts as off, e.g. 2 gives 0.
                writePassWord =writePass==1?1:0;
                intent.putExtra("writePassWord", writePassWord);
                intent.putExtra("autologin", autoLogin);
                callback.setCallBack(2,intent);
            }

        }else {//未登录
            // While the country is unconfirmed and the user info was not confirmed either, the
            // stored account's user info is deleted.
            if (!SharedPreferencesUtils.getPreferenceBoolean("confirmcountry", "confirmcountrybolean", false)) {
                    boolean unserinfobolean = SharedPreferencesUtils.getPreferenceBoolean("confirmcountry", "confirmcountryunserinfobolean", false);
                    LogUtils.i("preferenceBoolean:"+unserinfobolean);

                    if (!unserinfobolean) {
                        String account = SharedPreferencesUtils.getPreferenceString("confirmcountry", "confirmcountrynname");
                        LogUtils.i("preferenceString:"+account);
                        DbUtils.DeleteUserInfo(account);
                    }
                }
            String currentVersion = SharedPreferencesUtils.getPreferenceString("first_login", "is_first");
            // Every value other than "no" is treated as a first launch, which leads to the
            // navigation page.
            if (!currentVersion.equals("no")) {//首次打开App
                Log.i(TAG,"非自动登录-首次打开App-跳转到导航页");
                callback.setCallBack(3,intent);

            } else {
                Log.i(TAG,"非自动登录-非首次打开App-跳转到登录页");

                // This flag comes from the global current user even though nobody is logged in.
                int writePass = AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getIsRememberPassword();
                writePassWord =writePass==1?1:0;
                intent.putExtra("writePassWord", writePassWord);
                callback.setCallBack(2,intent);
            }
        }
    }

    @Override
    public void setStation() {
        eMail = SharedPreferencesUtils.getPreferenceString(Constants.ISLOGIN, Constants.CURRENT_USERNAME);
        db=new DataBaseTools();
        // User data is loaded only for a non-empty saved name.
        if (!eMail.equals("")) { // 解析用户信息
            LoginTools.getUserData(UIUtils.getContext(), eMail);
            Log.e(TAG,"eMail："+eMail);
            if (EmailUtils.checkThird(eMail)) {
                Log.e(TAG,"第三方账号");
                AppsDeviceParameters.currentUserBean.getCurrentUserInfo().setAntoLogin(0);
                Constants.OLDTHIRDACCOUND = eMail;

                // The table clearing runs off the calling thread, so it may still be in progress
                // when getStation runs.
                ThreadManager.getShortPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        //清空TB_SyncTime表
                        DbUtils.getInstance().deleteTable(
                                "TB_SyncTime", "iHealthID");
                        //清空TB_UserInfo表
                        DbUtils.getInstance().deleteTable(
                                "TB_UserInfo", "UserName");
                    }
                });

            } else {
                Log.e(TAG,"ihealth账号");
            }
        }

    }

    @Override
    public void close() {
        LogUtils.i("欢迎页面关闭了");
    }

}
