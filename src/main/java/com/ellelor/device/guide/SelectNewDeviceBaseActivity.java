/*
 * Base activity for the device-selection screens. It hides the title bar, registers each instance
 * with ExitApplication and EventBus for its lifetime, and restarts the app through MainActivity
 * when the application flag is -1. It also offers gotoActivity helpers that start a screen with
 * optional extras, an optional finish of the current screen and an optional transition.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.ellelor.baseclass.BasePermissionActivity;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 用于方便管理各个Activity。
 * <p>
 * 【父类一】{@link BasePermissionActivity}
 * 【功能】
 * 1. 处理 Permission
 */
public class SelectNewDeviceBaseActivity extends BasePermissionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Must come before super.onCreate and before any content is set, because
    	// requestWindowFeature is refused once content exists.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // 判断应用是否已被系统回收
        if (-1 == AppsDeviceParameters.applicationFlag && !getLocalClassName().contains("User_Welcome")) {
            // Every screen except one whose class name contains User_Welcome restarts here.
            // onCreate still goes on to register this instance afterwards.
            protectApp();

        }

        ExitApplication.getInstance().addActivity(this);

        //注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This balances the register in onCreate, so subclasses that override onDestroy must call
        // super.
        EventBus.getDefault().unregister(this);
        ExitApplication.getInstance().removeActivity(this);
    }

    @Subscribe(sticky = true)
    public void eventBusNullMethod(Object obj){
        //防止EventBus报错
    }

    /**
     * 重启app
     */
    protected void protectApp() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP reuses an existing MainActivity in the task and drops the screens above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_protect_app",true);
        startActivity(intent);

        finish();

    }

    public void gotoActivity(Class<? extends Activity> cls, boolean isFinish) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        if (isFinish) {
            SelectNewDeviceBaseActivity.this.finish();
        }
    }

    public void gotoActivity(Class<? extends Activity> cls, boolean isFinish, String tabIndex, String deviceName) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(tabIndex, deviceName);
        startActivity(intent);
        if (isFinish) {
            this.finish();
        }
    }

    public void gotoActivity(Class<? extends Activity> cls, boolean isFinish, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null)
            intent.putExtras(extras);
        startActivity(intent);
        if (isFinish) {
            this.finish();
        }
    }

    public void gotoActivity(Class<? extends Activity> cls, boolean isFinish, int inAnimation, int outAnimation) {
        gotoActivity(cls, isFinish);
        // overridePendingTransition is called right after startActivity, so the given animations
        // replace the default transition.
        overridePendingTransition(inAnimation, outAnimation);
    }

    public void gotoActivity(Class<? extends Activity> cls, boolean isFinish, Bundle extras, int inAnimation, int outAnimation) {
        gotoActivity(cls, isFinish, extras);
        overridePendingTransition(inAnimation, outAnimation);
    }

    public void finish(int inAnimation, int outAnimation) {
        super.finish();
        // Same for closing: the animations apply to this activity's exit.
        overridePendingTransition(inAnimation, outAnimation);
    }
}
