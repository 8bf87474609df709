package com.ellelor.test.am.callback;

import com.ellelor.db.model.am.Am5HealthData;
import com.ellelor.db.model.am.Am5HealthHeartRateData;
import com.ellelor.db.model.am.Am5HealthSleepData;
import com.ellelor.db.model.am.Am5HealthSportData;
import com.ellelor.db.model.am.Am5LiveData;
import com.ellelor.db.model.am.AmRealData;
import com.ellelor.db.model.am.AmSleepData;
import com.ellelor.db.model.am.AmSportData;

import org.json.JSONObject;

/**
 * Sync callbacks for AM devices. Connect callbacks carry only the MAC, never a controller. The
 * four "success" callbacks receive display text rather than a MAC, as AmMeasureFragmentController
 * passes fixed messages. The second argument of onAMDeviceDisconnectListener and
 * onCommunicateErrorReceivedListener is named commandType, but AmMeasureFragmentController passes
 * the device type there. Stage data is handed over as raw JSON. All other data arrives as
 * Gson-parsed beans, which are null when the message was null.
 */
public interface AmSyncListener {

    /**
     * AM5 连接成功
     *
     * @param mac 设备MAC
     */
    void onAM5DeviceConnectedListener(String mac);

    /**
     * AM4 连接成功
     *
     * @param mac 设备MAC
     */
    void onAM4DeviceConnectedListener(String mac);

    /**
     * AM3S 连接成功
     *
     * @param mac 设备MAC
     */
    void onAM3SDeviceConnectedListener(String mac);

    /**
     * AM3 连接成功
     *
     * @param mac 设备MAC
     */
    void onAM3DeviceConnectedListener(String  mac);

    /**
     * 活动运动数据获取成功
     *
     * @param bean 活动运动数据
     * @param mac  设备MAC
     */
    void onAmActivityDataSyncedListener(AmSportData bean, String mac);

    /**
     * 实时数据同步成功
     *
     * @param bean 实时运动数据
     * @param mac  设备MAC
     */
    void   onAmRealDataSyncedListener(AmRealData bean, String mac);

    /**
     * 睡眠数据同步成功
     *
     * @param bean 睡眠数据
     * @param mac  设备MAC
     */
    void   onAmSleepDataSyncedListener(AmSleepData bean, String mac);

    /**
     * 用户信息同步成功
     *
     */
    void   onUserInfoGetListener();
    /**
     * Am时间格式设置成功
     *
     */
    void   onAmHourModeSetSuccessListener(String message);

    /**
     * Am时间同步至设备完成
     *
     */
    void   onAmRealTimeSyncedListener(String message);

    /**
     * MA测量BMR数据设置成功
     *
     */
    void   onAmBMRSetSuccessListener(String message);

    /**
     * 第一阶段数据汇报，如心率、体温等
     *
     * @param bean 第一阶段数据
     */
    void   onAmStageDataReportSyncedListener(JSONObject bean);

    /**
     * 用户信息设置完成
     *
     * @param message message
     */
    void   onUserInfoSetSuccessListener(String message);

    /**
     * 断开连接
     *
     * @param mac        mac
     * @param commandType commandType
     */
    void   onAMDeviceDisconnectListener(String mac, String commandType);

    /**
     * 通信错误信息返回
     *
     * @param mac        mac
     * @param commandType commandType
     */
    void   onCommunicateErrorReceivedListener(String mac, String commandType);

    /**
     * AM5的实时数据
     *
     * @param bean bean
     * @param mac  mac
     */
    void   onLiveDataListener(Am5LiveData bean, String mac);

    /**
     * AM5的健康数据
     *
     * @param bean bean
     * @param mac  mac
     */
    void   onSyncHealthDataListener(Am5HealthData bean, String mac);

    /**
     * AM5的健康数据 sport
     *
     * @param bean bean
     * @param mac  mac
     */
    void   onSyncHealthDataSportListener(Am5HealthSportData bean, String mac);

    /**
     * AM5的健康数据 sleep
     *
     * @param bean bean
     * @param mac  mac
     */
    void   onSyncHealthDataSleepListener(Am5HealthSleepData bean, String mac);

    /**
     * AM5的健康数据 hr
     *
     * @param bean bean
     * @param mac  mac
     */
    void   onSyncHealthDataHeartRateListener(Am5HealthHeartRateData bean, String mac);

}
