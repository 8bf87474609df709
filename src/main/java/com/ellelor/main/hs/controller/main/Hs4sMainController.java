/*
 * Handles notifications from HS4S scales as a measurement session. Offline history is saved from
 * one of two payload shapes, and measuring is then started for the current user. Live readings of
 * at least 5.0 open a measuring screen on every second qualifying reading, and a final result is
 * saved and shown. activeMac and isFirstLiveData carry over between calls to handleDeviceNotify. A
 * shown result clears activeMac, any parsed result clears isFirstLiveData, and onResume clears
 * activeMac.
 */
package com.ellelor.main.hs.controller.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.db.model.hs.Hs4sOfflineDataListPojo;
import com.ellelor.db.model.hs.HsLivePojo;
import com.ellelor.db.model.hs.HsLiveResultPojo;
import com.ellelor.db.model.hs.HsOfflineDataListPojo;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultDao;
import com.ellelor.main.controller.UserController;
import com.ellelor.main.hs.controller.common.HsCommonController;
import com.ellelor.main.hs.controller.common.HsDataController;
import com.ellelor.main.hs.controller.device.Hs4sDeviceController;
import com.ellelor.test.hs.HsMeasureActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class Hs4sMainController extends DeviceMainController {
    /**
     * Log tag used when the raw history payload is logged.
     */
    private String TAG = Hs4sMainController.class.getSimpleName();
    private HsCommonController commonController;
    private HsDataController hsDataController;
    private Hs4sDeviceController deviceController;
    private UserController userController;
    private HsLiveResultDao resultDao;

    /**
     * The mac of the device whose measuring screen was opened. While it is empty, live data from
     * any mac is accepted.
     */
    private String activeMac = "";
    private boolean isFirstLiveData = false;

    public Hs4sMainController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        commonController = new HsCommonController(getContext());
        hsDataController = new HsDataController(getContext());
        userController = new UserController(getContext());
        deviceController = new Hs4sDeviceController(getContext());
        resultDao = new HsLiveResultDao();
    }

    @Override
    public void handleDeviceNotify(DeviceNotify deviceNotify) {
        if (null == deviceNotify) return;

        if (!"HS4S".equalsIgnoreCase(deviceNotify.getDeviceType())) return;

        String deviceType = deviceNotify.getDeviceType();
        String action = deviceNotify.getAction();
        String mac = deviceNotify.getMac();

        int type = -1;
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
                Hs4sOfflineDataListPojo hs4sPojo =new Gson().fromJson(deviceNotify.getMessage(), Hs4sOfflineDataListPojo.class);
                Log.i(TAG, "tesths4s: " + deviceNotify.getMessage());
                if (hsOfflineDataListPojo.getHistoryData() == null || hsOfflineDataListPojo.getHistoryData().size() == 0 ){
                    hsDataController.saveHs4sAnonymousDataFromDevice(hs4sPojo.getHistory_data(),mac, deviceType);
                }else{
                    hsDataController.saveHsAnonymousDataFromDevice(hsOfflineDataListPojo.getHistoryData(), mac, deviceType);
                }
                //更新离线提示数据
                commonController.setOfflineTipFlag(true);
                // Measuring starts after either history outcome, with the current user's ID and
                // weight unit.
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
                // Readings below 5.0 return early without touching the first-reading flag. For
                // example, 4.9 stops here, while 5.2 continues.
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

                // When working and active, the saved row is shown with the latest earlier result
                // for the current user, and activeMac is cleared.
                if (isWorking() && isActive() && tbHsOnlineResult != null) {
                    //该页面可见时，弹窗测量结果
                    TBHsOnlineResult compareResult = resultDao.selectLatestResult(userController.getCurrentUserName(), tbHsOnlineResult.getMeasureTime(), tbHsOnlineResult.getPhoneDataID());
                    hsDataController.startResultActivity(tbHsOnlineResult, compareResult, "measure");
                    activeMac = "";
                }
                // When not working, the screen opens only if the result comes from the device
                // bound to activeMac.
                if (!isWorking() && isActive()) {
                    if (tbHsOnlineResult != null && activeMac.equals(deviceNotify.getMac())) {
                        TBHsOnlineResult compareResult = resultDao.selectLatestResult(userController.getCurrentUserName(), tbHsOnlineResult.getMeasureTime(), tbHsOnlineResult.getPhoneDataID());
                        hsDataController.startResultActivity(tbHsOnlineResult, compareResult, "measure");
                        activeMac = "";
                    }
                }
                // Any result that gets this far clears the flag, whether or not it was shown. A
                // half-counted reading therefore does not carry into the next session, and the
                // next session's first qualifying reading is dropped again.
                isFirstLiveData = false;
                break;
            case 4:
                int error = -1;
                try {
                    JSONObject jsonObject = new JSONObject(deviceNotify.getMessage());
                    error = jsonObject.getInt("error");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // -1 is the value kept for unknown actions, so they end here with no effect.
            case -1:
                break;
        }
    }

    @Override
    public void initDevice(String mac) {
        // initDevice only requests offline data. The history or no-history notification that
        // follows starts measuring.
        deviceController.getOfflineData(mac);
    }

    @Override
    public void closeConnect(String mac) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming drops the binding to the previous device, so any mac can open the measuring
        // screen again.
        activeMac = "";
    }
}
