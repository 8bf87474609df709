/*
 * Turns AM device events from the event bus into calls on one AmSyncListener, which a screen
 * registers through setAmSyncListener. onDeviceNotify parses each sync notification's message,
 * with Gson into the matching data model or as a JSONObject for stage data, and forwards it
 * together with the mac. onDeviceConnectStateChanged maps connect and disconnect statuses to the
 * per-model connected callbacks or to the disconnect callback. One shared instance lives in a
 * static field; getInstance creates it on first use and onDestroy clears it. The remaining methods
 * delegate to AmDataController or DialogUtil.
 */
package com.ellelor.test.am.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ellelor.baseclass.controller.BaseEventBusController;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.db.model.am.Am5HealthData;
import com.ellelor.db.model.am.Am5HealthHeartRateData;
import com.ellelor.db.model.am.Am5HealthSleepData;
import com.ellelor.db.model.am.Am5HealthSportData;
import com.ellelor.db.model.am.Am5LiveData;
import com.ellelor.db.model.am.AmRealData;
import com.ellelor.db.model.am.AmSleepData;
import com.ellelor.db.model.am.AmSportData;
import com.ellelor.device.add.am.bean.AmBindUserInfo;
import com.ellelor.test.am.bean.AmDetailBean;
import com.ellelor.test.am.callback.AmSyncListener;
import com.ellelor.utils.DialogUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AmMeasureFragmentController extends BaseEventBusController {

    public static final String TAG = AmMeasureFragmentController.class.getSimpleName();

    /**
     * Holds the shared instance returned by getInstance; onDestroy sets it back to null.
     */
    public static AmMeasureFragmentController amMeasureFragmentController;

    /**
     * Set in init; the instance data getters below dereference it, so init must have run first.
     */
    public AmDataController amDataController;

    /**
     * Emptied by onDestroy and resetStatus; this class never adds entries itself.
     */
    public Set<String> macActionSet = new HashSet<>();


    public AmMeasureFragmentController(Context context) {
        super(context);
    }

    /**
     * Later calls return the existing instance and ignore their context argument, until onDestroy
     * clears the field.
     */
    public static AmMeasureFragmentController getInstance(Context context) {
        if (amMeasureFragmentController == null) {
            amMeasureFragmentController = new AmMeasureFragmentController(context);
        }
        return amMeasureFragmentController;
    }

    @Override
    public void init() {
        super.init();
        amDataController = new AmDataController();
    }

    @Override
    public void onDeviceNotify(DeviceNotify deviceModel) {
        Log.e(TAG, "onDeviceNotify -> action:" + deviceModel.getAction() + " DeviceType: " + deviceModel.getDeviceType() + " Message: " + deviceModel.getMessage());
        String action = deviceModel.getAction();
        String mac = deviceModel.getMac();
        String type = deviceModel.getDeviceType();
        String message = deviceModel.getMessage();

        // Only the four AM type strings get past this chain; every other type returns. type must
        // be non-null, because equals is called on it.
        if (type.equals("AM3")) {
        } else if (type.equals("AM3S")) {
        } else if (type.equals("AM4")) {
        } else if (type.equals("AM5")) {
        } else {
            return;
        }

        mac.trim();
        action.trim();
        // A communication timeout goes to onCommunicateErrorReceivedListener with the device type
        // as the second argument, and the switch is skipped.
        if (action.equals("communicate_timeout")) {
            if (getAmSyncListener() != null) {
                getAmSyncListener().onCommunicateErrorReceivedListener(mac, type);
            }
            return;
        }

        // Each case checks for a null listener only after parsing, so with no listener set the
        // message is still parsed and then dropped.
        switch (action) {
            // Stage data is forwarded as a raw JSONObject without the mac. Malformed JSON only
            // prints the stack trace, and nothing is forwarded.
            case "sync_stage_data_am":
                try {
                    JSONObject stageObject = new JSONObject(message);
                    if (getAmSyncListener() != null) {
                        getAmSyncListener().onAmStageDataReportSyncedListener(stageObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Gson fills the model from matching JSON keys. A null message yields a null model,
            // which is still forwarded. Unlike the stage case, a JSON syntax error is not caught
            // here and propagates out of onDeviceNotify.
            case "sync_activity_data_am":

                AmSportData am1 = new Gson().fromJson(message, AmSportData.class);
                if (getAmSyncListener() != null) {
                    getAmSyncListener().onAmActivityDataSyncedListener(am1, mac);
                }
                break;
            case "sync_sleep_data_am":
                AmSleepData am5 = new Gson().fromJson(message, AmSleepData.class);
                if (getAmSyncListener() != null) {
                    getAmSyncListener().onAmSleepDataSyncedListener(am5,mac);
                }
                break;
            case "sync_real_data_am":
                AmRealData am6 = new Gson().fromJson(message, AmRealData.class);
                if (getAmSyncListener() != null) {
                    getAmSyncListener().onAmRealDataSyncedListener(am6, mac);
                }
                break;
            // The four set-success cases ignore the message and pass a fixed status text to their
            // callbacks.
            case "set_userinfo_success_am":
                if (getAmSyncListener() != null) {
                    getAmSyncListener().onUserInfoSetSuccessListener("设置用户信息至下位机 成功!");
                }
                break;
            case "set_sync_time_success_am":
                if (getAmSyncListener() != null) {
                    getAmSyncListener().onAmRealTimeSyncedListener("同步AM时间至设备 成功!");
                }
                break;
            case "set_hour_mode_success_am":
                if (getAmSyncListener() != null) {
                    getAmSyncListener().onAmHourModeSetSuccessListener("设定AM的时间格式至设备 成功!");
                }
                break;
            case "set_bmr_success_am":
                if (getAmSyncListener() != null) {
                    getAmSyncListener().onAmBMRSetSuccessListener("设定AM的BMR值至设备 成功!");
                }
                break;
            // The AM5 actions follow the same parse-then-forward pattern, each with its own Am5
            // model. These action names are matched whichever of the four AM types sent them.
            case "action_live_data":
                Am5LiveData am5LiveData = new Gson().fromJson(message, Am5LiveData.class);
                if (getAmSyncListener() != null) {
                    getAmSyncListener().onLiveDataListener(am5LiveData, mac);
                }
                break;
            case "action_sync_health_data":
                Am5HealthData am5HealthData = new Gson().fromJson(message, Am5HealthData.class);
                if (getAmSyncListener() != null) {
                    getAmSyncListener().onSyncHealthDataListener(am5HealthData, mac);
                }
                break;

            case "action_sync_health_data_sport":
                Log.d("Am5HealthDataParser", "action_sync_health_data_sport");
                Am5HealthSportData am5HealthSportData = new Gson().fromJson(message, Am5HealthSportData.class);
                if (getAmSyncListener() != null) {
                    getAmSyncListener().onSyncHealthDataSportListener(am5HealthSportData, mac);
                }
                break;

            case "action_sync_health_data_sleep":
                Am5HealthSleepData am5HealthSleepData = new Gson().fromJson(message, Am5HealthSleepData.class);
                if (getAmSyncListener() != null) {
                    getAmSyncListener().onSyncHealthDataSleepListener(am5HealthSleepData, mac);
                }
                break;
            case "action_sync_health_data_heart_rate":
                Am5HealthHeartRateData am5HealthHeartRateData = new Gson().fromJson(message, Am5HealthHeartRateData.class);
                if (getAmSyncListener() != null) {
                    getAmSyncListener().onSyncHealthDataHeartRateListener(am5HealthHeartRateData, mac);
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onDeviceConnectStateChanged(DeviceConnectModel deviceModel) {
        // Requires a non-empty type and mac and keeps only the four AM types. Status 1 goes to
        // onDeviceConnected, 2 goes to onDeviceDisconnected, and any other status is ignored.
        if (deviceModel != null && !TextUtils.isEmpty(deviceModel.getDeviceType()) && !TextUtils.isEmpty(deviceModel.getMac())) {
            if (deviceModel.getDeviceType().equals("AM3") || deviceModel.getDeviceType().equals("AM3S")
                    || deviceModel.getDeviceType().equals("AM4") || deviceModel.getDeviceType().equals("AM5")) {

            } else {
                return;
            }
            switch (deviceModel.getStatus()) {
                case 1: // connected
                    onDeviceConnected(deviceModel);
                    break;
                case 2: // disconnected
                    onDeviceDisconnected(deviceModel);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Also clears the static instance, so the next getInstance call builds a new controller.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        macActionSet.clear();
        amMeasureFragmentController = null;
    }

    /**
     * Empties macActionSet but, unlike onDestroy, keeps the shared instance.
     */
    public void resetStatus() {
        macActionSet.clear();
    }

    /**
     * Forwards the connect only when isDeviceConnected() returns false and the mac is neither
     * empty nor the literal text "null". The switch then picks the callback for that model; a type
     * outside the four cases does nothing.
     */
    public void onDeviceConnected(DeviceConnectModel deviceModel) {
        if (!isDeviceConnected() && !"null".equals(deviceModel.getMac()) && !"".equals(deviceModel.getMac())) {

            switch (deviceModel.getDeviceType()) {
                case "AM3":
                    if (getAmSyncListener() != null) {
                        getAmSyncListener().onAM3DeviceConnectedListener(deviceModel.getMac());
                    }
                    break;
                case "AM3S":
                    if (getAmSyncListener() != null) {
                        getAmSyncListener().onAM3SDeviceConnectedListener(deviceModel.getMac());
                    }
                    break;
                case "AM4":
                    if (getAmSyncListener() != null) {
                        getAmSyncListener().onAM4DeviceConnectedListener(deviceModel.getMac());
                    }
                    break;
                case "AM5":
                    if (getAmSyncListener() != null) {
                        getAmSyncListener().onAM5DeviceConnectedListener(deviceModel.getMac());
                    }
                    break;
            }
        }
    }

    /**
     * Passes the mac and device type straight to the listener, with none of the checks that
     * onDeviceConnected applies.
     */
    public void onDeviceDisconnected(DeviceConnectModel deviceModel) {
        if (getAmSyncListener() != null) {
            getAmSyncListener().onAMDeviceDisconnectListener(deviceModel.getMac(), deviceModel.getDeviceType());
        }
    }

    public AmBindUserInfo getCurrentUserInfo() {
        return amDataController.getCurrentUserInfo();
    }

    /**
     * Calls a static method of AmDataController, so it works even before init; the other data
     * getters need amDataController to be set.
     */
    public int getCurrentUserSwimTarget(long timeFrom, int onLap) {
        return AmDataController.getAmSwimGoalValueForListAndResult(timeFrom, onLap);
    }

    public float getSwimCalories(long timeFrom) {
        return amDataController.getAmSwimCaloriesForListAndResult(timeFrom);
    }

    /**
     * Builds a fresh AmDetailBean on every call and has AmDataController fill it.
     */
    public AmDetailBean getData() {
        return amDataController.getAmDataForResultActivity(new AmDetailBean(), 2);
    }

    public AmSyncListener getAmSyncListener() {
        return amSyncListener;
    }

    /**
     * A single listener slot: setting a new listener replaces the old one, and setting null
     * silences every callback, because each call site checks for null.
     */
    public AmSyncListener amSyncListener;

    public void setAmSyncListener(AmSyncListener amSyncListener) {
        this.amSyncListener = amSyncListener;
    }

    public void showFullScreenTransparentDialog(Context context) {
        DialogUtil.getDefault().showFullScreenTransparentDialog(context);
    }

    public void closeFullScreenTransparentDialog() {
        DialogUtil.getDefault().closeFullScreenTransparentDialog();
    }

    /**
     * Appends a newline after every item, including the last, so ["a","b"] gives "a\nb\n". An
     * empty list gives an empty string.
     */
    public String printListData(List<String> list) {
        StringBuilder builder = new StringBuilder();
        for (String s : list) {
            builder.append(s + "\n");
        }
        return builder.toString();
    }

}
