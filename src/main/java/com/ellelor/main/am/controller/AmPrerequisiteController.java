/*
 * Listens for device events from its event-bus base class. When an AM device belonging to the
 * current user connects, it syncs the device clock and sends the user profile. Connect-state
 * events with the connect_device_status message call getAmUserId, which looks up the AM3, AM3S,
 * AM4 and AM5 controls for that MAC and configures whichever ones exist. Notify events are routed
 * by their action string through setBasicInfoToAmDevices.
 */
package com.ellelor.main.am.controller;

import android.content.Context;
import android.util.Log;

import com.ellelor.baseclass.controller.BaseEventBusController;
import com.ellelor.communication.control.Am3Control;
import com.ellelor.communication.control.Am3sControl;
import com.ellelor.communication.control.Am4Control;
import com.ellelor.communication.control.Am5Control;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.device.add.am.bean.AmBindUserInfo;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.am.controller.AmDataController;

public class AmPrerequisiteController extends BaseEventBusController {
    private static final String TAG = AmPrerequisiteController.class.getSimpleName();

    private Context mContext;

    public AmPrerequisiteController(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    public void onDeviceNotify(DeviceNotify devices) {
        String mac = devices.getMac();
        String deviceType = devices.getDeviceType();
        String action = devices.getAction();
        String message = devices.getMessage();
        setBasicInfoToAmDevices(mac, deviceType, action, message);

    }

    @Override
    public void onDeviceConnectStateChanged(DeviceConnectModel deviceConnect) {
        // Connect-state events with any other message are ignored.
        if (deviceConnect.getMsg().equals("connect_device_status")) {
            String mac = deviceConnect.getMac();
            getAmUserId(mac);
        }
    }



    private void setBasicInfoToAmDevices(String mac, String deviceType, String action, String message) {


        // A null action returns early, because a switch on a null String throws
        // NullPointerException.
        if (action == null) {
            return;
        }
        switch (action) {
            case "set_sync_time_success_am":

                break;
            case "set_userinfo_success_am":

                break;

            default:
                break;
        }
    }

    private void getAmUserId(String mac) {
        Log.e(TAG, "getAmUserId -> " + mac);
        // The manager is asked for all four control types, and only the ones it returns as
        // non-null are configured below.
        Am3Control am3Control = iHealthDevicesManager.getInstance().getAm3Control(mac);
        Am3sControl am3sControl = iHealthDevicesManager.getInstance().getAm3sControl(mac);
        Am4Control am4Control = iHealthDevicesManager.getInstance().getAm4Control(mac);
        Am5Control am5Control = iHealthDevicesManager.getInstance().getAm5Control(mac);
        // Setup runs only when the MAC matches the one stored for the current user and no binding
        // is in progress.
        if (AppsDeviceParameters.currentUserBean.getCurrentUserInfo(AppsDeviceParameters.CurrentUser_Name).getCloudUserMac().equals(mac)) {
            if (!AppsDeviceParameters.isAmBindingState) {
                AmBindUserInfo deviceUser = new AmDataController().getCurrentUserInfo();
                // The swim goal is read for the current time in seconds, with 1 as the second
                // argument. It is sent only to AM4, whose setUserInfo takes an extra goal
                // argument.
                int am4goal = AmDataController.getAmSwimGoalValueForListAndResult(System.currentTimeMillis() / 1000, 1);
                if (am3Control != null) {
                    am3Control.syncRealTime();
                    // The unit flag is inverted: a stored unit of 0 is sent as 1, and any other
                    // value is sent as 0. The clock is synced before the profile is written, and
                    // AM3S and AM4 follow the same order.
                    am3Control.setUserInfo(deviceUser.getAge(), deviceUser.getHeight(), deviceUser.getWeight(), deviceUser.getGender(), deviceUser.getUnit() == 0 ? 1 : 0, deviceUser.getTarget(), deviceUser.getActivityLevel());
                }
                if (am3sControl != null) {
                    am3sControl.syncRealTime();
                    am3sControl.setUserInfo(deviceUser.getAge(), deviceUser.getHeight(), deviceUser.getWeight(), deviceUser.getGender(), deviceUser.getUnit() == 0 ? 1 : 0, deviceUser.getTarget(), deviceUser.getActivityLevel());
                }
                if (am4Control != null) {
                    am4Control.syncRealTime();
                    am4Control.setUserInfo(deviceUser.getAge(), deviceUser.getHeight(), deviceUser.getWeight(), deviceUser.getGender(), deviceUser.getUnit() == 0 ? 1 : 0, deviceUser.getTarget(), deviceUser.getActivityLevel(), am4goal);
                }
                if (am5Control != null) {

                    // AM5 only has its time set and receives no user profile here.
                    am5Control.setTime();

                }
            }
        }
    }
}
