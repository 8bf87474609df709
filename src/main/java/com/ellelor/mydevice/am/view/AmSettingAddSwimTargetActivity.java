/*
 * Lets the user choose a swim goal in minutes on an hour wheel (0 to 11) and a minute wheel in
 * 5-minute steps, sends it to the device, and returns it once the device confirms. initData reads
 * the current goal and MAC from the intent, gets the Am4Control for that MAC and splits the goal
 * into wheel indices; initView builds both wheels and selects those indices. Done computes hours *
 * 60 + minutes and calls setUserInfo with the current user profile. Nothing is returned until
 * onDeviceNotify sees set_userinfo_success_am for this MAC, which stores the goal globally, saves
 * it on a background thread, sets the result and finishes. A disconnect event for the same MAC
 * shows a toast and closes the screen.
 */
package com.ellelor.mydevice.am.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.communication.control.Am4Control;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.db.ormlite.ormliteBeanDao.DeviceDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.SwimGoalDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.SwimGoalUpDao;
import com.ellelor.device.add.am.bean.AmBindUserInfo;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.am.controller.AmDataController;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.widget_view.wheelview_V2.adapter.ArrayWheelAdapter;
import com.ellelor.widget_view.wheelview_V2.widget.WheelView;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

public class AmSettingAddSwimTargetActivity extends BaseActivity implements View.OnClickListener {

    private static String TAG = "AmSettingAddSwimTargetActivity";
    private static final int MSG_ALL_DONE = 0x00000064;//100

    private TextView tvAddSwimTargetBack;
    private TextView tvAddSwimTargetDone;
    private WheelView wheelviewAddSwimTargetHour;
    private WheelView wheelviewAddSwimTargetMinute;
    private TextView tvAddSwimTargetTitle;
    private TextView tvAddSwimTargetInstruction;

    /**
     * Initial wheel indices from the incoming goal: tempH is the hour index and tempM is the
     * minute part divided by five.
     */
    private int tempH, tempM;
    private List<String> listHour = new ArrayList<String>();
    private List<String> listMinute = new ArrayList<String>();
    /**
     * Shared by both wheel listeners: it counts selection callbacks from either wheel, and only
     * the very first one is ignored.
     */
    private int flagInitWheel = 0;
    /**
     * Last values seen by the listeners; onClick reads the wheels' current items directly instead.
     */
    private String strHour;
    private String strMinute;
    private int intSwimTargetThisAct;
    /**
     * Goal in minutes from the caller, 30 when the extra is absent.
     */
    private int intSwimTargetFromDevice;

    private Am4Control am4ControlThis;

    private DeviceDao deviceDao;
    private SwimGoalDao swimGoalDao;
    private SwimGoalUpDao swimGoalUpDao;
    private String mac;
    private boolean flagConnectState = true;

    /**
     * Keys are MAC followed by action; each key is acted on at most once per activity instance.
     */
    public Set<String> macActionSet = new HashSet<String>();//Save mac and action.

    @Subscribe()
    public void onDeviceConnectStateChanged(DeviceConnectModel deviceConnectModel) {
        if (deviceConnectModel == null || TextUtils.isEmpty(deviceConnectModel.getDeviceType()) || TextUtils.isEmpty(deviceConnectModel.getMac())) {
            return;
        }
        LogUtils.e(TAG, "onDeviceConnectStateChanged===>,DeviceType:" + deviceConnectModel.getDeviceType() + ",Status:" + deviceConnectModel.getStatus());

        // Status 2: the device has disconnected
        if (deviceConnectModel.getMac().equals(mac) && deviceConnectModel.getStatus() == 2) {
            Toast.makeText(AmSettingAddSwimTargetActivity.this, getResources().getString(R.string.ammeasure_notconnect), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Subscribe()
    public void onDeviceNotify(DeviceNotify deviceNotify) {
        String notifyAction = deviceNotify.getAction();
        String notifyMac = deviceNotify.getMac();
        String notifyDeviceType = deviceNotify.getDeviceType();
        String notifyMessage = deviceNotify.getMessage();

        String str = notifyMac + notifyAction;
        LogUtils.e(TAG, "onDeviceNotify:::str-" + str);
        LogUtils.e(TAG, "onDeviceNotify:::notifyAction-" + notifyAction);
        LogUtils.e(TAG, "onDeviceNotify:::notifyMessage-" + notifyMessage);

        // add runs first and returns false for a key already present, so a repeated notification
        // is skipped; the key is recorded even when the MAC belongs to another device.
        if (macActionSet.add(str) && notifyMac.equals(mac)) {
            if (notifyAction.equals("set_userinfo_success_am")) {
                LogUtils.e(TAG, "onDeviceNotify:::ACTION_SET_USERINFO_SUCCESS_AM");
                // The global value and the result are set at once; the database write runs on its
                // own thread, and finish does not wait for it.
                AppsDeviceParameters.fullScopeSwimGoal = intSwimTargetThisAct;
                new Thread() {
                    @Override
                    public void run() {
                        AmDataController.getNewInstance().saveAmSwimGoalToDatabase(intSwimTargetThisAct);
                    }
                }.start();
                // The caller receives the goal in minutes under this key.
                Intent intent = new Intent();
                intent.putExtra("swim_target_to_former_act", intSwimTargetThisAct);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_swim_target);
        initData();
        initView();
    }

    public void initData() {
        deviceDao = DeviceDao.getDefault();
        swimGoalDao = SwimGoalDao.getDefault();
        swimGoalUpDao = SwimGoalUpDao.getDefault();

        // Hour items "0" to "11", so an item's index equals its hour and tempH can be used
        // directly as a selection.
        for (int i = 0; i < 12; i++) {
            listHour.add(i + "");
        }
        Intent intent = getIntent();
        intSwimTargetFromDevice = intent.getIntExtra("swim_target_from_device", 30);
        mac = intent.getStringExtra("mac");
        am4ControlThis = iHealthDevicesManager.getInstance().getAm4Control(mac);
        //Compute default(hour and minute) value.
        tempH = intSwimTargetFromDevice / 60;
        tempM = intSwimTargetFromDevice % 60 / 5;
        // With zero hours the minute list is "5" to "55", so the goal cannot be 0 minutes;
        // otherwise it is "0" to "55", where index equals value / 5.
        if (tempH == 0) {
            for (int i = 5; i < 60; i += 5) {
                listMinute.add(i + "");
            }
        } else {
            for (int i = 0; i < 60; i += 5) {
                listMinute.add(i + "");
            }
        }
    }

    public void initView() {
        tvAddSwimTargetBack = (TextView) findViewById(R.id.tv_add_swim_target_back);
        tvAddSwimTargetDone = (TextView) findViewById(R.id.tv_add_swim_target_done);
        tvAddSwimTargetTitle = (TextView) findViewById(R.id.tv_add_swim_target_title);

        // When AdaptationUtils.equal2L("el") holds, the three header texts take their sizes from
        // dimension resources.
        if (AdaptationUtils.equal2L("el")) {
            tvAddSwimTargetBack.setTextSize(getResources().getDimension(R.dimen.x9));
            tvAddSwimTargetDone.setTextSize(getResources().getDimension(R.dimen.x9));
            tvAddSwimTargetTitle.setTextSize(getResources().getDimension(R.dimen.x11));
        }

        tvAddSwimTargetBack.setOnClickListener(this);
        tvAddSwimTargetDone.setOnClickListener(this);
        tvAddSwimTargetInstruction = (TextView) findViewById(R.id.tv_add_swim_target_instruction);
        tvAddSwimTargetInstruction.setTypeface(AppsDeviceParameters.typeFace_light);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = Color.parseColor("#FDFDFD");
        style.holoBorderColor = Color.parseColor("#D6D6D6");
        style.selectedTextSize = 20;
        style.selectedTextColor = Color.parseColor("#000000");
        style.textColor = Color.parseColor("#A6A6A6");
        style.textSize = 18;
        wheelviewAddSwimTargetHour = (WheelView) findViewById(R.id.wheelview_add_swim_target_hour);
        wheelviewAddSwimTargetMinute = (WheelView) findViewById(R.id.wheelview_add_swim_target_minute);

        wheelviewAddSwimTargetHour.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        wheelviewAddSwimTargetHour.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wheelviewAddSwimTargetHour.setWheelSize(5);
        wheelviewAddSwimTargetHour.setWheelData(listHour); // 数据集合
        wheelviewAddSwimTargetHour.setStyle(style); // 自定义主题

        wheelviewAddSwimTargetMinute.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        wheelviewAddSwimTargetMinute.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wheelviewAddSwimTargetMinute.setWheelSize(5);
        wheelviewAddSwimTargetMinute.setWheelData(listMinute); // 数据集合
        wheelviewAddSwimTargetMinute.setStyle(style); // 自定义主题
        // Initial selections are set before the listeners below are attached.
        setWheelValue();

        wheelviewAddSwimTargetHour.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            public void onItemSelected(int position, Object o) {
                // After the first skipped callback, picking hour "0" removes "0" from the minute
                // list and any other hour puts it back at the front, which keeps the 5-minute
                // minimum for zero hours.
                flagInitWheel++;
                if (flagInitWheel > 1) {
                    strHour = (String) o;
                    if (strHour.equals("0")) {
                        if (listMinute.contains("0")) {
                            listMinute.remove("0");
                        }
                    } else {
                        if (!listMinute.contains("0")) {
                            listMinute.add(0, "0");
                        }
                    }
                    // The minute list is set on the wheel again after the add or remove above.
                    wheelviewAddSwimTargetMinute.setWheelData(listMinute);
                }
            }
        });


        wheelviewAddSwimTargetMinute.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            public void onItemSelected(int position, Object o) {
                flagInitWheel++;
                if (flagInitWheel > 1) {
                    strMinute = (String) o;
                }
            }
        });

    }

    public void setWheelValue() {
        wheelviewAddSwimTargetHour.setSelection(tempH);
        if (tempH == 0) {
            // For hour 0 the list starts at "5", so the value sits at tempM - 1; for example, the
            // default 30 gives tempM 6 and index 5, which is "30".
            wheelviewAddSwimTargetMinute.setSelection(tempM - 1);
        } else {
            wheelviewAddSwimTargetMinute.setSelection(tempM);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_swim_target_back:
                // Closes without setting a result, so the caller gets RESULT_CANCELED.
                finish();
                break;
            case R.id.tv_add_swim_target_done:
                // Reads both wheels' current text; for example, hour "1" and minute "35" give 95
                // minutes.
                intSwimTargetThisAct = Integer.parseInt(wheelviewAddSwimTargetHour.getSelectionItem().toString()) * 60 + Integer.parseInt(wheelviewAddSwimTargetMinute.getSelectionItem().toString());
                LogUtils.i(TAG, "intSwimTargetThisAct=" + intSwimTargetThisAct);
                LogUtils.i(TAG, "am4controlThis为空吗?" + (am4ControlThis == null ? "为空" : "不为空"));
                // The full profile from AmDataController is sent with the new goal as its last
                // argument, and the screen stays open until the success notification arrives; with
                // no control for this MAC, Done does nothing.
                if (am4ControlThis != null) {
                    AmBindUserInfo userInfo = AmDataController.getNewInstance().getCurrentUserInfo();
                    am4ControlThis.setUserInfo(userInfo.getAge(), userInfo.getHeight(), userInfo.getWeight(), userInfo.getGender(), userInfo.getUnit(), userInfo.getTarget(), userInfo.getActivityLevel(), intSwimTargetThisAct);
                }
                break;
            default:
                break;
        }
    }
}
