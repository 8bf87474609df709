/*
 * Pairs one activity-monitor model, chosen by the "type" extra, with the signed-in user. The flow
 * runs from Bluetooth discovery, through a device handshake, to a cloud binding call. Scan results
 * arrive over EventBus, and device callbacks arrive through the AmBindingListener installed in
 * initComp; worker threads post their results the same way, so everything reaches the main-thread
 * handler, which alone changes the device lists, dialogs and list adapter. AM3 and AM5 devices are
 * listed once their user check passes and are bound from the add button, while AM3S and AM4
 * devices first send a six-digit number whose last two digits the user must type back. After
 * setUserId the device callbacks chain profile, hour mode, clock sync, profile read and BMR before
 * the cloud call, and any failure or the back button returns to the measure screen.
 */
package com.ellelor.device.add.am.activity;

import android.app.Activity;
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
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.bus.BusManager;
import com.ellelor.cloud.tools.CommCloudAMV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.communication.control.Am3Control;
import com.ellelor.communication.control.Am3sControl;
import com.ellelor.communication.control.Am4Control;
import com.ellelor.communication.control.Am5Control;
import com.ellelor.communication.control.UpgradeControl;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.modle.DialogDeviceList;
import com.ellelor.device.add.am.adapter.AmBindDeviceAdapter;
import com.ellelor.device.add.am.adapter.AmBindDeviceBean;
import com.ellelor.device.add.am.bean.AmBindUserInfo;
import com.ellelor.device.add.am.bean.AmDeviceInfo;
import com.ellelor.device.add.am.controller.AmBindDeviceActivityController;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.setting.controller.SettingsUtils;
import com.ellelor.test.am.callback.AmBindingListener;
import com.ellelor.upgrade.utils.UpgradeUtils;
import com.ellelor.utils.CountrySet;
import com.ellelor.utils.Method;
import com.ellelor.utils.NetStatus;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.ThreadManager;
import com.ellelor.utils.ViewUtils;
import com.ellelor.widget_view.BaseDialog;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Activity that is also the list adapter's callback target: AM_check receives the digits typed for
 * a row, refresh rebuilds the rows from mapDeviceInfos, and setMacAndRandom records which row is
 * being typed into.
 */
public class AmBindDeviceActivity extends Activity
        implements View.OnClickListener, AdapterView.OnItemClickListener, AmBindDeviceAdapter.AM_check,
        AmBindDeviceAdapter.ViewListenerApapter {
    private String TAG = AmBindDeviceActivity.class.getSimpleName();
    /**
     * Mac of the device whose digits were last rejected in AM_check; the incorrect-PIN branch of
     * the handler disconnects it once its attempts run out.
     */
    private String mac_i = null;
    /**
     * Model string read from the launching intent; it is compared against "AM3", "AM3S", "AM4" and
     * "AM5" to pick the guide images, the scan filter, the control each callback drives and the
     * menu goMeasure selects.
     */
    private String strDeviceType;

    private UpgradeControl iHealthUpgradeController;
    private UpgradeUtils upgradeUtils;

    private Context mContext;
    private iHealthDevicesManager miHealthDevicesManager;
    private List<AmDeviceInfo> listOnlineDeviceAM3S = new ArrayList<>();
    /**
     * Set from the mac in onUserIdSetSuccessListener; later callbacks use it to look up a control
     * when the cached control field is null.
     */
    private String userMacFromDevice;
    /**
     * Id the device reported in onUserIdGetListener; it is recorded by the check methods and not
     * compared again.
     */
    private int userIdFromDevice;
    /**
     * Mac the current user is already bound to in the cloud, loaded in initUserIdAndUserMac and
     * replaced after a successful bind; devices with this mac get no digit row.
     */
    private String userMacFromDB;
    /**
     * Current user's id, compared with the id a device reports and used to reset the device when
     * the cloud bind fails.
     */
    private int userIdFromDB;
    /**
     * Number of times the random-number hint dialog was opened; it only ever increases, so the
     * hint appears at most once per activity instance.
     */
    private int connNum_Am3s = 0;

	/**
	 * Control and mac captured by the AM5 connect callback; MSG_AM_CONNECT hands the mac to
	 * checkAm5User, since the message itself carries only the model.
	 */
	private Am5Control am5ControlThis;
	private String mAm5CurrentMac;

    /**
     * First notice timer, scheduled for 8 s in onCreate; it is set to null when the user confirms
     * the first notice, which MSG_AM_SHOW_NOTICE_TIMER2 uses to decide whether that dialog must be
     * closed first.
     */
    private Timer mTimer1 = new Timer();

    /**
     * Second notice timer, scheduled for 15 s in onCreate and nulled when the user confirms the
     * second notice.
     */
    private Timer mTimer2 = new Timer();
    private Timer mTimer3 = new Timer();

    private RotateAnimation rotateAnimationRefreshingIcon;
    private Am3Control am3ControlThis;
    private Am3sControl am3sControlThis;
    private Am4Control am4ControlThis;
    /**
     * The bind confirmation or random-number hint dialog, whichever was opened last; onResume and
     * a non-null check in MSG_AM_BIND_RANDOM_NUM both rely on this single field.
     */
    private Dialog dialogAmBind;

    private Dialog dialogTimer1;
    private Dialog dialogTimer2;

    private CommCloudAMV5 commCloudAM;

    /**
     * Bundle keys shared by the listener callbacks and the handler cases that read them back.
     */
    public static final String BUNDLE_KEY_AM_MAC = "com.ellelor.am.manager.mac";
    public static final String BUNDLE_KEY_AM_TYPE = "com.ellelor.am.manager.type";
    public static final String BUNDLE_KEY_AM_RANDOM_NUM = "com.ellelor.am.manager.randomnum";
    /**
     * What codes for the main-thread handler; every listener callback, timer task and worker
     * thread reports through one of these.
     */
    private static final int MSG_AM_DISCONNECT = 101;
    private static final int MSG_AM_CONNECT = 102;
    private static final int MSG_AM_RELINK = 103;
    private static final int MSG_AM_BIND_AM3 = 104;
    private static final int MSG_AM_BIND_AM3S4 = 105;
    private static final int MSG_AM_BIND_AM5 = 106;
    private static final int MSG_AM_REPLACE_AM3S4 = 107;
    private static final int MSG_AM_BIND_RANDOM_NUM = 108;
    private static final int MSG_AM_BIND_SUCCESS_CLOUD_BIND_SUCCESS = 109;
    private static final int MSG_AM_BIND_FAIL_DEVICE_BIND_FAIL = 110;
    private static final int MSG_AM_BIND_FAIL_CLOUD_BIND_FAIL = 111;
    private static final int MSG_AM_BIND_INCORRECT_PIN = 201;
    private static final int MSG_AM_SEARCH_DEVICE = 202;
    private static final int MSG_AM_SHOW_NOTICE_TIMER1 = 203;
    private static final int MSG_AM_SHOW_NOTICE_TIMER2 = 204;
    private static final int MSG_AM_GO_TO_MEASURE_FRAGMENT = 205;

    /**
     * TimerTask bodies run on the Timer's own thread, so they only post a message and leave the
     * dialog work to the handler on the main thread.
     */
    private class NoticeBeforeLinkTask extends TimerTask {
        public void run() {
            handler.sendEmptyMessage(MSG_AM_SHOW_NOTICE_TIMER1);
        }
    }

    private class NoticeBefore1Task extends TimerTask {
        public void run() {
            handler.sendEmptyMessage(MSG_AM_SHOW_NOTICE_TIMER2);
        }
    }

    private List<AmDeviceInfo> listConnected = new ArrayList<>();

    /**
     * Devices accepted for listing, keyed by mac; getBindingDevices filters it by model to rebuild
     * the AM3 and AM5 lists and the adapter rows in refresh.
     */
    private Map<String, AmDeviceInfo> mapDeviceInfos = new ConcurrentHashMap<>();

    private ProgressBar mProgressBar = null;

    /**
     * Set by AM_check on a rejected entry; getAdapterPosition consumes it once to paint the
     * incorrect-pin message and then clears it.
     */
    private boolean errorFlag = false;
    /**
     * Only the most recent progress dialog is held, so dismissProgressDialog closes the latest one
     * shown.
     */
    private Dialog progressDialog;

    /**
     * One set per model; a mac is added on its first connect callback, and because add returns
     * false for a repeat, later connect callbacks for that mac do not restart the user check.
     * Cleared only in resetListAndSetStatus.
     */
    private Set<String> setVerifiedDevicesAm3 = new HashSet<>();
	private Set<String> setVerifiedDevicesAm3S = new HashSet<>();
    private Set<String> setVerifiedDevicesAm4 = new HashSet<>();
	private Set<String> setVerifiedDevicesAm5 = new HashSet<>();
    /**
     * Macs already handed to ConnectManager.connectDevice; the disconnect callback removes an
     * entry so a device found again by the scan is connected again.
     */
    private Set<String> setAmMac = new HashSet<>();

    private ArrayList<AmDeviceInfo> listInitDevices = new ArrayList<>();
    private List<AmDeviceInfo> listOnlineDeviceAM4 = new ArrayList<>();

    private List<AmDeviceInfo> listOnlineDeviceAM3 = new ArrayList<>();

    private List<AmDeviceInfo> listOnlineDeviceAM5 = new ArrayList<>();

    /**
     * Mac mapped to the six digits of the random number that device sent, one digit per element;
     * the adapter receives it to decide which rows take digit input.
     */
    private Map<String, int[]> mRandomMap = new HashMap<>();

    private AmBindDeviceAdapter mAmBindDeviceAdapter;
    private ListView lvConnectedDevices;
    private Button btnAddAM3;
    private ImageView ivRefreshingStable;
    private TextView tvRefreshing;

    private RelativeLayout rlConnectedDevicesList;

    /**
     * Selection toggle per list position, read and flipped by onItemClick; it holds seven
     * positions, 0 to 6.
     */
    private boolean[] checked = {false, false, false, false, false, false, false};
    
    /**
     * Profile loaded on a worker thread in onStart; the device callbacks read age, height, weight,
     * gender, unit, step target and activity level from it when writing to the device.
     */
    private AmBindUserInfo amBindUserInfo;

    /**
     * Remaining wrong entries per mac, keyed by mac_adapter; the first miss stores 4 and each
     * further miss subtracts one.
     */
    private Map<String, Integer> mRandom_input_times = new HashMap<>();
    /**
     * Row details reported by the adapter through setMacAndRandom; mac_adapter keys the attempt
     * counter in MSG_AM_BIND_INCORRECT_PIN.
     */
    private String mac_adapter = "";
    private String random_adapter = "";

    private AmBindDeviceActivityController amBindDeviceActivityController;

    /**
     * Main-thread dispatcher; listener callbacks, timer tasks and worker threads only post
     * messages, and all view, dialog and list changes happen in these cases.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bun = null;

            switch (msg.what) {
                // Removes a lost device from every collection and redraws the list for its model;
                // AM3, AM3S and AM4 lists are pruned in place, dropping the first entry with that
                // mac, while the AM5 list is rebuilt from mapDeviceInfos.
                case MSG_AM_DISCONNECT:
                    dismissProgressDialog();
                    bun = msg.getData();
                    if (null != bun) {
                        String mac = bun.getString(BUNDLE_KEY_AM_MAC);
                        String type = bun.getString(BUNDLE_KEY_AM_TYPE);
                        // Removing the mac from the map first is what keeps it out of the AM5
                        // rebuild further down.
                        mapDeviceInfos.remove(mac);
                        if (type.equals("AM3")) {
                            if (mRandomMap != null) {
                                mRandomMap.remove(mac);
                            }
                            Iterator<AmDeviceInfo> lter = listOnlineDeviceAM3.iterator();
                            while (lter.hasNext()) {
                                AmDeviceInfo da = lter.next();
                                if (da.getDeviceMac().equals(mac)) {
                                    lter.remove();
                                    break;
                                }
                            }
                            controlListHeight(listOnlineDeviceAM3);
                            mAmBindDeviceAdapter.setList(listOnlineDeviceAM3, mRandomMap);
                        } else if (type.equals("AM3S")) {
                            if (mRandomMap != null) {
                                mRandomMap.remove(mac);
                            }
                            Iterator<AmDeviceInfo> lter = listOnlineDeviceAM3S.iterator();
                            while (lter.hasNext()) {
                                AmDeviceInfo da = lter.next();
                                if (da.getDeviceMac().equals(mac)) {
                                    lter.remove();
                                    break;
                                }
                            }
                            controlListHeight(listOnlineDeviceAM3S);
                            mAmBindDeviceAdapter.setList(listOnlineDeviceAM3S, mRandomMap);
                        } else if (type.equals("AM4")) {
                            if (mRandomMap != null) {
                                mRandomMap.remove(mac);
                            }
                            Iterator<AmDeviceInfo> lter = listOnlineDeviceAM4.iterator();
                            while (lter.hasNext()) {
                                AmDeviceInfo da = lter.next();
                                if (da.getDeviceMac().equals(mac)) {
                                    lter.remove();
                                    break;
                                }
                            }
                            controlListHeight(listOnlineDeviceAM4);
                            mAmBindDeviceAdapter.setList(listOnlineDeviceAM4, mRandomMap);
                        } else if (type.equals("AM5")) {
                            if (mRandomMap != null) {
                                mRandomMap.remove(mac);
                            }
                            listOnlineDeviceAM5 = getBindingDevices("AM5", mapDeviceInfos);
                            controlListHeight(listOnlineDeviceAM5);
                            mAmBindDeviceAdapter.setList(listOnlineDeviceAM5, mRandomMap);
                        }
                        // The adapter is re-initialised after the list swap, before the redraw.
                        mAmBindDeviceAdapter.init();
                        mAmBindDeviceAdapter.notifyDataSetChanged();
                    }
                    break;
                // Scanning is paused while a newly connected device is checked, and onDestroy
                // turns it back on. For AM3, AM3S and AM4 the answer comes back through
                // onUserIdGetListener; AM5 skips the device query and is listed straight away.
                case MSG_AM_CONNECT: {
                    Log.e(TAG, "onDeviceConnected MSG_AM_CONNECT:::收到设备连接成功的消息,开始获得uderid的操作，用来验证设备是否可连接");
                    ConnectManager.getDefault().connectScan(false);
                    String type = (String) msg.obj;
                    if (type.equals("AM3")) {
                        // Uses the control the connect callback cached just before posting this
                        // message, so the call reaches the device that just connected.
                        am3ControlThis.getUserId();
                    } else if (type.equals("AM3S")) {
                        am3sControlThis.getUserId();
					} else if (type.equals("AM4")) {
                        am4ControlThis.getUserId();
                    } else if (type.equals("AM5")) {
						checkAm5User(mAm5CurrentMac);
					}
                    break;
                }
                // Confirmation dialog naming the mac. OK starts the device bind for the current
                // user's id behind a non-cancellable progress dialog, and cancel just closes the
                // dialog.
                case MSG_AM_BIND_AM3:
                    bun = msg.getData();
                    if (null != bun) {
                        final String mac = bun.getString(BUNDLE_KEY_AM_MAC);
                        final String type = bun.getString(BUNDLE_KEY_AM_TYPE);
                        String msgText = String.format(mContext.getResources().getString(R.string.findam), mac);
                        dialogAmBind = new BaseDialog(AmBindDeviceActivity.this);
                        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bind_am_am3, null);
                        ((TextView) view.findViewById(R.id.tv_bind_am_am3_text)).setText(msgText);
                        ((Button) view.findViewById(R.id.btn_am_bind_am3_ok)).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (dialogAmBind.isShowing()) {
                                    dialogAmBind.dismiss();
                                }
                                showProgressDialog();
                                setUserMessageToAm(type, mac,
                                        AppsDeviceParameters.currentUserBean
                                                .getCurrentUserInfo(
                                                        AppsDeviceParameters.CurrentUser_Name)
                                                .getUserId());
                            }
                        });
                        ((Button) view.findViewById(R.id.btn_am_bind_am3_cancel)).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (dialogAmBind.isShowing()) {
                                    dialogAmBind.dismiss();
                                }
                            }
                        });
                        // Touches outside the dialog are ignored, while the back key can still
                        // close it.
                        dialogAmBind.setCanceledOnTouchOutside(false);
                        dialogAmBind.setContentView(view);
                        dialogAmBind.setCancelable(true);
                        dialogAmBind.show();
                    }
                    break;
					
				// Same confirmation as the AM3 case, reusing its layout and text, but the bind
				// runs the AM5 path, which sets up the device and calls the cloud in one pass.
				case MSG_AM_BIND_AM5:
                    bun = msg.getData();
                    if (null != bun) {
                        final String mac = bun.getString(BUNDLE_KEY_AM_MAC);
                        final String type = bun.getString(BUNDLE_KEY_AM_TYPE);
                        String msgText = String.format(mContext.getResources().getString(R.string.findam), mac);
                        dialogAmBind = new BaseDialog(AmBindDeviceActivity.this);
                        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bind_am_am3, null);
                        ((TextView) view.findViewById(R.id.tv_bind_am_am3_text)).setText(msgText);
                        ((Button) view.findViewById(R.id.btn_am_bind_am3_ok)).setOnClickListener(view1 -> {
                            if (dialogAmBind.isShowing()) {
                                dialogAmBind.dismiss();
                            }
                            showProgressDialog();
                            setUserMessageToAm(type, mac,
                                    AppsDeviceParameters.currentUserBean
                                            .getCurrentUserInfo(
                                                    AppsDeviceParameters.CurrentUser_Name)
                                            .getUserId());
                        });
                        ((Button) view.findViewById(R.id.btn_am_bind_am3_cancel)).setOnClickListener(view12 -> {
                            if (dialogAmBind.isShowing()) {
                                dialogAmBind.dismiss();
                            }
                        });
                        dialogAmBind.setCanceledOnTouchOutside(false);
                        dialogAmBind.setContentView(view);
                        dialogAmBind.setCancelable(true);
                        dialogAmBind.show();
                    }
                    break;
                // Handles a random number from an AM3S or AM4. Devices other than the one already
                // bound to this user get a digit row; the one-time hint dialog also stops the
                // notice timers and closes their dialogs.
                case MSG_AM_BIND_RANDOM_NUM:
                    bun = msg.getData();
                    if (null != bun) {
                        final String mac = bun.getString(BUNDLE_KEY_AM_MAC);
                        final String type = bun.getString(BUNDLE_KEY_AM_TYPE);
                            if (!userMacFromDB.equals(mac)) {
                                if (connNum_Am3s == 0 && dialogAmBind == null) {
                                    connNum_Am3s++;
                                    dialogAmBind = new BaseDialog(AmBindDeviceActivity.this);
                                    View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bind_am_random_number, null);
                                    ((Button) view.findViewById(R.id.btn_am_bind_random_number_ok)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (dialogAmBind.isShowing()) {
                                                dialogAmBind.dismiss();
                                            }
                                        }
                                    });
                                    dialogAmBind.setContentView(view);
                                    dialogAmBind.setCancelable(true);
                                    dialogAmBind.show();
                                    cancelTimer();
                                    dismissTimerDialogs();
                                }
                                // Splits the number into single digits, e.g. "123456" becomes
                                // {1,2,3,4,5,6}, and checkRandom later compares "56". The loop
                                // writes one array slot per character, so it takes at most six
                                // decimal digits.
                                String randomNum = bun.getString(BUNDLE_KEY_AM_RANDOM_NUM);
                                int[] random_Array = new int[6];
                                for (int i = 0; i < randomNum.length(); i++) {
                                    random_Array[i] = Integer.parseInt(randomNum.substring(i, i + 1));
                                }
                                mRandomMap.put(mac, random_Array);
                                // Lists only the devices of this model whose random number has
                                // arrived, each paired with its own digits in a fresh map. For
                                // example, with AM3S devices A and B online and only A's number
                                // received, the adapter shows just A.
                                if (type.equals("AM3S")) {
                                    List<AmDeviceInfo> list = new ArrayList<AmDeviceInfo>();
                                    Map<String, int[]> maps = new HashMap<String, int[]>();
                                    if (listOnlineDeviceAM3S.size() > 0) {
                                        for (int i = 0; i < listOnlineDeviceAM3S.size(); i++) {
                                            if (mRandomMap != null) {
                                                String mac1 = listOnlineDeviceAM3S.get(i).getDeviceMac();
                                                int[] mRandom = mRandomMap.get(mac1);
                                                if (mRandom != null) {
                                                    list.add(listOnlineDeviceAM3S.get(i));
                                                    maps.put(mac1, mRandom);
                                                }
                                            }
                                        }
                                        controlListHeight(listOnlineDeviceAM3S);
                                        mAmBindDeviceAdapter.setList(list, maps);
                                        mAmBindDeviceAdapter.init();
                                        mAmBindDeviceAdapter.notifyDataSetChanged();
                                        // A device is ready for input, so the notices and the
                                        // spinner stop.
                                        cancelTimer();
                                        dismissTimerDialogs();
                                        stopRefreshing();
                                    }
                                }
                                if (type.equals("AM4")) {
                                    List<AmDeviceInfo> list = new ArrayList<AmDeviceInfo>();
                                    Map<String, int[]> maps = new HashMap<String, int[]>();
                                    if (listOnlineDeviceAM4.size() > 0) {
                                        for (int i = 0; i < listOnlineDeviceAM4.size(); i++) {
                                            if (mRandomMap != null) {
                                                String mac1 = listOnlineDeviceAM4.get(i).getDeviceMac();
                                                int[] mRandom = mRandomMap.get(mac1);
                                                if (mRandom != null) {
                                                    list.add(listOnlineDeviceAM4.get(i));
                                                    maps.put(mac1, mRandom);
                                                }
                                            }
                                        }
                                        controlListHeight(listOnlineDeviceAM4);
                                        mAmBindDeviceAdapter.setList(list, maps);
                                        mAmBindDeviceAdapter.init();
                                        mAmBindDeviceAdapter.notifyDataSetChanged();
                                        cancelTimer();
                                        dismissTimerDialogs();
                                        stopRefreshing();
                                    }
                                }
                            }
                    }
                    break;
                // Records the newly bound mac in the controller, the in-memory current user and
                // AppsDeviceParameters.cloudUserAmMac, and in userMacFromDB so the checks here now
                // match it, then opens the success screen.
                case MSG_AM_BIND_SUCCESS_CLOUD_BIND_SUCCESS:
                    String CloudUserMac = (String) msg.obj;
                    amBindDeviceActivityController.updateCurrentUserInfo(CloudUserMac);
                    AppsDeviceParameters.currentUserBean
                            .getCurrentUserInfo(
                                    AppsDeviceParameters.CurrentUser_Name)
                            .setCloudUserMac(CloudUserMac);
                    AppsDeviceParameters.cloudUserAmMac = CloudUserMac;
                    userMacFromDB = CloudUserMac;
                    needSendRandom = false;
                    dismissProgressDialog();
                    goBindSuceess();
                    break;
                // Counts misses per mac: the first miss stores 4 and later ones give 3, 2, 1 and
                // 0. So the fifth wrong entry for a row disconnects the device in mac_i and leaves
                // for the measure screen.
                case MSG_AM_BIND_INCORRECT_PIN:
                    if (mRandom_input_times.get(mac_adapter) == null) {
                        mRandom_input_times.put(mac_adapter, 4);
                    } else {
                        mRandom_input_times.put(mac_adapter, mRandom_input_times.get(mac_adapter) - 1);
                    }
                    if (mRandom_input_times.get(mac_adapter) == 0) {
                        // The device is looked up as an AM3S control; a null result skips the
                        // disconnect but still leaves the screen.
                        Am3sControl control = iHealthDevicesManager.getInstance().getAm3sControl(mac_i);
                        if (control != null) {
                            control.disconnect();
                        }
                        goMeasure();
                        hideSoftKeyboard(AmBindDeviceActivity.this);
                        finish();
                    }
                    break;
                // Posted when a bind method returns false or when the device reports a bind error;
                // the screen closes after a toast.
                case MSG_AM_BIND_FAIL_DEVICE_BIND_FAIL:
                    dismissProgressDialog();
                    Toast.makeText(mContext, getResources().getString(R.string.check_usernameandpassword_fail), Toast.LENGTH_SHORT).show();
                    hideSoftKeyboard(AmBindDeviceActivity.this);
                    goMeasure();
                    finish();
                    break;
                // At this stage the device already holds the user's id, so it is reset with
                // userIdFromDB before leaving. Missing controls are looked up by
                // userMacFromDevice, and AM5 has no branch here, so only the toast and exit apply
                // to it.
                case MSG_AM_BIND_FAIL_CLOUD_BIND_FAIL:
                    if (strDeviceType.equals("AM3")) {
                        if (am3ControlThis == null) {
                            am3ControlThis = miHealthDevicesManager.getAm3Control(userMacFromDevice);
                        }
                        am3ControlThis.reset(userIdFromDB);
                    } else if (strDeviceType.equals("AM3S")) {
                        if (am3sControlThis == null) {
                            am3sControlThis = miHealthDevicesManager.getAm3sControl(userMacFromDevice);
                        }
                        am3sControlThis.reset(userIdFromDB);
                    } else if (strDeviceType.equals("AM4")) {
                        if (am4ControlThis == null) {
                            am4ControlThis = miHealthDevicesManager.getAm4Control(userMacFromDevice);
                        }
                        am4ControlThis.reset(userIdFromDB);
                    }
                    dismissProgressDialog();
                    Toast.makeText(mContext, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    hideSoftKeyboard(AmBindDeviceActivity.this);
                    goMeasure();
                    finish();
                    break;
                // For AM3S and AM4 the device enters mapDeviceInfos before it connects; AM3 and
                // AM5 enter it only after their user check.
                case MSG_AM_SEARCH_DEVICE:
                    String deviceMac = msg.getData().getString("device_mac");
                    String deviceType = msg.getData().getString("device_type");
                    if (strDeviceType.equals("AM3S") || strDeviceType.equals("AM4")) {
                        mapDeviceInfos.put(deviceMac, new AmDeviceInfo(deviceMac, deviceType));
                    }
                    ConnectManager.getDefault().connectDevice(deviceMac, deviceType);
                    break;
                // Fires 8 s after onCreate unless cancelTimer ran first.
                case MSG_AM_SHOW_NOTICE_TIMER1:
                    showTimer1Dialog();
                    break;
                case MSG_AM_SHOW_NOTICE_TIMER2:
                    // A null mTimer1 means the user pressed OK on the first notice, which already
                    // closed its dialog; otherwise that dialog is closed before the second notice
                    // opens.
                    if (mTimer1 == null) {
                        showTimer2Dialog();
                    } else {
                        dialogTimer1.dismiss();
                        showTimer2Dialog();
                    }
                    break;
                // Leaves for the measure screen after hiding the keyboard for the focused view.
                case MSG_AM_GO_TO_MEASURE_FRAGMENT:
                    ViewUtils.hideSoftKeyboard(getCurrentFocus());
                    goMeasure();
                    finish();
                    break;
            }
        }

    };
    private boolean needSendRandom = false;
    private BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Closes the screen when the Bluetooth adapter reports it is off. It also handles the hookview
     * broadcast, which ends the flow after a successful bind.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                if (mBtAdapter != null && !mBtAdapter.isEnabled()) {
                    finish();
                }
            } else if ("com.ellelor.device.add.am.hookview".equals(action)) {
                // The per-user guide flag is stored under the user name with every single quote
                // doubled. Any value other than "no" means the AM4 wave guide has not been shown,
                // so it is opened once, with the bound mac, and both guide flags are set to "no".
                if (!PreferencesUtils.getInstance().getPreferenceString(WaveGuideActivity.sp_am4Guide, AppsDeviceParameters.CurrentUser_Name.replace("'", "''")).equals("no")) {
                    if (strDeviceType.equals("AM4")) {
                        AppsDeviceParameters.shouldShowWaveGuide = false;
                        PreferencesUtils.getInstance().savePreferenceString(WaveGuideOneTimeActivity.sp_am4GuideOneTime, AppsDeviceParameters.CurrentUser_Name.replace("'", "''"), "no");
                        PreferencesUtils.getInstance().savePreferenceString(WaveGuideActivity.sp_am4Guide, AppsDeviceParameters.CurrentUser_Name.replace("'", "''"), "no");
                        Intent am4WaveIntent = new Intent();
                        am4WaveIntent.putExtra("device_type", "AM4");
                        am4WaveIntent.putExtra("device_mac", userMacFromDB);
                        am4WaveIntent.setClass(AmBindDeviceActivity.this, WaveGuideActivity.class);
                        startActivity(am4WaveIntent);
                    }
                }
                goMeasure();
                // With both a bound mac and a model, a firmware query runs through UpgradeUtils,
                // the mac is posted on EventBus and the controller state is reset, before the
                // screen closes.
                if (!TextUtils.isEmpty(userMacFromDB) && !TextUtils.isEmpty(strDeviceType)) {
                    upgradeUtils.queryFirmwareInfoFromDevice(iHealthUpgradeController, userMacFromDB, strDeviceType);
                    EventBus.getDefault().post(userMacFromDB);
                    amBindDeviceActivityController.resetStatus();
                }
                finish();
            }
        }
    };

    /**
     * The launching intent must carry extras with a "type" entry. The binding-state flag set here
     * is cleared in onDestroy, and the notice timers started here keep running across onStart and
     * onStop.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.mContext = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_am);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        EventBus.getDefault().register(this);
        AppsDeviceParameters.isAmBindingState = true;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        strDeviceType = bundle.getString("type");

        timerTask1();
        timerTask2();
    }

    /**
     * Builds an adapter over an empty list, wires this activity as its callbacks, starts the
     * spinner and shows only the pairing guide for this model; an unknown model hides every guide.
     * The list container starts at height 0 until controlListHeight sizes it.
     */
    private void initViews() {

        ImageView ivBack = (ImageView) findViewById(R.id.search_device_back);
        ivBack.setOnClickListener(this);

        listInitDevices = new ArrayList<AmDeviceInfo>();
        mAmBindDeviceAdapter = new AmBindDeviceAdapter(mContext, listInitDevices);
        mAmBindDeviceAdapter.setViewListener(this);
        mAmBindDeviceAdapter.setAM_check(this);
        lvConnectedDevices = (ListView) findViewById(R.id.devicelist_lv_scan);
        lvConnectedDevices.setAdapter(mAmBindDeviceAdapter);
        lvConnectedDevices.setVisibility(View.VISIBLE);
        lvConnectedDevices.setOnItemClickListener(this);
        btnAddAM3 = (Button) findViewById(R.id.devicelist_btn_add);
        btnAddAM3.setVisibility(View.GONE);
        // The adapter was just built on an empty list, so this takes the GONE branch; the button
        // appears later from onItemClick.
        if (mAmBindDeviceAdapter.getCount() == 0) {
            btnAddAM3.setVisibility(View.GONE);
        } else {
            btnAddAM3.setVisibility(View.VISIBLE);
        }
        btnAddAM3.setOnClickListener(this);
        tvRefreshing = (TextView) findViewById(R.id.stretch_tv_refresh);
        tvRefreshing.setTypeface(AppsDeviceParameters.typeFace);
        tvRefreshing.setText(R.string.refreshing);
        tvRefreshing.setOnClickListener(this);
        // One full turn about the icon's centre every second, repeated without end at constant
        // speed.
        rotateAnimationRefreshingIcon = new RotateAnimation(0f, 359f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimationRefreshingIcon.setDuration(1000);
        rotateAnimationRefreshingIcon.setRepeatCount(Animation.INFINITE);
        rotateAnimationRefreshingIcon.setRepeatMode(RotateAnimation.RESTART);
        rotateAnimationRefreshingIcon.setInterpolator(new LinearInterpolator());

        ivRefreshingStable = (ImageView) findViewById(R.id.iv_am_bind_device_refresh);
        ivRefreshingStable.setOnClickListener(this);
        ivRefreshingStable.startAnimation(rotateAnimationRefreshingIcon);
        ImageView ivAm3s = (ImageView) findViewById(R.id.pair_am3s_guide);
        TextView tvAm3s = (TextView) findViewById(R.id.am3s_bottom_txt);
        ImageView ivAm3 = (ImageView) findViewById(R.id.pair_am3_guide);
        TextView tvAm3 = (TextView) findViewById(R.id.am3_bottom_txt);
        ImageView ivAm4 = (ImageView) findViewById(R.id.pair_am4_guide);
        if (strDeviceType.equals("AM3")) {
            ivAm3s.setVisibility(View.GONE);
            tvAm3s.setVisibility(View.GONE);
            ivAm4.setVisibility(View.GONE);
        } else if (strDeviceType.equals("AM3S")) {
            ivAm3.setVisibility(View.GONE);
            tvAm3.setVisibility(View.GONE);
            ivAm4.setVisibility(View.GONE);
        } else if (strDeviceType.equals("AM4")) {
            ivAm3.setVisibility(View.GONE);
            tvAm3.setVisibility(View.GONE);
            ivAm3s.setVisibility(View.GONE);
        } else {
            ivAm3.setVisibility(View.GONE);
            tvAm3.setVisibility(View.GONE);
            ivAm3s.setVisibility(View.GONE);
            ivAm4.setVisibility(View.GONE);
            tvAm3s.setVisibility(View.GONE);
        }
        rlConnectedDevicesList = (RelativeLayout) findViewById(R.id.rl_devicelist);
        changeRelativeHeight(0);
    }

    /**
     * Called by the adapter with the digits typed for a row. A match starts the device bind for
     * this model behind the progress dialog; a miss remembers the mac, flags the row for the error
     * text and posts the incorrect-PIN message.
     */
    @Override
    public void AM_check(String mac_i, String s) {
        if (checkRandom(mac_i, s)) {
            showProgressDialog();
            setUserMessageToAm(strDeviceType, mac_i,
                    AppsDeviceParameters.currentUserBean.getCurrentUserInfo(AppsDeviceParameters.CurrentUser_Name).getUserId());
        } else {
            this.mac_i = mac_i;
            errorFlag = true;
            handler.sendEmptyMessage(MSG_AM_BIND_INCORRECT_PIN);
        }
    }

    /**
     * Refresh restarts discovery and the spinner. The add button binds the first selected device
     * in the AM3 list and then, separately, the first selected one in the AM5 list.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_device_back:
                hideSoftKeyboard(AmBindDeviceActivity.this);
                goMeasure();
                finish();
                break;
            case R.id.iv_am_bind_device_refresh:
            case R.id.stretch_tv_refresh:
                amBindDeviceActivityController.startDiscovery(strDeviceType);
                startRefreshing();
                break;
            case R.id.devicelist_btn_add:
                String mac = "";
                if (listOnlineDeviceAM3 != null && listOnlineDeviceAM3.size() > 0) {
                    for (int i = 0; i < listOnlineDeviceAM3.size(); i++) {

                        AmDeviceInfo da = listOnlineDeviceAM3.get(i);
                        if (da.isDeviceSelectedFlag()) {
                            mac = da.getDeviceMac();
                            break;
                        }
                    }
                    // An empty mac means no row in the list has its selected flag set, so a toast
                    // is shown instead of a bind.
                    if (!mac.equals("")) {
                        bindingAM3Device(mac);
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.device_disconnected), Toast.LENGTH_SHORT).show();
                    }
                }
				
				if (listOnlineDeviceAM5 != null && listOnlineDeviceAM5.size() > 0) {
                    mac = "";
                    for (int i = 0; i < listOnlineDeviceAM5.size(); i++) {

                        AmDeviceInfo da = listOnlineDeviceAM5.get(i);
                        if (da.isDeviceSelectedFlag()) {
                            mac = da.getDeviceMac();
                            break;
                        }
                    }
                    if (!mac.equals("")) {
                        bindingAM5Device(mac);
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.device_disconnected), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Tapping a row whose flag is clear selects it in the adapter and shows the add button;
     * tapping it again clears the adapter selection and hides the button.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mAmBindDeviceAdapter != null) {
            if (!checked[position]) {
                mAmBindDeviceAdapter.setSelectedPosition(position);
                mAmBindDeviceAdapter.init();
                mAmBindDeviceAdapter.notifyDataSetInvalidated();
                checked[position] = true;
                btnAddAM3.setVisibility(View.VISIBLE);
            } else {
                mAmBindDeviceAdapter.setSelectedPosition(-1);
                mAmBindDeviceAdapter.init();
                mAmBindDeviceAdapter.notifyDataSetInvalidated();
                checked[position] = false;
                btnAddAM3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adapter callback that rebuilds the rows from mapDeviceInfos for this model with the current
     * random numbers; any model other than AM3S, AM4 or AM3 is treated as AM5.
     */
    @Override
    public void refresh() {
        String type = "";
        if (strDeviceType.equals("AM3S")) {
            type = "AM3S";
        } else if (strDeviceType.equals("AM4")) {
            type = "AM4";
        } else if (strDeviceType.equals("AM3")){
            type = "AM3";
        } else {
			type = "AM5";
		} 
        List<AmDeviceInfo> list = getBindingDevices(type, mapDeviceInfos);
        mAmBindDeviceAdapter.setList(list, mRandomMap);
        mAmBindDeviceAdapter.init();
        mAmBindDeviceAdapter.notifyDataSetChanged();
    }

    /**
     * Adapter report of the row being typed into; mac_adapter keys the attempt counter in the
     * incorrect-PIN case.
     */
    @Override
    public void setMacAndRandom(String mac, String random) {
        this.mac_adapter = mac;
        this.random_adapter = random;
    }

    /**
     * Runs the whole setup each time the screen becomes visible, since onStop tears it down:
     * managers, user fields, views, discovery, receiver, then the listener. initViews must come
     * before startRefreshing, which animates its views, and a zero step target is replaced by
     * 10000.
     */
    protected void onStart() {
        super.onStart();
        init();

        ThreadManager.getCachedThreadPool().execute(() -> {
            AmBindUserInfo info = amBindDeviceActivityController.getCurrentUserInfo();
            if (info != null && info.getTarget() == 0) {
                info.setTarget(10000);
            }
            amBindUserInfo = info;
        });
        if (amBindUserInfo != null) {
            int target = amBindUserInfo.getTarget();
            if (target == 0) {
                amBindUserInfo.setTarget(10000);
            }
        }
        initUserIdAndUserMac();
        initViews();
        amBindDeviceActivityController.startDiscovery(strDeviceType);
        initReceiver();
        startRefreshing();
        initComp();

    }

    /**
     * Fetches the controller and managers; onStop and the callbacks assume these fields are set,
     * so this runs first in onStart.
     */
    private void init() {
        amBindDeviceActivityController = AmBindDeviceActivityController.getInstance(mContext);
        miHealthDevicesManager = iHealthDevicesManager.getInstance();
        upgradeUtils = new UpgradeUtils(mContext);
        iHealthUpgradeController = UpgradeControl.getInstance();
    }


    /**
     * Closes any notice or bind dialog still open when the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (dialogTimer1 != null) {
            dialogTimer1.dismiss();
        }
        if (dialogTimer2 != null) {
            dialogTimer2.dismiss();
        }
        if (dialogAmBind != null) {
            dialogAmBind.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Tears down the session: the controller is reset and released, both notice timers stop,
     * online devices other than the saved user mac are disconnected, and every list, set and map
     * is emptied.
     */
    protected void onStop() {
        super.onStop();
        amBindDeviceActivityController.resetStatus();
        if (amBindDeviceActivityController != null) {
            amBindDeviceActivityController.onDestroy();
        }
        if (mTimer1 != null) {
            mTimer1.cancel();
        }
        if (mTimer2 != null) {
            mTimer2.cancel();
        }

        disConnectOtherAm();

        resetListAndSetStatus();
    }

    /**
     * Empties every collection that tracks found, verified or listed devices, random numbers and
     * attempt counts, so the next onStart begins from nothing.
     */
    public void resetListAndSetStatus() {
        listInitDevices.clear();
        listOnlineDeviceAM3S.clear();
        listOnlineDeviceAM4.clear();
        listOnlineDeviceAM3.clear();
        listOnlineDeviceAM5.clear();
        setVerifiedDevicesAm3.clear();
		setVerifiedDevicesAm3S.clear();
        setVerifiedDevicesAm4.clear();
        setVerifiedDevicesAm5.clear();
        setAmMac.clear();
        mRandomMap.clear();
        mRandom_input_times.clear();
        listConnected.clear();
        mapDeviceInfos.clear();
    }

    /**
     * Unregisters the receiver, clears the binding-state flag set in onCreate and resumes the
     * scanning paused in MSG_AM_CONNECT.
     */
    protected void onDestroy() {
        super.onDestroy();
        unReceiver();
        AppsDeviceParameters.isAmBindingState = false;
        ConnectManager.getDefault().connectScan(true);

        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus handler for scan results tagged "send_scan_am_device". The loops keep the last key
     * and the last value of the map, which for a one-entry map are that device's mac and model.
     * Results for another model, or macs already in setAmMac, are dropped; the rest go through the
     * handler so the connect starts on the main thread.
     */
    @Subscribe
    public void getAMMacAndType(DialogDeviceList dd) {

        String mac = "";
        String type = "";
        if (dd.getTag().equals("send_scan_am_device")) {
            Map<String, String> maps = dd.getHashMap();
            for (Iterator<String> lter = maps.keySet().iterator(); lter.hasNext(); ) {
                mac = lter.next();
            }
            for (Iterator<String> ltel = maps.values().iterator(); ltel.hasNext(); ) {
                type = ltel.next();
            }
        }
        if (type.equals(strDeviceType)) {
            if (setAmMac.add(mac)) {
                Message msg = handler.obtainMessage(MSG_AM_SEARCH_DEVICE);
                Bundle bundle = new Bundle();
                bundle.putString("device_mac", mac);
                bundle.putString("device_type", type);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * EventBus handler for digit input in a row. At two digits only a pending rejection changes
     * the row, which shows the incorrect-pin text once before errorFlag is cleared; any other
     * digit count restores the input prompt.
     */
    @Subscribe
    public void getAdapterPosition(AmBindDeviceBean adapterBean) {
        if (adapterBean.getInputDigits() == 2) {
            if (errorFlag) {
                // The child index is the adapter position minus the first visible position, e.g.
                // position 5 with row 3 at the top is child 2; getView rebinds that view before
                // its message is changed.
                View rowView = lvConnectedDevices.getChildAt(adapterBean.getPosition() - lvConnectedDevices.getFirstVisiblePosition());
                ListAdapter adapter = lvConnectedDevices.getAdapter();
                adapter.getView(adapterBean.getPosition(), rowView, lvConnectedDevices);
                TextView tvMsg = (TextView) rowView.findViewById(R.id.tv_device_msg);
                tvMsg.setTextColor(Color.parseColor("#FD3E39"));
                tvMsg.setText(getResources().getString(R.string.Incorrect_pin));
                errorFlag = false;
            }
        } else {
            View rowView = lvConnectedDevices.getChildAt(adapterBean.getPosition() - lvConnectedDevices.getFirstVisiblePosition());
            ListAdapter adapter = lvConnectedDevices.getAdapter();
            adapter.getView(adapterBean.getPosition(), rowView, lvConnectedDevices);
            TextView tvMsg = (TextView) rowView.findViewById(R.id.tv_device_msg);
            tvMsg.setTextColor(Color.parseColor("#666666"));
            tvMsg.setText(getResources().getString(R.string.please_input_random));
        }
    }

    /**
     * Installs the listener that drives the device handshake. Each callback either posts to the
     * handler or sends the next command, falling back to a control looked up by mac when the
     * cached one is null. For AM3, AM3S and AM4 the order is: setUserId, profile, hour mode, clock
     * sync, profile read, BMR, cloud bind.
     */
    public void initComp() {

        commCloudAM = new CommCloudAMV5(mContext);
        amBindDeviceActivityController.setAmBindingListener(new AmBindingListener() {

            @Override
            public void onAM3DeviceConnectedListener(Am3Control control, String mac) {
                // Only callbacks for the model being paired, and only the first one per mac, start
                // the user check.
                if (strDeviceType.equals("AM3") && setVerifiedDevicesAm3.add(mac)) {
                    am3ControlThis = control;
                    handler.obtainMessage(MSG_AM_CONNECT, "AM3").sendToTarget();
                }

            }

            @Override
            public void onAM3SDeviceConnectedListener(Am3sControl control, String mac) {
                if (strDeviceType.equals("AM3S") && setVerifiedDevicesAm3S.add(mac)) {
                    // AM3S and AM4 devices join their online list as soon as they connect, while
                    // AM3 is listed later from mapDeviceInfos.
                    listOnlineDeviceAM3S.add(new AmDeviceInfo(mac, "AM3S"));
                    am3sControlThis = control;
                    handler.obtainMessage(MSG_AM_CONNECT, "AM3S").sendToTarget();
                }

            }

            @Override
            public void onAM4DeviceConnectedListener(Am4Control control, String mac) {
                if (strDeviceType.equals("AM4") && setVerifiedDevicesAm4.add(mac)) {
                    listOnlineDeviceAM4.add(new AmDeviceInfo(mac, "AM4"));
                    am4ControlThis = control;
                    handler.obtainMessage(MSG_AM_CONNECT, "AM4").sendToTarget();
                }

            }
			
			@Override
            public void onAM5DeviceConnectedListener(Am5Control control, String mac) {
                if (strDeviceType.equals("AM5") && setVerifiedDevicesAm5.add(mac)) {
                    am5ControlThis = control;
					mAm5CurrentMac = mac;
                    handler.obtainMessage(MSG_AM_CONNECT, "AM5").sendToTarget();
                }

            }

            // Forgets the mac in the scan set so it can be connected again if found, and lets the
            // handler update the lists.
            @Override
            public void onAMDeviceDisconnectListener(String mac, String type) {
                setAmMac.remove(mac);
                Bundle bundle = new Bundle();
                bundle.putString(BUNDLE_KEY_AM_MAC, mac);
                bundle.putString(BUNDLE_KEY_AM_TYPE, type);
                Message msg = handler.obtainMessage(MSG_AM_DISCONNECT);
                msg.setData(bundle);
                handler.sendMessage(msg);

            }

            // The device's stored user id decides whether it is listed, given the profile
            // directly, asked for a random number or disconnected; the control is refreshed for
            // this mac first.
            @Override
            public void onUserIdGetListener(int userId, String mac, String type) {
                if (type.equals("AM3")) {
                    am3ControlThis = miHealthDevicesManager.getAm3Control(mac);
                    checkAm3User(userId, mac);
                } else if (type.equals("AM3S")) {
                    am3sControlThis = miHealthDevicesManager.getAm3sControl(mac);
                    checkAm3sUser(userId, mac);
                } else if (type.equals("AM4")) {
                    am4ControlThis = miHealthDevicesManager.getAm4Control(mac);
                    checkAm4User(userId, mac);
                }

            }

            // Step after setUserId: writes the profile to the device. A unit value of 0 is sent as
            // 1 and any other value as 0, and the AM4 call takes an extra argument of 30.
            @Override
            public void onUserIdSetSuccessListener(String mac, String type) {
                userMacFromDevice = mac;
                if (strDeviceType.equals("AM3")) {
                    if (am3ControlThis == null) {
                        am3ControlThis = miHealthDevicesManager.getAm3Control(userMacFromDevice);
                    }
                    am3ControlThis.setUserInfo(amBindUserInfo.getAge(), amBindUserInfo.getHeight(), amBindUserInfo.getWeight(),
                            amBindUserInfo.getGender(), amBindUserInfo.getUnit() == 0 ? 1 : 0, amBindUserInfo.getTarget(), amBindUserInfo.getActivityLevel());
                } else if (strDeviceType.equals("AM3S")) {
                    if (am3sControlThis == null) {
                        am3sControlThis = miHealthDevicesManager.getAm3sControl(userMacFromDevice);
                    }
                    am3sControlThis.setUserInfo(amBindUserInfo.getAge(), amBindUserInfo.getHeight(), amBindUserInfo.getWeight(),
                            amBindUserInfo.getGender(), amBindUserInfo.getUnit() == 0 ? 1 : 0, amBindUserInfo.getTarget(), amBindUserInfo.getActivityLevel());
                } else if (strDeviceType.equals("AM4")) {
                    if (am4ControlThis == null) {
                        am4ControlThis = miHealthDevicesManager.getAm4Control(userMacFromDevice);
                    }
                    am4ControlThis.setUserInfo(amBindUserInfo.getAge(), amBindUserInfo.getHeight(), amBindUserInfo.getWeight(),
                            amBindUserInfo.getGender(), amBindUserInfo.getUnit() == 0 ? 1 : 0, amBindUserInfo.getTarget(), amBindUserInfo.getActivityLevel(), 30);
                }
            }

            @Override
            public void onRandomAmReceivedListener(String randomNum, String mac, String type) {
                Bundle bundle = new Bundle();
                bundle.putString(BUNDLE_KEY_AM_MAC, mac);
                bundle.putString(BUNDLE_KEY_AM_TYPE, type);
                bundle.putString(BUNDLE_KEY_AM_RANDOM_NUM, randomNum);
                Message msg = handler.obtainMessage(MSG_AM_BIND_RANDOM_NUM);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            // AM3 firmware is normalised and compared as a number: e.g. "01.01.09" gives "1.1.9"
            // and then "119", which sets the hour mode, while anything below 119 goes straight to
            // the clock sync. AM3S and AM4 always set the hour mode.
            @Override
            public void onUserInfoSetSuccessListener(String mac) {
                int hourMode = getHourMode();
                if (strDeviceType.equals("AM3")) {

                    if (am3ControlThis == null) {
                        am3ControlThis = miHealthDevicesManager.getAm3Control(userMacFromDevice);
                    }
                    String version = iHealthDevicesManager.getInstance().getIdps(userMacFromDevice).getAccessoryFirmwareVersion();
                    String currentVisions = getAm3Firmware(version).replace(".", "");
                    if (Integer.valueOf(currentVisions) >= 119) {
                        am3ControlThis.setHourMode(hourMode);
                    } else {
                        am3ControlThis.syncRealTime();
                    }

                } else if (strDeviceType.equals("AM3S")) {
                    if (am3sControlThis == null) {
                        am3sControlThis = miHealthDevicesManager.getAm3sControl(userMacFromDevice);
                    }
                    am3sControlThis.setHourMode(hourMode);
                } else if (strDeviceType.equals("AM4")) {
                    if (am4ControlThis == null) {
                        am4ControlThis = miHealthDevicesManager.getAm4Control(userMacFromDevice);
                    }
                    am4ControlThis.setHourMode(hourMode);
                }

            }

            // Step after the hour mode: synchronises the device clock.
            @Override
            public void onAmHourModeSetSuccessListener(String mac) {
                if (strDeviceType.equals("AM3")) {
                    if (am3ControlThis == null) {
                        am3ControlThis = miHealthDevicesManager.getAm3Control(userMacFromDevice);
                    }
                    am3ControlThis.syncRealTime();
                } else if (strDeviceType.equals("AM3S")) {
                    if (am3sControlThis == null) {
                        am3sControlThis = miHealthDevicesManager.getAm3sControl(userMacFromDevice);
                    }
                    am3sControlThis.syncRealTime();
                } else if (strDeviceType.equals("AM4")) {
                    if (am4ControlThis == null) {
                        am4ControlThis = miHealthDevicesManager.getAm4Control(userMacFromDevice);
                    }
                    am4ControlThis.syncRealTime();
                }
            }

            // Step after the clock sync: reads the profile back from the device.
            @Override
            public void onAmRealTimeSyncedListener(String mac) {
                if (strDeviceType.equals("AM3")) {
                    if (am3ControlThis == null) {
                        am3ControlThis = miHealthDevicesManager.getAm3Control(userMacFromDevice);
                    }
                    am3ControlThis.getUserInfo();
                } else if (strDeviceType.equals("AM3S")) {
                    if (am3sControlThis == null) {
                        am3sControlThis = miHealthDevicesManager.getAm3sControl(userMacFromDevice);
                    }
                    am3sControlThis.getUserInfo();
                } else if (strDeviceType.equals("AM4")) {
                    if (am4ControlThis == null) {
                        am4ControlThis = miHealthDevicesManager.getAm4Control(userMacFromDevice);
                    }
                    am4ControlThis.getUserInfo();
                }
            }

            @Override
            public void onUserInfoGetListener(String mac) {
                // BMR comes from the stored profile, not from what the device returned, and is the
                // last value written before the cloud call.
                int bmr = Method.getBMR(amBindUserInfo.getWeight(), amBindUserInfo.getHeight(), amBindUserInfo.getAge(), amBindUserInfo.getGender(), amBindUserInfo.getActivityLevel());
                if (strDeviceType.equals("AM3")) {
                    if (am3ControlThis == null) {
                        am3ControlThis = miHealthDevicesManager.getAm3Control(userMacFromDevice);
                    }
                    am3ControlThis.setUserBmr(bmr);
                } else if (strDeviceType.equals("AM3S")) {
                    if (am3sControlThis == null) {
                        am3sControlThis = miHealthDevicesManager.getAm3sControl(userMacFromDevice);
                    }
                    am3sControlThis.setUserBmr(bmr);
                } else if (strDeviceType.equals("AM4")) {
                    if (am4ControlThis == null) {
                        am4ControlThis = miHealthDevicesManager.getAm4Control(userMacFromDevice);
                    }
                    am4ControlThis.setUserBmr(bmr);
                }
            }

            @Override
            public void onUserBmrSetSuccessListener(String mac, String type) {
                // Last device step; the cloud bind runs next.
                bindAMCloudBind(mac);
            }

            // The device reported a bind error, which ends the screen through the device-failure
            // message.
            @Override
            public void onAmBindErrorMsgReceived(String mac) {
                handler.sendEmptyMessage(MSG_AM_BIND_FAIL_DEVICE_BIND_FAIL);
            }
        });
    }

    /**
     * Both values come from the current user record; they are reloaded on every onStart.
     */
    private void initUserIdAndUserMac() {
        userIdFromDB = AppsDeviceParameters.currentUserBean.getCurrentUserInfo(AppsDeviceParameters.CurrentUser_Name).getUserId();
        userMacFromDB = AppsDeviceParameters.currentUserBean.getCurrentUserInfo(AppsDeviceParameters.CurrentUser_Name).getCloudUserMac();
    }

    /**
     * Asks the handler to show the bind dialog for an AM3. The bundle carries mac address and type.
     *
     * @param mac
     */
    public void bindingAM3Device(String mac) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_AM_MAC, mac);
        bundle.putString(BUNDLE_KEY_AM_TYPE, "AM3");
        Message msg = handler.obtainMessage(MSG_AM_BIND_AM3);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
	
	/**
	 * Posts the AM5 confirmation dialog request; the bundle carries the mac and the "AM5" type.
	 */
	public void bindingAM5Device(String mac) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_AM_MAC, mac);
        bundle.putString(BUNDLE_KEY_AM_TYPE, "AM5");
        Message msg = handler.obtainMessage(MSG_AM_BIND_AM5);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * A device with user id 0 is added to the listing map. One holding this user's id and already
     * bound mac gets the cloud profile written at once, with a zero target sent as 10000, and any
     * other device is disconnected. The AM3 list is then rebuilt, and once it is non-empty the
     * spinner and notices stop.
     */
    private void checkAm3User(int userId, String mac) {
        userIdFromDevice = userId;
        if (userId == 0) {
            mapDeviceInfos.put(mac, new AmDeviceInfo(mac, strDeviceType));
        } else if (userId == userIdFromDB && mac.equals(userMacFromDB)) {
            AmBindUserInfo cloudUserInfo = amBindDeviceActivityController.getCurrentUserInfo();
            am3ControlThis.setUserInfo(cloudUserInfo.getAge(), cloudUserInfo.getHeight(), cloudUserInfo.getWeight(), cloudUserInfo.getGender(),
                    cloudUserInfo.getUnit() == 0 ? 1 : 0, cloudUserInfo.getTarget() == 0 ? 10000 : cloudUserInfo.getTarget(), cloudUserInfo.getActivityLevel());
        } else {

            am3ControlThis.disconnect();
        }

        String type = "AM3";
        listOnlineDeviceAM3 = getBindingDevices(type, mapDeviceInfos);
        if (listOnlineDeviceAM3.size() > 0) {
            controlListHeight(listOnlineDeviceAM3);
            if (listOnlineDeviceAM3 != null) {
                mAmBindDeviceAdapter.setList(listOnlineDeviceAM3, mRandomMap);
                mAmBindDeviceAdapter.init();
                mAmBindDeviceAdapter.notifyDataSetChanged();
            }
            stopRefreshing();
            cancelTimer();
            dismissTimerDialogs();
        }
    }

    /**
     * Every device except the one already bound to this user, meaning the same id and the same
     * mac, is asked for its random number; for that one nothing is sent.
     */
    private void checkAm3sUser(int userId, String mac) {
        userIdFromDevice = userId;
        if (userId == 0) {
            am3sControlThis.sendRandom();
        } else if (userId == userIdFromDB) {
            if (!mac.equals(userMacFromDB)) {
                am3sControlThis.sendRandom();
            }
        } else {
            am3sControlThis.sendRandom();
        }
    }

    /**
     * Same rule as the AM3S check, driving the AM4 control.
     */
    private void checkAm4User(int userId, String mac) {
        userIdFromDevice = userId;
        if (userId == 0) {
            am4ControlThis.sendRandom();
        } else if (userId == userIdFromDB) {
            if (!mac.equals(userMacFromDB)) {
                am4ControlThis.sendRandom();
            }
        } else {
            am4ControlThis.sendRandom();
        }
    }

	/**
	 * userIdFromDevice is set to 0 first, so the condition always holds and each AM5 that connects
	 * is listed; the spinner and notices stop once the list is non-empty.
	 */
	private void checkAm5User(String mac) {
        userIdFromDevice = 0;
        if (userIdFromDevice == 0) {
            mapDeviceInfos.put(mac, new AmDeviceInfo(mac, strDeviceType));
        } 
        listOnlineDeviceAM5 = getBindingDevices("AM5", mapDeviceInfos);
        if (listOnlineDeviceAM5.size() > 0) {
            controlListHeight(listOnlineDeviceAM5);
            if (listOnlineDeviceAM5 != null) {
                mAmBindDeviceAdapter.setList(listOnlineDeviceAM5, mRandomMap);
                mAmBindDeviceAdapter.init();
                mAmBindDeviceAdapter.notifyDataSetChanged();
            }
            stopRefreshing();
            cancelTimer();
            dismissTimerDialogs();
        }
    }
	
    /**
     * Runs the first bind step on a worker thread so the handler is not blocked; a false result
     * posts the device-failure message.
     */
    private void setUserMessageToAm(String type, final String mac, int userId) {
        ThreadManager.getCachedThreadPool().execute(() -> {
            if (type.equals("AM3")) {
                boolean success = bindAM3DeviceBind(iHealthDevicesManager.getInstance().getAm3Control(mac), mac);
                if (!success) {
                    handler.sendEmptyMessage(MSG_AM_BIND_FAIL_DEVICE_BIND_FAIL);
                }
            } else if (type.equals("AM3S")) {
                boolean success = bindAM3sDeviceBind(iHealthDevicesManager.getInstance().getAm3sControl(mac), mac);
                if (!success) {
                    handler.sendEmptyMessage(MSG_AM_BIND_FAIL_DEVICE_BIND_FAIL);
                }
            } else if (type.equals("AM4")) {
                boolean success = bindAM4DeviceBind(iHealthDevicesManager.getInstance().getAm4Control(mac), mac);
                if (!success) {
                    handler.sendEmptyMessage(MSG_AM_BIND_FAIL_DEVICE_BIND_FAIL);
                }
			} else if (type.equals("AM5")) {
                boolean success = bindAM5DeviceBind(iHealthDevicesManager.getInstance().getAm5Control(mac), mac);
                if (!success) {
                    handler.sendEmptyMessage(MSG_AM_BIND_FAIL_DEVICE_BIND_FAIL);
                }
            }
        });
    }

    /**
     * Returns false when NetStatus.getAPNType gives -1 or no control exists for the mac. Otherwise
     * it sends the current user's id and returns true, leaving the rest of the chain to
     * onUserIdSetSuccessListener. The control field is overwritten first, even with null.
     */
    public boolean bindAM3DeviceBind(Am3Control am3Control, String mac) {
        am3ControlThis = am3Control;
        int type = NetStatus.getAPNType(mContext);

        if (-1 == type) {
            return false;
        } else {
            if (am3Control != null) {
                am3Control.setUserId(AppsDeviceParameters.currentUserBean.getCurrentUserInfo(AppsDeviceParameters.CurrentUser_Name).getUserId());
            } else {
                needSendRandom = false;
                return false;

            }
        }
        return true;
    }

    /**
     * Same checks as the AM3 bind, sending the user id through the AM3S control.
     */
    public boolean bindAM3sDeviceBind(Am3sControl am3sControl, String mac) {
        am3sControlThis = am3sControl;
        int type = NetStatus.getAPNType(mContext);
        if (-1 == type) {
            return false;
        } else {
            if (am3sControl != null) {
                am3sControl.setUserId(AppsDeviceParameters.currentUserBean.getCurrentUserInfo(AppsDeviceParameters.CurrentUser_Name).getUserId());
            } else {
                needSendRandom = false;
                return false;
            }
        }
        return true;
    }

    /**
     * Same checks as the AM3 bind, sending the user id through the AM4 control.
     */
    public boolean bindAM4DeviceBind(Am4Control am4Control, String mac) {
        am4ControlThis = am4Control;
        int type = NetStatus.getAPNType(mContext);
        if (-1 == type) {
            return false;
        } else {
            if (am4Control != null) {
                am4Control.setUserId(AppsDeviceParameters.currentUserBean.getCurrentUserInfo(AppsDeviceParameters.CurrentUser_Name).getUserId());
            } else {
                needSendRandom = false;
                return false;
            }
        }
        return true;
    }

	/**
	 * Does the whole AM5 setup in one pass without waiting for device callbacks: clock, units,
	 * profile and bindDevice, followed by the cloud bind. The profile carries the birthday split
	 * into year, month and day, the weight cut to a whole number, height and gender.
	 */
	private boolean bindAM5DeviceBind(Am5Control am5Control, String mac) {
        am5ControlThis = am5Control;
        int type = NetStatus.getAPNType(mContext);
        if (-1 == type) {
            return false;
        } else {
            if (am5Control != null) {
                am5Control.setTime();
				am5Control.setUnit(0, 2);
                long l = AppsDeviceParameters.currentUserBean.getCurrentUserInfo(AppsDeviceParameters.CurrentUser_Name).getBirthDay();
                int w = (int) AppsDeviceParameters.currentUserBean.getCurrentUserInfo(AppsDeviceParameters.CurrentUser_Name).getWeight();
                int h = AppsDeviceParameters.currentUserBean.getCurrentUserInfo(AppsDeviceParameters.CurrentUser_Name).getHeight();
                int gender = AppsDeviceParameters.currentUserBean.getCurrentUserInfo(AppsDeviceParameters.CurrentUser_Name).getGender();
                Calendar mC = Calendar.getInstance();
                mC.setTimeInMillis(l * 1000); // the birthday is kept in seconds
                int year = mC.get(Calendar.YEAR);
                // Calendar months start at 0, so January is sent as 1.
                int month = mC.get(Calendar.MONTH) + 1;
                int day = mC.get(Calendar.DAY_OF_MONTH);
                am5Control.setTime();
                am5Control.setUserInfo(year, month, day, w, h, gender);
                am5Control.bindDevice();
				bindAMCloudBind(mac);
            } else {
                needSendRandom = false;
                return false;
            }
        }
        return true;
    }

    /**
     * Sends the mac with the user name and stored access token on a worker thread. A result of 100
     * posts success with the mac; any other result, or an exception, posts the cloud-failure
     * message.
     */
    private void bindAMCloudBind(final String mac) {
        ThreadManager.getCachedThreadPool().execute(() -> {
            try {
                int tag = commCloudAM.ambinding(AppsDeviceParameters.CurrentUser_Name, new String[]{mac}, SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name));
                LogUtils.i(TAG, "bindAMCloudBind -> " + tag);
                if (tag == 100) {
                    Message msg = handler.obtainMessage(MSG_AM_BIND_SUCCESS_CLOUD_BIND_SUCCESS);
                    msg.obj = mac;
                    handler.sendMessage(msg);
                } else {
                    Log.e(TAG, "bindAMCloudBind -> fail");
                    handler.sendEmptyMessage(MSG_AM_BIND_FAIL_CLOUD_BIND_FAIL);
                }
            } catch (Exception e) {
                LogUtils.i(TAG, "bindAMCloudBind -> fail exception");
                handler.sendEmptyMessage(MSG_AM_BIND_FAIL_CLOUD_BIND_FAIL);
                e.printStackTrace();
            }
        });
    }

    /**
     * Restarts the spinner, sizes the list and hides the add button for AM3; the bind dialog is
     * closed when no random numbers are held.
     */
    private void initConnectStateView(String type, List<AmDeviceInfo> list) {
        startRefreshing();
        controlListHeight(list);
        if (type.equals("AM3")) {
            btnAddAM3.setVisibility(View.GONE);
        }
        if (mRandomMap != null) {
            if (mRandomMap.size() == 0) {
                if (dialogAmBind != null) {
                    dialogAmBind.dismiss();
                }
            }
        }
    }


    /**
     * Spins the refresh icon and shows the refreshing label; for the language codes ro and it the
     * label is drawn at text size 10.
     */
    private void startRefreshing() {
        ivRefreshingStable.startAnimation(rotateAnimationRefreshingIcon);
        if (Locale.getDefault().getLanguage().equals("ro") || Locale.getDefault().getLanguage().equals("it")) {
            tvRefreshing.setTextSize(10);
            tvRefreshing.setText(R.string.refreshing);
        } else {

            tvRefreshing.setText(R.string.refreshing);
        }
    }

    /**
     * Stops the spin and switches the label to refresh, using the same size rule for ro and it.
     */
    private void stopRefreshing() {
        ivRefreshingStable.clearAnimation();
        if (Locale.getDefault().getLanguage().equals("ro") || Locale.getDefault().getLanguage().equals("it")) {
            tvRefreshing.setTextSize(10);
            tvRefreshing.setText(R.string.refresh);
        } else {
            tvRefreshing.setText(R.string.refresh);
        }
    }

    /**
     * Sets the list container to a fixed height in pixels; 0 hides the rows.
     */
    private void changeRelativeHeight(int height) {
        android.widget.RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) rlConnectedDevicesList
                .getLayoutParams();
        Params.height = height;
        rlConnectedDevicesList.setLayoutParams(Params);
    }

    /**
     * Lets the container take the height of its content, as used for a single row.
     */
    private void changeRelativeWrapContent() {
        android.widget.RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) rlConnectedDevicesList
                .getLayoutParams();
        Params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        rlConnectedDevicesList.setLayoutParams(Params);
    }

    /**
     * Sizes the list container from the screen height: 2000 to 2599 gives 800, 1300 to 1999 gives
     * 600, 900 to 1299 gives 400, 1 to 899 gives 200, and anything else keeps 800. For example, a
     * screen of 1500 with three devices gets 600, one device wraps its content and none collapses
     * the container to 0.
     */
    private void controlListHeight(List<AmDeviceInfo> list) {
        int height = 800;
        if (AppsDeviceParameters.screenHeigh >= 2000 && AppsDeviceParameters.screenHeigh < 2600) {
            height = 800;
        } else if (AppsDeviceParameters.screenHeigh >= 1300 && AppsDeviceParameters.screenHeigh < 2000) {
            height = 600;
        } else if (AppsDeviceParameters.screenHeigh >= 900 && AppsDeviceParameters.screenHeigh < 1300) {
            height = 400;
        } else if (AppsDeviceParameters.screenHeigh > 0 && AppsDeviceParameters.screenHeigh < 900) {
            height = 200;
        }
        if (list != null) {
            if (list.size() == 0) {
                changeRelativeHeight(0);
            } else if (list.size() == 1) {
                changeRelativeWrapContent();
            } else {
                changeRelativeHeight(height);
            }
        }
    }

    /**
     * Checks the entered digits against the last two digits of the random number sent by the device.
     *
     * @param mac
     * @param randomNumber
     * @return true when the digits match
     */
    private boolean checkRandom(String mac, String randomNumber) {
        // The mac is looked up with its colons removed, while the random-number case stores the
        // key as received, so both sides must use the same form. With stored {1,2,3,4,5,6}, input
        // "56" matches and "5" or "065" do not.
        if (mRandomMap.get(mac.replace(":", "")) != null) {
            int i[] = mRandomMap.get(mac.replace(":", ""));
            String realRandom = "" + i[4] + i[5];
            if (realRandom.equals(randomNumber)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Schedules the first notice 8000 ms ahead; a new Timer is made only when the field is null.
     */
    private void timerTask1() {
        if (mTimer1 == null) {
            mTimer1 = new Timer();
        }
        mTimer1.schedule(new NoticeBeforeLinkTask(), 8000);
    }

    /**
     * Schedules the second notice 15000 ms ahead, under the same null rule.
     */
    private void timerTask2() {
        if (mTimer2 == null) {
            mTimer2 = new Timer();
        }
        mTimer2.schedule(new NoticeBefore1Task(), 15000);
    }

    /**
     * The OK button closes the notice and cancels and nulls mTimer1. The dialog is not shown while
     * the activity is finishing.
     */
    private void showTimer1Dialog() {
        dialogTimer1 = new BaseDialog(this);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bind_am_timer1, null);
        ((Button) view.findViewById(R.id.btn_am_bind_timer1_ok)).setOnClickListener(v -> {
            if (dialogTimer1.isShowing()) {
                dialogTimer1.dismiss();
            }
            if (mTimer1 != null) {
                mTimer1.cancel();
                mTimer1 = null;
            }
        });
        dialogTimer1.setContentView(view);
        dialogTimer1.setCancelable(true);
        if (!isFinishing()) {
            dialogTimer1.show();
        }
    }

    /**
     * Second notice; OK cancels and nulls mTimer2, and nothing is shown while finishing.
     */
    private void showTimer2Dialog() {
        dialogTimer2 = new BaseDialog(this);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bind_am_timer2, null);
        ((Button) view.findViewById(R.id.btn_am_bind_timer2_ok)).setOnClickListener(v -> {
            if (dialogTimer2.isShowing()) {
                dialogTimer2.dismiss();
            }
            if (mTimer2 != null) {
                mTimer2.cancel();
                mTimer2 = null;
            }
        });
        dialogTimer2.setContentView(view);
        dialogTimer2.setCancelable(true);
        if (!isFinishing()) {
            dialogTimer2.show();
        }
    }

    /**
     * Opens a new non-cancellable spinner each call; only the handler's success or failure cases
     * close it.
     */
    public void showProgressDialog() {
        progressDialog = new BaseDialog(this);
        View arg0 = LayoutInflater.from(this).inflate(R.layout.dialog_zendesk_progress, null);
        progressDialog.setContentView(arg0);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Cancels both notice timers without nulling them, so the null checks in the timer-2 case and
     * onStop still see the objects.
     */
    private void cancelTimer() {
        if (mTimer1 != null) {
            mTimer1.cancel();
        }
        if (mTimer2 != null) {
            mTimer2.cancel();
        }
    }

    /**
     * Closes whichever notice dialogs were created; a dialog that was never shown is left as is.
     */
    private void dismissTimerDialogs() {
        if (dialogTimer1 != null) {
            dialogTimer1.dismiss();
        }
        if (dialogTimer2 != null) {
            dialogTimer2.dismiss();
        }
    }

    /**
     * Opens the success screen; this activity stays until the hookview broadcast or the user
     * closes it.
     */
    private void goBindSuceess() {
        startActivity(new Intent(this, AmBindSuccessfulActivity.class));
    }

    /**
     * Switches the main menu to this model through BusManager; AM5 has no entry, so no switch
     * happens for it.
     */
    private void goMeasure() {
        if (strDeviceType.equals("AM3")) {
            BusManager.getDefault().ChangeMenuChoise("AM3");
        } else if (strDeviceType.equals("AM3S")) {
            BusManager.getDefault().ChangeMenuChoise("AM3S");
        } else if (strDeviceType.equals("AM4")) {
            BusManager.getDefault().ChangeMenuChoise("AM4");
        }
    }

    /**
     * Maps the system clock setting and the CountrySet.isEurope() result to a device code. A "12"
     * setting gives 2, or 3 in Europe; any other value gives 4, or 5 in Europe; no setting gives
     * 0.
     */
    private int getHourMode() {
        CountrySet set = new CountrySet();
        String hourThonce = Settings.System.getString(mContext.getContentResolver(), Settings.System.TIME_12_24);
        boolean isEuro = set.isEurope();
        int hourMode = 0;
        if (hourThonce != null) {
            if (hourThonce.equals("12")) {
                if (!isEuro) {
                    hourMode = 2;
                } else {
                    hourMode = 3;
                }
            } else {
                if (!isEuro) {
                    hourMode = 4;
                } else {
                    hourMode = 5;
                }
            }
        } else {
            hourMode = 0;
        }
        return hourMode;
    }

    /**
     * Turns a firmware string into a dotted form. Longer than six characters takes the characters
     * at indexes 1, 4 and 7, e.g. "01.01.09" gives "1.1.9". Exactly three characters are dotted,
     * "119" gives "1.1.9", an empty string gives "0", and other lengths come back unchanged.
     */
    public String getAm3Firmware(String countNumber) {
        if (!countNumber.equals("")&&countNumber.length() > 6) {
            countNumber = countNumber.substring(1, 2) + "." + countNumber.substring(4, 5) + "." + countNumber.substring(7, Math.min(8, countNumber.length()));
        } else if (countNumber.length() == 3) {
            countNumber = countNumber.substring(0, 1) + "." + countNumber.substring(1, 2) + "." + countNumber.substring(2, 3);
        } else if (countNumber.equals("")) {
            countNumber = "0";
        }
        return countNumber;
    }

    /**
     * deviceType may hold several models separated by spaces, e.g. "AM3S AM4" returns entries of
     * either model; the order follows the map's iteration order.
     */
    public List<AmDeviceInfo> getBindingDevices(String deviceType, Map<String, AmDeviceInfo> map) {
        List<AmDeviceInfo> list = new ArrayList<>();
        for (Map.Entry<String, AmDeviceInfo> entry : map.entrySet()) {
            String typeGroup[] = deviceType.split(" ");
            for (String temp : typeGroup) {
                if (temp.equals(entry.getValue().getDeviceType())) {
                    list.add(entry.getValue());
                }
            }
        }
        return list;
    }

    /**
     * Disconnects every online AM3, AM3S and AM4 whose mac differs from
     * SettingsUtils.getUserMac(); AM5 devices are left alone here.
     */
    private void disConnectOtherAm() {
        String userMacFromSp = SettingsUtils.getUserMac();
        if (listOnlineDeviceAM3 != null && listOnlineDeviceAM3.size() > 0) {
            for (int i = 0; i < listOnlineDeviceAM3.size(); i++) {
                String deviceMac = listOnlineDeviceAM3.get(i).getDeviceMac();
                if (!deviceMac.equals(userMacFromSp)) {
                    Am3Control control = iHealthDevicesManager.getInstance().getAm3Control(deviceMac);
                    if (control != null) {
                        control.disconnect();
                    }
                }
            }

        }

        if (listOnlineDeviceAM3S != null && listOnlineDeviceAM3S.size() > 0) {
            for (int i = 0; i < listOnlineDeviceAM3S.size(); i++) {
                String deviceMac = listOnlineDeviceAM3S.get(i).getDeviceMac();
                if (!deviceMac.equals(userMacFromSp)) {
                    Am3sControl control = iHealthDevicesManager.getInstance().getAm3sControl(deviceMac);
                    if (control != null) {
                        control.disconnect();
                    }
                }
            }
        }
        if (listOnlineDeviceAM4 != null && listOnlineDeviceAM4.size() > 0) {
            for (int i = 0; i < listOnlineDeviceAM4.size(); i++) {
                String deviceMac = listOnlineDeviceAM4.get(i).getDeviceMac();
                if (!deviceMac.equals(userMacFromSp)) {
                    Am4Control control = iHealthDevicesManager.getInstance().getAm4Control(deviceMac);
                    if (control != null) {
                        control.disconnect();
                    }
                }
            }
        }
    }

    /**
     * Flips the soft keyboard between shown and hidden through the input method service.
     */
    private void toggleInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Skips the hide when the window has no decor view yet or the view has no window token.
     */
    private void hideSoftKeyboard(Context context) {
        View view = ((Activity) context).getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (view.getWindowToken() != null) {
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Listens for Bluetooth state changes and the hookview action on this activity's context; the
     * receiver is unregistered in onDestroy.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction("com.ellelor.device.add.am.hookview");
        mContext.registerReceiver(mReceiver, filter);
    }

    private void unReceiver() {
        if (mContext != null) {
            mContext.unregisterReceiver(mReceiver);
        }
    }

    /**
     * Adapter focus callback; nothing is done with it.
     */
    @Override
    public void isOnFocus(boolean isOnFocus) {
    }
}
