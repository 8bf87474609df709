/*
 * Presenter for the second registration screen: it reads a user bean from the launching Intent,
 * copies the bean's nation into the shared country code, and fills the view with the name, photo
 * and, for one entry code, the whole profile. initialisation first seeds that country code from
 * the device locale, and getValueForIntent overwrites it when the Intent carries a bean.
 */
package com.ellelor.login.userregister;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ellelor.baseclass.Constants;
import com.ellelor.baseclass.Mvp.BaseMvpPresenter;
import com.ellelor.log.LogUtils;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.NationUtil;
import com.ellelor.utils.TimeUtil;

import prireVel.V2.R;

public class RegisterPresenter2 extends BaseMvpPresenter<User_Register2> {
    private final static String TAG = "RegisterPresenter2";
    Activity activity;
    private int fromWhichActivity = 0;
    public RegisterPresenter2(Context context) {
        super(context);
        // The context must be an Activity, because getValueForIntent reads this activity's
        // launching Intent.
        activity = (Activity) context;
    }

    @Override
    public void initialisation() {
        Constants.USER_COUNTRY_CODE = AdaptationUtils.getLocale().getCountry();
        // The Arabic ("ar") and Persian ("fa") languages get a different background for the
        // country field.
        if (AdaptationUtils.getLocale().getLanguage().equals("ar") ||
                AdaptationUtils.getLocale().getLanguage().equals("fa")) {
            getView().changeCountryBackground(R.drawable.user_register_name_bg);
        }
    }

    public UserDefaultBean getValueForIntent() {
        UserDefaultBean resps = new UserDefaultBean();
        Intent intent = activity.getIntent();
        UserDefaultBean userDefaultBean = (UserDefaultBean) intent.getSerializableExtra("userDefaultBean");
        if(userDefaultBean != null){
            Constants.USER_COUNTRY_CODE = userDefaultBean.getNation();
            resps = userDefaultBean;
        }
        // Only for entry code 2 are the id and password read from separate extras. Each is read
        // only when present, so a missing extra keeps the bean's value.
        if(resps.getFromwhichactivity() == 2){
            if(intent.getStringExtra("iHealthID") != null){
                resps.setIhealthId(intent.getStringExtra("iHealthID"));
            }
            if(intent.getStringExtra("Password") != null){
                resps.setPassword(intent.getStringExtra("Password"));
            }
        }
        LogUtils.i(TAG, resps.toString());
        setValue(resps);
        return resps;
    }

    private void setValue(UserDefaultBean userDetail) {
        NationUtil currentNation = new NationUtil();
        getView().setName(userDetail.getFirstname() + " " + userDetail.getLastname());
        getView().showUserHeadPhoto(userDetail.getPhoto());
        // Only entry code 4 also shows birthday, height, weight and country; other codes show just
        // the name and photo.
        if (userDetail.getFromwhichactivity() == 4) {
            String birthday = TimeUtil.setShowDefStyle(userDetail.getBirthday());
            getView().setBirthday(birthday);
            getView().setHeight(userDetail.getHeight() + " " + userDetail.getHeight_unit());
            getView().setWeight(userDetail.getWeight() + " " + userDetail.getWeight_unit());
            getView().setCountry(currentNation.getDisplayCountry(userDetail.getNation()));
            // The raw birthday value goes to the view as well as the formatted text shown above.
            getView().setDateStr(userDetail.getBirthday());
        }
        // Runs after every field is filled, so the view can re-check the next button against the
        // final values.
        getView().checkoutNextButton();
    }

    @Override
    public void closePresenter(Boolean closeActivity) {

    }
}
