/*
 * Routes EventBus events for the main screen to abstract hooks that a subclass implements. The
 * instance registers with the default bus in its constructor and unregisters in onDestroy, so it
 * receives events until it is destroyed. Each handler runs on the posting thread, ignores a null
 * event, and passes one value from the event to its hook.
 */
package com.ellelor.main.controller;

import android.content.Context;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.bus.Bean.ChangeFragment;
import com.ellelor.bus.Bean.ShowMeasureAndSyncLayout;
import com.ellelor.bus.Bean.SlidingMenuStatus;
import com.ellelor.bus.Bean.UserAgreePrivacy;
import com.ellelor.bus.Bean.UserExist;
import com.ellelor.connect.modle.ConnectErrorId;
import com.ellelor.log.LogUtils;
import com.ellelor.permission.PermissionBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class MainEventBusController extends BaseController {
    public MainEventBusController(Context context) {
        super(context);
        // The superclass constructor runs before a subclass's field initialisers and constructor
        // body, so an event delivered here may reach subclass hooks before the subclass is fully
        // set up.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so the last ChangeFragment posted before registration is delivered as soon as this
     * object registers.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void changeFragment(ChangeFragment changeFragment) {
        if (changeFragment != null) {
            // Only events addressed to "to_mainactivity" with message "changefragment" count. A
            // device type of -1 returns at once, and only types 2 to 6 inclusive reach
            // changeFragment(int); for example, type 7 is logged and dropped.
            if (changeFragment.getToWhere().equals("to_mainactivity")) {
                if (changeFragment.getMsg().equals("changefragment")) {
                    int number = changeFragment.getFragmentNum();
                    int type = changeFragment.getDeviceType();
                    LogUtils.i("cf 的内容  number：" + number);
                    LogUtils.i("cf 的内容  type：" + type);
                    if (type == -1) {
                        return;
                    }
                    if (type >= 2 && type <= 6) {
                        changeFragment(type);
                    }

                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void ConnectErrorId(ConnectErrorId errorId) {
        if (errorId != null) {
            connectErrorId(errorId);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void SlidingMenuStatus(SlidingMenuStatus slidingMenuStatus) {
        if (slidingMenuStatus != null) {
            slidingMenuTouchStatus(slidingMenuStatus.getStatus());
            // The status is always forwarded, but the action is forwarded only when it is not -1.
            if (slidingMenuStatus.getAction() != -1) {
                slidingMenuTouchAction(slidingMenuStatus.getAction());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void PermissionStatus(PermissionBean bean) {
        if (bean != null) {
            // The event's isRequired value is handed to the hook as its isAllow flag.
            setLocationPermissionDialog(bean.isRequired());
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void changeCurrentUser(UserExist userExist) {
        if (userExist != null) {
            changeUser();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void agreeAgreement(UserAgreePrivacy userAgreePrivacy) {
        if (userAgreePrivacy != null) {
            uploadUserAgreePolicy(userAgreePrivacy.isAgree());
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void showMeasureAndSyncLayout(ShowMeasureAndSyncLayout showMeasureAndSyncLayout) {
        if (showMeasureAndSyncLayout != null) {
            showMeasureAndSyncLayout(showMeasureAndSyncLayout.showOrNot);
        }
    }

    public abstract void changeFragment(int deviceType);

    protected abstract void connectErrorId(ConnectErrorId errorId);

    protected abstract void slidingMenuTouchStatus(int status);

    protected abstract void setLocationPermissionDialog(boolean isAllow);

    protected abstract void changeUser();

    protected abstract void slidingMenuTouchAction(int status);

    protected abstract void uploadUserAgreePolicy(boolean isAgree);

    protected abstract void showMeasureAndSyncLayout(boolean isShowOrNot);

    @Override
    protected void init() {

    }
}
