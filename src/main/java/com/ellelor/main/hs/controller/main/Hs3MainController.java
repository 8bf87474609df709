/*
 * Handles notifications from HS3 scales. handleDeviceNotify drops other device types, maps the
 * action string to an integer code, and then acts on that code in a second switch. It can save
 * offline history, save a live result and possibly open the result screen, or disconnect the
 * device on a high error code. The helper controllers and the DAO are built once in init and
 * shared by every branch. initDevice only requests offline data, which comes back later as a
 * notification, and onResume clears activeMac.
 */
package com.ellelor.main.hs.controller.main;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.db.model.hs.HsLiveResultPojo;
import com.ellelor.db.model.hs.HsOfflineDataListPojo;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultDao;
import com.ellelor.flurry.FlurryManager;
import com.ellelor.main.controller.UserController;
import com.ellelor.main.hs.controller.common.HsCommonController;
import com.ellelor.main.hs.controller.common.HsDataController;
import com.ellelor.main.hs.controller.device.Hs3DeviceController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Hs3MainController extends DeviceMainController {

    private HsCommonController commonController;
    private HsDataController hsDataController;
    private Hs3DeviceController deviceController;
    private UserController userController;
    private HsLiveResultDao resultDao;

    /**
     * The mac that the second result branch compares against. onResume resets it to an empty
     * string, and no other line in this class assigns it.
     */
    private String activeMac = "";

    public Hs3MainController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        commonController = new HsCommonController(getContext());
        hsDataController = new HsDataController(getContext());
        deviceController = new Hs3DeviceController(getContext());
        userController = new UserController(getContext());
        resultDao = new HsLiveResultDao();
    }

    @Override
    public void handleDeviceNotify(DeviceNotify deviceNotify) {
        if (null == deviceNotify) return;

        // Notifications for other device types also reach this handler. The case-insensitive check
        // drops them before any parsing, so a type of "hs3" is accepted as well.
        if (!"HS3".equalsIgnoreCase(deviceNotify.getDeviceType())) return;

        String action = deviceNotify.getAction();
        String mac = deviceNotify.getMac();
        String deviceType = deviceNotify.getDeviceType();

        // An action not listed below keeps type at -1. That matches no case in the second switch,
        // so the notification is ignored.
        int type = -1;
        switch (action) {
            case "historical_data_hs":
                //离线结果
                type = 0;
                break;
            case "action_no_historical_data":
                //无离线数据
                type = 1;
                break;
            case "live_data_hs":
                //连接上设备后，实时上传的数据
                type = 2;
                break;
            case "online_result_hs":
                //实时数据
                type = 3;
                break;
            case "error_hs":
                //异常信息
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
                break;
            case 1:
                //无历史数据
                break;
            case 2:
                //实时数据
                break;
            case 3:
                //实时结果
                if (TextUtils.isEmpty(deviceNotify.getMessage())) {
                    return;
                }
                HsLiveResultPojo hsOnlineResultPojo = new Gson().fromJson(deviceNotify.getMessage(), HsLiveResultPojo.class);
                if (null == hsOnlineResultPojo) return;
                // The result is saved first. The returned row, which may be null, then decides
                // whether a result screen opens.
                TBHsOnlineResult tbHsOnlineResult = hsDataController.saveHsLiveResultData(deviceNotify, hsOnlineResultPojo);

                // isWorking and isActive come from the base class. When both hold, the saved row
                // is shown next to the latest earlier result for the current user, looked up by
                // the row's measure time and phone data ID.
                if (isWorking() && isActive() && tbHsOnlineResult != null) {
                    //该页面可见时，弹窗测量结果
                    TBHsOnlineResult compareResult = resultDao.selectLatestResult(userController.getCurrentUserName(), tbHsOnlineResult.getMeasureTime(), tbHsOnlineResult.getPhoneDataID());
                    hsDataController.startResultActivity(tbHsOnlineResult, compareResult, "measure");
                }
                // When active but not working, the result screen opens only if the notification's
                // mac equals activeMac.
                if (!isWorking() && isActive()) {
                    if (tbHsOnlineResult != null && activeMac.equals(deviceNotify.getMac())) {
                        TBHsOnlineResult compareResult = resultDao.selectLatestResult(userController.getCurrentUserName(), tbHsOnlineResult.getMeasureTime(), tbHsOnlineResult.getPhoneDataID());
                        hsDataController.startResultActivity(tbHsOnlineResult, compareResult, "measure");
                    }
                }
                // Every non-empty, parsable result logs use_device_event with device type hs3,
                // whether or not a screen opened.
                FlurryManager flurryManager = new FlurryManager();
                Map<String, String> simpleMap = new HashMap<String, String>();
                simpleMap.put("sync_device_type_hs", "hs3");
                flurryManager.postCommonEventToFlurryWithDefaultUserIdAndName("use_device_event", simpleMap);
                break;
            case 4:
                // error starts at -1, so a message with no integer error field only prints the
                // exception and does not disconnect. A code of 9 or more disconnects the device,
                // while 8 or less, for example 8, leaves the link up.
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
        // initDevice only asks for offline data. The answer arrives later in handleDeviceNotify as
        // either the history action or the no-history action.
        deviceController.getOfflineData(mac);
    }

    @Override
    public void closeConnect(String mac) {
        deviceController.disconnect(mac);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing activeMac on resume means a mac remembered before the pause can no longer match
        // a later result.
        activeMac = "";
    }
}
