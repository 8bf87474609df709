/*
 * Shows and edits the settings of one paired activity monitor of type AM3, AM3S, AM4 or AM5,
 * chosen by the "type_real" extra, and unbinds it from the user's account. onCreate reads the
 * device identity and version strings from the intent, registers a listener on the settings
 * controller and builds the views. If the device is connected, it asks the device's control object
 * for its state. Each listener callback fills part of the screen and requests the next item, so
 * battery, sleep alarms, activity reminder, skin or swim settings arrive in a chain that ends by
 * closing the progress dialog. Edits go through child activities for results and are sent to the
 * device through the cached control fields.
 */
package com.ellelor.mydevice.am.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.cloud.tools.CommCloudAMV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.communication.control.Am3Control;
import com.ellelor.communication.control.Am3sControl;
import com.ellelor.communication.control.Am4Control;
import com.ellelor.communication.control.Am5Control;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.db.ormlite.AsyncTransaction;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.mydevice.am.controller.AmSettingActivityController;
import com.ellelor.test.am.bean.AmAlarmDetail;
import com.ellelor.test.am.callback.AmSettingsListener;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.widget_view.BaseDialog;
import com.ellelor.widget_view.DeviceBatteryView;

import prireVel.V2.R;

import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Handles every plain tap through onClick. Long presses and switches use lambdas registered in
 * initUI. Most fields are views looked up once in initUI; the rest is state shared between the
 * click handlers, onActivityResult and the controller listener callbacks.
 */
public class AmSettingDeviceDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Metres per yard. A pool length read from the device is divided by it for yard display (25 →
     * 27.34 → 27 yards). A yard length returned by the pool-length screen is multiplied by it (27
     * → 24.69 → 25), both rounded half up.
     */
    private static final double M_YARDS_INVERSE_FACTOR = 0.914403d;
    /**
     * Request codes that onActivityResult switches on. onClick passes 305 and 306 as literals
     * rather than through these constants, so renumbering either constant means changing those
     * literals too.
     */
    private static final int REQUEST_CODE_ACTIVITY_REMINDER_ADD = 305;
    private static final int REQUEST_CODE_ACTIVITY_REMINDER_MODIFY = 306;
    private static final int REQUEST_CODE_SET_SWIM_GOAL = 307;
    private static final int REQUEST_CODE_SET_SWIM_POOLLENGTH = 308;
    private static final int REQUEST_CODE_SLEEPALARM_1 = 302;
    private static final int REQUEST_CODE_SLEEPALARM_2 = 303;
    private static final int REQUEST_CODE_SLEEPALARM_3 = 304;
    private static final int REQUEST_CODE_SLEEPALARM_ADD = 301;
    /**
     * Preference name for the AM4 swim cover hint. Storing "no" under the current user's name
     * keeps the cover hidden when onSwimInfoGetListener runs.
     */
    public static String sp_am4Cover = "am4_cover";
    private AmSettingActivityController amSettingActivityController;
    private CommCloudAMV5 commCloudAM;
    /**
     * A value of 1 means connected; initConnectStatus treats any other value as offline. It starts
     * from the "connectState" extra and is then overwritten with connectStateReal, which onResume
     * and the connect callbacks recompute from the manager's lists of connected MACs.
     * onAmModeSetListener forces it to 0.
     */
    private int connectState;
    private int connectStateReal;
    private DeviceBatteryView deviceBatteryView;
    private String fversion;
    private String hversion;
    /**
     * Swim goal in minutes. The FromDevice value is the last one read in onUserInfoGetListener,
     * and the FromSetting value is the last one the goal picker returned. flagFromWheelView, once
     * set by a picker result, makes the next goal edit start from the picker value.
     */
    private int intSwimGoalFromDevice;
    private int intSwimGoalFromSetting;
    private ImageView ivAmSettingActiveAlarm;
    private ImageView ivAmSettingActiveAlarmStopwatch;
    private ImageView ivAmSettingSkinFrog;
    private ImageView ivAmSettingSkinMan;
    private ImageView ivAmSettingSleepAlarmAdd;
    private LinearLayout llAmSettingActiveAlarm;
    private LinearLayout llAmSettingBattery;
    private LinearLayout llAmSettingDeviceSkin;
    private LinearLayout llAmSettingDriveMode;
    private LinearLayout llAmSettingPlaneMode;
    private LinearLayout llAmSettingResetConnectedState;
    private LinearLayout llAmSettingSettings;
    private LinearLayout llAmSettingSleepAlarm;
    private LinearLayout llAmSettingSwimGoal;
    private LinearLayout llAmSettingSwimMode;
    private LinearLayout llAmSettingSwimPoolLength;
    private ImageView mBack;
    private Context mContext;
    private RelativeLayout mRel_battery;
    private TextView mTVTitle;
    /**
     * mac is shown in the ID row and is used for the connection checks, the cloud unbind and
     * fallback control lookups. macReal is used to fetch the control objects, is passed to the
     * child screens and is matched on disconnect.
     */
    private String mac;
    private String macReal;
    private Dialog progressDialog;
    private RelativeLayout rlAmSettingResetDisconnectedState;
    private RelativeLayout rlAmSettingSleepAlarm;
    private RelativeLayout rlAmSettingSleepAlarmNo1;
    private RelativeLayout rlAmSettingSleepAlarmNo2;
    private RelativeLayout rlAmSettingSleepAlarmNo3;
    private RelativeLayout rlAmSettingSwimGoalView;
    private RelativeLayout rlAmSettingSwimPoolLengthView;
    private RelativeLayout rlCover;
    /**
     * Swim cutout time reported by onSwimInfoGetListener. It is only forwarded to the pool-length
     * screen.
     */
    private int swimCutoutTimeHour;
    private int swimCutoutTimeMinute;
    private ToggleButton tbAmSettingDriveMode;
    private ToggleButton tbAmSettingPlaneMode;
    private int tempSwimGoal;
    private ToggleButton toggleBtnAmSettingSwimSwitch;
    private TextView tvAmSettingActiveAlarmEvery;
    private TextView tvAmSettingBatteryPercentage;
    private TextView tvAmSettingCoverTitle;
    private TextView tvAmSettingDevcieID;
    private TextView tvAmSettingDeviceIdTitle;
    private TextView tvAmSettingFirmware;
    private TextView tvAmSettingHardware;
    private TextView tvAmSettingResetConnectedState;
    private TextView tvAmSettingResetDisconnectedState;
    private TextView tvAmSettingSleepAlarmNo1;
    private TextView tvAmSettingSleepAlarmNo2;
    private TextView tvAmSettingSleepAlarmNo3;
    private TextView tvAmSettingSleepalarmTitle;
    private TextView tvAmSettingSwimGoalValue;
    private TextView tvAmSettingSwimPoolLengthValue;
    private String type;
    private String typeReal;
    private String TAG = AmSettingDeviceDetailsActivity.class.getSimpleName();
    private boolean flagFromWheelView = false;
    private int bar_width = 0;
    private int mBattery = 0;
    private int sleepAlarmHour = 0;
    private int sleepAlarmMin = 0;
    /**
     * Alarm times in minutes after midnight, as computed by getAlarmDetails. -2 marks a slot that
     * is not visible. All three values go to the sleep-alarm editor together.
     */
    private int intAlarm1Time = -2;
    private int intAlarm2Time = -2;
    private int intAlarm3Time = -2;
    /**
     * The unit flag is 0 for metres and 1 for yards; it is read from the pool-length screen's
     * preferences. FromDevice holds the length in the display unit. FromDeviceInitValue holds it
     * in the unit the device reports and is what the swim switch sends back. A length of 0 is
     * shown as open water.
     */
    private int swimPoolLengthUnitFromLocal = 0;
    private int swimPoolLengthFromDevice = 0;
    private int swimPoolLengthFromDeviceInitValue = 0;
    /**
     * Activity reminder interval: total minutes, plus hours and minutes split out for the "Every"
     * format string. 30 minutes is also the interval offered when a new reminder is added.
     */
    private int actReminderTime = 30;
    private int actReminderHour = 0;
    private int actReminderMin = 30;
    private int mSleepAlarm = 0;
    private boolean isunbinded = false;
    /**
     * Scratch buffer for one alarm's repeat days, Monday first, with 1 meaning the alarm repeats
     * that day. putRepeatDaysIntoIntArray refills it for each alarm before saving.
     */
    private int[] sleepAlarmRepeatDaysIntarray = {0, 0, 0, 0, 0, 0, 0};
    /**
     * Control objects for the connected device, looked up by MAC in initConnectStatus. Only the
     * one matching typeReal is normally set and the rest stay null. The callbacks pick which one
     * to call by comparing typeReal.
     */
    private Am3Control am3ControlThis = null;
    private Am3sControl am3sControlThis = null;
    private Am4Control am4ControlThis = null;
    private Am5Control am5ControlThis = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KEYCODE_BACK. Returning true for every key means all other keys are consumed
        // without any effect.
        if (keyCode == 4) {
            finish();
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_mydevice_details_am);
        // Keeps the screen on while device queries and the unbind run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.mContext = this;
        this.commCloudAM = new CommCloudAMV5(this);
        // getExtras() must be non-null, or this line throws. "type" and "mac" are only shown to
        // the user and used for connection checks; "type_real" and "mac_real" drive all the
        // per-device branches.
        this.type = getIntent().getExtras().getString("type");
        this.mac = getIntent().getExtras().getString("mac");
        this.typeReal = getIntent().getExtras().getString("type_real");
        this.macReal = getIntent().getExtras().getString("mac_real");
        this.hversion = getIntent().getExtras().getString("hversion");
        this.fversion = getIntent().getExtras().getString("fversion");
        this.connectState = getIntent().getExtras().getInt("connectState");
        // Order matters. The controller and its listener must exist before initConnectStatus
        // starts device queries. initUI must find the views and open the progress dialog before
        // initConnectStatus may close it. initValue then fills the title and the version rows.
        initSDKComponent();
        initUI();
        initConnectStatus();
        initValue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the connection state from the manager's lists of connected MACs for all four
        // types. Only the field changes here; the layout chosen by initConnectStatus is not
        // rebuilt, so a change shows up only in later decisions such as the reset path.
        List<String> am3Connected = iHealthDevicesManager.getInstance().getAm3Devices();
        List<String> am3sConnected = iHealthDevicesManager.getInstance().getAm3sDevices();
        List<String> am4Connected = iHealthDevicesManager.getInstance().getAm4Devices();
        List<String> am5Connected = iHealthDevicesManager.getInstance().getAm5Devices();
        // The screen's MAC counts as connected if it appears in any of the four lists, whatever
        // typeReal says.
        if (am3Connected.contains(this.mac) || am3sConnected.contains(this.mac) || am4Connected.contains(this.mac) || am5Connected.contains(this.mac)) {
            this.connectStateReal = 1;
        } else {
            this.connectStateReal = 0;
        }
        int state = this.connectState;
        int stateReal = this.connectStateReal;
        if (state != stateReal) {
            this.connectState = stateReal;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the progress dialog so it does not stay on top while the activity is hidden.
        dismissProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is created first thing in onCreate, so it is non-null here.
        this.amSettingActivityController.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Pool-length result. The int is in the unit the user picked and becomes the display
            // value. The pre-formatted string is shown unless the length is 0, which is shown as
            // open water.
            case REQUEST_CODE_SET_SWIM_POOLLENGTH:
                if (data != null && resultCode == RESULT_OK) {
                    String mSwimPoolLength = data.getStringExtra("swim_pool_length_from_act_string");
                    int mSwimPoolLengthInt = data.getIntExtra("swim_pool_length_from_act", 0);
                    this.swimPoolLengthFromDevice = mSwimPoolLengthInt;
                    // The value sent to the device defaults to the picked length. When the local
                    // unit is yards (1), it is converted back by multiplying by the factor.
                    this.swimPoolLengthFromDeviceInitValue = mSwimPoolLengthInt;
                    if (this.swimPoolLengthUnitFromLocal == 1) {
                        // setScale(0, 4) rounds half up to a whole number: 30 yards × 0.914403 =
                        // 27.43 → 27.
                        this.swimPoolLengthFromDeviceInitValue = new BigDecimal(this.swimPoolLengthFromDeviceInitValue * M_YARDS_INVERSE_FACTOR).setScale(0, 4).intValue();
                    }
                    if (mSwimPoolLengthInt == 0) {
                        this.tvAmSettingSwimPoolLengthValue.setText(getResources().getString(R.string.wave_settings_open_water));
                        return;
                    } else {
                        this.tvAmSettingSwimPoolLengthValue.setText(mSwimPoolLength);
                        return;
                    }
                }
                return;
            // Goal picker result in minutes, defaulting to 30 if the extra is missing.
            case REQUEST_CODE_SET_SWIM_GOAL:
                if (data != null && resultCode == RESULT_OK) {
                    int mSwimGoal = data.getIntExtra("swim_target_to_former_act", 30);
                    this.intSwimGoalFromSetting = mSwimGoal;
                    // Under an hour shows minutes only (45 → "45 min"). Whole hours show hours
                    // only (120 → "2 h"). Anything else shows both (90 → "1 h 30 min").
                    if (mSwimGoal / 60 == 0) {
                        this.tvAmSettingSwimGoalValue.setText(String.valueOf(this.intSwimGoalFromSetting) + " min");
                    } else if (mSwimGoal % 60 == 0) {
                        this.tvAmSettingSwimGoalValue.setText(String.valueOf(this.intSwimGoalFromSetting / 60) + " h");
                    } else {
                        this.tvAmSettingSwimGoalValue.setText(String.valueOf(this.intSwimGoalFromSetting / 60) + " h " + String.valueOf(this.intSwimGoalFromSetting % 60) + " min");
                    }
                    // Records that the shown goal now comes from the picker, so the next tap on
                    // the goal row passes this value instead of the device value.
                    this.flagFromWheelView = true;
                    return;
                }
                return;
            // An edited interval is split for display: 90 minutes becomes 1 and 30 in the "Every"
            // format string. The stopwatch icon and the text then replace the add icon.
            case REQUEST_CODE_ACTIVITY_REMINDER_MODIFY:
                if (data != null && resultCode == RESULT_OK) {
                    this.actReminderTime = data.getIntExtra("act_reminder_int", 0);
                    int reminderModify = this.actReminderTime;
                    this.actReminderHour = reminderModify / 60;
                    this.actReminderMin = reminderModify % 60;
                    this.tvAmSettingActiveAlarmEvery.setVisibility(View.VISIBLE);
                    this.ivAmSettingActiveAlarmStopwatch.setVisibility(View.VISIBLE);
                    this.ivAmSettingActiveAlarm.setVisibility(View.GONE);
                    String oldAlarmReminderEveryText = getResources().getString(R.string.amsetting_Every);
                    // amsetting_Every must take two integer arguments, hours then minutes, or
                    // String.format throws.
                    this.tvAmSettingActiveAlarmEvery.setText(String.format(oldAlarmReminderEveryText, Integer.valueOf(this.actReminderHour), Integer.valueOf(this.actReminderMin)));
                    return;
                }
                return;
            // On success this behaves like the modify case. On cancel or missing data the row
            // falls back to showing only the add icon.
            case REQUEST_CODE_ACTIVITY_REMINDER_ADD:
                if (data != null && resultCode == RESULT_OK) {
                    this.actReminderTime = data.getIntExtra("act_reminder_int", 0);
                    int reminderAdd = this.actReminderTime;
                    this.actReminderHour = reminderAdd / 60;
                    this.actReminderMin = reminderAdd % 60;
                    this.tvAmSettingActiveAlarmEvery.setVisibility(View.VISIBLE);
                    this.ivAmSettingActiveAlarmStopwatch.setVisibility(View.VISIBLE);
                    this.ivAmSettingActiveAlarm.setVisibility(View.GONE);
                    String oldAlarmReminderEveryText = getResources().getString(R.string.amsetting_Every);
                    this.tvAmSettingActiveAlarmEvery.setText(String.format(oldAlarmReminderEveryText, Integer.valueOf(this.actReminderHour), Integer.valueOf(this.actReminderMin)));
                    return;
                }
                this.tvAmSettingActiveAlarmEvery.setVisibility(View.GONE);
                this.ivAmSettingActiveAlarmStopwatch.setVisibility(View.GONE);
                this.ivAmSettingActiveAlarm.setVisibility(View.VISIBLE);
                return;
            // Redraws slot 3 from the returned time, padding the minute to two digits (hour 7,
            // minute 5 → "7:05"). The hour is not padded. getAlarmDetails and the edit handlers
            // parse this "h:mm" text back, so the format must stay as it is.
            case REQUEST_CODE_SLEEPALARM_3:
                if (data != null && resultCode == RESULT_OK) {
                    this.sleepAlarmHour = data.getIntExtra("sleep_alarm_hour", 0);
                    int minuteExtra3 = data.getIntExtra("sleep_alarm_min", 0);
                    this.sleepAlarmMin = minuteExtra3;
                    TextView alarmText3 = this.tvAmSettingSleepAlarmNo3;
                    StringBuilder alarmBuilder3 = new StringBuilder().append(this.sleepAlarmHour).append(":");
                    int alarmMin3 = this.sleepAlarmMin;
                    // The conditional yields either a String or an Integer; StringBuilder.append
                    // prints both the same way.
                    alarmText3.setText(alarmBuilder3.append(alarmMin3 < 10 ? "0" + this.sleepAlarmMin : Integer.valueOf(alarmMin3)).toString());
                    return;
                }
                return;
            // Same redraw as slot 3, for slot 2.
            case REQUEST_CODE_SLEEPALARM_2:
                if (data != null && resultCode == RESULT_OK) {
                    this.sleepAlarmHour = data.getIntExtra("sleep_alarm_hour", 0);
                    int minuteExtra2 = data.getIntExtra("sleep_alarm_min", 0);
                    this.sleepAlarmMin = minuteExtra2;
                    TextView alarmText2 = this.tvAmSettingSleepAlarmNo2;
                    StringBuilder alarmBuilder2 = new StringBuilder().append(this.sleepAlarmHour).append(":");
                    int alarmMin2 = this.sleepAlarmMin;
                    alarmText2.setText(alarmBuilder2.append(alarmMin2 < 10 ? "0" + this.sleepAlarmMin : Integer.valueOf(alarmMin2)).toString());
                    return;
                }
                return;
            // Same redraw as slot 3, for slot 1.
            case REQUEST_CODE_SLEEPALARM_1:
                if (data != null && resultCode == RESULT_OK) {
                    this.sleepAlarmHour = data.getIntExtra("sleep_alarm_hour", 0);
                    int minuteExtra1 = data.getIntExtra("sleep_alarm_min", 0);
                    this.sleepAlarmMin = minuteExtra1;
                    TextView alarmText1 = this.tvAmSettingSleepAlarmNo1;
                    StringBuilder alarmBuilder1 = new StringBuilder().append(this.sleepAlarmHour).append(":");
                    int alarmMin1 = this.sleepAlarmMin;
                    alarmText1.setText(alarmBuilder1.append(alarmMin1 < 10 ? "0" + this.sleepAlarmMin : Integer.valueOf(alarmMin1)).toString());
                    return;
                }
                return;
            // A new alarm takes the first free slot in this order: slot 1 if it is not VISIBLE,
            // then slot 2, then slot 3. Filling slot 3 also hides the add icon.
            case REQUEST_CODE_SLEEPALARM_ADD:
                if (data != null && resultCode == RESULT_OK) {
                    this.sleepAlarmHour = data.getIntExtra("sleep_alarm_hour", 0);
                    int minuteExtraAdd = data.getIntExtra("sleep_alarm_min", 0);
                    this.sleepAlarmMin = minuteExtraAdd;
                    // getVisibility() == 0 means View.VISIBLE.
                    if (this.rlAmSettingSleepAlarmNo1.getVisibility() == 0) {
                        if (this.rlAmSettingSleepAlarmNo2.getVisibility() == 0) {
                            this.rlAmSettingSleepAlarmNo3.setVisibility(View.VISIBLE);
                            this.tvAmSettingSleepAlarmNo3.setVisibility(View.VISIBLE);
                            TextView slotText3 = this.tvAmSettingSleepAlarmNo3;
                            StringBuilder slotBuilder3 = new StringBuilder().append(this.sleepAlarmHour).append(":");
                            int slotMin3 = this.sleepAlarmMin;
                            slotText3.setText(slotBuilder3.append(slotMin3 < 10 ? "0" + this.sleepAlarmMin : Integer.valueOf(slotMin3)).toString());
                            this.ivAmSettingSleepAlarmAdd.setVisibility(View.INVISIBLE);
                        } else {
                            this.rlAmSettingSleepAlarmNo2.setVisibility(View.VISIBLE);
                            this.tvAmSettingSleepAlarmNo2.setVisibility(View.VISIBLE);
                            TextView slotText2 = this.tvAmSettingSleepAlarmNo2;
                            StringBuilder slotBuilder2 = new StringBuilder().append(this.sleepAlarmHour).append(":");
                            int slotMin2 = this.sleepAlarmMin;
                            slotText2.setText(slotBuilder2.append(slotMin2 < 10 ? "0" + this.sleepAlarmMin : Integer.valueOf(slotMin2)).toString());
                        }
                    } else {
                        this.rlAmSettingSleepAlarmNo1.setVisibility(View.VISIBLE);
                        this.tvAmSettingSleepAlarmNo1.setVisibility(View.VISIBLE);
                        TextView slotText1 = this.tvAmSettingSleepAlarmNo1;
                        StringBuilder slotBuilder1 = new StringBuilder().append(this.sleepAlarmHour).append(":");
                        int slotMin1 = this.sleepAlarmMin;
                        slotText1.setText(slotBuilder1.append(slotMin1 < 10 ? "0" + this.sleepAlarmMin : Integer.valueOf(slotMin1)).toString());
                    }
                }
                // Runs even when the add was cancelled. It hides the add icon only when all three
                // slots are visible.
                addSleepAlarmInvisible();
                return;
            default:
                return;
        }
    }

    private void initUI() {
        this.tvAmSettingCoverTitle = (TextView) findViewById(R.id.tv_am_setting_cover_title);
        // The cover title is given smaller text when the default language is Greek.
        if (Locale.getDefault().getLanguage().equals("el")) {
            this.tvAmSettingCoverTitle.setTextSize(10.0f);
        }
        this.rlCover = (RelativeLayout) findViewById(R.id.rl_am_setting_cover);
        // The dialog opened here stays until one of these closes it: the last callback of the
        // device query chain, the offline or AM5 paths of initConnectStatus, onStop, or a
        // disconnect.
        showProgressDialog();
        this.mBack = (ImageView) findViewById(R.id.amsetting_back);
        this.mTVTitle = (TextView) findViewById(R.id.amsetting_tvTitle);
        this.tvAmSettingDeviceIdTitle = (TextView) findViewById(R.id.tv_am_setting_deviceid_title);
        // A long localized device-ID title gets smaller text. The threshold counts characters of
        // the localized string, not its rendered width.
        if (getResources().getString(R.string.amsetting_productid).length() >= 16) {
            this.tvAmSettingDeviceIdTitle.setTextSize(10.0f);
        }
        this.tvAmSettingDevcieID = (TextView) findViewById(R.id.tv_am_setting_deviceid_value);
        this.tvAmSettingDevcieID.setText(this.type + " " + this.mac);
        this.tvAmSettingHardware = (TextView) findViewById(R.id.tv_am_setting_hardware_value);
        this.tvAmSettingFirmware = (TextView) findViewById(R.id.tv_am_setting_firmware_value);
        this.llAmSettingBattery = (LinearLayout) findViewById(R.id.ll_am_setting_battery);
        this.tvAmSettingBatteryPercentage = (TextView) findViewById(R.id.tv_am_setting_battery_value);
        this.deviceBatteryView = (DeviceBatteryView) findViewById(R.id.setting_battery_view);
        this.llAmSettingPlaneMode = (LinearLayout) findViewById(R.id.ll_am_setting_planemode);
        this.tbAmSettingPlaneMode = (ToggleButton) findViewById(R.id.tb_am_setting_planemode_switch);
        this.llAmSettingDriveMode = (LinearLayout) findViewById(R.id.ll_am_setting_drivemode);
        this.tbAmSettingDriveMode = (ToggleButton) findViewById(R.id.tb_am_setting_drivingmode_switch);
        this.llAmSettingSettings = (LinearLayout) findViewById(R.id.ll_am_setting_settings);
        this.llAmSettingDeviceSkin = (LinearLayout) findViewById(R.id.ll_am_setting_deviceskin);
        this.ivAmSettingSkinFrog = (ImageView) findViewById(R.id.iv_am_setting_deviceskin_frog);
        this.ivAmSettingSkinMan = (ImageView) findViewById(R.id.iv_am_setting_deviceskin_man);
        this.llAmSettingSleepAlarm = (LinearLayout) findViewById(R.id.ll_am_setting_sleepalarm);
        this.tvAmSettingSleepalarmTitle = (TextView) findViewById(R.id.tv_am_setting_sleepalarm_title);
        // Same rule for the sleep-alarm title, with a 15-character threshold and a 12-unit text
        // size.
        if (getResources().getString(R.string.amsetting_SleepAlarm).length() >= 15) {
            this.tvAmSettingSleepalarmTitle.setTextSize(12.0f);
        }
        this.ivAmSettingSleepAlarmAdd = (ImageView) findViewById(R.id.iv_am_setting_sleepalarm_add);
        this.rlAmSettingSleepAlarmNo1 = (RelativeLayout) findViewById(R.id.rl_am_setting_sleepalarm_index1);
        this.rlAmSettingSleepAlarmNo2 = (RelativeLayout) findViewById(R.id.rl_am_setting_sleepalarm_index2);
        this.rlAmSettingSleepAlarmNo3 = (RelativeLayout) findViewById(R.id.rl_am_setting_sleepalarm_index3);
        this.rlAmSettingSleepAlarm = (RelativeLayout) findViewById(R.id.rl_am_setting_sleepalarm_view);
        this.tvAmSettingSleepAlarmNo1 = (TextView) findViewById(R.id.tv_am_setting_sleepalarm_index1);
        this.tvAmSettingSleepAlarmNo2 = (TextView) findViewById(R.id.tv_am_setting_sleepalarm_index2);
        this.tvAmSettingSleepAlarmNo3 = (TextView) findViewById(R.id.tv_am_setting_sleepalarm_index3);
        this.llAmSettingActiveAlarm = (LinearLayout) findViewById(R.id.ll_am_setting_activealarm);
        this.ivAmSettingActiveAlarmStopwatch = (ImageView) findViewById(R.id.iv_am_setting_activealarm_stopwatch);
        this.ivAmSettingActiveAlarm = (ImageView) findViewById(R.id.iv_am_setting_activealarm_add);
        this.tvAmSettingActiveAlarmEvery = (TextView) findViewById(R.id.tv_am_setting_activealarm_every);
        this.llAmSettingSwimMode = (LinearLayout) findViewById(R.id.ll_am_setting_swimmode);
        this.toggleBtnAmSettingSwimSwitch = (ToggleButton) findViewById(R.id.mToggleBtn);
        this.llAmSettingSwimGoal = (LinearLayout) findViewById(R.id.ll_am_setting_swimgoals);
        this.rlAmSettingSwimGoalView = (RelativeLayout) findViewById(R.id.rl_am_setting_swimgoal_view);
        this.tvAmSettingSwimGoalValue = (TextView) findViewById(R.id.tv_swim_goal_value);
        this.llAmSettingSwimPoolLength = (LinearLayout) findViewById(R.id.ll_am_setting_swimpool_length);
        this.rlAmSettingSwimPoolLengthView = (RelativeLayout) findViewById(R.id.rl_am_setting_swimpoollength_view);
        this.tvAmSettingSwimPoolLengthValue = (TextView) findViewById(R.id.tv_swim_pool_length_value);
        this.tvAmSettingResetConnectedState = (TextView) findViewById(R.id.tv_am_setting_connectedstate_reset);
        this.tvAmSettingResetDisconnectedState = (TextView) findViewById(R.id.tv_am_setting_disconnectedstate_reset);
        this.llAmSettingResetConnectedState = (LinearLayout) findViewById(R.id.ll_am_setting_connectedstate_reset);
        this.rlAmSettingResetDisconnectedState = (RelativeLayout) findViewById(R.id.rl_am_setting_disconnectedstate_reset);
        // A single OnClickListener serves every tappable view; onClick tells them apart by view
        // id.
        this.rlCover.setOnClickListener(this);
        this.mBack.setOnClickListener(this);
        this.ivAmSettingSkinFrog.setOnClickListener(this);
        this.ivAmSettingSkinMan.setOnClickListener(this);
        this.ivAmSettingActiveAlarm.setOnClickListener(this);
        this.ivAmSettingActiveAlarmStopwatch.setOnClickListener(this);
        this.rlAmSettingSwimGoalView.setOnClickListener(this);
        this.rlAmSettingSwimPoolLengthView.setOnClickListener(this);
        this.tvAmSettingResetConnectedState.setOnClickListener(this);
        this.tvAmSettingResetDisconnectedState.setOnClickListener(this);
        this.llAmSettingResetConnectedState.setOnClickListener(this);
        this.ivAmSettingSleepAlarmAdd.setOnClickListener(this);
        this.rlAmSettingSleepAlarmNo1.setOnClickListener(this);
        this.rlAmSettingSleepAlarmNo2.setOnClickListener(this);
        this.rlAmSettingSleepAlarmNo3.setOnClickListener(this);
        // Long-pressing an alarm slot offers to delete that alarm id, 1 to 3. Returning true
        // consumes the press, so the edit click does not follow.
        this.rlAmSettingSleepAlarmNo1.setOnLongClickListener(v -> {
            deleteAlarmDialog(1);
            return true;
        });
        this.rlAmSettingSleepAlarmNo2.setOnLongClickListener(v -> {
            deleteAlarmDialog(2);
            return true;
        });
        this.rlAmSettingSleepAlarmNo3.setOnLongClickListener(v -> {
            deleteAlarmDialog(3);
            return true;
        });
        // Returns false, unlike the alarm slots, so the long press is not consumed and the view's
        // click can still follow on release.
        this.ivAmSettingActiveAlarmStopwatch.setOnLongClickListener(v -> {
            deleteRemindDialog();
            return false;
        });
        // Checking the switch shows the pool-length row and, if the condensed firmware number is
        // 138 or more, the goal row. For an AM4 with a control it also sends the new on/off state
        // with the stored pool length. Unchecking hides both rows and sends the off state. The
        // listener also runs when onSwimInfoGetListener calls setChecked with a changed state.
        this.toggleBtnAmSettingSwimSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                this.toggleBtnAmSettingSwimSwitch.setBackgroundResource(R.drawable.setting_mydevice_offline_on);
                // Parses the firmware through getAm4Firmware whatever the device type. fversion
                // must be non-null, and its condensed form must be all digits, or Integer.valueOf
                // throws NumberFormatException.
                if (Integer.valueOf(getAm4Firmware(this.fversion).replace(".", "")).intValue() >= 138) {
                    this.llAmSettingSwimGoal.setVisibility(View.VISIBLE);
                }
                // Only an AM4 with a cached control is told. The first setSwimPara argument
                // carries the switch state and the second the pool length in the unit the device
                // reports.
                if (this.typeReal.equals("AM4") && this.am4ControlThis != null) {
                    if (this.swimPoolLengthUnitFromLocal == 0) {
                        this.am4ControlThis.setSwimPara(true, this.swimPoolLengthFromDeviceInitValue, 0, 30, 0);
                    } else {
                        this.am4ControlThis.setSwimPara(true, this.swimPoolLengthFromDeviceInitValue, 0, 30, 0);
                    }
                }
                this.llAmSettingSwimPoolLength.setVisibility(View.VISIBLE);
                return;
            }
            this.toggleBtnAmSettingSwimSwitch.setBackgroundResource(R.drawable.setting_mydevice_offline_off);
            this.llAmSettingSwimGoal.setVisibility(View.GONE);
            if (this.typeReal.equals("AM4")) {
                Am4Control am4Control = this.am4ControlThis;
                if (am4Control != null) {
                    if (this.swimPoolLengthUnitFromLocal == 0) {
                        am4Control.setSwimPara(false, this.swimPoolLengthFromDeviceInitValue, 0, 30, 0);
                    } else {
                        am4Control.setSwimPara(false, this.swimPoolLengthFromDeviceInitValue, 0, 30, 0);
                    }
                }
            }
            this.llAmSettingSwimPoolLength.setVisibility(View.GONE);
        });
        // Plane mode needs an AM3 with firmware number 101 or more, and drive mode needs 111 or
        // more. Other devices get the row hidden and the switch disabled. The type test runs
        // first, so firmware is parsed only for an AM3.
        if (this.typeReal.equals("AM3") && Integer.valueOf(getAm3Firmware(this.fversion).replace(".", "")).intValue() >= 101) {
            this.tbAmSettingPlaneMode.setEnabled(true);
        } else {
            this.llAmSettingPlaneMode.setVisibility(View.GONE);
            this.tbAmSettingPlaneMode.setEnabled(false);
        }
        if (this.typeReal.equals("AM3") && Integer.valueOf(getAm3Firmware(this.fversion).replace(".", "")).intValue() >= 111) {
            this.tbAmSettingDriveMode.setEnabled(true);
        } else {
            this.llAmSettingDriveMode.setVisibility(View.GONE);
            this.tbAmSettingDriveMode.setEnabled(false);
        }
        // Only switching on does anything, and only with an AM3 control present; switching off
        // sends nothing. Once the device reports the mode set, onAmModeSetListener turns the
        // screen to its offline layout.
        this.tbAmSettingPlaneMode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Am3Control am3Control;
            if (!isChecked || (am3Control = this.am3ControlThis) == null) {
                return;
            }
            this.tbAmSettingPlaneMode.setBackgroundResource(R.drawable.setting_mydevice_offline_on);
            am3Control.setMode(2);
        });
        this.tbAmSettingDriveMode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Am3Control am3Control;
            if (!isChecked || (am3Control = this.am3ControlThis) == null) {
                return;
            }
            this.tbAmSettingDriveMode.setBackgroundResource(R.drawable.setting_mydevice_offline_on);
            am3Control.setMode(3);
        });
    }

    /**
     * Chooses the layout from connectState and typeReal. Offline: a zero battery, no
     * device-setting rows, the AM3 plane and drive rows shown but disabled, and the disconnected
     * reset row for every type except AM3. Connected: looks up the control for macReal and starts
     * the first query of the chain.
     */
    private void initConnectStatus() {
        // Offline means no device replies will come, so the progress dialog is closed right away.
        if (this.connectState != 1) {
            dismissProgressDialog();
            this.deviceBatteryView.setVisibility(View.VISIBLE);
            this.deviceBatteryView.setBattery(0);
            this.tvAmSettingBatteryPercentage.setVisibility(View.INVISIBLE);
            this.llAmSettingSettings.setVisibility(View.GONE);
            this.llAmSettingDeviceSkin.setVisibility(View.GONE);
            this.llAmSettingSleepAlarm.setVisibility(View.GONE);
            this.llAmSettingActiveAlarm.setVisibility(View.GONE);
            this.llAmSettingSwimMode.setVisibility(View.GONE);
            this.llAmSettingSwimGoal.setVisibility(View.GONE);
            this.llAmSettingSwimPoolLength.setVisibility(View.GONE);
            // AM5 is skipped here, so its plane and drive rows keep the visibility initUI gave
            // them: hidden, since those rows need an AM3.
            if (this.typeReal.equals("AM3")) {
                this.llAmSettingPlaneMode.setVisibility(View.VISIBLE);
                this.llAmSettingDriveMode.setVisibility(View.VISIBLE);
                this.tbAmSettingPlaneMode.setEnabled(false);
                this.tbAmSettingDriveMode.setEnabled(false);
            } else if (!this.typeReal.equals("AM5")) {
                this.llAmSettingPlaneMode.setVisibility(View.GONE);
                this.llAmSettingDriveMode.setVisibility(View.GONE);
            }
            this.llAmSettingResetConnectedState.setVisibility(View.GONE);
            if (this.typeReal.equals("AM3")) {
                this.rlAmSettingResetDisconnectedState.setVisibility(View.GONE);
            } else {
                this.rlAmSettingResetDisconnectedState.setVisibility(View.VISIBLE);
            }
            this.rlCover.setVisibility(View.GONE);
            return;
        }
        // Connected path. Each type fetches its control by macReal and starts a query whose
        // callbacks fill the rest of the screen.
        this.rlAmSettingResetDisconnectedState.setVisibility(View.GONE);
        this.llAmSettingResetConnectedState.setVisibility(View.VISIBLE);
        if (this.typeReal.equals("AM3")) {
            this.llAmSettingDeviceSkin.setVisibility(View.GONE);
            this.llAmSettingSettings.setVisibility(View.GONE);
            this.llAmSettingPlaneMode.setVisibility(View.VISIBLE);
            this.llAmSettingDriveMode.setVisibility(View.VISIBLE);
            // For an AM3 the skin and settings rows stay hidden until callbacks show the settings.
            // The swim rows are hidden only when a control was found.
            Am3Control am3Control = iHealthDevicesManager.getInstance().getAm3Control(this.macReal);
            this.am3ControlThis = am3Control;
            if (am3Control != null) {
                am3Control.queryAMState();
                this.llAmSettingSwimMode.setVisibility(View.GONE);
                this.llAmSettingSwimGoal.setVisibility(View.GONE);
                this.llAmSettingSwimPoolLength.setVisibility(View.GONE);
            }
            this.rlCover.setVisibility(View.GONE);
        } else if (this.typeReal.equals("AM3S")) {
            Am3sControl am3sControl = iHealthDevicesManager.getInstance().getAm3sControl(this.macReal);
            this.am3sControlThis = am3sControl;
            if (am3sControl != null) {
                am3sControl.queryAMState();
                this.llAmSettingSwimMode.setVisibility(View.GONE);
                this.llAmSettingSwimGoal.setVisibility(View.GONE);
                this.llAmSettingSwimPoolLength.setVisibility(View.GONE);
            }
            this.rlCover.setVisibility(View.GONE);
        } else if (this.typeReal.equals("AM4")) {
            this.llAmSettingDeviceSkin.setVisibility(View.GONE);
            Am4Control am4Control = iHealthDevicesManager.getInstance().getAm4Control(this.macReal);
            this.am4ControlThis = am4Control;
            if (am4Control != null) {
                am4Control.queryAMState();
            }
        } else if (this.typeReal.equals("AM5")) {
            this.llAmSettingSettings.setVisibility(View.GONE);
            this.llAmSettingPlaneMode.setVisibility(View.GONE);
            this.llAmSettingDriveMode.setVisibility(View.GONE);
            this.llAmSettingDeviceSkin.setVisibility(View.GONE);
            this.llAmSettingSleepAlarm.setVisibility(View.GONE);
            this.llAmSettingActiveAlarm.setVisibility(View.GONE);
            this.llAmSettingSwimMode.setVisibility(View.GONE);
            this.llAmSettingSwimGoal.setVisibility(View.GONE);
            this.llAmSettingSwimPoolLength.setVisibility(View.GONE);
            Am5Control am5Control = iHealthDevicesManager.getInstance().getAm5Control(this.macReal);
            this.am5ControlThis = am5Control;
            if (am5Control != null) {
                am5Control.getBasicInfo();
            }
            dismissProgressDialog();
        }
        // isShown also needs every ancestor to be visible. While the sleep-alarm section is
        // hidden, the add icon is therefore made visible whatever state the slots are in.
        if (this.rlAmSettingSleepAlarmNo1.isShown() || this.rlAmSettingSleepAlarmNo2.isShown() || this.rlAmSettingSleepAlarmNo3.isShown()) {
            return;
        }
        this.ivAmSettingSleepAlarmAdd.setVisibility(View.VISIBLE);
    }

    private void initValue() {
        // Word order of the title depends on the language. Portuguese, Spanish and Greek put the
        // label before the type, Dutch joins type and label with a hyphen, and other languages put
        // the type first.
        if (AdaptationUtils.equal2L("pt") || AdaptationUtils.equal2L("es") || AdaptationUtils.equal2L("el")) {
            this.mTVTitle.setText(getResources().getString(R.string.setting_mydevice_details) + " " + this.type);
        } else if (AdaptationUtils.equal2L("nl")) {
            this.mTVTitle.setText(this.type + "-" + getResources().getString(R.string.setting_mydevice_details));
        } else {
            this.mTVTitle.setText(this.type + " " + getResources().getString(R.string.setting_mydevice_details));
        }
        // Formats the hardware version for display. A null version leaves the view untouched.
        String hardwareVersion = this.hversion;
        if (hardwareVersion != null) {
            // Versions longer than 6 characters keep only the characters at indexes 1, 4 and 7. A
            // 7-character version gets an empty third part, because substring(7, 7) is "".
            if (!hardwareVersion.equals("") && this.hversion.length() > 6) {
                String h2 = this.hversion.substring(1, 2);
                String h3 = this.hversion.substring(4, 5);
                String h4 = this.hversion.substring(7, Math.min(8, this.hversion.length()));
                this.tvAmSettingHardware.setText(h2 + "." + h3 + "." + h4);
            } else if (this.hversion.length() == 3) {
                String h2 = this.hversion.substring(0, 1);
                String h3 = this.hversion.substring(1, 2);
                String h4 = this.hversion.substring(2, 3);
                this.tvAmSettingHardware.setText(h2 + "." + h3 + "." + h4);
            } else if (this.hversion.equals("")) {
                this.tvAmSettingHardware.setText("");
            } else {
                this.tvAmSettingHardware.setText(this.hversion);
            }
        }
        // Same rules as for the hardware version. getAm3Firmware and its siblings apply them too,
        // except that they return "0" for an empty string.
        String firmwareVersion = this.fversion;
        if (firmwareVersion != null) {
            if (!firmwareVersion.equals("") && this.fversion.length() > 6) {
                String f2 = this.fversion.substring(1, 2);
                String f3 = this.fversion.substring(4, 5);
                String f4 = this.fversion.substring(7, Math.min(8, this.fversion.length()));
                this.tvAmSettingFirmware.setText(f2 + "." + f3 + "." + f4);
            } else if (this.fversion.length() == 3) {
                String f2 = this.fversion.substring(0, 1);
                String f3 = this.fversion.substring(1, 2);
                String f4 = this.fversion.substring(2, 3);
                this.tvAmSettingFirmware.setText(f2 + "." + f3 + "." + f4);
            } else if (this.fversion.equals("")) {
                this.tvAmSettingFirmware.setText("");
            } else {
                this.tvAmSettingFirmware.setText(this.fversion);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh Intent is built for every click. Only the branches that start a child activity
        // through it use it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.amsetting_back:
                finish();
                return;
            // New reminder: haveData 0 and a default 30-minute interval. The result comes back
            // under request code 305 (ADD).
            case R.id.iv_am_setting_activealarm_add:
                intent.putExtra("mac", this.macReal);
                intent.putExtra("type", this.typeReal);
                intent.putExtra("haveData", 0);
                intent.putExtra("activeAlarm", 30);
                intent.setClass(this, AmSettingAddActReminderActivity.class);
                startActivityForResult(intent, 305);
                return;
            // Editing the existing reminder passes haveData 1 and the current interval in minutes.
            // The result comes back under request code 306 (MODIFY).
            case R.id.iv_am_setting_activealarm_stopwatch:
                intent.putExtra("mac", this.macReal);
                intent.putExtra("type", this.typeReal);
                intent.putExtra("haveData", 1);
                intent.putExtra("activeAlarm", this.actReminderTime);
                intent.setClass(this, AmSettingAddActReminderActivity.class);
                startActivityForResult(intent, 306);
                return;
            // Updates both skin images together and sends the choice only when an AM3S control
            // exists. Index 0 here matches the index 0 case in onAM3sSkinGetListener.
            case R.id.iv_am_setting_deviceskin_frog:
                this.ivAmSettingSkinFrog.setBackgroundResource(R.drawable.am_device_frog);
                this.ivAmSettingSkinMan.setBackgroundResource(R.drawable.am_device_unman);
                Am3sControl am3sControl = this.am3sControlThis;
                if (am3sControl != null) {
                    am3sControl.setPicture(0);
                    return;
                }
                return;
            case R.id.iv_am_setting_deviceskin_man:
                this.ivAmSettingSkinFrog.setBackgroundResource(R.drawable.am_device_unfrog);
                this.ivAmSettingSkinMan.setBackgroundResource(R.drawable.am_device_man);
                Am3sControl am3sControl2 = this.am3sControlThis;
                if (am3sControl2 != null) {
                    am3sControl2.setPicture(1);
                    return;
                }
                return;
            // getAlarmDetails refreshes the three alarm times before they are packed. The editor
            // receives all three plus the target slot.
            case R.id.iv_am_setting_sleepalarm_add:
                Bundle bundle = new Bundle();
                getAlarmDetails();
                bundle.putInt("alarm1_time", this.intAlarm1Time);
                bundle.putInt("alarm2_time", this.intAlarm2Time);
                bundle.putInt("alarm3_time", this.intAlarm3Time);
                // The target slot is the first one not shown. The current hour of day and minute
                // (Calendar fields 11 and 12) seed the picker.
                if (this.rlAmSettingSleepAlarmNo1.isShown()) {
                    if (this.rlAmSettingSleepAlarmNo2.isShown()) {
                        bundle.putInt("alarm_id", 3);
                    } else {
                        bundle.putInt("alarm_id", 2);
                    }
                } else {
                    bundle.putInt("alarm_id", 1);
                }
                bundle.putBoolean("is_from_add_button", true);
                bundle.putString("type", this.typeReal);
                bundle.putString("mac", this.macReal);
                Calendar calendar = Calendar.getInstance();
                bundle.putInt("hour", calendar.get(11));
                bundle.putInt("min", calendar.get(12));
                Intent addIntent = new Intent(this, AmSettingAddSleepAlarmActivity.class);
                addIntent.putExtra("sleep_alarm", bundle);
                startActivityForResult(addIntent, REQUEST_CODE_SLEEPALARM_ADD);
                return;
            // All reset entries share one confirmation path. After confirmation, connectState
            // decides between the device reset and the local-only cleanup.
            case R.id.ll_am_setting_connectedstate_reset:
            case R.id.tv_am_setting_connectedstate_reset:
            case R.id.tv_am_setting_disconnectedstate_reset:
                resetAmDevices();
                return;
            // Only an AM4 reacts. The cover is hidden for good for this user by storing "no". The
            // key doubles single quotes exactly as the read in onSwimInfoGetListener does, so the
            // two must change together.
            case R.id.rl_am_setting_cover:
                if (this.typeReal.equals("AM4")) {
                    this.rlCover.setVisibility(View.GONE);
                    PreferencesUtils.getInstance().savePreferenceString(sp_am4Cover, AppsDeviceParameters.CurrentUser_Name.replace("'", "''"), "no");
                    return;
                }
                return;
            // Editing slot 1 passes its current time parsed from the "h:mm" label. A label without
            // a colon or with non-digits makes split or parseInt throw.
            case R.id.rl_am_setting_sleepalarm_index1:
                Bundle bundle2 = new Bundle();
                getAlarmDetails();
                bundle2.putInt("alarm1_time", this.intAlarm1Time);
                bundle2.putInt("alarm2_time", this.intAlarm2Time);
                bundle2.putInt("alarm3_time", this.intAlarm3Time);
                bundle2.putBoolean("is_from_add_button", false);
                bundle2.putInt("alarm_id", 1);
                bundle2.putString("type", this.typeReal);
                bundle2.putString("mac", this.macReal);
                // Hour and minute come from the same label text that onActivityResult and
                // onAlarmInfoGetListener write.
                bundle2.putInt("hour", Integer.parseInt(this.tvAmSettingSleepAlarmNo1.getText().toString().split(":")[0]));
                bundle2.putInt("min", Integer.parseInt(this.tvAmSettingSleepAlarmNo1.getText().toString().split(":")[1]));
                Intent alarm1Intent = new Intent(this, AmSettingAddSleepAlarmActivity.class);
                alarm1Intent.putExtra("sleep_alarm", bundle2);
                startActivityForResult(alarm1Intent, REQUEST_CODE_SLEEPALARM_1);
                return;
            // Same as slot 1, for slot 2 and request code 303.
            case R.id.rl_am_setting_sleepalarm_index2:
                Bundle bundle3 = new Bundle();
                getAlarmDetails();
                bundle3.putInt("alarm1_time", this.intAlarm1Time);
                bundle3.putInt("alarm2_time", this.intAlarm2Time);
                bundle3.putInt("alarm3_time", this.intAlarm3Time);
                bundle3.putBoolean("is_from_add_button", false);
                bundle3.putInt("alarm_id", 2);
                bundle3.putString("type", this.typeReal);
                bundle3.putString("mac", this.macReal);
                bundle3.putInt("hour", Integer.parseInt(this.tvAmSettingSleepAlarmNo2.getText().toString().split(":")[0]));
                bundle3.putInt("min", Integer.parseInt(this.tvAmSettingSleepAlarmNo2.getText().toString().split(":")[1]));
                Intent alarm2Intent = new Intent(this, AmSettingAddSleepAlarmActivity.class);
                alarm2Intent.putExtra("sleep_alarm", bundle3);
                startActivityForResult(alarm2Intent, REQUEST_CODE_SLEEPALARM_2);
                return;
            // Same as slot 1, for slot 3 and request code 304.
            case R.id.rl_am_setting_sleepalarm_index3:
                Bundle bundle4 = new Bundle();
                getAlarmDetails();
                bundle4.putInt("alarm1_time", this.intAlarm1Time);
                bundle4.putInt("alarm2_time", this.intAlarm2Time);
                bundle4.putInt("alarm3_time", this.intAlarm3Time);
                bundle4.putBoolean("is_from_add_button", false);
                bundle4.putInt("alarm_id", 3);
                bundle4.putString("type", this.typeReal);
                bundle4.putString("mac", this.macReal);
                bundle4.putInt("hour", Integer.parseInt(this.tvAmSettingSleepAlarmNo3.getText().toString().split(":")[0]));
                bundle4.putInt("min", Integer.parseInt(this.tvAmSettingSleepAlarmNo3.getText().toString().split(":")[1]));
                Intent alarm3Intent = new Intent(this, AmSettingAddSleepAlarmActivity.class);
                alarm3Intent.putExtra("sleep_alarm", bundle4);
                startActivityForResult(alarm3Intent, REQUEST_CODE_SLEEPALARM_3);
                return;
            // Once the picker has returned, the picker value is copied over the device value, so
            // the editor opens on the last chosen goal.
            case R.id.rl_am_setting_swimgoal_view:
                if (this.flagFromWheelView) {
                    this.intSwimGoalFromDevice = this.intSwimGoalFromSetting;
                }
                intent.putExtra("mac", this.macReal);
                intent.putExtra("swim_target_from_device", this.intSwimGoalFromDevice);
                intent.setClass(this, AmSettingAddSwimTargetActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SET_SWIM_GOAL);
                return;
            // The pool-length editor receives the cutout time and the current length in the
            // display unit.
            case R.id.rl_am_setting_swimpoollength_view:
                intent.putExtra("mac", this.macReal);
                intent.putExtra("swim_cutout_hour", this.swimCutoutTimeHour);
                intent.putExtra("swim_cutout_minute", this.swimCutoutTimeMinute);
                intent.putExtra("swim_poollength_from_device", this.swimPoolLengthFromDevice);
                intent.setClass(this, AmSettingSwimPoolLengthActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SET_SWIM_POOLLENGTH);
                return;
            default:
                return;
        }
    }

    /**
     * The Cancel label is on the positive button and OK on the negative one. On OK, the control
     * for typeReal deletes the alarm on the device and must be non-null. The slot is then cleared
     * locally, and the add icon comes back if any slot is GONE. AM5 skips the device call.
     */
    private void deleteAlarmDialog(final int alarmid) {
        new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.delete_alarm_dialog)).setCancelable(false).setPositiveButton(R.string.Cancel, (dialog, which) -> dialog.dismiss()).setNegativeButton(R.string.ok, (dialog, which) -> {
            if (this.typeReal.equals("AM3")) {
                this.am3ControlThis.deleteAlarmClock(alarmid);
            } else if (this.typeReal.equals("AM3S")) {
                this.am3sControlThis.deleteAlarmClock(alarmid);
            } else if (this.typeReal.equals("AM4")) {
                this.am4ControlThis.deleteAlarmClock(alarmid);
            }
            deleteSleepAlarmFromLocal(alarmid);
            addSleepAlarmVisible();
            dialog.dismiss();
        }).create().show();
    }

    /**
     * Cancel restores the reminder row. OK sends setActivityRemind with false and the current hour
     * and minute from TS2StringHourMinInt, then shows the add icon. For AM5 nothing is sent, but
     * the row changes the same way.
     */
    private void deleteRemindDialog() {
        new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.delete_alarm_dialog)).setCancelable(false).setPositiveButton(R.string.Cancel, (dialog, which) -> {
            this.ivAmSettingActiveAlarm.setVisibility(View.GONE);
            this.tvAmSettingActiveAlarmEvery.setVisibility(View.VISIBLE);
            this.ivAmSettingActiveAlarmStopwatch.setVisibility(View.VISIBLE);
            dialog.dismiss();
        }).setNegativeButton(R.string.ok, (dialog, which) -> {
            if (this.typeReal.equals("AM3")) {
                int setHour = TS2StringHourMinInt(System.currentTimeMillis() / 1000, 0);
                int setMinute = TS2StringHourMinInt(System.currentTimeMillis() / 1000, 1);
                this.am3ControlThis.setActivityRemind(setHour, setMinute, false);
            } else if (this.typeReal.equals("AM3S")) {
                int setHour = TS2StringHourMinInt(System.currentTimeMillis() / 1000, 0);
                int setMinute = TS2StringHourMinInt(System.currentTimeMillis() / 1000, 1);
                this.am3sControlThis.setActivityRemind(setHour, setMinute, false);
            } else if (this.typeReal.equals("AM4")) {
                int setHour = TS2StringHourMinInt(System.currentTimeMillis() / 1000, 0);
                int setMinute = TS2StringHourMinInt(System.currentTimeMillis() / 1000, 1);
                this.am4ControlThis.setActivityRemind(setHour, setMinute, false);
            }
            this.ivAmSettingActiveAlarm.setVisibility(View.VISIBLE);
            this.tvAmSettingActiveAlarmEvery.setVisibility(View.GONE);
            this.ivAmSettingActiveAlarmStopwatch.setVisibility(View.GONE);
            dialog.dismiss();
        }).create().show();
    }

    /**
     * On OK, starts the cloud unbind and passes whether the device is connected right now.
     */
    private void resetAmDevices() {
        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.user_userinfo_proDia_title)).setMessage(getResources().getString(R.string.resetAmdialog)).setCancelable(false).setPositiveButton(R.string.ok, (dialog, which) -> {
            if (this.connectState == 1) {
                unbindAMDevices(true, this.macReal, this.typeReal);
            } else {
                unbindAMDevices(false, this.macReal, this.typeReal);
            }
            dialog.dismiss();
        }).setNegativeButton(R.string.Cancel, (dialog, which) -> dialog.dismiss()).create().show();
    }

    /**
     * Unbinds from the cloud off the main thread and then, on the main thread, removes the device
     * locally or through the device itself.
     */
    public class unbindAmAsyncTask extends AsyncTask<Object, Void, Object> {

        @Override
        protected Object doInBackground(Object[] params) {
            // Sends mac, not macReal, as a one-element array.
            String[] mac = {AmSettingDeviceDetailsActivity.this.mac};
            boolean temp = false;
            try {
                // declares the checked exceptions handled below
                if (false) {
                    throw (ConnectTimeoutException) null;
                }
                if (false) {
                    throw (SocketTimeoutException) null;
                }
                // Only a return code of 100 counts as success. Any exception is logged and leaves
                // the result false.
                temp = AmSettingDeviceDetailsActivity.this.commCloudAM.amunbinding(AppsDeviceParameters.CurrentUser_Name, mac, SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name)) == 100;
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (temp) {
                return true;
            }
            return false;
        }

        /**
         * Runs on the main thread before the network call and shows a fresh progress dialog.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AmSettingDeviceDetailsActivity.this.showProgressDialog();
        }

        /**
         * On success, a connected device is reset over its connection and the local cleanup waits
         * for onResetAmListener. An offline device is cleaned up locally at once. The activity
         * finishes in both cases. On failure a toast is shown and the activity stays open.
         */
        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            if (((Boolean) object).booleanValue()) {
                if (AmSettingDeviceDetailsActivity.this.connectState == 1) {
                    AmSettingDeviceDetailsActivity.this.unbindAMFromDevices();
                } else {
                    AmSettingDeviceDetailsActivity.this.unbindAMDevicesFromDB();
                }
                AmSettingDeviceDetailsActivity.this.finish();
                return;
            }
            Toast.makeText(AmSettingDeviceDetailsActivity.this.mContext, AmSettingDeviceDetailsActivity.this.getResources().getString(R.string.user_login_signin_toast_902), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the unbind task. The task reads the MAC and the connection state from the activity
     * fields when it runs.
     */
    public void unbindAMDevices(boolean hasConnect, String macAddress, String sType) {
        unbindAmAsyncTask task = new unbindAmAsyncTask();
        task.execute(Boolean.valueOf(hasConnect));
    }

    /**
     * Resets the device matching typeReal, compared without case, using the current user id.
     */
    public void unbindAMFromDevices() {
        if (this.typeReal.equalsIgnoreCase("AM3")) {
            Am3Control am3Control = this.am3ControlThis;
            if (am3Control != null) {
                am3Control.reset(AppsDeviceParameters.CurrentUser_UserID);
            } else {
                try {
                    // Without a cached control, one is looked up by mac. A failed lookup or reset
                    // is caught and only closes the progress dialog.
                    this.am3ControlThis = iHealthDevicesManager.getInstance().getAm3Control(this.mac);
                    this.am3ControlThis.reset(AppsDeviceParameters.CurrentUser_UserID);
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                }
            }
        } else if (this.typeReal.equalsIgnoreCase("AM3S")) {
            Am3sControl am3sControl = this.am3sControlThis;
            if (am3sControl != null) {
                am3sControl.reset(AppsDeviceParameters.CurrentUser_UserID);
            } else {
                try {
                    this.am3sControlThis = iHealthDevicesManager.getInstance().getAm3sControl(this.mac);
                    this.am3sControlThis.reset(AppsDeviceParameters.CurrentUser_UserID);
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                }
            }
        } else if (this.typeReal.equalsIgnoreCase("AM4")) {
            Am4Control am4Control = this.am4ControlThis;
            if (am4Control != null) {
                am4Control.reset(AppsDeviceParameters.CurrentUser_UserID);
            } else {
                try {
                    this.am4ControlThis = iHealthDevicesManager.getInstance().getAm4Control(this.mac);
                    this.am4ControlThis.reset(AppsDeviceParameters.CurrentUser_UserID);
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                }
            }
        } else if (this.typeReal.equalsIgnoreCase("AM5")) {
            // AM5 is unbound and disconnected directly and gets no reset callback. For the other
            // types the local cleanup follows in onResetAmListener.
            Am5Control am5Control = this.am5ControlThis;
            if (am5Control != null) {
                am5Control.unBindDevice();
                this.am5ControlThis.disconnect();
                dismissProgressDialog();
            } else {
                try {
                    this.am5ControlThis = iHealthDevicesManager.getInstance().getAm5Control(this.mac);
                    this.am5ControlThis.unBindDevice();
                    this.am5ControlThis.disconnect();
                    dismissProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                }
            }
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * The local half of unbinding. It clears the cloud MAC in the global parameters and in the
     * current user, and updates the user record and the default swim target inside one database
     * transaction. It then wipes all three sleep alarms from the views and preferences, closes the
     * dialog and finishes.
     */
    public void unbindAMDevicesFromDB() {
        AppsDeviceParameters.cloudUserAmMac = "";
        AppsDeviceParameters.currentUserBean.getCurrentUserInfo().setCloudUserMac("");
        // Both controller calls run inside one transaction through AsyncTransaction.
        AsyncTransaction.getDefault().callTransaction(() -> {
            this.amSettingActivityController.getAndUpdateCurrentUserInfo();
            this.amSettingActivityController.saveDefaultSwimTargetToDatabase();
        });
        deleteSleepAlarmFromLocal(1);
        deleteSleepAlarmFromLocal(2);
        deleteSleepAlarmFromLocal(3);
        dismissProgressDialog();
        finish();
    }

    /**
     * Runs only when all three slots are VISIBLE (0). It hides the add icon and, on screens that
     * AdaptationUtils reports as 480×800, changes the margins of all three slots.
     */
    private void addSleepAlarmInvisible() {
        if (this.rlAmSettingSleepAlarmNo1.getVisibility() == 0 && this.rlAmSettingSleepAlarmNo2.getVisibility() == 0 && this.rlAmSettingSleepAlarmNo3.getVisibility() == 0) {
            this.ivAmSettingSleepAlarmAdd.setVisibility(View.INVISIBLE);
            if (AdaptationUtils.getInstance().is480_800(this)) {
                AdaptationUtils.viewToMargin(this.rlAmSettingSleepAlarmNo3, -1, -1, 0, 0, 5, 0);
                AdaptationUtils.viewToMargin(this.rlAmSettingSleepAlarmNo2, -1, -1, 0, 0, 5, 0);
                AdaptationUtils.viewToMargin(this.rlAmSettingSleepAlarmNo1, -1, -1, 0, 0, 5, 0);
            }
        }
    }

    /**
     * Shows the add icon again when any slot is GONE (8). A slot that is INVISIBLE does not count.
     */
    private void addSleepAlarmVisible() {
        if (this.rlAmSettingSleepAlarmNo1.getVisibility() == 8 || this.rlAmSettingSleepAlarmNo2.getVisibility() == 8 || this.rlAmSettingSleepAlarmNo3.getVisibility() == 8) {
            this.ivAmSettingSleepAlarmAdd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the hour (index 0) or minute (index 1) of a Unix time given in seconds, in the
     * default time zone. The "hh" pattern uses a 12-hour clock, so 14:05 gives hour 2 and 00:30
     * gives hour 12.
     */
    public static int TS2StringHourMinInt(long ts, int index) {
        Date date = new Date();
        date.setTime(1000 * ts);
        return Integer.parseInt(new SimpleDateFormat("hh:mm").format(date).split(":")[index]);
    }

    /**
     * Condenses a firmware string for numeric gates. Callers strip the dots and parse, so "1.3.8"
     * → 138. A null argument throws NullPointerException.
     */
    public String getAm3Firmware(String firmware) {
        // Strings of 7 or more characters keep the characters at indexes 1, 4 and 7. A 7-character
        // string gives an empty third part, so the parsed number has only two digits.
        if (!firmware.equals("") && firmware.length() > 6) {
            String f2 = firmware.substring(1, 2);
            String f3 = firmware.substring(4, 5);
            String f4 = firmware.substring(7, Math.min(8, firmware.length()));
            return f2 + "." + f3 + "." + f4;
        } else if (firmware.length() == 3) {
            String f2 = firmware.substring(0, 1);
            String f3 = firmware.substring(1, 2);
            String f4 = firmware.substring(2, 3);
            return f2 + "." + f3 + "." + f4;
        } else if (firmware.equals("")) {
            return "0";
        } else {
            return firmware;
        }
    }

    /**
     * Same rules as getAm3Firmware.
     */
    public String getAm3sFirmware(String firmware) {
        if (!firmware.equals("") && firmware.length() > 6) {
            String f2 = firmware.substring(1, 2);
            String f3 = firmware.substring(4, 5);
            String f4 = firmware.substring(7, Math.min(8, firmware.length()));
            return f2 + "." + f3 + "." + f4;
        } else if (firmware.length() == 3) {
            String f2 = firmware.substring(0, 1);
            String f3 = firmware.substring(1, 2);
            String f4 = firmware.substring(2, 3);
            return f2 + "." + f3 + "." + f4;
        } else if (firmware.equals("")) {
            return "0";
        } else {
            return firmware;
        }
    }

    /**
     * Same rules as getAm3Firmware. Feeds the gates at 138 for swim goals and above 137 for the
     * battery scale, and also the swim switch for any device type.
     */
    public String getAm4Firmware(String firmware) {
        if (!firmware.equals("") && firmware.length() > 6) {
            String f2 = firmware.substring(1, 2);
            String f3 = firmware.substring(4, 5);
            String f4 = firmware.substring(7, Math.min(8, firmware.length()));
            return f2 + "." + f3 + "." + f4;
        } else if (firmware.length() == 3) {
            String f2 = firmware.substring(0, 1);
            String f3 = firmware.substring(1, 2);
            String f4 = firmware.substring(2, 3);
            return f2 + "." + f3 + "." + f4;
        } else if (firmware.equals("")) {
            return "0";
        } else {
            return firmware;
        }
    }

    /**
     * Creates the controller and registers the callbacks through which all device replies reach
     * this screen. The chain runs battery state, then alarm count, alarm details and activity
     * reminder. Next comes the skin for an AM3S, or the swim settings and user goal for an AM4. An
     * AM3 ends at the reminder.
     */
    public void initSDKComponent() {
        this.amSettingActivityController = new AmSettingActivityController(this.mContext);
        this.amSettingActivityController.setAmSettingsListener(new AmSettingsListener() {
            @Override
            public void onAM3DeviceConnectedListener(Am3Control am3Control, String mac) {
                // Every connect event, whatever its MAC, re-checks whether this screen's mac is in
                // that type's list. The conditional that follows always ends with connectState
                // equal to connectStateReal.
                if (iHealthDevicesManager.getInstance().getAm3Devices().contains(AmSettingDeviceDetailsActivity.this.mac)) {
                    AmSettingDeviceDetailsActivity.this.connectStateReal = 1;
                } else {
                    AmSettingDeviceDetailsActivity.this.connectStateReal = 0;
                }
                AmSettingDeviceDetailsActivity.this.connectState = AmSettingDeviceDetailsActivity.this.connectState == AmSettingDeviceDetailsActivity.this.connectStateReal ? AmSettingDeviceDetailsActivity.this.connectState : AmSettingDeviceDetailsActivity.this.connectStateReal;
            }

            @Override
            public void onAM3SDeviceConnectedListener(Am3sControl am3sControl, String mac) {
                if (iHealthDevicesManager.getInstance().getAm3sDevices().contains(AmSettingDeviceDetailsActivity.this.mac)) {
                    AmSettingDeviceDetailsActivity.this.connectStateReal = 1;
                } else {
                    AmSettingDeviceDetailsActivity.this.connectStateReal = 0;
                }
                AmSettingDeviceDetailsActivity.this.connectState = AmSettingDeviceDetailsActivity.this.connectState == AmSettingDeviceDetailsActivity.this.connectStateReal ? AmSettingDeviceDetailsActivity.this.connectState : AmSettingDeviceDetailsActivity.this.connectStateReal;
            }

            @Override
            public void onAM4DeviceConnectedListener(Am4Control am4Control, String mac) {
                if (iHealthDevicesManager.getInstance().getAm4Devices().contains(AmSettingDeviceDetailsActivity.this.mac)) {
                    AmSettingDeviceDetailsActivity.this.connectStateReal = 1;
                } else {
                    AmSettingDeviceDetailsActivity.this.connectStateReal = 0;
                }
                AmSettingDeviceDetailsActivity.this.connectState = AmSettingDeviceDetailsActivity.this.connectState == AmSettingDeviceDetailsActivity.this.connectStateReal ? AmSettingDeviceDetailsActivity.this.connectState : AmSettingDeviceDetailsActivity.this.connectStateReal;
            }

            @Override
            public void onAM5DeviceConnectedListener(Am5Control am5Control, String mac) {
                if (iHealthDevicesManager.getInstance().getAm5Devices().contains(AmSettingDeviceDetailsActivity.this.mac)) {
                    AmSettingDeviceDetailsActivity.this.connectStateReal = 1;
                } else {
                    AmSettingDeviceDetailsActivity.this.connectStateReal = 0;
                }
                AmSettingDeviceDetailsActivity.this.connectState = AmSettingDeviceDetailsActivity.this.connectState == AmSettingDeviceDetailsActivity.this.connectStateReal ? AmSettingDeviceDetailsActivity.this.connectState : AmSettingDeviceDetailsActivity.this.connectStateReal;
            }

            @Override
            public void onAMDeviceDisconnectListener(String mac, String type) {
                // Only a disconnect of this screen's own macReal counts. The screen shows a toast,
                // closes the dialog and finishes.
                if (mac.equals(AmSettingDeviceDetailsActivity.this.macReal)) {
                    Toast.makeText(AmSettingDeviceDetailsActivity.this.mContext, R.string.device_disconnected, Toast.LENGTH_SHORT).show();
                    AmSettingDeviceDetailsActivity.this.dismissProgressDialog();
                    AmSettingDeviceDetailsActivity.this.finish();
                }
            }

            // Converts the reported battery value to a percentage.
            @Override
            public void onStateAmQueriedListener(int battery) {
                // An AM4 with firmware above 137 uses (battery + 1) × 10, so 4 → 50.
                if (AmSettingDeviceDetailsActivity.this.typeReal.equals("AM4") && Integer.valueOf(AmSettingDeviceDetailsActivity.this.getAm4Firmware(AmSettingDeviceDetailsActivity.this.fversion).replace(".", "")).intValue() > 137) {
                    AmSettingDeviceDetailsActivity.this.mBattery = (battery + 1) * 10;
                } else if (AmSettingDeviceDetailsActivity.this.typeReal.equals("AM5")) {
                    // AM5 values are used as they are. Other devices use battery × 10, with 9
                    // mapped to 100 (5 → 50).
                    AmSettingDeviceDetailsActivity.this.mBattery = battery;
                } else if (battery != 9) {
                    AmSettingDeviceDetailsActivity.this.mBattery = battery * 10;
                } else {
                    AmSettingDeviceDetailsActivity.this.mBattery = 100;
                }
                AmSettingDeviceDetailsActivity.this.tvAmSettingBatteryPercentage.setVisibility(View.VISIBLE);
                AmSettingDeviceDetailsActivity.this.deviceBatteryView.setVisibility(View.VISIBLE);
                AmSettingDeviceDetailsActivity.this.deviceBatteryView.setBattery(AmSettingDeviceDetailsActivity.this.mBattery);
                // A result of 0 hides the percentage text but still draws the empty battery view.
                if (AmSettingDeviceDetailsActivity.this.mBattery == 0) {
                    AmSettingDeviceDetailsActivity.this.tvAmSettingBatteryPercentage.setVisibility(View.INVISIBLE);
                } else {
                    AmSettingDeviceDetailsActivity.this.tvAmSettingBatteryPercentage.setVisibility(View.VISIBLE);
                    AmSettingDeviceDetailsActivity.this.tvAmSettingBatteryPercentage.setText(AmSettingDeviceDetailsActivity.this.mBattery + "%");
                }
                // Next step of the chain: asks for the number of alarms. No further request is
                // made for an AM5.
                if (AmSettingDeviceDetailsActivity.this.typeReal.equals("AM3")) {
                    AmSettingDeviceDetailsActivity.this.am3ControlThis.getAlarmClockNum();
                } else if (AmSettingDeviceDetailsActivity.this.typeReal.equals("AM3S")) {
                    AmSettingDeviceDetailsActivity.this.am3sControlThis.getAlarmClockNum();
                } else if (AmSettingDeviceDetailsActivity.this.typeReal.equals("AM4")) {
                    AmSettingDeviceDetailsActivity.this.am4ControlThis.getAlarmClockNum();
                }
            }

            // Shows the alarm section and asks for details of the first number tags. With 0 alarms
            // it skips straight to the activity reminder. A count above 3 asks for nothing more.
            // Branches that are not AM3 or AM3S use the AM4 control.
            @Override
            public void onAlarmNumGetListener(int number, int[] tag) {
                AmSettingDeviceDetailsActivity.this.llAmSettingSleepAlarm.setVisibility(View.VISIBLE);
                if (number == 0) {
                    AmSettingDeviceDetailsActivity.this.addSleepAlarmInvisible();
                    if (AmSettingDeviceDetailsActivity.this.typeReal.equals("AM3")) {
                        AmSettingDeviceDetailsActivity.this.am3ControlThis.getActivityRemind();
                    } else if (AmSettingDeviceDetailsActivity.this.typeReal.equals("AM3S")) {
                        AmSettingDeviceDetailsActivity.this.am3sControlThis.getActivityRemind();
                    } else {
                        AmSettingDeviceDetailsActivity.this.am4ControlThis.getActivityRemind();
                    }
                } else if (number != 1) {
                    // tag must hold at least number entries, since exactly that many are copied.
                    if (number == 2) {
                        if (AmSettingDeviceDetailsActivity.this.typeReal.equals("AM3")) {
                            AmSettingDeviceDetailsActivity.this.am3ControlThis.getAlarmClockDetail(new int[]{tag[0], tag[1]});
                        } else if (AmSettingDeviceDetailsActivity.this.typeReal.equals("AM3S")) {
                            AmSettingDeviceDetailsActivity.this.am3sControlThis.getAlarmClockDetail(new int[]{tag[0], tag[1]});
                        } else {
                            AmSettingDeviceDetailsActivity.this.am4ControlThis.getAlarmClockDetail(new int[]{tag[0], tag[1]});
                        }
                    } else if (number == 3) {
                        if (AmSettingDeviceDetailsActivity.this.typeReal.equals("AM3")) {
                            AmSettingDeviceDetailsActivity.this.am3ControlThis.getAlarmClockDetail(new int[]{tag[0], tag[1], tag[2]});
                        } else if (AmSettingDeviceDetailsActivity.this.typeReal.equals("AM3S")) {
                            AmSettingDeviceDetailsActivity.this.am3sControlThis.getAlarmClockDetail(new int[]{tag[0], tag[1], tag[2]});
                        } else {
                            AmSettingDeviceDetailsActivity.this.am4ControlThis.getAlarmClockDetail(new int[]{tag[0], tag[1], tag[2]});
                        }
                    }
                } else if (AmSettingDeviceDetailsActivity.this.typeReal.equals("AM3")) {
                    AmSettingDeviceDetailsActivity.this.am3ControlThis.getAlarmClockDetail(new int[]{tag[0]});
                } else if (AmSettingDeviceDetailsActivity.this.typeReal.equals("AM3S")) {
                    AmSettingDeviceDetailsActivity.this.am3sControlThis.getAlarmClockDetail(new int[]{tag[0]});
                } else {
                    AmSettingDeviceDetailsActivity.this.am4ControlThis.getAlarmClockDetail(new int[]{tag[0]});
                }
            }

            // Handles every returned alarm and then continues the chain.
            @Override
            public void onAlarmInfoGetListener(List<AmAlarmDetail.AlarmclockdetailBean> alarmbeanList) {
                for (AmAlarmDetail.AlarmclockdetailBean alarmbean : alarmbeanList) {
                    AmAlarmDetail.AlarmclockdetailBean.GetAlarmWeekBean alarm_week = alarmbean.getGet_alarm_week();
                    // Repeat days are collected Monday first, matching the order of the saved
                    // seven-digit string.
                    Boolean[] week = {Boolean.valueOf(alarm_week.isMon()), Boolean.valueOf(alarm_week.isTue()), Boolean.valueOf(alarm_week.isWed()), Boolean.valueOf(alarm_week.isThu()), Boolean.valueOf(alarm_week.isFri()), Boolean.valueOf(alarm_week.isSat()), Boolean.valueOf(alarm_week.isSun())};
                    AmSettingDeviceDetailsActivity.this.putRepeatDaysIntoIntArray(alarmbean.getAlarmid(), week);
                    // Times arrive as "h:m" and are redrawn with two-digit minutes. An id other
                    // than 1 or 2 goes to slot 3.
                    int nHour = Integer.valueOf(alarmbean.getTime().split(":")[0]).intValue();
                    int nMinute = Integer.valueOf(alarmbean.getTime().split(":")[1]).intValue();
                    if (alarmbean.getAlarmid() == 1) {
                        AmSettingDeviceDetailsActivity.this.rlAmSettingSleepAlarmNo1.setVisibility(View.VISIBLE);
                        AmSettingDeviceDetailsActivity.this.tvAmSettingSleepAlarmNo1.setVisibility(View.VISIBLE);
                        AmSettingDeviceDetailsActivity.this.tvAmSettingSleepAlarmNo1.setText(nMinute < 10 ? nHour + ":0" + nMinute : nHour + ":" + nMinute);
                    } else if (alarmbean.getAlarmid() == 2) {
                        AmSettingDeviceDetailsActivity.this.rlAmSettingSleepAlarmNo2.setVisibility(View.VISIBLE);
                        AmSettingDeviceDetailsActivity.this.tvAmSettingSleepAlarmNo2.setVisibility(View.VISIBLE);
                        AmSettingDeviceDetailsActivity.this.tvAmSettingSleepAlarmNo2.setText(nMinute < 10 ? nHour + ":0" + nMinute : nHour + ":" + nMinute);
                    } else {
                        AmSettingDeviceDetailsActivity.this.rlAmSettingSleepAlarmNo3.setVisibility(View.VISIBLE);
                        AmSettingDeviceDetailsActivity.this.tvAmSettingSleepAlarmNo3.setVisibility(View.VISIBLE);
                        AmSettingDeviceDetailsActivity.this.tvAmSettingSleepAlarmNo3.setText(nMinute < 10 ? nHour + ":0" + nMinute : nHour + ":" + nMinute);
                    }
                }
                // After all slots are filled, the add icon is hidden if all three are visible, and
                // the activity reminder is requested.
                AmSettingDeviceDetailsActivity.this.addSleepAlarmInvisible();
                if (AmSettingDeviceDetailsActivity.this.typeReal.equals("AM3")) {
                    AmSettingDeviceDetailsActivity.this.am3ControlThis.getActivityRemind();
                } else if (AmSettingDeviceDetailsActivity.this.typeReal.equals("AM3S")) {
                    AmSettingDeviceDetailsActivity.this.am3sControlThis.getActivityRemind();
                } else {
                    AmSettingDeviceDetailsActivity.this.am4ControlThis.getActivityRemind();
                }
            }

            // near tells whether a reminder is set, and time is its interval as "h:m". The
            // interval is stored as total minutes (1:30 → 90) for the reminder editor.
            @Override
            public void onActivityRemindGetListener(String time, boolean near) {
                AmSettingDeviceDetailsActivity.this.llAmSettingSettings.setVisibility(View.VISIBLE);
                AmSettingDeviceDetailsActivity.this.llAmSettingActiveAlarm.setVisibility(View.VISIBLE);
                if (near) {
                    AmSettingDeviceDetailsActivity.this.actReminderHour = Integer.valueOf(time.split(":")[0]).intValue();
                    AmSettingDeviceDetailsActivity.this.actReminderMin = Integer.valueOf(time.split(":")[1]).intValue();
                    AmSettingDeviceDetailsActivity.this.actReminderTime = (AmSettingDeviceDetailsActivity.this.actReminderHour * 60) + AmSettingDeviceDetailsActivity.this.actReminderMin;
                    String EveryText = AmSettingDeviceDetailsActivity.this.getResources().getString(R.string.amsetting_Every);
                    AmSettingDeviceDetailsActivity.this.tvAmSettingActiveAlarmEvery.setVisibility(View.VISIBLE);
                    AmSettingDeviceDetailsActivity.this.ivAmSettingActiveAlarmStopwatch.setVisibility(View.VISIBLE);
                    AmSettingDeviceDetailsActivity.this.ivAmSettingActiveAlarm.setVisibility(View.GONE);
                    AmSettingDeviceDetailsActivity.this.tvAmSettingActiveAlarmEvery.setText(String.format(EveryText, Integer.valueOf(AmSettingDeviceDetailsActivity.this.actReminderHour), Integer.valueOf(AmSettingDeviceDetailsActivity.this.actReminderMin)));
                } else {
                    AmSettingDeviceDetailsActivity.this.tvAmSettingActiveAlarmEvery.setVisibility(View.GONE);
                    AmSettingDeviceDetailsActivity.this.ivAmSettingActiveAlarmStopwatch.setVisibility(View.GONE);
                    AmSettingDeviceDetailsActivity.this.ivAmSettingActiveAlarm.setVisibility(View.VISIBLE);
                }
                // Continues the chain by type. AM3 ends here. AM3S asks for its skin and shows the
                // skin row. Any other type asks the AM4 control for swim settings.
                if (AmSettingDeviceDetailsActivity.this.typeReal.equals("AM3")) {
                    AmSettingDeviceDetailsActivity.this.dismissProgressDialog();
                } else if (AmSettingDeviceDetailsActivity.this.typeReal.equals("AM3S")) {
                    AmSettingDeviceDetailsActivity.this.am3sControlThis.getPicture();
                    AmSettingDeviceDetailsActivity.this.llAmSettingDeviceSkin.setVisibility(View.VISIBLE);
                } else {
                    AmSettingDeviceDetailsActivity.this.am4ControlThis.checkSwimPara();
                }
            }

            // Index 0 selects the frog image and any other index the man image. This ends the AM3S
            // chain.
            @Override
            public void onAM3sSkinGetListener(int index) {
                if (index == 0) {
                    AmSettingDeviceDetailsActivity.this.ivAmSettingSkinFrog.setBackgroundResource(R.drawable.am_device_frog);
                    AmSettingDeviceDetailsActivity.this.ivAmSettingSkinMan.setBackgroundResource(R.drawable.am_device_unman);
                } else {
                    AmSettingDeviceDetailsActivity.this.ivAmSettingSkinFrog.setBackgroundResource(R.drawable.am_device_unfrog);
                    AmSettingDeviceDetailsActivity.this.ivAmSettingSkinMan.setBackgroundResource(R.drawable.am_device_man);
                }
                AmSettingDeviceDetailsActivity.this.typeReal.equals("AM3S");
                AmSettingDeviceDetailsActivity.this.dismissProgressDialog();
            }

            @Override
            public void onAM3sSkinSetListener(String show) {
            }

            // Marks the swim rows as available and stores the device's pool length. A length of 0
            // is shown as open water.
            @Override
            public void onSwimInfoGetListener(int swimState, int pool, int hour, int mini, int yard) {
                AmSettingDeviceDetailsActivity.this.llAmSettingSwimMode.setVisibility(View.VISIBLE);
                AmSettingDeviceDetailsActivity.this.swimPoolLengthFromDeviceInitValue = pool;
                if (pool != 0) {
                    SharedPreferences mySp = AmSettingDeviceDetailsActivity.this.getSharedPreferences(AmSettingSwimPoolLengthActivity.SP_NAME_SWIM_POOL_LENGTH, MODE_PRIVATE);
                    // The unit preference shares its file name with the pool-length screen. It is
                    // keyed by user name with single quotes doubled, and its default 0 means
                    // metres.
                    AmSettingDeviceDetailsActivity.this.swimPoolLengthUnitFromLocal = mySp.getInt(AppsDeviceParameters.CurrentUser_Name.replace("'", "''"), 0);
                    if (AmSettingDeviceDetailsActivity.this.swimPoolLengthUnitFromLocal == 0) {
                        AmSettingDeviceDetailsActivity.this.swimPoolLengthFromDevice = pool;
                        AmSettingDeviceDetailsActivity.this.tvAmSettingSwimPoolLengthValue.setText(String.format(Locale.ENGLISH, "%d %s", Integer.valueOf(AmSettingDeviceDetailsActivity.this.swimPoolLengthFromDevice), "m"));
                    } else {
                        // Yard display divides by the factor and rounds half up: 25 → 27.34 → "27
                        // yards". Metres are shown as reported.
                        AmSettingDeviceDetailsActivity.this.swimPoolLengthFromDevice = new BigDecimal(pool / AmSettingDeviceDetailsActivity.M_YARDS_INVERSE_FACTOR).setScale(0, 4).intValue();
                        AmSettingDeviceDetailsActivity.this.tvAmSettingSwimPoolLengthValue.setText(String.format(Locale.ENGLISH, "%d %s", Integer.valueOf(AmSettingDeviceDetailsActivity.this.swimPoolLengthFromDevice), "yards"));
                    }
                } else {
                    AmSettingDeviceDetailsActivity.this.tvAmSettingSwimPoolLengthValue.setText(AmSettingDeviceDetailsActivity.this.getResources().getString(R.string.wave_settings_open_water));
                }
                AmSettingDeviceDetailsActivity.this.swimCutoutTimeHour = hour;
                AmSettingDeviceDetailsActivity.this.swimCutoutTimeMinute = mini;
                // Swim states 1 and 2 count as on; anything else turns the switch and its rows off
                // and hides the cover.
                if (swimState != 1 && swimState != 2) {
                    AmSettingDeviceDetailsActivity.this.llAmSettingSwimGoal.setVisibility(View.GONE);
                    AmSettingDeviceDetailsActivity.this.toggleBtnAmSettingSwimSwitch.setBackgroundResource(R.drawable.setting_mydevice_offline_off);
                    AmSettingDeviceDetailsActivity.this.toggleBtnAmSettingSwimSwitch.setChecked(false);
                    AmSettingDeviceDetailsActivity.this.llAmSettingSwimPoolLength.setVisibility(View.GONE);
                    AmSettingDeviceDetailsActivity.this.rlCover.setVisibility(View.GONE);
                    // Firmware below 138 ends the AM4 chain here.
                    if (Integer.valueOf(AmSettingDeviceDetailsActivity.this.getAm4Firmware(AmSettingDeviceDetailsActivity.this.fversion).replace(".", "")).intValue() < 138) {
                        AmSettingDeviceDetailsActivity.this.dismissProgressDialog();
                    }
                } else {
                    // When swimming is on, firmware 138 or more shows the goal row and asks for
                    // the user goal, whose reply ends the chain. Older firmware ends the chain
                    // here.
                    if (Integer.valueOf(AmSettingDeviceDetailsActivity.this.getAm4Firmware(AmSettingDeviceDetailsActivity.this.fversion).replace(".", "")).intValue() >= 138) {
                        AmSettingDeviceDetailsActivity.this.llAmSettingSwimGoal.setVisibility(View.VISIBLE);
                        AmSettingDeviceDetailsActivity.this.am4ControlThis.getUserInfo();
                    } else {
                        AmSettingDeviceDetailsActivity.this.llAmSettingSwimGoal.setVisibility(View.GONE);
                        AmSettingDeviceDetailsActivity.this.dismissProgressDialog();
                    }
                    AmSettingDeviceDetailsActivity.this.toggleBtnAmSettingSwimSwitch.setBackgroundResource(R.drawable.setting_mydevice_offline_on);
                    // setChecked with a changed state also runs the switch listener, which sends
                    // the swim settings back to the device.
                    AmSettingDeviceDetailsActivity.this.toggleBtnAmSettingSwimSwitch.setChecked(true);
                    AmSettingDeviceDetailsActivity.this.llAmSettingSwimPoolLength.setVisibility(View.VISIBLE);
                    // The cover appears unless this user already dismissed it through the
                    // rl_am_setting_cover tap.
                    if (PreferencesUtils.getInstance().getPreferenceString(AmSettingDeviceDetailsActivity.sp_am4Cover, AppsDeviceParameters.CurrentUser_Name.replace("'", "''")).equals("no")) {
                        AmSettingDeviceDetailsActivity.this.rlCover.setVisibility(View.GONE);
                    } else {
                        AmSettingDeviceDetailsActivity.this.rlCover.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The goal in minutes is formatted like the picker result (90 → "1 h 30 min") and
            // stored as the device value. This ends the AM4 chain.
            @Override
            public void onUserInfoGetListener(int goal) {
                if (goal / 60 == 0) {
                    AmSettingDeviceDetailsActivity.this.tvAmSettingSwimGoalValue.setText(String.valueOf(goal) + " min");
                } else if (goal % 60 == 0) {
                    AmSettingDeviceDetailsActivity.this.tvAmSettingSwimGoalValue.setText(String.valueOf(goal / 60) + " h");
                } else {
                    AmSettingDeviceDetailsActivity.this.tvAmSettingSwimGoalValue.setText(String.valueOf(goal / 60) + " h " + String.valueOf(goal % 60) + " min");
                }
                AmSettingDeviceDetailsActivity.this.intSwimGoalFromDevice = goal;
                AmSettingDeviceDetailsActivity.this.typeReal.equals("AM4");
                AmSettingDeviceDetailsActivity.this.dismissProgressDialog();
            }

            // Status 1 from the device reset triggers the local cleanup and, with an AM4 control,
            // a disconnect. Other codes leave the activity open.
            @Override
            public void onResetAmListener(int statuscode) {
                if (statuscode == 1) {
                    AmSettingDeviceDetailsActivity.this.unbindAMDevicesFromDB();
                    if (AmSettingDeviceDetailsActivity.this.am4ControlThis != null) {
                        AmSettingDeviceDetailsActivity.this.am4ControlThis.disconnect();
                    }
                }
            }

            // After swim settings are written, firmware 138 or more re-reads the goal. That reply
            // also closes the progress dialog in onUserInfoGetListener.
            @Override
            public void onSwimInfoSetListener(String success) {
                if (Integer.valueOf(AmSettingDeviceDetailsActivity.this.getAm4Firmware(AmSettingDeviceDetailsActivity.this.fversion).replace(".", "")).intValue() >= 138) {
                    AmSettingDeviceDetailsActivity.this.am4ControlThis.getUserInfo();
                }
            }

            // Treats a plane or drive mode change as losing the connection. connectState becomes 0
            // and initConnectStatus redraws the offline layout. Both switches are then shown off
            // and disabled.
            @Override
            public void onAmModeSetListener(String successed) {
                AmSettingDeviceDetailsActivity.this.connectState = 0;
                AmSettingDeviceDetailsActivity.this.initConnectStatus();
                AmSettingDeviceDetailsActivity.this.tbAmSettingPlaneMode.setBackgroundResource(R.drawable.setting_mydevice_offline_off);
                AmSettingDeviceDetailsActivity.this.tbAmSettingDriveMode.setBackgroundResource(R.drawable.setting_mydevice_offline_off);
                AmSettingDeviceDetailsActivity.this.tbAmSettingPlaneMode.setEnabled(false);
                AmSettingDeviceDetailsActivity.this.tbAmSettingDriveMode.setEnabled(false);
            }
        });
    }

    /**
     * Copies seven Monday-first flags into sleepAlarmRepeatDaysIntarray as 1 or 0 and saves them
     * for alarmId. repeatArray needs at least seven non-null elements.
     */
    public void putRepeatDaysIntoIntArray(int alarmId, Boolean[] repeatArray) {
        String tempString = "";
        String tempString2 = "";
        for (int i = 0; i < 7; i++) {
            if (repeatArray[i].booleanValue()) {
                this.sleepAlarmRepeatDaysIntarray[i] = 1;
            } else {
                this.sleepAlarmRepeatDaysIntarray[i] = 0;
            }
            tempString = tempString + this.sleepAlarmRepeatDaysIntarray[i] + ",";
            tempString2 = tempString2 + repeatArray[i] + ",";
        }
        saveSleepAlarmToLocal(alarmId, this.sleepAlarmRepeatDaysIntarray);
    }

    /**
     * Saves the days as a seven-digit string in a per-slot preferences file keyed by user name:
     * Monday and Friday → "1000100".
     */
    public void saveSleepAlarmToLocal(int alarmId, int[] repeatArray) {
        // Ids 1 and 2 have their own files, and any other id uses slot 3's file.
        String sp_alarmid = alarmId == 1 ? "SDKSleepAlarm1" : alarmId == 2 ? "SDKSleepAlarm2" : "SDKSleepAlarm3";
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            result.append(repeatArray[i]);
        }
        // commit() writes synchronously on the calling thread.
        SharedPreferences settings = getSharedPreferences(sp_alarmid, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getUserName(), result.toString());
        editor.commit();
    }

    /**
     * Clears one slot: the label becomes "0:0", the slot and label become GONE, and the repeat
     * days become "0000000". An id other than 1 or 2 clears slot 3.
     */
    public void deleteSleepAlarmFromLocal(int alarmId) {
        String sp_alarmid;
        if (alarmId == 1) {
            this.tvAmSettingSleepAlarmNo1.setText("0:0");
            this.rlAmSettingSleepAlarmNo1.setVisibility(View.GONE);
            this.tvAmSettingSleepAlarmNo1.setVisibility(View.GONE);
            sp_alarmid = "SDKSleepAlarm1";
        } else if (alarmId == 2) {
            this.tvAmSettingSleepAlarmNo2.setText("0:0");
            this.rlAmSettingSleepAlarmNo2.setVisibility(View.GONE);
            this.tvAmSettingSleepAlarmNo2.setVisibility(View.GONE);
            sp_alarmid = "SDKSleepAlarm2";
        } else {
            this.tvAmSettingSleepAlarmNo3.setText("0:0");
            this.rlAmSettingSleepAlarmNo3.setVisibility(View.GONE);
            this.tvAmSettingSleepAlarmNo3.setVisibility(View.GONE);
            sp_alarmid = "SDKSleepAlarm3";
        }
        SharedPreferences settings = getSharedPreferences(sp_alarmid, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The user name key here comes from the current user bean, the same key
        // saveSleepAlarmToLocal uses.
        editor.putString(AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getUserName(), "0000000");
        editor.commit();
    }

    /**
     * Turns each slot's "h:mm" label into minutes (7:05 → 425) when the slot is VISIBLE, or -2
     * when it is not. This checks getVisibility, not isShown.
     */
    private void getAlarmDetails() {
        // An empty label leaves the previous value in place.
        if (!TextUtils.isEmpty(this.tvAmSettingSleepAlarmNo1.getText().toString())) {
            if (this.rlAmSettingSleepAlarmNo1.getVisibility() == 0) {
                this.intAlarm1Time = (Integer.parseInt(this.tvAmSettingSleepAlarmNo1.getText().toString().split(":")[0]) * 60) + Integer.parseInt(this.tvAmSettingSleepAlarmNo1.getText().toString().split(":")[1]);
            } else {
                this.intAlarm1Time = -2;
            }
        }
        if (!TextUtils.isEmpty(this.tvAmSettingSleepAlarmNo2.getText().toString())) {
            if (this.rlAmSettingSleepAlarmNo2.getVisibility() == 0) {
                this.intAlarm2Time = (Integer.parseInt(this.tvAmSettingSleepAlarmNo2.getText().toString().split(":")[0]) * 60) + Integer.parseInt(this.tvAmSettingSleepAlarmNo2.getText().toString().split(":")[1]);
            } else {
                this.intAlarm2Time = -2;
            }
        }
        if (!TextUtils.isEmpty(this.tvAmSettingSleepAlarmNo3.getText().toString())) {
            if (this.rlAmSettingSleepAlarmNo3.getVisibility() == 0) {
                this.intAlarm3Time = (Integer.parseInt(this.tvAmSettingSleepAlarmNo3.getText().toString().split(":")[0]) * 60) + Integer.parseInt(this.tvAmSettingSleepAlarmNo3.getText().toString().split(":")[1]);
            } else {
                this.intAlarm3Time = -2;
            }
        }
    }

    /**
     * Each call builds a new dialog that cannot be cancelled and replaces the field.
     * dismissProgressDialog therefore closes only the most recent one.
     */
    public void showProgressDialog() {
        this.progressDialog = new BaseDialog(this);
        View contenView = LayoutInflater.from(this).inflate(R.layout.dialog_zendesk_progress, null);
        this.progressDialog.setContentView(contenView);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    /**
     * Does nothing if no dialog was ever shown.
     */
    public void dismissProgressDialog() {
        Dialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
