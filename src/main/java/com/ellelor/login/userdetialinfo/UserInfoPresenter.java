/*
 * Drives the user-profile screen: setValue loads the saved unit and profile, reads the user's
 * database rows in a transaction and posts initInfos to the UI thread, which fills the view and
 * userDefaultBean. saveDbAndUplod merges the view's edits into that bean, converts it to network
 * data, saves profile and units to the database and uploads them. logout disconnects devices,
 * signs the user out on a pool thread and moves the SHealth link if needed. Once makeUserOffline
 * returns 0, it clears the global login state on the main thread. Saving relies on initInfos
 * having run, since the username and password come from the bean.
 */
package com.ellelor.login.userdetialinfo;

import android.app.Activity;
import android.content.Context;

import com.ellelor.background.timer.LoopControl;
import com.ellelor.baseclass.Constants;
import com.ellelor.baseclass.Mvp.BaseMvpPresenter;
import com.ellelor.cloud.dao.UserNetData;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.cloud.tools.eu.BackgroundCheckTimer;
import com.ellelor.cloud.tools.eu.MethodGetOTPand03Cert;
import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.ConnectManagerUtils;
import com.ellelor.db.ormlite.AsyncTransaction;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.db.ormlite.ormbean.TBUnit;
import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.log.LogUtils;
import com.ellelor.login.UserCoverData;
import com.ellelor.login.userregister.UserDefaultBean;
import com.ellelor.login_async.LoginUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.main.controller.UserController;
import com.ellelor.push.connect.SocketUtils;
import com.ellelor.test.hs.em.HsUnit;
import com.ellelor.test.hs.utils.HsTools;
import com.ellelor.test.po.controller.PoCommonController;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.NationUtil;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.ThreadManager;
import com.ellelor.utils.TimeUtil;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

import java.util.List;
import java.util.Locale;

public class UserInfoPresenter extends BaseMvpPresenter<User_Userinfo> {

    private static final String TAG = UserInfoPresenter.class.getSimpleName();
    Activity activity;
    UserController userController;
    /**
     * Accumulates the profile across calls: initInfos seeds identity, password, birthday and
     * measurements, and saveDbAndUplod overlays the edited values before conversion.
     */
    UserDefaultBean userDefaultBean;

    NationUtil nationUtil;
    /**
     * Working unit settings and profile: set by setValue, replaced by database rows in initInfos
     * when present, and written back by saveDbAndUplod.
     */
    TBUnit tbUnit ;
    List<TBUnit> unitInfos;
    List<TBUserInfo> userInfos;
    TBUserInfo tbUserInfo;

    private UserNetData usernetdata;
    private CommCloudUserV5 commclouduser;


    /**
     * The context must be an Activity, or the cast throws ClassCastException; the activity is
     * reused for the controller and the logout helpers.
     */
    public UserInfoPresenter(Context context) {
        super(context);
        activity = (Activity) context;
        userController = new UserController(activity);
        userDefaultBean =new UserDefaultBean();
        nationUtil = new NationUtil();
    }

    @Override
    public void initialisation() {

    }

    @Override
    public void closePresenter(Boolean force) {

    }

    public void setValue() {
        // Preference copies are loaded first, so tbUnit and tbUserInfo are non-null for
        // saveDbAndUplod even when the database returns no rows; initInfos replaces them only when
        // rows exist.
        tbUnit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit();
        tbUserInfo = AppsDeviceParameters.currentUserBean.getCurrentUserInfo();
        LogUtils.i(TAG,"usernetdata 1: " +tbUserInfo.toString());

        // The database read runs inside AsyncTransaction, and view work is posted back with
        // runOnUiThread because Android views may only be touched on the UI thread.
        AsyncTransaction.getDefault().callInTransaction(new AsyncTransaction.DatabaseOperation() {
            @Override
            public boolean execute() {
                userInfos = UserDataUtils.getDefault().getUserInfos(AppsDeviceParameters.CurrentUser_Name);
                LogUtils.i(TAG,"usernetdata 2: " +userInfos.toString());

                getView().runOnUiThread(()->{
                    initInfos();
                });

                return false;
            }
        });

    }

    private void initInfos() {

        // A first unit row, when present, replaces the preference copy; the height and weight
        // units below are read from tbUnit.
        if (ListUtils.isAvailableList(unitInfos)) {
            tbUnit = unitInfos.get(0);
        }

        // With no rows, the view and userDefaultBean are left untouched, which also leaves
        // saveDbAndUplod without the username and password it needs.
        if (ListUtils.isAvailableList(userInfos)) {
            tbUserInfo = userInfos.get(0);//当前登陆的那个
               //取出当前登陆用户的信息设置到view 上
            LogUtils.i(TAG,"usernetdata: " +tbUserInfo.toString());
            userDefaultBean.setIhealthId(tbUserInfo.getUserName());
            userDefaultBean.setPassword(tbUserInfo.getPassWord());
            userDefaultBean.setUserId(tbUserInfo.getUserId());

            userDefaultBean.setLanguage(tbUserInfo.getLanguage());
            userDefaultBean.setBirthday(tbUserInfo.getBirthDay());
            userDefaultBean.setHeight(tbUserInfo.getHeight()+"");
            userDefaultBean.setHeight_unit(tbUnit.getHeightUnit());
            userDefaultBean.setWeight(tbUserInfo.getWeight()+"");
            userDefaultBean.setWeight_unit(tbUnit.getWeightUnit());


            //头像
            getView().showUserHeadPhoto(tbUserInfo.getLogo());
            //显示昵称
            getView().setNickName(tbUserInfo.getName());
            String   userName =tbUserInfo.getUserName();

            LogUtils.i(TAG," userInfos size1 :" +userName);
           // Looks for a stored alternative display name in the preference group USERNAME_TEMP
           // plus the lowercased user name, keyed by the user name, and a non-empty result
           // replaces the shown name. The user name must not be null here, since toLowerCase is
           // called on it.
           String  usernameTemp =  PreferencesUtils.getInstance().getPreferenceString(Constants.USERNAME_TEMP+userName.toLowerCase(),userName);
            LogUtils.i(TAG," userInfos size2 :" +usernameTemp);
            if (StringUtils.isAvailable(usernameTemp)){
                userName =usernameTemp;
            }
            LogUtils.i(TAG," userInfos size3 :" +userName);
            getView().setUserName(userName);

            //性别
            getView().showSex(tbUserInfo.getGender());
            //生日
            if (StringUtils.isAvailable(tbUserInfo.getBirthDay() + "")) {
                LogUtils.i(TAG,"数据库中保存到生日 long："+tbUserInfo.getBirthDay());
                // The stored birthday is formatted by TimeUtil.setShowDefStyle, and saveDbAndUplod
                // parses the view's text back with StringDef2TS, so the two formats must match.
                String  birthday  =TimeUtil.setShowDefStyle(tbUserInfo.getBirthDay());
                LogUtils.i(TAG,"数据库中保存到生日 long："+birthday);
                getView().setBirthday(birthday);
            }
            //身高
            if (StringUtils.isAvailable(tbUserInfo.getHeight() + "")) {
                String height;
                // Unit 0 shows the centimetre value as is, so a height of 170 gives "170 cm"; any
                // other unit value converts the centimetres to feet.
                if (tbUnit.getHeightUnit() == 0) {
                    height = tbUserInfo.getHeight() + " cm";
                } else {
                    height = Method.getHeightFromCmToFeet(tbUserInfo.getHeight() + "") + " feet";
                }
                getView().setHeight(height);
            }

                // 国家
                String nation = tbUserInfo.getUserNationChoose();
                LogUtils.i("nation:" + nation);
                // An empty stored country falls back to the device locale's country code, and
                // either way the code used ends up in the global Constants.USER_COUNTRY_CODE.
                if (StringUtils.isEmpty(nation)) {
                    nation = Locale.getDefault().getCountry();
                    String country = nationUtil.getDisplayCountry(nation);
                    getView().setNation(country);
                    LogUtils.i("nationnull:" + nationUtil.getDisplayCountry(country));
                } else {
                    getView().setNation(nationUtil.getDisplayCountry(nation));
                    LogUtils.i("nation2:" + nationUtil.getDisplayCountry(nation));
                }
                Constants.USER_COUNTRY_CODE = nation;

            //体重
            if (StringUtils.isAvailable("" + tbUserInfo.getWeight())) {
                // Weight is kept in kilograms and converted to the user's unit chosen from tbUnit,
                // so the view gets the value, a space and the unit name.
                HsUnit currentUserWeightUnit = userController.getCurrentUserWeightUnit(tbUnit.getWeightUnit());
                LogUtils.i("usernetdata tbUnit.getWeightUnit()："+tbUnit.getWeightUnit());
                LogUtils.i("usernetdata currentUserWeightUnit："+currentUserWeightUnit);


                String hsUnitName = currentUserWeightUnit.getName();
                String weight = HsTools.convertKgWeightToUserByUnit(tbUserInfo.getWeight() + "",currentUserWeightUnit);
                LogUtils.i("usernetdata weight："+weight+" hsUnitName :"+hsUnitName );
                getView().setWeight(weight + " " + hsUnitName);
            }

            //是否为运动员
            if (tbUserInfo.isSporter == 1) {
                // Only the values 1 and 2 change the view; any other value leaves the athlete
                // setting as it was.
                getView(). setSporter(true);
            } else if (tbUserInfo.isSporter == 2) {
                getView(). setSporter(false);
            }


            //日常活动
            if (tbUserInfo.getActivityLevel() == 2) {
                // Levels 2 and 3 keep their value and any other value becomes 1. The level is
                // written and saved through currentUserBean's profile, which saveDbAndUplod later
                // reads for the action level.
                AppsDeviceParameters.currentUserBean.getCurrentUserInfo().setActivityLevel(2).save();
                getView().setActivityLevel(R.string.user_userinfo_daily_activity_active);

            } else if (tbUserInfo.getActivityLevel() == 3) {
                AppsDeviceParameters.currentUserBean.getCurrentUserInfo().setActivityLevel(3).save();
                getView(). setActivityLevel(R.string.user_userinfo_daily_activity_very_active);

            } else {
                AppsDeviceParameters.currentUserBean.getCurrentUserInfo().setActivityLevel(1).save();
                getView().setActivityLevel(R.string.user_userinfo_daily_activity_sedentary);

            }

            //分享邮箱
            if (StringUtils.isAvailable(tbUserInfo.getEmail())) {
                getView().setShareEmail(tbUserInfo.getEmail());
            }
            //记住密码
              if (tbUserInfo.isRememberPassword == 1) {

                  // Only the value 1 turns remember-password on and any other value turns it off;
                  // auto-login below follows the same rule.
                  getView().remember( true);

              } else {
                  getView().remember( false);
                }
              //自动登录
              if (tbUserInfo.getAntoLogin() == 1) {
                  getView().autologin( true);
              } else {
                  getView().autologin( false);

              }

            LogUtils.e(TAG, "c " + tbUserInfo.toString());
        }

    }

    /**
     * 是否显示已关联SHealth
     */
    public void showShealth() {
        // The icon shows only when the stored SHealth user is the current user and the global
        // sHealthFlag is set.
        String shealthname = PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_username");
        if (shealthname.equals(AppsDeviceParameters.CurrentUser_Name) && AppsDeviceParameters.sHealthFlag) {
            getView().showShealthIcon(true);
        } else {
            getView().showShealthIcon(false);
        }
    }


    public void saveDbAndUplod(UserDefaultBean bean) {
        System.currentTimeMillis();
        LogUtils.i(TAG,"saveDbAndUplod :" +bean.getWeight());
        // Username and password come from the bean filled in initInfos, not from the passed bean.
        final String username =userDefaultBean.getIhealthId();
        final String password =userDefaultBean.getPassword();
        LogUtils.i(TAG,"getView().getBirthday() :" +getView().getBirthday() );
        LogUtils.i(TAG,"TimeUtil.StringDef2TS(getView().getBirthday()) :" +TimeUtil.StringDef2TS(getView().getBirthday() ));
        // The birthday text from the view is parsed back into a timestamp, and the displayed
        // country name is mapped back to its code.
        userDefaultBean.setBirthday(TimeUtil.StringDef2TS(getView().getBirthday() ));
        userDefaultBean.setHeight( bean.getHeight() );
        userDefaultBean.setHeight_unit( bean.getHeight_unit());
        userDefaultBean.setNation(nationUtil.getDisplayCountryCode(getView().getNation()));
        userDefaultBean.setWeight(bean.getWeight());
        userDefaultBean.setWeight_unit(bean.getWeight_unit());
        userDefaultBean.setAthlete(bean.getAthlete());
        // The action level is taken from currentUserBean's profile, where initInfos stored the
        // normalized level, not from the passed bean.
        userDefaultBean.setActionLevel( AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getActivityLevel());
        userDefaultBean.setIsRemember(bean.getIsRemember());
        userDefaultBean.setAutlogin(bean.getAutlogin());
        userDefaultBean.setMail(getView().getMail());
        userDefaultBean.setNickName(getView().getNickName());
        userDefaultBean.setPhothTs(bean.getPhothTs());
        userDefaultBean.setPhoto(bean.getPhoto());
        userDefaultBean.setSexIndex(bean.getSexIndex());

        // UserController maps the chosen height and weight units to the stored unit codes, and
        // each unit gets a fresh timestamp.
        int heightUnit =userController.getCurrentUserHeightUnit(userDefaultBean.getHeight_unit());
        int weightUnit =userController.getCurrentUserWeightUnit(userDefaultBean.getWeight_unit());
        tbUnit.setHeightUnit(heightUnit);
        tbUnit.setHeightUnitTS(TimeUtil.getTS());
        tbUnit.setWeightUnit(weightUnit);
        tbUnit.setWeightUnitTS(TimeUtil.getTS());

        LogUtils.i(TAG,"userDefaultBean tostring："+ userDefaultBean.toString());
        // The converted network data is kept in a field so both callbacks below use the same
        // object.
        usernetdata = UserCoverData.getDefault().coverUserInfo(userDefaultBean);
        LogUtils.i(TAG,"usernetdata："+ usernetdata.toString());

             AsyncTransaction.getDefault().callTransaction(new AsyncTransaction.MulitActionCallback() {
                boolean userInfoSaved ,unitSaved;

                @Override
                public boolean transaction() {
                    // Saves the profile and the unit settings to the database. The cloud MAC comes
                    // from the working profile, and the two success flags are only logged.
                    userInfoSaved = UserDataUtils.getDefault().saveUserInfoToDB(username, password, usernetdata, tbUserInfo.getCloudUserMac());
                    unitSaved = UserDataUtils.getDefault().unitCreateOrUpdate(username,tbUnit);
                    LogUtils.i(TAG,"usernetdata b: "+userInfoSaved+" - b1: "+unitSaved );
                    return false;
                }

                @Override
                public boolean runnable() {
                    commclouduser = new CommCloudUserV5(UIUtils.getContext());
                    // Upload failures are caught and printed and the result is only logged, so the
                    // view is never told whether the upload worked.
                    try {
                        int result = commclouduser.uploadUserInfo(username, SpCloudUtil.getAccessToken(username), usernetdata);
                        LogUtils.i(TAG,"usernetdata 上云返回值：" +result);
                        LogUtils.i(TAG,"usernetdata 上云返回值 usernetdata: " +usernetdata.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });

        LogUtils.i(TAG,"执行到最后了");


    }

    public void logout() {
        // Closes the popup and shows loading before any work starts.
        getView().closePop();
        getView().setLoading(true);
        // The SHealth user is read now so it can be compared after the local logout.
        final String shealthname = PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_username");
        // Device connections and the connection ignore and failure lists are cleared on the
        // calling thread before the background work starts.
        ConnectManager.getDefault().disconnectAction();
        ConnectManagerUtils.getDefault().clearSpDeviceIngore();
        ConnectManagerUtils.getDefault().clearFailConnectDevice();
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                UserDataUtils.getDefault().logOutCurrentUser(AppsDeviceParameters.CurrentUser_Name);
                // When the SHealth link belonged to this user, it moves to the first user
                // getUserAll returns. The user name is used for both name and nickname, and the
                // change time is recorded in milliseconds.
                if (shealthname.equals(AppsDeviceParameters.CurrentUser_Name)) {
                    List<TBUserInfo> user_all = UserDataUtils.getDefault().getUserAll();
                    if (ListUtils.isAvailableList(user_all)) {
                        String username = user_all.get(0).getUserName();
                        String nickname = user_all.get(0).getUserName();
                        PreferencesUtils.getInstance().savePreferenceString(Constants.ISLOGIN, "shealth_username", username);
                        PreferencesUtils.getInstance().savePreferenceString(Constants.ISLOGIN, "shealth_nickname", nickname);
                        PreferencesUtils.getInstance().savePreferenceString(Constants.ISLOGIN, "shealth_change_time", System.currentTimeMillis() + "");
                    } else {
                        LogUtils.i("不大于0:");
                    }

                } else {
                    LogUtils.i("不相等:");

                }
                // Only a result of 0 resets the global login state; any other value shows the
                // logout error dialog and leaves those fields as they were.
                int result = MethodGetOTPand03Cert.makeUserOffline(AppsDeviceParameters.CurrentUser_Name);
                if (result == 0) {
                    // Clears the database, stops the timers and the PO upload flag, and blanks the
                    // global user name, password, id and MAC and the saved current user name. Then
                    // it logs out of the socket, closes menus and navigates away.
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            (new LoginUtils(activity)).emptyDatabase();
                            LoopControl.getInstance().cancelTimerLoop();
                            BackgroundCheckTimer.getInstance().stopTimer();
                            new PoCommonController(activity).setHasPoDataNeedUploadFlag(false);
                            AppsDeviceParameters.CurrentUser_Name = "";
                            AppsDeviceParameters.CurrentUser_Pwd = "";
                            AppsDeviceParameters.userID = 0;
                            AppsDeviceParameters.cloudUserAmMac = "";
                            PreferencesUtils.getInstance().savePreferenceString(Constants.ISLOGIN, Constants.CURRENT_USERNAME, "");
                            PreferencesUtils.getInstance().savePreferenceBoolean("third_mix_together" + AppsDeviceParameters.CurrentUser_Name, true);
                            SocketUtils.getInstance().logout();
                            ExitApplication.getInstance().exit_menu();
                            getView().toActivity(null);
                            getView().setLoading( false);
                        }
                    });
                } else {
                    getView().showDailog(UIUtils.getString(R.string.user_login_out_error));

                }
            }
        });

    }

    public void deleteUser(){

    }
}
