package com.ellelor.test.am.callback;

import com.ellelor.communication.control.Am3Control;
import com.ellelor.communication.control.Am3sControl;
import com.ellelor.communication.control.Am4Control;
import com.ellelor.communication.control.Am5Control;

/**
 * Callbacks for the AM binding flow. Each connect callback hands over the controller for that
 * model together with its MAC. Later steps identify the device by MAC alone. Disconnect, BMR and
 * user id callbacks also carry the device type string. onRandomAmReceivedListener reports the
 * random value returned by the device and which command type it answers. onAmBindErrorMsgReceived
 * is the only error path here, for frame or sn response errors.
 */
public interface AmBindingListener {
    /**
     * AM5 设备连接成功
     *
     * @param am5Control AM5设备控制器
     * @param mac        AM5设备mac地址
     */
    void onAM5DeviceConnectedListener(Am5Control am5Control, String mac);

    /**
     * AM4 设备连接成功
     *
     * @param am4Control AM4设备控制器
     * @param mac        AM4设备mac地址
     */
    void onAM4DeviceConnectedListener(Am4Control am4Control, String mac);

    /**
     * AM3S 设备连接成功
     *
     * @param am3sControl AM3S设备控制器
     * @param mac         AM3S设备mac地址
     */
    void onAM3SDeviceConnectedListener(Am3sControl am3sControl, String mac);

    /**
     * AM3 设备连接成功
     *
     * @param am3Control AM3设备控制器
     * @param mac        AM3设备mac地址
     */
    void onAM3DeviceConnectedListener(Am3Control am3Control, String mac);

    /**
     * AM设备连接断开
     *
     * @param mac        AM设备mac地址
     * @param deviceType AM设备类型
     */
    void onAMDeviceDisconnectListener(String mac, String deviceType);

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
     * 用户BMR设置成功
     *
     * @param mac        AM设备mac地址
     * @param deviceType AM设备类型
     */
    void   onUserBmrSetSuccessListener(String mac, String deviceType);

    /**
     * 用户id设置完成: 0:第一次 设置 1:第二次  2：恢复出厂设置后 设置
     *
     * @param userId     用户id
     * @param mac        AM设备mac地址
     * @param deviceType AM设备类型
     */
    void   onUserIdGetListener(int userId, String mac, String deviceType);

    /**
     * 用户id设置成功
     *
     * @param mac        AM设备mac地址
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
     * Am frame, sn响应错误时回调
     *
     * @param mac AM设备mac地址
     */
    void   onAmBindErrorMsgReceived(String mac);

    /**
     * 检查绑定成功
     *
     * @param mac         AM设备mac地址
     * @param random      获取设备返回的随机数
     * @param commandType AM支持的类型 如:AM_OLD_HAND_COMMAND_TYPE, AM_HAND_COMMAND_TYPE,AM_USERINFO_COMMAND_TYPE
     */
    void   onRandomAmReceivedListener(String mac, String random, String commandType);
}
