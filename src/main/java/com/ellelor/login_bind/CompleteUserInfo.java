/*
 * Collects a new user's profile (photo, gender, nickname, country, birthday, height, weight) on
 * one screen and hands it to CompleteUserPresenter through the ICompleteUserInfo getters and
 * setters below. Almost every interaction calls presenter.checkContent, and the presenter answers
 * through changeButton to enable or disable the save button. The wheel pickers and the country
 * search both report back through the shared handler: codes 4000 to 4003 copy birthday, height and
 * weight into userDefaultTemp, and codes 1 and 2 refresh the country list. Photo picks return in
 * onActivityResult and are kept in photo_str and photoTS_str, which getHeadImage exposes. The
 * first save press shows a confirmation dialog; later presses call presenter.Done directly.
 */
package com.ellelor.login_bind;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.baseclass.Constants;
import com.ellelor.baseclass.Mvp.BaseMvpActivity;
import com.ellelor.log.LogUtils;
import com.ellelor.login.userregister.UserDefaultBean;
import com.ellelor.login.userregister.UserPhothoManager;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.ImageUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.NationUtil;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.TimeUtil;
import com.ellelor.utils.UIUtils;
import com.ellelor.utils.WindowUtil;
import com.ellelor.widget_view.AutoFontSizeTextView;
import com.ellelor.widget_view.RoundImageView;
import com.ellelor.widget_view.WheelManager;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the form rows and for the three buttons of the photo popup,
 * so one onClick switch dispatches all of them by view id.
 */
public class CompleteUserInfo extends BaseMvpActivity<CompleteUserInfo, CompleteUserPresenter> implements View.OnClickListener, ICompleteUserInfo {

    private static final String TAG = "CompleteUserInfo";
    private TextView bind_title;
    private Button mBtn_bindaccount;
    private UserPhothoManager userPhothoManager;
    private RoundImageView mImg_photo;
    private ImageView mIv_changing_gender;
    private RelativeLayout mRl_country;
    private RelativeLayout mRl_birthday;
    private RelativeLayout mRl_height;
    private RelativeLayout mRl_weight;
    private PopupWindow pop;
    private Button btn_dia_cancel;
    private Button btn_dia_choose;
    private Button btn_dia_photo;
    private TextView mTv_comfirm_tip;
    private EditText mEt_nickname;
    /**
     * Only showGender writes this, and only with 0 or 1; until then it stays 0, so getGender
     * returns 0 before any gender is shown.
     */
    private int sexIndex;
    private AutoFontSizeTextView mTv_select_weight;
    private AutoFontSizeTextView mTv_select_height;
    private ImageView bind_back;
    private NationUtil nationUtil;
    private ImageView mIv_arror;
    private AutoFontSizeTextView mTv_select_country;
    private AutoFontSizeTextView mTv_select_birthday;
    /**
     * Created in initData and filled from handler messages; the height and weight pickers also
     * receive it, so it must exist before either row is clicked.
     */
    private UserDefaultBean userDefaultTemp;
    private WheelManager wm;
    private AlertDialog.Builder builder;
    /**
     * True until the save button is first pressed; that press only shows the confirmation dialog,
     * and onDestroy sets it back to true.
     */
    private boolean firstFLag = true;
    private LinearLayout mLl;
    private View chooseview;
    private EditText et_choosecountry;
    private ListView list;
    private PopupWindow countryPopup;

    private ChooseCountryAdapter choosecountryadapter;
    private String country;
    /**
     * 所有国家的列表
     */
    private List<String> countryList;
    /**
     * 搜索框过滤后的国家列表，用作临时显示
     */
    private List<String> countryListTemp;
    /**
     * 当前选中国家的序号
     */
    private int currentCountryNum;
    /**
     * 当前选中的国家
     */
    private String currentCountry;
    /**
     * 弹出国家列表时的锚点View
     */
    private View baseview;
    private WindowUtil windowUtil;
    /**
     * Full avatar file name. photoTS_str is the same name without the ".png" suffix, e.g.
     * photoTS_str "12345" gives photo_str "12345.png".
     */
    private String photo_str = "";
    private String photoTS_str = "";
    private String countryCode;
    private ImageView completename;
    /**
     * Last birthday value received with handler code 4000. The same value is also stored in
     * userDefaultTemp.
     */
    private long dateStr;

    /**
     * Set when the photo popup opens; only the cancel button clears it, while choosing from the
     * gallery or the camera dismisses the popup without resetting it.
     */
    boolean show_popupwindow_open;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must run before initData, because editTextControl attaches listeners to mLl
        // and mEt_nickname, which are only looked up in bindViews.
        setContentView(R.layout.completeuserinfo);

        bindViews();

        initData();
        // The location and BLE permission request is made only after the form is set up, and only
        // when those permissions are missing.
        if (!isLocationAndBLEPermissionAvailable()) {
            requestLocationAndBLEPermission();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        userDefaultTemp = new UserDefaultBean();
        presenter.getVal();
        //editText控件监听
        editTextControl();
        presenter.checkContent();
        checkIsWeChatLogin();
    }

    private void bindViews() {
        // Anchor view under which the country popup is dropped down.
        baseview = (View) findViewById(R.id.view);
        bind_title = (TextView) findViewById(R.id.bind_title);
        bind_back = (ImageView) findViewById(R.id.bind_back);

        mLl = (LinearLayout) findViewById(R.id.completeinfoll);
        mImg_photo = (RoundImageView) findViewById(R.id.img_photo);
        mIv_changing_gender = (ImageView) findViewById(R.id.iv_changing_gender);
        mEt_nickname = ((EditText) findViewById(R.id.et_nickname));
        mRl_country = (RelativeLayout) findViewById(R.id.rl_country);

        mIv_arror = (ImageView) findViewById(R.id.iv_arror);
        mTv_select_country = (AutoFontSizeTextView) findViewById(R.id.tv_select_country);
        mTv_select_country.setMatch_height(true);
        mRl_birthday = (RelativeLayout) findViewById(R.id.rl_birthday);
        mTv_select_birthday = (AutoFontSizeTextView) findViewById(R.id.tv_select_birthday);
        mRl_height = (RelativeLayout) findViewById(R.id.rl_height);
        mTv_select_height = (AutoFontSizeTextView) findViewById(R.id.tv_select_height);
        mRl_weight = (RelativeLayout) findViewById(R.id.rl_weight);
        mTv_select_weight = (AutoFontSizeTextView) findViewById(R.id.tv_select_weight);
        mTv_comfirm_tip = (TextView) findViewById(R.id.tv_comfirm_tip);
        mBtn_bindaccount = (Button) findViewById(R.id.btn_bindaccount);
        completename = (ImageView) findViewById(R.id.completename);
        mImg_photo.setOnClickListener(this);
        mIv_changing_gender.setOnClickListener(this);
        mRl_country.setOnClickListener(this);
        mRl_birthday.setOnClickListener(this);
        mRl_height.setOnClickListener(this);
        mRl_weight.setOnClickListener(this);
        mBtn_bindaccount.setOnClickListener(this);
        //选择国家页面
        chooseview = UIUtils.inflate(R.layout.choose_counry);
        et_choosecountry = (EditText) chooseview.findViewById(R.id.et_choosecountry);
        list = (ListView) chooseview.findViewById(R.id.lv_choose_country);

        // The back arrow is hidden; together with onKeyDown this leaves no on-screen way back from
        // this screen.
        bind_back.setVisibility(View.GONE);
        bind_title.setText(UIUtils.getString(R.string.comfirm_info_title));

    }

    private void editTextControl() {
        // A touch on the outer layout moves focus off the nickname field and hides the keyboard,
        // but only when a nickname has been typed. Returning false lets the touch continue to
        // other handlers.
        mLl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!StringUtils.isEmpty(mEt_nickname.getText().toString())) {
                    //修改隐藏键盘
                    mLl.setFocusable(true);
                    mLl.setFocusableInTouchMode(true);
                    mLl.requestFocus();
                    HindKeyBoard();
                }
                presenter.checkContent();
                return false;
            }
        });

        // Re-checks the form after every nickname edit, including text set by setNickName.
        mEt_nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                presenter.checkContent();
            }
        });
    }

    private void HindKeyBoard() {
        // Hides the soft keyboard through the nickname field's window token, with no flags.
        boolean ish = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.mEt_nickname.getWindowToken(), 0);
    }

    /**
     * 判断是否是微信第三方登陆,是的话先设置国家为中国
     */
    private void checkIsWeChatLogin() {
        // For a "weixin" third-party login, the country is fixed to the display name for code
        // "CN": the arrow is hidden and the row stops taking clicks, so popChooseCountry cannot be
        // opened.
        String user_third_type = getIntent().getStringExtra("USER_THIRD_TYPE");
        if ("weixin".equals(user_third_type)) {
            if (nationUtil == null) {
                nationUtil = new NationUtil();
            }

            setCountry(nationUtil.getDisplayCountry("CN"));// 中国

            mIv_arror.setVisibility(View.GONE);// 字体的后部小箭头去掉

            mRl_country.setClickable(false);// 国家不可再选择

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void changeButton(Boolean isActive) {
        // Enabled uses the normal background and title color; disabled uses the disabled
        // background and a fixed gray text color.
        if (isActive) {
            mBtn_bindaccount.setEnabled(true);
            mBtn_bindaccount.setBackgroundResource(R.drawable.btn_narmal);
            mBtn_bindaccount.setTextColor(UIUtils.getColor(R.color.bind_title));
        } else {
            mBtn_bindaccount.setEnabled(false);
            mBtn_bindaccount.setBackgroundResource(R.drawable.btn_disable);
            mBtn_bindaccount.setTextColor(0xff989898);
        }
    }

    @Override
    public void onClick(View v) {
        // Runs before the switch, so it sees the state from before this click's action, not after
        // it.
        presenter.checkContent();
        switch (v.getId()) {
            case R.id.img_photo://拍照
                // Without camera permission the click only requests it, and the user has to tap
                // again to open the photo popup.
                if (!isCameraPermissionAvailable()) {
                    requestCameraPermission();
                } else {
                    HindKeyBoard();
                    showDialag();
                }

                break;
            case R.id.iv_changing_gender://更改性别
                HindKeyBoard();
                // Toggles gender: 1 becomes 0, and any other value, including the default 0,
                // becomes 1.
                int gender = getGender();
                if (gender == 1) {
                    showGender(0);
                } else {
                    showGender(1);
                }
                break;
            case R.id.rl_country://国家
                HindKeyBoard();
                popChooseCountry();
                break;
            case R.id.rl_birthday://生日//年龄

                HindKeyBoard();
                // Passes the current birthday text and the handler; handleMessage processes codes
                // 4000 and 4001 for the birthday.
                wm.SetDateByWheel(getBirthday(), handler);
                break;
            case R.id.rl_height://身高
                HindKeyBoard();
                // The height picker gets userDefaultTemp, the current height text and the target
                // text view; handleMessage copies height results under code 4003.
                wm.SetHeightyWheel(userDefaultTemp, getHeight(), mTv_select_height, handler);
                break;
            case R.id.rl_weight://体重
                HindKeyBoard();
                wm.SetWeightByWheel(userDefaultTemp, getWeight(), mTv_select_weight, handler);
                break;
            case R.id.btn_bindaccount://保存资料
                // First press: confirmation dialog only, whose OK button calls Done. Every later
                // press saves immediately without asking.
                if (firstFLag) {
                    dialogShow(this.getResources().getString(R.string.comfirm_info_marning), UIUtils.getString(R.string.comfirm_info_caution), this);
                    firstFLag = false;
                } else {
                    presenter.Done();
                }
                break;
            case R.id.userinfo_dia_cancel:
                if (pop.isShowing()) {
                    pop.dismiss();
                    show_popupwindow_open = false;
                }
                break;
            case R.id.userinfo_dia_choose:
                // The picker is started before the popup is dismissed, and the result comes back
                // in onActivityResult.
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

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        firstFLag = true;
    }

    @Override
    protected CompleteUserPresenter createPresenter() {
        // The picker, photo and nation helpers are built here together with the presenter.
        wm = new WheelManager(this);
        userPhothoManager = new UserPhothoManager(this);
        nationUtil = new NationUtil();
        return new CompleteUserPresenter(this);
    }

    /**
     * The dialog title always comes from the comfirm_info_marning resource rather than the title
     * argument. OK sits on the negative button and triggers Done, while Cancel sits on the
     * positive button and only closes the dialog.
     */
    public void dialogShow(String title, String message, Context context) {
        builder = new AlertDialog.Builder(context);
        builder.setIcon(this.getResources().
                getDrawable(android.R.drawable.ic_dialog_info));

        builder.setTitle(this.getResources().getString(R.string.comfirm_info_marning));
        builder.setMessage(message);
        builder.setNegativeButton(this.getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        presenter.Done();
                        arg0.dismiss();
                    }
                });
        builder.setPositiveButton(this.getResources().getString(R.string.Cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 弹出选选择国家列表
     */
    private void popChooseCountry() {
        // A fresh NationUtil is built on every opening. The preselected index comes from the
        // displayed country when it is a known name; otherwise it comes from the device locale's
        // country code. Either way the global Constants.USER_COUNTRY_CODE is overwritten.
        nationUtil = new NationUtil();
        currentCountry = getCountry();
        if (StringUtils.isAvailable(currentCountry) && nationUtil.getCountryNameList().contains(currentCountry)) {
            Constants.USER_COUNTRY_CODE = nationUtil.getDisplayCountryCode(currentCountry);
            currentCountryNum = nationUtil.getIndexByCode(Constants.USER_COUNTRY_CODE);
        } else {
            Constants.USER_COUNTRY_CODE = AdaptationUtils.getLocale().getCountry();
            currentCountryNum = nationUtil.getIndexByCode(Constants.USER_COUNTRY_CODE);
        }
        final List<String> allCountryNames = nationUtil.getCountryNameList();
        // A separate list is used because filtering clears and refills countryList, and it must
        // not empty allCountryNames, which every search restores from.
        countryList = new ArrayList<>();
        countryList.clear();
        countryList.addAll(allCountryNames);
        choosecountryadapter = new ChooseCountryAdapter(CompleteUserInfo.this, countryList, currentCountryNum);
        list.setAdapter(choosecountryadapter);
        list.setSelection(currentCountryNum);
        choosecountryadapter.notifyDataSetChanged();
        windowUtil = new WindowUtil();
        windowUtil.backgroundAlpha(0.8f, this);

        // The popup is three quarters of the screen wide and the screen height minus the x55
        // dimension tall. It is shifted right by the same width from baseview; e.g. on a 1080 px
        // wide screen it is 810 px wide and offset by 810 px.
        countryPopup = new PopupWindow(chooseview,
                AdaptationUtils.getInstance().getScreenWidth(CompleteUserInfo.this) * 3 / 4, AdaptationUtils.getInstance().getScreenHeigh(CompleteUserInfo.this) - UIUtils.getDimens(R.dimen.x55));
        countryPopup.showAsDropDown(baseview, AdaptationUtils.getInstance().getScreenWidth(CompleteUserInfo.this) * 3 / 4, 0);
        countryPopup.setFocusable(true);
        countryPopup.update();
        // Touches that reach the popup's root view rather than the list or search field close the
        // popup.
        countryPopup.getContentView().setOnTouchListener((v, event) -> {
            countryPopup.setFocusable(false);
            countryPopup.dismiss();
            return true;
        });
        // Dimming set with backgroundAlpha(0.8f) is undone on every dismissal, whatever caused it.
        countryPopup.setOnDismissListener(() -> windowUtil.backgroundAlpha(1f, CompleteUserInfo.this));
        list.setOnItemClickListener((parent, view, position, id) -> {

            choosecountryadapter.notifyDataSetChanged();
            // The position indexes countryList as currently shown, which may be the filtered list.
            // Clearing the search text afterwards fires the search watcher with empty input, which
            // restores the full list.
            country = countryList.get(position);
            countryCode = nationUtil.getDisplayCountryCode(country);

            mTv_select_country.setText(country);
            et_choosecountry.setText("");
            countryPopup.dismiss();
            presenter.checkContent();
        });
        countryListTemp = new ArrayList<>();
        et_choosecountry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each search starts from the full list and keeps names that contain the input as
                // a case-sensitive substring. Empty input keeps every name because every string
                // contains "". When some names match, countryList becomes just those names and
                // message 1 is sent; when nothing matches, countryList stays full and message 2
                // rebuilds the adapter.
                countryList.clear();
                countryList.addAll(allCountryNames);
                String countryUserInput = StringUtils.getEditTextContent(et_choosecountry);
                LogUtils.i("发了次");
                countryListTemp.clear();
                // The bound uses countryList.size(), which equals allCountryNames.size() here
                // because countryList was just refilled from it.
                for (int i = 0; i < countryList.size(); i++) {
                    if (allCountryNames.get(i).contains(countryUserInput)) {
                        LogUtils.i("AdaptationUtils.localcountry.get(i):" + allCountryNames.get(i));

                        countryListTemp.add(allCountryNames.get(i));
                    }
                }
                LogUtils.i("countryListTempsize:" + countryListTemp.size());
                if (countryListTemp.size() > 0) {
                    LogUtils.i("大于0:");
                    // The selected index is recomputed inside the filtered list, so it refers to
                    // positions in the matches only.
                    currentCountryNum = StringUtils.getNumfromList(countryListTemp, currentCountry);
                    LogUtils.i("currentCountryNum:" + currentCountryNum);
                    countryList.clear();
                    countryList.addAll(countryListTemp);
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            }
        });

    }

    /**
     * Created during field initialization without a Looper, so it uses the looper of the thread
     * that builds the activity, and messages are handled there.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Weight result: only the value and its unit are copied, then the form is
                // re-checked.
                case 4002:
                    UserDefaultBean users = (UserDefaultBean) msg.obj;
                    userDefaultTemp.setWeight(users.getWeight());
                    userDefaultTemp.setWeight_unit(users.getWeight_unit());
                    presenter.checkContent();
                    break;
                case 4003:
                    UserDefaultBean user = (UserDefaultBean) msg.obj;
                    userDefaultTemp.setHeight(user.getHeight());
                    userDefaultTemp.setHeight_unit(user.getHeight_unit());
                    presenter.checkContent();
                    break;
                // Stores the birthday value without updating the text view or re-checking the
                // form, unlike code 4000.
                case 4001:
                    long userBirthday = (long) msg.obj;
                    userDefaultTemp.setBirthday(userBirthday);
                    break;
                // Formats the value with TimeUtil.setShowDefStyle for display, re-checks the form,
                // then stores the raw value.
                case 4000:
                    dateStr = (long) msg.obj;
                    String currenyBirthday = TimeUtil.setShowDefStyle(dateStr);
                    LogUtils.i(TAG, "getBirthday():" + currenyBirthday);
                    setBirthday(currenyBirthday);
                    LogUtils.i("获取到返回生日的值:" + dateStr);
                    presenter.checkContent();
                    userDefaultTemp.setBirthday(dateStr);

                    break;
                case 1://输入不为空，发生改变后的操作
                    // Points the existing adapter at the filtered countryList.
                    choosecountryadapter.setList(countryList);
                    choosecountryadapter.notifyDataSetChanged();
                    break;
                case 2:
                    LogUtils.i("全部数据");
                    // A new adapter is built over countryList, which holds all names in this case,
                    // and uses the last known currentCountryNum.
                    choosecountryadapter = new ChooseCountryAdapter(CompleteUserInfo.this, countryList, currentCountryNum);
                    list.setAdapter(choosecountryadapter);
                    break;

            }
        }
    };

    /**
     * Closes the photo popup if it is showing.
     */
    private View.OnClickListener canClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pop.isShowing()) {
                pop.dismiss();
            }
        }
    };

    /**
     * 拍照显示的dialag
     */
    private void showDialag() {
        // A new full-screen popup is built each time. Its black background is set to alpha 80 of
        // 255, so the screen behind shows through.
        View v = getLayoutInflater().inflate(R.layout.user_photo, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        v.setBackgroundColor(Color.BLACK);
        v.getBackground().setAlpha(80);
        pop = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setAnimationStyle(R.style.pop_anim_style);
        pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));
        btn_dia_cancel = (Button) v.findViewById(R.id.userinfo_dia_cancel);
        btn_dia_choose = (Button) v.findViewById(R.id.userinfo_dia_choose);
        btn_dia_photo = (Button) v.findViewById(R.id.userinfo_dia_photo);
        pop.showAtLocation((View) findViewById(R.id.completeinfoll), Gravity.BOTTOM, 0, 0);
        show_popupwindow_open = true;
        int n = 26;
        // Each button whose label is longer than 26 characters gets text size 20.
        if (getResources().getString(R.string.user_take_photo_cancel).length() > n) {
            btn_dia_cancel.setTextSize(20);
        }
        if (getResources().getString(R.string.user_take_photo_choose).length() > n) {
            btn_dia_choose.setTextSize(20);
        }
        if (getResources().getString(R.string.user_take_photo_take).length() > n) {
            btn_dia_photo.setTextSize(20);
        }
        // The buttons route to this activity's onClick, which handles them by their userinfo_dia_*
        // ids.
        btn_dia_choose.setOnClickListener(this);
        btn_dia_photo.setOnClickListener(this);
        btn_dia_cancel.setOnClickListener(this);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d(TAG, "resultCode  " + requestCode + "-resultCode:" + resultCode);
        // Cancelled or failed results are ignored, so the photo strings keep their previous
        // values.
        if (resultCode != RESULT_OK) {
            LogUtils.d(TAG, "resultCode != RESULT_OK" + resultCode);
            return;
        }
        switch (requestCode) {
            // This code first passes the returned URI to startPhotoZoom, then reads the image the
            // same way as code 19. Every handled code sets photoTS_str and appends ".png" to make
            // photo_str.
            case 16:
                userPhothoManager.startPhotoZoom(data.getData());
                photoTS_str = userPhothoManager.makeGallyWithData(mImg_photo);
                photo_str = photoTS_str + ".png";
                break;
            case 17:
                photoTS_str = userPhothoManager.makePhotoWithData(data, mImg_photo);
                photo_str = photoTS_str + ".png";
                // Only the camera path (code 17) clears this global flag.
                Method.isFristIntoUserInfo = false;
                break;
            case 19:
                photoTS_str = userPhothoManager.makeGallyWithData(mImg_photo);
                photo_str = photoTS_str + ".png";
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling the superclass, so the Activity's own key
        // handling in onKeyDown never runs.
        return false;
    }

    @Override
    public void setHeight(String height) {
        mTv_select_height.setText(height);
    }

    @Override
    public String getHeight() {
        // The getters read the displayed text, so the text views are what the presenter sees as
        // the current values.
        return StringUtils.getTextViewContent(mTv_select_height);
    }

    @Override
    public void setWeight(String weight) {
        mTv_select_weight.setText(weight);
    }

    @Override
    public String getWeight() {
        return StringUtils.getTextViewContent(mTv_select_weight);
    }

    @Override
    public void setCountry(String country) {
        LogUtils.i("setCountry：" + country);

        mTv_select_country.setText(country);
    }

    @Override
    public String getCountry() {
        return StringUtils.getTextViewContent(mTv_select_country);
    }

    @Override
    public String getCountryCode() {
        // Derived from the displayed country name each time, not from the countryCode field set
        // when a list item is clicked.
        return nationUtil.getDisplayCountryCode(getCountry());
    }

    @Override
    public void setBirthday(String birthday) {
        mTv_select_birthday.setText(birthday);
    }

    @Override
    public String getBirthday() {
        return StringUtils.getTextViewContent(mTv_select_birthday);
    }

    @Override
    public void arrayStatus(boolean is) {
        // Shows or hides the arrow at the end of the country row.
        if (is) {
            mIv_arror.setVisibility(View.VISIBLE);
        } else {
            mIv_arror.setVisibility(View.GONE);
        }
    }

    @Override
    public void isCompleteUserInfo(boolean isC) {
        // True hides the completename image and false shows it.
        if (isC) {
            completename.setVisibility(View.GONE);
        } else {
            completename.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setHeadImage(String str) {
        // The image is always passed to ImageUtils, but the names change only for an available
        // string. Splitting on a literal dot keeps the part before the first dot, e.g. "12345.png"
        // gives "12345" and "a.b.png" gives "a".
        ImageUtils.showUserImage(str, mImg_photo);
        if (StringUtils.isAvailable(str)) {
            LogUtils.i(TAG, "str:" + str);
            photoTS_str = str.split("\\.")[0];
            photo_str = str;
        }
    }

    @Override
    public String getHeadImage() {
        return photo_str;
    }

    @Override
    public void showGender(int sex) {
        // Only 0 and 1 change the icon and sexIndex; any other value is ignored.
        if (sex == 0) {
            mIv_changing_gender.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.mail));
            sexIndex = sex;
        } else if (sex == 1) {
            mIv_changing_gender.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.famile));
            sexIndex = sex;
        }
    }

    @Override
    public int getGender() {
        return sexIndex;
    }

    @Override
    public void setNickName(String str) {
        // A null name leaves the field unchanged. Setting text fires the nickname watcher, which
        // re-checks the form.
        if (str != null) {
            mEt_nickname.setText(str);
        }
    }

    @Override
    public String getNickName() {
        return StringUtils.getTextViewContent(mEt_nickname);
    }

    @Override
    public void setSelectCountryFocus(boolean isFocus) {
    }
}
