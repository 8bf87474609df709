/*
 * Runs the last sign-up screen, which collects an email and password, checks them, and then does
 * the network work off the main thread. NextClick validates the form, shows the progress dialog
 * and starts runnable_returnHost. That runnable picks a server host, either directly or by way of
 * toastHandler case 0, and then starts runnableUser. runnableUser either registers a new account
 * with the profile values received in the Intent, or, when fromWhichActivity is 8, binds a
 * third-party account and downloads its profile. Result codes return to toastHandler on the main
 * thread, which saves the user to the database and opens MainActivity or shows an error dialog.
 * The profile strings, cloud_back, usernetdata, commclouduser and proDia are shared between the UI
 * thread and the two worker threads.
 */
package com.ellelor.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.ellelor.baseclass.BaseActivityCommon;
import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.dao.UserNetData;
import com.ellelor.cloud.tools.CommCloudCenter;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.cloud.tools.ThirdDataTransmation;
import com.ellelor.log.LogUtils;
import com.ellelor.login_async.LoginHandler;
import com.ellelor.login_bind.CompleteUserInfo;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.main.MainActivity;
import com.ellelor.utils.AppIDFactory;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.LoginTools;
import com.ellelor.utils.Method;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketTimeoutException;
import java.util.Locale;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 注册3页面，设置邮箱和密码
 */
public class User_Register3 extends BaseActivityCommon {

    /**
     * Log tag used by the Log.i and Log.e calls in this class.
     */
    protected static final String TAG = "User_Register3";
    /**
     * Intent跳转请求码
     */
    private int fromWhichActivity = 0;

    /**
     * 注册3界面-控件
     */
    TextView title;
    /**
     * back returns to the previous screen with the profile values; photo_img shows the bitmap that
     * setVal loads from photo_str.
     */
    ImageView back, photo_img;
    /**
     * name shows the first and last name joined by setVal; welcome_txt only gets the shared
     * typeface.
     */
    TextView welcome_txt, name;
    /**
     * Each of the three fields has a watcher that restyles done, and a click listener that hides
     * the warning.
     */
    EditText email, password, confirmpassword;
    TextView terms;
    /**
     * warning_txt and warning are always shown or hidden together: shown by a failed NextClick
     * check, hidden when any input field is clicked.
     */
    TextView warning_txt;
    ImageView warning;
    /**
     * done only starts NextClick; the watchers change its colours but never its enabled state, so
     * validation always runs on tap.
     */
    Button done;

    /**
     * 注册3界面-变量
     */
    String first_name_str = "";
    /**
     * These defaults stay in use unless getVal sees fromWhichActivity 3 and overwrites them from
     * the Intent.
     */
    String last_name_str = "";
    /**
     * runnableUser maps only "female" to gender 1; every other value, including this default,
     * gives 0.
     */
    String sex_str = "male";
    String birthday_str = "1988-1-1";
    String height_str = "170";
    /**
     * runnableUser appends a unit suffix to this value before converting it; with an empty
     * weight_unit_str it appends " kg".
     */
    String weight_str = "70 kg";
    /**
     * Used to look up the host by country in runnable_returnHost, and uploaded as both nation
     * values.
     */
    String country_str = "";
    /**
     * "feet" selects the feet-to-cm conversion; the two unit strings are also saved as the user's
     * default units after success.
     */
    String height_unit_str = "";
    String weight_unit_str = "";
    /**
     * A local picture path; an empty value skips both loading the bitmap in setVal and the base64
     * upload in runnableUser.
     */
    String photo_str = "";
    /**
     * Parsed with Long.parseLong into logo.TS; an empty value gives 0, and non-numeric text throws
     * and reaches the 999 handler.
     */
    String photoTS_str = "";
    /**
     * Written only by runnable_returnHost; toastHandler case 0 reports 1015 if it is still empty.
     */
    String ServiceHost = "";

    /**
     * Created lazily in NextClick and reused on later taps; most toastHandler cases dismiss it
     * before showing a dialog.
     */
    private ProgressDialog proDia;

    /**
     * 跳转标记
     */
    private boolean jumpStop = false;

    /**
     * 数据
     */
    CommCloudUserV5 commclouduser;
    /**
     * usernetdata is built by runnableUser and read again by toastHandler case 100 and
     * SaveUserinfo, so it must be set before code 100 is posted.
     */
    UserNetData usernetdata;
    /**
     * Last result code from the cloud calls; the dialogShow button reads it when tapped and goes
     * to the login screen only if it is 1003.
     */
    int cloud_back;

    /**
     * The editor and preferences are reassigned on every commitValuesBP5 or commitValuesBP7 call,
     * so they hold whichever file was written last.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;

    /**
     * Binds every view and listener first and calls getVal last, because setVal writes into name
     * and photo_img, which must already have been found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; Android throws if a window feature
        // is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_register3);
        getWindow().setLayout(-1, -1);

        // 适用于调节屏幕可用工作区
        if (Build.MODEL.equals("GT-I9200")) {
            getWindow().setLayout(-1, -1);
        }

        title = (TextView) findViewById(R.id.user_register3_title);
        title.setTypeface(AppsDeviceParameters.typeFace);
        // The length of the user_register1_title_txt string decides the size: for example, a
        // 20-character title shrinks this view to 20sp.
        if (getResources().getString(R.string.user_register1_title_txt).length() > 19) {
            title.setTextSize(20);
        }

        back = (ImageView) findViewById(R.id.user_register3_back);
        // With fromWhichActivity 8 this goes back to login. Otherwise it reopens User_Register2
        // with fromWhichActivity 4 and every profile value, so that screen can refill its fields.
        // onKeyDown repeats the same logic for the back key.
        back.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                if (fromWhichActivity == 8) {
                    intent.setClass(User_Register3.this, User_Login.class);
                } else {
                    intent.setClass(User_Register3.this, User_Register2.class);
                    jumpStop = true;
                    Bundle bundle = new Bundle();
                    bundle.putInt("fromWhichActivity", 4);
                    bundle.putString("first_name", first_name_str);
                    bundle.putString("last_name", last_name_str);
                    bundle.putString("sex", sex_str);
                    bundle.putString("photo", photo_str);
                    bundle.putString("photoTS", photoTS_str);
                    bundle.putString("birthday", birthday_str);
                    bundle.putString("height", height_str);
                    bundle.putString("weight", weight_str);
                    bundle.putString("country", country_str);
                    bundle.putString("height_unit", height_unit_str);
                    bundle.putString("weight_unit", weight_unit_str);
                    intent.putExtras(bundle);
                }
                startActivity(intent);
                // overridePendingTransition has to follow startActivity directly for the fade
                // animation to apply to this transition.
                overridePendingTransition(R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        });

        photo_img = (ImageView) findViewById(R.id.user_register3_photo);

        welcome_txt = (TextView) findViewById(R.id.user_register3_txt);
        welcome_txt.setTypeface(AppsDeviceParameters.typeFace);
        name = (TextView) findViewById(R.id.user_register3_photo_txt);
        name.setTypeface(AppsDeviceParameters.typeFace);

        email = (EditText) findViewById(R.id.user_register3_email);
        email.setHintTextColor(0xffc7c7c7);
        // Clicking the field clears a warning left by the last NextClick.
        email.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                warning_txt.setVisibility(View.GONE);
                warning.setVisibility(View.GONE);
            }
        });
        // Turns done blue with white text only when email, password and confirmpassword are all
        // non-empty. Whitespace counts as content here, because this check does not trim. password
        // and confirmpassword are found later in onCreate, which works because the callback runs
        // only on edits made after onCreate returns.
        email.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("log", "beforeTextChanged");
            }

            public void afterTextChanged(Editable s) {
                Log.d("log", "afterTextChanged");

                if (!email.getText().toString().equals("") && !password.getText().toString().equals("") &&
                        !confirmpassword.getText().toString().equals("")) {
                    done.setBackgroundResource(R.drawable.user_login_button_style_blue);
                    done.setTextColor(0xffffffff);
                } else {
                    done.setBackgroundResource(R.drawable.user_login_button_style);
                    done.setTextColor(0xff989898);
                }
            }
        });
        password = (EditText) findViewById(R.id.user_register3_password);
        password.setHintTextColor(0xffc7c7c7);
        password.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                warning_txt.setVisibility(View.GONE);
                warning.setVisibility(View.GONE);
            }
        });
        // Same rule as the email watcher, so editing any of the three fields updates done.
        password.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("log", "beforeTextChanged");
            }

            public void afterTextChanged(Editable s) {
                Log.d("log", "afterTextChanged");

                if (!email.getText().toString().equals("") && !password.getText().toString().equals("") &&
                        !confirmpassword.getText().toString().equals("")) {
                    done.setBackgroundResource(R.drawable.user_login_button_style_blue);
                    done.setTextColor(0xffffffff);
                } else {
                    done.setBackgroundResource(R.drawable.user_login_button_style);
                    done.setTextColor(0xff989898);
                }
            }
        });
        confirmpassword = (EditText) findViewById(R.id.user_register3_confirmpassword);
        // Shrinks the field for long labels: more than 25 characters gives 13sp, 22 to 25 gives
        // 15sp, and shorter labels keep the layout size.
        if (getResources().getString(R.string.user_register3_confirmpassword).length() > 25) {
            confirmpassword.setTextSize(13);
        } else if (getResources().getString(R.string.user_register3_confirmpassword).length() > 21) {
            confirmpassword.setTextSize(15);
        }
        // getTextSize returns pixels while setTextSize(float) takes sp, so both sizes are
        // converted first. The smaller one is then applied to both fields, so a 13sp
        // confirmpassword also makes password 13sp.
        float textSize = Math.min(
                UIUtils.px2sp(password.getTextSize()), UIUtils.px2sp(confirmpassword.getTextSize()));
        password.setTextSize(textSize);
        confirmpassword.setTextSize(textSize);
        confirmpassword.setHintTextColor(0xffc7c7c7);
        confirmpassword.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                warning_txt.setVisibility(View.GONE);
                warning.setVisibility(View.GONE);
            }
        });
        confirmpassword.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("log", "beforeTextChanged");
            }

            public void afterTextChanged(Editable s) {
                Log.d("log", "afterTextChanged");

                if (!email.getText().toString().equals("") && !password.getText().toString().equals("") &&
                        !confirmpassword.getText().toString().equals("")) {
                    done.setBackgroundResource(R.drawable.user_login_button_style_blue);
                    done.setTextColor(0xffffffff);
                } else {
                    done.setBackgroundResource(R.drawable.user_login_button_style);
                    done.setTextColor(0xff989898);
                }
            }
        });
        // Hides the soft keyboard on any editor action from the last field. Returning false lets
        // the default action handling continue as well.
        confirmpassword.setOnEditorActionListener(new OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (getCurrentFocus() != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
                }
                return false;
            }
        });

        terms = (TextView) findViewById(R.id.user_register3_term);
        terms.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
        terms.setTypeface(AppsDeviceParameters.typeFace);
        // A single span covers the whole text, so a tap anywhere on it opens the terms screen. The
        // colour spans cover the same range.
        SpannableString stringSpan = new SpannableString(terms.getText().toString());
        stringSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The title and back arrow are hidden while the terms screen opens; onResume makes
                // them visible again.
                title.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.setClass(User_Register3.this, User_Register_Terms.class);
                jumpStop = true;
                startActivity(intent);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
            }
        }, 0, terms.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringSpan.setSpan(new ForegroundColorSpan(0xff48a0dc), 0, terms.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringSpan.setSpan(new BackgroundColorSpan(0xffffffff), 0, terms.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        terms.setText(stringSpan);
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        terms.setMovementMethod(LinkMovementMethod.getInstance());

        warning_txt = (TextView) findViewById(R.id.user_register3_warning_txt);
        warning = (ImageView) findViewById(R.id.user_register3_warning_bg);

        done = (Button) findViewById(R.id.user_register3_done_btn);
        // Shrinks the button text to 14sp when the label is longer than 20 characters.
        if (getResources().getString(R.string.user_register3_next).length() > 20) {
            done.setTextSize(14);
        }
        done.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                NextClick();
            }
        });


        // Fills the screen from the Intent; it must run after every findViewById above.
        getVal();
    }

    /**
     * 获取Intent中传递的参数
     */
    public void getVal() {
        // A missing extra gives fromWhichActivity 0. Only 3 copies the profile strings and calls
        // setVal; 8 keeps the field defaults. getStringExtra returns null for a missing key, and
        // later code calls equals on these fields, so the sender has to supply every key.
        Intent intent = getIntent();
        fromWhichActivity = intent.getIntExtra("fromWhichActivity", 0);
        if (fromWhichActivity == 3) {
            first_name_str = intent.getStringExtra("first_name");
            last_name_str = intent.getStringExtra("last_name");
            sex_str = intent.getStringExtra("sex");
            photo_str = intent.getStringExtra("photo");
            photoTS_str = intent.getStringExtra("photoTS");
            birthday_str = intent.getStringExtra("birthday");
            height_str = intent.getStringExtra("height");
            weight_str = intent.getStringExtra("weight");
            country_str = intent.getStringExtra("country");
            LogUtils.i("注册3中获取的值：" + country_str);
            height_unit_str = intent.getStringExtra("height_unit");
            weight_unit_str = intent.getStringExtra("weight_unit");
            setVal();
        } else if (fromWhichActivity == 8) {
        }
    }

    /**
     * 设定要展示的值
     */
    public void setVal() {
        // If first is empty only last is shown, if last is empty only first, and otherwise "first
        // last" with one space between them.
        if (first_name_str.equals("")) {
            name.setText(last_name_str);
        } else if (last_name_str.equals("")) {
            name.setText(first_name_str);
        } else {
            name.setText(first_name_str + " " + last_name_str);
        }

        // The bitmap is read only for a non-empty path when an SD card is present; an IOException
        // is only logged, and the layout's default image stays.
        if (!photo_str.equals("") && Method.isHaveSdcard()) {
            try {
                Bitmap bitmap = Method.readMyBitmap(photo_str);
                photo_img.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 点击完成按钮事件
     */
    public void NextClick() {
        // Checks run in a fixed order, and the first failure picks the warning: email format with
        // a trimmed length of at most 128, then password length 6 to 128 counted untrimmed, then a
        // non-empty confirmation, then exact equality. For example, a 5-character password shows
        // the password warning, even when the confirmation is empty.
        if (Method.checkEmail(email.getText().toString().trim()) && email.getText().toString().trim().length() < 129) {
            try {
                if (password.getText().toString().length() >= 6) {
                    if (password.getText().toString().length() <= 128 && password.getText().toString().length() >= 6) {
                        if (!confirmpassword.getText().toString().equals("")) {
                            if (password.getText().toString().equals(confirmpassword.getText().toString())) {

                                // The credentials are published before the worker starts, because
                                // the binding path in runnableUser reads them from
                                // AppsDeviceParameters.
                                AppsDeviceParameters.CurrentUser_Name = email.getText().toString().trim();
                                AppsDeviceParameters.CurrentUser_Pwd = password.getText().toString().trim();
                                if (proDia == null) {
                                    proDia = new ProgressDialog(this);
                                }
                                initProDia();
                                // The network calls run on a new thread, so a repeated tap starts
                                // another thread while the non-cancelable dialog stays up.
                                ReturnHostThread = new Thread(runnable_returnHost);
                                ReturnHostThread.start();
                            } else {
                                warning_txt.setText(R.string.user_register3_warning_confirmpwd_and_pwd);
                                warning_txt.setVisibility(View.VISIBLE);
                                warning.setVisibility(View.VISIBLE);
                            }
                        } else {
                            warning_txt.setText(R.string.user_register3_warning_confirmpwd);
                            warning_txt.setVisibility(View.VISIBLE);
                            warning.setVisibility(View.VISIBLE);
                        }
                    } else {
                        warning_txt.setText(R.string.user_register3_warning_pwd);
                        warning_txt.setVisibility(View.VISIBLE);
                        warning.setVisibility(View.VISIBLE);
                    }
                } else {
                    warning_txt.setText(R.string.user_register3_warning_pwd);
                    warning_txt.setVisibility(View.VISIBLE);
                    warning.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
        } else {
            warning_txt.setText(R.string.user_register3_warning_email);
            warning_txt.setVisibility(View.VISIBLE);
            warning.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 新建进度条控件
     */
    private void initProDia() {
        // Configures and shows the dialog only when it is not already showing. It can't be
        // cancelled by back or outside touches, so it stays until a handler case or the worker
        // dismisses it.
        if (!proDia.isShowing()) {
            proDia.setCanceledOnTouchOutside(false);
            proDia.setCancelable(false);
            proDia.setTitle("");
            proDia.setMessage(getResources().getString(R.string.user_register3_proDia_message));
            proDia.show();
        }
    }

    Thread ReturnHostThread;
    /**
     * Runs on ReturnHostThread. It reports 101 without a network and otherwise chooses how
     * runnableUser gets started. The binding path starts it straight away.
     */
    Runnable runnable_returnHost = new Runnable() {
        @Override
        public void run() {
            try {
                // toastHandler is created with the activity on the main thread, so
                // sendEmptyMessage hands each code over to the UI thread.
                if (!isNetworkConnected(User_Register3.this)) {
                    toastHandler.sendEmptyMessage(101);
                } else {

                    // 从登录页面进入，直接绑定第三方账号
                    if (fromWhichActivity == 8) {
                        UserThread = new Thread(runnableUser);
                        UserThread.start();
                    } else {
                        // 调用获取主构架服务器的函数
                        if (!LoginTools.hasCenterHost(getApplicationContext())) {
                            CommCloudCenter commcloudcenter = new CommCloudCenter(User_Register3.this);
                            if (commcloudcenter.ServiceHostListByCountry_get(country_str) == 100) {
                                ServiceHost = commcloudcenter.webString;
                            }
                            toastHandler.sendEmptyMessage(0);
                        } else {
                            ServiceHost = "https://api.evbetec.com:443";
                            UserThread = new Thread(runnableUser);
                            UserThread.start();
                        }
                    }
                }
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                toastHandler.sendEmptyMessage(102);
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                toastHandler.sendEmptyMessage(102);
            } catch (Exception e) {
                e.printStackTrace();
                toastHandler.sendEmptyMessage(999);
            }
        }
    };

    Thread UserThread;
    /**
     * Runs on UserThread. It builds usernetdata from the profile strings and then either binds the
     * third-party account (fromWhichActivity 8) or registers a new account with email, password
     * and details.
     */
    Runnable runnableUser = new Runnable() {
        public void run() {
            commclouduser = new CommCloudUserV5(User_Register3.this);
            try {
                usernetdata = new UserNetData();
                // ID 0 is a placeholder; toastHandler case 100 replaces it with
                // commclouduser.ReturnID.
                usernetdata.setID(0);

                usernetdata.setBirthday(Method.BirthdayToLongForUser(birthday_str));
                LogUtils.i("Method.BirthdayToLongForUser(birthday_str):" + Method.BirthdayToLongForUser(birthday_str));
                // 这里email设成默认空值
                String[] ems = {"", "", "", "", "", "", "", "", "", ""};
                ems[0] = "";
                usernetdata.setEmail(ems);

                int gender;
                if (sex_str.equals("female")) {
                    gender = 1;
                } else {
                    gender = 0;
                }
                usernetdata.setGender(gender);

                usernetdata.setIsSporter(2);
                usernetdata.setName(first_name_str + " " + last_name_str);
                usernetdata.setFirstName(first_name_str);
                usernetdata.setLastName(last_name_str);

                // 服务器保留cm
                if (height_unit_str.equals("feet")) {
                    int height = (int) Method.getHeightFromFeetToCm(height_str);
                    usernetdata.setHeight(height);
                } else {
                    usernetdata.setHeight(StringUtils.String2Int(height_str));
                }

                // The unit is appended to the value before conversion; for example, weight_str
                // "150" with unit "lb(s)" passes "150 lb(s)". The converter's string result is
                // then parsed as a float, so a non-numeric result reaches the 999 handler.
                if (weight_unit_str.equals("lb(s)")) {
                    float nowweight = Float.parseFloat(Method.getWeightfromSTorLBtoKG_DataBase(weight_str + " lb(s)"));
                    usernetdata.setWeight(nowweight);
                } else if (weight_unit_str.equals("st")) {
                    float nowweight = Float.parseFloat(Method.getWeightfromSTorLBtoKG_DataBase(weight_str + " st"));
                    usernetdata.setWeight(nowweight);
                } else {
                    float nowweight = Float.parseFloat(Method.getWeightfromSTorLBtoKG_DataBase(weight_str + " kg"));
                    usernetdata.setWeight(nowweight);
                }


                // Uses the device locale's language code, for example "en".
                Locale locale = Locale.getDefault();
                usernetdata.setNation(country_str);
                usernetdata.setUserNation(country_str);
                LogUtils.i("注册3中的country_str：" + country_str);
                usernetdata.setLanguage(locale.getLanguage());
                usernetdata.setUsecloud(1);

                usernetdata.setTS(Method.getTS());

                // The logo data is set only when a path exists and the base64 string is non-empty;
                // otherwise logo.data keeps its initial value.
                if (!photo_str.equals("")) {
                    String m_base64 = Method.PicPathToBase64(photo_str);
                    LogUtils.i("上云的图片字符串：" + m_base64);
                    LogUtils.i("上云的图片字符串2：" + photo_str);
                    if (!m_base64.equals("")) {
                        usernetdata.logo.data = m_base64;
                    }
                }
                if (photoTS_str.equals("")) {
                    usernetdata.logo.TS = 0;
                } else {
                    usernetdata.logo.TS = Long.parseLong(photoTS_str);
                }
                usernetdata.setActivityLevel(1);

                // The network is checked again here, since runnableUser can also start from
                // toastHandler case 0.
                if (!isNetworkConnected(User_Register3.this)) {
                    toastHandler.sendEmptyMessage(101);
                } else {
                    int bind_back1;
                    if (fromWhichActivity == 8) {
                        // Everything after the first "@" decides the branch: "facebook" passes
                        // Constants.FACEBOOK_IDS, and any other value passes null. An account
                        // without "@" makes split[1] throw, which is reported as 999.
                        String[] split = Constants.THIRD_ACCOUNT.split("@");
                        if (TextUtils.equals(split[1], "facebook")) {
                            bind_back1 = commclouduser.binding_third(Constants.THIRD_ACCOUNT, AppsDeviceParameters.CurrentUser_Name,
                                    AppsDeviceParameters.CurrentUser_Pwd, AppsDeviceParameters.CurrentUser_Name, Constants.FACEBOOK_IDS, 1);
                            Log.i(TAG, "facebookzhanghao" + bind_back1 + "\t" + "Constants.FACEBOOK_IDS = ids:" + Constants.FACEBOOK_IDS.length + "--" + Constants.FACEBOOK_IDS[0]);
                        } else {
                            bind_back1 = commclouduser.binding_third(Constants.THIRD_ACCOUNT, AppsDeviceParameters.CurrentUser_Name,
                                    AppsDeviceParameters.CurrentUser_Pwd, AppsDeviceParameters.CurrentUser_Name, null, 1);
                            Log.i(TAG, "Constants.THIRD_ACCOUNT" + Constants.THIRD_ACCOUNT);
                            Log.i(TAG, "AppsDeviceParameters.CurrentUser_Name" + AppsDeviceParameters.CurrentUser_Name);
                            Log.i(TAG, "qitazhanghao" + bind_back1);
                        }
                        // A successful bind triggers a data migration from
                        // Constants.OLDTHIRDACCOUND to the current user name; a failed migration
                        // is recorded as 1003, which later makes the dialog button go to login.
                        if (bind_back1 == 100) {
                            ThirdDataTransmation d = new ThirdDataTransmation(User_Register3.this);
                            Boolean isSucess = d.Third2iHealth(Constants.OLDTHIRDACCOUND, AppsDeviceParameters.CurrentUser_Name);
                            if (isSucess) {
                                Log.i(TAG, " 数据迁移成功" + isSucess);
                                cloud_back = 100;
                            } else {
                                Log.i(TAG, " 数据迁移失败" + isSucess);
                                cloud_back = 1003;
                            }
                        } else {
                            Log.i(TAG, "bind_back1 = " + bind_back1);
                            cloud_back = bind_back1;
                        }

                        // After a successful bind and migration, the profile is downloaded with
                        // the stored access token. A non-empty logo is fetched, and the download's
                        // own code replaces cloud_back if it is not 100.
                        if (cloud_back == 100) {
                            Log.i(TAG, "下载用户信息开始 " + "TS = " + System.currentTimeMillis());
                            int back = commclouduser.user_download(AppsDeviceParameters.CurrentUser_Name, SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name));
                            if (!commclouduser.userDa.logo.data.equals("")) {
                                Method.getNetWorkPicture(commclouduser.userDa.logo.data, "" + commclouduser.userDa.logo.TS);
                            }
                            if (back == 100) {
                                Log.i(TAG, "下载用户信息完成 " + "TS = " + System.currentTimeMillis());
                                Thread.sleep(500);
                                cloud_back = 100;
                            } else {
                                Log.e(TAG, "下载用户信息失败 " + "TS = " + System.currentTimeMillis());
                                cloud_back = back;
                            }
                        }

                        // Only 100 goes through toastHandler. A 201 shows a LoginHandler dialog
                        // whose OK opens the login screen, and any other code goes to
                        // LoginHandler's default handling. Both of those are posted to the main
                        // thread.
                        if (cloud_back == 100) {
                            toastHandler.sendEmptyMessage(cloud_back);
                        } else if (cloud_back == 201) {

                            UIUtils.runInMainThread(new Runnable() {
                                @Override
                                public void run() {

                                    new LoginHandler(User_Register3.this, getResources().getString(R.string.user_register3_signin_toast_000))
                                            .setCostumResult(cloud_back)
                                            .setNegativeButton(getResources().getString(R.string.ok), new DialogUtil.OnResultListener() {
                                                @Override
                                                public void onClick() {
                                                    // 用户已存在，返回到登录页面
                                                    Intent intent = new Intent(User_Register3.this,
                                                            User_Login.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            })
                                            .show();
                                }
                            });


                        } else {
                            UIUtils.runInMainThread(new Runnable() {
                                @Override
                                public void run() {

                                    new LoginHandler(User_Register3.this, getResources().getString(R.string.user_register3_signin_toast_000))
                                            .setDefaultResult(cloud_back);
                                }
                            });
                        }
                    } else {
                        LogUtils.i("usernetdata.getUserNation():" + usernetdata.getUserNation());
                        LogUtils.i("usernetdata.getUserNation():" + usernetdata.toString());
                        // The email and password are sent untrimmed. A 100 counts as success only
                        // if the default units are also saved; otherwise 1012 is posted.
                        cloud_back = commclouduser.register_with_detail(email.getText().toString(), password.getText().toString(), usernetdata);
                        if (cloud_back == 100) {
                            if (LoginTools.saveDefaultUnitToDB(User_Register3.this, email.getText().toString(), height_unit_str, weight_unit_str, true)) {
                                toastHandler.sendEmptyMessage(cloud_back);
                            } else {
                                toastHandler.sendEmptyMessage(1012);
                            }
                        } else {
                            toastHandler.sendEmptyMessage(cloud_back);
                        }
                    }
                    // Dismisses the dialog at the end of both paths, before the posted message may
                    // be handled; the error cases call dismiss again.
                    proDia.dismiss();
                }
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                toastHandler.sendEmptyMessage(102);
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                toastHandler.sendEmptyMessage(102);
            } catch (Exception e) {
                e.printStackTrace();
                toastHandler.sendEmptyMessage(999);
            }
        }
    };

    /**
     * Routes every result code on the main thread. Case 0 continues the host lookup, 100 finishes
     * registration or binding, and the remaining cases dismiss proDia and show dialogShow with the
     * code in parentheses. For example, 102 shows the user_login_signin_toast_901 text followed by
     * "(102)".
     */
    Handler toastHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (ServiceHost.equals("")) {
                        toastHandler.sendEmptyMessage(1015);
                    } else {
                        UserThread = new Thread(runnableUser);
                        UserThread.start();
                    }
                    break;
                case 100:
                    Log.i(TAG, "注册用户成功");
                    // Stores the server-assigned ID in the profile object before it is saved.
                    usernetdata.setID(commclouduser.ReturnID);
                    AppIDFactory appIDFactory = new AppIDFactory(User_Register3.this);
                    // BP5 and BP7 flags are reset to 0 only when dropAppID returns true.
                    if (appIDFactory.dropAppID()) {
                        commitValuesBP5(0);
                        commitValuesBP7(0);
                    }
                    // The binding path saves the downloaded commclouduser.userDa. A complete
                    // profile goes to MainActivity after the units and token are saved; an
                    // incomplete one goes to CompleteUserInfo. Each failed save re-posts 1012,
                    // which shows an error dialog.
                    if (fromWhichActivity == 8) {
                        try {
                            // 第三方注册成功后，保存用户信息到数据库
                            if (LoginTools.saveUserInfoToDB(User_Register3.this, email.getText().toString(),
                                    password.getText().toString(), commclouduser.userDa, "")) {

                                if (LoginTools.userInfoIsComplete(commclouduser.userDa)) {
                                    Log.i(TAG, "用户信息完整-跳转到主架构");
                                    // 保存默认单位信息到数据库
                                    if (LoginTools.saveDefaultUnitToDB(User_Register3.this, email.getText().toString(),
                                            height_unit_str, weight_unit_str, true)) {
                                        if (LoginTools.saveTokenToDB(User_Register3.this, email.getText().toString())) {
                                            proDia.dismiss();
                                            LoginTools.saveUserInfoToCache(email.getText().toString(),
                                                    password.getText().toString(), commclouduser.userDa, "");
                                            // 跳转到主构架
                                            Intent intent = new Intent();
                                            intent.setClass(User_Register3.this, MainActivity.class);
                                            // registerflag 1 and fromWhichActivity 4 go to
                                            // MainActivity; exit_login is then called on
                                            // ExitApplication after this screen finishes.
                                            intent.putExtra("registerflag", 1);
                                            jumpStop = true;
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("fromWhichActivity", 4);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            finish();
                                            ExitApplication.getInstance().exit_login();
                                        } else {
                                            // 保存Token到数据库-失败
                                            Log.e(TAG, "保存Token到数据库-失败");
                                            toastHandler.sendEmptyMessage(1012);
                                        }
                                    } else {
                                        // 保存单位到数据库-失败
                                        Log.e(TAG, "保存单位到数据库-失败");
                                        toastHandler.sendEmptyMessage(1012);
                                    }
                                } else {
                                    // 用户信息不完整-跳转到补全个人信息页面
                                    Log.e(TAG, "用户信息不完整-跳转到补全个人信息页面");

                                    Intent intent = new Intent();
                                    intent.setClass(User_Register3.this, CompleteUserInfo.class);
                                    startActivity(intent);
                                    finish();
                                    ExitApplication.getInstance().exit_login();
                                    overridePendingTransition(R.anim.push_bottom_in,
                                            R.anim.push_top_out);
                                }
                            } else {
                                // 保存个人信息到数据库-失败
                                Log.e(TAG, "保存个人信息到数据库-失败");
                                toastHandler.sendEmptyMessage(1012);
                            }
                        } catch (Exception e) {
                            StringWriter sw = new StringWriter();
                            e.printStackTrace(new PrintWriter(sw));
                            Log.e("TAG", "保存用户信息报错 = " + sw.getBuffer().toString());
                        }
                    } else {

                        SaveUserinfo();


                    }
                    break;
                case 500:
                    proDia.dismiss();
                    dialogShow(getResources().getString(R.string.user_register3_signin_toast_000) + "(" + msg.what + ")");
                    break;
                case 202:
                    proDia.dismiss();
                    dialogShow(getResources().getString(R.string.user_login_checkuser) + "(" + msg.what + ")");
                    break;
                case 201:
                    proDia.dismiss();
                    dialogShow(getResources().getString(R.string.user_register3_signin_toast_201) + "(" + msg.what + ")");
                    break;
                case 203:
                    proDia.dismiss();
                    dialogShow(getResources().getString(R.string.user_register3_signin_toast_203) + "(" + msg.what + ")");
                    break;
                case 1003:
                    proDia.dismiss();
                    dialogShow(getResources().getString(R.string.user_register3_signin_toast_000) + "(1003)");
                    break;

                case 1012:
                    proDia.dismiss();
                    dialogShow(getResources().getString(R.string.user_register3_signin_toast_000) + "(" + msg.what + ")");
                    break;
                case 1015:
                    proDia.dismiss();
                    dialogShow(getResources().getString(R.string.user_register3_signin_toast_000) + "(" + msg.what + ")");
                    break;
                case 102:
                    proDia.dismiss();
                    dialogShow(getResources().getString(R.string.user_login_signin_toast_901) + "(" + msg.what + ")");
                    break;
                case 101:
                    proDia.dismiss();
                    dialogShow(getResources().getString(R.string.user_login_signin_toast_902) + "(" + msg.what + ")");
                    break;
                case 999:
                    proDia.dismiss();
                    dialogShow(getResources().getString(R.string.user_login_signin_toast_999) + "(" + msg.what + ")");
                    break;
                default:
                    proDia.dismiss();
                    dialogShow(getResources().getString(R.string.user_register3_signin_toast_000));
                    break;
            }
            // Passes the message on to the base Handler after the switch has acted on it.
            super.handleMessage(msg);
        }

        // The plain-registration counterpart of the binding branch. It saves the locally built
        // usernetdata instead of downloaded data, then the token, then caches the user and opens
        // MainActivity; either failed save posts 1012.
        private void SaveUserinfo() {
            try {// 注册成功后，保存用户信息到数据库
                if (LoginTools.saveUserInfoToDB(User_Register3.this, email.getText().toString(),
                        password.getText().toString(), usernetdata, "")) {
                    if (LoginTools.saveTokenToDB(User_Register3.this, email.getText().toString())) {
                        proDia.dismiss();
                        LoginTools.saveUserInfoToCache(email.getText().toString(),
                                password.getText().toString(), usernetdata, "");
                        // 跳转到主构架
                        Intent intent = new Intent();
                        intent.setClass(User_Register3.this, MainActivity.class);
                        intent.putExtra("registerflag", 1);
                        jumpStop = true;
                        Bundle bundle = new Bundle();
                        bundle.putInt("fromWhichActivity", 4);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        ExitApplication.getInstance().exit_login();

                    } else {
                        // 保存Token到数据库-失败
                        Log.e(TAG, "保存Token到数据库-失败");
                        toastHandler.sendEmptyMessage(1012);
                    }
                } else {
                    // 保存个人信息到数据库-失败
                    Log.e(TAG, "保存个人信息到数据库-失败");
                    toastHandler.sendEmptyMessage(1012);
                }
            } catch (Exception e) {
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                Log.e("TAG", "保存用户信息报错 = " + sw.getBuffer().toString());
            }
        }
    };

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise it returns
     * the active network's isAvailable value.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    // -------弹出框-------
    public void dialogShow(String msg) {
        // Each call builds a new dialog. Its button checks cloud_back when tapped, so only a
        // stored 1003 sends the user to the login screen, and every other code just closes the
        // dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_info));
        dialog.setTitle(getResources().getString(R.string.user_login_proDia_title));
        dialog.setMessage(msg);
        dialog.setNegativeButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        if (cloud_back == 1003) {
                            Intent intent = new Intent(User_Register3.this,
                                    User_Login.class);
                            startActivity(intent);
                            finish();
                        }
                        dialog.dismiss();
                    }
                });
        dialog.create().show();
    }

    /**
     * For keyCode 4 this navigates exactly like the back arrow, then still returns the base class
     * result for that key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 4) {
            Intent intent = new Intent();
            if (fromWhichActivity == 8) {
                intent.setClass(User_Register3.this, User_Login.class);
            } else {
                intent.setClass(User_Register3.this, User_Register2.class);
                jumpStop = true;
                Bundle bundle = new Bundle();
                bundle.putInt("fromWhichActivity", 4);
                bundle.putString("first_name", first_name_str);
                bundle.putString("last_name", last_name_str);
                bundle.putString("sex", sex_str);
                bundle.putString("photo", photo_str);
                bundle.putString("photoTS", photoTS_str);
                bundle.putString("birthday", birthday_str);
                bundle.putString("height", height_str);
                bundle.putString("weight", weight_str);
                bundle.putString("country", country_str);
                LogUtils.i("country_str:" + country_str);
                bundle.putString("height_unit", height_unit_str);
                bundle.putString("weight_unit", weight_unit_str);
                intent.putExtras(bundle);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each flag lives in its own preferences file named after its key; commit writes synchronously
     * before returning.
     */
    private void commitValuesBP5(int values) {
        sharedPreferences = getSharedPreferences("isshowBP5", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putInt("isshowBP5", values);
        editor.commit();
    }

    private void commitValuesBP7(int values) {
        sharedPreferences = getSharedPreferences("isshowBP7", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putInt("isshowBP7", values);
        editor.commit();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        Log.e("life", "User_Register3 onPause 被调用");
        super.onPause();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        // Shows again the title and back arrow that the terms link hid, and clears jumpStop
        // whenever the screen returns to the foreground.
        Log.e("life", "User_Register3 onResume 调用");
        title.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
        this.jumpStop = false;
        super.onResume();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        Log.e("life", "User_Register3 onStop 被调用");
        if (!jumpStop) {
        }
        super.onStop();
    }

}
