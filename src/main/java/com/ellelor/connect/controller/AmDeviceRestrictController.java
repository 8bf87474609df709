/*
 * Decides from AM device notifications whether the current user's AM device page must be shown as
 * restricted, and reports that to a listener. getAmUserId asks each existing AM3S, AM4 or AM3
 * control for the user id stored on the device. The answer arrives later as a "userid_am"
 * notification in onDeviceNotify, which parses it and passes the result to
 * restrictPostStatusCallback. A stored id of 0, or an id different from the current user's, gives
 * true and starts a background unbind. An AM5 control reports false straight away, and
 * restrictPostStatusCallback must be set before either path runs.
 */
package com.ellelor.connect.controller;

import android.content.Context;
import android.util.Log;

import com.ellelor.baseclass.controller.BaseEventBusController;
import com.ellelor.cloud.tools.CommCloudAMV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.communication.control.Am3Control;
import com.ellelor.communication.control.Am3sControl;
import com.ellelor.communication.control.Am4Control;
import com.ellelor.communication.control.Am5Control;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.callback.RestrictPostStatusCallback;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.ThreadManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:限制 AM 设备页面 更新状态
 */

public class AmDeviceRestrictController extends BaseEventBusController {

    private final static String TAG = "AmDeviceRestrictControl";

    /**
     * Receives the restriction result; both onDeviceNotify and getAmUserId call it directly, so it
     * must be assigned first.
     */
    public RestrictPostStatusCallback restrictPostStatusCallback;

    public void setRestrictPostStatusCallback(RestrictPostStatusCallback restrictPostStatusCallback) {
        this.restrictPostStatusCallback = restrictPostStatusCallback;
    }

    public AmDeviceRestrictController(Context context) {
        super(context);
    }

    @Override
    public void onDeviceConnectStateChanged(DeviceConnectModel model) {
    }

    /**
     * Matches device types by substring, so any type containing "AM" passes; only the "userid_am"
     * action is handled, and every other action is dropped without calling back.
     */
    @Override
    public void onDeviceNotify(DeviceNotify notify) {
        //设备获取userId 返回的值 和当前用户userId不同
        //设备已经被解绑
        if (!notify.getDeviceType().contains("AM")) {
            return;
        }
        switch (notify.getAction()) {
            case "userid_am":
                boolean status = checkIfAmRollBackOrDifferentUserId(notify.getMac(), notify.getDeviceType(), notify.getAction(), notify.getMessage());
                LogUtils.i("限制页面 更新页面状态 :" + status + "-notify：" + notify.toString());
                restrictPostStatusCallback.restrictCallback(status);
                break;
        }
    }

    /**
     * Returns true only when three things hold: the MAC equals the current user's cloud AM MAC,
     * isAmBindingState is false, and the message's "userid" is 0 or differs from the current
     * user's id. In the true case it also schedules the unbind. Example: {"userid":0} for the
     * bound MAC gives true, while a userid equal to the current user's gives false. Malformed JSON
     * or a missing "userid" key is caught and leaves the result false.
     */
    private boolean checkIfAmRollBackOrDifferentUserId(String mac, String deviceType, String action, String meassage) {
        boolean status = false;
        Log.e(TAG, "onDeviceConnected checkIfAmRollBackOrDifferentUserId");
        // Comparing against the current user's cloud-side MAC means notifications from any other
        // AM device never restrict the page.
        boolean isCurrentUserMac = AppsDeviceParameters.currentUserBean.getCurrentUserInfo(AppsDeviceParameters.CurrentUser_Name).getCloudUserMac().equals(mac);
        if (isCurrentUserMac) {
            if (!AppsDeviceParameters.isAmBindingState && action != null) {
                switch (action) {
                    case "userid_am":
                        try {
                            //限制状态
                            // 1，用户不同
                            // 2，解绑
                            //如果meassage,返回0,则是未绑定
                            //如果 message，返回别的UserId 则是绑定其他设备
                            //绑定流程中，回退键退出，不走此流程
                            JSONObject obj = new JSONObject(meassage);
                            int amUserId = obj.getInt("userid");
                            if (amUserId == 0) {
                                // The unbind runs on another thread, so true is returned and
                                // reported before the cloud and local data have changed.
                                removeAndUpCloudUserAmMac(mac, deviceType);
                                status = true;
                                LogUtils.i("amid为0 更新页面状态 :" + status);
                            } else if (amUserId != AppsDeviceParameters.currentUserBean.getCurrentUserInfo(AppsDeviceParameters.CurrentUser_Name).getUserId()) {
                                removeAndUpCloudUserAmMac(mac, deviceType);
                                status = true;
                                LogUtils.i("amid和当前用户id不同 更新页面状态 :" + status);
                            }else {
                                status=false;
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        break;
                }
            }
        }
        return status;
    }

    /**
     * Each control found for this MAC is queried, possibly more than one; the replies come back
     * asynchronously through onDeviceNotify. If no AM control exists for the MAC, the callback is
     * never invoked.
     */
    public void getAmUserId(String mac) {
        LogUtils.i("getAmUserId 更新页面状态 :");
        Am3sControl am3sControl = iHealthDevicesManager.getInstance().getAm3sControl(mac);
        Am4Control am4Control = iHealthDevicesManager.getInstance().getAm4Control(mac);
        Am3Control am3Control = iHealthDevicesManager.getInstance().getAm3Control(mac);
        Am5Control am5Control = iHealthDevicesManager.getInstance().getAm5Control(mac);
        if (am3sControl != null) {
            am3sControl.getUserId();
        }
        if (am4Control != null) {
            am4Control.getUserId();
        }
        if (am3Control != null) {
            am3Control.getUserId();
        }
        if (am5Control != null) {
            //5正常连接，不执行限制
            restrictPostStatusCallback.restrictCallback(false);
        }
    }


    /**
     * Runs on a short pool thread in this order: disconnect the device, ask the cloud to unbind
     * this MAC using the user's access token, then clear the AM MAC locally and reload the user
     * data. A cloud failure is only printed, so the local removal still happens.
     */
    private void removeAndUpCloudUserAmMac(final String mac, final String deviceType) {
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                iHealthDevicesManager.getInstance().disconnectDevice(mac, deviceType);
                try {
                    CommCloudAMV5 am = new CommCloudAMV5(getContext());
                    am.amunbinding(AppsDeviceParameters.CurrentUser_Name, new String[]{mac}, SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UserDataUtils.getDefault().removeUserInfoAmMac(AppsDeviceParameters.CurrentUser_Name);
                UserDataUtils.getDefault().initUserData(AppsDeviceParameters.CurrentUser_Name);
            }
        });
    }

}
