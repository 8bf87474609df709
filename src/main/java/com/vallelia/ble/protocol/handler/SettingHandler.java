/*
 * Reports the outcome of set commands sent to the device: dispatchSettingResult maps each known
 * acknowledgement event type to a SettingCallBack.SettingType and passes success, meaning
 * errorCode 0, to SettingCallBack.onSetResult. Blood pressure calibration, type 126, also carries
 * a reply payload, which handleBloodAdjustData turns from bytes into JSON text and then, with
 * Gson, into BloodPressureAdjustDeviceReplyInfo before handing its result to QueryStatusCallBack.
 * isSettingEvent is the membership test for these types, and it accepts six that
 * dispatchSettingResult does not map: 100, 106, 110, 111, 122 and 123.
 */
package com.vallelia.ble.protocol.handler;

import com.google.gson.Gson;
import com.vallelia.ble.callback.QueryStatusCallBack;
import com.vallelia.ble.callback.SettingCallBack;
import com.vallelia.ble.common.ByteDataConvertUtil;
import com.vallelia.ble.protocol.model.BloodPressureAdjustDeviceReplyInfo;

final class SettingHandler {

    /**
     * 响应设置功能的成功失败
     */
    public static void dispatchSettingResult(int type, int errorCode, int dataLength) {
        // Every mapped case assigns this and the default returns, so the variable is definitely
        // assigned when notifySettingResult is reached.
        SettingCallBack.SettingType settingType;
        switch (type) {

            // Cases are listed out of numeric order; the order has no effect, since each one ends
            // in break and the match is by value.
            case 3://闹钟
                settingType = SettingCallBack.SettingType.ALARM;
                break;
            case 101://久坐
                settingType = SettingCallBack.SettingType.LONG_SIT;
                break;
            case 102:  //防丢失
                settingType = SettingCallBack.SettingType.ANTI_LOST_MODE;
                break;
            case 103: //寻找手机
                settingType = SettingCallBack.SettingType.FIND_PHONE_SWITCH;
                break;
            case 104: //同步时间
                settingType = SettingCallBack.SettingType.TIME;
                break;
            case 107: //同步用户信息
                settingType = SettingCallBack.SettingType.USER_INFO;
                break;
            case 119:// 一键求救

                settingType = SettingCallBack.SettingType.ONE_KEY_SOS;
                break;
            case 108: // 公英制

                settingType = SettingCallBack.SettingType.UNIT;
                break;
            case 116: //勿扰模式
                settingType = SettingCallBack.SettingType.NOT_DISTURB;
                break;
            case 117: //音乐控制开关
                settingType = SettingCallBack.SettingType.MUSIC_SWITCH;
                break;
            case 118: //设置表盘样式 模式
                settingType = SettingCallBack.SettingType.DISPLAY_MODE;
                break;
            case 114: //抬腕或者抬腕上报
                settingType = SettingCallBack.SettingType.UP_HAND_GESTURE;
                break;
            case 105: // 设置运动目标

                settingType = SettingCallBack.SettingType.GOAL;
                break;

            //表盘
            case 124:
                settingType = SettingCallBack.SettingType.DIAL_PLATE;
                break;
            case 125:
                settingType = SettingCallBack.SettingType.SHORTCUT;
                break;
            //亮度设置
            case 154:
                settingType = SettingCallBack.SettingType.SCREEN_BRIGHTNESS;
                break;

            //血压校准
            case 126:
                settingType = SettingCallBack.SettingType.BLOOD_ADJUST;
                break;

            //天气开关
            case 150:
                settingType = SettingCallBack.SettingType.WEATHER_SWITCH;
                break;

            case 151:
                settingType = SettingCallBack.SettingType.QUICK_SPORT_MODE;
                break;

            case 152:
                settingType = SettingCallBack.SettingType.SLEEP_MONITORING_TIME_RANGE;
                break;

            case 109:
                settingType = SettingCallBack.SettingType.HAND_MODE;
                break;

            case 112:

                settingType = SettingCallBack.SettingType.HEART_RATE_INTERVAL;
                break;
            case 113:

                settingType = SettingCallBack.SettingType.HEART_RATE_MEASURE_MODE;
                break;
            case 115:

                settingType = SettingCallBack.SettingType.ONE_KEY_RESET;
                break;

            default:
                // Unmapped types, including 100, 106, 110, 111, 122 and 123, which isSettingEvent
                // accepts, end here with no callback, so no listener hears about them.
                return;
        }
        // Reached only for a mapped type; for example, type 104 with errorCode 0 reports success
        // for TIME.
        notifySettingResult(errorCode, settingType);
    }


    private static void notifySettingResult(int errorCode, SettingCallBack.SettingType type) {
        // Only errorCode 0 is success; any other value, positive or negative, is reported as a
        // failure for the given type.
        SettingCallBack.onSetResult(errorCode == 0, type);
    }

    public static void handleBloodAdjustData(int type, byte[] data, int errCode) {
        switch (type) {
            case 126:
                // Gson returns null when the JSON text is null or empty, which the null check
                // below guards; errCode is not read, so the payload is decoded whatever the code.
                BloodPressureAdjustDeviceReplyInfo info = new Gson().fromJson(ByteDataConvertUtil.toJsonString(data), BloodPressureAdjustDeviceReplyInfo.class);
                if (null != info)
                    QueryStatusCallBack.onQueryBloodAdjustResult(info.toResult());
                break;
            default:
                break;
        }
    }


    /**
     * Accepts 30 event types; a type added to dispatchSettingResult must also be added here,
     * otherwise this test rejects it.
     */
    static final boolean isSettingEvent(int type) {
        return 3 == type
                || 101 == type
                || 104 == type
                || 105 == type
                || 124 == type
                || 154 == type
                || 126 == type
                || 150 == type
                || 151 == type
                || 152 == type
                || 102 == type
                || 103 == type

                || 107 == type
                || 108 == type
                || 109 == type
                || 112 == type
                || 113 == type
                || 114 == type
                || 115 == type
                || 116 == type
                || 117 == type
                || 118 == type
                || 119 == type
                || 100 == type
                || 106 == type
                || 110 == type
                || 111 == type
                || 122 == type
                || 123 == type
                || 125 == type;


    }
}
