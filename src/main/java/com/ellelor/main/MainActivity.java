/*
 * Runs the app's main screen: a sliding left drawer holding the user header, a multi-user popup, a
 * tab menu and an ad banner, plus a content area whose fragment is picked by the chosen menu
 * position. onCreate builds every controller in initController before the drawer, menu and ad
 * views are set up, because those setup steps call into mainController. It then reads the launch
 * intent and shows the permission and Bluetooth dialogs. Background work fetches upgrade notices
 * and ad switches and hands results back to the UI thread. Controllers drive the screen through
 * the IMainActivity methods implemented here. State is shared through static fields of Constants
 * and AppsDeviceParameters and through preference stores, and the lifecycle callbacks forward
 * resume, pause and destroy to the HS, PO and therm controllers.
 */
package com.ellelor.main;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.TextViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ellelor.baseclass.BaseActivity;
import com.ellelor.baseclass.Constants;
import com.ellelor.bus.BusManager;
import com.ellelor.cloud.dao.Ads;
import com.ellelor.cloud.dao.Advertisement;
import com.ellelor.cloud.dao.Advertisements;
import com.ellelor.cloud.dao.IterationData;
import com.ellelor.cloud.dao.UpgradeData;
import com.ellelor.cloud.dao.UserDeviceData;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.cloud.tools.SpManager;
import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.DialogDeviceList.controller.ConnectDeviceDialogController;
import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.device.guide.SelectNewDeviceActivity;
import com.ellelor.flurry.FlurryManager;
import com.ellelor.log.LogUtils;
import com.ellelor.login.User_Login;
import com.ellelor.login.userdetialinfo.User_Userinfo;
import com.ellelor.login.welcome.User_Welcome;
import com.ellelor.login_bind.CompleteUserInfo;
import com.ellelor.device.guide.DeviceGuideToMeasureInterface;
import com.ellelor.bus.Bean.ChangeFragment;
import com.ellelor.main.ads.AdsAdapter;
import com.ellelor.main.am.controller.AmPrerequisiteController;
import com.ellelor.main.bp.controller.BpMainConnectCallbackController;
import com.ellelor.main.callback.IMainActivity;
import com.ellelor.main.controller.MainActivityController;
import com.ellelor.main.controller.MainDialogController;
import com.ellelor.main.controller.UserController;
import com.ellelor.main.hs.controller.main.HsMainController;
import com.ellelor.main.model.StartActivitOfMain;
import com.ellelor.main.po.controller.main.PoMainController;
import com.ellelor.main.therm.controller.main.ThermMainController;
import com.ellelor.mulituser.MuliltUserInfoAdapter;
import com.ellelor.mulituser.MulitDialog;
import com.ellelor.myvitals.MyVitalsFragment;
import com.ellelor.myvitals.customers.ContactZendeskActivity;
import com.ellelor.myvitals.customers.EU.ContactZendeskActivityForEU;
import com.ellelor.setting.deleteuser.DeleteUserActivity;
import com.ellelor.shealth.ShealthManager;
import com.ellelor.upgrade.controller.UpgradeController;
import com.ellelor.upgrade.utils.UpgradeUtils;
import com.ellelor.utils.AppUpgrade;
import com.ellelor.utils.BarUtils;
import com.ellelor.utils.CountrySet;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.ImageUtils;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.LoginUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.MyAnimationUtils;
import com.ellelor.utils.NetStatus;
import com.ellelor.utils.NotificationUtils;
import com.ellelor.utils.PermissionHelper;
import com.ellelor.utils.PermissionUtil;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.SharedPrefsUtils;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.ThreadManager;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.LeftMenuLayout;
import com.ellelor.widget_view.RoundImageView;
import com.ellelor.widget_view.SlidingDrawLayout;
import com.zhpan.bannerview.BannerViewPager;

import prireVel.V2.R;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @Description 主Activity
 */
public class MainActivity extends com.ellelor.baseclass.BaseActivity
        implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, IMainActivity {

    /**
     * Full class name, used as the log tag for Log.d and LogUtils calls in this activity.
     */
    public static final String TAG = MainActivity.class.getName();

    public static final String GOOGLE_FIT_EXECUTE_ACTION = "com.execute.google_fit";

    //定义一个主界面的Fragment的工厂类
    private MainFragmentFactory mainFragmentFactory;
    /**
     * Created in initController and used by almost every other method, so anything that touches it
     * must run after initController in onCreate.
     */
    private MainActivityController mainController;

    /**
     * Filled by initLeftMenu from mainController.getLeftMenuTabs(); initList calls initLeftMenu
     * again, so the tabs are rebuilt each time the user list is reloaded.
     */
    private LeftMenuLayout tab_left_menu;

    /**
     * Toggles the drawer in onClick and is animated by MyAnimationUtils each time the drawer
     * reports an open or close status.
     */
    private Button btn_Left;
    private SlidingDrawLayout sliding_drawlayout;
    private ImageView iv_shealth_switch;
    /**
     * Read only by setContactUsPosition, which moves the menu back to tab 0 when this holds 10,
     * the position initLeftMenu treats as contact us.
     */
    private int mLeftChoosePosition = 0;
    private RoundImageView img_photo;
    private Button user_btn;
    /**
     * Location permission dialog built by showLocalPermission and hidden again by
     * closeLocalePermissionDialog.
     */
    AlertDialog alertDialogLocal;
    AlertDialog alertDialogReadPhone;

    private ImageView iv_mulituserinfo_arror;
    private TextView tv_name;
    private TextView tv_profile;
    private View mulituserinfo_pop;
    private View muliter_adduser;
    /**
     * Created lazily by PopMultiUser and set back to null by dismissPop, so each showing after a
     * dismissal builds a new window sized from the header's current width.
     */
    private PopupWindow popupwindow;
    private LinearLayout ll_mulituser_adduser;
    private RelativeLayout rel_cover;
    private ImageView reddot_left;
    /**
     * Value returned by mainController.initUserData on every resume, later passed to
     * changeUserAction when a row of the multi-user list is tapped.
     */
    private String eMail;
    private MainDialogController mainDialogController;
    /**
     * ListView inflated from the multi-user popup layout, with the add-user row as its footer;
     * onDestroy sets it to null, which is why initList checks it first.
     */
    private ListView list;
    private MuliltUserInfoAdapter adapter;
    private PoMainController poMainController;
    private HsMainController hsMainController;
    private ThermMainController thermMainController;
    /**
     * Its measured width becomes the popup width in PopMultiUser, and the popup drops down
     * directly under it.
     */
    private RelativeLayout rel_photo_and_name;//将头像和用户信息作为一个整体来点击

    private BpMainConnectCallbackController bpMainConnectCallbackController;
    private UpgradeController upgradeController;

    /**
     * Its start-upgrade flag is cleared at init, resume, pause and destroy, so no lifecycle step
     * leaves it set.
     */
    private UpgradeUtils upgradeUtils;

    public static int launchCount = 0;
    /** Set by the device-settings screens of the HS5 scale while a user change is in progress. */
    public static boolean flagTest = false;
    /** The tab that the older setup guides leave the measure section on. */
    public static int tab_index = 0;
    /**
     * How the older setup guides open the measure section of their device: type 1 BP, 2 AM,
     * 3 PO, 4 HS, and the device model code of ChangeFragment (e.g. 11 BP3, 21 AM3, 45 HS6).
     */
    public static DeviceGuideToMeasureInterface mDeviceGuideToMeasure = new DeviceGuideToMeasureInterface() {
        @Override
        public void onFirstConnectToMeasure(int id, int delayTime) {
            // Runs onGuideToMeasure after delayTime ms, using the tens digit of the model code as
            // the device type: id 21 gives type 2 and value 21, so the AM menu opens with model
            // 21.
            UIUtils.postDelayed(() -> onGuideToMeasure(id / 10, id), delayTime);
        }

        @Override
        public void onGuideToMeasure(int ecgType, int ecgValue) {
            // Index into this array is the guide's device type, so type 1 maps to BP, type 4 to
            // HS, and index 0 to the summary menu.
            int[] menus = {Constants.LEFTMENU_SUMMARY, Constants.LEFTMENU_BP, Constants.LEFTMENU_AM,
                    Constants.LEFTMENU_PO, Constants.LEFTMENU_HS};
            // Types outside 1 to 4 fall back to the summary menu; for example id 61 gives type 6,
            // which is past the end of the array, so summary is chosen.
            int menu = ecgType > 0 && ecgType < menus.length ? menus[ecgType] : Constants.LEFTMENU_SUMMARY;
            // Model codes of 10 or more are passed on unchanged and anything below 10 becomes -1;
            // the tab is taken from the static tab_index at the moment of the call.
            BusManager.getDefault().ChangeMenuChoise(menu, ecgValue >= 10 ? ecgValue : -1, tab_index, true,
                    ChangeFragment.CHANGEFRAGMENT);
        }
    };
    /**
     * Text returned by the contact screen; onActivityResult replaces it only when the new value
     * passes StringUtils.isAvailable, otherwise the previous text stays.
     */
    private String zendesk_result = "";
    /**
     * Set in onActivityResult when the contact screen returns result 110, read by onResume to show
     * zendeskDialog, and cleared in onPause so the dialog appears once per return.
     */
    private boolean backFromZendesk = false;

    BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();

    private AmPrerequisiteController amPrerequisiteController;
    /**
     * Filled by getAdInfo from the identifier-1 ad; the banner click handler indexes it by page
     * position, so it has to be the same list passed to refreshData.
     */
    private List<Ads> mLeftAdsList;
    private BannerViewPager leftAdBannerView;
    private boolean hidePermission = false;
    private AdsAdapter leftAdsAdapter;

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //requestFeature()必须放在加载布局文件之前
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Called after requestWindowFeature, which has to come first because the window feature
        // cannot be requested once content is added.
        super.onCreate(savedInstanceState);
        //S Health 连接回调
        ShealthManager.getDefault().setConnectListener(((sHealthFlag, message) ->
                AppsDeviceParameters.sHealthFlag = sHealthFlag));
        // Registers this activity with ExitApplication; onDestroy removes it again.
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.main_frame);
        // Clears the window background so the window draws nothing of its own beneath the
        // full-screen layout.
        getWindow().setBackgroundDrawable(null);
        // An applicationFlag of -1 sends the user to the welcome screen; finish() does not end
        // this method, so the rest of onCreate still runs on the finishing activity.
        if (AppsDeviceParameters.applicationFlag == -1) {
            protectAppMain();
        }
        showLocalPermission();
        //控制器的初始化
        initController();
        // On devices with a navigation bar the decor view is painted black behind it.
        if (BarUtils.checkDeviceHasNavigationBar(this)) {
            getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        }
        //抽屉布局的初始化
        initDrawerLayout();
        //抽屉UI的初始化
        initLiftDrawerUI();
        //侧滑菜单
        initLeftMenu();
        //初始化侧滑广告
        initLeftAds();
        //获取intent的参数值
        mainController.getIntentParameters(null);
        // Shows the Bluetooth dialog only when location and BLE permissions are already granted;
        // otherwise it requests them and returns.
        showBlueToothDialog();
        mainController.checkForUpdate();
        mainController.showDeviceRedDot();

        // Resets the stored "checked" preference for Constants.ONLY_USERNAME to an empty string on
        // every create.
        PreferencesUtils.getInstance().savePreferenceString("checked", Constants.ONLY_USERNAME, "");

        /**
         * 升级检测后显示弹框（强制升级 or 可选性升级
         */
        checked();

        /**
         * 获取侧滑广告，底部广告状态
         */
        getAdInfo();

        /**
         * 启动时上传Flurry
         */
        appStart();

        /**
         * 检查是否要显示 新版本功能介绍
         */
        boolean hasWhatIsNew = SharedPrefsUtils.getBoolean("has_what_is_new");
        // The what's-new screen opens only with a working network and while the has_what_is_new
        // flag is false; this method only reads the flag.
        if (NetStatus.NetWorkIsAble() && !hasWhatIsNew) {
            startActivity(new Intent(this, WhatNewActivity.class));
        }
    }

    /**
     * 请求后台，获取广告需要展示的内容
     */
    @SuppressLint("CheckResult")
    private void getAdInfo() {
        // Ads are requested only when both the device locale country and the user's stored nation
        // match the rule below, so either one alone is not enough.
        String country = Locale.getDefault().getCountry();
        String userNation = new UserController(this).getUserNation();
        // Outside this case no request is made and the previously stored ad switches keep their
        // old values for isShowLeftAd.
        if (!new CountrySet().isEurope(userNation) && "US".equals(country)) {
            // The single item 1 only triggers the chain; the map step runs on an IO thread because
            // getAdStatus makes a network call.
            Observable.just(1)
                    .subscribeOn(Schedulers.io())
                    .map(integer -> {
                        Advertisements advertisements = new Advertisements();
                        CommCloudUserV5 commCloudUserV5 = new CommCloudUserV5(UIUtils.getContext());
                        try {
                            advertisements = commCloudUserV5.getAdStatus();
                            if (advertisements != null) {
                                //只做一个数据存储 不做它用。
                                //广告的大开关
                                SharedPrefsUtils.putBoolean("ad_key_master_switch", advertisements.isSwitchState());
                                // Compares the server's ad version with the stored one; for
                                // example stored 3 and server 4 turns the user switch on and
                                // stores 4, while a repeat of version 4 leaves the user switch as
                                // it is.
                                if (advertisements.getVersion() > SharedPrefsUtils.getInt("ad_key_version")) {
                                    //版本不一致，需要用户自动弹出一次
                                    SharedPrefsUtils.putBoolean("ad_key_user_switch", true);
                                    SharedPrefsUtils.putInt("ad_key_version", advertisements.getVersion());
                                }
                                //单个广告的switch
                                for (Advertisement ad : advertisements.getAdvertisements()) {
                                    if (ad.getIdentifier() == 1) {
                                        SharedPrefsUtils.putBoolean("ad_key_1_switch", ad.isSwitchState());
                                    } else if (ad.getIdentifier() == 2) {
                                        SharedPrefsUtils.putBoolean("ad_key_2_switch", ad.isSwitchState());
                                    }
                                }
                                // On success the whole Advertisements object goes downstream so
                                // the UI step can read both ad lists.
                                return advertisements;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // When the response is null or a call throws, Observable.empty() is
                        // emitted as a plain placeholder item, since RxJava 2 does not allow a
                        // null item; the instanceof check downstream ignores it.
                        return Observable.empty();
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(o -> {
                        Log.d(TAG, "--getAdStatus-- doOnNext");
                        // Runs on the main thread; the left list is stored before updateLeftAd so
                        // banner clicks and banner pages use the same list.
                        if (o instanceof Advertisements) {
                            for (Advertisement ad : ((Advertisements) o).getAdvertisements()) {
                                if (ad.getIdentifier() == 1) {
                                    //Left-Bottom
                                    mLeftAdsList = ad.getAdsList();
                                    updateLeftAd(mLeftAdsList);
                                } else if (ad.getIdentifier() == 2) {
                                    //Bottom
                                    if (mainFragmentFactory != null && mainFragmentFactory.myVitalsFragment != null) {
                                        ((MyVitalsFragment) mainFragmentFactory.myVitalsFragment)
                                                .updateBottomAd(ad.getAdsList());
                                    }
                                }
                            }
                        }
                    })
                    .doOnComplete(() -> Log.d(TAG, "--getAdStatus-- doOnComplete"))
                    .subscribe();
        }
    }

    /**
     * 定位权限提示弹窗
     */
    @Override
    public void showLocalPermission() {
        // Shown only while permissions are missing and Constants.SHOW_PERMISSION_DIALOG is true;
        // the cancel button sets it false, and onNewIntent sets it true again.
        if (!isLocationAndBLEPermissionAvailable() && Constants.SHOW_PERMISSION_DIALOG) {

            alertDialogLocal = (new AlertDialog.Builder(this, R.style.baseDialog)
                    .setView(R.layout.permission_dialog)
                    .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                        // The OK button hands over to PermissionHelper.checkLocation; none of the
                        // listener callbacks act on the result.
                        PermissionHelper.checkLocation(new PermissionUtil.OnGrantResultListener() {
                            @Override
                            public void onRequestAllow(String permissionName) {
                            }

                            @Override
                            public void onRequestRefuse(String permissionName) {
                            }

                            @Override
                            public void onRequestNoAsk(String permissionName) {
                                if ("android.permission.ACCESS_COARSE_LOCATION".equals(permissionName)) {
                                }
                            }
                        });
                    })
                    .setNegativeButton(getString(R.string.location_permision_cancle), (dialog, which) -> Constants.SHOW_PERMISSION_DIALOG = false)
                    .create());
            // Neither an outside touch nor the back key closes this dialog, so the user must pick
            // one of its two buttons.
            alertDialogLocal.setCanceledOnTouchOutside(false);
            alertDialogLocal.setCancelable(false);
            // Skips showing when the activity is finishing, for example after protectAppMain has
            // already called finish().
            if (!isFinishing()) {
                alertDialogLocal.show();
            }
        }
    }

    @Override
    public void closeLocalePermissionDialog() {
        // Does nothing when the dialog was never built or is already hidden.
        if (alertDialogLocal != null && alertDialogLocal.isShowing()) {
            alertDialogLocal.dismiss();
        }
    }

    /**
     * 控制器的初始化
     */
    public void initController() {
        //主界面各个fragment的初始化
        mainFragmentFactory = new MainFragmentFactory();
        //主界面的一些弹框
        mainDialogController = new MainDialogController(this);
        //主界面的声明控制器
        mainController = new MainActivityController(this);
        //与设备有关的控制器
        new ConnectDeviceDialogController(this);
        //hs的主控制器
        hsMainController = HsMainController.getInstance(this);
        //po的主控制器
        poMainController = new PoMainController(this);
        //therm的主控制器
        thermMainController = new ThermMainController(this);
        //bp主控制器
        bpMainConnectCallbackController = new BpMainConnectCallbackController(this);
        // am3 准备
        amPrerequisiteController = new AmPrerequisiteController(this);
        //升级控制器
        upgradeController = UpgradeController.getInstance(this);

        // The UpgradeUtils is built last, after the dialog, main and device controllers that the
        // later setup steps in onCreate rely on, and its start-upgrade flag is cleared at once.
        upgradeUtils = new UpgradeUtils(this);
        upgradeUtils.clearStartUpgradeFlag();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent re-enables the permission dialog and marks Constants.isHomeKey before the
        // intent's parameters are read again.
        Constants.SHOW_PERMISSION_DIALOG = true;
        Constants.isHomeKey = true;
        // Saves the current user name before LoginUtils is told below that the login may have
        // changed.
        Method.saveUserName(AppsDeviceParameters.CurrentUser_Name);
        PreferencesUtils.getInstance().getPreferenceString("pre_username");
        //再次获取传过来的数据
        mainController.getIntentParameters(intent);
        //通知各个Controller，登录信息变化了
        LoginUtils.setChangeUserStatus(AppsDeviceParameters.CurrentUser_Name);
        /**
         * 升级检测后显示弹框（强制升级 or 可选性升级
         */
        checked();
    }

    /**
     * 升级检测后显示弹框（强制升级 or 可选性升级
     */
    private void checked() {
        // Runs on the short thread pool because upgrade, iteration and device sync are network
        // calls; the dialogs are built afterwards inside runOnUiThread.
        ThreadManager.getShortPool().execute(() -> {
            CommCloudUserV5 commCloudUserV5 = new CommCloudUserV5(UIUtils.getContext());
            UpgradeData upgradeData = null;
            IterationData iterationData = null;
            try {
                // Single quotes in the user name are doubled before the name is sent to the three
                // cloud calls and used for the token lookup.
                String userName = AppsDeviceParameters.CurrentUser_Name.replace("'", "''");
                upgradeData = commCloudUserV5.upgrade(userName, !AppUpgrade.isData(),
                        AppUpgrade.isOpenSHealth(), AppsDeviceParameters.CurrentUser_UserID,
                        AppUpgrade.isRemind(this), AppUpgrade.isBPGoal(), true);
                iterationData = commCloudUserV5.iteration(userName);
                ArrayList<UserDeviceData> userDevices = new ArrayList<>();
                String accessToken = SpCloudUtil.getAccessToken(userName);
                // The return code and commCloudUserV5.userDeviceListReturn are used only in the
                // Europe branch below, where a code of 100 is needed before the list is checked.
                int userDeviceSyncRet = commCloudUserV5.user_device_sync(userName, accessToken, userDevices);

                IterationData finalIterationData = iterationData;
                UpgradeData finalUpgradeData = upgradeData;
                // When upgradeData is null the iteration dialog is tried instead; when isUpgrade
                // is false the upgrade dialog is skipped and the iteration dialog is tried as
                // well.
                runOnUiThread(() -> {
                    if (finalUpgradeData != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.baseDialog);
                        builder.setMessage(finalUpgradeData.getMessage()).setCancelable(false)
                                .setPositiveButton(R.string.ok, (dialog, which) -> {
                                    if (finalUpgradeData.getUpgradeType() == 0) {
                                        logEvent("event_homepage_diversion_user", "alert_diversion",
                                                "button_no_mandatory_ok", "alert_type_no_mandatory");
                                    } else {
                                        logEvent("event_homepage_diversion_user", "alert_diversion",
                                                "button_mandatory_ok", "alert_type_mandatory");
                                    }
                                    dialog.dismiss();
                                    //跳转到GooglePlay
                                    AppUpgrade.toGoogleMarket(MainActivity.this, "com.evbetec.MyVitalsPro");
                                });
                        // Only upgrade type 0 gets a cancel button, and only that button leads on
                        // to the iteration dialog; any other type offers OK alone.
                        if (finalUpgradeData.getUpgradeType() == 0) {
                            builder.setNegativeButton(R.string.Cancel, (dialog, which) -> {
                                logEvent("event_homepage_diversion_user", "alert_diversion",
                                        "button_cancel", "alert_type_no_mandatory");
                                dialog.dismiss();
                                //可选升级检测
                                showIterationDialog(finalIterationData);
                            });
                        }
                        if (finalUpgradeData.isUpgrade()) {
                            String userNation = new UserController(this).getUserNation();
                            if (new CountrySet().isEurope(userNation)) {
                                // For European users the upgrade dialog appears only when sync
                                // returned 100 and isDevice finds none of the listed devices; in
                                // every other Europe case nothing is shown, not even the iteration
                                // dialog.
                                if (userDeviceSyncRet == 100 && !isDevice(commCloudUserV5.userDeviceListReturn)) {
                                    builder.create().show();
                                }
                            } else {
                                builder.create().show();
                            }
                        } else {
                            showIterationDialog(finalIterationData);
                        }
                    } else {
                        //可选升级检测
                        showIterationDialog(finalIterationData);
                    }
                });
            } catch (Exception e) {
                // Any exception in the cloud calls skips the whole UI step, so neither dialog is
                // shown for this check.
                e.printStackTrace();
            }
        });
    }

    /**
     * True when at least one entry whose change type is not 2 has one of the six listed device
     * types, compared without case; for example an active "HS5" entry gives true, while a null or
     * empty list gives false.
     */
    public boolean isDevice(ArrayList<UserDeviceData> list) {
        if (!isAvailable(list)) {
            return false;
        }
        boolean b = false;
        for (UserDeviceData data : list) {
            if (data.getChangeType() != 2) { // 不为delete
                if ("hs3".equalsIgnoreCase(data.getDeviceType()) ||
                        "am3".equalsIgnoreCase(data.getDeviceType()) ||
                        "hs5".equalsIgnoreCase(data.getDeviceType()) ||
                        "hs5s".equalsIgnoreCase(data.getDeviceType()) ||
                        "bp3".equalsIgnoreCase(data.getDeviceType()) ||
                        "bp3m".equalsIgnoreCase(data.getDeviceType())) {
                    b = true;
                }
            }
        }
        return b;
    }

    /**
     * True only for a non-null list with at least one element.
     */
    private <T> boolean isAvailable(List<T> list) {
        return null != list && list.size() > 0;
    }

    /**
     * 可选升级检测后弹框
     */
    @SuppressLint("CheckResult")
    private void showIterationDialog(IterationData iterationData) {
        // A null result from the iteration call, including after a failed request, shows nothing.
        if (iterationData == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.baseDialog);
        builder.setMessage(iterationData.getMessage()).setCancelable(false);
        builder.setTitle(iterationData.getTitle());
        // Last app version already offered, kept under the AppSoftwareVersion key; it is written
        // back each time the dialog is shown or cancelled.
        String appSoftwareVersion = SpCloudUtil.getAppSoftwareVersion("AppSoftwareVersion");
        // Optional path: shown only when isUpgrade is true and PublicMethod.compareVersion ranks
        // the server version above the stored one, and the version is stored right after showing.
        if (!iterationData.isMandatory()) {
            builder.setPositiveButton(iterationData.getUpgradeButtonText(), (dialog, which) -> {
                logEvent("event_update_app", "alert_update", "button_no_mandatory_ok", "alert_type_no_mandatory");
                dialog.dismiss();
                // 可选升级，跳转到应用市场
                AppUpgrade.toGoogleMarket(MainActivity.this, iterationData.getMarket(), iterationData.getLink());
            }).setNegativeButton(iterationData.getCancelButtonText(), (dialog, which) -> {
                logEvent("event_update_app", "alert_update", "button_cancel", "alert_type_no_mandatory");
                dialog.dismiss();
                // Cancel also stores the offered version, so the same optional update is compared
                // against itself on the next check.
                SpManager.getInstance().put("AppSoftwareVersion",
                        "AppSoftwareVersion", iterationData.getAppSoftwareVersion());
            });
            if (iterationData.isUpgrade() &&
                    PublicMethod.compareVersion(iterationData.getAppSoftwareVersion(), appSoftwareVersion) > 0) {
                builder.create().show();
                SpManager.getInstance().put("AppSoftwareVersion",
                        "AppSoftwareVersion", iterationData.getAppSoftwareVersion());
            }
        } else if (PublicMethod.compareVersion(iterationData.getAppSoftwareVersion(),
                "3.13.0") > 0) {
            builder.setPositiveButton(iterationData.getMandatoryButtonText(), (dialog, which) -> {
                logEvent("event_update_app", "alert_update", "button_mandatory_ok", "alert_type_mandatory");
                dialog.dismiss();
                builder.create().show();
                AppUpgrade.toGoogleMarket(MainActivity.this, iterationData.getMarket(), iterationData.getLink());
            });
            builder.create().show();
            SpManager.getInstance().put("AppSoftwareVersion",
                    "AppSoftwareVersion", iterationData.getAppSoftwareVersion());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The applicationFlag check is repeated here because onResume also runs when the activity
        // comes back without a new create.
        if (AppsDeviceParameters.applicationFlag == -1) {
            protectAppMain();
        }
        // Cleared on every resume; onDestroy reads it to decide whether to reset the BP7s hint
        // flags.
        Constants.EXIST_APP = false;
        //设置显示联系我们的位置
        setContactUsPosition();
        //初始化主界面各个受登录信息影响的数据
        initUserData();

        // Shows the contact result dialog only right after returning from the contact screen,
        // since onPause clears the flag.
        if (backFromZendesk) {
            mainDialogController.zendeskDialog(zendesk_result);
        }
        mainController.checkAccountStation();
        hsMainController.onResume();
        poMainController.onResume();
        thermMainController.onResume();

        mainController.showDeviceRedDot();

        upgradeUtils.clearStartUpgradeFlag();

        //延时检查用户是否同意隐私政策
        UIUtils.postDelayed(() -> mainController.checkIsUserAgreePolicy(AppsDeviceParameters.CurrentUser_UserID), 8000);
        //通知权限
        NotificationUtils.getInstance().setNotification(this);
    }

    /**
     * 主界面各个受登录信息影响的数据
     */
    private void initUserData() {
        // 1.刷新主界面的数据
        eMail = mainController.initUserData();
        // 2.用户切换
        if (Constants.CHANGE_USER) {
            // The flag is cleared before the reconnect scan and socket cleanup, so a user switch
            // triggers them only once.
            Constants.CHANGE_USER = false;
            ConnectManager.getDefault().connectScan(true, true);
            mainController.cleanSocket();
        }
        // 3.弹框选中用户后刷新
        if (Constants.CHOOSE_USER) {
            // Choosing a user from the dialog only cleans the socket, with no new scan.
            mainController.cleanSocket();
            Constants.CHOOSE_USER = false;
        }

    }

    @Override
    public void slidingMenuTouchStatus(int status) {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks the activity as no longer created whenever it stops.
        Constants.isCreated = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.i(TAG, "onPause");
        hsMainController.onPause();
        poMainController.onPause();
        thermMainController.onPause();
        // Pausing resets Constants.NODIALOG and the contact-return flag together with the pause
        // calls to the device controllers.
        Constants.NODIALOG = false;
        backFromZendesk = false;
        upgradeUtils.clearStartUpgradeFlag();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExitApplication.getInstance().removeActivity(this);
        if (null != mainDialogController) {
            mainDialogController.closeBlueToothDialog();
        }

        // Device connections are dropped before the fragment factory and the device controllers
        // are destroyed.
        ConnectManager.getDefault().disconnectAction();
        mainFragmentFactory.onDestory();
        hsMainController.onDestroy();
        poMainController.onDestroy();
        thermMainController.onDestroy();
        upgradeController.onDestroy();
        upgradeUtils.clearStartUpgradeFlag();
        amPrerequisiteController.onDestroy();
        // Clears the list so initList skips setting an adapter on it after destroy.
        list = null;
        if (null != mainController) {
            mainController.cleanSocket();
            mainController.onDestroy();
        }
        Constants.FIRST_CONNECT_BP5_BP7_BP3M_BP3L = false;

        // EXIST_APP is set false on every resume, so these BP7s hint flags are reset unless it was
        // set true again before destruction.
        if (!Constants.EXIST_APP) {
            AppsDeviceParameters.isShowBp7sNoDataHintDialog = true;
            AppsDeviceParameters.isExecutedShowBp7sNoDataDialog = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 120 is the request code goToZendesk uses; with result 110 the returned Intent is
        // expected to carry extras holding zendesk_result.
        if (requestCode == 120 && resultCode == 110) {
            backFromZendesk = true;
            Bundle bundle = data.getExtras();
            String zendesk_re = bundle.getString("zendesk_result");
            if (StringUtils.isAvailable(zendesk_re)) {
                zendesk_result = zendesk_re;
            }
        } else if (requestCode == 126) {
            // Request 126 reruns the full resume refresh directly.
            onResume();
        }
    }

    /**
     * 回到欢迎页并关闭当前页面
     */
    private void protectAppMain() {
        // Opens the welcome screen and closes this one; used when applicationFlag is -1.
        startActivity(new Intent(this, User_Welcome.class));
        finish();
    }

    private void initLiftDrawerUI() {
        sliding_drawlayout = findViewById(R.id.sliding_drawlayout);
        // Status 0 means opened and triggers a fresh ad fetch; status 1 means closed and hides the
        // user popup; every status is also posted through BusManager.
        sliding_drawlayout.setOnStatusListener(status -> {
            switch (status) {
                case 0:
                    //打开
                    MyAnimationUtils.setMenuAnimation(this, btn_Left);
                    Log.d("YY", "--openLeftMenu--STATUS_OPEN");
                    getAdInfo();
                    break;
                case 1:
                    //关闭
                    MyAnimationUtils.setMenuAnimation(this, btn_Left);
                    mainController.setPopFlag(false);
                    dismissPop();
                    break;
                default:
                    break;
            }
            BusManager.getDefault().SlidingMenuTouch(status);
        });
        //初始化所有的Id
        rel_cover = findViewById(R.id.rel_menucover);
        user_btn = findViewById(R.id.user_button);
        img_photo = findViewById(R.id.img_photo);
        iv_shealth_switch = findViewById(R.id.iv_shealth_switch);
        iv_mulituserinfo_arror = findViewById(R.id.iv_mulituserinfo_arror);
        rel_photo_and_name = findViewById(R.id.rel_photo_and_name);
        tv_name = findViewById(R.id.tv_name);
        tv_profile = findViewById(R.id.tv_profile);
        // Single line with text auto-sized uniformly from 1 to 40 dip in steps of 1, so long
        // profile text shrinks instead of wrapping.
        tv_profile.setLines(1);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_profile, 1, 40, 1, TypedValue.COMPLEX_UNIT_DIP);
        tv_name.setTypeface(AppsDeviceParameters.typeFace);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        mulituserinfo_pop = layoutInflater.inflate(R.layout.mulituserinfo_pop, null);
        list = mulituserinfo_pop.findViewById(R.id.lv_mutiluser);
        muliter_adduser = layoutInflater.inflate(R.layout.muliter_adduser, null);
        ll_mulituser_adduser = muliter_adduser.findViewById(R.id.ll_mulituser_adduser);
        // The add-user row becomes the footer, so it sits after the user rows of whatever adapter
        // initList sets later.
        list.addFooterView(ll_mulituser_adduser);
        //设置点击事件
        ll_mulituser_adduser.setOnClickListener(this);
        user_btn.setOnClickListener(this);
        iv_mulituserinfo_arror.setOnClickListener(this);
        rel_cover.setOnClickListener(this);
    }

    /**
     * 菜单项的初始化
     * 与Fragment的关联
     */
    private void initLeftMenu() {
        tab_left_menu = findViewById(R.id.tab_left_menu);
        // Positions 10 and 11 open the contact and delete-user screens without closing the drawer
        // or swapping the fragment; every other position closes the drawer and shows its fragment.
        tab_left_menu.setUpData(mainController.getLeftMenuTabs(), tab -> {
            mainController.setPopFlag(false);
            switch (tab.leftMenu.getLeftFragmentPositon()) {
                case 10://联系我们
                    goToZendesk();
                    break;
                case 11:
                    startActivity(new Intent(MainActivity.this, DeleteUserActivity.class));
                    break;
                default:
                    closeLeftMenu();
                    setLeftMenuChoosed(tab.leftMenu.getLeftFragmentPositon());
                    break;
            }
        });
        setDefaultLeftMenuItem();
    }

    private void setDefaultLeftMenuItem() {
        // Device counts of 2 to 6 are used directly as the starting tab; for example 4 selects tab
        // 4, while 1 or 7 falls back to tab 0.
        if (mainController.getDeviceNum() <= 6 && mainController.getDeviceNum() >= 2) {
            tab_left_menu.setCurrentTab(mainController.getDeviceNum());
        } else {
            tab_left_menu.setCurrentTab(0);
        }
    }

    private void initLeftAds() {
        // The banner pages every 3000 ms with an 800 ms scroll and follows this activity's
        // lifecycle; create() is called only after all settings are applied.
        leftAdBannerView = findViewById(R.id.left_ad_banner_view);
        leftAdsAdapter = new AdsAdapter(MainActivity.this);
        leftAdBannerView.setAdapter(leftAdsAdapter);
        leftAdBannerView.setIndicatorSliderColor(getColor(R.color.ads_normal), getColor(R.color.ads_check));
        leftAdBannerView.setInterval(3 * 1000);
        leftAdBannerView.setScrollDuration(800);
        leftAdBannerView.setLifecycleRegistry(getLifecycle());
        leftAdBannerView.setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(View clickedView, int position) {
                // The clicked page index is used on mLeftAdsList, which getAdInfo keeps equal to
                // the list the banner shows.
                if (ListUtils.isAvailableList(mLeftAdsList)) {
                    clickLeftAd(mLeftAdsList.get(position));
                }
            }
        });
        leftAdBannerView.create();

    }

    private void updateLeftAd(List<Ads> adsList) {
        // Loads only the first ad's image, skipping the memory cache, to size the banner to that
        // image's aspect ratio across the screen width.
        if (leftAdBannerView != null && ListUtils.isAvailableList(adsList)) {
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(adsList.get(0).getImg())
                    .skipMemoryCache(true)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            int imgWidth = bitmap.getWidth();
                            int imgHeight = bitmap.getHeight();
                            int screenWidth = UIUtils.getScreenWidth(getApplicationContext());
                            int screenHeight = UIUtils.getScreenHeight(getApplicationContext());
                            // For example a 600 by 200 image on a 1080 px wide screen gives a
                            // banner 360 px high.
                            float viewHeight = (float) imgHeight / (float) imgWidth * screenWidth;
                            Log.d("yy", "图片的真是宽高 imgWidth:" + imgWidth + ", imgHeight:" + imgHeight
                                    + ", screenWidth:" + screenWidth + ", screenHeight:" + screenHeight + " , viewHeight:" + viewHeight);
                            ViewGroup.LayoutParams layoutParams = leftAdBannerView.getLayoutParams();
                            layoutParams.height = (int) viewHeight;
                            leftAdBannerView.setLayoutParams(layoutParams);
                            // Visibility comes from isShowLeftAd at the moment the image arrives,
                            // so a switch turned off by the server hides the banner even when ads
                            // exist.
                            leftAdBannerView.setVisibility(isShowLeftAd() ? View.VISIBLE : View.GONE);
                            leftAdBannerView.refreshData(adsList);
                        }
                    });
        }
    }

    /**
     * 关闭侧滑
     */
    @Override
    public void closeLeftMenu() {
        // The popup is dismissed only when the drawer was open, but the pop flag is cleared in
        // both cases.
        if (sliding_drawlayout.isMenuShow()) {
            sliding_drawlayout.close();
            dismissPop();
        }
        mainController.setPopFlag(false);
    }

    /**
     * 打开侧滑
     */
    @Override
    public void openLeftMenu() {
        sliding_drawlayout.open();
        Log.d("YY", "--openLeftMenu--");
    }

    @Override
    public void showMeasureAndSyncLayout(boolean isAm3) {
        // Only the AM3 case shows the mask; the start-sync button, the start-measure text and a
        // tap on the mask itself all hide it.
        if (isAm3) {
            RelativeLayout rel_mask_bp3s_measure_and_sync = findViewById(R.id.rl_mask_bp5s_measure_and_sync);
            findViewById(R.id.btn_start_sync).setOnClickListener(view -> {
                rel_mask_bp3s_measure_and_sync.setVisibility(View.GONE);
            });
            findViewById(R.id.tv_start_measure).setOnClickListener(view -> {
                rel_mask_bp3s_measure_and_sync.setVisibility(View.GONE);
            });
            rel_mask_bp3s_measure_and_sync.setVisibility(View.VISIBLE);
            rel_mask_bp3s_measure_and_sync.setOnClickListener(view -> {
                rel_mask_bp3s_measure_and_sync.setVisibility(View.GONE);
            });
        }
    }

    private void goToZendesk() {
        CountrySet cs = new CountrySet();
        // European users get the EU contact screen with isNetSync turned off; both screens use
        // request code 120, which onActivityResult checks.
        if (cs.isEurope()) {
            AppsDeviceParameters.isNetSync = false;
            Intent intent = new Intent();
            intent.setClass(this, ContactZendeskActivityForEU.class);
            startActivityForResult(intent, 120);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, ContactZendeskActivity.class);
            startActivityForResult(intent, 120);
        }
    }

    /**
     * 抽屉布局的初始化
     */
    private void initDrawerLayout() {
        btn_Left = (Button) findViewById(R.id.menu_slide_bar_left);
        btn_Left.setOnClickListener(this);
        reddot_left = (ImageView) findViewById(R.id.red_dot_tips_image_view);
    }

    /**
     * 根据position加载不同的Fragment
     */
    private void setMainWindowShowFragment(final int position) {
        // Marks at most one of the HS, PO and therm controllers active, for positions 3, 5 and 6,
        // and all three inactive for any other position.
        if (mainFragmentFactory != null) {
            mainFragmentFactory.createFragment(MainActivity.this, position);
        }
        hsMainController.setActive(3 == position);
        poMainController.setActive(5 == position);
        thermMainController.setActive(6 == position);
    }

    /**
     * 保存左侧,左侧显示的位置
     */
    private void setLeftChoosePosition(int position) {
        // Keeps the position both in the static Constants field and under the liftMenuPosition
        // preference.
        Constants.LEFT_CHOOSE_POSITION = position;
        PreferencesUtils.getInstance().savePreferenceInt("liftMenuPosition", "position", position);
    }

    /**
     * @Description 显示对应的Fragment
     */
    @Override
    public void setLeftMenuChoosed(int position) {
        setLeftChoosePosition(position);
        setMainWindowShowFragment(position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open drawer, otherwise shows the exit dialog; Home closes the full-screen
        // translucent dialog.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                /*调用退出程序的方法*/
                dismissPop();
                mainController.setPopFlag(false);
                if (sliding_drawlayout.isMenuShow()) {
                    sliding_drawlayout.toggle();
                    dismissPop();
                } else {
                    mainDialogController.exitAppDialog(this);
                }

                break;
            case KeyEvent.KEYCODE_HOME:
                //弹框全屏半透明需要关闭
                DialogUtil.getDefault().closeFullScreenTransparentDialog();
                break;

            default:
                break;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        // Taps on the first-use cover hide it and store "no" under first_showCover.
        int id = v.getId();
        switch (id) {
            case R.id.menu_slide_bar_left:
                //点击开关弹出关闭菜单
                sliding_drawlayout.toggle();
                break;
            case R.id.iv_mulituserinfo_arror:
                //箭头点击
                mainController.clickArror();
                break;
            case R.id.rel_menucover:
                isShowCoverView(false);
                PreferencesUtils.getInstance().savePreferenceString("first_showCover", "first_showCover", "no");
                break;
            case R.id.ll_mulituser_adduser:
                //添加用户操作
                mainController.prepare2finishMainActivity();
                startActivity("-1", null);
                arrorDown();
                dismissPop();
                mainController.setPopFlag(false);
                break;
            case R.id.user_button:
                //点击用户信息，跳转到用户信息界面
                Intent intent = new Intent();
                intent.setClass(this, User_Userinfo.class);
                startActivity(intent);
                mainController.setPopFlag(false);
                break;
            default:
                break;
        }
    }


    /**
     * 弹出多用户的POP
     */
    @Override
    public void PopMultiUser() {
        // Size is taken from the header width and the y970 dimension only when a new window is
        // built.
        if (popupwindow == null) {
            //自定义的pop，整形参数的宽高
            int pop_wide = rel_photo_and_name.getWidth();
            int pop_heigh = UIUtils.getDimens(R.dimen.y970);
            popupwindow = new PopupWindow(mulituserinfo_pop, pop_wide, pop_heigh);
        }
        popupwindow.setOutsideTouchable(true);
        // A background drawable together with outside touch lets taps outside the popup close it,
        // and the dismiss listener then resets the window and turns the arrow down.
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.showAsDropDown(rel_photo_and_name, 0, 0);
        popupwindow.setOnDismissListener(() -> {
            dismissPop();
            arrorDown();
        });
    }

    /**
     * 初始化界面
     */
    @Override
    public void initList(List<TBUserInfo> userlist) {
        // A new adapter is made for each user list, and initLeftMenu runs again afterwards.
        adapter = new MuliltUserInfoAdapter(MainActivity.this, userlist);
        if (null != list) {
            list.setAdapter(adapter);
            list.setFocusable(true);
        }
        //列表点击监听事件
        adapter.setOnmyitemclick(position -> mainController.changeUserAction(eMail, position));
        //菜单项的初始化
        initLeftMenu();
    }

    /**
     * @Description: 转跳到对应Activity
     */
    @Override
    public void startActivity(String fromWhichActivity, StartActivitOfMain startActivitOfMain) {
        Intent intent = new Intent();
        // Maps the caller's name to a case; any unknown name, such as "-1", opens the login screen
        // with fromWhichActivity 9. Cases 0, 2, 3 and 4 read from startActivitOfMain, so callers
        // must pass a non-null one for those names.
        int switchCondition = -1;
        switch (fromWhichActivity) {
            case "change_user_dialog":
                switchCondition = 0;
                break;
            case "third_mix_together":
                switchCondition = 1;
                break;
            case "nopassword":
                switchCondition = 2;
                break;
            case "repassword_noautologin":
                switchCondition = 3;
                break;
            case "confirm_country":
                switchCondition = 4;
                break;
            default:
                break;
        }
        switch (switchCondition) {
            case 0:
                intent.setClass(this, MulitDialog.class);
                intent.putExtra("mulituser_username", startActivitOfMain.getMulitname());
                intent.putExtra("pre_username", AppsDeviceParameters.CurrentUser_Name);
                break;
            case 1:
                intent.setClass(this, User_Login.class);
                intent.putExtra("fromWhichActivity", 9);
                break;
            case 2:
                intent.setClass(this, User_Login.class);
                intent.putExtra("mulituser_username", startActivitOfMain.getMulitname());
                intent.putExtra("mulituser_station", 2);
                intent.putExtra("fromWhichActivity", 9);
                break;
            case 3:
                intent.setClass(this, User_Login.class);
                intent.putExtra("mulituser_username", startActivitOfMain.getMulitname());
                intent.putExtra("mulituser_station", 1);
                intent.putExtra("fromWhichActivity", 9);
                break;
            case 4: {
                intent.setClass(MainActivity.this, CompleteUserInfo.class);
                intent.putExtra("confirm_country", 1004);
                intent.putExtra("confirm_usertranfer", startActivitOfMain.getUserTranfer());
                break;
            }
            default:
                intent.setClass(this, User_Login.class);
                intent.putExtra("fromWhichActivity", 9);
                break;
        }
        startActivity(intent);
    }

    /**
     * 设置选中item
     */
    @Override
    public void notifyMulitUserListOfChoosedItem(int itemIndex, int sHealthStatus) {
        // Does nothing before initList has created an adapter.
        if (null != adapter) {
            adapter.choose_item = itemIndex;
            adapter.shealth_ischoose = sHealthStatus;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void closePop() {
        arrorDown();
        dismissPop();
        mainController.setPopFlag(false);
    }

    @Override
    public void setLeftMenuChooseItem(int position) {
        tab_left_menu.setCurrentTab(position);
    }

    @Override
    public void goToSelectNewDeviceActivity(int show_skip) {
        hidePermission = true;
        Intent intent = new Intent(this, SelectNewDeviceActivity.class);
        intent.putExtra("show_skip", show_skip);
        startActivity(intent);
    }

    @Override
    public void isShowCoverView(boolean isShow) {
        if (isShow) {
            rel_cover.setVisibility(View.VISIBLE);
        } else {
            rel_cover.setVisibility(View.GONE);
        }
    }

    @Override
    public void setNickName(String name) {
        tv_name.setText(name);
    }

    @Override
    public void setUserImage(String imageUrl) {
        ImageUtils.showUserImage(imageUrl, img_photo);
    }

    @Override
    public void bindBlueToothDialog() {
        //弹出绑定蓝牙体重秤对话框
        mainDialogController.bindBlueToothDialog();
    }

    @Override
    public void updateOfChina() {
        //可升级 国内版
        mainDialogController.justDialogShow_update();
    }

    @Override
    public void updateOfChinaImmediately() {
        //必须升级 国内版
        mainDialogController.justDialogShow_update_must();
    }

    @Override
    public void updateOfGoogle() {
        // 可升级 Google市场版
        mainDialogController.dialogShow_update();
    }

    @Override
    public void updateOfGoogleImmediately() {
        // 必须升级 Google市场版
        mainDialogController.dialogShow_update_must();
    }

    @Override
    public void completeThirdDialog() {
        mainDialogController.completeThirdDialog();
    }

    @Override
    public void showLeftRedDot(boolean isShow) {
        // INVISIBLE keeps the dot's space in the layout, and menu badge 1 follows the same state.
        if (isShow)
            reddot_left.setVisibility(View.VISIBLE);
        else
            reddot_left.setVisibility(View.INVISIBLE);

        tab_left_menu.showBandgeView(1, isShow);

    }

    @Override
    public void setContactUsPosition() {
        // Leaves the contact-us position when it is the one stored, so the menu shows tab 0 on
        // resume.
        if (10 == mLeftChoosePosition) {
            tab_left_menu.setCurrentTab(0);
        }
    }

    @Override
    public void arrorDown() {
        //箭头向下
        MyAnimationUtils.getInstance().RevolveUp2Down(iv_mulituserinfo_arror);
    }

    @Override
    public void arrorUp() {
        //箭头向上
        MyAnimationUtils.getInstance().RevolveDown2Up(iv_mulituserinfo_arror);
    }

    @Override
    public void showShealthIcon(boolean isShow) {
        // Only the show branch checks the view for null.
        if (isShow) {
            if (null != iv_shealth_switch) {
                iv_shealth_switch.setVisibility(View.VISIBLE);
            }
        } else {
            iv_shealth_switch.setVisibility(View.GONE);
        }

    }

    @Override
    public void dismissPop() {
        // Setting the field to null makes the next PopMultiUser build a new window.
        if (null != popupwindow) {
            popupwindow.dismiss();
            popupwindow = null;
        }

    }

    /**
     * show blue tooth dialog
     */
    @Override
    public void showBlueToothDialog() {
        // Without location and BLE permission the permission request replaces the dialog; the
        // dialog is not shown afterwards from here.
        if (!isLocationAndBLEPermissionAvailable()) {
            requestLocationAndBLEPermission();
            return;
        }
        mainDialogController.showBluetoothDialog(null, null);
    }

    @Override
    public void closeBlueToothDialog() {
        mainDialogController.closeBlueToothDialog();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Failure stores false under is_google_fit_authorized and raises the static failure flag;
        // onConnected sets the opposite values.
        PreferencesUtils.getInstance().savePreferenceBoolean("is_google_fit_authorized", false);
        Constants.isGoogleFitAuthorizedFailed = true;
    }

    @Override
    public void closeAllDeviceDialog() {
    }

    @Override
    public void onConnected(@androidx.annotation.Nullable Bundle bundle) {
        Constants.isGoogleFitAuthorizedFailed = false;
        PreferencesUtils.getInstance().savePreferenceBoolean("is_google_fit_authorized", true);
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    private void executeDataUpToGoogleFit() {
        if (!AppsDeviceParameters.isGoogleFitAmTaskRunning) {
            AppsDeviceParameters.isGoogleFitAmTaskRunning = true;
        }

        if (!AppsDeviceParameters.isGoogleFitHsTaskRunning) {
            AppsDeviceParameters.isGoogleFitHsTaskRunning = true;
        }
        if (!AppsDeviceParameters.isGoogleFitBpTaskRunning) {
            AppsDeviceParameters.isGoogleFitBpTaskRunning = true;
        }
    }

    /**
     * Repeats the locale and nation test of getAdInfo and also requires both stored switches, the
     * master one and the identifier-1 one.
     */
    private boolean isShowLeftAd() {
        String country = Locale.getDefault().getCountry();

        String userNation = new UserController(this).getUserNation();
        CountrySet countrySet = new CountrySet();
        boolean masterSwitch = SharedPrefsUtils.getBoolean("ad_key_master_switch");
        boolean adSwitch = SharedPrefsUtils.getBoolean("ad_key_1_switch");

        return !countrySet.isEurope(userNation) && "US".equals(country) && masterSwitch && adSwitch;
    }

    /**
     * Logs the ad identifier with FlurryManager, then opens the ad link with an ACTION_VIEW
     * intent.
     */
    private void clickLeftAd(Ads ads) {
        FlurryManager flurryManager = new FlurryManager();
        Map<String, String> data = new HashMap<>();
        data.put("ad_click_pos_1_identifier", String.valueOf(ads.getIdentifier()));
        flurryManager.postCommonEventToFlurryWithDefaultUserIdAndName("ad_click_pos_1", data);
        Uri uri = Uri.parse(ads.getLink());

        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /*
        打开首页上传FlurryAgent event_app_start
     */
    private void appStart() {
        // Posts the event_app_start event with an empty data map, once per create.
        FlurryManager flurryManager = new FlurryManager();
        Map<String, String> data = new HashMap<>();
        flurryManager.postCommonEventToFlurryWithDefaultUserIdAndName("event_app_start", data);
    }

    /**
     * Each event carries the dialog name, the clicked button, the alert type, a fixed home_page
     * source and the current time in milliseconds.
     */
    private void logEvent(String eventName, String dialogName, String dialogClickPos, String alertType) {
        FlurryManager flurryManager = new FlurryManager();
        Map<String, String> data = new HashMap<>();
        data.put("dialog_name", dialogName);
        data.put("dialog_click_pos", dialogClickPos);
        data.put("timestamp", String.valueOf(System.currentTimeMillis()));
        data.put("dialog_source", "home_page");
        data.put("alert_type", alertType);
        flurryManager.postCommonEventToFlurry(eventName, data);
    }
}
