/*
 * Launch screen that records start-up flags, triggers a crash-log upload and tracks the
 * health-service connection in onCreate. On each resume it builds a WelcomeActivityController,
 * whose routing decision comes back through startActivity(int, Intent). That method picks the
 * target screen from the code, launches it and finishes itself, so the welcome screen does not
 * stay on the back stack.
 */
package com.ellelor.login.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.baseclass.Constants;
import com.ellelor.crash.LogUploadMethod;
import com.ellelor.log.LogUtils;
import com.ellelor.login.User_Guide;
import com.ellelor.login.User_Login;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.MainActivity;
import com.ellelor.shealth.ShealthManager;
import com.ellelor.utils.Method;

public class User_Welcome extends BaseActivity implements IUserWelcome {

    private static final String TAG = User_Welcome.class.getSimpleName();

    private WelcomeActivityController welcomeActivityController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppsDeviceParameters.applicationFlag = 1;
        UploadLogInfo();

        ShealthManager.getDefault().setConnectListener((isConnected, messages) -> {
            AppsDeviceParameters.sHealthFlag = isConnected;
        });


        // A second launch into an already running task finishes at once; Android then skips
        // onStart and onResume, so no routing runs.
        if (!isTaskRoot()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v(TAG, "onResume ---> ");
        welcomeActivityController = new WelcomeActivityController(this);
        initData();

        Constants.RECOMPLETEUSERINFOR = true;
    }

    private void initData() {
        Method.checkOfficial(this);
        getIntent();
    }

    @Override
    public void startActivity(int ispass, Intent intent) {
        switch (ispass) {
            case 1:
                intent.setClass(this, MainActivity.class);

                break;
            case 2:
                intent.setClass(this, User_Login.class);

                break;
            case 3:
                intent.setClass(this, User_Guide.class);

                break;
        }
        startActivity(intent);
        finish();
    }

    // 上传程序的崩溃日志部分
    private void UploadLogInfo() {
        // 设置是否需要上传APP异常日志
        boolean modifyApp = AppsDeviceParameters.modifyApp;
        // The crash log is uploaded only when modifyApp is false.
        if (modifyApp) {
        } else {
            LogUtils.i(TAG, "进入App崩溃日志上传");
            new LogUploadMethod(this.getApplication()).errorlogUoload();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null when the activity finished in onCreate before onResume could create it.
        if (welcomeActivityController != null) {
            welcomeActivityController.onDestroy();
        }
    }
}
