package com.vallelia.ble.callback;

/**
 * Results of the other setting commands (cycle, SpO2, stress, sport modes, goals).
 */
public class OtherProtocolCallBack {

    public enum SettingType {
        MENSTRUAL, MENSTRUAL_REMIND, SPO2, PRESSURE, SPORT_MODE_SORT, CALORIE_DISTANCE_GOAL
    }

    public interface ICallBack {
        void onSetCallBack(SettingType type, boolean success);
    }

    public static void onSetCallBack(boolean success, SettingType type) {
        for (ICallBack callBack : CallBackManager.getInstance().listeners(ICallBack.class)) {
            callBack.onSetCallBack(type, success);
        }
    }
}
