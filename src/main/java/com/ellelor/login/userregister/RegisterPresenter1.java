/*
 * A presenter for the first registration screen. It swaps the name hints when
 * AdaptationUtils.equal2C("zh") is true, restores values passed in through the launching intent,
 * and checks the entered name before moving on. The context must be an Activity, because the
 * constructor casts it and getValueForIntent reads that activity's intent.
 */
package com.ellelor.login.userregister;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ellelor.baseclass.Mvp.BaseMvpPresenter;
import com.ellelor.log.LogUtils;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

public class RegisterPresenter1 extends BaseMvpPresenter<User_Register1> {
    private static final String TAG = "RegisterPresenter1";
    Activity activity;

    public RegisterPresenter1(Context context) {
        super(context);
        // A context that is not an Activity makes this cast throw ClassCastException.
        activity = (Activity) context;
    }

    private int fromWhichActivity = 0;

    @Override
    public void closePresenter(Boolean aBoolean) {

    }

    @Override
    public void initialisation() {
        if (AdaptationUtils.equal2C("zh")) {
            // The first field gets the last-name hint and the second field gets the first-name
            // hint.
            getView().setHintFirstName(UIUtils.getString(R.string.user_register1_last_name));
            getView().setHintLastName(UIUtils.getString(R.string.user_register1_first_name));
        }

    }

    public UserDefaultBean getValueForIntent() {
        UserDefaultBean userDefaultBean = new UserDefaultBean();
        /**获取保存的数据*/
        Intent intent = activity.getIntent();
        // If the "userDefaultBean" extra is missing, the fresh empty bean created above is
        // returned instead.
        UserDefaultBean tempUserDefaultBean = (UserDefaultBean) intent.getSerializableExtra("userDefaultBean");
        if (tempUserDefaultBean != null) {
            userDefaultBean = tempUserDefaultBean;
        }
        LogUtils.i(TAG, "" + userDefaultBean.toString());
        // The view is filled only when fromwhichactivity is 3. Otherwise the bean is returned
        // without touching the view.
        if (userDefaultBean.getFromwhichactivity() == 3) {
            setValue(userDefaultBean);
        }
        return userDefaultBean;
    }

    /**
     * 显示获取到的值*/
    public void setValue(UserDefaultBean userDefaultBean){
        getView().setEtFirstName(userDefaultBean.getFirstname());
        getView().setEtLastName(userDefaultBean.getLastname());
        // Called after both texts are set, so it acts on the restored values.
        getView().setSelectionEnd();
        getView().showUserHeadPhoto(userDefaultBean.getPhoto());
        getView().showSex(userDefaultBean.getSexIndex());
    }
    /**
     * 判断姓名是否合法
     */
    public boolean chechNickName() {
        String firstName = getView().getEtFirstName();
        String lastName = getView().getEtLastName();
        boolean isCanNext = false;
        // The names are joined with a space, so for example "Ann" and "" give "Ann " (length 4).
        // Lengths over 32 fail: a 20-character first name plus a 12-character last name gives 33.
        String userName = firstName + " " + lastName;
        // When both parts are empty, the general warning is shown instead of the name-length
        // error.
        if (StringUtils.isEmpty(firstName) && StringUtils.isEmpty(lastName)) {
            /**能否跳转下一步*/
            isCanNext = false;
            getView().showWarn(true);
        } else if (userName.length() == 0 || userName.length() > 32) {
            /**能否跳转下一步*/
            isCanNext = false;
            getView().showNickNameError();
        } else {
            isCanNext = true;
        }
        return isCanNext;
    }
}
