/*
 * Wires the welcome screen to WelcomeModelController. Its init step creates the model, sets
 * start-up constants and the screen size, asks the model to load the saved user, and then
 * schedules the routing decision. The decision arrives through callback, which forwards it to the
 * hosting context as IUserWelcome.
 */
package com.ellelor.login.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.ellelor.baseclass.Constants;
import com.ellelor.baseclass.controller.BaseViewController;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AdaptationUtils;
import com.samsung.android.sdk.healthdata.HealthDataStore;

public class WelcomeActivityController extends BaseViewController {
    private Context mContext;
    private IUserWelcome iUserWelcome;

    private HealthDataStore mStore;
    private WelcomeModelController welcomeModelController;
    private String userNameEmail;


    /**
     * Forwards the model's decision to the screen unchanged.
     */
    WelcomeModelController.Callback callback = new WelcomeModelController.Callback() {
        @Override
        public void setCallBack(int ispass, Intent intent) {
            iUserWelcome.startActivity(ispass, intent);
        }
    };

    public WelcomeActivityController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        //初始化控制器
        initController();

        //初始化常量
        initConstants();

        // initController must run first, since it creates the welcomeModelController used here.
        userNameEmail = welcomeModelController.setStation();

        // getStation runs 600 ms later on this thread's looper; with a saved name it waits there
        // for setStation's background work before it chooses.
        new Handler().postDelayed(() -> welcomeModelController.getStation(userNameEmail, callback), 600L);
    }

    private void initConstants() {

        //获取用户信息常量
        Constants.DOWNLOADUSERINFOFLAG = true;

        //屏幕信息
        AppsDeviceParameters.screenWidth = AdaptationUtils.getInstance().getScreenWidth(getContext());
        AppsDeviceParameters.screenHeigh = AdaptationUtils.getInstance().getScreenHeigh(getContext());

    }

    private void initController() {

        // The context passed to the constructor must implement IUserWelcome, or this cast throws
        // ClassCastException.
        iUserWelcome = (IUserWelcome) getContext();

        welcomeModelController = new WelcomeModelController(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
