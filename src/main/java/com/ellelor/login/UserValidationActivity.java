/*
 * Drives the email verification code screen. On creation it reads the intent's mode, address and
 * nation, starts a 60-second resend countdown and requests a code on a background thread. Entering
 * six characters and pressing the button sends the code for checking on another thread, and each
 * worker posts its integer result code to a handler that either completes the flow or shows an
 * error dialog. The address can be changed through a dialog whose result goes to a second handler;
 * on success that handler stores the new address, requests a fresh code and restarts the
 * countdown. finish cancels the timer and drops both handlers, and onDestroy clears the stored
 * user unless a verification has succeeded.
 */
package com.ellelor.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.TextViewCompat;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.MainActivity;
import com.ellelor.main.controller.UserController;
import com.ellelor.setting.controller.SettingsUtils;
import com.ellelor.utils.EmailUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.CustomToolBar;
import com.ellelor.widget_view.dialog.LoadingDialog;

import prireVel.V2.R;

public class UserValidationActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "UserValidationActivity";
    private Button validate_btn;
    private TextView text_send_new_code_timer = null;
    private TextView tv_email = null;
    private String nation;
    /**
     * Static, so it outlives this instance, and the shown code only ever sets it to true; once one
     * verification succeeds in the process, later instances also skip the user removal in
     * onDestroy.
     */
    private static boolean CHECKED_SUCCESS;
    private String username;
    /**
     * Mode taken from the intent extra "validate", default 1. Mode 1 means the screen was opened
     * from login, so back returns there. Mode 4 makes success return result 2 and finish instead
     * of opening the main screen, and it hides the change-address icon.
     */
    private int form;
    private EditText et_code;
    private ImageView iv_email;
    private CustomToolBar customToolBar;
    /**
     * Replaced each time the change-address dialog is opened; changeNameHandler dismisses it on
     * success.
     */
    AlertDialog changeNameDialog;
    /**
     * tv_error and error point into the change-address dialog and are assigned only when that
     * dialog opens, so setError and changeName need it to have been shown first.
     */
    private TextView tv_error;
    private RelativeLayout error;
    private LoadingDialog loadingDialog;
    private AlertDialog errorAlertDialog;


    /**
     * Runs on the main thread and receives result codes from getCode and validation. It dismisses
     * the loading dialog for every message first, including send errors that arrive while no
     * loading dialog is showing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingDialog.dismiss();
            switch (msg.what) {
                case 100:
                    // Mode 4 hands control back to the caller with result code 2. Both branches
                    // then store username plus "isChecked" as true.
                    if (form == 4) {
                        setResult(2);
                        finish();
                    } else {
                        //校验成功后save此用户名，并登陆
                        Method.saveUserName(AppsDeviceParameters.CurrentUser_Name);
                        //校验成功  进入应用
                        gotoActivity(MainActivity.class, true);
                        CHECKED_SUCCESS = true;
                        // Clears any address stored by a rename through changeNameHandler, now that a login
                        // has completed.
                        PreferencesUtils.getInstance().savePreferenceString("checked", Constants.ONLY_USERNAME, "");
                    }
                    //接口走通过  表示此邮箱用户已校验过  不需要再验证
                    PreferencesUtils.getInstance().savePreferenceBoolean("checked", username + "isChecked", true);
                    break;
                case 102:
                    initDialog(UIUtils.getString(R.string.user_login_signin_toast_901));
                    break;
                case 101:
                    initDialog(UIUtils.getString(R.string.user_login_signin_toast_902));
                    break;
                case 202:
                    initDialog(UIUtils.getString(R.string.validation_warning_email));
                    break;
                case 229:
                case 999:
                    //验证码过期，或错误
                    initDialog(UIUtils.getString(R.string.code_error));
                    break;
                case 215:
                    initDialog(UIUtils.getString(R.string.user_login_signin_toast_999));
                    break;
                case 200:
                    initDialog(UIUtils.getString(R.string.too_much_mails));
                    break;
                case 500:
                    initDialog(UIUtils.getString(R.string.website_error));
                    break;
                // Any code not listed falls back to the same wrong-code message as 229 and 999.
                default:
                    initDialog(UIUtils.getString(R.string.code_error));
                    break;
            }
        }
    };
    private CountDownTimer timer;

    /**
     * Shows a message inside the change-address dialog's error row rather than in a separate
     * dialog; the precondition is that this dialog has been opened, since that is where error and
     * tv_error are assigned.
     */
    public void setError(String string) {
        error.setVisibility(View.VISIBLE);
        tv_error.setText(string);
    }

    /**
     * 修改用户名
     */
    Handler changeNameHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingDialog.dismiss();
            // Codes come from changeName's worker, where 4 and 5 already arrive as 204 and
            // exceptions arrive as 999. Unlisted codes are ignored, which leaves the dialog open
            // with no message.
            switch (msg.what) {
                case 100:
                    //更改用户名成功
                    changeNameDialog.dismiss();
                    changeNameDialog.cancel();
                    Log.d(TAG, "handleMessage: 100");
                    // Stores the isChange flag and the new address under ONLY_USERNAME, then
                    // switches this screen to that address so getCode sends the next code there.
                    PreferencesUtils.getInstance().savePreferenceBoolean("checked", Constants.NEW_USERNAME + "isChange", true);
                    PreferencesUtils.getInstance().savePreferenceString("checked", Constants.ONLY_USERNAME, Constants.NEW_USERNAME);
                    username = Constants.NEW_USERNAME;
                    int formOld = form;
                    tv_email.setText(username);
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_email, 1, 20, 1, 1);
                    // A code is requested for the new address and the countdown is restarted, so
                    // the resend link follows the new request. Only mode 4 sets the shared
                    // IS_CHANGEUSER flag.
                    getCode();
                    timer.start();
                    if (form == 4) {
                        Constants.IS_CHANGEUSER = true;
                    }
                    break;


                case 101:
                    setError(UIUtils.getString(R.string.user_login_signin_toast_902));
                    break;
                case 102:
                    setError(UIUtils.getString(R.string.user_login_signin_toast_901));
                    break;
                case 201:
                    setError(UIUtils.getString(R.string.user_register3_signin_toast_201));

                    break;
                case 202:
                    setError(UIUtils.getString(R.string.user_login_signin_toast_205));
                    break;
                case 204:
                    setError(UIUtils.getString(R.string.user_login_signin_toast_204));
                    break;
                case 205:
                    setError(UIUtils.getString(R.string.user_login_signin_toast_204));
                    break;
                case 206:
                    setError(UIUtils.getString(R.string.user_login_signin_toast_206));
                    break;
                case 207:
                    setError(UIUtils.getString(R.string.user_login_signin_toast_207));
                    break;
                case 209:
                    setError(UIUtils.getString(R.string.user_login_signin_toast_209));
                    break;
                case 211:
                    setError("Upload App incomplete information");
                    break;
                case 229:
                case 999:
                    setError(UIUtils.getString(R.string.user_login_signin_toast_902));
                    break;
                case 215:
                    setError(UIUtils.getString(R.string.user_login_signin_toast_999));
                    break;
                case 500:
                    setError(UIUtils.getString(R.string.website_error));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppsDeviceParameters.applicationFlag == -1) {
            protectApp();
        }
        setContentView(R.layout.user_validation);
        // initView must run before initData, because initData uses the toolbar, icon and text
        // views that initView looks up.
        initView();
        initData();
    }

    /**
     * 获取传值，倒计时 初始化
     */
    private void initData() {

        Intent intent = getIntent();
        // A missing extra gives mode 1, which is treated as arriving from login.
        form = intent.getIntExtra("validate", 1);
        username = intent.getStringExtra(AppsDeviceParameters.CurrentUser_Name);
        nation = intent.getStringExtra(Constants.USER_USER_INFO_NATION);
        customToolBar.setNavigationIcon(R.drawable.back);
        // Back arrow: mode 1 reopens login and closes this screen, and other modes just finish. In
        // every mode the stored user is removed afterwards.
        customToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (form == 1) {
                    //从登陆进来的校验页面可以点击回退，且回到登录
                    gotoActivity(User_Login.class, true);
                } else {
                    finish();
                }
                UserController.removeUser();
            }
        });

        if(form == 4){
            iv_email.setVisibility(View.GONE);
        }

        tv_email.setText(username);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_email, 1, 20, 1, 1);
        // For modes other than 4, stores username plus "check" as true under "checked" before any
        // code is sent.
        if (form != 4) {
            PreferencesUtils.getInstance().savePreferenceBoolean("checked", username + "check", true);
        }
        // The countdown starts together with the first code request, so the resend link stays
        // disabled for the first 60 seconds.
        timerData();
        watchEdit();
        getCode();
    }

    /**
     * Asks the server for a code for username and nation on a worker thread. Only a non-100 result
     * is posted to handler, so a successful send shows nothing, and an exception is only logged.
     */
    private void getCode() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommCloudUserV5 commCloudUser = new CommCloudUserV5(UserValidationActivity.this);
                int i = 0;
                try {
                    i = commCloudUser.getVerifyCaptcha(username, nation);
                    if (i != 100) {
                        handler.obtainMessage(i).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Checks the code for username off the main thread and posts the raw result, with 100 meaning
     * success. An exception posts 999, which handler shows as the wrong or expired code message;
     * the null check covers the handler already being cleared by finish.
     */
    public void validation(final String code) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                CommCloudUserV5 commCloudUser = new CommCloudUserV5(UserValidationActivity.this);
                int i = 0;
                try {
                    i = commCloudUser.verifyCaptcha(username, code);
                    handler.obtainMessage(i).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    Handler h = handler;
                    if (h != null) {
                        h.obtainMessage(999).sendToTarget();
                    }
                }
            }
        }).start();
    }

    /**
     * Gives the button its active look only at exactly six characters: typing the sixth turns it
     * blue with white text, and a seventh character or a deletion turns it gray again. onClick
     * applies the same length test.
     */
    private void watchEdit() {
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d(TAG, "beforeTextChanged: " + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d(TAG, "onTextChanged: " + s + "-et_code.length() " + et_code.length());
                if (et_code.length() == 6) {
                    validate_btn.setBackground(getResources().getDrawable(R.drawable.vaidation_btn_blue));
                    validate_btn.setTextColor(getResources().getColor(com.just.agentweb.R.color.white));
                } else {
                    validate_btn.setBackground(getResources().getDrawable(R.drawable.vaidation_btn_gray));
                    validate_btn.setTextColor(getResources().getColor(R.color.gray_hint));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d(TAG, "afterTextChanged: " + s);
            }
        });
    }

    /**
     * Builds and starts a 60,000 ms countdown that ticks every second. onTick shows the whole
     * seconds left by integer division, so 42,700 ms remaining shows 42s, and it clears the paint
     * flags so the label is not underlined while counting.
     */
    private void timerData() {
        /**
         * 60秒倒计时
         */
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                text_send_new_code_timer.setText(getString(R.string.send_a_new_code) + " " + millisUntilFinished / 1000 + "s");
                text_send_new_code_timer.getPaint().setFlags(0);
            }

            // When the countdown ends, the label gets its underline back, becomes clickable and
            // turns blue, which re-arms the resend case in onClick.
            @Override
            public void onFinish() {
                text_send_new_code_timer.setText(getResources().getString(R.string.send_a_new_code_underline));
                text_send_new_code_timer.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                text_send_new_code_timer.setClickable(true);
                text_send_new_code_timer.setTextColor(getResources().getColor(R.color.blue));
                timer.cancel();
            }
        }.start();
    }


    /**
     * 初始化控件
     */
    private void initView() {

        validate_btn = (Button) findViewById(R.id.validate_btn);
        et_code = (EditText) findViewById(R.id.et_code);
        customToolBar = (CustomToolBar) findViewById(R.id.custom_toolbar);
        text_send_new_code_timer = (TextView) findViewById(R.id.text_send_new_code_timer);
        iv_email = (ImageView) findViewById(R.id.iv_email);
        tv_email = (TextView) findViewById(R.id.tv_email);
        TextView email = findViewById(R.id.email);
        String shareMail = getResources().getString(R.string.share_mail);
        email.setText(shareMail);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(email, 1, 20, 1, 1);
        // The resend link starts out unclickable and becomes clickable only when the countdown
        // finishes.
        text_send_new_code_timer.setOnClickListener(this);
        text_send_new_code_timer.setClickable(false);
        text_send_new_code_timer.setText(Html.fromHtml(getString(R.string.send_a_new_code_underline)));
        validate_btn.setOnClickListener(this);
        iv_email.setOnClickListener(this);
        // One loading dialog is reused throughout. Touching outside cannot close it, so it stays
        // until a handler dismisses it.
        loadingDialog = new LoadingDialog.Builder(this).create();
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 验证失败dialog
     */
    private void initDialog(String title) {
        // Builds a new error dialog for each failed result. Its positive button, labelled cancel,
        // leaves the screen: mode 4 finishes, and other modes return to login, remove the stored
        // user and restore the name saved under "pre_username". The negative button, labelled ok,
        // only closes the dialog so the user can try again.
        Log.d(TAG, "initDialog: " + title);
        View view = LayoutInflater.from(this).inflate(R.layout.validaton_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.baseDialog);
        builder.setView(view);
        TextView error = (TextView) view.findViewById(R.id.tv_error);
        error.setText(title);
        builder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (form == 4) {
                    finish();
                } else {
                    gotoActivity(User_Login.class, true);
                    UserController.removeUser();
                    Method.saveUserName(PreferencesUtils.getInstance().getPreferenceString("checked", "pre_username"));
                }
            }
        });
        builder.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        // Kept in a field so finish can dismiss the most recent error dialog.
        errorAlertDialog = builder.create();
        errorAlertDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Resend requests a new code, restarts the 60-second countdown and disables the link
            // until onFinish enables it again.
            case R.id.text_send_new_code_timer:
                //重新发送
                getCode();
                Log.d(TAG, "onClick: ");
                timer.start();
                text_send_new_code_timer.setClickable(false);
                text_send_new_code_timer.setTextColor(getResources().getColor(R.color.blue_content_unselected));
                break;
            case R.id.validate_btn:
                //校验
                String code = et_code.getText().toString();
                // Codes of any other length are ignored silently. Only a six-character code shows
                // the loading dialog and is sent.
                if (code.length() == 6) {
                    loadingDialog.show();
                    validation(code);
                }
                break;
            case R.id.iv_email:
                //点击弹出修改用户名的dialog
                View dialogView = LayoutInflater.from(this).inflate(R.layout.change_username, null);
                // Each click builds a fresh change-address dialog, rebinds tv_error and error to
                // its views and shows the current address.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.baseDialog);
                builder.setView(dialogView);
                tv_error = (TextView) dialogView.findViewById(R.id.tv_error);
                error = (RelativeLayout) dialogView.findViewById(R.id.error);
                TextView tv_currentEmail = (TextView) dialogView.findViewById(R.id.tv_currentEmail);
                EditText et_username = (EditText) dialogView.findViewById(R.id.et_username);
                EditText et_password = (EditText) dialogView.findViewById(R.id.et_password);
                Button update_btn = (Button) dialogView.findViewById(R.id.update_btn);
                String currentEmail = getResources().getString(R.string.currentemail);
                tv_currentEmail.setText(currentEmail + ": " + username);

                update_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String new_username = et_username.getText().toString().trim();
                        String new_password = et_password.getText().toString().trim();
                        changeName(new_username, new_password);
                    }
                });
                changeNameDialog = builder.create();
                changeNameDialog.show();
                break;
        }
    }

    /**
     * Checks the input locally before any network call. An empty password or one under six
     * characters fails first, then the address format is checked, and only valid input shows the
     * loading dialog and starts the request. For example, password "12345" shows the password
     * warning even if the address is also invalid.
     */
    private void changeName(final String new_username, final String new_password) {
        // Stored in shared Constants before the checks run, because changeNameHandler reads
        // NEW_USERNAME when the server reports success.
        Constants.NEW_USERNAME = new_username;
        Constants.NEW_PASSWORD = new_password;
        if (TextUtils.isEmpty(new_password) || new_password.length() < 6) {
            error.setVisibility(View.VISIBLE);
            tv_error.setText(getResources().getString(R.string.user_register3_warning_pwd));
        } else if (!EmailUtils.checkEmail(new_username)) {
            error.setVisibility(View.VISIBLE);
            String s_email = getResources().getString(R.string.user_register3_warning_email);
            tv_error.setText(s_email);
        } else {
            loadingDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int changeUserName = 0;
                    CommCloudUserV5 commCloudUser = new CommCloudUserV5(UserValidationActivity.this);
                    try {
                        changeUserName = commCloudUser.changeUserName(username, new_password, new_username, new_password);
                        Log.d(TAG, "run: " + changeUserName);
                        // On success, the local settings are moved from the old name to the new
                        // one before the handler runs.
                        if (changeUserName == 100) {
                            SettingsUtils.chanageUserName(username, new_username, new_password);
                        }
                        // Results 4 and 5 are folded into 204, so both show the same message; for
                        // example, 5 posts 204.
                        int code = (changeUserName == 4 || changeUserName == 5) ? 204 : changeUserName;
                        Handler h = changeNameHandler;
                        if (h != null) {
                            h.obtainMessage(code).sendToTarget();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Handler h = changeNameHandler;
                        if (h != null) {
                            h.obtainMessage(999).sendToTarget();
                        }
                    }
                }
            }).start();
        }
    }

    @Override
    public void finish() {
        // Stops the countdown, drops pending messages and nulls both handlers, so results that
        // worker threads deliver after finishing are not shown; the latest error dialog is
        // dismissed as well.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        changeNameHandler.removeCallbacksAndMessages(null);
        handler = null;
        changeNameHandler = null;
        if (errorAlertDialog != null) {
            errorAlertDialog.dismiss();
        }

        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before a successful verification removes the stored user. Because the flag is
        // static, a success in an earlier instance also prevents the removal here.
        if (!CHECKED_SUCCESS) {
            //校验未成功 要清除此邮箱的本地登录信息
            UserController.removeUser();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Every key returns false without being passed to the superclass, so the back key is not
        // handed to the default Activity handling here. The toolbar arrow and the dialogs are the
        // ways out of this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return false;

    }
}
