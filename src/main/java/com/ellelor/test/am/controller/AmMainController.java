/*
 * Listens to device events through its event-bus base class and reacts only to AM devices, using
 * AmCommonController as the type filter. On a connect status it asks the AM3, AM3S or AM4 control
 * for the device's user id. A "userid_am" notification carrying user id 0 leads to a disconnect
 * unless AppsDeviceParameters.isAmBindingState is true. amCommonController is set in init, which
 * must have run before the first event is handled.
 */
package com.ellelor.test.am.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ellelor.baseclass.controller.BaseEventBusController;
import com.ellelor.communication.control.Am3Control;
import com.ellelor.communication.control.Am3sControl;
import com.ellelor.communication.control.Am4Control;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.main.AppsDeviceParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class AmMainController extends BaseEventBusController {

    public static final String TAG = AmMainController.class.getSimpleName();

    private AmCommonController amCommonController;

    public AmMainController(Context context) {
        super(context);
    }

    /**
     * Creates the type filter that both event handlers rely on.
     */
    @Override
    protected void init() {
        super.init();
        amCommonController = new AmCommonController(getContext());
    }

    @Override
    public void onDeviceNotify(DeviceNotify deviceModel) {
        String mac = deviceModel.getMac();
        String action = deviceModel.getAction();
        String type = deviceModel.getDeviceType();
        // Notifications with an empty mac or action are ignored before the type filter runs.
        if (deviceModel != null && !TextUtils.isEmpty(mac) && !TextUtils.isEmpty(action)) {
            if (!amCommonController.isAmDevice(type)) return;

            String action1 = deviceModel.getAction();
            // Only "userid_am" is acted on. Its message must be JSON holding an int "userid";
            // invalid JSON or a missing key only prints the stack trace, and no disconnect
            // happens.
            switch (action1) {
                case "userid_am":
                    try {
                        JSONObject object = new JSONObject(deviceModel.getMessage());
                        int userId = object.getInt("userid");
                        // an unbound device (user id 0) is dropped unless binding is in progress
                        if (userId == 0) {
                            if (!AppsDeviceParameters.isAmBindingState) {
                                iHealthDevicesManager.getInstance().disconnectDevice(mac, type);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDeviceConnectStateChanged(DeviceConnectModel deviceModel) {
        if (deviceModel != null) {
            if (!amCommonController.isAmDevice(deviceModel.getDeviceType())) return;
            // Status 1 starts the user-id request. Statuses 2 and 3 both go to
            // onDeviceDisconnected, and any other status is ignored.
            switch (deviceModel.getStatus()) {
                case 1: // connected
                    onDeviceConnected(deviceModel);
                    break;
                case 2:
                    onDeviceDisconnected(deviceModel);
                    break;
                case 3:
                    onDeviceDisconnected(deviceModel);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * For AM3, AM3S and AM4 the control is looked up by mac and asked for its user id, the value
     * checked under "userid_am"; if the manager returns no control, no request is sent. For AM5
     * the control is only looked up.
     */
    private void onDeviceConnected(DeviceConnectModel deviceModel) {
        Log.e(TAG, "onDeviceConnected -> " + deviceModel.getDeviceType());
        if (deviceModel.getDeviceType().equals("AM3")) {
            Am3Control control = iHealthDevicesManager.getInstance().getAm3Control(deviceModel.getMac());
            if (control != null) {
                control.getUserId();
            }
        } else if (deviceModel.getDeviceType().equals("AM3S")) {
            Am3sControl control = iHealthDevicesManager.getInstance().getAm3sControl(deviceModel.getMac());
            if (control != null) {
                control.getUserId();
            }
        } else if (deviceModel.getDeviceType().equals("AM4")) {
            Am4Control control = iHealthDevicesManager.getInstance().getAm4Control(deviceModel.getMac());
            if (control != null) {
                control.getUserId();
            }
        } else if (deviceModel.getDeviceType().equals("AM5")) {
            iHealthDevicesManager.getInstance().getAm5Control(deviceModel.getMac());
        }
    }

    /**
     * Has an empty body, so statuses 2 and 3 have no effect in this controller.
     */
    public void onDeviceDisconnected(DeviceConnectModel deviceModel) {

    }
}
