/*
 * Drives the activity-monitor screen. It picks one of four views: a link button, a sync button, a
 * connecting view or a Bluetooth-off view. The choice depends on the current user's bound MAC, the
 * manager's online device lists, Bluetooth broadcasts and the controller's device callbacks.
 * Pressing sync writes time, hour mode, profile and BMR to the device; from then on each data
 * callback requests the next data set, forming a chain that ends with real-time data or, for AM5,
 * a health-data status of 3. Parsing and storage run on a private HandlerThread, and the last step
 * posts to mHandler, which stops the animation and opens the result screen with a bundle. The
 * flagSendUserInfo field separates a user-started sync, where the BMR callback starts the chain,
 * from other user-info writes, which trigger a firmware query instead.
 */
package com.ellelor.test.am.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.baseclass.BaseFragment;
import com.ellelor.communication.control.Am3Control;
import com.ellelor.communication.control.Am3sControl;
import com.ellelor.communication.control.Am4Control;
import com.ellelor.communication.control.Am5Control;
import com.ellelor.communication.control.UpgradeControl;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.ConnectManager;
import com.ellelor.db.model.am.Am5HealthData;
import com.ellelor.db.model.am.Am5HealthHeartRateData;
import com.ellelor.db.model.am.Am5HealthSleepData;
import com.ellelor.db.model.am.Am5HealthSportData;
import com.ellelor.db.model.am.Am5LiveData;
import com.ellelor.db.model.am.AmRealData;
import com.ellelor.db.model.am.AmSleepData;
import com.ellelor.db.model.am.AmSportData;
import com.ellelor.device.add.am.activity.AmBindSelectDeviceActivity;
import com.ellelor.device.add.am.activity.WaveGuideOneTimeActivity;
import com.ellelor.device.add.am.bean.AmBindUserInfo;
import com.ellelor.flurry.FlurryManager;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.result.am.view.AmResultActivity;
import com.ellelor.setting.controller.SettingsUtils;
import com.ellelor.test.am.bean.AmDetailBean;
import com.ellelor.test.am.callback.AmSyncListener;
import com.ellelor.test.am.controller.AmMeasureFragmentController;
import com.ellelor.test.am.customviews.CircularView;
import com.ellelor.test.am.dataparse.ActivityDataParsingAm3;
import com.ellelor.test.am.dataparse.ActivityDataParsingAm3s;
import com.ellelor.test.am.dataparse.ActivityDataParsingAm4;
import com.ellelor.test.am.dataparse.Am5HealthDataParser;
import com.ellelor.test.am.dataparse.RealtimeDataParsingAm;
import com.ellelor.test.am.dataparse.SleepDataParsingAm3;
import com.ellelor.test.am.dataparse.SleepDataParsingAm3s;
import com.ellelor.test.am.dataparse.SleepDataParsingAm4;
import com.ellelor.test.am.dataparse.StageReportDataParsingAm3s;
import com.ellelor.test.am.dataparse.StageReportDataParsingAm4;
import com.ellelor.test.po.AnimationView;
import com.ellelor.upgrade.utils.UpgradeUtils;
import com.ellelor.utils.CountrySet;
import com.ellelor.utils.Method;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.ThreadManager;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.BaseDialog;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * <p>
 * AM 设备测量/同步主界面
 * <p>同步到app的数据在后台线程中解析
 */

public class AmMeasureFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = AmMeasureFragment.class.getSimpleName();
    /**
     * Online MAC lists for each model, replaced from iHealthDevicesManager in initData and in the
     * matching connect callback; they are only checked with contains(cloudMac) to tell which model
     * the bound device is.
     */
    private List<String> listAm3OnlineDevices;
    private List<String> listAm3sOnlineDevices;
    private List<String> listAm4OnlineDevices;
    private List<String> listAm5OnlineDevices;
    private iHealthDevicesManager miHealthDevicesManager;
    /**
     * Set to the host activity in onCreate and used for the receiver, dialogs, parsers and
     * intents; it is cast to Activity when the keep-screen-on flag is cleared.
     */
    private Context mContext;

    /**
     * Sent to mHandler by the last step of a sync chain; handling it ends the animation and opens
     * the result screen.
     */
    private final int MSG_SYNC_ANIMATION_END = 401;
    /**
     * Preference key read when an AM4 connects; a stored value of "no" for the current user keeps
     * the wave guide from opening.
     */
    public static final String SP_AM4_GUIDE_ONE_TIME = "am4_guide_onetime";
    private AlertDialog turnOnBluetoothDialog;
    /**
     * Sent right after the user agrees to turn Bluetooth on; the handler closes the waiting dialog
     * and opens device selection.
     */
    private final int MSG_BLUETOOTH_DIALOG_DISMISS = 402;
    /**
     * Mirrors the hidden flag from onHiddenChanged; while it is true the AM4 wave guide activity
     * is not started.
     */
    private boolean isFragmentInvisible;
    /**
     * Copied from the detail bean just before the result bundle is built.
     */
    private float sleepEfficiency = 0;
    /**
     * Model tag "AM3", "AM3S", "AM4" or "AM5", set when the bound device is found online; every
     * sync callback branches on it with equals, so it must be set before a sync starts.
     */
    private String deviceType;


    private RelativeLayout rlAmMeasureLinkOrSync;
    private RelativeLayout rlAmMeasureBluetoothOff;
    private RelativeLayout rlAmMeasureConnecting;
    private RelativeLayout rlAmMeasureSyncing;

    private TextView tvAmMeasureLinkOrSync;
    private Button btnAmMeasureLinkOrSync;
    private TextView tvAmMeasureTurnonBluetooth;
    private ImageView ivAmMeasureBluetoothOff;// 蓝牙关闭icon
    private ImageView ivAmMeasureConnectingBluetooth;// 未连接icon
    private TextView tvAmMeasureConnecting;// 未连接text
    private TextView tvAmMeasureInstruction1;// 未连接text
    private TextView tvAmMeasureInstructionOr;// 未连接text
    private TextView tvAmMeasureInstruction2;// 未连接text

    private CircularView svAmMeasureConnecting;
    private AnimationView avAmMeasureSyncing;// 同步动画
    private AlertDialog waitProgress = null;
    private ProgressBar mProgressBar = null;
    private int mButtonStatus = 0;// 0：无任何状态；1：关联球状态 ；2：同步球状态；
    /**
     * Default adapter taken once when the fragment is built; it is null on hardware without
     * Bluetooth, which is why most uses check it first.
     */
    private BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
    private AmMeasureFragmentController amMeasureFragmentController;
    /**
     * MAC bound to the current user, reloaded from the user bean on resume, on unhide and on each
     * disconnect; blank means nothing is bound and the link button is shown.
     */
    private String cloudMac;
    /**
     * Filled on a pool thread in initData and read by startSyncProcess when it builds the
     * setUserInfo call.
     */
    private AmBindUserInfo amBindUserInfo;
    private Dialog delayOpenBTDialog = null;
    private FlurryManager flurryManager;
    /**
     * MAC of the device being synced; set to cloudMac on connect and again at sync start, and
     * passed to the stage report parsers and the firmware query.
     */
    private String deviceMac;
    /**
     * Controls for the bound device, always fetched by cloudMac; only the one matching deviceType
     * is used, and startSyncProcess fetches it again.
     */
    private Am3Control am3ControlThis;
    private Am3sControl am3sControlThis;
    private Am4Control am4ControlThis;
    private Am5Control am5ControlThis;
    private StageReportDataParsingAm3s stageReportDataParsingAm3s;
    private StageReportDataParsingAm4 stageReportDataParsingAm4;
    private UpgradeUtils upgradeUtils;
    private UpgradeControl iHealthUpgradeController;
    /**
     * BMR and DCI are loaded with the profile; when DCI is not zero it replaces the BMR value sent
     * to the device.
     */
    private int currentUserBMR;
    private int currentUserDCI;
    /**
     * Swim target for the current time; only AM4 receives it in setUserInfo, and it goes to the
     * result screen as "swimGoal".
     */
    private int swimTarget = 0;
    /**
     * True outside a user-started sync. startSyncProcess clears it so onAmBMRSetSuccessListener
     * starts the data chain; endSyncAnimation, resume, unhide and every connect set it again so
     * onUserInfoSetSuccessListener runs the firmware query instead.
     */
    private boolean flagSendUserInfo = true;
    /**
     * Every sync callback posts its parse and storage work here, so database writes stay off the
     * UI thread and run one at a time in arrival order.
     */
    private HandlerThread mDataParseThread = new HandlerThread("AMDataParseThread");
    private Handler mDataParseHandler = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext must be set before initReceiver, which registers the receiver on it.
        mContext = getActivity();
        //注册蓝牙状态监听广播
        initReceiver();
        //检测蓝牙
        Method.checkBLEEnable(mContext);
        // mDataParseHandler stays null until this block runs, and all data callbacks post through
        // it.
        if (!mDataParseThread.isAlive()) {
            mDataParseThread.start();
            mDataParseHandler = new Handler(mDataParseThread.getLooper());
        }
        setContentView(R.layout.fragment_am_sync_and_test);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // init runs on every start, so the controller and upgrade helpers are obtained again
        // before onResume uses them.
        init();
    }

    private void init() {
        // Shared controller instance; lifecycle methods, the sync listener and the result handler
        // all call into it.
        amMeasureFragmentController = AmMeasureFragmentController.getInstance(mContext);
        upgradeUtils = new UpgradeUtils(mContext);
        iHealthUpgradeController = UpgradeControl.getInstance();
        flurryManager = new FlurryManager();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If Bluetooth was turned on while the screen was away, the pending request dialog is
        // closed.
        if (mBtAdapter != null) {
            if (mBtAdapter.isEnabled()) {
                if (turnOnBluetoothDialog != null) {
                    dismissBluetoothDialog();
                }
            }
        }
        amMeasureFragmentController.onResume();
        // Treat the next user-info write as a non-sync write until the user presses sync.
        flagSendUserInfo = true;
        // cloudMac must be reloaded before initData and initConnectViews, which compare it with
        // the online lists.
        cloudMac = AppsDeviceParameters.currentUserBean.getCurrentUserInfo(AppsDeviceParameters.CurrentUser_Name).getCloudUserMac();
        // Order matters: initData refreshes the lists that initConnectViews reads, and initComp
        // installs the listener that later connect callbacks use.
        initData();
        initComp();
        initConnectViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isFragmentInvisible = hidden;
        // Becoming visible repeats the onResume refresh; becoming hidden only records the flag.
        if (!hidden) {
            amMeasureFragmentController.onResume();
            flagSendUserInfo = true;
            cloudMac = AppsDeviceParameters.currentUserBean.getCurrentUserInfo(AppsDeviceParameters.CurrentUser_Name).getCloudUserMac();
            initData();
            initComp();
            initConnectViews();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        amMeasureFragmentController.onPause();
        // While the flag is false, onUserInfoSetSuccessListener skips the firmware query until
        // resume or unhide sets it again.
        flagSendUserInfo = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Controller status is reset, its full-screen dialog closed and its onDestroy called;
        // onStart obtains the controller again through init.
        amMeasureFragmentController.resetStatus();
        amMeasureFragmentController.closeFullScreenTransparentDialog();
        if (amMeasureFragmentController != null) {
            amMeasureFragmentController.onDestroy();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.v(TAG, "onDestroy --->");
        // The animation view reference is dropped, and the connecting view is asked to release its
        // drawing through destroyView.
        if (avAmMeasureSyncing != null) {
            avAmMeasureSyncing = null;
        }
        if (svAmMeasureConnecting != null) {
            svAmMeasureConnecting.destroyView();
        }
        // Pairs with the registration made in onCreate on the same context.
        unReceiver();

        int currentapiVersion = Build.VERSION.SDK_INT;
        if (null != mDataParseThread) {
            if (mDataParseThread.isAlive()) {
                // quitSafely exists from API 18 and lets parse tasks already due finish; older
                // releases use quit, which drops pending messages.
                if (currentapiVersion >= 18) {
                    mDataParseThread.quitSafely();
                } else {
                    mDataParseThread.quit();
                }
            }
        }
    }

    @Override
    public void findView() {
        initViews();
    }

    @Override
    public void bindData() {

    }


    /**
     * 初始化数据
     */
    public void initData() {
        // The new lists are replaced at once by the manager's lists, so the fields end up
        // referring to whatever the getAm*Devices calls return.
        listAm3OnlineDevices = new ArrayList<>();
        listAm3sOnlineDevices = new ArrayList<>();
        listAm4OnlineDevices = new ArrayList<>();
        listAm5OnlineDevices = new ArrayList<>();
        miHealthDevicesManager = iHealthDevicesManager.getInstance();
        listAm3OnlineDevices = miHealthDevicesManager.getAm3Devices();
        listAm3sOnlineDevices = miHealthDevicesManager.getAm3sDevices();
        listAm4OnlineDevices = miHealthDevicesManager.getAm4Devices();
        listAm5OnlineDevices = miHealthDevicesManager.getAm5Devices();
        // 获取当前用户信息
        ThreadManager.getCachedThreadPool().execute(() -> {
            amBindUserInfo = amMeasureFragmentController.getCurrentUserInfo();
            // The first argument is the current time in seconds.
            swimTarget = amMeasureFragmentController.getCurrentUserSwimTarget(System.currentTimeMillis() / 1000, 1);
            currentUserDCI = Method.getDCI();// 获取用户的DCI
            currentUserBMR = Method.getBMR();// 获取用户的基础代谢率
        });


    }

    public void initViews() {

        rlAmMeasureLinkOrSync = (RelativeLayout) findViewById(R.id.rl_am_measure_link_or_sync);
        tvAmMeasureLinkOrSync = (TextView) findViewById(R.id.tv_am_measure_link_or_sync);
        btnAmMeasureLinkOrSync = (Button) findViewById(R.id.btn_am_measure_link_or_sync);

        // All three parts of the ball share onClick, which acts on mButtonStatus rather than on
        // which view was hit.
        rlAmMeasureLinkOrSync.setOnClickListener(this);
        tvAmMeasureLinkOrSync.setOnClickListener(this);
        btnAmMeasureLinkOrSync.setOnClickListener(this);

        rlAmMeasureBluetoothOff = (RelativeLayout) findViewById(R.id.rl_am_measure_bluetooth_off);
        ivAmMeasureBluetoothOff = (ImageView) findViewById(R.id.iv_am_measure_bluetooth_off);
        tvAmMeasureTurnonBluetooth = (TextView) findViewById(R.id.tv_am_measure_turnon_bluetooth);
        tvAmMeasureInstruction1 = (TextView) findViewById(R.id.tv_am_measure_instruction_1);
        tvAmMeasureInstructionOr = (TextView) findViewById(R.id.tv_am_measure_instruction_or);
        tvAmMeasureInstruction2 = (TextView) findViewById(R.id.tv_am_measure_instruction_2);
        // Runs after the instruction views are found, since it resizes them.
        tackleWithMultilanguage();

        rlAmMeasureConnecting = (RelativeLayout) findViewById(R.id.rl_am_measure_connecting);
        svAmMeasureConnecting = (CircularView) findViewById(R.id.sv_am_measure_connecting);
        svAmMeasureConnecting.drawDeviceConnectingAnimation();

        ivAmMeasureConnectingBluetooth = (ImageView) findViewById(R.id.iv_am_measure_connecting_bluetooth);
        tvAmMeasureConnecting = (TextView) findViewById(R.id.tv_am_measure_connecting);
        tvAmMeasureConnecting.setTypeface(AppsDeviceParameters.typeFace_light);
        // Label is the connecting string with "..." appended.
        tvAmMeasureConnecting
                .setText(getResources().getString(R.string.device_guide_bp3L_1_txt) + "...");

        rlAmMeasureSyncing = (RelativeLayout) findViewById(R.id.rl_am_measure_syncing);
        avAmMeasureSyncing = (AnimationView) findViewById(R.id.av_am_measure_syncing);

    }

    /**
     * 针对不同的语言做处理
     */
    public void tackleWithMultilanguage() {
        // For Greek ("el") and Dutch ("nl") the three instruction texts are set to fixed pixel
        // sizes; other languages keep the layout sizes.
        Locale adLocale = Locale.getDefault();
        String language = adLocale.getLanguage();
        if (language.equals("el") || language.equals("nl")) {
            tvAmMeasureInstruction1
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x24));
            tvAmMeasureInstructionOr
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x20));
            tvAmMeasureInstruction2
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x24));
        }
    }

    /**
     * 初始化测量/同步球
     */
    private void initConnectViews() {
        // Blank MAC means nothing is bound: the link ball is shown and a click leads to device
        // selection.
        if (TextUtils.isEmpty(cloudMac.trim()) || cloudMac.trim().equals("")) {
            setLayoutLinkBall();
        } else {
            // Checks run in the order AM3, AM3S, AM4, AM5, so if the MAC appeared in more than one
            // list the first match decides deviceType and the control.
            Boolean flagAM3Status = listAm3OnlineDevices.contains(cloudMac);
            Boolean flagAM3SSttus = listAm3sOnlineDevices.contains(cloudMac);
            Boolean flagAM4Status = listAm4OnlineDevices.contains(cloudMac);
            Boolean flagAM5status = listAm5OnlineDevices.contains(cloudMac);
            if (flagAM3Status || flagAM3SSttus || flagAM4Status || flagAM5status) {
                setLayoutSyncBall();
                deviceMac = cloudMac;
                if (flagAM3Status) {
                    am3ControlThis = miHealthDevicesManager.getAm3Control(cloudMac);
                    deviceType = "AM3";
                } else if (flagAM3SSttus) {
                    am3sControlThis = miHealthDevicesManager.getAm3sControl(cloudMac);
                    deviceType = "AM3S";
                } else if (flagAM4Status) {
                    am4ControlThis = miHealthDevicesManager.getAm4Control(cloudMac);
                    deviceType = "AM4";
                } else if (flagAM5status) {
                    am5ControlThis = miHealthDevicesManager.getAm5Control(cloudMac);
                    deviceType = "AM5";
                } else {
                    LogUtils.w(TAG, "initConnectViews -> not am device");
                }

            } else {
                // Bound but not online: the connecting view or the Bluetooth-off view is chosen by
                // adapter state.
                setLayoutConnectingOrBluetoothOff();
            }
        }
    }

    /**
     * Minimum gap in milliseconds between accepted sync clicks.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1500;
    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_am_measure_link_or_sync || id == R.id.rl_am_measure_link_or_sync || id == R.id.tv_am_measure_link_or_sync) {
            // Link mode: without BLE support only the BLE check runs again; otherwise the user is
            // sent to enable Bluetooth or to device selection.
            if (mButtonStatus == 1) {
                if (!Method.isSupportBLE(mContext)) {
                    Method.checkBLEEnable(mContext);
                } else {
                    turnOnBluetooth();// start select other device
                }
            } else if (mButtonStatus == 2) {
                // With lastClickTime 10000, a click at 11000 gives 1000, not over 1500, so it is
                // ignored and lastClickTime stays 10000; a click at 11600 gives 1600 and starts a
                // sync. lastClickTime starts at 0, so the first click passes.
                long thisClickTime = System.currentTimeMillis();
                if (thisClickTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = thisClickTime;
                    startSyncProcess();
                    AppsDeviceParameters.isNetSync = false;
                }
            }
        }

    }

    public void initComp() {
        // A new listener replaces the previous one on each resume or unhide; its callbacks update
        // the model fields shared with startSyncProcess and drive each model's sync chain.
        amMeasureFragmentController.setAmSyncListener(new AmSyncListener() {

            @Override
            public void onUserInfoGetListener() {

            }

            @Override
            public void onCommunicateErrorReceivedListener(String mac, String deviceType) {
                // Disconnects the control for the reported type; an unknown type string leaves the
                // device connected.
                if (deviceType.equals("AM3")) {
                    iHealthDevicesManager.getInstance().getAm3Control(mac).disconnect();
                } else if (deviceType.equals("AM3S")) {
                    iHealthDevicesManager.getInstance().getAm3sControl(mac).disconnect();
                } else if (deviceType.equals("AM4")) {
                    iHealthDevicesManager.getInstance().getAm4Control(mac).disconnect();
                } else if (deviceType.equals("AM5")) {
                    iHealthDevicesManager.getInstance().getAm5Control(mac).disconnect();
                }
            }

            @Override
            public void onAM3DeviceConnectedListener(String mac) {
                // Each connect callback refreshes its list and accepts the event when the event
                // MAC is the bound one or the bound MAC is already in that list; the control is
                // then fetched by cloudMac, not by the event MAC.
                listAm3OnlineDevices = miHealthDevicesManager.getAm3Devices();
                if (cloudMac.equals(mac) || listAm3OnlineDevices.contains(cloudMac)) {
                    am3ControlThis = miHealthDevicesManager.getAm3Control(cloudMac);
                    deviceType = "AM3";
                    deviceMac = cloudMac;
                    // isAdded guards only the view work; the model fields above are set even when
                    // the fragment is detached.
                    if (isAdded()) {
                        setLayoutSyncBall();
                        flagSendUserInfo = true;
                    }
                }
            }

            @Override
            public void onAM3SDeviceConnectedListener(String mac) {
                listAm3sOnlineDevices = miHealthDevicesManager.getAm3sDevices();
                if (cloudMac.equals(mac) || listAm3sOnlineDevices.contains(cloudMac)) {
                    am3sControlThis = miHealthDevicesManager.getAm3sControl(cloudMac);
                    deviceType = "AM3S";
                    deviceMac = cloudMac;
                    if (isAdded()) {
                        setLayoutSyncBall();
                        flagSendUserInfo = true;
                    }
                }
            }

            @Override
            public void onAM4DeviceConnectedListener(String mac) {
                listAm4OnlineDevices = miHealthDevicesManager.getAm4Devices();
                if (cloudMac.equals(mac) || listAm4OnlineDevices.contains(cloudMac)) {
                    am4ControlThis = miHealthDevicesManager.getAm4Control(cloudMac);
                    deviceType = "AM4";
                    deviceMac = cloudMac;

                    //首次显示指导
                    String am4_guide_onetime = PreferencesUtils.getInstance().getPreferenceString(SP_AM4_GUIDE_ONE_TIME, AppsDeviceParameters.CurrentUser_Name.replace("'", "''"));

                    // getAm4Firmware turns this version into a number and tests it against 138.
                    String accessoryFirmwareVersion = iHealthDevicesManager.getInstance().getIdps(deviceMac).getAccessoryFirmwareVersion();
                    boolean am4VersionFirmwareComparisonFirmwareFlag = getAm4Firmware(accessoryFirmwareVersion);
                    // The guide opens only when the user has not stored "no", the firmware passes
                    // getAm4Firmware, the global flag is set and the fragment is visible; the
                    // global flag is cleared first, so later connects skip the guide unless other
                    // code sets it again.
                    if (deviceType.equals("AM4") && !am4_guide_onetime.equals("no") && am4VersionFirmwareComparisonFirmwareFlag && AppsDeviceParameters.shouldShowWaveGuide) {
                        if (!isFragmentInvisible) {
                            AppsDeviceParameters.shouldShowWaveGuide = false;
                            Intent intent = new Intent(getActivity(), WaveGuideOneTimeActivity.class);
                            startActivity(intent);
                        }
                    }

                    if (isAdded()) {
                        setLayoutSyncBall();
                        flagSendUserInfo = true;
                    }
                }
            }

            @Override
            public void onAM5DeviceConnectedListener(String mac) {
                listAm5OnlineDevices = miHealthDevicesManager.getAm5Devices();
                if (cloudMac.equals(mac) || listAm5OnlineDevices.contains(cloudMac)) {
                    am5ControlThis = miHealthDevicesManager.getAm5Control(cloudMac);
                    deviceType = "AM5";
                    deviceMac = cloudMac;
                    if (isAdded()) {
                        setLayoutSyncBall();
                        flagSendUserInfo = true;
                    }
                }
            }

            @Override
            public void onAMDeviceDisconnectListener(String mac, String deviceType) {
                // The full-screen dialog is closed on any disconnect, and cloudMac is reloaded
                // because the binding may have changed.
                amMeasureFragmentController.closeFullScreenTransparentDialog();
                cloudMac = AppsDeviceParameters.currentUserBean.getCurrentUserInfo(AppsDeviceParameters.CurrentUser_Name).getCloudUserMac();
                // Only the bound device's disconnect switches back to the connecting or
                // Bluetooth-off view; if nothing is bound any more the link ball appears, and
                // other devices' disconnects change no view.
                if (cloudMac.equals(mac)) {
                    setLayoutConnectingOrBluetoothOff();
                } else if (TextUtils.isEmpty(cloudMac.replace(" ", ""))) {
                    setLayoutLinkBall();
                }

            }

            @Override
            public void onUserInfoSetSuccessListener(String mac) {


                // Runs only outside a user-started sync and with a known device MAC: queries the
                // firmware, posts the MAC on EventBus as a String event, and resets controller
                // status.
                if (flagSendUserInfo && !TextUtils.isEmpty(deviceMac) && !TextUtils.isEmpty(deviceMac)) {
                    upgradeUtils.queryFirmwareInfoFromDevice(iHealthUpgradeController, deviceMac, deviceType);
                    EventBus.getDefault().post(deviceMac);
                    amMeasureFragmentController.resetStatus();

                }

            }

            @Override
            public void onAmBMRSetSuccessListener(String mac) {
                // setUserBmr is the last setup call in startSyncProcess, and during that sync its
                // success starts the chain: AM3 goes to activity data, while AM3S and AM4 go to
                // the stage report. AM5 does not use this path.
                if (!flagSendUserInfo) {
                    if (deviceType.equals("AM3")) {
                        if (am3ControlThis != null) {
                            am3ControlThis.syncActivityData();
                        }
                    } else if (deviceType.equals("AM3S")) {
                        if (am3sControlThis != null) {
                            am3sControlThis.syncStageReprotData();
                        }
                    } else if (deviceType.equals("AM4")) {
                        if (am4ControlThis != null) {
                            am4ControlThis.syncStageReprotData();
                        }
                    }
                }
            }

            @Override
            public void onAmHourModeSetSuccessListener(String mac) {

            }

            @Override
            public void onAmActivityDataSyncedListener(AmSportData amSportData, String mac) {
                // On the parse thread the activity block is stored first and only then is sleep
                // data requested, so storage finishes before the device is asked for more. AM5 is
                // not handled here.
                mDataParseHandler.post(() -> {
                    if (deviceType.equals("AM3")) {//同步完活动数据而后对数据库进行存储操作
                        ActivityDataParsingAm3 activityDataParsingAm3 = new ActivityDataParsingAm3(mContext);
                        activityDataParsingAm3.ReceiveAMAData(amSportData.getActivity(), mContext, mac);
                    } else if (deviceType.equals("AM3S")) {
                        ActivityDataParsingAm3s activityDataParsingAm3s = new ActivityDataParsingAm3s(mContext);
                        activityDataParsingAm3s.ReceiveActivityData(amSportData.getActivity(), mContext, mac);
                    } else if (deviceType.equals("AM4")) {
                        ActivityDataParsingAm4 activityDataParsingAm4 = new ActivityDataParsingAm4(mContext);
                        activityDataParsingAm4.ReceiveActivityData(amSportData.getActivity(), mContext, mac);
                    }

                    if (deviceType.equals("AM3")) {
                        if (am3ControlThis != null) {
                            am3ControlThis.syncSleepData();
                        }
                    } else if (deviceType.equals("AM3S")) {
                        if (am3sControlThis != null) {
                            am3sControlThis.syncSleepData();
                        }
                    } else if (deviceType.equals("AM4")) {
                        if (am4ControlThis != null) {
                            am4ControlThis.syncSleepData();
                        }
                    }
                });
            }

            @Override
            public void onAmSleepDataSyncedListener(AmSleepData amSleepData, String mac) {
                // Sleep data is stored, then real-time data is requested; the switch has no
                // default, so any other type ends the chain here.
                mDataParseHandler.post(() -> {
                    switch (deviceType) {
                        case "AM3":
                            SleepDataParsingAm3 sleepDataParsingAm3 = new SleepDataParsingAm3();
                            sleepDataParsingAm3.ReceiveAMSData(amSleepData.getSleep(), mContext, mac);
                            if (am3ControlThis != null) {
                                am3ControlThis.syncRealData();
                            }
                            break;

                        case "AM4":
                            SleepDataParsingAm4 sleepDataParsingAm4 = new SleepDataParsingAm4();
                            sleepDataParsingAm4.ReceiveSleepData(amSleepData.getSleep(), mContext, mac);
                            if (am4ControlThis != null) {
                                am4ControlThis.syncRealData();
                            }
                            break;
                        case "AM3S":
                            SleepDataParsingAm3s sleepDataParsingAm3s = new SleepDataParsingAm3s();
                            sleepDataParsingAm3s.ReceiveSleepData(amSleepData.getSleep(), mContext, mac);
                            if (am3sControlThis != null) {
                                am3sControlThis.syncRealData();
                            }
                            break;
                    }
                });
            }

            @Override
            public void onAmStageDataReportSyncedListener(JSONObject stageReportJsonobj) {
                // Only AM3S and AM4 handle stage reports here; after storing, activity data is
                // requested, which leads on to the activity and sleep steps. The parser fields are
                // replaced on each report.
                mDataParseHandler.post(() -> {
                    if (deviceType.equals("AM3S")) {
                        stageReportDataParsingAm3s = new StageReportDataParsingAm3s(mContext, deviceMac, deviceType);
                        stageReportDataParsingAm3s.saveDataToDB(stageReportJsonobj);
                    } else if (deviceType.equals("AM4")) {
                        stageReportDataParsingAm4 = new StageReportDataParsingAm4(mContext, deviceMac, deviceType);
                        stageReportDataParsingAm4.saveDataToDB(stageReportJsonobj);
                    }

                    if (deviceType.equals("AM3S")) {
                        if (am3sControlThis != null) {
                            am3sControlThis.syncActivityData();
                        }
                    } else if (deviceType.equals("AM4")) {
                        if (am4ControlThis != null) {
                            am4ControlThis.syncActivityData();
                        }
                    }
                });
            }

            @Override
            public void onAmRealDataSyncedListener(AmRealData amRealData, String mac) {
                // Last step for AM3, AM3S and AM4: real-time data is stored on the parse thread
                // and then MSG_SYNC_ANIMATION_END is sent, so the result screen reads the database
                // after this write.
                mDataParseHandler.post(() -> {
                    RealtimeDataParsingAm realtimeDataParsingAm = new RealtimeDataParsingAm();
                    realtimeDataParsingAm.ReceiveAMA_RealtimeData(amRealData, mContext, mac, deviceType);
                    mHandler.obtainMessage(MSG_SYNC_ANIMATION_END).sendToTarget();
                });
            }

            @Override
            public void onAmRealTimeSyncedListener(String mac) {

            }

            @Override
            public void onLiveDataListener(Am5LiveData liveData, String mac) {
                // AM5 data arrives through separate live, sport, sleep and heart-rate callbacks,
                // each handed to the shared parser on the parse thread.
                mDataParseHandler.post(() -> {
                    Am5HealthDataParser.getInstance().parseLiveData(liveData, mac);
                });
            }

            @Override
            public void onSyncHealthDataListener(Am5HealthData healthData, String mac) {
                mDataParseHandler.post(() -> {
                    // A status of 3 ends the AM5 sync; because this runs on the parse thread, AM5
                    // parse tasks posted earlier finish before the end message is sent.
                    int status = healthData.getStatus();

                    if (status == 3) {
                        mHandler.obtainMessage(MSG_SYNC_ANIMATION_END).sendToTarget();
                    }
                });
            }

            @Override
            public void onSyncHealthDataSportListener(Am5HealthSportData healthSportData, String mac) {
                mDataParseHandler.post(() -> {
                    Am5HealthDataParser.getInstance().parseActivityData(healthSportData, mac);
                });
            }

            @Override
            public void onSyncHealthDataSleepListener(Am5HealthSleepData healthSleepData, String mac) {
                mDataParseHandler.post(() -> {
                    Am5HealthDataParser.getInstance().parseSleepData(healthSleepData, mac);
                });
            }

            @Override
            public void onSyncHealthDataHeartRateListener(Am5HealthHeartRateData healthHeartRateData, String mac) {
                mDataParseHandler.post(() -> {
                    Am5HealthDataParser.getInstance().parseHealthRateData(healthHeartRateData, mac);
                });
            }
        });
    }

    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only Bluetooth on/off changes are delivered to mReceiver.
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);//监听蓝牙开关状态
        mContext.registerReceiver(mReceiver, filter);
    }

    private void unReceiver() {
        if (mContext != null) {
            mContext.unregisterReceiver(mReceiver);
        }
    }

    /**
     * Used when a device is bound but not online. With no adapter no view changes, but
     * mButtonStatus still becomes 0, so clicks on the ball do nothing.
     */
    private void setLayoutConnectingOrBluetoothOff() {
        // juge if bluetooth turn off
        if (mBtAdapter != null) {
            if (mBtAdapter.isEnabled()) {
                rlAmMeasureConnecting.setVisibility(View.VISIBLE);
                rlAmMeasureLinkOrSync.setVisibility(View.GONE);
                rlAmMeasureSyncing.setVisibility(View.GONE);
                rlAmMeasureBluetoothOff.setVisibility(View.GONE);
            } else {
                rlAmMeasureBluetoothOff.setVisibility(View.VISIBLE);
                rlAmMeasureConnecting.setVisibility(View.GONE);
                rlAmMeasureLinkOrSync.setVisibility(View.GONE);
                rlAmMeasureSyncing.setVisibility(View.GONE);
            }
        }
        mButtonStatus = 0;
    }

    /**
     * Link mode, mButtonStatus 1. setTextSize(float) uses sp, and a label longer than 6 characters
     * is set to 26.
     */
    private void setLayoutLinkBall() {
        rlAmMeasureLinkOrSync.setVisibility(View.VISIBLE);
        rlAmMeasureBluetoothOff.setVisibility(View.GONE);
        rlAmMeasureConnecting.setVisibility(View.GONE);
        rlAmMeasureSyncing.setVisibility(View.GONE);
        tvAmMeasureLinkOrSync.setText(getResources().getString(R.string.ammeasure_link));
        if (getResources().getString(R.string.ammeasure_link).length() > 6) {
            tvAmMeasureLinkOrSync.setTextSize(26);
        }
        mButtonStatus = 1;
    }

    /**
     * Sync mode, mButtonStatus 2. A label of 5 to 14 characters gets 20 sp, 15 or more gets 16 sp,
     * and fewer than 5 keeps the current size, which may be the 26 set by setLayoutLinkBall; an
     * 8-character label gives 20.
     */
    private void setLayoutSyncBall() {
        rlAmMeasureLinkOrSync.setVisibility(View.VISIBLE);
        rlAmMeasureBluetoothOff.setVisibility(View.GONE);
        rlAmMeasureConnecting.setVisibility(View.GONE);
        rlAmMeasureSyncing.setVisibility(View.GONE);
        tvAmMeasureLinkOrSync.setText(getResources().getString(R.string.ammeasure_sync));
        if ((getResources().getString(R.string.ammeasure_sync).length() >= 5) && (getResources().getString(R.string.ammeasure_sync).length() <= 14)) {
            tvAmMeasureLinkOrSync.setTextSize(20);
        }

        if (getResources().getString(R.string.ammeasure_sync).length() >= 15) {
            tvAmMeasureLinkOrSync.setTextSize(16);
        }
        mButtonStatus = 2;
    }


    /**
     * Keeps the screen on, passes false to connectScan, shows the full-screen dialog, clears
     * flagSendUserInfo before any device write so the BMR callback starts the chain, and resets
     * controller status.
     */
    private void startSyncProcess() {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ConnectManager.getDefault().connectScan(false);
        amMeasureFragmentController.showFullScreenTransparentDialog(mContext);
        flagSendUserInfo = false;
        amMeasureFragmentController.resetStatus();
        deviceMac = cloudMac;
        startSyncAnimation();

        // With DCI 2100 and BMR 1500, 2100 is sent; with DCI 0, 1500 is kept.
        if (currentUserDCI != 0) {
            currentUserBMR = currentUserDCI;
        }

        if (deviceType.equals("AM3")) {
            am3ControlThis = iHealthDevicesManager.getInstance().getAm3Control(deviceMac);
            if (am3ControlThis != null) {

                int hourMode = getHourMode();
                // A 3-character version "121" becomes "1.2.1" and then 121, at least 119, so the
                // hour mode is set; "118" skips it. If characters other than digits remain after
                // the dots are removed, Integer.valueOf throws NumberFormatException.
                String accessoryFirmwareVersion = iHealthDevicesManager.getInstance().getIdps(deviceMac).getAccessoryFirmwareVersion();
                accessoryFirmwareVersion = getAm3Firmware(accessoryFirmwareVersion);
                Integer intFw = Integer.valueOf(accessoryFirmwareVersion.replace(".",""));
                if (intFw >= 119){
                    am3ControlThis.setHourMode(hourMode);
                }
                am3ControlThis.syncRealTime();
                // A unit value of 0 is sent as 1, and any other value as 0.
                am3ControlThis.setUserInfo(amBindUserInfo.getAge(), amBindUserInfo.getHeight(), amBindUserInfo.getWeight(), amBindUserInfo.getGender(), amBindUserInfo.getUnit() == 0 ? 1 : 0, amBindUserInfo.getTarget(), amBindUserInfo.getActivityLevel());
                am3ControlThis.setUserBmr(currentUserBMR);

            }
        } else if (deviceType.equals("AM3S")) {

            am3sControlThis = iHealthDevicesManager.getInstance().getAm3sControl(deviceMac);
            if (am3sControlThis != null) {

                int hourMode = getHourMode();
                // AM3S and AM4 always get the hour mode, with no firmware check.
                am3sControlThis.setHourMode(hourMode);
                am3sControlThis.syncRealTime();
                am3sControlThis.setUserInfo(amBindUserInfo.getAge(), amBindUserInfo.getHeight(), amBindUserInfo.getWeight(), amBindUserInfo.getGender(), amBindUserInfo.getUnit() == 0 ? 1 : 0, amBindUserInfo.getTarget(), amBindUserInfo.getActivityLevel());
                am3sControlThis.setUserBmr(currentUserBMR);

            }
        } else if (deviceType.equals("AM4")) {

            am4ControlThis = iHealthDevicesManager.getInstance().getAm4Control(deviceMac);
            if (am4ControlThis != null) {

                int hourMode = getHourMode();
                am4ControlThis.setHourMode(hourMode);
                am4ControlThis.syncRealTime();
                // AM4's setUserInfo takes the swim target as an extra last argument.
                am4ControlThis.setUserInfo(amBindUserInfo.getAge(), amBindUserInfo.getHeight(), amBindUserInfo.getWeight(), amBindUserInfo.getGender(), amBindUserInfo.getUnit() == 0 ? 1 : 0, amBindUserInfo.getTarget(), amBindUserInfo.getActivityLevel(), swimTarget);
                am4ControlThis.setUserBmr(currentUserBMR);

            }
        } else if (deviceType.equals("AM5")) {
            am5ControlThis = iHealthDevicesManager.getInstance().getAm5Control(deviceMac);
            if (am5ControlThis != null) {
                Log.i(TAG, "start to sync health data");
                // AM5 gets no profile or BMR: it requests basic info, function info and live data,
                // then health data, whose callbacks drive the rest.
                am5ControlThis.getBasicInfo();
                am5ControlThis.getFunctionInfo();
                am5ControlThis.getLiveData();
                am5ControlThis.syncHealthData();
            }
        }

        // One analytics event per sync start, tagged with the model string.
        Map<String, String> eventValues = new HashMap<>();
        eventValues.put("sync_device_type_am", deviceType);
        flurryManager.postCommonEventToFlurryWithDefaultUserIdAndName("use_device_event", eventValues);
    }


    /**
     * The no-argument constructor binds to the looper of the thread that builds the fragment; the
     * parse thread sends here so view and activity work runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SYNC_ANIMATION_END:
                    // Scanning is switched back on, undoing the false passed at sync start.
                    ConnectManager.getDefault().connectScan(true);
                    // When detached, the result screen is skipped, but the keep-screen-on flag is
                    // still cleared below.
                    if (isAdded()) {
                        endSyncAnimation();
                        Bundle bundle = new Bundle();
                        long currentTime = System.currentTimeMillis() / 1000;
                        // The swim calories for the current time and the controller's detail bean
                        // fill the bundle; the bean's sleep ids and efficiency are also put in as
                        // separate entries.
                        float swimCalories = amMeasureFragmentController.getSwimCalories(currentTime);
                        AmDetailBean currentItem = amMeasureFragmentController.getData();

                        sleepEfficiency = currentItem.getSleepEfficiency();

                        bundle.putFloat("swimCalories", swimCalories);
                        bundle.putInt("swimGoal", swimTarget);
                        bundle.putSerializable("amResult_currentItem", currentItem);
                        bundle.putStringArrayList("amSleep", currentItem.getSleepDataId());
                        bundle.putFloat("sleepEfficiency", sleepEfficiency);
                        bundle.putString("fromActivity", "AmMeasureFragment");
                        Intent intent = new Intent(mContext, AmResultActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }


                    ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;

                case MSG_BLUETOOTH_DIALOG_DISMISS:
                    // Closes the waiting dialog made by the enable button and opens device
                    // selection at once, without waiting for the state broadcast.
                    delayOpenBTDialog.dismiss();
                    gotoSelectAmDeviceActivity();
                    break;
            }
        }
    };

    /**
     * Only the syncing layout is shown; the frames start only when nothing is playing, so a second
     * start keeps the running animation.
     */
    private void startSyncAnimation() {
        rlAmMeasureSyncing.setVisibility(View.VISIBLE);
        rlAmMeasureBluetoothOff.setVisibility(View.GONE);
        rlAmMeasureConnecting.setVisibility(View.GONE);
        rlAmMeasureLinkOrSync.setVisibility(View.GONE);
        if (!avAmMeasureSyncing.isPlay()) {
            avAmMeasureSyncing.setAssets("am", "am3_online_", true);
            avAmMeasureSyncing.setCount(19);
            avAmMeasureSyncing.play(0);
        }
    }

    private void endSyncAnimation() {
        // Re-arms flagSendUserInfo and closes the full-screen dialog; the syncing layout stays
        // visible while the end frames play.
        flagSendUserInfo = true;
        amMeasureFragmentController.resetStatus();
        amMeasureFragmentController.closeFullScreenTransparentDialog();
        rlAmMeasureSyncing.setVisibility(View.VISIBLE);
        rlAmMeasureBluetoothOff.setVisibility(View.GONE);
        rlAmMeasureConnecting.setVisibility(View.GONE);
        rlAmMeasureLinkOrSync.setVisibility(View.GONE);
        // The 9-frame end sequence replaces the sync frames only if they are still playing.
        if (avAmMeasureSyncing.isPlay()) {
            avAmMeasureSyncing.setAssets("am", "am3_end_", false);
            avAmMeasureSyncing.setCount(9);// 0=am3_end0001
            avAmMeasureSyncing.play(0);
        }
    }

    /**
     * EventBus handler for String events such as the MAC posted above; the body ignores its
     * argument.
     */
    @Subscribe
    public void doNothing(String mac) {

    }

    /**
     * 打开蓝牙
     */
    private void turnOnBluetooth() {
        // Bluetooth off: the user is asked first. Bluetooth on: device selection opens at once. No
        // adapter: nothing happens.
        if (mBtAdapter != null) {
            if (!mBtAdapter.isEnabled()) {
                //若是没有开启
                showTurnBluetoothDialog();
            } else {
                gotoSelectAmDeviceActivity();
            }
        }
    }

    /**
     * Builds a non-cancelable dialog from the opening layout with its progress part hidden and the
     * yes/no part shown, kept in turnOnBluetoothDialog so onResume and the receiver can close it.
     */
    private void showTurnBluetoothDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        //加载自定义布局
        View openBluetoothLayout = layoutInflater.inflate(R.layout.bluetooth_opening_layout, null);
        //加载的对话框显示的进度条
        RelativeLayout progressBarLayout = (RelativeLayout) openBluetoothLayout.findViewById(R.id.opening_bluetooth_progress_layout);
        //加载的对话框的否提示窗口
        RelativeLayout turnOnBluetoothLayout = (RelativeLayout) openBluetoothLayout.findViewById(R.id.turn_on_bluetooth_or_not_button_layout);
        //提示文字
        TextView contentPromptTextView = (TextView) openBluetoothLayout.findViewById(R.id.content_text_view);
        //取消按钮
        TextView negationTextView = (TextView) openBluetoothLayout.findViewById(R.id.turn_on_bluetooth_negation);
        //确定按钮
        TextView ensureTextView = (TextView) openBluetoothLayout.findViewById(R.id.turn_on_bluetooth_ensure_text_view);

        progressBarLayout.setVisibility(View.GONE);
        turnOnBluetoothLayout.setVisibility(View.VISIBLE);
        contentPromptTextView.setText(UIUtils.getString(R.string.Application_Bluetooth_permission_request));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.baseDialog);
        builder.setView(openBluetoothLayout);
        builder.setCancelable(false);

        turnOnBluetoothDialog = builder.create();
        turnOnBluetoothDialog.show();

        negationTextView.setOnClickListener(v -> {
            //取消按钮
            dismissBluetoothDialog();//取消的时候删除当前的dialog
        });

        ensureTextView.setOnClickListener(v -> {
            // After enable() is called, a second dialog is built from the same layout with its
            // views left as inflated and is shown; the request dialog is then closed and a message
            // closes the second dialog and opens device selection.
            mBtAdapter.enable();

            delayOpenBTDialog = new BaseDialog(getActivity());
            //加载自定义布局
            View openBluetoothLayout1 = layoutInflater.inflate(R.layout.bluetooth_opening_layout,
                    null);
            delayOpenBTDialog.setContentView(openBluetoothLayout1);
            delayOpenBTDialog.setCancelable(false);
            delayOpenBTDialog.show();

            dismissBluetoothDialog();//开启蓝牙后直接删除当前的dialog
            timingToSendMessageForJumpActivity();
        });

    }

    /**
     * 关闭蓝牙提示对话框
     */
    private void dismissBluetoothDialog() {
        // Does nothing when no dialog was built or it is already closed.
        if (turnOnBluetoothDialog != null && turnOnBluetoothDialog.isShowing()) {
            turnOnBluetoothDialog.dismiss();
        }
    }

    /**
     * 发送消息用以跳转activity
     */
    private void timingToSendMessageForJumpActivity() {
        // Sent with no delay, so it runs on mHandler's next loop pass.
        mHandler.sendEmptyMessage(MSG_BLUETOOTH_DIALOG_DISMISS);
    }

    /**
     * 跳转到选择am设备的activity
     */
    private void gotoSelectAmDeviceActivity() {
        Intent intent = new Intent();
        intent.setClass(mContext, AmBindSelectDeviceActivity.class);
        startActivity(intent);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // On: the request dialog is closed, and with a stored user MAC the connecting or off
            // view is shown and scanning enabled; without one the link ball appears. Off: scanning
            // is disabled and the same view choice is made. The MAC here comes from SettingsUtils,
            // not cloudMac.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                if (mBtAdapter != null) {
                    if (mBtAdapter.isEnabled()) {// 已经打开蓝牙
                        dismissBluetoothDialog();
                        if (!SettingsUtils.getUserMac().equals("")) {
                            setLayoutConnectingOrBluetoothOff();
                            ConnectManager.getDefault().connectScan(true);
                        } else {
                            setLayoutLinkBall();
                        }
                    } else {
                        ConnectManager.getDefault().connectScan(false);
                        if (!SettingsUtils.getUserMac().equals("")) {
                            setLayoutConnectingOrBluetoothOff();
                        } else {
                            setLayoutLinkBall();
                        }
                    }

                }
            }
        }
    };

    private int getHourMode() {
        CountrySet c = new CountrySet();
        // An unset system setting gives 0; "12" gives 2, or 3 when CountrySet reports Europe; any
        // other value such as "24" gives 4, or 5 in Europe.
        String timeStyle = Settings.System.getString(mContext.getContentResolver(), Settings.System.TIME_12_24);
        int hourMode = 0;
        boolean isEuropeCountry = c.isEurope();
        if (timeStyle == null) {
            hourMode = 0;
        } else if (timeStyle.equals("12")) {
            if (!isEuropeCountry) {
                hourMode = 2;
            } else {
                hourMode = 3;
            }
        } else {
            if (!isEuropeCountry) {
                hourMode = 4;
            } else {
                hourMode = 5;
            }
        }
        return hourMode;
    }

    /**
     * 判断AM4固件版本是否不低于1.3.8
     *
     * @param accessoryFirmwareVersion 设备固件版本
     * @return 版本号不低于138时返回true
     */
    public boolean getAm4Firmware(String accessoryFirmwareVersion) {

        // A string longer than 6 keeps the characters at positions 1, 4 and 7: "x1xx3xx8" gives
        // "1.3.8", then 138, so true. A 7-character string has no position 7 and keeps two digits,
        // giving 13. "137" gives "1.3.7", 137, false. Empty becomes "0" and returns false. Other
        // lengths only lose their dots, and any non-digit left makes Integer.valueOf throw
        // NumberFormatException.
        if (!(accessoryFirmwareVersion.equals(""))) {
            if (accessoryFirmwareVersion.length() > 6) {
                accessoryFirmwareVersion = accessoryFirmwareVersion.substring(1, 2) + "." + accessoryFirmwareVersion.substring(4, 5) + "." + accessoryFirmwareVersion.substring(7, Math.min(8, accessoryFirmwareVersion.length()));
            } else if (accessoryFirmwareVersion.length() == 3) {
                accessoryFirmwareVersion = accessoryFirmwareVersion.substring(0, 1) + "." + accessoryFirmwareVersion.substring(1, 2) + "." + accessoryFirmwareVersion.substring(2, 3);
            }

        } else {
            accessoryFirmwareVersion = "0";
        }
        accessoryFirmwareVersion = accessoryFirmwareVersion.replace(".", "");
        Integer intFw = Integer.valueOf(accessoryFirmwareVersion);
        return intFw >= 138;

    }

    /**
     * 将AM3固件版本转换为 x.y.z 格式
     *
     * @param accessoryFirmwareVersion 设备固件版本
     * @return 转换后的版本，空版本返回"0"
     */
    public String getAm3Firmware(String accessoryFirmwareVersion) {
        // Same slicing as getAm4Firmware, but the dotted form is returned unconverted;
        // startSyncProcess removes the dots and compares the result with 119.
        if (!(accessoryFirmwareVersion.equals(""))) {
            if (accessoryFirmwareVersion.length() > 6) {
                accessoryFirmwareVersion = accessoryFirmwareVersion.substring(1, 2) + "." + accessoryFirmwareVersion.substring(4, 5) + "." + accessoryFirmwareVersion.substring(7, Math.min(8, accessoryFirmwareVersion.length()));
            } else if (accessoryFirmwareVersion.length() == 3) {
                accessoryFirmwareVersion = accessoryFirmwareVersion.substring(0, 1) + "." + accessoryFirmwareVersion.substring(1, 2) + "." + accessoryFirmwareVersion.substring(2, 3);
            }

        } else {
            accessoryFirmwareVersion = "0";
        }

        return accessoryFirmwareVersion;

    }
}
