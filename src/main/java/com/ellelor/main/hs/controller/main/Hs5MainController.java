/*
 * Handles HS5 scale notifications for the HS main dispatcher. It caches the scale's user slot for
 * each MAC and uses that slot to start measurements and fetch stored readings. It also reacts to
 * the results of adding, updating and deleting users. Live readings open the measurement screen
 * for one MAC at a time, and online results open the result screen while the controller is active.
 * Stored offline readings become online result rows, saved with matching upload rows in a
 * transaction. Only the management notification fills the slot cache, so until it arrives
 * startMeasure and getHistoryData send -1.
 */
package com.ellelor.main.hs.controller.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.db.model.hs.HsLivePojo;
import com.ellelor.db.model.hs.HsLiveResultPojo;
import com.ellelor.db.model.hs.HsOfflineDataListPojo;
import com.ellelor.db.model.hs.HsOfflineResultPojo;
import com.ellelor.db.ormlite.AsyncTransaction;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResultUp;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultUpDao;
import com.ellelor.main.controller.UserController;
import com.ellelor.main.hs.controller.common.HsDataController;
import com.ellelor.main.hs.controller.device.Hs5DeviceController;
import com.ellelor.mydevice.hs.view.DeviceDetailsActivity;
import com.ellelor.test.hs.HsMeasureActivity;
import com.ellelor.test.hs.em.Hs5UserAction;
import com.ellelor.test.hs.utils.HsTools;
import com.ellelor.utils.Method;
import com.ellelor.utils.PackageUtils;
import com.ellelor.utils.TimeUtil;

import prireVel.V2.R;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Hs5MainController extends DeviceMainController {
    public String TAG = getClass().getSimpleName();
    private Hs5DeviceController deviceController;
    private HsDataController hsDataController;
    private UserController userController;
    private HsLiveResultDao resultDao;
    private HsLiveResultUpDao resultUpDao;
    /**
     * Maps a scale MAC to the user slot read from its management message. Entries are added only
     * by the management notification and are removed when that MAC disconnects.
     */
    private HashMap<String, Integer> userPositionDeviceMap;
    /**
     * MAC whose live data last opened the measurement screen. An empty string means none, and
     * onResume resets it so another scale can open the screen again.
     */
    private String activeMac;
    /**
     * Set by the first live reading of at least 5 and cleared once the screen opens, so opening
     * the screen takes two such readings.
     */
    private boolean isFirstLiveData;

    public Hs5MainController(Context context) {
        super(context);
        userPositionDeviceMap = new HashMap<String, Integer>();
        activeMac = "";
        isFirstLiveData = false;
    }

    /**
     * The notification handlers use these fields without null checks, so they must be set before
     * any notification arrives.
     */
    @Override
    protected void init() {
        deviceController = Hs5DeviceController.getInstance(getContext());
        hsDataController = new HsDataController(getContext());
        userController = new UserController(getContext());
        resultDao = new HsLiveResultDao();
        resultUpDao = new HsLiveResultUpDao();
    }

    /**
     * Drops null notifications and any device type other than HS5 (compared case-insensitively),
     * then dispatches on the action string. Unlisted actions have no effect.
     */
    @Override
    public void handleDeviceNotify(DeviceNotify notify) {
        if (notify == null) {
            return;
        }
        String type = notify.getDeviceType();
        if (!"HS5".equalsIgnoreCase(type)) {
            return;
        }
        String action = notify.getAction();
        String mac = notify.getMac();
        String deviceType = notify.getDeviceType();
        switch (action) {
            // With no stored readings to fetch, measuring starts at once with the cached user
            // slot.
            case "action_no_historical_data":
                startMeasure(mac);
                break;
            // Measuring is requested before the stored readings are parsed and saved as online
            // rows.
            case "historical_data_hs":
                startMeasure(mac);
                HsOfflineDataListPojo historicalPojo = new Gson().fromJson(notify.getMessage(), HsOfflineDataListPojo.class);
                saveHs5OfflineDataToOnline(historicalPojo.getHistoryData(), mac, deviceType);
                break;
            //Online Result Notification
            case "online_result_hs":
                // Saves the result, then opens the result screen with the row
                // resultDao.selectLatestResult returns for the current user, measure time and data
                // id. This happens for any MAC while working and active, but only for the MAC that
                // opened the measurement screen while active and not working.
                if (!TextUtils.isEmpty(notify.getMessage())) {
                    HsLiveResultPojo resultPojo = new Gson().fromJson(notify.getMessage(), HsLiveResultPojo.class);
                    // A null parse result breaks out before startMeasure, so no new measurement is
                    // requested for it.
                    if (resultPojo == null) {
                        break;
                    }
                    TBHsOnlineResult data = hsDataController.saveHsLiveResultData(notify, resultPojo);
                    if (isWorking() && isActive()) {
                        if (data != null) {
                            TBHsOnlineResult lastOnLineBeanData = resultDao.selectLatestResult(userController.getCurrentUserName(), data.getMeasureTime(), data.getPhoneDataID());
                            hsDataController.startResultActivity(data, lastOnLineBeanData, "measure");
                        }
                    }
                    if (!isWorking() && isActive()) {
                        if (data != null && activeMac.equals(notify.getMac())) {
                            TBHsOnlineResult lastOnLineBeanData = resultDao.selectLatestResult(userController.getCurrentUserName(), data.getMeasureTime(), data.getPhoneDataID());
                            hsDataController.startResultActivity(data, lastOnLineBeanData, "measure");
                        }
                    }
                }
                // Also reached when the message is empty, so after each result the scale is asked
                // to measure again.
                startMeasure(mac);
                break;
            //Live data, start the measure activity
            case "live_data_hs":
                //only one mac at a time can start the activity
                if (!TextUtils.isEmpty(activeMac) && !activeMac.equalsIgnoreCase(notify.getMac())) {
                    // Returning here and breaking have the same effect, since nothing follows the
                    // switch.
                    return;
                }
                //is not valid,we can't start Activity
                if (!isActive()) {
                    return;
                }


                //If the Message is null ,we can't start Activity
                HsLivePojo pojo = new Gson().fromJson(notify.getMessage(), HsLivePojo.class);
                if (pojo == null) {
                    return;
                }

                //If the Value less than 5 ,we can't start Activity
                if (pojo.getValue() < 5.0F) {
                    return;
                }

                //start Activity only on the second qualifying live value
                if (!isFirstLiveData) {
                    // Example: readings 3.0, 6.0 and 7.0 arrive. 3.0 is dropped, 6.0 only sets the
                    // flag, and 7.0 opens the screen and clears the flag.
                    isFirstLiveData = true;
                    return;
                }
                // Recording the MAC before launching blocks live data from other scales until
                // onResume clears it.
                activeMac = notify.getMac();
                Intent intent = new Intent(getContext(), HsMeasureActivity.class);
                intent.putExtra("device_mac", notify.getMac());
                getContext().startActivity(intent);
                isFirstLiveData = false;
                break;
            case "addUser_hs":
                // On success with a cached slot, the dialog shows it one-based, so slot 0 shows
                // position 1; stored readings are then requested. On failure, device setup runs
                // again for this MAC.
                boolean isSuccess = deviceController.isUserActionSuccess(Hs5UserAction.ADD_USER, notify);
                if (isSuccess) {
                    if (isActive()) {
                        Integer cachedPosition = userPositionDeviceMap.get(notify.getMac());
                        if (cachedPosition != null) {
                            int position = cachedPosition + 1;
                            openAddUserSuccessDialog(position);
                        }
                    }
                    getHistoryData(mac);
                } else {
                    deviceController.initManager(mac);
                }
                break;
            case "update_user_hs":
                // A successful update is followed by a request for stored readings, and a failed
                // one repeats device setup.
                boolean isUpdateSuccess = deviceController.isUserActionSuccess(Hs5UserAction.UPDATE_USER, notify);
                if (isUpdateSuccess) {
                    getHistoryData(mac);
                } else {
                    deviceController.initManager(mac);
                }
                break;
            case "delete_user_hs":
                // Device setup runs again after any delete notification, without checking its
                // result.
                deviceController.initManager(mac);
                break;
            case "com.msg.hs5.managent":
                // While the device details screen for this same MAC is on top, no slot is cached.
                // Otherwise the JSON message is parsed and the slot the device controller reads
                // from it is stored for this MAC.
                if (PackageUtils.isTopActivity(DeviceDetailsActivity.class.getName().toString()) && DeviceDetailsActivity.device.getDeviceId().equals(mac)) {
                    break;
                }
                try {
                    JSONObject message = (JSONObject) new JSONTokener(notify.getMessage()).nextValue();
                    int userPosition = deviceController.getScaleUserPosition(message, mac);
                    cacheUserPosition(mac, userPosition);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "error_hs":
                // An error notification drops the connection to this MAC.
                deviceController.disconnect(mac);
                break;
        }
    }

    /**
     * Shows a modal message with the position text. Tapping outside and pressing Back are both
     * disabled, so only OK closes it.
     */
    public void openAddUserSuccessDialog(int userSerial) {

        Resources res = getContext().getResources();
        String mPostion = res.getString(R.string.hs5_position) + " : " + userSerial;
        AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.baseDialog).setMessage(mPostion).setPositiveButton(getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

    }

    @Override
    public void initDevice(String mac) {
        deviceController.initManager(mac);
    }

    /**
     * The cached slot is removed first, so after a reconnect measuring sends -1 until a new
     * management message arrives.
     */
    @Override
    public void closeConnect(String mac) {
        userPositionDeviceMap.remove(mac);
        deviceController.disconnect(mac);
    }

    /**
     * Sends the cached slot for this MAC, or -1 when none is cached, to the device controller.
     */
    public void startMeasure(String mac) {
        int position = getUserPosition(mac);
        deviceController.startMeasure(position, mac);
    }

    /**
     * Uses the same slot lookup as startMeasure but asks the scale for its stored readings.
     */
    public void getHistoryData(String mac) {
        int position = getUserPosition(mac);
        deviceController.getOfflineData(position, mac);
    }

    private int getUserPosition(String mac) {
        Integer p = userPositionDeviceMap.get(mac);
        if (p == null) {
            // no user position known for this scale
            return -1;
        }
        return p.intValue();
    }

    private void cacheUserPosition(String mac, int position) {
        userPositionDeviceMap.put(mac, Integer.valueOf(position));
    }

    //Treat as Online Data
    public void saveHs5OfflineDataToOnline(List<HsOfflineResultPojo> pojos, String mac, String deviceType) {
        // Each stored reading becomes one online row and one upload row. A null or empty list does
        // nothing.
        if (pojos == null || pojos.size() == 0) {
            return;
        }

        // The colon-free MAC is the device id stored in each row and an input to its data id, e.g.
        // AA:BB:CC becomes AABBCC. A null MAC gives an empty string.
        String macNotColon = "";
        if (mac != null) {
            macNotColon = mac.replace(":", "");
        }

        for (int i = 0; i < pojos.size(); i++) {
            final HsOfflineResultPojo offlineResultPojo = pojos.get(i);
            // BMI comes from the current user's height and this reading's weight value.
            final float bmi = HsTools.calculateBMI(userController.getCurrentUserHeight(), offlineResultPojo.getValue());
            // The date string is parsed with this pattern and its milliseconds are divided by
            // 1000, so measure time and phone create time are in seconds.
            final long measureTime = TimeUtil.parseDate(pojos.get(i).getDate(), "yyyy-MM-dd HH:mm:ss").getTime() / 1000;

            final TBHsOnlineResult onlineData = resultDao.getNewObject();
            onlineData.setiHealthID(userController.getCurrentUserName());
            onlineData.setMeasureTime(measureTime);
            onlineData.setBMI(bmi);
            onlineData.setiHealthID(userController.getCurrentUserName());
            onlineData.setLastChangeTime(Method.getTS());
            onlineData.setPhoneCreateTime(measureTime);
            // The data id is built from the colon-free MAC and the weight cut to an int, e.g. 70.6
            // is passed as 70.
            onlineData.setPhoneDataID(hsDataController.generateDataId(macNotColon, (int) offlineResultPojo.getValue()));
            onlineData.setWeightValue(offlineResultPojo.getValue());
            onlineData.setMachineDeviceID(macNotColon);
            onlineData.setMachineType(deviceType);
            onlineData.setFatValue(offlineResultPojo.getFat());
            onlineData.setDCI(HsTools.calculateDci(offlineResultPojo.getFat(), offlineResultPojo.getValue()));
            onlineData.setMuscleValue(offlineResultPojo.getMuscle());
            onlineData.setVisceraFatLevel(offlineResultPojo.getFatelevel());
            onlineData.setBoneValue(offlineResultPojo.getSkeleton());
            onlineData.setMeasureType(2);
            onlineData.setWaterValue(offlineResultPojo.getWater());

            // The upload row is converted from the finished online row, so every field has to be
            // set before this point.
            final TBHsOnlineResultUp onlineUpData = HsTools.convertHsLiveResultToUpload(onlineData);

            AsyncTransaction transaction = new AsyncTransaction();

            // Both rows are written in one transaction per reading. The user weight update and
            // saveSHealthWeight run only when the callable returned true.
            Boolean flag = transaction.callInTransaction(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    resultDao.insertOrUpdateByDataId(onlineData);
                    resultUpDao.insertOrUpdateByDataId(onlineUpData);
                    return true;
                }
            });
            if (flag) {
                userController.updateCurrentUserWeight(onlineData.getWeightValue());
                hsDataController.saveSHealthWeight(onlineData);
            }
        }
    }

    /**
     * Clearing activeMac on resume lets the next qualifying live data from any scale open the
     * measurement screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        activeMac = "";

    }
}
