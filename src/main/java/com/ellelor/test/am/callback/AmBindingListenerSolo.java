package com.ellelor.test.am.callback;

import com.ellelor.communication.control.Am3Control;
import com.ellelor.communication.control.Am3sControl;
import com.ellelor.communication.control.Am4Control;

/**
 * Binding callbacks for the solo flow. Compared with AmBindingListener there is no AM5 connect
 * callback, no BMR callback and no bind error callback. onAmDevicesScannedListener is added
 * instead, reporting each connectable device by MAC and type. Connect callbacks still hand over
 * the model's controller along with its MAC.
 */
public interface AmBindingListenerSolo {

    /**
     * AM4 设备连接成功
     *
     * @param control AM4设备控制器
     * @param mac AM4设备mac地址
     */
    void onAM4DeviceConnectedListener(Am4Control control, String mac);


    /**
     * AM3S 设备连接成功
     *
     * @param control AM3S设备控制器
     * @param mac AM3S设备mac地址
     */
    void onAM3SDeviceConnectedListener(Am3sControl control, String mac);


    /**
     * AM3 设备连接成功
     *
     * @param control AM3设备控制器
     * @param mac AM3设备mac地址
     */
    void onAM3DeviceConnectedListener(Am3Control control, String mac);


    /**
     * AM设备连接断开
     *
     * @param mac AM设备mac地址
     * @param deviceType AM设备类型
     */
    void onAMDeviceDisconnectListener(String mac, String deviceType);


    /**
     * 发现的可以连接的AM设备
     *
     * @param mac AM设备mac地址
     * @param deviceType AM设备类型
     */
    void onAmDevicesScannedListener(String mac, String deviceType);


    /**
     * 用户信息获取成功
     *
     * @param mac AM设备mac地址
     */
    void   onUserInfoGetListener(String mac);

    /**
     * 用户信息设置成功
     *
     * @param mac AM设备mac地址
     */
    void   onUserInfoSetSuccessListener(String mac);

    /**
     * 用户id设置完成: 0:第一次 设置 1:第二次  2：恢复出厂设置后 设置
     *
     * @param userId 用户id
     * @param mac AM设备mac地址
     * @param deviceType AM设备类型
     */
    void   onUserIdGetListener(int userId, String mac, String deviceType);

    /**
     * 用户id设置成功
     *
     * @param mac AM设备mac地址
     * @param deviceType AM设备类型
     */
    void   onUserIdSetSuccessListener(String mac, String deviceType);

    /**
     * Am时间格式设置成功
     *
     * @param mac AM设备mac地址
     */
    void   onAmHourModeSetSuccessListener(String mac);

    /**
     * Am实时时间设置成功
     *
     * @param mac AM设备mac地址
     */
    void   onAmRealTimeSyncedListener(String mac);


    /**
     * 检查绑定成功
     *
     * @param mac AM设备mac地址
     * @param random 获取设备返回的随机数
     * @param commandType AM支持的类型 如:AM_OLD_HAND_COMMAND_TYPE, AM_HAND_COMMAND_TYPE,AM_USERINFO_COMMAND_TYPE
     */
    void   onRandomAmReceivedListener(String mac, String random, String commandType);
}
