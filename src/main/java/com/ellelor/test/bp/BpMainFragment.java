/*
 * Runs the blood-pressure test screen. It picks which of six layouts to show from the Bluetooth
 * state and the connected-device list, and sends taps on start, sync, single/triple mode and the
 * device-list dialog on to measuring or to an offline-data sync. bindData must run first, because
 * it sets up mContext, the connect controller and the receivers that everything else uses. Device
 * results return through the BpDeviceListener set in initBpDeviceController, which redraws the
 * layout and clears the click flags. The isClickSyncButton and isClickMeasureButton flags carry
 * the user's intent from a tap to those asynchronous callbacks.
 */
package com.ellelor.test.bp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.baseclass.BaseFragment;
import com.ellelor.bus.Bean.ShowMeasureAndSyncLayout;
import com.ellelor.bus.BusManager;
import com.ellelor.communication.control.Bp550BTControl;
import com.ellelor.communication.control.Bp5sControl;
import com.ellelor.communication.control.Bp723Control;
import com.ellelor.communication.control.Bp7sControl;
import com.ellelor.communication.control.Bp926Control;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.db.ormlite.ormliteBeanDao.bp.BPResultDao;
import com.ellelor.faq.Bp5sMeasurementGuideActivity;
import com.ellelor.faq.NeoSetupGuideActivity;
import com.ellelor.flurry.FlurryManager;
import com.ellelor.input.bp.BPInputActivityNew;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.FrameCenter;
import com.ellelor.main.MainActivity;
import com.ellelor.test.am.customviews.CircularView;
import com.ellelor.test.bp.bean.BpMainFragmentControlViewShowOrHideBean;
import com.ellelor.test.bp.bean.BpOfflineData;
import com.ellelor.test.bp.callback.BpDeviceListener;
import com.ellelor.test.bp.controller.BpConnectController;
import com.ellelor.test.bp.controller.BpMainFragmentController;
import com.ellelor.test.bp.controller.BpMeasureController;
import com.ellelor.test.bp.factory.BpMainFragmentCommonInterface;
import com.ellelor.test.bp.utils.BPTestOfflineTools;
import com.ellelor.test.bp.utils.BpMainFragmentUtils;
import com.ellelor.timeline.ListBp.view.BpUploadDataListActivity;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.LocalStoreUtils;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.SharedPrefsUtils;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.AutoFontSizeTextView;
import com.ellelor.widget_view.CustomToast;
import com.evbetec.kit.core.receive.PressHomeReceiver;

import org.greenrobot.eventbus.EventBus;

import prireVel.V2.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Also acts as the BpMainFragmentCommonInterface handed to the controller dialogs, so dialog
 * choices come back into deviceListDialogOnItemClick, onClickConfirmBp5sLowBattery,
 * onCancelClickDeviceListDialog and the other overrides further down.
 */
public class BpMainFragment extends BaseFragment implements View.OnClickListener, BpMainFragmentCommonInterface {

    private Context mContext;
    private AutoFontSizeTextView mFilterDataTextView;
    private TextView mbpTestManualInput2TextView;
    private RelativeLayout mLogoRelativeLayout;
    private TextView bpMeasureConnectingTextView;
    private TextView mLinkTextView;
    private TextView notConnectTextView;
    private TextView clickOnTextView;
    private TextView connectBp3TextView;
    private TextView connectBp3LTextView;
    private RelativeLayout bpm1ExistsRelativeLayout;
    private TextView bpm1ExistsTextView;
    private RelativeLayout mNoDeviceRelativeLayout;
    private RelativeLayout syncLowPowerLayout;
    private TextView syncBpTextView;
    /**
     * Text size in pixels as the layout first set it; setSyncSize restores it with COMPLEX_UNIT_PX
     * whenever the sync label is short enough not to need the 18sp override.
     */
    private float syncBpTextViewSize;
    private RelativeLayout mSearchViewRelativeLayout;
    /**
     * Snapshot of connected devices. It starts as a CopyOnWriteArrayList, whose iterators tolerate
     * concurrent changes. getBpConnected clears the old list and then replaces the reference with
     * whatever the controller returns, so callers refresh it before reading.
     */
    private List<DeviceConnectModel> connectedBpList;

    /**
     * Created on the first BP5S measuring error that follows a sync tap, then reused, and shown
     * again only if it is not already showing.
     */
    private Dialog canNotSyncDataWhenMeasuringDialog;

    private String TAG = BpMainFragment.class.getSimpleName();
    private BpConnectController bpDeviceController;
    private BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
    private BPTestOfflineTools mBPTestOfflineTools;
    private ImageView mBpTestUploadRedDotImageView;
    private PressHomeReceiver pressHomeReceiver;
    private RelativeLayout rl_bp5s_measure_and_sync;
    private Button btn_measure_and_sync_start_sync;
    private TextView tv_measure_and_sync_start_measure;

    private Button btn_measure_single;
    private Button btn_measure_triple;
    private ImageView img_alarm;
    private ImageView img_question;
    private LinearLayout ll_test_mode;

    private DialogUtil dialogUtil;
    /**
     * Set by a sync tap and read in the device callbacks to decide whether a result should open
     * guides or dialogs. setIsClickButtonToFalse clears it after each outcome and also persists
     * it.
     */
    private boolean isClickSyncButton = false;
    /**
     * Set by a start/measure tap. handleBp5sBatteryInfo only acts when this flag or the sync flag
     * is set, so battery replies that no tap asked for are ignored.
     */
    private boolean isClickMeasureButton = false;
    /**
     * Kept in step with onHiddenChanged; while true it suppresses dialogs, guide events and
     * offline-count queries.
     */
    private boolean isCurrentFragmentHidden = false;
    /**
     * Re-read in onResume. When true, the BPM1 layout wins over every other layout choice in each
     * branch that tests it.
     */
    private boolean isBPM1Exists = false;
    private boolean existMeasureAndSyncDevice;// 判断是否有bp5s设备

    /**
     * Set true in onContinueHistoryData just before the Push/KD-926 continuation transfer is
     * started.
     */
    public static boolean isContinueBpTransferData;
    /**
     * Recomputed as isBP && isUserVisibleHint && isHiddenChange in onResume, onStop,
     * onHiddenChanged and setUserVisibleHint, so it is true only while the fragment is resumed,
     * visible and not hidden.
     */
    public static boolean isCanConnectContinueBp;
    /**
     * True from onResume until onStop.
     */
    private boolean isBP = false;
    private boolean isUserVisibleHint = false;
    /**
     * Starts true, so before the first onHiddenChanged only resume state and the visibility hint
     * gate isCanConnectContinueBp.
     */
    private boolean isHiddenChange = true;
    private FlurryManager flurryManager;
    /**
     * Message codes handled by mHandler.
     */
    public static final int SHOW_BP7S_NO_DATA_DIALOG = 2;
    public static final int SET_VALUE_TO_DEVICE_MAPS = 5;

    /**
     * Error codes matched in the listener's onError.
     */
    public static final int MEASURING_SYNC_DATA_ERROR_FOR_BP5S = 32;
    public static final int SYNC_DATA_FAILURE = 33;

    /**
     * Runs on the thread whose looper was current when the fragment was built. handleSyncLayout
     * posts both message codes here so the dialog and the device-map update run after the layout
     * has been chosen.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_BP7S_NO_DATA_DIALOG:
                    // Shows the BP7S no-history dialog and then clears both global flags, so a
                    // later resume does not post this message again.
                    BpMainFragmentController.getInstance().showNoHistoryDataForBp(getActivity(), "BP7S");
                    AppsDeviceParameters.isExecutedShowBp7sNoDataDialog = false;
                    AppsDeviceParameters.isShowBp7sNoDataHintDialog = false;
                    break;

                case SET_VALUE_TO_DEVICE_MAPS://连接成功添加设备
                    // Walks the connected list and reports each device's status, type and MAC to
                    // the connect controller.
                    if (BpMainFragmentController.getInstance().isAvailableList(connectedBpList)) {
                        for (DeviceConnectModel deviceInfo : connectedBpList) {
                            // A device with an empty MAC or type ends the whole message at once:
                            // the remaining devices are not reported and super.handleMessage is
                            // not reached.
                            if (TextUtils.isEmpty(deviceInfo.getMac()) || TextUtils.isEmpty(deviceInfo.getDeviceType())) {
                                // 设备信息不完整时直接返回，不再交给父类处理
                                return;
                            }
                            bpDeviceController.handleConnectLogicByDifferentDeviceType(deviceInfo.status, deviceInfo.getDeviceType(), deviceInfo
                                    .getMac());
                        }
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Redraws the layout when Bluetooth finishes turning off or on. Intermediate turning states,
     * and an intent without the extra (read as ERROR), fall through the switch and change nothing.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    case BluetoothAdapter.STATE_OFF:

                        // Priority is BPM1, then a connected BP5S, then a KD-926 device, then a
                        // fallback; only the fallback depends on the new adapter state.
                        if (isBPM1Exists) {
                            controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(true, false, false, false, false, false));
                        } else if (existMeasureAndSyncDevice) {
                            controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(false, false, false, false, false, true));
                        } else if (hasKD926()) {
                            controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(false, false, false, false, true, false));
                        } else {
                            // This fallback bean is the same one initView builds when the adapter
                            // is disabled; the STATE_ON branch below uses the enabled form.
                            controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(false, true, false, false, false, false));
                        }

                        break;

                    case BluetoothAdapter.STATE_ON:

                        if (isBPM1Exists) {
                            controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(true, false, false, false, false, false));
                        } else if (existMeasureAndSyncDevice) {
                            controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(false, false, false, false, false, true));
                        } else if (hasKD926()) {
                            controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(false, false, false, false, true, false));
                        } else {
                            controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(false, false, true, false, false, false));
                        }
                        break;
                }
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set here, before bindData looks up views in it.
        setContentView(R.layout.bp_test_menu_act);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // mContext has to be set before initReceiver registers with it; onDestroy later
        // unregisters both receivers through the same context.
        mContext = getActivity();
        isBPM1Exists = BpMainFragmentController.getInstance().isExistBPM1ByUser();
        // A fresh, empty list; it stays empty until getBpConnected runs in onResume or in a
        // callback.
        connectedBpList = new CopyOnWriteArrayList<>();
        bpDeviceController = BpConnectController.getInstance(mContext);
        mBPTestOfflineTools = new BPTestOfflineTools();
        dialogUtil = new DialogUtil();
        pressHomeReceiver = new PressHomeReceiver();
        // Pressing Home dismisses the select-device dialog through this lambda.
        pressHomeReceiver.register(getContext(), () -> BpMainFragmentController.getInstance().dismissSelectDeviceDialog());
        flurryManager = new FlurryManager();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // bindViews has to come first, because every later step reads the views it assigns.
        bindViews();
        initReceiver();
        adapterTextSize(); // 适配文字
        setBottomText();    // 设置底部文字
        setTextTypeFace();  // 设置字体
        // Sets a default state, which the branch below then overrides with a full six-flag bean.
        viewShowOrNot();    // 设置初始状态下的控件显示与隐藏

        // A null default adapter means the device has no Bluetooth support; that case shows the
        // same bean as the BPM1 case.
        if (mBtAdapter != null) {
            if (isBPM1Exists) { // 如果有BPM1设备
                controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(true, false, false, false, false, false));
            } else if (existMeasureAndSyncDevice) {
                controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(false, false, false, false, false, true));
            } else if (hasKD926()) {
                controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(false, false, false, false, true, false));
            } else { // 可以搜索红外设备
                // With no special device, the adapter state picks between the two fallback
                // layouts, in the same way the Bluetooth receiver does.
                controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(false, !mBtAdapter.isEnabled(), mBtAdapter.isEnabled(), false, false,
                        false));
            }
        } else {
            controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(true, false, false, false, false, false));
        }
    }

    /**
     * Single versus triple measuring mode. handleSingle and handleTriple toggle it, and onResume
     * calls handleSingle, so each resume returns the screen to single mode.
     */
    private boolean isTriple = false;

    /**
     * 绑定视图
     */
    private void bindViews() {
        mFilterDataTextView = (AutoFontSizeTextView) findViewById(R.id.bp_test_filter_owner_text_view);// 查看数据
        mbpTestManualInput2TextView = (TextView) findViewById(R.id.bp_test_manual_input_text_view);// 手动输入
        mLogoRelativeLayout = (RelativeLayout) findViewById(R.id.measure_layout); // start measure layout
        mSearchViewRelativeLayout = (RelativeLayout) findViewById(R.id.rel_measureBP_connecting); // search device layout

        CircularView circularView = (CircularView) findViewById(R.id.cv_bp_measure_connecting);
        // Starts the connecting animation once, at bind time; its layout is then shown or hidden
        // by controlViewShowOrHideByStatus.
        circularView.drawDeviceConnectingAnimation();

        bpMeasureConnectingTextView = (TextView) findViewById(R.id.tv_bp_measure_connecting);// connecting bp tips
        bpMeasureConnectingTextView.setTypeface(AppsDeviceParameters.typeFace_light);
        // Connecting hint built as the guide string followed by the three-points string.
        bpMeasureConnectingTextView.setText(String.format("%s%s", UIUtils.getString(R.string.device_guide_bp3L_1_txt), UIUtils.getString(R.string
                .three_points)));
        mLinkTextView = (TextView) findViewById(R.id.bp_link_text_view);// connect view text
        notConnectTextView = (TextView) findViewById(R.id.not_connect_text_view);// get connect issue text
        bpm1ExistsRelativeLayout = (RelativeLayout) findViewById(R.id.bpm1_exists_layout);
        bpm1ExistsTextView = (TextView) findViewById(R.id.bpm1_exists_text_view);
        bpm1ExistsTextView.setText(R.string.bp_exists_bpm1);
        // Lets a long BPM1 notice scroll inside its view instead of being cut off.
        bpm1ExistsTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        mNoDeviceRelativeLayout = (RelativeLayout) findViewById(R.id.no_device_layout);
        clickOnTextView = (TextView) findViewById(R.id.click_on_hint_text_view);
        connectBp3TextView = (TextView) findViewById(R.id.connect_bp3_hint_text_view);
        connectBp3LTextView = (TextView) findViewById(R.id.connect_bp3l_hint_text_view);
        syncLowPowerLayout = (RelativeLayout) findViewById(R.id.sync_low_power_layout);
        syncBpTextView = (TextView) findViewById(R.id.bp_sync_text_view);
        // Read once, before adapterTextSize and setSyncSize can change the size, so it keeps the
        // layout's original value.
        syncBpTextViewSize = syncBpTextView.getTextSize();
        mBpTestUploadRedDotImageView = (ImageView) findViewById(R.id.bp_test_upload_red_dot);

        rl_bp5s_measure_and_sync = (RelativeLayout) findViewById(R.id.rl_bp5s_measure_and_sync);
        btn_measure_and_sync_start_sync = (Button) findViewById(R.id.btn_measure_and_sync_start_sync);//start sync
        tv_measure_and_sync_start_measure = (TextView) findViewById(R.id.tv_measure_and_sync_start_measure);//start measure

        tv_measure_and_sync_start_measure.setOnClickListener(this);
        btn_measure_and_sync_start_sync.setOnClickListener(this);

        // Triple
        btn_measure_single = (Button) findViewById(R.id.btn_measure_single);
        btn_measure_triple = (Button) findViewById(R.id.btn_measure_triple);

        btn_measure_single.setOnClickListener(this);
        btn_measure_triple.setOnClickListener(this);

        img_alarm = (ImageView) findViewById(R.id.img_alarm);
        img_question = (ImageView) findViewById(R.id.img_question);

        img_alarm.setOnClickListener(this);
        img_question.setOnClickListener(this);

        // isTriple is still false at bind time, so this hides the alarm and question rows at
        // first; handleTriple and controlViewShowOrHideByStatus show them later.
        if (isTriple) {
            ((View) img_alarm.getParent()).setVisibility(View.VISIBLE);
            ((View) img_question.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) img_alarm.getParent()).setVisibility(View.GONE);
            ((View) img_question.getParent()).setVisibility(View.GONE);
        }


        ll_test_mode = (LinearLayout) findViewById(R.id.ll_test_mode);
    }

    /**
     * 设置初始状态控件显示与隐藏
     */
    private void viewShowOrNot() {
        // Initial state hides the start layout and shows the no-device layout until a real bean is
        // applied.
        mLogoRelativeLayout.setVisibility(View.GONE);
        mNoDeviceRelativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 设置字体
     */
    private void setTextTypeFace() {
        mFilterDataTextView.setTypeface(AppsDeviceParameters.typeFace_light);
        mbpTestManualInput2TextView.setTypeface(AppsDeviceParameters.typeFace_light);
    }

    /**
     * 适配
     */
    private void adapterTextSize() {

        // A start label of 7 or more characters gets a fixed 30sp link text; a 6-character label
        // keeps the layout size.
        if (getActivity().getResources().getString(R.string.bptest_Start).length() >= 7) { // 适配文字
            mLinkTextView.setTextSize(30.0F);
        }

        // If the not-connected hint is over 60 characters, all four hint views drop to 15sp so
        // they keep the same size as one another.
        if (notConnectTextView.getText().toString().length() > 60) {
            notConnectTextView.setTextSize(15);
            clickOnTextView.setTextSize(15);
            connectBp3TextView.setTextSize(15);
            connectBp3LTextView.setTextSize(15);
        }

        // For the ar and fa languages the hint margins are set in raw pixels, through both
        // leftMargin and the start margin.
        if (AdaptationUtils.equal2L("ar") || AdaptationUtils.equal2L("fa")) {

            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) clickOnTextView.getLayoutParams();
            llp.leftMargin = 165;
            llp.setMarginStart(165);
            clickOnTextView.setLayoutParams(llp);

            LinearLayout.LayoutParams llp1 = (LinearLayout.LayoutParams) connectBp3TextView.getLayoutParams();
            llp1.leftMargin = 150;
            llp1.setMarginStart(150);
            connectBp3TextView.setLayoutParams(llp1);

            LinearLayout.LayoutParams llp2 = (LinearLayout.LayoutParams) connectBp3LTextView.getLayoutParams();
            llp2.leftMargin = 150;
            llp2.setMarginStart(150);
            connectBp3LTextView.setLayoutParams(llp2);
        }

        // For el and ru only the BP3 hint is shrunk, to 13sp.
        if (AdaptationUtils.equal2L("el") || AdaptationUtils.equal2L("ru")) {
            connectBp3TextView.setTextSize(13);
        }

        // Sizes the sync label for its starting "sync" text.
        setSyncSize(R.string.bp7s_sync);// 适配sync文字显示
    }

    /**
     * 点击事件初始化
     */
    private void initClickListener() {
        // Attached after initView, so the views already exist; the BP5S and mode buttons got their
        // listeners in bindViews.
        mFilterDataTextView.setOnClickListener(this);
        mbpTestManualInput2TextView.setOnClickListener(this);
        syncLowPowerLayout.setOnClickListener(this);
        mLogoRelativeLayout.setOnClickListener(this);
    }

    /**
     * 初始化广播
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Listens for Bluetooth on/off; onDestroy unregisters it through mContext.
        mContext.registerReceiver(mReceiver, filter);
    }

    @Override
    public void bindData() {
        initData();
        initView();
        initClickListener();
        initBpDeviceController();
    }

    /**
     * Every device outcome passes through this listener. Most branches redraw the layout and end
     * with setIsClickButtonToFalse, so a tap's intent applies to a single result only.
     */
    private void initBpDeviceController() {
        bpDeviceController.setBpDeviceListener(new BpDeviceListener() {
            @Override
            public void onDeviceConnected() { // 连接结果
                // Connections flagged as continuation BP connections skip this path; they are
                // handled by onContinueBPDeviceConnected.
                if (!BpConnectController.isConnectContinueBp) {
                    recoverSyncView();

                    getOfflineData();                // 获取离线数据
                    // Offline counts are requested first, then BP5S controls are set to mode 1.
                    setDeviceMode();
                }
            }

            @Override
            public void onContinueBPDeviceConnected(String mac, String deviceType) {
                // Push devices use the same sync handling as KD-723.
                if ("KD-723".equals(deviceType) || deviceType.equals("Push")) {
                    continueBP723HandleView(mac);
                } else if ("KD-926".equals(deviceType)) {
                    continueBP926HandleView(mac);
                }
            }

            @Override
            public void onDeviceDisconnected() { // 连接断开结果
                // The device dialog is dismissed and the list is refreshed before any layout
                // choice, so the choice reflects the device that is now gone.
                BpMainFragmentUtils.getInstance().dismissDeviceListDialog();
                getBpConnected();
                getBP5SConnectStatus();
                BpMainFragmentController.getInstance().closeFullScreenTransparentDialog();
                // Any device that is still connected takes priority; otherwise BPM1, then BP5S,
                // then the Bluetooth-dependent fallback, with no KD-926 check here.
                if (connectedBpList.size() > 0) {
                    connectedDeviceShow();
                } else if (isBPM1Exists) {
                    controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(true, false, false, false, false, false));
                } else if (existMeasureAndSyncDevice) {
                    controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(false, false, false, false, false, true));
                } else {
                    controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(false, !mBtAdapter.isEnabled(), mBtAdapter.isEnabled(), false,
                            false, false));

                }
                setIsClickButtonToFalse();
            }

            @Override
            public void onContinueBPDeviceDisconnected() {
                kd723DisconnectHandleView();
            }

            @Override
            public void onHistoryNoneData(String mac, String deviceType) { // 无数据回调

                // Each device type reacts differently to an empty history; every branch ends by
                // restoring the sync view and clearing the click flags.
                if (deviceType.equals("BP7S")) {
                    // The BP7S dialog shows only while the fragment is visible and the controller
                    // allows it; the global flags are cleared so the handler path does not show it
                    // again.
                    if (!isCurrentFragmentHidden && BpMainFragmentController.getInstance().isShowBp7sNoDataDialog()) {
                        BpMainFragmentController.getInstance().showNoHistoryDataForBp(getActivity(), deviceType);
                        AppsDeviceParameters.isExecutedShowBp7sNoDataDialog = false;
                        AppsDeviceParameters.isShowBp7sNoDataHintDialog = false;
                    }
                    // The controller decides from isClickSyncButton whether an empty result is
                    // reported to the user.
                    BpMainFragmentController.getInstance().showNoOfflineDataByIsClickSyncButton(isClickSyncButton);
                    BpMainFragmentController.getInstance().closeFullScreenTransparentDialog();
                } else if (deviceType.equals("KN-550BT")) {
                    BpMainFragmentController.getInstance().showNoOfflineDataByIsClickSyncButton(isClickSyncButton);
                    BpMainFragmentController.getInstance().closeFullScreenTransparentDialog();
                } else if (deviceType.equals("BP5S")) {
                    BpMainFragmentController.getInstance().closeFullScreenTransparentDialog();
                    // An empty BP5S history opens the measure guide and a toast only when the sync
                    // button started the request.
                    if (isClickSyncButton) {
                        startBp5sMeasureGuideActivity();
                        UIUtils.showToastSolveRepeatProblem(UIUtils.getString(R.string.device_bp7s_noofflinedata));
                    }
                } else if (deviceType.equals("Push") || deviceType.equals("KD-926")) {
                    // Push and KD-926 only get a toast; they close no overlay.
                    CustomToast.show(mContext, UIUtils.getString(R.string.device_bp7s_noofflinedata));
                }

                recoverSyncView();
                setIsClickButtonToFalse();
            }

            @Override
            public void onHistoryData(List<BpOfflineData> offlineDatas, String mac, String deviceType) { // 收到历史数据回调

                // When the controller's type check passes, only the upload red dot is updated;
                // otherwise the data is routed by device type.
                if (BpMainFragmentController.getInstance().isCheckAssignDeviceType(deviceType)) {
                    exceptBp7sAnd550BtAndBp5sHandleView(offlineDatas);
                } else {

                    bp7sOr550BtOrBp5sHandleView(offlineDatas, deviceType);
                }

                setIsClickButtonToFalse();
            }

            @Override
            public void onContinueHistoryData(String mac, String deviceType) {
                if (deviceType.equals("Push") || deviceType.equals("KD-926")) {
                    // Marks the transfer as started before asking the controller for the
                    // continuation history.
                    isContinueBpTransferData = true;
                    bpDeviceController.executeKDContinueHistoryData(mac, deviceType, true);
                }
            }

            @Override
            public void onNoNewData(String mac, String deviceType) {
                if (deviceType.equals("Push") || deviceType.equals("KD-926")) {
                    CustomToast.show(mContext, UIUtils.getString(R.string.no_new_data));
                }
            }

            @Override
            public void showSavingDialog() { //保存数据对话框
                // Saving-dialog callbacks are passed straight to the shared DialogUtil instance.
                dialogUtil.showSavingDialog(mContext);
            }

            @Override
            public void closeSavingDialog() { //关闭保存数据对话框
                dialogUtil.closeSavingDialog();
            }

            @Override
            public void onError(int error) {
                switch (error) {
                    case MEASURING_SYNC_DATA_ERROR_FOR_BP5S:

                        // The overlay is closed and the layout redrawn whatever triggered the
                        // error.
                        BpMainFragmentController.getInstance().closeFullScreenTransparentDialog();
                        connectedDeviceShow();
                        // 点击同步按钮的时候，测量过程不允许同步数据，ui上有反应
                        if (!isClickSyncButton) {
                            return;
                        }

                        if (canNotSyncDataWhenMeasuringDialog == null) {

                            // The OK button only dismisses; the dialog object is kept for reuse.
                            canNotSyncDataWhenMeasuringDialog = dialogUtil.getCommonDialog(getActivity(), R.string.neo_is_measuring_string, false);
                            canNotSyncDataWhenMeasuringDialog.findViewById(R.id.btn_ok).setOnClickListener(view -> canNotSyncDataWhenMeasuringDialog.dismiss());
                            canNotSyncDataWhenMeasuringDialog.show();
                        } else {
                            if (!canNotSyncDataWhenMeasuringDialog.isShowing()) {
                                canNotSyncDataWhenMeasuringDialog.show();
                            }
                        }
                        setIsClickButtonToFalse();
                        break;

                    case SYNC_DATA_FAILURE: // 同步数据失败
                        // The failure dialog and the overlay close are both skipped while the
                        // fragment is hidden, so the overlay stays until something else closes it.
                        if (!isCurrentFragmentHidden) {
                            BpMainFragmentController.getInstance().showSyncFailureDialog(getActivity(), BpMainFragment.this);
                            BpMainFragmentController.getInstance().closeFullScreenTransparentDialog();
                        }
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onGetBatteryInfo(String mac, String deviceType, int battery, int execptionCaseNum) {
                // Battery replies for other device types are ignored.
                if ("BP5S".equals(deviceType)) {
                    handleBp5sBatteryInfo(mac, battery, execptionCaseNum);
                }
            }
        });
    }

    /**
     * 启动BP5S测量Guide(第一次点击同步按钮时，显示这个Guide)
     */
    private void startBp5sMeasureGuideActivity() {
        // The preference defaults to true, and is saved as false the first time the guide opens,
        // so the guide opens at most once for each stored preference.
        boolean isNeverShowBp5sNoDataDialog = PreferencesUtils.getInstance().getPreferenceBoolean("is_never_show_bp5s_no_data_dialog", true);

        if (isNeverShowBp5sNoDataDialog && BpMainFragmentController.getInstance().isShowBp5sNoDataDialog()) {
            startActivity(new Intent(getActivity(), Bp5sMeasurementGuideActivity.class));

            PreferencesUtils.getInstance().savePreferenceBoolean("is_never_show_bp5s_no_data_dialog", false);
        }
    }

    /**
     * Only the sync flag is persisted; the measure flag lives in memory only.
     */
    private void setIsClickButtonToFalse() {
        isClickSyncButton = false;
        isClickMeasureButton = false;
        PreferencesUtils.getInstance().savePreferenceBoolean("is_click_sync_button", isClickSyncButton);
    }

    /**
     * 处理BP5S电量相应
     * 1.如果设备正在充电
     * 2.如果电量低于20%提示电量低
     * 3.可以测量，跳转到BP测量界面或者如果超过一点次显示BP5S测量Guide资料
     */
    private void handleBp5sBatteryInfo(String mac, int battery, int execptionCaseNum) {
        // Ignores battery replies while hidden or when no tap asked for them.
        if (isCurrentFragmentHidden || (!isClickSyncButton && !isClickMeasureButton)) {
            return;
        }

        // Exception case 2 shows the charging dialog before the battery level is looked at.
        // Otherwise, for example, battery 20 shows the low-battery dialog and 21 goes on.
        if (execptionCaseNum == 2) { // 如果设备正在充电
            BpMainFragmentUtils.getInstance().showDeviceChargingDialog(getActivity(), this);
        } else if (battery <= 20) { // 如果电量过低
            // If the user confirms the low-battery dialog, onClickConfirmBp5sLowBattery takes the
            // same sync-or-measure split as below.
            BpMainFragmentUtils.getInstance().showBp5sLowBatteryDialog(getActivity(), this, mac);
        } else {
            // Continues only when MainActivity is the top activity, so a reply does not open
            // screens over another activity.
            if (((BaseActivity) getActivity()).isTopActivity(MainActivity.class.getSimpleName())) {
                if (isClickSyncButton) {
                    startSyncMeasureAndSyncDevice(mac, "BP5S");
                } else {
                    onBp5sBatteryIsAble2Measure(mac);
                }
            }
        }
    }

    /**
     * Bp5s电池可以正常使用，需要做如下事情：
     * 1.如果是第一次使用BPR5S，跳转到BP5S Guide
     * 2.不是第一次使用就可以开始测量
     */
    private void onBp5sBatteryIsAble2Measure(String mac) {
        // The first BP5S use opens the setup guide and records that the device has been used,
        // instead of measuring; the next tap measures.
        if (BpMainFragmentUtils.isFirstTimeUseBP5SDevice()) {
            startNeoSetUpGuideActivity(mac);
            BpMainFragmentUtils.setAlreadyUseBP5SDevice();
        } else {
            // Mode is pushed to both controllers before the jump, so the measure screen sees the
            // current isTriple value.
            BpMeasureController.getInstance(getContext()).setTriple(isTriple);
            bpDeviceController.setTriple(isTriple);
            bpDeviceController.jumpToMeasureActivity(mac, "BP5S");
        }
    }

    private void showDialog(String message) {
        // Simple one-button message dialog used for the triple-mode time checks.
        new AlertDialog.Builder(getContext(),R.style.baseDialog)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void bp7sOr550BtOrBp5sHandleView(List<BpOfflineData> offlineDatas, String deviceType) {
        // An empty or unavailable list does nothing. BP7S and CBP load data and scroll to page 1;
        // KN-550BT and BP5S open the upload list instead.
        if (BpMainFragmentController.getInstance().isAvailableList(offlineDatas)) {
            if (deviceType.equals("BP7S")) { // 同步BP7S

                // The flag is set before the page scroll, so the target page can load the new
                // data.
                FrameCenter.bpLoadData = true;
                BusManager.getDefault().scrollToPage(1);

                connectedDeviceShow();
                BpMainFragmentController.getInstance().closeFullScreenTransparentDialog();
            } else if (deviceType.equals("KN-550BT")) {
                BpMainFragmentController.getInstance().closeFullScreenTransparentDialog();
                startActivity(new Intent(mContext, BpUploadDataListActivity.class));
            } else if (deviceType.equals("CBP")) {
                FrameCenter.bpLoadData = true;
                BusManager.getDefault().scrollToPage(1);

                connectedDeviceShow();
                BpMainFragmentController.getInstance().closeFullScreenTransparentDialog();
            } else if (deviceType.equals("BP5S")) {
                BpMainFragmentController.getInstance().closeFullScreenTransparentDialog();
                startActivity(new Intent(mContext, BpUploadDataListActivity.class));
            }
        }
    }

    private void kd723DisconnectHandleView() {// 723连接断开回调方法

        // Same layout priority as onDeviceDisconnected: a remaining device first, then BPM1, BP5S,
        // and the Bluetooth-dependent fallback.
        BpMainFragmentController.getInstance().closeFullScreenTransparentDialog();
        getBpConnected();
        getBP5SConnectStatus();
        if (connectedBpList.size() > 0) {
            connectedDeviceShow();
        } else if (isBPM1Exists) {
            controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(true, false, false, false, false, false));
        } else if (existMeasureAndSyncDevice) {
            controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(false, false, false, false, false, true));
        } else {
            controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(false, !mBtAdapter.isEnabled(), mBtAdapter.isEnabled(), false, false,
                    false));
        }
        setIsClickButtonToFalse();

    }

    private void setSyncBpTextViewTextToSync() { //设置同步字段
        // Resets the label to "sync" and re-applies the length-based size.
        syncBpTextView.setText(getActivity().getResources().getString(R.string.bp7s_sync));
        setSyncSize(R.string.bp7s_sync);
    }

    private void exceptBp7sAnd550BtAndBp5sHandleView(List<BpOfflineData> offlineDatas) { // BP7S 或 550BT之外的设备回调UI处理
        if (BpMainFragmentController.getInstance().isAvailableList(offlineDatas)) {
            // Upload flag 1 is stored so onResumeRefreshView keeps showing the red dot later on.
            mBPTestOfflineTools.setUploadFlag(mContext, 1);
            mBpTestUploadRedDotImageView.setVisibility(View.VISIBLE);
        } else {
            mBpTestUploadRedDotImageView.setVisibility(View.GONE);
        }
    }

    private void recoverSyncView() {
        connectedDeviceShow();
    }

    private void getOfflineData() {
        // Skipped while hidden or when the list is not available.
        if (isCurrentFragmentHidden || !BpMainFragmentController.getInstance().isAvailableList(connectedBpList)) {
            // 如果Fragment处于hidden状态，直接返回
            return;
        }

        for (DeviceConnectModel deviceInfo : connectedBpList) {
            if (deviceInfo.getDeviceType().equals("BP7S")) {

                // BP7S counts are requested only when the controller allows the no-data dialog;
                // KN-550BT counts are always requested.
                if (BpMainFragmentController.getInstance().isShowBp7sNoDataDialog()) {
                    getBp7sOfflineNum(deviceInfo);
                }
            } else if (deviceInfo.getDeviceType().equals("KN-550BT")) {
                get550btOfflineNum(deviceInfo);
            }
        }
    }

    private void setDeviceMode() {
        if (BpMainFragmentController.getInstance().isAvailableList(connectedBpList)) {
            for (DeviceConnectModel deviceInfo : connectedBpList) {
                if (deviceInfo.getDeviceType().equals("BP5S")) {
                    // Every BP5S in the list gets mode 1 on connection.
                    iHealthDevicesManager.getInstance().getBp5sControl(deviceInfo.getMac()).setMode
                            (1);
                }
            }
        }
    }

    private void get550btOfflineNum(DeviceConnectModel connectDeviceInfo) {
        // The preference is set before the request, so the count reply can see the request came
        // from an automatic check; the sync and measure taps reset it to false.
        setIsCheckConnectedDeviceNum();
        String mac = connectDeviceInfo.getMac();
        if (!TextUtils.isEmpty(mac)) {
            iHealthDevicesManager.getInstance().getBp550BTControl(mac).getOfflineNum();
        }
    }

    private void getBp7sOfflineNum(DeviceConnectModel connectDeviceInfo) {
        setIsCheckConnectedDeviceNum();

        String mac = connectDeviceInfo.getMac();
        if (!TextUtils.isEmpty(mac)) {
            iHealthDevicesManager.getInstance().getBp7sControl(mac).getOfflineNum();
        }
    }

    /**
     * 设置底部文字
     */
    private void setBottomText() {

        // The layout params are captured once and changed inside the listener.
        final ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) mbpTestManualInput2TextView.getLayoutParams();
        mbpTestManualInput2TextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so it runs once, on the first layout pass.
                mbpTestManualInput2TextView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // A measured width above 315 pixels is clamped to the x315 dimension resource.
                if (mbpTestManualInput2TextView.getWidth() > 315) {
                    layoutParams2.width = (int) getActivity().getResources().getDimension(R.dimen.x315);
                    mbpTestManualInput2TextView.setLayoutParams(layoutParams2);
                }
            }
        });
    }

    /***
     * 适配sync， 不少于10个字时字体大小为18
     */
    private void setSyncSize(int textResId) {
        // Example: a label of 10 or more characters gets 18sp; a 9-character one goes back to the
        // original pixel size kept in syncBpTextViewSize.
        if (getActivity().getResources().getString(textResId).length() >= 10) {
            syncBpTextView.setTextSize(18.0F);
        } else {
            syncBpTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, syncBpTextViewSize);
        }
    }

    /**
     * Applies all six flags from the bean in one pass, so each call fully sets which of the six
     * layouts are visible.
     */
    private void controlViewShowOrHideByStatus(BpMainFragmentControlViewShowOrHideBean viewShowOrHideBean) {
        bpm1ExistsRelativeLayout.setVisibility(viewShowOrHideBean.isShowBPM1ExistLayout ? View.VISIBLE : View.GONE);
        mNoDeviceRelativeLayout.setVisibility(viewShowOrHideBean.isShowNoDeviceLayout ? View.VISIBLE : View.GONE);
        mSearchViewRelativeLayout.setVisibility(viewShowOrHideBean.isShowSearchViewLayout ? View.VISIBLE : View.GONE);
        mLogoRelativeLayout.setVisibility(viewShowOrHideBean.isShowLogoLayout ? View.VISIBLE : View.GONE);
        syncLowPowerLayout.setVisibility(viewShowOrHideBean.isShowSyncBp7sLayout ? View.VISIBLE : View.GONE);
        rl_bp5s_measure_and_sync.setVisibility(viewShowOrHideBean.isShowMeasureAndSyncLayout ? View.VISIBLE : View.GONE);

        // The mode selector follows the start layout's visibility.
        ll_test_mode.setVisibility(viewShowOrHideBean.isShowLogoLayout ? View.VISIBLE : View.GONE);

        // The alarm and question rows appear only when the start layout is shown and triple mode
        // is on.
        if (viewShowOrHideBean.isShowLogoLayout) {
            if (isTriple) {
                ((View) img_alarm.getParent()).setVisibility(View.VISIBLE);
                ((View) img_question.getParent()).setVisibility(View.VISIBLE);
            } else {
                ((View) img_alarm.getParent()).setVisibility(View.GONE);
                ((View) img_question.getParent()).setVisibility(View.GONE);
            }
        } else {
            ((View) img_alarm.getParent()).setVisibility(View.GONE);
            ((View) img_question.getParent()).setVisibility(View.GONE);
        }
    }

    public void getBpConnected() {

        // The old list is cleared before the reference is replaced, which also empties it for any
        // code still holding it.
        if (connectedBpList != null) {
            connectedBpList.clear();
        } else {
            connectedBpList = new CopyOnWriteArrayList<>();
        }

        // Rebuilds the controller if onDestroy cleared it.
        if (bpDeviceController == null) {
            bpDeviceController = BpConnectController.getInstance(mContext);
        }

        if (bpDeviceController != null) {
            connectedBpList = bpDeviceController.getBpConnected();
        }
    }

    private void getBP5SConnectStatus() {
        // Reset first, so it only stays true while a BP5S is in the current list.
        existMeasureAndSyncDevice = false;
        for (DeviceConnectModel connectedBp : connectedBpList) {
            if ("BP5S".equals(connectedBp.getDeviceType())) {
                existMeasureAndSyncDevice = true;
                break;
            }
        }
    }

    private boolean hasKD926() {
        // True when the manager reports at least one KD-926 device; a null list counts as none.
        List<String> list = iHealthDevicesManager.getInstance().getBp926Devices();
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    private boolean hasKD723() {
        // Same test for KD-723 devices.
        List<String> list = iHealthDevicesManager.getInstance().getBp723Devices();
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    private void setIsCheckConnectedDeviceNum() {
        // Marks the following offline-count request as an automatic check.
        PreferencesUtils.getInstance().savePreferenceBoolean("isCheckConnectedDeviceNum", true);
    }

    /**
     * Refreshes the list, then decides whether the start layout should show instead of sync. A
     * connected BP5S always gives false.
     */
    private boolean isShowStartOrSync() {

        // 如果连接了BP5S设备，就一直显示sync区域
        getBpConnected();
        getBP5SConnectStatus();
        if (existMeasureAndSyncDevice) {
            return false;
        }

        int connectedDevicesNum = connectedBpList.size();

        if (!BpMainFragmentController.getInstance().isAvailableList(connectedBpList)) {
            return false;
        }

        // With several devices, any BP5, BP3M, BP7 or BP3L gives true. Example: BP7S plus BP3L
        // gives true, while BP7S plus KN-550BT gives false.
        if (connectedDevicesNum > 1) { // 如果有多个设备连接,先判断是否有除了【BP7S 或 550BT 】之外的设备
            for (int i = 0; i < connectedDevicesNum; i++) {
                if (isNotLowPowerDevice(connectedBpList.get(i))) {
                    return true;
                }
            }

        } else if (connectedDevicesNum == 1) { // 如果只有一个设备连接可能是 BP7S ...等
            // A single device gives true unless it is BP7S, KN-550BT or BP5S, so a lone device of
            // any other type also shows the start layout.
            if (!isLowPowerDevice()) {
                return true;
            }
        }
        return false;
    }

    private boolean isNotLowPowerDevice(DeviceConnectModel deviceInfo) {
        // Only these four type strings count in the several-device case.
        return deviceInfo.getDeviceType().equals("BP5") || deviceInfo.getDeviceType().equals("BP3M") || deviceInfo.getDeviceType().equals("BP7") || deviceInfo.getDeviceType().equals("BP3L");
    }

    private boolean isLowPowerDevice() {
        // Checks only the first element; it is called only when the list holds one device.
        return connectedBpList.get(0).getDeviceType().equals("BP7S") || connectedBpList.get(0).getDeviceType().equals("KN-550BT") || connectedBpList
                .get(0).getDeviceType().equals("BP5S");
    }

    private void connectedDeviceShow() {
        // Order: start layout, then BP5S (posting the guide event first), then KD-723 on the
        // measure-and-sync layout, then KD-926, then the sync layout with its text reset.
        if (isShowStartOrSync()) { // 判断连接的设备类型是否显示start或者sync
            controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(false, false, false, true, false, false));
        } else if (existMeasureAndSyncDevice) {
            getMeasureAndAsyncGuideLayoutShowed();
            controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(false, false, false, false, false, true));
        } else if (hasKD723()) { // 有723设备连接
            controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(false, false, false, false, false, true));
        } else if (hasKD926()) { // 926 设备连接
            controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(false, false, false, false, true, false));

        } else {
            controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(false, false, false, false, true, false));
            setSyncBpTextViewTextToSync();
        }
    }

    private void deviceListItemClickLogic(String deviceType, String macAddress) {
        // BP7S and KN-550BT flag a sync tap, show the syncing label and the full-screen overlay,
        // and request the offline count; the reply comes back through onHistoryData or
        // onHistoryNoneData.
        if (deviceType.equals("BP7S")) {// 1.判断是BP7S:sync方法
            isClickSyncButton = true;
            showSyncingView();
            BpMainFragmentController.getInstance().showFullScreenTransparentDialog(getActivity());
            Bp7sControl bp7Control = iHealthDevicesManager.getInstance().getBp7sControl(macAddress);
            if (bp7Control != null) {
                bp7Control.getOfflineNum();
            }

        } else if (deviceType.equals("KN-550BT")) {
            isClickSyncButton = true;
            showSyncingView();
            BpMainFragmentController.getInstance().showFullScreenTransparentDialog(getActivity());
            Bp550BTControl bp550btControl = iHealthDevicesManager.getInstance().getBp550BTControl(macAddress);
            if (bp550btControl != null) {
                bp550btControl.getOfflineNum();
            }

        } else if (deviceType.equals("BP5S")) {

            // For BP5S only the battery is requested; onGetBatteryInfo then decides between sync,
            // measure or a dialog.
            bpDeviceController.getBp5sBattery(macAddress);

        } else {
            isClickSyncButton = false;
            // In single mode any other device goes straight to measuring.
            if (!isTriple) {
                BpMeasureController.getInstance(getContext()).setTriple(isTriple);
                bpDeviceController.setTriple(isTriple);
                bpDeviceController.jumpToMeasureActivity(macAddress, deviceType);
            } else {
                // Triple-mode windows by hour: before 5 and 11–12 refuse with the morning message,
                // 13–18 with the evening message; 5–10 checks the morning slot and 19–23 the
                // evening slot. Example: at 9 checkTime(AM) decides.
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                if (hour < 5) {
                    showDialog(getString(R.string.triple_check_3times_sorry_morning));
                } else if (hour <= 10) {
                    if (checkTime(AM)) {
                        BpMeasureController.getInstance(getContext()).setTriple(isTriple);
                        bpDeviceController.setTriple(isTriple);
                        bpDeviceController.jumpToMeasureActivity(macAddress, deviceType);
                    } else {
                        showDialog(getString(R.string.triple_check_3times_period));
                    }
                } else if (hour <= 12) {
                    showDialog(getString(R.string.triple_check_3times_sorry_morning));
                } else if (hour < 19) {
                    showDialog(getString(R.string.triple_check_3times_sorry_evening));
                } else if (hour <= 24) {
                    if (checkTime(PM)) {
                        BpMeasureController.getInstance(getContext()).setTriple(isTriple);
                        bpDeviceController.setTriple(isTriple);
                        bpDeviceController.jumpToMeasureActivity(macAddress, deviceType);
                    } else {
                        showDialog(getString(R.string.triple_check_3times_period));
                    }
                }
            }
        }
    }

    private static final String AM = "am";
    private static final String PM = "pm";

    /**
     * Looks through today's grouped records and decides from the hour of the record found whether
     * this slot was already used; true means measuring may go ahead.
     */
    private boolean checkTime(String amOrPm) {
        Calendar calendarToday = Calendar.getInstance();
        // Midnight today; it is compared in seconds against the stored measure dates.
        calendarToday.set(Calendar.HOUR_OF_DAY, 0);
        calendarToday.set(Calendar.MINUTE, 0);
        calendarToday.set(Calendar.SECOND, 0);
        long max = 0;
        for (TBBPResult result : BPResultDao.getDefault().getBPData()) {
            String groupId = result.getBpBigGroupID();
            // Only records from today that carry a non-empty big group id count; max ends up as
            // the date of the last such record the DAO returns.
            if ((calendarToday.getTimeInMillis() / 1000 <= result.getBpMeasureDate()) && (groupId != null && groupId.length() > 0)) {
                max = result.getBpMeasureDate();
            }
        }

        // No grouped record today means the slot is free.
        if (max == 0) {
            return true;
        }

        Calendar calendarLatest = Calendar.getInstance();
        calendarLatest.setTimeInMillis(max * 1000);

        int latestHour = calendarLatest.get(Calendar.HOUR_OF_DAY);
        if (AM.equals(amOrPm)) {
            // Example: a grouped record at 08:30 gives hour 8, so the morning slot is refused; a
            // record at 14:00 leaves it free. The evening slot is refused from hour 19 on.
            if (latestHour > 0 && latestHour <= 10) {
                return false;
            }
        } else if (latestHour >= 19) {
            return false;
        }
        return true;
    }

    private void startNeoSetUpGuideActivity(String mac) {
        Intent intent = new Intent(getActivity(), NeoSetupGuideActivity.class);
        // The setup guide gets the MAC under the measure activity's key.
        intent.putExtra(BPMeasureActivity.DEVICE_MAC, mac);
        startActivity(intent);
    }

    private void startSyncMeasureAndSyncDevice(String mac, String deviceType) {
        // The syncing label and overlay appear before the BP5S offline request, which answers
        // through the listener's history callbacks.
        showSyncingView();
        BpMainFragmentController.getInstance().showFullScreenTransparentDialog(getActivity());
        Bp5sControl bp5sControl = iHealthDevicesManager.getInstance().getBp5sControl(mac);
        if (bp5sControl != null) {
            bp5sControl.getOfflineDataNum();
        }
    }

    private void continueBP723HandleView(String macAddress) {// 执行KD-723同步
        // Switches the sliding menu, then shows the syncing state before asking for data.
        BusManager.getDefault().SlidingMenuAction(1);
        showSyncingView();
        BpMainFragmentController.getInstance().showFullScreenTransparentDialog(getActivity());
        Bp723Control mBp723Control = iHealthDevicesManager.getInstance().getBp723Control(macAddress);
        if (mBp723Control != null) {
            // The device time is set before data is requested.
            mBp723Control.setTime();
            mBp723Control.getData();
        } else {
            // A missing control is handled like a disconnect, so the layout is rebuilt and the
            // flags cleared.
            kd723DisconnectHandleView();
        }
    }

    private void continueBP926HandleView(String macAddress) {// 执行KD-926同步
        BusManager.getDefault().SlidingMenuAction(1);
        showSyncView();
        // The stored KD-926 user id must be a positive Integer; otherwise nothing is sent to the
        // device and only the sync view stays.
        Object userid = LocalStoreUtils.getInstance().get(getContext(), "KD926", "userid");
        if (userid != null && userid instanceof Integer && (Integer) userid > 0) {
            Bp926Control bp926Control = iHealthDevicesManager.getInstance().getBp926Control(macAddress);
            bp926Control.commandSetUser((Integer) userid);
            bp926Control.getData();
        }
    }

    private void showSyncingView() {
        controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(false, false, false, false, true, false));
        // The label switches to the syncing text and is resized for that string's length.
        syncBpTextView.setText(UIUtils.getString(R.string.bp7s_syncing));
        setSyncSize(R.string.bp7s_syncing);

    }

    private void showSyncView() {
        controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(false, false, false, false, true, false));
        // Same layout as showSyncingView, but with the idle "sync" label.
        syncBpTextView.setText(UIUtils.getString(R.string.bp7s_sync));
        setSyncSize(R.string.bp7s_sync);
    }

    @Override
    public void onResume() {
        super.onResume();
        // BPM1, the connected list and the BP5S flag are refreshed before handleSyncLayout reads
        // them.
        isBPM1Exists = BpMainFragmentController.getInstance().isExistBPM1ByUser();
        getBpConnected();
        getBP5SConnectStatus();
        isBP = true;

        isCanConnectContinueBp = isBP && isUserVisibleHint && isHiddenChange;
        onResumeRefreshView();

        // Triple
        if (SharedPrefsUtils.getBoolean(AppsDeviceParameters.CurrentUser_Name + "triple_alarm_open")) {
            img_alarm.setImageResource(R.drawable.fragment_test_bp_alarm_blue);
        } else {
            img_alarm.setImageResource(R.drawable.fragment_test_bp_alarm_grey);
        }

        // Each resume returns to single mode.
        handleSingle();
    }

    private void onResumeRefreshView() {
        // The red dot follows the stored upload flag.
        if (mBPTestOfflineTools.isUploadFlag(mContext)) { // 有数据没上传
            mBpTestUploadRedDotImageView.setVisibility(View.VISIBLE);
        } else {
            mBpTestUploadRedDotImageView.setVisibility(View.GONE);
        }

        handleSyncLayout();
    }

    private void getMeasureAndAsyncGuideLayoutShowed() {
        if (existMeasureAndSyncDevice && BpMainFragmentUtils.needShowMeasureAndSyncGuide() && !isCurrentFragmentHidden) {
            EventBus.getDefault().post(new ShowMeasureAndSyncLayout(true));
            BpMainFragmentUtils.saveMeasureAndSyncGuideAlreadyShowed();
        }
    }

    private void handleSyncLayout() {
        // The normal path runs unless a device was just picked in the scan dialog.
        if (!PreferencesUtils.getInstance().getPreferenceBoolean("is_click_item_device_in_scan_dialog", false)) {
            // Any connected device decides the layout; otherwise the adapter-based priority below
            // applies, and a null adapter leaves the layout unchanged.
            if (connectedBpList.size() > 0) { // 连接BP7S，550BT的处理方法
                connectedDeviceShow();
            } else if (mBtAdapter != null) {

                if (isBPM1Exists) {
                    controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(true, false, false, false, false, false));
                } else if (existMeasureAndSyncDevice) {
                    controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(false, false, false, false, false, true));
                } else if (hasKD723()) {
                    controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(false, false, false, false, false, true));
                } else if (hasKD926()) {
                    // A KD-926 without a stored user id gets the measure-and-sync layout; with an
                    // id it gets the sync layout.
                    if (hasUserId_kd926()) {
                        controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(false, false, false, false, true, false));
                    } else {
                        controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(false, false, false, false, false, true));
                    }

                } else { // 可以搜索红外设备
                    controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(false, !mBtAdapter.isEnabled(), mBtAdapter.isEnabled(), false,
                            false, false));
                }
            }

            // The BP7S no-data dialog is posted only when visible, allowed by the controller, and
            // flagged as pending.
            if (!isCurrentFragmentHidden && BpMainFragmentController.getInstance().isShowBp7sNoDataDialog() && AppsDeviceParameters
                    .isExecutedShowBp7sNoDataDialog) {
                mHandler.sendEmptyMessage(SHOW_BP7S_NO_DATA_DIALOG);
            }

            // Always posted on this path, so the connect controller learns about each listed
            // device after every resume.
            mHandler.sendEmptyMessage(SET_VALUE_TO_DEVICE_MAPS);

        } else { // 处理从扫描设备对话框中点击设备进入这里：
            // After a scan-dialog pick, the layout is redrawn only when the stored device type
            // passes the check; otherwise the current layout stays.
            if (isCheckClickItemOnScanDialogLegal()) { // 用户点击设备的非法检测

                if (mBtAdapter != null) {
                    if (isBPM1Exists) {
                        controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(true, false, false, false, false, false));
                    } else if (existMeasureAndSyncDevice) {
                        controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(false, false, false, false, false, true));
                    } else if (hasKD723()) {
                        controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(false, false, false, false, false, true));

                    } else if (hasKD926()) {
                        if (hasUserId_kd926()) {
                            controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(false, false, false, false, true, false));
                        } else {
                            controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(false, false, false, false, false, true));

                        }

                    } else { // 可以搜索红外设备

                        controlViewShowOrHideByStatus(new BpMainFragmentControlViewShowOrHideBean(false, !mBtAdapter.isEnabled(), mBtAdapter.isEnabled(),
                                false, false, false));
                    }

                }
            }
            // The flag is always cleared, so the next resume takes the normal path.
            PreferencesUtils.getInstance().savePreferenceBoolean("is_click_item_device_in_scan_dialog", false);
        }
    }

    private boolean isCheckClickItemOnScanDialogLegal() {
        // Example: "BP5S" passes, "KN-550BT" passes through "550", and an empty type or "KD-926"
        // fails.
        String deviceType = PreferencesUtils.getInstance().getPreferenceString("device_type_by_click_item_on_scan_dialog");
        // 用户点击设备的非法检测
        if (TextUtils.isEmpty(deviceType) || (!deviceType.contains("BP") && !deviceType.contains("550"))) {
            return false;
        }
        return true;
    }


    @Override
    public void onDestroy() {
        // Flags are cleared first, so the persisted sync flag does not outlive the screen.
        setIsClickButtonToFalse();

        if (bpDeviceController != null) {
            bpDeviceController.onDestroy();
            // Set to null so getBpConnected would have to fetch the controller again.
            bpDeviceController = null;
        }

        BpMainFragmentController.getInstance().closeFullScreenTransparentDialog();
        if (mContext != null) {
            // Both receivers are unregistered through the context they were registered with in
            // initData.
            mContext.unregisterReceiver(mReceiver);
            mContext.unregisterReceiver(pressHomeReceiver);
        }

        BpMainFragmentUtils.getInstance().destroyAllDialog();

        super.onDestroy();
    }

    @Override
    public void findView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bp_test_filter_owner_text_view:
                startActivity(new Intent(getActivity(), BpUploadDataListActivity.class));
                break;

            case R.id.bp_test_manual_input_text_view:
                startActivity(new Intent(getActivity(), BPInputActivityNew.class));
                break;

            case R.id.sync_low_power_layout:
            case R.id.btn_measure_and_sync_start_sync: // bp5s 同步数据
                // Rapid repeated taps are dropped.
                if (UIUtils.isFastClick()) return;

                // 保存点击标志
                saveSyncStatus();

                // When the start layout would not show, the list is refreshed and the device
                // dialog offered; a later pick goes to deviceListDialogOnItemClick.
                if (!isShowStartOrSync()) {
                    getBpConnected();
                    getBP5SConnectStatus();
                    // 弹出设备连接对话框
                    showDeviceListDialog();
                }

                // A KD-926 with no stored user id sends the user to the user chooser.
                if (hasKD926()) {
                    if (!hasUserId_kd926()) {
                        startActivity(new Intent(getActivity(), KD723ChooseUser.class));
                        return;
                    }
                }

                break;

            case R.id.btn_measure_single:
                handleSingle();
                break;
            case R.id.btn_measure_triple:
                handleTriple();
                break;
            case R.id.img_alarm:
                handleAlarm();
                break;
            case R.id.img_question:
                handleQuestion();
                break;

            case R.id.measure_layout:
            case R.id.tv_measure_and_sync_start_measure: // bp5s 测量按钮

                // 保存点击标志
                isClickMeasureButton = true;
                // The automatic-check preference is reset, as it is for sync taps.
                PreferencesUtils.getInstance().savePreferenceBoolean("isCheckConnectedDeviceNum", false);

                getBpConnected();
                getBP5SConnectStatus();
                // Measuring always goes through the device dialog, which only appears when the
                // list is available.
                showDeviceListDialog();

                if (hasKD926()) {
                    if (!hasUserId_kd926()) {
                        startActivity(new Intent(getActivity(), KD723ChooseUser.class));
                        return;
                    }
                }
                break;
            default:
                break;
        }

    }

    private void handleSingle() {
        isTriple = false;
        // Single mode sets the plain background and highlights the single button.
        mLogoRelativeLayout.setBackground(getContext().getDrawable(R.drawable.bp_measurement_bg));
        btn_measure_single.setTextColor(Color.parseColor("#48a0dc"));
        btn_measure_triple.setTextColor(Color.BLACK);
        btn_measure_single.setBackground(getContext().getDrawable(R.drawable.circle_shape_white));
        btn_measure_triple.setBackground(getContext().getDrawable(R.drawable.circle_shape_grey));

        ((View) img_alarm.getParent()).setVisibility(View.GONE);
        ((View) img_question.getParent()).setVisibility(View.GONE);
    }

    private void handleTriple() {
        isTriple = true;
        // Triple mode sets the three-times background, highlights its button and shows the alarm
        // and question rows.
        mLogoRelativeLayout.setBackground(getContext().getDrawable(R.drawable.bp_measurement_3times));
        btn_measure_single.setTextColor(Color.BLACK);
        btn_measure_triple.setTextColor(Color.parseColor("#48a0dc"));
        btn_measure_single.setBackground(getContext().getDrawable(R.drawable.circle_shape_grey));
        btn_measure_triple.setBackground(getContext().getDrawable(R.drawable.circle_shape_white));

        ((View) img_alarm.getParent()).setVisibility(View.VISIBLE);
        ((View) img_question.getParent()).setVisibility(View.VISIBLE);
    }

    private void handleAlarm() {
        // The alarm screen for triple mode.
        Intent intent = new Intent(getActivity(), TripleAlarmActivity.class);
        startActivity(intent);
    }

    private void handleQuestion() {
        new TripleQuestionDialog(getContext()).show();
    }

    private boolean hasUserId_kd926() {
        // Only checks that some value is stored, unlike continueBP926HandleView, which also
        // requires a positive Integer.
        return LocalStoreUtils.getInstance().get(getContext(), "KD926", "userid") != null;
    }

    /**
     * 保存点击标志
     */
    private void saveSyncStatus() {
        // The sync intent is kept in memory and in preferences, and the automatic-check preference
        // is reset.
        isClickSyncButton = true;
        PreferencesUtils.getInstance().savePreferenceBoolean("is_click_sync_button", isClickSyncButton);

        PreferencesUtils.getInstance().savePreferenceBoolean("isCheckConnectedDeviceNum", false);
    }

    private void showDeviceListDialog() {
        // Does nothing when the controller does not treat the list as available.
        if (BpMainFragmentController.getInstance().isAvailableList(connectedBpList)) {
            BpMainFragmentController.getInstance().showDeviceDialogByClickSyncLayout(getActivity(), connectedBpList, BpMainFragment.this);
        }
    }

    @Override
    public void recoverySyncTextBecauseSyncTimeout() { // 同步超时，恢复成原来的显示
        // Called when a sync times out; redraws the layout from the current connections.
        connectedDeviceShow();
    }

    @Override
    public void deviceListDialogOnItemClick(String deviceType, String macAddress) { // 列表中选中
        // The usage event is sent after the device's action has started.
        deviceListItemClickLogic(deviceType, macAddress);
        uploadFlurryEvent(deviceType);
    }

    @Override
    public void onCancelClickDeviceListDialog() {
        // Cancelling the dialog clears both click flags, so later replies are ignored.
        setIsClickButtonToFalse();
    }

    @Override
    public void onClickConfirmBp5sLowBattery(String mac) {
        // Confirming the low-battery warning goes on with whichever action the tap started.
        if (isClickSyncButton) {
            startSyncMeasureAndSyncDevice(mac, "BP5S");
        } else {
            onBp5sBatteryIsAble2Measure(mac);
        }

    }

    @Override
    public void onClickChargingConfirm() {
        BpMainFragmentUtils.getInstance().dismissDeviceChargingDialog();
    }

    private void uploadFlurryEvent(String deviceType) {
        // The event carries the chosen device type under one key.
        Map<String, String> map = new HashMap<>();
        // use device event
        map.put("sync_device_type_bp", deviceType);
        flurryManager.postCommonEventToFlurryWithDefaultUserIdAndName("use_device_event", map);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Updates both hidden flags, the continuation gate, and the BP5S guide event, which is
        // posted only when visible.
        isCurrentFragmentHidden = hidden;
        isHiddenChange = !hidden;
        isCanConnectContinueBp = isBP && isUserVisibleHint && isHiddenChange;

        getMeasureAndAsyncGuideLayoutShowed();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isUserVisibleHint = isVisibleToUser;
        // The gate is recomputed before super is called, so it reflects the new hint at once.
        isCanConnectContinueBp = isBP && isUserVisibleHint && isHiddenChange;
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the resumed state closes the continuation gate.
        isBP = false;
        isCanConnectContinueBp = isBP && isUserVisibleHint && isHiddenChange;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The low-battery dialog is dismissed together with the view.
        BpMainFragmentUtils.getInstance().dismissBp5sLowBatteryDialog();
    }
}
