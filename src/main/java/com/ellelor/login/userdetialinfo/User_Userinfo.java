/*
 * Shows and edits the signed-in user's profile: nickname, sex, birthday, height, weight, athlete
 * flag, share email, avatar, the remember-password and auto-login switches, and a change of
 * account email. The IUserInfoView setters both display a value and write it into userDefaultTemp.
 * Taps, wheel pickers reporting through toastHandler, and photo results in onActivityResult update
 * that same object. Leaving by the title arrow, the Back key or the logout button first requires a
 * nickname of 1 to 32 characters, then passes userDefaultTemp to presenter.saveDbAndUplod. The
 * email change runs a cloud call on a worker thread and returns its result code through
 * changeNameHandler.
 */
package com.ellelor.login.userdetialinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.baseclass.Constants;
import com.ellelor.baseclass.Mvp.BaseMvpActivity;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.log.LogUtils;
import com.ellelor.login.User_Login;
import com.ellelor.login.userregister.UserDefaultBean;
import com.ellelor.login.userregister.UserPhothoManager;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.utils.ClickUtils;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.EmailUtils;
import com.ellelor.utils.ImageUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.TimeUtil;
import com.ellelor.utils.UIUtils;
import com.ellelor.utils.ViewUtils;
import com.ellelor.widget_view.RoundImageView;
import com.ellelor.widget_view.WheelManager;
import com.ellelor.widget_view.dialog.LoadingDialog;

import prireVel.V2.R;

/**
 * Profile editing screen. Edits are collected in userDefaultTemp and handed to the presenter to
 * save when leaving, on Back, or on logout.
 */
public class User_Userinfo extends BaseMvpActivity<User_Userinfo, UserInfoPresenter> implements View.OnClickListener, IUserInfoView {
    private String TAG = User_Userinfo.class.getSimpleName();
    /**
     * Local mirrors of the two switches. The click handlers keep auto-login on only while
     * remember-password is on, and write both to userDefaultTemp as 1 or 0.
     */
    boolean isRemenberPwd = true;
    boolean isAutoLogin = true;
    /**
     * When true, tapping OK in dialogShow also finishes the screen. The flag is cleared after that
     * one use.
     */
    boolean is_close = false;
    private TextView male;
    private TextView female;
    private ImageView male_bg;
    private ImageView female_bg;
    private TextView no;
    private TextView yes;
    private ImageView no_bg;
    private ImageView yes_bg;
    private Button btn_dia_photo;
    private Button btn_dia_choose;
    private Button btn_dia_cancel;
    private Button btn_logout, btn_dia_choose_del;
    private ImageView back;
    private ImageView remenber_pwd;
    private ImageView auto_login;
    /**
     * Holds whichever bottom popup was shown last, photo or logout. Both share this field, so
     * dismiss calls act on the most recent one.
     */
    private PopupWindow pop;
    private EditText name;
    private ImageView changename;
    private ImageView img_name;
    private TextView birthday;
    private TextView height;
    private TextView weight;
    private TextView user_userinfo_nation;
    private EditText share_email;
    private ImageView img_share_email;
    private ImageView iv_shealth_switch;
    private TextView name_id;
    private TextView daily_activity;
    private RoundImageView photo_img;
    private TextView title_txt;
    private DialogUtil dialogutil;
    private AlertDialog dialog;
    private LoadingDialog loadingDialog;
    private TextView tv_error;
    private RelativeLayout error;
    /**
     * Built anew each time the change-name icon is tapped. changeNameHandler dismisses it when the
     * change succeeds.
     */
    AlertDialog changeNameDialog;
    WheelManager wheelManager;
    RelativeLayout daily_activity_rel;
    UserPhothoManager userPhothoManager;
    /**
     * Pending profile values. Every view setter, toggle and picker callback writes here, and this
     * object, not the widgets, is what gets saved.
     */
    UserDefaultBean userDefaultTemp;

    /**
     * Counts onTextChanged calls so each validity icon stays hidden for the first two changes,
     * such as the setText done in setNickName.
     */
    int nameChangeCount = 0;
    int shareEmailChangeCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_userinfo);
        // Read before the views are filled, because the change-name dialog shows this name and the
        // cloud call uses it as the current account.
        AppsDeviceParameters.CurrentUser_Name = PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, Constants.CURRENT_USERNAME);
        bindView();
        EditTextListener();
        // Must exist before presenter.setValue, since view setters such as setNickName write into
        // it.
        userDefaultTemp = new UserDefaultBean();
        presenter.setValue();
        presenter.showShealth();
        dialogutil = new DialogUtil(this);
        // Disabled, so the nation row does not respond to taps even though bindView gives it a
        // click listener.
        user_userinfo_nation.setEnabled(false);
        // changeName shows this dialog while the cloud call runs, and changeNameHandler dismisses
        // it. Tapping outside cannot close it.
        loadingDialog = new LoadingDialog.Builder(this).create();
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected UserInfoPresenter createPresenter() {
        // The picker and photo helpers are built here next to the presenter. onClick and
        // onActivityResult use both.
        wheelManager = new WheelManager(this);
        userPhothoManager = new UserPhothoManager(this);
        return new UserInfoPresenter(this);
    }

    /**
     * Attaches live validation to the nickname and share-email fields. The icons switch between ok
     * and error, and the share-email result also gates the logout button.
     */
    private void EditTextListener() {
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: the first two changes see counts 0 and 1 and keep the icon hidden. From
                // the third change on, the icon is visible.
                if (nameChangeCount > 1) {
                    img_name.setVisibility(View.VISIBLE);
                }

                nameChangeCount++;
                // Valid names have 1 to 32 characters, the same rule onKeyDown and onClick check
                // before saving, so a 33-character name shows the error icon. The invalid branch
                // changes only the icon.
                if (getNickName().length() > 0 && getNickName().length() < 33) {
                    img_name.setImageResource(R.drawable.ok);
                    btn_logout.setClickable(true);
                } else {
                    img_name.setImageResource(R.drawable.error);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        share_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same counting rule as the nickname: the icon appears from the third change.
                if (shareEmailChangeCount > 1) {
                    img_share_email.setVisibility(View.VISIBLE);
                }

                shareEmailChangeCount++;

                // An empty share email is accepted, so the icon is hidden and logout stays
                // clickable. A non-empty address that fails EmailUtils.checkEmail makes the logout
                // button unclickable until the text is fixed or cleared.
                if (StringUtils.isEmpty(getShareEmail())) {
                    img_share_email.setVisibility(View.GONE);
                    btn_logout.setClickable(true);
                } else if (EmailUtils.checkEmail(getShareEmail())) {
                    img_share_email.setImageResource(R.drawable.ok);
                    btn_logout.setClickable(true);
                } else {
                    img_share_email.setImageResource(R.drawable.error);
                    btn_logout.setClickable(false);
                }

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
     * Looks up every widget and routes their taps to onClick. The name's validity icon starts
     * invisible until the watcher reveals it.
     */
    private void bindView() {
        title_txt = (TextView) findViewById(R.id.user_userinfo_title_txt);
        changename = (ImageView) findViewById(R.id.changename);

        title_txt.setTypeface(AppsDeviceParameters.typeFace);
        back = (ImageView) findViewById(R.id.user_userinfo_title_back);
        photo_img = (RoundImageView) findViewById(R.id.mulituser_photo);
        iv_shealth_switch = (ImageView) findViewById(R.id.iv_shealth_switch);
        name = (EditText) findViewById(R.id.user_userinfo_name);
        img_name = (ImageView) findViewById(R.id.userinfo_img_name);
        img_name.setVisibility(View.INVISIBLE);
        name_id = (TextView) findViewById(R.id.user_userinfo_id);
        male = (TextView) findViewById(R.id.user_userinfo_sex_choose_male_txt);
        male_bg = (ImageView) findViewById(R.id.user_userinfo_sex_choose_male);
        female = (TextView) findViewById(R.id.user_userinfo_sex_choose_female_txt);
        female_bg = (ImageView) findViewById(R.id.user_userinfo_sex_choose_female);
        height = (TextView) findViewById(R.id.user_userinfo_height);
        weight = (TextView) findViewById(R.id.user_userinfo_weight);
        user_userinfo_nation = (TextView) findViewById(R.id.user_userinfo_nation);
        yes = (TextView) findViewById(R.id.user_userinfo_athlete_choose_yes_txt);
        yes_bg = (ImageView) findViewById(R.id.user_userinfo_athlete_choose_yes);
        no = (TextView) findViewById(R.id.user_userinfo_athlete_choose_no_txt);
        no_bg = (ImageView) findViewById(R.id.user_userinfo_athlete_choose_no);

        share_email = (EditText) findViewById(R.id.user_userinfo_share_email);
        img_share_email = (ImageView) findViewById(R.id.userinfo_img_share_email);


        daily_activity = (TextView) findViewById(R.id.user_userinfo_daily_activity);
        daily_activity_rel = (RelativeLayout) findViewById(R.id.user_userinfo_daily_activity_rel);

        remenber_pwd = (ImageView) findViewById(R.id.user_userinfo_remember_password_bg);

        auto_login = (ImageView) findViewById(R.id.user_userinfo_auto_login_bg);
        btn_logout = (Button) findViewById(R.id.user_userinfo_logout_btn);
        birthday = (TextView) findViewById(R.id.user_userinfo_birthday);
        auto_login.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
        remenber_pwd.setOnClickListener(this);
        daily_activity_rel.setOnClickListener(this);
        no.setOnClickListener(this);
        user_userinfo_nation.setOnClickListener(this);
        weight.setOnClickListener(this);
        height.setOnClickListener(this);
        yes.setOnClickListener(this);
        photo_img.setOnClickListener(this);
        birthday.setOnClickListener(this);
        back.setOnClickListener(this);
        male.setOnClickListener(this);
        female.setOnClickListener(this);
        changename.setOnClickListener(this);
    }

    /**
     * Shows a one-button alert. The title is blank only when the message equals the upload-success
     * string; otherwise it is the error title. A non-zero code is appended, so code 1014 gives the
     * message followed by "  (1014)"; showDailog(message) passes 0 to leave it off.
     */
    public void dialogShow(String message, int code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(getResources().getDrawable(
                android.R.drawable.ic_dialog_info));
        if (message.equals(getResources().getString(
                R.string.user_userinfo_upload_toast_200))) {
            builder.setTitle("");
        } else {
            builder.setTitle(getResources()
                    .getString(R.string.error_title));
        }
        if (code == 0) {
            builder.setMessage(message);
        } else {
            builder.setMessage(message + "  (" + code + ")");
        }
        builder.setNegativeButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface di, int which) {
                        di.dismiss();
                        // Whether OK finishes the screen depends on is_close. It is reset after
                        // use, so later dialogs only dismiss.
                        if (is_close) {
                            finish();
                            is_close = false;
                        }
                    }
                });
        builder.create().show();
    }


    /**
     * Shows the full-screen logout confirmation popup over black at alpha 80 of 255. Its Cancel
     * and Logout buttons report back to onClick.
     */
    private void showDialag_delete() {
        final View view = getLayoutInflater().inflate(R.layout.user_delete, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(Color.BLACK);
        view.getBackground().setAlpha(80);

        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.setAnimationStyle(R.style.pop_anim_style);
        pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));
        btn_dia_cancel = (Button) view.findViewById(R.id.userinfo_delete_cancel);
        btn_dia_choose_del = (Button) view.findViewById(R.id.userinfo_delete_logout);
        pop.showAtLocation((View) findViewById(R.id.user_userinfo_layout), Gravity.BOTTOM, 0, 0);
        // Listeners are attached after showing. btn_dia_cancel is shared with the photo popup, so
        // it refers to whichever popup was built last.
        btn_dia_choose_del.setOnClickListener(this);
        btn_dia_cancel.setOnClickListener(this);
    }

    /**
     * Shows the photo-source popup with take, choose and cancel buttons. It is built the same way
     * as the logout popup and also stored in pop.
     */
    private void showDialag() {
        final View view = getLayoutInflater().inflate(R.layout.user_photo, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(Color.BLACK);
        view.getBackground().setAlpha(80);

        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.setAnimationStyle(R.style.pop_anim_style);
        pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));
        btn_dia_cancel = (Button) view.findViewById(R.id.userinfo_dia_cancel);
        btn_dia_choose = (Button) view.findViewById(R.id.userinfo_dia_choose);
        btn_dia_photo = (Button) view.findViewById(R.id.userinfo_dia_photo);
        pop.showAtLocation((View) findViewById(R.id.user_userinfo_layout), Gravity.BOTTOM, 0, 0);
        // A label longer than 26 characters is shrunk to text size 20. A 30-character translation,
        // for example, gets the smaller size.
        if (getResources().getString(R.string.user_take_photo_cancel).length() > 26) {
            btn_dia_cancel.setTextSize(20);
        }
        if (getResources().getString(R.string.user_take_photo_choose).length() > 26) {
            btn_dia_choose.setTextSize(20);
        }
        if (getResources().getString(R.string.user_take_photo_take).length() > 26) {
            btn_dia_photo.setTextSize(20);
        }
        btn_dia_choose.setOnClickListener(this);
        btn_dia_photo.setOnClickListener(this);
        btn_dia_cancel.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d(TAG, "resultCode  " + requestCode + "-resultCode:" + resultCode);

        // A cancelled or failed picker leaves the photo strings and userDefaultTemp untouched.
        if (resultCode != RESULT_OK) {
            LogUtils.d(TAG, "resultCode != RESULT_OK" + resultCode);
            return;
        }

        switch (requestCode) {
            // photo taken with the camera
            case 17:
                // The manager puts the picture into photo_img and returns its name without
                // extension. The stored file name adds ".png", so "abc" becomes "abc.png".
                photoTS_str = userPhothoManager.makePhotoWithData(data, photo_img);
                photo_str = photoTS_str + ".png";
                Method.isFristIntoUserInfo = false;
                break;

            // photo picked from the gallery
            case 16:
                userPhothoManager.startPhotoZoom(data.getData());
                photoTS_str = userPhothoManager.makeGallyWithData(photo_img);
                photo_str = photoTS_str + ".png";
                break;
            // Request 19 reads the result with the same gallery helper as 16, but without starting
            // a zoom first.
            case 19:
                photoTS_str = userPhothoManager.makeGallyWithData(photo_img);
                photo_str = photoTS_str + ".png";
                break;
            default:
                break;
        }
        // Runs for every RESULT_OK. An unmatched request code therefore writes the previous
        // strings again, which are empty at first.
        userDefaultTemp.setPhothTs(photoTS_str);
        userDefaultTemp.setPhoto(photo_str);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back is handled here; other keys go straight to super. An invalid name shows the
        // error dialog and consumes the event, so the screen stays open. A valid name closes any
        // popup and saves the pending edits.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Same rule as the nickname watcher: 1 to 32 characters.
        if (getNickName().length() == 0 || getNickName().length() > 32) {
            dialogShow(getResources().getString(R.string.user_userinfo_name_error), 1014);
            return true;
        } else {
            closePopWindow();
            presenter.saveDbAndUplod(userDefaultTemp);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Re-read on every resume, so a level changed while another screen was in front appears on
        // return.
        UserController controller = new UserController(this);
        setDailyActivity(controller
                .getCurrentUserActionLevelString());
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Receives picker results passed to wheelManager. The message's what code selects which field
     * the result belongs to.
     */
    Handler toastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Carries a Long timestamp, formatted for display. Only the birthday text is
                // updated in this branch.
                case 4000:
                    long time = (Long) msg.obj;
                    String changetime = TimeUtil.setShowDefStyle(time);
                    LogUtils.i(TAG, "getBirthday():" + changetime);
                    birthday.setText(changetime);
                    LogUtils.i("获取到返回生日的值:" + time);
                    break;
                case 4002:
                    // Weight and its unit are copied from the picker's bean into userDefaultTemp.
                    // The weight TextView itself is handed to the wheel in onClick.
                    UserDefaultBean changeWeight = (UserDefaultBean) msg.obj;
                    userDefaultTemp.setWeight(changeWeight.getWeight());
                    userDefaultTemp.setWeight_unit(changeWeight.getWeight_unit());
                    break;
                case 4003:
                    // Height and its unit are copied the same way as weight.
                    UserDefaultBean changeHeight = (UserDefaultBean) msg.obj;
                    userDefaultTemp.setHeight(changeHeight.getHeight());
                    userDefaultTemp.setHeight_unit(changeHeight.getHeight_unit());
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Last photo base name and file name produced by onActivityResult. Both start empty.
     */
    private String photoTS_str = "";
    private String photo_str = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Builds a fresh dialog on each tap. tv_error and error are rebound to this dialog's
            // views, so changeName and setError write into the open one.
            case R.id.changename:
                View inflate = LayoutInflater.from(this).inflate(R.layout.change_username, null);

                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.baseDialog);
                builder.setView(inflate);
                tv_error = (TextView) inflate.findViewById(R.id.tv_error);
                error = (RelativeLayout) inflate.findViewById(R.id.error);
                TextView tv_currentEmail = (TextView) inflate.findViewById(R.id.tv_currentEmail);
                final EditText et_username = (EditText) inflate.findViewById(R.id.et_username);
                final EditText et_password = (EditText) inflate.findViewById(R.id.et_password);
                Button update_btn = (Button) inflate.findViewById(R.id.update_btn);
                tv_currentEmail.setText("Current Email:" + AppsDeviceParameters.CurrentUser_Name);
                update_btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Both inputs are trimmed, so spaces around the address or password are
                        // dropped before validation.
                        String new_username = et_username.getText().toString().trim();
                        String new_password = et_password.getText().toString().trim();
                        changeName(new_username, new_password);

                    }
                });

                changeNameDialog = builder.create();
                changeNameDialog.show();
                break;

            case R.id.userinfo_delete_cancel:
                // pop is set here, because this button exists only after showDialag_delete has
                // run.
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                break;
            case R.id.userinfo_delete_logout:/**删除那里的logout,*/
                // Confirming hands control to the presenter. The edits were already saved when the
                // popup opened.
                presenter.logout();
                break;
            case R.id.user_userinfo_logout_btn:
                // If the nickname is valid, the popup opens and the edits are saved before the
                // user confirms, so cancelling the popup still keeps them.
                if (getNickName().length() == 0 || getNickName().length() > 32) {
                    dialogShow(getResources().getString(R.string.user_userinfo_name_error), 1014);
                } else {
                    showDialag_delete();
                    presenter.saveDbAndUplod(userDefaultTemp);
                }
                break;
            case R.id.user_userinfo_sex_choose_male_txt:
                showMale();
                break;
            case R.id.user_userinfo_sex_choose_female_txt:
                showFeMale();
                break;
            case R.id.user_userinfo_title_back:
                LogUtils.i(TAG, userDefaultTemp.toString());
                // The keyboard is hidden first so it does not stay up over the error dialog or the
                // previous screen.
                ViewUtils.hideSoftKeyboard(getCurrentFocus());
                if (getNickName().length() == 0 || getNickName().length() > 32) {
                    dialogShow(getResources().getString(R.string.user_userinfo_name_error), 1014);
                } else {
                    // Saving starts before finish, so pending edits are handed over before the
                    // screen closes.
                    presenter.saveDbAndUplod(userDefaultTemp);
                    finish();
                }
                break;
            case R.id.user_userinfo_remember_password_bg:
                // Turning remember off also turns auto-login off, so auto-login is only kept on
                // while remember is on. Example: with both on, tapping remember leaves both off.
                isRemenberPwd = !isRemenberPwd;
                if (isRemenberPwd) {
                    remenber_pwd.setBackgroundResource(R.drawable.open);
                } else {
                    if (isAutoLogin) {
                        isAutoLogin = !isAutoLogin;
                        auto_login.setBackgroundResource(R.drawable.close);
                    }
                    remenber_pwd.setBackgroundResource(R.drawable.close);
                }
                // Both flags are written every time, because this toggle can change auto-login
                // too.
                userDefaultTemp.setIsRemember(isRemenberPwd == true ? 1 : 0);
                userDefaultTemp.setAutlogin(isAutoLogin == true ? 1 : 0);
                break;
            case R.id.user_userinfo_auto_login_bg:
                // Turning auto-login on forces remember on. Turning it off leaves remember as it
                // was.
                isAutoLogin = !isAutoLogin;
                if (isAutoLogin) {
                    auto_login.setBackgroundResource(R.drawable.open);
                    if (!isRemenberPwd) {
                        isRemenberPwd = !isRemenberPwd;
                        remenber_pwd.setBackgroundResource(R.drawable.open);
                    }
                } else {
                    auto_login.setBackgroundResource(R.drawable.close);
                }

                userDefaultTemp.setIsRemember(isRemenberPwd == true ? 1 : 0);
                userDefaultTemp.setAutlogin(isAutoLogin == true ? 1 : 0);

                break;
            //选择运动员 是
            case R.id.user_userinfo_athlete_choose_yes_txt:
                setSporter(true);
                break;
            //选择运动员 否
            case R.id.user_userinfo_athlete_choose_no_txt:
                setSporter(false);
                break;
            case R.id.user_userinfo_daily_activity_rel:
                gotoActivity(User_Userinfo_Daily_Activity.class, false);
                break;
            case R.id.userinfo_dia_cancel:
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                break;
            //选择图片
            case R.id.userinfo_dia_choose:
                // Without storage permission, the permission request is made and the method
                // returns with the popup still open, so the user can tap again once it is granted.
                if (!isRedStoragePermissionAvailable()) {
                    requestRedStoragePermission();
                    return;
                }
                userPhothoManager.pickPhotoFromGallery();
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                break;
            //拍照
            case R.id.userinfo_dia_photo:
                // Same pattern as the gallery choice, using the camera permission.
                if (!isCameraPermissionAvailable()) {
                    requestCameraPermission();
                    return;
                }
                userPhothoManager.pickPhotoFromCamera();
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                break;
            //生日
            case R.id.user_userinfo_birthday:
                // The current birthday text seeds the date wheel. The chosen date comes back to
                // toastHandler.
                String getBirtday = getBirthday();
                wheelManager.SetDateByWheel(getBirtday, toastHandler);
                break;
            case R.id.mulituser_photo:
                // ClickUtils.isFastClick filters rapid repeat taps, so a quick second tap does not
                // build another popup.
                if (!ClickUtils.isFastClick()) {
                    showDialag();
                }
                break;
            case R.id.user_userinfo_height:
                // The wheel receives the pending bean, the current text and the TextView to
                // update. Its result comes back through toastHandler.
                wheelManager.SetHeightyWheel(userDefaultTemp, getHeight(), height, toastHandler);
                break;
            case R.id.user_userinfo_weight:
                wheelManager.SetWeightByWheel(userDefaultTemp, getWeight(), weight, toastHandler);
                break;
        }
    }

    /**
     * Stores the new username and password in Constants before any validation, because changeNameHandler
     * reads Constants.NEW_USERNAME when the change succeeds. The password must have at least 6
     * characters and is checked before the email format, so only the first failing rule is shown.
     * The cloud call runs on a worker thread, and its result code is posted to changeNameHandler for the
     * main thread to handle.
     */
    private void changeName(String new_username, final String new_password) {
        Constants.NEW_USERNAME = new_username;
        Constants.NEW_PASSWORD = new_password;
        // Example: "abc12" has 5 characters, so it shows the password warning even when the email
        // is also invalid.
        if (TextUtils.isEmpty(new_password) || new_password.length() < 6) {
            error.setVisibility(View.VISIBLE);
            tv_error.setText(getResources().getString(R.string.user_register3_warning_pwd));
            return;
        }
        if (!EmailUtils.checkEmail(new_username)) {

            error.setVisibility(View.VISIBLE);
            tv_error.setText(getResources().getString(R.string.user_register3_warning_email));
            return;
        } else {
            // The loading dialog stays up until changeNameHandler dismisses it, which happens for
            // every result code.
            loadingDialog.show();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    CommCloudUserV5 client = new CommCloudUserV5(User_Userinfo.this);
                    try {
                        int res = client.changeUserName(AppsDeviceParameters.CurrentUser_Name, new_password, new_username, new_password);
                        int resID = res;
                        // Cloud codes 4 and 5 are both shown as 204, the email validation warning.
                        // Every other code passes through unchanged.
                        switch (res) {
                            case 4:
                            case 5:
                                resID = 204;
                                break;
                            default:
                                break;
                        }
                        // obtainMessage(resID) puts the code in msg.what, which changeNameHandler
                        // switches on.
                        changeNameHandler.obtainMessage(resID).sendToTarget();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception from the cloud call is reported as 999, which changeNameHandler
                        // shows as the generic code error.
                        changeNameHandler.obtainMessage(999).sendToTarget();
                    }
                }
            }).start();
        }
    }

    @Override
    public String getWeight() {
        // Returns the weight text as shown, unit included, which the weight wheel takes as its
        // starting value.
        return StringUtils.getTextViewContent(weight);
    }

    @Override
    public String getHeight() {
        return StringUtils.getTextViewContent(height);
    }

    @Override
    public void showUserHeadPhoto(String photo) {
        // The full name is stored as the photo and the part before the first dot as the timestamp,
        // so "abc.png" gives "abc". An unavailable name still sets the photo field but leaves the
        // timestamp as it was.
        ImageUtils.showUserImage(photo, photo_img);
        LogUtils.i(TAG, "photo:" + photo + "--SIZE" + photo.split("\\.").length);
        userDefaultTemp.setPhoto(photo);
        if (StringUtils.isAvailable(photo)) {
            userDefaultTemp.setPhothTs(photo.split("\\.")[0]);
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        // The progress dialog is created on first use and reused afterwards.
        if (dialog == null) {
            dialog = dialogutil.ProgressBarDialog(this);
        }
        if (isLoading) {
            dialog.show();
        } else {
            dialog.dismiss();
        }
    }

    @Override
    public void closePop() {
        // pop is null until a popup has been shown, hence the check.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    @Override
    public void setNickName(String nickName) {
        // Setting the text fires the nickname watcher, which counts it toward the two changes that
        // keep the icon hidden. The cursor is then moved to the end.
        name.setText(nickName);
        ViewUtils.setEditTextEnd(name);
        userDefaultTemp.setNickName(nickName);
    }

    @Override
    public void setUserName(String userName) {
        // The id text is left unchanged for an empty name or one containing "@weixin", but the
        // value is still stored in userDefaultTemp.
        if (!TextUtils.isEmpty(userName) && !userName.contains("@weixin")) {
            name_id.setText(userName);
        }
        userDefaultTemp.setIhealthId(userName);
    }

    @Override
    public void showSex(int sex) {
        // Only 0 and 1 are handled. Any other value leaves both indicators and the stored index
        // unchanged.
        if (sex == 0) {
            LogUtils.i("用户是男:" + sex);
            showMale();
        } else if (sex == 1) {
            LogUtils.i("用户是女" + sex);
            showFeMale();
        }

    }

    @Override
    public String getBirthday() {
        return StringUtils.getTextViewContent(birthday);
    }

    @Override
    public void setBirthday(String time) {
        birthday.setText(time);
        // The shown text is converted back to a timestamp for storage, so it must be in the format
        // TimeUtil.StringDef2TS reads.
        userDefaultTemp.setBirthday(TimeUtil.StringDef2TS(time));
    }

    @Override
    public void setHeight(String height) {
        this.height.setText(height);
        // Expects a value and a unit separated by a space: "170 cm" stores height 170 and unit cm.
        userDefaultTemp.setHeight(height.split(" ")[0]);
        userDefaultTemp.setHeight_unit(height.split(" ")[1]);
    }

    @Override
    public void setNation(String nation) {
        // Only displayed; the nation is not written into userDefaultTemp.
        user_userinfo_nation.setText(nation);
    }

    @Override
    public String getNation() {
        return StringUtils.getTextViewContent(user_userinfo_nation);
    }

    @Override
    public void setDailyActivity(String level) {
        daily_activity.setText(level);
    }

    @Override
    public void setWeight(String weight) {
        this.weight.setText(weight);
        // Same value-and-unit split as setHeight: "60 kg" stores 60 and kg.
        userDefaultTemp.setWeight(weight.split(" ")[0]);
        userDefaultTemp.setWeight_unit(weight.split(" ")[1]);
    }

    @Override
    public void setSporter(boolean isSporter) {
        // Athlete is stored as 1 for yes and 2 for no, and only the matching indicator stays
        // visible.
        if (isSporter) {
            yes_bg.setVisibility(View.VISIBLE);
            no_bg.setVisibility(View.GONE);
            userDefaultTemp.setAthlete(1);
        } else {
            no_bg.setVisibility(View.VISIBLE);
            yes_bg.setVisibility(View.GONE);
            userDefaultTemp.setAthlete(2);
        }
    }

    @Override
    public void setActivityLevel(int status) {
        // status is a string resource id, resolved through UIUtils.
        daily_activity.setText(UIUtils.getString(status));
    }

    @Override
    public void setShareEmail(String email) {
        share_email.setText(email);
        userDefaultTemp.setMail(email);
    }

    @Override
    public void remember(boolean isRemember) {
        // Sets the flag, the switch image and the stored value together, so they agree before any
        // toggle in onClick.
        if (isRemember) {
            isRemenberPwd = true;
            remenber_pwd.setBackgroundResource(R.drawable.open);
            userDefaultTemp.setIsRemember(1);
        } else {
            isRemenberPwd = false;
            remenber_pwd.setBackgroundResource(R.drawable.close);
            userDefaultTemp.setIsRemember(0);
        }
    }

    @Override
    public void autologin(boolean autologin) {
        // Same three-way update as remember, for the auto-login switch.
        if (autologin) {
            isAutoLogin = true;
            auto_login.setBackgroundResource(R.drawable.open);
            userDefaultTemp.setAutlogin(1);
        } else {
            isAutoLogin = false;
            auto_login.setBackgroundResource(R.drawable.close);
            userDefaultTemp.setAutlogin(0);
        }
    }

    @Override
    public void showShealthIcon(boolean isShow) {
        if (isShow) {
            iv_shealth_switch.setVisibility(View.VISIBLE);
        } else {
            iv_shealth_switch.setVisibility(View.GONE);
        }
    }

    public void showMale() {
        // Sex is stored as index 0 for male and 1 for female, the values showSex accepts.
        male_bg.setVisibility(View.VISIBLE);
        female_bg.setVisibility(View.GONE);
        userDefaultTemp.setSexIndex(0);
    }

    public void showFeMale() {
        female_bg.setVisibility(View.VISIBLE);
        male_bg.setVisibility(View.GONE);
        userDefaultTemp.setSexIndex(1);
    }

    public void closePopWindow() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }

    }

    @Override
    public String getNickName() {
        return StringUtils.getEditTextContent(name);
    }

    @Override
    public String getShareEmail() {
        return StringUtils.getEditTextContent(share_email);
    }

    @Override
    public void showDailog(String message) {
        dialogShow(message, 0);
    }

    @Override
    public void showDailog(String message, int errorCode) {
        dialogShow(message, errorCode);
    }

    @Override
    public void toActivity(Bundle bundle) {
        // The bundle argument is not passed on. The login screen is opened with gotoActivity's
        // flag set to true.
        gotoActivity(User_Login.class, true);
    }

    @Override
    public String getMail() {
        // Reads the same share-email field as getShareEmail.
        return StringUtils.getEditTextContent(share_email);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any popup still open is dismissed so it does not outlive the activity's window.
        closePopWindow();
    }

    /**
     * Created on the thread that builds the activity, so the worker in changeName can update views
     * through it.
     */
    Handler changeNameHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is dismissed for every code, including codes with no case below,
            // which then show no message.
            loadingDialog.dismiss();
            switch (msg.what) {
                //修改成功
                case 100:
                    // On success the dialog closes, the id shows the new name from
                    // Constants.NEW_USERNAME, both flags are raised, and the presenter logs out.
                    changeNameDialog.dismiss();
                    Constants.IS_CHANGEUSER = true;
                    name_id.setText(":" + Constants.NEW_USERNAME);
                    Log.d(TAG, "handleMessage: " + Constants.NEW_USERNAME);
                    Constants.RE_LOGIN = true;
                    presenter.logout();
                    break;
                // Also reached for cloud codes 4 and 5, which changeName remaps to 204.
                case 204:
                    String errormsg = UIUtils.getString(R.string.validation_warning_email);
                    setError(errormsg);
                    break;
                case 205:
                    String errormsgpwd = UIUtils.getString(R.string.user_login_signin_toast_204);
                    setError(errormsgpwd);
                    break;
                case 206:
                    String toast_206_error = UIUtils.getString(R.string.user_login_signin_toast_206);
                    setError(toast_206_error);
                    break;
                case 207:
                    String email_exists_error = UIUtils.getString(R.string.user_login_signin_toast_207);
                    setError(email_exists_error);
                    break;


                case 202:
                    String email_exists_error1 = UIUtils.getString(R.string.user_login_signin_toast_205);
                    setError(email_exists_error1);
                    break;
                case 201:
                    String errormsg1 = UIUtils.getString(R.string.user_register3_warning_email);
                    setError(errormsg1);
                    break;
                case 102:
                    String sllilLnet_error_code = UIUtils.getString(R.string.user_login_signin_toast_901);
                    setError(sllilLnet_error_code);
                    break;
                case 101:
                    String user_does_not_exist = UIUtils.getString(R.string.user_login_signin_toast_902);
                    setError(user_does_not_exist);
                    break;
                case 209:
                    String toast_209_error = UIUtils.getString(R.string.user_login_signin_toast_209);
                    setError(toast_209_error);
                    break;
                case 211:
                    String User_Upload_App_Incomplete_information = "Upload App incomplete information";
                    setError(User_Upload_App_Incomplete_information);
                    break;

                case 500:
                    String website_error = UIUtils.getString(R.string.website_error);
                    setError(website_error);
                    break;
                // 229 and any exception from the cloud call, sent as 999, share the generic
                // code-error text.
                case 229:
                case 999:
                    String code_error = UIUtils.getString(R.string.code_error);
                    setError(code_error);
                    break;
                case 215:
                    String params_error = UIUtils.getString(R.string.user_login_signin_toast_999);
                    setError(params_error);
                    break;
            }
        }
    };

    /**
     * Writes into the change-name dialog's error views. These are bound only after the changename
     * tap has opened that dialog.
     */
    public void setError(String errormsg) {
        error.setVisibility(View.VISIBLE);
        tv_error.setText(errormsg);
    }
}
