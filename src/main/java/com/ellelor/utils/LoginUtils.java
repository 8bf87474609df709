package com.ellelor.utils;

import android.text.TextUtils;

import com.ellelor.baseclass.Constants;
import com.ellelor.bus.BusManager;
import com.ellelor.cloud.dao.UserNetData;

/**
 * Sign-in helpers of the newer screens, on the checks of LoginTools and the stored
 * preferences.
 */
public class LoginUtils {

    private static LoginUtils instance;

    public static synchronized LoginUtils getDefault() {
        if (instance == null) {
            instance = new LoginUtils();
        }
        return instance;
    }

    /** Drops the app id and the BP5/BP7 flags of the signed-in user. */
    public void emptyDatabase() {
        new com.ellelor.login_async.LoginUtils(UIUtils.getContext()).emptyDatabase();
    }

    /** 0 when both are well formed, else the error code of LoginTools.checkUserNameAndPswd. */
    public static int checkUserNameAndPswd(String userName, String password) {
        return LoginTools.checkUserNameAndPswd(userName, password);
    }

    public static boolean userInfoIsComplete(UserNetData userInfo) {
        return LoginTools.userInfoIsComplete(userInfo);
    }

    public static boolean hasCenterHost() {
        return Method.hasCenterHost(UIUtils.getContext());
    }

    /** Remembers the signed-in user, so the next start signs in with it. */
    public static void saveCurrentUser(String userName) {
        if (!TextUtils.isEmpty(userName)) {
            PreferencesUtils.getInstance().savePreferenceString(Constants.ISLOGIN, Constants.CURRENT_USERNAME, userName);
        }
    }

    /** A (new) user signed in: remembered, and the main screen's controllers are told. */
    public static void setChangeUserStatus(String userName) {
        saveCurrentUser(userName);
        BusManager.getDefault().changeUserAction(!TextUtils.isEmpty(userName));
    }
}
