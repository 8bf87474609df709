/*
 * Receives event-bus notifications from AM3, AM3S, AM4 and AM5 devices, parses each JSON message
 * into typed values and forwards them to a single registered AmSettingsListener. It also turns
 * connect and disconnect events into listener callbacks; a connect callback carries the device's
 * control object, looked up by mac from the device manager singleton. Notifications pass through
 * macActionSet, so a given mac and action pair is handled once until resetStatus or onDestroy
 * clears the set. init must run before the two database helpers, because amDataController is
 * assigned only there. Every callback first checks that the listener is set, so an event that
 * arrives before setAmSettingsListener is recorded in the set but reaches nobody.
 */
package com.ellelor.mydevice.am.controller;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ellelor.baseclass.controller.BaseEventBusController;
import com.ellelor.communication.control.Am3Control;
import com.ellelor.communication.control.Am3sControl;
import com.ellelor.communication.control.Am4Control;
import com.ellelor.communication.control.Am5Control;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.am.bean.AmAlarmDetail;
import com.ellelor.test.am.callback.AmSettingsListener;
import com.ellelor.test.am.controller.AmDataController;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AmSettingActivityController extends BaseEventBusController{
    public static final String TAG = AmSettingActivityController.class.getSimpleName();
    /**
     * Keys are the mac string joined directly to the action name, for example "AA:BB" followed by
     * "get_userinfo_am". When a key is already present, onDeviceNotify skips that notification
     * entirely.
     */
    public Set<String> macActionSet = new HashSet<>();
    public AmSettingsListener amSettingsListener;
    public AmDataController amDataController;
    public AmSettingActivityController(Context context) {
        super(context);
    }

    @Override
    public void init() {
        super.init();
        amDataController = new AmDataController();
    }

    @Override
    public void onDeviceNotify(DeviceNotify deviceNotify) {
        String action = deviceNotify.getAction();
        String mac = deviceNotify.getMac();
        String type = deviceNotify.getDeviceType();
        String message = deviceNotify.getMessage();
        // Only these four type strings are handled; notifications for any other device type are
        // ignored without touching the set.
        if (type.equals("AM3")|| type.equals("AM3S")|| type.equals("AM4")|| type.equals("AM5")){
            String macAction = mac+action;
            // add returns false for a repeated pair, so only the first notification for each mac
            // and action is handled. The pair is recorded before parsing, so a message that fails
            // to parse is not retried until the set is cleared. A null action is also recorded, as
            // the mac followed by "null", and is then skipped.
            if (macActionSet.add(macAction) && action != null) {
                switch (action) {
                    case "query_state_am":// 电量
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            // The battery level is read from the "battery" key and passed on
                            // unchanged.
                            int battery = jsonObject.getInt("battery");
                            if (getAmSettingsListener()!=null) {
                                getAmSettingsListener().onStateAmQueriedListener(battery);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "action_basic_info":
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            // The level is read from the "energe" key and reported through the
                            // same callback as query_state_am, so the listener cannot tell which
                            // action supplied it.
                            int energe = jsonObject.getInt("energe");
                            if (getAmSettingsListener()!=null) {
                                getAmSettingsListener().onStateAmQueriedListener(energe);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                    case "get_activity_remind_am":
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            String time = jsonObject.getString("time");
                            boolean aSwitch = jsonObject.getBoolean("switch");
                            if (getAmSettingsListener()!=null){
                                getAmSettingsListener().onActivityRemindGetListener(time,aSwitch);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "get_alarmnum_am":
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            int number = jsonObject.getInt("alarmclocknumber");
                            // "alarmclocknumberid" holds a JSON array as a string. Gson turns a
                            // value such as "[1,3]" into the int array {1, 3}, which is sent
                            // together with the count taken from "alarmclocknumber".
                            String id = jsonObject.getString("alarmclocknumberid");
                            int[] ids = new Gson().fromJson(id, int[].class);
                            if (getAmSettingsListener()!=null){
                                getAmSettingsListener().onAlarmNumGetListener(number,ids);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "get_userinfo_am":
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            int swimTarget = jsonObject.getInt("swim_target");
                            if (getAmSettingsListener()!=null){
                                getAmSettingsListener().onUserInfoGetListener(swimTarget);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "get_alarminfo_am":
                        try {
                            Gson gson = new Gson();
                            // This message is mapped by Gson into AmAlarmDetail rather than read
                            // with JSONObject. The catch below is widened to Exception so that it
                            // also covers Gson's unchecked parse errors and a null result.
                            AmAlarmDetail amAlarmDetail = gson.fromJson(message, AmAlarmDetail.class);
                            List<AmAlarmDetail.AlarmclockdetailBean> alarmclockdetail = amAlarmDetail.getAlarmclockdetail();
                            if (getAmSettingsListener()!=null){
                                getAmSettingsListener().onAlarmInfoGetListener(alarmclockdetail);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case "get_picture_am"://获取图片编号
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            // The picture number is stored under a key that has the same name as
                            // the action.
                            int photo = jsonObject.getInt("get_picture_am");
                            if (getAmSettingsListener()!=null){
                                getAmSettingsListener().onAM3sSkinGetListener(photo);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "set_picture_success_am":
                        // Success actions carry no payload to parse; the listener receives only a
                        // fixed confirmation text.
                        if (getAmSettingsListener()!=null){
                            getAmSettingsListener().onAM3sSkinSetListener("设定AM3s青蛙小人 成功");
                        }
                        break;
                    case "reset_am"://恢复出厂
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            int reset= jsonObject.getInt("reset");
                            if (getAmSettingsListener()!=null){
                                getAmSettingsListener().onResetAmListener(reset);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "set_swiminfo_am"://设置游泳信息
                        if (getAmSettingsListener()!=null){
                            getAmSettingsListener().onSwimInfoSetListener("设定腕表游泳信息 成功");
                        }
                        break;
                    case "get_swiminfo_am"://获取游泳信息
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            // The fields are read as switch, length, unit, hour, minute, but they
                            // are passed as switch, length, hour, minute, unit. Keep this argument
                            // order in step with the listener signature when either side changes.
                            int switchAm = jsonObject.getInt("get_swim_switch_am");
                            int length = jsonObject.getInt("get_swimlane_length");
                            int unit = jsonObject.getInt("get_swim_unit_am");
                            int hour = jsonObject.getInt("get_swim_cutout_hour_am");
                            int min = jsonObject.getInt("get_swim_cutout_min_am");
                            if (getAmSettingsListener()!=null){
                                getAmSettingsListener().onSwimInfoGetListener(switchAm,length,hour,min,unit);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "set_device_mode_am"://设置腕表模式
                        if (getAmSettingsListener()!=null){
                            getAmSettingsListener().onAmModeSetListener("设定腕表模式(飞行、驾驶) 成功");
                        }
                        break;
                    case "action_communication_timeout"://通讯超时断开
                        getAmSettingsListener();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onDeviceConnectStateChanged(DeviceConnectModel deviceConnectModel) {
        // A null model, or one with an empty type or mac, is dropped before the type check.
        if (deviceConnectModel == null || TextUtils.isEmpty(deviceConnectModel.getDeviceType())
                || TextUtils.isEmpty(deviceConnectModel.getMac())){
            return;
        }
        // Only AM3, AM3S, AM4 and AM5 are accepted here. Other types never reach onDeviceConnected
        // or onDeviceDisconnected through this path.
        if (!(deviceConnectModel.getDeviceType().equals("AM3")|| deviceConnectModel.getDeviceType().equals("AM3S")
                || deviceConnectModel.getDeviceType().equals("AM4") || deviceConnectModel.getDeviceType().equals("AM5"))) {
            return;
        }
        int status = deviceConnectModel.getStatus();
        // Status 1 is treated as connected and 2 as disconnected; any other status is ignored.
        switch (status) {
            case 1:
                onDeviceConnected(deviceConnectModel);
                break;
            case 2:
                onDeviceDisconnected(deviceConnectModel);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the set lets a new screen that reuses this controller receive every mac and
        // action pair again.
        macActionSet.clear();
    }

    public void resetStatus(){
        // Clearing the set lets the same pairs be delivered again, for example a second battery
        // query after a refresh.
        macActionSet.clear();
    }

    public  void  onDeviceConnected(DeviceConnectModel deviceConnectModel){
        // isDeviceConnected comes from the base controller. When it returns true, no control
        // lookup or listener call happens.
        if  (isDeviceConnected()){
            return;
        }else{
            // The mac is rejected both when it is empty and when it is the literal text "null".
            if( !"null".equals(deviceConnectModel.getMac()) && !"".equals(deviceConnectModel.getMac())){
                switch (deviceConnectModel.getDeviceType()){
                    case "AM3":
                        // When the manager has no control registered for this mac, clearDevice
                        // from the base controller runs instead of a listener callback. The same
                        // pattern repeats for each type below.
                        Am3Control control = iHealthDevicesManager.getInstance().getAm3Control(deviceConnectModel.getMac());
                        if(control != null){
                            if (getAmSettingsListener()!=null){
                                getAmSettingsListener().onAM3DeviceConnectedListener(control,deviceConnectModel.getMac());
                            }
                        }else {
                            clearDevice();
                        }

                        break;
                    case "AM3S":
                        Am3sControl am3sControl = iHealthDevicesManager.getInstance().getAm3sControl(deviceConnectModel.getMac());
                        if(am3sControl!=null){
                            if (getAmSettingsListener()!=null){
                                getAmSettingsListener().onAM3SDeviceConnectedListener(am3sControl,deviceConnectModel.getMac());
                            }
                        }else {
                            clearDevice();
                        }
                        break;
                    case "AM4":
                        Am4Control am4Control = iHealthDevicesManager.getInstance().getAm4Control(deviceConnectModel.getMac());
                        if (am4Control!=null){
                            if (getAmSettingsListener()!=null){
                                getAmSettingsListener().onAM4DeviceConnectedListener(am4Control,deviceConnectModel.getMac());
                            }
                        }else {
                            clearDevice();
                        }
                        break;
                    case "AM5":
                        Am5Control am5Control = iHealthDevicesManager.getInstance().getAm5Control(deviceConnectModel.getMac());
                        if (am5Control!=null){
                            if (getAmSettingsListener()!=null){
                                getAmSettingsListener().onAM5DeviceConnectedListener(am5Control,deviceConnectModel.getMac());
                            }
                        }else {
                            clearDevice();
                        }
                        break;
                }
            }
        }
    }

    public  void onDeviceDisconnected(DeviceConnectModel deviceConnectModel){
        // A disconnect reports only the mac and the type, with no control lookup, for all four
        // accepted types.
        if (getAmSettingsListener()!=null){
            getAmSettingsListener().onAMDeviceDisconnectListener(deviceConnectModel.getMac(),deviceConnectModel.getDeviceType());
        }
    }

    /**
     * 获取个人信息，保存到数据库
     */
    public void getAndUpdateCurrentUserInfo() {
        // The second argument is a single space, and the name comes from
        // AppsDeviceParameters.CurrentUser_Name.
        amDataController.getAndUpdateCurrentUserInfo(AppsDeviceParameters.CurrentUser_Name, " ");
    }

    /**
     * 保存默认游泳目标至数据库
     */
    public void saveDefaultSwimTargetToDatabase() {
        // 30 is the value written as the default swim target.
        amDataController.saveAmSwimGoalToDatabase(30);
    }

    public AmSettingsListener getAmSettingsListener() {
        return amSettingsListener;
    }

    public void setAmSettingsListener(AmSettingsListener amSettingsListener) {
        // This replaces any earlier listener; only one listener receives callbacks at a time.
        this.amSettingsListener = amSettingsListener;
    }

}
