/*
 * Passes measurement events from the scale whose MAC equals getDeviceMac() on to the listeners set
 * by the screen. JSON messages are parsed with Gson into live-weight and result objects for two
 * message families: the generic HS actions and the HS2S real-time and body-fat actions. Error
 * notifications and connect-state status 2 are both reported as a disconnection. Weight strings
 * are formatted in the current user's unit, which is read fresh on each call.
 */
package com.ellelor.test.hs.controller;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ellelor.baseclass.controller.BaseEventBusController;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.db.model.hs.Hs2sLivePojo;
import com.ellelor.db.model.hs.Hs2sLiveResultPojo;
import com.ellelor.db.model.hs.HsLivePojo;
import com.ellelor.db.model.hs.HsLiveResultPojo;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.controller.UserController;
import com.ellelor.main.hs.controller.common.HsDataController;
import com.ellelor.test.hs.callback.OnHsConnectChangedListener;
import com.ellelor.test.hs.callback.OnHsDataReceivedListener;
import com.ellelor.test.hs.callback.OnUpgradeListener;
import com.ellelor.test.hs.em.HsUnit;
import com.ellelor.test.hs.utils.HsTools;

public class HsMeasureController extends BaseEventBusController {
    public String TAG = getClass().getSimpleName();

    private HsDataController hsDataController;
    private HsLiveResultDao resultDao;
    private UserController userController;

    private OnHsConnectChangedListener hsDeviceListener;
    private OnHsDataReceivedListener onHsDataReceivedListener;
    private OnUpgradeListener onUpgradeListener;


    public HsMeasureController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        hsDataController = new HsDataController(getContext());
        userController = new UserController(getContext());
        resultDao = new HsLiveResultDao();
    }


    @Override
    public void onDeviceNotify(DeviceNotify deviceNotify) {
        LogUtils.e(TAG, "onDeviceNotify --> Action:" + deviceNotify.getAction() + ", DeviceType:" +
                deviceNotify.getDeviceType() +
                ", Message:" + deviceNotify.getMessage());

        String action = deviceNotify.getAction();
        if (deviceNotify == null || TextUtils.isEmpty(deviceNotify.getMac())) {
            return;
        }

        // Actions not listed here are ignored.
        switch (action) {
            case "live_data_hs":
                // The listener, a matching MAC and a non-empty message are all required. A new
                // Gson instance parses each event.
                if (getOnHsDataReceivedListener() != null && deviceNotify.getMac().equals(getDeviceMac())
                        && !TextUtils.isEmpty(deviceNotify.getMessage())) {
                    HsLivePojo hsLivePojo = new Gson().fromJson(deviceNotify.getMessage(), HsLivePojo.class);
                    getOnHsDataReceivedListener().onLiveDataReceived(hsLivePojo);

                }
                break;

            case "online_result_hs":

                // The result is parsed even when no listener is set. It is only delivered if
                // parsing gives an object with a non-empty data ID.
                if (deviceNotify.getMac().equals(getDeviceMac()) && !TextUtils.isEmpty(deviceNotify.getMessage())) {
                    HsLiveResultPojo hsLiveResultPojo = new Gson().fromJson(deviceNotify.getMessage(),
                            HsLiveResultPojo.class);
                    if (hsLiveResultPojo != null && !TextUtils.isEmpty(hsLiveResultPojo.getDataID())) {
                        if (getOnHsDataReceivedListener() != null) {
                            getOnHsDataReceivedListener().onResultDataReceived(hsLiveResultPojo);
                        }


                    }
                }
                break;

            case "action_online_real_time_weight":
                if (getOnHsDataReceivedListener() != null && deviceNotify.getMac().equals(getDeviceMac())
                        && !TextUtils.isEmpty(deviceNotify.getMessage())) {
                    Hs2sLivePojo hsLivePojo = new Gson().fromJson(deviceNotify.getMessage(), Hs2sLivePojo.class);
                    getOnHsDataReceivedListener().onLiveDataReceivedForHs2s(hsLivePojo);
                }
                break;
            case "action_body_fat_result":
                // Unlike online_result_hs, there is no data-ID or null check, so whatever Gson
                // returns for the message is passed to the listener.
                if (deviceNotify.getMac().equals(getDeviceMac()) && !TextUtils.isEmpty(deviceNotify.getMessage())) {
                    Hs2sLiveResultPojo hsLiveResultPojo = new Gson().fromJson(deviceNotify.getMessage(),
                            Hs2sLiveResultPojo.class);
                    if (getOnHsDataReceivedListener() != null) {
                        getOnHsDataReceivedListener().onResultDataReceivedForHs2s(hsLiveResultPojo);
                    }
                }
                break;

            case "error_hs":
                // No MAC filter applies here, so an error_hs notification from any device reports
                // a disconnection to this screen.
                if (getHsDeviceListener() != null) {
                    getHsDeviceListener().onDeviceDisconnected();
                }
                break;


        }

    }

    @Override
    public void onDeviceConnectStateChanged(DeviceConnectModel deviceConnectModel) {
        if (deviceConnectModel != null && deviceConnectModel.getMac() != null) {
            int status = deviceConnectModel.getStatus();
            // Only status 2, which the inline note calls disconnected, is handled. It is reported
            // only for the device this controller tracks, and all other statuses do nothing.
            switch (status) {
                case 2: // disconnected
                    if (getHsDeviceListener() != null && deviceConnectModel.getMac().equals(getDeviceMac())) {
                        getHsDeviceListener().onDeviceDisconnected();
                    }
                    break;

            }

        }
    }


    public String getWeightString(String weightStr) {
        // Float.parseFloat throws on null or non-numeric input, so callers must pass a numeric
        // string. For example, "-1" becomes "- -", while "70.5" is converted from its original
        // string, not from the parsed float.
        float weightFloat = Float.parseFloat(weightStr);
        if (weightFloat < 0.0f) {
            return "- -";
        }
        return HsTools.convertKgWeightForEqualScale(weightStr, getWeightUnit());
    }


    public OnHsConnectChangedListener getHsDeviceListener() {
        return hsDeviceListener;
    }

    public void setHsDeviceListener(OnHsConnectChangedListener hsDeviceListener) {
        this.hsDeviceListener = hsDeviceListener;
    }

    public OnHsDataReceivedListener getOnHsDataReceivedListener() {
        return onHsDataReceivedListener;
    }

    public void setOnHsDataReceivedListener(OnHsDataReceivedListener onHsDataReceivedListener) {
        this.onHsDataReceivedListener = onHsDataReceivedListener;
    }

    public HsUnit getWeightUnit() {
        // Read on every call rather than cached, so a unit change by the user shows up on the next
        // formatted weight.
        return userController.getCurrentUserWeightUnit();
    }
}
