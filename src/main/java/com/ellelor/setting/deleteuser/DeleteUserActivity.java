/*
 * Shows a delete-account screen whose button opens a non-cancelable yes/no dialog. On yes, the
 * account named by AppsDeviceParameters.CurrentUser_Name is deleted through CommCloudUserV5 on a
 * worker thread while a loading dialog is shown. The result is handled back on the UI thread: code
 * 100 leads to logOut and any other code goes to LoginHandler.setDefaultResult. A Flurry event is
 * posted for the button tap, the cancel choice and the confirm choice.
 */
package com.ellelor.setting.deleteuser;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.flurry.FlurryManager;
import com.ellelor.login.User_Login;
import com.ellelor.login_async.LoginHandler;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.LogOutUtils;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.CustomToolBar;
import com.ellelor.widget_view.dialog.LoadingDialog;

import prireVel.V2.R;

public class DeleteUserActivity extends BaseActivity {

    private FlurryManager flurryManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_delete_user);
        flurryManager = new FlurryManager();
        TextView textView = (TextView) findViewById(R.id.btn_delete);

        CustomToolBar customToolBar = (CustomToolBar) findViewById(R.id.toolbar);
        customToolBar.setNavigationIcon(R.drawable.back);
        customToolBar.setTitle(getString(R.string.del_account_tile));
        customToolBar.setNavigationOnClickListener(v -> finish());

        LoadingDialog loadingDialog = new LoadingDialog.Builder(this).create();
        // Created once and reused by every confirm click; it cannot be dismissed by tapping
        // outside, so it stays up until the deletion returns.
        loadingDialog.setCanceledOnTouchOutside(false);
        textView.setOnClickListener(v -> {
            flurryManager.postEvent("about_delete_user");
            AlertDialog.Builder builder = new AlertDialog.Builder(DeleteUserActivity.this, R.style.baseDialog);
            builder.setNegativeButton(R.string.app_no, (dialog, which) -> {
                dialog.dismiss();
                flurryManager.postEvent("about_delete_user_alert_cancel");
            });
            builder.setMessage(R.string.del_account_dialog_tip);
            builder.setPositiveButton(R.string.app_yes, (dialog, which) -> {
                dialog.dismiss();
                loadingDialog.show();
                flurryManager.postEvent("about_delete_user_alert_YES");
                // deleteUser blocks, so it runs off the UI thread; runOnUiThread brings the result
                // back because dialogs and views may only be touched there.
                new Thread(() -> {
                    CommCloudUserV5 commCloudUserV5 = new CommCloudUserV5(DeleteUserActivity.this);
                    int result = commCloudUserV5.deleteUser(AppsDeviceParameters.CurrentUser_Name);
                    runOnUiThread(() -> {
                        loadingDialog.dismiss();
                        if (result == 100) {
                            logOut();
                        } else {
                            new LoginHandler(DeleteUserActivity.this, "").setDefaultResult(result);
                        }
                    });
                }).start();
            });
            builder.setCancelable(false);
            builder.show();
        });
    }

    /**
     * Removes local user data via LogOutUtils and opens User_Login, posted through
     * UIUtils.runInMainThread so it can be called from any thread.
     */
    public void logOut() {
        UIUtils.runInMainThread(() -> {
            new LogOutUtils().deleteUserData(this);
            gotoActivity(User_Login.class, true);
        });
    }
}
