/*
 * Drives the main screen: it wires device scanning, S Health, broadcast receivers, account checks,
 * update checks, multi-user switching and push messages to the hosting activity through
 * IMainActivity. init saves the current user, starts a scan for all device types, sets up S Health
 * and registers the receiver controller. checkAccountStation validates the stored credentials in
 * the background and, once code 1001 arrives, opens the push socket and starts timers and uploads.
 * Switching users goes through prepare2finishMainActivity or checkLoginStation, which stop
 * scanning and timers and wipe the global user fields in AppsDeviceParameters. Much state is
 * shared through static fields of AppsDeviceParameters and Constants, so call order matters.
 */
package com.ellelor.main.controller;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellelor.agreement.AgreementActivity;
import com.ellelor.background.timer.LoopControl;
import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.dao.BPM1.ShareDeviceModel;
import com.ellelor.cloud.dao.UserNetData;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.cloud.tools.UpDateFromLocal;
import com.ellelor.cloud.tools.UpDateOnGooglePlay;
import com.ellelor.cloud.tools.UserDataUpLoad;
import com.ellelor.cloud.tools.eu.BackgroundCheckTimer;
import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.modle.ConnectErrorId;
import com.ellelor.connect.modle.SdkConstants;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.log.LogUtils;
import com.ellelor.login.userregister.UserDefaultBean;
import com.ellelor.login_bind.CheckUsernameAndPasswordAsync;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.callback.IMainActivity;
import com.ellelor.main.callback.SocketCallBack;
import com.ellelor.main.model.LeftMenu;
import com.ellelor.main.model.StartActivitOfMain;
import com.ellelor.push.bean.MessageBody;
import com.ellelor.push.connect.SocketUtils;
import com.ellelor.shealth.GetShealthData;
import com.ellelor.shealth.ShealthHandler;
import com.ellelor.shealth.ShealthManager;
import com.ellelor.test.po.controller.PoCommonController;
import com.ellelor.timeline.ListHs.controller.HsOfflineDataListController;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.EmailUtils;
import com.ellelor.utils.LoginUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.ThreadManager;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.LeftMenuLayout;

import prireVel.V2.R;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Receives socket pushes through SocketCallBack and turns base-class events into IMainActivity
 * calls.
 */
public class MainActivityController extends MainEventBusController implements SocketCallBack {
    private static final String TAG = MainActivityController.class.getSimpleName();
    /**
     * Same object as the constructor's context, kept as an Activity for starting activities,
     * finishing and reading the launch intent.
     */
    Activity mActivity;
    private BluetoothAdapter mBtAdapter;
    private LoopControl mLoopControl;

    /**
     * Accounts shown in the multi-user popup; positions passed to changeUserAction and
     * checkLoginStation index into it, and getMulitUser replaces it.
     */
    public List<TBUserInfo> userinfo = new ArrayList<TBUserInfo>();
    /**
     * True while the multi-user popup is open; clickArror toggles it and the home-key handler
     * reads it.
     */
    public boolean popFlag = false;
    IMainActivity iMainActivity;
    private String shealth_ischoose;
    /**
     * Set from the launch intent's "shealth_check" extra and cleared after the S Health owner
     * dialog is shown once.
     */
    public boolean changeShealthUserFlag;

    /**
     * The context must be an Activity that implements IMainActivity, because both casts run
     * unchecked here.
     */
    public MainActivityController(Context mContext) {
        super(mContext);
        mLoopControl = LoopControl.getInstance();
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        mActivity = (Activity) mContext;
        iMainActivity = (IMainActivity) mContext;
    }

    @Override
    protected void init() {
        // The base init runs first; then the current user name is saved before the scan starts, so
        // scan handling sees the right account.
        super.init();

        LoginUtils.getDefault();
        LoginUtils.saveCurrentUser(AppsDeviceParameters.CurrentUser_Name);
        //调用ConnectManager类中的方法进行扫描
        ConnectManager.getDefault().connectScan(SdkConstants.allDeviceType);
        initSHealth();
        reciveLogic();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /*
    初始化shealth
     */
    public void initSHealth() {
        LogUtils.v(TAG, "initSHealth --->");
        // The handler is created here because onDestroy clears its pending messages and needs it
        // set.
        AppsDeviceParameters.shealthHandler = new ShealthHandler();
        ShealthManager.getDefault();
        GetShealthData.getIntance().getData();
    }

    /*
     * 断开shealth
     */
    public void disconnectShealth() {
        LogUtils.v(TAG, "disconnectShealth --->");
        ShealthManager.getDefault().disconnectService();
    }

    /**
     * 获取左侧菜单数据
     *
     * @return 请求左侧菜单
     */
    public ArrayList<LeftMenuLayout.Tab> getLeftMenuTabs() {
        // Wraps each LeftMenu entry in a Tab, keeping the order produced by getLeftMenuData.
        List<LeftMenu> leftMenuData = getLeftMenuData();
        ArrayList<LeftMenuLayout.Tab> tabs = new ArrayList<LeftMenuLayout.Tab>();
        for (LeftMenu leftMenu : leftMenuData) {
            LeftMenuLayout.Tab tab = new LeftMenuLayout.Tab(leftMenu);
            tabs.add(tab);
        }
        return tabs;
    }

    /**
     * Builds one entry per drawable in the resource array, pairing it with the string at the same
     * index, then drops entries by region.
     */
    private List<LeftMenu> getLeftMenuData() {
        List<LeftMenu> list = new ArrayList<LeftMenu>();
        TypedArray drawable = UIUtils.getIntegerArray(R.array.left_menu_drawable);
        String[] strings = UIUtils.getStringArray(R.array.left_menu_string);
        for (int i = 0; i < drawable.length(); i++) {
            LeftMenu left = new LeftMenu();
            left.setShowLine(false);
            // Separator lines are set by original index: entry 2 always, entry 7 always, and entry
            // 8 only when region 1 is not requested. In that case entry 7 is removed below, so the
            // line moves to entry 8, which now follows the removed slot.
            if (i == 2) {
                left.setShowLine(true);
            }
            if (!Method.isRequestRegion(1) && i == 8) {
                left.setShowLine(true);
            } else if (i == 7) {
                left.setShowLine(true);
            }
            // The index is stored as the fragment position before any removal, so positions stay
            // tied to the original array even when entries are dropped.
            left.setLeftMenuIcon(drawable.getResourceId(i, 0));
            left.setLeftMenuName(strings[i]);
            left.setLeftFragmentPositon(i);
            list.add(left);
        }
        // Removals run from the highest index down (10, then 7, then 6) so each remove still hits
        // the entry built at that loop index; removing 6 first would shift 7 and 10 down by one.
        if (!isShowZendesk()) {
            list.remove(10);
        }
        if (!Method.isRequestRegion(1)) {
            list.remove(7);
        }
        if (Method.isRegisterAreaUR()) {
            list.remove(6);
        }
        drawable.recycle();
        return list;
    }

    /**
     * The Zendesk entry is shown only when region 0 is not the requested region.
     */
    public boolean isShowZendesk() {
        return !Method.isRequestRegion(0);
    }

    public MainReceiverController mainReceiverController;

    private void reciveLogic() {
        // Anonymous subclass that routes Bluetooth-on and home-key broadcasts back to the
        // activity.
        mainReceiverController = new MainReceiverController(getContext()) {
            @Override
            public void blueToothOnAction() {
                // Acts only when the adapter really reports enabled: it closes the Bluetooth
                // prompt and then moves on to the location permission request.
                if (mBtAdapter.isEnabled()) {
                    iMainActivity.closeBlueToothDialog();
                    iMainActivity.showLocalPermission();
                }
            }

            @Override
            public void pressHomeAction() {
                // The popup is closed only if it is open.
                if (popFlag) {
                    iMainActivity.closePop();
                }
            }
        };
    }

    public LoopControl getmLoopControl() {
        return mLoopControl;
    }

    @Override
    public void onDestroy() {
        // Tears down S Health, the receivers and any running account check, then drops queued S
        // Health messages so none reach a finished activity.
        super.onDestroy();
        disconnectShealth();
        mainReceiverController.onDestroy();
        if (mCheckUsernameAndPasswordAsync != null) {
            // Cancelling with true allows the running background work to be interrupted.
            mCheckUsernameAndPasswordAsync.cancel(true);
        }
        AppsDeviceParameters.shealthHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void setLocationPermissionDialog(boolean isDismiss) {
        if (isDismiss) {
            iMainActivity.closeLocalePermissionDialog();
        }
    }

    @Override
    protected void changeUser() {
    }

    @Override
    protected void slidingMenuTouchStatus(int status) {
        // Forwards the sliding menu's touch status unchanged.
        iMainActivity.slidingMenuTouchStatus(status);
    }

    @Override
    protected void slidingMenuTouchAction(int whichMenu) {
        // 0 opens the left menu, 1 closes it, and any other value is ignored.
        if (whichMenu == 0) {
            iMainActivity.openLeftMenu();
        } else if (whichMenu == 1) {
            iMainActivity.closeLeftMenu();
        }
    }

    @Override
    protected void connectErrorId(ConnectErrorId errorId) {
        // Only error id 1 leads to the bind-Bluetooth dialog; all other ids are ignored here.
        if (errorId.getErrorId() == 1) {
            iMainActivity.bindBlueToothDialog();
        }
    }

    @Override
    public void changeFragment(int position) {
        iMainActivity.setLeftMenuChooseItem(position);
    }

    public boolean isPopFlag() {
        return popFlag;
    }

    public void setPopFlag(boolean popFlag) {
        this.popFlag = popFlag;
    }

    public int getDeviceNum() {
        // Reads the stored menu position from the "liftMenuPosition" preference, defaulting to 0
        // when none is saved.
        int devicenum = PreferencesUtils.getInstance().getPreferenceInt("liftMenuPosition", "position", 0);
        return devicenum;
    }

    public void getIntentParameters(Intent intent) {
        // A null intent falls back to the activity's launch intent; then the S Health flag,
        // register routing and cover view are handled in that order.
        if (intent == null) {
            intent = mActivity.getIntent();
        }
        initChangeShealthUserFlagByIntent(intent);
        changeCurrentActivityOfRegisterByIntent(intent);
        isShowCoverViewByIntent();
    }

    private void isShowCoverViewByIntent() {
        String showCover = "showCover";
        String showCover_value = PreferencesUtils.getInstance().getPreferenceString("first_" + showCover, "first_" + showCover);
        // Any stored value other than exactly "no" shows the cover view.
        if (!showCover_value.equals("no")) {
            iMainActivity.isShowCoverView(true);
        } else {
            iMainActivity.isShowCoverView(false);
        }
    }

    private void initChangeShealthUserFlagByIntent(Intent intent) {
        changeShealthUserFlag = intent.getBooleanExtra("shealth_check", false);
    }

    public void changeCurrentActivityOfRegisterByIntent(Intent intent) {
        // Without a "userDefaultBean" extra a fresh bean decides the route; flags other than the
        // two constants do nothing.
        UserDefaultBean defaultBean = new UserDefaultBean();
        Serializable serializableExtra = intent.getSerializableExtra("userDefaultBean");
        if (serializableExtra != null) defaultBean = (UserDefaultBean) serializableExtra;
        int registerflag = defaultBean.getRegisterflag();
        if (registerflag == Constants.JUMP_SELECT_NEWDEVICE_ACTIVITY) {
            iMainActivity.goToSelectNewDeviceActivity(registerflag);
        } else if (registerflag == Constants.JUMP_DEFAULT_ACTIVITY) {
            iMainActivity.setLeftMenuChooseItem(0);
        }
    }

    /**
     * Makes the socket get created and its listener registered only once per login; cleanSocket
     * resets it.
     */
    private boolean isFirst = true;

    private SocketUtils socketUtils;

    public void cleanSocket() {
        // Resetting isFirst lets the next successful account check (code 1001) build and register
        // a socket again.
        isFirst = true;
        SocketUtils.clear();
    }

    public void checkForUpdate() {
        // Country "CN" uses the local update checker and every other country uses the Google Play
        // one; in both, result 0 does nothing, 1 offers an update, 2 forces it, and other values
        // are ignored.
        if (Locale.getDefault().getCountry().equals("CN")) {//中国版
            new UpDateFromLocal((Activity) getContext()) {
                @Override
                protected void afterExecute(int num) {
                    if (num != 0) {
                        if (num == 1) {
                            iMainActivity.updateOfChina();
                        } else if (num == 2) {
                            iMainActivity.updateOfChinaImmediately();
                        }
                    }
                }
            }.execute();
        } else {//google play版
            new UpDateOnGooglePlay((Activity) getContext()) {

                @Override
                protected void afterExecute(int num) {
                    if (num != 0) {
                        if (num == 1) {
                            iMainActivity.updateOfGoogle();
                        } else if (num == 2) {
                            iMainActivity.updateOfGoogleImmediately();
                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * 请同意使用政策广播
     */
    public void checkIsUserAgreePolicy(int value) {
        // The initial 1 is overwritten by the stored status; status 1 skips the network check
        // entirely.
        int openstauts = 1;
        openstauts = SpCloudUtil.getIsUserUploadVerify(AppsDeviceParameters.CurrentUser_Name);
        if (1 == openstauts) return;
        new Thread(() -> {
            boolean returnMessage = new CommCloudUserV5(mActivity).checkIsUserAgreePolicy();
            LogUtils.e(TAG, "returnMessage" + returnMessage);
            if (returnMessage && mActivity != null) {
                // Compared after the network call so that a result arriving after a user switch is
                // dropped when value no longer matches the current user id.
                if (value != AppsDeviceParameters.CurrentUser_UserID) return;
                Intent intent = new Intent(mActivity, AgreementActivity.class);
                mActivity.startActivity(intent);
            }
        }).start();
    }

    /**
     * 上传用户同意开放数据
     *
     * @param flag
     */
    @Override
    protected void uploadUserAgreePolicy(final boolean flag) {
        // Uploads only when the user agreed; false does nothing.
        if (flag) {
            Thread thread = new Thread(() -> {
                CommCloudUserV5 comm = new CommCloudUserV5(mActivity);
                comm.uploadUserAgreePolicy();
            });
            thread.start();
        }
    }

    @Override
    protected void showMeasureAndSyncLayout(boolean show) {
        iMainActivity.showMeasureAndSyncLayout(show);
    }

    public void downloadHsOfflineData() {
        // Runs on the short-task pool so the cloud download stays off the calling thread.
        ThreadManager.getShortPool().execute(() -> {
            HsOfflineDataListController dataListController = new HsOfflineDataListController(getContext());
            dataListController.getOfflineDataFromCloud();
        });
    }

    /**
     * 校验帐号 返回结果 由CheckUsernameAndPasswordAsync 发出
     */
    public void checkAccountStation() {
        // An existing socket is reconnected first, even before the credential result is known.
        if (socketUtils != null) socketUtils.reconnect();
        Constants.NODIALOG = true;
        String username = AppsDeviceParameters.CurrentUser_Name;
        String password = AppsDeviceParameters.CurrentUser_Pwd;
        // Usernames containing "weixin" skip the credential check and go straight to the logged-in
        // setup.
        if (AppsDeviceParameters.CurrentUser_Name.contains("weixin")) {
            userIsExist();
        } else {
            mCheckUsernameAndPasswordAsync = new CheckUsernameAndPasswordAsync(getContext(), username, password
                    , (code, data) -> {
                // Codes 5 and 1000 log the user out: the user is removed, state is torn down, the
                // "-1" screen is opened and this activity finishes. Code 1001 continues the login,
                // 1004 and 1005 open country confirmation, and any other code does nothing.
                if (code == 5 || code == 1000) {
                    UserController.removeUser();
                    prepare2finishMainActivity();
                    iMainActivity.startActivity("-1", null);
                    mActivity.finish();
                } else if (code == 1001) {
                    if (isFirst) {
                        // On the first 1001 after isFirst is reset, the socket is fetched,
                        // reconnected and given this controller as listener, so newReceiveMessage
                        // can use socketUtils.
                        socketUtils = SocketUtils.getInstance();
                        socketUtils.reconnect();
                        socketUtils.initListener(this);
                        isFirst = false;
                    }
                    userIsExist();
                } else if (code == 1004 || code == 1005) {//引导前往选择国家区域
                    StartActivitOfMain params = new StartActivitOfMain();
                    // The user transfer value is passed on only when the result data is a
                    // UserNetData.
                    if (data instanceof UserNetData) {
                        params.setUserTranfer(((UserNetData) data).getUserTranfer());
                    }
                    iMainActivity.startActivity("confirm_country", params);
                }
            });
            // Runs on the shared thread pool, so it can run alongside other AsyncTasks instead of
            // waiting on the default serial executor.
            mCheckUsernameAndPasswordAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * 用户已存在
     * 执行已存在所有操作
     */
    private void userIsExist() {
        LogUtils.v("当前用户名字:" + AppsDeviceParameters.CurrentUser_Name);

        // Starts the timer loop, then the info and unit uploads and the offline data download,
        // each on its own pool thread.
        if (getmLoopControl() != null) {
            getmLoopControl().initLoopControl(getContext());
            getmLoopControl().startTimerLoop();
        }
        userInfoBufferUpload();
        userUnitBufferUpload();
        downloadHsOfflineData();
    }

    /**
     * 取消校验用户名密码异步任务
     */
    public void cancleCheckUsernameAndPasswordAsync() {
        if (mCheckUsernameAndPasswordAsync != null) {
            mCheckUsernameAndPasswordAsync.cancel(true);
        }
    }

    /**
     * Held so that onDestroy and cancleCheckUsernameAndPasswordAsync can cancel a check still in
     * progress.
     */
    private CheckUsernameAndPasswordAsync mCheckUsernameAndPasswordAsync;

    public void completeThird() {
        // The key is per third-party account and defaults to true, so the dialog shows once per
        // account and is then switched off by saving false.
        boolean result = PreferencesUtils.getInstance().getPreferenceBoolean("third_mix_together" + Constants.THIRD_ACCOUNT, true);
        if (!StringUtils.isEmpty(Constants.THIRD_ACCOUNT) && result) {
            iMainActivity.completeThirdDialog();
            PreferencesUtils.getInstance().savePreferenceBoolean("third_mix_together" + Constants.THIRD_ACCOUNT, false);
        }
        // Always cleared, so a later call without a new third-party login shows nothing.
        Constants.THIRD_ACCOUNT = "";
    }

    /**
     * 用户信息缓存时间到，上传
     */
    public void userInfoBufferUpload() {
        ThreadManager.getCachedThreadPool().execute(() -> {
            UserDataUpLoad uploadUtils = new UserDataUpLoad();
            uploadUtils.startUserInfoBackgroundLooper();

        });
    }

    /**
     * 血压单位更改缓存时间到，上传
     */
    public void userUnitBufferUpload() {
        ThreadManager.getCachedThreadPool().execute(() -> {
            UserDataUpLoad uploadUtils = new UserDataUpLoad();
            uploadUtils.startUserUnitBackgroundLooper();
        });
    }

    public void showDeviceRedDot() {
        if (ShareDeviceModel.showNewShareDeviceRemind()) {
            iMainActivity.showLeftRedDot(true);
        } else {
            iMainActivity.showLeftRedDot(false);
        }
    }

    private void showShealthConfirm() {
        // With one account, a true sHealthFlag records the current user as the S Health owner.
        // With several, the icon shows only if the stored owner equals the current user and the
        // flag is set.
        if (userinfo.size() == 1) {
            if (AppsDeviceParameters.sHealthFlag) {
                PreferencesUtils.getInstance().savePreferenceString(Constants.ISLOGIN, "shealth_username", AppsDeviceParameters.CurrentUser_Name);
            }
            iMainActivity.showShealthIcon(AppsDeviceParameters.sHealthFlag);
        } else {
            shealth_ischoose = PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_username");
            boolean flag2 = shealth_ischoose.equals(AppsDeviceParameters.CurrentUser_Name);
            iMainActivity.showShealthIcon(flag2 && AppsDeviceParameters.sHealthFlag);
        }
        // The owner dialog appears only when the intent asked for it, S Health is on and there is
        // more than one account; 5005 saves the current user and the change time and shows the
        // icon, 5006 hides it.
        if (changeShealthUserFlag && AppsDeviceParameters.sHealthFlag && userinfo.size() > 1) {
            DialogUtil dialogUtil = new DialogUtil();
            dialogUtil.ShealthdialogShow(getContext(), UIUtils.getString(R.string.tv_shealth_tip_title), UIUtils.getString(R.string.tv_shealth_tip), code -> {
                if (code == 5005) {
                    PreferencesUtils.getInstance().savePreferenceString(Constants.ISLOGIN, "shealth_username", AppsDeviceParameters.CurrentUser_Name);
                    PreferencesUtils.getInstance().savePreferenceString(Constants.ISLOGIN, "shealth_change_time", System.currentTimeMillis() + "");
                    iMainActivity.showShealthIcon(true);
                } else if (code == 5006) {
                    iMainActivity.showShealthIcon(false);
                    shealth_ischoose = PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_username");
                }
            });
            // Cleared right after the dialog is shown, so it appears at most once per intent.
            changeShealthUserFlag = false;
        }
    }

    /**
     * 多用户登录
     */
    public void getMulitUser() {
        // Result 5003 empties the list and 5004 replaces it and runs the S Health check; for every
        // result the popup is dismissed and the list is redrawn.
        UserDataUtils.getDefault().getMulitUser((resultCode, userinfo) -> {
            if (resultCode == 5003) {
                this.userinfo = new ArrayList<TBUserInfo>();
            } else if (resultCode == 5004) {
                this.userinfo = userinfo;
                showShealthConfirm();
            }
            iMainActivity.dismissPop();
            iMainActivity.initList(this.userinfo);
        });
    }

    /**
     * 获取当前用户名
     */
    public String getCurrentUserName() {
        return PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, Constants.CURRENT_USERNAME);
    }

    /**
     * 将本次名字存起来
     */
    public void savePreUserName(String username) {
        PreferencesUtils.getInstance().savePreferenceString("pre_username", username);
    }


    /**
     * 初始化当前用户数据
     */
    public String initUserData() {
        // The old list, nickname and avatar are cleared before the multi-user list is requested,
        // so stale data isn't shown while the new list loads.
        cleanUserInfo();
        iMainActivity.setNickName("");
        iMainActivity.setUserImage("");
        getMulitUser();

        String currentUserName = getCurrentUserName();
        // The current name is stored as "pre_username" before any switch logic runs.
        savePreUserName(currentUserName);

        //非切换用户状态且账号非空时，初始化用户数据
        if (!Constants.CHANGE_USER) {
            // Stored data is loaded only outside a user switch and for an available name; the
            // nickname and avatar are read either way.
            if (StringUtils.isAvailable(currentUserName)) {
                UserDataUtils.getDefault().initUserData(currentUserName);
            }
        }
        iMainActivity.setNickName(getNickName(currentUserName));
        iMainActivity.setUserImage(getPickName(currentUserName));

        completeThird();
        return currentUserName;
    }

    private void cleanUserInfo() {
        if (userinfo != null) {
            userinfo.clear();
        }
    }

    public String getNickName(String currentUserName) {
        return AppsDeviceParameters.currentUserBean.getCurrentUserInfo(currentUserName).getName();
    }

    public String getPickName(String currentUserName) {
        return AppsDeviceParameters.currentUserBean.getCurrentUserInfo(currentUserName).getLogo();
    }

    /*
     *选择不同账号之前的操作
     */
    public void prepare2finishMainActivity() {
        // Closes the popup, drops the device connection, stops scanning, marks a user switch,
        // stops both timers and wipes user data before another account takes over.
        iMainActivity.dismissPop();
        setPopFlag(false);
        ConnectManager.getDefault().disconnectAction();
        ConnectManager.getDefault().connectScan(false);
        Constants.CHANGE_USER = true;
        LoopControl.getInstance().cancelTimerLoop();
        BackgroundCheckTimer.getInstance().stopTimer();
        cleanData();
    }

    /**
     * 改变用户信息
     */
    public void changeUserAction(String eMail, int position) {
        // The position indexes userinfo; choosing the account that is already active only closes
        // the popup.
        TBUserInfo tbUserInfo = userinfo.get(position);
        String name = tbUserInfo.getUserName();
        LogUtils.v(TAG, "changeUserAction ---> position: " + position + " - eMail: " + eMail + " - name: " + name);
        if (name.equals(eMail))
            iMainActivity.closePop();
        else {
            // Third-party emails other than "weixin" ones tear down the session and open the
            // third-party merge screen; others go through the saved-login rules.
            if (EmailUtils.checkThird(eMail) && !eMail.contains("weixin")) {
                prepare2finishMainActivity();
                iMainActivity.startActivity("third_mix_together", null);
            } else {
                checkLoginStation(tbUserInfo.getAntoLogin(), tbUserInfo.getIsRememberPassword(), position);
                Constants.isShowChangeGoogleFitUserDialog = true;
                iMainActivity.closePop();
            }
        }
    }

    /**
     * Saved credentials pick the next screen: remembered with auto-login opens the change-user
     * dialog and wipes data without the full teardown; remembered without auto-login, or not
     * remembered, tear down and ask again.
     */
    private void checkLoginStation(int autologin, int remeber, int position) {
        Constants.CHANGE_USER = true;
        ConnectManager.getDefault().disconnectAction();
        ConnectManager.getDefault().connectScan(false);
        // Any running credential check is cancelled so its result can't act on the old account.
        cancleCheckUsernameAndPasswordAsync();

        TBUserInfo info = userinfo.get(position);
        StartActivitOfMain params = new StartActivitOfMain();
        params.setMulitname(info.getUserName());
        params.setMulitpassword(info.getPassWord());
        if (remeber == 1) {
            if (autologin == 1) {
                iMainActivity.startActivity("change_user_dialog", params);
                iMainActivity.closeAllDeviceDialog();
                cleanData();
            } else {
                prepare2finishMainActivity();
                iMainActivity.startActivity("repassword_noautologin", params);
            }
        } else {
            prepare2finishMainActivity();
            iMainActivity.startActivity("nopassword", params);
        }
    }

    /**
     * 前往新的身份前，清除相关缓存
     */
    private void cleanData() {
        // After this, CurrentUser_Name and CurrentUser_Pwd are empty and userID is 0, so any code
        // reading them sees no logged-in user.
        LoginUtils.getDefault().emptyDatabase();
        //停止计时器
        LoopControl.getInstance().cancelTimerLoop();
        BackgroundCheckTimer.getInstance().stopTimer();
        new PoCommonController(getContext()).setHasPoDataNeedUploadFlag(false);
        AppsDeviceParameters.CurrentUser_Name = "";
        AppsDeviceParameters.CurrentUser_Pwd = "";
        AppsDeviceParameters.userID = 0;
        AppsDeviceParameters.cloudUserAmMac = "";
    }

    public void clickArror() {
        // Toggles the popup; when opening, it marks the list row matching the stored current user,
        // falling back to row 0 when none matches.
        if (isPopFlag()) {
            iMainActivity.arrorDown();
            iMainActivity.dismissPop();
            setPopFlag(false);
        } else {//如果没展开,就展开向上
            String currentname = PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, Constants.CURRENT_USERNAME);
            String shealthName = PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_username");
            int currentPostion = 0;
            if (userinfo != null) {
                // With duplicate names the last matching index wins, because the loop keeps
                // overwriting currentPostion.
                for (int i = 0; i < userinfo.size(); i++) {
                    TBUserInfo info = userinfo.get(i);
                    String name = info.getUserName();
                    if (TextUtils.equals(name, currentname)) {
                        currentPostion = i;
                    }
                    if (TextUtils.equals(name, shealthName)) {
                    }
                }
            }
            iMainActivity.notifyMulitUserListOfChoosedItem(currentPostion, 0);
            iMainActivity.arrorUp();
            iMainActivity.PopMultiUser();
            setPopFlag(true);
        }
    }

    @Override
    public void newReceiveMessage(String content) {
        LogUtils.e(TAG, "newReceiveMessage --->" + "  data" + content);

        //解析新的数据
        Type listType = new TypeToken<List<MessageBody>>() {
        }.getType();
        // The content must be a JSON array of MessageBody; each message is acknowledged by its
        // numeric id before its type is checked.
        List<MessageBody> list = new Gson().fromJson(content, listType);

        Gson gson = new Gson();

        for (int j = 0; j < list.size(); j++) {
            MessageBody messageData = list.get(j);
            String to = messageData.getTo();
            socketUtils.receiveMessageSuccessed(Integer.parseInt(messageData.getMessageId()));
            // For SHARE_DEVICE, the red dot is shown on the UI thread only when the message is
            // addressed to the current user, but the unread flag and the message JSON are stored
            // under the current user's keys in every case.
            if (messageData.getMessage().getMessageType().equals("SHARE_DEVICE")) {//分享设备的提示
                if (AppsDeviceParameters.CurrentUser_Name.equals(to)) {
                    ((Activity) getContext()).runOnUiThread(() -> iMainActivity.showLeftRedDot(true));
                }
                PreferencesUtils.getInstance().savePreferenceBoolean("isReadShareDevice"
                        + AppsDeviceParameters.CurrentUser_Name, false);
                PreferencesUtils.getInstance().savePreferenceString("device"
                        + AppsDeviceParameters.CurrentUser_Name, gson.toJson(messageData));
            }
        }
    }

}
