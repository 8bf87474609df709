/*
 * Decides where the app goes after the welcome screen and prepares the saved user for that choice.
 * setStation reads the saved login name. When one exists, it may remove saved users, clears device
 * state and loads the user's data on a background pool, then marks the user loaded on the main
 * thread. getStation, called later with that name, waits for that mark through pendingStation and
 * then reports code 1 (main), 2 (login) or 3 (guide) with an intent through Callback. Without a
 * saved name, getStation decides at once from the first-launch preference.
 */
package com.ellelor.login.welcome;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ellelor.baseclass.Constants;
import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.connect.ConnectManagerUtils;
import com.ellelor.db.ormlite.DataBaseHelper;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.utils.EmailUtils;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.ThreadManager;
import com.ellelor.utils.UIUtils;

public class WelcomeModelController extends BaseController {

    private static final String TAG = WelcomeModelController.class.getSimpleName();
    /**
     * Reassigned on every path before it goes into an intent; 1 tells the login screen to fill in
     * the remembered password.
     */
    private int writePassWord = 0;
    // Set on the main thread once setStation's background user loading is done.
    private boolean userLoaded = false;
    // A getStation call that came before then; it runs when the loading is done.
    private Runnable pendingStation;


    public WelcomeModelController(Context context) {
        super(context);
    }

    public void getStation(String userNameEmail, Callback callback) {
        Intent intent = new Intent();

        // With an empty name no user loading was started, so the decision below is taken at once
        // without waiting.
        if (StringUtils.isAvailable(userNameEmail)) {
            if (!userLoaded) {
                // Only one pending call is kept, and a later early call replaces it; setStation's
                // main-thread step re-runs it once userLoaded is true.
                pendingStation = () -> getStation(userNameEmail, callback);
                return;
            }
            TBUserInfo currentUserInfo = AppsDeviceParameters.currentUserBean.getCurrentUserInfo();
            LogUtils.v(TAG, "getStation ---> name: " + currentUserInfo.getName());
            // A complete profile with auto-login 1 goes to the main screen. A complete profile
            // without auto-login goes to login with both flags. An incomplete profile logs the
            // user out and goes to login with no extras. Example: auto-login 0 and
            // remember-password 1 give ispass 2 with writePassWord 1 and autologin 0.
            if (UserDataUtils.getDefault().userInfoIsComplete(currentUserInfo.getName(), currentUserInfo.getGender(), currentUserInfo.getHeight(), currentUserInfo.getWeight(), currentUserInfo.getBirthDay() + "")) {
                if (currentUserInfo.getAntoLogin() == 1) {
                    LogUtils.v(TAG, "auto login & jump main activity");
                    UserDataUtils.getDefault().UpUserinfo_lasttime();
                    callback.setCallBack(1, intent);  //主界面
                } else {
                    PreferencesUtils.getInstance().getPreferenceString("first_login", "is_first");
                    LogUtils.v(TAG, "not auto login & jump main activity");
                    int isRememberPassword = AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getIsRememberPassword();
                    int antoLogin = AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getAntoLogin();
                    if (isRememberPassword == 1) {
                        writePassWord = 1;
                    } else {
                        writePassWord = 0;
                    }
                    intent.putExtra("writePassWord", writePassWord); //是否填入记住的用户密码
                    intent.putExtra("autologin", antoLogin); //自动登录
                    callback.setCallBack(2, intent);  //登录界面
                }
            } else {
                UserDataUtils.getDefault().logOutCurrentUser(userNameEmail);
                callback.setCallBack(2, intent);
            }
        } else {

            // Any stored value other than "no" counts as a first launch and sends the user to the
            // guide.
            String isFirst = PreferencesUtils.getInstance().getPreferenceString(getContext(), "first_login", "is_first");

            if (!isFirst.equals("no")) { // 首次引导页面

                LogUtils.v(TAG, "not auto login & jump main activity");
                callback.setCallBack(3, intent);

            } else {

                LogUtils.v(TAG, "not auto login & jump main activity");

                if (AppsDeviceParameters.currentUserBean.getCurrentUserInfo(getContext()).getIsRememberPassword() == 1) {
                    writePassWord = 1;
                } else {
                    writePassWord = 0;
                }
                intent.putExtra("writePassWord", writePassWord); //是否填入记住的用户密码

                callback.setCallBack(2, intent); //登录界面
            }
        }
    }

    public String setStation() {
        // The two boolean flags below are keyed by this name, e.g. name + "isChecked".
        String name = PreferencesUtils.getInstance().getPreferenceString(getContext(), Constants.ISLOGIN, Constants.CURRENT_USERNAME);
        String OnlyUsername = PreferencesUtils.getInstance().getPreferenceString(getContext(), "checked", Constants.ONLY_USERNAME);
        Boolean isChecked = PreferencesUtils.getInstance().getPreferenceBoolean(getContext(), "checked", name + "isChecked", false);
        Boolean check = PreferencesUtils.getInstance().getPreferenceBoolean(getContext(), "checked", name + "check", false);

        // Opens the database on the calling thread; the returned handle is not kept.
        DataBaseHelper.getInstance(getContext()).getReadableDatabase();
        if (StringUtils.isAvailable(name)) {
            // Runs only when a name is saved; the name is returned right away, before this work
            // finishes.
            ThreadManager.getLongPool().execute(() -> {
                //删除保存的登录用户内容
                if (!TextUtils.isEmpty(OnlyUsername)) {
                    UserController.removeUser();
                }
                if (!isChecked && check) {
                    UserController.removeUser();
                }
                //清空重连失败的设备
                ConnectManagerUtils.getDefault().clearFailConnectDevice();
                ConnectManagerUtils.getDefault().clearSpDeviceIngore();
                //断开当前用户的连接设备
                ConnectManagerUtils.getDefault().disConnectDeviceOfDao(name);

                //初始化本地用户信息
                UserDataUtils.getDefault().initUserData(name);
                // Posted to the main thread after initUserData, so the auto-login reset applies to
                // the freshly loaded third-party user, and a getStation that came early runs now.
                UIUtils.runInMainThread(() -> {
                    // Because this sets the flag to 0, third-party accounts with a complete
                    // profile take getStation's non-auto-login branch.
                    if (EmailUtils.checkThird(name)) {
                        LogUtils.d(TAG, "third party user account");
                        AppsDeviceParameters.currentUserBean.getCurrentUserInfo().setAntoLogin(0);
                        Constants.OLDTHIRDACCOUND = name;
                    } else {
                        LogUtils.d(TAG, "iHealth user account");
                    }
                    userLoaded = true;
                    if (pendingStation != null) {
                        pendingStation.run();
                    }
                });



            });
        }

        return name;
    }

    /**
     * ispass is 1 for the main screen, 2 for login and 3 for the guide, as User_Welcome maps it.
     */
    interface Callback {
        void setCallBack(int ispass, Intent intent);
    }

    @Override
    protected void init() {

    }

}
