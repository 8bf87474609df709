/*
 * Runs the second registration step, where the user fills in birthday, height, weight and country
 * and then moves on to User_Register3 or back to User_Register1, carrying a serializable
 * UserDefaultBean either way. Field clicks open WheelManager pickers or a country dialog, and
 * these report back by sending messages to toastHandler, which updates the bean or the fields and
 * restyles the next button. The chosen country travels through the static
 * Constants.USER_COUNTRY_CODE: SetNation writes it and NextClick reads it. onCreate binds the
 * views before logic() starts the presenter and swaps in the presenter's bean.
 */
package com.ellelor.login.userregister;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.ellelor.baseclass.Constants;
import com.ellelor.baseclass.Mvp.BaseMvpActivity;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.ImageUtils;
import com.ellelor.utils.NationUtil;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.TimeUtil;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.CustomToolBar;
import com.ellelor.widget_view.WheelManager;

import prireVel.V2.R;

public class User_Register2 extends BaseMvpActivity<User_Register2, RegisterPresenter2> implements
        View.OnClickListener, IRegisterView2 {

    private static final String TAG = "User_Register2";

    /**
     * Copied from Constants.USER_COUNTRY_CODE on each NextClick; if that is empty, it falls back
     * to the device locale's country.
     */
    String userCountryCode = "";

    TextView name;

    ImageView photo_img;

    TextView birthday;

    TextView height;

    TextView weight;

    TextView country;

    Button next_btn;

    private ImageView ivCountry;

    private LinearLayout warn; // 必填字段提示框

    /**
     * Birthday value that NextClick stores in the bean; it is set from the Long in a 4000 message
     * or through setDateStr.
     */
    long dateStr;

    /**
     * Selected position in the country list, kept as a field so the dialog's item listener and its
     * OK button share it.
     */
    int index = 0;

    String strDate;

    private UserDefaultBean userDefaultBean;// 临时存储用户默认信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.user_register2);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);
        if (Build.MODEL.equals("GT-I9200")) {
            getWindow().setLayout(-1, -1);
        }
        bindView();
        // Temporary bean; logic() replaces it with the bean that presenter.getValueForIntent()
        // returns.
        userDefaultBean = new UserDefaultBean();
        logic();
    }

    @Override
    protected RegisterPresenter2 createPresenter() {
        return new RegisterPresenter2(this);
    }

    /**
     * 初始化操作
     */
    private void logic() {
        // The presenter is initialised before its bean is read.
        presenter.initialisation();
        userDefaultBean = presenter.getValueForIntent();
        LogUtils.i("User_Register2", userDefaultBean.toString());
    }

    /**
     * 控件绑定，需要点击的控件都要设置监听
     */
    private void bindView() {
        CustomToolBar ct = (CustomToolBar) findViewById(R.id.custom_toolbar);
        ct.setNavigationIcon(R.drawable.back);
        ct.setTitle(UIUtils.getString(R.string.user_register1_title_txt));
        ct.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backAction();
            }
        });
        next_btn = (Button) findViewById(R.id.user_register2_next_btn);
        photo_img = (ImageView) findViewById(R.id.user_register2_photo);
        name = (TextView) findViewById(R.id.user_register2_photo_txt);
        name.setTypeface(AppsDeviceParameters.typeFace);

        birthday = (TextView) findViewById(R.id.user_register2_birthday);
        height = (TextView) findViewById(R.id.user_register2_height);
        weight = (TextView) findViewById(R.id.user_register2_weight);
        country = (TextView) findViewById(R.id.user_register2_country);
        // 1 is uniform auto-size, so long country names shrink to fit the field.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(country, 1);
        ivCountry = (ImageView) findViewById(R.id.user_register2_country_bg);
        warn = (LinearLayout) findViewById(R.id.register_warn);

        birthday.setOnClickListener(this);
        height.setOnClickListener(this);
        weight.setOnClickListener(this);
        country.setOnClickListener(this);
        ivCountry.setOnClickListener(this);
        next_btn.setOnClickListener(this);
    }

    /**
     * Shows a single-choice country dialog. The preselection comes from nation when it is one of
     * the listed names; otherwise it comes from the locale's country code. Either way,
     * Constants.USER_COUNTRY_CODE is overwritten as soon as the dialog opens, even if it is then
     * dismissed without OK. For example, if the field still shows text that is not a listed
     * country name, the locale's country becomes both the preselection and the stored code.
     */
    public void SetNation(Context context, String nation, final Handler toastHandler) {
        final NationUtil nationUtil = new NationUtil();
        if (StringUtils.isAvailable(nation)
                && nationUtil.getCountryNameList().contains(nation)) {
            Constants.USER_COUNTRY_CODE = nationUtil.getDisplayCountryCode(nation);
            index = nationUtil.getIndexByCode(Constants.USER_COUNTRY_CODE);
        } else {
            Constants.USER_COUNTRY_CODE = AdaptationUtils.getLocale().getCountry();
            index = nationUtil.getIndexByCode(Constants.USER_COUNTRY_CODE);

        }
        // Dialog rows come from the same name list used to check nation, so a position maps back
        // to a name through localcountry[index].
        final String[] localcountry = StringUtils.ListToStringArr(nationUtil.getCountryNameList());
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(UIUtils.getString(R.string.choose_country));
        builder.setSingleChoiceItems(localcountry, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtils.i("---which--" + which);
                // Tapping a row only moves index; the country code and label change only on OK.
                index = which;
                LogUtils.i("--Constants.USER_COUNTRY_CODE---" + Constants.USER_COUNTRY_CODE
                        + "--localcountry[index]--" + localcountry[index]);
                if (toastHandler != null) {
                    // Message 4001 carries no data; the handler uses it just to recheck the next
                    // button.
                    toastHandler.obtainMessage(4001).sendToTarget();
                }
            }
        });
        builder.setPositiveButton(UIUtils.getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Uses the last tapped row, or the preselected row if none was tapped.
                        Constants.USER_COUNTRY_CODE = nationUtil
                                .getDisplayCountryCode(localcountry[index]);
                        setCountry(localcountry[index]);
                        if (toastHandler != null) {
                            toastHandler.obtainMessage(4001).sendToTarget();
                        }
                    }
                });
        builder.show();

    }

    /**
     * Receives picker and dialog results. Every message first reruns checkoutNextButton, then the
     * switch handles it by what: 4000 carries a Long birthday that is formatted into the field,
     * and 4002 and 4003 each carry a UserDefaultBean whose height and height unit are copied into
     * userDefaultBean. Codes 4001 and any others only trigger the button check.
     */
    Handler toastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            checkoutNextButton();
            switch (msg.what) {
                case 4000:
                    dateStr = (Long) msg.obj;
                    String t = TimeUtil.setShowDefStyle(dateStr);
                    LogUtils.i("User_Register2", "getBirthday():" + t);
                    setBirthday(t);
                    LogUtils.i("获取到返回生日的值:" + t);
                    LogUtils.i("获取到返回生日的值:" + dateStr);
                    break;
                case 4001:

                    break;
                case 4003:

                    UserDefaultBean bean = (UserDefaultBean) msg.obj;
                    userDefaultBean.setHeight(bean.getHeight());
                    userDefaultBean.setHeight_unit(bean.getHeight_unit());
                    LogUtils.i(TAG, userDefaultBean.toString());
                    LogUtils.i(TAG, bean.toString());
                    break;

                case 4002:
                    UserDefaultBean bean1 = (UserDefaultBean) msg.obj;
                    userDefaultBean.setHeight(bean1.getHeight());
                    userDefaultBean.setHeight_unit(bean1.getHeight_unit());
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // A new WheelManager is made on each click; its pickers reply through toastHandler.
        WheelManager wheelManager = new WheelManager(this);
        switch (v.getId()) {
            case R.id.user_register2_birthday:
                // Hides the required-field warning while the user edits a field.
                showWarn(false);
                wheelManager.SetDateByWheel(getBirthday(), toastHandler);
                break;
            case R.id.user_register2_country:
            case R.id.user_register2_country_bg:
                LogUtils.i("User_Register2", "user_register2_country_bg");
                // Passes the current label so the dialog can preselect it.
                SetNation(this, getCountry(), toastHandler);
                break;
            case R.id.user_register2_height:
                showWarn(false);
                // The height TextView is passed along with the bean, so the picker is given both
                // the field and the bean to update.
                wheelManager.SetHeightyWheel(userDefaultBean, getHeight(), height, toastHandler);
                break;
            case R.id.user_register2_weight:
                showWarn(false);
                wheelManager.SetWeightByWheel(userDefaultBean, getWeight(), weight, toastHandler);
                break;
            case R.id.user_register2_next_btn:
                NextClick();
                break;

            default:
                break;
        }

    }

    /**
     * Sends the bean back to User_Register1 so the values entered so far go with it;
     * fromwhichactivity 3 marks this screen as the sender.
     */
    private void backAction() {
        Bundle bundle = new Bundle();
        userDefaultBean.setFromwhichactivity(3);
        LogUtils.i(TAG, userDefaultBean.toString());
        bundle.putSerializable("userDefaultBean", userDefaultBean);
        gotoActivity(User_Register1.class, true, bundle);
    }

    /**
     * 注册界面点击下一步
     */
    public void NextClick() {

        userCountryCode = Constants.USER_COUNTRY_CODE;

        LogUtils.i(TAG, "注册中的国家代码：" + userCountryCode);
        String ctry = getCountry();
        NationUtil nationUtil = new NationUtil();
        if (StringUtils.isEmpty(getHeight(), getWeight(), getBirthday())) {
            showWarn(true);
        } else {
            if (nationUtil.getCountryNameList().contains(ctry)) {
                Bundle bundle = new Bundle();
                // The code can still be empty, for example if the country dialog was never opened,
                // so the locale's country is used.
                if (StringUtils.isEmpty(userCountryCode)) {
                    userCountryCode = AdaptationUtils.getLocale().getCountry();
                }
                userDefaultBean.setFromwhichactivity(3);
                userDefaultBean.setNation(userCountryCode);
                userDefaultBean.setLanguage(AdaptationUtils.getLocale().getLanguage());
                userDefaultBean.setBirthday(dateStr);
                userDefaultBean.setHeight(getHeight().split(" ")[0]);
                userDefaultBean.setWeight(getWeight().split(" ")[0]);
                bundle.putSerializable("userDefaultBean", userDefaultBean);
                LogUtils.i(TAG, "userDefaultBean：" + userDefaultBean.toString());
                gotoActivity(User_Register3.class, true, bundle);
            } else {
                showWarn(true);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After backAction, the call still falls through to super, so the default back handling
        // also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backAction();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showUserHeadPhoto(String url) {
        LogUtils.i(TAG, "图片地址:" + url);
        // url must be non-null; an empty string skips loading the image.
        if (!url.equals("")) ImageUtils.showUserImage(url, photo_img);
    }

    @Override
    public void setBirthday(String birthday) {
        this.birthday.setText(birthday);
    }

    @Override
    public void setHeight(String height) {
        this.height.setText(height);
    }

    @Override
    public void setWeight(String weight) {
        this.weight.setText(weight);
    }

    @Override
    public void setCountry(String country) {
        // Switches the label to the register text color once a real country is set.
        this.country.setTextColor(ContextCompat.getColor(this, R.color.register_text_color));
        this.country.setText(country);
    }

    @Override
    public String getHeight() {
        return StringUtils.getTextViewContent(height);
    }

    @Override
    public String getBirthday() {
        return StringUtils.getTextViewContent(birthday);
    }

    @Override
    public String getCountry() {
        return StringUtils.getTextViewContent(country);
    }

    @Override
    public String getWeight() {
        return StringUtils.getTextViewContent(weight);
    }

    @Override
    public void setName(String name) {
        this.name.setText(name);
    }

    @Override
    public void checkoutNextButton() {
        // Applies the grey default style while StringUtils.isEmpty reports the four fields empty,
        // and the blue style otherwise.
        if (StringUtils.isEmpty(getHeight(), getWeight(), getBirthday(), getCountry())) {
            setNextButton(true);
        } else {
            setNextButton(false);
        }
    }

    @Override
    public void setNextButton(boolean isDefault) {
        if (isDefault) {
            next_btn.setBackgroundResource(R.drawable.user_login_button_style);
            // Opaque grey text for the default style.
            next_btn.setTextColor(0xFF989898);
        } else {
            next_btn.setBackgroundResource(R.drawable.user_login_button_style_blue);
            next_btn.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void showWarn(boolean isShow) {
        // VISIBLE and GONE, rather than INVISIBLE, so the hidden warning takes up no layout space.
        if (isShow) {
            warn.setVisibility(View.VISIBLE);
        } else {
            warn.setVisibility(View.GONE);
        }
    }

    @Override
    public void changeCountryBackground(int res) {
        ivCountry.setBackgroundResource(res);
    }

    @Override
    public void setDateStr(long dateStr) {
        // Lets the presenter supply the birthday value that NextClick later writes to the bean.
        this.dateStr = dateStr;
    }
}
