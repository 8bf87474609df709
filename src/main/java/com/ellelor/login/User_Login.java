/*
 * Runs the login screen: it loads saved users for a drop-down list, fills the email and password
 * fields from stored or passed-in values, checks the input, and then logs in from the local user
 * database, offline after a short delay, or through background tasks that report back through the
 * shared handler. The handler's 5004 reply fills userinfo, list_name and list_psd, which the
 * pop-up list, auto-fill and completePassWordFromMainActivity all read. Login results come back as
 * handler codes that either show an error dialog or open MainActivity. While the global
 * Constants.RE_LOGIN flag is set, the screen submits preset credentials on create and skips field
 * resets until a handler message clears the flag. Tapping register first runs an upgrade check on
 * a worker thread and only then opens the registration screen.
 */
package com.ellelor.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.flurry.android.FlurryAgent;
import com.ellelor.baseclass.BaseActivity;
import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.dao.UpgradeData;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.connect.ConnectManager;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.flurry.FlurryManager;
import com.ellelor.login.userregister.User_Register1;
import com.ellelor.login_async.LoginHandler;
import com.ellelor.login_async.LoginProcessAsync;
import com.ellelor.login_async.ThirdOldLoginAsync;
import com.ellelor.login_async.UserAutoLoginCheckAsync;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.main.MainActivity;
import com.ellelor.mulituser.MuliltUserAdapter;
import com.ellelor.shealth.ShealthManager;
import com.ellelor.utils.AppUpgrade;
import com.ellelor.utils.CountrySet;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.EmailUtils;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.LoginUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.MyAnimationUtils;
import com.ellelor.utils.NetStatus;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.ThreadManager;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.FacebookLogin4EuropeDialog;
import com.ellelor.widget_view.dialog.LoadingDialog;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 用户登录界面Activity
 */
public class User_Login extends BaseActivity implements android.view.View.OnClickListener {

    /**
     * Codes passed to onclickThirdLogin from the WeChat and Facebook button cases in onClick.
     */
    private final static int THIRD_LOGIN_WECHAT = 0;                    // 微信
    private final static int THIRD_LOGIN_FACEBOOK = 1;                    // fb

    private final static String TAG = User_Login.class.getSimpleName();
    private EditText et_Email, et_Password;

    private Button bt_Login;
    private Button rel_Register;// 点击跳转到注册按钮
    private TextView tv_ForgotPassword;// 点击跳转到邮箱找回密码界面
    private DialogUtil dialogUtil;
    /**
     * Defaults to -1 when the intent has no extra; the value 9 turns on the multi-user prefill in
     * completePassWordFromMainActivity and the special back-key handling in onKeyDown.
     */
    private int fromWhichActivity;//从哪个Activity跳转过来

    // Loading对话框
    private LoadingDialog loadingDialog;

    // 用户登录异步LoginProcessAsync
    private LoginProcessAsync loginProcessAsync;
    // 欧洲facebook登陆绑定页面
    private FacebookLogin4EuropeDialog facebookLogin4EuropeDialog;
    private ImageView ima_Pswd_question, password_bg;
    private ImageView user_login_username_bg;
    private ListView list;
    private View mulituser_pop;
    private String mIHealthId = "";

    /**
     * Saved users as delivered by handler message 5004, which replaces the whole list; initList
     * copies it into list_name and list_psd and hands it to the adapter.
     */
    List<TBUserInfo> userinfo = new ArrayList<>();
    /**
     * Read from the intent; 1 together with a current user name that EmailUtils.checkThird rejects
     * makes initViewData prefill both fields from AppsDeviceParameters.
     */
    int writePassWord = 0;// 是否填写了密码
    int autoLogin = 0;// 是否自动登录
    /**
     * list_name and list_psd are parallel lists: entry i of each belongs to the same saved user,
     * because initList appends to both in one loop.
     */
    public List<String> list_name = new ArrayList<>();
    public List<String> list_psd = new ArrayList<>();
    /**
     * Whether the multi-user pop-up is treated as open; the button click, item click, content
     * touch, key press and dismiss listener all update it so the next button click knows whether
     * to open or close.
     */
    boolean popflag = false;
    private PopupWindow popupwindow;
    private MuliltUserAdapter adapter;
    private int userIsExist_result;
    /**
     * Extra from the caller; 1 means completePassWordFromMainActivity also fills the saved
     * password for mulituser_username, and any other value only fills the name.
     */
    private int mulituser_station = -1;
    private ImageView user_login_multiuser;
    private String mulituser_username = "";
    /**
     * Last password read from the database by setPasswordByEmail or checkLoginStation.
     */
    private String pwd;

    /**
     * Bound to the main thread's looper because the activity is built there, so every case below
     * may touch views directly; background tasks and the user data layer report to the screen only
     * through this handler.
     */
    @SuppressWarnings("unchecked")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // An empty result: the list is cleared, and initList then gives the adapter an
                // empty list so the pop-up shows no users.
                case 5:
                    if (userinfo != null) userinfo.clear();
                    else userinfo = new ArrayList<>();
                    initList();
                    break;

                // initViewData runs only here and in 5003, so the field listeners and prefill are
                // set up only after saved users are loaded; initList runs first so that
                // completePassWordFromMainActivity finds list_name and list_psd filled.
                case 5004://查询所有用户信息成功
                    if (userinfo != null) {
                        userinfo.clear();
                    }
                    userinfo = (List<TBUserInfo>) msg.obj;
                    initList();
                    initViewData();
                    break;

                case 5003://清空多用户成功
                    user_login_multiuser.setVisibility(View.GONE);
                    initViewData();
                    break;

                // Code 1000 shows the same message and dialog code 209 as a wrong name or
                // password.
                case 1000:// 用户在跟用户数据库校验的时候用户不存在
                    dialogUtil.dialogShow(UIUtils.getString(R.string.user_login_signin_toast_209), 209);
                    break;

                case 209:// 用户名或密码错误
                    dialogUtil.dialogShow(getResources().getString(R.string.user_login_signin_toast_209), 209);
                    break;

                case 204:// 密码错误
                    dialogUtil.dialogShow(getResources().getString(R.string.user_login_signin_toast_204), 204);
                    break;

                case 1006:// 账户不存在
                    dialogUtil.dialogShow(UIUtils.getString(R.string.user_login_signin_toast_404), 0);
                    break;

                // The success path: it stores the name, opens MainActivity with shealth_check
                // false, and closes this screen along with the rest of the login flow.
                case 1001:// 数据都合格了可以跳转到主菜单列表了
                    Method.saveUserName(AppsDeviceParameters.CurrentUser_Name);
                    Intent intent = new Intent(User_Login.this, MainActivity.class);
                    intent.putExtra("shealth_check", false);
                    startActivity(intent);
                    User_Login.this.finish();
                    ExitApplication.getInstance().exit_login();
                    break;
            }
            // Runs after every message, including codes not listed, so any reply ends the
            // automatic re-login mode.
            Constants.RE_LOGIN = false;
        }
    };
    private AlertDialog dialog = null;

    /**
     * Offline login step that startLogin posts 2000 ms after showing its progress dialog; it loads
     * local data for the typed name, so dialog must already be set when it runs.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            UserDataUtils.getDefault().initUserData(et_Email.getText().toString());
            Intent intent = new Intent(User_Login.this, MainActivity.class);
            intent.putExtra("shealth_check", false);
            startActivity(intent);
            dialog.dismiss();
            User_Login.this.finish();
            ExitApplication.getInstance().exit_login();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views and the saved-user request are set up first, dialogUtil is
        // created next, and only then can the re-login branch start a login that may show dialogs.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_login);// 设置用户登录界面

        getIntentParameters();
        initLoginLayout();// 初始化用户界面
        initThreeLoginLayout();//初始化使用第三方登陆的界面
        dialogUtil = new DialogUtil(this);// 初始化AlertDialog

        // Clears any third-party account left over from an earlier login attempt.
        Constants.THIRD_ACCOUNT = "";// 清空第三方账号

        PreferencesUtils.getInstance().getPreferenceString(
                this, Constants.ISLOGIN, "shealth_username");
        initSHealth();

        // In re-login mode the new credentials are typed in for the user and submitted without
        // waiting for a tap.
        if (Constants.RE_LOGIN) {
            et_Email.setText(Constants.NEW_USERNAME);
            et_Password.setText(Constants.NEW_PASSWORD);
            loginInStept();
        }
    }

    /**
     * Missing extras give writePassWord 0, autoLogin 0, fromWhichActivity -1, mulituser_station -1
     * and a null mulituser_username.
     */
    private void getIntentParameters() {
        Intent in = getIntent();
        writePassWord = in.getIntExtra("writePassWord", 0);
        autoLogin = in.getIntExtra("autologin", 0);
        fromWhichActivity = in.getIntExtra("fromWhichActivity", -1);
        mulituser_station = in.getIntExtra("mulituser_station", -1);
        mulituser_username = in.getStringExtra("mulituser_username");

        mIHealthId = AppsDeviceParameters.CurrentUser_Name;
    }

    private void initView() {

        ima_Pswd_question = (ImageView) findViewById(R.id.user_login_que);
        bt_Login = (Button) findViewById(R.id.user_login_btn);
        et_Email = (EditText) findViewById(R.id.user_login_username);
        et_Password = (EditText) findViewById(R.id.user_login_userpassword);
        password_bg = (ImageView) findViewById(R.id.user_login_userpassword_bg);
        user_login_username_bg = (ImageView) findViewById(R.id.user_login_username_bg);

        // The pop-up content is inflated once here, and PopMultiUser reuses it with the list view
        // it contains.
        mulituser_pop = UIUtils.inflate(this, R.layout.mulituser_pop);
        list = (ListView) mulituser_pop.findViewById(R.id.lv_mutiluser);
        rel_Register = (Button) findViewById(R.id.user_login_register_btn);
        tv_ForgotPassword = (TextView) findViewById(R.id.forgotpassword);
        user_login_multiuser = (ImageView) findViewById(R.id.user_login_multiuser);

        user_login_multiuser.setOnClickListener(this);
        rel_Register.setOnClickListener(this);
        ima_Pswd_question.setOnClickListener(this);
        tv_ForgotPassword.setOnClickListener(this);
        bt_Login.setOnClickListener(this);
    }

    /**
     * Set to true by checkLoginStation when a user is picked from the pop-up; nothing sets it back
     * to false, so from then on setPasswordByEmail does nothing for the life of this screen.
     */
    boolean checkListUserFlag = false;

    /**
     * Auto-fills the password for the typed email from the local database, and logs in straight
     * away when that user has both remember-password and auto-login set to 1; text changes, focus
     * changes, the editor action and screen touches all call it.
     */
    public void setPasswordByEmail() {
        if (checkListUserFlag) return;
        checkListUserFlag = false;
        int isRememberPassword = 0;
        int autoLogin = 0;
        String user_name = PreferencesUtils.getInstance()
                .getPreferenceString(this, Constants.USERNAME_TEMP_REVER + et_Email.getText().toString().toLowerCase(),
                        et_Email.getText().toString().toLowerCase());
        if (TextUtils.isEmpty(user_name)) user_name = StringUtils.getEditTextContent(et_Email);

        // It only acts while the password field is empty, so a typed password is never
        // overwritten; only the first matching record is used.
        if (StringUtils.isEmpty(StringUtils.getEditTextContent(et_Password))) {
            List<TBUserInfo> listInfo = UserDataUtils.getDefault().getUserInfosNotLog(user_name);
            if (ListUtils.isAvailableList(listInfo)) {
                isRememberPassword = listInfo.get(0).getIsRememberPassword();
                autoLogin = listInfo.get(0).getAntoLogin();
                pwd = listInfo.get(0).getPassWord();
            }
            // When no record is found, both flags stay 0 and nothing is filled.
            if (isRememberPassword == 1) {
                if (!StringUtils.isEmpty(pwd)) et_Password.setText(pwd);
                if (autoLogin == 1) {
                    loginInStept();
                }
            }
        }
    }

    private void initLoginLayout() {
        initView();// 初始化用户登录界面
        getMultiUserInfos();
    }

    /**
     * Passes handler so the saved-user result arrives later as a message instead of being returned
     * here.
     */
    private void getMultiUserInfos() {
        UserDataUtils.getDefault().getMulitUser(handler);
    }

    /**
     * Each call attaches the field listeners again: the setOn listeners replace earlier ones, but
     * each addTextChangedListener adds one more watcher.
     */
    private void initViewData() {
        et_Email.setHintTextColor(0xffc7c7c7);
        et_Password.setHintTextColor(0xffc7c7c7);
        et_Email.setHintTextColor(0xffc7c7c7);
        et_Email.requestFocus();
        et_Email.setOnClickListener(this);
        et_Email.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (et_Password.getText().toString().equals("")) {
                        ima_Pswd_question.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        et_Email.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Moving to the next field tries the password auto-fill; returning true consumes
                // every editor action, including ones other than NEXT.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    setPasswordByEmail();
                }
                return true;
            }
        });
        et_Email.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The login button is enabled when the trimmed text contains "weixin" or passes
                // EmailUtils.checkEmail; for example, "abc" leaves it grey and disabled.
                if (et_Email.getText().toString().trim().contains("weixin")) {
                    bt_Login.setBackgroundResource(R.drawable.common_button_blue_style);
                    bt_Login.setEnabled(true);
                    bt_Login.setTextColor(0xffffffff);
                } else if (!et_Email.getText().toString().trim().equals("")
                        && EmailUtils.checkEmail(et_Email.getText().toString().trim())) {
                    bt_Login.setBackgroundResource(R.drawable.common_button_blue_style);
                    bt_Login.setEnabled(true);
                    bt_Login.setTextColor(0xffffffff);
                } else {
                    bt_Login.setBackgroundResource(R.drawable.login_login_loginbtn_style);
                    bt_Login.setEnabled(false);
                    bt_Login.setTextColor(0xff989898);
                }
                // Runs on every edit, so finishing a remembered address can fill the password and
                // even start an auto-login while the user is still typing.
                setPasswordByEmail();
            }
        });
        // The fields are cleared unless a re-login is running, so stale text does not survive into
        // a fresh screen.
        if (writePassWord == 1 && !EmailUtils.checkThird(AppsDeviceParameters.CurrentUser_Name)) {
            setEmail(AppsDeviceParameters.CurrentUser_Name);
            et_Password.setText(AppsDeviceParameters.CurrentUser_Pwd);
        } else {
            if (!Constants.RE_LOGIN) {
                et_Email.setText("");
                et_Password.setText("");
            }
        }
        // Runs after the clearing branch so that values passed in for a chosen saved user win over
        // the reset.
        completePassWordFromMainActivity();
        // The same enable rule is checked again for the final prefilled text, because the watcher
        // may have last seen the cleared empty text.
        if (et_Email.getText().toString().trim().contains("weixin")) {
            bt_Login.setBackgroundResource(R.drawable.common_button_blue_style);
            bt_Login.setEnabled(true);
            bt_Login.setTextColor(0xffffffff);
        } else if (!et_Email.getText().toString().trim().equals("")
                && EmailUtils.checkEmail(et_Email.getText().toString().trim())) {
            bt_Login.setBackgroundResource(R.drawable.common_button_blue_style);
            bt_Login.setEnabled(true);
            bt_Login.setTextColor(0xffffffff);
        } else {
            bt_Login.setBackgroundResource(R.drawable.login_login_loginbtn_style);
            bt_Login.setEnabled(false);
            bt_Login.setTextColor(0xff989898);
        }
        // The exact name "Guest" enables the button even though it is not an email; loginInStept
        // routes it to the guest branch.
        if (et_Email.getText().toString().trim().equals("Guest")) {
            bt_Login.setBackgroundResource(R.drawable.common_button_blue_style);
            bt_Login.setEnabled(true);
            bt_Login.setTextColor(0xffffffff);
        }
        et_Password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the password hides the question icon and tries the auto-fill.
                if (hasFocus) {
                    ima_Pswd_question.setVisibility(View.GONE);
                    setPasswordByEmail();
                }
            }
        });
        et_Password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * For callers with fromWhichActivity 9, this fills the chosen saved user. With station 1, the
     * password is found by an exact, case-sensitive indexOf in list_name; for example, names
     * ["a","b"] with passwords ["p1","p2"] and username "b" give index 1 and the password "p2".
     * When the name is not found, the index is -1 and only the name is filled.
     */
    public void completePassWordFromMainActivity() {
        if (fromWhichActivity == 9) {
            if (StringUtils.isAvailable(mulituser_username)) {
                if (mulituser_station == 1) {
                    if (ListUtils.isAvailableList(list_name) && ListUtils.isAvailableList(list_psd)) {
                        setEmail(mulituser_username);
                        int ispinpos = list_name.indexOf(mulituser_username);
                        if (ispinpos >= 0) {
                            et_Password.setText(list_psd.get(ispinpos));
                        }
                    }
                } else {
                    setEmail(mulituser_username);
                    et_Password.setText("");
                }
            }
        }
    }

    /**
     * Back closes the login flow; for caller 9 it also clears CHANGE_USER and restarts the device
     * scan, then returns false so the system still handles the key. In the other case it returns
     * true, and every other key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromWhichActivity == 9) {
                this.finish();
                Constants.CHANGE_USER = false;
                ConnectManager.getDefault().connectScan(true);
                ExitApplication.getInstance().exit_login();
            } else {
                this.finish();
                ExitApplication.getInstance().exit_login();
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化使用第三方登陆的界面
     */
    private void initThreeLoginLayout() {
        Locale locale = Locale.getDefault();
        CountrySet countrySet = new CountrySet();
        if (!countrySet.isEurope()//不是欧洲
                && !locale.getCountry().equals("CN")
                && !locale.getCountry().equals("TW")
                && !locale.getCountry().equals("HK")) {
        }
    }

    /**
     * 显示FaceBook登录对话框(欧洲)
     *
     * @param userName FaceBook邮箱
     */
    public void showFacebookLogin4EU(String userName) {
        // Closes any progress dialog first so the two dialogs never overlap.
        if (null != dialog) dialog.dismiss();
        // The dialog is created once with a callback that copies the name into the email field on
        // success; later calls only replace its user name.
        if (null == facebookLogin4EuropeDialog) {
            facebookLogin4EuropeDialog = new FacebookLogin4EuropeDialog(
                    this, userName, false, isSuccess -> {
                if (isSuccess) {
                    loginWithFaceBindMessage(userName);
                }
            });
        } else {
            facebookLogin4EuropeDialog.setUserName(userName);
        }
        // A dialog that is already showing is dismissed and shown again so it appears with the new
        // name.
        if (facebookLogin4EuropeDialog.isShowing()) facebookLogin4EuropeDialog.dismiss();
        facebookLogin4EuropeDialog.show();
    }

    /**
     * 使用绑定完成的FaceBook邮箱进行登录
     *
     * @param userName 邮箱
     */
    public void loginWithFaceBindMessage(String userName) {
        // Only sets the text; the email watcher then updates the login button and may auto-fill
        // the password.
        et_Email.setText(userName);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch on empty screen space hides the keyboard and, when the password is empty, tries
        // the auto-fill; nothing happens when no focused view with a window token exists.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                if (StringUtils.isEmpty(StringUtils.getEditTextContent(et_Password))) {
                    setPasswordByEmail();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {

        // Any click clears the third-party account.
        Constants.THIRD_ACCOUNT = "";
        Intent intent;
        InputMethodManager imm;
        Boolean closeboard;
        switch (v.getId()) {
            case R.id.user_login_btn:
                loginInStept();//进行登陆流程
                break;

            case R.id.forgotpassword:// 用户忘记密码按钮的监听事件
                // Opens the cloud password-recovery page in a browser.
                Uri uri1 = Uri.parse("https://cloud.vendor.example/UserAuthWeb/password_find.aspx?NotJump");
                intent = new Intent(Intent.ACTION_VIEW, uri1);
                startActivity(intent);
                break;

            case R.id.user_login_que:
                // The question icon opens a different password-recovery page from the
                // forgot-password text.
                Uri uri2 = Uri.parse("https://cloud.vendor.example/System/password_find.aspx");
                intent = new Intent(Intent.ACTION_VIEW, uri2);
                startActivity(intent);
                break;

            // Shows the email example hint, and the question icon while no password is typed.
            case R.id.user_login_username:
                et_Email.setHint(R.string.user_login_email_example);
                if (et_Password.getText().toString().equals("")) {
                    ima_Pswd_question.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.user_login_multiuser:// 多用户按钮的监听事件，点击如果有多用户信息就弹出当前用户，反之就弹出空
                // Refreshes the saved users on each click; the reply reaches the handler later and
                // rebuilds the list.
                getMultiUserInfos();
                imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // When the hide call returns true, this click only closes the keyboard and leaves
                // the pop-up as it is; a later click toggles the pop-up.
                closeboard = imm.hideSoftInputFromWindow(et_Email.getWindowToken(), 0);
                if (!closeboard) {
                    if (popflag) {
                        MyAnimationUtils.getInstance().RevolveUp2Down(user_login_multiuser);
                        popupwindow.dismiss();
                        popflag = false;
                    } else {
                        // Reloads the stored shealth_username preference into AppsDeviceParameters
                        // before the list is shown.
                        AppsDeviceParameters.Shealth_username = PreferencesUtils.getInstance().
                                getPreferenceString(Constants.ISLOGIN, "shealth_username");
                        MyAnimationUtils.getInstance().RevolveDown2Up(user_login_multiuser);
                        PopMultiUser();
                        popflag = true;
                    }
                }
                break;

            case R.id.user_login_userpassword_bg:
                setPasswordByEmail();
                break;

            case R.id.user_login_register_btn:// 点击“注册”按钮
                // The loading dialog stays up, and cannot be closed by an outside touch, until
                // checked finishes its upgrade check.
                loadingDialog = new LoadingDialog.Builder(this).create();
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
                FlurryAgent.logEvent("Enter_User_Register");

                checked();
                break;

            case R.id.user_login_3_login_weixin:// 点击微信登陆
                onclickThirdLogin(THIRD_LOGIN_WECHAT);
                break;

            case R.id.user_login_3_login_facebook:// 点击 Facebook登陆
                onclickThirdLogin(THIRD_LOGIN_FACEBOOK);
                break;

            default:
                break;
        }
    }

    /**
     * 处理登陆点击操作
     * {@link #THIRD_LOGIN_FACEBOOK} FaceBook
     * {@link #THIRD_LOGIN_WECHAT} 微信
     *
     * @param which 第三方登陆类型
     */
    private void onclickThirdLogin(int which) {
        // When the network is down, a no-network dialog with code 101 is shown.
        if (!NetStatus.NetWorkIsAble()) {//网络不可用
            dialogUtil.dialogShow(getResources().getString(R.string.user_login_signin_toast_902), 101);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Handles the return from a WeChat login: both ids must be non-empty, and they are joined
        // with "$*$", so "o1" and "u1" become "o1$*$u1". The flag is cleared in every case so the
        // check runs once per WeChat attempt.
        if (Constants.ISWEIXIN) {//微信第三方登录
            SharedPreferences weixinpreferences = getSharedPreferences("Weixin", Context.MODE_PRIVATE);
            String openid = weixinpreferences.getString("WEIXIN_OPENID", "");
            String unionid = weixinpreferences.getString("WEIXIN_UNIONID", "");
            if (!openid.isEmpty() && !unionid.isEmpty()) {
                new ThirdOldLoginAsync(this, openid + "$*$" + unionid,
                        "weixin", handler).executeOnExecutor
                        (AsyncTask.THREAD_POOL_EXECUTOR);
            }
            Constants.ISWEIXIN = false;
        }

    }

    /**
     * 进行登陆操作，进行用户名，密码校验，以及用户是否在app存在
     */
    private void loginInStept() {
        // In re-login mode the keyboard is left alone, since the user did not type anything.
        if (!Constants.RE_LOGIN) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && this.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // Both values are trimmed before the check; -1 means the guest name, 0 means both are
        // valid, and any other value is an error code passed on to LoginHandler.
        int result = LoginUtils.checkUserNameAndPswd(et_Email.getText().toString().trim(), et_Password.getText().toString()
                .trim());//校验输入框用户名和密码

        if (result == -1) {//用户名为guest
            // The guest path runs only when userIsExist returns 0 for "Guest"; any other result
            // does nothing.
            userIsExist_result = UserDataUtils.getDefault().userIsExist("Guest");//查看guest是否存在
            if (userIsExist_result == 0) {
                UserDataUtils.getDefault().initUserData("Guest");
                Intent guest_intent = new Intent();
                guest_intent.setClass(this, MainActivity.class);
                startActivity(guest_intent);
                Constants.isShowChangeGoogleFitUserDialog = true;
                this.finish();
                ExitApplication.getInstance().exit_login();
            }
        } else if (result == 0) {//用户名和密码验证ok
            startLogin();

        } else {//用户名和密码验证错误
            // The error code picks the message; the generic text passed in is the default.
            new LoginHandler(this, getResources().getString(R.string.user_login_signin_toast_999))
                    .setDefaultResult(result);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean qq = Constants.QQ;
        if (Constants.ISFACEBOOK) {
            Constants.ISFACEBOOK = false;
        }
    }

    /**
     * 开始登陆
     */
    private void startLogin() {
        // Resolves the account name the same way setPasswordByEmail does, so a user can type a
        // different form of a known account.
        String name = StringUtils.getEditTextContent(et_Email);
        String password = StringUtils.getEditTextContent(et_Password);
        String username = PreferencesUtils.getInstance()
                .getPreferenceString(this, Constants.USERNAME_TEMP_REVER + name.toLowerCase(), name.toLowerCase());

        if (TextUtils.isEmpty(username)) username = name;
        // A result of 0 means the user is in the local database; the three branches below are
        // WeChat, offline and online.
        userIsExist_result = UserDataUtils.getDefault().userIsExist(username);
        if (userIsExist_result == 0) {// 数据库中存在这个用户
            // These globals are set before any task starts, because the tasks below receive only
            // this activity, the handler and, for one task, explicit strings.
            AppsDeviceParameters.CurrentUser_Name = username;
            AppsDeviceParameters.CurrentUser_Pwd = password;
            AppsDeviceParameters.CurrentUser_Name_Temp = et_Email.getText().toString().trim();

            // Names containing "@weixin" go straight to the main screen, with no network check and
            // no password check here.
            if (username.contains("@weixin")) {//微信用户直接跳转到主界面
                Intent in = new Intent(User_Login.this, MainActivity.class);
                startActivity(in);
                User_Login.this.finish();
            } else if (!NetStatus.NetWorkIsAble()) {
                // The offline login shows a progress dialog and lets runnable finish after 2000
                // ms; it is posted to UIUtils' handler, so removing handler's messages in
                // onDestroy does not cancel it.
                dialog = dialogUtil.ProgressBarDialog(this);
                dialog.show();
                UIUtils.getHandler().postDelayed(runnable, 2000);
                Method.saveUserName(username);
                // The account name and the typed form are saved under both the USERNAME_TEMP and
                // USERNAME_TEMP_REVER prefixes, so setEmail can show the typed form and startLogin
                // can map typed text back to the account.
                PreferencesUtils.getInstance().savePreferenceString(Constants.USERNAME_TEMP + username.toLowerCase(), username, AppsDeviceParameters.CurrentUser_Name_Temp);
                PreferencesUtils.getInstance().savePreferenceString(Constants.USERNAME_TEMP_REVER + username.toLowerCase(), AppsDeviceParameters.CurrentUser_Name_Temp.toLowerCase(),
                        username);
            } else {
                PreferencesUtils.getInstance().savePreferenceString(Constants.USERNAME_TEMP + username.toLowerCase(), username, AppsDeviceParameters.CurrentUser_Name_Temp);
                PreferencesUtils.getInstance().savePreferenceString(Constants.USERNAME_TEMP_REVER + username.toLowerCase(), AppsDeviceParameters.CurrentUser_Name_Temp.toLowerCase(),
                        username);
                // The previous user name is passed to the auto-login check; it is empty when none
                // was saved.
                String pre = PreferencesUtils.getInstance().getPreferenceString("pre_username", "");
                new UserAutoLoginCheckAsync(this, username, password, pre, handler).executeOnExecutor
                        (AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {// 数据库中不存在这个用户
            AppsDeviceParameters.CurrentUser_Name = username;
            AppsDeviceParameters.CurrentUser_Pwd = password;
            AppsDeviceParameters.CurrentUser_Name_Temp = StringUtils.getEditTextContent(et_Email);
            boolean isnetwork = NetStatus.NetWorkIsAble(this);
            // An unknown user can log in only through the server, so when the network is down a
            // no-network dialog with code 101 is shown.
            if (isnetwork) {// 数据库不存在这个用户，但是网络可用
                loginProcessAsync = new LoginProcessAsync(this, handler);
                loginProcessAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                dialogUtil.dialogShow(getResources().getString(R.string.user_login_signin_toast_902), 101);
            }
        }
        // Skipped during re-login, matching loginInStept.
        if (!Constants.RE_LOGIN) UIUtils.hindKeyBoard(User_Login.this);
    }

    /**
     * @describe 弹出多用户信息弹框并设置监听和弹出方式
     */
    private void PopMultiUser() {
        et_Email.clearFocus();
        et_Password.clearFocus();
        // Created once, sized to the username field's width at the first call and a fixed y500
        // height, then reused with the same content view.
        if (popupwindow == null) {
            popupwindow = new PopupWindow(mulituser_pop, user_login_username_bg.getWidth(), UIUtils.getDimens(R.dimen.y500));
        }
        // A focusable pop-up takes outside touches and the back key, which dismiss it and run the
        // dismiss listener.
        popupwindow.setFocusable(true);
        popupwindow.update();
        // Drops below the username background with a 10 px vertical offset.
        popupwindow.showAsDropDown(user_login_username_bg, 0, 10);
        // Any touch on the pop-up content closes it and rotates the arrow back; returning true
        // consumes the touch.
        popupwindow.getContentView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupwindow.setFocusable(false);
                MyAnimationUtils.getInstance().RevolveUp2Down(user_login_multiuser);
                popupwindow.dismiss();
                popflag = false;
                return true;
            }
        });
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MyAnimationUtils.getInstance().RevolveUp2Down(user_login_multiuser);
                popflag = false;
            }
        });
        // Any key while the list has focus closes the pop-up, which also consumes the back key.
        list.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                popupwindow.setFocusable(false);
                MyAnimationUtils.getInstance().RevolveUp2Down(user_login_multiuser);
                popupwindow.dismiss();
                popflag = false;
                return true;
            }
        });
    }

    /**
     * @describe 填充List并且给List条目设置相关监听
     */
    private void initList() {
        // The parallel lists are rebuilt only when userinfo has entries; with an empty userinfo
        // they keep their earlier contents.
        if (ListUtils.isAvailableList(userinfo)) {
            list_name.clear();
            list_psd.clear();
            for (TBUserInfo info : userinfo) {
                list_name.add(info.getUserName());
                list_psd.add(info.getPassWord());
            }
        }
        // The adapter and the item listener are created once; later calls only swap in the current
        // userinfo.
        if (adapter == null) {
            adapter = new MuliltUserAdapter(this, userinfo);
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes userinfo directly, matching the adapter's rows.
                    if (ListUtils.isAvailableList(userinfo)) {
                        checkLoginStation(userinfo.get(position));
                        MyAnimationUtils.getInstance().RevolveUp2Down(user_login_multiuser);
                        // Marks globally that the user was picked from the saved list.
                        Constants.CHOOSE_USER = true;
                        popupwindow.dismiss();
                        popflag = false;
                    }
                }
            });
        }
        adapter.setUserinfo(userinfo);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fills the fields from a picked saved user. The flag is set first, so the setText calls
     * below, which fire the email watcher, do not run setPasswordByEmail over these values.
     * Remember-password 1 fills the password, and auto-login 1 as well goes straight to
     * startLogin, skipping loginInStept's input check.
     */
    private void checkLoginStation(TBUserInfo info) {
        checkListUserFlag = true;
        String user_name = info.getUserName();
        String user_password = info.getPassWord();
        int isrememberpsd = info.getIsRememberPassword();
        int isautologin = info.getAntoLogin();
        pwd = user_password;
        if (isrememberpsd == 1) {
            if (isautologin == 1) {//保存了密码并且自动登陆
                setEmail(user_name);
                et_Password.setText(user_password);
                startLogin();
            } else {//记住密码,不自动登陆(只自动填充用户名和密码)
                setEmail(user_name);
                et_Password.setText(user_password);
            }
        } else {//不记住密码(只自动填充用户名)
            setEmail(user_name);
        }
    }

    /**
     * 设置用户输入框的内容
     *
     * @param email 邮箱
     */
    public void setEmail(String email) {
        // Ignored during re-login so the preset credentials are not replaced.
        if (Constants.RE_LOGIN) return;
        // Shows the stored typed form of the account when one exists; otherwise the given text is
        // shown.
        String username = PreferencesUtils.getInstance().getPreferenceString(this, Constants.USERNAME_TEMP +
                email.toLowerCase(), email);
        if (StringUtils.isAvailable(username)) {
            et_Email.setText(username);
        } else {
            et_Email.setText(email);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling the login task keeps a late result from reaching a destroyed screen.
        if (loginProcessAsync != null) {
            loginProcessAsync.cancel(true);
            if (loginProcessAsync != null) loginProcessAsync = null;
        }

        if (null != facebookLogin4EuropeDialog && facebookLogin4EuropeDialog.isShowing())
            facebookLogin4EuropeDialog.dismiss();

        // Drops pending handler messages so no queued result opens screens or dialogs after
        // destroy.
        handler.removeCallbacksAndMessages(null);

        ExitApplication.getInstance().removeActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void checked() {
        // The upgrade check calls the server, so it runs on a worker pool, and the UI work is
        // posted back with runOnUiThread.
        ThreadManager.getShortPool().execute(() -> {
            CommCloudUserV5 task = new CommCloudUserV5(UIUtils.getContext());
            UpgradeData data;
            try {
                data = task.upgrade();

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                runOnUiThread(() -> {
                    // No upgrade data, or isUpgrade false, goes straight to registration;
                    // otherwise the user must answer the dialog first.
                    if (data != null) {
                        AlertDialog.Builder adb = new AlertDialog.Builder(User_Login.this,
                                R.style.baseDialog);
                        adb.setMessage(data.getMessage()).setCancelable(false)
                                .setPositiveButton(R.string.ok,
                                        (dialog, which) -> {
                                            // Upgrade type 0 is optional and also gets a Cancel
                                            // button that continues to registration; any other
                                            // type offers only OK, which opens the app store page,
                                            // and the dialog cannot be cancelled.
                                            if (data.getUpgradeType() == 0) {
                                                logEvent("button_no_mandatory_ok", "alert_type_no_mandatory");
                                            } else {
                                                logEvent("button_mandatory_ok", "alert_type_mandatory");
                                            }

                                            dialog.dismiss();
                                            AppUpgrade.toGoogleMarket(User_Login.this, "com.example.vitalspro");
                                        });
                        if (data.getUpgradeType() == 0) {
                            adb.setNegativeButton(R.string.Cancel,
                                    (dialog, which) -> {
                                        dialog.dismiss();
                                        logEvent("button_cancel", "alert_type_no_mandatory");
                                        startRegister1Activity();
                                    });
                        }

                        if (data.isUpgrade()) {
                            adb.create().show();
                        } else {
                            startRegister1Activity();
                        }
                    } else {
                        startRegister1Activity();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure of the check still continues to registration once the loading dialog
                // is closed.
                runOnUiThread(() -> {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    startRegister1Activity();
                });
            }
        });
    }

    private void startRegister1Activity() {
        Intent intent = new Intent();
        intent.setClass(User_Login.this, User_Register1.class);
        startActivity(intent);
    }

    /*flurry 相关*/
    private void logEvent(String btnName, String alertType) {
        // Sends one diversion event for the upgrade dialog, with the button pressed, the alert
        // type and the click time in milliseconds.
        FlurryManager flurryManager = new FlurryManager();
        Map<String, String> map = new HashMap<>();
        map.put("dialog_name", "alert_diversion");
        map.put("dialog_click_pos", btnName);
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("dialog_source", "register");
        map.put("alert_type", alertType);
        flurryManager.postCommonEventToFlurry("event_register_diversion_user", map);
    }

    /*sHealth相关*/
    private void initSHealth(){
        ShealthManager manager = ShealthManager.getDefault(this);
        // The listener stores the connection flag each time the health service reports.
        manager.setConnectListener((shealthflag,reason) -> {
            AppsDeviceParameters.sHealthFlag = shealthflag;
            String isFirstLogin = PreferencesUtils.getInstance().getPreferenceString("login_flag");
            // The permission dialog opens only until login_flag has been saved as "true", so once
            // per stored preference.
            if (!"true".equals(isFirstLogin)) {
                //第一次登录
                manager.openPermissionDialog(this);
                PreferencesUtils.getInstance().savePreferenceString("login_flag","true");
            }
        });
    }

    public void setNull(Object o) {
    }

}
