/*
 * Drives the HS2 scale flow from device notifications. Each recognized action string is mapped to
 * a case number: offline history is saved and measurement started, no history starts measurement
 * directly, live readings open the measure screen and online results are saved and shown.
 * activeMac and isFirstLiveData carry state across notifications. activeMac ties the live screen
 * to the device whose result is later shown, and it is cleared after a result is shown and in
 * onResume. initDevice begins the sequence by asking for offline data, and closeConnect
 * disconnects through the same Hs2DeviceController.
 */
package com.ellelor.main.hs.controller.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.db.model.hs.Hs2OfflineDataPojo;
import com.ellelor.db.model.hs.HsLivePojo;
import com.ellelor.db.model.hs.HsLiveResultPojo;
import com.ellelor.db.model.hs.HsOfflineResultPojo;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultDao;
import com.ellelor.main.controller.UserController;
import com.ellelor.main.hs.controller.common.HsCommonController;
import com.ellelor.main.hs.controller.common.HsDataController;
import com.ellelor.main.hs.controller.device.Hs2DeviceController;
import com.ellelor.test.hs.HsMeasureActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hs2设备管理器
 */
public class Hs2MainController extends DeviceMainController {

    /**
     * 设备管理
     */
    private Hs2DeviceController deviceController;

    /**
     * Hs公用管理器
     */
    private HsCommonController commonController;

    /**
     * HS数据管理器
     */
    private HsDataController hsDataController;

    /**
     * 用户管理器
     */
    private UserController userController;

    /**
     * 激活的设备MAC
     */
    private String activeMac = "";

    /**
     * 是否已收到第一个直播数据
     */
    private boolean isFirstLiveData = false;

    /**
     * 测量结果
     */
    private HsLiveResultDao resultDao;

    public Hs2MainController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // Every collaborator is created here, so handleDeviceNotify, initDevice and closeConnect
        // all rely on init() having run first.
        commonController = new HsCommonController(getContext());
        hsDataController = new HsDataController(getContext());
        userController = new UserController(getContext());
        deviceController = new Hs2DeviceController(getContext());
        resultDao = new HsLiveResultDao();
    }

    @Override
    public void handleDeviceNotify(DeviceNotify deviceNotify) {
        if (deviceNotify == null) {
            return;
        }

        // The device type is compared case-insensitively, and notifications from any other device
        // type are ignored.
        if ("HS2".equalsIgnoreCase(deviceNotify.getDeviceType())) {
            final String deviceType = deviceNotify.getDeviceType();
            final String action = deviceNotify.getAction();
            final String mac = deviceNotify.getMac();
            // 处理具体消息
            int dealType = -1;
            // The action string is first turned into a case number. An unrecognized action leaves
            // -1, which the second switch passes over.
            switch (action) {
                case "historical_data_hs":
                    dealType = 0;
                    break;
                case "action_no_historical_data":
                    dealType = 1;
                    break;
                case "live_data_hs":
                    dealType = 2;
                    break;
                case "online_result_hs":
                    dealType = 3;
                    break;
                case "error_hs":
                    dealType = 4;
                    break;

                default:
                    break;
            }
            // 处理相应type 的功能
            switch (dealType) {
                case 0:
                    // 获取离线数据
                    Gson gson = new Gson();
                    // The message is parsed with Gson. Each history value is a string turned into
                    // a float, for example "62.5" becomes 62.5f. If the parse yields no history,
                    // an empty list is still saved, the offline tip flag is still set and
                    // measurement still starts.
                    Hs2OfflineDataPojo dataPojo = gson.fromJson(deviceNotify.getMessage(),
                            Hs2OfflineDataPojo.class);
                    List<HsOfflineResultPojo> offLineResultList = new ArrayList<>();
                    if (dataPojo != null && dataPojo.getHistory_data() != null) {
                        for (Hs2OfflineDataPojo.HistoryDataBean historyData : dataPojo.getHistory_data()) {
                            final HsOfflineResultPojo offlineResultPojo = new HsOfflineResultPojo();
                            offlineResultPojo.setDataID(historyData.getDataID());
                            offlineResultPojo.setDate(historyData.getMeasurement_date_hs());
                            offlineResultPojo.setValue(Float.valueOf(historyData.getValue()));
                            offLineResultList.add(offlineResultPojo);
                        }
                    }
                    // 将离线数据保存到库
                    hsDataController.saveHsAnonymousDataFromDevice(offLineResultList, mac, deviceType);

                    // 设置离线数据提醒为未查看
                    commonController.setOfflineTipFlag(true);

                    // 获取离线数据后启用测量模式
                    deviceController.startMeasure(mac, userController.getCurrentUserId(), userController.getCurrentUserWeightUnit());
                    break;
                case 1:
                    // 启动测量
                    deviceController.startMeasure(mac, userController.getCurrentUserId(), userController.getCurrentUserWeightUnit());

                    break;
                case 2:
                    // 直播数据
                    if (!TextUtils.isEmpty(activeMac) && !activeMac.equalsIgnoreCase(deviceNotify.getMac())) {
                        return;
                    }
                    if (!isActive()) {
                        return;
                    }
                    gson = new Gson();
                    HsLivePojo livePojo = gson.fromJson(deviceNotify.getMessage(), HsLivePojo.class);
                    if (livePojo == null) {
                        return;
                    }

                    // Readings below 5 are dropped without touching isFirstLiveData, so they never
                    // count as the skipped first reading.
                    if (livePojo.getValue() < 5) {
                        return;
                    }

                    // 跳过第一个分值
                    if (!isFirstLiveData) {
                        isFirstLiveData = true;
                        return;
                    }

                    // activeMac is set before the screen opens, so from here on live data from
                    // other devices is filtered out. The online-result case uses it to decide
                    // whether a stored result is shown.
                    activeMac = deviceNotify.getMac();

                    Intent liveIntent = new Intent(getContext(), HsMeasureActivity.class);
                    liveIntent.putExtra("device_mac", deviceNotify.getMac());
                    getContext().startActivity(liveIntent);

                    isFirstLiveData = false;
                    break;
                case 3:
                    // 在线结果
                    if (TextUtils.isEmpty(deviceNotify.getMessage())) {
                        return;
                    }
                    gson = new Gson();
                    HsLiveResultPojo livePojo2 = gson.fromJson(deviceNotify.getMessage(), HsLiveResultPojo.class);
                    if (livePojo2 == null) {
                        return;
                    }

                    // The result is saved whether or not this controller is active or working. The
                    // checks below only decide whether a result screen opens.
                    TBHsOnlineResult result = hsDataController.saveHsLiveResultData(deviceNotify, livePojo2);

                    // 测量结果
                    if (isWorking() && isActive() && result != null) {
                        // The previous result for the current user is looked up from the new
                        // result's measure time and phone data ID, and is passed to the result
                        // screen together with the new one.
                        TBHsOnlineResult lastResult = resultDao
                                .selectLatestResult(userController.getCurrentUserName(), result.getMeasureTime(),
                                        result.getPhoneDataID());
                        hsDataController.startResultActivity(result, lastResult, "measure");

                        // Clearing activeMac after showing a result lets the next live data from
                        // any device open the measure screen.
                        activeMac = "";
                    }

                    // 历史结果
                    if (!isWorking() && isActive() && result != null && activeMac.equals(deviceNotify.getMac())) {
                        TBHsOnlineResult lastResult = resultDao
                                .selectLatestResult(userController.getCurrentUserName(), result.getMeasureTime(),
                                        result.getPhoneDataID());
                        hsDataController.startResultActivity(result, lastResult, "measure");

                        activeMac = "";
                    }
                    break;
                case 4:
                    try {
                        JSONObject jo = new JSONObject(deviceNotify.getMessage());
                        jo.getInt("error");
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
    public void initDevice(String mac) {
        // 获取离线数据
        deviceController.getOfflineData(mac);
    }

    @Override
    public void closeConnect(String mac) {
        deviceController.disconnect(mac);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resuming drops any claimed device, so live data from any HS2 device can open the measure
        // screen again.
        activeMac = "";
    }
}
