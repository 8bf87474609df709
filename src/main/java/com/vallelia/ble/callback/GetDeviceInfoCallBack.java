/*
 * Fans out device-information replies to every registered ICallBack listener. onGetFunctionTable
 * first stores a non-null table through LocalDataManager, so a listener that reads the stored
 * table inside its callback sees the new one. onGetActivityCount only forwards the reply. Both
 * pass null through, which DeviceCommand sends when the request could not go out.
 */
package com.vallelia.ble.callback;

import com.vallelia.ble.LocalDataManager;
import com.vallelia.ble.protocol.model.ActivityDataCount;
import com.vallelia.ble.protocol.model.BasicInfo;
import com.vallelia.ble.protocol.model.BatteryInfo;
import com.vallelia.ble.protocol.model.DeviceSummarySoftVersionInfo;
import com.vallelia.ble.protocol.model.HIDInfo;
import com.vallelia.ble.protocol.model.LiveData;
import com.vallelia.ble.protocol.model.NoticeSwitchInfo;
import com.vallelia.ble.protocol.model.SNInfo;
import com.vallelia.ble.protocol.model.SupportFunctionInfo;
import com.vallelia.ble.protocol.model.SystemTime;

/**
 * Replies to device-information requests.
 */
public class GetDeviceInfoCallBack {

    /**
     * Listeners must implement every reply method; of these, the static methods here dispatch
     * onGetFunctionTable and onGetActivityCount.
     */
    public interface ICallBack {
        void onGetBasicInfo(BasicInfo basicInfo);

        void onGetLiveData(LiveData liveData);

        void onGetNoticeCenterSwitchStatus(NoticeSwitchInfo noticeSwitchInfo);

        void onGetFunctionTable(SupportFunctionInfo supportFunctionInfo);

        void onGetTime(SystemTime systemTime);

        void onGetMacAddress(String macAddress);

        void onGetBatteryInfo(BatteryInfo batteryInfo);

        void onGetSNInfo(SNInfo snInfo);

        void onGetHIDInfo(HIDInfo hidInfo);

        void onGetActivityCount(ActivityDataCount activityDataCount);

        void onGetDeviceSummarySoftVersionInfo(DeviceSummarySoftVersionInfo deviceSummarySoftVersionInfo);
    }

    /** The function table is kept locally before the listeners hear of it; null means the request failed. */
    public static void onGetFunctionTable(SupportFunctionInfo info) {
        // A failed request leaves the previously stored table in place rather than clearing it.
        if (info != null) {
            LocalDataManager.saveSupportFunctionInfo(info);
        }
        for (ICallBack callBack : CallBackManager.getInstance().listeners(ICallBack.class)) {
            callBack.onGetFunctionTable(info);
        }
    }

    /** Null means the request failed. */
    public static void onGetActivityCount(ActivityDataCount count) {
        // Listeners receive the same count object, in the order they registered.
        for (ICallBack callBack : CallBackManager.getInstance().listeners(ICallBack.class)) {
            callBack.onGetActivityCount(count);
        }
    }
}
