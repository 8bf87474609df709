/*
 * First step of user registration. It collects a first and last name, a sex choice and an optional
 * profile photo, then passes them in a Bundle to User_Register2. onCreate finds the views and
 * attaches listeners, then calls getVal, which prefills the form when the screen is reopened with
 * fromWhichActivity 3. A photo comes from the gallery or the camera through a popup. Its result
 * arrives in onActivityResult, usually after a crop step, and is saved under a timestamp name kept
 * in imageName. NextClick reads imageName, and the show_popupwindow_open flag is shared by the
 * popup, the back icon, the back key and onResume.
 */
package com.ellelor.login;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.baseclass.BaseActivityCommon;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.utils.Method;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.stretchtextview;

import prireVel.V2.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * isCameraPermissionAvailable and requestCameraPermission are not defined here, so they come from
 * BaseActivityCommon or one of its ancestors.
 */
public class User_Register1 extends BaseActivityCommon {
    private static final String TAG = "User_Register1";
    private TextView title, photo_txt, male, female;
    private ImageView back, photo_img, male_bg, female_bg, warning;
    private stretchtextview warning_txt;
    private Button photo_bg_img, next_btn;
    private EditText first_name, last_name;

    /**
     * Static, so its value is shared by every instance and outlives this one. It is set to true
     * each time the screen navigates away: back, next, camera, gallery and onResume after a photo.
     */
    private static boolean jumpStop = false;
    /**
     * The sex value sent as the "sex" extra. The two click listeners and setVal switch it between
     * "male" and "female".
     */
    private String sex = "male";
    /**
     * Stays "" until a photo is saved; it then holds the timestamp string used as the saved file
     * name. NextClick adds ".png" to it for the "photo" extra.
     */
    private String imageName = "";
    /**
     * Read from the launching intent. Only the value 3 makes getVal prefill the form; the default
     * 0 leaves it empty.
     */
    private int fromWhichActivity = 0;
    /**
     * Values received from the launching intent in getVal. photo_str is a file path that setVal
     * passes to Method.readMyBitmap, and photoTS_str is forwarded untouched.
     */
    private String first_name_str = "", last_name_str = "", photo_str = "", photoTS_str = "", sex_str = "male";
    /**
     * Becomes true once a new photo is shown. centerScaleAnimation drops its 2000 ms start delay
     * when this is set.
     */
    private boolean change_photo = false;
    /**
     * Carried from the incoming intent to User_Register2 unchanged. It stays "" when the extra is
     * absent, so NextClick never forwards null for it.
     */
    private String iHealthID_str = "";
    private String Password_str = "";
    /**
     * Static flag set just before the camera or gallery is launched. onResume uses it once to move
     * focus away from the name fields, then clears it.
     */
    private static boolean is_photo = false;
    private PopupWindow pop;
    /**
     * True while the photo popup is showing. While it is set, the back icon and the back key do
     * nothing.
     */
    private boolean show_popupwindow_open = false;

    private Button btn_dia_cancel, btn_dia_choose, btn_dia_photo;

    /* 用来标识请求照相功能的activity */
    private static final int PHOTO_CHOOSE_WITH_DATA = 16;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     * PHOTO_MAKE_WITH_DATA is the camera, PHOTO_CUT the crop with inline data, and PHOTO_ZOOM_CUT
     * the crop written to a file.
     */
    private static final int PHOTO_MAKE_WITH_DATA = 17;
    private static final int PHOTO_CUT = 18;
    private static final int PHOTO_ZOOM_CUT = 19;
    /**
     * All listeners are attached before getVal runs, and getVal is the last step. setVal's setText
     * calls fire the text watchers, which use next_btn, last_name and the warning views, so every
     * view must already be assigned by then.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 将Activity添加至Activity List管理队列中
        ExitApplication.getInstance().addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_register1);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);
        if (Build.MODEL.equals("GT-I9200")) {
            getWindow().setLayout(-1, -1);
        }

        // Asks for camera permission up front. imaPhotoClick checks it again before the photo
        // popup opens.
        if (!isCameraPermissionAvailable()) {
            requestCameraPermission();
        }

        title = (TextView) findViewById(R.id.user_register1_title);
        title.setTypeface(AppsDeviceParameters.typeFace);
        // Translations of the title longer than 19 characters get a smaller 20sp font so they fit.
        if (getResources().getString(R.string.user_register1_title_txt).length() > 19) {// 多语言切换
            title.setTextSize(20);
        }

        back = (ImageView) findViewById(R.id.user_register1_back);
        back.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                // While the popup is open the back icon is ignored; the popup has to be closed
                // with its own buttons first.
                if (!show_popupwindow_open) {
                    jumpStop = true;
                    finish();
                    overridePendingTransition(R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        });

        photo_txt = (TextView) findViewById(R.id.user_register1_photo_txt);
        photo_txt.setTypeface(AppsDeviceParameters.typeFace);

        photo_img = (ImageView) findViewById(R.id.user_register1_camera);
        photo_bg_img = (Button) findViewById(R.id.user_register1_photo_bg);

        male = (TextView) findViewById(R.id.user_register1_sex_choose_male_txt);
        male_bg = (ImageView) findViewById(R.id.user_register1_sex_choose_male);
        // Selecting male highlights its label, hides the female background and records "male". The
        // female listener and setVal mirror these steps with the roles swapped.
        male.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                male.setTextColor(Color.WHITE);
                male_bg.setVisibility(View.VISIBLE);
                female.setTextColor(0xff48a0dc);
                female_bg.setVisibility(View.INVISIBLE);
                sex = "male";
            }
        });

        female = (TextView) findViewById(R.id.user_register1_sex_choose_female_txt);
        female_bg = (ImageView) findViewById(R.id.user_register1_sex_choose_female);
        female.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                female.setTextColor(Color.WHITE);
                female_bg.setVisibility(View.VISIBLE);
                male.setTextColor(0xff48a0dc);
                male_bg.setVisibility(View.INVISIBLE);
                sex = "female";
            }
        });

        first_name = (EditText) findViewById(R.id.user_register1_name_first);
        first_name.setHintTextColor(0xffc7c7c7);
        // Tapping the field hides the empty-name warning that NextClick shows.
        first_name.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                warning_txt.setVisibility(View.GONE);
                warning.setVisibility(View.GONE);
            }
        });
        first_name.addTextChangedListener(new TextWatcher() {
            // count is the number of characters just inserted by this change, not the field's
            // total length.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("log", "onTextChanged");
                firstNameNum = count;
                Log.d("log", "firstNameNum = " + firstNameNum);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("log", "beforeTextChanged");
            }

            // The Next button turns blue as soon as either field has text and goes grey only when
            // both are empty. This matches the check NextClick applies.
            public void afterTextChanged(Editable s) {
                Log.d("log", "afterTextChanged");
                if (first_name.getText().toString().equals("") && last_name.getText().toString().equals("")) {
                    next_btn.setBackgroundResource(R.drawable.user_login_button_style);
                    next_btn.setTextColor(0xff989898);
                } else {
                    next_btn.setBackgroundResource(R.drawable.user_login_button_style_blue);
                    next_btn.setTextColor(Color.WHITE);
                }

                // Keeps the combined length of both names at 32 or less. When the other field is
                // empty, each field may hold 32. Otherwise each field's limit is 32 minus the
                // other field's length, and both drop to 0 once either holds 32. Example: first 10
                // and last 5 gives last a limit of 22 and first a limit of 27, so the total cannot
                // pass 32.
                if (last_name.getText().length() == 0) {
                    last_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
                    first_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
                } else {
                    if (first_name.getText().length() == 32 || last_name.getText().length() == 32) {
                        // A LengthFilter of 0 blocks every insertion. Deleting still works because
                        // the filter only trims inserted text.
                        last_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(0) });
                        first_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(0) });
                    } else {
                        last_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32 - first_name.getText().length()) });
                        first_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32 - last_name.getText().length()) });
                    }
                }
            }
        });
        first_name.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Reapplies the zero limit whenever focus changes while either field is full, so
                // focusing the other field cannot add characters.
                if (first_name.getText().length() == 32 || last_name.getText().length() == 32) {
                    last_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(0) });
                    first_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(0) });
                }
                if(hasFocus){
                    warning_txt.setVisibility(View.GONE);
                    warning.setVisibility(View.GONE);
                }

            }
        });

        last_name = (EditText) findViewById(R.id.user_register1_name_last);
        last_name.setHintTextColor(0xffc7c7c7);
        // Mirror of the first-name watcher with the roles swapped. Here the reset to 32 for both
        // fields happens when first_name is empty.
        last_name.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastNameNum = count;
                Log.d("log", "lastNameNum = " + lastNameNum);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("log", "beforeTextChanged");
            }

            public void afterTextChanged(Editable s) {
                Log.d("log", "afterTextChanged");
                if (first_name.getText().toString().equals("") && last_name.getText().toString().equals("")) {
                    next_btn.setBackgroundResource(R.drawable.user_login_button_style);
                    next_btn.setTextColor(0xff989898);
                } else {
                    next_btn.setBackgroundResource(R.drawable.user_login_button_style_blue);
                    next_btn.setTextColor(Color.WHITE);
                }
                // Example: first empty and last at 20 leaves both limits at 32, so the first-name
                // watcher is what tightens them once first gets text.
                if (first_name.getText().length() == 0) {
                    last_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
                    first_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
                } else {
                    if (last_name.getText().length() == 32 || first_name.getText().length() == 32) {
                        last_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(0) });
                        first_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(0) });
                    } else {
                        last_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32 - first_name.getText().length()) });
                        first_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32 - last_name.getText().length()) });
                    }
                }
            }
        });
        last_name.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (first_name.getText().length() == 32 || last_name.getText().length() == 32) {
                    last_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(0) });
                    first_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(0) });
                }
                if(hasFocus){
                    warning_txt.setVisibility(View.GONE);
                    warning.setVisibility(View.GONE);
                }
            }
        });
        //zh 多语言特殊化处理
        if(Locale.getDefault().getLanguage().equals("zh")){
            first_name.setHint(getResources().getString(R.string.user_register1_last_name));
            last_name.setHint(getResources().getString(R.string.user_register1_first_name));
        }

        // Assigned after the listeners that use them. That works because none of those listeners
        // can fire before onCreate reaches getVal.
        warning_txt = (stretchtextview) findViewById(R.id.user_register1_warning_txt);
        warning = (ImageView) findViewById(R.id.user_register1_warning_bg);

        next_btn = (Button) findViewById(R.id.user_register1_next_btn);

        getVal();
    }

    /**
     * Only fromWhichActivity 3 fills the fields. iHealthID and Password keep "" when their extras
     * are missing. The first_name, last_name, sex and photo extras are read without a null check,
     * and setVal calls length() or equals() on them, so a caller sending 3 must include them.
     */
    public void getVal() {
        Intent intent = getIntent();
        fromWhichActivity = intent.getIntExtra("fromWhichActivity", 0);
        if (fromWhichActivity == 3) {
            first_name_str = intent.getStringExtra("first_name");
            last_name_str = intent.getStringExtra("last_name");
            sex_str = intent.getStringExtra("sex");
            photo_str = intent.getStringExtra("photo");
            photoTS_str = intent.getStringExtra("photoTS");
            if (intent.getStringExtra("iHealthID") != null) {
                iHealthID_str = intent.getStringExtra("iHealthID");
            }
            if (intent.getStringExtra("Password") != null) {
                Password_str = intent.getStringExtra("Password");
            }
            setVal();
        }
    }

    /**
     * Setting the text fires both watchers, so the Next button color and the length filters update
     * as if the user had typed. The cursor is then moved to the end of each field so further
     * typing appends.
     */
    public void setVal() {
        first_name.setText(first_name_str);
        last_name.setText(last_name_str);
        
        bef_firstNameNum = first_name_str.length();
        Log.i(TAG, "语言 : " + Locale.getDefault().getLanguage());
        Log.i(TAG, "bef_firstNameNum =  " + bef_firstNameNum);
        Editable etable = first_name.getText();
        Selection.setSelection(etable, etable.length());// 将光标移至文字末尾

        bef_lastNameNum = last_name_str.length();
        Log.i(TAG, "bef_lastNameNum =  " + bef_lastNameNum);
        Editable etable1 = last_name.getText();
        Selection.setSelection(etable1, etable1.length());// 将光标移至文字末尾

        // The stored photo is shown only when a path was given and storage is present. On
        // IOException the layout's default image stays.
        if (!photo_str.equals("") && Method.isHaveSdcard()) {
            try {
                Bitmap bit_mp = Method.readMyBitmap(photo_str);
                photo_img.setImageBitmap(bit_mp);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Any value other than "male", including "female", selects female.
        if (sex_str.equals("male")) {
            male.setTextColor(Color.WHITE);
            male_bg.setVisibility(View.VISIBLE);
            female.setTextColor(0xff48a0dc);
            female_bg.setVisibility(View.INVISIBLE);
            sex = "male";
        } else {
            female.setTextColor(Color.WHITE);
            female_bg.setVisibility(View.VISIBLE);
            male.setTextColor(0xff48a0dc);
            male_bg.setVisibility(View.INVISIBLE);
            sex = "female";
        }
    }

    Animation centerScaleAnimation;

    /**
     * Grows the photo and its background button from zero to full size around their centers over
     * 800 ms. Both share one Animation, and setFillAfter keeps the final frame. The 2000 ms start
     * offset applies only while change_photo is false. photo_img is re-enabled when the animation
     * ends.
     */
    private void centerScaleAnimation(View view) {
        centerScaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        if (!change_photo) {
            centerScaleAnimation.setStartOffset(2000);
        }
        centerScaleAnimation.setDuration(800);
        centerScaleAnimation.setFillAfter(true);
        centerScaleAnimation.setAnimationListener(new AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                photo_img.setEnabled(true);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        photo_img.setAnimation(centerScaleAnimation);
        photo_bg_img.setAnimation(centerScaleAnimation);
        centerScaleAnimation.startNow();
    }

    /**
     * With both names empty it only shows the warning and stays on this screen. Otherwise it
     * builds the bundle for User_Register2, starts it and finishes this activity, so the entered
     * values survive only in that bundle.
     */
    public void NextClick(View v) {
        AppsDeviceParameters.flag = false;
        if (first_name.getText().toString().equals("") && last_name.getText().toString().equals("")) {
            warning_txt.setVisibility(View.VISIBLE);
            warning.setVisibility(View.VISIBLE);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, User_Register2.class);
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);

            jumpStop = true;

            Bundle bundle = new Bundle();
            bundle.putInt("fromWhichActivity", 2);
            bundle.putString("first_name", first_name.getText().toString());
            bundle.putString("last_name", last_name.getText().toString());
            bundle.putString("sex", sex);
            // A newly saved photo sends imageName plus ".png" as "photo" and the bare name as
            // "photoTS". Example: imageName "12345" gives "12345.png" and "12345". With no new
            // photo, the first branch forwards the photo received in getVal, and the second sends
            // imageName for both extras.
            if (photo_str != "" && photoTS_str != "" && imageName == "") {
                bundle.putString("photo", photo_str);
                bundle.putString("photoTS", photoTS_str);
            } else if (imageName == "") {
                bundle.putString("photo", imageName);
                bundle.putString("photoTS", imageName);
            } else {
                bundle.putString("photo", imageName + ".png");
                bundle.putString("photoTS", imageName);
            }
            bundle.putString("iHealthID", iHealthID_str);
            bundle.putString("Password", Password_str);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
    }

    /**
     * Without camera permission this only requests it, so the user has to tap again after granting
     * to get the popup.
     */
    public void imaPhotoClick(View v) {
        // 此处做相机权限判断
        if (!isCameraPermissionAvailable()) {
            requestCameraPermission();
        } else {
            showDialag();
        }
    }

    /**
     * Builds a new full-screen PopupWindow each time and stores it in pop, which the three button
     * listeners use. The black background's alpha is set to 80 of 255, so the screen shows
     * through. The popup is anchored at the bottom of the activity root, and button labels longer
     * than 26 characters get a 20sp font.
     */
    private void showDialag() {
        // 设置对话框样式
        View contentview = getLayoutInflater().inflate(R.layout.user_photo, null);

        contentview.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));// 设置dialog充满全屏
        contentview.setBackgroundColor(Color.BLACK);
        contentview.getBackground().setAlpha(80);// 设置透明度

        // 实例化PopupWindow
        pop = new PopupWindow(contentview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pop.setAnimationStyle(R.style.pop_anim_style);// 设置动画风格
        pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));

        btn_dia_cancel = (Button) contentview.findViewById(R.id.userinfo_dia_cancel);
        if (getResources().getString(R.string.user_take_photo_cancel).length() > 26) {
            btn_dia_cancel.setTextSize(20);
        }
        btn_dia_cancel.setOnClickListener(canClickListener);

        btn_dia_choose = (Button) contentview.findViewById(R.id.userinfo_dia_choose);
        if (getResources().getString(R.string.user_take_photo_choose).length() > 26) {
            btn_dia_choose.setTextSize(20);
        }
        btn_dia_choose.setOnClickListener(choClickListener);

        btn_dia_photo = (Button) contentview.findViewById(R.id.userinfo_dia_photo);
        if (getResources().getString(R.string.user_take_photo_take).length() > 26) {
            btn_dia_photo.setTextSize(20);
        }
        btn_dia_photo.setOnClickListener(phoClickListener);

        pop.showAtLocation((View) this.findViewById(R.id.user_register1_activity), Gravity.BOTTOM, 0, 0);
        show_popupwindow_open = true;
    }

    /**
     * Only this button clears show_popupwindow_open. After the other two buttons, onResume clears
     * it when the launched activity returns.
     */
    private OnClickListener canClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {// 取消
            if (pop.isShowing()) {
                pop.dismiss();
                show_popupwindow_open = false;
            }
        }
    };

    /**
     * Starts the gallery first, then dismisses the popup. The result comes back as
     * PHOTO_CHOOSE_WITH_DATA.
     */
    private OnClickListener choClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {// 选择图片
            pickPhotoFromGallery();
            if (pop.isShowing()) {
                pop.dismiss();
            }
        }
    };

    private OnClickListener phoClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {// 拍照
            pickPhotoFromCamera();
            if (pop.isShowing()) {
                pop.dismiss();
            }
        }
    };

    /**
     * Path of the file the crop activity writes, set by startPhotoZoom and read back in the
     * PHOTO_ZOOM_CUT case.
     */
    String strurlTemp = ""; //保存裁剪切过的图片地址

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult ");

        LogUtils.i("requestCode:" + requestCode + "-resultCode:" + resultCode);
        if (resultCode != RESULT_OK) {
            Log.d(TAG, "resultCode != RESULT_OK");
            return;
        }

        switch (requestCode) {
            /* 调用相册后返回 */
            case PHOTO_CHOOSE_WITH_DATA:
            	LogUtils.i("选择图片:" + data.getData().toString());
                //===========先调用系统的剪切============//
                startPhotoZoom(data.getData());
                break;

            /* 调用直接拍照后返回 */
            case PHOTO_MAKE_WITH_DATA: // 当选择拍照时调用
                // An ACTION_IMAGE_CAPTURE started without EXTRA_OUTPUT returns a small bitmap in
                // the "data" extra.
                Bitmap photo = data.getParcelableExtra("data");
                Log.i(TAG, "photo====" + photo);
                if (photo != null) {
                    if (data.getData() == null) {
                        try {
                            imageName = Method.getTS() + "";

                            if (Method.isHaveSdcard()) {
                                Log.e(TAG, "有卡！");

                                // Two listed screen sizes take an 80×80 center square; every other
                                // size takes 100×100. Example: a 160×120 thumbnail gives x = 80-50
                                // = 30 and y = 60-50 = 10. A thumbnail smaller than the square
                                // makes createBitmap throw, which the generic catch reports as a
                                // failed photo.
                                if (AppsDeviceParameters.screenWidth == 540 && AppsDeviceParameters.screenHeigh == 888 || AppsDeviceParameters.screenWidth == 720 && AppsDeviceParameters.screenHeigh == 1184) {
                                    Method.saveMyBitmap_low(imageName, Bitmap.createBitmap(photo, photo.getWidth() / 2 - 40, photo.getHeight() / 2 - 40, 80, 80));
                                    photo_img.setImageBitmap(Bitmap.createBitmap(photo, photo.getWidth() / 2 - 40, photo.getHeight() / 2 - 40, 80, 80));
                                } else {
                                    Method.saveMyBitmap_low(imageName, Bitmap.createBitmap(photo, photo.getWidth() / 2 - 50, photo.getHeight() / 2 - 50, 100, 100));
                                    photo_img.setImageBitmap(Bitmap.createBitmap(photo, photo.getWidth() / 2 - 50, photo.getHeight() / 2 - 50, 100, 100));
                                }

                                change_photo = true;
                                Log.e(TAG, "centerScaleAnimation执行之前！！！");
                                centerScaleAnimation(photo_img);
                            } else {
                                Toast.makeText(User_Register1.this, getResources().getString(R.string.user_userinfo_nosdcard), Toast.LENGTH_LONG).show();
                            }
                        } catch (java.io.IOException e) {
                            e.printStackTrace();
                            Toast.makeText(User_Register1.this, getResources().getString(R.string.user_userinfo_nosdcard), Toast.LENGTH_SHORT).show();
                            // These breaks leave the switch early, so Method.isFristIntoUserInfo
                            // is not reset when saving fails.
                            break;
                        } catch (Exception e) {
                            Toast.makeText(User_Register1.this, getResources().getString(R.string.user_userinfo_takephoneError_take_failed), Toast.LENGTH_SHORT).show();
                            Log.e(TAG, "error : ", e);
                            Log.e(TAG, "异常了！！！");
                            break;
                        }
                    } else {
                        startPhotoZoom(data.getData());
                    }
                } else {
                    Toast.makeText(User_Register1.this, getResources().getString(R.string.user_userinfo_takephoneError_take_failed), Toast.LENGTH_SHORT).show();
                }

                Method.isFristIntoUserInfo = false;
                break;

            /* 取得裁剪后的图片(自定义切图片的UI) */
            case PHOTO_ZOOM_CUT:

                // The crop was started with return-data false, so the image is read back from the
                // file at strurlTemp. A null result shows the cut-failed toast.
                Bitmap myBitmapCut = Method.getLoacalBitmap(strurlTemp);
                if (myBitmapCut != null) {
                    LogUtils.i("选择图片: buwei null");
                    try {
                        imageName = Method.getTS() + "";
                        if (Method.isHaveSdcard()) {
                            Method.saveMyBitmap_low(imageName, myBitmapCut);
                            photo_img.setImageBitmap(myBitmapCut);
                            change_photo = true;
                           centerScaleAnimation(photo_img);
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.user_userinfo_nosdcard), Toast.LENGTH_LONG).show();
                        }
                    } catch (IOException e) {
                        Log.d("LL", "error IOException(红米无SD卡无权限)");
                        e.printStackTrace();
                        Toast.makeText(this, getResources().getString(R.string.user_userinfo_nosdcard), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(User_Register1.this, getResources().getString(R.string.user_userinfo_takephoneError_cut_failed), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    LogUtils.i("选择图片: buwei  is null");
                    Toast.makeText(User_Register1.this, getResources().getString(R.string.user_userinfo_takephoneError_cut_failed), Toast.LENGTH_SHORT).show();
                }
                break;

            case PHOTO_CUT: // 取得裁剪后的图片(系统切图)
                // This case expects the bitmap inline in the "data" extra, which photoCut requests
                // with return-data true.
                Bundle extras = data.getExtras();
                Bitmap buwei = null;
                if (extras != null) {
                    buwei = extras.getParcelable("data");
                    LogUtils.i("PHOTO_CUT extras  not null:" + buwei);
                } else {
                    LogUtils.i("PHOTO_CUT extras null:");
                }
                if (buwei != null) {
                    LogUtils.i("选择图片: buwei null");
                    try {
                        imageName = Method.getTS() + "";
                        if (Method.isHaveSdcard()) {

                            Method.saveMyBitmap_low(imageName, buwei);
                            photo_img.setImageBitmap(buwei);
                            change_photo = true;
                            centerScaleAnimation(photo_img);
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.user_userinfo_nosdcard), Toast.LENGTH_LONG).show();
                        }
                    } catch (IOException e) {
                        Log.d("LL", "error IOException(红米无SD卡无权限)");
                        e.printStackTrace();
                        Toast.makeText(this, getResources().getString(R.string.user_userinfo_nosdcard), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(User_Register1.this, getResources().getString(R.string.user_userinfo_takephoneError_cut_failed), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    LogUtils.i("选择图片: buwei  is null");
                    Toast.makeText(User_Register1.this, getResources().getString(R.string.user_userinfo_takephoneError_cut_failed), Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                LogUtils.i("");
                break;
        }
    }


    /**
     * 调用系统相机
     */
    private void pickPhotoFromCamera() {
        // Tries two fixed camera packages in turn. For each one that is installed, it finds its
        // launcher activity and sends ACTION_IMAGE_CAPTURE to it explicitly.
        jumpStop = true;
        is_photo = true;
        boolean cameraOentOpen;
        cameraOentOpen = false;
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed; that
            // is caught below and the next option is tried.
            PackageInfo pi = getPackageManager().getPackageInfo("com.sec.android.app.camera", 0);// 三星手机
            Log.i("pi============", "" + pi);
            if (pi.packageName != null) {
                PackageManager mPackageManager = this.getPackageManager();
                Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
                resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                resolveIntent.setPackage(pi.packageName);

                List<ResolveInfo> resolveinfoList = mPackageManager.queryIntentActivities(resolveIntent, 0);
                ResolveInfo resolveinfo = resolveinfoList.iterator().next();
                if (resolveinfo != null) {
                    String packagename = resolveinfo.activityInfo.packageName;
                    String className = resolveinfo.activityInfo.name;
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    ComponentName cn = new ComponentName(packagename, className);
                    
                    Log.i("packageName+++++++++++++++++", packagename);
                    Log.i("className+++++++++++++++++", className);
                    
                    intent.setComponent(cn);
                    startActivityForResult(intent, PHOTO_MAKE_WITH_DATA);
                    cameraOentOpen = true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("User_Register1", "1.拍照异常了！！！！");
        }
        try {
            PackageInfo pi = getPackageManager().getPackageInfo("com.motorola.camera", 0);  //摩托手机
            if (pi.packageName != null) {
                PackageManager mPackageManager = this.getPackageManager();
                Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
                resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                resolveIntent.setPackage(pi.packageName);

                List<ResolveInfo> resolveinfoList = mPackageManager.queryIntentActivities(resolveIntent, 0);
                ResolveInfo resolveinfo = resolveinfoList.iterator().next();
                if (resolveinfo != null) {
                    String packagename = resolveinfo.activityInfo.packageName;
                    String className = resolveinfo.activityInfo.name;
                    Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    ComponentName cn = new ComponentName(packagename, className);
                    intent2.setComponent(cn);
                    Log.i(TAG, "packageName=" + packagename);
                    Log.i(TAG, "className=" + className);
                    startActivityForResult(intent2, PHOTO_MAKE_WITH_DATA);
                    cameraOentOpen = true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("User_Register1", "3.拍照异常了！！！！");
        }

        // captureInfo is only used for logging. The default camera found here is not used to pick
        // the launch target.
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo captureInfo = getPackageManager().resolveActivity(imageCaptureIntent, 0);
        if (captureInfo != null)
            Log.e("User_Register1", captureInfo.activityInfo.packageName);
        // Falls back to the implicit capture intent only when neither fixed package started a
        // camera.
        if (!cameraOentOpen) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, PHOTO_MAKE_WITH_DATA);
        }
    }

    /**
     * 调用相册
     */
    private void pickPhotoFromGallery() {
        // ACTION_PICK on external images returns the chosen image's Uri in data.getData(), which
        // onActivityResult passes to startPhotoZoom.
        try {
            // 选择图片
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            jumpStop = true;
            is_photo = true;
            startActivityForResult(intent, PHOTO_CHOOSE_WITH_DATA);
        } catch (Exception e) {
            e.printStackTrace();
            UIUtils.showToastSafe("photo error");
        }
    }

    /**
     * Asks the system crop activity for a 1:1 crop scaled to 120×120, written as PNG to
     * pictemp.png in the save directory. Each crop overwrites that same file. Any exception here
     * is only printed, so no crop starts and the user sees no message.
     */
    private void startPhotoZoom(Uri uri) {
        try {
            //指定存储图片的新位置（自定义的切图界面把图保存在此）
             String saveDir = Method.createImageSaveDirectory();

            strurlTemp = saveDir + "/pictemp.png";
            LogUtils.i("strurlTemp:" + strurlTemp);
            Uri afterCutUri = Uri.parse("file://" + saveDir + "/pictemp.png");

            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            /*
             * crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
             * //aspectX,aspectY 是宽高的比例
             * //outputX,outputY 是裁剪图片宽高
             */

            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 120);
            intent.putExtra("outputY", 120);

            //保存裁剪的图片到指定位置
            intent.putExtra(MediaStore.EXTRA_OUTPUT,afterCutUri);

            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());// 返回格式
            intent.putExtra("noFaceDetection", false); // no face detection
            // 不返回裁剪数据，结果从指定位置读取
            intent.putExtra("return-data", false);
            startActivityForResult(intent, PHOTO_ZOOM_CUT);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * 裁剪图片
     * @param uri
     */
    public void photoCut(Uri uri) {
        // Same crop request as startPhotoZoom, but 100×100 and returned inline in the result,
        // which onActivityResult handles as PHOTO_CUT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");// 可裁剪
        // aspectX,aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪切的大小
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CUT);
    }

    // 填写Register1页面中各输入框的字符串时，点击系统“返回”键应直接返回上一页面
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the popup is open this returns false right away, so this screen is not finished.
        // With the popup closed, the back key finishes the screen with a fade and then still calls
        // super.onKeyDown.
        LogUtils.i("enAbleBack():" + enAbleBack());
        if (enAbleBack()) {
            return false;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK && show_popupwindow_open == false) {
                jumpStop = true;
                finish();
                overridePendingTransition(R.anim.fade_in, android.R.anim.fade_out);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true while the popup is open; onKeyDown reads true as "do not handle the key here".
     */
    public boolean enAbleBack() {
        return show_popupwindow_open;
    }

    @Override
    protected void onPause() {
        Log.e("life", "User_Register1 onPause 被调用");
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Cleared here because the gallery and camera buttons dismiss the popup without resetting
        // the flag. After returning from either, focus moves to the photo button so neither name
        // field regains it. is_photo is cleared so this happens only once per launch.
        show_popupwindow_open = false;
        if (is_photo == true) {
            photo_bg_img.requestFocus();
            photo_bg_img.requestFocusFromTouch();
            last_name.clearFocus();
            first_name.clearFocus();
            is_photo = false;
            jumpStop = true;
        }
        super.onResume();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * firstNameNum and lastNameNum hold the number of characters inserted by the latest edit of
     * each field. The bef_ values hold the prefilled lengths recorded in setVal.
     */
    private int firstNameNum = 0;
    private int lastNameNum = 0;
    private int bef_firstNameNum = 0;
    private int bef_lastNameNum = 0;
}
