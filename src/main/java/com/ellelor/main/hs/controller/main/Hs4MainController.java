/*
 * Handles notifications from HS4 scales and drives a measurement session. After the
 * offline-history step, with or without data, it tells the device to start measuring with the
 * current user's ID and weight unit. Qualifying live readings open a measuring screen, and the
 * final result is saved and shown. activeMac and isFirstLiveData carry over between calls to
 * handleDeviceNotify, so the order of notifications matters: live data sets activeMac, and a shown
 * result or onResume clears it. Error codes above 8 disconnect the device.
 */
package com.ellelor.main.hs.controller.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.db.model.hs.HsLivePojo;
import com.ellelor.db.model.hs.HsLiveResultPojo;
import com.ellelor.db.model.hs.HsOfflineDataListPojo;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultDao;
import com.ellelor.main.controller.UserController;
import com.ellelor.main.hs.controller.common.HsCommonController;
import com.ellelor.main.hs.controller.common.HsDataController;
import com.ellelor.main.hs.controller.device.Hs4DeviceController;
import com.ellelor.test.hs.HsMeasureActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class Hs4MainController extends DeviceMainController {

    private HsCommonController commonController;
    private HsDataController hsDataController;
    private UserController userController;
    private Hs4DeviceController deviceController;
    private HsLiveResultDao resultDao;

    /**
     * The mac of the device whose measuring screen was opened. While it is empty, no screen is
     * bound to a device, so live data from any mac is accepted.
     */
    private String activeMac = "";

    /**
     * Set by the first qualifying live reading and cleared when the measuring screen opens. As a
     * result, the screen opens on every second qualifying reading.
     */
    private boolean isFirstLiveData = false;

    public Hs4MainController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        commonController = new HsCommonController(getContext());
        hsDataController = new HsDataController(getContext());
        userController = new UserController(getContext());
        deviceController = new Hs4DeviceController(getContext());
        resultDao = new HsLiveResultDao();
    }


    @Override
    public void handleDeviceNotify(DeviceNotify deviceNotify) {
        if (null == deviceNotify) return;

        if (!"HS4".equalsIgnoreCase(deviceNotify.getDeviceType())) return;

        String action = deviceNotify.getAction();
        String mac = deviceNotify.getMac();
        String deviceType = deviceNotify.getDeviceType();

        int type = -1;
        // An unknown action leaves type at -1 and passes through both switches with no effect.
        switch (action) {
            case "historical_data_hs":
                type = 0;
                break;
            case "action_no_historical_data":
                type = 1;
                break;
            case "live_data_hs":
                type = 2;
                break;
            case "online_result_hs":
                type = 3;
                break;
            case "error_hs":
                type = 4;
                break;
        }


        switch (type) {
            case 0:
                //历史数据
                HsOfflineDataListPojo hsOfflineDataListPojo = new Gson().fromJson(deviceNotify.getMessage(), HsOfflineDataListPojo.class);
                hsDataController.saveHsAnonymousDataFromDevice(hsOfflineDataListPojo.getHistoryData(), mac, deviceType);
                //更新离线提示数据
                commonController.setOfflineTipFlag(true);
                // Measuring is started both here and in the no-history branch. Either answer to
                // the offline-data request from initDevice therefore leads into a measurement for
                // the current user ID and weight unit.
                deviceController.startMeasure(mac, userController.getCurrentUserId(), userController.getCurrentUserWeightUnit());
                break;
            case 1:
                //无历史数据
                deviceController.startMeasure(mac, userController.getCurrentUserId(), userController.getCurrentUserWeightUnit());
                break;
            case 2:
                //实时数据
                if (!TextUtils.isEmpty(activeMac)) {
                    //已显示过页面
                    if (!activeMac.equalsIgnoreCase(deviceNotify.getMac())) {
                        return;
                    }
                }
                if (!isActive()) return;
                HsLivePojo hsLivePojo = new Gson().fromJson(deviceNotify.getMessage(), HsLivePojo.class);
                if (hsLivePojo == null)
                    return;
                float mValue = hsLivePojo.getValue();
                // Readings below 5.0 return without touching the first-reading flag. For example,
                // 4.9 stops here, while 5.0 continues.
                if (mValue < 5.0f) return;
                //丢掉第一次上报的实时数据
                if (!isFirstLiveData) {
                    isFirstLiveData = true;
                    return;
                }
                //设置标记，防止结果回来了没消
                activeMac = deviceNotify.getMac();
                Intent intent = new Intent(getContext(), HsMeasureActivity.class);
                intent.putExtra("device_mac", deviceNotify.getMac());
                getContext().startActivity(intent);
                //完成
                isFirstLiveData = false;
                break;
            case 3:
                //实时结果
                if (TextUtils.isEmpty(deviceNotify.getMessage())) {
                    return;
                }
                HsLiveResultPojo hsOnlineResultPojo = new Gson().fromJson(deviceNotify.getMessage(), HsLiveResultPojo.class);
                if (null == hsOnlineResultPojo) return;
                TBHsOnlineResult tbHsOnlineResult = hsDataController.saveHsLiveResultData(deviceNotify, hsOnlineResultPojo);

                // In both display branches, activeMac is cleared after the result screen opens, so
                // the next live session can bind to any device. If neither branch runs, activeMac
                // keeps its value.
                if (isWorking() && isActive() && tbHsOnlineResult != null) {
                    //该页面可见时，弹窗测量结果
                    TBHsOnlineResult compareResult = resultDao.selectLatestResult(userController.getCurrentUserName(), tbHsOnlineResult.getMeasureTime(), tbHsOnlineResult.getPhoneDataID());
                    hsDataController.startResultActivity(tbHsOnlineResult, compareResult, "measure");
                    activeMac = "";
                }
                if (!isWorking() && isActive()) {
                    // When not working, a result is shown only for the device whose measuring
                    // screen this controller opened.
                    if (tbHsOnlineResult != null && activeMac.equals(deviceNotify.getMac())) {
                        TBHsOnlineResult compareResult = resultDao.selectLatestResult(userController.getCurrentUserName(), tbHsOnlineResult.getMeasureTime(), tbHsOnlineResult.getPhoneDataID());
                        hsDataController.startResultActivity(tbHsOnlineResult, compareResult, "measure");
                        activeMac = "";
                    }
                }
                break;
            case 4:
                // error stays -1 if the message has no integer error field. Only a parsed value
                // above 8, such as 9, disconnects the device.
                int error = -1;
                try {
                    JSONObject jsonObject = new JSONObject(deviceNotify.getMessage());
                    error = jsonObject.getInt("error");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (error > 8) {
                    deviceController.disconnect(mac);
                }
                break;
        }
    }

    @Override
    public void initDevice(String mac) {
        // initDevice only requests offline data. The history or no-history notification that
        // follows is what starts measuring.
        deviceController.getOfflineData(mac);
    }

    @Override
    public void closeConnect(String mac) {
        deviceController.disconnect(mac);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming drops the binding to the previous device, so live data from any mac can open
        // the measuring screen again.
        activeMac = "";
    }
}
