/*
 * Sends analytics to FlurryAgent for the current user. The constructor sets version, location
 * reporting, age, gender and user id from settings and AppsDeviceParameters.currentUserBean, so a
 * current user must be loaded before one is made. Most post methods log and send only on API 16 or
 * higher, otherwise they just write a log line. Timed events are opened with startTimedEvent and
 * closed with postTimedEventToFlurry using the same event name.
 */
package com.ellelor.flurry;

import android.os.Build;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.setting.controller.SettingsUtils;
import com.ellelor.utils.PublicMethod;

import java.util.HashMap;
import java.util.Map;

public class FlurryManager {

    private final String TAG = "FlurryManager";

    public FlurryManager() {
        init();
    }

    public void init() {
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            FlurryAgent.setVersionName("3.13.0");
            FlurryAgent.setReportLocation(true);
            // Age is worked out from the stored birthday by PublicMethod.getAge, not kept as a
            // setting.
            FlurryAgent.setAge(PublicMethod.getAge(SettingsUtils.getLongBirthday()));
            // User sex 1 is sent as byte 0 and every other value, including unset ones, as byte 1.
            FlurryAgent.setGender(SettingsUtils.getUserSex() == 1 ? (byte) 0 : (byte) 1);

            // Flurry receives the numeric user id in string form.
            FlurryAgent.setUserId(String.valueOf(AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getUserId()));
        } else {
            Log.i(TAG, "init: SDK版本<16，不使用Flurry!");
        }
    }

    public void postCommonEventToFlurry(String eventName, Map<String, String> eventParams) {
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            Log.i(TAG, "postCommonEventToFlurry:" + eventName);
            FlurryAgent.logEvent(eventName, eventParams);
        } else {
            Log.i(TAG, "postCommonEventToFlurry: SDK版本<16，不使用Flurry!");
        }

    }

    public void postCommonEventToFlurryWithDefaultUserIdAndName(String eventName, Map<String, String> eventParams) {
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            Log.i(TAG, "postCommonEventToFlurryWithDefaultUserIdAndName:" + eventName);

            // Writes five common keys into the caller's map, replacing any entries with the same
            // names, so the map passed in must be mutable and non-null.
            eventParams.put("common_param_user_id",
                    String.valueOf(AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getUserId()));
            eventParams.put("common_param_user_name",
                    String.valueOf(AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getUserName()));
            eventParams.put("common_param_user_region",
                    String.valueOf(AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getNation()));
            // The version string here is a literal, separate from the one set in init.
            eventParams.put("common_param_app_version", "3.13.0(141)");
            eventParams.put("common_param_phone_model", android.os.Build.MODEL);
            FlurryAgent.logEvent(eventName, eventParams);
        } else {
            Log.i(TAG, "postCommonEventToFlurryWithDefaultUserIdAndName: SDK版本<16，不使用Flurry!");
        }

    }
    /**
     * Builds its own map with the same five common keys, so callers pass only a name; unlike the
     * other senders it has no API level check, and its log line carries another method's name.
     */
    public void postEvent(String eventName) {
        Map<String, String> eventParams = new HashMap<>();
        Log.i(TAG, "postCommonEventToFlurryWithDefaultUserIdAndName:" + eventName);

        eventParams.put("common_param_user_id",
                String.valueOf(AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getUserId()));
        eventParams.put("common_param_user_name",
                String.valueOf(AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getUserName()));
        eventParams.put("common_param_user_region",
                String.valueOf(AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getNation()));
        eventParams.put("common_param_app_version", "3.13.0(141)");
        eventParams.put("common_param_phone_model", android.os.Build.MODEL);
        FlurryAgent.logEvent(eventName, eventParams);
    }

    public void startTimedEvent(String eventName, Map<String, String> eventParams) {
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            Log.i(TAG, "startTimedEvent:" + eventName);
            // Passing true opens a timed event in Flurry that lasts until endTimedEvent is called
            // with the same name.
            FlurryAgent.logEvent(eventName, eventParams, true);
        } else {
            Log.i(TAG, "startTimedEvent: SDK版本<16，不使用Flurry!");
        }

    }

    public void postTimedEventToFlurry(String eventName) {
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            Log.i(TAG, "postTimedEventToFlurry:" + eventName);
            // Closes the timed event opened by startTimedEvent; the name must match exactly.
            FlurryAgent.endTimedEvent(eventName);
        } else {
            Log.i(TAG, "postTimedEventToFlurry: SDK版本<16，不使用Flurry!");
        }
    }


}
