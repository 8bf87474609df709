/*
 * Drives the detail screen of one device, identified by a MAC and a type string. The constructor
 * asks the device manager for the control object that matches the type; only the field for that
 * type is ever filled, so each method simply calls whichever control is non-null. getBattery sends
 * a battery request; the reply arrives in onDeviceNotify, goes to the listener and then triggers
 * an offline-status query, whose answer is also passed on, while a timeout re-sends the battery
 * request. A connect-state change for this same MAC and type repeats the lookup and notifies the
 * listener.
 */
package com.ellelor.mydevice.bp.controller;

import android.content.Context;

import com.ellelor.baseclass.controller.BaseEventBusController;
import com.ellelor.communication.control.Bp3lControl;
import com.ellelor.communication.control.Bp3mControl;
import com.ellelor.communication.control.Bp550BTControl;
import com.ellelor.communication.control.Bp5Control;
import com.ellelor.communication.control.Bp5sControl;
import com.ellelor.communication.control.Bp7Control;
import com.ellelor.communication.control.Bp7sControl;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.ConnectManagerUtils;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.mydevice.bp.callback.DeviceDetailsBPListener;
import com.ellelor.utils.LocalStoreUtils;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.PublicMethod;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class DeviceDetailsBPController extends BaseEventBusController {

    private static final String TAG = "DeviceDetailsBPController";

    /**
     * Chooses which control field initDevice fills, and is compared with the type in incoming
     * connect events.
     */
    private String type;
    private String mac;

    private Bp3mControl bp3mControl;
    private Bp3lControl bp3lControl;
    private Bp7Control bp7Control;
    private Bp5Control bp5Control;
    private Bp7sControl bp7sControl;

    private Bp550BTControl bp550Control;
    /**
     * Read only for KN-550BT, to decide whether a battery request is sent.
     */
    private String hwVersion;

    private Bp5sControl bp5sControl;

    private DeviceDetailsBPListener deviceDetailsBPListener;

    public DeviceDetailsBPController(Context context, String mac, String type,String hwVersion) {
        super(context);
        this.mac = mac;
        this.type = type;
        this.hwVersion = hwVersion;
        initDevice();

    }

    public void setDeviceDetailsBPListener(DeviceDetailsBPListener deviceDetailsBPListener) {
        this.deviceDetailsBPListener = deviceDetailsBPListener;
    }

    /**
     * Types not listed here, such as Push or KD-926, which deleteDevice handles, leave every
     * control field null, so getBattery and the offline calls do nothing for them. Running it
     * again overwrites the field with whatever the manager returns at that moment, including null.
     */
    private void initDevice() {
                switch (type) {
                case "BP5":
                        bp5Control = iHealthDevicesManager.getInstance().getBp5Control(mac);
            break;
        case "BP7":
                        bp7Control = iHealthDevicesManager.getInstance().getBp7Control(mac);
            break;
        case "BP3M":
                        bp3mControl = iHealthDevicesManager.getInstance().getBp3mControl(mac);
            break;
        case "BP3":
                        bp3mControl = iHealthDevicesManager.getInstance().getBp3mControl(mac);
            break;
        case "BP3L":
                        bp3lControl = iHealthDevicesManager.getInstance().getBp3lControl(mac);
                        break;
                case "BP7S":
                        bp7sControl = iHealthDevicesManager.getInstance().getBp7sControl(mac);
                        break;

                case "KN-550BT":
                        bp550Control = iHealthDevicesManager.getInstance().getBp550BTControl(mac);
                        break;
                    case "BP5S":
                        bp5sControl = iHealthDevicesManager.getInstance().getBp5sControl(mac);
                        break;

        default:
                        break;
                }
    }

    // 获取设备电量
    public void getBattery() {
        if (bp5Control != null)
            bp5Control.getBattery();
        if (bp7Control != null)
            bp7Control.getBattery();
        if (bp3mControl != null)
            bp3mControl.getBattery();
        if (bp3lControl != null)
            bp3lControl.getBattery();
        if (bp7sControl != null)
            bp7sControl.getBattery();
        if (bp550Control != null) {
           // Battery is requested only when the checked version is below 200, so hardware
           // reporting 200 or more gets no request and therefore starts no battery-then-offline
           // chain from here.
           int hw = PublicMethod.checkHWVersion(hwVersion);
            LogUtils.i(TAG, "fish bp getBattery hwVersion:" + hwVersion + ", hw:" + hw);
            if (hw < 200) {
                bp550Control.getBattery();
            }
        }

        if(bp5sControl != null){
            bp5sControl.getBattery();
        }
    }

    // 获取离线状态
    private void getOfflineStatus() {
        // Called after each battery reply: BP5 and BP7 ask whether offline mode is on, and BP5S
        // asks for its function info.
        if (bp5Control != null)
            bp5Control.isEnableOffline();
        if (bp7Control != null)
            bp7Control.isEnableOffline();
        if(bp5sControl != null){
            bp5sControl.getFunctionInfo();
        }

    }

    /**
     * Returns true only when the control object for this type is non-null; an unknown type returns
     * false.
     */
    public boolean isDeviceConnect() {

        switch (type) {
            case "BP5":
                if(bp5Control != null){
                    return true;
                }
                break;
            case "BP7":
                if(bp7Control != null){
                    return true;
                }
                break;
            case "BP3M":
                if(bp3mControl != null){
                    return true;
                }
                break;
            case "BP3":
                if(bp3mControl != null){
                    return true;
                }
                break;
            case "BP3L":
                if(bp3lControl != null){
                    return true;
                }
                break;
            case "BP7S":
                if(bp7sControl != null){
                    return true;
                }
                break;
            case "KN-550BT":
                if(bp550Control != null){
                    return true;
                }
                break;
            case "BP5S":
                if(bp5sControl != null){
                    return true;
                }
                break;
            default:
                break;
        }

                return false;

    }

    /**
     * Each SDK call runs on a new thread so it does not block the caller; types other than BP5 and
     * BP7 do nothing.
     */
    public void closeOffline() {
        if (type.equals("BP5")) {
            LogUtils.e(TAG, "BP5点击了关");

            new Thread(new Runnable() {
                @Override
                public void run() {

                    if (bp5Control != null)
                        bp5Control.disableOffline();
                }
            }).start();

        } else if (type.equals("BP7")) {
            LogUtils.e(TAG, "BP7点击了关");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (bp7Control != null)
                        bp7Control.disableOffline();
                }
            }).start();
        }
    }

    /**
     * Same pattern as closeOffline: a new thread per call, and only BP5 and BP7 act.
     */
    public void openOffline() {
        if (type.equals("BP5")) {
            LogUtils.e(TAG, "BP5点击了开");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (bp5Control != null)
                        bp5Control.enableOffline();
                }
            }).start();
        } else if (type.equals("BP7")) {
            LogUtils.e(TAG, "BP7点击了开");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (bp7Control != null) {
                        bp7Control.enableOffline();
                    }
                }
            }).start();
        }
    }

        /**
         * Runs type-specific cleanup first, then hands the device to ConnectManagerUtils with the
         * escaped account name.
         */
        public void deleteDevice(){
            // For Push, clears two per-user selection flags whose keys combine the user name and
            // this mac.
            if (type.equals("Push")) {
                PreferencesUtils.getInstance().savePreferenceBoolean(
                        AppsDeviceParameters.CurrentUser_Name + mac + "is_kd723_user1_selected", false);
                PreferencesUtils.getInstance().savePreferenceBoolean(
                        AppsDeviceParameters.CurrentUser_Name + mac + "is_kd723_user2_selected", false);
            } else if (type.equals("KD-926")) {
                // For KD-926, removes the stored user id and disconnects every KD-926 device the
                // manager lists, not just this mac.
                LocalStoreUtils.getInstance().remove(getContext(), "KD926", "userid");
                List<String> mylist = iHealthDevicesManager.getInstance().getBp926Devices();
                for (String deviceMac : mylist) {
                    iHealthDevicesManager.getInstance().disconnectDevice(deviceMac, "KD-926");
                }
            }
            // Single quotes are doubled, as in SQL string literals, so a name such as a'b becomes
            // a''b.
            String userAccount = AppsDeviceParameters.CurrentUser_Name.replace("'", "''");
            ConnectManagerUtils.getDefault().ingroeConnectedDevice(2, mac, type, 2, userAccount, null);
        }


        @Override
        public void onDeviceNotify(DeviceNotify deviceNotify) {

        if (deviceNotify == null)
            return;

            // Events are not checked against this controller's mac, so a battery reply from any
            // device reaches the listener carrying that device's own mac.
            String deviceMac = deviceNotify.getMac();

            // This local variable hides the type field for the rest of the method.
            String type = deviceNotify.getDeviceType();
            String action = deviceNotify.getAction();
            String message = deviceNotify.getMessage();

            LogUtils.e(TAG, action + ":" + message);

        if (deviceMac == null || type == null)
            return;

        if (action.equals("battery_bp")) {

                // Defaults apply when the message lacks a field or is not valid JSON:
                // {"battery":80} gives battery 80 and isPercent 1.
                int battery = 0;
                int isPercent = 1;
                try {
                        JSONObject jsonobj = new JSONObject(message);
                        if (jsonobj.has("battery"))
                                battery = jsonobj.getInt("battery");
                        if (jsonobj.has("batteryStatus"))
                                isPercent = jsonobj.getInt("batteryStatus");
                } catch (JSONException e) {
                        e.printStackTrace();
                }

                LogUtils.i("battery:" + battery);
                if (deviceDetailsBPListener != null) {
                        deviceDetailsBPListener.onBattery(deviceMac, battery, isPercent);
                }
                // Follows every battery reply with an offline query, so the offline state is
                // refreshed each time the battery is read.
                getOfflineStatus();
        } else if (action.equals("is_enable_offline")) {

                if (deviceDetailsBPListener != null) {
                        // Matches substrings rather than parsed JSON; a message containing both
                        // words fires both callbacks, false first.
                        if (message.contains("false")) {
                                deviceDetailsBPListener.onOfflineStatus(false);
                        }

                        if (message.contains("true")) {
                                deviceDetailsBPListener.onOfflineStatus(true);
                        }
                }

        } else if (action.equals("communicate_timeout")) {
                // A timeout re-sends the battery request, which restarts the battery-then-offline
                // chain.
                getBattery();
        }
        }

        @Override
        public void onDeviceConnectStateChanged(DeviceConnectModel deviceConnectModel) {
            if (deviceConnectModel == null) {
                return;
            }

            String deviceModel = deviceConnectModel.deviceType;
            String mac = deviceConnectModel.mac;

            if (mac != null && deviceModel != null) {
                // this.mac is the field, since the local mac above hides it.
                if (this.mac.equals(mac) && type.equals(deviceModel)) {

                    // initDevice runs again only when a listener is set; without one, a reconnect
                    // leaves the control fields unchanged.
                    if (deviceDetailsBPListener != null) {
                        initDevice();
                        deviceDetailsBPListener.onDeviceConnectChange();
                    }
                }
            }

        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
}
