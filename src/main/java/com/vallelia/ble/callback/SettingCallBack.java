/*
 * Reports the outcome of a setting command, tagged with the setting it concerned, to every
 * registered ICallBack listener.
 */
package com.vallelia.ble.callback;

/**
 * Results of setting commands.
 */
public class SettingCallBack {

    public enum SettingType {
        ALARM, LONG_SIT, ANTI_LOST_MODE, FIND_PHONE_SWITCH, TIME, USER_INFO, ONE_KEY_SOS, UNIT, NOT_DISTURB,
        MUSIC_SWITCH, DISPLAY_MODE, UP_HAND_GESTURE, GOAL, DIAL_PLATE, SHORTCUT, SCREEN_BRIGHTNESS, BLOOD_ADJUST,
        WEATHER_SWITCH, QUICK_SPORT_MODE, SLEEP_MONITORING_TIME_RANGE, HAND_MODE, HEART_RATE_INTERVAL,
        HEART_RATE_MEASURE_MODE, ONE_KEY_RESET
    }

    public interface ICallBack {
        void onSuccess(SettingType type);

        void onFailed(SettingType type);
    }

    /**
     * The boolean picks the listener method and the type is passed unchanged; for example, (false,
     * ALARM) gives onFailed(ALARM) on each listener.
     */
    public static void onSetResult(boolean success, SettingType type) {
        for (ICallBack callBack : CallBackManager.getInstance().listeners(ICallBack.class)) {
            if (success) {
                callBack.onSuccess(type);
            } else {
                callBack.onFailed(type);
            }
        }
    }
}
