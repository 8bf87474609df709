/*
 * Manages the signed-in user's place on an HS5 scale. It writes, updates and deletes that user's
 * profile in a scale slot, starts measuring, fetches offline data and reads the scale's slot
 * table. getScaleUserPosition reads a JSON description to choose whether to update, add or delete
 * a slot, and isUserActionSuccess reads a scale notification for the result of that action.
 * Controls are fetched fresh by MAC and recorded in hs5Map, so init must have run before any
 * device call, since it creates that map and the user controller.
 */
package com.ellelor.main.hs.controller.device;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ellelor.communication.control.Hs5Control;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.flurry.FlurryManager;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.mydevice.hs.model.Hs5ScaleUserItem;
import com.ellelor.setting.controller.SettingsUtils;
import com.ellelor.test.hs.em.Hs5UserAction;
import com.ellelor.utils.PublicMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Hs5DeviceController extends DeviceController {

    public static final String DEVICE_TYPE = "HS5";
    public static final String DEVICE_NAME = "HS5";

    /**
     * Shared instance, built from the application context on the first getInstance call and reused
     * afterwards.
     */
    private static Hs5DeviceController ourInstance = null;

    /**
     * Last control the manager returned for each MAC, null included; an entry is removed only when
     * disconnect finds a control.
     */
    private HashMap<String, Hs5Control> hs5Map;
    private UserController userController;
    private boolean isUpdated = false;

    public Hs5DeviceController(Context context) {
        super(context);
    }

    public static Hs5DeviceController getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new Hs5DeviceController(context.getApplicationContext());
        }
        return ourInstance;
    }

    @Override
    protected void init() {
        setDeviceType(DEVICE_TYPE);
        userController = new UserController(getContext());
        hs5Map = new HashMap<>();
        isUpdated = false;
    }

    public void initManager(String mac) {
        // Creates the scale's user management for the current user id; deleteUserInScale runs this
        // before deleting a slot.
        Hs5Control hs5Control = getHs5Controller(mac);
        if (hs5Control != null) {
            hs5Control.createManagement(userController.getCurrentUserId());
        }
    }

    /**
     * The manager is asked on every call, so a control the scale has dropped is not served from
     * the cache; a null from the manager is stored as well.
     */
    private Hs5Control getHs5Controller(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        Hs5Control hs5Control = iHealthDevicesManager.getInstance().getHs5Control(mac);
        hs5Map.put(mac, hs5Control);
        return hs5Control;
    }

    public void disconnect(String mac) {
        // If no control exists, nothing is removed and the lookup has just stored null for this
        // MAC.
        Hs5Control hs5Control = getHs5Controller(mac);
        if (hs5Control != null) {
            hs5Control.disconnect();
            hs5Map.remove(mac);
        }
    }

    public void addUserInScale(int position, String mac) {
        // The age from the stored birthday is clamped to 7..99 before it is written: 5 becomes 7,
        // 120 becomes 99 and 30 stays 30.
        int age = PublicMethod.getAge(SettingsUtils.getLongBirthday());
        age = (age < 7) ? 7 : age;
        age = (age > 99) ? 99 : age;

        Hs5Control hs5Control = getHs5Controller(mac);
        if (hs5Control != null) {
            // Height is parsed from the stored string, so a non-numeric value throws
            // NumberFormatException here. The sporter flag is 1 only when the setting is exactly
            // 1, and |sex - 1| turns 0 into 1 and 1 into 0.
            hs5Control.WriteUserToScale(position,
                    AppsDeviceParameters.CurrentUser_UserID,
                    age,
                    Integer.parseInt(SettingsUtils.getUserHeight()),
                    SettingsUtils.getUserIsSpSporter() == 1 ? 1 : 0,
                    Math.abs(SettingsUtils.getUserSex() - 1)  //将性别值0/1互换
            );
        }
    }

    /**
     * Sends the same profile as addUserInScale, but as an update of an existing slot; here the age
     * is computed only once a control exists.
     */
    public void updateUserInScale(int position, String mac) {

        Hs5Control hs5Control = getHs5Controller(mac);
        if (hs5Control != null) {
            int age = PublicMethod.getAge(SettingsUtils.getLongBirthday());
            age = (age < 7) ? 7 : age;
            age = (age > 99) ? 99 : age;

            hs5Control.updateUserInfo(position,
                    AppsDeviceParameters.CurrentUser_UserID,
                    age,
                    Integer.parseInt(SettingsUtils.getUserHeight()),
                    SettingsUtils.getUserIsSpSporter() == 1 ? 1 : 0,
                    Math.abs(SettingsUtils.getUserSex() - 1)  //将性别值0/1互换
            );
        }
    }

    public void deleteUserInScale(int position, String mac) {
        // Management is set up first, then the lookup is repeated and slot position is deleted.
        initManager(mac);
        Hs5Control hs5Control = getHs5Controller(mac);
        if (hs5Control != null) {
            hs5Control.DeleteUserInScale(position);
        }
    }

    public void startMeasure(int measureMode, String mac) {
        Hs5Control hs5Control = getHs5Controller(mac);
        if (hs5Control != null) {
            // Measures for the current user id, and the usage event below is posted whether or not
            // a control was found.
            hs5Control.startMeasure(measureMode, AppsDeviceParameters.CurrentUser_UserID);
        }

        FlurryManager flurryManager = new FlurryManager();
        HashMap<String,String> keys = new HashMap<String, String>();
        keys.put("sync_device_type_hs","hs5");
        flurryManager.postCommonEventToFlurryWithDefaultUserIdAndName("use_device_event",keys);
    }

    public void getOfflineData(int offlineType,String mac) {

        Hs5Control hs5Control = getHs5Controller(mac);
        if (hs5Control != null) {
            // The offline type is passed through unchanged together with the current user id.
            hs5Control.getOfflineData(offlineType, AppsDeviceParameters.CurrentUser_UserID);
        }
    }

    /**
     * Parses the notification message as JSON and reads the boolean field that matches the action.
     * Any other action gives false, and so does a missing field or unparsable text, because the
     * JSONException is caught and result stays false.
     */
    public boolean isUserActionSuccess(Hs5UserAction hs5UserAction, DeviceNotify deviceNotify) {
        boolean result = false;
        try {
            String jsonData = deviceNotify.getMessage();
            JSONTokener jsonParser = new JSONTokener(jsonData);
            JSONObject jsonobject = (JSONObject) jsonParser.nextValue();
            switch (hs5UserAction) {

                case ADD_USER:
                    result = jsonobject.getBoolean("add_user_result");
                    break;
                case UPDATE_USER:
                    result = jsonobject.getBoolean("update_result");
                    break;
                case DELETE_USER:
                    result = jsonobject.getBoolean("delete_result");
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads three ints from the JSON and acts on them. user_info_in_hs 1 updates slot
     * user_position_hs and returns it; 2 adds the user at empty_position and returns that; 3
     * deletes slot 0 and returns 0; 0 or any other value returns user_position_hs without acting.
     * Example: values 1, 3 and 5 update slot 3 and return 3.
     */
    public int getScaleUserPosition(JSONObject scaleRangeRegex,String mac) {
        int scalePosition = -1;
        int emptyPosition = -1;
        try {
            int userInfoInHs = scaleRangeRegex.getInt("user_info_in_hs");
            scalePosition = scaleRangeRegex.getInt("user_position_hs");
            emptyPosition = scaleRangeRegex.getInt("empty_position");
            switch (userInfoInHs) {
                case 0:
                    break;
                case 1:
                    Log.i("lyw19837", "isUpdated=" + isUpdated);
                    updateUserInScale(scalePosition,mac);
                    return scalePosition;

                case 2:
                    scalePosition = emptyPosition;
                    addUserInScale(emptyPosition,mac);
                    return scalePosition;
                case 3:
                    scalePosition = 0;
                    deleteUserInScale(0,mac);
                    return scalePosition;
            }

        } catch (JSONException e) {
            // On a missing key the value read so far is returned: -1 when user_info_in_hs or
            // user_position_hs is absent, and user_position_hs when only empty_position is absent.
            e.printStackTrace();
        }
        return scalePosition;
    }

    public List<Hs5ScaleUserItem> getScaleUserList(String mac) {

        // Each slot's index in the state array becomes the item's position, and slots with state 0
        // are left out: states [2, 0, 1] give items at positions 0 and 2. With no control, an
        // empty list is returned rather than null.
        List<Hs5ScaleUserItem> itemList = new ArrayList<>();
        Hs5Control hs5Control = getHs5Controller(mac);
        if(hs5Control == null){
            return itemList;
        }
        int[] userList = hs5Control.getUserListInHs5().getStates();
        for(int i = 0; i < userList.length; i++){
            Hs5ScaleUserItem item = new Hs5ScaleUserItem();
            item.setPosition(i);
            item.setUserType(userList[i]);
            if(item.getUserType() != 0){
                itemList.add(item);
            }
        }

        return itemList;
    }

    public Hs5ScaleUserItem getCurrentUserItem(String mac){
        // Returns the first slot whose type is 2, or null when no slot has that type or no control
        // exists.
        List<Hs5ScaleUserItem> itemList = getScaleUserList(mac);
        Hs5ScaleUserItem scaleUserItem = null;
        if(itemList != null && itemList.size() > 0){
            for(Hs5ScaleUserItem item : itemList){
                if(item.getUserType() == 2){
                    scaleUserItem = item;
                    break;
                }
            }
        }
        return scaleUserItem;
    }

    @Override
    public boolean isDeviceConnected(String mac) {
        // True only when the manager returns a control for a non-empty MAC; the lookup also
        // records it in hs5Map.
        Hs5Control hs5Control = getHs5Controller(mac);
        if(hs5Control != null){
            return true;
        }

        return false;
    }
}
