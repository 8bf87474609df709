/*
 * Shared base for screens. On create it hides the title, registers with ExitApplication and
 * EventBus, and redirects to MainActivity when AppsDeviceParameters.applicationFlag is -1, except
 * on User_Welcome. EventBus registration is dropped in onPause and restored in onResume. An
 * Integer event of 209 shows one dialog across all screens, guarded by the static isShowDiaLog
 * flag. Confirming that dialog deletes the user's data and opens User_Login. The gotoActivity
 * overloads start a screen, optionally with an extra, a bundle or transition animations, and can
 * finish the current one.
 */
package com.ellelor.baseclass;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.Fragment;

import com.ellelor.login.User_Login;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.main.MainActivity;
import com.ellelor.setting.deleteuser.DeleteUserActivity;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.LogOutUtils;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends BasePermissionActivity {

    private DialogUtil dialogutil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is set, so it runs ahead of
        // super.onCreate and the subclass's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The class name is checked with contains, so any class whose local name includes
        // User_Welcome is exempt from the redirect.
        if (!getLocalClassName().contains("User_Welcome")&&AppsDeviceParameters.applicationFlag == -1) {
            protectApp();
        }
        ExitApplication.getInstance().addActivity(this);
        // onResume checks isRegistered first, so the first onResume after this registration does
        // not register a second time.
        EventBus.getDefault().register(this);
    }

    /**
     * 重新启动软件
     * Restart the software
     */

    public void reStartApp() {
        // Setting the flag to -1 makes this screen and any later-created one take the redirect
        // path.
        AppsDeviceParameters.applicationFlag = -1;
        protectApp();
    }

    @Subscribe(sticky = true)
    public void eventBusNullMethod(Object o) {

    }

    /**
     * 替换fragment布局
     */
    public void replaceFragment(int resourceId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(resourceId, fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExitApplication.getInstance().removeActivity(this);
    }

    protected void protectApp() {
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, an existing MainActivity in the task has the screens above it finished.
        // Calling finish also closes this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_protect_app", true);
        startActivity(intent);
        finish();
    }

    @Subscribe
    public void userListener(Integer connectState) {
        // isShowDiaLog is static, so once one screen has taken the event, every other registered
        // screen skips it until the flag is reset.
        if (209 == connectState && !AppsDeviceParameters.isShowDiaLog){
            AppsDeviceParameters.isShowDiaLog = true;
            // The deletion and login screens reset the flag at once, so a later 209 event can
            // still be handled elsewhere.
            if (this.getClass().equals(DeleteUserActivity.class)
                    || this.getClass().equals(User_Login.class)) {
                AppsDeviceParameters.isShowDiaLog = false;
                return;
            }
            UIUtils.runInMainThread(()->{
            dialogutil = new DialogUtil(this);
            dialogutil.dialogCodeListener(getResources().getString(R.string.user_login_signin_toast_209), 209,
                    (dialog, which) -> {
                        dialog.dismiss();
                        // The data is deleted and the flag cleared before User_Login starts, and
                        // true finishes this screen.
                        new LogOutUtils().deleteUserData(this);
                        AppsDeviceParameters.isShowDiaLog = false;
                        gotoActivity(User_Login.class, true);
                    });
                    // Runs on the main thread after dispatch, so the screen may have been
                    // destroyed in the meantime. Showing is then skipped.
                    if (dialogutil == null || isDestroyed()) return;
                    dialogutil.show();
            });
        }
    }

    public void gotoActivity(Class<? extends Activity> clz, boolean isFinish) {
        startActivity(new Intent(this, clz));
        if (isFinish) {
            finish();
        }
    }

    public void gotoActivity(Class<? extends Activity> clz, boolean isFinish, String key, String text) {
        Intent intent = new Intent(this, clz);
        intent.putExtra(key, text);
        startActivity(intent);
        if (isFinish) {
            finish();
        }
    }

    public void gotoActivity(Class<? extends Activity> clz, boolean isFinish, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (isFinish) {
            finish();
        }
    }

    public void gotoActivity(Class<? extends Activity> clz, boolean isFinish, int inAnim, int exitAnim) {
        // The transition override is applied right after the start (and any finish), as
        // overridePendingTransition requires.
        gotoActivity(clz, isFinish);
        overridePendingTransition(inAnim, exitAnim);
    }

    public void gotoActivity(Class<? extends Activity> clz, boolean isFinish, Bundle bundle, int inAnim, int exitAnim) {
        gotoActivity(clz, isFinish, bundle);
        overridePendingTransition(inAnim, exitAnim);
    }

    public void finish(int inAnim, int exitAnim) {
        // Calls the framework finish directly, then applies the given exit transition.
        super.finish();
        overridePendingTransition(inAnim, exitAnim);
    }

    public boolean isTopActivity(String activityName) {
        ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // getRunningTasks(1) returns only the front task. The match uses contains on the top
            // activity's class name.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks.get(0).topActivity.getClassName().contains(activityName)) {
                return true;
            }
        }
        return false;
    }
}
