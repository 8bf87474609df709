/*
 * Reports set results for six device settings: dispatchOtherSetting maps event types 159 to 164
 * onto OtherProtocolCallBack.SettingType values and calls OtherProtocolCallBack.onSetCallBack,
 * with success meaning errorCode 0. isOtherSettingEvent accepts exactly those six types, so its
 * switch and the one in dispatchOtherSetting must be kept in step. dataLength is never read.
 */
package com.vallelia.ble.protocol.handler;

import com.vallelia.ble.callback.OtherProtocolCallBack;

public class OtherSettingHandler {

    public static void dispatchOtherSetting(int type, int errorCode, int dataLength) {
        OtherProtocolCallBack.SettingType settingType;
        switch (type) {
            case 159:
                settingType = OtherProtocolCallBack.SettingType.MENSTRUAL;
                break;
            case 160:
                settingType = OtherProtocolCallBack.SettingType.MENSTRUAL_REMIND;
                break;
            case 162:

                settingType = OtherProtocolCallBack.SettingType.SPO2;


                break;
            case 163:

                settingType = OtherProtocolCallBack.SettingType.PRESSURE;

                break;

            case 164:

                settingType = OtherProtocolCallBack.SettingType.SPORT_MODE_SORT;

                break;

            case 161:
                settingType = OtherProtocolCallBack.SettingType.CALORIE_DISTANCE_GOAL;
                break;

            default:
                // Any other type returns before the callback, which also keeps settingType
                // definitely assigned below.
                return;
        }

        notifyOtherSettingResult(errorCode, settingType);
    }

    static boolean isOtherSettingEvent(int type) {
        switch (type) {
            case 159:
            case 160:
            case 162:
            case 163:
            case 164:
            case 161:
                return true;
            default:
                return false;
        }
    }

    private static void notifyOtherSettingResult(int errorCode, OtherProtocolCallBack.SettingType type) {
        // For example, errorCode 0 with type 160 reports success for MENSTRUAL_REMIND, and any
        // non-zero code reports failure.
        OtherProtocolCallBack.onSetCallBack(errorCode == 0, type);
    }

    public static void handleOtherData(int type, byte[] data, int errCode) {

    }
}
