/*
 * Activity shown while switching the logged-in account. It reads the target and previous usernames
 * from its intent. With no network, it shows a progress dialog and, after 2 seconds, saves the
 * target username, loads its user data and closes. With a network, CheckUserexistAsync checks the
 * account and reports through resultHandler: 1000 leads to a logout and the login screen, 1001
 * completes the switch and notifies BusManager, 1006 shows an error dialog, and any other code
 * just closes.
 */
package com.ellelor.mulituser;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.baseclass.Constants;
import com.ellelor.bus.BusManager;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.log.LogUtils;
import com.ellelor.login.User_Login;
import com.ellelor.login_bind.CheckUserexistAsync;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.LogOutUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.NetStatus;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

/**
 * 切换账号中的进度提示画面
 * 处理切换用户
 */
public class MulitDialog extends BaseActivity {

    private DialogUtil dialogutil;
    /**
     * Progress dialog for the offline path; runnable dismisses it before finishing.
     */
    private AlertDialog dialog = null;

    //登陆用户
    private String name;
    /**
     * Username passed as pre_username; it is only forwarded to the account check.
     */
    private String name_pre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mulitdialog);
        Intent intent = getIntent();
        name = intent.getStringExtra("mulituser_username");
        name_pre = intent.getStringExtra("pre_username");
        changeUserAction();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys are not passed to the superclass, so the default key handling, including back, does
        // not run during the switch.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null)
            dialog = null;
        if (dialogutil != null)
            dialogutil = null;
    }

    /**
     * 错误提示弹窗，点击确定后关闭画面
     */
    public void dialogShow(String msg, final Context context, final int errorType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(context.getResources().getDrawable(android.R.drawable.ic_dialog_info));
        builder.setTitle(context.getResources().getString(R.string.error_title));
        // An errorType of 0 shows the bare message; any other value is appended, so 5 gives msg
        // followed by "  (5)".
        if (errorType == 0) {
            builder.setMessage(msg);
        } else {
            builder.setMessage(msg + "  (" + errorType + ")");
        }
        builder.setNegativeButton(context.getResources().getString(R.string.ok), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
                // Leaves CHANGE_USER false because no switch took place.
                Constants.CHANGE_USER = false;
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        // The dialog cannot be dismissed by touch or back; only the button closes it and the
        // screen.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * 用户账号结果处理显示提醒框
     */
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Clears local user data, resets isShowDiaLog and sends the user to the login
                // screen before closing.
                case 1000:                                                          //账号在线
                    final DialogUtil dialogutil = new DialogUtil(MulitDialog.this);
                    dialogutil.dialogCodeListener(getResources().getString(R.string.user_login_signin_toast_209), 209, (dialog, which) -> {
                        dialog.dismiss();
                        new LogOutUtils().deleteUserData(MulitDialog.this);
                        AppsDeviceParameters.isShowDiaLog = false;
                        Intent intent = new Intent(MulitDialog.this, User_Login.class);
                        startActivity(intent);
                        finish();
                    });
                    dialogutil.show();
                    break;
                case 1001:                                                        //账号非在线
                    // CHANGE_USER is set before the name is saved and the bus is told about the
                    // user change.
                    Constants.CHANGE_USER = true;
                    Method.saveUserName(name);                                     //把Name更换掉了
                    if (StringUtils.isAvailable(name)) {
                        // initUserData is skipped for a missing name, but the name is still saved.
                        UserDataUtils.getDefault().initUserData(name);
                    }

                    LogUtils.i("navitagionview  mulitdialog AppsDeviceParameters.CurrentUser_Name:" + name);

                    // Notifies subscribers that the current user changed.
                    BusManager.getDefault().changeUserAction(true);
                    finish();
                    break;
                case 1006:
                    dialogShow(UIUtils.getString(R.string.user_login_account_error), MulitDialog.this, 0);
                    break;
                default:
                    finish();
                    break;
            }
        }
    };


    /**
     * 处理用户账号检查
     */
    public void changeUserAction() {
        // A result of -1 from getAPNType is treated as no network, and the switch goes ahead
        // without a server check.
        if (NetStatus.getAPNType(UIUtils.getContext()) == -1) {
            LogUtils.i("没有网络直接切换:");
            dialogutil = new DialogUtil(this);
            dialog = dialogutil.ProgressBarDialog(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // The switch finishes in runnable after 2000 ms; this path does not set CHANGE_USER or
            // call the bus.
            UIUtils.getHandler().postDelayed(runnable, 2000);
        } else {
            // CHANGE_USER starts false and becomes true only if the check reports 1001.
            Constants.CHANGE_USER = false;
            new CheckUserexistAsync(this, name, name_pre, resultHandler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Offline completion: saves and loads the user as in case 1001, then closes the progress
     * dialog and the screen.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Method.saveUserName(name);                                     //把Name更换掉了
            if (StringUtils.isAvailable(name)) {
                UserDataUtils.getDefault().initUserData(name);
            }
            if (dialog != null)
                dialog.dismiss();
            finish();
        }
    };

}
