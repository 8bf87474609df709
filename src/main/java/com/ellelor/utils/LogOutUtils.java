package com.ellelor.utils;

import android.app.Activity;

import com.ellelor.background.timer.LoopControl;
import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.tools.eu.BackgroundCheckTimer;
import com.ellelor.login_async.LoginUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.push.connect.SocketUtils;
import com.ellelor.test.po.controller.PoCommonController;

/**
 * Signs the current user out on this phone (the account was signed in elsewhere, was deleted, or
 * another user takes over): the local sign-in data, the background sync and the push link are
 * dropped, and every open screen is closed. The caller then opens the sign-in screen.
 */
public class LogOutUtils {

    public void deleteUserData(Activity activity) {
        new LoginUtils(activity).emptyDatabase();
        LoopControl.getInstance().cancelTimerLoop();
        BackgroundCheckTimer.getInstance().stopTimer();
        new PoCommonController(activity).setHasPoDataNeedUploadFlag(false);
        AppsDeviceParameters.CurrentUser_Name = "";
        AppsDeviceParameters.CurrentUser_Pwd = "";
        AppsDeviceParameters.userID = 0;
        AppsDeviceParameters.cloudUserAmMac = "";
        PreferencesUtils.getInstance().savePreferenceString(Constants.ISLOGIN, Constants.CURRENT_USERNAME, "");
        SocketUtils.getInstance().logout();
        ExitApplication.getInstance().exit_menu();
    }
}
