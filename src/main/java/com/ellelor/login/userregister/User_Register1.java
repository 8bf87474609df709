/*
 * Runs the first registration screen, which collects a first and last name, a sex and an optional
 * head photo, then hands them to User_Register2. The presenter sets up the screen through the
 * IRegisterView1 callbacks: it fills the names and hints, picks the sex and shows a stored photo.
 * Tapping the photo area opens a popup from which UserPhothoManager starts the gallery or the
 * camera, and onActivityResult turns the result into photo names. NextClick asks the presenter to
 * validate the name, then copies every field into a UserDefaultBean and sends it on in a Bundle.
 * While the photo popup is open, show_popupwindow_open blocks back navigation.
 */
package com.ellelor.login.userregister;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellelor.baseclass.Mvp.BaseMvpActivity;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.ImageUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.UIUtils;
import com.ellelor.utils.ViewUtils;
import com.ellelor.widget_view.CustomToolBar;

import prireVel.V2.R;

/**
 * Acts as both the MVP view that RegisterPresenter1 drives and the click listener for every
 * tappable control on the screen, including the popup buttons.
 */
public class User_Register1 extends BaseMvpActivity<User_Register1, RegisterPresenter1> implements View.OnClickListener,
        IRegisterView1 {
    private final static String TAG = "User_Register1";
    private TextView photo_txt, male, female;
    private ImageView photo_img, male_bg, female_bg;
    private Button photo_bg_img, next_btn, btn_dia_cancel, btn_dia_choose, btn_dia_photo;
    /**
     * Static, so it is shared across instances; it is set to true whenever the screen is left by
     * back, by the toolbar or by Next.
     */
    private static boolean jumpStop = false;
    /**
     * Static flag checked in onResume; when it is set, focus moves to the photo button and the
     * flag is cleared.
     */
    private static boolean is_photo = false;
    private UserDefaultBean userDefaultBean;
    /**
     * Photo file name, always photoTS_str plus ".png"; for example a base of "123" gives
     * "123.png".
     */
    private String photo_str = "";
    /**
     * Photo name without its extension, which is what the bean stores as the photo timestamp.
     */
    private String photoTS_str = "";
    private boolean change_photo = false;
    private String iHealthID_str = "";
    private String Password_str = "";
    private EditText last_name, first_name;
    private PopupWindow pop;
    private LinearLayout linearLayout;
    /**
     * True while the photo popup is showing; onKeyDown and the toolbar back button both do nothing
     * while it is set.
     */
    private boolean show_popupwindow_open = false;
    /**
     * 0 means male and 1 means female; it is set only by showMale and showFeMale and is copied to
     * the bean's sex index.
     */
    private int sex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_register1);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (Build.MODEL.equals("GT-I9200")) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Views must be bound before EditTextListener and the presenter calls below, since both
        // use the fields that bindView fills.
        bindView();
        // Camera permission is asked for up front; the photo button checks it again before opening
        // the popup.
        if (!isCameraPermissionAvailable()) {
            requestCameraPermission();
        }
        EditTextListener();
        userDefaultBean = new UserDefaultBean();
        // initialisation runs first, and the bean returned by getValueForIntent then replaces the
        // empty one created above.
        presenter.initialisation();
        userDefaultBean = presenter.getValueForIntent();
    }

    @Override
    protected void onResume() {
        // Reset on every resume because the gallery and camera branches in onClick dismiss the
        // popup without clearing this flag.
        show_popupwindow_open = false;
        if (is_photo) {
            // Focus is pulled onto the photo button and off both name fields, so neither field
            // stays focused after returning.
            photo_bg_img.requestFocus();
            photo_bg_img.requestFocusFromTouch();
            last_name.clearFocus();
            first_name.clearFocus();
            is_photo = false;
            jumpStop = true;
        }
        super.onResume();
    }

    /**
     * Created together with the presenter in createPresenter; it launches the gallery and camera
     * and turns their results into photo names.
     */
    UserPhothoManager userPhothoManager;

    @Override
    protected RegisterPresenter1 createPresenter() {
        userPhothoManager = new UserPhothoManager(this);
        return new RegisterPresenter1(this);
    }

    /**
     * Each name field gets a watcher, so the Next button's look is recalculated after every edit
     * to either field.
     */
    private void EditTextListener() {
        first_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeNameStatus(first_name);
            }
        });
        last_name.addTextChangedListener(new TextWatcher() {// 用户姓监听变化

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeNameStatus(last_name);
            }
        });
    }

    /**
     * Only the style changes here; the button stays clickable either way, and the real check is
     * presenter.chechNickName in NextClick. For example, an empty first name with a last name of
     * "Li" still gives the blue active style.
     */
    private void changeNameStatus(EditText editText) {
        String fisrtname = getEtFirstName();
        String lastname = getEtLastName();
        if (StringUtils.isAvailable(fisrtname) || StringUtils.isAvailable(lastname)) {
            // 可以进入下一步
            next_btn.setBackgroundResource(R.drawable.user_login_button_style_blue);
            next_btn.setTextColor(Color.WHITE);
        } else {
            next_btn.setBackgroundResource(R.drawable.user_login_button_style);
            next_btn.setTextColor(0xff989898);
        }
        // Any edit also hides the warning row.
        if (editText.isFocusable()) {
            showWarn(false);
        }

    }

    private void bindView() {
        CustomToolBar customToolBar = (CustomToolBar) findViewById(R.id.custom_toolbar);
        customToolBar.setNavigationIcon(R.drawable.back);
        customToolBar.setTitle(UIUtils.getString(R.string.user_register1_title_txt));
        // The toolbar back arrow finishes with a fade unless the photo popup is open.
        customToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!show_popupwindow_open) {
                    jumpStop = true;
                    finish(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });
        photo_txt = (TextView) findViewById(R.id.user_register1_photo_txt);
        photo_img = (ImageView) findViewById(R.id.user_register1_camera);
        photo_bg_img = (Button) findViewById(R.id.user_register1_photo_bg);
        male = (TextView) findViewById(R.id.user_register1_sex_choose_male_txt);
        male_bg = (ImageView) findViewById(R.id.user_register1_sex_choose_male);
        female = (TextView) findViewById(R.id.user_register1_sex_choose_female_txt);
        female_bg = (ImageView) findViewById(R.id.user_register1_sex_choose_female);
        first_name = (EditText) findViewById(R.id.user_register1_name_first);
        last_name = (EditText) findViewById(R.id.user_register1_name_last);
        linearLayout = (LinearLayout) findViewById(R.id.register_warn);
        next_btn = (Button) findViewById(R.id.user_register1_next_btn);
        last_name.setHintTextColor(0xffc7c7c7);
        first_name.setHintTextColor(0xffc7c7c7);
        photo_txt.setTypeface(AppsDeviceParameters.typeFace);
        male.setOnClickListener(this);
        female.setOnClickListener(this);
        // Among the name fields, only first_name gets a click listener, and it just hides the
        // warning.
        first_name.setOnClickListener(this);
        photo_bg_img.setOnClickListener(this);
        next_btn.setOnClickListener(this);
    }

    public void NextClick() {
        AppsDeviceParameters.flag = false;
        // Fields are copied and the next screen started only when the presenter accepts the name;
        // otherwise nothing leaves this screen.
        if (presenter.chechNickName()) {
            jumpStop = true;
            Bundle bundle = new Bundle();// 创建Bundle对象
            // The value 2 marks this screen as the source for whoever reads the bean.
            userDefaultBean.setFromwhichactivity(2);
            userDefaultBean.setFirstname(getEtFirstName());
            userDefaultBean.setLastname(getEtLastName());
            userDefaultBean.setSexIndex(sex);
            userDefaultBean.setPhothTs(photoTS_str);
            userDefaultBean.setPhoto(photo_str);
            LogUtils.i("userDefaultBean.tostring:" + userDefaultBean.toString());
            // The receiving activity must read the bean under this same "userDefaultBean" key.
            bundle.putSerializable("userDefaultBean", userDefaultBean);// 装入数据
            gotoActivity(User_Register2.class, true, bundle);
        }
    }

    // 弹出选择头像的窗口
    private void showDialag() {
        View view = getLayoutInflater().inflate(R.layout.user_photo, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(Color.BLACK);
        // Drawable alpha runs from 0 to 255, so 80 leaves the black overlay mostly transparent.
        view.getBackground().setAlpha(80);
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setAnimationStyle(R.style.pop_anim_style);
        pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));
        btn_dia_cancel = (Button) view.findViewById(R.id.userinfo_dia_cancel);
        btn_dia_choose = (Button) view.findViewById(R.id.userinfo_dia_choose);
        btn_dia_photo = (Button) view.findViewById(R.id.userinfo_dia_photo);
        pop.showAtLocation((View) findViewById(R.id.user_register1_activity), Gravity.BOTTOM, 0, 0);
        show_popupwindow_open = true;
        // A button label longer than 26 characters drops its text size to 20; for example, a
        // 30-character translation gets the smaller size.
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
        // Cancelled or failed picks return early, so the current photo names stay as they were.
        if (resultCode != RESULT_OK) {
            LogUtils.d(TAG, "resultCode != RESULT_OK" + resultCode);
            return;
        }
        switch (requestCode) {
            case 16: // picked from gallery
                // For a gallery pick, the crop is started first and the image is then read back
                // into photo_img.
                userPhothoManager.startPhotoZoom(data.getData());
                photoTS_str = userPhothoManager.makeGallyWithData(photo_img);
                photo_str = photoTS_str + ".png";
                break;
            case 17: // taken with camera
                photoTS_str = userPhothoManager.makePhotoWithData(data, photo_img);
                photo_str = photoTS_str + ".png";
                Method.isFristIntoUserInfo = false;
                break;
            case 19: // cropped result
                photoTS_str = userPhothoManager.makeGallyWithData(photo_img);
                photo_str = photoTS_str + ".png";
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the popup is open, super.onKeyDown is skipped, so back does not finish the
        // activity.
        if (enAbleBack()) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && !show_popupwindow_open) {
            jumpStop = true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public boolean enAbleBack() {
        return show_popupwindow_open;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userinfo_dia_cancel:
                // Cancel is the only popup button that clears show_popupwindow_open itself; the
                // other two rely on onResume.
                if (pop.isShowing()) {
                    pop.dismiss();
                    show_popupwindow_open = false;
                }
                break;
            case R.id.userinfo_dia_choose:
                userPhothoManager.pickPhotoFromGallery();
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                break;
            case R.id.userinfo_dia_photo:
                userPhothoManager.pickPhotoFromCamera();
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                break;
            case R.id.user_register1_sex_choose_male_txt:
                showMale();
                break;
            case R.id.user_register1_sex_choose_female_txt:
                showFeMale();
                break;
            case R.id.user_register1_next_btn:
                NextClick();
                break;
            case R.id.user_register1_photo_bg:
                // The popup opens only once camera permission is held; otherwise this tap just
                // asks for it again.
                if (!isCameraPermissionAvailable()) {
                    requestCameraPermission();
                } else {
                    showDialag();
                }
                break;
            case R.id.user_register1_name_first:
                showWarn(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void showWarn(boolean show) {
        if (show) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public String getEtFirstName() {
        return StringUtils.getEditTextContent(first_name);
    }

    @Override
    public String getEtLastName() {
        return StringUtils.getEditTextContent(last_name);
    }

    @Override
    public String setEtFirstName(String firstName) {
        first_name.setText(firstName);
        return null;
    }

    @Override
    public String setEtLastName(String lastName) {
        last_name.setText(lastName);
        return null;
    }

    @Override
    public void setHintFirstName(String hintFistName) {
        first_name.setHint(hintFistName);
    }

    @Override
    public void setHintLastName(String hintLastName) {
        last_name.setHint(hintLastName);
    }


    @Override
    public void showSex(int sex) {
        // Any value other than 0 selects female.
        if (sex == 0) {
            showMale();
        } else {
            showFeMale();
        }
    }

    @Override
    public void setSelectionEnd() {
        ViewUtils.setEditTextEnd(last_name);
        ViewUtils.setEditTextEnd(first_name);
    }

    @Override
    public void showUserHeadPhoto(String photo) {
        LogUtils.i(TAG,"图片地址:"+photo);
        // An empty path leaves the current photo and names unchanged.
        if (!photo.equals("")) {
            ImageUtils.showUserImage(photo,photo_img);
            photo_str=photo;
            // Splits at the first dot, so "123.png" gives "123", and "a.b.png" would give "a".
            photoTS_str = photo.split("\\.")[0];
        }
    }

    @Override
    public void showNickNameError() {
        // The OK handler is empty, so the button only closes the dialog and the user stays on this
        // screen.
        DialogUtil.dialogBuilder(this, UIUtils.getString(R.string.error_title),
                UIUtils.getString(R.string.user_userinfo_name_error))
                .setPositiveButton(UIUtils.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
    }

    public void showMale() {
        // The selected option gets white text and a visible background, while the other hides its
        // background with INVISIBLE so the layout keeps its space.
        male.setTextColor(0xffffffff);
        male_bg.setVisibility(View.VISIBLE);
        female.setTextColor(0xff48a0dc); // 不选中
        female_bg.setVisibility(View.INVISIBLE);
        sex = 0;
    }

    public void showFeMale() {
        female.setTextColor(0xffffffff);
        female_bg.setVisibility(View.VISIBLE);
        male.setTextColor(0xff48a0dc); // 不选中
        male_bg.setVisibility(View.INVISIBLE);
        sex = 1;
    }

    @Override
    public void setNextButton(boolean enableButton) {
        // Puts the cursor at the end of both name fields; the button's look itself is handled by
        // changeNameStatus.
        ViewUtils.setEditTextEnd(first_name);
        ViewUtils.setEditTextEnd(last_name);
    }
}
