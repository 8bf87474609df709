/*
 * Receives device events from AM-series trackers during binding and passes them to one
 * AmBindingListener. getInstance hands out a single shared instance, which onDestroy drops.
 * startDiscovery starts a scan for the requested type. Connect-state changes for the four AM types
 * are routed either to per-type connected callbacks that carry the device's control object or to a
 * disconnect callback. Notify events are filtered to the same types and deduplicated by MAC and
 * action until resetStatus; where they carry JSON they are parsed, then passed to the matching
 * listener method, while error events are forwarded every time.
 */
package com.ellelor.device.add.am.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ellelor.baseclass.controller.BaseEventBusController;
import com.ellelor.communication.control.Am3Control;
import com.ellelor.communication.control.Am3sControl;
import com.ellelor.communication.control.Am4Control;
import com.ellelor.communication.control.Am5Control;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.connect.modle.SdkConstants;
import com.ellelor.device.add.am.bean.AmBindUserInfo;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.am.callback.AmBindingListener;
import com.ellelor.test.am.controller.AmDataController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AmBindDeviceActivityController extends BaseEventBusController {
    public static final String TAG = AmBindDeviceActivityController.class.getSimpleName();
    public AmDataController amDataController;
    public AmBindingListener amBindingListener;
    /**
     * Created lazily by getInstance and set back to null in onDestroy, so the next getInstance
     * builds a fresh one.
     */
    public static AmBindDeviceActivityController amBindingControllerInstance = null;
    /**
     * Keys made by joining MAC and action, for example "AA:BB:CC:DD:EE:FFuserid_am"; an event
     * whose key is already present skips the switch.
     */
    public Set<String> macActionSet = new HashSet<>();
    public List<String> listMacAction = new ArrayList<>();

    public AmBindDeviceActivityController(Context context) {
        super(context);
    }

    /**
     * Later calls return the existing instance and ignore their context argument, so the first
     * caller's context is the one kept.
     */
    public static AmBindDeviceActivityController getInstance(Context context) {

        if (amBindingControllerInstance == null) {
            amBindingControllerInstance = new AmBindDeviceActivityController(context);
        }
        return amBindingControllerInstance;
    }

    /**
     * 搜索设备
     */
    public void startDiscovery(String deviceType) {
        Log.d(TAG, "onDeviceConnected startDiscovery -> " + deviceType);
        if (deviceType.equals("AM3")) {
            ConnectManager.getDefault().connectScan(1L);
        } else if (deviceType.equals("AM3S")) {
            ConnectManager.getDefault().connectScan(2L);
        } else if (deviceType.equals("AM4")) {
            ConnectManager.getDefault().connectScan(4L);
        } else if(deviceType.equals("AM5")) {
            ConnectManager.getDefault().connectScan(8589934592L);
        } else {
            ConnectManager.getDefault().connectScan(SdkConstants.allDeviceType);
        }
    }

    @Override
    public void init() {
        super.init();
        // getCurrentUserInfo and updateCurrentUserInfo use this object, so init must run before
        // either is called.
        amDataController = new AmDataController();
    }

    @Override
    public void onDeviceNotify(DeviceNotify model) {
        String action = model.getAction();
        String deviceMac = model.getMac();
        String deviceType = model.getDeviceType();
        String message = model.getMessage();

        // Events with no type or another type are dropped before they reach the dedupe set.
        if (deviceType == null || !(deviceType.equals("AM3") || deviceType.equals("AM3S") || deviceType.equals("AM4") || deviceType.equals("AM5"))) {
            return;
        }

        // Each mac/action pair is handled only once until resetStatus()
        if (macActionSet.add(deviceMac + action)) {
            if (action != null) {
                switch (action) {
                    case "userid_am":
                        try {
                            // The message must be JSON with an integer "userid"; for example,
                            // {"userid":12} passes 12. If parsing fails, the stack trace is
                            // printed and the listener is not called.
                            JSONObject jsonObject = new JSONObject(message);
                            int result = jsonObject.getInt("userid");
                            if (getAmBindingListener() != null) {
                                getAmBindingListener().onUserIdGetListener(result, deviceMac, deviceType);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    case "set_userid_success_am":
                        if (getAmBindingListener() != null) {
                            getAmBindingListener().onUserIdSetSuccessListener(deviceMac, "设定 userid 成功");
                        }
                        break;

                    case "get_random_am":
                        try {
                            // The "random" string is taken from the JSON message and passed on
                            // with the MAC and type; a parse failure skips the callback.
                            JSONObject jsonObject = new JSONObject(message);
                            String random = jsonObject.getString("random");
                            if (getAmBindingListener() != null) {
                                getAmBindingListener().onRandomAmReceivedListener(random, deviceMac, deviceType);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    case "set_userinfo_success_am":
                        if (getAmBindingListener() != null) {
                            getAmBindingListener().onUserInfoSetSuccessListener("设定 userinfo 成功");
                        }
                        break;

                    // Passes the raw message unparsed, leaving its format to the listener.
                    case "get_userinfo_am":
                        if (getAmBindingListener() != null) {
                            getAmBindingListener().onUserInfoGetListener(message);
                        }
                        break;

                    case "set_sync_time_success_am":
                        if (getAmBindingListener() != null) {
                            getAmBindingListener().onAmRealTimeSyncedListener("同步AM时间至设备 成功!");
                        }
                        break;

                    case "set_hour_mode_success_am":
                        if (getAmBindingListener() != null) {
                            getAmBindingListener().onAmHourModeSetSuccessListener("设定AM的时间格式至设备 成功!");
                        }
                        break;

                    case "set_bmr_success_am":
                        if (getAmBindingListener() != null) {
                            getAmBindingListener().onUserBmrSetSuccessListener(deviceMac, "设定BMR至设备 成功!");
                        }
                        break;

                    default:
                        break;
                }
            }
        }

        // Checked outside the dedupe block, so every error_am event reaches the listener, with
        // MAC, type and message joined into one text.
        if (action != null && action.equals("error_am")) {
            if (getAmBindingListener() != null) {
                getAmBindingListener().onAmBindErrorMsgReceived("【异常信息块】mac-" + deviceMac + ",type-" + deviceType + ",错误信息-" + message);
            }
        }
    }

    @Override
    public void onDeviceConnectStateChanged(DeviceConnectModel model) {
        Log.e(TAG, "onDeviceConnected 0 -> " + model.getMac() + " deviceType -> " + model.getDeviceType());
        // Events with an empty type or MAC end here.
        if (model == null || TextUtils.isEmpty(model.getDeviceType()) || TextUtils.isEmpty(model.getMac()))
            return;
        String deviceType = model.getDeviceType();
        if (!deviceType.equals("AM3") && !deviceType.equals("AM3S") && !deviceType.equals("AM4") && !deviceType.equals("AM5")) {
            return;
        }
        Log.e(TAG, "onDeviceConnected 1 -> " + model.getMac() + " deviceType -> " + model.getDeviceType() + " status " + model.getStatus());
        // Status 1 goes to the connected path and 2 to the disconnected path; other status values
        // are ignored.
        switch (model.getStatus()) {
            case 1:
                Log.e(TAG, "onDeviceConnected 2 -> " + model.getMac() + " deviceType -> " + model.getDeviceType());
                onDeviceConnected(model.getMac(), model.getDeviceType(), model.getStatus());
                break;
            case 2:
                onDeviceDisconnected(model.getMac(), model.getDeviceType());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the set and the static instance means a later getInstance starts with no
        // remembered events.
        macActionSet.clear();
        amBindingControllerInstance = null;
    }

    /**
     * Lets events already seen, such as a second userid_am from the same MAC, be forwarded again.
     */
    public void resetStatus() {
        macActionSet.clear();
    }

    /**
     * Looks up this MAC's control object from the iHealthDevicesManager singleton, with the getter
     * chosen by type. The listener is called only when both the control object and the listener
     * exist.
     */
    private void onDeviceConnected(String deviceMac, String deviceType, int status) {
        Log.e(TAG, "onDeviceConnected -> " + deviceMac + " deviceType -> " + deviceType);
        if (TextUtils.isEmpty(deviceMac))
            return;
        switch (deviceType) {
            case "AM3": {
                Am3Control mAm3Control = iHealthDevicesManager.getInstance().getAm3Control(deviceMac);
                if (mAm3Control != null && getAmBindingListener() != null) {
                    getAmBindingListener().onAM3DeviceConnectedListener(mAm3Control, deviceMac);
                }
                break;
            }
            case "AM3S": {
                Am3sControl mAm3sControl = iHealthDevicesManager.getInstance().getAm3sControl(deviceMac);
                if (mAm3sControl != null && getAmBindingListener() != null) {
                    getAmBindingListener().onAM3SDeviceConnectedListener(mAm3sControl, deviceMac);
                }
                break;
            }
            case "AM4": {
                Am4Control mAm4Control = iHealthDevicesManager.getInstance().getAm4Control(deviceMac);
                if (mAm4Control != null && getAmBindingListener() != null) {
                    getAmBindingListener().onAM4DeviceConnectedListener(mAm4Control, deviceMac);
                }
                break;
            }
            case "AM5":{
                Am5Control mAm5Control = iHealthDevicesManager.getInstance().getAm5Control(deviceMac);
                if (mAm5Control != null && getAmBindingListener() != null) {
                    getAmBindingListener().onAM5DeviceConnectedListener(mAm5Control, deviceMac);
                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * Reached for status 2; forwards the MAC and type to the listener if one is set.
     */
    public void onDeviceDisconnected(String macAddress, String deviceType) {
        if (getAmBindingListener() != null) {
            getAmBindingListener().onAMDeviceDisconnectListener(macAddress, deviceType);
        }
    }

    public AmBindUserInfo getCurrentUserInfo() {
        return amDataController.getCurrentUserInfo();
    }

    /**
     * Updates the data for the user named in AppsDeviceParameters.CurrentUser_Name with the given
     * string and returns the data controller's result.
     */
    public boolean updateCurrentUserInfo(String usrInfoStr) {
        return amDataController.getAndUpdateCurrentUserInfo(AppsDeviceParameters.CurrentUser_Name, usrInfoStr);
    }

    public AmBindingListener getAmBindingListener() {
        return amBindingListener;
    }

    /**
     * Events that arrive while no listener is set are still recorded in the dedupe set. They will
     * therefore not be forwarded after a listener is set until resetStatus runs.
     */
    public void setAmBindingListener(AmBindingListener amBindingListener) {
        this.amBindingListener = amBindingListener;
    }

}
