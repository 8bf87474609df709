/*
 * Lets the user pick an activity-reminder interval on hour and minute wheels and sends it to an
 * AM3, AM3S or AM4 device, identified by the "mac" and "type" intent extras. initData builds the
 * wheel lists and converts the incoming total minutes into wheel positions, initView wires the
 * wheels and buttons, and setWheelValue applies those positions. Pressing done sends the interval
 * to the matching control, returns the total minutes to the caller and closes the screen. The
 * screen also closes on the device's success notification or when that device disconnects.
 * Intervals run in half-hour steps from 30 minutes to 23 hours 30 minutes.
 */
package com.ellelor.mydevice.am.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.communication.control.Am3Control;
import com.ellelor.communication.control.Am3sControl;
import com.ellelor.communication.control.Am4Control;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.widget_view.wheelview_V2.adapter.ArrayWheelAdapter;
import com.ellelor.widget_view.wheelview_V2.widget.WheelView;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

/**
 * 添加活动提醒界面
 */
public class AmSettingAddActReminderActivity extends BaseActivity implements
        View.OnClickListener {

    private static String TAG = "AmSettingAddActReminderActivity";

    private WheelView wheelViewHour, wheelViewMinute;
    private List<String> listHour = new ArrayList<>();
    private List<String> listMinute = new ArrayList<>();

    private TextView tvAddActReminderBack, tvAddActReminderDone;//返回、完成
    private TextView tvAddActReminderTitle;//标题
    private TextView tvAddActReminderInstruction;//提示

    private int haveData;//有无活动提醒
    /**
     * intTime holds the interval in total minutes; intHour and intMinute are its wheel parts,
     * which are read only when done is pressed.
     */
    private int intTime, intHour, intMinute;//int时间
    private String strHour, strMinute;//String时间

    /**
     * Both wheel listeners share this counter, so only the first selection event reported to
     * either listener is ignored.
     */
    private int flagInitWheel = 0;
    /**
     * These are the initial wheel positions that initData derives from the incoming minutes.
     */
    private int tempH, tempM;// 临时变量

    private String mac, type;
    private Am3Control am3ControlThis;
    private Am3sControl am3sControlThis;
    private Am4Control am4ControlThis;

    @Subscribe
    public void onDeviceConnectStateChanged(DeviceConnectModel deviceConnectModel) {
        if(deviceConnectModel ==null || TextUtils.isEmpty(deviceConnectModel.getDeviceType()) || TextUtils.isEmpty(deviceConnectModel.getMac())){
            return;
        }
        LogUtils.e(TAG,"onDeviceConnectStateChanged===>"+",DeviceType:"+deviceConnectModel.getDeviceType()+",Status:"+deviceConnectModel.getStatus());
        // Only a disconnect (status 2) of this screen's own mac closes it, after a not-connected
        // toast. Events from other devices are only logged.
        if(deviceConnectModel.getMac().equals(mac) && deviceConnectModel.getStatus() == 2){
            Toast.makeText(this, getResources().getString(R.string.ammeasure_notconnect), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Every mac and action pair that arrives is recorded, so finish runs only on the first success
     * notification for this mac during the activity's lifetime.
     */
    public Set<String> macActionSet = new HashSet<>();
    @Subscribe
    public void onDeviceNotify(DeviceNotify deviceNotify) {
        String action = deviceNotify.getAction();
        String mac = deviceNotify.getMac();
        String macAction = mac+action;
        if (macActionSet.add(macAction)){
            // Here mac is the notification's local value, while this.mac is the field taken from
            // the intent.
            if (mac.equals(this.mac) && action.equals("set_activityremind_success_am")){
                finish();
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_act_reminder);

        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Hours 0 to 23 are stored as strings, so a wheel position equals its hour.
        for (int i = 0; i < 24; i++) {
            listHour.add(i + "");
        }
        Intent intent = this.getIntent();
        mac = intent.getExtras().getString("mac");
        type = intent.getExtras().getString("type");
        // Any type other than AM3 or AM3S falls through to the AM4 lookup, so exactly one of the
        // three control fields is assigned.
        if (type.equals("AM3")){
            am3ControlThis = iHealthDevicesManager.getInstance().getAm3Control(mac);
        }else if (type.equals("AM3S")){
            am3sControlThis = iHealthDevicesManager.getInstance().getAm3sControl(mac);
        }else {
            am4ControlThis = iHealthDevicesManager.getInstance().getAm4Control(mac);
        }
        haveData = intent.getIntExtra("haveData", 0);
        // The interval defaults to 30 minutes when the caller supplies no "activeAlarm" extra.
        intTime = intent.getIntExtra("activeAlarm", 30);
        tempH = intTime / 60;
        // tempM becomes 1 when at least 30 minutes remain past the whole hour, and 0 otherwise.
        // For example, 90 gives tempH 1 and tempM 1, and 30 gives tempH 0 and tempM 1.
        tempM = (intTime % 60) / 30;
        // With zero hours the minute list is only "30", so a zero-length reminder cannot be
        // offered. Otherwise the list is "0", "30", and tempM is the index.
        if (tempH == 0) {
            listMinute.add("30");
        } else {
            listMinute.add("0");
            listMinute.add("30");
        }
    }

    /**
     * 初始化Main界面
     */
    public void initView() {
        tvAddActReminderBack = (TextView) this
                .findViewById(R.id.tv_add_act_reminder_back);
        tvAddActReminderDone = (TextView) this
                .findViewById(R.id.tv_add_act_reminder_done);

        tvAddActReminderTitle = (TextView) this
                .findViewById(R.id.tv_add_act_reminder_title);
        // Text sizes are overridden only when AdaptationUtils.equal2L("el") returns true.
        if (AdaptationUtils.equal2L("el")) {
            tvAddActReminderBack.setTextSize(getResources().getDimension(R.dimen.x10));
            tvAddActReminderDone.setTextSize(getResources().getDimension(R.dimen.x10));
            tvAddActReminderTitle.setTextSize(getResources().getDimension(R.dimen.x14));
        }
        tvAddActReminderBack.setOnClickListener(this);
        tvAddActReminderDone.setOnClickListener(this);


        tvAddActReminderInstruction = (TextView) this
                .findViewById(R.id.tv_add_act_reminder_instruction);
        tvAddActReminderInstruction.setTypeface(AppsDeviceParameters.typeFace_light);


        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = Color.parseColor("#FDFDFD");
        style.holoBorderColor = Color.parseColor("#D6D6D6");
        style.selectedTextSize = 20;
        style.selectedTextColor = Color.parseColor("#000000");
        style.textColor = Color.parseColor("#A6A6A6");
        style.textSize = 18;

        wheelViewHour = (WheelView) findViewById(R.id.add_act_reminder_wheelview_hour);
        wheelViewMinute = (WheelView) findViewById(R.id.add_act_reminder_wheelview_minute);
        wheelViewHour.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        wheelViewHour.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wheelViewHour.setWheelSize(5); // 显示数目
        wheelViewHour.setWheelData(listHour);  // 数据集合
        wheelViewHour.setStyle(style); // 修改样式

        wheelViewMinute.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        wheelViewMinute.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wheelViewMinute.setWheelSize(5); // 显示数目
        wheelViewMinute.setWheelData(listMinute);  // 数据集合
        wheelViewMinute.setStyle(style); // 修改样式

        setWheelValue();

        wheelViewHour.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                flagInitWheel++;
                if (flagInitWheel > 1) {
                    strHour = (String) o;
                    // Choosing hour 0 removes minute "0", and any other hour puts it back at index
                    // 0, so the order stays "0", "30". The minute wheel is then reloaded from the
                    // edited list.
                    if(strHour.equals("0")){//如果是0小时
                        if(listMinute.contains("0")){
                            listMinute.remove("0");
                        }
                    }else{
                        if(!listMinute.contains("0")){
                            listMinute.add(0,"0");
                        }
                    }
                    wheelViewMinute.setWheelData(listMinute);
                }
            }
        });

        wheelViewMinute.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                flagInitWheel++;
                if (flagInitWheel > 1) {
                    strMinute = (String) o;
                }
            }
        });

    }

    /**
     * 设置滚轮为指定位置
     */
    public void setWheelValue() {
        wheelViewHour.setSelection(tempH);
        if (tempH == 0) {
            // The zero-hour list holds only "30", so the index is tempM - 1. For example, intTime
            // 30 selects index 0.
            wheelViewMinute.setSelection(tempM - 1);
        } else {
            wheelViewMinute.setSelection(tempM);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_act_reminder_back:
                finish();
                break;
            case R.id.tv_add_act_reminder_done:
                // The values come from the wheels' current items rather than from strHour and
                // strMinute, so an untouched initial selection is saved as well. For example, 1
                // and 30 give intTime 90.
                intHour = Integer.parseInt(wheelViewHour.getSelectionItem().toString());
                intMinute = Integer.parseInt(wheelViewMinute.getSelectionItem().toString());
                intTime = intHour * 60 + intMinute;
                // The interval goes to the first non-null control in the order AM3, AM3S, AM4,
                // always with the reminder switched on.
                if (am3ControlThis != null){
                    am3ControlThis.setActivityRemind(intHour,intMinute,true);
                }else {
                    if (am3sControlThis!=null){
                        am3sControlThis.setActivityRemind(intHour,intMinute,true);
                    }else{
                        am4ControlThis.setActivityRemind(intHour,intMinute,true);
                    }
                }
                Intent intent = new Intent();
                // The total minutes go back under "act_reminder_int" with RESULT_OK. The back
                // button finishes without setting a result.
                intent.putExtra("act_reminder_int", intTime);
                this.setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }


}
