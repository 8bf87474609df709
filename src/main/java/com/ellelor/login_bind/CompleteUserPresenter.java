/*
 * Drives the profile-completion screen for the CompleteUserInfo view. getVal reads the intent
 * extras, clears the view fields and loads the stored unit, user and nation inside an
 * AsyncTransaction; it then posts message 5004, and the handler copies those values into the view
 * and into userDefaultTemp. checkContent checks the required fields and enables or disables the
 * button. Done reads the view back into userDefaultTemp, converts it to UserNetData and starts one
 * of the two completion tasks. getVal must run before Done, because it creates userDefaultTemp,
 * and the handler fields are set by the transaction before they are read.
 */
package com.ellelor.login_bind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ellelor.baseclass.Constants;
import com.ellelor.baseclass.Mvp.BaseMvpPresenter;
import com.ellelor.cloud.dao.UserNetData;
import com.ellelor.db.ormlite.AsyncTransaction;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.db.ormlite.ormbean.TBUnit;
import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.log.LogUtils;
import com.ellelor.login.UserCoverData;
import com.ellelor.login.userregister.UserDefaultBean;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.CheckDao;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.NationUtil;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.TimeUtil;

import java.math.BigDecimal;
import java.util.List;

public class CompleteUserPresenter extends BaseMvpPresenter<CompleteUserInfo>{

    private static final String TAG = "CompleteUserPresenter";
    NationUtil nationUtil;
    Activity activity;
    /**
     * Read from the intent extras "confirm_country" (default 0) and "confirm_usertranfer" (default
     * 1); the first is passed on to the completion task.
     */
    int confirmcountry, confirm_usertranfer;
    String userNation;
    TBUnit tbUnit;
    TBUserInfo tbUserInfo;
    /**
     * Filled from the stored user by the handler and then overwritten field by field in Done, so
     * values the screen does not edit keep their stored ones.
     */
    UserDefaultBean userDefaultTemp;


    public CompleteUserPresenter(Context context) {
        super(context);
        // The context must be an Activity; getVal reads its intent, and Done passes it to the
        // tasks.
        activity  = (Activity)context;
    }

    @Override
    public void initialisation() {

    }

    @Override
    public void closePresenter(Boolean isCloseByHost) {

    }

    public void getVal(){
        userDefaultTemp = new UserDefaultBean();
        Intent intent = activity.getIntent();
        confirmcountry = intent.getIntExtra("confirm_country", 0);
        confirm_usertranfer = intent.getIntExtra("confirm_usertranfer", 1);
        nationUtil = new NationUtil();

        // Blank placeholders shown until the handler fills in the stored values.
        getView().setCountry(" ");
        getView().setBirthday(" ");
        getView().setHeight(" ");
        getView().setWeight(" ");
        getView().arrayStatus(false);

        // transaction performs the database reads, and runnable posts 5004 so that the view is
        // updated from the handler's thread.
        AsyncTransaction.getDefault().callTransaction(new AsyncTransaction.MulitActionCallback() {

            @Override
            public boolean transaction() {
                List<TBUnit> units = UserDataUtils.getDefault().getUnitInfos(AppsDeviceParameters.CurrentUser_Name);
                List<TBUserInfo> users = UserDataUtils.getDefault().getUserInfos(AppsDeviceParameters.CurrentUser_Name);
                userNation = new CheckDao().getUserNation();

                // Only the first row is used, and a null first row becomes an empty object; an
                // empty list leaves the field unset, and a missing user makes the handler return
                // early.
                if (ListUtils.isAvailableList(units)) {
                    if (units.get(0) != null) {
                        tbUnit = units.get(0);
                    } else {
                        tbUnit = new TBUnit();
                    }
                }
                if (ListUtils.isAvailableList(users)) {
                    if (users.get(0) != null) {
                        tbUserInfo = users.get(0);
                    } else {
                        tbUserInfo = new TBUserInfo();
                    }
                }
                return false;
            }

            @Override
            public boolean runnable() {
                handler.obtainMessage(5004).sendToTarget();
                return false;
            }
        });
        // With the default of 1, focus is requested unless the extra is explicitly 0 or negative.
        if (confirm_usertranfer > 0) {
            getView().setSelectCountryFocus(true);
        }
    }

    /**
     * flag is true only when all five text fields are non-empty; gender is not checked.
     */
    public boolean checkContent(){
        String country = getView().getCountry();
        String birthday = getView().getBirthday();
        String height = getView().getHeight();
        String weight = getView().getWeight();
        String nickname = getView().getNickName();
        Boolean flag = true;
        if (StringUtils.isEmpty(nickname) || StringUtils.isEmpty(country)
                || StringUtils.isEmpty(birthday) || StringUtils.isEmpty(height)
                || StringUtils.isEmpty(weight)) {
            flag = false;
        }

        // Reports complete-info as false when a nickname exists and as true when it is empty,
        // whatever the other fields hold.
        if (!StringUtils.isEmpty(nickname)) {
            getView().isCompleteUserInfo(false);
        } else {
            getView().isCompleteUserInfo(true);
        }
        LogUtils.i("country:" + country);
        LogUtils.i("bir:" + birthday);
        LogUtils.i("hei:" + height);
        LogUtils.i("wei:" + weight);
        LogUtils.i("nickname:"+nickname);
        LogUtils.i("sex:2131297859");
        LogUtils.i("flag:"+flag);

        getView().changeButton(flag);
        return flag;
    }

    public void Done(){
        LogUtils.i(TAG,"userDefaultTemp DONE:" +userDefaultTemp.toString());
        // Height and weight must read "<value> <unit>": "170 cm" gives height "170" and unit "cm".
        // Text without a space fails at index 1.
        userDefaultTemp.setBirthday(TimeUtil.StringDef2TS(getView().getBirthday(), true));
        userDefaultTemp.setHeight(getView().getHeight().split(" ")[0]);
        userDefaultTemp.setWeight(getView().getWeight().split(" ")[0]);
        userDefaultTemp.setHeight_unit(getView().getHeight().split(" ")[1]);
        userDefaultTemp.setWeight_unit(getView().getWeight().split(" ")[1]);
        userDefaultTemp.setNickName(getView().getNickName());
        userDefaultTemp.setNation(getView().getCountryCode());
        userDefaultTemp.setSexIndex(getView().getGender());

        userDefaultTemp.setLanguage(AdaptationUtils.getLocale().getLanguage());
        userDefaultTemp.setPhoto(getView().getHeadImage());
        // The head image name is split at its first dot, so "12345.png" gives the timestamp
        // "12345".
        userDefaultTemp.setPhothTs(getView().getHeadImage().split("\\.")[0]);
        // Sets the global country code before the task starts; CompleteUserInfoAsync logs this
        // value.
        Constants.USER_COUNTRY_CODE = getView().getCountryCode();
        LogUtils.i(TAG,"userDefaultTemp DONE:" +userDefaultTemp.toString());
        UserNetData usernetdata = new UserCoverData().coverUserInfo(userDefaultTemp);
        LogUtils.i(TAG,"usernetdata DONE:" +usernetdata.toString());
        // The choice depends only on a substring of the current user name.
        if (AppsDeviceParameters.CurrentUser_Name.contains("weixin")) {
            CompleteUserInfoOldThirdAsync Task = new CompleteUserInfoOldThirdAsync(activity, usernetdata, confirmcountry);
            // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks rather than queued
            // on the serial default executor.
            Task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            CompleteUserInfoAsync Task = new CompleteUserInfoAsync(activity, usernetdata, confirmcountry);
            Task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Handles only message 5004, which getVal's transaction posts once the stored data is loaded.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 5004) {
                String displayCountry = nationUtil.getDisplayCountry(userNation);
                // With no stored user, the blank placeholders from getVal stay in place and
                // userDefaultTemp is not filled.
                if (tbUserInfo == null) {
                    return;
                }

                // A birthday of 0 counts as unset and is shown blank.
                if (tbUserInfo.getBirthDay() != 0) {
                    String birth = TimeUtil.setShowDefStyle(tbUserInfo.getBirthDay());
                    LogUtils.i(TAG, "B:"+birth);
                    getView().setBirthday(birth);
                } else {
                    getView().setBirthday(" ");
                }
                LogUtils.i(TAG,"B:"+tbUserInfo.getBirthDay());
                // height
                if (tbUserInfo.getHeight() > 0) {
                    int userHeight = tbUserInfo.getHeight();
                    // The stored height is in centimetres. Height unit 0 shows it as is; any other
                    // unit, or no stored unit row, converts it to feet.
                    if (tbUnit != null && tbUnit.getHeightUnit() == 0) {
                        getView().setHeight(tbUserInfo.getHeight() + " cm");
                    } else {
                        // The centimetre value is passed as a string, so 170 becomes "170".
                        int userHeightFeet = tbUserInfo.getHeight();
                        String x = Method.getHeightFromCmToFeet(userHeightFeet
                                + "");
                        getView().setHeight(x+" feet");
                    }
                } else {
                    getView().setHeight(" ");
                }
                // weight
                if (tbUserInfo.getWeight() > 0) {
                    // Rounded to one decimal place, half up: 65.25 becomes "65.3 kg". Weight is
                    // always shown in kg, and a value of 0 or less keeps the blank placeholder.
                    BigDecimal weight = new BigDecimal(tbUserInfo.getWeight());
                    BigDecimal roundedWeight = weight.setScale(1, BigDecimal.ROUND_HALF_UP);
                    float num = roundedWeight.floatValue();
                    String str = num + " kg";
                    getView().setWeight(str);
                }
                // Copies the stored user into the bean, so Done sends back fields that this screen
                // does not edit.
                userDefaultTemp.setUserInfoCover(tbUserInfo);
                LogUtils.i(TAG,"userDefaultTemp:"+userDefaultTemp.toString());

                // arrayStatus gets false when the stored nation resolves to a display name and
                // true otherwise.
                if (StringUtils.isAvailable(displayCountry)) {
                    getView().arrayStatus(false);
                } else {
                    getView().arrayStatus(true);
                }
                getView().setHeadImage(tbUserInfo.getLogo());
                getView().setCountry(displayCountry);
                // Gender and nickname come from the bean after setUserInfoCover, not directly from
                // tbUserInfo.
                getView().showGender(userDefaultTemp.getSexIndex());
                getView().setNickName(userDefaultTemp.getNickName());
            }

        }
    };


}
